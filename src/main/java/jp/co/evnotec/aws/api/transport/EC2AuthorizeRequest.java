/*
 * Describes one IP-range ingress rule for authorizeSecurityGroup: the group name, a CIDR range,
 * the protocol and a port range, each set through its own setter.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * AuthorizeSecurityGroupIngress: an IP range rule.
 */
public class EC2AuthorizeRequest {

    private String groupName;

    private String cidrIp;

    private String ipProtocol;

    /**
     * The ports are primitive ints, so an unset port is 0 rather than null; fromPort and toPort
     * bound the range, for example 22 and 22 for a single port.
     */
    private int fromPort;

    private int toPort;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setCidrIp(String cidrIp) {
        this.cidrIp = cidrIp;
    }

    public String getCidrIp() {
        return cidrIp;
    }

    public void setIpProtocol(String ipProtocol) {
        this.ipProtocol = ipProtocol;
    }

    public String getIpProtocol() {
        return ipProtocol;
    }

    public void setFromPort(int fromPort) {
        this.fromPort = fromPort;
    }

    public int getFromPort() {
        return fromPort;
    }

    public void setToPort(int toPort) {
        this.toPort = toPort;
    }

    public int getToPort() {
        return toPort;
    }
}
