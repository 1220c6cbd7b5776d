/*
 * Hosts a single AttachIpPage and forwards the instance list and the preference store to it.
 * Callers must call setInstances before the wizard adds its pages. On finish, the page stores the
 * chosen instance and the wizard returns true.
 */
package jp.co.evnotec.aws.ui.wizard;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.Wizard;

public class AttachIpWizard extends Wizard {
	private final IPreferenceStore store;
	private AttachIpPage page;
	private List<String> instances;

	public AttachIpWizard(IPreferenceStore store) {
		this.store = store;
		setWindowTitle(Messages.getString("AttachIpWizard.0")); //$NON-NLS-1$
	}

	@Override
	public void addPages() {
		page = new AttachIpPage(store);
		// The page turns the list into an array at this point, so later calls to setInstances do
		// not change the combo.
		page.setInstances(getInstances());
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		page.onFinish();
		return true;
	}

	public void setInstances(List<String> instances) {
		this.instances = instances;
	}

	/**
	 * @return the instances
	 */
	public List<String> getInstances() {
		return instances;
	}
}
