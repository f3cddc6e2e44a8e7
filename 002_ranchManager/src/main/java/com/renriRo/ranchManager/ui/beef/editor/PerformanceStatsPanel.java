/*
 * Shows values derived from the current beef animal: adjusted weaning and yearling weights, the
 * average daily gain for each period, and two ratio attributes read from the entity. The
 * constructor subscribes to change events from the CharacteristicsPanel and the
 * PerformanceDataPanel it is given. Every field edit there then calls setValues, which rereads the
 * live field values and recomputes everything, and cleanUI undoes those subscriptions. Period
 * lengths come from the breed chosen in the characteristics panel. When no breed is set, the
 * labels use 200 and 365 days.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JLabel;
import javax.swing.JPanel;

/******************************************************************************
 * The performance stats panel will contain the calculated performance data for
 * the selected Beef Animal
 */
public class PerformanceStatsPanel extends TitleBorderPanel implements EditorChangeListener
{
   public PerformanceStatsPanel( CharacteristicsPanel cPanel, PerformanceDataPanel dPanel )
   {
      super( UIConstants.loadString( "S_PERFORMANCE_STATS_TITLE" ));

      // setup the UI
      setLayout( new RanchManagerGridBagLayout() );
      GridBagConstraints gc = new GridBagConstraints();
      
      // Both panels are kept so setValues can read their unsaved field values, and registering
      // with both makes the stats recompute on edits in either one.
      m_performanceDataPanel = dPanel;
      m_performanceDataPanel.addEditorChangeListener(this);
      
      m_characteristicsPanel = cPanel;
      m_characteristicsPanel.addEditorChangeListener(this);

      // build default labels
      String awwl = 200 + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
      String aywl = 365 + " " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
      String adgl = UIConstants.loadString("S_ADG_LABEL") + " (" +
                    UIConstants.loadString("S_200D_LABEL") + "):";
      String adg2 = UIConstants.loadString("S_ADG_2_LABEL") + " (" +
                     365 + " " + UIConstants.loadString("S_D_LABEL") + "):";
      
      // use the breed's periods in the labels if a breed is set
      Breed breed = m_characteristicsPanel.getBreed();
      
      // When a breed is known, its periods replace the 200 and 365 defaults. With a weaning period
      // of 205, the first label reads "205 " followed by the S_ADJ_WW_LABEL text and ":".
      if(breed != null)
      {
         awwl = breed.getWeaningPeriod() + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
         aywl = breed.getYearlingPeriod() + " " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
         adgl = UIConstants.loadString("S_ADG_LABEL") + " (" +
                breed.getWeaningPeriod() + " " + UIConstants.loadString("S_D_LABEL") + "):";
         adg2 = UIConstants.loadString("S_ADG_2_LABEL") + " (" +
                breed.getYearlingPeriod() + " " + UIConstants.loadString("S_D_LABEL") + "):";
      }
      
      m_adjWeight200Label = new JLabel( awwl,JLabel.LEFT );
      m_adjWeight365Label = new JLabel( aywl,JLabel.LEFT );
      m_adgLabel = new JLabel( adgl,JLabel.LEFT );
      m_adg2Label = new JLabel( adg2,JLabel.LEFT );
      // Value labels start as fifteen spaces instead of empty text, so each has a width in the
      // layout before any value is computed. Blue text sets the values apart from their captions.
      m_adjWeight200Value = new JLabel( "               ",JLabel.LEFT );
      m_adjWeight200Value.setForeground( Color.blue );
      m_adjWeight365Value = new JLabel( "               ",JLabel.LEFT );
      m_adjWeight365Value.setForeground( Color.blue );
      m_adgValue = new JLabel( "               ",JLabel.LEFT );
      m_adgValue.setForeground( Color.blue );
      m_adg2Value = new JLabel( "               ",JLabel.LEFT );
      m_adg2Value.setForeground( Color.blue );
      m_wwObwValue = new JLabel( "               ",JLabel.LEFT );
      m_wwObwValue.setForeground(Color.blue);
      m_wwOdwValue = new JLabel( "               ",JLabel.LEFT );
      m_wwOdwValue.setForeground(Color.blue);
      
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets( 5,2,5,2 );
      add( m_adjWeight200Label,gc );
                 
      gc.gridy = 1;
      gc.insets = new Insets( 0,2,5,2 );
      add( m_adjWeight365Label,gc );
      
      gc.gridy = 2;
      add( m_adgLabel,gc );
      
      gc.gridy = 3;
      add( m_adg2Label,gc );
      
      gc.gridy = 4;
      JLabel weaningOverBirthLabel = new JLabel(UIConstants.loadString("S_WEANING_OVER_BIRTH_LABEL") + ": ",JLabel.LEFT);
      add( weaningOverBirthLabel,gc );
      
      gc.gridy = 5;
      JLabel weaningOverDamWeightLabel = new JLabel(UIConstants.loadString("S_WEANING_OVER_DAM_WEIGHT_LABEL") + ": ",JLabel.LEFT);
      add( weaningOverDamWeightLabel,gc );
            
      // The second column holds the values. weightx 1.0 gives it all extra width, and its insets
      // follow the same first-row-only top gap as the caption column.
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.insets = new Insets( 5,0,5,2 );
      add( m_adjWeight200Value,gc );
      
      gc.gridy = 1;
      gc.insets = new Insets( 0,0,5,2 );
      add( m_adjWeight365Value,gc );
      
      gc.gridy = 2;
      add( m_adgValue,gc );
      
      gc.gridy = 3;
      add( m_adg2Value,gc );
      
      gc.gridy = 4;
      add( m_wwObwValue,gc );
      
      gc.gridy = 5;
      add( m_wwOdwValue,gc );
      
      // add filler to take up extra space at bottom of panel
      JPanel emptyPanel = new JPanel();
      // A filler panel spans both columns with weighty 1.0 and fill BOTH. It takes all extra
      // height, keeping the rows packed at the top.
      gc.gridx = 0;
      gc.gridy = 6;
      gc.gridwidth = 2;
      gc.weighty = 1.0;
      gc.fill = GridBagConstraints.BOTH;
      add(emptyPanel,gc);
      
      // put help hooks
      HelpBroker helpBroker = RanchManagerApplication.getApplicationFrame().getHelpBroker();
      // Registers the JavaHelp help key and the context-sensitive help id
      // "beef.editor.csh.panel.performanceStats" for this panel.
      helpBroker.enableHelpKey(this,"beef.editor.csh.panel.performanceStats",null);
      CSH.setHelpIDString(this,"beef.editor.csh.panel.performanceStats");
   }

   public void cleanUI()
   {
      // Unsubscribes from both source panels so they stop calling setValues on this panel once it
      // is discarded.
      m_performanceDataPanel.removeEditorChangeListener(this);
      m_characteristicsPanel.removeEditorChangeListener(this);
      removeAll();
   }
   
   /**
    * Recomputes every caption and value from the current breed and the unsaved field values.
    * Nested try blocks let the weaning and yearling results fail independently. The outer catch
    * blanks all four computed values if anything before those blocks throws.
    */
   public void setValues()
   {
      try
      {  
         String awwl = 200 + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
         String aywl = 365 + " " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
         String adgl = UIConstants.loadString("S_ADG_LABEL") + " (" +
                     UIConstants.loadString("S_200D_LABEL") + "):";
         String adg2 = UIConstants.loadString("S_ADG_2_LABEL") + " (" +
                      365 + " " + UIConstants.loadString("S_D_LABEL") + "):";
         
         Breed breed = m_characteristicsPanel.getBreed();
         
         // Without a breed no period is known, so captions fall back to the 200 and 365 day
         // defaults and the four computed values are blanked. The two ratio labels are left as
         // they were.
         if(breed == null)
         {
            m_adjWeight200Label.setText(200 + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":");
            m_adjWeight365Label.setText(365 + " " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":");
            m_adgLabel.setText(adgl);
            m_adg2Label.setText(adg2);
            m_adjWeight200Value.setText("               ");
            m_adjWeight365Value.setText("               ");
            m_adgValue.setText("               ");
            m_adg2Value.setText("               ");
            
            return;
         }
         
         // The ratio attributes are looked up for the application's current year. They are read
         // from the entity object, not from the panel's fields.
         int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
         
         m_wwObwValue.setText(m_performanceDataPanel.getEntity().getAttributeText(BeefAnimal.CID_WEANING_OVER_BIRTH,year));
         m_wwOdwValue.setText(m_performanceDataPanel.getEntity().getAttributeText(BeefAnimal.CID_WEANING_OVER_DAM_WEIGHT,year));
         
         // use the breed's periods in the labels
         awwl = breed.getWeaningPeriod() + " " + UIConstants.loadString("S_ADJ_WW_LABEL") + ":";
         aywl = breed.getYearlingPeriod() + " " + UIConstants.loadString("S_ADJ_YW_LABEL") + ":";
         adgl = UIConstants.loadString("S_ADG_LABEL") + " (" +
                breed.getWeaningPeriod() + " " + UIConstants.loadString("S_D_LABEL") + "):";
         adg2 = UIConstants.loadString("S_ADG_2_LABEL") + " (" +
                breed.getYearlingPeriod() + " " + UIConstants.loadString("S_D_LABEL") + "):";
         
         m_adjWeight200Label.setText(awwl);
         m_adjWeight365Label.setText(aywl);
         m_adgLabel.setText(adgl);
         m_adg2Label.setText(adg2);
         
         // set weaning values
         try
         {
            // A missing date, or a weight that Double.parseDouble cannot read, throws before any
            // label is set. The catch then blanks only the weaning pair, so bad weaning input does
            // not hide the yearling results.
            Date birthDate = m_characteristicsPanel.getBirthDate();
            Date weaningDate = m_performanceDataPanel.getWeaningDate();
            double birthWeight = Double.parseDouble( m_characteristicsPanel.getBirthWeight() );
            double weaningWeight = Double.parseDouble( m_performanceDataPanel.getWeaningWeight() );
            // RanchCalculator computes the adjusted weight for the breed's weaning period. It uses
            // the birth weight and date plus the measured weaning weight and date.
            double weight200D = RanchCalculator.getAdjustedWeight( breed.getWeaningPeriod(),
                                                                   birthWeight,birthDate,
                                                                   weaningWeight, weaningDate );
            
            // DecimalFormat follows the default locale and keeps at most two decimals. So 543.456
            // shows as "543.46", and larger values get grouping, such as "1,043.5" in an English
            // locale.
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits( 2 );
            m_adjWeight200Value.setText( df.format( weight200D ) );
            
            // calculate average daily gain
            Date date200D = RanchCalculator.addDays( breed.getWeaningPeriod(),birthDate );
            double gain = RanchCalculator.getAverageDailyGain( birthWeight,birthDate,
                                                               weight200D,date200D );
            
            DecimalFormat df2 = new DecimalFormat();
            // Gain keeps up to three decimals, so 2.34567 shows as "2.346".
            df2.setMaximumFractionDigits( 3 );
            m_adgValue.setText( df2.format( gain ) );
         }
         catch( Throwable exc )
         {
            // weaning data is not available
            m_adjWeight200Value.setText("               ");
            m_adgValue.setText("               ");
         }
         
         //set yearling values
         try
         {
            // Follows the same steps as the weaning block, using the breed's yearling period and
            // the yearling date and weight. A failure here blanks only the yearling pair.
            Date birthDate = m_characteristicsPanel.getBirthDate();
            Date yearlingDate = m_performanceDataPanel.getYearlingDate();            
            double birthWeight = Double.parseDouble( m_characteristicsPanel.getBirthWeight() );
            double yearlingWeight = Double.parseDouble( m_performanceDataPanel.getYearlingWeight() );
            double weight365D = RanchCalculator.getAdjustedWeight( breed.getYearlingPeriod(),
                                                                   birthWeight,birthDate,
                                                                   yearlingWeight, yearlingDate );
            
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits( 2 );
            m_adjWeight365Value.setText( df.format( weight365D ) );
            
            // calculate average daily gain
            Date date365D = RanchCalculator.addDays( breed.getYearlingPeriod(),birthDate );
            double gain = RanchCalculator.getAverageDailyGain( birthWeight,birthDate,
                                                               weight365D,date365D );
            
            DecimalFormat df2 = new DecimalFormat();
            df2.setMaximumFractionDigits( 3 );
            m_adg2Value.setText( df2.format( gain ) );
         }
         catch( Throwable exc )
         {
            // yearling data is not available
            m_adjWeight365Value.setText("               ");
            m_adg2Value.setText("               ");
         }
         
      }
      catch( Throwable exc )
      {
         // no data available
         m_adjWeight200Value.setText("               ");
         m_adjWeight365Value.setText("               ");
         m_adgValue.setText("               ");
         m_adg2Value.setText("               ");
      }
   }
   
   public void editorChanged( EditorChangeEvent event )
   {
      // Every event from either source panel triggers a full recompute; the event itself is not
      // inspected.
      setValues();
   }

   private PerformanceDataPanel m_performanceDataPanel = null;
   private CharacteristicsPanel m_characteristicsPanel = null;
   
   /**
    * Value labels for the weaning-period and yearling-period results. The names say 200 and 365,
    * but the periods come from the breed when one is set.
    */
   private JLabel m_adjWeight200Value = null;
   private JLabel m_adjWeight365Value = null;
   private JLabel m_adgValue = null;
   private JLabel m_adg2Value = null;
   private JLabel m_adjWeight200Label = null;
   private JLabel m_adjWeight365Label = null;
   private JLabel m_adgLabel = null;
   private JLabel m_adg2Label = null;
   /**
    * Labels showing the entity's weaning-over-birth and weaning-over-dam-weight attributes for the
    * current year.
    */
   private JLabel m_wwObwValue = null;
   private JLabel m_wwOdwValue = null;
}
