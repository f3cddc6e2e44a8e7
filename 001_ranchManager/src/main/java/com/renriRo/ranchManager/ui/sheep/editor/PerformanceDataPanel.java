/*
 * Edits the weaning and yearling dates and weights of one SheepAnimal and reports every edit to
 * registered listeners. setEntity copies the entity's values into the four fields and keeps the
 * entity. saveEntity later writes the field contents back into it, storing a new Date for any date
 * field left empty. Date fields raise change events on action and on key release, weight fields on
 * key release only, and each event goes synchronously to the EditorChangeListener objects in
 * m_listeners. The get methods expose the current field contents so a listener can compute from
 * them, and cleanUI detaches the panel's listeners from its fields before the panel is discarded.
 */
package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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

public class PerformanceDataPanel extends TitleBorderPanel implements ActionListener, KeyListener
{
  public PerformanceDataPanel() 
  {
     super(UIConstants.loadString("S_PERFORMANCE_DATA_TITLE"));
     
     // setup the layout
     setLayout(new RanchManagerGridBagLayout());
     // One constraints object is reused and changed between add calls, so any setting not changed
     // carries over from the previous component.
     GridBagConstraints gc = new GridBagConstraints();
     
     // labels
     JLabel weaningDateLabel    = new JLabel(UIConstants.loadString("S_WEANING_DATE_LABEL"),    SwingConstants.LEFT);
     JLabel weaningWeightLabel  = new JLabel(UIConstants.loadString("S_WEANING_WEIGHT_LABEL"),  SwingConstants.LEFT);
     JLabel yearlingDateLabel   = new JLabel(UIConstants.loadString("S_YEARLING_DATE_LABEL"),   SwingConstants.LEFT);
     JLabel yearlingWeightLabel = new JLabel(UIConstants.loadString("S_YEARLING_WEIGHT_LABEL"), SwingConstants.LEFT);
     
     // fields
     m_weaningDateValue    = new DateEntryField();
     // Date fields notify through both action and key events, so a change committed either way
     // triggers fireEditorChangedEvent; the weight fields below register for key events only.
     m_weaningDateValue.addActionListener(this);
     m_weaningDateValue.addKeyListener(this);
     
     m_weaningWeightValue  = new NumberEntryTextField();
     m_weaningWeightValue.addKeyListener(this);
     
     m_yearlingDateValue   = new DateEntryField();
     m_yearlingDateValue.addActionListener(this);
     m_yearlingDateValue.addKeyListener(this);
     
     m_yearlingWeightValue = new NumberEntryTextField();
     m_yearlingWeightValue.addKeyListener(this);
     
     // add labels
     gc.gridx   = 0;
     gc.gridy   = 0;
     gc.fill    = GridBagConstraints.NONE;
     gc.anchor  = GridBagConstraints.WEST;
     // Only the first row has a top inset of 5; later rows use 0 on top, so the gap between rows
     // comes from the bottom inset of 5 alone.
     gc.insets  = new RMInsets(5,2,5,2);
     add(weaningDateLabel, gc);
     
     gc.gridy   = 1;
     gc.insets  = new RMInsets(0,2,5,2);
     add(weaningWeightLabel, gc);
     
     gc.gridy   = 2;
     add(yearlingDateLabel, gc);
     
     gc.gridy   = 3;
     add(yearlingWeightLabel, gc);
     
     // add fields
     gc.gridx   = 1;
     gc.gridy   = 0;
     gc.fill    = GridBagConstraints.HORIZONTAL;
     // weightx is 1 on the field column only, so extra width goes to the fields while the label
     // column keeps its preferred width.
     gc.weightx = 1;
     gc.insets  = new RMInsets(5,0,5,2);
     add(m_weaningDateValue, gc);
     
     gc.gridy   = 1;
     gc.insets  = new RMInsets(0,0,5,2);
     add(m_weaningWeightValue, gc);
     
     gc.gridy   = 2;
     add(m_yearlingDateValue, gc);
     
     gc.gridy   = 3;
     add(m_yearlingWeightValue, gc);
     
     // set help
     RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "sheep.editor.csh.panel.performanceData", null);
     // The panel and each field get separate help IDs, so context help can resolve to the specific
     // field as well as to the panel.
     CSH.setHelpIDString(this, "sheep.editor.csh.panel.performanceData");
     CSH.setHelpIDString(m_weaningWeightValue, "sheep.editor.csh.field.weaningWeight");
     CSH.setHelpIDString(m_weaningDateValue, "sheep.editor.csh.field.weaningDate");
     CSH.setHelpIDString(m_yearlingWeightValue, "sheep.editor.csh.field.yearlingWeight");
     CSH.setHelpIDString(m_yearlingDateValue, "sheep.editor.csh.field.yearlingDate");
  }
  
  /**
   * To be invoked before UI is blown away
   */
  public void cleanUI()
  {
     // Undoes the registrations on the four fields made in the constructor; editor change
     // listeners held in m_listeners stay registered.
     m_weaningDateValue.removeActionListener(this);
     m_weaningDateValue.removeKeyListener(this);
     m_weaningWeightValue.removeKeyListener(this);
     
     m_yearlingDateValue.removeActionListener(this);
     m_yearlingDateValue.removeKeyListener(this);
     m_yearlingWeightValue.removeKeyListener(this);
     
     // cleanup components
     m_weaningDateValue.clear();
     m_weaningWeightValue.clear();
     m_yearlingDateValue.clear();
     m_yearlingWeightValue.clear();
     
     this.removeAll();
  }
  
  /**
   * Reset the panel by moving focus to the weaning date field
   */
  public void reset()
  {
     m_weaningDateValue.requestFocus();
  }
  
  /**
   * @see ActionListener
   */
  public void actionPerformed(ActionEvent evt)
  {
     try
     {
        // Any Throwable raised while notifying listeners is caught here, logged through LogService
        // and shown in an error dialog, so it does not propagate out of the Swing event handler.
        this.fireEditorChangedEvent();
     }
     catch (Throwable any)
     {
        RanchManagerErrorDialog.displayError(LogService.error(this, any, any.getMessage()));
     }
  }
  
  /**
   * Set the passed Entity in the UI
   * @param entity
   */
  public void setEntity(SheepAnimal entity)
  {
     // The entity is kept for saveEntity, which writes into it, so saveEntity needs a prior
     // setEntity call; the entity must be non-null, as its getters are called at once.
     m_entity = entity;
     
     m_weaningDateValue.setDate(m_entity.getWeaningDate());
     m_yearlingDateValue.setDate(m_entity.getYearlingDate());
     
     m_weaningWeightValue.setText(m_entity.getWeaningWeight());
     m_yearlingWeightValue.setText(m_entity.getYearlingWeight());
  }
  
  /**
   * Put off to the entity field data set in the UI
   */
  public void saveEntity()
  {
     // weaning date
     if (m_weaningDateValue.getDate() != null) 
        m_entity.setWeaningDate(m_weaningDateValue.getDate().cloneDate());
     else
        m_entity.setWeaningDate(new Date());
        
     // yearling date
     if (m_yearlingDateValue.getDate() != null)
        m_entity.setYearlingDate(m_yearlingDateValue.getDate().cloneDate());
     else
        m_entity.setYearlingDate(new Date());
        
     // misc fields
     m_entity.setWeaningWeight(m_weaningWeightValue.getText());
     // Weights are stored as the raw field text, unparsed, so empty or non-numeric text is saved
     // as is.
     m_entity.setYearlingWeight(m_yearlingWeightValue.getText());
  }
  
  /**
   * @return - weaning date
   */
  public Date getWeaningDate()
  {
     // Throws a NullPointerException when the field holds no date; PerformanceStatsPanel catches
     // it and blanks its weaning values.
     return m_weaningDateValue.getDate().cloneDate();
  }
  
  /**
   * @return - yearling date
   */
  public Date getYearlingDate()
  {
     // Same as getWeaningDate: throws when the yearling field holds no date.
     return m_yearlingDateValue.getDate().cloneDate();
  }
  
  /**
   * @return weaning weight
   */
  public String getWeaningWeight()
  {
     // Returns the unparsed text; callers such as PerformanceStatsPanel parse it with
     // Double.parseDouble.
     return m_weaningWeightValue.getText();
  }
    
  /**
   * @return yearling weight
   */
  public String getYearlingWeight()
  {
     return m_yearlingWeightValue.getText();
  }
  
  /**
   * @see KeyListener
   */
  public void keyPressed(KeyEvent evt) {}
  
  /**
   * @see KeyListener
   */
  public void keyReleased(KeyEvent evt)
  {
     // Keys for which RanchCalculator.filterKey returns true are ignored; every other key release
     // in any of the four fields fires a change event, so listeners recompute on each keystroke.
     if (RanchCalculator.filterKey(evt)) return;
     
     try
     {
        fireEditorChangedEvent();
     }
     catch (Throwable any)
     {
        RanchManagerErrorDialog.displayError(LogService.error(this, any, any.getMessage()));
     }
  }
  
  /**
   * @see KeyListener
   */
  public void keyTyped(KeyEvent evt) {}
  
  /**
   * Add an editor change listener(most likely a PerfomanceStatsPanel)
   * @param listener
   */
  public void addEditorChangeListener(EditorChangeListener listener)
  {
     // Vector accepts duplicates, so a listener added twice is notified twice per event; remove
     // deletes only its first occurrence.
     m_listeners.add(listener);
  }
  
  /**
   * Remove an editor change listener
   * @param listener
   */
  public void removeEditorChangeListener(EditorChangeListener listener)
  {
     m_listeners.remove(listener);
  }
  
  /**
   * Constuct a new EditorChangeEvent and pass it off to all registered listeners
   */
  protected void fireEditorChangedEvent()
  {
     EditorChangeEvent evt = new EditorChangeEvent(this);
     // Listeners run synchronously in registration order; if one throws, the rest are skipped and
     // the exception reaches the catch in actionPerformed or keyReleased.
     for (int idx = 0; idx < m_listeners.size(); idx ++)
        ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(evt);
  }
  
  private SheepAnimal       m_entity             = null; // entity under edit
  private DateEntryField    m_weaningDateValue   = null;
  private DateEntryField    m_yearlingDateValue  = null;
  private NumberEntryTextField m_weaningWeightValue = null;
  private NumberEntryTextField m_yearlingWeightValue = null;
  /**
   * Initial capacity 5, growing by 3 elements when full.
   */
  private Vector            m_listeners          = new Vector(5,3); // registered EditorChangeListener(s)
}
