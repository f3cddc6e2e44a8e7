/*
 * Holds the resource-bundle keys for the association import guide and the lookups that turn those
 * keys into text, images and fonts. Every lookup goes through loadString, which loads the bundle
 * lazily on first use and returns "?" on any failure. The substitution overloads fill "?"
 * placeholders in the looked-up text. loadImage and loadFont treat the looked-up value as a class
 * resource path or a font file path.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.caa;

import com.renriRo.ranchManager.utils.LogService;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * This class contains the User Interface and error message constants.
 */
public class UIConstants
{
	public static final String S_IMPORT_ANIMAL_GUIDE_TITLE = "S_IMPORT_ANIMAL_GUIDE_TITLE";
	public static final String S_QUERY_GUIDE_PAGE_TITLE = "S_QUERY_GUIDE_PAGE_TITLE";
	public static final String S_QUERY_GUIDE_PAGE_DESCRIPTION = "S_QUERY_GUIDE_PAGE_DESCRIPTION";
	public static final String S_REGISTRATION_NUMBER_REQUIRED = "S_REGISTRATION_NUMBER_REQUIRED";
	public static final String S_REGISTRATION_LABEL = "S_REGISTRATION_LABEL";
	public static final String S_QUERY_RESULTS_PAGE_TITLE = "S_QUERY_RESULTS_PAGE_TITLE";
	public static final String S_QUERY_RESULTS_GUIDE_PAGE_DESCRIPTION = "S_QUERY_RESULTS_GUIDE_PAGE_DESCRIPTION";
	public static final String S_ANIMAL_SELECTION_REQUIRED = "S_ANIMAL_SELECTION_REQUIRED";
	public static final String S_NO_RESULTS_FOUND = "S_NO_RESULTS_FOUND";
	public static final String S_LOAD_ANIMAL_RECORD1_LABEL = "S_LOAD_ANIMAL_RECORD1_LABEL";
	public static final String S_LOAD_ANIMAL_RECORD2_LABEL = "S_LOAD_ANIMAL_RECORD2_LABEL";
	public static final String S_LOAD_ANIMAL_PEDIGREE1_LABEL = "S_LOAD_ANIMAL_PEDIGREE1_LABEL";
	public static final String S_LOAD_ANIMAL_PEDIGREE2_LABEL = "S_LOAD_ANIMAL_PEDIGREE2_LABEL";
	public static final String S_CHECKING_FOR_DUPLICATES1_LABEL = "S_CHECKING_FOR_DUPLICATES1_LABEL";
	public static final String S_CHECKING_FOR_DUPLICATES2_LABEL = "S_CHECKING_FOR_DUPLICATES2_LABEL";
	public static final String S_COMPILE_RESULTS_PAGE_TITLE =  "S_COMPILE_RESULTS_PAGE_TITLE";
	public static final String S_COMPILE_RESULTS_GUIDE_PAGE_DESCRIPTION = "S_COMPILE_RESULTS_GUIDE_PAGE_DESCRIPTION";
	public static final String S_BREED_REQUIRED = "S_BREED_REQUIRED";
	public static final String S_ANGUS_MODULE_REQUIRED = "S_ANGUS_MODULE_REQUIRED";
	public static final String S_BREED_LABEL = "S_BREED_LABEL";
	public static final String S_SELECT_BREED_GUIDE_PAGE_TITLE = "S_SELECT_BREED_GUIDE_PAGE_TITLE";
	public static final String S_SELECT_BREED_GUIDE_PAGE_DESCRIPTION = "S_SELECT_BREED_GUIDE_PAGE_DESCRIPTION";
	public static final String S_DUPLICATE_ANIMALS_FOUND = "S_DUPLICATE_ANIMALS_FOUND";
	public static final String S_TOTAL_ANIMALS_TO_IMPORT = "S_TOTAL_ANIMALS_TO_IMPORT";
	public static final String S_MAP_OWNERS_GUIDE_PAGE_TITLE = "S_MAP_OWNERS_GUIDE_PAGE_TITLE";
	public static final String S_MAP_OWNERS_GUIDE_PAGE_DESCRIPTION = "S_MAP_OWNERS_GUIDE_PAGE_DESCRIPTION";
	public static final String S_NO_MAPPING_NECESSARY = "S_NO_MAPPING_NECESSARY";
	public static final String S_PROCESS_FINISHED_GUIDE_PAGE_TITLE = "S_PROCESS_FINISHED_GUIDE_PAGE_TITLE";
	public static final String S_PROCESS_FINISHED_DESCRIPTION = "S_PROCESS_FINISHED_DESCRIPTION";
	
	public static final String S_ACTIVITY_ALLOWANCE_EXCEEDED = "S_ACTIVITY_ALLOWANCE_EXCEEDED";

	
	public static String loadString( String key )
	{
		try
		{
			// The bundle is loaded on the first call of any method that reaches here, not when the
			// class initializes.
			if( m_resources == null )
			{
				loadResourceBundle();
			}
	
			String resourceString = m_resources.getString(key);
			if( resourceString != null )
				return resourceString;
			else
				return "?";
		}
		catch( Throwable exc )
		{
			// Covers a missing key, since ResourceBundle.getString throws rather than returning
			// nothing, and a bundle that cannot be found.
			return "?";
		}
	}

	public static String loadString( String key, String substitution )
	{
		try
		{
			StringBuffer message = new StringBuffer(loadString(key));
			// "?" is the failure sentinel from loadString, so no placeholder is filled in a
			// message that was never found.
			if( message.toString().equals("?") )
				return message.toString();
			
			// Only the first "?" is replaced; "Found ? animals" with "3" gives "Found 3 animals".
			// If the text has no "?", indexOf gives -1 and replace throws.
			int index = message.toString().indexOf("?");
			message.replace(index, index + 1, substitution);
			
			return message.toString();
		}
		catch(Throwable ex )
		{
			// Reached when the text has no placeholder, so the caller gets the bundle text
			// unchanged.
			return loadString(key);
		}
	}
	
	public static String loadString( String key, String[] substitution )
	{
		try
		{
			StringBuffer message = new StringBuffer(loadString(key));
			if( message.toString().equals("?"))
				return message.toString();
		
			// Each entry fills the first "?" still left, in order: "? of ?" with {"2","5"} gives
			// "2 of 5".
			for( int idx = 0; idx < substitution.length; idx++ )
			{
				int index = message.toString().indexOf("?");
				message.replace( index, index + 1, substitution[idx]);
			}
			
			return message.toString();
		}
		catch( Throwable ex )
		{
			// More entries than placeholders, or a null array, ends here and returns the raw text
			// with no placeholders filled.
			return loadString(key);
		}
	}
	
	public static ImageIcon loadImage( String key )
	{
		try
		{
			String imageName = loadString(key);
			// The bundle value is a resource path resolved through this class, so a name without a
			// leading slash is looked up in this class's package.
			URL url = UIConstants.class.getResource(imageName);
			if( url == null )
				return null;
			
			return new ImageIcon(url);
		}
		catch( Throwable exc )
		{
			return null;
		}
	}	

	public static ImageIcon loadImageFromFile( String fileName )
	{
		try
		{
			// Takes a file system path directly, with no bundle lookup.
			return new ImageIcon(fileName);
		}
		catch( Throwable exc )
		{
			return null;
		}
	}	

	public static Font loadFont( String key )
	{
		String fontName = loadString(key);
		
		// Falls back to a serif font if the font file cannot be loaded.
		Font font = null;
		try
		{	
			InputStream is = null;
			is = new FileInputStream ( new File( fontName ) );
			// The bundle value is read as a file system path to a TrueType font, not a class
			// resource.
			font = Font.createFont( Font.TRUETYPE_FONT, is );
		}
		catch( Throwable ex )
		{
			LogService.error( UIConstants.class, ex, fontName + " not loaded. Using serif font." );
			// Any failure to open or parse the font file is logged and replaced by a 24-point
			// plain serif font, so this method does not return null.
			font = new Font("serif", Font.PLAIN, 24);
		}
		
		return font;
	}
	
	public static String loadErrorString( int errorCode )
	{
		// Every error code yields the same "?" sentinel that failed string lookups return.
		return "?";
	}
	
	private static void loadResourceBundle()
	{
		synchronized (UIConstants.class)
		{
			// If multiple threads enter here, ensure that only 1 thread
			// creates a new instance.
			if( m_resources == null )
			{
				// The bundle is loaded for the default locale.
				m_resources = ResourceBundle.getBundle( "com.renriRo.ranchManager.ui.beef.associationInterface.caa.PresentationResources" );
			}
		}
	}

	// Stores the ResourceBundle once it has been loaded by the first
	// loadString() request.
	private static ResourceBundle	m_resources = null;
}
