/*
 * Adds a menu action, labelled with one volume id, that lets the user attach that volume to a
 * given instance through a wizard and then does the attaching in the background. The ids go into a
 * preference store shared by the wizard and the job. The device names already in use go to the
 * wizard.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.List;

import jp.co.evnotec.aws.ui.job.AttachVolumeJob;
import jp.co.evnotec.aws.ui.wizard.AttachVolumeWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

public class AttachVolumeAction extends Action {

	private String volumeId;
	private String instanceId;
	private List<String> usedDevice;

	public AttachVolumeAction( String volumeId, String instanceId, List<String> usedDevice ) {
		this.instanceId = instanceId;
		this.volumeId = volumeId;
		this.usedDevice = usedDevice;
		setText( this.volumeId );
	}

	@Override
	public void run(){
		super.run();
		IPreferenceStore store = new PreferenceStore();
		store.setValue("instanceId", instanceId);
		store.setValue("volumeId", volumeId);
		AttachVolumeWizard wizard = new AttachVolumeWizard( store, usedDevice );
		WizardDialog dialog = new WizardDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				wizard);
		dialog.open();
		if (dialog.getReturnCode() == WizardDialog.OK) {
			// This is the same store the wizard filled, so the job reads the user's choices from
			// it.
			AttachVolumeJob job = new AttachVolumeJob( "Attach Volume Job", store );
			job.schedule();
		}
	}
}
