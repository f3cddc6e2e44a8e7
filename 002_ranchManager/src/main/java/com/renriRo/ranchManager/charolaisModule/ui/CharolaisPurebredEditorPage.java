package com.renriRo.ranchManager.charolaisModule.ui;

import com.renriRo.ranchManager.charolaisModule.data.CharolaisPurebredData;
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is the panel used to edit the purebred portion of a Charolais animal.
 */
public class CharolaisPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener
{
	/**
	* This is the constructor.
	*/
	public CharolaisPurebredEditorPage()
	{
		JPanel topPanel;
		GridBagConstraints gc;
		
		setLayout(new BorderLayout());

		// create the identification panel
		topPanel = new JPanel(new RanchManagerGridBagLayout());
		JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), SwingConstants.LEFT);

		m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel());
		m_percentageValue.setText(UIConstants.loadPercentageString(0));
		m_percentageValue.addKeyListener(this);
		m_percentageValue.addActionListener(this);
		
		m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"), false);
		m_bloodTypedValue.addChangeListener(this);
		
		m_distinguishedDamValue = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"), false);
		m_distinguishedDamValue.addChangeListener(this);

		// layout the entries
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(5, 5, 2, 2);
		topPanel.add(percentageLabel, gc);
		gc.gridx = 1;
		gc.insets = new Insets(5, 0, 2, 2);
		topPanel.add(m_percentageValue, gc);
		// The button goes in column 3 while column 2 holds a filler panel that takes the extra
		// width, which pushes the button to the right edge.
		gc.gridx = 3;
		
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
		gc.weightx = 1.0;
		gc.gridwidth  = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(), gc);

		add(topPanel, BorderLayout.NORTH);
		
		// create the traits page
		JTabbedPane centerPanel = new JTabbedPane();
		m_traitPage = new CharolaisPurebredTraitPage();
		centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);
		add(centerPanel, BorderLayout.CENTER);
		
		// now for the help
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "beef.editor.csh.panel.purebred", null);
		CSH.setHelpIDString(this, "beef.editor.csh.panel.purebred");
	}

	/**
	* This method is used to release all of our UI elements after we're done.
	*/
	public void cleanUI()
	{
		// The listeners added in the constructor are detached before removeAll, so this page drops
		// its references to these widgets.
		m_percentageValue.removeKeyListener(this);
		m_percentageValue.removeActionListener(this);
		m_bloodTypedValue.removeChangeListener(this);
		m_distinguishedDamValue.removeChangeListener(this);
		m_traitPage.cleanUI();
		m_percentageValue.clear();
		removeAll();
	}

	/**
	* This method is used to set the percentage for the animal. This is used
	* to initialize the default percentage for a new animal.
	*
	* @param		value		The new percentage.
	*/
	public void setPercentageValue(int value)
	{
		m_percentageValue.setText(UIConstants.loadPercentageString(value));
	}

	/**
	* This method is called when we have changed the state of an object that we are listening for
	* change events from.
	*
	* @param		event		The event.
	*/
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			// Events are only passed on when a check box really changes state, so repeated change
			// events for the same value notify listeners only once.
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
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	* This method is called when an action is performed on the percentage field
	* and notifies the editor change listeners.
	*
	* @param		event		The actual event object.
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

	/**
	* This method is used to set the entity to edit.
	*
	* @param		entity		The entity to set.
	*/
	public void setEntity(BeefAnimal entity)
	{
		m_entity = entity;

		// Data from another module is converted through the default form so it can be edited as
		// Charolais data; fields with no default counterpart start out blank.
		if (!(m_entity.getPurebredData() instanceof CharolaisPurebredData))
		{
			// convert it to be a charolais purebred data
			CharolaisPurebredData pbd = new CharolaisPurebredData();
			pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
			
			m_entity.setPurebredData(pbd);
		}
		
		m_percentageValue.setText(UIConstants.loadPercentageString(((CharolaisPurebredData) m_entity.getPurebredData()).getPercentage()));
		// The stored state is captured before setSelected, so the change events fired while
		// loading the entity match it and fire no editor change.
		m_oldBloodTypedValue = ((CharolaisPurebredData) m_entity.getPurebredData()).isBloodTyped();
		m_bloodTypedValue.setSelected(((CharolaisPurebredData) m_entity.getPurebredData()).isBloodTyped());
		m_oldDistinguishedValue = ((CharolaisPurebredData) m_entity.getPurebredData()).getDistinguishedDam();
		m_distinguishedDamValue.setSelected(((CharolaisPurebredData) m_entity.getPurebredData()).getDistinguishedDam());
		
		m_traitPage.setEntity(entity);
	}

	/**
	* This method saves the data to the entity.
	*/
	public void saveEntity()
	{
		if (m_entity == null)
		{
			return;
		}

		((CharolaisPurebredData) m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
		((CharolaisPurebredData) m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
		EnumItem percentage = (EnumItem) m_percentageValue.getCurrentlySelectedRow();
		
		// When no row of the percentage list is selected, the stored value is left as it was.
		if (percentage != null)
		{
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
		}
		
		m_traitPage.saveEntity();
	}
	
	/**
	* This method is called when a key has been pressed.
	*
	* @param		event		The equivalent event.
	*/
	public void keyPressed(KeyEvent event)
	{
	}
	
	/**
	* This method is called when a key has been released.
	*
	* @param		event		The equivalent event.
	*/
	public void keyReleased(KeyEvent event)
	{
		// Keys accepted by RanchCalculator.filterKey do not count as an edit.
		if (RanchCalculator.filterKey(event))
		{
			return;
		}
		try
		{
			fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	* This method is called when a key has been typed.
	*
	* @param		event		The equivalent event.
	*/
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	* This method adds an editor change listener.
	*
	* @param	listener		The listener to add.
	*/
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		// Listeners are also registered on the trait page, so edits on either page reach the same
		// listeners.
		m_listeners.add(listener);
		m_traitPage.addEditorChangeListener(listener);
	}
	
	/**
	* This method removes an editor change listener.
	*
	* @param	listener		The listener to remove.
	*/
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		// The listener must be removed from the trait page as well, or that page keeps notifying
		// it.
		m_listeners.remove(listener);
		m_traitPage.removeEditorChangeListener(listener);
	}
	
	/**
	* This method fires an editor change event.
	*/
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		// The size is read once, so a listener added during this loop is not called for this
		// event.
		int sizeValue = m_listeners.size();
		
		for (int i = 0; i < sizeValue; i++)
		{
			((EditorChangeListener) m_listeners.elementAt(i)).editorChanged(event);
		}
	}
	
	/**
	* This method is called whenever we want to start fresh.
	*/
	public void reset()
	{
		m_percentageValue.requestFocus();
	}
	
	/**
	* This is the action used to compute the EPDS.
	*/
	private class ComputeEPDSAction extends AbstractAction
	{
		/**
		* This is the default constructor.
		*/
		public ComputeEPDSAction()
		{
			super("", UIConstants.loadImage("I_COMPUTE_EPDS"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_COMPUTE_EPDS"));
		}
		
		/**
		* This method is called if the event is performed.
		*
		* @param	evt		The event information.
		*/
		public void actionPerformed(ActionEvent evt)
		{
			((CharolaisPurebredData) m_entity.getPurebredData()).computeTraits(m_entity.getSire(), m_entity.getDam());
			// The trait page is loaded again so it shows the computed values; the animal's sire
			// and dam can be null, in which case nothing changes.
			m_traitPage.setEntity(m_entity);
			fireEditorChangedEvent();
		}
	}
	
	/**
	* This attribute stores the animal entity.
	*/
	private BeefAnimal m_entity = null;

	/**
	* This attribute stores the trait page.
	*/
	private CharolaisPurebredTraitPage m_traitPage = null;

	/**
	* This attribute stores the field where the user enters the percentage.
	*/
	private AutoCompleteTextField m_percentageValue = null;
	
	/**
	* This attribute stores the field where the user enters the blood typed indicator.
	*/
	private JCheckBox m_bloodTypedValue = null;

	/**
	* This attribute stores the field where the user enters the distinguished dam flag.
	*/
	private JCheckBox m_distinguishedDamValue = null;

	/**
	* This attribute stores all of the EditorChangeListeners.
	*/
	private Vector m_listeners = new Vector(5, 3);
	
	/**
	* This remembers the blood type indicator as it was at load time.
	*/
	private boolean m_oldBloodTypedValue = false;
	
	/**
	* This remembers the distinguished dam indicator as it was at load time.
	*/
	private boolean m_oldDistinguishedValue = false;
}
