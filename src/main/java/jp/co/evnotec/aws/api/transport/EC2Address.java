package jp.co.evnotec.aws.api.transport;

/**
 * An Elastic IP address and the instance it is bound to.
 */
public class EC2Address {

    private String address;

    private String instanceId;

    /**
     * Creates the result as EC2 gives it.
     */
    public EC2Address(String address, String instanceId) {
        this.address = address;
        this.instanceId = instanceId;
    }

    public String getAddress() {
        return address;
    }

    public String getInstanceId() {
        return instanceId;
    }
}
