package jp.co.evnotec.aws.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import jp.co.evnotec.aws.api.transport.EC2CreateKeyPairRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeKeyPairsRequest;
import jp.co.evnotec.aws.api.transport.EC2KeyPair;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.ui.model.KeyPairModel;
import jp.co.evnotec.aws.ui.wizard.AddIpPermissionWizard;
import jp.co.evnotec.aws.ui.wizard.AttachVolumeWizard;
import jp.co.evnotec.aws.ui.wizard.CreateKeyPairWizard;
import jp.co.evnotec.aws.ui.wizard.CreateSecurityGroupWizard;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.junit.Test;

/**
 * The Key Pairs view: list, create and save the private key, delete.
 */
public class KeyPairViewTest extends EC2TestSupport {

    @SuppressWarnings("unchecked")
    private List<KeyPairModel> describeKeyPairs() throws CoreException {
        TableViewer viewer = table();
        new ActionCallbackHandler(viewer).onDescribeKeyPairsExecuted(
            ec2.describeKeyPairs(new EC2DescribeKeyPairsRequest()));
        return (List<KeyPairModel>) viewer.getInput();
    }

    private EC2KeyPair createKeyPair(String name) throws CoreException {
        EC2CreateKeyPairRequest request = new EC2CreateKeyPairRequest();
        request.setKeyName(name);
        return ec2.createKeyPair(request);
    }

    @Test
    public void createKeyPairSavesThePrivateKeyAndListsItsFingerprint() throws Exception {
        EC2KeyPair keyPair = createKeyPair("deploy");
        // as CreateKeypairAction saves the material to the wizard's .pem file
        File file = File.createTempFile("deploy", ".pem");
        file.deleteOnExit();
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        writer.write(keyPair.getKeyMaterial());
        writer.close();
        assertTrue(Files.readString(file.toPath()).startsWith("-----BEGIN PRIVATE KEY-----\n"));

        KeyPairModel model = describeKeyPairs().get(0);
        assertEquals("deploy", new KeyPairLabelProvider().getColumnText(model, 0));
        assertEquals(keyPair.getKeyFingerprint(), model.getKeyFingerprint());
        assertEquals(59, model.getKeyFingerprint().length());
        try {
            createKeyPair("deploy");
            fail();
        } catch (CoreException e) {
            assertEquals("The keypair 'deploy' already exists.", e.getMessage());
        }
    }

    @Test
    public void deleteKeyPairRemovesTheSelectedKeyPair() throws Exception {
        createKeyPair("old");
        createKeyPair("new");
        KeyPairModel model = describeKeyPairs().get(0);
        // as DeleteKeyPairAction builds it from the selected row
        ec2.deleteKeyPair(new EC2KeyPair(model.getKeyName(), model.getKeyFingerprint(), null));
        List<KeyPairModel> keyPairs = describeKeyPairs();
        assertEquals(1, keyPairs.size());
        assertEquals("new", keyPairs.get(0).getKeyName());
    }

    @Test
    public void wizardPagesBuildTheirOwnControlInTheDialogsPageContainer() {
        PreferenceStore store = new PreferenceStore();
        for (Wizard wizard : Arrays.asList(new CreateKeyPairWizard(store),
            new CreateSecurityGroupWizard(store), new AddIpPermissionWizard(store),
            new AttachVolumeWizard(store, Arrays.<String>asList()))) {
            wizard.addPages();
            IWizardPage page = wizard.getPages()[0];
            // the container that a wizard dialog shares among its pages
            Composite container = new Composite(shell, SWT.NONE);
            page.createControl(container);
            assertSame(container, page.getControl().getParent());
            assertNull(container.getLayout());
        }
    }
}
