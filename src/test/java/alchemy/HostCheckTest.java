package alchemy;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/**
 * On a host that is not listed the check page is asked for and the game does not start.
 */
public class HostCheckTest
{
	static final String CHECK_PAGE = "http://www.host-check.example _top";

	@Test
	public void missingErrorPageRefusesAndDoesNotStart() throws Exception
	{
		TestHost aHost = new TestHost("host1", "0123456789abcdef0123456789abcdef");
		aHost.mApplet.init();

		assertEquals(Arrays.asList(CHECK_PAGE), aHost.mShown);
		assertNull(aHost.mApplet.mWidgetManager);
	}

	@Test
	public void errorPageWithWrongHashRefuses() throws Exception
	{
		TestHost aHost = new TestHost("hosterr", "http://localhost/error.html", "hosterrhash", "0123456789abcdef0123456789abcdef");

		assertFalse(aHost.mApplet.CheckHost());
		assertEquals(Arrays.asList(CHECK_PAGE), aHost.mShown);
	}
}
