/*
 * Action that creates a key pair. A wizard writes the key name and a target file path into a fresh
 * PreferenceStore; only on OK does a background job ask EC2 for the pair, write its key material
 * to that file and list all key pairs again for the callback handler on the UI thread. An EC2
 * error and a file error each show their own dialog and end the job with CANCEL_STATUS.
 */
package jp.co.evnotec.aws.ui.action;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2CreateKeyPairRequest;
import jp.co.evnotec.aws.api.transport.EC2KeyPair;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class CreateKeypairAction extends CallbackAction {

	public CreateKeypairAction(ActionCallbackHandler handler) {
		super(handler, Messages.getString("CreateKeypairAction.0")); //$NON-NLS-1$
		setImageDescriptor( Activator.imageDescriptorFromPlugin(
				"jp.co.evnotec.aws.ui", "icons/key_add.png"));
	}

	@Override
	public void run() {
		super.run();
		final IPreferenceStore store = new PreferenceStore();

		// The wizard fills the keys keyname and keyFile that the job reads below.
		CreateKeyPairWizard wizard = new CreateKeyPairWizard(store);
		WizardDialog dialog = new WizardDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				wizard);

		dialog.open();
		// Cancelling the wizard creates nothing on EC2.
		if (dialog.getReturnCode() == WizardDialog.OK) {
			Job job = new Job(Messages.getString("CreateKeypairAction.2")) { //$NON-NLS-1$
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					monitor.beginTask(Messages.getString("CreateKeypairAction.3"), 10); //$NON-NLS-1$
					monitor.setTaskName(Messages.getString("CreateKeypairAction.4")); //$NON-NLS-1$
					EC2ServiceProvider provider = Activator.getDefault().getProvider();
					monitor.worked(2);
					try {
						ElasticComputingCloudInterface ec2 = provider.getEC2();
						monitor.setTaskName( Messages.getString("CreateKeypairAction.5")); //$NON-NLS-1$
						EC2CreateKeyPairRequest request = new EC2CreateKeyPairRequest();
						request.setKeyName( store.getString("keyname")); //$NON-NLS-1$
						EC2KeyPair keyPair = ec2.createKeyPair(request);
						String material = keyPair.getKeyMaterial();
						monitor.worked(5);
						// The path comes straight from the wizard; FileWriter creates the file or
						// overwrites an existing one, using the platform default charset.
						String file = store.getString( "keyFile"); //$NON-NLS-1$
						monitor.setTaskName( Messages.getString("CreateKeypairAction.8")); //$NON-NLS-1$
						BufferedWriter writer = new BufferedWriter( new FileWriter( new File(file) ));
						// The finally closes the writer even when write fails, and that
						// IOException then reaches the handler below.
						try {
							writer.write(material);
							writer.flush();
						} finally {
							writer.close();
						}

						monitor.setTaskName( Messages.getString("CreateKeypairAction.9")); //$NON-NLS-1$
						// A null request lists every key pair, as the client test checks, so the
						// handler receives the whole set including the new one.
						final List<EC2KeyPair> keyPairs = ec2.describeKeyPairs(null);
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								getHandler().onDescribeKeyPairsExecuted(keyPairs);
							}
						});
						monitor.done();
					} catch (CoreException e) {
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								MessageDialog.openError(
										PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), Messages.getString("CreateKeypairAction.10"), e.getMessage());  //$NON-NLS-1$
							}
						});
						return Status.CANCEL_STATUS;
					} catch (IOException e) {
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								MessageDialog.openError(
										PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
										Messages.getString("CreateKeypairAction.11"), e.getMessage()); //$NON-NLS-1$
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
}
