/*
 * Swing page for editing a beef animal's Limousin purebred data: a percentage field, blood-typed
 * and distinguished-dam checkboxes, a traits tab, and a button that fills traits from the sire and
 * dam. setEntity first ensures the animal holds LimousinPurebredData and loads the widgets, and
 * saveEntity later writes widget values back onto that same object. Key releases, field actions
 * and checkbox changes are turned into EditorChangeEvents for registered listeners. Listeners are
 * also handed to the trait page, so one set of listeners hears edits from both pages. cleanUI
 * detaches everything and should be the last call.
 */
package com.renriRo.ranchManager.limousinModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.limousinModule.data.LimousinPurebredData;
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The editor page for the Limousin purebred data of a beef animal.
 * 
 */
public class LimousinPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener
{
	/**
	 * A reference to the edited animal.
	 */
	private BeefAnimal m_entity = null;
	
	/**
	 * The trait page.
	 */
	private LimousinPurebredTraitPage m_traitPage = null;
	
	/**
	 * The percentage field.
	 */
	private AutoCompleteTextField m_percentageValue = null;
	
	/**
	 * Checkbox representing the blood typed flag.
	 */
	private JCheckBox m_bloodTypedValue = null;
	
	/**
	 * Checkbox representing the distinguished dam flag.
	 */
	private JCheckBox m_distinguishedDamValue = null;
	
	/**
	 * A list of event listeners to be notified when things change.
	 */
	private Vector m_listeners = new Vector(5,3);
	
	/**
	 * Holds the old value so we only post changes when <B>this</B> screen changes, versus passing them up.
	 */
	private boolean m_oldBloodTypedValue = false;
	
	/**
	 * Holds the old value so we only post changes when <B>this</B> screen changes, versus passing them up.
	 */
	private boolean m_oldDistinguishedValue = false;
	
	/**
	 * Construct the GUI.
	 */
	public LimousinPurebredEditorPage()
	{
		this.setLayout(new BorderLayout());
		
		JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
			
		JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"),SwingConstants.LEFT);
	
		m_percentageValue = new AutoCompleteTextField(10,new PercentageTableModel());	
		// Shows 0 percent until setEntity loads the animal's real value.
		m_percentageValue.setText(UIConstants.loadPercentageString(0));		
		m_percentageValue.addKeyListener(this);
		m_percentageValue.addActionListener(this);
		
		m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"),false);
		m_bloodTypedValue.addChangeListener(this);
		
		m_distinguishedDamValue = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"),false);
		m_distinguishedDamValue.addChangeListener(this);
		
		GridBagConstraints gc = new GridBagConstraints();
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(5,5,2,2);
		topPanel.add(percentageLabel,gc);
		
		gc.gridx = 1;
		gc.insets = new Insets(5,0,2,2);
		topPanel.add(m_percentageValue,gc);
		
		gc.gridx = 3;
		// The button sits in column 3, and the filler in column 2 takes all spare width (weightx
		// 1.0), so the button is pushed to the right edge of the top row.
		RolloverToolBarButton computeEPDsButton = new RolloverToolBarButton(new ComputeEPDSAction());
		topPanel.add(computeEPDsButton,gc);
		
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(),gc);
		
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		
		topPanel.add(m_bloodTypedValue,gc);
		gc.gridx = 1;
		topPanel.add(m_distinguishedDamValue,gc);
		
		gc.gridx = 2;
		gc.weightx = 1.0;
		// Spans columns 2 and 3, so the second row's filler lines up with the filler and button
		// above it.
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(),gc);
		
		this.add(topPanel,BorderLayout.NORTH);
	
		JTabbedPane centerPanel = new JTabbedPane();
	
		//create the page and add it to the tabbed pane.
		m_traitPage = new LimousinPurebredTraitPage();
		centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"),m_traitPage);
		this.add(centerPanel,BorderLayout.CENTER);
		
		//enable context ID help.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this,"beef.editor.csh.panel.purebred",null);
		CSH.setHelpIDString(this,"beef.editor.csh.panel.purebred");
	}
	

	/**
	 * This cleans up the objects on screen.  It should be called when the form is being destroyed.
	 */
	@Override
	public void cleanUI()
	{
		// Listeners are detached before the field is cleared and the components are removed, so
		// this page stops turning widget activity into editor events once it is torn down.
		m_percentageValue.removeKeyListener(this);
		m_percentageValue.removeActionListener(this);
		m_bloodTypedValue.removeChangeListener(this);
		m_distinguishedDamValue.removeChangeListener(this);
	
		m_traitPage.cleanUI();
		
		m_percentageValue.clear();
	
		removeAll();
	}
	
	@Override
	public void setPercentageValue(int value)
	{
		// Only changes the displayed text; the entity is updated in saveEntity from the field's
		// selected row.
		m_percentageValue.setText(UIConstants.loadPercentageString(value));
	}
	
	/**
	 * Called when a checkbox is toggled.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			// A checkbox's ChangeEvent is not limited to selection changes, so each box is
			// compared with its remembered value. An event fires only on a real toggle. Each box
			// is checked on its own, so one event can fire at most twice.
			if(m_bloodTypedValue.isSelected() != m_oldBloodTypedValue)
			{
				m_oldBloodTypedValue = m_bloodTypedValue.isSelected();
				fireEditorChangedEvent();
			}
			
			if(m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue)
			{
				m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();
				fireEditorChangedEvent();
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/**
	 * Called when the percentage field fires an action.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			fireEditorChangedEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}	
	
	@Override
	public void setEntity(BeefAnimal entity)					
	{
		m_entity = entity;
		
		// Any other breed's data is converted through DefaultPurebredData before the widgets read
		// it, so the casts below always succeed. That conversion carries the scalar fields and
		// trait rows 0-4 and 6 (default row 8), and the other Limousin rows start empty. The
		// entity and its current purebred data must be non-null.
		if(!(m_entity.getPurebredData() instanceof LimousinPurebredData))
		{
			LimousinPurebredData pbd = new LimousinPurebredData();
			pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
			m_entity.setPurebredData(pbd);
		}
		
		m_percentageValue.setText(UIConstants.loadPercentageString(((LimousinPurebredData)m_entity.getPurebredData()).getPercentage()));	
		
		// The remembered value is set before setSelected, so the change event caused by loading
		// matches it and no editor change is fired.
		m_oldBloodTypedValue = ((LimousinPurebredData)m_entity.getPurebredData()).isBloodTyped();
		m_bloodTypedValue.setSelected(((LimousinPurebredData)m_entity.getPurebredData()).isBloodTyped());
		
		m_oldDistinguishedValue = ((LimousinPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
		// Same ordering as the blood-typed box, for the same reason.
		m_distinguishedDamValue.setSelected(((LimousinPurebredData)m_entity.getPurebredData()).getDistinguishedDam());

		// Passes the original entity, which now holds the Limousin data set above.
		m_traitPage.setEntity(entity);
	}

	@Override
	public void saveEntity()
	{
		// Nothing is written if no entity has been loaded.
		if(m_entity==null)
		{
			return;
		}
		
		//save data from UI to internal data structure.
		((LimousinPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
		
		((LimousinPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
		
		EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
	
		// When no row is selected in the percentage field, the stored value is left as it was.
		if(percentage!=null)
		{
			// Called through the PurebredData interface; enumValue is the numeric percentage of
			// the chosen row.
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
		}
		
		// The trait page writes its own fields into the same purebred data object.
		m_traitPage.saveEntity();
	}
	
	public void keyPressed(KeyEvent event)
	{
	}
	
	public void keyReleased(KeyEvent event)
	{
		// Keys accepted by RanchCalculator.filterKey return early without marking the editor
		// changed.
		if(RanchCalculator.filterKey(event))
		{
			return;
		}
		
		try
		{
			fireEditorChangedEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	
	public void keyTyped(KeyEvent event)
	{
	}
	
	@Override
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
		// Registering on the trait page too means trait edits reach the same listener without the
		// trait page knowing about this page; removal below mirrors this.
		m_traitPage.addEditorChangeListener(listener);
	}
	
	@Override
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
		m_traitPage.removeEditorChangeListener(listener);
	}	
	
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		
		// The count is read once, so the loop covers the listeners present when the event starts.
		int sizeValue = m_listeners.size();
		
		for(int idx=0;idx<sizeValue;idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	
	/**
	 * Moves the focus to the percentage field.
	 */
	public void reset()
	{
		m_percentageValue.requestFocus();	
	}
	
	private class ComputeEPDSAction extends AbstractAction
	{
		public ComputeEPDSAction()
		{
			// Empty text with an icon makes an icon-only button; the tooltip comes from
			// SHORT_DESCRIPTION.
			super("",UIConstants.loadImage("I_COMPUTE_EPDS"));
			
			putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_COMPUTE_EPDS"));
		}

		/**
		 * Method called when a button item is selected.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			((LimousinPurebredData)m_entity.getPurebredData()).computeTraits(m_entity.getSire(), m_entity.getDam());
			// computeTraits averages each sire and dam trait cell into this animal's data, for
			// example sire 10 and dam 5 give "7.5". Cells that fail to parse keep their old value,
			// and nothing changes if either parent is null or not Limousin. Reloading the trait
			// page shows the new values. This expects setEntity to have run first.
			m_traitPage.setEntity(m_entity);
			// Recomputed traits count as an edit, so listeners are told even though no widget on
			// this page changed.
			fireEditorChangedEvent();
		}
	}

}
