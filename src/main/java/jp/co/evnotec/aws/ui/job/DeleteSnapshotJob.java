/*
 * Deletes the given snapshots by id, one request each, in a background Eclipse job, then lists
 * snapshots and passes them to the optional callback on the SWT UI thread. Per-snapshot failures
 * are kept in the returned status while the remaining ids are still tried; failure to get the
 * client or to list ends the job with an ERROR status and no callback.
 */
package jp.co.evnotec.aws.ui.job;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2DeleteSnapshotRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeSnapshotRequest;
import jp.co.evnotec.aws.api.transport.EC2Snapshot;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.SnapshotModel;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class DeleteSnapshotJob extends Job 
{
    private ActionCallbackHandler handler;
    /**
     * Selected snapshots; only their ids are read, in list order.
     */
    private List<SnapshotModel> snapshots;
    public DeleteSnapshotJob( String name, ActionCallbackHandler handler, List<SnapshotModel> snapshots)
    {
        super( name );
        this.handler = handler;
        this.snapshots = snapshots;
    }
    
    @Override
    protected IStatus run( IProgressMonitor monitor )
    {
        monitor.beginTask( "Delete Snapshots.", 10 );

        monitor.setTaskName( "Delete Snapshots" );

        monitor.setTaskName( "Resolve EC2 Client..." );
        EC2ServiceProvider provider = Activator.getDefault().getProvider();

        ElasticComputingCloudInterface client = null;

        monitor.worked( 30 );

        monitor.setTaskName( "Request Generating..." );
        
        final List<EC2Snapshot> snapshotList = new ArrayList<EC2Snapshot>();
        // OK until a delete fails; later failures overwrite earlier ones.
        IStatus status = Status.OK_STATUS;
        
        try
        {
            client = provider.getEC2();
            for(SnapshotModel snap : snapshots)
            {    
            	EC2DeleteSnapshotRequest request = new EC2DeleteSnapshotRequest();
                request.setSnapshotId( snap.getSnapshotId() );
                // a refused snapshot is reported; the others are still deleted and the list refreshed
                try
                {
                    client.deleteSnapshot( request );
                }
                catch ( CoreException e )
                {
                    status = new Status( IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e );
                }
            }
            // Progress is reported once after the whole loop, not per snapshot.
            monitor.worked( 80 );

            // Lists with an empty request after all deletes, so the callback gets the state after
            // them.
            snapshotList.addAll( client.describeSnapshot( new EC2DescribeSnapshotRequest() ));
        }
        catch ( CoreException e )
        {
            e.printStackTrace();
            return new Status( IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e );
        }

        if ( handler != null )
        {
            // Waits for the handler on the UI thread before monitor.done and returning the
            // possibly failed status.
            Display.getDefault().syncExec(new Runnable()
			{
				@Override
				public void run()
				{
					handler.onDescribeSnapshots( snapshotList );
				}
			});
        }

        monitor.done();
        return status;
    }
}
