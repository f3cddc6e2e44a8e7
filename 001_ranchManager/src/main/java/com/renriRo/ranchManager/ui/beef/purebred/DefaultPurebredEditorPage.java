package com.renriRo.ranchManager.ui.beef.purebred;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.PurebredPercentage;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editor page for the default purebred data: a percentage field, blood-typed and distinguished-dam
 * check boxes, and a tab holding the trait page. Edits are reported to editor change listeners;
 * the values reach the animal only when saveEntity is called.
 */
public class DefaultPurebredEditorPage extends PurebredEditorPage
	implements ActionListener, KeyListener, ChangeListener
	{

	public DefaultPurebredEditorPage()
		{
		setLayout(new BorderLayout());
		// Layout grid: row 0 holds label, percentage field, a stretching filler at column 2 and
		// the compute button at column 3; row 1 holds the two check boxes and another filler.
		JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
		JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), SwingConstants.LEFT);
		// The field is both typed into and completed from the percentage table, so key releases
		// and action events are both treated as edits.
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
		
		// The button is placed at column 3 before the filler at column 2 is added; the order of
		// adds does not matter to the grid, only the gridx values do.
		gc.gridx = 3;
		RolloverToolBarButton computeEPDsButton = new RolloverToolBarButton(new ComputeEPDSAction());
		topPanel.add(computeEPDsButton, gc);
		
		// The empty panel takes all extra width, which keeps the controls packed to the left.
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(), gc);
		
		gc.gridx = 0;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		topPanel.add(m_bloodTypedValue, gc);
		
		// gridwidth is still 1 here, so this box takes column 1 only.
		gc.gridx = 1;
		topPanel.add(m_distinguishedDamValue, gc);
		
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(), gc);
		add(topPanel, BorderLayout.NORTH);
					
		JTabbedPane centerPanel = new JTabbedPane();
		
		m_traitPage = new DefaultPurebredTraitPage();
		centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);
		
		add(centerPanel, BorderLayout.CENTER);
		
		//set up the help for this screen
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "beef.editor.csh.panel.purebred", null);
		// The same help ID is used for the help broker and for context-sensitive help, so both
		// open the same topic.
		CSH.setHelpIDString(this, "beef.editor.csh.panel.purebred");
		}

	// this is part of the PurebredEditorPage interface
	public void cleanUI()
		{
		// Detaches this page from its own widgets so the page can be discarded without them still
		// calling back into it.
		m_percentageValue.removeKeyListener(this);
		m_percentageValue.removeActionListener(this);
		
		m_bloodTypedValue.removeChangeListener(this);
		m_distinguishedDamValue.removeChangeListener(this);
		
		m_traitPage.cleanUI();
		
		// remove any stored pointers here
		m_percentageValue.clear();
		
		// Dropping all children means the page cannot be shown again after this call.
		removeAll();
		}
		
	// this is part of ChangeListener
	public void stateChanged(ChangeEvent event)
		{
		// Both check boxes share this listener and ChangeEvents also fire on rollover and press,
		// so each box's state is compared with the last value seen and an event is fired only on a
		// real toggle. If both differ, two events are fired.
		try
			{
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
			// Errors from listeners are shown to the user here instead of escaping into the Swing
			// event thread.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	
	// This is part of the ActionListener interface	
	public void actionPerformed(ActionEvent event)
		{
		// Fired on Enter or a completion choice in the percentage field.
		try
			{
			fireEditorChangedEvent();
			}
		catch (Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
		
	// this is part of the PurebredEditorPage interface
	public void setPercentageValue(int value)
		{
		// Only updates the displayed text; the entity keeps its percentage until saveEntity.
		m_percentageValue.setText(UIConstants.loadPercentageString(value));
		}
		
	// this is part of the purebredEditorPage interface -
	// this is where the beefAnimal is stored.
	public void setEntity(BeefAnimal entity)
		{
		// The entity must not be null, and neither may its purebred data, since both are
		// dereferenced below.
		m_entity = entity;
		// Purebred data of any other kind is replaced on the entity itself by its default
		// conversion, so every later cast to DefaultPurebredData in this class holds. This changes
		// the entity even if the user never saves.
		if (m_entity.getPurebredData() instanceof DefaultPurebredData == false)
			{
			m_entity.setPurebredData(m_entity.getPurebredData().convertToDefault());
			}
		
		m_percentageValue.setText(
			UIConstants.loadPercentageString(((DefaultPurebredData) m_entity.getPurebredData()).getPercentage()));
		
		// The old values are set before the boxes are changed so the ChangeEvents from setSelected
		// match them and fire no editor change on load.
		m_oldBloodTypedValue = ((DefaultPurebredData) m_entity.getPurebredData()).isBloodTyped();
		m_bloodTypedValue.setSelected(((DefaultPurebredData) m_entity.getPurebredData()).isBloodTyped());
		
		m_oldDistinguishedValue = ((DefaultPurebredData) m_entity.getPurebredData()).getDistinguishedDam();
		m_distinguishedDamValue.setSelected(
			((DefaultPurebredData) m_entity.getPurebredData()).getDistinguishedDam());
		
		// The trait page is given the entity after the conversion above, so it also sees default
		// purebred data.
		m_traitPage.setEntity(entity);
		}
		
	// this is part of the purebredEditorPage interface - The data stored
	// in the entity gets populated by the data in GUI components on this page
	// when this method is called.
	public void saveEntity()
		{
		// Nothing to save before setEntity has been called.
		if (m_entity == null)
			return;
			
		((DefaultPurebredData) m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
		((DefaultPurebredData) m_entity.getPurebredData()).setDistinguishedDam(
			m_distinguishedDamValue.isSelected());
		
		// Only a row chosen from the completion table counts; free text that matches no row gives
		// null and saves the fixed value 3.
		EnumItem percentage = (EnumItem) m_percentageValue.getCurrentlySelectedRow();
		if (percentage != null)
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
		else
			m_entity.getPurebredData().setPercentage(PurebredPercentage.OTHER);
		
		// The trait page writes its own fields into the same entity.
		m_traitPage.saveEntity();
		}
		
	// This is part of the KeyListener interface.
	public void keyPressed(KeyEvent event)
		{
		// no implementation
		}

	// This is part of the KeyListener interface.
	public void keyReleased(KeyEvent event)
		{
		// make sure the key isnt just used for navigation...
		if (RanchCalculator.filterKey(event))
			return;
			
		try
			{
			fireEditorChangedEvent();
			}
		catch (Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
		
	// This is part of the KeyListener interface.
	public void keyTyped(KeyEvent event)
		{
		// no implementation
		}
		
	// This is part of the editor change listener interface
	public void addEditorChangeListener(EditorChangeListener listener)
		{
		// Listeners are also registered on the trait page so edits in either page reach the same
		// listener.
		m_listeners.add(listener);
		m_traitPage.addEditorChangeListener(listener);
		}
		
	// This is part of the editor change listener interface
	public void removeEditorChangeListener(EditorChangeListener listener)
		{
		m_listeners.remove(listener);
		m_traitPage.removeEditorChangeListener(listener);
		}
		
	protected void fireEditorChangedEvent()
		{
		EditorChangeEvent event = new EditorChangeEvent(this);
		
		// The size is read once before the loop, so a listener added during dispatch is not called
		// for this event.
		int sizeValue = m_listeners.size();
		for (int idx = 0; idx < sizeValue; ++idx)
			{
			EditorChangeListener listener = (EditorChangeListener)(m_listeners.elementAt(idx));
			listener.editorChanged(event);
			}
		
		}

	// part of the PurebredEditorPage interface
	public void reset()
		{
		// we want the cursor to focus first on the percentage value for this sort of purebred data
		m_percentageValue.requestFocus();
		}
		
	//------------------------------------
	
	private class ComputeEPDSAction extends AbstractAction
		{
		/**
		 * Icon-only button; the text is left empty and the label string is used as the tooltip.
		 */
		public ComputeEPDSAction()
			{
			super("", UIConstants.loadImage("I_COMPUTE_EPDS"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_COMPUTE_EPDS"));
			}
			
		/**
		 * Needs setEntity to have run; m_entity is dereferenced without a null check. The computed
		 * traits go straight into the entity's purebred data, and the trait page is reloaded from
		 * it to show them.
		 */
		public void actionPerformed(ActionEvent evt)
			{
			((DefaultPurebredData) m_entity.getPurebredData()).computeTraits( 
				m_entity.getSire(), m_entity.getDam());
				
			// tell the trait page to reset and pull up a bunch of data from the entity
			m_traitPage.setEntity(m_entity);
			}
		}
		
	//------------------------------------
	
	private BeefAnimal m_entity = null;
		
	private DefaultPurebredTraitPage m_traitPage	= null;
	
	private AutoCompleteTextField m_percentageValue = null;

	private JCheckBox m_bloodTypedValue = null;

	private JCheckBox m_distinguishedDamValue = null;

	/**
	 * Holds EditorChangeListener objects; starts with room for 5 and grows by 3.
	 */
	private Vector m_listeners = new Vector(5, 3);

	/**
	 * Last check box states seen, used by stateChanged to filter out ChangeEvents that did not
	 * change the selection.
	 */
	private boolean m_oldBloodTypedValue = false;
	
	private boolean m_oldDistinguishedValue = false;
	
	}
