/*
 * Callers on any thread queue a clip and command with PushCommand. The daemon thread blocks in
 * PopCommand until notified, then runs the commands first in, first out, so callers do not wait
 * for a clip to play. An unknown command number is dropped.
 */
package sexy.res;

import java.applet.AudioClip;
import java.util.Vector;

/**
 * Carries out sound commands in order on a thread of its own: 0 plays a clip once, 1 loops it,
 * 2 stops it.
 */
public class SoundThread implements Runnable
{
	Vector mCommands = new Vector();

	public SoundThread()
	{
		Thread aThread = new Thread(this);
		aThread.setDaemon(true);
		aThread.start();
	}

	public synchronized void PushCommand(AudioClip theClip, int theCommand)
	{
		mCommands.addElement(new Object[] { theClip, new Integer(theCommand) });
		notify();
	}

	synchronized Object[] PopCommand() throws InterruptedException
	{
		// A loop rather than a single check rechecks the queue after every wake-up, including
		// spurious ones.
		while (mCommands.isEmpty())
			wait();

		Object[] aCommand = (Object[]) mCommands.firstElement();
		mCommands.removeElementAt(0);
		return aCommand;
	}

	public void run()
	{
		try
		{
			while (true)
			{
				Object[] aCommand = PopCommand();
				AudioClip aClip = (AudioClip) aCommand[0];

				switch (((Integer) aCommand[1]).intValue())
				{
				case 0:
					aClip.play();
					break;
				case 1:
					aClip.loop();
					break;
				case 2:
					aClip.stop();
					break;
				}
			}
		}
		catch (InterruptedException e)
		{
		}
	}
}
