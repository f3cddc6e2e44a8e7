package com.renriRo.ranchManager.ui.beef.animalSearch;

import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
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

public class RFIDSearchResultslDialog extends JDialog {
    /**
     * Create the new dialog with the passed in data.
     * @param mismatches the vector of string mismatches
     */
    public RFIDSearchResultslDialog(Vector mismatches) {
        // The application frame must already exist; it is also used below to center this dialog.
        super(RanchManagerApplication.getApplicationFrame());

        m_results = mismatches;
        // get the parent frame's size and location
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        // set the new layout
        getContentPane().setLayout(new BorderLayout());

        // set the size
        setSize(400, 350);

        // center this dialog on the parent
        setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, parentLoc.y + parentSize.height / 2 - getSize().height
                / 2);

        setTitle(UIConstants.loadString("S_RFID_SEARCH_RESULTS"));

        // create the results panel
        m_resultsPanel = new ResultsPanel();

        // add the new panel to the content pane of this dialog.
        getContentPane().add(m_resultsPanel, BorderLayout.CENTER);

        // Because the dialog is modal, show() does not return until it is closed, which means the
        // constructor blocks.
        setModal(true);

        // show the modal dialog
        show();
    }

    public class ResultsPanel extends JPanel {

        public ResultsPanel() {
            super();

            setLayout(new RanchManagerGridBagLayout());

            // --- set up the general panel ---

            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setEditable(false);

            StringBuffer resultsString = new StringBuffer();
            for (int idx = 0; idx < m_results.size(); idx++) {
                // Each mismatch is indented five spaces and put on its own line.
                resultsString.append("     ").append(m_results.get(idx).toString()).append('\n');
            }

            m_notesValue.setText(resultsString.toString());

            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

            // the desription panel
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_EIDS_LABEL"));

            descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            // add the scroll pane to the description panel
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1;
            gc.weighty = 1;
            descriptionPanel.add(notesScrollPanel, gc);

            // --- create the panel layout ---
            gc = new GridBagConstraints();

            // record not found label.
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new Insets(5, 5, 5, 5);

            JLabel recordsNotFoundLabel = new JLabel(UIConstants.loadString("S_RECORDS_NOT_FOUND"));
            recordsNotFoundLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(recordsNotFoundLabel, java.awt.Font.BOLD, true);
            add(recordsNotFoundLabel, gc);

            // label filler
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new Insets(5, 0, 0, 5);
            add(new JPanel(), gc);

            // add the description panel
            gc.gridx = 0;
            // Rows 1 to 4 are unused; GridBagLayout collapses empty rows, so only the order of the
            // rows matters.
            gc.gridy = 5;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1;
            gc.insets = new Insets(5, 5, 5, 5);
            add(descriptionPanel, gc);

            // create the OK button
            m_okAction = new OkAction();
            JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);

            // add the ok button to row 6
            gc.gridx = 3;
            gc.gridy = 6;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new Insets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;

            add(buttonPanel, gc);
        }

        public void doLayout() {
            super.doLayout();
        }
    }

    public void clear() {
        // clear all of the components of the panel
        removeAll();
        m_resultsPanel.removeAll();

        // The OK action is detached here so the closed dialog's button no longer points back to
        // it.
        m_okButton.removeActionListener(m_okAction);
    }

    /**
     * Class that handles the closure of the dialog.
     */
    public class OkAction extends AbstractAction {
        public OkAction() {
            super(UIMainConstants.loadString("S_OK"));
        }

        public void actionPerformed(ActionEvent event) {
            try {
                // just dispose of the dialog
                RFIDSearchResultslDialog.this.setVisible(false);
                RFIDSearchResultslDialog.this.clear();
                RFIDSearchResultslDialog.this.dispose();
            }
            catch (Throwable exc) {
                // Any failure while closing is logged and shown to the user rather than being
                // thrown from the event handler.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    private JTextArea m_notesValue = null;

    private JButton m_okButton = null;

    private OkAction m_okAction = null;

    // the main panel in this dialog.
    private ResultsPanel m_resultsPanel = null;

    // the vector of mismatches
    private Vector m_results = null;

}
