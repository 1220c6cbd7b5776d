/*
 * Carries optional snapshot ids for describeSnapshot; when they are unset, every snapshot is
 * listed.
 */
package jp.co.evnotec.aws.api.transport;

import java.util.List;

/**
 * DescribeSnapshots.
 */
public class EC2DescribeSnapshotRequest {

    private List<String> snapshotIds;

    public void setSnapshotIds(List<String> snapshotIds) {
        this.snapshotIds = snapshotIds;
    }

    public List<String> getSnapshotIds() {
        return snapshotIds;
    }
}
