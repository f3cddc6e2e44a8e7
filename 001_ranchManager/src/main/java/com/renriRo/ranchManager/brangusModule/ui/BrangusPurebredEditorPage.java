package com.renriRo.ranchManager.brangusModule.ui;

import com.renriRo.ranchManager.brangusModule.data.BrangusPurebredData;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A GUI editor for the BrangusPurebredData class
 *
 */
public class BrangusPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener
{
	public BrangusPurebredEditorPage()
	{
		setLayout(new BorderLayout());
		
		JPanel					topPanel   = new JPanel(new RanchManagerGridBagLayout());
		JLabel					label      = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), JLabel.LEFT);
		GridBagConstraints	gc             = new GridBagConstraints();			
		
		m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel());
		m_percentageValue.setText(UIConstants.loadPercentageString(PurebredPercentage.PURE_BREAD));
		m_percentageValue.addKeyListener(this);
		m_percentageValue.addActionListener(this);
		
		m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"), false);
        m_bloodTypedValue.addChangeListener(this);
				
		m_distinguishedDamValue = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"), false);
		m_distinguishedDamValue.addChangeListener(this);
		
		gc.gridx     = 0;
		gc.gridy     = 0;
		gc.anchor    = GridBagConstraints.WEST;
		gc.insets    = new RMInsets(5,5,2,2);
		topPanel.add(label, gc);
	
		gc.gridx  = 1;	
		gc.insets = new RMInsets(5,0,2,2);
		topPanel.add(m_percentageValue, gc);
		
		// The button is placed in column 3, to the right of the stretching filler in column 2, so
		// it stays at the right edge.
		gc.gridx  = 3;	
		RolloverToolBarButton       computeEPDsButton = new RolloverToolBarButton(new ComputeEPDSAction());
		topPanel.add(computeEPDsButton, gc);
		
		gc.gridx  = 2;
		gc.weightx= 1.0;
		gc.fill   = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(), gc);
				
		gc.gridx  = 0;
		gc.gridy  = 1;
		gc.weightx= 0.0;
		gc.fill   = GridBagConstraints.NONE;
		topPanel.add(m_bloodTypedValue,  gc);
	
		gc.gridx  = 1;
		topPanel.add(m_distinguishedDamValue, gc);

		gc.gridx  = 2;
		gc.weightx= 1.0;
		gc.gridwidth = 2;
		gc.fill   = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(), gc);
		
		add(topPanel, BorderLayout.NORTH);
		
		JTabbedPane centerPanel = new JTabbedPane();
		
		m_traitPage = new BrangusPurebredTraitPage();
		
		centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);
		
		add(centerPanel, BorderLayout.CENTER);
		
		// The help ID here must match the ID registered with the help broker on the line below.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "beef.editor.csh.panel.purebred", null);
		CSH.setHelpIDString(this, "beef.editor.csh.panel.purebred");
	}
	
	/**
	 * Clears up any listeners created.
	 */
	public void cleanUI()
	{
		// Listeners are removed before the contents are cleared, so clearing fires no stale editor
		// changes.
		m_percentageValue.removeKeyListener(this);
		m_percentageValue.removeActionListener(this);
		m_bloodTypedValue.removeChangeListener(this);
		m_distinguishedDamValue.removeChangeListener(this);
	
		m_traitPage.cleanUI();

		m_percentageValue.clear();
		
		removeAll();
	}
	
	/**
	 * Sets the percentage value based on the param.
	 */
	public void setPercentageValue(int percentageValue)
	{
		m_percentageValue.setText(UIConstants.loadPercentageString(percentageValue));
	}
	
	/*-=========================================================-*/
	/*-                   ChangeListener                        -*/
	/*-=========================================================-*/

	/**
	 * This method is fired when a check box triggers a state change. Each
	 * check box is compared against its last known value so that an editor
	 * change is only fired when a selection actually changed.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			// A checkbox raises change events for arming and rollover as well as selection, so
			// comparing against the last known value makes only real toggles notify listeners.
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
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));  		
		}
	}
	
	/*-=========================================================-*/
	/*-                   ActionListener Interface              -*/
	/*-=========================================================-*/
	
	/**
	 *	Action event notification method.
	 *
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));  		
		}
	}
	
	/*-=========================================================-*/
	/*-                     Helper Methods                      -*/
	/*-=========================================================-*/

	/**
	 * Sets the entity to be edited by the editor.  This method will cause the
	 * editor to update its UI to display the values of the entity.
	 */
	public void setEntity(BeefAnimal entity)
	{
		m_entity = entity;
		
		// Data of any other breed is converted into Brangus data through the default form, and the
		// converted data replaces the animal's data. Rows that exist only in the Brangus layout
		// start out empty.
		if(!(m_entity.getPurebredData() instanceof BrangusPurebredData))
		{
			BrangusPurebredData  pbd      = new BrangusPurebredData();
			
			pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
			m_entity.setPurebredData(pbd);
		}
		
		
		/* 	set the percentage */
		m_percentageValue.setText(UIConstants.loadPercentageString(((BrangusPurebredData)m_entity.getPurebredData()).getPercentage()));
		
    // The stored old values are set before the checkboxes are updated, so the change events raised
    // by setSelected find no difference and fire no editor change.
    m_oldBloodTypedValue = ((BrangusPurebredData)m_entity.getPurebredData()).isBloodTyped();
		m_bloodTypedValue.setSelected(((BrangusPurebredData)m_entity.getPurebredData()).isBloodTyped());
		
		m_oldDistinguishedValue = ((BrangusPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
		m_distinguishedDamValue.setSelected(((BrangusPurebredData)m_entity.getPurebredData()).getDistinguishedDam());
		
		m_traitPage.setEntity(entity);
	}
	
	/**
	 * Saves the values of the editor UI to the entity.  This method should be
	 * called by the screen controller manager before destroying the editor 
	 * and the entity.
	 */
	public void saveEntity()
	{
		if(m_entity == null)
			 return;

		((BrangusPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
		((BrangusPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
		
		// The percentage is read from the matched table row, not parsed from the typed text.
		EnumItem          percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();

	  // When the field does not match any table row, the percentage is left as it was.
	  if(percentage != null)
	  	m_entity.getPurebredData().setPercentage(percentage.enumValue);
				
		m_traitPage.saveEntity();
	}
	
	/** 
	 * Ignored
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * Fires an editor change unless the key is filtered out.
	 */
	public void keyReleased(KeyEvent event)
	{
		if(RanchCalculator.filterKey(event))
			 return;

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
	 * Ignored
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * Adds a listener to listen for editor events.
	 * @param listener	The listener to add.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
		// Listeners are also registered on the trait page, so edits there reach the same
		// listeners.
		m_traitPage.addEditorChangeListener(listener);
	}
	
	/**
	 * Removes the listener from the listeners list.
	 * @param listener	The listener to remove.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
		m_traitPage.removeEditorChangeListener(listener);
	}
	
	/**
	 * Fires an event to all listeners.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent   event = new EditorChangeEvent(this);
		EditorChangeListener  listener  = null;
		// The size is read once, so a listener added while events are being fired is not notified
		// until the next event.
		int                 sizeValue    = m_listeners.size();
		
		for(int i=0; i<sizeValue; i++)
		{
			listener = (EditorChangeListener)m_listeners.elementAt(i);
			
			listener.editorChanged(event);
		}
	}
	
	/**
	 * This method is called when the page needs to set its initial focus.
	 */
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
		 * This assumes setEntity has already run, so the entity is set and carries Brangus data.
		 */
		public void actionPerformed(ActionEvent evt) 
		{
			((BrangusPurebredData)m_entity.getPurebredData()).computeTraits(m_entity.getSire(), m_entity.getDam());
			
			m_traitPage.setEntity(m_entity);
			fireEditorChangedEvent();
		}
	}

	
	
	/*-=========================================================-*/
	/*-                       Private Data                      -*/
	/*-=========================================================-*/

	private BeefAnimal  			   m_entity      		    			= null;
	private BrangusPurebredTraitPage   m_traitPage           = null;
	private AutoCompleteTextField		   m_percentageValue   			= null;
	private JCheckBox                  m_bloodTypedValue      = null;
	private JCheckBox                  m_distinguishedDamValue = null;
	private Vector                     m_listeners   		      = new Vector(5,3);
	
	private boolean                    m_oldBloodTypedValue    = false;
	private boolean                    m_oldDistinguishedValue = false;
}
