package jp.co.evnotec.aws.ui.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import jp.co.evnotec.aws.api.transport.EC2DescribeImagesRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeInstanceRequest;
import jp.co.evnotec.aws.api.transport.EC2RunInstanceRequest;
import jp.co.evnotec.aws.ui.model.ImageModel;
import jp.co.evnotec.aws.ui.model.InstanceModel;

import org.eclipse.jface.viewers.TreeViewer;
import org.junit.Test;

/**
 * The Images view: list images, launch instances.
 */
public class ImageViewTest extends EC2TestSupport {

    @SuppressWarnings("unchecked")
    @Test
    public void describeImagesListsMachineImagesWithTheirKernelAndRamdisk() throws Exception {
        ImageContentProvider provider = new ImageContentProvider();
        TreeViewer viewer = tree(provider);
        new ActionCallbackHandler(viewer).onDescribeImagesExecuted(
            ec2.describeImages(new EC2DescribeImagesRequest()));

        List<ImageModel> images = (List<ImageModel>) viewer.getInput();
        assertEquals(2, viewer.getTree().getItemCount());
        ImageModel linux = images.get(0);
        assertEquals("machine", linux.getType());
        assertEquals("stand-in-images/linux-base.manifest.xml", linux.getImageName());
        assertEquals("kernel", linux.getKernel().getType());
        assertEquals("aki-1a2b3c4d", linux.getKernel().getImageId());
        assertEquals("ramdisk", linux.getRamdisk().getType());
        assertArrayEquals(new Object[] {linux.getKernel(), linux.getRamdisk()},
            provider.getChildren(linux));
        assertEquals("windows", images.get(1).getPlatform());
        assertFalse(provider.hasChildren(images.get(1)));
        // the message that stands in for an empty list is the one row
        assertEquals(1, provider.getElements(Messages.getString("ActionCallbackHandler.0")).length);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void runInstancesLaunchesWhatTheWizardSet() throws Exception {
        // the request as RunInstanceAction builds it from the wizard's store
        EC2RunInstanceRequest request = new EC2RunInstanceRequest();
        request.setImageId("ami-1a2b3c4d");
        request.setKernelId("aki-1a2b3c4d");
        request.setRamdiskId("ari-1a2b3c4d");
        request.setInstanceType("c1.medium");
        request.setMinCount(1);
        request.setMaxCount(2);
        request.setKeyName("");
        request.setAdditionalInfo("launched by a test");
        request.setAvailabilityZone("us-east-1b");
        request.setGroupId("default");
        ec2.runInstances(request);

        TreeViewer viewer = tree(new InstanceContentProvider());
        new ActionCallbackHandler(viewer).onDescribeInstancesExecuted(
            ec2.describeInstance(new EC2DescribeInstanceRequest()));
        List<InstanceModel> instances = (List<InstanceModel>) viewer.getInput();
        assertEquals(2, instances.size());
        for (InstanceModel instance : instances) {
            assertEquals("ami-1a2b3c4d", instance.getImageId());
            assertEquals("c1.medium", instance.getType());
            assertEquals("us-east-1b", instance.getZone());
            assertEquals("default", instance.getGroups().get(0).getGroupName());
        }
    }
}
