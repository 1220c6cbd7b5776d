/*
 * Network rule whose source is another security group, named by group name and owner id; the
 * security group that owns the rule is passed up to NetworkRule.
 */
package jp.co.evnotec.aws.ui.model;

/**
 * A rule whose source is security groups.
 */
public class GroupRule extends NetworkRule {

    private String sourceSecurityGroupName;

    /**
     * Together, the name and owner id match EC2Permission.EC2UserGroupPair and the source fields
     * of EC2RevokeSecurityGroupIngressRequest.
     */
    private String sourceSecurityGroupOwnerId;

    /**
     * @param parent the group of the rule
     */
    public GroupRule(SecurityGroupModel parent) {
        super(parent);
    }

    public String getSourceSecurityGroupName() {
        return sourceSecurityGroupName;
    }

    public void setSourceSecurityGroupName(String sourceSecurityGroupName) {
        this.sourceSecurityGroupName = sourceSecurityGroupName;
    }

    public String getSourceSecurityGroupOwnerId() {
        return sourceSecurityGroupOwnerId;
    }

    public void setSourceSecurityGroupOwnerId(String sourceSecurityGroupOwnerId) {
        this.sourceSecurityGroupOwnerId = sourceSecurityGroupOwnerId;
    }
}
