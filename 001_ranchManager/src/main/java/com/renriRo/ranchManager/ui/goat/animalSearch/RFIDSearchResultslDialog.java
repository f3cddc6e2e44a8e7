package com.renriRo.ranchManager.ui.goat.animalSearch;

import com.renriRo.ranchManager.ui.goat.UIConstants;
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
 * The modal dialog that lists the RFIDs for which no records were found.
 */
public class RFIDSearchResultslDialog extends JDialog {
	/**
	 * Construct and show the results dialog.
	 */
	public RFIDSearchResultslDialog(Vector mismatches) {
		// The application frame owns the dialog, so the dialog stays tied to that window.
		super(RanchManagerApplication.getApplicationFrame());
		
		// This must be set before ResultsPanel is built, because the panel reads m_results in its
		// constructor.
		m_results = mismatches;
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(400, 350));
		// This centres the dialog over the frame. For example, a frame at (100,50) sized 1000x800
		// with an unscaled 400x350 dialog places it at (400,275).
		this.setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, parentLoc.y + parentSize.height / 2 - getSize().height / 2);
		setTitle(UIConstants.loadString("S_RFID_SEARCH_RESULTS"));

		// setup the results panel
		m_resultsPanel = new ResultsPanel();
		getContentPane().add(m_resultsPanel, BorderLayout.CENTER);

		// The dialog is made modal before show, so show blocks and the constructor returns only
		// after the dialog is closed.
		setModal(true);
		show();
	}

	/**
	 * The dialog results panel.
	 */
	public class ResultsPanel extends JPanel {
		/**
		 * Construct the new results panel.
		 */
		public ResultsPanel() {
			// set the layout
			setLayout(new RanchManagerGridBagLayout());
			// [1] Notes panel.
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			m_notesValue.setEditable(false);

			StringBuffer resultsString = new StringBuffer();
			// generate the formatted list containing the mismatches
			for (int idx = 0; idx < m_results.size(); idx++) {
				resultsString.append("     ").append(m_results.get(idx).toString()).append('\n');
			}
			m_notesValue.setText(resultsString.toString());
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

			// set the select attribute titled border
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_EIDS_LABEL"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			// add the records not found label
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);
			JLabel recordsNotFoundLabel = new JLabel( UIConstants.loadString( "S_RECORDS_NOT_FOUND") );
			recordsNotFoundLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
			UIHelper.updateFont( recordsNotFoundLabel, Font.BOLD, true );
			add( recordsNotFoundLabel, gc );

			// add the empty panel to take up the rest of the space.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5, 0, 0, 5);
			add(new JPanel(), gc);

			// add the results list panel
			gc.gridx = 0;
			// Row 5 follows row 0 directly, because GridBagLayout gives rows with no components no
			// height.
			gc.gridy = 5;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5, 5, 5, 5);
			add(descriptionPanel, gc);
			// at the bottom of the panel, we add the ok button
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;
			// add the ok button
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			// weightx is still 1.0 from the earlier settings, so the button panel takes extra
			// width and anchors to the right.
			gc.gridx = 3;
			gc.gridy = 6;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}

		/**
		 * Layout the components themselves.
		 */
		@Override
		public void doLayout() {
			super.doLayout();
		}
	}

	/**
	 * Clear the dialog
	 */
	public void clear() {
		removeAll();
		m_resultsPanel.removeAll();

		// This detaches the action so the button no longer holds a reference to it.
		m_okButton.removeActionListener(m_okAction);
	}

	/*************** ACTIONS ***************/
	/**
	 * Action performed when the ok button is clicked.
	 */
	public class OkAction extends AbstractAction {
		/**
		 * Construct the ok action and initialize the internal action properties
		 */
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}

		/**
		 * Perform the ok action when the button was clicked.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				// close the window
				setVisible(false);
				clear();
				dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * The text area that shows the results.
	 */
	private JTextArea m_notesValue = null;

	/** The OK button */
	private JButton m_okButton = null;

	/**
	 * The ok action
	 */
	private OkAction m_okAction = null;

	/**
	 * The results panel that has all the components
	 */
	private ResultsPanel m_resultsPanel = null;
	
	private Vector m_results = null;
}
