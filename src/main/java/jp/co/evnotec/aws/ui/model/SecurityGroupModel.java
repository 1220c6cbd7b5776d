/*
 * Holds a security group's name, owner, description and rule list, and the security group content
 * provider reads the rules as the group's children.
 */
package jp.co.evnotec.aws.ui.model;

import java.util.List;

/**
 * A security group, with its rules below it.
 */
public class SecurityGroupModel {

    private String name;

    private String ownerId;

    private String description;

    /**
     * Stays null until setRules is called, and getRules returns whatever list was passed in.
     */
    private List<NetworkRule> rules;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<NetworkRule> getRules() {
        return rules;
    }

    public void setRules(List<NetworkRule> rules) {
        this.rules = rules;
    }
}
