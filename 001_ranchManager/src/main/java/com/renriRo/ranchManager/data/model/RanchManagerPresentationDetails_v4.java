package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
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
public class RanchManagerPresentationDetails_v4 implements PresentationDetails {


      // **************************************************************************
      // Public Methods
      // **************************************************************************
      
      /*
      * This method converts the information from the previous version of the information.
      */
      public void convertFromPrevious( PresentationDetails previousVersion ) {
            // The cast assumes the caller passes exactly the version 3 details object; any other
            // PresentationDetails type throws ClassCastException, and null throws
            // NullPointerException at the first getter.
            RanchManagerPresentationDetails_v3 details = (RanchManagerPresentationDetails_v3) previousVersion;
            
            m_windowHeight = details.getWindowHeight();
            m_windowWidth = details.getWindowWidth();
            m_inbreedLevelMax = details.getInbreedLevelMax();
            // The high resolution flag is copied from version 3 rather than reset to the default,
            // so a user's earlier choice survives the upgrade.
            m_printUsingHighRes = details.getHighResPrinting();
            // Version 3 stores no RFID wand settings, so converted data starts from a fresh
            // default configuration.
            m_rfidWandConfiguration = new RFIDWandConfiguration();
            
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
	 * @param dataStream The data stream object to which to write the current information.
	 */
	public void writeObject( DataStream dataStream ) throws IOException {
		// The field order here is the file format: width, height, inbreed depth, high resolution
		// flag, then the wand configuration's own fields. readObject must match it exactly.
		dataStream.writeInt( m_windowWidth );
		dataStream.writeInt( m_windowHeight );
		dataStream.writeInt( m_inbreedLevelMax );
		dataStream.writeBoolean( m_printUsingHighRes );
            // The wand configuration writes its own fields into the same stream, after the version
            // 3 fields. This throws NullPointerException if setRFIDWandConfiguration was given
            // null.
            m_rfidWandConfiguration.writeObject( dataStream );
		m_isDirty = false;
	}
      
	/**
	 * This method reads the information from the data store.
	 * 
	 * @param dataStream The DataStream object from which to read the information.
	 */
	public void readObject( DataStream dataStream ) throws IOException {
		// Reads width before height, matching writeObject; swapping these would transpose the
		// stored window size.
		m_windowWidth = dataStream.readInt();
		m_windowHeight = dataStream.readInt();
		m_inbreedLevelMax = dataStream.readInt();
		m_printUsingHighRes = dataStream.readBoolean();
            // A new configuration object is created before reading, so the loaded values never
            // land in an instance a caller may still hold from getRFIDWandConfiguration.
            m_rfidWandConfiguration = new RFIDWandConfiguration();
            // The wand configuration consumes its own part of the stream, and it must be read at
            // the same point where writeObject wrote it.
            m_rfidWandConfiguration.readObject( dataStream );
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
                  m_isDirty = true;
            }
            
            /**
             * @return The RFIDWandConfiguration to use
             */
            public RFIDWandConfiguration getRFIDWandConfiguration() {
            	// Returns the held instance itself, so a caller's edits to it change these details
            	// without marking them dirty.
            	return m_rfidWandConfiguration;
            }
            
            /**
             * @param value The RFIDWandConfiguration to use
             */
            public void setRFIDWandConfiguration( RFIDWandConfiguration value ) {
            	// Stores the given reference as is, with no copy and no null check; a null here
            	// makes writeObject fail later.
            	m_rfidWandConfiguration = value;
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
		 * m_rfidWandConfiguration stores the RFIDWandConfiguration which is currently being used
		 */
		private RFIDWandConfiguration m_rfidWandConfiguration = new RFIDWandConfiguration();
		
		/**
		* m_isDirty stores whether there are changes which haven't been written out yet.
		*/
		private boolean m_isDirty = false;
}
