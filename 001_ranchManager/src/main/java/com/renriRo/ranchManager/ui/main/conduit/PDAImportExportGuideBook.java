package com.renriRo.ranchManager.ui.main.conduit;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * This Guide Book is used to Import/Export data from and to the handheld.
 */
public class PDAImportExportGuideBook extends GuideBook
{
	/**
	 * Creates the guide book centered on the screen.
	 */
	public PDAImportExportGuideBook(Frame parent, String title)
	{
		super( parent, title );
		// The size is set before centering, because the position below is calculated from
		// getSize().
		this.setSize( UIHelper.getScaledDimension(300, 400) );
		Dimension parentDim = Toolkit.getDefaultToolkit().getScreenSize();
		Point parentPnt = new Point();
		// Centers the guide on the screen rather than on the parent. Example: on a 1024x768 screen
		// a 300x400 window is placed at (362, 184).
		parentPnt.x = parentDim.width / 2;
		parentPnt.x -= this.getSize().width / 2;
		parentPnt.y = parentDim.height / 2;
		parentPnt.y -= this.getSize().height / 2;
		this.setLocation( parentPnt );		
	}
	
	@Override
	public boolean done()
	{
		// Completion is left to the individual pages, so the book itself always reports done.
		return true;
	}
		
	/**
	 * Sets whether the palm is selected
	 * or not.
	 */
	public void setIsPalm( boolean palm )
	{
		m_isPalm = palm;
	}
	
	/**
	 * Returns whether the palm was selected.
	 */
	public boolean isPalm()
	{
		return m_isPalm;
	}
	
	/**
	 * Enables a wait cursor for this GuideBook.
	 */
	@Override
	public void enableWaitCursor()
	{
		this.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
	}
	
	/**
	 * Disables the wait cursor
	 */
	@Override
	public void disableWaitCursor()
	{
		this.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
	}	
    /**
     * Disables the previous button
     */
    public void disablePreviousButton()
    {
        // The previous button comes from GuideBook. The first and later pages toggle it so the
        // user cannot step back before the device page.
        m_previousButton.setEnabled( false );
    }
    /**
     * Enables the previous button
     */
    public void enablePreviousButton()
    {
        m_previousButton.setEnabled( true );
    }

	/**
	 *      Stores whether the handheld is a palm
	 *      or not.
	 */
	protected boolean m_isPalm = false;
}
