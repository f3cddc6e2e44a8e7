/*
 * Converts a training event between the TrainAnimalEvent model and a flat DataStream record. It
 * holds activity and type strings, a cost, a reward, an objective flag and start and end times.
 * The times are held as TimePDA objects that serialize themselves. constructFromEvent fills the
 * fields, wrapping the model times in new TimePDA instances. writeObjectPDA writes the type, then
 * the training fields, then date and description. readObjectPDA reads the training fields back in
 * the same order, leaving out the type, date and description.
 */
package com.renriRo.ranchManager.data.conduit.canine;

import com.renriRo.ranchManager.data.conduit.model.TimePDA;
import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.TrainAnimalEvent;

import waba.io.DataStream;

public class TrainAnimalEventPDA extends AnimalEventPDA
{              
    
    public AnimalEventPDA cloneAnimalEvent()
    {
    	TrainAnimalEventPDA cloneObj = new TrainAnimalEventPDA();
    	
    	cloneObj.m_trainingType = this.m_trainingType;
    	cloneObj.m_trainingActivity = this.m_trainingActivity;
		cloneObj.m_trainingCost = this.m_trainingCost;
    	cloneObj.m_costOwner = this.m_costOwner;
    	// The start and end times are duplicated through cloneTimePDA, so the clone does not share
    	// them with this instance.
    	cloneObj.m_startTime = m_startTime.cloneTimePDA();
    	cloneObj.m_endTime = m_endTime.cloneTimePDA();
    	cloneObj.m_rewardUsed = this.m_rewardUsed;
    	cloneObj.m_objectiveAcheived = this.m_objectiveAcheived;
    	cloneObj.m_eventDate = m_eventDate.cloneDate();
    	cloneObj.m_description = this.m_description;
    	cloneObj.m_eventType = this.m_eventType;
    	
    	return cloneObj;
    }
    
    /**
     * The activity is written before the training type, the reverse of the field declarations.
     * readObjectPDA depends on this order.
     */
    public boolean writeObjectPDA(DataStream file)
    {
    	file.writeString(m_eventType);
    	file.writeString(m_trainingActivity);
		file.writeString(m_trainingType);
		file.writeLong(m_costOwner);
		file.writeString(m_trainingCost);
		m_startTime.writeObjectPDA(file);
		m_endTime.writeObjectPDA(file);
		file.writeString(m_rewardUsed);
		file.writeBoolean(m_objectiveAcheived);
		m_eventDate.writeObjectPDA(file);
		file.writeString(m_description);
		return true;
    }
    
    
    public boolean readObjectPDA(DataStream file)
    {
    	m_trainingActivity = file.readString();
    	m_trainingType = file.readString();
    	m_costOwner = file.readLong();
    	m_trainingCost = file.readString();
    	// Reads into the existing TimePDA objects instead of creating new ones. This relies on the
    	// field initializers having created m_startTime and m_endTime.
    	m_startTime.readObjectPDA(file);
    	m_endTime.readObjectPDA(file);
    	m_rewardUsed = file.readString();
    	m_objectiveAcheived = file.readBoolean();
    	return true;
    }
 
     protected AnimalEventPDA constructFromEvent(AnimalEvent eventObj)
	 {
     	m_trainingType = ((TrainAnimalEvent) eventObj).getTrainingType();
     	m_trainingActivity = ((TrainAnimalEvent) eventObj).getTrainingActivity();
		// Replaces the default TimePDA objects with new ones built from the model's start and end
		// times.
		m_startTime = new TimePDA(((TrainAnimalEvent) eventObj).getStartTime());
		m_endTime = new TimePDA(((TrainAnimalEvent) eventObj).getEndTime());
		m_rewardUsed = ((TrainAnimalEvent) eventObj).getRewardUsed();
		m_objectiveAcheived = ((TrainAnimalEvent) eventObj).getObjectiveAcheived();
		m_trainingCost = ((TrainAnimalEvent) eventObj).getTrainingCost();
		// A null cost owner is stored as 0; otherwise its unique id string is parsed as a long.
		m_costOwner = ((TrainAnimalEvent) eventObj).getCostOwner() == null ? 0 :
						   Long.parseLong(((TrainAnimalEvent) eventObj).getCostOwner().getUniqueId());
     	
     	return this;
     }

     public String m_trainingType = "";
     public String m_trainingActivity = "";
     public String m_trainingCost = "";
     
     public TimePDA m_startTime = new TimePDA();
     public TimePDA m_endTime = new TimePDA();
     
     public String m_rewardUsed = "";
     /**
      * Defaults to true until constructFromEvent or readObjectPDA sets it.
      */
     public boolean m_objectiveAcheived = true;
     public long m_costOwner = 0;
}
