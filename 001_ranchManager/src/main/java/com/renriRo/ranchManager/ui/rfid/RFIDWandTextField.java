package com.renriRo.ranchManager.ui.rfid;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.data.rfid.RFIDWandException;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.UnfocusableButton;
import com.renriRo.ranchManager.ui.widgets.WhiteUnfocusablePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Image;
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
 * <TT>RFIDWandTextField</TT> is a panel with a text field and a button
 * that reads a tag from an RFID wand into the text field.<br>
 * 
 */
public class RFIDWandTextField extends WhiteUnfocusablePanel
							    implements ActionListener,
							    		   java.awt.event.FocusListener {

	public RFIDWandTextField() {
	    super();
	    
	    // The listener list is created before layoutPanel() and the self-registrations, so later
	    // addFocusListener calls are queued here instead of going to the panel itself.
	    m_focusListeners = new Vector();
	    
	    layoutPanel();	    
	    
	    m_textField.addFocusListener(this);
	    
	    // Calls the super version directly, because this class's addFocusListener would only queue
	    // this panel in m_focusListeners and never register it with the component.
	    super.addFocusListener(this);	    
	}

	public RFIDWandTextField(RFIDConfigurationDialog configDialog) {
		super();
		
		m_configDialog = configDialog;
		
		m_focusListeners = new Vector();
		
		layoutPanel();	    
		
		m_textField.addFocusListener(this);
		
		super.addFocusListener(this);	    
	}
 
    /**
     *  clear actions for all components
     */
    public void clear() {
       // Releases the listeners this panel installed and drops its children; after clear() the
       // accessors that use m_textField or m_listButton without a null check throw
       // NullPointerException.
       if (m_textField != null) {
            m_textField.clear();
            m_textField.removeFocusListener(this);
            m_textField = null;
        }	

        if (m_listButton != null) {
        	m_listButton.removeActionListener(this);
        	m_listButton = null;
        }	
       
	    // Undoes the super.addFocusListener(this) made in the constructor; the queued outside
	    // listeners in m_focusListeners are left in place.
	    super.removeFocusListener(this);		    
    }

    public void setHorizonatalAlignment(int align) {
	   m_textField.setHorizontalAlignment(align);
	}	

	/**
 		The following event listeners are for the 
 		components of this panel (buttons and text fields).
 		We are catching the events from any one of them and 
 		firing a stock (and inaccurate, in some cases) focus registered with
 		the panel.  
	*/
	public void focusGained(FocusEvent e) {
		// Runs for both sources, so focus landing on the panel or on the text field always leaves
		// the field's text selected.
		m_textField.selectAll();
	
		// if this panel received focus...
		if (e.getSource() == this) {
			// give focus to the first component
			requestFocus();
		
		// else if the textField gained focus...
		} else if (e.getSource() == m_textField) {
			// Listeners hear focus only through the text field, so they get a gained event whose
			// source is this panel, not the inner field.
			fireFocusGainedEvent(e);
			m_transferFocusForward = false;
				
		}
	}

	public void focusLost(FocusEvent e) {
		
		// Focus lost by the panel itself is not forwarded; only the text field's loss reaches the
		// listeners.
		if (e.getSource() == m_textField) {
			// if the user is focusing on another component that's not
			// on this panel...		
			fireFocusLostEvent(e);
		}
	}

	/**
	 * Sends focus to the text field, so focus given to the panel always ends up in the field.
	 */
	public void requestFocus() {
		m_textField.requestFocus();
	} 

	public void doLayout() {
		super.doLayout();
	}

	public String getTipText(String currentString) {
		return "";
	}

    public void setText(String text) {
        m_textField.setText(text);
    }

    public String getText() {
    	return m_textField.getText();
    }
    
    public JTextField getTextField() {
    	return m_textField;
    }
    
    public void setEnabled(boolean isEnabled) {
    	// isEnabled() returns this flag, not the component's own enabled state; actionPerformed
    	// ignores the button while it is false.
    	m_enabled = isEnabled;
    	
    	m_listButton.setEnabled(isEnabled);
    	
    	m_textField.setEditable(isEnabled);
    	if (isEnabled == false) {
    		// Remembers the current colour so enabling again can restore it; disabling twice in a
    		// row overwrites it with black.
    		m_foregroundColor=m_textField.getForeground();
    		m_textField.setForeground(Color.black);
    	}
    	else if (m_foregroundColor != null) {
    		m_textField.setForeground(m_foregroundColor);
    	}	
    	
    	// A disabled field is made non-opaque, so the panel's background shows through behind the
    	// black text.
    	m_textField.setOpaque(isEnabled);
    }
    
    public void setEditable(boolean isEditable) {
    	// Has the same effect as setEnabled, including the m_enabled flag, so read-only also
    	// blocks the wand button.
    	m_enabled = isEditable;   	
    	m_listButton.setEnabled(isEditable);
    	m_textField.setEditable(isEditable);
    	if (isEditable == false) {
    		m_foregroundColor=m_textField.getForeground();
    		m_textField.setForeground(Color.black);
    	}
    	else if (m_foregroundColor != null) {
    		m_textField.setForeground(m_foregroundColor);
    	}	
    	
    	m_textField.setOpaque(isEditable);
    }
    
    public boolean isEnabled() {
    	return m_enabled;
    }

    public void setSelectionColor(Color c) {
        m_textField.setSelectionColor(c);
    }

    public void addActionListener(ActionListener listener) {
		if (listener != null)
            m_textField.addActionListener(listener);
    }

    public void removeActionListener(ActionListener listener) {
    	if (listener != null)
            m_textField.removeActionListener(listener);
    }				    

    public void addFocusListener(FocusListener listener) {
    	// if we're in super's constructor...
    	if (listener != null) {
	    	// Null only while the super constructor runs, before m_focusListeners is set; any
	    	// listener it adds goes straight to the panel.
	    	if (m_focusListeners == null)
	    		super.addFocusListener(listener);
	    	else
	    		m_focusListeners.add(listener);
    	}
    }
    
    public void removeFocusListener(FocusListener listener) {
    	if (listener != null) {
	    	// Mirrors addFocusListener: a listener is removed from the same place it was added to.
	    	if (m_focusListeners == null)
	    		super.removeFocusListener(listener);
	    	else
	    		m_focusListeners.remove(listener);
    	}
    }
    
    public void setToolTipText(String text) {
    	m_textField.setToolTipText(text);
    	super.setToolTipText(text);
    }

    public void selectAll() {
    	m_textField.selectAll();
    }

    protected void fireFocusGainedEvent(FocusEvent textFieldEvent) {
    	// If a listener is added or removed during this loop, the Vector enumeration is not
    	// fail-fast and may skip or repeat an entry.
    	Enumeration listeners = m_focusListeners.elements();
    	FocusListener aListener = null;
    	// Keeps the temporary flag of the text field's event so listeners can tell a temporary
    	// loss, such as a window switch, from a permanent one.
    	FocusEvent event = new FocusEvent(this, FocusEvent.FOCUS_GAINED, textFieldEvent.isTemporary());
    	   	
    	// Single implementation of FocusListener. Receive event from swing and delegate each to call
    	// all registered listeners
    	while (listeners.hasMoreElements()) {
    		aListener = (FocusListener)listeners.nextElement();
    		aListener.focusGained(event);
    	}
    }

    protected void fireFocusLostEvent(FocusEvent textFieldEvent) {
    	Enumeration listeners = m_focusListeners.elements();
    	FocusListener aListener = null;
    	FocusEvent event = new FocusEvent(this, FocusEvent.FOCUS_LOST, textFieldEvent.isTemporary());
    	
    	while (listeners.hasMoreElements()) {
    		aListener = (FocusListener)listeners.nextElement();
    		aListener.focusLost(event);
    	}
    }

	public static final int CENTER 	= JTextField.CENTER;
	public static final int LEFT 	= JTextField.LEFT;
	public static final int RIGHT 	= JTextField.RIGHT;

	/**
		builds the panel
	*/
	protected void layoutPanel() {
		setLayout(new RanchManagerGridBagLayout());
	
		m_textField = new SelectAllTextField();
		m_textField.setSelectionColor(new Color(0,200,255));
		m_textField.setSelectedTextColor(Color.black);
		
		GridBagConstraints gc;

        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        // The text field takes all extra space; the button below gets zero weight and keeps its
        // fixed size.
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(0, 0, 0, 2);
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;

        add(m_textField, gc);

		// If the image key cannot be resolved, loadImage returns null and this line throws, so the
		// panel cannot be built.
		Image imageDown  = UIConstants.loadImage(UIConstants.I_RFID_WAND).getImage();
		m_listButton = new UnfocusableButton(new ImageIcon(imageDown));
		m_listButton.addActionListener(this);
		// Preferred, minimum and maximum are all the same scaled 21 x 18 size, so the layout
		// cannot stretch or shrink the button.
		m_listButton.setPreferredSize(UIHelper.getScaledDimension(21, 18));
		m_listButton.setMaximumSize(UIHelper.getScaledDimension(21, 18));
		m_listButton.setMinimumSize(UIHelper.getScaledDimension(21, 18));

        // Reuses the text field's constraints object; gridy stays 0 and anchor stays WEST, so the
        // button sits on the same row.
        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(0, 0, 0, 2);

        add(m_listButton, gc);
	}

	public void addKeyListener(KeyListener l) {
		m_textField.addKeyListener(l);
	}

	public void removeKeyListener(KeyListener l) {
		if (m_textField != null) {
			m_textField.removeKeyListener(l);		
		}	
	}
	
	/**
	 *   Called when one of the components in this
	 *   panel gets an action (e.g. a button gets pressed). If this panel
	 *   is not enabled the action is ignored; otherwise the list button
	 *   reads a tag from the configured wand into the text field.
	 */
	public void actionPerformed(ActionEvent e) {
		
		try {
			if (!m_enabled)
				return;
						
			// Only the wand button is handled here; actions from the text field go to the
			// listeners added through addActionListener.
			if (e.getSource().equals(m_listButton)) {
				
				// With no dialog the saved configuration is used; with a dialog, the values
				// currently entered in it are used, so a wand can be tried before saving.
				if(m_configDialog == null)
				{
					RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails) RanchManagerDataModel.getInstance().getPresentationDetails();
					RFIDWandConfiguration rfidConfig = presDetails.getRFIDWandConfiguration();
					// A new reader instance is made on every click from the configured class name;
					// the class needs a public no-argument constructor.
					RFIDWand wand = (RFIDWand)Class.forName(rfidConfig.getReaderClassName()).newInstance();
					wand.setConfiguration(rfidConfig);
					// The wand writes the tag it reads directly into the inner text field.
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

		} catch (RFIDWandException exc) {
    		// Wand errors are shown to the user, while any other failure, including a bad reader
    		// class name, is only logged.
    		RanchManagerMessageDialog.displayMessage(UIConstants.loadString(UIConstants.E_RFID_WAND_ERROR));  			
		} catch (Throwable exc) {
			LogService.error(this, exc, "Error in RFIDWandTextField.");
		}
	}
	
	public JTextField getInnerTextField() {
		return m_textField;
	}
	
    /** The text field. */
    protected SelectAllTextField m_textField = null;
    /** The button that reads a tag from the wand when clicked. */
    private UnfocusableButton m_listButton = null;
	/** The list of registered focus listeners. */
	private Vector m_focusListeners = null;
	/** If true, transfer focus forward otherwise backwards. */
	private boolean m_transferFocusForward = true;
	/** Flag indicating if this component is Enabled. */
	private boolean m_enabled = true;
	/** Indicates if our parent gives us the right to override the tooltip set on this class. */
	protected boolean m_overrideToolTip = false;
	/** When we disable our self we set our color to black; we
		save the color it was before we disabled ourselves in this
		variable. */
	private Color m_foregroundColor = null;
	
    private RFIDConfigurationDialog m_configDialog = null;


}
