package jp.co.evnotec.aws.api.transport;

/**
 * DeleteVolume.
 */
public class EC2DeleteVolumeRequest {

    private String volumeId;

    /**
     * Creates an empty request.
     */
    public EC2DeleteVolumeRequest() {
    }

    /**
     * @param volumeId the id
     */
    public EC2DeleteVolumeRequest(String volumeId) {
        this.volumeId = volumeId;
    }

    public String getVolumeId() {
        return volumeId;
    }
}
