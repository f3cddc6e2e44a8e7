package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.GoatAnimalStatus;
import com.renriRo.ranchManager.data.goat.purebred.PurebredPercentage;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.event.PurebredEvent;
import com.renriRo.ranchManager.ui.goat.event.PurebredListener;
import com.renriRo.ranchManager.ui.goat.purebred.PercentageTableModel;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is a component that allows editing of an animals characteristics.
 */
public class CharacteristicsPanel extends TitleBorderPanel implements
        ChangeListener, KeyListener, ActionListener,
        FocusListener, EntityChangeListener, MouseMotionListener, MouseListener
{

    /**
     * This inner class creates a new parent animal and applies it to the pedigree of the edited entity.
     * 
     */
    public class NewAction extends AbstractAction
    {
        // Used to tell the action what field is its value.
        public static final int SIRE = 0;
        public static final int DAM = 1;
        public static final int SURROGATE_DAM = 2;
        // Used internally to determine type applied.
        private int m_fieldValueType;

        /**
         * Initialize the newAction.
         * @param fieldValueType
         * @param tipText
         */
        public NewAction( int fieldValueType, String tipText )
        {
            // Init the actionCommand and the button
            super( "", UIMainConstants.loadImage( "I_NEW" ) ); //$NON-NLS-1$ //$NON-NLS-2$

            // Add the tip text.
            this.putValue( Action.SHORT_DESCRIPTION, tipText );

            // Store the type.
            m_fieldValueType = fieldValueType;
        }

        /**
         * Initiate an add operation.
         */
        public void actionPerformed( ActionEvent evnt )
        {
            // The edit flag is cleared on both paths. The catch clears it before showing the
            // error, and the line after the try clears it again on every exit, including a
            // cancelled dialog.
            try
            {
                // Suppress setEntity calls until we are done
                // creating the entity. The parent still has the old entity
                // until the animal pedigree is applied to it.
                m_parent.setIgnoreSetEntity( true );

                // First get the entity via an animalDialog.
                int gender = 0;
                // Gender 0 is used for a sire and 1 for a dam or surrogate dam. These match the
                // values given to new parents in mouseReleased.
                if ( m_fieldValueType != SIRE )
                {
                    gender = 1;
                }

                // This action only pertains to the parents of the animals.
                // We call the Animal Direct Enter dialog.
                AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog( m_entity, gender, m_breedValue.getText() );
                // A cancelled dialog changes nothing. No id is consumed and nothing is added to
                // the category.
                if ( !dialog.isCancelled() )
                {

                    // Force paint.
                    RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );

                    // Show the wait cursor until the animal is saved.
                    RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

                    // OK, we have the animal, now save it to the database.
                    GoatAnimal animal = dialog.getAnimal();

                    // We need to get the new id to set into the animal.
                    String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatAnimalCategory" ).getNextSequenceNumber();
                    animal.setUniqueId( uniqueId );

                    // Add it to the datamodel.
                    RanchManagerDataModel.getInstance().retrieveDataCategory( "GoatAnimalCategory" ).addEntity(
                            animal );

                    // NOTE: We need to apply the current pedigree to the edited entity as well.
                    // This ensures data is not lost while creating additional animals.
                    EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
                    if ( selection != null )
                    {
                        m_entity.setSire( selection.entityId );
                    }
                    else
                    {
                        m_entity.setSire( "-1" );
                    }
                    selection = (EntityItem)m_damValue.getCurrentlySelectedRow();
                    if ( selection != null )
                    {
                        m_entity.setDam( selection.entityId );
                    }
                    else
                    {
                        m_entity.setDam( "-1" );
                    }
                    selection = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
                    if ( selection != null )
                    {
                        m_entity.setSurrogateDam( selection.entityId );
                    }
                    else
                    {
                        m_entity.setSurrogateDam( "-1" );
                    }

                    // Now apply the new animal to the parent.
                    if ( m_fieldValueType == SIRE )
                    {
                        m_entity.setSire( animal.getUniqueId() );
                    }
                    else if ( m_fieldValueType == DAM )
                    {
                        m_entity.setDam( animal.getUniqueId() );
                    }
                    else
                    {
                        // must be a surrogate.
                        m_entity.setSurrogateDam( animal.getUniqueId() );
                    }

                    // Now update the editor's animal models.
                    m_parent.updatePedigree( m_entity );

                    // Notify listeners that the animal category changed.
                    RanchManagerDataModel.getInstance().retrieveDataCategory( "GoatAnimalCategory" ).fireCategoryChangeEvent();

                    // Done with wait.
                    RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );

                }
            }
            catch ( Throwable exc )
            {
                // Enable editor setting and reset cursor
                m_parent.setIgnoreSetEntity( false );
                RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );

                // Generic error routine
                RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
            }
            // Enable editor setting.
            m_parent.setIgnoreSetEntity( false );

        }
    }

    // display field widgets
    private AutoCompleteTextField m_genderValue = null;
    private AutoCompleteTextField m_breedValue = null;
    private AutoCompleteTextField m_hornsValue = null;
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
    // property members
    private java.util.Vector m_pureBreadListeners = null;
    /**
     * These old values hold the last state reported for each check box. stateChanged fires events
     * only when a box differs from its stored value, not on every change notification. Raised
     * starts as true, unlike the others.
     */
    private boolean m_oldPurebredValue = false;
    private boolean m_oldMarkedValue = false;
    private boolean m_oldTwinValue = false;
    private boolean m_oldMarkSaleValue = false;
    private boolean m_oldRaisedValue = true;
    private java.util.Vector m_listeners = null;
    // data members.
    private GoatAnimal m_entity = null;
    /**
     * When false, the not-managed box is forced on and disabled, and saveEntity never writes
     * status 3.
     */
    private boolean m_statusManageable = true;
    // misc members
    private boolean m_markForSaleAlreadySet = false;
    /**
     * This is true only inside setEntity. It stops fireEditorChangedEvent from reporting edits,
     * and from syncing the breed, while the fields are filled from the entity.
     */
    private boolean m_suppressEvents = false;
    private javax.swing.JLabel m_sireLabel = null;
    private javax.swing.JLabel m_damLabel = null;
    private javax.swing.JLabel m_surrogateDamLabel = null;
    private com.renriRo.ranchManager.ui.goat.editor.GoatAnimalEditor m_parent = null;
    private JCheckBox m_markAsStockerValue = null;
    private AutoCompleteTextField m_percentageValue = null;

    /**
     * Builds the characteristics panel.
     */
    public CharacteristicsPanel( com.renriRo.ranchManager.ui.goat.editor.GoatAnimalEditor parent )
    {
        // Every field is placed in a GridBag grid. Labels sit in column 0, and values span columns
        // 1 and 2. Breed and percentage share the breed row, in columns 1 and 2.
        super( UIConstants.loadString( "S_CHARACTERISTICS_TITLE" ) ); //$NON-NLS-1$

        // Save the parent.
        m_parent = parent;

        RanchManagerGridBagLayout gbl = new RanchManagerGridBagLayout();

        setLayout( gbl );

        java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gbc.insets = new RMInsets( 5, 2, 5, 2 );

        JLabel genderLabel = new JLabel( UIConstants.loadString( "S_GENDER_LABEL" ), JLabel.LEFT ); //$NON-NLS-1$
        genderLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
        UIHelper.updateFont( genderLabel, Font.BOLD, true );
        add( genderLabel, gbc );

        gbc.gridy++;
        gbc.insets = new RMInsets( 0, 2, 5, 2 );
        JLabel sireLabel = new JLabel( UIConstants.loadString( "S_SIRE_LABEL" ), JLabel.LEFT ); //$NON-NLS-1$
        add( sireLabel, gbc );
        m_sireLabel = sireLabel;

        gbc.gridy++;
        JLabel damLabel = new JLabel( UIConstants.loadString( "S_DAM_LABEL" ), JLabel.LEFT ); //$NON-NLS-1$
        add( damLabel, gbc );
        m_damLabel = damLabel;

        gbc.gridy++;
        JLabel surrogateDamLabel = new JLabel( UIConstants.loadString( "S_SURROGATE_DAM_LABEL" ), JLabel.LEFT ); //$NON-NLS-1$
        add( surrogateDamLabel, gbc );
        m_surrogateDamLabel = surrogateDamLabel;

        gbc.gridy++;
        JLabel breedLabel = new JLabel( UIConstants.loadString( "S_BREED_LABEL" ), JLabel.LEFT ); //$NON-NLS-1$
        breedLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
        UIHelper.updateFont( breedLabel, Font.BOLD, true );
        add( breedLabel, gbc );

        gbc.gridy++;
        JLabel hornsLabel = new JLabel( UIConstants.loadString( "S_HORNS_LABEL" ), JLabel.LEFT ); //$NON-NLS-1$
        hornsLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
        UIHelper.updateFont( hornsLabel, Font.BOLD, true );
        add( hornsLabel, gbc );

        gbc.gridy++;
        JLabel birthDateLabel = new JLabel( UIConstants.loadString( "S_BIRTH_DATE_LABEL" ), JLabel.LEFT ); //$NON-NLS-1$
        birthDateLabel.setForeground( RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD );
        UIHelper.updateFont( birthDateLabel, Font.BOLD, true );
        add( birthDateLabel, gbc );

        gbc.gridy++;
        JLabel birthWeightLabel = new JLabel( UIConstants.loadString( "S_BIRTH_WEIGHT_LABEL" ), JLabel.LEFT ); //$NON-NLS-1$
        add( birthWeightLabel, gbc );

        gbc.gridy++;
        JLabel birthEaseLabel = new JLabel( UIConstants.loadString( "S_BIRTH_EASE_LABEL" ), JLabel.LEFT ); //$NON-NLS-1$
        add( birthEaseLabel, gbc );

        gbc.gridy++;
        JLabel colorLabel = new JLabel( UIConstants.loadString( "S_COLOR_LABEL" ), JLabel.LEFT ); //$NON-NLS-1$
        add( colorLabel, gbc );

        // This is the second pass down the same rows, filling the value column. The row order must
        // stay the same as the label pass above, or labels and fields will be misaligned.
        gbc.gridy = 0;
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.gridwidth = 2;
        gbc.fill = java.awt.GridBagConstraints.BOTH;
        gbc.anchor = java.awt.GridBagConstraints.WEST;
        m_genderValue = new AutoCompleteTextField( 1, new GenderTableModel() );
        m_genderValue.setText( UIConstants.loadString( "S_FEMALE" ) ); //$NON-NLS-1$
        m_genderValue.addKeyListener( this );
        m_genderValue.addActionListener( this );
        gbc.insets = new RMInsets( 5, 2, 5, 2 );
        add( m_genderValue, gbc );

        gbc.gridy++;
        gbc.gridx = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = java.awt.GridBagConstraints.BOTH;
        gbc.anchor = java.awt.GridBagConstraints.WEST;
        m_sireValue = new AutoCompleteTextField( 1, new SireTableModel( false ) );
        m_sireValue.setText( UIMainConstants.loadString( "S_UNKNOWN" ) ); //$NON-NLS-1$
        m_sireValue.addKeyListener( this );
        m_sireValue.addActionListener( this );
        // Each parent field sits in a small panel with its "new" button. The text field takes all
        // the spare width and the button keeps its natural size.
        RolloverToolBarButton newSireButton = new RolloverToolBarButton(
                new NewAction( NewAction.SIRE, UIConstants.loadString( "S_CREATE_SIRE" ) ) );
        javax.swing.JPanel sirePanel = new javax.swing.JPanel( new RanchManagerGridBagLayout() );
        java.awt.GridBagConstraints panelGC = new java.awt.GridBagConstraints();
        panelGC.gridx = 0;
        panelGC.gridy = 0;
        panelGC.weightx = 1.0;
        panelGC.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panelGC.insets = new RMInsets( 0, 0, 0, 2 );
        sirePanel.add( m_sireValue, panelGC );
        panelGC.gridx++;
        panelGC.weightx = 0.0;
        panelGC.fill = java.awt.GridBagConstraints.NONE;
        panelGC.insets = new RMInsets( 0, 2, 0, 0 );
        sirePanel.add( newSireButton, panelGC );
        gbc.insets = new RMInsets( 0, 2, 5, 2 );
        add( sirePanel, gbc );

        gbc.gridy++;
        m_damValue = new AutoCompleteTextField( 1, new DamTableModel( false ) );
        m_damValue.setText( UIMainConstants.loadString( "S_UNKNOWN" ) ); //$NON-NLS-1$
        m_damValue.addKeyListener( this );
        m_damValue.addActionListener( this );
        RolloverToolBarButton newDamButton = new RolloverToolBarButton(
                new NewAction( NewAction.DAM, UIConstants.loadString( "S_CREATE_DAM" ) ) );
        javax.swing.JPanel damPanel = new javax.swing.JPanel( new RanchManagerGridBagLayout() );
        panelGC = new java.awt.GridBagConstraints();
        panelGC.gridx = 0;
        panelGC.gridy = 0;
        panelGC.weightx = 1.0;
        panelGC.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panelGC.insets = new RMInsets( 0, 0, 0, 2 );
        damPanel.add( m_damValue, panelGC );
        panelGC.gridx++;
        panelGC.weightx = 0.0;
        panelGC.fill = java.awt.GridBagConstraints.NONE;
        panelGC.insets = new RMInsets( 0, 2, 0, 0 );
        damPanel.add( newDamButton, panelGC );
        gbc.insets = new RMInsets( 0, 2, 5, 2 );
        add( damPanel, gbc );

        // The purebred listener list must exist before any check box can fire. stateChanged
        // iterates over it.
        m_pureBreadListeners = new java.util.Vector( 3, 2 );
        gbc.gridy++;
        // The surrogate dam uses the same dam model as the dam field, so only animals the dam
        // model offers can be picked.
        m_surrogateDamValue = new AutoCompleteTextField( 1, new DamTableModel(
                false ) );
        m_surrogateDamValue.setText( UIMainConstants.loadString( "S_UNKNOWN" ) ); //$NON-NLS-1$
        m_surrogateDamValue.addKeyListener( this );
        m_surrogateDamValue.addActionListener( this );
        RolloverToolBarButton newSurrogateButton = new RolloverToolBarButton(
                new NewAction( NewAction.SURROGATE_DAM, UIConstants.loadString( "S_CREATE_SURROGATE_DAM" ) ) );
        javax.swing.JPanel surrogatePanel = new javax.swing.JPanel( new RanchManagerGridBagLayout() );
        panelGC = new java.awt.GridBagConstraints();
        panelGC.gridx = 0;
        panelGC.gridy = 0;
        panelGC.weightx = 1.0;
        panelGC.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panelGC.insets = new RMInsets( 0, 0, 0, 2 );
        surrogatePanel.add( m_surrogateDamValue, panelGC );
        panelGC.gridx++;
        panelGC.weightx = 0.0;
        panelGC.fill = java.awt.GridBagConstraints.NONE;
        panelGC.insets = new RMInsets( 0, 2, 0, 0 );
        surrogatePanel.add( newSurrogateButton, panelGC );
        gbc.insets = new RMInsets( 0, 2, 5, 2 );
        add( surrogatePanel, gbc );

        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        // Breed and birth ease are built with the extra true flag. Breed is set to span one column
        // so the percentage field fits beside it.
        m_breedValue = new AutoCompleteTextField( 1, new BreedTableModel(), true );
        m_breedValue.addKeyListener( this );
        m_breedValue.addActionListener( this );
        add( m_breedValue, gbc );
        gbc.gridx++;
        gbc.weightx = .3;
        m_percentageValue = new AutoCompleteTextField( 10,
                new PercentageTableModel() );
        // The percentage field is given a fixed narrow preferred width, keeping its computed
        // height.
        m_percentageValue.setPreferredSize( new Dimension( 50, m_percentageValue.getPreferredSize().height ) );
        m_percentageValue.setText( UIConstants.loadPercentageString( PurebredPercentage.MIXED ) );
        m_percentageValue.addKeyListener( this );
        m_percentageValue.addActionListener( this );
        add( m_percentageValue, gbc );
        // Column and span are restored after the breed row, so the following rows span both value
        // columns again.
        gbc.gridx--;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.gridy++;
        m_hornsValue = new AutoCompleteTextField( 1, new HornsTableModel() );
        m_hornsValue.setText( UIConstants.loadString( "S_HORNED" ) ); //$NON-NLS-1$
        m_hornsValue.addKeyListener( this );
        m_hornsValue.addActionListener( this );
        add( m_hornsValue, gbc );

        gbc.gridy++;
        m_birthDateValue = new DateEntryField();
        m_birthDateValue.setToolTipText( UIConstants.loadString( "S_BIRTH_DATE_TIP" ) ); //$NON-NLS-1$
        m_birthDateValue.addKeyListener( this );
        m_birthDateValue.addActionListener( this );
        add( m_birthDateValue, gbc );

        gbc.gridy++;
        // Birth weight and color have only key listeners. Their edits are reported through
        // keyReleased, not actionPerformed.
        m_birthWeightValue = new NumberEntryTextField();
        m_birthWeightValue.addKeyListener( this );
        add( m_birthWeightValue, gbc );

        gbc.gridy++;
        m_birthEaseValue = new AutoCompleteTextField( 1,
                new CalvingEaseTableModel(), true );
        m_birthEaseValue.addKeyListener( this );
        m_birthEaseValue.addActionListener( this );
        add( m_birthEaseValue, gbc );

        gbc.gridy++;
        m_colorValue = new SelectAllTextField();
        m_colorValue.setToolTipText( UIConstants.loadString( "S_COLOR_TIP" ) ); //$NON-NLS-1$
        m_colorValue.addKeyListener( this );
        add( m_colorValue, gbc );

        gbc.gridy++;
        gbc.gridx = 0;
        gbc.gridwidth = 1;
        gbc.fill = java.awt.GridBagConstraints.NONE;
        gbc.anchor = java.awt.GridBagConstraints.WEST;
        gbc.weightx = 0;
        m_pureBreadValue = new JCheckBox( UIConstants.loadString( "S_PURE_BREAD_LABEL" ), false ); //$NON-NLS-1$
        m_pureBreadValue.setToolTipText( UIConstants.loadString( "S_PUREBRED_TIP" ) ); //$NON-NLS-1$
        add( m_pureBreadValue, gbc );

        java.awt.FlowLayout flowLayout = new java.awt.FlowLayout();
        flowLayout.setHgap( 0 );
        javax.swing.JPanel checkBoxPanel = new javax.swing.JPanel( flowLayout );

        m_markAnimalValue = new JCheckBox( UIConstants.loadString( "S_MARK_ANIMAL_LABEL" ), false ); //$NON-NLS-1$
        m_markAnimalValue.setToolTipText( UIConstants.loadString( "S_MARK_ANIMAL_TIP" ) ); //$NON-NLS-1$
        checkBoxPanel.add( m_markAnimalValue );
        m_twinValue = new JCheckBox( UIConstants.loadString( "S_TWIN_LABEL" ), false ); //$NON-NLS-1$
        m_twinValue.setToolTipText( UIConstants.loadString( "S_TWIN_TIP" ) ); //$NON-NLS-1$
        m_twinValue.addActionListener( this );
        checkBoxPanel.add( m_twinValue );
        m_tripletValue = new JCheckBox( UIConstants.loadString( "S_TRIPLET_LABEL" ), false ); //$NON-NLS-1$
        m_tripletValue.setToolTipText( UIConstants.loadString( "S_TRIPLET_TIP" ) ); //$NON-NLS-1$
        m_tripletValue.addActionListener( this );
        checkBoxPanel.add( m_tripletValue );
        m_quadrupletValue = new JCheckBox( UIConstants.loadString( "S_QUADRUPLET_LABEL" ), false ); //$NON-NLS-1$
        m_quadrupletValue.setToolTipText( UIConstants.loadString( "S_QUADRUPLET_TIP" ) ); //$NON-NLS-1$
        m_quadrupletValue.addActionListener( this );
        checkBoxPanel.add( m_quadrupletValue );
        gbc.gridx++;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.fill = java.awt.GridBagConstraints.NONE;
        add( checkBoxPanel, gbc );

        gbc.gridx = 0;
        gbc.gridy++;
        m_raisedValue = new JCheckBox( UIConstants.loadString( "S_RAISED_LABEL" ), false ); //$NON-NLS-1$
        m_raisedValue.setToolTipText( UIConstants.loadString( "S_RAISED_TIP" ) ); //$NON-NLS-1$
        add( m_raisedValue, gbc );

        flowLayout = new java.awt.FlowLayout();
        flowLayout.setHgap( 0 );
        checkBoxPanel = new javax.swing.JPanel( flowLayout );
        m_markForSaleValue = new JCheckBox( UIConstants.loadString( "S_MARK_FOR_SALE_LABEL" ), false ); //$NON-NLS-1$
        m_markForSaleValue.setToolTipText( UIConstants.loadString( "S_MARK_FOR_SALE_EDIT_TIP" ) ); //$NON-NLS-1$
        checkBoxPanel.add( m_markForSaleValue );
        m_markAsStockerValue = new JCheckBox( UIConstants.loadString( "S_MARK_AS_STOCKER_LABEL" ), false ); //$NON-NLS-1$
        checkBoxPanel.add( m_markAsStockerValue );
        m_notManagedValue = new JCheckBox( UIConstants.loadString( "S_NOT_MANAGED" ), false ); //$NON-NLS-1$
        checkBoxPanel.add( m_notManagedValue );

        gbc.gridx = 1;
        gbc.gridwidth = 2;
        add( checkBoxPanel, gbc );

        // Attach self to be a listener for the check box state changes.
        m_pureBreadValue.addChangeListener( this );
        m_oldPurebredValue = m_pureBreadValue.isSelected();
        m_markAnimalValue.addChangeListener( this );
        m_oldMarkedValue = m_markAnimalValue.isSelected();
        // Twin is tracked here, but no change listener is added to the twin box in this
        // constructor.
        m_oldTwinValue = m_twinValue.isSelected();
        // Mark for sale gets handled here.
        m_markForSaleValue.addChangeListener( this );
        // Raised gets handled here.
        m_raisedValue.addChangeListener( this );
        m_markAsStockerValue.addActionListener( this );
        m_notManagedValue.addActionListener( this );

        // The parent labels act as links. Hovering highlights them, and releasing the mouse opens
        // the linked parent in the editor.
        m_sireLabel.addMouseMotionListener( this );
        m_sireLabel.addMouseListener( this );
        m_damLabel.addMouseMotionListener( this );
        m_damLabel.addMouseListener( this );
        m_surrogateDamLabel.addMouseMotionListener( this );
        m_surrogateDamLabel.addMouseListener( this );

        // Editor change listeners are created here and notified by fireEditorChangedEvent.
        m_listeners = new java.util.Vector( 5, 3 );

        // Install our self as a model listener.
        RanchManagerDataModel.getInstance().addEntityChangeListener( this );

        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey( this,
                "goat.editor.csh.panel.characteristics", null ); //$NON-NLS-1$
        CSH.setHelpIDString( this, "goat.editor.csh.panel.characteristics" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_birthDateValue, "goat.editor.csh.field.birthDate" ); //$NON-NLS-1$.
        CSH.setHelpIDString( m_birthEaseValue, "goat.editor.csh.field.birthEase" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_birthWeightValue, "goat.editor.csh.field.birthWeight" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_breedValue, "goat.editor.csh.field.breed" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_damValue, "goat.editor.csh.field.dam" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_surrogateDamValue, "goat.editor.csh.field.surrogateDam" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_genderValue, "goat.editor.csh.field.gender" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_hornsValue, "goat.editor.csh.field.horns" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_markAnimalValue, "goat.editor.csh.field.markAnimal" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_markForSaleValue, "goat.editor.csh.field.markForSale" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_pureBreadValue, "goat.editor.csh.field.purebred" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_raisedValue, "goat.editor.csh.field.raised" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_sireValue, "goat.editor.csh.field.sire" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_colorValue, "goat.editor.csh.field.color" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_twinValue, "goat.editor.csh.field.twin" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_markAsStockerValue, "goat.editor.csh.field.markAsStocker" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_notManagedValue, "goat.editor.csh.field.status" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_tripletValue, "goat.editor.csh.field.triplet" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_quadrupletValue, "goat.editor.csh.field.quadruplet" );

    }

    /**
     * Clean up the ui.
     */
    public void cleanUI()
    {

        m_genderValue.removeKeyListener( this );
        m_genderValue.removeActionListener( this );
        m_breedValue.removeKeyListener( this );
        m_breedValue.removeActionListener( this );
        m_hornsValue.removeKeyListener( this );
        m_hornsValue.removeActionListener( this );
        m_birthDateValue.removeKeyListener( this );
        m_birthDateValue.removeActionListener( this );
        m_birthWeightValue.removeKeyListener( this );
        m_birthEaseValue.removeKeyListener( this );
        m_birthEaseValue.removeActionListener( this );
        m_sireValue.removeKeyListener( this );
        m_sireValue.removeActionListener( this );
        m_damValue.removeKeyListener( this );
        m_damValue.removeActionListener( this );
        m_surrogateDamValue.removeKeyListener( this );
        m_surrogateDamValue.removeActionListener( this );
        m_pureBreadValue.removeChangeListener( this );
        m_markAnimalValue.removeChangeListener( this );
        m_twinValue.removeChangeListener( this );
        m_markForSaleValue.removeChangeListener( this );
        m_markAsStockerValue.removeActionListener( this );
        m_notManagedValue.removeActionListener( this );

        // Get rid of ourselves as a model listener
        RanchManagerDataModel.getInstance().removeEntityChangeListener( this );

        m_sireLabel.removeMouseMotionListener( this );
        m_sireLabel.removeMouseListener( this );
        m_damLabel.removeMouseMotionListener( this );
        m_damLabel.removeMouseListener( this );
        m_surrogateDamLabel.removeMouseMotionListener( this );
        m_surrogateDamLabel.removeMouseListener( this );

        m_colorValue.removeKeyListener( this );

        m_tripletValue.removeActionListener( this );
        m_quadrupletValue.removeActionListener( this );
        m_twinValue.removeActionListener( this );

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
     * Update the breed model and select the displayname from rhs.
     * @param breedName java.lang.String
     */
    public void updateBreedModel( java.lang.String breedName )
    {
        m_breedValue.setModel( new BreedTableModel() );
        m_breedValue.setText( breedName );
    }

    /**
     * Sets whether the status of the animal can be managed.
     */
    public void setStatusManagable( boolean value )
    {
        // Set mstatusmanageable to the value.
        m_statusManageable = value;
        if ( !m_statusManageable )
        {
            m_notManagedValue.setSelected( true );
            m_notManagedValue.setEnabled( false );
        }
        else
        {
            m_notManagedValue.setEnabled( true );
            m_notManagedValue.setSelected( m_entity.getStatus() == GoatAnimalStatus.NOT_MANAGED );
        }
    }

    /**
     * Adds a purebred listener.
     */
    public void addPurebredListener( PurebredListener listener )
    {
        m_pureBreadListeners.add( listener );
    }

    /**
     * Removes a purebred listener.
     */
    public void removePurebredListener( PurebredListener listener )
    {
        m_pureBreadListeners.remove( listener );
    }

    /**
     * Fires purebred and editor change events when a check box changes.
     */
    public void stateChanged( ChangeEvent changeEvent )
    {
        // Each box is compared with its stored old value. Only real changes fire events, and
        // several boxes can be reported from one notification.
        try
        {
            if ( m_pureBreadValue.isSelected() != m_oldPurebredValue )
            {
                // Assign the old value.
                m_oldPurebredValue = m_pureBreadValue.isSelected();
                // Tweak the event to hold the percentage pure breed.
                EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
                int percentageValue = 0;
                if ( percentage != null )
                    percentageValue = percentage.enumValue;
                if ( m_pureBreadValue.isSelected() )
                {
                    // Fire purebred selected.
                    PurebredEvent event = new PurebredEvent( this, true, percentageValue );
                    for ( int idx = 0; idx < m_pureBreadListeners.size(); idx++ )
                    {
                        ( (PurebredListener)m_pureBreadListeners.elementAt( idx ) ).pureBreadSelected( event );
                    }
                    // Update all data changes.
                    m_entity.pushPurebredDataChange( false );
                    fireEditorChangedEvent();
                }
                else
                {
                    // Fire purebred unselected.
                    PurebredEvent event = new PurebredEvent( this, false, percentageValue );
                    for ( int idx = 0; idx < m_pureBreadListeners.size(); idx++ )
                    {
                        ( (PurebredListener)m_pureBreadListeners.elementAt( idx ) ).pureBreadUnselected( event );
                    }
                    // Update all data changes.
                    m_entity.pushPurebredDataChange( false );
                    fireEditorChangedEvent();
                }
            }
            if ( m_twinValue.isSelected() != m_oldTwinValue )
            {
                m_oldTwinValue = m_twinValue.isSelected();
                fireEditorChangedEvent();
            }
            if ( m_markAnimalValue.isSelected() != m_oldMarkedValue )
            {
                m_oldMarkedValue = m_markAnimalValue.isSelected();
                fireEditorChangedEvent();
            }
            if ( m_raisedValue.isSelected() != m_oldRaisedValue )
            {
                m_oldRaisedValue = m_raisedValue.isSelected();
                fireEditorChangedEvent();
            }
            if ( m_markForSaleValue.isSelected() != m_oldMarkSaleValue )
            {
                m_oldMarkSaleValue = m_markForSaleValue.isSelected();
                fireEditorChangedEvent();
            }

        }
        catch ( Throwable exc )
        {
            // Generic error routine
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * This handler gets called when textfields and check boxes change.
     */
    public void actionPerformed( ActionEvent event )
    {
        try
        {
            // First check for mutually exclusive ability.
            if ( event.getSource() == m_twinValue && m_twinValue.isSelected() )
            {
                m_tripletValue.setSelected( false );
                m_quadrupletValue.setSelected( false );
            }
            // If percentage changed fire events.
            if ( event.getSource() == m_percentageValue && m_pureBreadValue.isSelected() )
            {
                // Tweak the event to hold the percentage pure breed.
                EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
                int percentageValue = 0;
                if ( percentage != null )
                    percentageValue = percentage.enumValue;
                PurebredEvent pbEvent = new PurebredEvent( this, true, percentageValue );

                for ( int idx = 0; idx < m_pureBreadListeners.size(); idx++ )
                {
                    ( (PurebredListener)m_pureBreadListeners.elementAt( idx ) ).pureBreadPercentageChanged( pbEvent );

                }
                fireEditorChangedEvent();
            }

            if ( event.getSource() == m_tripletValue && m_tripletValue.isSelected() )
            {
                m_twinValue.setSelected( false );
                m_quadrupletValue.setSelected( false );
            }
            if ( event.getSource() == m_quadrupletValue && m_quadrupletValue.isSelected() )
            {
                m_twinValue.setSelected( false );
                m_tripletValue.setSelected( false );
            }
            // Handle gender changed.
            if ( !m_markForSaleAlreadySet )
            {
                if ( event.getSource() == m_genderValue )
                {
                    // Gender value 2 flags the animal for sale by default.
                    if ( m_genderValue.getCurrentlySelectedRow() != null )
                    {
                        if ( ( (EnumItem)m_genderValue.getCurrentlySelectedRow() ).enumValue == 2 )
                        {
                            m_markForSaleValue.setSelected( true );
                        }
                        else
                        {
                            m_markForSaleValue.setSelected( false );
                        }
                    }
                    else
                    {
                        m_markForSaleValue.setSelected( false );
                    }
                }
            }
            if ( event.getSource() == m_genderValue )
            {
                m_genderValue.getCurrentlySelectedRow();
            }
            // Handle an edit to one of the animal models.  breed, sire, dam and surrogateDam
            // may require recalculation of the pure Breed check box.
            if ( ( event.getSource() == m_sireValue || event.getSource() == m_damValue || event.getSource() == m_surrogateDamValue ) )
            {
                //  Get whatever dam was selected.
                GoatAnimal dam = null;
                GoatAnimal surrogate = null;
                GoatAnimal sire = null;
                EntityItem damItem = (EntityItem)m_damValue.getCurrentlySelectedRow();
                if ( damItem != null && !damItem.entityId.equals( "-1" ) )
                {
                    // need to lookup the item in the data model to read its breed.
                    dam = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatAnimalCategory" ).loadEntity( damItem.entityId );
                    //set the tool tip to the dams breed.
                    m_damValue.setToolTipText( breedTip( dam ) );
                }
                else
                {
                    // no dam to look at.  empty the tooltip.
                    m_damValue.setToolTipText( "" );
                }
                EntityItem surrogateItem = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
                if ( surrogateItem != null && !surrogateItem.entityId.equals( "-1" ) )
                {
                    // need to lookup the item in the data model to read its breed.
                    surrogate = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatAnimalCategory" ).loadEntity( surrogateItem.entityId );
                    //set the tool tip to the surrogates breed.
                    m_surrogateDamValue.setToolTipText( breedTip( surrogate ) );
                }
                else
                {
                    // no surrogate to look at.  empty the tooltip.
                    m_surrogateDamValue.setToolTipText( "" );
                }

                EntityItem sireItem = (EntityItem)m_sireValue.getCurrentlySelectedRow();
                if ( sireItem != null && !sireItem.entityId.equals( "-1" ) )
                {
                    // need to lookup the item in the data model to read its breed.
                    sire = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatAnimalCategory" ).loadEntity( sireItem.entityId );
                    //set the tool tip to the sires breed.
                    m_sireValue.setToolTipText( breedTip( sire ) );

                    // Only a sire change copies the sire's breed into the breed field. Changing a
                    // dam never changes the breed.
                    if ( event.getSource() == m_sireValue && sire.getBreed() != null )
                    {
                        // they changed the sire.  so set the breed display to the sires breed.
                        m_breedValue.setText( sire.getBreed().getDisplayName() );
                    }
                }
                else
                {
                    // no sire to look at.  empty the tooltip.
                    m_sireValue.setToolTipText( "" );
                }

                // determine if the dam and sire are purebred of the same breed.
                // if so, select the purebred toggle.
                if ( dam != null && sire != null )
                {
                    if ( dam.getBreed() != null && sire.getBreed() != null && dam.getBreed().getUniqueId().equals( sire.getBreed().getUniqueId() ) && dam.isPurebred()
                            && sire.isPurebred() )
                    {
                        // same breed id and both dam and sire are purebred.  so select purebred.
                        m_pureBreadValue.setSelected( true );
                    }
                    else
                    {
                        m_pureBreadValue.setSelected( false );
                    }
                }

            }
            // Fire editor changed
            fireEditorChangedEvent();
        }
        catch ( Throwable exc )
        {
            // Generic error routine
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Set the entity into the editor.
     * @param entity the animal to edit
     */
    public void setEntity( GoatAnimal entity )
    {
        try
        {
            m_suppressEvents = true;
            m_entity = entity;

            // Set the values from the entity
            m_birthDateValue.setDate( m_entity.getBirthDate() );
            m_birthEaseValue.setText( m_entity.getBirthEase() );
            m_birthWeightValue.setText( m_entity.getBirthWeight() );

            String id = "-1";
            // Purebred can be edited only when the entity has a breed.
            if ( entity.getBreed() != null )
            {
                id = entity.getBreed().getUniqueId();
                m_pureBreadValue.setEnabled( true );
            }
            else
            {
                m_pureBreadValue.setEnabled( false );
            }

            String value = UIMainConstants.loadString( "S_UNKNOWN" ); //$NON-NLS-1$
            // A "-1" id, or no linked entity, shows the unknown string and clears the tooltip.
            // Otherwise the display name comes from the data model, and the tooltip is the
            // parent's breed name.
            if ( !id.equals( "-1" ) )
            {
                value = RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "GoatBreedCategory" ).getEntityDisplayName( id );
            }
            m_breedValue.setText( value );

            id = "-1";
            if ( entity.getDam() != null )
            {
                id = entity.getDam().getUniqueId();
            }
            value = UIMainConstants.loadString( "S_UNKNOWN" ); //$NON-NLS-1$
            if ( !id.equals( "-1" ) )
            {
                value = RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "GoatAnimalCategory" ).getEntityDisplayName( id );

                m_damValue.setToolTipText( breedTip( entity.getDam() ) );
            }
            else
            {
                m_damValue.setToolTipText( "" );
            }

            m_damValue.setText( value );

            id = "-1";
            if ( entity.getSurrogateDam() != null )
            {
                id = entity.getSurrogateDam().getUniqueId();
            }
            value = UIMainConstants.loadString( "S_UNKNOWN" ); //$NON-NLS-1$
            if ( !id.equals( "-1" ) )
            {
                value = RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "GoatAnimalCategory" ).getEntityDisplayName( id );
                m_surrogateDamValue.setToolTipText( breedTip( entity.getSurrogateDam() ) );
            }
            else
            {
                m_surrogateDamValue.setToolTipText( "" );
            }
            m_surrogateDamValue.setText( value );

            id = "-1";
            if ( entity.getSire() != null )
            {
                id = entity.getSire().getUniqueId();
            }
            value = UIMainConstants.loadString( "S_UNKNOWN" ); //$NON-NLS-1$
            if ( !id.equals( "-1" ) )
            {
                value = RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "GoatAnimalCategory" ).getEntityDisplayName( id );
                m_sireValue.setToolTipText( breedTip( entity.getSire() ) );
            }
            else
            {
                m_sireValue.setToolTipText( "" );
            }
            m_sireValue.setText( value );

            m_pureBreadValue.setSelected( m_entity.isPurebred() );
            m_markAnimalValue.setSelected( m_entity.getMarkAnimal() );
            m_twinValue.setSelected( m_entity.isTwin() );
            m_tripletValue.setSelected( m_entity.isTriplet() );
            m_quadrupletValue.setSelected( m_entity.isQuadruplet() );
            m_colorValue.setText( m_entity.getColor() );
            m_raisedValue.setSelected( m_entity.isRaised() );
            m_markForSaleValue.setSelected( m_entity.getMarkForSale() );
            // This records whether for-sale was already set, so later gender changes will not
            // override it.
            m_markForSaleAlreadySet = m_entity.getMarkForSale();
            m_markAsStockerValue.setSelected( m_entity.isStocker() );

            //Load the percentage from the purebred data.
            m_percentageValue.setText( UIConstants.loadPercentageString( m_entity.getPurebredData().getPercentage() ) );

            // A "-1" id marks an unsaved entity. When both parents are known, purebred is derived
            // from them: it is checked only if both are purebred, and the breed is not compared.
            if ( m_entity.getUniqueId().equals( "-1" ) )
            {
                GoatAnimal sire = m_entity.getSire();
                GoatAnimal dam = m_entity.getDam();
                if ( sire != null && dam != null )
                {
                    m_pureBreadValue.setSelected( sire.isPurebred() && dam.isPurebred() );
                }
            }
            // Whether the status can be managed comes from the owner for the current year. With no
            // owner, the status is treated as manageable.
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

            // The owner of the current year decides whether the status can be managed.
            if ( m_entity.getOwnerForYear( currentYear ) != null )
                setStatusManagable( m_entity.getOwnerForYear( currentYear ).isManaged() );
            else
                setStatusManagable( true );

            m_genderValue.setText( UIConstants.loadGenderString( m_entity.getGender() ) );
            m_hornsValue.setText( UIConstants.loadHornsString( m_entity.getHorns() ) );

            // handle the status by checking for not managed.
            m_notManagedValue.setSelected( m_entity.getStatus() == GoatAnimalStatus.NOT_MANAGED );
        }
        catch ( Throwable exc )
        {
            // Generic error routine
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
        finally
        {
            // This always clears suppression, even after an error, so later user edits are
            // reported.
            m_suppressEvents = false;
        }
    }

    /**
     *  This method does nothing.
     */
    public void mouseClicked( java.awt.event.MouseEvent event )
    {

    }

    /**
     * On Mouse entered changes cursor to hand when hovering over label.
     */
    public void mouseEntered( java.awt.event.MouseEvent event )
    {
        if ( event.getSource() == m_sireLabel )
        {
            RanchManagerApplication.getApplicationFrame().enablePointCursor();
            m_sireLabel.setForeground( Color.blue );
        }
        else if ( event.getSource() == m_damLabel )
        {
            RanchManagerApplication.getApplicationFrame().enablePointCursor();
            m_damLabel.setForeground( Color.blue );
        }
        else if ( event.getSource() == m_surrogateDamLabel )
        {
            RanchManagerApplication.getApplicationFrame().enablePointCursor();
            m_surrogateDamLabel.setForeground( Color.blue );
        }
    }

    /**
     * On Mouse exit changes the cursor from hand to default.
     */
    public void mouseExited( java.awt.event.MouseEvent event )
    {
        if ( event.getSource() == m_sireLabel )
        {
            RanchManagerApplication.getApplicationFrame().disablePointCursor();
            m_sireLabel.setForeground( Color.black );
        }
        else if ( event.getSource() == m_damLabel )
        {
            RanchManagerApplication.getApplicationFrame().disablePointCursor();
            m_damLabel.setForeground( Color.black );
        }
        else if ( event.getSource() == m_surrogateDamLabel )
        {
            RanchManagerApplication.getApplicationFrame().disablePointCursor();
            m_surrogateDamLabel.setForeground( Color.black );
        }
    }

    /**
     *  This method does nothing.
     */
    public void mousePressed( java.awt.event.MouseEvent event )
    {

    }

    /**
     * On Mouse released launches the editor of the clicked label
     */
    public void mouseReleased( java.awt.event.MouseEvent event )
    {
        try
        {
            // Navigation happens only if the parent confirms saving or discarding the current
            // entity through saveOrCancel.
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            if ( event.getSource() == m_sireLabel )
            {
                GoatAnimal sire = null;
                EntityItem sireItem = (EntityItem)m_sireValue.getCurrentlySelectedRow();
                // An existing parent is loaded and opened. The current entity is pushed as a
                // return path so the editor can come back to it.
                if ( sireItem != null && !sireItem.entityId.equals( "-1" ) )
                {
                    // need to lookup the item in the data model.
                    sire = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatAnimalCategory" ).loadEntity( sireItem.entityId );

                    // This sire exists in the file.
                    ViewIdentifier editorReturn = new ViewIdentifier();
                    editorReturn.m_categoryId = "GoatAnimalCategory";
                    editorReturn.m_viewId = "VIEW_GOAT_EDITOR";
                    if ( m_entity != null )
                        editorReturn.m_entityId = m_entity.getUniqueId();
                    if ( m_parent.saveOrCancel( false ) )
                    {
                        m_parent.pushReturnPath( editorReturn );
                        m_parent.setEntity( sire );
                    }
                }
                else
                {
                    // Sire is unknown, start a new sire in the editor.
                    if ( m_parent.saveOrCancel( false ) )
                    {
                        sire = new GoatAnimal();
                        sire.setGender( 0 );
                        if ( m_entity.getBreed() != null )
                        {
                            sire.setBreed( m_entity.getBreed().getUniqueId() );
                        }
                        sire.setPurebred( m_entity.isPurebred() );
                        sire.setHorns( m_entity.getHorns() );
                        Owner owner = m_entity.getOwnerForYear( currentYear );
                        if ( owner != null )
                        {
                            sire.setOwner( owner.getUniqueId() );
                        }
                        m_parent.setEntity( sire );
                    }
                }

            }
            else if ( event.getSource() == m_damLabel )
            {
                GoatAnimal dam = null;
                EntityItem damItem = (EntityItem)m_damValue.getCurrentlySelectedRow();
                if ( damItem != null && !damItem.entityId.equals( "-1" ) )
                {
                    // need to lookup the item in the data model.
                    dam = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatAnimalCategory" ).loadEntity( damItem.entityId );

                    // This dam exists in the file.
                    ViewIdentifier editorReturn = new ViewIdentifier();
                    editorReturn.m_categoryId = "GoatAnimalCategory";
                    editorReturn.m_viewId = "VIEW_GOAT_EDITOR";
                    if ( m_entity != null )
                        editorReturn.m_entityId = m_entity.getUniqueId();
                    if ( m_parent.saveOrCancel( false ) )
                    {
                        m_parent.pushReturnPath( editorReturn );
                        m_parent.setEntity( dam );
                    }
                }
                else
                {
                    // Dam is unknown, start a new dam in the editor.
                    if ( m_parent.saveOrCancel( false ) )
                    {
                        dam = new GoatAnimal();
                        dam.setGender( 1 );
                        if ( m_entity.getBreed() != null )
                        {
                            dam.setBreed( m_entity.getBreed().getUniqueId() );
                        }
                        dam.setPurebred( m_entity.isPurebred() );
                        dam.setHorns( m_entity.getHorns() );
                        Owner owner = m_entity.getOwnerForYear( currentYear );
                        if ( owner != null )
                        {
                            dam.setOwner( owner.getUniqueId() );
                        }
                        m_parent.setEntity( dam );
                    }
                }
            }
            else if ( event.getSource() == m_surrogateDamLabel )
            {
                GoatAnimal surrogate = null;
                EntityItem surrogateItem = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
                if ( surrogateItem != null && !surrogateItem.entityId.equals( "-1" ) )
                {
                    // need to lookup the item in the data model.
                    surrogate = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatAnimalCategory" ).loadEntity( surrogateItem.entityId );

                    // This surrogate dam exists in the file.
                    ViewIdentifier editorReturn = new ViewIdentifier();
                    editorReturn.m_categoryId = "GoatAnimalCategory";
                    editorReturn.m_viewId = "VIEW_GOAT_EDITOR";
                    if ( m_entity != null )
                        editorReturn.m_entityId = m_entity.getUniqueId();
                    if ( m_parent.saveOrCancel( false ) )
                    {
                        m_parent.pushReturnPath( editorReturn );
                        m_parent.setEntity( surrogate );
                    }
                }
                else
                {
                    // Surrogate dam is unknown, start a new surrogate dam in the editor.
                    if ( m_parent.saveOrCancel( false ) )
                    {
                        surrogate = new GoatAnimal();
                        surrogate.setGender( 1 );
                        if ( m_entity.getBreed() != null )
                        {
                            surrogate.setBreed( m_entity.getBreed().getUniqueId() );
                        }
                        surrogate.setPurebred( m_entity.isPurebred() );
                        surrogate.setHorns( m_entity.getHorns() );
                        Owner owner = m_entity.getOwnerForYear( currentYear );
                        if ( owner != null )
                        {
                            surrogate.setOwner( owner.getUniqueId() );
                        }
                        m_parent.setEntity( surrogate );
                    }
                }
            }
        }
        catch ( Throwable exc )
        {
            // Generic error routine
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }

    }

    /**
     *  This method does nothing.
     */
    public void mouseDragged( MouseEvent event )
    {
        return;
    }

    /**
     *  This method does nothing.
     */
    public void mouseMoved( MouseEvent event )
    {
        return;
    }

    /**
     * Stores the edited values into the entity.
     */
    public void saveEntity()
    {
        // A copy of the date is stored, so later edits in the field do not change the entity's
        // date.
        m_entity.setBirthDate( m_birthDateValue.getDate().cloneDate() );
        m_entity.setBirthEase( m_birthEaseValue.getText() );
        m_entity.setBirthWeight( m_birthWeightValue.getText() );
        m_entity.setPurebred( m_pureBreadValue.isSelected() );
        m_entity.setMarkAnimal( m_markAnimalValue.isSelected() );
        m_entity.setTwin( m_twinValue.isSelected() );
        m_entity.setTriplet( m_tripletValue.isSelected() );
        m_entity.setQuadruplet( m_quadrupletValue.isSelected() );
        m_entity.setColor( m_colorValue.getText().trim() );
        m_entity.setRaised( m_raisedValue.isSelected() );
        m_entity.setMarkForSale( m_markForSaleValue.isSelected() );
        m_entity.setStocker( m_markAsStockerValue.isSelected() );

        // Each selection with no model row is stored as "-1" for the entity links, and as -1 for
        // gender and horns.
        EntityItem selection = (EntityItem)m_breedValue.getCurrentlySelectedRow();
        if ( selection != null )
        {
            m_entity.setBreed( selection.entityId );
        }
        else
            m_entity.setBreed( "-1" );
        selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
        if ( selection != null )
        {
            m_entity.setSire( selection.entityId );
        }
        else
            m_entity.setSire( "-1" );
        selection = (EntityItem)m_damValue.getCurrentlySelectedRow();
        if ( selection != null )
        {
            m_entity.setDam( selection.entityId );
        }
        else
            m_entity.setDam( "-1" );
        selection = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
        if ( selection != null )
        {
            m_entity.setSurrogateDam( selection.entityId );
        }
        else
            m_entity.setSurrogateDam( "-1" );

        if ( m_genderValue.getCurrentlySelectedRow() != null )
        {
            m_entity.setGender( ( (EnumItem)m_genderValue.getCurrentlySelectedRow() ).enumValue );
        }
        else
            m_entity.setGender( -1 );
        if ( m_hornsValue.getCurrentlySelectedRow() != null )
        {
            m_entity.setHorns( ( (EnumItem)m_hornsValue.getCurrentlySelectedRow() ).enumValue );
        }
        else
            m_entity.setHorns( -1 );

        // Status 3 means not managed and is written only while status is manageable. Every other
        // case writes 2, overwriting any other stored status.
        if ( m_notManagedValue.isSelected() && m_statusManageable )
        {
            m_entity.setStatus( GoatAnimalStatus.NOT_MANAGED );
        }
        else
            m_entity.setStatus( GoatAnimalStatus.LIVE );

        //Store percentage to the entity.
        EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
        // With no percentage row selected, percentage enum 3 is stored.
        if ( percentage != null )
            m_entity.getPurebredData().setPercentage( percentage.enumValue );
        else
            m_entity.getPurebredData().setPercentage( PurebredPercentage.OTHER );

    }

    /**
     * Returns a copy of the entered birth date.
     */
    public Date getBirthDate()
    {
        // This returns a copy, so callers cannot change the field's date.
        return m_birthDateValue.getDate().cloneDate();
    }

    /**
     * Returns the selected breed, or null if none is selected.
     */
    public com.renriRo.ranchManager.data.goatBreed.Breed getBreed()
    {
        EntityItem selection = (EntityItem)m_breedValue.getCurrentlySelectedRow();
        // A "-1" selection counts as no breed, just like no selection.
        if ( selection != null && !selection.entityId.equals( "-1" ) )
        {
            return (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory( "GoatBreedCategory" ).loadEntity(
                    selection.entityId );
        }
        else
        {
            return null;

        }

    }
    
    /**
     * Returns the breedName from the editor
     * @return java.lang.String
     */
    public String getBreedName()
    {
        return m_breedValue.getText().trim();
    }
  
    public String getBirthWeight()
    {
        return m_birthWeightValue.getText();
    }

    /**
     * focusGained does nothing.
     */
    public void focusGained( java.awt.event.FocusEvent event )
    {
        try
        {
            int currentStatus = -1;
            int status = -1;
        }
        catch ( Throwable exc )
        {
            // Generic error routine
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * focusLost does nothing.
     */
    public void focusLost( java.awt.event.FocusEvent event )
    {

    }

    /**
     * keyPressed does nothing.
     */
    public void keyPressed( java.awt.event.KeyEvent event )
    {
    }

    /**
     * Captures key events, filters them, and fires pure bread change if bread changes.
     */
    public void keyReleased( java.awt.event.KeyEvent event )
    {
        // Keys rejected by RanchCalculator.filterKey are ignored and do not mark the editor
        // changed.
        if ( RanchCalculator.filterKey( event ) )
            return;
        try
        {
            // Added event source check boolean for handling
            // breedmodel updates.
            if ( event.getSource() == m_breedValue.getInnerTextField() && m_entity.getBreed() != null )
            {
                // Toggle the purebred check box twice to force state change events
                // for the m_purebredValue checkbox as this is where the code for editor
                // changing resides.
                m_pureBreadValue.setSelected( !m_pureBreadValue.isSelected() );
                m_pureBreadValue.setSelected( !m_pureBreadValue.isSelected() );
            }
            fireEditorChangedEvent();
        }
        catch ( Throwable exc )
        {
            // Generic error routine
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * keyTyped does nothing.
     */
    public void keyTyped( java.awt.event.KeyEvent event )
    {

    }

    /**
     * This rebuilds the parent models, then shows the given entity's dam, sire and surrogate dam.
     * A missing or "-1" parent shows the unknown string with an empty tooltip.
     */
    public void updatePedigree( GoatAnimal entity )
    {
        try
        {
            // Rebuild the models for sire, dam and surrogateDam
            updateAnimalModels();

            // Update the data display to match the new animal.
            String id = "-1";
            if ( entity.getDam() != null )
            {
                id = entity.getDam().getUniqueId();
            }
            // now lets plug in the name of the dam.
            String value = UIMainConstants.loadString( "S_UNKNOWN" ); //$NON-NLS-1$
            if ( !id.equals( "-1" ) )
            {
                value = RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "GoatAnimalCategory" ).getEntityDisplayName( id );
                m_damValue.setToolTipText( breedTip( entity.getDam() ) );
            }
            else
            {
                m_damValue.setToolTipText( "" );
            }
            m_damValue.setText( value );

            // now lets plug in the name of the sire that was used.
            id = "-1";
            if ( entity.getSire() != null )
            {
                id = entity.getSire().getUniqueId();
            }
            value = UIMainConstants.loadString( "S_UNKNOWN" ); //$NON-NLS-1$
            if ( !id.equals( "-1" ) )
            {
                value = RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "GoatAnimalCategory" ).getEntityDisplayName( id );

                m_sireValue.setToolTipText( breedTip( entity.getSire() ) );
            }
            else
            {
                m_sireValue.setToolTipText( "" );
            }
            m_sireValue.setText( value );

            // now lets plug the surrogateDam.
            id = "-1";
            if ( entity.getSurrogateDam() != null )
            {
                id = entity.getSurrogateDam().getUniqueId();
            }
            value = UIMainConstants.loadString( "S_UNKNOWN" ); //$NON-NLS-1$
            if ( !id.equals( "-1" ) )
            {
                value = RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "GoatAnimalCategory" ).getEntityDisplayName( id );

                m_surrogateDamValue.setToolTipText( breedTip( entity.getSurrogateDam() ) );
            }
            else
            {
                m_surrogateDamValue.setToolTipText( "" );
            }
            m_surrogateDamValue.setText( value );

        }
        catch ( Throwable exc )
        {
            // Generic error routine
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }

    }

    /**
     * Rebuilds the animal models of the Sire, Dam, and SurrogateDam fields,
     * keeping the current selections.
     */
    public void updateAnimalModels()
    {
        // Setting a new model would lose the current selection. The selected row is read first,
        // then restored by unique display name, or by the raw typed text when nothing valid was
        // selected.
        try
        {

            // Retrieve the current selection, read from the combo box.
            EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();

            // Go ahead and save what the current raw string in the combo box.
            String selectionString = m_sireValue.getText();
            m_sireValue.setModel( new SireTableModel( false ) );
            if ( selection != null && !selection.entityId.equals( "-1" ) )
            {
                // We will use the current selection's displayname..
                GoatAnimal animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "GoatAnimalCategory" ).loadEntity( selection.entityId );
                m_sireValue.setText( animal.getUniqueDisplayName() );
            }
            else
            {
                // We will use the raw selection string.
                m_sireValue.setText( selectionString );
            }

            // Retrieve the current selection, read from the combo box.
            selection = (EntityItem)m_damValue.getCurrentlySelectedRow();

            // Go ahead and save what the current raw string in the combo box.
            selectionString = m_damValue.getText();
            m_damValue.setModel( new DamTableModel( false ) );
            if ( selection != null && !selection.entityId.equals( "-1" ) )
            {
                // We will use the current selection's displayname..
                GoatAnimal animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "GoatAnimalCategory" ).loadEntity( selection.entityId );
                m_damValue.setText( animal.getUniqueDisplayName() );
            }
            else
            {
                // We will use the raw selection string.
                m_damValue.setText( selectionString );
            }

            // Retrieve the current selection, read from the combo box.
            selection = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();

            // Go ahead and save what the current raw string in the combo box.
            selectionString = m_surrogateDamValue.getText();
            m_surrogateDamValue.setModel( new DamTableModel( false ) );
            if ( selection != null && !selection.entityId.equals( "-1" ) )
            {
                // We will use the current selection's displayname..
                GoatAnimal animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "GoatAnimalCategory" ).loadEntity( selection.entityId );
                m_surrogateDamValue.setText( animal.getUniqueDisplayName() );
            }
            else
            {
                // We will use the raw selection string.
                m_surrogateDamValue.setText( selectionString );
            }
        }
        catch ( Throwable exc )
        {
            // Generic error routine
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Rebuilds the affected models when an entity is updated.
     */
    public void entityUpdated( EntityChangeEvent event )
    {
        try
        {
            // Check for sub entity that needs to be picked up each time. :(
            if ( event.getEntity() instanceof com.renriRo.ranchManager.data.goatBreed.Breed )
            {
                // Retrieve the current selection, read from the combo box.
                EntityItem selection = (EntityItem)m_breedValue.getCurrentlySelectedRow();

                // Go ahead and save what the current raw string in the combo box.
                String selectionString = m_breedValue.getText();
                m_breedValue.setModel( new BreedTableModel() );
                if ( selection != null && !selection.entityId.equals( "-1" ) )
                {
                    // We will use the current selection's displayname..
                    com.renriRo.ranchManager.data.goatBreed.Breed breed = (com.renriRo.ranchManager.data.goatBreed.Breed)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatBreedCategory" ).loadEntity( selection.entityId );
                    m_breedValue.setText( breed.getDisplayName() );
                }
                else
                {
                    // We will use the raw selection string.
                    m_breedValue.setText( selectionString );
                }
            }
            else if ( event.getEntity() instanceof GoatAnimal )
            {

                // Retrieve the current selection, read from the combo box.
                EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();

                // Go ahead and save what the current raw string in the combo box.
                String selectionString = m_sireValue.getText();
                m_sireValue.setModel( new SireTableModel( false ) );
                if ( selection != null && !selection.entityId.equals( "-1" ) )
                {
                    // We will use the current selection's displayname..
                    GoatAnimal animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatAnimalCategory" ).loadEntity( selection.entityId );
                    m_sireValue.setText( animal.getUniqueDisplayName() );
                }
                else
                {
                    // We will use the raw selection string.
                    m_sireValue.setText( selectionString );
                }

                // Retrieve the current selection, read from the combo box.
                selection = (EntityItem)m_damValue.getCurrentlySelectedRow();

                // Go ahead and save what the current raw string in the combo box.
                selectionString = m_damValue.getText();
                m_damValue.setModel( new DamTableModel( false ) );
                if ( selection != null && !selection.entityId.equals( "-1" ) )
                {
                    // We will use the current selection's displayname..
                    GoatAnimal animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatAnimalCategory" ).loadEntity( selection.entityId );
                    m_damValue.setText( animal.getUniqueDisplayName() );
                }
                else
                {
                    // We will use the raw selection string.
                    m_damValue.setText( selectionString );
                }

                // Retrieve the current selection, read from the combo box.
                selection = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();

                // Go ahead and save what the current raw string in the combo box.
                selectionString = m_surrogateDamValue.getText();
                m_surrogateDamValue.setModel( new DamTableModel( false ) );
                if ( selection != null && !selection.entityId.equals( "-1" ) )
                {
                    // We will use the current selection's displayname..
                    GoatAnimal animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatAnimalCategory" ).loadEntity( selection.entityId );
                    m_surrogateDamValue.setText( animal.getUniqueDisplayName() );
                }
                else
                {
                    // We will use the raw selection string.
                    m_surrogateDamValue.setText( selectionString );
                }
            }
        }
        catch ( Throwable exc )
        {
            // Generic error routine
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Rebuilds the affected models when an entity is deleted.
     */
    public void entityDeleted( EntityChangeEvent event )
    {
        try
        {
            // Check for sub entity that needs to be picked up each time. :(
            if ( event.getEntity() instanceof com.renriRo.ranchManager.data.goatBreed.Breed )
            {
                // Retrieve the current selection, read from the combo box.
                EntityItem selection = (EntityItem)m_breedValue.getCurrentlySelectedRow();

                // Go ahead and save what the current raw string in the combo box.
                String selectionString = m_breedValue.getText();
                m_breedValue.setModel( new BreedTableModel() );
                if ( selection != null && !selection.entityId.equals( "-1" ) )
                {
                    // We will use the current selection's displayname..
                    try
                    {
                        com.renriRo.ranchManager.data.goatBreed.Breed breed = (com.renriRo.ranchManager.data.goatBreed.Breed)RanchManagerDataModel.getInstance().retrieveDataCategory(
                                "GoatBreedCategory" ).loadEntity( selection.entityId );
                        m_breedValue.setText( breed.getDisplayName() );
                    }
                    catch ( Throwable exc )
                    {
                        // We will use the raw selection string.
                        m_breedValue.setText( selectionString );
                    }
                }
                else
                {
                    // We will use the raw selection string.
                    m_breedValue.setText( selectionString );
                }
            }
            else if ( event.getEntity() instanceof GoatAnimal )
            {

                // Retrieve the current selection, read from the combo box.
                EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();

                // Go ahead and save what the current raw string in the combo box.
                String selectionString = m_sireValue.getText();
                m_sireValue.setModel( new SireTableModel( false ) );
                if ( selection != null && !selection.entityId.equals( "-1" ) )
                {
                    // If the deleted animal was selected here, the field is emptied rather than
                    // loading an entity that no longer exists.
                    if ( selection.entityId.equals( event.getEntity().getUniqueId() ) )
                        m_sireValue.setText( "" );
                    else
                    {
                        // We will use the current selection's displayname..
                        GoatAnimal animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                                "GoatAnimalCategory" ).loadEntity( selection.entityId );
                        m_sireValue.setText( animal.getUniqueDisplayName() );
                    }
                }
                else
                {
                    // We will use the raw selection string.
                    m_sireValue.setText( selectionString );
                }

                // Retrieve the current selection, read from the combo box.
                selection = (EntityItem)m_damValue.getCurrentlySelectedRow();

                // Go ahead and save what the current raw string in the combo box.
                selectionString = m_damValue.getText();
                m_damValue.setModel( new DamTableModel( false ) );
                if ( selection != null && !selection.entityId.equals( "-1" ) )
                {
                    if ( selection.entityId.equals( event.getEntity().getUniqueId() ) )
                    {
                        m_damValue.setText( "" );
                    }
                    else
                    {
                        // We will use the current selection's displayname..
                        GoatAnimal animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                                "GoatAnimalCategory" ).loadEntity( selection.entityId );
                        m_damValue.setText( animal.getUniqueDisplayName() );
                    }
                }
                else
                {
                    // We will use the raw selection string.
                    m_damValue.setText( selectionString );
                }

                // Retrieve the current selection, read from the combo box.
                selection = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();

                // Go ahead and save what the current raw string in the combo box.
                selectionString = m_surrogateDamValue.getText();
                m_surrogateDamValue.setModel( new DamTableModel( false ) );
                if ( selection != null && !selection.entityId.equals( "-1" ) )
                {
                    if ( selection.entityId.equals( event.getEntity().getUniqueId() ) )
                        m_surrogateDamValue.setText( "" );
                    else
                    {
                        // We will use the current selection's displayname..
                        GoatAnimal animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                                "GoatAnimalCategory" ).loadEntity( selection.entityId );
                        m_surrogateDamValue.setText( animal.getUniqueDisplayName() );
                    }
                }
                else
                {
                    // We will use the raw selection string.
                    m_surrogateDamValue.setText( selectionString );
                }
            }
        }
        catch ( Throwable exc )
        {
            // Generic error routine
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Rebuilds the affected models when an entity is created.
     */
    public void entityCreated( EntityChangeEvent event )
    {
        try
        {

            // Check for sub entity that needs to be picked up each time. :(
            if ( event.getEntity() instanceof com.renriRo.ranchManager.data.goatBreed.Breed )
            {
                // Retrieve the current selection, read from the combo box.
                EntityItem selection = (EntityItem)m_breedValue.getCurrentlySelectedRow();

                // Go ahead and save what the current raw string in the combo box.
                String selectionString = m_breedValue.getText();
                m_breedValue.setModel( new BreedTableModel() );
                if ( selection != null && !selection.entityId.equals( "-1" ) )
                {
                    // We will use the current selection's displayname..
                    com.renriRo.ranchManager.data.goatBreed.Breed breed = (com.renriRo.ranchManager.data.goatBreed.Breed)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatBreedCategory" ).loadEntity( selection.entityId );
                    m_breedValue.setText( breed.getDisplayName() );
                }
                else
                {
                    // We will use the raw selection string.
                    m_breedValue.setText( selectionString );
                }
            }
            else if ( event.getEntity() instanceof GoatAnimal )
            {
                // Retrieve the current selection, read from the combo box.
                EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();

                // Go ahead and save what the current raw string in the combo box.
                String selectionString = m_sireValue.getText();
                m_sireValue.setModel( new SireTableModel( false ) );
                if ( selection != null && !selection.entityId.equals( "-1" ) )
                {
                    // We will use the current selection's displayname..
                    GoatAnimal animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatAnimalCategory" ).loadEntity( selection.entityId );
                    m_sireValue.setText( animal.getUniqueDisplayName() );
                }
                else
                {
                    // We will use the raw selection string.
                    m_sireValue.setText( selectionString );
                }

                // Retrieve the current selection, read from the combo box.
                selection = (EntityItem)m_damValue.getCurrentlySelectedRow();

                // Go ahead and save what the current raw string in the combo box.
                selectionString = m_damValue.getText();
                m_damValue.setModel( new DamTableModel( false ) );
                if ( selection != null && !selection.entityId.equals( "-1" ) )
                {
                    // We will use the current selection's displayname..
                    GoatAnimal animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatAnimalCategory" ).loadEntity( selection.entityId );
                    m_damValue.setText( animal.getUniqueDisplayName() );
                }
                else
                {
                    // We will use the raw selection string.
                    m_damValue.setText( selectionString );
                }

                // Retrieve the current selection, read from the combo box.
                selection = (EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();

                // Go ahead and save what the current raw string in the combo box.
                selectionString = m_surrogateDamValue.getText();
                m_surrogateDamValue.setModel( new DamTableModel( false ) );
                if ( selection != null && !selection.entityId.equals( "-1" ) )
                {
                    // We will use the current selection's displayname..
                    GoatAnimal animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatAnimalCategory" ).loadEntity( selection.entityId );
                    m_surrogateDamValue.setText( animal.getUniqueDisplayName() );
                }
                else
                {
                    // We will use the raw selection string.
                    m_surrogateDamValue.setText( selectionString );
                }
            }
        }
        catch ( Throwable exc )
        {
            // Generic error routine
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Add iEditor changeListener.
     */
    public void addEditorChangeListener( EditorChangeListener listener )
    {
        m_listeners.add( listener );
    }

    /**
     * Remove iEditor changeListener.
     */
    public void removeEditorChangeListener( EditorChangeListener listener )
    {
        m_listeners.remove( listener );
    }

    /**
     * Fires the editor changed event.
     */
    protected void fireEditorChangedEvent()
    {
        // Nothing is reported or synced while setEntity is filling the fields.
        if ( m_suppressEvents )
            return;

        // Postprocess the entity after all the data has been updated
        // We attempt to set the breed and that changes our purebred
        // selection, thus we have a event even though we may have not
        // changed the breed.
        EntityItem selection = (EntityItem)m_breedValue.getCurrentlySelectedRow();
        String currentBreed = ( m_entity.getBreed() == null ) ? "-1"
                : m_entity.getBreed().getUniqueId();
        String breedSelection = ( selection == null ) ? "-1" : selection.entityId;

        if ( !currentBreed.equals( breedSelection ) )
        {

            if ( !breedSelection.equals( "-1" ) )
            {

                // Set the new breed back
                m_entity.setBreed( selection.entityId );

                // Allow for editing
                m_pureBreadValue.setEnabled( true );

                // here, we have a new breed.  so figure out if the dam and sire
                // are of the same breed and purebred.
                GoatAnimal dam = null;
                GoatAnimal sire = null;
                GoatAnimal surrogateDam = null;
                EntityItem damItem = (EntityItem)m_damValue.getCurrentlySelectedRow();
                if ( damItem != null && !damItem.entityId.equals( "-1" ) )
                {
                    dam = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatAnimalCategory" ).loadEntity( damItem.entityId );
                }

                EntityItem sireItem = (EntityItem)m_sireValue.getCurrentlySelectedRow();
                if ( sireItem != null && !sireItem.entityId.equals( "-1" ) )
                {
                    sire = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "GoatAnimalCategory" ).loadEntity( sireItem.entityId );
                }
                // For a new breed, purebred is set from the parents when both are known, using the
                // same rule as a parent change. Otherwise the entity's stored purebred value is
                // restored.
                if ( dam != null && sire != null )
                {
                    if ( dam.getBreed() != null && sire.getBreed() != null && dam.getBreed().getUniqueId().equals( sire.getBreed().getUniqueId() ) && dam.isPurebred()
                            && sire.isPurebred() )
                    {
                        // same breed id and both dam and sire are purebred.  so select purebred.
                        m_pureBreadValue.setSelected( true );
                    }
                    else
                    {
                        m_pureBreadValue.setSelected( false );
                    }
                }
                else
                {
                    // Set to the old value
                    m_pureBreadValue.setSelected( m_entity.isPurebred() );
                }
            }
            else
            {
                // A breed of unknown disables purebred editing.
                m_pureBreadValue.setEnabled( false );
                m_pureBreadValue.setSelected( false );
                m_entity.setBreed( "-1" );
            }
        }

        // Create the editor modified event to transmit.
        EditorChangeEvent event = new EditorChangeEvent( this );
        // Listeners are notified in the order they were added.
        for ( int idx = 0; idx < m_listeners.size(); idx++ )
        {
            ( (EditorChangeListener)m_listeners.elementAt( idx ) ).editorChanged( event );
        }
    }

    /**
     * @return the breed display name of the animal, or an empty string if it has no breed.
     */
    private static String breedTip( GoatAnimal animal )
    {
        return animal.getBreed() == null ? "" : animal.getBreed().getDisplayName();
    }

}
