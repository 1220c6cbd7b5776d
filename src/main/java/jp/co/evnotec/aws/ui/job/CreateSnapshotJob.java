/*
 * Requests a snapshot of one volume in a background Eclipse job, then lists snapshots and passes
 * them to the optional callback on the SWT UI thread. If getting the client, creating or listing
 * fails, the job returns an ERROR status and the callback is not called.
 */
package jp.co.evnotec.aws.ui.job;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2CreateSnapshotRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeSnapshotRequest;
import jp.co.evnotec.aws.api.transport.EC2Snapshot;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.VolumeModel;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class CreateSnapshotJob extends Job 
{
    private ActionCallbackHandler handler;
    /**
     * Only its volume id is read, and only when the job runs.
     */
    private VolumeModel volume;
    public CreateSnapshotJob( String name, ActionCallbackHandler handler, VolumeModel volume)
    {
        super( name );
        this.handler = handler;
        this.volume = volume;
    }
    
    @Override
    protected IStatus run( IProgressMonitor monitor )
    {
        monitor.beginTask( "Create Snapshot.", 10 );

        monitor.setTaskName( "Create Snapshot" );

        monitor.setTaskName( "Resolve EC2 Client..." );
        EC2ServiceProvider provider = Activator.getDefault().getProvider();

        ElasticComputingCloudInterface client = null;

        monitor.worked( 30 );
        
        // Filled inside the try rather than assigned so it can be final for the runnable; a
        // failure before addAll returns early, so the callback never gets a partial list.
        final List<EC2Snapshot> snapshots = new ArrayList<EC2Snapshot>();
        
        try
        {
            client = provider.getEC2();
            EC2CreateSnapshotRequest request = new EC2CreateSnapshotRequest();
            request.setVolumeId( volume.getVolumeId());
            client.createSnapshot( request );

            monitor.worked( 80 );

            // Lists with an empty request object, and runs after createSnapshot so the list is
            // read after the create call returns.
            snapshots.addAll( client.describeSnapshot( new EC2DescribeSnapshotRequest() ) );
        }
        catch ( CoreException e )
        {
            e.printStackTrace();
            return new Status( IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e );
        }

        monitor.worked( 90 );

        if ( handler != null && snapshots != null )
        {
            // Runs the handler on the UI thread and waits for it before the job is marked done.
            Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run()
				{
					handler.onDescribeSnapshots( snapshots );
				}
			});
        }

        monitor.done();
        return Status.OK_STATUS;
    }
}
