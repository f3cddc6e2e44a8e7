package com.renriRo.ranchManager.data.goat;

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
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.moduleSupport.CategoryExtension;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Handles deleting, inserting and updating of entities. Handles the rules associated with CRUD
 * operations.
 */
public class GoatAnimalTypeManager implements EntityTypeManager
{
    /**
     *   Error code indicating that a display name is required.
     */
    public static final int ERROR_NAME_REQUIRED = 101;
    /**
     * Error code indicating that the gender is required.
     */
    public static final int ERROR_GENDER_REQUIRED = 102;
    /**
     * Error code indicating that the breed is required.
     */
    public static final int ERROR_BREED_REQUIRED = 103;
    /**
     * Error code indicating that horns is required.
     */
    public static final int ERROR_HORNS_REQUIRED = 107;
    /**
     * Error code indicating that birth date is required.
     */
    public static final int ERROR_BIRTH_DATE_REQUIRED = 104;
    /**
     * Error code indicating that birth date is invalid.
     */
    public static final int ERROR_INVALID_BIRTH_DATE = 105;
    /**
     * Error code indicating that status is required.
     */
    public static final int ERROR_STATUS_REQUIRED = 106;
    /**
     * Error code indicating that the sire is not valid.
     */
    public static final int ERROR_INVALID_SIRE = 108;
    /**
     * Error code indicating that the dam is not valid.
     */
    public static final int ERROR_INVALID_DAM = 109;
    /**
     * Error code indicating that an entity cannot be removed because its reference count is not zero.
     */
    public static final int ERROR_REFERENCE_COUNT_NOT_ZERO = 110;
    /**
     * Error code indicating that owner is required.
     */
    public static final int ERROR_OWNER_REQUIRED = 111;
    /**
     * Error indicating that a child is older than their parent.
     */
    public static final int ERROR_CHILD_OLDER_THAN_PARENT = 112;
    /**
     * Error indicating that weaning date is invalid.
     */
    public static final int ERROR_WEANING_DATE_INVALID = 113;
    /**
     * Error indicating that yearling date is invalid.
     */
    public static final int ERROR_YEARLING_DATE_INVALID = 114;
    /**
     * Error indicating that weaning date is before birth date.
     */
    public static final int ERROR_WEANING_DATE_TOO_EARLY = 115;
    /**
     * Error indicating that yearling date is before birth date.
     */
    public static final int ERROR_YEARLING_DATE_TOO_EARLY = 116;
    /**
     * Error indicating that an entity already exists with the given name.
     */
    public static final int ERROR_NAME_ALREADY_EXISTS = 117;
    /**
     * Error indicating that an animal is its own parent.
     */
    public static final int ERROR_SELF_PARENT_ERROR = 118;
    /**
     * Error indicating that a unique ID of -1 is not valid.
     */
    public static final int ERROR_UNIQUE_ID_MINUS_ONE = 119;
    /**
     * Error indicating that a Child device cannot delete the animal.
     */
    public static final int ERROR_CANT_DELETE_ON_CHILD = 120;

    /**
     * Construct the default type manager.
     */
    public GoatAnimalTypeManager()
    {
        // The offspring and estimated-birth-date indexes are static, so every new manager clears
        // the data shared by all instances. The offspring index is reset to null so that it is
        // built again lazily.
        resetOffspringIndex();
        if (m_unknownBirthDateIndex != null)
            m_unknownBirthDateIndex.clear();
    }

    /**
     * Return the XML tag for the entity type.
     * @return the XML tag for the entity type
     */
    public String getEntityXMLTag()
    {
        return "GoatAnimal";
    }

    /**
     * Return the current presentation details version.
     * @return the current presentation details version number
     */
    public long getPresentationDetailsVersion()
    {
        return 5;
    }

    /**
     * Return a string describing the type of entity being represented.
     * @return the string describing the type of entity being represented
     */
    public String getTypeString()
    {
        return UIConstants.loadString("S_GOAT_ANIMAL_LABEL");
    }

    /**
     * Filter a data category.
     * @param entities the entities that are being filtered
     */
    public void filterDataCategory(java.util.Enumeration entities)
    {
        // Filter nothing
    }

    /**
     * Return the set of attributes for the given type. This information is used to drive looking up of
     * attribute names and the types to which they belong.
     * @return the list of attributes for this entity 
     */
    public SortedVector getAvailableAttributes()
    {
        SortedVector attributes = new SortedVector();
        int CID = -1;
        TableColumnInfo columnInfo;

        // The column ID must match a case in getAttributeName and getAttributeType, which supply
        // its label and type. ID 40 appears in neither, and those methods would answer "?" and 0
        // for it.
        CID = 15;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.BirthDate");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 53;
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

        CID = 17;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.BirthEase");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 16;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(7);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.BirthWeight");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 13;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(true);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.Breed");
        columnInfo.setPrintSize(-1);
        attributes.addSortedElement(columnInfo);

        CID = 18;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.Color");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 8;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.Country");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 11;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(true);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.Dam");
        columnInfo.setPrintSize(-1);
        attributes.addSortedElement(columnInfo);

        CID = 37;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.DamsAge");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 0;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(true);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.DisplayName");
        columnInfo.setPrintSize(-1);
        attributes.addSortedElement(columnInfo);

        CID = 25;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(7);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.FirstADG");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 24;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(7);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.FirstADJWeight");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 21;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(7);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.FirstWeight");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 20;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.FirstWeightDate");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 9;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.Gender");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 14;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.Horns");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 29;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.LetterYear");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 3;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.MetalTag");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 1;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(true);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.Name");
        columnInfo.setPrintSize(-1);
        attributes.addSortedElement(columnInfo);

        CID = 19;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(110);
        columnInfo.setColumnSize(110);
        columnInfo.setPrintSize(110);
        columnInfo.setHelpID("goat.tables.csh.column.Notes");
        attributes.addSortedElement(columnInfo);

        CID = 4;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.OtherID");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 28;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.Owner");
        columnInfo.setPrintSize(-1);
        attributes.addSortedElement(columnInfo);

        CID = 2;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.PlasticTag");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 6;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.RegistrationNumber");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 27;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(7);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.SecondADG");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 26;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(7);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.SecondADJWeight");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 23;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(7);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.SecondWeight");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 22;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.SecondWeightDate");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 10;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(true);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.Sire");
        columnInfo.setPrintSize(-1);
        attributes.addSortedElement(columnInfo);

        CID = 12;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(true);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.SurrogateDam");
        columnInfo.setPrintSize(-1);
        attributes.addSortedElement(columnInfo);

        CID = 5;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.Tattoo");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 7;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.TrackingNumber");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 30;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(true);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.CurrentLocation");
        columnInfo.setPrintSize(-1);
        attributes.addSortedElement(columnInfo);

        CID = 31;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(7);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.CurrentWeight");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 32;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.CurrentWeightDate");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 33;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.DueDate");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 34;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.StartDueDate");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 35;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.EndDueDate");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 36;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(true);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.SireExposure");
        columnInfo.setPrintSize(-1);
        attributes.addSortedElement(columnInfo);

        CID = 39;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.Breeder");
        columnInfo.setPrintSize(-1);
        attributes.addSortedElement(columnInfo);

        CID = 43;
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

        CID = 44;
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

        CID = 41;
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

        CID = 42;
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

        CID = 45;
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

        CID = 46;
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

        CID = 47;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(0);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("goat.tables.csh.column.Group");
        columnInfo.setPrintSize(-1);
        attributes.addSortedElement(columnInfo);

        CID = 38;
        columnInfo = new TableColumnInfo();
        columnInfo.setColumnID(CID);
        columnInfo.setColumnName(getAttributeName(CID));
        columnInfo.setColumnType(getAttributeType(CID));
        columnInfo.setFieldLength(5);
        columnInfo.setFillColumn(false);
        columnInfo.setMinimumSize(0);
        columnInfo.setColumnSize(0);
        columnInfo.setHelpID("");
        columnInfo.setPrintSize(-2);
        attributes.addSortedElement(columnInfo);

        CID = 48;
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

        CID = 49;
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

        CID = 51;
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

        CID = 50;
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

        CID = 52;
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

        CID = 54;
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

        CID = 55;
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

        CID = 56;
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

        return attributes;
    }

    /**
     * Return the name of the attribute given its ID. This method allows for localization of the attributes.
     * @param columnID one of the column IDs of this entity type
     * @return the name of the Attribute
     */
    public String getAttributeName(int columnID)
    {
        switch (columnID)
        {
            case 0:
                return UIConstants.loadString("S_ID_LABEL");
            case 1:
                return UIConstants.loadString("S_NAME_LABEL");
            case 2:
                return UIConstants.loadString("S_PLASTIC_TAG_LABEL");
            case 3:
                return UIConstants.loadString("S_METAL_TAG_LABEL");
            case 4:
                return UIConstants.loadString("S_BRISKET_TAG_LABEL");
            case 5:
                return UIConstants.loadString("S_TATTOO_LABEL");
            case 6:
                return UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL");
            case 7:
                return UIConstants.loadString("S_TRACKING_ID_LABEL");
            case 8:
                return UIConstants.loadString("S_COUNTRY_LABEL");
            case 9:
                return UIConstants.loadString("S_GENDER_LABEL");
            case 10:
                return UIConstants.loadString("S_SIRE_LABEL");
            case 11:
                return UIConstants.loadString("S_DAM_LABEL");
            case 12:
                return UIConstants.loadString("S_SURROGATE_DAM_LABEL");
            case 13:
                return UIConstants.loadString("S_BREED_LABEL");
            case 14:
                return UIConstants.loadString("S_HORNS_LABEL");
            case 15:
                return UIConstants.loadString("S_BIRTH_DATE_LABEL");
            case 16:
                return UIConstants.loadString("S_BIRTH_WEIGHT_HEADER");
            case 17:
                return UIConstants.loadString("S_BIRTH_EASE_LABEL");
            case 18:
                return UIConstants.loadString("S_COLOR_LABEL");
            case 19:
                return UIConstants.loadString("S_NOTES_TITLE");
            case 20:
                return UIConstants.loadString("S_WEANING_DATE_LABEL");
            case 21:
                return UIConstants.loadString("S_WEANING_WEIGHT_LABEL");
            case 22:
                return UIConstants.loadString("S_YEARLING_DATE_LABEL");
            case 23:
                return UIConstants.loadString("S_YEARLING_WEIGHT_LABEL");
            case 24:
                return UIConstants.loadString("S_FIRST_ADJ_WEIGHT_LABEL");
            case 25:
                return UIConstants.loadString("S_FIRST_ADG_LABEL");
            case 26:
                return UIConstants.loadString("S_SECOND_ADJ_WEIGHT_LABEL");
            case 27:
                return UIConstants.loadString("S_SECOND_ADG_LABEL");
            case 28:
                return UIConstants.loadString("S_OWNER_TITLE");
            case 29:
                return UIConstants.loadString("S_YEAR_LABEL");
            case 30:
                return UIConstants.loadString("S_CURRENT_LOCATION_LABEL");
            case 31:
                return UIConstants.loadString("S_WEIGHT_LABEL");
            case 32:
                return UIConstants.loadString("S_WEIGHT_DATE_LABEL");
            case 33:
                return UIConstants.loadString("S_DUE_DATE_LABEL");
            case 34:
                return UIConstants.loadString("S_START_DUE_DATE_LABEL");
            case 35:
                return UIConstants.loadString("S_END_DUE_DATE_LABEL");
            case 36:
                return UIConstants.loadString("S_SIRE_EXPOSURE_LABEL");
            case 37:
                return UIConstants.loadString("S_DAMS_AGE_LABEL");
            case 38:
                return UIConstants.loadString("S_AGE_LABEL");
            case 39:
                return UIConstants.loadString("S_BREEDER_LABEL");
            case 41:
                return UIConstants.loadString("S_PURCHASE_DATE_LABEL");
            case 42:
                return UIConstants.loadString("S_PURCHASE_PRICE_LABEL");
            case 43:
                return UIConstants.loadString("S_SALE_DATE_LABEL");
            case 44:
                return UIConstants.loadString("S_SALE_PRICE_LABEL");
            case 45:
                return UIConstants.loadString("S_DATE_DIED");
            case 46:
                return UIConstants.loadString("S_MICROCHIP");
            case 47:
                return UIConstants.loadString("S_GROUP_LABEL");
            case 48:
                return UIConstants.loadString("S_DAYS_OLD");
            case 49:
                return UIConstants.loadString("S_MONTHS_OLD");
            case 50:
                return UIConstants.loadString("S_PREVIOUS_WEIGHT");
            case 51:
                return UIConstants.loadString("S_PREVIOUS_WEIGHT_DATE");
            case 52:
                return UIConstants.loadString("S_CURRENT_ADG");
            case 53:
                return UIConstants.loadString("S_LAST_BIRTHING_DATE");
            case 54:
                return UIConstants.loadString("S_WITHDRAWAL_DATE");
            case 55:
                return UIConstants.loadString("S_TOTAL_EXPENSES_LABEL");
            case 56:
                return UIConstants.loadString("S_YEARLY_EXPENSES_LABEL");
        }

        // Unlisted column IDs get "?" as their label.
        return "?";
    }

    /**
     * Return the type of a specific attribute.
     * @param columnID one of the column IDs of this entity type
     * @return the attribute type ID
     */
    public int getAttributeType(int columnID)
    {
        switch (columnID)
        {
            case 0:
                return 12;
            case 1:
                return 0;
            case 2:
                return 0;
            case 3:
                return 0;
            case 4:
                return 0;
            case 5:
                return 0;
            case 6:
                return 0;
            case 7:
                return 0;
            case 8:
                return 0;
            case 9:
                return 7;
            case 10:
                return 12;
            case 11:
                return 12;
            case 12:
                return 12;
            case 13:
                return 9;
            case 14:
                return 0;
            case 15:
                return 5;
            case 16:
                return 2;
            case 17:
                return 0;
            case 18:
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
            case 31:
                return 2;
            case 32:
                return 5;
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
            case 41:
                return 5;
            case 42:
                return 3;
            case 43:
                return 5;
            case 44:
                return 3;
            case 45:
                return 5;
            case 46:
                return 0;
            case 47:
                return 0;
            case 48:
                return 1;
            case 49:
                return 1;
            case 50:
                return 2;
            case 51:
                return 5;
            case 52:
                return 2;
            case 53:
                return 5;
            case 54:
                return 5;
            case 55:
                return 3;
            case 56:
                return 3;
        }

        // Unlisted column IDs get type 0, the same type the text-like columns use.
        return 0;
    }

    /**
     * Perform unconditional validation on the entity.
     * @param entity the Entity to be validated
     * @exception EntityValidationException the error returned by the validation
     */
    public void validateEntity(Entity entity) throws EntityValidationException
    {
        GoatAnimal animal = (GoatAnimal) entity;

        if (animal.getDisplayName() == null || animal.getDisplayName().equals(""))
        {
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_NAME_REQUIRED, "Display name required.");
        }
        // Gender and horns must each be 0, 1 or 2. Status must be 0 to 3.
        if (animal.getGender() < 0 || animal.getGender() > 2)
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_GENDER_REQUIRED, "Gender required.");
        if (animal.getBreed() == null)
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_BREED_REQUIRED, "Breed required.");
        if (animal.getHorns() < 0 || animal.getHorns() > 2)
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_HORNS_REQUIRED, "Horns required.");
        // A birth date is required only for raised animals. For the others, year 0 stands for an
        // unknown date and skips the validity check on the next line.
        if (animal.isRaised() && animal.getBirthDate().getYear() <= 0)
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_BIRTH_DATE_REQUIRED, "Birth date required.");
        if (animal.getBirthDate().getYear() != 0 && !RanchCalculator.isDateValid(animal.getBirthDate()))
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_INVALID_BIRTH_DATE, "Birth date is invalid.");
        if (animal.getStatus() < 0 || animal.getStatus() > 3)
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_STATUS_REQUIRED, "Status required.");
        if (!isParentValid(animal.getUniqueId(), animal.getSire()))
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_INVALID_SIRE, "Sire is invalid.");
        if (!isParentValid(animal.getUniqueId(), animal.getDam()))
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_INVALID_DAM, "Dam is invalid.");
        if (!isParentValid(animal.getUniqueId(), animal.getSurrogateDam()))
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_INVALID_DAM, "Surrogate Dam is invalid.");

        // Child must be younger than its parents.
        if (animal.getDam() != null && !RMSynchManager.IS_SYNCHING && animal.getBirthDate().getYear() != 0 &&
            animal.getDam().getBirthDate().getYear() != 0 && animal.getBirthDate().isOnOrBefore(animal.getDam().getBirthDate()))
        {
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_CHILD_OLDER_THAN_PARENT, "The animal is older than it's parent.");
        }
        if (animal.getSurrogateDam() != null && !RMSynchManager.IS_SYNCHING && animal.getBirthDate().getYear() != 0 &&
            animal.getSurrogateDam().getBirthDate().getYear() != 0 && animal.getBirthDate().isOnOrBefore(animal.getSurrogateDam().getBirthDate()))
        {
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_CHILD_OLDER_THAN_PARENT, "The animal is older than it's surrogate parent.");
        }
        if (animal.getSire() != null && !RMSynchManager.IS_SYNCHING && animal.getBirthDate().getYear() != 0 &&
            animal.getSire().getBirthDate().getYear() != 0 && animal.getSire() != null &&
            animal.getBirthDate().isOnOrBefore(animal.getSire().getBirthDate()) )
        {
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_CHILD_OLDER_THAN_PARENT, "The animal is older than it's parent.");
        }

        if (animal.getOwner() == null)
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_OWNER_REQUIRED, "Owner required.");

        // Weaning and yearling dates are optional and are checked only when their year is above 0.
        // They may fall on the birth date but not before it.
        if (animal.getWeaningDate().getYear() > 0 && !RanchCalculator.isDateValid(animal.getWeaningDate()))
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_WEANING_DATE_INVALID, "Weaning date invalid.");
        if (animal.getWeaningDate().getYear() > 0 && animal.getWeaningDate().isBefore(animal.getBirthDate()))
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_WEANING_DATE_TOO_EARLY, "Weaning date is too early.");

        if (animal.getYearlingDate().getYear() > 0 && !RanchCalculator.isDateValid(animal.getYearlingDate()))
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_YEARLING_DATE_INVALID, "Yearling date invalid.");
        if (animal.getYearlingDate().getYear() > 0 && animal.getYearlingDate().isBefore(animal.getBirthDate()))
           throw new EntityValidationException(GoatAnimalTypeManager.ERROR_YEARLING_DATE_TOO_EARLY, "Yearling date is too early.");

        // lookupIDByEntity answers "-1" when no other animal matches. A match is accepted only
        // when it is this same animal, so saving an existing animal under its own name passes.
        String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").lookupIDByEntity(animal);
        if (!lookupID.equals("-1") && !lookupID.equals(animal.getUniqueId()))
            throw new EntityValidationException(GoatAnimalTypeManager.ERROR_NAME_ALREADY_EXISTS, "Name already exists.");

        // Animal cannot be its own parent.
        if (!animal.getUniqueId().equals("-1") && (animal.getUniqueId().equals(animal.getSireId()) || animal.getUniqueId().equals(animal.getDamId())))
            throw new EntityValidationException(GoatAnimalTypeManager.ERROR_SELF_PARENT_ERROR, "Animal cannot be its own parent.");
    }

    /**
     * Perform validation on the entity when being added.
     * @param entity the Entity to be validated
     * @exception EntityValidationException the error returned by the validation
     */
    public void validateEntityAddition(Entity entity) throws EntityValidationException
    {
        // A new entity must already have been given a real ID. "-1" is the placeholder that
        // validateEntity also treats as unassigned.
        if (entity.getUniqueId().equals("-1"))
            throw new EntityValidationException(GoatAnimalTypeManager.ERROR_UNIQUE_ID_MINUS_ONE, "Unique ID cannot be -1 for a new entity");
    }

    /**
     * Perform validation on the entity when being deleted.
     * @param entity the Entity to be validated
     * @exception EntityValidationException the error returned by the validation
     */
    public void validateEntityRemoval(Entity entity) throws EntityValidationException
    {
        // An animal still referenced by others cannot be removed. forceDelete handles that case by
        // redirecting the references.
        if (entity.getCount() > 0)
            throw new EntityValidationException(GoatAnimalTypeManager.ERROR_REFERENCE_COUNT_NOT_ZERO, "Reference count is not zeror.");

        // The data category decides whether this device may delete the entity.
        if (!RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").canDeleteEntityFromDevice(entity.getUniqueId()) )
            throw new EntityValidationException(GoatAnimalTypeManager.ERROR_CANT_DELETE_ON_CHILD, "Cannot delete parent entity from Child device.");
    }

    /**
     * Perform some process after the Entity has been updated.
     * The entity is the new version and the oldEntity is the old version of the entity.
     * @param entity the new version of the Entity
     * @param oldEntity the Entity that was updated
     */
    public void postUpdateEntity(Entity entity, Entity oldEntity) throws EntityValidationException
    {
        // setIgnoreChanges returns the previous setting, and the finally block restores it. The
        // dam and offspring bookkeeping below is then kept out of change history, and an outer
        // caller that had already disabled it keeps that state.
        boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
        try
        {
            GoatAnimal animal = (GoatAnimal) entity;
            GoatAnimal oldAnimal = (GoatAnimal) oldEntity;

            // If the dam has changed and the birth date has a value we must add/remove birth events in the dams.
            if (!animal.m_damId.equals(oldAnimal.m_damId))
            {
                GoatAnimal oldDam = oldAnimal.getDam();
                GoatAnimal newDam = animal.getDam();

                // The dams are cloned, and the events are edited on the clones and handed to
                // updateEntity. The dam instances returned by the getters are never edited in
                // place.
                if (oldDam!= null)
                    oldDam = (GoatAnimal) oldDam.cloneEntity();
                if (newDam != null)
                    newDam = (GoatAnimal) newDam.cloneEntity();

                // Remove the birth information from the old mom.
                if (oldAnimal.getBirthDate().getYear() != 0 && oldDam != null)
                {
                    // getEvents narrows the search to birth events on the old birth date. The loop
                    // then looks for the one whose calf is this animal.
                    Vector eventData = oldDam.getEvents(AnimalBirthedEvent.class, oldAnimal.getBirthDate());
                    AnimalBirthedEvent event = null;
                    for (int idx = 0 ; idx < eventData.size() ; idx++)
                    {
                        AnimalBirthedEvent candidate = (AnimalBirthedEvent) eventData.get(idx);
                        if (candidate.m_calfId.equals(oldAnimal.getUniqueId()))
                        {
                            event = candidate;
                            break;
                        }
                    }
                    // event is non-null only when this animal's own event was found on that date.
                    if (event != null)
                        oldDam.deleteEvent(event);
                }
                if (newDam != null)
                {
                    // Add the event to the new mom.
                    if (animal.getBirthDate().getYear() != 0)
                    {
                        AnimalBirthedEvent newEvent = new AnimalBirthedEvent();
                        newEvent.setCalf(animal.getUniqueId());
                        newEvent.setEventDate( animal.getBirthDate().cloneDate() );
                        newDam.insertEvent(newEvent);
                    }
                }

                // Both dams are saved even when only one had an event changed, because each clone
                // may differ from the stored copy.
                if (oldDam != null)
                    RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntity( oldDam );
                if (newDam != null)
                    RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntity( newDam );
            }

            // If the surrogate mom has changed and the birth date has a value we must add/remove birth events in the dams.
            if (!animal.m_surrogateDamId.equals(oldAnimal.m_surrogateDamId))
            {
                GoatAnimal oldDam = oldAnimal.getSurrogateDam();
                GoatAnimal newDam = animal.getSurrogateDam();

                if (oldDam!= null)
                    oldDam = (GoatAnimal) oldDam.cloneEntity();
                if (newDam != null)
                    newDam = (GoatAnimal) newDam.cloneEntity();

                // Remove the drafted animal information from the old mom.
                if (oldAnimal.getBirthDate().getYear() != 0 && oldDam != null)
                {
                    Vector eventData = oldDam.getEvents(AnimalDraftedEvent.class, oldAnimal.getBirthDate());
                    AnimalDraftedEvent event = null;
                    for (int idx = 0 ; idx < eventData.size() ; idx++)
                    {
                        AnimalDraftedEvent candidate = (AnimalDraftedEvent) eventData.get(idx);
                        if (candidate.m_calfId.equals(oldAnimal.getUniqueId()))
                        {
                            event = candidate;
                            break;
                        }
                    }
                    if (event != null)
                        oldDam.deleteEvent(event);
                }
                if (newDam != null)
                {
                    // Add the event to the new surrogate mom.
                    if (animal.getBirthDate().getYear() != 0)
                    {
                        AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
                        newEvent.setCalf(animal.getUniqueId());
                        newEvent.setEventDate( animal.getBirthDate().cloneDate() );
                        newDam.insertEvent(newEvent);
                    }
                }

                if (oldDam != null)
                    RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntity( oldDam );
                if (newDam != null)
                    RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntity( newDam );
            }

            // Move the initial event to the new birth date if the birth date has been updated
            if (!animal.getBirthDate().equals(oldAnimal.getBirthDate()))
            {
                for( int idx = 0 ; idx < animal.getAnimalEventData().length ; idx++ )
                {
                    if (animal.getAnimalEventData()[idx] instanceof InitialAnimalEvent)
                    {
                        animal.getAnimalEventData()[idx].setEventDate( animal.getBirthDate() );
                        break;
                    }
                }
            }

            // Remove the animal from the offspring lists of its old parents,
            // then add it to the offspring lists of its current parents.
            GoatAnimal sire = oldAnimal.getSire();
            GoatAnimal dam = oldAnimal.getDam();
            GoatAnimal surrogate = oldAnimal.getSurrogateDam();

            if (sire != null && m_offspringIndex != null)
            {
                Vector sireChildren = (Vector) m_offspringIndex.get(sire.getUniqueId());
                if (sireChildren != null)
                    sireChildren.remove(oldAnimal.getUniqueId());
                // This is recomputed after the child is removed, so the parent's estimate no
                // longer depends on this child.
                resetEstBirthDateFor(sire.getUniqueId());
            }
            if (dam != null && m_offspringIndex != null)
            {
                Vector damChildren = (Vector) m_offspringIndex.get(dam.getUniqueId());
                if (damChildren != null)
                    damChildren.remove(oldAnimal.getUniqueId());
                resetEstBirthDateFor(dam.getUniqueId());
            }
            if (surrogate != null && m_offspringIndex != null)
            {
                Vector damChildren = (Vector) m_offspringIndex.get(surrogate.getUniqueId());
                if (damChildren != null)
                    damChildren.remove(oldAnimal.getUniqueId());
                resetEstBirthDateFor(surrogate.getUniqueId());
            }

            sire = animal.getSire();
            dam = animal.getDam();
            surrogate = animal.getSurrogateDam();
            if (sire != null && m_offspringIndex != null)
            {
                Vector sireChildren = (Vector) m_offspringIndex.get(sire.getUniqueId());
                // A parent gets its list on its first child. The list starts with room for 10 and
                // grows by 5.
                if (sireChildren == null)
                    sireChildren = new Vector(10, 5);
                sireChildren.add(animal.getUniqueId());
                m_offspringIndex.remove(sire.getUniqueId());
                m_offspringIndex.put(sire.getUniqueId(), sireChildren);
                resetEstBirthDateFor(sire.getUniqueId());
            }
            if (dam != null && m_offspringIndex != null)
            {
                Vector damChildren = (Vector) m_offspringIndex.get(dam.getUniqueId());
                if (damChildren == null)
                    damChildren = new Vector(10, 5);
                damChildren.add(animal.getUniqueId());
                m_offspringIndex.remove(dam.getUniqueId());
                m_offspringIndex.put(dam.getUniqueId(), damChildren);
                resetEstBirthDateFor(dam.getUniqueId());
            }
            if (surrogate != null && m_offspringIndex != null)
            {
                Vector damChildren = (Vector) m_offspringIndex.get(surrogate.getUniqueId());
                if (damChildren == null)
                    damChildren = new Vector(10, 5);
                damChildren.add(animal.getUniqueId());
                m_offspringIndex.remove(surrogate.getUniqueId());
                m_offspringIndex.put(surrogate.getUniqueId(), damChildren);
                resetEstBirthDateFor(surrogate.getUniqueId());
            }

            ((ParentEntity) oldEntity).decrementReferencedEntities();
            ((ParentEntity) entity).incrementReferencedEntities();
        }
        finally
        {
            ChangeHistory.setIgnoreChanges(oldCHState);
        }
    }

    /**
     * Perform some process after the Entity has been deleted. At this point the entity no longer exists in
     * the database but we may want to act on the information retrieve from it.
     * @param entity the new version of the Entity that was deleted
     */
    public void postDeleteEntity(Entity entity) throws EntityValidationException
    {
        // The change-history setting is suspended and restored exactly as in postUpdateEntity.
        boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
        try
        {
            GoatAnimal animal = (GoatAnimal) entity;

            // Remove the event from the mom
            GoatAnimal dam = animal.getDam();
            GoatAnimal surrogate = animal.getSurrogateDam();

            // Remove the birth information from the mom.
            if (animal.getBirthDate().getYear() != 0 && dam != null)
            {
                dam = (GoatAnimal) dam.cloneEntity();
                Vector eventData = dam.getEvents(AnimalBirthedEvent.class, animal.getBirthDate());
                AnimalBirthedEvent event = null;
                for (int idx = 0 ; idx < eventData.size() ; idx++)
                {
                    AnimalBirthedEvent candidate = (AnimalBirthedEvent) eventData.get(idx);
                    if (candidate.m_calfId.equals(animal.getUniqueId()))
                    {
                        event = candidate;
                        break;
                    }
                }
                if (event != null)
                    dam.deleteEvent(event);

                RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntity( dam );
            }
            // Remove the drafted animal information from the mom.
            if (animal.getBirthDate().getYear() != 0 && surrogate != null)
            {
                surrogate = (GoatAnimal) surrogate.cloneEntity();
                Vector eventData = surrogate.getEvents(AnimalDraftedEvent.class, animal.getBirthDate());
                AnimalDraftedEvent event = null;
                for (int idx = 0 ; idx < eventData.size() ; idx++)
                {
                    AnimalDraftedEvent candidate = (AnimalDraftedEvent) eventData.get(idx);
                    if (candidate.m_calfId.equals(animal.getUniqueId()))
                    {
                        event = candidate;
                        break;
                    }
                }
                if (event != null)
                    surrogate.deleteEvent(event);

                RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntity( surrogate );
            }

            // If there was a sire then remove the animal from the sire list.
            // If there was a dam then remove the animal from the dam list.
            GoatAnimal sire = animal.getSire();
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

            ((ParentEntity) entity).decrementReferencedEntities();
        }
        finally
        {
            ChangeHistory.setIgnoreChanges(oldCHState);
        }
    }

    /**
     * Perform some process after the Entity has been added. At this point the entity already exists in
     * the database.
     * @param entity the new version of the Entity that was added
     */
    public void postAddEntity(Entity entity) throws EntityValidationException
    {
        boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
        try
        {
            GoatAnimal animal = (GoatAnimal) entity;

            // Add the event to the mom
            GoatAnimal dam = animal.getDam();
            GoatAnimal surrogate = animal.getSurrogateDam();

            // Add the birth information to the mom.
            if (animal.getBirthDate().getYear() != 0 && dam != null)
            {
                dam = (GoatAnimal) dam.cloneEntity();
                AnimalBirthedEvent event = new AnimalBirthedEvent();
                event.setCalf(animal.getUniqueId());
                event.setEventDate(animal.getBirthDate().cloneDate());
                dam.insertEvent(event);

                RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntity( dam );
            }
            // Add the drafted animal information to the mom.
            if (animal.getBirthDate().getYear() != 0 && surrogate != null)
            {
                surrogate = (GoatAnimal) surrogate.cloneEntity();
                AnimalDraftedEvent event = new AnimalDraftedEvent();
                event.setCalf(animal.getUniqueId());
                event.setEventDate(animal.getBirthDate().cloneDate());
                surrogate.insertEvent(event);

                RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntity( surrogate );
            }

            // If there was a sire then add to the sire list. If there was a dam then add to the dam list.
            GoatAnimal sire = animal.getSire();
            if (sire != null && m_offspringIndex != null)
            {
                Vector sireChildren = (Vector) m_offspringIndex.get(sire.getUniqueId());
                if (sireChildren == null)
                    sireChildren = new Vector(10, 5);
                sireChildren.add(animal.getUniqueId());
                m_offspringIndex.remove(sire.getUniqueId());
                m_offspringIndex.put(sire.getUniqueId(), sireChildren);
                resetEstBirthDateFor(sire.getUniqueId());
            }
            if (dam != null && m_offspringIndex != null)
            {
                Vector damChildren = (Vector) m_offspringIndex.get(dam.getUniqueId());
                if (damChildren == null)
                    damChildren = new Vector(10, 5);
                damChildren.add(animal.getUniqueId());
                m_offspringIndex.remove(dam.getUniqueId());
                m_offspringIndex.put(dam.getUniqueId(), damChildren);
                resetEstBirthDateFor(dam.getUniqueId());
            }
            if (surrogate != null && m_offspringIndex != null)
            {
                Vector damChildren = (Vector) m_offspringIndex.get(surrogate.getUniqueId());
                if (damChildren == null)
                    damChildren = new Vector(10, 5);
                damChildren.add(animal.getUniqueId());
                m_offspringIndex.remove(surrogate.getUniqueId());
                m_offspringIndex.put(surrogate.getUniqueId(), damChildren);
                resetEstBirthDateFor(surrogate.getUniqueId());
            }

            ((ParentEntity) entity).incrementReferencedEntities();
        }
        finally
        {
            ChangeHistory.setIgnoreChanges(oldCHState);
        }
    }

    /**
     * Returns true if the entire category is to be cached, false otherwise.
     * @return true if the entire category is to be cached, false otherwise
     */
    public boolean isCacheAllEnabled()
    {
        return true;
    }

    /**
     * Return the size of the cache for Entity's.
     * @return the size of the cache.
     */
    public int getEntityCacheSize()
    {
        return 5000;
    }

    /**
     * Return the timeout interval for entries in the cache for Entity's.
     * @return the timeout cache interval
     */
    public long getEntityTimeoutInterval()
    {
        // This is in milliseconds, so 5 * 1000 is five seconds.
        return 5 * 1000;
    }

    /**
     * Return the implementation of the interface that should be used to hold customized details.
     * @return the PresentationDetails for entities
     */
    public PresentationDetails getPresentationDetails()
    {
        return m_presentationDetails;
    }

    /**
     * Set the implementation of the interface that should be used to hold customized details.
     * @param presentationDetails a way to create a new PresentationDetails
     */
    public void setPresentationDetails(PresentationDetails presentationDetails)
    {
        // The cast requires a GoatAnimalPresentationDetails, and any other implementation fails
        // with a ClassCastException.
        m_presentationDetails = (GoatAnimalPresentationDetails) presentationDetails;
    }

    /**
     * Instantiate a new PresentationDetails for this class.
     * @return the PresentationDetails for this EntityType.
     */
    public PresentationDetails instantiatePresentationDetails()
    {
        // This also replaces the details the manager holds, so later getPresentationDetails calls
        // return the new instance.
        m_presentationDetails = new GoatAnimalPresentationDetails();
        return m_presentationDetails;
    }

    /**
     * Return the current column version for this class.
     * @return the version for this class.
     */
    public long getVersion()
    {
        return 22;
    }

    /**
     * Reset the offspring index so that it is recreated next time.
     */
    public static void resetOffspringIndex()
    {
        // Setting the index to null makes getOffspringIndex rebuild it from every stored animal on
        // its next call. Until then, hasOffspring answers false and getChildrenFor answers null.
        m_offspringIndex = null;
    }

    /**
     * Return the index that maps animal unique ID's to it's offspring.
     * @return the index that maps animal unique ID's to it's offspring
     */
    public Hashtable getOffspringIndex()
    {
        // The index is built lazily. Every animal is loaded once, and its ID is appended to the
        // list of each sire, dam and surrogate dam that is set. Animals with no parents add
        // nothing.
        if (m_offspringIndex == null)
        {
            m_offspringIndex = new Hashtable();
            DataCategory goatCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
            GoatAnimal animal;
            for (Enumeration animalIds = goatCategory.getEntityIds(); animalIds.hasMoreElements();)
            {
                String animalId = (String) animalIds.nextElement();
                animal = (GoatAnimal) goatCategory.loadEntity(animalId);

                GoatAnimal sire = animal.getSire();
                GoatAnimal dam = animal.getDam();
                GoatAnimal surrogate = animal.getSurrogateDam();

                if (sire != null)
                {
                    Vector sireChildren = (Vector) m_offspringIndex.get(sire.getUniqueId());
                    if (sireChildren == null)
                        sireChildren = new Vector(10, 5);
                    sireChildren.add(animal.getUniqueId());
                    m_offspringIndex.remove(sire.getUniqueId());
                    m_offspringIndex.put(sire.getUniqueId(), sireChildren);
                }
                if (dam != null)
                {
                    Vector damChildren = (Vector) m_offspringIndex.get(dam.getUniqueId());
                    if (damChildren == null)
                        damChildren = new Vector(10, 5);
                    damChildren.add(animal.getUniqueId());
                    m_offspringIndex.remove(dam.getUniqueId());
                    m_offspringIndex.put(dam.getUniqueId(), damChildren);
                }
                if (surrogate != null)
                {
                    Vector damChildren = (Vector) m_offspringIndex.get(surrogate.getUniqueId());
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

    /**
     * Checks to see if an animal has offspring or not based on the given ID.
     * @param animalID the ID of the animal to check
     * @return true if the animal is a parent, false otherwise
     */
    public boolean hasOffspring(String animalID)
    {
        // This answers false when the index has not been built, even for animals that do have
        // children.
        if (m_offspringIndex == null)
            return false;
        if (m_offspringIndex.get( animalID ) != null )
            return true;
        return false;
    }

    /**
     * Returns all of the descendants of the given animal.
     * @param animalID the ID of the animal
     * @return the IDs of all of the animal's descendants
     */
    public String[] getEntireOffspringForAnimal(String animalID)
    {
        // The Hashtable works as a visited set, so each descendant appears once even when it is
        // reachable along several lines. The order of the result follows Hashtable key order.
        Hashtable offspringMap = new Hashtable();
        getEntireOffspringForAnimal(offspringMap, animalID);

        String result[] = new String[offspringMap.size()];
        Enumeration offspringList = offspringMap.keys();
        int idx = 0;
        while (offspringList.hasMoreElements())
            result[idx++] = (String) offspringList.nextElement();

        return result;
    }

    /**
     * Recursively find all offspring for the animal.
     * @param offspring the list of offspring IDs to be populated
     * @param animalID the ID of the animal to find for
     */
    protected void getEntireOffspringForAnimal(Hashtable offspring, String animalID)
    {
        // This reads the static index directly, so the index must already be built. An animal
        // without a list has no descendants.
        Vector children = (Vector) m_offspringIndex.get(animalID);
        if (children == null)
            return;
        for (int idx = 0 ; idx < children.size() ; idx++)
        {
            String child = (String) children.get(idx);
            // A child already recorded is not descended into again, which stops repeated walks
            // through shared lines.
            if (offspring.get(child) == null)
            {
                offspring.put(child, new Boolean(true));
                getEntireOffspringForAnimal(offspring, child);
            }
        }
    }

    /**
     * Return false if the given parent has the same ID as the animal or one of its ancestors does.
     * @param animalId the ID of the animal
     * @param parent the animal's parent
     * @return true if the parent is ok
     */
    protected boolean isParentValid(String animalId, GoatAnimal parent)
    {
        // No parent is valid. The check walks the sire and dam lines only, and the surrogate's
        // ancestry is not followed.
        if (parent == null)
            return true;
        if (animalId.equals(parent.getUniqueId()) )
            return false;
        if ( !isParentValid(animalId, parent.getSire()) || !isParentValid(animalId, parent.getDam()))
            return false;
        return true;
    }

    /**
     * Return true if calendar events are supported for this entity.
     * @return true if calendar events are supported for this entity
     */
    public boolean supportsCalendarEvents()
    {
        return true;
    }

    /**
     * Return the editor extensions that should be added to the DataCategoryEditor based on the type.
     * @param dataCategoryKey the key identifying the category
     * @return the editor extensions that should be added to the DataCategoryEditor based on the type
     */
    public EditorExtension[] getEditorExtensions(String dataCategoryKey)
    {
        return new EditorExtension[0];
    }

    /**
     * Return the additional extensions that should be added to the EntityListPanel based on the type.
     * @param dataCategoryKey the key identifying the category
     * @return the additional extensions that should be added to the EntityListPanel based on the type
     */
    public CategoryExtension[] getCategoryExtensions(String dataCategoryKey)
    {
        return new CategoryExtension[0];
    }

    /**
     * Called before a new entity is created.
     * @param entity the entity being created.
     */
    public void entityPreCreated(ParentEntity entity)
    {
        // Do nothing
    }

    /**
     * Return the children for the entity with the given unique ID.
     * @param uniqueId the ID of the parent animal
     * @return the children for the entity with the given unique ID, or null if the offspring index has not been built
     */
    public static String[] getChildrenFor(String uniqueId)
    {
        // Null means the index has not been built. An empty array means the animal has no
        // children.
        if (m_offspringIndex == null)
            return null;
        Vector children = (Vector) m_offspringIndex.get(uniqueId);
        if (children != null)
        {
            String[] result = new String[children.size()];
            for (int idx = 0 ; idx < children.size() ; idx++)
                result[idx] = (String) children.get(idx);
            return result;
        }
        return new String[0];
    }

    /**
     * Recalculate the estimated birth date of the animal from the earliest birth date of its children, minus 2 years.
     * @param uniqueId the ID of the animal
     */
    public void resetEstBirthDateFor(String uniqueId)
    {
        // The first child that loads seeds the estimate whatever its year. Later children replace
        // it only when their year is above zero and they are earlier. For example, if the earliest
        // child's date has year 12, the estimate keeps that month and day with year 10.
        Date estBirthDate = null;
        String[] offpsringIds = GoatAnimalTypeManager.getChildrenFor(uniqueId);
        for (int idx = 0 ; offpsringIds != null && idx < offpsringIds.length ; idx++ )
        {
            try
            {
                GoatAnimal curAnimal = (GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity( offpsringIds[idx] );
                if (estBirthDate == null)
                    estBirthDate = curAnimal.getBirthDate();
                else if (curAnimal.getBirthDate().getYear() > 0 && curAnimal.getBirthDate().isBefore( estBirthDate ) )
                    estBirthDate = curAnimal.getBirthDate();
            }
            catch (RanchManagerSystemException ex)
            {
                // Skip offspring that cannot be loaded.
            }
        }
        // Nothing is stored when no child has a known year. An estimate cached earlier is then
        // kept as it was.
        if (estBirthDate != null && estBirthDate.getYear() != 0)
        {
            // The child's date is cloned before the year is changed, so the child's own birth date
            // is not shifted by two years.
            estBirthDate = estBirthDate.cloneDate();
            estBirthDate.setYear(estBirthDate.getYear() - 2);
            m_unknownBirthDateIndex.put(uniqueId, estBirthDate);
        }
    }

    /**
     * Return the estimated birth date for the animal. If the animal has a birth date it is returned. Otherwise
     * the cached estimate is returned, or the earliest birth date of its children minus 2 years is calculated
     * and cached. Returns null if the animal has no children.
     * @param animal the animal we want to calculate the date of birth for
     * @return the actual or estimated birth date
     */
    public static Date getEstimatedBirthDateFor(GoatAnimal animal)
    {
        // Return the actual birth date if available
        if (animal.getBirthDate().getYear() != 0)
            return animal.getBirthDate();

        // Return the estimated birth date if it's available
        Date estBirthDate = (Date) m_unknownBirthDateIndex.get( animal.getUniqueId() );
        // A cached estimate is returned without checking whether the children have changed.
        // postAddEntity, postUpdateEntity and postDeleteEntity refresh it through
        // resetEstBirthDateFor.
        if (estBirthDate != null)
            return estBirthDate;

        // Try to calculate it
        estBirthDate = null;
        // This uses the same rule as resetEstBirthDateFor: the earliest known child birth date
        // minus two years. Here a load failure is not caught.
        String[] offpsringIds = GoatAnimalTypeManager.getChildrenFor(animal.getUniqueId());
        for (int idx = 0 ; offpsringIds != null && idx < offpsringIds.length ; idx++ )
        {
            GoatAnimal curAnimal = (GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity( offpsringIds[idx] );
            if (estBirthDate == null)
                estBirthDate = curAnimal.getBirthDate();
            else if (curAnimal.getBirthDate().getYear() > 0 && curAnimal.getBirthDate().isBefore( estBirthDate ) )
                estBirthDate = curAnimal.getBirthDate();
        }

        // Return a calculated birth date whenever possible.
        if (estBirthDate != null && estBirthDate.getYear() != 0)
        {
            estBirthDate = estBirthDate.cloneDate();
            estBirthDate.setYear(estBirthDate.getYear() - 2);
            m_unknownBirthDateIndex.put(animal.getUniqueId(), estBirthDate);
        }
        // This returns null when the animal has no children. When no child has a known year, it
        // can return a date with year 0, which is not cached.
        return estBirthDate;
    }

    /**
     * Update the display name of the entity.
     * @param entity the entity being updated
     * @param displayName the new display name
     */
    public void updateDisplayName(ParentEntity entity, String displayName)
    {
        ((GoatAnimal) entity).setDisplayName(displayName);
    }

    /**
     * Forcibly delete the entity with the given ID, replacing all references to it with the "Unknown" animal.
     * @param entityId the ID of the entity being deleted
     */
    public void forceDelete(String entityId) throws EntityValidationException
    {
        // We need an entity to point to our failed Animal. First see if one already exists.
        DataCategory goatAnimalCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
        // The name alone drives lookupIDByEntity, so an existing animal named "Unknown" is reused
        // rather than duplicated.
        GoatAnimal unknownAnimal = new GoatAnimal();
        unknownAnimal.setName("Unknown");
        String unknownAnimalId = goatAnimalCategory.lookupIDByEntity(unknownAnimal);

        if (unknownAnimalId.equals("-1"))
        {
            // An "Unknown" animal is needed - we'll create and save one

            unknownAnimal.setUniqueId( goatAnimalCategory.getNextSequenceNumber() );
            unknownAnimalId = unknownAnimal.getUniqueId();
            unknownAnimal.setHorns(Horns.POLLED);

            Enumeration breedIds = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").getEntityIds();
            if (breedIds.hasMoreElements())
                unknownAnimal.setBreed((String) breedIds.nextElement());
            unknownAnimal.setRaised(false);

            // We also need an "Unknown" owner
            Owner unknownOwner = new Owner();
            unknownOwner.setName("Unknown");
            DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
            String unknownOwnerId = ownerCategory.lookupIDByEntity(unknownOwner);
            if (unknownOwnerId.equals("-1"))
            {
                // An "Unknown" owner is needed - we'll create and save one
                unknownOwner.setUniqueId( ownerCategory.getNextSequenceNumber() );
                unknownOwnerId = unknownOwner.getUniqueId();
                ownerCategory.addEntity(unknownOwner);
            }
            unknownAnimal.setOwner(unknownOwnerId);
            unknownAnimal.setGender(0);

            goatAnimalCategory.addEntity(unknownAnimal);
        }
        else
        {
            // Use the Unknown id we found when we looked it up
            unknownAnimal.setUniqueId(unknownAnimalId);
        }

        // Every reference to the deleted animal is pointed at the placeholder ID before the
        // location history is dropped.
        RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeReferencesFromChangedEntities("GoatAnimalCategory", entityId, unknownAnimalId);

        // Remove all location information
        LocationEntityTypeManager.removeResidents( LocationEntityTypeManager.getResidentHistoryForAnimal(entityId, "GoatAnimalCategory") );
    }

    /**
     * Append the image names associated with entities in this DataCategory.
     * @param list the list of image names to append to for this type
     */
    public void appendImageNames(Vector<String> list)
    {
        DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
        for (Enumeration animalIds = category.getEntityIds() ; animalIds.hasMoreElements() ;)
            ((GoatAnimal) category.loadEntity((String ) animalIds.nextElement())).appendImageNames(list);
    }

    /**
     * Append the image names that entities in this DataCategory reference but that are missing.
     * @param list the list of image names to append to for this type
     */
    public void appendMissingImageNames(Vector<String> list)
    {
        DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
        for (Enumeration animalIds = category.getEntityIds() ; animalIds.hasMoreElements() ;)
            ((GoatAnimal) category.loadEntity((String ) animalIds.nextElement())).appendMissingImageNames(list);
    }

    private GoatAnimalPresentationDetails m_presentationDetails = new GoatAnimalPresentationDetails();
    private static Hashtable m_offspringIndex = null;
    private static Hashtable m_unknownBirthDateIndex = new Hashtable();
}
