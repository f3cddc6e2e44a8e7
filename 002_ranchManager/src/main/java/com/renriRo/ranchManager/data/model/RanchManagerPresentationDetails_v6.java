/*
 * Holds one set of presentation settings: window size, maximum inbreed level, high-resolution,
 * large-font and simple printing choices, and an RFID wand configuration. A
 * RanchManagerPresentationDetails_v5 object can be turned into this one with convertFromPrevious,
 * which copies every shared value and starts simple printing as off. readObject and writeObject
 * move the fields through a DataStream in one fixed order, with the simple-printing flag last.
 * m_isDirty is raised by the printing, inbreed and RFID setters and cleared after converting,
 * reading or writing; the remaining interface methods return fixed values and the XML methods do
 * nothing.
 */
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
public class RanchManagerPresentationDetails_v6 implements PresentationDetails
{
	/**
	 * Throws ClassCastException unless the argument is a RanchManagerPresentationDetails_v5, and
	 * fails at the clone call if its RFID configuration is null.
	 */
	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		RanchManagerPresentationDetails_v5 v5 = (RanchManagerPresentationDetails_v5) previousVersion;
		
		m_windowHeight = v5.getWindowHeight();
		m_windowWidth = v5.getWindowWidth();
		m_inbreedLevelMax = v5.getInbreedLevelMax();
		m_printUsingHighRes = v5.getHighResPrinting();
		// Keeps the object returned by cloneRFIDWandConfiguration rather than the source's own
		// reference.
		m_rfidWandConfiguration = v5.getRFIDWandConfiguration().cloneRFIDWandConfiguration();
		m_useLargePrintFonts = v5.getUseLargePrintFonts();

		// The source has no simple-printing setting, so the new flag begins false.
		m_enableSimplePrinting = false;
		
		// A freshly converted object reports isDirty false until a setter runs.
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
		// Does not touch m_isDirty, unlike most setters, so resizing alone leaves isDirty
		// unchanged.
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
		// Also leaves m_isDirty as it was.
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
	
	public boolean getUseLargePrintFonts()
	{
		return m_useLargePrintFonts;
	}
	
	public void setUseLargePrintFonts(boolean value)
	{
		m_useLargePrintFonts = value;
		m_isDirty = true;
	}
	
	public boolean getSimplePrinting()
	{
		return m_enableSimplePrinting;
	}
	
	public void setSimplePrinting(boolean value)
	{
		m_enableSimplePrinting = value;
		m_isDirty = true;
	}
	
	/**
	 * Field order must match writeObject exactly: three ints (width, height, inbreed level), the
	 * high-res flag, the RFID configuration, the large-font flag and the simple-printing flag; a
	 * mismatch shifts every later read.
	 */
	@Override
	public void readObject(DataStream file) throws IOException
	{
		m_windowWidth = file.readInt();
		m_windowHeight = file.readInt();
		m_inbreedLevelMax = file.readInt();
		m_printUsingHighRes = file.readBoolean();
		
		// Reading into a new configuration keeps any object returned earlier by
		// getRFIDWandConfiguration unchanged.
		m_rfidWandConfiguration = new RFIDWandConfiguration();
		m_rfidWandConfiguration.readObject(file);
		m_useLargePrintFonts = file.readBoolean();
		// The stream must hold this final boolean, so it must have been written by this class's
		// writeObject.
		m_enableSimplePrinting = file.readBoolean();
		
		m_isDirty = false;
	}
	
	public void writeObject(DataStream file) throws IOException
	{
		file.writeInt(m_windowWidth);
		file.writeInt(m_windowHeight);
		file.writeInt(m_inbreedLevelMax);
		file.writeBoolean(m_printUsingHighRes);
		
		// A null configuration from setRFIDWandConfiguration throws NullPointerException here,
		// after the first four values are already written.
		m_rfidWandConfiguration.writeObject(file);
		file.writeBoolean(m_useLargePrintFonts);
		file.writeBoolean(m_enableSimplePrinting);
		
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
	 * Defaults used when neither conversion nor reading runs: a 1024 by 768 window, inbreed level
	 * 7, high-resolution printing on, and both large-font and simple printing off.
	 */
	private int m_windowWidth = 1024;
	private int m_windowHeight = 768;
	private int m_inbreedLevelMax = 7;
	private boolean m_printUsingHighRes = true;
	private RFIDWandConfiguration m_rfidWandConfiguration = new RFIDWandConfiguration();
	private boolean m_useLargePrintFonts = false;
	private boolean m_enableSimplePrinting = false;
	
	/**
	 * Set by the printing, inbreed and RFID setters; cleared by convertFromPrevious, readObject
	 * and writeObject.
	 */
	private boolean m_isDirty = false;
}
