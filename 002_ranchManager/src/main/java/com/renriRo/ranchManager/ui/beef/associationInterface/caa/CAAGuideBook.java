package com.renriRo.ranchManager.ui.beef.associationInterface.caa;

import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.ui.guides.GuideBook;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Hashtable;

import org.apache.commons.httpclient.HttpClient;

public class CAAGuideBook extends GuideBook {

	public CAAGuideBook(Frame owner) {
		// The title comes from this package's own UIConstants, resolved by the same key.
		super( owner, UIConstants.loadString( "S_IMPORT_ANIMAL_GUIDE_TITLE" ) );
		
		//set size and location
		setSize( 700, 500 );
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Point windowLocation = new Point( );
		// This centres the 700x500 dialog. On a 1920x1080 screen, x = 960 - 350 = 610 and y = 540
		// - 250 = 290.
		windowLocation.x = screenSize.width / 2 - getSize().width / 2;
		windowLocation.y = screenSize.height / 2 - getSize().height / 2;
		setLocation( windowLocation );
	}
	
	/**
	 * Method: public boolean done()
	 * 
	 * Purpose: This method provides feedback that the wizard should complete and perform the
	 * necessary cleanup associated with the operation.
	 **/
	@Override
	public boolean done() {
		// This always reports completion, so finishing the guide never gets blocked here.
		return true;
	}
	
	//http client property
	public static HttpClient getHttpClient() {
		// The client is static, so it is shared by every guide book instance. It stays null until
		// setHttpClient is called.
		return m_client;
	}
	
	public static void setHttpClient( HttpClient value ) {
		m_client = value;
	}
	
	//Root animal registration number
	public void setRootRegistrationNumber( String value ) {
		m_rootRegistrationNumber = value;
	}
	
	public String getRootRegistrationNumber() {
		return m_rootRegistrationNumber;
	}
	
	//Root animal name
	public void setRootName( String value ) {
		m_rootName = value;
	}
	
	public String getRootName() {
		return m_rootName;
	}
	
	//Root animal url
	public void setRootURL( String value ) {
		m_rootURL = value;
	}
	
	public String getRootURL() {
		return m_rootURL;
	}
	
	//Animal breed
	public void setAnimalBreed( Breed value ) {
		m_breed = value;
	}
	
	public Breed getAnimalBreed() {
		return m_breed;
	}
	
	//Map of animals
	public void setAnimalMap( Hashtable value ) {
		m_animalMap = value;
	}
	
	public Hashtable getAnimalMap() {
		return m_animalMap;
	}

	
	/**************************************************************************
	 * This method enables the wait cursor for the guide book
	 **************************************************************************/
	@Override
	public void enableWaitCursor() {
     	setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	
	/**************************************************************************
	 * This method disables the wait cursor for the guide book
	 **************************************************************************/
	@Override
	public void disableWaitCursor() {
     	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**********************************************************************
	 * Method: void disablePreviousButton()
	 * 
	 * Purpose: This method disables the previous button 
	 **********************************************************************/
	public void disablePreviousButton() {
		// This relies on the button the GuideBook superclass creates. Calling it before that
		// button exists would throw.
		m_previousButton.setEnabled(false);
	}
	
	/*********************************************************************
	 * Method: void enablePreviousButton()
	 * 
	 * Purpose: This method enables the previous button
	 *********************************************************************/
	public void enablePreviousButton() {
		m_previousButton.setEnabled(true);
	}

	/****************************************************************************************
	 * Data Members
	 */
	//Root animal data members
	protected String m_rootRegistrationNumber = "";
	
	protected String m_rootName = "";
	
	protected String m_rootURL = "";
	
	/**
	 * This stays null until the guide sets a map, so readers must check before use.
	 */
	protected Hashtable m_animalMap = null;
	
	/**
	 * The breed is unset (null) until a page chooses one.
	 */
	protected Breed m_breed = null;
	
	/**
	 * This is shared across all instances and is not synchronized. Setting it replaces the client
	 * for every open guide.
	 */
	protected static HttpClient m_client = null;
}
