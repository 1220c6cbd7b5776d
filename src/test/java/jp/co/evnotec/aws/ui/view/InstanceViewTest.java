package jp.co.evnotec.aws.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import jp.co.evnotec.aws.api.transport.EC2CreateSecurityGroupRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeInstanceRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeVolumesRequest;
import jp.co.evnotec.aws.api.transport.EC2DetachVolumeRequest;
import jp.co.evnotec.aws.api.transport.EC2Instance;
import jp.co.evnotec.aws.api.transport.EC2RebootInstancesRequest;
import jp.co.evnotec.aws.api.transport.EC2TerminateInstancesRequest;
import jp.co.evnotec.aws.api.transport.EC2Volume;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.ui.job.AttachVolumeJob;
import jp.co.evnotec.aws.ui.job.DetachVolumeJob;
import jp.co.evnotec.aws.ui.job.RebootInstanceJob;
import jp.co.evnotec.aws.ui.model.GroupModel;
import jp.co.evnotec.aws.ui.model.InstanceModel;
import jp.co.evnotec.aws.ui.model.VolumeModel;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.junit.Test;

/**
 * The Instances view: list, terminate, reboot, attach and detach volumes.
 */
public class InstanceViewTest extends EC2TestSupport {

    @SuppressWarnings("unchecked")
    private List<InstanceModel> describeInstances() throws CoreException {
        TreeViewer viewer = tree(new InstanceContentProvider());
        new ActionCallbackHandler(viewer).onDescribeInstancesExecuted(
            ec2.describeInstance(new EC2DescribeInstanceRequest()));
        return (List<InstanceModel>) viewer.getInput();
    }

    @SuppressWarnings("unchecked")
    private List<VolumeModel> describeVolumes() throws CoreException {
        TableViewer viewer = table();
        new ActionCallbackHandler(viewer).onDescribeVolumes(
            ec2.describeVolumes(new EC2DescribeVolumesRequest()));
        return (List<VolumeModel>) viewer.getInput();
    }

    @Test
    public void describeInstancesListsRunningInstancesWithTheirGroups() throws Exception {
        EC2CreateSecurityGroupRequest group = new EC2CreateSecurityGroupRequest();
        group.setName("web");
        group.setDescription("web servers");
        ec2.createSecurityGroup(group);
        runInstance("us-east-1a", "web");

        InstanceModel instance = describeInstances().get(0);
        InstanceLabelProvider labels = new InstanceLabelProvider();
        assertEquals(16, instance.getInstanceState());
        assertEquals("running", labels.getColumnText(instance, 4));
        assertEquals("web", labels.getColumnText(instance, 5));
        assertTrue(instance.getDnsName().endsWith(".amazonaws.com"));
        assertTrue(instance.getLaunchTime().startsWith(
            new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        Object[] children = new InstanceContentProvider().getChildren(instance);
        assertEquals("web", ((GroupModel) children[0]).getGroupName());
    }

    @Test
    public void terminateInstancesEndsTheSelectedInstances() throws Exception {
        EC2Instance kept = runInstance("us-east-1a", "default");
        EC2Instance ended = runInstance("us-east-1a", "default");
        EC2TerminateInstancesRequest request = new EC2TerminateInstancesRequest();
        request.addInstanceId(ended.getId());
        ec2.terminateInstances(request);

        List<InstanceModel> instances = describeInstances();
        assertEquals(kept.getId(), instances.get(0).getInstanceId());
        assertEquals(16, instances.get(0).getInstanceState());
        assertEquals(48, instances.get(1).getInstanceState());
        assertEquals("terminated", new InstanceLabelProvider().getColumnText(instances.get(1), 4));
    }

    @Test
    public void rebootInstancesKeepsThemRunningAndRefusesUnknownOnes() throws Exception {
        EC2Instance instance = runInstance("us-east-1a", "default");
        ec2.rebootInstances(new EC2RebootInstancesRequest(Arrays.asList(instance.getId())));
        assertEquals(16, describeInstances().get(0).getInstanceState());
        try {
            ec2.rebootInstances(new EC2RebootInstancesRequest(Arrays.asList("i-ffffffff")));
            fail();
        } catch (CoreException e) {
            assertEquals("The instance ID 'i-ffffffff' does not exist", e.getMessage());
        }
    }

    @Test
    public void attachVolumeAttachesAnAvailableVolumeOfTheInstancesZone() throws Exception {
        EC2Instance instance = runInstance("us-east-1a", "default");
        createVolume("us-east-1a", "8", null);
        createVolume("us-east-1b", "8", null);
        List<EC2Volume> volumes = ec2.describeVolumes(new EC2DescribeVolumesRequest());
        ec2.attachVolume(attach(volumes.get(0).getVolumeId(), instance.getId(), "/dev/sdb"));

        VolumeModel attached = describeVolumes().get(0);
        assertEquals("in-use", attached.getStatus());
        assertEquals(instance.getId(), attached.getInstanceId());
        assertEquals("/dev/sdb", attached.getDevice());
        try {
            ec2.attachVolume(attach(volumes.get(0).getVolumeId(), instance.getId(), "/dev/sdc"));
            fail("a volume in use");
        } catch (CoreException e) {
            assertTrue(e.getMessage().contains("already attached"));
        }
        try {
            ec2.attachVolume(attach(volumes.get(1).getVolumeId(), instance.getId(), "/dev/sdc"));
            fail("a volume of another zone");
        } catch (CoreException e) {
            assertTrue(e.getMessage().contains("not in the same availability zone"));
        }
    }

    @Test
    public void detachVolumeFreesAnAttachedVolume() throws Exception {
        EC2Instance instance = runInstance("us-east-1a", "default");
        createVolume("us-east-1a", "8", null);
        String volumeId = ec2.describeVolumes(new EC2DescribeVolumesRequest()).get(0).getVolumeId();
        ec2.attachVolume(attach(volumeId, instance.getId(), "/dev/sdb"));
        EC2DetachVolumeRequest request = new EC2DetachVolumeRequest();
        request.setVolumeId(volumeId);
        ec2.detachVolume(request);

        VolumeModel volume = describeVolumes().get(0);
        assertEquals("available", volume.getStatus());
        assertNull(volume.getInstanceId());
        try {
            ec2.detachVolume(request);
            fail();
        } catch (CoreException e) {
            assertTrue(e.getMessage().contains("'available' state"));
        }
    }

    @Test
    public void volumeMenusOfAnInstanceOfferItsOwnVolumesOnly() throws Exception {
        EC2Instance instance = runInstance("us-east-1a", "default");
        EC2Instance other = runInstance("us-east-1a", "default");
        createVolume("us-east-1a", "8", null);
        createVolume("us-east-1a", "8", null);
        List<EC2Volume> volumes = ec2.describeVolumes(new EC2DescribeVolumesRequest());
        ec2.attachVolume(attach(volumes.get(0).getVolumeId(), instance.getId(), "/dev/sdb"));
        ec2.attachVolume(attach(volumes.get(1).getVolumeId(), other.getId(), "/dev/sdc"));
        InstanceView view = new InstanceView();
        MenuManager detachMenu = new MenuManager();
        set(view, InstanceView.class, "attachMenu", new MenuManager());
        set(view, InstanceView.class, "detachMenu", detachMenu);
        TreeViewer viewer = tree(new InstanceContentProvider());
        InstanceModel model = describeInstances().get(0);

        // a group row below the instance
        view.selectionChanged(new SelectionChangedEvent(viewer,
            new StructuredSelection(model.getGroups().get(0))));
        assertFalse(detachMenu.isVisible());

        view.selectionChanged(new SelectionChangedEvent(viewer, new StructuredSelection(model)));
        assertEquals(1, detachMenu.getItems().length);
        assertEquals(volumes.get(0).getVolumeId(),
            ((ActionContributionItem) detachMenu.getItems()[0]).getAction().getText());
    }

    @Test
    public void volumeAndRebootJobsReportARefusal() throws Exception {
        EC2Instance instance = runInstance("us-east-1a", "default");
        createVolume("us-east-1a", "8", null);
        String volumeId = ec2.describeVolumes(new EC2DescribeVolumesRequest()).get(0).getVolumeId();
        PreferenceStore store = new PreferenceStore();
        store.setValue("volumeId", volumeId);
        store.setValue("instanceId", instance.getId());

        IStatus status = run(new AttachVolumeJob("attach", store));
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertEquals("The request must contain the parameter Device", status.getMessage());
        assertEquals(IStatus.ERROR, run(new DetachVolumeJob("detach", volumeId)).getSeverity());
        InstanceModel unknown = new InstanceModel();
        unknown.setInstanceId("i-ffffffff");
        assertEquals(IStatus.ERROR, run(new RebootInstanceJob("reboot", null,
            Arrays.asList(unknown))).getSeverity());
    }
}
