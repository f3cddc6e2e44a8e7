package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;

import java.io.IOException;
import java.util.Vector;

/**************************************************************************************************************
 * 
 * The first version of the pocket configuration: the serial number of this Ranch Manager installation
 * and its registered categories.
 *
 ****************************************************************************************************/
public class RanchManagerPocketConfiguration_v1 implements ConfigurationInfo {
	
	
	// ****************************************************************************************************
	// 																									*
	// 										C l a s s   C o n s t a n t s									*
	// 																									*
	// ****************************************************************************************************
	
	
	
	// animal category types
	public static final String BEEF_CATEGORY	= "BEEF";
	/**
	 * These mirror some of the newer class's category names; CANINE and CAMELID are only in the
	 * newer class.
	 */
	public static final String GOAT_CATEGORY	= "GOAT";
	public static final String SHEEP_CATEGORY	= "SHEEP";
	public static final String EQUINE_CATEGORY	= "EQUINE";
	public static final String WILDLIFE_CATEGORY	= "WILDLIFE";	


	// ****************************************************************************************************
	// 																									*
	// 										I n t e r f a c e  -  C o n f i g u r a t i o n I n f o		*
	//																									*
	// ****************************************************************************************************
	
	// Method unneeded in this version of the Configuration information
	public void convertFromPrevious(ConfigurationInfo previousVersion) { }
	
		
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
	// Method:	readObject
	//
	// Function:	Fill in the simple data members from the buffered data stream object.
	// 
	// Parameters:	file - a data stream object from which to load the data members from disk.
	// 
	// ----------------------------------------------------------------------------------------------------		
	public void readObject(DataStream file) throws IOException {
		// The layout is only the serial, the category count, and the category strings. The newer
		// configuration writes the same prefix followed by its trial fields.
		m_serialNumber	= file.readUTF();
		
		// collection of category class name
		int			numberOfCategories = file.readInt();
		// If the count is zero or less, the loop reads no strings.
		for (int idx = 0; idx < numberOfCategories ; idx += 1) {
			String user = file.readUTF();
			// Entries are appended to the current Vector, so reading twice into the same object
			// duplicates the categories.
			m_registrationCategories.add(user);
		}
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
		// A null serial number makes writeUTF fail.
		file.writeUTF(m_serialNumber);
		
		// collection of category package and class name String(s)
		file.writeInt(m_registrationCategories.size());
		// Elements are written by toString(), so after a round trip they come back as Strings.
		for (int idx = 0, sizeValue = m_registrationCategories.size(); idx < sizeValue; idx += 1) {
			file.writeUTF(m_registrationCategories.elementAt(idx).toString());
		}
	}




	// ****************************************************************************************************
	//
	//								p r i v a t e   M e m b e r s
	//
	// ****************************************************************************************************

	private String 		m_serialNumber = "";
	/**
	 * This Vector is handed out and taken in by reference through the accessor pair, with no copy.
	 */
	private Vector		m_registrationCategories = new Vector();
}
