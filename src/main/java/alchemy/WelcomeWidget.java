/*
 * Draws the opening screen (background, wizard picture and a yellow welcome line) and owns two
 * buttons, one for a new game and one for the tutorial. The buttons are separate widgets, so this
 * widget adds them to its manager when it is itself added and removes them when it is removed.
 */
package alchemy;

import java.awt.Color;

import sexy.gui.OutlineButtonWidget;
import sexy.gui.SexyGraphics;
import sexy.gui.Widget;
import sexy.gui.WidgetManager;

public class WelcomeWidget extends Widget 
{
	Alchemy            mApplet;
	OutlineButtonWidget mPlayButton;
    OutlineButtonWidget mTutorialButton;
     
    public void AddedToManager(WidgetManager wm) 
    {
       super.AddedToManager(wm);
       wm.AddWidget(mPlayButton);
       wm.AddWidget(mTutorialButton);
   }
	
	public void Resize(int x, int y, int width, int height)
	{
		super.Resize(x,y,width,height);
		// The buttons are siblings in the manager, so their positions add this widget's mX and mY.
		// Each is inset 32 px per side and 24 px tall, with tops 106 and 74 px above the bottom
		// edge, which leaves an 8 px gap between them.
		mPlayButton.Resize(mX+32,mY+mHeight-106,mWidth-64,24);
		mTutorialButton.Resize(mX+32,mY+mHeight-74,mWidth-64,24);
	}
	
	public void RemovedFromManager(WidgetManager wm)
	{
		super.RemovedFromManager(wm);
		wm.RemoveWidget(mPlayButton);
		wm.RemoveWidget(mTutorialButton);
	}
	
	public void Draw(SexyGraphics g)
	{
	    // Positions here are relative to the widget, unlike the button placement in Resize.
	    g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_BACKGROUND], 0,0);
	    
	    g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_WIZARD],112,32);
	    g.SetColor(new Color(255,255,0));
		g.SetFont(mApplet.mWelcomeFont);
		WriteCenteredLine(g,150,mApplet.mStrings.mStrings[Constants.STRING_WELCOME]);  // "Welcome to Alchemy!"
	}
	
	public WelcomeWidget(Alchemy theApplet)
	{
		mApplet = theApplet;
		mPlayButton = new OutlineButtonWidget(mApplet.mWidgetManager,30,mApplet);
		mPlayButton.mLabel = mApplet.mStrings.mStrings[Constants.STRING_INTRO_PLAY_NEW_GAME];  // "PLAY NEW GAME!"
	    mPlayButton.SetColors(Alchemy.DIALOG_BUTTON_COLORS);
	    mPlayButton.mDoFinger = true;
	    mTutorialButton = new OutlineButtonWidget(mApplet.mWidgetManager,32,mApplet);
	    mTutorialButton.mLabel = mApplet.mStrings.mStrings[Constants.STRING_INTRO_PLAY_TUTORIAL];  // "PLAY TUTORIAL!"
	    mTutorialButton.SetColors(Alchemy.DIALOG_BUTTON_COLORS);
	    mTutorialButton.mDoFinger = true;
	}
}
