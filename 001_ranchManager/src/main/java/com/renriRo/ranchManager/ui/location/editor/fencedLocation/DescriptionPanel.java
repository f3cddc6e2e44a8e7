/*
 * Titled panel holding a wrapped, scrollable text area for a FencedLocation's description.
 * setEntity copies the description in and saveEntity writes the text back to that same entity, so
 * setEntity must run first. Each key release that RanchCalculator.filterKey does not reject
 * notifies the registered EditorChangeListeners; cleanUI detaches the key listener and empties the
 * panel.
 */
package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DescriptionPanel extends TitleBorderPanel implements KeyListener
{
   public DescriptionPanel()
   {
      super(UIConstants.loadString("S_DESCRIPTION_TITLE"));
      setLayout(new RanchManagerGridBagLayout());

      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1;
      gc.weighty = 1;
      
      m_descriptionValue = new JTextArea();
      m_descriptionValue.addKeyListener(this);
      m_descriptionValue.setLineWrap(true);
      m_descriptionValue.setWrapStyleWord(true);
      m_descriptionValue.setFont(UIHelper.updateValueFont(m_descriptionValue.getFont()));
      JScrollPane descriptionScrollPanel = new JScrollPane(m_descriptionValue);
      add(descriptionScrollPanel, gc);

      // Ties the help key and context help to this panel's help id.
      RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "location.editor.csh.panel.locationDescription", null);
      CSH.setHelpIDString(this, "location.editor.csh.panel.locationDescription");
   }

   public void cleanUI()
   {
      m_descriptionValue.removeKeyListener(this);

      removeAll();
   }

   /**
    * The entity must be non-null; it is kept so saveEntity writes to the same object.
    */
   public void setEntity(FencedLocation entity)
   {
      m_entity = entity;
      m_descriptionValue.setText(entity.getDescription());
   }

   /**
    * Relies on setEntity having run, since m_entity starts null.
    */
   public void saveEntity()
   {
      m_entity.setDescription(m_descriptionValue.getText());
   }

   public void keyPressed(KeyEvent event)
   {
   }

   /**
    * Releases the filter accepts as non-editing keys are ignored; any other release marks the
    * editor changed, and listener failures go to the error dialog instead of the event thread.
    */
   public void keyReleased(KeyEvent event)
   {
      if(RanchCalculator.filterKey(event) == true)
      {
         return;
      }

      try
      {
         fireEditorChangedEvent();
      }
      catch(Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   public void keyTyped(KeyEvent event)
   {
   }


   /**
    * One event with this panel as source goes to every listener in registration order.
    */
   protected void fireEditorChangedEvent()
   {
      EditorChangeEvent event = new EditorChangeEvent(this);

      for (int l=0; l < m_listeners.size(); l++)
      {
         ((EditorChangeListener)m_listeners.elementAt(l)).editorChanged(event);
      }
   }

   /**
    * The Vector allows duplicates, so a listener added twice is notified twice and removal drops
    * one occurrence.
    */
   public void addEditorChangeListener(EditorChangeListener listener)
   {
      m_listeners.add(listener);
   }

   public void removeEditorChangeListener(EditorChangeListener listener)
   {
      m_listeners.remove(listener);
   }

   private JTextArea m_descriptionValue = null;
   private FencedLocation m_entity = null;
   private Vector m_listeners = new Vector(5,3);
}
