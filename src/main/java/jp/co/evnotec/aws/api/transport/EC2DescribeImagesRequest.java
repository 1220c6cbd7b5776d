package jp.co.evnotec.aws.api.transport;

/**
 * DescribeImages: all images.
 */
public class EC2DescribeImagesRequest {
}
