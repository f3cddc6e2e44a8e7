package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.WeighAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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
 * WeighAnimalShortDialog is the UI implementation for the Weigh Animal Event
 * without extended information.
 */
public class WeighAnimalShortDialog extends JDialog
  {
    /**
     * This method creates the Weigh Animal Event modal dialog window.
     */
    public WeighAnimalShortDialog(Date earliestDate)
      {
        super(RanchManagerApplication.getApplicationFrame());

        // Save the earliest allowed event date.
        m_earliestDate = earliestDate;
        
        // Get the main application frame to position and size the dialog.
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        // Building the dialog UI
        getContentPane().setLayout(new BorderLayout());
        // The size is set explicitly rather than packed, so that centering below can use getSize()
        // before the panel is added.
        setSize(UIHelper.getScaledDimension(400, 350));
        
        // Position the dialog in the center of the main frame.
        setLocation((parentLoc.x + (parentSize.width / 2) - (this.getSize().width / 2)),
                (parentLoc.y + (parentSize.height / 2) - (this.getSize().height / 2)));
        setTitle(UIConstants.loadString("S_WEIGH_ANIMAL_TITLE"));
        
        m_animalEventPanel = new WeighAnimalPanel();
        getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);
        
        setModal(true);
        // This blocks until the dialog is hidden because it is modal. Afterwards getEventInfo()
        // may hold an event even after Cancel, because OK builds it before validating; check
        // isCancelled() first.
        show();
      }

    /**
     * This method is used to determine is the user cancelled the add animal
     * event dialog.
     */
    public boolean isCancelled()
      {
        return m_cancelled;
      }

    /**
     * This method is used to get the information entered into the weigh animal
     * dialog.
     */
    public WeighAnimalEvent getEventInfo()
      {
        return m_eventInfo;
      }

    /*************************************************************************
     * Inner Classes
     *************************************************************************/

    /**
     * This panel is used to display the weigh animal event information.
     */
    public class WeighAnimalPanel extends JPanel
      {
        public WeighAnimalPanel()
          {
            setLayout(new RanchManagerGridBagLayout());

            // Build the event description information panel.
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(
                    m_notesValue.getFont()));
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(
                    UIConstants.loadString("S_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0d;
            gc.weighty = 1.0d;
            descriptionPanel.add(notesScrollPanel, gc);

            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets(5, 5, 5, 5);
            JLabel eventDateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"));
            eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
            add(eventDateLabel, gc);

            gc.gridy = 1;
            gc.insets = new RMInsets(0, 5, 5, 5);
            JLabel weightLabel = new JLabel(UIConstants.loadString("S_WEIGHT_LABEL"),
                    SwingConstants.LEFT);
            weightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(weightLabel, Font.BOLD, true);
            add(weightLabel, gc);

            gc.gridy = 2;
            JLabel costLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"),
                    SwingConstants.LEFT);
            add(costLabel, gc);

            gc.gridy = 3;
            JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),
                    SwingConstants.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            add(costOwnerLabel, gc);

            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0d;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(5, 0, 0, 5);
            m_eventDateValue = new DateEntryField();

            // Seed the event date with the current date.
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
            // GregorianCalendar months start at 0, so 1 is added: January gives 1.
            selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
            selectedDate.setYear(today.get(GregorianCalendar.YEAR));
            
            m_eventDateValue.setDate(selectedDate);
            add(m_eventDateValue, gc);

            gc.gridy = 1;
            gc.gridwidth = 3;
            gc.insets = new RMInsets(5, 0, 0, 5);
            m_weightValue = new NumberEntryTextField(6);
            add(m_weightValue, gc);

            gc.gridy = 2;
            m_costValue = new NumberEntryTextField(10);
            add(m_costValue, gc);
            
            gc.gridy = 3;
            // Pre seed to the default owner unless user selects another.
            Owner productOwner = (Owner)RanchManagerDataModel.getInstance()
                    .retrieveDataCategory("OwnerCategory")
                    .loadEntity("0");
     
            m_costOwnerValue = new AutoCompleteTextField(1,
                    new ManagedOwnerTableModel());
            m_costOwnerValue.setText(productOwner.getDisplayName());
            add(m_costOwnerValue, gc);
            
            gc.gridx = 0;
            gc.gridy = 4;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0d;
            gc.insets = new RMInsets(5, 5, 5, 5);
            add(descriptionPanel, gc);

            // Add ok and cancel buttons to save or discard the edits.
            m_okAction = new OkAction();
            JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;
            m_cancelAction = new CancelAction();
            JButton cancelButton = new JButton(m_cancelAction);
            m_cancelButton = cancelButton;
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);

            // Position the button panel
            gc.gridx = 3;
            gc.gridy = 5;
            gc.gridwidth = 1;
            gc.weighty = 0.0d;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
          }

        public void doLayout()
          {
            super.doLayout();
            // On every layout while visible, focus goes back to the event date field.
            if (isVisible())
              {
                m_eventDateValue.requestFocus();
              }
          }
      }

    /**
     * Clears all pointers to objects referenced in this dialog.
     */
    public void clear()
      {
        removeAll();
        m_animalEventPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
      }

    /**
     * This class handles the action performed when the user presses the OK
     * button.
     */
    public class OkAction extends AbstractAction
      {
        public OkAction()
          {
            super(UIMainConstants.loadString("S_OK"));
          }

        public void actionPerformed(ActionEvent event)
          {
            try
              {
                // The event is built before validation, so a failed check leaves a partly valid
                // m_eventInfo in place and the dialog stays open.
                m_eventInfo = new WeighAnimalEvent();
                m_eventInfo.setEventDate(m_eventDateValue.getDate());
                m_eventInfo.setAnimalWeight(m_weightValue.getText());
                m_eventInfo.setDescription(m_notesValue.getText());
                m_eventInfo.setWeighCost(m_costValue.getText());
                
                EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
                // "-1" stands for no owner selected and is rejected further down.
                m_eventInfo.setCostOwner(selection == null ? "-1" : selection.entityId);

                // If the weight was skipped and the user request OK, give them
                // one more chance to add the weight.
                if ((m_weightValue.getText() == null) || (m_weightValue.getText().trim().equals("")))
                  {
                    RanchManagerMessageDialog.displayMessage(UIConstants
                            .loadString("E_WEIGHT_SHORT_REQUIRED"));
                    return;
                  }

                // Validate the entered event date is date specific.
                if (m_eventInfo.getEventDate().getYear() <= 0)
                  {
                    RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this, UIConstants
                            .loadString("E_EVENT_DATE_REQUIRED"));
                    return;
                  }
                else if (!RanchCalculator.isDateValid(m_eventInfo.getEventDate()))
                  {
                    RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this, UIConstants
                            .loadString("E_EVENT_DATE_INVALID"));
                    return;
                  }
                
                // Validate the event date to ensure it is not too early.
                if (m_eventInfo.getEventDate().isBefore(m_earliestDate))
                  {
                    RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this,
                            UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
                                    RanchCalculator.getDateString(m_earliestDate)));
                    return;
                  }
                
                // Owner text typed in without picking a row gives a null selection, which is
                // refused here.
                if((selection == null) || selection.entityId.equals("-1"))
                  {
                    RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this,
                            UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                    return;
                  }
                  
                // The user has elected to save the information in the edit
                // pane to the animal object.
                m_cancelled = false;

                // Now set visibility of the dialog to false.
                WeighAnimalShortDialog.this.setVisible(false);

                // Dialog is exiting clean java objects
                clear();
                dispose();
              }
            catch (Throwable exc)
              {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
                        .getMessage()));
              }
          }
      }

    /**
     * This class handles the action performed when the user presses the Cancel
     * button.
     */
    public class CancelAction extends AbstractAction
      {
        public CancelAction()
          {
            super(UIMainConstants.loadString("S_CANCEL"));
          }

        public void actionPerformed(ActionEvent event)
          {
            try
              {
                // The user has elected to discard any edits to the
                // weigh animal information.
                m_cancelled = true;

                // Now set visibility of the dialog to false.
                WeighAnimalShortDialog.this.setVisible(false);

                // Dialog is exiting clean java objects
                clear();
                dispose();
              }
            catch (Throwable exc)
              {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
                        .getMessage()));
              }
          }
      }

    /**
     * This starts true, so closing the window by its frame counts as a cancel.
     */
    private boolean m_cancelled = true;

    private DateEntryField m_eventDateValue = null;
    private NumberEntryTextField m_weightValue = null;
    private NumberEntryTextField m_costValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_notesValue = null;
    private WeighAnimalEvent m_eventInfo = null;

    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;

    private WeighAnimalPanel m_animalEventPanel = null;
    private Date m_earliestDate = null;
  }
