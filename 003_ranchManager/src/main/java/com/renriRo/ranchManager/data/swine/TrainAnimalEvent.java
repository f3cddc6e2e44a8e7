/*
 * Holds one training session for an animal: training type, activity, cost, cost owner, start and
 * end times, reward and whether the objective was met. Instances are built empty, from a handheld
 * record (TrainAnimalEventPDA), or from the older TrainAnimalEvent_v1 layout, and can then be
 * filled from binary or XML storage. Setters change a field only when the value differs, and set
 * m_isDirty when they do. The cost owner is stored as an id string and is resolved to an Owner
 * through the data model's "OwnerCategory" only when it is read. Print, search and type strings
 * draw their labels from UIConstants.
 */
package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.swine.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.swine.TrainAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.Time;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class TrainAnimalEvent extends AnimalEvent {

    public TrainAnimalEvent() {
    }

    /**
     * Copies each field from the handheld record and marks the event dirty, so the copied values
     * are treated as unsaved. The cast fails with ClassCastException if the event passed in is not
     * a TrainAnimalEventPDA.
     */
    public TrainAnimalEvent(AnimalEventPDA event) {
        super();
        
        TrainAnimalEventPDA cast = (TrainAnimalEventPDA)event;
        m_eventDate = new Date(cast.getEventDate());
        m_description = cast.getDescription();
        m_isDirty = true;

        // Owner ids below -1 are replaced with the long found in
        // RMConduitConfiguration.m_ownerHash under the same id string; -1, 0 and positive ids are
        // kept as they are. For example, "-7" is looked up as "-7", while "-1" is left alone.
        m_costOwner = String.valueOf(cast.m_costOwner);
        if (Long.parseLong(m_costOwner) < -1) {
            m_costOwner = String.valueOf(((Long)RMConduitConfiguration.m_ownerHash.get(
                String.valueOf(m_costOwner))).longValue());
        }

        m_trainingType = cast.m_trainingType;
        m_trainingCost = cast.m_trainingCost;
        m_trainingActivity = cast.m_trainingActivity;
        // Both times are wrapped in new Time objects, so this event does not share them with the
        // handheld record.
        m_startTime = new Time(cast.m_startTime);
        m_endTime = new Time(cast.m_endTime);
        m_rewardUsed = cast.m_rewardUsed;
        m_objectiveAcheived = cast.m_objectiveAcheived;
    }

    /**
     * Builds one "label: value" line per field, with a newline before a line only when the buffer
     * already has text. Blank activity, reward and cost are skipped, as are times whose hour is
     * -1. The objective line is always written. Example: activity "Ropes", no times, reward "",
     * cost "5" gives three lines: activity, objective Yes, cost 5.
     */
    public String getAdditionalPrintData() {
        StringBuffer result = new StringBuffer();
        if (!m_trainingActivity.trim().equals("")) {
            if (!result.toString().trim().equals(""))
                result.append("\n");
            result.append(UIConstants.loadString("S_TRAINING_ACTIVITY_LABEL") +
                          ": " + m_trainingActivity);
        }

        if (!result.toString().trim().equals(""))
            result.append("\n");
        result.append(UIConstants.loadString("S_OBJECTIVE_ACHEIVED_LABEL") +
                      ": " + ( (m_objectiveAcheived) ? "Yes" : "No"));
        if (m_startTime.getHour() != -1) {
            if (!result.toString().trim().equals(""))
                result.append("\n");
            result.append(UIConstants.loadString("S_START_TIME_LABEL") + ": " +
                          m_startTime.toString());
        }

        if (m_endTime.getHour() != -1) {
            if (!result.toString().trim().equals(""))
                result.append("\n");
            result.append(UIConstants.loadString("S_END_TIME_LABEL") + ": " +
                          m_endTime.toString());
        }

        if (!m_rewardUsed.trim().equals("")) {
            if (!result.toString().trim().equals(""))
                result.append("\n");
            result.append(UIConstants.loadString("S_REWARD_USED_LABEL") + ": " +
                          m_rewardUsed);
        }

        if (!m_trainingCost.trim().equals("")) {
            if (!result.toString().trim().equals(""))
                result.append("\n");
            result.append(UIConstants.loadString("S_TRAINING_COST_LABEL") +
                          ": " + m_trainingCost);
        }

        return result.toString();
    }


    public String getEventClassName() {
        return "com.renriRo.ranchManager.data.swine.TrainAnimalEvent";
    }


    public String getEditorClassName() {
        return "com.renriRo.ranchManager.ui.swine.eventEditor.TrainEventEditor";
    }


    /**
     * Appends the training type to the base train label when it has non-blank text. A type of
     * "Agility" gives the label followed by " - Agility"; a null or blank type gives the label
     * alone.
     */
    public String getEventType() {
        String eventType;
        if (m_trainingType == null || m_trainingType.trim().equals(""))
            eventType = UIConstants.loadString("S_EVENT_TYPE_TRAIN");
        else
            eventType = UIConstants.loadString("S_EVENT_TYPE_TRAIN") + " - " +
                        m_trainingType;
        return eventType;
    }

    public String getTrainingType() {
        return m_trainingType;
    }
    /**
     * Same pattern as the other setters: an equal value returns early and keeps m_isDirty as it
     * was. Any other value sets the dirty flag and is stored.
     */
    public void setTrainingType(String value) {
        if(m_trainingType.equals(value))
            return;
        else
            m_isDirty = true;
        m_trainingType = value;
    }

    public String getTrainingActivity() {
        return m_trainingActivity;
    }
    public void setTrainingActivity(String value) {
        if(m_trainingActivity.equals(value))
            return;
        else
            m_isDirty = true;
        m_trainingActivity = value;
    }

    public String getTrainingCost() {
        return m_trainingCost;
    }
    public void setTrainingCost(String value) {
        if(m_trainingCost.equals(value))
            return;
        else
            m_isDirty = true;
        m_trainingCost = value;
    }

    public Time getStartTime() {
        return m_startTime;
    }
    /**
     * Time is compared with equals, so a different Time object holding the same value counts as no
     * change.
     */
    public void setStartTime(Time value) {
        if(m_startTime.equals(value))
            return;
        else
            m_isDirty = true;

        m_startTime = value;
        m_isDirty = true;
    }

    public Time getEndTime() {
        return m_endTime;
    }
    public void setEndTime(Time value) {
        if(m_endTime.equals(value))
            return;
        else
            m_isDirty = true;

        m_endTime = value;
        m_isDirty = true;
    }

    public String getRewardUsed() {
        return m_rewardUsed;
    }
    public void setRewardUsed(String value) {
        if(m_rewardUsed.equals(value))
            return;
        else
            m_isDirty = true;

        m_rewardUsed = value;
        m_isDirty = true;
    }

    public boolean getObjectiveAcheived() {
        return m_objectiveAcheived;
    }
    public void setObjectiveAcheived(boolean value) {
        if(m_objectiveAcheived == value)
            return;
        else
            m_isDirty = true;

        m_objectiveAcheived = value;
        m_isDirty = true;
    }

    /**
     * "-1" means no cost owner and gives null. Any other id is loaded from the owner category on
     * each call; nothing is cached here.
     */
    public Owner getCostOwner() {
        if (m_costOwner.equals("-1"))
            return null;

        return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory(
            "OwnerCategory").loadEntity(m_costOwner);
    }
    /**
     * Takes the raw id string, so passing "-1" clears the owner as far as getCostOwner is
     * concerned.
     */
    public void setCostOwner(String ownerId) {
        if (m_costOwner.equals(ownerId))
            return;
        else
            m_isDirty = true;
        m_costOwner = ownerId;
    }

    /**
     * The field order must match writeObject exactly, and the base-class fields come first. The
     * cost owner is read as a UTF string here, while the v1 layout stores it as a long.
     */
    public void readObject(DataStream file) throws IOException {
        super.readObject(file);
        m_trainingType = file.readUTF();
        m_trainingActivity = file.readUTF();
        m_trainingCost = file.readUTF();
        m_costOwner = file.readUTF();
        // The existing Time objects are filled in place rather than replaced.
        m_startTime.readObject(file);
        m_endTime.readObject(file);
        m_rewardUsed = file.readUTF();
        m_objectiveAcheived = file.readBoolean();
    }

    public void writeObject(DataStream file) throws IOException {
        super.writeObject(file);
        file.writeUTF(m_trainingType);
        file.writeUTF(m_trainingActivity);
        file.writeUTF(m_trainingCost);
        file.writeUTF(m_costOwner);
        m_startTime.writeObject(file);
        m_endTime.writeObject(file);
        file.writeUTF(m_rewardUsed);
        file.writeBoolean(m_objectiveAcheived);
    }

    /**
     * Writes an outer "AnimalEvent" element naming the concrete class, then an inner
     * "TrainAnimalEvent" element that carries all fields, inherited ones included, as attributes.
     */
    public void writeXML(RMXMLFile file) throws IOException {
        file.writeStartToken("AnimalEvent");
        file.writeAttrStart();
        file.writeAttribute("m_eventClassType",
                            "TrainAnimalEvent");
        file.writeAttrEnd();
        file.writeStartToken("TrainAnimalEvent");
        file.writeAttrStart();
        file.writeAttribute("m_uniqueId", m_uniqueId);
        file.writeAttribute("m_eventDate", m_eventDate);
        file.writeAttribute("m_description", m_description);
        file.writeAttribute("m_correlationId", m_correlationId);
        file.writeAttribute("m_trainingType", m_trainingType);
        file.writeAttribute("m_trainingActivity",
                            m_trainingActivity);
        file.writeAttribute("m_trainingCost", m_trainingCost);
        file.writeAttribute("m_costOwner", m_costOwner);
        file.writeAttribute("m_startTime", m_startTime);
        file.writeAttribute("m_endTime", m_endTime);
        file.writeAttribute("m_rewardUsed", m_rewardUsed);
        file.writeAttribute("m_objectiveAcheived", m_objectiveAcheived);
        file.writeAttrEnd();
        file.writeEndToken("TrainAnimalEvent");
        file.writeEndToken("AnimalEvent");
    }

    /**
     * Reads everything up to the closing "AnimalEvent" token and parses the attributes from that
     * text.
     */
    public void readXML(RMXMLFile file) throws IOException {
        String xmlParseData = file.readThrough("AnimalEvent");
        readXML(xmlParseData);
    }

    /**
     * Ids, strings and the boolean are assigned from the parsed attributes. The date and the two
     * times are passed to getAttribute together with the existing objects, to be filled in place.
     */
    public void readXML(String xmlParseData) {

        m_uniqueId = RMXMLFile.getIDAttribute(xmlParseData,
                                              "m_uniqueId");
        RMXMLFile.getAttribute(xmlParseData, "m_eventDate",
                               m_eventDate);
        m_description = RMXMLFile.getStringAttribute(xmlParseData,
            "m_description");
        m_correlationId = RMXMLFile.getIDAttribute(xmlParseData,
            "m_correlationId");
        m_trainingType = RMXMLFile.getStringAttribute(xmlParseData,
            "m_trainingType");
        m_trainingActivity = RMXMLFile.getStringAttribute(xmlParseData,
            "m_trainingActivity");
        m_trainingCost = RMXMLFile.getStringAttribute(xmlParseData,
            "m_trainingCost");
        m_costOwner = RMXMLFile.getIDAttribute(xmlParseData,
                                               "m_costOwner");
        RMXMLFile.getAttribute(xmlParseData, "m_startTime",
                               m_startTime);
        RMXMLFile.getAttribute(xmlParseData, "m_endTime",
                               m_endTime);
        m_rewardUsed = RMXMLFile.getStringAttribute(xmlParseData,
            "m_rewardUsed");
        m_objectiveAcheived = RMXMLFile.getBooleanAttribute(xmlParseData,
            "m_objectiveAcheived");
    }

    /**
     * When an owner is replaced, points the cost owner at the replacement and marks that owner
     * managed, saving it if it was not already. Returns true only if a reference changed. A
     * replacement of "-1" makes getCostOwner return null, and no owner is then updated.
     */
    public boolean removeReferences(String sourceCategoryId, String entityId,
                                    String replacementId) throws
        EntityValidationException {
        boolean changes = false;
        // Owners are the only references this event holds, so any other category leaves it
        // unchanged and returns false.
        if (sourceCategoryId.equals("OwnerCategory")) {
            if (m_costOwner.equals(entityId)) {
                setCostOwner(replacementId);
                Owner rep = getCostOwner();
                if (rep != null && !rep.isManaged()) {
                    rep.setManaged(true);
                    RanchManagerDataModel.getInstance()
                            .retrieveDataCategory("OwnerCategory").updateEntity(rep);
                }
                changes = true;
            }
        }

        return changes;
    }

    /**
     * Strings are shared with the clone because they are immutable. Times are copied with
     * cloneTime, so editing the clone's times leaves this event's times untouched. The clone is
     * then passed to copyData.
     */
    public AnimalEvent cloneAnimalEvent() {
        TrainAnimalEvent clone = new TrainAnimalEvent();
        clone.m_trainingType = m_trainingType;
        clone.m_trainingActivity = m_trainingActivity;
        clone.m_trainingCost = m_trainingCost;
        clone.m_costOwner = m_costOwner;
        clone.m_startTime = m_startTime.cloneTime();
        clone.m_endTime = m_endTime.cloneTime();
        clone.m_rewardUsed = m_rewardUsed;
        clone.m_objectiveAcheived = m_objectiveAcheived;
        copyData(clone);
        return clone;
    }


    public void decrementReferencedEntities() {
    }


    public void incrementReferencedEntities() {
    }


    /**
     * Joins labelled "label=value" fields with NUL separators. The event type runs straight into
     * the date label with no separator between them. The cost owner field appears only when an
     * owner resolves; getCostOwner is called twice for it. The description comes last, with no NUL
     * after it.
     */
    public String createSearchString() {
        StringBuffer buffer = new StringBuffer();

        // Search fields are separated by NUL characters
        buffer.append(getEventType()).
            append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").
            append(RanchCalculator.getDateString(getEventDate()))
            .append("\0");

        if (getCostOwner() != null) {
            buffer.append(UIConstants.loadString("S_COST_OWNER_LABEL") +
                          "=").
                append(getCostOwner().getDisplayName())
                .append("\0");
        }

        buffer.append(UIConstants.loadString("S_TRAINING_TYPE_LABEL") +
                      "=").append(m_trainingType).append("\0");

        buffer.append(UIConstants.loadString("S_TRAINING_ACTIVITY_LABEL") +
                      "=").append(m_trainingActivity).append("\0");

        buffer.append(UIConstants.loadString("S_TRAINING_COST_LABEL") +
                      "=").append(m_trainingCost).append("\0");

        buffer.append(UIConstants.loadString("S_REWARD_USED_LABEL") +
                      "=").append(m_rewardUsed).append("\0");

        buffer.append(getDescription());

        return buffer.toString();
    }

    /**
     * Converts the numeric owner id to its decimal text, so 42 becomes "42". The times are taken
     * from the old object by reference, not cloned. The event is marked dirty so the converted
     * data counts as unsaved.
     */
    public void convertFromPrevious(TrainAnimalEvent_v1 old) {
        m_trainingType = old.m_trainingType;
        m_trainingActivity = old.m_trainingActivity;
        m_trainingCost = old.m_trainingCost;
        m_costOwner = String.valueOf(old.m_costOwner);
        m_startTime = old.m_startTime;
        m_endTime = old.m_endTime;
        m_rewardUsed = old.m_rewardUsed;
        m_objectiveAcheived = old.m_objectiveAcheived;
        m_description = old.getDescription();
        m_eventDate = old.getEventDate();

        m_isDirty = true;
    }

    protected String m_trainingType = "";
    protected String m_trainingActivity = "";
    protected String m_trainingCost = "";
    /**
     * Holds the id used by getCostOwner: "-1" means no owner, and the default is "0".
     */
    protected String m_costOwner = "0";
    protected Time m_startTime = new Time();
    protected Time m_endTime = new Time();
    protected String m_rewardUsed = "";
    /**
     * A new event starts with the objective marked as achieved.
     */
    protected boolean m_objectiveAcheived = true;
}
