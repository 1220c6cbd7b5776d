package jp.co.evnotec.aws.ui.wizard;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.Wizard;

public class AddIpSettingWizard extends Wizard {
	private final IPreferenceStore store;
	private KeyPairSettingPage page;

	public AddIpSettingWizard(IPreferenceStore store) {
		this.store = store;
		setWindowTitle(Messages.getString("AddIpSettingWizard.0")); //$NON-NLS-1$
	}

	@Override
	public void addPages() {
		page = new KeyPairSettingPage(store);
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		page.onFinish();
		return true;
	}
}
