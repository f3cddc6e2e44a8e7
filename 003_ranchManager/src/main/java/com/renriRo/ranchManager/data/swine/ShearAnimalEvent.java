/*
 * Records the shearing of one animal. It holds fleece and fiber measurements, a shearing cost and
 * the id of the owner charged that cost, all as strings. The PDA constructor, readObject and
 * readXML each set all eleven fields declared here, so the three paths stay interchangeable. The
 * cost-owner id is the only cross-reference. It is resolved on demand through the data model's
 * OwnerCategory, rewritten by removeReferences when an owner is replaced, and treated as absent
 * when it equals "-1".
 */
package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.swine.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.swine.ShearAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class ShearAnimalEvent extends AnimalEvent
{
    public
    ShearAnimalEvent()
    {}

    public
    ShearAnimalEvent(AnimalEventPDA event)
    {
        // The cast is a precondition: passing any other AnimalEventPDA subtype throws
        // ClassCastException before any field is set.
        ShearAnimalEventPDA clone = (ShearAnimalEventPDA)event;
        m_eventDate = new Date(clone.getEventDate());
        m_description = clone.getDescription();
        // A converted record is new to this side, so it starts dirty and will be saved.
        m_isDirty = true;

        // The numeric id is turned into its decimal string. Long.parseLong below therefore always
        // sees digits with an optional sign. Ids of -1 or higher are kept as they are; for example
        // "-1" stays "-1" (no cost owner) and "7" stays "7".
        m_costOwner = new StringBuilder().append(clone.m_costOwner).toString();
        // Owner ids below -1 are translated through the conduit's owner map
        if (Long.parseLong(m_costOwner) < -1)
            m_costOwner = new StringBuilder().append(((Long)RMConduitConfiguration.m_ownerHash.get(new StringBuilder().append(m_costOwner).toString())).longValue()).toString();
        // The measurement and cost values are plain strings and are copied as they are, with no
        // parsing or range checks.
        m_coefficientOfVariation = clone.m_coefficientOfVariation;
        m_crimpStyleExplanation = clone.m_crimpStyleExplanation;
        m_dustPenetration = clone.m_dustPenetration;
        m_fiberDiameter = clone.m_fiberDiameter;
        m_fiberLength = clone.m_fiberLength;
        m_fleeceColor = clone.m_fleeceColor;
        m_fleeceWeight = clone.m_fleeceWeight;
        m_percentAbove30Microns = clone.m_percentAbove30Microns;
        m_standardDeviation = clone.m_standardDeviation;
        m_shearCost = clone.m_shearCost;
    }

    public String
    getAdditionalPrintData()
    {
        // Builds one "Label: value" line for each non-blank field, in a fixed order. Blank fields
        // are skipped entirely. For example, with only fleece weight "8" and shear cost "12" set,
        // the result is the fleece weight label plus ": 8", a newline, then the shear cost label
        // plus ": 12". With every field blank it returns "".
        StringBuffer result = new StringBuffer();
        if (!m_fleeceWeight.trim().equals(""))
        {
            // A newline is added only once something is already in the buffer, so the text never
            // starts with a blank line. The same check repeats before each later field.
            if (!result.toString().trim().equals(""))
                result.append("\n");
            result.append(UIConstants.loadString("S_FLEECE_WEIGHT_LABEL")).append(": ").append(m_fleeceWeight);
        }
        if (!m_fiberDiameter.trim().equals(""))
        {
            if (!result.toString().trim().equals(""))
                result.append("\n");
            result.append(UIConstants.loadString("S_FIBER_DIAMETER_LABEL")).append(": ").append(m_fiberDiameter);
        }
        if (!m_standardDeviation.trim().equals(""))
        {
            if (!result.toString().trim().equals(""))
                result.append("\n");
            result.append(UIConstants.loadString("S_STANDARD_DEVIATION_LABEL")).append(": ").append(m_standardDeviation);
        }
        if (!m_coefficientOfVariation.trim().equals(""))
        {
            if (!result.toString().trim().equals(""))
                result.append("\n");
            result.append(UIConstants.loadString("S_COEFFICIENT_OF_VARIATION_LABEL")).append(": ").append(m_coefficientOfVariation);
        }
        if (!m_percentAbove30Microns.trim().equals(""))
        {
            if (!result.toString().trim().equals(""))
                result.append("\n");
            result.append(UIConstants.loadString("S_PERCENTAGE_ABOVE_30_MICRONS_LABEL")).append(": ").append(m_percentAbove30Microns);
        }
        if (!m_fiberLength.trim().equals(""))
        {
            if (!result.toString().trim().equals(""))
                result.append("\n");
            result.append(UIConstants.loadString("S_FIBER_LENGTH_LABEL")).append(": ").append(m_fiberLength);
        }
        if (!m_fleeceColor.trim().equals(""))
        {
            if (!result.toString().trim().equals(""))
                result.append("\n");
            result.append(UIConstants.loadString("S_FLEECE_COLOR_LABEL")).append(": ").append(m_fleeceColor);
        }
        if (!m_dustPenetration.trim().equals(""))
        {
            if (!result.toString().trim().equals(""))
                result.append("\n");
            result.append(UIConstants.loadString("S_DUST_PENETRATION_LABEL")).append(": ").append(m_dustPenetration);
        }
        if (!m_crimpStyleExplanation.trim().equals(""))
        {
            if (!result.toString().trim().equals(""))
                result.append("\n");
            result.append(UIConstants.loadString("S_CRIMP_STYLE_EXPLANATION_LABEL")).append(": ").append(m_crimpStyleExplanation);
        }
        if (!m_shearCost.trim().equals(""))
        {
            if (!result.toString().trim().equals(""))
               result.append("\n");
            result.append(UIConstants.loadString("S_SHEAR_COST_LABEL")).append(": ").append(m_shearCost);
        }
        return result.toString();
    }

    public String
    getEventClassName()
    {
        // A literal, not getClass().getName(), so it must be edited by hand if the class moves or
        // is renamed.
        return "com.renriRo.ranchManager.data.swine.ShearAnimalEvent";
    }

    public String
    getEditorClassName()
    {
        return "com.renriRo.ranchManager.ui.swine.eventEditor.ShearAnimalEventEditor";
    }

    public String
    getEventType()
    {
        // The type label is localized through UIConstants, so its text depends on the loaded
        // string table rather than being fixed here.
        return UIConstants.loadString("S_EVENT_TYPE_SHEAR");
    }

    public String
    getCoefficientOfVariation()
    {
        return m_coefficientOfVariation;
    }

    public String
    getCrimpStyleExplanation()
    {
        return m_crimpStyleExplanation;
    }

    public String
    getDustPenetration()
    {
        return m_dustPenetration;
    }

    public String
    getFiberDiameter()
    {
        return m_fiberDiameter;
    }

    public String
    getFiberLength()
    {
        return m_fiberLength;
    }

    public String
    getFleeceColor()
    {
        return m_fleeceColor;
    }

    public String
    getFleeceWeight()
    {
        return m_fleeceWeight;
    }

    public String
    getPercentageAbove30Microns()
    {
        return m_percentAbove30Microns;
    }

    public String
    getStandardDeviation()
    {
        return m_standardDeviation;
    }

    public String
    getShearCost()
    {
        return m_shearCost;
    }

    public Owner
    getCostOwner()
    {
        // "-1" is the sentinel for no cost owner. The field's default of "0" is not the sentinel,
        // so an untouched event still performs a load for id "0".
        if (m_costOwner.equals("-1"))
            return null;
        return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner);
    }


    public void
    setCostOwner(String ownerId)
    {
        // Setting the same id again leaves m_isDirty untouched, so repeated assignments do not
        // cause needless saves.
        if (m_costOwner.equals(ownerId))
            return;

        m_isDirty = true;
        m_costOwner = ownerId;
    }

    public void
    readObject(DataStream file)
        throws IOException
    {
        // The superclass fields come first. The fields below must be read in exactly the order
        // writeObject writes them, because the stream has no field names.
        super.readObject(file);
        m_coefficientOfVariation = file.readUTF();
        m_crimpStyleExplanation = file.readUTF();
        m_dustPenetration = file.readUTF();
        m_fiberDiameter = file.readUTF();
        m_fiberLength = file.readUTF();
        m_fleeceColor = file.readUTF();
        m_fleeceWeight = file.readUTF();
        m_percentAbove30Microns = file.readUTF();
        m_standardDeviation = file.readUTF();
        m_shearCost = file.readUTF();
        m_costOwner = file.readUTF();
    }

    public void
    writeObject(DataStream file)
        throws IOException
    {
        // Keep this order in step with readObject. Adding a field means appending it in both
        // methods at the same position.
        super.writeObject(file);
        file.writeUTF(m_coefficientOfVariation);
        file.writeUTF(m_crimpStyleExplanation);
        file.writeUTF(m_dustPenetration);
        file.writeUTF(m_fiberDiameter);
        file.writeUTF(m_fiberLength);
        file.writeUTF(m_fleeceColor);
        file.writeUTF(m_fleeceWeight);
        file.writeUTF(m_percentAbove30Microns);
        file.writeUTF(m_standardDeviation);
        file.writeUTF(m_shearCost);
        file.writeUTF(m_costOwner);
    }

    public void
    writeXML(RMXMLFile file)
        throws IOException
    {
        // The outer AnimalEvent element carries m_eventClassType, which tells a reader which event
        // class to build. The actual fields sit on a nested element named after that class.
        file.writeStartToken("AnimalEvent");
        file.writeAttrStart();
        file.writeAttribute("m_eventClassType", "ShearAnimalEvent");
        file.writeAttrEnd();

        file.writeStartToken("ShearAnimalEvent");
        file.writeAttrStart();
        file.writeAttribute("m_uniqueId",m_uniqueId);
        file.writeAttribute("m_eventDate", m_eventDate);
        file.writeAttribute("m_description", m_description);
        file.writeAttribute("m_correlationId",m_correlationId);
        file.writeAttribute("m_coefficientOfVariation", m_coefficientOfVariation);
        file.writeAttribute("m_crimpStyleExplanation", m_crimpStyleExplanation);
        file.writeAttribute("m_dustPenetration", m_dustPenetration);
        file.writeAttribute("m_fiberDiameter", m_fiberDiameter);
        file.writeAttribute("m_fiberLength", m_fiberLength);
        file.writeAttribute("m_fleeceColor", m_fleeceColor);
        file.writeAttribute("m_fleeceWeight", m_fleeceWeight);
        file.writeAttribute("m_percentAbove30Microns", m_percentAbove30Microns);
        file.writeAttribute("m_standardDeviation", m_standardDeviation);
        file.writeAttribute("m_shearCost", m_shearCost);
        file.writeAttribute("m_costOwner", m_costOwner);
        file.writeAttrEnd();
        file.writeEndToken("ShearAnimalEvent");
        file.writeEndToken("AnimalEvent");
    }

    public void
    readXML(RMXMLFile file)
        throws IOException
    {
        // Consumes everything up to the closing AnimalEvent token, so the nested ShearAnimalEvent
        // element is included in the text that is parsed.
        readXML(file.readThrough("AnimalEvent"));
    }

    public void
    readXML(String data)
    {
        m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
        // The date is passed in as an existing object and filled in place, so m_eventDate must
        // already be non-null.
        RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
        m_description = RMXMLFile.getStringAttribute(data, "m_description");
        m_correlationId = RMXMLFile.getIDAttribute(data, "m_correlationId");
        m_coefficientOfVariation = RMXMLFile.getStringAttribute(data, "m_coefficientOfVariation");
        m_crimpStyleExplanation = RMXMLFile.getStringAttribute(data, "m_crimpStyleExplanation");
        m_dustPenetration = RMXMLFile.getStringAttribute(data, "m_dustPenetration");
        m_fiberDiameter = RMXMLFile.getStringAttribute(data, "m_fiberDiameter");
        m_fiberLength = RMXMLFile.getStringAttribute(data, "m_fiberLength");
        m_fleeceColor = RMXMLFile.getStringAttribute(data, "m_fleeceColor");
        m_fleeceWeight = RMXMLFile.getStringAttribute(data, "m_fleeceWeight");
        m_percentAbove30Microns = RMXMLFile.getStringAttribute(data, "m_percentAbove30Microns");
        m_standardDeviation = RMXMLFile.getStringAttribute(data, "m_standardDeviation");
        m_shearCost = RMXMLFile.getStringAttribute(data, "m_shearCost");
        // The cost owner is read with getStringAttribute, while the other ids use getIDAttribute.
        // Any change to how ids are encoded must take this difference into account.
        m_costOwner = RMXMLFile.getStringAttribute(data, "m_costOwner");
    }

    public boolean
    removeReferences(String sourceCategoryId, String entityId, String replacementId)
        throws EntityValidationException
    {
        boolean changes = false;
        // Only the cost owner refers to another entity, so references from any category other than
        // OwnerCategory are ignored. For example, ("OwnerCategory", "5", "9") on an event whose
        // cost owner is "5" switches it to "9" and returns true. Any other id returns false.
        if (sourceCategoryId.equals("OwnerCategory") && m_costOwner.equals(entityId))
        {
            setCostOwner(replacementId);
            Owner replacementOwner = getCostOwner();
            // The replacement owner is marked managed and written back, so that it stays flagged
            // once it is in use. A replacement of "-1" gives null and skips this step.
            if (replacementOwner != null && !replacementOwner.isManaged())
            {
                replacementOwner.setManaged(true);
                RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(replacementOwner);
            }
            changes = true;
        }
        // True tells the caller that this event changed and must be persisted.
        return changes;
    }

    public AnimalEvent
    cloneAnimalEvent()
    {
        ShearAnimalEvent clone = new ShearAnimalEvent();

        // Each field declared in this class is copied by reference. This is enough because Java
        // Strings are immutable.
        clone.m_coefficientOfVariation = m_coefficientOfVariation;
        clone.m_crimpStyleExplanation = m_crimpStyleExplanation;
        clone.m_dustPenetration = m_dustPenetration;
        clone.m_fiberDiameter = m_fiberDiameter;
        clone.m_fiberLength = m_fiberLength;
        clone.m_fleeceColor = m_fleeceColor;
        clone.m_fleeceWeight = m_fleeceWeight;
        clone.m_percentAbove30Microns = m_percentAbove30Microns;
        clone.m_standardDeviation = m_standardDeviation;
        clone.m_shearCost = m_shearCost;
        clone.m_costOwner = m_costOwner;
        // copyData is called last, after the class's own fields are set.
        copyData(clone);

        return clone;
    }

    /**
     * Empty, so adding or removing a shear event never changes the count of its cost owner.
     */
    public void
    decrementReferencedEntities()
    {
    }

    public void
    incrementReferencedEntities()
    {
    }

    public String
    createSearchString()
    {
        StringBuffer buffer = new StringBuffer();

        // Segments are "label=value" pairs separated by NUL characters. Unlike the print data,
        // blank measurements are still included with an empty value.
        buffer.append(getEventType()).append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").append(RanchCalculator.getDateString(getEventDate())).append('\000');
        // getCostOwner runs twice here, so the owner is loaded once for the check and again for
        // the display name.
        if (getCostOwner() != null)
            buffer.append(UIConstants.loadString("S_COST_OWNER_LABEL") + "=").append(getCostOwner().getDisplayName()).append('\000');
        buffer.append(UIConstants.loadString("S_FLEECE_WEIGHT_LABEL") + "=").append(m_fleeceWeight).append('\000');
        buffer.append(UIConstants.loadString("S_FIBER_DIAMETER_LABEL") + "=").append(m_fiberDiameter).append('\000');
        buffer.append(UIConstants.loadString("S_STANDARD_DEVIATION_LABEL") + "=").append(m_standardDeviation).append('\000');
        buffer.append(UIConstants.loadString("S_COEFFICIENT_OF_VARIATION_LABEL") + "=").append(m_coefficientOfVariation).append('\000');
        buffer.append(UIConstants.loadString("S_PERCENTAGE_ABOVE_30_MICRONS_LABEL") + "=").append(m_percentAbove30Microns).append('\000');
        buffer.append(UIConstants.loadString("S_FIBER_LENGTH_LABEL") + "=").append(m_fiberLength).append('\000');
        buffer.append(UIConstants.loadString("S_FLEECE_COLOR_LABEL") + "=").append(m_fleeceColor).append('\000');
        buffer.append(UIConstants.loadString("S_DUST_PENETRATION_LABEL") + "=").append(m_dustPenetration).append('\000');
        buffer.append(UIConstants.loadString("S_CRIMP_STYLE_EXPLANATION_LABEL") + "=").append(m_crimpStyleExplanation).append('\000');
        buffer.append(UIConstants.loadString("S_SHEAR_COST_LABEL") + "=").append(m_shearCost).append('\000');
        // The description ends the string with no trailing NUL.
        buffer.append(getDescription());
        return buffer.toString();
    }

    /**
     * Every measurement defaults to "", which the print data treats as not recorded.
     */
    protected String m_fleeceWeight = "";
    protected String m_fiberDiameter = "";
    protected String m_standardDeviation = "";
    protected String m_coefficientOfVariation = "";
    protected String m_percentAbove30Microns = "";
    protected String m_fiberLength = "";
    protected String m_fleeceColor = "";
    protected String m_dustPenetration = "";
    protected String m_crimpStyleExplanation = "";
    protected String m_shearCost = "";
    /**
     * Defaults to "0", not the "-1" sentinel that getCostOwner uses for "no owner".
     */
    protected String m_costOwner = "0";
}
