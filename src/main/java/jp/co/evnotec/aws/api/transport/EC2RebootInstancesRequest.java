package jp.co.evnotec.aws.api.transport;

import java.util.List;

/**
 * RebootInstances.
 */
public class EC2RebootInstancesRequest {

    private List<String> instanceIds;

    /**
     * Creates an empty request.
     */
    public EC2RebootInstancesRequest() {
    }

    /**
     * @param instanceIds the ids; null or empty means all
     */
    public EC2RebootInstancesRequest(List<String> instanceIds) {
        this.instanceIds = instanceIds;
    }

    public List<String> getInstanceIds() {
        return instanceIds;
    }
}
