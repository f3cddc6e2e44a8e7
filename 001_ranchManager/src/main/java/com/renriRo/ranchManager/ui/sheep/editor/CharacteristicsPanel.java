/*
 * Builds and drives the characteristics section of a sheep animal editor: gender, pedigree (sire,
 * dam, surrogate dam), breed with a purebred percentage, horns, birth data, color and two rows of
 * flag checkboxes. setEntity copies a SheepAnimal into the widgets with editor events suppressed.
 * User edits arrive through the key, action and change listeners and end in
 * fireEditorChangedEvent, which syncs the entity's breed and the purebred box before notifying
 * EditorChangeListeners. saveEntity writes the widget values back into the same entity. Data-model
 * entity events rebuild the breed and pedigree pick lists, while clicks on the pedigree labels and
 * the inner NewAction buttons move the parent editor to a related animal or create one. setEntity
 * has to run before the handlers that read the entity, and cleanUI detaches the listeners when the
 * panel is retired.
 */
package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheepBreed.Breed;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.event.PurebredEvent;
import com.renriRo.ranchManager.ui.sheep.event.PurebredListener;
import com.renriRo.ranchManager.ui.sheep.purebred.PercentageTableModel;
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
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own listener for every widget it owns (keys, actions, checkbox changes, label mouse
 * events) and for entity changes in the shared data model. m_entity is the animal shown, and
 * m_parent is the enclosing SheepAnimalEditor it saves, navigates and reloads through.
 */
public class CharacteristicsPanel extends TitleBorderPanel implements ChangeListener, KeyListener, ActionListener, FocusListener, EntityChangeListener, MouseMotionListener, MouseListener
{
    /**
     * Icon button action placed beside each pedigree field. It opens a direct-entry dialog, adds
     * the resulting animal to the SheepAnimalCategory under a fresh sequence id, links it into one
     * pedigree slot of the edited animal and redraws the pedigree fields. m_fieldValueType chooses
     * that slot.
     */
    public class NewAction extends AbstractAction
    {
        /**
         * Slot codes passed to the constructor. actionPerformed tests only SIRE and DAM
         * explicitly, so any other value is handled as the surrogate dam.
         */
        public static final int SIRE = 0;
        public static final int DAM = 1;
        public static final int SURROGATE_DAM = 2;

        public NewAction ( int tpFieldValueType , String tpTipText )
        {
            // Empty label text with the I_NEW icon makes an icon-only button; the tip text is
            // stored as the action's short description, which Swing buttons show as their tooltip.
            super ( "" , UIMainConstants.loadImage ( "I_NEW" ) );
            putValue ( Action.SHORT_DESCRIPTION , tpTipText );
            m_fieldValueType = tpFieldValueType;

        }

        public void actionPerformed ( ActionEvent tpEvent )
        {
            try
            {
                // Turns on the parent's ignore-setEntity flag for the whole dialog and model
                // update. It is turned off again after the try block, and also inside the catch
                // before the error dialog appears.
                m_parent.setIgnoreSetEntity ( true );
                // Gender code for the new animal is 0 for the SIRE slot and 1 for DAM or
                // SURROGATE_DAM. mouseReleased uses the same codes when it seeds a new sire (0),
                // dam (1) or surrogate (1).
                int tpGender = 0;
                if ( m_fieldValueType != SIRE )
                {
                    tpGender = 1;
                }

                // The dialog gets the animal being edited, the gender code and the breed text as
                // currently typed in the breed field, which may differ from the breed saved on the
                // entity.
                AnimalDirectEnterDialog tpDialog = new AnimalDirectEnterDialog ( m_entity , tpGender , m_breedValue.getText () );
                if ( !tpDialog.isCancelled () )
                {
                    // Repaints the whole application frame before the model work starts, then
                    // shows a wait cursor. The default cursor comes back at the end of this
                    // branch, or in the catch if a step throws. A cancelled dialog skips the
                    // branch and never changes the cursor.
                    RanchManagerApplication.getApplicationFrame ().paintAll ( RanchManagerApplication.getApplicationFrame ().getGraphics () );
                    RanchManagerApplication.getApplicationFrame ().setCursor ( new Cursor ( Cursor.WAIT_CURSOR ) );

                    SheepAnimal tpAnimal = tpDialog.getAnimal ();

                    // The new animal takes the category's next sequence number as its unique id
                    // before being added, so that id can be written into the edited animal's sire,
                    // dam or surrogate slot a few steps later.
                    String tpUniqueId = RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).getNextSequenceNumber ();
                    tpAnimal.setUniqueId ( tpUniqueId );
                    RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).addEntity ( tpAnimal );

                    // All three current pedigree picks are copied into the entity first, including
                    // ones not yet saved, because updatePedigree redraws the fields from the
                    // entity. A field with no matched row is stored as "-1".
                    EntityItem tpItem = ( EntityItem ) m_sireValue.getCurrentlySelectedRow ();
                    if ( tpItem != null )
                    {
                        m_entity.setSire ( tpItem.entityId );
                    } else
                    { m_entity.setSire ( "-1" ); }
                    tpItem = ( EntityItem ) m_damValue.getCurrentlySelectedRow ();
                    if ( tpItem != null )
                    {
                        m_entity.setDam ( tpItem.entityId );
                    } else
                    { m_entity.setDam ( "-1" ); }
                    tpItem = ( EntityItem ) m_surrogateDamValue.getCurrentlySelectedRow ();
                    if ( tpItem != null )
                    {
                        m_entity.setSurrogateDam ( tpItem.entityId );
                    } else
                    { m_entity.setSurrogateDam ( "-1" ); }

                    // Only the slot this button belongs to is then overwritten with the new
                    // animal's id. For example, the DAM button sets the dam to the new id and
                    // leaves the sire and surrogate values copied just above.
                    if ( m_fieldValueType == SIRE )
                    {
                        m_entity.setSire ( tpAnimal.getUniqueId () );
                    } else if ( m_fieldValueType == DAM )
                    {
                        m_entity.setDam ( tpAnimal.getUniqueId () );
                    } else
                    { m_entity.setSurrogateDam ( tpAnimal.getUniqueId () ); }

                    // Rebuilds the pick lists so the new animal can be matched, then sets the dam,
                    // sire and surrogate text and tooltips from the entity just updated.
                    m_parent.updatePedigree ( m_entity );

                    // Category listeners are notified only after the new animal is linked, so
                    // views refreshed by that event see the finished pedigree.
                    RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).fireCategoryChangeEvent ();

                    RanchManagerApplication.getApplicationFrame ().setCursor ( new Cursor ( Cursor.DEFAULT_CURSOR ) );

                }
            } catch ( Throwable tpProb )
            {
                // On any failure the flag is cleared, the cursor is restored and the logged error
                // is shown. Execution then falls through to the unconditional reset below, so the
                // flag is cleared twice in this path.
                m_parent.setIgnoreSetEntity ( false );
                RanchManagerApplication.getApplicationFrame ().setCursor ( new Cursor ( Cursor.DEFAULT_CURSOR ) );
                RanchManagerErrorDialog.displayError ( LogService.error ( this , tpProb , tpProb.getMessage () ) );
            }
            m_parent.setIgnoreSetEntity ( false );

        }

        /**
         * One of SIRE, DAM or SURROGATE_DAM, fixed when the button is created in the panel
         * constructor.
         */
        private int m_fieldValueType;
    }

    /**
     * Lays out labels in column 0 and editors in columns 1 and 2 of a grid bag, one row per field
     * from gender at row 0 to color at row 9. Rows 10 and 11 hold checkbox groups. Afterwards it
     * registers this panel on every widget and on the data model. The application frame and its
     * help broker must already exist, because both are called here.
     */
    public CharacteristicsPanel ( SheepAnimalEditor tpParent )
    {
        super ( UIConstants.loadString ( "S_CHARACTERISTICS_TITLE" ) );

        m_parent = tpParent;

        setLayout ( new RanchManagerGridBagLayout () );
        GridBagConstraints tpConstraints = new GridBagConstraints ();
        tpConstraints.gridx = 0;
        tpConstraints.gridy = 0;
        tpConstraints.anchor = GridBagConstraints.NORTHWEST;
        tpConstraints.insets = new RMInsets ( 5 , 2 , 5 , 2 );
        JLabel tpLabel = new JLabel ( UIConstants.loadString ( "S_GENDER_LABEL" ) , SwingConstants.LEFT );
        // Required labels are bold and use C_REQUIRED_FIELD. The birth-date label uses
        // C_CONDITIONAL_REQUIRED_FIELD instead, and the remaining labels keep the default look.
        tpLabel.setForeground ( RanchManagerApplication.C_REQUIRED_FIELD );
        UIHelper.updateFont ( tpLabel , Font.BOLD , true );
        add ( tpLabel , tpConstraints );
        tpConstraints.gridy = 1;
        tpConstraints.insets = new RMInsets ( 0 , 2 , 5 , 2 );
        // The sire, dam and surrogate dam labels are kept in fields because they later get mouse
        // listeners and act as clickable links to the related animal.
        tpLabel = new JLabel ( UIConstants.loadString ( "S_SIRE_LABEL" ) , SwingConstants.LEFT );
        add ( tpLabel , tpConstraints );
        m_sireLabel = tpLabel;
        tpConstraints.gridy = 2;
        tpLabel = new JLabel ( UIConstants.loadString ( "S_DAM_LABEL" ) , SwingConstants.LEFT );
        add ( tpLabel , tpConstraints );
        m_damLabel = tpLabel;
        tpConstraints.gridy = 3;
        tpLabel = new JLabel ( UIConstants.loadString ( "S_SURROGATE_DAM_LABEL" ) , SwingConstants.LEFT );
        add ( tpLabel , tpConstraints );
        m_surrogateDamLabel = tpLabel;
        tpConstraints.gridy = 4;
        tpLabel = new JLabel ( UIConstants.loadString ( "S_BREED_LABEL" ) , SwingConstants.LEFT );
        tpLabel.setForeground ( RanchManagerApplication.C_REQUIRED_FIELD );
        UIHelper.updateFont ( tpLabel , Font.BOLD , true );
        add ( tpLabel , tpConstraints );
        tpConstraints.gridy = 5;
        tpLabel = new JLabel ( UIConstants.loadString ( "S_HORNS_LABEL" ) , SwingConstants.LEFT );
        tpLabel.setForeground ( RanchManagerApplication.C_REQUIRED_FIELD );
        UIHelper.updateFont ( tpLabel , Font.BOLD , true );
        add ( tpLabel , tpConstraints );
        tpConstraints.gridy = 6;
        tpLabel = new JLabel ( UIConstants.loadString ( "S_BIRTH_DATE_LABEL" ) , SwingConstants.LEFT );
        tpLabel.setForeground ( RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD );
        UIHelper.updateFont ( tpLabel , Font.BOLD , true );
        add ( tpLabel , tpConstraints );
        tpConstraints.gridy = 7;
        tpLabel = new JLabel ( UIConstants.loadString ( "S_BIRTH_WEIGHT_LABEL" ) , SwingConstants.LEFT );
        add ( tpLabel , tpConstraints );
        tpConstraints.gridy = 8;
        tpLabel = new JLabel ( UIConstants.loadString ( "S_BIRTH_EASE_LABEL" ) , SwingConstants.LEFT );
        add ( tpLabel , tpConstraints );
        tpConstraints.gridy = 9;
        tpLabel = new JLabel ( UIConstants.loadString ( "S_COLOR_LABEL" ) , SwingConstants.LEFT );
        add ( tpLabel , tpConstraints );

        // The second pass fills the editor column. Most editors span two columns with weightx 1.0
        // and fill BOTH, so they absorb extra width; the breed row is the exception and splits
        // across the two columns.
        tpConstraints.gridy = 0;
        tpConstraints.gridx = 1;
        tpConstraints.weightx = 1.0;
        tpConstraints.gridwidth = 2;
        tpConstraints.fill = GridBagConstraints.BOTH;
        tpConstraints.anchor = GridBagConstraints.WEST;
        // Choice fields read their result back through getCurrentlySelectedRow. Enum lists such as
        // gender, horns and percentage are cast to EnumItem, and entity lists such as sire, dam
        // and breed are cast to EntityItem. Gender starts on the female text until setEntity
        // replaces it.
        m_genderValue = new AutoCompleteTextField ( 1 , new GenderTableModel () );
        m_genderValue.setText ( UIConstants.loadString ( "S_FEMALE" ) );
        m_genderValue.addKeyListener ( this );
        m_genderValue.addActionListener ( this );
        tpConstraints.insets = new RMInsets ( 5 , 2 , 5 , 2 );
        add ( m_genderValue , tpConstraints );
        tpConstraints.gridy = 1;
        tpConstraints.gridx = 1;
        tpConstraints.gridwidth = 2;
        tpConstraints.weightx = 1.0;
        tpConstraints.fill = GridBagConstraints.BOTH;
        tpConstraints.anchor = GridBagConstraints.WEST;
        // Sire, dam and surrogate each sit in a nested grid panel: the text field takes the spare
        // width (weightx 1.0, horizontal fill), and the NewAction button keeps its natural size
        // (weightx 0, no fill).
        m_sireValue = new AutoCompleteTextField ( 1 , new SireTableModel ( false ) );
        m_sireValue.setText ( UIMainConstants.loadString ( "S_UNKNOWN" ) );
        m_sireValue.addKeyListener ( this );
        m_sireValue.addActionListener ( this );
        final RolloverToolBarButton tpSireButton = new RolloverToolBarButton ( new NewAction ( NewAction.SIRE , UIConstants.loadString ( "S_CREATE_SIRE" ) ) );
        final JPanel tpSirePanel = new JPanel ( new RanchManagerGridBagLayout () );
        GridBagConstraints tpPanelConstraints = new GridBagConstraints ();
        tpPanelConstraints.gridx = 0;
        tpPanelConstraints.gridy = 0;
        tpPanelConstraints.weightx = 1.0;
        tpPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        tpPanelConstraints.insets = new RMInsets ( 0 , 0 , 0 , 2 );
        tpSirePanel.add ( m_sireValue , tpPanelConstraints );
        tpPanelConstraints.gridx = 1;
        tpPanelConstraints.weightx = 0.0;
        tpPanelConstraints.fill = GridBagConstraints.NONE;
        tpPanelConstraints.insets = new RMInsets ( 0 , 2 , 0 , 0 );
        tpSirePanel.add ( tpSireButton , tpPanelConstraints );
        tpConstraints.insets = new RMInsets ( 0 , 2 , 5 , 2 );
        add ( tpSirePanel , tpConstraints );
        tpConstraints.gridy = 2;
        m_damValue = new AutoCompleteTextField ( 1 , new DamTableModel ( false ) );
        m_damValue.setText ( UIMainConstants.loadString ( "S_UNKNOWN" ) );
        m_damValue.addKeyListener ( this );
        m_damValue.addActionListener ( this );
        final RolloverToolBarButton tpDamButton = new RolloverToolBarButton ( new NewAction ( NewAction.DAM , UIConstants.loadString ( "S_CREATE_DAM" ) ) );
        final JPanel tpDamPanel = new JPanel ( new RanchManagerGridBagLayout () );
        tpPanelConstraints = new GridBagConstraints ();
        tpPanelConstraints.gridx = 0;
        tpPanelConstraints.gridy = 0;
        tpPanelConstraints.weightx = 1.0;
        tpPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        tpPanelConstraints.insets = new RMInsets ( 0 , 0 , 0 , 2 );
        tpDamPanel.add ( m_damValue , tpPanelConstraints );
        tpPanelConstraints.gridx = 1;
        tpPanelConstraints.weightx = 0.0;
        tpPanelConstraints.fill = GridBagConstraints.NONE;
        tpPanelConstraints.insets = new RMInsets ( 0 , 2 , 0 , 0 );
        tpDamPanel.add ( tpDamButton , tpPanelConstraints );
        tpConstraints.insets = new RMInsets ( 0 , 2 , 5 , 2 );
        add ( tpDamPanel , tpConstraints );
        // Purebred listeners are kept in a Vector with initial capacity 3 that grows by 2.
        // stateChanged and actionPerformed notify them in insertion order.
        m_pureBreadListeners = new Vector ( 3 , 2 );

        tpConstraints.gridy = 3;
        // The surrogate dam field uses the same DamTableModel type as the dam field, so it offers
        // the same candidate animals.
        m_surrogateDamValue = new AutoCompleteTextField ( 1 , new DamTableModel ( false ) );
        m_surrogateDamValue.setText ( UIMainConstants.loadString ( "S_UNKNOWN" ) );
        m_surrogateDamValue.addKeyListener ( this );
        m_surrogateDamValue.addActionListener ( this );
        final RolloverToolBarButton tpSurrogateButton = new RolloverToolBarButton ( new NewAction ( NewAction.SURROGATE_DAM , UIConstants.loadString ( "S_CREATE_SURROGATE_DAM" ) ) );
        final JPanel tpSurrogatePanel = new JPanel ( new RanchManagerGridBagLayout () );
        tpPanelConstraints = new GridBagConstraints ();
        tpPanelConstraints.gridx = 0;
        tpPanelConstraints.gridy = 0;
        tpPanelConstraints.weightx = 1.0;
        tpPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        tpPanelConstraints.insets = new RMInsets ( 0 , 0 , 0 , 2 );
        tpSurrogatePanel.add ( m_surrogateDamValue , tpPanelConstraints );
        tpPanelConstraints.gridx = 1;
        tpPanelConstraints.weightx = 0.0;
        tpPanelConstraints.fill = GridBagConstraints.NONE;
        tpPanelConstraints.insets = new RMInsets ( 0 , 2 , 0 , 0 );
        tpSurrogatePanel.add ( tpSurrogateButton , tpPanelConstraints );
        tpConstraints.insets = new RMInsets ( 0 , 2 , 5 , 2 );
        add ( tpSurrogatePanel , tpConstraints );

        tpConstraints.gridy = 4;
        tpConstraints.gridwidth = 1;
        tpConstraints.weightx = 1.0;
        // Breed and percentage share row 4. gridwidth drops to 1 so breed sits in column 1 and
        // percentage in column 2 (gridx++), and the original gridx, gridwidth and weightx are
        // restored afterwards for the rows below.
        m_breedValue = new AutoCompleteTextField ( 1 , new BreedTableModel () , true );
        m_breedValue.addKeyListener ( this );
        m_breedValue.addActionListener ( this );
        add ( m_breedValue , tpConstraints );
        tpConstraints.gridx++;
        tpConstraints.weightx = 0.3;
        m_percentageValue = new AutoCompleteTextField ( 10 , new PercentageTableModel () );
        // A preferred width of 50 pixels, keeping the field's own preferred height, holds the
        // percentage field narrow next to the breed field.
        m_percentageValue.setPreferredSize ( new Dimension ( 50 , m_percentageValue.getPreferredSize ().height ) );
        // The initial percentage text comes from percentage code 7. setEntity replaces it with the
        // text for the entity's stored percentage.
        m_percentageValue.setText ( UIConstants.loadPercentageString ( 7 ) );
        m_percentageValue.addKeyListener ( this );
        m_percentageValue.addActionListener ( this );
        add ( m_percentageValue , tpConstraints );
        tpConstraints.gridx--;
        tpConstraints.gridwidth = 2;
        tpConstraints.weightx = 1.0;

        // From here each row uses gridy++: horns lands on 5, birth date on 6, birth weight on 7,
        // birth ease on 8, color on 9 and the first checkbox row on 10, which matches the label
        // rows laid out earlier.
        tpConstraints.gridy++;
        m_hornsValue = new AutoCompleteTextField ( 1 , new HornsTableModel () );
        m_hornsValue.setText ( UIConstants.loadString ( "S_HORNED" ) );
        m_hornsValue.addKeyListener ( this );
        m_hornsValue.addActionListener ( this );
        add ( m_hornsValue , tpConstraints );

        tpConstraints.gridy++;
        m_birthDateValue = new DateEntryField ();
        m_birthDateValue.setToolTipText ( UIConstants.loadString ( "S_BIRTH_DATE_TIP" ) );
        m_birthDateValue.addKeyListener ( this );
        m_birthDateValue.addActionListener ( this );
        add ( m_birthDateValue , tpConstraints );

        tpConstraints.gridy++;
        m_birthWeightValue = new NumberEntryTextField ();
        // Birth weight gets no action listener; only its key releases reach keyReleased and mark
        // the editor changed.
        m_birthWeightValue.addKeyListener ( this );
        add ( m_birthWeightValue , tpConstraints );

        tpConstraints.gridy++;
        m_birthEaseValue = new AutoCompleteTextField ( 1 , new CalvingEaseTableModel () , true );
        m_birthEaseValue.addKeyListener ( this );
        m_birthEaseValue.addActionListener ( this );
        add ( m_birthEaseValue , tpConstraints );

        tpConstraints.gridy++;
        m_colorValue = new SelectAllTextField ();
        m_colorValue.setToolTipText ( UIConstants.loadString ( "S_COLOR_TIP" ) );
        m_colorValue.addKeyListener ( this );
        add ( m_colorValue , tpConstraints );

        tpConstraints.gridy++;
        // Row 10 has the purebred box alone in column 0, which does not stretch (fill NONE,
        // weightx 0). Beside it, spanning columns 1 and 2, is a zero-gap flow panel with the mark,
        // twin, triplet and quadruplet boxes.
        tpConstraints.gridx = 0;
        tpConstraints.gridwidth = 1;
        tpConstraints.fill = GridBagConstraints.NONE;
        tpConstraints.anchor = GridBagConstraints.WEST;
        tpConstraints.weightx = 0.0;
        m_pureBreadValue = new JCheckBox ( UIConstants.loadString ( "S_PURE_BREAD_LABEL" ) , false );
        m_pureBreadValue.setToolTipText ( UIConstants.loadString ( "S_PUREBRED_TIP" ) );
        add ( m_pureBreadValue , tpConstraints );

        FlowLayout tpFlow = new FlowLayout ();
        tpFlow.setHgap ( 0 );
        final JPanel tpCheckBoxPanel = new JPanel ( tpFlow );
        m_markAnimalValue = new JCheckBox ( UIConstants.loadString ( "S_MARK_ANIMAL_LABEL" ) , false );
        m_markAnimalValue.setToolTipText ( UIConstants.loadString ( "S_MARK_ANIMAL_TIP" ) );
        tpCheckBoxPanel.add ( m_markAnimalValue );
        m_twinValue = new JCheckBox ( UIConstants.loadString ( "S_TWIN_LABEL" ) , false );
        m_twinValue.setToolTipText ( UIConstants.loadString ( "S_TWIN_TIP" ) );
        // Twin, triplet and quadruplet report through actionPerformed, which clears the other two
        // whenever one of them is checked.
        m_twinValue.addActionListener ( this );
        tpCheckBoxPanel.add ( m_twinValue );
        m_tripletValue = new JCheckBox ( UIConstants.loadString ( "S_TRIPLET_LABEL" ) , false );
        m_tripletValue.setToolTipText ( UIConstants.loadString ( "S_TRIPLET_TIP" ) );
        m_tripletValue.addActionListener ( this );
        tpCheckBoxPanel.add ( m_tripletValue );
        m_quadrupletValue = new JCheckBox ( UIConstants.loadString ( "S_QUADRUPLET_LABEL" ) , false );
        m_quadrupletValue.setToolTipText ( UIConstants.loadString ( "S_QUADRUPLET_TIP" ) );
        m_quadrupletValue.addActionListener ( this );
        tpCheckBoxPanel.add ( m_quadrupletValue );

        tpConstraints.gridx = 1;
        tpConstraints.gridwidth = 2;
        tpConstraints.weightx = 1.0;
        tpConstraints.fill = GridBagConstraints.NONE;
        add ( tpCheckBoxPanel , tpConstraints );

        tpConstraints.gridx = 0;
        // Row 11 is set explicitly rather than by gridy++. It holds the raised box in column 0 and
        // a flow panel with mark for sale, stocker and not managed.
        tpConstraints.gridy = 11;
        m_raisedValue = new JCheckBox ( UIConstants.loadString ( "S_RAISED_LABEL" ) , false );
        m_raisedValue.setToolTipText ( UIConstants.loadString ( "S_RAISED_TIP" ) );
        add ( m_raisedValue , tpConstraints );

        tpFlow = new FlowLayout ();
        tpFlow.setHgap ( 0 );
        final JPanel tpMarkPanel = new JPanel ( tpFlow );
        m_markForSaleValue = new JCheckBox ( UIConstants.loadString ( "S_MARK_FOR_SALE_LABEL" ) , false );
        m_markForSaleValue.setToolTipText ( UIConstants.loadString ( "S_MARK_FOR_SALE_EDIT_TIP" ) );
        tpMarkPanel.add ( m_markForSaleValue );
        m_markAsStockerValue = new JCheckBox ( UIConstants.loadString ( "S_MARK_AS_STOCKER_LABEL" ) , false );
        tpMarkPanel.add ( m_markAsStockerValue );
        m_notManagedValue = new JCheckBox ( UIConstants.loadString ( "S_NOT_MANAGED" ) , false );
        tpMarkPanel.add ( m_notManagedValue );

        tpConstraints.gridx = 1;
        tpConstraints.gridwidth = 2;
        add ( tpMarkPanel , tpConstraints );

        // Change listeners are attached only after every widget exists. The purebred, mark and
        // twin old-value fields are seeded from the boxes' starting state, so the first
        // stateChanged call compares against real values.
        m_pureBreadValue.addChangeListener ( this );
        m_oldPurebredValue = m_pureBreadValue.isSelected ();
        m_markAnimalValue.addChangeListener ( this );
        m_oldMarkedValue = m_markAnimalValue.isSelected ();
        m_oldTwinValue = m_twinValue.isSelected ();
        m_markForSaleValue.addChangeListener ( this );
        m_raisedValue.addChangeListener ( this );
        // Stocker and not managed use action events rather than change events. Toggling them
        // therefore goes through actionPerformed, which ends by firing an editor change.
        m_markAsStockerValue.addActionListener ( this );
        m_notManagedValue.addActionListener ( this );
        // Motion and button listeners on the three pedigree labels give them the hover highlight
        // and the click navigation handled in the mouse methods.
        m_sireLabel.addMouseMotionListener ( this );
        m_sireLabel.addMouseListener ( this );
        m_damLabel.addMouseMotionListener ( this );
        m_damLabel.addMouseListener ( this );
        m_surrogateDamLabel.addMouseMotionListener ( this );
        m_surrogateDamLabel.addMouseListener ( this );

        m_listeners = new Vector ( 5 , 3 );

        // Registration with the singleton data model drives entityCreated, entityUpdated and
        // entityDeleted. cleanUI removes it; otherwise the model would keep calling back into this
        // panel.
        RanchManagerDataModel.getInstance ().addEntityChangeListener ( this );
        // Binds context-sensitive JavaHelp: the panel gets a help key and a help ID, and each
        // editor gets its own field-level help ID.
        RanchManagerApplication.getApplicationFrame ().getHelpBroker ().enableHelpKey ( this , "sheep.editor.csh.panel.characteristics" , null );
        javax.help.CSH.setHelpIDString ( this , "sheep.editor.csh.panel.characteristics" );
        javax.help.CSH.setHelpIDString ( m_birthDateValue , "sheep.editor.csh.field.birthDate" );
        javax.help.CSH.setHelpIDString ( m_birthEaseValue , "sheep.editor.csh.field.birthEase" );
        javax.help.CSH.setHelpIDString ( m_birthWeightValue , "sheep.editor.csh.field.birthWeight" );
        javax.help.CSH.setHelpIDString ( m_breedValue , "sheep.editor.csh.field.breed" );
        javax.help.CSH.setHelpIDString ( m_damValue , "sheep.editor.csh.field.dam" );
        javax.help.CSH.setHelpIDString ( m_surrogateDamValue , "sheep.editor.csh.field.surrogateDam" );
        javax.help.CSH.setHelpIDString ( m_genderValue , "sheep.editor.csh.field.gender" );
        javax.help.CSH.setHelpIDString ( m_hornsValue , "sheep.editor.csh.field.horns" );
        javax.help.CSH.setHelpIDString ( m_markAnimalValue , "sheep.editor.csh.field.markAnimal" );
        javax.help.CSH.setHelpIDString ( m_markForSaleValue , "sheep.editor.csh.field.markForSale" );
        javax.help.CSH.setHelpIDString ( m_pureBreadValue , "sheep.editor.csh.field.purebred" );
        javax.help.CSH.setHelpIDString ( m_raisedValue , "sheep.editor.csh.field.raised" );
        javax.help.CSH.setHelpIDString ( m_sireValue , "sheep.editor.csh.field.sire" );
        javax.help.CSH.setHelpIDString ( m_colorValue , "sheep.editor.csh.field.color" );
        javax.help.CSH.setHelpIDString ( m_twinValue , "sheep.editor.csh.field.twin" );
        javax.help.CSH.setHelpIDString ( m_markAsStockerValue , "sheep.editor.csh.field.markAsStocker" );
        javax.help.CSH.setHelpIDString ( m_notManagedValue , "sheep.editor.csh.field.status" );
        javax.help.CSH.setHelpIDString ( m_tripletValue , "sheep.editor.csh.field.triplet" );
        javax.help.CSH.setHelpIDString ( m_quadrupletValue , "sheep.editor.csh.field.quadruplet" );

    } /*
       * END constructor
       */

    public void cleanUI ()
    {
        // Detaches this panel from every widget it listened to, from the label mouse events and
        // from the data model. It then clears the text and choice fields and removes all child
        // components, so the panel holds no editors afterwards.
        m_genderValue.removeKeyListener ( this );
        m_genderValue.removeActionListener ( this );
        m_breedValue.removeKeyListener ( this );
        m_breedValue.removeActionListener ( this );
        m_hornsValue.removeKeyListener ( this );
        m_hornsValue.removeActionListener ( this );
        m_birthDateValue.removeKeyListener ( this );
        m_birthDateValue.removeActionListener ( this );
        m_birthWeightValue.removeKeyListener ( this );
        m_birthEaseValue.removeKeyListener ( this );
        m_birthEaseValue.removeActionListener ( this );
        m_sireValue.removeKeyListener ( this );
        m_sireValue.removeActionListener ( this );
        m_damValue.removeKeyListener ( this );
        m_damValue.removeActionListener ( this );
        m_surrogateDamValue.removeKeyListener ( this );
        m_surrogateDamValue.removeActionListener ( this );
        m_pureBreadValue.removeChangeListener ( this );
        m_markAnimalValue.removeChangeListener ( this );
        m_twinValue.removeChangeListener ( this );
        m_markForSaleValue.removeChangeListener ( this );
        m_markAsStockerValue.removeActionListener ( this );
        m_notManagedValue.removeActionListener ( this );
        // Dropping the data-model registration stops the singleton from holding a reference to
        // this panel and sending it entity events.
        RanchManagerDataModel.getInstance ().removeEntityChangeListener ( this );
        m_sireLabel.removeMouseMotionListener ( this );
        m_sireLabel.removeMouseListener ( this );
        m_damLabel.removeMouseMotionListener ( this );
        m_damLabel.removeMouseListener ( this );
        m_surrogateDamLabel.removeMouseMotionListener ( this );
        m_surrogateDamLabel.removeMouseListener ( this );
        m_colorValue.removeKeyListener ( this );
        m_tripletValue.removeActionListener ( this );
        m_quadrupletValue.removeActionListener ( this );
        m_twinValue.removeActionListener ( this );

        // The fields are cleared only after their listeners are gone, so clearing them triggers
        // none of this panel's handlers.
        m_birthDateValue.clear ();
        m_birthEaseValue.clear ();
        m_birthWeightValue.clear ();
        m_breedValue.clear ();
        m_damValue.clear ();
        m_surrogateDamValue.clear ();
        m_genderValue.clear ();
        m_hornsValue.clear ();
        m_sireValue.clear ();
        m_colorValue.clear ();
        removeAll ();

    }

    /**
     * Replaces the breed choice list with a freshly built BreedTableModel and then sets the given
     * text. The model is swapped first so that a breed created since the last build can match the
     * text.
     */
    public void updateBreedModel ( String tpSelectedBreed )
    {
        m_breedValue.setModel ( new BreedTableModel () );
        m_breedValue.setText ( tpSelectedBreed );
    }

    public void setStatusManagable ( boolean tpValue )
    {
        // When false, the not-managed box is forced checked and disabled. When true, it is enabled
        // and checked only if the entity's status is 3, so m_entity must be set before a true
        // call. saveEntity writes status 3 only while this flag is true.
        m_statusManageable = tpValue;
        if ( m_statusManageable == false )
        {
            m_notManagedValue.setSelected ( true );
            m_notManagedValue.setEnabled ( false );
        } else
        {
            m_notManagedValue.setEnabled ( true );
            m_notManagedValue.setSelected ( ( m_entity.getStatus () == 3 ) ? true : false );
        }
    }

    public void addPurebredListener ( PurebredListener tpListener )
    {
        // Listeners are kept in arrival order and receive purebred selected, unselected and
        // percentage-changed events. Adding the same listener twice makes it receive each event
        // twice.
        m_pureBreadListeners.add ( tpListener );
    }

    public void removePurebredListener ( PurebredListener tpListener )
    {
        m_pureBreadListeners.remove ( tpListener );
    }

    /*
     * checkbox listener
     */
    public void stateChanged ( ChangeEvent tpEvent )
    {
        // Swing sends ChangeEvents for rollover, armed and pressed changes as well as selection.
        // Each box is therefore compared with its last recorded value, and the method acts only on
        // a real selection change, after which the new value is recorded.
        try
        {
            if ( m_pureBreadValue.isSelected () != m_oldPurebredValue )
            {
                m_oldPurebredValue = m_pureBreadValue.isSelected ();
                // The percentage passed to listeners is the matched row's enum value. It is 0 when
                // the percentage text matches no row.
                EnumItem tpItem = ( EnumItem ) m_percentageValue.getCurrentlySelectedRow ();
                int tpPercentage = 0;
                if ( tpItem != null )
                {
                    tpPercentage = tpItem.enumValue;
                }
                if ( m_pureBreadValue.isSelected () )
                {
                    // Checking purebred sends pureBreadSelected and unchecking sends
                    // pureBreadUnselected, each carrying the current percentage. Both paths then
                    // call pushPurebredDataChange(false) on the entity and fire an editor change.
                    // These listeners are still called while setEntity suppresses editor events.
                    PurebredEvent tpPBEvent = new PurebredEvent ( this , true , tpPercentage );
                    for ( int i = 0 ; i < m_pureBreadListeners.size () ; i++ )
                    {
                        ( ( PurebredListener ) m_pureBreadListeners.elementAt ( i ) ).pureBreadSelected ( tpPBEvent );
                    }
                    m_entity.pushPurebredDataChange ( false );
                    fireEditorChangedEvent ();
                } else
                {
                    PurebredEvent tpPBEvent = new PurebredEvent ( this , false , tpPercentage );
                    for ( int i = 0 ; i < m_pureBreadListeners.size () ; i++ )
                    {
                        ( ( PurebredListener ) m_pureBreadListeners.elementAt ( i ) ).pureBreadUnselected ( tpPBEvent );
                    }
                    m_entity.pushPurebredDataChange ( false );
                    fireEditorChangedEvent ();
                }
            }

            // Twin, mark animal, raised and mark for sale follow the same compare, record and fire
            // pattern with no extra work. Several boxes changing in one call produce one editor
            // change each.
            if ( m_twinValue.isSelected () != m_oldTwinValue )
            {
                m_oldTwinValue = m_twinValue.isSelected ();
                fireEditorChangedEvent ();
            }

            if ( m_markAnimalValue.isSelected () != m_oldMarkedValue )
            {
                m_oldMarkedValue = m_markAnimalValue.isSelected ();
                fireEditorChangedEvent ();
            }

            if ( m_raisedValue.isSelected () != m_oldRaisedValue )
            {
                m_oldRaisedValue = m_raisedValue.isSelected ();
                fireEditorChangedEvent ();
            }

            if ( m_markForSaleValue.isSelected () != m_oldMarkSaleValue )
            {
                m_oldMarkSaleValue = m_markForSaleValue.isSelected ();
                fireEditorChangedEvent ();

            }
        } catch ( Throwable tpProb )
        {
            // Any exception in these handlers is logged and shown in the error dialog, and the
            // remaining checks in this call are skipped.
            RanchManagerErrorDialog.displayError ( LogService.error ( this , tpProb , tpProb.getMessage () ) );
        }

    }

    /*
     * field and checkbox action listener
     */
    public void actionPerformed ( ActionEvent tpEvent )
    {
        // Handles action events from the choice and date fields and from the twin, triplet,
        // quadruplet, stocker and not-managed boxes. The branches below test the event source;
        // unless an exception is caught, every event ends with an editor change, even from sources
        // no branch names.
        try
        {
            // Checking one of twin, triplet or quadruplet unchecks the other two, while unchecking
            // one changes nothing else. For example, with twin checked, clicking triplet leaves
            // only triplet checked. setSelected sends no action events, so this does not recurse.
            if ( ( tpEvent.getSource () == m_twinValue ) && m_twinValue.isSelected () )
            {
                m_tripletValue.setSelected ( false );
                m_quadrupletValue.setSelected ( false );
            }
            if ( ( tpEvent.getSource () == m_tripletValue ) && m_tripletValue.isSelected () )
            {
                m_twinValue.setSelected ( false );
                m_quadrupletValue.setSelected ( false );
            }
            if ( ( tpEvent.getSource () == m_quadrupletValue ) && m_quadrupletValue.isSelected () )
            {
                m_twinValue.setSelected ( false );
                m_tripletValue.setSelected ( false );
            }
            // A percentage pick is forwarded only while purebred is checked. Purebred listeners
            // receive pureBreadPercentageChanged with the matched enum value, or 0 if none
            // matched, and the editor is marked changed a first time.
            if ( ( tpEvent.getSource () == m_percentageValue ) && m_pureBreadValue.isSelected () )
            {
                EnumItem tpItem = ( EnumItem ) m_percentageValue.getCurrentlySelectedRow ();
                int tpPercentage = 0;
                if ( tpItem != null )
                {
                    tpPercentage = tpItem.enumValue;
                }
                PurebredEvent tpPBEvent = new PurebredEvent ( this , true , tpPercentage );
                for ( int i = 0 ; i < m_pureBreadListeners.size () ; i++ )
                {
                    ( ( PurebredListener ) m_pureBreadListeners.elementAt ( i ) ).pureBreadPercentageChanged ( tpPBEvent );
                }
                fireEditorChangedEvent ();
            }

            // While the loaded animal was not already marked for sale, the gender choice decides
            // the box: enum value 2 checks it, and any other value or unmatched text unchecks it.
            // setEntity fills m_markForSaleAlreadySet from the entity.
            if ( m_markForSaleAlreadySet == false )
            {
                if ( tpEvent.getSource () == m_genderValue )
                {
                    if ( m_genderValue.getCurrentlySelectedRow () != null )
                    {
                        if ( ( ( EnumItem ) m_genderValue.getCurrentlySelectedRow () ).enumValue == 2 )
                        {
                            m_markForSaleValue.setSelected ( true );
                        } else
                        { m_markForSaleValue.setSelected ( false ); }
                    } else
                    { m_markForSaleValue.setSelected ( false ); }
                }

            }

            if ( tpEvent.getSource () == m_genderValue )
            {
                m_genderValue.getCurrentlySelectedRow ();
            }

            // An action in any pedigree field refreshes all three tooltips. Each matched animal is
            // loaded by id from the SheepAnimalCategory and its breed display name becomes the
            // tooltip; no match or id "-1" gives an empty tooltip.
            if ( ( tpEvent.getSource () == m_sireValue ) || ( tpEvent.getSource () == m_damValue ) || ( tpEvent.getSource () == m_surrogateDamValue ) )
            {
                SheepAnimal tpDam = null;
                SheepAnimal tpSurrogate = null;
                SheepAnimal tpSire = null;
                EntityItem tpDamItem = ( EntityItem ) m_damValue.getCurrentlySelectedRow ();
                if ( ( tpDamItem != null ) && ( !tpDamItem.entityId.equals ( "-1" ) ) )
                {
                    tpDam = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpDamItem.entityId );
                    m_damValue.setToolTipText ( tpDam.getBreed ().getDisplayName () );
                } else
                {
                    m_damValue.setToolTipText ( "" );
                }
                EntityItem tpSurrogateItem = ( EntityItem ) m_surrogateDamValue.getCurrentlySelectedRow ();
                if ( ( tpSurrogateItem != null ) && ( !tpSurrogateItem.entityId.equals ( "-1" ) ) )
                {
                    tpSurrogate = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpSurrogateItem.entityId );
                    m_surrogateDamValue.setToolTipText ( tpSurrogate.getBreed ().getDisplayName () );
                } else
                {
                    m_surrogateDamValue.setToolTipText ( "" );
                }
                EntityItem tpSireItem = ( EntityItem ) m_sireValue.getCurrentlySelectedRow ();
                if ( ( tpSireItem != null ) && ( !tpSireItem.entityId.equals ( "-1" ) ) )
                {
                    tpSire = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpSireItem.entityId );
                    m_sireValue.setToolTipText ( tpSire.getBreed ().getDisplayName () );

                    // Only an action from the sire field copies the sire's breed name into the
                    // breed field. Dam and surrogate actions leave the breed text alone.
                    if ( tpEvent.getSource () == m_sireValue )
                    {
                        m_breedValue.setText ( tpSire.getBreed ().getDisplayName () );
                    }
                } else
                {
                    m_sireValue.setToolTipText ( "" );
                }
                // With both sire and dam matched, purebred is checked only when their breed ids
                // are equal and both are purebred. For example, two purebred parents of different
                // breeds uncheck the box. If either parent is unknown the box is not touched, and
                // the surrogate dam plays no part.
                if ( ( tpDam != null ) && ( tpSire != null ) )
                {
                    if ( tpDam.getBreed ().getUniqueId ().equals ( tpSire.getBreed ().getUniqueId () ) && tpDam.isPurebred () && tpSire.isPurebred () )
                    {
                        m_pureBreadValue.setSelected ( true );
                    } else
                    { m_pureBreadValue.setSelected ( false ); }
                }

            }

            // The final notification runs after the breed text and purebred box may have changed
            // above, so the breed reconciliation in fireEditorChangedEvent sees the updated
            // values.
            fireEditorChangedEvent ();
        } catch ( Throwable tpProb )
        {
            RanchManagerErrorDialog.displayError ( LogService.error ( this , tpProb , tpProb.getMessage () ) );
        }

    }

    /**
     * Loads the given animal into every widget. m_suppressEvents stays true for the whole load so
     * the callbacks set off by setText and setSelected do not send editor changes. The finally
     * block clears it on success, on error and after the early return.
     */
    public void setEntity ( SheepAnimal tpEntity )
    {
        try
        {
            m_suppressEvents = true;
            // m_entity is assigned first because setStatusManagable and the handlers triggered
            // below read it.
            m_entity = tpEntity;
            m_birthDateValue.setDate ( m_entity.getBirthDate () );
            m_birthEaseValue.setText ( m_entity.getBirthEase () );
            m_birthWeightValue.setText ( m_entity.getBirthWeight () );
            String tpBreedId = "-1";
            // The purebred box is editable only when the animal has a breed. This matches
            // fireEditorChangedEvent, which disables it whenever the breed resolves to "-1".
            if ( tpEntity.getBreed () != null )
            {
                tpBreedId = tpEntity.getBreed ().getUniqueId ();
                m_pureBreadValue.setEnabled ( true );
            } else
            { m_pureBreadValue.setEnabled ( false ); }

            // Breed, dam, surrogate and sire all follow one pattern: take the referenced object's
            // id or "-1", show its category display name or the S_UNKNOWN text, and for the three
            // parents set the tooltip to that parent's breed name. The tpBreedId and tpBreedString
            // variables are reused for the animal ids.
            String tpBreedString = UIMainConstants.loadString ( "S_UNKNOWN" );
            if ( !tpBreedId.equals ( "-1" ) )
            {
                tpBreedString = RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepBreedCategory" ).getEntityDisplayName ( tpBreedId );
            }
            m_breedValue.setText ( tpBreedString );
            tpBreedId = "-1";
            if ( tpEntity.getDam () != null )
            {
                tpBreedId = tpEntity.getDam ().getUniqueId ();
            }
            tpBreedString = UIMainConstants.loadString ( "S_UNKNOWN" );
            if ( !tpBreedId.equals ( "-1" ) )
            {
                tpBreedString = RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).getEntityDisplayName ( tpBreedId );
                m_damValue.setToolTipText ( tpEntity.getDam ().getBreed ().getDisplayName () );
            } else
            { m_damValue.setToolTipText ( "" ); }
            m_damValue.setText ( tpBreedString );
            tpBreedId = "-1";
            if ( tpEntity.getSurrogateDam () != null )
            {
                tpBreedId = tpEntity.getSurrogateDam ().getUniqueId ();
            }
            tpBreedString = UIMainConstants.loadString ( "S_UNKNOWN" );
            if ( !tpBreedId.equals ( "-1" ) )
            {
                tpBreedString = RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).getEntityDisplayName ( tpBreedId );
                m_surrogateDamValue.setToolTipText ( tpEntity.getSurrogateDam ().getBreed ().getDisplayName () );
            } else
            { m_surrogateDamValue.setToolTipText ( "" ); }
            m_surrogateDamValue.setText ( tpBreedString );
            tpBreedId = "-1";
            if ( tpEntity.getSire () != null )
            {
                tpBreedId = tpEntity.getSire ().getUniqueId ();
            }
            tpBreedString = UIMainConstants.loadString ( "S_UNKNOWN" );
            if ( !tpBreedId.equals ( "-1" ) )
            {
                tpBreedString = RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).getEntityDisplayName ( tpBreedId );
                m_sireValue.setToolTipText ( tpEntity.getSire ().getBreed ().getDisplayName () );
            } else
            { m_sireValue.setToolTipText ( "" ); }
            m_sireValue.setText ( tpBreedString );

            // Checkbox states come straight from the entity's flags. Each setSelected may reach
            // stateChanged, which records the new old-values and notifies purebred listeners
            // without sending editor changes.
            m_pureBreadValue.setSelected ( m_entity.isPurebred () );
            m_markAnimalValue.setSelected ( m_entity.getMarkAnimal () );
            m_twinValue.setSelected ( m_entity.isTwin () );
            m_tripletValue.setSelected ( m_entity.isTriplet () );
            m_quadrupletValue.setSelected ( m_entity.isQuadruplet () );
            m_colorValue.setText ( m_entity.getColor () );
            m_raisedValue.setSelected ( m_entity.isRaised () );
            m_markForSaleValue.setSelected ( m_entity.getMarkForSale () );
            // Records whether the animal was already marked for sale when loaded. While that is
            // true, gender picks in actionPerformed leave the mark-for-sale box alone.
            m_markForSaleAlreadySet = m_entity.getMarkForSale ();
            m_markAsStockerValue.setSelected ( m_entity.isStocker () );
            // The percentage text comes from the percentage code stored in the entity's purebred
            // data.
            m_percentageValue.setText ( UIConstants.loadPercentageString ( m_entity.getPurebredData ().getPercentage () ) );

            // An unsaved animal, whose id is still "-1", that already has both sire and dam gets
            // its purebred box derived from the parents: checked only when both are purebred. This
            // overrides the entity's own flag set just above; breeds are not compared here.
            if ( m_entity.getUniqueId ().equals ( "-1" ) )
            {
                SheepAnimal tpSire = m_entity.getSire ();
                SheepAnimal tpDam = m_entity.getDam ();
                if ( ( tpSire != null ) && ( tpDam != null ) )
                {
                    m_pureBreadValue.setSelected ( tpSire.isPurebred () && tpDam.isPurebred () );
                }
            }

            final int tpCurrentYear = RanchManagerApplication.getApplicationFrame ().getCurrentYear ();
            // Status is reapplied from the owner for the current year. Without one, the status is
            // treated as manageable.
            if ( m_entity.getOwnerForYear ( tpCurrentYear ) != null )
            {
                setStatusManagable ( m_entity.getOwnerForYear ( tpCurrentYear ).isManaged () );
            }
            else
            {
                setStatusManagable ( true );
            }
            // Gender text is set from the entity's gender code and then replaced by the heifer
            // text when the animal counts as a heifer for the frame's current year.
            m_genderValue.setText ( UIConstants.loadGenderString ( m_entity.getGender () ) );
            if ( m_entity.isHeiferForYear ( RanchManagerApplication.getApplicationFrame ().getCurrentYear () ) )
            {
                m_genderValue.setText ( UIConstants.loadString ( "S_HEIFER" ) );
            }
            m_hornsValue.setText ( UIConstants.loadHornsString ( m_entity.getHorns () ) );
            // The not-managed box is set from status 3 again after setStatusManagable has run. The
            // enabled state chosen there is kept, but the checked state now always follows the
            // stored status.
            m_notManagedValue.setSelected ( ( m_entity.getStatus () == 3 ) ? true : false );

        } catch ( Throwable tpProb )
        {
            // Load failures are logged and shown. The return still passes through the finally
            // block, so event suppression is lifted.
            RanchManagerErrorDialog.displayError ( LogService.error ( this , tpProb , tpProb.getMessage () ) );
            return;
        }

        finally
        {
            m_suppressEvents = false;
        }

    }

    /*
     * MouseListener
     */
    public void mouseClicked ( MouseEvent tpEvent )
    {}

    /*
     * MouseListener
     */
    public void mouseEntered ( MouseEvent tpEvent )
    {
        // Pedigree labels behave as links: entering one switches the frame to the pointer cursor
        // and turns the label blue, and mouseExited turns it back to black with the normal cursor.
        if ( tpEvent.getSource () == m_sireLabel )
        {
            RanchManagerApplication.getApplicationFrame ().enablePointCursor ();
            m_sireLabel.setForeground ( Color.blue );
        } else if ( tpEvent.getSource () == m_damLabel )
        {
            RanchManagerApplication.getApplicationFrame ().enablePointCursor ();
            m_damLabel.setForeground ( Color.blue );
        }
        else if ( tpEvent.getSource () == m_surrogateDamLabel )
        {
            RanchManagerApplication.getApplicationFrame ().enablePointCursor ();
            m_surrogateDamLabel.setForeground ( Color.blue );
		}
    }

    /*
     * MouseListener
     */
    public void mouseExited ( MouseEvent tpEvent )
    {
        if ( tpEvent.getSource () == m_sireLabel )
        {
            RanchManagerApplication.getApplicationFrame ().disablePointCursor ();
            m_sireLabel.setForeground ( Color.black );
        } else if ( tpEvent.getSource () == m_damLabel )
        {
            RanchManagerApplication.getApplicationFrame ().disablePointCursor ();
            m_damLabel.setForeground ( Color.black );
        }
        else if ( tpEvent.getSource () == m_surrogateDamLabel )
        {
            RanchManagerApplication.getApplicationFrame ().disablePointCursor ();
            m_surrogateDamLabel.setForeground ( Color.black );
		}
    }

    /*
     * MouseListener
     */
    public void mousePressed ( MouseEvent tpEvent )
    {}

    /*
     * MouseListener
     */
    public void mouseReleased ( MouseEvent tpEvent )
    {
        // Navigation runs on mouse release. For a label whose field matches a known animal, the
        // parent is asked to save or cancel pending edits, a return path back to this animal is
        // pushed, and the parent shows the related animal. Otherwise a new animal seeded from this
        // one is shown. A false result from saveOrCancel leaves the view unchanged.
        try
        {
            int tpCurrentYear = RanchManagerApplication.getApplicationFrame ().getCurrentYear ();
            if ( tpEvent.getSource () == m_sireLabel )
            {
                SheepAnimal tpSire = null;
                EntityItem tpSireItem = ( EntityItem ) m_sireValue.getCurrentlySelectedRow ();
                if ( ( tpSireItem != null ) && ( !tpSireItem.entityId.equals ( "-1" ) ) )
                {
                    tpSire = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpSireItem.entityId );

                    // The return path names the sheep category, the sheep editor view and the
                    // current animal's id. The id stays unset when there is no current entity.
                    ViewIdentifier tpReturn = new ViewIdentifier ();
                    tpReturn.m_categoryId = "SheepAnimalCategory";
                    tpReturn.m_viewId = "VIEW_SHEEP_EDITOR";
                    if ( m_entity != null )
                    {
                        tpReturn.m_entityId = m_entity.getUniqueId ();
                    }
                    // The related animal is loaded before saveOrCancel runs, so a load failure
                    // ends in the error dialog before any save prompt appears.
                    if ( m_parent.saveOrCancel ( false ) )
                    {
                        m_parent.pushReturnPath ( tpReturn );
                        m_parent.setEntity ( tpSire );
                    }
                } else
                {
                    if ( m_parent.saveOrCancel ( false ) )
                    {
                        // A new sire gets gender code 0 and copies the edited animal's breed (when
                        // set), purebred flag, horns and current-year owner (when present). No
                        // return path is pushed for a newly created animal.
                        tpSire = new SheepAnimal ();
                        tpSire.setGender ( 0 );
                        if ( m_entity.getBreed () != null )
                        {
                            tpSire.setBreed ( m_entity.getBreed ().getUniqueId () );
                        }
                        tpSire.setPurebred ( m_entity.isPurebred () );
                        tpSire.setHorns ( m_entity.getHorns () );
                        Owner tpOwner = m_entity.getOwnerForYear ( tpCurrentYear );
                        if ( tpOwner != null )
                        {
                            tpSire.setOwner ( tpOwner.getUniqueId () );
                        }
                        m_parent.setEntity ( tpSire );
                    }
                }
            } else if ( tpEvent.getSource () == m_damLabel )
            {
                // The dam label follows the sire logic, using the dam field, and seeds a new dam
                // with gender code 1.
                SheepAnimal tpDam = null;
                EntityItem tpDamItem = ( EntityItem ) m_damValue.getCurrentlySelectedRow ();
                if ( ( tpDamItem != null ) && ( !tpDamItem.entityId.equals ( "-1" ) ) )
                {
                    tpDam = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpDamItem.entityId );

                    ViewIdentifier tpReturn = new ViewIdentifier ();
                    tpReturn.m_categoryId = "SheepAnimalCategory";
                    tpReturn.m_viewId = "VIEW_SHEEP_EDITOR";
                    if ( m_entity != null )
                    {
                        tpReturn.m_entityId = m_entity.getUniqueId ();
                    }
                    if ( m_parent.saveOrCancel ( false ) )
                    {
                        m_parent.pushReturnPath ( tpReturn );
                        m_parent.setEntity ( tpDam );
                    }
                } else
                {
                    if ( m_parent.saveOrCancel ( false ) )
                    {
                        tpDam = new SheepAnimal ();
                        tpDam.setGender ( 1 );
                        if ( m_entity.getBreed () != null )
                        {
                            tpDam.setBreed ( m_entity.getBreed ().getUniqueId () );
                        }
                        tpDam.setPurebred ( m_entity.isPurebred () );
                        tpDam.setHorns ( m_entity.getHorns () );
                        Owner tpOwner = m_entity.getOwnerForYear ( tpCurrentYear );
                        if ( tpOwner != null )
                        {
                            tpDam.setOwner ( tpOwner.getUniqueId () );
                        }
                        m_parent.setEntity ( tpDam );
                    }
                }
            } else if ( tpEvent.getSource () == m_surrogateDamLabel )
			{
            	// The surrogate label follows the same logic with the surrogate dam field and
            	// seeds the new animal with gender code 1, like a dam.
            	SheepAnimal tpSurrogate = null;
				EntityItem tpSurrogateItem = ( EntityItem ) m_surrogateDamValue.getCurrentlySelectedRow ();
				if ( ( tpSurrogateItem != null ) && ( !tpSurrogateItem.entityId.equals ( "-1" ) ) )
				{
					tpSurrogate = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpSurrogateItem.entityId );

					ViewIdentifier tpReturn = new ViewIdentifier ();
					tpReturn.m_categoryId = "SheepAnimalCategory";
					tpReturn.m_viewId = "VIEW_SHEEP_EDITOR";
					if ( m_entity != null )
					{
						tpReturn.m_entityId = m_entity.getUniqueId ();
					}
					if ( m_parent.saveOrCancel ( false ) )
					{
						m_parent.pushReturnPath ( tpReturn );
						m_parent.setEntity ( tpSurrogate );
					}
				} else
				{
					if ( m_parent.saveOrCancel ( false ) )
					{
						tpSurrogate = new SheepAnimal ();
						tpSurrogate.setGender ( 1 );
						if ( m_entity.getBreed () != null )
						{
							tpSurrogate.setBreed ( m_entity.getBreed ().getUniqueId () );
						}
						tpSurrogate.setPurebred ( m_entity.isPurebred () );
						tpSurrogate.setHorns ( m_entity.getHorns () );
						Owner tpOwner = m_entity.getOwnerForYear ( tpCurrentYear );
						if ( tpOwner != null )
						{
							tpSurrogate.setOwner ( tpOwner.getUniqueId () );
						}
						m_parent.setEntity ( tpSurrogate );
					}
				}

			}
        } catch ( Throwable tpProb )
        {
            RanchManagerErrorDialog.displayError ( LogService.error ( this , tpProb , tpProb.getMessage () ) );
        }
    }

    /*
     * MouseMotionListener
     */
    public void mouseDragged ( MouseEvent tpEvent )
    {}

    /*
     * MouseMotionListener
     */
    public void mouseMoved ( MouseEvent tpEvent )
    {}

    /**
     * Writes every widget value back into m_entity; nothing here adds or stores it in the data
     * model. Choice fields with no matched row store "-1" ids or -1 codes, and m_entity must have
     * been set by setEntity first.
     */
    public void saveEntity ()
    {
        m_entity.setBirthDate ( m_birthDateValue.getDate ().cloneDate () );
        m_entity.setBirthEase ( m_birthEaseValue.getText () );
        m_entity.setBirthWeight ( m_birthWeightValue.getText () );
        m_entity.setPurebred ( m_pureBreadValue.isSelected () );
        m_entity.setMarkAnimal ( m_markAnimalValue.isSelected () );
        m_entity.setTwin ( m_twinValue.isSelected () );
        m_entity.setTriplet ( m_tripletValue.isSelected () );
        m_entity.setQuadruplet ( m_quadrupletValue.isSelected () );
        // Color is trimmed before storing, while birth ease and birth weight text are stored as
        // typed.
        m_entity.setColor ( m_colorValue.getText ().trim () );
        m_entity.setRaised ( m_raisedValue.isSelected () );
        m_entity.setMarkForSale ( m_markForSaleValue.isSelected () );
        m_entity.setStocker ( m_markAsStockerValue.isSelected () );
        // Breed and the three pedigree ids come from the matched rows. Text that matches no row,
        // for example a misspelled name, stores "-1".
        EntityItem tpItem = ( EntityItem ) m_breedValue.getCurrentlySelectedRow ();
        if ( tpItem != null )
        {
            m_entity.setBreed ( tpItem.entityId );
        } else
        { m_entity.setBreed ( "-1" ); }
        tpItem = ( EntityItem ) m_sireValue.getCurrentlySelectedRow ();
        if ( tpItem != null )
        {
            m_entity.setSire ( tpItem.entityId );
        } else
        { m_entity.setSire ( "-1" ); }
        tpItem = ( EntityItem ) m_damValue.getCurrentlySelectedRow ();
        if ( tpItem != null )
        {
            m_entity.setDam ( tpItem.entityId );
        } else
        { m_entity.setDam ( "-1" ); }
        tpItem = ( EntityItem ) m_surrogateDamValue.getCurrentlySelectedRow ();
        if ( tpItem != null )
        {
            m_entity.setSurrogateDam ( tpItem.entityId );
        } else
        { m_entity.setSurrogateDam ( "-1" ); }

        // Gender and horns store the enum value of the matched row, or -1 when the text matches no
        // row.
        if ( m_genderValue.getCurrentlySelectedRow () != null )
        {
            m_entity.setGender ( ( ( EnumItem ) m_genderValue.getCurrentlySelectedRow () ).enumValue );
        } else
        { m_entity.setGender ( -1 ); }
        if ( m_hornsValue.getCurrentlySelectedRow () != null )
        {
            m_entity.setHorns ( ( ( EnumItem ) m_hornsValue.getCurrentlySelectedRow () ).enumValue );
        } else
        { m_entity.setHorns ( -1 ); }
        // Status is 3 only when not managed is checked and the status is manageable; otherwise it
        // is 2. For example, an unmanaged owner forces the box checked and disabled, yet the
        // animal still saves with status 2.
        if ( m_notManagedValue.isSelected () && ( m_statusManageable == true ) )
        {
            m_entity.setStatus ( 3 );
        } else
        { m_entity.setStatus ( 2 ); }
        // The purebred percentage takes the matched enum value, or code 3 when the percentage text
        // matches no row.
        EnumItem tpPercentage = ( EnumItem ) m_percentageValue.getCurrentlySelectedRow ();
        if ( tpPercentage != null )
        {
            m_entity.getPurebredData ().setPercentage ( tpPercentage.enumValue );
        } else
        { m_entity.getPurebredData ().setPercentage ( 3 ); }
    }

    public Date getBirthDate ()
    {
        return m_birthDateValue.getDate ().cloneDate ();
    }

    /**
     * Returns the breed loaded by id from the SheepBreedCategory for the matched row. It returns
     * null when the text matches nothing or the row's id is "-1".
     */
    public Breed getBreed ()
    {
        Breed tpReturn = null;
        EntityItem tpItem = ( EntityItem ) m_breedValue.getCurrentlySelectedRow ();
        if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
        {
            tpReturn = ( Breed ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepBreedCategory" ).loadEntity ( tpItem.entityId );
        }
        return ( tpReturn );
    }

    public String getBreedName ()
    {
        // Returns the trimmed breed text as typed, even when it matches no breed; getBreed needs a
        // matched row.
        return m_breedValue.getText ().trim ();
    }

    /**
     * Raw birth-weight text, not trimmed or parsed here.
     */
    public String getBirthWeight ()
    {
        return m_birthWeightValue.getText ();
    }

    /*
     * Focus listener
     */
    public void focusGained ( FocusEvent tpEvent )
    {
        try
        {
            int tpStartSelection = -1;
            int tpEndSelection = -1;

        } catch ( Throwable tpProb )
        {
            RanchManagerErrorDialog.displayError ( LogService.error ( this , tpProb , tpProb.getMessage () ) );
        }

    }

    /*
     * Focus listener
     */
    public void focusLost ( FocusEvent tpEvent )
    {}

    /*
     * KeyListener
     */
    public void keyPressed ( KeyEvent tpEvent )
    {}

    /*
     * KeyListener
     */
    public void keyReleased ( KeyEvent tpEvent )
    {
        // Key releases that RanchCalculator.filterKey flags are ignored outright. Every other
        // release in a field this panel listens to marks the editor changed.
        if ( RanchCalculator.filterKey ( tpEvent ) == true )
        {
            return;
        }
        try
        {

            // Only keys typed in the breed field's inner text field, and only while the entity
            // already has a breed, trigger the purebred toggle below.
            if ( ( tpEvent.getSource () == m_breedValue.getInnerTextField () ) && ( m_entity.getBreed () != null ) )
            {
                // toggle twice so the purebred listeners are notified while the selection ends up unchanged
                m_pureBreadValue.setSelected ( !m_pureBreadValue.isSelected () );
                m_pureBreadValue.setSelected ( !m_pureBreadValue.isSelected () );
            }
            // Fired after the toggle, so the breed reconciliation in fireEditorChangedEvent
            // compares the newly typed breed against the entity.
            fireEditorChangedEvent ();
        } catch ( Throwable tpProb )
        {
            RanchManagerErrorDialog.displayError ( LogService.error ( this , tpProb , tpProb.getMessage () ) );
        }

    }

    /*
     * KeyListener
     */
    public void keyTyped ( KeyEvent tpEvent )
    {}

    /**
     * Rebuilds the pick lists, then sets the dam, sire and surrogate text and tooltips from the
     * given entity's references rather than from the current field text. A missing reference shows
     * the S_UNKNOWN text with an empty tooltip. NewAction calls it right after linking a new
     * parent.
     */
    public void updatePedigree ( SheepAnimal tpEntity )
    {
        try
        {
            // The lists are rebuilt first so that the display names set below can match an animal
            // added just before.
            updateAnimalModels ();

            String tpBreedId = "-1";
            if ( tpEntity.getDam () != null )
            {
                tpBreedId = tpEntity.getDam ().getUniqueId ();
            }
            String tpBreedString = UIMainConstants.loadString ( "S_UNKNOWN" );
            if ( !tpBreedId.equals ( "-1" ) )
            {
                tpBreedString = RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).getEntityDisplayName ( tpBreedId );
                m_damValue.setToolTipText ( tpEntity.getDam ().getBreed ().getDisplayName () );
            } else
            { m_damValue.setToolTipText ( "" ); }
            m_damValue.setText ( tpBreedString );
            tpBreedId = "-1";
            if ( tpEntity.getSire () != null )
            {
                tpBreedId = tpEntity.getSire ().getUniqueId ();
            }
            tpBreedString = UIMainConstants.loadString ( "S_UNKNOWN" );
            if ( !tpBreedId.equals ( "-1" ) )
            {
                tpBreedString = RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).getEntityDisplayName ( tpBreedId );
                m_sireValue.setToolTipText ( tpEntity.getSire ().getBreed ().getDisplayName () );
            } else
            { m_sireValue.setToolTipText ( "" ); }
            m_sireValue.setText ( tpBreedString );
            tpBreedId = "-1";
            if ( tpEntity.getSurrogateDam () != null )
            {
                tpBreedId = tpEntity.getSurrogateDam ().getUniqueId ();
            }
            tpBreedString = UIMainConstants.loadString ( "S_UNKNOWN" );
            if ( !tpBreedId.equals ( "-1" ) )
            {
                tpBreedString = RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).getEntityDisplayName ( tpBreedId );
                m_surrogateDamValue.setToolTipText ( tpEntity.getSurrogateDam ().getBreed ().getDisplayName () );
            } else
            { m_surrogateDamValue.setToolTipText ( "" ); }
            m_surrogateDamValue.setText ( tpBreedString );

        } catch ( Throwable tpProb )
        {
            RanchManagerErrorDialog.displayError ( LogService.error ( this , tpProb , tpProb.getMessage () ) );
        }
    }

    /**
     * Gives each pedigree field a fresh list model and keeps its content. The old selection and
     * text are captured before setModel; a matched animal is then rewritten with its current
     * unique display name, and anything else gets the old typed text back.
     */
    public void updateAnimalModels ()
    {
        try
        {
            EntityItem tpItem = ( EntityItem ) m_sireValue.getCurrentlySelectedRow ();
            String tpString = m_sireValue.getText ();
            m_sireValue.setModel ( new SireTableModel ( false ) );
            if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
            {
                SheepAnimal tpAnimal = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpItem.entityId );
                m_sireValue.setText ( tpAnimal.getUniqueDisplayName () );
            } else
            {
                m_sireValue.setText ( tpString );
            }
            tpItem = ( EntityItem ) m_damValue.getCurrentlySelectedRow ();
            tpString = m_damValue.getText ();
            m_damValue.setModel ( new DamTableModel ( false ) );
            if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
            {
                SheepAnimal tpAnimal = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpItem.entityId );
                m_damValue.setText ( tpAnimal.getUniqueDisplayName () );
            } else
            {
                m_damValue.setText ( tpString );
            }
            tpItem = ( EntityItem ) m_surrogateDamValue.getCurrentlySelectedRow ();
            tpString = m_surrogateDamValue.getText ();
            m_surrogateDamValue.setModel ( new DamTableModel ( false ) );
            if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
            {
                SheepAnimal tpAnimal = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpItem.entityId );
                m_surrogateDamValue.setText ( tpAnimal.getUniqueDisplayName () );
            } else
            {
                m_surrogateDamValue.setText ( tpString );
            }
        } catch ( Throwable tpProb )
        {
            RanchManagerErrorDialog.displayError ( LogService.error ( this , tpProb , tpProb.getMessage () ) );
        }
    }

    /*
     * EntityListener
     */
    public void entityUpdated ( EntityChangeEvent tpEvent )
    {
        // A breed event rebuilds the breed list, and an animal event rebuilds all three pedigree
        // lists; other entity types are ignored. Each field keeps its selection by reloading the
        // matched id, so a renamed entity shows its new name, or it gets its previous text back.
        try
        {
            if ( tpEvent.getEntity () instanceof Breed )
            {
                EntityItem tpItem = ( EntityItem ) m_breedValue.getCurrentlySelectedRow ();
                String tpString = m_breedValue.getText ();
                m_breedValue.setModel ( new BreedTableModel () );
                if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
                {
                    // Reloading by id picks up the breed's current display name instead of the
                    // stale text.
                    Breed tpBreed = ( Breed ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepBreedCategory" ).loadEntity ( tpItem.entityId );
                    m_breedValue.setText ( tpBreed.getDisplayName () );
                } else
                {
                    m_breedValue.setText ( tpString );
                }
            } else if ( tpEvent.getEntity () instanceof SheepAnimal )
            {
                EntityItem tpItem = ( EntityItem ) m_sireValue.getCurrentlySelectedRow ();
                String tpString = m_sireValue.getText ();
                m_sireValue.setModel ( new SireTableModel ( false ) );
                if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
                {
                    SheepAnimal tpAnimal = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpItem.entityId );
                    m_sireValue.setText ( tpAnimal.getUniqueDisplayName () );
                } else
                {
                    m_sireValue.setText ( tpString );
                }
                tpItem = ( EntityItem ) m_damValue.getCurrentlySelectedRow ();
                tpString = m_damValue.getText ();
                m_damValue.setModel ( new DamTableModel ( false ) );
                if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
                {
                    SheepAnimal tpAnimal = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpItem.entityId );
                    m_damValue.setText ( tpAnimal.getUniqueDisplayName () );
                } else
                {
                    m_damValue.setText ( tpString );
                }
                tpItem = ( EntityItem ) m_surrogateDamValue.getCurrentlySelectedRow ();
                tpString = m_surrogateDamValue.getText ();
                m_surrogateDamValue.setModel ( new DamTableModel ( false ) );
                if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
                {
                    SheepAnimal tpAnimal = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpItem.entityId );
                    m_surrogateDamValue.setText ( tpAnimal.getUniqueDisplayName () );
                } else
                {
                    m_surrogateDamValue.setText ( tpString );
                }
            }
        } catch ( Throwable tpProb )
        {
            RanchManagerErrorDialog.displayError ( LogService.error ( this , tpProb , tpProb.getMessage () ) );
        }

    }

    /*
     * EntityListener
     */
    public void entityDeleted ( EntityChangeEvent tpEvent )
    {
        // Works like entityUpdated, except that a pedigree field whose matched animal is the
        // deleted one is emptied. A breed that can no longer be loaded keeps its previous text.
        try
        {
            if ( tpEvent.getEntity () instanceof Breed )
            {
                EntityItem tpItem = ( EntityItem ) m_breedValue.getCurrentlySelectedRow ();
                String tpString = m_breedValue.getText ();
                m_breedValue.setModel ( new BreedTableModel () );
                if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
                {
                    // The nested catch puts the previous breed text back when loading the matched
                    // breed throws, so that case never reaches the error dialog.
                    try
                    {
                        Breed tpBreed = ( Breed ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepBreedCategory" ).loadEntity ( tpItem.entityId );
                        m_breedValue.setText ( tpBreed.getDisplayName () );
                    } catch ( Throwable tpProb )
                    {
                        m_breedValue.setText ( tpString );
                    }

                } else
                {
                    m_breedValue.setText ( tpString );
                }
            } else if ( tpEvent.getEntity () instanceof SheepAnimal )
            {
                EntityItem tpItem = ( EntityItem ) m_sireValue.getCurrentlySelectedRow ();
                String tpString = m_sireValue.getText ();
                m_sireValue.setModel ( new SireTableModel ( false ) );
                if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
                {
                    // The matched id is compared with the deleted entity's id. On a match the
                    // field is emptied instead of loading a removed animal; for example, deleting
                    // the selected sire blanks the sire field and leaves dam and surrogate as they
                    // were.
                    if ( tpItem.entityId.equals ( tpEvent.getEntity ().getUniqueId () ) )
                    {
                        m_sireValue.setText ( "" );
                    } else
                    {
                        SheepAnimal tpAnimal = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpItem.entityId );
                        m_sireValue.setText ( tpAnimal.getUniqueDisplayName () );
                    }
                } else
                {
                    m_sireValue.setText ( tpString );
                }
                tpItem = ( EntityItem ) m_damValue.getCurrentlySelectedRow ();
                tpString = m_damValue.getText ();
                m_damValue.setModel ( new DamTableModel ( false ) );
                if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
                {
                    if ( tpItem.entityId.equals ( tpEvent.getEntity ().getUniqueId () ) )
                    {
                        m_damValue.setText ( "" );
                    } else
                    {
                        SheepAnimal tpAnimal = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpItem.entityId );
                        m_damValue.setText ( tpAnimal.getUniqueDisplayName () );
                    }
                } else
                {
                    m_damValue.setText ( tpString );
                }
                tpItem = ( EntityItem ) m_surrogateDamValue.getCurrentlySelectedRow ();
                tpString = m_surrogateDamValue.getText ();
                m_surrogateDamValue.setModel ( new DamTableModel ( false ) );
                if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
                {
                    if ( tpItem.entityId.equals ( tpEvent.getEntity ().getUniqueId () ) )
                    {
                        m_surrogateDamValue.setText ( "" );
                    } else
                    {
                        SheepAnimal tpAnimal = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpItem.entityId );
                        m_surrogateDamValue.setText ( tpAnimal.getUniqueDisplayName () );
                    }
                } else
                {
                    m_surrogateDamValue.setText ( tpString );
                }
            }
        } catch ( Throwable tpProb )
        {
            RanchManagerErrorDialog.displayError ( LogService.error ( this , tpProb , tpProb.getMessage () ) );
        }

    }

    /*
     * EntityListener
     */
    public void entityCreated ( EntityChangeEvent tpEvent )
    {
        // Uses the same rebuild as entityUpdated, so a newly created breed or animal becomes
        // selectable while the current selections and typed text are kept.
        try
        {
            if ( tpEvent.getEntity () instanceof Breed )
            {
                EntityItem tpItem = ( EntityItem ) m_breedValue.getCurrentlySelectedRow ();
                String tpString = m_breedValue.getText ();
                m_breedValue.setModel ( new BreedTableModel () );
                if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
                {
                    Breed tpBreed = ( Breed ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepBreedCategory" ).loadEntity ( tpItem.entityId );
                    m_breedValue.setText ( tpBreed.getDisplayName () );
                } else
                {
                    m_breedValue.setText ( tpString );
                }
            } else if ( tpEvent.getEntity () instanceof SheepAnimal )
            {
                EntityItem tpItem = ( EntityItem ) m_sireValue.getCurrentlySelectedRow ();
                String tpString = m_sireValue.getText ();
                m_sireValue.setModel ( new SireTableModel ( false ) );
                if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
                {
                    SheepAnimal tpAnimal = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpItem.entityId );
                    m_sireValue.setText ( tpAnimal.getUniqueDisplayName () );
                } else
                {
                    m_sireValue.setText ( tpString );
                }
                tpItem = ( EntityItem ) m_damValue.getCurrentlySelectedRow ();
                tpString = m_damValue.getText ();
                m_damValue.setModel ( new DamTableModel ( false ) );
                if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
                {
                    SheepAnimal tpAnimal = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpItem.entityId );
                    m_damValue.setText ( tpAnimal.getUniqueDisplayName () );
                } else
                {
                    m_damValue.setText ( tpString );
                }
                tpItem = ( EntityItem ) m_surrogateDamValue.getCurrentlySelectedRow ();
                tpString = m_surrogateDamValue.getText ();
                m_surrogateDamValue.setModel ( new DamTableModel ( false ) );
                if ( ( tpItem != null ) && !tpItem.entityId.equals ( "-1" ) )
                {
                    SheepAnimal tpAnimal = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpItem.entityId );
                    m_surrogateDamValue.setText ( tpAnimal.getUniqueDisplayName () );
                } else
                {
                    m_surrogateDamValue.setText ( tpString );
                }
            }
        } catch ( Throwable tpProb )
        {
            RanchManagerErrorDialog.displayError ( LogService.error ( this , tpProb , tpProb.getMessage () ) );
        }

    }

    public void addEditorChangeListener ( EditorChangeListener tpListener )
    {
        // Editor listeners are called in insertion order by fireEditorChangedEvent; a duplicate
        // registration is notified twice.
        m_listeners.add ( tpListener );
    }

    public void removeEditorChangeListener ( EditorChangeListener tpListener )
    {
        m_listeners.remove ( tpListener );
    }

    protected void fireEditorChangedEvent ()
    {
        // Returns immediately while setEntity is loading. Otherwise it reconciles the entity's
        // breed with the breed field before notifying listeners.
        if ( m_suppressEvents == true )
        {
            return;
        }
        EntityItem tpItem = ( EntityItem ) m_breedValue.getCurrentlySelectedRow ();
        // Both sides use "-1" for no breed so they can be compared as strings. For example, an
        // entity with no breed and unmatched breed text gives "-1" against "-1", and the sync is
        // skipped.
        String tpBreedId = ( m_entity.getBreed () == null ) ? "-1" : m_entity.getBreed ().getUniqueId ();
        String tpId = ( tpItem == null ) ? "-1" : tpItem.entityId;

        if ( tpBreedId.equals ( tpId ) != true )
        {
            if ( !tpId.equals ( "-1" ) )
            {
                // The entity takes the new breed id right away, before any saveEntity call, and
                // purebred becomes editable.
                m_entity.setBreed ( tpItem.entityId );
                m_pureBreadValue.setEnabled ( true );
                SheepAnimal tpDam = null;
                SheepAnimal tpSire = null;
				SheepAnimal tpSurrogate = null;
                EntityItem tpDamItem = ( EntityItem ) m_damValue.getCurrentlySelectedRow ();
                if ( ( tpDamItem != null ) && ( !tpDamItem.entityId.equals ( "-1" ) ) )
                {
                    tpDam = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpDamItem.entityId );
                }
                EntityItem tpSireItem = ( EntityItem ) m_sireValue.getCurrentlySelectedRow ();
                if ( ( tpSireItem != null ) && ( !tpSireItem.entityId.equals ( "-1" ) ) )
                {
                    tpSire = ( SheepAnimal ) RanchManagerDataModel.getInstance ().retrieveDataCategory ( "SheepAnimalCategory" ).loadEntity ( tpSireItem.entityId );
                }
                // Uses the same parent rule as actionPerformed: with both sire and dam matched,
                // the box is checked only for equal breed ids and two purebred parents. Without
                // both, it falls back to the entity's purebred flag.
                if ( ( tpDam != null ) && ( tpSire != null ) )
                {
                    if ( tpDam.getBreed ().getUniqueId ().equals ( tpSire.getBreed ().getUniqueId () ) && tpDam.isPurebred () && tpSire.isPurebred () )
                    {
                        // Changing the box here can reach stateChanged, which notifies purebred
                        // listeners and calls this method again, nested, before the outer call
                        // sends its own event.
                        m_pureBreadValue.setSelected ( true );
                    } else
                    { m_pureBreadValue.setSelected ( false ); }
                }else
                {
                    m_pureBreadValue.setSelected ( m_entity.isPurebred() );
                }
            } else
            {
                // With no matched breed, purebred cannot apply: the box is disabled and cleared,
                // and the entity's breed is reset to "-1".
                m_pureBreadValue.setEnabled ( false );
                m_pureBreadValue.setSelected ( false );
                m_entity.setBreed ( "-1" );
            }
        }

        // A single EditorChangeEvent is sent to every listener, whether or not the breed changed
        // above.
        EditorChangeEvent tpEvent = new EditorChangeEvent ( this );
        for ( int i = 0 ; i < m_listeners.size () ; i++ )
        {
            ( ( EditorChangeListener ) m_listeners.elementAt ( i ) ).editorChanged ( tpEvent );
        }
    }

    private AutoCompleteTextField m_genderValue = null;
    private AutoCompleteTextField m_breedValue = null;
    private AutoCompleteTextField m_hornsValue = null;
    private DateEntryField m_birthDateValue = null;
    private NumberEntryTextField m_birthWeightValue = null;
    private AutoCompleteTextField m_birthEaseValue = null;
    /**
     * Purebred checkbox. It is enabled only while a breed is set, and its value is mirrored to
     * purebred listeners through stateChanged.
     */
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
    /**
     * PurebredListener objects, read by index in the notification loops.
     */
    private Vector m_pureBreadListeners = null;
    /**
     * Last recorded selection of each checkbox. stateChanged compares against these so that only
     * real transitions act.
     */
    private boolean m_oldPurebredValue = false;
    private boolean m_oldMarkedValue = false;
    private boolean m_oldTwinValue = false;
    private boolean m_oldMarkSaleValue = false;
    private boolean m_oldRaisedValue = true;
    /**
     * EditorChangeListener objects notified by fireEditorChangedEvent.
     */
    private Vector m_listeners = null;
    /**
     * The animal being edited. setEntity assigns it, and most handlers, saveEntity and
     * fireEditorChangedEvent read it without a null check.
     */
    private SheepAnimal m_entity = null;
    /**
     * False when the current-year owner is not managed. It disables the not-managed box, and
     * saveEntity then stores status 2.
     */
    private boolean m_statusManageable = true;
    /**
     * True when the loaded animal was already marked for sale; it stops gender picks from changing
     * the mark-for-sale box.
     */
    private boolean m_markForSaleAlreadySet = false;
    /**
     * True only while setEntity runs; it makes fireEditorChangedEvent return without doing
     * anything.
     */
    private boolean m_suppressEvents = false;
    private JLabel m_sireLabel = null;
    private JLabel m_damLabel = null;
    private JLabel m_surrogateDamLabel = null;
    /**
     * Enclosing editor, used for save-or-cancel prompts, return paths, loading another animal and
     * the ignore-setEntity flag.
     */
    private SheepAnimalEditor m_parent = null;
    private JCheckBox m_markAsStockerValue = null;
    /**
     * Purebred percentage choice next to the breed field. Its enum value goes to purebred
     * listeners and into the entity's purebred data.
     */
    private AutoCompleteTextField m_percentageValue = null;
}
