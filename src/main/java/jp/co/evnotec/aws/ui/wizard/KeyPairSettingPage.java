/*
 * Wizard page that collects a key name and a path to a .pem key file, both bound to the preference
 * store given at construction. createControl builds the two field editors, each in its own
 * composite, and fills them from the store. onFinish writes both values back, so it must run only
 * after createControl has created the editors.
 */
package jp.co.evnotec.aws.ui.wizard;

import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class KeyPairSettingPage extends WizardPage {

	private final IPreferenceStore store;
	private FileFieldEditor keyFileEditor;
	private StringFieldEditor keynameEditor;

	protected KeyPairSettingPage(IPreferenceStore store) {
		super(Messages.getString("KeyPairSettingPage.0"));
		setTitle(Messages.getString("KeyPairSettingPage.1"));
		setDescription(Messages.getString("KeyPairSettingPage.2"));
		this.store = store;
	}

	@Override
	public void createControl(Composite pageContainer) {
		// the page's own control: the container is the wizard dialog's, shared by its pages
		Composite parent = new Composite(pageContainer, SWT.NONE);
		parent.setLayout(new GridLayout());
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		keynameEditor = new StringFieldEditor("keyname", Messages.getString("KeyPairSettingPage.4"), composite); //$NON-NLS-1$ //$NON-NLS-2$
		// An empty key name makes this editor report its value as invalid.
		keynameEditor.setEmptyStringAllowed(false);
		keynameEditor.setPreferenceStore(store);
		composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		keyFileEditor = new FileFieldEditor("keyFile", Messages.getString("KeyPairSettingPage.6"), composite) { //$NON-NLS-1$ //$NON-NLS-2$
			@Override
			protected String changePressed() {
				// A null result leaves the field unchanged, so it is passed through without a
				// suffix.
				String file = super.changePressed();
				// Example: choosing "keys/mykey" yields "keys/mykey.pem", while "keys/a.pem" is
				// kept as it is.
				if (file != null && !file.endsWith(".pem")) { //$NON-NLS-1$
					return file + ".pem";//$NON-NLS-1$
				}
				return file;
			}
		};
		// This filter only affects the file dialog's listing; text typed into the field is not
		// checked or changed.
		keyFileEditor.setFileExtensions(new String[] { "*.pem" }); //$NON-NLS-1$
		keyFileEditor.setPreferenceStore(store);
		// Loading must follow setPreferenceStore, because the editors read their stored values
		// through it.
		keynameEditor.load();
		keyFileEditor.load();
		
		setControl(parent);
	}
	
	public void onFinish() {
		keyFileEditor.store();
		keynameEditor.store();
	}

}
