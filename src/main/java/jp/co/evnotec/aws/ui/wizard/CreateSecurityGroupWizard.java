/*
 * Hosts one CreateSecurityGroupWizardPage that works on the given preference store. On finish, the
 * page writes its input and the wizard always returns true.
 */
package jp.co.evnotec.aws.ui.wizard;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.Wizard;

public class CreateSecurityGroupWizard extends Wizard {
	private final IPreferenceStore store;
	private CreateSecurityGroupWizardPage page;

	public CreateSecurityGroupWizard(IPreferenceStore store) {
		this.store = store;
		setWindowTitle("Create Security Group"); //$NON-NLS-1$
	}

	@Override
	public void addPages() {
		page = new CreateSecurityGroupWizardPage(store);
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		page.onFinish();
		return true;
	}
}
