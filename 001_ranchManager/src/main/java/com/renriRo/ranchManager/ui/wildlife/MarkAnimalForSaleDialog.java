package com.renriRo.ranchManager.ui.wildlife;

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
 * This class provides a GUI to set attributes of animals for sale.
 * 
 */
public class MarkAnimalForSaleDialog extends JDialog {

	/**
	 * The default (and only) constructor for this object.  Instantiates all components
	 * used in the request and displays the dialog.
	 */
	public MarkAnimalForSaleDialog() {
		// Both the dialog owner and its centring use the application frame; it must exist before
		// this dialog is built.
		super(RanchManagerApplication.getApplicationFrame());
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		
		// The details panel's constructor creates the OK and Cancel buttons and actions and
		// assigns them to the outer fields, so those fields are null until this line runs.
		m_detailsPanel = new MarkAnimalForSalePanel();
		getContentPane().add(m_detailsPanel,BorderLayout.CENTER);

		setMinimumSize(new Dimension(450,50));
		// pack must run before setLocation, because the centring maths reads the packed size. For
		// example, a 1000x800 frame at (0,0) and a 450x120 dialog give the point (275,340).
		pack();
		setLocation(parentLoc.x+(parentSize.width/2)-(getSize().width/2), parentLoc.y+(parentSize.height/2)-(getSize().height/2));
		setTitle(UIConstants.loadString("S_MARK_ANIMALS_TITLE"));
		setModal(true);
		// The dialog is modal, so show blocks until OK or Cancel hides it. By the time the
		// constructor returns, isCancelled and the checkbox getters already reflect the user's
		// choice.
		show();
	}
	/**
	 * Retrieves whether the user cancelled the dialog.
	 * 
	 * @return boolean - true if the user cancelled; false otherwise.
	 */
	public boolean isCancelled() {
		// This starts as true, so closing the window any way other than OK counts as cancelled.
		return m_cancelled;
	}
	/**
	 * Retrieves whether the user wants the animals marked for sale.
	 * 
	 * @return boolean - true the user wants the animals marked ready for sale; false otherwise.
	 */
	public boolean markForSale() {
		// The checkbox is still readable after clear, because removeAll only detaches components
		// and does not reset their selection.
		return m_detailsPanel.m_markForSale.isSelected();
	}
	/**
	 * Retrieves whether the user wants the animals marked as stockers.
	 * 
	 * @return boolean - true the user wants the animals marked as stockers; false otherwise.
	 */
	public boolean markAsStocker() {
		return m_detailsPanel.m_markAsStocker.isSelected();
	}
	/**
	 * Clears any remaining references that would cause a memory leak on repeated invocations.
	 */
	public void clear() {
		// This runs from inside the button actions, so the dialog may already be hidden but not
		// yet disposed.
		removeAll();
		m_detailsPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	/**
	 * This class provides a panel for setting the options on animals for sale.
	 * It provides check boxes for setting a group of animals ready for sale and
	 * OK and Cancel buttons.
	 * 
	 */
	public class MarkAnimalForSalePanel extends JPanel {
		/**
		 * Instantiates the fields used within the dialog.
		 */
		public MarkAnimalForSalePanel() {
			setLayout(new RanchManagerGridBagLayout());
			
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.weighty = 0;
			gc.insets = new RMInsets(2,2,2,2);
			add(m_markForSale,gc);
			gc.gridy = 1;
			add(m_markAsStocker,gc);
			// Mark-for-sale is selected by default and stocker is not, so an immediate OK marks
			// the animals for sale only.
			m_markForSale.setSelected(true);
			
			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();
			m_okButton = new JButton(m_okAction);
			m_cancelButton = new JButton(m_cancelAction);
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_cancelButton);
			
			gc.gridx = 0;
			// gridy goes from 1 to 2, so the button row sits below both checkboxes.
			gc.gridy ++;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHWEST;
			add(buttonPanel,gc);
		}
		/**
		 * @see Container#doLayout
		 */
		public void doLayout() {
			super.doLayout();
		}
		/** The checkbox to indicate whether the user wants the selected animals to be marked as for sale */
		public JCheckBox m_markForSale = new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_FOR_SALE_LABEL")); //$NON-NLS-1$
		/** The checkbox to indicate whether the user wants to mark all selected animals as stockers */
		public JCheckBox m_markAsStocker = new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_AS_STOCKER_LABEL")); //$NON-NLS-1$
	}

	/** An indicator of whether the user cancelled the operation and no mark as for sale should occur */
	private boolean m_cancelled = true;
	/** The button to approve attribute changes */
	private JButton m_okButton = null;
	/** The button to abort attribute changes */
	private JButton m_cancelButton = null;
	/** The action to attach to the OK button on the panel */
	private OkAction m_okAction = null;
	/** The action to attach to the cancel button on the panel */
	private CancelAction m_cancelAction = null;
	/** The details panel containing the actual dialog data */
	private MarkAnimalForSalePanel m_detailsPanel = null;

	/**
	 * This class provides the implementation for the OK button within
	 * the details panel.  It approves the selections and closes the dialog.
	 * 
	 */
	public class OkAction extends AbstractAction {
		/**
		 * Creates a new OkAction with the button text.
		 */
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}
		/**
		 * Invoked when an action occurs.  Accepts the user input and closes the dialog.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				// The flag is set before hiding the dialog, because setVisible(false) releases the
				// blocked modal show. The caller must already see the final value.
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc,exc.getMessage()));
			}
		}
	}
	/**
	 * This class provides the implementation for the Cancel button within
	 * the details panel.  It cancels the operation and closes the dialog.
	 * 
	 */
	public class CancelAction extends AbstractAction {
		/**
		 * Creates a new CancelAction with the button text.
		 */
		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		/**
		 * Invoked when an action occurs.  Cancels the user input and closes the dialog.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				// Cancel sets the same default value explicitly, so isCancelled is correct no
				// matter how the dialog was used before.
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc,exc.getMessage()));
			}
		}
	}
}
