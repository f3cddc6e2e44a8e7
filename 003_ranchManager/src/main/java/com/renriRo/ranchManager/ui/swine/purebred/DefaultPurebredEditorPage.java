/*
 * Builds a purebred editor panel with a percentage field offering auto-complete, blood-typed and
 * distinguished-dam checkboxes, and a tabbed pane holding the trait page. Each user edit is turned
 * into an EditorChangeEvent that is sent to every listener held in m_listeners: a key release the
 * filter lets through, an action on the percentage field, or a checkbox whose selection differs
 * from its remembered value. Any Throwable raised while notifying is logged and shown in an error
 * dialog instead of propagating out of the Swing callback.
 */
package com.renriRo.ranchManager.ui.swine.purebred;

import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DefaultPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener {

	/**
	 * Constructor
	 */
	public DefaultPurebredEditorPage () {
		super ();
		setLayout(new BorderLayout());
		
		// Two grid rows: the label and percentage field, then the two checkboxes. Column 2 of each
		// row holds an empty panel with weight 1.0 and horizontal fill that takes all spare width,
		// which keeps the real controls packed to the left.
		JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
		JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), JLabel.LEFT); //$NON-NLS-1$
		m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel());
		// The field starts showing the formatted string for a percentage of 0.
		m_percentageValue.setText(UIConstants.loadPercentageString(0));
		m_percentageValue.addKeyListener(this);
		m_percentageValue.addActionListener(this);

		m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"), false); //$NON-NLS-1$
		m_bloodTypedValue.addChangeListener(this);
		
		m_distinguishedDamValue = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"), false); //$NON-NLS-1$
		m_distinguishedDamValue.addChangeListener(this);
		
		// One GridBagConstraints object is reused for every cell, so each field set for one cell
		// carries over until it is changed again.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets (5, 5, 2, 2);
		topPanel.add(percentageLabel, gc);
		gc.gridx = 1;
		gc.insets = new RMInsets (5, 0, 2, 2);
		topPanel.add (m_percentageValue, gc);
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(), gc);		
		
		gc.gridx = 0;
		gc.gridy = 1;
		// Weight and fill are cleared again after row 0's filler; otherwise the checkboxes would
		// inherit weight 1.0 and horizontal fill and stretch across the row.
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		topPanel.add (m_bloodTypedValue, gc);
		gc.gridx = 1;
		topPanel.add (m_distinguishedDamValue, gc);
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(), gc);		
		add (topPanel, BorderLayout.NORTH);
		
		JTabbedPane centerPanel = new JTabbedPane ();
		m_traitPage = new DefaultPurebredTraitPage ();
		centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage); //$NON-NLS-1$
		add (centerPanel, BorderLayout.CENTER);
		
		// Context help is registered with the application's help broker and also set as this
		// panel's help ID string, both using the same ID.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(
	            this, "swine.editor.csh.panel.purebred", null);
		CSH.setHelpIDString(this, "swine.editor.csh.panel.purebred");
	}



	/******************************************************************
	 * 
	 * stateChanged
	 * 
	 */
	public void stateChanged(ChangeEvent cEvent) {
		try {
			// A checkbox ChangeListener also fires on pressed, armed and rollover changes, so
			// comparing with the stored selection makes an event go out only when the checked
			// state really flips.
			if (m_bloodTypedValue.isSelected() != m_oldBloodTypedValue) {
				m_oldBloodTypedValue = m_bloodTypedValue.isSelected();
				fireEditorChangedEvent ();
			}
			
			// Handled separately from the blood-typed box, so each call fires one event for each
			// box whose selection changed.
			if (m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue) {
				m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();
				fireEditorChangedEvent ();
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
		}
	}

	/******************************************************************
	 * 
	 * actionPerformed
	 * 
	 */
	public void actionPerformed(ActionEvent aEvent) {
		try {
			// An action on the percentage field, such as pressing Enter, counts as an edit even
			// when the text is unchanged.
			fireEditorChangedEvent();
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
		}
	}


	
	
	/******************************************************************
	 * 
	 * keyPressed
	 * 
	 */
	public void keyPressed(KeyEvent e) {
	}

	/******************************************************************
	 * 
	 * keyReleased
	 * 
	 */
	public void keyReleased(KeyEvent kEvent) {
		// When filterKey returns true for the released key, no event is fired.
		if (RanchCalculator.filterKey(kEvent))
			return;
		
		try {
			fireEditorChangedEvent();
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
		}
	}

	/******************************************************************
	 * 
	 * keyTyped
	 * 
	 */
	public void keyTyped(KeyEvent kEvent) {
	}

	
	
	/******************************************************************
	 * 
	 * fireEditorChangedEvent
	 * 
	 */
	protected void fireEditorChangedEvent () {
		EditorChangeEvent evt = new EditorChangeEvent (this);
		
		// Listeners are notified in the order they sit in the vector.
		for (int i = 0; i < m_listeners.size(); i++) {
			((EditorChangeListener)m_listeners.elementAt(i)).editorChanged(evt);
		}
	}
	
	/******************************************************************
	 * 
	 * reset
	 * 
	 */
	public void reset() {
		// Only moves focus to the percentage field; the field text and checkbox states are left as
		// they are.
		m_percentageValue.requestFocus();
	}






	private DefaultPurebredTraitPage	m_traitPage					= null;		// trait info
	
	private AutoCompleteTextField		m_percentageValue			= null;		// Percentage
	private JCheckBox					m_bloodTypedValue			= null;		// blood typed
	private JCheckBox					m_distinguishedDamValue 	= null;		// distinguished dam
	
	private Vector			 m_listeners  = new Vector(5, 3);		// editor change listeners
	/**
	 * Last selection seen by stateChanged; starts false to match both checkboxes' initial
	 * unchecked state.
	 */
	private boolean		 	 m_oldBloodTypedValue			= false;	// helps out with change listening
	private boolean		 	 m_oldDistinguishedValue		= false;	// helps out with change listening
}
