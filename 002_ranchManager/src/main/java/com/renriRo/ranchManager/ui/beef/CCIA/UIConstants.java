/*
 * Looks up the CCIA screens' text and image names by key in a lazily loaded resource bundle,
 * turning failures into fallbacks rather than exceptions. A missing string becomes "?", a missing
 * image becomes null, and an unloadable font becomes a plain 24-point serif. Each key constant
 * equals its own name, so it is also the bundle key. The substitution overloads fill question-mark
 * placeholders in the loaded text from left to right.
 */
package com.renriRo.ranchManager.ui.beef.CCIA;

import com.renriRo.ranchManager.utils.LogService;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class UIConstants {
	public static final String	S_BIRTHDATE_PREVIEW_PAGE_DESCRIPTION = "S_BIRTHDATE_PREVIEW_PAGE_DESCRIPTION";
	public static final String	S_BIRTHDATE_PREVIEW_PAGE_TITLE = "S_BIRTHDATE_PREVIEW_PAGE_TITLE";
	public static final String	S_ACCOUNT_NUMBER_GUIDE_PAGE_TITLE = "S_ACCOUNT_NUMBER_GUIDE_PAGE_TITLE";
	public static final String	S_ACCOUNT_NUMBER_LABEL = "S_ACCOUNT_NUMBER_LABEL";
	public static final String	S_SOURCE_PREMISES_LABEL = "S_SOURCE_PREMISES_LABEL";
	public static final String	S_ACCOUNT_NUMBER_GUIDE_PAGE_DESCRIPTION = "S_ACCOUNT_NUMBER_GUIDE_PAGE_DESCRIPTION";
	public static final String	S_ACCOUNT_NUMBER_REQUIRED = "S_ACCOUNT_NUMBER_REQUIRED";
	public static final String	S_INVALID_ACCOUNT_NUMBER = "S_INVALID_ACCOUNT_NUMBER";
	public static final String	S_CCIA_GUIDE_TITLE = "S_CCIA_GUIDE_TITLE";
	public static final String	S_BIRTHDATE_REQUIRED = "S_BIRTHDATE_REQUIRED";
	public static final String	S_TAG_VALUE_REQUIRED = "S_TAG_VALUE_REQUIRED";
	public static final String	S_TAG_SIZE_VIOLATION = "S_TAG_SIZE_VIOLATION";
	public static final String	S_BIRTHDATE_ERRORS_WARNINGS = "S_BIRTHDATE_ERRORS_WARNINGS";
	public static final String	S_BIRTHDATE_WARNINGS = "S_BIRTHDATE_WARNINGS";
	public static final String	S_BIRTHDATE_ERRORS = "S_BIRTHDATE_ERRORS";
	public static final String	S_BIRTHDATE_FIX_ERRORS = "S_BIRTHDATE_FIX_ERRORS";
	public static final String	S_SOURCE_PREMISE_INVALID = "S_SOURCE_PREMISE_INVALID";
	public static final String	S_SUMMARY_GUIDE_PAGE_TITLE = "S_SUMMARY_GUIDE_PAGE_TITLE";
	public static final String	S_SUMMARY_GUIDE_PAGE_DESCRIPTION = "S_SUMMARY_GUIDE_PAGE_DESCRIPTION";
	public static final String	I_CCIA_LARGE = "I_CCIA_LARGE";
	public static final String	I_CCIA_SMALL = "I_CCIA_SMALL";

	public static String loadString(String key) {
		try {

			// The bundle is loaded on the first lookup; a missing key makes getString throw
			// MissingResourceException, which the catch turns into "?".
			if(m_resources == null)
				loadResourceBundle();

			String resourceString = m_resources.getString(key);

			if(resourceString != null)
				return resourceString;

			return "?";

		}catch(Throwable e) {
			return "?";
		}
	}
	public static String loadString(String key,String substitution) {
		try {
			StringBuffer message = new StringBuffer(loadString(key));
			// "?" here means the lookup failed, so there is nothing to substitute into.
			if(message.toString().equals("?"))
				return message.toString();

			// Only the first question mark is replaced; if the text has none, indexOf gives -1,
			// replace throws, and the catch returns the text without substitution.
			int index = message.toString().indexOf("?");
			message.replace(index,index + 1,substitution);

			return message.toString();

		}catch(Throwable e) {
			return UIConstants.loadString(key);
		}
	}
	public static String loadString(String key,String[] substitution) {
		try {
			StringBuffer message = new StringBuffer(loadString(key));
			if(message.toString().equals("?"))
				return message.toString();

			// Each pass replaces the leftmost remaining question mark, so "File ? saved as ?" with
			// {"a","b"} becomes "File a saved as b"; with more values than placeholders, replace
			// throws and the catch returns the plain text.
			for(int index = 0;index < substitution.length; index++) {
				int replacementIndex = message.toString().indexOf("?");
       		message.replace(replacementIndex,replacementIndex + 1,substitution[index]);
			}
			return message.toString();

		}catch(Throwable e) {
			return UIConstants.loadString(key);
		}
	}
	public static ImageIcon loadImage(String key) {
		try {
			String imageName = loadString(key);
			// The bundle value is a resource name resolved relative to this class's package unless
			// it starts with a slash; a name that is not found gives null.
			URL url = UIConstants.class.getResource(imageName);
			if(url == null)
					return null;
			return new ImageIcon(url);
		}catch(Throwable e) {
			return null;
		}
	}
	public static ImageIcon loadImageFromFile(String fileName) {
		try {
			return new ImageIcon(fileName);
		}catch(Throwable e) {
			return null;
		}
	}
	public static Font loadFont(String key) {
		String fontName = loadString(key);
		Font font = null;
		try {
			// The bundle value is used as a file path, relative to the working directory when it
			// is not absolute.
			InputStream is = null;
			is = new FileInputStream(new File(fontName));
			font = Font.createFont(Font.TRUETYPE_FONT, is);
		}catch(Throwable e) {
			LogService.error(UIConstants.class,e,fontName + " not loaded. Using serif font.");
			font = new Font("serif",Font.PLAIN,24);
		}
		return font;
	}
	public static String loadErrorString(int errorCode) {
			return "?";
	}

	/////////////////////////////////////////////////////////////////////////
	//
	// Private Methods
	//
	/////////////////////////////////////////////////////////////////////////
	private static void loadResourceBundle() {
		// The second null check inside the lock keeps two first callers from both loading the
		// bundle.
		synchronized(UIConstants.class) {
			if(m_resources == null) {
				m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.CCIA.PresentationResources");
			}
		}
	}
	/////////////////////////////////////////////////////////////////////////
	//
	// Member variables
	//
	/////////////////////////////////////////////////////////////////////////
	private static ResourceBundle m_resources = null;
}
