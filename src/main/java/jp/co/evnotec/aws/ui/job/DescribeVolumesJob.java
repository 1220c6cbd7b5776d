/*
 * Fetches EBS volume descriptions in a background job and hands them to the UI. The run method
 * resolves the EC2 client from the plug-in's provider and builds a describe request from the
 * volume IDs given at construction. On success it passes the volumes to the handler's
 * onDescribeVolumes on the display thread. A CoreException returns an ERROR status with the
 * exception, and the handler is not called.
 */
package jp.co.evnotec.aws.ui.job;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2DescribeVolumesRequest;
import jp.co.evnotec.aws.api.transport.EC2Volume;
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
 * DescribeVolume実行ジョブ.
 */
public class DescribeVolumesJob extends Job {
    /** ActionCallbackHandler. */
    private ActionCallbackHandler handler;

    /** VolumeId一覧データ. */
    private List<String> volumeIds;

    /**
     * コンストラクタ.
     * @param name job name
     * @param handler ActionCallbackHandler
     * @param volumeIds VolumeId一覧
     */
    public DescribeVolumesJob(String name, ActionCallbackHandler handler,
            List<String> volumeIds) {
        super(name);
        this.handler = handler;
        this.volumeIds = volumeIds;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        monitor.beginTask("DescribeVolumes", 0);

        monitor.setTaskName("Resolve EC2 Client...");
        final EC2ServiceProvider provider =
                Activator.getDefault().getProvider();
        monitor.worked(10);

        monitor.setTaskName("Describe Volumes...");
        final List<EC2Volume> volumes;
        try {
            ElasticComputingCloudInterface client = provider.getEC2();
            // The volume ID list goes into the request's constructor unchanged.
            EC2DescribeVolumesRequest request
                    = new EC2DescribeVolumesRequest(volumeIds);
            volumes = client.describeVolumes(request);
        } catch (CoreException e) {
            e.printStackTrace();
            return new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e);
        }
        // The callback is skipped when no handler was given or the client returned null.
        if(handler != null && volumes != null) {
            // syncExec runs the handler on the SWT display thread and waits for it, since the
            // handler updates viewer widgets.
            Display.getDefault().syncExec(new Runnable() {
                public void run() {
                    handler.onDescribeVolumes(volumes);
                }
            });
        }

        // The job reports OK only after the handler, if any, has finished.
        return Status.OK_STATUS;
    }

}
