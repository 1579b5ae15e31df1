package unnamed;

import java.security.MessageDigest;

/**
 * The MD5 digest of a string, as lowercase hex. Alchemy.CheckHost and ScoreThread sign with it.
 */
public class MD5
{
	String mDigest;

	public MD5(String theString)
	{
		try
		{
			byte[] aBytes = MessageDigest.getInstance("MD5").digest(theString.getBytes("UTF-8"));

			StringBuffer aHex = new StringBuffer();
			for (int i = 0; i < aBytes.length; i++)
				aHex.append(Integer.toHexString(0x100 | (aBytes[i] & 0xFF)).substring(1));

			mDigest = aHex.toString();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public String GetDigestString()
	{
		return mDigest;
	}
}
