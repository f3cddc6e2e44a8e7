/*
 * Builds a report page with a single "Test" label whose font is read from a TrueType file, falling
 * back to a plain serif font if that file can't be loaded.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportPanel;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.JLabel;

public class BeefSummaryMainPage extends ReportPanel {
   /**
    * this is the default constructor.
    */
   public BeefSummaryMainPage() {
      super();
      setLayout(new RanchManagerGridBagLayout());
      Font commicBold = null;
      String fName = "fonts/timesbd.ttf";
      try {
         InputStream is = null;
         is = new FileInputStream(new File(fName));
         commicBold = Font.createFont(Font.TRUETYPE_FONT, is);
      }
      catch(Throwable ex) {
         LogService.error(this, ex, fName + " not loaded. Using serif font.");
         commicBold  = new Font("serif", Font.PLAIN, 24);
      }
      JLabel testLabel = new JLabel("Test");
      // deriveFont replaces style and size, so the fallback's 24 point size also becomes 10.
      testLabel.setFont(commicBold.deriveFont(Font.PLAIN ,10f));
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.NONE;
      add(testLabel, gc);
   }
}
