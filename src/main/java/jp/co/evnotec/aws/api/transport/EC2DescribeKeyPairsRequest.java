package jp.co.evnotec.aws.api.transport;

/**
 * DescribeKeyPairs: all key pairs.
 */
public class EC2DescribeKeyPairsRequest {
}
