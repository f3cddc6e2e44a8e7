package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.Date;

import java.util.Vector;

/**
 * The feed history rows of one month that share a feed type, units and location (the same
 * FeedSummary.getRollupKey), summed into one row.
 */
public class FeedSummaryRollup
{
	public FeedSummaryRollup()
	{
	}

	/**
	 * Adds a row to the sums.
	 */
	public void addRecord(FeedSummary record)
	{
		// Sums are taken when the row is added; later changes to the row do not reach them. Each
		// row's quantity and cost are already the animal's share.
		m_records.add(record);
		m_quantity += record.getQuantity();
		m_cost += record.getCost();
	}

	/**
	 * @return the first day of the month of the rows.
	 */
	public Date getDate()
	{
		Date date = new Date();
		if (m_records.isEmpty())
			return date;
		Date first = first().getDate();
		date.setYear(first.getYear());
		date.setMonth(first.getMonth());
		// The day is set to 1, so every rollup is dated to the start of its month whatever day its
		// first row has.
		date.setDay(1);
		return date;
	}

	public String getFeedType()
	{
		return m_records.isEmpty() ? "" : first().getFeedType();
	}

	public double getQuantity()
	{
		return m_quantity;
	}

	public String getUnits()
	{
		return m_records.isEmpty() ? "" : first().getUnits();
	}

	public double getCost()
	{
		return m_cost;
	}

	/**
	 * @return the name of the fenced location fed, or null for feedings of the animal alone.
	 */
	public String getLocation()
	{
		return m_records.isEmpty() ? null : first().getLocation();
	}

	/**
	 * @return the notes of the rows that have any, one to a line.
	 */
	public String getNotes()
	{
		StringBuffer notes = new StringBuffer();
		for (int idx = 0; idx < m_records.size(); idx++)
		{
			String note = ((FeedSummary) m_records.elementAt(idx)).getNotes();
			// getNotes never returns null, so trim is safe here. Notes of only blanks are skipped.
			if (note.trim().length() == 0)
				continue;
			if (notes.length() > 0)
				notes.append("\n");
			notes.append(note);
		}
		return notes.toString();
	}

	public String getRollupKey()
	{
		return m_records.isEmpty() ? "" : first().getRollupKey();
	}

	public String getUniqueId()
	{
		// Rollups with the same key share this id; an empty rollup has the id "".
		return getRollupKey();
	}

	protected FeedSummary first()
	{
		return (FeedSummary) m_records.elementAt(0);
	}

	protected Vector m_records = new Vector();
	protected double m_quantity = 0;
	protected double m_cost = 0;
}
