/*
 * Lists wildlife animals that pass a sire test, with a display name and a birth year for each row.
 * Rows are EntityItems in the inherited m_data. getValueAt loads an animal by id only on a cache
 * miss and keeps the text in two tables keyed by the id as a string. filter decides membership for
 * each entity it is given and also drives the progress bar and status text, using the inherited
 * m_count and m_countMax counters.
 */
package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimalTypeManager;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EntityTableModel;

import java.util.Hashtable;

/**
 * Table model listing wildlife animals that qualify as sires, with one column for the display name and
 * one for the birth year.
 */
public class SireTableModel extends EntityTableModel
{

  /**
   * Both constructors bind the model to the wildlife category with the sire label as title; the
   * second also passes useEntitySort to the superclass.
   */
  public SireTableModel() 
  {
    super( RanchManagerDataModel.getInstance()
                                               .retrieveDataCategory("WildlifeAnimalCategory"),
           UIConstants.loadString("S_SIRE_LABEL"),
           true, true);
  }

  public SireTableModel(boolean useEntitySort) 
  {
    super( RanchManagerDataModel.getInstance()
                                               .retrieveDataCategory("WildlifeAnimalCategory"),
                          UIConstants.loadString("S_SIRE_LABEL"),
           true, true, useEntitySort);
  }


  public int getColumnCount()
  {
    return 2;
  }

  public String getColumnName(int col)
  {
    // Column 0 shows the inherited title, and any other index is treated as the year column.
    if ( col == 0 )
    {
      return m_title;
    }

    return UIConstants.loadString("S_YEAR_LABEL");
  }
  
  public Object getValueAt(int row, int col)
  {
    if ( col == 0 )
    {
      try
      {
        // The name is looked up in m_nameTable first, and the entity is loaded only on a miss; any
        // failure, such as a bad row or a failed load, shows the unknown label instead of throwing
        // to the table.
        EntityItem curRow = (EntityItem) m_data.elementAt(row);
        String animalNumber = (String) m_nameTable.get("" + curRow.entityId);
        if ( animalNumber == null )
        {
          WildlifeAnimal animal = (WildlifeAnimal) RanchManagerDataModel.getInstance()
                                                                .retrieveDataCategory("WildlifeAnimalCategory")
                                                                .loadEntity(curRow.entityId);
          animalNumber = animal.getDisplayName();
          m_nameTable.put("" + curRow.entityId, animalNumber);
        }
        return animalNumber;
      }
      catch (Throwable exc)
      {
        return UIConstants.loadString("S_UNKNOWN");  
      }
    }

    try
    {
      EntityItem curRow = (EntityItem) m_data.elementAt(row);
      String year = (String) m_yearTable.get("" + curRow.entityId);
      if ( year == null )
      {
        WildlifeAnimal animal = (WildlifeAnimal) RanchManagerDataModel.getInstance()
                                                              .retrieveDataCategory("WildlifeAnimalCategory")
                                                              .loadEntity(curRow.entityId);
        // A birth year of 0 becomes the NA label and is cached like a real year; any other year is
        // shown as its number.
        year = (animal.getBirthDate().getYear() == 0) ? UIConstants.loadString("S_NA_LABEL") : animal.getBirthDate().getYear() + "";
        m_yearTable.put("" + curRow.entityId, year);
      }
      return year;
    }
    catch (Throwable exc)
    {
      return UIConstants.loadString("S_NA_LABEL");  
    }
  }
  protected boolean filter(Entity entity)
  {
    // The first call, at count 1, resets the bar to span the category's entity count and shows the
    // loading status.
    if ( m_count == 1 )
    {
      DataCategory wildlifeCategory = RanchManagerDataModel.getInstance()
                                                                      .retrieveDataCategory("WildlifeAnimalCategory");

      // now set the progress bar
      RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOADING_MALE_SELECTIONS"));
      progressModel.setValue(0);

      progressModel.setMinimum(0);
      progressModel.setMaximum(wildlifeCategory.getCount());
      
      m_countMax = wildlifeCategory.getCount();
    }

    WildlifeAnimal animal = (WildlifeAnimal) entity;

    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

    // The bar moves only on every tenth call: at count 10 it shows 10 and the count becomes 11,
    // while at count 11 only the count advances.
    if ( m_count % 10 == 0 )
    {
      progressModel.setValue(m_count++);
    }
    else
    {
      m_count++;
    }

    // Once the count reaches the category total, the bar and the status text are cleared.
    if ( m_count >= m_countMax )
    {
      progressModel.setValue(0);
      RanchManagerApplication.setStatusText("");
    }


    // The offspring test is asked of the category's type manager by unique id.
    WildlifeAnimalTypeManager typeManager = (WildlifeAnimalTypeManager) RanchManagerDataModel.getInstance()
                                                                                     .retrieveDataCategory("WildlifeAnimalCategory")
                                                                                     .getEntityTypeManager();
    // gender 0 or 2 with offspring qualifies as a sire
    if ( (animal.getGender() == 0 || animal.getGender() == 2)
         && typeManager.hasOffspring(animal.getUniqueId()) )
    {
      return true;
    }

    // gender 0 not born in the current year
    if ( animal.getGender() == 0 && animal.getBirthDate().getYear() != currentYear )
    {
      return true;
    }

    // Neither rule matched, for example gender 2 without offspring, or gender 0 born in the
    // current year with no offspring.
    return false;
  }

  /**
   * Caches keyed by the entity id as a string, holding the formatted year and the display name.
   */
  protected Hashtable m_yearTable = new Hashtable();
  protected Hashtable m_nameTable = new Hashtable();
}
