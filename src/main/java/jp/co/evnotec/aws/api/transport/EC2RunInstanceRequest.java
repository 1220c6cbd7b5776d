/*
 * Collects each input of runInstances: the image, an optional kernel and ramdisk, the instance
 * type, a count range, the key pair, extra info, the zone and the security group. Each value is
 * set field by field. The call returns nothing, so the launched instances are seen through
 * describeInstance.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * RunInstances. The group id is the security group name that the wizard offers.
 */
public class EC2RunInstanceRequest {

    private String imageId;

    /**
     * kernelId and ramdiskId can take the ids that EC2Image.getKernelId and EC2Image.getRamdiskId
     * report for the chosen image.
     */
    private String kernelId;

    private String ramdiskId;

    private String instanceType;

    /**
     * minCount and maxCount are ints that default to 0; they bound how many instances one call
     * launches, for example 1 and 1 for a single instance.
     */
    private int minCount;

    private int maxCount;

    private String keyName;

    private String additionalInfo;

    private String availabilityZone;

    /**
     * A single String, so one request names exactly one security group.
     */
    private String groupId;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageId() {
        return imageId;
    }

    public void setKernelId(String kernelId) {
        this.kernelId = kernelId;
    }

    public String getKernelId() {
        return kernelId;
    }

    public void setRamdiskId(String ramdiskId) {
        this.ramdiskId = ramdiskId;
    }

    public String getRamdiskId() {
        return ramdiskId;
    }

    public void setInstanceType(String instanceType) {
        this.instanceType = instanceType;
    }

    public String getInstanceType() {
        return instanceType;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAvailabilityZone(String availabilityZone) {
        this.availabilityZone = availabilityZone;
    }

    public String getAvailabilityZone() {
        return availabilityZone;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
