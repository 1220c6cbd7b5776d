/*
 * Deletes the selected security groups by name, one request each, in a background Eclipse job,
 * then lists the groups again and hands them to the optional callback on the SWT UI thread. A
 * refused deletion only sets the returned status; failing to get the client or to list groups
 * returns an ERROR status at once without the callback.
 */
package jp.co.evnotec.aws.ui.job;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2DeleteSecurityGroupRequest;
import jp.co.evnotec.aws.api.transport.EC2SecurityGroup;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.SecurityGroupModel;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class DeleteSecurityGroupJob extends Job 
{
    private List<SecurityGroupModel> models;
    private ActionCallbackHandler handler;
    public DeleteSecurityGroupJob( String name, ActionCallbackHandler handler, List<SecurityGroupModel> models)
    {
        super( name );
        this.handler = handler;
        this.models = models;
    }
    
    @Override
    protected IStatus run( IProgressMonitor monitor )
    {
        monitor.beginTask( "Delete Security Groups.", 10 );

        monitor.setTaskName( "Delete Security Groups" );

        monitor.setTaskName( "Resolve EC2 Client..." );
        EC2ServiceProvider provider = Activator.getDefault().getProvider();

        
        ElasticComputingCloudInterface client = null;

        // Created up front and filled with addAll so it can be final for the runnable.
        final List<EC2SecurityGroup> securityGroups = new ArrayList<EC2SecurityGroup>();
        // Holds the last per-group failure, or OK when every deletion went through.
        IStatus status = Status.OK_STATUS;
        try
        {
            client = provider.getEC2();
            for(SecurityGroupModel model : models)
            {    
            	EC2DeleteSecurityGroupRequest request = new EC2DeleteSecurityGroupRequest();
                // Groups are addressed by name only.
                request.setGroupName( model.getName() );
                // a refused group is reported; the others are still deleted and the list refreshed
                try
                {
                    client.deleteSecurityGroup( request );
                }
                catch ( CoreException e )
                {
                    status = new Status( IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e );
                }
            }
            // Unlike the other jobs, the listing call gets null instead of a new request object.
            securityGroups.addAll( client.describeSecurityGroups( null ) );
        }
        catch ( CoreException e )
        {
            e.printStackTrace();
            return new Status( IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e );
        }

        if ( handler != null )
        {
            // Blocks until the handler has run on the UI thread, then returns status, so a partial
            // failure still refreshes the view.
            Display.getDefault().syncExec(new Runnable()
			{

				@Override
				public void run()
				{
					handler.onDescribeSecurityGroupsExecuted( securityGroups );
				}
			});
        }
        return status;
    }
}
