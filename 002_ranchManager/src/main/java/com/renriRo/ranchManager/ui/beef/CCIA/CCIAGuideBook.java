/*
 * Holds the state shared by the CCIA wizard pages: the sorted animal holders passed in, the
 * account number and source premises ID (both empty strings until set), and the birthdate table
 * that the preview page builds for the summary page to write. The constructor sizes the dialog
 * from the owning frame and centres it on the screen, and done lets the guide finish with no
 * further work.
 */
package com.renriRo.ranchManager.ui.beef.CCIA;

import com.renriRo.ranchManager.ui.guides.GuideBook;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Vector;

public class CCIAGuideBook extends GuideBook{
	public CCIAGuideBook(Frame associatedFrame,Vector animals) {
		super(associatedFrame,UIConstants.loadString(UIConstants.S_CCIA_GUIDE_TITLE));

		// Sizes the dialog 50 pixels narrower and 100 shorter than the frame, then centres it on
		// the screen, not on the frame; for a 1024x768 screen and an 800x600 frame this gives
		// 750x500 at (137,134).
		setSize(associatedFrame.getSize().width-50,associatedFrame.getSize().height-100);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Point frameLocation = new Point();
		frameLocation.x = screenSize.width/2 - getSize().width/2;
		frameLocation.y = screenSize.height/2 - getSize().height/2;
		setLocation(frameLocation);

		m_animals = animals;
	}

	/**
	 * Called when the guide is finished.  No additional work is required by this book.
	 *
	 * @return boolean
	 */
	public boolean done() {
		return true;
	}

	public void setRootAccountNumber(String value) {
		m_rootAccountNumber = value;
	}
	
	public String getRootAccountNumber() {
		return m_rootAccountNumber;
	}

	public void setSourcePremisesID(String value) {
		m_sourcePremisesID = value;
	}
	
	public String getSourcePremisesID() {
		return m_sourcePremisesID;
	}

	public Vector getAnimals() {
		return m_animals;
	}	
	
	public void setBirthDateTable(BirthDateTable value) {
		m_birthDateTable = value;
	}
	
	public BirthDateTable getBirthDateTable() {
		return m_birthDateTable;
	}
	
	/**
	 * Show the wait cursor.
	 */
	public void enableWaitCursor() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Restore the default cursor.
	 */
	public void disableWaitCursor() {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	public void disablePreviousButton() {
		m_previousButton.setEnabled(false);
	}
	public void enablePreviousButton() {
		m_previousButton.setEnabled(true);
	}
			
	
	protected String m_rootAccountNumber = "";
	protected String m_sourcePremisesID = "";
	protected Vector m_animals = null;
	protected BirthDateTable m_birthDateTable = null;
}
