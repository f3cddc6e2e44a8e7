/*
 * Edits the Braford purebred data of one beef animal. A top panel holds an auto-completing
 * percentage field, two check boxes and a compute button, and a tab holds a
 * BrafordPurebredTraitPage with the trait values. setEntity must run before saveEntity or the
 * compute button is used, because it stores the animal and makes sure its purebred data is a
 * BrafordPurebredData that the other methods cast to. Edits in any widget reach the registered
 * EditorChangeListeners through fireEditorChangedEvent. Listeners added here are also added to the
 * trait page, so its edits reach them too.
 */
package com.renriRo.ranchManager.brafordModule.ui;

import com.renriRo.ranchManager.brafordModule.data.BrafordPurebredData;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BrafordPurebredEditorPage extends PurebredEditorPage
	implements
	ActionListener,
	KeyListener,
	ChangeListener
{

	public BrafordPurebredEditorPage()
	{
		super();
		
		setLayout(new BorderLayout());
		
		// first the top panel
		JPanel topPanel=new JPanel(new RanchManagerGridBagLayout());
		
		JLabel percentageLabel=new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"),
									      JLabel.LEFT);
		
		// The field starts with the text for a percentage of 0; typing in it reaches keyReleased
		// and its actions reach actionPerformed, and both mark the editor changed.
		m_percentageValue=new AutoCompleteTextField(10,new PercentageTableModel());
		m_percentageValue.setText(UIConstants.loadPercentageString(0));
		m_percentageValue.addKeyListener(this);
		m_percentageValue.addActionListener(this);
		
		m_bloodTypedValue=new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"),false);
		// Check boxes report through stateChanged, which compares against the remembered m_old
		// values.
		m_bloodTypedValue.addChangeListener(this);
		
		m_distinguishedDamValue=new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"),false);
		m_distinguishedDamValue.addChangeListener(this);
				
		GridBagConstraints gc=new GridBagConstraints();
		
		// the top panel
		gc.gridx=0;
		gc.gridy=0;
		gc.anchor=GridBagConstraints.WEST;
		gc.insets=new Insets(5,5,2,2);
		topPanel.add(percentageLabel,gc);
		
		gc.gridx=1;
		gc.insets=new Insets(5,0,2,2);
		topPanel.add(m_percentageValue,gc);
			
		// The compute button sits in column 3, and the empty panel added next in column 2 takes
		// all extra width (weightx 1), so the label and field stay left and the button is pushed
		// to the right edge.
		gc.gridx=3;
		RolloverToolBarButton	b=new RolloverToolBarButton(new ComputeEPDSAction());
		topPanel.add(b,gc);
		
		gc.gridx=2;
		gc.weightx=1.0;
		gc.fill=GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(),gc);
		
		// the next row
		gc.gridx=0;
		// Constraint values carry over from the previous add, so weightx and fill are reset before
		// the check boxes go under the label and field; the filler after them spans columns 2 and
		// 3.
		gc.gridy=1;
		gc.weightx=0.0;
		gc.fill=GridBagConstraints.NONE;
		topPanel.add(m_bloodTypedValue,gc);
		
		gc.gridx=1;
		topPanel.add(m_distinguishedDamValue,gc);
		
		gc.gridx=2;
		gc.weightx=1.0;
		gc.gridwidth=2;
		gc.fill=GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(),gc);
		
		add(topPanel,BorderLayout.NORTH);
		
		JTabbedPane	centerPanel=new JTabbedPane();
		centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"),
						   (m_traitPage=new BrafordPurebredTraitPage()));
		
		add(centerPanel,BorderLayout.CENTER);
		
		// The page is registered under the same help ID both with the application's help broker
		// and through CSH.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this,
																				"beef.editor.csh.panel.purebred",
																				null);
		CSH.setHelpIDString(this,"beef.editor.csh.panel.purebred");
	}
	
	/**
	 * Detaches this page from its widgets first, then tears down the trait page, clears the
	 * percentage field and removes every child, leaving an empty panel.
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
	
	public void setPercentageValue(int percentage)
	{
		m_percentageValue.setText(UIConstants.loadPercentageString(percentage));
	}
	
	/**
	 * A check box fires ChangeEvents for rollover, press and arm changes as well as for selection,
	 * so each box's selection is compared with the value seen last and an event fires only on a
	 * real toggle; if both boxes differ, two events fire.
	 */
	public void stateChanged(ChangeEvent e)
	{
		try
		{
			if(m_bloodTypedValue.isSelected()!=m_oldBloodTypedValue)
			{
				m_oldBloodTypedValue=m_bloodTypedValue.isSelected();
				
				fireEditorChangedEvent();
			}
			
			if(m_distinguishedDamValue.isSelected()!=m_oldDistinguishedValue)
			{
				m_oldDistinguishedValue=m_distinguishedDamValue.isSelected();
				
				fireEditorChangedEvent();
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,
																  exc,
																  exc.getMessage()));
		}
	}
	
	/**
	 * Any action from the percentage field counts as an edit; listener errors are logged and shown
	 * in a dialog instead of reaching the event thread.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		try
		{
			fireEditorChangedEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,
																  exc,
																  exc.getMessage()));
		}
	}
	
	public void setEntity(BeefAnimal entity)
	{
		m_entity=entity;
		
		// Purebred data from another breed module is converted through the default representation
		// into a new BrafordPurebredData and stored on the animal, so the casts below, in
		// saveEntity and in the trait page hold.
		if(!(m_entity.getPurebredData() instanceof BrafordPurebredData))
		{
			BrafordPurebredData	pbd=new BrafordPurebredData();
			
			pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
			
			m_entity.setPurebredData(pbd);
		}
		
		m_percentageValue.setText(UIConstants.loadPercentageString(((BrafordPurebredData)m_entity.getPurebredData()).getPercentage()));
		// The remembered values are set before setSelected, so the change events caused by loading
		// find no difference in stateChanged and do not mark the editor changed.
		m_oldBloodTypedValue=((BrafordPurebredData)m_entity.getPurebredData()).isBloodTyped();
		m_bloodTypedValue.setSelected(((BrafordPurebredData)m_entity.getPurebredData()).isBloodTyped());
		m_oldDistinguishedValue=((BrafordPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
		m_distinguishedDamValue.setSelected(((BrafordPurebredData)m_entity.getPurebredData()).getDistinguishedDam());
		
		m_traitPage.setEntity(entity);
	}
	
	/**
	 * Writes the check boxes, then the percentage, then the trait values back to the animal's
	 * BrafordPurebredData; does nothing before setEntity has given it an animal.
	 */
	public void saveEntity()
	{
		if(m_entity==null)
			return;
		
		((BrafordPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
		((BrafordPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
		// The stored value is the selected row's enumValue, not the text shown in the field.
		EnumItem	percentage=(EnumItem)m_percentageValue.getCurrentlySelectedRow();
		
		// When no row of the table model is selected, for example after free typing, the
		// percentage is left as it was.
		if(percentage!=null)
		{
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
		}
		
		// save the entity
		m_traitPage.saveEntity();
	}
	
	public void keyPressed(KeyEvent e)
	{
	}
	
	/**
	 * Any released key that RanchCalculator.filterKey does not reject counts as an edit.
	 */
	public void keyReleased(KeyEvent e)
	{
		// filter if we don't want the key
		if(RanchCalculator.filterKey(e))
			return;
		
		try
		{
			fireEditorChangedEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,
																  exc,
																  exc.getMessage()));
		}
	}
	
	public void keyTyped(KeyEvent e)
	{
	}
	
	/**
	 * The listener is also registered on the trait page, so trait edits reach it with the trait
	 * page as event source; removal mirrors this.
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
		// Listeners are called in registration order with one shared event whose source is this
		// page.
		EditorChangeEvent	evt=new EditorChangeEvent(this);
		int					sizeValue=m_listeners.size();
		
		for(int idx=0;idx<sizeValue;idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(evt);
		}
	}
	
	/**
	 * Only moves keyboard focus to the percentage field; no values change.
	 */
	public void reset()
	{
		m_percentageValue.requestFocus();
	}
	
	/**
	 * Button action, shown with an icon and a tooltip only, that computes the animal's trait
	 * values from its sire and dam.
	 */
	private class ComputeEPDSAction extends AbstractAction
	{
		public ComputeEPDSAction()
		{
			super("",
				  UIConstants.loadImage("I_COMPUTE_EPDS"));
			
			putValue(SHORT_DESCRIPTION,UIConstants.loadString("S_COMPUTE_EPDS"));
		}

		/**
		 * Requires setEntity to have run first. The trait page is then reloaded from the data
		 * object, which replaces any unsaved text typed into its individual columns, and an edit
		 * event fires because the data changed.
		 */
		public void actionPerformed(java.awt.event.ActionEvent evt)
		{
			((BrafordPurebredData)m_entity.getPurebredData()).computeTraits(m_entity.getSire(),
																			m_entity.getDam());
			
			m_traitPage.setEntity(m_entity);
			fireEditorChangedEvent();
		}
	}
	
	private BeefAnimal						m_entity=null;
	private BrafordPurebredTraitPage		m_traitPage=null;
	private AutoCompleteTextField			m_percentageValue=null;
	private JCheckBox						m_bloodTypedValue=null;
	private JCheckBox						m_distinguishedDamValue=null;
	/**
	 * Registered EditorChangeListeners; starts with room for 5 and grows by 3.
	 */
	private Vector							m_listeners=new Vector(5,3);
	/**
	 * Last selection seen for each check box, so stateChanged can skip events that are not
	 * toggles.
	 */
	private boolean							m_oldBloodTypedValue=false;
	private boolean							m_oldDistinguishedValue=false;
}
