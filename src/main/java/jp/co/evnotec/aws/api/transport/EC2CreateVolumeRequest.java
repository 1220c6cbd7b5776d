/*
 * Carries the zone plus either a size or a snapshot id for createVolume, all three strings that
 * stay null until set.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * CreateVolume: of a size or from a snapshot.
 */
public class EC2CreateVolumeRequest {

    private String availabilityZone;

    /**
     * The size is kept as a string, for example "10", and is neither checked nor parsed here.
     */
    private String size;

    private String snapshotId;

    public void setAvailabilityZone(String availabilityZone) {
        this.availabilityZone = availabilityZone;
    }

    public String getAvailabilityZone() {
        return availabilityZone;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    public void setSnapshotId(String snapshotId) {
        this.snapshotId = snapshotId;
    }

    public String getSnapshotId() {
        return snapshotId;
    }
}
