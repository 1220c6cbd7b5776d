package jp.co.evnotec.aws.api.transport;

import java.util.List;

/**
 * DescribeVolumes.
 */
public class EC2DescribeVolumesRequest {

    private List<String> volumeIds;

    /**
     * Creates an empty request.
     */
    public EC2DescribeVolumesRequest() {
    }

    /**
     * @param volumeIds the ids; null or empty means all
     */
    public EC2DescribeVolumesRequest(List<String> volumeIds) {
        this.volumeIds = volumeIds;
    }

    public List<String> getVolumeIds() {
        return volumeIds;
    }
}
