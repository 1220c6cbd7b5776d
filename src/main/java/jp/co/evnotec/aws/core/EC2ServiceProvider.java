package jp.co.evnotec.aws.core;

import jp.co.evnotec.aws.api.AWSServiceProvider;
import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Creates the EC2 client from the values of the AWS preference page.
 */
public class EC2ServiceProvider {

    /** The preference store. */
    private final IPreferenceStore store;

    /** The client, once created. */
    private ElasticComputingCloudInterface ec2;

    /**
     * @param store the store that AWSPreferencePage writes
     */
    public EC2ServiceProvider(IPreferenceStore store) {
        this.store = store;
    }

    /**
     * @return whether the access key and the secret key are set
     */
    public boolean canGetEC2() {
        return !store.getString("access_key").isEmpty()
            && !store.getString("secret_key").isEmpty();
    }

    /**
     * Returns the client that the preferences name, created on the first call.
     * @return the EC2 client
     * @throws CoreException the keys are not set, or the client cannot be created
     */
    public ElasticComputingCloudInterface getEC2() throws CoreException {
        if (!canGetEC2()) {
            throw new CoreException(
                "Set the access key and the secret key in Window > Preferences > AWS.");
        }
        if (ec2 == null) {
            String client = store.getString("client");
            if (client.isEmpty()) {
                client = AWSServiceProvider.getInstance().getEC2Instances()[0][1];
            }
            try {
                ec2 = (ElasticComputingCloudInterface) Class.forName(client)
                    .getConstructor(String.class, String.class, String.class)
                    .newInstance(store.getString("access_key"),
                        store.getString("secret_key"),
                        store.getString("service_url"));
            } catch (ReflectiveOperationException e) {
                throw new CoreException("Cannot create the EC2 client " + client, e);
            }
        }
        return ec2;
    }
}
