/*
 * Provides the Swing form for a parasite test event. It holds a test date that defaults to today,
 * two numeric test result fields, a test cost, a required cost-owner auto-complete prefilled with
 * owner "0", and a notes area. initializeUI builds and defaults the widgets and only then attaches
 * this editor as key and action listener. setEvent loads an existing event into the fields.
 * saveEvent checks the date and cost owner before copying the field texts into the held event.
 * Every key release that is not filtered, and every action, calls fireEventEditorEvent. cleanUI
 * undoes initializeUI.
 */
package com.renriRo.ranchManager.ui.wildlife.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.ParasiteTestsEvent;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ParasiteTestsEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
  /**
   * Detaches the handlers from the six fields, clears the date, score, egg count and cost-owner
   * fields, then removes all children; initializeUI must run again before reuse.
   */
  public void cleanUI()
  {
    m_dateValue.removeKeyListener(this);
    m_dateValue.removeActionListener(this);

    m_famachaScoreValue.removeKeyListener(this);
    m_famachaScoreValue.removeActionListener(this);

    m_fecalEggCountValue.removeKeyListener(this);
    m_fecalEggCountValue.removeActionListener(this);

    m_textValue.removeKeyListener(this);

    m_costOwnerValue.removeKeyListener(this);
    m_costOwnerValue.removeActionListener(this);

    m_testCostValue.removeKeyListener(this);
    m_testCostValue.removeActionListener(this);

    m_dateValue.clear();
    m_famachaScoreValue.clear();
    m_fecalEggCountValue.clear();
    m_costOwnerValue.clear();

    removeAll();
  }

  public void doLayout()
  {
    super.doLayout();
    if (this.isVisible())
      m_dateValue.requestFocus();
  }

  public void initializeUI()
  {
    setLayout(new RanchManagerGridBagLayout());
    m_event = new ParasiteTestsEvent();

    GridBagConstraints gc;
 
    m_textValue = new JTextArea();
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont())); 
    JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());

    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.EAST;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    descriptionPanel.add(notesScrollPanel, gc);

    // Labels go in column 0 on rows 0, 1, 2, 4 and 5; row 3 stays empty.
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.SOUTHWEST;
    gc.insets = new RMInsets(5,5,0,5);
    JLabel testDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
    testDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(testDateLabel, Font.BOLD, true);
    add(testDateLabel, gc);

    gc.gridy = 1;
    gc.insets = new RMInsets(5,5,0,5);
    JLabel famachaScoreLabel = new JLabel(UIConstants.loadString("S_FAMACHA_SCORE_LABEL"));
    add(famachaScoreLabel, gc);

    gc.gridx = 0;
    gc.gridy = 2;
    JLabel fecalEggCountLabel = new JLabel(UIConstants.loadString("S_FECAL_EGG_COUNT_LABEL"));
    add(fecalEggCountLabel, gc);

    gc.gridy = 4;
    JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"), JLabel.LEFT);
    add(treatmentCostLabel, gc);

    gc.gridy = 5;
    JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
    costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
    add(costOwnerLabel, gc);

    // Value fields sit in column 1 and take extra width.
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.gridwidth = 1;
    gc.insets = new RMInsets(5,0,0,5);
    
    m_dateValue = new DateEntryField();
    // Calendar.MONTH counts from zero, hence +1: in March it returns 2 and the date stores 3.
    Date selectedDate = new Date();
    GregorianCalendar today = new GregorianCalendar();
    selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
    selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
    selectedDate.setYear(today.get(Calendar.YEAR));
    m_dateValue.setDate(selectedDate);
    add(m_dateValue, gc);

    // The remaining value fields span columns 1–3. The date field spans only column 1, which
    // leaves column 3 of row 0 free for the button bar.
    gc.gridy = 1;
    gc.gridwidth = 3;
    gc.insets = new RMInsets(5,0,0,5);
    m_famachaScoreValue = new NumberEntryTextField(10);
    add(m_famachaScoreValue, gc);

    gc.gridy = 2;
    m_fecalEggCountValue = new NumberEntryTextField(10);
    add(m_fecalEggCountValue, gc);

    gc.gridy = 4;
    m_testCostValue = new NumberEntryTextField(10);
    add(m_testCostValue, gc);
    
    gc.gridy = 5;
    // The cost owner text starts as the display name of the owner whose ID is "0".
    Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
    m_costOwnerValue = new AutoCompleteTextField(1,
                                                 new ManagedOwnerTableModel());
    m_costOwnerValue.setText(productOwner.getDisplayName());
    add(m_costOwnerValue, gc);

    // The notes panel spans all four columns on row 6 and takes all extra height; weightx is still
    // 1.0 from the value fields.
    gc.gridx = 0;
    gc.gridy = 6;
    gc.gridwidth = 4;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1.0;
    gc.insets = new RMInsets(5,5,5,5);
    add(descriptionPanel, gc);
    
    // Listeners are attached only after every default is set, so the default values above never
    // reach this editor's handlers.
    m_dateValue.addKeyListener(this);
    m_dateValue.addActionListener(this);
    m_famachaScoreValue.addKeyListener(this);
    m_famachaScoreValue.addActionListener(this);
    m_fecalEggCountValue.addKeyListener(this);
    m_fecalEggCountValue.addActionListener(this);
    m_textValue.addKeyListener(this);
    m_costOwnerValue.addKeyListener(this);
    m_costOwnerValue.addActionListener(this);
    m_testCostValue.addKeyListener(this);
    m_testCostValue.addActionListener(this);

  }

  public void setButtonBar(JPanel buttonBar)
  {
    m_buttonBar = buttonBar;
  }

  /**
   * Call after setButtonBar; the bar fills row 0, column 3.
   */
  public void initializeButtonBar()
  {
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 3;
    gc.gridy = 0;
    gc.gridwidth = 1;
    gc.weightx = 1.0;
    gc.anchor = GridBagConstraints.EAST;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(2,5,2,0);
    add(m_buttonBar, gc);
  }

  public void clearButtonBar()
  {
    remove(m_buttonBar);
  }

  /**
   * Validates in this order, and each failure shows its message and returns false before m_event
   * changes. A year of 0 or less means no date was entered. RanchCalculator.isDateValid must
   * accept the date. A selected cost-owner row is required, and its ID must not be "-1". Typed
   * owner text that matches no row is rejected, not added. After validation the texts are copied
   * into the event unparsed. Any throwable is logged and shown, and false is returned.
   */
  public boolean saveEvent()
  {
    boolean success = true;
    try
      {
        // Read once, so the same selection is both checked and stored.
        EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
        if (m_dateValue.getDate().getYear() <= 0)
          {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
            return false;
          }
        if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
          {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
            return false;
          }
        if (selection == null || selection.entityId.equals("-1"))
          {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
            return false;
          }
        m_event.setEventDate(m_dateValue.getDate());
        m_event.setDescription(m_textValue.getText());
        m_event.setFamaachaScore(m_famachaScoreValue.getText());
        m_event.setFecalEggCount(m_fecalEggCountValue.getText());
        m_event.setTestCost(m_testCostValue.getText());
        m_event.setCostOwner((selection == null ? "-1" : selection.entityId));
      }
    catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        success = false;
      }
    return success;
  }

  /**
   * Casts, so any other AnimalEvent subtype throws ClassCastException. A null cost owner shows as
   * empty text. The owner model is left as built in initializeUI.
   */
  public void setEvent(AnimalEvent event)
  {
    m_event = (ParasiteTestsEvent)event;
    m_dateValue.setDate(m_event.getEventDate());
    m_textValue.setText(m_event.getDescription());
    m_famachaScoreValue.setText(m_event.getFamaachaScore());
    m_fecalEggCountValue.setText(m_event.getFecalEggCount());
    m_testCostValue.setText(m_event.getTestCost());
    String costOwner = (m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName());
    m_costOwnerValue.setText(costOwner);
  }

  public AnimalEvent getEvent()
  {
    return m_event;
  }

  public void keyPressed(KeyEvent event)
  {
  }

  /**
   * Filtered keys are skipped. For all other keys, exceptions from fireEventEditorEvent are shown
   * in a dialog and are not thrown back to Swing.
   */
  public void keyReleased(KeyEvent event)
  {
    if (RanchCalculator.filterKey(event)) return;
    try
      {
        fireEventEditorEvent();
      }
    catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
  }

  public void keyTyped(KeyEvent event)
  {
  }

  /**
   * Enter or selection actions on the fields also notify listeners, with the same error handling.
   */
  public void actionPerformed(ActionEvent event)
  {
    try
      {
        fireEventEditorEvent();
      }
    catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
  }
  
  /**
   * Only refocuses the date field; no field is cleared.
   */
  public void reset()
  {
    m_dateValue.requestFocus();
  }

  private DateEntryField m_dateValue = null;
  private NumberEntryTextField m_famachaScoreValue = null;
  private NumberEntryTextField m_fecalEggCountValue = null;
  private NumberEntryTextField m_testCostValue = null;
  private AutoCompleteTextField m_costOwnerValue = null;
  private JTextArea m_textValue = null;
  /**
   * The event built in initializeUI or passed to setEvent; saveEvent writes into it in place.
   */
  private ParasiteTestsEvent m_event = null;
  protected JPanel m_buttonBar = null;
}
