/*
 * Hosts the guide pages and holds the values they hand on: the registration number, the chosen
 * result's name and URL, the breed, and an animal map. The constructor sizes the dialog to 700 by
 * 500 and centres it on the screen. done always returns true. The cursor and previous-button
 * helpers let pages adjust the shared dialog.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.ubb;

import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.ui.guides.GuideBook;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Hashtable;

public class UBBGuideBook extends GuideBook
{
	public UBBGuideBook(Frame owner)
	{
		super(owner, UIConstants.loadString("S_IMPORT_ANIMAL_GUIDE_TITLE"));
		setSize(700, 500);
		Dimension di = Toolkit.getDefaultToolkit().getScreenSize();
		Point windowLocation = new Point();
		// Centres the dialog: on a 1920 by 1080 screen, x = 960 - 350 = 610 and y = 540 - 250 =
		// 290.
		windowLocation.x = (di.width / 2) - (getSize().width / 2);
		windowLocation.y = (di.height / 2) - (getSize().height / 2);
		setLocation(windowLocation);
	}
	
	public boolean done() { return true; }
	
	public void setRootRegistrationNumber(String value) { m_rootRegistrationNumber = value; }
	public String getRootRegistrationNumber() { return m_rootRegistrationNumber; }
	
	public void setRootName(String value) { m_rootName = value; }
	public String getRootName() { return m_rootName; }
	
	public void setRootURL(String value) { m_rootURL = value; }
	public String getRootURL() { return m_rootURL; }
	
	public void setAnimalBreed(Breed value) { m_breed = value; }
	public Breed getAnimalBreed() { return m_breed; }
	
	public void setAnimalMap(Hashtable value) { m_animalMap = value; }
	public Hashtable getAnimalMap() { return m_animalMap; }
	
	/**
	 * The results page turns this on before its query and off on both its success and failure
	 * paths.
	 */
	public void enableWaitCursor() { setCursor(new Cursor(Cursor.WAIT_CURSOR)); }
	
	public void disableWaitCursor() { setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); }

	/**
	 * Acts on the previous button inherited from GuideBook.
	 */
	public void disablePreviousButton() { m_previousButton.setEnabled(false); }
	
	public void enablePreviousButton() { m_previousButton.setEnabled(true); }

	/**
	 * Strings default to empty rather than null, so getters return "" before any page sets them.
	 */
	protected String m_rootRegistrationNumber = "";
	protected String m_rootName = "";
	protected String m_rootURL = "";
	protected Hashtable m_animalMap = null;
	protected Breed m_breed = null;
}
