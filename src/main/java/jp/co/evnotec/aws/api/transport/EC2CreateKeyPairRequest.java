/*
 * Holds only the name for createKeyPair; the key itself comes back in the returned EC2KeyPair.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * CreateKeyPair.
 */
public class EC2CreateKeyPairRequest {

    private String keyName;

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyName() {
        return keyName;
    }
}
