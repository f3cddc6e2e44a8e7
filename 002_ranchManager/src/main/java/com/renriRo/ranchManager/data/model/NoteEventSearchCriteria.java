package com.renriRo.ranchManager.data.model;

/**
 * One criterion of a note and event search: a search type, a date range and a search
 * term.  Search type 0 searches notes and events, 1 notes only, and any other type the
 * events of that type (see <b>NoteEventSearchCriteriaDialog</b>).  A blank search term
 * matches every note or event within the date range.
 */
public class NoteEventSearchCriteria
{
	public NoteEventSearchCriteria()
	{
	}

	public int getSearchType()
	{
		return m_searchType;
	}

	public void setSearchType(int value)
	{
		m_searchType = value;
	}

	public Date getStartDate()
	{
		return m_startDate;
	}

	public void setStartDate(Date value)
	{
		// The passed Date is stored, not copied, so later changes to it also change this
		// criterion.
		m_startDate = value;
	}

	public Date getEndDate()
	{
		return m_endDate;
	}

	public void setEndDate(Date value)
	{
		m_endDate = value;
	}

	public String getSearchTerm()
	{
		return m_searchTerm;
	}

	/**
	 * A null term is kept as "", so callers can compare it without a null check.
	 */
	public void setSearchTerm(String value)
	{
		m_searchTerm = (value == null) ? "" : value;
	}

	/**
	 * A new criterion searches notes and events (type 0) with a blank term, so it matches every
	 * entry within its date range.
	 */
	protected int m_searchType = 0;
	protected Date m_startDate = new Date();
	protected Date m_endDate = new Date();
	protected String m_searchTerm = "";
}
