/*
 * Turns RFID user interface resource keys into display text, scaled icons and fonts, using one
 * resource bundle that is loaded lazily. Every text lookup goes through loadString(String), which
 * loads the bundle on first use and answers "?" when a key can't be read. The substitution
 * overloads, loadImage, loadFont and the label mappers for wand types and serial settings all
 * build on that result. Failures are caught and turned into "?", null or a default font rather
 * than thrown to the caller.
 */
package com.renriRo.ranchManager.ui.rfid;

import com.renriRo.ranchManager.ui.rfid.allflex.RFIDAllflexWand;
import com.renriRo.ranchManager.ui.rfid.idology.RFIDIDologyWand;
import com.renriRo.ranchManager.ui.rfid.syscan.RFIDSyscanWand;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * <TT>UIConstants</TT> holds the resource keys of the RFID user interface
 * and loads its strings, images and fonts.
 */
public class UIConstants {

	public static String loadString(String key) {
	    try {	
	    	// The bundle is loaded on the first lookup; loadResourceBundle checks again under the
	    	// class lock, so two threads making their first lookup at the same time load it only
	    	// once.
	    	if (m_resources == null)
	    		loadResourceBundle();		
			// ResourceBundle.getString throws MissingResourceException for an unknown key rather
			// than returning null, so the catch below is what usually produces "?" for a missing
			// entry.
			String resourceString = m_resources.getString(key);
			if (resourceString!=null)
				return resourceString;			
	
			System.out.println("Could not load String: " + key);
			return "?";
		} catch (Throwable exc) {
			System.out.println("Could not load String: " + key);
			return "?";
		}			
	}
	
    // Retrieves a string from the resource bundle and replaces the first '?'
    // in it with the substitution.
    public static String loadString(String key, String substitution) {
    	try {
    		StringBuffer message = new StringBuffer(loadString(key));
    		
    		// "?" is the failure marker from loadString(String), so it is returned as is without
    		// attempting substitution.
    		if (message.toString().equals("?")) {
    		
    			System.out.println("Could not load String: " + key);
				return message.toString();
    		}
    		
    		// Only the leftmost '?' is replaced, e.g. "Port ? busy" with "COM3" gives "Port COM3
    		// busy". If the text holds no '?', indexOf gives -1, replace throws, and the catch
    		// returns the text without substitution.
    		int index = message.toString().indexOf("?");
    		message.replace(index, index+1, substitution);
    		return message.toString();
    	} catch (Throwable ex) {
    		System.out.println("Could not load String: " + key);
    		return loadString(key);
    	}
    }
    
    // Retrieves a string from the resource bundle and replaces each '?'
    // in it sequentially with the next substitution passed in the array.
    // If the string has fewer '?' than substitutions, the unsubstituted
    // string is returned.
    public static String loadString(String key, String[] substitution) {
    	try {
    		StringBuffer message = new StringBuffer(loadString(key));
    		
    		if (message.toString().equals("?")) {
    		
    			System.out.println("Could not load String: " + key);
				return message.toString();
    		}
    		// Each pass searches from the start again and replaces the leftmost remaining '?',
    		// e.g. "? of ?" with {"2", "5"} gives "2 of 5". A '?' inside an inserted value is
    		// therefore taken by the next substitution.
    		for (int idx=0; idx<substitution.length; idx++) {
	    		int index = message.toString().indexOf("?");
	    		message.replace(index, index+1, substitution[idx]);
    		}
    		return message.toString();
    	} catch (Throwable ex) {
    		System.out.println("Could not load String: " + key);
    		return loadString(key);
    	}
    }
    
    public static ImageIcon loadImage(String key) {
	    try {	
			String imageName = loadString(key);
			// The resource value is an image path that Class.getResource resolves relative to this
			// class's package unless it begins with '/'; an unknown path gives null here.
			URL url = UIConstants.class.getResource(imageName);
			if (url == null) {
				return null;
			}
			ImageIcon icon = new ImageIcon(url);
	
            Image img = icon.getImage();
            // The icon is redrawn at the size UIHelper.getScaledDimension derives from its natural
            // width and height, using smooth scaling.
            Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(),icon.getIconHeight());
            Image newimg = img.getScaledInstance(newSize.width, newSize.height,  java.awt.Image.SCALE_SMOOTH);
            icon = new ImageIcon(newimg);

			return icon;
		} catch (Throwable exc) {
			return null;
		}			
	}
	
	/**
	 * Loads the image straight from a file path, without a bundle lookup and without scaling.
	 */
	public static ImageIcon loadImageFromFile(String fileName) {
	
	    try {
            return new ImageIcon(fileName);
		} catch (Throwable exc) {
			return null;
		}			
	}

    /**
     * The resource value is a file system path to a TrueType font; any failure, including a "?"
     * from a missing key, is logged and replaced by a plain 24-point serif font.
     */
    public static Font loadFont(String key) {
    	String fontName = UIConstants.loadString(key);
    	Font font = null;
    	
    	try {
                InputStream is = null;
                is = new FileInputStream(new File(fontName));            
                font = Font.createFont(Font.TRUETYPE_FONT, is);    		

    	} catch (Throwable ex) {
    		LogService.error(UIConstants.class, ex, fontName + " not loaded. Using serif font.");
    		font = new Font("serif", Font.PLAIN, 24);
    	}
    	
    	return font;
    }
    
	/**
	 * Prints the code and returns "?" for every error number.
	 */
	public static String loadErrorString(int errorNumber) {
			System.out.println("Could not load error code: " + errorNumber);
			return "?";
	}	

    /**
     *  load the names for the wand types that
     *  go in the wand type comboboxes
     *  @return String
     */
    public static String loadRFIDWandName(String wandClassName) {
    	// Matches fully qualified class names, the same form that RFIDWandTextField passes to
    	// Class.forName when it creates a reader; any other name gives "?".
    	if (wandClassName.equals(RFIDIDologyWand.class.getName()))
       		return UIConstants.loadString(UIConstants.S_IDOLOGY_WAND);
    	else if (wandClassName.equals(RFIDAllflexWand.class.getName()))
    		return UIConstants.loadString(UIConstants.S_ALLFLEX_WAND);    		
    	else if (wandClassName.equals(RFIDSyscanWand.class.getName()))
    		return UIConstants.loadString(UIConstants.S_SYSCAN_WAND);    		
    	else
    		return "?";
    }

    /**
     * Only the data bit counts 5 to 8 have labels; any other value gives "?".
     */
    public static String loadDatabitsString(int id) {
    	switch (id) {
    	case 5:
    		return "5";
    	case 6:
    		return "6";
    	case 7:
    		return "7";
    	case 8:
    		return "8";
		default:
			return "?";
    	}
    }
    
    /**
     * The ids are codes rather than counts: 1 and 2 are shown as written, but 3 stands for one and
     * a half stop bits.
     */
    public static String loadStopbitsString(int id) {
    	switch (id) {
    	case 1:
    		return "1";
    	case 2:
    		return "2";
    	case 3:
    		return "1.5";
    	default:
    		return "?";
    	}
	}
	    
    /**
     * Parity codes 0 to 4 map to the none, odd, even, mark and space labels in that order; any
     * other code gives "?".
     */
    public static String loadParityString(int id) {
    	switch (id) {
    	case 0:
    		return UIConstants.loadString(UIConstants.S_PARITY_NONE);
    	case 1:
    		return UIConstants.loadString(UIConstants.S_PARITY_ODD);
    	case 2:
    		return UIConstants.loadString(UIConstants.S_PARITY_EVEN);
    	case 3:
    		return UIConstants.loadString(UIConstants.S_PARITY_MARK);
    	case 4:
    		return UIConstants.loadString(UIConstants.S_PARITY_SPACE);
		default:
			return "?";
    	}
	}
    
	private static void loadResourceBundle() {
		synchronized(UIConstants.class) {
	        if (m_resources == null)
	        	m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.rfid.PresentationResources");
		}
	}	

    
	/**
	 * Each key constant holds its own name, which is the key looked up in the
	 * PresentationResources bundle.
	 */
	public static final String S_RFID_CONFIGURATION_LABEL = "S_RFID_CONFIGURATION_LABEL";
    public static final String S_RFID_CONFIGURATION_TITLE = "S_RFID_CONFIGURATION_TITLE";
    public static final String S_CLEAR_MEMORY_LABEL = "S_CLEAR_MEMORY_LABEL";
    public static final String S_TEST_LABEL = "S_TEST_LABEL";

    public static final String S_BAUD_RATE_LABEL = "S_BAUD_RATE_LABEL";
    public static final String S_COMM_PORT_LABEL = "S_COMM_PORT_LABEL";
    
    /**
     * Sixteen port label keys, S_COM1 to S_COM16.
     */
    public static final String S_COM1 = "S_COM1";
    public static final String S_COM2 = "S_COM2";
    public static final String S_COM3 = "S_COM3";
    public static final String S_COM4 = "S_COM4";
    public static final String S_COM5 = "S_COM5";
    public static final String S_COM6 = "S_COM6";
    public static final String S_COM7 = "S_COM7";
    public static final String S_COM8 = "S_COM8";
    public static final String S_COM9 = "S_COM9";
    public static final String S_COM10 = "S_COM10";
    public static final String S_COM11 = "S_COM11";
    public static final String S_COM12 = "S_COM12";
    public static final String S_COM13 = "S_COM13";
    public static final String S_COM14 = "S_COM14";
    public static final String S_COM15 = "S_COM15";
    public static final String S_COM16 = "S_COM16";
    
    public static final String S_DATABITS_LABEL = "S_DATABITS_LABEL";
    public static final String S_STOPBITS_LABEL = "S_STOPBITS_LABEL";
    public static final String S_PARITY_LABEL = "S_PARITY_LABEL";
    
    public static final String S_PARITY_EVEN = "S_PARITY_EVEN";
    public static final String S_PARITY_MARK = "S_PARITY_MARK";
    public static final String S_PARITY_NONE = "S_PARITY_NONE";
    public static final String S_PARITY_ODD = "S_PARITY_ODD";
    public static final String S_PARITY_SPACE = "S_PARITY_SPACE";
    
    public static final String S_WAND_TYPE_LABEL = "S_WAND_TYPE_LABEL";
    public static final String S_IDOLOGY_WAND  = "S_IDOLOGY_WAND";
    public static final String S_ALLFLEX_WAND = "S_ALLFLEX_WAND";
    public static final String S_SYSCAN_WAND = "S_SYSCAN_WAND";

    /**
     * E_RFID_WAND_ERROR is the message that RFIDWandTextField shows when reading a tag fails with
     * an RFIDWandException.
     */
    public static final String E_RFID_WAND_ERROR = "E_RFID_WAND_ERROR";

    /**
     * I_RFID_WAND is passed to loadImage to get the icon for the button that reads a tag in
     * RFIDWandTextField.
     */
    public static final String I_RFID_WAND = "I_RFID_WAND";



	/**
	 * Stays null until the first string lookup and is shared by all callers after that.
	 */
	private static ResourceBundle	m_resources = null;

}
