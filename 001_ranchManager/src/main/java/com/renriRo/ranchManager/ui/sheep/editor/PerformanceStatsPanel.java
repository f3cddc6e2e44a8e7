/*
 * Shows two adjusted weights and two average daily gain figures for the animal being edited,
 * recomputed from the other editor panels. The constructor registers this panel as an
 * EditorChangeListener on the given CharacteristicsPanel and PerformanceDataPanel, so each of
 * their change events calls setValues. setValues reads the breed, birth date and birth weight from
 * the characteristics panel and the weaning or yearling date and weight from the data panel, takes
 * the period lengths from the breed, and hands the numbers to RanchCalculator. Any value that
 * cannot be computed is shown as a blank pad instead of raising an error, and cleanUI unregisters
 * the panel from both source panels.
 */
package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.sheepBreed.Breed;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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

public class PerformanceStatsPanel extends TitleBorderPanel implements EditorChangeListener 
{
  public PerformanceStatsPanel(CharacteristicsPanel characteristicsPanel, PerformanceDataPanel performanceDataPanel) 
  {
     super(UIConstants.loadString("S_PERFORMANCE_STATS_TITLE"));
    
     // setup the layout
     setLayout(new RanchManagerGridBagLayout());
     GridBagConstraints gc = new GridBagConstraints();
     
     // get refs to other panels
     m_performanceDataPanel = performanceDataPanel;
     // Both panels must be non-null; registering here means their edits drive setValues from the
     // moment this panel exists.
     m_performanceDataPanel.addEditorChangeListener(this);
    
     m_characteristicsPanel = characteristicsPanel;
     m_characteristicsPanel.addEditorChangeListener(this);
    
     // labels
     String adjWeight200Label_D = "65 "  + UIConstants.loadString("S_ADJ_WW_LABEL")      + ":";
     // Default label texts, used while no breed is known, carry the literal prefixes shown here;
     // the matching defaults are rebuilt in setValues.
     String adjWeight365Label_D = "120 " + UIConstants.loadString("S_ADJ_YW_LABEL")      + ":";
     String adgLabel_D          = UIConstants.loadString("S_ADG_LABEL")  + " (" + UIConstants.loadString("S_200D_LABEL") + "):";
     String adg2Label_D         = UIConstants.loadString("S_ADG_2_LABEL") + " (" + 120                      + " " + UIConstants.loadString("S_D_LABEL")    + "):";
     
     // try to get 'proper' display values from breed definition
     Breed breed = m_characteristicsPanel.getBreed();
     // Labels reflect the breed known at construction; the value labels stay blank until the first
     // change event, as setValues is not called here.
     if (breed != null)
     {
        adjWeight200Label_D = breed.getWeaningPeriod()  + " " + UIConstants.loadString("S_ADJ_WW_LABEL")      + ":";
        adjWeight365Label_D = breed.getYearlingPeriod() + " " + UIConstants.loadString("S_ADJ_YW_LABEL")      + ":";
        adgLabel_D          = UIConstants.loadString("S_ADG_LABEL")   + " (" + breed.getWeaningPeriod()  + " " + UIConstants.loadString("S_D_LABEL")    + "):";
        adg2Label_D         = UIConstants.loadString("S_ADG_2_LABEL") + " (" + breed.getYearlingPeriod() + " " + UIConstants.loadString("S_D_LABEL")    + "):";
     }
      
     // ...and instantiate
     m_adjWeight200Label = new JLabel(adjWeight200Label_D, SwingConstants.LEFT);
     m_adjWeight365Label = new JLabel(adjWeight365Label_D, SwingConstants.LEFT);
     m_adgLabel          = new JLabel(adgLabel_D,          SwingConstants.LEFT);
     m_adg2Label         = new JLabel(adg2Label_D,         SwingConstants.LEFT);
     
     // values
     m_adjWeight200Value  = new JLabel("               ", SwingConstants.LEFT); // space label as pad
     // Values start as fifteen spaces, which gives each label a non-empty preferred width before
     // anything is computed; the same pad string is used wherever a value is cleared.
     m_adjWeight200Value.setForeground(Color.blue);
     
     m_adjWeight365Value  = new JLabel("               ", SwingConstants.LEFT); // space label as pad
     m_adjWeight365Value.setForeground(Color.blue);
     
     m_adgValue           = new JLabel("               ", SwingConstants.LEFT); // space label as pad
     m_adgValue.setForeground(Color.blue);
     
     m_adg2Value          = new JLabel("               ", SwingConstants.LEFT); // space label as pad
     m_adg2Value.setForeground(Color.blue);

     // add labels
     gc.gridx   = 0;
     gc.gridy   = 0;
     gc.fill    = GridBagConstraints.NONE;
     gc.anchor  = GridBagConstraints.WEST;
     gc.insets  = new RMInsets(5,2,5,2);
     add(m_adjWeight200Label, gc);
     
     gc.gridy   = 1;
     gc.insets  = new RMInsets(0,2,5,2);
     add(m_adjWeight365Label, gc);
     
     gc.gridy   = 2;
     add(m_adgLabel, gc);
     
     gc.gridy   = 3;
     add(m_adg2Label, gc);
     
     // add fields
     gc.gridx   = 1;
     gc.gridy   = 0;
     gc.fill    = GridBagConstraints.HORIZONTAL;
     gc.weightx = 1;
     gc.insets  = new RMInsets(5,0,5,2);
     add(m_adjWeight200Value, gc);
     
     gc.gridy   = 1;
     gc.insets  = new RMInsets(0,0,5,2);
     add(m_adjWeight365Value, gc);
     
     gc.gridy   = 2;
     add(m_adgValue, gc);
     
     gc.gridy   = 3;
     add(m_adg2Value, gc);
     
     // add vert flex
     gc.gridy   = 4;
     gc.gridx   = 0;
     // A filler panel spanning both columns with weighty 1 takes all extra vertical space, keeping
     // the four rows at the top.
     gc.gridwidth = 2;
     gc.weighty = 1;
     gc.fill    = GridBagConstraints.BOTH;
     add(new JPanel(), gc);
     
     // set help
     RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "sheep.editor.csh.panel.performanceStats", null);
     CSH.setHelpIDString(this, "sheep.editor.csh.panel.performanceStats");
  }
  
  /**
   * To be invoked before UI is blown away
   */
  public void cleanUI()
  {
     // Both unregistrations are needed; otherwise the source panels keep calling setValues on this
     // discarded panel.
     m_performanceDataPanel.removeEditorChangeListener(this);
     m_characteristicsPanel.removeEditorChangeListener(this);
     this.removeAll();
  }
  
  /**
   * Set the values in the various computed fields
   */
  public void setValues()
  {
     try
     {
        String adjWeight200Label_D = "65 "  + UIConstants.loadString("S_ADJ_WW_LABEL")      + ":";
        String adjWeight365Label_D = "120 " + UIConstants.loadString("S_ADJ_YW_LABEL")      + ":";
        String adgLabel_D          = UIConstants.loadString("S_ADG_LABEL")  + " (" + UIConstants.loadString("S_200D_LABEL") + "):";
        String adg2Label_D         = UIConstants.loadString("S_ADG_2_LABEL") + " (" + 120                      + " " + UIConstants.loadString("S_D_LABEL")    + "):";
        
        // try to get 'proper' display values from breed definition
        Breed breed = m_characteristicsPanel.getBreed();
        // Without a breed there are no period lengths, so labels revert to their defaults, all
        // four values are blanked and nothing is calculated.
        if (breed == null)
        {
           m_adjWeight200Label.setText("65 "  + UIConstants.loadString("S_ADJ_WW_LABEL")      + ":");
           m_adjWeight365Label.setText("120 " + UIConstants.loadString("S_ADJ_YW_LABEL")      + ":");
           m_adgLabel.setText(adgLabel_D);
           m_adg2Label.setText(adg2Label_D);
           m_adjWeight200Value.setText("               ");
           m_adjWeight365Value.setText("               ");
           m_adgValue.setText("               ");
           m_adg2Value.setText("               ");
           return;
        }
        
        // Labels take the breed's periods; for a weaning period of 60 the first label reads "60 "
        // followed by the S_ADJ_WW_LABEL text and a colon.
        adjWeight200Label_D = breed.getWeaningPeriod()  + " " + UIConstants.loadString("S_ADJ_WW_LABEL")      + ":";
        adjWeight365Label_D = breed.getYearlingPeriod() + " " + UIConstants.loadString("S_ADJ_YW_LABEL")      + ":";
        adgLabel_D          = UIConstants.loadString("S_ADG_LABEL")   + " (" + breed.getWeaningPeriod()  + " " + UIConstants.loadString("S_D_LABEL")    + "):";
        adg2Label_D         = UIConstants.loadString("S_ADG_2_LABEL") + " (" + breed.getYearlingPeriod() + " " + UIConstants.loadString("S_D_LABEL")    + "):";
        
        m_adjWeight200Label.setText(adjWeight200Label_D);
        m_adjWeight365Label.setText(adjWeight365Label_D);
        m_adgLabel.setText(adgLabel_D);
        m_adg2Label.setText(adg2Label_D);
           
        //
        // adjusted weight + adg(weaning period)
        try
        {
           // required fields
           Date birthDate    = m_characteristicsPanel.getBirthDate();
           // Missing input aborts this block: getWeaningDate throws when no date is set, and
           // parseDouble throws NumberFormatException on text such as "" or "12kg".
           Date weaningDate  = m_performanceDataPanel.getWeaningDate();
           double birthWeight   = Double.parseDouble(m_characteristicsPanel.getBirthWeight());
           double weaningWeight = Double.parseDouble(m_performanceDataPanel.getWeaningWeight());
           
           // do the adjusted weight
           double adjWeight = RanchCalculator.getAdjustedWeight(breed.getWeaningPeriod(), birthWeight, birthDate, weaningWeight, weaningDate);
           // At most two fraction digits with the default locale format, so 45.678 shows as 45.68
           // and 45.5 as 45.5.
           DecimalFormat dform = new DecimalFormat();
           dform.setMaximumFractionDigits(2);
           m_adjWeight200Value.setText(dform.format(adjWeight));
           
           // adg
           Date wp = RanchCalculator.addDays(breed.getWeaningPeriod(), birthDate);
           // wp comes from RanchCalculator.addDays with the weaning period and birth date and is
           // passed as the end date paired with the adjusted weight, with birth date and birth
           // weight as the start.
           double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adjWeight, wp);
           dform = new DecimalFormat();
           dform.setMaximumFractionDigits(3);
           // Three fraction digits here, so 0.12345 shows as 0.123.
           m_adgValue.setText(dform.format(adg));
        }
        catch (Throwable exc)
        {
           // Only the two weaning values are blanked; the yearling block below runs independently,
           // so missing weaning data does not hide yearling results.
           m_adjWeight200Value.setText("               "); // space label as pad
           m_adgValue.setText("               ");           // space label as pad
        }
           
        //
        // adj weight + adg(yearling period)
        try
        {
           // required fields
           Date birthDate       = m_characteristicsPanel.getBirthDate();
           // Same steps as the weaning block, using the yearling date, weight and period; birth
           // data is read again so this block does not depend on the first one succeeding.
           Date yearlingDate    = m_performanceDataPanel.getYearlingDate();
           double birthWeight   = Double.parseDouble(m_characteristicsPanel.getBirthWeight());
           double yearlingWeight= Double.parseDouble(m_performanceDataPanel.getYearlingWeight());
           
           // do the adjusted weight
           double adjWeight = RanchCalculator.getAdjustedWeight(breed.getYearlingPeriod(), birthWeight, birthDate, yearlingWeight, yearlingDate);
           DecimalFormat dform = new DecimalFormat();
           dform.setMaximumFractionDigits(2);
           m_adjWeight365Value.setText(dform.format(adjWeight));
           
           // adg
           Date yp = RanchCalculator.addDays(breed.getYearlingPeriod(), birthDate);
           // yp is the yearling counterpart of wp, paired with the yearling adjusted weight.
           double adg = RanchCalculator.getAverageDailyGain(birthWeight, birthDate, adjWeight, yp);
           dform = new DecimalFormat();
           dform.setMaximumFractionDigits(3);
           m_adg2Value.setText(dform.format(adg));
        }
        catch (Throwable exc)
        {
           m_adjWeight365Value.setText("               ");   // space label as pad
           m_adg2Value.setText("               ");              // space label as pad
        }
     }
     catch (Throwable any)
     {
        // Catches failures outside the inner blocks, such as from getBreed, the breed accessors or
        // loadString; all four values are blanked while labels keep whatever text they last had.
        m_adjWeight200Value.setText("               ");       // space label as pad
        m_adjWeight365Value.setText("               ");       // space label as pad
        m_adgValue.setText("               ");                  // space label as pad
        m_adg2Value.setText("               ");                 // space label as pad
     }
  }

  /**
   * @see EditorChangeListener
   */
  public void editorChanged(EditorChangeEvent evt)
  {
     // Every change event from either panel recomputes both periods and all labels, whatever field
     // changed.
     setValues();
  }

  /**
   * Source panels read on every recompute; set once in the constructor.
   */
  private PerformanceDataPanel m_performanceDataPanel = null; 
  private CharacteristicsPanel m_characteristicsPanel = null;
  /**
   * Value labels pair with the label fields below by row: adjWeight200 in row 0, adjWeight365 in
   * row 1, adg in row 2, adg2 in row 3.
   */
  private JLabel               m_adjWeight200Value  = null;
  private JLabel               m_adjWeight365Value  = null;
  private JLabel               m_adgValue           = null;
  private JLabel               m_adjWeight200Label  = null;
  private JLabel               m_adjWeight365Label  = null;
  private JLabel               m_adgLabel           = null;
  private JLabel               m_adg2Label          = null;
  private JLabel               m_adg2Value          = null;
}
