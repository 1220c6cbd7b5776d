/*
 * Holds the name and description for createSecurityGroup; later requests such as
 * EC2AuthorizeRequest and EC2DeleteSecurityGroupRequest refer to the group by this name.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * CreateSecurityGroup.
 */
public class EC2CreateSecurityGroupRequest {

    private String name;

    private String description;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
