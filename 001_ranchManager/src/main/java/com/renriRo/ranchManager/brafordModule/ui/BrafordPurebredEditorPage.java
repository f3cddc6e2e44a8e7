package com.renriRo.ranchManager.brafordModule.ui;

import com.renriRo.ranchManager.brafordModule.data.BrafordPurebredData;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the Braford implementation of the purebred editor page.  It is
 * simply a panel that contains the percentage, blood typed flag, and
 * distinguished dam flag at the top and a tabbed page for extended field
 * editors at the bottom.  The traits are edited on a
 * BrafordPurebredTraitPage.
 *
 */
public class BrafordPurebredEditorPage extends PurebredEditorPage
implements ActionListener, KeyListener, ChangeListener
{
	/**
	 * Basic NULL constructor.
	 */
	public BrafordPurebredEditorPage()
	{
		// The page is a BorderLayout: the percentage and check box row goes NORTH and the tabbed
		// trait pages fill CENTER, so extra height always goes to the traits.
		setLayout(new BorderLayout());

		// Build the main panel at the top
		JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
		JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), JLabel.LEFT);
		// The percentage field offers its choices from a PercentageTableModel; saveEntity reads
		// the chosen row back as an EnumItem rather than parsing the typed text.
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
		// The compute button is added at column 3 before the column 2 filler, because the filler
		// settings (weightx 1.0, HORIZONTAL fill) stay on the shared constraints and would
		// otherwise stretch the button too.
		gc.gridx = 3;
		RolloverToolBarButton computeEPDsButton = new RolloverToolBarButton(new ComputeEPDSAction());
		topPanel.add(computeEPDsButton, gc);
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// This empty panel in column 2 takes all the extra width, which keeps the label, field and
		// button packed to the left and right edges.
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
		// The second-row filler spans columns 2 and 3 so the check box row lines up with the row
		// above, which has the button in column 3.
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(new JPanel(), gc);
		this.add(topPanel, BorderLayout.NORTH);

		// Add the tabbed pages
		JTabbedPane centerPanel = new JTabbedPane();
		m_traitPage = new BrafordPurebredTraitPage();
		centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);
		this.add(centerPanel, BorderLayout.CENTER);

		// The help ID is set both through the application's help broker and directly through CSH,
		// so context help finds this panel either way.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "beef.editor.csh.panel.purebred", null);
		CSH.setHelpIDString(this, "beef.editor.csh.panel.purebred");
	}

	/**
	 * Cleans out the page.
	 */
	public void cleanUI()
	{
		// Listeners come off before clear() and removeAll(), so tearing the page down does not
		// fire editor change events to the owner.
		m_percentageValue.removeKeyListener(this);
		m_percentageValue.removeActionListener(this);
		m_bloodTypedValue.removeChangeListener(this);
		m_distinguishedDamValue.removeChangeListener(this);
		m_traitPage.cleanUI();
		m_percentageValue.clear();
		this.removeAll();
	}

	/**
	 * Sets the percentage shown in the percentage field.
	 *
	 * @param _value an int containing the percentage.
	 */
	public void setPercentageValue(int _value)
	{
		m_percentageValue.setText(UIConstants.loadPercentageString(_value));
	}

	/**
	 * Handles the change events for the blood typed and distinguished dam
	 * check boxes.
	 *
	 * @param _event an event object describing the event.
	 */
	public void stateChanged(ChangeEvent _event)
	{
		try
		{
			// Each check box is compared with its last known state, and the stored state is
			// updated before the event fires. A ChangeEvent fired with no real toggle, such as on
			// rollover or press, then sends no editor change.
			if(m_bloodTypedValue.isSelected() != m_oldBloodTypedValue)
			{
				m_oldBloodTypedValue = m_bloodTypedValue.isSelected();
				this.fireEditorChangedEvent();
			}
			if(m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue)
			{
				m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();
				this.fireEditorChangedEvent();
			}
		}
		catch (Throwable exc)
		{
			// Errors from listeners are logged and shown here rather than thrown, because throwing
			// inside a Swing callback would reach the event thread.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * This method gets called by the percentage field's action event.  It
	 * fires an EditorChangeEvent.
	 *
	 * @param _event an event object describing the event.
	 */
	public void actionPerformed(ActionEvent _event)
	{
		try
		{
			this.fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * This sets the animal entity associated with this editor page.
	 *
	 * @param _entity a BeefAnimal entity.
	 */
	public void setEntity(BeefAnimal _entity)
	{
		m_entity = _entity;
		// A BeefAnimal that arrives with purebred data of some other type is converted in place.
		// Its data goes through convertToDefault into a new BrafordPurebredData, and the entity is
		// changed even if the user never saves. Every later cast to BrafordPurebredData in this
		// class depends on this step.
		if(!(m_entity.getPurebredData() instanceof BrafordPurebredData))
		{
			BrafordPurebredData pbd = new BrafordPurebredData();
			pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
			m_entity.setPurebredData(pbd);
		}
		m_percentageValue.setText(UIConstants.loadPercentageString(((BrafordPurebredData)m_entity.getPurebredData()).getPercentage()));
		// The old-value fields are set before setSelected, so the ChangeEvents that setSelected
		// raises match the stored state and fire no editor change while the entity loads.
		m_oldBloodTypedValue = ((BrafordPurebredData)m_entity.getPurebredData()).isBloodTyped();
		m_bloodTypedValue.setSelected(((BrafordPurebredData)m_entity.getPurebredData()).isBloodTyped());
		m_oldDistinguishedValue = ((BrafordPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
		m_distinguishedDamValue.setSelected(((BrafordPurebredData)m_entity.getPurebredData()).getDistinguishedDam());

		// The trait page gets the entity only after the purebred data has been replaced above, so
		// it reads Braford data.
		m_traitPage.setEntity(_entity);
	}

	/**
	 * This goes out and saves all values within the various sub pages to the
	 * entity associated with the editor.  It also forces the subpages to
	 * save their value with the page.
	 */
	public void saveEntity()
	{
		// Nothing is saved until setEntity has been called.
		if(m_entity == null)
			return;

		((BrafordPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
		((BrafordPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
		// When no percentage row is selected, for example after free text that matches no entry,
		// the previous percentage is kept.
		EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
		if(percentage != null)
			m_entity.getPurebredData().setPercentage(percentage.enumValue);

		m_traitPage.saveEntity();
	}

	/**
	 * Unused KeyListener method.
	 *
	 * @param _event an event object describing the event.
	 */
	public void keyPressed(KeyEvent _event)
	{
	}

	/**
	 * Fires an EditorChangeEvent
	 *
	 * @param _event an event object describing the event.
	 */
	public void keyReleased(KeyEvent _event)
	{
		// Keys that RanchCalculator.filterKey accepts are ignored, so they do not mark the editor
		// as changed.
		if(RanchCalculator.filterKey(_event))
			return;

		try
		{
			this.fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Unused KeyListener method.
	 *
	 * @param _event an event object describing the event.
	 */
	public void keyTyped(KeyEvent _event)
	{
	}

	/**
	 * This registers an EditorChangeListener with this page and all of the
	 * child editor pages on this page that support the listener.
	 *
	 * @param _listener an EditorChangeListener.
	 */
	public void addEditorChangeListener(EditorChangeListener _listener)
	{
		m_listeners.add(_listener);
		// The listener is also handed to the trait page, so edits in the trait grid reach the same
		// listener without passing through this page.
		m_traitPage.addEditorChangeListener(_listener);
	}

	/**
	 * This unregisters the EditorChangeListener and removes it from all
	 * pages and sub pages of this editor.
	 *
	 * @param _listener an EditorChangeListener to unregister.
	 */
	public void removeEditorChangeListener(EditorChangeListener _listener)
	{
		m_listeners.remove(_listener);
		m_traitPage.removeEditorChangeListener(_listener);
	}

	/**
	 * This fires an EditorChangeEvent indicating that the values on this
	 * editor have changed.  This will only trigger from the three major
	 * editor controls on this page (percentage, blood typed, and
	 * distinguished dam).
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		// The listener count is read once before the loop, so a listener that adds or removes
		// listeners while the event is being fired can shift or skip elements.
		int sizeValue = m_listeners.size();
		for(int idx=0; idx<sizeValue; idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	/**
	 * This picks the focus on the percentage list.
	 */
	public void reset()
	{
		m_percentageValue.requestFocus();
	}

	//
	// Inner Class(es)
	//

	/**
	 * An internal class that handles computing the EPDs for the current animal
	 * and then updating the trait page.
	 */
	private class ComputeEPDSAction extends AbstractAction
	{
		/**
		 * The action has no text and shows only an icon, with the label given as the tooltip.
		 */
		public ComputeEPDSAction()
		{
			super("", UIConstants.loadImage("I_COMPUTE_EPDS"));
			this.putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_COMPUTE_EPDS"));
		}
		public void actionPerformed(ActionEvent evt)
		{
			((BrafordPurebredData)m_entity.getPurebredData()).computeTraits(m_entity.getSire(), m_entity.getDam());
			// computeTraits changes the entity's data, so the trait page is loaded again to show
			// the new values. This assumes setEntity has already run, because m_entity is not
			// checked for null.
			m_traitPage.setEntity(m_entity);
			fireEditorChangedEvent();
		}
	}

	//
	// Private Data
	//

	/**
	 * Holds the entity used by this editor.
	 */
	private BeefAnimal m_entity = null;

	/**
	 * This holds the trait page.
	 */
	private BrafordPurebredTraitPage m_traitPage = null;

	/**
	 * The percentage selector text field.
	 */
	private AutoCompleteTextField m_percentageValue = null;

	/**
	 * The blood typed value (marks if blood has been typed).
	 */
	private JCheckBox m_bloodTypedValue = null;

	/**
	 * The distinguished dam check box value (marks if this animal is indeed
	 * a distinguished dam).
	 */
	private JCheckBox m_distinguishedDamValue = null;

	/**
	 * This holds all of our EditorChangeListeners.
	 */
	private Vector m_listeners = new Vector(5, 3);

	// Last known check box states, used to detect real changes
	private boolean m_oldBloodTypedValue = false;
	/**
	 * These mirror the check boxes as last loaded or reported, and stateChanged depends on them to
	 * tell a real toggle from any other ChangeEvent.
	 */
	private boolean m_oldDistinguishedValue = false;

}
