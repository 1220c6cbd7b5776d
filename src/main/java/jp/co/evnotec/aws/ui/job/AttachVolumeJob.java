/*
 * Attaches a volume to an instance as a given device in a background Eclipse job, taking the
 * volume id, instance id and device name from a preference store read when the job runs. Unlike
 * the other jobs here it triggers no refresh and calls no callback; a CoreException from the
 * client becomes an ERROR status.
 */
package jp.co.evnotec.aws.ui.job;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2AttachVolumeRequest;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.Activator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;

public class AttachVolumeJob extends Job
{
    /**
     * Supplies the volumeId, instanceId and device keys.
     */
    private final IPreferenceStore store;

    public AttachVolumeJob( String name, IPreferenceStore store )
    {
        super( name );
        this.store = store;
    }

    @Override
    protected IStatus run( IProgressMonitor monitor )
    {
        monitor.beginTask( "AddIpPermission", 0 );

        monitor.setTaskName( "Resolve EC2 Client..." );
        EC2ServiceProvider provider = Activator.getDefault().getProvider();

        monitor.worked( 10 );

        monitor.setTaskName( "Add Ip Permission..." );
        try
        {
            ElasticComputingCloudInterface client = provider.getEC2();
            EC2AttachVolumeRequest request = new EC2AttachVolumeRequest();

            request.setVolumeId( store.getString( "volumeId" ) );
            request.setInstanceId( store.getString( "instanceId" ) );
            request.setDevice( store.getString( "device" ) );

            monitor.worked( 70 );

            // The only remote call; monitor.done is reached only when it succeeds, since the catch
            // returns first.
            client.attachVolume( request );

            monitor.worked( 90 );
        }
        catch ( CoreException e )
        {
            e.printStackTrace();
            return new Status( IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e );
        }

        monitor.done();

        return Status.OK_STATUS;
    }

}
