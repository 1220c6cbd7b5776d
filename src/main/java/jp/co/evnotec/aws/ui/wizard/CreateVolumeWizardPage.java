/*
 * Wizard page for a new volume: the user picks an availability zone, then chooses either a size in
 * gigabytes or a snapshot to create the volume from. setZones and setSnapshots turn the API lists
 * into combo rows, and they must run before createControl, which reads them. The zone and source
 * choices are written to the store as soon as they change. The size or snapshot is stored only by
 * onFinish, which also checks the input and returns false when it is incomplete.
 */
package jp.co.evnotec.aws.ui.wizard;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.api.transport.EC2AvailabilityZone;
import jp.co.evnotec.aws.api.transport.EC2Snapshot;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class CreateVolumeWizardPage extends WizardPage {

	/**
	 * Radio rows of label and stored value; the value that is selected decides which input is
	 * enabled.
	 */
	private static final String[][] FROM = new String[][] {
			{ "Size(GB)", "size" }, { "Snapshot", "snapshot" } }; //$NON-NLS-1$ //$NON-NLS-2$

	private final IPreferenceStore store;
	private List<FieldEditor> editors = new ArrayList<FieldEditor>();

	private ComboFieldEditor zoneCombo;
	/**
	 * Label/value rows, both holding the zone name; the field stays null until setZones is called.
	 */
	private String[][] zones;

	private RadioGroupFieldEditor fromRadio;
	private IntegerFieldEditor sizeEditor;
	private ComboFieldEditor snapshotCombo;
	private String[][] snapshots;

	protected CreateVolumeWizardPage(IPreferenceStore store) {
		super("Create Volume"); //$NON-NLS-1$
		setTitle("New Volume"); //$NON-NLS-1$
		setDescription("Please input volume setting.");
		this.store = store;

	}

	@Override
	public void createControl(Composite pageContainer) {
		// the page's own control: the container is the wizard dialog's, shared by its pages
		Composite parent = new Composite(pageContainer, SWT.NONE);
		parent.setLayout(new GridLayout());

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		zoneCombo = new ComboFieldEditor("zone", //$NON-NLS-1$
				"Availability Zones", zones, composite);
		zoneCombo.setPreferenceStore(store);
		// Storing on every change keeps the "zone" key current, and onFinish checks that key
		// directly in the store.
		zoneCombo.setPropertyChangeListener(new IPropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				zoneCombo.store();
			}
		});
		editors.add(zoneCombo);

		fromRadio = new RadioGroupFieldEditor("from", //$NON-NLS-1$
				"Create New Volume From", 2, FROM, composite);
		fromRadio.setPreferenceStore(store);
		// The listener fires only after user interaction, and by then sizeEditor and snapshotCombo
		// exist, even though they are created below.
		fromRadio.setPropertyChangeListener(new IPropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				if ("size".equals(event.getNewValue())) { //$NON-NLS-1$
					sizeEditor.setEnabled(true, composite);
					snapshotCombo.setEnabled(false, composite);
				} else if ("snapshot".equals(event.getNewValue())) { //$NON-NLS-1$
					sizeEditor.setEnabled(false, composite);
					snapshotCombo.setEnabled(true, composite);
				}
				// The choice is stored at once so that onFinish can read "from" from the store.
				fromRadio.store();
			}
		});
		editors.add(fromRadio);

		sizeEditor = new IntegerFieldEditor("size", "Size(GB)", //$NON-NLS-1$
				composite);
		sizeEditor.setPreferenceStore(store);
		// The range of 1 to 999 matches the three-digit text limit set below.
		sizeEditor.setValidRange(1, 999);
		sizeEditor.setTextLimit(3);
		// Both inputs start disabled until a source is chosen in the radio group.
		sizeEditor.setEnabled(false, composite);
		sizeEditor.setPropertyChangeListener(new IPropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				// getIntValue throws NumberFormatException for non-numeric text such as "12a",
				// which falls through to the error message; "0" parses but fails the range test
				// and reaches the same message.
				try {
					if (1 <= sizeEditor.getIntValue()
							&& sizeEditor.getIntValue() < 1000) {
						sizeEditor.setErrorMessage(null);
						return;
					}
				} catch (NumberFormatException e) {
					// do nothing
				}
				sizeEditor.setErrorMessage("Allowed Integer Only (1 - 999)");
			}
		});
		editors.add(sizeEditor);

		snapshotCombo = new ComboFieldEditor("snapshot", "Snapshot", //$NON-NLS-1$
				snapshots, composite);
		snapshotCombo.setPreferenceStore(store);
		snapshotCombo.setEnabled(false, composite);
		editors.add(snapshotCombo);

		setControl(parent);
	}

	public void setZones(List<EC2AvailabilityZone> zones) {
		this.zones = new String[zones.size()][2];
		int i = 0;
		for (EC2AvailabilityZone zone : zones) {
			this.zones[i][0] = zone.getZoneName();
			this.zones[i][1] = zone.getZoneName();
			i++;
		}
	}

	public void setSnapshots(List<EC2Snapshot> snapshots) {
		this.snapshots = new String[snapshots.size()][2];
		int i = 0;
		for (EC2Snapshot snap : snapshots) {
			this.snapshots[i][0] = snap.getSnapshotId();
			this.snapshots[i][1] = snap.getSnapshotId();
			i++;
		}
	}

	/**
	 * Returns false when the zone or the source is empty. For example, from=size with text 500
	 * stores 500 and returns true, while text 0 or "abc" returns false and stores nothing.
	 */
	public boolean onFinish() {

		if (store.getString("zone").isEmpty()) { //$NON-NLS-1$
			return false;
		}
		if (store.getString("from").isEmpty()) { //$NON-NLS-1$
			return false;
		}
		if ("size".equals(store.getString("from"))) { //$NON-NLS-1$ //$NON-NLS-2$
			try {
				if (1 <= sizeEditor.getIntValue()
						&& sizeEditor.getIntValue() < 1000) {
					sizeEditor.store();
				} else {
					return false;
				}
			} catch (NumberFormatException e) {
				return false;
			}
		} else if ("snapshot".equals(store //$NON-NLS-1$
				.getString("from"))) { //$NON-NLS-1$
			// The combo is stored before the check, so the empty test sees the current selection.
			snapshotCombo.store();
			if (store.getString("snapshot").isEmpty()) { //$NON-NLS-1$
				return false;
			}
		}

		return true;
	}

}
