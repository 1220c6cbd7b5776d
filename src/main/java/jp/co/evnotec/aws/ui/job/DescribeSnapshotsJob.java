/*
 * Fetches EC2 snapshot descriptions in an Eclipse background job and hands them to the UI. The run
 * method gets the EC2 client from the plug-in's provider and sends a describe request limited to
 * the snapshot IDs given at construction. On success it passes the result to the callback handler
 * on the SWT display thread. A CoreException ends the job with an ERROR status that carries the
 * exception, and the handler is then not called.
 */
package jp.co.evnotec.aws.ui.job;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2DescribeSnapshotRequest;
import jp.co.evnotec.aws.api.transport.EC2Snapshot;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * DescribeSnapshot実行ジョブ.
 */
public class DescribeSnapshotsJob extends Job {
    /** ActionCallbackHandler. */
    private ActionCallbackHandler handler;

    /** SnapshotId一覧データ. */
    private List<String> snapshotIds;

    /**
     * コンストラクタ.
     * @param name job name
     * @param handler ActionCallbackHandler
     * @param snapshotIds SnapshotId一覧
     */
    public DescribeSnapshotsJob(String name, ActionCallbackHandler handler,
            List<String> snapshotIds) {
        super(name);
        this.handler = handler;
        this.snapshotIds = snapshotIds;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        // The worked amounts reported below (10, then 80) are counted against this total of 0.
        monitor.beginTask("DescribeSnapshots", 0);

        monitor.setTaskName("Resolve EC2 Client...");
        final EC2ServiceProvider provider =
                Activator.getDefault().getProvider();
        monitor.worked(10);

        monitor.setTaskName("Describe Snapshots...");
        final List<EC2Snapshot> snapshots;
        try {
            ElasticComputingCloudInterface client = provider.getEC2();
            EC2DescribeSnapshotRequest request
                    = new EC2DescribeSnapshotRequest();
            // The ID list is passed to the request exactly as the caller supplied it.
            request.setSnapshotIds(snapshotIds);
            snapshots = client.describeSnapshot(request);
            monitor.worked(80);
        } catch (CoreException e) {
            e.printStackTrace();
            // The exception's message and the exception itself go into the returned status, so the
            // job framework receives the failure as well as the stack trace.
            return new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e);
        }

        // A null handler lets the job run without any UI update, and a null result skips the
        // callback instead of passing null to the handler.
        if(handler != null && snapshots != null) {
            // syncExec blocks this job thread until the handler has finished on the display
            // thread, because the handler sets viewer input and SWT widgets may only be touched
            // from that thread.
            Display.getDefault().syncExec(new Runnable() {
                public void run() {
                    handler.onDescribeSnapshots(snapshots);
                }
            });
        }
        monitor.done();
        return Status.OK_STATUS;
    }

}
