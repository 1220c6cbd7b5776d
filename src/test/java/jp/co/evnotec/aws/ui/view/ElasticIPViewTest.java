package jp.co.evnotec.aws.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.List;

import jp.co.evnotec.aws.api.transport.EC2AssociateRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeAddressRequest;
import jp.co.evnotec.aws.api.transport.EC2DisassociateAddressRequest;
import jp.co.evnotec.aws.api.transport.EC2Instance;
import jp.co.evnotec.aws.api.transport.EC2ReleaseAddressRequest;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.ui.model.ElasticIPModel;

import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.junit.Test;

/**
 * The Elastic IPs view: list, allocate, release, associate, disassociate.
 */
public class ElasticIPViewTest extends EC2TestSupport {

    @SuppressWarnings("unchecked")
    private List<ElasticIPModel> describeAddresses() throws CoreException {
        TableViewer viewer = table();
        new ActionCallbackHandler(viewer).onDescribeAddressExecuted(
            ec2.describeAddress(new EC2DescribeAddressRequest()));
        return (List<ElasticIPModel>) viewer.getInput();
    }

    @Test
    public void allocateAddressListsAFreeAddress() throws Exception {
        String ip = ec2.allocateAddress().getAddress();
        List<ElasticIPModel> addresses = describeAddresses();
        assertEquals(1, addresses.size());
        assertEquals(ip, new ElasticIPLabelProvider().getColumnText(addresses.get(0), 0));
        assertNull(addresses.get(0).getInstanceId());
    }

    @Test
    public void associateAndDisassociateBindAndFreeTheAddress() throws Exception {
        EC2Instance instance = runInstance("us-east-1a", "default");
        String ip = ec2.allocateAddress().getAddress();
        EC2AssociateRequest associate = new EC2AssociateRequest();
        associate.setInstanceId(instance.getId());
        associate.setPublicIp(ip);
        ec2.associateAddress(associate);
        assertEquals(instance.getId(), describeAddresses().get(0).getInstanceId());

        EC2DisassociateAddressRequest disassociate = new EC2DisassociateAddressRequest();
        disassociate.setPublicIp(ip);
        ec2.disassociateAddress(disassociate);
        assertNull(describeAddresses().get(0).getInstanceId());
    }

    @Test
    public void releaseAddressRemovesItAndRefusesOneNotAllocated() throws Exception {
        EC2ReleaseAddressRequest request = new EC2ReleaseAddressRequest();
        request.setPublicIp(ec2.allocateAddress().getAddress());
        ec2.releaseAddress(request);
        assertEquals(0, describeAddresses().size());
        try {
            ec2.releaseAddress(request);
            fail();
        } catch (CoreException e) {
            assertEquals("The address '" + request.getPublicIp() + "' is not allocated", e.getMessage());
        }
    }

    @Test
    public void associateActionOfThisPackageIsOffForAnAssociatedAddress() {
        TableViewer viewer = table();
        AttachIpAction action = new AttachIpAction(new ActionCallbackHandler(viewer));
        ElasticIPModel free = new ElasticIPModel();
        ElasticIPModel associated = new ElasticIPModel();
        associated.setInstanceId("i-00000001");
        action.selectionChanged(new SelectionChangedEvent(viewer, new StructuredSelection(free)));
        action.selectionChanged(
            new SelectionChangedEvent(viewer, new StructuredSelection(associated)));
        assertFalse(action.isEnabled());
    }
}
