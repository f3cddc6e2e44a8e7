/*
 * Lays out a report panel with a single label in the first cell of a grid bag layout. The label's
 * font is loaded from a TrueType file and falls back to a serif font when the file can't be read.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportPanel;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.JLabel;

public class GoatSummaryMainPage extends ReportPanel
{

    /**
     * Default constructor.
     */
    public GoatSummaryMainPage()
    {
        super();
        
        setLayout(new RanchManagerGridBagLayout());

        
        Font  commicBold = null;
        // A relative File path is resolved against the process's working directory, so the file is
        // found only when the program runs from a directory that contains fonts.
        String fName =  "fonts/timesbd.ttf";
   	    
   	    //create the font to use, falling back to serif if the file cannot be loaded
   	    try 
   	    {
   	    	InputStream is = null ;
   	    	is = new FileInputStream(new File(fName));
   	    	// A font made by createFont has a size of 1 point, so its size has to be set with
   	    	// deriveFont before it is used.
   	    	commicBold = Font.createFont(Font.TRUETYPE_FONT, is);
   	    }
   	    catch(Throwable ex)
   	    {
   	    	// Any failure, including a missing file, is logged, and the serif fallback is used
   	    	// instead.
   	    	LogService.error(this, ex, fName + " not loaded. Using serif font.");
   	    	commicBold = new Font("serif", Font.PLAIN, 24);
   	    }   	    

   	    //set the initial label properties
   	    JLabel testLabel = new JLabel("Test");
   	    // deriveFont sets the size to 10 points for both the loaded and the fallback font, so the
   	    // fallback's 24 never shows.
   	    testLabel.setFont(commicBold.deriveFont(Font.PLAIN, 10.f));
   	    
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        this.add(testLabel, gc);

    }

    
    
} // end GoatSummaryMainPage class
