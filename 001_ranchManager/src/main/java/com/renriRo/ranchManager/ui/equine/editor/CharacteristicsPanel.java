/*
 * Builds and runs the characteristics section of the equine editor: gender, pedigree (sire, dam,
 * surrogate dam), breed with purebred percentage, height, birth data, color and several status
 * check boxes for one EquineAnimal. setEntity loads an animal into the widgets while event
 * suppression is on. User edits then arrive through the key, action and change callbacks, and each
 * one ends in fireEditorChangedEvent. That method writes the chosen breed straight into the
 * entity, recomputes the purebred box and then notifies the editor change listeners. saveEntity
 * copies the fields back into the same entity, so setEntity must run before any handler that reads
 * m_entity. The panel also registers with the shared data model to refresh its pick lists when
 * breeds or animals change; cleanUI removes that registration, and clicking the pedigree labels or
 * the new buttons hands control to the parent EquineAnimalEditor.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equineBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.event.PurebredEvent;
import com.renriRo.ranchManager.ui.equine.event.PurebredListener;
import com.renriRo.ranchManager.ui.equine.purebred.PercentageTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel includes fields simple characteristic information for an equine entity.
 */

public class CharacteristicsPanel extends TitleBorderPanel implements
		ChangeListener, KeyListener, ActionListener, FocusListener,
		EntityChangeListener, MouseMotionListener, MouseListener {
	/**
	 * CharacteristicsPanel construction - nothing special
	 */
	public CharacteristicsPanel(EquineAnimalEditor parent) {
		// The title comes from the resource bundle. The grid below places the labels in column 0,
		// rows 0 to 9, and the editing widgets in columns 1 and 2.
		super(UIConstants.loadString("S_CHARACTERISTICS_TITLE"));
		m_parent = parent;

		// A single GridBagConstraints object is reused for every cell, so each block only sets the
		// properties it changes. Anything left over from the previous block, such as fill or
		// insets, still applies to the next add.
		setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(5, 2, 5, 2);

		JLabel label = new JLabel(UIConstants.loadString("S_GENDER_LABEL"),
				SwingConstants.LEFT);
		// Gender and breed labels use the required-field color in bold, and birth date uses the
		// conditional-required color; the other labels keep the default look.
		label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(label, Font.BOLD, true);
		add(label, gc);

		gc.gridy = 1;
		gc.insets = new RMInsets(0, 2, 5, 2);
		label = new JLabel(UIConstants.loadString("S_SIRE_LABEL"),
				SwingConstants.LEFT);
		add(label, gc);
		// The sire, dam and surrogate dam labels are kept in fields because they act as clickable
		// links, handled by mouseEntered, mouseExited and mouseReleased.
		m_sireLabel = label;

		gc.gridy = 2;
		label = new JLabel(UIConstants.loadString("S_DAM_LABEL"),
				SwingConstants.LEFT);
		add(label, gc);
		m_damLabel = label;

		gc.gridy = 3;
		label = new JLabel(UIConstants.loadString("S_SURROGATE_DAM_LABEL"),
				SwingConstants.LEFT);
		add(label, gc);
		m_surrogateDamLabel = label;

		gc.gridy = 4;
		label = new JLabel(UIConstants.loadString("S_BREED_LABEL"),
				SwingConstants.LEFT);
		label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(label, Font.BOLD, true);
		add(label, gc);

		gc.gridy = 5;
		label = new JLabel(UIConstants.loadString("S_HEIGHT_LABEL"),
				SwingConstants.LEFT);
		add(label, gc);

		gc.gridy = 6;
		label = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"),
				SwingConstants.LEFT);
		label.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
		UIHelper.updateFont(label, Font.BOLD, true);
		add(label, gc);

		gc.gridy = 7;
		label = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"),
				SwingConstants.LEFT);
		add(label, gc);

		gc.gridy = 8;
		label = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"),
				SwingConstants.LEFT);
		add(label, gc);

		gc.gridy = 9;
		label = new JLabel(UIConstants.loadString("S_COLOR_LABEL"),
				SwingConstants.LEFT);
		add(label, gc);

		// From here the constraints switch to the value column: gridx 1, gridwidth 2 and BOTH
		// fill, so each field stretches across columns 1 and 2 unless a row narrows it.
		gc.gridy = 0;
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		m_genderValue = new AutoCompleteTextField(1,
				new GenderTableModel());
		// This female text is only a starting value; setEntity replaces it with the loaded
		// animal's gender or the heifer text.
		m_genderValue.setText(UIConstants.loadString("S_FEMALE"));
		m_genderValue.addKeyListener(this);
		m_genderValue.addActionListener(this);
		gc.insets = new RMInsets(5, 2, 3, 2);
		add(m_genderValue, gc);

		gc.gridy = 1;
		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		m_sireValue = new AutoCompleteTextField(1,
				new SireTableModel(false));
		// Each pedigree field starts at the unknown string. setEntity and updatePedigree show the
		// same text when the entity has no relation in that slot.
		m_sireValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
		m_sireValue.addKeyListener(this);
		m_sireValue.addActionListener(this);
		// The button beside the sire field runs NewAction with SIRE. That action creates an animal
		// through a dialog and puts it in the sire slot.
		RolloverToolBarButton sireButton = new RolloverToolBarButton(
				new NewAction(
						CharacteristicsPanel.NewAction.SIRE,
						UIConstants
								.loadString("S_CREATE_SIRE")));
		// The field and its button share a nested sub-panel. The field takes all extra width
		// (weightx 1, horizontal fill), while the button keeps its preferred size (weightx 0, no
		// fill).
		JPanel sirePanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints localConstraints = new GridBagConstraints();
		localConstraints.gridx = 0;
		localConstraints.gridy = 0;
		localConstraints.weightx = 1.0;
		localConstraints.fill = GridBagConstraints.HORIZONTAL;
		localConstraints.insets = new RMInsets(0, 0, 0, 2);
		sirePanel.add(m_sireValue, localConstraints);

		localConstraints.gridx = 1;
		localConstraints.weightx = 0.0;
		localConstraints.fill = GridBagConstraints.NONE;
		localConstraints.insets = new RMInsets(0, 2, 0, 0);
		sirePanel.add(sireButton, localConstraints);

		gc.insets = new RMInsets(0, 2, 0, 2);
		add(sirePanel, gc);

		gc.gridy = 2;
		// DamTableModel(false) feeds both the dam and the surrogate dam fields, so both offer the
		// same candidate list.
		m_damValue = new AutoCompleteTextField(1,
				new DamTableModel(false));
		m_damValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
		m_damValue.addKeyListener(this);
		m_damValue.addActionListener(this);
		RolloverToolBarButton damButton = new RolloverToolBarButton(
				new NewAction(
						CharacteristicsPanel.NewAction.DAM,
						UIConstants
								.loadString("S_CREATE_DAM")));
		JPanel damPanel = new JPanel(new RanchManagerGridBagLayout());
		localConstraints = new GridBagConstraints();
		localConstraints.gridx = 0;
		localConstraints.gridy = 0;
		localConstraints.weightx = 1.0;
		localConstraints.fill = GridBagConstraints.HORIZONTAL;
		localConstraints.insets = new RMInsets(0, 0, 0, 2);
		damPanel.add(m_damValue, localConstraints);

		localConstraints.gridx = 1;
		localConstraints.weightx = 0.0;
		localConstraints.fill = GridBagConstraints.NONE;
		localConstraints.insets = new RMInsets(0, 2, 0, 0);
		damPanel.add(damButton, localConstraints);

		gc.insets = new RMInsets(0, 2, 0, 2);
		add(damPanel, gc);

		// This vector is created before any check box listener is attached near the end of the
		// constructor. stateChanged and actionPerformed iterate it, so it must exist before they
		// can run.
		m_pureBreadListeners = new Vector(3, 2);

		gc.gridy = 3;
		m_surrogateDamValue = new AutoCompleteTextField(
				1, new DamTableModel(false));
		m_surrogateDamValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
		m_surrogateDamValue.addKeyListener(this);
		m_surrogateDamValue.addActionListener(this);
		RolloverToolBarButton surrogateDamButton = new RolloverToolBarButton(
				new NewAction(
						CharacteristicsPanel.NewAction.SURROGATE_DAM,
						UIConstants
								.loadString("S_CREATE_SURROGATE_DAM")));
		JPanel surrogatePanel = new JPanel(new RanchManagerGridBagLayout());
		localConstraints = new GridBagConstraints();
		localConstraints.gridx = 0;
		localConstraints.gridy = 0;
		localConstraints.weightx = 1.0;
		localConstraints.fill = GridBagConstraints.HORIZONTAL;
		localConstraints.insets = new RMInsets(0, 0, 0, 2);
		surrogatePanel.add(m_surrogateDamValue, localConstraints);

		localConstraints.gridx = 1;
		localConstraints.weightx = 0.0;
		localConstraints.fill = GridBagConstraints.NONE;
		localConstraints.insets = new RMInsets(0, 2, 0, 0);
		surrogatePanel.add(surrogateDamButton, localConstraints);

		// Only the surrogate dam row gets a bottom inset of 2, so the three pedigree rows sit
		// close together with a small gap before the breed row.
		gc.insets = new RMInsets(0, 2, 2, 2);
		add(surrogatePanel, gc);

		// Row 4 is split. The breed field takes column 1 alone (gridwidth 1), and the percentage
		// field sits in column 2 with a weight of 0.3, so the breed field gets most of the spare
		// width.
		gc.gridy = 4;

		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.insets = new RMInsets(0, 2, 5, 2);
		// The extra true argument is given only to the breed and birth ease fields; its effect is
		// defined inside AutoCompleteTextField.
		m_breedValue = new AutoCompleteTextField(
				1,
				new BreedTableModel(), true);
		m_breedValue.addKeyListener(this);
		m_breedValue.addActionListener(this);
		add(m_breedValue, gc);

		gc.gridx++;
		gc.weightx = 0.3;
		m_percentageValue = new AutoCompleteTextField(
				10,
				new PercentageTableModel());
		// The width is pinned to 50 pixels while the field keeps its natural height, so the
		// percentage field stays narrow next to the breed field.
		m_percentageValue.setPreferredSize(new Dimension(50, m_percentageValue.getPreferredSize().height));
		// The default text comes from loadPercentageString with code 7. setEntity overwrites it
		// with the entity's stored percentage.
		m_percentageValue.setText(UIConstants
				.loadPercentageString(7));
		m_percentageValue.addKeyListener(this);
		m_percentageValue.addActionListener(this);
		add(m_percentageValue, gc);

		// gridx and gridwidth are put back to the single wide value column for rows 5 to 9, after
		// the split breed row.
		gc.gridx--;
		gc.gridwidth = 2;
		gc.weightx = 1.0;

		gc.gridy = 5;
		// Height and color are free text fields. Birth weight uses a number entry field, and birth
		// date uses a date field whose value saveEntity and getBirthDate read through cloneDate.
		m_heightValue = new SelectAllTextField();
		m_heightValue.addKeyListener(this);
		add(m_heightValue, gc);

		gc.gridy = 6;
		m_birthDateValue = new DateEntryField();
		m_birthDateValue.setToolTipText(UIConstants
				.loadString("S_BIRTH_DATE_TIP"));
		m_birthDateValue.addKeyListener(this);
		m_birthDateValue.addActionListener(this);
		add(m_birthDateValue, gc);

		gc.gridy = 7;
		m_birthWeightValue = new NumberEntryTextField();
		m_birthWeightValue.addKeyListener(this);
		add(m_birthWeightValue, gc);

		gc.gridy = 8;
		m_birthEaseValue = new AutoCompleteTextField(
				1,
				new CalvingEaseTableModel(), true);
		m_birthEaseValue.addKeyListener(this);
		m_birthEaseValue.addActionListener(this);
		add(m_birthEaseValue, gc);

		gc.gridy = 9;
		m_colorValue = new SelectAllTextField();
		m_colorValue.addKeyListener(this);
		add(m_colorValue, gc);

		// Rows 10 and 11 pair a check box in column 0 with a sub-panel of further check boxes
		// spanning columns 1 and 2. Each sub-panel ends with an empty JPanel of weight 1 that
		// absorbs extra width, so the boxes stay left aligned.
		gc.gridy = 10;
		gc.gridx = 0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.weightx = 0.0;
		// The purebred box starts unchecked. setEntity enables it only for an entity that already
		// has a breed, and fireEditorChangedEvent toggles the enabled state as breeds are picked
		// or cleared.
		m_pureBreadValue = new JCheckBox(UIConstants
				.loadString("S_PURE_BREAD_LABEL"), false);
		m_pureBreadValue.setToolTipText(UIConstants.loadString("S_PUREBRED_TIP"));
		add(m_pureBreadValue, gc);

		JPanel checkBoxPanel = new JPanel(new RanchManagerGridBagLayout());
		m_markAnimalValue = new JCheckBox(UIConstants
				.loadString("S_MARK_ANIMAL_LABEL"), false);
		m_markAnimalValue.setToolTipText(UIConstants.loadString("S_MARK_ANIMAL_TIP"));
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new RMInsets(0, 0, 0, 2);
		constraints.anchor = GridBagConstraints.WEST;
		checkBoxPanel.add(m_markAnimalValue, constraints);

		m_twinValue = new JCheckBox(UIConstants.loadString("S_TWIN_LABEL"),
				false);
		m_twinValue.setToolTipText(UIConstants.loadString("S_TWIN_TIP"));
		// The twin box is wired with an action listener, so a click reaches actionPerformed and,
		// through it, fireEditorChangedEvent.
		m_twinValue.addActionListener(this);
		constraints.gridx++;
		checkBoxPanel.add(m_twinValue, constraints);

		constraints.gridx++;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		checkBoxPanel.add(new JPanel(), constraints);

		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.NONE;
		add(checkBoxPanel, gc);

		gc.gridx = 0;
		gc.gridy = 11;
		m_raisedValue = new JCheckBox(UIConstants
				.loadString("S_RAISED_LABEL"), false);
		m_raisedValue.setToolTipText(UIConstants.loadString("S_RAISED_TIP"));
		add(m_raisedValue, gc);

		checkBoxPanel = new JPanel(new RanchManagerGridBagLayout());
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new RMInsets(0, 0, 0, 2);
		constraints.anchor = GridBagConstraints.WEST;
		// The for-sale box may be set automatically from the gender choice in actionPerformed. Its
		// own selection changes are reported through stateChanged.
		m_markForSaleValue = new JCheckBox(UIConstants.loadString("S_MARK_FOR_SALE_LABEL"), false);
		m_markForSaleValue.setToolTipText(UIConstants.loadString("S_MARK_FOR_SALE_EDIT_TIP"));
		checkBoxPanel.add(m_markForSaleValue, constraints);
		// The not-managed box is the only check box here without a tooltip. Its enabled state is
		// controlled by setStatusManagable.
		m_notManagedValue = new JCheckBox(UIConstants
				.loadString("S_NOT_MANAGED"), false);
		constraints.gridx++;
		checkBoxPanel.add(m_notManagedValue, constraints);
		constraints.gridx++;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		checkBoxPanel.add(new JPanel(), constraints);

		gc.gridx++;
		gc.gridwidth = 2;
		add(checkBoxPanel, gc);

		// An empty panel in row 12 with weighty 1 takes all spare height, which keeps the rows
		// above packed at the top.
		gc.gridy = 12;
		gc.gridx = 0;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		add(new JPanel(), gc);

		// Listeners are attached only after every widget is built. The old-value fields for
		// purebred, marked and twin are captured right after, so stateChanged compares against the
		// boxes' actual starting state.
		m_pureBreadValue.addChangeListener(this);
		m_oldPurebredValue = m_pureBreadValue.isSelected();
		m_markAnimalValue.addChangeListener(this);
		m_oldMarkedValue = m_markAnimalValue.isSelected();
		m_oldTwinValue = m_twinValue.isSelected();
		m_markForSaleValue.addChangeListener(this);
		m_raisedValue.addChangeListener(this);
		// The not-managed box reports through actionPerformed, which always ends in
		// fireEditorChangedEvent.
		m_notManagedValue.addActionListener(this);
		// The pedigree labels get both motion and button listeners, but only mouseEntered,
		// mouseExited and mouseReleased do any work.
		m_sireLabel.addMouseMotionListener(this);
		m_sireLabel.addMouseListener(this);
		m_damLabel.addMouseMotionListener(this);
		m_damLabel.addMouseListener(this);
		m_surrogateDamLabel.addMouseMotionListener(this);
		m_surrogateDamLabel.addMouseListener(this);

		// Registering with the singleton data model keeps this panel referenced by the model, and
		// receiving create, update and delete events, until cleanUI removes it.
		m_listeners = new Vector(5, 3);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		// The help key on the panel, plus the CSH help ID strings on each field, attach JavaHelp
		// topics for context-sensitive help.
		RanchManagerApplication
				.getApplicationFrame()
				.getHelpBroker()
				.enableHelpKey(
						this,
						"equine.editor.csh.panel.characteristics",
						null);
		CSH.setHelpIDString(
				this,
				"equine.editor.csh.panel.characteristics");
		CSH.setHelpIDString(
				m_birthDateValue,
				"equine.editor.csh.field.birthDate");
		CSH.setHelpIDString(
				m_birthEaseValue,
				"equine.editor.csh.field.birthEase");
		CSH.setHelpIDString(
				m_birthWeightValue,
				"equine.editor.csh.field.birthWeight");
		CSH.setHelpIDString(
				m_breedValue,
				"equine.editor.csh.field.breed");
		CSH.setHelpIDString(
				m_damValue,
				"equine.editor.csh.field.dam");
		CSH.setHelpIDString(
				m_surrogateDamValue,
				"equine.editor.csh.field.surrogateDam");
		CSH.setHelpIDString(
				m_genderValue,
				"equine.editor.csh.field.gender");
		CSH.setHelpIDString(
				m_heightValue,
				"equine.editor.csh.field.horns");
		CSH.setHelpIDString(
				m_markAnimalValue,
				"equine.editor.csh.field.markAnimal");
		CSH.setHelpIDString(
				m_markForSaleValue,
				"equine.editor.csh.field.markForSale");
		CSH.setHelpIDString(
				m_pureBreadValue,
				"equine.editor.csh.field.purebred");
		CSH.setHelpIDString(
				m_raisedValue,
				"equine.editor.csh.field.raised");
		CSH.setHelpIDString(
				m_sireValue,
				"equine.editor.csh.field.sire");
		CSH.setHelpIDString(
				m_colorValue,
				"equine.editor.csh.field.color");
		CSH.setHelpIDString(
				m_twinValue,
				"equine.editor.csh.field.twin");
		CSH.setHelpIDString(
				m_notManagedValue,
				"equine.editor.csh.field.status");
	}

	/**
	 * Removes all listeners from all components, clears the fields and then removes all components from being
	 * parented by this panel.
	 */
	public void cleanUI() {
		// Listeners are detached before the fields are cleared, so the clear() calls below cannot
		// reach this panel's handlers and fire editor events.
		m_genderValue.removeKeyListener(this);
		m_genderValue.removeActionListener(this);
		m_breedValue.removeKeyListener(this);
		m_breedValue.removeActionListener(this);
		m_heightValue.removeKeyListener(this);
		m_birthDateValue.removeKeyListener(this);
		m_birthDateValue.removeActionListener(this);
		m_birthWeightValue.removeKeyListener(this);
		m_birthEaseValue.removeKeyListener(this);
		m_birthEaseValue.removeActionListener(this);
		m_sireValue.removeKeyListener(this);
		m_sireValue.removeActionListener(this);
		m_damValue.removeKeyListener(this);
		m_damValue.removeActionListener(this);
		m_surrogateDamValue.removeKeyListener(this);
		m_surrogateDamValue.removeActionListener(this);
		m_pureBreadValue.removeChangeListener(this);
		m_markAnimalValue.removeChangeListener(this);
		 m_twinValue.removeChangeListener(this);
		m_markForSaleValue.removeChangeListener(this);
		m_notManagedValue.removeActionListener(this);
		// Removing the data model registration here lets the shared model drop its reference to
		// the panel.
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		m_sireLabel.removeMouseMotionListener(this);
		m_sireLabel.removeMouseListener(this);
		m_damLabel.removeMouseMotionListener(this);
		m_damLabel.removeMouseListener(this);
		m_surrogateDamLabel.removeMouseMotionListener(this);
		m_surrogateDamLabel.removeMouseListener(this);
		m_colorValue.removeKeyListener(this);
		m_twinValue.removeActionListener(this);

		m_birthDateValue.clear();
		m_birthEaseValue.clear();
		m_birthWeightValue.clear();
		m_breedValue.clear();
		m_damValue.clear();
		m_surrogateDamValue.clear();
		m_genderValue.clear();
		m_heightValue.clear();
		m_sireValue.clear();
		m_colorValue.clear();

		// removeAll detaches every child component, and nothing in this class adds them back
		// afterwards.
		removeAll();
	}

	/**
	 * Update the values in the breed table and updates the field to display the breed name assigned to the new ID.
	 *
	 * @param breedName	Breed name associated with the ID about to be set.
	 */
	public void updateBreedModel(String breedName) {
		// A fresh BreedTableModel is built so that breeds added since construction appear among
		// the choices. The name is written after the model swap, so it goes into the field backed
		// by the new model.
		m_breedValue.setModel(new BreedTableModel());
		m_breedValue.setText(breedName);
	}

	/**
	 * When not manageable the user cannot change the selection.
	 *
	 * @param value	True if the status is manageable.
	 */
	public void setStatusManagable(boolean value) {
		// saveEntity also reads this flag and writes status 3 only while it is true.
		m_statusManageable = value;

		// When the status is not manageable, the box is forced on and disabled. Otherwise it is
		// enabled and its state is taken from the entity's status, so m_entity must already be set
		// before this is called.
		if (!m_statusManageable) {
			m_notManagedValue.setSelected(true);
			m_notManagedValue.setEnabled(false);
		} else {
			m_notManagedValue.setEnabled(true);
			m_notManagedValue
					.setSelected(m_entity
							.getStatus() == 3);
		}
	}

	/**
	 * Listeners added to the list of listeners are notified when an equine is marked or unmarked as purebred.
	 *
	 * @param listener	Listener to add to the list of purebred status listeners.
	 */
	public void addPurebredListener(PurebredListener listener) {
		// Vector allows duplicates, so adding the same listener twice makes it receive every
		// purebred event twice. removePurebredListener drops only one occurrence.
		m_pureBreadListeners.add(listener);
	}

	/**
	 * Listeners will no longer be notified when an equine is marked or unmarked as purebred.
	 *
	 * @param listener	Listener to remove from the list of listeners.
	 */
	public void removePurebredListener(PurebredListener listener) {
		m_pureBreadListeners.remove(listener);
	}

	/**
	 * This event occurs when state changes in one of the check boxes.  A change of the purebred check box is passed
	 * along to all purebred listeners; any changed check box notifies the editor change listeners.
	 *
	 * @param changeEvent	Details about the event.
	 */
	@Override
	public void stateChanged(ChangeEvent changeEvent) {
		try {
			// One ChangeListener serves the purebred, marked, for-sale and raised boxes. JCheckBox
			// raises change events for rollover and press as well as selection, so each box is
			// compared with its last recorded value and only a real selection change is acted on.
			if (m_pureBreadValue.isSelected() != m_oldPurebredValue) {
				m_oldPurebredValue = m_pureBreadValue.isSelected();
				// The percentage code comes from the percentage field's selected EnumItem, or 0
				// when no row is selected, and is carried in the PurebredEvent.
				EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
				int percentageValue = 0;
				if (percentage != null) {
					percentageValue = percentage.enumValue;
				}
				// A checked box sends pureBreadSelected and an unchecked box sends
				// pureBreadUnselected. Both then call pushPurebredDataChange(false) on the entity
				// and fire an editor change. The suppress flag set by setEntity only stops the
				// editor change, so purebred listeners and the entity push still run while an
				// entity is loading.
				if (m_pureBreadValue.isSelected()) {
					PurebredEvent event = new PurebredEvent(this, true, percentageValue);
					for (int idx = 0; idx < m_pureBreadListeners.size(); idx++) {
						((PurebredListener)m_pureBreadListeners.elementAt(idx)).pureBreadSelected(event);
					}
					m_entity.pushPurebredDataChange(false);
					fireEditorChangedEvent();
				} else {
					PurebredEvent event = new PurebredEvent(this, false, percentageValue);
					for (int idx = 0; idx < m_pureBreadListeners.size(); idx++) {
						((PurebredListener)m_pureBreadListeners.elementAt(idx)).pureBreadUnselected(event);
					}
					m_entity.pushPurebredDataChange(false);
					fireEditorChangedEvent();
				}
			}

			// The remaining boxes need nothing beyond recording the new value and firing one
			// editor change each. If several boxes differ in one event, each fires separately.
			if (m_twinValue.isSelected() != m_oldTwinValue) {
				m_oldTwinValue = m_twinValue.isSelected();
				fireEditorChangedEvent();
			}

			if (m_markAnimalValue.isSelected() != m_oldMarkedValue) {
				m_oldMarkedValue = m_markAnimalValue.isSelected();
				fireEditorChangedEvent();
			}

			if (m_raisedValue.isSelected() != m_oldRaisedValue) {
				m_oldRaisedValue = m_raisedValue.isSelected();
				fireEditorChangedEvent();
			}

			if (m_markForSaleValue.isSelected() != m_oldMarkSaleValue) {
				m_oldMarkSaleValue = m_markForSaleValue.isSelected();
				fireEditorChangedEvent();
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(
					this, exc, exc.getMessage()));
		}
	}

	/**
	 * Handles selections made in the gender, percentage, sire, dam and surrogate dam fields and then notifies the
	 * editor change listeners.
	 *
	 * @param event	Details about the event.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		try {
				// Selecting gender code 2 ticks mark-for-sale, and any other gender or no
				// selection clears it. This happens only while the loaded entity was not already
				// marked for sale. m_markForSaleAlreadySet is set only by setEntity, so ticking
				// the box by hand does not stop a later gender change from overwriting it.
				if (!m_markForSaleAlreadySet && event.getSource() == m_genderValue) {
					if (m_genderValue.getCurrentlySelectedRow() != null) {
						if (((EnumItem)m_genderValue.getCurrentlySelectedRow()).enumValue == 2) {
							m_markForSaleValue.setSelected(true);
						} else {
							m_markForSaleValue.setSelected(false);
						}
					} else {
						m_markForSaleValue.setSelected(false);
					}
				}

				// A new percentage matters only while purebred is checked. In that case listeners
				// get pureBreadPercentageChanged with the chosen code (0 when none). An editor
				// change is fired here and again at the end of the method, so editor listeners
				// receive two notifications.
				if (event.getSource() == m_percentageValue) {
					if (m_pureBreadValue.isSelected()) {
						EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
						int percentageValue = 0;
						if (percentage != null) {
							percentageValue = percentage.enumValue;
						}
						PurebredEvent pbEvent = new PurebredEvent(this, true, percentageValue);
						for (int idx = 0; idx < m_pureBreadListeners.size(); idx++) {
							((PurebredListener)m_pureBreadListeners.elementAt(idx)).pureBreadPercentageChanged(pbEvent);
						}
						fireEditorChangedEvent();
					}
				}

				// Beyond the mark for sale default above nothing else is done when the gender changes.
				if (event.getSource() == m_genderValue) {
					m_genderValue.getCurrentlySelectedRow();
				} else if (event.getSource() == m_sireValue
						|| event.getSource() == m_damValue || event.getSource() == m_surrogateDamValue) {
					// When any pedigree field fires, all three selections are re-read, not only
					// the one that fired. An id of "-1" is treated the same as no selection. Each
					// loaded parent's breed name becomes its field's tooltip, and the tooltip is
					// emptied otherwise.
					EquineAnimal dam = null;
					EquineAnimal surrogate = null;
					EquineAnimal sire = null;
					EntityItem damItem = (EntityItem)m_damValue.getCurrentlySelectedRow();
					if (damItem != null
							&& !damItem.entityId.equals("-1")) {
						dam = (EquineAnimal) RanchManagerDataModel
								.getInstance().retrieveDataCategory("EquineAnimalCategory")
								.loadEntity(damItem.entityId);
						m_damValue.setToolTipText(breedTip(dam));
					} else {
						m_damValue.setToolTipText("");
					}
					EntityItem surrogateItem = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
					if (surrogateItem != null
							&& !surrogateItem.entityId.equals("-1")) {
						surrogate = (EquineAnimal) RanchManagerDataModel
								.getInstance()
								.retrieveDataCategory(
										"EquineAnimalCategory")
								.loadEntity(surrogateItem.entityId);
						m_surrogateDamValue.setToolTipText(breedTip(surrogate));
					} else {
						m_surrogateDamValue.setToolTipText("");
					}
					EntityItem sireItem = (EntityItem)m_sireValue.getCurrentlySelectedRow();
					if (sireItem != null
							&& !sireItem.entityId.equals("-1")) {
						sire = (EquineAnimal) RanchManagerDataModel
								.getInstance().retrieveDataCategory("EquineAnimalCategory")
								.loadEntity(sireItem.entityId);
						m_sireValue.setToolTipText(breedTip(sire));
						// Only a sire choice copies its breed into the breed field, and only as
						// text. The breed reaches the entity later, when fireEditorChangedEvent
						// reads the breed field's selected row.
						if (event.getSource() == m_sireValue && sire.getBreed() != null) {
							m_breedValue.setText(sire.getBreed().getDisplayName());
						}
					} else {
						m_sireValue.setToolTipText("");
					}

					// With both sire and dam known, the purebred box is recomputed. It is ticked
					// only if both parents have a breed, the two breed ids are equal and both are
					// purebred. For example, purebred sire and dam both with breed "5" give
					// checked; a dam with breed "6", or a dam that is not purebred, gives
					// unchecked. The surrogate dam never takes part, and with either parent
					// missing the box keeps its state.
					if ((dam != null) && (sire != null)) {
						if (dam.getBreed() != null && sire.getBreed() != null
								&& dam.getBreed().getUniqueId().equals(
								sire.getBreed().getUniqueId())
								&& dam.isPurebred()
								&& sire.isPurebred()) {
							// setSelected raises stateChanged, which sends the matching purebred
							// event and pushes the purebred change to the entity.
							m_pureBreadValue.setSelected(true);
						} else {
							m_pureBreadValue.setSelected(false);
						}
					}
				}
				// Every action source ends here, including the gender, twin and not-managed
				// controls.
				fireEditorChangedEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(
					this, exc, exc.getMessage()));
		}
	}

	/**
	 * Fills the fields with data from the provided entity.
	 *
	 * @param entity	Entity from which data should be displayed.
	 */
	public void setEntity(EquineAnimal entity) {
		try {
			// The setSelected and setText calls below can trigger this panel's own handlers. The
			// flag makes fireEditorChangedEvent return early until the finally block clears it, so
			// loading an animal is not reported as a user edit.
			m_suppressEvents = true;
			m_entity = entity;
			// Birth ease and birth weight go in as stored strings; nothing is parsed on load.
			m_birthDateValue.setDate(m_entity.getBirthDate());
			m_birthEaseValue.setText(m_entity.getBirthEase());
			m_birthWeightValue.setText(m_entity.getBirthWeight());
			// Each pedigree slot follows one pattern. It starts from "-1" and the unknown text; if
			// the entity has that relation, the text becomes the data model's display name for its
			// id and the tooltip becomes the relation's breed.
			String id = "-1";
			// The purebred box is enabled only when the entity already has a breed. This matches
			// fireEditorChangedEvent, which enables the box when a breed is picked and disables it
			// when the breed is cleared.
			if (entity.getBreed() != null) {
				id = entity.getBreed().getUniqueId();
				m_pureBreadValue.setEnabled(true);
			} else {
				m_pureBreadValue.setEnabled(false);
			}
			String value = UIMainConstants.loadString("S_UNKNOWN");

			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance()
						.retrieveDataCategory(
								"EquineBreedCategory")
						.getEntityDisplayName(id);
			}

			m_breedValue.setText(value);

			id = "-1";
			if (entity.getDam() != null) {
				id = entity.getDam().getUniqueId();
			}

			value = UIMainConstants.loadString("S_UNKNOWN");

			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance()
						.retrieveDataCategory(
								"EquineAnimalCategory")
						.getEntityDisplayName(id);
				m_damValue.setToolTipText(breedTip(entity.getDam()));
			} else {
				m_damValue.setToolTipText("");
			}

			m_damValue.setText(value);

			id = "-1";
			if (entity.getSurrogateDam() != null) {
				id = entity.getSurrogateDam().getUniqueId();
			}

			value = UIMainConstants.loadString("S_UNKNOWN");

			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance()
						.retrieveDataCategory(
								"EquineAnimalCategory")
						.getEntityDisplayName(id);
				m_surrogateDamValue.setToolTipText(breedTip(entity.getSurrogateDam()));
			} else {
				m_surrogateDamValue.setToolTipText("");
			}

			m_surrogateDamValue.setText(value);

			id = "-1";
			if (entity.getSire() != null) {
				id = entity.getSire().getUniqueId();
			}

			value = UIMainConstants.loadString("S_UNKNOWN");

			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance()
						.retrieveDataCategory(
								"EquineAnimalCategory")
						.getEntityDisplayName(id);
				m_sireValue.setToolTipText(breedTip(entity.getSire()));
			} else {
				m_sireValue.setToolTipText("");
			}

			m_sireValue.setText(value);
			// These setSelected calls reach stateChanged for the boxes it listens to, which
			// updates the old-value fields, so later comparisons start from the loaded state.
			m_pureBreadValue.setSelected(m_entity.isPurebred());
			m_markAnimalValue.setSelected(m_entity.getMarkAnimal());
			m_twinValue.setSelected(m_entity.isTwin());
			m_colorValue.setText(m_entity.getColor());
			m_raisedValue.setSelected(m_entity.isRaised());
			m_markForSaleValue.setSelected(m_entity.getMarkForSale());
			// Remembered so that actionPerformed leaves an existing for-sale flag alone when the
			// gender changes.
			m_markForSaleAlreadySet = m_entity.getMarkForSale();
			m_percentageValue.setText(UIConstants
					.loadPercentageString(m_entity.getPurebredData()
							.getPercentage()));
			// A unique id of "-1" marks an entity not yet saved. For such an animal with both
			// parents set, purebred is preset to whether both parents are purebred, without the
			// breed comparison that actionPerformed and fireEditorChangedEvent apply.
			if (m_entity.getUniqueId().equals("-1")) {
				EquineAnimal sire = m_entity.getSire();
				EquineAnimal dam = m_entity.getDam();
				if ((sire != null) && (dam != null)) {
					m_pureBreadValue.setSelected(sire.isPurebred()
							&& dam.isPurebred());
				}
			}

			int currentYear = RanchManagerApplication.getApplicationFrame()
					.getCurrentYear();

			// The status box is locked or unlocked by the animal's owner for the current year;
			// with no owner that year the status is treated as manageable.
			if (m_entity.getOwnerForYear(currentYear) != null) {
				setStatusManagable(m_entity.getOwnerForYear(currentYear)
						.isManaged());
			} else {
				setStatusManagable(true);
			}

			// The gender text comes from the stored code. If the animal counts as a heifer in the
			// frame's current year, the text is replaced with the heifer string, so the selected
			// year affects what this field shows.
			m_genderValue.setText(UIConstants.loadGenderString(m_entity
					.getGender()));

			if (m_entity.isHeiferForYear(RanchManagerApplication
					.getApplicationFrame().getCurrentYear())) {
				m_genderValue.setText(UIConstants.loadString("S_HEIFER"));
			}

			// The not-managed box is set from status 3 after setStatusManagable has run, so this
			// value is what the user sees, including when setStatusManagable had ticked and
			// disabled the box for a non-managed owner.
			m_heightValue.setText(m_entity.getHeight());
			m_notManagedValue
					.setSelected(m_entity.getStatus() == 3);
		} catch (Throwable exc) {
			// A failure while loading is logged and shown, and the finally block still lifts event
			// suppression so the panel keeps reporting edits after a partial load.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		} finally {
			m_suppressEvents = false;
		}
	}

	/**
	 * Does nothing as of today.
	 *
	 * @param event	Details about the event.
	 */
	@Override
	public void mouseClicked(MouseEvent event) {
		// do nothing.
	}

	/**
	 * Changes the focus color to blue when the mouse moves over the sire, dam and
	 * surrogate dam labels.
	 *
	 * @param event   Details about the event.
	 */
	@Override
	public void mouseEntered(MouseEvent event) {
		// Each pedigree label turns blue and switches the frame to the pointing cursor, giving a
		// link-like cue that it can be clicked; mouseExited reverses both.
		if (event.getSource() == m_sireLabel) {
			RanchManagerApplication.getApplicationFrame().enablePointCursor();
			m_sireLabel.setForeground(Color.blue);
		} else if (event.getSource() == m_damLabel) {
			RanchManagerApplication.getApplicationFrame().enablePointCursor();
			m_damLabel.setForeground(Color.blue);
		} else if (event.getSource() == m_surrogateDamLabel) {
			RanchManagerApplication.getApplicationFrame().enablePointCursor();
			m_surrogateDamLabel.setForeground(Color.blue);
		}
	}

	/**
	 * When the mouse moves off the sire, dam or surrogate dam labels the focus color is changed back to black.
	 *
	 * @param event   Details about the event.
	 */
	@Override
	public void mouseExited(MouseEvent event) {
		// Black is restored no matter what color the label had before the mouse entered.
		if (event.getSource() == m_sireLabel) {
			RanchManagerApplication.getApplicationFrame().disablePointCursor();
			m_sireLabel.setForeground(Color.black);
		} else if (event.getSource() == m_damLabel) {
			RanchManagerApplication.getApplicationFrame().disablePointCursor();
			m_damLabel.setForeground(Color.black);
		} else if (event.getSource() == m_surrogateDamLabel) {
			RanchManagerApplication.getApplicationFrame().disablePointCursor();
			m_surrogateDamLabel.setForeground(Color.black);
		}
	}

	/**
	 * Does nothing at the moment.
	 *
	 * @param event   Details about the event.
	 */
	@Override
	public void mousePressed(MouseEvent event) {
		// do nothing.
	}

	/**
	 * When the mouse is released on the sire, dam or surrogate dam label the editor switches to the selected
	 * animal, or to a new animal prefilled from the current one when none is selected.
	 *
	 * @param event   Details about the event.
	 */
	@Override
	public void mouseReleased(MouseEvent event) {
		try {
			// The current year is read up front for the owner lookup used when a new parent is
			// prefilled.
			int currentYear = RanchManagerApplication.getApplicationFrame()
					.getCurrentYear();
			// The three blocks differ only in the field and label they use and in the gender given
			// to a new animal. A sire gets 0, and a dam or surrogate dam gets 1, the same codes
			// NewAction uses.
			if (event.getSource() == m_sireLabel) {
				EquineAnimal sire = null;
				EntityItem sireItem = (EntityItem)m_sireValue.getCurrentlySelectedRow();
				if (sireItem != null && !sireItem.entityId.equals("-1")) {
					sire = (EquineAnimal) RanchManagerDataModel.getInstance()
							.retrieveDataCategory(
									"EquineAnimalCategory")
							.loadEntity(sireItem.entityId);

					// The return path records the category, the equine editor view and, when
					// known, the id of the animal now in the editor, so the editor can come back
					// to it after the parent has been viewed.
					ViewIdentifier editorReturn = new ViewIdentifier();
					editorReturn.m_categoryId = "EquineAnimalCategory";
					editorReturn.m_viewId = "VIEW_EQUINE_EDITOR";

					if (m_entity != null) {
						editorReturn.m_entityId = m_entity.getUniqueId();
					}
					// saveOrCancel(false) must return true before the editor switches. If it
					// returns false, the current animal stays in the editor and no return path is
					// pushed.
					if (m_parent.saveOrCancel(false)) {
						m_parent.pushReturnPath(editorReturn);
						m_parent.setEntity(sire);
					}
				} else {
					// With no parent selected, clicking the label starts a brand new animal in the
					// editor. It is prefilled from the current one: breed, purebred flag, height
					// and current-year owner. No return path is pushed in this case.
					if (m_parent.saveOrCancel(false)) {
						sire = new EquineAnimal();
						sire.setGender(0);
						if (m_entity.getBreed() != null) {
							sire.setBreed(m_entity.getBreed().getUniqueId());
						}
						sire.setPurebred(m_entity.isPurebred());
						sire.setHeight(m_entity.getHeight());
						Owner owner = m_entity.getOwnerForYear(currentYear);
						if (owner != null)
							sire.setOwner(owner.getUniqueId());
						m_parent.setEntity(sire);
					}
				}
			} else if (event.getSource() == m_damLabel) {
				EquineAnimal dam = null;
				EntityItem damItem = (EntityItem)m_damValue.getCurrentlySelectedRow();
				if (damItem != null && !damItem.entityId.equals("-1")) {
					dam = (EquineAnimal) RanchManagerDataModel.getInstance()
							.retrieveDataCategory(
									"EquineAnimalCategory")
							.loadEntity(damItem.entityId);

					ViewIdentifier editorReturn = new ViewIdentifier();
					editorReturn.m_categoryId = "EquineAnimalCategory";
					editorReturn.m_viewId = "VIEW_EQUINE_EDITOR";

					if (m_entity != null) {
						editorReturn.m_entityId = m_entity.getUniqueId();
					}
					if (m_parent.saveOrCancel(false)) {
						m_parent.pushReturnPath(editorReturn);
						m_parent.setEntity(dam);
					}
				} else {
					if (m_parent.saveOrCancel(false)) {
						dam = new EquineAnimal();
						dam.setGender(1);
						if (m_entity.getBreed() != null) {
							dam.setBreed(m_entity.getBreed().getUniqueId());
						}
						dam.setPurebred(m_entity.isPurebred());
						dam.setHeight(m_entity.getHeight());
						Owner owner = m_entity.getOwnerForYear(currentYear);
						if (owner != null) {
							dam.setOwner(owner.getUniqueId());
						}
						m_parent.setEntity(dam);
					}
				}
			} else if (event.getSource() == m_surrogateDamLabel) {
				EquineAnimal surrogate = null;
				EntityItem surrogateItem = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
				if (surrogateItem != null
						&& !surrogateItem.entityId.equals("-1")) {
					surrogate = (EquineAnimal) RanchManagerDataModel
							.getInstance()
							.retrieveDataCategory(
									"EquineAnimalCategory")
							.loadEntity(surrogateItem.entityId);

					ViewIdentifier editorReturn = new ViewIdentifier();
					editorReturn.m_categoryId = "EquineAnimalCategory";
					editorReturn.m_viewId = "VIEW_EQUINE_EDITOR";

					if (m_entity != null) {
						editorReturn.m_entityId = m_entity.getUniqueId();
					}
					if (m_parent.saveOrCancel(false)) {
						m_parent.pushReturnPath(editorReturn);
						m_parent.setEntity(surrogate);
					}
				} else {
					if (m_parent.saveOrCancel(false)) {
						surrogate = new EquineAnimal();
						surrogate.setGender(1);
						if (m_entity.getBreed() != null) {
							surrogate
									.setBreed(m_entity.getBreed().getUniqueId());
						}
						surrogate.setPurebred(m_entity.isPurebred());
						surrogate.setHeight(m_entity.getHeight());
						Owner owner = m_entity.getOwnerForYear(currentYear);
						if (owner != null)
							surrogate.setOwner(owner.getUniqueId());
						m_parent.setEntity(surrogate);
					}
				}
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(
					this, exc, exc.getMessage()));
		}
	}

	/**
	 * Does nothing as of today.
	 *
	 * @param event	Details about the event.
	 */
	@Override
	public void mouseDragged(MouseEvent event) {
		// do nothing
	}

	/**
	 * Does nothing as of today.
	 *
	 * @param event	Details about the event.
	 */
	@Override
	public void mouseMoved(MouseEvent event) {
		// do nothing
	}

	/**
	 * Saves the information from this panel into the entity being edited.
	 */
	public void saveEntity() {
		// Values are written straight from the widgets. Color is trimmed, but birth ease, birth
		// weight and height are stored exactly as typed.
		m_entity.setBirthDate( m_birthDateValue.getDate().cloneDate() );
		m_entity.setBirthEase(m_birthEaseValue.getText());
		m_entity.setBirthWeight(m_birthWeightValue.getText());
		m_entity.setPurebred(m_pureBreadValue.isSelected());
		m_entity.setMarkAnimal(m_markAnimalValue.isSelected());
		m_entity.setTwin(m_twinValue.isSelected());
		m_entity.setColor(m_colorValue.getText().trim());
		m_entity.setRaised(m_raisedValue.isSelected());
		m_entity.setMarkForSale(m_markForSaleValue.isSelected());

		// A pick list with no selected row saves "-1" as the relation id, the same value the rest
		// of the panel treats as none. fireEditorChangedEvent may already have written the breed;
		// writing it again here keeps the entity in line with the field.
		EntityItem selection = (EntityItem)m_breedValue.getCurrentlySelectedRow();

		if (selection != null) {
			m_entity.setBreed(selection.entityId);
		} else {
			m_entity.setBreed("-1");
		}

		selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
		if (selection != null) {
			m_entity.setSire(selection.entityId);
		} else {
			m_entity.setSire("-1");
		}

		selection = (EntityItem)m_damValue.getCurrentlySelectedRow();
		if (selection != null) {
			m_entity.setDam(selection.entityId);
		} else {
			m_entity.setDam("-1");
		}

		selection = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
		if (selection != null) {
			m_entity.setSurrogateDam(selection.entityId);
		} else {
			m_entity.setSurrogateDam("-1");
		}

		// Gender falls back to -1 when no row of the gender list is selected.
		if (m_genderValue.getCurrentlySelectedRow() != null) {
			m_entity.setGender(((EnumItem)m_genderValue.getCurrentlySelectedRow()).enumValue);
		} else {
			m_entity.setGender(-1);
		}
		m_entity.setHeight(m_heightValue.getText());

		// Status 3 is written only when the box is checked and the status is manageable. Every
		// other case writes 2, so an animal whose owner is not managed always saves with 2 from
		// this panel.
		if (m_notManagedValue.isSelected() && m_statusManageable) {
			m_entity.setStatus(3);
		} else {
			m_entity.setStatus(2);
		}

		// The percentage falls back to code 3 when no row is selected in the percentage field.
		EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
		if (percentage != null) {
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
		} else {
			m_entity.getPurebredData().setPercentage(3);
		}
	}

	/**
	 * Returns the birth date read from the field.
	 *
	 * @return Date of the birth date entered in the field.
	 */
	public Date getBirthDate() {
		// Returns the result of cloneDate on the field's date, the same step saveEntity uses,
		// rather than the field's own object.
		return m_birthDateValue.getDate().cloneDate();
	}

	/**
	 * Returns the breed identified in the field.
	 *
	 * @return Breed loaded and associated with the data specified in the field, or null if none is selected.
	 */
	public Breed getBreed() {
		// Returns null both when nothing is selected and when the id is "-1". Otherwise the breed
		// is loaded from the breed category on every call.
		EntityItem selection = (EntityItem)m_breedValue.getCurrentlySelectedRow();

		if (selection != null && !selection.entityId.equals("-1")) {
			return (Breed) RanchManagerDataModel.getInstance()
					.retrieveDataCategory("EquineBreedCategory")
					.loadEntity(selection.entityId);
		}

		return null;
	}

	/**
	 * Returns the breed name read from the field.
	 *
	 * @return Name of the breed read from the field.
	 */
	public String getBreedName() {
		// Returns the typed text, which may match no breed; getBreed gives the selected entity
		// instead.
		return m_breedValue.getText().trim();
	}

	/**
	 * Returns the birth weight read from the field.
	 *
	 * @return Birth weight read from the field.
	 */
	public String getBirthWeight() {
		// Returned exactly as typed, not parsed.
		return m_birthWeightValue.getText();
	}

	/**
	 * Does nothing as of today.
	 *
	 * @param event	Details about the event.
	 */
	@Override
	public void focusGained(FocusEvent event) {
		// do nothing.
	}

	/**
	 * Does nothing as of today.
	 *
	 * @param event	Details about the event.
	 */
	@Override
	public void focusLost(FocusEvent event) {
		// do nothing.
	}

	/**
	 * Empty because this method is required by the interface, we simply don't care about the event.
	 *
	 * @param event	Details about the event.
	 */
	@Override
	public void keyPressed(KeyEvent event) {
		// do nothing
	}

	/**
	 * When a key is released in the breed field the purebred check box is toggled twice so its state change
	 * handling runs again.  For every unfiltered key all listeners are told that something has changed.
	 *
	 * @param event	Details about the event.
	 */
	@Override
	public void keyReleased(KeyEvent event) {
		// Keys that RanchCalculator.filterKey flags are ignored entirely, so they neither touch
		// the purebred box nor fire editor changes.
		if (RanchCalculator.filterKey(event))
			return;

		try {
			// In the breed field, flipping the purebred box twice leaves its value unchanged but
			// raises stateChanged twice. Purebred listeners receive an unselected and a selected
			// event (or the reverse), the entity's purebred data is pushed twice, and two editor
			// changes fire. This runs only when the entity already has a breed.
			if (event.getSource() == m_breedValue
					.getInnerTextField() && m_entity.getBreed() != null) {
				m_pureBreadValue.setSelected(!m_pureBreadValue.isSelected());
				m_pureBreadValue.setSelected(!m_pureBreadValue.isSelected());
			}

			// Every other unfiltered key release in a listened field also fires an editor change,
			// so listeners hear about each keystroke. fireEditorChangedEvent is also where a breed
			// typed into the breed field gets written to the entity.
			fireEditorChangedEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(
					this, exc, exc.getMessage()));
		}
	}

	/**
	 * Empty because this method is required by the interface, we simply don't care about the event.
	 *
	 * @param event	Details about the event.
	 */
	@Override
	public void keyTyped(KeyEvent event) {
		// do nothing.
	}

	/**
	 * Update the pedigree components of this panel, the sire, the dam and the surrogate dam.
	 *
	 * @param entity	Data from which the fields should be populated.
	 */
	public void updatePedigree(EquineAnimal entity) {
		try {
			// The pick list models are rebuilt first, so a parent just created by NewAction is
			// already among the rows when its display name is written into the field.
			updateAnimalModels();

			// Slots are filled in the order dam, sire, surrogate dam. Each comes from the entity's
			// relation or the unknown text, with the breed tooltip set alongside, the same pattern
			// setEntity uses.
			String id = "-1";
			if (entity.getDam() != null) {
				id = entity.getDam().getUniqueId();
			}

			String value = UIMainConstants.loadString("S_UNKNOWN");

			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance()
						.retrieveDataCategory(
								"EquineAnimalCategory")
						.getEntityDisplayName(id);
				m_damValue.setToolTipText(breedTip(entity.getDam()));
			} else {
				m_damValue.setToolTipText("");
			}

			m_damValue.setText(value);

			id = "-1";
			if (entity.getSire() != null) {
				id = entity.getSire().getUniqueId();
			}

			value = UIMainConstants.loadString("S_UNKNOWN");

			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance()
						.retrieveDataCategory(
								"EquineAnimalCategory")
						.getEntityDisplayName(id);
				m_sireValue.setToolTipText(breedTip(entity.getSire()));
			} else {
				m_sireValue.setToolTipText("");
			}

			m_sireValue.setText(value);

			id = "-1";
			if (entity.getSurrogateDam() != null) {
				id = entity.getSurrogateDam().getUniqueId();
			}

			value = UIMainConstants.loadString("S_UNKNOWN");

			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance()
						.retrieveDataCategory(
								"EquineAnimalCategory")
						.getEntityDisplayName(id);
				m_surrogateDamValue.setToolTipText(breedTip(entity.getSurrogateDam()));
			} else {
				m_surrogateDamValue.setToolTipText("");
			}

			m_surrogateDamValue.setText(value);
		} catch (Throwable exc) {
			// Errors are shown, and any slot after the one that failed keeps its previous text.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Utility method used to update the animals being displayed
	 * on the screen.  Updates the sire, the dam and the surrogate dam.
	 */
	public void updateAnimalModels() {
		// For each pedigree field, the current selection and the raw text are captured before the
		// model is replaced, because the replacement model does not hold the old selection. A
		// selected animal is reloaded and its unique display name written back; otherwise the
		// typed text is restored unchanged.
		try {
			EntityItem selection = null;
			String selectionString;

			selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
			selectionString = m_sireValue.getText();
			m_sireValue.setModel( new SireTableModel(false));
			// A "-1" id counts as no selection, so the field keeps its old text as typed.
			if (selection != null
					&& !selection.entityId.equals("-1")) {
				EquineAnimal animal = (EquineAnimal)RanchManagerDataModel
						.getInstance()
						.retrieveDataCategory(
								"EquineAnimalCategory")
						.loadEntity(selection.entityId);
				m_sireValue.setText(animal.getUniqueDisplayName());
			} else {
				m_sireValue.setText(selectionString);
			}

			selection = (EntityItem)m_damValue.getCurrentlySelectedRow();
			selectionString = m_damValue.getText();
			m_damValue.setModel(new DamTableModel(false));
			if (selection != null
					&& !selection.entityId.equals("-1")) {
				EquineAnimal animal = (EquineAnimal)RanchManagerDataModel
						.getInstance()
						.retrieveDataCategory(
								"EquineAnimalCategory")
						.loadEntity(selection.entityId);
				m_damValue.setText(animal.getUniqueDisplayName());
			} else {
				m_damValue.setText(selectionString);
			}

			selection = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
			selectionString = m_surrogateDamValue.getText();
			m_surrogateDamValue.setModel(new DamTableModel(false));
			if (selection != null
					&& !selection.entityId.equals("-1")) {
				EquineAnimal animal = (EquineAnimal)RanchManagerDataModel
						.getInstance()
						.retrieveDataCategory(
								"EquineAnimalCategory")
						.loadEntity(selection.entityId);
				m_surrogateDamValue.setText(animal.getUniqueDisplayName());
			} else {
				m_surrogateDamValue.setText(selectionString);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(
					this, exc, exc.getMessage()));
		}
	}

	/**
	 * We update the list box used on this panel.  We need to save and restore the current selection and make sure the
	 * field has the correct value.
	 *
	 * @param event	Details about the event.
	 */
	@Override
	public void entityUpdated(EntityChangeEvent event) {
		// we simply need to reload the data in the combo box associated with the entity.
		try {
			// Only Breed and EquineAnimal events matter. A Breed event refreshes the breed list,
			// an EquineAnimal event refreshes all three pedigree lists, and events for other
			// entity types are ignored.
			if (event.getEntity() instanceof Breed) {
				EntityItem selection = null;
				String selectionString;

				selection = (EntityItem)m_breedValue.getCurrentlySelectedRow();
				selectionString = m_breedValue.getText();
				m_breedValue.setModel(new BreedTableModel());
				if (selection != null
						&& !selection.entityId.equals("-1")) {
					Breed breed = (Breed) RanchManagerDataModel
							.getInstance()
							.retrieveDataCategory(
									"EquineBreedCategory")
							.loadEntity(selection.entityId);
					// The reloaded breed's display name is written back, so a renamed breed shows
					// its new name while staying selected.
					m_breedValue.setText(breed.getDisplayName());
				} else {
					m_breedValue.setText(selectionString);
				}
			} else if (event.getEntity() instanceof EquineAnimal) {
				EntityItem selection = null;
				String selectionString;

				// The same capture, replace and restore sequence as updateAnimalModels, so an
				// edited animal's new unique display name appears in any slot that selects it.
				selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
				selectionString = m_sireValue.getText();
				m_sireValue.setModel( new SireTableModel(false));
				if (selection != null
						&& !selection.entityId.equals("-1")) {
					EquineAnimal animal = (EquineAnimal)RanchManagerDataModel
							.getInstance()
							.retrieveDataCategory(
									"EquineAnimalCategory")
							.loadEntity(selection.entityId);
					m_sireValue.setText(animal.getUniqueDisplayName());
				} else {
					m_sireValue.setText(selectionString);
				}

				selection = (EntityItem)m_damValue.getCurrentlySelectedRow();
				selectionString = m_damValue.getText();
				m_damValue.setModel(new DamTableModel(false));
				if (selection != null
						&& !selection.entityId.equals("-1")) {
					EquineAnimal animal = (EquineAnimal)RanchManagerDataModel
							.getInstance()
							.retrieveDataCategory(
									"EquineAnimalCategory")
							.loadEntity(selection.entityId);
					m_damValue.setText(animal.getUniqueDisplayName());
				} else {
					m_damValue.setText(selectionString);
				}

				selection = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
				selectionString = m_surrogateDamValue.getText();
				m_surrogateDamValue.setModel(new DamTableModel(false));
				if (selection != null
						&& !selection.entityId.equals("-1")) {
					EquineAnimal animal = (EquineAnimal)RanchManagerDataModel
							.getInstance()
							.retrieveDataCategory(
									"EquineAnimalCategory")
							.loadEntity(selection.entityId);
					m_surrogateDamValue.setText(animal.getUniqueDisplayName());
				} else {
					m_surrogateDamValue.setText(selectionString);
				}
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * The entity was deleted so we simply remove references to the entity if we find any.
	 *
	 * @param event	Details about the event.
	 */
	@Override
	public void entityDeleted(EntityChangeEvent event) {
		try {
			if (event.getEntity() instanceof Breed) {
				EntityItem selection = null;
				String selectionString;

				selection = (EntityItem)m_breedValue.getCurrentlySelectedRow();
				selectionString = m_breedValue.getText();
				m_breedValue.setModel(new BreedTableModel());
				if (selection != null
						&& !selection.entityId.equals("-1")) {
					// The inner try matters when the selected breed is the one being deleted. If
					// loading it throws, the field falls back to the text it had before the model
					// was replaced.
					try {
						Breed breed = (Breed) RanchManagerDataModel
								.getInstance()
								.retrieveDataCategory(
										"EquineBreedCategory")
								.loadEntity(selection.entityId);
						m_breedValue.setText(breed.getDisplayName());
					} catch (Throwable exc) {
						m_breedValue.setText(selectionString);
					}
				} else {
					m_breedValue.setText(selectionString);
				}
			} else if (event.getEntity() instanceof EquineAnimal) {
				EntityItem selection = null;
				String selectionString;

				selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
				selectionString = m_sireValue.getText();
				m_sireValue.setModel(new SireTableModel(false));
				if (selection != null
						&& !selection.entityId.equals("-1")) {
					// When the deleted animal is the one selected in this slot, the slot's text is
					// emptied. Other selections are reloaded and shown by their unique display
					// name, and the same check repeats for the dam and surrogate dam slots.
					if (selection.entityId.equals(event.getEntity()
							.getUniqueId())) {
						m_sireValue.setText("");
					} else {
						EquineAnimal animal = (EquineAnimal)RanchManagerDataModel
								.getInstance()
								.retrieveDataCategory(
										"EquineAnimalCategory")
								.loadEntity(selection.entityId);
						m_sireValue.setText(animal.getUniqueDisplayName());
					}
				} else {
					m_sireValue.setText(selectionString);
				}

				selection = (EntityItem)m_damValue.getCurrentlySelectedRow();
				selectionString = m_damValue.getText();
				m_damValue.setModel(new DamTableModel(false));
				if (selection != null
						&& !selection.entityId.equals("-1")) {
					if (selection.entityId.equals(event.getEntity()
							.getUniqueId())) {
						m_damValue.setText("");
					} else {
						EquineAnimal animal = (EquineAnimal)RanchManagerDataModel
								.getInstance()
								.retrieveDataCategory(
										"EquineAnimalCategory")
								.loadEntity(selection.entityId);
						m_damValue.setText(animal.getUniqueDisplayName());
					}
				} else {
					m_damValue.setText(selectionString);
				}

				selection = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
				selectionString = m_surrogateDamValue.getText();
				m_surrogateDamValue.setModel(new DamTableModel(false));
				if (selection != null
						&& !selection.entityId.equals("-1")) {
					if (selection.entityId.equals(event.getEntity()
							.getUniqueId())) {
						m_surrogateDamValue.setText("");
					} else {
						EquineAnimal animal = (EquineAnimal)RanchManagerDataModel
								.getInstance()
								.retrieveDataCategory(
										"EquineAnimalCategory")
								.loadEntity(selection.entityId);
						m_surrogateDamValue.setText(animal.getUniqueDisplayName());
					}
				} else {
					m_surrogateDamValue.setText(selectionString);
				}
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * We update the list box used on this panel.  We need to save and restore the current selection and make sure the
	 * field has the correct value.
	 *
	 * @param event	Details about the event.
	 */
	@Override
	public void entityCreated(EntityChangeEvent event) {
		try {
			// Creation events refresh the same lists as update events, so a new breed or animal
			// becomes selectable at once while the current choices are kept.
			if (event.getEntity() instanceof Breed) {
				EntityItem selection = null;
				String selectionString;

				selection = (EntityItem)m_breedValue.getCurrentlySelectedRow();
				selectionString = m_breedValue.getText();
				m_breedValue.setModel(new BreedTableModel());
				if (selection != null
						&& !selection.entityId.equals("-1")) {
					Breed breed = (Breed) RanchManagerDataModel.getInstance()
							.retrieveDataCategory(
									"EquineBreedCategory")
							.loadEntity(selection.entityId);
					m_breedValue.setText(breed.getDisplayName());
				} else {
					m_breedValue.setText(selectionString);
				}
			} else if (event.getEntity() instanceof EquineAnimal) {
				EntityItem selection = null;
				String selectionString;

				selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
				selectionString = m_sireValue.getText();
				m_sireValue.setModel(new SireTableModel(false));
				if (selection != null
						&& !selection.entityId.equals("-1")) {
					EquineAnimal animal = (EquineAnimal)RanchManagerDataModel
							.getInstance()
							.retrieveDataCategory(
									"EquineAnimalCategory")
							.loadEntity(selection.entityId);
					m_sireValue.setText(animal.getUniqueDisplayName());
				} else {
					m_sireValue.setText(selectionString);
				}

				selection = (EntityItem)m_damValue.getCurrentlySelectedRow();
				selectionString = m_damValue.getText();
				m_damValue.setModel(new DamTableModel(false));
				if (selection != null
						&& !selection.entityId.equals("-1")) {
					EquineAnimal animal = (EquineAnimal)RanchManagerDataModel
							.getInstance()
							.retrieveDataCategory(
									"EquineAnimalCategory")
							.loadEntity(selection.entityId);
					m_damValue.setText(animal.getUniqueDisplayName());
				} else {
					m_damValue.setText(selectionString);
				}

				selection = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
				selectionString = m_surrogateDamValue.getText();
				m_surrogateDamValue.setModel(new DamTableModel(false));
				if (selection != null
						&& !selection.entityId.equals("-1")) {
					EquineAnimal animal = (EquineAnimal)RanchManagerDataModel
							.getInstance()
							.retrieveDataCategory(
									"EquineAnimalCategory")
							.loadEntity(selection.entityId);
					m_surrogateDamValue.setText(animal.getUniqueDisplayName());
				} else {
					m_surrogateDamValue.setText(selectionString);
				}
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Listeners added to the list are notified when a change occurs to the data displayed on the panel.  This includes
	 * breed, sire, dam, etc.
	 *
	 * @param listener	Listener to add to the list of listeners.
	 */
	public void addEditorChangeListener(EditorChangeListener listener) {
		// Duplicates are allowed here as well; fireEditorChangedEvent calls editorChanged on the
		// listeners in insertion order.
		m_listeners.add(listener);
	}

	/**
	 * Listeners removed from the list will not be notified when a change occurs to the data displayed on the screen.
	 *
	 * @param listener	Listener to remove from the list of listeners.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_listeners.remove(listener);
	}

	/**
	 * Sends editor change events to all our listeners after syncing the breed selection into the entity.
	 */
	protected void fireEditorChangedEvent() {
		// Returns early while setEntity is loading data. Besides notifying listeners, this method
		// also writes the breed to the entity, so that write is skipped during a load too.
		if (m_suppressEvents)
			return;
		EntityItem selection = null;

		//
		// The breed and pureness are linked.  The purebred check box is only
		// enabled when a breed is selected.
		//
		selection = (EntityItem)m_breedValue.getCurrentlySelectedRow();

		// Both the entity's breed and the field selection are reduced to an id, with "-1" standing
		// for none, and work happens only when they differ. For example, an entity with no breed
		// ("-1") and a pick of breed "4" gives the entity breed "4" and an enabled, recomputed
		// purebred box. Clearing the field afterwards compares "-1" against "4", so the box is
		// disabled and cleared and the entity's breed is set to "-1".
		String currentBreed = m_entity.getBreed() == null ? "-1" : m_entity
				.getBreed().getUniqueId();
		String breedSelection = selection == null ? "-1" : selection.entityId;

		if (!currentBreed.equals(breedSelection)) {
			if (!breedSelection.equals("-1")) {
				// The breed is written to the entity before the purebred box is touched. When
				// setSelected re-enters this method through stateChanged, the comparison is
				// therefore made against the new breed.
				m_entity.setBreed(selection.entityId);
				m_pureBreadValue.setEnabled(true);

				EquineAnimal dam = null;
				EquineAnimal sire = null;

				EntityItem damItem = (EntityItem)m_damValue.getCurrentlySelectedRow();

				if (damItem != null && !damItem.entityId.equals("-1")) {
					dam = (EquineAnimal) RanchManagerDataModel.getInstance()
							.retrieveDataCategory("EquineAnimalCategory")
							.loadEntity(damItem.entityId);
				}

				EntityItem sireItem = (EntityItem)m_sireValue.getCurrentlySelectedRow();
				if (sireItem != null && !sireItem.entityId.equals("-1")) {
					sire = (EquineAnimal) RanchManagerDataModel.getInstance()
							.retrieveDataCategory("EquineAnimalCategory")
							.loadEntity(sireItem.entityId);
				}

				// Same-breed parents that are both purebred tick the box, and any other pair
				// clears it. Without both parents, the box takes the entity's own purebred flag.
				if ((dam != null) && (sire != null)) {
					if (dam.getBreed() != null && sire.getBreed() != null
							&& dam.getBreed().getUniqueId().equals(
							sire.getBreed().getUniqueId())
							&& dam.isPurebred() && sire.isPurebred()) {
						m_pureBreadValue.setSelected(true);
					} else {
						m_pureBreadValue.setSelected(false);
					}
				} else {
					m_pureBreadValue.setSelected(m_entity.isPurebred());
				}
			} else {
				m_pureBreadValue.setEnabled(false);
				m_pureBreadValue.setSelected(false);
				m_entity.setBreed("-1");
			}
		}
		// One event object, with this panel as its source, is shared by all editor change
		// listeners.
		EditorChangeEvent event = new EditorChangeEvent(this);

		for (int idx = 0; idx < m_listeners.size(); idx++) {
			((EditorChangeListener) m_listeners.elementAt(idx))
					.editorChanged(event);
		}
	}

	/**
	 * Action class to handle requests to create a new animal based on the
	 * values in the characteristics panel.
	 */
	// ----------------------------------------------------------------------------------------------------------
	public class NewAction extends AbstractAction {
		/** Represents the sire specific information. */
		public static final int SIRE = 0;
		/** Represents the dam specific information. */
		public static final int DAM = 1;
		/** Represents the surrogate dam specific information. */
		public static final int SURROGATE_DAM = 2;

		/** Which pedigree field the new animal is created for. */
		private int m_fieldValueType;

		/**
		 * NewAction construction - nothing special
		 */
		public NewAction(int fieldValueType, String tipText) {
			// The button shows only the new icon. The tooltip text passed in becomes the short
			// description, and the field value type decides which pedigree slot receives the
			// result.
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(Action.SHORT_DESCRIPTION, tipText);
			m_fieldValueType = fieldValueType;
		}

		/**
		 * Called when the new action button is pressed.  Launches the direct enter dialog and, unless it is
		 * cancelled, adds the new animal and assigns it to the matching pedigree field.
		 *
		 * @param event	Details about the event.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				// The flag stays set on the parent editor while the dialog and the model updates
				// run. It is cleared after the try block on every path, and additionally in the
				// catch block.
				m_parent.setIgnoreSetEntity(true);
				// Gender is 0 for SIRE and 1 for DAM or SURROGATE_DAM, the same codes
				// mouseReleased gives new parents.
				int gender = 0;
				if (m_fieldValueType != SIRE) {
					gender = 1;
				}
				// The dialog receives the current animal, the gender and the breed field's text,
				// and isCancelled is checked right after the dialog is constructed.
				AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog(
						m_entity, gender, m_breedValue.getText());

				if (dialog.isCancelled() == false) {
					// The frame is repainted so the area under the closed dialog is redrawn before
					// the wait cursor appears for the model update.
					RanchManagerApplication.getApplicationFrame().paintAll(
							RanchManagerApplication.getApplicationFrame()
									.getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(
							new Cursor(Cursor.WAIT_CURSOR));
					EquineAnimal animal = dialog.getAnimal();
					// The new animal gets the category's next sequence number as its unique id
					// before it is added to the data model.
					String uniqueId = RanchManagerDataModel.getInstance()
							.retrieveDataCategory(
									"EquineAnimalCategory")
							.getNextSequenceNumber();
					animal.setUniqueId(uniqueId);
					RanchManagerDataModel.getInstance()
							.retrieveDataCategory(
									"EquineAnimalCategory")
							.addEntity(animal);
					// All three current selections are copied into the entity first. When
					// updatePedigree redraws the fields from the entity, the slots this action
					// does not target therefore keep what the user chose; only then is the
					// targeted slot set to the new animal.
					EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
					if (selection != null) {
						m_entity.setSire(selection.entityId);
					} else {
						m_entity.setSire("-1");
					}

					selection = (EntityItem)m_damValue.getCurrentlySelectedRow();
					if (selection != null) {
						m_entity.setDam(selection.entityId);
					} else {
						m_entity.setDam("-1");
					}

					selection = (EntityItem)m_surrogateDamValue
							.getCurrentlySelectedRow();
					if (selection != null) {
						m_entity.setSurrogateDam(selection.entityId);
					} else {
						m_entity.setSurrogateDam("-1");
					}

					if (m_fieldValueType == SIRE) {
						m_entity.setSire(animal.getUniqueId());
					} else if (m_fieldValueType == DAM) {
						m_entity.setDam(animal.getUniqueId());
					} else {
						// Any type other than SIRE or DAM lands in the surrogate dam slot.
						m_entity.setSurrogateDam(animal.getUniqueId());
					}
					// The parent editor redraws the pedigree from the entity, and the category
					// change event then lets other views of equine animals refresh.
					m_parent.updatePedigree(m_entity);
					RanchManagerDataModel.getInstance()
							.retrieveDataCategory(
									"EquineAnimalCategory")
							.fireCategoryChangeEvent();
					// The default cursor is restored here on success and in the catch block; a
					// cancelled dialog never changed the cursor.
					RanchManagerApplication.getApplicationFrame().setCursor(
							new Cursor(Cursor.DEFAULT_CURSOR));
				}
			} catch (Throwable exc) {
				m_parent.setIgnoreSetEntity(false);
				RanchManagerApplication.getApplicationFrame().setCursor(
						new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
			m_parent.setIgnoreSetEntity(false);
		}
	}

	/**
	 * Gender pick list. saveEntity stores its selected EnumItem code, and actionPerformed checks
	 * that code for the mark-for-sale default.
	 */
	private AutoCompleteTextField m_genderValue = null;
	/**
	 * Breed pick list of EntityItem rows. Its selection drives the breed written by
	 * fireEditorChangedEvent and saveEntity.
	 */
	private AutoCompleteTextField m_breedValue = null;
	private SelectAllTextField m_heightValue = null;
	private DateEntryField m_birthDateValue = null;
	private NumberEntryTextField m_birthWeightValue = null;
	private AutoCompleteTextField m_birthEaseValue = null;
	/**
	 * Purebred box, enabled only while a breed is chosen. stateChanged broadcasts its changes to
	 * the purebred listeners.
	 */
	private JCheckBox m_pureBreadValue = null;
	private JCheckBox m_markAnimalValue = null;
	private JCheckBox m_twinValue = null;
	private JCheckBox m_markForSaleValue = null;
	private JCheckBox m_raisedValue = null;
	private JCheckBox m_notManagedValue = null;
	/**
	 * Pedigree pick lists of EntityItem rows, where a "-1" id counts as no parent. The entity
	 * change handlers and updateAnimalModels rebuild their models.
	 */
	private AutoCompleteTextField m_sireValue = null;
	private AutoCompleteTextField m_damValue = null;
	private AutoCompleteTextField m_surrogateDamValue = null;
	private SelectAllTextField m_colorValue = null;
	/**
	 * Purebred listeners, held in a raw Vector and cast on each notification.
	 */
	private Vector m_pureBreadListeners = null;
	/**
	 * Last seen selection of the check boxes. stateChanged compares against these values to detect
	 * real changes, and the setSelected calls in setEntity update them indirectly.
	 */
	private boolean m_oldPurebredValue = false;
	private boolean m_oldMarkedValue = false;
	private boolean m_oldTwinValue = false;
	private boolean m_oldMarkSaleValue = false;
	private boolean m_oldRaisedValue = true;

	/** Listeners are notified when user changes data on the form. */
	private Vector m_listeners = null;
	/** The entity being edited. */
	private EquineAnimal m_entity = null;
	/** Value that indicates if the user should be able to change the status of the equine. */
	private boolean m_statusManageable = true;
	/** Mark for sale is not defaulted from the gender once it is set on the loaded entity. */
	private boolean m_markForSaleAlreadySet = false;
	/** Do not fire editor events while loading data. */
	private boolean m_suppressEvents = false;
	/** Sire label displayed as a mouseable label - clicking takes user to the entity. */
	private JLabel m_sireLabel = null;
	/** Dam label displayed as a mouseable label - clicking takes user to the entity. */
	private JLabel m_damLabel = null;
	/** Surrogate dam label displayed as a mouseable label - clicking takes user to the entity. */
	private JLabel m_surrogateDamLabel = null;
	/** The equine animal editor associated with this panel. */
	private EquineAnimalEditor m_parent = null;
	/** The purebred percentage, full, half, quarter, etc. */
	private AutoCompleteTextField m_percentageValue = null;

	/** The breed name shown as a parent's tooltip, blank for a parent without a breed. */
	private static String breedTip(EquineAnimal animal)
	{
		// Returns an empty string for an animal without a breed, so the tooltip is cleared rather
		// than left over from a previous parent.
		Breed breed = animal.getBreed();
		return (breed == null) ? "" : breed.getDisplayName();
	}
}
