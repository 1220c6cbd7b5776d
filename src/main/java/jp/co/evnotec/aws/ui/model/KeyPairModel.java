/*
 * Holds a key pair's name and fingerprint as two strings, each null until its setter is called,
 * with nothing checked or derived.
 */
package jp.co.evnotec.aws.ui.model;

/**
 * A key pair row.
 */
public class KeyPairModel {

    private String keyName;

    private String keyFingerprint;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyFingerprint() {
        return keyFingerprint;
    }

    public void setKeyFingerprint(String keyFingerprint) {
        this.keyFingerprint = keyFingerprint;
    }
}
