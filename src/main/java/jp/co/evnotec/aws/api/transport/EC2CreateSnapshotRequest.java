/*
 * Names the volume that createSnapshot copies; the new snapshot appears only through
 * describeSnapshot.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * CreateSnapshot.
 */
public class EC2CreateSnapshotRequest {

    private String volumeId;

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public String getVolumeId() {
        return volumeId;
    }
}
