/*
 * Builds log entries for error, warning, info and debug messages and appends them to a single log
 * file in the application's data folder. Each public method formats one entry, passes it to the
 * private writer and returns the same text to the caller. The writer reopens the file in append
 * mode on every call and, on non-Windows systems, widens its permissions afterward. trimLog is a
 * separate maintenance step: once the file passes a size limit, it rewrites the file to keep
 * roughly its most recent half-million characters.
 */
package com.renriRo.ranchManager.utils;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Scanner;

public class LogService {
	/**
	 * The multi-line form adds the message and the full stack trace below the header line;
	 * i_source must be non-null because its class name is read.
	 */
	public static String error(Object i_source, Throwable i_error, String i_errorMessage) {
		Date today = new Date();
		StringBuffer logEntry = new StringBuffer();
		
		logEntry.append(RM_LOG_FILE_VERSION_INFO + ":" + today + "(" + i_source.getClass().getName() + ") ERROR: An error has occured in the application\n");
		logEntry.append("Message: " + i_errorMessage + "\n");
		logEntry.append("Stack Trace Follows\n");
		logEntry.append("-------------------\n");
		logEntry.append(getStackTrace(i_error));
		logEntry.append("\n");
		
		// The formatted text is returned as well as written, so callers can display the exact
		// entry.
		log(logEntry.toString());
		
		return logEntry.toString();
	}

	public static String error(Object i_source, String i_errorMessage) {
		Date today = new Date();
		StringBuffer logEntry = new StringBuffer();
		
		logEntry.append(RM_LOG_FILE_VERSION_INFO + ":" + today + "(" + i_source.getClass().getName() + ") ERROR: " + i_errorMessage + "\n");

		log(logEntry.toString());
		
		return logEntry.toString();
	}
	
	/**
	 * Has the same layout as the throwable form of error; only the level word differs.
	 */
	public static String warning(Object i_source, Throwable i_error, String i_errorMessage) {
		Date today = new Date();
		StringBuffer logEntry = new StringBuffer();
		
		logEntry.append(RM_LOG_FILE_VERSION_INFO + ":" + today + "(" + i_source.getClass().getName() + ") WARNING: An error has occured in the application\n");
		logEntry.append("Message: " + i_errorMessage + "\n");
		logEntry.append("Stack Trace Follows\n");
		logEntry.append("-------------------\n");
		logEntry.append(getStackTrace(i_error));
		logEntry.append("\n");
		
		log(logEntry.toString());
		
		return logEntry.toString();
	}

	public static String warning(Object i_source, String i_errorMessage) {
		Date today = new Date();
		StringBuffer logEntry = new StringBuffer();
		
		logEntry.append(RM_LOG_FILE_VERSION_INFO + ":" + today + "(" + i_source.getClass().getName() + ") WARNING: " + i_errorMessage + "\n");

		log(logEntry.toString());
		
		return logEntry.toString();
	}
	
	public static String info(Object i_source, String i_errorMessage) {
		Date today = new Date();
		StringBuffer logEntry = new StringBuffer();
		
		logEntry.append(RM_LOG_FILE_VERSION_INFO + ":" + today + "(" + i_source.getClass().getName() + ") INFO: " + i_errorMessage + "\n");

		log(logEntry.toString());
		
		return logEntry.toString();
	}
	
	public static String debug(Object i_source, String i_errorMessage) {
		Date today = new Date();
		StringBuffer logEntry = new StringBuffer();
		
		logEntry.append(RM_LOG_FILE_VERSION_INFO + ":" + today + "(" + i_source.getClass().getName() + ") DEBUG: " + i_errorMessage + "\n");

		log(logEntry.toString());
		
		return logEntry.toString();
	}
	
	/**
	 * The file is opened and closed on each entry, and no handle is kept between calls.
	 */
	private static void log(String i_logEntry) {
		try {
			File logFile = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + RM_LOG_FILE_NAME);
			FileWriter fw = new FileWriter(logFile, true);
			
			// The newline written before each entry, added to the one that ends it, leaves a blank
			// line between consecutive entries.
			fw.write(10);
			
			fw.write(i_logEntry);

			fw.close();

			if ( ! RanchManagerApplication.isWindows() ) {
				// Secondary chmod to make the log file read/write for everyone on non-Windows systems
			    String [] cmds = {"chmod" , "ugo+rw", RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + RM_LOG_FILE_NAME };
			    // The chmod process is started but not waited on; its exit status is not checked.
			    Runtime.getRuntime().exec(cmds);
			}
		}
		catch(Throwable exc) {
			// Every failure, including a failure to start chmod, is only printed, so logging never
			// throws back into the caller.
			exc.printStackTrace();
		}
		
	}
	
	private static String getStackTrace(Throwable i_error) {
		StringWriter stackWriter = new StringWriter();
		i_error.printStackTrace(new PrintWriter(stackWriter));

		return stackWriter.toString();
	}
	
	/**
	 * Leaves files at or below 1,000,000 bytes untouched. A larger file is renamed to a backup,
	 * and lines are copied from that backup into a fresh log file after an older prefix is
	 * skipped.
	 */
	public static void trimLog() {
		Scanner logReader = null;
		FileWriter fw = null;

		try {
			File logFile = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + RM_LOG_FILE_NAME);
			
			if ( ! logFile.exists() ) {
				return;
			}
			
			long logFileLen = logFile.length();
			
			if ( logFileLen > 1000000 ) {
				File originalLogFileCopy = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + "RH.bak");
				if ( originalLogFileCopy.exists() ) {
					originalLogFileCopy.delete();
				}
				
				// After the rename, the original path is free, so the FileWriter opened below
				// creates a new, empty log.
				logFile.renameTo(originalLogFileCopy);
				
				logReader = new Scanner(originalLogFileCopy);
				logReader.useDelimiter("\n");
				
				fw = new FileWriter(logFile, true);
				
				// Example: a 1,200,000-byte file gives 700,000 to skip, so about 500,000 remain.
				long numBytesToBurn = logFileLen - 500000;
				
				long numBytesRead = 0;
				String theNext = null;
				while ( (numBytesRead < numBytesToBurn) && logReader.hasNext() ) {
					theNext = logReader.next();
					
					// Adds one for the newline delimiter that the Scanner consumes. Characters
					// stand in for bytes, and whole lines are skipped, so slightly more than the
					// target may be dropped.
					numBytesRead += (theNext.length() + 1);
				}
				
				fw.write("TRIMMED LOG FILE");
				fw.write(10);
				fw.write("-------------------------------------------------------");
				fw.write(10);
				// Copies every remaining line and writes back the newline that the delimiter
				// removed.
				while ( logReader.hasNext() ) {
					fw.write(logReader.next());
					fw.write(10);
				}
			}
		}
		catch(Throwable exc) {
			exc.printStackTrace();
			// Recovery deletes any partly written log and renames the backup back to the log name,
			// so the old contents survive a failed trim.
			try {
				// On an exception, put the backup back in place as the log file.
				File originalLogFileCopy = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + "RH.bak");
				File logFile = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + RM_LOG_FILE_NAME);
				
				if ( logFile.exists() ) {
					logFile.delete();
				}
				
				if(originalLogFileCopy.exists()) {
					originalLogFileCopy.renameTo(logFile);
				}
			}
			catch (Throwable ignore) {
			}
		}
		finally {
			if ( logReader != null ) {
				try {
					logReader.close();
				} catch (Throwable ignore) {}
			}
			
			if ( fw != null ) {
				try {
					fw.close();
				} catch (Throwable ignore) {}
			}
			
			// On success this removes the backup. After a recovery the backup was already renamed
			// away, so nothing is deleted.
			try {
				File originalLogFileCopy = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + "RH.bak");
				if ( originalLogFileCopy.exists() ) {
					originalLogFileCopy.delete();
				}
			} catch(Throwable ignore) {}
		}
	}

	private static final String RM_LOG_FILE_NAME = "RH.log";
	/**
	 * This tag is prefixed to every entry.
	 */
	private static final String RM_LOG_FILE_VERSION_INFO = "RHV-2.0:20191106-A";
}
