/*
 * Talks to a remote license service over HTTP POST to look up a license by registration email,
 * register a new license and fetch the next sequence number for building a license number. Each
 * call creates its own HttpClient with a 30-second connection timeout, reads the whole response
 * body as one string and pulls values out by searching for tag text instead of parsing XML.
 * getLicense and registerLicense report their outcome as the int constants below and exchange data
 * through a caller-owned RMOpenLicenseDTO, while generateLicenseNumber returns a formatted string
 * or null. Exceptions are caught and turned into SERVER_ERROR or null, and the POST's connection
 * is released in a finally block.
 */
package com.renriRo.ranchManager.data.rmOpen;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;

public class RMOpenClient {
	
	/**
	 * Result codes: getLicense returns LICENSE_LOCATED, LICENSE_STATUS_NOT_REGISTERED (server code
	 * 404) or SERVER_ERROR; registerLicense returns LICENSE_STATUS_CREATED (code 200),
	 * LICENSE_STATUS_DUPLICATE (code 400), LICENSE_INVALID (no code tag) or SERVER_ERROR.
	 * SERVER_ERROR also covers any other server code and any exception.
	 */
	public static final int LICENSE_LOCATED = 0;
	public static final int LICENSE_STATUS_NOT_REGISTERED = 1;
	public static final int LICENSE_STATUS_DUPLICATE = 2;
	public static final int LICENSE_STATUS_CREATED = 3;
	public static final int LICENSE_INVALID = 4;
	public static final int SERVER_ERROR = 100;
	
	/**
	 * Service endpoints; each public method posts to exactly one of them.
	 */
	public static final String GET_LICENSE = "http://www.license-server.example/service/getLicense.php";
	public static final String POST_LICENSE = "http://www.license-server.example/service/postLicense.php";
	public static final String POST_NEXT_SEQUENCE = "http://www.license-server.example/service/postNextSequence.php";
	
	/**
	 * Sends only REG_EMAIL and, on success, overwrites the license and registration fields of the
	 * given DTO in place, so the caller reads the result from the DTO and uses the return value as
	 * the status.
	 */
	public int getLicense( final RMOpenLicenseDTO transferObject ) {
		try {
			HttpClient client = null;
			PostMethod post = null;
			RMXMLFile file = null;
			try {
				LogService.debug( this, "Looking up RM Open License!" );
				LogService.debug( this, "Email: " + transferObject.REG_EMAIL );
				LogService.debug( this, "-------------------------------------------------------------------------------------------" );				

				client = new HttpClient(new MultiThreadedHttpConnectionManager());
				post = new PostMethod(GET_LICENSE);
				post.setParameter( "REG_EMAIL", transferObject.REG_EMAIL );
				client.setConnectionTimeout(30000);
				client.executeMethod(post);
		
				String strPostResponseBody = post.getResponseBodyAsString();
		       
				LogService.debug(this, "RESPONSE-----------------------------");
				LogService.debug(this, strPostResponseBody);
				System.out.println(strPostResponseBody);
				LogService.debug(this, "RESPONSE-----------------------------");
				
				// Success means the text "<code>200</code>" appears anywhere in the body.
				// Otherwise the code is the text between the first "<code>" and the first
				// "</code>": for "<code>404</code>" the index moves six characters past the
				// opening tag and yields "404".
				if( strPostResponseBody.lastIndexOf( "<code>200</code>" ) < 0 ) {
					int codeIndex = strPostResponseBody.indexOf("<code>");
					codeIndex += 6;
					int endCodeIndex = strPostResponseBody.indexOf("</code>");
					String code = strPostResponseBody.substring( codeIndex, endCodeIndex );
					if (code.toLowerCase().equals("404")) {
						return LICENSE_STATUS_NOT_REGISTERED; 
					}
					return SERVER_ERROR;
				} 
				
				// Each field is the text between the first opening and first closing tag of its
				// name: for a body starting "<LICENSE_NO>ABC</LICENSE_NO>", startIndex is 0 + 12 =
				// 12, endIndex is 15 and the value is "ABC". If neither tag is present, endIndex
				// is -1 and substring throws.
				int startIndex = strPostResponseBody.indexOf( "<LICENSE_NO>" );
				startIndex += "<LICENSE_NO>".length();
				int endIndex = strPostResponseBody.indexOf( "</LICENSE_NO>" );
				transferObject.LICENSE_NO = strPostResponseBody.substring( startIndex, endIndex );

				startIndex = strPostResponseBody.indexOf( "<REG_NAME>" );
				startIndex += "<REG_NAME>".length();
				endIndex = strPostResponseBody.indexOf( "</REG_NAME>" );
				transferObject.REG_NAME = strPostResponseBody.substring( startIndex, endIndex );

				startIndex = strPostResponseBody.indexOf( "<REG_BUSINESS>" );
				startIndex += "<REG_BUSINESS>".length();
				endIndex = strPostResponseBody.indexOf( "</REG_BUSINESS>" );
				transferObject.REG_BUSINESS = strPostResponseBody.substring( startIndex, endIndex );

				startIndex = strPostResponseBody.indexOf( "<HAS_CATTLE>" );
				startIndex += "<HAS_CATTLE>".length();
				endIndex = strPostResponseBody.indexOf( "</HAS_CATTLE>" );
				transferObject.HAS_CATTLE = strPostResponseBody.substring( startIndex, endIndex );

				startIndex = strPostResponseBody.indexOf( "<HAS_SHEEP>" );
				startIndex += "<HAS_SHEEP>".length();
				endIndex = strPostResponseBody.indexOf( "</HAS_SHEEP>" );
				transferObject.HAS_SHEEP = strPostResponseBody.substring( startIndex, endIndex );

				startIndex = strPostResponseBody.indexOf( "<HAS_GOAT>" );
				startIndex += "<HAS_GOAT>".length();
				endIndex = strPostResponseBody.indexOf( "</HAS_GOAT>" );
				transferObject.HAS_GOAT = strPostResponseBody.substring( startIndex, endIndex );

				startIndex = strPostResponseBody.indexOf( "<HAS_EQUINE>" );
				startIndex += "<HAS_EQUINE>".length();
				endIndex = strPostResponseBody.indexOf( "</HAS_EQUINE>" );
				transferObject.HAS_EQUINE = strPostResponseBody.substring( startIndex, endIndex );

				startIndex = strPostResponseBody.indexOf( "<HAS_WILDLIFE>" );
				startIndex += "<HAS_WILDLIFE>".length();
				endIndex = strPostResponseBody.indexOf( "</HAS_WILDLIFE>" );
				transferObject.HAS_WILDLIFE = strPostResponseBody.substring( startIndex, endIndex );

				startIndex = strPostResponseBody.indexOf( "<HAS_CANINE>" );
				startIndex += "<HAS_CANINE>".length();
				endIndex = strPostResponseBody.indexOf( "</HAS_CANINE>" );
				transferObject.HAS_CANINE = strPostResponseBody.substring( startIndex, endIndex );

				startIndex = strPostResponseBody.indexOf( "<HAS_CAMELID>" );
				startIndex += "<HAS_CAMELID>".length();
				endIndex = strPostResponseBody.indexOf( "</HAS_CAMELID>" );
				transferObject.HAS_CAMELID = strPostResponseBody.substring( startIndex, endIndex );

				startIndex = strPostResponseBody.indexOf( "<HAS_SWINE>" );
				startIndex += "<HAS_SWINE>".length();
				endIndex = strPostResponseBody.indexOf( "</HAS_SWINE>" );
				transferObject.HAS_SWINE = strPostResponseBody.substring( startIndex, endIndex );

				startIndex = strPostResponseBody.indexOf( "<HAS_FARM>" );
				startIndex += "<HAS_FARM>".length();
				endIndex = strPostResponseBody.indexOf( "</HAS_FARM>" );
				transferObject.HAS_FARM = strPostResponseBody.substring( startIndex, endIndex );
				
			} catch ( final Throwable exc ) {
				// A failure partway through the extraction leaves the fields read before it
				// already written into the DTO, even though SERVER_ERROR is returned.
				LogService.error( this, exc, exc.getMessage() );   
				LogService.debug( this, "-------------------------------------------------------------------------------------------" );				
				return SERVER_ERROR;
			} finally {
				// Runs on every return path so the connection goes back to its manager whether the
				// lookup succeeded, returned a status early or threw.
				if (post != null) {
					post.releaseConnection();
				}
				if (file != null) {
					file.close();
				}
			}
			return LICENSE_LOCATED;
		} catch (Throwable exc) {
			// Only reached if something outside the inner try fails, such as the cleanup in the
			// finally block; it logs and reports SERVER_ERROR.
			LogService.error(this, exc, "RM Open: License Lookup Failure.");			
			return SERVER_ERROR;
		}
	}

	/**
	 * Posts every DTO field as a form parameter and maps the server's response code to a result
	 * constant; the DTO is read, not filled from the response.
	 */
	public int registerLicense( final RMOpenLicenseDTO transferObject ) {
		try {
			HttpClient client = null;
			PostMethod post = null;
			RMXMLFile file = null;			

			// Removes the characters + . ^ : , ' ! ; ? < > from name and business and stores the
			// result back in the DTO, so the caller sees what was sent: "O'Brien, Inc." becomes
			// "OBrien Inc". A null name or business throws here and is caught by the outer
			// handler, which returns SERVER_ERROR without showing a dialog.
			transferObject.REG_NAME = transferObject.REG_NAME.replaceAll( "[+.^:,'!;?<>]", "" );
			transferObject.REG_BUSINESS = transferObject.REG_BUSINESS.replaceAll( "[+.^:,'!;?<>]", "" );
			
			try {
				LogService.debug( this, "Registering new RM Open License!" );
				LogService.debug( this, "Email: " + transferObject.REG_EMAIL );
				LogService.debug( this, "License NO: " + transferObject.LICENSE_NO );
				LogService.debug( this, "Name: " + transferObject.REG_NAME );
				LogService.debug( this, "Business: " + transferObject.REG_BUSINESS );
				LogService.debug( this, "Cattle: " + transferObject.HAS_CATTLE );
				LogService.debug( this, "Sheep: " + transferObject.HAS_SHEEP );
				LogService.debug( this, "Goat: " + transferObject.HAS_GOAT );
				LogService.debug( this, "Equine: " + transferObject.HAS_EQUINE );
				LogService.debug( this, "Wildlife: " + transferObject.HAS_WILDLIFE );
				LogService.debug( this, "Canine: " + transferObject.HAS_CANINE );				
				LogService.debug( this, "Camelid: " + transferObject.HAS_CAMELID );								
				LogService.debug( this, "Swine: " + transferObject.HAS_SWINE );								
				LogService.debug( this, "Farm: " + transferObject.HAS_FARM );				
				LogService.debug( this, "-------------------------------------------------------------------------------------------" );				

				client = new HttpClient(new MultiThreadedHttpConnectionManager());
				post = new PostMethod(POST_LICENSE);
				post.setParameter( "REG_EMAIL", transferObject.REG_EMAIL );
				post.setParameter( "LICENSE_NO", transferObject.LICENSE_NO );
				post.setParameter( "REG_NAME", transferObject.REG_NAME );
				post.setParameter( "REG_BUSINESS", transferObject.REG_BUSINESS );
				post.setParameter( "HAS_CATTLE", transferObject.HAS_CATTLE );
				post.setParameter( "HAS_SHEEP", transferObject.HAS_SHEEP );
				post.setParameter( "HAS_GOAT", transferObject.HAS_GOAT );
				post.setParameter( "HAS_EQUINE", transferObject.HAS_EQUINE );
				post.setParameter( "HAS_WILDLIFE", transferObject.HAS_WILDLIFE );
				post.setParameter( "HAS_CANINE", transferObject.HAS_CANINE );
				post.setParameter( "HAS_CAMELID", transferObject.HAS_CAMELID );
				post.setParameter( "HAS_SWINE", transferObject.HAS_SWINE );
				post.setParameter( "HAS_FARM", transferObject.HAS_FARM );

				client.setConnectionTimeout(30000);
				client.executeMethod(post);		
				String strPostResponseBody = post.getResponseBodyAsString();
		       
				LogService.debug(this, "RESPONSE-----------------------------");
				LogService.debug(this, strPostResponseBody);
				System.out.println(strPostResponseBody);
				LogService.debug(this, "RESPONSE-----------------------------");

				// 200 anywhere in the body means created; a body with no "<code>" tag at all is
				// treated as an invalid license; otherwise "400" means the license already exists
				// and any other code is a server error.
				if( strPostResponseBody.lastIndexOf( "<code>200</code>" ) >= 0 ) {
					return LICENSE_STATUS_CREATED;
				} else {
					int codeIndex = strPostResponseBody.indexOf("<code>");
					if (codeIndex < 0) {
						return LICENSE_INVALID;
					}
					codeIndex += 6;
					int endCodeIndex = strPostResponseBody.indexOf("</code>");
					String code = strPostResponseBody.substring( codeIndex, endCodeIndex );					
					if (code.toLowerCase().equals("400")) {
						return LICENSE_STATUS_DUPLICATE;
					}						
					return SERVER_ERROR;
				}
				
			} catch ( final Throwable exc ) {
				// Unlike getLicense, a failure here is also shown to the user in an error dialog
				// built from the logged error.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				LogService.debug( this, "-------------------------------------------------------------------------------------------" );				
				return SERVER_ERROR;
			} finally {
				if (post != null) {
					post.releaseConnection();
				}
				if (file != null) {
					file.close();
				}
			}
		} catch (Throwable exc) {
			LogService.error(this, exc, "RM Open: License Lookup Failure.");	
			return SERVER_ERROR;
		}
	}

	/**
	 * Posts no parameters; the service's next sequence value becomes the last segment of a license
	 * string of the form "RM-001-OPN-" + six date characters + "-" + seven sequence characters.
	 * Returns null when the response lacks a 200 code or anything fails.
	 */
	public String generateLicenseNumber() {
		try {
			HttpClient client = null;
			PostMethod post = null;
			RMXMLFile file = null;
			try {
				LogService.debug( this, "Generating new Ranch Manager Open License!" );
				LogService.debug( this, "-------------------------------------------------------------------------------------------" );				

				client = new HttpClient(new MultiThreadedHttpConnectionManager());
				post = new PostMethod(POST_NEXT_SEQUENCE);
				client.setConnectionTimeout(30000);
				client.executeMethod(post);

				String strPostResponseBody = post.getResponseBodyAsString();
		       
				LogService.debug(this, "RESPONSE-----------------------------");
				LogService.debug(this, strPostResponseBody);
				System.out.println(strPostResponseBody);
				LogService.debug(this, "RESPONSE-----------------------------");
				
				if( strPostResponseBody.lastIndexOf( "<code>200</code>" ) < 0 ) {
					return null;
				} 
				
				int startIndex = strPostResponseBody.indexOf( "<LICENSE_NO>" );
				startIndex += "<LICENSE_NO>".length();				
				int endIndex = strPostResponseBody.indexOf( "</LICENSE_NO>" );
				String nextLicense = strPostResponseBody.substring( startIndex, endIndex );
				
				// The sequence segment is always seven characters: zero-padded or cut to its last seven
				String lastSegment = nextLicense;
				// Example: "42" is padded to "0000042", while "123456789" keeps only "3456789".
				if (nextLicense.length() <= 7) {
					while (lastSegment.length() < 7) {
						lastSegment = "0" + lastSegment;
					}
				} else {
					lastSegment = nextLicense.substring(nextLicense.length() - 7);
				}
				
				// The date segment comes from the local clock at generation time, not from the
				// server.
				Date today = new Date();
				today.initializeToToday();
				
				// Dropping the first two characters of getYYYYMMDD() leaves the last six
				// characters of that eight-character value, forming the date segment before the
				// hyphen and sequence.
				String result = "RM-001-OPN-" + today.getYYYYMMDD().substring(2) + "-" + lastSegment;
				return result;
				
			} catch ( final Throwable exc ) {
				// Shows the logged error in a dialog, then falls through to the null return after
				// the finally block.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				LogService.debug( this, "-------------------------------------------------------------------------------------------" );				
			} finally {
				if (post != null) {
					post.releaseConnection();
				}
				if (file != null) {
					file.close();
				}
			}
			// Reached only after the inner catch has handled an exception.
			return null;
		} catch (Throwable exc) {
			LogService.error(this, exc, "RM Open: Failed to generate next license.");	
		}
		// Reached only after the outer catch, so every failure path ends in null.
		return null;
	}
	
}
