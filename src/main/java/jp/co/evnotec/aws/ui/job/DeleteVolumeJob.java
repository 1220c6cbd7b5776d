/*
 * Deletes the given volumes by id, one request each, in a background Eclipse job, then lists
 * volumes and passes them to the optional callback on the SWT UI thread. A refused deletion sets
 * the returned status but the loop goes on; failing to get the client or to list volumes returns
 * an ERROR status at once without the callback.
 */
package jp.co.evnotec.aws.ui.job;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2DeleteVolumeRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeVolumesRequest;
import jp.co.evnotec.aws.api.transport.EC2Volume;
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

public class DeleteVolumeJob extends Job 
{
    private ActionCallbackHandler handler;
    /**
     * Volumes to delete, visited in list order; only their ids are used.
     */
    private List<VolumeModel> models;
    public DeleteVolumeJob( String name, ActionCallbackHandler handler, List<VolumeModel> models)
    {
        super( name );
        this.handler = handler;
        this.models = models;
    }
    
    @Override
    protected IStatus run( IProgressMonitor monitor )
    {
        monitor.beginTask( "Delete Volumes.", 10 );

        monitor.setTaskName( "Delete Volumes" );

        monitor.setTaskName( "Resolve EC2 Client..." );
        EC2ServiceProvider provider = Activator.getDefault().getProvider();

        ElasticComputingCloudInterface client = null;

        monitor.worked( 30 );

        monitor.setTaskName( "Request Generating..." );
        
        final List<EC2Volume> volumes = new ArrayList<EC2Volume>();
        // Keeps only the most recent per-volume error, or OK if none.
        IStatus status = Status.OK_STATUS;
        
        try
        {
            client = provider.getEC2();
            for(VolumeModel volume : models)
            {    
            	// The id goes in through the constructor here rather than a setter.
            	EC2DeleteVolumeRequest request = new EC2DeleteVolumeRequest( volume.getVolumeId());
                // a refused volume is reported; the others are still deleted and the list refreshed
                try
                {
                    client.deleteVolume( request );
                }
                catch ( CoreException e )
                {
                    status = new Status( IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e );
                }
            }
            // Set once after the loop, whatever the number of volumes.
            monitor.worked( 90 );

            // Read after all deletes are attempted, so the handler gets the list as it stands
            // afterwards.
            volumes.addAll( client.describeVolumes( new EC2DescribeVolumesRequest() ));
        }
        catch ( CoreException e )
        {
            e.printStackTrace();
            return new Status( IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e );
        }

        if ( handler != null )
        {
            // Blocks until onDescribeVolumes has run on the UI thread.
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
        return status;
    }
}
