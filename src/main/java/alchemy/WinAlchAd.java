/*
 * Advertisement panel that slides its parts into view and then offers Download and Return buttons.
 * Update runs a one-way state machine in which each phase moves an offset toward 0: first the top
 * banner and bottom bar together, then the middle screenshot and text, then the buttons. Draw adds
 * those offsets to fixed positions. Mouse handlers ignore input until the state reaches
 * STATE_DONE, and Reset, called by the constructor, restores the starting offsets.
 */
package alchemy;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;

import sexy.gui.SexyFont;
import sexy.gui.SexyGraphics;
import sexy.gui.Widget;

public class WinAlchAd extends Widget 
{
	static final int STATE_SHOW_TOP = 0;
	static final int STATE_SHOW_MIDDLE = 1;
	static final int STATE_SHOW_BUTTONS = 2;
	static final int STATE_DONE = 3;
	
	/**
	 * Only Update changes this, moving it from STATE_SHOW_TOP toward STATE_DONE.
	 */
	int mState;
	
	/**
	 * The hit tests use these rectangles unshifted, which matches the drawn buttons once
	 * mButtonsOffset is 0. The two rectangles do not overlap, so a press lands on at most one
	 * button.
	 */
	static final Rectangle DL_RECT = new Rectangle(5,271,209,22);
	static final Rectangle RET_RECT = new Rectangle(219,271,209,22);
	
	Alchemy mApplet;
    /**
     * Ranges 0 to 2 and is added to ADIMAGE_SCREEN_1 to pick the screenshot.
     */
    int mScreenNum;
    SexyFont mBulletFont;
    SexyFont mButtonFont;
    boolean  mDownloadOver, mReturnOver;
    /**
     * Set by MouseDown and both cleared by MouseUp. While one button is held, the other button
     * does not highlight.
     */
    boolean mDownloadDown, mReturnDown;
    int mMiddleOffset; //-240 -> 0
    int mButtonsOffset; //-220 -> 0
    int mTopOffset;	//-94 -> 0
    int mBottomOffset;  //48 ->0
    
    
    public void Update()
    {
		mUpdateCnt++;
		// STATE_DONE has no case here, so nothing moves after the buttons arrive.
		switch(mState)
		{
		case STATE_SHOW_TOP:
			if(mTopOffset<0)
			{
				// The top moves from -94 in steps of 6 and the bottom from 48 in steps of 3, so
				// both reach 0 on the 16th update and the next phase starts on the following
				// update.
				mTopOffset+=6;
				if(mTopOffset>0) mTopOffset = 0;
				mDirty = true;
			}
			if(mBottomOffset>0)
			{
				mBottomOffset-=3;
				if(mBottomOffset<0) mBottomOffset = 0;
				mDirty = true;
			}
			if((mTopOffset==0)&&(mBottomOffset==0))
			{
				mState = STATE_SHOW_MIDDLE; 
			}
			break;
		case STATE_SHOW_MIDDLE:
			if(mMiddleOffset<0)
			{
				// Steps of 16 from -240 reach 0 after 15 updates.
				mMiddleOffset+=16;
				if(mMiddleOffset>0) mMiddleOffset = 0;
				mDirty = true;
			}
			if(mMiddleOffset==0) mState = STATE_SHOW_BUTTONS; 
			break;
		case STATE_SHOW_BUTTONS:
			if(mButtonsOffset<0)
			{
				// Steps of 24 from -220 overshoot on the 10th update and are clamped to 0.
				mButtonsOffset+=24;
				if(mButtonsOffset>0) mButtonsOffset = 0;
				mDirty = true;
			}
			if(mButtonsOffset==0) mState = STATE_DONE; 
			break;
		}
		
        // Every 100 updates the screenshot cycles through the three ADIMAGE_SCREEN images. Reset
        // zeroes the counter, so the cycle restarts.
        if(mUpdateCnt%100==0)
        {
        	mScreenNum = (mScreenNum+1)%3;
        	mDirty = true;
        }
    }
    
    public void Draw(SexyGraphics g)
    {
    	g.SetColor(new Color(0,0,0));
    	g.FillRect(0,0,mWidth,mHeight);
  	   g.DrawImage(mApplet.mRes.mAdImages[Res.ADIMAGE_TOP],0,mTopOffset);
  	   
  	   // The screenshot enters from the left (x starts at -231), while the text below subtracts
  	   // the offset and so enters from 240 px to the right.
  	   g.DrawImage(mApplet.mRes.mAdImages[Res.ADIMAGE_SCREEN_1+mScreenNum],9+mMiddleOffset,71);
  	g.SetFont(mBulletFont);
  	   g.SetColor(new Color(0,0,0));
  	   g.DrawString("Play it offline, anytime!",298-mMiddleOffset,13);
  	   g.SetColor(new Color(252,148,4));
  	   g.DrawString("Now the magic is available for",254-mMiddleOffset,32);
  	   g.DrawString("all Windows PCs! Play when",254-mMiddleOffset,49);
  	   g.DrawString("you like, whether or not you're",254-mMiddleOffset,66);
  	   g.DrawString("connected to the Internet!  Plus",254-mMiddleOffset,83);
  	   g.DrawString("you get enhanced graphics,",246-mMiddleOffset,100);
  	   g.DrawString("killer sound, and even more:",237-mMiddleOffset,117);
  	   g.SetColor(new Color(4,180,60));
  	   g.DrawImage(mApplet.mRes.mAdImages[Res.ADIMAGE_BULLET],200-mMiddleOffset, 129);
  	   g.DrawString("New TimeTrial mode",214-mMiddleOffset,136);
  	   g.DrawImage(mApplet.mRes.mAdImages[Res.ADIMAGE_BULLET],200-mMiddleOffset, 146);
  	   g.DrawString("Hint-on-demand for those tricky spots",214-mMiddleOffset,153);
  	   g.DrawImage(mApplet.mRes.mAdImages[Res.ADIMAGE_BULLET],200-mMiddleOffset, 163);
  	   g.DrawString("Spectacular 3-d effects!",214-mMiddleOffset,170);
  	   g.DrawImage(mApplet.mRes.mAdImages[Res.ADIMAGE_BULLET],200-mMiddleOffset, 180);
  	   g.DrawString("Mysical new soundtrack by Quillfen",214-mMiddleOffset,187);
  	   g.DrawImage(mApplet.mRes.mAdImages[Res.ADIMAGE_BULLET],200-mMiddleOffset, 197);
  	   g.DrawImage(mApplet.mRes.mAdImages[Res.ADIMAGE_BULLET],200-mMiddleOffset, 214);
  	   // This flag selects the wording for the last two bullets.
  	   if(mApplet.mAdvertiseNetScores)
  	   {
  	   		g.DrawString("Save your high scores...",214-mMiddleOffset,204);
  	     	g.DrawString("and upload them to the web to compete",214-mMiddleOffset,221);
  	   		g.DrawString("with players around the world!",254-mMiddleOffset,237);
  	   	}
  	   	else
  	   	{
  	   		g.DrawString("Record your high scores",214-mMiddleOffset,204);
  	   		g.DrawString("Save your game in progress",214-mMiddleOffset,221);
  	   		g.DrawString("and finish playing it later!",254-mMiddleOffset,237);
  	   	}
  	   	g.DrawImage(mApplet.mRes.mAdImages[Res.ADIMAGE_BULLET],200-mMiddleOffset, 247);
  	   	g.DrawString("Less than 2mb! Download in 5 minutes!",214-mMiddleOffset,254);
  	   
  	   g.SetColor(new Color(236,60,4));
  	   // The bar starts 48 px lower at y=314 and rises to y=266.
  	   g.FillRect(0,266+mBottomOffset,434,32);
  	  Rectangle r = new Rectangle(DL_RECT);
  	   // The download button enters from the left and the return button from 220 px to the right.
  	   r.x+= mButtonsOffset;
  	   // Look code: 2 means pressed with the pointer over the button, 1 means pressed or hovered
  	   // but not both, and 0 means neither.
  	   DrawButton(g,r,"Click to Download Free Trial",mDownloadDown?(mDownloadOver?2:1):(mDownloadOver?1:0));
  	   r = new Rectangle(RET_RECT);
  	   r.x-=mButtonsOffset;
  	   DrawButton(g,r,"Click Here to Return to Game",mReturnDown?(mReturnOver?2:1):(mReturnOver?1:0));
    }
    

    
    public WinAlchAd(Alchemy theApplet)
    {
       mApplet = theApplet;
       mBulletFont = mApplet.CreateFont("SansSerif",Font.BOLD,11);
       mButtonFont = mApplet.CreateFont("SansSerif",Font.BOLD,12);
       this.Reset();
    }
    
    public void MouseUp(int x, int y)
    {
       if(mState!=STATE_DONE)
    	   return;
       if(mDownloadDown)
       {
       	// release area is slightly larger than the download button
       	Rectangle r = new Rectangle(4,262,210,31);
       	if(r.inside(x,y))
       	{
        	mApplet.OpenDeluxePage();
      	}
       }
       if(mReturnDown)
       {
       		if(RET_RECT.inside(x,y))
       		{
       			mApplet.CloseAd();
       		}
       	}
       	// Both pressed flags are cleared before MouseMove runs, so hover can be recomputed for the
       	// button that was suppressed while the other was held.
       	mDownloadDown = false;
       	mReturnDown = false;
        mDirty = true;
        MouseMove(x,y);
     }
    public void MouseMove(int x, int y)
    {
    	if(mState!=STATE_DONE)
    		return;
    	boolean downloadOver = DL_RECT.inside(x,y)&&(!mReturnDown);
    	boolean returnOver = RET_RECT.inside(x,y)&&(!mDownloadDown);
    	// The cursor and redraw change only when a hover flag changes, not on every move.
    	if((downloadOver!=mDownloadOver)||(returnOver!=mReturnOver))
    	{
    		mDownloadOver = downloadOver;
    		mReturnOver = returnOver;
    		mDirty = true;
    		if(mDownloadOver||mReturnOver)
    		{
    			mApplet.setCursor(new Cursor(Cursor.HAND_CURSOR));
    		}
    		else
    		{
    			mApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    		}
    	}
    }
    public void MouseDrag(int x, int y)
    {
    	MouseMove(x,y);
    }
    public void MouseDown(int x, int y, int button)
    {
    	if(mState!=STATE_DONE)
    		return;
       // The mouse button argument is ignored, so any button presses.
       if(DL_RECT.inside(x,y))
       {
       		mApplet.PlaySound(Res.SOUND_CLICK);
       		mDownloadDown = true;
       }
       else
       	mDownloadDown = false;
       if(RET_RECT.inside(x,y))
       {
       		mApplet.PlaySound(Res.SOUND_CLICK);
       		mReturnDown = true;
       }
       else
       	mReturnDown = false;
       mDirty = true;
       
    }
	/**
	 * Only the animation state and counters are reset; mScreenNum and the hover and pressed flags
	 * keep their values.
	 */
	public void Reset()
	{
		mState = STATE_SHOW_TOP;
		mUpdateCnt = 0;
		mTopOffset = -94;
		mBottomOffset = 48;
		mMiddleOffset = -240;
		mButtonsOffset = -220;
	}
	void DrawButton(SexyGraphics g, Rectangle drawRect, String text, int type)
	{
		g.SetColor(new Color(0,0,0));
		g.DrawRect(drawRect.x,drawRect.y,drawRect.width-1,drawRect.height-1);
		if(type==2)	g.SetColor(new Color(255,156,125));
		else if(type==1)	g.SetColor(new Color(255,94,45));
		else g.SetColor(new Color(236,60,4));
		g.FillRect(drawRect.x+1,drawRect.y+1,drawRect.width-2,drawRect.height-2);
		g.SetFont(mButtonFont);
		g.SetColor(new Color(0,0,0));
		// The text is centred by its measured width, with the baseline 15 px below the top of the
		// 22 px box.
		g.DrawString(text, drawRect.x +(drawRect.width-g.GetFont().StringWidth(text))/2, drawRect.y+15);
	}
}
