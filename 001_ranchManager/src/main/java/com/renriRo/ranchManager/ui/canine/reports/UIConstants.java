/*
 * Resolves display text for the canine reports from a resource bundle that is loaded lazily on the
 * first loadString call and then shared by the lookup methods. Each S_ and F_ constant is a bundle
 * key whose value equals its own name. The enumeration helpers turn integer ids for gender, status
 * and breed percentage into those keys and then into text, while loadFont turns a key into a font
 * file path. Lookups never throw to the caller: a missing bundle or key gives "?", and a failed
 * image or font load gives null or a system font.
 */
package com.renriRo.ranchManager.ui.canine.reports;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

//*****************************************************************************
////
//// This class loads UI constants from a resource file.
////
//*****************************************************************************
public class UIConstants
{
//====================================
// Report Editor .ini Strings
//====================================
	public static final String S_MAIN_EDITOR_PAGE_TITLE   = "S_MAIN_EDITOR_PAGE_TITLE";

//====================================
// Enumaeration Strings
//====================================
	public static final String S_FULL_BLOOD                = "S_FULL_BLOOD";
	/**
	 * Each key is passed to loadString to fetch its text from the bundle. A key that is absent
	 * from the bundle prints as "?", so renaming a value here without renaming the bundle entry
	 * changes the report text without any error.
	 */
	public static final String S_PURE_BREAD               = "S_PURE_BREAD";
	public static final String S_THREE_QUARTER_BLOOD       = "S_THREE_QUARTER_BLOOD";
	public static final String S_PERCENTAGE_OTHER          = "S_PERCENTAGE_OTHER";
	public static final String S_MIXED                     = "S_MIXED";
	/**
	 * Gender keys, reached by id through loadGenderString: 0 is S_MALE, 1 is S_FEMALE and 2 is
	 * S_OTHER.
	 */
	public static final String S_FEMALE                    = "S_FEMALE";
	public static final String S_MALE                      = "S_MALE";
	public static final String S_OTHER                     = "S_OTHER";

	/**
	 * Status keys, reached by id through loadStatusString: 0 sold, 1 dead, 2 live and 3 not
	 * managed.
	 */
	public static final String S_LIVE                      = "S_LIVE";
	public static final String S_DEAD                      = "S_DEAD";
	public static final String S_NOT_MANAGED               = "S_NOT_MANAGED";
	public static final String S_SOLD                      = "S_SOLD";

//====================================
// Canine report Labels
//====================================

// Basic Information
	public static final String S_IDENTIFICATION_LABEL      = "S_IDENTIFICATION_LABEL";
	/**
	 * The label keys from here on are resolved only by name through loadString. None of them is
	 * tied to an integer id in this class.
	 */
	public static final String S_NAME_LABEL                = "S_NAME_LABEL";
	public static final String S_METAL_TAG_LABEL          = "S_METAL_TAG_LABEL";
	public static final String S_TATTOO_LABEL              = "S_TATTOO_LABEL";
	public static final String S_UPC_CODE_LABEL             = "S_UPC_CODE_LABEL";
	public static final String S_PLASTIC_TAG_LABEL        = "S_PLASTIC_TAG_LABEL";
	public static final String S_BRISKET_TAG_LABEL         = "S_BRISKET_TAG_LABEL";
	public static final String S_REGISTRATION_NUMBER_LABEL = "S_REGISTRATION_NUMBER_LABEL";
	public static final String S_CHARACTERISTICS_LABEL     = "S_CHARACTERISTICS_LABEL";

	public static final String S_SEX_LABEL                 = "S_SEX_LABEL";
	public static final String S_HORNS_LABEL               = "S_HORNS_LABEL";
	public static final String S_BIRTH_WEIGHT_LABEL        = "S_BIRTH_WEIGHT_LABEL";
	public static final String S_STATUS_LABEL              = "S_STATUS_LABEL";
	public static final String S_BREED_LABEL               = "S_BREED_LABEL";
	public static final String S_BIRTH_DATE_LABEL          = "S_BIRTH_DATE_LABEL";
	public static final String S_BIRTH_EASE_LABEL          = "S_BIRTH_EASE_LABEL";
	public static final String S_DESCRIPTION_LABEL         = "S_DESCRIPTION_LABEL";
	public static final String S_OWNER_LABEL               = "S_OWNER_LABEL";
	public static final String S_MEMBER_NUMBER_LABEL       = "S_MEMBER_NUMBER_LABEL";

	public static final String S_SIRE_LABEL                = "S_SIRE_LABEL";
	public static final String S_DAM_LABEL                 = "S_DAM_LABEL";
	public static final String S_TRAIT_LABEL               = "S_TRAIT_LABEL";
	public static final String S_INDIVIDUAL_LABEL          = "S_INDIVIDUAL_LABEL";
	public static final String S_CE_LABEL                  = "S_CE_LABEL";
	public static final String S_BW_LABEL                  = "S_BW_LABEL";
	public static final String S_WW_LABEL                  = "S_WW_LABEL";
	public static final String S_YW_LABEL                  = "S_YW_LABEL";
	public static final String S_MILK_LABEL                = "S_MILK_LABEL";
	public static final String S_TMAT_LABEL                = "S_TMAT_LABEL";
	public static final String S_GEST_LABEL                = "S_GEST_LABEL";
	public static final String S_DCE_LABEL                 = "S_DCE_LABEL";
	public static final String S_SC_LABEL                  = "S_SC_LABEL";

	public static final String S_EPD_ACC_LABEL             = "S_EPD_ACC_LABEL";
	public static final String S_SUBJECT_ANIMAL_LABEL      = "S_SUBJECT_ANIMAL_LABEL";
	public static final String S_PROGENCY_LABEL            = "S_PROGENCY_LABEL";
	public static final String S_SIRE_PROGENCY_LABEL       = "S_SIRE_PROGENCY_LABEL";
	public static final String S_DAM_PROGENCY_LABEL        = "S_DAM_PROGENCY_LABEL";

	public static final String S_CNTMPS_LABEL              = "S_CNTMPS_LABEL";
	public static final String S_VALUE_LABEL               = "S_VALUE_LABEL";
	public static final String S_RATIO_LABEL               = "S_RATIO_LABEL";
	public static final String S_PROG_LABEL                = "S_PROG_LABEL";

	public static final String S_HERDS_LABEL               = "S_HERDS_LABEL";
	public static final String S_AVG_LABEL                 = "S_AVG_LABEL";

// Birth
	public static final String S_CE_SCORE_LABEL            = "S_CE_SCORE_LABEL";
	public static final String S_ACT_BW_LABEL              = "S_ACT_BW_LABEL";
	public static final String S_ADJ_WW_LABEL              = "S_ADJ_WW_LABEL";
	public static final String S_ADJ_YW_LABEL              = "S_ADJ_YW_LABEL";
	public static final String S_FR_SCORE_LABEL            = "S_FR_SCORE_LABEL";
	public static final String S_YR_SCRTL_CIRC_LABEL       = "S_YR_SCRTL_CIRC_LABEL";
	public static final String S_YR_PELV_AREA_LABEL        = "S_YR_PELV_AREA_LABEL";
	public static final String S_DAU_CALV_EASE_LABEL       = "S_DAU_CALV_EASE_LABEL";
	public static final String S_DAU_WEAN_WT_LABEL         = "S_DAU_WEAN_WT_LABEL";

// Found last page
	public static final String S_ADDITIONAL_INFO_TITLE     = "S_ADDITIONAL_INFO_TITLE";
	public static final String S_ADG_LABEL                 = "S_ADG_LABEL";
	public static final String S_ADJ_2D_LABEL              = "S_ADJ_2D_LABEL";
	public static final String S_ADJ_3D_LABEL              = "S_ADJ_3D_LABEL";
	public static final String S_WEANING_DATE_LABEL        = "S_WEANING_DATE_LABEL";
	public static final String S_WEANING_WEIGHT_LABEL      = "S_WEANING_WEIGHT_LABEL";
	public static final String S_YEARLING_DATE_LABEL       = "S_YEARLING_DATE_LABEL";
	public static final String S_YEARLING_WEIGHT_LABEL     = "S_YEARLING_WEIGHT_LABEL";
	public static final String S_200D_LABEL                = "S_200D_LABEL";
	public static final String S_D_LABEL                   = "S_D_LABEL";

	public static final String S_HERF_CE_LABEL             = "S_HERF_CE_LABEL";
	public static final String S_HERF_BW_LABEL             = "S_HERF_BW_LABEL";
	public static final String S_HERF_WW_LABEL             = "S_HERF_WW_LABEL";
	public static final String S_HERF_YW_LABEL             = "S_HERF_YW_LABEL";
	public static final String S_HERF_MK_LABEL             = "S_HERF_MK_LABEL";

	public static final String S_HERF_MK_GROWTH_LABEL      = "S_HERF_MK_GROWTH_LABEL";
	public static final String S_HERF_CE_MAT_LABEL         = "S_HERF_CE_MAT_LABEL";
	public static final String S_HERF_SC_CIRC_LABEL        = "S_HERF_SC_CIRC_LABEL";
	public static final String S_HERF_FAT_LABEL            = "S_HERF_FAT_LABEL";
	public static final String S_HERF_REA_LABEL            = "S_HERF_REA_LABEL";
	public static final String S_HERF_IMF_LABEL            = "S_HERF_IMF_LABEL";
	public static final String S_HERF_BMI_LABEL            = "S_HERF_BMI_LABEL";

	public static final String S_HERF_CEZ_LABEL            = "S_HERF_CEZ_LABEL";
	public static final String S_HERF_BII_LABEL            = "S_HERF_BII_LABEL";
	public static final String S_HERF_CHB_LABEL            = "S_HERF_CHB_LABEL";

	public static final String S_SALERS_BW_LABEL           = "S_SALERS_BW_LABEL";
	public static final String S_SALERS_WW_LABEL           = "S_SALERS_WW_LABEL";
	public static final String S_SALERS_YW_LABEL           = "S_SALERS_YW_LABEL";
	public static final String S_SALERS_MK_LABEL           = "S_SALERS_MK_LABEL";
	public static final String S_SALERS_MAT_WWT_LABEL      = "S_SALERS_MAT_WWT_LABEL";
	public static final String S_SALERS_FAT_LABEL          = "S_SALERS_FAT_LABEL";
	public static final String S_SALERS_REA_LABEL          = "S_SALERS_REA_LABEL";
	public static final String S_SALERS_RY_LABEL           = "S_SALERS_RY_LABEL";
	public static final String S_SALERS_CARCAS_WT_LABEL    = "S_SALERS_CARCAS_WT_LABEL";
	public static final String S_SALERS_STAYABILITY_LABEL  = "S_SALERS_STAYABILITY_LABEL";
	public static final String S_SALERS_MARBLING_SCORE_LABEL  = "S_SALERS_MARBLING_SCORE_LABEL";

	public static final String S_BRANGUS_BW_LABEL          = "S_BRANGUS_BW_LABEL";
	public static final String S_BRANGUS_WW_LABEL          = "S_BRANGUS_WW_LABEL";
	public static final String S_BRANGUS_YW_LABEL          = "S_BRANGUS_YW_LABEL";
	public static final String S_BRANGUS_MK_LABEL          = "S_BRANGUS_MK_LABEL";
	public static final String S_BRANGUS_TMAT_LABEL        = "S_BRANGUS_TMAT_LABEL";
	public static final String S_BRANGUS_SC_LABEL          = "S_BRANGUS_SC_LABEL";
	public static final String S_BRANGUS_REA_LABEL         = "S_BRANGUS_REA_LABEL";
	public static final String S_BRANGUS_FAT_LABEL         = "S_BRANGUS_FAT_LABEL";
	public static final String S_BRANGUS_IMF_LABEL         = "S_BRANGUS_IMF_LABEL";

	public static final String S_CHAR_BW_LABEL             = "S_CHAR_BW_LABEL";
	public static final String S_CHAR_WW_LABEL             = "S_CHAR_WW_LABEL";
	public static final String S_CHAR_YW_LABEL             = "S_CHAR_YW_LABEL";
	public static final String S_CHAR_MK_LABEL             = "S_CHAR_MK_LABEL";
	public static final String S_CHAR_MW_LABEL             = "S_CHAR_MW_LABEL";
	public static final String S_CHAR_SC_LABEL             = "S_CHAR_SC_LABEL";
	public static final String S_CHAR_CWT_LABEL            = "S_CHAR_CWT_LABEL";
	public static final String S_CHAR_REA_LABEL            = "S_CHAR_REA_LABEL";
	public static final String S_CHAR_FAT_LABEL           = "S_CHAR_FAT_LABEL";
	public static final String S_CHAR_MARB_LABEL           = "S_CHAR_MARB_LABEL";


	/**
	 * S_SEVEN_EIGHTS and S_ONE_HALF back percentage ids 4 and 6 in loadPercentageString.
	 */
	public static final String S_SEVEN_EIGHTS              = "S_SEVEN_EIGHTS";
	public static final String S_TWO_THIRDS                = "S_TWO_THIRDS";
	public static final String S_ONE_HALF                  = "S_ONE_HALF";


	public static final String S_CANGUS_BW_LABEL           = "S_CANGUS_BW_LABEL";
	public static final String S_CANGUS_WW_LABEL           = "S_CANGUS_WW_LABEL";
	public static final String S_CANGUS_YW_LABEL           = "S_CANGUS_YW_LABEL";
	public static final String S_CANGUS_MK_LABEL           = "S_CANGUS_MK_LABEL";
	public static final String S_CANGUS_TMAT_LABEL         = "S_CANGUS_TMAT_LABEL";
	public static final String S_CANGUS_SC_LABEL           = "S_CANGUS_SC_LABEL";
	public static final String S_CANGUS_YG_LABEL           = "S_CANGUS_YG_LABEL";
	public static final String S_CANGUS_IMF_LABEL          = "S_CANGUS_IMF_LABEL";
	public static final String S_CANGUS_REA_LABEL          = "S_CANGUS_REA_LABEL";
	public static final String S_CANGUS_FAT_LABEL         = "S_CANGUS_FAT_LABEL";
	public static final String S_CANGUS_RP_LABEL           = "S_CANGUS_RP_LABEL";

	public static final String S_LIMO_CED_LABEL            = "S_LIMO_CED_LABEL";
	public static final String S_LIMO_BW_LABEL             = "S_LIMO_BW_LABEL";
	public static final String S_LIMO_WW_LABEL             = "S_LIMO_WW_LABEL";
	public static final String S_LIMO_YW_LABEL             = "S_LIMO_YW_LABEL";
	public static final String S_LIMO_MILK_LABEL           = "S_LIMO_MILK_LABEL";
	public static final String S_LIMO_CEM_LABEL            = "S_LIMO_CEM_LABEL";
	public static final String S_LIMO_SC_LABEL             = "S_LIMO_SC_LABEL";
	public static final String S_LIMO_STAY_LABEL           = "S_LIMO_STAY_LABEL";
	public static final String S_LIMO_DOC_LABEL            = "S_LIMO_DOC_LABEL";
	public static final String S_LIMO_CW_LABEL             = "S_LIMO_CW_LABEL";
	public static final String S_LIMO_REA_LABEL            = "S_LIMO_REA_LABEL";
	public static final String S_LIMO_FAT_LABEL            = "S_LIMO_FAT_LABEL";
	public static final String S_LIMO_MARB_LABEL           = "S_LIMO_MARB_LABEL";

	public static final String S_SIMM_CE_LABEL             = "S_SIMM_CE_LABEL";
	public static final String S_SIMM_BRTH_LABEL           = "S_SIMM_BRTH_LABEL";
	public static final String S_SIMM_WEAN_LABEL           = "S_SIMM_WEAN_LABEL";
	public static final String S_SIMM_YEAR_LABEL           = "S_SIMM_YEAR_LABEL";
	public static final String S_SIMM_MCE_LABEL            = "S_SIMM_MCE_LABEL";
	public static final String S_SIMM_MILK_LABEL           = "S_SIMM_MILK_LABEL";
	public static final String S_SIMM_MWW_LABEL            = "S_SIMM_MWW_LABEL";
	public static final String S_SIMM_STAY_LABEL           = "S_SIMM_STAY_LABEL";
	public static final String S_SIMM_CW_LABEL             = "S_SIMM_CW_LABEL";
	public static final String S_SIMM_YG_LABEL             = "S_SIMM_YG_LABEL";
	public static final String S_SIMM_MARB_LABEL           = "S_SIMM_MARB_LABEL";
	public static final String S_SIMM_BF_LABEL             = "S_SIMM_BF_LABEL";
	public static final String S_SIMM_REA_LABEL            = "S_SIMM_REA_LABEL";
	public static final String S_SIMM_SHR_LABEL            = "S_SIMM_SHR_LABEL";
	public static final String S_SIMM_DHT_LABEL            = "S_SIMM_DHT_LABEL";
	public static final String S_SIMM_DWT_LABEL            = "S_SIMM_DWT_LABEL";
	public static final String S_SIMM_API_LABEL            = "S_SIMM_API_LABEL";
	public static final String S_SIMM_TI_LABEL             = "S_SIMM_TI_LABEL";

	public static final String S_BRAF_BW_LABEL             = "S_BRAF_BW_LABEL";
	public static final String S_BRAF_WW_LABEL             = "S_BRAF_WW_LABEL";
	public static final String S_BRAF_YW_LABEL             = "S_BRAF_YW_LABEL";
	public static final String S_BRAF_MK_LABEL             = "S_BRAF_MK_LABEL";
	public static final String S_BRAF_TMAT_LABEL           = "S_BRAF_TMAT_LABEL";
	public static final String S_BRAF_CWT_LABEL            = "S_BRAF_CWT_LABEL";
	public static final String S_BRAF_REA_LABEL            = "S_BRAF_REA_LABEL";
	public static final String S_BRAF_FAT_LABEL            = "S_BRAF_FAT_LABEL";
	public static final String S_BRAF_MARB_LABEL           = "S_BRAF_MARB_LABEL";

//====================================
// Fonts
//====================================
	public static final String F_TIMES_BOLD                 = "F_TIMES_BOLD";
	/**
	 * Font keys differ from the others because loadFont reads their bundle values as paths to
	 * TrueType files instead of showing them as text.
	 */
	public static final String F_TIMES_BOLD_ITALICS          = "F_TIMES_BOLD_ITALICS";
	public static final String F_TIMES                 = "F_TIMES";
	public static final String F_TIMES_ITALICS              = "F_TIMES_ITALICS";
	public static final String F_COMIC_BOLD                 = "F_COMIC_BOLD";
	public static final String F_COMIC                 = "F_COMIC";
	public static final String F_COURIER_NEW_BOLD_ITALICS    = "F_COURIER_NEW_BOLD_ITALICS";
	public static final String F_GEORGIA                    = "F_GEORGIA";
	public static final String F_GEORGIA_BOLD               = "F_GEORGIA_BOLD";
	public static final String F_GEORGIA_ITALICS            = "F_GEORGIA_ITALICS";
	public static final String F_GEORGIA_BOLD_ITALICS       = "F_GEORGIA_BOLD_ITALICS";

	/**
	 * Looks up strName in the shared bundle and loads the bundle on first use. A bundle that can't
	 * be found and a missing key both raise exceptions from ResourceBundle, and the catch swallows
	 * them, so the caller gets "?" instead. After a failed bundle load m_resources is still null,
	 * so the next call tries the load again.
	 */
	public static String loadString(String strName)
	{
		try
		{
			// This null test takes no lock, so calls after the first skip the lock entirely.
			// loadResourceBundle repeats the test while holding the lock.
			if (m_resources == null)
			{
				loadResourceBundle();
			}
			// ResourceBundle.getString throws for a missing key instead of returning null, so the
			// "?" result comes from the catch block. A value under the key that is not a string
			// also ends up there, through a ClassCastException.
			String	resourceString = m_resources.getString(strName);
			if (resourceString != null)
				return resourceString;
		}
		catch (Throwable exc)
		{
		}
		return "?";
	}

	/**
	 * The argument is used directly as a file-system path and is not passed
	 * through the bundle. Any Throwable from ImageIcon construction yields null.
	 */
	public static ImageIcon loadImageFromFile(String filename)
	{
		try 
		{
			return new ImageIcon(filename);
		}
		catch (Throwable exc)
		{
		}
		return null;
	}

	/**
	 * Maps a font key through the bundle to a file path and reads a TrueType font from that file.
	 * Example: if F_GEORGIA_BOLD is missing from the bundle, fileName becomes "?", opening that
	 * file fails, and the catch returns 24-point bold Georgia.
	 */
	public static Font loadFont(String fontName)
	{
		String fileName = loadString(fontName);

        	// Every path through the try or the catch assigns font, so this method never returns
        	// null.
        	Font font = null;
        	try 
		{
			// The request is logged to standard output before the file is opened, so each call
			// prints one line whether or not it succeeds.
			System.out.println("Requesting font: " + fontName);
			InputStream is = null;
			is = new FileInputStream(new File(fileName));
            		// Font.createFont returns a font with a point size of 1, so a font loaded from
            		// a file has a different size from the 24-point fallbacks below.
            		font = Font.createFont(Font.TRUETYPE_FONT, is);
		}
		catch (Throwable ex) 
		{
			// Fall back to a system font when the font file can't be loaded
			if      (fontName == F_GEORGIA)
			{
				// The key is compared by reference, so the Georgia fallbacks apply when the caller
				// passes the F_GEORGIA or F_GEORGIA_BOLD constant or an equal literal, which Java
				// interns to the same object.
				font = new Font("georgia", java.awt.Font.PLAIN, 24);
			}
			else if (fontName == F_GEORGIA_BOLD)
			{
				font = new Font("georgia", java.awt.Font.BOLD, 24);
			}
			else
			{
				// Every other key, such as F_TIMES_BOLD or F_COMIC, falls back to 24-point plain
				// serif, so bold and italic styles are lost on this path.
				font = new Font("serif", java.awt.Font.PLAIN, 24);
			}
		}
		return font;
	}

//====================================
// Enumeration Functions
//====================================

	public static String loadGenderString(int genderID)
	{
		// Unknown ids such as 3 or -1 fall through the switch to "?". A known id whose key is
		// missing from the bundle also gives "?" through loadString, so the two cases look the
		// same in a report.
		switch (genderID)
		{
		case 0:
			return loadString(S_MALE);
		case 1:
			return loadString(S_FEMALE);
		case 2:
			return loadString(S_OTHER);
		}
		return "?";
	}

	public static String loadStatusString(int statusID)
	{
		// Example: statusID 2 gives loadString(S_LIVE), and 4 has no case, so it gives "?".
		switch (statusID)
		{
		case 0:
			return loadString(S_SOLD);
		case 1:
			return loadString(S_DEAD);
		case 2:
			return loadString(S_LIVE);
		case 3:
			return loadString(S_NOT_MANAGED);
		}
		return "?";
	}

	/**
	 * Percentage IDs: 0 is pure bred, 1 is full blood, 2 is three quarter blood, 3 is other, 4 is
	 * seven eighths, 6 is one half, 7 is mixed. ID 5 has no case and returns "?". These IDs must
	 * stay in step with loadShortPercentageString.
	 */
	public static String loadPercentageString(int percentageID)
	{
		switch (percentageID)
		{
		case 0:
			return loadString(S_PURE_BREAD);
		case 1:
			return loadString(S_FULL_BLOOD);
		case 2:
			return loadString(S_THREE_QUARTER_BLOOD);
		case 3:
			return loadString(S_OTHER);
		case 4:
			return loadString(S_SEVEN_EIGHTS);
		case 6:
			return loadString(S_ONE_HALF);
		case 7:
			return loadString(S_MIXED);
		}
		return "?";
	}

	/**
	 * Returns a fixed abbreviation for each percentage id without using the bundle, so these
	 * strings are the same in every locale. The ids follow loadPercentageString, and 5 or any
	 * other unlisted id gives "?".
	 */
	public static String loadShortPercentageString(int percentageID)
	{
		switch (percentageID)
		{
		case 0:
			return "PB";
		case 1:
			return "FB";
		case 2:
			return "3/4";
		case 3:
			// Id 3 yields a single space instead of an empty string, so the text for "other" is
			// blank but still holds one character.
			return " ";
		case 4:
			return "7/8";
		case 6:
			return "1/2";
		case 7:
			return "X";
		}
		return "?";
	}

//====================================
// Helper Functions
//====================================

	private static void loadResourceBundle()
	{
		// Locking on the class object makes first-time loads run one at a time. The second null
		// test inside the lock stops a thread that waited from loading the bundle again.
		synchronized (UIConstants.class)
		{
			if (m_resources == null)
			{
				// getBundle picks the PresentationResources bundle for the default locale. If none
				// is found it throws MissingResourceException, which reaches the catch in
				// loadString and leaves m_resources null.
				m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.canine.reports.PresentationResources");
			}
		}
	}

//************************************

	private static ResourceBundle m_resources = null;
}
