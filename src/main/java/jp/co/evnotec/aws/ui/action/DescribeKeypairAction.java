/*
 * Refreshes the key pair list: run() schedules an Eclipse background Job that gets the EC2
 * interface from the plugin's service provider and asks it for key pairs with a request whose
 * fields are never set. The resulting list goes to the callback handler on the UI thread. A
 * CoreException is shown in an error dialog instead.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2DescribeKeyPairsRequest;
import jp.co.evnotec.aws.api.transport.EC2KeyPair;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class DescribeKeypairAction extends CallbackAction {

	/**
	 * コンストラクタ.
	 * 
	 * @param handler
	 *            コールバックハンドラ
	 */
	public DescribeKeypairAction(ActionCallbackHandler handler) {
		super(handler, Messages.getString("DescribeKeypairAction.0"));

		setImageDescriptor(Activator.imageDescriptorFromPlugin(
				"jp.co.evnotec.aws.ui", "icons/refresh.png"));
	}

	@Override
	public void run() {
		super.run();

		// The EC2 call runs in this Job, off the UI thread, and only the widget work is passed
		// back through Display.
		Job job = new Job(Messages.getString("DescribeKeypairAction.2")) {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// The task has ten work units, and two are reported once the provider has been
				// fetched.
				monitor.beginTask(
						Messages.getString("DescribeKeypairAction.3"), 10); //$NON-NLS-1$
				monitor.setTaskName(Messages.getString("DescribeKeypairAction.4")); //$NON-NLS-1$
				final EC2ServiceProvider provider = Activator.getDefault()
						.getProvider();

				monitor.worked(2);

				try {
					monitor.setTaskName(Messages.getString("DescribeKeypairAction.5")); //$NON-NLS-1$
					ElasticComputingCloudInterface ec2 = provider.getEC2();

					EC2DescribeKeyPairsRequest request = new EC2DescribeKeyPairsRequest();

					final List<EC2KeyPair> describeKeyPairs = ec2
							.describeKeyPairs(request);

					// syncExec runs the handler on the SWT UI thread and blocks this job until it
					// returns, so the handler may update widgets directly.
					Display.getDefault().syncExec(new Runnable() {

						@Override
						public void run() {
							getHandler().onDescribeKeyPairsExecuted(
									describeKeyPairs);
						}
					});

					monitor.done();
					return Status.OK_STATUS;
				} catch (CoreException e) {
					// A failure in getting the EC2 interface or in the call itself is shown as an
					// error dialog on the UI thread with the exception's message. The job then
					// ends with CANCEL_STATUS rather than an error status.
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							MessageDialog.openError(
									PlatformUI.getWorkbench()
											.getActiveWorkbenchWindow().getShell(),
									Messages.getString("DescribeKeypairAction.6"), //$NON-NLS-1$
									e.getMessage());
						}
					});

					return Status.CANCEL_STATUS;
				}
			}
		};
		job.schedule();
	}
}
