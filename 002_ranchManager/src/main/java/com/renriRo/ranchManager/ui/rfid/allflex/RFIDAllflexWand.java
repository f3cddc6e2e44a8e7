package com.renriRo.ranchManager.ui.rfid.allflex;

import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.data.rfid.RFIDWandException;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.rfid.RFIDWand;
import com.renriRo.ranchManager.utils.LogService;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * RFID wand implementation for Allflex readers connected through a serial port.
 */
public class RFIDAllflexWand implements RFIDWand {
	/**
	 * Sets the configuration information for the RFID wand.
	 * @param value RFIDWandConfiguration object representing the configuration
	 *        details for the wand.
	 */
	public void setConfiguration(RFIDWandConfiguration value) {
		m_configuration = value;
	}

	/*
	 * Clears the memory in the Allflex RFID Reader. Commands are sent via
	 * the serial port to the reader.  RS232 communication with the reader must be
	 * configured correctly for things to work properly.
	 * @return boolean True if memory cleared, false if the memory could not be cleared.
	 */
	public boolean clearMemory() throws RFIDWandException {
		try {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			// Each operation opens the port itself and releases it when finished, so wand calls
			// never share an open port.
			m_commPort = null;
			CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(m_configuration.getCommPortName());
			if (portIdentifier.isCurrentlyOwned()) {
				System.out.println("Error: Port is currently in use");
				// A busy port reports failure here because no clear command was sent.
				return false;
			} else {
				// The open call waits up to 2000 ms for ownership of the port.
				m_commPort = portIdentifier.open(this.getClass().getName(), 2000);

				if (m_commPort instanceof SerialPort) {
					SerialPort serialPort = (SerialPort) m_commPort;
					serialPort.setSerialPortParams(
							m_configuration.getBaudRate(),
							m_configuration.getDataBits(),
							m_configuration.getStopBits(),
							m_configuration.getParity());
					// Reads return empty after 500 ms of silence, as the read loops below expect,
					// instead of blocking until the wand sends again.
					serialPort.enableReceiveTimeout(500);

					OutputStream out = serialPort.getOutputStream();

					// The command ends with a carriage return, unlike the G command sent by
					// readTagsFromMemory.
					byte[] command = "C\r".getBytes();
					out.write(command);
					out.flush();
	
					InputStream in = serialPort.getInputStream();
					byte[] buffer = new byte[100];
					StringBuffer memoryBuffer = new StringBuffer();
					int len = -1;
					try {
						boolean doneReading = false;
						boolean readingStarted = false;
						long startTime = new GregorianCalendar().getTimeInMillis();
						// Reads until a read returns nothing after data has started, or until 30
						// seconds pass; if no byte ever arrives the method returns false after the
						// timeout.
						while ( !doneReading &&
								( new GregorianCalendar().getTimeInMillis() - startTime) <= 30*1000 ) {
							len = in.read(buffer);
							if ( len > 0 ) {
								readingStarted = true;
								memoryBuffer.append( new String(buffer, 0, len) );
							}
							else if ( len <= 0 && readingStarted ) {
								doneReading = true;
							}
						}
						m_commPort.close();
						return doneReading ? true : false;
					} catch (IOException e) {
						e.printStackTrace();
						LogService.error(this, e, "Error clearing memory from Allflex Reader.");
						return false;
					}
				} else {
					return true;
				}
			}
		} catch (Throwable exe) {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			exe.printStackTrace();
			throw new RFIDWandException(exe);
		} finally {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			try {
				// The port may already be closed or never opened, so any error from this close is
				// ignored.
				m_commPort.close();
			}
			catch (Throwable exc) {		
			}
		}
	}

	/*
	 * Reads the Tag number from the RFID Tag.  Sets the return value in the textfield.
	 * @param tagValueField The field where the value of the tag is to be assigned.
	 */
	public void readTag(JTextField tagValueField) throws RFIDWandException {
		try {
			CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(m_configuration.getCommPortName());
			if (portIdentifier.isCurrentlyOwned()) {
				System.out.println("Error: Port is currently in use");
			} else {
				m_commPort = portIdentifier.open(this.getClass().getName(), 2000);

				if (m_commPort instanceof SerialPort) {
					SerialPort serialPort = (SerialPort) m_commPort;
					serialPort.setSerialPortParams(
							m_configuration.getBaudRate(),
							m_configuration.getDataBits(),
							m_configuration.getStopBits(),
							m_configuration.getParity());
					// Reads return empty after 500 ms of silence, as the read loops below expect,
					// instead of blocking until the wand sends again.
					serialPort.enableReceiveTimeout(500);
					
					InputStream in = serialPort.getInputStream();
					// The tag is read on a separate thread so the Swing thread is not blocked;
					// that thread closes the port, so it is not closed here.
					new Thread(new SerialTagReader(in, tagValueField, m_commPort)).start();
				} else {
					System.out.println("Error: Only serial ports are handled by this example.");
					m_commPort.close();
				}
			}
		} catch (Throwable exe) {
			try { m_commPort.close(); } catch (Throwable e) {}
			exe.printStackTrace();
			LogService.error(this, exe, "Error reading Tag from Allflex Reader.");
			throw new RFIDWandException(exe);
		}
	}


	/*
	 * Reads all the tags out of memory on the RFID reader.
	 * Returns all Tags read as a list to the caller
	 * @return Vector of tag number strings, without duplicates.
	 */
	public Vector readTagsFromMemory() throws RFIDWandException {
		// Starts with room for 5 tags and grows by 5 at a time.
		Vector tagValues = new Vector(5,5);

		try {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			m_commPort = null;
			CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(m_configuration.getCommPortName());

			if (portIdentifier.isCurrentlyOwned()) {
				System.out.println("Error: Port is currently in use");
			} else {
				m_commPort = portIdentifier.open(this.getClass().getName(), 2000);

				if (m_commPort instanceof SerialPort) {
					SerialPort serialPort = (SerialPort) m_commPort;
					serialPort.setSerialPortParams(
							m_configuration.getBaudRate(),
							m_configuration.getDataBits(),
							m_configuration.getStopBits(),
							m_configuration.getParity());
					// Reads return empty after 500 ms of silence, as the read loops below expect,
					// instead of blocking until the wand sends again.
					serialPort.enableReceiveTimeout(500);

					OutputStream out = serialPort.getOutputStream();
					byte[] command = "G".getBytes();
					out.write(command);
					out.flush();

					InputStream in = serialPort.getInputStream();
					byte[] buffer = new byte[100];
					StringBuffer memoryBuffer = new StringBuffer();

					int len = -1;
					try {
						boolean doneReading = false;
						boolean readingStarted = false;
						long startTime = new GregorianCalendar().getTimeInMillis();
						while ( !doneReading &&
								( new GregorianCalendar().getTimeInMillis() - startTime) <= 60*1000 ) {
							len = in.read(buffer);
							if ( len > 0 ) {
								memoryBuffer.append( new String(buffer, 0, len) );
								readingStarted = true;
							}
							else if ( len <= 0 && readingStarted ) {
								doneReading = true;
							}
						}
						m_commPort.close();

					} catch (IOException e) {
						e.printStackTrace();
						throw e;
					}

					StringBuffer tagValue = new StringBuffer();
					int length = memoryBuffer.length();
					// Only digits are kept; a newline ends a tag, and a final tag with no trailing
					// newline is dropped. For example, "A12\r\n34\n56" yields "12" and "34".
					for(int idx=0; idx<length; idx++) {
						char c = memoryBuffer.charAt(idx);
						if ( Character.isDigit(c) )
						{
							tagValue.append(c);
						}
						else if ( c == '\n' && ! tagValue.toString().trim().equals("") )
						{
							String tagString = tagValue.toString();
							// Duplicate tag numbers keep only their first occurrence, so the order
							// follows the first read of each tag.
							if ( !tagValues.contains(tagString) )
								tagValues.add( tagValue.toString() );
							tagValue = new StringBuffer();
						}
					}
				} else {
					System.out.println("Error: Only serial ports are handled.");
				}
			}
		} catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			LogService.error(this, exc, "Error reading Memory Tag from Allflex Reader.");
			exc.printStackTrace();
			throw new RFIDWandException(exc);
		} finally {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			try {
				m_commPort.close();
			}
			catch (Throwable exc) {		
			}
		}

		return tagValues;
	}

	/**
	 * Reads an animal tag value from the allflex reader.
	 */
	public static class SerialTagReader implements Runnable {
		InputStream in;

		public SerialTagReader(InputStream in, JTextField field, CommPort commPort) {
			this.in = in;
			m_field = field;
			m_commPort = commPort;
		}

		public void run() {
			byte[] buffer = new byte[10000];
			StringBuffer currentValue = new StringBuffer();
			StringBuffer tagValue = null;
			int len = -1;
			try {
				boolean doneReading = false;
				long startTime = new GregorianCalendar().getTimeInMillis();
				while ( !doneReading &&
						( new GregorianCalendar().getTimeInMillis() - startTime) <= 60*1000 ) {
					len = in.read(buffer);
					if (len > 0) {
						currentValue.append( new String(buffer,0,len) );
						// Stop reading once a complete line has arrived
						// from the reader.
						if ( currentValue.toString().toLowerCase().indexOf("\n") != -1 )
							doneReading = true;
					}
				}
				tagValue = new StringBuffer();
				int length = currentValue.length();
				// Every non-digit character is removed, so "12 34\r\n" fills the field with
				// "1234"; after a timeout with no data the field is set to empty.
				for (int idx=0; idx<length; idx++) {
					char c = currentValue.charAt(idx);
					if ( Character.isDigit(c) )
					{
						tagValue.append(c);
					}
				}
				// This sets the text from the reader thread, outside the Swing event thread.
				m_field.setText( tagValue.toString() );
				m_commPort.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				try {
					m_commPort.close();
				}
				catch (Throwable exc) {		
				}
			}
		}

		protected JTextField m_field = null;
		protected CommPort m_commPort = null;
	}

	private CommPort m_commPort = null;
	private RFIDWandConfiguration m_configuration = null;
}
