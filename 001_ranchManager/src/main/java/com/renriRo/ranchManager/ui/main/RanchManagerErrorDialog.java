/*
 * A modal error dialog, centered over the application frame, shows two fixed explanatory labels
 * above a scrollable, read-only copy of the error text, with Print and OK buttons. displayError is
 * the entry point. Its constructor makes the dialog modal and shows it, so the call blocks until
 * the dialog closes. actionPerformed routes clicks by event source: OK hides and disposes, Print
 * wraps the stored message in one report segment and prints it, and a third branch builds a mail
 * link from the message. The message is kept in m_message so the handlers can reach it after
 * construction.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.main.reports.ErrorDialogSegment;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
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
 * Declare RanchManagerErrorDialog class.  This provides a Dialog when the application encounters an exception.
 */
public class RanchManagerErrorDialog extends JDialog implements ActionListener
{
    /**
     * RanchManagerErrorDialog Constructor.  This is private; instances are created and shown modally through
     *  displayError.
     *
     * @param errorMessage message describing the error, shown in the dialog and used for printing.
     */
    private RanchManagerErrorDialog(String errorMessage)
    {
        // The application frame becomes the owner, and it must already exist because its size and
        // location are read right after.
        super(RanchManagerApplication.getApplicationFrame());

        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new RanchManagerGridBagLayout());

        setSize(UIHelper.getScaledDimension(600, 500));
        // Centers the dialog on the frame using the scaled size just set; for example, frame
        // x=100, width 1200 and dialog width 600 give x = 100 + 600 - 300 = 400.
        setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2,
                    parentLoc.y + parentSize.height / 2 - getSize().height / 2);
        setTitle(UIMainConstants.loadString("S_PROGRAM_ERROR_TITLE"));

        JLabel messageLabel1 = new JLabel(UIMainConstants.loadString("S_APPLICATION_ERROR_LABEL"), SwingConstants.LEFT);
        JLabel messageLabel2 = new JLabel(UIMainConstants.loadString("S_CONTACT_VENDOR_LABEL"), SwingConstants.LEFT);

        m_message = errorMessage;
        JTextArea contentTextArea = new JTextArea(errorMessage);

        contentTextArea.setForeground(Color.black);
        contentTextArea.setOpaque(false);
        contentTextArea.setEditable(false);

        JScrollPane scrollPane = new JScrollPane(contentTextArea);

        JButton okButton = new JButton(UIMainConstants.loadString("S_OK"));
        JButton printButton = new JButton(UIMainConstants.loadString("S_PRINT_TITLE"));
        JButton emailButton = new JButton(UIMainConstants.loadString("S_EMAIL_LABEL"));

        GridBagConstraints gc = new GridBagConstraints();

        gc.weightx = 1.0;
        // Spanning four columns lets the labels and scroll pane stretch across the whole button
        // row below.
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.HORIZONTAL;

        gc.insets = new RMInsets(10, 10, 0, 10);
        getContentPane().add(messageLabel1, gc);

        gc.gridy = 1;
        gc.insets = new RMInsets(0, 10, 10, 10);
        getContentPane().add(messageLabel2, gc);

        gc.gridy = 2;
        // Only the scroll pane row has vertical weight, so any extra dialog height goes to the
        // error text.
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        getContentPane().add(scrollPane, gc);

        gc.gridy = 3;
        gc.gridwidth = 1;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // The empty panel in column 0 keeps weightx 1.0 and absorbs the spare width, pushing the
        // buttons to the right edge.
        getContentPane().add(new JPanel(), gc);

        // the email button is not placed in the dialog
        gc.gridx = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0;

        gc.gridx = 2;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0;
        getContentPane().add(printButton, gc);

        gc.gridx = 3;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0;
        getContentPane().add(okButton, gc);

        okButton.addActionListener(this);
        printButton.addActionListener(this);
        emailButton.addActionListener(this);

        m_okButton = okButton;
        m_printButton = printButton;
        m_emailButton = emailButton;

        // Modality is set before show so that show blocks until the dialog is hidden, which is why
        // displayError returns only after the user closes it.
        setModal(true);
        show();
    }

    /**
     * actionPerformed handles the actions of the JDialog.
     *
     * @param event  the ActionEvent that got us here.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Sources are compared by identity against the buttons stored in the fields at
        // construction.
        if (event.getSource() == m_okButton)
        {
            hide();
            dispose();
        }
        else if (event.getSource() == m_printButton)
        {
            // The report receives a list holding exactly one segment built from the stored
            // message.
            Vector segments = new Vector(2, 1);

            // add the one segment
            segments.add(new ErrorDialogSegment(m_message));

            Report report = new Report(segments);

            report.print();
        }
        else if (event.getSource() == m_emailButton)
        {
            try
            {
                int cropLength = m_message.length();

                // Caps the mailed text at 2000 characters: a 3500-character message sends only its
                // first 2000, while a 150-character message is sent whole.
                if (m_message.length() > 2000)
                {
                    cropLength = 2000;
                }

                String url = "mailto:support@mail.example?subject=\"RanchManager Error\"&body=\"" + m_message.substring(0, cropLength) + "\"";
                Runtime.getRuntime().exec("openMail " + url);
            }
            catch (Throwable exc)
            {
                // Any failure while building or launching the mail command is logged here rather
                // than shown, and the dialog stays open.
                LogService.error(this, exc, "Error in actionPerformed.");
            }
        }
    }

    /**
     * Returns only after the user closes the dialog, because the constructor shows it modally.
     */
    public static void displayError(String errorMessage)
    {
        new RanchManagerErrorDialog(errorMessage);
    }

    // Class Variables
    private JButton m_okButton = null;
    private JButton m_printButton = null;
    private JButton m_emailButton = null;
    /**
     * Package-private and starts empty, but the constructor always replaces it with the message
     * being displayed.
     */
    String m_message = "";
}
