package com.renriRo.ranchManager.ui.beef.associationInterface.aha;

import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.ui.guides.GuideBook;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Hashtable;

/**
 * Guide dialog for importing an animal and its descendants; it holds the root animal's details and
 * the descendant map shared by the guide steps.
 */
public class AHAGuideBook extends GuideBook 
{
    public AHAGuideBook(Frame parent)
    {
        // UIConstants is used without an import, so it must resolve within this package.
        super(parent, UIConstants.loadString("S_IMPORT_ANIMAL_GUIDE_TITLE"));
        setSize(700, 500);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point location = new Point();
        
        // Centers the 700 by 500 dialog on the screen; with a 1920 by 1080 screen this gives 610,
        // 290.
        location.x = screenSize.width / 2 - getSize().width / 2;
        location.y = screenSize.height / 2 - getSize().height / 2;
        setLocation(location);
    }

    /**
     * Always reports the guide as finished.
     */
    public boolean done()
    {
        return true;
    }

    public void setRootRegistrationNumber(String reg)
    {
        m_rootRegistrationNumber = reg;
    }
    
    public String getRootRegistrationNumber()
    {
        return m_rootRegistrationNumber;
    }
    
    public void setRootName(String name)
    {
        m_rootName = name;
    }
    
/**
 * Returns the name of the animal we are looking for.
 */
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
/**
 * Sets the animal breed of the original
 * animal.
 */
    public void setAnimalBreed(Breed breed)
    {
        m_breed = breed;
    }
    
    public Breed getAnimalBreed()
    {
        return m_breed;
    }
    
/**
 * Sets the map of the animals that are
 * descendants of the original animal.
 */
    public void setAnimalMap(Hashtable map)
    {
        m_animalMap = map;
    }
    
/**
 * Returns the map of the animals that are 
 * descendants of the original animal.
 */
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

    /**
     * m_previousButton comes from GuideBook, so these calls work only once the superclass has
     * created the button.
     */
    public void disablePreviousButton()
    {
        m_previousButton.setEnabled(false);
    }
    
    /*
    *   Turns the previous button back on.
    */
    public void enablePreviousButton()
    {
        m_previousButton.setEnabled(true);
    }
        
    /**
     * The strings start empty rather than null so callers can read them before they are set.
     */
    protected String m_rootRegistrationNumber = "";
    protected String m_rootName = "";
    protected String m_rootURL = "";
    /**
     * Stays null until setAnimalMap is called; the map is stored as passed, not copied.
     */
    protected Hashtable m_animalMap = null;
    protected Breed m_breed = null;
    
}
