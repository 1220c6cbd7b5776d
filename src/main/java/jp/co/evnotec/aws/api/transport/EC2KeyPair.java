package jp.co.evnotec.aws.api.transport;

/**
 * A key pair; the material is only known when it is created.
 */
public class EC2KeyPair {

    private String keyName;

    private String keyFingerprint;

    private String keyMaterial;

    /**
     * Creates the result as EC2 gives it.
     */
    public EC2KeyPair(String keyName, String keyFingerprint, String keyMaterial) {
        this.keyName = keyName;
        this.keyFingerprint = keyFingerprint;
        this.keyMaterial = keyMaterial;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getKeyFingerprint() {
        return keyFingerprint;
    }

    public String getKeyMaterial() {
        return keyMaterial;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }
}
