package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.text.DecimalFormat;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is the panel that displays performance stats.
 *
 */
public class PerformanceStatsPanel extends TitleBorderPanel implements EditorChangeListener
{
    //------------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------------

    /**
     * Constructor
     */
    public PerformanceStatsPanel(CharacteristicsPanel characteristicsPanel, PerformanceDataPanel performanceDataPanel)
    {
        //
        // Call our superclass constructor. We pass in the title that should go on
        // the top of the border for this panel.
        //
        super(UIConstants.loadString("S_PERFORMANCE_STATS_TITLE"));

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
        // Save the performance data panel and register ourselves as an EditorChangeListener
        // so that we can keep up with the latest information.
        //
        m_performanceDataPanel = performanceDataPanel;
        // Registering in the constructor means the stats are recalculated on every weaning or
        // yearling edit; cleanUI() must run to unregister, or the data panel keeps a reference to
        // this panel.
        m_performanceDataPanel.addEditorChangeListener(this);

        //
        // Also save the characteristics panel.  We will register ourselves as EditorChangeListener
        // so we can watch for breed or birthdate changes to recalculate.
        //
        m_characteristicsPanel = characteristicsPanel;
        m_characteristicsPanel.addEditorChangeListener(this);

        //
        // Create the label texts.  These will be defaulted in the case of no
        // breed available.
        //
        String label200D = "200 " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
        String label365D = "365 " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
        // Without a breed, the labels fall back to a 200 day weaning period and a 365 day yearling
        // period.
        String labelADG = UIConstants.loadString("S_ADG_LABEL") + " (" + UIConstants.loadString("S_200D_LABEL") + "):";

        Breed breed = m_characteristicsPanel.getBreed();

        if (breed != null)
        {
            // The label shows the breed's period, such as 205, so the adjusted values are read
            // against that period instead of the fixed 200/365.
            label200D = breed.getWeaningPeriod() + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
            label365D = breed.getYearlingPeriod() + " " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
            labelADG = UIConstants.loadString("S_ADG_LABEL") + " (" + breed.getWeaningPeriod() + " " +
                       UIConstants.loadString("S_D_LABEL") + "):";
        }

        //
        // We will keep references to these labels because we may need to reset their text
        // values later (in case the breed changes).
        //
        m_adjWeight200Label = new JLabel(label200D, JLabel.LEFT);
        m_adjWeight365Label = new JLabel(label365D, JLabel.LEFT);
        m_adgLabel = new JLabel(labelADG, JLabel.LEFT);

        //
        // Now create the value components for all of the labels.
        //
        m_adjWeight200Value = new JLabel("               ", JLabel.LEFT);
        m_adjWeight200Value.setForeground(Color.blue);
        m_adjWeight365Value = new JLabel("               ", JLabel.LEFT);
        m_adjWeight365Value.setForeground(Color.blue);
        m_adgValue = new JLabel("               ", JLabel.LEFT);
        m_adgValue.setForeground(Color.blue);

        //
        // Now add all of the label components to their panels.
        //

        //
        // Add the labels and their values for the first column.
        //

        // adjusted weaning weight
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5, 2, 5, 2);
        add(m_adjWeight200Label, gc);

        // adjusted yearling weight
        gc.gridy = 1;
        gc.insets = new RMInsets(0, 2, 5, 2);
        add(m_adjWeight365Label, gc);
        
        // Average Daily Gain
        gc.gridy = 2;
        add(m_adgLabel, gc);

        //
        // Add the values
        //

        // adjusted weaning weight
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0d;
        gc.insets = new RMInsets(5, 0, 5, 2);
        add(m_adjWeight200Value, gc);

        // adjusted yearling weight
        gc.gridy = 1;
        gc.insets = new RMInsets(0, 0, 5, 2);
        add(m_adjWeight365Value, gc);
         
        // Average Daily Gain
        gc.gridy = 2;
        add(m_adgValue, gc);
        
        //
        // Add an empty last row that has a weighty of 1. 
        //
        gc.gridy = 3;
        gc.gridx = 0;
        gc.gridwidth = 2;
        // Filler row with weighty 1.0 takes all extra height so that the three rows stay at the
        // top.
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        add(new JPanel(), gc);
        
        //
        // Add CSH help ids
        //
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "wildlife.editor.csh.panel.performanceStats", null);
        CSH.setHelpIDString(this, "wildlife.editor.csh.panel.performanceStats");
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
        // Remove our listeners from the panels we previously registered.
        //
        m_performanceDataPanel.removeEditorChangeListener(this);
        m_characteristicsPanel.removeEditorChangeListener(this);

        //
        // Now call removeAll() to remove all of the UI components.
        //
        removeAll();
    }


    //------------------------------------------------------------------------
    // Methods to set and save values in this panel
    //------------------------------------------------------------------------

    /**
     * This will set the data into the UI components on this panel.
     *
     */
    public void setValues()
    {
        try
        {
            //
            // Default the labels in the case this is called and our breed is null.
            //
            String label200D = "200 " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
            String label365D = "365 " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
            String labelADG = UIConstants.loadString("S_ADG_LABEL") + " (" + UIConstants.loadString("S_200D_LABEL") + "):";

            //
            // Set default text in case we have no breed
            //
            Breed breed = m_characteristicsPanel.getBreed();

            // With no breed there is no period to adjust against, so the labels go back to their
            // defaults and all values are blanked.
            if (breed == null)
            {
                m_adjWeight200Label.setText("200 " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":");
                m_adjWeight365Label.setText("365 " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":");
                m_adgLabel.setText(labelADG);

                m_adjWeight200Value.setText("               ");
                m_adjWeight365Value.setText("               ");
                m_adgValue.setText("               ");
                return;
            }

            //
            // First we will reset our labels to have our current breed weaning and yearling
            // information.
            //
            label200D = breed.getWeaningPeriod() + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
            label365D = breed.getYearlingPeriod() + " " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
            labelADG = UIConstants.loadString("S_ADG_LABEL") + " (" + breed.getWeaningPeriod() + " " +
                       UIConstants.loadString("S_D_LABEL") + "):";

            m_adjWeight200Label.setText(label200D);
            m_adjWeight365Label.setText(label365D);
            m_adgLabel.setText(labelADG);

            // The weaning and yearling calculations are in separate try blocks so that bad weaning
            // data still lets the yearling value show, and the other way round.
            try
            {
                //
                // Get all of the values that we need from the characteristics and
                // performance panels.
                //
                Date birthDate = m_characteristicsPanel.getBirthDate();
                Date weaningDate = m_performanceDataPanel.getWeaningDate();
                // An empty or non-numeric weight makes parseDouble throw, and a missing date
                // throws from getWeaningDate(); both end in the catch below, which blanks the
                // result instead of showing an error.
                double birthWeight = Double.parseDouble(m_characteristicsPanel.getBirthWeight());
                double weaningWeight = Double.parseDouble(m_performanceDataPanel.getWeaningWeight());
                double adjustedWeaningWeight = RanchCalculator.getAdjustedWeight(breed.getWeaningPeriod(), birthWeight,
                                                                                birthDate, weaningWeight, weaningDate);
                DecimalFormat format = new DecimalFormat();
                // At most two decimals, so 512.3456 is shown as 512.35 and 512.0 as 512.
                format.setMaximumFractionDigits(2);
                m_adjWeight200Value.setText(format.format(adjustedWeaningWeight));

                //
                // We are also going to calculate and display the ADG over the breed's weaning period.
                //
                Date date200D = RanchCalculator.addDays(breed.getWeaningPeriod(), birthDate);
                double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adjustedWeaningWeight, date200D);

                DecimalFormat adgFormat = new DecimalFormat();
                // ADG is shown to three decimals because daily gains are small numbers.
                adgFormat.setMaximumFractionDigits(3);
                m_adgValue.setText(adgFormat.format(adg));
            }
            catch (Throwable exc)
            {
                //
                // Missing or invalid data: blank out the adjusted weaning weight
                // and the ADG.
                //
                m_adjWeight200Value.setText("               ");
                // Only the weaning results are blanked here; the yearling value is left to its own
                // block.
                m_adgValue.setText("               ");
            }

            try
            {
                //
                // Get all of the values that we need from the characteristics and
                // performance panels.
                //
                Date birthDate = m_characteristicsPanel.getBirthDate();
                Date yearlingDate = m_performanceDataPanel.getYearlingDate();
                double birthWeight = Double.parseDouble(m_characteristicsPanel.getBirthWeight());
                double yearlingWeight = Double.parseDouble(m_performanceDataPanel.getYearlingWeight());
                double adjustedYearlingWeight = RanchCalculator.getAdjustedWeight(breed.getYearlingPeriod(), birthWeight,
                                                                                 birthDate, yearlingWeight, yearlingDate);
                DecimalFormat format = new DecimalFormat();
                format.setMaximumFractionDigits(2);
                m_adjWeight365Value.setText(format.format(adjustedYearlingWeight));

            }
            catch (Throwable exc)
            {
                m_adjWeight365Value.setText("               ");
            }
        }
        catch (Throwable exc)
        {
            // Outer catch covers failures outside the two inner blocks, such as label loading, and
            // blanks all three values.
            m_adjWeight200Value.setText("               ");
            m_adjWeight365Value.setText("               ");
            m_adgValue.setText("               ");
        }
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    //---   Event handling
    //------------------------------------------------------------------------
    //------------------------------------------------------------------------

    /**
     * This method implements EditorChangeListener.  We have registered ourselves as listeners of
     * the performance data panel as well as the characteristics panel, and recalculate our
     * values whenever either of them fires an EditorChangeEvent.
     *
     * @param event     The event that was fired.
     */
    @Override
    public void editorChanged(EditorChangeEvent event)
    {
        // Every change event from either panel recalculates everything; nothing depends on which
        // panel sent the event.
        setValues();
    }


    //------------------------------------------------------------------------
    // Private member fields
    //------------------------------------------------------------------------

    private PerformanceDataPanel m_performanceDataPanel = null;
    private CharacteristicsPanel m_characteristicsPanel = null;
    private JLabel m_adjWeight200Value = null;
    private JLabel m_adjWeight365Value = null;
    private JLabel m_adgValue = null;
    private JLabel m_adjWeight200Label = null;
    private JLabel m_adjWeight365Label = null;
    private JLabel m_adgLabel = null;
}
