/*
 * Creates a security group from the values stored under the keys groupName and description, then
 * fetches the security group list and passes it to the callback handler on the UI thread. The job
 * runs off the UI thread, so both the handler call and the error dialog shown for a CoreException
 * are marshalled through the display. Success returns an OK status and failure a cancel status.
 */
package jp.co.evnotec.aws.ui.view;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2CreateSecurityGroupRequest;
import jp.co.evnotec.aws.api.transport.EC2SecurityGroup;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class CreateSecurityGroupJob extends Job{

	private IPreferenceStore store;
	private ActionCallbackHandler handler;

	public CreateSecurityGroupJob(String name, IPreferenceStore store, ActionCallbackHandler handler) {
		super(name);
		this.store = store;
		this.handler = handler;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		monitor.beginTask("CreateSecurityGroup", 0); //$NON-NLS-1$
		monitor.setTaskName("Resolve EC2 Client..."); //$NON-NLS-1$
		EC2ServiceProvider provider = Activator.getDefault().getProvider();
		monitor.worked(10);

		try {
			monitor.setTaskName("Request Generating..."); //$NON-NLS-1$
			ElasticComputingCloudInterface client = provider.getEC2();
			EC2CreateSecurityGroupRequest request = new EC2CreateSecurityGroupRequest();
			// These keys must match the ones the wizard writes into the shared store.
			request.setName(this.store.getString("groupName")); //$NON-NLS-1$
			request.setDescription(this.store.getString("description")); //$NON-NLS-1$
			monitor.worked(30);

			monitor.setTaskName("Sending Request..."); //$NON-NLS-1$
			client.createSecurityGroup(request);

			// Re-reading the groups after creation gives the handler a list that includes the new
			// group; null is passed as the request argument.
			final List<EC2SecurityGroup> groups = client.describeSecurityGroups(null);

			// syncExec runs the callback on the display thread and blocks the job until it
			// returns, so the monitor is completed only after the handler has finished.
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					handler.onDescribeSecurityGroupsExecuted(groups);
				}
			});

			monitor.done();
			return Status.OK_STATUS;

		} catch (CoreException e) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
							Messages.getString("Failed to connnect."), e.getMessage()); //$NON-NLS-1$
				}
			});
			// On failure the handler is not called, so the caller's list stays as it was.
			return Status.CANCEL_STATUS;
		}
	}

}
