package alchemy;

import org.junit.After;

/**
 * A test that runs the game in a TestHost window, closed after each test.
 */
abstract class HostedTest
{
	TestHost mHost;

	@After
	public void Close()
	{
		mHost.Close();
	}
}
