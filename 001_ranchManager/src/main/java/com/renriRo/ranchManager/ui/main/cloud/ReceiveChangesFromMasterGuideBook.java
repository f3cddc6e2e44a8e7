/*
 * Dialog frame for the receive-changes-from-master guide. It sizes itself to a scaled 600 by 500,
 * centres on the screen, and gives its pages helpers that switch the wait cursor and the Previous
 * button. done() always returns true.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

public class ReceiveChangesFromMasterGuideBook extends GuideBook
{
	

	public ReceiveChangesFromMasterGuideBook(Frame owner)
	{
  	super(owner, UIConstants.loadString ("S_RECEIEVE_CHANGES_FROM_MASTER_GUIDE_TITLE"));
 
  	setSize (UIHelper.getScaledDimension(600, 500));
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Point windowLocation = new Point();
    // Uses the size actually set; for example, an unscaled 600 by 500 window on a 1920 by 1080
    // screen lands at x 660, y 290.
    windowLocation.x = screenSize.width / 2 - getSize().width / 2;
    windowLocation.y = screenSize.height / 2 - getSize().height / 2;
    setLocation(windowLocation);
	}

  public boolean done()
  {
  	return true;
  }
  

	public void enableWaitCursor()
	{
		// A new Cursor object is created on every call.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	
	/*+***********************************************************************/
	/* disableWaitCursor()                                                   */
	/*+***********************************************************************/
	public void disableWaitCursor()
	{
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	/*+***********************************************************************/
	/* disablePreviousButton()                                               */
	/*+***********************************************************************/
	public void disablePreviousButton()
	{
	  // m_previousButton is inherited from GuideBook; pages call this through the guide book.
	  m_previousButton.setEnabled(false);
	}
	
	/*+***********************************************************************/
	/* enablePreviousButton()                                                */
	/*+***********************************************************************/
	public void enablePreviousButton()
	{
	  m_previousButton.setEnabled(true);
	}
}
