/*
 * Single-page wizard: addPages builds a UserSettingPage over the shared preference store and hands
 * it the group list, and performFinish lets that page save its input before the dialog closes.
 */
package jp.co.evnotec.aws.ui.wizard;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.Wizard;

public class AddGroupRuleWizard extends Wizard {
	private final IPreferenceStore store;
	private final List<String> groups;
	private UserSettingPage page;

	public AddGroupRuleWizard(IPreferenceStore store, List<String> groups) {
		this.store = store;
		this.groups = groups;
		setWindowTitle(Messages.getString("AddGroupRuleWizard.0")); //$NON-NLS-1$
	}

	@Override
	public void addPages() {
		page = new UserSettingPage(store);
		page.setGroup(groups);
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		// The page field is set only in addPages, which the wizard runs before finish can be
		// pressed, so it is non-null here.
		page.onFinished();
		return true;
	}
}
