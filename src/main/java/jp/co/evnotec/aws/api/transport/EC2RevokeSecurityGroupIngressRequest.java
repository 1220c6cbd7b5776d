/*
 * Carries one rule for revokeSecurityGroupIngress in one of two shapes: an IP range through
 * cidrIp, or a source group through sourceSecurityGroup and its owner id. The group name, protocol
 * and port range belong to both shapes, and the fields of the shape not used stay null.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * RevokeSecurityGroupIngress: an IP range rule or a source group rule.
 */
public class EC2RevokeSecurityGroupIngressRequest {

    private String groupName;

    /**
     * Both ports are ints, so a port that is never set is 0 rather than null.
     */
    private int fromPort;

    private int toPort;

    private String ipProtocol;

    private String cidrIp;

    /**
     * The source pair matches EC2Permission.EC2UserGroupPair: sourceSecurityGroup corresponds to
     * getGroup and the owner id to getUser, the same two values that GroupRule holds.
     */
    private String sourceSecurityGroup;

    private String sourceSecurityGroupOwnerId;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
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

    public void setIpProtocol(String ipProtocol) {
        this.ipProtocol = ipProtocol;
    }

    public String getIpProtocol() {
        return ipProtocol;
    }

    public void setCidrIp(String cidrIp) {
        this.cidrIp = cidrIp;
    }

    public String getCidrIp() {
        return cidrIp;
    }

    public void setSourceSecurityGroup(String sourceSecurityGroup) {
        this.sourceSecurityGroup = sourceSecurityGroup;
    }

    public String getSourceSecurityGroup() {
        return sourceSecurityGroup;
    }

    public void setSourceSecurityGroupOwnerId(String sourceSecurityGroupOwnerId) {
        this.sourceSecurityGroupOwnerId = sourceSecurityGroupOwnerId;
    }

    public String getSourceSecurityGroupOwnerId() {
        return sourceSecurityGroupOwnerId;
    }
}
