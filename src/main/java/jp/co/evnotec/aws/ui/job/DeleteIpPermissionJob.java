/*
 * Revokes a list of ingress rules, one request per rule, in a background Eclipse job, then lists
 * all security groups and passes them to the optional callback on the SWT UI thread. Each rule
 * carries group, ports and protocol; its subtype adds either a CIDR range or a source group with
 * owner id. Failures of single revokes are collected into the returned status, while a failure to
 * get the client or to list groups aborts with an ERROR status and no callback.
 */
package jp.co.evnotec.aws.ui.job;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2DescribeSecurityGroupRequest;
import jp.co.evnotec.aws.api.transport.EC2RevokeSecurityGroupIngressRequest;
import jp.co.evnotec.aws.api.transport.EC2SecurityGroup;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.GroupRule;
import jp.co.evnotec.aws.ui.model.IPRangeRule;
import jp.co.evnotec.aws.ui.model.NetworkRule;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class DeleteIpPermissionJob extends Job 
{
    private ActionCallbackHandler handler;
    /**
     * Rules to revoke, iterated in list order; an empty list only refreshes the groups.
     */
    private List<NetworkRule> models;
    public DeleteIpPermissionJob( String name, ActionCallbackHandler handler, List<NetworkRule> models)
    {
        super( name );
        this.handler = handler;
        this.models = models;
    }
    
    @Override
    protected IStatus run( IProgressMonitor monitor )
    {
        monitor.beginTask( "Delete IP Permissions.", 10 );

        monitor.setTaskName( "Delete IP Permissions" );

        monitor.setTaskName( "Resolve EC2 Client..." );
        EC2ServiceProvider provider = Activator.getDefault().getProvider();

        ElasticComputingCloudInterface client = null;

        final List<EC2SecurityGroup> securityGroups;
        // Stays OK unless a revoke fails; each later failure replaces it, so only the last error's
        // message is returned.
        IStatus status = Status.OK_STATUS;
        try
        {
            client = provider.getEC2();
            for(NetworkRule model : models)
            {    
            	EC2RevokeSecurityGroupIngressRequest request = new EC2RevokeSecurityGroupIngressRequest();
                request.setGroupName( model.getGroupName() );
                // Ports come straight from the model, unlike the add job, which parses them from
                // text.
                request.setFromPort( model.getFromPort() );
                request.setToPort( model.getToPort() );
                request.setIpProtocol( model.getProtocol() );
                
                // A rule of neither subtype is sent with only group, ports and protocol set.
                if(model instanceof IPRangeRule)
                {
                	IPRangeRule ipModel = (IPRangeRule) model;
                	request.setCidrIp( ipModel.getCidrIp() );
                	
                }
                else if(model instanceof GroupRule)
                {
                	GroupRule groupModel = (GroupRule) model;
                	request.setSourceSecurityGroup( groupModel.getSourceSecurityGroupName() );
                	request.setSourceSecurityGroupOwnerId( groupModel.getSourceSecurityGroupOwnerId() );
                }
                
                // a refused rule is reported; the others are still revoked and the list refreshed
                try
                {
                    client.revokeSecurityGroupIngress( request );
                }
                catch ( CoreException e )
                {
                    status = new Status( IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e );
                }
            }
            
            // Reached even after per-rule failures, so the view gets the current groups either
            // way.
            securityGroups = client.describeSecurityGroups( new EC2DescribeSecurityGroupRequest() );
        }
        catch ( CoreException e )
        {
            e.printStackTrace();
            return new Status( IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e );
        }

        if ( handler != null )
        {
            // The handler receives the refreshed list even when status is an error.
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
