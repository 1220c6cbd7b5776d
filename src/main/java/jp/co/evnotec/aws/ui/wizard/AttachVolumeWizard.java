/*
 * Hosts one AttachVolumeDeviceSettingPage, built with the preference store and the list of devices
 * already in use. On finish, the page commits its settings and the wizard always returns true.
 */
package jp.co.evnotec.aws.ui.wizard;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.Wizard;

public class AttachVolumeWizard extends Wizard {
	private final IPreferenceStore store;
	private List<String> usedDevice;
	private AttachVolumeDeviceSettingPage devicePage;

	public AttachVolumeWizard(IPreferenceStore store, List<String> usedDevice) {
		this.store = store;
		this.usedDevice = usedDevice;
		setWindowTitle("Attach Volume"); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	@Override
	public void addPages() {
		// The used-device list reaches the page unchanged, together with the shared store.
		devicePage = new AttachVolumeDeviceSettingPage(
				"Attach Volume Device Setting", store, usedDevice);
		addPage(devicePage);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() {
		devicePage.onFinish();
		return true;
	}

}
