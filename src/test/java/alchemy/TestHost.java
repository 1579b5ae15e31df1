package alchemy;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The host page of the tests: it holds an Alchemy in a window, hands it parameters, records the
 * documents it asks for, and drives its frames and mouse the way the applet host would, begun
 * behind the host check.
 */
class TestHost implements AppletStub, AppletContext
{
	final Map<String, String> mParams = new HashMap<>();
	final List<String> mShown = Collections.synchronizedList(new ArrayList<>());
	final Alchemy mApplet;
	URL mCodeBase;
	Frame mFrame;

	TestHost(String... theParams) throws Exception
	{
		this(new Alchemy(), theParams);
	}

	TestHost(Alchemy theApplet, String... theParams) throws Exception
	{
		mApplet = theApplet;
		for (int i = 0; i < theParams.length; i += 2)
			mParams.put(theParams[i], theParams[i + 1]);
		mCodeBase = new File("applet/").toURI().toURL();
		mApplet.setStub(this);
	}

	/**
	 * Shows the applet in a window, calls Initialize and runs frames until the welcome screen.
	 */
	static TestHost Start(String... theParams) throws Exception
	{
		return new TestHost(theParams).Begin();
	}

	TestHost Begin() throws Exception
	{
		Show();
		mApplet.Initialize();
		mApplet.ThreadInit();
		FramesUntil(() -> mApplet.mLoaded);
		return this;
	}

	void Show()
	{
		mFrame = new Frame();
		mFrame.setLayout(null);
		mFrame.add(mApplet);
		mApplet.setBounds(0, 0, 434, 298);
		mFrame.setSize(460, 340);
		mFrame.setVisible(true);
	}

	void Close()
	{
		mFrame.dispose();
	}

	void Frames(int theCount)
	{
		for (int i = 0; i < theCount; i++)
			mApplet.UpdateFrames();
	}

	void FramesUntil(java.util.function.BooleanSupplier theCondition) throws Exception
	{
		long aEnd = System.currentTimeMillis() + 20000;
		while (!theCondition.getAsBoolean())
		{
			if (System.currentTimeMillis() > aEnd)
				throw new AssertionError("timed out");
			mApplet.UpdateFrames();
			Thread.sleep(1);
		}
	}

	void Mouse(int theId, int x, int y, boolean theRight)
	{
		int aModifiers = theRight ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		if (theId == MouseEvent.MOUSE_MOVED)
			aModifiers = 0;
		mApplet.dispatchEvent(new MouseEvent(mApplet, theId, System.currentTimeMillis(), aModifiers, x, y, 1, false,
			theId == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : theRight ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
	}

	void Move(int x, int y)
	{
		Mouse(MouseEvent.MOUSE_MOVED, x, y, false);
	}

	/**
	 * Moves there, lets a few frames pass so the held rune follows, and clicks.
	 */
	void Click(int x, int y, boolean theRight)
	{
		Move(x, y);
		Frames(3);
		Mouse(MouseEvent.MOUSE_PRESSED, x, y, theRight);
		Mouse(MouseEvent.MOUSE_RELEASED, x, y, theRight);
		Frames(1);
	}

	void Click(int x, int y)
	{
		Click(x, y, false);
	}

	/**
	 * Clicks the centre of a widget.
	 */
	void Click(sexy.gui.Widget theWidget)
	{
		Click(theWidget.mX + theWidget.mWidth / 2, theWidget.mY + theWidget.mHeight / 2);
	}

	/**
	 * Clicks button theIndex of the open dialog, in the row its buttons share at its bottom.
	 */
	void ClickDialog(int theIndex, int theCount)
	{
		sexy.gui.Widget aDialog = mApplet.mDialogWidget;
		int aWidth = (aDialog.mWidth - 32 - 16 * (theCount - 1)) / theCount;
		Click(aDialog.mX + 16 + theIndex * (aWidth + 16) + aWidth / 2, aDialog.mY + aDialog.mHeight - 24);
	}

	/**
	 * Clicks a board cell with the held rune over it.
	 */
	void ClickCell(int theCol, int theRow)
	{
		Click(104 + Board.GetColX(theCol) + 16, Board.GetRowY(theRow) + 16);
	}

	/**
	 * Starts a game with PLAY NEW GAME! and lets the first rune grow in.
	 */
	Board PlayNewGame()
	{
		Click(mApplet.mWelcomeWidget.mPlayButton);
		Frames(10);
		return mApplet.mBoard;
	}

	/**
	 * Gives the held rune a colour and shape.
	 */
	Piece Hold(int theColor, int theIcon)
	{
		Piece aPiece = mApplet.mBoard.mDraggingPiece;
		aPiece.mColor = theColor;
		aPiece.mIcon = theIcon;
		aPiece.mIsBomb = false;
		aPiece.mIsFourWay = false;
		return aPiece;
	}

	/**
	 * Puts a rune on the board as placing would leave it.
	 */
	void Put(int theCol, int theRow, int theColor, int theIcon)
	{
		Piece aPiece = new Piece(mApplet);
		aPiece.mColor = theColor;
		aPiece.mIcon = theIcon;
		mApplet.mBoard.PutPiece(aPiece, theCol, theRow);
	}

	BufferedImage Screen()
	{
		BufferedImage aImage = new BufferedImage(434, 298, BufferedImage.TYPE_INT_RGB);
		mApplet.paint(aImage.getGraphics());
		return aImage;
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { try { return new URL("http://localhost/games/alchemy.html"); } catch (Exception e) { throw new RuntimeException(e); } }
	public URL getCodeBase() { return mCodeBase; }
	public String getParameter(String theName) { return mParams.get(theName); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int theWidth, int theHeight) { }

	public AudioClip getAudioClip(URL theUrl) { return null; }
	public Image getImage(URL theUrl) { return null; }
	public Applet getApplet(String theName) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL theUrl) { mShown.add(theUrl.toString()); }
	public void showDocument(URL theUrl, String theTarget) { mShown.add(theUrl + " " + theTarget); }
	public void showStatus(String theStatus) { }
	public void setStream(String theKey, InputStream theStream) { }
	public InputStream getStream(String theKey) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
