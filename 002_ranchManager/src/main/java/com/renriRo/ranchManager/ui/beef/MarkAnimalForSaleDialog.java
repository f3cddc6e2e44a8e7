/*
 * Modal dialog that asks whether the selected animals should be marked for sale and as stockers.
 * The constructor builds the panel, sizes the dialog, centres it on the application frame and
 * shows it, so the caller blocks there until OK or Cancel closes it. Afterwards the caller reads
 * isCancelled, markForSale and markAsStocker. The panel creates both buttons and their actions and
 * stores them in the dialog's fields, which clear later uses to detach them.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MarkAnimalForSaleDialog extends JDialog
{

	public MarkAnimalForSaleDialog()
	{
        super(RanchManagerApplication.getApplicationFrame());

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());

		m_detailsPanel = new MarkAnimalForSalePanel();

		getContentPane().add(m_detailsPanel, BorderLayout.CENTER);

		// The minimum size keeps the window at least 450 by 50 after pack sizes it to the panel.
		setMinimumSize(new Dimension(450, 50));

		pack();

		// Centres the dialog over the frame: a frame at x 100 that is 800 wide and a dialog 450
		// wide give x = 100 + 400 - 225 = 275.
		setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
            parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
		setTitle(UIConstants.loadString("S_MARK_ANIMALS_TITLE"));
		setModal(true);
		// Because the dialog is modal, show does not return until an action hides it, so the
		// constructor ends only after the user has chosen.
		show();
	}

	public boolean isCancelled()
	{
		return m_cancelled;
	}

	public boolean markForSale()
	{
		// The check boxes keep their state after clear and dispose, so this can still be read once
		// the dialog has closed.
		return m_detailsPanel.m_markForSale.isSelected();
	}

	public boolean markAsStocker()
	{
		return m_detailsPanel.m_markAsStocker.isSelected();
	}

	public void clear()
	{
		removeAll();
		m_detailsPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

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
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	public class MarkAnimalForSalePanel extends JPanel
	{
		public MarkAnimalForSalePanel()
		{
			setLayout(new RanchManagerGridBagLayout());

			GridBagConstraints gc = new GridBagConstraints();

			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0D;
			gc.weighty = 0.0D;
			gc.insets = new Insets(2, 2, 2, 2);
			add(m_markForSale, gc);

			gc.gridy = 1;
			add(m_markAsStocker, gc);

			// Marking for sale is checked by default; the stocker box starts unchecked.
			m_markForSale.setSelected(true);

			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();

			m_okButton = new JButton(m_okAction);
			m_cancelButton = new JButton(m_cancelAction);

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_cancelButton);

			gc.gridx = 0;
			// The button row goes on the next grid row, below the two check boxes.
			gc.gridy++;
			gc.gridwidth = 1;
			gc.weighty = 0.0D;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}

		public void doLayout()
		{
			super.doLayout();
		}

		/**
		 * Field initialisers run before the panel constructor body, so both boxes already exist
		 * when they are added to the grid.
		 */
		public JCheckBox m_markForSale = new JCheckBox(
			UIConstants.loadString("S_MARK_ANIMAL_FOR_SALE_LABEL"));
		public JCheckBox m_markAsStocker = new JCheckBox(
			UIConstants.loadString("S_MARK_ANIMAL_AS_STOCKER_LABEL"));
	}

	/**
	 * Starts true, so closing the window without pressing either button counts as cancelled.
	 */
	private boolean m_cancelled = true;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private MarkAnimalForSalePanel m_detailsPanel = null;
}
