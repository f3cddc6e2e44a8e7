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

    public SimmentalPurebredTraitPage() {
        super();
        setLayout( new RanchManagerGridBagLayout() );
        // The grid is 18 trait rows by 6 columns, ordered as individual EPD and accuracy, then
        // sire EPD and accuracy, then dam EPD and accuracy. Only columns 0 and 1 are editable and
        // listen for keys. Columns 2 to 5 are display-only fields filled from the parents.
        m_fields = new SelectAllTextField[18][6];
        for ( int y=0; y < 18; ++y ) {
            for ( int x=0; x < 6; ++x ) {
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

        JLabel temp = new JLabel( UIConstants.loadString( "S_TRAIT_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp.setBorder( new ReverseTableBorder() );
        JLabel temp2 = new JLabel( UIConstants.loadString( "S_INDIVIDUAL_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp2.setBorder( new ReverseTableBorder() );
        JLabel temp3 = new JLabel( UIConstants.loadString( "S_SIRE_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp3.setBorder( new ReverseTableBorder() );
        JLabel temp4 = new JLabel( UIConstants.loadString( "S_DAM_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp4.setBorder( new ReverseTableBorder() );
        JLabel temp5 = new JLabel( UIConstants.loadString( "S_EPD_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp5.setBorder( new ReverseTableBorder() );
        JLabel temp6 = new JLabel( UIConstants.loadString( "S_ACC_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp6.setBorder( new ReverseTableBorder() );
        JLabel temp7 = new JLabel( UIConstants.loadString( "S_EPD_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp7.setBorder( new ReverseTableBorder() );
        JLabel temp8 = new JLabel( UIConstants.loadString( "S_ACC_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp8.setBorder( new ReverseTableBorder() );
        JLabel temp9 = new JLabel( UIConstants.loadString( "S_EPD_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp9.setBorder( new ReverseTableBorder() );
        JLabel temp10 = new JLabel( UIConstants.loadString( "S_ACC_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp10.setBorder( new ReverseTableBorder() );
        JLabel temp11 = new JLabel( UIConstants.loadString( "S_SIMM_CE_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp11.setBorder( new ReverseTableBorder() );
        JLabel temp12 = new JLabel( UIConstants.loadString( "S_SIMM_BRTH_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp12.setBorder( new ReverseTableBorder() );
        JLabel temp13 = new JLabel( UIConstants.loadString( "S_SIMM_WEAN_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp13.setBorder( new ReverseTableBorder() );
        JLabel temp14 = new JLabel( UIConstants.loadString( "S_SIMM_YEAR_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp14.setBorder( new ReverseTableBorder() );
        JLabel temp15 = new JLabel( UIConstants.loadString( "S_SIMM_MCE_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp15.setBorder( new ReverseTableBorder() );
        JLabel temp16 = new JLabel( UIConstants.loadString( "S_SIMM_MILK_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp16.setBorder( new ReverseTableBorder() );
        JLabel temp17 = new JLabel( UIConstants.loadString( "S_SIMM_MWW_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp17.setBorder( new ReverseTableBorder() );
        JLabel temp18 = new JLabel( UIConstants.loadString( "S_SIMM_STAY_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp18.setBorder( new ReverseTableBorder() );
        JLabel temp19 = new JLabel( UIConstants.loadString( "S_SIMM_CW_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp19.setBorder( new ReverseTableBorder() );
        JLabel temp20 = new JLabel( UIConstants.loadString( "S_SIMM_YG_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp20.setBorder( new ReverseTableBorder() );
        JLabel temp21 = new JLabel( UIConstants.loadString( "S_SIMM_MARB_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp21.setBorder( new ReverseTableBorder() );
        JLabel temp22 = new JLabel( UIConstants.loadString( "S_SIMM_BF_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp22.setBorder( new ReverseTableBorder() );
        JLabel temp23 = new JLabel( UIConstants.loadString( "S_SIMM_REA_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp23.setBorder( new ReverseTableBorder() );
        JLabel temp24 = new JLabel( UIConstants.loadString( "S_SIMM_SHR_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp24.setBorder( new ReverseTableBorder() );
        JLabel temp25 = new JLabel( UIConstants.loadString( "S_SIMM_DHT_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp25.setBorder( new ReverseTableBorder() );
        JLabel temp26 = new JLabel( UIConstants.loadString( "S_SIMM_DWT_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp26.setBorder( new ReverseTableBorder() );
        JLabel temp27 = new JLabel( UIConstants.loadString( "S_SIMM_API_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp27.setBorder( new ReverseTableBorder() );
        JLabel temp28 = new JLabel( UIConstants.loadString( "S_SIMM_TI_LABEL" ), SwingConstants.CENTER ); //$NON-NLS-1$
        temp28.setBorder( new ReverseTableBorder() );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.weightx = 1.0;
        // The trait header spans both header rows, so the trait names and the EPD/ACC sub-headers
        // share one grid column at gridx 0. The field grid then starts at gridx 1 and gridy 2.
        gbc.gridheight = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new RMInsets( 5, 2, 0, 0 );
        add( temp, gbc );
        gbc.gridx = 1;
        gbc.gridheight = 1;
        // Each group header (Individual, Sire, Dam) spans two columns so that it sits above its
        // EPD and ACC pair; gridx advances by 2 for each group.
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new RMInsets( 5, 0, 0, 0 );
        add( temp2, gbc );
        gbc.gridx = 3;
        add( temp3, gbc );
        gbc.gridx = 5;
        gbc.insets = new RMInsets( 5, 0, 0, 2 );
        add( temp4, gbc );
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.insets = new RMInsets( 0, 0, 0, 0 );
        add( temp5, gbc );
        gbc.gridx = 2;
        add( temp6, gbc );
        gbc.gridx = 3;
        add( temp7, gbc );
        gbc.gridx = 4;
        add( temp8, gbc );
        gbc.gridx = 5;
        add( temp9, gbc );
        gbc.gridx = 6;
        gbc.insets = new RMInsets( 0, 0, 0, 2 );
        add( temp10, gbc );
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new RMInsets( 0, 2, 0, 0 );
        add( temp11, gbc );
        gbc.gridy = 3;
        add( temp12, gbc );
        gbc.gridy = 4;
        add( temp13, gbc );
        gbc.gridy = 5;
        add( temp14, gbc );
        gbc.gridy = 6;
        add( temp15, gbc );
        gbc.gridy = 7;
        add( temp16, gbc );
        gbc.gridy = 8;
        add( temp17, gbc );
        gbc.gridy = 9;
        add( temp18, gbc );
        gbc.gridy = 10;
        add( temp19, gbc );
        gbc.gridy = 11;
        add( temp20, gbc );
        gbc.gridy = 12;
        add( temp21, gbc );
        gbc.gridy = 13;
        add( temp22, gbc );
        gbc.gridy = 14;
        add( temp23, gbc );
        gbc.gridy = 15;
        add( temp24, gbc );
        gbc.gridy = 16;
        gbc.insets = new RMInsets( 0, 2, 0, 0 );
        add( temp25, gbc );
        gbc.gridy = 17;
        gbc.insets = new RMInsets( 0, 2, 0, 0 );
        add( temp26, gbc );
        gbc.gridy = 18;
        gbc.insets = new RMInsets( 0, 2, 0, 0 );
        add( temp27, gbc );
        gbc.gridy = 19;
        gbc.insets = new RMInsets( 0, 2, 0, 0 );
        add( temp28, gbc );
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new RMInsets( 0, 0, 0, 0 );
        for ( int y=0; y < 18; ++y ) {
            // Setting the bottom inset to zero from the ninth row on has no visible effect here,
            // because the insets were already reset to all zeros just before this loop.
            if ( y == 8 ) gbc.insets.bottom = 0;
            for ( int x=0; x < 6; ++x ) {
                // Only the last column, which is the dam's accuracy, gets a right inset of 2 to
                // line up with the header's right edge; the inset is cleared again after each row
                // so the next row starts flush.
                if ( x == 5 ) gbc.insets.right = 2;
                add( m_fields[y][x], gbc );
                ++(gbc.gridx);
            }
            gbc.insets.right = 0;
            ++(gbc.gridy);
            gbc.gridx = 1;
        }
        gbc.gridx = 0;
        // This empty bordered filler sits below the last trait row, spans all 7 columns and takes
        // all the vertical weight, so extra height goes to it rather than stretching the field
        // rows.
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
     * Only the editable columns were given this panel as a key listener, so only those are
     * detached before the children are removed.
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
     * The entity's purebred data must be a SimmentalPurebredData, because the cast is not guarded
     * and a ClassCastException or NullPointerException would escape. Sire and dam data are
     * checked, though, and fall back to blank cells.
     */
    public void setEntity( BeefAnimal entity ) {
        m_entity = entity;
        for ( int y=0; y < 18; ++y ) {
            for ( int x=0; x < 2; ++x ) {
                m_fields[y][x].setText( ((SimmentalPurebredData)m_entity.getPurebredData()).getTraitValue(y,x) );
            }
        }
        BeefAnimal sire = m_entity.getSire();
        // A missing sire, missing purebred data, or data from another breed all clear the sire
        // columns. This keeps values from a previously shown animal from staying on screen.
        if ( sire == null || sire.getPurebredData() == null || !(sire.getPurebredData() instanceof SimmentalPurebredData) ) {
            for ( int y=0; y < 18; ++y ) {
                for ( int x=2; x < 4; ++x ) {
                    m_fields[y][x].setText("");
                }
            }
        } else {
            for ( int y=0; y < 18; ++y ) {
                for ( int x=2; x < 4; ++x ) {
                    // Parent columns map back to trait column 0 or 1 of the parent's own data. For
                    // example, grid column 3 reads the sire's value at (y, 1) and grid column 5
                    // reads the dam's value at (y, 1).
                    m_fields[y][x].setText( ((SimmentalPurebredData)sire.getPurebredData()).getTraitValue(y,x-2) );
                }
            }
        }
        BeefAnimal dam = m_entity.getDam();
        if ( dam == null || dam.getPurebredData() == null || !(dam.getPurebredData() instanceof SimmentalPurebredData) ) {
            for ( int y=0; y < 18; ++y ) {
                for ( int x=4; x < 6; ++x ) {
                    m_fields[y][x].setText("");
                }
            }
        } else {
            for ( int y=0; y < 18; ++y ) {
                for ( int x=4; x < 6; ++x ) {
                    m_fields[y][x].setText( ((SimmentalPurebredData)dam.getPurebredData()).getTraitValue(y,x-4) );
                }
            }
        }
    }

    /**
     * Writes back only the two editable columns; parent values shown on this page are never saved.
     * This requires setEntity to have been called first, and it uses the same unchecked cast.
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
     * Fires on key release rather than on key typed, so the field text already contains the
     * change. Keys that RanchCalculator.filterKey accepts are ignored. Any failure in a listener
     * is logged and shown in an error dialog instead of propagating into the Swing event thread.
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

    public void addEditorChangeListener( EditorChangeListener listener ) {
        m_listeners.add( listener );
    }

    public void removeEditorChangeListener( EditorChangeListener listener ) {
        m_listeners.remove( listener );
    }

    /**
     * Uses the listener count taken before the loop, so a listener that adds or removes listeners
     * from inside editorChanged makes the count stale: a removal can run past the end of the
     * Vector and throw, and an addition is not called until the next key release.
     */
    protected void fireEditorChangedEvent( ) {
        EditorChangeEvent myEvent = new EditorChangeEvent( this );
        int sizeValue = m_listeners.size();
        for ( int idx=0; idx < sizeValue; ++idx ) {
            ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged( myEvent );
        }
    }

    private SelectAllTextField[][] m_fields = null;
    /**
     * Holds EditorChangeListener instances as a raw Vector, with initial capacity 5 and growing by
     * 3. Duplicates are allowed and each one gets notified, and remove takes away only the first
     * match.
     */
    private Vector m_listeners = new Vector( 5, 3 );
    private BeefAnimal m_entity = null;

}
