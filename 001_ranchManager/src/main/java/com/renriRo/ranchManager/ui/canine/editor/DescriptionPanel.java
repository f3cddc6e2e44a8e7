/*
 * Shows one word-wrapped, scrollable text area inside a titled border for an animal's free-text
 * description. setEntity copies the entity's description into the area and keeps the entity, and
 * saveEntity writes the area's text back into that same entity. Each key release that
 * RanchCalculator.filterKey does not reject is passed on as an EditorChangeEvent to the registered
 * listeners.
 */
package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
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

/**
 * A container for the animal description
 */
public class DescriptionPanel
      extends TitleBorderPanel
      implements KeyListener
{

   /**
    * Panel Initialization
    */
   public DescriptionPanel(Dimension prefSize)
   {
      super(UIConstants.loadString("S_DESCRIPTION_TITLE"));
      setLayout(new BorderLayout());

      m_descriptionValue = new JTextArea();
      m_descriptionValue.addKeyListener(this);
      m_descriptionValue.setLineWrap(true);
      m_descriptionValue.setWrapStyleWord(true);
      m_descriptionValue.setFont(UIHelper.updateValueFont(m_descriptionValue.getFont()));

      JScrollPane descriptionScrollPanel = new JScrollPane(m_descriptionValue);
      // Keeps the scroll pane's own preferred height and sets its width to half the given width,
      // using integer division: a prefSize width of 801 gives 400.
      Dimension maxSize = descriptionScrollPanel.getPreferredSize();
      maxSize.width = prefSize.width/2;
      descriptionScrollPanel.setPreferredSize(maxSize);
      add(descriptionScrollPanel,BorderLayout.CENTER);
   }// end constructor


   public void cleanUI()
   {
      // Detaching this listener stops typing from firing editor events; removeAll then drops the
      // scroll pane from the panel.
      m_descriptionValue.removeKeyListener(this);

      removeAll();
   }// end cleanUI


   public void setEntity(CanineAnimal entity)
   {
      // saveEntity writes into this same object, so the caller sees the edit on its own instance.
      // The entity must not be null, since its description is read straight away.
      m_entity = entity;

      m_descriptionValue.setText(entity.getDescription());
   }// end setEntity


   public void saveEntity()
   {
      // Needs setEntity to have run first, because m_entity starts as null.
      m_entity.setDescription(m_descriptionValue.getText());
   }// end saveEntity


   public void keyPressed(KeyEvent event)
   {
   }// end keyPressed


   public void keyReleased(KeyEvent event)
   {
      // Keys that filterKey accepts are skipped, so they do not mark the editor as changed.
      if (RanchCalculator.filterKey(event))
      {
         return;
      }// end if

      try
      {
         fireEditorChangedEvent();
      }
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }// end catch
   }// end keyReleased


   public void keyTyped(KeyEvent event)
   {
   }// end keyTyped


   /**
    * Fire the EditorChangedEvent to registered listeners.
    */
   protected void fireEditorChangedEvent()
   {
      EditorChangeEvent event = new EditorChangeEvent(this);

      // Listeners are called in the order they were added. Vector allows duplicates, so a listener
      // added twice is notified twice, and remove only takes out its first occurrence.
      for (int idx = 0; idx < m_listeners.size(); idx++)
      {
         ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
      }// end for
   }// end fireEditorChangedEvent


   /**
    * Add a change listener for EditorChangeEvent
    *
    * @param listener - EditorChangeListener to add.
    */
   public void addEditorChangeListener(EditorChangeListener listener)
   {
      m_listeners.add(listener);
   }// end addEditorChangeListener


   /**
    * Remove a change listener for EditorChangeEvent
    *
    * @param listener - EditorChangeListener to remove.
    */
   public void removeEditorChangeListener(EditorChangeListener listener)
   {
      m_listeners.remove(listener);
   }// end removeEditorChangeListener

   private JTextArea m_descriptionValue = null;

   private CanineAnimal m_entity = null;

   /**
    * Cached list of EditorChangeListeners.
    */
   private Vector m_listeners = new Vector(5, 3);
}
