/*
 * Shows an InbreedDetectionPanel in a modal dialog centred on the application frame, with an
 * instruction label above it and Continue and Cancel buttons below. Because the constructor makes
 * the dialog modal and then calls show(), construction does not return until one of the two
 * actions hides the dialog. The caller then reads isCancelled() to learn the choice. Both actions
 * set the flag first, then hide, clear and dispose the dialog.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InbreedDetectionDialog extends JDialog
{
	
	public InbreedDetectionDialog(InbreedDetectionPanel mainPanel)
	{
		super(RanchManagerApplication.getApplicationFrame());
		
		Dimension frameSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point frameLocation = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(600, 450));
		
		// Centres the dialog on the frame using its scaled size. For example, a frame at x=100 and
		// 1000 wide with a dialog 600 wide gives x = 100 + 500 - 300 = 300.
		setLocation(frameLocation.x + frameSize.width / 2 - getSize().width / 2,
						frameLocation.y + frameSize.height / 2 - getSize().height / 2);
		setTitle(UIMainConstants.loadString("S_INBREEDING_DETECTED"));
		
		
		m_mainPanel = mainPanel;
		getContentPane().add(m_mainPanel, BorderLayout.CENTER);
		
		JPanel instructionsButtonPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.insets = new RMInsets(10, 5, 10, 5);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.WEST;
		JLabel label =  new JLabel(UIMainConstants.loadString("S_INBREEDING_DETECTED_INSTRUCTIONS"));
		UIHelper.updateFont(label, Font.BOLD, true);
		instructionsButtonPanel.add(label,gc);
		
		JPanel searchButtonPanel = new JPanel(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.insets = new RMInsets(10, 2, 10, 2);
		gc.fill = GridBagConstraints.HORIZONTAL;
		// This empty panel in column 0 takes all the spare width (weightx 1.0), which pushes the
		// two buttons to the right edge.
		searchButtonPanel.add(new JPanel(), gc);

		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new RMInsets(10, 2, 10, 5);
		m_okButton = new JButton(new OkAction());
		searchButtonPanel.add(m_okButton, gc);

		gc.gridx = 2;
		m_cancelButton = new JButton(new CancelAction());
		searchButtonPanel.add(m_cancelButton, gc);
		
		getContentPane().add(instructionsButtonPanel, BorderLayout.NORTH);
		getContentPane().add(searchButtonPanel,  BorderLayout.SOUTH);

		// Modality must be set before show(), so that show() blocks here until OK or Cancel hides
		// the dialog.
		setModal(true);
		
		show();
	}
	
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_CONTINUE"));
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// The flag is set before setVisible(false). Hiding releases the blocked show() in the
			// constructor, so the caller must already see false when it asks.
			m_cancelled = false;
			setVisible(false);
			clear();
			dispose();
		}
	}
	
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent e)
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
				// Any failure while tearing down the dialog is logged and shown to the user
				// instead of escaping the event handler.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	

	/**
	 * Returns true unless Continue was pressed. Closing the window by its frame hides it without
	 * touching the flag, so that also counts as cancelled.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}

	/**
	 * Empties the dialog and has the panel detach its tree listener through cleanUI, so the panel
	 * stops reacting once the dialog is gone.
	 */
	public void clear()
	{
		removeAll();
		m_mainPanel.cleanUI();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 * Starts true so that any way of closing other than Continue reads as a cancel.
	 */
	private boolean m_cancelled = true;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private InbreedDetectionDialog.OkAction m_okAction = null;
	private InbreedDetectionDialog.CancelAction m_cancelAction = null;

	private InbreedDetectionPanel m_mainPanel = null;
	
}
