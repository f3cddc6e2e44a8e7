/*
 * Builds a white panel for one calendar event in a single grid column. Row 0 holds a bold title
 * label with the event's icon. Below it comes one indented, word-wrapped, read-only text area for
 * each subtext value, each prefixed with " - ". Both fonts are static, so their UIHelper-scaled
 * sizes are worked out once, when the class loads.
 */
package com.renriRo.ranchManager.ui.journal;

import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class CalendarEventPanel extends JPanel
{
   /**
    * Point sizes 12 and 10 go through UIHelper.getScaledHeight, so the text grows with the same
    * scaling used for window sizes.
    */
   public static final Font TITLE_FONT = new Font ("Garmond", Font.BOLD, UIHelper.getScaledHeight(12)) ;
   public static final Font  TEXT_FONT = new Font ("Garmond", Font.PLAIN, UIHelper.getScaledHeight(10)) ;

   public CalendarEventPanel(TransientCalendarEvent event)
   {
      super(new RanchManagerGridBagLayout());
        
      setOpaque(true);
      setBackground(Color.white);
      
      GridBagConstraints gc = new GridBagConstraints();
      
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 1.0D;
      // Fill BOTH with weightx 1.0 lets the title and every subtext area stretch across the full
      // panel width, which the wrapping text areas need in order to wrap at that width.
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.insets = new RMInsets(5, 5, 5, 5);
      
      // put up the title label      
      JLabel titleLabel = new JLabel(event.getEventTitleText(), event.getEventIcon(), SwingConstants.LEFT);
      titleLabel.setFont(TITLE_FONT);
      add(titleLabel, gc);
      
      Vector subtextValues = event.getSubtextValues();
      // The insets change only after the title has been added, so the 25-pixel left indent applies
      // just to the subtext rows.
      gc.insets = new RMInsets(0, 25, 5, 5);
      // With an empty vector only the title row appears. With two values the subtext rows land at
      // gridy 1 and 2.
      for (int idx = 0; idx < subtextValues.size(); idx++)
      {
         gc.gridy++;
         
         // String concatenation turns a null element into the text " - null" instead of throwing.
         JTextArea subtextLabel = new JTextArea(" - " + subtextValues.get(idx));
         subtextLabel.setEditable(false);
         subtextLabel.setOpaque(false);
         subtextLabel.setLineWrap(true);
         subtextLabel.setWrapStyleWord(true);
         subtextLabel.setFont(TEXT_FONT);
         add(subtextLabel, gc);
      }
   }
}
