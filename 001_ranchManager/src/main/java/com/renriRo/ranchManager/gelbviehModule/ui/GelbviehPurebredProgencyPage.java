/*
 * Shows a 9-row progeny table for a Gelbvieh purebred animal. Six editable columns hold the
 * animal's own values, and two read-only three-column blocks beside them are copied from the
 * progeny data of its sire and its dam. setEntity fills the cells from the GelbviehPurebredData of
 * the animal and its parents, and saveEntity writes back only the six editable columns. Each key
 * release in an editable cell notifies the registered EditorChangeListener objects. The field grid
 * is built once in the constructor and shared by all methods; setEntity must run before
 * saveEntity, and cleanUI detaches the key listeners and empties the panel.
 */
package com.renriRo.ranchManager.gelbviehModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.gelbviehModule.data.GelbviehPurebredData;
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
import javax.swing.JTextField;

public class GelbviehPurebredProgencyPage extends WhitePanel implements KeyListener
	{
	//
	// public interface
	//
	public GelbviehPurebredProgencyPage ()
		{
		super();

		//
		// First, get 12x9 array of fields for this data
		//
		setLayout (new RanchManagerGridBagLayout());

		// Indexed [row][column] as 9 trait rows by 12 data columns: columns 0-5 belong to the
		// subject animal, 6-8 to the sire and 9-11 to the dam.
		m_fields = new SelectAllTextField [9][12];
		
		for (int y = 0; y < 9; y++)
			{
			for (int x = 0; x < 12; x++)
				{
				// Only the subject's six columns take input and report key releases to this page.
				// The parent columns are DisabledEntryField cells that setEntity fills and
				// saveEntity does not read.
				if (x <= 5)
					{
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment (JTextField.CENTER);
					m_fields[y][x].addKeyListener (this);
					}
				else
					{
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment (JTextField.CENTER);
					}
				}
			}
		
		//
		// Create the row and column heading labels
		//
		JLabel traitLabel = new JLabel (UIConstants.loadString("S_TRAIT_LABEL"), JLabel.CENTER);
		traitLabel.setBorder (new ReverseTableBorder());
		JLabel subjectAnimalLabel = new JLabel (UIConstants.loadString("S_SUBJECT_ANIMAL_LABEL"), JLabel.CENTER);
		subjectAnimalLabel.setBorder (new ReverseTableBorder());
		JLabel progencyLabel = new JLabel (UIConstants.loadString("S_PROGENCY_LABEL"), JLabel.CENTER);
		progencyLabel.setBorder (new ReverseTableBorder()); 
		JLabel sireLabel = new JLabel (UIConstants.loadString("S_SIRE_PROGENCY_LABEL"), JLabel.CENTER);
		sireLabel.setBorder (new ReverseTableBorder());
		JLabel damLabel = new JLabel (UIConstants.loadString("S_DAM_PROGENCY_LABEL"), JLabel.CENTER);
		damLabel.setBorder (new ReverseTableBorder());
		JLabel ctmpsLabel = new JLabel (UIConstants.loadString("S_CTMPS_LABEL"), JLabel.CENTER);
		ctmpsLabel.setBorder (new ReverseTableBorder());
		JLabel valueLabel = new JLabel (UIConstants.loadString("S_VALUE_LABEL"), JLabel.CENTER);
		valueLabel.setBorder (new ReverseTableBorder());
		JLabel ratioLabel = new JLabel (UIConstants.loadString("S_RATIO_LABEL"), JLabel.CENTER);
		ratioLabel.setBorder (new ReverseTableBorder());
		JLabel prog1Label = new JLabel (UIConstants.loadString("S_PROG_LABEL"), JLabel.CENTER);
		prog1Label.setBorder (new ReverseTableBorder());
		JLabel herds1Label = new JLabel (UIConstants.loadString("S_HERDS_LABEL"), JLabel.CENTER);
		herds1Label.setBorder (new ReverseTableBorder());
		JLabel avg1Label = new JLabel (UIConstants.loadString("S_AVG_LABEL"), JLabel.CENTER);
		avg1Label.setBorder (new ReverseTableBorder());
		JLabel prog2Label = new JLabel (UIConstants.loadString("S_PROG_LABEL"), JLabel.CENTER);
		prog2Label.setBorder (new ReverseTableBorder());
		JLabel herds2Label = new JLabel (UIConstants.loadString("S_HERDS_LABEL"), JLabel.CENTER);
		herds2Label.setBorder (new ReverseTableBorder());
		JLabel avg2Label = new JLabel (UIConstants.loadString("S_AVG_LABEL"), JLabel.CENTER);
		avg2Label.setBorder (new ReverseTableBorder());
		JLabel prog3Label = new JLabel (UIConstants.loadString("S_PROG_LABEL"), JLabel.CENTER);
		prog3Label.setBorder (new ReverseTableBorder());
		JLabel herds3Label = new JLabel (UIConstants.loadString("S_HERDS_LABEL"), JLabel.CENTER);
		herds3Label.setBorder (new ReverseTableBorder());
		JLabel avg3Label = new JLabel (UIConstants.loadString("S_AVG_LABEL"), JLabel.CENTER);
		avg3Label.setBorder (new ReverseTableBorder());
		JLabel ceLabel = new JLabel (UIConstants.loadString("S_CE_SCORE_LABEL"), JLabel.CENTER);
		ceLabel.setBorder (new ReverseTableBorder());
		JLabel bwLabel = new JLabel (UIConstants.loadString("S_ACT_BW_LABEL"), JLabel.CENTER);
		bwLabel.setBorder (new ReverseTableBorder());
		JLabel wwLabel = new JLabel (UIConstants.loadString("S_ADJ_WW_LABEL"), JLabel.CENTER);
		wwLabel.setBorder (new ReverseTableBorder());
		JLabel ywLabel = new JLabel (UIConstants.loadString("S_ADJ_YW_LABEL"), JLabel.CENTER);
		ywLabel.setBorder (new ReverseTableBorder());
		JLabel frScoreLabel = new JLabel (UIConstants.loadString("S_FR_SCORE_LABEL"), JLabel.CENTER);
		frScoreLabel.setBorder (new ReverseTableBorder());
		JLabel yrScrtlCircLabel = new JLabel (UIConstants.loadString("S_YR_SCRTL_CIRC_LABEL"), JLabel.CENTER);
		yrScrtlCircLabel.setBorder (new ReverseTableBorder());
		JLabel yrPelvAreaLabel = new JLabel (UIConstants.loadString("S_YR_PELV_AREA_LABEL"), JLabel.CENTER);
		yrPelvAreaLabel.setBorder (new ReverseTableBorder());
		JLabel dceLabel = new JLabel (UIConstants.loadString("S_DAU_CALV_EASE_LABEL"), JLabel.CENTER);
		dceLabel.setBorder (new ReverseTableBorder());
		JLabel dwwLabel = new JLabel (UIConstants.loadString("S_DAU_WEAN_WT_LABEL"), JLabel.CENTER);
		dwwLabel.setBorder (new ReverseTableBorder());

		//
		// Start laying it all out.  First the headings
		//
		GridBagConstraints gc = new GridBagConstraints();
		// Grid column 0 holds the row labels and grid rows 0-1 hold the two heading rows, so data
		// cell [y][x] lands at grid position (x + 1, y + 2). For example, [0][0] sits at (1, 2).
		// The trait heading spans both heading rows.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1.0;
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets (5, 2, 0, 0);
		add (traitLabel, gc);

		// Each group heading spans three grid columns above its three sub-headings: subject at
		// 1-3, progeny at 4-6, sire at 7-9 and dam at 10-12.
		gc.gridx = 1;
		gc.gridheight = 1;
		gc.gridwidth = 3;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets (5, 0, 0, 0);
		add (subjectAnimalLabel, gc); 

		gc.gridx = 4;
		add (progencyLabel, gc);

		gc.gridx = 7;
		add (sireLabel, gc);

		gc.gridx = 10;
		// The rightmost heading gets a 2-pixel right inset to mirror the 2-pixel left inset used
		// on column 0.
		gc.insets = new RMInsets (5, 0, 0, 2);
		add (damLabel, gc);

		gc.gridx = 1;
		gc.gridy = 1;
		gc.gridwidth = 1;	 
		gc.insets = new RMInsets (0, 0, 0, 0);
		add (ctmpsLabel, gc);

		gc.gridx = 2;
		add (valueLabel, gc);		 

		gc.gridx = 3;
		add (ratioLabel, gc);		 

		gc.gridx = 4;
		add (prog1Label, gc);		 

		gc.gridx = 5;
		add (herds1Label, gc);		 

		gc.gridx = 6;
		add (avg1Label, gc);		 

		gc.gridx = 7;
		add (prog2Label, gc);		 

		gc.gridx = 8;
		add (herds2Label, gc);		 

		gc.gridx = 9;
		add (avg2Label, gc);		 

		gc.gridx = 10;
		add (prog3Label, gc);		 

		gc.gridx = 11;
		add (herds3Label, gc);		 

		gc.gridx = 12;
		gc.insets = new RMInsets (0, 0, 0, 2);
		add (avg3Label, gc);		 
		
		//
		// Now the row labels
		//
		gc.gridx = 0;
		// The row label at grid row y + 2 heads data row y. The order of these nine labels must
		// therefore match the row indices passed to getProgencyValue and setProgencyValue.
		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets (0, 2, 0, 0);
		add (ceLabel, gc);

		gc.gridy = 3;
		add (bwLabel, gc);

		gc.gridy = 4;
		add (wwLabel, gc);

		gc.gridy = 5;
		add (ywLabel, gc);

		gc.gridy = 6;
		add (frScoreLabel, gc);

		gc.gridy = 7;
		add (yrScrtlCircLabel, gc);

		gc.gridy = 8;
		add (yrPelvAreaLabel, gc);

		gc.gridy = 9;
		add (dceLabel, gc);

		gc.gridy = 10;
		gc.insets = new RMInsets (0, 2, 0, 0);
		add (dwwLabel, gc);

		//
		// Finally, the fields
		//
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 1;
		gc.gridy = 2;
		gc.insets = new RMInsets (0, 0, 0, 0);
		
		// One constraints object is advanced cell by cell. Its right inset is set to 2 only for
		// data column 11 (grid column 12) and reset to 0 after the row, so the margin does not
		// carry into the next row's cells.
		for (int y = 0; y < 9; y++)
			{
			for (int x = 0; x < 12; x++)
				{
				if (x == 11)
					gc.insets.right = 2;
				add (m_fields[y][x], gc);
				gc.gridx++;
				}

			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
			}

		// The filler spans all 13 grid columns below the table and takes all of the extra vertical
		// weight, so the table stays packed at the top while the empty area below keeps the same
		// border.
		gc.gridx = 0;
		gc.gridy = 11;
		gc.gridwidth = 13;
		gc.weightx = 0.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(0, 2, 5, 2);

		WhitePanel filler = new WhitePanel();
		filler.setBorder (new ReverseTableBorder());
		filler.setOpaque (true);
		filler.setBackground (Color.white);
		add (filler, gc);		
		}

	public void cleanUI ()
		{
		// Removes the listener only from columns 0-5, the same cells the constructor attached it
		// to, before removeAll drops every child.
		for (int y = 0; y < 9; y++)
			{
			for (int x = 0; x < 12; x++)
				{
				if (x <= 5)
					m_fields[y][x].removeKeyListener (this);
				}
			}

		removeAll();
		}

	public void setEntity (BeefAnimal a_entity)
		{
		// Precondition: a_entity must be non-null and its purebred data must be a
		// GelbviehPurebredData, because the subject loop casts it without checking. The entity is
		// kept so that saveEntity can write into it.
		m_entity = a_entity;
		
		//
		// First, go through subject animal and populate those fields.
		//
		for (int y = 0; y < 9; y++)
			{
			// Subject columns map one to one: cell [y][x] shows getProgencyValue(y, x) for x from
			// 0 to 5.
			for (int x = 0; x < 6; x++)
				m_fields[y][x].setText (((GelbviehPurebredData)m_entity.getPurebredData()).getProgencyValue (y, x));
			}

		//
		// Do the same thing for the sire, but make sure he has a GelbPurebredData
		//
		BeefAnimal sire = m_entity.getSire();
		
		// A parent block shows that parent's own progeny triplet, data indices 3-5. Sire display
		// column 6 reads index 3, column 7 reads 4 and column 8 reads 5.
		if (sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof GelbviehPurebredData)
			{
			for (int y = 0; y < 9; y++)
				{
				for (int x = 6; x < 9; x++)
					m_fields[y][x].setText (((GelbviehPurebredData)sire.getPurebredData()).getProgencyValue (y, x - 3));
				}
			}
		else
			{
			//
			// Don't have a sire?  Or one that does not have GelbPurebred data?  Blank the fields
			//
			for (int y = 0; y < 9; y++)
				{
				// The fields are reused across calls, so they are blanked here; otherwise a
				// previous animal's sire values would stay on screen.
				for (int x = 6; x < 9; x++)
					m_fields[y][x].setText ("");
				}
			}
		
		//
		// Do the same thing for the dam, but again make sure she has GelbPurebredData
		//
		BeefAnimal dam = m_entity.getDam();

		// Dam columns subtract 6, so display column 9 reads index 3 and column 11 reads index 5,
		// the same indices as the sire block.
		if (dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof GelbviehPurebredData)
			{
			for (int y = 0; y < 9; y++)
				{
				for (int x = 9; x < 12; x++)
					m_fields[y][x].setText (((GelbviehPurebredData)dam.getPurebredData()).getProgencyValue (y, x - 6));
				}
			}
		else
			{
			//
			// Don't have a dam?  Or one wothout GelbPurebred data?  Blank her fields
			//
			for (int y = 0; y < 9; y++)
				{
				for (int x = 9; x < 12; x++)
					m_fields[y][x].setText ("");
				}
			}
		}

	public void saveEntity ()
		{
		// Writes back only the subject's columns 0-5 as raw field text, because the sire and dam
		// blocks are display only. It needs setEntity to have run first and relies on the same
		// unchecked cast.
		for (int y = 0; y < 9; y++)
			{
			for (int x = 0; x < 6; x++)
				((GelbviehPurebredData)m_entity.getPurebredData()).setProgencyValue (y, x, m_fields[y][x].getText());
			}
		}
	
	
	//
	// interface implementation
	//
	public void keyPressed (KeyEvent a_event) 
		{ 
		}
	public void keyReleased (KeyEvent a_event) 
		{ 
		// When filterKey returns true, the release is ignored and no change is reported; otherwise
		// every listener hears of it.
		if (RanchCalculator.filterKey (a_event))
			return;

		// Any Throwable raised while notifying listeners is logged and shown in an error dialog,
		// so it does not propagate out of the key handler.
		try
			{
			fireEditorChangedEvent();
			}
		catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage()));
			}
		}
	public void keyTyped (KeyEvent a_event) 
		{ 
		}

	public void addEditorChangeListener (EditorChangeListener a_listener)
		{
		// Vector permits duplicates, so a listener added twice is notified twice, and remove takes
		// out only its first occurrence.
		m_listeners.add (a_listener);
		}

	public void removeEditorChangeListener (EditorChangeListener a_listener)
		{
		m_listeners.remove (a_listener);
		}


	//
	// protected interface
	//
	protected void fireEditorChangedEvent()
		{
		EditorChangeEvent		event;
		int						idx;
		EditorChangeListener	l;
		int						size;

		// One event with this page as its source is built per call and passed to each listener in
		// registration order. The size is read once, before the loop.
		event = new EditorChangeEvent (this);
		
		size = m_listeners.size();
		for (idx = 0; idx < size; idx++)
			{
			l = (EditorChangeListener)m_listeners.elementAt (idx);
			l.editorChanged (event);
			}
		}

	//
	// instance variables
	//
	private SelectAllTextField[][]			m_fields = null;
	/**
	 * Starts with capacity 5 and grows by 3 elements at a time as listeners are added.
	 */
	private Vector							m_listeners = new Vector (5, 3);
	private BeefAnimal						m_entity = null;
	}
