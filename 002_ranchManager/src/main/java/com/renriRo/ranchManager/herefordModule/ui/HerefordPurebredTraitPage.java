/*
 * Shows a table of fifteen traits, each with an EPD and ACC column pair for the animal itself, its
 * sire and its dam. setEntity fills the two editable columns from the animal's
 * HerefordPurebredData and the four read-only columns from the parents' data, blanking a parent's
 * columns when that parent is missing or has other purebred data. saveEntity writes back only the
 * two editable columns, so it must follow setEntity. Key releases in the editable fields that
 * RanchCalculator.filterKey lets through notify the registered EditorChangeListeners, and cleanUI
 * detaches those key listeners and empties the panel.
 */
package com.renriRo.ranchManager.herefordModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.herefordModule.data.HerefordPurebredData;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.DisabledEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReverseTableBorder;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The panel representing the traits within an Purebred panel.
 */
public class HerefordPurebredTraitPage extends WhitePanel
    implements KeyListener
{

	//F I E L D S =========================================================================
	
	private SelectAllTextField[][] m_fields       = null;
	/**
	 * Registered EditorChangeListeners in the order they were added; add does not check for
	 * duplicates, and Vector.remove deletes only the first matching entry.
	 */
	private Vector				   m_listeners	  = new Vector(5, 3);

	/**
	 * Stays null until setEntity runs; saveEntity dereferences it without a check, so it must not
	 * be called first.
	 */
	private BeefAnimal				m_entity	= null;
	
	   //C O N S T R U C T O R =================================================================

	   /**
	    * Default constructor. We create the UI.
	    */
	   public HerefordPurebredTraitPage() {
	   	setLayout(new RanchManagerGridBagLayout());
	
		// Rows are the fifteen traits in label order, from S_HERF_CE_LABEL at row 0 to
		// S_HERF_CHB_LABEL at row 14; columns 0-1 belong to the animal, 2-3 to the sire and 4-5 to
		// the dam.
		m_fields = new SelectAllTextField[15][6];
	
		for ( int r = 0; r < 15; r++ ) {
		    for ( int c = 0; c < 6; c++ ) {
		    	// Only columns 0 and 1 are editable and get this page as key listener; parent
		    	// columns are DisabledEntryFields with no listener, which is why cleanUI detaches
		    	// columns 0-1 only.
		    	if ( c <= 1 ) {
		        	m_fields[r][c] = new SelectAllTextField();
		        	m_fields[r][c].setHorizontalAlignment(SwingConstants.CENTER);
		          	m_fields[r][c].addKeyListener(this);
		    	}
		    	else {
		    		m_fields[r][c] = new DisabledEntryField();
		        	m_fields[r][c].setHorizontalAlignment(SwingConstants.CENTER);
		
		    	}
		    }
		}
		
		
		JLabel label;
	
		label = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel traitLabel = label;
		
		label = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel individualLabel = label;
		
		label = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel sireLabel = label;
		
		label = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel damLabel = label;
		
		label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel epd1Label = label;
		
		label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel acc1Label = label;
		
		label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel epd2Label = label;
		
		label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel acc2Label = label;
		
		label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel epd3Label = label;
		
		label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel acc3Label = label;
		
		
		//========================================================
		
		
		label = new JLabel(UIConstants.loadString("S_HERF_CE_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel ceLabel = label;
	
		label = new JLabel(UIConstants.loadString("S_HERF_BW_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel bwLabel = label;
		
		label = new JLabel(UIConstants.loadString("S_HERF_WW_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel wwLabel = label;
	
		label = new JLabel(UIConstants.loadString("S_HERF_YW_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel ywLabel = label;
		
		label = new JLabel(UIConstants.loadString("S_HERF_MK_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel milkLabel = label;
		
		label = new JLabel(UIConstants.loadString("S_HERF_MK_GROWTH_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel mkGrowthLabel = label;
		
		label = new JLabel(UIConstants.loadString("S_HERF_CE_MAT_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel ceMatLabel = label;
		
		label = new JLabel(UIConstants.loadString("S_HERF_SC_CIRC_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel scLabel = label;
		
		label = new JLabel(UIConstants.loadString("S_HERF_FAT_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel fatLabel = label;
	
		label = new JLabel(UIConstants.loadString("S_HERF_REA_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel reaLabel = label;
		
		label = new JLabel(UIConstants.loadString("S_HERF_IMF_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel imfLabel = label;
		
		label = new JLabel(UIConstants.loadString("S_HERF_BMI_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel bmiLabel = label;
		
		label = new JLabel(UIConstants.loadString("S_HERF_CEZ_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel cezLabel = label;
		
		label = new JLabel(UIConstants.loadString("S_HERF_BII_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel biiLabel = label;
		
		label = new JLabel(UIConstants.loadString("S_HERF_CHB_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel chbLabel = label;
	
	GridBagConstraints gc = new GridBagConstraints();

	// The header uses grid rows 0-1: the trait heading spans both rows (gridheight 2), while
	// Individual, Sire and Dam each span two columns above their EPD/ACC pair.
	gc.gridx = 0;
	gc.gridy = 0;
	gc.anchor = GridBagConstraints.NORTH;
	gc.weightx = 1;
	gc.gridheight = 2;
	gc.fill = GridBagConstraints.BOTH;
	gc.insets = new Insets(5, 2, 0, 0);
	add(traitLabel, gc);
	
	gc.gridx = 1;
	gc.gridheight = 1;
	gc.gridwidth = 2;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.insets = new Insets(5, 0, 0, 0);
	add(individualLabel, gc);
	
	gc.gridx = 3;
	add(sireLabel, gc);
	
	gc.gridx = 5;
	gc.insets = new Insets(5, 0, 0, 2);
	add(damLabel, gc);
	
	// gridwidth goes back to 1 so each EPD or ACC label fills one grid column; only the last, at
	// column 6, gets a 2-pixel right inset to line up with the Dam heading.
	gc.gridx = 1;
	gc.gridy = 1;
	gc.gridwidth = 1;
	gc.insets = new Insets(0, 0, 0, 0);
	add(epd1Label, gc);
	
	gc.gridx = 2;
	add(acc1Label, gc);
	
	gc.gridx = 3;
	add(epd2Label, gc);
	
	gc.gridx = 4;
	add(acc2Label, gc);
	
	gc.gridx = 5;
	add(epd3Label, gc);
	
	gc.gridx = 6;
	gc.insets = new Insets(0, 0, 0, 2);
	add(acc3Label, gc);
	
	// Trait names fill column 0 from row 2 to row 16, so field row r lines up with grid row r + 2.
	gc.gridx = 0;
	gc.gridy = 2;
	gc.fill = GridBagConstraints.BOTH;
	gc.insets = new Insets(0, 2, 0, 0);
	add(ceLabel, gc);
	
	gc.gridy = 3;
	add(bwLabel, gc);
	
	gc.gridy = 4;
	add(wwLabel, gc);
	
	gc.gridy = 5;
	add(ywLabel, gc);
	
	gc.gridy = 6;
	add(milkLabel, gc);
	
	gc.gridy = 7;
	add(mkGrowthLabel, gc);
	
	gc.gridy = 8;
	add(ceMatLabel, gc);
	
	gc.gridy = 9;
	add(scLabel, gc);
	
	gc.gridy = 10;
	add(fatLabel, gc);
	
	gc.gridy = 11;
	add(reaLabel, gc);
	
	gc.gridy = 12;
	add(imfLabel, gc);
	
	gc.gridy = 13;
	add(bmiLabel, gc);
	
	gc.gridy = 14;
	add(cezLabel, gc);
	
	gc.gridy = 15;
	add(biiLabel, gc);
	
	gc.gridy = 16;
	gc.insets = new Insets(0, 2, 0, 0);
	add(chbLabel, gc);
	
	// The loop moves gridx across a row, then resets it to 1 and steps gridy, so m_fields[r][c]
	// lands at column c + 1, row r + 2; for example m_fields[3][4] goes to column 5, row 5.
	gc.gridx = 1;
	gc.gridy = 2;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.insets = new Insets(0, 0, 0, 0);
 
	for( int r = 0; r < 15; r++ ) {
		if ( r == 8 )
			gc.insets.bottom = 0;
		for ( int c = 0; c < 6; c++ ) {
			if ( c == 5 )
				gc.insets.right = 2;
			add(m_fields[r][c], gc);
			gc.gridx++;
		}
		// Clears the 2-pixel right inset given to column 5 so the next row's first five fields sit
		// flush.
		gc.insets.right = 0;
		gc.gridy++;
		gc.gridx = 1;
	}
	
	// The filler spans all seven columns in row 17 and takes all extra height (weighty 1), keeping
	// the table at the top.
	gc.gridx = 0;
	gc.gridy = 17;
	gc.gridwidth = 7;
	gc.weightx = 0;
	gc.weighty = 1;
	gc.fill = GridBagConstraints.BOTH;
	gc.insets = new Insets(0, 2, 5, 2);
	WhitePanel filler =new WhitePanel();
	filler.setBorder(new ReverseTableBorder());
	filler.setOpaque(true);
	filler.setBackground(Color.white);
	add(filler, gc);
	
	   }

	/**
	 * Call to allow UI to tear down.
	 */
	public void cleanUI() {
		for ( int r = 0; r < 15; r++ ) {
		    for ( int c = 0; c < 6; c++ ) {
		    	if ( c <= 1 ) 
		    		m_fields[r][c].removeKeyListener(this);
		    }
		}
		removeAll();
	}
	
	/**
	 * Set the (primary) editor entity.
	 *
	 * @param entity the animal we are editing
	 */
	public void setEntity(BeefAnimal entity) {
		// The animal's purebred data must already be HerefordPurebredData or the cast below throws
		// ClassCastException; HerefordPurebredEditorPage.setEntity converts it before calling
		// here.
		m_entity = entity;
	
		// Columns 0 and 1 are passed straight through as the value index, so row r shows
		// getTraitValue(r, 0) and getTraitValue(r, 1).
		for ( int r = 0; r < 15; r++ ) {
		    for ( int c = 0; c < 2; c++ )
		    	m_fields[r][c].setText(((HerefordPurebredData)m_entity.getPurebredData()).getTraitValue(r,c));
		}
		
		BeefAnimal sire, dam;
		
		sire = m_entity.getSire();
		// A missing parent, or one whose data is another class, gets its columns blanked so values
		// from an earlier animal do not remain.
		if ( sire == null || sire.getPurebredData() == null || !(sire.getPurebredData() instanceof HerefordPurebredData) ) {
			for ( int r = 0; r < 15; r++ ) {
			    for ( int c = 2; c < 4; c++ )
			    	m_fields[r][c].setText("");
			}
		}
		else {
			// Subtracting 2 maps display columns 2-3 to value indexes 0-1; for example
			// m_fields[5][3] shows the sire's getTraitValue(5, 1).
			for ( int r = 0; r < 15; r++ ) {
			    for ( int c = 2; c < 4; c++ )
			    	m_fields[r][c].setText(((HerefordPurebredData)sire.getPurebredData()).getTraitValue(r, c-2));
			}
		}
		
		// The dam is handled the same way, with display columns 4-5 mapped to indexes 0-1 by
		// subtracting 4.
		dam = m_entity.getDam();
		if ( dam == null || dam.getPurebredData() == null || !(dam.getPurebredData() instanceof HerefordPurebredData) ) {
			for ( int r = 0; r < 15; r++ ) {
			    for ( int c = 4; c < 6; c++ )
			    	m_fields[r][c].setText("");
			}
		}
		else {
			for ( int r = 0; r < 15; r++ ) {
			    for ( int c = 4; c < 6; c++ )
			    	m_fields[r][c].setText(((HerefordPurebredData)dam.getPurebredData()).getTraitValue(r, c-4));
			}
		}
	}
	
	/**
	 * Save the entity.
	 */
	public void saveEntity() {
		// Only the animal's own two columns are written back, as raw field text; parent columns
		// are display-only and never saved.
		for ( int r = 0; r < 15; r++ ) {
		    for ( int c = 0; c < 2; c++ )
				((HerefordPurebredData)m_entity.getPurebredData()).setTraitValue(r, c, m_fields[r][c].getText());
		}
	}
	
	/** From KeyListener */
	public void keyPressed(KeyEvent event) {}
	
	/** From KeyListener */
	public void keyReleased(KeyEvent event) {
		// Keys that filterKey reports as filtered fire no change event.
		if ( RanchCalculator.filterKey(event) )
			return;
	
	  	// Any Throwable thrown while notifying listeners is logged and shown in an error dialog
	  	// instead of propagating into the Swing event handling.
	  	try {
	  		fireEditorChangedEvent();
	  	}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/** From KeyListener */
	public void keyTyped(KeyEvent event) {}
	
	/**
	 * Add an EditorChangeListener to this panel.
	 *
	 * @param changeListener the change listener
	 */
	public void addEditorChangeListener(EditorChangeListener changeListener) {
		// HerefordPurebredEditorPage also registers its listeners here, so edits in this grid
		// reach them with this page as the event source.
		m_listeners.add(changeListener);
	}
	
	/**
	 * Remove an EditorChangeListener from this panel.
	 *
	 * @param changeListener the change listener
	 */
	public void removeEditorChangeListener(EditorChangeListener changeListener) {
		m_listeners.remove(changeListener);
	}
	
	/** Fire the editor change event */
	protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);
	
		// Listeners run in registration order on the calling thread; one that throws stops the
		// rest from being called.
		int size = m_listeners.size();
		for ( int i = 0; i < size; i++ )
			((EditorChangeListener)m_listeners.elementAt(i)).editorChanged(event);
	}

}
