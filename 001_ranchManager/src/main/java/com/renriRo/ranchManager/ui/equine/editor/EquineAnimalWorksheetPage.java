package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.WorksheetEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.YearSelector;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionListener;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This panel displays and allows entry of the worksheet information.
 *
 */
public class EquineAnimalWorksheetPage extends JPanel implements FocusResetable, YearSelectionListener {
    public static final Color HIGHLIGHT_COLOR = new Color (218, 0, 68);
    
    /**
     * Constructor
     *
     * @param parent the parent editor
     */
    public EquineAnimalWorksheetPage (EquineAnimalEditor parent) {
        super();
        
        setLayout (new RanchManagerGridBagLayout());
        
        // The year selector sits in column 1 between two empty panels with weightx 1.0 that centre
        // it.
        m_yearSelector = new YearSelector (false, false);
        m_yearSelector.addYearSelectionListener (this);
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets (2, 2, 2, 2);
        add (new JPanel(), gc);
        gc.gridx = 2;
        add (new JPanel(), gc);
        gc.weightx = 0.0;
        gc.gridx = 1;
        add (m_yearSelector, gc);
        
        // this holds the actual elements of the worksheet, inside a scroll pane
        JPanel dataPanel = new JPanel (new RanchManagerGridBagLayout());
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weighty = 1.0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = 3;
        // The data grid spans all three top columns and takes all extra height.
        add (new JScrollPane (dataPanel), gc);
        
        // the legend panel shows the legend on the left
        JPanel legendPanel = new JPanel (new RanchManagerGridBagLayout());
        gc.gridx = 0;
        gc.gridy = 2;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridwidth = 3;
        add (legendPanel, gc);
        
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.WEST;
        legendPanel.add (new JPanel(), gc);
        
        gc.gridy = 0;
        gc.gridx = 0;
        gc.weightx = 0.0;
        
        // Put the legend in the mix
        legendPanel.add (new JLabel (UIConstants.loadString ("S_WORKSHEET_LEGEND1_LABEL"), JLabel.LEFT), gc);
        
        // set up to print the month titles
        gc = new GridBagConstraints();
        gc.gridy = 2;
        gc.gridx = 0;
        gc.weighty = 0.0;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.WEST;
        
        // Each month uses three grid rows: its label and top value fields on one row, the bottom
        // value fields below, then a separator; month idx starts at row 2 + 3*idx.
        for (int idx = 0; idx < 12; idx++) {
            gc.gridwidth = 1;
            JLabel monthLabel = new JLabel (UIConstants.getMonthFromNumber ((short)(idx + 1)), JLabel.LEFT);
            dataPanel.add (monthLabel, gc);
            
            // center panel (which is just a line)
            gc.gridy += 2;    
            // gridwidth 64 spans the label column, the margin line and 31 days of two columns each
            // (2 + 62).
            gc.gridwidth = 64;
            dataPanel.add (new ReportSeparator (0), gc);   
            gc.gridy++;
        }
        
        // add an extra horizontal line before the data
        gc.gridx = 0;
        gc.gridy = 1;
        dataPanel.add (new ReportSeparator (0), gc);
        
        // put the day headings on this page
        gc.gridx = 2;
        gc.gridy = 0;
        gc.gridwidth = 1;
        // Day d's heading sits in column 2*d; the odd column after it holds a vertical line
        // spanning 38 rows, enough to cover the headers and all 12 months.
        for (int idx = 0; idx < 31; idx++) {
            // the day heading
            gc.gridheight = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;        
            JLabel dayLabel = new JLabel (new StringBuilder().append (idx + 1).toString(), JLabel.CENTER);
            dataPanel.add (dayLabel, gc);
            
            // add the vertical line next to the heading
            gc.gridx++;
            gc.gridheight = 38;
            gc.fill = GridBagConstraints.VERTICAL;
            dataPanel.add (new ReportSeparator (1), gc);
            gc.gridx++;  
        }
        
        // add the left margin vertical line
        gc.gridx = 1;
        gc.gridy = 0;
        dataPanel.add (new ReportSeparator (1), gc);
        
        // begin processing the individual data fields, two stacked fields per day
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridheight = 1;
        gc.gridx = 2;
        // Starting at row 3 and stepping back one row puts the first month's top fields on row 2
        // beside its label and bottom fields on row 3.
        gc.gridy = 3;
        for (int row = 1; row < 13; row++) {
            for (int col = 1; col < 32; col++) {
                // add the two value fields for this day; days that do not exist are blacked out
                SelectAllTextField value1 = new SelectAllTextField (2);
                // Alignment 0 is SwingConstants.CENTER.
                value1.setHorizontalAlignment (0);

                SelectAllTextField value2 = new SelectAllTextField (2);
                value2.setHorizontalAlignment (0);

                Date dateValue = new Date();
                dateValue.setDay (col);
                dateValue.setMonth (row);
                // Invalid days such as February 30 are judged against the year shown when the page
                // is built; updateValues recomputes them when the year changes.
                dateValue.setYear (m_yearSelector.getYear());

                if (RanchCalculator.isDateValid (dateValue) == false) {
                    value1.setEnabled (false);
                    value1.setBackground (Color.black);

                    value2.setEnabled (false);
                    value2.setBackground (Color.black);
                }

                // 12 months by 31 days gives 744 listeners, matching the initial Vector capacity.
                WorksheetValueListener listener = new WorksheetValueListener (col, row, value1, value2);
                m_worksheetListeners.add (listener);

                gc.gridy--;
                dataPanel.add (value1, gc);                                               

                gc.gridy++;                
                dataPanel.add (value2, gc);
                // Adding 2 skips the vertical separator column after each day.
                gc.gridx += 2;
            }
            
            // do the next month
            gc.gridx = 2;
            // Three rows per month: back to the first day column of the next month.
            gc.gridy += 3; 
        }
        
        // establish the help system
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey (this, "equine.editor.csh.panel.worksheet", null);
        CSH.setHelpIDString (this, "equine.editor.csh.panel.worksheet");
    }
    
    /**
     * Cleans up the user interface prior to finalize being called.
     */
    public void cleanUI () {
        removeAll();

        // Each listener detaches itself from its two text fields.
        for (int idx = 0; idx < m_worksheetListeners.size(); idx++) {
            ((WorksheetValueListener)m_worksheetListeners.get (idx)).cleanUI();
        }
    }
    
    /**
     * @see java.awt.Container#doLayout
     */
    public void doLayout() {
        super.doLayout();
        if (isVisible()) {
            if (m_canReset) {
                reset();
            } else
                m_canReset = false;
        }
    }

    /**
     * @see FocusResetable#reset
     */
    public void reset() {
    }
    
    /**
     * Sets the animal.
     *
     * @param entity the animal
     *
     */
    public void setEntity (EquineAnimal entity) {
        // The entity must be set before any key release, since the listeners write straight to it.
        m_entity = entity;
        updateDataValues();
    }
    /**
     * Saves the animal. Worksheet values are stored on the animal as they are typed.
     */
    public void saveEntity() {
    }
    
    /**
     * Updates the datafields 
     */
    public void updateDataValues() {
        for (int idx = 0; idx < m_worksheetListeners.size(); idx++)
            ((WorksheetValueListener)m_worksheetListeners.get (idx)).updateValues();
    }
    
    /**
     * @see YearSelectionListener#yearSelectionChanged
     */
    public void yearSelectionChanged (YearSelectionEvent event) {
        // Changing the year reloads every field and recomputes which days exist and are blacked
        // out.
        updateDataValues();
    }    
    
    /**
     * Fires an editor changed event to all registered listeners.
     */
    protected void fireEditorChangedEvent() {
        int index  = 0;
        EditorChangeEvent event = new EditorChangeEvent (this);
        
        for(index = 0; index < m_listeners.size(); index++)
            ((EditorChangeListener)m_listeners.elementAt (index)).editorChanged (event);
    }
    
    /**
     * Adds the given <CODE>EditorChangeListener</CODE> to this object.
     *
     * @param listener the <CODE>EditorChangeListener</CODE> to add
     */
    public void addEditorChangeListener (EditorChangeListener listener) {
        m_listeners.add (listener);
    }
    
    /**
     * Removes the given <CODE>EditorChangeListener</CODE> from this object.
     *
     * @param listener the <CODE>EditorChangeListener</CODE> to remove
     */
    public void removeEditorChangeListener (EditorChangeListener listener) {
        m_listeners.remove (listener);
    }
    
//
// Inner classes
//
    
   /* Class to handle the key listeners for the value fields.
    */
    protected class WorksheetValueListener implements KeyListener {
        /**
         * Constructor
         */
        public WorksheetValueListener (int day, int month, SelectAllTextField value1, SelectAllTextField value2) {
            m_day = day;
            m_month = month;
            m_value1 = value1;
            m_value2 = value2;
            m_value1.addKeyListener (this);
            m_value2.addKeyListener (this);
        }

        /**
         * Cleans up the user interface
         */
        public void cleanUI() {
            m_value1.removeKeyListener (this);
            m_value2.removeKeyListener (this);
        }

        /**
         * Updates the values
         */
        public void updateValues() {
            // The date is rebuilt from the selector on each call, so the fields always show the
            // currently chosen year.
            Date date = new Date();
            date.setDay (m_day);
            date.setMonth (m_month);
            date.setYear (m_yearSelector.getYear());

            WorksheetEvent event = m_entity.getWorksheetEvent (date);

            if (event != null) {
                m_value1.setText (event.getValue1());
                m_value2.setText (event.getValue2());
            } else {
                m_value1.setText ("");
                m_value2.setText ("");
            }

            if (RanchCalculator.isDateValid (date)) {
                m_value1.setEnabled (true);
                m_value2.setEnabled (true);

                m_value1.setBackground (Color.white);
                m_value2.setBackground (Color.white);

                // A trimmed value of exactly "1" to "4" is highlighted; anything else, including
                // blanks, is white.
                if (m_value1.getText().trim().equals ("1") || m_value1.getText().trim().equals ("2") ||
                    m_value1.getText().trim().equals ("3") || m_value1.getText().trim().equals ("4")) {
                    m_value1.setBackground (HIGHLIGHT_COLOR);
                } else
                    m_value1.setBackground (Color.white);

                if (m_value2.getText().trim().equals ("1") || m_value2.getText().trim().equals ("2") ||
                    m_value2.getText().trim().equals ("3") || m_value2.getText().trim().equals ("4")) {
                    m_value2.setBackground (HIGHLIGHT_COLOR);
                } else
                    m_value2.setBackground (Color.white);
            } else {
                m_value1.setEnabled (false);
                m_value2.setEnabled (false);

                m_value1.setBackground (Color.black);
                m_value2.setBackground (Color.black);
            }
        }

        /**
         * @see java.awt.event.KeyListener#keyPressed
         */
        public void keyPressed (KeyEvent event) {
        }

        /**
         * @see java.awt.event.KeyListener#keyReleased
         */
        public void keyReleased (KeyEvent event) {
            Date date = new Date();
            date.setDay (m_day);
            date.setMonth (m_month);
            date.setYear (m_yearSelector.getYear());

            // When both fields are blank after trimming, the day's event is removed instead of
            // storing an empty one; otherwise the untrimmed text is stored.
            if (m_value1.getText().trim().equals ("") && m_value2.getText().trim().equals("")) {
               m_entity.removeWorksheetEvent (date);
            } else {
                WorksheetEvent worksheetEvent = new WorksheetEvent (date, m_value1.getText(), m_value2.getText());
                m_entity.updateWorksheetEvent (worksheetEvent);
            }

            // The highlight rule matches updateValues so colours stay the same after reloading.
            if (m_value1.getText().trim().equals ("1") || m_value1.getText().trim().equals ("2") ||
                m_value1.getText().trim().equals ("3") || m_value1.getText().trim().equals ("4")) {
                m_value1.setBackground (HIGHLIGHT_COLOR);
            } else
                m_value1.setBackground (Color.white);

            if (m_value2.getText().trim().equals ("1") || m_value2.getText().trim().equals ("2") ||
                m_value2.getText().trim().equals ("3") || m_value2.getText().trim().equals ("4")) {
                m_value2.setBackground (HIGHLIGHT_COLOR);
            } else
                m_value2.setBackground (Color.white);

            // Fired on every key release, including keys that change no text.
            fireEditorChangedEvent();                                                  
        }

        /**
         * @see java.awt.event.KeyListener#keyTyped
         */
        public void keyTyped (KeyEvent event) {
        }

        // the day
        private int m_day = 0;
        // the month
        private int m_month = 0;
        // value field 1 (top)
        private SelectAllTextField m_value1 = null;
        // value field 2 (bottom)
        private SelectAllTextField m_value2 = null;
    }

    // the editor change listeners
    private Vector m_listeners = new Vector (5, 3);
    // the animal being edited
    private EquineAnimal m_entity = null;
    // flag to determine if the worksheet can reset itself
    private boolean m_canReset = true;
    // the year selector
    private YearSelector m_yearSelector = null;    
    // list of worksheet event listeners
    private Vector m_worksheetListeners = new Vector (744, 5); 
}
