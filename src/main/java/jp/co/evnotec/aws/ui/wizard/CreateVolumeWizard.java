/*
 * Hosts one CreateVolumeWizardPage and hands it the zone and snapshot lists given to the
 * constructor, together with the preference store.
 */
package jp.co.evnotec.aws.ui.wizard;

import java.util.List;

import jp.co.evnotec.aws.api.transport.EC2AvailabilityZone;
import jp.co.evnotec.aws.api.transport.EC2Snapshot;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.Wizard;

public class CreateVolumeWizard extends Wizard {
	private final IPreferenceStore store;
	private CreateVolumeWizardPage page;
	private List<EC2AvailabilityZone> zones;
	private List<EC2Snapshot> snapshots;

	public CreateVolumeWizard(IPreferenceStore store,
			List<EC2AvailabilityZone> zones, List<EC2Snapshot> snapshots) {
		this.store = store;
		this.zones = zones;
		this.snapshots = snapshots;
		setWindowTitle("Create Volume"); //$NON-NLS-1$
	}

	@Override
	public void addPages() {
		// Both lists are set before addPage, so the page has them ready when its controls are
		// built.
		page = new CreateVolumeWizardPage(store);
		page.setZones(zones);
		page.setSnapshots(snapshots);
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		// The page's result is returned as is, so false keeps the wizard dialog open instead of
		// closing it.
		return page.onFinish();
	}
}
