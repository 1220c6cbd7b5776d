package jp.co.evnotec.aws.api.transport;

/**
 * An availability zone.
 */
public class EC2AvailabilityZone {

    private String zoneName;

    /**
     * Creates the result as EC2 gives it.
     */
    public EC2AvailabilityZone(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneName() {
        return zoneName;
    }
}
