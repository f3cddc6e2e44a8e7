package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.util.GregorianCalendar;

/*******************************************************************************************************************
 * 
 * The registration and trial information for this specific instance of Ranch Manager.
 *
 ******************************************************************************************************************/
public class RanchManagerRegistrationInfo implements RandomIOCapable {
	
	
	// ****************************************************************************************************
	// 																									*
	// 										C l a s s   C o n s t a n t s									*
	// 																									*
	// ****************************************************************************************************
	
	public static long TRIAL_TIME = 60 * 60 * 24 * 60 * 1000L;			// 60 days
	/**
	 * hasTrialExpired compares with greater-than, so access number 201 is the first one that
	 * expires the trial.
	 */
	public static long TRIAL_ACCESSES_MAX = 200;				// 200 accesses to Ranch Manager

	
	
	// ****************************************************************************************************
	// 																									*
	// 										I n s t a n c e   M e m b e r s							*
	// 																									*
	// ****************************************************************************************************
	
	
	
	// ****************************************************************************************************
	//
	//								p u b l i c   M e m b e r s
	//
	// ****************************************************************************************************
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	getOwnerName
	//
	// Function:	Return the owner name for this Ranch Manager installation.
	//
	// Returns:	The owner name for this Ranch Manager installation.
	// ----------------------------------------------------------------------------------------------------		
	public String getOwnerName() {
		return m_ownerName;
	}
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	setOwnerName
	//
	// Function:	Set the owner name for this Ranch Manager installation.
	//
	//	Parameters:	ownerName - the owner name for this Ranch Manager installation.
	// ----------------------------------------------------------------------------------------------------		
	public void setOwnerName(String ownerName) {
		m_ownerName = ownerName;
	}
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	getBusinessName
	//
	// Function:	Return the business name for this Ranch Manager installation.
	//
	// Returns:	The business name for this Ranch Manager installation.
	// ----------------------------------------------------------------------------------------------------		
	public String getBusinessName() {
		return m_businessName;		
	}
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	setBusinessName
	//
	// Function:	Set the business name for this Ranch Manager installation.
	//
	//	Parameters:	businessName - the business name for this Ranch Manager installation.
	// ----------------------------------------------------------------------------------------------------		
	public void setBusinessName(String businessName) {
		m_businessName = businessName;
	}
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	getRegistrationCode
	//
	// Function:	Return the registration code used to create this installation.
	// 
	// Returns:	The registration code for this particular installation of Ranch Manager.
	// ----------------------------------------------------------------------------------------------------		
	public String getRegistrationCode() {
		return m_registrationCode;
	}
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	setRegistrationCode
	//
	// Function:	Set the registration code used to create this installation.
	//
	//	Parameters:	value - the registration code for this installation of Ranch Manager.
	// ----------------------------------------------------------------------------------------------------
	public void setRegistrationCode(String value) {
		m_registrationCode = value;
	}
	

	// ----------------------------------------------------------------------------------------------------
	// Method:	getCdVerification
	//
	// Function:	Return the verification number stored for this installation.
	//
	// Returns:	The stored verification number.
	// ----------------------------------------------------------------------------------------------------		
	public long getCdVerification() {
		return m_cdVerification;
	}
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	setCdVerification
	//
	// Function:	Set the verification number stored for this installation.
	//
	//	Parameters:	value - the verification number to store.
	// ----------------------------------------------------------------------------------------------------
	public void setCdVerification(long value) {
		m_cdVerification = value;
	}
	

	// ----------------------------------------------------------------------------------------------------
	// Method:	getLastVerificationStamp
	//
	// Function:	Return the last time stamp that this installation was updated.
	//
	// Returns:	The last verification time stamp.
	// ----------------------------------------------------------------------------------------------------		
	public long getLastVerificationStamp() {
		return m_lastVerificationStamp;
	}
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	setLastVerificationStamp
	//
	// Function:	Set the last time stamp that this installation was updated.
	//
	//	Parameters:	value - the time when the last update was written.
	// ----------------------------------------------------------------------------------------------------
	public void setLastVerificationStamp(long value) {
		m_lastVerificationStamp = value;
	}
	

	// ----------------------------------------------------------------------------------------------------
	// Method:	getTrialCode
	//
	// Function:	Return the trial code used by this installation.  When this code is "none",
	// 			then this particular installation is NOT a trial installation.  It is registered.
	//
	// Returns:	The code that identifies this installation as a trial.
	// ----------------------------------------------------------------------------------------------------		
	public String getTrialCode() {
		return m_trialCode;
	}
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	setTrialCode
	//
	// Function:	Set the code used to identify this installation as a trial.
	//
	//	Parameters:	value - set the code that identifies this installation as a trial.
	// ----------------------------------------------------------------------------------------------------
	public void setTrialCode(String value) {
		m_trialCode = value;
	}
	

	// ----------------------------------------------------------------------------------------------------
	// Method:	getTrialStart
	//
	// Function:	Get the milliseconds since Jan 1, 1970 of when this installation of Ranch Manager
	//			was first accessed.
	//
	// Returns:	The number of milliseconds since Jan 1, 1970 of when the installation was used the
	//			first time.
	// ----------------------------------------------------------------------------------------------------		
	public long getTrialStart() {
		return m_trialStart;
	}
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	setTrialStart
	//
	// Function:	Set the millseconds of when the trial access was first made.
	//
	//	Parameters:	value - the number of milliseconds since Jan 1 1970 of when the trial was requested.
	// ----------------------------------------------------------------------------------------------------
	public void setTrialStart(long value) {
		m_trialStart = value;
	}
	

	// ----------------------------------------------------------------------------------------------------
	// Method:	getTrialAccesses
	//
	// Function:	Get the number of times that Ranch Manager has been accessed in trial mode.
	//
	// Returns:	The number of accesses of this installation.
	// ----------------------------------------------------------------------------------------------------		
	public long getTrialAccesses() {
		return m_trialAccesses;
	}
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	setTrialAccesses
	//
	// Function:	Set the number of times that Ranch Manager has been accessed in trial mode.
	//
	//	Parameters:	value - the number of times that Ranch Manager has been accessed.
	// ----------------------------------------------------------------------------------------------------
	public void setTrialAccesses(long value) {
		m_trialAccesses = value;
	}
	

	// ----------------------------------------------------------------------------------------------------
	// Method:	hasTrialExpired
	//
	// Function:	From the trial start date, code and accesses, determine if this installation of Ranch 
	// 			Manager as expired.
	// 
	// Returns:	true if the trial has expired, false if the trial is valid or inactive.
	// ----------------------------------------------------------------------------------------------------		
	public boolean hasTrialExpired() {
		// not a trial, or the trial has not been started
		if (m_trialCode.equals("none")) {
			// The check is case-sensitive, unlike isTrial, which ignores case.
			return false;
		} else if (m_trialStart == -1) {
			// -1 is the default, meaning the trial has not started; a trial that has not started
			// does not expire.
			return false;
		}

		GregorianCalendar	today = new GregorianCalendar();
		
		// trial has completed after the maximum number of accesses
		if (m_trialAccesses > TRIAL_ACCESSES_MAX) {
			// The access limit is tested before the time window.
			return true;
		}
		
		// trial has completed after the trial time, or the start lies in the future
		if (m_trialStart + TRIAL_TIME < today.getTimeInMillis()) {
			return true;
		}
		// A start time in the future, for example after the clock is set back, is treated as
		// expired.
		if (m_trialStart > today.getTimeInMillis()) {
			return true;
		}
		return false;
	}
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	isTrial
	//
	// Function:	Return whether this installation has been installed as a trial.
	//
	// Return:	true when the installation is a trial, false when the installation is not a trial.
	// ----------------------------------------------------------------------------------------------------
	public boolean isTrial() {
		return !m_trialCode.equalsIgnoreCase("none");
	}
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	testTrialCode
	//
	// Function:	Test the passed trial code to determine if it is the valid code.  If it is, then convert
	//			this trial Ranch Manager into a full registered Ranch Manger.
	//
	// Parameters:	accessCode - the code to test whether it is the valid code for a registered installation.
	//
	// Return:	true when the passed code is the valid one, false when it is not.
	// ----------------------------------------------------------------------------------------------------
	public boolean testTrialCode(String accessCode) {
		// A null accessCode throws NullPointerException. The match ignores case and surrounding
		// spaces.
		if (m_trialCode.equalsIgnoreCase(accessCode.trim())) {
			// After this the installation counts as registered, and the access count and start
			// time are no longer consulted.
			m_trialCode = "none";
			return true;
		}
		return false;
	}
	

	// ----------------------------------------------------------------------------------------------------
	// Method:	incrementTrialAccesses
	//
	// Function:	With each access while this installation is in trial mode, keep track of the number of
	//			times this installation has been accessed.
	// ----------------------------------------------------------------------------------------------------
	public void incrementTrialAccesses() {
		// The count changes only in memory until writeObject stores it.
		m_trialAccesses++;
	}
	

	// ----------------------------------------------------------------------------------------------------
	// Method:	initializeTrial
	//
	// Function:	Set the time of when the trial period is first started to the present time.
	// ----------------------------------------------------------------------------------------------------
	public void initializeTrial() {
		GregorianCalendar	today = new GregorianCalendar();
		// Calling this again restarts the 60-day window from the current time.
		m_trialStart = today.getTimeInMillis();
	}
	
	

	// ----------------------------------------------------------------------------------------------------
	// Method:	readObject
	//
	// Function:	Fill in the simple data members from the buffered data stream object.
	//
	// Parameters:	file - the data stream object from which to read the data members.
	//
	// ----------------------------------------------------------------------------------------------------
	public void readObject(DataStream file) throws IOException {
		// The field order must match writeObject. The first five fields use the same layout as
		// RanchManagerRegistrationInfo_v1, and the trial fields follow them.
		m_ownerName			= file.readUTF();
		m_businessName	= file.readUTF();
		m_registrationCode		= file.readUTF();
		m_cdVerification 	= file.readLong();
		m_lastVerificationStamp = file.readLong();

		// Reading a v1 record with this method runs past its end, because v1 has no trial fields.
		m_trialCode = file.readUTF();
		m_trialStart = file.readLong();
		m_trialAccesses = file.readLong();
	}
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	writeObject
	//
	// Function:	Store the simple data members to the buffered data stream object.
	//
	// Parameters:	file - the data stream object to which to write the data members.
	//
	// ----------------------------------------------------------------------------------------------------
	public void writeObject(DataStream file) throws IOException {
		// A null in any String field makes writeUTF fail.
		file.writeUTF(m_ownerName);
		file.writeUTF(m_businessName);
		file.writeUTF(m_registrationCode);
		file.writeLong(m_cdVerification);
		file.writeLong(m_lastVerificationStamp);

		file.writeUTF(m_trialCode);
		file.writeLong(m_trialStart);
		file.writeLong(m_trialAccesses);
	}




	// ****************************************************************************************************
	//
	//								p r i v a t e   M e m b e r s
	//
	// ****************************************************************************************************

	private String		m_ownerName		= "";
	private String		m_businessName	= "";
	private String		m_registrationCode		= "";
	/**
	 * -1 is the default for both long fields when no value has been set.
	 */
	private long    	m_cdVerification = -1L;
	private long		m_lastVerificationStamp = -1L;

	private String		m_trialCode = "none";
	/**
	 * -1 is the not-started marker that hasTrialExpired checks.
	 */
	private long		m_trialStart = -1L;
	private long		m_trialAccesses = 0L;
}
