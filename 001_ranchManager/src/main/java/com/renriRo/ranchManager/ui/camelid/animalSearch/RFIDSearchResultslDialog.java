/*
 * Shows a modal dialog listing the entries of a vector, one indented entry per line in a read-only
 * wrapping text area, below a bold highlighted label, with an OK button. The constructor stores
 * the vector before building ResultsPanel, which reads it. It then sizes the dialog, centers it
 * over the application frame and shows it; because the dialog is modal, the constructor returns
 * only after the dialog is closed. OK hides the dialog, strips its components through clear and
 * disposes it.
 */
package com.renriRo.ranchManager.ui.camelid.animalSearch;

import com.renriRo.ranchManager.ui.camelid.UIConstants;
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

public class RFIDSearchResultslDialog extends JDialog
{

    public RFIDSearchResultslDialog(Vector mismatches)
    {
        super(RanchManagerApplication.getApplicationFrame());

        // Must be set before ResultsPanel is built, since the panel reads m_results while building
        // its text.
        m_results = mismatches;
        
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        this.getContentPane().setLayout(new BorderLayout());
        this.setSize(UIHelper.getScaledDimension(400,350));

        // Centers the dialog on the frame: a frame at x 100 with width 1000 and a dialog width of
        // 400 give x = 100 + 500 - 200 = 400.
        this.setLocation(parentLoc.x + parentSize.width / 2 - this.getSize().width / 2,
                       parentLoc.y + parentSize.height / 2 - this.getSize().height / 2);

        setTitle(UIConstants.loadString("S_RFID_SEARCH_RESULTS"));
        m_resultsPanel = new ResultsPanel();
        getContentPane().add(m_resultsPanel,BorderLayout.CENTER);
        
        this.setModal(true);
        // show() on a modal dialog blocks until the dialog is hidden, so code after this
        // constructor call runs only once OK closes the dialog.
        this.show();
    }

    /**
     * Class to display the results view.
     */
    public class ResultsPanel extends JPanel
    {
        public ResultsPanel()
        {
            super();
            
            this.setLayout(new RanchManagerGridBagLayout());
            
            m_notesValue = new javax.swing.JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
            m_notesValue.setEditable(false);
            StringBuffer resultsString = new StringBuffer();
            // Each entry's toString is indented five spaces and ends with a newline; an empty
            // vector leaves the area blank.
            for (int idx = 0; idx < m_results.size(); idx++)
            {
                resultsString.append("     ")   // add an indent
                             .append(m_results.get(idx).toString()).append('\n');
            }
            m_notesValue.setText(resultsString.toString());

            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

            // put objects in the section ...
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_EIDS_LABEL"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();

            // add the description panel ...
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;

            descriptionPanel.add(notesScrollPanel,gc);

            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets(5,5,5,5);

            JLabel recordsNotFoundLabel = 
                new JLabel(UIConstants.loadString("S_RECORDS_NOT_FOUND"));
            recordsNotFoundLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(recordsNotFoundLabel,Font.BOLD,true);
            this.add(recordsNotFoundLabel,gc);

            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(5,0,0,5);
            // An empty filler panel to the right takes the spare width, so the label stays at the
            // left edge.
            this.add(new JPanel(),gc);

            gc.gridx = 0;
            // Rows 1 to 4 hold nothing and collapse, so this section sits just below the label and
            // takes all extra height.
            gc.gridy = 5;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets = new RMInsets(5,5,5,5);
            this.add(descriptionPanel,gc);

            // build the button panel ...
            m_okAction = new OkAction();
            JButton okButton  = new JButton(m_okAction);
            m_okButton = okButton;
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);

            // add the button stack ...
            gc.gridx = 3;
            // Button row below the text, at the right in column 3; weighty is reset to 0 so the
            // text section keeps the extra height.
            gc.gridy = 6;
            gc.gridwidth = 1;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0,2,2,0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            this.add(buttonPanel,gc);
        }
        
        public void doLayout() { super.doLayout(); }
    }
    
    /**
     * Strips children from the dialog and the results panel and unhooks the OK action from its
     * button; OkAction calls this after hiding the dialog.
     */
    public void clear()
    {
        this.removeAll();
        m_resultsPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
    }
    
    /**
     * This action closes the dialog and releases its components.
     */
    public class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Hiding first also ends the blocking show() in the constructor; the components
                // are then stripped and dispose releases the window.
                setVisible(false);
                clear();
                dispose();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            }
        }
    }

    private javax.swing.JTextArea 	m_notesValue = null;
    private JButton  m_okButton = null;
    private OkAction m_okAction = null;
    private ResultsPanel m_resultsPanel = null;
    
    /**
     * The caller's vector as passed in, read only while ResultsPanel is built.
     */
    private Vector   m_results = null;
}
