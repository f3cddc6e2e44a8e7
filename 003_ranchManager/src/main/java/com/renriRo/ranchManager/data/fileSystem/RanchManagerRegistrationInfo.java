/*
 * Keeps the owner name, business name, registration code, two verification longs, and trial state
 * made of a code, a start in milliseconds and an access count. isTrial, hasTrialExpired and
 * testTrialCode use the trial fields the same way the pocket configuration does, but with
 * substring tests and lower limits. readObject and writeObject move all eight fields in one fixed
 * order: the names, the registration data, then the trial data.
 */
package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.util.GregorianCalendar;

public class RanchManagerRegistrationInfo implements RandomIOCapable
{
	
	public String getOwnerName() { return m_ownerName; }

	public void setOwnerName(String ownerName) { m_ownerName = ownerName; }

	public String getBusinessName() { return m_businessName; }

	public void setBusinessName(String businessName) { m_businessName = businessName; }

	public String getRegistrationCode() { return m_registrationCode; }
	
	public void setRegistrationCode(String value) { m_registrationCode = value; }
		
	public long getCdVerification() { return m_cdVerification; }

	public void setCdVerification(long value) { m_cdVerification = value; }
	
	public long getLastVerificationStamp()
	{
		return m_lastVerificationStamp;
	}
	
	public void setLastVerificationStamp(long value)
	{
		m_lastVerificationStamp = value;
	}
	
	
	public String getTrialCode() { return m_trialCode; }

	public void   setTrialCode(String value) { m_trialCode = value;	}

	public long getTrialStart() { return m_trialStart;	}

	public void setTrialStart(long value) { m_trialStart = value; }

	public long getTrialAccesses() { return m_trialAccesses; }

	/**
	 * Lets callers show or compare against the access limit without reading the static field.
	 */
	public long getTrialAccessesMax() {	return TRIAL_ACCESSES_MAX; }
	
	public void setTrialAccesses(long value) { m_trialAccesses = value;	}

	public boolean hasTrialExpired()
	{
		// contains matches any code holding "none" as a substring, not only the exact word.
		if (m_trialCode.contains("none")) return false;
		// A start of -1 means the trial has not begun, so nothing has run out yet.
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
		// The default code "-1" and any code containing "none" both mean no trial is active.
		if (m_trialCode.contains("none") || m_trialCode.contains("-1")) return false;
		else return true;
	}
	
	public boolean testTrialCode(String accessCode)
	{
		// The input is trimmed and compared case-insensitively. A null input throws
		// NullPointerException.
		if (m_trialCode.equalsIgnoreCase(accessCode.trim()))
		{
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
	 * Must mirror writeObject: two names, the registration code, two longs, the trial code, then
	 * two longs.
	 */
	public void readObject(DataStream file) throws IOException
	{
		m_ownerName = file.readUTF();
		m_businessName = file.readUTF();
		
		m_registrationCode      = file.readUTF();
		m_cdVerification        = file.readLong();  
		m_lastVerificationStamp = file.readLong();
		
		m_trialCode   = file.readUTF();
		m_trialStart	  = file.readLong();
		m_trialAccesses = file.readLong();
	}

	public void writeObject(DataStream file) throws IOException
	{
		file.writeUTF(m_ownerName);
		file.writeUTF(m_businessName);
		
		file.writeUTF(m_registrationCode);
		file.writeLong(m_cdVerification);
		file.writeLong(m_lastVerificationStamp);
		file.writeUTF(m_trialCode);
		file.writeLong(m_trialStart);
		file.writeLong(m_trialAccesses);
	}	
	
	private String m_ownerName     = "";
	private String m_businessName  = "";
	
	private String m_registrationCode      = "";
	private long m_cdVerification          = -1;
	private long m_lastVerificationStamp   = -1;
	
	/**
	 * "-1" is the unset code, and isTrial treats it as no trial.
	 */
	private String m_trialCode             = "-1";
	private long m_trialStart              = -1;
	private long m_trialAccesses           = 0;
	
	
	/**
	 * Milliseconds added to m_trialStart in hasTrialExpired.
	 */
	public static long TRIAL_TIME = 8232000L;
	public static long TRIAL_ACCESSES_MAX = 20;
}
