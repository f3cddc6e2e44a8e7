/*
 * Asks the user for a report title in a modal dialog that is centred over the application frame
 * and pre-filled with a default. Because the dialog is modal and the constructor calls show,
 * construction blocks until OK or Cancel hides it. The caller then reads isCancelled and
 * getReportTitle. OK refuses a blank title. Both buttons hide the dialog, take it apart with clear
 * and dispose of it.
 */
package com.renriRo.ranchManager.ui.reports;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ReportTitleDialog extends JDialog
{

	/**
	 * Constructor for ReportTitleDialog.
	 * @param defaultReportTitle
	 */
	public ReportTitleDialog(
		String						defaultReportTitle)
	{
		// The dialog is owned by the application frame, so it stays on top of that frame.
		super(RanchManagerApplication.getApplicationFrame());
		
		this.m_defaultReportTitle = defaultReportTitle;
		
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(300, 100));
		// The dialog's centre is placed on the frame's centre; for example, a frame at x 100 and
		// 800 wide, with a 300-wide dialog, gives x = 100 + 400 − 150 = 350.
		setLocation(parentLoc.x + parentSize.width/2 - getSize().width/2,
					parentLoc.y + parentSize.height/2 - getSize().height/2);
		setTitle(UIMainConstants.loadString("S_REPORT_TITLE_TITLE"));
		
		m_reportTitlePanel = new ReportTitlePanel();
		getContentPane().add(m_reportTitlePanel, BorderLayout.CENTER);
		setModal(true);
		// Being modal, this call returns only once an action has hidden the dialog, so the
		// constructor returns after the user has chosen.
		show();
	}

	/**
	 * A two-column grid holds the label at (0,0), the title field at (1,0) stretching across, a
	 * spacer at row 2 spanning both columns that takes the extra height, and the buttons at (1,5)
	 * anchored to the bottom right.
	 */
	public class ReportTitlePanel extends JPanel
	{
		/**
		 * Constructor for ReportTitlePanel.
		 */
		public ReportTitlePanel()
		{
			super();
			GridBagConstraints				gc;
			JLabel							label;
			
			setLayout(new RanchManagerGridBagLayout());
			
			gc = new GridBagConstraints();
			
			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new RMInsets(2,5,2,5);
			label = new JLabel(UIMainConstants.loadString("S_REPORT_TITLE_LABEL"));
			label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(label, Font.BOLD, true);
			add(label, gc);
			
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.insets = new RMInsets(2,5,2,5);
			m_reportTitleValue = new SelectAllTextField();
			// The field starts with the default title the caller passed in.
			m_reportTitleValue.setText(m_defaultReportTitle);
			add(m_reportTitleValue, gc);
			
			gc.gridx = 0;
			gc.gridy = 2;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(0,2,2,2);
			add(new JPanel(), gc);
	
			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();
			m_okButton = new JButton(m_okAction);
			m_cancelButton = new JButton(m_cancelAction);
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_cancelButton);
			
			gc.gridx = 1;
			gc.gridy = 5;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
			
		}

		/**
		 * Focus goes back to the title field on every layout pass while the panel is visible, so
		 * the user can type right away.
		 */
		public void doLayout()
		{
			super.doLayout();
			if (isVisible())
				m_reportTitleValue.requestFocus();
		}
	}

	public class OkAction extends AbstractAction
	{
		/**
		 * Constructor for OkAction.
		 */
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// A title that is empty or only whitespace shows a message and leaves the dialog
				// open, with m_cancelled unchanged.
				if (m_reportTitleValue.getText().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(ReportTitleDialog.this,
                                                             UIMainConstants.loadString("E_REPORT_TITLE_REQUIRED"));
					return;
				}
				
				m_cancelled = false;
				
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable t)
			{
				RanchManagerErrorDialog.displayError(
				    LogService.error(this, t, t.getMessage()));
			}
		}
	}

	public class CancelAction extends AbstractAction
	{

		/**
		 * Constructor for CancelAction.
		 */
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Cancel leaves the dialog the same way OK does, but sets the flag that callers
				// check.
				m_cancelled = true;
				
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable t)
			{
				RanchManagerErrorDialog.displayError(
				    LogService.error(this, t, t.getMessage()));
			}
		}

	}

	public String getReportTitle()
	{
		// This still returns the field's text after clear, because the field object is kept in
		// this member.
		return m_reportTitleValue.getText();
	}
	
	public boolean isCancelled()
	{
		return m_cancelled;
	}
	
	/**
	 * Removes all components and detaches both actions from their buttons; it runs before dispose
	 * on both the OK and Cancel paths.
	 */
	public void clear()
	{
		removeAll();
		m_reportTitlePanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	private String					m_defaultReportTitle;
	/**
	 * The flag starts true, so closing the window without pressing either button counts as
	 * cancelled.
	 */
	private boolean					m_cancelled = true;
	private SelectAllTextField		m_reportTitleValue = null;
	private JButton					m_okButton = null;
	private JButton					m_cancelButton = null;
	private OkAction				m_okAction = null;
	private CancelAction			m_cancelAction = null;
	private ReportTitlePanel		m_reportTitlePanel = null;

}
