/*
 * Shows a trait grid for a Canadian Angus animal with 11 trait rows and six value columns: an EPD
 * and an accuracy column each for the animal, its sire and its dam. Only the animal's two columns
 * can be edited; the sire and dam columns are filled from the parents for display. setEntity fills
 * the grid from the animal's purebred data and blanks a parent's columns when that parent has no
 * Canadian Angus data, and saveEntity writes only the animal's columns back. keyReleased notifies
 * the registered editor-change listeners, so setEntity must run before saveEntity, which reads the
 * stored entity.
 */
package com.renriRo.ranchManager.canadianAngusModule.ui;

import com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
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

public class CanadianAngusPurebredTraitPage extends WhitePanel implements KeyListener {
	/**
	 * our data
	 */
	private SelectAllTextField m_fields[][] = null;
	/**
	 * our listeners
	 */
	private Vector m_listeners = new Vector (5, 3);
	/**
	 * our entity.
	 */
	private BeefAnimal m_entity = null;
	
	/**
	 * create the output.
	 */
	public CanadianAngusPurebredTraitPage () {
		setLayout (new RanchManagerGridBagLayout ());
		int				row = 0;
		
		// Indexed as [trait row][column]. Columns 0-1 are the individual's EPD and accuracy, 2-3
		// the sire's and 4-5 the dam's, following the header layout below.
		m_fields = new SelectAllTextField[11][6];
		for (int y=0; y<11; y++)
			for (int x=0; x< 6; x++)
				if (x <= 1) {
					m_fields[y][x] = new SelectAllTextField ();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
					m_fields[y][x].addKeyListener (this);
				} else {
					m_fields[y][x] = new DisabledEntryField ();
					m_fields[y][x].setHorizontalAlignment (SwingConstants.CENTER);
				}
		
		// the column and row headers.
		JLabel traitLabel = new JLabel (UIConstants.loadString ("S_TRAIT_LABEL"),
										JLabel.CENTER);
			traitLabel.setBorder (new ReverseTableBorder ());
		JLabel individualLabel = new JLabel (UIConstants.loadString ("S_INDIVIDUAL_LABEL"),
										JLabel.CENTER);
			individualLabel.setBorder (new ReverseTableBorder ());
		JLabel sireLabel = new JLabel (UIConstants.loadString ("S_SIRE_LABEL"),
										JLabel.CENTER);
			sireLabel.setBorder (new ReverseTableBorder ());
		JLabel damLabel = new JLabel (UIConstants.loadString ("S_DAM_LABEL"),
										JLabel.CENTER);
			damLabel.setBorder (new ReverseTableBorder ());
		JLabel epd1Label = new JLabel (UIConstants.loadString ("S_EPD_LABEL"),
										JLabel.CENTER);
			epd1Label.setBorder (new ReverseTableBorder ());
		JLabel acc1Label = new JLabel (UIConstants.loadString ("S_ACC_LABEL"),
										JLabel.CENTER);
			acc1Label.setBorder (new ReverseTableBorder ());
		JLabel epd2Label = new JLabel (UIConstants.loadString ("S_EPD_LABEL"),
										JLabel.CENTER);
			epd2Label.setBorder (new ReverseTableBorder ());
		JLabel acc2Label = new JLabel (UIConstants.loadString ("S_ACC_LABEL"),
										JLabel.CENTER);
			acc2Label.setBorder (new ReverseTableBorder ());
		JLabel epd3Label = new JLabel (UIConstants.loadString ("S_EPD_LABEL"),
										JLabel.CENTER);
			epd3Label.setBorder (new ReverseTableBorder ());
		JLabel acc3Label = new JLabel (UIConstants.loadString ("S_ACC_LABEL"),
										JLabel.CENTER);
			acc3Label.setBorder (new ReverseTableBorder ());
				
		JLabel bwLabel = new JLabel (UIConstants.loadString ("S_CANGUS_BW_LABEL"), JLabel.CENTER);
			bwLabel.setBorder (new ReverseTableBorder ());
		JLabel wwLabel = new JLabel (UIConstants.loadString ("S_CANGUS_WW_LABEL"), JLabel.CENTER);
			wwLabel.setBorder (new ReverseTableBorder ());
		JLabel ywLabel = new JLabel (UIConstants.loadString ("S_CANGUS_YW_LABEL"), JLabel.CENTER);
			ywLabel.setBorder (new ReverseTableBorder ());
		JLabel mkLabel = new JLabel (UIConstants.loadString ("S_CANGUS_MK_LABEL"), JLabel.CENTER);
			mkLabel.setBorder (new ReverseTableBorder ());
		JLabel tmatLabel = new JLabel (UIConstants.loadString ("S_CANGUS_TMAT_LABEL"), JLabel.CENTER);
			tmatLabel.setBorder (new ReverseTableBorder ());
		JLabel scLabel = new JLabel (UIConstants.loadString ("S_CANGUS_SC_LABEL"), JLabel.CENTER);
			scLabel.setBorder (new ReverseTableBorder ());
		JLabel ygLabel = new JLabel (UIConstants.loadString ("S_CANGUS_YG_LABEL"), JLabel.CENTER);
			ygLabel.setBorder (new ReverseTableBorder ());
		JLabel imfLabel = new JLabel (UIConstants.loadString ("S_CANGUS_IMF_LABEL"), JLabel.CENTER);
			imfLabel.setBorder (new ReverseTableBorder ());
		JLabel reaLabel = new JLabel (UIConstants.loadString ("S_CANGUS_REA_LABEL"), JLabel.CENTER);
			reaLabel.setBorder (new ReverseTableBorder ());
		JLabel fatLabel = new JLabel (UIConstants.loadString ("S_CANGUS_FAT_LABEL"), JLabel.CENTER);
			fatLabel.setBorder (new ReverseTableBorder ());
		JLabel rpLabel = new JLabel (UIConstants.loadString ("S_CANGUS_RP_LABEL"), JLabel.CENTER);
			rpLabel.setBorder (new ReverseTableBorder ());
		
		GridBagConstraints gc = new GridBagConstraints ();
			gc.gridx = 0;
			gc.gridy = row;
			gc.anchor = gc.NORTH;
			gc.weightx = 1.0;
			// The trait header spans grid rows 0 and 1, so the data starts at grid row 2. Each of
			// the individual, sire and dam headers below spans two grid columns (1-2, 3-4, 5-6),
			// which places it over its EPD/ACC pair.
			gc.gridheight = 2;
			gc.fill = gc.BOTH;
			gc.insets = new Insets (5, 2, 0, 0);
		add (traitLabel, gc);
			gc.gridx = 1;
			gc.gridheight = 1;
			gc.gridwidth = 2;
			gc.fill = gc.HORIZONTAL;
			gc.insets = new Insets (5, 0, 0, 0);
		add (individualLabel, gc);
			gc.gridx = 3;
		add (sireLabel, gc);
			gc.gridx = 5;
			gc.insets = new Insets (5, 0, 0, 2);
		add (damLabel, gc);
	
			gc.gridx = 1;
			gc.gridy = 1;
			gc.gridwidth = 1;
			gc.insets = new Insets (0, 0, 0, 0);
		add (epd1Label, gc);
			gc.gridx = 2;
		add (acc1Label, gc);
			gc.gridx = 3;
		add (epd2Label, gc);
			gc.gridx = 4;
		add (acc2Label, gc);
			gc.gridx = 5;
		add (epd3Label, gc);
			gc.gridx = 6;
			gc.insets = new Insets (0, 0, 0, 2);
		add (acc3Label, gc);
		
			// The row labels run from gridy 2 to 12, so trait row y of m_fields lines up with
			// gridy y + 2. For example, row 0 (BW) is at gridy 2 and row 10 (RP) is at gridy 12.
			gc.gridx = 0;
			gc.gridy = 2;
			gc.fill = gc.BOTH;
			gc.insets = new Insets (0, 2, 0, 0);
		add (bwLabel, gc);
			gc.gridy = 3;
		add (wwLabel, gc);
			gc.gridy = 4;
		add (ywLabel, gc);
			gc.gridy = 5;
		add (mkLabel, gc);
			gc.gridy = 6;
		add (tmatLabel, gc);
			gc.gridy = 7;
		add (scLabel, gc);
			gc.gridy = 8;
		add (ygLabel, gc);
			gc.gridy = 9;
		add (imfLabel, gc);
			gc.gridy = 10;
		add (reaLabel, gc);
			gc.gridy = 11;
		add (fatLabel, gc);
			gc.gridy = 12;
		add (rpLabel, gc);
			
		// Field column x is placed at gridx x + 1 because grid column 0 holds the row labels.
		// gridx is reset to 1 at the end of each row.
		gc.gridx = 1;
		gc.gridy = 2;
			gc.fill = gc.HORIZONTAL;
			gc.insets = new Insets (0, 0, 0, 0);
		
		for (int y=0; y<11; y++) {
			if (y == 8) {
				gc.insets.bottom = 0;
			}
			for (int x=0; x<6; x++) {
				// Only the last column gets a 2-pixel right inset, which matches the ACC header
				// above it. The inset is reset to 0 after each row so the next row starts without
				// it.
				if (x == 5)
					gc.insets.right = 2;
				add (m_fields[y][x], gc);
				gc.gridx ++;
			}
			gc.insets.right = 0;
			gc.gridy ++;
			gc.gridx = 1;
		}
		
		// need to fill our bottom area
			gc.gridx = 0;
			// gridy 17 lies below the last data row (12). With weighty 1 this filler panel takes
			// all the extra vertical space across the seven columns, which keeps the grid packed
			// against the top.
			gc.gridy = 17;
			gc.gridwidth = 7;
			gc.weightx = 0;
			gc.weighty = 1;
			gc.fill = gc.BOTH;
			gc.insets = new Insets (0, 2, 5, 2);
		WhitePanel emptyPanel = new WhitePanel ();
			emptyPanel.setBorder(new ReverseTableBorder ());
			emptyPanel.setOpaque (true);
			emptyPanel.setBackground (Color.white);
		add (emptyPanel, gc);
	}
	
	/**
	 * clean up the ui considerations
	 */
	public void cleanUI () {
		// Mirrors the constructor: key listeners were added only to columns 0 and 1, so only those
		// are removed.
		for (int y=0; y<11; y++)
			for (int x=0; x< 6; x++)
				if (x <= 1) {
					m_fields[y][x].removeKeyListener (this);
					
				} 
		this.removeAll ();
	}
	/**
	 * sets the current entity being watched. no changes are made to this entity
	 * until the save method is called.
	 *
	 * @param entity the entity to watch.
	 */
	public void setEntity (BeefAnimal entity) {
		// The entity is kept for saveEntity. Its purebred data must be a
		// CanadianAngusPurebredData, or the casts here and in saveEntity throw ClassCastException;
		// the editor page converts the data before calling this.
		m_entity = entity;
		for (int y=0; y<11; y++)
			for (int x=0; x< 2; x++)
				m_fields[y][x].setText (((CanadianAngusPurebredData)m_entity.getPurebredData ()).getTraitValue (y, x));

		BeefAnimal			briefEntity;
		briefEntity = m_entity.getSire ();
		// A parent's values are shown only if the parent exists and holds Canadian Angus data.
		// Otherwise its two columns are set to empty text, so values from a previously shown
		// animal never linger. A sire with another breed's data leaves columns 2 and 3 blank.
		if (briefEntity != null && briefEntity.getPurebredData () != null &&
							briefEntity.getPurebredData () instanceof CanadianAngusPurebredData) {
			// Subtracting 2 maps grid columns 2 and 3 to the sire's own value columns 0 and 1 (EPD
			// and accuracy).
			for (int y=0; y<11; y++) 
				for (int x = 2; x < 4; x++)
					m_fields[y][x].setText (((CanadianAngusPurebredData)briefEntity.getPurebredData ()).getTraitValue (y, x - 2));
		} else {
			for (int y=0; y<11; y++) 
				for (int x = 2; x < 4; x++)
					m_fields[y][x].setText ("");
		}
		// Same rule for the dam, with an offset of 4 so that grid columns 4 and 5 read the dam's
		// columns 0 and 1.
		briefEntity = m_entity.getDam ();
		if (briefEntity != null && briefEntity.getPurebredData () != null &&
							briefEntity.getPurebredData () instanceof CanadianAngusPurebredData) {
			for (int y=0; y<11; y++) 
				for (int x = 4; x < 6; x++)
					m_fields[y][x].setText (((CanadianAngusPurebredData)briefEntity.getPurebredData ()).getTraitValue (y, x - 4));
		} else {
			for (int y=0; y<11; y++) 
				for (int x = 4; x < 6; x++)
					m_fields[y][x].setText ("");
		}
	}
	
	/**
	 * save your values back into the entity.
	 */
	public void saveEntity () {
		// Only the individual's columns are written, and the text goes in as typed. The parent
		// columns are display-only and are never stored back into the sire or dam.
		for (int y=0; y<11; y++)
			for (int x=0; x< 2; x++)
				((CanadianAngusPurebredData)m_entity.getPurebredData ()).setTraitValue (y, x, m_fields[y][x].getText ());
	}
	/**
	 * key pressed
	 *
	 * @param event the key event.
	 */
	public void keyPressed (KeyEvent event) {
	}
	
	/**
	 * key released
	 *
	 * @param event the key event
	 */
	public void keyReleased (KeyEvent event) {
		// Keys that filterKey rejects return early, so they do not mark the editor as changed.
		if (RanchCalculator.filterKey (event))
			return;
		// A failure inside a listener is logged and shown in an error dialog, so it does not
		// propagate into Swing's key dispatch.
		try {
			fireEditorChangedEvent ();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
		}
	}

	/**
	 * key typed
	 *
	 * @param event the key event
	 */
	public void keyTyped (KeyEvent event) {
	}
	/**
	 * add a editor change listener
	 *
	 * @param listener the listener to add.
	 */
	public void addEditorChangeListener (EditorChangeListener listener) {
		// Vector accepts duplicates, so a listener added twice receives each event twice.
		// Vector.remove takes out only the first occurrence.
		m_listeners.add (listener);
	}
	
	/**
	 * remove a editor change listener
	 *
	 * @param listener the listener to remove
	 */
	public void removeEditorChangeListener (EditorChangeListener listener) {
		m_listeners.remove (listener);
	}
	
	/**
	 * fires a editor changed event
	 */
	protected void fireEditorChangedEvent () {
		// Every listener receives this same event object, and its source is this trait page rather
		// than the enclosing editor page.
		EditorChangeEvent	event = new EditorChangeEvent (this);
		int				sizeValue = m_listeners.size ();
		
		for (int idx = 0; idx < sizeValue;  idx ++)
			((EditorChangeListener)m_listeners.elementAt (idx)).editorChanged (event);
	}
}
