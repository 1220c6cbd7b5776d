package jp.co.evnotec.aws.ui.model;

/**
 * A rule of a security group; its parent is the group it is built with.
 */
public abstract class NetworkRule {

    private String groupName;

    /**
     * Both ports are 0 until set.
     */
    private int fromPort;

    private int toPort;

    private String protocol;

    /**
     * Final, so the rule stays with the group it was built with.
     */
    private final SecurityGroupModel parent;

    /**
     * @param parent the group of the rule
     */
    protected NetworkRule(SecurityGroupModel parent) {
        // The parent is stored as given, with no check for null.
        this.parent = parent;
    }

    public SecurityGroupModel getParent() {
        return parent;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getFromPort() {
        return fromPort;
    }

    public void setFromPort(int fromPort) {
        this.fromPort = fromPort;
    }

    public int getToPort() {
        return toPort;
    }

    public void setToPort(int toPort) {
        this.toPort = toPort;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
