/*
 * Mutable table row for one Elastic IP, holding the same two values as EC2Address: the address and
 * the bound instance id.
 */
package jp.co.evnotec.aws.ui.model;

/**
 * An Elastic IP address row.
 */
public class ElasticIPModel {

    private String ip;

    private String instanceId;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }
}
