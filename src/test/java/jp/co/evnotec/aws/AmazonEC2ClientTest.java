/*
 * JUnit tests for EC2ServiceProvider and AmazonEC2Client: against a local EC2Stub, with an empty
 * preference store, and against a port with nothing listening. They check that the provider
 * returns the same client each time, that null requests list everything, that a duplicate key pair
 * name raises EC2's own error message, and that a connection failure names the host and port.
 */
package jp.co.evnotec.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import jp.co.evnotec.aws.api.ElasticComputingCloudInterface;
import jp.co.evnotec.aws.api.transport.EC2CreateKeyPairRequest;
import jp.co.evnotec.aws.api.transport.EC2DescribeImagesRequest;
import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;
import jp.co.evnotec.aws.ui.view.EC2TestSupport;

import org.eclipse.jface.preference.PreferenceStore;
import org.junit.Test;

import stubs.EC2Stub;

public class AmazonEC2ClientTest {

	public AmazonEC2ClientTest() {
	}

	@Test
	public void testAmazon() throws Exception {
		EC2Stub stub = new EC2Stub(0);
		try {
			// The store points the provider at the stub's URL instead of a real endpoint.
			PreferenceStore store = EC2TestSupport.store(stub.getUrl());
			EC2ServiceProvider provider = new EC2ServiceProvider(store);
			assertTrue(provider.canGetEC2());
			ElasticComputingCloudInterface ec2 = provider.getEC2();
			assertTrue(ec2 instanceof AmazonEC2Client);
			// A second getEC2 must return the cached client, not build a new one.
			assertSame(ec2, provider.getEC2());
			// a null request asks for all
			assertEquals("default", ec2.describeSecurityGroups(null).get(0).getName());
			// A fresh stub holds no key pairs and no addresses.
			assertEquals(0, ec2.describeKeyPairs(null).size());
			assertEquals(0, ec2.describeAddress(null).size());

			EC2CreateKeyPairRequest request = new EC2CreateKeyPairRequest();
			request.setKeyName("twice");
			// The first creation must succeed, so only the second call's failure is under test.
			ec2.createKeyPair(request);
			try {
				ec2.createKeyPair(request);
				fail();
			} catch (CoreException e) {
				// EC2's own message, not the SDK's decorated one
				assertEquals("The keypair 'twice' already exists.", e.getMessage());
			}
		} finally {
			// Stopped in finally so a failing assertion does not leave the stub running.
			stub.stop();
		}
	}

	@Test
	public void testNoKeys() {
		// An empty store has no access key, so canGetEC2 is false and getEC2 must throw.
		EC2ServiceProvider provider = new EC2ServiceProvider(new PreferenceStore());
		assertFalse(provider.canGetEC2());
		try {
			provider.getEC2();
			fail();
		} catch (CoreException e) {
			assertTrue(e.getMessage().contains("access key"));
		}
	}

	@Test
	public void testServiceUnreachable() throws Exception {
		// Binding and closing frees a port where nothing listens, so the request fails on connect.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		// Outside the try: getEC2 must succeed without contacting the service; the failure comes
		// only with the first request.
		ElasticComputingCloudInterface ec2 = new EC2ServiceProvider(
				EC2TestSupport.store("http://127.0.0.1:" + port)).getEC2();
		try {
			ec2.describeImages(new EC2DescribeImagesRequest());
			fail();
		} catch (CoreException e) {
			assertNotNull(e.getMessage());
			// The message doubles as the assertion text, so a failure shows what was actually
			// reported.
			assertTrue(e.getMessage(), e.getMessage().contains("127.0.0.1:" + port));
		}
	}
}
