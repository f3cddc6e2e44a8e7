/*
 * Builds the purebred editor: a top row with a percentage auto-complete field and two check boxes,
 * above a tab that holds a DefaultPurebredTraitPage. setEntity converts the animal's purebred data
 * to DefaultPurebredData when needed and loads it into the widgets. saveEntity writes the widget
 * state back, casting that same data, so setEntity must run first. Key releases, action events and
 * check-box selection changes all reach registered EditorChangeListeners through
 * fireEditorChangedEvent. Listeners are also passed on to the trait page, so its edits reach the
 * same listeners.
 */
package com.renriRo.ranchManager.ui.canine.purebred;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The page registers itself as the listener on its own widgets, which routes every edit through
 * the handlers below.
 */
public class DefaultPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener
{
	public DefaultPurebredEditorPage()
	{
		setLayout(new BorderLayout());

		JPanel			topPanel		= new JPanel(new RanchManagerGridBagLayout());
		JLabel			percentageLabel	= new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"),SwingConstants.LEFT);
		GridBagConstraints	gc				= null;
		
		// The field starts out showing the percentage string for 0 until setEntity loads the
		// animal's real value.
		m_percentageValue	= new AutoCompleteTextField(10,new PercentageTableModel());
		m_percentageValue.setText(UIConstants.loadPercentageString(0));
		m_percentageValue.addKeyListener(this);
		m_percentageValue.addActionListener(this);

		m_bloodTypedValue			= new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"),false);
		// A check box's ChangeListener hears every model change, not only selection, so
		// stateChanged compares against the remembered values.
		m_bloodTypedValue.addChangeListener(this);

		m_distinguishedDamValue	= new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"),false);
		m_distinguishedDamValue.addChangeListener(this);
		
		gc			= new GridBagConstraints();
		gc.gridx	= 0;
		gc.gridy	= 0;
		gc.anchor	= GridBagConstraints.WEST;
		gc.insets	= new RMInsets(5,5,2,2);
		topPanel.add(percentageLabel,gc);
		
		gc.gridx	= 1;
		gc.insets	= new RMInsets(5,0,2,2);
		topPanel.add(m_percentageValue,gc);
		
		// An empty panel in column 2 with weightx 1 takes all the extra width, which keeps the
		// label and field pinned to the left.
		gc.gridx	= 2;
		gc.weightx	= 1.0;
		gc.fill		= GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(),gc);
		
		// gc is reused, so weightx and fill are reset here; otherwise the check boxes would
		// stretch like the filler.
		gc.gridx	= 0;
		gc.gridy	= 1;
		gc.weightx	= 0.0;
		gc.fill		= GridBagConstraints.NONE;
		topPanel.add(m_bloodTypedValue,gc);
		
		gc.gridx	= 1;
		topPanel.add(m_distinguishedDamValue,gc);
		
		gc.gridx	= 2;
		gc.weightx	= 1.0;
		gc.fill		= GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(),gc);

		
		add(topPanel,BorderLayout.NORTH);
		
		JTabbedPane		centerPanel		= new JTabbedPane();
		
		m_traitPage		= new DefaultPurebredTraitPage();
		centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"),m_traitPage);

		add(centerPanel,BorderLayout.CENTER);

		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this,"canine.editor.csh.panel.purebred",null);
		CSH.setHelpIDString(this,"canine.editor.csh.panel.purebred");
	}
	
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
	
	public void setPercentageValue(int percentageValue)
	{
		m_percentageValue.setText(UIConstants.loadPercentageString(percentageValue));
	}
	
	/**
	 * Each box is compared with its last-seen state, and an event fires only when the selection
	 * really flipped. If both boxes changed, listeners get two events. Any failure is logged and
	 * shown in the error dialog, not thrown back into Swing.
	 */
	public void stateChanged(ChangeEvent e)
	{
		try
		{
			if(m_bloodTypedValue.isSelected() != m_oldBloodTypedValue)
			{
				m_oldBloodTypedValue	= m_bloodTypedValue.isSelected();
				fireEditorChangedEvent();
			}
			
			if(m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue)
			{
				m_oldDistinguishedValue	= m_distinguishedDamValue.isSelected();
				fireEditorChangedEvent();
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	
	public void actionPerformed(ActionEvent e)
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

	public void setEntity(CanineAnimal entity)
	{
		m_entity	= entity;
		// Any other purebred data type is swapped for its default conversion first, because every
		// cast below needs DefaultPurebredData.
		if(!(m_entity.getPurebredData() instanceof DefaultPurebredData))
		{
			m_entity.setPurebredData(m_entity.getPurebredData().convertToDefault());
		}
		m_percentageValue.setText(UIConstants.loadPercentageString(((DefaultPurebredData)(m_entity.getPurebredData())).getPercentage()));
		// The remembered value is set before setSelected, so the ChangeEvent that setSelected
		// raises sees no difference and fires no editor change while loading.
		m_oldBloodTypedValue		= ((DefaultPurebredData)(m_entity.getPurebredData())).isBloodTyped();
		m_bloodTypedValue.setSelected(((DefaultPurebredData)(m_entity.getPurebredData())).isBloodTyped());
		m_oldDistinguishedValue		= ((DefaultPurebredData)(m_entity.getPurebredData())).getDistinguishedDam();
		m_distinguishedDamValue.setSelected(((DefaultPurebredData)(m_entity.getPurebredData())).getDistinguishedDam());
		
		m_traitPage.setEntity(entity);
	}
	
	/**
	 * There is no type check here; this relies on setEntity having already converted the data.
	 */
	public void saveEntity()
	{
		EnumItem		percentage	= null;
		
		((DefaultPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
		((DefaultPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
		// The chosen row of the percentage model is an EnumItem, and its enumValue is what gets
		// stored.
		percentage		= (EnumItem)m_percentageValue.getCurrentlySelectedRow();
		if(percentage != null)
		{
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
		}
		else
		{
			// default percentage code when nothing is selected
			m_entity.getPurebredData().setPercentage(3);
		}
		
		m_traitPage.saveEntity();
	}
	
	public void keyPressed(KeyEvent e)
	{
	}
	
	public void keyReleased(KeyEvent e)
	{
		// Keys that RanchCalculator.filterKey accepts are ignored and do not mark the editor as
		// changed.
		if(RanchCalculator.filterKey(e))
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
	
	public void keyTyped(KeyEvent e)
	{
	}
	
	/**
	 * The listener is registered both here and on the trait page, so removal must also go to both,
	 * as the next method does.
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
	
	protected void fireEditorChangedEvent()
	{
		// A new event with this page as its source goes to each listener in the order they were
		// added.
		EditorChangeEvent	evt	= new EditorChangeEvent(this);

		for(int idx=0;idx<m_listeners.size();idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(evt);
		}
	}
	
    public void reset() {
        m_percentageValue.requestFocus();
    }

	private CanineAnimal				m_entity				=	null;
	private DefaultPurebredTraitPage	m_traitPage				=	null;
	private AutoCompleteTextField		m_percentageValue		=	null;
	private JCheckBox					m_bloodTypedValue		=	null;
	private JCheckBox					m_distinguishedDamValue	=	null;
	/**
	 * Initial capacity 5, growing by 3 when full.
	 */
	private Vector						m_listeners				=	new Vector(5,3);
	/**
	 * These hold the last-seen check-box states that stateChanged compares against; setEntity sets
	 * them from the data.
	 */
	private boolean						m_oldBloodTypedValue	=	false;
	private boolean						m_oldDistinguishedValue	=	false;
}
