/*
 * Holds a training event in the version 1 stored layout and copies it to and from a DataStream,
 * but reports the TrainAnimalEvent class name rather than its own. readObject and writeObject must
 * keep the same field order after the base fields, or records written by one will be misread by
 * the other.
 */
package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Time;
import com.renriRo.ranchManager.ui.canine.UIConstants;

import java.io.IOException;

public class TrainAnimalEvent_v1 extends AnimalEvent_v1 {

    public String getEventClassName() {
        return "com.renriRo.ranchManager.data.canine.TrainAnimalEvent";
    }


    public String getEventType() {
        String eventType;
        // With no training type, e.g. null or "  ", the label is the plain train string; otherwise
        // the type follows after " - ".
        if (m_trainingType == null || m_trainingType.trim().equals(""))
            eventType = UIConstants.loadString("S_EVENT_TYPE_TRAIN");
        else
            eventType = UIConstants.loadString("S_EVENT_TYPE_TRAIN") + " - " +
                        m_trainingType;
        return eventType;
    }

    public void readObject(DataStream file) throws IOException {
        super.readObject(file);
        m_trainingType = file.readUTF();
        m_trainingActivity = file.readUTF();
        m_trainingCost = file.readUTF();
        m_costOwner = file.readLong();
        // The Time objects read themselves in place, so they must already exist, as the field
        // initializers ensure.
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
        file.writeLong(m_costOwner);
        m_startTime.writeObject(file);
        m_endTime.writeObject(file);
        file.writeUTF(m_rewardUsed);
        file.writeBoolean(m_objectiveAcheived);
    }




    protected String m_trainingType = "";
    protected String m_trainingActivity = "";
    protected String m_trainingCost = "";
    protected long m_costOwner = 0;
    protected Time m_startTime = new Time();
    protected Time m_endTime = new Time();
    protected String m_rewardUsed = "";
    /**
     * Defaults to true, so an event never read or set counts as achieved.
     */
    protected boolean m_objectiveAcheived = true;


}
