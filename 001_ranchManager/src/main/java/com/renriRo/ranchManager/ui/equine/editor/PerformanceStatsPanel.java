/*
 * Shows breed-adjusted weaning and yearling weights and average daily gains for the animal being
 * edited, using birth data from a CharacteristicsPanel and performance data from a
 * PerformanceDataPanel. The constructor registers this panel as an editor-change listener on both,
 * so every edit in either one runs setValues. setValues rebuilds the four captions from the
 * breed's weaning and yearling periods and recomputes the four blue value labels. Each period is
 * computed in its own try block, so bad input blanks only that period's pair, and a missing breed
 * blanks all four. cleanUI unregisters from both panels and removes all children.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equineBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.equine.UIConstants;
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

public class PerformanceStatsPanel
    extends TitleBorderPanel implements EditorChangeListener {
  /**
   * Both panels must be non-null. Captions reflect the breed at construction time, and values stay
   * blank until the first change event, because setValues is not called here.
   */
  public PerformanceStatsPanel(CharacteristicsPanel characteristicsPanel,
                               PerformanceDataPanel performanceDataPanel) {
    super(UIConstants.loadString("S_PERFORMANCE_STATS_TITLE"));
    setLayout(new RanchManagerGridBagLayout());

    GridBagConstraints gc = new GridBagConstraints();

    m_performanceDataPanel = performanceDataPanel;
    m_performanceDataPanel.addEditorChangeListener(this);
    m_characteristicsPanel = characteristicsPanel;
    m_characteristicsPanel.addEditorChangeListener(this);

    // Default captions for when no breed is set: a fixed 200 and 365 days. A breed replaces the
    // numbers; for example, a weaning period of 205 gives "205 " followed by the S_ADJ_WW_LABEL
    // text and a colon.
    String label200D =
      "200 " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
    String label365D =
      "365 " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
    String labelADG =
      UIConstants.loadString("S_ADG_LABEL") +
      " (" + UIConstants.loadString("S_200D_LABEL") + "):";
    String label2ADG =
      UIConstants.loadString("S_ADG_2_LABEL") + " (" + 365 + " "+ UIConstants.loadString("S_D_LABEL") + "):";
    Breed breed = m_characteristicsPanel.getBreed();
    if (breed != null) {
      label200D =
          "" + breed.getWeaningPeriod() + " " +
          UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
      label365D =
          "" + breed.getYearlingPeriod() + " " +
          UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
      labelADG =
          UIConstants.loadString("S_ADG_LABEL") +
          " (" + breed.getWeaningPeriod() + " "+ UIConstants.loadString("S_D_LABEL") + "):";
      label2ADG =
          UIConstants.loadString("S_ADG_2_LABEL") +
          " (" + breed.getYearlingPeriod() + " "+ UIConstants.loadString("S_D_LABEL") + "):";
    }
    m_adjWeight200Label = new JLabel(label200D, SwingConstants.LEFT);
    m_adjWeight365Label = new JLabel(label365D, SwingConstants.LEFT);
    m_adgLabel = new JLabel(labelADG, SwingConstants.LEFT);
    m_adg2Label = new JLabel(label2ADG, SwingConstants.LEFT);

    // Fifteen spaces give the value column some width before any value is shown; the same string
    // is used later to blank a value.
    m_adjWeight200Value = new JLabel("               ", SwingConstants.LEFT);
    m_adjWeight200Value.setForeground(Color.blue);
    m_adjWeight365Value = new JLabel("               ", SwingConstants.LEFT);
    m_adjWeight365Value.setForeground(Color.blue);
    m_adgValue = new JLabel("               ", SwingConstants.LEFT);
    m_adgValue.setForeground(Color.blue);
    m_adg2Value = new JLabel("               ", SwingConstants.LEFT);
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

    // An empty filler panel in row 4 spans both columns and takes all extra height through weighty
    // 1.0, keeping the four rows at the top.
    gc.gridy = 4;
    gc.gridx = 0;
    gc.gridwidth = 2;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    add(new JPanel(), gc);

    // Registers the help key and a help ID for the whole panel.
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
        "equine.editor.csh.panel.performanceStats", null);
    CSH.setHelpIDString(this, "equine.editor.csh.panel.performanceStats");

  }

  public void cleanUI() {
    m_performanceDataPanel.removeEditorChangeListener(this);
    m_characteristicsPanel.removeEditorChangeListener(this);
    removeAll();
  }

  /**
   * Recomputes everything from the current contents of both source panels and ignores earlier
   * results.
   */
  public void setValues() {
    try {
      String label200D =
        "200 " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
      String label365D =
        "365 " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
      String labelADG =
        UIConstants.loadString("S_ADG_LABEL") +
        " (" + UIConstants.loadString("S_200D_LABEL") + "):";
      String labelADG2 =
        UIConstants.loadString("S_ADG_2_LABEL") +
        " (" + 365 + " "+ UIConstants.loadString("S_D_LABEL") + "):";

      Breed breed = m_characteristicsPanel.getBreed();

      // With no breed, captions fall back to the fixed 200 and 365 day forms and all values are
      // blanked before returning, so nothing is computed.
      if (breed == null) {
        m_adjWeight200Label.setText("200 " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":");
        m_adjWeight365Label.setText("365 " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":");
        m_adgLabel.setText(labelADG);
        m_adg2Label.setText(labelADG2);
        m_adjWeight200Value.setText("               ");
        m_adjWeight365Value.setText("               ");
        m_adgValue.setText("               ");
        m_adg2Value.setText("               ");
        return;
      }

      label200D =
          breed.getWeaningPeriod() + " " +
          UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
      label365D =
          breed.getYearlingPeriod() + " " +
          UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
      labelADG =
          UIConstants.loadString("S_ADG_LABEL") +
          " (" + breed.getWeaningPeriod() + " " + UIConstants.loadString("S_D_LABEL") + "):";
      labelADG2 =
          UIConstants.loadString("S_ADG_2_LABEL") +
          " (" + breed.getYearlingPeriod() + " " + UIConstants.loadString("S_D_LABEL") + "):";

      m_adjWeight200Label.setText(label200D);
      m_adjWeight365Label.setText(label365D);
      m_adgLabel.setText(labelADG);
      m_adg2Label.setText(labelADG2);

      // Covers the weaning period. An empty date (cloneDate on null) or non-numeric weight text
      // (NumberFormatException from parseDouble) falls through to this block's catch.
      try {
        Date birthDate = m_characteristicsPanel.getBirthDate();
        Date weaningDate = m_performanceDataPanel.getWeaningDate();
        double birthWeight = Double.parseDouble(m_characteristicsPanel.getBirthWeight());
        double weaningWeight = Double.parseDouble(m_performanceDataPanel.getWeaningWeight());

        double adjWeight200D = RanchCalculator.getAdjustedWeight(
            breed.getWeaningPeriod(), birthWeight, birthDate, weaningWeight, weaningDate);

        // The default-locale DecimalFormat keeps at most 2 fraction digits and groups thousands;
        // in an English locale 1234.5678 shows as "1,234.57".
        DecimalFormat adjFormat = new DecimalFormat();
        adjFormat.setMaximumFractionDigits(2);

        m_adjWeight200Value.setText(adjFormat.format(adjWeight200D));

        // date at the end of the weaning period, counted from the birth date
        Date date200D = RanchCalculator.addDays(breed.getWeaningPeriod(), birthDate);
        // Passes the adjusted weight and the period-end date rather than the measured weight and
        // date, so the gain covers the breed's standard period.
        double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adjWeight200D, date200D);
        DecimalFormat adgFormat = new DecimalFormat();
        // At most 3 fraction digits, so 2.34567 shows as "2.346".
        adgFormat.setMaximumFractionDigits(3);

        m_adgValue.setText(adgFormat.format(adg));
      } catch (Throwable exc) {
        m_adjWeight200Value.setText("               ");
        m_adgValue.setText("               ");
      }

      // Same steps for the yearling period. Inputs are read again here, so a failure above does
      // not stop this calculation.
      try {
        Date birthDate = m_characteristicsPanel.getBirthDate();
        Date yearlingDate = m_performanceDataPanel.getYearlingDate();
        double birthWeight = Double.parseDouble(m_characteristicsPanel.getBirthWeight());
        double yearlingWeight = Double.parseDouble(m_performanceDataPanel.getYearlingWeight());

        double adjWeight365D = RanchCalculator.getAdjustedWeight(
            breed.getYearlingPeriod(), birthWeight, birthDate, yearlingWeight, yearlingDate);

        DecimalFormat adjFormat = new DecimalFormat();
        adjFormat.setMaximumFractionDigits(2);

        m_adjWeight365Value.setText(adjFormat.format(adjWeight365D));

        // date at the end of the yearling period, counted from the birth date
        Date date365D = RanchCalculator.addDays(breed.getYearlingPeriod(), birthDate);
        double adg2 = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adjWeight365D, date365D);
        DecimalFormat adgFormat = new DecimalFormat();
        adgFormat.setMaximumFractionDigits(3);

        m_adg2Value.setText(adgFormat.format(adg2));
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
   * Called for every event from either source panel; the source is ignored and all values are
   * recomputed.
   */
  public void editorChanged(EditorChangeEvent event) {
    setValues();
  }

  /**
   * Source panels set by the constructor and used by setValues and cleanUI.
   */
  private PerformanceDataPanel m_performanceDataPanel = null;
  private CharacteristicsPanel m_characteristicsPanel = null;
  /**
   * Blue value labels, blanked with spaces when a value cannot be computed.
   */
  private JLabel m_adjWeight200Value = null;
  private JLabel m_adjWeight365Value = null;
  private JLabel m_adgValue = null;
  private JLabel m_adg2Value = null;
  /**
   * Caption labels, whose text depends on the breed's periods.
   */
  private JLabel m_adjWeight200Label = null;
  private JLabel m_adjWeight365Label = null;
  private JLabel m_adgLabel = null;
  private JLabel m_adg2Label = null;
}
