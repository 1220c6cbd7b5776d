/*
 * Wizard page where the user picks a device name for attaching a volume. The static list holds
 * every candidate name, and createDevices drops the names passed in as already used. The combo
 * offers the rest, and onFinish saves the choice to the store under "device".
 */
package jp.co.evnotec.aws.ui.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class AttachVolumeDeviceSettingPage extends WizardPage {
	private final IPreferenceStore store;
	private List<String> usedDevice;
	private ComboFieldEditor deviceComboEditor;

	private static final List<String> ALL_DEVICE;
	static {

		char start = 'b';
		List<String> allDevice = new ArrayList<String>();
		// The index runs from 0 to 24, which gives 25 names, from /dev/sdb up to /dev/sdz.
		for (int i = 0; i <= 24; i++) {
			allDevice.add("/dev/sd" + start); //$NON-NLS-1$
			start++;
		}

		ALL_DEVICE = allDevice;

	}

	/**
	 * @param pageName
	 */
	protected AttachVolumeDeviceSettingPage(String pageName,
			IPreferenceStore store, List<String> usedDevice) {
		super(pageName);
		this.store = store;
		this.usedDevice = usedDevice;

		setTitle("Attach Volume"); //$NON-NLS-1$
		setDescription("Please select device for attaching volume.");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets
	 * .Composite)
	 */
	@Override
	public void createControl(Composite pageContainer) {
		// the page's own control: the container is the wizard dialog's, shared by its pages
		Composite parent = new Composite(pageContainer, SWT.NONE);
		parent.setLayout(new GridLayout());

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		deviceComboEditor = new ComboFieldEditor("device", "Device", //$NON-NLS-1$
				createDevices(), composite);
		deviceComboEditor.setPreferenceStore(store);

		setControl(parent);
	}

	private String[][] createDevices() {

		List<String> devices = new ArrayList<String>(ALL_DEVICE);
		// Removal matches by string equality. For example, used [/dev/sdb, /dev/sdf] leaves 23
		// entries, starting at /dev/sdc.
		devices.removeAll(usedDevice);

		// Each row uses the device name as both the combo label and the stored value.
		String[][] ret = new String[devices.size()][2];
		int count = 0;
		for (String device : devices) {
			ret[count][0] = device;
			ret[count][1] = device;
			count++;
		}
		return ret;
	}

	public void onFinish() {
		// This needs createControl to have run first, because deviceComboEditor is created there.
		deviceComboEditor.store();
	}

}
