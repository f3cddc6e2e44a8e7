/*
 * Collects a custom animal event in a modal dialog centered on the application frame: its date,
 * type, cost, paying owner and notes, built into a CustomAnimalEvent. The constructor stores the
 * earliest allowed date, builds AnimalEventPanel and calls show(). Because the dialog is modal,
 * show() blocks until OK or Cancel hides it, so callers read isCancelled() and getEventInfo()
 * after the constructor returns. OkAction fills the event from the fields, then checks type, date
 * and cost owner in turn, keeping the dialog open on the first failure. Both actions end with the
 * same hide, clear and dispose steps.
 */
package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.CustomAnimalEvent;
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
import java.util.Calendar;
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
 * This dialog is used to gather information when a user enters a new generic/custom event.
 */
public class AnimalEventDialog extends JDialog
{
    /**
     * Constructor for AnimalEventDialog
     */
    public AnimalEventDialog(Date earliestDate)
    {
        super(RanchManagerApplication.getApplicationFrame());
        
        // Stored first so it is in place before show() blocks; OkAction compares the chosen date
        // with it while the dialog is open.
        m_earliestDate = earliestDate;
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        
        getContentPane().setLayout(new BorderLayout());
        setSize(UIHelper.getScaledDimension(400, 500));
        // Centers over the frame: a frame at y 50 that is 800 high, with a dialog 500 high, gives
        // 50 + 400 - 250 = 200; x is worked the same way from the widths.
        setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2,
                    parentLoc.y + parentSize.height / 2 - getSize().height / 2);
        setTitle(UIConstants.loadString("S_EVENT_TITLE"));
        
        m_animalEventPanel = new AnimalEventPanel();
        getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);
        
        setModal(true);
        show();
    }
    
    /**
     * Was this dialog cancelled?
     * @return boolean
     */
    public boolean isCancelled()
    {
        // True until OkAction passes every check, so a window closed any other way reports
        // cancelled.
        return m_cancelled;
    }
    
    /**
     * This panel is used to display event information.
     */
    public class AnimalEventPanel extends JPanel
    {
        /**
         * Constructor for AnimalEventPanel
         */
        public AnimalEventPanel()
        {
            // fields for layout.
            setLayout(new RanchManagerGridBagLayout());
            
            // notes component.
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            
            // description panel for the notes area.
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(
                    UIConstants.loadString("S_DESCRIPTION_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            // These first constraints make the scroll pane fill the titled panel in both
            // directions; a fresh object is made below for the main panel's grid.
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 1.0;
            c.weighty = 1.0;
            descriptionPanel.add(notesScrollPanel, c);
            
            // event date label
            c = new GridBagConstraints();
            // Labels fill column 0, rows 0 to 3. The constraints object is reused, so each later
            // label keeps this fill and anchor and changes only its row and, from the type label
            // on, its insets.
            c.gridx = 0;
            c.gridy = 0;
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new RMInsets(5, 5, 5, 5);
            JLabel eventDateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"));
            // bold and add color.
            eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            // The date, type and cost owner labels are bold and drawn in the required-field color,
            // matching the fields OkAction insists on; the cost label stays plain.
            UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
            add(eventDateLabel, c);
            
            // event type label
            c.gridy = 1;
            c.insets = new RMInsets(0, 5, 5, 5);
            JLabel typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), SwingConstants.LEFT);
            // bold and add color.
            typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(typeLabel, Font.BOLD, true);
            add(typeLabel, c);
            
            // cost label
            c.gridy = 2;
            JLabel costLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"), SwingConstants.LEFT);
            add(costLabel, c);
            
            // cost owner label
            c.gridy = 3;
            JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
            // bold and add color.
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            add(costOwnerLabel, c);
            
            // event date value
            c.gridx = 1;
            // Value fields sit in column 1, span three columns and take the spare width; the type,
            // cost and owner fields below reuse these settings and change only the row.
            c.gridy = 0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            c.gridwidth = 3;
            c.anchor = GridBagConstraints.EAST;
            c.insets = new RMInsets(0, 0, 5, 5);
            m_eventDateValue = new DateEntryField();
            Date date = new Date();
            GregorianCalendar gc = new GregorianCalendar();
            date.setDay(gc.get(Calendar.DAY_OF_MONTH));
            // The field starts at today's date; Calendar.MONTH is zero-based, so January is read
            // as 0 and stored as 1.
            date.setMonth(gc.get(Calendar.MONTH) + 1);
            date.setYear(gc.get(Calendar.YEAR));
            m_eventDateValue.setDate(date);
            add(m_eventDateValue, c);
            
            // event type value
            c.gridy = 1;
            c.gridwidth = 3;
            c.insets = new RMInsets(0, 0, 5, 5);
            m_typeValue = new SelectAllTextField();
            add(m_typeValue, c);
            
            // event cost value
            c.gridy = 2;
            m_costValue = new NumberEntryTextField(10);
            add(m_costValue, c);
            
            // cost owner value, defaults to the owner with id "0"
            c.gridy = 3;
            // Loads the owner with id "0" from the owner category and shows its display name as
            // the default cost owner; the load must return an owner, since its display name is
            // read at once.
            Owner ranchInfo = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                    .loadEntity("0");
            m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
            m_costOwnerValue.setText(ranchInfo.getDisplayName());
            add(m_costOwnerValue, c);
            
            // description notes.
            c.gridx = 0;
            // The notes panel takes row 4 across all four columns; weighty 1.0 makes it absorb
            // extra height, and weightx 1.0 still carries over from the value fields.
            c.gridy = 4;
            c.gridwidth = 4;
            c.fill = GridBagConstraints.BOTH;
            c.weighty = 1.0;
            c.insets = new RMInsets(5, 5, 5, 5);
            add(descriptionPanel, c);
            
            // ok and cancel buttons
            m_okAction = new OkAction();
            JButton button = new JButton(m_okAction);
            m_okButton = button;
            
            m_cancelAction = new CancelAction();
            button = new JButton(m_cancelAction);
            m_cancelButton = button;

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(m_okButton);
            buttonPanel.add(m_cancelButton);

            // Buttons sit in the last column of row 5, under the notes; weighty returns to 0 so
            // the notes keep the extra height, and SOUTHEAST with a right-aligned flow places them
            // at the lower right.
            c.gridx = 3;
            c.gridy = 5;
            c.gridwidth = 1;
            c.weighty = 0.0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new RMInsets(0, 2, 2, 0);
            c.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, c);
        }

        /**
         * @see java.awt.Component#doLayout()
         */
        public void doLayout()
        {
            super.doLayout();
            
            // Each layout pass while visible gives the date field focus, so it is focused when the
            // dialog opens.
            if(isVisible())
                m_eventDateValue.requestFocus();
        }
    }
    
    /**
     * Clears this dialog so it can be gc'd.
     */
    public void clear()
    {
        // Both actions call this between hiding and dispose; it relies on the panel having built
        // both buttons, whose action listeners it detaches.
        removeAll();
        m_animalEventPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }
    
    /**
     * When the OK button is pressed execute this action.
     */
    public class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }
        
        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // The event is filled from every field before any check, so it is replaced on each
                // OK press, even one that then fails; callers should rely on isCancelled() rather
                // than on a non-null event.
                m_eventInfo = new CustomAnimalEvent();
                m_eventInfo.setEventDate(m_eventDateValue.getDate());
                m_eventInfo.setEventType(m_typeValue.getText());
                m_eventInfo.setDescription(m_notesValue.getText());
				m_eventInfo.setCost(m_costValue.getText());
                EntityItem owner = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// With no row selected, the owner id is stored as "-1", the same value the owner
				// check below rejects.
				m_eventInfo.setCostOwner(owner == null ? "-1" : owner.entityId);
				
                // check for type.
                String eventType = m_typeValue.getText();
                // Rejects a missing type or one made only of spaces, so "   " trims to "" and
                // fails; this message is shown without this dialog as its parent, unlike the later
                // ones.
                if(eventType == null || eventType.trim().equals(""))
                {
                    RanchManagerMessageDialog.displayMessage(
                        UIConstants.loadString("E_EVENT_TYPE_REQUIRED"));
                    return;
                }
                
                //check to ensure the event date is entered.
                if(m_eventInfo.getEventDate().getYear() <= 0)
                {
                    // A year of zero or less counts as no date entered; as with every failed
                    // check, the return keeps the dialog open with m_cancelled still true.
                    RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this,
                            UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                    return;
                }

                // ensure the event date is valid.
                if(!RanchCalculator.isDateValid(m_eventInfo.getEventDate()))
                {
                    RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this,
                            UIConstants.loadString("E_EVENT_DATE_INVALID"));
                    return;
                }

                // ensure the event date isn't before the earliest date allowed.
                if(m_eventInfo.getEventDate().isBefore(m_earliestDate))
                {
                    // The message quotes the earliest allowed date, formatted by RanchCalculator,
                    // so the user sees the limit.
                    RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this,
                            UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
                    return;
                }
                
                // validate the cost owner.  The cost is not validated.
                if(owner == null || "-1".equals(owner.entityId))
                {
                    // A null selection and an explicit "-1" id both fail here, so the event is
                    // only accepted with an owner id other than "-1".
                    RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this,
                            UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                    return;
                }
                
                // Reached only when all checks pass; hiding releases the blocked show() in the
                // constructor, then the listeners are detached and the window released.
                m_cancelled = false;
                setVisible(false);
                clear();
                dispose();
            }
            catch(Throwable t)
            {
                // Any exception while reading the fields or checking them is logged and shown, and
                // the dialog stays open.
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }
    
    /**
     * When the Cancel button is pressed execute this action.
     */
    public class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }
        
        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // Marks the result cancelled and runs the same teardown as OkAction; hiding lets
                // the constructor return.
                m_cancelled = true;
                setVisible(false);
                clear();
                dispose();
            }
            catch(Throwable t)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }

    /**
     * Get the event info object.
     * @return the eventInfo
     */
    public CustomAnimalEvent getEventInfo()
    {
        // Meaningful only when isCancelled() is false; otherwise it may be null or hold the event
        // from a rejected press.
        return m_eventInfo;
    }
    
    private boolean m_cancelled = true;
    private DateEntryField m_eventDateValue = null;
    private SelectAllTextField m_typeValue = null;
	private NumberEntryTextField m_costValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_notesValue = null;
    private CustomAnimalEvent m_eventInfo = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private AnimalEventPanel m_animalEventPanel = null;
    /**
     * Lower bound given by the caller; OkAction rejects event dates before it.
     */
    private Date m_earliestDate = null;
}
