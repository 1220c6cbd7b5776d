/*
 * Holds one volume row as eight strings, each set and read independently, with nothing parsed,
 * validated or derived, so a getter returns null until its setter runs.
 */
package jp.co.evnotec.aws.ui.model;

/**
 * A volume row.
 */
public class VolumeModel {

    private String volumeId;

    private String status;

    /**
     * Size and createTime are stored as text, so if they are compared as strings, "100" comes
     * before "20" and times order by their characters.
     */
    private String size;

    private String snapshotId;

    private String createTime;

    private String availabilityZone;

    /**
     * instanceId and device are separate fields with nothing tying them together here, so either
     * can be set without the other.
     */
    private String instanceId;

    private String device;

    public String getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    public void setSnapshotId(String snapshotId) {
        this.snapshotId = snapshotId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAvailabilityZone() {
        return availabilityZone;
    }

    public void setAvailabilityZone(String availabilityZone) {
        this.availabilityZone = availabilityZone;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
