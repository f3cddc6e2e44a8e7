package com.renriRo.ranchManager.canadianAngusModule.ui;

import com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.purebred.PercentageTableModel;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The purebred editor page for Canadian Angus animals.
 */
public class CanadianAngusPurebredEditorPage extends PurebredEditorPage implements 
													ActionListener, KeyListener,
													ChangeListener {
	/**
	 * the animal being edited
	 */
	private BeefAnimal m_entity = null;
	
	/**
	 * the individual trait panel
	 */
	private CanadianAngusPurebredTraitPage m_traitPage = null;
	/**
	 * the percentage value.
	 */
	private AutoCompleteTextField m_percentageValue = null;
	/**
	 * is the individual blood typed
	 */
	private JCheckBox m_bloodTypedValue = null;
	/**
	 * is the individuals dam distinguished
	 */
	private JCheckBox m_distinguishedDamValue = null;
	/**
	 * our listeners
	 */
	private Vector m_listeners = new Vector(5, 3);
	/**
	 * things that may have changed.
	 */
	private boolean m_oldBloodTypedValue = false, m_oldDistinguishedValue = false;

	/**
	 * create the output.
	 */
	public CanadianAngusPurebredEditorPage() {
		setLayout (new BorderLayout ());
		
		// top panel has all of the nifty buttons
		JPanel topPanel = new JPanel (new RanchManagerGridBagLayout ());
			JLabel percentageLabel = new JLabel (UIConstants.loadString ("S_PERCENTAGE_LABEL"),
											JLabel.LEFT);
			// The field completes against PercentageTableModel rows; saveEntity reads the selected
			// row, not the typed text.
			m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel ());
			m_percentageValue.setText (UIConstants.loadPercentageString (0));
			// Key and action listeners both fire editor-changed events so typing and pressing
			// Enter mark the editor dirty; cleanUI removes them again.
			m_percentageValue.addKeyListener (this);
			m_percentageValue.addActionListener (this);
			m_bloodTypedValue = new JCheckBox (UIConstants.loadString ("S_BLOOD_TYPED_LABEL"), false);
			// Change listeners fire on every model change, including rollover and press, so
			// stateChanged compares against the stored old values before firing.
			m_bloodTypedValue.addChangeListener (this);
			m_distinguishedDamValue = new JCheckBox (UIConstants.loadString ("S_DISTINGUISHED_DAM_LABEL"),
												false);
			m_distinguishedDamValue.addChangeListener (this);
		
			GridBagConstraints gc = new GridBagConstraints ();
				gc.gridx = 0;
				gc.gridy = 0;
				gc.anchor = GridBagConstraints.WEST;
				gc.insets = new Insets (5, 5, 2, 2);
			topPanel.add (percentageLabel, gc);
			gc.gridx ++;
			gc.insets = new Insets (5, 0, 2, 2);
			topPanel.add (m_percentageValue, gc);
			// Column 3 holds the compute button and column 2 a stretching spacer, so the button is
			// pushed to the right edge.
			gc.gridx = 3;
			RolloverToolBarButton computeEPDsButton = new RolloverToolBarButton (new ComputeEPDSAction ());
			topPanel.add (computeEPDsButton, gc);
			
			gc.gridx = 2;
			gc.weightx = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			// This empty panel takes all extra width (weightx 1) so the label and field stay
			// packed at the left.
			topPanel.add (new JPanel (), gc);
			
			gc.gridx = 0;
			gc.gridy = 1;
			gc.weightx = 0;
			gc.fill = GridBagConstraints.NONE;
			topPanel.add (m_bloodTypedValue, gc);
			gc.gridx = 1;
			topPanel.add (m_distinguishedDamValue, gc);
			
			gc.gridx = 2;
			gc.weightx = 1;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.HORIZONTAL;
			// Spans columns 2 and 3 to absorb the extra width of the second row the same way.
			topPanel.add (new JPanel (), gc);
		add (topPanel, BorderLayout.NORTH);

		JTabbedPane centerPanel = new JTabbedPane ();
		m_traitPage = new CanadianAngusPurebredTraitPage ();
		centerPanel.addTab (UIConstants.loadString ("S_TRAITS_LABEL"), m_traitPage);
		add (centerPanel, BorderLayout.CENTER);
		
		// Registers context help for this page with the application help broker; the ID must match
		// the help set.
		RanchManagerApplication.getApplicationFrame ().getHelpBroker ().enableHelp (this, "beef.editor.csh.panel.purebred", null);
		CSH.setHelpIDString (this, "beef.editor.csh.panel.purebred");
	}
	
	/**
	 * cleans up the user interface
	 */
	public void cleanUI () {
		// Listeners are removed first so clearing the field and removing children below fires no
		// editor-changed events.
		m_percentageValue.removeKeyListener (this);
		m_percentageValue.removeActionListener (this);
		m_bloodTypedValue.removeChangeListener (this);
		m_distinguishedDamValue.removeChangeListener (this);
		
		// The trait page is cleaned before removeAll so its own field listeners are released too.
		m_traitPage.cleanUI ();
		
		m_percentageValue.clear ();
		
		removeAll ();
	}
	/**
	 * sets the percentage of the animal.
	 *
	 * @param percentage the new percentage.
	 */
	public void setPercentageValue (int percentage) {
		m_percentageValue.setText (UIConstants.loadPercentageString (percentage));
	}
	
	/**
	 * do the compute EPDS action
	 */
	private class ComputeEPDSAction extends AbstractAction {
		public ComputeEPDSAction () {
			super ("", UIConstants.loadImage ("I_COMPUTE_EPDS"));
			putValue (Action.SHORT_DESCRIPTION, UIConstants.loadString ("S_COMPUTE_EPDS"));
		}
		
		public void actionPerformed (ActionEvent evt) {
			((CanadianAngusPurebredData)m_entity.getPurebredData ()).computeTraits (m_entity.getSire (),
																		m_entity.getDam ());
			// Reloading the trait page shows the computed values and refreshes the sire and dam
			// columns.
			m_traitPage.setEntity (m_entity);
			fireEditorChangedEvent ();
		}
	}
	
	/**
	 * something has changed.
	 *
	 * @param event the change.
	 */
	public void stateChanged (ChangeEvent event) {
		try {
			// Fires only when the selection really differs from the last seen value, so repeated
			// change events from one click fire once.
			if (m_bloodTypedValue.isSelected () != m_oldBloodTypedValue) {
				// Updated before firing so a listener that triggers another state change sees no
				// difference and does not fire again.
				m_oldBloodTypedValue = m_bloodTypedValue.isSelected ();
				fireEditorChangedEvent ();
			}
			if (m_distinguishedDamValue.isSelected () != m_oldDistinguishedValue) {
				m_oldDistinguishedValue = m_distinguishedDamValue.isSelected ();
				fireEditorChangedEvent ();
			}
		} catch (Throwable exc) {
			// Any failure in a listener is shown to the user instead of escaping into the Swing
			// event thread.
			RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
		}
	}

	/**
	 * something has changed
	 *
	 * @param event the change
	 */
	public void actionPerformed (ActionEvent event) {
		try {
			fireEditorChangedEvent ();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
		}
	}
	/**
	 * sets the current entity being watched. no changes are made to this entity
	 * until the save method is called.
	 *
	 * @param entity the entity to watch.
	 */
	public void setEntity (BeefAnimal entity) {
		m_entity = entity;
		// Data from another breed is converted through the default form and replaces the animal's
		// purebred data, so the casts below cannot fail.
		if (!(m_entity.getPurebredData () instanceof CanadianAngusPurebredData)) {
			CanadianAngusPurebredData	pbd = new CanadianAngusPurebredData ();
			
			pbd.convertFromDefault (m_entity.getPurebredData ().convertToDefault ());
			m_entity.setPurebredData (pbd);
		}
		m_percentageValue.setText (UIConstants.loadPercentageString (((CanadianAngusPurebredData)m_entity.getPurebredData ()).getPercentage ()));
		// Old values are set before setSelected so the change events those calls raise find no
		// difference and fire nothing while loading.
		m_oldBloodTypedValue = ((CanadianAngusPurebredData)m_entity.getPurebredData ()).isBloodTyped ();
		m_bloodTypedValue.setSelected (((CanadianAngusPurebredData)m_entity.getPurebredData ()).isBloodTyped ());
		m_oldDistinguishedValue = ((CanadianAngusPurebredData)m_entity.getPurebredData ()).getDistinguishedDam ();
		m_distinguishedDamValue.setSelected (((CanadianAngusPurebredData)m_entity.getPurebredData ()).getDistinguishedDam ());
		m_traitPage.setEntity (entity);
	}
	
	/**
	 * save your values back into the entity.
	 */
	public void saveEntity () {
		// Nothing is saved before setEntity has been called.
		if (m_entity == null)
			return;
		
		((CanadianAngusPurebredData)m_entity.getPurebredData ()).setBloodTyped (m_bloodTypedValue.isSelected ());
		((CanadianAngusPurebredData)m_entity.getPurebredData ()).setDistinguishedDam (m_distinguishedDamValue.isSelected ());
		
		// Null when the typed text matches no table row; the percentage is then left as it was.
		EnumItem	percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow ();
		if (percentage != null)
			m_entity.getPurebredData ().setPercentage (percentage.enumValue);

		// Trait values are saved last, into the same purebred data object.
		m_traitPage.saveEntity ();
	}
	/**
	 * key pressed
	 *
	 * @param event the key event.
	 */
	public void keyPressed (KeyEvent event) {
	}
	
	/**
	 * key released
	 *
	 * @param event the key event
	 */
	public void keyReleased (KeyEvent event) {
		// Keys that filterKey accepts are ignored and do not mark the editor changed.
		if (RanchCalculator.filterKey (event))
			return;
		try {
			fireEditorChangedEvent ();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
		}
	}

	/**
	 * key typed
	 *
	 * @param event the key event
	 */
	public void keyTyped (KeyEvent event) {
	}
	/**
	 * add a editor change listener
	 *
	 * @param listener the listener to add.
	 */
	public void addEditorChangeListener (EditorChangeListener listener) {
		m_listeners.add (listener);
		// Listeners are passed on to the trait page so edits in its fields also reach them.
		m_traitPage.addEditorChangeListener (listener);
	}
	
	/**
	 * remove a editor change listener
	 *
	 * @param listener the listener to remove
	 */
	public void removeEditorChangeListener (EditorChangeListener listener) {
		// Also removed from the trait page to keep both lists in step.
		m_listeners.remove (listener);
		m_traitPage.removeEditorChangeListener (listener);
	}
	
	/**
	 * fires a editor changed event
	 */
	protected void fireEditorChangedEvent () {
		EditorChangeEvent	event = new EditorChangeEvent (this);
		// The size is read once, so a listener added during dispatch is not called for this event.
		int				sizeValue = m_listeners.size ();
		
		for (int idx = 0; idx < sizeValue;  idx ++)
			((EditorChangeListener)m_listeners.elementAt (idx)).editorChanged (event);
	}
	
	/**
	 * puts the focus on the percentage field.
	 */
	public void reset () {
		m_percentageValue.requestFocus ();
	}

}
