/*
 * A dialog built on GuideBook, titled from the ubb resource strings, sized with UIHelper scaling
 * and centered on the screen. It keeps the root registration number, name, URL, a breed and an
 * animal map as shared values set and read through plain accessors. It also lets callers switch a
 * wait cursor and enable or disable the Previous button.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.ubb;

import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Hashtable;

/**
 * An implementation of GuideBook that allows for calls to override
 * more of the GuideBook actions (such as done()) and allow for disabling
 * of the Previous button.
 * 
 */
public class UBBGuideBook extends GuideBook
{
	/**
	 * Creates the import guide centered on the screen.
	 * 
	 * @param parent owner frame of the guide
	 */
    public UBBGuideBook(Frame parent) 
	{
		super(parent, UIConstants.loadString(UIConstants.S_IMPORT_ANIMAL_GUIDE_TITLE));
		// The size must be set first, because the centering below reads getSize().
		setSize(UIHelper.getScaledDimension(700, 500));

		// Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Point windowLocation = new Point();
		// For example, a 1920-pixel-wide screen and a 700-pixel-wide dialog give x = 960 - 350 =
		// 610.
		windowLocation.x = (screenSize.width / 2) - (getSize().width / 2);
		windowLocation.y = (screenSize.height / 2) - (getSize().height / 2);

		setLocation(windowLocation);
    }

	/**
	 * Reports completion as true with no checks.
	 */
	public boolean done()
	{
		return true;
	}
	
	public void setRootRegistrationNumber(String id)
	{
		m_rootRegistrationNumber = id;
	}

	public String getRootRegistrationNumber()
	{
		return m_rootRegistrationNumber;
	}

	public void setRootName(String root)
	{
		m_rootName = root;
	}

	public String getRootName()
	{
		return m_rootName;
	}

	public void setRootURL(String url)
	{
		m_rootURL = url;
	}

	public String getRootURL()
	{
		return m_rootURL;
	}
    
	public void setAnimalBreed(Breed breed)
	{
		m_breed = breed;
	}

	public Breed getAnimalBreed()
	{
		return m_breed;
	}

	public void setAnimalMap(Hashtable animalMap)
	{
		m_animalMap = animalMap;
	}

	public Hashtable getAnimalMap()
	{
		return m_animalMap;
	}

    public void enableWaitCursor() 
    {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }
    
    public void disableWaitCursor() 
    {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    public void disablePreviousButton()
    {
    	// Acts on the Previous button field inherited from GuideBook.
    	m_previousButton.setEnabled(false);
    }
    
    public void enablePreviousButton()
    {
    	m_previousButton.setEnabled(true);
    }
    
	/**
	 * The root strings start empty, not null, so their getters return "" until set, while the map
	 * and breed start as null.
	 */
	protected String m_rootRegistrationNumber = "";
	protected String m_rootName = "";
	protected String m_rootURL = "";
	protected java.util.Hashtable m_animalMap = null;
	protected Breed m_breed = null;
}
