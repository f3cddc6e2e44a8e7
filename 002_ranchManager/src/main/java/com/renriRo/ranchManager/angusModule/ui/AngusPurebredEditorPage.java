package com.renriRo.ranchManager.angusModule.ui;

import com.renriRo.ranchManager.angusModule.data.AngusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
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

/***
 * Subclass of the purebred editor for Angus purebreds.
 * 
 */

public class AngusPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener
{
	/**
	 * Construct this attribute page.
	 */
	public AngusPurebredEditorPage()
	{
		super();
		
		setLayout(new BorderLayout());
		
		// build the top borderPanel
		
		JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
		
		JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"),JLabel.LEFT);		
		m_percentageValue = new AutoCompleteTextField(10,new PercentageTableModel());
		// The field starts at percentage 0 until setEntity loads the animal's stored value.
		m_percentageValue.setText(UIConstants.loadPercentageString(0));
		m_percentageValue.addKeyListener(this);
		m_percentageValue.addActionListener(this);
		
		m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"),false);
		m_bloodTypedValue.addChangeListener(this);

		m_distinguishedDamValue = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"),false);
		m_distinguishedDamValue.addChangeListener(this);

		JLabel colorLabel = new JLabel(UIConstants.loadString("S_COLOR_LABEL"),JLabel.LEFT);
		m_colorValue = new AutoCompleteTextField(10,new ColorTableModel());
		m_colorValue.setText(UIConstants.loadString("S_BLACK_LABEL"));
		m_colorValue.addKeyListener(this);
		m_colorValue.addActionListener(this);
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(5,5,2,2);
		topPanel.add(percentageLabel,gc);
		
		gc.gridx++;
		gc.insets = new Insets(5,0,2,2);
		topPanel.add(m_percentageValue,gc);
		
		// The compute button sits in column 5 while the filler panel below spans columns 2 to 4,
		// keeping the button at the right edge of the first row.
		gc.gridx = 5;
		RolloverToolBarButton computeEPDsButton = new RolloverToolBarButton(new ComputeEPDSAction());
		topPanel.add(computeEPDsButton,gc);
		
		// This filler takes all the extra width so the label and field stay packed to the left.
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(),gc);
		
		// Width, weight and fill are reset before the second row because GridBagConstraints is
		// reused and keeps its previous values.
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		topPanel.add(m_bloodTypedValue,gc);
		
		gc.gridx++;
		topPanel.add(m_distinguishedDamValue,gc);
		
		gc.gridx++;
		topPanel.add(colorLabel,gc);
		
		gc.gridx++;
		topPanel.add(m_colorValue,gc);
		
		gc.gridx++;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(),gc);
		
		add(topPanel,BorderLayout.NORTH);
		
		// build the center tab
		
		JTabbedPane centerPanel = new JTabbedPane();
		
		m_productionPage = new AngusPurebredProductionEPDPage();
		centerPanel.addTab(UIConstants.loadString("S_PRODUCTION_LABEL"),m_productionPage);
		
		m_carcassPage = new AngusPurebredCarcassEPDPage();
		centerPanel.addTab(UIConstants.loadString("S_CARCASS_LABEL"),m_carcassPage);
		
		m_ultrasoundPage = new AngusPurebredUltrasoundEPDPage();
		centerPanel.addTab(UIConstants.loadString("S_ULTRASOUND_LABEL"),m_ultrasoundPage);
		
		m_dollarValuesPage = new AngusPurebredDollarValuesPage();
		centerPanel.addTab(UIConstants.loadString("S_DOLLAR_VALUES_LABEL"),m_dollarValuesPage);
		
		add(centerPanel,BorderLayout.CENTER);
				
		// Help is enabled and the help ID is set under the same key, so F1 and context help open
		// the same topic.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this,
										"angus.main", //$NON-NLS-1$
										null);
		CSH.setHelpIDString(this, "angus.main");
	}
	
	/**
	 * Clean the ui.
	 */
	public void cleanUI()
	{
		// Listeners are detached before the fields are cleared so that clearing does not fire
		// editor changes during teardown.
		m_percentageValue.removeKeyListener(this);
		m_percentageValue.removeActionListener(this);
		m_bloodTypedValue.removeChangeListener(this);
		m_distinguishedDamValue.removeChangeListener(this);
		
		m_productionPage.cleanUI();
		m_carcassPage.cleanUI();
		m_ultrasoundPage.cleanUI();
		m_dollarValuesPage.cleanUI();
		
		// The color field keeps its listeners here; only the percentage field is detached and
		// cleared.
		m_percentageValue.clear();
		
		// must be last
		
		removeAll();
	}
	
	/**
	 * Implement ChangeListener.stateChanged in order to handle an event from one of the
	 * checkboxes.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			// Each checkbox is compared with its remembered value because ChangeListener also
			// fires on rollover and press, not just on selection changes; only a real toggle
			// reaches the listeners.
			if (m_bloodTypedValue.isSelected() != m_oldBloodTypedValue)
			{
				m_oldBloodTypedValue = m_bloodTypedValue.isSelected();
				
				fireEditorChangedEvent();
			}
			if (m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue)
			{
				m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();
			
				fireEditorChangedEvent();
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
		
	/**
	 * Implement ActionListener for the auto complete text fields.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	
	/**
	 * Fill in all the fields from the purebred data.
	 */
	public void setEntity(BeefAnimal entity)
	{
		m_entity = entity;
		
		// Any non-Angus purebred data is converted through the default form and replaced here, so
		// every later cast to AngusPurebredData in this class relies on setEntity having run
		// first.
		if (!(m_entity.getPurebredData() instanceof AngusPurebredData))
		{
			AngusPurebredData pbd = new AngusPurebredData();
			pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
			m_entity.setPurebredData(pbd);
		}
		
		m_percentageValue.setText(UIConstants.loadPercentageString(((AngusPurebredData)m_entity.getPurebredData()).getPercentage()));
		
		m_colorValue.setText(((AngusPurebredData)m_entity.getPurebredData()).getColor());
		
		// The old value is stored before setSelected so the change event raised by setSelected
		// finds no difference and fires no editor change while loading.
		m_oldBloodTypedValue = ((AngusPurebredData)m_entity.getPurebredData()).isBloodTyped();
		m_bloodTypedValue.setSelected(((AngusPurebredData)m_entity.getPurebredData()).isBloodTyped());
		
		m_oldDistinguishedValue = ((AngusPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
		m_distinguishedDamValue.setSelected(((AngusPurebredData)m_entity.getPurebredData()).getDistinguishedDam());
		
		m_productionPage.setEntity(entity);
		m_carcassPage.setEntity(entity);
		m_ultrasoundPage.setEntity(entity);
		m_dollarValuesPage.setEntity(entity);
	}
	
	/**
	 * Populate the percentage value field.
	 */
	public void setPercentageValue(int value)
	{
		m_percentageValue.setText(UIConstants.loadPercentageString(value));
	}
	
	/**
	 * Save the current data back to the purebred data.
	 */
	public void saveEntity()
	{
		// Without an entity there is nothing to write back, so a save before setEntity is a no-op.
		if (m_entity == null)
			return;
		
		((AngusPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
		((AngusPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
		
		// When the typed text matches no row of the percentage table the percentage is left as
		// it was, so free text in that field is never stored.
		EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
		if (percentage != null)
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
		
		((AngusPurebredData)m_entity.getPurebredData()).setColor(m_colorValue.getText());
		
		m_productionPage.saveEntity();
		m_carcassPage.saveEntity();
		m_ultrasoundPage.saveEntity();
		m_dollarValuesPage.saveEntity();
	}
	
	/**
	 * Implemented to meet the requirements of KeyListener.
	 * This method will be ignored.
	 */
	public void keyPressed(KeyEvent event)
	{
	}
		
	/**
	 * Implement KeyListener of text fields that fires the changed event.  We do this
	 * on up vs. down so that only one event will get fired.
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys that RanchCalculator.filterKey accepts are skipped, so they never mark the editor
		// as changed.
		if (RanchCalculator.filterKey(event))
			return;

		try
		{
			fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/**
	 * Implemented to meet the requirements of KeyListener.
	 * This method will be ignored.
	 */
	public void keyTyped(KeyEvent event)
	{		
	}
	
	/** 
	 * Add a listener for changes in this attribute editor page.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		// The listener is also registered on each tab page, so edits inside the EPD tabs reach it
		// directly without passing through this page's list.
		m_listeners.add(listener);
		
		m_productionPage.addEditorChangeListener(listener);
		m_carcassPage.addEditorChangeListener(listener);
		m_ultrasoundPage.addEditorChangeListener(listener);
		m_dollarValuesPage.addEditorChangeListener(listener);
	}
	
	/**
	 * Remove a listener for changes in this attribute editor page.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		// Removal mirrors addEditorChangeListener across the same four pages; a page added to one
		// method must be added to the other.
		m_listeners.remove(listener);
		
		m_productionPage.removeEditorChangeListener(listener);
		m_carcassPage.removeEditorChangeListener(listener);
		m_ultrasoundPage.removeEditorChangeListener(listener);
		m_dollarValuesPage.removeEditorChangeListener(listener);
	}
	
	/**
	 * Fire an editor changed event to all registered listeners
	 */
	protected void fireEditorChangedEvent()
	{
		// One event object is shared by all listeners; the size is read once, so listeners added
		// during dispatch are not called for this event.
		EditorChangeEvent event = new EditorChangeEvent(this);
		int sizeValue = m_listeners.size();
		for (int idx=0; idx < sizeValue; idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	
	/**
	 * Reset the page.
	 */
	public void reset()
	{
		m_percentageValue.requestFocus();

	}
	
	/**
	 * Call the calculator to compute all the Angus traits for this animal.
	 */
	private class ComputeEPDSAction extends AbstractAction
	{
		public ComputeEPDSAction()
		{
			// The action has an empty name so the toolbar button shows only the icon, with the
			// text given as a tooltip.
			super("",com.renriRo.ranchManager.ui.beef.UIConstants.loadImage("I_COMPUTE_EPDS"));
			
			putValue(Action.SHORT_DESCRIPTION, com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_COMPUTE_EPDS"));
		}
		
		/**
		 * Handle the the user choosing the action.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			((AngusPurebredData)m_entity.getPurebredData()).computeTraits(m_entity.getSire(),m_entity.getDam());
		    // Every tab page is refreshed here so each one shows the newly computed values.
		    m_productionPage.setEntity(m_entity);
		    m_carcassPage.setEntity(m_entity);
		    m_ultrasoundPage.setEntity(m_entity);
		    m_dollarValuesPage.setEntity(m_entity);
		    fireEditorChangedEvent();
		}
			
	}
	
	private BeefAnimal m_entity = null;

	private AngusPurebredProductionEPDPage m_productionPage = null;
	private AngusPurebredCarcassEPDPage m_carcassPage = null;
	private AngusPurebredUltrasoundEPDPage m_ultrasoundPage = null;
	private AngusPurebredDollarValuesPage m_dollarValuesPage = null;
	
	private AutoCompleteTextField m_percentageValue = null;
	
	private AutoCompleteTextField m_colorValue = null;
	
	private JCheckBox m_bloodTypedValue = null;
	
	// is it a distinguished dam
	
	private JCheckBox m_distinguishedDamValue = null;
	
	// editor change listeners
	
	private Vector m_listeners = new Vector(5,3);
	
	// check box values
	
	private boolean m_oldBloodTypedValue = false;
	
	// distinguished dam values
	
	private boolean m_oldDistinguishedValue = false;
}
