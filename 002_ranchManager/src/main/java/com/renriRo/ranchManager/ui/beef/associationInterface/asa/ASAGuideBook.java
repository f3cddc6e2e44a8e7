/*
 * A 700 by 500 guide dialog, centered on screen, that holds the values its pages share while
 * importing an animal: the root animal's registration number, name and URL, its breed and a map of
 * animals. The strings start empty, and the breed and map stay null until set. It also switches
 * the wait cursor and the inherited previous button.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.asa;

import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.ui.guides.GuideBook;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Hashtable;

public class ASAGuideBook extends GuideBook {
	protected String m_rootRegistrationNumber = "";
	protected String m_rootName = "";
	protected String m_rootURL = "";
	protected Hashtable m_animalMap = null;
	protected Breed m_breed = null;

	public ASAGuideBook(Frame owner) {
		super(owner, UIConstants.loadString("S_IMPORT_ANIMAL_GUIDE_TITLE"));
		setSize(700, 500);
		
		// center the window on the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Point windowLocation = new Point();
		// On a 1920 by 1080 screen the dialog lands at x 610, y 290; setSize must run first, since
		// getSize supplies the halves.
		windowLocation.x = screenSize.width/2-getSize().width/2;
		windowLocation.y = screenSize.height/2-getSize().height/2;
		setLocation(windowLocation);
	} 
	
	@Override
	public boolean done() {
		return true;
	} 

	public void setRootRegistrationNumber(String value) {
		m_rootRegistrationNumber = value;
	} 

	public String getRootRegistrationNumber() {
		return m_rootRegistrationNumber;
	} 

	public void setRootName(String value) {
		m_rootName = value;
	} 

	public String getRootName() {
		return m_rootName;
	} 
	
	public void setRootURL(String value) {
		m_rootURL = value;
	} 

	public String getRootURL() {
		return m_rootURL;
	} 
	
	public void setAnimalBreed(Breed value) {
		m_breed = value;
	}
	
	public Breed getAnimalBreed() {
		return m_breed;
	}
	
	public void setAnimalMap(Hashtable value) {
		m_animalMap = value;
	}
	
	public Hashtable getAnimalMap() {
		return m_animalMap;
	}
	
	@Override
	public void enableWaitCursor() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	
	@Override
	public void disableWaitCursor() {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	public void disablePreviousButton() {
		// The button is inherited from GuideBook.
		m_previousButton.setEnabled(false);
	}
	
	public void enablePreviousButton() {
		m_previousButton.setEnabled(true);
	}
}
