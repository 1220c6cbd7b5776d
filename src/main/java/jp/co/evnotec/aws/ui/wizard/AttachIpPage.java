/*
 * Shows one combo of instance IDs and keeps the selection in a preference store under the key
 * "instanceId". The owner first calls setInstances, because createControl builds the combo from
 * that array. createControl loads the current stored value into the combo, and onFinish writes the
 * chosen value back.
 */
package jp.co.evnotec.aws.ui.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class AttachIpPage extends WizardPage {
	private final IPreferenceStore store;
	private List<FieldEditor> editors = new ArrayList<FieldEditor>();
	private String[][] instances;

	private ComboFieldEditor instanceEditor;

	protected AttachIpPage(IPreferenceStore store) {
		super("ipAttach"); //$NON-NLS-1$
		this.store = store;
		setTitle(Messages.getString("AttachIpPage.1")); //$NON-NLS-1$
		setDescription(Messages.getString("AttachIpPage.2")); //$NON-NLS-1$
	}

	/**
	 * Call this before createControl runs, because the combo gets its entries only when it is
	 * built. A null list throws NullPointerException in toStringArray.
	 */
	public void setInstances(List<String> instances) {
		this.instances = toStringArray(instances);
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());

		// The combo editor goes into this inner composite, not straight into the container.
		Composite groupPanel = new Composite(container, SWT.NONE);

		instanceEditor = new ComboFieldEditor("instanceId", Messages //$NON-NLS-1$
				.getString("AttachIpPage.4"), //$NON-NLS-1$
				instances, groupPanel);
		instanceEditor.setPreferenceStore(store);
		editors.add(instanceEditor);

		// call load() to select initial item
		for (FieldEditor editor : editors) {
			editor.load();
		}

		setControl(container);
	}

	/**
	 * Converts the list into label/value pairs for a combo field editor.
	 */
	private String[][] toStringArray(List<String> list) {
		// Each entry becomes a label/value pair with both parts equal, so the stored value is the
		// shown text. For example, ["i-1","i-2"] becomes {{"i-1","i-1"},{"i-2","i-2"}}. An empty
		// list gives an empty array.
		String[][] result = new String[list.size()][2];
		for (int i = 0; i < result.length; i++) {
			result[i][0] = list.get(i);
			result[i][1] = list.get(i);
		}

		return result;
	}

	/**
	 * Writes each editor's value into the store under its key. If createControl has not run, the
	 * list is empty and nothing is stored.
	 */
	public void onFinish() {
		for (FieldEditor editor : editors) {
			editor.store();
		}
	}

}
