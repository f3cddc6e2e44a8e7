/*
 * Edits a beef animal's Charolais purebred record in a Swing panel. The panel has an autocomplete
 * percentage field, blood-typed and distinguished-dam check boxes, a button that recomputes traits
 * from the parents, and a tab holding CharolaisPurebredTraitPage. setEntity loads the record into
 * the widgets, converting any other purebred data to CharolaisPurebredData first, and saveEntity
 * writes the widgets back. Each user edit fires an EditorChangeEvent to the registered listeners,
 * which are also registered on the trait page so they hear its edits too. cleanUI detaches the
 * page's own listeners and empties the panel.
 */
package com.renriRo.ranchManager.charolaisModule.ui;

import com.renriRo.ranchManager.charolaisModule.data.CharolaisPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredPercentage;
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CharolaisPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener
{
	public CharolaisPurebredEditorPage()
	{
		setLayout(new BorderLayout());	
		JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
		
		JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), SwingConstants.LEFT);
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
		
		// One GridBagConstraints object is reused, so each setting carries over to later adds.
		// Column 3 holds the compute button, and the column-2 filler added next takes all extra
		// width with weightx 1, pushing the button to the right edge. The weight and fill are
		// reset for row 1.
		gc.gridx = 3;
		RolloverToolBarButton computeEPDsButton = new RolloverToolBarButton(new ComputeEPDSAction());
		topPanel.add(computeEPDsButton, gc);
		
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(), gc);
		
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		topPanel.add(m_bloodTypedValue, gc);
		
		gc.gridx = 1;
		topPanel.add(m_distinguishedDamValue, gc);
		
		// The row-1 filler spans columns 2 and 3, under the first filler and the button.
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(), gc);
		
		this.add(topPanel, BorderLayout.NORTH);
		
		JTabbedPane centerPanel = new JTabbedPane();
		m_traitPage = new CharolaisPurebredTraitPage();
		centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);
		this.add(centerPanel, BorderLayout.CENTER);
		
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "beef.editor.csh.panel.purebred", null);
		CSH.setHelpIDString(this, "beef.editor.csh.panel.purebred");	
	}
	
	
	/**
	 * Detaches the listeners this page added to its own widgets and clears the trait page, the
	 * percentage field and every child component.
	 */
	public void cleanUI()
	{
		m_percentageValue.removeKeyListener(this);
		m_percentageValue.removeActionListener(this);
		
		m_bloodTypedValue.removeChangeListener(this);
		m_distinguishedDamValue.removeChangeListener(this);
		
		m_traitPage.cleanUI();
		
		m_percentageValue.clear();
		
		removeAll();
	}
	
	public void setPercentageValue(int value)
	{
		m_percentageValue.setText(UIConstants.loadPercentageString(value));
	}

	/**
	 * Both check boxes share this listener, and a ChangeEvent also arrives for changes such as
	 * rollover or press. Comparing each box with its last known value fires the editor event only
	 * when a box's selection really changes.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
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
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			fireEditorChangedEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
		
	/**
	 * The entity must not be null, because its purebred data is read right away. Non-Charolais
	 * data is replaced on the entity itself by a converted copy.
	 */
	public void setEntity(BeefAnimal entity)
	{
		m_entity = entity;

		if(!(m_entity.getPurebredData() instanceof CharolaisPurebredData))
		{
			CharolaisPurebredData pbd = new CharolaisPurebredData();
			pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
			m_entity.setPurebredData(pbd);
		}		
		
		m_percentageValue.setText(UIConstants.loadPercentageString(((CharolaisPurebredData)m_entity.getPurebredData()).getPercentage()));
		
		// The old value is stored before setSelected, so the ChangeEvent raised by this
		// programmatic selection matches it and fires no editor change.
		m_oldBloodTypedValue = ((CharolaisPurebredData)m_entity.getPurebredData()).isBloodTyped();
		m_bloodTypedValue.setSelected(((CharolaisPurebredData)m_entity.getPurebredData()).isBloodTyped());
		
		m_oldDistinguishedValue = ((CharolaisPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
		m_distinguishedDamValue.setSelected(((CharolaisPurebredData)m_entity.getPurebredData()).getDistinguishedDam());
	
		m_traitPage.setEntity(entity);
	}
	
	public void saveEntity()
	{
		if(m_entity == null) { return; }
		
		((CharolaisPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
		((CharolaisPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
		
		// Text that matches no row in the percentage list gives null, and in that case the stored
		// percentage is left as it was.
		EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
		if(percentage != null)
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
		
		// The trait page writes its own fields to the same entity.
		m_traitPage.saveEntity();
	}

	public void keyPressed(KeyEvent event)
	{

	}

	public void keyReleased(KeyEvent event)
	{
		// Keys that filterKey accepts do not count as edits.
		if(RanchCalculator.filterKey(event)) { return; }
		
		try
		{
			fireEditorChangedEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void keyTyped(KeyEvent event)
	{

	}
	
	/**
	 * The same listener is also added to the trait page, so edits there reach it without passing
	 * through this page.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
		m_traitPage.addEditorChangeListener(listener);
	}
	
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
		m_traitPage.removeEditorChangeListener(listener);
	}
	
	/**
	 * Each listener is called in the order it was added, on the calling thread.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		
		int sizeValue = m_listeners.size();
		for(int idx = 0; idx < sizeValue; idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	
	public void reset()
	{
		m_percentageValue.requestFocus();
	}
	
	private class ComputeEPDSAction extends AbstractAction
	{
		public ComputeEPDSAction()
		{
			super("", UIConstants.loadImage("I_COMPUTE_EPDS"));
			
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_COMPUTE_EPDS"));
		} 
		
		/**
		 * Needs setEntity to have been called first, because m_entity is used directly.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			((CharolaisPurebredData)m_entity.getPurebredData()).computeTraits(m_entity.getSire(), m_entity.getDam());	
			// Reloads the trait page so that it shows the newly averaged values.
			m_traitPage.setEntity(m_entity);
			fireEditorChangedEvent();
		}
	} 

	private BeefAnimal m_entity = null;
	
	private CharolaisPurebredTraitPage m_traitPage = null;
	
	private AutoCompleteTextField m_percentageValue = null;
	
	private JCheckBox m_bloodTypedValue = null;
	private JCheckBox m_distinguishedDamValue = null;
	
	/**
	 * Holds EditorChangeListener objects; it starts with room for 5 and grows by 3 at a time.
	 */
	private Vector m_listeners = new Vector(5, 3);
	
	/**
	 * Last selections seen for the two check boxes, which stateChanged compares against.
	 */
	private boolean m_oldBloodTypedValue = false;
	private boolean m_oldDistinguishedValue = false;	
}
