package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.text.DecimalFormat;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This panel computes and displays stats based on the performance data entered
 * by the user (weaning and yearling weights) along with characteristics like
 * birth weight and the birth date of the goat.
 */
public class PerformanceStatsPanel extends TitleBorderPanel implements
        EditorChangeListener {

    public PerformanceStatsPanel(CharacteristicsPanel characteristicsPanel,
            PerformanceDataPanel performanceDataPanel) {
        super(UIConstants.loadString("S_PERFORMANCE_STATS_TITLE")); //$NON-NLS-1$
        setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        // keep pointers to the panels so we can get data from them
        m_performanceDataPanel = performanceDataPanel;
        // The panel registers with both source panels, so any edit in either one recomputes the
        // stats. cleanUI must deregister it, otherwise the source panels keep this panel alive.
        m_performanceDataPanel.addEditorChangeListener(this);
        m_characteristicsPanel = characteristicsPanel;
        m_characteristicsPanel.addEditorChangeListener(this);

        // construct labels
        String adjustedweight200dLabel = "90 "
                + UIConstants.loadString("S_ADJ_WW_LABEL") + ":"; //$NON-NLS-1$ //$NON-NLS-2$
        String adjustedweight365dLabel = "150 "
                + UIConstants.loadString("S_ADJ_YW_LABEL") + ":"; //$NON-NLS-1$ //$NON-NLS-2$
        String adgLabel = UIConstants.loadString("S_ADG_LABEL") + " ("
                + UIConstants.loadString("S_200D_LABEL") + "):"; //$NON-NLS-1$ //$NON-NLS-2$
        String adg2Label = UIConstants.loadString("S_ADG_2_LABEL") + " ("
                + 150 + " " + UIConstants.loadString("S_D_LABEL") + "):"; //$NON-NLS-1$ //$NON-NLS-2$

        // The labels are built once here from the current breed. They are built again in setValues
        // each time either panel fires a change.
        Breed breed = m_characteristicsPanel.getBreed();
        if (breed != null) {
            adjustedweight200dLabel = breed.getWeaningPeriod()
                    + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":"; //$NON-NLS-1$ //$NON-NLS-2$
            adjustedweight365dLabel = breed.getYearlingPeriod()
                    + " " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":"; //$NON-NLS-1$ //$NON-NLS-2$
            adgLabel = UIConstants.loadString("S_ADG_LABEL") //$NON-NLS-1$
                    + " (" + breed.getWeaningPeriod() + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + UIConstants.loadString("S_D_LABEL") + "):"; //$NON-NLS-1$ 
            adg2Label = UIConstants.loadString("S_ADG_2_LABEL") //$NON-NLS-1$
                    + " (" + breed.getYearlingPeriod() + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + UIConstants.loadString("S_D_LABEL") + "):"; //$NON-NLS-1$
        }
        m_adjWeight200Label = new JLabel(adjustedweight200dLabel,
                SwingConstants.LEFT);
        m_adjWeight365Label = new JLabel(adjustedweight365dLabel,
                SwingConstants.LEFT);
        m_adgLabel = new JLabel(adgLabel, SwingConstants.LEFT);
        m_adg2Label = new JLabel(adg2Label, SwingConstants.LEFT);

        // construct labels for value fields
        m_adjWeight200Value = new JLabel("               ", //$NON-NLS-1$
                SwingConstants.LEFT);
        m_adjWeight200Value.setForeground(Color.blue);
        m_adjWeight365Value = new JLabel("               ", //$NON-NLS-1$
                SwingConstants.LEFT);
        m_adjWeight365Value.setForeground(Color.blue);
        m_adgValue = new JLabel("               ", SwingConstants.LEFT); //$NON-NLS-1$
        m_adgValue.setForeground(Color.blue);
        m_adg2Value = new JLabel("               ", SwingConstants.LEFT); //$NON-NLS-1$
        m_adg2Value.setForeground(Color.blue);

        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5, 2, 5, 2);
        add(m_adjWeight200Label, gc);
        gc.gridy = 1;
        gc.insets = new RMInsets(0, 2, 5, 2);
        add(m_adjWeight365Label, gc);
        gc.gridy = 2;
        add(m_adgLabel, gc);
        gc.gridy = 3;
        add(m_adg2Label, gc);

        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.insets = new RMInsets(5, 0, 5, 2);
        add(m_adjWeight200Value, gc);
        gc.gridy = 1;
        gc.insets = new RMInsets(0, 0, 5, 2);
        add(m_adjWeight365Value, gc);
        gc.gridy = 2;
        add(m_adgValue, gc);
        gc.gridy = 3;
        add(m_adg2Value, gc);

        // fill remaining space
        gc.gridy = 4;
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        add(new JPanel(), gc);

        // Attach help manager 
        RanchManagerApplication.getApplicationFrame().getHelpBroker()
                .enableHelpKey(this, "goat.editor.csh.panel.performanceStats", //$NON-NLS-1$
                        null);
        CSH.setHelpIDString(this,
                "goat.editor.csh.panel.performanceStats"); //$NON-NLS-1$
    }

    /** This method frees any UI resources */
    public void cleanUI() {
        m_performanceDataPanel.removeEditorChangeListener(this);
        m_characteristicsPanel.removeEditorChangeListener(this);
        removeAll();
    }

    /**
     * This method is called to update display values based on changes to the
     * Performance Data Panel or the Characteristics Panel.
     */
    public void setValues() {
        try {
            String adjustedweight200dLabel = "90 "
                    + UIConstants.loadString("S_ADJ_WW_LABEL") + ":"; //$NON-NLS-1$ //$NON-NLS-2$
            String adjustedweight365dLabel = "150 "
                    + UIConstants.loadString("S_ADJ_YW_LABEL") + ":"; //$NON-NLS-1$ //$NON-NLS-2$
            String adgLabel = UIConstants.loadString("S_ADG_LABEL") + " ("
                    + UIConstants.loadString("S_200D_LABEL") + "):"; //$NON-NLS-1$ //$NON-NLS-2$
            String adg2Label = UIConstants.loadString("S_ADG_2_LABEL") + " ("
                    + 150 + " "
                    + UIConstants.loadString("S_D_LABEL") + "):"; //$NON-NLS-1$ //$NON-NLS-2$

            Breed breed = m_characteristicsPanel.getBreed();
            // Without a breed the labels fall back to the 90 and 150 day defaults, and every value
            // is blanked, because the calculations need the breed's periods.
            if (breed == null) {
                // no breed, show the default labels and clear the values
                adjustedweight200dLabel = "90 "
                        + UIConstants.loadString("S_ADJ_WW_LABEL") + ":"; //$NON-NLS-1$ //$NON-NLS-2$
                adjustedweight365dLabel = "150 "
                        + UIConstants.loadString("S_ADJ_YW_LABEL") + ":"; //$NON-NLS-1$ //$NON-NLS-2$
                m_adjWeight200Label.setText(adjustedweight200dLabel);
                m_adjWeight365Label.setText(adjustedweight365dLabel);

                m_adgLabel.setText(adgLabel);
                m_adg2Label.setText(adg2Label);

                m_adjWeight200Value.setText("               "); //$NON-NLS-1$
                m_adjWeight365Value.setText("               "); //$NON-NLS-1$

                m_adgValue.setText("               "); //$NON-NLS-1$
                m_adg2Value.setText("               "); //$NON-NLS-1$
                return;
            }
            adjustedweight200dLabel = breed.getWeaningPeriod()
                    + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":"; //$NON-NLS-1$ //$NON-NLS-2$
            adjustedweight365dLabel = breed.getYearlingPeriod()
                    + " " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":"; //$NON-NLS-1$ //$NON-NLS-2$
            adgLabel = UIConstants.loadString("S_ADG_LABEL") //$NON-NLS-1$
                    + " (" + breed.getWeaningPeriod() + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + UIConstants.loadString("S_D_LABEL") + "):"; //$NON-NLS-1$ 
            adg2Label = UIConstants.loadString("S_ADG_2_LABEL") //$NON-NLS-1$
                    + " (" + breed.getYearlingPeriod() + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + UIConstants.loadString("S_D_LABEL") + "):"; //$NON-NLS-1$

            m_adjWeight200Label.setText(adjustedweight200dLabel);
            m_adjWeight365Label.setText(adjustedweight365dLabel);

            m_adgLabel.setText(adgLabel);
            m_adg2Label.setText(adg2Label);
            // pull the values out of the screens
            try {
                Date birthDate = m_characteristicsPanel.getBirthDate();
                // getWeaningDate throws when the date field is empty, which also falls into the
                // blanking catch.
                Date weaningDate = m_performanceDataPanel.getWeaningDate();
                // An empty or non-numeric weight makes parseDouble throw NumberFormatException.
                // The catch below then blanks this row's values, and no error is shown.
                double birthWeight = Double.parseDouble(m_characteristicsPanel
                        .getBirthWeight());
                double weaningWeight = Double
                        .parseDouble(m_performanceDataPanel.getWeaningWeight());

                // calculate the adjusted weaning weight
                double adjWeight200D = RanchCalculator.getAdjustedWeight(breed
                        .getWeaningPeriod(), birthWeight, birthDate,
                        weaningWeight, weaningDate);

                DecimalFormat df = new DecimalFormat();
                // Adjusted weights are shown with at most 2 decimals, and daily gains with at most
                // 3.
                df.setMaximumFractionDigits(2);
                // must format the adjWeight200d since it will appear on the
                // screen
                m_adjWeight200Value.setText(df.format(adjWeight200D));

                // find date one weaning period after dob
                Date _200DAfterBirth = RanchCalculator.addDays(breed
                        .getWeaningPeriod(), birthDate);

                // calculate adg to the end of the weaning period
                double adg = RanchCalculator.getAverageDailyGain(birthWeight,
                    birthDate, adjWeight200D, _200DAfterBirth);
                df = new DecimalFormat();
                df.setMaximumFractionDigits(3);
                // must format the adg since it will appear on the screen
                m_adgValue.setText(df.format(adg));

            } catch (Throwable exc) {
                // The blank text matches the placeholder width set in the constructor, so the
                // column keeps its width when the value is cleared.
                m_adjWeight200Value.setText("               "); //$NON-NLS-1$
                m_adgValue.setText("               "); //$NON-NLS-1$
            }

            try {
                // pull values out for calcs
                Date birthDate = m_characteristicsPanel.getBirthDate();
                Date yearlingDate = m_performanceDataPanel.getYearlingDate();
                double birthWeight = Double.parseDouble(m_characteristicsPanel
                        .getBirthWeight());
                double yearlingWeight = Double
                        .parseDouble(m_performanceDataPanel.getYearlingWeight());
                // calculate adjusted weight
                double adjWeight365D = RanchCalculator
                        .getAdjustedWeight(breed.getYearlingPeriod(),
                                birthWeight, birthDate, yearlingWeight,
                                yearlingDate);

                DecimalFormat df = new DecimalFormat();
                df.setMaximumFractionDigits(2);
                // must format the adjWeight because it will appear on screen
                m_adjWeight365Value.setText(df.format(adjWeight365D));

                // find date one yearling period after dob
                Date _365DAfterBirth = RanchCalculator.addDays(breed
                        .getYearlingPeriod(), birthDate);

                // calculate adg to the end of the yearling period
                double adg2 = RanchCalculator.getAverageDailyGain(birthWeight,
                    birthDate, adjWeight365D, _365DAfterBirth);
                df = new DecimalFormat();
                df.setMaximumFractionDigits(3);
                // must format the adg2 since it will appear on the screen
                m_adg2Value.setText(df.format(adg2));
            } catch (Throwable exc) {
                m_adjWeight365Value.setText("               "); //$NON-NLS-1$
                m_adg2Value.setText("               "); //$NON-NLS-1$
            }
        } catch (Throwable exc) {
            m_adjWeight200Value.setText("               "); //$NON-NLS-1$
            m_adjWeight365Value.setText("               "); //$NON-NLS-1$

            m_adgValue.setText("               "); //$NON-NLS-1$
            m_adg2Value.setText("               "); //$NON-NLS-1$
        }
    }

    /**
     * This method is part of EditorChangeListener and is called when either the
     * Characteristics Panel or the Performance Data Panel make a change.
     * 
     * @param event
     *            An <B>EditorChangeEvent </B> object.
     */
    public void editorChanged(EditorChangeEvent event) {
        // Every change event recomputes all four stats and both sets of labels.
        setValues();
    }

    ////////////
    // FIELDS //
    ////////////

    private PerformanceDataPanel m_performanceDataPanel = null;

    private CharacteristicsPanel m_characteristicsPanel = null;

    private JLabel m_adjWeight200Value = null;

    private JLabel m_adjWeight365Value = null;

    private JLabel m_adgValue = null;

    private JLabel m_adjWeight200Label = null;

    private JLabel m_adjWeight365Label = null;

    private JLabel m_adgLabel = null;

    private JLabel m_adg2Label = null;

    private JLabel m_adg2Value = null;

}
