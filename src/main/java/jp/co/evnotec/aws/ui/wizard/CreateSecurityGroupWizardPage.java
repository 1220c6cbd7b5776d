/*
 * Wizard page that asks for a new security group's name and description. createControl binds two
 * string field editors to the shared preference store, under the keys groupName and description.
 * onFinish copies both values into the store, where the caller reads them.
 */
package jp.co.evnotec.aws.ui.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class CreateSecurityGroupWizardPage extends WizardPage {

	private final IPreferenceStore store;
	/**
	 * The list is filled only in createControl, and onFinish walks it to store each editor.
	 */
	private List<FieldEditor> editors = new ArrayList<FieldEditor>();
	private StringFieldEditor groupNameEditor;
	private StringFieldEditor descriptionEditor;

	protected CreateSecurityGroupWizardPage(IPreferenceStore store) {
		super("Create Security Group"); //$NON-NLS-1$
		setTitle("New Security Group"); //$NON-NLS-1$
		setDescription("Please input security group name and description.");
		this.store = store;

	}

	@Override
	public void createControl(Composite pageContainer) {
		// the page's own control: the container is the wizard dialog's, shared by its pages
		Composite parent = new Composite(pageContainer, SWT.NONE);
		parent.setLayout(new GridLayout());

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// The keys given here are the store keys that a caller reads after finish.
		groupNameEditor = new StringFieldEditor("groupName", "Name", //$NON-NLS-1$
				composite);
		groupNameEditor.setPreferenceStore(store);
		editors.add(groupNameEditor);

		descriptionEditor = new StringFieldEditor("description", //$NON-NLS-1$
				"Description", composite);
		descriptionEditor.setPreferenceStore(store);
		editors.add(descriptionEditor);

		setControl(parent);
	}

	/**
	 * Values reach the store only here, and typing in the fields writes nothing until this method
	 * runs.
	 */
	public void onFinish() {
		for (FieldEditor editor : editors) {
			editor.store();
		}
	}

}
