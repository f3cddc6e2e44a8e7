/*
 * Edits an EquineAnimal's weaning and yearling dates and weights in a titled two-column grid of
 * captions and entry fields. setEntity copies the animal's values into the fields, and saveEntity
 * writes them back to the same stored animal, so setEntity must run first. Each date-field action,
 * and each key release that RanchCalculator.filterKey does not filter out, becomes an
 * EditorChangeEvent sent to the registered listeners, which read the current values back through
 * the getters. cleanUI detaches the panel from its fields, clears them and removes all children.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.equine.UIConstants;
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

public class PerformanceDataPanel
    extends TitleBorderPanel implements ActionListener, KeyListener {
  /**
   * Captions go in column 0 and fields in column 1, rows 0 to 3; only the field column has weightx
   * 1.0 and horizontal fill, so extra width goes to the fields. Weight fields get only a key
   * listener, while date fields also report actions.
   */
  public PerformanceDataPanel() {
    super(UIConstants.loadString("S_PERFORMANCE_DATA_TITLE"));
    setLayout(new RanchManagerGridBagLayout());

    GridBagConstraints gc = new GridBagConstraints();

    JLabel weaningDateLabel =
      new JLabel(UIConstants.loadString("S_WEANING_DATE_LABEL"), SwingConstants.LEFT);
    JLabel weaningWeightLabel =
      new JLabel(UIConstants.loadString("S_WEANING_WEIGHT_LABEL"), SwingConstants.LEFT);
    JLabel yearlingDateLabel =
      new JLabel(UIConstants.loadString("S_YEARLING_DATE_LABEL"), SwingConstants.LEFT);
    JLabel yearlingWeightLabel =
      new JLabel(UIConstants.loadString("S_YEARLING_WEIGHT_LABEL"), SwingConstants.LEFT);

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
    gc.insets = new RMInsets(5, 2, 5, 2);
    add(weaningDateLabel, gc);

    gc.gridy = 1;
    // Only the first row keeps a top inset of 5; later rows use 0, so rows are separated by the
    // bottom inset of 5 alone.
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

    // Enables the help key on the panel and gives the panel and each field its own help ID, so
    // context help can find a topic for each field.
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
        "equine.editor.csh.panel.performanceData", null);
    CSH.setHelpIDString(this, "equine.editor.csh.panel.performanceData");
    CSH.setHelpIDString(m_weaningWeightValue, "equine.editor.csh.field.weaningWeight");
    CSH.setHelpIDString(m_weaningDateValue, "equine.editor.csh.field.weaningDate");
    CSH.setHelpIDString(m_yearlingWeightValue, "equine.editor.csh.field.yearlingWeight");
    CSH.setHelpIDString(m_yearlingDateValue, "equine.editor.csh.field.yearlingDate");

  }

  /**
   * The panel stops listening before the fields are cleared, so any event caused by clearing no
   * longer reaches this panel's change listeners.
   */
  public void cleanUI() {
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
    removeAll();
  }

  /**
   * Only moves focus to the weaning date field; no values change.
   */
  public void reset() {
    m_weaningDateValue.requestFocus();
  }

  /**
   * Invoked when an action occurs.
   */
  public void actionPerformed(ActionEvent event) {
    // A listener's exception is logged and shown in an error dialog instead of reaching Swing's
    // event dispatch; listeners after the failing one in the list are not notified for this event.
    try {
      fireEditorChangedEvent();
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * The animal is kept for saveEntity; a null entity throws at the first getter call below.
   */
  public void setEntity(EquineAnimal entity) {
    m_entity = entity;
    m_weaningDateValue.setDate(m_entity.getWeaningDate());
    m_yearlingDateValue.setDate(m_entity.getYearlingDate());
    m_weaningWeightValue.setText(m_entity.getWeaningWeight());
    m_yearlingWeightValue.setText(m_entity.getYearlingWeight());
  }

  /**
   * An empty date field is saved as a new Date() rather than null. Non-empty dates are cloned so
   * the animal does not share the field's Date object. Weights are stored as the entered text,
   * without parsing.
   */
  public void saveEntity() {
    if (m_weaningDateValue.getDate() != null) {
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
   * cloneDate is called without a null check, so a field holding no date makes this throw;
   * PerformanceStatsPanel.setValues catches that and blanks the related values.
   */
  public Date getWeaningDate() {
    return (m_weaningDateValue.getDate().cloneDate());
  }

  public Date getYearlingDate() {
    return (m_yearlingDateValue.getDate().cloneDate());
  }

  /**
   * Returns raw text; callers parse it, as PerformanceStatsPanel does with Double.parseDouble.
   */
  public String getWeaningWeight() {
    return (m_weaningWeightValue.getText());
  }

  public String getYearlingWeight() {
    return (m_yearlingWeightValue.getText());
  }

  /**
   * Required by KeyListener; changes are reported on key release instead.
   */
  public void keyPressed(KeyEvent event) {
  }

  /**
   * By key release the field's text already includes the keystroke, so listeners reading the
   * getters see the new value. Keys accepted by filterKey send no event.
   */
  public void keyReleased(KeyEvent event) {
    if (RanchCalculator.filterKey(event)) {
      return;
    }
    try {
      fireEditorChangedEvent();
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  public void keyTyped(KeyEvent event) {
  }

  /**
   * Vector.add does not check for duplicates, so a listener added twice is notified twice, and one
   * remove call drops only its first entry.
   */
  public void addEditorChangeListener(EditorChangeListener listener) {
    m_listeners.add(listener);
  }

  public void removeEditorChangeListener(EditorChangeListener listener) {
    m_listeners.remove(listener);
  }

  /**
   * A single event with this panel as its source goes to each listener in registration order.
   */
  protected void fireEditorChangedEvent() {
    EditorChangeEvent event = new EditorChangeEvent(this);
    for (int idx = 0; idx < m_listeners.size(); ++idx) {
      ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
    }
  }

  /**
   * Null until setEntity is called.
   */
  private EquineAnimal m_entity = null;
  private DateEntryField m_weaningDateValue = null;
  private DateEntryField m_yearlingDateValue = null;
  private NumberEntryTextField m_weaningWeightValue = null;
  private NumberEntryTextField m_yearlingWeightValue = null;
  /**
   * Raw Vector of EditorChangeListener, hence the cast when firing; it starts with capacity 5 and
   * grows by 3.
   */
  private Vector m_listeners = new Vector(5, 3);
}
