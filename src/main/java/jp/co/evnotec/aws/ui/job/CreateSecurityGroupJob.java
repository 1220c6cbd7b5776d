/*
 * Creates an EC2 security group from the name and description held in a preference store, then
 * hands the refreshed security group list to a view callback. Work runs on a background Eclipse
 * job. Both the callback and any error dialog are marshalled onto the UI thread with syncExec. A
 * CoreException from the client ends the job with a cancel status instead of an error.
 */
package jp.co.evnotec.aws.ui.job;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2CreateSecurityGroupRequest;
import jp.co.evnotec.aws.api.transport.EC2SecurityGroup;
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

public class CreateSecurityGroupJob extends Job {

    /**
     * Holds the user's input and is read only when the job runs, under the "groupName" and
     * "description" keys.
     */
    private IPreferenceStore store;
    private ActionCallbackHandler handler;

    public CreateSecurityGroupJob( String name, IPreferenceStore store, ActionCallbackHandler handler )
    {
        super( name );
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

        try
        {
            monitor.setTaskName( "Request Generating..." );
            ElasticComputingCloudInterface client = provider.getEC2();

            EC2CreateSecurityGroupRequest request = new EC2CreateSecurityGroupRequest();
            request.setName( store.getString( "groupName" ) );
            request.setDescription( store.getString( "description" ) );

            monitor.worked( 30 );

            monitor.setTaskName( "Sending Request..." );
            // The return value of the create call is ignored; the view is updated from the
            // describe call below.
            client.createSecurityGroup( request );

            // Runs only after createSecurityGroup returns, so the list given to the handler is
            // read after the new group was submitted; null is passed as the request.
            final List<EC2SecurityGroup> groups = client.describeSecurityGroups( null );
            // syncExec blocks this worker until the handler has run on the UI thread, so OK_STATUS
            // is returned only after the view has been updated.
            Display.getDefault().syncExec(new Runnable() {
    			
    			@Override
    			public void run() {
    				handler.onDescribeSecurityGroupsExecuted( groups );
    			}
    		});
            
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

            // A cancel status keeps the job framework from reporting the failure a second time, so
            // the dialog is the only notice; monitor.done() is not called on this path.
            return Status.CANCEL_STATUS;
        }
    }
}
