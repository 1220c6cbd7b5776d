/*
 * Carries the two inputs of associateAddress, the target instance id and the Elastic IP, as
 * strings that stay null until their setters run.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * AssociateAddress: binds an Elastic IP to an instance.
 */
public class EC2AssociateRequest {

    private String instanceId;

    private String publicIp;

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public String getPublicIp() {
        return publicIp;
    }
}
