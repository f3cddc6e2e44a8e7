/*
 * Builds the Salers purebred editor: a top strip with a percentage field backed by an
 * auto-complete table, blood-typed and distinguished-dam check boxes and a compute button, above a
 * tabbed pane holding the trait grid page. setEntity first makes sure the animal carries Salers
 * purebred data, converting other data if needed, then loads the widgets and the trait page;
 * saveEntity writes the widgets and the trait grid back into that same data object. Key releases,
 * actions and check box changes here are broadcast as EditorChangeEvents to listeners that are
 * registered on both this page and the trait page. cleanUI detaches the listeners and empties the
 * page.
 */
package com.renriRo.ranchManager.salersModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.salersModule.data.SalersPurebredData;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SalersPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener {
	public SalersPurebredEditorPage() {
		setLayout(new BorderLayout());
		
		JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
		JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), SwingConstants.LEFT);
		// The 10 is the column width of the text field; the percentage choices come from the table
		// model, and the field starts at the text for 0.
		m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel());
		m_percentageValue.setText(UIConstants.loadPercentageString(0));
		m_percentageValue.addKeyListener(this);
		m_percentageValue.addActionListener(this);
		
		m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"), false);
		m_bloodTypedValue.addChangeListener(this);
		
		m_distinguishedDamValue = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"), false);
		m_distinguishedDamValue.addChangeListener(this);
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0; gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(5,5,2,2);
		topPanel.add(percentageLabel, gc);
		gc.gridx = 1; 
		gc.insets = new Insets(5,0,2,2);
		topPanel.add(m_percentageValue, gc);
		// The compute button goes in column 3 and the filler in column 2 takes all spare width, so
		// the button is pushed to the right edge; the insets from the field are still in effect.
		gc.gridx = 3; 
		RolloverToolBarButton computeEPDsButton = new RolloverToolBarButton(new ComputeEPDSAction());
		topPanel.add(computeEPDsButton, gc);
		gc.gridx = 2; gc.weightx = 1.0d; gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(), gc);
		gc.gridx = 0; gc.gridy = 1; gc.weightx = 0.0d; gc.fill = GridBagConstraints.NONE;
		topPanel.add(m_bloodTypedValue, gc);
		gc.gridx = 1;
		topPanel.add(m_distinguishedDamValue, gc);
		// On the check box row the filler spans columns 2 and 3 so the two boxes stay at the left.
		gc.gridx = 2; gc.gridwidth = 2; gc.weightx = 1.0d; gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(), gc);
		
		add(topPanel, BorderLayout.NORTH);
		
		JTabbedPane centerPanel = new JTabbedPane();
		m_traitPage = new SalersPurebredTraitPage();
		centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);
		add(centerPanel, BorderLayout.CENTER);
		
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "beef.editor.csh.panel.purebred", null);
		CSH.setHelpIDString(this, "beef.editor.csh.panel.purebred");
	}
	
	/**
	 * Undoes every listener the constructor added, cleans the trait page, then clears the field;
	 * afterwards the page holds no child components.
	 */
	public void cleanUI() {
		m_percentageValue.removeKeyListener(this);
		m_percentageValue.removeActionListener(this);
		m_bloodTypedValue.removeChangeListener(this);
		m_distinguishedDamValue.removeChangeListener(this);
		m_traitPage.cleanUI();
		m_percentageValue.clear();
		removeAll();
	}
	
	public void setPercentageValue(int value) {
		m_percentageValue.setText(UIConstants.loadPercentageString(value));
	}
	
	/**
	 * Both check boxes share this listener, and a check box sends ChangeEvents for rollover and
	 * press as well as selection. Comparing with the last seen values means an event is fired only
	 * when a selection really flipped; if both flipped, two events go out.
	 */
	public void stateChanged(ChangeEvent event) {
		try {
			if (m_bloodTypedValue.isSelected() != m_oldBloodTypedValue) {
				m_oldBloodTypedValue = m_bloodTypedValue.isSelected();
				fireEditorChangedEvent();
			}
			if (m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue) {
				m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();
				fireEditorChangedEvent();
			}
		}
		catch (Throwable exc) {
			// Failures are logged and shown in a dialog instead of escaping into the Swing event
			// thread.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Fires on any action from the percentage field, with no check that its value changed.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			fireEditorChangedEvent();
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Expects a non-null animal that already has purebred data, since the conversion calls
	 * convertToDefault on it.
	 */
	public void setEntity(BeefAnimal entity) {
		m_entity = entity;
		
		// if we have a non-salers purebred type, create a salers one and convert the existing data into it
		if(!(m_entity.getPurebredData() instanceof SalersPurebredData))
		{
			SalersPurebredData pbd = new SalersPurebredData();
			pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
			m_entity.setPurebredData(pbd);
		}
		
		m_percentageValue.setText(UIConstants.loadPercentageString(((SalersPurebredData)m_entity.getPurebredData()).getPercentage()));
		// The old values are stored before setSelected, so the ChangeEvents caused by loading find
		// no difference and raise no editor change.
		m_oldBloodTypedValue = ((SalersPurebredData)m_entity.getPurebredData()).isBloodTyped();
		m_bloodTypedValue.setSelected(((SalersPurebredData)m_entity.getPurebredData()).isBloodTyped());
		m_oldDistinguishedValue = ((SalersPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
		m_distinguishedDamValue.setSelected(((SalersPurebredData)m_entity.getPurebredData()).getDistinguishedDam());
		
		// The trait page gets the animal only after the conversion above, so its casts to
		// SalersPurebredData hold.
		m_traitPage.setEntity(entity);
	}
	
	public void saveEntity() {
		if ( m_entity == null ) return;
		
		((SalersPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
		((SalersPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
		// Only a row chosen in the auto-complete list counts. Free text that matches no row falls
		// through and the stored percentage is left as it was.
		EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
		if (percentage != null) {
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
		}
		// The trait grid writes into the same purebred data object.
		m_traitPage.saveEntity();
	}

	public void keyPressed(KeyEvent event) {
	}

	public void keyReleased(KeyEvent event) {
		// Keys for which RanchCalculator.filterKey returns true produce no change event.
		if ( RanchCalculator.filterKey(event) ) return;
		try {
			fireEditorChangedEvent();
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void keyTyped(KeyEvent event) {
	}
	
	/**
	 * The same listener is also registered on the trait page, so it hears edits from both; an
	 * event's source tells which page fired it.
	 */
	public void addEditorChangeListener(EditorChangeListener listener) {
		m_listeners.add(listener);
		m_traitPage.addEditorChangeListener(listener);
	}

	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_listeners.remove(listener);
		m_traitPage.removeEditorChangeListener(listener);
	}

	/**
	 * The listener count is read once before the loop, and listeners are called in the order they
	 * were added.
	 */
	protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		int sizeValue = m_listeners.size();
		for (int idx = 0; idx < sizeValue; ++idx) {
			((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	
	/**
	 * Only moves focus to the percentage field; no values are reset.
	 */
	public void reset() {
		m_percentageValue.requestFocus();
	}

	/**
	 * Icon-only button whose tooltip comes from the resource strings.
	 */
	private class ComputeEPDSAction extends AbstractAction {
		public ComputeEPDSAction() {
			super("", UIConstants.loadImage("I_COMPUTE_EPDS"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_COMPUTE_EPDS"));
		}
		
		/**
		 * Needs setEntity to have run first. The trait page is reloaded from the data, so any
		 * unsaved text typed in the individual columns is replaced by the computed values.
		 */
		public void actionPerformed(ActionEvent evt) {
			((SalersPurebredData)m_entity.getPurebredData()).computeTraits(m_entity.getSire(), m_entity.getDam());
			m_traitPage.setEntity(m_entity);
			fireEditorChangedEvent();
		}
	}

	private BeefAnimal m_entity = null;
	private SalersPurebredTraitPage m_traitPage = null;
	private AutoCompleteTextField m_percentageValue = null;
	private JCheckBox m_bloodTypedValue = null;
	private JCheckBox m_distinguishedDamValue = null;
	/**
	 * Starts with room for 5 listeners and grows by 3.
	 */
	private Vector m_listeners = new Vector(5, 3);
	/**
	 * Last selection states seen by stateChanged, set by setEntity when loading.
	 */
	private boolean m_oldBloodTypedValue = false;
	private boolean m_oldDistinguishedValue = false;
}
