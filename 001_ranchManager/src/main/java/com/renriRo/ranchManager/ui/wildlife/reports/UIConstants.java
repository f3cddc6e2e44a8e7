/*
 * Holds resource keys and static helpers for wildlife report text, fonts and images. Every key
 * constant holds its own name and is resolved through loadString against the PresentationResources
 * bundle. That bundle is loaded once into the shared m_resources on first use. The load*String
 * helpers turn stored integer codes for sex, horns, status and breed percentage into text, and
 * loadFont resolves a key to a font file path the same way. Text lookups that fail return "?"
 * instead of throwing.
 */
package com.renriRo.ranchManager.ui.wildlife.reports;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class UIConstants {
	/**
	 * Each key's value is its own name, and the bundle needs an entry for that name, or loadString
	 * shows "?".
	 */
	public static final String S_MAIN_EDITOR_PAGE_TITLE = "S_MAIN_EDITOR_PAGE_TITLE";
	
	// Bloodline strings
	public static final String S_FULL_BLOOD = "S_FULL_BLOOD";
	public static final String S_PURE_BREAD = "S_PURE_BREAD";
	public static final String S_THREE_QUARTER_BLOOD = "S_THREE_QUARTER_BLOOD";
	public static final String S_PERCENTAGE_OTHER = "S_PERCENTAGE_OTHER";
	public static final String S_MIXED = "S_MIXED";
	
	// Sex strings
	public static final String S_FEMALE = "S_FEMALE";
	public static final String S_MALE = "S_MALE";
	public static final String S_OTHER = "S_OTHER";

	// Status strings
	public static final String S_LIVE = "S_LIVE";
	public static final String S_DEAD = "S_DEAD";
	public static final String S_NOT_MANAGED = "S_NOT_MANAGED";
	public static final String S_SOLD = "S_SOLD";

	// Horns string
	public static final String S_HORNED = "S_HORNED";
	public static final String S_POLLED = "S_POLLED";
	public static final String S_SCURRED = "S_SCURRED";

	// Identification dialog labels
	public static final String S_IDENTIFICATION_LABEL = "S_IDENTIFICATION_LABEL";
	public static final String S_NAME_LABEL = "S_NAME_LABEL";
	public static final String S_TATTOO_LABEL = "S_TATTOO_LABEL";
	public static final String S_UPC_CODE_LABEL = "S_UPC_CODE_LABEL";
	public static final String S_PLASTIC_TAG_LABEL = "S_PLASTIC_TAG_LABEL";
	public static final String S_BRISKET_TAG_LABEL = "S_BRISKET_TAG_LABEL";
	public static final String S_METAL_TAG_LABEL = "S_METAL_TAG_LABEL";
	public static final String S_REGISTRATION_NUMBER_LABEL = "S_REGISTRATION_NUMBER_LABEL";
	public static final String S_CHARACTERISTICS_LABEL = "S_CHARACTERISTICS_LABEL";
	public static final String S_SEX_LABEL = "S_SEX_LABEL";
	public static final String S_HORNS_LABEL = "S_HORNS_LABEL";
	public static final String S_BIRTH_WEIGHT_LABEL = "S_BIRTH_WEIGHT_LABEL";
	public static final String S_STATUS_LABEL = "S_STATUS_LABEL";
	public static final String S_BREED_LABEL = "S_BREED_LABEL";
	public static final String S_BIRTH_DATE_LABEL = "S_BIRTH_DATE_LABEL";
	public static final String S_BIRTH_EASE_LABEL = "S_BIRTH_EASE_LABEL";
	public static final String S_DESCRIPTION_LABEL = "S_DESCRIPTION_LABEL";
	public static final String S_OWNER_LABEL = "S_OWNER_LABEL";
	public static final String S_MEMBER_NUMBER_LABEL = "S_MEMBER_NUMBER_LABEL";
	public static final String S_SIRE_LABEL = "S_SIRE_LABEL";
	public static final String S_DAM_LABEL = "S_DAM_LABEL";
	public static final String S_TRAIT_LABEL = "S_TRAIT_LABEL";
	public static final String S_INDIVIDUAL_LABEL = "S_INDIVIDUAL_LABEL";
	public static final String S_CE_LABEL = "S_CE_LABEL";
	public static final String S_BW_LABEL = "S_BW_LABEL";
	public static final String S_WW_LABEL = "S_WW_LABEL";
	public static final String S_YW_LABEL = "S_YW_LABEL";
	public static final String S_MILK_LABEL = "S_MILK_LABEL";
	public static final String S_TMAT_LABEL = "S_TMAT_LABEL";
	public static final String S_GEST_LABEL = "S_GEST_LABEL";
	public static final String S_DCE_LABEL = "S_DCE_LABEL";
	public static final String S_SC_LABEL = "S_SC_LABEL";
	public static final String S_EPD_ACC_LABEL = "S_EPD_ACC_LABEL";
	public static final String S_SUBJECT_ANIMAL_LABEL = "S_SUBJECT_ANIMAL_LABEL";
	public static final String S_PROGENCY_LABEL = "S_PROGENCY_LABEL";
	public static final String S_SIRE_PROGENCY_LABEL = "S_SIRE_PROGENCY_LABEL";
	public static final String S_DAM_PROGENCY_LABEL = "S_DAM_PROGENCY_LABEL";
	public static final String S_CNTMPS_LABEL = "S_CNTMPS_LABEL";
	public static final String S_VALUE_LABEL = "S_VALUE_LABEL";
	public static final String S_RATIO_LABEL = "S_RATIO_LABEL";
	public static final String S_PROG_LABEL = "S_PROG_LABEL";
	public static final String S_HERDS_LABEL = "S_HERDS_LABEL";
	public static final String S_AVG_LABEL = "S_AVG_LABEL";
	public static final String S_CE_SCORE_LABEL = "S_CE_SCORE_LABEL";
	public static final String S_ACT_BW_LABEL = "S_ACT_BW_LABEL";
	public static final String S_ADJ_WW_LABEL = "S_ADJ_WW_LABEL";
	public static final String S_ADJ_YW_LABEL = "S_ADJ_YW_LABEL";
	public static final String S_FR_SCORE_LABEL = "S_FR_SCORE_LABEL";
	public static final String S_YR_SCRTL_CIRC_LABEL = "S_YR_SCRTL_CIRC_LABEL";
	public static final String S_YR_PELV_AREA_LABEL = "S_YR_PELV_AREA_LABEL";
	public static final String S_DAU_CALV_EASE_LABEL = "S_DAU_CALV_EASE_LABEL";
	public static final String S_DAU_WEAN_WT_LABEL = "S_DAU_WEAN_WT_LABEL";
	
	public static final String S_ADDITIONAL_INFO_TITLE = "S_ADDITIONAL_INFO_TITLE";
	public static final String S_ADG_LABEL = "S_ADG_LABEL";
	public static final String S_ADG_2_LABEL = "S_ADG_2_LABEL";
	public static final String S_ADJ_2D_LABEL = "S_ADJ_2D_LABEL";
	public static final String S_ADJ_3D_LABEL = "S_ADJ_3D_LABEL";
	public static final String S_WEANING_DATE_LABEL = "S_WEANING_DATE_LABEL";
	public static final String S_WEANING_WEIGHT_LABEL = "S_WEANING_WEIGHT_LABEL";
	public static final String S_YEARLING_DATE_LABEL = "S_YEARLING_DATE_LABEL";
	public static final String S_YEARLING_WEIGHT_LABEL = "S_YEARLING_WEIGHT_LABEL";
	public static final String S_200D_LABEL = "S_200D_LABEL";
	public static final String S_D_LABEL = "S_D_LABEL";
	public static final String S_SCAPIE_GENOTYPE_LABEL = "S_SCAPIE_GENOTYPE_LABEL";
	public static final String S_BIRTH_TYPE_LABEL = "S_BIRTH_TYPE_LABEL";
	
	// Fonts
	public static final String F_TIMES_BOLD = "F_TIMES_BOLD";
	public static final String F_TIMES_BOLD_ITALICS = "F_TIMES_BOLD_ITALICS";
	public static final String F_TIMES = "F_TIMES";
	public static final String F_TIMES_ITALICS = "F_TIMES_ITALICS";
	public static final String F_COMIC_BOLD = "F_COMIC_BOLD";
	public static final String F_COMIC = "F_COMIC";
	public static final String F_COURIER_NEW_BOLD_ITALICS = "F_COURIER_NEW_BOLD_ITALICS";
	public static final String F_GEORGIA = "F_GEORGIA";
	public static final String F_GEORGIA_BOLD = "F_GEORGIA_BOLD";
	public static final String F_GEORGIA_ITALICS = "F_GEORGIA_ITALICS";
	public static final String F_GEORGIA_BOLD_ITALICS = "F_GEORGIA_BOLD_ITALICS";
	
	// Utility routines to access the String table and load images easier
	public static String loadString(String a_id) {
		try {
			// The bundle is loaded lazily on the first lookup. If loading fails, m_resources stays
			// null, the next line throws, the catch returns "?", and the load is tried again on
			// the following call.
			if (m_resources == null)
				loadResourceBundle();

			// ResourceBundle.getString throws MissingResourceException for an unknown key, and the
			// catch below turns that into "?".
			String resourceString = m_resources.getString(a_id);
			if (resourceString != null)
				return resourceString;
			else
				return "?";

		} catch (Throwable exc) {
			return "?";
		}
	}

	public static ImageIcon loadImageFromFile(String fileName)
	{
		try {
			// A null result means the ImageIcon constructor threw.
			return new ImageIcon(fileName);
		} catch (Throwable exc) {
			return null;
		}
	}
	
	public static Font loadFont(String a_id)
	{
		// The key resolves to a file path. If the key is missing, the path is "?", opening it
		// fails, and the fallback branch runs.
		String fontName = loadString(a_id);
		Font newFont = null;
		
		try {
            InputStream is = null;
            is = new FileInputStream( new File (fontName) );
            // Font.createFont returns a 1-point font, while every fallback below is 24 points.
            newFont = Font.createFont( Font.TRUETYPE_FONT, is );
        } catch (Throwable ex) {
        	// a_id is compared with ==, so only the same String reference as the constant selects
        	// a Georgia face. For example, loadFont(F_GEORGIA_BOLD) with an unreadable file gives
        	// bold Georgia at 24 points. Any other id that fails gets plain 24-point serif.
        	if (a_id == F_GEORGIA)
        		newFont = new java.awt.Font("georgia", Font.PLAIN, 24);
        	else if (a_id == F_GEORGIA_BOLD)
        		newFont = new java.awt.Font("georgia", Font.BOLD, 24);
        	else
        		newFont = new java.awt.Font("serif", Font.PLAIN, 24);
        }
		
		return newFont;
	}

	/**
	 * Codes 0, 1 and 2 map to male, female and other. Any other code, such as -1 or 3, returns "?"
	 * without a bundle lookup.
	 */
	public static String loadGenderString(int a_id) {
		switch (a_id) {
		case 0:
			return loadString(S_MALE);
		case 1:
			return loadString(S_FEMALE);
		case 2:
			return loadString(S_OTHER);
		default:
			return "?";
		}
	}

	/**
	 * Codes run 0 polled, 1 scurred, 2 horned, and anything else returns "?".
	 */
	public static String loadHornsString(int a_id) {
		switch (a_id) {
		case 0:
			return loadString(S_POLLED);
		case 1:
			return loadString(S_SCURRED);
		case 2:
			return loadString(S_HORNED);
		default:
			return "?";
		}
	}

	/**
	 * Codes run 0 sold, 1 dead, 2 live, 3 not managed, and any other code returns "?".
	 */
	public static String loadStatusString(int a_id) {
		switch (a_id) {
		case 0:
			return loadString(S_SOLD);
		case 1:
			return loadString(S_DEAD);
		case 2:
			return loadString(S_LIVE);
		case 3:
			return loadString(S_NOT_MANAGED);
		default:
			return "?";
		}
	}

	/**
	 * Only codes 0, 1, 2, 3 and 7 are handled, so codes such as 4, 5 or 6 return "?" without a
	 * bundle lookup.
	 */
	public static String loadPercentageString(int a_id) {
		switch (a_id) {
		case 0:
			return loadString(S_PURE_BREAD);
		case 1:
			return loadString(S_FULL_BLOOD);
		case 2:
			return loadString(S_THREE_QUARTER_BLOOD);
		case 3:
			return loadString(S_OTHER);
		case 7:
			return loadString(S_MIXED);
		default:
			return "?";
		}
	}

	/**
	 * Covers the same codes as loadPercentageString, but the abbreviations are fixed literals
	 * rather than bundle text. For example, 2 gives "3/4", 7 gives "X", and 3 gives a single
	 * space.
	 */
	public static String loadShortPercentageString(int a_id) {
		switch (a_id) {
		case 0:
			return "PB";
		case 1:
			return "FB";
		case 2:
			return "3/4";
		case 3:
			return " ";
		case 7:
			return "X";
		default:
			return "?";
		}
	}

	private static void loadResourceBundle() {
		// Locking on the class and checking null again means two threads that both saw null in
		// loadString load the bundle only once. The second thread finds it already set.
		synchronized (UIConstants.class) {
			if (m_resources == null)
				m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.wildlife.reports.PresentationResources");
		}
	}

	/**
	 * Shared by every lookup, and null until loadResourceBundle first succeeds.
	 */
	private static ResourceBundle m_resources = null;

}
