/*
 * Background job that turns the values the add-permission wizard left in a preference store into
 * an authorize request and sends it through the plugin's EC2 interface. Those values are the group
 * name, CIDR, protocol and port range. A service error or an unparsable port ends the job with an
 * ERROR status that carries the exception, and the job framework reports it.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2AuthorizeRequest;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.PreferenceStore;

public class AddIpPermissionJob extends Job{

    private PreferenceStore store;

    public AddIpPermissionJob(String name, PreferenceStore store) {
        super(name);
        this.store = store;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        monitor.beginTask("AddIpPermission", 0); //$NON-NLS-1$
        monitor.setTaskName("Resolve EC2 Client..."); //$NON-NLS-1$
        EC2ServiceProvider provider = Activator.getDefault().getProvider();
        monitor.worked(10);

        monitor.setTaskName("Add Ip Permission..."); //$NON-NLS-1$
        try {
            ElasticComputingCloudInterface client = provider.getEC2();
            EC2AuthorizeRequest request = new EC2AuthorizeRequest();
            // These keys must match the ones the wizard writes; a key that is missing reads as the
            // store's default empty string.
            request.setGroupName(this.store.getString("securityGroup")); //$NON-NLS-1$
            request.setCidrIp(this.store.getString("cidrIp")); //$NON-NLS-1$
            request.setIpProtocol(this.store.getString("protocol")); //$NON-NLS-1$
            // Port parsing can throw NumberFormatException, which is caught below together with
            // the service error.
            this.setPortRange(this.store.getString("portRange"), request);
            client.authorizeSecurityGroup(request);
        } catch (CoreException | NumberFormatException e) {
            e.printStackTrace();
            return new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e);
        }
        return Status.OK_STATUS;
    }

    /**
     * Sets both ends of the request's port range from text. "22" gives 22 to 22, "8000-8080" gives
     * 8000 to 8080, and "-1" gives -1 to -1. Empty or non-numeric text throws
     * NumberFormatException. So does "1-2-3", because the limit of 2 leaves "2-3" as the second
     * part.
     */
    private void setPortRange(String portRange, EC2AuthorizeRequest request) {
        // a dash after a digit parts the range; a leading one is a sign, as in -1 (all ICMP types)
        String[] split = portRange.split("(?<=\\d)-", 2); //$NON-NLS-1$
        if (split.length == 2) {
            request.setFromPort(Integer.parseInt(split[0]));
            request.setToPort(Integer.parseInt(split[1]));
        } else {
            request.setFromPort(Integer.parseInt(portRange));
            request.setToPort(Integer.parseInt(portRange));
        }
    }

}
