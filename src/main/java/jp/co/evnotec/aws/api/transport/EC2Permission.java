package jp.co.evnotec.aws.api.transport;

import java.util.List;

/**
 * A rule of a security group: an IP range (cidrIp) or source groups (pairs).
 */
public class EC2Permission {

    private String ipProtocol;

    private int fromPort;

    private int toPort;

    private String cidrIp;

    private List<EC2UserGroupPair> pairs;

    /**
     * Creates the result as EC2 gives it.
     */
    public EC2Permission(String ipProtocol, int fromPort, int toPort, String cidrIp, List<EC2UserGroupPair> pairs) {
        this.ipProtocol = ipProtocol;
        this.fromPort = fromPort;
        this.toPort = toPort;
        this.cidrIp = cidrIp;
        this.pairs = pairs;
    }

    public String getIpProtocol() {
        return ipProtocol;
    }

    public int getFromPort() {
        return fromPort;
    }

    public int getToPort() {
        return toPort;
    }

    public String getCidrIp() {
        return cidrIp;
    }

    public List<EC2UserGroupPair> getPairs() {
        return pairs;
    }

    /**
     * A source group of a rule.
     */
    public static class EC2UserGroupPair {

        private String user;

        private String group;

        /**
         * @param user the owner id of the group
         * @param group the group name
         */
        public EC2UserGroupPair(String user, String group) {
            this.user = user;
            this.group = group;
        }

        public String getUser() {
            return user;
        }

        public String getGroup() {
            return group;
        }
    }
}
