/*
 * Resolves user-visible text, icons and fonts for the equine reports through one lazily loaded
 * resource bundle. Every lookup goes through loadString, which loads the bundle on first use and
 * turns any failure into "?". loadImage and loadFont treat the looked-up value as a class-path
 * resource or a file name. The load...String methods map stored integer codes to keys before
 * looking them up. The string constants are the bundle keys themselves, and the bundle is held in
 * one static field shared by all callers.
 */
package com.renriRo.ranchManager.ui.equine.reports;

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

public class UIConstants
{
	/**
	 * Returns the bundle's text for key, or "?" when the bundle cannot be loaded or the key is
	 * absent. The catch turns both the exception getString raises for a missing key and a failed
	 * bundle load into that placeholder, so callers never see an exception.
	 */
	public static String loadString(String key)
	{
		try
		{
			// Checks without a lock first; loadResourceBundle repeats the check under a lock so
			// the bundle is assigned only once.
			if (m_resources == null)
				loadResourceBundle();
			
			String resourceString = m_resources.getString(key);
			
			if (resourceString != null)	
				return resourceString;
				
			else
				return "?";
		}
		catch (Throwable exc)
		{
			return "?";
		}
	}

	/**
	 * The key names a bundle entry whose value is a resource path, resolved relative to this
	 * class's package unless it starts with a slash. Returns null when the resource is not found
	 * or loading throws. An unknown key yields "?" as the path.
	 */
	public static ImageIcon loadImage(String key)
	{
		try
		{
			String imageName = loadString(key);
			
			URL url = UIConstants.class.getResource(imageName);
			if (url == null)
			return null;
			
			ImageIcon icon = new ImageIcon(url);
			
			// Scale to the display's size.
			Image img = icon.getImage();
			// Width and height pass through UIHelper to get the size for the current display, and
			// the image is resampled smoothly to that size. The returned icon wraps the scaled
			// image, not the original.
			Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
			Image newimg = img.getScaledInstance(newSize.width, newSize.height,
				    java.awt.Image.SCALE_SMOOTH);
			return new ImageIcon(newimg);
			
		}
		catch (Throwable exc)
		{
			return null;
		}
	}
	
	/**
	 * Loads straight from a file path, with no bundle lookup and no display scaling, unlike
	 * loadImage.
	 */
	public static ImageIcon loadImageFromFile(String fileName)
	{
		try
		{
			return new ImageIcon(fileName);
		}
		catch (Throwable exc)
		{
			return null;
		}
	}

	/**
	 * Reads a TrueType file whose path is the bundle value for key. On any failure it falls back
	 * to a 24-point system font: plain Georgia for F_GEORGIA, bold Georgia for F_GEORGIA_BOLD, and
	 * plain serif for every other key.
	 */
	public static Font loadFont(String key)
	{
		String fontName = loadString(key);

		Font font = null;

		try
		{
			InputStream is = null;
			is = new FileInputStream(new File(fontName));

			// A font created from a file has a point size of 1, so callers need to derive a size
			// from it; the fallbacks are already 24 point.
			font = Font.createFont(Font.TRUETYPE_FONT, is);

		}
		catch (Throwable ex)
		{

			// Only the two Georgia keys get a matching fallback; italic variants and every other
			// family fall through to plain serif.
			if (key == F_GEORGIA)
			{
				font = new Font("georgia", Font.PLAIN, 24);
			}
			else if (key == F_GEORGIA_BOLD)
			{
				font = new Font("georgia", Font.BOLD, 24);
			}
			else
			{
				font = new Font("serif", Font.PLAIN, 24);
			}
		}

		return font;
	}
	
	
	/**
	 * Each constant's value equals its name and is the bundle key passed to loadString.
	 */
	public static final String S_MAIN_EDITOR_PAGE_TITLE = "S_MAIN_EDITOR_PAGE_TITLE";

	/**
	 * Breed-purity keys; loadPercentageString maps stored percentage codes onto these and onto the
	 * fraction keys further down.
	 */
	public static final String S_FULL_BLOOD = "S_FULL_BLOOD";
	public static final String S_PURE_BREAD = "S_PURE_BREAD";
	public static final String S_THREE_QUARTER_BLOOD = "S_THREE_QUARTER_BLOOD";
	public static final String S_PERCENTAGE_OTHER = "S_PERCENTAGE_OTHER";
	public static final String S_MIXED = "S_MIXED";
	
	/**
	 * Sex keys, chosen by loadGenderString.
	 */
	public static final String S_FEMALE = "S_FEMALE";
	public static final String S_MALE = "S_MALE";
	public static final String S_OTHER = "S_OTHER";

	/**
	 * Animal status keys, chosen by loadStatusString.
	 */
	public static final String S_LIVE = "S_LIVE";
	public static final String S_DEAD = "S_DEAD";
	public static final String S_NOT_MANAGED = "S_NOT_MANAGED";
	public static final String S_SOLD = "S_SOLD";
	
	/**
	 * Horn-type keys, chosen by loadHornsString.
	 */
	public static final String S_HORNED = "S_HORNED";
	public static final String S_POLLED = "S_POLLED";
	public static final String S_SCURRED = "S_SCURRED";
	
	// ----------------------------------------------------------------------
	// Animal card.
	
	// Credentials section.
	public static final String S_IDENTIFICATION_LABEL = "S_IDENTIFICATION_LABEL";
	public static final String S_NAME_LABEL = "S_NAME_LABEL";
	public static final String S_METAL_TAG_LABEL = "S_METAL_TAG_LABEL";
	public static final String S_TATTOO_LABEL = "S_TATTOO_LABEL";
	public static final String S_UPC_CODE_LABEL = "S_UPC_CODE_LABEL";
	public static final String S_MARKINGS_LABEL = "S_MARKINGS_LABEL";
	public static final String S_BRISKET_TAG_LABEL = "S_BRISKET_TAG_LABEL";
	public static final String S_REGISTRATION_NUMBER_LABEL = "S_REGISTRATION_NUMBER_LABEL";
	
	// Characteristics section.
	public static final String S_CHARACTERISTICS_LABEL = "S_CHARACTERISTICS_LABEL";
	public static final String S_SEX_LABEL = "S_SEX_LABEL";
	public static final String S_HEIGHT_LABEL = "S_HEIGHT_LABEL";
	public static final String S_BIRTH_WEIGHT_LABEL = "S_BIRTH_WEIGHT_LABEL";
	public static final String S_STATUS_LABEL = "S_STATUS_LABEL";
	public static final String S_BREED_LABEL = "S_BREED_LABEL";
	public static final String S_BIRTH_DATE_LABEL = "S_BIRTH_DATE_LABEL";
	public static final String S_BIRTH_EASE_LABEL = "S_BIRTH_EASE_LABEL";
	public static final String S_DESCRIPTION_LABEL = "S_DESCRIPTION_LABEL";
	
	// Association section.
	public static final String S_OWNER_LABEL = "S_OWNER_LABEL";
	public static final String S_MEMBER_NUMBER_LABEL = "S_MEMBER_NUMBER_LABEL";
	public static final String S_SIRE_LABEL = "S_SIRE_LABEL";
	public static final String S_DAM_LABEL = "S_DAM_LABEL";
	
	// Trait section.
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
	
	// Progency section.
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

	// Additional information section.
	public static final String S_ADDITIONAL_INFO_TITLE = "S_ADDITIONAL_INFO_TITLE";
	public static final String S_ADG_LABEL = "S_ADG_LABEL";
	public static final String S_ADJ_2D_LABEL = "S_ADJ_2D_LABEL";
	public static final String S_ADJ_3D_LABEL = "S_ADJ_3D_LABEL";
	public static final String S_WEANING_DATE_LABEL = "S_WEANING_DATE_LABEL";
	public static final String S_WEANING_WEIGHT_LABEL = "S_WEANING_WEIGHT_LABEL";
	public static final String S_YEARLING_DATE_LABEL = "S_YEARLING_DATE_LABEL";
	public static final String S_YEARLING_WEIGHT_LABEL = "S_YEARLING_WEIGHT_LABEL";
	
	// Additional registration numbers.
	public static final String S_200D_LABEL = "S_200D_LABEL";
	public static final String S_D_LABEL = "S_D_LABEL";
	public static final String S_HERF_CE_LABEL = "S_HERF_CE_LABEL";
	public static final String S_HERF_BW_LABEL = "S_HERF_BW_LABEL";
	public static final String S_HERF_WW_LABEL = "S_HERF_WW_LABEL";
	public static final String S_HERF_YW_LABEL = "S_HERF_YW_LABEL";
	public static final String S_HERF_MK_LABEL = "S_HERF_MK_LABEL";
	public static final String S_HERF_MK_GROWTH_LABEL = "S_HERF_MK_GROWTH_LABEL";
	public static final String S_HERF_CE_MAT_LABEL = "S_HERF_CE_MAT_LABEL";
	public static final String S_HERF_SC_CIRC_LABEL = "S_HERF_SC_CIRC_LABEL";
	public static final String S_HERF_FAT_LABEL = "S_HERF_FAT_LABEL";
	public static final String S_HERF_REA_LABEL = "S_HERF_REA_LABEL";
	public static final String S_HERF_IMF_LABEL = "S_HERF_IMF_LABEL";
	public static final String S_HERF_BMI_LABEL = "S_HERF_BMI_LABEL";
	public static final String S_HERF_CEZ_LABEL = "S_HERF_CEZ_LABEL";
	public static final String S_HERF_BII_LABEL = "S_HERF_BII_LABEL";
	public static final String S_HERF_CHB_LABEL = "S_HERF_CHB_LABEL";

	// Salers additional registration numbers.
	public static final String S_SALERS_BW_LABEL = "S_SALERS_BW_LABEL";
	public static final String S_SALERS_WW_LABEL = "S_SALERS_WW_LABEL";
	public static final String S_SALERS_YW_LABEL = "S_SALERS_YW_LABEL";
	public static final String S_SALERS_MK_LABEL = "S_SALERS_MK_LABEL";
	public static final String S_SALERS_MAT_WWT_LABEL = "S_SALERS_MAT_WWT_LABEL";
	public static final String S_SALERS_FAT_LABEL = "S_SALERS_FAT_LABEL";
	public static final String S_SALERS_REA_LABEL = "S_SALERS_REA_LABEL";
	public static final String S_SALERS_RY_LABEL = "S_SALERS_RY_LABEL";
	public static final String S_SALERS_CARCAS_WT_LABEL = "S_SALERS_CARCAS_WT_LABEL";
	public static final String S_SALERS_STAYABILITY_LABEL = "S_SALERS_STAYABILITY_LABEL";
	public static final String S_SALERS_MARBLING_SCORE_LABEL = "S_SALERS_MARBLING_SCORE_LABEL";
	
	// Brangus additional registration numbers.
	public static final String S_BRANGUS_BW_LABEL = "S_BRANGUS_BW_LABEL";
	public static final String S_BRANGUS_WW_LABEL = "S_BRANGUS_WW_LABEL";
	public static final String S_BRANGUS_YW_LABEL = "S_BRANGUS_YW_LABEL";
	public static final String S_BRANGUS_MK_LABEL = "S_BRANGUS_MK_LABEL";
	public static final String S_BRANGUS_TMAT_LABEL = "S_BRANGUS_TMAT_LABEL";
	public static final String S_BRANGUS_SC_LABEL = "S_BRANGUS_SC_LABEL";
	public static final String S_BRANGUS_REA_LABEL = "S_BRANGUS_REA_LABEL";
	public static final String S_BRANGUS_FAT_LABEL = "S_BRANGUS_FAT_LABEL";
	public static final String S_BRANGUS_IMF_LABEL = "S_BRANGUS_IMF_LABEL";
	
	// Charolais additional registration numbers.
	public static final String S_CHAR_BW_LABEL = "S_CHAR_BW_LABEL";
	public static final String S_CHAR_WW_LABEL = "S_CHAR_WW_LABEL";
	public static final String S_CHAR_YW_LABEL = "S_CHAR_YW_LABEL";
	public static final String S_CHAR_MK_LABEL = "S_CHAR_MK_LABEL";
	public static final String S_CHAR_MW_LABEL = "S_CHAR_MW_LABEL";
	public static final String S_CHAR_SC_LABEL = "S_CHAR_SC_LABEL";
	public static final String S_CHAR_CWT_LABEL = "S_CHAR_CWT_LABEL";
	public static final String S_CHAR_REA_LABEL = "S_CHAR_REA_LABEL";
	public static final String S_CHAR_FAT_LABEL = "S_CHAR_FAT_LABEL";
	public static final String S_CHAR_MARB_LABEL = "S_CHAR_MARB_LABEL";
	
	
	/**
	 * Maps a stored sex code to localized text: 0 is male, 1 female and 2 other. Any other code
	 * gives "?" without touching the bundle.
	 */
	public static String loadGenderString(int id)
	{
		switch (id)
		{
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
	 * Horn codes: 0 is polled, 1 scurred and 2 horned; any other code gives "?".
	 */
	public static String loadHornsString(int id)
	{
		switch (id)
		{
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
	 * Status codes: 0 is sold, 1 dead, 2 live and 3 not managed; any other code gives "?".
	 */
	public static String loadStatusString(int id)
	{
		switch (id)
		{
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
	 * Purity codes 0 to 4, 6 and 7 have text. Code 3 shares the generic other key also used for
	 * sex. Any code without a case, such as 5, returns "?".
	 */
	public static String loadPercentageString(int id)
	{
		switch (id)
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
			default:
				return "?";
		}
	}
	
	/**
	 * Fixed abbreviations for the same codes as loadPercentageString, not read from the bundle.
	 * For example, 2 gives "3/4", 7 gives "X", and 3 gives a single space.
	 */
	public static String loadShortPercentageString(int id)
	{
		switch (id)
		{
			case 0:
				return "PB";
			case 1:
				return "FB";
			case 2:
				return "3/4";
			case 3:
				return " ";
			case 4:
				return "7/8";
			case 6:
				return "1/2";
			case 7:
				return "X";
			default:
				return "?";
		}
	}
	
	
	
	/**
	 * Fraction keys that loadPercentageString uses for codes 4 and 6.
	 */
	public static final String S_SEVEN_EIGHTS = "S_SEVEN_EIGHTS";
	public static final String S_TWO_THIRDS = "S_TWO_THIRDS";
	public static final String S_ONE_HALF = "S_ONE_HALF";
	public static final String S_ADG_2_LABEL = "S_ADG_2_LABEL";
	
	public static final String S_ADDITIONAL_REG_TITLE = "S_ADDITIONAL_REG_TITLE";
	
	/**
	 * Font keys; the bundle value for each is a font file path that loadFont reads.
	 */
	public static final String F_TIMES_BOLD = "F_TIMES_BOLD";
	public static final String F_TIMES_BOLD_ITALICS = "F_TIMES_BOLD_ITALICS";
	public static final String F_TIMES = "F_TIMES";
	public static final String F_TIMES_ITALICS = "F_TIMES_ITALICS";
	
	public static final String F_COMIC_BOLD = "F_COMIC_BOLD";
	public static final String F_COMIC = "F_COMIC";
	public static final String F_COURIER_NEW_BOLD_ITALICS = "F_COURIER_NEW_BOLD_ITALICS";
	
	/**
	 * F_GEORGIA and F_GEORGIA_BOLD also select loadFont's Georgia fallbacks.
	 */
	public static final String F_GEORGIA = "F_GEORGIA";
	public static final String F_GEORGIA_BOLD = "F_GEORGIA_BOLD";
	public static final String F_GEORGIA_ITALICS = "F_GEORGIA_ITALICS";
	public static final String F_GEORGIA_BOLD_ITALICS = "F_GEORGIA_BOLD_ITALICS";


	/**
	 * Holds the class lock while it checks and assigns, so concurrent first calls load the bundle
	 * only once. The base name is looked up on the class path for the default locale.
	 */
	private static void loadResourceBundle()
	{
		synchronized (UIConstants.class)
		{
			// getBundle throws if no bundle with this name exists. loadString's catch turns that
			// into "?", and the next call tries the load again.
			if (m_resources == null)
				m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.equine.reports.PresentationResources");
		}
	}
	
	/**
	 * Shared by every lookup; stays null until a loadString call succeeds in loading the bundle.
	 */
	private static ResourceBundle m_resources = null;
	
}
