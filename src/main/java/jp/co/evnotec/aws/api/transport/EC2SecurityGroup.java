/*
 * Result of describeSecurityGroups: one group's name, owner, description and rules, set once
 * through the constructor.
 */
package jp.co.evnotec.aws.api.transport;

import java.util.List;

/**
 * A security group with its rules.
 */
public class EC2SecurityGroup {

    private String name;

    private String ownerId;

    private String description;

    /**
     * Each EC2Permission holds either an IP range or a list of source groups; the list is kept
     * exactly as it was passed in.
     */
    private List<EC2Permission> ipPermissions;

    /**
     * Creates the result as EC2 gives it.
     */
    public EC2SecurityGroup(String name, String ownerId, String description, List<EC2Permission> ipPermissions) {
        this.name = name;
        this.ownerId = ownerId;
        this.description = description;
        this.ipPermissions = ipPermissions;
    }

    public String getName() {
        return name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getDescription() {
        return description;
    }

    public List<EC2Permission> getIpPermissions() {
        return ipPermissions;
    }
}
