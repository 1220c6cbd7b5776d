/*
 * Holds the id of the snapshot for deleteSnapshot, in the form EC2Snapshot.getSnapshotId returns
 * it.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * DeleteSnapshot.
 */
public class EC2DeleteSnapshotRequest {

    private String snapshotId;

    public void setSnapshotId(String snapshotId) {
        this.snapshotId = snapshotId;
    }

    public String getSnapshotId() {
        return snapshotId;
    }
}
