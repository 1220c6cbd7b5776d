/*
 * Names, by public IP, the Elastic IP address that releaseAddress gives back to EC2.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * ReleaseAddress.
 */
public class EC2ReleaseAddressRequest {

    private String publicIp;

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public String getPublicIp() {
        return publicIp;
    }
}
