package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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
import javax.swing.SwingConstants;

/**
 * This class represents the panel for entering the Performance Data for the Goat.
 */
public class PerformanceDataPanel extends TitleBorderPanel implements ActionListener,
      KeyListener {

   /**
    * This method constructs an <B>PerformanceDataPanel</B> object.
    */
   public PerformanceDataPanel() {
      super(UIConstants.loadString("S_PERFORMANCE_DATA_TITLE")); //$NON-NLS-1$
      setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      JLabel weaningDateLabel, weaningWeightLabel, yearlingDateLabel, yearlingWeightLabel;
      weaningDateLabel = new JLabel(UIConstants.loadString("S_WEANING_DATE_LABEL"),
            SwingConstants.LEFT); //$NON-NLS-1$
      weaningWeightLabel = new JLabel(UIConstants.loadString("S_WEANING_WEIGHT_LABEL"),
            SwingConstants.LEFT); //$NON-NLS-1$
      yearlingDateLabel = new JLabel(UIConstants.loadString("S_YEARLING_DATE_LABEL"),
            SwingConstants.LEFT); //$NON-NLS-1$
      yearlingWeightLabel = new JLabel(UIConstants.loadString("S_YEARLING_WEIGHT_LABEL"),
            SwingConstants.LEFT); //$NON-NLS-1$

      // Date fields report through both action and key events; weight fields only through key
      // events.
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
      
      // Column 0 holds the labels at their natural size. Column 1 holds the fields, which take all
      // the extra width through weightx. Only row 0 has a top inset of 5.
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new RMInsets(5, 2, 5, 2);
      add(weaningDateLabel, gc);
      gc.gridy = 1;
      gc.insets = new RMInsets(0, 2, 5, 2);
      add(weaningWeightLabel, gc);
      gc.gridy = 2;
      add(yearlingDateLabel, gc);
      gc.gridy = 3;
      add(yearlingWeightLabel, gc);

      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.insets = new RMInsets(5, 0, 5, 2);
      add(m_weaningDateValue, gc);
      gc.gridy = 1;
      gc.insets = new RMInsets(0, 0, 5, 2);
      add(m_weaningWeightValue, gc);
      gc.gridy = 2;
      add(m_yearlingDateValue, gc);
      gc.gridy = 3;
      add(m_yearlingWeightValue, gc);
      
      // Attach help manager 
      RanchManagerApplication.getApplicationFrame().getHelpBroker()
            .enableHelpKey(this, "goat.editor.csh.panel.performanceData", null);
      CSH.setHelpIDString(this, "goat.editor.csh.panel.performanceData"); //$NON-NLS-1$
      CSH.setHelpIDString(m_weaningWeightValue, "goat.editor.csh.field.weaningWeight"); //$NON-NLS-1$
      CSH.setHelpIDString(m_weaningDateValue, "goat.editor.csh.field.weaningDate"); //$NON-NLS-1$
      CSH.setHelpIDString(m_yearlingWeightValue, "goat.editor.csh.field.yearlingWeight"); //$NON-NLS-1$
      CSH.setHelpIDString(m_yearlingDateValue, "goat.editor.csh.field.yearlingDate"); //$NON-NLS-1$

 }

   /** This method frees any UI resources */
   public void cleanUI() {
      // Listeners are removed before the fields are cleared, so clearing cannot send change events
      // to listeners that are being torn down.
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
      // After removeAll the panel has no children, so it cannot be shown again without being
      // rebuilt.
      removeAll();
   }

   /** This method resets the focus. */
   public void reset() {
      m_weaningDateValue.requestFocus();
   }

   /** 
    * This method is called when a DateEntryField fires an action.
    *
    * @param event An <B>ActionEvent</B> object.
    */
   public void actionPerformed(ActionEvent event) {
      // Any failure in a listener is caught and shown in an error dialog, so a bad listener cannot
      // break the date field's action handling.
      try {
         fireEditorChangedEvent();
      }  catch (Throwable exc) {
         RanchManagerErrorDialog.displayError(
               LogService.error(this, exc, exc.getMessage()));
      }  
   }

   /**
    * This method takes the incoming Entity and displays its information
    * on the UI.
    *
    * @param entity This is the entity whose information is to be shown in the UI.
    */
   public void setEntity(GoatAnimal entity) {
      // Precondition: entity must not be null, because it is read straight away and saveEntity
      // writes to it later. Calling saveEntity before this method throws NullPointerException.
      m_entity = entity;
      m_weaningDateValue.setDate(m_entity.getWeaningDate());
      m_yearlingDateValue.setDate(m_entity.getYearlingDate());
      m_weaningWeightValue.setText(m_entity.getWeaningWeight());
      m_yearlingWeightValue.setText(m_entity.getYearlingWeight());
   }
   
   /**
    * This method saves the information shown in the UI out to 
    * the entity that is currently loaded in the editor.
    */
   public void saveEntity() {
      // An empty date field is saved as a new Date rather than null, so the entity never holds a
      // null date after saving. A held date is cloned so later edits in the field do not change
      // the entity.
      if (m_weaningDateValue.getDate() != null)
         m_entity.setWeaningDate(m_weaningDateValue.getDate().cloneDate());
      else
         m_entity.setWeaningDate(new com.renriRo.ranchManager.data.model.Date());
      if (m_yearlingDateValue.getDate() != null)
         m_entity.setYearlingDate(m_yearlingDateValue.getDate().cloneDate());
      else
         m_entity.setYearlingDate(new com.renriRo.ranchManager.data.model.Date());
      m_entity.setWeaningWeight(m_weaningWeightValue.getText());
      m_entity.setYearlingWeight(m_yearlingWeightValue.getText());
   }

   /** 
    * This method returns a clone of the value 
    * of the Weaning Date field in the UI.
    *
    * @return The <B>Date</B> object that was displayed in the UI.
    */
   public Date getWeaningDate() {
      // Throws NullPointerException when the field holds no date, so callers must expect an
      // exception rather than a null return. PerformanceStatsPanel catches it and blanks its
      // values.
      return m_weaningDateValue.getDate().cloneDate();
   }

   /** 
    * This method returns a clone of the value 
    * of the Yearling Date field in the UI.
    *
    * @return The <B>Date</B> object that was displayed in the UI.
    */
   public Date getYearlingDate() {
      // Like getWeaningDate, this throws NullPointerException when the yearling date field is
      // empty.
      return m_yearlingDateValue.getDate().cloneDate();
   }

   /** 
    * This method returns the value 
    * of the Weaning Weight field in the UI.
    *
    * @return The <B>String</B> object that was displayed in the UI.
    */
   public String getWeaningWeight() {
      // Returns the raw field text, which may be empty or not a number. Callers parse it
      // themselves.
      return m_weaningWeightValue.getText();
   }

   /** 
    * This method returns the value 
    * of the Yearling Weight field in the UI.
    *
    * @return The <B>String</B> object that was displayed in the UI.
    */
   public String getYearlingWeight() {
      return m_yearlingWeightValue.getText();
   }

   /**
    * This method handles Key Presses.
    *
    * @param event A <B>KeyEvent</B> object.
    */
   public void keyPressed(KeyEvent event) {
   }

   /** 
    * This method handles Key Releases.
    *
    * @param event A <B>KeyEvent</B> object.
    */
   public void keyReleased(KeyEvent event) {
      // Keys that RanchCalculator.filterKey accepts are ignored, so they never fire a change
      // event. Every other key release notifies listeners, even when the text is unchanged.
      if (RanchCalculator.filterKey(event))
         return;
      try {
         fireEditorChangedEvent();
      }  catch (Throwable exc) {
         RanchManagerErrorDialog.displayError(
               LogService.error(this, exc, exc.getMessage()));
      }  
   }

   /**
    * This method handles Key Typed.
    *
    * @param event A <B>KeyEvent</B> object.
    */
   public void keyTyped(KeyEvent event) {
   }

   /**
    * This method is used by editors to add themselves to the list.
    */
   public void addEditorChangeListener(EditorChangeListener listener) {
      m_listeners.add(listener);
   }


   /**
    * This method is used by editors to remove themselves from the list.
    */
   public void removeEditorChangeListener(EditorChangeListener listener) {
      m_listeners.remove(listener);
   }


   /** This method fires an EditorChangeEvent to all registered listeners */
   protected void fireEditorChangedEvent() {
      EditorChangeEvent event = new EditorChangeEvent(this);
      // Listeners are called in the order they were added. A listener that adds or removes a
      // listener while running changes the size read on the next pass.
      for (int idx=0; idx<m_listeners.size(); idx++)
         ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
   }
   
   ////////////
   // FIELDS //
   ////////////
   private GoatAnimal m_entity = null;
   private DateEntryField m_weaningDateValue = null;
   private DateEntryField m_yearlingDateValue = null;
   private NumberEntryTextField m_weaningWeightValue = null;
   private NumberEntryTextField m_yearlingWeightValue = null;
   
   // objects that want to know when anything in this UI is changed by the user
   private Vector m_listeners = new Vector(5,3);

}
