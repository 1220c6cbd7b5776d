package jp.co.evnotec.aws.api.transport;

/**
 * DescribeAvailabilityZones: all zones.
 */
public class EC2DescribeAvailabilityZonesRequest {
}
