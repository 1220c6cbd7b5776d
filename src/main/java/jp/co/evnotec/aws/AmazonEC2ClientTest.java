package jp.co.evnotec.aws;

import org.junit.Test;

public class AmazonEC2ClientTest {

	public AmazonEC2ClientTest() {
	}

	@Test
	public void testAmazon() {
	}

}
