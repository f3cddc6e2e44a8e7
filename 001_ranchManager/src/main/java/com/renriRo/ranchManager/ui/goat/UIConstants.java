/*
 * Resolves the goat screens' user-visible resources through one shared ResourceBundle,
 * PresentationResources. The many constants are lookup keys: S_ keys for display texts, E_ keys
 * for error texts, I_ keys whose texts are image resource paths, and F_ keys whose texts are font
 * file paths. Every text lookup goes through loadString, which loads the bundle into m_resources
 * on first use and turns any failure into the marker ?. loadImage and loadFont first resolve a key
 * to a path and then load the image or font. The remaining helpers map integer codes (gender,
 * horns, status, purebred percentage, error numbers, ear side, month) to keys or short texts.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.GoatAnimalStatus;
import com.renriRo.ranchManager.data.goat.Horns;
import com.renriRo.ranchManager.data.goat.purebred.PurebredPercentage;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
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
 * Every member is static, so the class is used without an instance. Because each constant is a
 * static final String set from a literal, Java treats it as a compile-time constant and copies the
 * literal into every class that reads it. After changing a value, the classes that use it must be
 * recompiled, or they keep the old key.
 */
public class UIConstants {

	/**
	 * The value of each key, not the field name, is what loadString looks up in
	 * PresentationResources. A value with no matching bundle entry shows on screen as ?, because
	 * loadString catches the failed lookup. In most fields the value repeats the field name, so a
	 * search for either finds the bundle entry.
	 */
	public static final String S_GOAT_ANIMAL_TITLE = "S_GOAT_ANIMAL_TITLE"; //$NON-NLS-1$
	public static final String S_PEDIGREE_TAB_TITLE = "S_PEDIGREE_TAB_TITLE"; //$NON-NLS-1$
	public static final String S_OFFSPRING_TAB_TITLE = "S_OFFSPRING_TAB_TITLE"; //$NON-NLS-1$
	
	//Headers:
	public static final String S_IDENTIFICATION_TITLE = "S_IDENTIFICATION_TITLE"; //$NON-NLS-1$
	public static final String S_OWNER_TITLE = "S_OWNER_TITLE"; //$NON-NLS-1$
	public static final String S_CHARACTERISTICS_TITLE = "S_CHARACTERISTICS_TITLE"; //$NON-NLS-1$
	public static final String S_PARENTS_TITLE = "S_PARENTS_TITLE"; //$NON-NLS-1$
	public static final String S_IMAGE_TITLE = "S_IMAGE_TITLE"; //$NON-NLS-1$
	public static final String S_UPC_TITLE = "S_UPC_TITLE"; //$NON-NLS-1$
	public static final String S_SALE_INFO_TITLE = "S_SALE_INFO_TITLE"; //$NON-NLS-1$
	public static final String S_DESCRIPTION_TITLE = "S_DESCRIPTION_TITLE"; //$NON-NLS-1$
	public static final String S_NOTES_TITLE = "S_NOTES_TITLE"; //$NON-NLS-1$
	
	//Labels:
	public static final String S_DISPLAY_ID_LABEL = "S_DISPLAY_ID_LABEL"; //$NON-NLS-1$
	public static final String S_METAL_TAG_LABEL = "S_METAL_TAG_LABEL"; //$NON-NLS-1$
	public static final String S_PLASTIC_TAG_LABEL = "S_PLASTIC_TAG_LABEL"; //$NON-NLS-1$
	public static final String S_NAME_LABEL = "S_NAME_LABEL"; //$NON-NLS-1$
	public static final String S_BRISKET_TAG_LABEL = "S_BRISKET_TAG_LABEL"; //$NON-NLS-1$
	public static final String S_TATTOO_LABEL = "S_TATTOO_LABEL"; //$NON-NLS-1$
	public static final String S_REGISTRATION_NUMBER_LABEL = "S_REGISTRATION_NUMBER_LABEL"; //$NON-NLS-1$
	public static final String S_GENDER_LABEL = "S_GENDER_LABEL"; //$NON-NLS-1$
	public static final String S_BREED_LABEL = "S_BREED_LABEL"; //$NON-NLS-1$
	public static final String S_HORNS_LABEL = "S_HORNS_LABEL"; //$NON-NLS-1$
	public static final String S_RAISED_LABEL = "S_RAISED_LABEL"; //$NON-NLS-1$
	public static final String S_BIRTH_DATE_LABEL = "S_BIRTH_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_BIRTH_WEIGHT_LABEL = "S_BIRTH_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_PURE_BREAD_LABEL = "S_PURE_BREAD_LABEL"; //$NON-NLS-1$
	public static final String S_STATUS_LABEL = "S_STATUS_LABEL"; //$NON-NLS-1$
	public static final String S_BIRTH_EASE_LABEL = "S_BIRTH_EASE_LABEL"; //$NON-NLS-1$
	public static final String S_WEANING_DATE_LABEL = "S_WEANING_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_WEANING_WEIGHT_LABEL = "S_WEANING_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_YEARLING_DATE_LABEL = "S_YEARLING_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_YEARLING_WEIGHT_LABEL = "S_YEARLING_WEIGHT_LABEL"; //$NON-NLS-1$
	/**
	 * loadGenderString returns this text for gender code 1.
	 */
	public static final String S_FEMALE = "S_FEMALE"; //$NON-NLS-1$
	/**
	 * loadGenderString maps only the codes 0, 1 and 2, and none of them reaches this key, so it is
	 * shown only when a caller passes it to loadString directly.
	 */
	public static final String S_HEIFER = "S_HEIFER"; //$NON-NLS-1$
	/**
	 * loadGenderString returns this text for gender code 0.
	 */
	public static final String S_MALE = "S_MALE"; //$NON-NLS-1$
	/**
	 * loadGenderString returns this text for gender code 2. Codes outside 0 to 2 give ? instead.
	 */
	public static final String S_OTHER = "S_OTHER"; //$NON-NLS-1$
	public static final String S_ALL = "S_ALL"; //$NON-NLS-1$
	public static final String S_MAIN_EDITOR_PAGE_TITLE = "S_MAIN_EDITOR_PAGE_TITLE"; //$NON-NLS-1$
	public static final String S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE = "S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE"; //$NON-NLS-1$
	public static final String S_PURE_BREAD_EDITOR_PAGE_TITLE = "S_PURE_BREAD_EDITOR_PAGE_TITLE"; //$NON-NLS-1$
	public static final String S_BUYER_LABEL = "S_BUYER_LABEL"; //$NON-NLS-1$
	public static final String S_SALE_PRICE_LABEL = "S_SALE_PRICE_LABEL"; //$NON-NLS-1$
	public static final String S_SALE_DATE_LABEL = "S_SALE_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_SALE_NOTES_TITLE = "S_SALE_NOTES_TITLE"; //$NON-NLS-1$
	/**
	 * loadStatusString returns this text for GoatAnimalStatus.LIVE.
	 */
	public static final String S_LIVE = "S_LIVE"; //$NON-NLS-1$
	/**
	 * loadStatusString returns this text for GoatAnimalStatus.DEAD.
	 */
	public static final String S_DEAD = "S_DEAD"; //$NON-NLS-1$
	/**
	 * loadStatusString returns this text for GoatAnimalStatus.NOT_MANAGED.
	 */
	public static final String S_NOT_MANAGED = "S_NOT_MANAGED"; //$NON-NLS-1$
	/**
	 * loadStatusString returns this text for the literal status code 0 rather than a named
	 * GoatAnimalStatus constant. The switch compiles only while none of the three named status
	 * constants equals 0.
	 */
	public static final String S_SOLD = "S_SOLD"; //$NON-NLS-1$
	/**
	 * loadHornsString returns this text for Horns.HORNED.
	 */
	public static final String S_HORNED = "S_HORNED"; //$NON-NLS-1$
	/**
	 * loadHornsString returns this text for Horns.POLLED.
	 */
	public static final String S_POLLED = "S_POLLED"; //$NON-NLS-1$
	/**
	 * loadHornsString returns this text for Horns.SCURRED.
	 */
	public static final String S_SCURRED = "S_SCURRED"; //$NON-NLS-1$
	public static final String S_SAVE_GOAT_ANIMAL = "S_SAVE_GOAT_ANIMAL"; //$NON-NLS-1$
	public static final String S_SIRE_LABEL = "S_SIRE_LABEL"; //$NON-NLS-1$
	public static final String S_DAM_LABEL = "S_DAM_LABEL"; //$NON-NLS-1$
	public static final String S_TRAITS_LABEL = "S_TRAITS_LABEL"; //$NON-NLS-1$
	public static final String S_TRAIT_LABEL = "S_TRAIT_LABEL"; //$NON-NLS-1$
	public static final String S_INDIVIDUAL_LABEL = "S_INDIVIDUAL_LABEL"; //$NON-NLS-1$
	public static final String S_EPD_LABEL = "S_EPD_LABEL"; //$NON-NLS-1$
	public static final String S_ACC_LABEL = "S_ACC_LABEL"; //$NON-NLS-1$
	public static final String S_CE_LABEL = "S_CE_LABEL"; //$NON-NLS-1$
	public static final String S_BW_LABEL = "S_BW_LABEL"; //$NON-NLS-1$
	public static final String S_WW_LABEL = "S_WW_LABEL"; //$NON-NLS-1$
	public static final String S_YW_LABEL = "S_YW_LABEL"; //$NON-NLS-1$
	public static final String S_MILK_LABEL = "S_MILK_LABEL"; //$NON-NLS-1$
	public static final String S_TMAT_LABEL = "S_TMAT_LABEL"; //$NON-NLS-1$
	public static final String S_GEST_LABEL = "S_GEST_LABEL"; //$NON-NLS-1$
	public static final String S_DCE_LABEL = "S_DCE_LABEL"; //$NON-NLS-1$
	public static final String S_SC_LABEL = "S_SC_LABEL"; //$NON-NLS-1$
	public static final String S_PERCENTAGE_LABEL = "S_PERCENTAGE_LABEL"; //$NON-NLS-1$
	public static final String S_BLOOD_TYPED_LABEL = "S_BLOOD_TYPED_LABEL"; //$NON-NLS-1$
	public static final String S_SUBJECT_ANIMAL_LABEL = "S_SUBJECT_ANIMAL_LABEL"; //$NON-NLS-1$
	public static final String S_CTMPS_LABEL = "S_CTMPS_LABEL"; //$NON-NLS-1$
	public static final String S_VALUE_LABEL = "S_VALUE_LABEL"; //$NON-NLS-1$
	public static final String S_RATIO_LABEL = "S_RATIO_LABEL"; //$NON-NLS-1$
	public static final String S_PROGENCY_LABEL = "S_PROGENCY_LABEL"; //$NON-NLS-1$
	public static final String S_CE_SCORE_LABEL = "S_CE_SCORE_LABEL"; //$NON-NLS-1$
	public static final String S_ACT_BW_LABEL = "S_ACT_BW_LABEL"; //$NON-NLS-1$
	public static final String S_ADJ_WW_LABEL = "S_ADJ_WW_LABEL"; //$NON-NLS-1$
	public static final String S_ADJ_YW_LABEL = "S_ADJ_YW_LABEL"; //$NON-NLS-1$
	/**
	 * The field name is spelled SCRORE but its value is S_FR_SCORE_LABEL, so the bundle entry must
	 * use the value's spelling.
	 */
	public static final String S_FR_SCRORE_LABEL= "S_FR_SCORE_LABEL"; //$NON-NLS-1$
	public static final String S_YR_SCRTL_CIRC_LABEL= "S_YR_SCRTL_CIRC_LABEL"; //$NON-NLS-1$
	public static final String S_YR_PELV_AREA_LABEL= "S_YR_PELV_AREA_LABEL"; //$NON-NLS-1$
	public static final String S_DAU_CALV_EASE_LABEL= "S_DAU_CALV_EASE_LABEL"; //$NON-NLS-1$
	public static final String S_DAU_WEAN_WT_LABEL= "S_DAU_WEAN_WT_LABEL"; //$NON-NLS-1$
	public static final String S_PROG_LABEL= "S_PROG_LABEL"; //$NON-NLS-1$
	public static final String S_HERDS_LABEL= "S_HERDS_LABEL"; //$NON-NLS-1$
	public static final String S_AVG_LABEL= "S_AVG_LABEL"; //$NON-NLS-1$
	/**
	 * loadPercentageString returns this text for PurebredPercentage.FULL_BLOOD. The short form
	 * from loadShortPercentageString is the fixed text FB, which does not come from the bundle.
	 */
	public static final String S_FULL_BLOOD = "S_FULL_BLOOD"; //$NON-NLS-1$
	/**
	 * loadPercentageString returns this text for PurebredPercentage.PURE_BREAD. The short form is
	 * the fixed text PB.
	 */
	public static final String S_PURE_BREAD = "S_PURE_BREAD"; //$NON-NLS-1$
	/**
	 * loadPercentageString returns this text for PurebredPercentage.THREE_QUARTER_BLOOD. The short
	 * form is the fixed text 3/4.
	 */
	public static final String S_THREE_QUARTER_BLOOD = "S_THREE_QUARTER_BLOOD"; //$NON-NLS-1$
	/**
	 * loadPercentageString returns this text for PurebredPercentage.SEVEN_EIGHTS. The short form
	 * is the fixed text 7/8.
	 */
	public static final String S_SEVEN_EIGHTS = "S_SEVEN_EIGHTS"; //$NON-NLS-1$
	/**
	 * Neither percentage method maps a code to this key, so it is shown only when a caller
	 * resolves it directly.
	 */
	public static final String S_TWO_THIRDS = "S_TWO_THIRDS"; //$NON-NLS-1$
	/**
	 * loadPercentageString returns this text for PurebredPercentage.ONE_HALF. The short form is
	 * the fixed text 1/2.
	 */
	public static final String S_ONE_HALF = "S_ONE_HALF"; //$NON-NLS-1$
	/**
	 * loadPercentageString returns this text for PurebredPercentage.MIXED. The short form is the
	 * fixed text X.
	 */
	public static final String S_MIXED = "S_MIXED"; //$NON-NLS-1$
	/**
	 * loadPercentageString returns this text for PurebredPercentage.OTHER. The short form is a
	 * single space, so a column built from short forms still gets a non-empty cell.
	 */
	public static final String S_PERCENTAGE_OTHER = "S_PERCENTAGE_OTHER"; //$NON-NLS-1$
	public static final String S_SIRE_PROGENCY_LABEL = "S_SIRE_PROGENCY_LABEL"; //$NON-NLS-1$
	public static final String S_DAM_PROGENCY_LABEL = "S_DAM_PROGENCY_LABEL"; //$NON-NLS-1$
	public static final String S_UPC_CODE_LABEL = "S_UPC_CODE_LABEL"; //$NON-NLS-1$
	public static final String S_UNASSISTED = "S_UNASSISTED"; //$NON-NLS-1$
	public static final String S_HARD_PULL = "S_HARD_PULL"; //$NON-NLS-1$
	public static final String S_LIGHT_PULL = "S_LIGHT_PULL"; //$NON-NLS-1$
	public static final String S_CESARIAN = "S_CESARIAN"; //$NON-NLS-1$
	public static final String S_BACKWARDS = "S_BACKWARDS"; //$NON-NLS-1$
	public static final String S_HIP_LOCKED = "S_HIP_LOCKED"; //$NON-NLS-1$
	public static final String S_PROLAPSE = "S_PROLAPSE"; //$NON-NLS-1$
	public static final String S_PEDIGREE_TREE_TITLE = "S_PEDIGREE_TREE_TITLE"; //$NON-NLS-1$
	public static final String S_OFFSPRING_TREE_TITLE = "S_OFFSPRING_TREE_TITLE"; //$NON-NLS-1$
	public static final String S_HERD_BUILDER_TIP = "S_HERD_BUILDER_TIP"; //$NON-NLS-1$
	public static final String S_CALF_CROP_TIP = "S_CALF_CROP_TIP"; //$NON-NLS-1$
	public static final String S_HERD_DAMS_TIP = "S_HERD_DAMS_TIP"; //$NON-NLS-1$
	public static final String S_HERD_SIRES_TIP = "S_HERD_SIRES_TIP"; //$NON-NLS-1$
	public static final String S_ID_LABEL = "S_ID_LABEL"; //$NON-NLS-1$
	public static final String S_AGE_LABEL = "S_AGE_LABEL"; //$NON-NLS-1$
	public static final String S_MARK_LABEL = "S_MARK_LABEL"; //$NON-NLS-1$
	public static final String S_MARK_ANIMAL_LABEL = "S_MARK_ANIMAL_LABEL"; //$NON-NLS-1$
	public static final String S_DISTINGUISHED_DAM_LABEL = "S_DISTINGUISHED_DAM_LABEL"; //$NON-NLS-1$
	public static final String S_MARK_FOR_SALE_LABEL = "S_MARK_FOR_SALE_LABEL"; //$NON-NLS-1$
	public static final String S_YEAR_LABEL = "S_YEAR_LABEL"; //$NON-NLS-1$
	public static final String S_SAVE_ANIMAL_TIP = "S_SAVE_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_SAVE_PLUS_ANIMAL_TIP = "S_SAVE_PLUS_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_NEW_ANIMAL_TIP = "S_NEW_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_DELETE_ANIMAL_TIP = "S_DELETE_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_SELL_ANIMAL_TIP = "S_SELL_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_CALVE_TIP = "S_CALVE_TIP"; //$NON-NLS-1$
	public static final String S_SELL_ANIMAL_TITLE = "S_SELL_ANIMAL_TITLE"; //$NON-NLS-1$
	/**
	 * The value is S_PRINT_ANIMAL, without the _TIP ending of the field name, and that shorter
	 * name is what the bundle must contain.
	 */
	public static final String S_PRINT_ANIMAL_TIP = "S_PRINT_ANIMAL"; //$NON-NLS-1$
	public static final String S_PERFORMANCE_DATA_TITLE = "S_PERFORMANCE_DATA_TITLE"; //$NON-NLS-1$
	public static final String S_PERFORMANCE_STATS_TITLE = "S_PERFORMANCE_STATS_TITLE"; //$NON-NLS-1$
	public static final String S_ADG_LABEL = "S_ADG_LABEL"; //$NON-NLS-1$
	public static final String S_ADG_2_LABEL = "S_ADG_2_LABEL"; //$NON-NLS-1$
	public static final String S_SALE_HISTORY_TITLE = "S_SALE_HISTORY_TITLE"; //$NON-NLS-1$
	/**
	 * loadIdentificationShortString returns this text in parentheses for identification code 0. If
	 * the lookup fails, the result is (?).
	 */
	public static final String S_RIGHT_EAR_SHORT = "S_RIGHT_EAR_SHORT"; //$NON-NLS-1$
	/**
	 * loadIdentificationShortString returns this text in parentheses for identification code 1.
	 */
	public static final String S_LEFT_EAR_SHORT = "S_LEFT_EAR_SHORT"; //$NON-NLS-1$
	public static final String S_NEW_SALE_TIP = "S_NEW_SALE_TIP"; //$NON-NLS-1$
	public static final String S_DELETE_SALE_TIP = "S_DELETE_SALE_TIP"; //$NON-NLS-1$
	public static final String S_SAVE_SALE_TIP = "S_SAVE_SALE_TIP"; //$NON-NLS-1$
	public static final String S_DATE_LABEL = "S_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_SALE_HISTORY = "S_SALE_HISTORY"; //$NON-NLS-1$
	public static final String S_SALE_WEIGHT_LABEL = "S_SALE_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_HISTORY_TITLE = "S_HISTORY_TITLE"; //$NON-NLS-1$
	public static final String S_GESTATION_HISTORY = "S_GESTATION_HISTORY"; //$NON-NLS-1$
	public static final String S_NEW_GESTATION_TIP = "S_NEW_GESTATION_TIP"; //$NON-NLS-1$
	public static final String S_DELETE_GESTATION_TIP = "S_DELETE_GESTATION_TIP"; //$NON-NLS-1$
	public static final String S_SAVE_GESTATION_TIP = "S_SAVE_GESTATION_TIP"; //$NON-NLS-1$
	public static final String S_BREED_DATE_LABEL = "S_BREED_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_CALF = "S_CALF"; //$NON-NLS-1$
	public static final String S_ESTIMATED_BIRTH_DATE = "S_ESTIMATED_BIRTH_DATE"; //$NON-NLS-1$
	public static final String S_ACTUAL_BIRTH_DATE = "S_ACTUAL_BIRTH_DATE"; //$NON-NLS-1$
	public static final String S_BIRTH_WEIGHT_HEADER = "S_BIRTH_WEIGHT_HEADER"; //$NON-NLS-1$
	public static final String S_OFFSPRING_HISTORY_TITLE = "S_OFFSPRING_HISTORY_TITLE"; //$NON-NLS-1$
	public static final String S_BIRTH_WEIGHT_ABRV_LABEL = "S_BIRTH_WEIGHT_ABRV_LABEL"; //$NON-NLS-1$
	public static final String S_SEARCH_TAB_TITLE = "S_SEARCH_TAB_TITLE"; //$NON-NLS-1$
	public static final String S_DISPLAY_NAME_SEARCH_LABEL = "S_DISPLAY_NAME_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_NAME_SEARCH_LABEL = "S_NAME_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_PLASTIC_TAG_SEARCH_LABEL = "S_PLASTIC_TAG_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_METAL_TAG_SEARCH_LABEL = "S_METAL_TAG_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_BRISKET_TAG_SEARCH_LABEL = "S_BRISKET_TAG_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_TATTOO_SEARCH_LABEL = "S_TATTOO_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_REGISTRATION_NUMBER_SEARCH_LABEL = "S_REGISTRATION_NUMBER_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_UPC_CODE_SEARCH_LABEL = "S_UPC_CODE_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_GENDER_SEARCH_LABEL = "S_GENDER_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_BREED_SEARCH_LABEL = "S_BREED_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_HORNS_SEARCH_LABEL = "S_HORNS_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_BIRTH_EASE_SEARCH_LABEL = "S_BIRTH_EASE_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_STATUS_SEARCH_LABEL = "S_STATUS_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_SIRE_SEARCH_LABEL = "S_SIRE_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_DAM_SEARCH_LABEL = "S_DAM_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_SEARCH_TIP = "S_SEARCH_TIP"; //$NON-NLS-1$
	public static final String S_SEARCH_TREE_TITLE = "S_SEARCH_TREE_TITLE"; //$NON-NLS-1$
	public static final String S_OWNED_STATUS_TITLE = "S_OWNED_STATUS_TITLE"; //$NON-NLS-1$
	public static final String S_MANAGED_STATUS_TITLE = "S_MANAGED_STATUS_TITLE"; //$NON-NLS-1$
	public static final String S_TOTAL_STATUS_TITLE = "S_TOTAL_STATUS_TITLE"; //$NON-NLS-1$
	public static final String S_BULL_STATUS_TITLE = "S_BULL_STATUS_TITLE"; //$NON-NLS-1$
	public static final String S_HEIFER_STATUS_TITLE = "S_HEIFER_STATUS_TITLE"; //$NON-NLS-1$
	public static final String S_STEER_STATUS_TITLE = "S_STEER_STATUS_TITLE"; //$NON-NLS-1$
	public static final String S_LIST_TAB_TITLE = "S_LIST_TAB_TITLE"; //$NON-NLS-1$
	public static final String S_EDIT_ANIMAL_TIP = "S_EDIT_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_UNMANAGED_ANIMALS_TIP = "S_UNMANAGED_ANIMALS_TIP"; //$NON-NLS-1$
	public static final String S_ANIMAL_SALES_TIP = "S_ANIMAL_SALES_TIP"; //$NON-NLS-1$
	public static final String S_ID_TRACKING_PAGE_TITLE = "S_ID_TRACKING_PAGE_TITLE"; //$NON-NLS-1$
	public static final String S_USA = "S_USA"; //$NON-NLS-1$
	public static final String S_CANADA = "S_CANADA"; //$NON-NLS-1$
	public static final String S_MEXICO = "S_MEXICO"; //$NON-NLS-1$
	public static final String S_COLOMBIA = "S_COLOMBIA"; //$NON-NLS-1$
	public static final String S_UNITED_KINGDOM = "S_UNITED_KINGDOM"; //$NON-NLS-1$
	public static final String S_ENGLAND = "S_ENGLAND"; //$NON-NLS-1$
	public static final String S_IRELAND = "S_IRELAND"; //$NON-NLS-1$
	public static final String S_SCOTTLAND = "S_SCOTTLAND"; //$NON-NLS-1$
	public static final String S_WALES = "S_WALES"; //$NON-NLS-1$
	public static final String S_NEW_ZEALAND = "S_NEW_ZEALAND"; //$NON-NLS-1$
	public static final String S_GERMANY = "S_GERMANY"; //$NON-NLS-1$
	public static final String S_FRANCE = "S_FRANCE"; //$NON-NLS-1$
	public static final String S_JAMAICA = "S_JAMAICA"; //$NON-NLS-1$
	public static final String S_AUSTRALIA = "S_AUSTRALIA"; //$NON-NLS-1$
	public static final String S_COUNTRY_TITLE = "S_COUNTRY_TITLE"; //$NON-NLS-1$
	public static final String S_SAVE_ID_TIP = "S_SAVE_ID_TIP"; //$NON-NLS-1$
	public static final String S_NEW_ID_TIP = "S_NEW_ID_TIP"; //$NON-NLS-1$
	public static final String S_DELETE_ID_TIP = "S_DELETE_ID_TIP"; //$NON-NLS-1$
	public static final String S_START_DATE_LABEL = "S_START_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_END_DATE_LABEL = "S_END_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_COUNTRY_LABEL = "S_COUNTRY_LABEL"; //$NON-NLS-1$
	public static final String S_CHECK_LABEL = "S_CHECK_LABEL"; //$NON-NLS-1$
	public static final String S_EVENT_PAGE_TITLE = "S_EVENT_PAGE_TITLE"; //$NON-NLS-1$
	public static final String S_NEW_EVENT_TIP = "S_NEW_EVENT_TIP"; //$NON-NLS-1$
	public static final String S_DELETE_EVENT_TIP = "S_DELETE_EVENT_TIP"; //$NON-NLS-1$
	public static final String S_SAVE_EVENT_TIP = "S_SAVE_EVENT_TIP"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_LABEL = "S_EVENT_TYPE_LABEL"; //$NON-NLS-1$
	public static final String S_EVENT_DATE_LABEL = "S_EVENT_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_ANIMAL_DEATH_TITLE = "S_ANIMAL_DEATH_TITLE"; //$NON-NLS-1$
	public static final String S_DEATH_DATE_LABEL = "S_DEATH_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_DEATH_NOTES_TITLE = "S_DEATH_NOTES_TITLE"; //$NON-NLS-1$
	public static final String S_ANIMAL_DEATH_TIP = "S_ANIMAL_DEATH_TIP"; //$NON-NLS-1$
	public static final String S_BUY_NEW_ANIMAL_TIP = "S_BUY_NEW_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_TRACKING_ID_LABEL = "S_TRACKING_ID_LABEL"; //$NON-NLS-1$
	public static final String S_SELLER_LABEL = "S_SELLER_LABEL"; //$NON-NLS-1$
	public static final String S_BUY_ANIMAL_TIP = "S_BUY_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_SALES_SUMMARY_TITLE = "S_SALES_SUMMARY_TITLE"; //$NON-NLS-1$
	public static final String S_SALES_REPORT_TYPE = "S_SALES_REPORT_TYPE"; //$NON-NLS-1$
	public static final String S_AGE_CALF = "S_AGE_CALF"; //$NON-NLS-1$
	public static final String S_AGE_YEARLING = "S_AGE_YEARLING"; //$NON-NLS-1$
	public static final String S_AGE_TWO_YEAR = "S_AGE_TWO_YEAR"; //$NON-NLS-1$
	public static final String S_AGE_THREE_YEAR = "S_AGE_THREE_YEAR"; //$NON-NLS-1$
	public static final String S_AGE_ADULT = "S_AGE_ADULT"; //$NON-NLS-1$
	public static final String S_SALES_TOTAL = "S_SALES_TOTAL"; //$NON-NLS-1$
	public static final String S_SALES_AVERAGE = "S_SALES_AVERAGE"; //$NON-NLS-1$
	public static final String S_SALES_PERFORMANCE_TITLE = "S_SALES_PERFORMANCE_TITLE"; //$NON-NLS-1$
	public static final String S_UNSOLD_TITLE = "S_UNSOLD_TITLE"; //$NON-NLS-1$
	public static final String S_GENERATE_REPORT_TIP = "S_GENERATE_REPORT_TIP"; //$NON-NLS-1$
	public static final String S_ACTUAL_DAYS_LABEL = "S_ACTUAL_DAYS_LABEL"; //$NON-NLS-1$
	public static final String S_OWNER_CATEGORY = "S_OWNER_CATEGORY"; //$NON-NLS-1$
	public static final String S_BREED_CATEGORY = "S_BREED_CATEGORY"; //$NON-NLS-1$
	public static final String S_MARK_FOR_SALE_TIP = "S_MARK_FOR_SALE_TIP"; //$NON-NLS-1$
	public static final String S_MARK_ANIMAL_FOR_SALE_CONFIRMATION = "S_MARK_ANIMAL_FOR_SALE_CONFIRMATION"; //$NON-NLS-1$
	public static final String S_TREAT_ANIMAL_TIP = "S_TREAT_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_TREAT_ANIMAL_TITLE = "S_TREAT_ANIMAL_TITLE"; //$NON-NLS-1$
	public static final String S_TREAT_FOR_LABEL = "S_TREAT_FOR_LABEL"; //$NON-NLS-1$
	public static final String S_TREAT_WITH_LABEL = "S_TREAT_WITH_LABEL"; //$NON-NLS-1$
	public static final String S_TREAT_DATE_LABEL = "S_TREAT_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_TREATMENT_NOTES_TITLE = "S_TREATMENT_NOTES_TITLE"; //$NON-NLS-1$
	public static final String S_TWIN_LABEL = "S_TWIN_LABEL"; //$NON-NLS-1$
	public static final String S_UNKNOWN = "S_UNKNOWN"; //$NON-NLS-1$
	public static final String S_DEATH_STATUS_TIP = "S_DEATH_STATUS_TIP"; //$NON-NLS-1$
	public static final String S_SELL_STATUS_TIP = "S_SELL_STATUS_TIP"; //$NON-NLS-1$
	public static final String S_BUY_STATUS_TIP = "S_BUY_STATUS_TIP"; //$NON-NLS-1$
	public static final String S_CALVE_STATUS_TIP = "S_CALVE_STATUS_TIP"; //$NON-NLS-1$
	public static final String S_MARK_STATUS_TIP = "S_CALVE_STATUS_TIP"; //$NON-NLS-1$
	public static final String S_TWIN_STATUS_TIP = "S_TWIN_STATUS_TIP"; //$NON-NLS-1$
	public static final String S_INBREED_WARNING = "S_INBREED_WARNING"; //$NON-NLS-1$
	public static final String S_CHANGE_BREED_QUESTION = "S_CHANGE_BREED_QUESTION"; //$NON-NLS-1$
	public static final String S_CALF_CROP_REPORT = "S_CALF_CROP_REPORT"; //$NON-NLS-1$
	public static final String S_HERD_DAM_REPORT = "S_HERD_DAM_REPORT"; //$NON-NLS-1$
	public static final String S_HERD_SIRE_REPORT = "S_HERD_SIRE_REPORT"; //$NON-NLS-1$
	public static final String S_DEATH_DESCRIPTION = "S_DEATH_DESCRIPTION"; //$NON-NLS-1$
	public static final String S_CALVE_DESCRIPTION = "S_CALVE_DESCRIPTION"; //$NON-NLS-1$
	public static final String S_TWIN_DESCRIPTION = "S_TWIN_DESCRIPTION"; //$NON-NLS-1$
	public static final String S_TREAT_ANIMAL_DESCRIPTION = "S_TREAT_ANIMAL_DESCRIPTION"; //$NON-NLS-1$
	public static final String S_SELL_ANIMAL_DESCRIPTION = "S_SELL_ANIMAL_DESCRIPTION"; //$NON-NLS-1$
	public static final String S_BUY_ANIMAL_DESCRIPTION = "S_BUY_ANIMAL_DESCRIPTION"; //$NON-NLS-1$
	public static final String S_ANIMAL_MARKED_DESCRIPTION = "S_ANIMAL_MARKED_DESCRIPTION"; //$NON-NLS-1$
	public static final String S_PURCHASED_ENTRY_LABEL = "S_PURCHASED_ENTRY_LABEL"; //$NON-NLS-1$
	public static final String S_CALVE_ENTRY_LABEL = "S_CALVE_ENTRY_LABEL"; //$NON-NLS-1$
	public static final String S_DEATH_ENTRY_LABEL = "S_DEATH_ENTRY_LABEL"; //$NON-NLS-1$
	public static final String S_SELL_ENTRY_LABEL = "S_SELL_ENTRY_LABEL"; //$NON-NLS-1$
	public static final String S_TREAT_ENTRY_LABEL = "S_TREAT_ENTRY_LABEL"; //$NON-NLS-1$
	public static final String S_BUY_ENTRY_SUBTEXT = "S_BUY_ENTRY_SUBTEXT"; //$NON-NLS-1$
	public static final String S_SELL_ENTRY_SUBTEXT = "S_SELL_ENTRY_SUBTEXT"; //$NON-NLS-1$
	public static final String S_TREAT_ENTRY_SUBTEXT = "S_TREAT_ENTRY_SUBTEXT"; //$NON-NLS-1$
	public static final String S_EXPECTED_TO_CALVE_SUBTEXT = "S_EXPECTED_TO_CALVE_SUBTEXT"; //$NON-NLS-1$
	public static final String S_TREATMENT_COST_LABEL = "S_TREATMENT_COST_LABEL"; //$NON-NLS-1$
	public static final String S_INBRED_DESCRIPTION = "S_INBRED_DESCRIPTION"; //$NON-NLS-1$
	public static final String S_PENDING_SALES_REPORT = "S_PENDING_SALES_REPORT"; //$NON-NLS-1$
	public static final String S_SALES_SUMMARY_REPORT = "S_SALES_SUMMARY_REPORT"; //$NON-NLS-1$
	public static final String S_AI_ANIMAL_TIP = "S_AI_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_AI_DATE_LABEL = "S_AI_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_AI_ANIMAL_TITLE = "S_AI_ANIMAL_TITLE"; //$NON-NLS-1$
	public static final String S_AI_NOTES_TITLE = "S_AI_NOTES_TITLE"; //$NON-NLS-1$
	public static final String S_AI_COST_LABEL = "S_AI_COST_LABEL"; //$NON-NLS-1$
	public static final String S_AI_ENTRY_SUBTEXT = "S_AI_ENTRY_SUBTEXT"; //$NON-NLS-1$
	public static final String S_AI_ENTRY_LABEL = "S_AI_ENTRY_LABEL"; //$NON-NLS-1$
	public static final String S_AI_ANIMAL_DESCRIPTION = "S_AI_ANIMAL_DESCRIPTION"; //$NON-NLS-1$
	public static final String S_UNMANAGED_ANIMALS_REPORT = "S_UNMANAGED_ANIMALS_REPORT"; //$NON-NLS-1$
	public static final String S_STATUS_LOAD_OFFSPRING = "S_STATUS_LOAD_OFFSPRING"; //$NON-NLS-1$
	public static final String S_STATUS_LOAD_PEDIGREE = "S_STATUS_LOAD_PEDIGREE"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_AI = "S_EVENT_TYPE_AI"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_CALVED = "S_EVENT_TYPE_CALVED"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_DIED = "S_EVENT_TYPE_DIED"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_BIRTH = "S_EVENT_TYPE_BIRTH"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_PURCHASED = "S_EVENT_TYPE_PURCHASED"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_SOLD = "S_EVENT_TYPE_SOLD"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_TREAT = "S_EVENT_TYPE_TREAT"; //$NON-NLS-1$
	public static final String S_YEAR_REPORT_LABEL = "S_YEAR_REPORT_LABEL"; //$NON-NLS-1$
	public static final String S_TOTAL_SALES_REPORT_LABEL = "S_TOTAL_SALES_REPORT_LABEL"; //$NON-NLS-1$
	public static final String S_CURRENCY_REPORT_LABEL = "S_CURRENCY_REPORT_LABEL"; //$NON-NLS-1$
	public static final String S_AVERAGE_PRICE_REPORT_LABEL = "S_AVERAGE_PRICE_REPORT_LABEL"; //$NON-NLS-1$
	public static final String S_CENTS_REPORT_LABEL = "S_CENTS_REPORT_LABEL"; //$NON-NLS-1$
	/**
	 * The value drops the STATUS_ part of the field name, so the bundle entry is
	 * S_LOAD_GOAT_EDITOR.
	 */
	public static final String S_STATUS_LOAD_GOAT_EDITOR = "S_LOAD_GOAT_EDITOR"; //$NON-NLS-1$
	public static final String S_200D_LABEL = "S_200D_LABEL"; //$NON-NLS-1$
	public static final String S_D_LABEL = "S_D_LABEL"; //$NON-NLS-1$
	public static final String S_STATUS_LOAD_HERD_DAMS = "S_STATUS_LOAD_HERD_DAMS"; //$NON-NLS-1$
	public static final String S_COST_LABEL = "S_COST_LABEL"; //$NON-NLS-1$
	public static final String S_EVENT_TIP = "S_EVENT_TIP"; //$NON-NLS-1$
	public static final String S_EVENTS_LABEL = "S_EVENTS_LABEL"; //$NON-NLS-1$
	public static final String S_EVENT_TITLE = "S_EVENT_TITLE"; //$NON-NLS-1$
	public static final String S_STATUS_LOADING_SALES_SUMMARY = "S_STATUS_LOADING_SALES_SUMMARY"; //$NON-NLS-1$
	public static final String S_STATUS_LOADING_PENDING_SALES = "S_STATUS_LOADING_PENDING_SALES"; //$NON-NLS-1$
	public static final String S_STATUS_LOADING_CALF_CROP = "S_STATUS_LOADING_CALF_CROP"; //$NON-NLS-1$
	public static final String S_STATUS_LOADING_HERD_SIRES = "S_STATUS_LOADING_HERD_SIRES"; //$NON-NLS-1$
	public static final String S_STATUS_LOADING_UNMANAGED_ANIMALS = "S_STATUS_LOADING_UNMANAGED_ANIMALS"; //$NON-NLS-1$
	public static final String S_CHECK_BREEDING_TIP = "S_CHECK_BREEDING_TIP"; //$NON-NLS-1$
	public static final String S_BREEDING_PLANNER_TIP = "S_BREEDING_PLANNER_TIP"; //$NON-NLS-1$
	public static final String S_HERD_DAMS_LABEL = "S_HERD_DAMS_LABEL"; //$NON-NLS-1$
	public static final String S_HERD_SIRES_LABEL = "S_HERD_SIRES_LABEL"; //$NON-NLS-1$
	public static final String S_PLANNING_RESULTS_LABEL = "S_PLANNING_RESULTS_LABEL"; //$NON-NLS-1$
	public static final String S_SELECT_DAMS_SIRES_LONG_MSG = "S_SELECT_DAMS_SIRES_LONG_MSG"; //$NON-NLS-1$
	public static final String S_SELECT_SIRE_MSG = "S_SELECT_SIRE_MSG"; //$NON-NLS-1$
	public static final String S_SELECT_SIRE_LONG_MSG = "S_SELECT_SIRE_LONG_MSG"; //$NON-NLS-1$
	public static final String S_NO_INBREEDING_MSG = "S_NO_INBREEDING_MSG"; //$NON-NLS-1$
	public static final String S_CLICK_FOR_PEDIGREE_MSG = "S_CLICK_FOR_PEDIGREE_MSG"; //$NON-NLS-1$
	public static final String S_COST_OWNER_LABEL = "S_COST_OWNER_LABEL"; //$NON-NLS-1$
	public static final String S_TOTAL_PROFIT_LABEL = "S_TOTAL_PROFIT_LABEL"; //$NON-NLS-1$
	public static final String S_AVG_PRICE_POUND_LABEL = "S_AVG_PRICE_POUND_LABEL"; //$NON-NLS-1$
	public static final String S_AVG_SALE_PRICEP_LABEL = "S_AVG_SALE_PRICEP_LABEL"; //$NON-NLS-1$
	public static final String S_AVG_SALE_WEIGHT_LABEL = "S_AVG_SALE_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_CALVE_EASE_LABEL = "S_CALVE_EASE_LABEL"; //$NON-NLS-1$
	public static final String S_OFFSPRING_IN_HERD_LABEL = "S_OFFSPRING_IN_HERD_LABEL"; //$NON-NLS-1$
	public static final String S_PERFORMANCE_LABEL = "S_PERFORMANCE_LABEL"; //$NON-NLS-1$
	public static final String S_HERD_DAM_PERFORMANCE_REPORT = "S_HERD_DAM_PERFORMANCE_REPORT"; //$NON-NLS-1$
	public static final String S_NA_LABEL = "S_NA_LABEL"; //$NON-NLS-1$
	public static final String S_HERD_SIRE_PERFORMANCE_REPORT = "S_HERD_SIRE_PERFORMANCE_REPORT"; //$NON-NLS-1$
	public static final String S_DELETE_ANIMAL_QUESTION = "S_DELETE_ANIMAL_QUESTION"; //$NON-NLS-1$
	public static final String S_NEW_ANIMAL_NAME = "S_NEW_ANIMAL_NAME"; //$NON-NLS-1$
	public static final String S_CALCULATE_BREED_PLAN = "S_CALCULATE_BREED_PLAN"; //$NON-NLS-1$
	public static final String S_PERFORM_SEARCH = "S_PERFORM_SEARCH"; //$NON-NLS-1$
	public static final String S_PRINT_DETAILS_TIP = "S_PRINT_DETAILS_TIP"; //$NON-NLS-1$
	public static final String S_LOADING_FEMALE_SELECTIONS = "S_LOADING_FEMALE_SELECTIONS"; //$NON-NLS-1$
	public static final String S_LOADING_MALE_SELECTIONS = "S_LOADING_MALE_SELECTIONS"; //$NON-NLS-1$
	public static final String S_LOADING_HERD_DAM_PERFORMANCE = "S_LOADING_HERD_DAM_PERFORMANCE"; //$NON-NLS-1$
	public static final String S_LOADING_HERD_SIRE_PERFORMANCE = "S_LOADING_HERD_SIRE_PERFORMANCE"; //$NON-NLS-1$
	public static final String S_ANIMAL_EVENT_TITLE = "S_ANIMAL_EVENT_TITLE"; //$NON-NLS-1$
	public static final String S_PRINT_DETAILS_TITLE = "S_PRINT_DETAILS_TITLE"; //$NON-NLS-1$
	public static final String S_PRIMARY_INFORMATION = "S_PRIMARY_INFORMATION"; //$NON-NLS-1$
	public static final String S_PEDIGREE_INFORMATION = "S_PEDIGREE_INFORMATION"; //$NON-NLS-1$
	public static final String S_TRACKING_INFORMATION = "S_TRACKING_INFORMATION"; //$NON-NLS-1$
	public static final String S_GESTATION_INFORMATION = "S_GESTATION_INFORMATION"; //$NON-NLS-1$
	public static final String S_EVENT_INFORMATION = "S_EVENT_INFORMATION"; //$NON-NLS-1$
	public static final String S_NOTE_INFORMATION = "S_NOTE_INFORMATION"; //$NON-NLS-1$
	public static final String S_OFFSPRING_INFORMATION = "S_OFFSPRING_INFORMATION"; //$NON-NLS-1$
	public static final String S_PUREBRED_INFORMATION = "S_PUREBRED_INFORMATION"; //$NON-NLS-1$
	public static final String S_SEARCH_RESULTS_TOTAL_TITLE = "S_SEARCH_RESULTS_TOTAL_TITLE"; //$NON-NLS-1$
	public static final String S_GENERAL_SEARCH_TITLE = "S_GENERAL_SEARCH_TITLE"; //$NON-NLS-1$
	public static final String S_GENERAL_SEARCH_LABEL = "S_GENERAL_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_PRINT_ID_MANIFEST = "S_PRINT_ID_MANIFEST"; //$NON-NLS-1$
	public static final String S_MANIFEST_REPORT = "S_MANIFEST_REPORT"; //$NON-NLS-1$
	public static final String S_INCOMPATIBLE_SIRES_LABEL = "S_INCOMPATIBLE_SIRES_LABEL"; //$NON-NLS-1$
	public static final String S_ACTUAL_SIRE_LABEL = "S_ACTUAL_SIRE_LABEL"; //$NON-NLS-1$
	public static final String S_BREEDING_REPORT_SUMMARY = "S_BREEDING_REPORT_SUMMARY"; //$NON-NLS-1$
	public static final String S_PRINT_BREEDING_TIP = "S_PRINT_BREEDING_TIP"; //$NON-NLS-1$
	public static final String S_SALE_COST_LABEL = "S_SALE_COST_LABEL"; //$NON-NLS-1$
	public static final String S_RAISED_TIP = "S_RAISED_TIP"; //$NON-NLS-1$
	public static final String S_TWIN_TIP = "S_TWIN_TIP"; //$NON-NLS-1$
	public static final String S_DISPLAY_NAME_TIP = "S_DISPLAY_NAME_TIP"; //$NON-NLS-1$
	public static final String S_NAME_TIP = "S_NAME_TIP"; //$NON-NLS-1$
	public static final String S_REGISTRATION_NUMBER_TIP = "S_REGISTRATION_NUMBER_TIP"; //$NON-NLS-1$
	public static final String S_TRACKING_NUMBER_TIP = "S_TRACKING_NUMBER_TIP"; //$NON-NLS-1$
	public static final String S_COUNTRY_TIP = "S_COUNTRY_TIP"; //$NON-NLS-1$
	public static final String S_MARK_ANIMAL_TIP = "S_MARK_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_MARK_FOR_SALE_EDIT_TIP = "S_MARK_FOR_SALE_EDIT_TIP"; //$NON-NLS-1$
	public static final String S_PUREBRED_TIP = "S_PUREBRED_TIP"; //$NON-NLS-1$
	public static final String S_OWNER_TIP = "S_OWNER_TIP"; //$NON-NLS-1$
	public static final String S_BIRTH_DATE_TIP = "S_BIRTH_DATE_TIP"; //$NON-NLS-1$
	public static final String S_STATUS_TIP= "S_STATUS_TIP"; //$NON-NLS-1$
	public static final String S_CREATE_DESCENDANT= "S_CREATE_DESCENDANT"; //$NON-NLS-1$
	public static final String S_SELECT_DESCENDANT_TIP= "S_SELECT_DESCENDANT_TIP"; //$NON-NLS-1$
	public static final String S_CREATE_DESCENDANT_TIP= "S_CREATE_DESCENDANT_TIP"; //$NON-NLS-1$
	public static final String S_ANIMAL_FILTER_TITLE= "S_ANIMAL_FILTER_TITLE"; //$NON-NLS-1$
	public static final String S_ACTIVE_ANIMALS= "S_ACTIVE_ANIMALS"; //$NON-NLS-1$
	public static final String S_INACTIVE_ANIMALS= "S_INACTIVE_ANIMALS"; //$NON-NLS-1$
	public static final String S_ALL_ANIMALS= "S_ALL_ANIMALS"; //$NON-NLS-1$
	public static final String S_FILTER_VIEW_LABEL= "S_FILTER_VIEW_LABEL"; //$NON-NLS-1$
	public static final String S_BORN_LABEL= "S_BORN_LABEL"; //$NON-NLS-1$
	public static final String S_INCLUDE_ALL_SIRES_LABEL= "S_INCLUDE_ALL_SIRES_LABEL"; //$NON-NLS-1$
	public static final String S_MARK_FOR_SALE_SHORT_TIP= "S_MARK_FOR_SALE_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_AI_ANIMAL_SHORT_TIP= "S_AI_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_ANIMAL_DEATH_SHORT_TIP= "S_ANIMAL_DEATH_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_EVENT_SHORT_TIP= "S_EVENT_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_BUY_NEW_ANIMAL_SHORT_TIP= "S_BUY_NEW_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_SELL_ANIMAL_SHORT_TIP= "S_SELL_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_TREAT_ANIMAL_SHORT_TIP= "S_TREAT_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_SAVE_ANIMAL_SHORT_TIP= "S_SAVE_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_DELETE_ANIMAL_SHORT_TIP= "S_DELETE_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_HERD_DAMS_SHORT_TIP= "S_HERD_DAMS_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_CALF_CROP_SHORT_TIP= "S_CALF_CROP_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_NEW_ANIMAL_SHORT_TIP= "S_NEW_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_HERD_SIRES_SHORT_TIP= "S_HERD_SIRES_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_ANIMAL_SALES_SHORT_TIP= "S_ANIMAL_SALES_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_UNMANAGED_ANIMALS_SHORT_TIP= "S_UNMANAGED_ANIMALS_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_ANIMAL_SEARCH_SHORT_TIP= "S_ANIMAL_SEARCH_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_BREEDING_PLANNER_SHORT_TIP= "S_BREEDING_PLANNER_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_EDIT_ANIMAL_SHORT_TIP= "S_EDIT_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_GOAT_ANIMAL_LABEL= "S_GOAT_ANIMAL_LABEL"; //$NON-NLS-1$
	public static final String S_MOVE_ANIMAL_TIP= "S_MOVE_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_MOVE_ANIMAL_SHORT_TIP= "S_MOVE_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_BROWSE_TREE= "S_BROWSE_TREE"; //$NON-NLS-1$
	public static final String S_CLICK_TO_VIEW_ANIMAL_MSG= "S_CLICK_TO_VIEW_ANIMAL_MSG"; //$NON-NLS-1$
	public static final String S_BROWSE_TAB_TITLE= "S_BROWSE_TAB_TITLE"; //$NON-NLS-1$
	public static final String S_PERFORM_SEARCH_TIP= "S_PERFORM_SEARCH_TIP"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_SCORE= "S_EVENT_TYPE_SCORE"; //$NON-NLS-1$
	public static final String S_SCORE_NOTES_TITLE= "S_SCORE_NOTES_TITLE"; //$NON-NLS-1$
	public static final String S_SCORE_DATE_LABEL= "S_SCORE_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_SCORE_LABEL= "S_SCORE_LABEL"; //$NON-NLS-1$
	public static final String S_ANIMAL_WEIGHT_LABEL= "S_ANIMAL_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_SCORE_COST_LABEL= "S_SCORE_COST_LABEL"; //$NON-NLS-1$
	public static final String S_SCORE_ANIMAL_TIP= "S_SCORE_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_SCORE_ANIMAL_SHORT_TIP= "S_SCORE_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_SCORE_ANIMAL_TITLE= "S_SCORE_ANIMAL_TITLE"; //$NON-NLS-1$
	public static final String S_SCORE_ANIMAL_DESCRIPTION= "S_SCORE_ANIMAL_DESCRIPTION"; //$NON-NLS-1$
	public static final String S_LOCAL_PREMISE_ID_LABEL= "S_LOCAL_PREMISE_ID_LABEL"; //$NON-NLS-1$
	public static final String S_FEDERAL_PREMISE_ID_LABEL= "S_FEDERAL_PREMISE_ID_LABEL"; //$NON-NLS-1$
	public static final String S_ALTERNATE_ID_LABEL= "S_ALTERNATE_ID_LABEL"; //$NON-NLS-1$
	public static final String S_FEDERAL_TITLE= "S_FEDERAL_TITLE"; //$NON-NLS-1$
	public static final String S_LOCAL_TITLE= "S_LOCAL_TITLE"; //$NON-NLS-1$
	public static final String S_COLOR_LABEL= "S_COLOR_LABEL"; //$NON-NLS-1$
	public static final String S_TRIPLET_LABEL= "S_TRIPLET_LABEL"; //$NON-NLS-1$
	public static final String S_QUADRUPLET_LABEL= "S_QUADRUPLET_LABEL"; //$NON-NLS-1$
	public static final String S_TRIPLET_TIP= "S_TRIPLET_TIP"; //$NON-NLS-1$
	public static final String S_QUADRUPLET_TIP= "S_QUADRUPLET_TIP"; //$NON-NLS-1$
	public static final String S_COLOR_TIP= "S_COLOR_TIP"; //$NON-NLS-1$
	public static final String S_TRIPLET_DESCRIPTION= "S_TRIPLET_DESCRIPTION"; //$NON-NLS-1$
	public static final String S_QUADRUPLET_DESCRIPTION= "S_QUADRUPLET_DESCRIPTION"; //$NON-NLS-1$
	public static final String S_DUE_DATE_LABEL= "S_DUE_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_LOADING_HERD_DAM_DUE_DATES= "S_LOADING_HERD_DAM_DUE_DATES"; //$NON-NLS-1$
	public static final String S_HERD_DAM_DUE_DATE_REPORT= "S_HERD_DAM_DUE_DATE_REPORT"; //$NON-NLS-1$
	public static final String S_DUE_DATES_LABEL= "S_DUE_DATES_LABEL"; //$NON-NLS-1$
	public static final String S_SEARCH_REPORT_TITLE= "S_SEARCH_REPORT_TITLE"; //$NON-NLS-1$
	public static final String S_CURRENT_LOCATION_LABEL= "S_CURRENT_LOCATION_LABEL"; //$NON-NLS-1$
	public static final String S_STATUS_LOAD_HERD_DAMS_PASTURE= "S_STATUS_LOAD_HERD_DAMS_PASTURE"; //$NON-NLS-1$
	public static final String S_PASTURE_INFO_LABEL= "S_PASTURE_INFO_LABEL"; //$NON-NLS-1$
	public static final String S_HERD_DAM_PASTURE_REPORT= "S_HERD_DAM_PASTURE_REPORT"; //$NON-NLS-1$
	public static final String S_STATUS_LOADING_HERD_STEERS= "S_STATUS_LOADING_HERD_STEERS"; //$NON-NLS-1$
	public static final String S_HERD_STEERS_SHORT_TIP= "S_HERD_STEERS_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_HERD_STEERS_TIP= "S_HERD_STEERS_TIP"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_WEIGH= "S_EVENT_TYPE_WEIGH"; //$NON-NLS-1$
	public static final String S_STATUS_LOADING_STOCKERS= "S_STATUS_LOADING_STOCKERS"; //$NON-NLS-1$
	public static final String S_LAST_WEIGHT_LABEL= "S_LAST_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_STOCK_SALE_WEIGHT_LABEL= "S_STOCK_SALE_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_TOTAL_GAIN_LABEL= "S_TOTAL_GAIN_LABEL"; //$NON-NLS-1$
	public static final String S_STOCK_SALE_PRICE_LABEL= "S_STOCK_SALE_PRICE_LABEL"; //$NON-NLS-1$
	public static final String S_TOTAL_INPUTS_LABEL= "S_TOTAL_INPUTS_LABEL"; //$NON-NLS-1$
	public static final String S_COST_PER_POUND_LABEL= "S_COST_PER_POUND_LABEL"; //$NON-NLS-1$
	public static final String S_COST_PER_GAIN_LABEL= "S_COST_PER_GAIN_LABEL"; //$NON-NLS-1$
	public static final String S_REFRESH_TIP= "S_REFRESH_TIP"; //$NON-NLS-1$
	public static final String S_STOCKERS_SHORT_TIP= "S_STOCKERS_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_STOCKERS_TIP= "S_STOCKERS_TIP"; //$NON-NLS-1$
	public static final String S_MARK_AS_STOCKER_LABEL= "S_MARK_AS_STOCKER_LABEL"; //$NON-NLS-1$
	public static final String S_BY_LOCATION_TAB_TITLE= "S_BY_LOCATION_TAB_TITLE"; //$NON-NLS-1$
	public static final String S_INCLUDE_STOCKERS_LABEL= "S_INCLUDE_STOCKERS_LABEL"; //$NON-NLS-1$
	public static final String S_STOCKERS_BY_LOCATION= "S_STOCKERS_BY_LOCATION"; //$NON-NLS-1$
	public static final String S_STOKCERS_TITLE= "S_STOKCERS_TITLE"; //$NON-NLS-1$
	public static final String S_MARK_ANIMAL_FOR_SALE_LABEL= "S_MARK_ANIMAL_FOR_SALE_LABEL"; //$NON-NLS-1$
	public static final String S_MARK_ANIMAL_AS_STOCKER_LABEL= "S_MARK_ANIMAL_AS_STOCKER_LABEL"; //$NON-NLS-1$
	public static final String S_MARK_ANIMALS_TITLE= "S_MARK_ANIMALS_TITLE"; //$NON-NLS-1$
	public static final String S_WEIGH_ANIMAL_TITLE= "S_WEIGH_ANIMAL_TITLE"; //$NON-NLS-1$
	public static final String S_WEIGH_NOTES_TITLE= "S_WEIGH_NOTES_TITLE"; //$NON-NLS-1$
	public static final String S_WEIGH_DATE_LABEL= "S_WEIGH_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_WEIGH_COST_LABEL= "S_WEIGH_COST_LABEL"; //$NON-NLS-1$
	public static final String S_WEIGH_ANIMAL_SHORT_TIP= "S_WEIGH_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_WEIGH_ANIMAL_TIP= "S_WEIGH_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_APPLY_TO_ALL_LABEL= "S_APPLY_TO_ALL_LABEL"; //$NON-NLS-1$
	public static final String S_WEIGHT_LABEL= "S_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_EMBRYO_TRANSPLANT= "S_EVENT_TYPE_EMBRYO_TRANSPLANT"; //$NON-NLS-1$
	public static final String S_EMBRYO_TRANSPLANT_TIP= "S_EMBRYO_TRANSPLANT_TIP"; //$NON-NLS-1$
	public static final String S_EBRYO_TRANSPLANT_SHORT_TIP= "S_EBRYO_TRANSPLANT_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_EMBRYO_TRANSPLANT_TITLE= "S_EMBRYO_TRANSPLANT_TITLE"; //$NON-NLS-1$
	public static final String S_TRANSPLANT_NOTES_TITLE= "S_TRANSPLANT_NOTES_TITLE"; //$NON-NLS-1$
	public static final String S_TRANSPLANT_ENTRY_SUBTEXT= "S_TRANSPLANT_ENTRY_SUBTEXT"; //$NON-NLS-1$
	public static final String S_TRANSPLANT_ENTRY_LABEL= "S_TRANSPLANT_ENTRY_LABEL"; //$NON-NLS-1$
	public static final String S_TRANSPLANT_DESCRIPTION= "S_TRANSPLANT_DESCRIPTION"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_DRAFTED= "S_EVENT_TYPE_DRAFTED"; //$NON-NLS-1$
	public static final String S_SURROGATE_DAM_LABEL= "S_SURROGATE_DAM_LABEL"; //$NON-NLS-1$
	public static final String S_FIRST_ADJ_WEIGHT_LABEL = "S_FIRST_ADJ_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_FIRST_ADG_LABEL = "S_FIRST_ADG_LABEL"; //$NON-NLS-1$
	public static final String S_SECOND_ADJ_WEIGHT_LABEL = "S_SECOND_ADJ_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_SECOND_ADG_LABEL= "S_SECOND_ADG_LABEL"; //$NON-NLS-1$
	public static final String S_WEIGHT_DATE_LABEL= "S_WEIGHT_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_START_DUE_DATE_LABEL= "S_START_DUE_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_END_DUE_DATE_LABEL= "S_END_DUE_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_SIRE_EXPOSURE_LABEL= "S_SIRE_EXPOSURE_LABEL"; //$NON-NLS-1$
	public static final String S_DAMS_AGE_LABEL= "S_DAMS_AGE_LABEL"; //$NON-NLS-1$
	public static final String S_BREEDER_LABEL= "S_BREEDER_LABEL"; //$NON-NLS-1$
	public static final String S_CUSTOMIZE_HERD_DAMS_LABEL= "S_CUSTOMIZE_HERD_DAMS_LABEL"; //$NON-NLS-1$
	public static final String S_CUSTOMIZE_HERD_SIRES_LABEL= "S_CUSTOMIZE_HERD_SIRES_LABEL"; //$NON-NLS-1$
	public static final String S_CUSTOMIZE_CALF_CROP_LABEL= "S_CUSTOMIZE_CALF_CROP_LABEL"; //$NON-NLS-1$
	public static final String S_BREEDING_QUICK_CHECK_TIP= "S_BREEDING_QUICK_CHECK_TIP"; //$NON-NLS-1$
	public static final String S_UPDATE_EXISTING_ANIMAL= "S_UPDATE_EXISTING_ANIMAL"; //$NON-NLS-1$
	public static final String S_EDIT_PEDIGREE_LABEL= "S_EDIT_PEDIGREE_LABEL"; //$NON-NLS-1$
	public static final String S_SHOW_IMAGES_LABEL= "S_SHOW_IMAGES_LABEL"; //$NON-NLS-1$
	public static final String S_DETECT_INBREEDING_LABEL= "S_DETECT_INBREEDING_LABEL"; //$NON-NLS-1$
	public static final String S_RFID_SEARCH_TIP= "S_RFID_SEARCH_TIP"; //$NON-NLS-1$
	public static final String S_RECORDS_NOT_FOUND= "S_RECORDS_NOT_FOUND"; //$NON-NLS-1$
	public static final String S_RFID_SEARCH_RESULTS= "S_RFID_SEARCH_RESULTS"; //$NON-NLS-1$
	public static final String S_EIDS_LABEL= "S_EIDS_LABEL"; //$NON-NLS-1$
	public static final String S_MANAGED_LABEL= "S_MANAGED_LABEL"; //$NON-NLS-1$
	public static final String S_ADULT_ANIMAL_LABEL= "S_ADULT_ANIMAL_LABEL"; //$NON-NLS-1$
	public static final String S_INCLUDE_KIDS_LABEL= "S_INCLUDE_KIDS_LABEL"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_SHOW= "S_EVENT_TYPE_SHOW"; //$NON-NLS-1$
	public static final String S_SHOW_NOTES_TITLE= "S_SHOW_NOTES_TITLE"; //$NON-NLS-1$
	public static final String S_SHOW_ANIMAL_TITLE= "S_SHOW_ANIMAL_TITLE"; //$NON-NLS-1$
	public static final String S_SHOW_DATE_LABEL= "S_SHOW_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_SHOW_CLASS_LABEL= "S_SHOW_CLASS_LABEL"; //$NON-NLS-1$
	public static final String S_SHOW_TYPE_LABEL= "S_SHOW_TYPE_LABEL"; //$NON-NLS-1$
	public static final String S_FINISHED_LABEL= "S_FINISHED_LABEL"; //$NON-NLS-1$
	public static final String S_OUT_OF_LABEL= "S_OUT_OF_LABEL"; //$NON-NLS-1$
	public static final String S_PRIZE_MONEY_LABEL= "S_PRIZE_MONEY_LABEL"; //$NON-NLS-1$
	public static final String S_ENTRY_FEE_LABEL= "S_ENTRY_FEE_LABEL"; //$NON-NLS-1$
	public static final String S_SHOW_ANIMAL_TIP= "S_SHOW_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_PASS= "S_PASS"; //$NON-NLS-1$
	public static final String S_FAIL= "S_FAIL"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_PRAG_CHECK= "S_EVENT_TYPE_PRAG_CHECK"; //$NON-NLS-1$
	public static final String S_PRAG_CHECK_ANIMAL_TITLE= "S_PRAG_CHECK_ANIMAL_TITLE"; //$NON-NLS-1$
	public static final String S_TEST_DATE_LABEL= "S_TEST_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_ESTIMATED_DUE_DATE_LABEL= "S_ESTIMATED_DUE_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_TEST_PASSED_LABEL= "S_TEST_PASSED_LABEL"; //$NON-NLS-1$
	public static final String S_TEST_COST_LABEL= "S_TEST_COST_LABEL"; //$NON-NLS-1$
	public static final String S_PRAG_CHECK_ANIMAL_TIP= "S_PRAG_CHECK_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_PRAG_CHECK_ANIMAL_SHORT_TIP= "S_PRAG_CHECK_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_SHEAR= "S_EVENT_TYPE_SHEAR"; //$NON-NLS-1$
	public static final String S_SHEAR_ANIMAL_TITLE= "S_SHEAR_ANIMAL_TITLE"; //$NON-NLS-1$
	public static final String S_SHEAR_NOTES_TITLE= "S_SHEAR_NOTES_TITLE"; //$NON-NLS-1$
	public static final String S_SHEAR_DATE_LABEL= "S_SHEAR_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_FLEECE_WEIGHT_LABEL= "S_FLEECE_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_FIBER_DIAMETER_LABEL= "S_FIBER_DIAMETER_LABEL"; //$NON-NLS-1$
	public static final String S_STANDARD_DEVIATION_LABEL= "S_STANDARD_DEVIATION_LABEL"; //$NON-NLS-1$
	public static final String S_COEFFICIENT_OF_VARIATION_LABEL= "S_COEFFICIENT_OF_VARIATION_LABEL"; //$NON-NLS-1$
	public static final String S_PERCENTAGE_ABOVE_30_MICRONS_LABEL= "S_PERCENTAGE_ABOVE_30_MICRONS_LABEL"; //$NON-NLS-1$
	public static final String S_FIBER_LENGTH_LABEL= "S_FIBER_LENGTH_LABEL"; //$NON-NLS-1$
	public static final String S_FLEECE_COLOR_LABEL= "S_FLEECE_COLOR_LABEL"; //$NON-NLS-1$
	public static final String S_DUST_PENETRATION_LABEL= "S_DUST_PENETRATION_LABEL"; //$NON-NLS-1$
	public static final String S_CRIMP_STYLE_EXPLANATION_LABEL= "S_CRIMP_STYLE_EXPLANATION_LABEL"; //$NON-NLS-1$
	public static final String S_SHEAR_COST_LABEL= "S_SHEAR_COST_LABEL"; //$NON-NLS-1$
	public static final String S_SHEAR_ANIMAL_TIP= "S_SHEAR_ANIMAL_TIP"; //$NON-NLS-1$
	public static final String S_SHEAR_ANIMAL_SHORT_TIP= "S_SHEAR_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_SHOW_ANIMAL_SHORT_TIP= "S_SHOW_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_LITTER_SIZE= "S_LITTER_SIZE"; //$NON-NLS-1$
	public static final String S_CREATE_SIRE= "S_CREATE_SIRE"; //$NON-NLS-1$
	public static final String S_CREATE_DAM= "S_CREATE_DAM"; //$NON-NLS-1$
	public static final String S_CREATE_SURROGATE_DAM= "S_CREATE_SURROGATE_DAM"; //$NON-NLS-1$
	public static final String S_CALVE_SHORT_TIP= "S_CALVE_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_BUY_ANIMAL_SHORT_TIP= "S_BUY_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_FEED_ANIMAL= "S_FEED_ANIMAL"; //$NON-NLS-1$
	public static final String S_CUSTOMIZE_PEDIGREE_LABEL_FORMAT= "S_CUSTOMIZE_PEDIGREE_LABEL_FORMAT"; //$NON-NLS-1$
	public static final String S_BIRTH_DATE_TITLE= "S_BIRTH_DATE_TITLE"; //$NON-NLS-1$
	public static final String S_PURCHASE_DATE_LABEL= "S_PURCHASE_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_PURCHASE_PRICE_LABEL= "S_PURCHASE_PRICE_LABEL"; //$NON-NLS-1$
	public static final String S_CUSTOMIZE_ANIMAL_SEARCH_LABEL= "S_CUSTOMIZE_ANIMAL_SEARCH_LABEL"; //$NON-NLS-1$
	public static final String S_SEARCH_RESULTS= "S_SEARCH_RESULTS"; //$NON-NLS-1$
	public static final String S_PURCHASE_SUMMARY_TITLE= "S_PURCHASE_SUMMARY_TITLE"; //$NON-NLS-1$
	public static final String S_STATUS_LOADING_PURCHASE_SUMMARY= "S_STATUS_LOADING_PURCHASE_SUMMARY"; //$NON-NLS-1$
	public static final String S_PURCHASE_SUMMARY_REPORT= "S_PURCHASE_SUMMARY_REPORT"; //$NON-NLS-1$
	public static final String S_MULTI_ANIMAL_ENTRY_TITLE= "S_MULTI_ANIMAL_ENTRY_TITLE"; //$NON-NLS-1$
	public static final String S_CREATE_MULTIPLE_ANIMALS_LABEL= "S_CREATE_MULTIPLE_ANIMALS_LABEL"; //$NON-NLS-1$
	public static final String S_PREFIX_LABEL= "S_PREFIX_LABEL"; //$NON-NLS-1$
	public static final String S_START_VALUE_LABEL= "S_START_VALUE_LABEL"; //$NON-NLS-1$
	public static final String S_END_VALUE_LABEL= "S_END_VALUE_LABEL"; //$NON-NLS-1$
	public static final String S_SUFFIX_LABEL= "S_SUFFIX_LABEL"; //$NON-NLS-1$
	public static final String S_PURCHASED_LABEL= "S_PURCHASED_LABEL"; //$NON-NLS-1$
	public static final String S_HERD_STEER_REPORT= "S_HERD_STEER_REPORT"; //$NON-NLS-1$
	public static final String S_LOCATION_SEARCH= "S_LOCATION_SEARCH"; //$NON-NLS-1$
	public static final String S_DATE_DIED= "S_DATE_DIED"; //$NON-NLS-1$
	public static final String S_MANAGED_IN_YEAR_LABEL= "S_MANAGED_IN_YEAR_LABEL"; //$NON-NLS-1$
	public static final String S_MICROCHIP= "S_MICROCHIP"; //$NON-NLS-1$
	public static final String S_GROUP_LABEL= "S_GROUP_LABEL"; //$NON-NLS-1$
	public static final String S_MILK_ANIMAL_LABEL= "S_MILK_ANIMAL_LABEL"; //$NON-NLS-1$
	public static final String S_MILK_ANIMAL_SHORT_TIP= "S_MILK_ANIMAL_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_MILK_ANIMAL_TITLE= "S_MILK_ANIMAL_TITLE"; //$NON-NLS-1$
	public static final String S_START_TIME_LABEL= "S_START_TIME_LABEL"; //$NON-NLS-1$
	public static final String S_END_TIME_LABEL= "S_END_TIME_LABEL"; //$NON-NLS-1$
	public static final String S_TOTAL_WEIGHT_LABEL= "S_TOTAL_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_SAMPLE_WEIGHT_LABEL= "S_SAMPLE_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_MILKING_COST_LABEL= "S_MILKING_COST_LABEL"; //$NON-NLS-1$
	public static final String S_FEED_TYPE_LABEL= "S_FEED_TYPE_LABEL"; //$NON-NLS-1$
	public static final String S_FEED_UNITS_LABEL= "S_FEED_UNITS_LABEL"; //$NON-NLS-1$
	public static final String S_FEED_AMOUNT_LABEL= "S_FEED_AMOUNT_LABEL"; //$NON-NLS-1$
	public static final String S_ALL_ANIMALS_LABEL= "S_ALL_ANIMALS_LABEL"; //$NON-NLS-1$
	public static final String S_PER_ANIMAL_LABEL= "S_PER_ANIMAL_LABEL"; //$NON-NLS-1$
	public static final String S_FEED_COST_LABEL= "S_FEED_COST_LABEL"; //$NON-NLS-1$
	public static final String S_COST_PER_UNIT_LABEL= "S_COST_PER_UNIT_LABEL"; //$NON-NLS-1$
	public static final String S_MILK_TEST_SHORT_TIP= "S_MILK_TEST_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_MILK_TEST_TITLE= "S_MILK_TEST_TITLE"; //$NON-NLS-1$
	public static final String S_PROTIEN_WEIGHT_LABEL= "S_PROTIEN_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_BUTTER_FAT_WEIGHT_LABEL= "S_BUTTER_FAT_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_SCC_LABEL= "S_SCC_LABEL"; //$NON-NLS-1$
	public static final String S_MLM_LABEL= "S_MLM_LABEL"; //$NON-NLS-1$
	public static final String S_LNSC_LABEL= "S_LNSC_LABEL"; //$NON-NLS-1$
	public static final String S_MILK_TEST_COST_LABEL= "S_MILK_TEST_COST_LABEL"; //$NON-NLS-1$
	public static final String S_DATE_SAMPLE_TAKEN= "S_DATE_SAMPLE_TAKEN"; //$NON-NLS-1$
	
	public static final String S_DAIRY_PRODUCTION_LABEL= "S_DAIRY_PRODUCTION_LABEL"; //$NON-NLS-1$
	public static final String S_LACTATION_SUMMARY_LABEL= "S_LACTATION_SUMMARY_LABEL"; //$NON-NLS-1$
	public static final String S_LACTATION_NUMBER_LABEL= "S_LACTATION_NUMBER_LABEL"; //$NON-NLS-1$
	public static final String S_DAYS_DRY_LABEL= "S_DAYS_DRY_LABEL"; //$NON-NLS-1$
	public static final String S_DAYS_IN_MILK_LABEL= "S_DAYS_IN_MILK_LABEL"; //$NON-NLS-1$
	public static final String S_TOTAL_MILK_LABEL= "S_TOTAL_MILK_LABEL"; //$NON-NLS-1$
	public static final String S_BUTTER_FAT_LABEL= "S_BUTTER_FAT_LABEL"; //$NON-NLS-1$
	public static final String S_PROTIEN_LABEL= "S_PROTIEN_LABEL"; //$NON-NLS-1$
	public static final String S_DCR_LABEL= "S_DCR_LABEL"; //$NON-NLS-1$
	public static final String S_MILK_WEIGHT_LABEL= "S_MILK_WEIGHT_LABEL"; //$NON-NLS-1$
	public static final String S_FEED_USED_LABEL= "S_FEED_USED_LABEL"; //$NON-NLS-1$
	public static final String S_MILK_COLLECTION_LABEL= "S_MILK_COLLECTION_LABEL"; //$NON-NLS-1$
	public static final String S_DELETE_MILK_RECORD_TIP= "S_DELETE_MILK_RECORD_TIP"; //$NON-NLS-1$
	public static final String S_NOTE_LABEL= "S_NOTE_LABEL"; //$NON-NLS-1$
	public static final String S_PROT_PERCENT_LABEL= "S_PROT_PERCENT_LABEL"; //$NON-NLS-1$
	public static final String S_BF_PERCENT_LABEL= "S_BF_PERCENT_LABEL"; //$NON-NLS-1$
	public static final String S_TEST_SUMMARY_LABEL= "S_TEST_SUMMARY_LABEL"; //$NON-NLS-1$
	public static final String S_DELETE_TEST_RECORD_TIP= "S_DELETE_TEST_RECORD_TIP"; //$NON-NLS-1$
	public static final String S_FREQ_LABEL= "S_FREQ_LABEL"; //$NON-NLS-1$
	public static final String S_SCC_ABR_LABEL= "S_SCC_ABR_LABEL"; //$NON-NLS-1$
	public static final String S_MLM_ABR_LABEL= "S_MLM_ABR_LABEL"; //$NON-NLS-1$
	public static final String S_LNSC_ABR_LABEL= "S_LNSC_ABR_LABEL"; //$NON-NLS-1$
	public static final String S_LINEAR_APPRAISAL_LABEL= "S_LINEAR_APPRAISAL_LABEL"; //$NON-NLS-1$
	public static final String S_LA_SCORE_LABEL= "S_LA_SCORE_LABEL"; //$NON-NLS-1$
	public static final String S_GENERAL_APPEARANCE_LABEL= "S_GENERAL_APPEARANCE_LABEL"; //$NON-NLS-1$
	public static final String S_BODY_CAPACITY_LABEL= "S_BODY_CAPACITY_LABEL"; //$NON-NLS-1$
	public static final String S_MAMMARY_LABEL= "S_MAMMARY_LABEL"; //$NON-NLS-1$
	public static final String S_DAIRY_CHARACTER_LABEL= "S_DAIRY_CHARACTER_LABEL"; //$NON-NLS-1$
	public static final String S_APPRAISAL_DATE_LABEL= "S_APPRAISAL_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_PRODUCTION_SUMMARY_LABEL= "S_PRODUCTION_SUMMARY_LABEL"; //$NON-NLS-1$
	public static final String S_DIM_LABEL= "S_DIM_LABEL"; //$NON-NLS-1$
	public static final String S_FAT_LABEL= "S_FAT_LABEL"; //$NON-NLS-1$
	public static final String S_PROTIEN_ABR_LABEL= "S_PROTIEN_ABR_LABEL"; //$NON-NLS-1$
	public static final String S_DCR_ABR_LABEL= "S_DCR_ABR_LABEL"; //$NON-NLS-1$
	public static final String S_DAYS_OLD= "S_DAYS_OLD"; //$NON-NLS-1$
	public static final String S_MONTHS_OLD= "S_MONTHS_OLD"; //$NON-NLS-1$
	public static final String S_USE_DAIRY_LETTER_YEARS= "S_USE_DAIRY_LETTER_YEARS"; //$NON-NLS-1$
	public static final String S_USE_MEAT_LETTER_YEARS= "S_USE_MEAT_LETTER_YEARS"; //$NON-NLS-1$
	public static final String S_PREVIOUS_WEIGHT= "S_PREVIOUS_WEIGHT"; //$NON-NLS-1$
	public static final String S_PREVIOUS_WEIGHT_DATE= "S_PREVIOUS_WEIGHT_DATE"; //$NON-NLS-1$
	public static final String S_CURRENT_ADG= "S_CURRENT_ADG"; //$NON-NLS-1$
	public static final String S_WITHDRAWAL_PERIOD_LABEL= "S_WITHDRAWAL_PERIOD_LABEL"; //$NON-NLS-1$
	public static final String S_WITHDRAWAL_DATE= "S_WITHDRAWAL_DATE"; //$NON-NLS-1$
	public static final String S_LAST_BIRTHING_DATE= "S_LAST_BIRTHING_DATE"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_PARASITE= "S_EVENT_TYPE_PARASITE"; //$NON-NLS-1$
	public static final String S_FAMACHA_SCORE_LABEL= "S_FAMACHA_SCORE_LABEL"; //$NON-NLS-1$
	public static final String S_FECAL_EGG_COUNT_LABEL= "S_FECAL_EGG_COUNT_LABEL"; //$NON-NLS-1$
	public static final String S_EVENT_TYPE_REMINDER = "S_EVENT_TYPE_REMINDER"; //$NON-NLS-1$
	public static final String S_SUBJECT_LABEL= "S_SUBJECT_LABEL"; //$NON-NLS-1$
	public static final String S_PARASITE_ENTRY_SUBTEXT= "S_PARASITE_ENTRY_SUBTEXT"; //$NON-NLS-1$
	public static final String S_PARASITE_ENTRY_LABEL= "S_PARASITE_ENTRY_LABEL"; //$NON-NLS-1$
	public static final String S_REMINDER_ENTRY_SUBTEXT= "S_REMINDER_ENTRY_SUBTEXT"; //$NON-NLS-1$
	public static final String S_REMINDER_ENTRY_LABEL= "S_REMINDER_ENTRY_LABEL"; //$NON-NLS-1$
	public static final String S_SUBJECT_TITLE= "S_SUBJECT_TITLE"; //$NON-NLS-1$
	public static final String S_REMINDER_DATE_LABEL= "S_REMINDER_DATE_LABEL"; //$NON-NLS-1$
	public static final String S_REMINDER_TITLE= "S_REMINDER_TITLE"; //$NON-NLS-1$
	public static final String S_PARASTITE_TESTS_TITLE= "S_PARASTITE_TESTS_TITLE"; //$NON-NLS-1$
	public static final String S_PARASITE_TESTS_SHORT_TIP= "S_PARASITE_TESTS_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_REMINDER_SHORT_TIP= "S_REMINDER_SHORT_TIP"; //$NON-NLS-1$
	public static final String S_CHECK_REMINDERS_ACTION= "S_CHECK_REMINDERS_ACTION"; //$NON-NLS-1$
	public static final String S_CHECK_REMINDERS_TITLE= "S_CHECK_REMINDERS_TITLE"; //$NON-NLS-1$
	public static final String S_CHECK_ALL_LABEL= "S_CHECK_ALL_LABEL"; //$NON-NLS-1$
	public static final String S_DISMISS_CHECKED_LABEL= "S_DISMISS_CHECKED_LABEL"; //$NON-NLS-1$
	public static final String S_CLEAR_REMINDERS_LABEL= "S_CLEAR_REMINDERS_LABEL"; //$NON-NLS-1$
	public static final String S_DONE_LABEL= "S_DONE_LABEL"; //$NON-NLS-1$
	public static final String S_TOTAL_EXPENSES_LABEL= "S_TOTAL_EXPENSES_LABEL"; //$NON-NLS-1$
	public static final String S_YEARLY_EXPENSES_LABEL= "S_YEARLY_EXPENSES_LABEL"; //$NON-NLS-1$
	
	//Errors
	public static final String E_NAME_REQUIRED = "E_NAME_REQUIRED"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 104 to this key. The key E_NAME_REQUIRED just above is mapped from
	 * code 101.
	 */
	public static final String E_BIRTH_DATE_REQUIRED = "E_BIRTH_DATE_REQUIRED"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 103 to this key.
	 */
	public static final String E_BREED_REQUIRED = "E_BREED_REQUIRED"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 102 to this key.
	 */
	public static final String E_GENDER_REQUIRED = "E_GENDER_REQUIRED"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 106 to this key.
	 */
	public static final String E_STATUS_REQUIRED = "E_STATUS_REQUIRED"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 105 to this key. E_BIRTH_DATE_INVALID further down is a separate
	 * key with its own bundle entry, and no code reaches it.
	 */
	public static final String E_INVALID_BIRTH_DATE = "E_INVALID_BIRTH_DATE"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 107 to this key.
	 */
	public static final String E_HORNS_REQUIRED = "E_HORNS_REQUIRED"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 108 to this key.
	 */
	public static final String E_INVALID_SIRE = "E_INVALID_SIRE"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 109 to this key.
	 */
	public static final String E_INVALID_DAM = "E_INVALID_DAM"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 110 to this key.
	 */
	public static final String E_REFERENCE_COUNT_NOT_ZERO = "E_REFERENCE_COUNT_NOT_ZERO"; //$NON-NLS-1$
	/**
	 * Error keys from here on have no numeric code in loadErrorString, except those noted with a
	 * code. Callers must pass these keys to loadString themselves.
	 */
	public static final String E_SALE_DATE_REQUIRED = "E_SALE_DATE_REQUIRED"; //$NON-NLS-1$
	public static final String E_SALE_DATE_INVALID = "E_SALE_DATE_INVALID"; //$NON-NLS-1$
	public static final String E_BUYER_REQUIRED = "E_BUYER_REQUIRED"; //$NON-NLS-1$
	public static final String E_TRACKING_ID_REQUIRED = "E_TRACKING_ID_REQUIRED"; //$NON-NLS-1$
	public static final String E_TRACKING_COUNTRY_REQUIRED = "E_TRACKING_COUNTRY_REQUIRED"; //$NON-NLS-1$
	public static final String E_TRACKING_START_DATE_REQUIRED = "E_TRACKING_START_DATE_REQUIRED"; //$NON-NLS-1$
	public static final String E_TRACKING_START_DATE_INVALID = "E_TRACKING_START_DATE_INVALID"; //$NON-NLS-1$
	public static final String E_TRACKING_END_DATE_INVALID = "E_TRACKING_END_DATE_INVALID"; //$NON-NLS-1$
	public static final String E_TRACKING_END_DATE_TOO_EARLY = "E_TRACKING_END_DATE_TOO_EARLY"; //$NON-NLS-1$
	public static final String E_EVENT_DATE_REQUIRED = "E_EVENT_DATE_REQUIRED"; //$NON-NLS-1$
	public static final String E_EVENT_DATE_INVALID = "E_EVENT_DATE_INVALID"; //$NON-NLS-1$
	public static final String E_EVENT_TYPE_REQUIRED = "E_EVENT_TYPE_REQUIRED"; //$NON-NLS-1$
	public static final String E_EVENT_DATE_PRIOR_TO_BIRTH = "E_EVENT_DATE_PRIOR_TO_BIRTH"; //$NON-NLS-1$
	public static final String E_DEATH_DATE_REQUIRED = "E_DEATH_DATE_REQUIRED"; //$NON-NLS-1$
	public static final String E_DEATH_DATE_INVALID = "E_DEATH_DATE_INVALID"; //$NON-NLS-1$
	public static final String E_EVENT_DATE_AFTER_DEATH = "E_EVENT_DATE_AFTER_DEATH"; //$NON-NLS-1$
	public static final String E_DISPLAY_NAME_REQUIRED = "E_DISPLAY_NAME_REQUIRED"; //$NON-NLS-1$
	public static final String E_SELLER_REQUIRED = "E_SELLER_REQUIRED"; //$NON-NLS-1$
	public static final String E_COUNTRY_REQUIRED = "E_COUNTRY_REQUIRED"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 111 to this key.
	 */
	public static final String E_OWNER_REQUIRED = "E_OWNER_REQUIRED"; //$NON-NLS-1$
	public static final String E_TREATMENT_DATE_REQUIRED = "E_TREATMENT_DATE_REQUIRED"; //$NON-NLS-1$
	public static final String E_TREATMENT_DATE_INVALID = "E_TREATMENT_DATE_INVALID"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 112 to this key.
	 */
	public static final String E_CHILD_OLDER_THAN_PARENT = "E_CHILD_OLDER_THAN_PARENT"; //$NON-NLS-1$
	public static final String E_AI_DATE_REQUIRED = "E_AI_DATE_REQUIRED"; //$NON-NLS-1$
	public static final String E_AI_DATE_INVALID = "E_AI_DATE_INVALID"; //$NON-NLS-1$
	public static final String E_SIRE_REQUIRED = "E_SIRE_REQUIRED"; //$NON-NLS-1$
	public static final String E_COST_OWNER_REQUIRED = "E_COST_OWNER_REQUIRED"; //$NON-NLS-1$
	public static final String E_ACTION_DATE_TOO_EARLY = "E_ACTION_DATE_TOO_EARLY"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 113 to this key.
	 */
	public static final String E_WEANING_DATE_INVALID = "E_WEANING_DATE_INVALID"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 114 to this key.
	 */
	public static final String E_YEARLING_DATE_INVALID = "E_YEARLING_DATE_INVALID"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 115 to this key.
	 */
	public static final String E_WEANING_DATE_TOO_EARLY = "E_WEANING_DATE_TOO_EARLY"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 116 to this key.
	 */
	public static final String E_YEARLING_DATE_TOO_EARLY = "E_YEARLING_DATE_TOO_EARLY"; //$NON-NLS-1$
	public static final String E_BREEDING_DATE_REQUIRED = "E_BREEDING_DATE_REQUIRED"; //$NON-NLS-1$
	public static final String E_BREEDING_DATE_INVALID = "E_BREEDING_DATE_INVALID"; //$NON-NLS-1$
	public static final String E_BREEDING_SIRE_REQUIRED = "E_BREEDING_SIRE_REQUIRED"; //$NON-NLS-1$
	public static final String E_NO_ANIMAL_SELECTED = "E_NO_ANIMAL_SELECTED"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 117 to this key.
	 */
	public static final String E_NAME_ALREADY_EXISTS = "E_NAME_ALREADY_EXISTS"; //$NON-NLS-1$
	public static final String E_SCORE_DATE_REQUIRED = "E_SCORE_DATE_REQUIRED"; //$NON-NLS-1$
	public static final String E_SCORE_DATE_INVALID = "E_SCORE_DATE_INVALID"; //$NON-NLS-1$
	public static final String E_BODY_SCORE_REQUIRED = "E_BODY_SCORE_REQUIRED"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 118 to this key.
	 */
	public static final String E_SELF_PARENT_ERROR = "E_SELF_PARENT_ERROR"; //$NON-NLS-1$
	public static final String E_WEIGHT_REQUIRED = "E_WEIGHT_REQUIRED"; //$NON-NLS-1$
	public static final String E_WEIGH_DATE_REQUIRED = "E_WEIGH_DATE_REQUIRED"; //$NON-NLS-1$
	public static final String E_WEIGH_DATE_INVALID = "E_WEIGH_DATE_INVALID"; //$NON-NLS-1$
	public static final String E_SINGLE_WEIGHT_REQUIRED = "E_SINGLE_WEIGHT_REQUIRED"; //$NON-NLS-1$
	public static final String E_DAM_REQUIRED = "E_DAM_REQUIRED"; //$NON-NLS-1$
	public static final String E_RFID_WAND_ERROR = "E_RFID_WAND_ERROR"; //$NON-NLS-1$
	public static final String E_TEST_DATE_REQUIRED = "E_TEST_DATE_REQUIRED"; //$NON-NLS-1$
	public static final String E_TEST_DATE_INVALID = "E_TEST_DATE_INVALID"; //$NON-NLS-1$
	public static final String E_SHOW_DATE_REQUIRED = "E_SHOW_DATE_REQUIRED"; //$NON-NLS-1$
	public static final String E_SHOW_DATE_INVALID = "E_SHOW_DATE_INVALID"; //$NON-NLS-1$
	public static final String E_PLACE_REQUIRED = "E_PLACE_REQUIRED"; //$NON-NLS-1$
	public static final String E_SHOW_TYPE_REQUIRED = "E_SHOW_TYPE_REQUIRED"; //$NON-NLS-1$
	public static final String E_SHEAR_DATE_REQUIRED = "E_SHEAR_DATE_REQUIRED"; //$NON-NLS-1$
	public static final String E_SHEAR_DATE_INVALID = "E_SHEAR_DATE_INVALID"; //$NON-NLS-1$
	public static final String E_FLEECE_WEIGHT_REQUIRED = "E_FLEECE_WEIGHT_REQUIRED"; //$NON-NLS-1$
	public static final String E_WEIGHT_SHORT_REQUIRED = "E_WEIGHT_SHORT_REQUIRED"; //$NON-NLS-1$
	/**
	 * This key is not the one behind error code 105. That code resolves E_INVALID_BIRTH_DATE, so
	 * the two keys can carry different texts.
	 */
	public static final String E_BIRTH_DATE_INVALID = "E_BIRTH_DATE_INVALID"; //$NON-NLS-1$
	public static final String E_BIRTH_DATE_SHORT_REQUIRED = "E_BIRTH_DATE_SHORT_REQUIRED"; //$NON-NLS-1$
	public static final String E_END_VALUE_GREATER_THAN_START= "E_END_VALUE_GREATER_THAN_START"; //$NON-NLS-1$
	public static final String E_DUPLICATE_ANIMALS= "E_DUPLICATE_ANIMALS"; //$NON-NLS-1$
	public static final String E_MILKING_DATE_REQUIRED= "E_MILKING_DATE_REQUIRED"; //$NON-NLS-1$
	public static final String E_MILKING_DATE_INVALID= "E_MILKING_DATE_INVALID"; //$NON-NLS-1$
	public static final String E_MILKING_START_TIME_REQUIRED= "E_MILKING_START_TIME_REQUIRED"; //$NON-NLS-1$
	public static final String E_MILKING_START_TIME_AFTER_END_TIME= "E_MILKING_START_TIME_AFTER_END_TIME"; //$NON-NLS-1$
	public static final String E_FEED_AMOUNT_REQUIRED= "E_FEED_AMOUNT_REQUIRED"; //$NON-NLS-1$
	public static final String E_FEED_UNITS_REQUIRED= "E_FEED_UNITS_REQUIRED"; //$NON-NLS-1$
	public static final String E_MILK_TEST_DATE_REQUIRED= "E_MILK_TEST_DATE_REQUIRED"; //$NON-NLS-1$
	public static final String E_MILK_TEST_DATE_INVALID= "E_MILK_TEST_DATE_INVALID"; //$NON-NLS-1$
	public static final String E_PROTIEN_WEIGHT_REQUIRED= "E_PROTIEN_WEIGHT_REQUIRED"; //$NON-NLS-1$
	public static final String E_BUTTER_FAT_WEIGHT_REQUIRED= "E_BUTTER_FAT_WEIGHT_REQUIRED"; //$NON-NLS-1$
	public static final String E_WITHDRAWAL_PERIOD_INVALID= "E_WITHDRAWAL_PERIOD_INVALID"; //$NON-NLS-1$
	public static final String E_BUY_ANIMAL_ALREADY_EXISTS= "E_BUY_ANIMAL_ALREADY_EXISTS"; //$NON-NLS-1$
	/**
	 * loadErrorString maps code 120 to this key. It is the only code above 118, and 119 has no
	 * case.
	 */
	public static final String E_CANT_DELETE_ON_CHILD= "E_CANT_DELETE_ON_CHILD"; //$NON-NLS-1$
	public static final String E_SUBJECT_REQUIRED= "E_SUBJECT_REQUIRED"; //$NON-NLS-1$

	// Images:
	public static final String I_RIGHT_HIP_BRAND = "I_RIGHT_HIP_BRAND"; //$NON-NLS-1$
	/**
	 * The bundle text of each I_ key is a resource path. loadImage resolves that path against this
	 * class with Class.getResource and returns the picture scaled, or null if the path cannot be
	 * found.
	 */
	public static final String I_GOAT_HERD = "I_GOAT_HERD"; //$NON-NLS-1$
	public static final String I_GOAT_HERD_ROUND = "I_GOAT_HERD_ROUND"; //$NON-NLS-1$
	public static final String I_LEFT_GREEN_ARROW = "I_LEFT_GREEN_ARROW"; //$NON-NLS-1$
	public static final String I_RIGHT_GREEN_ARROW = "I_RIGHT_GREEN_ARROW"; //$NON-NLS-1$
	/**
	 * This is a text key placed among the image keys. It resolves through loadString; passing it
	 * to loadImage would treat its text as a resource path.
	 */
	public static final String S_DECREMENT_YEAR_TIP = "S_DECREMENT_YEAR_TIP"; //$NON-NLS-1$
	public static final String S_INCREMENT_YEAR_TIP = "S_INCREMENT_YEAR_TIP"; //$NON-NLS-1$
	public static final String I_BULL = "I_BULL"; //$NON-NLS-1$
	public static final String I_COW = "I_COW"; //$NON-NLS-1$
	public static final String I_HEIFER = "I_HEIFER"; //$NON-NLS-1$
	public static final String I_STEER = "I_STEER"; //$NON-NLS-1$
	public static final String I_HERD_BUILDER = "I_HERD_BUILDER"; //$NON-NLS-1$
	public static final String I_CALF_CROP = "I_CALF_CROP"; //$NON-NLS-1$
	public static final String I_HERD_DAMS = "I_HERD_DAMS"; //$NON-NLS-1$
	public static final String I_HERD_SIRES = "I_HERD_SIRES"; //$NON-NLS-1$
	public static final String I_CHECK_MARK = "I_CHECK_MARK"; //$NON-NLS-1$
	public static final String I_SELL = "I_SELL"; //$NON-NLS-1$
	public static final String I_CALVE = "I_CALVE"; //$NON-NLS-1$
	public static final String I_ROOT_SALE_SMALL = "I_ROOT_SALE_SMALL"; //$NON-NLS-1$
	public static final String I_SALE_SMALL = "I_SALE_SMALL"; //$NON-NLS-1$
	public static final String I_DATE_SMALL = "I_DATE_SMALL"; //$NON-NLS-1$
	public static final String I_TOP_RIGHT_ARROW = "I_TOP_RIGHT_ARROW"; //$NON-NLS-1$
	public static final String I_BOTTOM_RIGHT_ARROW = "I_BOTTOM_RIGHT_ARROW"; //$NON-NLS-1$
	public static final String I_SEARCH = "I_SEARCH"; //$NON-NLS-1$
	public static final String I_EDIT_ANIMAL = "I_EDIT_ANIMAL"; //$NON-NLS-1$
	public static final String I_UNMANAGED_ANIMALS = "I_UNMANAGED_ANIMALS"; //$NON-NLS-1$
	public static final String I_ANIMAL_SALES = "I_ANIMAL_SALES"; //$NON-NLS-1$
	public static final String I_BLUE_CHECK_MARK = "I_BLUE_CHECK_MARK"; //$NON-NLS-1$
	public static final String I_EVENT = "I_EVENT"; //$NON-NLS-1$
	public static final String I_START_EVENT = "I_START_EVENT"; //$NON-NLS-1$
	public static final String I_DEATH_EVENT = "I_DEATH_EVENT"; //$NON-NLS-1$
	public static final String I_BIRTH_EVENT = "I_BIRTH_EVENT"; //$NON-NLS-1$
	public static final String I_BUY_EVENT = "I_BUY_EVENT"; //$NON-NLS-1$
	public static final String I_SELL_EVENT = "I_SELL_EVENT"; //$NON-NLS-1$
	public static final String I_LIST_TAB = "I_LIST_TAB"; //$NON-NLS-1$
	public static final String I_GRAPH = "I_GRAPH"; //$NON-NLS-1$
	public static final String I_MARK_FOR_SALE = "I_MARK_FOR_SALE"; //$NON-NLS-1$
	public static final String I_TREAT_ANIMAL = "I_TREAT_ANIMAL"; //$NON-NLS-1$
	public static final String I_TWIN = "I_TWIN"; //$NON-NLS-1$
	public static final String I_RED_X = "I_RED_X"; //$NON-NLS-1$
	public static final String I_INBRED = "I_INBRED"; //$NON-NLS-1$
	public static final String I_AI_EVENT = "I_AI_EVENT"; //$NON-NLS-1$
	public static final String I_BREED_PLANNER = "I_BREED_PLANNER"; //$NON-NLS-1$
	public static final String I_CHECK_BREEDING = "I_CHECK_BREEDING"; //$NON-NLS-1$
	public static final String I_PRINT_DETAILS = "I_PRINT_DETAILS"; //$NON-NLS-1$
	public static final String I_PRINT_ID_MANIFEST = "I_PRINT_ID_MANIFEST"; //$NON-NLS-1$
	public static final String I_MARK_FOR_SALE_SMALL= "I_MARK_FOR_SALE_SMALL"; //$NON-NLS-1$
	public static final String I_SELECT= "I_SELECT"; //$NON-NLS-1$
	public static final String I_MOVE_ANIMAL= "I_MOVE_ANIMAL"; //$NON-NLS-1$
	public static final String I_SCORE_ANIMAL= "I_SCORE_ANIMAL"; //$NON-NLS-1$
	public static final String I_TRIPLET= "I_TRIPLET"; //$NON-NLS-1$
	public static final String I_QUADRUPLET= "I_QUADRUPLET"; //$NON-NLS-1$
	public static final String I_LONG_BLUE_ARROW = "I_LONG_BLUE_ARROW"; //$NON-NLS-1$
	public static final String I_HERD_STEERS= "I_HERD_STEERS"; //$NON-NLS-1$
	public static final String I_STOCKERS= "I_STOCKERS"; //$NON-NLS-1$
	public static final String I_WEIGH_ANIMAL= "I_WEIGH_ANIMAL"; //$NON-NLS-1$
	public static final String I_REFRESH= "I_REFRESH"; //$NON-NLS-1$
	public static final String I_EMBRYO_TRANSPLANT= "I_EMBRYO_TRANSPLANT"; //$NON-NLS-1$
	public static final String I_BREEDING_QUICK_CHECK= "I_BREEDING_QUICK_CHECK"; //$NON-NLS-1$
	public static final String I_RFID_SEARCH= "I_RFID_SEARCH"; //$NON-NLS-1$
	public static final String I_PRAG_CHECK_PASSED= "I_PRAG_CHECK_PASSED"; //$NON-NLS-1$
	public static final String I_PRAG_CHECK_FAILED= "I_PRAG_CHECK_FAILED"; //$NON-NLS-1$
	public static final String I_PRAG_CHECK= "I_PRAG_CHECK"; //$NON-NLS-1$
	public static final String I_SHOW_ANIMAL= "I_SHOW_ANIMAL"; //$NON-NLS-1$
	public static final String I_SHEAR_ANIMAL= "I_SHEAR_ANIMAL"; //$NON-NLS-1$
	public static final String I_FEED_ANIMAL= "I_FEED_ANIMAL"; //$NON-NLS-1$
	public static final String I_MILK_ANIMAL= "I_MILK_ANIMAL"; //$NON-NLS-1$
	public static final String I_MILK_TEST= "I_MILK_TEST"; //$NON-NLS-1$
	public static final String I_LACTATION_RECORD= "I_LACTATION_RECORD"; //$NON-NLS-1$
	public static final String I_PARASITE_TESTS_ANIMAL= "I_PARASITE_TESTS_ANIMAL"; //$NON-NLS-1$
	public static final String I_ANIMAL_REMINDER_YELLOW= "I_ANIMAL_REMINDER_YELLOW"; //$NON-NLS-1$
	public static final String I_ANIMAL_REMINDER_GREEN= "I_ANIMAL_REMINDER_GREEN"; //$NON-NLS-1$
	public static final String I_ANIMAL_REMINDER_RED= "I_ANIMAL_REMINDER_RED"; //$NON-NLS-1$
	public static final String I_CHECK_REMINDERS= "I_CHECK_REMINDERS"; //$NON-NLS-1$
	
	// Fonts:
	public static final String F_TIMES_BOLD = "F_TIMES_BOLD"; //$NON-NLS-1$
	/**
	 * The bundle text of each F_ key is a font file path that loadFont opens from disk. If the
	 * file cannot be read, only F_GEORGIA and F_GEORGIA_BOLD get a face of their own; every other
	 * F_ key falls back to a 24-point plain serif font.
	 */
	public static final String F_TIMES_BOLD_ITALICS = "F_TIMES_BOLD_ITALICS"; //$NON-NLS-1$
	public static final String F_TIMES = "F_TIMES"; //$NON-NLS-1$
	public static final String F_TIMES_ITALICS = "F_TIMES_ITALICS"; //$NON-NLS-1$
	public static final String F_COMIC_BOLD = "F_COMIC_BOLD"; //$NON-NLS-1$
	public static final String F_COMIC = "F_COMIC"; //$NON-NLS-1$
	public static final String F_COURIER_NEW_BOLD_ITALICS = "F_COURIER_NEW_BOLD_ITALICS"; //$NON-NLS-1$
	/**
	 * If its font file fails to load, loadFont falls back to a 24-point plain georgia font for
	 * this key.
	 */
	public static final String F_GEORGIA = "F_GEORGIA"; //$NON-NLS-1$
	/**
	 * If its font file fails to load, loadFont falls back to a 24-point bold georgia font for this
	 * key.
	 */
	public static final String F_GEORGIA_BOLD = "F_GEORGIA_BOLD"; //$NON-NLS-1$
	public static final String F_GEORGIA_ITALICS = "F_GEORGIA_ITALICS"; //$NON-NLS-1$
	public static final String F_GEORGIA_BOLD_ITALICS = "F_GEORGIA_BOLD_ITALICS"; //$NON-NLS-1$
	
	
	/**
	 * Loads the string resource with the given key.
	 * @param key The key used to retrieve the desired string.
	 * @return The <tt>String</tt> value associated with the given key.
	 */
	public static String loadString( String key )
	{
		// Every failure becomes the text ?, whether the bundle cannot be found, the key is null,
		// or the key is absent. Callers therefore never get an exception, but they also cannot
		// tell a missing entry from one whose text really is ?.
		try{
			// This check is made without a lock so that the common case, with the bundle already
			// cached, costs nothing extra. loadResourceBundle repeats the check under a lock, so
			// two threads that both see null still load the bundle only once.
			if (m_resources == null)
				loadResourceBundle();
			
			// ResourceBundle.getString throws MissingResourceException for a key that is neither
			// in this bundle nor in its parents, and NullPointerException for a null key. Both
			// reach the catch below.
			String resourceString = m_resources.getString( key );
			
			// The fallback here is the same ? the catch produces, so a caller sees one marker for
			// every kind of failure.
			if( resourceString != null )
				return resourceString;
			else
				return "?"; //$NON-NLS-1$
		}
		catch(Throwable exc)
		{
			// Catching Throwable also absorbs Errors raised while the bundle loads, so a broken
			// resource setup shows ? texts instead of stopping the screen that asked.
			return "?";
		}
	}
	
	/**
	 * Fills the first ? in the resolved text with substitution. Bundle entries that take a value
	 * mark the place with ?, and the same character is also the failure marker of loadString,
	 * which is why the next steps treat an exact ? specially.
	 */
	public static String loadString(String key, String substitution)
	{
		
		try
		{
			// The text is resolved through the single-argument loadString, so the bundle loads
			// lazily and failures become ? in one place. A StringBuffer is used because it can
			// splice text in at an index.
			StringBuffer message=new StringBuffer(UIConstants.loadString(key));
			
			// If the lookup failed, the whole text is the marker. Replacing it would show the
			// substitution alone as if it were the message, so the marker is returned unchanged.
			if (message.toString().equals("?"))
			{
				return message.toString();
			}
			
			// Only the leftmost ? is filled. For example, the text Delete ? with substitution
			// Billy gives index 7, and the replacement of characters 7 to 8 yields Delete Billy.
			// Any later ? stays in the result.
			int index=message.toString().indexOf("?");
			// If the text has no ?, the index is -1 and replace throws
			// StringIndexOutOfBoundsException. A null substitution throws NullPointerException. In
			// both cases the catch returns the text without substitution.
			message.replace(index, index+1, substitution);
			
			return message.toString();

		}
		catch(Throwable ex)
		{
			// By now the bundle is cached, so this second lookup is cheap. It returns the resolved
			// text with its ? still in place, or ? itself if the lookup fails again.
			return UIConstants.loadString(key);
		}
		
	}
	
	/**
	 * Fills successive ? markers in the resolved text with the array entries, in array order. It
	 * follows the same failure rules as the single-value form.
	 */
	public static String loadString(String key, String[] substitution)
	{
		
		try
		{
			// The text is resolved once through the single-argument loadString, which caches the
			// bundle and maps every failure to ?.
			StringBuffer message=new StringBuffer(UIConstants.loadString(key));
			
			// A failed lookup returns the marker unchanged, so no substitution is spliced into the
			// error marker.
			if (message.toString().equals("?"))
			{
				return message.toString();
			}
			
			// Each pass fills the leftmost ? that is still in the text. For example, ? of ? with
			// {3, 5} becomes 3 of ? and then 3 of 5. An empty array leaves the text unchanged, and
			// a null array throws on length and ends in the catch.
			for (int idx = 0; idx < substitution.length; idx++) {
				// The search starts at position 0 on every pass. A ? carried in by an earlier
				// substitution would therefore be the next one replaced, ahead of the markers that
				// follow it in the bundle text.
				int index=message.toString().indexOf("?");
				// If there are more values than markers, the search returns -1 and replace throws.
				// The catch then discards every replacement already made and returns the raw text.
				// Markers left over after the last value stay as ?.
				message.replace(index, index+1, substitution[idx]);
			}
			
			return message.toString();

		}
		catch(Throwable ex)
		{
			// The bundle is already cached, so this returns the bare resolved text with all of its
			// ? markers intact.
			return UIConstants.loadString(key);
		}
		
	}

	/**
	 * Loads an image resource with the given key.
	 * @param key The key used to retrieve the desired image from the application's resource bundle.
	 * @return The <tt>ImageIcon</tt> associated with the given key
	 */
	public static ImageIcon loadImage( String key )
	{
		// Every failure below, including an image that cannot be read or scaled, results in null,
		// so callers must expect null rather than an exception.
		try{
			// The key resolves to a resource path. If the lookup fails, the path is the
			// one-character text ?, which then goes to getResource like any other name.
			String imageName = loadString( key );
			
		    // Class.getResource resolves a name without a leading slash relative to this class's
		    // package, and a name with a leading slash from the root of the class path. The bundle
		    // texts must follow one of these two forms.
		    URL url = UIConstants.class.getResource(imageName);
		    
		    // A path that is not on the class path returns null here, before any image work is
		    // done.
		    if (url == null)
		    	return null;

		    // Building an ImageIcon from a URL loads the image before the constructor returns, so
		    // the width and height read next are the image's own size.
		    ImageIcon icon = new ImageIcon(url);
		    
		    Image newimg;
		    Image img = icon.getImage();
			// The original width and height go to UIHelper.getScaledDimension, and the Dimension
			// it returns sets the target size for the copy below.
			Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
			// SCALE_SMOOTH asks for a higher-quality scaling algorithm at some cost in speed.
			// getScaledInstance returns a new Image, so the unscaled icon is dropped and only the
			// scaled copy is wrapped and returned.
			newimg = img.getScaledInstance(newSize.width, newSize.height,
					java.awt.Image.SCALE_SMOOTH);
			return new ImageIcon(newimg);
		}
		catch(Throwable exc)
		{
			// The catch covers failures in resolving, loading and scaling alike, so null is the
			// only failure signal this method gives.
			return null;
		}
	}
	
	/**
	 * Builds an icon from a file on disk. A path that no longer exists is redirected to a file of
	 * the same name in the images folder under RanchManagerApplication.RM_OPEN_DATA_FOLDER, which
	 * lets stored image paths survive a move of the data folder.
	 */
	public static ImageIcon loadImageFromFile(String fileName)
	{
		// A null fileName makes new File throw NullPointerException, and the catch turns that into
		// a null result.
		try
		{
			
			//Check first if the image name is a file name (can be just a name)
			String imageName = fileName;
			File imageHandle = new File(fileName);
			
			// The path is rewritten only when it is non-blank and does not exist. An existing file
			// is used exactly as given, and a blank name goes straight to ImageIcon.
			if ((!imageName.trim().equals(""))  && (imageHandle.exists() == false))
			{
				//Does it have a path?
				int lastIdx = fileName.lastIndexOf("\\");
				
				// The forward slash is tried only when the name has no backslash at all. For a
				// mixed name such as a/b\c/d.png, the last backslash wins, and the name kept is
				// c/d.png.
				if (lastIdx == -1)
					lastIdx = fileName.lastIndexOf("/");
				
				// A bare name with neither separator is left as given, so ImageIcon resolves it
				// against the process's working directory rather than the images folder.
				if (lastIdx != -1)
				{
					// The base name is everything after the last separator. For example,
					// C:\old\pics\billy.png gives billy.png.
					imageName = fileName.substring(lastIdx+1);
					
					//Look for the file in the images folder of the open data folder
					if (RanchManagerApplication.isWindows())
					{
						// Both branches build the path as the open data folder, then images, then
						// the base name, joined with the platform separator. For example,
						// billy.png becomes RM_OPEN_DATA_FOLDER + separator + images + separator +
						// billy.png.
						imageName = RanchManagerApplication.RM_OPEN_DATA_FOLDER + 
								File.separator + "images" + File.separator + imageName;
					}
					else
					{
						imageName = RanchManagerApplication.RM_OPEN_DATA_FOLDER + 
								File.separator + "images" + File.separator + imageName;
					}
				}
			}
			
		    // ImageIcon reports a missing or unreadable file through its load status rather than
		    // an exception, so a non-null result may still hold no picture.
		    return new ImageIcon(imageName);
		}
		catch(Throwable exc)
		{
			return null;
		}
	}
	
	/**
	 * Creates a TrueType font from the file whose path is the bundle text of key. If that fails,
	 * it returns a built-in 24-point face chosen by key, so the result is never null.
	 */
	public static Font loadFont(String key)
	{
		// loadString never throws, so this stays outside the try. If the lookup fails, the path is
		// ?, which the file open below will not find.
		String fontName = loadString( key );
		Font font = null;
		
		try {
			
			// The stream is created inside the try, so a missing or unreadable file falls through
			// to the fallback fonts rather than reaching the caller.
			InputStream is = null;
			
			is = new FileInputStream(new File(fontName));
			   
			// Font.createFont returns a 1-point plain font. A caller must apply deriveFont to get
			// a usable size, whereas every fallback below is already 24 point.
			font = Font.createFont(Font.TRUETYPE_FONT, is);
		} catch (Throwable ex) {
			// The key is compared with == on reference identity. It matches when the caller passes
			// the constant itself or any equal string literal, since Java interns literals. An
			// equal string built at run time falls through to the serif fallback.
			if (key == UIConstants.F_GEORGIA)
				font = new Font("georgia", Font.PLAIN, 24); //$NON-NLS-1$
			else if (key == UIConstants.F_GEORGIA_BOLD)
				font = new Font("georgia", Font.BOLD, 24); //$NON-NLS-1$
			else
				font = new Font("serif", Font.PLAIN, 24); //$NON-NLS-1$

		}
		
		// The font is either the one read from the file or one of the three fallbacks, never null.
		return font;
	}
	
	/**
	 * Turns a numeric error code into localized error text by picking one of the E_ keys and
	 * resolving it through loadString.
	 */
	public static String loadErrorString( int errorCode )
	{
		// The cases follow numeric order from 101 to 118, then jump to 120. The key order does not
		// follow the order in which the E_ constants are declared; for example, 102 is gender and
		// 103 is breed.
		switch( errorCode )
		{
			// Every mapped code returns directly. An unmapped code such as 119 or 0 falls out of
			// the switch to the ? below.
			case 101:
				return UIConstants.loadString( UIConstants.E_NAME_REQUIRED );
			case 102:
				return UIConstants.loadString( UIConstants.E_GENDER_REQUIRED );
			case 103:
				return UIConstants.loadString( UIConstants.E_BREED_REQUIRED );
			case 104:
				return UIConstants.loadString( UIConstants.E_BIRTH_DATE_REQUIRED );
			case 105:
				return UIConstants.loadString( UIConstants.E_INVALID_BIRTH_DATE );
			case 106:
				return UIConstants.loadString( UIConstants.E_STATUS_REQUIRED );
			case 107:
				return UIConstants.loadString( UIConstants.E_HORNS_REQUIRED );
			case 108:
				return UIConstants.loadString( UIConstants.E_INVALID_SIRE );
			case 109:
				return UIConstants.loadString( UIConstants.E_INVALID_DAM );
			case 110:
				return UIConstants.loadString( UIConstants.E_REFERENCE_COUNT_NOT_ZERO );
			case 111:
				return UIConstants.loadString( UIConstants.E_OWNER_REQUIRED );
			case 112:
				return UIConstants.loadString( UIConstants.E_CHILD_OLDER_THAN_PARENT );
			case 113:
				return UIConstants.loadString( UIConstants.E_WEANING_DATE_INVALID );
			case 114:
				return UIConstants.loadString( UIConstants.E_YEARLING_DATE_INVALID );
			case 115:
				return UIConstants.loadString( UIConstants.E_WEANING_DATE_TOO_EARLY );
			case 116:
				return UIConstants.loadString( UIConstants.E_YEARLING_DATE_TOO_EARLY );
			case 117:
				return UIConstants.loadString( UIConstants.E_NAME_ALREADY_EXISTS );
			case 118:
				return UIConstants.loadString( UIConstants.E_SELF_PARENT_ERROR );
			case 120:
				return UIConstants.loadString( UIConstants.E_CANT_DELETE_ON_CHILD );
				
		}
		// An unknown code gives the same ? that loadString gives for a missing entry, so callers
		// see one marker for both cases.
		return "?";
	}

	/**
	 * Returns the ear side for identification code 0 or 1 as localized text wrapped in
	 * parentheses. Every other code gives an empty string, unlike the sibling methods, which
	 * return ?, so appending the result adds nothing for those codes.
	 */
	public static String loadIdentificationShortString( int id )
	{
		switch (id)
		{
			case 0:		//Right ear
				// The parentheses are added around whatever loadString returns, so a missing
				// bundle entry shows as (?).
				return "(" + UIConstants.loadString(UIConstants.S_RIGHT_EAR_SHORT) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			case 1:		//Left ear
				return "(" + UIConstants.loadString(UIConstants.S_LEFT_EAR_SHORT) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// The empty result for an unknown code means no parentheses are shown for it.
		return "";
	}

	/**
	 * Maps gender codes 0, 1 and 2 to the male, female and other texts. Any other value, including
	 * a negative one, gives ?.
	 */
	public static String loadGenderString( int id )
	{
		switch( id )
		{
			case 0:
				return UIConstants.loadString( UIConstants.S_MALE );
			case 1:
				return UIConstants.loadString( UIConstants.S_FEMALE );
			case 2:
				return UIConstants.loadString( UIConstants.S_OTHER );
		}
		return "?";
	}

	/**
	 * Maps a horns code to its text. The case labels come from Horns, so they must be compile-time
	 * int constants that differ from each other, or the switch would not compile.
	 */
	public static String loadHornsString( int id )
	{
		// An id that matches none of the three Horns constants falls through to the ? below.
		switch( id )
		{
			case Horns.POLLED:
				return UIConstants.loadString( UIConstants.S_POLLED );
			case Horns.SCURRED:
				return UIConstants.loadString( UIConstants.S_SCURRED );
			case Horns.HORNED:
				return UIConstants.loadString( UIConstants.S_HORNED );
		}
		return "?";
	}

	/**
	 * Maps a status code to its text. Code 0 is written as a literal, while the other three come
	 * from GoatAnimalStatus, and all four values must be distinct for the switch to compile.
	 */
	public static String loadStatusString( int id )
	{
		switch( id )
		{
			case 0:
				return UIConstants.loadString( UIConstants.S_SOLD );
			case GoatAnimalStatus.DEAD:
				return UIConstants.loadString( UIConstants.S_DEAD );
			case GoatAnimalStatus.LIVE:
				return UIConstants.loadString( UIConstants.S_LIVE );
			case GoatAnimalStatus.NOT_MANAGED:
				return UIConstants.loadString( UIConstants.S_NOT_MANAGED );
		}
		return "?";
	}
	
	/**
	 * Maps a PurebredPercentage code to its localized name. Seven codes are covered, and any other
	 * value gives ?.
	 */
	public static String loadPercentageString( int id )
	{
		switch( id )
		{
			case PurebredPercentage.PURE_BREAD:
				return UIConstants.loadString( UIConstants.S_PURE_BREAD );
			case PurebredPercentage.FULL_BLOOD:
				return UIConstants.loadString( UIConstants.S_FULL_BLOOD );
			case PurebredPercentage.THREE_QUARTER_BLOOD:
				return UIConstants.loadString( UIConstants.S_THREE_QUARTER_BLOOD );
			case PurebredPercentage.SEVEN_EIGHTS:
				return UIConstants.loadString( UIConstants.S_SEVEN_EIGHTS );
			case PurebredPercentage.ONE_HALF:
				return UIConstants.loadString( UIConstants.S_ONE_HALF );
			case PurebredPercentage.MIXED:
				return UIConstants.loadString( UIConstants.S_MIXED );
			case PurebredPercentage.OTHER:
				return UIConstants.loadString( UIConstants.S_PERCENTAGE_OTHER );

		}
		return "?";
	}
	
	/**
	 * Gives a compact label for the same seven PurebredPercentage codes that loadPercentageString
	 * covers. These labels are fixed in the code rather than read from the bundle, so they are the
	 * same in every locale.
	 */
	public static String loadShortPercentageString( int id )
	{
		switch( id )
		{
			case PurebredPercentage.PURE_BREAD:
				return "PB"; //$NON-NLS-1$
			case PurebredPercentage.FULL_BLOOD:
				return "FB"; //$NON-NLS-1$
			case PurebredPercentage.THREE_QUARTER_BLOOD:
				return "3/4"; //$NON-NLS-1$
			case PurebredPercentage.SEVEN_EIGHTS:
				return "7/8"; //$NON-NLS-1$
			case PurebredPercentage.ONE_HALF:
				return "1/2"; //$NON-NLS-1$
			case PurebredPercentage.MIXED:
				return "X"; //$NON-NLS-1$
			case PurebredPercentage.OTHER:
				// A single space rather than an empty string, so code that pads or measures the
				// label still gets one character.
				return " "; //$NON-NLS-1$
		}
		
		// Unknown codes give ?, matching the other code-to-text helpers.
		return "?";
	}
	
	/**
	 * Reads the bundle entry under the lowercased key and parses its text as a number, returning
	 * -1 if the entry is missing or its text is not a number.
	 */
	public static short getMonthFromString(String resourceKey)
	{
		// This loads the bundle without the lock used by loadResourceBundle, and outside the try.
		// If getBundle cannot find the bundle, its MissingResourceException reaches the caller
		// instead of becoming -1.
		if (m_resources == null)
			m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.goat.PresentationResources");

		try
		{
			// The key is lowercased with the default locale's rules before the lookup, so the
			// bundle entries for this method must use lowercase keys. A null key throws here and
			// gives -1.
			String result = m_resources.getString(resourceKey.toLowerCase());
			
			// Text that is not a plain decimal integer, including text with surrounding spaces,
			// throws NumberFormatException and gives -1.
			Integer month = new Integer(result);
			
			// shortValue keeps only the low 16 bits, so text outside the short range wraps. For
			// example, 70000 becomes 70000 − 65536 = 4464.
			return month.shortValue();
		}
		catch(Throwable exc)
		{
			// -1 is the failure value. It is returned for a missing entry, a null key and text
			// that does not parse.
			return -1;
		}
	}
	
	/**
	 * Looks up the bundle entry whose key is the decimal text of monthNum and returns that text,
	 * or ? if there is no such entry.
	 */
	public static String getMonthFromNumber(short monthNum)
	{
		// As in getMonthFromString, the bundle is loaded here without the lock and outside the
		// try, so a missing bundle raises an exception to the caller rather than producing ?.
		if (m_resources == null)
			m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.goat.PresentationResources");

		try
		{
			// The key is the plain decimal form of the number. For example, 3 looks up the key 3,
			// and -1 looks up the key -1.
			Short number = new Short(monthNum);
			
			return m_resources.getString(number.toString());
		}
		catch(Throwable exc)
		{
			// A number with no entry in the bundle gives ?, the same marker loadString uses.
			return "?";
		}
	}
	
	/**
	 * Fills m_resources on first use from the PresentationResources bundle for the default locale.
	 * loadString calls it after its own null check finds nothing cached.
	 */
	private static void loadResourceBundle()
	{
		// The lock is the class object itself, so any other code that synchronizes on
		// UIConstants.class is serialized with this load.
		synchronized( UIConstants.class )
		{
			// The second check inside the lock stops a thread that waited on the lock from loading
			// the bundle again after another thread has already set it.
			if( m_resources == null )
				m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.goat.PresentationResources");
		}
	}
	
	/**
	 * This is the bundle cache shared by every lookup in the class. Once set, it is never cleared
	 * or reloaded, so a later change of the default locale does not change the texts already being
	 * served.
	 */
	private static ResourceBundle m_resources = null;
	
}
