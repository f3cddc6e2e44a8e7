package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;

import java.io.IOException;

/**
 * The status entry is a small object used to make up the entries in the animal
 * status history. Whenever an entry to the status history is made this object
 * is used to contain the status and the date at which the entry was made.
 */
public class StatusEntry implements com.renriRo.ranchManager.data.model.RandomIOCapable, java.io.Serializable {

	/**
	 * Accessor to read the status at the given date.
	 * 
	 * @return an integer representing the status.
	 */
	public int getStatus() {
		return m_status;
	}

	/**
	 * Mutator method to change the status.
	 */
	public void setStatus(int value) {
		m_status = value;
	}

	/**
	 * Methdo to read the date at which the status was changed.
	 * 
	 * @return the Date object representing the time at which the animal was
	 *         assigned this status.
	 */
	public Date getDate() {
		return m_date;
	}

	/**
	 * Mutator method to change the date associated with the status entry.
	 */
	public void setDate(Date value) {
		m_date = value;
	}

	/**
	 * Method to read this object from a stream.
	 * 
	 * @param file
	 *            The stream with object data
	 * @throws IOException
	 *             if there is a problem reading the stream.
	 */
	public void readObject(DataStream file) throws java.io.IOException {
		m_status = file.readInt();
		// A new Date is built so the one read from the stream is not shared with the previous
		// value.
		m_date = new com.renriRo.ranchManager.data.model.Date();
		m_date.readObject(file);
	}

	/**
	 * Method to write this object to a stream.
	 * 
	 * @param file
	 *            The stream to write to.
	 * @throws IOException
	 *             if there is a problem writing the stream.
	 */
	public void writeObject(DataStream file) throws java.io.IOException {
		// The order must match readObject: the status int first, then the date.
		file.writeInt(m_status);
		m_date.writeObject(file);
	}

	/**
	 * Method to create a clone of this object.
	 * 
	 * @return StatusEntry A new StatusEntry object with all the same attributes
	 *         as this StatusEntry object
	 */
	public StatusEntry cloneStatusEntry() {
		StatusEntry returnValue = new StatusEntry();
		returnValue.m_status = m_status;
		// The date is cloned so that editing the copy's date leaves this entry unchanged.
		returnValue.m_date = m_date.cloneDate();
		return returnValue;
	}


	/**
	 * The status for the animal at the <b>m_date </b> associated with the
	 * animal's status.
	 */
	private int m_status = BeefAnimalStatus.LIVE;

	/**
	 * The date at which the animal was changed to the <b>m_status </b> given.
	 */
	private Date m_date = new com.renriRo.ranchManager.data.model.Date();
}
