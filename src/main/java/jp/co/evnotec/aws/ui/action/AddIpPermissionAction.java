/*
 * Action that is enabled while exactly one security group, or one of its network rules, is
 * selected; running it opens a wizard for a new IP permission and, on OK, adds it in a background
 * job. The group's name reaches the wizard and the job through a fresh PreferenceStore under the
 * key securityGroup, and the wizard's entries travel back to the job in that same store.
 */
package jp.co.evnotec.aws.ui.action;

import jp.co.evnotec.aws.ui.job.AddIpPermissionJob;
import jp.co.evnotec.aws.ui.model.NetworkRule;
import jp.co.evnotec.aws.ui.model.SecurityGroupModel;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;
import jp.co.evnotec.aws.ui.wizard.AddIpPermissionWizard;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

public class AddIpPermissionAction extends CallbackAction implements ISelectionChangedListener {

	private SecurityGroupModel model;

	public AddIpPermissionAction(ActionCallbackHandler handler) {
		super(handler, "Add IP Permission");
		setEnabled(false);
	}

	@Override
	public void run() {
		super.run();
		// A new store per run, so values entered in an earlier run never reach this job.
		PreferenceStore store = new PreferenceStore();
		store.setValue("securityGroup", model.getName());

		final AddIpPermissionWizard wizard = new AddIpPermissionWizard( store );
		WizardDialog dialog = new WizardDialog( PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.open();

		// Cancelling the wizard schedules nothing.
		if ( dialog.getReturnCode() == WizardDialog.OK ) {
			Job job = new AddIpPermissionJob( "Add Ip Permisiion.", store, getHandler() );
			job.schedule();
		}
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event ) {
		// Disabled first, so the early return for an empty or multiple selection leaves the action
		// off.
		setEnabled(false);

		IStructuredSelection selection = (IStructuredSelection)event.getSelection();

		if (selection.size() != 1)
			return;

		// With exactly one element this runs once; a selected rule resolves to the group it
		// belongs to.
		for (Object object : selection.toArray()) {
			if ( object instanceof SecurityGroupModel )
				model = (SecurityGroupModel)object;
			else if ( object instanceof NetworkRule )
				model = ((NetworkRule)object).getParent();
		}
		setEnabled(true);
	}
}
