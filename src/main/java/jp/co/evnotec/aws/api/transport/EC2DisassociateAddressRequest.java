/*
 * Names, by its public IP, the Elastic IP that disassociateAddress unbinds from its instance.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * DisassociateAddress.
 */
public class EC2DisassociateAddressRequest {

    private String publicIp;

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public String getPublicIp() {
        return publicIp;
    }
}
