/*
 * Holds one set of presentation settings: the main window size, a maximum inbreed level, choices
 * for high-resolution and large-font printing, and an RFID wand configuration. Values arrive
 * through convertFromPrevious from a RanchManagerPresentationDetails_v4 object or through
 * readObject from a DataStream, and leave through writeObject in the same field order. The
 * printing, inbreed and RFID setters raise m_isDirty, while converting, reading and writing clear
 * it. The other PresentationDetails methods return fixed values (null, false or "top"), and the
 * XML methods change no field.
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
public class RanchManagerPresentationDetails_v5 implements PresentationDetails
{
	
	/**
	 * The cast throws ClassCastException for any other PresentationDetails type, and a null RFID
	 * configuration on the source fails at the clone call.
	 */
	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		RanchManagerPresentationDetails_v4 v4 = (RanchManagerPresentationDetails_v4) previousVersion;
		
		m_windowHeight = v4.getWindowHeight();
		m_windowWidth = v4.getWindowWidth();
		m_inbreedLevelMax = v4.getInbreedLevelMax();
		m_printUsingHighRes = v4.getHighResPrinting();
		// The field takes whatever cloneRFIDWandConfiguration returns, not the source object's own
		// reference.
		m_rfidWandConfiguration = v4.getRFIDWandConfiguration().cloneRFIDWandConfiguration();
		
		// The source type has no large-font setting, so it starts off.
		m_useLargePrintFonts = false;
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
		// Unlike the printing, inbreed and RFID setters, this leaves m_isDirty as it was, so a
		// size change alone does not make isDirty return true.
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
	
	public boolean getUseLargePrintFonts()
	{
		return m_useLargePrintFonts;
	}
	
	public void setUseLargePrintFonts(boolean value)
	{
		m_useLargePrintFonts = value;
		m_isDirty = true;
	}
	
	/**
	 * Reads in exactly the order writeObject writes: width, height, inbreed level, high-res flag,
	 * RFID configuration, then the large-font flag; changing one method without the other misreads
	 * every later value.
	 */
	@Override
	public void readObject(DataStream file) throws IOException
	{
		m_windowWidth = file.readInt();
		m_windowHeight = file.readInt();
		m_inbreedLevelMax = file.readInt();
		m_printUsingHighRes = file.readBoolean();
		
		// A fresh configuration is built, so an object handed out earlier by
		// getRFIDWandConfiguration is not overwritten.
		m_rfidWandConfiguration = new RFIDWandConfiguration();
		m_rfidWandConfiguration.readObject(file);
		m_useLargePrintFonts = file.readBoolean();
		
		m_isDirty = false;
	}
	
	/**
	 * Throws NullPointerException at the RFID step if setRFIDWandConfiguration was given null.
	 */
	public void writeObject(DataStream file) throws IOException
	{
		file.writeInt(m_windowWidth);
		file.writeInt(m_windowHeight);
		file.writeInt(m_inbreedLevelMax);
		file.writeBoolean(m_printUsingHighRes);
		
		m_rfidWandConfiguration.writeObject(file);
		file.writeBoolean(m_useLargePrintFonts);
		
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
	 * Defaults kept when neither conversion nor reading runs: a 1024 by 768 window, inbreed level
	 * 7 and high-resolution printing on.
	 */
	private int m_windowWidth = 1024;
	private int m_windowHeight = 768;
	private int m_inbreedLevelMax = 7;
	private boolean m_printUsingHighRes = true;
	private RFIDWandConfiguration m_rfidWandConfiguration = new RFIDWandConfiguration();
	private boolean m_useLargePrintFonts = false;
	
	private boolean m_isDirty = false;
}
