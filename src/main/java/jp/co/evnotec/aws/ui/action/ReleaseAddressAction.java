/*
 * Releases the selected Elastic IP and then reloads the address list. selectionChanged() stores
 * the last selected address model and enables the action for any address, attached or not. run()
 * starts a Job that sends a release request for that IP and then fetches every address again. The
 * result goes to the callback handler on the UI thread, and a CoreException is shown in an error
 * dialog.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2Address;
import jp.co.evnotec.aws.api.transport.EC2DescribeAddressRequest;
import jp.co.evnotec.aws.api.transport.EC2ReleaseAddressRequest;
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
 * IPアドレスを解放する。
 * 
 */
public class ReleaseAddressAction extends CallbackAction implements
		ISelectionChangedListener {

	/** 選択されたモデル */
	private ElasticIPModel model;

	/**
	 * Instantiates a new instance.
	 * 
	 * @param handler
	 *            コールバックハンドラ
	 */
	public ReleaseAddressAction(ActionCallbackHandler handler) {
		super(handler, Messages.getString("ReleaseAddressAction.0")); //$NON-NLS-1$

		// The action starts disabled because no address has been selected yet.
		setEnabled(false);
		setImageDescriptor(Activator.imageDescriptorFromPlugin(
				"jp.co.evnotec.aws.ui", Messages.getString("ReleaseAddressAction.1"))); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		super.run();
		// the job works on the address selected now, whatever is selected later
		final ElasticIPModel model = this.model;

		Job job = new Job(Messages.getString("ReleaseAddressAction.2")) { //$NON-NLS-1$

					@Override
					protected IStatus run(IProgressMonitor monitor) {
						// The task name starts with the IP being released, so the progress view
						// shows which address is affected.
						monitor.beginTask(
								model.getIp() + Messages.getString("ReleaseAddressAction.3"), 10); //$NON-NLS-1$
						monitor.setTaskName(Messages.getString("ReleaseAddressAction.4")); //$NON-NLS-1$
						final EC2ServiceProvider provider = Activator
								.getDefault().getProvider();
						// Progress reports 2 units after the provider lookup and 5 after the
						// release, so it stands at 7 of 10 before done().
						monitor.worked(2);

						try {
							// アドレスの開放処理
							ElasticComputingCloudInterface ec2 = provider
									.getEC2();
							monitor.setTaskName(Messages.getString("ReleaseAddressAction.5")); //$NON-NLS-1$
							EC2ReleaseAddressRequest releaseRequest = new EC2ReleaseAddressRequest();
							releaseRequest.setPublicIp(model.getIp());
							// There is no cancellation check anywhere in this job, so once it
							// starts, the release request is always sent.
							ec2.releaseAddress(releaseRequest);
							monitor.worked(5);

							// ElasticIPの再取得処理
							monitor.setTaskName(Messages.getString("ReleaseAddressAction.6")); //$NON-NLS-1$
							// The list is re-queried after the release, so the handler gets the
							// service's current set of addresses.
							EC2DescribeAddressRequest request = new EC2DescribeAddressRequest();
							final List<EC2Address> addresses = ec2
									.describeAddress(request);

							Display.getDefault().syncExec(new Runnable() {

								@Override
								public void run() {
									getHandler().onDescribeAddressExecuted(
											addresses);
								}
							});

							monitor.done();
							return Status.OK_STATUS;

						} catch (CoreException e) {
							// A failed release skips the re-query; the handler keeps its old list,
							// and the job ends with cancel status after the dialog.
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									MessageDialog.openError(
											PlatformUI.getWorkbench()
													.getActiveWorkbenchWindow()
													.getShell(), Messages.getString("ReleaseAddressAction.7"), //$NON-NLS-1$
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
		IStructuredSelection selection = (IStructuredSelection) event
				.getSelection();

		if (selection.getFirstElement() instanceof ElasticIPModel) {
			// Unlike the detach action, no instance id check is made here, so any selected address
			// can be released.
			model = (ElasticIPModel) selection.getFirstElement();

			setEnabled(true);
		} else {
			// A non-address selection disables the action but keeps the previously stored model.
			setEnabled(false);
		}

	}
}
