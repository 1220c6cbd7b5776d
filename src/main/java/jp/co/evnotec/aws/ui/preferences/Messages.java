/*
 * Looks up UI text in the messages bundle, which is loaded once when the class is initialised.
 */
package jp.co.evnotec.aws.ui.preferences;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * リソースバンドル.
 */
public class Messages {
    private static final String BUNDLE_NAME
        = "jp.co.evnotec.aws.ui.preferences.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE
        = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    /**
     * 文字列取得.
     * @param key キー
     * @return 文字列
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key comes back wrapped instead of throwing, so "AWSPreferencePage.9" shows
            // as "!AWSPreferencePage.9!".
            return '!' + key + '!';
        }
    }
}
