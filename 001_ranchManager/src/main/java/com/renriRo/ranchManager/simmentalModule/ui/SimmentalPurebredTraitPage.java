/*
 * Builds a Swing page that shows 18 trait rows of an animal's Simmental purebred data. Each row
 * has an editable EPD/ACC pair for the animal and read-only pairs for its sire and dam. setEntity
 * fills every field from the animal and its parents, key releases in the editable fields notify
 * registered EditorChangeListeners, and saveEntity writes the editable pair back into the animal's
 * data. setEntity must run before saveEntity, because m_entity starts null. cleanUI detaches the
 * key listeners and empties the panel.
 */
package com.renriRo.ranchManager.simmentalModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.simmentalModule.data.SimmentalPurebredData;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.DisabledEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReverseTableBorder;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SimmentalPurebredTraitPage extends WhitePanel implements KeyListener {

    /**
     * Fills m_fields first, then lays out a 7-column grid: rows 0–1 hold headers, rows 2–19 hold
     * one trait label plus six fields each, and row 20 holds a filler panel.
     */
    public SimmentalPurebredTraitPage() {
        super();
        setLayout( new RanchManagerGridBagLayout() );
        m_fields = new SelectAllTextField[18][6];
        for ( int y=0; y < 18; ++y ) {
            for ( int x=0; x < 6; ++x ) {
                // Only array columns 0 and 1 (the animal's own EPD and ACC) are editable and
                // listened to. Columns 2–5 show the sire's and dam's values and are display-only
                // DisabledEntryFields.
                if ( x <= 1 ) {
                    m_fields[y][x] = new SelectAllTextField();
                    m_fields[y][x].setHorizontalAlignment( SwingConstants.CENTER );
                    m_fields[y][x].addKeyListener( this );
                } else {
                    m_fields[y][x] = new DisabledEntryField();
                    m_fields[y][x].setHorizontalAlignment( SwingConstants.CENTER );
                }
            }
        }

        JLabel traitLabel = new JLabel( UIConstants.loadString( "S_TRAIT_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        traitLabel.setBorder( new ReverseTableBorder() );
        JLabel individualLabel = new JLabel( UIConstants.loadString( "S_INDIVIDUAL_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        individualLabel.setBorder( new ReverseTableBorder() );
        JLabel sireLabel = new JLabel( UIConstants.loadString( "S_SIRE_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        sireLabel.setBorder( new ReverseTableBorder() );
        JLabel damLabel = new JLabel( UIConstants.loadString( "S_DAM_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        damLabel.setBorder( new ReverseTableBorder() );
        JLabel epd1Label = new JLabel( UIConstants.loadString( "S_EPD_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        epd1Label.setBorder( new ReverseTableBorder() );
        JLabel acc1Label = new JLabel( UIConstants.loadString( "S_ACC_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        acc1Label.setBorder( new ReverseTableBorder() );
        JLabel epd2Label = new JLabel( UIConstants.loadString( "S_EPD_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        epd2Label.setBorder( new ReverseTableBorder() );
        JLabel acc2Label = new JLabel( UIConstants.loadString( "S_ACC_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        acc2Label.setBorder( new ReverseTableBorder() );
        JLabel epd3Label = new JLabel( UIConstants.loadString( "S_EPD_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        epd3Label.setBorder( new ReverseTableBorder() );
        JLabel acc3Label = new JLabel( UIConstants.loadString( "S_ACC_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        acc3Label.setBorder( new ReverseTableBorder() );
        JLabel ceLabel = new JLabel( UIConstants.loadString( "S_SIMM_CE_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        ceLabel.setBorder( new ReverseTableBorder() );
        JLabel brthLabel = new JLabel( UIConstants.loadString( "S_SIMM_BRTH_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        brthLabel.setBorder( new ReverseTableBorder() );
        JLabel weanLabel = new JLabel( UIConstants.loadString( "S_SIMM_WEAN_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        weanLabel.setBorder( new ReverseTableBorder() );
        JLabel yearLabel = new JLabel( UIConstants.loadString( "S_SIMM_YEAR_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        yearLabel.setBorder( new ReverseTableBorder() );
        JLabel mceLabel = new JLabel( UIConstants.loadString( "S_SIMM_MCE_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        mceLabel.setBorder( new ReverseTableBorder() );
        JLabel milkLabel = new JLabel( UIConstants.loadString( "S_SIMM_MILK_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        milkLabel.setBorder( new ReverseTableBorder() );
        JLabel mwwLabel = new JLabel( UIConstants.loadString( "S_SIMM_MWW_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        mwwLabel.setBorder( new ReverseTableBorder() );
        JLabel stayLabel = new JLabel( UIConstants.loadString( "S_SIMM_STAY_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        stayLabel.setBorder( new ReverseTableBorder() );
        JLabel cwLabel = new JLabel( UIConstants.loadString( "S_SIMM_CW_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        cwLabel.setBorder( new ReverseTableBorder() );
        JLabel ygLabel = new JLabel( UIConstants.loadString( "S_SIMM_YG_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        ygLabel.setBorder( new ReverseTableBorder() );
        JLabel marbLabel = new JLabel( UIConstants.loadString( "S_SIMM_MARB_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        marbLabel.setBorder( new ReverseTableBorder() );
        JLabel bfLabel = new JLabel( UIConstants.loadString( "S_SIMM_BF_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        bfLabel.setBorder( new ReverseTableBorder() );
        JLabel reaLabel = new JLabel( UIConstants.loadString( "S_SIMM_REA_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        reaLabel.setBorder( new ReverseTableBorder() );
        JLabel shrLabel = new JLabel( UIConstants.loadString( "S_SIMM_SHR_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        shrLabel.setBorder( new ReverseTableBorder() );
        JLabel dhtLabel = new JLabel( UIConstants.loadString( "S_SIMM_DHT_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        dhtLabel.setBorder( new ReverseTableBorder() );
        JLabel dwtLabel = new JLabel( UIConstants.loadString( "S_SIMM_DWT_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        dwtLabel.setBorder( new ReverseTableBorder() );
        JLabel apiLabel = new JLabel( UIConstants.loadString( "S_SIMM_API_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        apiLabel.setBorder( new ReverseTableBorder() );
        JLabel tiLabel = new JLabel( UIConstants.loadString( "S_SIMM_TI_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        tiLabel.setBorder( new ReverseTableBorder() );
        // The trait header spans both header rows at column 0, so the EPD/ACC sub-headers in row 1
        // sit only under columns 1–6.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.weightx = 1.0;
        gbc.gridheight = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new RMInsets( 5, 2, 0, 0 );
        add( traitLabel, gbc );
        gbc.gridx = 1;
        gbc.gridheight = 1;
        // A width of 2 makes each of the individual, sire and dam headers cover its EPD and ACC
        // columns, starting at grid columns 1, 3 and 5.
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new RMInsets( 5, 0, 0, 0 );
        add( individualLabel, gbc );
        gbc.gridx = 3;
        add( sireLabel, gbc );
        gbc.gridx = 5;
        // The right inset of 2 on the last column in each header row matches the left inset of 2
        // on column 0, giving the table an even margin on both edges.
        gbc.insets = new RMInsets( 5, 0, 0, 2 );
        add( damLabel, gbc );
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.insets = new RMInsets( 0, 0, 0, 0 );
        add( epd1Label, gbc );
        gbc.gridx = 2;
        add( acc1Label, gbc );
        gbc.gridx = 3;
        add( epd2Label, gbc );
        gbc.gridx = 4;
        add( acc2Label, gbc );
        gbc.gridx = 5;
        add( epd3Label, gbc );
        gbc.gridx = 6;
        gbc.insets = new RMInsets( 0, 0, 0, 2 );
        add( acc3Label, gbc );
        // Trait labels go down grid rows 2–19 in the same order as the m_fields rows, so array row
        // y sits beside the label at grid row y+2. Moving or adding a label means changing
        // getTraitValue indexing to match.
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new RMInsets( 0, 2, 0, 0 );
        add( ceLabel, gbc );
        gbc.gridy = 3;
        add( brthLabel, gbc );
        gbc.gridy = 4;
        add( weanLabel, gbc );
        gbc.gridy = 5;
        add( yearLabel, gbc );
        gbc.gridy = 6;
        add( mceLabel, gbc );
        gbc.gridy = 7;
        add( milkLabel, gbc );
        gbc.gridy = 8;
        add( mwwLabel, gbc );
        gbc.gridy = 9;
        add( stayLabel, gbc );
        gbc.gridy = 10;
        add( cwLabel, gbc );
        gbc.gridy = 11;
        add( ygLabel, gbc );
        gbc.gridy = 12;
        add( marbLabel, gbc );
        gbc.gridy = 13;
        add( bfLabel, gbc );
        gbc.gridy = 14;
        add( reaLabel, gbc );
        gbc.gridy = 15;
        add( shrLabel, gbc );
        gbc.gridy = 16;
        gbc.insets = new RMInsets( 0, 2, 0, 0 );
        add( dhtLabel, gbc );
        gbc.gridy = 17;
        gbc.insets = new RMInsets( 0, 2, 0, 0 );
        add( dwtLabel, gbc );
        gbc.gridy = 18;
        gbc.insets = new RMInsets( 0, 2, 0, 0 );
        add( apiLabel, gbc );
        gbc.gridy = 19;
        gbc.insets = new RMInsets( 0, 2, 0, 0 );
        add( tiLabel, gbc );
        // Field m_fields[y][x] goes to grid cell (x+1, y+2). For example, the dam's ACC for the
        // fourth trait, m_fields[3][5], lands at (6, 5).
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new RMInsets( 0, 0, 0, 0 );
        for ( int y=0; y < 18; ++y ) {
            if ( y == 8 ) gbc.insets.bottom = 0;
            for ( int x=0; x < 6; ++x ) {
                if ( x == 5 ) gbc.insets.right = 2;
                add( m_fields[y][x], gbc );
                ++(gbc.gridx);
            }
            gbc.insets.right = 0;
            ++(gbc.gridy);
            gbc.gridx = 1;
        }
        // This empty bordered panel spans all 7 columns and takes all extra vertical space
        // (weighty 1.0). That keeps the rows packed at the top instead of spreading them out when
        // the page is taller than the table.
        gbc.gridx = 0;
        gbc.gridy = 20;
        gbc.gridwidth = 7;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new RMInsets( 0, 2, 5, 2 );
        WhitePanel result = new WhitePanel();
        result.setBorder( new ReverseTableBorder() );
        result.setOpaque( true );
        result.setBackground( Color.white );
        add( result, gbc );

    }

    /**
     * Only columns 0 and 1 had this page added as a key listener, so only they need it removed.
     * After removeAll the panel has no children, but m_fields still holds the field objects.
     */
    public void cleanUI( ) {
        for ( int y=0; y < 18; ++y ) {
            for ( int x=0; x < 6; ++x ) {
                if ( x <= 1 ) {
                    m_fields[y][x].removeKeyListener(this);
                }
            }
        }
        removeAll();
    }

    /**
     * The animal's own purebred data is cast to SimmentalPurebredData without a check, so it must
     * be of that type. The parents' data is checked before use.
     */
    public void setEntity( BeefAnimal entity ) {
        m_entity = entity;
        for ( int y=0; y < 18; ++y ) {
            for ( int x=0; x < 2; ++x ) {
                // The second index of getTraitValue picks EPD (0) or ACC (1) within a row. Columns
                // 0 and 1 map to it directly.
                m_fields[y][x].setText( ((SimmentalPurebredData)m_entity.getPurebredData()).getTraitValue(y,x) );
            }
        }
        BeefAnimal sire = m_entity.getSire();
        // If there is no sire, or the sire has no Simmental data, columns 2–3 are blanked. Without
        // this, text left over from a previously shown animal would stay on screen.
        if ( sire == null || sire.getPurebredData() == null || !(sire.getPurebredData() instanceof SimmentalPurebredData) ) {
            for ( int y=0; y < 18; ++y ) {
                for ( int x=2; x < 4; ++x ) {
                    m_fields[y][x].setText("");
                }
            }
        } else {
            for ( int y=0; y < 18; ++y ) {
                for ( int x=2; x < 4; ++x ) {
                    // Subtracting 2 maps sire columns 2 and 3 back to trait indices 0 and 1. For
                    // example, m_fields[7][3] shows sire.getTraitValue(7, 1).
                    m_fields[y][x].setText( ((SimmentalPurebredData)sire.getPurebredData()).getTraitValue(y,x-2) );
                }
            }
        }
        BeefAnimal dam = m_entity.getDam();
        // The dam is treated the same way as the sire, but uses columns 4–5.
        if ( dam == null || dam.getPurebredData() == null || !(dam.getPurebredData() instanceof SimmentalPurebredData) ) {
            for ( int y=0; y < 18; ++y ) {
                for ( int x=4; x < 6; ++x ) {
                    m_fields[y][x].setText("");
                }
            }
        } else {
            for ( int y=0; y < 18; ++y ) {
                for ( int x=4; x < 6; ++x ) {
                    // Subtracting 4 maps dam columns 4 and 5 to trait indices 0 and 1.
                    m_fields[y][x].setText( ((SimmentalPurebredData)dam.getPurebredData()).getTraitValue(y,x-4) );
                }
            }
        }
    }

    /**
     * Writes back only columns 0 and 1. Parent values shown in columns 2–5 are never saved. The
     * field text is stored as is, with no parsing at this level.
     */
    public void saveEntity( ) {
        for ( int y=0; y < 18; ++y ) {
            for ( int x=0; x < 2; ++x ) {
                ((SimmentalPurebredData)m_entity.getPurebredData()).setTraitValue(y,x,m_fields[y][x].getText());
            }
        }
    }

    // KeyListener implementation
    public void keyPressed( KeyEvent event ) {
    }

    /**
     * keyReleased is attached only to the editable fields. Keys that RanchCalculator.filterKey
     * reports as true are ignored, so those keystrokes raise no change event.
     */
    public void keyReleased( KeyEvent event ) {
        if ( RanchCalculator.filterKey( event ) ) return;
        try {
            fireEditorChangedEvent( );
        } catch ( Throwable exc ) {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc,
                    exc.getMessage() ) );
        }
    }

    public void keyTyped( KeyEvent event ) {
    }

    /**
     * The Vector does not reject duplicates, so a listener added twice is notified twice per
     * change.
     */
    public void addEditorChangeListener( EditorChangeListener listener ) {
        m_listeners.add( listener );
    }

    /**
     * Vector.remove(Object) drops only the first matching entry. A listener added twice needs two
     * removals.
     */
    public void removeEditorChangeListener( EditorChangeListener listener ) {
        m_listeners.remove( listener );
    }

    /**
     * Listeners are called in the order they were added, and all of them receive the same event
     * object with this page as its source.
     */
    protected void fireEditorChangedEvent( ) {
        EditorChangeEvent myEvent = new EditorChangeEvent( this );
        // The size is read once before the loop, so listeners added during notification are not
        // called for this event.
        int sizeValue = m_listeners.size();
        for ( int idx=0; idx < sizeValue; ++idx ) {
            ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged( myEvent );
        }
    }

    /**
     * Indexed [trait row 0–17][column 0–5]. Columns 0–1 belong to the animal, 2–3 to the sire and
     * 4–5 to the dam.
     */
    private SelectAllTextField[][] m_fields = null;
    /**
     * Holds EditorChangeListener instances as raw Objects, so fireEditorChangedEvent casts each
     * one. The Vector starts with capacity 5 and grows by 3.
     */
    private Vector m_listeners = new Vector( 5, 3 );
    /**
     * Set by setEntity and read by saveEntity, so saving before any setEntity call would
     * dereference null.
     */
    private BeefAnimal m_entity = null;

}
