/*
 * Reboots the instances behind the given models in a background job and then refreshes the
 * instance view. The run method collects the instance IDs from the models and sends one reboot
 * request for all of them. It then issues a describe request with no IDs set and passes its full
 * result to the handler's onDescribeInstancesExecuted on the display thread. A CoreException from
 * the client, the reboot or the describe call returns an ERROR status, and the view is then not
 * refreshed.
 */
package jp.co.evnotec.aws.ui.job;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2DescribeInstanceRequest;
import jp.co.evnotec.aws.api.transport.EC2Instance;
import jp.co.evnotec.aws.api.transport.EC2RebootInstancesRequest;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.InstanceModel;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * インスタンス再起動ジョブ.
 */
public class RebootInstanceJob extends Job {
    /** Viewerハンドラ. */
    private ActionCallbackHandler handler;

    /** InstnceModel一覧. */
    private List<InstanceModel> models;

    /**
     * コンストラクタ.
     * @param name job name
     * @param handler ActionCallbackHandler
     * @param models InstanceModel一覧
     */
    public RebootInstanceJob(String name, ActionCallbackHandler handler,
            List<InstanceModel> models) {
        super(name);
        this.handler = handler;
        this.models = models;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        monitor.beginTask("Delete Volumes.", 10);
        monitor.setTaskName("Delete Volumes");

        monitor.setTaskName("Resolve EC2 Client...");
        final EC2ServiceProvider provider =
                Activator.getDefault().getProvider();
        // Declared outside the try block and assigned inside it, because provider.getEC2 can throw
        // CoreException.
        ElasticComputingCloudInterface client = null;
        monitor.worked(30);

        monitor.setTaskName("Request Generating...");
        // Final so the anonymous Runnable below can read it, and created empty before the try so
        // it is never null when the handler gets it.
        final List<EC2Instance> items = new ArrayList<EC2Instance>();
        try {
            client = provider.getEC2();
            List<String> instanceIds = new ArrayList<String>();
            // The models list must be non-null; the IDs keep the same order as the models.
            for(InstanceModel instance : models) {
                instanceIds.add(instance.getInstanceId());
            }
            EC2RebootInstancesRequest request
                = new EC2RebootInstancesRequest(instanceIds);
            client.rebootInstances(request);
            // The describe request comes from the no-argument constructor, with no IDs set, so its
            // result is not narrowed to the rebooted instances.
            items.addAll(client.describeInstance(
                    new EC2DescribeInstanceRequest()));
        } catch (CoreException e) {
            e.printStackTrace();
            return new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e);
        }
        // Unlike the other jobs, only the handler is checked, because items is never null here; an
        // empty list is still passed on.
        if(handler != null) {
            Display.getDefault().syncExec(new Runnable() {
                public void run() {
                    handler.onDescribeInstancesExecuted(items);
                }
            });
        }

        monitor.done();
        return Status.OK_STATUS;
    }

}
