package jp.co.evnotec.aws.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import jp.co.evnotec.aws.api.transport.EC2AttachVolumeRequest;
import jp.co.evnotec.aws.api.transport.EC2CreateSnapshotRequest;
import jp.co.evnotec.aws.api.transport.EC2DeleteSnapshotRequest;
import jp.co.evnotec.aws.api.transport.EC2DeleteVolumeRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeSnapshotRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeVolumesRequest;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.ui.job.CreateSnapshotJob;
import jp.co.evnotec.aws.ui.job.DeleteSnapshotJob;
import jp.co.evnotec.aws.ui.job.DeleteVolumeJob;
import jp.co.evnotec.aws.ui.job.DescribeSnapshotsJob;
import jp.co.evnotec.aws.ui.job.DescribeVolumesJob;
import jp.co.evnotec.aws.ui.model.SnapshotModel;
import jp.co.evnotec.aws.ui.model.VolumeModel;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.TableViewer;
import org.junit.Test;

/**
 * The Volumes and Snapshots views: list, create and delete volumes, snapshot a volume, list and
 * delete snapshots.
 */
public class VolumeViewTest extends EC2TestSupport {

    @SuppressWarnings("unchecked")
    private List<VolumeModel> describeVolumes() throws CoreException {
        TableViewer viewer = table();
        new ActionCallbackHandler(viewer).onDescribeVolumes(
            ec2.describeVolumes(new EC2DescribeVolumesRequest(null)));
        return (List<VolumeModel>) viewer.getInput();
    }

    @SuppressWarnings("unchecked")
    private List<SnapshotModel> describeSnapshots() throws CoreException {
        TableViewer viewer = table();
        EC2DescribeSnapshotRequest request = new EC2DescribeSnapshotRequest();
        request.setSnapshotIds(Arrays.<String>asList());
        new ActionCallbackHandler(viewer).onDescribeSnapshots(ec2.describeSnapshot(request));
        return (List<SnapshotModel>) viewer.getInput();
    }

    private String snapshot(String volumeId) throws CoreException {
        EC2CreateSnapshotRequest request = new EC2CreateSnapshotRequest();
        request.setVolumeId(volumeId);
        ec2.createSnapshot(request);
        List<SnapshotModel> snapshots = describeSnapshots();
        return snapshots.get(snapshots.size() - 1).getSnapshotId();
    }

    @Test
    public void createVolumeOfASizeListsItAvailable() throws Exception {
        createVolume("us-east-1b", "20", null);
        VolumeModel volume = describeVolumes().get(0);
        VolumeLabelProvider labels = new VolumeLabelProvider();
        assertEquals("available", labels.getColumnText(volume, 1));
        assertEquals("20", labels.getColumnText(volume, 2));
        assertNull(labels.getColumnText(volume, 3));
        assertEquals("us-east-1b", labels.getColumnText(volume, 6));
        assertFalse(labels.getColumnText(volume, 7).isEmpty());
    }

    @Test
    public void snapshotsOfAVolumeListAndMakeNewVolumes() throws Exception {
        createVolume("us-east-1a", "8", null);
        String volumeId = describeVolumes().get(0).getVolumeId();
        String snapshotId = snapshot(volumeId);

        SnapshotModel snapshot = describeSnapshots().get(0);
        SnapshotLabelProvider labels = new SnapshotLabelProvider();
        assertEquals("completed", labels.getColumnText(snapshot, 1));
        assertEquals("100%", labels.getColumnText(snapshot, 2));
        assertEquals(volumeId, labels.getColumnText(snapshot, 3));
        assertEquals("8", labels.getColumnText(snapshot, 4));

        createVolume("us-east-1b", null, snapshotId);
        VolumeModel restored = describeVolumes().get(1);
        assertEquals(snapshotId, restored.getSnapshotId());
        assertEquals("8", restored.getSize());
    }

    @Test
    public void deleteVolumeRemovesItButNotWhileAttached() throws Exception {
        String instanceId = runInstance("us-east-1a", "default").getId();
        createVolume("us-east-1a", "8", null);
        createVolume("us-east-1a", "8", null);
        List<VolumeModel> volumes = describeVolumes();
        ec2.deleteVolume(new EC2DeleteVolumeRequest(volumes.get(0).getVolumeId()));
        assertEquals(1, describeVolumes().size());

        EC2AttachVolumeRequest attach = attach(volumes.get(1).getVolumeId(), instanceId, "/dev/sdb");
        ec2.attachVolume(attach);
        try {
            ec2.deleteVolume(new EC2DeleteVolumeRequest(volumes.get(1).getVolumeId()));
            fail();
        } catch (CoreException e) {
            assertEquals("Volume " + attach.getVolumeId() + " is currently attached to " + instanceId,
                e.getMessage());
        }
    }

    @Test
    public void deleteSnapshotLeavesTheOthersListed() throws Exception {
        createVolume("us-east-1a", "8", null);
        String volumeId = describeVolumes().get(0).getVolumeId();
        String deleted = snapshot(volumeId);
        String kept = snapshot(volumeId);
        EC2DeleteSnapshotRequest request = new EC2DeleteSnapshotRequest();
        request.setSnapshotId(deleted);
        ec2.deleteSnapshot(request);

        List<SnapshotModel> snapshots = describeSnapshots();
        assertEquals(1, snapshots.size());
        assertEquals(kept, snapshots.get(0).getSnapshotId());
    }

    @Test
    public void deleteVolumesJobDeletesTheOthersAndReportsTheAttachedOne() throws Exception {
        String instanceId = runInstance("us-east-1a", "default").getId();
        createVolume("us-east-1a", "8", null);
        createVolume("us-east-1a", "8", null);
        List<VolumeModel> volumes = describeVolumes();
        EC2AttachVolumeRequest attach = attach(volumes.get(0).getVolumeId(), instanceId, "/dev/sdb");
        ec2.attachVolume(attach);
        TableViewer viewer = table();
        ActionCallbackHandler handler = new ActionCallbackHandler(viewer);

        IStatus status = run(new DeleteVolumeJob("delete", handler, volumes));
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertEquals("Volume " + attach.getVolumeId() + " is currently attached to " + instanceId,
            status.getMessage());
        assertEquals(1, ((List<?>) viewer.getInput()).size());
        assertEquals(IStatus.ERROR, run(new DescribeVolumesJob("describe", handler,
            Arrays.asList(volumes.get(1).getVolumeId()))).getSeverity());
    }

    @Test
    public void snapshotJobsReportARefusalAndRefreshTheList() throws Exception {
        createVolume("us-east-1a", "8", null);
        VolumeModel volume = describeVolumes().get(0);
        TableViewer viewer = table();
        ActionCallbackHandler handler = new ActionCallbackHandler(viewer);
        assertTrue(run(new CreateSnapshotJob("snapshot", handler, volume)).isOK());
        SnapshotModel snapshot = (SnapshotModel) ((List<?>) viewer.getInput()).get(0);

        IStatus status = run(new DeleteSnapshotJob("delete", handler,
            Arrays.asList(snapshot, snapshot)));
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertEquals(0, ((List<?>) viewer.getInput()).size());
        assertEquals(IStatus.ERROR, run(new DescribeSnapshotsJob("describe", handler,
            Arrays.asList(snapshot.getSnapshotId()))).getSeverity());

        ec2.deleteVolume(new EC2DeleteVolumeRequest(volume.getVolumeId()));
        assertEquals(IStatus.ERROR, run(new CreateSnapshotJob("snapshot", handler, volume)).getSeverity());
    }
}
