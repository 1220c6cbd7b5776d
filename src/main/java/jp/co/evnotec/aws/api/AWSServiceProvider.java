package jp.co.evnotec.aws.api;

import jp.co.evnotec.aws.AmazonEC2Client;

/**
 * The AWS client implementations that the plug-in holds.
 */
public class AWSServiceProvider {

    private static final AWSServiceProvider INSTANCE = new AWSServiceProvider();

    private AWSServiceProvider() {
    }

    /**
     * @return the single instance
     */
    public static AWSServiceProvider getInstance() {
        return INSTANCE;
    }

    /**
     * @return the EC2 client実装の {表示名, クラス名} 一覧
     */
    public String[][] getEC2Instances() {
        return new String[][] {
            {"Amazon EC2 (AWS SDK for Java)", AmazonEC2Client.class.getName()}};
    }
}
