/*
 * Maps symbolic keys to display text, icons, fonts and month values for the camelid screens, all
 * read from one lazily loaded ResourceBundle. The public String constants are the keys themselves;
 * callers pass them to loadString, which loads the bundle on first use into the shared m_resources
 * field and answers "?" whenever a lookup fails. The substitution overloads, loadImage, loadFont
 * and the numeric-code switches all go through loadString and so inherit its "?" convention.
 * getMonthFromString and getMonthFromNumber read m_resources directly. Image and font keys resolve
 * to paths that are then opened from the classpath or the file system.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimalTypeManager;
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
 * All members are static. The only mutable state is the m_resources bundle cache declared at the
 * end of the class: it starts null, is filled on the first lookup and is then read by every method
 * that resolves a key.
 */
public class UIConstants
{
     // Page titles and section headers
    public static final String S_CAMELID_ANIMAL_TITLE = "S_CAMELID_ANIMAL_TITLE";
    /**
     * In this group each value repeats its field name exactly. The value, not the field name, is
     * what loadString searches the bundle for, and a value with no matching entry in
     * PresentationResources shows up on screen as "?" instead of raising an error.
     */
    public static final String S_PEDIGREE_TAB_TITLE = "S_PEDIGREE_TAB_TITLE";
    public static final String S_OFFSPRING_TAB_TITLE = "S_OFFSPRING_TAB_TITLE";
    public static final String S_IDENTIFICATION_TITLE = "S_IDENTIFICATION_TITLE";
    public static final String S_OWNER_TITLE = "S_OWNER_TITLE";
    public static final String S_CHARACTERISTICS_TITLE = "S_CHARACTERISTICS_TITLE";
    public static final String S_PARENTS_TITLE = "S_PARENTS_TITLE";
    public static final String S_IMAGE_TITLE = "S_IMAGE_TITLE";
    public static final String S_UPC_TITLE = "S_UPC_TITLE";
    public static final String S_SALE_INFO_TITLE = "S_SALE_INFO_TITLE";
    public static final String S_DESCRIPTION_TITLE = "S_DESCRIPTION_TITLE";
    public static final String S_NOTES_TITLE = "S_NOTES_TITLE";
    
    // Field Labels
    public static final String S_DISPLAY_ID_LABEL = "S_DISPLAY_ID_LABEL";
    /**
     * Lookups happen only at run time, so a misspelled value here still compiles and shows up only
     * as "?" in the label. Any edit to a value must be matched by the entry name in the bundle
     * properties.
     */
    public static final String S_METAL_TAG_LABEL = "S_METAL_TAG_LABEL";
    public static final String S_PLASTIC_TAG_LABEL = "S_PLASTIC_TAG_LABEL";
    public static final String S_NAME_LABEL = "S_NAME_LABEL";
    public static final String S_BRISKET_TAG_LABEL = "S_BRISKET_TAG_LABEL";
    public static final String S_TATTOO_LABEL = "S_TATTOO_LABEL";
    public static final String S_REGISTRATION_NUMBER_LABEL = "S_REGISTRATION_NUMBER_LABEL";
    public static final String S_GENDER_LABEL = "S_GENDER_LABEL";
    public static final String S_BREED_LABEL = "S_BREED_LABEL";
    public static final String S_HORNS_LABEL = "S_HORNS_LABEL";
    public static final String S_RAISED_LABEL = "S_RAISED_LABEL";
    public static final String S_BIRTH_DATE_LABEL = "S_BIRTH_DATE_LABEL";
    public static final String S_BIRTH_WEIGHT_LABEL = "S_BIRTH_WEIGHT_LABEL";
    public static final String S_PURE_BREAD_LABEL = "S_PURE_BREAD_LABEL";
    public static final String S_STATUS_LABEL = "S_STATUS_LABEL";
    public static final String S_BIRTH_EASE_LABEL = "S_BIRTH_EASE_LABEL";
    public static final String S_WEANING_DATE_LABEL = "S_WEANING_DATE_LABEL";
    public static final String S_WEANING_WEIGHT_LABEL = "S_WEANING_WEIGHT_LABEL";
    public static final String S_YEARLING_DATE_LABEL = "S_YEARLING_DATE_LABEL";
    public static final String S_YEARLING_WEIGHT_LABEL = "S_YEARLING_WEIGHT_LABEL";
    
    // Gender strings
    public static final String S_FEMALE = "S_FEMALE";
    /**
     * loadGenderString asks for "S_MALE", "S_FEMALE" and "S_OTHER" through string literals rather
     * than through these fields. Those three values must stay exactly equal to the literals for
     * the field and the method to reach the same bundle entry.
     */
    public static final String S_HEIFER = "S_HEIFER";
    public static final String S_MALE = "S_MALE";
    public static final String S_OTHER = "S_OTHER";
    public static final String S_ALL = "S_ALL";
    
    // animal editor resources
    public static final String S_MAIN_EDITOR_PAGE_TITLE = "S_MAIN_EDITOR_PAGE_TITLE";
    /**
     * The sale labels here are separate keys from the sales history group further down, so
     * changing one bundle entry does not change the text of the other.
     */
    public static final String S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE = "S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE";
    public static final String S_PURE_BREAD_EDITOR_PAGE_TITLE = "S_PURE_BREAD_EDITOR_PAGE_TITLE";
    public static final String S_BUYER_LABEL = "S_BUYER_LABEL";
    public static final String S_SALE_PRICE_LABEL = "S_SALE_PRICE_LABEL";
    public static final String S_SALE_DATE_LABEL = "S_SALE_DATE_LABEL";
    public static final String S_SALE_NOTES_TITLE = "S_SALE_NOTES_TITLE";
    
    
      // various status translation strings
    public static final String S_LIVE = "S_LIVE";
    /**
     * loadStatusString reaches S_SOLD, S_DEAD, S_LIVE and S_NOT_MANAGED, and loadHornsString
     * reaches S_POLLED, S_SCURRED and S_HORNED, each by a literal key. Renaming any of these
     * values also means editing the matching case in those switches.
     */
    public static final String S_DEAD = "S_DEAD";
    public static final String S_NOT_MANAGED = "S_NOT_MANAGED";
    public static final String S_SOLD = "S_SOLD";
    public static final String S_HORNED = "S_HORNED";
    public static final String S_POLLED = "S_POLLED";
    public static final String S_SCURRED = "S_SCURRED";
    
    // rm client directory panel strings
    public static final String S_SAVE_CAMELID_ANIMAL = "S_SAVE_CAMELID_ANIMAL";
    /**
     * None of the methods in this class refers to these three keys; they are plain lookups like
     * the field labels.
     */
    public static final String S_SIRE_LABEL = "S_SIRE_LABEL";
    public static final String S_DAM_LABEL = "S_DAM_LABEL";
    
    /**
     * Short trait and column keys. Whether an entry reads as a full word or an abbreviation
     * depends only on the bundle text, because loadString(key) returns that text unaltered.
     */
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
    
    // Camelid trait names
    public static final String S_CE_SCORE_LABEL = "S_CE_SCORE_LABEL";
    /**
     * As elsewhere, lookups use the quoted value. Where a field name and its value are spelled
     * differently, the bundle must carry the value's spelling.
     */
    public static final String S_ACT_BW_LABEL = "S_ACT_BW_LABEL";
    public static final String S_ADJ_WW_LABEL = "S_ADJ_WW_LABEL";
    public static final String S_ADJ_YW_LABEL = "S_ADJ_YW_LABEL";
    public static final String S_FR_SCRORE_LABEL = "S_FR_SCORE_LABEL";
    public static final String S_YR_SCRTL_CIRC_LABEL = "S_YR_SCRTL_CIRC_LABEL";
    public static final String S_YR_PELV_AREA_LABEL = "S_YR_PELV_AREA_LABEL";
    public static final String S_DAU_CALV_EASE_LABEL = "S_DAU_CALV_EASE_LABEL";
    public static final String S_DAU_WEAN_WT_LABEL = "S_DAU_WEAN_WT_LABEL";
    public static final String S_PROG_LABEL = "S_PROG_LABEL";
    
    // Average strings
    public static final String S_HERDS_LABEL = "S_HERDS_LABEL";
    /**
     * Herd and average captions; like every key, a missing entry gives "?" rather than an empty
     * caption.
     */
    public static final String S_AVG_LABEL = "S_AVG_LABEL";
    
    // Percentage strings
    public static final String S_FULL_BLOOD = "S_FULL_BLOOD";
    /**
     * loadPercentageString reaches S_PURE_BREAD, S_FULL_BLOOD, S_THREE_QUARTER_BLOOD,
     * S_PERCENTAGE_OTHER, S_SEVEN_EIGHTS, S_ONE_HALF and S_MIXED by literal key. The order of
     * these declarations has no bearing on the numeric ids that method uses.
     */
    public static final String S_PURE_BREAD = "S_PURE_BREAD";
    public static final String S_THREE_QUARTER_BLOOD = "S_THREE_QUARTER_BLOOD";
    public static final String S_SEVEN_EIGHTS = "S_SEVEN_EIGHTS";
    public static final String S_TWO_THIRDS = "S_TWO_THIRDS";
    public static final String S_ONE_HALF = "S_ONE_HALF";
    public static final String S_MIXED = "S_MIXED";
    public static final String S_PERCENTAGE_OTHER = "S_PERCENTAGE_OTHER";
    
    /**
     * Separate keys for the sire and dam progeny captions, so each side can carry its own bundle
     * text.
     */
    public static final String S_SIRE_PROGENCY_LABEL = "S_SIRE_PROGENCY_LABEL";
    public static final String S_DAM_PROGENCY_LABEL = "S_DAM_PROGENCY_LABEL";
    
    public static final String S_UPC_CODE_LABEL = "S_UPC_CODE_LABEL";
    
    // Camelid birth ease strings
    public static final String S_UNASSISTED = "S_UNASSISTED";
    /**
     * No switch in this class maps a numeric birth ease code to these keys; they are looked up
     * only by direct loadString calls.
     */
    public static final String S_HARD_PULL = "S_HARD_PULL";
    public static final String S_LIGHT_PULL = "S_LIGHT_PULL";
    public static final String S_CESARIAN = "S_CESARIAN";
    public static final String S_BACKWARDS = "S_BACKWARDS";
    public static final String S_HIP_LOCKED = "S_HIP_LOCKED";
    public static final String S_PROLAPSE = "S_PROLAPSE";
    
    // panel names
    public static final String S_PEDIGREE_TREE_TITLE = "S_PEDIGREE_TREE_TITLE";
    /**
     * Titles for the pedigree and offspring trees, distinct from the tab titles at the top of the
     * class.
     */
    public static final String S_OFFSPRING_TREE_TITLE = "S_OFFSPRING_TREE_TITLE";
    
    // herd builder strings
    public static final String S_HERD_BUILDER_TIP = "S_HERD_BUILDER_TIP";
    /**
     * Herd builder tips and labels. As tooltip text they go through the same "?" fallback, so a
     * missing entry gives a one-character tooltip rather than none.
     */
    public static final String S_CALF_CROP_TIP = "S_CALF_CROP_TIP";
    public static final String S_HERD_DAMS_TIP = "S_HERD_DAMS_TIP";
    public static final String S_HERD_SIRES_TIP = "S_HERD_SIRES_TIP";
    public static final String S_ID_LABEL = "S_ID_LABEL";
    public static final String S_AGE_LABEL = "S_AGE_LABEL";
    public static final String S_MARK_LABEL = "S_MARK_LABEL";
    public static final String S_MARK_ANIMAL_LABEL = "S_MARK_ANIMAL_LABEL";
    public static final String S_DISTINGUISHED_DAM_LABEL = "S_DISTINGUISHED_DAM_LABEL";
    public static final String S_MARK_FOR_SALE_LABEL = "S_MARK_FOR_SALE_LABEL";
    public static final String S_YEAR_LABEL = "S_YEAR_LABEL";
    
    // button tooltip info
    public static final String S_SAVE_ANIMAL_TIP = "S_SAVE_ANIMAL_TIP";
    /**
     * Toolbar tooltip keys. The bundle text is returned verbatim, and a '?' written in it acts as
     * a placeholder only when the text is fetched through one of the substitution overloads of
     * loadString.
     */
    public static final String S_SAVE_PLUS_ANIMAL_TIP = "S_SAVE_PLUS_ANIMAL_TIP";
    public static final String S_NEW_ANIMAL_TIP = "S_NEW_ANIMAL_TIP";
    public static final String S_DELETE_ANIMAL_TIP = "S_DELETE_ANIMAL_TIP";
    public static final String S_SELL_ANIMAL_TIP = "S_SELL_ANIMAL_TIP";
    public static final String S_CALVE_TIP = "S_CALVE_TIP";
    public static final String S_SELL_ANIMAL_TITLE = "S_SELL_ANIMAL_TITLE";
    public static final String S_PRINT_ANIMAL_TIP = "S_PRINT_ANIMAL";
    public static final String S_PERFORMANCE_DATA_TITLE = "S_PERFORMANCE_DATA_TITLE";
    public static final String S_PERFORMANCE_STATS_TITLE = "S_PERFORMANCE_STATS_TITLE";
    public static final String S_ADG_LABEL = "S_ADG_LABEL";
    public static final String S_ADG_2_LABEL = "S_ADG_2_LABEL";
    
    // sales history
    public static final String S_SALE_HISTORY_TITLE = "S_SALE_HISTORY_TITLE";
    /**
     * S_RIGHT_EAR_SHORT and S_LEFT_EAR_SHORT are read by loadIdentificationShortString through
     * literals and wrapped in parentheses there, so their bundle text is meant to be the bare
     * abbreviation.
     */
    public static final String S_RIGHT_EAR_SHORT = "S_RIGHT_EAR_SHORT";
    public static final String S_LEFT_EAR_SHORT = "S_LEFT_EAR_SHORT";
    public static final String S_NEW_SALE_TIP = "S_NEW_SALE_TIP";
    public static final String S_DELETE_SALE_TIP = "S_DELETE_SALE_TIP";
    public static final String S_SAVE_SALE_TIP = "S_SAVE_SALE_TIP";
    public static final String S_DATE_LABEL = "S_DATE_LABEL";
    public static final String S_SALE_HISTORY = "S_SALE_HISTORY";
    public static final String S_SALE_WEIGHT_LABEL = "S_SALE_WEIGHT_LABEL";
    
    // gestation history
    public static final String S_HISTORY_TITLE = "S_HISTORY_TITLE";
    /**
     * S_BIRTH_WEIGHT_HEADER and S_BIRTH_WEIGHT_ABRV_LABEL are keys distinct from
     * S_BIRTH_WEIGHT_LABEL, so each can carry its own wording or length.
     */
    public static final String S_GESTATION_HISTORY = "S_GESTATION_HISTORY";
    public static final String S_NEW_GESTATION_TIP = "S_NEW_GESTATION_TIP";
    public static final String S_DELETE_GESTATION_TIP = "S_DELETE_GESTATION_TIP";
    public static final String S_SAVE_GESTATION_TIP = "S_SAVE_GESTATION_TIP";
    public static final String S_BREED_DATE_LABEL = "S_BREED_DATE_LABEL";
    public static final String S_CALF = "S_CALF";
    public static final String S_ESTIMATED_BIRTH_DATE = "S_ESTIMATED_BIRTH_DATE";
    public static final String S_ACTUAL_BIRTH_DATE = "S_ACTUAL_BIRTH_DATE";
    public static final String S_BIRTH_WEIGHT_HEADER = "S_BIRTH_WEIGHT_HEADER";
    public static final String S_OFFSPRING_HISTORY_TITLE = "S_OFFSPRING_HISTORY_TITLE";
    public static final String S_BIRTH_WEIGHT_ABRV_LABEL = "S_BIRTH_WEIGHT_ABRV_LABEL";
   
    // Search strings
    public static final String S_SEARCH_TAB_TITLE = "S_SEARCH_TAB_TITLE";
    /**
     * Each search field has its own _SEARCH_LABEL key, separate from the editor's _LABEL key, so
     * the two can differ in wording even for the same field.
     */
    public static final String S_DISPLAY_NAME_SEARCH_LABEL = "S_DISPLAY_NAME_SEARCH_LABEL";
    public static final String S_NAME_SEARCH_LABEL = "S_NAME_SEARCH_LABEL";
    public static final String S_PLASTIC_TAG_SEARCH_LABEL = "S_PLASTIC_TAG_SEARCH_LABEL";
    public static final String S_METAL_TAG_SEARCH_LABEL = "S_METAL_TAG_SEARCH_LABEL";
    public static final String S_BRISKET_TAG_SEARCH_LABEL = "S_BRISKET_TAG_SEARCH_LABEL";
    public static final String S_TATTOO_SEARCH_LABEL = "S_TATTOO_SEARCH_LABEL";
    public static final String S_REGISTRATION_NUMBER_SEARCH_LABEL = "S_REGISTRATION_NUMBER_SEARCH_LABEL";
    public static final String S_UPC_CODE_SEARCH_LABEL = "S_UPC_CODE_SEARCH_LABEL";
    public static final String S_GENDER_SEARCH_LABEL = "S_GENDER_SEARCH_LABEL";
    public static final String S_BREED_SEARCH_LABEL = "S_BREED_SEARCH_LABEL";
    public static final String S_HORNS_SEARCH_LABEL = "S_HORNS_SEARCH_LABEL";
    public static final String S_BIRTH_EASE_SEARCH_LABEL = "S_BIRTH_EASE_SEARCH_LABEL";
    public static final String S_STATUS_SEARCH_LABEL = "S_STATUS_SEARCH_LABEL";
    public static final String S_SIRE_SEARCH_LABEL = "S_SIRE_SEARCH_LABEL";
    public static final String S_DAM_SEARCH_LABEL = "S_DAM_SEARCH_LABEL";
    public static final String S_SEARCH_TIP = "S_SEARCH_TIP";
    public static final String S_SEARCH_TREE_TITLE = "S_SEARCH_TREE_TITLE";
    
    // animal directory strings
    public static final String S_OWNED_STATUS_TITLE = "S_OWNED_STATUS_TITLE";
    /**
     * Directory totals titles. Each count category is its own key, so adding a category means
     * adding both a constant and a bundle entry.
     */
    public static final String S_MANAGED_STATUS_TITLE = "S_MANAGED_STATUS_TITLE";
    public static final String S_TOTAL_STATUS_TITLE = "S_TOTAL_STATUS_TITLE";
    public static final String S_BULL_STATUS_TITLE = "S_BULL_STATUS_TITLE";
    public static final String S_HEIFER_STATUS_TITLE = "S_HEIFER_STATUS_TITLE";
    public static final String S_STEER_STATUS_TITLE = "S_STEER_STATUS_TITLE";
    
    /**
     * Directory tab and tooltip keys; these are plain text and are not tied to any image key.
     */
    public static final String S_LIST_TAB_TITLE = "S_LIST_TAB_TITLE";
    public static final String S_EDIT_ANIMAL_TIP = "S_EDIT_ANIMAL_TIP";
    public static final String S_UNMANAGED_ANIMALS_TIP = "S_UNMANAGED_ANIMALS_TIP";
    public static final String S_ANIMAL_SALES_TIP = "S_ANIMAL_SALES_TIP";
    
    // animal identification strings
    public static final String S_ID_TRACKING_PAGE_TITLE = "S_ID_TRACKING_PAGE_TITLE";

    // Country strings
    public static final String S_USA = "S_USA";
    /**
     * Country names are looked up one key at a time. Nothing here lists them or ties them to
     * codes, so adding a country means both a new constant and a new bundle entry.
     */
    public static final String S_CANADA = "S_CANADA";
    public static final String S_MEXICO = "S_MEXICO";
    public static final String S_COLOMBIA = "S_COLOMBIA";
    public static final String S_UNITED_KINGDOM = "S_UNITED_KINGDOM";
    public static final String S_ENGLAND = "S_ENGLAND";
    public static final String S_IRELAND = "S_IRELAND";
    public static final String S_SCOTTLAND = "S_SCOTTLAND";
    public static final String S_WALES = "S_WALES";
    public static final String S_NEW_ZEALAND = "S_NEW_ZEALAND";
    public static final String S_GERMANY = "S_GERMANY";
    public static final String S_FRANCE = "S_FRANCE";
    public static final String S_AUSTRALIA = "S_AUSTRALIA";
    public static final String S_JAMAICA = "S_JAMAICA";
    public static final String S_COUNTRY_TITLE = "S_COUNTRY_TITLE";
    
    // tooltips
    public static final String S_SAVE_ID_TIP = "S_SAVE_ID_TIP";
    /**
     * Identification tooltips and date-range labels used alongside them; the start and end labels
     * carry no date format, which the bundle text alone decides.
     */
    public static final String S_NEW_ID_TIP = "S_NEW_ID_TIP";
    public static final String S_DELETE_ID_TIP = "S_DELETE_ID_TIP";
    public static final String S_START_DATE_LABEL = "S_START_DATE_LABEL";
    public static final String S_END_DATE_LABEL = "S_END_DATE_LABEL";
    public static final String S_COUNTRY_LABEL = "S_COUNTRY_LABEL";
    public static final String S_CHECK_LABEL = "S_CHECK_LABEL";
    public static final String S_EVENT_PAGE_TITLE = "S_EVENT_PAGE_TITLE";
    
    /**
     * Event toolbar tooltips, one key per action.
     */
    public static final String S_NEW_EVENT_TIP = "S_NEW_EVENT_TIP";
    public static final String S_DELETE_EVENT_TIP = "S_DELETE_EVENT_TIP";
    public static final String S_SAVE_EVENT_TIP = "S_SAVE_EVENT_TIP";
    
    // event panel strings
    public static final String S_EVENT_TYPE_LABEL = "S_EVENT_TYPE_LABEL";
    /**
     * Event panel labels. Death, purchase and seller keys are independent entries even where their
     * texts could overlap.
     */
    public static final String S_EVENT_DATE_LABEL = "S_EVENT_DATE_LABEL";
    public static final String S_ANIMAL_DEATH_TITLE = "S_ANIMAL_DEATH_TITLE";
    public static final String S_DEATH_DATE_LABEL = "S_DEATH_DATE_LABEL";
    public static final String S_DEATH_NOTES_TITLE = "S_DEATH_NOTES_TITLE";
    public static final String S_ANIMAL_DEATH_TIP = "S_ANIMAL_DEATH_TIP";
    public static final String S_BUY_NEW_ANIMAL_TIP = "S_BUY_NEW_ANIMAL_TIP";
    public static final String S_TRACKING_ID_LABEL = "S_TRACKING_ID_LABEL";
    public static final String S_SELLER_LABEL = "S_SELLER_LABEL";
    public static final String S_BUY_ANIMAL_TIP = "S_BUY_ANIMAL_TIP";
    
    // sales report strings
    public static final String S_SALES_SUMMARY_TITLE = "S_SALES_SUMMARY_TITLE";
    /**
     * Age bands and totals for the sales summary. The keys hold only captions; no age boundaries
     * are encoded in them.
     */
    public static final String S_SALES_REPORT_TYPE = "S_SALES_REPORT_TYPE";
    public static final String S_AGE_CALF = "S_AGE_CALF";
    public static final String S_AGE_YEARLING = "S_AGE_YEARLING";
    public static final String S_AGE_TWO_YEAR = "S_AGE_TWO_YEAR";
    public static final String S_AGE_THREE_YEAR = "S_AGE_THREE_YEAR";
    public static final String S_AGE_ADULT = "S_AGE_ADULT";
    public static final String S_SALES_TOTAL = "S_SALES_TOTAL";
    public static final String S_SALES_AVERAGE = "S_SALES_AVERAGE";
    public static final String S_SALES_PERFORMANCE_TITLE = "S_SALES_PERFORMANCE_TITLE";
    public static final String S_UNSOLD_TITLE = "S_UNSOLD_TITLE";
    public static final String S_GENERATE_REPORT_TIP = "S_GENERATE_REPORT_TIP";
    public static final String S_ACTUAL_DAYS_LABEL = "S_ACTUAL_DAYS_LABEL";
    public static final String S_OWNER_CATEGORY = "S_OWNER_CATEGORY";
    public static final String S_BREED_CATEGORY = "S_BREED_CATEGORY";
    
    // mark animal for sale tooltip and confirmation
    public static final String S_MARK_FOR_SALE_TIP = "S_MARK_FOR_SALE_TIP";
    /**
     * A confirmation prompt is fetched like any other key. If its text needs a value, it must hold
     * a '?' and be read through a substitution overload.
     */
    public static final String S_MARK_ANIMAL_FOR_SALE_CONFIRMATION = "S_MARK_ANIMAL_FOR_SALE_CONFIRMATION";
    
    // treat animal strings
    public static final String S_TREAT_ANIMAL_TIP = "S_TREAT_ANIMAL_TIP";
    /**
     * Treatment dialog keys: title, what for, what with, date and notes each have their own entry.
     */
    public static final String S_TREAT_ANIMAL_TITLE = "S_TREAT_ANIMAL_TITLE";
    public static final String S_TREAT_FOR_LABEL = "S_TREAT_FOR_LABEL";
    public static final String S_TREAT_WITH_LABEL = "S_TREAT_WITH_LABEL";
    public static final String S_TREAT_DATE_LABEL = "S_TREAT_DATE_LABEL";
    public static final String S_TREATMENT_NOTES_TITLE = "S_TREATMENT_NOTES_TITLE";
    
    // twin strings
    public static final String S_TWIN_LABEL = "S_TWIN_LABEL";
    /**
     * S_UNKNOWN sits with the twin keys, but as a plain lookup it can serve any field.
     */
    public static final String S_UNKNOWN = "S_UNKNOWN";
    
    // status tip info
    public static final String S_DEATH_STATUS_TIP = "S_DEATH_STATUS_TIP";
    public static final String S_SELL_STATUS_TIP = "S_SELL_STATUS_TIP";
    public static final String S_BUY_STATUS_TIP = "S_BUY_STATUS_TIP";
    public static final String S_CALVE_STATUS_TIP = "S_CALVE_STATUS_TIP";
    public static final String S_MARK_STATUS_TIP = "S_CALVE_STATUS_TIP";
    public static final String S_TWIN_STATUS_TIP = "S_TWIN_STATUS_TIP";
    
    // validation strings
    public static final String S_INBREED_WARNING = "S_INBREED_WARNING";
    /**
     * Validation prompts. Any animal name shown in them has to be spliced in through the '?'
     * placeholder overloads, since the keys carry no other parameter mechanism.
     */
    public static final String S_CHANGE_BREED_QUESTION = "S_CHANGE_BREED_QUESTION";
    
    // herd reports
    public static final String S_CALF_CROP_REPORT = "S_CALF_CROP_REPORT";
    /**
     * Report title keys for the calf crop and herd dam and sire reports.
     */
    public static final String S_HERD_DAM_REPORT = "S_HERD_DAM_REPORT";
    public static final String S_HERD_SIRE_REPORT = "S_HERD_SIRE_REPORT";
    
    // event descriptions
    public static final String S_DEATH_DESCRIPTION = "S_DEATH_DESCRIPTION";
    /**
     * Event description keys, one per event kind, fetched as whole strings.
     */
    public static final String S_CALVE_DESCRIPTION = "S_CALVE_DESCRIPTION";
    public static final String S_TWIN_DESCRIPTION = "S_TWIN_DESCRIPTION";
    public static final String S_TREAT_ANIMAL_DESCRIPTION = "S_TREAT_ANIMAL_DESCRIPTION";
    public static final String S_SELL_ANIMAL_DESCRIPTION = "S_SELL_ANIMAL_DESCRIPTION";
    public static final String S_BUY_ANIMAL_DESCRIPTION = "S_BUY_ANIMAL_DESCRIPTION";
    public static final String S_ANIMAL_MARKED_DESCRIPTION = "S_ANIMAL_MARKED_DESCRIPTION";
    
    // event entries
    public static final String S_PURCHASED_ENTRY_LABEL = "S_PURCHASED_ENTRY_LABEL";
    /**
     * Entry labels and subtext come in separate keys, so a history line can combine a fixed label
     * with its own subtext.
     */
    public static final String S_CALVE_ENTRY_LABEL = "S_CALVE_ENTRY_LABEL";
    public static final String S_DEATH_ENTRY_LABEL = "S_DEATH_ENTRY_LABEL";
    public static final String S_SELL_ENTRY_LABEL = "S_SELL_ENTRY_LABEL";
    public static final String S_TREAT_ENTRY_LABEL = "S_TREAT_ENTRY_LABEL";
    public static final String S_BUY_ENTRY_SUBTEXT = "S_BUY_ENTRY_SUBTEXT";
    public static final String S_SELL_ENTRY_SUBTEXT = "S_SELL_ENTRY_SUBTEXT";
    public static final String S_TREAT_ENTRY_SUBTEXT = "S_TREAT_ENTRY_SUBTEXT";
    public static final String S_EXPECTED_TO_CALVE_SUBTEXT = "S_EXPECTED_TO_CALVE_SUBTEXT";
        
    /**
     * Cost label for treatments; the currency is not part of the key and comes only from the
     * bundle text, if at all.
     */
    public static final String S_TREATMENT_COST_LABEL = "S_TREATMENT_COST_LABEL";
    
    // inbreeding warning description
    public static final String S_INBRED_DESCRIPTION = "S_INBRED_DESCRIPTION";
    
    // report strings
    public static final String S_PENDING_SALES_REPORT = "S_PENDING_SALES_REPORT";
    /**
     * Pending sales and sales summary report titles.
     */
    public static final String S_SALES_SUMMARY_REPORT = "S_SALES_SUMMARY_REPORT";
    
    // administrative event strings
    public static final String S_AI_ANIMAL_TIP = "S_AI_ANIMAL_TIP";
    /**
     * AI event keys follow the same pattern as the other events: tip, date, title, notes, cost,
     * entry subtext, entry label and description.
     */
    public static final String S_AI_DATE_LABEL = "S_AI_DATE_LABEL";
    public static final String S_AI_ANIMAL_TITLE = "S_AI_ANIMAL_TITLE";
    public static final String S_AI_NOTES_TITLE = "S_AI_NOTES_TITLE";
    public static final String S_AI_COST_LABEL = "S_AI_COST_LABEL";
    public static final String S_AI_ENTRY_SUBTEXT = "S_AI_ENTRY_SUBTEXT";
    public static final String S_AI_ENTRY_LABEL = "S_AI_ENTRY_LABEL";
    public static final String S_AI_ANIMAL_DESCRIPTION = "S_AI_ANIMAL_DESCRIPTION";
    public static final String S_UNMANAGED_ANIMALS_REPORT = "S_UNMANAGED_ANIMALS_REPORT";
    
    // application status messages
    public static final String S_STATUS_LOAD_OFFSPRING = "S_STATUS_LOAD_OFFSPRING";
    /**
     * Status bar messages shown while offspring or pedigree data loads.
     */
    public static final String S_STATUS_LOAD_PEDIGREE = "S_STATUS_LOAD_PEDIGREE";
    
    // event strings
    public static final String S_EVENT_TYPE_AI = "S_EVENT_TYPE_AI";
    /**
     * Event type names, one key per type. Further types (score, weigh, embryo transplant, drafted,
     * show, pregnancy check, shear, parasite, reminder) are declared in later groups.
     */
    public static final String S_EVENT_TYPE_CALVED = "S_EVENT_TYPE_CALVED";
    public static final String S_EVENT_TYPE_DIED = "S_EVENT_TYPE_DIED";
    public static final String S_EVENT_TYPE_BIRTH = "S_EVENT_TYPE_BIRTH";
    public static final String S_EVENT_TYPE_PURCHASED = "S_EVENT_TYPE_PURCHASED";
    public static final String S_EVENT_TYPE_SOLD = "S_EVENT_TYPE_SOLD";
    public static final String S_EVENT_TYPE_TREAT = "S_EVENT_TYPE_TREAT";
    
    //year report label
    public static final String S_YEAR_REPORT_LABEL = "S_YEAR_REPORT_LABEL";
    
    // sales report template strings
    public static final String S_TOTAL_SALES_REPORT_LABEL = "S_TOTAL_SALES_REPORT_LABEL";
    /**
     * Totals, currency, average and cents each get their own key rather than sharing one formatted
     * template.
     */
    public static final String S_CURRENCY_REPORT_LABEL = "S_CURRENCY_REPORT_LABEL";
    public static final String S_AVERAGE_PRICE_REPORT_LABEL = "S_AVERAGE_PRICE_REPORT_LABEL";
    public static final String S_CENTS_REPORT_LABEL = "S_CENTS_REPORT_LABEL";
    
    // status strings
    public static final String S_STATUS_LOAD_CAMELID_EDITOR = "S_LOAD_CAMELID_EDITOR";
    
    /**
     * Keys for a 200-day label and a shorter D label; both are plain captions.
     */
    public static final String S_200D_LABEL = "S_200D_LABEL";
    public static final String S_D_LABEL = "S_D_LABEL";
    
    // herd builder status messages
    public static final String S_STATUS_LOAD_HERD_DAMS = "S_STATUS_LOAD_HERD_DAMS";
    
    
    // event report labels
    public static final String S_COST_LABEL = "S_COST_LABEL";
    /**
     * Event report labels: cost, tooltip, plural caption and title are separate entries.
     */
    public static final String S_EVENT_TIP = "S_EVENT_TIP";
    public static final String S_EVENTS_LABEL = "S_EVENTS_LABEL";
    public static final String S_EVENT_TITLE = "S_EVENT_TITLE";
    
    // more status messages
    public static final String S_STATUS_LOADING_SALES_SUMMARY = "S_STATUS_LOADING_SALES_SUMMARY";
    /**
     * Status bar texts for background report loads. They come through loadString like any label,
     * so a missing entry shows as "?" in the status bar.
     */
    public static final String S_STATUS_LOADING_PENDING_SALES = "S_STATUS_LOADING_PENDING_SALES";
    public static final String S_STATUS_LOADING_CALF_CROP = "S_STATUS_LOADING_CALF_CROP";
    public static final String S_STATUS_LOADING_HERD_SIRES = "S_STATUS_LOADING_HERD_SIRES";
    public static final String S_STATUS_LOADING_UNMANAGED_ANIMALS = "S_STATUS_LOADING_UNMANAGED_ANIMALS";
    
    // breeding stat panel strings
    public static final String S_CHECK_BREEDING_TIP = "S_CHECK_BREEDING_TIP";
    /**
     * Breeding planner keys. The _LONG_MSG variants are separate entries from their short forms.
     */
    public static final String S_BREEDING_PLANNER_TIP = "S_BREEDING_PLANNER_TIP";
    public static final String S_HERD_DAMS_LABEL = "S_HERD_DAMS_LABEL";
    public static final String S_HERD_SIRES_LABEL = "S_HERD_SIRES_LABEL";
    public static final String S_PLANNING_RESULTS_LABEL = "S_PLANNING_RESULTS_LABEL";
    public static final String S_SELECT_DAMS_SIRES_LONG_MSG = "S_SELECT_DAMS_SIRES_LONG_MSG";
    public static final String S_SELECT_SIRE_MSG = "S_SELECT_SIRE_MSG";
    public static final String S_SELECT_SIRE_LONG_MSG = "S_SELECT_SIRE_LONG_MSG";
    public static final String S_NO_INBREEDING_MSG = "S_NO_INBREEDING_MSG";
    public static final String S_CLICK_FOR_PEDIGREE_MSG = "S_CLICK_FOR_PEDIGREE_MSG";
    
    // report panel headings
    public static final String S_COST_OWNER_LABEL = "S_COST_OWNER_LABEL";
    /**
     * Report column headings for profit, average price and average weight.
     */
    public static final String S_TOTAL_PROFIT_LABEL = "S_TOTAL_PROFIT_LABEL";
    public static final String S_AVG_PRICE_POUND_LABEL = "S_AVG_PRICE_POUND_LABEL";
    public static final String S_AVG_SALE_PRICEP_LABEL = "S_AVG_SALE_PRICEP_LABEL";
    public static final String S_AVG_SALE_WEIGHT_LABEL = "S_AVG_SALE_WEIGHT_LABEL";
    
    /**
     * Performance report keys for herd dams and sires; S_NA_LABEL is the caption for an empty
     * value.
     */
    public static final String S_CALVE_EASE_LABEL = "S_CALVE_EASE_LABEL";
    public static final String S_OFFSPRING_IN_HERD_LABEL = "S_OFFSPRING_IN_HERD_LABEL";
    public static final String S_PERFORMANCE_LABEL = "S_PERFORMANCE_LABEL";
    public static final String S_HERD_DAM_PERFORMANCE_REPORT = "S_HERD_DAM_PERFORMANCE_REPORT";
    public static final String S_NA_LABEL = "S_NA_LABEL";
    public static final String S_HERD_SIRE_PERFORMANCE_REPORT = "S_HERD_SIRE_PERFORMANCE_REPORT";
    
    // messages
    public static final String S_DELETE_ANIMAL_QUESTION = "S_DELETE_ANIMAL_QUESTION";
    /**
     * Dialog texts. Where an entry needs a run-time value, it is filled by the loadString
     * overloads that replace '?' placeholders from left to right.
     */
    public static final String S_NEW_ANIMAL_NAME = "S_NEW_ANIMAL_NAME";
    public static final String S_CALCULATE_BREED_PLAN = "S_CALCULATE_BREED_PLAN";
    public static final String S_PERFORM_SEARCH = "S_PERFORM_SEARCH";
    public static final String S_PRINT_DETAILS_TIP = "S_PRINT_DETAILS_TIP";
    
    // status messages
    public static final String S_LOADING_FEMALE_SELECTIONS = "S_LOADING_FEMALE_SELECTIONS";
    /**
     * Status messages shown while selections and performance reports load.
     */
    public static final String S_LOADING_MALE_SELECTIONS = "S_LOADING_MALE_SELECTIONS";
    public static final String S_LOADING_HERD_DAM_PERFORMANCE = "S_LOADING_HERD_DAM_PERFORMANCE";
    public static final String S_LOADING_HERD_SIRE_PERFORMANCE = "S_LOADING_HERD_SIRE_PERFORMANCE";
    
    
    // event editor titles
    public static final String S_ANIMAL_EVENT_TITLE = "S_ANIMAL_EVENT_TITLE";
    
    // animal print preference options
    public static final String S_PRINT_DETAILS_TITLE = "S_PRINT_DETAILS_TITLE";
    /**
     * Print preference options. Each section of the printed animal details has its own key, so the
     * checkbox captions can be translated separately.
     */
    public static final String S_PRIMARY_INFORMATION = "S_PRIMARY_INFORMATION";
    public static final String S_PEDIGREE_INFORMATION = "S_PEDIGREE_INFORMATION";
    public static final String S_TRACKING_INFORMATION = "S_TRACKING_INFORMATION";
    public static final String S_GESTATION_INFORMATION = "S_GESTATION_INFORMATION";
    public static final String S_EVENT_INFORMATION = "S_EVENT_INFORMATION";
    public static final String S_NOTE_INFORMATION = "S_NOTE_INFORMATION";
    public static final String S_OFFSPRING_INFORMATION = "S_OFFSPRING_INFORMATION";
    public static final String S_PUREBRED_INFORMATION = "S_PUREBRED_INFORMATION";  
    
      // search strings
    public static final String S_SEARCH_RESULTS_TOTAL_TITLE = "S_SEARCH_RESULTS_TOTAL_TITLE";
    /**
     * Search result and general search captions, separate from the field search labels above.
     */
    public static final String S_GENERAL_SEARCH_TITLE = "S_GENERAL_SEARCH_TITLE";
    public static final String S_GENERAL_SEARCH_LABEL = "S_GENERAL_SEARCH_LABEL";
    
    // report strings
    public static final String S_PRINT_ID_MANIFEST	= "S_PRINT_ID_MANIFEST";
    /**
     * ID manifest print keys: a toolbar caption and a report title.
     */
    public static final String S_MANIFEST_REPORT = "S_MANIFEST_REPORT";
    
    // additional breeding report strings
    public static final String S_INCOMPATIBLE_SIRES_LABEL = "S_INCOMPATIBLE_SIRES_LABEL";
    /**
     * Extra breeding report captions for incompatible sires, the actual sire, the summary and the
     * print tooltip.
     */
    public static final String S_ACTUAL_SIRE_LABEL = "S_ACTUAL_SIRE_LABEL";
    public static final String S_BREEDING_REPORT_SUMMARY = "S_BREEDING_REPORT_SUMMARY";
    public static final String S_PRINT_BREEDING_TIP = "S_PRINT_BREEDING_TIP";
    
    /**
     * Sale cost label and tooltips for the raised and twin flags.
     */
    public static final String S_SALE_COST_LABEL = "S_SALE_COST_LABEL";
    public static final String S_RAISED_TIP = "S_RAISED_TIP";
    public static final String S_TWIN_TIP = "S_TWIN_TIP";
    
    // resources pertaining to ids
    public static final String S_DISPLAY_NAME_TIP = "S_DISPLAY_NAME_TIP";
    /**
     * Tooltips for the identification fields, one key per field.
     */
    public static final String S_NAME_TIP = "S_NAME_TIP";
    public static final String S_REGISTRATION_NUMBER_TIP = "S_REGISTRATION_NUMBER_TIP";
    public static final String S_TRACKING_NUMBER_TIP = "S_TRACKING_NUMBER_TIP";
    public static final String S_COUNTRY_TIP = "S_COUNTRY_TIP";
    
    /**
     * More field tooltips; the for-sale edit tip is a separate entry from the for-sale toolbar
     * tip.
     */
    public static final String S_MARK_ANIMAL_TIP = "S_MARK_ANIMAL_TIP";
    public static final String S_MARK_FOR_SALE_EDIT_TIP = "S_MARK_FOR_SALE_EDIT_TIP";
    public static final String S_PUREBRED_TIP = "S_PUREBRED_TIP";
    public static final String S_OWNER_TIP = "S_OWNER_TIP";
    public static final String S_BIRTH_DATE_TIP = "S_BIRTH_DATE_TIP";
    public static final String S_STATUS_TIP = "S_STATUS_TIP";
    
    /**
     * Descendant creation keys: a caption and two tooltips.
     */
    public static final String S_CREATE_DESCENDANT = "S_CREATE_DESCENDANT";
    public static final String S_SELECT_DESCENDANT_TIP = "S_SELECT_DESCENDANT_TIP";
    public static final String S_CREATE_DESCENDANT_TIP = "S_CREATE_DESCENDANT_TIP";
    
    // Animal filter strings
    public static final String S_ANIMAL_FILTER_TITLE = "S_ANIMAL_FILTER_TITLE";
    /**
     * Filter choice keys. They are display text only; no filtering logic in this class reads them.
     */
    public static final String S_ACTIVE_ANIMALS = "S_ACTIVE_ANIMALS";
    public static final String S_INACTIVE_ANIMALS = "S_INACTIVE_ANIMALS";
    public static final String S_ALL_ANIMALS = "S_ALL_ANIMALS";
    public static final String S_FILTER_VIEW_LABEL = "S_FILTER_VIEW_LABEL";
    
    /**
     * Caption for the born field.
     */
    public static final String S_BORN_LABEL = "S_BORN_LABEL";
    
    public static final String S_INCLUDE_ALL_SIRES_LABEL = "S_INCLUDE_ALL_SIRES_LABEL";
    /**
     * Short tooltip variants pair with the longer _TIP keys above. Both are independent entries,
     * so editing one leaves the other unchanged.
     */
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
    
    /**
     * Animal label and the move tooltips, long and short.
     */
    public static final String S_CAMELID_ANIMAL_LABEL = "S_CAMELID_ANIMAL_LABEL";
    public static final String S_MOVE_ANIMAL_TIP = "S_MOVE_ANIMAL_TIP";
    public static final String S_MOVE_ANIMAL_SHORT_TIP = "S_MOVE_ANIMAL_SHORT_TIP";
    
    // animal detail panel strings
    public static final String S_BROWSE_TREE = "S_BROWSE_TREE";
    /**
     * Detail panel hint shown before an animal is chosen.
     */
    public static final String S_CLICK_TO_VIEW_ANIMAL_MSG = "S_CLICK_TO_VIEW_ANIMAL_MSG";
    
    /**
     * Browse tab title and search tooltip.
     */
    public static final String S_BROWSE_TAB_TITLE = "S_BROWSE_TAB_TITLE";
    public static final String S_PERFORM_SEARCH_TIP = "S_PERFORM_SEARCH_TIP";
    
    // resources on animal identification panel
    public static final String S_LOCAL_PREMISE_ID_LABEL = "S_LOCAL_PREMISE_ID_LABEL";
    /**
     * Premise and alternate ID labels and the federal and local section titles.
     */
    public static final String S_FEDERAL_PREMISE_ID_LABEL = "S_FEDERAL_PREMISE_ID_LABEL";
    public static final String S_ALTERNATE_ID_LABEL = "S_ALTERNATE_ID_LABEL";
    public static final String S_FEDERAL_TITLE = "S_FEDERAL_TITLE";
    public static final String S_LOCAL_TITLE = "S_LOCAL_TITLE";
    
    /**
     * Color and multiple-birth keys; triplet and quadruplet each have a label, a tip and a
     * description.
     */
    public static final String S_COLOR_LABEL = "S_COLOR_LABEL";
    public static final String S_TRIPLET_LABEL = "S_TRIPLET_LABEL";
    public static final String S_QUADRUPLET_LABEL = "S_QUADRUPLET_LABEL";
    public static final String S_TRIPLET_TIP = "S_TRIPLET_TIP";
    public static final String S_QUADRUPLET_TIP = "S_QUADRUPLET_TIP";
    public static final String S_COLOR_TIP = "S_COLOR_TIP";
    public static final String S_TRIPLET_DESCRIPTION = "S_TRIPLET_DESCRIPTION";
    public static final String S_QUADRUPLET_DESCRIPTION = "S_QUADRUPLET_DESCRIPTION";
    public static final String S_SCRAPIE_GENOTYPE_LABEL = "S_SCRAPIE_GENOTYPE_LABEL";
    
    /**
     * Due date caption.
     */
    public static final String S_DUE_DATE_LABEL = "S_DUE_DATE_LABEL";
    
    /**
     * Status message, report title and label for herd dam due dates, plus the search report title.
     */
    public static final String S_LOADING_HERD_DAM_DUE_DATES = "S_LOADING_HERD_DAM_DUE_DATES";
    public static final String S_HERD_DAM_DUE_DATE_REPORT = "S_HERD_DAM_DUE_DATE_REPORT";
    public static final String S_DUE_DATES_LABEL = "S_DUE_DATES_LABEL";
    public static final String S_SEARCH_REPORT_TITLE = "S_SEARCH_REPORT_TITLE";
  
    /**
     * Score event keys, following the same tip, title, date, cost and notes pattern as the other
     * events.
     */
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
    public static final String S_CURRENT_LOCATION_LABEL = "S_CURRENT_LOCATION_LABEL";
    
    /**
     * Pasture report keys: status message, info label and report title.
     */
    public static final String S_STATUS_LOAD_HERD_DAMS_PASTURE = "S_STATUS_LOAD_HERD_DAMS_PASTURE";
    public static final String S_PASTURE_INFO_LABEL = "S_PASTURE_INFO_LABEL";
    public static final String S_HERD_DAM_PASTURE_REPORT = "S_HERD_DAM_PASTURE_REPORT";   
    
     /**
      * Herd steer status message and tooltips.
      */
     public static final String S_STATUS_LOADING_HERD_STEERS = "S_STATUS_LOADING_HERD_STEERS";
    public static final String S_HERD_STEERS_SHORT_TIP = "S_HERD_STEERS_SHORT_TIP";
    public static final String S_HERD_STEERS_TIP = "S_HERD_STEERS_TIP";
    
    /**
     * Event type name for weighing.
     */
    public static final String S_EVENT_TYPE_WEIGH = "S_EVENT_TYPE_WEIGH";
    
    /**
     * Status message shown while stockers load.
     */
    public static final String S_STATUS_LOADING_STOCKERS = "S_STATUS_LOADING_STOCKERS";
    
    /**
     * Stocker financial column labels; each figure has its own caption key.
     */
    public static final String S_LAST_WEIGHT_LABEL = "S_LAST_WEIGHT_LABEL";
    public static final String S_STOCK_SALE_WEIGHT_LABEL = "S_STOCK_SALE_WEIGHT_LABEL";
    public static final String S_TOTAL_GAIN_LABEL = "S_TOTAL_GAIN_LABEL";
    public static final String S_STOCK_SALE_PRICE_LABEL = "S_STOCK_SALE_PRICE_LABEL";
    public static final String S_TOTAL_INPUTS_LABEL = "S_TOTAL_INPUTS_LABEL";
    public static final String S_COST_PER_POUND_LABEL = "S_COST_PER_POUND_LABEL";
    public static final String S_COST_PER_GAIN_LABEL = "S_COST_PER_GAIN_LABEL";
    
    /**
     * Refresh and stocker tooltips and the mark-as-stocker caption.
     */
    public static final String S_REFRESH_TIP = "S_REFRESH_TIP";
    public static final String S_STOCKERS_SHORT_TIP = "S_STOCKERS_SHORT_TIP";
    public static final String S_STOCKERS_TIP = "S_STOCKERS_TIP";
    public static final String S_MARK_AS_STOCKER_LABEL = "S_MARK_AS_STOCKER_LABEL";
    
    /**
     * Location tab and stocker grouping captions.
     */
    public static final String S_BY_LOCATION_TAB_TITLE = "S_BY_LOCATION_TAB_TITLE";
    public static final String S_INCLUDE_STOCKERS_LABEL = "S_INCLUDE_STOCKERS_LABEL";
    public static final String S_STOCKERS_BY_LOCATION = "S_STOCKERS_BY_LOCATION";
    public static final String S_STOKCERS_TITLE = "S_STOKCERS_TITLE";
    
    /**
     * Captions for the mark-animals dialog.
     */
    public static final String S_MARK_ANIMAL_FOR_SALE_LABEL = "S_MARK_ANIMAL_FOR_SALE_LABEL";
    public static final String S_MARK_ANIMAL_AS_STOCKER_LABEL = "S_MARK_ANIMAL_AS_STOCKER_LABEL";
    public static final String S_MARK_ANIMALS_TITLE = "S_MARK_ANIMALS_TITLE";
    
    /**
     * Weigh event keys and the apply-to-all and weight captions used with them.
     */
    public static final String S_WEIGH_ANIMAL_TITLE = "S_WEIGH_ANIMAL_TITLE";
    public static final String S_WEIGH_NOTES_TITLE = "S_WEIGH_NOTES_TITLE";
    public static final String S_WEIGH_DATE_LABEL = "S_WEIGH_DATE_LABEL";
    public static final String S_WEIGH_COST_LABEL = "S_WEIGH_COST_LABEL";
    public static final String S_WEIGH_ANIMAL_SHORT_TIP = "S_WEIGH_ANIMAL_SHORT_TIP";
    public static final String S_WEIGH_ANIMAL_TIP = "S_WEIGH_ANIMAL_TIP";
    public static final String S_APPLY_TO_ALL_LABEL = "S_APPLY_TO_ALL_LABEL";
    public static final String S_WEIGHT_LABEL = "S_WEIGHT_LABEL";
    
    // embryo transplant
    public static final String S_EVENT_TYPE_EMBRYO_TRANSPLANT = "S_EVENT_TYPE_EMBRYO_TRANSPLANT";
    /**
     * Embryo transplant keys, including entry label, subtext and description for the event
     * history.
     */
    public static final String S_EMBRYO_TRANSPLANT_TIP = "S_EMBRYO_TRANSPLANT_TIP";
    public static final String S_EBRYO_TRANSPLANT_SHORT_TIP = "S_EBRYO_TRANSPLANT_SHORT_TIP";
    public static final String S_EMBRYO_TRANSPLANT_TITLE = "S_EMBRYO_TRANSPLANT_TITLE";
    public static final String S_TRANSPLANT_NOTES_TITLE = "S_TRANSPLANT_NOTES_TITLE";
    public static final String S_TRANSPLANT_ENTRY_SUBTEXT = "S_TRANSPLANT_ENTRY_SUBTEXT";
    public static final String S_TRANSPLANT_ENTRY_LABEL = "S_TRANSPLANT_ENTRY_LABEL";
    public static final String S_TRANSPLANT_DESCRIPTION = "S_TRANSPLANT_DESCRIPTION";
    
    /**
     * Event type name for drafting.
     */
    public static final String S_EVENT_TYPE_DRAFTED = "S_EVENT_TYPE_DRAFTED";
    
    /**
     * Surrogate dam and adjusted weight and gain captions; first and second readings are separate
     * keys.
     */
    public static final String S_SURROGATE_DAM_LABEL = "S_SURROGATE_DAM_LABEL";
    public static final String S_FIRST_ADJ_WEIGHT_LABEL = "S_FIRST_ADJ_WEIGHT_LABEL";
    public static final String S_FIRST_ADG_LABEL = "S_FIRST_ADG_LABEL";
    public static final String S_SECOND_ADJ_WEIGHT_LABEL = "S_SECOND_ADJ_WEIGHT_LABEL";
    public static final String S_SECOND_ADG_LABEL = "S_SECOND_ADG_LABEL";
    
    /**
     * Caption for the weight date.
     */
    public static final String S_WEIGHT_DATE_LABEL = "S_WEIGHT_DATE_LABEL";
    
    /**
     * Start and end captions for a due-date range.
     */
    public static final String S_START_DUE_DATE_LABEL = "S_START_DUE_DATE_LABEL";
    public static final String S_END_DUE_DATE_LABEL = "S_END_DUE_DATE_LABEL";
    
    /**
     * Sire exposure, dam age and breeder captions.
     */
    public static final String S_SIRE_EXPOSURE_LABEL = "S_SIRE_EXPOSURE_LABEL";
    public static final String S_DAMS_AGE_LABEL = "S_DAMS_AGE_LABEL";
    public static final String S_BREEDER_LABEL = "S_BREEDER_LABEL";
    
    /**
     * Customization captions for the herd dam, herd sire and calf crop views.
     */
    public static final String S_CUSTOMIZE_HERD_DAMS_LABEL = "S_CUSTOMIZE_HERD_DAMS_LABEL";
    
    public static final String S_CUSTOMIZE_HERD_SIRES_LABEL = "S_CUSTOMIZE_HERD_SIRES_LABEL";
    public static final String S_CUSTOMIZE_CALF_CROP_LABEL = "S_CUSTOMIZE_CALF_CROP_LABEL";
    
    // show strings
    public static final String S_EVENT_TYPE_SHOW = "S_EVENT_TYPE_SHOW";
    /**
     * Show event keys: type, notes, title, date, class, type, placing, field size, prize money,
     * entry fee and tooltip.
     */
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
    
    // graphical pedigree label
    public static final String S_EDIT_PEDIGREE_LABEL = "S_EDIT_PEDIGREE_LABEL";
    /**
     * Graphical pedigree option captions.
     */
    public static final String S_SHOW_IMAGES_LABEL = "S_SHOW_IMAGES_LABEL";
    
    /**
     * Caption for the inbreeding detection option.
     */
    public static final String S_DETECT_INBREEDING_LABEL = "S_DETECT_INBREEDING_LABEL";
    
    /**
     * RFID search keys: tooltip, empty-result message, result title and the EID caption.
     */
    public static final String S_RFID_SEARCH_TIP = "S_RFID_SEARCH_TIP";
    public static final String S_RECORDS_NOT_FOUND = "S_RECORDS_NOT_FOUND";
    public static final String S_RFID_SEARCH_RESULTS = "S_RFID_SEARCH_RESULTS";
    public static final String S_EIDS_LABEL = "S_EIDS_LABEL";
    
    /**
     * Managed flag caption.
     */
    public static final String S_MANAGED_LABEL = "S_MANAGED_LABEL";
    
    /**
     * Adult animal and lambs captions.
     */
    public static final String S_ADULT_ANIMAL_LABEL = "S_ADULT_ANIMAL_LABEL";
    public static final String S_INCLUDE_LAMBS_LABEL = "S_INCLUDE_LAMBS_LABEL";
    
    // Pregnancy check field
    public static final String S_PASS = "S_PASS";
    /**
     * S_PASS and S_FAIL are the two outcome texts for a pregnancy check. Like every key they are
     * fetched as strings; nothing here ties them to a boolean.
     */
    public static final String S_FAIL = "S_FAIL";
    public static final String S_EVENT_TYPE_PRAG_CHECK = "S_EVENT_TYPE_PRAG_CHECK";
    public static final String S_PRAG_CHECK_ANIMAL_TITLE = "S_PRAG_CHECK_ANIMAL_TITLE";
    public static final String S_TEST_DATE_LABEL = "S_TEST_DATE_LABEL";
    public static final String S_ESTIMATED_DUE_DATE_LABEL = "S_ESTIMATED_DUE_DATE_LABEL";
    public static final String S_TEST_PASSED_LABEL = "S_TEST_PASSED_LABEL";
    public static final String S_TEST_COST_LABEL = "S_TEST_COST_LABEL";
    public static final String S_PRAG_CHECK_ANIMAL_TIP = "S_PRAG_CHECK_ANIMAL_TIP";
    public static final String S_PRAG_CHECK_ANIMAL_SHORT_TIP = "S_PRAG_CHECK_ANIMAL_SHORT_TIP";
    
    // shear attributes
    public static final String S_EVENT_TYPE_SHEAR = "S_EVENT_TYPE_SHEAR";
    /**
     * Fiber test keys for shearing: weight, diameter, deviation, variation, micron share, length,
     * color, dust and crimp each have a caption.
     */
    public static final String S_SHEAR_ANIMAL_TITLE = "S_SHEAR_ANIMAL_TITLE";
    public static final String S_SHEAR_NOTES_TITLE = "S_SHEAR_NOTES_TITLE";
    public static final String S_SHEAR_DATE_LABEL = "S_SHEAR_DATE_LABEL";
    public static final String S_FLEECE_WEIGHT_LABEL = "S_FLEECE_WEIGHT_LABEL";
    public static final String S_FIBER_DIAMETER_LABEL = "S_FIBER_DIAMETER_LABEL";
    public static final String S_STANDARD_DEVIATION_LABEL = "S_STANDARD_DEVIATION_LABEL";
    public static final String S_COEFFICIENT_OF_VARIATION_LABEL = "S_COEFFICIENT_OF_VARIATION_LABEL";
    public static final String S_PERCENTAGE_ABOVE_30_MICRONS_LABEL = "S_PERCENTAGE_ABOVE_30_MICRONS_LABEL";
    public static final String S_FIBER_LENGTH_LABEL = "S_FIBER_LENGTH_LABEL";
    public static final String S_FLEECE_COLOR_LABEL = "S_FLEECE_COLOR_LABEL";
    public static final String S_DUST_PENETRATION_LABEL = "S_DUST_PENETRATION_LABEL";
    public static final String S_CRIMP_STYLE_EXPLANATION_LABEL = "S_CRIMP_STYLE_EXPLANATION_LABEL";
    public static final String S_SHEAR_COST_LABEL = "S_SHEAR_COST_LABEL";
    public static final String S_SHEAR_ANIMAL_TIP = "S_SHEAR_ANIMAL_TIP";
    public static final String S_SHEAR_ANIMAL_SHORT_TIP = "S_SHEAR_ANIMAL_SHORT_TIP";
    public static final String S_SHOW_ANIMAL_SHORT_TIP = "S_SHOW_ANIMAL_SHORT_TIP";
    
    // camelid reports
    public static final String S_LITTER_SIZE = "S_LITTER_SIZE";
    
   
    // tool tip resources
    public static final String S_CREATE_SIRE = "S_CREATE_SIRE";
    /**
     * Tooltips for creating a sire, dam or surrogate dam and the short calving and buying tips.
     */
    public static final String S_CREATE_DAM = "S_CREATE_DAM";
    public static final String S_CREATE_SURROGATE_DAM = "S_CREATE_SURROGATE_DAM";
    public static final String S_CALVE_SHORT_TIP = "S_CALVE_SHORT_TIP";
    public static final String S_BUY_ANIMAL_SHORT_TIP = "S_BUY_ANIMAL_SHORT_TIP";
    
    /**
     * Feed action caption.
     */
    public static final String S_FEED_ANIMAL = "S_FEED_ANIMAL";
    
    // print preferences
    public static final String S_CUSTOMIZE_PEDIGREE_LABEL_FORMAT = "S_CUSTOMIZE_PEDIGREE_LABEL_FORMAT";
    
    /**
     * Birth date title, separate from the birth date field label.
     */
    public static final String S_BIRTH_DATE_TITLE = "S_BIRTH_DATE_TITLE";
    
    /**
     * Purchase captions and the search customization and result titles.
     */
    public static final String S_PURCHASE_DATE_LABEL = "S_PURCHASE_DATE_LABEL";
    public static final String S_PURCHASE_PRICE_LABEL = "S_PURCHASE_PRICE_LABEL";
    public static final String S_CUSTOMIZE_ANIMAL_SEARCH_LABEL = "S_CUSTOMIZE_ANIMAL_SEARCH_LABEL";
    public static final String S_SEARCH_RESULTS = "S_SEARCH_RESULTS";
    
    /**
     * Purchase summary keys: title, status message and report title.
     */
    public static final String S_PURCHASE_SUMMARY_TITLE = "S_PURCHASE_SUMMARY_TITLE";
    public static final String S_STATUS_LOADING_PURCHASE_SUMMARY = "S_STATUS_LOADING_PURCHASE_SUMMARY";
    public static final String S_PURCHASE_SUMMARY_REPORT = "S_PURCHASE_SUMMARY_REPORT";
    
    /**
     * Prefix, start value, end value and suffix captions for multi-animal entry; the related error
     * keys are in the multi animal entry errors group below.
     */
    public static final String S_MULTI_ANIMAL_ENTRY_TITLE = "S_MULTI_ANIMAL_ENTRY_TITLE";
    public static final String S_CREATE_MULTIPLE_ANIMALS_LABEL = "S_CREATE_MULTIPLE_ANIMALS_LABEL";
    public static final String S_PREFIX_LABEL = "S_PREFIX_LABEL";
    public static final String S_START_VALUE_LABEL = "S_START_VALUE_LABEL";
    public static final String S_END_VALUE_LABEL = "S_END_VALUE_LABEL";
    public static final String S_SUFFIX_LABEL = "S_SUFFIX_LABEL";
    
    /**
     * Purchased flag caption.
     */
    public static final String S_PURCHASED_LABEL = "S_PURCHASED_LABEL";
    
    /**
     * Herd steer report title.
     */
    public static final String S_HERD_STEER_REPORT = "S_HERD_STEER_REPORT";
    
    /**
     * Breeding quick check tooltip.
     */
    public static final String S_BREEDING_QUICK_CHECK_TIP = "S_BREEDING_QUICK_CHECK_TIP";
    
    /**
     * Location search caption.
     */
    public static final String S_LOCATION_SEARCH = "S_LOCATION_SEARCH";
    
    /**
     * Worksheet captions and its two legend lines.
     */
    public static final String S_WORKSHEET_LABEL = "S_WORKSHEET_LABEL";
    public static final String S_WORKSHEET_LEGEND1_LABEL = "S_WORKSHEET_LEGEND1_LABEL";
     public static final String S_WORKSHEET_LEGEND2_LABEL = "S_WORKSHEET_LEGEND2_LABEL";
    
    /**
     * Worksheet, blank column and age captions; days and months old are separate keys.
     */
    public static final String S_CURRENT_WORKSHEET_LABEL = "S_CURRENT_WORKSHEET_LABEL";
    public static final String S_BLANK_COLUMN_LABEL = "S_BLANK_COLUMN_LABEL";
    public static final String S_DAYS_OLD = "S_DAYS_OLD";
      public static final String S_MONTHS_OLD = "S_MONTHS_OLD";
    
    /**
     * Withdrawal period and date captions and the last birthing date caption.
     */
    public static final String S_WITHDRAWAL_PERIOD_LABEL = "S_WITHDRAWAL_PERIOD_LABEL";
    public static final String S_WITHDRAWAL_DATE = "S_WITHDRAWAL_DATE";
    public static final String S_LAST_BIRTHING_DATE = "S_LAST_BIRTHING_DATE";
    
    /**
     * Parasite event type and its test score captions.
     */
    public static final String S_EVENT_TYPE_PARASITE = "S_EVENT_TYPE_PARASITE";
    public static final String S_FAMACHA_SCORE_LABEL = "S_FAMACHA_SCORE_LABEL";
    public static final String S_FECAL_EGG_COUNT_LABEL = "S_FECAL_EGG_COUNT_LABEL";
    
    /**
     * Reminder event type and subject caption.
     */
    public static final String S_EVENT_TYPE_REMINDER = "S_EVENT_TYPE_REMINDER";
    public static final String S_SUBJECT_LABEL = "S_SUBJECT_LABEL";
    
    /**
     * Entry label and subtext for parasite events.
     */
    public static final String S_PARASITE_ENTRY_SUBTEXT = "S_PARASITE_ENTRY_SUBTEXT";
    public static final String S_PARASITE_ENTRY_LABEL = "S_PARASITE_ENTRY_LABEL";
    
    /**
     * Entry label, subtext, subject title and date caption for reminders.
     */
    public static final String S_REMINDER_ENTRY_SUBTEXT = "S_REMINDER_ENTRY_SUBTEXT";
    public static final String S_REMINDER_ENTRY_LABEL = "S_REMINDER_ENTRY_LABEL";
    public static final String S_SUBJECT_TITLE = "S_SUBJECT_TITLE";
    public static final String S_REMINDER_DATE_LABEL = "S_REMINDER_DATE_LABEL";
    
    /**
     * Reminder dialog title.
     */
    public static final String S_REMINDER_TITLE = "S_REMINDER_TITLE";
    
    /**
     * Parasite tests title.
     */
    public static final String S_PARASTITE_TESTS_TITLE = "S_PARASTITE_TESTS_TITLE";
    
    /**
     * Short tooltips for parasite tests and reminders.
     */
    public static final String S_PARASITE_TESTS_SHORT_TIP = "S_PARASITE_TESTS_SHORT_TIP";
    public static final String S_REMINDER_SHORT_TIP = "S_REMINDER_SHORT_TIP";
    
    /**
     * Action and title keys for checking reminders.
     */
    public static final String S_CHECK_REMINDERS_ACTION = "S_CHECK_REMINDERS_ACTION";
    public static final String S_CHECK_REMINDERS_TITLE = "S_CHECK_REMINDERS_TITLE";
    
    /**
     * Reminder dialog button captions.
     */
    public static final String S_CHECK_ALL_LABEL = "S_CHECK_ALL_LABEL";
    public static final String S_DISMISS_CHECKED_LABEL = "S_DISMISS_CHECKED_LABEL";
    public static final String S_CLEAR_REMINDERS_LABEL = "S_CLEAR_REMINDERS_LABEL";
    public static final String S_DONE_LABEL = "S_DONE_LABEL";
    
    // Animal Editor Error Resources
    public static final String E_NAME_REQUIRED = "E_NAME_REQUIRED";
    /**
     * E_ keys hold error messages. loadErrorString reaches those tied to CamelidAnimalTypeManager
     * codes through string literals equal to these values, so the values and those literals must
     * stay equal for both routes to reach the same bundle entry.
     */
    public static final String E_BIRTH_DATE_REQUIRED = "E_BIRTH_DATE_REQUIRED";
    public static final String E_BREED_REQUIRED = "E_BREED_REQUIRED";
    public static final String E_GENDER_REQUIRED = "E_GENDER_REQUIRED";
    public static final String E_STATUS_REQUIRED = "E_STATUS_REQUIRED";
    public static final String E_INVALID_BIRTH_DATE = "E_INVALID_BIRTH_DATE";
    public static final String E_HORNS_REQUIRED = "E_HORNS_REQUIRED";
    public static final String E_INVALID_SIRE = "E_INVALID_SIRE";
    public static final String E_INVALID_DAM = "E_INVALID_DAM";
    public static final String E_REFERENCE_COUNT_NOT_ZERO = "E_REFERENCE_COUNT_NOT_ZERO";
    
    /**
     * Sale validation messages. No code-to-key switch in this class covers them, so they are
     * fetched only by direct key.
     */
    public static final String E_SALE_DATE_REQUIRED = "E_SALE_DATE_REQUIRED";
    public static final String E_SALE_DATE_INVALID = "E_SALE_DATE_INVALID";
    public static final String E_BUYER_REQUIRED = "E_BUYER_REQUIRED";
    
     // tracking id strings
    public static final String E_TRACKING_ID_REQUIRED = "E_TRACKING_ID_REQUIRED";
    /**
     * Tracking ID validation messages: required fields, invalid dates and an end date earlier than
     * the start.
     */
    public static final String E_TRACKING_COUNTRY_REQUIRED = "E_TRACKING_COUNTRY_REQUIRED";
    public static final String E_TRACKING_START_DATE_REQUIRED = "E_TRACKING_START_DATE_REQUIRED";
    public static final String E_TRACKING_START_DATE_INVALID = "E_TRACKING_START_DATE_INVALID";
    public static final String E_TRACKING_END_DATE_INVALID = "E_TRACKING_END_DATE_INVALID";
    public static final String E_TRACKING_END_DATE_TOO_EARLY = "E_TRACKING_END_DATE_TOO_EARLY";
    
    // event creation screen resources
    public static final String E_EVENT_DATE_REQUIRED = "E_EVENT_DATE_REQUIRED";
    /**
     * Event validation messages, including dates before birth or after death.
     */
    public static final String E_EVENT_DATE_INVALID = "E_EVENT_DATE_INVALID";
    public static final String E_EVENT_TYPE_REQUIRED = "E_EVENT_TYPE_REQUIRED";
    public static final String E_EVENT_DATE_PRIOR_TO_BIRTH = "E_EVENT_DATE_PRIOR_TO_BIRTH";
    
    /**
     * Death date validation messages.
     */
    public static final String E_DEATH_DATE_REQUIRED = "E_DEATH_DATE_REQUIRED";
    public static final String E_DEATH_DATE_INVALID = "E_DEATH_DATE_INVALID";
    
    public static final String E_EVENT_DATE_AFTER_DEATH = "E_EVENT_DATE_AFTER_DEATH";
    
    /**
     * Required-field messages for display name, seller, country and owner. Only E_OWNER_REQUIRED
     * is also reachable through loadErrorString.
     */
    public static final String E_DISPLAY_NAME_REQUIRED = "E_DISPLAY_NAME_REQUIRED";
    
    public static final String E_SELLER_REQUIRED = "E_SELLER_REQUIRED";
    public static final String E_COUNTRY_REQUIRED = "E_COUNTRY_REQUIRED";
    
    public static final String E_OWNER_REQUIRED = "E_OWNER_REQUIRED";
    
    /**
     * Treatment date validation messages.
     */
    public static final String E_TREATMENT_DATE_REQUIRED = "E_TREATMENT_DATE_REQUIRED";
    public static final String E_TREATMENT_DATE_INVALID = "E_TREATMENT_DATE_INVALID";
    
    /**
     * Reached through loadErrorString from the child-older-than-parent code as well as by direct
     * key.
     */
    public static final String E_CHILD_OLDER_THAN_PARENT = "E_CHILD_OLDER_THAN_PARENT";
    
    /**
     * AI event validation messages.
     */
    public static final String E_AI_DATE_REQUIRED = "E_AI_DATE_REQUIRED";
    public static final String E_AI_DATE_INVALID = "E_AI_DATE_INVALID";
    public static final String E_SIRE_REQUIRED = "E_SIRE_REQUIRED";
    public static final String E_COST_OWNER_REQUIRED = "E_COST_OWNER_REQUIRED";
    
    /**
     * Generic too-early action date message.
     */
    public static final String E_ACTION_DATE_TOO_EARLY = "E_ACTION_DATE_TOO_EARLY";
    
    /**
     * Weaning and yearling date messages, all four mapped from codes in loadErrorString.
     */
    public static final String E_WEANING_DATE_INVALID = "E_WEANING_DATE_INVALID";
    public static final String E_YEARLING_DATE_INVALID = "E_YEARLING_DATE_INVALID";
    public static final String E_WEANING_DATE_TOO_EARLY = "E_WEANING_DATE_TOO_EARLY";
    public static final String E_YEARLING_DATE_TOO_EARLY = "E_YEARLING_DATE_TOO_EARLY";
    
    // breeding events
    public static final String E_BREEDING_DATE_REQUIRED = "E_BREEDING_DATE_REQUIRED";
    /**
     * Breeding event validation messages.
     */
    public static final String E_BREEDING_DATE_INVALID = "E_BREEDING_DATE_INVALID";
    public static final String E_BREEDING_SIRE_REQUIRED = "E_BREEDING_SIRE_REQUIRED";
    
    // animal directory
    public static final String E_NO_ANIMAL_SELECTED = "E_NO_ANIMAL_SELECTED";
    
    // animal registration
    public static final String E_NAME_ALREADY_EXISTS = "E_NAME_ALREADY_EXISTS";
    public static final String E_SELF_PARENT_ERROR = "E_SELF_PARENT_ERROR";
    
    /**
     * Score, body score, weight and weigh date validation messages.
     */
    public static final String E_SCORE_DATE_REQUIRED = "E_SCORE_DATE_REQUIRED";
    public static final String E_SCORE_DATE_INVALID = "E_SCORE_DATE_INVALID";
    
    public static final String E_BODY_SCORE_REQUIRED = "E_BODY_SCORE_REQUIRED";
    
    public static final String E_WEIGHT_REQUIRED = "E_WEIGHT_REQUIRED";
    
    public static final String E_WEIGH_DATE_REQUIRED = "E_WEIGH_DATE_REQUIRED";
    public static final String E_WEIGH_DATE_INVALID = "E_WEIGH_DATE_INVALID";
    public static final String E_SINGLE_WEIGHT_REQUIRED = "E_SINGLE_WEIGHT_REQUIRED";
    
    // embryo transplants
    public static final String E_DAM_REQUIRED = "E_DAM_REQUIRED";
    
    // show requirements
    public static final String E_SHOW_DATE_REQUIRED = "E_SHOW_DATE_REQUIRED";
    public static final String E_SHOW_DATE_INVALID = "E_SHOW_DATE_INVALID";
    public static final String E_PLACE_REQUIRED = "E_PLACE_REQUIRED";
    public static final String E_SHOW_TYPE_REQUIRED = "E_SHOW_TYPE_REQUIRED";
    
    /**
     * Message for an RFID wand failure.
     */
    public static final String E_RFID_WAND_ERROR = "E_RFID_WAND_ERROR";
    
    // pregnancy test requirements
    public static final String E_TEST_DATE_REQUIRED = "E_TEST_DATE_REQUIRED";
    public static final String E_TEST_DATE_INVALID = "E_TEST_DATE_INVALID";
    
    // fiber test requirements
    public static final String E_SHEAR_DATE_REQUIRED = "E_SHEAR_DATE_REQUIRED";
    public static final String E_SHEAR_DATE_INVALID = "E_SHEAR_DATE_INVALID";
    public static final String E_FLEECE_WEIGHT_REQUIRED = "E_FLEECE_WEIGHT_REQUIRED";
    
    // multi animal entry errors
    public static final String E_WEIGHT_SHORT_REQUIRED = "E_WEIGHT_SHORT_REQUIRED";
    public static final String E_BIRTH_DATE_INVALID = "E_BIRTH_DATE_INVALID";
    public static final String E_BIRTH_DATE_SHORT_REQUIRED = "E_BIRTH_DATE_SHORT_REQUIRED";
    public static final String E_END_VALUE_GREATER_THAN_START = "E_END_VALUE_GREATER_THAN_START";
    public static final String E_DUPLICATE_ANIMALS = "E_DUPLICATE_ANIMALS";
    
    /**
     * Withdrawal period, duplicate purchase, child-delete and reminder subject messages.
     */
    public static final String E_WITHDRAWAL_PERIOD_INVALID = "E_WITHDRAWAL_PERIOD_INVALID";
    
    public static final String E_BUY_ANIMAL_ALREADY_EXISTS = "E_BUY_ANIMAL_ALREADY_EXISTS";
    
    public static final String E_CANT_DELETE_ON_CHILD = "E_CANT_DELETE_ON_CHILD";
    
    public static final String E_SUBJECT_REQUIRED = "E_SUBJECT_REQUIRED";
    
    // Images
    public static final String I_RIGHT_HIP_BRAND = "I_RIGHT_HIP_BRAND";
    public static final String I_CAMELID_HERD = "I_CAMELID_HERD";
    public static final String I_CAMELID_HERD_ROUND = "I_CAMELID_HERD_ROUND";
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
    
    /**
     * Event history icons; each is its own key and resource path.
     */
    public static final String I_EVENT = "I_EVENT";
    public static final String I_START_EVENT = "I_START_EVENT";
    public static final String I_DEATH_EVENT = "I_DEATH_EVENT";
    public static final String I_BIRTH_EVENT = "I_BIRTH_EVENT";
    public static final String I_BUY_EVENT = "I_BUY_EVENT";
    public static final String I_SELL_EVENT = "I_SELL_EVENT";
    
    /**
     * Tab, action and status icons. The small variants are separate resources, not rescaled copies
     * of the large ones; loadImage applies the same scaling to every image.
     */
    public static final String I_LIST_TAB = "I_LIST_TAB";
    public static final String I_GRAPH = "I_GRAPH";
    public static final String I_MARK_FOR_SALE = "I_MARK_FOR_SALE";
    public static final String I_TREAT_ANIMAL = "I_TREAT_ANIMAL";
    public static final String I_TWIN = "I_TWIN";
    public static final String I_RED_X = "I_RED_X";
    public static final String I_INBRED = "I_INBRED";
    public static final String I_AI_EVENT = "I_AI_EVENT";
    
    /**
     * Breeding, printing, selection and move icons.
     */
    public static final String I_BREED_PLANNER = "I_BREED_PLANNER";
    public static final String I_CHECK_BREEDING = "I_CHECK_BREEDING";
    public static final String I_PRINT_DETAILS = "I_PRINT_DETAILS";
    public static final String I_PRINT_ID_MANIFEST = "I_PRINT_ID_MANIFEST";
    public static final String I_MARK_FOR_SALE_SMALL = "I_MARK_FOR_SALE_SMALL";
    public static final String I_SELECT = "I_SELECT";
    public static final String I_MOVE_ANIMAL = "I_MOVE_ANIMAL";
    
    /**
     * Multiple-birth, score, arrow, herd steer, stocker, weigh and refresh icons.
     */
    public static final String I_TRIPLET = "I_TRIPLET";
    public static final String I_QUADRUPLET = "I_QUADRUPLET";
    public static final String I_SCORE_ANIMAL = "I_SCORE_ANIMAL";
    public static final String I_LONG_BLUE_ARROW = "I_LONG_BLUE_ARROW";
    public static final String I_HERD_STEERS = "I_HERD_STEERS";
    public static final String I_STOCKERS = "I_STOCKERS";
    public static final String I_WEIGH_ANIMAL = "I_WEIGH_ANIMAL";
    public static final String I_REFRESH = "I_REFRESH";
    
    /**
     * Embryo transplant, show and RFID search icons.
     */
    public static final String I_EMBRYO_TRANSPLANT = "I_EMBRYO_TRANSPLANT";
    public static final String I_SHOW_ANIMAL = "I_SHOW_ANIMAL";
    public static final String I_RFID_SEARCH = "I_RFID_SEARCH";
    
    // pregnancy check icons
    public static final String I_PRAG_CHECK_PASSED = "I_PRAG_CHECK_PASSED";
    public static final String I_PRAG_CHECK_FAILED = "I_PRAG_CHECK_FAILED";
    
    /**
     * Pregnancy check, shear, feed, quick check and parasite test icons.
     */
    public static final String I_PRAG_CHECK = "I_PRAG_CHECK";
    public static final String I_SHEAR_ANIMAL = "I_SHEAR_ANIMAL";
    public static final String I_FEED_ANIMAL = "I_FEED_ANIMAL";
    public static final String I_BREEDING_QUICK_CHECK = "I_BREEDING_QUICK_CHECK";
    public static final String I_PARASITE_TESTS_ANIMAL = "I_PARASITE_TESTS_ANIMAL";
    
    /**
     * Three reminder icons, one per colour. Nothing in this class maps a reminder state to a
     * colour.
     */
    public static final String I_ANIMAL_REMINDER_YELLOW = "I_ANIMAL_REMINDER_YELLOW";
    public static final String I_ANIMAL_REMINDER_GREEN = "I_ANIMAL_REMINDER_GREEN";
    public static final String I_ANIMAL_REMINDER_RED = "I_ANIMAL_REMINDER_RED";
    
    /**
     * Icon for checking reminders.
     */
    public static final String I_CHECK_REMINDERS = "I_CHECK_REMINDERS";
    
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
    
    // Public Methods
    
    public static String loadString(String key)
    {
        // Resolves a key to its bundle text and loads the bundle on first use. Every failure
        // becomes the string "?": a null key, a key with no entry and a bundle that cannot be
        // found all end in the catch. Because the substitution overloads test for "?", an entry
        // whose whole text is "?" looks the same to them as a missing one.
        try
        {
            // The null test outside any lock keeps repeat calls cheap. loadResourceBundle repeats
            // the test under a lock, so threads racing on the first call do not each load the
            // bundle.
            if ( m_resources == null )
            {
                loadResourceBundle();
            }
            
            // ResourceBundle.getString throws MissingResourceException for an unknown key instead
            // of returning null, so unknown keys reach the catch. The null test below yields the
            // same "?" in any case.
            String resourceString = m_resources.getString(key);
            
            if ( resourceString != null )
            {
                return resourceString;
            }
            
            return "?";
        }
        catch (Throwable exc)
        {
            // Catching Throwable means even errors raised while locating the bundle come back as
            // "?" and never reach the caller.
            return "?";
        }
    }
    
    public static String loadString(String key, String substitution)
    {
       // Replaces only the first '?' in the resolved text with substitution. For example, an entry
       // reading "Delete animal ?" with "A12" gives "Delete animal A12", and "? of ?" with "3"
       // gives "3 of ?", leaving the second placeholder as is.
       try
       {
           StringBuffer message = new StringBuffer(loadString(key));
           
           // A missing key comes back as the bare "?" sentinel. Returning here stops the
           // substitution value from being spliced in its place, so the caller sees "?" rather
           // than its own argument.
           if ( message.toString().equals("?") )
           {
               return message.toString();
           }
           
           // When the text has no '?', indexOf gives -1 and the replace call throws
           // StringIndexOutOfBoundsException. The catch then returns the text unchanged, so a
           // placeholder-free entry simply ignores the substitution.
           int index = message.toString().indexOf("?");
           
           message.replace(index, index + 1, substitution);
                
           return message.toString();
       }
       catch (Throwable ex)
       {
           // Any failure during substitution falls back to a fresh lookup of the plain entry, so
           // the caller gets the text without its value rather than an exception.
           return loadString(key);
       }
    }
    
    public static String loadString(String key, String[] substitution)
    {
        // Fills '?' placeholders from left to right with successive array elements. Each pass
        // searches from the start of the buffer, so a value that itself contains '?' is consumed
        // by the next element instead of the next placeholder. For example, "? sold to ? for ?"
        // with {"A12", "B7"} gives "A12 sold to B7 for ?": surplus placeholders stay in the text.
        try
        {
            StringBuffer message = new StringBuffer(loadString(key));
            
            if ( message.toString().equals("?") )
            {
                return message.toString();
            }
            
            // substitute each '?' with the appropriate value specified.
            for ( int idx = 0; idx < substitution.length; idx++ )
            {
                // If the array has more elements than the text has placeholders, indexOf gives -1
                // on the surplus pass and replace throws. The catch then discards even the
                // replacements already made, so "? of ?" with three values comes back as "? of ?".
                int index = message.toString().indexOf("?");
                
                message.replace(index, index + 1, substitution[idx]);
            }
            
            return message.toString();
        }
        catch (Throwable ex)
        {
            // A null array fails at its length check and also lands here, giving the plain entry.
            return loadString(key);
        }
    }
    
    public static ImageIcon loadImage(String key)
    {
        // Reads the bundle text for an image key as a resource path and loads it with
        // Class.getResource, which resolves it relative to this class's package unless the path
        // starts with '/'. The result is a copy rescaled to the size UIHelper.getScaledDimension
        // computes from the image's own width and height. null is returned when the resource
        // cannot be found or any step throws, so callers must test the result before using it.
        try
        {
            // A missing key yields "?", which is then looked up as a resource name. When that
            // resource does not exist, url is null and the method returns null.
            String imageName = UIConstants.loadString(key);
            
            URL url = UIConstants.class.getResource(imageName);
            
            if ( url == null )
            {
                return null;
            }
            
            ImageIcon icon = new ImageIcon(url);
            
            Image img = icon.getImage();
            
            // The icon's own width and height are passed in so the helper can derive the target
            // size from them; the original icon is used only for these values and its image.
            Dimension newSize = UIHelper.getScaledDimension(icon.getIconWidth(), icon.getIconHeight());
        
            // SCALE_SMOOTH favours quality over speed. getScaledInstance returns a new Image and
            // leaves the original untouched, so the returned icon wraps only the rescaled copy.
            Image newimg = img.getScaledInstance(newSize.width, newSize.height, java.awt.Image.SCALE_SMOOTH);
            return new ImageIcon(newimg);
        }
        catch (Throwable exc)
        {
            return null;
        }
    }
    
    public static ImageIcon loadImageFromFile(String fileName)
    {
        // Loads an icon from a file path without any scaling. A path that is blank or points to an
        // existing file is used as given; any other path is rebuilt under the images directory of
        // RanchManagerApplication.RM_OPEN_DATA_FOLDER. null comes back only when an exception
        // reaches the catch, such as a null fileName, since new File(null) throws
        // NullPointerException.
        try
        {
            String imageName = fileName;
            // The File is used only to test whether the given path exists; the icon itself is
            // built from the string.
            File imageHandle = new File(fileName);
            
            // a missing file is looked up by its bare name in the data folder's images directory
            if (! imageName.trim().equals("") && ! imageHandle.exists() )
            {
                // The last backslash is tried first and the last forward slash only if there is
                // none, so "C:\pics\herd\a12.png" reduces to "a12.png" and "/home/x/a12.png" also
                // to "a12.png". With mixed separators such as "d:/x\y/a12.png", the backslash wins
                // and "y/a12.png" is kept.
                int lastIdx = fileName.lastIndexOf("\\");
                

                 if ( lastIdx == -1 )
                 {
                     lastIdx = fileName.lastIndexOf("/");
                 }

                 // A missing path with no separator at all is not rebuilt and is handed to
                 // ImageIcon unchanged.
                 if ( lastIdx != -1 )
                 {
                     imageName = fileName.substring(lastIdx + 1);

                     // Either branch gives the data folder, the platform separator, "images", the
                     // separator and the bare name; for "a12.png" that is RM_OPEN_DATA_FOLDER +
                     // "/images/a12.png" on a system whose separator is '/'.
                     if ( RanchManagerApplication.isWindows() )
                     {
                         imageName = RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + "images" + File.separator + imageName;
                     }
                     else
                     {
                          imageName = RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + "images" + File.separator + imageName;
                     }
                 }      
             }
        
            // ImageIcon(String) does not throw for a missing or unreadable file; it returns an
            // icon whose image failed to load. A path that is still wrong therefore gives such an
            // icon, not null.
            return new ImageIcon(imageName);
        }
        catch (Throwable exc)
        {
            return null;
        }
    }
    
    public static Font loadFont(String key)
    {
        // Reads the bundle text for a font key as a file path and builds a TrueType font from that
        // file. Font.createFont produces a font of size 1, so callers need deriveFont to get a
        // usable size, unlike the 24-point fallbacks. An unknown key (whose path is "?"), a
        // missing file and invalid font data all end in the catch.
        String fontName = loadString(key);
        
        Font font = null;
        
        try
        {
            InputStream is = null;
            is = new FileInputStream(new File(fontName));
            font = Font.createFont(Font.TRUETYPE_FONT, is);
        }
        catch (Throwable ex)
        {
            // Only the two Georgia keys get a Georgia fallback, plain or bold. F_GEORGIA_ITALICS,
            // F_GEORGIA_BOLD_ITALICS and all other keys fall back to plain 24-point serif. The
            // test compares references, so it matches when callers pass these constants
            // themselves.
            if ( key == UIConstants.F_GEORGIA )
            {
                font = new Font("georgia", Font.PLAIN, 24);
            }
            else if ( key == UIConstants.F_GEORGIA_BOLD )
            {
                font = new Font("georgia", Font.BOLD, 24);
            }
            else
            {
                font = new Font("serif", Font.PLAIN, 24);
            }
        }
        
        // Never null: either createFont succeeded or the catch assigned one of the three
        // fallbacks.
        return font;
    }
    
    public static String loadErrorString(int errorCode)
    {
        // Turns a validation code from CamelidAnimalTypeManager into its message. The case labels
        // must be compile-time constants of that class, and two codes with the same value would
        // not compile. The keys are literals equal to the matching E_ constants' values. Codes
        // without a case return "?" directly, without consulting the bundle.
        switch ( errorCode )
        {
            case CamelidAnimalTypeManager.ERROR_NAME_REQUIRED:
            {
                return loadString("E_NAME_REQUIRED");
            }
            case CamelidAnimalTypeManager.ERROR_GENDER_REQUIRED:
            {
                return loadString("E_GENDER_REQUIRED");
            }
            case CamelidAnimalTypeManager.ERROR_BREED_REQUIRED:
            {
                return loadString("E_BREED_REQUIRED");
            }
            case CamelidAnimalTypeManager.ERROR_BIRTH_DATE_REQUIRED:
            {
                return loadString("E_BIRTH_DATE_REQUIRED");
            }
            case CamelidAnimalTypeManager.ERROR_INVALID_BIRTH_DATE:
            {
                return loadString("E_INVALID_BIRTH_DATE");
            }
            case CamelidAnimalTypeManager.ERROR_STATUS_REQUIRED:
            {
                return loadString("E_STATUS_REQUIRED");
            }
            case CamelidAnimalTypeManager.ERROR_HORNS_REQUIRED:
            {
                return loadString("E_HORNS_REQUIRED");
            }
            case CamelidAnimalTypeManager.ERROR_INVALID_SIRE:
            {
                return loadString("E_INVALID_SIRE");
            }
            case CamelidAnimalTypeManager.ERROR_INVALID_DAM:
            {
                return loadString("E_INVALID_DAM");
            }
            case CamelidAnimalTypeManager.ERROR_REFERENCE_COUNT_NOT_ZERO:
            {
                return loadString("E_REFERENCE_COUNT_NOT_ZERO");
            }
            case CamelidAnimalTypeManager.ERROR_OWNER_REQUIRED:
            {
                return loadString("E_OWNER_REQUIRED");
            }
            case CamelidAnimalTypeManager.ERROR_CHILD_OLDER_THAN_PARENT:
            {
                return loadString("E_CHILD_OLDER_THAN_PARENT");
            }
            case CamelidAnimalTypeManager.ERROR_WEANING_DATE_INVALID:
            {
                return loadString("E_WEANING_DATE_INVALID");
            }
            case CamelidAnimalTypeManager.ERROR_YEARLING_DATE_INVALID:
            {
                return loadString("E_YEARLING_DATE_INVALID");
            }
            case CamelidAnimalTypeManager.ERROR_WEANING_DATE_TOO_EARLY:
            {
                return loadString("E_WEANING_DATE_TOO_EARLY");
            }
            case CamelidAnimalTypeManager.ERROR_YEARLING_DATE_TOO_EARLY:
            {
                return loadString("E_YEARLING_DATE_TOO_EARLY");
            }
            case CamelidAnimalTypeManager.ERROR_NAME_ALREADY_EXISTS:
            {
                return loadString("E_NAME_ALREADY_EXISTS");
            }
            case CamelidAnimalTypeManager.ERROR_SELF_PARENT_ERROR:
            {
                return loadString("E_SELF_PARENT_ERROR");
            }

            // Deletion refused because of a child record has its own message, separate from the
            // reference-count message above.
            case CamelidAnimalTypeManager.ERROR_CANT_DELETE_ON_CHILD:
            {
                return loadString("E_CANT_DELETE_ON_CHILD");
            }

            // Any other code, including one CamelidAnimalTypeManager defines without a case here,
            // yields the same "?" a missing bundle entry would.
            default:
            {
                return "?";
            }
        }
    }
    
    public static String loadIdentificationShortString(int id)
    {
        // Ids are positional: 0 gives the right ear abbreviation and 1 the left, each wrapped in
        // parentheses. A bundle value of "R" gives "(R)", and a missing entry gives "(?)".
        switch ( id )
        {
            case 0:
            {
                return "(" + loadString("S_RIGHT_EAR_SHORT") + ")";
            }
            case 1:
            {
                return "(" + loadString("S_LEFT_EAR_SHORT") + ")";
            }
        }
        
        // Ids without a case fall out of the switch to this empty string, so unknown ids add
        // nothing to the display rather than "?".
        return "";
    }
  
    public static String loadGenderString(int id)
    {
        // Positional gender ids: 0 male, 1 female, 2 other. Any other id returns "?" without a
        // bundle lookup.
        switch ( id )
        {
            case 0:
            {
                return loadString("S_MALE");
            }
            case 1:
            {
                return loadString("S_FEMALE");
            }
            case 2:
            {
                return loadString("S_OTHER");
            }
            default:
            {
                return "?";
            }
        }
    }
    
    public static String loadHornsString(int id)
    {
        // Positional horn ids: 0 polled, 1 scurred, 2 horned. Any other id returns "?".
        switch ( id )
        {
            case 0:
            {
                return loadString("S_POLLED");
            }
            case 1:
            {
                return loadString("S_SCURRED");
            }
            case 2:
            {
                return loadString("S_HORNED");
            }
            default:
            {
                return "?";
            }
        }
    }
    
    public static String loadStatusString(int id)
    {
        // Positional status ids: 0 sold, 1 dead, 2 live, 3 not managed. This order matches neither
        // the order of the status key declarations nor any alphabetical order, so the ids must
        // agree with the numbers the caller stores. Any other id returns "?".
        switch ( id )
        {
            case 0:
            {
                return loadString("S_SOLD");
            }
            case 1:
            {
                return loadString("S_DEAD");
            }
            case 2:
            {
                return loadString("S_LIVE");
            }
            case 3:
            {
                return loadString("S_NOT_MANAGED");
            }
            default:
            {
                return "?";
            }
        }
    }
  
    public static String loadPercentageString(int id)
    {
        // Positional percentage ids: 0 pure bred, 1 full blood, 2 three quarter, 3 other, 4 seven
        // eighths, 6 one half, 7 mixed. Every id without a case, for example 5 or -1, returns "?".
        switch ( id )
        {
            case 0:
            {
                return loadString("S_PURE_BREAD");
            }
            case 1:
            {
                return loadString("S_FULL_BLOOD");
            }
            case 2:
            {
                return loadString("S_THREE_QUARTER_BLOOD");
            }
            case 3:
            {
                return loadString("S_PERCENTAGE_OTHER");
            }
             case 4:
            {
                return loadString("S_SEVEN_EIGHTS");
            }
             case 6:
            {
                return loadString("S_ONE_HALF");
            }
             case 7:
            {
                return loadString("S_MIXED");
            }
            
            default:
            {
                return "?";
            }
        }
    }
    
    public static short getMonthFromString(String resourceKey)
    {
        // This lazy load skips the lock that loadResourceBundle uses, and getBundle sits outside
        // the try, so a missing bundle throws MissingResourceException to the caller here instead
        // of giving -1.
        if ( m_resources == null )
        {
            m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.camelid.PresentationResources");
        }

        try
        {
            // The key is lowercased before lookup, so "JAN" and "Jan" both read the entry "jan". A
            // null key throws NullPointerException here, which the catch turns into -1.
            String result = m_resources.getString(resourceKey.toLowerCase());
            
            // The entry must be plain decimal text. Non-numeric text throws NumberFormatException
            // and gives -1, and shortValue narrows silently, so "3" gives 3 but "70000" gives
            // 4464.
            Integer month = new Integer(result);

            return month.shortValue();
        }
        catch (Throwable exc)
        {
            // -1 covers a missing key, non-numeric text and a null key alike, so callers cannot
            // tell these apart.
            return -1;
        }
    }
    
    public static String getMonthFromNumber(short monthNum)
    {
        // Same lazy load as getMonthFromString, also outside the lock and outside the try, so a
        // missing bundle propagates as an exception.
        if ( m_resources == null )
        {
            m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.camelid.PresentationResources");
        }

        try
        {
            // The key is the month number's plain decimal text: 3 looks up "3", not "03", and -1
            // looks up "-1". A key with no entry makes getString throw, and the catch turns that
            // into "?".
            Short number = new Short(monthNum);
            
            return m_resources.getString(number.toString());
        }
        catch (Throwable exc)
        {
            return "?";
        }
    }
    
    // Private Methods
    
    private static void loadResourceBundle()
    {
        // Double-checked load of the shared bundle. The second null test inside the lock stops a
        // thread that waited for the lock from loading again after another thread has set
        // m_resources. getBundle uses the default locale, so the language of every string is fixed
        // at first use; a later Locale.setDefault does not reload it. Besides this method, only
        // the two month methods write m_resources, always with a non-null bundle, and nothing sets
        // it back to null.
        synchronized ( UIConstants.class )
        {
            if ( m_resources == null )
            {
                m_resources = ResourceBundle.getBundle("com.renriRo.ranchManager.ui.camelid.PresentationResources");
            }
        }
    }
  
       
    // Private Data

    private static ResourceBundle m_resources = null;
}
