/*
 * Collects a new security group's name and description through a wizard and, only if the user
 * confirms, schedules a background job that creates the group. The wizard and the job share one
 * in-memory preference store: the wizard fills it while the dialog is open, and the job reads it
 * afterwards.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.wizard.CreateSecurityGroupWizard;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

public class CreateSecurityGroupAction extends CallbackAction{

    public CreateSecurityGroupAction(ActionCallbackHandler handler) {
        super(handler, "Create Security Group");
        this.setImageDescriptor(Activator.imageDescriptorFromPlugin("jp.co.evnotec.aws.ui", "icons/group_add.png")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public void run() {
        super.run();
        PreferenceStore store = new PreferenceStore();
        CreateSecurityGroupWizard wizard = new CreateSecurityGroupWizard(store);
        WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
        dialog.open();
        // Only OK schedules the job; cancelling leaves the store unused and sends nothing.
        if (dialog.getReturnCode() == Window.OK) {
            Job job = new CreateSecurityGroupJob("CreateSecurityGroup", store, this.getHandler()); //$NON-NLS-1$
            job.schedule();
        }
    }

}
