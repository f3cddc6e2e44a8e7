package com.renriRo.ranchManager.ui.rfid;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.data.rfid.RFIDWandException;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.UnfocusableButton;
import com.renriRo.ranchManager.ui.widgets.WhiteUnfocusablePanel;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTextField;

/**
 * This composite Swing widget is used at any place in the system where the user
 * has to enter a tag number.  A button next to the text field reads the tag
 * from the configured RFID wand.
 *
 */
public class RFIDWandTextField extends WhiteUnfocusablePanel implements ActionListener, FocusListener {

	public static final int CENTER = 0;
	public static final int LEFT = 2;
	public static final int RIGHT = 4;

	/**
	 * Constructor to initialize the text field layout.
	 */
	public RFIDWandTextField() {
		// The listener list must exist before layoutPanel and the self-registration below, because
		// addFocusListener routes into this list whenever it is non-null.
		m_focusListeners = new Vector();
		layoutPanel();
		m_textField.addFocusListener(this);
		// Registering on the panel too lets focusGained redirect focus that lands on the panel
		// itself to the inner field.
		super.addFocusListener(this);
	}

	/**
	 * Constructor to initialize the text field layout.
	 * @param dialog The configuration dialog that calls up the wand dialog.
	 */
	public RFIDWandTextField(RFIDConfigurationDialog dialog) {
		// With a dialog set, the wand button reads using the dialog's current settings instead of
		// the stored presentation details.
		m_configDialog = dialog;
		m_focusListeners = new Vector();
		layoutPanel();  
		m_textField.addFocusListener(this);
		super.addFocusListener(this);
	}

	/**
	 * Clear method needed to get rid of listeners and release the inner components.
	 */
	public void clear() {
		// After clear the inner components are null, so any later call that touches m_textField or
		// m_listButton throws NullPointerException; only removeActionListener and
		// removeKeyListener check for null.
		if (m_textField != null) {
			m_textField.clear();
			m_textField.removeFocusListener(this);
			m_textField = null;
		}
		if (m_listButton != null) {
			m_listButton.removeActionListener(this);
			m_listButton = null;
		}

		// Passes this to the superclass directly because the overridden removeFocusListener would
		// only remove it from the private list.
		super.removeFocusListener(this);
	}

	/**
	 * Allows the horizonatal aligment to be specified; uses the CENTER, LEFT
	 * and RIGHT constants of this class for the alignment.
	 * @param alignment The alignment of the text in the field.
	 */
	public void setHorizonatalAlignment(int alignment) {
		// The constants match JTextField's CENTER, LEFT and RIGHT values (0, 2, 4), so they can be
		// passed straight through.
		m_textField.setHorizontalAlignment(alignment);
	}

	/**
	 * Selects the text and forwards focusGained events from the text field
	 * to the registered listeners.
	 * @param e is the focusEvent that has occured.
	 */
	public void focusGained(FocusEvent e) {
		m_textField.selectAll();

		// We do this in case someone called requestFocus on this
		// textField directly.
		if (e.getSource() == this) {
			requestFocus();
		} else if (e.getSource() == m_textField) {
			fireFocusGainedEvent(e);
			// This flag is only written here and in its initialiser; nothing shown reads it.
			m_transferFocusForward = false;
		}
	}

	/**
	 * Forwards focusLost events from the text field to the registered listeners.
	 * @param e is the focusEvent that has occured.
	 */
	public void focusLost(FocusEvent e) {
		// Events from the panel itself are ignored so listeners see one focusLost per focus
		// change.
		if (e.getSource() == m_textField)
		{
			fireFocusLostEvent(e);
		}
	}

	/**
	 * Delegates focus requests to the inner text field.
	 */
	public void requestFocus() {
		m_textField.requestFocus();
	}

	public void doLayout() {
		super.doLayout();
	}

	public String getTipText(String s) {
		return "";
	}

	/**
	 * Take the given string and set it as the text in the field.
	 * @param text The value you wish to set in the field.
	 */
	public void setText(String text) {
		m_textField.setText(text);
	}

	/**
	 * Return the text that was entered into the field.
	 * @return String The value the user entered in the text field.
	 */
	public String getText() {
		return m_textField.getText();
	}

	/**
	 * Returns the inner text field.
	 */
	public JTextField getTextField() {
		return m_textField;
	}

	/**
	 * Standard method override to enable or disable the component.
	 */
	public void setEnabled(boolean enable) {
		// The enabled flag is kept separately because actionPerformed checks it and isEnabled
		// returns it instead of the superclass state.
		m_enabled = enable;
		m_listButton.setEnabled(enable);
		m_textField.setEditable(enable);
		if (!enable)
		{
			// The current colour is saved before forcing black so re-enabling can restore it;
			// calling this twice with false saves black over the original.
			m_foregroundColor = m_textField.getForeground();
			m_textField.setForeground(Color.black);
		}
		else if (m_foregroundColor != null)
		{
			m_textField.setForeground(m_foregroundColor);
		}
		// Opacity follows the enabled state, so a disabled field shows the panel background behind
		// its text.
		m_textField.setOpaque(enable);
	}

	/**
	 * Set to editable (true) or not editable (false).
	 * @param enable True if it is editable, false if it cannot.
	 */
	public void setEditable(boolean enable) {
		// Same body as setEnabled, so making the field read-only also disables the wand button.
		m_enabled = enable;
		m_listButton.setEnabled(enable);
		m_textField.setEditable(enable);
		if (!enable)
		{
			m_foregroundColor = m_textField.getForeground();
			m_textField.setForeground(Color.black);
		}
		else if (m_foregroundColor != null)
		{
			m_textField.setForeground(m_foregroundColor);
		}
		m_textField.setOpaque(enable);
	}

	/**
	 * Returns whether or not the component is enabled.
	 * @return boolean True if it is enabled, false otherwise.
	 */
	public boolean isEnabled() {
		return m_enabled;
	}

	/**
	 * Sets what the highlighted color should be for the textfield.
	 * @param c The color of the highlight.
	 */
	public void setSelectionColor(java.awt.Color c) {
		m_textField.setSelectionColor(c);
	}

	/**
	 * Register the actionListener to the textField.
	 * @param listener The listener to add to the component.
	 */
	public void addActionListener(ActionListener listener) {
		if (listener != null) {
			m_textField.addActionListener(listener);
		}
	}

	/**
	 * Remove the actionListener from the textField.
	 * @param listener The listener to remove from the component.
	 */
	public void removeActionListener(ActionListener listener) {
		if ((listener != null) && (m_textField != null)) {
			m_textField.removeActionListener(listener);
		}
	}

	/**
	 * Adds the given listener to the list for receiving focusEvents from this textfield.
	 * Delegates the listener to the textfield for processing.
	 * @param listener One of the FocusListeners to addFocusListener
	 */
	public void addFocusListener(FocusListener listener) {
		if (listener != null) {
			// The list is null only while the superclass constructor runs, so any listener added
			// that early goes to the panel itself rather than the forwarding list.
			if (m_focusListeners == null) {
				super.addFocusListener(listener);
			} else {
				m_focusListeners.add(listener);
			}
		}
	}

	/**
	 * Removes the given listener from the list for receiving focusEvents from this textfield.
	 * Delegates the listener to the textfield for processing.
	 * @param listener One of the FocusListeners to removeFocusListener
	 */
	public void removeFocusListener(FocusListener listener) {
		if (listener != null) {
			if (m_focusListeners == null) {
				super.removeFocusListener(listener);
			} else {
				m_focusListeners.remove(listener);
			}
		}
	}

	/**
	 * Sets the tooltip text for this component.
	 * @param toolTipText The tooltip text to assign to the component
	 */
	public void setToolTipText(String toolTipText) {
		m_textField.setToolTipText(toolTipText);
		super.setToolTipText(toolTipText);
	}

	/**
	 * Selects all characters in the text field.
	 */
	public void selectAll() {
		m_textField.selectAll();
	}

	/**
	 * Called when the TextField Widget gains focus.  Broadcasts focusGained event to registered listeners.
	 * @param textFieldEvent The focus event of the text field.
	 */
	protected void fireFocusGainedEvent(FocusEvent textFieldEvent) {
		// Get the listeners...
		Enumeration listeners = m_focusListeners.elements();
		FocusListener aListener = null;
		// Construct an event from textFieldEvent.
		FocusEvent event = new FocusEvent(this, FocusEvent.FOCUS_GAINED, textFieldEvent.isTemporary());
		while (listeners.hasMoreElements()){
			aListener = (FocusListener) listeners.nextElement();
			// Execute the method in the listener.
			aListener.focusGained(event);
		}
	}

	/**
	 * Called when the TextField Widget loses focus.  Broadcasts focusLost event to registered listeners.
	 * @param textFieldEvent The focus event of the text field.
	 */
	protected void fireFocusLostEvent(FocusEvent textFieldEvent) {
		// Get the listeners...
		Enumeration listeners = m_focusListeners.elements();
		FocusListener aListener = null;
		// Construct an event from textFieldEvent.
		FocusEvent event = new FocusEvent(this, FocusEvent.FOCUS_LOST, textFieldEvent.isTemporary());
		while (listeners.hasMoreElements()){
			aListener = (FocusListener) listeners.nextElement();
			// Execute the method in the listener.
			aListener.focusLost(event);
		}
	}

	/**
	 * Constructs the layout for the panel.  All the components are laid out
	 * and any listeners are added in the method.
	 */
	protected void layoutPanel() {
		setLayout(new RanchManagerGridBagLayout());
		m_textField = new SelectAllTextField();
		m_textField.setSelectionColor(new Color(0, 200, 255));
		m_textField.setSelectedTextColor(Color.black);

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.weighty = 1;
		// Two pixels of right padding separate the field from the wand button.
		gc.insets = new Insets(0,0,0,2);
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		this.add(m_textField, gc);

		Image downArrow = UIConstants.loadImage("I_RFID_WAND").getImage();

		m_listButton = new UnfocusableButton(new ImageIcon(downArrow));
		m_listButton.addActionListener(this);
		// Preferred, maximum and minimum are all 21 by 18 so the layout cannot stretch or shrink
		// the button; it also gets zero weight and no fill below.
		m_listButton.setPreferredSize(new Dimension(21,18));
		m_listButton.setMaximumSize(new Dimension(21,18));
		m_listButton.setMinimumSize(new Dimension(21,18));

		gc.gridx = 1;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets =  new Insets(0,0,0,2);
		this.add(m_listButton, gc);
	}

	/**
	 * Adds the key listener to the inner text field.
	 * @param l The key listener to add to the text field.
	 */
	public void addKeyListener(KeyListener l)
	{
		m_textField.addKeyListener(l);
	}

	/**
	 * Removes the key listener from the inner text field.
	 * @param l The key listener to remove from the text field.
	 */
	public void removeKeyListener(KeyListener l)
	{
		if (m_textField != null)
			m_textField.removeKeyListener(l);
	}
	/**
	 * ActionPerformed method, called when the wand button is pressed; reads
	 * a tag from the configured RFID wand into the text field.
	 * @param e The event passed in from a call to actionPerformed.
	 */
	public void actionPerformed(ActionEvent e) {
		try
		{
			// Checked first so a disabled or read-only field ignores the button.
			if (!m_enabled) return;
			if (e.getSource().equals(m_listButton))
			{
				if (m_configDialog == null)
				{
					RanchManagerPresentationDetails presDetails =
						((RanchManagerPresentationDetails)
								RanchManagerDataModel.getInstance().getPresentationDetails());

					RFIDWandConfiguration rfidConfig = presDetails.getRFIDWandConfiguration();
					// The reader class is named in the configuration and loaded by reflection; it
					// must have a public no-argument constructor and implement RFIDWand, or the
					// Throwable branch only logs the error.
					RFIDWand wand = (RFIDWand)Class.forName(rfidConfig.getReaderClassName()).newInstance();
					wand.setConfiguration(rfidConfig);
					wand.readTag(m_textField);
				}
				else
				{
					RFIDWandConfiguration rfidConfig = m_configDialog.getConfigurationInfo();
					RFIDWand wand = (RFIDWand)Class.forName(rfidConfig.getReaderClassName()).newInstance();
					wand.setConfiguration(rfidConfig);
					wand.readTag(m_textField);
				}
			}
		}
		catch (RFIDWandException exc)
		{
			// Wand failures are shown to the user; any other error, including a bad reader class
			// name, is only logged.
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_RFID_WAND_ERROR"));
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "Error in RFIDWandTextField.");
		}
	}

	public JTextField getInnerTextField()
	{
		return m_textField;
	}


	protected SelectAllTextField m_textField = null;
	private UnfocusableButton m_listButton = null;
	private Vector m_focusListeners = null;
	private boolean m_transferFocusForward = true;
	private boolean m_enabled = true;
	protected boolean m_overrideToolTip = false;
	private Color m_foregroundColor = null;
	private RFIDConfigurationDialog m_configDialog = null;
}
