/*
 * Builds and runs the characteristics form of the wildlife animal editor. setEntity copies a
 * WildlifeAnimal into the fields with editor events suppressed. The panel's own listener methods
 * then react to typing, picks and check box changes, and saveEntity writes the fields back into
 * that same entity. Edits reach EditorChangeListeners only through fireEditorChangedEvent, while
 * purebred changes go to PurebredListeners. Data model events rebuild the breed and parent pick
 * lists but keep the current choice, and the sire, dam and surrogate labels act as links that open
 * a parent in the editor. A unique id of "-1" marks no entity throughout.
 */
package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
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
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.event.PurebredEvent;
import com.renriRo.ranchManager.ui.wildlife.event.PurebredListener;
import com.renriRo.ranchManager.ui.wildlife.purebred.PercentageTableModel;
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
 * Defines the Characteristics tab for the Wildlife Animal Editor.
 */
public class CharacteristicsPanel extends TitleBorderPanel implements ChangeListener, KeyListener, ActionListener, FocusListener, EntityChangeListener, MouseMotionListener, MouseListener {

	/**
	 * Creates the panel for the given editor.
	 */
	public CharacteristicsPanel(WildlifeAnimalEditor parent) {
		// The titled border shows the localized characteristics title, and the owning editor is
		// kept for navigation and pedigree refresh.
		super(UIConstants.loadString("S_CHARACTERISTICS_TITLE"));
		m_parent = parent;
		setLayout(new RanchManagerGridBagLayout());

		// One GridBagConstraints object is reused for every cell, so each step changes only what
		// differs from the previous cell. Anything not reset, such as insets, fill and anchor,
		// carries over to the next add. Labels fill column 0 from row 0 to row 9.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new RMInsets(5, 2, 5, 2);
		// Gender, breed and horns labels get the required-field color and bold text. The birth
		// date label gets the conditional-required color instead.
		JLabel genderLabel = new JLabel(UIConstants.loadString("S_GENDER_LABEL"), JLabel.LEFT);
		genderLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(genderLabel, Font.BOLD, true);
		add (genderLabel, gc);
		
		gc.gridy = 1;
		gc.insets = new RMInsets(0, 2, 5, 2);
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.LEFT);
		add(sireLabel, gc);
		// The sire, dam and surrogate labels are kept in fields because they later receive mouse
		// listeners and act as links to the chosen parent.
		m_sireLabel = sireLabel;
		
		gc.gridy = 2;
		JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), JLabel.LEFT);
		add (damLabel, gc);
		m_damLabel = damLabel;
		
		gc.gridy = 3;
		JLabel surrogateDamLabel = new JLabel(UIConstants.loadString("S_SURROGATE_DAM_LABEL"), JLabel.LEFT);
		add (surrogateDamLabel, gc);
		m_surrogateDamLabel = surrogateDamLabel;
		
		gc.gridy = 4;
		JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"), JLabel.LEFT);
		breedLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(breedLabel, Font.BOLD, true);
		add (breedLabel, gc);
		
		gc.gridy = 5;
		JLabel hornsLabel = new JLabel(UIConstants.loadString("S_HORNS_LABEL"), JLabel.LEFT);
		hornsLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(hornsLabel, Font.BOLD, true);
		add (hornsLabel, gc);
		
		gc.gridy = 6;
		JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"), JLabel.LEFT);
		birthDateLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
		UIHelper.updateFont(birthDateLabel, Font.BOLD, true);
		add (birthDateLabel, gc);

		gc.gridy = 7;
		JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), JLabel.LEFT);
		add (birthWeightLabel, gc);
		
		gc.gridy = 8;
		JLabel birthEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"), JLabel.LEFT);
		add (birthEaseLabel, gc);

		gc.gridy = 9;
		JLabel colorLabel = new JLabel(UIConstants.loadString("S_COLOR_LABEL"), JLabel.LEFT);
		add (colorLabel, gc);
		

		// Column 1 holds the inputs, each spanning two cells with full horizontal weight so they
		// stretch. The exception is the breed row, which splits into a breed cell and a percentage
		// cell.
		gc.gridy = 0;
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		// The text set here is only a default shown until setEntity replaces it with the entity's
		// gender.
		m_genderValue = new AutoCompleteTextField (1, new GenderTableModel());
		m_genderValue.setText(UIConstants.loadString("S_FEMALE"));
		m_genderValue.addKeyListener(this);
		m_genderValue.addActionListener(this);
		gc.insets = new RMInsets(5, 2, 5, 2);
		add (m_genderValue, gc);
		
		gc.gridy = 1;
		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		// Parent fields start at the localized unknown text. The surrogate field also uses a
		// DamTableModel, so it offers the same candidates as the dam field.
		m_sireValue = new AutoCompleteTextField (1, new SireTableModel(false));
		m_sireValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
		m_sireValue.addKeyListener(this);
		m_sireValue.addActionListener(this);
		// Each parent row is a nested grid: the text field stretches in cell 0, and a fixed-size
		// button beside it runs a NewAction of the matching type.
		RolloverToolBarButton newSireButton = new RolloverToolBarButton(new NewAction(NewAction.SIRE, UIConstants.loadString("S_CREATE_SIRE")));
		JPanel sirePanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints panelGC = new GridBagConstraints();
		panelGC.gridx = 0;
		panelGC.gridy = 0;
		panelGC.weightx = 1.0;
		panelGC.fill = GridBagConstraints.HORIZONTAL;
		panelGC.insets = new RMInsets(0, 0, 0, 2);
		sirePanel.add(m_sireValue, panelGC);
		panelGC.gridx = 1;
		panelGC.weightx = 0.0;
		panelGC.fill = GridBagConstraints.NONE;
		panelGC.insets = new RMInsets(0, 2, 0, 0);
		sirePanel.add(newSireButton, panelGC);
		gc.insets = new RMInsets(0, 2, 5, 2);
		add (sirePanel, gc);
		
		gc.gridy = 2;
		m_damValue = new AutoCompleteTextField (1, new DamTableModel(false));
		m_damValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
		m_damValue.addKeyListener(this);
		m_damValue.addActionListener(this);
		RolloverToolBarButton newDamButton = new RolloverToolBarButton(new NewAction(NewAction.DAM, UIConstants.loadString("S_CREATE_DAM")));
		JPanel damPanel = new JPanel(new RanchManagerGridBagLayout());
		panelGC = new GridBagConstraints();
		panelGC.gridx = 0;
		panelGC.gridy = 0;
		panelGC.weightx = 1.0;
		panelGC.fill = GridBagConstraints.HORIZONTAL;
		panelGC.insets = new RMInsets(0, 0, 0, 2);
		damPanel.add(m_damValue, panelGC);
		panelGC.gridx = 1;
		panelGC.weightx = 0.0;
		panelGC.fill = GridBagConstraints.NONE;
		panelGC.insets = new RMInsets(0, 2, 0, 0);
		damPanel.add(newDamButton, panelGC);
		gc.insets = new RMInsets(0, 2, 5, 2);
		add (damPanel, gc);

		// The purebred listener list is created before the check box change listeners are
		// attached, so stateChanged always has a list to iterate.
		m_pureBreadListeners = new Vector(3, 2);

		gc.gridy = 3;
		m_surrogateDamValue = new AutoCompleteTextField(1, new DamTableModel(false));
		m_surrogateDamValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
		m_surrogateDamValue.addKeyListener(this);
		m_surrogateDamValue.addActionListener(this);
		RolloverToolBarButton newSurrogateButton = new RolloverToolBarButton(new NewAction(NewAction.SURROGATE_DAM, UIConstants.loadString("S_CREATE_SURROGATE_DAM")));
		JPanel surrogatePanel = new JPanel(new RanchManagerGridBagLayout());
		panelGC = new GridBagConstraints();
		panelGC.gridx = 0;
		panelGC.gridy = 0;
		panelGC.weightx = 1.0;
		panelGC.fill = GridBagConstraints.HORIZONTAL;
		panelGC.insets = new RMInsets(0, 0, 0, 2);
		surrogatePanel.add(m_surrogateDamValue, panelGC);
		panelGC.gridx = 1;
		panelGC.weightx = 0.0;
		panelGC.fill = GridBagConstraints.NONE;
		panelGC.insets = new RMInsets(0, 2, 0, 0);
		surrogatePanel.add(newSurrogateButton, panelGC);
		gc.insets = new RMInsets(0, 2, 5, 2);
		add (surrogatePanel, gc);
		
		// The breed field drops to one cell with weight 1.0, and the percentage field takes the
		// next cell with weight 0.3, so extra width goes mostly to the breed. gridx is stepped
		// back afterwards so the following rows start in column 1 again.
		gc.gridy = 4;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		m_breedValue = new AutoCompleteTextField (1, new BreedTableModel(), true);
		m_breedValue.addKeyListener(this);
		m_breedValue.addActionListener(this);
		add(m_breedValue, gc);
		gc.gridx++;
		gc.weightx = .3;
		m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel());
		// The percentage field keeps its natural height but has its preferred width fixed at 50
		// pixels.
		m_percentageValue.setPreferredSize(new Dimension(50,
				m_percentageValue.getPreferredSize().height));
		// The entry that loadPercentageString gives for 7 is shown until setEntity writes the
		// entity's stored percentage.
		m_percentageValue.setText(UIConstants.loadPercentageString(7));
		m_percentageValue.addKeyListener(this);
		m_percentageValue.addActionListener(this);
		add(m_percentageValue, gc);
		gc.gridx--;
		
		// Width goes back to two cells for the remaining single-field rows.
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.gridy = 5;
		m_hornsValue = new AutoCompleteTextField (1, new HornsTableModel());
		m_hornsValue.setText(UIConstants.loadString("S_HORNED"));
		m_hornsValue.addKeyListener(this);
		m_hornsValue.addActionListener(this);
		add(m_hornsValue, gc);
		
		gc.gridy = 6;
		m_birthDateValue = new DateEntryField();
		m_birthDateValue.setToolTipText(UIConstants.loadString("S_BIRTH_DATE_TIP"));
		m_birthDateValue.addKeyListener(this);
		m_birthDateValue.addActionListener(this);
		add(m_birthDateValue, gc);
		
		gc.gridy = 7;
		// Birth weight and color only get key listeners, so their edits are reported solely
		// through keyReleased.
		m_birthWeightValue = new NumberEntryTextField();
		m_birthWeightValue.addKeyListener(this);
		add(m_birthWeightValue, gc);
		
		gc.gridy = 8;
		m_birthEaseValue = new AutoCompleteTextField (1, new CalvingEaseTableModel(), true);
		m_birthEaseValue.addKeyListener(this);
		m_birthEaseValue.addActionListener(this);
		add(m_birthEaseValue, gc);
		
		gc.gridy = 9;
		m_colorValue = new SelectAllTextField();
		m_colorValue.addKeyListener(this);
		add(m_colorValue, gc);
		
		// Row 10 puts the purebred box under the labels and a FlowLayout panel with mark and twin
		// beside it. Row 11 does the same for raised and for the sale, stocker and not-managed
		// boxes. Fill is NONE so the boxes keep their natural size.
		gc.gridy = 10;
		gc.gridx = 0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.weightx = 0.0;
		m_pureBreadValue = new JCheckBox(UIConstants.loadString("S_PURE_BREAD_LABEL"), false);
		m_pureBreadValue.setToolTipText(UIConstants.loadString("S_PUREBRED_TIP"));
		add(m_pureBreadValue, gc);
		
		FlowLayout flowLayout = new FlowLayout ();
		flowLayout.setHgap(0);
		JPanel checkBoxPanel = new JPanel (flowLayout);
		
		m_markAnimalValue = new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_LABEL"), false);
		m_markAnimalValue.setToolTipText(UIConstants.loadString("S_MARK_ANIMAL_TIP"));
		checkBoxPanel.add(m_markAnimalValue);
		
		// Twin reports clicks through actionPerformed, as stocker and not managed do below. The
		// purebred, mark, for-sale and raised boxes use change listeners instead.
		m_twinValue = new JCheckBox(UIConstants.loadString("S_TWIN_LABEL"), false);
		m_twinValue.setToolTipText(UIConstants.loadString("S_TWIN_TIP"));
		m_twinValue.addActionListener(this);
		checkBoxPanel.add(m_twinValue);
		
		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.NONE;
		add(checkBoxPanel, gc);
		
		gc.gridx = 0;
		gc.gridy = 11;
		 m_raisedValue = new JCheckBox(UIConstants.loadString("S_RAISED_LABEL"), false);
		 m_raisedValue.setToolTipText(UIConstants.loadString("S_RAISED_TIP"));
		add(m_raisedValue, gc);
		
		flowLayout = new FlowLayout ();
		flowLayout.setHgap(0);
		checkBoxPanel = new JPanel (flowLayout);
		
		m_markForSaleValue = new JCheckBox(UIConstants.loadString("S_MARK_FOR_SALE_LABEL"), false);
		m_markForSaleValue.setToolTipText(UIConstants.loadString("S_MARK_FOR_SALE_EDIT_TIP"));
		checkBoxPanel.add(m_markForSaleValue);		
		
		m_markAsStockerValue = new JCheckBox(UIConstants.loadString("S_MARK_AS_STOCKER_LABEL"), false);
		checkBoxPanel.add(m_markAsStockerValue);		
		
		m_notManagedValue = new JCheckBox(UIConstants.loadString("S_NOT_MANAGED"), false);
		checkBoxPanel.add(m_notManagedValue);		
		
		gc.gridx = 1;
		gc.gridwidth = 2;
		add(checkBoxPanel, gc);

		// Change listeners are attached only after every box exists, and the old values are read
		// from the boxes' initial state. Swing raises button change events on rollover and press
		// as well as on selection, so stateChanged compares each box with its stored old value
		// before acting.
		m_pureBreadValue.addChangeListener (this);
		m_oldPurebredValue = m_pureBreadValue.isSelected();
		
		m_markAnimalValue.addChangeListener (this);
		m_oldMarkedValue = m_markAnimalValue.isSelected();
		m_oldTwinValue= m_twinValue.isSelected();
		
		m_markForSaleValue.addChangeListener(this);
		m_raisedValue.addChangeListener(this);
		m_markAsStockerValue.addActionListener(this);
		m_notManagedValue.addActionListener(this);
		// The parent labels listen for mouse events so that hovering colors them and releasing
		// opens the parent; see mouseEntered and mouseReleased.
		m_sireLabel.addMouseMotionListener(this);
		m_sireLabel.addMouseListener(this);
		m_damLabel.addMouseMotionListener(this);
		m_damLabel.addMouseListener(this);
		m_surrogateDamLabel.addMouseMotionListener(this);
		m_surrogateDamLabel.addMouseListener(this);
		
		m_listeners = new Vector (5, 3);
		
		// The panel registers with the data model singleton to receive entity creations, updates
		// and deletions. cleanUI removes this registration.
		RanchManagerDataModel.getInstance().addEntityChangeListener (this);

		// Context-sensitive help is wired up here: the panel id is bound to the help key, and each
		// input below gets its own help id.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "wildlife.editor.csh.panel.characteristics", null);
		CSH.setHelpIDString(this, "wildlife.editor.csh.panel.characteristics");
		
		CSH.setHelpIDString(m_birthDateValue, "wildlife.editor.csh.field.birthDate");
		CSH.setHelpIDString(m_birthEaseValue, "wildlife.editor.csh.field.birthEase");
		CSH.setHelpIDString(m_birthWeightValue, "wildlife.editor.csh.field.birthWeight");
		CSH.setHelpIDString(m_breedValue, "wildlife.editor.csh.field.breed");
		CSH.setHelpIDString(m_damValue, "wildlife.editor.csh.field.dam");
		CSH.setHelpIDString(m_surrogateDamValue, "wildlife.editor.csh.field.surrogateDam");
		CSH.setHelpIDString(m_genderValue, "wildlife.editor.csh.field.gender");
		CSH.setHelpIDString(m_hornsValue, "wildlife.editor.csh.field.horns");
		CSH.setHelpIDString(m_markAnimalValue, "wildlife.editor.csh.field.markAnimal");
		CSH.setHelpIDString(m_markForSaleValue, "wildlife.editor.csh.field.markForSale");
		CSH.setHelpIDString(m_pureBreadValue, "wildlife.editor.csh.field.purebred");
		CSH.setHelpIDString(m_raisedValue, "wildlife.editor.csh.field.raised");
		CSH.setHelpIDString(m_sireValue, "wildlife.editor.csh.field.sire");
		CSH.setHelpIDString(m_colorValue, "wildlife.editor.csh.field.color");
		CSH.setHelpIDString(m_twinValue, "wildlife.editor.csh.field.twin");
		CSH.setHelpIDString(m_markAsStockerValue, "wildlife.editor.csh.field.markAsStocker");
		CSH.setHelpIDString(m_notManagedValue, "wildlife.editor.csh.field.status");
	}
	
	/**
	 * This method cleans up the UI when the panel is made invisible.
	 * Listeners are removed, the fields are cleared and all
	 * components are removed.
	 */
	public void cleanUI () {
		// Removes this panel as a listener from the fields listed here, the parent labels and the
		// data model. It then clears the text fields and drops all children. The check boxes are
		// not reset, and after removeAll the panel holds no components.
		m_genderValue.removeKeyListener(this);
		m_genderValue.removeActionListener(this);
		m_breedValue.removeKeyListener(this);
		m_breedValue.removeActionListener(this);
		m_hornsValue.removeKeyListener(this);
		m_hornsValue.removeActionListener(this);
		m_birthDateValue.removeKeyListener(this);
		m_birthDateValue.removeActionListener(this);
		m_birthWeightValue.removeKeyListener (this);
		m_birthEaseValue.removeKeyListener (this);
		m_birthEaseValue.removeActionListener(this);
		m_sireValue.removeKeyListener(this);
		m_sireValue.removeActionListener(this);
		m_damValue.removeKeyListener(this);
		m_damValue.removeActionListener(this);
		m_surrogateDamValue.removeKeyListener(this);
		m_surrogateDamValue.removeActionListener(this);
		m_pureBreadValue.removeChangeListener (this);
		m_markAnimalValue.removeChangeListener (this);
		m_twinValue.removeChangeListener (this);
		m_markForSaleValue.removeChangeListener(this);
		m_markAsStockerValue.removeActionListener(this);
		m_notManagedValue.removeActionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener (this);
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
		m_hornsValue.clear();
		m_sireValue.clear();
		m_colorValue.clear();
		removeAll();
	}
	
	/**
	 * This method will update the breed model after a breed is added or deleted.
	 */
	public void updateBreedModel(String breedName) {
		// Replaces the breed list with a fresh BreedTableModel so that an added or deleted breed
		// is reflected. The given name is written only after the new model is installed.
		m_breedValue.setModel(new BreedTableModel());
		m_breedValue.setText(breedName);
	}

	/**
	 * This method sets whether the status of the custodian allows for managing of 
	 * the status of the animal or not.  If the custodian was not managed,
	 * then the state of the status checkbox was set to disabled and selected,
	 * otherwise, the state is set to enabled with the animal's current state
	 * used to set the selection.
	 */
	public void setStatusManagable(boolean value) {
		// When value is true, the selection is read from m_entity's status, so the entity must
		// already be set. Status 3 selects the box. When value is false, the box is forced
		// selected and disabled whatever the status is. The flag is kept because saveEntity writes
		// status 3 only while it is true.
		m_statusManageable = value;
		if (m_statusManageable == false) {
			m_notManagedValue.setSelected(true);
			m_notManagedValue.setEnabled(false);
		} else {
			m_notManagedValue.setEnabled(true);
			m_notManagedValue.setSelected(m_entity.getStatus() == 3);
		}
	}
	
	/**
	 * This method adds a PurebredListener to the 
	 * listeners list.
	 */
	public void addPurebredListener(PurebredListener listener) {
		// Listeners sit in a Vector and are called in the order added. A listener added twice is
		// called twice, and remove drops one occurrence.
		m_pureBreadListeners.add(listener);
	}
	
	/**
	 * This method removes a PurebredListener to from
	 * the listeners list.
	 */
	public void removePurebredListener(PurebredListener listener) {
		m_pureBreadListeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent changeEvent) {
		// Runs for every change event of the purebred, mark, raised and for-sale boxes, including
		// rollover and press, so only a real flip against the stored old value acts. A purebred
		// flip sends pureBreadSelected or pureBreadUnselected with the picked percentage, calls
		// pushPurebredDataChange(false) on the entity and fires an editor change. The other boxes
		// only fire an editor change. The twin comparison here runs only when one of the listened
		// boxes raises an event.
		try {
			if (m_pureBreadValue.isSelected() != m_oldPurebredValue) {
				m_oldPurebredValue = m_pureBreadValue.isSelected();
				EnumItem percentage = 
						(EnumItem)m_percentageValue.getCurrentlySelectedRow();
				// When no percentage row matches the field text, the event carries 0.
				int percentageValue = 0;
				if (percentage != null) {
					percentageValue = percentage.enumValue;
				}
				
				if (m_pureBreadValue.isSelected()) {
					PurebredEvent event = new PurebredEvent (this, true, percentageValue);
					for (int idx = 0; idx < m_pureBreadListeners.size(); idx++) {
						((PurebredListener)m_pureBreadListeners.elementAt(idx)).pureBreadSelected(event);
					}
					// These calls run even while setEntity has m_suppressEvents set, because only
					// fireEditorChangedEvent checks that flag. Loading a purebred entity therefore
					// still notifies purebred listeners and pushes the purebred data change.
					m_entity.pushPurebredDataChange(false);
					fireEditorChangedEvent();
				} else {
					PurebredEvent event = new PurebredEvent (this, false, percentageValue);
					for (int idx = 0; idx < m_pureBreadListeners.size(); idx++) {
						((PurebredListener)m_pureBreadListeners.elementAt(idx)).pureBreadUnselected(event);
					}
					m_entity.pushPurebredDataChange(false);
					fireEditorChangedEvent();
				}
			}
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
			// Any failure, including a null m_entity before setEntity has run, is logged and shown
			// in the error dialog instead of propagating to the caller.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		// Handles actions from the auto-complete fields, the date field and the twin, stocker and
		// not-managed boxes. Whatever the source, the method ends by firing an editor change.
		try {
			// Gender drives the for-sale box only when the loaded entity was not already marked
			// for sale. Example: for an entity loaded unmarked, picking a gender whose enum value
			// is 2 selects the box, while any other gender or no matching row clears it. An entity
			// loaded as marked keeps the box unchanged.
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
			// A percentage pick matters only while purebred is checked. Listeners then get
			// pureBreadPercentageChanged with the row's enum value, or 0 when no row matches.
			if (event.getSource() == m_percentageValue&& m_pureBreadValue.isSelected()){
				EnumItem percentage = 
					(EnumItem)m_percentageValue.getCurrentlySelectedRow();
				int percentageValue = 0;
				if (percentage != null) {
					percentageValue = percentage.enumValue;
				}
				PurebredEvent pbEvent = new PurebredEvent (this, true, percentageValue);
				for (int idx = 0; idx < m_pureBreadListeners.size(); idx++) {
					((PurebredListener)m_pureBreadListeners.elementAt(idx)).pureBreadPercentageChanged(pbEvent);
				}
				fireEditorChangedEvent();
			}
			if (event.getSource() == m_genderValue) {
				m_genderValue.getCurrentlySelectedRow();
			}
			// For an action on any parent field, all three parents are re-read. Each tooltip is
			// refreshed to its animal's breed name, or emptied when there is no pick or the pick
			// is the "-1" entry.
			if (event.getSource() == m_sireValue ||
				event.getSource() == m_damValue ||
				event.getSource() == m_surrogateDamValue) {
				WildlifeAnimal dam = null;
				WildlifeAnimal surrogate = null;
				WildlifeAnimal sire = null;
				EntityItem damItem = (EntityItem)m_damValue.getCurrentlySelectedRow();
				if (damItem != null && !damItem.entityId.equals("-1")) {
					dam = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (damItem.entityId);
					m_damValue.setToolTipText(breedTip(dam));
				} else {
					m_damValue.setToolTipText("");
				}
				
				EntityItem surrogateItem = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
				if (surrogateItem != null && !surrogateItem.entityId.equals("-1")) {
					surrogate = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (surrogateItem.entityId);
					m_surrogateDamValue.setToolTipText(breedTip(surrogate));
				} else {
					m_surrogateDamValue.setToolTipText("");
				}
				
				EntityItem sireItem = (EntityItem)m_sireValue.getCurrentlySelectedRow();
				if (sireItem != null && !sireItem.entityId.equals("-1")) {
					sire = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (sireItem.entityId);
					m_sireValue.setToolTipText(breedTip(sire));
					// Only a sire pick copies the sire's breed name into the breed field; dam and
					// surrogate picks leave the breed alone.
					if (event.getSource() == m_sireValue && sire.getBreed() != null) {
						m_breedValue.setText(sire.getBreed().getDisplayName());
					}
				} else {
					m_sireValue.setToolTipText("");
				}

				// Purebred is set only when both sire and dam are known. It is checked when their
				// breeds share a unique id and both parents are purebred, and cleared otherwise.
				// With either parent unknown the box stays as it is, and the surrogate plays no
				// part. setSelected here may raise stateChanged, which notifies purebred
				// listeners.
				if (dam != null && sire != null) {
					if (dam.getBreed() != null && sire.getBreed() != null && dam.getBreed().getUniqueId().equals(sire.getBreed().getUniqueId()) && 			
						dam.isPurebred() && sire.isPurebred()) {
						
						m_pureBreadValue.setSelected(true);  
					} else {
						m_pureBreadValue.setSelected(false);
					}
				}
			}
			fireEditorChangedEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * This method sets the entity to edit.  The fields in the UI are updated from the
	 * passed in entity and the entity reference is retained to allow later writing
	 * of the UI contents back into the entity itself.
	 */
	public void setEntity (WildlifeAnimal entity) {
		// Loads the fields from the entity and keeps the reference for saveEntity.
		// m_suppressEvents stays set for the whole load and is cleared in finally. Events raised
		// by the setters therefore do not reach fireEditorChangedEvent, even when loading fails
		// part way.
		try {
			m_suppressEvents = true;
			m_entity = entity;
			
			m_birthDateValue.setDate(m_entity.getBirthDate());
			m_birthEaseValue.setText(m_entity.getBirthEase());
			m_birthWeightValue.setText(m_entity.getBirthWeight());
			String id = "-1";
			// The purebred box is enabled only when the entity has a breed. A null breed leaves
			// the id at "-1", and the field then shows the localized unknown text.
			if (entity.getBreed() != null) {
				id = entity.getBreed().getUniqueId();
				m_pureBreadValue.setEnabled(true);
			} else {
				m_pureBreadValue.setEnabled(false);
			}
			String value = UIMainConstants.loadString("S_UNKNOWN");
			
			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").getEntityDisplayName (id);
			}
			
			m_breedValue.setText(value);
			
			// Dam, surrogate and sire follow the same pattern. A null parent gives "-1", the
			// unknown text and an empty tooltip. Otherwise the display name comes from the animal
			// category, and the tooltip names the parent's breed.
			id = "-1";
			if (entity.getDam() != null) {
				id = entity.getDam().getUniqueId();
			}
			value = UIMainConstants.loadString("S_UNKNOWN");
			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityDisplayName (id);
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
				value = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityDisplayName (id);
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
				value = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityDisplayName (id);
				m_sireValue.setToolTipText(breedTip(entity.getSire()));
			} else {
				m_sireValue.setToolTipText("");
			}
			m_sireValue.setText(value);

			m_pureBreadValue.setSelected (m_entity.isPurebred());
			m_markAnimalValue.setSelected (m_entity.getMarkAnimal());
			m_twinValue.setSelected(m_entity.isTwin());
			m_colorValue.setText (m_entity.getColor());
			m_raisedValue.setSelected(m_entity.isRaised());
			m_markForSaleValue.setSelected(m_entity.getMarkForSale());
			// Records whether the stored entity was already marked for sale. While this is true,
			// gender actions in actionPerformed leave the for-sale box alone.
			m_markForSaleAlreadySet = m_entity.getMarkForSale();
			m_markAsStockerValue.setSelected(m_entity.isStocker());
			m_percentageValue.setText(UIConstants.loadPercentageString(m_entity.getPurebredData().getPercentage()));
		
			// For an entity not yet stored (unique id "-1") with both parents set, purebred is
			// taken from the parents: checked only when sire and dam are both purebred. Unlike
			// actionPerformed, this check does not compare their breeds.
			if (m_entity.getUniqueId().equals("-1")){
				WildlifeAnimal sire = m_entity.getSire();
				WildlifeAnimal dam = m_entity.getDam();
				if (sire != null && dam != null) {
					m_pureBreadValue.setSelected(sire.isPurebred() && dam.isPurebred());
				}
			}
			
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// The status box is only adjusted when the animal has an owner for the year the
			// application shows. Otherwise the status is treated as manageable.
			if (m_entity.getOwnerForYear(currentYear) != null) {
				setStatusManagable(m_entity.getOwnerForYear(currentYear).isManaged());
			} else {
				setStatusManagable(true);
			}
			m_genderValue.setText(UIConstants.loadGenderString(m_entity.getGender()));
			m_hornsValue.setText(UIConstants.loadHornsString(m_entity.getHorns()));
			// Runs after setStatusManagable, so the final selection follows status 3 even when an
			// unmanaged owner has disabled the box.
			m_notManagedValue.setSelected(m_entity.getStatus() == 3);
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		} finally {
			m_suppressEvents = false;
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent event) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent event) {
		// Hovering a parent label switches the frame to the pointing cursor and colors the label
		// blue. mouseExited restores the normal cursor and black text.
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

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent event) {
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

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent event) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent event) {
		// Releasing the mouse on a parent label navigates the editor. With a real parent picked, a
		// return path to the current animal is prepared and that parent is opened. With none
		// picked, a new animal is prepared with the edited animal's breed, purebred flag, horns
		// and owner for the current year. Both paths proceed only when saveOrCancel(false) on the
		// editor returns true; otherwise the editor stays on the current animal.
		try {
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			if (event.getSource() == m_sireLabel) {
				WildlifeAnimal sire = null;
				EntityItem sireItem = (EntityItem)m_sireValue.getCurrentlySelectedRow();
				if (sireItem != null && !sireItem.entityId.equals("-1")) {
					sire = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (sireItem.entityId);
					// The return path records the animal category, the wildlife editor view and,
					// when an entity is loaded, its id. It is pushed only after saveOrCancel
					// succeeds.
					ViewIdentifier editorReturn = new ViewIdentifier();
					editorReturn.m_categoryId = "WildlifeAnimalCategory";
					editorReturn.m_viewId = "VIEW_WILDLIFE_EDITOR";
					if (m_entity != null) {
						editorReturn.m_entityId = m_entity.getUniqueId();
					}
					if (m_parent.saveOrCancel(false)) {
						m_parent.pushReturnPath(editorReturn);
						m_parent.setEntity(sire);
					}
				} else {
					if (m_parent.saveOrCancel(false)) {
						// A new sire gets gender 0, the same value NewAction uses for sires, while
						// the dam and surrogate branches use 1. No return path is pushed for a new
						// animal.
						sire = new WildlifeAnimal();
						sire.setGender(0);
						if (m_entity.getBreed() != null) {
							sire.setBreed(m_entity.getBreed().getUniqueId());
						}
						sire.setPurebred(m_entity.isPurebred());
						sire.setHorns(m_entity.getHorns());
						Owner owner = m_entity.getOwnerForYear(currentYear);
						if (owner != null) {
							sire.setOwner (owner.getUniqueId());
						}
						m_parent.setEntity(sire);
					}
				}
			} else if (event.getSource() == m_damLabel) {
				WildlifeAnimal dam = null;
				EntityItem damItem = (EntityItem)m_damValue.getCurrentlySelectedRow();
				if (damItem != null && !damItem.entityId.equals("-1")) {
					// The dam and surrogate branches repeat the sire logic with their own field,
					// and each gives a new animal gender 1.
					dam = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (damItem.entityId);
					ViewIdentifier editorReturn = new ViewIdentifier();
					editorReturn.m_categoryId = "WildlifeAnimalCategory";
					editorReturn.m_viewId = "VIEW_WILDLIFE_EDITOR";
					if (m_entity != null) {
						editorReturn.m_entityId = m_entity.getUniqueId();
					}
					if (m_parent.saveOrCancel(false)) {
						m_parent.pushReturnPath(editorReturn);
						m_parent.setEntity(dam);
					}
				} else {
					if (m_parent.saveOrCancel(false)) {
						dam = new WildlifeAnimal();
						dam.setGender(1);
						if (m_entity.getBreed() != null) {
							dam.setBreed(m_entity.getBreed().getUniqueId());
						}
						dam.setPurebred(m_entity.isPurebred());
						dam.setHorns(m_entity.getHorns());
						Owner owner = m_entity.getOwnerForYear(currentYear);
						if (owner != null) {
							dam.setOwner (owner.getUniqueId());
						}
						m_parent.setEntity(dam);
					}
				}
			} else if (event.getSource() == m_surrogateDamLabel) {
				WildlifeAnimal surrogate = null;
				EntityItem surrogateItem = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
				if (surrogateItem != null && !surrogateItem.entityId.equals("-1")) {
					surrogate = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (surrogateItem.entityId);
					ViewIdentifier editorReturn = new ViewIdentifier();
					editorReturn.m_categoryId = "WildlifeAnimalCategory";
					editorReturn.m_viewId = "VIEW_WILDLIFE_EDITOR";
					if (m_entity != null) {
						editorReturn.m_entityId = m_entity.getUniqueId();
					}
					if (m_parent.saveOrCancel(false)) {
						m_parent.pushReturnPath(editorReturn);
						m_parent.setEntity(surrogate);
					}
				} else {
					if (m_parent.saveOrCancel(false)) {
						surrogate = new WildlifeAnimal();
						surrogate.setGender(1);
						if (m_entity.getBreed() != null) {
							surrogate.setBreed(m_entity.getBreed().getUniqueId());
						}
						surrogate.setPurebred(m_entity.isPurebred());
						surrogate.setHorns(m_entity.getHorns());
						Owner owner = m_entity.getOwnerForYear(currentYear);
						if (owner != null) {
							surrogate.setOwner (owner.getUniqueId());
						}
						m_parent.setEntity(surrogate);
					}
				}
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent event) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent event) {
	}

	/**
	 * This method writes the UI field data into the
	 * wildlife animal entity.  This method does not validate the
	 * data, so a check should be made on the data fields to make
	 * sure there are no invalid entries before calling this method.
	 */
	public void saveEntity () {
		// Unmatched picks are written as "-1" for breed and parents, and as -1 for gender and
		// horns.
		m_entity.setBirthDate (m_birthDateValue.getDate().cloneDate());
		m_entity.setBirthEase(m_birthEaseValue.getText());
		m_entity.setBirthWeight (m_birthWeightValue.getText());
		m_entity.setPurebred (m_pureBreadValue.isSelected());
		m_entity.setMarkAnimal (m_markAnimalValue.isSelected());
		m_entity.setTwin(m_twinValue.isSelected());
		m_entity.setColor(m_colorValue.getText().trim());
		m_entity.setRaised(m_raisedValue.isSelected());
		m_entity.setMarkForSale(m_markForSaleValue.isSelected());
		m_entity.setStocker(m_markAsStockerValue.isSelected());

		// Breed and parents store the selected row's id, or "-1" when the text matches no row, for
		// example a typed name that is not in the list.
		EntityItem selection = 
				(EntityItem)m_breedValue.getCurrentlySelectedRow();
		if (selection != null) {
			m_entity.setBreed (selection.entityId);
		} else {
			m_entity.setBreed ("-1");
		}
		
		selection = 
				(EntityItem)m_sireValue.getCurrentlySelectedRow();
		if (selection != null) {
			m_entity.setSire (selection.entityId);
		} else {
			m_entity.setSire ("-1");
		}
		
		selection = 
				(EntityItem)m_damValue.getCurrentlySelectedRow();
		if (selection != null) {
			m_entity.setDam (selection.entityId);
		} else {
			m_entity.setDam ("-1");
		}

		selection = 
				(EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
		if (selection != null) {
			m_entity.setSurrogateDam (selection.entityId);
		} else {
			m_entity.setSurrogateDam ("-1");
		}

		if (m_genderValue.getCurrentlySelectedRow() != null) {
			m_entity.setGender (((EnumItem)m_genderValue.getCurrentlySelectedRow()).enumValue);
		} else {
			m_entity.setGender (-1);
		}
		if (m_hornsValue.getCurrentlySelectedRow() != null) {
			m_entity.setHorns(((EnumItem)m_hornsValue.getCurrentlySelectedRow()).enumValue);
		} else {
			m_entity.setHorns (-1);
		}
		
		// Status 3 is written only when the not-managed box is checked and the owner allows
		// managing; every other case writes 2. Example: an unmanageable owner forces the box
		// checked and disabled, yet the status still saves as 2.
		if (m_notManagedValue.isSelected() && m_statusManageable) {
			m_entity.setStatus(3);
		} else {
			m_entity.setStatus(2);
		}
		
		// When no percentage row matches, 3 is stored in the purebred data.
		EnumItem percentage = 
				(EnumItem)m_percentageValue.getCurrentlySelectedRow();
		if (percentage != null) {
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
		} else {
			m_entity.getPurebredData().setPercentage(3);
		}

	}
	
	/**
	 * This method returns the birth date value.
	 */
	public Date getBirthDate() {
		return m_birthDateValue.getDate().cloneDate();
	}
	
	/**
	 * This method returns the breed value.
	 */
	public Breed getBreed () {
		// Returns null when there is no pick or the pick is the "-1" row. Otherwise the breed is
		// loaded from the breed category by the row's id.
		EntityItem selection = 
				(EntityItem)m_breedValue.getCurrentlySelectedRow();
		if (selection != null && !selection.entityId.equals("-1")) {
			return (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").loadEntity(selection.entityId);
		}
		return null;
	}
	
	/**
	 * This method returns the breed name as entered.
	 */
	public String getBreedName () {
		// Unlike getBreed, this returns the typed text, trimmed, which may name a breed that is
		// not in the list.
		return m_breedValue.getText().trim();
	}
	
	/**
	 * This method returns the birth weight value.
	 */
	public String getBirthWeight () {
		return m_birthWeightValue.getText();
	}	
	
	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent event) {
		try {
			int currentStatus = -1;
			int i = -1;
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent event) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event) {
		// Keys for which RanchCalculator.filterKey returns true are ignored completely.
		if (RanchCalculator.filterKey (event)) return;
		try {
			//	fire an item change event so that the editor view will grab
			//    the new name and display it.
			if (event.getSource() == m_breedValue.getInnerTextField() && m_entity.getBreed() != null) {
				// Flipping the purebred box twice leaves it as it was but runs stateChanged twice.
				// Purebred listeners therefore get a select and unselect pair, and the entity gets
				// two purebred data pushes. This happens only for keys in the breed's inner text
				// field while the entity already has a breed.
				m_pureBreadValue.setSelected(!m_pureBreadValue.isSelected());
				m_pureBreadValue.setSelected(!m_pureBreadValue.isSelected());
			}
			// Any other unfiltered key in a listened field fires an editor change, which also
			// re-checks the breed pick against the entity.
			fireEditorChangedEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event) {
	}
	
	/**
	 * This method refreshes the sire, dam and surrogate dam fields from the
	 * parents of the given entity.
	 */
	public void updatePedigree (WildlifeAnimal entity) {
		try {
			// The pick lists are rebuilt first, so a parent just added to the data model can be
			// found when its name is written below. Each parent field then shows the entity's
			// parent name and breed tooltip, or the unknown text and an empty tooltip when that
			// parent is null.
			updateAnimalModels();

			String id = "-1";
			if (entity.getDam() != null) {
				id = entity.getDam().getUniqueId();
			}
			String value = UIMainConstants.loadString("S_UNKNOWN");
			if (!id.equals("-1")) {
				value = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityDisplayName (id);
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
				value = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityDisplayName (id);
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
				value = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityDisplayName (id);
				m_surrogateDamValue.setToolTipText(breedTip(entity.getSurrogateDam()));
			} else {
				m_surrogateDamValue.setToolTipText("");
			}
			m_surrogateDamValue.setText(value);
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * This method updates the animal models when the animal data changes.
	 */
	public void updateAnimalModels () {
		try {
			//rebuild each model, keeping the current selection
			
			//update the sire model
			EntityItem selection = 
					(EntityItem)m_sireValue.getCurrentlySelectedRow();
			// The selected row and typed text are read before setModel replaces the list. A real
			// pick is reloaded by id and shown by its current unique display name, so a renamed
			// animal appears under its new name. Anything else restores the typed text.
			String selectionString = m_sireValue.getText();
			m_sireValue.setModel(new SireTableModel(false));
			if (selection != null && !selection.entityId.equals("-1")) {
				WildlifeAnimal animal = 
						(WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (selection.entityId);
				m_sireValue.setText(animal.getUniqueDisplayName());
			} else {
				m_sireValue.setText(selectionString);
			}

			//update the dam model
			selection = 
					(EntityItem)m_damValue.getCurrentlySelectedRow();
			selectionString = m_damValue.getText();
			m_damValue.setModel(new DamTableModel(false));
			if (selection != null && !selection.entityId.equals("-1")) {
				WildlifeAnimal animal = 
						(WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (selection.entityId);
				m_damValue.setText(animal.getUniqueDisplayName());
			} else {
				m_damValue.setText(selectionString);
			}

			//update the surrogate model
			selection = 
					(EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
			selectionString = m_surrogateDamValue.getText();
			m_surrogateDamValue.setModel(new DamTableModel(false));
			if (selection != null && !selection.entityId.equals("-1")) {
				WildlifeAnimal animal = 
						(WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (selection.entityId);
				m_surrogateDamValue.setText(animal.getUniqueDisplayName());
			} else {
				m_surrogateDamValue.setText(selectionString);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}

	}
	
	/**
	 * This method captures the entityUpdated event.  When a breed or an animal
	 * changes, the matching models are rebuilt so that the display strings
	 * stay current.
	 */
	public void entityUpdated(EntityChangeEvent event) {
		// Only Breed and WildlifeAnimal events act. A breed event rebuilds just the breed list,
		// and an animal event rebuilds the three parent lists, each with the same keep-selection
		// pattern as updateAnimalModels.
		try {
			if (event.getEntity() instanceof Breed) {
				//	get the current ids before resetting the model
				EntityItem selection = 
						(EntityItem)m_breedValue.getCurrentlySelectedRow();
				String selectionString = m_breedValue.getText();
				m_breedValue.setModel(new BreedTableModel());
				if (selection != null && !selection.entityId.equals("-1")) {
					Breed breed = 
						(Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").loadEntity(selection.entityId);
					// The breed is loaded again by id, so a renamed breed shows its new display
					// name.
					m_breedValue.setText(breed.getDisplayName());
				} else {
					m_breedValue.setText(selectionString);
				}
			} else if (event.getEntity() instanceof WildlifeAnimal) {
				//update the sire model
				EntityItem selection = 
						(EntityItem)m_sireValue.getCurrentlySelectedRow();
				String selectionString = m_sireValue.getText();
				m_sireValue.setModel(new SireTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {
					WildlifeAnimal animal = 
							(WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (selection.entityId);
					m_sireValue.setText(animal.getUniqueDisplayName());
				} else {
					m_sireValue.setText(selectionString);
				}

				//update the dam model
				selection = 
						(EntityItem)m_damValue.getCurrentlySelectedRow();
				selectionString = m_damValue.getText();
				m_damValue.setModel(new DamTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {
					WildlifeAnimal animal = 
							(WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (selection.entityId);
					m_damValue.setText(animal.getUniqueDisplayName());
				} else {
					m_damValue.setText(selectionString);
				}

				//update the surrogate model
				selection = 
						(EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
				selectionString = m_surrogateDamValue.getText();
				m_surrogateDamValue.setModel(new DamTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {
					WildlifeAnimal animal = 
							(WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (selection.entityId);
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
	 * This method captures the entityDeleted event.  When a breed or an animal
	 * is deleted, the matching models are rebuilt and a deleted selection
	 * is cleared.
	 */
	public void entityDeleted(EntityChangeEvent event) {
		try {
			// Unlike the update handler, this one also deals with the removed entity itself, as
			// described below.
			if (event.getEntity() instanceof Breed) {
				//	get the current ids before resetting the model
				EntityItem selection = 
						(EntityItem)m_breedValue.getCurrentlySelectedRow();
				String selectionString = m_breedValue.getText();
				m_breedValue.setModel(new BreedTableModel());
				// The breed lookup has its own try. If the selected breed can no longer be loaded,
				// the field falls back to its previous text instead of reaching the error dialog.
				if (selection != null && !selection.entityId.equals("-1")) {
					try {
						Breed breed = 
								(Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").loadEntity(selection.entityId);
						m_breedValue.setText(breed.getDisplayName());
					} catch (Throwable exc) {
						m_breedValue.setText(selectionString);
					}
				} else {
					m_breedValue.setText(selectionString);
				}
			} else if (event.getEntity() instanceof WildlifeAnimal) {
				//update the sire model
				EntityItem selection = 
						(EntityItem)m_sireValue.getCurrentlySelectedRow();
				String selectionString = m_sireValue.getText();
				m_sireValue.setModel(new SireTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {
					//deleted item was previously selected
					if (selection.entityId.equals(event.getEntity().getUniqueId())) {
						m_sireValue.setText("");
					} else {
					WildlifeAnimal animal = 
							(WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (selection.entityId);
					m_sireValue.setText(animal.getUniqueDisplayName());
					}
				} else {
					m_sireValue.setText(selectionString);
				}

				//update the dam model
				selection = 
						(EntityItem)m_damValue.getCurrentlySelectedRow();
				selectionString = m_damValue.getText();
				m_damValue.setModel(new DamTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {
					if (selection.entityId.equals(event.getEntity().getUniqueId())) {
						m_damValue.setText("");
					} else {
					WildlifeAnimal animal = 
							(WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (selection.entityId);
					m_damValue.setText(animal.getUniqueDisplayName());
					}
				} else {
					m_damValue.setText(selectionString);
				}

				//update the surrogate model
				selection = 
						(EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
				selectionString = m_surrogateDamValue.getText();
				m_surrogateDamValue.setModel(new DamTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {
					if (selection.entityId.equals(event.getEntity().getUniqueId())) {
						m_surrogateDamValue.setText("");
					} else {
					WildlifeAnimal animal = 
							(WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (selection.entityId);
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
	 * This method captures the entityCreated event.  When a breed or an animal
	 * is created, the matching models are rebuilt so that the new entry
	 * can be selected.
	 */
	public void entityCreated(EntityChangeEvent event) {
		try {
			// Performs the same rebuild as entityUpdated, so a newly created breed or animal
			// appears in the lists while the current choice stays.
			if (event.getEntity() instanceof Breed) {
				//	get the current ids before resetting the model
				EntityItem selection = 
						(EntityItem)m_breedValue.getCurrentlySelectedRow();
				String selectionString = m_breedValue.getText();
				m_breedValue.setModel(new BreedTableModel());
				if (selection != null && !selection.entityId.equals("-1")) {
					Breed breed = 
						(Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").loadEntity(selection.entityId);
					m_breedValue.setText(breed.getDisplayName());
				} else {
					m_breedValue.setText(selectionString);
				}
			} else if (event.getEntity() instanceof WildlifeAnimal) {
				//update the sire model
				EntityItem selection = 
						(EntityItem)m_sireValue.getCurrentlySelectedRow();
				String selectionString = m_sireValue.getText();
				m_sireValue.setModel(new SireTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {
					WildlifeAnimal animal = 
							(WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (selection.entityId);
					m_sireValue.setText(animal.getUniqueDisplayName());
				} else {
					m_sireValue.setText(selectionString);
				}

				//update the dam model
				selection = 
						(EntityItem)m_damValue.getCurrentlySelectedRow();
				selectionString = m_damValue.getText();
				m_damValue.setModel(new DamTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {
					WildlifeAnimal animal = 
							(WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (selection.entityId);
					m_damValue.setText(animal.getUniqueDisplayName());
				} else {
					m_damValue.setText(selectionString);
				}

				//update the surrogate model
				selection = 
						(EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
				selectionString = m_surrogateDamValue.getText();
				m_surrogateDamValue.setModel(new DamTableModel(false));
				if (selection != null && !selection.entityId.equals("-1")) {
					WildlifeAnimal animal = 
							(WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (selection.entityId);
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
	 * This method adds an EditorChangeListener to the 
	 * listeners list.
	 */
	public void addEditorChangeListener(EditorChangeListener listener) {
		m_listeners.add (listener);
	}
	
	/**
	 * This method removes an EditorChangeListener from the 
	 * listeners list.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_listeners.remove(listener);
	}
	
	/**
	 * This method will fire an editor changed event if the user has changed relevant data
	 * in the characteristics such that an entity change event is triggered.
	 */
	protected void fireEditorChangedEvent() {
		// Returns immediately while setEntity is loading, so no listener sees a half-filled form
		// and the entity's breed is not touched.
		if (m_suppressEvents) {
			return;
		}

		// Compares the entity's stored breed id with the picked row, treating either one as "-1"
		// when absent. Example: with the entity's breed null and a listed breed name typed, "-1"
		// differs from the row's id, so the breed branch runs.
		EntityItem selection = (EntityItem)m_breedValue.getCurrentlySelectedRow();
		String currentBreed = m_entity.getBreed() == null ? "-1" : m_entity.getBreed().getUniqueId();
		String breedSelection = selection == null ? "-1" : selection.entityId;
		//if the breed has changed, we need to update the purebred indicator
		if (!currentBreed.equals(breedSelection)) {
			if (!breedSelection.equals("-1")) {
				// The breed is written into the entity before the purebred box is set. Any
				// stateChanged raised by setSelected therefore calls back here with matching ids
				// and skips this branch.
				m_entity.setBreed(selection.entityId);
				m_pureBreadValue.setEnabled(true);
				WildlifeAnimal dam = null;
				WildlifeAnimal sire = null;
				WildlifeAnimal surrogate = null;
				EntityItem damItem = (EntityItem)m_damValue.getCurrentlySelectedRow();
				if (damItem != null && !damItem.entityId.equals("-1")) {
					dam = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (damItem.entityId);
				}
				
				EntityItem sireItem = (EntityItem)m_sireValue.getCurrentlySelectedRow();
				if (sireItem != null && !sireItem.entityId.equals("-1")) {
					sire = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory ("WildlifeAnimalCategory").loadEntity (sireItem.entityId);
				}
				
				// With sire and dam both picked, purebred follows them: checked only when they
				// share a breed id and both are purebred. Otherwise the entity's stored purebred
				// flag is shown.
				if (dam != null && sire != null) {
					if (dam.getBreed() != null && sire.getBreed() != null && dam.getBreed().getUniqueId().equals(sire.getBreed().getUniqueId()) && 			
						dam.isPurebred() && sire.isPurebred()) {
						
						m_pureBreadValue.setSelected(true);  
					} else {
						m_pureBreadValue.setSelected(false);
					}
				} else {
					m_pureBreadValue.setSelected(m_entity.isPurebred());
				}
			} else {
				// With no breed picked, purebred is disabled and cleared, and the entity's breed
				// is set to "-1".
				m_pureBreadValue.setEnabled(false);
				m_pureBreadValue.setSelected(false);
				m_entity.setBreed ("-1");
			}
		}
		// Each listener is called in turn on the calling thread with the same event, whose source
		// is this panel.
		EditorChangeEvent event = new EditorChangeEvent (this);
		for (int idx = 0; idx < m_listeners.size(); idx++) {
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	
	private AutoCompleteTextField m_genderValue = null;
	private AutoCompleteTextField m_breedValue = null;
	private AutoCompleteTextField	m_hornsValue = null;
	private DateEntryField m_birthDateValue = null;
	private NumberEntryTextField m_birthWeightValue = null;
	private AutoCompleteTextField m_birthEaseValue = null;
	private JCheckBox	m_pureBreadValue = null;
	private JCheckBox m_markAnimalValue = null;
	private JCheckBox m_twinValue = null;
	private JCheckBox m_markForSaleValue = null;
	private JCheckBox m_raisedValue = null;
	private JCheckBox m_notManagedValue = null;
	private AutoCompleteTextField m_sireValue = null;
	private AutoCompleteTextField m_damValue = null;
	private AutoCompleteTextField m_surrogateDamValue = null;
	private SelectAllTextField m_colorValue = null;
	/**
	 * PurebredListeners registered through addPurebredListener and notified by stateChanged and
	 * actionPerformed.
	 */
	private Vector m_pureBreadListeners = null;
	/**
	 * The old values hold the last state seen by stateChanged, so change events that do not flip a
	 * box are ignored.
	 */
	private boolean m_oldPurebredValue = false;
	private boolean m_oldMarkedValue = false;
	private boolean	m_oldTwinValue = false;
	private boolean m_oldMarkSaleValue = false;
	private boolean m_oldRaisedValue = true;
	/**
	 * EditorChangeListeners, which are called only from fireEditorChangedEvent.
	 */
	private Vector m_listeners = null;
	/**
	 * The entity set by setEntity and written by saveEntity. fireEditorChangedEvent also writes
	 * its breed directly whenever the breed pick changes.
	 */
	private WildlifeAnimal m_entity = null;
	/**
	 * False when the current-year owner is not managed; saveEntity then writes status 2 whatever
	 * the box shows.
	 */
	private boolean m_statusManageable = true;
	private boolean m_markForSaleAlreadySet = false;
	/**
	 * True only while setEntity runs; fireEditorChangedEvent returns early while it is set.
	 */
	private boolean m_suppressEvents = false;
	private JLabel m_sireLabel = null;
	private JLabel m_damLabel = null;
	private JLabel m_surrogateDamLabel = null;
	/**
	 * The owning editor, used for saveOrCancel, return paths, opening a parent and the pedigree
	 * refresh after NewAction.
	 */
	private WildlifeAnimalEditor m_parent = null;
	private JCheckBox m_markAsStockerValue = null;
	private AutoCompleteTextField m_percentageValue = null;
	
	/**
	 * This inner class represents an action used to create 
	 * a new sire, dam or surrogate dam directly from the editor.  
	 */
	public class NewAction extends AbstractAction {
		
		/**
		 * These constants tell a NewAction which parent field it fills; the value is stored in
		 * m_fieldValueType.
		 */
		public static final int SIRE = 0;
		public static final int DAM = 1;
		public static final int SURROGATE_DAM = 2;

		public NewAction (int fieldValueType, String tipText) {
			// The button shows only the new-item image, and the tip text becomes its tooltip
			// through SHORT_DESCRIPTION.
			super ("", UIMainConstants.loadImage("I_NEW"));
			putValue (Action.SHORT_DESCRIPTION, tipText);
			m_fieldValueType = fieldValueType;
		}
		
		/**
		 * Called when the action is taken, this method will
		 * prompt the user for a new animal, add it to the data model
		 * and set it as the matching parent of the edited entity.
		 */
		public void actionPerformed (ActionEvent event) {
			try {
				// The editor ignores setEntity calls while the new parent is created. The flag is
				// set back to false after the try on every path, and also in the catch on failure.
				m_parent.setIgnoreSetEntity(true);
				// Gender is 0 for a sire and 1 for a dam or surrogate, matching mouseReleased. The
				// dialog also gets the edited animal and the breed text as typed.
				int gender = 0;
				if (m_fieldValueType != SIRE) {
					gender = 1;
				}
				AnimalDirectEnterDialog dialog = 
						new AnimalDirectEnterDialog (m_entity, gender, m_breedValue.getText());
				if (!dialog.isCancelled()) {
					// The frame is repainted and the wait cursor shown before the animal is
					// stored. The default cursor is restored on success and in the catch.
					RanchManagerApplication.getApplicationFrame().paintAll (RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor (new Cursor (Cursor.WAIT_CURSOR));

					WildlifeAnimal animal = dialog.getAnimal();
					// The new animal takes the category's next sequence number as its unique id
					// before addEntity stores it.
					String uniqueId = 
							RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getNextSequenceNumber();
					animal.setUniqueId (uniqueId);
					RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addEntity (animal);
					
					// The current picks of all three parent fields are first written into the
					// entity, as "-1" when nothing matches. Unsaved choices in the other fields
					// therefore survive when the pedigree is refreshed from the entity. The field
					// matching this action is then overwritten with the new animal's id.
					EntityItem selection = 
							(EntityItem)m_sireValue.getCurrentlySelectedRow();
					if (selection != null) {
						m_entity.setSire (selection.entityId);
					} else {
						m_entity.setSire ("-1");
					}
					
					selection = 
							(EntityItem)m_damValue.getCurrentlySelectedRow();
					if (selection != null) {
						m_entity.setDam (selection.entityId);
					} else {
						m_entity.setDam ("-1");
					}

					selection = 
							(EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
					if (selection != null) {
						m_entity.setSurrogateDam (selection.entityId);
					} else {
						m_entity.setSurrogateDam ("-1");
					}

					if (m_fieldValueType == SIRE) {
						m_entity.setSire (animal.getUniqueId());
					} else if (m_fieldValueType == DAM) {
						m_entity.setDam (animal.getUniqueId());
					} else {
						m_entity.setSurrogateDam (animal.getUniqueId());
					}
					// The editor refreshes the pedigree from the updated entity, and the animal
					// category's change event is fired afterwards.
					m_parent.updatePedigree (m_entity);
					RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").fireCategoryChangeEvent();
					RanchManagerApplication.getApplicationFrame().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
				}
			} catch (Throwable exc) {
				m_parent.setIgnoreSetEntity(false);
				RanchManagerApplication.getApplicationFrame().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
			m_parent.setIgnoreSetEntity(false);
		}
		private int m_fieldValueType = 0;
	}

	/**
	 * @return the breed display name of the animal, or an empty string if it has no breed.
	 */
	private static String breedTip(WildlifeAnimal animal)
	{
		// A null animal is not handled here; each caller passes a parent it has already checked or
		// loaded.
		Breed breed = animal.getBreed();
		return (breed == null) ? "" : breed.getDisplayName();
	}
}
