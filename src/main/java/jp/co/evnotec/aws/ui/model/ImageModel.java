/*
 * Mutable UI model of one image. It holds values like those of EC2Image, plus kernel and ramdisk
 * links to other ImageModel objects. The id fields name the kernel and ramdisk as strings, while
 * the link fields hold the models themselves, so an image can sit above them in a tree.
 */
package jp.co.evnotec.aws.ui.model;

/**
 * A machine image, with its kernel and ramdisk images below it.
 */
public class ImageModel {

    private String imageId;

    /**
     * imageName and imageOwner have no same-named getter in EC2Image, which offers
     * getImageLocation and getImageOwnerId instead.
     */
    private String imageName;

    private String imageOwner;

    private String kernelId;

    private String ramdiskId;

    /**
     * type holds the same value as EC2Image.getImageType.
     */
    private String type;

    private String architecture;

    private String platform;

    /**
     * kernel and ramdisk are separate from kernelId and ramdiskId: setting an id does not set the
     * link, and each link stays null until setKernel or setRamdisk runs.
     */
    private ImageModel kernel;

    private ImageModel ramdisk;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageOwner() {
        return imageOwner;
    }

    public void setImageOwner(String imageOwner) {
        this.imageOwner = imageOwner;
    }

    public String getKernelId() {
        return kernelId;
    }

    public void setKernelId(String kernelId) {
        this.kernelId = kernelId;
    }

    public String getRamdiskId() {
        return ramdiskId;
    }

    public void setRamdiskId(String ramdiskId) {
        this.ramdiskId = ramdiskId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArchitecture() {
        return architecture;
    }

    public void setArchitecture(String architecture) {
        this.architecture = architecture;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public ImageModel getKernel() {
        return kernel;
    }

    public void setKernel(ImageModel kernel) {
        this.kernel = kernel;
    }

    public ImageModel getRamdisk() {
        return ramdisk;
    }

    public void setRamdisk(ImageModel ramdisk) {
        this.ramdisk = ramdisk;
    }
}
