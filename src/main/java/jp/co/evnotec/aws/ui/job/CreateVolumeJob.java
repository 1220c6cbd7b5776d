/*
 * Creates an EBS volume from zone, size and snapshot values held in a preference store, then
 * fetches the volume list and passes it to a view callback. The request is built before the API
 * calls. Optional fields are set only when the user entered them. UI work, both the callback and
 * the error dialog, is pushed to the display thread with syncExec. A CoreException is shown in a
 * dialog and ends the job with a cancel status.
 */
package jp.co.evnotec.aws.ui.job;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2CreateVolumeRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeVolumesRequest;
import jp.co.evnotec.aws.api.transport.EC2Volume;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;
import jp.co.evnotec.aws.ui.view.Messages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class CreateVolumeJob extends Job
{
    /**
     * Holds the form input, which is read once at run time under the "zone", "size" and "snapshot"
     * keys.
     */
    private final IPreferenceStore store;
    /**
     * May be null, in which case the fetched volume list is simply discarded.
     */
    private final ActionCallbackHandler handler;

    public CreateVolumeJob( IPreferenceStore store, ActionCallbackHandler handler )
    {
        super( "CreateVolumeJob" );
        this.store = store;
        this.handler = handler;
    }

    @Override
    protected IStatus run( IProgressMonitor monitor )
    {
        monitor.beginTask( "CreateSecurityGroup", 0 );

        monitor.setTaskName( "Resolve EC2 Client..." );
        EC2ServiceProvider provider = Activator.getDefault().getProvider();

        monitor.worked( 10 );

        monitor.setTaskName( "Request Generating..." );
        EC2CreateVolumeRequest request = new EC2CreateVolumeRequest();

        // The zone is always copied, even when it is empty.
        request.setAvailabilityZone( store.getString( "zone" ) );
        // JFace getString yields "" for a missing key, so an empty size leaves the request's size
        // unset rather than sending a blank; size "8" is passed through as the string "8".
        if ( !store.getString( "size" ).isEmpty() )
        {
            request.setSize( store.getString( "size" ) );
        }
        // Same rule as size: a snapshot id is sent only when one was entered.
        if ( !store.getString( "snapshot" ).isEmpty() )
        {
            request.setSnapshotId( store.getString( "snapshot" ) );
        }

        monitor.worked( 40 );
        
        // Only the client lookup and the API calls sit inside the try; the request is built
        // outside it.
        try
        {
            ElasticComputingCloudInterface client = provider.getEC2();

            monitor.setTaskName( "API Calling..." );
            client.createVolume( request );

            monitor.worked( 70 );

            final List<EC2Volume> volumes = client.describeVolumes( new EC2DescribeVolumesRequest() );

            monitor.worked( 90 );

            // The callback is skipped when no handler was supplied or the describe call returned
            // null.
            if ( handler != null && volumes != null )
            {
            	Display.getDefault().syncExec(new Runnable() {
					
					@Override
					public void run() {
						handler.onDescribeVolumes( volumes );		
					}
				});
            }

            monitor.done();

            return Status.OK_STATUS;
        }
        catch ( final CoreException e )
        {
            // The workbench window and dialogs are only reachable from the UI thread
            Display.getDefault().syncExec(new Runnable() {

                @Override
                public void run() {
                    MessageDialog.openError(
                        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                        Messages.getString( "Failed to connnect." ),
                        e.getMessage() );
                }
            });

            // Returning cancel rather than error means the job framework adds no report of its
            // own; monitor.done() is skipped here.
            return Status.CANCEL_STATUS;
        }
    }
}
