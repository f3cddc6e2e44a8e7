/*
 * Builds a year-long grid of paired text fields, one pair per day of each month, that shows and
 * edits the worksheet events stored on a CamelidAnimal for the year chosen in a YearSelector. The
 * constructor lays out month rows and day columns and creates one WorksheetValueListener per cell,
 * 12 × 31 = 372 in all, each bound to its two fields. setEntity and year changes push values from
 * the entity into every field through updateValues, while key releases push field text back into
 * the entity and notify EditorChangeListeners. Listeners read the outer m_entity, so setEntity
 * must run before any refresh or key release reaches them.
 */
package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.WorksheetEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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
import javax.swing.SwingConstants;

/**
 * This class defines the day-by-day worksheet page of an Animal for a selected year.
 */
public class CamelidAnimalWorksheetPage extends JPanel implements FocusResetable, YearSelectionListener
{
    /**
     * Background for a field whose trimmed text is exactly "1", "2", "3" or "4", applied by
     * WorksheetValueListener.
     */
    public final static Color HIGHLIGHT_COLOR = new Color(218, 0, 68);

    /**
     * Creates the worksheet page.
     * @param parent com.renriRo.ranchManager.ui.camelid.editor.CamelidAnimalEditor
     */
    public CamelidAnimalWorksheetPage(CamelidAnimalEditor parent)
    {
        super();

        setLayout(new RanchManagerGridBagLayout());

        // year selection fields
        m_yearSelector = new YearSelector(false, false);
        // Registered here so that every change of year re-reads all cells through
        // yearSelectionChanged.
        m_yearSelector.addYearSelectionListener(this);
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 2, 2, 2);
        // Empty panels in columns 0 and 2 take weight 1.0 while the selector in column 1 has
        // weight 0.0, so the spare width is split evenly and the selector stays centered.
        add(new JPanel(), gc);

        gc.gridx = 2;
        add(new JPanel(), gc);

        gc.weightx = 0.0;
        gc.gridx = 1;
        add(m_yearSelector, gc);

        JPanel dataPanel = new JPanel(new RanchManagerGridBagLayout());

        gc.gridx = 0;
        gc.gridy = 1;
        gc.weighty = 1.0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = 3;
        // gridwidth 3 spans all three top-row columns, and weighty 1.0 gives the scroll pane all
        // the spare height.
        add(new JScrollPane(dataPanel), gc);

        JPanel legendPanel = new JPanel(new RanchManagerGridBagLayout());
        gc.gridx = 0;
        gc.gridy = 2;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridwidth = 3;
        add(legendPanel, gc);
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.WEST;
        // This weighted filler in column 1 takes the spare width, keeping the legend labels in
        // column 0 pressed to the left.
        legendPanel.add(new JPanel(), gc);

        gc.gridy = 0;
        gc.gridx = 0;
        gc.weightx = 0.0;
        legendPanel.add(new JLabel(UIConstants.loadString("S_WORKSHEET_LEGEND1_LABEL"),
            SwingConstants.LEFT), gc);
        gc.gridy = 1;
        legendPanel.add(new JLabel(UIConstants.loadString("S_WORKSHEET_LEGEND2_LABEL"),
                SwingConstants.LEFT), gc);

        // dataPanel grid: column 0 holds month names, column 1 a separator, and day d (1-based)
        // puts its fields in column 2d and a separator in column 2d + 1; month m (0-based) uses
        // row 2 + 3m for the name and first field, 3 + 3m for the second field and 4 + 3m for its
        // separator.
        gc = new GridBagConstraints();
        gc.gridy = 2;
        gc.gridx = 0;
        gc.weighty = 0.0;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.WEST;

        // Traced: for January the label goes at row 2, the separator at row 4, and gridy ends at
        // 5, where February's label starts; gridwidth 64 covers columns 0 to 63, that is the 2
        // leading columns plus 31 × 2 day columns.
        for (int idx = 0; idx < 12; idx++)
        {
            gc.gridwidth = 1;
            JLabel monthLabel = new JLabel(UIConstants.getMonthFromNumber((short)(idx + 1)), JLabel.LEFT);
            dataPanel.add(monthLabel, gc);

            gc.gridy += 2;
            gc.gridwidth = 64;
            dataPanel.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
            
            gc.gridy += 1;
        }

        // Reuses gridwidth 64 left from the loop, so this line under the day numbers spans the
        // whole grid.
        gc.gridx = 0;
        gc.gridy = 1;
        dataPanel.add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

        gc.gridx = 2;
        gc.gridy = 0;
        gc.gridwidth = 1;

        // Day d (0-based) gets its number at column 2 + 2d in row 0 and a vertical separator at 3
        // + 2d; gridheight 38 covers rows 0 to 37, the header row, its separator row and 12 × 3
        // month rows.
        for (int idx = 0; idx < 31; idx++)
        {
            gc.gridheight = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            JLabel dayLabel = new JLabel(Integer.toString(idx + 1), JLabel.CENTER);
            dataPanel.add(dayLabel, gc);

            gc.gridx += 1;
            gc.gridheight = 38;
            gc.fill = GridBagConstraints.VERTICAL;
            dataPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gc);      
            
            gc.gridx += 1;
        }

        // Still carries gridheight 38 from the loop, so this separator between month names and day
        // 1 runs the full height.
        gc.gridx = 1;
        gc.gridy = 0;
        dataPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gc);
        
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridheight = 1;
        gc.gridx = 2;
        // Starts at row 3 because each cell first steps up one row, placing January's first field
        // at row 2 beside its label.
        gc.gridy = 3;

        for (int row = 1; row < 13; row++)
        {
            for (int col = 1; col < 32; col++)
            {
                SelectAllTextField value1 = new SelectAllTextField(2);
                value1.setHorizontalAlignment(SwingConstants.CENTER);
                SelectAllTextField value2 = new SelectAllTextField(2);
                value2.setHorizontalAlignment(SwingConstants.CENTER);
                
                // Months are 1-based here, matching getMonthFromNumber(idx + 1) above; the year is
                // the selector's value at construction time.
                Date dateValue = new Date();
                dateValue.setDay(col);
                dateValue.setMonth(row);
                dateValue.setYear(m_yearSelector.getYear());       
                
                // Day and month combinations that RanchCalculator.isDateValid rejects start
                // disabled and black; updateValues re-checks this whenever the year changes.
                if (!RanchCalculator.isDateValid(dateValue))
                {
                    value1.setEnabled(false);
                    value1.setBackground(Color.black);
                    value2.setEnabled(false);
                    value2.setBackground(Color.black);
                }                  

                // The listener is never added to the panel; it attaches itself to both fields, and
                // the vector keeps it in month-major order so updateDataValues and cleanUI can
                // reach every cell.
                WorksheetValueListener listener = new WorksheetValueListener(col, row, value1, value2);
                m_worksheetListeners.add(listener);

                // The first field sits one row above the second, and gridx then skips the
                // separator column to reach the next day.
                gc.gridy -= 1;
                dataPanel.add(value1, gc);
                gc.gridy += 1;
                dataPanel.add(value2, gc);

                gc.gridx += 2;            
            }
            gc.gridx = 2;
            // Moves down three rows, from the second-field row of this month to the second-field
            // row of the next.
            gc.gridy += 3;
        }

        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
                "camelid.editor.csh.panel.worksheet", null);
         
        // Gives the page a context-sensitive help ID in addition to the help key enabled above.
        CSH.setHelpIDString(this, "camelid.editor.csh.panel.worksheet");
    }

    /**
     * This method is used to clean up UI.
     */
    public void cleanUI() 
    { 
        removeAll();
        // Detaches each listener from its two fields; the listeners stay in the vector after this.
        for (int idx = 0; idx < m_worksheetListeners.size(); idx++)
        {
            ((WorksheetValueListener)m_worksheetListeners.get(idx)).cleanUI();
        }
    }

    /**
     * This method is used to recompute the layout of the page.
     */
    public void doLayout() 
    { 
        super.doLayout();
        if (isVisible() == true)
        {
            if (m_canReset == true)
            {
                // reset does nothing on this page, so this branch has no effect here.
                reset();
            }
            else
            {
                m_canReset = false;
            }
        }
    }

    /**
     * This method is used to reset the focus within this component.
     */
    public void reset() 
    {
    }

    /**
     * This method is used to set the Animal entity.
     * @param entity CamelidAnimal
     */
    public void setEntity(CamelidAnimal entity)
    {
        m_entity = entity;
        // m_entity is assigned first because each listener's updateValues reads it through the
        // outer instance.
        updateDataValues();
    }

    /**
     * This method is used to persist any data within the component.
     */
    public void saveEntity() 
    { 
    }

    /**
     * This method is used to update the data values.
     */
    public void updateDataValues()
    {
        // Refreshes all 372 cells; the entity is read once per cell.
        for (int idx = 0; idx < m_worksheetListeners.size(); idx++)
        {
            ((WorksheetValueListener)m_worksheetListeners.get(idx)).updateValues();
        }
    }

    /**
     * This method is invoked when the year selection is changed.
     * @param event com.renriRo.ranchManager.ui.widgets.event.YearSelectionEvent
     */
    public void yearSelectionChanged(YearSelectionEvent event)
    {
        // Re-reading with the new year also re-runs the date check, so the enabled state of a cell
        // follows the selected year.
        updateDataValues();
    }

    /**
     * This method is used to fire a EditorChangeEvent event.
     */
    protected void fireEditorChangedEvent()
    {
        // One event, with this page as its source, is delivered in turn to each listener in
        // registration order on the calling thread.
        EditorChangeEvent event = new EditorChangeEvent(this);

        for (int idx = 0; idx < m_listeners.size(); idx++)
        {
            ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    /**
     * This method is used to add an EditorChangeListener.
     * @param listener EditorChangeListener
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        // Vector allows duplicates, so a listener added twice is notified twice, and one remove
        // call takes away only its first occurrence.
        m_listeners.add(listener);
    }

    /**
     * This method is used to remove an EditorChangeListener.
     * @param listener EditorChangeListener
     */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * Binds one day cell, given by day and 1-based month, to its two fields; the year always comes
     * from the outer YearSelector at call time, so one listener serves every year.
     */
    protected class WorksheetValueListener implements KeyListener
    {
        /**
         * Creates a listener for the two value fields of one day.
         * @param day int
         * @param month int
         * @param value1 SelectAllTextField
         * @param value2 SelectAllTextField
         */
        public WorksheetValueListener(int day, int month, SelectAllTextField value1, SelectAllTextField value2)
        {
            m_day = day;
            m_month = month;
            m_value1 = value1;
            m_value2 = value2;
            m_value1.addKeyListener(this);
            // Listening on both fields means typing in either one stores the whole pair.
            m_value2.addKeyListener(this);
        }

        /**
         * Clean up UI.
         */
        public void cleanUI()
        {
            m_value1.removeKeyListener(this);
            m_value2.removeKeyListener(this);
        }

        /**
         * This method is used to update the values.
         */
        public void updateValues()
        {
            Date date = new Date();
            date.setDay(m_day);
            date.setMonth(m_month);
            date.setYear(m_yearSelector.getYear());

            // A null result means no event exists for this date, so both fields are cleared.
            WorksheetEvent event = m_entity.getWorksheetEvent(date);
            if (event != null)
            {
                m_value1.setText(event.getValue1());
                m_value2.setText(event.getValue2());
            }
            else
            {
                m_value1.setText("");
                m_value2.setText("");
            }

            // Valid dates are first reset to white so that a cell left black by an earlier year
            // becomes usable again before the highlight check.
            if (RanchCalculator.isDateValid(date))
            {
                m_value1.setEnabled(true);
                m_value2.setEnabled(true);
                m_value1.setBackground(Color.white);
                m_value2.setBackground(Color.white);
               
                // Only an exact trimmed match counts: " 3 " is highlighted, while "03", "5" or
                // "12" stay white.
                if (m_value1.getText().trim().equals("1") || m_value1.getText().trim().equals("2") ||
                    m_value1.getText().trim().equals("3") || m_value1.getText().trim().equals("4"))
                {
                    m_value1.setBackground(CamelidAnimalWorksheetPage.HIGHLIGHT_COLOR);
                }
                else
                {
                    m_value1.setBackground(Color.white);
                }
                if (m_value2.getText().trim().equals("1") || m_value2.getText().trim().equals("2") ||
                    m_value2.getText().trim().equals("3") || m_value2.getText().trim().equals("4"))
                {
                    m_value2.setBackground(CamelidAnimalWorksheetPage.HIGHLIGHT_COLOR);
                }
                else
                {
                    m_value2.setBackground(Color.white);
                }
            }
            else
            {
                m_value1.setEnabled(false);
                m_value2.setEnabled(false);
                m_value1.setBackground(Color.black);
                m_value2.setBackground(Color.black);
            }
        }

        /**
         * This method is invoked when a key has been pressed.
         * @param e java.awt.event.KeyEvent
         */
        public void keyPressed(KeyEvent e)
        {
        }

        /**
         * This method is invoked when a key has been released.
         * @param e java.awt.event.KeyEvent
         */
        public void keyReleased(KeyEvent e)
        {
            // Runs on every key release in either field, including navigation keys such as Tab, so
            // the entity is updated on each keystroke.
            Date date = new Date();
            date.setDay(m_day);
            date.setMonth(m_month);
            date.setYear(m_yearSelector.getYear());

            // Example: value1 "" with value2 " " trims to both blank and the date's event is
            // removed; value1 "2" with value2 "" stores an event holding the untrimmed texts.
            if (m_value1.getText().trim().equals("") && m_value2.getText().trim().equals(""))
            {
                m_entity.removeWorksheetEvent(date);
            }
            else
            {
                WorksheetEvent event = new WorksheetEvent(date, m_value1.getText(), m_value2.getText());
                m_entity.updateWorksheetEvent(event);
            }
            
            // Same highlight rule as updateValues, so colours track the text while typing.
            if (m_value1.getText().trim().equals("1") || m_value1.getText().trim().equals("2") ||
                m_value1.getText().trim().equals("3") || m_value1.getText().trim().equals("4"))
            {
                m_value1.setBackground(CamelidAnimalWorksheetPage.HIGHLIGHT_COLOR);
            }
            else
            {
                m_value1.setBackground(Color.white);
            }
            if (m_value2.getText().trim().equals("1") || m_value2.getText().trim().equals("2") ||
                m_value2.getText().trim().equals("3") || m_value2.getText().trim().equals("4"))
            {
                m_value2.setBackground(CamelidAnimalWorksheetPage.HIGHLIGHT_COLOR);
            }
            else
            {
                m_value2.setBackground(Color.white);
            }
            
            // Fired after the entity has been changed, so listeners see the new worksheet data.
            fireEditorChangedEvent();
        }

        /**
         * This method is invoked when a key has been typed.
         * @param e java.awt.event.KeyEvent
         */
        public void keyTyped(KeyEvent e)
        {
        }

        // the day, the month and the two value fields of this cell
        private int m_day = 0;
        private int m_month = 0;
        /**
         * value1 is the upper field of the cell and value2 the lower one.
         */
        private SelectAllTextField m_value1 = null;
        private SelectAllTextField m_value2 = null;
    }

    // the editor event listener
    private Vector m_listeners = new Vector<> (5, 3);

    // the model entity
    private CamelidAnimal m_entity = null;

    // the indicator that I can reset
    private boolean m_canReset = true;

    // the year selection
    private YearSelector m_yearSelector = null;

    // the vector of worksheet cell listeners
    private Vector m_worksheetListeners = new Vector<> (744, 5);
}
