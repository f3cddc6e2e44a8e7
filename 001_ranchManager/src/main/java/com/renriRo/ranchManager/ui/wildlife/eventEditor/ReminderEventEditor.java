/*
 * Swing editor panel for a reminder event, which has a required subject, a required date and an
 * optional description. initializeUI builds the fields, registers this object as their key and
 * action listener, and starts with an empty ReminderEvent. Input changes call the inherited
 * fireEventEditorEvent. setEvent fills the fields from an existing reminder, and saveEvent
 * validates them and writes them back into that reminder. cleanUI detaches the listeners and
 * removes all children, so initializeUI must run again before reuse.
 */
package com.renriRo.ranchManager.ui.wildlife.eventEditor;

import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.ReminderEvent;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ReminderEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{

    /**
     * Each layout pass of a visible editor puts focus back on the subject field, while reset
     * focuses the date field instead.
     */
    public void doLayout()
    {
        super.doLayout();
        if (isVisible())
            m_subjectValue.requestFocus();
    }

    /**
     * Listeners come off first, so clearing the subject and date fields afterwards cannot reach
     * this editor's handlers.
     */
    public void cleanUI()
    {
        m_subjectValue.removeKeyListener(this);
        m_subjectValue.removeActionListener(this);
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_subjectValue.clear();
        m_dateValue.clear();
        removeAll();
    }

    public void initializeUI()
    {
        setLayout(new RanchManagerGridBagLayout());
        m_event = new ReminderEvent();
        GridBagConstraints gc = new GridBagConstraints();
        JLabel subjectLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"), 2);
        subjectLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(subjectLabel, 1, true);
        JLabel dateLabel = new JLabel(UIConstants.loadString("S_REMINDER_DATE_LABEL"), 2);
        dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(dateLabel, 1, true);
        // Unlike the purchase editor, listeners are attached as each field is created. The date
        // field has no preset value here.
        m_subjectValue = new SelectAllTextField();
        m_subjectValue.addKeyListener(this);
        m_subjectValue.addActionListener(this);
        m_dateValue = new DateEntryField();
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_textValue = new JTextArea();
        m_textValue.addKeyListener(this);
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane textScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = 1;
        gc.weightx = 1.0D;
        gc.weighty = 1.0D;
        descriptionPanel.add(textScrollPanel, gc);
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        // Anchor 17 is WEST and fill 2 is HORIZONTAL; the 15-pixel right inset separates the
        // labels in column 0 from their fields.
        gc.anchor = 17;
        gc.fill = 2;
        gc.insets = new RMInsets(2, 2, 2, 15);
        add(subjectLabel, gc);
        gc.gridy = 1;
        add(dateLabel, gc);
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = 2;
        gc.weightx = 1.0D;
        add(m_subjectValue, gc);
        gc.gridy = 1;
        // weightx 0 keeps the date field at its preferred width, and the empty JPanel placed in
        // column 3 of the same row takes the spare width instead.
        gc.weightx = 0.0D;
        add(m_dateValue, gc);
        gc.gridx = 3;
        gc.weightx = 1.0D;
        gc.insets = new RMInsets(5, 2, 5, 2);
        add(new JPanel(), gc);
        gc.gridx = 0;
        // Rows 2 and 3 hold nothing, so the description panel in row 4 comes straight after the
        // date row, spans all four columns and takes all leftover height.
        gc.gridy = 4;
        gc.fill = 1;
        gc.weightx = 1.0D;
        gc.weighty = 1.0D;
        gc.gridwidth = 4;
        gc.anchor = 17;
        gc.insets = new RMInsets(5, 2, 5, 2);
        add(descriptionPanel, gc);
    }

    public void setButtonBar(JPanel buttonBar)
    {
        m_buttonBar = buttonBar;
    }

    /**
     * Places the bar across columns 2 and 3 of row 0, beside the subject field. setButtonBar must
     * be called first.
     */
    public void initializeButtonBar()
    {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 2;
        gc.gridy = 0;
        gc.gridwidth = 2;
        gc.weightx = 1.0D;
        gc.anchor = 13;
        gc.fill = 2;
        gc.insets = new RMInsets(2, 5, 2, 0);
        add(m_buttonBar, gc);
    }

    public void clearButtonBar()
    {
        remove(m_buttonBar);
    }

    /**
     * Checks run in order: non-blank subject (whitespace only counts as blank), date present with
     * a year above zero, then a valid date. The first failure shows a message and returns false
     * without changing m_event. Any Throwable is logged, shown in an error dialog and also turned
     * into false.
     */
    public boolean saveEvent()
    {
        try
        {
            if (m_subjectValue.getText() == null || m_subjectValue.getText().trim().equals(""))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SUBJECT_REQUIRED"));
                return false;
            }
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
            m_event.setSubject(m_subjectValue.getText());
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            return true;
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }
    }

    /**
     * The cast needs a ReminderEvent; any other AnimalEvent subtype throws ClassCastException.
     */
    public void setEvent(AnimalEvent event)
    {
        m_event = (ReminderEvent)event;
        m_subjectValue.setText(m_event.getSubject());
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
    }

    public AnimalEvent getEvent()
    {
        return m_event;
    }

    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * Keys accepted by RanchCalculator.filterKey are skipped. Other releases notify listeners, and
     * any failure is logged and shown rather than propagated into Swing.
     */
    public void keyReleased(KeyEvent event)
    {
        if (RanchCalculator.filterKey(event))
            return;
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

    public void reset()
    {
        m_dateValue.requestFocus();
    }

    protected ReminderEvent m_event;
    protected DateEntryField m_dateValue;
    protected JTextArea m_textValue;
    protected JPanel m_buttonBar;
    protected SelectAllTextField m_subjectValue;

    /**
     * Fields are created by initializeUI, not here, so that method must run before any other
     * method uses them.
     */
    public ReminderEventEditor()
    {
        m_event = null;
        m_dateValue = null;
        m_textValue = null;
        m_buttonBar = null;
        m_subjectValue = null;
    }
}
