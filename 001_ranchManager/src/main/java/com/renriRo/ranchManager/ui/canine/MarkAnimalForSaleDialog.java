/*
 * A modal dialog, centred over the application frame, offering one pre-checked box for marking the
 * chosen animals for sale, plus Ok and Cancel. The constructor builds the panel, packs, centres
 * and shows the dialog. Because the dialog is modal, the constructor returns only after a button
 * closes it, and callers then read isCancelled and markForSale. Both buttons hide the dialog, call
 * clear to detach components and listeners, and dispose it.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog that asks if we want to mark the set of animals for sale
 */
public class MarkAnimalForSaleDialog extends JDialog {

	public MarkAnimalForSaleDialog() {
		super(RanchManagerApplication.getApplicationFrame());

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		this.getContentPane().setLayout(new BorderLayout());
		m_detailsPanel = new MarkAnimalForSalePanel();
		getContentPane().add(m_detailsPanel, BorderLayout.CENTER);
		setMinimumSize(new Dimension(450, 50));

		pack();
		// Centres the packed dialog on the frame. For example, a frame at (100, 50) sized 1000x800
		// and a dialog sized 450x120 give x = 100 + 500 - 225 = 375 and y = 50 + 400 - 60 = 390.
		setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2), parentLoc.y
				+ (parentSize.height / 2) - (getSize().height / 2));
		this.setTitle(UIConstants.loadString("S_MARK_ANIMALS_TITLE"));
		// Modality is set before show, so show blocks until the dialog is hidden.
		setModal(true);
		this.show();
	}

	/**
	 * Was the action cancelled?
	 */
	public boolean isCancelled() {
		// Starts true, so closing the window without pressing either button reports a
		// cancellation.
		return m_cancelled;
	}
	
	public boolean markForSale() {
		// Still answers after clear, because the panel keeps its field reference to the check box
		// even after it has been removed from the panel.
		return m_detailsPanel.m_markForSale.isSelected();
	}

	/**
	 * Clear any references that may be hanging around
	 */
	public void clear() {
		this.removeAll();

		m_detailsPanel.removeAll();

		// Both buttons and actions are created by the inner panel's constructor, so they are
		// non-null once the dialog is built.
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/*
	 * Panel holding the mark-for-sale option and the Ok/Cancel buttons
	 */
	public class MarkAnimalForSalePanel extends JPanel {

		public MarkAnimalForSalePanel() {
			super();
			setLayout(new RanchManagerGridBagLayout());

			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.weighty = 0.0;
			gc.insets = new RMInsets(2, 2, 2, 2);
			add(m_markForSale, gc);
			
			gc.gridy = 1;
			// Pre-selected, so pressing Ok straight away marks the animals for sale.
			m_markForSale.setSelected(true);
			
			// The actions and buttons are stored in the outer dialog's fields, so clear can later
			// detach them.
			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();
			m_okButton = new JButton(m_okAction);
			m_cancelButton = new JButton(m_cancelAction);
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_cancelButton);
			gc.gridx = 0;
			// This increments gridy from 1 to 2, so the button panel sits in row 2 and row 1 holds
			// nothing.
			gc.gridy++;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
			
		}

		public void doLayout() {
			super.doLayout();
		}
		
		public JCheckBox m_markForSale = new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_FOR_SALE_LABEL"));
	}

	/*
	 * Action when Ok is pressed
	 */
	public class OkAction extends AbstractAction {

		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}

		public void actionPerformed(ActionEvent e) {
			try {
				// Records the result before closing, so it is set by the time the blocked
				// constructor returns to the caller.
				m_cancelled = false;

				setVisible(false);
				clear();
				dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/*
	 * Action when Cancel is pressed
	 */
	public class CancelAction extends AbstractAction {

		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent e) {
			try {
				// Sets the flag explicitly, although it already starts true.
				m_cancelled = true;

				setVisible(false);
				clear();
				dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	private boolean m_cancelled = true;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private MarkAnimalForSalePanel m_detailsPanel = null;
}
