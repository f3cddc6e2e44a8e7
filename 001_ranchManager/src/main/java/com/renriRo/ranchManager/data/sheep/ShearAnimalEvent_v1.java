/*
 * Holds a shear event in the older stored format: the same ten text fields as ShearAnimalEvent,
 * with the cost owner kept as a long. An event is filled either from a PDA record or by
 * readObject, and writeObject stores the fields in the same order.
 * ShearAnimalEvent.convertFromPrevious copies these fields into the current class.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.ShearAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.sheep.UIConstants;

import java.io.IOException;

public class ShearAnimalEvent_v1 extends AnimalEvent_v1 
{
	public ShearAnimalEvent_v1()
	{
	}
	
	/**
	 * The record must be a ShearAnimalEventPDA, or the cast throws ClassCastException.
	 */
	public ShearAnimalEvent_v1( AnimalEventPDA event )
	{
		ShearAnimalEventPDA clone = (ShearAnimalEventPDA)event;
		m_eventDate = new Date( clone.getEventDate() );
		m_description = clone.getDescription();
		m_isDirty = true;
		m_costOwner = clone.m_costOwner;
		if( m_costOwner < -1 )
		{
			// The key is the decimal text of the id, for example "-5". The Long found is unboxed
			// into the long field, so a missing key gives a null and throws NullPointerException.
			m_costOwner = ((Long)(RMConduitConfiguration.m_ownerHash.get(""+m_costOwner)));
		}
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

    public String getEventClassName()
    {
        // This is the same name that ShearAnimalEvent returns.
        return "com.renriRo.ranchManager.data.sheep.ShearAnimalEvent";
    }
    
    public String getEventType()
    {
        return UIConstants.loadString("S_EVENT_TYPE_SHEAR");
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.RandomIOCapable#readObject(com.renriRo.ranchManager.data.model.DataStream)
     */
    public void readObject(DataStream file) throws IOException
    {
        // The fields are read in the same order that writeObject writes them. The last slot is a
        // long, not text.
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
        m_costOwner = file.readLong();
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.RandomIOCapable#writeObject(com.renriRo.ranchManager.data.model.DataStream)
     */
    public void writeObject(DataStream file) throws IOException
    {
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
        file.writeLong(m_costOwner);
    }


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
	 * The default is 0, not the -1 value that the PDA constructor treats as the limit for lookup.
	 */
	protected long m_costOwner = 0L;
}
