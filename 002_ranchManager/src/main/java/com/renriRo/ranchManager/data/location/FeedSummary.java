package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;

/**
 * One row of an animal's feed history: a feed application event and the animal's share of it.
 * For a feeding given to a fenced location (see LocationEntityTypeManager.getFeedingHistoryForAnimal)
 * the quantity and cost are shared among the feedable residents of that day, and the location is
 * named. The species subclasses (GoatFeedSummary and the others) wrap feedings given to the one
 * animal, which it receives whole.
 */
public class FeedSummary
{
	public FeedSummary()
	{
	}

	public void setEvent(FeedApplicationEvent value)
	{
		m_event = value;
	}

	/**
	 * Sets the stay in a fenced location during which the feeding was given.
	 */
	public void setResident(Resident value)
	{
		m_resident = value;
	}

	public Date getDate()
	{
		return m_event.getEventDate();
	}

	public String getFeedType()
	{
		return m_event.getFeedType();
	}

	/**
	 * @return the animal's share of the quantity fed.
	 */
	public double getQuantity()
	{
		try
		{
			// The divisor is never below 1, so nothing is divided by zero. For example, 90 fed to
			// a location with 3 feedable residents gives 30. Any failure, such as a null event,
			// gives 0.
			return m_event.getQuantity() / getResidentCountForEvent();
		}
		catch (Throwable exc)
		{
		}
		return 0.0d;
	}

	public String getUnits()
	{
		return m_event.getFeedUnits();
	}

	/**
	 * @return the animal's share of the cost; a cost that is not a number counts as 0.
	 */
	public double getCost()
	{
		try
		{
			// The cost is held as text. "12.50" shared by 5 residents gives 2.5. Text that is not
			// a number, or a null cost, throws and gives 0.
			return Double.parseDouble(m_event.getCost()) / getResidentCountForEvent();
		}
		catch (Throwable exc)
		{
		}
		return 0;
	}

	/**
	 * @return the name of the fenced location fed, or null for a feeding of the animal alone.
	 */
	public String getLocation()
	{
		FencedLocation fencedLocation = getFencedLocation();
		return (fencedLocation == null) ? null : fencedLocation.getDisplayName();
	}

	/**
	 * @return the number of animals sharing the feeding: the fenced location's feedable residents
	 *         on the day (at least 1), or 1 for a feeding of the animal alone.
	 */
	public double getResidentCountForEvent()
	{
		FencedLocation fencedLocation = getFencedLocation();
		if (fencedLocation == null)
			return 1.0d;
		int count = fencedLocation.getFeedableResidentCount(getDate());
		// A count below 1 falls back to 1, so the whole amount goes to this animal and nothing is
		// divided by zero.
		return (count < 1) ? 1.0d : count;
	}

	/**
	 * @return the notes given with the feeding.
	 */
	public String getNotes()
	{
		String notes = m_event.getDescription();
		return (notes == null) ? "" : notes;
	}

	public String getUniqueId()
	{
		return m_uniqueId;
	}

	/**
	 * The key under which FeedSummaryRollup gathers rows: year, month, feed type, units and
	 * location joined with "-".
	 */
	public String getRollupKey()
	{
		// A null location is joined as the text "null", so feedings of the animal alone gather
		// under their own key.
		return getDate().getYear() + "-" + getDate().getMonth() + "-" + getFeedType() + "-" + getUnits() + "-" + getLocation();
	}

	protected FencedLocation getFencedLocation()
	{
		if (m_resident == null)
			return null;
		try
		{
			// Any failure along resident, current location and fenced location counts as no fenced
			// location, so the feeding is not shared.
			return m_resident.getCurrentLocation().getFencedLocation();
		}
		catch (Throwable exc)
		{
			return null;
		}
	}

	protected FeedApplicationEvent m_event = null;
	protected Resident m_resident = null;
	/**
	 * A fresh id is drawn for every new row, so two rows never share one.
	 */
	protected String m_uniqueId = String.valueOf(RanchManagerDataModel.getNextUniqueId());
}
