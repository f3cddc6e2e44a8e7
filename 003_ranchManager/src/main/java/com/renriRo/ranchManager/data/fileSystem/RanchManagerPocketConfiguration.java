/*
 * Stores pocket-edition settings: a serial number, a list of registration categories, and trial
 * state made of a code, a start time in milliseconds and an access count. convertFromPrevious
 * carries the serial and categories over from the v1 configuration and clears the trial.
 * hasTrialExpired uses the stored start time and access count. testTrialCode leaves trial mode
 * when the entered code matches. readObject and writeObject use one field order: serial, category
 * count, categories, trial code, start, accesses.
 */
package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;

import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.Vector;

public class RanchManagerPocketConfiguration implements ConfigurationInfo
{
	/**
	 * Category names that can be kept in the registration category list.
	 */
	public final static String BEEF_CATEGORY     = "BEEF";
	public final static String GOAT_CATEGORY     = "GOAT";
	public final static String SHEEP_CATEGORY    = "SHEEP";
	public final static String EQUINE_CATEGORY   = "EQUINE";
	public final static String WILDLIFE_CATEGORY = "WILDLIFE";
	public final static String CANINE_CATEGORY   = "CANINE";
	public final static String CAMELID_CATEGORY  = "CAMELID";
	public final static String SWINE_CATEGORY    = "SWINE";
		
	
	public RanchManagerPocketConfiguration() {}
	
	/**
	 * Throws ClassCastException unless given a RanchManagerPocketConfiguration_v1. The categories
	 * Vector is shared, not copied.
	 */
	public void convertFromPrevious(ConfigurationInfo previousVersion)
	{
       // take the values over from the previous version and reset the trial
       RanchManagerPocketConfiguration_v1 v1 = (RanchManagerPocketConfiguration_v1) previousVersion;
		
       m_registrationCategories = v1.getRegistrationCategories();
       m_serialNumber = v1.getSerialNumber();
       m_trialCode = "none";
       m_trialStart = -1;
       m_trialAccesses = 0;
	}
	
	public Vector getRegistrationCategories() { return m_registrationCategories; }

	public void   setRegistrationCategories(Vector registrationCategories)
	{
		m_registrationCategories = registrationCategories;
	}
	
	public String getSerialNumber() { return m_serialNumber; }
	
	public void setSerialNumber(String value) { m_serialNumber = value; }
	
	public String getTrialCode() { return m_trialCode; }

	public void   setTrialCode(String value) { m_trialCode = value;	}

	public long getTrialStart() { return m_trialStart;	}

	public void setTrialStart(long value) { m_trialStart = value; }

	public long getTrialAccesses() { return m_trialAccesses; }

	public void setTrialAccesses(long value) { m_trialAccesses = value;	}

	public boolean hasTrialExpired()
	{
		// "none" here is matched case-sensitively, while isTrial and testTrialCode ignore case.
		if (m_trialCode.equals("none")) return false;
		// A start of -1 means initializeTrial has not run, so no limit applies yet.
		if (m_trialStart == -1) return false;
		
		GregorianCalendar today = new GregorianCalendar();

		// check for too many accesses
		if (m_trialAccesses > TRIAL_ACCESSES_MAX) return true;
		
		// check for times are expired
		if ((m_trialStart + TRIAL_TIME) < today.getTimeInMillis()) return true;
		
		// check for back date rollback
		if (m_trialStart > today.getTimeInMillis()) return true;
		
		return false;
	}

	public boolean isTrial()
	{
		return !m_trialCode.equalsIgnoreCase("none");
	}
	
	public boolean testTrialCode(String accessCode)
	{
		// Throws NullPointerException on a null code. Input is trimmed and matched
		// case-insensitively, so " ABC " matches "abc".
		if (m_trialCode.equalsIgnoreCase(accessCode.trim()))
		{
			// Setting the code to "none" makes isTrial false and hasTrialExpired return false from
			// then on.
			m_trialCode = "none";
			return true;
		}
		else return false;
	}
	
	public void incrementTrialAccesses()
	{
		m_trialAccesses++;
	}
	
	public void initializeTrial()
	{
		m_trialStart = new GregorianCalendar().getTimeInMillis();
	}

	/**
	 * Categories are appended to the existing Vector, so this should run on a fresh instance or
	 * entries will pile up.
	 */
	public void readObject(DataStream file) throws IOException
	{
		m_serialNumber = file.readUTF();
		int numberOfCategories = file.readInt();
		for (int idx = 0; idx < numberOfCategories; idx++)
		{
			String category = file.readUTF();
			m_registrationCategories.add(category);
		}
		
		m_trialCode   = file.readUTF();
		m_trialStart	  = file.readLong();
		m_trialAccesses = file.readLong();
	}

	public void writeObject(DataStream file) throws IOException
	{
		file.writeUTF(m_serialNumber);
		// The count is written before the entries so readObject knows how many UTF strings follow.
		file.writeInt(m_registrationCategories.size());
		int sizeValue = m_registrationCategories.size();
		for (int idx = 0; idx < sizeValue; idx++)
		{
			// Each element is written through toString(), so anything non-string in the Vector is
			// stored as its text.
			file.writeUTF(m_registrationCategories.elementAt(idx).toString());
		}
		file.writeUTF(m_trialCode);
		file.writeLong(m_trialStart);
		file.writeLong(m_trialAccesses);
	}

	
	private String   m_serialNumber             = "";
	private Vector   m_registrationCategories   = new Vector();
	
	private String m_trialCode = "none";
	/**
	 * -1 means the trial has not started. initializeTrial replaces it with the current time in
	 * milliseconds.
	 */
	private long   m_trialStart = -1;
	private long   m_trialAccesses = 0;
	
	public static long TRIAL_TIME = (long) 1000 * (long) 60 * (long) 60 * (long) 24 * (long) 60;
	public static long TRIAL_ACCESSES_MAX = 200;
	
}  // End class RanchManagerPocketConfiguration
