/*
 * Result of describeInstance, one object per instance, built with all eleven values through the
 * constructor and read only through getters. Its groups list holds EC2SecurityGroup objects, which
 * ties each instance to the security group results.
 */
package jp.co.evnotec.aws.api.transport;

import java.util.Date;
import java.util.List;

/**
 * An instance; its state is the EC2 state code (0 pending, 16 running, 32 shutting-down, 48 terminated).
 */
public class EC2Instance {

    private String id;

    private String imageId;

    /**
     * Kept as the numeric code rather than a name, so a check for a running instance compares with
     * 16.
     */
    private int instanceState;

    private String dnsName;

    private String privateDnsName;

    private String keyName;

    private String instanceType;

    /**
     * The Date is stored and returned as the same object, so a caller that changes it also changes
     * this instance's launch time.
     */
    private Date launchTime;

    private String reason;

    private String zone;

    /**
     * The list is stored and returned as given, so changes made through either reference show in
     * both.
     */
    private List<EC2SecurityGroup> groups;

    /**
     * Creates the result as EC2 gives it.
     */
    public EC2Instance(String id, String imageId, int instanceState, String dnsName, String privateDnsName, String keyName, String instanceType, Date launchTime, String reason, String zone, List<EC2SecurityGroup> groups) {
        // Nine of the eleven parameters are Strings, so the order must match the declaration; for
        // example, dnsName comes before privateDnsName.
        this.id = id;
        this.imageId = imageId;
        this.instanceState = instanceState;
        this.dnsName = dnsName;
        this.privateDnsName = privateDnsName;
        this.keyName = keyName;
        this.instanceType = instanceType;
        this.launchTime = launchTime;
        this.reason = reason;
        this.zone = zone;
        this.groups = groups;
    }

    public String getId() {
        return id;
    }

    public String getImageId() {
        return imageId;
    }

    public int getInstanceState() {
        return instanceState;
    }

    public String getDnsName() {
        return dnsName;
    }

    public String getPrivateDnsName() {
        return privateDnsName;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getInstanceType() {
        return instanceType;
    }

    public Date getLaunchTime() {
        return launchTime;
    }

    public String getReason() {
        return reason;
    }

    public String getZone() {
        return zone;
    }

    public List<EC2SecurityGroup> getGroups() {
        return groups;
    }
}
