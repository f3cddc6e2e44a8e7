/*
 * Shows derived performance statistics: adjusted weaning and yearling weights and the average
 * daily gain toward each, built from birth data on a CharacteristicsPanel and weights and dates on
 * a PerformanceDataPanel. The constructor subscribes to both panels as an EditorChangeListener, so
 * every change event they fire runs setValues, which reads their current getters and rewrites the
 * four label texts and four value texts. The breed's weaning and yearling periods decide both the
 * label day counts and the target ages used in the calculations. cleanUI must run before the panel
 * is discarded so that neither source panel keeps calling back into it.
 */
package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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

/**
 * This class implements the Performance Stats Panel section of the
 * Animal Editor Panel.  This panel displays the performance statistics
 * calculated from the characteristics and performance data entered
 * for an animal.<BR>
 */
public class PerformanceStatsPanel extends TitleBorderPanel implements EditorChangeListener {
   /**
    * Constructor
    *
    * @param characteristicsPanel The characteristics panel.
    * @param performanceDataPanel The performance data panel.
    */
   public PerformanceStatsPanel(CharacteristicsPanel characteristicsPanel, PerformanceDataPanel performanceDataPanel) {
      super(UIConstants.loadString("S_PERFORMANCE_STATS_TITLE"));
      setLayout(new RanchManagerGridBagLayout());

      GridBagConstraints gc = new GridBagConstraints();
      // Default captions assume a 200-day weaning period and a 365-day yearling period; they are
      // kept only when the characteristics panel has no breed yet.
      String label200D = "200 " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
      String label365D = "365 " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
      String labelADG = UIConstants.loadString("S_ADG_LABEL") + " (" + UIConstants.loadString("S_200D_LABEL") + "):";
      String label2ADG = UIConstants.loadString("S_ADG_2_LABEL") + " (365 " + UIConstants.loadString("S_D_LABEL") + "):";

      // Registering here means, for example, each filtered key release or date action in the
      // performance data panel reaches editorChanged and recomputes everything.
      m_performanceDataPanel = performanceDataPanel;
      m_performanceDataPanel.addEditorChangeListener(this);
      m_characteristicsPanel = characteristicsPanel;
      m_characteristicsPanel.addEditorChangeListener(this);

      // With a breed whose weaning period is, say, 180, the first caption becomes "180 " plus the
      // adjusted weaning weight label.
      Breed entityBreed = m_characteristicsPanel.getBreed();
      if (entityBreed != null) {
         label200D = entityBreed.getWeaningPeriod() + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
         label365D = entityBreed.getYearlingPeriod() + " " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
         labelADG = UIConstants.loadString("S_ADG_LABEL") + " (" + entityBreed.getWeaningPeriod() + " " +
              UIConstants.loadString("S_D_LABEL") + "):";
         label2ADG = UIConstants.loadString("S_ADG_2_LABEL") + " (" + entityBreed.getYearlingPeriod() + " " +
              UIConstants.loadString("S_D_LABEL") + "):";
      }

      m_adjWeight200Label = new JLabel(label200D, JLabel.LEFT);
      m_adjWeight365Label = new JLabel(label365D, JLabel.LEFT);
      m_adgLabel = new JLabel(labelADG, JLabel.LEFT);
      m_adg2Label = new JLabel(label2ADG, JLabel.LEFT);
      // Fifteen spaces stand for "no value" and give the value column some width before anything
      // is computed; the constructor does not call setValues, so these stay blank until the first
      // change event.
      m_adjWeight200Value = new JLabel("               ", JLabel.LEFT);
      m_adjWeight200Value.setForeground(Color.blue);
      m_adjWeight365Value = new JLabel("               ", JLabel.LEFT);
      m_adjWeight365Value.setForeground(Color.blue);
      m_adgValue = new JLabel("               ", JLabel.LEFT);
      m_adgValue.setForeground(Color.blue);
      m_adg2Value = new JLabel("               ", JLabel.LEFT);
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
      gc.weightx = 1;
      gc.insets = new RMInsets(5, 0, 5, 2);
      add(m_adjWeight200Value, gc);

      gc.gridy = 1;
      gc.insets = new RMInsets(0, 0, 5, 2);
      add(m_adjWeight365Value, gc);

      gc.gridy = 2;
      add(m_adgValue, gc);

      gc.gridy = 3;
      add(m_adg2Value, gc);

      // Create a panel to absorb the extra vertical space.
      gc.gridy = 4;
      gc.gridx = 0;
      gc.gridwidth = 2;
      gc.weighty = 1;
      gc.fill = GridBagConstraints.BOTH;
      add(new JPanel(), gc);

      RanchManagerApplication.getApplicationFrame().getHelpBroker().
         enableHelpKey(this, "camelid.editor.csh.panel.performanceStats", null);
      CSH.setHelpIDString(this, "camelid.editor.csh.panel.performanceStats");
   }

   /**
    * This method cleans up the UI.
    */
   public void cleanUI() {
      // Detaching from both source panels stops their change events from reaching this panel after
      // its components are removed.
      m_performanceDataPanel.removeEditorChangeListener(this);
      m_characteristicsPanel.removeEditorChangeListener(this);
      removeAll();
   }

   /**
    * This method recalculates the statistics from the characteristics
    * and performance data panels and updates the labels.
    */
   public void setValues() {
      try {
         String label200D = "200 " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
         String label365D = "365 " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
         String labelADG = UIConstants.loadString("S_ADG_LABEL") + " (" + UIConstants.loadString("S_200D_LABEL") + "):";
         String label2ADG = UIConstants.loadString("S_ADG_2_LABEL") + " (365 " + UIConstants.loadString("S_D_LABEL") + "):";

         // Without a breed there are no periods to compute with, so the captions fall back to the
         // 200 and 365 day defaults, all four values are blanked, and the method returns early.
         Breed entityBreed = m_characteristicsPanel.getBreed();
         if (entityBreed == null) {
            m_adjWeight200Label.setText("200 " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":");
            m_adjWeight365Label.setText("365 " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":");
            m_adgLabel.setText(labelADG);
            m_adg2Label.setText(label2ADG);
            m_adjWeight200Value.setText("               ");
            m_adjWeight365Value.setText("               ");
            m_adgValue.setText("               ");
            m_adg2Value.setText("               ");
            return;
         }

         // Captions are rebuilt on every call because the breed, and so its periods, can change
         // between events.
         label200D = entityBreed.getWeaningPeriod() + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
         label365D = entityBreed.getYearlingPeriod() + " " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
         labelADG = UIConstants.loadString("S_ADG_LABEL") + " (" + entityBreed.getWeaningPeriod() + " " +
              UIConstants.loadString("S_D_LABEL") + "):";
         label2ADG = UIConstants.loadString("S_ADG_2_LABEL") + " (" + entityBreed.getYearlingPeriod() + " " +
              UIConstants.loadString("S_D_LABEL") + "):";
         m_adjWeight200Label.setText(label200D);
         m_adjWeight365Label.setText(label365D);
         m_adgLabel.setText(labelADG);
         m_adg2Label.setText(label2ADG);

         // Each statistic pair sits in its own try block, so bad weaning input blanks only the
         // adjusted weaning weight and its gain while the yearling pair is still shown.
         try {
            Date dob = m_characteristicsPanel.getBirthDate();
            // getWeaningDate calls cloneDate on the field's date with no null check, so an empty
            // date field throws here and lands in the catch below.
            Date weightDate = m_performanceDataPanel.getWeaningDate();
            // Empty or non-numeric weight text makes parseDouble throw NumberFormatException,
            // which is also handled by blanking this pair.
            double bw = Double.parseDouble(m_characteristicsPanel.getBirthWeight());
            double ww = Double.parseDouble(m_performanceDataPanel.getWeaningWeight());
            // The weight recorded on weightDate is scaled to the breed's weaning period; the birth
            // weight and birth date anchor the calculation.
            double aww = RanchCalculator.getAdjustedWeight(entityBreed.getWeaningPeriod(), bw, dob, ww, weightDate);
            DecimalFormat numFormat = new DecimalFormat();

            // At most two decimals are shown, so 123.456 displays as "123.46"; DecimalFormat's
            // default pattern also adds locale grouping, such as "1,234.5".
            numFormat.setMaximumFractionDigits(2);
            m_adjWeight200Value.setText(numFormat.format(aww));

            // The gain is measured from birth weight to the adjusted weight over the span from
            // birth to the date one weaning period after it, not to the real weighing date.
            Date date200D = RanchCalculator.addDays(entityBreed.getWeaningPeriod(), dob);
            double obsADG = RanchCalculator.getAverageDailyGain(bw, dob, aww, date200D);
            // The same formatter is reused with three decimals for the gain, so 0.4567 displays as
            // "0.457".
            numFormat.setMaximumFractionDigits(3);
            m_adgValue.setText(numFormat.format(obsADG));
         } catch (Throwable exc) {
            m_adjWeight200Value.setText("               ");
            m_adgValue.setText("               ");
         }
         try {
            Date dob = m_characteristicsPanel.getBirthDate();
            Date weightDate = m_performanceDataPanel.getYearlingDate();
            double bw = Double.parseDouble(m_characteristicsPanel.getBirthWeight());
            double yw = Double.parseDouble(m_performanceDataPanel.getYearlingWeight());
            // The yearling pair repeats the weaning steps with the yearling date, yearling weight
            // and the breed's yearling period.
            double ayw = RanchCalculator.getAdjustedWeight(entityBreed.getYearlingPeriod(), bw, dob, yw, weightDate);
            DecimalFormat numFormat = new DecimalFormat();

            numFormat.setMaximumFractionDigits(2);
            m_adjWeight365Value.setText(numFormat.format(ayw));

            // The target date is the yearling period in days after the birth date, and it drives
            // the second average daily gain.
            Date date3200D = RanchCalculator.addDays(entityBreed.getYearlingPeriod(), dob);
            double obsADG2 = RanchCalculator.getAverageDailyGain(bw, dob, ayw, date3200D);
            numFormat.setMaximumFractionDigits(3);
            m_adg2Value.setText(numFormat.format(obsADG2));
         } catch (Throwable exc) {
            m_adjWeight365Value.setText("               ");
            m_adg2Value.setText("               ");
         }
      } catch (Throwable exc) {
         m_adjWeight200Value.setText("               ");
         m_adjWeight365Value.setText("               ");
         m_adgValue.setText("               ");
         m_adg2Value.setText("               ");
      }
   }

   /**
    * This is called when a ui control changes in an editor panel.
    *
    * @param event The change event.
    */
   public void editorChanged(EditorChangeEvent event) {
      // The event's source is ignored; any change on either panel triggers a full recalculation of
      // all four statistics.
      setValues();
   }

   /** The performance data panel. */
   private PerformanceDataPanel m_performanceDataPanel = null;
   /** The characteristics panel. */
   private CharacteristicsPanel m_characteristicsPanel = null;
   /** The value for the adjusted weaning weight. */
   private JLabel m_adjWeight200Value = null;
   /** The value for the adjusted yearling weight. */
   private JLabel m_adjWeight365Value = null;
   /** The value for the observed average daily gain. */
   private JLabel m_adgValue = null;
   /** The label for the value for the adjusted weaning weight. */
   private JLabel m_adjWeight200Label = null;
   /** The label for the value for the adjusted yearling weight. */
   private JLabel m_adjWeight365Label = null;
   /** The label for the value for the observed average daily gain. */
   private JLabel m_adgLabel = null;
   /** The label for the value for the second observed average daily gain. */
   private JLabel m_adg2Label = null;
   /** The value for the second observed average daily gain. */
   private JLabel m_adg2Value = null;
}
