package jp.co.evnotec.aws.api.transport;

/**
 * DescribeAddresses: all addresses.
 */
public class EC2DescribeAddressRequest {
}
