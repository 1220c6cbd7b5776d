/*
 * Collects security group settings through a wizard and, if the user confirms, creates the group
 * in a background job. The wizard and the job are handed the same new PreferenceStore, which is
 * the only data passed from the dialog to the job.
 */
package jp.co.evnotec.aws.ui.action;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.job.CreateSecurityGroupJob;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;
import jp.co.evnotec.aws.ui.wizard.CreateSecurityGroupWizard;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Opens dialog to create security group.
 */
public class CreateSecurityGroupAction extends CallbackAction {

  /**
   * Constructs class.
   */
  public CreateSecurityGroupAction(ActionCallbackHandler handler) {
    super(handler, "Create Security Group");
    setImageDescriptor(Activator
        .imageDescriptorFromPlugin("jp.co.evnotec.aws.ui",
            "icons/group_add.png"));
  }

  @Override
  public void run() {
    super.run();
    // A new, unsaved store is made on each run, so values from an earlier dialog never carry into
    // this one.
    PreferenceStore store = new PreferenceStore();
    CreateSecurityGroupWizard wizard =
        new CreateSecurityGroupWizard(store);
    WizardDialog dialog =
        new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
            .getShell(), wizard);
    dialog.open();
    // Cancelling or closing the dialog leaves nothing scheduled.
    if (dialog.getReturnCode() == Dialog.OK) {
      Job job =
          new CreateSecurityGroupJob("CreateSecurityGroup", store,
              getHandler());
      job.schedule();
    }
  }

}
