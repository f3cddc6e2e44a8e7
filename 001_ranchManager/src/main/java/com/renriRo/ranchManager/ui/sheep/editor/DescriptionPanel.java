/*
 * Provides a titled, word-wrapping text area for editing an animal's description and notifies
 * registered listeners when the user edits it. setEntity copies the animal's description into the
 * area and saveEntity writes the text back, so the animal changes only when saveEntity is called.
 * Each key release that RanchCalculator.filterKey does not reject fires an EditorChangeEvent to
 * the listeners in the order they were added. Setting the text in code fires nothing.
 */
package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DescriptionPanel extends TitleBorderPanel implements KeyListener
{
   public DescriptionPanel(Dimension maintPanelSize)
   {
      super(UIConstants.loadString("S_DESCRIPTION_TITLE"));
      setLayout(new BorderLayout());

      m_descriptionValue = new JTextArea();
      m_descriptionValue.addKeyListener(this);
      m_descriptionValue.setLineWrap(true);
      m_descriptionValue.setWrapStyleWord(true);
      m_descriptionValue.setFont(UIHelper.updateValueFont(m_descriptionValue.getFont()));

      JScrollPane descriptionScrollPanel = new JScrollPane(m_descriptionValue);
      Dimension size = descriptionScrollPanel.getPreferredSize();
      // Preferred width is half the given width (800 gives 400); the height stays the scroll
      // pane's own preferred height.
      size.width = maintPanelSize.width / 2;
      descriptionScrollPanel.setPreferredSize(size);

      add(descriptionScrollPanel, BorderLayout.CENTER);
   }

   public void cleanUI()
   {
      // Detaching the key listener stops later keystrokes from firing change events.
      m_descriptionValue.removeKeyListener(this);
      removeAll();
   }

   public void setEntity(SheepAnimal animal)
   {
      // animal must be non-null. It is kept so that saveEntity writes back to this same object.
      m_entity = animal;
      m_descriptionValue.setText(m_entity.getDescription());
   }

   public void saveEntity()
   {
      // Needs a prior setEntity, because m_entity starts null.
      m_entity.setDescription(m_descriptionValue.getText());
   }

   public void keyPressed(KeyEvent event)
   {
   }

   public void keyReleased(KeyEvent event)
   {
      if(RanchCalculator.filterKey(event))
         return;
      try
      {
         // Errors thrown by listeners are logged and shown in a dialog instead of reaching the
         // Swing event thread.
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
    * this method fires a editorChanged event to all of the listeners
    */
   protected void fireEditorChangedEvent()
   {
      EditorChangeEvent event = new EditorChangeEvent(this);

      // The size is read again on each pass, so a listener added during dispatch is also notified.
      for(int index = 0; index < m_listeners.size(); index++)
         ((EditorChangeListener)m_listeners.elementAt(index)).editorChanged(event);
   }

   public void addEditorChangeListener(EditorChangeListener listener)
   {
      // Vector keeps duplicates, so a listener added twice is notified twice, and each remove
      // drops only one occurrence.
      m_listeners.add(listener);
   }

   public void removeEditorChangeListener(EditorChangeListener listener)
   {
      m_listeners.remove(listener);
   }

   /**
    * fields to hold values entered by user
    */
   private JTextArea m_descriptionValue = null;

   /**
    * entity currently being displayed
    */
   private SheepAnimal m_entity = null;

   /**
    * the vector of editor change listeners
    */
   private Vector m_listeners = new Vector(5, 3);
}
