/*
 * Sets up a GuideBook dialog owned by the given frame, sizes it and centers it on screen. It
 * carries values between its steps: a root registration number, name and URL, a breed and an
 * animal map. Callers set and read these values; the strings start empty and the breed and map
 * start null. It also switches the wait cursor and the previous button on and off.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.aha;

import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Hashtable;

public class AHAGuideBook extends GuideBook
{
	public AHAGuideBook(Frame owner)
	{
		super(owner, UIConstants.loadString("S_IMPORT_ANIMAL_GUIDE_TITLE"));		
		
		// Size must be set first because the centering below reads getSize. For a 700 by 500
		// window on a 1920 by 1080 screen, the window lands at x 610, y 290.
		setSize(UIHelper.getScaledDimension(700, 500));
		// center the window on the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point windowLocation = new Point();
        windowLocation.x = screenSize.width / 2 - this.getSize().width / 2;
        windowLocation.y = screenSize.height / 2 - this.getSize().height / 2;
		
		this.setLocation(windowLocation);
	}
	
	public boolean done()
	{
		// Always reports that the guide is complete.
		return true;
	}
	
	public void setRootRegistrationNumber(String value)
	{
		m_rootRegistrationNumber = value;
	}

	public String getRootRegistrationNumber()
	{
		return m_rootRegistrationNumber;
	}
	
	public void setRootName(String value)
	{
		m_rootName = value;
	}
	
	public String getRootName()
	{
		return m_rootName;
	}
	
	public void setRootURL(String value)
	{
		m_rootURL = value;
	}
	
	public String getRootURL()
	{
		return m_rootURL;
	}
	
	public void setAnimalBreed(Breed value)
	{
		m_breed = value;
	}
	
	public Breed getAnimalBreed()
	{
		return m_breed;
	}
	
	public void setAnimalMap(Hashtable value)
	{
		m_animalMap = value;
	}
	
	public Hashtable getAnimalMap()
	{
		return m_animalMap;
	}
	
	public void enableWaitCursor()
	{
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	
	public void disableWaitCursor()
	{
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	public void disablePreviousButton()
	{
		// m_previousButton comes from GuideBook; this method and enablePreviousButton let a step
		// block or allow going back.
		m_previousButton.setEnabled(false);
	}
	
	public void enablePreviousButton()
	{
		m_previousButton.setEnabled(true);
	}
	
	protected String m_rootRegistrationNumber = "";
	protected String m_rootName = "";
	protected String m_rootURL = "";
	protected Hashtable m_animalMap = null;
	protected Breed m_breed = null;
}
