package com.renriRo.ranchManager.simmentalModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredPercentage;
import com.renriRo.ranchManager.simmentalModule.data.SimmentalPurebredData;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.purebred.PercentageTableModel;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.EnumItem;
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
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The editor page for a simmental purebred record.
 */
public class SimmentalPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener
{
	/**
	 * Lays out the percentage, compute button and two checkboxes across the top, with the trait
	 * tab page below it.
	 */
	public SimmentalPurebredEditorPage()
	{
		setLayout(new BorderLayout());

		// The top panel consists of the percentage, the compute EPDs action button, and
		// check boxes for whether the animal is blood typed and the dam is distinguished.
		JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
		JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), JLabel.LEFT);
		m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel());
		m_percentageValue.setText(UIConstants.loadPercentageString(PurebredPercentage.PURE_BREAD));
		m_percentageValue.addKeyListener(this);
		m_percentageValue.addActionListener(this);
		m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"), false);
		m_bloodTypedValue.addChangeListener(this);
		m_distinguishedDamValue = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"), false);
		m_distinguishedDamValue.addChangeListener(this);

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(5, 5, 2, 2);
		topPanel.add(percentageLabel, gc);
		gc.gridx = 1;
		gc.insets = new RMInsets(5, 0, 2, 2);
		topPanel.add(m_percentageValue, gc);
		// The compute button is placed in column 3 before the stretching filler goes into column
		// 2.
		gc.gridx = 3; // Skip over column 2, which gets a filler panel below.
		RolloverToolBarButton computeEPDsButton = new RolloverToolBarButton(new ComputeEPDSAction());
		topPanel.add(computeEPDsButton, gc);
		gc.gridx = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(), gc);
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		topPanel.add(m_bloodTypedValue, gc);
		gc.gridx = 1;
		topPanel.add(m_distinguishedDamValue, gc);
		gc.gridx = 2;
		gc.weightx = 1;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(), gc);
		add(topPanel, BorderLayout.NORTH);
		
		JTabbedPane centerPanel = new JTabbedPane();
		m_traitPage = new SimmentalPurebredTraitPage();
		centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);
		add(centerPanel, BorderLayout.CENTER);
		
		// This adds context-sensitive help for the whole panel.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "beef.editor.csh.panel.purebred", null);
		CSH.setHelpIDString(this, "beef.editor.csh.panel.purebred");
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage#cleanUI()
	 */
	@Override
	public void cleanUI()
	{
		// The listeners are detached before the field is cleared, so clearing it does not fire
		// change events.
		m_percentageValue.removeKeyListener(this);
		m_percentageValue.removeActionListener(this);
		m_bloodTypedValue.removeChangeListener(this);
		m_distinguishedDamValue.removeChangeListener(this);
		m_traitPage.cleanUI();
		m_percentageValue.clear();
		removeAll();
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage#setPercentageValue(int)
	 */
	@Override
	public void setPercentageValue(int p_percentage)
	{
		m_percentageValue.setText(UIConstants.loadPercentageString(p_percentage));
	}
	
	/**
	 * Handles change events from the checkboxes.
	 */
	@Override
	public void stateChanged(ChangeEvent e)
	{
		try
		{
			// Each checkbox is compared with its last seen value, because ChangeListener also
			// fires on rollover and press without the selection changing.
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
		catch (Throwable t)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}
	
	/**
	 * This catches when the user selects a value in the percentage auto-complete
	 * combo box.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			fireEditorChangedEvent();
		}
		catch (Throwable t)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}
	
	/**
	 * @param entity the non-null animal to edit.
	 * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage#setEntity(BeefAnimal)
	 */
	@Override
	public void setEntity(BeefAnimal entity)
	{
		// entity must not be null.
		m_entity = entity;
		
		// If the purebred data isn't the right type, then convert it.
		if (!(m_entity.getPurebredData() instanceof SimmentalPurebredData))
		{
			SimmentalPurebredData pbd = new SimmentalPurebredData();
			// A record of another breed is converted through the default form, and only the fields
			// that form carries survive. The converted data replaces the entity's own.
			pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
			m_entity.setPurebredData(pbd);
		}
		
		m_percentageValue.setText(UIConstants.loadPercentageString(((SimmentalPurebredData)m_entity.getPurebredData()).getPercentage()));
		// The old values are set before the checkboxes, so the resulting stateChanged sees no
		// difference and fires no change event.
		m_oldBloodTypedValue = ((SimmentalPurebredData)m_entity.getPurebredData()).isBloodTyped();
		m_bloodTypedValue.setSelected(((SimmentalPurebredData)m_entity.getPurebredData()).isBloodTyped());
		m_oldDistinguishedValue = ((SimmentalPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
		m_distinguishedDamValue.setSelected(((SimmentalPurebredData)m_entity.getPurebredData()).getDistinguishedDam());
		m_traitPage.setEntity(entity);
	}
	
	/**
	 * Called by the editor when the user presses ok or applies.
	 * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage#saveEntity()
	 */
	@Override
	public void saveEntity()
	{
		// Nothing is saved if no entity has been set.
		if (m_entity == null)
		{
			return;
		}
		
		((SimmentalPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
		((SimmentalPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
		EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
		// With no percentage row selected, the stored percentage is left as it was.
		if (percentage != null)
		{
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
		}
		
		// Because the trait page uses tables, it needs to submit its own data.
		m_traitPage.saveEntity();
	}
	
	/**
	 * The only key listener is on the percentage combo box.  If the user typed something there, then
	 * record values have definitely changed.  However, if they did not use the key, and just tabbed
	 * off the box or used the setter, then we have to depend on the action listener to run.
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent e)
	{
	}
	
	/**
	 * The only key listener is on the percentage combo box.  If the user typed something there, then
	 * record values have definitely changed.  However, if they did not use the key, and just tabbed
	 * off the box or used the setter, then we have to depend on the action listener to run.
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent e)
	{
		// Keys that RanchCalculator filters out do not mark the record changed.
		if (RanchCalculator.filterKey(e))
		{
			return;
		}
		
		try
		{
			fireEditorChangedEvent();
		}
		catch (Throwable t)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}
	
	/**
	 * The only key listener is on the percentage combo box.  If the user typed something there, then
	 * record values have definitely changed.  However, if they did not use the key, and just tabbed
	 * off the box or used the setter, then we have to depend on the action listener to run.
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent e)
	{
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage#addEditorChangeListener(EditorChangeListener)
	 */
	@Override
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
		// Listeners are shared with the trait page, so edits on either page reach the same editor.
		m_traitPage.addEditorChangeListener(listener);
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage#removeEditorChangeListener(EditorChangeListener)
	 */
	@Override
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
		m_traitPage.removeEditorChangeListener(listener);
	}
	
	/**
	 * Sends a record changed event to all elements of the
	 * editor change listener list.  Used by the listeners
	 * when a change is made.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		// Listeners are called in the order they were added.
		int sizeValue = m_listeners.size();
		for (int idx = 0; idx < sizeValue; idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage#reset()
	 */
	@Override
	public void reset()
	{
		m_percentageValue.requestFocus();
		return;
	}
	
	/**
	 * Toolbar action that fills this animal's trait table from its parents. It only changes values
	 * when both sire and dam carry Simmental data.
	 */
	private class ComputeEPDSAction extends AbstractAction
	{
		public ComputeEPDSAction()
		{
			super("", UIConstants.loadImage("I_COMPUTE_EPDS")); //$NON-NLS-1$ //$NON-NLS-2$
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_COMPUTE_EPDS")); //$NON-NLS-1$
		}

		/**
		 * Computes the EPDs from the parents and refreshes the trait page.
		 * @param evt the action event that was caught.
		 */
		@Override
		public void actionPerformed(ActionEvent evt)
		{
			((SimmentalPurebredData)m_entity.getPurebredData()).computeTraits(m_entity.getSire(), m_entity.getDam());
			// Reloads the trait page so its tables show the recomputed values.
			m_traitPage.setEntity(m_entity);
			fireEditorChangedEvent();
		}
	}
	
	private BeefAnimal m_entity = null;
	private SimmentalPurebredTraitPage m_traitPage = null;
	private AutoCompleteTextField m_percentageValue = null;
	private JCheckBox m_bloodTypedValue = null;
	private JCheckBox m_distinguishedDamValue = null;
	private Vector m_listeners = new Vector(5, 3);
	private boolean m_oldBloodTypedValue = false;
	private boolean m_oldDistinguishedValue = false;
	private RolloverToolBarButton m_computeEPDsButton = null;
}
