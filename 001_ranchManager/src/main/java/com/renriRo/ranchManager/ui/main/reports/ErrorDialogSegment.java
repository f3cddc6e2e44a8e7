package com.renriRo.ranchManager.ui.main.reports;

import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * ErrorDialogSegment presents a body for a report that lets the
 * user know that there has been an unexpected error and to contact
 * the vendor.  This report has only 1 segment which has only one 
 * line which can be printed on a single page.  This class and report
 * ignore lines and pages. 
 */
public class ErrorDialogSegment extends ReportSegment 
{
    /**
     * constructor
     */
    public ErrorDialogSegment (String message)
    {
        m_message = message;
        setLayout (new RanchManagerGridBagLayout ());
        
        JLabel mainLabel = new JLabel (UIMainConstants.loadString("S_APPLICATION_ERROR_LABEL"), JLabel.LEFT);
        JLabel contactLabel = new JLabel (UIMainConstants.loadString("S_CONTACT_VENDOR_LABEL"), JLabel.LEFT);
        // Line wrap plus the BOTH fill and the weighty of 1.0 on row 2 let a long message wrap to
        // the segment width instead of widening the report.
        JTextArea msg = new JTextArea (message);
        msg.setLineWrap (true);
        msg.setFont (RanchManagerFrame.getTextAreaFont());
        msg.setForeground (Color.black);
        // Not opaque and not editable, so the text area reads as plain report text on the segment
        // background rather than as an input field.
        msg.setOpaque (false);
        msg.setEditable (false);
        
        GridBagConstraints gc = new GridBagConstraints ();
        gc.weightx = 1.0;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets (10, 10, 0, 10);
        add (mainLabel, gc);
        // Both labels span two columns and keep weighty 0, so they stay at their natural height
        // and any extra height goes to the message row.
        gc.gridy = 1;
        gc.insets = new RMInsets (0, 10, 10, 10);
        add (contactLabel, gc);
        gc.gridy = 2;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        add (msg, gc);
        // The spacer sits in a single column with weighty reset to 0, so it takes no vertical
        // space from the message.
        gc.gridy = 3;
        gc.gridwidth = 1;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        add (new JPanel(), gc);    // extra panel used as spacer to keep things aligned
    }
    
    /**
     * This initialization method does nothing; the components are laid out
     * in the constructor once the message has been set.
     */
    public void initializeUI ()
    {
    }
    
    /**
     * This report does not support a max line length, so the width is ignored.
     * @param value 
     */
    public void setSegmentWidth(int value)
    {
        // do nothing
    }
    
    /**
     * returns a copy of this report
     */
    public ReportSegment copySegment ()
    {
        // The copy is rebuilt from the stored message alone; any later change made to this
        // segment's components is not carried over.
        return new ErrorDialogSegment (m_message);
    }

    /**
     * We want the single line to be on a single page
     */
    public boolean isPrintOnNewPage ()
    {
        return true;
    }
   
    /**
     * For this report, the line length is fixed at 600 pt.
     */
    public int getLineLength ()
    {
        // Fixed width in points, independent of setSegmentWidth, which ignores its argument.
        return 600;
    }

    /**
     * For this report there is 1 line (it may take up more than one row due to
     * text wrapping, but that is taken care of by the UI).
     */
    public int getNumberOfLines()
    {
        return 1;
    }

    /**
     * This report does not show columns (headers) so return 0
     */
    public int getHeaderLength()
    {
        return 0;
    }
    
    /**
     * Error text shown in the report
     */
    private String m_message = null;
}
