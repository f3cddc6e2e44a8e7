/*
 * Edits the default purebred data of one beef animal through a percentage field with
 * autocompletion, blood-typed and distinguished-dam check boxes, a compute-EPDs button and a
 * tabbed trait page. setEntity must run before saveEntity or the compute action. It converts the
 * animal's purebred data to the default kind, and every later cast to DefaultPurebredData relies
 * on that. Edits in the field or the boxes notify the registered editor-change listeners, which
 * are also registered on the trait page so they hear its edits directly. saveEntity writes the
 * widget values back into the animal, then lets the trait page save its own.
 */
package com.renriRo.ranchManager.ui.beef.purebred;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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
 * Listens to its own widgets: key and action events from the percentage field and change events
 * from both check boxes.
 */
public class DefaultPurebredEditorPage extends PurebredEditorPage implements
                                                                   ActionListener,
                                                                   KeyListener,
                                                                   ChangeListener
{
	public DefaultPurebredEditorPage()
		{
		setLayout(new BorderLayout());

		JPanel springinfoPanel = new JPanel(new RanchManagerGridBagLayout());

		JLabel percentageLabel = new JLabel(UIConstants
						                                    .loadString("S_PERCENTAGE_LABEL"), SwingConstants.LEFT);
		// The field completes against a PercentageTableModel and shows the text for percentage 0
		// until setEntity loads the animal's value.
		m_percentageValue = new AutoCompleteTextField(10,
		                                              new PercentageTableModel());
		m_percentageValue.setText(UIConstants.loadPercentageString(0));
		m_percentageValue.addKeyListener(this);
		m_percentageValue.addActionListener(this);

		m_bloodTypedValue = new JCheckBox(UIConstants
						                                  .loadString("S_BLOOD_TYPED_LABEL"),
		                                  false);
		m_bloodTypedValue.addChangeListener(this);
		m_distinguishedDamValue = new JCheckBox(UIConstants
						                                        .loadString("S_DISTINGUISHED_DAM_LABEL"),
		                                        false);
		m_distinguishedDamValue.addChangeListener(this);

		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(5, 5, 2, 2);
		springinfoPanel.add(percentageLabel, gc);

		gc.gridx = 1;
		gc.insets = new Insets(5, 0, 2, 2);
		springinfoPanel.add(m_percentageValue, gc);

		// The button is added while weightx is still 0. The spacer placed next in column 2 takes
		// all the extra width and pushes the button to the right edge.
		gc.gridx = 3;
		RolloverToolBarButton computeEPDsButton = new RolloverToolBarButton(
						                                                                   new ComputeEPDSAction());
		springinfoPanel.add(computeEPDsButton, gc);

		gc.gridx = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		springinfoPanel.add(new JPanel(), gc);

		gc.gridx = 0;
		gc.gridy = 1;
		// The blood-typed box sits in column 0 and the distinguished-dam box in column 1, each in
		// its own cell of the grid.
		gc.gridwidth = 1;
		// Weight and fill are reset after the spacer above so the check boxes keep their natural
		// size instead of stretching.
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		springinfoPanel.add(m_bloodTypedValue, gc);

		gc.gridx = 1;
		springinfoPanel.add(m_distinguishedDamValue, gc);

		// A second stretching spacer in column 2 keeps both check boxes packed to the left.
		gc.gridx = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		springinfoPanel.add(new JPanel(), gc);

		add(springinfoPanel, BorderLayout.NORTH);

		JTabbedPane centerPanel = new JTabbedPane();
		m_traitPage = new DefaultPurebredTraitPage();
		centerPanel
						.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);
		add(centerPanel, BorderLayout.CENTER);
		// Registers the page for context-sensitive help with the application frame's help broker
		// and tags it with the same help ID, so a help request on this page resolves to that
		// topic.
		RanchManagerApplication
						.getApplicationFrame()
						.getHelpBroker()
						.enableHelp(this, "beef.editor.csh.panel.purebred", null);
		CSH.setHelpIDString(this, "beef.editor.csh.panel.purebred");
		}

	/**
	 * Detaches every listener the constructor added, cleans the trait page, clears the percentage
	 * field and removes all children, leaving an empty panel.
	 */
	public void cleanUI()
		{
		m_percentageValue.removeKeyListener(this);
		m_percentageValue.removeActionListener(this);
		m_bloodTypedValue.removeChangeListener(this);
		m_distinguishedDamValue.removeChangeListener(this);
		m_traitPage.cleanUI();
		m_percentageValue.clear();
		this.removeAll();
		}

	/**
	 * Check boxes raise change events for more than selection, for example rollover and press.
	 * Each box is therefore compared with its last known state, and an editor change fires only
	 * when a selection really flipped. If both flipped, two events fire.
	 */
	public void stateChanged(ChangeEvent event)
		{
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
			// Any failure while notifying is logged, and the resulting entry is shown in an error
			// dialog instead of escaping into the event thread.
			RanchManagerErrorDialog.displayError(LogService
							                                     .error(this, exc, exc.getMessage()));
			}
		}

	/**
	 * The percentage field's action event counts as an edit and is passed straight on to the
	 * listeners.
	 */
	public void actionPerformed(ActionEvent event)
		{
		try
			{
			fireEditorChangedEvent();
			}
		catch (Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService
							                                     .error(this, exc, exc.getMessage()));
			}
		}

	/**
	 * Only replaces the field text, formatted by UIConstants; nothing reaches the animal until
	 * saveEntity.
	 */
	public void setPercentageValue(int value)
		{
		m_percentageValue.setText(UIConstants.loadPercentageString(value));
		}

	/**
	 * entity must not be null. Purebred data of any other kind is replaced by its default
	 * conversion, so the casts below, in saveEntity and in the compute action hold.
	 */
	public void setEntity(BeefAnimal entity)
		{
		m_entity = entity;

		if (!(m_entity.getPurebredData() instanceof DefaultPurebredData))
			{
			m_entity.setPurebredData(m_entity.getPurebredData()
			                                 .convertToDefault());
			}

		m_percentageValue.setText(UIConstants
						                          .loadPercentageString(((DefaultPurebredData) m_entity
										                          .getPurebredData())
								                                                .getPercentage()));
		// Each old-state flag is set before its box is selected. The change events raised by
		// setSelected then find no difference, so loading an animal fires no editor change.
		m_oldBloodTypedValue = ((DefaultPurebredData) m_entity
						                                              .getPurebredData()).isBloodTyped();
		m_bloodTypedValue.setSelected(((DefaultPurebredData) m_entity
						                               .getPurebredData()).isBloodTyped());
		m_oldDistinguishedValue = ((DefaultPurebredData) m_entity
						                                                   .getPurebredData()).getDistinguishedDam();
		m_distinguishedDamValue.setSelected(((DefaultPurebredData) m_entity
						                                     .getPurebredData()).getDistinguishedDam());
		m_traitPage.setEntity(entity);
		}

	/**
	 * Does nothing before setEntity has run. The casts rely on the conversion setEntity performed.
	 */
	public void saveEntity()
		{
		if (m_entity == null)
			{
			return;
			}

		((DefaultPurebredData) m_entity.getPurebredData())
						.setBloodTyped(m_bloodTypedValue.isSelected());
		((DefaultPurebredData) m_entity.getPurebredData())
						.setDistinguishedDam(m_distinguishedDamValue.isSelected());
		// The autocomplete model's currently selected row is an EnumItem whose enumValue is stored
		// as the percentage. When no row is selected (null), 3 is stored instead.
		EnumItem percentage = (EnumItem) m_percentageValue
						                                 .getCurrentlySelectedRow();

		if (percentage != null)
			{
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
			}
		else
			{
			m_entity.getPurebredData().setPercentage(3);
			}

		// The trait page saves last, into the same animal.
		m_traitPage.saveEntity();
		}

	public void keyPressed(KeyEvent event)
		{
		}

	/**
	 * Releases that RanchCalculator.filterKey flags are ignored. Every other release counts as an
	 * edit, even if the text is unchanged.
	 */
	public void keyReleased(KeyEvent event)
		{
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
			RanchManagerErrorDialog.displayError(LogService
							                                     .error(this, exc, exc.getMessage()));
			}
		}

	public void keyTyped(KeyEvent event)
		{
		}

	/**
	 * The listener goes to both this page and the trait page, so trait edits reach it without
	 * passing through fireEditorChangedEvent. The removal below mirrors this.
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
	 * One event with this page as source goes to each listener in registration order; the count is
	 * read once before the loop.
	 */
	protected void fireEditorChangedEvent()
		{
		EditorChangeEvent event = new EditorChangeEvent(this);
		int sizeValue = m_listeners.size();

		for (int idx = 0; idx < sizeValue; idx++)
			{
			((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(
							event);
			}
		}

	/**
	 * Only moves keyboard focus to the percentage field; values are left as they are.
	 */
	public void reset()
		{
		m_percentageValue.requestFocus();
		}

	/**
	 * Icon-only toolbar action with an empty name; its tooltip comes from the ShortDescription
	 * key. It needs setEntity to have run first.
	 */
	private class ComputeEPDSAction extends AbstractAction
		{
		public ComputeEPDSAction()
			{
			super("", UIConstants.loadImage("I_COMPUTE_EPDS"));
			putValue("ShortDescription", UIConstants
							                             .loadString("S_COMPUTE_EPDS"));
			}

		/**
		 * Derives trait values from the sire and dam into this animal's purebred data, then
		 * reloads the trait page so it shows the results.
		 */
		public void actionPerformed(ActionEvent evt)
			{
			((DefaultPurebredData) m_entity.getPurebredData())
							.computeTraits(m_entity.getSire(), m_entity.getDam());
			m_traitPage.setEntity(m_entity);
			}
		}

	private BeefAnimal m_entity = null;
	private DefaultPurebredTraitPage m_traitPage = null;
	private AutoCompleteTextField m_percentageValue = null;
	private JCheckBox m_bloodTypedValue = null;
	private JCheckBox m_distinguishedDamValue = null;
	/**
	 * Editor-change listeners in registration order; starts with room for 5 and grows by 3.
	 */
	private Vector m_listeners = new Vector(5, 3);
	/**
	 * Last known check box states, compared in stateChanged to drop events that did not change a
	 * selection.
	 */
	private boolean m_oldBloodTypedValue = false;
	private boolean m_oldDistinguishedValue = false;
	}
