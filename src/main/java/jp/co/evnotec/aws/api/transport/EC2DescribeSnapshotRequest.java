package jp.co.evnotec.aws.api.transport;

import java.util.List;

/**
 * DescribeSnapshots.
 */
public class EC2DescribeSnapshotRequest {

    private List<String> snapshotId;

    public void setSnapshotId(List<String> snapshotId) {
        this.snapshotId = snapshotId;
    }

    public List<String> getSnapshotId() {
        return snapshotId;
    }
}
