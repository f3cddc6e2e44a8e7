/*
 * Shows a modal window that reports an application error. It has two localized labels, the error
 * text in a read-only scrolling area, and Print and OK buttons. displayError is the only way to
 * build it. The private constructor lays out the content, centers the dialog on the application
 * frame and shows it, so the call blocks until the dialog is closed. OK hides and disposes the
 * window. Print wraps the stored message in an ErrorDialogSegment and prints it through a Report.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.main.reports.ErrorDialogSegment;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * The dialog listens to its own buttons and tells them apart in actionPerformed by comparing the
 * event source with the stored button fields.
 */
public class RanchManagerErrorDialog extends JDialog implements ActionListener
{
    /**
     * Builds and shows the dialog in one step. setModal(true) comes before show(), so show()
     * blocks the calling thread until OK hides the window.
     */
    private RanchManagerErrorDialog(String errorMessage)
    {
        super(RanchManagerApplication.getApplicationFrame());
        
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        getContentPane().setLayout(new RanchManagerGridBagLayout());
        
        // The size must be set before setLocation, because the centering arithmetic below reads
        // getSize().
        setSize(600, 500);

        // Centers the dialog on the parent. For a parent at (100, 50) sized 1000x800, x = 100 +
        // (500 - 300) = 300 and y = 50 + (400 - 250) = 200.
        setLocation(parentLoc.x + ((parentSize.width / 2) - (getSize().width / 2)),
             parentLoc.y + ((parentSize.height / 2) - (getSize().height / 2)));
        setTitle(UIMainConstants.loadString("S_PROGRAM_ERROR_TITLE"));

        JLabel messageLabel1 = new JLabel(UIMainConstants.loadString("S_APPLICATION_ERROR_LABEL"), SwingConstants.LEFT);
        JLabel messageLabel2 = new JLabel(UIMainConstants.loadString("S_CONTACT_VENDOR_LABEL"), SwingConstants.LEFT);
        
        // Kept so the Print handler can rebuild the report text after construction.
        m_message = errorMessage;
        
        JTextArea contentTextArea = new JTextArea(errorMessage);
        contentTextArea.setForeground(Color.black);
        // Non-opaque and non-editable, so the error text is read-only but can still be selected.
        contentTextArea.setOpaque(false);
        contentTextArea.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(contentTextArea);
        
        JButton okButton = new JButton(UIMainConstants.loadString("S_OK"));
        JButton printButton = new JButton(UIMainConstants.loadString("S_PRINT_TITLE"));
        JButton emailButton = new JButton(UIMainConstants.loadString("S_EMAIL_LABEL"));

        
        GridBagConstraints gc = new GridBagConstraints();

        
        // Rows 0 and 1 span four columns so the labels stretch across the full width. The weightx
        // of 1 set here stays in effect until the buttons in row 3 reset it.
        gc.weightx = 1;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // Only the first label gets a top inset and only the second a bottom inset, which spaces
        // the pair as one block.
        gc.insets = new Insets(10, 10, 0, 10);
        getContentPane().add(messageLabel1, gc);      

        gc.gridy = 1;
        gc.insets = new Insets(0, 10, 10, 10);
        getContentPane().add(messageLabel2, gc);
        
        gc.gridy = 2;
        // Only the scroll pane gets vertical weight, so extra height from resizing goes entirely
        // to the error text.
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;        
        getContentPane().add(scrollPane, gc);        
        
        gc.gridy = 3;
        gc.gridwidth = 1;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // This empty filler in column 0 still carries weightx 1 and absorbs the extra width, which
        // pushes Print and OK to the right edge.
        getContentPane().add(new JPanel(), gc);
        gc.gridx = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;        
        
        // Print sits in column 2 and OK in column 3. Both have no fill and no weight, so they keep
        // their natural size.
        gc.gridx = 2;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        getContentPane().add(printButton, gc);
        
        gc.gridx = 3;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        getContentPane().add(okButton, gc);
        
        
        okButton.addActionListener(this);
        printButton.addActionListener(this);
        emailButton.addActionListener(this);
        

        // These fields are set before show(), which blocks. actionPerformed identifies the clicked
        // button by comparing against them.
        m_okButton = okButton;
        m_printButton = printButton;
        m_emailButton = emailButton;
        setModal(true);        
        show();            
        
    }
    
    public void actionPerformed(ActionEvent event)
    {
        
        if(event.getSource()==m_okButton)
        {                
            // Hiding ends the modal show() in the constructor, and dispose releases the window's
            // native resources.
            hide();
            dispose();              
        }
        else if(event.getSource()==m_printButton)
        {
            // Builds a single-segment report from the full, untruncated message and prints it. The
            // dialog stays open.
            Vector segments = new Vector(2, 1);
            segments.add(new ErrorDialogSegment(m_message));
    
            Report report = new Report(segments);
        
            report.print();            
        }
        else if(event.getSource()==m_emailButton)
        {            
            try
            {

                int cropLength = m_message.length();

                if(m_message.length() > 2000)
                    cropLength = 2000;


                String url = "mailto:support@vendor.example?subject=\"RanchManager Error\"&body=\""
                             + m_message.substring(0, cropLength) + "\"";
                Runtime.getRuntime().exec("openMail " + url);
            }
            catch( Throwable exc )
            {
                LogService.error(this, exc, "Error in actionPerformed.");
            }        
        }    
    }

    /**
     * The new instance is not kept, because the constructor itself shows the dialog and returns
     * only after it closes.
     */
    public static void displayError(String errorMessage)
    {
        new RanchManagerErrorDialog(errorMessage);
    }
    
    private JButton m_okButton = null;
    private JButton m_printButton = null;
    private JButton m_emailButton = null;
    /**
     * Starts empty and is replaced by the constructor's argument.
     */
    String m_message = "";

}
