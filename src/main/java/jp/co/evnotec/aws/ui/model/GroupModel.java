package jp.co.evnotec.aws.ui.model;

/**
 * A security group of an instance.
 */
public class GroupModel {

    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
