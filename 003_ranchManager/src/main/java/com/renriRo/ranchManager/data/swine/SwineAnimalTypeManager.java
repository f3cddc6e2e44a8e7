/*
 * Describes swine animals to the rest of the data model: which table columns exist, with their
 * localized labels and type codes, which field values an animal must have before it is stored, and
 * what follows after an animal is added, updated or deleted. The post-change hooks keep the calved
 * event on the dam and the drafted event on the surrogate dam in step with the calf. They also
 * maintain two static tables shared by every instance: a parent-to-children index that
 * getOffspringIndex builds lazily, and a cache of birth dates estimated from the earliest child.
 * Until getOffspringIndex has run, the hooks skip index upkeep and the lookups that read the index
 * report no children. forceDelete redirects references from a removed animal to a shared "Unknown"
 * animal, creating that animal first when none exists.
 */
package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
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
import com.renriRo.ranchManager.ui.main.moduleSupport.CategoryExtension;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SwineAnimalTypeManager implements EntityTypeManager
{
	/**
	 * Codes carried by the EntityValidationException instances thrown from the validation methods
	 * below. The values run from 101 to 120 without gaps but are not declared in numeric order
	 * (107 sits between 103 and 104), so the next free code is 121, not the one after the last
	 * line.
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



	/**
	 * Both indexes are static, so they are shared by every instance. Building a new manager
	 * drops the offspring index, so that it is built again lazily, and empties the unknown birth
	 * date index.
	 */
	public SwineAnimalTypeManager()
	{
		resetOffspringIndex();
		
		if (m_unknownBirthDateIndex != null)
			m_unknownBirthDateIndex.clear();
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#getEntityXMLTag()
	 */
	@Override
	public String getEntityXMLTag()
	{
		return "SwineAnimal";
	}
	
	@Override
	public long getPresentationDetailsVersion()
	{
		return 4;
	}
	
	@Override
	public String getTypeString()
	{
		// The label is looked up through UIConstants by key on each call and is not stored here.
		return UIConstants.loadString("S_SWINE_ANIMAL_LABEL"); //$NON-NLS-1$
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#filterDataCategory(java.util.Enumeration)
	 */
	@Override
	public void filterDataCategory(Enumeration entities)
	{
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#getAvailableAttributes()
	 */
	@Override
	public SortedVector getAvailableAttributes()
	{
		// Builds one TableColumnInfo per column, 49 in all, covering IDs 0 to 50 except 31 and 32.
		// Each block takes its name and type from getAttributeName and getAttributeType with the
		// same ID. A new column therefore needs a case in both switches as well as a block here;
		// otherwise it shows the header "?" and type 0.
		SortedVector attributes = new SortedVector();
		TableColumnInfo columnInfo;
		int CID;

		// BirthDate
		CID = 15;
		// Every block follows the same sequence: a fresh object, the ID, the name and type looked
		// up from that ID, then field length, fill, sizes, help ID and print size.
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.BirthDate"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);
		
		// Last birthing date
		CID = 50;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		// Last birthing date, Brand, Passport, the three extra registration numbers and the four
		// purchase and sale columns are the only ten columns given an empty help ID.
		columnInfo.setHelpID(""); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// BirthEase
		CID = 17;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.BirthEase"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// BirthWeight
		CID = 16;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.BirthWeight"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);
		
		// Height
		CID = 2;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.Height"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);
		
		// Breed
		CID = 13;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		// Columns set to fill are Breed, Dam, DisplayName, Markings, Name, Sire, SurrogateDam,
		// CurrentLocation and SireExposure. All of them except Markings also get print size -1,
		// which Owner and Breeder share without filling.
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.Breed"); //$NON-NLS-1$
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

		// Color
		CID = 18;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.Color"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// Country
		CID = 8;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.Country"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// Dam
		CID = 11;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.Dam"); //$NON-NLS-1$
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);
		
		// Dams Age
		CID = 37;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.DamsAge"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);
		
		// Age
		CID = 38;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		// Age is the only column with field length 5; every other column uses 0 or 7.
		columnInfo.setFieldLength(5);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.Age"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// DisplayName
		CID = 0;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.DisplayName"); //$NON-NLS-1$
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);
		
		// FirstADG
		CID = 25;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.FirstADG"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// FirstADJWeight
		CID = 24;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.FirstADJWeight"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// FirstWeight
		CID = 21;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.FirstWeight"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// FirstWeightDate
		CID = 20;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.FirstWeightDate"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);
		
		// Gender
		CID = 9;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.Gender"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// Markings
		CID = 14;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.Markings"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// LetterYear
		CID = 29;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.LetterYear"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// MetalTag
		CID = 3;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.MetalTag"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// Brand
		CID = 45;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID(""); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// Passport
		CID = 46;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID(""); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// RegNo2
		CID = 47;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// RegNo3
		CID = 48;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// RegNo4
		CID = 49;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("");
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// Name
		CID = 1;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.Name"); //$NON-NLS-1$
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

		// Notes
		CID = 19;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		// Notes is the only column with nonzero sizes, 110 for its minimum, on-screen and print
		// size, where every other column uses 0, 0 and a negative print size.
		columnInfo.setMinimumSize(110);
		columnInfo.setColumnSize(110);
		columnInfo.setPrintSize(110);
		columnInfo.setHelpID("swine.tables.csh.column.Notes"); //$NON-NLS-1$
		attributes.addSortedElement(columnInfo);

		// OtherID
		CID = 4;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.OtherID"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// Owner
		CID = 28;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.Owner"); //$NON-NLS-1$
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);
		
		// RegistrationNumber
		CID = 6;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.RegistrationNumber"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// SecondADG
		CID = 27;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.SecondADG"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// SecondADJWeight
		CID = 26;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.SecondADJWeight"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// SecondWeight
		CID = 23;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.SecondWeight"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// SecondWeightDate
		CID = 22;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.SecondWeightDate"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// Sire
		CID = 10;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.Sire"); // $NON-NLS-1$
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

		// SurrogateDam
		CID = 12;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.SurrogateDam"); //$NON-NLS-1$
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

		// Tattoo
		CID = 5;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.Tattoo"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// TrackingNumber
		CID = 7;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.TrackingNumber"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);
		
		// CurrentLocation
		CID = 30;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.CurrentLocation"); //$NON-NLS-1$
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

		// DueDate
		CID = 33;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.DueDate"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// StartDueDate
		CID = 34;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.StartDueDate"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// EndDueDate
		CID = 35;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.EndDueDate"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);

		// SireExposure
		CID = 36;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(true);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.SireExposure"); //$NON-NLS-1$
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

		// Breeder
		CID = 39;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(0);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.Breeder"); //$NON-NLS-1$
		columnInfo.setPrintSize(-1);
		attributes.addSortedElement(columnInfo);

		// FrameScore
		CID = 40;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID("swine.tables.csh.column.FrameScore"); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);
		
		// Sale Date
		CID = 43;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID(""); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);
		
		// Sale Price
		CID = 44;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID(""); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);
		
		// Purchase Date
		CID = 41;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID(""); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);
		
		// Purchase Price
		CID = 42;
		columnInfo = new TableColumnInfo();
		columnInfo.setColumnID(CID);
		columnInfo.setColumnName(getAttributeName(CID));
		columnInfo.setColumnType(getAttributeType(CID));
		columnInfo.setFieldLength(7);
		columnInfo.setFillColumn(false);
		columnInfo.setMinimumSize(0);
		columnInfo.setColumnSize(0);
		columnInfo.setHelpID(""); //$NON-NLS-1$
		columnInfo.setPrintSize(-2);
		attributes.addSortedElement(columnInfo);
		

		return attributes;
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#getAttributeName(int)
	 */
	@Override
	public String getAttributeName(int columnID)
	{
		// Maps a column ID to its header through a UIConstants key. Some keys differ from the
		// block comments in getAvailableAttributes. ID 0 (DisplayName) uses the ID label, 3
		// (MetalTag) the microchip label and 4 (OtherID) the brisket tag label. IDs 20 and 22 use
		// the weaning and yearling date labels, and 21 and 23 the weaning and yearling weight
		// labels. The switch matches by value, so the order of the cases carries no meaning.
		switch (columnID)
		{
			case 0:
				return UIConstants.loadString("S_ID_LABEL"); //$NON-NLS-1$
				
			case 1:
				return UIConstants.loadString("S_NAME_LABEL"); //$NON-NLS-1$
				
			case 8:
				return UIConstants.loadString("S_COUNTRY_LABEL"); //$NON-NLS-1$

			case 7:
				return UIConstants.loadString("S_TRACKING_ID_LABEL"); //$NON-NLS-1$
				
			case 3:
				return UIConstants.loadString("S_MICROCHIP_LABEL"); //$NON-NLS-1$

			case 5:
				return UIConstants.loadString("S_TATTOO_LABEL"); //$NON-NLS-1$
				
			case 4:
				return UIConstants.loadString("S_BRISKET_TAG_LABEL"); //$NON-NLS-1$
				
			case 6:
				return UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"); //$NON-NLS-1$
				
			case 13:
				return UIConstants.loadString("S_BREED_LABEL"); //$NON-NLS-1$
				
			case 18:
				return UIConstants.loadString("S_COLOR_LABEL"); //$NON-NLS-1$

			case 14:
				return UIConstants.loadString("S_MARKINGS_LABEL"); //$NON-NLS-1$
				
			case 9:
				return UIConstants.loadString("S_GENDER_LABEL"); //$NON-NLS-1$

			case 15:
				return UIConstants.loadString("S_BIRTH_DATE_LABEL"); //$NON-NLS-1$
			
			case 50:
				return UIConstants.loadString("S_LAST_BIRTHING_DATE");  //$NON-NLS-1$
				
			case 16:
				return UIConstants.loadString("S_BIRTH_WEIGHT_HEADER"); //$NON-NLS-1$
				
			case 11:
				return UIConstants.loadString("S_DAM_LABEL"); //$NON-NLS-1$
				
			case 12:
				return UIConstants.loadString("S_SURROGATE_DAM_LABEL"); //$NON-NLS-1$
				
			case 10:
				return UIConstants.loadString("S_SIRE_LABEL"); //$NON-NLS-1$
				
			case 17:
				return UIConstants.loadString("S_BIRTH_EASE_LABEL"); //$NON-NLS-1$
			
			case 19:
				return UIConstants.loadString("S_NOTES_TITLE"); //$NON-NLS-1$
				
			case 20:
				return UIConstants.loadString("S_WEANING_DATE_LABEL"); //$NON-NLS-1$
				
			case 21:
				return UIConstants.loadString("S_WEANING_WEIGHT_LABEL"); //$NON-NLS-1$
				
			case 22:
				return UIConstants.loadString("S_YEARLING_DATE_LABEL"); //$NON-NLS-1$
				
			case 23:
				return UIConstants.loadString("S_YEARLING_WEIGHT_LABEL"); //$NON-NLS-1$
				
			case 24:
				return UIConstants.loadString("S_FIRST_ADJ_WEIGHT_LABEL"); //$NON-NLS-1$
				
			case 25:
				return UIConstants.loadString("S_FIRST_ADG_LABEL"); //$NON-NLS-1$
				
			case 26:
				return UIConstants.loadString("S_SECOND_ADJ_WEIGHT_LABEL"); //$NON-NLS-1$
				
			case 27:
				return UIConstants.loadString("S_SECOND_ADG_LABEL"); //$NON-NLS-1$
				
			case 28:
				return UIConstants.loadString("S_OWNER_TITLE"); //$NON-NLS-1$
				
			case 29:
				return UIConstants.loadString("S_YEAR_LABEL"); //$NON-NLS-1$

			case 30:
				return UIConstants.loadString("S_CURRENT_LOCATION_LABEL"); //$NON-NLS-1$
				
			case 33:
				return UIConstants.loadString("S_DUE_DATE_LABEL"); //$NON-NLS-1$
				
			case 34:
				return UIConstants.loadString("S_START_DUE_DATE_LABEL"); //$NON-NLS-1$
				
			case 35:
				return UIConstants.loadString("S_END_DUE_DATE_LABEL"); //$NON-NLS-1$
				
			case 36:
				return UIConstants.loadString("S_SIRE_EXPOSURE_LABEL"); //$NON-NLS-1$
				
			case 37:
				return UIConstants.loadString("S_DAMS_AGE_LABEL"); //$NON-NLS-1$

			case 38:
				return UIConstants.loadString("S_AGE_LABEL"); //$NON-NLS-1$
		
			case 39:
				return UIConstants.loadString("S_BREEDER_LABEL"); //$NON-NLS-1$
			
			case 40:
				return UIConstants.loadString("S_FRAME_SCORE_LABEL"); //$NON-NLS-1$
			
			case 2:
				return UIConstants.loadString("S_HEIGHT_LABEL"); //$NON-NLS-1$
				
			case 41:
				return UIConstants.loadString("S_PURCHASE_DATE_LABEL"); //$NON-NLS-1$
				
			case 42:
				return UIConstants.loadString("S_PURCHASE_PRICE_LABEL"); //$NON-NLS-1$
				
			case 43:
				return UIConstants.loadString("S_SALE_DATE_LABEL"); //$NON-NLS-1$
				
			case 44:
				return UIConstants.loadString("S_SALE_PRICE_LABEL"); //$NON-NLS-1$
				
			case 45:
				return UIConstants.loadString("S_BRAND_LABEL"); //$NON-NLS-1$
				
			case 46:
				return UIConstants.loadString("S_PASSPORT_LABEL"); //$NON-NLS-1$
				
			case 47:
				return UIConstants.loadString("S_REG_NO_2_LABEL"); //$NON-NLS-1$
				
			case 48:
				return UIConstants.loadString("S_REG_NO_3_LABEL"); //$NON-NLS-1$
				
			case 49:
				return UIConstants.loadString("S_REG_NO_4_LABEL"); //$NON-NLS-1$
		}

		// Any ID without a case, including 31 and 32, which have no column, gets this "?" header.
		return "?"; //$NON-NLS-1$
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#getAttributeType(int)
	 */
	@Override
	public int getAttributeType(int columnID)
	{
		// Type codes are returned as bare numbers, and one code is shared by many columns. For
		// instance, 17 is returned for ID 0 and for sire, dam and surrogate dam. Code 5 is
		// returned for every column whose block comment names a date: birth, last birthing, first
		// and second weight dates, the three due dates, sale and purchase.
		switch (columnID)
		{
			case 0:
				return 17;
			case 1:
				return 0;
				
			case 8:
				return 0;
				
			case 7:
				return 0;
			case 3:
				return 0;
			case 5:
				return 0;
			case 4:
				return 0;
			case 6:
				return 0;
			case 13:
				return 9;
			case 18:
				return 0;
			case 14:
				return 0;
			case 9:
				return 7;
			case 15:
				return 5;
			case 50:
				return 5;
			case 16:
				return 2;
			case 11:
				return 17;
			case 12:
				return 17;
			case 10:
				return 17;
			case 17:
				return 0;
			case 19:
				return 6;
			case 20:
				return 5;
			case 21:
				return 2;
			case 22:
				return 5;
			case 23:
				return 2;
			case 24:
				return 2;
			case 25:
				return 2;
			case 26:
				return 2;
			case 27:
				return 2;
			case 28:
				return 8;
			case 29:
				return 0;
			case 30:
				return 0;
			case 33:
				return 5;
			case 34:
				return 5;
			case 35:
				return 5;
			case 36:
				return 0;
			case 37:
				return 1;
			case 38:
				return 1;
			case 39:
				return 8;
			case 40:
				return 2;
			case 2:
				return 2;
				
			case 42:
				return 3;
			case 44:
				return 3;
				
			case 41:
				return 5;
			case 43:
				return 5;
				
			case 45:
				return 0;
			case 46:
				return 0;
			case 47:
				return 0;
			case 48:
				return 0;
			case 49:
				return 0;
		}

		// IDs without a case, including 31 and 32, get 0, the same code returned for Name, Country
		// and the tag and registration columns.
		return 0;
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#validateEntity(com.renriRo.ranchManager.data.model.Entity)
	 */
	@Override
	public void validateEntity(Entity entity) throws EntityValidationException
	{
		// Checks run in a fixed order and the first failure throws, so only the earliest problem
		// is reported; the cast makes any other entity type fail first. Gender must be 0 to 2 and
		// status 0 to 3. A birth year above 0 is needed only for raised animals, and any nonzero
		// birth year must pass isDateValid. The age checks against dam, surrogate and sire are
		// skipped during synchronization or when either birth year is 0. They use isOnOrBefore, so
		// a calf born the same day as its parent fails, while weaning and yearling checks use
		// isBefore, so a date equal to the birth date passes.
		SwineAnimal animal = (SwineAnimal)entity;
		
		// All swine must have a display name
		if ((animal.getDisplayName() == null) ||
				(animal.getDisplayName().equals(""))) //$NON-NLS-1$
			throw new EntityValidationException(ERROR_NAME_REQUIRED, "Display name required."); //$NON-NLS-1$

		// All swine must specify a gender
		if ((animal.getGender() < 0) ||
			(animal.getGender() > 2))
			throw new EntityValidationException(ERROR_GENDER_REQUIRED, "Gender required."); //$NON-NLS-1$

		// All swine must specify a breed
		if (animal.getBreed() == null)
			throw new EntityValidationException(ERROR_BREED_REQUIRED, "Breed required."); //$NON-NLS-1$

		// Raised animals must provide a bith date
		if (animal.isRaised() && (animal.getBirthDate().getYear() <= 0))
			throw new EntityValidationException(ERROR_BIRTH_DATE_REQUIRED, "Birth date required."); //$NON-NLS-1$
		
		// The birth date should be valid
		if ((animal.getBirthDate().getYear() != 0) &&
			(!RanchCalculator.isDateValid(animal.getBirthDate())))
			throw new EntityValidationException(ERROR_INVALID_BIRTH_DATE, "Birth date is invalid."); //$NON-NLS-1$

		// Validate the status
		if ((animal.getStatus() < 0) || (animal.getStatus() > 3))
			throw new EntityValidationException(ERROR_STATUS_REQUIRED, "Status required."); //$NON-NLS-1$
		
		// The sire should exist (if provided)
		if (!isParentValid(animal.getUniqueId(), animal.getSire()))
			throw new EntityValidationException(ERROR_INVALID_SIRE, "Sire is invalid.");	 //$NON-NLS-1$

		// The dam should exist (if provided)
		if (!isParentValid(animal.getUniqueId(), animal.getDam()))
			throw new EntityValidationException(ERROR_INVALID_DAM, "Dam is invalid.");	 //$NON-NLS-1$
		
		// The surrogate dam should exist (if provided)
		if (!isParentValid(animal.getUniqueId(), animal.getSurrogateDam()))
			throw new EntityValidationException(ERROR_INVALID_DAM, "Surrogate Dam is invalid.");	 //$NON-NLS-1$

		// An animal cannot be older than its dam
		if ((animal.getDam() != null) && (!RMSynchManager.IS_SYNCHING) && 
			(animal.getBirthDate().getYear() != 0) && 
			(animal.getDam().getBirthDate().getYear() != 0) &&
		 	(animal.getBirthDate().isOnOrBefore(animal.getDam().getBirthDate())))
			throw new EntityValidationException(ERROR_CHILD_OLDER_THAN_PARENT, "The animal is older than it's parent."); //$NON-NLS-1$

		// An animal cannot be older than its surrogate dam
		if ((animal.getSurrogateDam() != null) && (!RMSynchManager.IS_SYNCHING) && 
			(animal.getBirthDate().getYear() != 0) && 
			(animal.getSurrogateDam().getBirthDate().getYear() != 0) &&
		 	(animal.getBirthDate().isOnOrBefore(animal.getSurrogateDam().getBirthDate())))
			throw new EntityValidationException(ERROR_CHILD_OLDER_THAN_PARENT, "The animal is older than it's surrogate parent."); //$NON-NLS-1$

		// An animal cannot be older than it's sire
		if ((animal.getSire() != null) && (!RMSynchManager.IS_SYNCHING) && 
		 	(animal.getBirthDate().getYear() != 0) && 
		 	(animal.getSire().getBirthDate().getYear() != 0) &&
			(animal.getSire() != null) &&
			(animal.getBirthDate().isOnOrBefore(animal.getSire().getBirthDate())))
			throw new EntityValidationException(ERROR_CHILD_OLDER_THAN_PARENT, "The animal is older than it's parent."); //$NON-NLS-1$

		// An animal must have a current owner
		if (animal.getOwner() == null)
			throw new EntityValidationException(ERROR_OWNER_REQUIRED, "Owner required."); //$NON-NLS-1$

		// A weaning date must be valid
		if ((animal.getWeaningDate().getYear() > 0) &&
			(!RanchCalculator.isDateValid(animal.getWeaningDate())))
			throw new EntityValidationException(ERROR_WEANING_DATE_INVALID, "Weaning date invalid."); //$NON-NLS-1$

		// A weaning date must be after the birth date
		if ((animal.getWeaningDate().getYear() > 0) &&
			 (animal.getWeaningDate().isBefore(animal.getBirthDate())))
			throw new EntityValidationException(ERROR_WEANING_DATE_TOO_EARLY, "Weaning date is too early."); //$NON-NLS-1$

		// A yearling date must be valid
		if ((animal.getYearlingDate().getYear() > 0) &&
			(!RanchCalculator.isDateValid(animal.getYearlingDate())))
			throw new EntityValidationException(ERROR_YEARLING_DATE_INVALID, "Yearling date invalid."); //$NON-NLS-1$

		// A yearling date must be after the birth date
		if ((animal.getYearlingDate().getYear() > 0) &&
				 (animal.getYearlingDate().isBefore(animal.getBirthDate())))
				throw new EntityValidationException(ERROR_YEARLING_DATE_TOO_EARLY, "Yearling date is too early."); //$NON-NLS-1$

		// The name must be unique
		String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").lookupIDByEntity(animal);
		// lookupIDByEntity returns "-1" when no stored animal matches. A match carrying this
		// animal's own ID is allowed, so saving an existing animal again passes while a second
		// animal with the same name fails. Sire, dam and surrogate already went through
		// isParentValid above; the last check compares the stored sire and dam IDs with the
		// animal's own ID. It skips an animal whose ID is still "-1".
		if ((!lookupID.equals("-1")) && (!lookupID.equals(animal.getUniqueId()))) //$NON-NLS-1$
			throw new EntityValidationException(ERROR_NAME_ALREADY_EXISTS, "Name already exists."); //$NON-NLS-1$

		// An animal cannot be its own parent
		if ((!animal.getUniqueId().equals("-1")) && 
				((animal.getUniqueId().equals(animal.getSireId())) ||
			(animal.getUniqueId().equals(animal.getDamId()))))
			throw new EntityValidationException(ERROR_SELF_PARENT_ERROR, "Animal cannot be its own parent."); //$NON-NLS-1$

	}
	
	@Override
	public void validateEntityAddition(Entity entity) throws EntityValidationException
	{
		// A new animal must already carry an assigned ID; "-1" is the value this class treats as
		// unassigned, as in validateEntity and forceDelete.
		if (entity.getUniqueId().equals("-1"))
			throw new EntityValidationException(ERROR_UNIQUE_ID_MINUS_ONE, "Unique ID cannot be -1 for a new entity"); //$NON-NLS-1$

	}

	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#validateEntityRemoval(com.renriRo.ranchManager.data.model.Entity)
	 */
	@Override
	public void validateEntityRemoval(Entity entity) throws EntityValidationException
	{
		// You can only delete entities that have no references
		if (entity.getCount() > 0)
			throw new EntityValidationException(ERROR_REFERENCE_COUNT_NOT_ZERO, "Reference count is not zeror."); //$NON-NLS-1$
		
		// Once the reference count is zero, the swine category still decides whether this device
		// may delete the animal; a refusal is reported as ERROR_CANT_DELETE_ON_CHILD.
		if (!RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").canDeleteEntityFromDevice(entity.getUniqueId()))
			throw new EntityValidationException(ERROR_CANT_DELETE_ON_CHILD, "Cannot delete parent entity from Child device.");
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#postUpdateEntity(com.renriRo.ranchManager.data.model.Entity, com.renriRo.ranchManager.data.model.Entity)
	 */
	@Override
	public void postUpdateEntity(Entity entity, Entity oldEntity) throws EntityValidationException
	{
		// setIgnoreChanges returns the previous flag, which the finally block puts back, so an
		// exception or a nested call leaves the setting as it was found. When the dam or surrogate
		// changes, the hook moves calved and drafted events between parents. When the birth date
		// changes, it moves the InitialAnimalEvent date. It then moves the animal between parent
		// lists in the offspring index. Finally it calls decrementReferencedEntities on the old
		// version and incrementReferencedEntities on the new one.
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		
		try
		{
			SwineAnimal animal = (SwineAnimal)entity;
			SwineAnimal oldAnimal = (SwineAnimal)oldEntity;
			
			// Check to see if the animal has a new dam
			if (!animal.m_damId.equals(oldAnimal.m_damId))
			{
				// This branch runs only when the dam ID changes; with the same dam and a new birth
				// date, the dam's calved event is left as it is.
				SwineAnimal oldDam  = oldAnimal.getDam();
				SwineAnimal newDam  = animal.getDam();
				
				// Events are edited on cloneEntity copies of the dams, and those copies are then
				// stored with updateEntity, so the dam objects returned by getDam are not edited
				// here.
				if (oldDam != null)
					oldDam = (SwineAnimal)oldDam.cloneEntity();
				
				if (newDam != null)
					newDam = (SwineAnimal)newDam.cloneEntity();
				
				// If there was an old dam find the AnimalCalvedEvent for 'this' and remove it.
				if ((oldAnimal.getBirthDate().getYear() != 0) && (oldDam != null))
				{
					// The candidates are the old dam's calved events on the old birth date.
					// Example: if two calves were born that day, both events match the date, and
					// only the one whose m_calfId equals this animal's ID is deleted.
					Vector eventData = oldDam.getEvents(AnimalCalvedEvent.class, oldAnimal.getBirthDate());
					AnimalCalvedEvent event = null;
					
					for (int idx = 0; idx < eventData.size(); idx++)
					{
						event = (AnimalCalvedEvent)eventData.get(idx);
						
						// Is this the event for 'this'?
						if (event.m_calfId.equals(oldAnimal.getUniqueId()))
							break;
						// Cleared on each miss, so event is non-null after the loop only when the
						// break fired; with no match nothing is deleted.
						event = null;
					}
					
					// Did we find the event?
					if (event != null)
						oldDam.deleteEvent(event);
				}
				
				// If there is a new dam then add an AnimalCalvedEvent for 'this'
				if ((newDam != null) && (animal.getBirthDate().getYear() != 0))
				{
					// The new calved event names this animal through setCalf and is dated with
					// cloneDate() of the birth date rather than the animal's own Date object.
					AnimalCalvedEvent newEvent = new AnimalCalvedEvent();
					
					newEvent.setCalf(animal.getUniqueId());
					newEvent.setEventDate(animal.getBirthDate().cloneDate());
					newDam.insertEvent(newEvent);
				}
				
				// Both dams are written back only after both edits. When either side has no dam,
				// only the other one is stored.
				if (oldDam != null)
					RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").updateEntity(oldDam);
				
				if (newDam != null)
					RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").updateEntity(newDam);
			}
			
			// Check to see if the animal has a new surrogate
			if (!animal.m_surrogateDamId.equals(oldAnimal.m_surrogateDamId))
			{
				// Same steps as the dam branch, applied to the surrogate dam with
				// AnimalDraftedEvent in place of AnimalCalvedEvent.
				SwineAnimal oldDam  = oldAnimal.getSurrogateDam();
				SwineAnimal newDam  = animal.getSurrogateDam();
				
				if (oldDam != null)
					oldDam = (SwineAnimal)oldDam.cloneEntity();
				
				if (newDam != null)
					newDam = (SwineAnimal)newDam.cloneEntity();
				
				// If there was an old dam find the AnimalDraftedEvent for 'this' and remove it.
				if ((oldAnimal.getBirthDate().getYear() != 0) && (oldDam != null))
				{
					Vector eventData = oldDam.getEvents(AnimalDraftedEvent.class, oldAnimal.getBirthDate());
					AnimalDraftedEvent event = null;
					
					for (int idx = 0; idx < eventData.size(); idx++)
					{
						event = (AnimalDraftedEvent)eventData.get(idx);
						
						// Is this the event for 'this'?
						if (event.m_calfId.equals(oldAnimal.getUniqueId()))
							break;
						event = null;
					}
					
					// Did we find the event?
					if (event != null)
						oldDam.deleteEvent(event);
				}
				
				// If a new dam was added, add an AnimalDraftedEvent for 'this'
				if ((newDam != null) && (animal.getBirthDate().getYear() != 0))
				{
					AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
					
					newEvent.setCalf(animal.getUniqueId());
					newEvent.setEventDate(animal.getBirthDate().cloneDate());
					newDam.insertEvent(newEvent);
				}
				
				if (oldDam != null)
					RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").updateEntity(oldDam);
				
				if (newDam != null)
					RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").updateEntity(newDam);
			}
			
			// Check the birth date
			if (!animal.getBirthDate().equals(oldAnimal.getBirthDate()))
			{
				// Find the InitialAnimalEvent and update the event date
				for (int idx = 0; idx < animal.getAnimalEventData().length; idx++)
				{
					if (animal.getAnimalEventData()[idx] instanceof InitialAnimalEvent)
					{
						// Only the first InitialAnimalEvent found gets the new date, because the
						// loop stops there; an animal without one is left unchanged.
						animal.getAnimalEventData()[idx].setEventDate(animal.getBirthDate());
						break;
					}
				}
			}
			
			//Remove old sire/dam
			SwineAnimal sire = oldAnimal.getSire();
			SwineAnimal dam = oldAnimal.getDam();
			SwineAnimal surrogate = oldAnimal.getSurrogateDam();
			
			// Index upkeep works as remove-then-add: the animal leaves the lists of its old sire,
			// dam and surrogate, then joins the lists of its current ones, even when they did not
			// change. Example: with sire S unchanged and mapped to [A, B], updating A gives [B]
			// and then [B, A]. Vector.remove drops only the first matching ID. Nothing happens
			// here while the index is unbuilt.
			if (sire != null && m_offspringIndex != null)
			{		
				// Remove this animal from it's parent
				Vector sireChildren = (Vector) m_offspringIndex.get(sire.getUniqueId());
				if (sireChildren != null)
					sireChildren.remove(oldAnimal.getUniqueId());
				
				// Each parent whose list changes has its estimated birth date recomputed from the
				// children it has left.
				resetEstBirthDateFor(sire.getUniqueId());
			}
			if (dam != null && m_offspringIndex != null)
			{
				// Remove this animal from it's parent
				Vector damChildren = (Vector) m_offspringIndex.get(dam.getUniqueId());
				if (damChildren != null)
					damChildren.remove(oldAnimal.getUniqueId());
				
				resetEstBirthDateFor(dam.getUniqueId());
			}
			if (surrogate != null && m_offspringIndex != null)
			{
				// Remove this animal from it's parent
				Vector damChildren = (Vector) m_offspringIndex.get(surrogate.getUniqueId());
				if (damChildren != null)
					damChildren.remove(oldAnimal.getUniqueId());
				
				resetEstBirthDateFor(surrogate.getUniqueId());
			}
			
			//Add new sire/dam
			sire = animal.getSire();
			dam = animal.getDam();
			surrogate = animal.getSurrogateDam();
				
			if (sire != null && m_offspringIndex != null)
			{
				Vector sireChildren = (Vector)m_offspringIndex.get(sire.getUniqueId());
				
				// A parent with no list yet gets a new Vector with initial capacity 10 that grows
				// by 5.
				if (sireChildren == null)
					sireChildren = new Vector(10, 5);
					
				sireChildren.add(animal.getUniqueId());
				m_offspringIndex.remove(sire.getUniqueId());
				m_offspringIndex.put(sire.getUniqueId(), sireChildren);

				resetEstBirthDateFor(sire.getUniqueId());
			}
				
			if (dam != null && m_offspringIndex != null)
			{
				Vector damChildren = (Vector)m_offspringIndex.get(dam.getUniqueId());
				
				if (damChildren == null)
					damChildren = new Vector(10, 5);
					
				damChildren.add(animal.getUniqueId());
				m_offspringIndex.remove(dam.getUniqueId());
				m_offspringIndex.put(dam.getUniqueId(), damChildren);

				resetEstBirthDateFor(dam.getUniqueId());
			}
			
			if (surrogate != null && m_offspringIndex != null)
			{
				Vector damChildren = (Vector)m_offspringIndex.get(surrogate.getUniqueId());
				
				if (damChildren == null)
					damChildren = new Vector(10, 5);
					
				damChildren.add(animal.getUniqueId());
				m_offspringIndex.remove(surrogate.getUniqueId());
				m_offspringIndex.put(surrogate.getUniqueId(), damChildren);

				resetEstBirthDateFor(surrogate.getUniqueId());
			}
			
			((ParentEntity)oldEntity).decrementReferencedEntities();
			((ParentEntity)entity).incrementReferencedEntities();
		}
		finally
		{
			// Restores whatever ignore flag was in force before this hook, even when an exception
			// was thrown.
			ChangeHistory.setIgnoreChanges(oldCHState);
		}
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#postDeleteEntity(com.renriRo.ranchManager.data.model.Entity)
	 */
	@Override
	public void postDeleteEntity(Entity entity) throws EntityValidationException
	{
		// Reverses postAddEntity. When the birth year is known, it removes this animal's calved
		// event from its dam and drafted event from its surrogate; both are matched by birth date
		// and calf ID. It then drops the animal from its parents' lists in the offspring index,
		// recomputes their estimates and calls decrementReferencedEntities on it. Change history
		// is suppressed and restored as in postUpdateEntity.
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		
		try
		{
			SwineAnimal animal = (SwineAnimal)entity;
			SwineAnimal dam = animal.getDam();
			SwineAnimal surrogate = animal.getSurrogateDam();
			
			// If this animal has a dam
			if ((animal.getBirthDate().getYear() != 0) &&
				(dam != null))
			{
				// From here dam refers to the copy; the index steps below read only getUniqueId
				// from dam and surrogate, whichever object they hold.
				dam = (SwineAnimal)dam.cloneEntity();
				
				// Find the AnimalCalvedEvent for 'this' and remove it
				Vector eventData = dam.getEvents(AnimalCalvedEvent.class, animal.getBirthDate());
				AnimalCalvedEvent event = null;
				
				for (int idx = 0; idx < eventData.size(); idx++)
				{
					event = (AnimalCalvedEvent)eventData.get(idx);
					
					// Is this the event for 'this'?
					if (event.m_calfId.equals(animal.getUniqueId()))
						break;
					event = null;
				}
				
				// Did we find the event?
				if (event != null)
					dam.deleteEvent(event);
				
				// The dam copy is stored even when no matching event was found.
				RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").updateEntity(dam);
			}
			
			// If this animal has a surrogate mother
			if ((animal.getBirthDate().getYear() != 0) &&
				(surrogate != null))
			{
				surrogate = (SwineAnimal)surrogate.cloneEntity();
				
				// Find the AnimalDraftedEvent for 'this' and remove it
				Vector eventData = surrogate.getEvents(AnimalDraftedEvent.class, animal.getBirthDate());
				AnimalDraftedEvent event = null;
				
				for (int idx = 0; idx < eventData.size(); idx++)
				{
					event = (AnimalDraftedEvent)eventData.get(idx);
					
					// Is this the event for 'this'?
					if (event.m_calfId.equals(animal.getUniqueId()))
						break;
					event = null;
				}
				
				// Did we find the event?
				if (event != null)
					surrogate.deleteEvent(event);
				
				RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").updateEntity(surrogate);
			}
			
			//Remove old sire/dam
			SwineAnimal sire = animal.getSire();
			// The sire carries no event for its offspring, so only its index list is touched.
			if (sire != null && m_offspringIndex != null)
			{		
				Vector sireChildren = (Vector) m_offspringIndex.get(sire.getUniqueId());
				if (sireChildren != null)
					sireChildren.remove(animal.getUniqueId());
				
				resetEstBirthDateFor(sire.getUniqueId());
			}
			if (dam != null && m_offspringIndex != null)
			{
				Vector damChildren = (Vector) m_offspringIndex.get(dam.getUniqueId());
				if (damChildren != null)
					damChildren.remove(animal.getUniqueId());
				
				resetEstBirthDateFor(dam.getUniqueId());
			}
			if (surrogate != null && m_offspringIndex != null)
			{
				Vector damChildren = (Vector) m_offspringIndex.get(surrogate.getUniqueId());
				if (damChildren != null)
					damChildren.remove(animal.getUniqueId());

				resetEstBirthDateFor(surrogate.getUniqueId());
			}
			
			((ParentEntity)entity).decrementReferencedEntities();
		}
		finally
		{
			ChangeHistory.setIgnoreChanges(oldCHState);
		}
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#postAddEntity(com.renriRo.ranchManager.data.model.Entity)
	 */
	@Override
	public void postAddEntity(Entity entity) throws EntityValidationException
	{
		// With a known birth year, this adds a calved event to a copy of the dam and a drafted
		// event to a copy of the surrogate, each naming this animal and dated with its birth date,
		// and stores the copies. It then adds the animal to the sire, dam and surrogate lists when
		// the index exists, and ends with incrementReferencedEntities. An animal with no birth
		// year gets no events, since both steps test the year first.
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		
		try
		{
			SwineAnimal animal = (SwineAnimal)entity;
			SwineAnimal dam = animal.getDam();
			SwineAnimal surrogate = animal.getSurrogateDam();
			
			// If this animal has a dam
			if ((animal.getBirthDate().getYear() != 0) &&
				(dam != null))
			{
				dam = (SwineAnimal)dam.cloneEntity();
				
				// Add an AnimalCalvedEvent for 'this'
				AnimalCalvedEvent event = new AnimalCalvedEvent();
				
				// setCalf records this animal's ID; postUpdateEntity and postDeleteEntity later
				// find the event by comparing m_calfId with that ID.
				event.setCalf(animal.getUniqueId());
				event.setEventDate(animal.getBirthDate().cloneDate());
				dam.insertEvent(event);
				
				// Storing the copy through the category is what makes the new event part of the
				// dam's stored data.
				RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").updateEntity(dam);
			}
			
			// If this animal has a surrogate mother
			if ((animal.getBirthDate().getYear() != 0) &&
				(surrogate != null))
			{
				surrogate = (SwineAnimal)surrogate.cloneEntity();
				
				// Add an AnimalDraftedEvent for 'this'
				AnimalDraftedEvent event = new AnimalDraftedEvent();
				
				event.setCalf(animal.getUniqueId());
				event.setEventDate(animal.getBirthDate().cloneDate());
				surrogate.insertEvent(event);
				
				RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").updateEntity(surrogate);
			}
			
			// Add this new animal to it's parent
			SwineAnimal sire = animal.getSire();

			// Each parent role is indexed separately. An animal whose dam and surrogate are the
			// same animal is added to that parent's list twice.
			if (sire != null && m_offspringIndex != null)
			{
				Vector sireChildren = (Vector)m_offspringIndex.get(sire.getUniqueId());
				
				if (sireChildren == null)
					sireChildren = new Vector(10, 5);
					
				sireChildren.add(animal.getUniqueId());
				m_offspringIndex.remove(sire.getUniqueId());
				m_offspringIndex.put(sire.getUniqueId(), sireChildren);

				resetEstBirthDateFor(sire.getUniqueId());
			}
				
			if (dam != null && m_offspringIndex != null)
			{
				Vector damChildren = (Vector)m_offspringIndex.get(dam.getUniqueId());
				
				if (damChildren == null)
					damChildren = new Vector(10, 5);
					
				damChildren.add(animal.getUniqueId());
				m_offspringIndex.remove(dam.getUniqueId());
				m_offspringIndex.put(dam.getUniqueId(), damChildren);

				resetEstBirthDateFor(dam.getUniqueId());
			}
			
			if (surrogate != null && m_offspringIndex != null)
			{
				Vector damChildren = (Vector)m_offspringIndex.get(surrogate.getUniqueId());
				
				if (damChildren == null)
					damChildren = new Vector(10, 5);
					
				damChildren.add(animal.getUniqueId());
				m_offspringIndex.remove(surrogate.getUniqueId());
				m_offspringIndex.put(surrogate.getUniqueId(), damChildren);

				resetEstBirthDateFor(surrogate.getUniqueId());
			}
			
			((ParentEntity)entity).incrementReferencedEntities();
		}
		finally
		{
			ChangeHistory.setIgnoreChanges(oldCHState);
		}
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#isCacheAllEnabled()
	 */
	@Override
	public boolean isCacheAllEnabled()
	{
		return true;
	}
	
	@Override
	public int getEntityCacheSize()
	{
		return 5000;
	}
	
	@Override
	public long getEntityTimeoutInterval()
	{
		return 5000;
	}

	@Override
	public PresentationDetails getPresentationDetails()
	{
		// Returns the details created with this manager, unless setPresentationDetails or
		// instantiatePresentationDetails has since replaced them.
		return m_presentationDetails;
	}

	@Override
	public void setPresentationDetails(PresentationDetails presentationDetails)
	{
		// Only a SwineAnimalPresentationDetails can be set; any other type fails at this cast.
		m_presentationDetails = (SwineAnimalPresentationDetails)presentationDetails;
	}

	@Override
	public PresentationDetails instantiatePresentationDetails()
	{
		// Replaces the current details with a new default object and returns it. A reference
		// obtained earlier from getPresentationDetails keeps pointing at the old object.
		m_presentationDetails = new SwineAnimalPresentationDetails();
		
		return m_presentationDetails;
	}
	
	@Override
	public long getVersion()
	{
		return 17;
	}
	
	/**
	 * Static, so it discards the index for every manager instance. The next getOffspringIndex call
	 * rebuilds it from all stored animals. Until then, hasOffspring returns false, getChildrenFor
	 * returns null and the post-change hooks skip index upkeep.
	 */
	public static void resetOffspringIndex()
	{
		m_offspringIndex = null;
	}
	
	/**
	 * On first use, builds the index by loading every animal in the swine category and appending
	 * its ID to the lists of its sire, dam and surrogate dam, keyed by parent ID; later calls
	 * return the same table. Example: A with sire S and dam D, and B with dam D, give S mapped to
	 * [A] and D mapped to [A, B]. The cost grows with the herd, since each animal is loaded.
	 */
	public Hashtable getOffspringIndex()
	{
		if (m_offspringIndex == null)
		{
			m_offspringIndex = new Hashtable();
			DataCategory swineCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory");
			Enumeration animalIds = swineCategory.getEntityIds();
			
			while (animalIds.hasMoreElements())
			{
				String animalId = (String)animalIds.nextElement();
				SwineAnimal animal = (SwineAnimal)swineCategory.loadEntity(animalId);
				
				SwineAnimal sire = null;
				try 
				{
					// When the sire reference cannot be resolved, getSire throws
					// RanchManagerSystemException. The sire ID is reset to "-1", a warning is
					// logged and the animal is stored again, and the rebuild continues without a
					// sire entry for this animal.
					sire = animal.getSire();
				}
				catch (RanchManagerSystemException exc)
				{
					// The sire can no longer be located, so the data is corrupt.
					// Clear the sire and log a warning; the user must take corrective
					// action at that point.
					animal.setSire("-1");
					LogService.warning(this, "could not locate sire for animal: " + animal.getUniqueDisplayName() + " clearing sire value.");
					try
					{
						swineCategory.updateEntity(animal);
					}
					catch (Throwable exc1)
					{
						// A failure to store the corrected animal is logged and swallowed, so one
						// bad record does not end the rebuild.
						LogService.error(this, "Failed to update " + animal.getUniqueDisplayName() + " after clearing sire value.");
					}
				}
				
				SwineAnimal dam = null;
				try
				{
					dam = animal.getDam();
				}
				catch (RanchManagerSystemException exc)
				{
					// Same recovery as for the sire: the dam ID is reset to "-1", a warning is
					// logged, and the animal is stored again.
					animal.setDam("-1");
					LogService.warning(this, "could not locate dam for animal: " + animal.getUniqueDisplayName() + " clearing dam value.");
					try
					{
						swineCategory.updateEntity(animal);
					}
					catch (Throwable exc1)
					{
						LogService.error(this, "Failed to update " + animal.getUniqueDisplayName() + " after clearing dam value.");
					}
				}
				
				SwineAnimal surrogate = animal.getSurrogateDam();
				
				if (sire != null)
				{
					Vector sireChildren = (Vector)m_offspringIndex.get(sire.getUniqueId());
					
					if (sireChildren == null)
						sireChildren = new Vector(10, 5);
					
					sireChildren.add(animal.getUniqueId());
					m_offspringIndex.remove(sire.getUniqueId());
					m_offspringIndex.put(sire.getUniqueId(), sireChildren);
				}
				
				if (dam != null)
				{
					Vector damChildren = (Vector)m_offspringIndex.get(dam.getUniqueId());
					
					if (damChildren == null)
						damChildren = new Vector(10, 5);
					
					damChildren.add(animal.getUniqueId());
					m_offspringIndex.remove(dam.getUniqueId());
					m_offspringIndex.put(dam.getUniqueId(), damChildren);
				}

				if (surrogate != null)
				{
					Vector damChildren = (Vector)m_offspringIndex.get(surrogate.getUniqueId());
					
					if (damChildren == null)
						damChildren = new Vector(10, 5);
					
					damChildren.add(animal.getUniqueId());
					m_offspringIndex.remove(surrogate.getUniqueId());
					m_offspringIndex.put(surrogate.getUniqueId(), damChildren);
				}
			}
		}
		
		return m_offspringIndex;
	}

	public boolean hasOffspring(String animalID)
	{
		// Reads the table directly and never triggers a build, so before getOffspringIndex runs
		// every animal reports no offspring.
		if (m_offspringIndex == null)
			return false;
		
		// True even when the list exists but has been emptied by later removals, since lists are
		// never taken out of the table.
		if (m_offspringIndex.get(animalID) != null)
			return true;
		
		return false;
	}
	
	public String[] getEntireOffspringForAnimal(String animalID)
	{
		// Used as a set of IDs; the Boolean values carry no information. The result comes from key
		// enumeration, so its order is unspecified. Example: A mapped to [B, C] and B mapped to
		// [D] gives B, C and D in some order.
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
	
	protected void getEntireOffspringForAnimal(Hashtable offspring, String animalID)
	{
		// Reads m_offspringIndex directly, so getOffspringIndex must have built it before this is
		// called.
		Vector children = (Vector)m_offspringIndex.get(animalID);

		// Animals without offspring have no entry in the index
		if (children == null)
			return;

		for (int idx = 0; idx < children.size(); idx++)
		{
			String child = (String)children.get(idx);

			// An ID already collected is not expanded again. This keeps a descendant reachable by
			// two routes from being visited twice and ends the recursion if the data contains a
			// loop.
			if (offspring.get(child) == null)
			{
				offspring.put(child, new Boolean(true));
				getEntireOffspringForAnimal(offspring, child);
			}
		}
	}
	
	/**
	 * Returns false when animalId equals the given parent's ID or appears anywhere above it along
	 * sire and dam lines; the surrogate dams of ancestors are not followed. A missing parent
	 * counts as valid. Example: X names sire Y and Y names dam X, so checking X against Y recurses
	 * into Y's dam, finds X and returns false.
	 */
	protected boolean isParentValid(String animalId, SwineAnimal parent)
	{
		// Assume the sire/dam does not exist
		if (parent == null)
			return true;
		
		// An animal cannot exist as it's own parent
		if (animalId.equals(parent.getUniqueId()))
			return false;
		
		// Make sure this parent has valid parents too
		if (isParentValid(animalId, parent.getSire()) &&
			(isParentValid(animalId, parent.getDam())))
			return true;
		
		return false;
	}

	@Override
	public boolean supportsCalendarEvents()
	{
		return true;
	}
	
	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#getEditorExtensions(java.lang.String)
	 */
	@Override
	public EditorExtension[] getEditorExtensions(String category)
	{
		// No editor extensions for any category; a new empty array is returned on each call.
		return new EditorExtension[0];
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#getCategoryExtensions(java.lang.String)
	 */
	@Override
	public CategoryExtension[] getCategoryExtensions(String category)
	{
		// No category extensions either, whatever category is passed.
		return new CategoryExtension[0];
	}

	@Override
	public void entityPreCreated(ParentEntity entity)
	{
		// Nothing to do at this point
	}
	
	/**
	 * Static lookup into the index. It returns null when the index has not been built, an empty
	 * array when the animal has no list, and otherwise a new array of its child IDs in list order.
	 * Callers can change that array without touching the index.
	 */
	public static String[] getChildrenFor(String id)
	{
		if (m_offspringIndex == null)
			return null;
		
		Vector children = (Vector)m_offspringIndex.get(id);
		
		if (children != null)
		{
			String[] result = new String[children.size()];
			
			for (int idx = 0; idx < children.size(); idx++)
			{
				result[idx] = (String)children.get(idx);
			}
			
			return result;
		}
		else
			return new String[0];
	}
	
	/**
	 * Recomputes and stores a parent's estimate from the children currently in the index. The
	 * first child's birth date is taken as it is, and a later child replaces it only when its
	 * birth year is above 0 and its date is earlier. If the result has a nonzero year, a copy
	 * moved back 2 years is stored. Example: children born in years Y and Y+1 give the earlier
	 * child's day and month in year Y-2. Children that fail to load are skipped; when no estimate
	 * results, any existing entry stays.
	 */
	public void resetEstBirthDateFor(String animalId)
	{
		Date estBirthDate = null;
		String[] offpsringIds = getChildrenFor(animalId);
		SwineAnimal curAnimal = null;
		
		// The null test covers an unbuilt index, where getChildrenFor returns null and the loop
		// does not run.
		for (int idx = 0; offpsringIds != null && idx < offpsringIds.length; idx++)
		{
			try
			{
				curAnimal = (SwineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").loadEntity(offpsringIds[idx]);
				
				if (estBirthDate == null)
					estBirthDate = curAnimal.getBirthDate();
				else if ((curAnimal.getBirthDate().getYear() > 0) && (curAnimal.getBirthDate().isBefore(estBirthDate)))
					estBirthDate = curAnimal.getBirthDate();
			}
			catch (RanchManagerSystemException e)
			{
				// Skip offspring that cannot be loaded
			}
		}
		
		if ((estBirthDate != null) && (estBirthDate.getYear() != 0))
		{
			// Works on cloneDate() rather than the child's Date, since setYear changes the object
			// it is called on.
			estBirthDate = estBirthDate.cloneDate();
			estBirthDate.setYear(estBirthDate.getYear() - 2);
			
			// Overwrites any earlier estimate for this parent, so getEstimatedBirthDateFor then
			// returns the new value from the cache.
			m_unknownBirthDateIndex.put(animalId, estBirthDate);
		}
	}
	
	/**
	 * A known birth date is returned unchanged. Otherwise the cached estimate is returned; if
	 * there is none, the same calculation as in resetEstBirthDateFor is made and cached when it
	 * yields a nonzero year. Unlike resetEstBirthDateFor, this path does not catch a child that
	 * fails to load. When the earliest date found has year 0, that date is returned without the
	 * 2-year shift and is not cached. The result is null when the animal has no children or the
	 * index is unbuilt.
	 */
	public static Date getEstimatedBirthDateFor(SwineAnimal animal)
	{
		if (animal.getBirthDate().getYear() != 0)
			return animal.getBirthDate();
		
		Date estBirthDate = (Date)m_unknownBirthDateIndex.get(animal.getUniqueId());
		
		// Only a cache miss pays for loading the children; a hit returns the stored copy directly.
		if (estBirthDate == null)
		{
			String[] offpsringIds;
			SwineAnimal curAnimal;
			
			offpsringIds = getChildrenFor(animal.getUniqueId());
			
			for (int idx = 0; offpsringIds != null && idx < offpsringIds.length; idx++)
			{
				curAnimal = (SwineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").loadEntity(offpsringIds[idx]);
				
				if (estBirthDate == null)
					estBirthDate = curAnimal.getBirthDate();
				else if ((curAnimal.getBirthDate().getYear() > 0) && (curAnimal.getBirthDate().isBefore(estBirthDate)))
					estBirthDate = curAnimal.getBirthDate();
			}
			
			if ((estBirthDate != null) && (estBirthDate.getYear() != 0))
			{
				estBirthDate = estBirthDate.cloneDate();
				estBirthDate.setYear(estBirthDate.getYear() - 2);
				
				m_unknownBirthDateIndex.put(animal.getUniqueId(), estBirthDate);
			}
			
			return estBirthDate;
		}
		else
			return estBirthDate;
	}
	
	/**
	 * Sets the display name chosen for a newly created entity.
	 * @param entity
	 * @param displayName - the name that has been determined to not be in use.
	 */
	@Override
	public void updateDisplayName(ParentEntity entity, String displayName)
	{
		((SwineAnimal)entity).setDisplayName(displayName);
	}

	/**
	 * Prepares the permanent removal of an animal. It looks up the animal named "Unknown" in the
	 * swine category, creating it with a breed, an "Unknown" owner, gender 0 and raised set to
	 * false if it is missing. The swine category then replaces references to entityId with that
	 * animal's ID, and the removed animal's location resident history is deleted.
	 */
	@Override
	public void forceDelete(String entityId) throws EntityValidationException
	{
		DataCategory swineAnimalCategory = RanchManagerDataModel.getInstance().retrieveDataCategory(
			"SwineAnimalCategory");
		
		// Get the id of the "Unknown" swine
		SwineAnimal unknownAnimal = new SwineAnimal();
		// The lookup relies on the name set here; the other fields are filled in only when no
		// "Unknown" animal exists yet.
		unknownAnimal.setName("Unknown");
		String unknownAnimalId = swineAnimalCategory.lookupIDByEntity(unknownAnimal);
		
		// If an unknown animal does not exist create it
		if (unknownAnimalId.equals("-1"))
		{
			// A fresh sequence number is assigned so that the new animal does not carry "-1",
			// which validateEntityAddition rejects.
			unknownAnimal.setUniqueId(swineAnimalCategory.getNextSequenceNumber());
			
			// The first ID the breed category enumerates is used; if that category is empty, the
			// breed stays unset. Setting raised to false below means validateEntity does not
			// demand a birth date for this animal.
			Enumeration breedIds = RanchManagerDataModel.getInstance().retrieveDataCategory(
				"SwineBreedCategory").getEntityIds();
			
			// Set the breed - any breed will do
			if (breedIds.hasMoreElements())
				unknownAnimal.setBreed((String)breedIds.nextElement());
			
			// The unknown animal is not raised
			unknownAnimal.setRaised(false);
			
			// Set the owner - "Unknown"
			Owner unknownOwner = new Owner();
			// The owner is found by the same name lookup in the owner category, or added with a
			// new sequence number, because validateEntity rejects an animal without an owner.
			unknownOwner.setName("Unknown");
			
			DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory(
				"OwnerCategory");
			
			String unknownOwnerId = ownerCategory.lookupIDByEntity(unknownOwner);
			
			if (unknownOwnerId.equals("-1"))
			{
				unknownOwner.setUniqueId(ownerCategory.getNextSequenceNumber());
				ownerCategory.addEntity(unknownOwner);
				unknownOwnerId = unknownOwner.getUniqueId();
			}
	
			unknownAnimal.setOwner(unknownOwnerId);
			
			// Set a default gender
			unknownAnimal.setGender(0);
			
			// Take ownership of the entity and add it to the data cache
			swineAnimalCategory.addEntity(unknownAnimal);
			// From here unknownAnimalId holds a real ID on both paths; the else branch only copies
			// the found ID onto the search object. The reference replacement below runs over the
			// swine category in either case.
			unknownAnimalId = unknownAnimal.getUniqueId();
		}
		else
			unknownAnimal.setUniqueId(unknownAnimalId);
		
		// Get every instance of Swine Animal and substitute references to entityId with references to the 
		// Unknown animal
		RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").
			removeReferencesFromChangedEntities("SwineAnimalCategory", entityId, unknownAnimalId);
		
		// Remove the history for this animal
		LocationEntityTypeManager.removeResidents(LocationEntityTypeManager.getResidentHistoryForAnimal(entityId, 
			"SwineAnimalCategory"));

	}

	/**
	 * Loads every animal in the swine category and lets each append its own image names to the
	 * shared list; entries are only appended, not checked for duplicates here.
	 */
	@Override
	public void appendImageNames(Vector<String> list)
	{
		DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory");
		
		Enumeration animalIds = category.getEntityIds();
		
		while (animalIds.hasMoreElements())
		{
			((SwineAnimal)category.loadEntity((String)animalIds.nextElement())).appendImageNames(list);
		}
	}

	/**
	 * Same walk over every stored animal as appendImageNames, but each animal appends the names
	 * returned by its appendMissingImageNames.
	 */
	@Override
	public void appendMissingImageNames(Vector<String> list)
	{
		DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory");
		
		Enumeration animalIds = category.getEntityIds();
		
		while (animalIds.hasMoreElements())
		{
			((SwineAnimal)category.loadEntity((String)animalIds.nextElement())).appendMissingImageNames(list);
		}
	}

	/**
	 * Per-instance details, replaced by setPresentationDetails and instantiatePresentationDetails.
	 */
	private SwineAnimalPresentationDetails m_presentationDetails = new SwineAnimalPresentationDetails();
	/**
	 * Static map from parent ID to a Vector of child IDs, shared by all instances; null means it
	 * has not been built, and getOffspringIndex creates it.
	 */
	private static Hashtable m_offspringIndex = null;
	/**
	 * Static cache of estimated birth dates keyed by animal ID. resetEstBirthDateFor and
	 * getEstimatedBirthDateFor fill it, and only the constructor empties it; entries are otherwise
	 * never removed.
	 */
	private static Hashtable m_unknownBirthDateIndex = new Hashtable();
}
