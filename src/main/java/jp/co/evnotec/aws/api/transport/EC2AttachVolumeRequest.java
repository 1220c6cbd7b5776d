/*
 * Carries the volume id, instance id and device name for attachVolume, each a string that stays
 * null until its setter runs.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * AttachVolume.
 */
public class EC2AttachVolumeRequest {

    private String volumeId;

    private String instanceId;

    /**
     * The device name under which the instance sees the attached volume.
     */
    private String device;

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDevice() {
        return device;
    }
}
