/*
 * Result row of describeSnapshot, set once in the constructor and read only through getters.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * A snapshot; progress and volume size as EC2 gives them.
 */
public class EC2Snapshot {

    private String snapshotId;

    private String status;

    /**
     * Progress is a string as EC2 sends it, for example "100%", so a caller must parse it before
     * doing any arithmetic.
     */
    private String progress;

    private String volumeId;

    /**
     * volumeSize is also a string, the same form that EC2CreateVolumeRequest.setSize takes.
     */
    private String volumeSize;

    /**
     * Creates the result as EC2 gives it.
     */
    public EC2Snapshot(String snapshotId, String status, String progress, String volumeId, String volumeSize) {
        this.snapshotId = snapshotId;
        this.status = status;
        this.progress = progress;
        this.volumeId = volumeId;
        this.volumeSize = volumeSize;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    public String getStatus() {
        return status;
    }

    public String getProgress() {
        return progress;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public String getVolumeSize() {
        return volumeSize;
    }
}
