/*
 * Manages the beef animal entity type: it describes the table columns and their labels and types,
 * validates animals before they are saved, added or removed, and keeps related records in step
 * after each add, update or delete. After each change it edits the dam's and surrogate dam's event
 * lists, adjusts the shared parent-to-offspring index, refreshes the cached estimated birth dates,
 * and updates per-year adjusted weaning and yearling weight averages. The offspring index,
 * estimated birth dates and averages are static Hashtables shared by every instance. The offspring
 * index is built lazily by getOffspringIndex, and the post-change hooks skip it while it is null.
 * Each post-change hook turns off ChangeHistory recording while it saves the dam records and
 * restores the previous setting in a finally block.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.model.AverageAssistant;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.moduleSupport.CategoryExtension;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Manager object for the Beef animal entity type.
 * 
 */
public class BeefAnimalTypeManager implements EntityTypeManager
{
	/**
	 * Error codes passed to EntityValidationException by the validate methods so callers can tell
	 * failures apart. The numeric order does not follow declaration order (the horns code is 107),
	 * so refer to them by name, never by value.
	 */
	public static final int ERROR_NAME_REQUIRED = 101; 
	public static final int ERROR_GENDER_REQUIRED = 102; 
	public static final int ERROR_BREED_REQUIRED = 103; 
	public static final int ERROR_HORNS_REQUIRED = 107;
	public static final int ERROR_BIRTH_DATE_REQUIRED = 104;
	public static final int ERROR_INVALID_BIRTH_DATE = 105;
	public static final int ERROR_STATUS_REQUIRED = 106;
	public static final int ERROR_INVALID_SIRE = 108;
	public static final int ERROR_INVALID_DAM = 109;
	public static final int ERROR_REFERENCE_COUNT_NOT_ZERO = 110;
	public static final int ERROR_OWNER_REQUIRED = 111;
	public static final int ERROR_CHILD_OLDER_THAN_PARENT = 112;
	public static final int ERROR_WEANING_DATE_INVALID = 113;
	public static final int ERROR_YEARLING_DATE_INVALID = 114;
	public static final int ERROR_WEANING_DATE_TOO_EARLY = 115;
	public static final int ERROR_YEARLING_DATE_TOO_EARLY = 116;
    public static final int ERROR_NAME_ALREADY_EXISTS = 117;
    public static final int ERROR_SELF_PARENT_ERROR = 118;
    public static final int ERROR_UNIQUE_ID_MINUS_ONE = 119;
    public static final int ERROR_CANT_DELETE_ON_CHILD = 120;
    
	
	
	/**--------------------------------------------------------------------
	 * Constructor.  Resets the index used for determining a calf's offspring
	 * and the estimated birth date index.
	 */
	public BeefAnimalTypeManager()
	{
		// drop the offspring index, so that it is built again lazily.
		resetOffspringIndex();
        // The constructor clears static state shared with every other instance, so creating a new
        // manager makes all of them rebuild the offspring index on next use and recompute
        // estimated birth dates. The null check guards the clear, although the field is given an
        // initial Hashtable where it is declared.
        if (m_unknownBirthDateIndex != null)
        {
            m_unknownBirthDateIndex.clear();
        }
	}


	/**=======================================================
	 *
	 */
	public long getPresentationDetailsVersion()
	{
		return 7;
	}



	/**=======================================================
	 *
	 */
	public String getTypeString()
	{
		// The label is looked up by key from the beef UI string resources, so it follows the
		// loaded locale rather than being fixed text.
		return UIConstants.loadString("S_BEEF_ANIMAL_LABEL");
	}



	/**---------------------------------------------------------
	 * Does nothing.
	 */
	public void filterDataCategory(Enumeration entities)
	{
	}




	/**=======================================================
	 *
	 */
	public SortedVector getAvailableAttributes()
	{
		// Builds one TableColumnInfo per beef column id. Each column's name and type come from
		// getAttributeName and getAttributeType, so a new column id must also be added to both
		// switches, or it shows as "?" and falls back to the string type.
		SortedVector attributes = new SortedVector();
		TableColumnInfo columnInfo;
		int CID;

		// A zero field length, minimum size and column size leave the sizing to the table code;
		// this birth date column uses the same settings as most date and text columns below.
		CID = BeefAnimal.CID_BIRTH_DATE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.BirthDate");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_BIRTH_EASE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.BirthEase");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_BIRTH_WEIGHT;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		// Weight and other decimal columns get a field length of 7, while plain text and date
		// columns keep 0.
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.BirthWeight");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_BREED;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		// Fill is turned on for the breed, name, display name and parent columns, which hold names
		// that can be long; most other columns leave it off.
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.Breed");
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_COLOR;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.Color");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_COUNTRY;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.Country");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_DAM;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.Dam");
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_DAMS_AGE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.DamsAge");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_AGE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(5);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		// The age column gets a field length of 5 and an empty help id, unlike the columns that
		// point at a beef.tables.csh help topic.
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_DISPLAY_NAME;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.DisplayName");
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_FIRST_ADG;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.FirstADG");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_FIRST_ADJ_WEIGHT;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.FirstADJWeight");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_FIRST_WEIGHT;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.FirstWeight");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_FIRST_WEIGHT_DATE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.FirstWeightDate");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_GENDER;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.Gender");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_HORNS;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.Horns");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_LETTER_YEAR;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.LetterYear");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_METAL_TAG;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.MetalTag");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_NAME;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.Name");
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_NOTES;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		// Notes is the only column here with fixed sizes: its minimum, column and print sizes are
		// all set to 110, where the other columns use 0 for the sizes and -1 or -2 for print size.
		columnInfo.setMinimumSize(110);
		columnInfo.setColumnSize(110);
		columnInfo.setPrintSize(110);
		columnInfo.setHelpID("beef.tables.csh.column.Notes");
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_OTHER_ID;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.OtherID");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_OWNER;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.Owner");
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_PLASTIC_TAG;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.PlasticTag");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_REGISTRATION_NUMBER;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.RegistrationNumber");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_SECOND_ADG;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.SecondADG");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_SECOND_ADJ_WEIGHT;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.SecondADJWeight");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_SECOND_WEIGHT;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.SecondWeight");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_SECOND_WEIGHT_DATE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.SecondWeightDate");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_SIRE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.Sire");
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_SURROGATE_DAM;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.SurrogateDam");
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_TATTOO;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.Tattoo");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_TRACKING_NUMBER;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.TrackingNumber");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_CURRENT_LOCATION;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.CurrentLocation");
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_CURRENT_WEIGHT;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.CurrentWeight");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);
        
		CID = BeefAnimal.CID_WEANING_OVER_BIRTH;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.WeaningOverBirth");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_WEANING_OVER_DAM_WEIGHT;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.WeaningOverDamWeight");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_DAM_BIRTH_WEIGHT;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.DamBirthWeight");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_ADJ_WEANING_OVER_BIRTH;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.WeaningOverBirth");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_ADJ_WEANING_OVER_DAM_WEIGHT;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.WeaningOverDamWeight");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_CURRENT_WEIGHT_DATE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.CurrentWeightDate");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_DUE_DATE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.DueDate");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_START_DUE_DATE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.StartDueDate");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_END_DUE_DATE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.EndDueDate");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_SIRE_EXPOSURE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.SireExposure");
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

        CID = BeefAnimal.CID_BREEDER;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("beef.tables.csh.column.Breeder");
        // The breeder column keeps fill off but uses print size -1, like the other name-bearing
        // columns such as owner and group.
        columnInfo.setPrintSize(-1);
        attributes.addSortedElement(columnInfo);
        
        CID = BeefAnimal.CID_GROUP;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("beef.tables.csh.column.Group");
        columnInfo.setPrintSize(-1);
        attributes.addSortedElement(columnInfo);

        CID = BeefAnimal.CID_PUREBRED_PERCENTAGE;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(7);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("beef.tables.csh.column.PurebredPercentage");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);
        
		CID = BeefAnimal.CID_FRAME_SCORE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("beef.tables.csh.column.FrameScore");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_SALE_DATE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		// The sale, purchase, withdrawal and age-based columns from here down are given empty help
		// ids and a field length of 7 even when their type is a date.
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_SALE_PRICE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_PURCHASE_DATE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_PURCHASE_PRICE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_WITHDRAWAL_DATE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_MPPA;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_DAYS_OLD;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_MONTHS_OLD;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_LAST_BIRTHING_DATE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_TOTAL_EXPENSES;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_YEARLY_EXPENSES;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_PREVIOUS_WEIGHT_DATE;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_PREVIOUS_WEIGHT;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		// Previous weight and current ADG set no help id at all, so TableColumnInfo keeps whatever
		// default it starts with.
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		CID = BeefAnimal.CID_CURRENT_ADG;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);
		attributes.addSortedElement(columnInfo);
        
        CID = BeefAnimal.CID_DEATH_DATE;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(7);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = BeefAnimal.CID_DEATH_NOTE;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("");
        columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

        // The raised column is typed as a string by getAttributeType, although it is given the
        // decimal-style field length of 7.
        CID = BeefAnimal.CID_RAISED;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(7);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("");
        columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// The caller receives a new SortedVector on every call, so changes to it do not affect
		// later calls.
		return attributes;
	}



	/**=======================================================
	 *
	 */
	public String getAttributeName(int columnID)
	{
		// Maps a column id to its header text. Most labels are loaded from the beef string
		// resources, a few are literal strings, and an unknown id falls through to "?".
		switch (columnID)
		{
			case BeefAnimal.CID_DISPLAY_NAME:
			{
				return UIConstants.loadString("S_ID_LABEL");
			}
			case BeefAnimal.CID_NAME:
			{
				return UIConstants.loadString("S_NAME_LABEL");
			}
			case BeefAnimal.CID_PLASTIC_TAG:
			{
				return UIConstants.loadString("S_PLASTIC_TAG_LABEL");
			}
			case BeefAnimal.CID_METAL_TAG:
			{
				return UIConstants.loadString("S_METAL_TAG_LABEL");
			}
			case BeefAnimal.CID_OTHER_ID:
			{
				// The other-id column is shown under the S_BRISKET_TAG_LABEL string, so renaming
				// that resource changes this header.
				return UIConstants.loadString("S_BRISKET_TAG_LABEL");
			}
			case BeefAnimal.CID_TATTOO:
			{
				return UIConstants.loadString("S_TATTOO_LABEL");
			}
			case BeefAnimal.CID_REGISTRATION_NUMBER:
			{
				return UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL");
			}
			case BeefAnimal.CID_TRACKING_NUMBER:
			{
				return UIConstants.loadString("S_TRACKING_ID_LABEL");
			}
			case BeefAnimal.CID_COUNTRY:
			{
				return UIConstants.loadString("S_COUNTRY_LABEL");
			}
			case BeefAnimal.CID_GENDER:
			{
				return UIConstants.loadString("S_GENDER_LABEL");
			}
			case BeefAnimal.CID_SIRE:
			{
				return UIConstants.loadString("S_SIRE_LABEL");
			}
			case BeefAnimal.CID_DAM:
			{
				return UIConstants.loadString("S_DAM_LABEL");
			}
			case BeefAnimal.CID_SURROGATE_DAM:
			{
				return UIConstants.loadString("S_SURROGATE_DAM_LABEL");
			}
			case BeefAnimal.CID_BREED:
			{
				return UIConstants.loadString("S_BREED_LABEL");
			}
			case BeefAnimal.CID_HORNS:
			{
				return UIConstants.loadString("S_HORNS_LABEL");
			}
			case BeefAnimal.CID_BIRTH_DATE:
			{
				return UIConstants.loadString("S_BIRTH_DATE_LABEL");
			}
			case BeefAnimal.CID_BIRTH_WEIGHT:
			{
				// The birth weight column uses a HEADER key, while most neighbouring columns use a
				// LABEL key.
				return UIConstants.loadString("S_BIRTH_WEIGHT_HEADER");
			}
			case BeefAnimal.CID_BIRTH_EASE:
			{
				return UIConstants.loadString("S_BIRTH_EASE_LABEL");
			}
			case BeefAnimal.CID_COLOR:
			{
				return UIConstants.loadString("S_COLOR_LABEL");
			}
			case BeefAnimal.CID_NOTES:
			{
				return UIConstants.loadString("S_NOTES_TITLE");
			}
			case BeefAnimal.CID_FIRST_WEIGHT_DATE:
			{
				// The first weight columns are labelled as weaning date and weight, and the second
				// weight columns as yearling date and weight. This ties the generic first and
				// second fields to those two stages.
				return UIConstants.loadString("S_WEANING_DATE_LABEL");
			}
			case BeefAnimal.CID_FIRST_WEIGHT:
			{
				return UIConstants.loadString("S_WEANING_WEIGHT_LABEL");
			}
			case BeefAnimal.CID_SECOND_WEIGHT_DATE:
			{
				return UIConstants.loadString("S_YEARLING_DATE_LABEL");
			}
			case BeefAnimal.CID_SECOND_WEIGHT:
			{
				return UIConstants.loadString("S_YEARLING_WEIGHT_LABEL");
			}
			case BeefAnimal.CID_FIRST_ADJ_WEIGHT:
			{
				return UIConstants.loadString("S_FIRST_ADJ_WEIGHT_LABEL");
			}
			case BeefAnimal.CID_FIRST_ADG:
			{
				return UIConstants.loadString("S_FIRST_ADG_LABEL");
			}
			case BeefAnimal.CID_SECOND_ADJ_WEIGHT:
			{
				return UIConstants.loadString("S_SECOND_ADJ_WEIGHT_LABEL");
			}
			case BeefAnimal.CID_SECOND_ADG:
			{
				return UIConstants.loadString("S_SECOND_ADG_LABEL");
			}
			case BeefAnimal.CID_OWNER:
			{
				return UIConstants.loadString("S_OWNER_TITLE");
			}
			case BeefAnimal.CID_LETTER_YEAR:
			{
				return UIConstants.loadString("S_YEAR_LABEL");
			}
			case BeefAnimal.CID_CURRENT_LOCATION:
			{
				return UIConstants.loadString("S_CURRENT_LOCATION_LABEL");
			}
			case BeefAnimal.CID_CURRENT_WEIGHT:
			{
				return UIConstants.loadString("S_WEIGHT_LABEL");
			}
			case BeefAnimal.CID_CURRENT_WEIGHT_DATE:
			{
				return UIConstants.loadString("S_WEIGHT_DATE_LABEL");
			}
			case BeefAnimal.CID_DUE_DATE:
			{
				return UIConstants.loadString("S_DUE_DATE_LABEL");
			}
            case BeefAnimal.CID_START_DUE_DATE:
            {
                return UIConstants.loadString("S_START_DUE_DATE_LABEL");
            }
            case BeefAnimal.CID_END_DUE_DATE:
            {
                return UIConstants.loadString("S_END_DUE_DATE_LABEL");
            }
			case BeefAnimal.CID_SIRE_EXPOSURE:
			{
				return UIConstants.loadString("S_SIRE_EXPOSURE_LABEL");
			}
			case BeefAnimal.CID_DAMS_AGE:
			{
				return UIConstants.loadString("S_DAMS_AGE_LABEL");
			}
			case BeefAnimal.CID_AGE:
			{
				return UIConstants.loadString("S_AGE_LABEL");
			}
			case BeefAnimal.CID_BREEDER:
			{
				return UIConstants.loadString("S_BREEDER_LABEL");
			}
            case BeefAnimal.CID_FRAME_SCORE:
            {
                return UIConstants.loadString("S_FRAME_SCORE_LABEL");
            }
            case BeefAnimal.CID_PURCHASE_DATE:
            {
                return UIConstants.loadString("S_PURCHASE_DATE_LABEL");
            }
            case BeefAnimal.CID_PURCHASE_PRICE:
            {
                return UIConstants.loadString("S_PURCHASE_PRICE_LABEL");
            }
            case BeefAnimal.CID_SALE_DATE:
            {
                return UIConstants.loadString("S_SALE_DATE_LABEL");
            }
            case BeefAnimal.CID_SALE_PRICE:
            {
                return UIConstants.loadString("S_SALE_PRICE_LABEL");
            }
            case BeefAnimal.CID_WITHDRAWAL_DATE:
            {
                return UIConstants.loadString("S_WITHDRAWAL_DATE");
            }
            case BeefAnimal.CID_MPPA:
            {
                return UIConstants.loadString("S_MPPA");
            }
            case BeefAnimal.CID_DAYS_OLD:
            {
                return UIConstants.loadString("S_DAYS_OLD");
            }
            case BeefAnimal.CID_MONTHS_OLD:
            {
                return UIConstants.loadString("S_MONTHS_OLD");
            }
            case BeefAnimal.CID_LAST_BIRTHING_DATE:
            {
                return UIConstants.loadString("S_LAST_BIRTHING_DATE");
            }
			case BeefAnimal.CID_GROUP:
			{
				return UIConstants.loadString("S_GROUP_LABEL");
			}
            case BeefAnimal.CID_WEANING_OVER_BIRTH:
            {
                return UIConstants.loadString("S_WEANING_OVER_BIRTH_LABEL");
            }
            case BeefAnimal.CID_WEANING_OVER_DAM_WEIGHT:
            {
                return UIConstants.loadString("S_WEANING_OVER_DAM_WEIGHT_LABEL");
            }
			case BeefAnimal.CID_TOTAL_EXPENSES:
			{
				return UIConstants.loadString("S_TOTAL_EXPENSES_LABEL");
			}
			case BeefAnimal.CID_YEARLY_EXPENSES:
			{
				return UIConstants.loadString("S_YEARLY_EXPENSES_LABEL");
			}
			case BeefAnimal.CID_ADJ_WEANING_OVER_BIRTH:
			{
				return UIConstants.loadString("S_ADJ_WEANING_OVER_BIRTH_LABEL");
			}
			case BeefAnimal.CID_ADJ_WEANING_OVER_DAM_WEIGHT:
			{
				return UIConstants.loadString("S_ADJ_WEANING_OVER_DAM_WEIGHT_LABEL");
			}
			case BeefAnimal.CID_PREVIOUS_WEIGHT:
			{
				return UIConstants.loadString("S_PREVIOUS_WEIGHT");
			}
			case BeefAnimal.CID_PREVIOUS_WEIGHT_DATE:
			{
				return UIConstants.loadString("S_PREVIOUS_WEIGHT_DATE");
			}
			case BeefAnimal.CID_CURRENT_ADG:
			{
				return UIConstants.loadString("S_CURRENT_ADG");
			}
            case BeefAnimal.CID_PUREBRED_PERCENTAGE:
            {
                return UIConstants.loadString("S_PUREBRED_PERCENTAGE");
            }
            case BeefAnimal.CID_DEATH_DATE:
            {
                // These four headers are fixed English strings, so they do not change with the
                // loaded string resources.
                return "Death Date";
            }
            case BeefAnimal.CID_DEATH_NOTE:
            {
                return "Death Note";
            }
            case BeefAnimal.CID_RAISED:
            {
                return "Raised";
            }
            case BeefAnimal.CID_DAM_BIRTH_WEIGHT:
            {
                return "Dam Birth Weight";
            }
		}

		// Any id not handled above, such as a new column id, comes back as "?".
		return "?";
	}





	/**=======================================================
	 *
	 */
	public int getAttributeType(int columnID)
	{
		// Tells the table which renderer and sort type each column uses; any id not listed falls
		// to the string type at the end.
		switch (columnID)
		{
			case BeefAnimal.CID_DISPLAY_NAME:
			case BeefAnimal.CID_SIRE:
			case BeefAnimal.CID_DAM:
			case BeefAnimal.CID_SURROGATE_DAM:
			{
				// The display name and the three parent columns are typed as beef animals, so the
				// table handles them as references to other animals rather than as plain text.
				return TableColumnInfo.COLUMN_TYPE_BEEF_ANIMAL;
			}
			case BeefAnimal.CID_NAME:
			case BeefAnimal.CID_PLASTIC_TAG:
			case BeefAnimal.CID_METAL_TAG:
			case BeefAnimal.CID_OTHER_ID:
			case BeefAnimal.CID_TATTOO:
			case BeefAnimal.CID_REGISTRATION_NUMBER:
			case BeefAnimal.CID_TRACKING_NUMBER:
			case BeefAnimal.CID_COUNTRY:
			case BeefAnimal.CID_HORNS:
			case BeefAnimal.CID_BIRTH_EASE:
			case BeefAnimal.CID_COLOR:
			case BeefAnimal.CID_LETTER_YEAR:
			case BeefAnimal.CID_CURRENT_LOCATION:
			case BeefAnimal.CID_SIRE_EXPOSURE:
            case BeefAnimal.CID_GROUP:
            // Purebred percentage, death note and raised are typed as strings here even though
            // they may hold numeric or flag values.
            case BeefAnimal.CID_PUREBRED_PERCENTAGE:
            case BeefAnimal.CID_DEATH_NOTE:
            case BeefAnimal.CID_RAISED:
            {
				return TableColumnInfo.COLUMN_TYPE_STRING;
			}
			case BeefAnimal.CID_GENDER:
			{
				return TableColumnInfo.COLUMN_TYPE_GENDER;
			}
			case BeefAnimal.CID_BREED:
			{
				// Breed is the only column typed as a generic entity reference.
				return TableColumnInfo.COLUMN_TYPE_ENTITY;
			}
			case BeefAnimal.CID_BIRTH_DATE:
			case BeefAnimal.CID_FIRST_WEIGHT_DATE:
			case BeefAnimal.CID_SECOND_WEIGHT_DATE:
			case BeefAnimal.CID_CURRENT_WEIGHT_DATE:
			case BeefAnimal.CID_DUE_DATE:
            case BeefAnimal.CID_START_DUE_DATE:
            case BeefAnimal.CID_END_DUE_DATE:
			case BeefAnimal.CID_PURCHASE_DATE:
			case BeefAnimal.CID_SALE_DATE:
            case BeefAnimal.CID_WITHDRAWAL_DATE:
            case BeefAnimal.CID_LAST_BIRTHING_DATE:
            case BeefAnimal.CID_PREVIOUS_WEIGHT_DATE:
            case BeefAnimal.CID_DEATH_DATE:
			{
				return TableColumnInfo.COLUMN_TYPE_DATE;
			}
			case BeefAnimal.CID_BIRTH_WEIGHT:
			case BeefAnimal.CID_FIRST_WEIGHT:
			case BeefAnimal.CID_SECOND_WEIGHT:
			case BeefAnimal.CID_FIRST_ADJ_WEIGHT:
			case BeefAnimal.CID_FIRST_ADG:
			case BeefAnimal.CID_SECOND_ADJ_WEIGHT:
			case BeefAnimal.CID_SECOND_ADG:
			case BeefAnimal.CID_CURRENT_WEIGHT:
            case BeefAnimal.CID_FRAME_SCORE:
			case BeefAnimal.CID_MPPA:
            case BeefAnimal.CID_WEANING_OVER_BIRTH:
            case BeefAnimal.CID_WEANING_OVER_DAM_WEIGHT:
            case BeefAnimal.CID_ADJ_WEANING_OVER_BIRTH:
            case BeefAnimal.CID_ADJ_WEANING_OVER_DAM_WEIGHT:
            case BeefAnimal.CID_PREVIOUS_WEIGHT:
            case BeefAnimal.CID_CURRENT_ADG:
            case BeefAnimal.CID_DAM_BIRTH_WEIGHT:
			{
				return TableColumnInfo.COLUMN_TYPE_DECIMAL;
			}
			case BeefAnimal.CID_NOTES:
			{
				return TableColumnInfo.COLUMN_TYPE_NOTES;
			}
			case BeefAnimal.CID_OWNER:
			// Breeder is typed as an owner, so it is shown and chosen like the owner column.
			case BeefAnimal.CID_BREEDER:
			{
				return TableColumnInfo.COLUMN_TYPE_OWNER;
			}
			case BeefAnimal.CID_DAMS_AGE:
			case BeefAnimal.CID_AGE:
			case BeefAnimal.CID_DAYS_OLD:
			case BeefAnimal.CID_MONTHS_OLD:
			{
				return TableColumnInfo.COLUMN_TYPE_NUMERIC;
			}
			case BeefAnimal.CID_PURCHASE_PRICE:
			case BeefAnimal.CID_SALE_PRICE:
			case BeefAnimal.CID_TOTAL_EXPENSES:
			case BeefAnimal.CID_YEARLY_EXPENSES:
			{
				return TableColumnInfo.COLUMN_TYPE_CURRENCY;
			}
		}

		// An unknown id is typed as a string, which matches the "?" fallback name.
		return TableColumnInfo.COLUMN_TYPE_STRING;
	}



	/**--------------------------------------------------------------------
	 * Validate the entity supplied.
	 */
	public void validateEntity(Entity entity) throws EntityValidationException
	{
		// Checks run in a fixed order and the first failure throws, so a record with several
		// problems reports only the earliest one. The cast assumes the entity is a BeefAnimal.
		BeefAnimal animal = (BeefAnimal)entity;
		
		// validate name
		if ((animal.getDisplayName() == null) || (animal.getDisplayName().equals("")))
		{
			// A null or empty display name is rejected first, before any field that depends on
			// other records is read.
			throw new EntityValidationException(ERROR_NAME_REQUIRED, "Display name required.");
		}
		
		// validate gender
		if ((animal.getGender() < 0) || (animal.getGender() > 2))
		{
			// Gender must lie in 0 to 2; a value of -1, for example, fails with the
			// gender-required code.
			throw new EntityValidationException(ERROR_GENDER_REQUIRED, "Gender required.");
		}
		
		// validate breed
		if (animal.getBreed() == null)
		{
			throw new EntityValidationException(ERROR_BREED_REQUIRED, "Breed required.");
		}
		
		// validate horns
		if ((animal.getHorns() < 0) || (animal.getHorns() > 2))
		{
			// Horns must lie in 0 to 2, using the same range test as gender.
			throw new EntityValidationException(ERROR_HORNS_REQUIRED, "Horns required.");
		}
		
		// validate date
		if ((animal.isRaised()) && (animal.getBirthDate().getYear() <= 0))
		{
			// A birth date is required only for animals flagged as raised; here a year of zero or
			// less counts as missing. Animals that are not raised may have no birth date.
			throw new EntityValidationException(ERROR_BIRTH_DATE_REQUIRED, 
												"Birth date required.");
		}
		// A non-zero year is then checked by RanchCalculator.isDateValid, so a date with an
		// impossible month or day is rejected even for animals that are not raised.
		if ((0 != animal.getBirthDate().getYear()) && (!RanchCalculator.isDateValid(animal.getBirthDate())))
		{
			throw new EntityValidationException(ERROR_INVALID_BIRTH_DATE, 
												"Birth date is invalid.");
		}
		
		// validate status
		if ((animal.getStatus() < 0) || (animal.getStatus() > 3))
		{
			// Status accepts 0 to 3, one value more than gender and horns.
			throw new EntityValidationException(ERROR_STATUS_REQUIRED, "Status required.");
		}
		
		// check sire
		if (!isParentValid(animal.getUniqueId(), animal.getSire()))
		{
			// isParentValid walks the sire's whole ancestry, so this fails when the animal appears
			// anywhere above itself, not only as its direct sire.
			throw new EntityValidationException(ERROR_INVALID_SIRE, "Sire is invalid.");
		}
		
		// check dam
		if (!isParentValid(animal.getUniqueId(), animal.getDam()))
		{
			throw new EntityValidationException(ERROR_INVALID_DAM, "Dam is invalid.");
		}

		// check surrogate dam
		if (!isParentValid(animal.getUniqueId(), animal.getSurrogateDam()))
		{
			// The surrogate dam check reuses the invalid-dam code and differs only in its message,
			// so callers that need to tell them apart must read the message.
			throw new EntityValidationException(ERROR_INVALID_DAM, "Surrogate Dam is invalid.");
		}
		
		// check the date against Dam's date
		if ((null != animal.getDam()) && (!RMSynchManager.IS_SYNCHING) && (0 != animal.getBirthDate().getYear())
			&& (0 != animal.getDam().getBirthDate().getYear())
			&& animal.getBirthDate().isOnOrBefore(animal.getDam().getBirthDate()))
		{
			// Skipped while RMSynchManager.IS_SYNCHING is set, or when either birth year is zero.
			// isOnOrBefore makes a same-day birth fail too: a calf and dam both born 2020-03-01
			// throws here.
			throw new EntityValidationException(ERROR_CHILD_OLDER_THAN_PARENT,
				"The animal is older than it's parent.");
		}
		
		// check the date against Surrogate Dam's date
		if ((null != animal.getSurrogateDam()) && (!RMSynchManager.IS_SYNCHING) && 
            (0 != animal.getBirthDate().getYear()) && (0 != animal.getSurrogateDam().getBirthDate().getYear())
			&& animal.getBirthDate().isOnOrBefore(animal.getSurrogateDam().getBirthDate()))
		{
			// Same rule as the dam check, applied to the surrogate dam's birth date.
			throw new EntityValidationException(ERROR_CHILD_OLDER_THAN_PARENT,
				"The animal is older than it's surrogate parent.");
		}
		
		// check the date against Sire's date
		if ((null != animal.getSire()) && (!RMSynchManager.IS_SYNCHING) && 
                (0 != animal.getBirthDate().getYear()) && (0 != animal.getSire().getBirthDate().getYear()) && 
            (null != animal.getSire())
			&& animal.getBirthDate().isOnOrBefore(animal.getSire().getBirthDate()))
		{
			// Same rule as the dam check, applied to the sire's birth date.
			throw new EntityValidationException(ERROR_CHILD_OLDER_THAN_PARENT,
				"The animal is older than it's parent.");
		}
		
		if (null == animal.getOwner())
		{
			// Owner is checked only after the parent and date checks, so a record missing both an
			// owner and a valid sire reports the sire.
			throw new EntityValidationException(ERROR_OWNER_REQUIRED, "Owner required.");
		}
		
		if ((animal.getWeaningDate().getYear() > 0) && (!RanchCalculator.isDateValid(animal.getWeaningDate())))
		{
			// Weaning date is optional; it is checked only when its year is above zero.
			throw new EntityValidationException(ERROR_WEANING_DATE_INVALID, "Weaning date invalid.");
		}
		
		if ((animal.getWeaningDate().getYear() > 0) && (animal.getWeaningDate().isBefore(animal.getBirthDate())))
		{
			// isBefore is strict, so weaning on the birth date itself is accepted while one day
			// earlier is rejected.
			throw new EntityValidationException(ERROR_WEANING_DATE_TOO_EARLY, "Weaning date is too early.");
		}
		
		if ((animal.getYearlingDate().getYear() > 0) && (!RanchCalculator.isDateValid(animal.getYearlingDate())))
		{
			// Yearling date follows the same optional rule as weaning date.
			throw new EntityValidationException(ERROR_YEARLING_DATE_INVALID, "Yearling date invalid.");
		}
		
		if ((animal.getYearlingDate().getYear() > 0) && (animal.getYearlingDate().isBefore(animal.getBirthDate())))
		{
			// As with weaning, a yearling date equal to the birth date passes.
			throw new EntityValidationException(ERROR_YEARLING_DATE_TOO_EARLY, "Yearling date is too early.");
		}
		
		// check to see if name does not already exist in the database
		DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory(
			"BeefAnimalCategory");
		// The category looks up an existing id for an entity matching this one. The code treats
		// "-1" as no match.
		String conflictID = category.lookupIDByEntity(animal);

		// A match on the animal's own id is its own stored record and is allowed. For example,
		// editing animal 42 finds id 42 and passes, but finding id 17 means another animal already
		// uses the name.
		if ((!conflictID.equals("-1")) && (!conflictID.equals(animal.getUniqueId())))
		{
			throw new EntityValidationException(ERROR_NAME_ALREADY_EXISTS, "Name already exists.");
		}

        // Compares raw ids, so it also catches a sire or dam id that points at itself before the
        // animal has been saved, provided it has an id. It is skipped for the unassigned id "-1".
        if ((!animal.getUniqueId().equals("-1")) && 
            ((animal.getUniqueId().equals(animal.getSireId())) || (animal.getUniqueId().equals(animal.getDamId()))))
        {
            throw new EntityValidationException(ERROR_SELF_PARENT_ERROR, "Animal cannot be its own parent.");
        }
	}

    public void validateEntityAddition(Entity entity) throws EntityValidationException
    {
        // A new entity must already have a real id assigned; the placeholder "-1" is refused here.
        if (entity.getUniqueId().equals("-1"))
        {
            throw new EntityValidationException(ERROR_UNIQUE_ID_MINUS_ONE, "Unique ID cannot be -1 for a new entity");
        }
    }


	/**--------------------------------------------------------------------
	 * Makes sure that the entity supplied can be removed.
	 */
	public void validateEntityRemoval(Entity entity) throws EntityValidationException
	{
		// An animal that other records still reference, such as a calf's sire or dam, cannot be
		// removed while its reference count is above zero.
		if (entity.getCount() > 0)
		{
			throw new EntityValidationException(ERROR_REFERENCE_COUNT_NOT_ZERO,
												"Reference count is not zeror.");
		}
        // The category decides whether this device may delete the entity; when it refuses, the
        // child-device error code is used.
        if (!RanchManagerDataModel.getInstance().retrieveDataCategory(
            "BeefAnimalCategory").canDeleteEntityFromDevice(entity.getUniqueId()))
        {
            throw new EntityValidationException(ERROR_CANT_DELETE_ON_CHILD,
                "Cannot delete parent entity from Child device.");
        }
	}



	/**---------------------------------------------------
	 * We need to update the parent animal if applicable.
	 */
	public void postUpdateEntity(Entity entity, Entity oldEntity) throws EntityValidationException
	{
		// Change recording is turned off while the dams are saved, and the returned previous state
		// is restored in finally. A nested call therefore leaves the outer setting as it was. The
		// method ends by moving reference counts from the old entity's references to the new
		// one's.
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		try
		{
			BeefAnimal animal = (BeefAnimal)entity;
			BeefAnimal oldAnimal = (BeefAnimal)oldEntity;
			BeefAnimal oldDam, newDam;

			// if the mother has changed, ...
			if (!animal.m_damId.equals(oldAnimal.m_damId))
			{
				// This block runs only when the dam id changed. The old dam comes from the old
				// snapshot and the new one from the updated animal.
				oldDam = oldAnimal.getDam();
				newDam = animal.getDam();
                // Edits go to clones of the dams, which are then saved through updateEntity,
                // rather than being made on the instances returned by getDam.
                if (null != oldDam)
                    oldDam = (BeefAnimal)oldDam.cloneEntity();
                if (null != newDam)
                    newDam= (BeefAnimal)newDam.cloneEntity();
				
				// remove the calved event on the old mother if applicable
				if ((oldAnimal.getBirthDate().getYear() != 0) && (null != oldDam))
				{
					// Only calved events on the old birth date are fetched, and the loop picks the
					// one whose calf id matches this animal, so calving events for twins on the
					// same day stay.
					Vector eventData = oldDam.getEvents(AnimalCalvedEvent.class,
														oldAnimal.getBirthDate());
					AnimalCalvedEvent event = null;
					int sizeValue = eventData.size();
					
					for (int idx = 0; idx < sizeValue; idx++)
					{
						event = (AnimalCalvedEvent)eventData.get(idx);
						if (event.m_calfId.equals(oldAnimal.getUniqueId()))
						{
							break;
						}
						// Clearing the variable after each miss means it is non-null after the
						// loop only when a match broke out of it; otherwise nothing is deleted.
						event = null;
					}
					if (null != event)
					{
						oldDam.deleteEvent(event);
					}
				}
				
				// add a new calved event if necessary
				if ((null != newDam) && (0 != animal.getBirthDate().getYear()))
				{
					// A calved event is added to the new dam only when the calf has a birth year.
					// The date is cloned so the event does not share the animal's Date object.
					AnimalCalvedEvent newEvent = new AnimalCalvedEvent();
					newEvent.setCalf(animal.getUniqueId());
					newEvent.setEventDate(animal.getBirthDate().cloneDate());
					newDam.insertEvent(newEvent);
				}
				
				// finally, save our updated mother objects
				if (null != oldDam)
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(oldDam);
				// Both dams are saved through the category, which re-enters this manager's
				// postUpdateEntity for each dam record.
				if (null != newDam)
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(newDam);
			}
			
			// if the surrogate dam has changed, ...
			if (!animal.m_surrogateDamId.equals(oldAnimal.m_surrogateDamId))
			{
				// The surrogate dam change repeats the dam logic, but with drafted events instead
				// of calved events.
				oldDam = oldAnimal.getSurrogateDam();
				newDam = animal.getSurrogateDam();
                if (null != oldDam)
                    oldDam = (BeefAnimal)oldDam.cloneEntity();
                if (null != newDam)
                    newDam= (BeefAnimal)newDam.cloneEntity();
				
				// remove the drafted event on the old surrogate dam if applicable
				if ((oldAnimal.getBirthDate().getYear() != 0) && (null != oldDam))
				{
					// The drafted event is looked up on the old birth date, as with calved events,
					// so it is matched only if it was recorded on that date.
					Vector eventData = oldDam.getEvents(AnimalDraftedEvent.class,
							                                 oldAnimal.getBirthDate());
					AnimalDraftedEvent event = null;
					int sizeValue = eventData.size();
					
					for (int idx = 0; idx < sizeValue; idx++)
					{
						event = (AnimalDraftedEvent)eventData.get(idx);
						if (event.m_calfId.equals(oldAnimal.getUniqueId()))
						{
							break;
						}
						event = null;
					}
					if (null != event)
					{
						oldDam.deleteEvent(event);
					}
				}
				
				// add a new drafted event if necessary
				if ((null != newDam) && (0 != animal.getBirthDate().getYear()))
				{
					AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
					newEvent.setCalf(animal.getUniqueId());
					newEvent.setEventDate(animal.getBirthDate().cloneDate());
					newDam.insertEvent(newEvent);
				}
				
				// finally, save our updated surrogate dam objects
				if (null != oldDam)
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(oldDam);
				if (null != newDam)
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(newDam);
			}

            
			// update our calendar if we need to...
			if (!animal.getBirthDate().equals(oldAnimal.getBirthDate()))
			{
				// Only the first InitialAnimalEvent is moved to the new birth date; the loop stops
				// there.
				for (int idx = 0; idx < animal.getAnimalEventData().length; idx++)
				{
					if (animal.getAnimalEventData()[idx] instanceof InitialAnimalEvent)
					{
						animal.getAnimalEventData()[idx].setEventDate(animal.getBirthDate());
						break;
					}
				}
			}
			
			// remove from the index
            BeefAnimal sire = oldAnimal.getSire();
            BeefAnimal dam = oldAnimal.getDam();
            BeefAnimal surrogate = oldAnimal.getSurrogateDam();
			// The offspring index is updated only if it has been built; when it is null the next
			// getOffspringIndex call rebuilds it from stored records, which already include this
			// change.
			if (sire != null && m_offspringIndex != null)
			{
				// Removes this animal's id from the old sire's child list. Vector.remove drops
				// only the first equal id, and the list stays in the index even if it becomes
				// empty.
				Vector sireChildren = (Vector)m_offspringIndex.get(sire.getUniqueId());
				if (sireChildren != null)
					sireChildren.remove(oldAnimal.getUniqueId());
				
				// The sire's cached estimated birth date is recomputed because the set of children
				// it is based on has changed.
				resetEstBirthDateFor(sire.getUniqueId());
			}
			if (dam != null && m_offspringIndex != null)
			{
				Vector damChildren = (Vector)m_offspringIndex.get(dam.getUniqueId());
				if (damChildren != null)
					damChildren.remove(oldAnimal.getUniqueId());
				
				resetEstBirthDateFor(dam.getUniqueId());
			}
			if (surrogate != null && m_offspringIndex != null)
			{
				Vector damChildren = (Vector)m_offspringIndex.get(surrogate.getUniqueId());
				if (damChildren != null)
					damChildren.remove(oldAnimal.getUniqueId());
				
				resetEstBirthDateFor(surrogate.getUniqueId());
			}
			// add to the index
            sire = animal.getSire();
            dam = animal.getDam();
            surrogate = animal.getSurrogateDam();
			// The animal is re-added under each current parent even when that parent did not
			// change. Because the old entry was removed above first, an unchanged parent still
			// lists the child once.
			if (sire != null && m_offspringIndex != null)
			{
				Vector sireChildren = (Vector)m_offspringIndex.get(sire.getUniqueId());
				if (sireChildren == null)
					sireChildren = new Vector(10, 5);
				sireChildren.add(animal.getUniqueId());
				// The list is put back under the parent id; this also stores a list created just
				// above for a parent that had no entry yet.
				m_offspringIndex.remove(sire.getUniqueId()); // just to be safe
				m_offspringIndex.put(sire.getUniqueId(), sireChildren);
				resetEstBirthDateFor(sire.getUniqueId());
			}
			if (dam != null && m_offspringIndex != null)
			{
				Vector damChildren = (Vector)m_offspringIndex.get(dam.getUniqueId());
				if (damChildren == null)
					damChildren = new Vector(10, 5);
				damChildren.add(animal.getUniqueId());
				m_offspringIndex.remove(dam.getUniqueId()); // just to be safe
				m_offspringIndex.put(dam.getUniqueId(), damChildren);
				resetEstBirthDateFor(dam.getUniqueId());
			}
            if (surrogate != null && m_offspringIndex != null)
            {
                Vector damChildren = (Vector)m_offspringIndex.get(surrogate.getUniqueId());
                if (damChildren == null)
                    damChildren = new Vector(10, 5);
                damChildren.add(animal.getUniqueId());
                m_offspringIndex.remove(surrogate.getUniqueId()); // just to be safe
                m_offspringIndex.put(surrogate.getUniqueId(), damChildren);
                resetEstBirthDateFor(surrogate.getUniqueId());
            }
            
            // update our average weight values if needed
            if (oldAnimal.isRaised())
            {
                // Average buckets are keyed by birth year and whether gender equals 1. For
                // example, a 2018 animal with gender 1 uses "2018 - true", and any other gender
                // uses "2018 - false".
                String year = oldAnimal.getBirthYear() + " - " + (oldAnimal.getGender() == 1);
                
                if (oldAnimal.getWeaningDate().getYear() > 0)
                {
                    AverageAssistant aa = 
                        (AverageAssistant)m_200AdjWgtAverages.get(year);
                    
                    try
                    {
                        // The old animal's adjusted weaning weight is taken back out of its
                        // bucket. A missing bucket or an unparseable weight string throws inside
                        // the try and is swallowed, so the total and count stay as they were.
                        aa.m_total -= Double.parseDouble(oldAnimal.getAdjustedWeaningWeight());
                        aa.m_count--;                            
                    }
                    catch (Throwable thr)
                    {
                    }
                }
                if (oldAnimal.getYearlingDate().getYear() > 0)
                {
                    AverageAssistant aa = 
                        (AverageAssistant)m_365AdjWgtAverages.get(year);
                    
                    try
                    {
                        // Same rule for the yearling average bucket, based on the old yearling
                        // date and weight.
                        aa.m_total -= Double.parseDouble(oldAnimal.getAdjustedYearlingWeight());
                        aa.m_count--;                            
                    }
                    catch (Throwable thr)
                    {
                    }
                }
            }
            if (animal.isRaised())
            {
                // The new values are added after the old ones were removed, so an update that
                // changes only the weight moves the bucket total by the difference. For example,
                // 500 becoming 520 turns a total of 1000 into 1020 with the count unchanged.
                String year = animal.getBirthYear() + " - " + (animal.getGender() == 1);
                
                if (animal.getWeaningDate().getYear() > 0)
                {
                    AverageAssistant aa = 
                        (AverageAssistant)m_200AdjWgtAverages.get(year);
                    
                    try
                    {
                        // The first raised animal for a key creates its bucket; it is stored only
                        // after the parse succeeds, so a bad weight never leaves an empty bucket.
                        if (aa == null)
                        {
                            aa = new AverageAssistant();
                            aa.m_total += Double.parseDouble(animal.getAdjustedWeaningWeight());
                            aa.m_count++;
                            m_200AdjWgtAverages.put(year, aa);
                        }
                        else
                        {
                            aa.m_total += Double.parseDouble(animal.getAdjustedWeaningWeight());
                            aa.m_count++;
                        }
                    }
                    catch (Throwable thr)
                    {
                    }
                }
                if (animal.getYearlingDate().getYear() > 0)
                {
                    AverageAssistant aa = 
                        (AverageAssistant)m_365AdjWgtAverages.get(year);
                    
                    try
                    {
                        if (aa == null)
                        {
                            aa = new AverageAssistant();
                            aa.m_total += Double.parseDouble(animal.getAdjustedYearlingWeight());
                            aa.m_count++;
                            m_365AdjWgtAverages.put(year, aa);
                        }
                        else
                        {
                            aa.m_total += Double.parseDouble(animal.getAdjustedYearlingWeight());
                            aa.m_count++;
                        }
                    }
                    catch (Throwable thr)
                    {
                    }
                }
            }
            
            // Update entity counts
        	((ParentEntity)oldEntity).decrementReferencedEntities();
        	((ParentEntity)entity).incrementReferencedEntities();
            
		}
		finally
		{
			// The previous ChangeHistory setting is restored even if a save or cast above throws.
			ChangeHistory.setIgnoreChanges(oldCHState);
		}
	}



	/**------------------------------------------------------------------
	 * We need to update the animal's mother as well.
	 */
	public void postDeleteEntity(Entity entity) throws EntityValidationException
	{
		// Deletion mirrors the removal half of postUpdateEntity: it removes the calved and drafted
		// events on the parents, drops the id from the offspring lists, subtracts the weights from
		// the averages and releases the references, all with change recording off.
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		try
		{
			BeefAnimal animal = (BeefAnimal)entity;
			BeefAnimal dam = animal.getDam();
            BeefAnimal surrogate = animal.getSurrogateDam();
		
			// update the mother...
			if ((animal.getBirthDate().getYear() != 0) && (dam != null))
			{
                // The dam is replaced by its clone before the event is removed. The later index
                // step uses this same variable, which still carries the dam's id.
                dam = (BeefAnimal)dam.cloneEntity();
				Vector eventData = dam.getEvents(AnimalCalvedEvent.class,
													animal.getBirthDate());
				AnimalCalvedEvent event = null;
				int sizeValue = eventData.size();
				
				for (int idx = 0; idx < sizeValue; idx++)
				{
					event = (AnimalCalvedEvent)eventData.get(idx);
					if (event.m_calfId.equals(animal.getUniqueId()))
					{
						break;
					}
					event = null;
				}
				if (null != event)
				{
					dam.deleteEvent(event);
				}
				
				// The dam is saved even when no matching calved event was found.
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(dam);
			}
            
            // update the surrogate dam...
            if ((animal.getBirthDate().getYear() != 0) && (surrogate != null))
            {
                // The surrogate dam's drafted event for this calf is removed in the same way and
                // saved. This runs only when the calf had a birth year.
                surrogate = (BeefAnimal)surrogate.cloneEntity();
                Vector eventData = surrogate.getEvents(AnimalDraftedEvent.class,
                                                    animal.getBirthDate());
                AnimalDraftedEvent event = null;
                int sizeValue = eventData.size();
                
                for (int idx = 0; idx < sizeValue; idx++)
                {
                    event = (AnimalDraftedEvent)eventData.get(idx);
                    if (event.m_calfId.equals(animal.getUniqueId()))
                    {
                        break;
                    }
                    event = null;
                }
                if (null != event)
                {
                    surrogate.deleteEvent(event);
                }
                
                RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(surrogate);
            }
            
            // remove from the index
            BeefAnimal sire = animal.getSire();
            // The sire needs no record update here, only removal from the index, because the code
            // adds events only to dams and surrogate dams.
            if (sire != null && m_offspringIndex != null)
            {
                Vector sireChildren = (Vector)m_offspringIndex.get(sire.getUniqueId());
                if (sireChildren != null)
                    sireChildren.remove(animal.getUniqueId());
                resetEstBirthDateFor(sire.getUniqueId());
            }
            if (dam != null && m_offspringIndex != null)
            {
                Vector damChildren = (Vector)m_offspringIndex.get(dam.getUniqueId());
                if (damChildren != null)
                    damChildren.remove(animal.getUniqueId());
                resetEstBirthDateFor(dam.getUniqueId());
                
            }
            if (surrogate != null && m_offspringIndex != null)
            {
                Vector damChildren = (Vector)m_offspringIndex.get(surrogate.getUniqueId());
                if (damChildren != null)
                    damChildren.remove(animal.getUniqueId());
                resetEstBirthDateFor(surrogate.getUniqueId());
            }
            
            // update our average weight values if needed
            if (animal.isRaised())
            {
                // Contributions come out of the same key used when they were added, so a bucket's
                // count returns to what it was before this animal was added.
                String year = animal.getBirthYear() + " - " + (animal.getGender() == 1);
                if (animal.getWeaningDate().getYear() > 0)
                {
                    AverageAssistant aa = 
                        (AverageAssistant)m_200AdjWgtAverages.get(year);
                    
                    try
                    {
                        aa.m_total -= Double.parseDouble(animal.getAdjustedWeaningWeight());
                        aa.m_count--;                            
                    }
                    catch (Throwable thr)
                    {
                    }
                }
                if (animal.getYearlingDate().getYear() > 0)
                {
                    AverageAssistant aa = 
                        (AverageAssistant)m_365AdjWgtAverages.get(year);
                    
                    try
                    {
                        aa.m_total -= Double.parseDouble(animal.getAdjustedYearlingWeight());
                        aa.m_count--;                            
                    }
                    catch (Throwable thr)
                    {
                    }
                }
            }
    	//update entity counts
    	((ParentEntity)entity).decrementReferencedEntities();        
		}
		finally
		{
			// The previous ChangeHistory setting is restored on every exit path.
			ChangeHistory.setIgnoreChanges(oldCHState);
		}
	}




	/**-------------------------------------------------------
	 * When an animal is added, we need to update the animal's mother
	 * and surrogate dam as well as the offspring index.
	 */
	public void postAddEntity(Entity entity) throws EntityValidationException
	{
		// When a new animal is added, this hook records calved and drafted events on its parents,
		// indexes it under each parent and adds its weights to the averages. Change recording is
		// turned off meanwhile.
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		try
		{
			BeefAnimal animal = (BeefAnimal)entity;
			BeefAnimal dam = null; 
            // A failing dam lookup is swallowed and treated as no dam, so the add still succeeds
            // and that parent is simply skipped.
            try
            {
                dam = animal.getDam();
            }
            catch  (Throwable thr){}
            BeefAnimal surrogate = null;
            try
            {
                surrogate = animal.getSurrogateDam();
            }
            catch  (Throwable thr){}
		
			// update the mother...
			if ((animal.getBirthDate().getYear() != 0) && (null != dam))
			{
                // The dam is cloned, given a calved event dated at the calf's birth, and saved;
                // this happens only when the birth year is non-zero.
                dam = (BeefAnimal)dam.cloneEntity();
                AnimalCalvedEvent event = new AnimalCalvedEvent();
				event.setCalf(animal.getUniqueId());
				event.setEventDate(animal.getBirthDate().cloneDate());
				dam.insertEvent(event);
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(dam);
			}
            
            // update the surrogate dam...
            if ((animal.getBirthDate().getYear() != 0) && (surrogate != null))
            {
                // The surrogate dam gets a drafted event instead of a calved one, under the same
                // birth-year rule.
                surrogate = (BeefAnimal)surrogate.cloneEntity();
                AnimalDraftedEvent event = new AnimalDraftedEvent();
                event.setCalf(animal.getUniqueId());
                event.setEventDate(animal.getBirthDate().cloneDate());
                surrogate.insertEvent(event);
                RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(surrogate);
            }
		
			// add to the index
            BeefAnimal sire = null;
            // The sire is looked up only now because it receives no event, only an index entry; a
            // failed lookup again leaves it null.
            try
            {
                sire = animal.getSire();
            }
            catch  (Throwable thr){}
			// The index is extended only when it is already built; otherwise the new animal is
			// picked up by the next full rebuild.
			if (sire != null && m_offspringIndex != null)
			{
				Vector sireChildren = (Vector)m_offspringIndex.get(sire.getUniqueId());
				if (sireChildren == null)
					sireChildren = new Vector(10, 5);
				sireChildren.add(animal.getUniqueId());
				m_offspringIndex.remove(sire.getUniqueId()); // just to be safe
				m_offspringIndex.put(sire.getUniqueId(), sireChildren);
				resetEstBirthDateFor(sire.getUniqueId());
			}
			if (dam != null && m_offspringIndex != null)
			{
				Vector damChildren = (Vector)m_offspringIndex.get(dam.getUniqueId());
				if (damChildren == null)
					damChildren = new Vector(10, 5);
				damChildren.add(animal.getUniqueId());
				m_offspringIndex.remove(dam.getUniqueId()); // just to be safe
				m_offspringIndex.put(dam.getUniqueId(), damChildren);
				resetEstBirthDateFor(dam.getUniqueId());
			}
            if (surrogate != null && m_offspringIndex != null)
            {
                Vector damChildren = (Vector)m_offspringIndex.get(surrogate.getUniqueId());
                if (damChildren == null)
                    damChildren = new Vector(10, 5);
                damChildren.add(animal.getUniqueId());
                m_offspringIndex.remove(surrogate.getUniqueId()); // just to be safe
                m_offspringIndex.put(surrogate.getUniqueId(), damChildren);
                resetEstBirthDateFor(surrogate.getUniqueId());
            }
            
	        // update our average weight values
            if (animal.isRaised())
            {
                // The new animal's weights go into the same year and gender buckets that
                // getAvWeaningWght and getAvYearlingWght read.
                String year = animal.getBirthYear() + " - " + (animal.getGender() == 1);
                if (animal.getWeaningDate().getYear() > 0)
                {
                    AverageAssistant aa = 
                        (AverageAssistant)m_200AdjWgtAverages.get(year);
                    
                    try
                    {
                        if (aa == null)
                        {
                            aa = new AverageAssistant();
                            aa.m_total += Double.parseDouble(animal.getAdjustedWeaningWeight());
                            aa.m_count++;
                            m_200AdjWgtAverages.put(year, aa);
                        }
                        else
                        {
                            aa.m_total += Double.parseDouble(animal.getAdjustedWeaningWeight());
                            aa.m_count++;
                        }
                    }
                    catch (Throwable thr)
                    {
                    }
                }
                if (animal.getYearlingDate().getYear() > 0)
                {
                    AverageAssistant aa = 
                        (AverageAssistant)m_365AdjWgtAverages.get(year);
                    
                    try
                    {
                        if (aa == null)
                        {
                            aa = new AverageAssistant();
                            aa.m_total += Double.parseDouble(animal.getAdjustedYearlingWeight());
                            aa.m_count++;
                            m_365AdjWgtAverages.put(year, aa);
                        }
                        else
                        {
                            aa.m_total += Double.parseDouble(animal.getAdjustedYearlingWeight());
                            aa.m_count++;
                        }
                    }
                    catch (Throwable thr)
                    {
                    }
                }
            }
            
            // Update entity counts
        	((ParentEntity)entity).incrementReferencedEntities();         

		}
		finally
		{
			ChangeHistory.setIgnoreChanges(oldCHState);
		}
	}




	/**=============================================================
	 * We would like to cache all the livestock in the database.
	 */
	public boolean isCacheAllEnabled()
	{
		// Tells the data layer to keep all beef animals cached; getOffspringIndex and the image
		// methods load every animal in the category.
		return true;
	}



	/**--------------------------------------------------------------------
	 * Beef cache size is 5,000.
	 */
	public int getEntityCacheSize()
	{
		// At most 5000 beef entities are held in the entity cache.
		return 5000;
	}
	
	
	
	/**--------------------------------------------------------------------
	 * Beef entity time out interval.
	 */
	public long getEntityTimeoutInterval()
	{
		// The timeout passed to the cache is 5000, in whatever unit the cache framework uses.
		return 5000;
	}



	/**=========================================================
	 * Standard object get method.
	 */
	public PresentationDetails getPresentationDetails()
	{
		return m_presentationDetails;
	}



	/**=========================================================
	 * Standard object set method.
	 */
	public void setPresentationDetails(PresentationDetails presentationDetails)
	{
		// The cast means only BeefAnimalPresentationDetails may be passed in; any other kind
		// throws ClassCastException.
		m_presentationDetails = (BeefAnimalPresentationDetails)presentationDetails;	
	}



	/**=========================================================
	 * Standard object instantiation method.
	 */
	public PresentationDetails instantiatePresentationDetails()
	{
		// Replaces the held details with a fresh instance and returns that same object, so callers
		// edit the details the manager keeps.
		m_presentationDetails = new BeefAnimalPresentationDetails();	
		return m_presentationDetails;
	}




	/**=====================================================================
	 * Returns the version number of this type.
	 */
	 public long getVersion()
	 {
	 	return 22;
	 }





	/**==========================================================================
	 * Reset the offspring index hashtable so it is rebuilt on next access. 
	 */
	public static void resetOffspringIndex()
	{
		// Setting the static index to null makes the next getOffspringIndex call rebuild it, and
		// makes getChildrenFor return null and hasOffspring return false until then.
		m_offspringIndex = null;
	}




	/**------------------------------------------------------------------
	 * Get a hashtable that will contain the parent to child relationship.
	 */
	public Hashtable getOffspringIndex()
	{
		// Builds the index by loading every animal in the category and recording it under its
		// sire, dam and surrogate dam. The same pass also adds each raised animal's weights to the
		// average tables.
		if (m_offspringIndex == null)
		{
			m_offspringIndex = new Hashtable();
			DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory(
				"BeefAnimalCategory");
			Enumeration animalIds = beefCategory.getEntityIds();
			
			while (animalIds.hasMoreElements())
			{
				String animalId = (String)animalIds.nextElement();
				// Each id is loaded through the category, so the first build costs one load per
				// animal in the category.
				BeefAnimal animal = (BeefAnimal)beefCategory.loadEntity(animalId);
				BeefAnimal sire = null;
				try
				{
				    sire = animal.getSire();
				}
				catch(RanchManagerSystemException exc)
				{
				    // A sire reference that cannot be resolved is cleared to "-1", logged and
				    // saved, so the next rebuild does not hit the same failure. A failed save is
				    // logged and the loop goes on.
				    animal.setSire("-1");
				    LogService.warning(this, "could not locate sire for animal: " + animal.getUniqueDisplayName()
				            + " clearing sire value.");
                    try { beefCategory.updateEntity(animal); }
                    catch (Throwable t)
                    { LogService.error(this, "Failed to update " + animal.getUniqueDisplayName() + " after clearing sire value."); }
				}
				BeefAnimal dam = null;
				try
				{
				    dam = animal.getDam();
				}
				catch(RanchManagerSystemException exc)
				{
                    // The dam reference gets the same treatment: it is cleared, logged and saved,
                    // with a failed save only logged.
                    animal.setDam("-1");
                    LogService.warning(this, "could not locate dam for animal: " + animal.getUniqueDisplayName()
                            + " clearing dam value.");
                    try { beefCategory.updateEntity(animal); }
                    catch (Throwable t)
                    { LogService.error(this, "Failed to update " + animal.getUniqueDisplayName() + " after clearing dam value."); }
				}
                BeefAnimal surrogate = animal.getSurrogateDam();
				
				// Child lists start with capacity 10 and grow by 5; each entry is a child id
				// string.
				if (sire != null)
				{
					Vector sireChildren = (Vector)m_offspringIndex.get(sire.getUniqueId());
					if (sireChildren == null)
						sireChildren = new Vector(10, 5);
					sireChildren.add(animal.getUniqueId());
					m_offspringIndex.remove(sire.getUniqueId()); // just to be safe
					m_offspringIndex.put(sire.getUniqueId(), sireChildren);
				}
				if (dam != null)
				{
					Vector damChildren = (Vector)m_offspringIndex.get(dam.getUniqueId());
					if (damChildren == null)
						damChildren = new Vector(10, 5);
					damChildren.add(animal.getUniqueId());
					m_offspringIndex.remove(dam.getUniqueId()); // just to be safe
					m_offspringIndex.put(dam.getUniqueId(), damChildren);
				}
				if (surrogate != null)
				{
						Vector damChildren = (Vector)m_offspringIndex.get(surrogate.getUniqueId());
						if (damChildren == null)
							damChildren = new Vector(10, 5);
						damChildren.add(animal.getUniqueId());
						m_offspringIndex.remove(surrogate.getUniqueId()); // just to be safe
						m_offspringIndex.put(surrogate.getUniqueId(), damChildren);
				}
				
		        // update our average weight values
	            if (animal.isRaised())
	            {
	                // Uses the same year and gender key format as the post-change hooks, so the
	                // averages built here line up with later incremental updates.
	                String year = animal.getBirthYear() + " - " + (animal.getGender() == 1);
	                if (animal.getWeaningDate().getYear() > 0)
	                {
	                    AverageAssistant aa = 
	                        (AverageAssistant)m_200AdjWgtAverages.get(year);
	                    
	                    try
	                    {
	                        if (aa == null)
	                        {
	                            aa = new AverageAssistant();
	                            aa.m_total += Double.parseDouble(animal.getAdjustedWeaningWeight());
	                            aa.m_count++;
	                            m_200AdjWgtAverages.put(year, aa);
	                        }
	                        else
	                        {
	                            aa.m_total += Double.parseDouble(animal.getAdjustedWeaningWeight());
	                            aa.m_count++;
	                        }
	                    }
	                    catch (Throwable thr)
	                    {
	                    }
	                }
	                if (animal.getYearlingDate().getYear() > 0)
	                {
	                    AverageAssistant aa = 
	                        (AverageAssistant)m_365AdjWgtAverages.get(year);
	                    
	                    try
	                    {
	                        if (aa == null)
	                        {
	                            aa = new AverageAssistant();
	                            aa.m_total += Double.parseDouble(animal.getAdjustedYearlingWeight());
	                            aa.m_count++;
	                            m_365AdjWgtAverages.put(year, aa);
	                        }
	                        else
	                        {
	                            aa.m_total += Double.parseDouble(animal.getAdjustedYearlingWeight());
	                            aa.m_count++;
	                        }
	                    }
	                    catch (Throwable thr)
	                    {
	                    }
	                }
	            }				
			}
		}
		// After the first call this returns the same shared Hashtable, which the post-change hooks
		// change in place.
		return m_offspringIndex;
	}




	/**-----------------------------------------------------------------------
	 * Get a list of all the offspring for the animal.
	 */
	public String[] getEntireOffspringForAnimal(String animalID)
	{
		// Gathers every descendant, children and their children down the line, into a Hashtable
		// used as a set, then copies its keys out. The order of the returned ids follows Hashtable
		// enumeration, not birth order or generation.
		Hashtable offspringMap = new Hashtable();
		getEntireOffspringForAnimal(offspringMap, animalID);
		String[] result = new String[offspringMap.size()];
		Enumeration offspringList = offspringMap.keys();
		int idx = 0;
		
		while (offspringList.hasMoreElements())
		{
			result[idx++] = (String)offspringList.nextElement();
		}
		
		return result;
	}
	
	
	
	
	/**--------------------------------------------------------------------
	 * Returns true if animal has offspring and false if we cannot find any.
	 */
	public boolean hasOffspring(String animalID)
	{
		// Returns false while the index has not been built, rather than building it.
		if (m_offspringIndex == null)
		{
			return false; // we really shouldn't run into this
		}
		
		// True whenever the animal has an entry, even one whose list was emptied by removals,
		// since removals leave the list in place.
		if (m_offspringIndex.get(animalID) != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}




	/**--------------------------------------------------------------------
	 * Recursively go through and get the entire list of offspring.
	 */
	protected void getEntireOffspringForAnimal(Hashtable offspring, String animalID)
	{
		// Reads the static index directly, so it must have been built by getOffspringIndex before
		// this is called.
		Vector children = (Vector)m_offspringIndex.get(animalID);
		// animals without offspring have no entry in the index
		if (children == null)
		{
			return;
		}
		int sizeValue = children.size();
		
		for (int idx = 0; idx < sizeValue; idx++)
		{
			String child = (String)children.get(idx);
			// Only ids not seen before are recorded and recursed into. A child reached through
			// both sire and dam, or through a cycle in bad data, is visited once and the recursion
			// ends.
			if (offspring.get(child) == null)
			{
				offspring.put(child, new Boolean(true));
				getEntireOffspringForAnimal(offspring, child);
			}
		}
	}



	/**--------------------------------------------------------------------
	 * Backtraces to check our parents for consistency.
	 */
	protected boolean isParentValid(String animalId, BeefAnimal parent)
	{
		// A missing parent counts as valid. Otherwise the method fails when the animal's own id
		// appears as this parent or anywhere in its sire and dam lines; surrogate dams are not
		// followed.
		if (parent == null)
		{
			return true;
		}
		
		if (animalId.equals(parent.getUniqueId()))
		{
			return false;
		}
		
		// Example: animal A's sire is B and B's dam is A, so the recursion reaches A as an
		// ancestor and returns false.
		if (isParentValid(animalId, parent.getSire()) && isParentValid(animalId, parent.getDam()))
		{
			return true;
		}
		
		return false;
	}





	/**---------------------------------------------------------------------
	 * Yes we do support events.
	 */
	public boolean supportsCalendarEvents()
	{
		return true;
	}



	/**----------------------------------------------------------------------
	 * This returns an array of extensions to be added to the editor.  The
	 * method takes a parameter that will be the type of animal that this object
	 * is to be added to.
	 * <P>
	 * Null should not be returned, if there are no extensions to be added, yet
	 * just return an empty array set.
	 */
	public EditorExtension[] getEditorExtensions(String category)
	{
		// Beef animals add no editor extensions; the empty array keeps callers free of null
		// checks.
		return new EditorExtension[0];
	}
	
	
	
	/**----------------------------------------------------------------------
	 * This returns an array of extensions to be added to the type manager's
	 * menu.  The method takes a parameter that will be the type of animal 
	 * that this object is to be added to.
	 * <P>
	 * Null should not be returned, if there are no extensions to be added, yet
	 * just return an empty array set.
	 */
	public CategoryExtension[] getCategoryExtensions(String category)
	{
		// Likewise no category menu extensions, returned as an empty array.
		return new CategoryExtension[0];
	}



	/**---------------------------------------------------------------------
	 * Nothing needs to be done before a beef animal is created.
	 */
	public void entityPreCreated(ParentEntity entity)
	{
	}



	/**=====================================================================
	 * Static method to return all the children of an animal.
	 */
	public static String[] getChildrenFor(String id)
	{
		// Null here means the index is not built, which callers such as resetEstBirthDateFor treat
		// as no children. An animal with no entry gets an empty array instead.
		if (null == m_offspringIndex) return null;
		
		Vector children = (Vector)m_offspringIndex.get(id);
		if (children != null)
		{
			// The ids are copied into a new array, so callers can keep it after later index
			// changes.
			String[] result = new String[children.size()];
			int sizeValue = children.size();
			for (int idx = 0; idx < sizeValue; idx++)
			{
				result[idx] = (String)children.get(idx);
			}
			return result;
		}
		return new String[0];
	}






	/**---------------------------------------------------------------------
	 * Resets the estimated birth date for the animal.
	 */
	public void resetEstBirthDateFor(String animalId)
	{
		// Recomputes and caches the estimate that getEstimatedBirthDateFor uses: the earliest
		// dated child's birth date moved back two years. Children that fail to load are skipped.
		Date estBirthDate = null;
		String[] offpsringIds = getChildrenFor(animalId);
		for (int idx = 0; offpsringIds != null && idx < offpsringIds.length; idx++)
		{
		    try
            {
    			BeefAnimal curAnimal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                                "BeefAnimalCategory").loadEntity(offpsringIds[idx]);
    			
    			// The first child loaded seeds the estimate whatever its year. Later children
    			// replace it only when they have a birth year and an earlier date.
    			if (estBirthDate == null)
    			{
    				estBirthDate = curAnimal.getBirthDate();
    			}
    			else
    			{
    				if ((curAnimal.getBirthDate().getYear() > 0) && curAnimal.getBirthDate().isBefore(estBirthDate))
    				{
    					estBirthDate = curAnimal.getBirthDate();
    				}
    			}
            }
            catch (RanchManagerSystemException e)
            {//if cannot find entry, don't add it to index
            }
		}
        // A result with a zero year is not stored. When no estimate is found, any entry already
        // cached for the animal stays as it was.
        if (estBirthDate != null && estBirthDate.getYear() != 0)
        {    
    		estBirthDate = estBirthDate.cloneDate();
    		// The date is cloned before its year is changed so the child's own birth date is
    		// untouched. For example, children born 2015-04-01 and 2013-03-10 give 2011-03-10.
    		estBirthDate.setYear(estBirthDate.getYear() - 2);
    		m_unknownBirthDateIndex.put(animalId, estBirthDate);
        }
	}




	/**---------------------------------------------------------------------
	 * Returns an estimated birthdate for the animal.  This is done by going
	 * to the offspring and selecting the earliest date minus 2.
	 */
	public static Date getEstimatedBirthDateFor(BeefAnimal animal)
	{
		// A known birth date is returned as is. The estimate is used only when the year is zero.
		if (animal.getBirthDate().getYear() != 0)
		{
			return animal.getBirthDate();
		}
		
		// A cached estimate from resetEstBirthDateFor or an earlier call is used first, so later
		// changes to the children show only after a reset.
		Date estBirthDate = (Date)m_unknownBirthDateIndex.get(animal.getUniqueId());
		if (estBirthDate == null)
		{
			String[] offpsringIds = getChildrenFor(animal.getUniqueId());
			// Unlike resetEstBirthDateFor, loading the children here has no exception handler, so
			// a child that cannot be loaded ends the call with the exception.
			for (int idx = 0; offpsringIds != null && idx < offpsringIds.length; idx++)
			{
				BeefAnimal curAnimal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
									"BeefAnimalCategory").loadEntity(offpsringIds[idx]);
				
				if (estBirthDate == null)
				{
					estBirthDate = curAnimal.getBirthDate();
				}
				else
				{
					if ((curAnimal.getBirthDate().getYear() > 0) && curAnimal.getBirthDate().isBefore(estBirthDate))
					{
						estBirthDate = curAnimal.getBirthDate();
					}
				}
			}
            // Only an estimate with a real year is shifted back two years and cached.
            if (estBirthDate != null && estBirthDate.getYear() != 0)
            {    
				estBirthDate = estBirthDate.cloneDate();
				estBirthDate.setYear(estBirthDate.getYear() - 2);
				m_unknownBirthDateIndex.put(animal.getUniqueId(), estBirthDate);
            }
			// When no child has a dated birth, this returns null if there are no children, or the
			// first child's undated birth date unshifted and uncached.
			return estBirthDate;
		}
		return estBirthDate;
	}
    
    public double getAvWeaningWght(int year, int gender)
    {
        // The key matches the hooks' format, so the year and gender given must match an animal's
        // birth year and gender for a hit.
        String yearValue = year + " - " + (gender == 1);
        
        AverageAssistant aa = (AverageAssistant)m_200AdjWgtAverages.get(yearValue);
        
        if (aa == null || aa.m_count == 0)
        {
            return -1;
        }
        // Returns -1 when the bucket is missing or its count is zero. Otherwise it is a plain
        // mean, for example a total of 1100 over 2 animals gives 550.
        return aa.m_total / aa.m_count;
    }
    
    public double getAvYearlingWght(int year, int gender)
    {
        // The yearling average uses the same key and -1 rule, reading the yearling bucket table.
        String yearValue = year + " - " + (gender == 1);

        AverageAssistant aa = (AverageAssistant)m_365AdjWgtAverages.get(yearValue);
        
        if (aa == null || aa.m_count == 0)
        {
            return -1;
        }
        return aa.m_total / aa.m_count;
    }
    
    /**
     * The cast means any entity that is not a BeefAnimal throws ClassCastException.
     */
    public void updateDisplayName(ParentEntity entity, String displayName)
    {
        ((BeefAnimal)entity).setDisplayName(displayName);
    }
    
    public void forceDelete(String entityId) throws EntityValidationException
    {
        // Finds the "Unknown" placeholder animal, creating it and its "Unknown" owner if needed.
        // References to the given id are then pointed at it, and the animal's resident history at
        // locations is removed.
        DataCategory beefAnimalCategory = RanchManagerDataModel.getInstance().retrieveDataCategory(
                "BeefAnimalCategory");
        BeefAnimal unknownAnimal = new BeefAnimal();
        unknownAnimal.setName("Unknown");
        // The placeholder is found by matching a template that has only the name set, and "-1"
        // means it does not exist yet.
        String unknownAnimalId = beefAnimalCategory.lookupIDByEntity(unknownAnimal);
        if (unknownAnimalId.equals("-1"))
        {
            // A new placeholder gets the next sequence id, polled horns and gender 0. It is marked
            // not raised so validation does not demand a birth date.
            unknownAnimal.setUniqueId(beefAnimalCategory.getNextSequenceNumber());
            unknownAnimal.setHorns(Horns.POLLED);
            // The first breed id returned by the breed category is used. If there are no breeds,
            // the breed stays unset and validation would reject the placeholder.
            Enumeration breedIds = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").getEntityIds();
            if (breedIds.hasMoreElements())
                unknownAnimal.setBreed((String)breedIds.nextElement());
            unknownAnimal.setRaised(false);
            // The placeholder owner is created the same way, looked up by name and added with the
            // next owner sequence id if missing. This meets the owner-required check.
            Owner unknownOwner = new Owner();
            unknownOwner.setName("Unknown");
            DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
            String unknownOwnerId = ownerCategory.lookupIDByEntity(unknownOwner);
            if (unknownOwnerId.equals("-1"))
            {
                unknownOwner.setUniqueId(ownerCategory.getNextSequenceNumber());
                ownerCategory.addEntity(unknownOwner);
                unknownOwnerId = unknownOwner.getUniqueId();
            }
            unknownAnimal.setOwner(unknownOwnerId);
            unknownAnimal.setGender(0);
            // Adding the placeholder runs validation and postAddEntity; since it has no parents or
            // birth date, only its reference count changes.
            beefAnimalCategory.addEntity(unknownAnimal);
            unknownAnimalId = unknownAnimal.getUniqueId();
        }
        else
            unknownAnimal.setUniqueId(unknownAnimalId);

        // replace references to the deleted animal
        RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
        .removeReferencesFromChangedEntities("BeefAnimalCategory", entityId, unknownAnimalId);

        // delete resident history
        LocationEntityTypeManager.removeResidents(LocationEntityTypeManager.getResidentHistoryForAnimal(entityId,
                "BeefAnimalCategory"));
    }
    
    public String getEntityXMLTag()
    {
        // The tag used for beef animal elements when entities are written to or read from XML.
        return "BeefAnimal";
    }
    
    public void appendImageNames(Vector<String> list)
    {
        // Loads every animal in the category and lets each append its image names to the shared
        // list, which grows in category order.
        DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
        Enumeration animalIds = category.getEntityIds();

        while (animalIds.hasMoreElements())
            ((BeefAnimal)category.loadEntity((String)animalIds.nextElement())).appendImageNames(list);
    }
    
    public void appendMissingImageNames(Vector<String> list)
    {
        // Same walk as appendImageNames, but each animal appends only the image names it reports
        // as missing.
        DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
        Enumeration animalIds = category.getEntityIds();

        while (animalIds.hasMoreElements())
            ((BeefAnimal)category.loadEntity((String)animalIds.nextElement())).appendMissingImageNames(list);
    }
    

	/**
	 * Held per instance, unlike the static indexes below; setPresentationDetails and
	 * instantiatePresentationDetails replace it.
	 */
	private BeefAnimalPresentationDetails m_presentationDetails = new BeefAnimalPresentationDetails();
	/**
	 * Maps a parent id to a Vector of child id strings, with sires, dams and surrogate dams all in
	 * one table. Null means not yet built.
	 */
	private static Hashtable m_offspringIndex = null;
	/**
	 * Maps an animal id to its estimated birth Date, filled by resetEstBirthDateFor and
	 * getEstimatedBirthDateFor and cleared by the constructor.
	 */
	private static Hashtable m_unknownBirthDateIndex = new Hashtable();
	/**
	 * Weaning adjusted-weight buckets keyed like "2018 - true", each an AverageAssistant holding a
	 * running total and count.
	 */
	private static Hashtable m_200AdjWgtAverages = new Hashtable();
	/**
	 * Yearling adjusted-weight buckets with the same key format as the weaning table.
	 */
	private static Hashtable m_365AdjWgtAverages = new Hashtable();
}
