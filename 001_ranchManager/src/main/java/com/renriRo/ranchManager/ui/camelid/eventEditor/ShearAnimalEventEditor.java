/*
 * Provides the Swing form for entering and editing a shearing record for an animal: fleece
 * measurements, shear cost, the owner who bears that cost, and free-text notes. initializeUI
 * builds the labels and entry widgets on a grid bag layout, prefills the date with today and the
 * cost owner with owner entity "0", and registers this editor as key and action listener on the
 * inputs so that edits are reported through fireEventEditorEvent. setEvent copies a
 * ShearAnimalEvent's values into the widgets, and saveEvent validates the required fields and
 * writes the widget text back into that same event, which getEvent returns. initializeUI must run
 * before the other methods, because every widget field stays null until it does; cleanUI detaches
 * the listeners and empties the panel again.
 */
package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.ShearAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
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

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This class will display a shearing event
 */
public class ShearAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
    /**
     * This method  will remove listeners of all the things and will perform 
     * all necissary cleanup for the editor.
     */
    public void cleanUI()
    {
        // Detaches this editor from the widgets it was registered on in initializeUI, so a
        // discarded form no longer reports edits through fireEventEditorEvent.
        m_shearDateValue.removeKeyListener(this);
        m_shearDateValue.removeActionListener(this);
    
        m_crimpStyleExplanationValue.removeKeyListener(this);
        m_crimpStyleExplanationValue.removeActionListener(this);
    
        m_dustPenetrationValue.removeKeyListener(this);
        m_dustPenetrationValue.removeKeyListener(this);
    
        m_fiberDiameterValue.removeKeyListener(this);
        m_fiberDiameterValue.removeActionListener(this);
    
        m_fiberLengthValue.removeKeyListener(this);
        m_fiberLengthValue.removeActionListener(this);
    
        m_fleeceColorValue.removeKeyListener(this);
        m_fleeceColorValue.removeActionListener(this);
    
        m_fleeceWeightValue.removeKeyListener(this);
        m_fleeceWeightValue.removeActionListener(this);
    
        m_percentAbove30MicronsValue.removeKeyListener(this);
        m_percentAbove30MicronsValue.removeActionListener(this);
    
        m_standardDeviationValue.removeKeyListener(this);
        m_standardDeviationValue.removeActionListener(this);
    
        m_notesValue.removeKeyListener(this);
    
        m_shearCostValue.removeKeyListener(this);
        m_shearCostValue.removeActionListener(this);
    
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
    
        // Empties the entry widgets only after they have been detached from this editor.
        m_shearDateValue.clear();
        m_crimpStyleExplanationValue.clear();
        m_dustPenetrationValue.clear();
        m_fiberDiameterValue.clear();
        m_fiberLengthValue.clear();
        m_fleeceColorValue.clear();
        m_fleeceWeightValue.clear();
        m_percentAbove30MicronsValue.clear();
        m_standardDeviationValue.clear();
        m_shearCostValue.clear();
        m_costOwnerValue.clear();
    
        // Drops every child component, the button bar included, so initializeUI has to run again
        // before this panel can show a form.
        removeAll();
    }

    
    /**
     * This method will make the shear date field get focus.
     */
    public void doLayout()
    {
        // The superclass lays out the children first; focus is requested only while the panel is
        // visible. Because doLayout runs on every layout pass, the date field takes focus again
        // each time a visible panel is re-laid out.
        super.doLayout();

        if (isVisible())
        {
            m_shearDateValue.requestFocus();
        }
    }

    
    /**
     * This method will initialize the UI by creating all the gui elements
     * and initializing their data.
     */
    public void initializeUI()
    {	
        // The layout must be set before any add call; a fresh event gives saveEvent a target even
        // when setEvent is never called.
        setLayout(new RanchManagerGridBagLayout());
        m_event = new ShearAnimalEvent();
    
        // Notes wrap at word boundaries inside a scroll pane, which sits in a titled panel that is
        // placed at the bottom of the form.
        m_notesValue = new JTextArea();
        m_notesValue.setLineWrap(true);
        m_notesValue.setWrapStyleWord(true);
        m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
        JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SHEAR_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
    
        // Weights of 1 in both directions with BOTH fill make the scroll pane take all the space
        // of the titled panel.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 1;
        descriptionPanel.add(notesScrollPanel, gc);

        // Labels go in column 0, rows 0 to 11; this one constraints object is reused, so anchor,
        // fill and insets carry over from one label to the next unless reassigned.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5,5,5,5);
        JLabel shearDateLabel = new JLabel(UIConstants.loadString("S_SHEAR_DATE_LABEL"));
        // Only the date, fleece weight and cost owner labels get the required-field colour and
        // bold font, matching the three inputs that saveEvent insists on.
        shearDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(shearDateLabel, Font.BOLD, true);
        add(shearDateLabel, gc);
    
        gc.gridy = 1;
        JLabel fleeceWeightLabel = new JLabel(UIConstants.loadString("S_FLEECE_WEIGHT_LABEL"));
        fleeceWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(fleeceWeightLabel, Font.BOLD, true);
        add(fleeceWeightLabel, gc);
    
        gc.gridy = 2;
        JLabel fiberDiameterLabel = new JLabel(UIConstants.loadString("S_FIBER_DIAMETER_LABEL"));
        add(fiberDiameterLabel, gc);

        gc.gridy = 3;
        // From row 3 on, the top inset drops to 0, and every later label keeps this tighter
        // spacing.
        gc.insets = new RMInsets(0,5,5,5);
        JLabel standardDeviationLabel = new JLabel(UIConstants.loadString("S_STANDARD_DEVIATION_LABEL"), JLabel.LEFT);
        add(standardDeviationLabel, gc);
    
        gc.gridy = 4;
        JLabel m_coefficientOfVariationLabel = new JLabel(UIConstants.loadString("S_COEFFICIENT_OF_VARIATION_LABEL"), JLabel.LEFT);
        add(m_coefficientOfVariationLabel, gc);
    
        gc.gridy = 5;
        JLabel percentAbove30MicronsLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_ABOVE_30_MICRONS_LABEL"), JLabel.LEFT);
        add(percentAbove30MicronsLabel, gc);
    
        gc.gridy = 6;
        JLabel fiberLengthLabel = new JLabel(UIConstants.loadString("S_FIBER_LENGTH_LABEL"), JLabel.LEFT);
        add(fiberLengthLabel, gc);
    
        gc.gridy = 7;
        JLabel fleeceColorLabel = new JLabel(UIConstants.loadString("S_FLEECE_COLOR_LABEL"), JLabel.LEFT);
        add(fleeceColorLabel, gc);
    
        gc.gridy = 8;
        JLabel dustPenetrationLabel = new JLabel(UIConstants.loadString("S_DUST_PENETRATION_LABEL"), JLabel.LEFT);
        add(dustPenetrationLabel, gc);
    
        gc.gridy = 9;
        JLabel crimpStyleExplanationLabel = new JLabel(UIConstants.loadString("S_CRIMP_STYLE_EXPLANATION_LABEL"), JLabel.LEFT);
        add(crimpStyleExplanationLabel, gc);
    
        gc.gridy = 10;
        JLabel shearCostLabel = new JLabel(UIConstants.loadString("S_SHEAR_COST_LABEL"), JLabel.LEFT);
        add(shearCostLabel, gc);
    
        gc.gridy = 11;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);
    
        // Input widgets start in column 1 and, with weightx 1 and HORIZONTAL fill, take the extra
        // width when the panel grows.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = 2;
        gc.anchor = GridBagConstraints.EAST;
        gc.insets = new RMInsets(5,0,0,5);
        m_shearDateValue = new DateEntryField();

        // Today's date is copied field by field into the model Date. GregorianCalendar months are
        // zero-based, so March reads as 2 and is stored as 3.
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
        selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
        selectedDate.setYear(today.get(GregorianCalendar.YEAR));

        m_shearDateValue.setDate(selectedDate);
        add(m_shearDateValue, gc);
    
        gc.gridy = 1;
        // The date field spans only columns 1 and 2, leaving column 3 of row 0 free for the button
        // bar; from here on the inputs span three columns and so reach column 3.
        gc.gridwidth = 3;
        gc.insets = new RMInsets(5,0,0,5);	
        m_fleeceWeightValue = new NumberEntryTextField();
        add(m_fleeceWeightValue, gc);
    
        gc.gridy = 2;
        gc.insets = new RMInsets(5,0,0,5);	
        m_fiberDiameterValue = new NumberEntryTextField();
        add(m_fiberDiameterValue, gc);
    
        gc.gridy = 3;
        gc.insets = new RMInsets(5,0,0,5);	
        m_standardDeviationValue = new NumberEntryTextField();
        add(m_standardDeviationValue, gc);
    
        gc.gridy = 4;
        m_coefficientOfVariationValue = new NumberEntryTextField();
        add(m_coefficientOfVariationValue, gc);
    
        gc.gridy = 5;
        m_percentAbove30MicronsValue = new NumberEntryTextField();
        add(m_percentAbove30MicronsValue, gc);
    
        gc.gridy = 6;
        m_fiberLengthValue = new NumberEntryTextField();
        add(m_fiberLengthValue, gc);
    
        gc.gridy = 7;
        m_fleeceColorValue = new SelectAllTextField();
        add(m_fleeceColorValue, gc);
    
        gc.gridy = 8;
        m_dustPenetrationValue = new NumberEntryTextField();
        add(m_dustPenetrationValue, gc);
    
        gc.gridy = 9;
        m_crimpStyleExplanationValue = new SelectAllTextField();
        add(m_crimpStyleExplanationValue, gc);
    
        gc.gridy = 10;
        m_shearCostValue = new NumberEntryTextField(10);
        add(m_shearCostValue, gc);
    
        gc.gridy = 11;
        // The cost owner is prefilled with the display name of the owner whose entity id is "0" in
        // OwnerCategory.
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);
    
        // The notes panel fills row 12 across all four columns; weighty 1 gives it the vertical
        // space left over by the rows above.
        gc.gridx = 0;
        gc.gridy = 12;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1;
        gc.insets = new RMInsets(5,5,5,5);
        add(descriptionPanel, gc);

        // Listeners are added only after every widget has been built and prefilled, so the setDate
        // and setText calls above do not reach this editor.
        m_shearDateValue.addKeyListener(this);
        m_shearDateValue.addActionListener(this);

        m_coefficientOfVariationValue.addKeyListener(this);
        m_coefficientOfVariationValue.addActionListener(this);
    
        m_crimpStyleExplanationValue.addKeyListener(this);
        m_crimpStyleExplanationValue.addActionListener(this);
    
        m_dustPenetrationValue.addActionListener(this);
        m_dustPenetrationValue.addKeyListener(this);
    
        m_fiberDiameterValue.addKeyListener(this);
        m_fiberDiameterValue.addActionListener(this);
    
        m_fiberLengthValue.addKeyListener(this);
        m_fiberLengthValue.addActionListener(this);
    
        m_fleeceColorValue.addKeyListener(this);
        m_fleeceColorValue.addActionListener(this);
    
        m_fleeceWeightValue.addKeyListener(this);
        m_fleeceWeightValue.addActionListener(this);
    
        m_percentAbove30MicronsValue.addKeyListener(this);
        m_percentAbove30MicronsValue.addActionListener(this);
    
        m_standardDeviationValue.addKeyListener(this);
        m_standardDeviationValue.addActionListener(this);
    
        // The notes area gets only a key listener; JTextArea offers no action listener.
        m_notesValue.addKeyListener(this);
    
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
    
        m_shearCostValue.addKeyListener(this);
        m_shearCostValue.addActionListener(this);
    }
    

    /**
     * This method will set the panel that is used as the button bar
     * 
     * @param buttonBar    the button bar needed on an event editor
     */
    public void setButtonBar(javax.swing.JPanel buttonBar)
    {
        // Only stores the panel; initializeButtonBar adds it, so this must be called first or a
        // null panel is added.
        m_buttonBar = buttonBar;
    }
    

    /**
     * This method will initialize the button bar that is used by the event components
     * for user interaction.
     */
    public void initializeButtonBar()
    {
        // Places the button bar in the top-right cell, column 3 of row 0, beside the date field.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2,5,2,0);
        add(m_buttonBar, gc);
    }

    
    /**
     * This method will remove the button bar from the UI.
     */
    public void clearButtonBar()
    {
        remove(m_buttonBar);
    }

    
    /**
     * This method will do a update on the animal event object which is being edited with the UI
     * components current values.
     *
     * @return      flag if the save was successful
     */
    public boolean saveEvent()
    {
        // Checks run in order: date present, date valid, fleece weight present, cost owner chosen.
        // The first failure shows a message and returns false before any setter runs, so a
        // rejected save leaves m_event unchanged.
        try
        {
            // The selected row is read once and serves both the owner check and the owner id
            // written to the event.
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
    
            // A year of zero or less is taken to mean that no date has been entered.
            if (m_shearDateValue.getDate().getYear() <= 0)
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return false;
            }
    
            if (!RanchCalculator.isDateValid(m_shearDateValue.getDate()))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                return false;
            }
    
            // Trimming makes a whitespace-only entry count as missing; the other measurement
            // fields are optional and are copied as text even when blank.
            if (m_fleeceWeightValue.getText().trim().equals(""))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_FLEECE_WEIGHT_REQUIRED"));
                return false;
            }
    
            // A null selection and an entity id of "-1" both count as no owner chosen.
            if ((selection == null) || (selection.entityId.equals("-1")))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
            }
    
            // Measurements are stored as the raw widget text rather than parsed numbers.
            m_event.setEventDate(m_shearDateValue.getDate());
            m_event.setCoefficientOfVariation(m_coefficientOfVariationValue.getText());
            m_event.setCrimpStyleExplanation(m_crimpStyleExplanationValue.getText());
            m_event.setDustPenetration(m_dustPenetrationValue.getText());
            m_event.setFiberDiameter(m_fiberDiameterValue.getText());
            m_event.setFiberLength(m_fiberLengthValue.getText());
            m_event.setFleeceColor(m_fleeceColorValue.getText());
            m_event.setFleeceWeight(m_fleeceWeightValue.getText());
            m_event.setPercentageAbove30Microns(m_percentAbove30MicronsValue.getText());
            m_event.setStandardDeviation(m_standardDeviationValue.getText());
            m_event.setDescription(m_notesValue.getText());
            m_event.setShearCost(m_shearCostValue.getText());
            // The owner is stored by its entity id string, not by the object shown in the field.
            m_event.setCostOwner((selection == null) ? "-1" : selection.entityId);
            return true;
        }
        catch (Throwable exc)
        {
            // Any failure is logged and shown in an error dialog, and false is returned; setters
            // that ran before the failure have already changed m_event.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }
    }
    
    
    /**
     * This method will take the passed event and will set any
     * necissary values from the event to the UI.
     *
     * @param event    the event in which to get the data
     */
    public void setEvent(AnimalEvent event)
    {
        // The cast throws ClassCastException if a different kind of event is passed. The passed
        // object replaces m_event, so a later saveEvent writes into it.
        m_event = (ShearAnimalEvent)event;
        m_shearDateValue.setDate(m_event.getEventDate());
        m_coefficientOfVariationValue.setText(m_event.getCoefficientOfVariation());
        m_crimpStyleExplanationValue.setText(m_event.getCrimpStyleExplanation());
        m_dustPenetrationValue.setText(m_event.getDustPenetration());
        m_fiberDiameterValue.setText(m_event.getFiberDiameter());
        m_fiberLengthValue.setText(m_event.getFiberLength());
        m_fleeceColorValue.setText(m_event.getFleeceColor());
        m_fleeceWeightValue.setText(m_event.getFleeceWeight());
        m_percentAbove30MicronsValue.setText(m_event.getPercentageAbove30Microns());
        m_standardDeviationValue.setText(m_event.getStandardDeviation());
        m_notesValue.setText(m_event.getDescription());
        m_shearCostValue.setText(m_event.getShearCost());
    
        // A null cost owner shows as an empty field.
        String costOwner = (m_event.getCostOwner() == null) ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);
    }
    

    /**
     * This method will return the event that is currently being edited here.
     *
     * @return    the event in which to save the data to
     */
    public AnimalEvent getEvent()
    {
        // Returns the same object that saveEvent writes into, so the caller should check that
        // saveEvent returned true before using it.
        return m_event;
    }


    /**
     * The keyPressed method was implemented from the KeyListener interface. It does nothing here.
     */
    public void keyPressed(KeyEvent event)
    {
    }


    /**
     * The keyReleased method was implemented from the KeyListener interface. Unless the key is
     * filtered out, it fires any changes to this form.
     */
    public void keyReleased(KeyEvent event)
    {
        // Keys for which RanchCalculator.filterKey returns true are not treated as edits.
        if (RanchCalculator.filterKey(event))
        {
            return;
        }

        try
        {
            // fireEventEditorEvent comes from AnimalEventEditor; any exception from it is shown in
            // an error dialog instead of propagating to the Swing event thread.
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    /**
     * The keyTyped method was implemented from the KeyListener interface. It does nothing here.
     */
    public void keyTyped(KeyEvent event)
    {
    }
    

    /**
     * The actionPerformed method was implemented from the ActionListener interface. This method fires any changes to this form.
     * 
     * @param event   The current event that is occuring on this form
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Action events from the input widgets are reported the same way as a released key.
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }    


    /**
     * This method will put the cursor onto the first field.
     */
    public void reset()
    {
        //
        // Put the cursor in the Date field
        //
        m_shearDateValue.requestFocus();
    }

    /**
     * Every widget field is created in initializeUI and stays null until then.
     */
    private DateEntryField m_shearDateValue = null;
    private NumberEntryTextField m_standardDeviationValue = null;
    private NumberEntryTextField m_fleeceWeightValue = null;
    private NumberEntryTextField m_fiberDiameterValue = null;
    private NumberEntryTextField m_coefficientOfVariationValue = null;
    private NumberEntryTextField m_percentAbove30MicronsValue = null;
    private NumberEntryTextField m_fiberLengthValue = null;
    private SelectAllTextField m_fleeceColorValue = null;
    private NumberEntryTextField m_dustPenetrationValue = null;
    private SelectAllTextField m_crimpStyleExplanationValue = null;
    private NumberEntryTextField m_shearCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_notesValue = null;
    /**
     * The event being edited: a fresh instance from initializeUI, or the one passed to setEvent.
     */
    private ShearAnimalEvent m_event = null;
    /**
     * Assigned by setButtonBar and added to the layout by initializeButtonBar.
     */
    protected javax.swing.JPanel m_buttonBar = null;
}
