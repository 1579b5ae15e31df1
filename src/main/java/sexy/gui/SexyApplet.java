package sexy.gui;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import sexy.res.ResLoader;

/**
 * The applet base: it checks the host, then runs the game's frames at 100 a second on a thread of
 * its own, drawing the widgets through a back buffer. Mouse input reaches the widgets on the AWT
 * event thread, under the applet's lock, as UpdateFrames runs.
 */
public abstract class SexyApplet extends Applet implements Runnable
{
	static final int UPDATE_MILLIS = 10;

	public String mProdName;
	public int mVersion;
	public String mBuildDate;
	public ResLoader mResLoader;
	public WidgetManager mWidgetManager;
	public int mWidth;
	public int mHeight;

	SexyImage mBackBuffer;
	SexyGraphics mBackGraphics;

	/**
	 * Whether this host may run the game.
	 */
	public abstract boolean CheckHost();

	/**
	 * Runs once on the frame thread before the first frame.
	 */
	public abstract void ThreadInit();

	public void init()
	{
		if (!CheckHost())
			return;

		Initialize();
		new Thread(this).start();
	}

	public void Initialize()
	{
		mWidth = getSize().width;
		mHeight = getSize().height;
		mWidgetManager = new WidgetManager(this);
		mBackBuffer = new SexyImage();
		mBackBuffer.Create(mWidth, mHeight);
		mBackGraphics = new SexyGraphics(mBackBuffer);

		MouseAdapter aMouseAdapter = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				synchronized (SexyApplet.this)
				{
					mWidgetManager.MouseDown(e.getX(), e.getY(), (e.getModifiers() & InputEvent.META_MASK) != 0 ? -e.getClickCount() : e.getClickCount());
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				synchronized (SexyApplet.this)
				{
					mWidgetManager.MouseUp(e.getX(), e.getY());
				}
			}

			public void mouseMoved(MouseEvent e)
			{
				synchronized (SexyApplet.this)
				{
					mWidgetManager.MouseMove(e.getX(), e.getY());
				}
			}

			public void mouseDragged(MouseEvent e)
			{
				mouseMoved(e);
			}

			public void mouseExited(MouseEvent e)
			{
				synchronized (SexyApplet.this)
				{
					mWidgetManager.MouseExit();
				}
			}
		};
		addMouseListener(aMouseAdapter);
		addMouseMotionListener(aMouseAdapter);
	}

	public void run()
	{
		ThreadInit();

		long aNextTime = System.currentTimeMillis();
		while (true)
		{
			UpdateFrames();

			aNextTime += UPDATE_MILLIS;
			long aWait = aNextTime - System.currentTimeMillis();
			if (aWait > 0)
			{
				try
				{
					Thread.sleep(aWait);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}
	}

	/**
	 * One frame: every widget updates, and what changed is drawn to the screen.
	 */
	public void UpdateFrames()
	{
		mWidgetManager.UpdateFrame();

		if (mWidgetManager.DrawScreen(mBackGraphics))
		{
			Graphics g = getGraphics();
			if (g != null)
			{
				paint(g);
				g.dispose();
			}
		}
	}

	public void paint(Graphics g)
	{
		if (mBackBuffer != null)
			g.drawImage(mBackBuffer.mImage, 0, 0, null);
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public SexyFont CreateFont(String theName, int theStyle, int theSize)
	{
		return new SexyFont(theName, theStyle, theSize);
	}
}
