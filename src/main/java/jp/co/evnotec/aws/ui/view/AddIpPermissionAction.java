/*
 * Lets the user add an IP permission to a security group. It fetches the groups first, on the
 * calling thread. If any exist, it opens a wizard that lists them and writes the chosen values
 * into a preference store. Only when the dialog closes with OK does it hand that store to
 * AddIpPermissionJob, which sends the request in the background.
 */
package jp.co.evnotec.aws.ui.view;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2SecurityGroup;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.wizard.AddIpPermissionWizard;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

public class AddIpPermissionAction extends CallbackAction{

    public AddIpPermissionAction(ActionCallbackHandler handler) {
        super(handler, "Add IP Permission"); //$NON-NLS-1$
    }

    @Override
    public void run() {
        super.run();
        PreferenceStore store = new PreferenceStore();
        // The EC2 call is made before the dialog opens and holds up the caller until it returns.
        List<EC2SecurityGroup> names = this.getSecurityGroups();
        // A null list means the fetch failed and an error was already shown. An empty list leaves
        // nothing to choose, so no wizard opens in either case.
        if (names == null || names.size() == 0) {
            return;
        }
		AddIpPermissionWizard wizard = new AddIpPermissionWizard(store, names);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.open();
		if (dialog.getReturnCode() == Window.OK) {
			System.out.println("Dialog OK."); //$NON-NLS-1$
			// The job reads the wizard's answers from this same store, so it is scheduled only
			// after the dialog has filled it.
			Job job = new AddIpPermissionJob("Add Ip Permisiion.", store); //$NON-NLS-1$
			job.schedule();
		}
    }

    private List<EC2SecurityGroup> getSecurityGroups() {
        ElasticComputingCloudInterface client = null;
        try {
            client = Activator.getDefault().getProvider().getEC2();
            List<EC2SecurityGroup> securityGroups = client.describeSecurityGroups(null);
            return securityGroups;
        } catch (CoreException e) {
            e.printStackTrace();
            MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                    Messages.getString("Failed to connnect."), e.getMessage()); //$NON-NLS-1$
            return null;
        }
    }
}
