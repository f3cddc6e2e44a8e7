/*
 * Desktop record of an artificial insemination event that holds a sire id, an AI cost text and a
 * cost owner id, all as strings. When it is built from a handheld AIAnimalEventPDA, ids below -1
 * are swapped for desktop ids taken from the conduit's lookup tables. The sire and the owner are
 * loaded on demand through RanchManagerDataModel categories, and the same fields feed print text,
 * search text, binary streams and XML. setSire and setCostOwner set the dirty flag only on a real
 * change, and removeReferences uses them to redirect ids when an owner or an animal is replaced.
 */
package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.swine.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.swine.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class AIAnimalEvent extends AnimalEvent
{
    public AIAnimalEvent()
    {
    }

    public AIAnimalEvent(AnimalEventPDA oldData) {
        AIAnimalEventPDA castData = (AIAnimalEventPDA)oldData;

        m_eventDate = new Date(castData.getEventDate());
        m_description = castData.getDescription();
        m_isDirty = true;

        // ids below -1 are handheld-side ids that map to desktop ids
        m_costOwner = Long.toString(castData.m_costOwner);
        // The lookup key is the id as a string, for example "-7"; a missing entry yields a null
        // Long, and unboxing it throws NullPointerException. Ids of -1 and above are kept as they
        // are.
        if(Long.parseLong(m_costOwner) < -1L) {
            m_costOwner = Long.toString(((Long)RMConduitConfiguration.m_ownerHash.get(m_costOwner)).longValue());
        }

        m_sireId = Long.toString(castData.m_sireId);
        if(Long.parseLong(m_sireId) < -1L) {
            m_sireId = Long.toString(((Long)RMConduitConfiguration.m_swineHash.get(m_sireId)).longValue());
        }

        m_aiCost = castData.m_aiCost;
    }

    public String getAdditionalPrintData()
    {
        StringBuffer returnValue = new StringBuffer();

        // The sire line is added only for a set sire that still loads. The cost line gets a
        // leading newline only when the sire line was written, so with both present the result is
        // two lines, and with only a cost it is one.
        if(!m_sireId.equals("-1")) {
            SwineAnimal sire = getSire();
            if(sire != null)
                returnValue.append(UIConstants.loadString("S_SIRE_LABEL") + ": " + sire.getDisplayName());  //$NON-NLS-1$//$NON-NLS-2$
        }

        if(!m_aiCost.trim().equals("")) {
            if(!returnValue.toString().trim().equals(""))
                returnValue.append("\n");

            returnValue.append(UIConstants.loadString("S_AI_COST_LABEL") + ": " + m_aiCost);  //$NON-NLS-1$//$NON-NLS-2$
        }

        return returnValue.toString();
    }

    public String getEventClassName()
    {
        return "com.renriRo.ranchManager.data.swine.AIAnimalEvent";  //$NON-NLS-1$
    }

    public String getEditorClassName()
    {
        return "com.renriRo.ranchManager.ui.swine.eventEditor.AIEventEditor"; //$NON-NLS-1$
    }

    public String getEventType()
    {
        return UIConstants.loadString("S_EVENT_TYPE_AI"); //$NON-NLS-1$
    }

    /* event specific methods *
     */
    public SwineAnimal getSire() {
        try
        {
            // -1 means no sire; any load failure is logged and turned into null, so callers only
            // need a null check.
            if(m_sireId.equals("-1"))
                return null;

            return (SwineAnimal)RanchManagerDataModel.getInstance().
                retrieveDataCategory("SwineAnimalCategory").
                loadEntity(m_sireId);
        } catch(Throwable exc) {
            LogService.error(this,exc,exc.getMessage());
            return null;
        }
    }
    public void setSire(String sireID) {
        // Passing the current id changes nothing, so the dirty flag marks only real changes.
        if(m_sireId.equals(sireID))
            return;

        m_isDirty = true;
        m_sireId = sireID;
    }
    public Owner getCostOwner() {
        // Only "-1" counts as no owner; any other id, including the default "0", goes to
        // loadEntity, and unlike getSire nothing is caught here.
        if(m_costOwner.equals("-1"))
            return null;

        return (Owner)RanchManagerDataModel.getInstance().
            retrieveDataCategory("OwnerCategory").
            loadEntity(m_costOwner);
    }
    public void setCostOwner(String ownerID) {
        if(m_costOwner.equals(ownerID))
            return;

        m_isDirty = true;

        m_costOwner = ownerID;
    }
    public String getAICost() {
        return m_aiCost;
    }
    public void readObject(DataStream aFile) throws IOException
    {
        // The base fields come first, then the sire, the cost and the owner; writeObject uses the
        // same order, and the two must stay in step.
        super.readObject(aFile);

        m_sireId = aFile.readUTF();
        m_aiCost = aFile.readUTF();

        m_costOwner = aFile.readUTF();
    }

    public void writeObject(DataStream aFile) throws IOException
    {
        super.writeObject(aFile);

        aFile.writeUTF(m_sireId);
        aFile.writeUTF(m_aiCost);

        aFile.writeUTF(m_costOwner);
    }
    /* XML synchronization methods */
    public void writeXML(RMXMLFile aFile) throws IOException {
        // The outer AnimalEvent element names the subclass in m_eventClassType, and the inner
        // element carries every field as an attribute.
        aFile.writeStartToken("AnimalEvent");
        aFile.writeAttrStart();
        aFile.writeAttribute("m_eventClassType","AIAnimalEvent");
        aFile.writeAttrEnd();

        aFile.writeStartToken("AIAnimalEvent");
        aFile.writeAttrStart();
        aFile.writeAttribute("m_uniqueId",m_uniqueId);
        aFile.writeAttribute("m_eventDate",m_eventDate);
        aFile.writeAttribute("m_description",m_description);
        aFile.writeAttribute("m_correlationId",m_correlationId);
        aFile.writeAttribute("m_sireId",m_sireId);
        aFile.writeAttribute("m_aiCost",m_aiCost);
        aFile.writeAttribute("m_costOwner",m_costOwner);
        aFile.writeAttrEnd();
        aFile.writeEndToken("AIAnimalEvent");
        aFile.writeEndToken("AnimalEvent");
    }

    public void readXML(RMXMLFile aFile) throws IOException {
        // Takes the text up to the closing AnimalEvent element and parses the attributes from it.
        String data = aFile.readThrough("AnimalEvent");
        readXML(data);
    }

    public void readXML(String data) {
        m_uniqueId = RMXMLFile.getIDAttribute(data,"m_uniqueId");
        RMXMLFile.getAttribute(data,"m_eventDate",m_eventDate);
        m_description = RMXMLFile.getStringAttribute(data,"m_description");
        m_correlationId = RMXMLFile.getIDAttribute(data,"m_correlationId");

        m_sireId = RMXMLFile.getIDAttribute(data,"m_sireId");
        m_aiCost = RMXMLFile.getStringAttribute(data,"m_aiCost");
        m_costOwner = RMXMLFile.getIDAttribute(data,"m_costOwner");
    }

    public boolean removeReferences(String className, String fromID, String toID)
        throws EntityValidationException
    {
        boolean returnValue = false;

        // className selects which reference is examined; true means that reference pointed at
        // fromID and now points at toID.
        if(className.equals("OwnerCategory") &&
                m_costOwner.equals(fromID))
        {
            setCostOwner(toID);
            // getCostOwner returns null when toID is "-1", so there is then no owner to mark.
            Owner theOwner = getCostOwner();
            // A new owner that is not yet managed is marked managed and saved back to its
            // category.
            if(theOwner != null && !theOwner.isManaged()) {
                theOwner.setManaged(true);
                RanchManagerDataModel.getInstance().
                    retrieveDataCategory("OwnerCategory").
                        updateEntity(theOwner);
            }

            returnValue = true;
        }

        if(className.equals("SwineAnimalCategory") &&
                m_sireId.equals(fromID))
        {
            setSire(toID);
            returnValue = true;
        }

        return returnValue;
    }

    public AnimalEvent cloneAnimalEvent()
    {
        AIAnimalEvent aiClone = new AIAnimalEvent();

        aiClone.m_sireId = m_sireId;
        aiClone.m_aiCost = m_aiCost;
        aiClone.m_costOwner = m_costOwner;

        // copyData fills in the clone's base-class fields after the AI fields are set.
        copyData(aiClone);

        return aiClone;
    }

    public void decrementReferencedEntities()
    {
        // getSire loads the entity again for the count change, so a present sire is loaded twice.
        if(getSire() != null)
            getSire().decrementCount();
    }

    public void incrementReferencedEntities()
    {
        if(getSire() != null)
            getSire().incrementCount();
    }

    public String createSearchString()
    {
        StringBuffer searchString = new StringBuffer();

        // Entries are label=value pairs, each ended by a NUL character, with the description last
        // and unterminated; the event type is joined directly to the date label. The cost owner
        // and sire entries appear only when those entities load.
        searchString.append(getEventType()+
            UIConstants.loadString("S_EVENT_DATE_LABEL")+"="). //$NON-NLS-1$//$NON-NLS-2$
                append(RanchCalculator.getDateString(getEventDate())).
                    append("\0"); //$NON-NLS-1$

        searchString.append(UIConstants.loadString("S_AI_COST_LABEL")+"="). //$NON-NLS-1$//$NON-NLS-2$
            append(getAICost()).append("\0"); //$NON-NLS-1$

        if(getCostOwner() != null)
            searchString.append(UIConstants.loadString("S_COST_OWNER_LABEL")+"="). //$NON-NLS-1$//$NON-NLS-2$
                append(getCostOwner().getDisplayName()).append("\0"); //$NON-NLS-1$

        if(getSire() != null)
            searchString.append(UIConstants.loadString("S_SIRE_LABEL")+"="). //$NON-NLS-1$//$NON-NLS-2$
                append(getSire().getDisplayName()).append("\0"); //$NON-NLS-1$

        searchString.append(getDescription());

        return searchString.toString();
    }
    /* protected data members of this class *
     */
    protected String m_sireId = "-1";
    /**
     * The owner id defaults to "0", while the sire defaults to "-1", the value getSire treats as
     * unset.
     */
    protected String m_costOwner = "0";
    protected String m_aiCost = ""; //$NON-NLS-1$
}
