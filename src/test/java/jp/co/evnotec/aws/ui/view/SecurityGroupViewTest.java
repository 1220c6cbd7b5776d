package jp.co.evnotec.aws.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import jp.co.evnotec.aws.api.transport.EC2AuthorizeRequest;
import jp.co.evnotec.aws.api.transport.EC2CreateSecurityGroupRequest;
import jp.co.evnotec.aws.api.transport.EC2DeleteSecurityGroupRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeSecurityGroupRequest;
import jp.co.evnotec.aws.api.transport.EC2RevokeSecurityGroupIngressRequest;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.ui.job.DeleteIpPermissionJob;
import jp.co.evnotec.aws.ui.job.DeleteSecurityGroupJob;
import jp.co.evnotec.aws.ui.model.GroupRule;
import jp.co.evnotec.aws.ui.model.IPRangeRule;
import jp.co.evnotec.aws.ui.model.NetworkRule;
import jp.co.evnotec.aws.ui.model.SecurityGroupModel;
import jp.co.evnotec.aws.ui.wizard.AddGroupRuleWizard;
import jp.co.evnotec.aws.ui.wizard.AddIpSettingWizard;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.junit.Test;

/**
 * The Security Groups view: list, create, add an IP permission, delete groups and rules.
 */
public class SecurityGroupViewTest extends EC2TestSupport {

    private final SecurityGroupContentProvider provider = new SecurityGroupContentProvider();

    private final SecurityGroupLabelProvider labels = new SecurityGroupLabelProvider();

    @SuppressWarnings("unchecked")
    private List<SecurityGroupModel> describeGroups() throws CoreException {
        TreeViewer viewer = tree(provider);
        new ActionCallbackHandler(viewer).onDescribeSecurityGroupsExecuted(
            ec2.describeSecurityGroups(new EC2DescribeSecurityGroupRequest()));
        return (List<SecurityGroupModel>) viewer.getInput();
    }

    private void createGroup(String name) throws CoreException {
        EC2CreateSecurityGroupRequest request = new EC2CreateSecurityGroupRequest();
        request.setName(name);
        request.setDescription(name + " servers");
        ec2.createSecurityGroup(request);
    }

    /** The request as AddIpPermissionJob builds it from the wizard's store. */
    private void authorize(String group, String cidr, int from, int to) throws CoreException {
        EC2AuthorizeRequest request = new EC2AuthorizeRequest();
        request.setGroupName(group);
        request.setCidrIp(cidr);
        request.setIpProtocol("tcp");
        request.setFromPort(from);
        request.setToPort(to);
        ec2.authorizeSecurityGroup(request);
    }

    @Test
    public void describeGroupsListsGroupsWithTheirRulesBelowThem() throws Exception {
        SecurityGroupModel group = describeGroups().get(0);
        assertEquals("default", labels.getColumnText(group, 0));
        Object[] rules = provider.getChildren(group);
        assertEquals(3, rules.length);
        GroupRule tcp = (GroupRule) rules[0];
        assertSame(group, provider.getParent(tcp));
        assertEquals("tcp", labels.getColumnText(tcp, 0));
        assertEquals("0-65535", labels.getColumnText(tcp, 1));
        assertEquals("111122223333/default", labels.getColumnText(tcp, 2));
    }

    @Test
    public void createGroupAddsItAndRefusesADuplicateName() throws Exception {
        createGroup("web");
        assertEquals("web", describeGroups().get(1).getName());
        try {
            createGroup("web");
            fail();
        } catch (CoreException e) {
            assertEquals("The security group 'web' already exists", e.getMessage());
        }
    }

    @Test
    public void addIpPermissionShowsAnIpRangeRuleOfTheGroup() throws Exception {
        createGroup("web");
        authorize("web", "0.0.0.0/0", 8000, 8080);

        SecurityGroupModel web = describeGroups().get(1);
        IPRangeRule rule = (IPRangeRule) provider.getChildren(web)[0];
        assertSame(web, rule.getParent());
        assertEquals("web", rule.getGroupName());
        assertEquals("8000-8080", labels.getColumnText(rule, 1));
        assertEquals("0.0.0.0/0", labels.getColumnText(rule, 2));
    }

    @Test
    public void deleteGroupRemovesItButNotWhileAnInstanceUsesIt() throws Exception {
        createGroup("web");
        createGroup("db");
        runInstance("us-east-1a", "db");
        EC2DeleteSecurityGroupRequest request = new EC2DeleteSecurityGroupRequest();
        request.setGroupName("web");
        ec2.deleteSecurityGroup(request);
        assertEquals(2, describeGroups().size());

        request.setGroupName("db");
        try {
            ec2.deleteSecurityGroup(request);
            fail();
        } catch (CoreException e) {
            assertTrue(e.getMessage().startsWith("The security group 'db' is used by instance"));
        }
    }

    @Test
    public void deleteIpPermissionRemovesIpRangeAndGroupRules() throws Exception {
        authorize("default", "10.0.0.0/8", 22, 22);
        List<SecurityGroupModel> groups = describeGroups();
        // as DeleteIpPermissionJob revokes each selected rule
        for (Object selected : new Object[] {provider.getChildren(groups.get(0))[0],
            provider.getChildren(groups.get(0))[3]}) {
            NetworkRule model = (NetworkRule) selected;
            EC2RevokeSecurityGroupIngressRequest request = new EC2RevokeSecurityGroupIngressRequest();
            request.setGroupName(model.getGroupName());
            request.setFromPort(model.getFromPort());
            request.setToPort(model.getToPort());
            request.setIpProtocol(model.getProtocol());
            if (model instanceof IPRangeRule) {
                request.setCidrIp(((IPRangeRule) model).getCidrIp());
            } else {
                request.setSourceSecurityGroup(((GroupRule) model).getSourceSecurityGroupName());
                request.setSourceSecurityGroupOwnerId(
                    ((GroupRule) model).getSourceSecurityGroupOwnerId());
            }
            ec2.revokeSecurityGroupIngress(request);
        }

        Object[] rules = provider.getChildren(describeGroups().get(0));
        assertEquals(2, rules.length);
        assertEquals("udp", ((GroupRule) rules[0]).getProtocol());
        assertEquals("icmp", ((GroupRule) rules[1]).getProtocol());
    }

    @Test
    public void addIpPermissionJobsTakeTheIcmpValueMinusOneAndReportARefusal() throws Exception {
        TreeViewer viewer = tree(provider);
        PreferenceStore store = new PreferenceStore();
        store.setValue("securityGroup", "default");
        store.setValue("protocol", "icmp");
        store.setValue("portRange", "-1");
        store.setValue("cidrIp", "10.0.0.0/8");
        jp.co.evnotec.aws.ui.job.AddIpPermissionJob job = new jp.co.evnotec.aws.ui.job.AddIpPermissionJob(
            "add", store, new ActionCallbackHandler(viewer));
        assertTrue(run(job).isOK());
        SecurityGroupModel group = (SecurityGroupModel) ((List<?>) viewer.getInput()).get(0);
        IPRangeRule added = null;
        for (Object rule : provider.getChildren(group)) {
            added = rule instanceof IPRangeRule ? (IPRangeRule) rule : added;
        }
        assertEquals("-1--1", labels.getColumnText(added, 1));

        IStatus refused = run(job);
        assertEquals(IStatus.ERROR, refused.getSeverity());
        assertEquals("The specified rule already exists in security group 'default'",
            refused.getMessage());

        // the copy in this package
        store.setValue("cidrIp", "172.16.0.0/12");
        assertTrue(run(new AddIpPermissionJob("add", store)).isOK());
        assertEquals(IStatus.ERROR, run(new AddIpPermissionJob("add", store)).getSeverity());
    }

    @Test
    public void deleteGroupsJobDeletesTheOthersAndReportsTheGroupInUse() throws Exception {
        createGroup("web");
        createGroup("db");
        runInstance("us-east-1a", "web");
        List<SecurityGroupModel> groups = describeGroups();
        TreeViewer viewer = tree(provider);

        IStatus status = run(new DeleteSecurityGroupJob("delete", new ActionCallbackHandler(viewer),
            groups.subList(1, 3)));
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertTrue(status.getMessage().startsWith("The security group 'web' is used by instance"));
        List<?> listed = (List<?>) viewer.getInput();
        assertEquals(2, listed.size());
        assertEquals("web", ((SecurityGroupModel) listed.get(1)).getName());
    }

    @Test
    public void deleteRulesJobRevokesTheOthersAndReportsARuleGoneBefore() throws Exception {
        Object rule = provider.getChildren(describeGroups().get(0))[0];
        TreeViewer viewer = tree(provider);

        IStatus status = run(new DeleteIpPermissionJob("delete", new ActionCallbackHandler(viewer),
            Arrays.asList((NetworkRule) rule, (NetworkRule) rule)));
        assertEquals(IStatus.ERROR, status.getSeverity());
        SecurityGroupModel group = (SecurityGroupModel) ((List<?>) viewer.getInput()).get(0);
        assertEquals(2, provider.getChildren(group).length);
    }

    @Test
    public void groupRuleAndIpSettingWizardsShowTheirOwnPageWithTheGroups() {
        List<String> groups = Arrays.asList("default", "web");
        Wizard[] wizards = {new AddGroupRuleWizard(new PreferenceStore(), groups),
            new AddIpSettingWizard(new PreferenceStore(), groups)};
        String[] titles = {"User Setting", "IP Setting"};
        for (int i = 0; i < wizards.length; i++) {
            wizards[i].addPages();
            IWizardPage page = wizards[i].getPages()[0];
            page.createControl(new Composite(shell, SWT.NONE));
            assertEquals(titles[i], page.getTitle());
        }
    }
}
