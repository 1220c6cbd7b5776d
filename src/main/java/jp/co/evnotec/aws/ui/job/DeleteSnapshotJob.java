package jp.co.evnotec.aws.ui.job;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2DeleteSnapshotRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeVolumesRequest;
import jp.co.evnotec.aws.api.transport.EC2Volume;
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
        
        final List<EC2Volume> volumes = new ArrayList<EC2Volume>();
        
        try
        {
            client = provider.getEC2();
            for(SnapshotModel snap : snapshots)
            {    
            	EC2DeleteSnapshotRequest request = new EC2DeleteSnapshotRequest();
                request.setSnapshotId( snap.getSnapshotId() );
                client.deleteSnapshot( request );
            }
            monitor.worked( 80 );

            volumes.addAll( client.describeVolumes( new EC2DescribeVolumesRequest() ));
        }
        catch ( CoreException e )
        {
            e.printStackTrace();
            return Status.CANCEL_STATUS;
        }

        if ( handler != null )
        {
            Display.getDefault().syncExec(new Runnable()
			{
				@Override
				public void run()
				{
					handler.onDescribeVolumes( volumes );
				}
			});
        }

        monitor.done();
        return Status.OK_STATUS;
    }
}
