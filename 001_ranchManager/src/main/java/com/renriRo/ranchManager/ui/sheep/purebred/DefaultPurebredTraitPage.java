/*
 * Shows and edits a SheepAnimal's trait values as a Swing table of nine trait rows. It has two
 * editable columns for the animal, then two read-only columns each for its sire and its dam.
 * setEntity copies values from each animal's DefaultPurebredData into the fields with
 * getTraitValue(row, column). saveEntity writes only the animal's two columns back with
 * setTraitValue, so setEntity must be called first. Key releases in the editable fields notify
 * EditorChangeListeners.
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

public class DefaultPurebredTraitPage extends WhitePanel implements KeyListener
{
	/**
	 * Each field m_fields[y][x] is placed at gridx x+1 and gridy y+2, so the two-column headings
	 * cover the individual over x 0 and 1, the sire over 2 and 3, and the dam over 4 and 5.
	 */
	public DefaultPurebredTraitPage()
	{
		setLayout( new RanchManagerGridBagLayout());

		// Indexed as [trait row][column]. Within each pair, the first column sits under an EPD
		// sub-heading and the second under an ACC sub-heading.
		m_fields = new SelectAllTextField[9][6];
		for ( int y=0; y<9; y++ )
			for ( int x=0; x<6; x++ )
			{	/*individual input field*/
				// Only columns 0 and 1 are editable, and cleanUI uses the same x<=1 test to remove
				// the listener.
				if ( x<=1 )
				{
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment( SwingConstants.CENTER );
					m_fields[y][x].addKeyListener( this );
				}
				/*sire/dam field*/
				else 
				{
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment( SwingConstants.CENTER );
				}
			}			
		

		
		JLabel traitLabel = new JLabel( UIConstants.loadString("S_TRAIT_LABEL"), SwingConstants.CENTER );
		traitLabel.setBorder( new ReverseTableBorder() );
		JLabel individualLabel = new JLabel( UIConstants.loadString("S_INDIVIDUAL_LABEL"), SwingConstants.CENTER );
		individualLabel.setBorder( new ReverseTableBorder() );
		JLabel sireLabel = new JLabel( UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER  );
		sireLabel.setBorder( new ReverseTableBorder() );
		JLabel damLabel = new JLabel( UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER  );
		damLabel.setBorder( new ReverseTableBorder() );

		//add heading for individual
		JLabel epd1Label = new JLabel( UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER );
		epd1Label.setBorder( new ReverseTableBorder() );
		JLabel acc1Label = new JLabel( UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER  );
		acc1Label.setBorder( new ReverseTableBorder() );

		//add heading for sire
		JLabel epd2Label = new JLabel( UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER );
		epd2Label.setBorder( new ReverseTableBorder() );
		JLabel acc2Label = new JLabel( UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER  );
		acc2Label.setBorder( new ReverseTableBorder() );

		//add heading for dam
		JLabel epd3Label = new JLabel( UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER );
		epd3Label.setBorder( new ReverseTableBorder() );
		JLabel acc3Label = new JLabel( UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER );
		acc3Label.setBorder( new ReverseTableBorder() );
		
		JLabel ceLabel = new JLabel( UIConstants.loadString("S_CE_LABEL"), SwingConstants.CENTER );
		ceLabel.setBorder( new ReverseTableBorder() );
		JLabel bwLabel = new JLabel( UIConstants.loadString("S_BW_LABEL"), SwingConstants.CENTER );
		bwLabel.setBorder( new ReverseTableBorder() );
		JLabel wwLabel = new JLabel( UIConstants.loadString("S_WW_LABEL"), SwingConstants.CENTER );
		wwLabel.setBorder( new ReverseTableBorder() );
		JLabel ywLabel = new JLabel( UIConstants.loadString("S_YW_LABEL"), SwingConstants.CENTER );
		ywLabel.setBorder( new ReverseTableBorder() );
		JLabel milkLabel = new JLabel( UIConstants.loadString("S_MILK_LABEL"), SwingConstants.CENTER );
		milkLabel.setBorder( new ReverseTableBorder() );
		JLabel tmatLabel = new JLabel( UIConstants.loadString("S_TMAT_LABEL"), SwingConstants.CENTER );
		tmatLabel.setBorder( new ReverseTableBorder() );
		JLabel gestLabel = new JLabel( UIConstants.loadString("S_GEST_LABEL"), SwingConstants.CENTER );
		gestLabel.setBorder( new ReverseTableBorder() );
		JLabel dceLabel = new JLabel( UIConstants.loadString("S_DCE_LABEL"), SwingConstants.CENTER );
		dceLabel.setBorder( new ReverseTableBorder() );
		JLabel scLabel = new JLabel( UIConstants.loadString("S_SC_LABEL"), SwingConstants.CENTER );
		scLabel.setBorder( new ReverseTableBorder() );

		//add the title labels
		GridBagConstraints gc = new GridBagConstraints();
		// The trait heading spans both header rows, and the weightx of 1.0 carries over to every
		// cell until the filler.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1.0F;
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets( 5, 2, 0, 0);
		add( traitLabel, gc );
		//add individual
		gc.gridx = 1;
		gc.gridheight = 1;
		// Group headings span two columns each, which matches the width of the field pairs below
		// them.
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets( 5, 0, 0, 0);
		add( individualLabel, gc );
		//add sire
		gc.gridx = 3;
		add( sireLabel, gc );
		//add dam
		gc.gridx = 5;
		// Only the dam heading gets the 2-pixel right inset, which mirrors the left inset on
		// column 0.
		gc.insets = new RMInsets( 5, 0, 0, 2);
		add( damLabel, gc );

		//add epd labels
		gc.gridx = 1;
		// Sub-headings go on row 1, one column each, with zero insets.
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.insets = new RMInsets( 0, 0, 0, 0);
		add( epd1Label, gc );
		//add acc label
		gc.gridx = 2;
		add( acc1Label, gc );

		//add sire data label
		gc.gridx = 3;
		add( epd2Label, gc );
		gc.gridx = 4;
		add( acc2Label, gc );

		//add dam data label
		gc.gridx = 5;
		add( epd3Label, gc );
		gc.gridx = 6;
		gc.insets = new RMInsets( 0, 0, 0, 2);
		add( acc3Label, gc );
		

		//add trait labels
		gc.gridx = 0;
		// Trait names fill rows 2 to 10, and their order must match the trait row index y passed
		// to getTraitValue and setTraitValue.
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
		add( milkLabel, gc );
		gc.gridy = 7;
		add( tmatLabel, gc );
		gc.gridy = 8;
		add( gestLabel, gc );
		gc.gridy = 9;
		add( dceLabel, gc );
		gc.gridy = 10;
		gc.insets = new RMInsets( 0, 2, 0, 0);
		add( scLabel, gc );
		
		//add input boxes
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 1;
		gc.gridy = 2;
		gc.insets = new RMInsets( 0, 0, 0, 0);
		
		for ( int y=0; y<9; y++ )
		{
			if ( y == 8 )
				gc.insets.bottom = 0;
			
			for ( int x=0; x<6; x++ )
			{
				//put right border on last column of input fields
				if ( x == 5 )
					gc.insets.right = 2;

				add( m_fields[y][x], gc );
				gc.gridx++;
			}
			// The right margin applies only to column 5, and the shared insets object is reset to
			// 0 before the next row.
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}		

		//add the filler panel to the bottom to keep all the rows at the top of the panel
		gc.gridx = 0;
		// The filler spans all 7 grid columns, and its weighty of 1.0 takes the spare height so
		// the rows stay at the top.
		gc.gridy = 11;
		gc.gridwidth = 7;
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
	 * Detaches this page from the two editable columns, then removes every child component.
	 */
	public void cleanUI()
	{
		for ( int y=0; y<9; y++ )
			for ( int x=0; x<6; x++ )
			{
				if ( x<=1 )
					m_fields[y][x].removeKeyListener( this );
			}
		removeAll();
	}

	/**
	 * The animal's purebred data must be a non-null DefaultPurebredData. Otherwise the cast in the
	 * first loop throws, or getTraitValue is called on null.
	 */
	public void setEntity( SheepAnimal newEntity )
	{
		m_entity = newEntity;
		
		//my data
		for ( int y=0; y<9; y++ )
			for ( int x=0; x<2; x++ )
			{
				// Field column x maps directly to data column x of trait row y.
				m_fields[y][x].setText( ((DefaultPurebredData)m_entity.getPurebredData()).getTraitValue( y, x ) );
			}

		//sires data
		SheepAnimal sire = m_entity.getSire();
		// Parent pairs are shifted back to data columns 0 and 1. For example, field x=3 reads the
		// sire's column 3-2=1. A missing sire, or one with another data type, blanks the pair
		// instead.
		if ( sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof DefaultPurebredData )
			for ( int y=0; y<9; y++ )
				for ( int x=2; x<4; x++ )
				{
					m_fields[y][x].setText( ((DefaultPurebredData)sire.getPurebredData()).getTraitValue( y, x-2 ) );
				}			
		else
			for ( int y=0; y<9; y++ )
				for ( int x=2; x<4; x++ )
					m_fields[y][x].setText( "");
			
		//dam data
		SheepAnimal dam = m_entity.getDam();
		if ( dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof DefaultPurebredData )
			for ( int y=0; y<9; y++ )
				for ( int x=4; x<6; x++ )
				{
					// Same mapping for the dam, offset by 4: field x=5 reads the dam's column 1.
					m_fields[y][x].setText( ((DefaultPurebredData)dam.getPurebredData()).getTraitValue( y, x-4 ) );
				}			
		else
			for ( int y=0; y<9; y++ )
				for ( int x=4; x<6; x++ )
					m_fields[y][x].setText( "");
	}
	
	/**
	 * Writes the text of columns 0 and 1 back into the stored animal's data. The sire and dam
	 * columns are never saved. m_entity must already be set by setEntity.
	 */
	public void saveEntity()
	{
		for ( int y=0; y<9; y++ )
			for ( int x=0; x<2; x++ )
			{
				((DefaultPurebredData)m_entity.getPurebredData()).setTraitValue( y, x, m_fields[y][x].getText() );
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
		
		// Filtered keys return above without firing. A Throwable from any listener is logged and
		// shown in an error dialog rather than propagating from the key handler.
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
		// The same listener can be registered more than once and is then notified once per
		// registration.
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
		// All listeners receive the same event object, in the order they were added.
		EditorChangeEvent event = new EditorChangeEvent( this );
		for ( int idx = 0; idx < m_listeners.size(); idx++ )
		{
			((EditorChangeListener)m_listeners.elementAt( idx )).editorChanged( event );
		}
	}

	/**
	 * private members
	 */
	private SelectAllTextField[][]m_fields = null;
	/**
	 * Raw Vector of EditorChangeListener with initial capacity 5, growing by 3.
	 */
	private Vector m_listeners = new Vector( 5, 3 );
	/**
	 * The animal that setEntity reads and saveEntity writes; null until setEntity runs.
	 */
	private SheepAnimal m_entity = null;
}
