package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;

/**
 * This class implements the Performance Data Panel section of the
 * Animal Editor Panel.  This panel contains the fields for entering
 * the basic performance data for an animal.  This is part of the Data
 * Input part of the Animal Editor Panel.<BR>
 */
public class PerformanceDataPanel extends TitleBorderPanel implements ActionListener, KeyListener {
   /**
    * Constructor
    */
   public PerformanceDataPanel() {
      super(UIConstants.loadString("S_PERFORMANCE_DATA_TITLE"));
      setLayout(new RanchManagerGridBagLayout());

      GridBagConstraints gc = new GridBagConstraints();
      JLabel wd, ww, yd, yw;
      wd = new JLabel(UIConstants.loadString("S_WEANING_DATE_LABEL"), JLabel.LEFT);
      ww = new JLabel(UIConstants.loadString("S_WEANING_WEIGHT_LABEL"), JLabel.LEFT);
      yd = new JLabel(UIConstants.loadString("S_YEARLING_DATE_LABEL"), JLabel.LEFT);
      yw = new JLabel(UIConstants.loadString("S_YEARLING_WEIGHT_LABEL"), JLabel.LEFT);

      m_weaningDateValue = new DateEntryField();
      m_weaningDateValue.addActionListener(this);
      m_weaningDateValue.addKeyListener(this);
      m_weaningWeightValue = new NumberEntryTextField();
      m_weaningWeightValue.addKeyListener(this);
      m_yearlingDateValue = new DateEntryField();
      m_yearlingDateValue.addActionListener(this);
      m_yearlingDateValue.addKeyListener(this);
      m_yearlingWeightValue = new NumberEntryTextField();
      m_yearlingWeightValue.addKeyListener(this);

      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.WEST;
      // Only the first row gets a top inset of 5; later rows use 0 so the spacing between rows is
      // the bottom inset alone.
      gc.insets = new RMInsets(5, 2, 5, 2);
      add(wd, gc);

      gc.gridy = 1;
      gc.insets = new RMInsets(0, 2, 5, 2);
      add(ww, gc);

      gc.gridy = 2;
      add(yd, gc);

      gc.gridy = 3;
      add(yw, gc);

      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      // Only the field column takes extra width, so labels stay at their preferred size.
      gc.weightx = 1;
      gc.insets = new RMInsets(5, 0, 5, 2);
      add(m_weaningDateValue, gc);

      gc.gridy = 1;
      gc.insets = new RMInsets(0, 0, 5, 2);
      add(m_weaningWeightValue, gc);

      gc.gridy = 2;
      add(m_yearlingDateValue, gc);

      gc.gridy = 3;
      add(m_yearlingWeightValue, gc);

      // The same help ID is used for the help key and for the panel's CSH string, so both open the
      // same topic.
      RanchManagerApplication.getApplicationFrame().getHelpBroker().
         enableHelpKey(this, "camelid.editor.csh.panel.performanceData", null);
      CSH.setHelpIDString(this, "camelid.editor.csh.panel.performanceData");
      // Each field has its own help ID, so context help on a field opens that field's topic
      // instead of the panel's.
      CSH.setHelpIDString(m_weaningWeightValue, "camelid.editor.csh.field.weaningWeight");
      CSH.setHelpIDString(m_weaningDateValue, "camelid.editor.csh.field.weaningDate");
      CSH.setHelpIDString(m_yearlingWeightValue, "camelid.editor.csh.field.yearlingWeight");
      CSH.setHelpIDString(m_yearlingDateValue, "camelid.editor.csh.field.yearlingDate");
   }

   /**
    * This method cleans up the UI.
    */
   public void cleanUI() {
      // Listeners are removed before the fields are cleared so that clearing raises no change
      // events during teardown.
      m_weaningDateValue.removeActionListener(this);
      m_weaningDateValue.removeKeyListener(this);
      m_weaningWeightValue.removeKeyListener(this);
      m_yearlingDateValue.removeActionListener(this);
      m_yearlingDateValue.removeKeyListener(this);
      m_yearlingWeightValue.removeKeyListener(this);
      m_weaningDateValue.clear();
      m_weaningWeightValue.clear();
      m_yearlingDateValue.clear();
      m_yearlingWeightValue.clear();
      // After removeAll the panel has no child components and must be rebuilt before reuse.
      removeAll();
   }

   /**
    * This method issues a focus requests so the user can begin editing.
    */
   public void reset() {
      m_weaningDateValue.requestFocus();
   }

   /**
    * This handles the action listener events.
    *
    * @param event The event to handle.
    */
   public void actionPerformed(ActionEvent event) {
      // Only the date fields register this action listener; weight fields report changes through
      // key releases alone.
      try {
         fireEditorChangedEvent();
      } catch (Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * This method set the entity on the panel and updates the UI
    * controls.
    *
    * @param entity The animal to set into the UI.
    */
   public void setEntity(CamelidAnimal entity) {
      m_entity = entity;
      // The entity must be non-null; setting the fields here does not notify listeners, so
      // dependent panels recalculate only on the next user edit.
      m_weaningDateValue.setDate(m_entity.getWeaningDate());
      m_yearlingDateValue.setDate(m_entity.getYearlingDate());
      m_weaningWeightValue.setText(m_entity.getWeaningWeight());
      m_yearlingWeightValue.setText(m_entity.getYearlingWeight());
   }

   /**
    * This persists the UI into the entity.
    */
   public void saveEntity() {
      // An empty date field is saved as a fresh Date rather than null, so the entity never holds a
      // null weaning or yearling date after a save.
      if (m_weaningDateValue.getDate() != null) {
         // The entity gets a copy, so later edits in the field do not change the saved date.
         m_entity.setWeaningDate(m_weaningDateValue.getDate().cloneDate());
      } else {
         m_entity.setWeaningDate(new Date());
      }
      if (m_yearlingDateValue.getDate() != null) {
         m_entity.setYearlingDate(m_yearlingDateValue.getDate().cloneDate());
      } else {
         m_entity.setYearlingDate(new Date());
      }
      m_entity.setWeaningWeight(m_weaningWeightValue.getText());
      m_entity.setYearlingWeight(m_yearlingWeightValue.getText());
   }

   /**
    * This returns the weaning date.
    *
    * @return The weaning date.
    */
   public Date getWeaningDate() {
      // Throws NullPointerException when the field holds no date; callers such as
      // PerformanceStatsPanel rely on catching that to blank their values.
      return m_weaningDateValue.getDate().cloneDate();
   }

   /**
    * This returns the yearling date.
    *
    * @return The yearling date.
    */
   public Date getYearlingDate() {
      return m_yearlingDateValue.getDate().cloneDate();
   }

   /**
    * This returns the weaning weight.
    *
    * @return The weaning weight.
    */
   public String getWeaningWeight() {
      return m_weaningWeightValue.getText();
   }

   /**
    * This returns the yearling weight.
    *
    * @return The yearling weight.
    */
   public String getYearlingWeight() {
      return m_yearlingWeightValue.getText();
   }

   /**
    * Method which gets fired when a key is pressed.
    *
    * @param event The generated event.
    */
   public void keyPressed(KeyEvent event) {
   }

   /**
    * Method which gets fired when a key is released.
    *
    * @param event The generated event.
    */
   public void keyReleased(KeyEvent event) {
      // Keys rejected by RanchCalculator.filterKey do not count as edits, so they raise no change
      // event.
      if (RanchCalculator.filterKey(event)) {
         return;
      }
      // Any failure in a listener is logged and shown in a dialog instead of escaping into the
      // Swing event thread.
      try {
         fireEditorChangedEvent();
      } catch (Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * Method which gets fired when a key is typed.
    *
    * @param event The generated event.
    */
   public void keyTyped(KeyEvent event) {
   }

   /**
    * This adds a listener to the panel.
    *
    * @param listener The listener to add.
    */
   public void addEditorChangeListener(EditorChangeListener listener) {
      // Duplicates are not checked, so a listener added twice is notified twice per change.
      m_listeners.add(listener);
   }

   /**
    * This removes a listener from the panel.
    *
    * @param listener The listener to remove.
    */
   public void removeEditorChangeListener(EditorChangeListener listener) {
      m_listeners.remove(listener);
   }

   /**
    * Fire the editor changed event.
    */
   protected void fireEditorChangedEvent() {
      EditorChangeEvent event = new EditorChangeEvent(this);
      int i = 0;
      // Listeners are called in the order they were added; a listener that throws stops delivery
      // to the rest.
      for (i = 0; i < m_listeners.size(); i++) {
         ((EditorChangeListener)m_listeners.elementAt(i)).editorChanged(event);
      }
   }

   /** The component entity. */
   private CamelidAnimal m_entity = null;
   /** The weaning date value. */
   private DateEntryField m_weaningDateValue = null;
   /** The yearling date value. */
   private DateEntryField m_yearlingDateValue = null;
   /** The weaning weight value. */
   private NumberEntryTextField m_weaningWeightValue = null;
   /** The yearling weight value. */
   private NumberEntryTextField m_yearlingWeightValue = null;
   /** The listeners for changes to the animal. */
   private Vector m_listeners = new Vector(5, 3);
}
