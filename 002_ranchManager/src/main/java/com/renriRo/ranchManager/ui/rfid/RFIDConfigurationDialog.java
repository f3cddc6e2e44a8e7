/*
 * Lets the user edit an RFID wand configuration in a modal dialog without touching the caller's
 * object. The constructor clones the incoming configuration, builds a ConfigurationPanel whose
 * fields are filled from that clone, centres the dialog on the application frame and shows it,
 * blocking until OK or Cancel hides it. getConfigurationInfo copies the field contents back into
 * the clone, filling in defaults where needed, and the caller then reads isCancelled and
 * getConfigurationInfo. The Clear Memory button builds a wand object from the current field values
 * and tells it to clear its memory.
 */
package com.renriRo.ranchManager.ui.rfid;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.data.rfid.RFIDWandException;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.rfid.allflex.RFIDAllflexWand;
import com.renriRo.ranchManager.ui.rfid.idology.RFIDIDologyWand;
import com.renriRo.ranchManager.ui.rfid.syscan.RFIDSyscanWand;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * The <b><code> RFIDConfigurationDialog </code></b> class is used to collect
 * RFID wand configuration information.
 * 
 */

public class RFIDConfigurationDialog extends JDialog
{

	public RFIDConfigurationDialog(RFIDWandConfiguration configuration)
	{
		// The application frame becomes the owner, so the dialog stays tied to the main window.
		super(RanchManagerApplication.getApplicationFrame());

		// Save off the configuration information so that it can be returned if
		// no updates were performed.  This must be a clone so that any changes
		// that occur will not actually be performed to the original configuration
		m_configurationInfo = configuration.cloneRFIDWandConfiguration();

		// The parent's size and position are read here and used below to centre the dialog over
		// it.
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());
		m_configurationPanel = new ConfigurationPanel();
		getContentPane().add(m_configurationPanel, BorderLayout.CENTER);
		// The 500-pixel minimum width keeps the dialog from becoming a narrow strip when pack
		// shrinks it to its preferred size.
		setMinimumSize(new Dimension(500, 50));
		pack();
		// Location is computed after pack so getSize reports the packed size; for a parent at
		// x=100 with width 1000 and a dialog 500 wide, x = 100 + 500 - 250 = 350.
		setLocation(parentLoc.x + (parentSize.width / 2) - (this.getSize().width / 2), parentLoc.y
				+ (parentSize.height / 2) - (this.getSize().height / 2));
		setTitle(UIConstants.loadString("S_RFID_CONFIGURATION_TITLE"));
		// Modality must be set before show, so that show blocks here until OK or Cancel hides the
		// dialog and isCancelled means something when the constructor returns.
		setModal(true);

		show(); 
	}

	/**
	 * Stays true unless OkAction ran, so closing the window by other means counts as cancelled.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}
	
	/**
	 * Maps the displayed wand name back to a reader class name; any name that matches none of the
	 * three known wands falls back to the Allflex reader.
	 */
	public RFIDWandConfiguration getConfigurationInfo()
	{
		String wandName = m_wandTypeValue.getText();
		if (wandName.equals(UIConstants.loadString("S_IDOLOGY_WAND")))
		{
			m_configurationInfo.setReaderClassName(RFIDIDologyWand.class.getName());
		}
		else if (wandName.equals(UIConstants.loadString("S_ALLFLEX_WAND")))
		{
			m_configurationInfo.setReaderClassName(RFIDAllflexWand.class.getName());
		}
		else if (wandName.equals(UIConstants.loadString("S_SYSCAN_WAND")))
		{
			m_configurationInfo.setReaderClassName(RFIDSyscanWand.class.getName());
		}
		else
		{
			m_configurationInfo.setReaderClassName(RFIDAllflexWand.class.getName());
		} 
		
		// baud rate
		try 
		{
			// An empty or non-numeric baud field throws here and is replaced with 9600 rather than
			// reported.
			m_configurationInfo.setBaudRate(Integer.parseInt(m_baudRateValue.getText()));
		}
		catch (Throwable exc)
		{
			m_configurationInfo.setBaudRate(9600);
		}
		m_configurationInfo.setCommPortName(m_commPortValue.getText());
		// With no row selected in the list, defaults apply: 8 data bits, 1 stop bit and parity 0.
		if (m_databitsValue.getCurrentlySelectedRow() != null)
		{
			m_configurationInfo.setDataBits(((EnumItem)m_databitsValue.getCurrentlySelectedRow()).enumValue);
		}
		else
		{
			m_configurationInfo.setDataBits(8);
		}
		
		if (m_stopbitsValue.getCurrentlySelectedRow() != null)
		{
			m_configurationInfo.setStopBits(((EnumItem)m_stopbitsValue.getCurrentlySelectedRow()).enumValue);
		}
		else
		{
			m_configurationInfo.setStopBits(1);
		}
		
		if (m_parityValue.getCurrentlySelectedRow() != null)
		{
			m_configurationInfo.setParity(((EnumItem)m_parityValue.getCurrentlySelectedRow()).enumValue);
		}
		else
		{
			m_configurationInfo.setParity(0);
		}
		
		// The normalised values are written back into the fields, so after this call an unreadable
		// baud rate shows as 9600 and an unknown wand shows as the Allflex name.
		m_wandTypeValue.setText(UIConstants.loadRFIDWandName(m_configurationInfo.getReaderClassName()));
		m_commPortValue.setText(m_configurationInfo.getCommPortName());
		m_baudRateValue.setText(Integer.toString(m_configurationInfo.getBaudRate()));
		m_databitsValue.setText(UIConstants.loadDatabitsString(m_configurationInfo.getDataBits()));
		m_stopbitsValue.setText(UIConstants.loadStopbitsString(m_configurationInfo.getStopBits()));
		m_parityValue.setText(UIConstants.loadParityString(m_configurationInfo.getParity()));
		
		// Each call returns the same cloned object, updated in place, not a fresh copy.
		return m_configurationInfo;
	}
	
	/**
	 * The <b><code> ConfigurationPanel </code></b> class is used to collect
	 * RFID configuration information.
	 * 
	 */

	public class ConfigurationPanel extends JPanel
	{
		public ConfigurationPanel()
		{
			// Column 0 holds six labels in rows 0 to 5, columns 1 to 3 hold the matching input
			// fields, row 6 the explanatory text, row 7 the test field and row 8 the buttons.
			this.setLayout(new RanchManagerGridBagLayout());

			GridBagConstraints gc = new GridBagConstraints();

			// Add labels on left side of panel
			// Use Constraints to add a JLabel to the panel

			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new Insets(5, 5, 5, 5);
			JLabel wandTypeLabel = new JLabel(UIConstants.loadString("S_WAND_TYPE_LABEL"));
			this.add(wandTypeLabel, gc);

			gc.gridy = 1;
			gc.insets = new Insets(0, 5, 5, 5);
			JLabel commPortLabel = new JLabel(UIConstants.loadString("S_COMM_PORT_LABEL"), SwingConstants.LEFT);
			this.add(commPortLabel, gc);

			gc.gridy = 2;
			gc.insets = new Insets(0, 5, 5, 5);
			JLabel baudRateLabel = new JLabel(UIConstants.loadString("S_BAUD_RATE_LABEL"), SwingConstants.LEFT);
			this.add(baudRateLabel, gc);

			gc.gridy = 3;
			JLabel databitsLabel = new JLabel(UIConstants.loadString("S_DATABITS_LABEL"), SwingConstants.LEFT);
			this.add(databitsLabel, gc);

			gc.gridy = 4;
			JLabel stopbitsLabel = new JLabel(UIConstants.loadString("S_STOPBITS_LABEL"), SwingConstants.LEFT);
			this.add(stopbitsLabel, gc);

			gc.gridy = 5;
			JLabel parityLabel = new JLabel(UIConstants.loadString("S_PARITY_LABEL"), SwingConstants.LEFT);
			this.add(parityLabel, gc);

			// The same constraints object is reused for every field: weightx 1 gives the value
			// column all extra width, and gridwidth 3 lets each field span columns 1 to 3.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new Insets(5, 0, 0, 5);
			m_wandTypeValue = new AutoCompleteTextField(1, new WandTypeTableModel());
			// Each field is seeded from the clone, so the dialog opens showing the incoming
			// configuration.
			m_wandTypeValue.setText(UIConstants.loadRFIDWandName(m_configurationInfo.getReaderClassName()));
			this.add(m_wandTypeValue, gc);
			
			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new Insets(5, 0, 0, 5);
			m_commPortValue = new AutoCompleteTextField(1, new CommPortTableModel());
			m_commPortValue.setText(m_configurationInfo.getCommPortName());
			this.add(m_commPortValue, gc);

			gc.gridy = 2;
			gc.insets = new Insets(5, 0, 0, 5);
			m_baudRateValue = new NumberEntryTextField();
			m_baudRateValue.setText(Integer.toString(m_configurationInfo.getBaudRate()));
			this.add(m_baudRateValue, gc);
			
			gc.gridy = 3;
			m_databitsValue = new AutoCompleteTextField(1, new DataBitsTableModel());
			m_databitsValue.setText(UIConstants.loadDatabitsString(m_configurationInfo.getDataBits()));
			this.add(m_databitsValue, gc);
			
			gc.gridy = 4;
			m_stopbitsValue = new AutoCompleteTextField(1, new StopBitsTableModel());
			m_stopbitsValue.setText(UIConstants.loadStopbitsString(m_configurationInfo.getStopBits()));
			this.add(m_stopbitsValue, gc);
			
			gc.gridy = 5;
			m_parityValue = new AutoCompleteTextField(1, new ParityTableModel());
			m_parityValue.setText(UIConstants.loadParityString(m_configurationInfo.getParity()));
			this.add(m_parityValue, gc);

			// Spanning all four columns lets the wrapped text use the full dialog width.
			gc.gridy = 6;
			gc.gridx = 0;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.insets = new Insets(10, 10, 10, 5);
			JTextArea testLabel = null;
			testLabel = new JTextArea(UIConstants.loadString("S_TEST_LABEL"));
            testLabel.setFont(RanchManagerFrame.getTextAreaFont());
			testLabel.setForeground(Color.blue);
			testLabel.setLineWrap(true);
            testLabel.setFont(RanchManagerFrame.getTextAreaFont());												
			testLabel.setWrapStyleWord(true);
			testLabel.setBorder(null);
			testLabel.setOpaque(false);
			// A non-editable, borderless, transparent text area reads like a label but still wraps
			// long text at word boundaries.
			testLabel.setEditable(false);
			this.add(testLabel, gc);
			
			gc.gridy = 7;
			gc.anchor = GridBagConstraints.CENTER;
			gc.weightx = 0;
			gc.insets = new Insets(5, 50, 5, 50);
			// The test field is given this dialog as its owner.
			m_testValue = new RFIDWandTextField(RFIDConfigurationDialog.this);
			this.add(m_testValue, gc);

			/**
			 * Add the three buttons in a right aligned sub panel.
			 */

			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;
			m_clearMemoryAction = new ClearMemoryAction();
			JButton clearMemoryButton = new JButton(m_clearMemoryAction);
			m_clearMemoryButton = clearMemoryButton;
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			buttonPanel.add(clearMemoryButton);
			// The button panel sits in the last column of the last row and is anchored to the
			// bottom-right corner.
			gc.gridx = 3;
			gc.gridy = 8;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			this.add(buttonPanel, gc);
		}

		/**
		 * Focus is requested on the wand type field each time the panel is laid out while visible,
		 * so typing starts there when the dialog opens.
		 */
		public void doLayout()
		{
			super.doLayout();
			if (isVisible())
			{
				m_wandTypeValue.requestFocus();
			}
		}
	}

	/**
	 * Set the mouse cursor to show the wait cursor, typically during long
	 * processes.
	 */

	public void enableWaitCursor()
	{
		// Gives visible feedback while a wand command, such as clearing memory, is running.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Set the mouse cursor to show the default cursor.
	 */

	public void disableWaitCursor()
	{
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Called by OK and Cancel after hiding and before dispose; it removes the dialog's child
	 * components and detaches the OK and Cancel actions from their buttons.
	 */
	public void clear()
	{
		removeAll();
		m_configurationPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 * The <b><code> OkAction </code></b> class is an action handler which will
	 * process the clicking of the Ok button.
	 *  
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
					// Reads the fields into the clone before the dialog is hidden, while the field
					// contents are still current.
					m_configurationInfo = getConfigurationInfo();
					// The flag is set before setVisible(false) because hiding releases the blocked
					// show in the constructor, and the caller checks the flag right after that.
					m_cancelled = false;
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
				// Setting the flag explicitly keeps Cancel correct even if OK had set it to false
				// during an earlier failed attempt.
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

	/**
	 * The <b><code> ClearMemoryAction </code></b> class is an action handler
	 * which will process the clicking of the Clear Memory button.
	 *  
	 */

	public class ClearMemoryAction extends AbstractAction
	{
		public ClearMemoryAction()
		{
			super(UIConstants.loadString("S_CLEAR_MEMORY_LABEL"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				enableWaitCursor();
				// Uses the live field values, not the saved configuration, and also normalises
				// what the fields display.
				RFIDWandConfiguration rfidConfig = getConfigurationInfo();
				// The reader class is loaded by name, so it needs a public no-argument constructor
				// and must implement RFIDWand, or a Throwable reaches the generic error branch.
				RFIDWand wand = (RFIDWand)Class.forName(rfidConfig.getReaderClassName()).newInstance();
				wand.setConfiguration(rfidConfig);
				wand.clearMemory();
				disableWaitCursor();
			}
			catch (RFIDWandException exc)
			{
				// Wand communication failures get a short message, and any other error goes to the
				// logged error dialog; both branches restore the cursor first.
				disableWaitCursor();
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_RFID_WAND_ERROR"));
			}
			catch (Throwable exc)
			{
				disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * Starts as true so that any exit except OK is reported as cancelled.
	 */
	private boolean m_cancelled = true;
	
	private AutoCompleteTextField m_wandTypeValue = null;
	
	private AutoCompleteTextField m_commPortValue = null;

	private NumberEntryTextField m_baudRateValue = null;

	private AutoCompleteTextField m_databitsValue = null;

	private AutoCompleteTextField m_stopbitsValue = null;
	
	private AutoCompleteTextField m_parityValue = null;

	private RFIDWandTextField m_testValue = null;
	
	/**
	 * The clone that the panel is seeded from and that getConfigurationInfo updates; the caller's
	 * original configuration is never modified.
	 */
	private RFIDWandConfiguration m_configurationInfo = null;

	private JButton m_okButton = null;

	private JButton m_cancelButton = null;
	
	private JButton m_clearMemoryButton = null;
	
	private OkAction m_okAction = null;

	private CancelAction m_cancelAction = null;
	
	private ClearMemoryAction m_clearMemoryAction = null;
	
	private ConfigurationPanel m_configurationPanel = null;
	
	private Date m_earliestDate = null;
}
