package com.renriRo.ranchManager.utils;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextFieldModel;

import java.util.Enumeration;

import javax.swing.JProgressBar;

/**
 * A read-only, one-column auto-complete model listing the entities of one data category as
 * EntityItem rows, sorted by name. Subclasses may add columns and may override filter to keep
 * only some of the entities.
 */
public class EntityTableModel extends AutoCompleteTextFieldModel
{
	/**
	 * Lists every entity of the category, unfiltered.
	 * @param category the data category whose entities are listed.
	 * @param title the column title.
	 * @param allowUnknown true to add an "Unknown" row with the entity id "-1".
	 */
	public EntityTableModel(DataCategory category, String title, boolean allowUnknown)
	{
		// Neither filters nor loads entities for their names: each row takes the name the category
		// keeps for it.
		this(category, title, allowUnknown, false, true, null);
	}

	/**
	 * @param category the data category whose entities are listed.
	 * @param title the column title.
	 * @param allowUnknown true to add an "Unknown" row with the entity id "-1".
	 * @param useFilter true to load each entity and keep only those filter accepts.
	 */
	public EntityTableModel(DataCategory category, String title, boolean allowUnknown, boolean useFilter)
	{
		this(category, title, allowUnknown, useFilter, true, null);
	}

	/**
	 * @param category the data category whose entities are listed.
	 * @param title the column title.
	 * @param allowUnknown true to add an "Unknown" row with the entity id "-1".
	 * @param useFilter true to load each entity and keep only those filter accepts.
	 * @param useEntitySort true to name (and so sort) the rows by the loaded entity's own display
	 *        name; false to use the display name the category keeps for it.
	 */
	public EntityTableModel(DataCategory category, String title, boolean allowUnknown, boolean useFilter,
			boolean useEntitySort)
	{
		this(category, title, allowUnknown, useFilter, useEntitySort, null);
	}

	/**
	 * @param category the data category whose entities are listed.
	 * @param title the column title.
	 * @param allowUnknown true to add an "Unknown" row with the entity id "-1".
	 * @param useFilter true to load each entity and keep only those filter accepts.
	 * @param useEntitySort true to name (and so sort) the rows by the loaded entity's own display
	 *        name; false to use the display name the category keeps for it.
	 * @param eventDate a date for filter to test against (kept in m_eventDate); may be null.
	 */
	public EntityTableModel(DataCategory category, String title, boolean allowUnknown, boolean useFilter,
			boolean useEntitySort, Date eventDate)
	{
		super();
		m_category = category;
		m_title = (title == null) ? "" : title;
		m_allowUnknown = allowUnknown;
		m_useFilter = useFilter;
		m_useEntitySort = useEntitySort;
		m_eventDate = eventDate;

		// Subclass filters report their progress on the application's bar; without a frame (as
		// in a batch run) a detached bar takes the calls.
		progressModel = RanchManagerApplication.getProgressBar();
		// progressModel is never null after this, so filter can update it without a check.
		if (progressModel == null)
			progressModel = new JProgressBar();

		// Runs inside the constructor, so an overriding filter is called before the subclass's own
		// field initializers and constructor body have run. It may rely only on the fields set
		// above.
		loadData();
	}

	/**
	 * Fills m_data from the category.
	 */
	protected void loadData()
	{
		// Clears earlier rows and resets the progress counters, so loadData can run again to
		// reload the list.
		m_data.removeAllElements();
		m_count = 1;
		m_countMax = 0;

		// The Unknown row is sorted in by its name with the rest, not kept at the top.
		if (m_allowUnknown)
			m_data.addSortedElement(new EntityItem("-1", UIMainConstants.loadString("S_UNKNOWN")));

		// Without a category only the Unknown row, when asked for, is listed.
		if (m_category == null)
			return;

		Enumeration ids = m_category.getEntityIds();
		while (ids.hasMoreElements())
		{
			String id = (String) ids.nextElement();
			String name = null;

			// An entity is loaded only when the filter or its own name is needed. Otherwise only
			// the category's ids and kept names are read.
			if (m_useFilter || m_useEntitySort)
			{
				Entity entity = null;
				try
				{
					entity = m_category.loadEntity(id);
				}
				catch (RuntimeException exc)
				{
					// One entity that fails to load is logged and left out; the rest of the list
					// still loads.
					LogService.warning(this, exc, "Entity " + id + " could not be loaded for the list.");
				}
				// Also skips an id for which the category returns no entity.
				if (entity == null)
					continue;
				if (m_useFilter && !filter(entity))
					continue;
				if (m_useEntitySort)
					name = entity.getDisplayName();
			}

			// Also covers an entity whose own display name is null.
			if (name == null)
				name = m_category.getEntityDisplayName(id);

			m_data.addSortedElement(new EntityItem(id, name));
		}
	}

	/**
	 * Decides whether an entity is listed. Called for each entity when the model was built with
	 * useFilter true; this default accepts all.
	 * @param entity the loaded entity.
	 * @return true to list the entity.
	 */
	protected boolean filter(Entity entity)
	{
		return true;
	}

	public Class getColumnClass(int column)
	{
		return String.class;
	}

	/**
	 * Does nothing; the model is read-only.
	 */
	public void setValueAt(Object value, int row, int col)
	{
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	public String getColumnName(int col)
	{
		return m_title;
	}

	public int getRowCount()
	{
		return m_data.size();
	}

	public int getColumnCount()
	{
		return 1;
	}

	public Object getValueAt(int row, int col)
	{
		// The column shows the name; the id stays in the EntityItem held in m_data.
		return m_data.elementAt(row).toString();
	}

	/** The category listed. */
	protected DataCategory m_category = null;

	/** The column title. */
	protected String m_title = "";

	/** The date filter tests against, or null. */
	protected Date m_eventDate = null;

	/** Count of entities passed to filter so far, starting at 1. */
	protected int m_count = 1;

	/** The count at which filter treats the loading as finished. */
	protected int m_countMax = 0;

	/** The bar filter reports its progress on. */
	protected JProgressBar progressModel = null;

	protected boolean m_allowUnknown = false;
	protected boolean m_useFilter = false;
	protected boolean m_useEntitySort = true;
}
