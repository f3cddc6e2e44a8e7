/*
 * Builds a Swing table page with nine trait rows and twelve value columns for a SheepAnimal. Row
 * headings sit in grid column 0, and two rows of headers sit above the values. Columns 0 to 5 of
 * m_fields are editable text fields, and each key release in them notifies the registered
 * EditorChangeListeners. Columns 6 to 11 are DisabledEntryField cells under the sire and dam
 * headings. The constructor must run before setEntity, which stores the animal and blanks a
 * parent's columns when that parent lacks DefaultPurebredData; cleanUI detaches the key listeners
 * and empties the panel.
 */
package com.renriRo.ranchManager.ui.sheep.purebred;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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

public class DefaultPurebredProgencyPage extends WhitePanel  implements KeyListener
{
	/**
	 * Each field m_fields[y][x] is placed at gridx x+1 and gridy y+2, so the three-column headings
	 * line up over the fields: subject animal over x 0 to 2, progeny over 3 to 5, sire over 6 to 8
	 * and dam over 9 to 11.
	 */
	public DefaultPurebredProgencyPage()
	{
		setLayout( new RanchManagerGridBagLayout());

		// Indexed as [trait row][value column]. The bounds 9 and 12 are repeated in every loop of
		// this class, so changing the table shape means changing all of them.
		m_fields = new SelectAllTextField[9][12];
		for ( int y=0; y<9; y++ )
			for ( int x=0; x<12; x++ )
			{	/*progeny input field*/
				// Only columns 0 to 5 get this page as their key listener, and cleanUI uses the
				// same x<=5 test to remove it again.
				if ( x<=5 )
				{
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment( SwingConstants.CENTER );
					m_fields[y][x].addKeyListener( this );
				}
				/*sire/dam field*/
				else 
				{
					// Sire and dam cells get no key listener from this page, so they never fire an
					// editor change.
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment( SwingConstants.CENTER );
				}
			}			
		

		
		JLabel traitLabel = new JLabel( UIConstants.loadString("S_TRAIT_LABEL"), SwingConstants.CENTER );
		traitLabel.setBorder( new ReverseTableBorder() );
		JLabel subjectAnimalLabel = new JLabel( UIConstants.loadString("S_SUBJECT_ANIMAL_LABEL"), SwingConstants.CENTER );
		subjectAnimalLabel.setBorder( new ReverseTableBorder() );
		JLabel progencyLabel = new JLabel( UIConstants.loadString("S_PROGENCY_LABEL"), SwingConstants.CENTER  );
		progencyLabel.setBorder( new ReverseTableBorder() );
		JLabel sireLabel = new JLabel( UIConstants.loadString("S_SIRE_PROGENCY_LABEL"), SwingConstants.CENTER  );
		sireLabel.setBorder( new ReverseTableBorder() );
		JLabel damLabel = new JLabel( UIConstants.loadString("S_DAM_PROGENCY_LABEL"), SwingConstants.CENTER  );
		damLabel.setBorder( new ReverseTableBorder() );
		
		JLabel ctmpsLabel = new JLabel( UIConstants.loadString("S_CTMPS_LABEL"), SwingConstants.CENTER  );
		ctmpsLabel.setBorder( new ReverseTableBorder() );

		JLabel valueLabel = new JLabel( UIConstants.loadString("S_VALUE_LABEL"), SwingConstants.CENTER );
		valueLabel.setBorder( new ReverseTableBorder() );
		JLabel ratioLabel = new JLabel( UIConstants.loadString("S_RATIO_LABEL"), SwingConstants.CENTER  );
		ratioLabel.setBorder( new ReverseTableBorder() );

		//progency values
		JLabel prog1Label = new JLabel( UIConstants.loadString("S_PROG_LABEL"), SwingConstants.CENTER );
		prog1Label.setBorder( new ReverseTableBorder() );
		JLabel herds1Label = new JLabel( UIConstants.loadString("S_HERDS_LABEL"), SwingConstants.CENTER );
		herds1Label.setBorder( new ReverseTableBorder() );
		JLabel avg1Label = new JLabel( UIConstants.loadString("S_AVG_LABEL"), SwingConstants.CENTER );
		avg1Label.setBorder( new ReverseTableBorder() );

		JLabel prog2Label = new JLabel( UIConstants.loadString("S_PROG_LABEL"), SwingConstants.CENTER );
		prog2Label.setBorder( new ReverseTableBorder() );
		JLabel herds2Label = new JLabel( UIConstants.loadString("S_HERDS_LABEL"), SwingConstants.CENTER );
		herds2Label.setBorder( new ReverseTableBorder() );
		JLabel avg2Label = new JLabel( UIConstants.loadString("S_AVG_LABEL"), SwingConstants.CENTER );
		avg2Label.setBorder( new ReverseTableBorder() );

		JLabel prog3Label = new JLabel( UIConstants.loadString("S_PROG_LABEL"), SwingConstants.CENTER );
		prog3Label.setBorder( new ReverseTableBorder() );
		JLabel herds3Label = new JLabel( UIConstants.loadString("S_HERDS_LABEL"), SwingConstants.CENTER );
		herds3Label.setBorder( new ReverseTableBorder() );
		JLabel avg3Label = new JLabel( UIConstants.loadString("S_AVG_LABEL"), SwingConstants.CENTER );
		avg3Label.setBorder( new ReverseTableBorder() );
		
		JLabel ceLabel = new JLabel( UIConstants.loadString("S_CE_SCORE_LABEL"), SwingConstants.CENTER );
		ceLabel.setBorder( new ReverseTableBorder() );
		JLabel bwLabel = new JLabel( UIConstants.loadString("S_ACT_BW_LABEL"), SwingConstants.CENTER );
		bwLabel.setBorder( new ReverseTableBorder() );
		JLabel wwLabel = new JLabel( UIConstants.loadString("S_ADJ_WW_LABEL"), SwingConstants.CENTER );
		wwLabel.setBorder( new ReverseTableBorder() );
		JLabel ywLabel = new JLabel( UIConstants.loadString("S_ADJ_YW_LABEL"), SwingConstants.CENTER );
		ywLabel.setBorder( new ReverseTableBorder() );
		
		JLabel frScoreLabel = new JLabel( UIConstants.loadString("S_FR_SCORE_LABEL"), SwingConstants.CENTER );
		frScoreLabel.setBorder( new ReverseTableBorder() );
		JLabel yrScrtlCircLabel = new JLabel( UIConstants.loadString("S_YR_SCRTL_CIRC_LABEL"), SwingConstants.CENTER );
		yrScrtlCircLabel.setBorder( new ReverseTableBorder() );
		JLabel yrPelvAreaLabel = new JLabel( UIConstants.loadString("S_YR_PELV_AREA_LABEL"), SwingConstants.CENTER );
		yrPelvAreaLabel.setBorder( new ReverseTableBorder() );

		JLabel dceLabel = new JLabel( UIConstants.loadString("S_DAU_CALV_EASE_LABEL"), SwingConstants.CENTER );
		dceLabel.setBorder( new ReverseTableBorder() );
		JLabel dwwLabel = new JLabel( UIConstants.loadString("S_DAU_WEAN_WT_LABEL"), SwingConstants.CENTER );
		dwwLabel.setBorder( new ReverseTableBorder() );

		//add the title labels
		GridBagConstraints gc = new GridBagConstraints();
		// The trait heading spans both header rows (gridheight 2) and fills in both directions.
		// weightx 1.0 stays set for every later cell until the filler, so extra width is shared
		// across the columns.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1.0F;
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets( 5, 2, 0, 0);
		add( traitLabel, gc );
		//subject animal
		gc.gridx = 1;
		// Group headings are one row high and three columns wide. gridwidth stays 3 until it is
		// reset for the sub-headings on row 1.
		gc.gridheight = 1;
		gc.gridwidth = 3;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets( 5, 0, 0, 0);
		add( subjectAnimalLabel, gc );
		//progency
		gc.gridx = 4;
		add( progencyLabel, gc );
		//sire
		gc.gridx = 7;
		add( sireLabel, gc );
		//dam
		gc.gridx = 10;
		// Only the rightmost heading gets a 2-pixel right inset, which mirrors the 2-pixel left
		// inset on column 0 and gives the table an edge on both sides.
		gc.insets = new RMInsets( 5, 0, 0, 2);
		add( damLabel, gc );

		//ctmps
		gc.gridx = 1;
		// Sub-headings go on row 1, one column each, with zero insets because they sit inside the
		// table.
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.insets = new RMInsets( 0, 0, 0, 0);
		add( ctmpsLabel, gc );
		//value
		gc.gridx = 2;
		add( valueLabel, gc );
		//ratio
		gc.gridx = 3;
		add( ratioLabel, gc );

		//progency
		gc.gridx = 4;
		add( prog1Label, gc );
		gc.gridx = 5;
		add( herds1Label, gc );
		gc.gridx = 6;
		add( avg1Label, gc );

		//sire
		gc.gridx = 7;
		add( prog2Label, gc );
		gc.gridx = 8;
		add( herds2Label, gc );
		gc.gridx = 9;
		add( avg2Label, gc );

		//dam
		gc.gridx = 10;
		add( prog3Label, gc );
		gc.gridx = 11;
		add( herds3Label, gc );
		gc.gridx = 12;
		gc.insets = new RMInsets( 0, 0, 0, 2);
		add( avg3Label, gc );
		
		//trait labels
		gc.gridx = 0;
		// Trait names fill rows 2 to 10, one per m_fields row, so the order of these labels must
		// match the row index y used for the fields.
		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets( 0, 2, 0, 0);
		add( ceLabel, gc );
		gc.gridy = 3;
		add( bwLabel, gc );
		gc.gridy = 4;
		add( wwLabel, gc );
		gc.gridy = 5;
		add( ywLabel, gc );
		gc.gridy = 6;
		add( frScoreLabel, gc );
		gc.gridy = 7;
		add( yrScrtlCircLabel, gc );
		gc.gridy = 8;
		add( yrPelvAreaLabel, gc );
		gc.gridy = 9;
		add( dceLabel, gc );
		gc.gridy = 10;
		gc.insets = new RMInsets( 0, 2, 0, 0);
		add( dwwLabel, gc );
		
		//add input boxes
		gc.fill = GridBagConstraints.HORIZONTAL;
		// Field placement starts at cell (1, 2), to the right of the trait column and below both
		// header rows.
		gc.gridx = 1;
		gc.gridy = 2;
		gc.insets = new RMInsets( 0, 0, 0, 0);
		
		for ( int y=0; y<9; y++ )
		{
			
			for ( int x=0; x<12; x++ )
			{
				// The right margin is set only on column 11. Because gc.insets is one object
				// mutated in place, it is set back to 0 after each row.
				if ( x == 11 )
					gc.insets.right = 2;
				add( m_fields[y][x], gc );
				gc.gridx++;
			}
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}		

		//add the filler panel to the bottom to keep all the rows at the top of the panel
		gc.gridx = 0;
		// Row 11 holds a filler spanning all 13 grid columns. Its weighty of 1.0 is the only
		// nonzero vertical weight set here, so spare height goes to it and the data rows stay
		// packed at the top.
		gc.gridy = 11;
		gc.gridwidth = 13;
		gc.weightx = 0;
		gc.weighty = 1.0F;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets( 0, 2, 5, 2);
		WhitePanel filler = new WhitePanel();
		filler.setBorder( new ReverseTableBorder() );
		filler.setOpaque( true );
		filler.setBackground(Color.white );
		add( filler, gc );
	}
	
	/**
	 * Removes this page as key listener from exactly the editable columns that received it in the
	 * constructor, then removes all child components. m_fields still refers to the old fields
	 * afterwards.
	 */
	public void cleanUI()
	{
		for ( int y=0; y<9; y++ )
			for ( int x=0; x<12; x++ )
			{
				if ( x<=5 )
					m_fields[y][x].removeKeyListener( this );
			}
		removeAll();
	}

	/**
	 * Stores the animal for later use. A null argument fails at the getSire call below.
	 */
	public void setEntity( SheepAnimal newEntity )
	{
		m_entity = newEntity;
		
		//my data
		for ( int y=0; y<9; y++ )
			for ( int x=0; x<6; x++ )
			{
			}

		//sires data
		SheepAnimal sire = m_entity.getSire();
		// When the sire is absent or its purebred data is of another type, columns 6 to 8 are
		// blanked so no values from a previously shown animal remain.
		if ( sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof DefaultPurebredData )
			for ( int y=0; y<9; y++ )
				for ( int x=6; x<9; x++ )
				{
				}			
		else
			for ( int y=0; y<9; y++ )
				for ( int x=6; x<9; x++ )
					m_fields[y][x].setText( "");
			
		//dam data
		SheepAnimal dam = m_entity.getDam();
		// Same rule for the dam, applied to columns 9 to 11.
		if ( dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof DefaultPurebredData )
			for ( int y=0; y<9; y++ )
				for ( int x=9; x<12; x++ )
				{
				}			
		else
			for ( int y=0; y<9; y++ )
				for ( int x=9; x<12; x++ )
					m_fields[y][x].setText( "");

	}
	
	public void saveEntity()
	{
		for ( int y=0; y<9; y++ )
			for ( int x=0; x<6; x++ )
			{
			}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent e)
	{
		//check for something we want to filter
		if ( RanchCalculator.filterKey(e) )
			return;
		
		// Keys that RanchCalculator.filterKey accepts return above without an event. Anything a
		// listener throws is logged through LogService and shown in an error dialog instead of
		// propagating out of the key handler.
		try {
			fireEditorChangedEvent();
		} catch ( Throwable exc ) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent e)
	{
		// do nothing here
	}
	

	
	/**
	 * Add a listener for editor changes
	 * @param listener
	 */
	public void addEditorChangeListener( EditorChangeListener listener )
	{
		// Duplicates are kept, so a listener added twice is notified twice per key release.
		// Vector.remove(Object) drops only the first occurrence.
		m_listeners.add( listener );
	}
	
	/**
	 * remove a listener for editor changes
	 * @param listener
	 */
	public void removeEditorChangeListener( EditorChangeListener listener )
	{
		m_listeners.remove( listener );
	}
	
	/**
	 * fire an editor change event to all listeners
	 */
	protected void fireEditorChangedEvent()
	{
		// One event, with this page as its source, is shared by all listeners, which are called in
		// registration order on the calling thread.
		EditorChangeEvent event = new EditorChangeEvent( this );
		for ( int idx = 0; idx < m_listeners.size(); idx++ )
		{
			((EditorChangeListener)m_listeners.elementAt( idx )).editorChanged( event );
		}
	}

	/**
	 * Filled in the constructor as [trait row][value column].
	 */
	private SelectAllTextField[][]m_fields = null;
	/**
	 * Raw Vector of EditorChangeListener with initial capacity 5, growing by 3 when full.
	 */
	private Vector m_listeners = new Vector( 5, 3 );
	/**
	 * The animal last passed to setEntity; null until then.
	 */
	private SheepAnimal m_entity = null;
}
