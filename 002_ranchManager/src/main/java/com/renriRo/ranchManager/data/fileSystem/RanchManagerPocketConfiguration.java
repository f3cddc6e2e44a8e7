package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;

import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Installation configuration that adds trial state (code, start time, access count) to the v1
 * serial number and categories, and upgrades a v1 record via convertFromPrevious.
 */
public class RanchManagerPocketConfiguration implements ConfigurationInfo {


	// ****************************************************************************************************
	// 																									*
	// 										C l a s s   C o n s t a n t s									*
	// 																									*
	// ****************************************************************************************************
	
	
	
	// animal category types
	public static final String BEEF_CATEGORY	= "BEEF";
	public static final String GOAT_CATEGORY	= "GOAT";
	public static final String SHEEP_CATEGORY	= "SHEEP";
	public static final String EQUINE_CATEGORY	= "EQUINE";
	public static final String WILDLIFE_CATEGORY	= "WILDLIFE";
	public static final String CANINE_CATEGORY	= "CANINE";
	public static final String CAMELID_CATEGORY	= "CAMELID";
	
	/**
	 * Trial length in milliseconds: 60 * 60 * 24 * 60 * 1000 = 5,184,000,000 ms, that is 60 days.
	 * The L suffix on the last factor makes the product a long, so it does not overflow int.
	 */
	public static long TRIAL_TIME = 60 * 60 * 24 * 60 * 1000L;			// 60 days
	/**
	 * hasTrialExpired uses a strict greater-than, so the trial ends once the count reaches 201,
	 * not at 200.
	 */
	public static long TRIAL_ACCESSES_MAX = 200;				// 200 accesses to Ranch Manager
	

	
	// ****************************************************************************************************
	// 																									*
	// 										I n t e r f a c e  -  C o n f i g u r a t i o n I n f o		*
	//																									*
	// ****************************************************************************************************


	@Override
	public void convertFromPrevious(ConfigurationInfo previousVersion) {
		// The cast throws ClassCastException unless the previous version is a
		// RanchManagerPocketConfiguration_v1; a null argument fails with NullPointerException on
		// the next line.
		RanchManagerPocketConfiguration_v1	v1 = (RanchManagerPocketConfiguration_v1)previousVersion;
		// The category Vector is shared with the v1 object, not copied, so later changes to either
		// object show in both.
		m_registrationCategories	= v1.getRegistrationCategories();
		m_serialNumber	= v1.getSerialNumber();
		
		// A v1 record has no trial fields, so an upgraded installation starts out registered
		// ("none"), with the not-started marker -1 and a count of 0, and it never expires.
		m_trialCode = "none";
		m_trialStart = -1L;
		m_trialAccesses = 0L;
	}
	
	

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
	// Method:	getRegistrationCategories
	//
	// Function:	Return a collection of RanchManagerCategory objects that are the entity categories 
	// 			registered for this user installation.
	// 
	// Returns:	A collection of RanchManagerCategory objects that are the entity categories registered 
	// 			for this user installation.
	// ----------------------------------------------------------------------------------------------------		
	public Vector getRegistrationCategories() { return m_registrationCategories; }
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	setRegistrationCategories
	//
	// Function:	Set the collection of RanchManagerCategory objects that are the entity categories 
	// 			registered for this user installation.
	//
	//	Parameters:	registrationCategories - a collection of RanchManagerCategory objects that are the 
	//							entity categories registered for this user installation.
	// ----------------------------------------------------------------------------------------------------		
	public void setRegistrationCategories(Vector registrationCategories) { m_registrationCategories = registrationCategories; }
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	getSerialNumber
	//
	// Function:	Return the identifying serial number for this Ranch Manager installation.
	//
	// Returns:	The unique identifying serial number for this Ranch Manager installation.
	// ----------------------------------------------------------------------------------------------------		
	public String getSerialNumber() {
		return m_serialNumber;
	}
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	setSerialNumber
	//
	// Function:	Set the identifying serial number for this Ranch Manager installation.
	//
	//	Parameters:	value - the identifying serial number for this Ranch Manager installation.
	// ----------------------------------------------------------------------------------------------------
	public void setSerialNumber(String value) {
		m_serialNumber = value;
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
			// "none" is compared case-sensitively here but case-insensitively in isTrial, so
			// "NONE" counts as a trial in isTrial while still passing this check.
			return false;
		} else if (m_trialStart == -1) {
			// -1 means initializeTrial has not run yet, so the trial has not started and cannot
			// have expired.
			return false;
		}

		GregorianCalendar	today = new GregorianCalendar();
		
		// trial has completed after the maximum number of accesses
		if (m_trialAccesses > TRIAL_ACCESSES_MAX) {
			return true;
		}
		
		// trial has completed after the trial time, or the start lies in the future
		if (m_trialStart + TRIAL_TIME < today.getTimeInMillis()) {
			return true;
		}
		// A start time later than the current time, such as one caused by a clock set back, also
		// counts as expired.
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
		// Any code other than "none", ignoring case, marks the installation as a trial, whether or
		// not the trial has started.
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
		// A null accessCode throws NullPointerException. The input is trimmed and compared
		// ignoring case. If the stored code is "none", entering "none" also returns true.
		if (m_trialCode.equalsIgnoreCase(accessCode.trim())) {
			// Setting the code to "none" switches the installation to registered, so
			// hasTrialExpired returns false from then on.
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
		// This only changes the count in memory; writeObject must be called for the new count to
		// persist.
		m_trialAccesses++;
	}
	

	// ----------------------------------------------------------------------------------------------------
	// Method:	initializeTrial
	//
	// Function:	Set the time of when the trial period is first started to the present time.
	// ----------------------------------------------------------------------------------------------------
	public void initializeTrial() {
		GregorianCalendar	today = new GregorianCalendar();
		// The start is stored as the current time in epoch milliseconds, and it is overwritten
		// each time this is called.
		m_trialStart = today.getTimeInMillis();
	}
	
	

	// ----------------------------------------------------------------------------------------------------
	// Method:	readObject
	//
	// Function:	Fill in the simple data members from the buffered data stream object.
	// 
	// Parameters:	file - a data stream object from which to load the data members from disk.
	// 
	// ----------------------------------------------------------------------------------------------------		
	public void readObject(DataStream file) throws IOException {
		// The read order must match writeObject exactly: serial, category count, category strings,
		// trial code, trial start, trial accesses.
		m_serialNumber	= file.readUTF();
		
		// collection of category class name
		int			numberOfCategories = file.readInt();
		// A count of zero or less reads no category strings.
		for (int idx = 0; idx < numberOfCategories ; idx += 1) {
			String user = file.readUTF();
			// Categories are appended to the existing Vector and not replaced, so reading into a
			// non-empty object keeps the old entries. Each entry is read back as a String, even if
			// it was written from some other object's toString.
			m_registrationCategories.add(user);
		}
		
		m_trialCode = file.readUTF();
		m_trialStart = file.readLong();
		m_trialAccesses = file.readLong();
	}
	
	
	// ----------------------------------------------------------------------------------------------------
	// Method:	writeObject
	//
	// Function:	Write out the simple data members to the buffered data stream object.
	// 
	// Parameters:	file - a data stream object to which to store the data members to the disk.
	// 
	// ----------------------------------------------------------------------------------------------------		
	public void writeObject(DataStream file) throws IOException {
		// A null serial number, or a null trial code further down, makes writeUTF fail.
		file.writeUTF(m_serialNumber);
		
		// collection of category package and class name String(s)
		file.writeInt(m_registrationCategories.size());
		// Each element is written as its toString(), so a non-String entry comes back as a plain
		// String on the next read.
		for (int idx = 0, sizeValue = m_registrationCategories.size(); idx < sizeValue; idx += 1) {
			file.writeUTF(m_registrationCategories.elementAt(idx).toString());
		}
		
		// These three trial fields are what make this layout differ from the v1 record. Keep them
		// last so the leading fields still line up with v1.
		file.writeUTF(m_trialCode);
		file.writeLong(m_trialStart);
		file.writeLong(m_trialAccesses);
	}




	// ****************************************************************************************************
	//
	//								p r i v a t e   M e m b e r s
	//
	// ****************************************************************************************************

	private String 		m_serialNumber = "";
	private Vector		m_registrationCategories = new Vector();
	private String		m_trialCode = "none";
	/**
	 * -1 marks a trial that has not started; hasTrialExpired depends on this value.
	 */
	private long		m_trialStart = -1L;
	private long		m_trialAccesses = 0L;
}
