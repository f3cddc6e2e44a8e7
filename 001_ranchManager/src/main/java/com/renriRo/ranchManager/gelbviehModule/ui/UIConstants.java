/*
 * Resolves lookup keys into localized text, images, fonts and month values, using resource bundles
 * that are loaded lazily into static fields on first use. loadString is the base for the other
 * loaders: it turns a key into its bundle text, and the image and font loaders read that text as a
 * resource name or a file path. Each loader returns a fallback instead of throwing: "?" for text,
 * null for images and a 24-point serif font for fonts. The one exception is a month bundle that
 * cannot be found, which reaches the caller. Month values come from a second bundle kept apart
 * from the first.
 */
package com.renriRo.ranchManager.gelbviehModule.ui;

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

public class UIConstants {
	/**
	 * Each value is the bundle key that callers pass to loadString. Each value matches its
	 * constant's name except S_FR_SCRORE_LABEL, whose value is S_FR_SCORE_LABEL.
	 */
	public static final String S_PURE_BREAD_LABEL = "S_PURE_BREAD_LABEL";
	public static final String S_OTHER = "S_OTHER";
	public static final String S_SIRE_LABEL = "S_SIRE_LABEL";
	public static final String S_DAM_LABEL = "S_DAM_LABEL";
	public static final String S_TRAITS_LABEL = "S_TRAITS_LABEL";
	public static final String S_TRAIT_LABEL = "S_TRAIT_LABEL";
	public static final String S_INDIVIDUAL_LABEL = "S_INDIVIDUAL_LABEL";
	public static final String S_EPD_LABEL = "S_EPD_LABEL";
	public static final String S_ACC_LABEL = "S_ACC_LABEL";
	public static final String S_CE_LABEL = "S_CE_LABEL";
	public static final String S_BW_LABEL = "S_BW_LABEL";
	public static final String S_WW_LABEL = "S_WW_LABEL";
	public static final String S_YW_LABEL = "S_YW_LABEL";
	public static final String S_MILK_LABEL = "S_MILK_LABEL";
	public static final String S_TMAT_LABEL = "S_TMAT_LABEL";
	public static final String S_GEST_LABEL = "S_GEST_LABEL";
	public static final String S_DCE_LABEL = "S_DCE_LABEL";
	public static final String S_SC_LABEL = "S_SC_LABEL";
	public static final String S_PERCENTAGE_LABEL = "S_PERCENTAGE_LABEL";
	public static final String S_BLOOD_TYPED_LABEL = "S_BLOOD_TYPED_LABEL";
	public static final String S_SUBJECT_ANIMAL_LABEL = "S_SUBJECT_ANIMAL_LABEL";
	public static final String S_CTMPS_LABEL = "S_CTMPS_LABEL";
	public static final String S_VALUE_LABEL = "S_VALUE_LABEL";
	public static final String S_RATIO_LABEL = "S_RATIO_LABEL";
	public static final String S_PROGENCY_LABEL = "S_PROGENCY_LABEL";
	public static final String S_CE_SCORE_LABEL = "S_CE_SCORE_LABEL";
	public static final String S_ACT_BW_LABEL = "S_ACT_BW_LABEL";
	public static final String S_ADJ_WW_LABEL = "S_ADJ_WW_LABEL";
	public static final String S_ADJ_YW_LABEL = "S_ADJ_YW_LABEL";
	public static final String S_FR_SCRORE_LABEL = "S_FR_SCORE_LABEL";
	public static final String S_YR_SCRTL_CIRC_LABEL = "S_YR_SCRTL_CIRC_LABEL";
	public static final String S_YR_PELV_AREA_LABEL = "S_YR_PELV_AREA_LABEL";
	public static final String S_DAU_CALV_EASE_LABEL = "S_DAU_CALV_EASE_LABEL";
	public static final String S_DAU_WEAN_WT_LABEL = "S_DAU_WEAN_WT_LABEL";
	public static final String S_PROG_LABEL = "S_PROG_LABEL";
	public static final String S_HERDS_LABEL = "S_HERDS_LABEL";
	public static final String S_AVG_LABEL = "S_AVG_LABEL";
	public static final String S_FULL_BLOOD = "S_FULL_BLOOD";
	public static final String S_PURE_BREAD = "S_PURE_BREAD";
	public static final String S_THREE_QUARTER_BLOOD = "S_THREE_QUARTER_BLOOD";
	public static final String S_PERCENTAGE_OTHER = "S_PERCENTAGE_OTHER";
	public static final String S_SIRE_PROGENCY_LABEL = "S_SIRE_PROGENCY_LABEL";
	public static final String S_DAM_PROGENCY_LABEL = "S_DAM_PROGENCY_LABEL";
	public static final String S_DISTINGUISHED_DAM_LABEL = "S_DISTINGUISHED_DAM_LABEL";
	
	
	public static String loadString(String key) {
		try {
			// ResourceBundle.getString throws on a missing key rather than returning null, so a
			// missing key or a null key reaches the catch and yields "?". Callers read "?" as the
			// not-found marker, so bundle text that is exactly "?" looks missing to them.
			if (m_resources == null) loadResourceBundle();
	        String resourceString = m_resources.getString(key);
	        if (resourceString != null) return resourceString;
	        else return "?";
		} catch (Throwable exc) { return "?"; }
	}
	
	public static String loadString(String key, String substitution) {
		try {
		    StringBuffer message = new StringBuffer(loadString(key));
		    if (message.toString().equals("?")) return(message.toString());
		    int index = 0;
		    // The first "?" in the template is replaced. For the template "Sire: ?" and the
		    // substitution "A12", the result is "Sire: A12". If there is no "?", indexOf returns
		    // -1, the replace throws, and the catch returns the template without any substitution.
		    index = message.toString().indexOf("?");
		    message.replace(index, index+1, substitution);
		    return message.toString();
		} catch (Throwable ex) { return loadString(key); }
	}

	public static String loadString(String key, String[] substitution) {
		try {
			StringBuffer message = new StringBuffer(loadString(key));
			if (message.toString().equals("?")) return(message.toString());
			int index = 0;
			// Each pass fills the leftmost "?" still remaining, so substitutions go in array
			// order. If there are fewer "?" marks than entries, or the array is null, the
			// exception discards every replacement made so far and the raw template is returned.
			for (int idx=0; idx<substitution.length; idx++) {
				index = message.toString().indexOf("?");
				message.replace(index, index+1, substitution[idx]);
			}
			return message.toString();
		} catch (Throwable ex) { return loadString(key); }
	}

	public static ImageIcon loadImage(String key) {
		try {
			String imageName = loadString(key);
			// The bundle text is the resource path. Class.getResource resolves a name without a
			// leading "/" against this class's package.
			URL url = UIConstants.class.getResource(imageName);
			if (url == null) return(null);
			ImageIcon icon = new ImageIcon(url);

			// Dynamically scale the image based on the resolution.
			Image img = icon.getImage();  
			// The icon is rebuilt from a smoothly rescaled copy, sized by the dimensions UIHelper
			// computes from the original width and height.
			Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
			Image newimg = img.getScaledInstance(newSize.width, newSize.height, java.awt.Image.SCALE_SMOOTH);
			return new ImageIcon(newimg);
		} catch (Throwable exc) { 
			return(null);
		}
	}
    
	public static ImageIcon loadImageFromFile(String fileName) {
		try {
			return new ImageIcon(fileName);
		} catch (Throwable exc) { 
			return(null);
		}
	}

	public static Font loadFont(String key) {
		String fontName = loadString(key);
		Font font = null;
		try {
			InputStream is = null;
			 is = new FileInputStream(new File(fontName));
			 font = Font.createFont(Font.TRUETYPE_FONT, is);
		 } 
		catch (Throwable exc) { 
			 LogService.error(UIConstants.class, exc, "Error loading font: " + fontName);
			 font = new Font("serif", Font.PLAIN, 24);
		}
		 return font;
	}
	
	/**
	 * Percentage codes 0 to 3 map to localized labels. Code 3 uses S_OTHER rather than
	 * S_PERCENTAGE_OTHER, and any other code gives "?".
	 */
	public static String loadPercentageString(int id) {
		switch (id) {
			case 0 :
				return loadString(S_PURE_BREAD);
				
			case 1 :
				return loadString(S_FULL_BLOOD);
				
			case 2 :
				return loadString(S_THREE_QUARTER_BLOOD);
				
			case 3 :
				return loadString(S_OTHER);
				
			default : 
				return "?";
		}
	}
	
	/**
	 * Same codes as loadPercentageString, but the abbreviations are fixed and not localized. Code
	 * 3 gives a single space.
	 */
	public static String loadShortPercentageString(int id) {
		switch (id) {
			case 0 :
				return "PB";
				
			case 1 :
				return "FB";
				
			case 2 :
				return "3/4";
				
			case 3 :
				return " ";
				
			default : 
				return "?";
		}
	}
	
	public static short getMonthFromString(String resourceKey) {
        // This reads a different bundle from loadResourceBundle, and it is kept in its own
        // field so that loadString always sees its own bundle.
        if (m_monthResources == null) m_monthResources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.PresentationResources");
        try {
            // The key is lowercased before lookup, and the bundle text must parse as an integer. A
            // missing key, a non-numeric value or a null key returns -1. A missing bundle is
            // thrown before the try and reaches the caller.
            String result = m_monthResources.getString(resourceKey.toLowerCase());
            Integer month = new Integer(result);
            return month.shortValue();
        } catch (Throwable exc) {
            return -1;   // Unknown month
        }
    }

    public static String getMonthFromNumber(short monthNum) {
        if (m_monthResources == null) m_monthResources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.beef.PresentationResources");
        try {
            // This is the reverse lookup: the number's decimal text is the key, so month 3 is
            // looked up as "3".
            Short number = new Short(monthNum);
            return m_monthResources.getString(number.toString());
        } catch (Throwable exc) {
            return "?";   // Unknown month
        }
    }

	 
	private static void loadResourceBundle() {
		// The null check is repeated inside the lock so that callers racing on first use load the
		// bundle only once.
		synchronized (UIConstants.class) {
		    if (m_resources == null) 
		        m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.gelbviehModule.ui.PresentationResources");
		}
	}

	/**
	 * Both bundles stay null until their first lookup.
	 */
	private static ResourceBundle m_resources = null;
	private static ResourceBundle m_monthResources = null;
}
