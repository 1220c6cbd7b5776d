/*
 * Holds one instance's fields as plain values set one at a time, plus a list of group models that
 * the instance content provider shows as the instance's children in a tree.
 */
package jp.co.evnotec.aws.ui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance, with its security groups below it.
 */
public class InstanceModel {

    private String instanceId;

    private String imageId;

    /**
     * A plain int, so it reads 0 until setInstanceState is called, and no range is checked here.
     */
    private int instanceState;

    private String dnsName;

    private String privateDnsName;

    private String key;

    private String type;

    private String launchTime;

    private String reason;

    private String zone;

    /**
     * Created with the object, so getGroups never returns null, and an instance with no added
     * groups shows no children.
     */
    private List<GroupModel> groups = new ArrayList<GroupModel>();

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public int getInstanceState() {
        return instanceState;
    }

    public void setInstanceState(int instanceState) {
        this.instanceState = instanceState;
    }

    public String getDnsName() {
        return dnsName;
    }

    public void setDnsName(String dnsName) {
        this.dnsName = dnsName;
    }

    public String getPrivateDnsName() {
        return privateDnsName;
    }

    public void setPrivateDnsName(String privateDnsName) {
        this.privateDnsName = privateDnsName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(String launchTime) {
        this.launchTime = launchTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Appends without a duplicate check, so adding the same group twice lists it twice.
     */
    public void addGroup(GroupModel group) {
        groups.add(group);
    }

    /**
     * Returns the live list itself, so changes made through it alter this instance's groups.
     */
    public List<GroupModel> getGroups() {
        return groups;
    }
}
