/*
 * Holds one volume as describeVolumes builds it, with every value stored as text. The attachments
 * list passed in is kept and returned as the same reference, not a copy.
 */
package jp.co.evnotec.aws.api.transport;

import java.util.List;

/**
 * A volume with its attachments.
 */
public class EC2Volume {

    private String volumeId;

    private String status;

    /**
     * Built with String.valueOf, so a size EC2 omits reads as "null".
     */
    private String size;

    private String snapshotId;

    /**
     * Formatted as yyyy-MM-dd'T'HH:mm:ss.SSS z in the JVM's default time zone.
     */
    private String createTime;

    private String availabilityZone;

    private List<EC2Attachment> attachments;

    /**
     * Creates the result as EC2 gives it.
     */
    public EC2Volume(String volumeId, String status, String size, String snapshotId, String createTime, String availabilityZone, List<EC2Attachment> attachments) {
        this.volumeId = volumeId;
        this.status = status;
        this.size = size;
        this.snapshotId = snapshotId;
        this.createTime = createTime;
        this.availabilityZone = availabilityZone;
        this.attachments = attachments;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public String getStatus() {
        return status;
    }

    public String getSize() {
        return size;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAvailabilityZone() {
        return availabilityZone;
    }

    public List<EC2Attachment> getAttachments() {
        return attachments;
    }
}
