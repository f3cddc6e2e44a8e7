/*
 * A Swing panel that shows and edits one camelid animal's characteristics: gender, sire, dam and
 * surrogate dam, breed with a purebred percentage, birth data, color and a set of status
 * checkboxes. setEntity fills the fields from an animal while editor events are suppressed. Key,
 * action and checkbox handlers then funnel into fireEditorChangedEvent, which copies the chosen
 * breed into the animal, recomputes the purebred box from the parents and notifies editor
 * listeners. saveEntity writes the fields back into the same animal, and purebred listeners get
 * their own selected, unselected and percentage events. The panel subscribes to data model entity
 * events to rebuild its autocomplete lists, and cleanUI must run before the panel is discarded to
 * undo that subscription and the field listeners.
 */
package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.event.PurebredEvent;
import com.renriRo.ranchManager.ui.camelid.event.PurebredListener;
import com.renriRo.ranchManager.ui.camelid.purebred.PercentageTableModel;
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

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Responsible for managing the set of characteristics a camelid animal has.
 *
 */
public class CharacteristicsPanel extends TitleBorderPanel implements ChangeListener, KeyListener, ActionListener, FocusListener, EntityChangeListener, MouseMotionListener, MouseListener
{
    /**
     * Action behind the new button next to the sire, dam, or surrogate dam
     * field. If clicked it opens a dialog to directly enter a new animal.
     * 
     */
    public class NewAction extends AbstractAction
    {
        /**
         * Field-type codes passed to the constructor; they decide which pedigree reference the new
         * animal fills and whether it is created male or female.
         */
        public static final int SIRE = 0;
        public static final int DAM = 1;
        public static final int SURROGATE_DAM = 2;

        /**
         * Set once at construction and read only in actionPerformed.
         */
        private int m_fieldValueType;

        /**
         * Constructor with the proper inputs.
         * 
         * @param fieldValueType The field type for the action dialog.
         * @param tipText The text to tip when the mouse hovers over the new dialog icon.
         */
        public NewAction(int fieldValueType, String tipText)
        {
            // The button shows only the new-animal icon with empty text; the tip string is stored
            // under the standard Swing short-description key so it appears as the tooltip.
            super("", UIMainConstants.loadImage("I_NEW")); //$NON-NLS-1$

            putValue("ShortDescription", tipText); //$NON-NLS-1$
            m_fieldValueType = fieldValueType;
        }

        /**
         * Method to handle when the action completes.
         */
        public void actionPerformed(ActionEvent event)
        {
            // Creates an animal through the direct-entry dialog, stores it in the animal category,
            // points the matching pedigree reference of the edited animal at it and redraws the
            // pedigree fields. The parent editor's ignore-set-entity flag is raised for the whole
            // operation and lowered again both after an error and at the end.
            try
            {
                // Raised first so the parent editor runs with the flag set while the dialog is
                // open and while the model changes that follow fire their events.
                m_parent.setIgnoreSetEntity(true);

                // 0 = male, 1 = female
                int gender = 0;
                // Only the sire button creates a male (0); the dam and surrogate dam buttons both
                // create a female (1).
                if (m_fieldValueType != SIRE)
                    gender = 1;

                // The dialog receives the animal being edited, the gender chosen above and
                // whatever text is in the breed field; its cancel state is read right after
                // construction.
                AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog(m_entity, gender, m_breedValue.getText());
                if (dialog.isCancelled() != true)
                {
                    // Forces an immediate repaint of the whole application frame before the wait
                    // cursor goes up and the model work begins.
                    RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    CamelidAnimal animal = dialog.getAnimal();
                    // The unique id is drawn from the category's sequence before the animal is
                    // added, so the id is already known when it is assigned as a parent below.
                    String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getNextSequenceNumber(); //$NON-NLS-1$
                    animal.setUniqueId(uniqueId);

                    RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addEntity(animal); //$NON-NLS-1$

                    // push the stored data back into the animal entity being edited.
                    EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
                    // All three pedigree selections are copied into the edited animal here because
                    // updatePedigree later rebuilds the fields from the animal; a sire or dam
                    // picked in the UI but not yet saved would otherwise be replaced by the
                    // animal's older value. A field with no matching row stores "-1", meaning no
                    // parent.
                    if (selection != null)
                        m_entity.setSire(selection.entityId);
                    else
                        m_entity.setSire("-1"); //$NON-NLS-1$

                    selection = (EntityItem) m_damValue.getCurrentlySelectedRow();
                    if (selection != null)
                        m_entity.setDam(selection.entityId);
                    else
                        m_entity.setDam("-1"); //$NON-NLS-1$

                    selection = (EntityItem) m_surrogateDamValue.getCurrentlySelectedRow();
                    if (selection != null)
                        m_entity.setSurrogateDam(selection.entityId);
                    else
                        m_entity.setSurrogateDam("-1"); //$NON-NLS-1$

                    // Runs after the general copy so the new animal overrides whatever was
                    // selected in the field whose button was pressed; any value other than SIRE or
                    // DAM lands in the surrogate dam.
                    if (m_fieldValueType == SIRE)
                        m_entity.setSire(animal.getUniqueId());
                    else if (m_fieldValueType == DAM)
                        m_entity.setDam(animal.getUniqueId());
                    else
                        m_entity.setSurrogateDam(animal.getUniqueId());

                    // Set the fields based on the new element, now that we have set
                    // the proper values for the ids of the entities involved
                    m_parent.updatePedigree(m_entity);
                    // Category listeners are told about the new animal only after the pedigree
                    // text has been rebuilt.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent(); //$NON-NLS-1$
                    // The wait cursor is set only inside the accepted branch, so it is restored
                    // here; a cancelled dialog never changed it.
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
            catch (Throwable exc)
            {
                // Error path: flag and cursor are restored before the error dialog so the editor
                // is usable again.
                m_parent.setIgnoreSetEntity(false);
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }

            // Reached after both normal completion and a handled error, so the flag is always
            // lowered when the method returns.
            m_parent.setIgnoreSetEntity(false);
        }
    }

    /**
     * Creates the panel and its fields.
     * 
     * @param parent The parent dialog for this panel.
     */
    public CharacteristicsPanel(CamelidAnimalEditor parent)
    {
        // Builds a three-column grid: labels in column 0, value widgets in columns 1 and 2, with
        // the breed row split between the breed field and the percentage field. Each value row
        // uses the same gridy as its label.
        super(UIConstants.loadString("S_CHARACTERISTICS_TITLE")); //$NON-NLS-1$
        m_parent = parent;

        // One GridBagConstraints object is mutated and reused for every add, so each setting stays
        // in effect until changed again.
        setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // Label column; gridy is advanced once per row and later reset to 0 so the value column
        // lines up with these rows.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5, 2, 5, 2);
        JLabel genderLabel = new JLabel(UIConstants.loadString("S_GENDER_LABEL") //$NON-NLS-1$
                , JLabel.LEFT);
        // Gender and breed labels use the required-field color and bold font; birth date uses the
        // conditional-required color.
        genderLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(genderLabel, Font.BOLD, true);
        add(genderLabel, gc);

        ++gc.gridy;
        gc.insets = new RMInsets(0, 2, 5, 2);
        // The sire, dam and surrogate dam labels are kept in fields because they act as links,
        // driven by the mouse handlers below.
        JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL") //$NON-NLS-1$
                , JLabel.LEFT);
        add(sireLabel, gc);

        m_sireLabel = sireLabel;

        ++gc.gridy;
        JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL") //$NON-NLS-1$
                , JLabel.LEFT);
        add(damLabel, gc);

        m_damLabel = damLabel;

        ++gc.gridy;
        JLabel surrogateDamLabel = new JLabel(UIConstants.loadString("S_SURROGATE_DAM_LABEL") //$NON-NLS-1$
                , JLabel.LEFT);
        add(surrogateDamLabel, gc);

        m_surrogateDamLabel = surrogateDamLabel;

        ++gc.gridy;
        JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL") //$NON-NLS-1$
                , JLabel.LEFT);
        breedLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(breedLabel, Font.BOLD, true);
        add(breedLabel, gc);

        ++gc.gridy;
        JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL") //$NON-NLS-1$
                , JLabel.LEFT);
        birthDateLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
        UIHelper.updateFont(birthDateLabel, Font.BOLD, true);
        add(birthDateLabel, gc);

        ++gc.gridy;
        JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL") //$NON-NLS-1$
                , JLabel.LEFT);
        add(birthWeightLabel, gc);

        ++gc.gridy;
        JLabel birthEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL") //$NON-NLS-1$
                , JLabel.LEFT);
        add(birthEaseLabel, gc);

        ++gc.gridy;
        JLabel colorLabel = new JLabel(UIConstants.loadString("S_COLOR_LABEL") //$NON-NLS-1$
                , JLabel.LEFT);
        add(colorLabel, gc);

        // Switch to the value column, starting again at row 0; values span two columns and stretch
        // to fill their cells.
        gc.gridy = 0;
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        // Gender is an autocomplete field over GenderTableModel, initialised to the female text
        // until setEntity replaces it.
        m_genderValue = new AutoCompleteTextField(1, new GenderTableModel());
        m_genderValue.setText(UIConstants.loadString("S_FEMALE")); //$NON-NLS-1$
        m_genderValue.addKeyListener(this);
        m_genderValue.addActionListener(this);
        gc.insets = new RMInsets(5, 2, 5, 2);
        add(m_genderValue, gc);

        ++gc.gridy;
        gc.gridx = 1;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        // Each pedigree row is an autocomplete field plus a new-animal button placed together in
        // its own small grid panel; all three start with the unknown text.
        m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));
        m_sireValue.setText(UIMainConstants.loadString("S_UNKNOWN")); //$NON-NLS-1$
        m_sireValue.addKeyListener(this);
        m_sireValue.addActionListener(this);
        RolloverToolBarButton newSireButton = new RolloverToolBarButton(new NewAction(NewAction.SIRE, UIConstants.loadString("S_CREATE_SIRE"))); //$NON-NLS-1$
        JPanel sirePanel = new JPanel(new RanchManagerGridBagLayout());

        // Shared by the three pedigree sub-panels; every property is reset before each use because
        // values carry over from the previous panel.
        final GridBagConstraints panelGC = new GridBagConstraints();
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

        // Sire and dam rows get no bottom inset; the surrogate dam row below gets 5 so the breed
        // row is spaced off.
        gc.insets = new RMInsets(0, 2, 0, 2);

        add(sirePanel, gc);

        ++gc.gridy;
        m_damValue = new AutoCompleteTextField(1, new DamTableModel(false));
        m_damValue.setText(UIMainConstants.loadString("S_UNKNOWN")); //$NON-NLS-1$
        m_damValue.addKeyListener(this);
        m_damValue.addActionListener(this);
        RolloverToolBarButton newDamButton = new RolloverToolBarButton(new NewAction(NewAction.DAM, UIConstants.loadString("S_CREATE_DAM")));//$NON-NLS-1$
        JPanel damPanel = new JPanel(new RanchManagerGridBagLayout());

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

        gc.insets = new RMInsets(0, 2, 0, 2);

        add(damPanel, gc);

        // Purebred listeners are stored in a Vector (initial capacity 3, growing by 2) and
        // notified in insertion order.
        m_pureBreadListeners = new Vector(3, 2);

        ++gc.gridy;
        // The surrogate dam draws its choices from the same DamTableModel type as the dam field.
        m_surrogateDamValue = new AutoCompleteTextField(1, new DamTableModel(false));
        m_surrogateDamValue.setText(UIMainConstants.loadString("S_UNKNOWN")); //$NON-NLS-1$
        m_surrogateDamValue.addKeyListener(this);
        m_surrogateDamValue.addActionListener(this);
        RolloverToolBarButton newSurrogateButton = new RolloverToolBarButton(new NewAction(NewAction.SURROGATE_DAM, UIConstants.loadString("S_CREATE_SURROGATE_DAM"))); //$NON-NLS-1$
        JPanel surrogatePanel = new JPanel(new RanchManagerGridBagLayout());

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

        add(surrogatePanel, gc);

        ++gc.gridy;
        // The breed field takes only column 1 so the percentage field can sit in column 2 of the
        // same row.
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        m_breedValue = new AutoCompleteTextField(1, new BreedTableModel(), true);
        m_breedValue.addKeyListener(this);
        m_breedValue.addActionListener(this);
        add(m_breedValue, gc);

        ++gc.gridx;
        gc.weightx = 0.3;
        // Preferred width is pinned to 50 pixels while keeping the height the field computed, so
        // the breed field takes most of the row.
        m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel());
        m_percentageValue.setPreferredSize(new Dimension(50, m_percentageValue.getPreferredSize().height));
        // Initial percentage text is loadPercentageString(7); setEntity overwrites it from the
        // animal's purebred data.
        m_percentageValue.setText(UIConstants.loadPercentageString(7));
        m_percentageValue.addKeyListener(this);
        m_percentageValue.addActionListener(this);
        add(m_percentageValue, gc);

        // Restores column 1 with a two-column span for the remaining value rows.
        --gc.gridx;
        gc.gridwidth = 2;
        gc.weightx = 1.0;

        ++gc.gridy;
        m_birthDateValue = new DateEntryField();
        m_birthDateValue.setToolTipText(UIConstants.loadString("S_BIRTH_DATE_TIP")); //$NON-NLS-1$
        m_birthDateValue.addKeyListener(this);
        m_birthDateValue.addActionListener(this);
        add(m_birthDateValue, gc);

        ++gc.gridy;
        // Birth weight has only a key listener, so its edits reach editor listeners through
        // keyReleased alone.
        m_birthWeightValue = new NumberEntryTextField();
        m_birthWeightValue.addKeyListener(this);
        add(m_birthWeightValue, gc);

        ++gc.gridy;
        m_birthEaseValue = new AutoCompleteTextField(1, new CalvingEaseTableModel(), true);
        m_birthEaseValue.addKeyListener(this);
        m_birthEaseValue.addActionListener(this);
        add(m_birthEaseValue, gc);

        ++gc.gridy;
        // Color is plain text; saveEntity trims it before storing.
        m_colorValue = new SelectAllTextField();
        m_colorValue.setToolTipText(UIConstants.loadString("S_COLOR_TIP")); //$NON-NLS-1$
        m_colorValue.addKeyListener(this);
        add(m_colorValue, gc);

        // Checkbox rows: a single checkbox in column 0 and a flow panel of further checkboxes
        // spanning columns 1 and 2.
        ++gc.gridy;
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 0.0;
        m_pureBreadValue = new JCheckBox(UIConstants.loadString("S_PURE_BREAD_LABEL") //$NON-NLS-1$
                , false);
        m_pureBreadValue.setToolTipText(UIConstants.loadString("S_PUREBRED_TIP")); //$NON-NLS-1$
        add(m_pureBreadValue, gc);

        FlowLayout flowLayout = new FlowLayout();
        // Zero horizontal gap keeps the checkboxes in the flow panel packed together.
        flowLayout.setHgap(0);
        JPanel checkBoxPanel = new JPanel(flowLayout);
        m_markAnimalValue = new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_LABEL") //$NON-NLS-1$
                , false);
        m_markAnimalValue.setToolTipText(UIConstants.loadString("S_MARK_ANIMAL_TIP")); //$NON-NLS-1$
        checkBoxPanel.add(m_markAnimalValue);

        m_twinValue = new JCheckBox(UIConstants.loadString("S_TWIN_LABEL") //$NON-NLS-1$
                , false);
        m_twinValue.setToolTipText(UIConstants.loadString("S_TWIN_TIP")); //$NON-NLS-1$
        m_twinValue.addActionListener(this);
        checkBoxPanel.add(m_twinValue);

        // Triplet and quadruplet are wired to actionPerformed so the one-multiple-birth rule
        // applies to them along with twin.
        m_tripletValue = new JCheckBox(UIConstants.loadString("S_TRIPLET_LABEL") //$NON-NLS-1$
                , false);
        m_tripletValue.setToolTipText(UIConstants.loadString("S_TRIPLET_TIP")); //$NON-NLS-1$
        m_tripletValue.addActionListener(this);

        m_quadrupletValue = new JCheckBox(UIConstants.loadString("S_QUADRUPLET_LABEL") //$NON-NLS-1$
                , false);
        m_quadrupletValue.setToolTipText(UIConstants.loadString("S_QUADRUPLET_TIP")); //$NON-NLS-1$
        m_quadrupletValue.addActionListener(this);

        gc.gridx = 1;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.NONE;
        add(checkBoxPanel, gc);

        gc.gridx = 0;
        ++gc.gridy;

        m_raisedValue = new JCheckBox(UIConstants.loadString("S_RAISED_LABEL"), false); //$NON-NLS-1$
        m_raisedValue.setToolTipText(UIConstants.loadString("S_RAISED_TIP")); //$NON-NLS-1$
        add(m_raisedValue, gc);

        flowLayout = new FlowLayout();
        flowLayout.setHgap(0);
        checkBoxPanel = new JPanel(flowLayout);
        m_markForSaleValue = new JCheckBox(UIConstants.loadString("S_MARK_FOR_SALE_LABEL") //$NON-NLS-1$
                , false);
        m_markForSaleValue.setToolTipText(UIConstants.loadString("S_MARK_FOR_SALE_EDIT_TIP")); //$NON-NLS-1$
        checkBoxPanel.add(m_markForSaleValue);

        // Stocker and not-managed use action listeners rather than change listeners, so they reach
        // fireEditorChangedEvent through actionPerformed.
        m_markAsStockerValue = new JCheckBox(UIConstants.loadString("S_MARK_AS_STOCKER_LABEL") //$NON-NLS-1$
                , false);
        m_notManagedValue = new JCheckBox(UIConstants.loadString("S_NOT_MANAGED"), false); //$NON-NLS-1$
        checkBoxPanel.add(m_notManagedValue);

        gc.gridx = 1;
        gc.gridwidth = 2;
        add(checkBoxPanel, gc);

        // An empty panel with vertical weight 1 in the last row absorbs spare height so the field
        // rows stay at the top.
        gc.gridx = 0;
        ++gc.gridy;
        gc.gridwidth = 3;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        add(new JPanel(), gc);

        // The old-value fields are seeded from the boxes' current state so stateChanged reacts
        // only to real selection transitions from here on.
        m_pureBreadValue.addChangeListener(this);
        m_oldPurebredValue = m_pureBreadValue.isSelected();

        m_markAnimalValue.addChangeListener(this);
        m_oldMarkedValue = m_markAnimalValue.isSelected();

        m_oldTwinValue = m_twinValue.isSelected();
        m_markForSaleValue.addChangeListener(this);
        m_raisedValue.addChangeListener(this);
        m_markAsStockerValue.addActionListener(this);
        m_notManagedValue.addActionListener(this);

        // Hover and release on these labels drive the link behaviour in mouseEntered, mouseExited
        // and mouseReleased.
        m_sireLabel.addMouseMotionListener(this);
        m_sireLabel.addMouseListener(this);

        m_damLabel.addMouseMotionListener(this);
        m_damLabel.addMouseListener(this);

        m_surrogateDamLabel.addMouseMotionListener(this);
        m_surrogateDamLabel.addMouseListener(this);

        // Editor change listeners are stored in a Vector (initial capacity 5, growing by 3).
        m_listeners = new Vector(5, 3);

        // Registers with the shared data model so entity create, update and delete events rebuild
        // the autocomplete lists; cleanUI removes this registration.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
    }

    /**
     * Used to cleanup the UI before removing it.
     */
    public void cleanUI()
    {
        // Must be called before the panel is dropped: it detaches this panel from its widgets and
        // from the data model, whose subscription would otherwise keep calling back into this
        // panel, then clears the fields and removes all children.
        m_genderValue.removeKeyListener(this);
        m_genderValue.removeActionListener(this);
        m_breedValue.removeKeyListener(this);
        m_breedValue.removeActionListener(this);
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
        m_markAsStockerValue.removeActionListener(this);
        m_notManagedValue.removeActionListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        m_sireLabel.removeMouseMotionListener(this);
        m_sireLabel.removeMouseListener(this);
        m_damLabel.removeMouseMotionListener(this);
        m_damLabel.removeMouseListener(this);
        m_surrogateDamLabel.removeMouseMotionListener(this);
        m_surrogateDamLabel.removeMouseListener(this);
        m_colorValue.removeKeyListener(this);
        m_tripletValue.removeActionListener(this);
        m_quadrupletValue.removeActionListener(this);
        m_twinValue.removeActionListener(this);

        // Field contents are cleared only after the listeners are detached, so clearing does not
        // trigger handlers or fire editor events.
        m_birthDateValue.clear();
        m_birthEaseValue.clear();
        m_birthWeightValue.clear();
        m_breedValue.clear();
        m_damValue.clear();
        m_surrogateDamValue.clear();
        m_genderValue.clear();
        m_sireValue.clear();
        m_colorValue.clear();

        removeAll();
    }

    /**
     * Method used to reload the breed list and set the breed text.
     */
    public void updateBreedModel(String breedName)
    {
        // A fresh BreedTableModel picks up the current breed list; the text is set afterwards so
        // it is matched against the new model.
        m_breedValue.setModel(new BreedTableModel());
        m_breedValue.setText(breedName);
    }

    /**
     * Method used to set whether the status is manageable or not. If the flag is false, do not enable the not managed checkbox, making it selected. If true then just show the checkbox how it normally is.
     */
    public void setStatusManagable(boolean value)
    {
        // The stored flag is also read by saveEntity, which writes the not-managed status only
        // while this is true. Needs m_entity to be set already, because the manageable branch
        // reads its status.
        m_statusManageable = value;

        if (m_statusManageable == false)
        {
            // Not manageable: the box is forced on and locked.
            m_notManagedValue.setSelected(true);
            m_notManagedValue.setEnabled(false);
        }
        else
        {
            // Manageable: the box is unlocked and mirrors the entity, checked only when its status
            // is 3.
            m_notManagedValue.setEnabled(true);
            // 3 = not managed status
            m_notManagedValue.setSelected(m_entity.getStatus() == 3);
        }
    }

    /**
     * Method used to add a purebred listener.
     * 
     * @param listener The listener to add
     */
    public void addPurebredListener(PurebredListener listener)
    {
        // A listener added twice is notified twice; remove takes out one occurrence.
        m_pureBreadListeners.add(listener);
    }

    /**
     * Method used to remove a purebred listener from the available set.
     * 
     * @param listener The listener to remove
     */
    public void removePurebredListener(PurebredListener listener)
    {
        m_pureBreadListeners.remove(listener);
    }

    /**
     * Change event if the pure bread check box changes.
     */
    public void stateChanged(ChangeEvent event)
    {
        // Swing change events also fire for arm, press and rollover changes, so each tracked
        // checkbox is compared with its last seen state and acts only on a real selection change.
        // The purebred box notifies purebred listeners, pushes purebred data on the entity and
        // fires an editor change; twin, mark, raised and for-sale changes only fire an editor
        // change.
        try
        {
            // Purebred event notification.
            if (m_pureBreadValue.isSelected() != m_oldPurebredValue)
            {
                m_oldPurebredValue = m_pureBreadValue.isSelected();
                // The percentage sent with the event is the enum value of the matched row, or 0
                // when the percentage text matches no row.
                EnumItem percentage = (EnumItem) m_percentageValue.getCurrentlySelectedRow();
                int percentageValue = 0;

                if (percentage != null)
                    percentageValue = percentage.enumValue;

                // allow the pure bread listeners to respond to the pure bread selection
                if (m_pureBreadValue.isSelected() == true)
                {
                    // Checked: every purebred listener receives pureBreadSelected with the current
                    // percentage before the entity is told to push its purebred data.
                    PurebredEvent purebredEvent = new PurebredEvent(this, true, percentageValue);

                    for (int idx = 0; idx < m_pureBreadListeners.size(); idx++)
                    {
                        ((PurebredListener) m_pureBreadListeners.elementAt(idx)).pureBreadSelected(purebredEvent);
                    }

                    // These calls also run while setEntity is loading, because m_suppressEvents
                    // only stops the final fireEditorChangedEvent, not the listener notification
                    // or this push.
                    m_entity.pushPurebredDataChange(false);
                    fireEditorChangedEvent();
                }
                else
                {
                    // Unchecked: the same sequence with pureBreadUnselected and a false flag.
                    PurebredEvent purebredEvent = new PurebredEvent(this, false, percentageValue);

                    for (int idx = 0; idx < m_pureBreadListeners.size(); idx++)
                    {
                        ((PurebredListener) m_pureBreadListeners.elementAt(idx)).pureBreadUnselected(purebredEvent);
                    }

                    m_entity.pushPurebredDataChange(false);
                    fireEditorChangedEvent();
                }
            }

            // twin event notification
            if (m_twinValue.isSelected() != m_oldTwinValue)
            {
                m_oldTwinValue = m_twinValue.isSelected();
                fireEditorChangedEvent();
            }

            // mark value event notification
            if (m_markAnimalValue.isSelected() != m_oldMarkedValue)
            {
                m_oldMarkedValue = m_markAnimalValue.isSelected();
                fireEditorChangedEvent();
            }

            // Raised and mark-for-sale follow the same compare, record and fire pattern as the
            // boxes above.
            if (m_raisedValue.isSelected() != m_oldRaisedValue)
            {
                m_oldRaisedValue = m_raisedValue.isSelected();
                fireEditorChangedEvent();
            }

            if (m_markForSaleValue.isSelected() != m_oldMarkSaleValue)
            {
                m_oldMarkSaleValue = m_markForSaleValue.isSelected();
                fireEditorChangedEvent();
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method to handle when fields have actions performed on them
     */
    public void actionPerformed(ActionEvent event)
    {
        // Handles the multiple-birth rule, percentage changes, gender-driven mark-for-sale and
        // pedigree selection, and always ends by firing an editor change.
        try
        {
            // only allow single selections at a time for multiples
            if (event.getSource() == m_twinValue && m_twinValue.isSelected())
            {
                m_tripletValue.setSelected(false);
                m_quadrupletValue.setSelected(false);
            }

            if (event.getSource() == m_tripletValue && m_tripletValue.isSelected())
            {
                m_twinValue.setSelected(false);
                m_quadrupletValue.setSelected(false);
            }

            if (event.getSource() == m_quadrupletValue && m_quadrupletValue.isSelected())
            {
                m_twinValue.setSelected(false);
                m_tripletValue.setSelected(false);
            }

            // A percentage change is reported to purebred listeners only while the purebred box is
            // checked; an unmatched percentage is sent as 0.
            if (event.getSource() == m_percentageValue && m_pureBreadValue.isSelected())
            {
                EnumItem percentage = (EnumItem) m_percentageValue.getCurrentlySelectedRow();
                int percentageValue = 0;

                if (percentage != null)
                    percentageValue = percentage.enumValue;

                PurebredEvent pbEvent = new PurebredEvent(this, true, percentageValue);

                for (int idx = 0; idx < m_pureBreadListeners.size(); idx++)
                {
                    ((PurebredListener) m_pureBreadListeners.elementAt(idx)).pureBreadPercentageChanged(pbEvent);
                }
                fireEditorChangedEvent();
            }

            // Gender decides the mark-for-sale box only when the loaded animal was not already
            // marked for sale. Gender enum value 2 checks it; any other value or unmatched gender
            // text clears it.
            if (m_markForSaleAlreadySet == false && event.getSource() == m_genderValue)
            {
                if (m_genderValue.getCurrentlySelectedRow() != null)
                {
                    // gender value 2 selects mark for sale
                    if (((EnumItem) m_genderValue.getCurrentlySelectedRow()).enumValue == 2)
                        m_markForSaleValue.setSelected(true);
                    else
                        m_markForSaleValue.setSelected(false);
                }
                else
                    m_markForSaleValue.setSelected(false);
            }

            if (event.getSource() == m_genderValue)
            {
                m_genderValue.getCurrentlySelectedRow();
            }

            // For any pedigree field action, all three selections are re-read: each matched animal
            // is loaded and its breed name becomes the field's tooltip, while unmatched or "-1"
            // rows clear the tooltip. Only an action on the sire field copies the sire's breed
            // name into the breed field.
            if (event.getSource() == m_sireValue || event.getSource() == m_damValue || event.getSource() == m_surrogateDamValue)
            {
                CamelidAnimal dam = null;
                CamelidAnimal surrogate = null;
                CamelidAnimal sire = null;

                EntityItem damItem = (EntityItem) m_damValue.getCurrentlySelectedRow();

                if (damItem != null && damItem.entityId.equals("-1") != true) //$NON-NLS-1$
                {
                    dam = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(damItem.entityId); //$NON-NLS-1$
                    m_damValue.setToolTipText(breedTip(dam));
                }
                else
                    m_damValue.setToolTipText(""); //$NON-NLS-1$

                EntityItem surrogateItem = (EntityItem) m_surrogateDamValue.getCurrentlySelectedRow();

                if (surrogateItem != null && surrogateItem.entityId.equals("-1") != true) //$NON-NLS-1$
                {
                    surrogate = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(surrogateItem.entityId); //$NON-NLS-1$
                    m_surrogateDamValue.setToolTipText(breedTip(surrogate));
                }
                else
                    m_surrogateDamValue.setToolTipText(""); //$NON-NLS-1$

                EntityItem sireItem = (EntityItem) m_sireValue.getCurrentlySelectedRow();

                if (sireItem != null && sireItem.entityId.equals("-1") != true) //$NON-NLS-1$
                {
                    sire = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(sireItem.entityId); //$NON-NLS-1$
                    m_sireValue.setToolTipText(breedTip(sire));

                    if (event.getSource() == m_sireValue && sire.getBreed() != null)
                        m_breedValue.setText(sire.getBreed().getDisplayName());
                }
                else
                    m_sireValue.setToolTipText(""); //$NON-NLS-1$

                // if both the dam and the sire are present, then determine the purebred selection
                if (dam != null && sire != null)
                {
                    if (dam.getBreed() != null && sire.getBreed() != null && dam.getBreed().getUniqueId().equals(sire.getBreed().getUniqueId()) == true && dam.isPurebred() && sire.isPurebred())
                        m_pureBreadValue.setSelected(true);
                    else
                        m_pureBreadValue.setSelected(false);
                }
            }

            // Every action, including ones not matched above, ends here so breed reconciliation
            // and editor listeners run.
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Set the entity in this panel.
     * 
     * @param entity The entity in this panel.
     */
    public void setEntity(CamelidAnimal entity)
    {
        // m_suppressEvents is raised first so the setText and setSelected calls below, which
        // trigger the panel's own handlers, return early at fireEditorChangedEvent; the finally
        // block lowers it even after an error. m_entity is assigned before any field is touched
        // because handlers read it.
        try
        {
            m_suppressEvents = true;
            m_entity = entity;

            m_birthDateValue.setDate(m_entity.getBirthDate());
            m_birthEaseValue.setText(m_entity.getBirthEase());
            m_birthWeightValue.setText(m_entity.getBirthWeight());

            String id = "-1"; //$NON-NLS-1$

            // The purebred box is usable only when the animal has a breed.
            if (entity.getBreed() != null)
            {
                id = entity.getBreed().getUniqueId();
                m_pureBreadValue.setEnabled(true);
            }
            else
                m_pureBreadValue.setEnabled(false);

            // Each reference field shows the unknown text unless the id is other than "-1", in
            // which case the display name comes from the category by id. The dam, surrogate dam
            // and sire below repeat the pattern and also set a breed tooltip.
            String value = UIMainConstants.loadString("S_UNKNOWN"); //$NON-NLS-1$

            if (id.equals("-1") == false) //$NON-NLS-1$
                value = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").getEntityDisplayName(id); //$NON-NLS-1$
            m_breedValue.setText(value);

            id = "-1"; //$NON-NLS-1$

            if (entity.getDam() != null)
                id = entity.getDam().getUniqueId();
            value = UIMainConstants.loadString("S_UNKNOWN"); //$NON-NLS-1$

            if (id.equals("-1") == false) //$NON-NLS-1$
            {
                value = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityDisplayName(id); //$NON-NLS-1$
                m_damValue.setToolTipText(breedTip(entity.getDam()));
            }
            else
                m_damValue.setToolTipText(""); //$NON-NLS-1$

            m_damValue.setText(value);

            id = "-1"; //$NON-NLS-1$

            if (entity.getSurrogateDam() != null)
                id = entity.getSurrogateDam().getUniqueId();
            value = UIMainConstants.loadString("S_UNKNOWN"); //$NON-NLS-1$

            if (id.equals("-1") == false) //$NON-NLS-1$
            {
                value = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityDisplayName(id); //$NON-NLS-1$
                m_surrogateDamValue.setToolTipText(breedTip(entity.getSurrogateDam()));
            }
            else
                m_surrogateDamValue.setToolTipText(""); //$NON-NLS-1$

            m_surrogateDamValue.setText(value);

            id = "-1"; //$NON-NLS-1$

            if (entity.getSire() != null)
                id = entity.getSire().getUniqueId();
            value = UIMainConstants.loadString("S_UNKNOWN"); //$NON-NLS-1$

            if (id.equals("-1") == false) //$NON-NLS-1$
            {
                value = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityDisplayName(id); //$NON-NLS-1$
                m_sireValue.setToolTipText(breedTip(entity.getSire()));
            }
            else
                m_sireValue.setToolTipText(""); //$NON-NLS-1$

            m_sireValue.setText(value);
            // Purebred is set from the entity first and may be recomputed below for a new animal.
            m_pureBreadValue.setSelected(m_entity.isPurebred());
            m_markAnimalValue.setSelected(m_entity.getMarkAnimal());
            m_twinValue.setSelected(m_entity.isTwin());
            m_tripletValue.setSelected(m_entity.isTriplet());
            m_quadrupletValue.setSelected(m_entity.isQuadruplet());
            m_colorValue.setText(m_entity.getColor());
            m_raisedValue.setSelected(m_entity.isRaised());
            m_markForSaleValue.setSelected(m_entity.getMarkForSale());
            // Remembers whether the animal was already marked for sale, which stops gender changes
            // in actionPerformed from overriding it.
            m_markForSaleAlreadySet = m_entity.getMarkForSale();
            m_markAsStockerValue.setSelected(m_entity.isStocker());

            // Percentage text is rebuilt from the stored percentage value of the animal's purebred
            // data.
            m_percentageValue.setText(UIConstants.loadPercentageString(m_entity.getPurebredData().getPercentage()));

            // a new animal is purebred only if both the sire and dam are purebred.
            if (m_entity.getUniqueId().equals("-1")) //$NON-NLS-1$
            {
                // Only when both parents exist; otherwise the purebred box keeps the entity's own
                // flag.
                CamelidAnimal sire = m_entity.getSire();
                CamelidAnimal dam = m_entity.getDam();

                if (sire != null && dam != null)
                {
                    m_pureBreadValue.setSelected(sire.isPurebred() && dam.isPurebred());
                }
            }

            // The managed status depends on the owner for the frame's current year. With no owner
            // that year, the status is treated as manageable.
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

            // The owner lookup is done twice with the same year; the first call only tests for
            // null.
            if (m_entity.getOwnerForYear(currentYear) != null)
                setStatusManagable(m_entity.getOwnerForYear(currentYear).isManaged());
            else
                setStatusManagable(true);

            // Gender text comes from the stored gender and is replaced by the heifer text when the
            // animal counts as a heifer for the frame's current year.
            m_genderValue.setText(UIConstants.loadGenderString(m_entity.getGender()));

            if (m_entity.isHeiferForYear(RanchManagerApplication.getApplicationFrame().getCurrentYear()))
                m_genderValue.setText(UIConstants.loadString("S_HEIFER")); //$NON-NLS-1$
            // Runs after setStatusManagable, so the selection shown is always status equal to 3,
            // while the enabled state set there stays in effect.
            m_notManagedValue.setSelected(m_entity.getStatus() == 3);
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
        finally
        {
            m_suppressEvents = false;
        }
    }

    /**
     * Not concerned with this event yet.
     */
    public void mouseClicked(MouseEvent event)
    {

    }

    /**
     * Method to handle when the mouse enters this component.
     */
    public void mouseEntered(MouseEvent event)
    {
        // Hovering a pedigree label turns it blue and switches the frame to the pointing cursor so
        // it reads as a link; mouseExited undoes both.
        if (event.getSource() == m_sireLabel)
        {
            RanchManagerApplication.getApplicationFrame().enablePointCursor();
            m_sireLabel.setForeground(Color.blue);
        }
        else if (event.getSource() == m_damLabel)
        {
            RanchManagerApplication.getApplicationFrame().enablePointCursor();
            m_damLabel.setForeground(Color.blue);
        }
        else if (event.getSource() == m_surrogateDamLabel)
        {
            RanchManagerApplication.getApplicationFrame().enablePointCursor();
            m_surrogateDamLabel.setForeground(Color.blue);
        }
    }

    /**
     * Method to handle when the mouse exits this component.
     */
    public void mouseExited(MouseEvent event)
    {
        if (event.getSource() == m_sireLabel)
        {
            RanchManagerApplication.getApplicationFrame().disablePointCursor();
            m_sireLabel.setForeground(Color.black);
        }
        else if (event.getSource() == m_damLabel)
        {
            RanchManagerApplication.getApplicationFrame().disablePointCursor();
            m_damLabel.setForeground(Color.black);
        }
        else if (event.getSource() == m_surrogateDamLabel)
        {
            RanchManagerApplication.getApplicationFrame().disablePointCursor();
            m_surrogateDamLabel.setForeground(Color.black);
        }
    }

    /**
     * Not concerned with this mouse event yet.
     */
    public void mousePressed(MouseEvent event)
    {

    }

    /**
     * Method to handle when the mouse is released on this component. In this case if the mouse was released on the sire, dam, or surrogate label, go to that animals editor screen. If no animal is selected,
     * start editing a new animal for that role.
     */
    public void mouseReleased(MouseEvent event)
    {
        // Releasing on a pedigree label either opens the selected parent in this editor or starts
        // a new parent animal. Both branches proceed only when the parent editor's
        // saveOrCancel(false) returns true, so the current edit is resolved before the entity is
        // replaced.
        try
        {
            // The current year picks the owner copied onto a newly started parent.
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

            if (event.getSource() == m_sireLabel)
            {
                CamelidAnimal sire = null;

                EntityItem sireItem = (EntityItem) m_sireValue.getCurrentlySelectedRow();

                // if a sire is selected, open its editor
                if (sireItem != null && sireItem.entityId.equals("-1") != true) //$NON-NLS-1$
                {
                    sire = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(sireItem.entityId); //$NON-NLS-1$

                    // The return path names the camelid category, the camelid editor view and the
                    // current animal's id so the editor can come back here after editing the
                    // parent.
                    ViewIdentifier editorReturn = new ViewIdentifier();
                    editorReturn.m_categoryId = "CamelidAnimalCategory"; //$NON-NLS-1$
                    editorReturn.m_viewId = "VIEW_CAMELID_EDITOR"; //$NON-NLS-1$

                    if (m_entity != null)
                        editorReturn.m_entityId = m_entity.getUniqueId();

                    // The return path is pushed only once the switch is confirmed, so a refused
                    // save leaves the path stack untouched.
                    if (m_parent.saveOrCancel(false) == true)
                    {
                        m_parent.pushReturnPath(editorReturn);
                        m_parent.setEntity(sire);
                    }
                }
                else
                {
                    // No sire selected: a new male (gender 0) is started, copying breed, purebred
                    // flag, horns and the current-year owner from the animal being edited. This
                    // branch reads m_entity without the null check used above.
                    if (m_parent.saveOrCancel(false) == true)
                    {
                        sire = new CamelidAnimal();
                        sire.setGender(0);

                        if (m_entity.getBreed() != null)
                            sire.setBreed(m_entity.getBreed().getUniqueId());
                        sire.setPurebred(m_entity.isPurebred());
                        sire.setHorns(m_entity.getHorns());

                        Owner owner = m_entity.getOwnerForYear(currentYear);
                        if (owner != null)
                            sire.setOwner(owner.getUniqueId());

                        m_parent.setEntity(sire);
                    }
                }
            }
            else if (event.getSource() == m_damLabel)
            {
                CamelidAnimal dam = null;

                EntityItem damItem = (EntityItem) m_damValue.getCurrentlySelectedRow();

                // if a dam is selected, open its editor
                if (damItem != null && damItem.entityId.equals("-1") != true) //$NON-NLS-1$
                {
                    dam = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(damItem.entityId); //$NON-NLS-1$

                    ViewIdentifier editorReturn = new ViewIdentifier();
                    editorReturn.m_categoryId = "CamelidAnimalCategory"; //$NON-NLS-1$
                    editorReturn.m_viewId = "VIEW_CAMELID_EDITOR"; //$NON-NLS-1$

                    if (m_entity != null)
                        editorReturn.m_entityId = m_entity.getUniqueId();

                    if (m_parent.saveOrCancel(false) == true)
                    {
                        m_parent.pushReturnPath(editorReturn);
                        m_parent.setEntity(dam);
                    }
                }
                else
                {
                    // No dam selected: a new female (gender 1) is started with the same copied
                    // values as a new sire.
                    if (m_parent.saveOrCancel(false) == true)
                    {
                        dam = new CamelidAnimal();
                        dam.setGender(1);

                        if (m_entity.getBreed() != null)
                            dam.setBreed(m_entity.getBreed().getUniqueId());
                        dam.setPurebred(m_entity.isPurebred());
                        dam.setHorns(m_entity.getHorns());

                        Owner owner = m_entity.getOwnerForYear(currentYear);
                        if (owner != null)
                            dam.setOwner(owner.getUniqueId());
                        m_parent.setEntity(dam);
                    }
                }
            }
            else if (event.getSource() == m_surrogateDamLabel)
            {
                CamelidAnimal surrogate = null;

                EntityItem surrogateItem = (EntityItem) m_surrogateDamValue.getCurrentlySelectedRow();

                // if a surrogate dam is selected, open its editor
                if (surrogateItem != null && surrogateItem.entityId.equals("-1") != true) //$NON-NLS-1$
                {
                    surrogate = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(surrogateItem.entityId); //$NON-NLS-1$

                    ViewIdentifier editorReturn = new ViewIdentifier();
                    editorReturn.m_categoryId = "CamelidAnimalCategory"; //$NON-NLS-1$
                    editorReturn.m_viewId = "VIEW_CAMELID_EDITOR"; //$NON-NLS-1$

                    if (m_entity != null)
                        editorReturn.m_entityId = m_entity.getUniqueId();

                    if (m_parent.saveOrCancel(false) == true)
                    {
                        m_parent.pushReturnPath(editorReturn);
                        m_parent.setEntity(surrogate);
                    }
                }
                else
                {
                    // A new surrogate dam is also female and copies the same values.
                    if (m_parent.saveOrCancel(false) == true)
                    {
                        surrogate = new CamelidAnimal();
                        surrogate.setGender(1);

                        if (m_entity.getBreed() != null)
                            surrogate.setBreed(m_entity.getBreed().getUniqueId());
                        surrogate.setPurebred(m_entity.isPurebred());
                        surrogate.setHorns(m_entity.getHorns());

                        Owner owner = m_entity.getOwnerForYear(currentYear);
                        if (owner != null)
                            surrogate.setOwner(owner.getUniqueId());
                        m_parent.setEntity(surrogate);
                    }
                }
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Not interested in this mouse event yet.
     */
    public void mouseDragged(MouseEvent event)
    {

    }

    /**
     * Not interested in this mouse event yet.
     */
    public void mouseMoved(MouseEvent event)
    {

    }

    /**
     * Save off the selected entity in the UI.
     */
    public void saveEntity()
    {
        // Copies every field into m_entity; reference fields store the matched row's id or "-1",
        // so typed text matching no row is not kept as a reference.
        m_entity.setBirthDate(m_birthDateValue.getDate().cloneDate());
        m_entity.setBirthEase(m_birthEaseValue.getText());
        m_entity.setBirthWeight(m_birthWeightValue.getText());
        m_entity.setPurebred(m_pureBreadValue.isSelected());
        m_entity.setMarkAnimal(m_markAnimalValue.isSelected());
        m_entity.setTwin(m_twinValue.isSelected());
        m_entity.setTriplet(m_tripletValue.isSelected());
        m_entity.setQuadruplet(m_quadrupletValue.isSelected());
        // Color is trimmed; birth ease and birth weight keep the field text as entered.
        m_entity.setColor(m_colorValue.getText().trim());
        m_entity.setRaised(m_raisedValue.isSelected());
        m_entity.setMarkForSale(m_markForSaleValue.isSelected());
        m_entity.setStocker(m_markAsStockerValue.isSelected());
        // Breed text that matches no row stores "-1"; the typed name is still available through
        // getBreedName.
        EntityItem selection = (EntityItem) m_breedValue.getCurrentlySelectedRow();

        if (selection != null)
            m_entity.setBreed(selection.entityId);
        else
            m_entity.setBreed("-1"); //$NON-NLS-1$

        selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
        if (selection != null)
            m_entity.setSire(selection.entityId);
        else
            m_entity.setSire("-1"); //$NON-NLS-1$

        selection = (EntityItem) m_damValue.getCurrentlySelectedRow();
        if (selection != null)
            m_entity.setDam(selection.entityId);
        else
            m_entity.setDam("-1"); //$NON-NLS-1$

        selection = (EntityItem) m_surrogateDamValue.getCurrentlySelectedRow();
        if (selection != null)
            m_entity.setSurrogateDam(selection.entityId);
        else
            m_entity.setSurrogateDam("-1"); //$NON-NLS-1$

        // Gender text that matches no row stores -1.
        if (m_genderValue.getCurrentlySelectedRow() != null)
            m_entity.setGender(((EnumItem) m_genderValue.getCurrentlySelectedRow()).enumValue);
        else
            m_entity.setGender(-1);

        // 3 = not managed, 2 = standard status
        if (m_notManagedValue.isSelected() && m_statusManageable)
            m_entity.setStatus(3);
        else
            m_entity.setStatus(2);
        // Percentage text matching no row stores 3.
        EnumItem percentage = (EnumItem) m_percentageValue.getCurrentlySelectedRow();
        if (percentage != null)
            m_entity.getPurebredData().setPercentage(percentage.enumValue);
        else
            m_entity.getPurebredData().setPercentage(3);
    }

    /**
     * @return the birthDate of the entity in this panel.
     */
    public Date getBirthDate()
    {
        // Returns cloneDate() of the date field's current value.
        return m_birthDateValue.getDate().cloneDate();
    }

    /**
     * Method used to return the breed for the selected breed.
     * 
     * @return the breed for the selected breed or null if none found.
     */
    public Breed getBreed()
    {
        // Returns null when the breed text matches no row or the row id is "-1"; otherwise loads
        // the Breed from the breed category.
        EntityItem selection = (EntityItem) m_breedValue.getCurrentlySelectedRow();

        if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
        {
            return (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").loadEntity(selection.entityId); //$NON-NLS-1$
        }

        return null;
    }

    /**
     * Method used to return the breed name in the breed selection component.
     * 
     * @return The breed name in the breed selection component. This is what the user typed in.
     */
    public String getBreedName()
    {
        // The trimmed raw text, which may name no known breed even when getBreed returns null.
        return m_breedValue.getText().trim();
    }

    /**
     * @return the birthWeight for the entity in this panel.
     */
    public String getBirthWeight()
    {
        return m_birthWeightValue.getText();
    }

    /**
     * Not interested in the focus gained
     */
    public void focusGained(FocusEvent event)
    {
        try
        {
            int currentStatus = -1;
            int i = -1;
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Don't handle any losts of focus currently.
     */
    public void focusLost(FocusEvent event)
    {

    }

    /**
     * Not handling the key pressed events yet.
     */
    public void keyPressed(KeyEvent event)
    {

    }

    /**
     * Handle key released events.
     */
    public void keyReleased(KeyEvent event)
    {
        // Keys that RanchCalculator.filterKey accepts are ignored entirely and fire no editor
        // event.
        if (RanchCalculator.filterKey(event) == true)
            return;

        try
        {
            // The event source is the breed widget's inner text field, since key listeners
            // registered on the autocomplete field are checked against that component.
            if (event.getSource() == m_breedValue.getInnerTextField())
            {
                if (m_entity.getBreed() != null)
                {
                    // toggle twice so the purebred change listeners are notified
                    m_pureBreadValue.setSelected(m_pureBreadValue.isSelected() == false);
                    m_pureBreadValue.setSelected(m_pureBreadValue.isSelected() == false);
                }
            }

            // Every unfiltered key release fires an editor change, which also reconciles the typed
            // breed with the animal.
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Not handling the key typed events yet.
     */
    public void keyTyped(KeyEvent event)
    {

    }

    /**
     * Method used to update the pedigree information for the provided entity.
     * 
     * @param entity The entity to update the characteristics panel information for.
     */
    public void updatePedigree(CamelidAnimal entity)
    {
        // Rewrites only the three pedigree fields from the given animal, without touching other
        // fields and without suppressing events. Used by NewAction after a parent is created.
        try
        {
            // first update the models of the pedigree lists.
            updateAnimalModels();

            String id = "-1"; //$NON-NLS-1$

            if (entity.getDam() != null)
                id = entity.getDam().getUniqueId();
            String value = UIMainConstants.loadString("S_UNKNOWN"); //$NON-NLS-1$

            if (id.equals("-1") == false) //$NON-NLS-1$
            {
                value = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityDisplayName(id); //$NON-NLS-1$
                m_damValue.setToolTipText(breedTip(entity.getDam()));
            }
            else
                m_damValue.setToolTipText(""); //$NON-NLS-1$
            m_damValue.setText(value);

            id = "-1"; //$NON-NLS-1$

            if (entity.getSire() != null)
                id = entity.getSire().getUniqueId();
            value = UIMainConstants.loadString("S_UNKNOWN"); //$NON-NLS-1$

            if (id.equals("-1") == false) //$NON-NLS-1$
            {
                value = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityDisplayName(id); //$NON-NLS-1$
                m_sireValue.setToolTipText(breedTip(entity.getSire()));
            }
            else
                m_sireValue.setToolTipText(""); //$NON-NLS-1$
            m_sireValue.setText(value);

            id = "-1"; //$NON-NLS-1$

            if (entity.getSurrogateDam() != null)
                id = entity.getSurrogateDam().getUniqueId();
            value = UIMainConstants.loadString("S_UNKNOWN"); //$NON-NLS-1$

            if (id.equals("-1") == false) //$NON-NLS-1$
            {
                value = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityDisplayName(id); //$NON-NLS-1$
                m_surrogateDamValue.setToolTipText(breedTip(entity.getSurrogateDam()));
            }
            else
                m_surrogateDamValue.setToolTipText(""); //$NON-NLS-1$
            m_surrogateDamValue.setText(value);
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method used to update the camelid animal models for the sire, damm, and surrogate dams.
     */
    public void updateAnimalModels()
    {
        // Rebuilds the sire, dam and surrogate models. The current selection and text are read
        // before setModel because the new model replaces them; a matched animal is reloaded and
        // shown by its unique display name, otherwise the previous raw text is restored.
        try
        {
            // update the sire model
            EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
            String selectionString = m_sireValue.getText();
            m_sireValue.setModel(new SireTableModel(false));

            if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
            {
                CamelidAnimal animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(selection.entityId); //$NON-NLS-1$
                m_sireValue.setText(animal.getUniqueDisplayName());
            }
            else
                m_sireValue.setText(selectionString);

            // update the dam model
            selection = (EntityItem) m_damValue.getCurrentlySelectedRow();
            selectionString = m_damValue.getText();
            m_damValue.setModel(new DamTableModel(false));

            if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
            {
                CamelidAnimal animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(selection.entityId); //$NON-NLS-1$
                m_damValue.setText(animal.getUniqueDisplayName());
            }
            else
                m_damValue.setText(selectionString);

            // update the surrogate model
            selection = (EntityItem) m_surrogateDamValue.getCurrentlySelectedRow();
            selectionString = m_surrogateDamValue.getText();
            m_surrogateDamValue.setModel(new DamTableModel(false));

            if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
            {
                CamelidAnimal animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(selection.entityId); //$NON-NLS-1$
                m_surrogateDamValue.setText(animal.getUniqueDisplayName());
            }
            else
                m_surrogateDamValue.setText(selectionString);
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method to handle when an entity has been updated in some way.
     */
    public void entityUpdated(EntityChangeEvent event)
    {
        // Only Breed and CamelidAnimal events matter: a breed event rebuilds the breed list and an
        // animal event rebuilds all three pedigree lists, each keeping the current choice as
        // updateAnimalModels does. Other entity types are ignored.
        try
        {
            if (event.getEntity() instanceof Breed)
            {
                EntityItem selection = (EntityItem) m_breedValue.getCurrentlySelectedRow();
                String selectionString = m_breedValue.getText();
                m_breedValue.setModel(new BreedTableModel());

                if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
                {
                    Breed breed = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").loadEntity(selection.entityId); //$NON-NLS-1$
                    m_breedValue.setText(breed.getDisplayName());
                }
                else
                    m_breedValue.setText(selectionString);
            }
            else if (event.getEntity() instanceof CamelidAnimal)
            {
                // update the sire model
                EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
                String selectionString = m_sireValue.getText();
                m_sireValue.setModel(new SireTableModel(false));

                if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
                {
                    CamelidAnimal animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(selection.entityId); //$NON-NLS-1$
                    m_sireValue.setText(animal.getUniqueDisplayName());
                }
                else
                    m_sireValue.setText(selectionString);

                // update the dam model
                selection = (EntityItem) m_damValue.getCurrentlySelectedRow();
                selectionString = m_damValue.getText();
                m_damValue.setModel(new DamTableModel(false));

                if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
                {
                    CamelidAnimal animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(selection.entityId); //$NON-NLS-1$
                    m_damValue.setText(animal.getUniqueDisplayName());
                }
                else
                    m_damValue.setText(selectionString);

                // update the surrogate model
                selection = (EntityItem) m_surrogateDamValue.getCurrentlySelectedRow();
                selectionString = m_surrogateDamValue.getText();
                m_surrogateDamValue.setModel(new DamTableModel(false));

                if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
                {
                    CamelidAnimal animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(selection.entityId); //$NON-NLS-1$
                    m_surrogateDamValue.setText(animal.getUniqueDisplayName());
                }
                else
                    m_surrogateDamValue.setText(selectionString);
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method to handle when an entity has been deleted.
     */
    public void entityDeleted(EntityChangeEvent event)
    {
        // Like entityUpdated, but the deleted entity may be the one selected, so breed and animal
        // handling differ from the other refreshes.
        try
        {
            if (event.getEntity() instanceof Breed)
            {
                EntityItem selection = (EntityItem) m_breedValue.getCurrentlySelectedRow();
                String selectionString = m_breedValue.getText();
                m_breedValue.setModel(new BreedTableModel());

                // Loading the selected breed may fail if it is the deleted one; the error is
                // swallowed and the typed text is restored instead.
                if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
                {
                    // the selected breed may be the deleted one, so fall back to the typed text
                    try
                    {
                        Breed breed = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").loadEntity(selection.entityId); //$NON-NLS-1$
                        m_breedValue.setText(breed.getDisplayName());
                    }
                    catch (Throwable t)
                    {
                        m_breedValue.setText(selectionString);
                    }
                }
                else
                    m_breedValue.setText(selectionString);
            }
            else if (event.getEntity() instanceof CamelidAnimal)
            {
                // update the sire model
                EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
                String selectionString = m_sireValue.getText();
                m_sireValue.setModel(new SireTableModel(false));

                if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
                {
                    // If the selected sire is the deleted animal the field is emptied rather than
                    // reloaded; the dam and surrogate dam checks below do the same.
                    if (selection.entityId.equals(event.getEntity().getUniqueId()))
                        m_sireValue.setText(""); //$NON-NLS-1$
                    else
                    {
                        CamelidAnimal animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(selection.entityId); //$NON-NLS-1$
                        m_sireValue.setText(animal.getUniqueDisplayName());
                    }
                }
                else
                    m_sireValue.setText(selectionString);

                selection = (EntityItem) m_damValue.getCurrentlySelectedRow();
                selectionString = m_damValue.getText();
                m_damValue.setModel(new DamTableModel(false));

                if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
                {
                    if (selection.entityId.equals(event.getEntity().getUniqueId()))
                        m_damValue.setText(""); //$NON-NLS-1$
                    else
                    {
                        CamelidAnimal animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(selection.entityId); //$NON-NLS-1$
                        m_damValue.setText(animal.getUniqueDisplayName());
                    }
                }
                else
                    m_damValue.setText(selectionString);

                selection = (EntityItem) m_surrogateDamValue.getCurrentlySelectedRow();
                selectionString = m_surrogateDamValue.getText();
                m_surrogateDamValue.setModel(new DamTableModel(false));

                if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
                {
                    if (selection.entityId.equals(event.getEntity().getUniqueId()))
                        m_surrogateDamValue.setText(""); //$NON-NLS-1$
                    else
                    {
                        CamelidAnimal animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(selection.entityId); //$NON-NLS-1$
                        m_surrogateDamValue.setText(animal.getUniqueDisplayName());
                    }
                }
                else
                    m_surrogateDamValue.setText(selectionString);
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method to handle when an entity has been created.
     */
    public void entityCreated(EntityChangeEvent event)
    {
        // Same refresh as entityUpdated: rebuild the list and re-show the selected entity by name,
        // or restore the typed text.
        try
        {
            if (event.getEntity() instanceof Breed)
            {
                EntityItem selection = (EntityItem) m_breedValue.getCurrentlySelectedRow();
                String selectionString = m_breedValue.getText();
                m_breedValue.setModel(new BreedTableModel());

                if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
                {
                    Breed breed = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").loadEntity(selection.entityId); //$NON-NLS-1$
                    m_breedValue.setText(breed.getDisplayName());
                }
                else
                    m_breedValue.setText(selectionString);
            }
            else if (event.getEntity() instanceof CamelidAnimal)
            {
                // update the sire model
                EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
                String selectionString = m_sireValue.getText();
                m_sireValue.setModel(new SireTableModel(false));

                if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
                {
                    CamelidAnimal animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(selection.entityId); //$NON-NLS-1$
                    m_sireValue.setText(animal.getUniqueDisplayName());
                }
                else
                    m_sireValue.setText(selectionString);

                selection = (EntityItem) m_damValue.getCurrentlySelectedRow();
                selectionString = m_damValue.getText();
                m_damValue.setModel(new DamTableModel(false));

                if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
                {
                    CamelidAnimal animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(selection.entityId); //$NON-NLS-1$
                    m_damValue.setText(animal.getUniqueDisplayName());
                }
                else
                    m_damValue.setText(selectionString);

                selection = (EntityItem) m_surrogateDamValue.getCurrentlySelectedRow();
                selectionString = m_surrogateDamValue.getText();
                m_surrogateDamValue.setModel(new DamTableModel(false));

                if (selection != null && (selection.entityId.equals("-1") != true)) //$NON-NLS-1$
                {
                    CamelidAnimal animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(selection.entityId); //$NON-NLS-1$
                    m_surrogateDamValue.setText(animal.getUniqueDisplayName());
                }
                else
                    m_surrogateDamValue.setText(selectionString);
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method used to add an editor listener to this panel.
     * 
     * @param listener The listener to add to the panel so it may be notified on entity changes.
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        // Editor listeners are notified in insertion order by fireEditorChangedEvent; duplicates
        // are notified once per registration.
        m_listeners.add(listener);
    }

    /**
     * Method used to remove an editor listener from this panel.
     * 
     * @param listener The listener to remove from the panel
     */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * Method used to indicate that the editor has changed by firing off a change event.
     */
    protected void fireEditorChangedEvent()
    {
        // Does nothing while setEntity is loading. Otherwise it syncs the breed choice into
        // m_entity before notifying listeners, so this method changes the animal even without
        // saveEntity.
        if (m_suppressEvents == true)
            return;

        // If breed is changed in the editor, set the breed in the animal to the editor value
        EntityItem selection = (EntityItem) m_breedValue.getCurrentlySelectedRow();
        // Both sides are reduced to ids with "-1" for none, so a missing breed and unmatched text
        // compare equal and trigger no change.
        String currentBreed = m_entity.getBreed() == null ? "-1" : m_entity.getBreed().getUniqueId(); //$NON-NLS-1$
        String breedSelection = selection == null ? "-1" : selection.entityId; //$NON-NLS-1$

        if (currentBreed.equals(breedSelection) == false)
        {
            // A new valid breed: the animal takes it and the purebred box is enabled, then checked
            // only when dam and sire are both loaded, share a breed id and are both purebred. With
            // either parent missing it follows the animal's own flag. Example: animal breed A,
            // user picks B with no parents, so the breed becomes B and the box shows the animal's
            // purebred flag.
            if (breedSelection.equals("-1") == false) //$NON-NLS-1$
            {
                m_entity.setBreed(selection.entityId);
                m_pureBreadValue.setEnabled(true);
                // Reset the purebred based on whether or not the dam and the sire exist as purebreds, or whether or not the current animal is purebred
                CamelidAnimal dam = null;
                CamelidAnimal sire = null;
                CamelidAnimal surrogate = null;

                EntityItem damItem = (EntityItem) m_damValue.getCurrentlySelectedRow();

                if (damItem != null && damItem.entityId.equals("-1") != true) //$NON-NLS-1$
                    dam = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory") //$NON-NLS-1$
                            .loadEntity(damItem.entityId);

                EntityItem sireItem = (EntityItem) m_sireValue.getCurrentlySelectedRow();

                if (sireItem != null && sireItem.entityId.equals("-1") != true) //$NON-NLS-1$
                    sire = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(sireItem.entityId); //$NON-NLS-1$

                // if both the dam and the sire are present, then determine the purebred selection
                if (dam != null && sire != null)
                {
                    if (dam.getBreed() != null && sire.getBreed() != null && dam.getBreed().getUniqueId().equals(sire.getBreed().getUniqueId()) == true && dam.isPurebred() && sire.isPurebred())
                        m_pureBreadValue.setSelected(true);
                    else
                        m_pureBreadValue.setSelected(false);
                }
                else
                    m_pureBreadValue.setSelected(m_entity.isPurebred());
            }
            else
            {
                // Breed text no longer matches a breed: the box is disabled and cleared and the
                // animal's breed becomes "-1".
                m_pureBreadValue.setEnabled(false);
                m_pureBreadValue.setSelected(false);
                m_entity.setBreed("-1"); //$NON-NLS-1$
            }
        }

        // A single event instance is shared by all listeners.
        EditorChangeEvent event = new EditorChangeEvent(this);
        for (int idx = 0; idx < m_listeners.size(); idx++)
        {
            ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    /**
     * @return the breed display name of the animal, or an empty string if it has no breed.
     */
    private static String breedTip(CamelidAnimal animal)
    {
        // The argument must be non-null; returns the breed's display name, or an empty string for
        // an animal with no breed.
        Breed breed = animal.getBreed();
        return breed == null ? "" : breed.getDisplayName(); //$NON-NLS-1$
    }

    // The private variables that represent the fields for this panel
    private AutoCompleteTextField m_genderValue = null;
    private AutoCompleteTextField m_breedValue = null;
    private DateEntryField m_birthDateValue = null;
    private NumberEntryTextField m_birthWeightValue = null;
    private AutoCompleteTextField m_birthEaseValue = null;
    private JCheckBox m_pureBreadValue = null;
    private JCheckBox m_markAnimalValue = null;
    private JCheckBox m_twinValue = null;
    private JCheckBox m_markForSaleValue = null;
    private JCheckBox m_raisedValue = null;
    private JCheckBox m_notManagedValue = null;

    private AutoCompleteTextField m_sireValue = null;
    private AutoCompleteTextField m_damValue = null;
    private AutoCompleteTextField m_surrogateDamValue = null;
    private SelectAllTextField m_colorValue = null;
    private JCheckBox m_tripletValue = null;
    private JCheckBox m_quadrupletValue = null;

    private Vector m_pureBreadListeners = null;
    /**
     * Last seen selection states, compared in stateChanged to detect real changes.
     */
    private boolean m_oldPurebredValue = false;
    private boolean m_oldMarkedValue = false;
    private boolean m_oldTwinValue = false;
    private boolean m_oldMarkSaleValue = false;
    private boolean m_oldRaisedValue = true;
    private Vector m_listeners = null;
    /**
     * The animal being edited; assigned by setEntity and changed by fireEditorChangedEvent,
     * saveEntity and NewAction.
     */
    private CamelidAnimal m_entity = null;
    /**
     * Written by setStatusManagable; gates whether saveEntity may store the not-managed status.
     */
    private boolean m_statusManageable = true;
    /**
     * True when the loaded animal was already marked for sale; blocks gender-driven changes to
     * that box.
     */
    private boolean m_markForSaleAlreadySet = false;
    /**
     * True only while setEntity runs; makes fireEditorChangedEvent return immediately.
     */
    private boolean m_suppressEvents = false;
    private JLabel m_sireLabel = null;
    private JLabel m_damLabel = null;
    private JLabel m_surrogateDamLabel = null;
    /**
     * The owning editor, used for save prompts, return paths, entity switching and the
     * ignore-set-entity flag.
     */
    private CamelidAnimalEditor m_parent = null;
    private JCheckBox m_markAsStockerValue = null;
    private AutoCompleteTextField m_percentageValue = null;
}
