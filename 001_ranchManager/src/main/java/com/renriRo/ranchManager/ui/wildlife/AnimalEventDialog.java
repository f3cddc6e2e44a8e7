/*
 * Collects a custom animal event (date, type, cost, cost owner and description) in a modal dialog
 * centred on the application frame. The constructor stores the earliest allowed date, builds the
 * panel and shows the dialog, blocking until OK or Cancel hides it. The caller then reads
 * isCancelled and getEventInfo. OK copies every field into a new CustomAnimalEvent before
 * validating, so the object exists even when a check fails. The dialog closes only when type, date
 * and cost owner all pass. Both buttons hide, clear and dispose the dialog.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.CustomAnimalEvent;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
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
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This class is used to display & get input from the user for the process of
 * recording an animal event.
 */
public class AnimalEventDialog extends JDialog {

  public AnimalEventDialog(Date earliestDate) {
    super(RanchManagerApplication.getApplicationFrame());

    // Stored before the panel is built and shown; OkAction rejects event dates earlier than this
    // bound.
    m_earliestDate = earliestDate;
    
    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

    this.getContentPane().setLayout(new BorderLayout());
    this.setSize(UIHelper.getScaledDimension(400, 500));
    // Centres the dialog on the frame: the half-width of the frame minus the half-width of the
    // dialog, added to the frame's origin, and likewise for height.
    this.setLocation(parentLoc.x + parentSize.width / 2 - this.getSize().width / 2,
      parentLoc.y + parentSize.height / 2 - this.getSize().height / 2);
    this.setTitle(UIConstants.loadString("S_EVENT_TITLE"));

    m_animalEventPanel = new AnimalEventPanel();

    this.getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);

    this.setModal(true);
    // A modal show blocks here until an action hides the dialog, so the results are ready when the
    // constructor returns.
    this.show();
  }

  /**
   * Stays true unless OK passes every check, including when the window is closed without pressing
   * a button.
   */
  public boolean isCancelled() {
    return(m_cancelled);
  }

  /**
   * Null until OK is first pressed. A failed check leaves the rejected event here, so test
   * isCancelled before using it.
   */
  public CustomAnimalEvent getEventInfo() {
    return(m_eventInfo);
  }

  public class AnimalEventPanel extends JPanel {
    public AnimalEventPanel() {
      this.setLayout(new RanchManagerGridBagLayout());

      // build the 'notes' panel...

      m_notesValue = new JTextArea();
      m_notesValue.setLineWrap(true);
      m_notesValue.setWrapStyleWord(true);
      m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
      JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants
        .loadString("S_DESCRIPTION_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1;
      gbc.weighty = 1;
      descriptionPanel.add(notesScrollPanel, gbc);

      // build the rest of the panel...the event date, its type, cost, and cost
      // owner...

      gbc = new GridBagConstraints();
      // Column 0 holds the four labels in rows 0 to 3. The date, type and cost-owner labels use
      // the required-field colour and a bold font; cost is left plain because it is not checked.
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new RMInsets(5, 5, 5, 5);
      JLabel eventDateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"));
      eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
      this.add(eventDateLabel, gbc);

      gbc.gridy = 1;
      gbc.insets = new RMInsets(0, 5, 5, 5);
      JLabel typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), SwingConstants.LEFT);
      typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(typeLabel, Font.BOLD, true);
      this.add(typeLabel, gbc);

      gbc.gridy = 2;
      JLabel costLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"), SwingConstants.LEFT);
      this.add(costLabel, gbc);

      gbc.gridy = 3;
      JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),
        SwingConstants.LEFT);
      costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
      this.add(costOwnerLabel, gbc);

      // Inputs go in column 1 spanning three columns. weightx 1, horizontal fill and the insets
      // set here carry down to the type, cost and owner fields in rows 1 to 3.
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1;
      gbc.gridwidth = 3;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.insets = new RMInsets(0, 0, 5, 5);
      m_eventDateValue = new DateEntryField();
      Date selectedDate = new Date();
      GregorianCalendar today = new GregorianCalendar();
      selectedDate.setDay(today.get(GregorianCalendar.DATE));
      // The date field defaults to today. GregorianCalendar months run 0 to 11, so adding 1 turns
      // March's 2 into 3.
      selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
      selectedDate.setYear(today.get(GregorianCalendar.YEAR));
      m_eventDateValue.setDate(selectedDate);
      this.add(m_eventDateValue, gbc);

      gbc.gridy = 1;
      gbc.gridwidth = 3;
      gbc.insets = new RMInsets(0, 0, 5, 5);
      m_typeValue = new SelectAllTextField();
      this.add(m_typeValue, gbc);

      gbc.gridy = 2;
      m_costValue = new NumberEntryTextField(10);
      this.add(m_costValue, gbc);

      gbc.gridy = 3;
      // The cost owner defaults to the entity with id "0" in the OwnerCategory data category. Only
      // its display name is written into the field; the saved owner comes from the row the field
      // reports as selected when OK is pressed.
      Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory(
        "OwnerCategory").loadEntity("0");
      m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
      m_costOwnerValue.setText(productOwner.getDisplayName());
      this.add(m_costOwnerValue, gbc);

      // add the notes section to this panel...

      gbc.gridx = 0;
      // The notes panel fills row 4 across all four columns and takes all spare height through
      // weighty 1.
      gbc.gridy = 4;
      gbc.gridwidth = 4;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weighty = 1;
      gbc.insets = new RMInsets(5, 5, 5, 5);
      this.add(descriptionPanel, gbc);

      m_okAction = new OkAction();
      JButton l_okButton = new JButton(m_okAction);
      m_okButton = l_okButton;

      m_cancelAction = new CancelAction();
      JButton l_cancelButton = new JButton(m_cancelAction);
      m_cancelButton = l_cancelButton;

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(l_okButton);
      buttonPanel.add(l_cancelButton);
      
      // The buttons sit in the last column of row 5. weighty 0 keeps them from growing, and the
      // southeast anchor holds them at the lower right.
      gbc.gridx = 3;
      gbc.gridy = 5;
      gbc.gridwidth = 1;
      gbc.weighty = 0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new RMInsets(0, 2, 2, 0);
      gbc.anchor = GridBagConstraints.SOUTHEAST;
      this.add(buttonPanel, gbc);
    }
    
    /**
     * Sets the initial focus of the screen once the panel has been laid out
     * and is visible.
     */
    public void doLayout() {
      super.doLayout();
      if(this.isVisible()) {
        // Runs on each layout pass while the panel is visible, so the date field takes focus when
        // the dialog opens.
        m_eventDateValue.requestFocus();
      }
    }    
  }

  /**
   * Removes the dialog's components and detaches the button actions.
   */
  public void clear() {
    removeAll();
    m_animalEventPanel.removeAll();
    
    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
  }

  /**
   * This action is used to handle the user choosing the 'OK' button.
   */
  public class OkAction extends AbstractAction {
    public OkAction() {
      super(UIMainConstants.loadString("S_OK"));
    }

    public void actionPerformed(ActionEvent arg0) {
      try {
        m_eventInfo = new CustomAnimalEvent();
        m_eventInfo.setEventDate(m_eventDateValue.getDate());
        m_eventInfo.setEventType(m_typeValue.getText());
        m_eventInfo.setDescription(m_notesValue.getText());

        // The cost is stored as the raw field text and is not checked here, so an empty cost is
        // accepted.
        m_eventInfo.setCost(m_costValue.getText());
        EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
        // With no selected row the owner id becomes "-1", which the final check rejects.
        m_eventInfo.setCostOwner((selection == null ? "-1" : selection.entityId));

        // now, validate this data...and display message dialogs as necessary.
        // if not errors, then close the dialog...
        if(m_typeValue.getText() == null || m_typeValue.getText().trim().equals("")) {
          // Checks run in this order: type (blank or only spaces), missing year, invalid date, a
          // date earlier than the bound, then cost owner. The first failure shows its message and
          // returns with the dialog open. This one message is shown without the dialog as its
          // parent.
          RanchManagerMessageDialog.displayMessage(UIConstants
            .loadString("E_EVENT_TYPE_REQUIRED"));
          return;
        } else if(m_eventInfo.getEventDate().getYear() <= 0) {
          RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants
            .loadString("E_EVENT_DATE_REQUIRED"));
          return;
        } else if(!(RanchCalculator.isDateValid(m_eventInfo.getEventDate()))) {
          RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants
            .loadString("E_EVENT_DATE_INVALID"));
          return;
        } else if (m_eventInfo.getEventDate().isBefore(m_earliestDate)) {
          RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants
            .loadString("E_ACTION_DATE_TOO_EARLY", 
              RanchCalculator.getDateString(m_earliestDate)));
          return;
        } else if (selection == null || "-1".equals(selection.entityId)) {
          // Rejects both an empty selection and a selected row whose id is "-1".
          RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants
            .loadString("E_COST_OWNER_REQUIRED"));
          return;          
        }

        // looks good...tell 'em goodbye..
        m_cancelled = false;
        // Hiding releases the blocked show in the constructor; clear and dispose then detach and
        // release the components.
        AnimalEventDialog.this.setVisible(false);
        AnimalEventDialog.this.clear();
        AnimalEventDialog.this.dispose();
      } catch (Throwable error) {
        // Any exception is logged and shown in an error dialog. If it occurs before
        // setVisible(false), the dialog stays open.
        RanchManagerErrorDialog.displayError(LogService.error(this, error, error.getMessage()));
      }
    }
  }

  /**
   * This action is used to handle the user choosing the 'Cancel' button.
   */
  public class CancelAction extends AbstractAction {
    public CancelAction() {
      super(UIMainConstants.loadString("S_CANCEL"));
    }

    public void actionPerformed(ActionEvent arg0) {
      try {
        // m_eventInfo is left as it is, so it may still hold an event from an earlier rejected OK;
        // callers must rely on isCancelled.
        m_cancelled = true;
        AnimalEventDialog.this.setVisible(false);
        AnimalEventDialog.this.clear();
        AnimalEventDialog.this.dispose();
      } catch (Throwable error) {
        RanchManagerErrorDialog.displayError(LogService.error(this, error, error.getMessage()));
      }
    }
  }

  /**
   * Starts true, so every exit other than a successful OK reports cancellation.
   */
  private boolean m_cancelled = true;
  
  private DateEntryField m_eventDateValue = null;

  private SelectAllTextField m_typeValue = null;

  private NumberEntryTextField m_costValue = null;

  private AutoCompleteTextField m_costOwnerValue = null;

  private JTextArea m_notesValue = null;

  /**
   * Replaced with a new object on every OK press, whether or not validation then passes.
   */
  private CustomAnimalEvent m_eventInfo = null;

  private JButton m_okButton = null;

  private JButton m_cancelButton = null;

  private OkAction m_okAction = null;

  private CancelAction m_cancelAction = null;

  /**
   * Kept so clear can remove the panel's components after the dialog is hidden.
   */
  private AnimalEventPanel m_animalEventPanel = null;
  
  private Date m_earliestDate = null;
}
