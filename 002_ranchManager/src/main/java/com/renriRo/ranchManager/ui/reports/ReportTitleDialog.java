package com.renriRo.ranchManager.ui.reports;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The <b><code> ReportTitleDialog </code></b> class is used to collect report
 * title information.
 * 
 */

public class ReportTitleDialog extends JDialog
{

	/**
	 * Builds, centres and shows the dialog. Because it is modal, show() blocks until OK or Cancel
	 * hides it, so the caller can read isCancelled() and getReportTitle() as soon as the
	 * constructor returns.
	 */
	public ReportTitleDialog(String defaultReportTitle)
	{
		// Parented to the application frame so the modal dialog stays in front of it.
		super(RanchManagerApplication.getApplicationFrame());

		// Must be stored before the panel is built, because the panel's constructor copies it into
		// the text field.
		m_defaultReportTitle = defaultReportTitle;

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());
		// The size has to be set before the centring arithmetic below, which reads getSize(). With
		// a 1000x800 frame at (0,0), the dialog lands at (350,350).
		setSize(300, 100);
		setLocation(parentLoc.x + (parentSize.width / 2) - (this.getSize().width / 2), parentLoc.y
				+ (parentSize.height / 2) - (this.getSize().height / 2));
		setTitle(UIMainConstants.loadString("S_REPORT_TITLE_TITLE"));
		m_reportTitlePanel = new ReportTitlePanel();
		getContentPane().add(m_reportTitlePanel, BorderLayout.CENTER);
		setModal(true);

		// Blocks here until the dialog is hidden, so nothing after this line runs while it is
		// open.
		show(); 
	}

	/**
	 * Reads the field after the dialog has closed. clear() empties the containers, but this field
	 * reference is kept, so the text typed before OK is still returned.
	 */
	public String getReportTitle()
	{
		return m_reportTitleValue.getText();
	}

	/**
	 * Stays true unless OK was accepted, so closing the window by other means also counts as a
	 * cancel.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}

	/**
	 * The <b><code> ReportTitlePanel </code></b> class is used to retrieve report title 
	 * information.
	 * 
	 */

	public class ReportTitlePanel extends JPanel
	{
		/**
		 * Lays out the label and field in row 0, a filler in row 2 and the buttons in row 5. Rows
		 * with nothing in them take no height.
		 */
		public ReportTitlePanel()
		{
			this.setLayout(new RanchManagerGridBagLayout());

			GridBagConstraints gc = new GridBagConstraints();

			// Use Constraints to add a JLabel to the panel

			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new Insets(2, 5, 2, 5);
			JLabel reportTitleLabel = new JLabel(UIMainConstants.loadString("S_REPORT_TITLE_LABEL"));
			reportTitleLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(reportTitleLabel, Font.BOLD, true);
			this.add(reportTitleLabel, gc);

			// Add a text field to the second cell in the first row.

			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.insets = new Insets(2, 5, 2, 5);
			m_reportTitleValue = new SelectAllTextField();
			m_reportTitleValue.setText(m_defaultReportTitle);
			this.add(m_reportTitleValue, gc);

			// Make sure every thing is 'packed' to the top .

			gc.gridx = 0;
			// Only this filler has a weighty above zero, so it takes all the spare height and
			// keeps the label and field pinned to the top.
			gc.gridy = 2;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1;
			gc.insets = new Insets(0, 2, 2, 2);
			this.add(new JPanel(), gc);

			/**
			 * Add the two buttons in a right aligned sub panel.
			 * Make sure things are packed by assigning non zero weights to the
			 * spacer components.
			 */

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
			// gc is reused from the filler, so weighty and gridwidth have to be reset here or the
			// button panel would also stretch.
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			this.add(buttonPanel, gc);
		}

		/**
		 * Focus is requested on every layout pass while the dialog is visible, so the title field
		 * gets the caret when the dialog opens and after any resize.
		 */
		public void doLayout()
		{
			super.doLayout();
			if (isVisible())
			{
				m_reportTitleValue.requestFocus();
			}
		}
	}

	/**
	 * The <b><code> OkAction </code></b> class is an action handler which will
	 * process the Ok request by closing the dialog once a report title has been
	 * entered.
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
				// A title that is only whitespace counts as empty. The dialog stays open with a
				// message, and m_cancelled is left unchanged.
				if (m_reportTitleValue.getText().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(ReportTitleDialog.this, UIMainConstants
							.loadString("E_REPORT_TITLE_REQUIRED"));
				}
				else
				{
					// The flag is set before hiding, because setVisible(false) releases the
					// blocked constructor and the caller reads the flag straight away.
					m_cancelled = false;
					setVisible(false);
					clear();
					dispose();
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * The <b><code> CancelAction </code></b> class is an action handler which
	 * will process the clicking of the Cancel button.
	 * 
	 */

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
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	private boolean m_cancelled = true;

	private SelectAllTextField m_reportTitleValue = null;

	private JButton m_okButton = null;

	private JButton m_cancelButton = null;

	private OkAction m_okAction = null;

	private CancelAction m_cancelAction = null;

	private ReportTitlePanel m_reportTitlePanel = null;
	
	private String m_defaultReportTitle = null;
	
	/**
	 * Detaches components and listeners once the dialog is done. It is called after
	 * setVisible(false) and before dispose().
	 */
	public void clear()
	{
		removeAll();
		m_reportTitlePanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
}
