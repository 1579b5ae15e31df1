/*
 * Submits a score off the calling thread, since the constructor starts the work at once. run
 * builds a query string with the score, 12-hour local time, date and a random number, then appends
 * an MD5 digest of it plus a fixed suffix. It opens the result through a page JavaScript function
 * or, if that throws, in a new browser window.
 */
package alchemy;

import java.net.URL;
import java.util.Date;
import java.util.Random;

import netscape.javascript.JSObject;

import unnamed.MD5;

public class ScoreThread implements Runnable
{
	Alchemy mApplet;
	int mScore;
	
	public ScoreThread(Alchemy theApplet, int theScore)
	{
		mApplet = theApplet;
		mScore = theScore;
		
		new Thread(this).start();
	}

	public void run() 
    {
		Random aRand = new Random();
		// The remainder keeps the value under one billion, so Math.abs yields 0 to 999999999 even
		// if the sum overflows.
		int aRnd = Math.abs((aRand.nextInt() + mApplet.mStartRandom.nextInt() + mScore) % 1000000000);
	
		Date aDate = new Date();
			
		String gameData = "?game=ALCH&score="+mScore;
		
		// Converts to 12-hour form, so 13:05:07 becomes 1:05:07 PM and hour 0 becomes 12 AM.
		int hour = aDate.getHours();
		if (hour>12) hour -= 12;
		if (hour==0) hour = 12;
		gameData += "&time=" + hour + ":";
		if (aDate.getMinutes()<10) gameData+="0";
		gameData += aDate.getMinutes()+":";
		if (aDate.getSeconds()<10) gameData+="0";
		gameData += aDate.getSeconds();
		if (aDate.getHours()>=12) gameData+=" PM"; else gameData+=" AM";
		gameData += "&date="+(1+aDate.getMonth())+"/"+aDate.getDate()+"/";
		if (aDate.getYear()%100<10) gameData+="0";
		gameData += aDate.getYear()%100;
		gameData += "&rnd=" + aRnd;
		
		String aString = gameData+"SCORE_SALT_PLACEHOLDER";
		MD5 aMD5 = new MD5(aString);
		
		String digest = aMD5.GetDigestString();
		aString = gameData + "&ds=" + digest;

		// Only the first space (before AM/PM) is escaped
		int pos = aString.indexOf(" ");
		if (pos > 0)
		{
			String aNewString = aString.substring(0, pos);
			aNewString += "%20";
			aNewString += aString.substring(pos+1);
			aString = aNewString;
		}

		try 
		{
			JSObject win = JSObject.getWindow(mApplet);
			win.call("OpenScoreWindow", new Object[]{aString});
		}
		catch (Exception ex1)
		{			
			try
			{
				URL aURL = new URL(mApplet.getDocumentBase(), aString);
				mApplet.getAppletContext().showDocument(aURL, "_blank");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}       
    }
}
