/*
 * Creates a volume in three steps. It loads the availability zones and snapshots from EC2, hands
 * both lists to a wizard, and schedules a job when the wizard ends with OK. The job is given the
 * same preference store as the wizard. Both EC2 calls run on the calling thread, so the dialog
 * opens only after both lists have arrived.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2AvailabilityZone;
import jp.co.evnotec.aws.api.transport.EC2DescribeAvailabilityZonesRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeSnapshotRequest;
import jp.co.evnotec.aws.api.transport.EC2Snapshot;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.job.CreateVolumeJob;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;
import jp.co.evnotec.aws.ui.view.Messages;
import jp.co.evnotec.aws.ui.wizard.CreateVolumeWizard;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Creates volume.
 */
public class CreateVolumeAction extends CallbackAction {

  /**
   * Constructs class.
   */
  public CreateVolumeAction(ActionCallbackHandler handler) {
    super(handler, "Create New Volume");
    setImageDescriptor(Activator
        .imageDescriptorFromPlugin("jp.co.evnotec.aws.ui",
            "icons/ebs_add.png"));
  }

  @Override
  public void run() {
    super.run();
    // A fresh store is made on each run, so every dialog starts with no earlier values.
    IPreferenceStore prefStore = new PreferenceStore();
    List<EC2AvailabilityZone> zones = null;
    List<EC2Snapshot> snapshots = null;
    // The wizard needs both lists. If either call fails, the error is shown and no wizard opens.
    try {
      ElasticComputingCloudInterface ec2 =
        Activator.getDefault().getProvider().getEC2();
      zones =
          ec2.describeAvailabilityZones(new EC2DescribeAvailabilityZonesRequest());
      snapshots =
          ec2.describeSnapshot(new EC2DescribeSnapshotRequest());
    } catch (CoreException e) {
      e.printStackTrace();
      MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
          .getShell(), Messages.getString("Failed to connnect."), e.getMessage());
      return;
    }
    CreateVolumeWizard wizard =
        new CreateVolumeWizard(prefStore, zones, snapshots);
    WizardDialog dialog =
        new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
            .getShell(), wizard);
    dialog.open();
    // Only OK schedules the job. The job is given the store and the handler, not the zone or
    // snapshot lists.
    if (dialog.getReturnCode() == Dialog.OK) {
      CreateVolumeJob job = new CreateVolumeJob(prefStore, getHandler());
      job.schedule();
    }
    return;
  }

}
