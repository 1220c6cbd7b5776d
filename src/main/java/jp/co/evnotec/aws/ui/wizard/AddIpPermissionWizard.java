/*
 * Wraps one AddIpPermissionWizardPage in a JFace wizard and passes it the preference store given
 * to the constructor. On finish, the page writes its entries and the wizard always returns true,
 * so the dialog closes.
 */
package jp.co.evnotec.aws.ui.wizard;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.wizard.Wizard;

public class AddIpPermissionWizard extends Wizard {
	private final IPreferenceStore store;
	private AddIpPermissionWizardPage page;

	public AddIpPermissionWizard(PreferenceStore store) {
		this.store = store;
		setWindowTitle("Add IP Permission"); //$NON-NLS-1$
	}

	@Override
	public void addPages() {
		page = new AddIpPermissionWizardPage(store);
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		// The page commits its own input; this wizard keeps no state of its own beyond the store
		// and the page.
		page.onFinish();
		return true;
	}
}
