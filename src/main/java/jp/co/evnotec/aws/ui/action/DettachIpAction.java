/*
 * Detaches an Elastic IP from its instance and then reloads the address list. selectionChanged()
 * keeps the last selected address model. It enables the action only when that address has a
 * non-empty instance id. run() starts a Job that sends a disassociate request for the selected IP
 * and then fetches every address again. The fresh list goes to the callback handler on the UI
 * thread. A CoreException from any step stops the remaining steps and shows an error dialog.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2Address;
import jp.co.evnotec.aws.api.transport.EC2DescribeAddressRequest;
import jp.co.evnotec.aws.api.transport.EC2DisassociateAddressRequest;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.ElasticIPModel;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;
import jp.co.evnotec.aws.ui.view.Messages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * 取り付けられているIPアドレスを外す。
 * 
 */
public class DettachIpAction extends CallbackAction implements
		ISelectionChangedListener {

	/** 選択されたモデル */
	private ElasticIPModel model;

	/**
	 * Instantiates a new instance.
	 * 
	 * @param handler
	 *            コールバックハンドラ
	 */
	public DettachIpAction(ActionCallbackHandler handler) {
		super(handler, Messages.getString("DettachIpAction.0"));

		setImageDescriptor(Activator.imageDescriptorFromPlugin(
				"jp.co.evnotec.aws.ui", "icons/monitor_delete.png")); //$NON-NLS-1$

		// 一度も選択されていないので使用不可にする
		setEnabled(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		super.run();
		// the job works on the address selected now, whatever is selected later
		final ElasticIPModel model = this.model;

		// This job has no cancellation checks, so once scheduled it always attempts both the
		// disassociate call and the re-query.
		Job job = new Job(Messages.getString("DettachIpAction.2")) { //$NON-NLS-1$

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					monitor.beginTask(
							Messages.getString("DettachIpAction.3"), 10); //$NON-NLS-1$
					monitor.setTaskName(Messages.getString("DettachIpAction.4")); //$NON-NLS-1$
					final EC2ServiceProvider provider = Activator.getDefault()
							.getProvider();

					// Only 2 of the 10 progress units are ever reported; done() fills the rest
					// after the handler returns.
					monitor.worked(2);

					final ElasticComputingCloudInterface ec2 = provider
							.getEC2();

					monitor.setTaskName(Messages.getString("DettachIpAction.5")); //$NON-NLS-1$
					EC2DisassociateAddressRequest disassociateRequest = new EC2DisassociateAddressRequest();
					// The public IP alone identifies the address to disassociate; the instance id
					// is used only in selectionChanged() to decide whether the action is enabled.
					disassociateRequest.setPublicIp(model.getIp());
					ec2.disassociateAddress(disassociateRequest);

					// 再度ElasticIPの取得処理を行う
					monitor.setTaskName(Messages.getString("DettachIpAction.6")); //$NON-NLS-1$
					// The addresses are fetched again after the change rather than editing the
					// model locally, so the handler receives the list as the service reports it.
					EC2DescribeAddressRequest request = new EC2DescribeAddressRequest();
					final List<EC2Address> addresses = ec2
							.describeAddress(request);

					Display.getDefault().syncExec(new Runnable() {

						@Override
						public void run() {
							getHandler().onDescribeAddressExecuted(addresses);
						}
					});

					monitor.done();
					return Status.OK_STATUS;

				} catch (CoreException e) {
					// If disassociation fails, the re-query is skipped and the handler is not
					// called, so the list keeps its previous contents.
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							MessageDialog.openError(
									PlatformUI.getWorkbench()
											.getActiveWorkbenchWindow().getShell(),
									Messages.getString("DettachIpAction.7"), //$NON-NLS-1$
									e.getMessage());
						}
					});

					return Status.CANCEL_STATUS;
				}
			}
		};
		job.schedule();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// The cast expects the viewer to supply a structured selection; only its first element is
		// examined, so in a multi-selection the other entries are ignored.
		IStructuredSelection selection = (IStructuredSelection) event
				.getSelection();

		if (selection.getFirstElement() instanceof ElasticIPModel) {
			// The field is updated even if the action ends up disabled, but run() can only be
			// triggered while enabled.
			model = (ElasticIPModel) selection.getFirstElement();

			// アソシエート対象が存在しているか判定
			if (model.getInstanceId() != null
					&& !"".equals(model.getInstanceId())) { //$NON-NLS-1$
				// An address with a null or empty instance id is not attached to anything, so
				// there is nothing to detach and the action stays disabled.
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		} else {
			// Selecting something other than an address disables the action but leaves the
			// previous model in the field.
			setEnabled(false);
		}
	}
}
