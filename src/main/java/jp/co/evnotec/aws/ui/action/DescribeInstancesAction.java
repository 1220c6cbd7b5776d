/*
 * Lists the EC2 instances and delivers them to the view's callback handler. The work runs in an
 * Eclipse Job off the UI thread, and results and errors go back through Display.syncExec. The job
 * sends an empty describe-instance request through the provider from the activator. It returns the
 * list unless cancelled, and a CoreException becomes an error dialog.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2DescribeInstanceRequest;
import jp.co.evnotec.aws.api.transport.EC2Instance;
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

public class DescribeInstancesAction extends CallbackAction {

	public DescribeInstancesAction(ActionCallbackHandler handler) {
		super(handler, Messages.getString("DescribeInstancesAction.0"));

		// Unlike the image list action, the icon path itself is read from the message bundle, so
		// changing the icon means editing that entry.
		this.setImageDescriptor(Activator.imageDescriptorFromPlugin(
				"jp.co.evnotec.aws.ui", Messages.getString("DescribeInstancesAction.1"))); //$NON-NLS-1$
	}

	@Override
	public void run() {
		super.run();

		Job job = new Job(Messages.getString("DescribeInstancesAction.2")) {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// Of the 10 progress units, 1 is reported after the provider lookup and 8 after
				// the query, leaving 9 of 10 before done().
				monitor.beginTask(
						Messages.getString("DescribeInstancesAction.3"), 10); //$NON-NLS-1$
				monitor.setTaskName(Messages.getString("DescribeInstancesAction.4")); //$NON-NLS-1$
				final EC2ServiceProvider provider = Activator.getDefault()
						.getProvider();

				monitor.worked(1);

				// キャンセルチェック
				if (monitor.isCanceled()) {
					// Cancelling before the query skips it entirely; the second check below drops
					// a result that arrived after a cancel.
					return Status.CANCEL_STATUS;
				}

				try {
					monitor.setTaskName(Messages.getString("DescribeInstancesAction.5")); //$NON-NLS-1$
					final ElasticComputingCloudInterface ec2 = provider
							.getEC2();

					// リクエストを作成
					EC2DescribeInstanceRequest request = new EC2DescribeInstanceRequest();

					// 問い合わせ実行
					final List<EC2Instance> instances = ec2
							.describeInstance(request);

					monitor.worked(8);

					// キャンセルチェック
					if (monitor.isCanceled()) {
						return Status.CANCEL_STATUS;
					}

					monitor.setTaskName(Messages.getString("DescribeInstancesAction.6")); //$NON-NLS-1$
					// The handler is called on the UI thread, and the job waits for it before
					// reporting success.
					Display.getDefault().syncExec(new Runnable() {

						@Override
						public void run() {
							getHandler().onDescribeInstancesExecuted(instances);
						}
					});

					monitor.done();
					return Status.OK_STATUS;

				} catch (CoreException e) {
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							MessageDialog.openError(
									PlatformUI.getWorkbench()
											.getActiveWorkbenchWindow().getShell(),
									Messages.getString("DescribeInstancesAction.7"), //$NON-NLS-1$
									e.getMessage());
						}
					});

					// Errors end the job with cancel status, so the error dialog is the only place
					// the failure is reported.
					return Status.CANCEL_STATUS;
				}
			}
		};
		job.schedule();
	}

}
