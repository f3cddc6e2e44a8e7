package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * The RanchManagerPresentationDetails class is used to hold onto the details regarding the layout of 
 * the application and stores things like: window size
 */
 
public class RanchManagerPresentationDetails_v2 implements PresentationDetails
{
	//
	//  manditory functions that pertain to the display of this object
	public Icon getHomeIcon()
	{
		return(null);
	}
	/**
	 * The caller must pass a RanchManagerPresentationDetails_v1, or the cast throws
	 * ClassCastException. The inbreed maximum is set to 7 because version 1 has no such field.
	 */
	public void convertFromPrevious( PresentationDetails previousVersion )
	{
		RanchManagerPresentationDetails_v1 CastVersion = (RanchManagerPresentationDetails_v1)previousVersion;
		
		this.m_windowHeight = CastVersion.getWindowHeight();
		this.m_windowWidth  = CastVersion.getWindowWidth();
		this.m_inbreedLevelMax = 7;
	}
	//******************************************************
	//  struct stubs to make sure that the minimum
	//		requirements of the object API are met
	//******************************************************
	public boolean hasSynchChanges( long synchStamp, String targetDevice )
	{
		//
		//  always return false
		return( false );
	}
	/**
	 * This always reports clean, even after a setter runs, so changes to this version are never
	 * flagged for saving.
	 */
	public boolean isDirty()
	{
		//
	    //	indicate if the data has changed since the last save
	    return( false );
	}
	//
	//  data access functions
	//
	public int getWindowWidth()
	{
		return( this.m_windowWidth );
	}
	public void setWindowWidth( int windowWidth )
	{
		this.m_windowWidth = windowWidth;
	}

	public int getWindowHeight()
	{
		return( this.m_windowHeight );
	}
	public void setWindowHeight( int windowHeight )
	{
		this.m_windowHeight = windowHeight;
	}
	
	public int getInbreedLevelMax()
	{
		return( this.m_inbreedLevelMax );
	}
	public void setInbreedLevelMax( int value )
	{
		this.m_inbreedLevelMax = value;
	}
	
	/**
	 * The stream layout is width, height, then the inbreed maximum. writeObject must keep exactly
	 * this order.
	 */
	public void readObject( DataStream file ) throws IOException
	{
		//
		//	initialize the object from the file above
		this.m_windowWidth  = file.readInt();
		this.m_windowHeight = file.readInt();
		this.m_inbreedLevelMax = file.readInt();
	}
	public void writeObject( DataStream file ) throws IOException
	{
		//
		//	save the object into the file above
		file.writeInt( this.m_windowWidth );
		file.writeInt( this.m_windowHeight );
		file.writeInt( this.m_inbreedLevelMax );
	}
	public String getTitle()
	{
		return( null );
	}
	public CategoryPanel getComponent()
	{
		//
		//  return a pointer to the panel component
		return( null );
	}
	public boolean isTab()
	{
		//
		//	indicate if this is a category tab
		return( false );
	}
	public Icon getIcon()
	{
		//
		//  return a pointer to the icon
		return( null );
	}
	public boolean saveOrCancel( boolean forceSave )
	{
		//
		//	ask to save the application details or cancel out of the process
		return( false );
	}
	public Vector getToolBar()
	{
		//
		//  return a vector of action objects that pertain to this panel
		return( null );
	}
	public JPanel getStatusBar()
	{
		//
		//  return a pointer to the status bar component
		return( null );
	}
	public String getHelpID()
	{
		//
		//  return the ID of the help topic for this panel
		return( "top" );
	}
	public Vector getSubNavActions()
	{
		//
		//	return a vector of sub navigation actions (not needed for this category
		return( null );
	}
	public Vector getOptionActions()
	{
		//
		//  return all the options actions (meta) for this category
		return( null );
	}
	//
	//	Functions for writing this object to a flat XML file structure (nothing is written for this version)
	public void writeXML( RMXMLFile file ) throws IOException
	{
	}
	public void readXML( RMXMLFile file ) throws IOException
	{
	}
	public void readXML( String deadData )
	{
	}
	public boolean processChangesXML( RMXMLFile file, String incomingDevice, String incomingObjectId ) throws IOException
	{
		return( false );
	}
	public boolean writeChangesXML( RMXMLFile file, long synchStamp, String targetDevice ) throws IOException
	{
		return( false );
	}
	public ChangeHistory getChangeHistory()
	{
		//  There is no change history for this class of object so null is automagically returned
		return( null );
	}


	
	
	// data items
	private int m_windowWidth    = 1024;
	private int m_windowHeight   = 768;
	/**
	 * The default inbreed maximum of 7 matches both the conversion value and the default in the
	 * current class.
	 */
	private int m_inbreedLevelMax = 7;
}
