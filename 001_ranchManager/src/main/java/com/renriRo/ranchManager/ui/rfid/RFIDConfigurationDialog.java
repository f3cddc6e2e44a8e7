/*
 * Modal dialog that edits a working RFIDWandConfiguration through six input fields, with a wand
 * test field and a Clear Memory button, and hands the result back to its caller. The constructor
 * takes the object returned by cloneRFIDWandConfiguration and builds the panel, which reads that
 * object to fill the fields. It then blocks in show() until OK or Cancel hides and disposes the
 * dialog. getConfigurationInfo is the one path from the fields back into the object; both OK and
 * Clear Memory call it, and it also rewrites the fields from the stored values. Only OK clears the
 * cancelled flag, so callers check isCancelled before using the result.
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
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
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
 *
 * The dialog used to edit configuration information for RFID wands.
 */
public class RFIDConfigurationDialog extends JDialog {
	
	/**
	 * Construct an instance using the provided initial configuration information.
	 * 
	 * @param configuration The initial configuration information being edited.
	 */
	public RFIDConfigurationDialog(RFIDWandConfiguration configuration) {
		super(RanchManagerApplication.getApplicationFrame());
		// This must run before the panel is built, because ConfigurationPanel fills every field
		// from m_configurationInfo.
		m_configurationInfo = configuration.cloneRFIDWandConfiguration();

		// locate the dialog on the screen
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		// set the content pane layout
		getContentPane().setLayout(new BorderLayout());

		// add the content panel for the dialog
		m_configurationPanel=new ConfigurationPanel();
		getContentPane().add(m_configurationPanel, BorderLayout.CENTER);
	
		// set the size of the dialog and set its location to overlap the center of the parent
		setSize(UIHelper.getScaledDimension(550, 325));
		// Centres the dialog over the parent. For example, with the parent at (100,100) sized
		// 1000x800 and a 550x325 dialog, x = 100+500-275 = 325 and y = 100+400-162 = 338, using
		// integer division.
		setLocation(parentLoc.x+parentSize.width / 2 - getSize().width / 2, parentLoc.y+ parentSize.height / 2 - getSize().height / 2);
	
		this.setTitle(UIConstants.loadString("S_RFID_CONFIGURATION_TITLE"));
	
		// set the dialog to be modal and show it
		setModal(true);
		// Because the dialog is modal, show() does not return until OK or Cancel hides it, so the
		// caller can read the result as soon as the constructor finishes.
		show();
	}
	
	/**
	 * Return an indication of whether the dialog was canceled.
	 */
	public boolean isCancelled() {
		return m_cancelled;
	}
	
	/**
	 * Return the configuration information that was edited.
	 */
	public RFIDWandConfiguration getConfigurationInfo() {
		// Maps the displayed wand name back to a reader class name. Any text that matches none of
		// the three localized names, including an empty field, selects the Allflex class.
		String wandName = m_wandTypeValue.getText();
		if (wandName.equals(UIConstants.loadString("S_IDOLOGY_WAND"))) {
			m_configurationInfo.setReaderClassName(RFIDIDologyWand.class.getName());
		}
		else if (wandName.equals(UIConstants.loadString("S_ALLFLEX_WAND"))) {
			m_configurationInfo.setReaderClassName(RFIDAllflexWand.class.getName());
		}
		else if (wandName.equals(UIConstants.loadString("S_SYSCAN_WAND"))) {
			m_configurationInfo.setReaderClassName(RFIDSyscanWand.class.getName());
		}
		else {
			m_configurationInfo.setReaderClassName(RFIDAllflexWand.class.getName());
		}
		try {
			// An empty or non-numeric baud rate makes parseInt throw, and the rate falls back to
			// 9600.
			m_configurationInfo.setBaudRate(Integer.parseInt(m_baudRateValue.getText()));		}
		catch (Throwable exc) {
			m_configurationInfo.setBaudRate(9600);
		}
		m_configurationInfo.setCommPortName(m_commPortValue.getText());
		// Each list field takes the selected row's enumValue. With no selected row the fallbacks
		// are 8 data bits, 1 stop bit and parity 0.
		if (m_databitsValue.getCurrentlySelectedRow() != null) {
			m_configurationInfo.setDataBits(((EnumItem)m_databitsValue.getCurrentlySelectedRow()).enumValue);
		}
		else {
			m_configurationInfo.setDataBits(8);
		}
		if (m_stopbitsValue.getCurrentlySelectedRow() != null) {
			m_configurationInfo.setStopBits(((EnumItem)m_stopbitsValue.getCurrentlySelectedRow()).enumValue);
		}
		else {
			m_configurationInfo.setStopBits(1);
		}
		if (m_parityValue.getCurrentlySelectedRow() != null) {
			m_configurationInfo.setParity(((EnumItem)m_parityValue.getCurrentlySelectedRow()).enumValue);
		}
		else {
			m_configurationInfo.setParity(0);
		}

		// Writes the stored values back into the fields so the display matches what was kept. For
		// example, an unknown wand name is replaced by the Allflex name and a baud rate of "abc"
		// by 9600.
		m_wandTypeValue.setText(UIConstants.loadRFIDWandName(m_configurationInfo.getReaderClassName()));
		m_commPortValue.setText(m_configurationInfo.getCommPortName());
		m_baudRateValue.setText(""+m_configurationInfo.getBaudRate());
		m_databitsValue.setText(UIConstants.loadDatabitsString(m_configurationInfo.getDataBits()));
		m_stopbitsValue.setText(UIConstants.loadStopbitsString(m_configurationInfo.getStopBits()));
		m_parityValue.setText(UIConstants.loadParityString(m_configurationInfo.getParity()));

		// Returns the dialog's own working object, so each later call changes the same instance
		// that earlier callers received.
		return m_configurationInfo;
	}
	
	/**
	 * Nested class defining the configuration panel.
	 */
	public class ConfigurationPanel extends JPanel {
		public ConfigurationPanel() {
			super();
			setLayout(new RanchManagerGridBagLayout());

			JLabel label=null;
			AutoCompleteTextField textField=null;
			
			// One constraints object is reused for every cell, so each setting carries over to
			// later components until it is changed. The data bits, stop bits and parity rows
			// inherit the insets, width and weight set for the rows above them.
			GridBagConstraints gc = new GridBagConstraints();

			//--------------------------------------------------------------------------------
			// labels
			gc.gridx=0;
			// Column 0 holds the six labels in rows 0 to 5.
			gc.gridy=0;
			gc.fill=GridBagConstraints.BOTH;
			gc.anchor=GridBagConstraints.WEST;
			gc.insets=new RMInsets(5,5,5,5);
			label=new JLabel(UIConstants.loadString("S_WAND_TYPE_LABEL"));
			add(label,gc);
						
			gc.gridy=1;
			gc.insets=new RMInsets(0,5,5,5);
			label=new JLabel(UIConstants.loadString("S_COMM_PORT_LABEL"),SwingConstants.LEFT);
			add(label,gc);
			
			gc.gridy=2;
			gc.insets=new RMInsets(0,5,5,5);
			label=new JLabel(UIConstants.loadString("S_BAUD_RATE_LABEL"),SwingConstants.LEFT);
			add(label,gc);
			
			gc.gridy=3;
			label=new JLabel(UIConstants.loadString("S_DATABITS_LABEL"),SwingConstants.LEFT);
			add(label,gc);
			
			gc.gridy=4;
			label=new JLabel(UIConstants.loadString("S_STOPBITS_LABEL"),SwingConstants.LEFT);
			add(label,gc);

			gc.gridy=5;
			label=new JLabel(UIConstants.loadString("S_PARITY_LABEL"),SwingConstants.LEFT);
			add(label,gc);

			//--------------------------------------------------------------------------------
			// input values

			gc.gridx=1;
			// Column 1 holds the matching inputs, each spanning three columns and taking all extra
			// width.
			gc.gridy=0;
			gc.fill=GridBagConstraints.HORIZONTAL;
			gc.weightx=1.0;
			gc.gridwidth=3;
			gc.anchor=GridBagConstraints.EAST;
			gc.insets = new RMInsets(5,0,0,5);
			m_wandTypeValue = new AutoCompleteTextField(
					1,
					new WandTypeTableModel());
			textField=m_wandTypeValue;
			// Shows the localized name for the stored reader class; getConfigurationInfo reverses
			// this mapping when reading the field.
			textField.setText(UIConstants.loadRFIDWandName(m_configurationInfo.getReaderClassName()));
			add(textField,gc);
			
			gc.gridy=1;
			gc.gridwidth=3;
			gc.insets = new RMInsets(5,0,0,5);
			m_commPortValue = new AutoCompleteTextField(
					1,
					new CommPortTableModel());
			textField=m_commPortValue;
			textField.setText(m_configurationInfo.getCommPortName());
			add(textField,gc);
			
			gc.gridy=2;
			gc.insets = new RMInsets(5,0,0,5);
			m_baudRateValue = new NumberEntryTextField();
			m_baudRateValue.setText(""+m_configurationInfo.getBaudRate());
			add(m_baudRateValue,gc);

			gc.gridy=3;
			m_databitsValue = new AutoCompleteTextField(
					1,
					new DataBitsTableModel());
			textField=m_databitsValue;
			textField.setText(UIConstants.loadDatabitsString(m_configurationInfo.getDataBits()));
			add(textField,gc);
			
			gc.gridy=4;
			m_stopbitsValue = new AutoCompleteTextField(
					1,
					new StopBitsTableModel());
			textField=m_stopbitsValue;
			textField.setText(UIConstants.loadStopbitsString(m_configurationInfo.getStopBits()));
			add(textField,gc);

			gc.gridy=5;
			m_parityValue = new AutoCompleteTextField(
					1,
					new ParityTableModel());
			textField=m_parityValue;
			textField.setText(UIConstants.loadParityString(m_configurationInfo.getParity()));
			add(textField,gc);

			// Row 6 holds read-only, transparent, word-wrapped S_TEST_LABEL text across all four
			// columns, above the test field.
			gc.gridy=6;
			gc.gridx=0;
			gc.gridwidth=4;
			gc.fill=GridBagConstraints.HORIZONTAL;
			gc.weightx=1.0;
			gc.insets=new RMInsets(10,10,10,5);
			JTextArea textArea = new JTextArea(UIConstants.loadString("S_TEST_LABEL"));
	        textArea.setFont(RanchManagerFrame.getTextAreaFont());
	        textArea.setForeground(Color.blue);
	        textArea.setLineWrap(true);
	        textArea.setFont(RanchManagerFrame.getTextAreaFont());
	        textArea.setWrapStyleWord(true);
	        textArea.setBorder(null);
	        textArea.setOpaque(false);
	        textArea.setEditable(false);
			add(textArea,gc);

			gc.gridy=7;
			gc.anchor=GridBagConstraints.CENTER;
			gc.weightx=0.0;
			gc.insets=new RMInsets(5,50,5,50);
			// Row 7 centres the wand test field, which is given a reference to this dialog.
			m_testValue = new RFIDWandTextField(RFIDConfigurationDialog.this);
			add(m_testValue,gc);
							
			// add OK, Cancel, and Clear Memory buttons
			m_okAction = new OkAction();
			JButton okButton=new JButton(m_okAction);
			m_okButton=okButton;

			m_cancelAction = new CancelAction();
			JButton cancelButton=new JButton(m_cancelAction);
			m_cancelButton=cancelButton;
		
			m_clearMemoryAction = new ClearMemoryAction();
			JButton clearMemoryButton=new JButton(m_clearMemoryAction);
			m_clearMemoryButton=clearMemoryButton;

			JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			buttonPanel.add(clearMemoryButton);
		
			// The button panel sits in the last column, row 8, anchored to the bottom right.
			gc.gridx=3;
			gc.gridy=8;
			gc.gridwidth=1;
			gc.weighty=0;
			gc.fill=GridBagConstraints.HORIZONTAL;
			gc.insets=new RMInsets(0,2,2,0);
			gc.anchor=GridBagConstraints.SOUTHEAST;
			add(buttonPanel,gc);
			
		}
	
		/**
		 * Perform layout of the dialog content.
		 */
		public void doLayout() {
			super.doLayout();
			// Focus is requested on the wand type field on every layout pass while the panel is
			// visible, not only the first one.
			if (isVisible()) {
				m_wandTypeValue.requestFocus();
			}
		}
	}

	/**
	 * Helper method that will display a wait cursor.
	 */
	public void enableWaitCursor() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	
	/**
	 * Helper method that will disable a wait cursor.
	 */
	public void disableWaitCursor() {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Clear of the dialog and the objects it referenced.
	 */
	public void clear() {
		// Called by OK and Cancel after hiding and before dispose. It empties the dialog and the
		// panel and detaches the OK and Cancel actions from their buttons.
		removeAll();
		m_configurationPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction); 
	}
	
	/**
	 * The action used to respond to the Ok button being pressed.
	 */
	public class OkAction extends AbstractAction {
		
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}
	
		public void actionPerformed(ActionEvent e) {
			try {
				// The fields are read into the configuration first, because clear() removes the
				// components right after.
				m_configurationInfo = getConfigurationInfo();
				// Set before hiding, so that when the modal show in the constructor returns,
				// isCancelled already reports false.
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * The action used to respond to the Cancel button being pressed.
	 */
	public class CancelAction extends AbstractAction {
		
		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}
	
		public void actionPerformed(ActionEvent e) {
			try {
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * The action used to respond to the Clear Memory button being pressed.
	 */
	public class ClearMemoryAction extends AbstractAction {
		
		public ClearMemoryAction() {
			super(UIConstants.loadString("S_CLEAR_MEMORY_LABEL"));
		}
	
		public void actionPerformed(ActionEvent e) {
			try {
				enableWaitCursor();
				// Uses the current field values, which also updates the working configuration. The
				// cancelled flag is unchanged, so a later Cancel still keeps the caller from
				// storing it.
				RFIDWandConfiguration rfidConfig = getConfigurationInfo();
				// Instantiates the reader class by name through its no-argument constructor. A
				// missing class or a failing constructor ends in the generic Throwable handler.
				RFIDWand wand = (RFIDWand)Class.forName(rfidConfig.getReaderClassName()).newInstance();
				wand.setConfiguration(rfidConfig);
				wand.clearMemory();
				disableWaitCursor();
			}
			catch (RFIDWandException exc) {
				disableWaitCursor();
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_RFID_WAND_ERROR"));
			}
			catch (Throwable exc) {
				disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Starts true, so any close other than OK counts as cancelled.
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
	 * Working configuration shared by the panel, getConfigurationInfo and the actions. It is set
	 * once in the constructor and then changed in place.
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
