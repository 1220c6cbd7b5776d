/*
 * Adapts the plug-in's EC2 interface to the AWS SDK for Java. Each method copies fields from a
 * transport request into an SDK request, makes one call on the SDK client built by the
 * constructor, and copies the parts of the reply it needs into transport objects. The constructor
 * sets the credentials and optional endpoint that every later call uses. Each
 * AmazonClientException is turned into a CoreException by error, so callers handle one exception
 * type. The describe methods build a new list on each call and keep no state between calls besides
 * the SDK client.
 */
package jp.co.evnotec.aws;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2Address;
import jp.co.evnotec.aws.api.transport.EC2AssociateRequest;
import jp.co.evnotec.aws.api.transport.EC2AttachVolumeRequest;
import jp.co.evnotec.aws.api.transport.EC2Attachment;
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
import jp.co.evnotec.aws.api.transport.EC2Permission;
import jp.co.evnotec.aws.api.transport.EC2RebootInstancesRequest;
import jp.co.evnotec.aws.api.transport.EC2ReleaseAddressRequest;
import jp.co.evnotec.aws.api.transport.EC2RevokeSecurityGroupIngressRequest;
import jp.co.evnotec.aws.api.transport.EC2RunInstanceRequest;
import jp.co.evnotec.aws.api.transport.EC2SecurityGroup;
import jp.co.evnotec.aws.api.transport.EC2Snapshot;
import jp.co.evnotec.aws.api.transport.EC2TerminateInstancesRequest;
import jp.co.evnotec.aws.api.transport.EC2Volume;
import jp.co.evnotec.aws.core.CoreException;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.ec2.AmazonEC2;
import com.amazonaws.services.ec2.model.Address;
import com.amazonaws.services.ec2.model.AllocateAddressRequest;
import com.amazonaws.services.ec2.model.AssociateAddressRequest;
import com.amazonaws.services.ec2.model.AttachVolumeRequest;
import com.amazonaws.services.ec2.model.AuthorizeSecurityGroupIngressRequest;
import com.amazonaws.services.ec2.model.AvailabilityZone;
import com.amazonaws.services.ec2.model.CreateKeyPairRequest;
import com.amazonaws.services.ec2.model.CreateSecurityGroupRequest;
import com.amazonaws.services.ec2.model.CreateSnapshotRequest;
import com.amazonaws.services.ec2.model.CreateVolumeRequest;
import com.amazonaws.services.ec2.model.DeleteKeyPairRequest;
import com.amazonaws.services.ec2.model.DeleteSecurityGroupRequest;
import com.amazonaws.services.ec2.model.DeleteSnapshotRequest;
import com.amazonaws.services.ec2.model.DeleteVolumeRequest;
import com.amazonaws.services.ec2.model.DescribeAddressesRequest;
import com.amazonaws.services.ec2.model.DescribeAvailabilityZonesRequest;
import com.amazonaws.services.ec2.model.DescribeImagesRequest;
import com.amazonaws.services.ec2.model.DescribeInstancesRequest;
import com.amazonaws.services.ec2.model.DescribeKeyPairsRequest;
import com.amazonaws.services.ec2.model.DescribeSecurityGroupsRequest;
import com.amazonaws.services.ec2.model.DescribeSnapshotsRequest;
import com.amazonaws.services.ec2.model.DescribeVolumesRequest;
import com.amazonaws.services.ec2.model.DetachVolumeRequest;
import com.amazonaws.services.ec2.model.DisassociateAddressRequest;
import com.amazonaws.services.ec2.model.GroupIdentifier;
import com.amazonaws.services.ec2.model.Image;
import com.amazonaws.services.ec2.model.Instance;
import com.amazonaws.services.ec2.model.IpPermission;
import com.amazonaws.services.ec2.model.IpRange;
import com.amazonaws.services.ec2.model.KeyPair;
import com.amazonaws.services.ec2.model.KeyPairInfo;
import com.amazonaws.services.ec2.model.Placement;
import com.amazonaws.services.ec2.model.RebootInstancesRequest;
import com.amazonaws.services.ec2.model.ReleaseAddressRequest;
import com.amazonaws.services.ec2.model.Reservation;
import com.amazonaws.services.ec2.model.RevokeSecurityGroupIngressRequest;
import com.amazonaws.services.ec2.model.RunInstancesRequest;
import com.amazonaws.services.ec2.model.SecurityGroup;
import com.amazonaws.services.ec2.model.Snapshot;
import com.amazonaws.services.ec2.model.TerminateInstancesRequest;
import com.amazonaws.services.ec2.model.UserIdGroupPair;
import com.amazonaws.services.ec2.model.Volume;
import com.amazonaws.services.ec2.model.VolumeAttachment;

/**
 * The EC2 client on the AWS SDK for Java.
 */
public class AmazonEC2Client implements ElasticComputingCloudInterface {

    /** The SDK client. */
    private final AmazonEC2 ec2;

    /**
     * @param accessKey the access key
     * @param secretKey the secret key
     * @param serviceUrl the service URL; empty for the SDK's own EC2 endpoint
     */
    @SuppressWarnings("deprecation")
    public AmazonEC2Client(String accessKey, String secretKey, String serviceUrl) {
        // This SDK constructor is deprecated, which the annotation above silences. The client made
        // here serves every call on this object.
        ec2 = new com.amazonaws.services.ec2.AmazonEC2Client(
            new BasicAWSCredentials(accessKey, secretKey));
        // A null or empty URL keeps the SDK's default EC2 endpoint. Any other value replaces it,
        // for example with a regional endpoint.
        if (serviceUrl != null && !serviceUrl.isEmpty()) {
            ec2.setEndpoint(serviceUrl);
        }
    }

    /**
     * Turns a failed call into a CoreException with the service's message.
     */
    private static CoreException error(AmazonClientException e) {
        // Service errors yield the bare message from EC2 through getErrorMessage, without the
        // status code and request id that getMessage appends. Client-side failures, such as a
        // network error, only have getMessage. In both cases the original exception stays attached
        // as the cause.
        if (e instanceof AmazonServiceException) {
            return new CoreException(((AmazonServiceException) e).getErrorMessage(), e);
        }
        return new CoreException(e.getMessage(), e);
    }

    /**
     * Allocates a new Elastic IP. The instance id is null because a freshly allocated address is
     * not yet bound to anything.
     */
    @Override
    public EC2Address allocateAddress() throws CoreException {
        try {
            return new EC2Address(
                ec2.allocateAddress(new AllocateAddressRequest()).getPublicIp(), null);
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Binds the public IP to the instance. The SDK constructor takes the instance id first and the
     * IP second, so this argument order matters.
     */
    @Override
    public void associateAddress(EC2AssociateRequest request) throws CoreException {
        try {
            ec2.associateAddress(new AssociateAddressRequest(
                request.getInstanceId(), request.getPublicIp()));
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Attaches the volume at the given device name. The SDK constructor order is volume id,
     * instance id, then device.
     */
    @Override
    public void attachVolume(EC2AttachVolumeRequest request) throws CoreException {
        try {
            ec2.attachVolume(new AttachVolumeRequest(request.getVolumeId(),
                request.getInstanceId(), request.getDevice()));
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Opens one ingress rule on the group named in the request: a single protocol and port range
     * for a single IPv4 CIDR. This method only adds IP-range rules, never source-group rules.
     */
    @Override
    public void authorizeSecurityGroup(EC2AuthorizeRequest request) throws CoreException {
        try {
            ec2.authorizeSecurityGroupIngress(new AuthorizeSecurityGroupIngressRequest()
                .withGroupName(request.getGroupName())
                .withIpPermissions(new IpPermission()
                    .withIpProtocol(request.getIpProtocol())
                    .withFromPort(request.getFromPort())
                    .withToPort(request.getToPort())
                    .withIpv4Ranges(new IpRange().withCidrIp(request.getCidrIp()))));
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Creates the key pair and returns it with its private key material. This reply is the only
     * place the material appears; describeKeyPairs returns the same key with null material.
     */
    @Override
    public EC2KeyPair createKeyPair(EC2CreateKeyPairRequest request) throws CoreException {
        try {
            KeyPair key = ec2.createKeyPair(
                new CreateKeyPairRequest(request.getKeyName())).getKeyPair();
            return new EC2KeyPair(key.getKeyName(), key.getKeyFingerprint(),
                key.getKeyMaterial());
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Creates a security group from its name and description. Nothing is returned, so a caller
     * that needs the new group must list groups again with describeSecurityGroups.
     */
    @Override
    public void createSecurityGroup(EC2CreateSecurityGroupRequest request)
        throws CoreException {
        try {
            ec2.createSecurityGroup(new CreateSecurityGroupRequest(
                request.getName(), request.getDescription()));
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Starts a snapshot of the volume and returns without waiting for it to finish. Its progress
     * shows up later in describeSnapshot.
     */
    @Override
    public void createSnapshot(EC2CreateSnapshotRequest request) throws CoreException {
        try {
            ec2.createSnapshot(new CreateSnapshotRequest().withVolumeId(request.getVolumeId()));
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Creates a volume in the given zone, optionally from the given snapshot.
     */
    @Override
    public void createVolume(EC2CreateVolumeRequest request) throws CoreException {
        try {
            CreateVolumeRequest create = new CreateVolumeRequest()
                .withAvailabilityZone(request.getAvailabilityZone())
                .withSnapshotId(request.getSnapshotId());
            // Only a non-null size is set, so a null size leaves Size out of the SDK request
            // entirely.
            if (request.getSize() != null) {
                create.setSize(Integer.valueOf(request.getSize()));
            }
            ec2.createVolume(create);
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Deletes by key name only. The fingerprint and material of the passed key pair are not read.
     */
    @Override
    public void deleteKeyPair(EC2KeyPair keyPair) throws CoreException {
        try {
            ec2.deleteKeyPair(new DeleteKeyPairRequest(keyPair.getKeyName()));
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Deletes the security group identified by its name.
     */
    @Override
    public void deleteSecurityGroup(EC2DeleteSecurityGroupRequest request)
        throws CoreException {
        try {
            ec2.deleteSecurityGroup(new DeleteSecurityGroupRequest(request.getGroupName()));
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Deletes the snapshot identified by its id.
     */
    @Override
    public void deleteSnapshot(EC2DeleteSnapshotRequest request) throws CoreException {
        try {
            ec2.deleteSnapshot(new DeleteSnapshotRequest(request.getSnapshotId()));
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Deletes the volume identified by its id.
     */
    @Override
    public void deleteVolume(EC2DeleteVolumeRequest request) throws CoreException {
        try {
            ec2.deleteVolume(new DeleteVolumeRequest(request.getVolumeId()));
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * The request is not read, so every address EC2 reports for the account is listed. Each entry
     * holds its public IP and the instance id EC2 reports for it.
     */
    @Override
    public List<EC2Address> describeAddress(EC2DescribeAddressRequest request)
        throws CoreException {
        try {
            List<EC2Address> result = new ArrayList<EC2Address>();
            for (Address address : ec2.describeAddresses(new DescribeAddressesRequest())
                .getAddresses()) {
                result.add(new EC2Address(address.getPublicIp(), address.getInstanceId()));
            }
            return result;
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * The request is not read, so all zones are listed, keeping only each zone's name.
     */
    @Override
    public List<EC2AvailabilityZone> describeAvailabilityZones(
        EC2DescribeAvailabilityZonesRequest request) throws CoreException {
        try {
            List<EC2AvailabilityZone> result = new ArrayList<EC2AvailabilityZone>();
            for (AvailabilityZone zone : ec2.describeAvailabilityZones(
                new DescribeAvailabilityZonesRequest()).getAvailabilityZones()) {
                result.add(new EC2AvailabilityZone(zone.getZoneName()));
            }
            return result;
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * The request is not read and no filter is set, so the list holds everything EC2 returns for
     * an unfiltered DescribeImages call, which can be large. Each image keeps the eight fields
     * passed to the EC2Image constructor, in that order.
     */
    @Override
    public List<EC2Image> describeImages(EC2DescribeImagesRequest request)
        throws CoreException {
        try {
            List<EC2Image> result = new ArrayList<EC2Image>();
            for (Image image : ec2.describeImages(new DescribeImagesRequest()).getImages()) {
                result.add(new EC2Image(image.getImageId(), image.getImageLocation(),
                    image.getOwnerId(), image.getKernelId(), image.getRamdiskId(),
                    image.getImageType(), image.getArchitecture(), image.getPlatform()));
            }
            return result;
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Flattens EC2's reservations into one flat list of instances. The request is not read.
     */
    @Override
    public List<EC2Instance> describeInstance(EC2DescribeInstanceRequest request)
        throws CoreException {
        try {
            List<EC2Instance> result = new ArrayList<EC2Instance>();
            for (Reservation reservation : ec2.describeInstances(
                new DescribeInstancesRequest()).getReservations()) {
                for (Instance instance : reservation.getInstances()) {
                    // An instance only reports the names of its groups. Each group therefore gets
                    // a null owner, a null description and an empty rule list;
                    // describeSecurityGroups returns the full groups.
                    List<EC2SecurityGroup> groups = new ArrayList<EC2SecurityGroup>();
                    for (GroupIdentifier group : instance.getSecurityGroups()) {
                        groups.add(new EC2SecurityGroup(group.getGroupName(), null, null,
                            new ArrayList<EC2Permission>()));
                    }
                    // The state is passed as EC2's numeric state code rather than its name, and
                    // the zone comes from the instance's placement.
                    result.add(new EC2Instance(instance.getInstanceId(),
                        instance.getImageId(), instance.getState().getCode(),
                        instance.getPublicDnsName(), instance.getPrivateDnsName(),
                        instance.getKeyName(), instance.getInstanceType(),
                        instance.getLaunchTime(), instance.getStateTransitionReason(),
                        instance.getPlacement().getAvailabilityZone(), groups));
                }
            }
            return result;
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Lists key names and fingerprints. EC2 does not return private key material after creation,
     * so the material is null in every entry.
     */
    @Override
    public List<EC2KeyPair> describeKeyPairs(EC2DescribeKeyPairsRequest request)
        throws CoreException {
        try {
            List<EC2KeyPair> result = new ArrayList<EC2KeyPair>();
            for (KeyPairInfo key : ec2.describeKeyPairs(new DescribeKeyPairsRequest())
                .getKeyPairs()) {
                result.add(new EC2KeyPair(key.getKeyName(), key.getKeyFingerprint(), null));
            }
            return result;
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * The request is not read, so every group EC2 reports is listed with its owner, description
     * and flattened rules.
     */
    @Override
    public List<EC2SecurityGroup> describeSecurityGroups(
        EC2DescribeSecurityGroupRequest request) throws CoreException {
        try {
            List<EC2SecurityGroup> result = new ArrayList<EC2SecurityGroup>();
            for (SecurityGroup group : ec2.describeSecurityGroups(
                new DescribeSecurityGroupsRequest()).getSecurityGroups()) {
                // one rule per IP range, and one for the source groups
                List<EC2Permission> permissions = new ArrayList<EC2Permission>();
                for (IpPermission permission : group.getIpPermissions()) {
                    // EC2 can omit ports, for example on a rule that covers all protocols. A
                    // missing port becomes -1 here because EC2Permission holds plain ints.
                    int from = permission.getFromPort() == null ? -1 : permission.getFromPort();
                    int to = permission.getToPort() == null ? -1 : permission.getToPort();
                    for (IpRange range : permission.getIpv4Ranges()) {
                        permissions.add(new EC2Permission(permission.getIpProtocol(), from, to,
                            range.getCidrIp(), new ArrayList<EC2Permission.EC2UserGroupPair>()));
                    }
                    List<EC2Permission.EC2UserGroupPair> pairs
                        = new ArrayList<EC2Permission.EC2UserGroupPair>();
                    for (UserIdGroupPair pair : permission.getUserIdGroupPairs()) {
                        pairs.add(new EC2Permission.EC2UserGroupPair(pair.getUserId(),
                            pair.getGroupName()));
                    }
                    // The source-group entry is added only when pairs exist, so a rule with IP
                    // ranges alone produces no extra entry with an empty pair list.
                    if (!pairs.isEmpty()) {
                        permissions.add(new EC2Permission(permission.getIpProtocol(), from, to,
                            null, pairs));
                    }
                }
                result.add(new EC2SecurityGroup(group.getGroupName(), group.getOwnerId(),
                    group.getDescription(), permissions));
            }
            return result;
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Lists snapshots with their state, progress text, source volume and volume size.
     */
    @Override
    public List<EC2Snapshot> describeSnapshot(EC2DescribeSnapshotRequest request)
        throws CoreException {
        try {
            DescribeSnapshotsRequest describe = new DescribeSnapshotsRequest();
            // A null request or a null id list asks for every snapshot; otherwise only the given
            // ids are requested.
            if (request != null && request.getSnapshotIds() != null) {
                describe.setSnapshotIds(request.getSnapshotIds());
            }
            List<EC2Snapshot> result = new ArrayList<EC2Snapshot>();
            for (Snapshot snapshot : ec2.describeSnapshots(describe).getSnapshots()) {
                // The SDK gives the volume size as an Integer, so String.valueOf yields its
                // decimal text, or "null" when EC2 omits the size.
                result.add(new EC2Snapshot(snapshot.getSnapshotId(), snapshot.getState(),
                    snapshot.getProgress(), snapshot.getVolumeId(),
                    String.valueOf(snapshot.getVolumeSize())));
            }
            return result;
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Lists volumes with their attachments: either the given ids or, for a null request or null id
     * list, every volume.
     */
    @Override
    public List<EC2Volume> describeVolumes(EC2DescribeVolumesRequest request)
        throws CoreException {
        try {
            DescribeVolumesRequest describe = new DescribeVolumesRequest();
            if (request != null && request.getVolumeIds() != null) {
                describe.setVolumeIds(request.getVolumeIds());
            }
            // The formatter is created per call because SimpleDateFormat is not thread-safe, and a
            // local instance is never shared. It writes the time in the JVM's default time zone,
            // with milliseconds and the zone's short name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS z");
            List<EC2Volume> result = new ArrayList<EC2Volume>();
            for (Volume volume : ec2.describeVolumes(describe).getVolumes()) {
                List<EC2Attachment> attachments = new ArrayList<EC2Attachment>();
                // Each attachment keeps only the instance id and the device; the attachment state
                // is dropped.
                for (VolumeAttachment attachment : volume.getAttachments()) {
                    attachments.add(new EC2Attachment(attachment.getInstanceId(),
                        attachment.getDevice()));
                }
                // Size and creation time become text here: the size through String.valueOf, and
                // the time through the formatter above.
                result.add(new EC2Volume(volume.getVolumeId(), volume.getState(),
                    String.valueOf(volume.getSize()), volume.getSnapshotId(),
                    sdf.format(volume.getCreateTime()), volume.getAvailabilityZone(),
                    attachments));
            }
            return result;
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Detaches the volume; only the volume id is sent to EC2.
     */
    @Override
    public void detachVolume(EC2DetachVolumeRequest request) throws CoreException {
        try {
            ec2.detachVolume(new DetachVolumeRequest(request.getVolumeId()));
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Unbinds the public IP from whichever instance holds it; only the IP is sent.
     */
    @Override
    public void disassociateAddress(EC2DisassociateAddressRequest request)
        throws CoreException {
        try {
            ec2.disassociateAddress(new DisassociateAddressRequest(request.getPublicIp()));
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Reboots every instance in the request's id list in a single call.
     */
    @Override
    public void rebootInstances(EC2RebootInstancesRequest request) throws CoreException {
        try {
            ec2.rebootInstances(new RebootInstancesRequest(request.getInstanceIds()));
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Releases the Elastic IP identified by its public address.
     */
    @Override
    public void releaseAddress(EC2ReleaseAddressRequest request) throws CoreException {
        try {
            ec2.releaseAddress(new ReleaseAddressRequest(request.getPublicIp()));
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Revokes one ingress rule from the named group. EC2 removes a rule only when protocol, ports
     * and source match an existing rule.
     */
    @Override
    public void revokeSecurityGroupIngress(EC2RevokeSecurityGroupIngressRequest request)
        throws CoreException {
        try {
            IpPermission permission = new IpPermission()
                .withIpProtocol(request.getIpProtocol())
                .withFromPort(request.getFromPort())
                .withToPort(request.getToPort());
            // An IP range is added only when a CIDR is given, so a pure source-group rule carries
            // no range.
            if (request.getCidrIp() != null) {
                permission.withIpv4Ranges(new IpRange().withCidrIp(request.getCidrIp()));
            }
            if (request.getSourceSecurityGroup() != null) {
                // a group rule holds its source groups and their owners comma separated
                String[] groups = request.getSourceSecurityGroup().split(",");
                // Groups and owners are paired by position: groups a,b with owners 111,222 give
                // the pairs (a,111) and (b,222). The owner list therefore needs at least as many
                // entries as the group list. Both lists are used as written, with no trimming
                // around the commas.
                String[] users = request.getSourceSecurityGroupOwnerId().split(",");
                for (int i = 0; i < groups.length; i++) {
                    permission.withUserIdGroupPairs(new UserIdGroupPair()
                        .withGroupName(groups[i]).withUserId(users[i]));
                }
            }
            ec2.revokeSecurityGroupIngress(new RevokeSecurityGroupIngressRequest()
                .withGroupName(request.getGroupName()).withIpPermissions(permission));
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Launches between minCount and maxCount instances of the image. EC2 fails the whole call if
     * it cannot start at least minCount.
     */
    @Override
    public void runInstances(EC2RunInstanceRequest request) throws CoreException {
        try {
            // Kernel, ramdisk, type, key, additional info, zone and the value from getGroupId are
            // copied straight into the SDK request. The zone goes into a Placement that sets
            // nothing else.
            RunInstancesRequest run = new RunInstancesRequest(request.getImageId(),
                request.getMinCount(), request.getMaxCount())
                .withKernelId(request.getKernelId())
                .withRamdiskId(request.getRamdiskId())
                .withInstanceType(request.getInstanceType())
                .withKeyName(request.getKeyName())
                .withAdditionalInfo(request.getAdditionalInfo())
                .withPlacement(new Placement(request.getAvailabilityZone()))
                .withSecurityGroups(request.getGroupId());
            ec2.runInstances(run);
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }

    /**
     * Terminates every instance in the request's id list in a single call.
     */
    @Override
    public void terminateInstances(EC2TerminateInstancesRequest request)
        throws CoreException {
        try {
            ec2.terminateInstances(new TerminateInstancesRequest(request.getInstanceIds()));
        } catch (AmazonClientException e) {
            throw error(e);
        }
    }
}
