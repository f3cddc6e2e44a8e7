/*
 * Shows a modal dialog that collects a weighing event: date, weight, optional cost, cost owner and
 * notes. The constructor builds the form and calls show, which blocks until the dialog is hidden,
 * so the caller checks isCancelled and then reads getEventInfo after the constructor returns. The
 * OK action builds a WeighAnimalEvent from the fields, checks it and closes the dialog only when
 * every check passes; the cancel action closes it with the cancelled flag set. Both close paths
 * hide the dialog, strip its components and listeners through clear, and dispose it.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.WeighAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WeighAnimalShortDialog extends JDialog
{
  public WeighAnimalShortDialog(Date earliestDate)
  {
    super(RanchManagerApplication.getApplicationFrame());
    
    // The OK action refuses any event dated before this date.
    m_earliestDate = earliestDate;

    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();  

    this.getContentPane().setLayout(new BorderLayout());
    this.setSize(400, 350);
    // Centres the dialog on the application frame, which needs the size set first: for a frame at
    // (100, 50) sized 1000 by 800 the dialog lands at (100 + 500 - 200, 50 + 400 - 175) = (400,
    // 275).
    this.setLocation(parentLoc.x + parentSize.width/2 - this.getSize().width/2,
                     parentLoc.y + parentSize.height/2 - this.getSize().height/2);

    this.setTitle(UIConstants.loadString("S_WEIGH_ANIMAL_TITLE"));

    m_animalEventPanel = new WeighAnimalPanel();
    this.getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);
    // Modality has to be set before show; otherwise show would return at once and the caller would
    // read the result before the user answered.
    this.setModal(true);
    this.show();
  }

  public boolean isCancelled()
  {
    return m_cancelled;
  }

  public WeighAnimalEvent getEventInfo()
  {
    return m_eventInfo;
  }
  
  /**
   * Puts labels in column 0, rows 0 to 3, and their fields in column 1 spanning three columns,
   * with notes across all four columns in row 4 and buttons at the bottom right in row 5. One
   * GridBagConstraints object is reused, so a value such as weightx carries over to later
   * components unless reset.
   */
  public class WeighAnimalPanel extends JPanel
  {
    public WeighAnimalPanel()
    {
      this.setLayout(new RanchManagerGridBagLayout());

      m_notesValue = new JTextArea();
      m_notesValue.setLineWrap(true);
      m_notesValue.setWrapStyleWord(true);

      JScrollPane scrollPanel  = new JScrollPane(m_notesValue);    

      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
      
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      // The notes scroll pane fills its titled panel both ways, so the text area grows with the
      // dialog.
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.BOTH;
      c.weightx = 1.0;
      c.weighty = 1.0;
      descriptionPanel.add(scrollPanel, c);

      c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.fill = GridBagConstraints.BOTH;
      c.anchor = GridBagConstraints.WEST;
      c.insets = new Insets(5, 5, 5, 5);

      // create the labels and place them in the left hand side of the pane
      JLabel dateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"));
      // Date, weight and cost owner get the required-field colour and bold font, matching the
      // checks in the OK action; cost gets neither because nothing checks it.
      dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(dateLabel, Font.BOLD, true);
      this.add(dateLabel, c);

      // weight
      c.gridy = 1;
      c.insets = new Insets(0, 5, 5, 5);
      JLabel weightLabel = new JLabel(UIConstants.loadString("S_WEIGHT_LABEL"), JLabel.LEFT);
      weightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(weightLabel, Font.BOLD, true);
      this.add(weightLabel, c);

      // Cost
      c.gridy = 2;
      JLabel costLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"), JLabel.LEFT);
      this.add(costLabel, c);

      // Cost Owner
      c.gridy = 3;
      JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
      costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
      this.add(costOwnerLabel, c);

      // create the data entry fields
      c.gridx = 1;
      c.gridy = 0;

      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 1.0;
      c.gridwidth = 3;
      c.anchor = GridBagConstraints.EAST;
      c.insets = new Insets(5, 0, 0, 5);
      m_eventDateValue = new DateEntryField();

      // set the current date
      Date currentDate = new com.renriRo.ranchManager.data.model.Date();
      GregorianCalendar calendar = new GregorianCalendar();
      currentDate.setDay(calendar.get(Calendar.DAY_OF_MONTH));
      // Calendar months count from 0, so 1 is added to give a month from 1 to 12.
      currentDate.setMonth(calendar.get(Calendar.MONTH)+1);
      currentDate.setYear(calendar.get(Calendar.YEAR));
      m_eventDateValue.setDate(currentDate);
      
      this.add(m_eventDateValue, c);            

      // Animal weight
      c.gridy = 1;
      c.gridwidth = 3;
      c.insets = new Insets(5,0,0,5);
      m_weightValue = new NumberEntryTextField(6);
      this.add(m_weightValue, c);

      // Cost
      c.gridy = 2;
      m_costValue = new NumberEntryTextField(10);
      this.add(m_costValue, c);

      // Cost Owner
      c.gridy = 3;
      // The owner with entity id "0" supplies the text first shown in the cost owner field; the OK
      // action reads the selected row, not this text.
      Owner owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
      m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
      m_costOwnerValue.setText(owner.getDisplayName());
      this.add(m_costOwnerValue, c);

      // now arrange the notes panel
      c.gridx = 0;
      c.gridy = 4;
      c.gridwidth = 4;
      c.fill = GridBagConstraints.BOTH;
      c.weighty = 1.0;
      c.insets = new Insets(5,5,5,5);

      this.add(descriptionPanel, c);
      
      m_okAction = new OkAction();
      JButton button = new JButton(m_okAction);
      m_okButton = button;

      m_cancelAction = new CancelAction();
      button = new JButton(m_cancelAction);

      m_cancelButton = button;

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(m_okButton);
      buttonPanel.add(m_cancelButton);      

      c.gridx = 3;
      c.gridy = 5;
      c.gridwidth = 1;
      c.weighty = 0.0;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.insets = new Insets(0, 2, 2, 0);

      c.anchor = GridBagConstraints.SOUTHEAST;
      this.add(buttonPanel, c);
    }

    /**
     * Requests focus for the date field on each layout pass while the panel is visible, so typing
     * starts in the date field when the dialog opens.
     */
    public void doLayout()
    {
      super.doLayout();
      if ( this.isVisible() )
      {
        m_eventDateValue.requestFocus();
      }
    }
  }

  /**
   * Empties the dialog and its panel and detaches both actions from their buttons; both actions
   * call this after hiding the dialog and before dispose.
   */
  public void clear()
  {
    this.removeAll();
    m_animalEventPanel.removeAll();

    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);    
  }


  public class OkAction extends AbstractAction
  {
    public OkAction()
    {
      super(UIMainConstants.loadString("S_OK"));
    }
    
    public void actionPerformed(ActionEvent ev)
    {
      try
      {
        m_eventInfo = new WeighAnimalEvent();
        m_eventInfo.setEventDate(m_eventDateValue.getDate());
        m_eventInfo.setAnimalWeight(m_weightValue.getText());
        m_eventInfo.setDescription(m_notesValue.getText());
        m_eventInfo.setWeighCost(m_costValue.getText());

        EntityItem selectedItem = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();    

        // With no selected row the event gets "-1" as cost owner, the same id the owner check
        // below refuses.
        m_eventInfo.setCostOwner((selectedItem == null) ? "-1" : selectedItem.entityId);

        // Checks run in this order and stop at the first failure, leaving the dialog open for
        // correction: weight present, year above 0, date valid, date not before the earliest date,
        // cost owner chosen. m_eventInfo has already been replaced, so after a failed check and a
        // cancel it still holds a partly filled event; callers should test isCancelled first.
        if ( m_weightValue.getText() == null ||
             m_weightValue.getText().trim().equals("") )
        {
          RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_WEIGHT_SHORT_REQUIRED"));
          return;
        }


        if ( m_eventInfo.getEventDate().getYear() <= 0 )
        {
          RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this, 
                                                   UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
          return;
        }

        if ( !RanchCalculator.isDateValid(m_eventInfo.getEventDate()) )
        {
          RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this,
                                                   UIConstants.loadString("E_EVENT_DATE_INVALID"));
          return;
        }

        if ( m_eventInfo.getEventDate().isBefore(m_earliestDate) )
        {
          RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this,
                                                   UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
                                                   RanchCalculator.getDateString(m_earliestDate)));
          return;
        }


        if ( selectedItem == null || selectedItem.entityId.equals("-1") )
        {
          RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this,
                                                   UIConstants.loadString("E_COST_OWNER_REQUIRED"));
          return;
        }

        // The cancelled flag is cleared only here, once every check has passed.
        m_cancelled = false;
        WeighAnimalShortDialog.this.setVisible(false);
        clear();
        WeighAnimalShortDialog.this.dispose();
      }
      catch (Throwable exc)
      {
        // Any exception is logged and shown in an error dialog; the dialog stays open and the flag
        // keeps its earlier value.
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  public class CancelAction extends AbstractAction
  {
    public CancelAction()
    {
      super(UIMainConstants.loadString("S_CANCEL"));
    }
    
    public void actionPerformed(ActionEvent ev)
    {
      try
      {
        m_cancelled = true;
        WeighAnimalShortDialog.this.setVisible(false);
        clear();
        WeighAnimalShortDialog.this.dispose();
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * Starts true, so closing the dialog any way other than a successful OK, such as from the window
   * frame, reports it as cancelled.
   */
  private boolean m_cancelled = true;
  private DateEntryField m_eventDateValue = null;
  private NumberEntryTextField m_weightValue = null;
  private NumberEntryTextField m_costValue = null;
  private AutoCompleteTextField m_costOwnerValue = null;
  private JTextArea m_notesValue = null;
  /**
   * Replaced on every OK press, even one that fails a check; null until OK is first pressed.
   */
  private WeighAnimalEvent m_eventInfo = null;
  
  private JButton m_okButton = null;
  private JButton m_cancelButton = null;

  private OkAction m_okAction = null;
  private CancelAction m_cancelAction = null;  

  private WeighAnimalPanel m_animalEventPanel = null;
  private Date m_earliestDate = null;
}
