/*
 * Shows a modal dialog that lists the entries of a given Vector under a label loaded from
 * S_RECORDS_NOT_FOUND, with an OK button that closes it. The constructor stores the Vector, sizes
 * and centres the dialog over the application frame, and builds a ResultsPanel. That panel reads
 * the stored Vector into a read-only text area before the dialog is shown. OkAction hides the
 * dialog, empties it through clear and disposes it.
 */
package com.renriRo.ranchManager.ui.canine.animalSearch;

import com.renriRo.ranchManager.ui.canine.UIConstants;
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
 * This dialog displays the results of an RFID search.
 *
 */
public class RFIDSearchResultslDialog extends JDialog {
	
/**
 * Because the dialog is modal, show() blocks until the dialog is hidden, so the constructor
 * returns only after it has been closed.
 */
public RFIDSearchResultslDialog(Vector mismatches) {
	super(RanchManagerApplication.getApplicationFrame());
	
	// This must be set before ResultsPanel is created, since the panel reads m_results in its
	// constructor.
	m_results = mismatches;
	Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
	Point parentLoc= RanchManagerApplication.getApplicationFrame().getLocation(); 	
	getContentPane().setLayout(new BorderLayout());
	setSize(UIHelper.getScaledDimension(400, 350));
	// Centres on the parent: a parent at x 100 with width 1000 and a dialog width of 400 give 100
	// + 500 - 200 = 400; the same is done vertically.
	setLocation(parentLoc.x+(parentSize.width/2)-(getSize().width/2),parentLoc.y+(parentSize.height/2)-(getSize().height/2));
	setTitle(UIConstants.loadString("S_RFID_SEARCH_RESULTS")); //$NON-NLS-1$
	m_resultsPanel = new ResultsPanel();
	getContentPane().add(m_resultsPanel, BorderLayout.CENTER);
	
	setModal(true);
	show();
}

public class ResultsPanel extends JPanel {

public ResultsPanel() {
	super();
	
	setLayout(new RanchManagerGridBagLayout());

	m_notesValue = new JTextArea();
	m_notesValue.setLineWrap(true);
        m_notesValue.setWrapStyleWord(true);
        m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
	m_notesValue.setEditable(false);
	
	StringBuffer resultsString = new StringBuffer();
	// Each entry becomes one line holding its toString, indented by five spaces; an empty Vector
	// leaves the area blank.
	for(int idx=0;idx < m_results.size();idx++) {
		resultsString.append("     ").append(m_results.get(idx).toString()).append('\n'); //$NON-NLS-1$
	}
	m_notesValue.setText(resultsString.toString());
	JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_EIDS_LABEL")); //$NON-NLS-1$
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 1;
        descriptionPanel.add(notesScrollPanel, gc);
        
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5,5,5,5);
        
        JLabel recordsNotFoundLabel = new JLabel(UIConstants.loadString("S_RECORDS_NOT_FOUND")); //$NON-NLS-1$
        recordsNotFoundLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(recordsNotFoundLabel, Font.BOLD, true);
        add(recordsNotFoundLabel,gc);
        
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
	gc.weightx = 1;
	gc.gridwidth = 3;
        gc.anchor = GridBagConstraints.EAST;
        gc.insets = new RMInsets(5,0,0,5);
        // This empty panel carries the horizontal weight and fills the rest of row 0, keeping the
        // label at the left.
        add(new JPanel(), gc);
        
        gc.gridx = 0;
        // Rows 1 to 4 hold nothing and take no space, so the text panel sits right under the label
        // and takes all extra height.
        gc.gridy = 5;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1;
        gc.insets = new RMInsets(5,5,5,5);
        add(descriptionPanel, gc);
        
        m_okAction = new OkAction();
        JButton okButton = new JButton(m_okAction);
        m_okButton = okButton;
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        // OK goes in column 3 of row 6, pushed right by its FlowLayout; weighty is reset so this
        // row keeps its preferred height.
        gc.gridx = 3;
        gc.gridy = 6;
        gc.gridwidth = 1;
	gc.weighty = 0;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.insets = new RMInsets(0,2,2,0);
        gc.anchor = GridBagConstraints.SOUTHEAST;
        add(buttonPanel, gc);
	
}

/**
 * @see java.awt.Container#doLayout()
 */
@Override
public void doLayout() {
	super.doLayout();
}
}

/**
 * Empties the dialog and the results panel, and detaches OkAction from the button so a later click
 * cannot run it again.
 */
public void clear() {
    removeAll();
    m_resultsPanel.removeAll();
    m_okButton.removeActionListener(m_okAction);
}

/**
 * Ok button action listener.
 */
public class OkAction extends AbstractAction {
    public OkAction() {
        super(UIMainConstants.loadString("S_OK")); //$NON-NLS-1$
    }
    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            // Hiding comes first so contents are removed only once the dialog is off screen;
            // dispose comes last and releases the window.
            RFIDSearchResultslDialog.this.setVisible(false);
            RFIDSearchResultslDialog.this.clear();
            RFIDSearchResultslDialog.this.dispose();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}

private JTextArea m_notesValue = null;
private JButton m_okButton = null;
private OkAction m_okAction = null;
private ResultsPanel m_resultsPanel = null;
/**
 * The Vector passed to the constructor, read once when ResultsPanel is built.
 */
private Vector m_results = null;
}
