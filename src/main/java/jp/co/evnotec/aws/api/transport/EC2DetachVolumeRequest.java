/*
 * Only the volume id is sent to detachVolume; no instance or device is named.
 */
package jp.co.evnotec.aws.api.transport;

/**
 * DetachVolume.
 */
public class EC2DetachVolumeRequest {

    private String volumeId;

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public String getVolumeId() {
        return volumeId;
    }
}
