package com.renriRo.ranchManager.gelbviehModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredPercentage;
import com.renriRo.ranchManager.gelbviehModule.data.GelbviehPurebredData;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The GelbviehPurebredEditorPage displays the information pertaining to a Gelbvieh registered
 * animal which is contained in an instance of PurebredData.
 * 
 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData
 */
public class GelbviehPurebredEditorPage extends PurebredEditorPage
		implements
			ActionListener,
			KeyListener,
			ChangeListener
{
	public GelbviehPurebredEditorPage()
	{
		super();
		setLayout(new BorderLayout());

		JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
		JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"),
				JLabel.LEFT);
		// The auto-complete field offers the percentage values of PercentageTableModel; saveEntity
		// reads the selected row as an EnumItem.
		m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel());
		m_percentageValue.setText(UIConstants.loadPercentageString(PurebredPercentage.PURE_BREAD));
		m_percentageValue.addKeyListener(this);
		m_percentageValue.addActionListener(this);

		m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"), false);
		m_bloodTypedValue.addChangeListener(this);
		m_distinguishedDamValue = new JCheckBox(UIConstants
				.loadString("S_DISTINGUISHED_DAM_LABEL"), false);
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

		// The compute button sits in column 3 and the stretching filler in column 2, so the button
		// is pushed to the right edge.
		gc.gridx = 3;
		RolloverToolBarButton computeEPDsButton = new RolloverToolBarButton(
				new ComputeEPDSAction());
		topPanel.add(computeEPDsButton, gc);

		// The filler carries all the horizontal weight, keeping the label, field and button at
		// their preferred widths.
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
		// The second-row filler spans columns 2 and 3 so the checkbox row lines up with the row
		// above.
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(), gc);

		add(topPanel, BorderLayout.NORTH);

		JTabbedPane centerPanel = new JTabbedPane();
		m_traitPage = new GelbviehPurebredTraitPage();
		centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);
		m_progencyPage = new GelbviehPurebredProgencyPage();
		centerPanel.addTab(UIConstants.loadString("S_PROGENCY_LABEL"), m_progencyPage);
		add(centerPanel, BorderLayout.CENTER);

		// Registers the help topic both with the application's help broker and as the
		// context-sensitive help ID of this page.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this,
			"gelbvieh.main", null);
		CSH.setHelpIDString(this, "gelbvieh.main");
	}

	/**
	 * This method is called to allow the interface component to remove any data structures
	 * or listeners that are attached to the UI. This is called when the user has finished
	 * the session with the owning entity. This method will be followed by the destruction
	 * of this component.
	 */
	public void cleanUI()
	{
		// Listeners are detached before the sub pages are cleaned and the components removed, so
		// clearing the percentage field below fires no change events into this page.
		m_percentageValue.removeKeyListener(this);
		m_percentageValue.removeActionListener(this);
		m_bloodTypedValue.removeChangeListener(this);
		m_distinguishedDamValue.removeChangeListener(this);

		m_traitPage.cleanUI();
		m_progencyPage.cleanUI();

		// Clearing the field and removing all children means the page cannot be shown again after
		// this call.
		m_percentageValue.clear();
		removeAll();
	}

	/**
	 * Displays the given percentage in the percentage field.
	 * @param value a value selected from the list of Purebred PercentageValues
	 */
	public void setPercentageValue(int value)
	{
		m_percentageValue.setText(UIConstants.loadPercentageString(value));
	}

	/**
	 * Implementation of the interface for managing ChangeListener.
	 * 
	 * @param par1 javax.swing.event.ChangeEvent
	 */
	public void stateChanged(ChangeEvent par1)
	{
		try
		{
			// Each checkbox is compared with its last known value because ChangeListener fires on
			// rollover and press as well as selection; only a real toggle notifies the listeners.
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
	 * Implementation of the interface for managing ActionListener
	 * @param event The event to handle.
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
	 * Loads the entity into the page, converting its purebred data to Gelbvieh data if needed.
	 */
	public void setEntity(final BeefAnimal entity)
	{
		m_entity = entity;

		// Pages may be handed an animal whose purebred data belongs to another breed, so it is
		// converted through the default form and replaced; every cast to GelbviehPurebredData
		// below relies on this step.
		if (! (m_entity.getPurebredData() instanceof GelbviehPurebredData))
		{
			GelbviehPurebredData pbd = new GelbviehPurebredData();
			pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
			m_entity.setPurebredData(pbd);
		}

		m_percentageValue.setText(UIConstants
				.loadPercentageString(((GelbviehPurebredData) m_entity.getPurebredData())
						.getPercentage()));
		// The old flags are set before setSelected so that the change events those calls raise
		// find no difference and fire no editor change for a freshly loaded entity.
		m_oldBloodTypedValue = ((GelbviehPurebredData) m_entity.getPurebredData()).isBloodTyped();
		m_bloodTypedValue.setSelected(((GelbviehPurebredData) m_entity.getPurebredData())
				.isBloodTyped());
		m_oldDistinguishedValue = ((GelbviehPurebredData) m_entity.getPurebredData())
				.getDistinguishedDam();
		m_distinguishedDamValue.setSelected(((GelbviehPurebredData) m_entity.getPurebredData())
				.getDistinguishedDam());

		m_traitPage.setEntity(entity);
		m_progencyPage.setEntity(entity);
	}

	/**
	 * Writes the edited values back into the entity's purebred data.
	 */
	public void saveEntity()
	{
		// Saving before any entity has been set is a no-op.
		if (m_entity == null)
			return;
		((GelbviehPurebredData) m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue
				.isSelected());
		((GelbviehPurebredData) m_entity.getPurebredData())
				.setDistinguishedDam(m_distinguishedDamValue.isSelected());
		EnumItem percentage = (EnumItem) m_percentageValue.getCurrentlySelectedRow();
		// With no row chosen in the percentage field, the percentage is left unchanged.
		if (percentage != null)
		{
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
		}

		m_traitPage.saveEntity();
		m_progencyPage.saveEntity();
	}

	/**
	 * Implementation of the interface for keyListener.
	 * @param event java.awt.event.KeyEvent
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**************************************************************************
	 * Notifies the listeners of a change unless the key is filtered out.
	 *************************************************************************/
	public void keyReleased(KeyEvent event)
	{
		// Keys that RanchCalculator filters out return here and raise no editor change.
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

	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * Registers the listener with this page and its sub pages.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		// The same listener is registered on both sub pages so edits on the trait and progeny tabs
		// reach it as well as edits on this page.
		m_listeners.add(listener);
		m_traitPage.addEditorChangeListener(listener);
		m_progencyPage.addEditorChangeListener(listener);
	}

	/**
	 * Unregisters the listener from this page and its sub pages.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
		m_traitPage.removeEditorChangeListener(listener);
		m_progencyPage.removeEditorChangeListener(listener);
	}

	/**************************************************************************
	 * This method notifies the registered EditorChangeListener listeners to a
	 * change in this object.
	 *************************************************************************/
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);

		// Listeners run in the order they were added; the size is read once, so a listener added
		// during the loop is not notified in this pass.
		int sizeValue = m_listeners.size();
		for (int idx = 0; idx < sizeValue; idx++)
		{
			((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	/**
	 * Moves the focus to the percentage field.
	 */
	public void reset()
	{
		m_percentageValue.requestFocus();
	}

	/**
	 * Computes the EPDs of the entity from its sire and dam.
	 */
	private class ComputeEPDSAction extends AbstractAction
	{
		public ComputeEPDSAction()
		{
			super("", UIConstants.loadImage("I_COMPUTE_EPDS"));
			putValue(AbstractAction.SHORT_DESCRIPTION, UIConstants.loadString("S_COMPUTE_EPDS"));
		}

		/**
		 * actionPerformed method
		 * @param evt an ActionEvent object
		 */
		public void actionPerformed(ActionEvent evt)
		{
			((GelbviehPurebredData) m_entity.getPurebredData()).computeTraits(m_entity.getSire(), m_entity.getDam());
			// The trait page is reloaded so the freshly computed values appear at once.
			m_traitPage.setEntity(m_entity);
			fireEditorChangedEvent();
		}
	}

	private BeefAnimal m_entity = null;
	private GelbviehPurebredTraitPage m_traitPage = null;
	private GelbviehPurebredProgencyPage m_progencyPage = null;
	private AutoCompleteTextField m_percentageValue = null;
	private JCheckBox m_bloodTypedValue = null;
	private JCheckBox m_distinguishedDamValue = null;
	/**
	 * Starts with room for 5 listeners and grows by 3.
	 */
	private Vector m_listeners = new Vector(5, 3);
	private boolean m_oldBloodTypedValue = false;
	private boolean m_oldDistinguishedValue = false;
}
