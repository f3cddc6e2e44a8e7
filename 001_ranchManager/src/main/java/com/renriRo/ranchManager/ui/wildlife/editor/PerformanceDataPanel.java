package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;

/**
 * This is the panel that displays performance data.
 *
 */
public class PerformanceDataPanel extends TitleBorderPanel implements ActionListener, KeyListener
{
    //------------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------------

    /**
     * Constructor
     */
    public PerformanceDataPanel()
    {
        //
        // Call our superclass constructor. We pass in the title that should go on
        // the top of the border for this panel.
        //
        super(UIConstants.loadString("S_PERFORMANCE_DATA_TITLE"));

        //
        // Set this panel's layout manager.
        //
        setLayout(new RanchManagerGridBagLayout());

        //
        // Set up the GridBagConstraints object that will be used for all of the
        // components added to this panel.
        //
        GridBagConstraints gc = new GridBagConstraints();

        //
        // Create the label components.
        //
        JLabel weaningDateLabel = new JLabel(UIConstants.loadString("S_WEANING_DATE_LABEL"), JLabel.LEFT);
        JLabel weaningWeightLabel = new JLabel(UIConstants.loadString("S_WEANING_WEIGHT_LABEL"), JLabel.LEFT);
        JLabel yearlingDateLabel = new JLabel(UIConstants.loadString("S_YEARLING_DATE_LABEL"), JLabel.LEFT);
        JLabel yearlingWeightLabel = new JLabel(UIConstants.loadString("S_YEARLING_WEIGHT_LABEL"), JLabel.LEFT);

        //
        // Now create the value components for all of the labels.
        //
        m_weaningDateValue = new DateEntryField();
        // Date fields report a completed entry through an ActionEvent, which triggers a change
        // event here; typed keys are also caught by the key listener below.
        m_weaningDateValue.addActionListener(this);
        m_weaningDateValue.addKeyListener(this);

        // Weight fields only get a key listener, so their changes reach listeners only through
        // keyReleased and never through an action.
        m_weaningWeightValue = new NumberEntryTextField();
        m_weaningWeightValue.addKeyListener(this);

        m_yearlingDateValue = new DateEntryField();
        m_yearlingDateValue.addActionListener(this);
        m_yearlingDateValue.addKeyListener(this);

        m_yearlingWeightValue = new NumberEntryTextField();
        m_yearlingWeightValue.addKeyListener(this);

        //
        // Now add all of the label components to their panels.
        //

        //
        // Add the labels and their values for the first column.
        //

        // weaning date
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        // These constraints are reused for every following add, so each row inherits fill, anchor
        // and insets unless it is reassigned; only the first row gets a top inset of 5.
        gc.insets = new RMInsets(5, 2, 5, 2);
        add(weaningDateLabel, gc);

        // weaning weight
        gc.gridy = 1;
        // From here on the top inset is 0, so the spacing between rows comes only from the 5 pixel
        // bottom inset of the row above.
        gc.insets = new RMInsets(0, 2, 5, 2);
        add(weaningWeightLabel, gc);
        
        // yearling date
        gc.gridy = 2;
        add(yearlingDateLabel, gc);

        // yearling weight
        gc.gridy = 3;
        add(yearlingWeightLabel, gc);

        //
        // Add the values
        //

        // weaning date
        gc.gridx = 1;
        gc.gridy = 0;
        // Value column fills horizontally and takes all extra width through weightx 1.0, while the
        // label column stays at its preferred size.
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0d;
        gc.insets = new RMInsets(5, 0, 5, 2);
        add(m_weaningDateValue, gc);

        // weaning weight
        gc.gridy = 1;
        gc.insets = new RMInsets(0, 0, 5, 2);
        add(m_weaningWeightValue, gc);
         
        // yearling date
        gc.gridy = 2;
        add(m_yearlingDateValue, gc);

        // yearling weight
        gc.gridy = 3;
        add(m_yearlingWeightValue, gc);
        
        //
        // Add CSH help ids
        //
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "wildlife.editor.csh.panel.performanceData", null);
        // Help IDs are set on the panel and on each field so the help key opens the topic for
        // whichever component has focus.
        CSH.setHelpIDString(this, "wildlife.editor.csh.panel.performanceData");
        CSH.setHelpIDString(m_weaningWeightValue, "wildlife.editor.csh.field.weaningWeight");
        CSH.setHelpIDString(m_weaningDateValue, "wildlife.editor.csh.field.weaningDate");
        CSH.setHelpIDString(m_yearlingWeightValue, "wildlife.editor.csh.field.yearlingWeight");
        CSH.setHelpIDString(m_yearlingDateValue, "wildlife.editor.csh.field.yearlingDate");
    }


    //------------------------------------------------------------------------
    // Member methods
    //------------------------------------------------------------------------

    /**
     * Clean up any UI components as necessary.
     */
    public void cleanUI()
    {
        //
        // Remove all of our listeners from each of the UI components before we
        // start removing the components.
        //
        m_weaningDateValue.removeActionListener(this);
        // Listeners are removed before clear() so that clearing the fields cannot fire change
        // events to stats panels that are being torn down.
        m_weaningDateValue.removeKeyListener(this);
        m_weaningWeightValue.removeKeyListener(this);
        m_yearlingDateValue.removeActionListener(this);
        m_yearlingDateValue.removeKeyListener(this);
        m_yearlingWeightValue.removeKeyListener(this);

        //
        // Now we can go ahead and clean up the panel itself
        //

        // weaning data
        m_weaningDateValue.clear();
        m_weaningWeightValue.clear();

        // yearling data
        m_yearlingDateValue.clear();
        m_yearlingWeightValue.clear();

        //
        // Now call removeAll() to remove all of the UI components.
        //
        removeAll();
    }

    /**
     * Reset the UI.
     */
    public void reset()
    {
        // Only moves focus to the first field; no values are cleared here.
        m_weaningDateValue.requestFocus();
    }


    //------------------------------------------------------------------------
    // Methods to set and save values in this panel
    //------------------------------------------------------------------------

    /**
     * This will set the data into the UI components on this panel.
     *
     * @param entity The WildlifeAnimal entity
     */
    public void setEntity(WildlifeAnimal entity)
    {
        // save the animal to our member field
        m_entity = entity;
        // The entity must not be null; it is kept so that saveEntity() later writes back to this
        // same object.
        m_weaningDateValue.setDate(m_entity.getWeaningDate());
        m_yearlingDateValue.setDate(m_entity.getYearlingDate());
        m_weaningWeightValue.setText(m_entity.getWeaningWeight());
        m_yearlingWeightValue.setText(m_entity.getYearlingWeight());
    }

    /**
     * This will set the UI component values back to the animal entity object.
     */
    public void saveEntity()
    {
        //
        // An empty date field is saved as a new, empty Date.
        //
        if (m_weaningDateValue.getDate() != null)
        {
            // A clone is stored, so later edits in the field do not change the date already saved
            // on the entity.
            m_entity.setWeaningDate(m_weaningDateValue.getDate().cloneDate());
        }
        else
        {
            // An empty date field is stored as a new Date rather than null, so the entity always
            // gets a date object.
            m_entity.setWeaningDate(new Date());
        }

        if (m_yearlingDateValue.getDate() != null)
        {
            m_entity.setYearlingDate(m_yearlingDateValue.getDate().cloneDate());
        }
        else
        {
            m_entity.setYearlingDate(new Date());
        }

        //
        // Set our component values back onto our entity.
        //
        m_entity.setWeaningWeight(m_weaningWeightValue.getText());
        m_entity.setYearlingWeight(m_yearlingWeightValue.getText());
    }

    /**
     * @return  A clone of the entered weaning date.
     */
    public Date getWeaningDate()
    {
        // Throws NullPointerException when the field holds no date; the stats panel relies on that
        // exception to blank its derived values.
        return m_weaningDateValue.getDate().cloneDate();
    }

    /**
     * @return  A clone of the entered yearling date.
     */
    public Date getYearlingDate()
    {
        return m_yearlingDateValue.getDate().cloneDate();
    }

    /**
     * @return The weaning weight as a string.
     */
    public String getWeaningWeight()
    {
        // Raw text, which may be empty or non-numeric; callers parse it themselves.
        return m_weaningWeightValue.getText();
    }

    /**
     * @return The yearling weight as a string.
     */
    public String getYearlingWeight()
    {
        return m_yearlingWeightValue.getText();
    }


    //------------------------------------------------------------------------
    // Implementation of the ActionListener interface
    //------------------------------------------------------------------------

    /**
     * This will be called if an action was performed on one of the date fields
     * on this panel. We will fire our event here so that our listeners can
     * see the changes.
     *
     * @param event The ActionEvent that was generated.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Catching Throwable keeps a failing listener from breaking event dispatch; the failure is
        // logged and shown to the user instead.
        try
        {
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    //------------------------------------------------------------------------
    // Implementation of the KeyListener interface
    //------------------------------------------------------------------------

    /**
     * Keystroke processing
     *
     * @param event The KeyEvent for this keystroke.
     */
    @Override
    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * Keystroke processing
     *
     * @param event The KeyEvent for this keystroke.
     */
    @Override
    public void keyReleased(KeyEvent event)
    {
        //
        // Filter out any non-typing characters. If the user typed anything that comes through then
        // we know the data on this panel changed and we need to notify our listeners.
        //
        if (RanchCalculator.filterKey(event))
        {
            // Keys rejected by the filter do not count as edits, so no change event is sent for
            // them.
            return;
        }

        try
        {
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Keystroke processing
     *
     * @param event The KeyEvent for this keystroke.
     */
    @Override
    public void keyTyped(KeyEvent event)
    {
    }


    //------------------------------------------------------------------------
    // Methods that deal with our listeners.
    //------------------------------------------------------------------------

    /**
     * This will add an EditorChangeListener to our list of listeners who will
     * get events fired by this panel.
     *
     * @param listener  The EditorChangeListener that wants to receive our fired events
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        // Duplicates are not checked; a listener added twice receives every event twice.
        m_listeners.add(listener);
    }

    /**
     * This will remove an EditorChangeListener from our list of listeners who will
     * get events fired by this panel.
     *
     * @param listener  The EditorChangeListener that should be removed from our list
     */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * This will fire an EditorChangedEvent to any callers that have registered
     * interest in the event.
     */
    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent event = new EditorChangeEvent(this);

        // Listeners are called by index in the order they were added; a listener that removes
        // itself during the callback shifts the indexes and the next one is skipped.
        for (int idx = 0; idx < m_listeners.size(); idx++)
        {
            ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
        }
    }


    //------------------------------------------------------------------------
    // Private member fields
    //------------------------------------------------------------------------

    private WildlifeAnimal m_entity = null;
    private DateEntryField m_weaningDateValue = null;
    private DateEntryField m_yearlingDateValue = null;
    private NumberEntryTextField m_weaningWeightValue = null;
    private NumberEntryTextField m_yearlingWeightValue = null;

    /**
     * Initial capacity 5, growing by 3 when full.
     */
    private Vector m_listeners = new Vector(5, 3);

}
