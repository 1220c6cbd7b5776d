package jp.co.evnotec.aws.ui.model;

/**
 * A rule whose source is an IP range.
 */
public class IPRangeRule extends NetworkRule {

    private String cidrIp;

    /**
     * @param parent the group of the rule
     */
    public IPRangeRule(SecurityGroupModel parent) {
        super(parent);
    }

    public String getCidrIp() {
        return cidrIp;
    }

    public void setCidrIp(String cidrIp) {
        this.cidrIp = cidrIp;
    }
}
