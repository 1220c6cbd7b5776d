/*
 * Reads one ingress rule from a preference store, authorizes it through the EC2 client in a
 * background Eclipse job, then lists all security groups and passes them to the optional callback
 * on the SWT UI thread. A client failure or an unparsable port range ends the job with an ERROR
 * status and no callback.
 */
package jp.co.evnotec.aws.ui.job;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2AuthorizeRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeSecurityGroupRequest;
import jp.co.evnotec.aws.api.transport.EC2SecurityGroup;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;

public class AddIpPermissionJob extends Job
{
    /**
     * Read under the keys securityGroup, cidrIp, protocol and portRange when the job runs, not
     * when it is built.
     */
    private PreferenceStore store;

    private ActionCallbackHandler handler;

    public AddIpPermissionJob( String name, PreferenceStore store, ActionCallbackHandler handler)
    {
        super( name );
        this.store = store;
        this.handler = handler;

    }

    @Override
    protected IStatus run( IProgressMonitor monitor )
    {
        monitor.beginTask( "AddIpPermission", 0 );

        monitor.setTaskName( "Resolve EC2 Client..." );
        EC2ServiceProvider provider = Activator.getDefault().getProvider();

        monitor.worked( 10 );
        
        // Final so the runnable can capture it; the try either assigns it or returns.
        final List<EC2SecurityGroup> securityGroups;

        monitor.setTaskName( "Add Ip Permission..." );
        try
        {
            ElasticComputingCloudInterface client = provider.getEC2();
            EC2AuthorizeRequest request = new EC2AuthorizeRequest();
            request.setGroupName( store.getString( "securityGroup" ));
            request.setCidrIp( store.getString( "cidrIp" ));
            request.setIpProtocol( store.getString( "protocol" ));
            setPortRange( store.getString( "portRange" ), request);
            client.authorizeSecurityGroup( request );
            
            // Listed only after authorization succeeds, so the callback gets groups read after the
            // change.
            securityGroups = client.describeSecurityGroups( new EC2DescribeSecurityGroupRequest() );
        } catch ( CoreException | NumberFormatException e )
        {
            e.printStackTrace();

            return new Status( IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e );
        }

        if ( handler != null )
        {
            Display.getDefault().syncExec(new Runnable() {
				
				@Override
				public void run() {
					handler.onDescribeSecurityGroupsExecuted( securityGroups );
				}
			});
        }
        return Status.OK_STATUS;
    }

    private void setPortRange(String fullRange, EC2AuthorizeRequest request) 
    {
    	// a dash after a digit parts the range; a leading one is a sign, as in -1 (all ICMP types)
    	String[] range = fullRange.split("(?<=\\d)\\s*-", 2);
    	// Examples: "22-80" and "22 - 80" give 22 to 80; "443" and "-1" stay whole and set both
    	// ports to that value. "10-" leaves an empty second part, and non-numeric text fails too;
    	// parseInt then throws NumberFormatException, which run turns into an error status.
    	if(range.length == 2)
    	{	
    		request.setFromPort( Integer.parseInt( range[ 0 ].trim() ));
            request.setToPort( Integer.parseInt( range[ 1 ].trim() ));
    	}
    	else
    	{
    		request.setFromPort( Integer.parseInt( fullRange.trim() ));
            request.setToPort( Integer.parseInt( fullRange.trim() ));
    	}
	}
}
