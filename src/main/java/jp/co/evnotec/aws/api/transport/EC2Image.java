/*
 * Result row of describeImages: the constructor takes all eight values in a fixed order, and only
 * getters follow, so an image does not change after it is built.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * A machine, kernel or ramdisk image.
 */
public class EC2Image {

    private String imageId;

    private String imageLocation;

    private String imageOwnerId;

    /**
     * kernelId and ramdiskId name other images by id; ImageModel keeps matching id fields plus
     * fields that link to the kernel and ramdisk models themselves.
     */
    private String kernelId;

    private String ramdiskId;

    private String imageType;

    private String architecture;

    private String platform;

    /**
     * Creates the result as EC2 gives it.
     */
    public EC2Image(String imageId, String imageLocation, String imageOwnerId, String kernelId, String ramdiskId, String imageType, String architecture, String platform) {
        // All eight parameters are Strings, so swapping two of them, for example kernelId and
        // ramdiskId, still compiles but stores the wrong values; the order must follow the
        // declaration.
        this.imageId = imageId;
        this.imageLocation = imageLocation;
        this.imageOwnerId = imageOwnerId;
        this.kernelId = kernelId;
        this.ramdiskId = ramdiskId;
        this.imageType = imageType;
        this.architecture = architecture;
        this.platform = platform;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public String getImageOwnerId() {
        return imageOwnerId;
    }

    public String getKernelId() {
        return kernelId;
    }

    public String getRamdiskId() {
        return ramdiskId;
    }

    public String getImageType() {
        return imageType;
    }

    public String getArchitecture() {
        return architecture;
    }

    public String getPlatform() {
        return platform;
    }
}
