/*
 * Holds one shearing record in the flat form used on the PDA side: fleece measurements, shearing
 * cost, and the id of the owner who bears the cost. constructFromEvent fills it from a
 * ShearAnimalEvent. writeObjectPDA streams the event type, these fields, the owner id, the event
 * date and the description. readObjectPDA reads the shear fields and owner id back in the same
 * order. cloneAnimalEvent gives an independent copy with a fresh date object, so editing one
 * copy's date does not touch the other.
 */
package com.renriRo.ranchManager.data.conduit.sheep;

import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.ShearAnimalEvent;

import waba.io.DataStream;

public class ShearAnimalEventPDA extends AnimalEventPDA
{
	/**
	 * this just exists for cloning. This should only be called from the clone method of the derived class
	 */
	public AnimalEventPDA cloneAnimalEvent()
	{
		// The copy covers the inherited date, description and type as well as the shear fields.
		// The date is cloned, while the strings are shared because Java strings are immutable.
		ShearAnimalEventPDA newEvent = new ShearAnimalEventPDA();
		
		newEvent.m_coefficientOfVariation = m_coefficientOfVariation;
		newEvent.m_crimpStyleExplanation = m_crimpStyleExplanation;
		newEvent.m_dustPenetration = m_dustPenetration;
		newEvent.m_fiberDiameter = m_fiberDiameter;
		newEvent.m_fiberLength = m_fiberLength;
		newEvent.m_fleeceColor = m_fleeceColor;
		newEvent.m_fleeceWeight = m_fleeceWeight;
		newEvent.m_percentAbove30Microns = m_percentAbove30Microns;
		newEvent.m_standardDeviation = m_standardDeviation;
		newEvent.m_shearCost = m_shearCost;
		newEvent.m_costOwner = m_costOwner;
		newEvent.m_eventDate = m_eventDate.cloneDate();
		newEvent.m_description = m_description;
		newEvent.m_eventType = m_eventType;
		
		return newEvent;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA#writeObjectPDA(waba.io.DataStream)
	 */
	public boolean writeObjectPDA(DataStream dataStream)
	{
		// The event type leads the record, and the fields after it appear in the exact order
		// readObjectPDA expects, so adding a field means changing both methods together.
		dataStream.writeString(m_eventType);
		dataStream.writeString(m_coefficientOfVariation);
		dataStream.writeString(m_crimpStyleExplanation);
		dataStream.writeString(m_dustPenetration);
		dataStream.writeString(m_fiberDiameter);
		dataStream.writeString(m_fiberLength);
		dataStream.writeString(m_fleeceColor);
		dataStream.writeString(m_fleeceWeight);
		dataStream.writeString(m_percentAbove30Microns);
		dataStream.writeString(m_standardDeviation);
		dataStream.writeString(m_shearCost);
		dataStream.writeLong(m_costOwner);
		m_eventDate.writeObjectPDA(dataStream);
		dataStream.writeString(m_description);
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA#readObjectPDA(waba.io.DataStream)
	 */
	public boolean readObjectPDA(DataStream dataStream)
	{
		// Reading starts at the coefficient of variation, not the event type, so the stream must
		// already be positioned past the type string when this runs.
		m_coefficientOfVariation = dataStream.readString();
		m_crimpStyleExplanation = dataStream.readString();
		m_dustPenetration = dataStream.readString();
		m_fiberDiameter = dataStream.readString();
		m_fiberLength = dataStream.readString();
		m_fleeceColor = dataStream.readString();
		m_fleeceWeight = dataStream.readString();
		m_percentAbove30Microns = dataStream.readString();
		m_standardDeviation = dataStream.readString();
		m_shearCost = dataStream.readString();
		m_costOwner = dataStream.readLong();
		
		return true;
	}
	
	/**
	 * 
	 * @param initEvent The Event to construct from
	 */
	protected AnimalEventPDA constructFromEvent(AnimalEvent initEvent) 
	{
		// Each cast throws ClassCastException if initEvent is not a ShearAnimalEvent, so callers
		// must choose this class by the event's real type.
		m_coefficientOfVariation = ((ShearAnimalEvent)initEvent).getCoefficientOfVariation();
		m_dustPenetration = ((ShearAnimalEvent)initEvent).getDustPenetration();
		m_crimpStyleExplanation = ((ShearAnimalEvent)initEvent).getCrimpStyleExplanation();
		m_fiberDiameter = ((ShearAnimalEvent)initEvent).getFiberDiameter();
		m_fiberLength = ((ShearAnimalEvent)initEvent).getFiberLength();
		m_fleeceColor = ((ShearAnimalEvent)initEvent).getFleeceColor();
		m_fleeceWeight = ((ShearAnimalEvent)initEvent).getFleeceWeight();
		m_percentAbove30Microns = ((ShearAnimalEvent)initEvent).getPercentageAbove30Microns();
		m_standardDeviation = ((ShearAnimalEvent)initEvent).getStandardDeviation();
		m_shearCost = ((ShearAnimalEvent)initEvent).getShearCost();
		// A missing cost owner is stored as 0. Otherwise the owner's unique id string must parse
		// as a long (for example "42" becomes 42), or NumberFormatException is thrown.
		m_costOwner = ((ShearAnimalEvent)initEvent).getCostOwner() == null ? 0 : Long.parseLong(((ShearAnimalEvent)initEvent).getCostOwner().getUniqueId());
		
		return this;
	}
	
	/**
	 * All string fields start as empty strings, so writeObjectPDA and cloneAnimalEvent work on an
	 * object that was never filled.
	 */
	public String m_fleeceWeight = "";
	public String m_fiberDiameter = "";
	public String m_standardDeviation = "";
	public String m_coefficientOfVariation = "";
	public String m_percentAbove30Microns = "";
	public String m_fiberLength = "";
	public String m_fleeceColor = "";
	public String m_dustPenetration = "";
	public String m_crimpStyleExplanation = "";
	public String m_shearCost = "";
	/**
	 * 0 stands for no cost owner, matching the null case in constructFromEvent.
	 */
	public long m_costOwner = 0;
}
