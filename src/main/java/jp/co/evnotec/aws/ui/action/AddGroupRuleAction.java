/*
 * Adds an action that opens a wizard dialog and, if the user finishes it with OK, starts a
 * background Eclipse job. The job fetches the security groups from the EC2 provider and passes the
 * list to the callback handler. The wizard runs on the UI thread, while the remote call runs in
 * the job. A failure is shown as an error dialog on the display thread.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2DescribeSecurityGroupRequest;
import jp.co.evnotec.aws.api.transport.EC2SecurityGroup;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;
import jp.co.evnotec.aws.ui.view.Messages;
import jp.co.evnotec.aws.ui.wizard.CreateKeyPairWizard;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.swt.widgets.Display;

public class AddGroupRuleAction extends CallbackAction {

	public AddGroupRuleAction(ActionCallbackHandler handler) {
		super(handler, Messages.getString("AddGroupRuleAction.0")); //$NON-NLS-1$
		setImageDescriptor(Activator.imageDescriptorFromPlugin("jp.co.evnotec.aws.ui", "icons/key_add.png"));
	}

	@Override
	public void run() {
		super.run();
		// A new in-memory store is made on each run, so nothing from an earlier dialog carries
		// over into the wizard.
		IPreferenceStore store = new PreferenceStore();

		CreateKeyPairWizard wizard = new CreateKeyPairWizard(store);
		WizardDialog dialog = new WizardDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				wizard);

		dialog.open();
		// Only an OK finish schedules the job; cancelling or closing the dialog does nothing more.
		if (dialog.getReturnCode() == WizardDialog.OK) {
			Job job = new Job(Messages.getString("AddGroupRuleAction.2")) { //$NON-NLS-1$
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					try {
						// The total is 10 units; each of the two steps below reports 2, and done()
						// completes the rest.
						monitor.beginTask(Messages.getString("AddGroupRuleAction.3"), 10); //$NON-NLS-1$
						monitor.setTaskName(Messages.getString("AddGroupRuleAction.4")); //$NON-NLS-1$

						EC2ServiceProvider provider = Activator.getDefault()
								.getProvider();
						monitor.worked(2);
						ElasticComputingCloudInterface ec2 = provider.getEC2();
						monitor.setTaskName(Messages.getString("AddGroupRuleAction.1")); //$NON-NLS-1$
						EC2DescribeSecurityGroupRequest request = new EC2DescribeSecurityGroupRequest();
						List<EC2SecurityGroup> groups = ec2.describeSecurityGroups(request);
						// The handler is called on the job's worker thread, not the UI thread, so
						// any widget updates it makes must go through the SWT display.
						getHandler().onDescribeSecurityGroupsExecuted(groups);
						monitor.worked(2);

						monitor.done();

					} catch (CoreException e) {
						// syncExec is used because SWT dialogs must open on the display thread,
						// and the job waits until the user closes the error dialog.
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								MessageDialog.openError(
										PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
										Messages.getString("AddGroupRuleAction.6"), e.getMessage());   //$NON-NLS-1$
							}
						});
						// A cancel status is returned rather than an error status, so the failure
						// is reported only through the dialog above.
						return Status.CANCEL_STATUS;
					}
					return Status.OK_STATUS;
				}
			};
			job.schedule();
		}
	}
}
