package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;

/**
 * Registration record without trial fields: three strings followed by two longs, in a fixed order.
 */
public class RanchManagerRegistrationInfo_v1 implements RandomIOCapable {
	
	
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
	// Method:	readObject
	//
	// Function:	Fill in the simple data members from the buffered data stream object.
	//
	// Parameters:	file - the data stream object from which to read the data members.
	//
	// ----------------------------------------------------------------------------------------------------
	public void readObject(DataStream file) throws IOException {
		// The read order must match writeObject: owner, business, registration code, verification
		// number, stamp.
		m_ownerName			= file.readUTF();
		m_businessName	= file.readUTF();
		m_registrationCode		= file.readUTF();
		m_cdVerification 	= file.readLong();
		// Nothing follows the stamp, so a record written by RanchManagerRegistrationInfo leaves
		// its trial fields unread in the stream.
		m_lastVerificationStamp = file.readLong();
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
		// A null String field makes writeUTF fail.
		file.writeUTF(m_ownerName);
		file.writeUTF(m_businessName);
		file.writeUTF(m_registrationCode);
		file.writeLong(m_cdVerification);
		file.writeLong(m_lastVerificationStamp);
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
	 * Both long fields default to -1 until they are set or read.
	 */
	private long    	m_cdVerification = -1L;
	private long		m_lastVerificationStamp = -1L;
}
