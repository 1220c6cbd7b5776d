/*
 * Holds one snapshot row as five strings set one at a time with no parsing or checks, so each
 * getter returns exactly what its setter last received, or null.
 */
package jp.co.evnotec.aws.ui.model;

/**
 * A snapshot row.
 */
public class SnapshotModel {

    private String snapshotId;

    private String status;

    /**
     * Kept as text, as volumeSize is, so any numeric meaning is left to whoever sets or shows it.
     */
    private String progress;

    private String volumeId;

    private String volumeSize;

    public String getSnapshotId() {
        return snapshotId;
    }

    public void setSnapshotId(String snapshotId) {
        this.snapshotId = snapshotId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public String getVolumeSize() {
        return volumeSize;
    }

    public void setVolumeSize(String volumeSize) {
        this.volumeSize = volumeSize;
    }
}
