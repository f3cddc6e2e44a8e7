/*
 * Builds the form that edits a beef animal's birth details, its sire, dam and surrogate dam, its
 * breed with a purebred percentage, and several status check boxes. setEntity copies an animal
 * into the widgets while m_suppressEvents is raised, and saveEntity later writes the widgets back
 * into the same animal. In between, key, action and check-box events from the widgets all end in
 * fireEditorChangedEvent, which keeps the purebred box in step with the chosen breed and parents
 * and then tells the editor listeners that something changed. Entity events from the shared data
 * model rebuild the breed and parent pick lists without losing what the user typed. Clicking a
 * parent label moves the owning editor to that parent, and NewAction creates a missing parent in
 * place. cleanUI detaches every listener and empties the panel.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalStatus;
import com.renriRo.ranchManager.data.beef.purebred.PurebredPercentage;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.event.PurebredEvent;
import com.renriRo.ranchManager.ui.beef.event.PurebredListener;
import com.renriRo.ranchManager.ui.beef.purebred.PercentageTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.widgets.YearSelector;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionListener;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is its own listener for nearly every widget it builds. The constructor also registers
 * it with the singleton data model, and only cleanUI undoes that registration, so a discarded
 * panel keeps receiving entity events until cleanUI runs.
 */
public class CharacteristicsPanel
    extends TitleBorderPanel
    implements ChangeListener, KeyListener, ActionListener, FocusListener,
    EntityChangeListener, MouseMotionListener, MouseListener,
    YearSelectionListener {

	/**
	 * Defines the action to create a new Animal by data entry.
	 */
	public class NewAction extends AbstractAction {

		/** The sire type value. */
		public static final int SIRE = 0;

		/** The dam type value. */
		public static final int DAM = 1;

		/** The surrogate dam type value. */
		public static final int SURROGATE_DAM = 2;

		/**
		 * Creates the action.
		 * 
		 * @param valueType
		 *            The field the new animal is created for.
		 * @param tipText
		 *            The tool tip text.
		 */
		public NewAction(int valueType, String tipText) {
			// An empty name is passed with the icon, so the toolbar button shows only the icon and
			// the text appears as the tooltip set on the next line.
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(Action.SHORT_DESCRIPTION, tipText);
			// Records which pedigree field the created animal fills; it is compared against SIRE
			// and DAM below, and any other value is treated as the surrogate dam.
			m_fieldValueType = valueType;
		}

		/**
		 * Opens the direct-entry dialog for a new parent, stores the animal it returns in the
		 * BeefAnimalCategory, points the matching parent of the edited animal at it, and refreshes
		 * the pedigree fields. Any failure is logged and shown in the error dialog, and the wait
		 * cursor is reset.
		 */
		public void actionPerformed(ActionEvent arg1) {

			try {

				// The parent editor's ignore flag stays raised for the whole action and is lowered
				// again after the try block, and also inside the catch, so an error cannot leave
				// it set.
				m_parent.setIgnoreSetEntity(true);

				// The new animal gets gender 0 when it is created for the sire field and gender 1
				// for the dam and surrogate-dam fields, the same values mouseReleased gives to new
				// sires and dams.
				int gender = 0;
				if (m_fieldValueType != NewAction.SIRE) {
					gender = 1;
				}

				// The dialog receives the animal being edited, the gender chosen above and the
				// breed text as currently typed, and isCancelled is checked right after it is
				// constructed.
				AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog(
						m_entity, gender, m_breedValue.getText());

				if (!dialog.isCancelled()) {

					// Forces an immediate repaint of the whole application frame through its own
					// Graphics before the wait cursor is shown and the data-model work begins.
					RanchManagerApplication.getApplicationFrame().paintAll(
							RanchManagerApplication.getApplicationFrame()
									.getGraphics());

					RanchManagerApplication.getApplicationFrame().setCursor(
							new Cursor(Cursor.WAIT_CURSOR));

					// now create the new entity in the data model.
					BeefAnimal animal = dialog.getAnimal();
					// The id comes from the category's sequence and is set on the animal before
					// addEntity, so the animal is stored under that id and the code below can
					// reference it by getUniqueId.
					String uniqueId = RanchManagerDataModel
							.getInstance()
							.retrieveDataCategory("BeefAnimalCategory")
							.getNextSequenceNumber();

					animal.setUniqueId(uniqueId);

					RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory").addEntity(animal);

					// get just the fields we are transient to.
					EntityItem selection = (EntityItem) m_sireValue
							.getCurrentlySelectedRow();
					// here we save the old value.
					if (selection != null) {
						m_entity.setSire(selection.entityId);
					}
					else {
						m_entity.setSire("-1");
					}

					// All three parent fields are copied into m_entity, not only the one being
					// replaced, because updatePedigree redraws the fields from the entity; this
					// way the on-screen choices in the other two fields survive the refresh, and
					// an empty field becomes "-1" and shows as unknown.
					selection = (EntityItem) m_damValue.getCurrentlySelectedRow();
					// here we save the old value.
					if (selection != null) {
						m_entity.setDam(selection.entityId);
					}
					else {
						m_entity.setDam("-1");
					}

					selection = (EntityItem) m_surrogateDamValue
							.getCurrentlySelectedRow();
					// here we save the old value.
					if (selection != null) {
						m_entity.setSurrogateDam(selection.entityId);
					}
					else {
						m_entity.setSurrogateDam("-1");
					}

					// here we set the value of the updated field.
					if (m_fieldValueType == NewAction.SIRE) {
						m_entity.setSire(animal.getUniqueId());
					}
					else if (m_fieldValueType == NewAction.DAM) {
						m_entity.setDam(animal.getUniqueId());
					}
					else {
						m_entity.setSurrogateDam(animal.getUniqueId());
					}

					// updatePedigree first rebuilds the sire and dam pick lists, so the newly
					// stored animal is in them before its name is written into the field.
					m_parent.updatePedigree(m_entity);

					// The category change event is fired only after the entity is added and the
					// pedigree fields are refreshed.
					RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory")
							.fireCategoryChangeEvent();

					RanchManagerApplication.getApplicationFrame().setCursor(
							new Cursor(Cursor.DEFAULT_CURSOR));
				}

			}
			catch (Throwable exc) {

				// The error path lowers the editor flag and restores the default cursor before the
				// error is logged and displayed.
				m_parent.setIgnoreSetEntity(false);

				RanchManagerApplication.getApplicationFrame().setCursor(
						new Cursor(Cursor.DEFAULT_CURSOR));

				RanchManagerErrorDialog.displayError(LogService.error(this,
						exc, exc.getMessage()));
			}

			m_parent.setIgnoreSetEntity(false);
		}

		private int m_fieldValueType;
	}

	/**
	 * Builds the input panel for entering animal birth characteristics.
	 * 
	 * @param parent
	 *            The editor this panel belongs to.
	 */
	public CharacteristicsPanel(BeefAnimalEditor parent)
	{
		// The layout is a grid with labels in column 0 on rows 0 to 9, inputs starting in column 1
		// and spanning two columns, and two rows of check boxes below.
		super(UIConstants.loadString("S_CHARACTERISTICS_TITLE"));

		m_parent = parent;

		setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();

		//
		// start with the labels.
		//
		gc.gridx = 0;
		gc.gridy = 0;

		gc.anchor = GridBagConstraints.WEST;
		// Only the first row gets a top inset of 5; later rows use 0 on top so the fields stack
		// closely.
		gc.insets = new Insets(5, 2, 5, 2);
		JLabel genderLabel = new JLabel(UIConstants
				.loadString("S_GENDER_LABEL"), JLabel.LEFT);
		// Gender, breed and horns labels are drawn bold in the required-field color, and the birth
		// date label uses the conditional-required color.
		genderLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(genderLabel, Font.BOLD, true);
		add(genderLabel, gc);

		gc.gridy = 1;
		gc.insets = new Insets(0, 2, 5, 2);
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"),
				JLabel.LEFT);
		add(sireLabel, gc);
		// The three parent labels are kept in fields because the mouse handlers compare event
		// sources against them to act as links.
		m_sireLabel = sireLabel;

		gc.gridy = 2;
		JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"),
				JLabel.LEFT);
		add(damLabel, gc);
		m_damLabel = damLabel;

		gc.gridy = 3;
		JLabel surrogateDamLabel = new JLabel(UIConstants
				.loadString("S_SURROGATE_DAM_LABEL"), JLabel.LEFT);
		add(surrogateDamLabel, gc);
		m_surrogateDamLabel = surrogateDamLabel;

		gc.gridy = 4;
		JLabel breedLabel = new JLabel(UIConstants
				.loadString("S_BREED_LABEL"), JLabel.LEFT);
		breedLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(breedLabel, Font.BOLD, true);
		add(breedLabel, gc);

		gc.gridy = 5;
		JLabel hornsLabel = new JLabel(UIConstants
				.loadString("S_HORNS_LABEL"), JLabel.LEFT);
		hornsLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(hornsLabel, Font.BOLD, true);
		add(hornsLabel, gc);

		gc.gridy = 6;
		JLabel birthDateLabel = new JLabel(UIConstants
				.loadString("S_BIRTH_DATE_LABEL"), JLabel.LEFT);
		birthDateLabel.setForeground(
				RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
		UIHelper.updateFont(birthDateLabel, Font.BOLD, true);
		add(birthDateLabel, gc);

		gc.gridy = 7;
		JLabel birthWeightLabel = new JLabel(UIConstants
				.loadString("S_BIRTH_WEIGHT_LABEL"), JLabel.LEFT);
		add(birthWeightLabel, gc);

		gc.gridy = 8;
		JLabel birthEaseLabel = new JLabel(UIConstants
				.loadString("S_BIRTH_EASE_LABEL"), JLabel.LEFT);
		add(birthEaseLabel, gc);

		gc.gridy = 9;
		JLabel colorLabel = new JLabel(UIConstants
				.loadString("S_COLOR_LABEL"), JLabel.LEFT);
		add(colorLabel, gc);

		//
		// now handle the input fields.
		//
		gc.gridy = 0;
		// From here on, inputs sit in column 1 with weight 1 and fill BOTH, so they take all spare
		// width.
		gc.gridx = 1;
		gc.weightx = 1.00;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		// Every auto-complete field is wired to this panel for both key and action events;
		// keyReleased and actionPerformed both lead to fireEditorChangedEvent.
		m_genderValue = new AutoCompleteTextField(
				1, new GenderTableModel());
		m_genderValue.setText(UIConstants.loadString("S_FEMALE"));
		m_genderValue.addKeyListener(this);
		m_genderValue.addActionListener(this);
		gc.insets = new Insets(5, 2, 5, 2);
		add(m_genderValue, gc);

		gc.gridy = 1;

		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1.00;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		m_sireValue = new AutoCompleteTextField(
				1, new SireTableModel(false));
		m_sireValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
		m_sireValue.addKeyListener(this);
		m_sireValue.addActionListener(this);
		// Each parent field gets a NewAction button that creates an animal for that field only.
		RolloverToolBarButton newSireButton = new RolloverToolBarButton(
				new NewAction(NewAction.SIRE, UIConstants
						.loadString("S_CREATE_SIRE")));

		// A small nested grid lets the text field stretch horizontally while the button keeps its
		// natural size at the right.
		JPanel sirePanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints panelGC = new GridBagConstraints();

		panelGC.gridx = 0;
		panelGC.gridy = 0;
		panelGC.weightx = 1.00;
		panelGC.fill = GridBagConstraints.HORIZONTAL;
		panelGC.insets = new Insets(0, 0, 0, 2);
		sirePanel.add(m_sireValue, panelGC);

		panelGC.gridx = 1;
		panelGC.weightx = 0.00;
		panelGC.fill = GridBagConstraints.NONE;
		panelGC.insets = new Insets(0, 2, 0, 0);
		sirePanel.add(newSireButton, panelGC);
		gc.insets = new Insets(0, 2, 0, 2);
		add(sirePanel, gc);

		gc.gridy = 2;

		m_damValue = new AutoCompleteTextField(
				1, new DamTableModel(false));
		m_damValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
		m_damValue.addKeyListener(this);
		m_damValue.addActionListener(this);
		RolloverToolBarButton newDamButton = new RolloverToolBarButton(
				new NewAction(NewAction.DAM, UIConstants
						.loadString("S_CREATE_DAM")));

		JPanel damPanel = new JPanel(new RanchManagerGridBagLayout());
		panelGC = new GridBagConstraints();

		panelGC.gridx = 0;
		panelGC.gridy = 0;
		panelGC.weightx = 1.00;
		panelGC.fill = GridBagConstraints.HORIZONTAL;
		panelGC.insets = new Insets(0, 0, 0, 2);
		damPanel.add(m_damValue, panelGC);

		panelGC.gridx = 1;
		panelGC.weightx = 0.00;
		panelGC.fill = GridBagConstraints.NONE;
		panelGC.insets = new Insets(0, 2, 0, 0);
		damPanel.add(newDamButton, panelGC);
		gc.insets = new Insets(0, 2, 0, 2);
		add(damPanel, gc);

		// The purebred listener list exists before any check box has a change listener attached,
		// so stateChanged can always iterate over it.
		m_pureBreadListeners = new Vector(3, 2);

		gc.gridy = 3;

		// The surrogate dam uses the same kind of model as the dam, so both lists offer the same
		// candidates.
		m_surrogateDamValue = new AutoCompleteTextField(
				1, new DamTableModel(false));
		m_surrogateDamValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
		m_surrogateDamValue.addKeyListener(this);
		m_surrogateDamValue.addActionListener(this);
		RolloverToolBarButton newSurrogateButton = new RolloverToolBarButton(
				new NewAction(NewAction.SURROGATE_DAM, UIConstants
						.loadString("S_CREATE_SURROGATE_DAM")));

		JPanel surrogatePanel = new JPanel(new RanchManagerGridBagLayout());
		panelGC = new GridBagConstraints();

		panelGC.gridx = 0;
		panelGC.gridy = 0;
		panelGC.weightx = 1.00;
		panelGC.fill = GridBagConstraints.HORIZONTAL;
		panelGC.insets = new Insets(0, 0, 0, 2);
		surrogatePanel.add(m_surrogateDamValue, panelGC);

		panelGC.gridx = 1;
		panelGC.weightx = 0.00;
		panelGC.fill = GridBagConstraints.NONE;
		panelGC.insets = new Insets(0, 2, 0, 0);
		surrogatePanel.add(newSurrogateButton, panelGC);
		gc.insets = new Insets(0, 2, 2, 2);
		add(surrogatePanel, gc);

		gc.gridy = 4;

		// The breed field spans one column here so column 2 of this row is free for the percentage
		// field.
		gc.gridwidth = 1;
		gc.weightx = 1.00;
		m_breedValue = new AutoCompleteTextField(
				1, new BreedTableModel(),
				true);
		m_breedValue.addKeyListener(this);
		m_breedValue.addActionListener(this);
		gc.insets = new Insets(0, 2, 5, 2);
		add(m_breedValue, gc);

		gc.gridx++;
		gc.weightx = 0.30;
		// The percentage field is fixed at 50 pixels wide at its natural height and starts at the
		// MIXED percentage text.
		m_percentageValue = new AutoCompleteTextField(
				10,
				new PercentageTableModel());
		m_percentageValue.setPreferredSize(new Dimension(50, (int) m_percentageValue
				.getPreferredSize().getHeight()));
		m_percentageValue.setText(UIConstants
				.loadPercentageString(PurebredPercentage.MIXED));
		m_percentageValue.addKeyListener(this);
		m_percentageValue.addActionListener(this);
		add(m_percentageValue, gc);

		// gridx, width and weight are reset so the next rows span both input columns again.
		gc.gridx--;
		gc.gridwidth = 2;
		gc.weightx = 1.00;
		gc.gridy = 5;
		gc.insets = new Insets(0, 2, 2, 2);
		m_hornsValue = new AutoCompleteTextField(
				1, new HornsTableModel());
		m_hornsValue.setText(UIConstants.loadString("S_HORNED"));
		m_hornsValue.addKeyListener(this);
		m_hornsValue.addActionListener(this);
		add(m_hornsValue, gc);

		gc.gridy = 6;
		gc.gridwidth = 2;
		gc.weightx = 1.00;
		gc.insets = new Insets(0, 2, 2, 2);
		m_birthDateValue = new DateEntryField();
		m_birthDateValue.setToolTipText(UIConstants
				.loadString("S_BIRTH_DATE_TIP"));
		m_birthDateValue.addKeyListener(this);
		m_birthDateValue.addActionListener(this);
		add(m_birthDateValue, gc);

		gc.gridx++;
		gc.gridwidth = 1;
		gc.weightx = 0.60;
		// the year selector is created but not added to the panel.
		m_birthYearValue = new YearSelector(false, false);
		m_birthYearValue.setPreferredSize(new Dimension(50, (int) m_birthYearValue
				.getPreferredSize().getHeight()));
		// Even though the selector is not shown, it still reports year changes to
		// yearSelectionChanged, and setEntity and actionPerformed keep its year and arrows in step
		// with the birth date.
		m_birthYearValue.addYearSelectionListener(this);
		m_birthYearValue.setToolTipText(UIConstants
				.loadString("S_BIRTH_YEAR_TIP"));

		gc.gridx--;
		gc.gridwidth = 2;
		gc.weightx = 1.00;
		gc.gridy = 7;
		gc.insets = new Insets(0, 2, 5, 2);
		// The weight field gets only a key listener, so only typing in it marks the editor as
		// changed.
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

		//
		// re-init the anchor
		//
		gc.gridy = 10;
		gc.gridx = 0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.weightx = 0.0;

		m_pureBreadValue = new JCheckBox(UIConstants
				.loadString("S_PURE_BREAD_LABEL"),
				false);
		m_pureBreadValue.setToolTipText(UIConstants.loadString("S_PUREBRED_TIP"));
		add(m_pureBreadValue, gc);

		// A zero horizontal gap keeps the boxes in each flow panel packed together.
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setHgap(0);
		JPanel checkBoxPanel = new JPanel(flowLayout);

		m_markAnimalValue = new JCheckBox(UIConstants
				.loadString("S_MARK_ANIMAL_LABEL"),
				false);
		m_markAnimalValue.setToolTipText(UIConstants
				.loadString("S_MARK_ANIMAL_TIP"));
		checkBoxPanel.add(m_markAnimalValue);

		m_twinValue = new JCheckBox(UIConstants
				.loadString("S_TWIN_LABEL"), false);
		m_twinValue.setToolTipText(UIConstants.loadString("S_TWIN_TIP"));
		// The twin box sends action events, so a click on it reaches actionPerformed, which ends
		// in fireEditorChangedEvent.
		m_twinValue.addActionListener(this);
		checkBoxPanel.add(m_twinValue);

		m_ageVerifiedValue = new JCheckBox(UIConstants
				.loadString("S_AGE_VERIFIED_LABEL"),
				false);
		m_ageVerifiedValue.setToolTipText(UIConstants
				.loadString("S_AGE_VERIFIED_TIP"));
		m_ageVerifiedValue.addActionListener(this);
		checkBoxPanel.add(m_ageVerifiedValue);

		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1.00;
		gc.fill = GridBagConstraints.NONE;

		add(checkBoxPanel, gc);

		gc.gridx = 0;
		gc.gridy = 11;

		m_raisedValue = new JCheckBox(UIConstants
				.loadString("S_RAISED_LABEL"), false);
		m_raisedValue.setToolTipText(UIConstants.loadString("S_RAISED_TIP"));
		add(m_raisedValue, gc);

		flowLayout = new FlowLayout();
		flowLayout.setHgap(0);
		checkBoxPanel = new JPanel(flowLayout);

		m_markForSaleValue = new JCheckBox(UIConstants
				.loadString("S_MARK_FOR_SALE_LABEL"),
				false);
		m_markForSaleValue.setToolTipText(UIConstants
				.loadString("S_MARK_FOR_SALE_EDIT_TIP"));
		checkBoxPanel.add(m_markForSaleValue);

		m_markAsStockerValue = new JCheckBox(UIConstants
				.loadString("S_MARK_AS_STOCKER_LABEL"),
				false);
		checkBoxPanel.add(m_markAsStockerValue);

		m_notManagedValue = new JCheckBox(UIConstants
				.loadString("S_NOT_MANAGED"),
				false);
		checkBoxPanel.add(m_notManagedValue);

		gc.gridx = 1;
		gc.gridwidth = 2;

		add(checkBoxPanel, gc);

		// Change listeners are attached only after all boxes are built, and the starting states
		// are captured at the same time, so stateChanged compares against the real initial values
		// instead of reacting to setup.
		m_pureBreadValue.addChangeListener(this);
		m_oldPurebredValue = m_pureBreadValue.isSelected();

		m_markAnimalValue.addChangeListener(this);
		m_oldMarkedValue = m_markAnimalValue.isSelected();

		// m_oldRaisedValue is not captured here and keeps its field initializer of true.
		m_oldTwinValue = m_twinValue.isSelected();

		m_markForSaleValue.addChangeListener(this);
		m_raisedValue.addChangeListener(this);

		// The stocker and not-managed boxes use action events, which reach actionPerformed and end
		// in fireEditorChangedEvent.
		m_markAsStockerValue.addActionListener(this);
		m_notManagedValue.addActionListener(this);

		// The parent labels get mouse listeners so they can highlight on hover and open the linked
		// parent on release.
		m_sireLabel.addMouseMotionListener(this);
		m_sireLabel.addMouseListener(this);
		m_damLabel.addMouseMotionListener(this);
		m_damLabel.addMouseListener(this);
		m_surrogateDamLabel.addMouseMotionListener(this);
		m_surrogateDamLabel.addMouseListener(this);

		m_listeners = new Vector(5, 3);

		// Registration with the singleton model is what drives entityUpdated, entityDeleted and
		// entityCreated; cleanUI removes it.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);

		// The help key is enabled on this panel, and each widget below gets its own help id, so
		// context help can open the entry for the widget under focus.
		RanchManagerApplication.getApplicationFrame().getHelpBroker()
				.enableHelpKey(this, "beef.editor.csh.panel.characteristics",
						null);

		CSH.setHelpIDString(this, "beef.editor.csh.panel.characteristics");
		CSH.setHelpIDString(m_birthDateValue, "beef.editor.csh.field.birthDate");
		CSH.setHelpIDString(m_birthYearValue, "beef.editor.csh.field.birthYear");
		CSH.setHelpIDString(m_birthEaseValue, "beef.editor.csh.field.birthEase");
		CSH.setHelpIDString(m_birthWeightValue,
				"beef.editor.csh.field.birthWeight");
		CSH.setHelpIDString(m_breedValue, "beef.editor.csh.field.breed");
		CSH.setHelpIDString(m_damValue, "beef.editor.csh.field.dam");
		CSH.setHelpIDString(m_surrogateDamValue,
				"beef.editor.csh.field.surrogateDam");
		CSH.setHelpIDString(m_genderValue, "beef.editor.csh.field.gender");
		CSH.setHelpIDString(m_hornsValue, "beef.editor.csh.field.horns");
		CSH.setHelpIDString(m_markAnimalValue,
				"beef.editor.csh.field.markAnimal");
		CSH.setHelpIDString(m_markForSaleValue,
				"beef.editor.csh.field.markForSale");
		CSH
				.setHelpIDString(m_pureBreadValue,
						"beef.editor.csh.field.purebred");
		CSH.setHelpIDString(m_raisedValue, "beef.editor.csh.field.raised");
		CSH.setHelpIDString(m_sireValue, "beef.editor.csh.field.sire");
		CSH.setHelpIDString(m_colorValue, "beef.editor.csh.field.color");
		CSH.setHelpIDString(m_twinValue, "beef.editor.csh.field.twin");
		CSH.setHelpIDString(m_ageVerifiedValue,
				"beef.editor.csh.field.ageVerified");
		CSH.setHelpIDString(m_markAsStockerValue,
				"beef.editor.csh.field.markAsStocker");
		CSH.setHelpIDString(m_notManagedValue, "beef.editor.csh.field.status");

	}

	/**
	 * Called by the user to clean the user interface of all fields for traversing
	 * to the next logical item.
	 */
	public void cleanUI() {
		// remove the listeners from the fields before they are cleared.
		m_genderValue.removeKeyListener(this);
		m_genderValue.removeActionListener(this);
		m_breedValue.removeKeyListener(this);
		m_breedValue.removeActionListener(this);
		m_hornsValue.removeKeyListener(this);
		m_hornsValue.removeActionListener(this);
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
		m_ageVerifiedValue.removeChangeListener(this);
		m_markForSaleValue.removeChangeListener(this);
		m_markAsStockerValue.removeActionListener(this);
		m_notManagedValue.removeActionListener(this);
		// Removing the model listener stops entity events from reaching a panel that is being
		// cleared.
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

		m_sireLabel.removeMouseMotionListener(this);
		m_sireLabel.removeMouseListener(this);
		m_damLabel.removeMouseMotionListener(this);
		m_damLabel.removeMouseListener(this);
		m_surrogateDamLabel.removeMouseMotionListener(this);
		m_surrogateDamLabel.removeMouseListener(this);
		m_colorValue.removeKeyListener(this);
		m_twinValue.removeActionListener(this);
		m_ageVerifiedValue.removeActionListener(this);

		// The fields are cleared only after their listeners are gone, so clearing them cannot fire
		// change handling into fireEditorChangedEvent.
		m_birthDateValue.clear();
		m_birthEaseValue.clear();
		m_birthWeightValue.clear();
		m_breedValue.clear();
		m_damValue.clear();
		m_surrogateDamValue.clear();
		m_genderValue.clear();
		m_hornsValue.clear();
		m_sireValue.clear();
		m_colorValue.clear();

		// Nothing in this class adds the listeners or child components back, so after cleanUI the
		// panel stays empty.
		removeAll();
	}

	/**
	 * Updates the table model for the breed selector.
	 */
	public void updateBreedModel(String newValue) {
		// A fresh model is built so breeds added since the last build can be matched, and then the
		// given text is written into the field.
		m_breedValue.setModel(new BreedTableModel());
		m_breedValue.setText(newValue);
	}

	/**
	 * Called to set the status manageable flag.
	 * 
	 * @param value
	 *          <code>true</code> if status manageable, <code>false</code> if not.
	 */
	public void setStatusManagable(boolean value) {

		// The flag is read later by saveEntity to decide whether the not-managed box may set the
		// NOT_MANAGED status.
		m_statusManageable = value;

		// When the status is not manageable the box is forced on and disabled, so the user cannot
		// change it.
		if (!m_statusManageable) {
			m_notManagedValue.setSelected(true);
			m_notManagedValue.setEnabled(false);
		}
		else {
			m_notManagedValue.setEnabled(true);
			// This branch reads m_entity, so it needs setEntity to have stored an animal first.
			m_notManagedValue
					.setSelected(m_entity.getStatus() == BeefAnimalStatus.NOT_MANAGED);
		}
	}

	/**
	 * Adds a purebred listener to be notified of purebred selection change. The
	 * listener will receive a purebred changed event.
	 * 
	 * @see PurebredListener
	 * @see PurebredEvent
	 * 
	 * @param listener
	 *          The listener to add.
	 */
	public void addPurebredListener(PurebredListener listener) {
		// The list does not check for duplicates, so a listener added twice is notified twice.
		m_pureBreadListeners.add(listener);
	}

	/**
	 * Allows a client action listener to remove themselves as a listeners for
	 * change events from this panel.
	 * 
	 * @see PurebredListener
	 * 
	 * @param listener
	 *          The listener.
	 */
	public void removePurebredListener(PurebredListener listener) {
		m_pureBreadListeners.remove(listener);
	}

	/**
	 * This is called when a change occurs on one of the check boxes.
	 * 
	 * @see PurebredListener
	 * @see PurebredEvent
	 * 
	 * @param event
	 *          The event.
	 */
	public void stateChanged(javax.swing.event.ChangeEvent event) {

		// JCheckBox change events fire for rollover, press and arm as well as selection, so each
		// box is compared with its last seen state and only a real flip is handled.
		try {

			if (m_pureBreadValue.isSelected() != m_oldPurebredValue) {

				m_oldPurebredValue = m_pureBreadValue.isSelected();
				// When no percentage row is selected the purebred event carries 0.
				int percentageValue = 0;
				EnumItem percentage = (EnumItem) m_percentageValue
						.getCurrentlySelectedRow();
				if (percentage != null) {
					percentageValue = percentage.enumValue;
				}

				if (m_pureBreadValue.isSelected()) {
					// Purebred listeners are notified even while m_suppressEvents is set, so
					// setEntity's own change to the box still reaches them; only the editor change
					// event is held back.
					PurebredEvent event1 = new PurebredEvent(	this, true, percentageValue);

					for (int idx = 0; idx < m_pureBreadListeners.size(); idx++) {
						( (PurebredListener) m_pureBreadListeners.elementAt(idx)).pureBreadSelected(event1);
					}
					// In both the select and unselect branches the entity's purebred data change
					// is pushed and the editor change event follows the listener notifications.
					m_entity.pushPurebredDataChange(false);
					fireEditorChangedEvent();
				}
				else {
					PurebredEvent event2 = new PurebredEvent(	this, false, percentageValue);
					for (int idx = 0; idx < m_pureBreadListeners.size(); idx++) {
						( (PurebredListener) m_pureBreadListeners.elementAt(idx)).pureBreadUnselected(event2);
					}
					m_entity.pushPurebredDataChange(false);
					fireEditorChangedEvent();
				}
			}

			// The remaining boxes only update their remembered state and report an editor change;
			// if several boxes changed at once, one event is fired per box.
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
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
					.getMessage()));
		}
	}

	/**
	 * Called by the framework when an action is performed.
	 * 
	 * @param event
	 *          The event.
	 */
	public void actionPerformed(java.awt.event.ActionEvent event) {
		// Handles action events from every wired field. Each branch below checks the event source,
		// and fireEditorChangedEvent runs at the end whatever the source was.
		try {

			// keep the birth year in step with a changed birth date.
			if (m_birthDateValue.isEventSource(event.getSource())
					&& RanchCalculator
							.isDateValid(m_birthDateValue.getDate())
					&& (m_birthDateValue.getDate().getYear() > m_birthYearValue
							.getYear() + 1 || m_birthDateValue.getDate()
							.getYear() < m_birthYearValue.getYear())) {

				// After the reset the selector matches the date year, so only the right arrow is
				// enabled, which is the same rule yearSelectionChanged applies.
				m_birthYearValue.setYear(m_birthDateValue.getDate().getYear());
				m_birthYearValue.leftArrowEnabled(false);
				m_birthYearValue.rightArrowEnabled(true);
			}

			// only suggest the sale status while it has not been set on the
			// animal, so the user can change it without it being reset.
			if (!m_markForSaleAlreadySet) {
				if (event.getSource() == m_genderValue) {

					if (m_genderValue.getCurrentlySelectedRow() != null) {
						// The gender row whose enum value is 2 turns the sale box on; any other
						// gender, or no selected row, turns it off.
						if ( ((EnumItem) m_genderValue.getCurrentlySelectedRow()).enumValue == 2) {
							m_markForSaleValue.setSelected(true);
						}
						else {
							m_markForSaleValue.setSelected(false);
						}
					}
					else {
						m_markForSaleValue.setSelected(false);
					}
				}
			}

			// update the purebred panel.
			if (event.getSource() == m_percentageValue
					&& m_pureBreadValue.isSelected()) {
				int percentageValue = 0;
				EnumItem percentage = (EnumItem) m_percentageValue
						.getCurrentlySelectedRow();
				if (percentage != null) {
					percentageValue = percentage.enumValue;
				}
				PurebredEvent event1 = new PurebredEvent(this, true, percentageValue);

				for (int idx = 0; idx < m_pureBreadListeners.size(); idx++) {
					( (PurebredListener) m_pureBreadListeners.elementAt(idx))
							.pureBreadPercentageChanged(event1);
				}

				fireEditorChangedEvent();
			}

			if (event.getSource() == m_genderValue) {
				m_genderValue.getCurrentlySelectedRow();
			}

			// A change in any one parent field reloads all three parents, so every parent tooltip
			// is refreshed and the purebred check below can see both the sire and the dam.
			if (event.getSource() == m_sireValue
					|| event.getSource() == m_damValue
					|| event.getSource() == m_surrogateDamValue) {

				BeefAnimal dam = null;
				BeefAnimal surrogateDam = null;
				BeefAnimal sire = null;

				// load up the dam.
				EntityItem selection = (EntityItem) m_damValue
						.getCurrentlySelectedRow();
				if (selection != null && !selection.entityId.equals("-1")) {
					dam = (BeefAnimal) RanchManagerDataModel.getInstance()
							.retrieveDataCategory(
									"BeefAnimalCategory").loadEntity(
									selection.entityId);
					m_damValue.setToolTipText(breedTip(dam));
				}
				else {
					m_damValue.setToolTipText("");
				}

				// load up the surrogate dam.
				selection = (EntityItem) m_surrogateDamValue
						.getCurrentlySelectedRow();
				if (selection != null && !selection.entityId.equals("-1")) {
					surrogateDam = (BeefAnimal) RanchManagerDataModel.getInstance()
							.retrieveDataCategory(
									"BeefAnimalCategory").loadEntity(
									selection.entityId);
					m_surrogateDamValue.setToolTipText(breedTip(surrogateDam));
				}
				else {
					m_surrogateDamValue.setToolTipText("");
				}

				// load up the sire.
				selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
				if (selection != null && !selection.entityId.equals("-1")) {
					sire = (BeefAnimal) RanchManagerDataModel.getInstance()
							.retrieveDataCategory(
									"BeefAnimalCategory").loadEntity(
									selection.entityId);
					m_sireValue.setToolTipText(breedTip(sire));

					// Only a change in the sire field copies the sire's breed name into the breed
					// field; choosing a dam never changes the breed text.
					if (event.getSource() == m_sireValue && sire.getBreed() != null) {
						m_breedValue.setText(sire.getBreed().getDisplayName());
					}
				}
				else {
					m_sireValue.setToolTipText("");
				}

				// The purebred box is set automatically only when both sire and dam are known. For
				// example, two purebred parents with the same breed id check it, while a
				// non-purebred sire, a different breed or a parent without a breed clears it; the
				// surrogate dam plays no part.
				if (dam != null && sire != null) {
					if (dam.getBreed() != null && sire.getBreed() != null
							&& dam.getBreed().getUniqueId().equals(
							sire.getBreed().getUniqueId())
							&& dam.isPurebred() && sire.isPurebred()) {
						m_pureBreadValue.setSelected(true);
					}
					else {
						m_pureBreadValue.setSelected(false);
					}
				}
			}

			// Reached for every action, including twin, age-verified, stocker and not-managed
			// clicks, which have no branch of their own above.
			fireEditorChangedEvent();
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
					.getMessage()));
		}
	}

	/**
	 * Called by the framework when a year in the selector is changed.
	 * 
	 * @param event
	 *          The event.
	 */
	public void yearSelectionChanged(YearSelectionEvent event) {

		// The editor change event is fired first, and then the arrows are set so the selector can
		// only step back toward the birth date's year or forward to the year after it.
		fireEditorChangedEvent();

		// With the birth date in year N, a selector at N+1 enables only the left arrow and a
		// selector at N enables only the right one; getDate must not return null here.
		if (m_birthYearValue.getYear() > m_birthDateValue.getDate().getYear()) {
			m_birthYearValue.leftArrowEnabled(true);
			m_birthYearValue.rightArrowEnabled(false);
		}
		else {
			m_birthYearValue.leftArrowEnabled(false);
			m_birthYearValue.rightArrowEnabled(true);
		}
	}

	/**
	 * Sets the animal this panel should display.
	 * 
	 * @param entity
	 *          The animal to set to this panel.
	 */
	public void setEntity(BeefAnimal entity)
	{

		try {

			// The frame's current year is used below to choose the owner whose managed flag sets
			// the not-managed box.
			int currentYear = RanchManagerApplication.getApplicationFrame()
					.getCurrentYear();

			// While this flag is set, fireEditorChangedEvent returns at once, so loading the
			// widgets is not reported as a user edit; the finally block clears it even when
			// loading fails.
			m_suppressEvents = true;

			m_entity = entity;

			m_birthDateValue.setDate(m_entity.getBirthDate());
			m_birthYearValue.setYear(m_entity.getBirthYear());
			m_birthEaseValue.setText(m_entity.getBirthEase());
			m_birthWeightValue.setText( m_entity.getBirthWeight());

			// "-1" is the id this class uses for no breed or no parent; it selects the unknown
			// text and a blank tooltip.
			String id = "-1";

			if (entity.getBreed() != null) {
				id = entity.getBreed().getUniqueId();
				// The purebred box can be used only when the animal has a breed.
				m_pureBreadValue.setEnabled(true);
			}
			else {
				m_pureBreadValue.setEnabled(false);
			}

			String value = UIMainConstants.loadString("S_UNKNOWN");
			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance().retrieveDataCategory(
						"BreedCategory").getEntityDisplayName(id);
			}

			m_breedValue.setText(value);

			id = "-1";
			// Each parent is resolved the same way: its display name comes from the
			// BeefAnimalCategory and its tooltip is its breed name, or the unknown text and an
			// empty tooltip when the parent is absent.
			if (entity.getDam() != null) {
				id = entity.getDam().getUniqueId();
			}

			value = UIMainConstants.loadString("S_UNKNOWN");
			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance().retrieveDataCategory(
						"BeefAnimalCategory").getEntityDisplayName(
						id);
				m_damValue.setToolTipText(breedTip(entity.getDam()));
			}
			else {
				m_damValue.setToolTipText("");
			}

			m_damValue.setText(value);

			id = "-1";
			if (entity.getSurrogateDam() != null) {
				id = entity.getSurrogateDam().getUniqueId();
			}

			value = UIMainConstants.loadString("S_UNKNOWN");
			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance().retrieveDataCategory(
						"BeefAnimalCategory").getEntityDisplayName(
						id);
				m_surrogateDamValue.setToolTipText(breedTip(entity.getSurrogateDam()));
			}
			else {
				m_surrogateDamValue.setToolTipText("");
			}

			m_surrogateDamValue.setText(value);

			id = "-1";
			if (entity.getSire() != null) {
				id = entity.getSire().getUniqueId();
			}

			value = UIMainConstants.loadString("S_UNKNOWN");
			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance().retrieveDataCategory(
						"BeefAnimalCategory").getEntityDisplayName(
						id);
				m_sireValue.setToolTipText(breedTip(entity.getSire()));
			}
			else {
				m_sireValue.setToolTipText("");
			}

			m_sireValue.setText(value);
			// Selecting the purebred box here fires stateChanged, which notifies purebred
			// listeners; the editor change event itself stays suppressed.
			m_pureBreadValue.setSelected(m_entity.isPurebred());
			m_markAnimalValue.setSelected(m_entity.getMarkAnimal());
			m_twinValue.setSelected(m_entity.isTwin());
			m_ageVerifiedValue.setSelected(m_entity.isAgeVerified());
			m_colorValue.setText(m_entity.getColor());
			m_raisedValue.setSelected(m_entity.isRaised());
			m_markForSaleValue.setSelected(m_entity.getMarkForSale());
			// Remembering whether the animal was already marked for sale stops actionPerformed
			// from overwriting that choice when the gender changes.
			m_markForSaleAlreadySet = m_entity.getMarkForSale();
			m_markAsStockerValue.setSelected(m_entity.isStocker());
			m_percentageValue.setText(UIConstants
					.loadPercentageString(m_entity.getPurebredData()
							.getPercentage()));

			// a new animal is purebred when both its sire and dam are.
			if (m_entity.getUniqueId().equals("-1")) {
				BeefAnimal sire = m_entity.getSire();
				BeefAnimal dam = m_entity.getDam();

				if (sire != null && dam != null) {
					m_pureBreadValue
							.setSelected(sire.isPurebred() && dam.isPurebred());
				}
			}

			// Manageability follows the animal's owner for the frame's current year. Without an
			// owner that year the status is treated as manageable.
			if (m_entity.getOwnerForYear(currentYear) != null) {
				// An owner for the current year decides manageability through its managed flag;
				// with no owner that year the status is treated as manageable.
				setStatusManagable(m_entity.getOwnerForYear(currentYear)
						.isManaged());
			} else {
				setStatusManagable(true);
			}

			m_genderValue.setText(UIConstants.loadGenderString(m_entity
					.getGender()));

			// The heifer check uses today's calendar year, not the frame's current year used for
			// the owner above.
			Date currentDate = new Date();
			currentDate.initializeToToday();
			if (m_entity.isHeiferForYear(currentDate.getYear())) {
				m_genderValue.setText(UIConstants.loadString("S_HEIFER"));
			}
			m_hornsValue.setText(UIConstants.loadHornsString(m_entity.getHorns()));
			// The not-managed box is set again from the stored status after setStatusManagable, so
			// it ends up showing the animal's status either way, while it stays disabled when the
			// owner is not managed.
			m_notManagedValue.setSelected(m_entity.getStatus() == BeefAnimalStatus.NOT_MANAGED);

			// The same arrow rule as yearSelectionChanged is applied once the birth date and year
			// are loaded.
			if (m_birthYearValue.getYear() > m_birthDateValue.getDate().getYear()) {
				m_birthYearValue.leftArrowEnabled(true);
				m_birthYearValue.rightArrowEnabled(false);
			}
			else {
				m_birthYearValue.leftArrowEnabled(false);
				m_birthYearValue.rightArrowEnabled(true);
			}
		}

		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
					.getMessage()));
		}
		finally {
			m_suppressEvents = false;
		}
	}

	/**
	 * Called by the framwork when a mouse is clicked on one of the buttons.
	 * 
	 * @param arg1
	 *          The event.
	 */
	public void mouseClicked(MouseEvent arg1) {
	}

	/**
	 * Called by teh framework when a mouse enters this component.
	 * 
	 * @param arg1
	 *          The event.
	 */
	public void mouseEntered(MouseEvent arg1) {
		// The three parent labels behave as links: entering one shows the pointing cursor and
		// turns it blue, and leaving it restores the cursor and black text.
		if (arg1.getSource() == m_sireLabel) {
			RanchManagerApplication.getApplicationFrame().enablePointCursor();
			m_sireLabel.setForeground(Color.blue);
		}
		else if (arg1.getSource() == m_damLabel) {
			RanchManagerApplication.getApplicationFrame().enablePointCursor();
			m_damLabel.setForeground(Color.blue);
		}
		else if (arg1.getSource() == m_surrogateDamLabel) {
			RanchManagerApplication.getApplicationFrame().enablePointCursor();
			m_surrogateDamLabel.setForeground(Color.blue);
		}
	}

	/**
	 * Called by the framework when a mouse exits this component.
	 * 
	 * @param arg1
	 *          The event.
	 */
	public void mouseExited(MouseEvent arg1) {

		if (arg1.getSource() == m_sireLabel) {
			RanchManagerApplication.getApplicationFrame().disablePointCursor();
			m_sireLabel.setForeground(Color.black);
		}
		else if (arg1.getSource() == m_damLabel) {
			RanchManagerApplication.getApplicationFrame().disablePointCursor();
			m_damLabel.setForeground(Color.black);
		}
		else if (arg1.getSource() == m_surrogateDamLabel) {
			RanchManagerApplication.getApplicationFrame().disablePointCursor();
			m_surrogateDamLabel.setForeground(Color.black);
		}
	}

	/**
	 * Called by the framework when a mouse button is pressed in this component.
	 * 
	 * @param arg1
	 *          The event.
	 */
	public void mousePressed(MouseEvent arg1) {

	}

	/**
	 * Called by the framework when a mouse button is released in this component.
	 * 
	 * @param arg1
	 *          The event.
	 */
	public void mouseReleased(MouseEvent arg1) {
		try {

			// The current year is needed when a new parent is created, to copy the edited animal's
			// owner for that year.
			int currentYear = RanchManagerApplication.getApplicationFrame()
					.getCurrentYear();

			// Releasing on a parent label opens that parent in the editor. A known parent is
			// loaded and a return path to this animal is pushed first, while an unknown parent
			// becomes a new animal seeded from this one, with no return path pushed.
			if (arg1.getSource() == m_sireLabel) {

				EntityItem selection = null;
				BeefAnimal sire = null;

				// load up the sire.
				selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
				if (selection != null && !selection.entityId.equals("-1")) {
					sire = (BeefAnimal) RanchManagerDataModel.getInstance()
							.retrieveDataCategory(
									"BeefAnimalCategory").loadEntity(
									selection.entityId);

					// The return path points back to this editor view and category, and carries
					// this animal's id when there is one.
					ViewIdentifier editorReturn = new ViewIdentifier();
					editorReturn.m_categoryId = "BeefAnimalCategory";
					editorReturn.m_viewId = "VIEW_BEEF_EDITOR";

					if (m_entity != null) {
						editorReturn.m_entityId = m_entity.getUniqueId();
					}

					// Navigation happens only when saveOrCancel(false) returns true; otherwise the
					// panel stays on the current animal and nothing is pushed.
					if (m_parent.saveOrCancel(false)) {
						m_parent.pushReturnPath(editorReturn);
						m_parent.setEntity(sire);
					}

				}
				else {
					if (m_parent.saveOrCancel(false)) {
						// The new sire takes gender 0 and copies the edited animal's breed,
						// purebred flag, horns and current-year owner where they exist.
						sire = new BeefAnimal();
						sire.setGender(0);
						if (m_entity.getBreed() != null) {
							sire.setBreed(m_entity.getBreed().getUniqueId());
						}
						sire.setPurebred(m_entity.isPurebred());
						sire.setHorns(m_entity.getHorns());

						Owner owner = m_entity.getOwnerForYear(currentYear);
						if (owner != null) {
							sire.setOwner(owner.getUniqueId());
						}

						m_parent.setEntity(sire);
					}
				}
			}
			else if (arg1.getSource() == m_damLabel) {

				EntityItem selection = null;
				BeefAnimal dam = null;

				// load up the dam.
				selection = (EntityItem) m_damValue.getCurrentlySelectedRow();
				if (selection != null && !selection.entityId.equals("-1")) {
					dam = (BeefAnimal) RanchManagerDataModel.getInstance()
							.retrieveDataCategory(
									"BeefAnimalCategory").loadEntity(
									selection.entityId);

					ViewIdentifier editorReturn = new ViewIdentifier();
					editorReturn.m_categoryId = "BeefAnimalCategory";
					editorReturn.m_viewId = "VIEW_BEEF_EDITOR";

					if (m_entity != null) {
						editorReturn.m_entityId = m_entity.getUniqueId();
					}

					if (m_parent.saveOrCancel(false)) {
						m_parent.pushReturnPath(editorReturn);
						m_parent.setEntity(dam);
					}
				}
				else {
					if (m_parent.saveOrCancel(false)) {
						dam = new BeefAnimal();
						// The dam branch works like the sire branch but gives the new animal
						// gender 1.
						dam.setGender(1);

						if (m_entity.getBreed() != null) {
							dam.setBreed(m_entity.getBreed().getUniqueId());
						}
						dam.setPurebred(m_entity.isPurebred());
						dam.setHorns(m_entity.getHorns());

						Owner owner = m_entity.getOwnerForYear(currentYear);
						if (owner != null) {
							dam.setOwner(owner.getUniqueId());
						}

						m_parent.setEntity(dam);
					}
				}
			}
			else if (arg1.getSource() == m_surrogateDamLabel) {

				EntityItem selection = null;
				BeefAnimal surrogate = null;

				// load up the surrogate dam.
				selection = (EntityItem) m_surrogateDamValue
						.getCurrentlySelectedRow();
				if (selection != null && !selection.entityId.equals("-1")) {
					surrogate = (BeefAnimal) RanchManagerDataModel.getInstance()
							.retrieveDataCategory(
									"BeefAnimalCategory").loadEntity(
									selection.entityId);

					ViewIdentifier editorReturn = new ViewIdentifier();
					editorReturn.m_categoryId = "BeefAnimalCategory";
					editorReturn.m_viewId = "VIEW_BEEF_EDITOR";

					if (m_entity != null) {
						editorReturn.m_entityId = m_entity.getUniqueId();
					}

					if (m_parent.saveOrCancel(false)) {
						m_parent.pushReturnPath(editorReturn);
						m_parent.setEntity(surrogate);
					}
				}
				else {
					if (m_parent.saveOrCancel(false)) {
						surrogate = new BeefAnimal();
						// A new surrogate dam also gets gender 1 and the same copied breed,
						// purebred, horns and owner.
						surrogate.setGender(1);

						if (m_entity.getBreed() != null) {
							surrogate.setBreed(m_entity.getBreed().getUniqueId());
						}
						surrogate.setPurebred(m_entity.isPurebred());
						surrogate.setHorns(m_entity.getHorns());

						Owner owner = m_entity.getOwnerForYear(currentYear);
						if (owner != null) {
							surrogate.setOwner(owner.getUniqueId());
						}

						m_parent.setEntity(surrogate);
					}
				}
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
					.getMessage()));
		}
	}

	/**
	 * Called by the framework when the mouse is moved while depressed.
	 * 
	 * @param arg1
	 *          The mouse event.
	 */
	public void mouseDragged(MouseEvent arg1) {
	}

	/**
	 * Called by the frame work when the mouse is moved over this component.
	 * 
	 * @param arg1
	 *          The mouse event.
	 */
	public void mouseMoved(MouseEvent arg1) {
	}

	/**
	 * Called by clients when they want to save the changes to the entity in
	 * this panel.
	 */
	public void saveEntity() {

		// The birth date is cloned so the entity does not share the date object held by the entry
		// field; m_entity must already be set by setEntity.
		m_entity.setBirthDate(m_birthDateValue.getDate().cloneDate());
		m_entity.setBirthEase(m_birthEaseValue.getText());
		m_entity.setBirthWeight( m_birthWeightValue.getText() );
		m_entity.setPurebred(m_pureBreadValue.isSelected());
		m_entity.setMarkAnimal(m_markAnimalValue.isSelected());
		m_entity.setTwin(m_twinValue.isSelected());
		m_entity.setAgeVerified(m_ageVerifiedValue.isSelected());
		// Color is stored trimmed, so surrounding spaces typed by the user are dropped.
		m_entity.setColor(m_colorValue.getText().trim());
		m_entity.setRaised(m_raisedValue.isSelected());
		m_entity.setMarkForSale(m_markForSaleValue.isSelected());
		m_entity.setStocker(m_markAsStockerValue.isSelected());

		EntityItem selection = (EntityItem) m_breedValue
				.getCurrentlySelectedRow();
		// Each pick field stores the selected row's id, or "-1" when the typed text matches no
		// row, which setEntity later shows as unknown.
		if (selection != null) {
			m_entity.setBreed(selection.entityId);
		}
		else {
			m_entity.setBreed("-1");
		}

		selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
		if (selection != null) {
			m_entity.setSire(selection.entityId);
		}
		else {
			m_entity.setSire("-1");
		}

		selection = (EntityItem) m_damValue.getCurrentlySelectedRow();
		if (selection != null) {
			m_entity.setDam(selection.entityId);
		}
		else {
			m_entity.setDam("-1");
		}

		selection = (EntityItem) m_surrogateDamValue.getCurrentlySelectedRow();
		if (selection != null) {
			m_entity.setSurrogateDam(selection.entityId);
		}
		else {
			m_entity.setSurrogateDam("-1");
		}

		// Gender and horns fall back to -1 when no row is selected.
		if (m_genderValue.getCurrentlySelectedRow() != null) {
			m_entity.setGender(((EnumItem) m_genderValue
					.getCurrentlySelectedRow()).enumValue);
		}
		else {
			m_entity.setGender(-1);
		}

		if (m_hornsValue.getCurrentlySelectedRow() != null) {
			m_entity.setHorns(((EnumItem) m_hornsValue
					.getCurrentlySelectedRow()).enumValue);
		}
		else {
			m_entity.setHorns(-1);
		}

		// NOT_MANAGED is saved only when the box is checked and the owner allows status changes;
		// every other case writes LIVE, replacing whatever status the animal had.
		if (m_notManagedValue.isSelected() && m_statusManageable) {
			m_entity.setStatus(BeefAnimalStatus.NOT_MANAGED);
		}
		else {
			m_entity.setStatus(BeefAnimalStatus.LIVE);
		}

		// update the purebred percentage as well.
		EnumItem percentage = (EnumItem) m_percentageValue
				.getCurrentlySelectedRow();
		// With no percentage row selected the purebred data falls back to OTHER.
		if (percentage != null) {
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
		}
		else {
			m_entity.getPurebredData().setPercentage(
					PurebredPercentage.OTHER);
		}

		// Only a non-raised animal gets its birth year from the birth date; for a raised animal
		// the birth year is left as it was, and nothing here reads the year selector.
		if (!m_entity.isRaised()) {
			m_entity.setBirthYear(m_entity.getBirthDate().getYear());
		}
	}

	/**
	 * Gets the birth date.
	 * 
	 * @return The birth date.
	 */
	public Date getBirthDate() {
		// A clone is returned so callers cannot change the date held by the entry field.
		return m_birthDateValue.getDate().cloneDate();
	}

	/**
	 * Gets the breed for the animal at the time this panel is being displayed.
	 * 
	 * @return The breed.
	 */
	public Breed getBreed() {
		// Returns null when the typed breed matches no row or the row is the "-1" entry; otherwise
		// the breed is loaded from the BreedCategory.
		EntityItem selection = (EntityItem) m_breedValue
				.getCurrentlySelectedRow();

		if (selection != null && !selection.entityId.equals("-1")) {
			return (Breed) RanchManagerDataModel.getInstance()
					.retrieveDataCategory("BreedCategory")
					.loadEntity(selection.entityId);
		}
		else {
			return null;
		}
	}

	/**
	 * Returns the name of the breed as it is currently typed in (if free form
	 * entry).
	 * 
	 * @return The breed.
	 */
	public String getBreedName() {
		// Unlike getBreed, this returns the raw typed text, trimmed, even when it matches no
		// stored breed.
		return m_breedValue.getText().trim();
	}

	/**
	 * Gets the weight of the animal at birth.
	 * 
	 * @return The weight.
	 */
	public String getBirthWeight() {
		return m_birthWeightValue.getText();
	}

	/**
	 * Called by the framework when the focus changes in a field.
	 * 
	 * @param arg1
	 *          The focus event.
	 */
	public void focusGained(FocusEvent arg1) {
		try {

			int currentStatus = -1;
			int i = -1;
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
					.getMessage()));
		}
	}

	/**
	 * Called by the framework when the focus is lost on a field.
	 * 
	 * @param arg1
	 *          The event.
	 */
	public void focusLost(FocusEvent arg1) {

	}

	/**
	 * Called by the framework when a key is pressed; does nothing.
	 */
	public void keyPressed(KeyEvent arg1) {

	}

	/**
	 * Called by the framework when a key is released; notifies the listeners
	 * that the editor changed.
	 */
	public void keyReleased(KeyEvent arg1) {

		// Keys that RanchCalculator.filterKey accepts return early and do not mark the editor as
		// changed.
		if (RanchCalculator.filterKey(arg1)) {
			return;
		}

		try {

			// toggle the purebred box twice so its change handling runs again.
			if (arg1.getSource() == m_breedValue.getInnerTextField() && m_entity.getBreed() != null) {
				// The two flips leave the box as it was, but each one fires stateChanged, so
				// purebred listeners get an unselect and a select event carrying the current
				// percentage; this runs only when the animal already has a breed.
				m_pureBreadValue.setSelected( !m_pureBreadValue.isSelected() );
				m_pureBreadValue.setSelected( !m_pureBreadValue.isSelected() );
			}

			// Any other key that passes the filter, in any wired field, reports an editor change.
			fireEditorChangedEvent();
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
					.getMessage()));
		}
	}

	/**
	 * Called by the framework when a key is typed; does nothing.
	 */
	public void keyTyped(KeyEvent arg1) {

	}

	/**
	 * Called by the editor after you add a new animal to update the dam, sire and
	 * surrogate drop downs.
	 */
	public void updatePedigree(BeefAnimal entity) {

		try {

			// The pick lists are rebuilt first so a parent added just before this call can be
			// found when its name is written back.
			updateAnimalModels();

			// Each parent field is filled from the entity, not from the current selection: its
			// display name and breed tooltip when the parent exists, otherwise the unknown text
			// and an empty tooltip.
			String id = "-1";
			if (entity.getDam() != null) {
				id = entity.getDam().getUniqueId();
			}

			String value = UIMainConstants.loadString("S_UNKNOWN");
			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance().retrieveDataCategory(
						"BeefAnimalCategory").getEntityDisplayName(
						id);
				m_damValue.setToolTipText(breedTip(entity.getDam()));
			}
			else {
				m_damValue.setToolTipText("");
			}

			m_damValue.setText(value);

			id = "-1";
			if (entity.getSire() != null) {
				id = entity.getSire().getUniqueId();
			}

			value = UIMainConstants.loadString("S_UNKNOWN");
			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance().retrieveDataCategory(
						"BeefAnimalCategory").getEntityDisplayName(
						id);
				m_sireValue.setToolTipText(breedTip(entity.getSire()));
			}
			else {
				m_sireValue.setToolTipText("");
			}

			m_sireValue.setText(value);

			id = "-1";
			if (entity.getSurrogateDam() != null) {
				id = entity.getSurrogateDam().getUniqueId();
			}

			value = UIMainConstants.loadString("S_UNKNOWN");
			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance().retrieveDataCategory(
						"BeefAnimalCategory").getEntityDisplayName(
						id);
				m_surrogateDamValue.setToolTipText(breedTip(entity.getSurrogateDam()));
			}
			else {
				m_surrogateDamValue.setToolTipText("");
			}

			m_surrogateDamValue.setText(value);
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
					.getMessage()));
		}
	}

	/**
	 * Updates the list of sires/dams to the latest data set.
	 */
	public void updateAnimalModels() {

		try {

			// The selected row and the raw text are read before the model is replaced, because the
			// new model cannot know the old selection. A matched animal is shown under its current
			// unique display name, which picks up renames, while text that matched nothing is put
			// back as typed.
			EntityItem selection = (EntityItem) m_sireValue
					.getCurrentlySelectedRow();
			String selectionString = m_sireValue.getText();
			m_sireValue.setModel(new SireTableModel(false));
			if (selection != null && !selection.entityId.equals("-1")) {
				BeefAnimal animal = (BeefAnimal) RanchManagerDataModel
						.getInstance().retrieveDataCategory(
								"BeefAnimalCategory").loadEntity(
								selection.entityId);
				m_sireValue.setText(animal.getUniqueDisplayName());
			}
			else {
				m_sireValue.setText(selectionString);
			}

			selection = (EntityItem) m_damValue.getCurrentlySelectedRow();
			selectionString = m_damValue.getText();
			m_damValue.setModel(new DamTableModel(false));
			if (selection != null && !selection.entityId.equals("-1")) {
				BeefAnimal animal = (BeefAnimal) RanchManagerDataModel
						.getInstance().retrieveDataCategory(
								"BeefAnimalCategory").loadEntity(
								selection.entityId);
				m_damValue.setText(animal.getUniqueDisplayName());
			}
			else {
				m_damValue.setText(selectionString);
			}

			selection = (EntityItem) m_surrogateDamValue
					.getCurrentlySelectedRow();
			selectionString = m_surrogateDamValue.getText();
			m_surrogateDamValue.setModel(new DamTableModel(false));
			if (selection != null && !selection.entityId.equals("-1")) {
				BeefAnimal animal = (BeefAnimal) RanchManagerDataModel
						.getInstance().retrieveDataCategory(
								"BeefAnimalCategory").loadEntity(
								selection.entityId);
				m_surrogateDamValue.setText(animal.getUniqueDisplayName());
			}
			else {
				m_surrogateDamValue.setText(selectionString);
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
					.getMessage()));
		}
	}

	/**
	 * Gets sent various change events by the framework (ie when a animal or breed
	 * changes).
	 * 
	 * @param event
	 *          The change event.
	 */
	public void entityUpdated(EntityChangeEvent event) {
		try {

			// Breed events rebuild only the breed list and animal events rebuild only the three
			// parent lists; events for other kinds of entity are ignored.
			if (event.getEntity() instanceof Breed) {
				EntityItem selection = (EntityItem) m_breedValue
						.getCurrentlySelectedRow();
				String selectionString = m_breedValue.getText();
				m_breedValue.setModel(new BreedTableModel());
				if (selection != null && !selection.entityId.equals("-1")) {
					Breed breed = (Breed) RanchManagerDataModel.getInstance()
							.retrieveDataCategory("BreedCategory")
							.loadEntity(selection.entityId);
					// A selected breed is reloaded so a changed display name replaces the old text
					// in the field.
					m_breedValue.setText(breed.getDisplayName());
				}
				else {
					m_breedValue.setText(selectionString);
				}

			}
			else if (event.getEntity() instanceof BeefAnimal) {
				// The parent fields are rebuilt with the same capture, replace and restore steps
				// used in updateAnimalModels.
				EntityItem selection = (EntityItem) m_sireValue
						.getCurrentlySelectedRow();
				String selectionString = m_sireValue.getText();
				m_sireValue.setModel(new SireTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {
					BeefAnimal animal = (BeefAnimal) RanchManagerDataModel
							.getInstance().retrieveDataCategory(
									"BeefAnimalCategory").loadEntity(
									selection.entityId);
					m_sireValue.setText(animal.getUniqueDisplayName());
				}
				else {
					m_sireValue.setText(selectionString);
				}

				selection = (EntityItem) m_damValue.getCurrentlySelectedRow();
				selectionString = m_damValue.getText();
				m_damValue.setModel(new DamTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {
					BeefAnimal animal = (BeefAnimal) RanchManagerDataModel
							.getInstance().retrieveDataCategory(
									"BeefAnimalCategory").loadEntity(
									selection.entityId);
					m_damValue.setText(animal.getUniqueDisplayName());
				}
				else {
					m_damValue.setText(selectionString);
				}

				selection = (EntityItem) m_surrogateDamValue
						.getCurrentlySelectedRow();
				selectionString = m_surrogateDamValue.getText();
				m_surrogateDamValue.setModel(new DamTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {
					BeefAnimal animal = (BeefAnimal) RanchManagerDataModel
							.getInstance().retrieveDataCategory(
									"BeefAnimalCategory").loadEntity(
									selection.entityId);
					m_surrogateDamValue.setText(animal.getUniqueDisplayName());
				}
				else {
					m_surrogateDamValue.setText(selectionString);
				}
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
					.getMessage()));
		}
	}

	/**
	 * Gets sent various deleted events by the framework (ie when a animal or breed
	 * is deleted.
	 * 
	 * @param event
	 *          The change event.
	 */
	public void entityDeleted(EntityChangeEvent event) {
		try {

			if (event.getEntity() instanceof Breed) {

				// Breed deletion rebuilds the breed list and tries to reload the selected breed.
				EntityItem selection = (EntityItem) m_breedValue
						.getCurrentlySelectedRow();
				String selectionString = m_breedValue.getText();
				m_breedValue.setModel(new BreedTableModel());
				if (selection != null && !selection.entityId.equals("-1")) {

					// This inner try covers the case where the selected breed is the one just
					// deleted; if loading fails, the old text is kept and the outer error dialog
					// is not shown.
					try {
						Breed breed = (Breed) RanchManagerDataModel.getInstance()
								.retrieveDataCategory("BreedCategory")
								.loadEntity(selection.entityId);
						m_breedValue.setText(breed.getDisplayName());
					}
					catch (Throwable exc) {
						// breed may have been deleted, default to old value.
						m_breedValue.setText(selectionString);
					}
				}
				else {
					m_breedValue.setText(selectionString);
				}

			}
			else if (event.getEntity() instanceof BeefAnimal) {
				EntityItem selection = (EntityItem) m_sireValue
						.getCurrentlySelectedRow();
				String selectionString = m_sireValue.getText();
				m_sireValue.setModel(new SireTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {

					// A parent field whose selection is the deleted animal is emptied; any other
					// selection is reloaded under its current name.
					if (selection.entityId.equals(event.getEntity().getUniqueId())) {
						m_sireValue.setText("");
					}
					else {
						BeefAnimal animal = (BeefAnimal) RanchManagerDataModel
								.getInstance().retrieveDataCategory(
										"BeefAnimalCategory")
								.loadEntity(selection.entityId);
						m_sireValue.setText(animal.getUniqueDisplayName());
					}
				}
				else {
					m_sireValue.setText(selectionString);
				}

				selection = (EntityItem) m_damValue.getCurrentlySelectedRow();
				selectionString = m_damValue.getText();
				m_damValue.setModel(new DamTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {

					if (selection.entityId.equals(event.getEntity().getUniqueId())) {
						m_damValue.setText("");
					}
					else {
						BeefAnimal animal = (BeefAnimal) RanchManagerDataModel
								.getInstance().retrieveDataCategory(
										"BeefAnimalCategory")
								.loadEntity(selection.entityId);
						m_damValue.setText(animal.getUniqueDisplayName());
					}
				}
				else {
					m_damValue.setText(selectionString);
				}

				selection = (EntityItem) m_surrogateDamValue
						.getCurrentlySelectedRow();
				selectionString = m_surrogateDamValue.getText();
				m_surrogateDamValue.setModel(new DamTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {

					if (selection.entityId.equals(event.getEntity().getUniqueId())) {
						m_surrogateDamValue.setText("");
					}
					else {
						BeefAnimal animal = (BeefAnimal) RanchManagerDataModel
								.getInstance().retrieveDataCategory(
										"BeefAnimalCategory")
								.loadEntity(selection.entityId);
						m_surrogateDamValue.setText(animal.getUniqueDisplayName());
					}
				}
				else {
					m_surrogateDamValue.setText(selectionString);
				}
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
					.getMessage()));
		}
	}

	/**
	 * Gets sent various add events by the framework (ie when a animal or breed is
	 * added).
	 * 
	 * @param event
	 *          The change event.
	 */
	public void entityCreated(EntityChangeEvent event) {
		try {
			// Creations trigger the same rebuild as updates, so a newly added breed or animal
			// becomes selectable in the matching fields.
			if (event.getEntity() instanceof Breed) {
				EntityItem selection = (EntityItem) m_breedValue
						.getCurrentlySelectedRow();
				String selectionString = m_breedValue.getText();
				m_breedValue.setModel(new BreedTableModel());
				if (selection != null && !selection.entityId.equals("-1")) {
					Breed breed = (Breed) RanchManagerDataModel.getInstance()
							.retrieveDataCategory("BreedCategory")
							.loadEntity(selection.entityId);
					m_breedValue.setText(breed.getDisplayName());
				}
				else {
					m_breedValue.setText(selectionString);
				}

			}
			else if (event.getEntity() instanceof BeefAnimal) {
				// The parent lists are rebuilt so a newly created animal can be picked in any of
				// the three fields.
				EntityItem selection = (EntityItem) m_sireValue
						.getCurrentlySelectedRow();
				String selectionString = m_sireValue.getText();
				m_sireValue.setModel(new SireTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {
					BeefAnimal animal = (BeefAnimal) RanchManagerDataModel
							.getInstance().retrieveDataCategory(
									"BeefAnimalCategory").loadEntity(
									selection.entityId);
					m_sireValue.setText(animal.getUniqueDisplayName());
				}
				else {
					m_sireValue.setText(selectionString);
				}

				selection = (EntityItem) m_damValue.getCurrentlySelectedRow();
				selectionString = m_damValue.getText();
				m_damValue.setModel(new DamTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {
					BeefAnimal animal = (BeefAnimal) RanchManagerDataModel
							.getInstance().retrieveDataCategory(
									"BeefAnimalCategory").loadEntity(
									selection.entityId);
					m_damValue.setText(animal.getUniqueDisplayName());
				}
				else {
					m_damValue.setText(selectionString);
				}

				selection = (EntityItem) m_surrogateDamValue
						.getCurrentlySelectedRow();
				selectionString = m_surrogateDamValue.getText();
				m_surrogateDamValue.setModel(new DamTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {
					BeefAnimal animal = (BeefAnimal) RanchManagerDataModel
							.getInstance().retrieveDataCategory(
									"BeefAnimalCategory").loadEntity(
									selection.entityId);
					m_surrogateDamValue.setText(animal.getUniqueDisplayName());
				}
				else {
					m_surrogateDamValue.setText(selectionString);
				}
			}

		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
					.getMessage()));
		}
	}

	/**
	 * Adds an editor listener to listen for when the page changes to an update
	 * state.
	 * 
	 * @param listener
	 *          The listener.
	 */
	public void addEditorChangeListener(EditorChangeListener listener) {
		// Listeners are kept in order of addition with no duplicate check and are notified in that
		// order.
		m_listeners.add(listener);
	}

	/**
	 * Removes an editor listener to listen for when the page changes to an update
	 * state.
	 * 
	 * @param listener
	 *          The listener to remove.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_listeners.remove(listener);
	}

	/**
	 * Notifies all listeners that changes have been made to the editor.
	 */
	protected void fireEditorChangedEvent() {

		// Returns at once during setEntity, so loading an animal neither changes its breed nor
		// notifies listeners.
		if (m_suppressEvents) {
			return;
		}

		EntityItem selection = (EntityItem) m_breedValue
				.getCurrentlySelectedRow();
		// The breed typed in the field is compared with the entity's breed id, both as "-1" when
		// absent, and a difference is written straight into m_entity without waiting for
		// saveEntity.
		String currentBreed = (m_entity.getBreed() == null ? "-1" : m_entity
				.getBreed().getUniqueId());
		String breedSelection = (selection == null ? "-1"
				: selection.entityId);
		if (!currentBreed.equals(breedSelection)) {
			// try to automatically check and uncheck purebred.
			if (!breedSelection.equals("-1")) {
				// Once a breed is chosen the purebred box is enabled and re-derived from the
				// parents, in the same way as in actionPerformed.
				m_entity.setBreed(selection.entityId);
				m_pureBreadValue.setEnabled(true);

				BeefAnimal dam = null;
				BeefAnimal sire = null;
				BeefAnimal surrogate = null;

				// load up the dam.
				EntityItem damItem = (EntityItem) m_damValue
						.getCurrentlySelectedRow();
				if (damItem != null && !damItem.entityId.equals("-1")) {
					dam = (BeefAnimal) RanchManagerDataModel.getInstance()
							.retrieveDataCategory(
									"BeefAnimalCategory").loadEntity(
									damItem.entityId);
				}

				// load up the sire.
				EntityItem sireItem = (EntityItem) m_sireValue
						.getCurrentlySelectedRow();
				if (sireItem != null && !sireItem.entityId.equals("-1")) {
					sire = (BeefAnimal) RanchManagerDataModel.getInstance()
							.retrieveDataCategory(
									"BeefAnimalCategory").loadEntity(
									sireItem.entityId);
				}

				if (dam != null && sire != null) {
					if (dam.getBreed() != null && sire.getBreed() != null
							&& dam.getBreed().getUniqueId().equals(
							sire.getBreed().getUniqueId())
							&& dam.isPurebred() && sire.isPurebred()) {
						// Changing the box here fires stateChanged, which can call this method
						// again; by then the entity's breed already matches the field, so the
						// nested call only notifies listeners.
						m_pureBreadValue.setSelected(true);
					}
					else {
						m_pureBreadValue.setSelected(false);
					}
				}
				else {
					// Without both a known sire and dam the box falls back to the entity's stored
					// purebred flag.
					m_pureBreadValue.setSelected(m_entity.isPurebred());
				}

			}
			else {
				// Clearing the breed disables and clears the purebred box and stores "-1" as the
				// breed.
				m_pureBreadValue.setEnabled(false);
				m_pureBreadValue.setSelected(false);
				m_entity.setBreed("-1");
			}
		}

		// notify all listeners of the change.
		EditorChangeEvent event = new EditorChangeEvent(this);
		// The size is read once, so a listener added while events are being delivered is not
		// called in this round.
		int sizeValue = m_listeners.size();
		for (int idx = 0; idx < sizeValue; idx++) {
			( (EditorChangeListener) m_listeners.elementAt(idx))
					.editorChanged(event);
		}
	}

	private AutoCompleteTextField m_genderValue = null;

	private AutoCompleteTextField m_breedValue = null;

	private AutoCompleteTextField m_hornsValue = null;

	private DateEntryField m_birthDateValue = null;

	/**
	 * The selector is never added to the layout but still holds the year compared with the birth
	 * date and drives the arrow rules.
	 */
	private YearSelector m_birthYearValue = null;

	private NumberEntryTextField m_birthWeightValue = null;

	private AutoCompleteTextField m_birthEaseValue = null;

	private JCheckBox m_pureBreadValue = null;

	private JCheckBox m_markAnimalValue = null;

	private JCheckBox m_twinValue = null;

	private JCheckBox m_ageVerifiedValue = null;

	private JCheckBox m_markForSaleValue = null;

	private JCheckBox m_raisedValue = null;

	private JCheckBox m_notManagedValue = null;

	private AutoCompleteTextField m_sireValue = null;

	private AutoCompleteTextField m_damValue = null;

	private AutoCompleteTextField m_surrogateDamValue = null;

	private SelectAllTextField m_colorValue = null;

	/**
	 * Listeners told about purebred select, unselect and percentage changes; stateChanged,
	 * actionPerformed and keyReleased notify them.
	 */
	private Vector m_pureBreadListeners = null;

	/**
	 * The old-value flags hold the last seen state of each check box so stateChanged acts only on
	 * real selection flips.
	 */
	private boolean m_oldPurebredValue = false;

	private boolean m_oldMarkedValue = false;

	private boolean m_oldTwinValue = false;

	private boolean m_oldMarkSaleValue = false;

	/**
	 * Unlike the other remembered states, this one starts true and is never read from the box in
	 * the constructor.
	 */
	private boolean m_oldRaisedValue = true;

	/**
	 * Editor change listeners notified by fireEditorChangedEvent.
	 */
	private Vector m_listeners = null;

	/**
	 * The animal shown by the panel; fireEditorChangedEvent may change its breed before saveEntity
	 * runs.
	 */
	private BeefAnimal m_entity = null;

	/**
	 * Set by setStatusManagable from the owner's managed flag; saveEntity writes NOT_MANAGED only
	 * while it is true.
	 */
	private boolean m_statusManageable = true;

	/**
	 * True when the loaded animal was already marked for sale, which stops gender changes from
	 * resetting the sale box.
	 */
	private boolean m_markForSaleAlreadySet = false;

	/**
	 * Raised by setEntity while it fills the widgets, so fireEditorChangedEvent does nothing
	 * during loading.
	 */
	private boolean m_suppressEvents = false;

	private JLabel m_sireLabel = null;

	private JLabel m_damLabel = null;

	private JLabel m_surrogateDamLabel = null;

	/**
	 * The owning editor, used for navigation, saving before leaving, pedigree refresh and the
	 * ignore-setEntity flag.
	 */
	private BeefAnimalEditor m_parent = null;

	private JCheckBox m_markAsStockerValue = null;

	private AutoCompleteTextField m_percentageValue = null;

	/** The breed name shown as a parent's tooltip, blank for a parent without a breed. */
	private static String breedTip(BeefAnimal animal)
	{
		// The animal must not be null; every caller passes a parent only after checking that the
		// parent exists or was loaded.
		Breed breed = animal.getBreed();
		return (breed == null) ? "" : breed.getDisplayName();
	}
}
