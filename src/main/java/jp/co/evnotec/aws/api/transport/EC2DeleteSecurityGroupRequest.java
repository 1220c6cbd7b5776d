/*
 * Names, by group name rather than by id, the security group that deleteSecurityGroup removes.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * DeleteSecurityGroup.
 */
public class EC2DeleteSecurityGroupRequest {

    private String groupName;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
