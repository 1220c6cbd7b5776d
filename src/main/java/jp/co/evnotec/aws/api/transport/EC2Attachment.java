package jp.co.evnotec.aws.api.transport;

/**
 * A volume attachment.
 */
public class EC2Attachment {

    private String instanceId;

    private String device;

    /**
     * Creates the result as EC2 gives it.
     */
    public EC2Attachment(String instanceId, String device) {
        this.instanceId = instanceId;
        this.device = device;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getDevice() {
        return device;
    }
}
