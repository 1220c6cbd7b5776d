/*
 * Gathers instance ids one at a time through addInstanceId; the list starts empty rather than
 * null, so getInstanceIds never returns null.
 */
package jp.co.evnotec.aws.api.transport;

import java.util.ArrayList;
import java.util.List;

/**
 * TerminateInstances.
 */
public class EC2TerminateInstancesRequest {

    private List<String> instanceIds = new ArrayList<String>();

    public void addInstanceId(String instanceId) {
        instanceIds.add(instanceId);
    }

    public List<String> getInstanceIds() {
        return instanceIds;
    }
}
