/*
 * Turns EC2 API results into UI model objects and sets them as input of the one viewer given at
 * construction. Each callback builds a fresh model list from the transport objects and replaces
 * the viewer's whole input. The jobs call these methods through Display.syncExec, so they run on
 * the display thread that owns the viewer. The instance and security group callbacks cast the
 * viewer to TreeViewer and carry the expanded state across the new input. The image callback also
 * links each machine image to the kernel and ramdisk images in the same result.
 */
package jp.co.evnotec.aws.ui.view;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.evnotec.aws.api.transport.EC2Address;
import jp.co.evnotec.aws.api.transport.EC2Image;
import jp.co.evnotec.aws.api.transport.EC2Instance;
import jp.co.evnotec.aws.api.transport.EC2KeyPair;
import jp.co.evnotec.aws.api.transport.EC2Permission;
import jp.co.evnotec.aws.api.transport.EC2SecurityGroup;
import jp.co.evnotec.aws.api.transport.EC2Snapshot;
import jp.co.evnotec.aws.api.transport.EC2Volume;
import jp.co.evnotec.aws.ui.model.ElasticIPModel;
import jp.co.evnotec.aws.ui.model.GroupModel;
import jp.co.evnotec.aws.ui.model.GroupRule;
import jp.co.evnotec.aws.ui.model.IPRangeRule;
import jp.co.evnotec.aws.ui.model.ImageModel;
import jp.co.evnotec.aws.ui.model.InstanceModel;
import jp.co.evnotec.aws.ui.model.KeyPairModel;
import jp.co.evnotec.aws.ui.model.NetworkRule;
import jp.co.evnotec.aws.ui.model.SecurityGroupModel;
import jp.co.evnotec.aws.ui.model.SnapshotModel;
import jp.co.evnotec.aws.ui.model.VolumeModel;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * 制御コールバッククラス.
 */
public class ActionCallbackHandler {
    /** 表示先Viewer. */
    private Viewer viewer;

    /**
     * @param viewer viewer
     */
    public ActionCallbackHandler(Viewer viewer) {
        // Every callback writes to this one viewer, so the tree-based callbacks fail with
        // ClassCastException if it is not a TreeViewer.
        this.viewer = viewer;
    }

    /**
     * DescribeImages実行コールバック.
     * @param items 実行結果
     */
    public void onDescribeImagesExecuted(List<EC2Image> items) {
        // An empty result sets a localized message string as the input instead of a list, and a
        // null list throws NullPointerException here.
        if (items.isEmpty()) {
            viewer.setInput(Messages.getString("ActionCallbackHandler.0"));
            return;
        }
        List<ImageModel> input = new ArrayList<ImageModel>();
        // Kernel and ramdisk images are indexed by image ID so the second loop can attach them to
        // the images that refer to them; a repeated ID keeps the last one put.
        HashMap<String, ImageModel> kernels = new HashMap<String, ImageModel>();
        HashMap<String, ImageModel> ramdisks
            = new HashMap<String, ImageModel>();
        for(EC2Image image : items) {
            ImageModel model = new ImageModel();
            model.setImageId(image.getImageId());
            model.setImageName(image.getImageLocation());
            model.setImageOwner(image.getImageOwnerId());
            model.setKernelId(image.getKernelId());
            model.setRamdiskId(image.getRamdiskId());
            model.setType(image.getImageType());
            model.setArchitecture(image.getArchitecture());
            model.setPlatform(image.getPlatform());
            // Only images whose type is neither kernel nor ramdisk become top-level rows; the
            // other two kinds are shown only through the images that use them.
            if("kernel".equals(image.getImageType())) {
                kernels.put(model.getImageId(), model);
            } else if ("ramdisk".equals(image.getImageType())) {
                ramdisks.put(model.getImageId(), model);
            } else {
                input.add(model);
            }
        }
        // Linking runs after every image has been indexed, so the order of items does not matter.
        // For example, a machine image with kernel ID k1 gets the kernel model whose ID is k1, or
        // null if no such kernel image was returned.
        for(ImageModel model : input) {
            model.setKernel(kernels.get(model.getKernelId()));
            model.setRamdisk(ramdisks.get(model.getRamdiskId()));
        }
        viewer.setInput(input);
    }

    /**
     * DescribeAddress実行コールバック.
     * @param items 実行結果
     */
    public void onDescribeAddressExecuted(List<EC2Address> items) {
        List<ElasticIPModel> input = new ArrayList<ElasticIPModel>();
        for(EC2Address address : items) {
            ElasticIPModel model = new ElasticIPModel();
            model.setIp(address.getAddress());
            model.setInstanceId(address.getInstanceId());
            input.add(model);
        }
        viewer.setInput(input);
    }

    /**
     * DescribeKeyPairs実行コールバック.
     * @param items 実行結果
     */
    public void onDescribeKeyPairsExecuted(List<EC2KeyPair> items) {
        List<KeyPairModel> input = new ArrayList<KeyPairModel>();
        for(EC2KeyPair keyPair : items) {
            KeyPairModel model = new KeyPairModel();
            model.setKeyName(keyPair.getKeyName());
            model.setKeyFingerprint(keyPair.getKeyFingerprint());
            input.add(model);
        }
        viewer.setInput(input);
    }

    /**
     * DescribeInstances実行コールバック.
     * @param items 実行結果
     */
    public void onDescribeInstancesExecuted(List<EC2Instance> items) {
        // Each instance becomes an InstanceModel with its security group names attached as child
        // GroupModel nodes.
        List<InstanceModel> input = new ArrayList<InstanceModel>();
        for(EC2Instance instance : items) {
            InstanceModel i = new InstanceModel();
            i.setInstanceId(instance.getId());
            i.setImageId(instance.getImageId());
            i.setInstanceState(instance.getInstanceState());
            i.setDnsName(instance.getDnsName());
            i.setPrivateDnsName(instance.getPrivateDnsName());
            i.setKey(instance.getKeyName());
            i.setType(instance.getInstanceType());
            // The pattern gives date and time with milliseconds, followed by a time zone name; the
            // formatter uses the JVM's default time zone and locale.
            SimpleDateFormat sdf
                = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS z");
            i.setLaunchTime(sdf.format(instance.getLaunchTime()));
            i.setReason(instance.getReason());
            i.setZone(instance.getZone());

            // The group list must be non-null, and only each group's name is copied into the child
            // model.
            List<EC2SecurityGroup> groups = instance.getGroups();
            for(EC2SecurityGroup securityGroup : groups) {
                GroupModel model = new GroupModel();
                model.setGroupName(securityGroup.getName());
                i.addGroup(model);
            }
            input.add(i);
        }
        // Expanded elements are read before setInput and set again afterwards, so that replacing
        // the input does not leave the tree fully collapsed.
        TreeViewer tree = (TreeViewer)viewer;
        Object[] elements = tree.getExpandedElements();
        tree.setInput(input);
        tree.setExpandedElements(elements);
    }

    /**
     * DescribeSecurityGroups実行コールバック.
     * @param items 実行結果
     */
    public void onDescribeSecurityGroupsExecuted(
            List<EC2SecurityGroup> items) {
        // Each security group becomes a SecurityGroupModel whose rules are built from its IP
        // permissions.
        List<SecurityGroupModel> groupList = new ArrayList<SecurityGroupModel>();
        for(EC2SecurityGroup item : items) {
            SecurityGroupModel group = new SecurityGroupModel();
            group.setName(item.getName());
            group.setOwnerId(item.getOwnerId());
            group.setDescription(item.getDescription());
            List<EC2Permission> perms = item.getIpPermissions();
            List<NetworkRule> rules = new ArrayList<NetworkRule>();
            for(EC2Permission permission : perms) {
                // A permission with user/group pairs becomes a GroupRule that names the source
                // groups. A permission without them becomes an IPRangeRule that holds the CIDR.
                if(!permission.getPairs().isEmpty()) {
                    GroupRule rule = new GroupRule(group);
                    rule.setGroupName(item.getName());
                    rule.setFromPort(permission.getFromPort());
                    rule.setToPort(permission.getToPort());
                    rule.setProtocol(permission.getIpProtocol());
                    List<EC2Permission.EC2UserGroupPair> pairs
                        = permission.getPairs();
                    // Values are joined with a trailing comma after each one, and the last comma
                    // is then removed. For example, pairs (g1,u1) and (g2,u2) give "g1,g2" and
                    // "u1,u2". Because the pairs list is non-empty here, at least one comma
                    // exists, and lastIndexOf always finds the appended trailing one even if a
                    // name contains a comma.
                    StringBuilder groups = new StringBuilder();
                    for(EC2Permission.EC2UserGroupPair pair : pairs) {
                        groups.append(pair.getGroup());
                        groups.append(",");
                    }
                    groups.deleteCharAt(groups.lastIndexOf(","));
                    rule.setSourceSecurityGroupName(groups.toString());
                    StringBuilder users = new StringBuilder();
                    for(EC2Permission.EC2UserGroupPair pair : pairs) {
                        users.append(pair.getUser());
                        users.append(",");
                    }
                    users.deleteCharAt(users.lastIndexOf(","));
                    rule.setSourceSecurityGroupOwnerId(users.toString());
                    rules.add(rule);
                } else {
                    // The rule gets the group in its constructor, and the group receives the rule
                    // list afterwards, so each side refers to the other.
                    IPRangeRule rule = new IPRangeRule(group);
                    rule.setGroupName(item.getName());
                    rule.setFromPort(permission.getFromPort());
                    rule.setToPort(permission.getToPort());
                    rule.setProtocol(permission.getIpProtocol());
                    rule.setCidrIp(permission.getCidrIp());
                    rules.add(rule);
                }
            }
            group.setRules(rules);
            groupList.add(group);
        }
        // The same expanded-state save and restore as for instances keeps opened group nodes open
        // after the refresh.
        TreeViewer tree = (TreeViewer)viewer;
        Object[] elements = tree.getExpandedElements();
        tree.setInput(groupList);
        tree.setExpandedElements(elements);
    }

    /**
     * DescribeVolume実行コールバック.
     * @param items 実行結果
     */
    public void onDescribeVolumes(List<EC2Volume> items) {
        List<VolumeModel> input = new ArrayList<VolumeModel>();
        for(EC2Volume vol : items) {
            VolumeModel model = new VolumeModel();
            model.setVolumeId(vol.getVolumeId());
            model.setStatus(vol.getStatus());
            model.setSize(vol.getSize());
            model.setSnapshotId(vol.getSnapshotId());
            model.setCreateTime(vol.getCreateTime());
            model.setAvailabilityZone(vol.getAvailabilityZone());
            // Instance ID and device are filled only when there is exactly one attachment; with
            // none or several they stay unset.
            if(vol.getAttachments() != null && vol.getAttachments().size() == 1) {
                model.setInstanceId(vol.getAttachments().get(0).getInstanceId());
                model.setDevice(vol.getAttachments().get(0).getDevice());
            }
            input.add(model);
        }
        viewer.setInput(input);
    }

    /**
     * DescribeSnaphot実行コールバック.
     * @param items 実行結果
     */
    public void onDescribeSnapshots(List<EC2Snapshot> items) {
        // Copies only ID, status, progress, source volume and volume size of each snapshot.
        List<SnapshotModel> input = new ArrayList<SnapshotModel>();
        for(EC2Snapshot snap : items) {
            SnapshotModel model = new SnapshotModel();
            model.setSnapshotId(snap.getSnapshotId());
            model.setStatus(snap.getStatus());
            model.setProgress(snap.getProgress());
            model.setVolumeId(snap.getVolumeId());
            model.setVolumeSize(snap.getVolumeSize());
            input.add(model);
        }
        viewer.setInput(input);
    }

}
