/*
 * Wizard page that collects one IP permission rule for the security group named in the store: the
 * protocol, a port or port range, and a source CIDR range. createControl builds the field editors,
 * binds each one to the shared preference store and keeps them in a list. onFinish later writes
 * every editor's value back to that store under its key, so callers read the result from the
 * store.
 */
package jp.co.evnotec.aws.ui.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class AddIpPermissionWizardPage extends WizardPage {

	/**
	 * Each row is the label shown in the combo, then the lowercase value stored under the
	 * "protocol" key.
	 */
	private static final String[][] PROTOCOLS = new String[][] { { "TCP", "tcp" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "UDP", "udp" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "ICMP", "icmp" }, //$NON-NLS-1$ //$NON-NLS-2$
	};

	private final IPreferenceStore store;
	/**
	 * The list is filled only by createControl, so calling onFinish before the page has been built
	 * stores nothing.
	 */
	private List<FieldEditor> editors = new ArrayList<FieldEditor>();

	private ComboFieldEditor protocolComboEditor;
	private StringFieldEditor portEditor;
	private StringFieldEditor sourceCidrIpEditor;

	protected AddIpPermissionWizardPage(IPreferenceStore store) {
		super("IP Permission Setting"); //$NON-NLS-1$
		setTitle("Add IP Permission"); //$NON-NLS-1$
		setDescription("Add New IP Permission."); //$NON-NLS-1$
		this.store = store;
	}

	@Override
	public void createControl(Composite pageContainer) {
		// the page's own control: the container is the wizard dialog's, shared by its pages
		Composite parent = new Composite(pageContainer, SWT.NONE);
		parent.setLayout(new GridLayout());

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label groupLabel = new Label(composite, SWT.NONE);
		groupLabel.setText("Security Group"); //$NON-NLS-1$

		Label group = new Label(composite, SWT.NONE);
		// The group name is read once, when the page is built, and later changes to securityGroup
		// in the store do not update this label.
		group.setText(store.getString("securityGroup")); //$NON-NLS-1$

		protocolComboEditor = new ComboFieldEditor("protocol", //$NON-NLS-1$
				"Protocol", PROTOCOLS, composite); //$NON-NLS-1$
		protocolComboEditor.setPreferenceStore(store);
		editors.add(protocolComboEditor);

		portEditor = new StringFieldEditor("portRange", //$NON-NLS-1$
				"Port or Port Range (ex: port 8080 or range 0-8080)", composite); //$NON-NLS-1$
		portEditor.setPreferenceStore(store);
		editors.add(portEditor);

		sourceCidrIpEditor = new StringFieldEditor("cidrIp", "CIDR IP address range (ex: 0.0.0.0/0", //$NON-NLS-1$ //$NON-NLS-2$
				composite);
		sourceCidrIpEditor.setPreferenceStore(store);
		editors.add(sourceCidrIpEditor);

		setControl(parent);
	}

	/**
	 * Typing in the fields writes nothing to the store, and values reach it only when this method
	 * runs.
	 */
	public void onFinish() {
		for (FieldEditor editor : editors) {
			editor.store();
		}
	}

}
