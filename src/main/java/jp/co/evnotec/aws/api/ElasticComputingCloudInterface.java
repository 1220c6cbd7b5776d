/*
 * Declares each EC2 operation of the plug-in as one method: the caller fills a request object from
 * the transport package, passes it in, and gets either nothing or transport result objects back,
 * with every failure reported as CoreException. EC2ServiceProvider.getEC2 supplies the
 * implementation, which it builds by reflection from a class name through a constructor taking the
 * access key, the secret key and the service URL, then keeps and reuses. The interface holds no
 * state, so any order between calls, such as allocating an address before associating it, is left
 * to the caller.
 */
package jp.co.evnotec.aws.api;

import java.util.List;

import jp.co.evnotec.aws.api.transport.EC2Address;
import jp.co.evnotec.aws.api.transport.EC2AssociateRequest;
import jp.co.evnotec.aws.api.transport.EC2AttachVolumeRequest;
import jp.co.evnotec.aws.api.transport.EC2AuthorizeRequest;
import jp.co.evnotec.aws.api.transport.EC2AvailabilityZone;
import jp.co.evnotec.aws.api.transport.EC2CreateKeyPairRequest;
import jp.co.evnotec.aws.api.transport.EC2CreateSecurityGroupRequest;
import jp.co.evnotec.aws.api.transport.EC2CreateSnapshotRequest;
import jp.co.evnotec.aws.api.transport.EC2CreateVolumeRequest;
import jp.co.evnotec.aws.api.transport.EC2DeleteSecurityGroupRequest;
import jp.co.evnotec.aws.api.transport.EC2DeleteSnapshotRequest;
import jp.co.evnotec.aws.api.transport.EC2DeleteVolumeRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeAddressRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeAvailabilityZonesRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeImagesRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeInstanceRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeKeyPairsRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeSecurityGroupRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeSnapshotRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeVolumesRequest;
import jp.co.evnotec.aws.api.transport.EC2DetachVolumeRequest;
import jp.co.evnotec.aws.api.transport.EC2DisassociateAddressRequest;
import jp.co.evnotec.aws.api.transport.EC2Image;
import jp.co.evnotec.aws.api.transport.EC2Instance;
import jp.co.evnotec.aws.api.transport.EC2KeyPair;
import jp.co.evnotec.aws.api.transport.EC2RebootInstancesRequest;
import jp.co.evnotec.aws.api.transport.EC2ReleaseAddressRequest;
import jp.co.evnotec.aws.api.transport.EC2RevokeSecurityGroupIngressRequest;
import jp.co.evnotec.aws.api.transport.EC2RunInstanceRequest;
import jp.co.evnotec.aws.api.transport.EC2SecurityGroup;
import jp.co.evnotec.aws.api.transport.EC2Snapshot;
import jp.co.evnotec.aws.api.transport.EC2TerminateInstancesRequest;
import jp.co.evnotec.aws.api.transport.EC2Volume;
import jp.co.evnotec.aws.core.CoreException;

/**
 * The EC2 calls of the plug-in. A null request asks for all.
 */
public interface ElasticComputingCloudInterface {

    /**
     * Takes no request; the address in the returned EC2Address is the value that
     * EC2AssociateRequest, EC2DisassociateAddressRequest and EC2ReleaseAddressRequest take as
     * publicIp.
     */
    EC2Address allocateAddress() throws CoreException;

    void associateAddress(EC2AssociateRequest request) throws CoreException;

    void attachVolume(EC2AttachVolumeRequest request) throws CoreException;

    void authorizeSecurityGroup(EC2AuthorizeRequest request) throws CoreException;

    /**
     * Unlike the other create calls, this one returns its result, so the caller gets the new key
     * pair directly rather than through a later describe call.
     */
    EC2KeyPair createKeyPair(EC2CreateKeyPairRequest request) throws CoreException;

    /**
     * createSecurityGroup, createSnapshot and createVolume return nothing, so a new group,
     * snapshot or volume becomes visible only through the matching describe call.
     */
    void createSecurityGroup(EC2CreateSecurityGroupRequest request) throws CoreException;

    void createSnapshot(EC2CreateSnapshotRequest request) throws CoreException;

    void createVolume(EC2CreateVolumeRequest request) throws CoreException;

    /**
     * Takes an EC2KeyPair rather than a request object, so a pair returned by describeKeyPairs or
     * createKeyPair can be passed straight back.
     */
    void deleteKeyPair(EC2KeyPair keyPair) throws CoreException;

    void deleteSecurityGroup(EC2DeleteSecurityGroupRequest request) throws CoreException;

    void deleteSnapshot(EC2DeleteSnapshotRequest request) throws CoreException;

    void deleteVolume(EC2DeleteVolumeRequest request) throws CoreException;

    List<EC2Address> describeAddress(EC2DescribeAddressRequest request) throws CoreException;

    List<EC2AvailabilityZone> describeAvailabilityZones(EC2DescribeAvailabilityZonesRequest request)
        throws CoreException;

    List<EC2Image> describeImages(EC2DescribeImagesRequest request) throws CoreException;

    /**
     * Each returned EC2Instance carries its security groups as EC2SecurityGroup objects, the same
     * type that describeSecurityGroups returns.
     */
    List<EC2Instance> describeInstance(EC2DescribeInstanceRequest request) throws CoreException;

    List<EC2KeyPair> describeKeyPairs(EC2DescribeKeyPairsRequest request) throws CoreException;

    List<EC2SecurityGroup> describeSecurityGroups(EC2DescribeSecurityGroupRequest request)
        throws CoreException;

    List<EC2Snapshot> describeSnapshot(EC2DescribeSnapshotRequest request) throws CoreException;

    List<EC2Volume> describeVolumes(EC2DescribeVolumesRequest request) throws CoreException;

    void detachVolume(EC2DetachVolumeRequest request) throws CoreException;

    void disassociateAddress(EC2DisassociateAddressRequest request) throws CoreException;

    void rebootInstances(EC2RebootInstancesRequest request) throws CoreException;

    void releaseAddress(EC2ReleaseAddressRequest request) throws CoreException;

    void revokeSecurityGroupIngress(EC2RevokeSecurityGroupIngressRequest request)
        throws CoreException;

    /**
     * Returns nothing, so the launched instances are seen only through describeInstance.
     */
    void runInstances(EC2RunInstanceRequest request) throws CoreException;

    /**
     * The request collects instance ids one at a time through addInstanceId before this call.
     */
    void terminateInstances(EC2TerminateInstancesRequest request) throws CoreException;
}
