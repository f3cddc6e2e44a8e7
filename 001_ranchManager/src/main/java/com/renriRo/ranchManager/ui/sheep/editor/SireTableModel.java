/*
 * Table model for choosing a sire among sheep animals. It has two columns: display name and birth
 * year. Each cell value is loaded from its entity on first request and then cached in a Hashtable
 * keyed by entity id. filter decides which animals are listed. Each time it is called it also
 * advances progressModel and sets the application status text, clearing both once the count
 * reaches the category size.
 */
package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EntityTableModel;

import java.util.Hashtable;

/**
 * This class represents the Table Model that is used to maintain the table of
 * possible parents (sires).
 * 
 * 
 */
public class SireTableModel extends EntityTableModel
{

    /** Caches of birth years and display names, keyed by entity id */
    protected Hashtable m_yearTable = new Hashtable();
    protected Hashtable m_nameTable = new Hashtable();

    public SireTableModel()
    {
        // Passes the sheep category, the sire label and two true flags to the superclass. The
        // second constructor passes useEntitySort as well.
        super(RanchManagerDataModel.getInstance().retrieveDataCategory(
                "SheepAnimalCategory"), UIConstants
                .loadString("S_SIRE_LABEL"), true, true);
    }

    public SireTableModel(boolean useEntitySort)
    {
        super(RanchManagerDataModel.getInstance().retrieveDataCategory(
                "SheepAnimalCategory"), UIConstants
                .loadString("S_SIRE_LABEL"), true, true, useEntitySort);
    }

    public int getColumnCount()
    {
        return 2;
    }

    public String getColumnName(int col)
    {
        // Column 0 uses m_title for its header. Any other index gets the year label.
        if (col == 0)
            return m_title;
        else
            return UIConstants.loadString("S_YEAR_LABEL");
    }

    public Object getValueAt(int row, int col)
    {
        if (col == 0)
        {
            String name;
            try
            {
                EntityItem item = (EntityItem) m_data.elementAt(row);
                // Keys are built as "" + entityId, so every lookup and put must use that same
                // string form.
                name = (String) m_nameTable.get("" + item.entityId);
                if (name == null)
                {
                    SheepAnimal animal = (SheepAnimal) RanchManagerDataModel
                            .getInstance().retrieveDataCategory(
                                    "SheepAnimalCategory").loadEntity(
                                    item.entityId);
                    name = animal.getDisplayName();
                    // A name is cached only after a successful load. A failed load falls through
                    // to S_UNKNOWN uncached and is retried on the next call.
                    m_nameTable.put("" + item.entityId, name);
                }
                return name;
            }
            catch (Throwable exc)
            {
            }
            return UIConstants.loadString("S_UNKNOWN");
        }
        else
        {
            try
            {
                EntityItem item = (EntityItem) m_data.elementAt(row);
                String year = (String) m_yearTable.get("" + item.entityId);
                if (year == null)
                {
                    SheepAnimal animal = (SheepAnimal) RanchManagerDataModel
                            .getInstance().retrieveDataCategory(
                                    "SheepAnimalCategory").loadEntity(
                                    item.entityId);
                    // A birth year of 0 is shown as the N/A label. For example, year 0 gives
                    // S_NA_LABEL, while 2 gives "2".
                    year = (animal.getBirthDate().getYear() == 0) ? UIConstants
                            .loadString("S_NA_LABEL")
                            : ("" + animal.getBirthDate().getYear());
                    m_yearTable.put("" + item.entityId, year);
                }
                return year;
            }
            catch (Throwable exc)
            {
            }
            // Reached only when loading or reading the year throws. The N/A text is returned
            // without being cached.
            return UIConstants.loadString("S_NA_LABEL");
        }

    }

    /**
     * Accepts gender 0 or 2 animals that have offspring, and gender 0 animals
     * born no later than the current year; also advances the load progress.
     * 
     * @return boolean
     * @param entity
     *            the sheep animal to check
     */
    protected boolean filter(Entity entity)
    {
        // When m_count is 1, the progress range is set to 0 through the category count, and that
        // count is saved as m_countMax.
        if (m_count == 1)
        {
            DataCategory sheepCategory = RanchManagerDataModel.getInstance()
                    .retrieveDataCategory("SheepAnimalCategory");
            RanchManagerApplication
                    .setStatusText(UIConstants.loadString("S_LOADING_MALE_SELECTIONS"));
            progressModel.setValue(0);
            progressModel.setMinimum(0);
            progressModel.setMaximum(sheepCategory.getCount());
            m_countMax = sheepCategory.getCount();
        }

        SheepAnimal animal = (SheepAnimal) entity;
        int currentYear = RanchManagerApplication.getApplicationFrame()
                .getCurrentYear();

        // bump the progress monitor
        if ((m_count % 10) == 0)
            progressModel.setValue(m_count++);
        else
            ++m_count;

        // Once m_countMax is reached, the bar is reset to 0 and the status text cleared.
        if (m_count >= m_countMax)
        {
            progressModel.setValue(0);
            RanchManagerApplication.setStatusText("");
        }

        SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager) RanchManagerDataModel
                .getInstance().retrieveDataCategory("SheepAnimalCategory")
                .getEntityTypeManager();
        // Gender 0 or 2 animals with offspring are accepted. Otherwise only gender 0 animals born
        // no later than the frame's current year are. For example, a gender 2 animal without
        // offspring is rejected, as is a gender 0 animal born after the current year.
        if (((animal.getGender() == 0) || (animal
                .getGender() == 2))
                && (typeManager.hasOffspring(animal.getUniqueId())))
            return true;

        else
            return ((animal.getGender() == 0) && (animal
                    .getBirthDate().getYear() <= currentYear));
    }
}
