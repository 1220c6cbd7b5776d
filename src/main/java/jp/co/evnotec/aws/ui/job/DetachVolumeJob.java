/*
 * Detaches one EBS volume, chosen by the ID given at construction, in a background job. The run
 * method resolves the EC2 client, sends a detach request for that ID and reports progress in steps
 * of 30, 60 and 90. No UI callback follows, and a CoreException from the client or the call
 * returns an ERROR status carrying the exception.
 */
package jp.co.evnotec.aws.ui.job;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2DetachVolumeRequest;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * DetachVolumeの実行ジョブ.
 */
public class DetachVolumeJob  extends Job {

    /**
     * ID of the volume to detach; it is set once in the constructor and read by run.
     */
    private String volumeId;
    /**
     * DetachVolumeJobコンストラクタ.
     * @param name job name
     * @param volumeId VolumeId
     */
    public DetachVolumeJob(String name, String volumeId) {
        super(name);
        this.volumeId = volumeId;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        monitor.beginTask("AddIpPermission", 0);

        monitor.setTaskName("Resolve EC2 Client...");
        final EC2ServiceProvider provider =
                Activator.getDefault().getProvider();
        monitor.worked(30);

        monitor.setTaskName("Add Ip Permission...");
        try {
            ElasticComputingCloudInterface client = provider.getEC2();
            monitor.worked(60);
            EC2DetachVolumeRequest request = new EC2DetachVolumeRequest();
            request.setVolumeId(volumeId);
            // The client's return value is not used; success is signalled only by the absence of a
            // CoreException.
            client.detachVolume(request);
            monitor.worked(90);
        } catch (CoreException e) {
            e.printStackTrace();
            // On failure the job ends here without calling monitor.done.
            return new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e);
        }
        monitor.done();
        return Status.OK_STATUS;
    }

}
