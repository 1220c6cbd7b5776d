package jp.co.evnotec.aws.api.transport;

/**
 * DescribeSecurityGroups: all groups.
 */
public class EC2DescribeSecurityGroupRequest {
}
