package com.renriRo.ranchManager.brangusModule.ui;

import com.renriRo.ranchManager.brangusModule.data.BrangusPurebredData;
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editor page for the fixed Brangus fields. The traits are edited on a nested trait page that
 * shares the listeners.
 */
public class BrangusPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener
{
	public BrangusPurebredEditorPage()
	{
		//create the panel
		this.setLayout(new BorderLayout());
		
		//create the stuff about the top
		JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
		JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), SwingConstants.LEFT);
		//build the percentage list
		m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel());
		m_percentageValue.setText(UIConstants.loadPercentageString(0));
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
		gc.insets = new Insets(5, 5, 2, 2);
		topPanel.add(percentageLabel, gc);
		gc.gridx = 1;
		gc.insets = new Insets(5, 0, 2, 2);
		topPanel.add(m_percentageValue, gc);
		gc.gridx = 3;
		// The compute button sits in column 3, and a stretching spacer in column 2 pushes it to
		// the right edge.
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
		
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// The spacer covers columns 2 and 3 so that the second row lines up with the first.
		topPanel.add(new JPanel(), gc);
		
		this.add(topPanel, BorderLayout.NORTH);
		
		//create the tabs for the center
		JTabbedPane centerPanel = new JTabbedPane();
		m_traitPage = new BrangusPurebredTraitPage();
		centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);
		this.add(centerPanel, BorderLayout.CENTER);

		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "beef.editor.csh.panel.purebred", null);
		CSH.setHelpIDString(this, "beef.editor.csh.panel.purebred");
								
	}
	
	/**Do a manual UI clean up to reclaim additional memory*/
	public void cleanUI()
	{
		// Listeners are removed before removeAll so that the widgets keep no reference to this
		// page.
		m_percentageValue.removeKeyListener(this);
		m_percentageValue.removeActionListener(this);
		m_bloodTypedValue.removeChangeListener(this);
		m_distinguishedDamValue.removeChangeListener(this);
		m_traitPage.cleanUI();
		m_percentageValue.clear();
		this.removeAll();
	}

	
	/**Set the percentage shown for this animal*/
	public void setPercentageValue(int value)
	{
		m_percentageValue.setText(UIConstants.loadPercentageString(value));
	}

	/**For handling check boxes*/
	public void stateChanged(ChangeEvent e)
	{
		try
		{
			// Events fire only on a real change from the last recorded state. Setting a checkbox
			// to the same value sends no editor event.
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
	
	/**For handling the percentage field*/
	public void actionPerformed(ActionEvent e)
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

	/**Set the data in the page*/
	public void setEntity(BeefAnimal animal)
	{
		m_entity = animal;
		//convert purebred data of any other kind into Brangus data
		if(!(m_entity.getPurebredData() instanceof BrangusPurebredData))
		{
			BrangusPurebredData pbd = new BrangusPurebredData();
			pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
			m_entity.setPurebredData(pbd);
		}
		m_percentageValue.setText(UIConstants.loadPercentageString(((BrangusPurebredData)m_entity.getPurebredData()).getPercentage()));
		// The old values are recorded before setSelected, so the change events it raises see no
		// difference and fire nothing.
		m_oldBloodTypedValue = ((BrangusPurebredData)m_entity.getPurebredData()).isBloodTyped();
		m_bloodTypedValue.setSelected(((BrangusPurebredData)m_entity.getPurebredData()).isBloodTyped());
		m_oldDistinguishedValue = ((BrangusPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
		m_distinguishedDamValue.setSelected(((BrangusPurebredData)m_entity.getPurebredData()).getDistinguishedDam());
		m_traitPage.setEntity(animal);
	}
	
	/**Tell the editing page to save itself to the animal
	 object provided earlier.*/
	public void saveEntity()
	{
		if(m_entity == null)
		{
			return;
		}
		((BrangusPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
		((BrangusPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
		// When nothing matches the typed text, the percentage is left as it was.
		EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
		if(percentage != null)
		{
			// This goes through the PurebredData interface rather than the Brangus cast used for
			// the checkboxes above.
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
		}
		m_traitPage.saveEntity();
	}

	/**For the auto text field to take over */
	public void keyPressed(KeyEvent e)
	{
	}
	
	/**For auto kick off the entity changed process*/
	public void keyReleased(KeyEvent e)
	{
		// Keys accepted by the filter don't mark the editor as changed.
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
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}		
	}
	
	/**For the auto text field to take over*/
	public void keyTyped(KeyEvent e)
	{
	}

	/**Proxy the entity changed process and make sure that the sub panel
	 is kept in the loop as well.*/
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		// Listeners are also passed to the trait page, so its edits reach the same listeners.
		m_listeners.add(listener);
		m_traitPage.addEditorChangeListener(listener);
	}
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
		m_traitPage.removeEditorChangeListener(listener);
	}
	/**Fire an entity change event*/
	protected void fireEditorChangedEvent()
	{
		//create the event
		EditorChangeEvent event = new EditorChangeEvent(this);
		//notify all of the listeners
		int sizeValue = m_listeners.size();
		// The size is read once, so listeners added while events are being sent don't get this
		// event.
		for(int i = 0; i < sizeValue; i++)
		{
			((EditorChangeListener)m_listeners.elementAt(i)).editorChanged(event);
		}
	}

	/**Reset the panel of it's state when the selected entity changes*/
	public void reset()
	{
		//focus my attention on the percentage required
		m_percentageValue.requestFocus();
	}
	
	/**Internal class allowing the user to compute EPD's based on their animals parents*/
	private class ComputeEPDSAction extends AbstractAction
	{
		public ComputeEPDSAction()
		{
			super("", UIConstants.loadImage("I_COMPUTE_EPDS"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_COMPUTE_EPDS"));
		}	
		
		public void actionPerformed(ActionEvent evt)
		{
			((BrangusPurebredData)m_entity.getPurebredData()).computeTraits(m_entity.getSire(), m_entity.getDam());
			m_traitPage.setEntity(m_entity);
			fireEditorChangedEvent();
		}
	}

	/**Hold our entity*/
	private BeefAnimal m_entity = null;
	/**The inner page*/
	private BrangusPurebredTraitPage m_traitPage = null;
	/**Percentage value*/
	private AutoCompleteTextField m_percentageValue = null;
	/**Blood typed value*/
	private JCheckBox m_bloodTypedValue = null;
	/**Distinguished dam*/
	private JCheckBox m_distinguishedDamValue = null;
	/**Record the listeners*/
	private Vector m_listeners = new Vector(5,3);
	/**Capture the old value of the old blood type*/
	private boolean m_oldBloodTypedValue = false;
	/**Capture the distinguished dam state*/
	private boolean m_oldDistinguishedValue = false;
	
}
