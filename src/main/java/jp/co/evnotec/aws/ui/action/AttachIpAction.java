/*
 * Action that associates the selected, unattached elastic IP with an instance. A background job
 * collects instance ids, opens AttachIpWizard on the UI thread with syncExec so the job waits for
 * the dialog, and reads the chosen id back from a PreferenceStore shared with the wizard. A
 * non-empty instanceId leads to the association and a fresh address listing, which the callback
 * handler receives on the UI thread. The action is enabled only while the first selected element
 * is an address with no instance id.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2Address;
import jp.co.evnotec.aws.api.transport.EC2AssociateRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeAddressRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeInstanceRequest;
import jp.co.evnotec.aws.api.transport.EC2Instance;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.ElasticIPModel;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;
import jp.co.evnotec.aws.ui.view.Messages;
import jp.co.evnotec.aws.ui.wizard.AttachIpWizard;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class AttachIpAction extends CallbackAction implements ISelectionChangedListener {

	private ElasticIPModel model;

	public AttachIpAction(ActionCallbackHandler handler) {
		super(handler, Messages.getString("AttachIpAction.0")); //$NON-NLS-1$
		setImageDescriptor(Activator.imageDescriptorFromPlugin("jp.co.evnotec.aws.ui", "icons/monitor_add.png"));
		setEnabled(false);
	}

	@Override
	public void run() {
		super.run();
		// the job works on the address selected now, whatever is selected later
		final ElasticIPModel model = this.model;
		// Created per run and shared across threads: the wizard writes it on the UI thread, the
		// job reads it after syncExec returns.
		final IPreferenceStore store = new PreferenceStore();

		Job job = new Job(Messages.getString("AttachIpAction.2")) { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					monitor.beginTask(Messages.getString("AttachIpAction.3"), 10); //$NON-NLS-1$
					monitor.setTaskName(Messages.getString("AttachIpAction.4")); //$NON-NLS-1$

					EC2ServiceProvider provider = Activator.getDefault()
							.getProvider();
					monitor.worked(2);
					ElasticComputingCloudInterface ec2 = provider.getEC2();
					monitor.setTaskName(Messages.getString("AttachIpAction.5")); //$NON-NLS-1$

					// Only the ids go to the wizard, so an instance list of two yields two choices
					// such as i-1 and i-2.
					final List<String> instances = new ArrayList<String>();

					EC2DescribeInstanceRequest request = new EC2DescribeInstanceRequest();
					List<EC2Instance> instanceList = ec2.describeInstance(request);

					for (EC2Instance instance : instanceList) {
						instances.add(instance.getId());
					}

					// syncExec rather than asyncExec: the job must block until the dialog closes
					// before it reads the store.
					Display.getDefault().syncExec( new Runnable() {
						@Override
						public void run() {
							AttachIpWizard wizard = new AttachIpWizard( store );
							wizard.setInstances( instances );
							WizardDialog dialog = new WizardDialog(
									PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
									wizard );
							dialog.open();
						}
					});

					// An unset key reads as the empty string, so when the wizard stored no
					// instance id nothing is associated and the job still ends with OK_STATUS.
					if ( !store.getString("instanceId").equals("") ) {
						monitor.setTaskName(Messages.getString("AttachIpAction.8")); //$NON-NLS-1$
						EC2AssociateRequest associateRequest = new EC2AssociateRequest();
						associateRequest.setInstanceId( store.getString("instanceId") );
						// Uses the address captured when the run started, not the current
						// selection.
						associateRequest.setPublicIp( model.getIp() );
						ec2.associateAddress(associateRequest);
						monitor.setTaskName(Messages.getString("AttachIpAction.10")); //$NON-NLS-1$
						// Listing again lets the view show the address's new instance id.
						final List<EC2Address> addresses = ec2.describeAddress(new EC2DescribeAddressRequest());
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								getHandler().onDescribeAddressExecuted(addresses);
							}
						});
					}
					monitor.done();
				} catch (CoreException e) {
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							MessageDialog.openError(
									PlatformUI.getWorkbench().getActiveWorkbenchWindow()
											.getShell(), Messages.getString("AttachIpAction.11"), e.getMessage()); //$NON-NLS-1$
						}
					});
					return Status.CANCEL_STATUS;
				}
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event
				.getSelection();

		// Only the first element is checked, so a multiple selection is judged by its first item.
		if (selection.getFirstElement() instanceof ElasticIPModel) {
			model = (ElasticIPModel) selection.getFirstElement();
			// A null or empty instance id marks an unattached address; an attached one disables
			// the action.
			if (model.getInstanceId() == null || "".equals(model.getInstanceId())) {
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		} else {
			setEnabled(false);
		}
	}
}
