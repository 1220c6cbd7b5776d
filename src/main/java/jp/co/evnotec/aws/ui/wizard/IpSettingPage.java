/*
 * Wizard page with a free-text user ID field and a group combo, bound to the shared preference
 * store under the keys userId and group. setGroup must be called before createControl.
 * createControl builds each editor on its own panel, collects them in a list, and then loads all
 * their current values from the store. onFinished walks the same list to write the edits back, so
 * it relies on createControl having run.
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
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class IpSettingPage extends WizardPage {

	private final IPreferenceStore store;
	private List<FieldEditor> editors = new ArrayList<FieldEditor>();
	private String[][] groups;
	private ComboFieldEditor groupEditor;

	/**
	 * グループの設定画面を用意する
	 * 
	 * @param store
	 *            グループの構成を含むデータストア
	 */
	protected IpSettingPage(IPreferenceStore store) {
		super("userSetting");
		this.store = store;
		setTitle(Messages.getString("IpSettingPage.1"));
		setDescription(Messages.getString("IpSettingPage.2"));
	}

	/**
	 * グループの設定値を指定する
	 * 
	 * @param group
	 *            設定するグループ
	 */
	public void setGroup(List<String> group) {
		groups = toStringArray(group);
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());

		Composite userPanel = new Composite(container, SWT.NONE);
		StringFieldEditor userEditor = new StringFieldEditor("userId",
				Messages.getString("IpSettingPage.4"), userPanel);
		userEditor.setPreferenceStore(store);
		editors.add(userEditor);

		Composite groupPanel = new Composite(container, SWT.NONE);
		groupEditor = new ComboFieldEditor("group", Messages.getString("IpSettingPage.6"),
				groups, groupPanel);
		groupEditor.setPreferenceStore(store);
		editors.add(groupEditor);

		for (FieldEditor editor : editors) {
			editor.load();
		}

		setControl(container);
	}

	/**
	 * Turns each name into a label/value row for ComboFieldEditor, using it as both, so the stored
	 * value equals the text shown. An empty list gives an empty array.
	 */
	private String[][] toStringArray(List<String> list) {
		String[][] rv = new String[list.size()][2];
		for (int i = 0; i < rv.length; i++) {
			rv[i][0] = list.get(i);
			rv[i][1] = list.get(i);
		}
		return rv;
	}

	public void onFinished() {
		for (FieldEditor editor : editors) {
			editor.store();
		}
	}

}
