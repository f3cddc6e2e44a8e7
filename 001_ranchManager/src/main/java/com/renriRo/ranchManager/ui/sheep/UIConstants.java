package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * This "class" provides strings, images and fonts used to display various
 * infromation.  The strings used in the ranch manager application
 * are loaded from the PresentationResources resource bundle.
 */
public class UIConstants
{

	/** String constant for the sheep animal title*/
	public static final String S_SHEEP_ANIMAL_TITLE = "S_SHEEP_ANIMAL_TITLE";	
	/** String constant for the pedigree tab*/
	public static final String S_PEDIGREE_TAB_TITLE = "S_PEDIGREE_TAB_TITLE";
	/** String constant for the offspring tab*/
	public static final String S_OFFSPRING_TAB_TITLE = "S_OFFSPRING_TAB_TITLE";
	/** String constant for the identification title*/
	public static final String S_IDENTIFICATION_TITLE = "S_IDENTIFICATION_TITLE";
	/** String constant for the owner title*/
	public static final String S_OWNER_TITLE = "S_OWNER_TITLE";
	/** String constant for the characteristics title*/
	public static final String S_CHARACTERISTICS_TITLE = "S_CHARACTERISTICS_TITLE";
	/** String constant for the parents title*/
	public static final String S_PARENTS_TITLE = "S_PARENTS_TITLE";
	/** String constant for the image title*/
	public static final String S_IMAGE_TITLE = "S_IMAGE_TITLE";
	/** String constant for the UPC title*/
	public static final String S_UPC_TITLE = "S_UPC_TITLE";
	/** String constant for the sale info title*/
	public static final String S_SALE_INFO_TITLE = "S_SALE_INFO_TITLE";
	/** String constant for the description title*/
	public static final String S_DESCRIPTION_TITLE = "S_DESCRIPTION_TITLE";
	/** String constant for the notes title*/
	public static final String S_NOTES_TITLE = "S_NOTES_TITLE";
	/** String constant for the display id label*/
	public static final String S_DISPLAY_ID_LABEL = "S_DISPLAY_ID_LABEL";
	/** String constant for the brisket tag label*/
	public static final String S_BRISKET_TAG_LABEL = "S_BRISKET_TAG_LABEL";
	/** String constant for the tattoo label*/
	public static final String S_TATTOO_LABEL = "S_TATTOO_LABEL";
	/** String constant for the name label*/
	public static final String S_NAME_LABEL = "S_NAME_LABEL";
	/** String constant for the metal tag label*/
	public static final String S_METAL_TAG_LABEL = "S_METAL_TAG_LABEL";
	/** String constant for the plastic tag label*/
	public static final String S_PLASTIC_TAG_LABEL = "S_PLASTIC_TAG_LABEL";
	/** String constant for the registration number label*/
	public static final String S_REGISTRATION_NUMBER_LABEL = "S_REGISTRATION_NUMBER_LABEL";
	/** String constant for the gender label*/
	public static final String S_GENDER_LABEL = "S_GENDER_LABEL";
	/** String constant for the breed label*/
	public static final String S_BREED_LABEL = "S_BREED_LABEL";
	/** String constant for the horns label*/
	public static final String S_HORNS_LABEL = "S_HORNS_LABEL";
	/** String constant for the raised label*/
	public static final String S_RAISED_LABEL = "S_RAISED_LABEL";
	/** String constant for the birth date label*/
	public static final String S_BIRTH_DATE_LABEL = "S_BIRTH_DATE_LABEL";
	/** String constant for the birth weight label*/
	public static final String S_BIRTH_WEIGHT_LABEL = "S_BIRTH_WEIGHT_LABEL";
	/** String constant for the pure bread label*/
	public static final String S_PURE_BREAD_LABEL = "S_PURE_BREAD_LABEL";
	/** String constant for the status label*/
	public static final String S_STATUS_LABEL = "S_STATUS_LABEL";
	/** String constant for the birth ease label*/
	public static final String S_BIRTH_EASE_LABEL = "S_BIRTH_EASE_LABEL";
	/** String constant for the weaning date label*/
	public static final String S_WEANING_DATE_LABEL = "S_WEANING_DATE_LABEL";
	/** String constant for the weaning weight label*/
	public static final String S_WEANING_WEIGHT_LABEL = "S_WEANING_WEIGHT_LABEL";
	/** String constant for the yearling date label*/
	public static final String S_YEARLING_DATE_LABEL = "S_YEARLING_DATE_LABEL";
	/** String constant for the yearling weight label*/
	public static final String S_YEARLING_WEIGHT_LABEL = "S_YEARLING_WEIGHT_LABEL";
	/** String constant for female*/
	public static final String S_FEMALE = "S_FEMALE";
	/** String constant for heifer*/
	public static final String S_HEIFER = "S_HEIFER";
	/** String constant for male*/
	public static final String S_MALE = "S_MALE";
	/** String constant for other*/
	public static final String S_OTHER = "S_OTHER";
	/** String constant for all*/
	public static final String S_ALL = "S_ALL";
	/** String constant for the main editor page title*/
	public static final String S_MAIN_EDITOR_PAGE_TITLE = "S_MAIN_EDITOR_PAGE_TITLE";
	/** String constant for the additional info editor page title*/
	public static final String S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE = "S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE";
	/** String constant for the pure bread editor page title */
	public static final String S_PURE_BREAD_EDITOR_PAGE_TITLE = "S_PURE_BREAD_EDITOR_PAGE_TITLE";
	/** String constant for the buyer label */
	public static final String S_BUYER_LABEL = "S_BUYER_LABEL";
	/** String constant for the sale price label */
	public static final String S_SALE_PRICE_LABEL = "S_SALE_PRICE_LABEL";
	/** String constant for the sale date label */
	public static final String S_SALE_DATE_LABEL = "S_SALE_DATE_LABEL";
	/** String constant for the sale notes title  */
	public static final String S_SALE_NOTES_TITLE = "S_SALE_NOTES_TITLE";
	/** String constant for the live status */
	public static final String S_LIVE = "S_LIVE";
	/** String constant for the dead status  */
	public static final String S_DEAD = "S_DEAD";
	/** String constant for the not managed status */
	public static final String S_NOT_MANAGED = "S_NOT_MANAGED";
	/** String constant for the sold status */
	public static final String S_SOLD = "S_SOLD";
	/** String constant for the horned status*/
	public static final String S_HORNED = "S_HORNED";
	/** String constant for the polled status  */
	public static final String S_POLLED = "S_POLLED";
	/** String constant for the scurred status */
	public static final String S_SCURRED = "S_SCURRED";
	/** String constant for the save sheep animal tip */
	public static final String S_SAVE_SHEEP_ANIMAL = "S_SAVE_SHEEP_ANIMAL";
	/** String constant for the sire */
	public static final String S_SIRE_LABEL = "S_SIRE_LABEL";
	/** String constant for the dam */
	public static final String S_DAM_LABEL = "S_DAM_LABEL";
	/** String constant for the traits label*/
	public static final String S_TRAITS_LABEL = "S_TRAITS_LABEL";
	/** String constant for trait label */
	public static final String S_TRAIT_LABEL = "S_TRAIT_LABEL";
	/** String constant for individual performance */
	public static final String S_INDIVIDUAL_LABEL = "S_INDIVIDUAL_LABEL";
	/** String constant for epd */
	public static final String S_EPD_LABEL = "S_EPD_LABEL";
	/** String constant for acc */
	public static final String S_ACC_LABEL = "S_ACC_LABEL";
	/** String constant for ce */
	public static final String S_CE_LABEL = "S_CE_LABEL";
	/** String constant for bw */
	public static final String S_BW_LABEL = "S_BW_LABEL";
	/** String constant for ww */
	public static final String S_WW_LABEL = "S_WW_LABEL";
	/** String constant for yw */
	public static final String S_YW_LABEL = "S_YW_LABEL";
	/** String constant for milk */
	public static final String S_MILK_LABEL = "S_MILK_LABEL";
	/** String constant for tmat */
	public static final String S_TMAT_LABEL = "S_TMAT_LABEL";
	/** String constant for gest */
	public static final String S_GEST_LABEL = "S_GEST_LABEL";
	/** String constant for dce */
	public static final String S_DCE_LABEL = "S_DCE_LABEL";
	/** String constant for sc */
	public static final String S_SC_LABEL = "S_SC_LABEL";
	/** String constant for percentage */
	public static final String S_PERCENTAGE_LABEL = "S_PERCENTAGE_LABEL";
	/** String constant for blood typed */
	public static final String S_BLOOD_TYPED_LABEL = "S_BLOOD_TYPED_LABEL";
	/** String constant for subject animal */
	public static final String S_SUBJECT_ANIMAL_LABEL = "S_SUBJECT_ANIMAL_LABEL";
	/** String constant for ctmps */
	public static final String S_CTMPS_LABEL = "S_CTMPS_LABEL";
	/** String constant for value */
	public static final String S_VALUE_LABEL = "S_VALUE_LABEL";
	/** String constant for ratio */
	public static final String S_RATIO_LABEL = "S_RATIO_LABEL";
	/** String constant for progency */
	public static final String S_PROGENCY_LABEL = "S_PROGENCY_LABEL";
	/** String constant for ce score */
	public static final String S_CE_SCORE_LABEL = "S_CE_SCORE_LABEL";
	/** String constant for actual bw */
	public static final String S_ACT_BW_LABEL = "S_ACT_BW_LABEL";
	/** String constant for adjusted ww */
	public static final String S_ADJ_WW_LABEL = "S_ADJ_WW_LABEL";
	/** String constance for adjusted yw */
	public static final String S_ADJ_YW_LABEL = "S_ADJ_YW_LABEL";
	/** String constant for fr score  */
	public static final String S_FR_SCRORE_LABEL = "S_FR_SCORE_LABEL";
	/** String constant for yr scrotal circ  */
	public static final String S_YR_SCRTL_CIRC_LABEL = "S_YR_SCRTL_CIRC_LABEL";
	/** String constance for yr pelv area  */
	public static final String S_YR_PELV_AREA_LABEL = "S_YR_PELV_AREA_LABEL";
	/** String constant for dau calv ease  */
	public static final String S_DAU_CALV_EASE_LABEL = "S_DAU_CALV_EASE_LABEL";
	/** String constant for dau wean wt  */
	public static final String S_DAU_WEAN_WT_LABEL  = "S_DAU_WEAN_WT_LABEL";
	/** String constant for prog  */
	public static final String S_PROG_LABEL  = "S_PROG_LABEL";
	/** String constant for herds  */
	public static final String S_HERDS_LABEL  = "S_HERDS_LABEL";
	/** String constant for avg  */
	public static final String S_AVG_LABEL  = "S_AVG_LABEL";
	/** String constant for full blood  */
	public static final String S_FULL_BLOOD  = "S_FULL_BLOOD";	
	/** String constant for pure bread  */
	public static final String S_PURE_BREAD  = "S_PURE_BREAD";	
	/** String constant for three quarter blood  */
	public static final String S_THREE_QUARTER_BLOOD  = "S_THREE_QUARTER_BLOOD";
	/** String constant for seven eighths  */
	public static final String S_SEVEN_EIGHTS  = "S_SEVEN_EIGHTS";
	/** String constant for two thirds  */
	public static final String S_TWO_THIRDS  = "S_TWO_THIRDS";
	/** String constant for one half  */
	public static final String S_ONE_HALF  = "S_ONE_HALF";
	/** String constant for mixed  */
	public static final String S_MIXED  = "S_MIXED";
	/** String constant for other percentage */
	public static final String S_PERCENTAGE_OTHER  = "S_PERCENTAGE_OTHER";
	/** String constant for sire progency label  */
	public static final String S_SIRE_PROGENCY_LABEL  = "S_SIRE_PROGENCY_LABEL";
	/** String constant for dam progency label  */
	public static final String S_DAM_PROGENCY_LABEL  = "S_DAM_PROGENCY_LABEL";
	/** String constant for upc code label */
	public static final String S_UPC_CODE_LABEL = "S_UPC_CODE_LABEL";
	/** String constant for unassisted label */
	public static final String S_UNASSISTED = "S_UNASSISTED";
	/** String constant for hard pull label */
	public static final String S_HARD_PULL = "S_HARD_PULL";
	/** String constant for light pull label */
	public static final String S_LIGHT_PULL = "S_LIGHT_PULL";
	/** String constant for cesarian label */
	public static final String S_CESARIAN = "S_CESARIAN";
	/** String constant for backwards label */
	public static final String S_BACKWARDS = "S_BACKWARDS";
	/** String constant for hip locked label */
	public static final String S_HIP_LOCKED = "S_HIP_LOCKED";
	/** String constant for prolapse label */
	public static final String S_PROLAPSE = "S_PROLAPSE";
	/** String constant for the pedigree tree title */
	public static final String S_PEDIGREE_TREE_TITLE = "S_PEDIGREE_TREE_TITLE";
	/** String constant for the offspring tree title */
	public static final String S_OFFSPRING_TREE_TITLE = "S_OFFSPRING_TREE_TITLE";
	/** String constant for the herd builder tip */
	public static final String S_HERD_BUILDER_TIP = "S_HERD_BUILDER_TIP";
	/** String constant for the calf crop tip */
	public static final String S_CALF_CROP_TIP = "S_CALF_CROP_TIP";
	/** String constant for the herd dams tip */
	public static final String S_HERD_DAMS_TIP = "S_HERD_DAMS_TIP";
	/** String constant for the herd sires tip */
	public static final String S_HERD_SIRES_TIP = "S_HERD_SIRES_TIP";
	/** String constant for the steers tip */
	public static final String S_HERD_STEERS_TIP = "S_HERD_STEERS_TIP";
	/** String constant for the stockers tip */
	public static final String S_STOCKERS_TIP = "S_STOCKERS_TIP";
	/** String constant for the id label */
	public static final String S_ID_LABEL = "S_ID_LABEL";	
	/** String constant for the age label */
	public static final String S_AGE_LABEL = "S_AGE_LABEL";	
	/** String constant for the mark label */
	public static final String S_MARK_LABEL = "S_MARK_LABEL";
	/** String constant for the mark/unmark animal label */
	public static final String S_MARK_ANIMAL_LABEL = "S_MARK_ANIMAL_LABEL";
	/** String constant for the distinguished dam label */
	public static final String S_DISTINGUISHED_DAM_LABEL = "S_DISTINGUISHED_DAM_LABEL";
	/** String constant for the mark for sale label*/
	public static final String S_MARK_FOR_SALE_LABEL = "S_MARK_FOR_SALE_LABEL";
	/** String constant for the year label */
	public static final String S_YEAR_LABEL = "S_YEAR_LABEL";
	/** String constant for the save animal tip */
	public static final String S_SAVE_ANIMAL_TIP = "S_SAVE_ANIMAL_TIP";
	/** String constant for the save and increment animal tip */
	public static final String S_SAVE_PLUS_ANIMAL_TIP = "S_SAVE_PLUS_ANIMAL_TIP";
	/** String constant for the new animal tip */
	public static final String S_NEW_ANIMAL_TIP = "S_NEW_ANIMAL_TIP";
	/** String constant for the delete sheep animal tip */
	public static final String S_DELETE_ANIMAL_TIP = "S_DELETE_ANIMAL_TIP";
	/** String constant for the sell sheep animal tip */
	public static final String S_SELL_ANIMAL_TIP = "S_SELL_ANIMAL_TIP";
	/** String constant for the calve tip */
	public static final String S_CALVE_TIP = "S_CALVE_TIP";
	/** String constant for the sell animal title */
	public static final String S_SELL_ANIMAL_TITLE = "S_SELL_ANIMAL_TITLE";
	/** String constant for the print sheep animal tip */
	public static final String S_PRINT_ANIMAL_TIP = "S_PRINT_ANIMAL";
	/** String constant for the performance data title */
	public static final String S_PERFORMANCE_DATA_TITLE = "S_PERFORMANCE_DATA_TITLE";
	/** String constant for the performance stats title */
	public static final String S_PERFORMANCE_STATS_TITLE = "S_PERFORMANCE_STATS_TITLE";
	/** String constant for the adjusted daily grouth label */
	public static final String S_ADG_LABEL = "S_ADG_LABEL";
	/** String constant for the second adg label */
	public static final String S_ADG_2_LABEL = "S_ADG_2_LABEL";
	/** String constant for the sale history title */
	public static final String S_SALE_HISTORY_TITLE = "S_SALE_HISTORY_TITLE";
	/** String constant for the short right ear l */
	public static final String S_RIGHT_EAR_SHORT = "S_RIGHT_EAR_SHORT";
	/** String constant for the short left ear l*/
	public static final String S_LEFT_EAR_SHORT = "S_LEFT_EAR_SHORT";
	/** String constant for the new sale tip */
	public static final String S_NEW_SALE_TIP = "S_NEW_SALE_TIP";
	/** String constant for the delete sale tip */
	public static final String S_DELETE_SALE_TIP = "S_DELETE_SALE_TIP";
	/** String constant for the save sale tip */
	public static final String S_SAVE_SALE_TIP = "S_SAVE_SALE_TIP";
	/** String constant for the date label */
	public static final String S_DATE_LABEL = "S_DATE_LABEL";
	/** String constant for the sale history */
	public static final String S_SALE_HISTORY = "S_SALE_HISTORY";
	/** String constant for the sale weight label */
	public static final String S_SALE_WEIGHT_LABEL = "S_SALE_WEIGHT_LABEL";
	/** String constant for the history title */
	public static final String S_HISTORY_TITLE = "S_HISTORY_TITLE";
	/** String constant for the gestation history title */
	public static final String S_GESTATION_HISTORY = "S_GESTATION_HISTORY";
	/** String constant for the new gestation history entry tip */
	public static final String S_NEW_GESTATION_TIP = "S_NEW_GESTATION_TIP";
	/** String constant for the delete gestation history tip */
	public static final String S_DELETE_GESTATION_TIP = "S_DELETE_GESTATION_TIP";
	/** String constant for the save gestation history tip */
	public static final String S_SAVE_GESTATION_TIP = "S_SAVE_GESTATION_TIP";
	/** String constant for the breed date label */
	public static final String S_BREED_DATE_LABEL = "S_BREED_DATE_LABEL";
	/** String constant for calf */
	public static final String S_CALF = "S_CALF";
	/** String constant for estimated birth date */
	public static final String S_ESTIMATED_BIRTH_DATE = "S_ESTIMATED_BIRTH_DATE";
	/** String constant for the acutal birth date*/
	public static final String S_ACTUAL_BIRTH_DATE = "S_ACTUAL_BIRTH_DATE";
	/** String constant for the birth weight header*/
	public static final String S_BIRTH_WEIGHT_HEADER = "S_BIRTH_WEIGHT_HEADER";
	/** String constant for the offspring history title */
	public static final String S_OFFSPRING_HISTORY_TITLE = "S_OFFSPRING_HISTORY_TITLE";
	/** String constant for the abbreviated birth weight label*/
	public static final String S_BIRTH_WEIGHT_ABRV_LABEL = "S_BIRTH_WEIGHT_ABRV_LABEL";
	/** String constant for the search tab title*/
	public static final String S_SEARCH_TAB_TITLE = "S_SEARCH_TAB_TITLE";
	/** String constant for the display name search label*/
	public static final String S_DISPLAY_NAME_SEARCH_LABEL = "S_DISPLAY_NAME_SEARCH_LABEL";
	/** String constant for the name search label*/
	public static final String S_NAME_SEARCH_LABEL = "S_NAME_SEARCH_LABEL";
	/** String constant for the plastic tag search label*/
	public static final String S_PLASTIC_TAG_SEARCH_LABEL = "S_PLASTIC_TAG_SEARCH_LABEL";
	/** String constant for the metal tag search label*/
	public static final String S_METAL_TAG_SEARCH_LABEL = "S_METAL_TAG_SEARCH_LABEL";
	/** String constant for the brisket tag search label*/
	public static final String S_BRISKET_TAG_SEARCH_LABEL = "S_BRISKET_TAG_SEARCH_LABEL";
	/** String constant for the tattoo search label*/
	public static final String S_TATTOO_SEARCH_LABEL = "S_TATTOO_SEARCH_LABEL";
	/** String constant for the registration number search label*/
	public static final String S_REGISTRATION_NUMBER_SEARCH_LABEL = "S_REGISTRATION_NUMBER_SEARCH_LABEL";
	/** String constant for the upc code search label*/
	public static final String S_UPC_CODE_SEARCH_LABEL = "S_UPC_CODE_SEARCH_LABEL";
	/** String constant for the gender search label*/
	public static final String S_GENDER_SEARCH_LABEL = "S_GENDER_SEARCH_LABEL";
	/** String constant for the breed search label*/
	public static final String S_BREED_SEARCH_LABEL = "S_BREED_SEARCH_LABEL";
	/** String constant for the horns search label*/
	public static final String S_HORNS_SEARCH_LABEL = "S_HORNS_SEARCH_LABEL";
	/** String constant for the birth ease search label*/
	public static final String S_BIRTH_EASE_SEARCH_LABEL = "S_BIRTH_EASE_SEARCH_LABEL";
	/** String constant for the status search label*/
	public static final String S_STATUS_SEARCH_LABEL = "S_STATUS_SEARCH_LABEL";
	/** String constant for the sire search label*/
	public static final String S_SIRE_SEARCH_LABEL = "S_SIRE_SEARCH_LABEL";
	/** String constant for the dam search label*/
	public static final String S_DAM_SEARCH_LABEL = "S_DAM_SEARCH_LABEL";
	/** String constant for the manager search tip*/
	public static final String S_SEARCH_TIP = "S_SEARCH_TIP";
	/** String constant for the search tree title*/
	public static final String S_SEARCH_TREE_TITLE = "S_SEARCH_TREE_TITLE";
	/** String constant for the owned status title*/
	public static final String S_OWNED_STATUS_TITLE = "S_OWNED_STATUS_TITLE";
	/** String constant for the managed status title*/
	public static final String S_MANAGED_STATUS_TITLE = "S_MANAGED_STATUS_TITLE";
	/** String constant for the total status title*/
	public static final String S_TOTAL_STATUS_TITLE = "S_TOTAL_STATUS_TITLE";
	/** String constant for the bull status title*/
	public static final String S_BULL_STATUS_TITLE = "S_BULL_STATUS_TITLE";
	/** String constant for the heifer status title*/
	public static final String S_HEIFER_STATUS_TITLE = "S_HEIFER_STATUS_TITLE";
	/** String constant for the steer status title*/
	public static final String S_STEER_STATUS_TITLE = "S_STEER_STATUS_TITLE";
	/** String constant for the id list tab title */
	public static final String S_LIST_TAB_TITLE = "S_LIST_TAB_TITLE";
	/** String constant for the animal editor tip */
	public static final String S_EDIT_ANIMAL_TIP = "S_EDIT_ANIMAL_TIP";	
	/** String constant for the animal unmanaged report tip */
	public static final String S_UNMANAGED_ANIMALS_TIP = "S_UNMANAGED_ANIMALS_TIP";	
	/** String constant for the animal sales report tip */
	public static final String S_ANIMAL_SALES_TIP = "S_ANIMAL_SALES_TIP";	
	/** String constant for the id tracking page title */	
	public static final String S_ID_TRACKING_PAGE_TITLE = "S_ID_TRACKING_PAGE_TITLE";
	/** String constant for the USA */
	public static final String S_USA = "S_USA";
	/** String constant for the Canada */
	public static final String S_CANADA = "S_CANADA";
	/** String constant for the Mexico */
	public static final String S_MEXICO = "S_MEXICO";
	/** String constant for the Colombia */
	public static final String S_COLOMBIA = "S_COLOMBIA";
	/** String constant for the United Kingdom */
	public static final String S_UNITED_KINGDOM = "S_UNITED_KINGDOM";
	/** String constant for the England */
	public static final String S_ENGLAND = "S_ENGLAND";
	/** String constant for the Ireland*/
	public static final String S_IRELAND = "S_IRELAND";
	/** String constant for the Scottland */
	public static final String S_SCOTTLAND = "S_SCOTTLAND";
	/** String constant for the Wales */
	public static final String S_WALES = "S_WALES";
	/** String constant for the New Zealand */
	public static final String S_NEW_ZEALAND = "S_NEW_ZEALAND";
	/** String constant for the Germany */
	public static final String S_GERMANY = "S_GERMANY";
	/** String constant for the France */
	public static final String S_FRANCE = "S_FRANCE";
	/** String constant for the Jamaica */
	public static final String S_JAMAICA = "S_JAMAICA";
	/** String constant for the Australia */
	public static final String S_AUSTRALIA = "S_AUSTRALIA";
	/** String constant for the id tracking country title */
	public static final String S_COUNTRY_TITLE = "S_COUNTRY_TITLE";
	/** String constant for the id tracking save tip */
	public static final String S_SAVE_ID_TIP = "S_SAVE_ID_TIP";
	/** String constant for the id tracking new tip */
	public static final String S_NEW_ID_TIP = "S_NEW_ID_TIP";
	/** String constant for the id tracking delete tip */
	public static final String S_DELETE_ID_TIP = "S_DELETE_ID_TIP";
	/** String constant for the start date label */
	public static final String S_START_DATE_LABEL = "S_START_DATE_LABEL";
	/** String constant for the end date label */
	public static final String S_END_DATE_LABEL = "S_END_DATE_LABEL";
	/** String constant for the country label */
	public static final String S_COUNTRY_LABEL = "S_COUNTRY_LABEL";
	/** String constant for the check label */
	public static final String S_CHECK_LABEL = "S_CHECK_LABEL";
	/** String constant for the event page title */
	public static final String S_EVENT_PAGE_TITLE = "S_EVENT_PAGE_TITLE";
	/** String constant for the new event tip*/
	public static final String S_NEW_EVENT_TIP = "S_NEW_EVENT_TIP";
	/** String constant for the delete event tip */
	public static final String S_DELETE_EVENT_TIP = "S_DELETE_EVENT_TIP";
	/** String constant for the save event tip */
	public static final String S_SAVE_EVENT_TIP = "S_SAVE_EVENT_TIP";
	/** String constant for the event type label */
	public static final String S_EVENT_TYPE_LABEL = "S_EVENT_TYPE_LABEL";
	/** String constant for the event date label */
	public static final String S_EVENT_DATE_LABEL = "S_EVENT_DATE_LABEL";
	/** String constant for the animal death title */ 
	public static final String S_ANIMAL_DEATH_TITLE = "S_ANIMAL_DEATH_TITLE";
	/** String constant for the death date label */
	public static final String S_DEATH_DATE_LABEL = "S_DEATH_DATE_LABEL";
	/** String constant for the death notes title label */
	public static final String S_DEATH_NOTES_TITLE = "S_DEATH_NOTES_TITLE";
	/** String constant for the animal death tip */
	public static final String S_ANIMAL_DEATH_TIP = "S_ANIMAL_DEATH_TIP";
	/** String constant for the buy new animal tip */
	public static final String S_BUY_NEW_ANIMAL_TIP = "S_BUY_NEW_ANIMAL_TIP";
	/** String constant for the tracking id label */
	public static final String S_TRACKING_ID_LABEL = "S_TRACKING_ID_LABEL";
	/** String constant for the seller label */
	public static final String S_SELLER_LABEL = "S_SELLER_LABEL";
	/** String constant for the buy animal tip */
	public static final String S_BUY_ANIMAL_TIP = "S_BUY_ANIMAL_TIP";
	/** String constant for the sales summary title */ 
	public static final String S_SALES_SUMMARY_TITLE = "S_SALES_SUMMARY_TITLE";
	/** String constant for the sales report type */
	public static final String S_SALES_REPORT_TYPE = "S_SALES_REPORT_TYPE";
	/** String constant for the calf age label */
	public static final String S_AGE_CALF = "S_AGE_CALF";
	/** String constant for the yearling age label */
	public static final String S_AGE_YEARLING = "S_AGE_YEARLING";
	/** String constant for the two year age label */
	public static final String S_AGE_TWO_YEAR = "S_AGE_TWO_YEAR";
	/** String constant for the three year age label */
	public static final String S_AGE_THREE_YEAR = "S_AGE_THREE_YEAR";
	/** String constant for the adult age label */
	public static final String S_AGE_ADULT = "S_AGE_ADULT";
	/** String constant for the sales total */
	public static final String S_SALES_TOTAL = "S_SALES_TOTAL";
	/** String constant for the sales average */
	public static final String S_SALES_AVERAGE = "S_SALES_AVERAGE";
	/** String constant for the sales performance title */
	public static final String S_SALES_PERFORMANCE_TITLE  = "S_SALES_PERFORMANCE_TITLE";
	/** String constant for the unsold title */
	public static final String S_UNSOLD_TITLE  = "S_UNSOLD_TITLE";
	/** String constant for the generate report tip */
	public static final String S_GENERATE_REPORT_TIP  = "S_GENERATE_REPORT_TIP";
	/** String constant for the actual days label */
	public static final String S_ACTUAL_DAYS_LABEL  = "S_ACTUAL_DAYS_LABEL";
	/** String constant for the owner category */
	public static final String S_OWNER_CATEGORY  = "S_OWNER_CATEGORY";
	/** String constant for the breed category */
	public static final String S_BREED_CATEGORY  = "S_BREED_CATEGORY";
	/** String constant for the mark for sale tip */
	public static final String S_MARK_FOR_SALE_TIP  = "S_MARK_FOR_SALE_TIP";
	/** String constant for the mark animal for sale confirmation */
	public static final String S_MARK_ANIMAL_FOR_SALE_CONFIRMATION = "S_MARK_ANIMAL_FOR_SALE_CONFIRMATION";
	/** String constant for the treat animal tip */
	public static final String S_TREAT_ANIMAL_TIP  = "S_TREAT_ANIMAL_TIP";
	/** String constant for the treat animal title */
	public static final String S_TREAT_ANIMAL_TITLE  = "S_TREAT_ANIMAL_TITLE";
	/** String constant for the treat for label */
	public static final String S_TREAT_FOR_LABEL  = "S_TREAT_FOR_LABEL";
	/** String constant for the treat with label */
	public static final String S_TREAT_WITH_LABEL  = "S_TREAT_WITH_LABEL";
	/** String constant for the treat date label */
	public static final String S_TREAT_DATE_LABEL  = "S_TREAT_DATE_LABEL";
	/** String constant for the treatment notes title */
	public static final String S_TREATMENT_NOTES_TITLE  = "S_TREATMENT_NOTES_TITLE";
	/** String constant for the twin label */
	public static final String S_TWIN_LABEL  = "S_TWIN_LABEL";
	/** String constant for the unknown */
	public static final String S_UNKNOWN  = "S_UNKNOWN";
	/** String constant for the death status tip */
	public static final String S_DEATH_STATUS_TIP  = "S_DEATH_STATUS_TIP";
	/** String constant for the sale status tip */
	public static final String S_SELL_STATUS_TIP  = "S_SELL_STATUS_TIP";
	/** String constant for the buy status tip */
	public static final String S_BUY_STATUS_TIP  = "S_BUY_STATUS_TIP";
	/** String constant for the calve status tip */
	public static final String S_CALVE_STATUS_TIP  = "S_CALVE_STATUS_TIP";
	/** String constant for the mark for sale status tip */
	public static final String S_MARK_STATUS_TIP  = "S_CALVE_STATUS_TIP";
	/** String constant for the twin status tip */
	public static final String S_TWIN_STATUS_TIP  = "S_TWIN_STATUS_TIP";
	/** String constant for the inbreed warning */
	public static final String S_INBREED_WARNING  = "S_INBREED_WARNING";
	/** String constant for the change breed question */
	public static final String S_CHANGE_BREED_QUESTION  = "S_CHANGE_BREED_QUESTION";
	/** String constant for the calf crop report */
	public static final String S_CALF_CROP_REPORT  = "S_CALF_CROP_REPORT";
	/** String constant for the herd dam report */
	public static final String S_HERD_DAM_REPORT  = "S_HERD_DAM_REPORT";
	/** String constant for the herd steer report */
	public static final String S_HERD_STEER_REPORT  = "S_HERD_STEER_REPORT";
	/** String constant for the herd sire report */
	public static final String S_HERD_SIRE_REPORT  = "S_HERD_SIRE_REPORT";
	/** String constant for the death description */
	public static final String S_DEATH_DESCRIPTION  = "S_DEATH_DESCRIPTION";
	/** String constant for the calve description */
	public static final String S_CALVE_DESCRIPTION  = "S_CALVE_DESCRIPTION";
	/** String constant for the twin description */
	public static final String S_TWIN_DESCRIPTION  = "S_TWIN_DESCRIPTION";
	/** String constant for the treat animal description */
	public static final String S_TREAT_ANIMAL_DESCRIPTION  = "S_TREAT_ANIMAL_DESCRIPTION";
	/** String constant for the sell animal description */
	public static final String S_SELL_ANIMAL_DESCRIPTION  = "S_SELL_ANIMAL_DESCRIPTION";
	/** String constant for the buy animal description */
	public static final String S_BUY_ANIMAL_DESCRIPTION  = "S_BUY_ANIMAL_DESCRIPTION";
	/** String constant for the animal marked description */
	public static final String S_ANIMAL_MARKED_DESCRIPTION  = "S_ANIMAL_MARKED_DESCRIPTION";
	/** String constant for the purchased entry label */
	public static final String S_PURCHASED_ENTRY_LABEL  = "S_PURCHASED_ENTRY_LABEL";
	/** String constant for the calve entry label */
	public static final String S_CALVE_ENTRY_LABEL  = "S_CALVE_ENTRY_LABEL";
	/** String constant for the death entry label */
	public static final String S_DEATH_ENTRY_LABEL  = "S_DEATH_ENTRY_LABEL";
	/** String constant for the sell entry label */
	public static final String S_SELL_ENTRY_LABEL  = "S_SELL_ENTRY_LABEL";
	/** String constant for the treat entry label */
	public static final String S_TREAT_ENTRY_LABEL  = "S_TREAT_ENTRY_LABEL";
	/** String constant for the buy entry subtext */
	public static final String S_BUY_ENTRY_SUBTEXT  = "S_BUY_ENTRY_SUBTEXT";
	/** String constant for the sell entry subtext */
	public static final String S_SELL_ENTRY_SUBTEXT  = "S_SELL_ENTRY_SUBTEXT";
	/** String constant for the treat entry subtext */
	public static final String S_TREAT_ENTRY_SUBTEXT = "S_TREAT_ENTRY_SUBTEXT";
	/** String constant for the expected to calve subtext */
	public static final String S_EXPECTED_TO_CALVE_SUBTEXT = "S_EXPECTED_TO_CALVE_SUBTEXT";
	/** String constant for the treatment cost label */
	public static final String S_TREATMENT_COST_LABEL  = "S_TREATMENT_COST_LABEL";
	/** String constant for the inbred description */
	public static final String S_INBRED_DESCRIPTION  = "S_INBRED_DESCRIPTION";
	/** String constant for the pending sales report */
	public static final String S_PENDING_SALES_REPORT  = "S_PENDING_SALES_REPORT";
	/** String constant for the sales summary report */
	public static final String S_SALES_SUMMARY_REPORT  = "S_SALES_SUMMARY_REPORT";
	/** String constant for the ai animal tip */
	public static final String S_AI_ANIMAL_TIP  = "S_AI_ANIMAL_TIP";
	/** String constant for the ai date label */
	public static final String S_AI_DATE_LABEL  = "S_AI_DATE_LABEL";	
	/** String constant for the ai animal title */
	public static final String S_AI_ANIMAL_TITLE  = "S_AI_ANIMAL_TITLE";	
	/** String constant for the ai notes title */
	public static final String S_AI_NOTES_TITLE  = "S_AI_NOTES_TITLE";	
	/** String constant for the ai cost label */
	public static final String S_AI_COST_LABEL  = "S_AI_COST_LABEL";
	/** String constant for the ai entry subtext */
	public static final String S_AI_ENTRY_SUBTEXT  = "S_AI_ENTRY_SUBTEXT";
	/** String constant for the ai entry label */
	public static final String S_AI_ENTRY_LABEL  = "S_AI_ENTRY_LABEL";
	/** String constant for the ai animal description */
	public static final String S_AI_ANIMAL_DESCRIPTION  = "S_AI_ANIMAL_DESCRIPTION";	
	/** String constant for the unmanaged animals report */
	public static final String S_UNMANAGED_ANIMALS_REPORT  = "S_UNMANAGED_ANIMALS_REPORT";	
	/** String constant for the status load offspring */
	public static final String S_STATUS_LOAD_OFFSPRING  = "S_STATUS_LOAD_OFFSPRING";	
	/** String constant for the status load pedigree */
	public static final String S_STATUS_LOAD_PEDIGREE  = "S_STATUS_LOAD_PEDIGREE";				
	/** String constant for the event type AI */
	public static final String S_EVENT_TYPE_AI  = "S_EVENT_TYPE_AI";
	/** String constant for the event type calved */
	public static final String S_EVENT_TYPE_CALVED  = "S_EVENT_TYPE_CALVED";	
	/** String constant for the event type died */
	public static final String S_EVENT_TYPE_DIED  = "S_EVENT_TYPE_DIED";	
	/** String constant for the event type birth */
	public static final String S_EVENT_TYPE_BIRTH  = "S_EVENT_TYPE_BIRTH";	
	/** String constant for the event type purchased */
	public static final String S_EVENT_TYPE_PURCHASED  = "S_EVENT_TYPE_PURCHASED";	
	/** String constant for the event type sold */
	public static final String S_EVENT_TYPE_SOLD  = "S_EVENT_TYPE_SOLD";	
	/** String constant for the event type treat */
	public static final String S_EVENT_TYPE_TREAT  = "S_EVENT_TYPE_TREAT";
	/** String constant for the year report label */
	public static final String S_YEAR_REPORT_LABEL = "S_YEAR_REPORT_LABEL";
	/** String constant for the total sales report label */
	public static final String S_TOTAL_SALES_REPORT_LABEL = "S_TOTAL_SALES_REPORT_LABEL";
	/** String constant for the currency report label */
	public static final String S_CURRENCY_REPORT_LABEL = "S_CURRENCY_REPORT_LABEL";
	/** String constant for the average price report label */
	public static final String S_AVERAGE_PRICE_REPORT_LABEL = "S_AVERAGE_PRICE_REPORT_LABEL";
	/** String constant for the cents report label */
	public static final String S_CENTS_REPORT_LABEL = "S_CENTS_REPORT_LABEL";
	/** String constant for the status load sheep editor */	
	public static final String S_STATUS_LOAD_SHEEP_EDITOR = "S_LOAD_SHEEP_EDITOR";
	/** String constant for the 200 d label */
	public static final String S_200D_LABEL  = "S_200D_LABEL";
	/** String constant for the d label */
	public static final String S_D_LABEL  = "S_D_LABEL";
	/** String constant for the loading herd dams status */
	public static final String S_STATUS_LOAD_HERD_DAMS  = "S_STATUS_LOAD_HERD_DAMS";
	/** String constant for the cost label */
	public static final String S_COST_LABEL  = "S_COST_LABEL";
	/** String constant for the event tip */
	public static final String S_EVENT_TIP  = "S_EVENT_TIP";
	/** String constant for the events label */
	public static final String S_EVENTS_LABEL  = "S_EVENTS_LABEL";
	/** String constant for the event title */
	public static final String S_EVENT_TITLE  = "S_EVENT_TITLE";
	/** String constant for the loading sales summary status load */
	public static final String S_STATUS_LOADING_SALES_SUMMARY = "S_STATUS_LOADING_SALES_SUMMARY";
	/** String constant for the loading pending sales status load */
	public static final String S_STATUS_LOADING_PENDING_SALES = "S_STATUS_LOADING_PENDING_SALES";
	/** String constant for the loading calf crop status load */
	public static final String S_STATUS_LOADING_CALF_CROP = "S_STATUS_LOADING_CALF_CROP";
	/** String constant for the loading herd sires status load */
	public static final String S_STATUS_LOADING_HERD_SIRES = "S_STATUS_LOADING_HERD_SIRES";
	/** String constant for the loading unmanaged animals status load */
	public static final String S_STATUS_LOADING_UNMANAGED_ANIMALS = "S_STATUS_LOADING_UNMANAGED_ANIMALS";
	/** String constant for the check breeding tip */
	public static final String S_CHECK_BREEDING_TIP = "S_CHECK_BREEDING_TIP";
	/** String constant for the breeding planner tip */
	public static final String S_BREEDING_PLANNER_TIP = "S_BREEDING_PLANNER_TIP";
	/** String constant for the herd dams label*/
	public static final String S_HERD_DAMS_LABEL = "S_HERD_DAMS_LABEL";
	/** String constant for the herd sires label*/
	public static final String S_HERD_SIRES_LABEL = "S_HERD_SIRES_LABEL";
	/** String constant for the planning results label*/
	public static final String S_PLANNING_RESULTS_LABEL = "S_PLANNING_RESULTS_LABEL";
	/** String constant for the select dams sires long message*/
	public static final String S_SELECT_DAMS_SIRES_LONG_MSG = "S_SELECT_DAMS_SIRES_LONG_MSG";
	/** String constant for the select sire message*/
	public static final String S_SELECT_SIRE_MSG = "S_SELECT_SIRE_MSG";	
	/** String constant for the select sire long message*/
	public static final String S_SELECT_SIRE_LONG_MSG = "S_SELECT_SIRE_LONG_MSG";	
	/** String constant for the no inbreeding msg*/
	public static final String S_NO_INBREEDING_MSG = "S_NO_INBREEDING_MSG";	
	/** String constant for the click to see pedigree*/
	public static final String S_CLICK_FOR_PEDIGREE_MSG = "S_CLICK_FOR_PEDIGREE_MSG";	
	
	/** String constants for reporting phrases */
	public static final String S_COST_OWNER_LABEL = "S_COST_OWNER_LABEL";
	public static final String S_TOTAL_PROFIT_LABEL = "S_TOTAL_PROFIT_LABEL";
	public static final String S_AVG_PRICE_POUND_LABEL = "S_AVG_PRICE_POUND_LABEL";
	public static final String S_AVG_SALE_PRICEP_LABEL = "S_AVG_SALE_PRICEP_LABEL";
	public static final String S_AVG_SALE_WEIGHT_LABEL = "S_AVG_SALE_WEIGHT_LABEL";
	public static final String S_CALVE_EASE_LABEL = "S_CALVE_EASE_LABEL";
	public static final String S_OFFSPRING_IN_HERD_LABEL = "S_OFFSPRING_IN_HERD_LABEL";
	public static final String S_PERFORMANCE_LABEL = "S_PERFORMANCE_LABEL";
	public static final String S_HERD_DAM_PERFORMANCE_REPORT = "S_HERD_DAM_PERFORMANCE_REPORT";	
	public static final String S_NA_LABEL = "S_NA_LABEL";
	public static final String S_HERD_SIRE_PERFORMANCE_REPORT = "S_HERD_SIRE_PERFORMANCE_REPORT";	

	/** String constants for dialogs **/
  	public static final String S_DELETE_ANIMAL_QUESTION = "S_DELETE_ANIMAL_QUESTION";
  	public static final String S_NEW_ANIMAL_NAME = "S_NEW_ANIMAL_NAME";
  	public static final String S_CALCULATE_BREED_PLAN = "S_CALCULATE_BREED_PLAN";
  	public static final String S_PERFORM_SEARCH = "S_PERFORM_SEARCH";
  	
  	/** String constants for print dialogs **/
  	public static final String S_PRINT_DETAILS_TIP = "S_PRINT_DETAILS_TIP";
  	
  	public static final String S_LOADING_FEMALE_SELECTIONS = "S_LOADING_FEMALE_SELECTIONS";
  	public static final String S_LOADING_MALE_SELECTIONS = "S_LOADING_MALE_SELECTIONS";  	
  	public static final String S_LOADING_HERD_DAM_PERFORMANCE = "S_LOADING_HERD_DAM_PERFORMANCE";
  	public static final String S_LOADING_HERD_SIRE_PERFORMANCE = "S_LOADING_HERD_SIRE_PERFORMANCE";  	
  	
  	/** String constants for sheet titles **/
  	public static final String S_ANIMAL_EVENT_TITLE = "S_ANIMAL_EVENT_TITLE";
  	
  	/** String constants for print sections **/
  	public static final String S_PRINT_DETAILS_TITLE = "S_PRINT_DETAILS_TITLE";
  	public static final String S_PRIMARY_INFORMATION = "S_PRIMARY_INFORMATION";
  	public static final String S_PEDIGREE_INFORMATION = "S_PEDIGREE_INFORMATION";
  	public static final String S_TRACKING_INFORMATION = "S_TRACKING_INFORMATION";
  	public static final String S_GESTATION_INFORMATION = "S_GESTATION_INFORMATION";
  	public static final String S_EVENT_INFORMATION = "S_EVENT_INFORMATION";
  	public static final String S_NOTE_INFORMATION = "S_NOTE_INFORMATION";
  	public static final String S_OFFSPRING_INFORMATION = "S_OFFSPRING_INFORMATION";
  	public static final String S_PUREBRED_INFORMATION = "S_PUREBRED_INFORMATION";
  	
  	/** String constants for searches **/
  	public static final String S_SEARCH_RESULTS_TOTAL_TITLE = "S_SEARCH_RESULTS_TOTAL_TITLE";
  	public static final String S_GENERAL_SEARCH_TITLE = "S_GENERAL_SEARCH_TITLE";
  	public static final String S_GENERAL_SEARCH_LABEL = "S_GENERAL_SEARCH_LABEL";
  	
  	/** String constants for reports **/
  	public static final String S_PRINT_ID_MANIFEST = "S_PRINT_ID_MANIFEST";
  	public static final String S_MANIFEST_REPORT = "S_MANIFEST_REPORT";

  	/** String constants for breeding**/
  	public static final String S_INCOMPATIBLE_SIRES_LABEL = "S_INCOMPATIBLE_SIRES_LABEL";
  	public static final String S_ACTUAL_SIRE_LABEL = "S_ACTUAL_SIRE_LABEL";
  	public static final String S_BREEDING_REPORT_SUMMARY = "S_BREEDING_REPORT_SUMMARY";
  	public static final String S_PRINT_BREEDING_TIP = "S_PRINT_BREEDING_TIP";  	
  	
  	/** Tags for tips **/
  	public static final String S_SALE_COST_LABEL = "S_SALE_COST_LABEL";
  	public static final String S_RAISED_TIP = "S_RAISED_TIP";
  	public static final String S_TWIN_TIP = "S_TWIN_TIP"; 
  	public static final String S_DISPLAY_NAME_TIP = "S_DISPLAY_NAME_TIP";
  	public static final String S_NAME_TIP = "S_NAME_TIP";
  	public static final String S_REGISTRATION_NUMBER_TIP = "S_REGISTRATION_NUMBER_TIP";
  	public static final String S_TRACKING_NUMBER_TIP = "S_TRACKING_NUMBER_TIP"; 
  	public static final String S_COUNTRY_TIP = "S_COUNTRY_TIP"; 
  	public static final String S_MARK_ANIMAL_TIP = "S_MARK_ANIMAL_TIP";
  	public static final String S_MARK_FOR_SALE_EDIT_TIP = "S_MARK_FOR_SALE_EDIT_TIP";
  	public static final String S_PUREBRED_TIP = "S_PUREBRED_TIP"; 
  	public static final String S_OWNER_TIP = "S_OWNER_TIP";
  	public static final String S_BIRTH_DATE_TIP = "S_BIRTH_DATE_TIP"; 
  	public static final String S_STATUS_TIP = "S_STATUS_TIP";
  	public static final String S_CREATE_DESCENDANT = "S_CREATE_DESCENDANT";
  	public static final String S_SELECT_DESCENDANT_TIP = "S_SELECT_DESCENDANT_TIP";
  	public static final String S_CREATE_DESCENDANT_TIP = "S_CREATE_DESCENDANT_TIP";
  	
  	/** String constant for animal filters **/
  	public static final String S_ANIMAL_FILTER_TITLE = "S_ANIMAL_FILTER_TITLE";
  	public static final String S_ACTIVE_ANIMALS = "S_ACTIVE_ANIMALS";
  	public static final String S_INACTIVE_ANIMALS = "S_INACTIVE_ANIMALS";
  	public static final String S_ALL_ANIMALS = "S_ALL_ANIMALS";
  	public static final String S_FILTER_VIEW_LABEL = "S_FILTER_VIEW_LABEL";
  	public static final String S_BORN_LABEL = "S_BORN_LABEL";
  	public static final String S_INCLUDE_ALL_SIRES_LABEL = "S_INCLUDE_ALL_SIRES_LABEL";
  	public static final String S_MARK_FOR_SALE_SHORT_TIP = "S_MARK_FOR_SALE_SHORT_TIP";
  	public static final String S_AI_ANIMAL_SHORT_TIP = "S_AI_ANIMAL_SHORT_TIP";
  	public static final String S_ANIMAL_DEATH_SHORT_TIP = "S_ANIMAL_DEATH_SHORT_TIP";
  	public static final String S_EVENT_SHORT_TIP = "S_EVENT_SHORT_TIP";
  	public static final String S_BUY_NEW_ANIMAL_SHORT_TIP = "S_BUY_NEW_ANIMAL_SHORT_TIP";
  	public static final String S_SELL_ANIMAL_SHORT_TIP = "S_SELL_ANIMAL_SHORT_TIP";
  	public static final String S_TREAT_ANIMAL_SHORT_TIP = "S_TREAT_ANIMAL_SHORT_TIP";
  	public static final String S_SAVE_ANIMAL_SHORT_TIP = "S_SAVE_ANIMAL_SHORT_TIP";
  	public static final String S_DELETE_ANIMAL_SHORT_TIP = "S_DELETE_ANIMAL_SHORT_TIP";
  	public static final String S_HERD_DAMS_SHORT_TIP = "S_HERD_DAMS_SHORT_TIP";
  	public static final String S_CALF_CROP_SHORT_TIP = "S_CALF_CROP_SHORT_TIP";
  	public static final String S_NEW_ANIMAL_SHORT_TIP = "S_NEW_ANIMAL_SHORT_TIP";
  	public static final String S_HERD_SIRES_SHORT_TIP = "S_HERD_SIRES_SHORT_TIP";
  	public static final String S_ANIMAL_SALES_SHORT_TIP = "S_ANIMAL_SALES_SHORT_TIP";
  	public static final String S_UNMANAGED_ANIMALS_SHORT_TIP = "S_UNMANAGED_ANIMALS_SHORT_TIP";
  	public static final String S_ANIMAL_SEARCH_SHORT_TIP = "S_ANIMAL_SEARCH_SHORT_TIP";
  	public static final String S_BREEDING_PLANNER_SHORT_TIP = "S_BREEDING_PLANNER_SHORT_TIP";
  	public static final String S_EDIT_ANIMAL_SHORT_TIP = "S_EDIT_ANIMAL_SHORT_TIP";
  	public static final String S_SHEEP_ANIMAL_LABEL = "S_SHEEP_ANIMAL_LABEL";
  	public static final String S_MOVE_ANIMAL_TIP = "S_MOVE_ANIMAL_TIP";
  	public static final String S_MOVE_ANIMAL_SHORT_TIP = "S_MOVE_ANIMAL_SHORT_TIP";
  	public static final String S_BROWSE_TREE = "S_BROWSE_TREE";
  	public static final String S_CLICK_TO_VIEW_ANIMAL_MSG = "S_CLICK_TO_VIEW_ANIMAL_MSG";
  	public static final String S_BROWSE_TAB_TITLE = "S_BROWSE_TAB_TITLE";
  	public static final String S_PERFORM_SEARCH_TIP = "S_PERFORM_SEARCH_TIP";
  	public static final String S_LOCAL_PREMISE_ID_LABEL = "S_LOCAL_PREMISE_ID_LABEL";
  	public static final String S_FEDERAL_PREMISE_ID_LABEL = "S_FEDERAL_PREMISE_ID_LABEL";
  	public static final String S_ALTERNATE_ID_LABEL = "S_ALTERNATE_ID_LABEL";
  	public static final String S_FEDERAL_TITLE = "S_FEDERAL_TITLE";
  	public static final String S_LOCAL_TITLE = "S_LOCAL_TITLE";
  	public static final String S_COLOR_LABEL = "S_COLOR_LABEL";
  	public static final String S_TRIPLET_LABEL = "S_TRIPLET_LABEL";
  	public static final String S_QUADRUPLET_LABEL = "S_QUADRUPLET_LABEL";
  	public static final String S_TRIPLET_TIP = "S_TRIPLET_TIP";
  	public static final String S_QUADRUPLET_TIP = "S_QUADRUPLET_TIP";
  	public static final String S_COLOR_TIP = "S_COLOR_TIP";
  	public static final String S_TRIPLET_DESCRIPTION = "S_TRIPLET_DESCRIPTION";
  	public static final String S_QUADRUPLET_DESCRIPTION = "S_QUADRUPLET_DESCRIPTION";
  	public static final String S_SCRAPIE_GENOTYPE_LABEL = "S_SCRAPIE_GENOTYPE_LABEL";
  	public static final String S_DUE_DATE_LABEL = "S_DUE_DATE_LABEL";  	
  	public static final String S_LOADING_HERD_DAM_DUE_DATES = "S_LOADING_HERD_DAM_DUE_DATES";  	
  	public static final String S_HERD_DAM_DUE_DATE_REPORT = "S_HERD_DAM_DUE_DATE_REPORT";
  	public static final String S_DUE_DATES_LABEL = "S_DUE_DATES_LABEL";
  	public static final String S_SEARCH_REPORT_TITLE = "S_SEARCH_REPORT_TITLE";  	

  	/** String constants for the body score **/
  	public static final String S_EVENT_TYPE_SCORE = "S_EVENT_TYPE_SCORE";	
  	public static final String S_SCORE_NOTES_TITLE = "S_SCORE_NOTES_TITLE";	
  	public static final String S_SCORE_DATE_LABEL = "S_SCORE_DATE_LABEL";
  	public static final String S_SCORE_LABEL = "S_SCORE_LABEL";
  	public static final String S_ANIMAL_WEIGHT_LABEL = "S_ANIMAL_WEIGHT_LABEL";  	
  	public static final String S_SCORE_COST_LABEL = "S_SCORE_COST_LABEL";  	
  	public static final String S_SCORE_ANIMAL_TIP = "S_SCORE_ANIMAL_TIP";
  	public static final String S_SCORE_ANIMAL_SHORT_TIP = "S_SCORE_ANIMAL_SHORT_TIP";
  	public static final String S_SCORE_ANIMAL_TITLE = "S_SCORE_ANIMAL_TITLE";
  	public static final String S_SCORE_ANIMAL_DESCRIPTION = "S_SCORE_ANIMAL_DESCRIPTION";
  	
  	/** String constants for pastures **/
  	public static final String S_CURRENT_LOCATION_LABEL = "S_CURRENT_LOCATION_LABEL";
  	public static final String S_STATUS_LOAD_HERD_DAMS_PASTURE = "S_STATUS_LOAD_HERD_DAMS_PASTURE";
  	public static final String S_PASTURE_INFO_LABEL = "S_PASTURE_INFO_LABEL";
  	public static final String S_HERD_DAM_PASTURE_REPORT = "S_HERD_DAM_PASTURE_REPORT";
  	
  	/**
  	 * String constants for herd steers 
  	 **/
  	public static final String S_STATUS_LOADING_HERD_STEERS = "S_STATUS_LOADING_HERD_STEERS";
  	public static final String S_HERD_STEERS_SHORT_TIP = "S_HERD_STEERS_SHORT_TIP";
  	
  	/**
  	 * String constants for weight related items 
  	 **/
  	public static final String S_EVENT_TYPE_WEIGH = "S_EVENT_TYPE_WEIGH";
  	public static final String S_STATUS_LOADING_STOCKERS = "S_STATUS_LOADING_STOCKERS";
  	public static final String S_LAST_WEIGHT_LABEL = "S_LAST_WEIGHT_LABEL";
  	public static final String S_STOCK_SALE_WEIGHT_LABEL = "S_STOCK_SALE_WEIGHT_LABEL";
  	public static final String S_TOTAL_GAIN_LABEL = "S_TOTAL_GAIN_LABEL";
  	public static final String S_STOCK_SALE_PRICE_LABEL = "S_STOCK_SALE_PRICE_LABEL";
  	public static final String S_TOTAL_INPUTS_LABEL = "S_TOTAL_INPUTS_LABEL";
  	public static final String S_COST_PER_POUND_LABEL = "S_COST_PER_POUND_LABEL";  	
  	public static final String S_COST_PER_GAIN_LABEL = "S_COST_PER_GAIN_LABEL";
  	public static final String S_REFRESH_TIP = "S_REFRESH_TIP";  	
  	
  	/**
  	 * String constants for stockers 
  	 **/
  	public static final String S_STOCKERS_SHORT_TIP = "S_STOCKERS_SHORT_TIP";
  	public static final String S_MARK_AS_STOCKER_LABEL = "S_MARK_AS_STOCKER_LABEL";
  	public static final String S_BY_LOCATION_TAB_TITLE = "S_BY_LOCATION_TAB_TITLE";
  	public static final String S_INCLUDE_STOCKERS_LABEL = "S_INCLUDE_STOCKERS_LABEL";
  	public static final String S_STOCKERS_BY_LOCATION = "S_STOCKERS_BY_LOCATION";
  	public static final String S_STOKCERS_TITLE = "S_STOKCERS_TITLE";
  	public static final String S_MARK_ANIMAL_FOR_SALE_LABEL = "S_MARK_ANIMAL_FOR_SALE_LABEL";
  	public static final String S_MARK_ANIMAL_AS_STOCKER_LABEL = "S_MARK_ANIMAL_AS_STOCKER_LABEL";
  	public static final String S_MARK_ANIMALS_TITLE = "S_MARK_ANIMALS_TITLE";
  
  	/**
  	 * String constants for weigh animal in sheep ui
  	 **/
  	public static final String S_WEIGH_ANIMAL_TITLE = "S_WEIGH_ANIMAL_TITLE";
  	public static final String S_WEIGH_NOTES_TITLE = "S_WEIGH_NOTES_TITLE";
  	public static final String S_WEIGH_DATE_LABEL = "S_WEIGH_DATE_LABEL";
  	public static final String S_WEIGH_COST_LABEL = "S_WEIGH_COST_LABEL";
  	public static final String S_WEIGH_ANIMAL_SHORT_TIP = "S_WEIGH_ANIMAL_SHORT_TIP";
  	public static final String S_WEIGH_ANIMAL_TIP = "S_WEIGH_ANIMAL_TIP";
  	public static final String S_APPLY_TO_ALL_LABEL = "S_APPLY_TO_ALL_LABEL";
  	public static final String S_WEIGHT_LABEL = "S_WEIGHT_LABEL";
  	
  	/**
  	 * String constants for embryo transplants 
  	 **/
  	public static final String S_EVENT_TYPE_EMBRYO_TRANSPLANT = "S_EVENT_TYPE_EMBRYO_TRANSPLANT";
  	public static final String S_EMBRYO_TRANSPLANT_TIP = "S_EMBRYO_TRANSPLANT_TIP";
  	public static final String S_EBRYO_TRANSPLANT_SHORT_TIP = "S_EBRYO_TRANSPLANT_SHORT_TIP";
  	public static final String S_EMBRYO_TRANSPLANT_TITLE = "S_EMBRYO_TRANSPLANT_TITLE";
  	public static final String S_TRANSPLANT_NOTES_TITLE = "S_TRANSPLANT_NOTES_TITLE";
  	public static final String S_TRANSPLANT_ENTRY_SUBTEXT = "S_TRANSPLANT_ENTRY_SUBTEXT";
  	public static final String S_TRANSPLANT_ENTRY_LABEL = "S_TRANSPLANT_ENTRY_LABEL";
  	public static final String S_TRANSPLANT_DESCRIPTION = "S_TRANSPLANT_DESCRIPTION";
  	
  	/**
  	 * String constants for draft animal 
  	 **/
  	public static final String S_EVENT_TYPE_DRAFTED = "S_EVENT_TYPE_DRAFTED";
  	
  	/** String constant for surrogate dam */
  	public static final String S_SURROGATE_DAM_LABEL = "S_SURROGATE_DAM_LABEL";  	
  	
  	/** String constant for the first adjusted weight label */
  	public static final String S_FIRST_ADJ_WEIGHT_LABEL = "S_FIRST_ADJ_WEIGHT_LABEL";
  	/** String constant for the first adg label */
  	public static final String S_FIRST_ADG_LABEL = "S_FIRST_ADG_LABEL";
  	/** String constant for the second adjusted weight label  */
  	public static final String S_SECOND_ADJ_WEIGHT_LABEL = "S_SECOND_ADJ_WEIGHT_LABEL";
  	/** String constant for the second adg label */
  	public static final String S_SECOND_ADG_LABEL = "S_SECOND_ADG_LABEL";
  	/** String constant for the weight date label */
  	public static final String S_WEIGHT_DATE_LABEL = "S_WEIGHT_DATE_LABEL";

  	/** String constant for the start due date label */
  	public static final String S_START_DUE_DATE_LABEL = "S_START_DUE_DATE_LABEL";
  	/** String constant for the end due date label */
  	public static final String S_END_DUE_DATE_LABEL = "S_END_DUE_DATE_LABEL";
  	/** String constant for the sire exposure label */
  	public static final String S_SIRE_EXPOSURE_LABEL = "S_SIRE_EXPOSURE_LABEL";
  	/** String constant for the dams age label*/
  	public static final String S_DAMS_AGE_LABEL = "S_DAMS_AGE_LABEL";
  	/** String constant for the breeder label */
  	public static final String S_BREEDER_LABEL = "S_BREEDER_LABEL";  	
  	
  	/**
  	 * String constants for herd damds, herd sires, and calf crop customizations 
  	 **/
  	public static final String S_CUSTOMIZE_HERD_DAMS_LABEL = "S_CUSTOMIZE_HERD_DAMS_LABEL";
  	public static final String S_CUSTOMIZE_HERD_SIRES_LABEL = "S_CUSTOMIZE_HERD_SIRES_LABEL";
  	public static final String S_CUSTOMIZE_CALF_CROP_LABEL = "S_CUSTOMIZE_CALF_CROP_LABEL";
  	
  	/**
  	 * String constants for show events 
  	 **/
  	public static final String S_EVENT_TYPE_SHOW = "S_EVENT_TYPE_SHOW";
  	public static final String S_SHOW_NOTES_TITLE = "S_SHOW_NOTES_TITLE";
  	public static final String S_SHOW_ANIMAL_TITLE = "S_SHOW_ANIMAL_TITLE";
  	public static final String S_SHOW_DATE_LABEL = "S_SHOW_DATE_LABEL";
  	public static final String S_SHOW_CLASS_LABEL = "S_SHOW_CLASS_LABEL"; 
  	public static final String S_SHOW_TYPE_LABEL = "S_SHOW_TYPE_LABEL";
  	public static final String S_FINISHED_LABEL = "S_FINISHED_LABEL";
  	public static final String S_OUT_OF_LABEL = "S_OUT_OF_LABEL";
  	public static final String S_PRIZE_MONEY_LABEL = "S_PRIZE_MONEY_LABEL";
  	public static final String S_ENTRY_FEE_LABEL = "S_ENTRY_FEE_LABEL";
  	public static final String S_SHOW_ANIMAL_TIP = "S_SHOW_ANIMAL_TIP";
  	public static final String S_EDIT_PEDIGREE_LABEL = "S_EDIT_PEDIGREE_LABEL";
  	public static final String S_SHOW_IMAGES_LABEL = "S_SHOW_IMAGES_LABEL";
  	public static final String S_DETECT_INBREEDING_LABEL = "S_DETECT_INBREEDING_LABEL";
  	  	  	
  	/**
  	 * String constants for RFID page  	 
  	 **/
  	public static final String S_RFID_SEARCH_TIP = "S_RFID_SEARCH_TIP";
  	public static final String S_RECORDS_NOT_FOUND = "S_RECORDS_NOT_FOUND";
  	public static final String S_RFID_SEARCH_RESULTS = "S_RFID_SEARCH_RESULTS";
  	public static final String S_EIDS_LABEL = "S_EIDS_LABEL";
  	public static final String S_MANAGED_LABEL = "S_MANAGED_LABEL";  	
  	
  	/** String constant for adult animal label */
  	public static final String S_ADULT_ANIMAL_LABEL = "S_ADULT_ANIMAL_LABEL";
  	
  	/** String constant for include lambs label */
  	public static final String S_INCLUDE_LAMBS_LABEL = "S_INCLUDE_LAMBS_LABEL";
  	
  	/** String constant for the pass label */
  	public static final String S_PASS = "S_PASS";
  	/** String constant for the fail label */
  	public static final String S_FAIL = "S_FAIL";
  	
  	/** String constant for the event type for pregnancy check */
  	public static final String S_EVENT_TYPE_PRAG_CHECK  = "S_EVENT_TYPE_PRAG_CHECK";
  	/** String constant for the pregnancy check animal title */
  	public static final String S_PRAG_CHECK_ANIMAL_TITLE  = "S_PRAG_CHECK_ANIMAL_TITLE";
  	/** String constant for the test date label */
  	public static final String S_TEST_DATE_LABEL  = "S_TEST_DATE_LABEL";
  	/** String constant for the estimated due date label */
  	public static final String S_ESTIMATED_DUE_DATE_LABEL  = "S_ESTIMATED_DUE_DATE_LABEL";
  	/** String constant for the test passed label */
  	public static final String S_TEST_PASSED_LABEL  = "S_TEST_PASSED_LABEL";
  	/** String constant for the test cost label */
  	public static final String S_TEST_COST_LABEL  = "S_TEST_COST_LABEL";  	  	
  	/** String constant for the pregnancy check animal tip*/
  	public static final String S_PRAG_CHECK_ANIMAL_TIP  = "S_PRAG_CHECK_ANIMAL_TIP";
  	/** String constant for the pregnancy check animal short tip*/
  	public static final String S_PRAG_CHECK_ANIMAL_SHORT_TIP  = "S_PRAG_CHECK_ANIMAL_SHORT_TIP";
  	
  	/** String constant for the event type for shearing */
  	public static final String S_EVENT_TYPE_SHEAR = "S_EVENT_TYPE_SHEAR";  	
  	/** String constant for the shear animal title */  	
  	public static final String S_SHEAR_ANIMAL_TITLE = "S_SHEAR_ANIMAL_TITLE";  	
  	/** String constant for the shear notes title */
  	public static final String S_SHEAR_NOTES_TITLE = "S_SHEAR_NOTES_TITLE";  	
  	/** String constant for the shear date label */
  	public static final String S_SHEAR_DATE_LABEL = "S_SHEAR_DATE_LABEL";
  	/** String constant for the fleece weight label */
  	public static final String S_FLEECE_WEIGHT_LABEL = "S_FLEECE_WEIGHT_LABEL";
  	/** String constant for the fiber diameter label */
  	public static final String S_FIBER_DIAMETER_LABEL = "S_FIBER_DIAMETER_LABEL";  	  	
  	/** String constant for the standard deviation label */
  	public static final String S_STANDARD_DEVIATION_LABEL = "S_STANDARD_DEVIATION_LABEL";  	
  	/** String constant for the coefficient of variation label */
  	public static final String S_COEFFICIENT_OF_VARIATION_LABEL = "S_COEFFICIENT_OF_VARIATION_LABEL";  	
  	/** String constant for the percentage above 30 microns label */
  	public static final String S_PERCENTAGE_ABOVE_30_MICRONS_LABEL = "S_PERCENTAGE_ABOVE_30_MICRONS_LABEL";
  	/** String constant for the fiber length label */
  	public static final String S_FIBER_LENGTH_LABEL = "S_FIBER_LENGTH_LABEL";
  	/** String constant for the fleece color label */
  	public static final String S_FLEECE_COLOR_LABEL = "S_FLEECE_COLOR_LABEL";
  	/** String constant for the dust penetration label */
  	public static final String S_DUST_PENETRATION_LABEL = "S_DUST_PENETRATION_LABEL";
  	/** String constant for the crimp style explanation label */
  	public static final String S_CRIMP_STYLE_EXPLANATION_LABEL = "S_CRIMP_STYLE_EXPLANATION_LABEL";  	  	
  	/** String constant for the shear cost label */
  	public static final String S_SHEAR_COST_LABEL = "S_SHEAR_COST_LABEL";
  	/** String constant for the shear animal tip */
  	public static final String S_SHEAR_ANIMAL_TIP = "S_SHEAR_ANIMAL_TIP";  	  	
  	/** String constant for the shear animal short tip */
  	public static final String S_SHEAR_ANIMAL_SHORT_TIP = "S_SHEAR_ANIMAL_SHORT_TIP";
  	/** String constant for the show animal short tip */
  	public static final String S_SHOW_ANIMAL_SHORT_TIP = "S_SHOW_ANIMAL_SHORT_TIP";
  	
  	/** String constant for the litter size */
  	public static final String S_LITTER_SIZE = "S_LITTER_SIZE";
  	
  	/** String constants for creating ancestry */
  	public static final String S_CREATE_SIRE = "S_CREATE_SIRE";
  	public static final String S_CREATE_DAM = "S_CREATE_DAM";
  	public static final String S_CREATE_SURROGATE_DAM = "S_CREATE_SURROGATE_DAM";  	

  	/** String constants for short tips */
  	public static final String S_CALVE_SHORT_TIP = "S_CALVE_SHORT_TIP";
  	public static final String S_BUY_ANIMAL_SHORT_TIP = "S_BUY_ANIMAL_SHORT_TIP";

  	public static final String S_FEED_ANIMAL = "S_FEED_ANIMAL";
  	
  	/** String constant for the pedigree label format customization */
  	public static final String S_CUSTOMIZE_PEDIGREE_LABEL_FORMAT = "S_CUSTOMIZE_PEDIGREE_LABEL_FORMAT";
  	
    /** String constant for birth date title */
    public static final String S_BIRTH_DATE_TITLE = "S_BIRTH_DATE_TITLE";
    /** String constant for the purchase date label */
    public static final String S_PURCHASE_DATE_LABEL = "S_PURCHASE_DATE_LABEL";
    /** String constant for the purchase price label */
    public static final String S_PURCHASE_PRICE_LABEL = "S_PURCHASE_PRICE_LABEL";

    /** String constant for the customize animal search label */
    public static final String S_CUSTOMIZE_ANIMAL_SEARCH_LABEL = "S_CUSTOMIZE_ANIMAL_SEARCH_LABEL";
    /** String constant for the search results */
    public static final String S_SEARCH_RESULTS = "S_SEARCH_RESULTS";
    
  	/** String constants for purchase */
  	public static final String S_PURCHASE_SUMMARY_TITLE = "S_PURCHASE_SUMMARY_TITLE";
    /** String constant for status loading purchase summary */
    public static final String S_STATUS_LOADING_PURCHASE_SUMMARY = "S_STATUS_LOADING_PURCHASE_SUMMARY";    
    public static final String S_PURCHASE_SUMMARY_REPORT = "S_PURCHASE_SUMMARY_REPORT";
    
  	/** String constants for multi animals */
    public static final String S_MULTI_ANIMAL_ENTRY_TITLE = "S_MULTI_ANIMAL_ENTRY_TITLE";
    public static final String S_CREATE_MULTIPLE_ANIMALS_LABEL = "S_CREATE_MULTIPLE_ANIMALS_LABEL";
    public static final String S_PREFIX_LABEL = "S_PREFIX_LABEL";
    public static final String S_START_VALUE_LABEL = "S_START_VALUE_LABEL";    
    public static final String S_END_VALUE_LABEL = "S_END_VALUE_LABEL";
    public static final String S_SUFFIX_LABEL = "S_SUFFIX_LABEL";    
    public static final String S_PURCHASED_LABEL = "S_PURCHASED_LABEL";
    
  	/** String constants for breeding checks */
  	public static final String S_BREEDING_QUICK_CHECK_TIP = "S_BREEDING_QUICK_CHECK_TIP";
	public static final String S_LOCATION_SEARCH = "S_LOCATION_SEARCH";

  	/** String constants for assessed values */
  	public static final String S_ASSESSED_VALUE_LABEL = "S_ASSESSED_VALUE_LABEL";
  	
  	/** String constants for general reporting */
  	public static final String S_MISCELLANEOUS_LABEL = "S_MISCELLANEOUS_LABEL";

  	/** String constants for group events */  	  	
  	public static final String S_GROUP_LABEL = "S_GROUP_LABEL";
  	public static final String S_ASSIGN_TO_GROUP_LABEL = "S_ASSIGN_TO_GROUP_LABEL";
  	public static final String S_SINGLE_LABEL = "S_SINGLE_LABEL";
  	public static final String S_BIRTH_TYPE_LABEL = "S_BIRTH_TYPE_LABEL";
  	
  	/** String constants for dairy events */  	  	
  	public static final String S_MILK_ANIMAL_LABEL = "S_MILK_ANIMAL_LABEL";
  	public static final String S_MILK_ANIMAL_SHORT_TIP = "S_MILK_ANIMAL_SHORT_TIP";
  	public static final String S_MILK_ANIMAL_TITLE = "S_MILK_ANIMAL_TITLE";
  	public static final String S_START_TIME_LABEL = "S_START_TIME_LABEL";
  	public static final String S_END_TIME_LABEL = "S_END_TIME_LABEL";
  	public static final String S_TOTAL_WEIGHT_LABEL = "S_TOTAL_WEIGHT_LABEL";
  	public static final String S_SAMPLE_WEIGHT_LABEL = "S_SAMPLE_WEIGHT_LABEL";
  	public static final String S_MILKING_COST_LABEL = "S_MILKING_COST_LABEL";
  	public static final String S_FEED_TYPE_LABEL = "S_FEED_TYPE_LABEL";
  	public static final String S_FEED_UNITS_LABEL = "S_FEED_UNITS_LABEL";
  	public static final String S_FEED_AMOUNT_LABEL = "S_FEED_AMOUNT_LABEL";
  	public static final String S_ALL_ANIMALS_LABEL = "S_ALL_ANIMALS_LABEL";
  	public static final String S_PER_ANIMAL_LABEL = "S_PER_ANIMAL_LABEL";  	
  	public static final String S_FEED_COST_LABEL = "S_FEED_COST_LABEL";  	
  	public static final String S_COST_PER_UNIT_LABEL = "S_COST_PER_UNIT_LABEL";
  	public static final String S_MILK_TEST_SHORT_TIP = "S_MILK_TEST_SHORT_TIP";
  	
  	public static final String S_MILK_TEST_TITLE = "S_MILK_TEST_TITLE";
  	public static final String S_PROTIEN_WEIGHT_LABEL = "S_PROTIEN_WEIGHT_LABEL";
  	public static final String S_BUTTER_FAT_WEIGHT_LABEL = "S_BUTTER_FAT_WEIGHT_LABEL";
  	public static final String S_SCC_LABEL = "S_SCC_LABEL";
  	public static final String S_MLM_LABEL = "S_MLM_LABEL";
  	public static final String S_LNSC_LABEL = "S_LNSC_LABEL";
  	public static final String S_MILK_TEST_COST_LABEL = "S_MILK_TEST_COST_LABEL";  	
  	
  	public static final String S_DATE_SAMPLE_TAKEN = "S_DATE_SAMPLE_TAKEN";
  	public static final String S_DAIRY_PRODUCTION_LABEL = "S_DAIRY_PRODUCTION_LABEL";  	
  	
  	public static final String S_LACTATION_SUMMARY_LABEL = "S_LACTATION_SUMMARY_LABEL";  	
  	public static final String S_LACTATION_NUMBER_LABEL = "S_LACTATION_NUMBER_LABEL";
  	public static final String S_DAYS_DRY_LABEL = "S_DAYS_DRY_LABEL";
  	public static final String S_DAYS_IN_MILK_LABEL = "S_DAYS_IN_MILK_LABEL";
  	public static final String S_TOTAL_MILK_LABEL = "S_TOTAL_MILK_LABEL";
  	public static final String S_BUTTER_FAT_LABEL = "S_BUTTER_FAT_LABEL";
  	public static final String S_PROTIEN_LABEL = "S_PROTIEN_LABEL";
  	public static final String S_DCR_LABEL = "S_DCR_LABEL";
  	public static final String S_MILK_WEIGHT_LABEL = "S_MILK_WEIGHT_LABEL";
  	public static final String S_FEED_USED_LABEL = "S_FEED_USED_LABEL";
  	public static final String S_MILK_COLLECTION_LABEL = "S_MILK_COLLECTION_LABEL";
  	public static final String S_DELETE_MILK_RECORD_TIP = "S_DELETE_MILK_RECORD_TIP";
  	public static final String S_NOTE_LABEL = "S_NOTE_LABEL";
  	public static final String S_PROT_PERCENT_LABEL = "S_PROT_PERCENT_LABEL";
  	public static final String S_BF_PERCENT_LABEL = "S_BF_PERCENT_LABEL";  	
  	public static final String S_TEST_SUMMARY_LABEL = "S_TEST_SUMMARY_LABEL";  	
  	public static final String S_DELETE_TEST_RECORD_TIP = "S_DELETE_TEST_RECORD_TIP";
  	public static final String S_FREQ_LABEL = "S_FREQ_LABEL";
  	public static final String S_SCC_ABR_LABEL = "S_SCC_ABR_LABEL";
  	public static final String S_MLM_ABR_LABEL  = "S_MLM_ABR_LABEL";
  	public static final String S_LNSC_ABR_LABEL = "S_LNSC_ABR_LABEL";  	
  	
  	public static final String S_LINEAR_APPRAISAL_LABEL = "S_LINEAR_APPRAISAL_LABEL";
	public static final String S_LA_SCORE_LABEL = "S_LA_SCORE_LABEL";  	  	
	public static final String S_GENERAL_APPEARANCE_LABEL = "S_GENERAL_APPEARANCE_LABEL";  	
	public static final String S_BODY_CAPACITY_LABEL = "S_BODY_CAPACITY_LABEL";
	public static final String S_MAMMARY_LABEL = "S_MAMMARY_LABEL";  	
	public static final String S_DAIRY_CHARACTER_LABEL = "S_DAIRY_CHARACTER_LABEL";
	public static final String S_APPRAISAL_DATE_LABEL = "S_APPRAISAL_DATE_LABEL";	
  	
	public static final String S_PRODUCTION_SUMMARY_LABEL = "S_PRODUCTION_SUMMARY_LABEL";	
	public static final String S_DIM_LABEL = "S_DIM_LABEL";	
	public static final String S_FAT_LABEL = "S_FAT_LABEL";	
	public static final String S_PROTIEN_ABR_LABEL = "S_PROTIEN_ABR_LABEL";	
	public static final String S_DCR_ABR_LABEL = "S_DCR_ABR_LABEL";
	
	public static final String S_DAYS_OLD = "S_DAYS_OLD";
	public static final String S_MONTHS_OLD = "S_MONTHS_OLD";
  	
    public static final String S_WITHDRAWAL_PERIOD_LABEL = "S_WITHDRAWAL_PERIOD_LABEL";
    public static final String S_WITHDRAWAL_DATE = "S_WITHDRAWAL_DATE";
    public static final String S_LAST_BIRTHING_DATE = "S_LAST_BIRTHING_DATE";
    
  	/** String constants for parasite tests */
  	public static final String S_EVENT_TYPE_PARASITE  = "S_EVENT_TYPE_PARASITE";
  	public static final String S_FAMACHA_SCORE_LABEL  = "S_FAMACHA_SCORE_LABEL";
  	public static final String S_FECAL_EGG_COUNT_LABEL  = "S_FECAL_EGG_COUNT_LABEL";

  	public static final String S_EVENT_TYPE_REMINDER  = "S_EVENT_TYPE_REMINDER";
  	public static final String S_SUBJECT_LABEL  = "S_SUBJECT_LABEL";
  	public static final String S_PARASITE_ENTRY_SUBTEXT  = "S_PARASITE_ENTRY_SUBTEXT";
  	public static final String S_PARASITE_ENTRY_LABEL  = "S_PARASITE_ENTRY_LABEL";  	  	  	
  	public static final String S_REMINDER_ENTRY_SUBTEXT  = "S_REMINDER_ENTRY_SUBTEXT";
  	public static final String S_REMINDER_ENTRY_LABEL  = "S_REMINDER_ENTRY_LABEL";
  	public static final String S_SUBJECT_TITLE  = "S_SUBJECT_TITLE";
  	public static final String S_REMINDER_DATE_LABEL  = "S_REMINDER_DATE_LABEL";
  	public static final String S_REMINDER_TITLE  = "S_REMINDER_TITLE";
  	public static final String S_PARASTITE_TESTS_TITLE  = "S_PARASTITE_TESTS_TITLE";
  	public static final String S_PARASITE_TESTS_SHORT_TIP  = "S_PARASITE_TESTS_SHORT_TIP";
  	public static final String S_REMINDER_SHORT_TIP  = "S_REMINDER_SHORT_TIP";  	
  	
  	public static final String S_CHECK_REMINDERS_ACTION  = "S_CHECK_REMINDERS_ACTION";
  	public static final String S_CHECK_REMINDERS_TITLE  = "S_CHECK_REMINDERS_TITLE";
  	public static final String S_CHECK_ALL_LABEL  = "S_CHECK_ALL_LABEL";
  	public static final String S_DISMISS_CHECKED_LABEL  = "S_DISMISS_CHECKED_LABEL";
  	public static final String S_CLEAR_REMINDERS_LABEL  = "S_CLEAR_REMINDERS_LABEL";
  	public static final String S_DONE_LABEL  = "S_DONE_LABEL";
  	
  	
  	/** String constants for expense reporting */
  	public static final String S_TOTAL_EXPENSES_LABEL = "S_TOTAL_EXPENSES_LABEL";
  	public static final String S_YEARLY_EXPENSES_LABEL = "S_YEARLY_EXPENSES_LABEL";
	
	/** Error strings for editors */
	public static final String E_NAME_REQUIRED = "E_NAME_REQUIRED";
	public static final String E_BIRTH_DATE_REQUIRED = "E_BIRTH_DATE_REQUIRED";
	public static final String E_BREED_REQUIRED = "E_BREED_REQUIRED";
	public static final String E_GENDER_REQUIRED = "E_GENDER_REQUIRED";
	public static final String E_STATUS_REQUIRED = "E_STATUS_REQUIRED";
	public static final String E_INVALID_BIRTH_DATE = "E_INVALID_BIRTH_DATE";
	public static final String E_HORNS_REQUIRED = "E_HORNS_REQUIRED";
	public static final String E_INVALID_SIRE = "E_INVALID_SIRE";
	public static final String E_INVALID_DAM = "E_INVALID_DAM";
	public static final String E_REFERENCE_COUNT_NOT_ZERO = "E_REFERENCE_COUNT_NOT_ZERO";
	
	/** Error strings for sale editors */
	public static final String E_SALE_DATE_REQUIRED = "E_SALE_DATE_REQUIRED";
	public static final String E_SALE_DATE_INVALID = "E_SALE_DATE_INVALID";
	public static final String E_BUYER_REQUIRED = "E_BUYER_REQUIRED";	
	
	/** Error strings for tracking editor */
	public static final String E_TRACKING_ID_REQUIRED = "E_TRACKING_ID_REQUIRED";
	public static final String E_TRACKING_COUNTRY_REQUIRED = "E_TRACKING_COUNTRY_REQUIRED";
	public static final String E_TRACKING_START_DATE_REQUIRED = "E_TRACKING_START_DATE_REQUIRED";
	public static final String E_TRACKING_START_DATE_INVALID = "E_TRACKING_START_DATE_INVALID";
	public static final String E_TRACKING_END_DATE_INVALID = "E_TRACKING_END_DATE_INVALID";
	public static final String E_TRACKING_END_DATE_TOO_EARLY = "E_TRACKING_END_DATE_TOO_EARLY";
	
	/** Error strings for event editor */
	public static final String E_EVENT_DATE_REQUIRED = "E_EVENT_DATE_REQUIRED";
	public static final String E_EVENT_DATE_INVALID = "E_EVENT_DATE_INVALID";
	public static final String E_EVENT_TYPE_REQUIRED = "E_EVENT_TYPE_REQUIRED";
	public static final String E_EVENT_DATE_PRIOR_TO_BIRTH = "E_EVENT_DATE_PRIOR_TO_BIRTH";
	
	/** Error strings for death editor */
	public static final String E_DEATH_DATE_REQUIRED = "E_DEATH_DATE_REQUIRED";
	public static final String E_DEATH_DATE_INVALID = "E_DEATH_DATE_INVALID";
	public static final String E_EVENT_DATE_AFTER_DEATH = "E_EVENT_DATE_AFTER_DEATH";
	
	/** Error strings for identification editor */
	public static final String E_DISPLAY_NAME_REQUIRED = "E_DISPLAY_NAME_REQUIRED";
	
	/** Error strings for buy editors */
	public static final String E_SELLER_REQUIRED = "E_SELLER_REQUIRED";	
	public static final String E_COUNTRY_REQUIRED = "E_COUNTRY_REQUIRED";
	
	/** Error strings for owner editor */
	public static final String E_OWNER_REQUIRED = "E_OWNER_REQUIRED";
	
	/** Error strings for treat animal editor */
	public static final String E_TREATMENT_DATE_REQUIRED = "E_TREATMENT_DATE_REQUIRED";
	public static final String E_TREATMENT_DATE_INVALID = "E_TREATMENT_DATE_INVALID";
	
	public static final String E_CHILD_OLDER_THAN_PARENT = "E_CHILD_OLDER_THAN_PARENT";
	
	/** Error strings for ai editor */
	public static final String E_AI_DATE_REQUIRED = "E_AI_DATE_REQUIRED";
	public static final String E_AI_DATE_INVALID = "E_AI_DATE_INVALID";
	
	/** Error strings for breeding record */
	public static final String E_SIRE_REQUIRED = "E_SIRE_REQUIRED";
	
	/** Error strings for cost owners */
	public static final String E_COST_OWNER_REQUIRED = "E_COST_OWNER_REQUIRED";
	
	/** Error strings for date errors */
	public static final String E_ACTION_DATE_TOO_EARLY = "E_ACTION_DATE_TOO_EARLY";
	public static final String E_WEANING_DATE_INVALID   	 = "E_WEANING_DATE_INVALID";
	public static final String E_YEARLING_DATE_INVALID   	 = "E_YEARLING_DATE_INVALID";
	public static final String E_WEANING_DATE_TOO_EARLY		 = "E_WEANING_DATE_TOO_EARLY";
	public static final String E_YEARLING_DATE_TOO_EARLY  = "E_YEARLING_DATE_TOO_EARLY";
	
	/** Error strings for plans */
	public static final String E_BREEDING_DATE_REQUIRED   	 		= "E_BREEDING_DATE_REQUIRED";
	public static final String E_BREEDING_DATE_INVALID   	 	 	= "E_BREEDING_DATE_INVALID";
	public static final String E_BREEDING_SIRE_REQUIRED		 		= "E_BREEDING_SIRE_REQUIRED";	
	
	public static final String E_NO_ANIMAL_SELECTED		 	 		= "E_NO_ANIMAL_SELECTED";	
	public static final String E_NAME_ALREADY_EXISTS		 		= "E_NAME_ALREADY_EXISTS";

	/** Error strings for cycles */
	public static final String E_SELF_PARENT_ERROR					 = "E_SELF_PARENT_ERROR";	
	
	/** Error strings for body scores */
	public static final String E_SCORE_DATE_REQUIRED					 = "E_SCORE_DATE_REQUIRED";	
	public static final String E_SCORE_DATE_INVALID					 	 = "E_SCORE_DATE_INVALID";	
	public static final String E_BODY_SCORE_REQUIRED					 = "E_BODY_SCORE_REQUIRED";	
	public static final String E_WEIGHT_REQUIRED					   	 = "E_WEIGHT_REQUIRED";	
	
	/** Error strings for weight errors */
	public static final String E_WEIGH_DATE_REQUIRED					 = "E_WEIGH_DATE_REQUIRED";
	public static final String E_WEIGH_DATE_INVALID						 = "E_WEIGH_DATE_INVALID";
	public static final String E_SINGLE_WEIGHT_REQUIRED					 = "E_SINGLE_WEIGHT_REQUIRED";	
	
	/** Error strings for embryo transplants */
	public static final String E_DAM_REQUIRED					 		 = "E_DAM_REQUIRED";	
	
	/** Error strings for show errors */
	public static final String E_SHOW_DATE_REQUIRED					 = "E_SHOW_DATE_REQUIRED";
	public static final String E_SHOW_DATE_INVALID					   = "E_SHOW_DATE_INVALID";
	public static final String E_PLACE_REQUIRED					   	 = "E_PLACE_REQUIRED";	
	public static final String E_SHOW_TYPE_REQUIRED					   = "E_SHOW_TYPE_REQUIRED";
	
	/** Error string for rfid readings */	
	public static final String E_RFID_WAND_ERROR					   = "E_RFID_WAND_ERROR";
		
	/** Error string for pregnanc check errors */
	public static final String E_TEST_DATE_REQUIRED					   = "E_TEST_DATE_REQUIRED";
	public static final String E_TEST_DATE_INVALID					   = "E_TEST_DATE_INVALID";
	
	/** Error strings for shearing errors */
	public static final String E_SHEAR_DATE_REQUIRED					 = "E_SHEAR_DATE_REQUIRED";
	public static final String E_SHEAR_DATE_INVALID					 	 = "E_SHEAR_DATE_INVALID";
	public static final String E_FLEECE_WEIGHT_REQUIRED					 = "E_FLEECE_WEIGHT_REQUIRED";
	
	/** Error strings for import */
	public static final String E_WEIGHT_SHORT_REQUIRED					 = "E_WEIGHT_SHORT_REQUIRED";
	public static final String E_BIRTH_DATE_INVALID					 	 = "E_BIRTH_DATE_INVALID";
	public static final String E_BIRTH_DATE_SHORT_REQUIRED				 = "E_BIRTH_DATE_SHORT_REQUIRED";

	/** Error strings for multi animal entery dialog */
	public static final String E_END_VALUE_GREATER_THAN_START			 = "E_END_VALUE_GREATER_THAN_START";
	public static final String E_DUPLICATE_ANIMALS			 			 = "E_DUPLICATE_ANIMALS";	
	
	/** Error strings for milking animal */
	public static final String E_MILKING_DATE_REQUIRED					 = "E_MILKING_DATE_REQUIRED";
	public static final String E_MILKING_DATE_INVALID					 = "E_MILKING_DATE_INVALID";
	public static final String E_MILKING_START_TIME_REQUIRED		     = "E_MILKING_START_TIME_REQUIRED";
	public static final String E_MILKING_START_TIME_AFTER_END_TIME		 = "E_MILKING_START_TIME_AFTER_END_TIME";	
	public static final String E_FEED_AMOUNT_REQUIRED                    = "E_FEED_AMOUNT_REQUIRED";
	public static final String E_FEED_UNITS_REQUIRED                     = "E_FEED_UNITS_REQUIRED";
	
	/** Error strings for milk test */
	public static final String E_MILK_TEST_DATE_REQUIRED				 = "E_MILK_TEST_DATE_REQUIRED";
	public static final String E_MILK_TEST_DATE_INVALID					 = "E_MILK_TEST_DATE_INVALID";
	public static final String E_PROTIEN_WEIGHT_REQUIRED				 = "E_PROTIEN_WEIGHT_REQUIRED";
	public static final String E_BUTTER_FAT_WEIGHT_REQUIRED				 = "E_BUTTER_FAT_WEIGHT_REQUIRED";
	
	/** Error strings for ai wdp */
	public static final String E_WITHDRAWAL_PERIOD_INVALID				 = "E_WITHDRAWAL_PERIOD_INVALID";

	/** Error strings for buy animal */
	public static final String E_BUY_ANIMAL_ALREADY_EXISTS			 = "E_BUY_ANIMAL_ALREADY_EXISTS";
	
	/** Error string for deleting an animal that has children */
	public static final String E_CANT_DELETE_ON_CHILD					 = "E_CANT_DELETE_ON_CHILD";
		
	/** Error strings for reminders */
	public static final String E_SUBJECT_REQUIRED					 	 = "E_SUBJECT_REQUIRED";
	
	/** String constants for symbols */
	public static final String I_RIGHT_HIP_BRAND	= "I_RIGHT_HIP_BRAND";
	public static final String I_SHEEP_HERD	= "I_SHEEP_HERD";
	public static final String I_SHEEP_HERD_ROUND = "I_SHEEP_HERD_ROUND";
	/**
	 * I_ values are resource keys whose text is an image resource name for loadImage, not the name
	 * itself.
	 */
	public static final String I_BULL = "I_BULL";
	public static final String I_COW = "I_COW";
	public static final String I_HEIFER = "I_HEIFER";
	public static final String I_STEER = "I_STEER";
	public static final String I_HERD_BUILDER = "I_HERD_BUILDER";
	public static final String I_CALF_CROP = "I_CALF_CROP";
	public static final String I_HERD_DAMS = "I_HERD_DAMS";
	public static final String I_HERD_SIRES = "I_HERD_SIRES";
	public static final String I_CHECK_MARK = "I_CHECK_MARK";
	public static final String I_SELL = "I_SELL";
	public static final String I_CALVE = "I_CALVE";
	public static final String I_ROOT_SALE_SMALL = "I_ROOT_SALE_SMALL";
	public static final String I_SALE_SMALL = "I_SALE_SMALL";
	public static final String I_DATE_SMALL = "I_DATE_SMALL";
	public static final String I_TOP_RIGHT_ARROW = "I_TOP_RIGHT_ARROW";
	public static final String I_BOTTOM_RIGHT_ARROW = "I_BOTTOM_RIGHT_ARROW";
	public static final String I_SEARCH = "I_SEARCH";
	public static final String I_EDIT_ANIMAL = "I_EDIT_ANIMAL";
	public static final String I_UNMANAGED_ANIMALS = "I_UNMANAGED_ANIMALS";
	public static final String I_ANIMAL_SALES = "I_ANIMAL_SALES";
	public static final String I_BLUE_CHECK_MARK = "I_BLUE_CHECK_MARK";
	public static final String I_EVENT = "I_EVENT";
	public static final String I_START_EVENT = "I_START_EVENT";
	public static final String I_DEATH_EVENT = "I_DEATH_EVENT";
	public static final String I_BIRTH_EVENT = "I_BIRTH_EVENT";
	public static final String I_BUY_EVENT = "I_BUY_EVENT";
	public static final String I_SELL_EVENT = "I_SELL_EVENT";
	public static final String I_LIST_TAB = "I_LIST_TAB";
	public static final String I_GRAPH = "I_GRAPH";
	public static final String I_MARK_FOR_SALE = "I_MARK_FOR_SALE";
	public static final String I_TREAT_ANIMAL = "I_TREAT_ANIMAL";
	public static final String I_TWIN = "I_TWIN";
	public static final String I_RED_X = "I_RED_X";
	public static final String I_INBRED = "I_INBRED";
	public static final String I_AI_EVENT = "I_AI_EVENT";
	public static final String I_BREED_PLANNER = "I_BREED_PLANNER";
	public static final String I_CHECK_BREEDING = "I_CHECK_BREEDING";
	public static final String I_PRINT_DETAILS = "I_PRINT_DETAILS";
	public static final String I_PRINT_ID_MANIFEST = "I_PRINT_ID_MANIFEST";
	public static final String I_MARK_FOR_SALE_SMALL = "I_MARK_FOR_SALE_SMALL";
	public static final String I_SELECT = "I_SELECT";
	public static final String I_MOVE_ANIMAL = "I_MOVE_ANIMAL";
	public static final String I_TRIPLET = "I_TRIPLET";
	public static final String I_QUADRUPLET = "I_QUADRUPLET";
	public static final String I_SCORE_ANIMAL = "I_SCORE_ANIMAL";
	public static final String I_LONG_BLUE_ARROW = "I_LONG_BLUE_ARROW";
	public static final String I_HERD_STEERS = "I_HERD_STEERS";
	public static final String I_STOCKERS = "I_STOCKERS";
	public static final String I_WEIGH_ANIMAL = "I_WEIGH_ANIMAL";
	public static final String I_REFRESH = "I_REFRESH";
	public static final String I_EMBRYO_TRANSPLANT = "I_EMBRYO_TRANSPLANT";
	public static final String I_SHOW_ANIMAL = "I_SHOW_ANIMAL";
	public static final String I_RFID_SEARCH = "I_RFID_SEARCH";	
	public static final String I_PRAG_CHECK_PASSED = "I_PRAG_CHECK_PASSED";
  	public static final String I_PRAG_CHECK_FAILED = "I_PRAG_CHECK_FAILED";
  	public static final String I_PRAG_CHECK = "I_PRAG_CHECK";
  	public static final String I_SHEAR_ANIMAL = "I_SHEAR_ANIMAL";
  	public static final String I_FEED_ANIMAL = "I_FEED_ANIMAL";
  	public static final String I_BREEDING_QUICK_CHECK = "I_BREEDING_QUICK_CHECK";
  	public static final String I_GROUP_ANIMAL = "I_GROUP_ANIMAL";
  	public static final String I_MILK_ANIMAL = "I_MILK_ANIMAL";
  	public static final String I_MILK_TEST = "I_MILK_TEST";
  	public static final String I_LACTATION_RECORD = "I_LACTATION_RECORD";
  	  	
  	public static final String I_PARASITE_TESTS_ANIMAL = "I_PARASITE_TESTS_ANIMAL";
  	public static final String I_ANIMAL_REMINDER_YELLOW = "I_ANIMAL_REMINDER_YELLOW";
  	public static final String I_ANIMAL_REMINDER_GREEN = "I_ANIMAL_REMINDER_GREEN";
  	public static final String I_ANIMAL_REMINDER_RED = "I_ANIMAL_REMINDER_RED";
  	public static final String I_CHECK_REMINDERS = "I_CHECK_REMINDERS";
  	
	/** String constants for fonts */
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
	

	/**
	 * get a string representation for the specified key and 
	 * use the default local 
	 * @param key - the resources key
	 * @return the string representation
	 */
	public static String loadString( String key )
	{
		try {
			// The bundle is loaded lazily on first use and then kept in m_resources for every
			// later lookup.
			if ( m_resources == null ) {
				loadResourceBundle();
			}
				// get the string
			String resourceString = m_resources.getString( key );
			if ( resourceString != null ) {
				return resourceString;
			}
		}
		catch ( Throwable exc ) {
		}
		// Any failure ends here and returns the "?" marker. That covers a missing bundle, a
		// missing key (getString throws MissingResourceException) and a null key. The overloads
		// below test for this exact text to tell a failed lookup from a real one.
		return "?";
	}

	/**
	 * get a string for the specified key with its first "?" replaced
	 * @param key - the resources key
	 * @param substitution - the replacement text
	 * @return the string representation
	 */
	public static String loadString( String key, String substitution )
	{
		try {
			StringBuffer message = new StringBuffer( loadString( key ) );
			// A failed lookup is passed back as "?" without substitution. A resource whose whole
			// text is "?" looks the same and is also returned unchanged.
			if ( message.toString().equals( "?" ) ) {
				return message.toString();
			}
			// Only the first "?" is replaced, so "Born ? days" with "12" gives "Born 12 days". If
			// the text has no "?", index is -1 and replace throws, so control falls through to the
			// plain lookup below.
			int index = message.toString().indexOf( "?" );
			message.replace( index, index + 1, substitution );
			return message.toString();
		}
		catch ( Throwable ex ) {
		}
		// This is reached only when the substitution threw. It returns the resource text with its
		// placeholders left in place.
		return loadString( key );
	}

	/**
	 * get a string for the specified key with each "?" replaced in order
	 * @param key - the resources key
	 * @param substitution - the replacement texts
	 * @return the string representation
	 */
	public static String loadString( String key, String[] substitution )
	{
		try {
			StringBuffer message = new StringBuffer( loadString( key ) );
			if ( message.toString().equals( "?" ) ) {
				return message.toString();
			}

			// Each pass replaces the leftmost remaining "?", so array order must match placeholder
			// order. For example, "? of ?" with {"3", "10"} gives "3 of 10". A replacement that
			// itself contains "?" will be hit by the next pass.
			for ( int idx = 0; idx < substitution.length; idx++ ) {
				int index = message.toString().indexOf( "?" );
				message.replace( index, index + 1, substitution[ idx ] );
			}

			return message.toString();
		}
		catch ( Throwable ex ) {
		}

		// This is reached when the array is null or has more entries than the text has "?" marks.
		// All partial replacements are dropped and the text comes back unsubstituted.
		return loadString( key );
	}

	/**
	 * get and image for the specified key
	 * @param key - the resources key
	 * @return the scaled image or null if it could not be loaded
	 */
	public static ImageIcon loadImage( String key )
	{
		try {
				// get the file based on the key

			String imageName = loadString( key );
			// The name is resolved relative to this class's package unless it starts with "/". A
			// missing key yields "?", which is looked up like any other name and normally gives
			// null.
			java.net.URL url = UIConstants.class.getResource( imageName );
			if (url == null)
				return null;	
			
			ImageIcon icon = new ImageIcon(url);
			
					// compute the scaled size of the image
			Image img = icon.getImage();
			// The icon is resized to the dimension computed by UIHelper from its natural width and
			// height, so callers never get the raw size.
			Dimension newSize = UIHelper.getScaledDimension( icon.getIconWidth(), icon.getIconHeight() );

					// scale the image
			Image newimg = img.getScaledInstance( newSize.width, newSize.height, Image.SCALE_SMOOTH );

					// load the image
			return new ImageIcon( newimg );
		}
		catch ( Throwable exc ) { 
		}
		// Any failure returns null, so callers must check before use.
		return null;
	}
	
	/**
	 * get an image from the specified file; a missing file is looked up
	 * by name in the images folder of the data folder
	 * @param fileName - the image file name
	 * @return the image or null on error
	 */
	public static ImageIcon loadImageFromFile( String fileName )
	{					
		try {
			String imageName = fileName;
			File imageHandle = new File(fileName);
			
			// The name is rewritten only when it is non-blank and the file does not exist at the
			// given path. A blank name, or one that exists, is used exactly as given.
			if ( !imageName.trim().equals( "" )  && (!imageHandle.exists()) ) {
				// The last backslash is tried first and the last slash only if there is none. A
				// name with no separator at all is left unchanged.
				int lastIdx = fileName.lastIndexOf( "\\" );	
				if(lastIdx == -1)
					lastIdx = fileName.lastIndexOf( "/" );	
				
									
				if ( lastIdx != -1 ) {
					// Only the bare file name is kept and moved under the images folder of the
					// data folder. For example, "C:\pics\ewe.jpg" becomes
					// RM_OPEN_DATA_FOLDER/images/ewe.jpg.
					imageName = fileName.substring( lastIdx + 1);
					if ( RanchManagerApplication.isWindows() ) {
						imageName = RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + "images" + File.separator + imageName;
					}
					else {
						imageName = RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + "images" + File.separator + imageName;
					}
				}
			}
				
			// A missing or unreadable file does not throw here. The caller gets a non-null icon
			// with no image, and null is returned only when fileName itself is null.
			return new ImageIcon(imageName);
		}
		catch ( Throwable exc ) { 
		}
		return null;		
	}

	/**
	 * get a font
	 * @param key - the resources key
	 * @return the font, or a 24 point fallback font if it could not be loaded
	 */
	public static java.awt.Font loadFont( String key )
	{

				// get file name
		String fontName = loadString( key );

		java.awt.Font font = null;
		try {
			// The resource value of an F_ key is read as a file path to a TrueType font.
			java.io.InputStream is = null;
			is = new java.io.FileInputStream( new java.io.File( fontName ) );
			font = java.awt.Font.createFont( java.awt.Font.TRUETYPE_FONT,  is );
		}
		catch ( Throwable ex ) {
			// Here == compares references, so the Georgia fallbacks apply only when the constant
			// itself, or an equal interned literal, is passed. Every other failed key falls back
			// to plain serif. All fallbacks are 24 point.
			if ( key == F_GEORGIA ) {
				font = new java.awt.Font( "georgia", java.awt.Font.PLAIN, 24 );
			}
			else if ( key == F_GEORGIA_BOLD ) {
				font = new java.awt.Font( "georgia", java.awt.Font.BOLD, 24 );
			}
			else {
				font = new java.awt.Font( "serif", java.awt.Font.PLAIN, 24 );
			}
		}
		return font;
	}
	
	/**
	 * load the string representation of the error code
	 * @param errorCode - the error code
	 * @return the string representation
	 */
	public static String loadErrorString ( int errorCode ) 
	{
		// These numeric codes map to the E_ keys. Any code not listed, including 119, yields the
		// "?" marker.
		switch (errorCode) {	
			case 101:
				return loadString(E_NAME_REQUIRED);				
			case 102:
				return loadString(E_GENDER_REQUIRED);				
			case 103:
				return loadString(E_BREED_REQUIRED);				
			case 104:
				return loadString(E_BIRTH_DATE_REQUIRED);				
			case 105:
				return loadString(E_INVALID_BIRTH_DATE);				
			case 106:
				return loadString(E_STATUS_REQUIRED);				
			case 107:
				return loadString(E_HORNS_REQUIRED);
			case 108:
				return loadString(E_INVALID_SIRE);
			case 109:
				return loadString(E_INVALID_DAM);
			case 110:
				return loadString(E_REFERENCE_COUNT_NOT_ZERO);
			case 111:
				return loadString(E_OWNER_REQUIRED);				
			case 112:
				return loadString(E_CHILD_OLDER_THAN_PARENT);
			case 113:
				return loadString(E_WEANING_DATE_INVALID);
			case 114:
				return loadString(E_YEARLING_DATE_INVALID);
			case 115:
				return loadString(E_WEANING_DATE_TOO_EARLY);
			case 116:
				return loadString(E_YEARLING_DATE_TOO_EARLY);
			case 117:
				return loadString(E_NAME_ALREADY_EXISTS);
			case 118:
				return loadString(E_SELF_PARENT_ERROR);
			case 120:
				return loadString(E_CANT_DELETE_ON_CHILD);				
			default:				
				return "?";
		}            						
	}
	
	/** 
	 * load the id string 
	 */
	public static String loadIdentificationShortString(int id)
	{
		// 0 gives the right-ear short text and 1 the left, each in parentheses. Any other id
		// returns an empty string, so callers can append the result unconditionally.
		switch (id) {
			case 0:
				return "(" + loadString(S_RIGHT_EAR_SHORT) + ")";
			case 1:
				return "(" + loadString(S_LEFT_EAR_SHORT) + ")";							
			}
		return "";		
	}
	
	/**
	 * load the gender string
	 * @param id the gender value
	 * @return the gender string
	 */
	public static String loadGenderString(int id)
	{
		// These ids must match the stored gender values, with 0 male, 1 female and 2 other.
		// Anything else yields "?".
		switch (id) {
			case 0:
				return loadString(S_MALE);
			case 1:
				return loadString(S_FEMALE);
			case 2:
				return loadString(S_OTHER);			
		}
		return "?";
	}
	
	/**
	 * load the horns string
	 * @param id the horns value
	 * @return the horns string
	 */
	public static String loadHornsString(int id)
	{
		// The stored horns values are 0 polled, 1 scurred and 2 horned. Anything else yields "?".
		switch (id) {
			case 0:
				return loadString(S_POLLED);
			case 1:
				return loadString(S_SCURRED);
			case 2:
				return loadString(S_HORNED);						
		}
		return "?";		
	}
	
	/**
	 * load the status string
	 * @param id the status value
	 * @return the status string
	 */
	public static String loadStatusString(int id)
	{
		// The stored status values are 0 sold, 1 dead, 2 live and 3 not managed. Anything else
		// yields "?".
		switch (id) {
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
	 * load the percentage string
	 * @param id the percentage value
	 * @return the percentage string
	 */
	public static String loadPercentageString(int id)
	{
		// Only the ids listed here have text. Any other value, including 5, yields "?".
		switch (id) {
			case 0:
				return loadString(S_PURE_BREAD);
			case 1:
				return loadString(S_FULL_BLOOD);
			case 2:
				return loadString(S_THREE_QUARTER_BLOOD);
			case 3:
				return loadString(S_PERCENTAGE_OTHER);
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
	 * get the month from the resource key
	 * @param resourceKey the month key
	 * @return the month number or -1 if the month is not found
	 */
	public static short getMonthFromString (String resourceKey)
	{
		// This shares the cached bundle used by loadString, so whichever method runs first loads
		// it.
		if (m_resources == null) {
			m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.sheep.PresentationResources");							
		}		
		try {
			// The key is lowercased before lookup, so "MONTH_X" reads "month_x". The value must be
			// a decimal integer. A missing key, a null argument or a non-numeric value returns -1.
			String result = m_resources.getString(resourceKey.toLowerCase());
			Integer month = new Integer(result);		
			return month.shortValue();
		}
		catch (Throwable exc) {			
		}		
		return -1;
	}
	
	/**
	 * get the month from a number
	 * @param monthNum  the month number
	 * @return the month name
	 */
	public static String getMonthFromNumber (short monthNum)
	{		
		if (m_resources == null) {
			m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.sheep.PresentationResources");							
		}		
		try {
			Short number = new Short(monthNum);
			// The bundle key is the decimal text of the number, so 3 looks up "3". A missing entry
			// returns "?".
			return m_resources.getString(number.toString());
		}
		catch (Throwable exc) {			
		}
		return "?";
	}
	
	/** private method for loading the resource bundle */
	private static void loadResourceBundle()
	{
		// The lock on the class plus the second null check mean that concurrent first callers load
		// the bundle only once.
		synchronized( com.renriRo.ranchManager.ui.sheep.UIConstants.class ) {
			if ( m_resources == null ) {
				// The bundle base name must match the properties files on the class path. If it is
				// not found, getBundle throws, and the callers turn that into "?".
				m_resources = ResourceBundle.getBundle( "com.renriRo.ranchManager.ui.sheep.PresentationResources" );
			}
		}
	}
	
	/** cached string resources */
	private static ResourceBundle m_resources = null;

}
