package jp.co.evnotec.aws.ui.view;

import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2CreateVolumeRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeInstanceRequest;
import jp.co.evnotec.aws.api.transport.EC2Instance;
import jp.co.evnotec.aws.api.transport.EC2RunInstanceRequest;
import jp.co.evnotec.aws.core.EC2ServiceProvider;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;

import stubs.EC2Stub;

/**
 * Starts the EC2 stand-in for each test and reaches it through the client that the plug-in
 * creates; the viewers stand on a shell, as in the views.
 */
public abstract class EC2TestSupport {

    protected EC2Stub stub;

    protected ElasticComputingCloudInterface ec2;

    protected Shell shell;

    @Before
    public void startStub() throws Exception {
        stub = new EC2Stub(0);
        ec2 = new EC2ServiceProvider(store(stub.getUrl())).getEC2();
        shell = new Shell(Display.getDefault());
    }

    @After
    public void stopStub() {
        shell.dispose();
        stub.stop();
    }

    /**
     * @return the keys that AWSPreferencePage writes, with any access and secret key
     */
    public static PreferenceStore store(String serviceUrl) {
        PreferenceStore store = new PreferenceStore();
        store.setValue("access_key", "AKIDEXAMPLE");
        store.setValue("secret_key", "secret");
        store.setValue("service_url", serviceUrl);
        return store;
    }

    protected TreeViewer tree(ITreeContentProvider provider) {
        TreeViewer viewer = new TreeViewer(shell);
        viewer.setContentProvider(provider);
        return viewer;
    }

    protected TableViewer table() {
        TableViewer viewer = new TableViewer(shell);
        viewer.setContentProvider(new ArrayContentProvider());
        return viewer;
    }

    /** Launches one instance of the plain machine image, as RunInstanceAction does. */
    protected EC2Instance runInstance(String zone, String group) throws Exception {
        EC2RunInstanceRequest request = new EC2RunInstanceRequest();
        request.setImageId("ami-5e6f7a8b");
        request.setInstanceType("m1.small");
        request.setMinCount(1);
        request.setMaxCount(1);
        request.setKeyName("");
        request.setAvailabilityZone(zone);
        request.setGroupId(group);
        ec2.runInstances(request);
        List<EC2Instance> instances = ec2.describeInstance(new EC2DescribeInstanceRequest());
        return instances.get(instances.size() - 1);
    }

    /** Creates a volume of a size, as CreateVolumeJob does. */
    protected void createVolume(String zone, String size, String snapshot) throws Exception {
        EC2CreateVolumeRequest request = new EC2CreateVolumeRequest();
        request.setAvailabilityZone(zone);
        request.setSize(size);
        request.setSnapshotId(snapshot);
        ec2.createVolume(request);
    }
}
