/*
 * Shows a modal dialog, centred over the application frame, that lists the entries of the vector
 * passed to the constructor one per line beneath a highlighted records-not-found label. The
 * constructor stores the vector and builds the inner ResultsPanel, which reads it to fill a
 * read-only wrapping text area. It then shows the dialog; because the dialog is modal, show()
 * blocks until the dialog is closed. The OK button's OkAction hides the dialog, calls clear to
 * empty the panel and detach itself from the button, then disposes it, and reports any Throwable
 * through the application's error dialog.
 */
package com.renriRo.ranchManager.ui.beef.animalSearch;

import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * RFIDSearchResultslDialog
 *
 */
public class RFIDSearchResultslDialog extends JDialog
{

    /**
     * RFIDSearchResultslDialog class constructor
     */
    public RFIDSearchResultslDialog (Vector mismatches)
    {
        super (RanchManagerApplication.getApplicationFrame());
        // Must be set before ResultsPanel is built, since that constructor reads m_results; a null
        // vector fails there on size().
        m_results = mismatches;
        
        // set up the layout of the dialog, centered on the application window.
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        getContentPane().setLayout (new BorderLayout());
        
        setSize (UIHelper.getScaledDimension(400,350));
        // Centres using the size actually set, e.g. a frame at x 100 with width 1000 and a dialog
        // 400 wide gives x = 100 + 500 - 200 = 400.
        setLocation( parentLoc.x + parentSize.width/2 - getSize().width/2,
                     parentLoc.y + parentSize.height/2 - getSize().height/2 );
        setTitle (UIConstants.loadString("S_RFID_SEARCH_RESULTS"));

        m_resultsPanel = new ResultsPanel ();
        getContentPane().add (m_resultsPanel, BorderLayout.CENTER);

        // Modality must be set before show(), which then does not return until the dialog is
        // hidden, so the constructor completes only after OK.
        setModal(true);
        show();
    }
    
    public class ResultsPanel extends JPanel
    {
        public ResultsPanel()
        {
            setLayout (new RanchManagerGridBagLayout());
            
            m_notesValue = new JTextArea ();
            m_notesValue.setLineWrap (true);
            m_notesValue.setWrapStyleWord (true);
            m_notesValue.setFont (UIHelper.updateValueFont(m_notesValue.getFont()));
            m_notesValue.setEditable (false);
            
            StringBuffer resultsString = new StringBuffer();
            for (int i = 0; i < m_results.size(); i++)
            {
                // Each entry's toString is indented by five spaces and ends with a newline, e.g.
                // entries A12 and B7 give "     A12\n     B7\n"; an empty vector leaves the area
                // blank.
                resultsString.append ("     ").append (m_results.get(i).toString()).append ('\n');
            }
            m_notesValue.setText (resultsString.toString());
            
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel descriptionPanel = new TitleBorderPanel (UIConstants.loadString("S_EIDS_LABEL"));
            descriptionPanel.setLayout (new RanchManagerGridBagLayout());

            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;

            descriptionPanel.add (notesScrollPanel, gc);
            
            // This constraints object is reused for the remaining components, so a value set for
            // one carries over unless overwritten; weightx, for example, stays 1.0 from the spacer
            // onward.
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets (5,5,5,5);

            JLabel recordsNotFoundLabel = new JLabel (UIConstants.loadString("S_RECORDS_NOT_FOUND"));
            recordsNotFoundLabel.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(recordsNotFoundLabel, Font.BOLD, true);
            add(recordsNotFoundLabel, gc);
            
            // spacer
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets (5,0,0,5);
            add(new JPanel(), gc);
            
            // Rows 1 to 4 hold nothing, and GridBagLayout gives empty rows no height, so the text
            // panel sits directly under the label and, with weighty 1.0, takes the extra vertical
            // space.
            gc.gridx = 0;
            gc.gridy = 5;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets = new RMInsets (5,5,5,5);
            add (descriptionPanel, gc);

            m_okAction = new OkAction ();
            JButton okButton = new JButton (m_okAction);

            m_okButton = okButton;
            
            JPanel buttonPanel = new JPanel (new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add (okButton);

            // The button panel goes in the last of the four spanned columns, anchored to the
            // bottom right.
            gc.gridx = 3;
            gc.gridy = 6;
            gc.gridwidth = 1;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets (0,2,2,0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add (buttonPanel, gc);
        }
        
        public void doLayout()
        {
            super.doLayout();
        }
    }

    public void clear()
    {
        // clear our form, remove stuff from memory
        removeAll();
        m_resultsPanel.removeAll();

        // Removing the action listener drops the button's link to OkAction; clear runs after the
        // dialog is hidden and before dispose.
        m_okButton.removeActionListener (m_okAction);
    }
    
    public class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super (UIMainConstants.loadString("S_OK"));
        }
        
        public void actionPerformed (ActionEvent event)
        {
            try
            {
                // Hidden first, then cleared, then disposed; any Throwable along the way is logged
                // and shown in the application's error dialog instead of propagating.
                setVisible(false);
                clear();
                dispose();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
            }
        }
    }
    
    private JTextArea m_notesValue = null;
    private JButton m_okButton = null;
    private OkAction m_okAction = null;

    private ResultsPanel m_resultsPanel = null;

    private Vector m_results = null;
}
