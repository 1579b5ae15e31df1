/*
 * A plain rectangle with an id, optional images and state flags. Alchemy places these at fixed
 * spots in mButtons for the game-over choices, and their ids (30, 50 and 51) are numbers
 * ButtonDepress handles.
 */
package alchemy;

import java.awt.Image;
import java.awt.Rectangle;

public class Button extends Rectangle
{
	int                         mId;            // Button Number

	Image                       mDownImage;
	Image                       mOverImage;
	
	public boolean              mIsDown;
	public boolean              mIsCheck;
	public boolean              mIsInverted;
	public boolean              mIsOver;
	public boolean              mCanDragOver;
	public boolean              mIsSilent;
	
	public Button(int theId, int theX, int theY, int theWidth, int theHeight)
	{
		super(theX, theY, theWidth, theHeight);
		
		mId = theId;
	}
	public Button(int theId, int theX, int theY, int theWidth, int theHeight, Image theDownImage)
	{
		super(theX, theY, theWidth, theHeight);
		
		mId = theId;
		mDownImage = theDownImage;
	}
}
