package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Presentation settings such as the main window size, printing options and the RFID wand configuration.
 *
 */
public class RanchManagerPresentationDetails_v4 implements PresentationDetails
{

	/**
	 * Upgrades a version 3 settings object into this version; the argument must be a
	 * RanchManagerPresentationDetails_v3 or the cast throws ClassCastException.
	 */
	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		RanchManagerPresentationDetails_v3 v3 = (RanchManagerPresentationDetails_v3) previousVersion;
		
		m_windowHeight = v3.getWindowHeight();
		m_windowWidth = v3.getWindowWidth();
		m_inbreedLevelMax = v3.getInbreedLevelMax();
		m_printUsingHighRes = v3.getHighResPrinting();
		// Version 3 has no wand settings, so a default configuration is created here rather than
		// copied.
		m_rfidWandConfiguration = new RFIDWandConfiguration();
		
		// A freshly converted object counts as unchanged, so nothing is marked for saving until a
		// setter runs.
		m_isDirty = false;
	}

	/**
	 * Gets the width, in pixels, of the main window, if it isn't maximized
	 */
	public int getWindowWidth()
	{
		return m_windowWidth;
	}

	/**
	 * Sets the width, in pixels, of the main window, if it isn't maximized
	 */
	public void setWindowWidth(int windowWidth)
	{
		// Unlike the other setters, window size changes leave the dirty flag alone, so resizing
		// alone never marks these settings as needing a save.
		m_windowWidth = windowWidth;
	}

	/**
	 * Gets the height, in pixels, of the main window, if it isn't maximized
	 */
	public int getWindowHeight()
	{
		return m_windowHeight;
	}

	/**
	 * Sets the height, in pixels, of the main window, if it isn't maximized
	 */
	public void setWindowHeight(int windowHeight)
	{
		m_windowHeight = windowHeight;
	}

	/**
	 * Gets the maximum inbreed level to search for
	 */
	public int getInbreedLevelMax()
	{
		return m_inbreedLevelMax;
	}

	/**
	 * Sets the maximum inbreed level to search for
	 */
	public void setInbreedLevelMax(int value)
	{
		m_inbreedLevelMax = value;
		m_isDirty = true;
	}

	public boolean getHighResPrinting()
	{
		return m_printUsingHighRes;
	}
	
	public void setHighResPrinting(boolean value)
	{	
		m_printUsingHighRes = value;
		m_isDirty = true;
	}

	public RFIDWandConfiguration getRFIDWandConfiguration()
	{
		return m_rfidWandConfiguration;
	}
	
	public void setRFIDWandConfiguration(RFIDWandConfiguration value)
	{
		m_rfidWandConfiguration = value;
		m_isDirty = true;
	}
	
	@Override
	public void readObject(DataStream file) throws IOException
	{
		// The binary layout is positional: width, height, inbreed level, high-res flag, then the
		// wand configuration. readObject and writeObject must keep this exact order or older files
		// will be misread.
		m_windowWidth = file.readInt();
		m_windowHeight = file.readInt();
		m_inbreedLevelMax = file.readInt();
        m_printUsingHighRes = file.readBoolean();

		// A new configuration is built before reading so no state from an earlier read carries
		// over.
		m_rfidWandConfiguration = new RFIDWandConfiguration();
		m_rfidWandConfiguration.readObject(file);
		
		m_isDirty = false;
	}

	public void writeObject(DataStream file) throws IOException
	{
		file.writeInt(m_windowWidth);
		file.writeInt(m_windowHeight);
		file.writeInt(m_inbreedLevelMax);
		file.writeBoolean(m_printUsingHighRes);
		// Throws NullPointerException if a null configuration was passed to
		// setRFIDWandConfiguration.
		m_rfidWandConfiguration.writeObject(file);
		
		// Writing counts as saving, so the dirty flag is cleared.
		m_isDirty = false;
	}

	@Override
	public void readXML(RMXMLFile file) throws IOException
	{
	}

	@Override
	public void writeXML(RMXMLFile file) throws IOException
	{
	}
	
	@Override
	public String getTitle()
	{
		return null;
	}

	@Override
	public boolean isDirty()
	{
		return m_isDirty;
	}

	@Override
	public CategoryPanel getComponent()
	{
		return null;
	}

	@Override
	public boolean isTab()
	{
		return false;
	}

	@Override
	public Icon getIcon()
	{
		return null;
	}

	@Override
	public boolean saveOrCancel(boolean forceSave)
	{
		return false;
	}
	
	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String changeID) throws IOException
	{
		return false;
	}
	
	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDeviceId) throws IOException
	{
		return false;
	}

	
	@Override
	public Vector getToolBar()
	{
		return null;
	}
	
	@Override
	public JPanel getStatusBar()
	{
		return null;
	}

	@Override
	public ChangeHistory getChangeHistory()
	{
		return null;
	}
	
	@Override
	public String getHelpID()
	{
		return "top";
	}
	
	@Override
	public Vector getSubNavActions()
	{
		return null;
	}
	
	@Override
	public Vector getOptionActions()
	{
		return null;
	}

	@Override
	public void readXML(String documentPath)
	{
	}

	@Override
	public boolean hasSynchChanges(long synchStamp, String ignoreDeviceId)
	{
		return false;
	}

	/**
	 * These defaults apply to objects that are neither read from a file nor converted, for example
	 * 1024 x 768 pixels and an inbreed level of 7.
	 */
	private int m_windowWidth = 1024;
	private int m_windowHeight = 768;
	private int m_inbreedLevelMax = 7;
	private boolean m_printUsingHighRes = true;
	private RFIDWandConfiguration m_rfidWandConfiguration = new RFIDWandConfiguration();
	
	private boolean m_isDirty = false;
}
