/*
 * Main editor page for one fenced location, stacking the general-info, description and notes
 * panels top to bottom. setFencedLocation hands the same entity to all three panels and
 * saveFencedLocation writes each back, returning the general-info panel's result. Listener add and
 * remove calls fan out to all three, so edits in any panel reach the caller. The general-info
 * panel is reset at construction and again on the first visible layout.
 */
package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;

import java.awt.GridBagConstraints;

import javax.help.CSH;

public class FencedLocationEditorMainPage extends TitleBorderPanel
{
   /**
    * Row 0 fills only horizontally with no vertical weight, so extra height is split evenly
    * between the description and notes rows.
    */
   public FencedLocationEditorMainPage(String title, int type)
   {
      super(title);
      
      m_title = title;
      m_type = type;
      
      setLayout(new RanchManagerGridBagLayout());

      // Create all of the panels that make up the main page of a location
      m_generalInfoPanel = new GeneralInfoPanel();
      m_notesPanel = new NotesPanel();
      m_descriptionPanel = new DescriptionPanel();

      GridBagConstraints gc = new GridBagConstraints();
      gc.weightx = 1;
      gc.insets = new RMInsets(2,2,2,2);
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.gridx = 0;
      gc.gridy = 0;
      gc.gridheight = 1;
      add(m_generalInfoPanel, gc);

      gc.gridy = 1;
      gc.gridx = 0;
      gc.gridwidth = 1;
      gc.fill = GridBagConstraints.BOTH;
      // gc is reused for the notes row, so both rows 1 and 2 get weight .5.
      gc.weighty = .5;
      add(m_descriptionPanel, gc);

      gc.gridy = 2;
      add(m_notesPanel, gc);

      m_generalInfoPanel.reset();

      RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "location.editor.csh.panel.main", null);
      CSH.setHelpIDString(this, "location.editor.csh.panel.main");
   }

   /**
    * Only the description panel has its listener detached here; the other two panels are just
    * removed.
    */
   public void cleanUI()
   {
      m_descriptionPanel.cleanUI();
      
      removeAll();
   }
   
   public void doLayout()
   {
      super.doLayout();

      if(isVisible() == true)
      {
         // The first visible layout resets the general-info panel; m_canReset is then cleared so
         // later passes leave focus where it is.
         if(m_canReset == true)
         {
            reset();
            m_canReset = false;
         }
         else
         {
            m_canReset = false;
         }
      }
   }

   public void reset()
   {
      m_generalInfoPanel.reset();
   }
   
   public void setFencedLocation(FencedLocation entity)
   {
      RanchManagerApplication.getApplicationFrame().getCurrentYear();
      m_entity = entity;
      m_generalInfoPanel.setEntity(entity);
      m_notesPanel.setEntity(entity);
      m_descriptionPanel.setEntity(entity);
   }

   /**
    * General info is saved first and its result returned, while notes and description are saved
    * regardless of that result.
    */
   public boolean saveFencedLocation()
   {
      boolean locationRenamed = m_generalInfoPanel.saveEntity();

      m_notesPanel.saveEntity();
      m_descriptionPanel.saveEntity();

      return locationRenamed;
   }
   
   public FencedLocation getFencedLocation()
   {
      return m_entity;
   }

   /**
    * Pass the same listener to removeEditorChangeListener to detach it from all three panels.
    */
   public void addEditorChangeListener(EditorChangeListener listener)
   {
      m_generalInfoPanel.addEditorChangeListener(listener);
      m_notesPanel.addEditorChangeListener(listener);
      m_descriptionPanel.addEditorChangeListener(listener);
   }

   public void removeEditorChangeListener(EditorChangeListener listener)
   {
      m_generalInfoPanel.removeEditorChangeListener(listener);
      m_notesPanel.removeEditorChangeListener(listener);
      m_descriptionPanel.removeEditorChangeListener(listener);
   }

   public void editorChanged(EditorChangeEvent event)
   {
   }

   private GeneralInfoPanel m_generalInfoPanel = null;
   private NotesPanel m_notesPanel = null;
   private DescriptionPanel m_descriptionPanel = null;
   private boolean m_canReset = true;

   private FencedLocation m_entity = null;
   private int m_type = 0;
   private String m_title = "";
}
