/*
 * Records a parasite test: the date, FAMACHA score, fecal egg count, test cost, the owner who
 * bears the cost, and notes, all held on a ParasiteTestsEvent. initializeUI creates the fields,
 * defaults the date to today and the cost owner to the owner with ID 0, and only then registers
 * this editor as key and action listener, so edits fire fireEventEditorEvent. setEvent fills the
 * fields from an existing event, saveEvent validates the date and cost owner before copying the
 * fields onto that event, getEvent returns it, and cleanUI reverses initializeUI.
 */
package com.renriRo.ranchManager.ui.canine.eventEditor;

import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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

public class ParasiteTestsEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {

    /**
     * Mirrors the listener setup in initializeUI so discarded fields stop firing editor events,
     * clears four inputs and strips every child; initializeUI must run again before reuse.
     */
    public void cleanUI() {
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

    /**
     * Every layout pass while the panel is showing puts focus on the test date.
     */
    public void doLayout() {
        super.doLayout();
        if (isVisible()) {
            m_dateValue.requestFocus();
        }
    }

    public void initializeUI() {
        GridBagConstraints gc;
        JLabel            lbl;
        final JScrollPane       scrollBox;
        TitleBorderPanel        pnlDescription;

        setLayout(new RanchManagerGridBagLayout());
        // A blank event backs the form until setEvent supplies one.
        m_event = new ParasiteTestsEvent();


        // Notes
        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        scrollBox = new JScrollPane(m_textValue);
        pnlDescription = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
        pnlDescription.setLayout(new RanchManagerGridBagLayout());
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        pnlDescription.add(scrollBox, gc);
        
        // Labels take column 0 on rows 0, 1, 2, 4 and 5, and row 3 is empty. Date and cost owner
        // are bold in the required-field colour because saveEvent refuses to save without them.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(5, 5, 0, 5);
        lbl = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
        lbl.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(lbl,Font.BOLD,true);
        add(lbl, gc);

        gc.gridy = 1;
        gc.insets = new RMInsets(5, 5, 0, 5);
        lbl = new JLabel(UIConstants.loadString("S_FAMACHA_SCORE_LABEL"));
        add(lbl, gc);

        gc.gridx = 0;
        gc.gridy = 2;
        lbl = new JLabel(UIConstants.loadString("S_FECAL_EGG_COUNT_LABEL"));
        add(lbl, gc);

        gc.gridy = 4;
        lbl = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"),JLabel.LEFT);
        add(lbl, gc);

        gc.gridy = 5;
        lbl = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),JLabel.LEFT);
        lbl.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(lbl,Font.BOLD,true);
        add(lbl, gc);

        // The date takes only column 1 with weightx 1, which leaves row 0, column 3 for the button
        // bar.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(5, 0, 0, 5);
        m_dateValue = new DateEntryField();
        // Defaults the test date to today, split into day, month and year.
        Date value = new Date();
        GregorianCalendar cal = new GregorianCalendar();
        value.setDay(cal.get(Calendar.DAY_OF_MONTH));
        value.setMonth(cal.get(Calendar.MONTH) + 1); // get returns values for a base index of zero
        value.setYear(cal.get(Calendar.YEAR));
        m_dateValue.setDate(value);
        add(m_dateValue, gc);

        gc.gridy = 1;
        // From here each field spans columns 1 to 3 and keeps weightx 1.
        gc.gridwidth = 3;
        gc.insets = new RMInsets(5, 0, 0, 5);
        m_famachaScoreValue = new NumberEntryTextField(10);
        add(m_famachaScoreValue, gc);

        gc.gridy = 2;
        m_fecalEggCountValue = new NumberEntryTextField(10);
        add(m_fecalEggCountValue, gc);

        gc.gridy = 4;
        m_testCostValue = new NumberEntryTextField(10);
        add(m_testCostValue, gc);

        gc.gridy = 5;
	// Pre-fills the display name of owner 0; saveEvent accepts it only if the field reports a
	// selected row for that text.
	Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);

        // gridy++ moves to row 6, so the notes span all four columns under the cost owner and take
        // all extra height.
        gc.gridx = 0;
        gc.gridy++;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(5, 5, 5, 5);
        add(pnlDescription, gc);

        // Listeners attach only after the defaults are filled in, so pre-filling fires no editor
        // events.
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

    public void setButtonBar(final JPanel buttonBar) {
        m_buttonBar = buttonBar;
    }

    /**
     * Right-aligns the bar from setButtonBar in row 0, column 3, beside the date; setButtonBar
     * must run first.
     */
    public void initializeButtonBar() {
        final GridBagConstraints gc;

        gc = new GridBagConstraints();
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);

        add(m_buttonBar, gc);
    }

    public void clearButtonBar() {
        remove(m_buttonBar);
    }

    /**
     * The checks run in order, and the first failure shows its message and returns false. Only
     * when all pass are the fields copied onto m_event; exceptions are logged, shown and also
     * return false.
     */
    public boolean saveEvent() {
        try {
            // The cost owner comes only from a selected row, so typed text that resolves to no row
            // is refused and not created.
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

            // For example, a date whose year is 0 gets the required message, not the invalid one.
            if (m_dateValue.getDate().getYear() <= 0) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return(false);
            } else if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                return(false);
            } else if ((selection == null) || (selection.entityId.equals("-1"))) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return(false);
            } else {
                // value it
		m_event.setEventDate(m_dateValue.getDate());
		m_event.setDescription(m_textValue.getText());
		// Score, egg count and cost are stored as the fields' text; nothing converts them to
		// numbers here.
		m_event.setFamaachaScore(m_famachaScoreValue.getText());
                m_event.setFecalEggCount(m_fecalEggCountValue.getText());
                m_event.setTestCost(m_testCostValue.getText());
		m_event.setCostOwner((selection == null) ? "-1" : selection.entityId);
                return(true);
            }
        }
        catch (Throwable t) {
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            return(false);
        }
    }
    
    /**
     * The cast accepts only ParasiteTestsEvent, and a null cost owner shows as empty text.
     */
    public void setEvent(AnimalEvent event) {
        m_event = (ParasiteTestsEvent)event;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_famachaScoreValue.setText(m_event.getFamaachaScore());
        m_fecalEggCountValue.setText(m_event.getFecalEggCount());
        m_testCostValue.setText(m_event.getTestCost());
        String owner = (m_event.getCostOwner() == null) ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(owner);
    }

    public AnimalEvent getEvent() {
        return(m_event);
    }

    // key listener methods
    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
        // Keys that RanchCalculator.filterKey does not filter notify listeners; failures are
        // logged and shown.
        if (RanchCalculator.filterKey(event))
            return;

        try {
            fireEventEditorEvent();
        }
        catch (Throwable t) {
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
	}
    }

    public void keyTyped(KeyEvent event) {
    }
    
    // action listener
    public void   actionPerformed(ActionEvent e) {
        // Action events from the date, number and cost owner fields notify listeners in the same
        // way.
        try {
            fireEventEditorEvent();
        }
        catch (Throwable t) {
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
        }
    }

    /**
     * Only moves focus; field values are untouched.
     */
    public void reset() {
        m_dateValue.requestFocus();
    }


    private DateEntryField          m_dateValue = null;
    private NumberEntryTextField    m_famachaScoreValue = null;
    private NumberEntryTextField    m_fecalEggCountValue = null;
    private NumberEntryTextField    m_testCostValue = null;
    private AutoCompleteTextField   m_costOwnerValue = null;
    private JTextArea               m_textValue = null;
    /**
     * Holds a blank event after initializeUI and the caller's event after setEvent; saveEvent
     * writes into it.
     */
    private ParasiteTestsEvent      m_event = null;
    protected JPanel    m_buttonBar = null;
}
