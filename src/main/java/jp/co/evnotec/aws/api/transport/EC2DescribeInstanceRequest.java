package jp.co.evnotec.aws.api.transport;

/**
 * DescribeInstances: all instances.
 */
public class EC2DescribeInstanceRequest {
}
