package jp.co.evnotec.aws.ui.view;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2AttachVolumeRequest;
import jp.co.evnotec.aws.api.transport.EC2CreateVolumeRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeInstanceRequest;
import jp.co.evnotec.aws.api.transport.EC2Instance;
import jp.co.evnotec.aws.api.transport.EC2RunInstanceRequest;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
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
        // The tests' client and the plug-in's provider are built separately, but both point at the
        // same stub.
        ec2 = new EC2ServiceProvider(store(stub.getUrl())).getEC2();
        shell = new Shell(Display.getDefault());
        // the plug-in as the workbench starts it, connected to the stand-in
        Activator activator = new Activator();
        set(null, Activator.class, "plugin", activator);
        set(activator, Activator.class, "provider", new EC2ServiceProvider(store(stub.getUrl())));
    }

    protected static void set(Object target, Class<?> type, String name, Object value)
        throws Exception {
        // getDeclaredField finds only fields declared on the given class, not inherited ones; that
        // is why the class is passed in.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Runs a job of the plug-in on this thread, the UI thread, to its end. */
    protected static IStatus run(Job job) throws Exception {
        // run must be declared on the job's own class. Calling it directly skips scheduling, so
        // the job finishes before this returns and any UI work stays on this thread.
        Method run = job.getClass().getDeclaredMethod("run", IProgressMonitor.class);
        run.setAccessible(true);
        return (IStatus) run.invoke(job, new NullProgressMonitor());
    }

    @After
    public void stopStub() {
        // The shell goes first so no viewer can still be reading when the stub stops.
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
        // An empty key name is sent as given.
        request.setKeyName("");
        request.setAvailabilityZone(zone);
        request.setGroupId(group);
        ec2.runInstances(request);
        List<EC2Instance> instances = ec2.describeInstance(new EC2DescribeInstanceRequest());
        // The new instance is taken as the last one listed, which relies on describeInstance
        // listing instances in launch order.
        return instances.get(instances.size() - 1);
    }

    /** The request as AttachVolumeJob builds it. */
    protected static EC2AttachVolumeRequest attach(String volumeId, String instanceId, String device) {
        EC2AttachVolumeRequest request = new EC2AttachVolumeRequest();
        request.setVolumeId(volumeId);
        request.setInstanceId(instanceId);
        request.setDevice(device);
        return request;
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
