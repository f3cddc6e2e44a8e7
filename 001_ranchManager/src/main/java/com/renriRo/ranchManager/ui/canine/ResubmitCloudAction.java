package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.ResubmitOptionsDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action that prompts the user for resubmission options, then marks the
 * selected animal records as needing to be resubmitted in their entirety to
 * the RM Cloud.
 */
public class ResubmitCloudAction extends AbstractAction {
	/**
	 * ResubmitCloudAction constructor
	 * 
	 * @param source
	 *            Object that initiated the request
	 */
	public ResubmitCloudAction(CanineAnimalActionSupport source) {
		// Created with an empty name and a 21x21 icon; the real name is set below, so the toolbar
		// shows only the icon.
		super("", UIMainConstants.loadImage("I_RESUBMIT_CLOUD",
				new Dimension(21, 21)));

		putValue(Action.NAME, "Resend to Cloud Master...");

		m_source = source;
	}

	/**
	 * Override the toString method to return the name
	 * 
	 * @return Descriptive string value
	 */
	public String toString() {
		// The name shows wherever the action is listed as text; it must stay non-null or this
		// throws.
		return (getValue(Action.NAME).toString());
	}

	/**
	 * Method that is called by Swing when the button is selected
	 * 
	 * @param event
	 *            Action event
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			// Rows are read before the options dialog opens, so the selection used is the one made
			// when the action was started.
			final int[] selectedRows = m_source.getTable().getSelectedRows();

			final ResubmitOptionsDialog dialog = new ResubmitOptionsDialog();

			// The options dialog is expected to block until closed; nothing is marked when it is
			// cancelled.
			if (!dialog.isCancelled()) {
				// Force a redraw of the main application window.
				RanchManagerApplication.getApplicationFrame().paintAll(
						RanchManagerApplication.getApplicationFrame()
								.getGraphics());

				RanchManagerApplication.getApplicationFrame().setCursor(
						new Cursor(Cursor.WAIT_CURSOR));

				// Every selected row is marked with the same option; an empty selection marks
				// nothing but still shows the message.
				for (int idx = 0; idx < selectedRows.length; idx++) {
					ParentEntity animal = (ParentEntity) m_source
							.getTableModel().getObjectAt(selectedRows[idx]);

					(RanchManagerDataModel.getInstance()
							.retrieveDataCategory("CanineAnimalCategory"))
							.addResubmitRecord(animal.getUniqueId(), dialog
									.getResult());
				}

				RanchManagerApplication.getApplicationFrame().setCursor(
						new Cursor(Cursor.DEFAULT_CURSOR));

				RanchManagerMessageDialog
						.displayMessage("The selected records have beem marked for resubmission to the RM Cloud Master. Upon synching, the full record will be transmitted to the Master. When the Master synchs, it will replace it's copy of the records with the ones received from this device.. \n\nOnce you have all the records marked, simply use the Perform Synch operation from the RM Cloud menu, to send the records up to the master.\n\nIf this operation was performed in error, simply restart Ranch Manager to clear the marked records (you can save your work first).");
			}
		} catch (Throwable exc) {
			// Any failure is logged and shown; the wait cursor set above is not reset here.
			RanchManagerErrorDialog.displayError(LogService.error(this,
					exc, exc.getMessage()));
		}
	}

	/** Object for which this action is being performed */
	CanineAnimalActionSupport m_source = null;

	/** Version ID used for serialization */
	private static final long serialVersionUID = 1L;
}
