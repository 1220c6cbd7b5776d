/*
 * Action that allocates a new elastic IP in a background job, then lists all addresses again and
 * hands them to the callback handler on the UI thread so the view can refresh. An error from EC2,
 * or an allocated address that is null or empty, shows an error dialog through syncExec and ends
 * the job with CANCEL_STATUS.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2Address;
import jp.co.evnotec.aws.api.transport.EC2DescribeAddressRequest;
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

public class AllocateAddressAction extends CallbackAction {

	public AllocateAddressAction(ActionCallbackHandler handler) {
		super(handler, Messages.getString("AllocateAddressAction.0")); //$NON-NLS-1$
		setImageDescriptor(Activator.imageDescriptorFromPlugin("jp.co.evnotec.aws.ui", "icons/allocate_address.png"));
	}

	@Override
	public void run(){
		Job job = new Job( Messages.getString("AllocateAddressAction.2") ){ //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// Ten units in total: 2 after getting the provider and 5 after allocation, so 7 of
				// 10 are reported before done.
				monitor.beginTask(Messages.getString("AllocateAddressAction.3"), 10); //$NON-NLS-1$
				monitor.setTaskName(Messages.getString("AllocateAddressAction.4")); //$NON-NLS-1$

				// getProvider may connect here on the job thread; connect marshals its own error
				// dialog to the UI thread.
				EC2ServiceProvider provider = Activator.getDefault().getProvider();
				monitor.worked(2);
				try {
					final ElasticComputingCloudInterface ec2 = provider.getEC2();
					monitor.setTaskName(Messages.getString("AllocateAddressAction.5")); //$NON-NLS-1$
					EC2Address address = ec2.allocateAddress();
					// An address that is null or empty counts as failure, and the job returns
					// before listing addresses, so the handler is not called.
					if (address.getAddress() == null || address.getAddress().equals("")) {
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								MessageDialog.openError(
										PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
										Messages.getString("AllocateAddressAction.7"), Messages.getString("AllocateAddressAction.8")); //$NON-NLS-2$  //$NON-NLS-1$
							}
						});
						return Status.CANCEL_STATUS;
					}
					monitor.worked(5);
					monitor.setTaskName( Messages.getString("AllocateAddressAction.9")); //$NON-NLS-1$

					EC2DescribeAddressRequest request = new EC2DescribeAddressRequest();
					final List<EC2Address> addresses = ec2.describeAddress(request);
					// syncExec blocks the job until the handler has run on the UI thread, so done
					// follows the refresh.
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							getHandler().onDescribeAddressExecuted( addresses);
						}
					});
					monitor.done();
				} catch (CoreException e) {
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							MessageDialog.openError(
									PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
									Messages.getString("AllocateAddressAction.10"), e.getMessage());  //$NON-NLS-1$
						}
					});
					return Status.CANCEL_STATUS;
				}

				return Status.OK_STATUS;
			}
		};

		job.schedule();
	}
}
