/*
 * Shows a modal dialog that gathers a custom animal event: date, type, cost, cost owner and a
 * free-text description. These are assembled into a CustomAnimalEvent. The constructor stores the
 * earliest allowed date, centers the dialog over the application frame, builds an AnimalEventPanel
 * and calls show(). That call blocks, so callers read isCancelled() and getEventInfo() after the
 * constructor returns. The OK action fills the event from the fields, then validates in order:
 * type not blank, date present, date valid, date not before the earliest date, and a real cost
 * owner selected. The first failure shows a message and keeps the dialog open. A successful OK or
 * a Cancel hides, clears and disposes the dialog.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CustomAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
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

/**
 * The main purpose of this dialog is to gather information for a custom
 * Animal Event.
 *
 */
public class AnimalEventDialog extends JDialog
{
    public AnimalEventDialog(Date earliestDate)
    {
        super(RanchManagerApplication.getApplicationFrame());
        
        // Assigned first because show() at the end of the constructor blocks, and the OK action
        // reads this value while the dialog is open.
        m_earliestDate = earliestDate;

        Dimension appDimension = RanchManagerApplication
            .getApplicationFrame().getSize();
        Point appLocation = RanchManagerApplication.getApplicationFrame()
            .getLocation();

        getContentPane().setLayout(new BorderLayout());

        setSize(UIHelper.getScaledDimension(400, 500));
        // Centers using the scaled size set just above. For example, a frame at x=100 that is 1000
        // wide and a dialog 400 wide give x = 100 + 500 - 200 = 400.
        setLocation(appLocation.x + appDimension.width / 2
            - this.getSize().width / 2, appLocation.y + appDimension.height
            / 2 - this.getSize().height / 2);
        setTitle(UIConstants.loadString("S_EVENT_TITLE"));

        m_animalEventPanel = new AnimalEventPanel();
        getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);

        setModal(true);

        show();
    }

    public boolean isCancelled()
    {
        return m_cancelled;
    }

    /**
     * Assigned by each OK press. Callers should check isCancelled() before using it.
     */
    public CustomAnimalEvent getEventInfo()
    {
        return m_eventInfo;
    }
    /**
     * Builds a grid with labels in column 0 and inputs spanning columns 1 to 3 on rows 0 to 3. The
     * description panel spans all four columns on row 4, and the buttons sit in column 3 on row 5.
     */
    public class AnimalEventPanel extends JPanel
    {
        public AnimalEventPanel()
        {
            setLayout(new RanchManagerGridBagLayout());

            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue
                .getFont()));
            JScrollPane scrollPane = new JScrollPane(m_notesValue);

            TitleBorderPanel descriptionPanel = new TitleBorderPanel(
                UIConstants.loadString("S_DESCRIPTION_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());

            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            descriptionPanel.add(scrollPane, gc);

            // add all the input components to this panel
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets(5, 5, 5, 5);

            // first column of labels
            JLabel dateLabel = new JLabel(UIConstants
                .loadString("S_EVENT_DATE_LABEL"));
            // The date, type and cost-owner labels are drawn bold in the required-field color
            // because the OK action rejects them when empty. The cost label is left plain and cost
            // is not checked.
            dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(dateLabel, Font.BOLD, true);
            add(dateLabel, gc);

            gc.gridy = 1;
            gc.insets = new RMInsets(0, 5, 5, 5);
            JLabel typeLabel = new JLabel(UIConstants
                .loadString("S_EVENT_TYPE_LABEL"), JLabel.LEFT);
            typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(typeLabel, Font.BOLD, true);
            add(typeLabel, gc);

            gc.gridy = 2;
            JLabel costLabel = new JLabel(UIConstants
                .loadString("S_COST_LABEL"), JLabel.LEFT);
            add(costLabel, gc);

            gc.gridy = 3;
            JLabel costOwnerLabel = new JLabel(UIConstants
                .loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            add(costOwnerLabel, gc);

            // Inputs span columns 1 to 3 so they line up with the button panel placed later at
            // column 3.
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(0, 0, 5, 5);
            m_eventDateValue = new DateEntryField();

            // default the date field to today
            Date selectedDate = new Date();
            GregorianCalendar gCal = new GregorianCalendar();
            selectedDate.setDay(gCal.get(GregorianCalendar.DAY_OF_MONTH));
            // GregorianCalendar months are zero-based while Date months start at 1, so March comes
            // back as 2 and is stored as 3.
            selectedDate.setMonth(gCal.get(GregorianCalendar.MONTH) + 1);
            selectedDate.setYear(gCal.get(GregorianCalendar.YEAR));
            m_eventDateValue.setDate(selectedDate);
            add(m_eventDateValue, gc);

            gc.gridy = 1;
            gc.gridwidth = 3;
            gc.insets = new RMInsets(0, 0, 5, 5);
            m_typeValue = new SelectAllTextField();
            add(m_typeValue, gc);

            gc.gridy = 2;
            m_costValue = new NumberEntryTextField(10);
            add(m_costValue, gc);

            gc.gridy = 3;
            // default the cost owner text to the owner with id "0"
            Owner tempOwner = (Owner) RanchManagerDataModel.getInstance()
                .retrieveDataCategory("OwnerCategory").loadEntity("0");
            m_costOwnerValue = new AutoCompleteTextField(1,
                new ManagedOwnerTableModel());
            // Only the text is set here. The OK action reads getCurrentlySelectedRow(), not this
            // text.
            m_costOwnerValue.setText(tempOwner.getDisplayName());

            add(m_costOwnerValue, gc);

            // gc still carries weightx 1 and anchor EAST from the inputs. The gridwidth of 4 makes
            // the description panel span every column.
            gc.gridx = 0;
            gc.gridy = 4;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets = new RMInsets(5, 5, 5, 5);
            add(descriptionPanel, gc);

            m_okAction = new OkAction();
            m_okButton = new JButton(m_okAction);
            m_cancelAction = new CancelAction();
            m_cancelButton = new JButton(m_cancelAction);

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(m_okButton);
            buttonPanel.add(m_cancelButton);

            gc.gridx = 3;
            gc.gridy = 5;
            gc.gridwidth = 1;
            // weighty is reset to 0 so only the description row takes extra vertical space.
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }

        /**
         * Requests focus for the date field each time the panel lays out while visible. Focus
         * therefore starts in the date field when the dialog opens, and returns there on any later
         * relayout.
         */
        public void doLayout()
        {
            super.doLayout();
            if (isVisible())
            {
                m_eventDateValue.requestFocus();
            }
        }
    }
    /**
     * Empties the dialog and its panel and detaches the button actions. Both actions call this
     * after hiding the dialog and before disposing it, so later clicks do nothing.
     */
    public void clear()
    {
        removeAll();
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

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // The event is built and filled before validation, so each press replaces
                // m_eventInfo even if a check then fails.
                m_eventInfo = new CustomAnimalEvent();

                m_eventInfo.setEventDate(m_eventDateValue.getDate());
                m_eventInfo.setEventType(m_typeValue.getText());
                m_eventInfo.setDescription(m_notesValue.getText());
                // Cost is stored as the raw field text. Whether it is empty is not checked.
                m_eventInfo.setCost(m_costValue.getText());
                
                // The autocomplete field's current row is cast to EntityItem and is null when
                // nothing is chosen.
                EntityItem selectedItem = (EntityItem) m_costOwnerValue
                    .getCurrentlySelectedRow();
                // "-1" marks a missing owner. The last validation check below rejects this same
                // marker.
                m_eventInfo.setCostOwner(selectedItem == null ? "-1"
                    : selectedItem.entityId);

                // Type is checked first. A null value or whitespace-only text such as "   " fails,
                // because trimming leaves "".
                if (m_typeValue.getText() == null || m_typeValue.getText().trim().equals(""))
                {
                    RanchManagerMessageDialog.displayMessage(
                        UIConstants.loadString("E_EVENT_TYPE_REQUIRED"));
                    return;
                }
                else if (m_eventInfo.getEventDate().getYear() <= 0)
                {
                    RanchManagerMessageDialog.displayMessage(
                        AnimalEventDialog.this, UIConstants
                            .loadString("E_EVENT_DATE_REQUIRED"));
                    return;
                }
                else if (!RanchCalculator.isDateValid(m_eventInfo
                    .getEventDate()))
                {
                    RanchManagerMessageDialog.displayMessage(
                        AnimalEventDialog.this, UIConstants
                            .loadString("E_EVENT_DATE_INVALID"));
                    return;
                }
                else if (m_eventInfo.getEventDate().isBefore(m_earliestDate))
                {
                    RanchManagerMessageDialog.displayMessage(
                        AnimalEventDialog.this, UIConstants
                            .loadString("E_ACTION_DATE_TOO_EARLY",
                                RanchCalculator.getDateString(m_earliestDate)));
                    return;
                }
                else if (selectedItem == null
                    || "-1".equals(selectedItem.entityId))
                {
                    RanchManagerMessageDialog.displayMessage(
                        AnimalEventDialog.this, UIConstants
                            .loadString("E_COST_OWNER_REQUIRED"));
                    return;
                }

                // Reached only after every check passes. This is the single path that reports the
                // dialog as not cancelled.
                m_cancelled = false;
                AnimalEventDialog.this.setVisible(false);
                AnimalEventDialog.this.clear();
                AnimalEventDialog.this.dispose();
            }
            catch (Throwable t)
            {
                // Any Throwable is logged and shown. If it is thrown before the hide steps, the
                // dialog stays open.
                RanchManagerErrorDialog.displayError(LogService.error(this, t,
                    t.getMessage()));
            }
        }
    }

    public class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // Cancel skips all validation. getEventInfo() still returns whatever an earlier OK
                // press built.
                m_cancelled = true;
                AnimalEventDialog.this.setVisible(false);
                AnimalEventDialog.this.clear();
                AnimalEventDialog.this.dispose();
            }
            catch (Throwable t)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, t,
                    t.getMessage()));
            }
        }
    }

    /**
     * Starts true, so the dialog reports cancelled unless the OK action completes.
     */
    private boolean m_cancelled = true;

    private DateEntryField m_eventDateValue = null;

    private SelectAllTextField m_typeValue = null;

    private NumberEntryTextField m_costValue = null;

    /**
     * Suggests owners from a ManagedOwnerTableModel. Its selected row supplies the cost-owner id.
     */
    private AutoCompleteTextField m_costOwnerValue = null;

    private JTextArea m_notesValue = null;

    private CustomAnimalEvent m_eventInfo = null;

    private JButton m_okButton = null;

    private JButton m_cancelButton = null;

    private OkAction m_okAction = null;

    private CancelAction m_cancelAction = null;

    private AnimalEventPanel m_animalEventPanel = null;
    
    /**
     * Lower bound for the event date, supplied by the caller and checked by the OK action.
     */
    private Date m_earliestDate = null;
}
