/*
 * Holds the equine module's saved presentation data: table definitions keyed by table id, a
 * pedigree label format, named string lists, and two change histories. updateListData compares
 * each new list with the old one and records inserts and deletes in the internal history.
 * writeChangesXML exports those records for a remote device, and processChangesXML applies records
 * received from one, asking the internal history for a merge decision. readObject and writeObject
 * persist all the data in a fixed order, while writeXML and readXML exchange only the lists. The
 * UI methods create the EquineAnimalPanel lazily and delegate to it.
 */
package com.renriRo.ranchManager.data.equine;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.equine.EquineAnimalPanel;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Image;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * PresentationDetails implementation for the EquineAnimalPanel containing all application used data structures 
 * 
 *
 */
public class EquineAnimalPresentationDetails implements PresentationDetails {

    /**
     * Takes the older version's table definitions by reference and builds the same default label
     * format the constructor does: one field at position 0 labelled with S_DISPLAY_ID_LABEL. The
     * lists and histories keep their empty defaults. Any other type passed in fails the cast.
     */
    public void convertFromPrevious(PresentationDetails prevDetails) {

        EquineAnimalPresentationDetails_v3 prevPresentationDetails = (EquineAnimalPresentationDetails_v3) prevDetails;

        m_tableDefinitions = prevPresentationDetails.m_tableDefinitions;

        m_pedigreeLabelFormat = new LabelFormat();
        FieldFormatValue newFormatValue = new FieldFormatValue(m_pedigreeLabelFormat, 0, UIConstants
                .loadString("S_DISPLAY_ID_LABEL"));
        m_pedigreeLabelFormat.appendValue(newFormatValue);

    }

    /**
     * Returns true only if the internal history reports at least one change for this synch stamp
     * and device.
     */
    public boolean hasSynchChanges(long lastSynch, String remoteDeviceID) {

        if (m_internalChangeHistory.getChangeCount(lastSynch, remoteDeviceID) > 0) {
            return true;
        }

        return false;
    }

    public TableDefinition getTableDefinition(String id) {
        return (TableDefinition) m_tableDefinitions.get(id);
    }

    /**
     * Replaces any definition that has the same table id.
     */
    public void updateTableDefinition(TableDefinition st) {
        m_tableDefinitions.put(st.getTableID(), st);
        m_isDirty = true;
    }

    public LabelFormat getPedigreeLabelFormat() {

        return m_pedigreeLabelFormat;
    }

    public void setPedigreeLabelFormat(LabelFormat labelFormat) {

        m_pedigreeLabelFormat = labelFormat;

        m_isDirty = true;
    }

    /**
     * Diffs the new list against the stored one. For example, old [A,B] and new [B,C] record a
     * delete of A and an insert of C, leave B alone, and then store the caller's vector itself. A
     * null list records a delete for every old element and drops the list. The dirty flag is set
     * even when nothing differed.
     */
    public void updateListData(String listName, SortedVector listData) {

        if (listData != null) {

            SortedVector oldVector = (SortedVector) m_listData.get(listName);
            for (int ii = 0; oldVector != null && ii < oldVector.size(); ii++) {

                if (!listData.contains(oldVector.elementAt(ii))) {

                    m_internalChangeHistory.pushChange(new ListElementChangeRecord(listName, "m_listData", (String) oldVector.elementAt(ii),
                            ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, "" + oldVector.elementAt(ii) + " from " + listName + " List"));
                }
            }

            for (int ii = 0; ii < listData.size(); ii++) {

                // With no old list this test is always true, so every element is recorded as an
                // insert.
                if (!(oldVector != null) || !oldVector.contains(listData.elementAt(ii))) {

                    m_internalChangeHistory.pushChange(new ListElementChangeRecord(listName, "m_listData", (String) listData.elementAt(ii),
                            ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, "" + listData.elementAt(ii) + " from " + listName + " List"));
                }
            }

            m_listData.put(listName, listData);

        } else {

            SortedVector oldList = (SortedVector) m_listData.get(listName);
            for (int ii = 0; oldList != null && ii < oldList.size(); ii++) {

                m_internalChangeHistory.pushChange(new ListElementChangeRecord(listName, "m_listData", (String) oldList.elementAt(ii),
                        ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, "" + oldList.elementAt(ii) + " from " + listName + " List"));
            }

            m_listData.remove(listName);
        }

        m_isDirty = true;
    }

    /**
     * Returns a new sorted copy with duplicates removed, or null for an unknown list name. For
     * example, stored [A,A,B] yields [A,B]. Editing the returned list leaves the stored one
     * untouched.
     */
    public SortedVector getList(String listName) {

        SortedVector tempVector = (SortedVector) m_listData.get(listName);
        if (tempVector == null) {
            return null;
        }

        SortedVector list = new SortedVector(0);
        for (int ii = 0; ii < tempVector.size(); ii++) {
            if (!list.contains(tempVector.elementAt(ii))) {

                list.addSortedElement(tempVector.elementAt(ii));
            }
        }

        return list;
    }

    /**
     * Unlike getList, this copies each list with plain add, so duplicates and stored order are
     * kept. The copies are new vectors, but the element objects are shared.
     */
    public Hashtable getListDataCopy() {

        Hashtable listDataCopy = new Hashtable();

        Enumeration listEnum = m_listData.keys();
        while (listEnum.hasMoreElements()) {
            String listName = (String) listEnum.nextElement();

            SortedVector tempVector = (SortedVector) m_listData.get(listName);
            SortedVector sourceList = new SortedVector();

            for (int ii = 0; ii < tempVector.size(); ii++) {
                sourceList.add(tempVector.elementAt(ii));
            }

            listDataCopy.put(listName, sourceList);
        }

        return listDataCopy;
    }

    public static final String L_GROUPS = "L_GROUPS";

    public static final String L_TREAT_FOR = "L_TREAT_FOR";

    public static final String L_TREAT_WITH = "L_TREAT_WITH";

    public EquineAnimalPresentationDetails() {

        m_pedigreeLabelFormat = new LabelFormat();

        FieldFormatValue newFormatValue = new FieldFormatValue(m_pedigreeLabelFormat, 0, UIConstants
                .loadString("S_DISPLAY_ID_LABEL"));
        m_pedigreeLabelFormat.appendValue(newFormatValue);
    }

    /**
     * This type has no file location, id or reference count of its own, so these methods return
     * fixed zeros and ignore their inputs.
     */
    public long getFileLocation() {

        return 0;
    }

    public void setFileLocation(long fileLocation) {
    }

    public long getUniqueId() {

        return 0;
    }

    public void incrementCount() {}

    public void decrementCount() {}

    public int getCount() {

        return 0;
    }

    /**
     * The layout is: table count and tables, the label format, list count, then for each list its
     * name, element count and elements, then the internal history and the change history. It must
     * match writeObject. A table id read twice keeps only the last definition read.
     */
    public void readObject(DataStream file) throws IOException {

        int tableCount = file.readInt();
        m_tableDefinitions = new Hashtable();
        for (int ii = 0; ii < tableCount; ii++) {

            TableDefinition st = new TableDefinition();
            st.readObject(file);
            m_tableDefinitions.put(st.getTableID(), st);
        }

        // Reads into the existing label format object instead of creating a new one.
        m_pedigreeLabelFormat.readObject(file);

        int listCount = file.readInt();
        m_listData = new Hashtable();

        for (int ii = 0; ii < listCount; ii++) {

            String listName = file.readUTF();

            int listElementCount = file.readInt();

            SortedVector list = new SortedVector();

            for (int jj = 0; jj < listElementCount; jj++) {

                String element = file.readUTF();

                list.addSortedElement(element);
            }

            m_listData.put(listName, list);
        }

        m_internalChangeHistory = new ChangeHistory();
        m_internalChangeHistory.readObject(file);

        m_changeHistory = new ChangeHistory();
        m_changeHistory.readObject(file);

        m_isDirty = false;
    }

    public void writeObject(DataStream file) throws IOException {

        file.writeInt(m_tableDefinitions.size());
        Enumeration tables = m_tableDefinitions.elements();
        while (tables.hasMoreElements()) {
            TableDefinition st = (TableDefinition) tables.nextElement();
            st.writeObject(file);
        }

        m_pedigreeLabelFormat.writeObject(file);

        // The list count comes from the map's size, but each list's elements come from getList, so
        // the element count written is the number after duplicates are removed.
        Enumeration listEnum = m_listData.keys();
        file.writeInt(m_listData.size());
        while (listEnum.hasMoreElements()) {

            String listName = (String) listEnum.nextElement();
            file.writeUTF(listName);

            Vector listData = getList(listName);
            int listElemCount = listData.size();
            file.writeInt(listElemCount);
            for (int ii = 0; ii < listElemCount; ii++) {

                file.writeUTF((String) listData.get(ii));
            }
        }

        m_internalChangeHistory.writeObject(file);

        m_changeHistory.writeObject(file);

        m_isDirty = false;
    }

    /**
     * Writes a root token holding m_listData, with an m_count attribute and one ListElement per
     * distinct "name|value" pair. The first pass counts the pairs and the second writes them with
     * the same duplicate check, so the count matches the elements written. For example, lists
     * G=[a,b] and T=[a] give keys G|a, G|b and T|a, so the count is 3.
     */
    public void writeXML(RMXMLFile buf) throws IOException {

        buf.writeStartToken("EquineAnimalPresentationDetails");

        buf.writeStartToken("m_listData");

        int listCount = 0;
        Enumeration listEnum = m_listData.keys();

        Set<String> duplicateCheck = new HashSet<String>();
        while (listEnum.hasMoreElements()) {

            String listName = (String) listEnum.nextElement();

            SortedVector listData = getList(listName);

            for (int ii = 0; ii < listData.size(); ii++) {

                String singleValue = listName + "|" + (String) listData.elementAt(ii);
                if (!duplicateCheck.contains(singleValue)) {
                    duplicateCheck.add(singleValue);
                    listCount++;
                }

            }

        }

        while (listEnum.hasMoreElements()) {
            String listName = (String) listEnum.nextElement();
            listCount += getList(listName).size();
        }

        buf.writeAttribute("m_count", listCount);

        // A new enumeration and a new set are needed because the counting pass used up the first
        // ones.
        listEnum = m_listData.keys();

        duplicateCheck = new HashSet<String>();

        while (listEnum.hasMoreElements()) {

            String listName = (String) listEnum.nextElement();

            SortedVector listElements = getList(listName);

            for (int jj = 0; jj < listElements.size(); jj++) {

                String singleValue = listName + "|" + (String) listElements.elementAt(jj);
                if (!duplicateCheck.contains(singleValue)) {
                    duplicateCheck.add(singleValue);

                    buf.writeStartToken("ListElement");

                    buf.writeAttrStart();
                    buf.writeAttribute("m_listKey", listName);
                    buf.writeAttribute("m_listValue", (String) listElements.elementAt(jj));

                    buf.writeAttrEnd();

                    buf.writeEndToken("ListElement");
                }
            }
        }

        buf.writeEndToken("m_listData");

        buf.writeEndToken("EquineAnimalPresentationDetails");
    }

    /**
     * Reads m_count ListElement entries and appends each value with plain add, either to the
     * existing list or to a new one. Existing lists are not cleared, so incoming values merge with
     * what is held. Only the lists are read from the XML, and m_changeHistory is replaced with an
     * empty history.
     */
    public void readXML(RMXMLFile buf) throws IOException {

        buf.readToNext("m_listData");

        String listElementData = "";

        int listCount = buf.readThroughListCount();
        for (int ii = 0; ii < listCount; ii++) {

            listElementData = buf.readThrough("ListElement");
            RMXMLBuffer listElementBuffer = new RMXMLBuffer(listElementData);

            String attributes = listElementBuffer.readAttributes();
            String listKey = RMXMLBuffer.getStringAttribute(attributes, "m_listKey");
            String listValue = RMXMLBuffer.getStringAttribute(attributes, "m_listValue");

            SortedVector listData = (SortedVector) m_listData.get(listKey);

            if (listData == null) {

                listData = new SortedVector();
            }

            listData.add(listValue);

            m_listData.put(listKey, listData);
        }

        m_changeHistory = new ChangeHistory();
    }

    public void readXML(String xml) {

    }

    /**
     * Reads m_changeCount and then that many EntityChangeRecord entries. Only list-element records
     * named m_listData are applied; every other record is skipped by the readThrough at the end of
     * the loop. The object is marked dirty before any record is read. Any Throwable is shown in an
     * error dialog and the method returns false.
     */
    public boolean processChangesXML(RMXMLFile buf, String remoteDeviceID, String className) throws IOException {

        try {
            m_isDirty = true;

            String attributes = buf.readAttributes();
            int recordCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");

            for (int ii = 0; ii < recordCount; ii++) {

                buf.readToNext("EntityChangeRecord");
                attributes = buf.readAttributes();

                int recordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
                long synchStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
                String recordName = RMXMLFile.getStringAttribute(attributes, "m_attributeId");

                // record type 1: list element change
                if (recordType == 1) {

                    int actionType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
                    String listData = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
                    String listName = RMXMLFile.getIDAttribute(attributes, "m_entityId");
                    String entityDescription = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");

                    // The Value body is not used, but reading it moves the stream past it.
                    String value = buf.readThrough("Value");

                    if (recordName.equals("m_listData")) {

                        // Any decision other than accept or warn-and-accept leaves the list
                        // unchanged.
                        ChangeHistoryMergeDecision mergeDecision = m_internalChangeHistory.getListElementMergeDecision(
                                synchStamp, listName, recordName, listData, actionType);

                        // decision 0: accept, 1: accept and overwrite a local change
                        if (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT
                                || mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {

                            // change type 2: element removed
                            if (actionType == 2) {

                                boolean wasDeleted = false;
                                SortedVector listVector = (SortedVector) m_listData.get(listName);
                                if (listVector != null && listVector.contains(listData)) {

                                    listVector.remove(listData);
                                    wasDeleted = true;
                                }

                                // The overwrite message goes out only when an element was actually
                                // removed and the decision asked for a warning.
                                if (wasDeleted && mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {

                                    RanchManagerDataModel.sendEntityDeleteOverwriteMessage(entityDescription + " used in the "
                                            + className + " Module", remoteDeviceID, mergeDecision.impactedDeviceId);
                                }

                            } else {
                                SortedVector listVector = (SortedVector) m_listData.get(listName);
                                // An add for a list not held locally creates the list, as readXML does.
                                if (listVector == null) {
                                    listVector = new SortedVector();
                                    m_listData.put(listName, listVector);
                                }
                                // The contains check keeps duplicates out, and addSortedElement is
                                // used so the list stays sorted.
                                if (!listVector.contains(listData)) {

                                    listVector.addSortedElement(listData);
                                }

                            }
                        }
                    }
                }

                buf.readThrough("EntityChangeRecord");
            }

            // Consumes the closing root token so the caller resumes after this block.
            buf.readThrough("EquineAnimalPresentationDetails");

            return true;

        } catch (Throwable t) {

            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));

            return false;
        }
    }

    /**
     * Writes the change count and then each record's attributes with an empty Value body. This is
     * the shape processChangesXML reads. Errors are reported in a dialog and the method returns
     * false.
     */
    public boolean writeChangesXML(RMXMLFile buf, long synchIndexStamp, String remoteDeviceID) throws IOException {

        try {

            int recordCount = m_internalChangeHistory.getChangeCount(synchIndexStamp, remoteDeviceID);

            buf.writeStartToken("EquineAnimalPresentationDetails");

            buf.writeAttrStart();
            buf.writeAttribute("m_changeCount", recordCount);

            buf.writeAttrEnd();

            Vector records = m_internalChangeHistory.getChanges(synchIndexStamp, remoteDeviceID);

            for (int ii = 0; ii < recordCount; ii++) {

                EntityChangeRecord changeRecord = (EntityChangeRecord) records.elementAt(ii);

                // Only records stamped at or after the given synch index are written.
                if (changeRecord.getSynchIndexStamp() >= synchIndexStamp) {

                    buf.writeStartToken("EntityChangeRecord");

                    changeRecord.writeAttributesXML(buf);

                    buf.writeStartToken("Value");

                    buf.writeEndToken("Value");

                    buf.writeEndToken("EntityChangeRecord");
                }
            }

            buf.writeEndToken("EquineAnimalPresentationDetails");

            return true;

        } catch (Throwable t) {

            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));

            return false;
        }
    }

    public ChangeHistory getChangeHistory() {

        return m_changeHistory;
    }

    public String getTitle() {

        return UIConstants.loadString("S_EQUINE_ANIMAL_TITLE");
    }

    /**
     * The panel is created on the first call and reused after that.
     */
    public CategoryPanel getComponent() {

        if (m_equineAnimalPanel == null) {

            m_equineAnimalPanel = new EquineAnimalPanel();
        }

        return m_equineAnimalPanel;
    }

    public boolean isTab() {

        return true;
    }

    /**
     * Loads the herd image and scales it smoothly to 21 units, adjusted by UIHelper; getHomeIcon
     * does the same with the round image at 44.
     */
    public Icon getIcon() {

        ImageIcon icon = UIConstants.loadImage("I_EQUINE_HERD");
        Image i = icon.getImage().getScaledInstance(UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21),
                Image.SCALE_SMOOTH);
        return new ImageIcon(i);
    }

    public Icon getHomeIcon() {

        ImageIcon icon = UIConstants.loadImage("I_EQUINE_HERD_ROUND");
        Image i = icon.getImage().getScaledInstance(UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44),
                Image.SCALE_SMOOTH);
        return new ImageIcon(i);
    }

    /**
     * With no panel created there can be no pending edits, so this reports success.
     */
    public boolean saveOrCancel(boolean saveChanges) {

        if (m_equineAnimalPanel == null) {
            return true;
        }

        return m_equineAnimalPanel.saveOrCancel(saveChanges);
    }

    /**
     * These delegates expect getComponent to have created the panel, since the field starts as
     * null.
     */
    public java.util.Vector getToolBar() {

        return m_equineAnimalPanel.getToolBar();
    }

    public java.util.Vector getSubNavActions() {

        return m_equineAnimalPanel.getSubNavActions();
    }

    public java.util.Vector getOptionActions() {

        return m_equineAnimalPanel.getOptionActions();
    }

    public JPanel getStatusBar() {

        return m_equineAnimalPanel.getStatusBar();
    }

    public String getHelpID() {

        return "equine.main";
    }

    public boolean isDirty() {

        return m_isDirty;
    }

    private EquineAnimalPanel m_equineAnimalPanel = null;

    private Hashtable m_tableDefinitions = new Hashtable();

    private LabelFormat m_pedigreeLabelFormat = new LabelFormat();

    /**
     * Maps each list name to a SortedVector of String elements, and may hold duplicates after
     * readXML.
     */
    protected Hashtable m_listData = new Hashtable();

    /**
     * getChangeHistory returns this history, and readXML replaces it with an empty one.
     */
    private ChangeHistory m_changeHistory = new ChangeHistory();

    /**
     * Records the list edits made by updateListData; it drives hasSynchChanges, writeChangesXML
     * and the merge decisions.
     */
    private ChangeHistory m_internalChangeHistory = new ChangeHistory();

    private boolean m_isDirty = false;
}
