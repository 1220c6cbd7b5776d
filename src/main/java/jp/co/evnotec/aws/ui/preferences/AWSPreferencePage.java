/*
 * Preference page that lays out a grid with a combo filled by the service provider and text fields
 * for access key, secret key and service URL, kept in the plug-in's preference store under
 * "client", "access_key", "secret_key" and "service_url". Pressing OK saves these values and then
 * calls the plug-in's connect.
 */
package jp.co.evnotec.aws.ui.preferences;

import jp.co.evnotec.aws.api.AWSServiceProvider;
import jp.co.evnotec.aws.ui.Activator;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * プロバイダ設定画面.
 */
public class AWSPreferencePage
    extends FieldEditorPreferencePage
    implements IWorkbenchPreferencePage {

    /**
     * コンストラクタ.
     */
    public AWSPreferencePage() {
        super(FieldEditorPreferencePage.GRID);
        setPreferenceStore(Activator.getDefault().getPreferenceStore());
        setDescription(Messages.getString("AWSPreferencePage.0"));
    }

    @Override
    public void createFieldEditors() {
        // ComboFieldEditor reads each row as a label and value pair, and the chosen row's value is
        // what gets stored.
        String[][] values
            = AWSServiceProvider.getInstance().getEC2Instances();
        addField(new ComboFieldEditor("client",
                Messages.getString("AWSPreferencePage.1"), values,
                getFieldEditorParent()));

        addField(new StringFieldEditor("access_key",
                Messages.getString("AWSPreferencePage.2"),
                getFieldEditorParent()));

        addField(new StringFieldEditor("secret_key",
                Messages.getString("AWSPreferencePage.3"),
                getFieldEditorParent()));

        addField(new StringFieldEditor("service_url",
                Messages.getString("AWSPreferencePage.4"),
                getFieldEditorParent()));
    }

    public void init(IWorkbench workbench) {
    }

    @Override
    public boolean performOk() {
        // Saving comes first so connect sees the new settings; connect runs whatever super
        // returns.
        boolean ret = super.performOk();
        Activator.getDefault().connect();
        return ret;
    }
}
