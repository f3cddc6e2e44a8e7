package com.renriRo.ranchManager.data.equine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.equine.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.equine.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.ui.equine.UIConstants;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Legacy form of a show event, kept so older stored data can still be read. Its stream layout is
 * the parent's fields followed by six UTF strings and a long, and must not change.
 */
public class ShowAnimalEvent_v1 extends AnimalEvent_v1 {

	/**
	 * Leaves every string empty and the cost owner 0 until readObject fills the fields.
	 */
	public ShowAnimalEvent_v1(){}

	/**
	 * Constructor takes the information in a PalmDB style ShowAnimalEvent and creates a new instance.
	 *
	 * @param inEvent The event to take properties from.
	 */
	public ShowAnimalEvent_v1(AnimalEventPDA inEvent)
	{
		// The cast throws ClassCastException if the conduit passes any event type other than
		// ShowAnimalEventPDA.
		ShowAnimalEventPDA palmEvent = (ShowAnimalEventPDA)inEvent;
		
		m_eventDate = new com.renriRo.ranchManager.data.model.Date(palmEvent.getEventDate());
		m_description = palmEvent.getDescription();
		// The event counts as changed as soon as it is built from handheld data.
		m_isDirty = true;
		// The hash is keyed by the id's decimal string, so a temporary id of -5 is looked up under
		// "-5" and has to be present there.
		m_costOwner = palmEvent.m_costOwner;
		// Ids below -1 are temporary handheld ids that are mapped to real owner ids. -1 and ids of
		// zero or more are kept unchanged.
		if (m_costOwner<-1)  // if this is a tempID
			m_costOwner = ((Long) RMConduitConfiguration.m_ownerHash.get(m_costOwner + "")).longValue();  // replace it
		m_place = palmEvent.m_place;
		m_totalEntries = palmEvent.m_totalEntries;
		// Prize money stays as free text. Only getEventType tries to read it as a number.
		m_prizeMoney = palmEvent.m_prizeMoney;
		m_showClass = palmEvent.m_showClass;
		m_showCost = palmEvent.m_showCost;
		m_showType = palmEvent.m_showType;
	}
	
	/**
	 * Method to return the name of this event's type.
	 * @return The name of this AnimalEvent's type.
	 */
	public String getEventClassName()
	{
		// The class name returned has no version suffix, so this legacy event reports itself as
		// the current show event type.
		return "com.renriRo.ranchManager.data.equine.ShowAnimalEvent";
	}

	/**
	 * Method to return the type of event this is.
	 * @return The type of AnimalEvent this is in string form
	 */
	public String getEventType() 
	{
		// The US currency format is fixed so the prize shows the same way in any default locale,
		// for example 12.5 becomes "$12.50".
		NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
		// The prize slot starts as a formatted zero, so a prize string that is not numeric shows
		// as "$0.00" rather than failing.
		String[] params = { m_showType, m_place, m_totalEntries, formatter.format(0.0) };

		// Every Throwable is caught here, which includes the NullPointerException thrown when
		// m_prizeMoney is null.
		try {
			// parseDouble ignores surrounding whitespace, so " 7 " still formats as "$7.00". A
			// value like "7 dollars" or an empty string falls back to "$0.00".
			double v = Double.parseDouble(m_prizeMoney);
			params[3] = formatter.format(v);
			
		} catch (Throwable e) {
			// oops money string must not be numeric
		}


		// The resource string receives four values in this order: show type, place, total entries
		// and formatted prize. Show class and show cost are not part of the text.
		return UIConstants.loadString("S_EVENT_TYPE_SHOW",params);
	}

	/**
	 * Method to read this object from a stream.
	 * 
	 * @param file
	 *            The stream with object data
	 * @throws IOException
	 *             if there is a problem reading the stream.
	 */
	public void readObject(DataStream file) throws java.io.IOException {
		// Fields are read in exactly the order writeObject writes them. Reordering either method
		// corrupts existing data.
		super.readObject(file);
		m_place = file.readUTF();
		m_showClass = file.readUTF();
		m_showType = file.readUTF();
		m_totalEntries = file.readUTF();
		m_prizeMoney = file.readUTF();
		m_showCost = file.readUTF();
		// The owner id is read as an eight-byte long after the six strings.
		m_costOwner = file.readLong();
	}

	/**
	 * Method to write this object to a stream.
	 * 
	 * @param file
	 *            The stream to write to.
	 * @throws IOException
	 *             if there is a problem writing the stream.
	 */
	public void writeObject(DataStream file) throws java.io.IOException {
		// The write order must match readObject: parent data, then place, class, type, entries,
		// prize, cost, and owner.
		super.writeObject(file);
		file.writeUTF(m_place);
		file.writeUTF(m_showClass);
		file.writeUTF(m_showType);
		file.writeUTF(m_totalEntries);
		file.writeUTF(m_prizeMoney);
		file.writeUTF(m_showCost);
		file.writeLong(m_costOwner);
	}

	// place to display the ribbon for this event.
	protected String m_place = "";

	// the total number of entries in the show
	protected String m_totalEntries = "";

	// the amount of prize money
	protected String m_prizeMoney = "";

	// entry cost to enter the show
	protected String m_showCost = "";

	// the type of show
	protected String m_showType = "";

	// the class in the type of show
	protected String m_showClass = "";
	
	/**
	 * The cost owner for any cost that is associated with this event.
	 */
	protected long m_costOwner = 0;
}
