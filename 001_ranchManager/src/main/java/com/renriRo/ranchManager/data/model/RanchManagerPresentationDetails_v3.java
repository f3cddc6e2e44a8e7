package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * RanchManagerPresentationDetails stores configuration information related to
 * the presentation of the data.
 */
public class RanchManagerPresentationDetails_v3 implements PresentationDetails {


      // **************************************************************************
      // Public Methods
      // **************************************************************************
      
      /**
      * This method converts the information from the previous version of the information.
      * 
      * @param previousVersion This parameter is the object from the previous version from which to get information.
      */
      public void convertFromPrevious( PresentationDetails previousVersion ) {
            // The cast assumes the caller passes exactly the version 2 details object; any other
            // PresentationDetails type throws ClassCastException here, and null throws
            // NullPointerException at the first getter.
            RanchManagerPresentationDetails_v2 details = (RanchManagerPresentationDetails_v2) previousVersion;
            
            // Window size and inbreed depth carry over unchanged from version 2, so a converted
            // file keeps the user's earlier layout and search depth.
            m_windowHeight = details.getWindowHeight();
            m_windowWidth = details.getWindowWidth();
            m_inbreedLevelMax = details.getInbreedLevelMax();
            // Version 2 has no high resolution printing setting, so converted data gets the same
            // default as a new object rather than a value read from the old one.
            m_printUsingHighRes = true;
            
            // A freshly converted object counts as unchanged; only a later setter call marks it
            // dirty.
            m_isDirty = false;
      }

	/**
	 * @see com.renriRo.mainFrame.Category#getComponent()
	 */
	public CategoryPanel getComponent() {
		return null;
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#getHomeIcon()
	 */
	public Icon getHomeIcon() {
		return null;
	}

	/**
	 * @see com.renriRo.mainFrame.Category#getHelpID()
	 */
	public String getHelpID() {
		return "top";
	}

	/**
	 * @see com.renriRo.mainFrame.Category#getIcon()
	 */
	public Icon getIcon() {
		return null;
	}

	/**
	 * @see com.renriRo.mainFrame.Category#getOptionActions()
	 */
	public Vector getOptionActions() {
		return null;
	}

	/**
	 * @see com.renriRo.mainFrame.Category#getStatusBar()
	 */
	public JPanel getStatusBar() {
		return null;
	}

	/**
	 * @see com.renriRo.mainFrame.Category#getSubNavActions()
	 */
	public Vector getSubNavActions() {
		return null;
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.XMLData#getTitle()
	 */
	public String getTitle() {
		return null;
	}

	/**
	 * @see com.renriRo.mainFrame.Category#getToolBar()
	 */
	public Vector getToolBar() {
		return null;
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.XMLData#isDirty()
	 */
	public boolean isDirty() {
		return m_isDirty;
	}

	/**
	 * @see com.renriRo.mainFrame.Category#isTab()
	 */
	public boolean isTab() {
		return false;
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.XMLData#readXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
	 */
	public void readXML( RMXMLFile xmlDocument ) throws IOException {
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.XMLData#readXML(java.lang.String)
	 */
	public void readXML( String xmlData ) {
	}

	/**
	 * @see com.renriRo.mainFrame.Category#saveOrCancel(boolean)
	 */
	public boolean saveOrCancel( boolean isSave ) {
		return false;
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.XMLData#writeXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
	 */
	public void writeXML( RMXMLFile xmlDocument ) throws IOException {
	}

      /**
	 * This method writes the current information out to the data store.
	 * 
	 * @param dataStream This parameter returns the data stream object to which to write the current information.
	 */
	public void writeObject( DataStream dataStream ) throws IOException {
		// The field order here is the file format: width, height, inbreed depth, then high
		// resolution flag. readObject must read in exactly this order, or every later value is
		// read from the wrong bytes.
		dataStream.writeInt( m_windowWidth );
		dataStream.writeInt( m_windowHeight );
		dataStream.writeInt( m_inbreedLevelMax );
		dataStream.writeBoolean( m_printUsingHighRes );
		// Writing clears the dirty flag, so isDirty reports only changes made after the last save.
		m_isDirty = false;
	}
      
	/**
	 * This method reads the information from the data store.
	 * 
	 * @param dataStream This parameter returns the DataStream object from which to read the information.
	 */
	public void readObject( DataStream dataStream ) throws IOException {
		// Reads width before height, matching writeObject; swapping these would silently transpose
		// the stored window size.
		m_windowWidth = dataStream.readInt();
		m_windowHeight = dataStream.readInt();
		m_inbreedLevelMax = dataStream.readInt();
		m_printUsingHighRes = dataStream.readBoolean();
		// Loaded values count as saved, so nothing is reported dirty straight after a read.
		m_isDirty = false;
	}
      
      
      /**
      * @see com.renriRo.ranchManager.data.model.XMLData#hasSynchChanges(long, String)
      */
      public boolean hasSynchChanges( long lastSynchTimestamp, String currentRunOn ) {
            return false;
      }
      
      
      /**
      * @see com.renriRo.ranchManager.data.model.XMLData#writeChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile, long, String)
      */
      public boolean writeChangesXML( RMXMLFile xmlFile, long lastSynchTimestamp, String currentRunOn ) throws IOException {
      	return false;
      }
      
      
      /**
      * @see com.renriRo.ranchManager.data.model.XMLData#processChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile, String, String)
      */
      public boolean processChangesXML( RMXMLFile xmlFile, String currentRunOn, String otherRunOn ) throws IOException {
      	return false;
      }
      
      
      /**
      * @see com.renriRo.ranchManager.data.model.XMLData#getChangeHistory()
      */
      public ChangeHistory getChangeHistory() {
            // Not implemented
            return null;
      }
      
      
		//*************************************************************************
		// Public Get/Set Methods
		//*************************************************************************
		
		/**
		* @return Returns the desired window height for Ranch Manager.
		*/
		public int getWindowHeight() {
			return m_windowHeight;
		}

		/**
		* @return Returns the desired window width for Ranch Manager.
		*/
		public int getWindowWidth() {
			return m_windowWidth;
		}

		/**
		* @param desiredHeight The desired window height for Ranch Manager.
		*/
		public void setWindowHeight( int desiredHeight ) {
			// Unlike the other setters, the window size setters leave m_isDirty unchanged, so a
			// size change alone does not show up through isDirty.
			m_windowHeight = desiredHeight;
		}
		
		/**
		* @param desiredWidth The desired window width for Ranch Manager.
		*/
		public void setWindowWidth( int desiredWidth ) {
			m_windowWidth = desiredWidth;
		}

            /**
            * @return The maximum level of inbreeding to go back when looking for inbreeding
            */
		public int getInbreedLevelMax() {
			return m_inbreedLevelMax;
	      }

            /**
            * @param value The maximum level of inbreeding to go back when looking for inbreeding
            */
		public void setInbreedLevelMax( int value ) {
			m_inbreedLevelMax = value;
			// Marks the details as needing a write; writeObject and readObject are the only places
			// that clear this.
			m_isDirty = true;
	      }
		
            /**
            * @return Should high resolution printing be used
            */
            public boolean getHighResPrinting() {
                  return m_printUsingHighRes;
            }
            
            /**
            * @param value Should high resolution printing be used
            */
            public void setHighResPrinting( boolean value ) {
                  m_printUsingHighRes = value;
                  // Marks the details as needing a write so the new printing choice is saved.
                  m_isDirty = true;
            }
            
	      //*************************************************************************
		// Private Variables
		//*************************************************************************
	
		/**
		* m_windowHeight stores the desired window height for Ranch Manager.
		*/
		private int m_windowHeight = 768;

		/**
		* m_windowWidth stores the desired window width for Ranch Manager.
		*/
		private int m_windowWidth = 1024;
		
		/**
		 * m_inbreedLevelMax stores the maximum level of inbreeding to go back when looking for inbreeding
		 */
		private int m_inbreedLevelMax = 7;
		
            /**
             * m_printUsingHighRes stores whether high resolution printing should be used
             */
            private boolean m_printUsingHighRes = true;
		
		/**
		* m_isDirty stores whether there are changes which haven't been written out yet.
		*/
		private boolean m_isDirty = false;
}
