/*
 * Wizard page that lets the user pick an availability zone and a security group from combo lists
 * and type free-text additional info, all bound to keys in a shared preference store. The owner
 * must call setGroups and setAvailabilityZones before the page's control is built, because
 * createControl passes those arrays to the combos and then loads the current values from the
 * store. Edits stay in the widgets until onFinished writes each editor back to the store.
 */
package jp.co.evnotec.aws.ui.wizard;

import java.util.List;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class InstancePlacementPage extends WizardPage {

	private final IPreferenceStore store;
	private String[][] groups;
	private String[][] zones;

	private ComboFieldEditor groupEditor;
	private StringFieldEditor additionalEditor;
	private ComboFieldEditor zoneEditor;

	protected InstancePlacementPage(IPreferenceStore store) {
		super("placement");
		this.store = store;
		setTitle(Messages.getString("InstancePlacementPage.1"));
		setDescription(Messages.getString("InstancePlacementPage.2"));
	}

	/**
	 * Builds the label/value rows that ComboFieldEditor expects, using each name as both, so
	 * ["sg-a"] becomes {{"sg-a","sg-a"}} and the stored value is exactly the text shown.
	 */
	public void setGroups(List<String> groups) {
		this.groups = new String[groups.size()][2];
		int i = 0;
		for (String key : groups) {
			this.groups[i][0] = key;
			this.groups[i][1] = key;
			i++;
		}
	}

	public void setAvailabilityZones(List<String> availabilityZones) {
		zones = new String[availabilityZones.size()][2];
		int i = 0;
		for (String key : availabilityZones) {
			zones[i][0] = key;
			zones[i][1] = key;
			i++;
		}
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());

		zoneEditor = new ComboFieldEditor("availabilityZone",
				Messages.getString("InstancePlacementPage.4"), zones, container);
		zoneEditor.setPreferenceStore(store);
		zoneEditor.load();

		groupEditor = new ComboFieldEditor("securityGroup",
				Messages.getString("InstancePlacementPage.6"), groups, container);
		groupEditor.setPreferenceStore(store);
		groupEditor.load();

		additionalEditor = new StringFieldEditor("additionalInfo",
				Messages.getString("InstancePlacementPage.8"), container);
		additionalEditor.setPreferenceStore(store);
		additionalEditor.load();

		setControl(container);

	}

	/**
	 * Needs createControl to have run first, since the three editors are only created there.
	 */
	public void onFinished() {
		zoneEditor.store();
		groupEditor.store();
		additionalEditor.store();
	}

}
