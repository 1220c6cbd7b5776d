/*
 * Collects launch settings for an image through JFace field editors bound to one preference store.
 * The fields are image, kernel and ramdisk IDs, an instance type, min and max counts, and a key
 * pair. The owner calls setKeys before createControl, since the key combo is built from that
 * array. createControl loads each editor from the store, and onFinished writes every value back
 * under the same keys.
 */
package jp.co.evnotec.aws.ui.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ImageSettingPage extends WizardPage {

	private final IPreferenceStore store;
	private List<FieldEditor> editors = new ArrayList<FieldEditor>();
	/**
	 * Label/value pairs for the key combo; they stay null until setKeys runs.
	 */
	private String[][] keypairs;

	protected ImageSettingPage(IPreferenceStore store) {
		super("imageSetting"); //$NON-NLS-1$
		this.store = store;
		setTitle(Messages.getString("ImageSettingPage.1")); //$NON-NLS-1$
		setDescription(Messages.getString("ImageSettingPage.2")); //$NON-NLS-1$
	}

	/**
	 * Sets the key pair names offered in the key combo.
	 */
	public void setKeys(List<String> keys) {
		// Each key name is used as both label and stored value. For example, ["a","b"] becomes
		// {{"a","a"},{"b","b"}}. A null list throws NullPointerException here.
		keypairs = new String[keys.size()][2];
		int i = 0;
		for (String key : keys) {
			keypairs[i][0] = key;
			keypairs[i][1] = key;
			i++;
		}
	}

	@Override
	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Each editor reads and writes the store entry named by its first argument, here
		// "imageId".
		StringFieldEditor imageEditor = new StringFieldEditor(
				"imageId", Messages.getString("ImageSettingPage.4"), //$NON-NLS-1$ //$NON-NLS-2$
				container);
		imageEditor.setPreferenceStore(store);
		editors.add(imageEditor);

		StringFieldEditor kernelEditor = new StringFieldEditor(
				"kernelId", Messages.getString("ImageSettingPage.6"), //$NON-NLS-1$ //$NON-NLS-2$
				container);
		kernelEditor.setPreferenceStore(store);
		editors.add(kernelEditor);

		StringFieldEditor ramdiskEditor = new StringFieldEditor(
				"ramdiskId", Messages.getString("ImageSettingPage.8"), //$NON-NLS-1$ //$NON-NLS-2$
				container);
		ramdiskEditor.setPreferenceStore(store);
		editors.add(ramdiskEditor);

		// The type combo offers a fixed set of five types, and each label is identical to its
		// stored value.
		ComboFieldEditor typeEditor = new ComboFieldEditor("type", //$NON-NLS-1$
				Messages.getString("ImageSettingPage.10"), //$NON-NLS-1$
				new String[][] { { "m1.small", "m1.small" }, //$NON-NLS-1$
						{ "c1.medium", "c1.medium" }, //$NON-NLS-1$
						{ "m1.large", "m1.large" }, //$NON-NLS-1$
						{ "m1.xlarge", "m1.xlarge" }, //$NON-NLS-1$
						{ "c1.xlarge", "c1.xlarge" }, }, //$NON-NLS-1$
				container);
		typeEditor.setPreferenceStore(store);
		editors.add(typeEditor);

		// IntegerFieldEditor checks that the text is a valid integer, and it stores the value
		// under "min"; "max" works the same way.
		IntegerFieldEditor minEditor = new IntegerFieldEditor(
				"min", Messages.getString("ImageSettingPage.22"), //$NON-NLS-1$ //$NON-NLS-2$
				container);
		minEditor.setPreferenceStore(store);
		editors.add(minEditor);

		IntegerFieldEditor maxEditor = new IntegerFieldEditor(
				"max", Messages.getString("ImageSettingPage.24"), //$NON-NLS-1$ //$NON-NLS-2$
				container);
		maxEditor.setPreferenceStore(store);
		editors.add(maxEditor);

		// This combo is built from keypairs, so setKeys must come first.
		ComboFieldEditor keyEditor = new ComboFieldEditor("key", //$NON-NLS-1$
				Messages.getString("ImageSettingPage.26"), keypairs, container); //$NON-NLS-1$
		keyEditor.setPreferenceStore(store);
		editors.add(keyEditor);

		// load fills each widget from its store key, so values saved earlier show up again.
		for (FieldEditor editor : editors) {
			editor.load();
		}

		setControl(container);
	}

	/**
	 * Named onFinished, not onFinish as on the other pages; callers must use this name to save all
	 * seven fields.
	 */
	public void onFinished() {
		for (FieldEditor editor : editors) {
			editor.store();
		}
	}

}
