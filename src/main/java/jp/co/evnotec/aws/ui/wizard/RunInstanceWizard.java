/*
 * Two-page wizard for launching an instance. It passes the key names to an image page and the
 * group and zone lists to a placement page, and all of them share one preference store.
 */
package jp.co.evnotec.aws.ui.wizard;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.Wizard;

public class RunInstanceWizard extends Wizard {

	private IPreferenceStore store;
	private List<String> groups;
	private List<String> zones;
	private List<String> keys;
	private ImageSettingPage imageSettingPage;
	private InstancePlacementPage instancePlacementPage;

	public RunInstanceWizard(IPreferenceStore store, List<String> groups, List<String> zones, List<String> keys) {
		this.store = store;
		this.groups = groups;
		this.zones = zones;
		this.keys = keys;
	}

	@Override
	public void addPages() {
		// イメージに関する設定画面
		imageSettingPage = new ImageSettingPage(store);
		imageSettingPage.setKeys(keys);
		addPage(imageSettingPage);

		// インスタンスの配置に関する設定画面
		instancePlacementPage = new InstancePlacementPage(store);
		instancePlacementPage.setGroups(groups);
		instancePlacementPage.setAvailabilityZones(zones);
		addPage(instancePlacementPage);
	}

	@Override
	public boolean performFinish() {
		// Each page writes its editors into the shared store. Returning true lets the wizard
		// close, and nothing here can veto the finish.
		imageSettingPage.onFinished();
		instancePlacementPage.onFinished();
		return true;
	}

}
