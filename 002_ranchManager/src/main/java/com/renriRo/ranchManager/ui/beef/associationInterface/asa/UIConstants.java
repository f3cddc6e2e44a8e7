package com.renriRo.ranchManager.ui.beef.associationInterface.asa;

import com.renriRo.ranchManager.utils.LogService;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * This class provides static access to the string resources for the packageUI
 * interface.
 */
public class UIConstants {
	/* Importing Animals Under Root Animal Guide pages */
	//title name
	public final static String S_IMPORT_ANIMAL_GUIDE_TITLE = "S_IMPORT_ANIMAL_GUIDE_TITLE";
	
	//Query Animals Guide Page
	public final static String S_QUERY_GUIDE_PAGE_TITLE = "S_QUERY_GUIDE_PAGE_TITLE";
	public final static String S_QUERY_GUIDE_PAGE_DESCRIPTION = "S_QUERY_GUIDE_PAGE_DESCRIPTION";
	public final static String S_REGISTRATION_NUMBER_REQUIRED = "S_REGISTRATION_NUMBER_REQUIRED";
	public final static String S_REGISTRATION_LABEL = "S_REGISTRATION_LABEL";
	
	//Gather Animal Records Guide Page - Results Page
	public final static String S_QUERY_RESULTS_PAGE_TITLE = "S_QUERY_RESULTS_PAGE_TITLE";
	public final static String S_QUERY_RESULTS_GUIDE_PAGE_DESCRIPTION = "S_QUERY_RESULTS_GUIDE_PAGE_DESCRIPTION";
	public final static String S_ANIMAL_SELECTION_REQUIRED = "S_ANIMAL_SELECTION_REQUIRED";
	public final static String S_NO_RESULTS_FOUND = "S_NO_RESULTS_FOUND";
	
	//Gather Animal Records Guide Page - Analytics/Querying
	public final static String S_LOAD_ANIMAL_RECORD1_LABEL = "S_LOAD_ANIMAL_RECORD1_LABEL";
	public final static String S_LOAD_ANIMAL_RECORD2_LABEL = "S_LOAD_ANIMAL_RECORD2_LABEL";
	public final static String S_LOAD_ANIMAL_PEDIGREE1_LABEL = "S_LOAD_ANIMAL_PEDIGREE1_LABEL";
	public final static String S_LOAD_ANIMAL_PEDIGREE2_LABEL = "S_LOAD_ANIMAL_PEDIGREE2_LABEL";
	public final static String S_CHECKING_FOR_DUPLICATES1_LABEL = "S_CHECKING_FOR_DUPLICATES1_LABEL";	
	public final static String S_CHECKING_FOR_DUPLICATES2_LABEL = "S_CHECKING_FOR_DUPLICATES2_LABEL";
	
	//Compile Animal Records Guide Page - Results Page
	public final static String S_COMPILE_RESULTS_PAGE_TITLE = "S_COMPILE_RESULTS_PAGE_TITLE";
	public final static String S_COMPILE_RESULTS_GUIDE_PAGE_DESCRIPTION = "S_COMPILE_RESULTS_GUIDE_PAGE_DESCRIPTION";
	public final static String S_BREED_REQUIRED = "S_BREED_REQUIRED";
	public final static String S_HEREFORD_MODULE_REQUIRED = "S_HEREFORD_MODULE_REQUIRED";
	public final static String S_BREED_LABEL = "S_BREED_LABEL";
	
	
	//Select Breed Guide Page
	public final static String S_SELECT_BREED_GUIDE_PAGE_TITLE = "S_SELECT_BREED_GUIDE_PAGE_TITLE";
	public final static String S_SELECT_BREED_GUIDE_PAGE_DESCRIPTION = "S_SELECT_BREED_GUIDE_PAGE_DESCRIPTION";
	
	//Duplicates Guide Page
	public final static String S_DUPLICATE_ANIMALS_FOUND = "S_DUPLICATE_ANIMALS_FOUND";
	public final static String S_TOTAL_ANIMALS_TO_IMPORT = "S_TOTAL_ANIMALS_TO_IMPORT";
	
	//Map Owners Guide Page
	public final static String S_MAP_OWNERS_GUIDE_PAGE_TITLE = "S_MAP_OWNERS_GUIDE_PAGE_TITLE";
	public final static String S_MAP_OWNERS_GUIDE_PAGE_DESCRIPTION = "S_MAP_OWNERS_GUIDE_PAGE_DESCRIPTION";
	public final static String S_NO_MAPPING_NECESSARY = "S_NO_MAPPING_NECESSARY";
	
	//Process Finished Guide Page
	public final static String S_PROCESS_FINISHED_GUIDE_PAGE_TITLE = "S_PROCESS_FINISHED_GUIDE_PAGE_TITLE";
	public final static String S_PROCESS_FINISHED_DESCRIPTION = "S_PROCESS_FINISHED_DESCRIPTION";
		
	/******************************************************************
	 * METHOD: loadString
	 * PURPOSE: Supports internationalization of any literals displayed
	 * 			in the interface
	 * PARAM: key
	 * RETURN: String
	 *******************************************************************/
	public static String loadString( String key ) {
		try {
			//if the resources are not loaded load them
			if( m_resources == null ) {
				// The bundle is loaded lazily on first lookup. The null check here is
				// unsynchronized, so loadResourceBundle checks again under the class lock to load
				// it only once.
				loadResourceBundle();
			}
			
			//get the string from the load resource bundle
			String resourceString = m_resources.getString( key );
			if( resourceString != null ) {
				return resourceString;
			}
			
			return "?";

		} catch( Throwable exc ) {
			// Any failure, including a bundle that can't be found, gives "?". The UI then shows a
			// placeholder instead of failing.
			return "?";
		}
	}
	
	/**************************************************************************
	 * Method: public static String loadString( String key, String substitution )
	 * 
	 * Purpose: This method provides a mechanism for parameterized strings
	 * 			using the "?" character as the substitution character.
	 * 
	 * Param: key - Key to the string resources
	 * 		  substitution - substitution string
	 * 
	 * Return: String
	 **************************************************************************/
	public static String loadString( String key, String substitution ) {
		try {
			// The base lookup already turns every failure into "?", so this buffer always starts
			// from a string.
			StringBuffer message = new StringBuffer(loadString( key ));
			
			// A "?" result means the lookup failed. It is returned as-is so the lone "?" isn't
			// treated as a placeholder and replaced.
			if( message.toString( ).equals( "?" ) ) {
				return message.toString( );
			}
			
			// Only the first "?" is replaced. With text "Found ? of ?" and substitution "3", the
			// result is "Found 3 of ?".
			int index = message.toString( ).indexOf( "?" );			
			// If the text has no "?", index is -1 and replace throws. The catch then returns the
			// text without substitution.
			message.replace( index, index+1, substitution );
						
			return message.toString( );
		} catch( Throwable ex ) {
			// This falls back to the plain lookup, so a failed substitution still shows the
			// unparameterized text.
			return loadString( key );
		}
	}

	/**************************************************************************
	 * Method: public static String loadString( String key, String[] substitution )
	 * 
	 * Purpose: This method provides a mechanism for parameterized strings
	 * 			using the "?" character as the substitution character.  This 
	 * 			method allows multiple occurrences of the substution character
	 * 			to be replaced in the string.
	 * 
	 * Param: key - Key to the string resources
	 * 		  substitution - array of substitute strings
	 * 
	 * Return: String
	 **************************************************************************/
	public static String loadString( String key, String[] substitution ) {
		try {
			StringBuffer message = new StringBuffer(loadString( key ));
			
			if( message.toString( ).equals( "?" ) ) {
				return message.toString( );
			}
			
			// Each pass takes the leftmost remaining "?", so values fill placeholders in array
			// order. If a substituted value itself contains "?", the next value replaces that one
			// instead.
			for( int idx = 0 ; idx < substitution.length ; idx++ ) {		
				int index = message.toString( ).indexOf( "?" );			
				// If there are more values than placeholders, indexOf returns -1 and replace
				// throws. The whole result then falls back to the unsubstituted text, dropping any
				// substitutions already made. A null array also ends up in that fallback.
				message.replace( index, index+1, substitution[idx] );
			}
					
			return message.toString( );
		} catch( Throwable ex ) {
			return loadString( key );
		}
	}
	
	/******************************************************************
	 * METHOD: loadImage
	 * PURPOSE: Supports loading an image from a related class file
	 * PARAM: key
	 * RETURN: ImageIcon
	 *******************************************************************/
	public static ImageIcon loadImage( String key ) {
		try {
			//get the string from the load resource bundle
			String imageName = loadString( key );
			// The resource value is a path resolved against this class's package, or from the
			// classpath root if it starts with "/". If the lookup returned "?", no such resource
			// is normally found and the result is null.
			URL url = UIConstants.class.getResource( imageName );
			
			if( url == null ) {
				return null;
			}
			
			//create an imageIcon
			return new ImageIcon( url );

		} catch( Throwable exc ) {
			// Callers must handle null for a missing or unloadable image.
			return null;
		}
	}
	
	/******************************************************************
	 * METHOD: loadImageFromFile
	 * PURPOSE: Supports loading an image from a filename
	 * PARAM: fileName - name of the image file
	 * RETURN: ImageIcon
	 *******************************************************************/
	public static ImageIcon loadImageFromFile( String fileName ) {
		try {
			// Loading goes through the image toolkit. A missing file usually gives an icon with no
			// image rather than an exception, so null is returned only on a thrown error.
			return new ImageIcon( fileName );
		} catch( Throwable exc ) {
			return null;
		}
	}
	
	
	/******************************************************************
	 * METHOD: loadFont
	 * PURPOSE: Loads a font from the file named by a resource key
	 * PARAM: key
	 * RETURN: Font
	 *******************************************************************/
	public static Font loadFont( String key ) {
		// The resource value is used as a file-system path, not a classpath resource. It resolves
		// against the working directory when relative.
		String fontName = loadString( key );
		Font font = null;
		
		try {
			InputStream is = null;
			is = new FileInputStream(new File(fontName));
			// Only TrueType data is accepted. The stream is not closed here.
			font = Font.createFont(Font.TRUETYPE_FONT,is);
		} catch( Throwable ex ) {
			LogService.error( UIConstants.class, ex, fontName + " not loaded. Using serif font." );
			// The fallback keeps the caller from getting null when the path is missing or the font
			// is bad.
			font = new Font("serif", Font.PLAIN, 24);
		}

		return font;
	}
	
	/************************************************************************
	 * Method: public static String loadErrorString( int errorCode )
	 *
	 * Purpose: Returns the error string for the errorCode; currently "?"
	 * for every code.
	 *************************************************************************/
	public static String loadErrorString( int errorCode ) {
		return "?";
	}

	/******************************************************************
	 * METHOD: loadResourceBundle
	 * PURPOSE: Supports internationalization of any literals displayed
	 * 			in the interface
	 *******************************************************************/
	private static void loadResourceBundle() {
		synchronized( UIConstants.class ) {
			// This second check under the lock stops two threads that both saw null from each
			// loading the bundle.
			if( m_resources == null ) {
				// The base name must match the properties files on the classpath. If it doesn't,
				// getBundle throws, and loadString catches that and returns "?".
				m_resources = ResourceBundle.getBundle( "com.renriRo.ranchManager.ui.beef.associationInterface.asa.PresentationResources" );
			}
		}
	}
	
	/***********************************************************************************
	 * Static Data Members
	 */
	private static ResourceBundle m_resources = null;

}
