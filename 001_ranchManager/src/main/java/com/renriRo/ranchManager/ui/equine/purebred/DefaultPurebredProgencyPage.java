/*
 * A white grid panel of 9 trait rows by 12 value columns under two rows of headers. The columns
 * fall into four groups of three: subject animal, progeny, sire and dam. The subject-animal and
 * progeny cells are editable, and releasing a key in them fires an EditorChangeEvent to the
 * registered listeners. The sire and dam cells are read-only. setEntity records the animal and
 * blanks the sire or dam group when that parent is missing or lacks DefaultPurebredData. cleanUI
 * detaches the key listeners and empties the panel.
 */
package com.renriRo.ranchManager.ui.equine.purebred;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.equine.UIConstants;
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

/******************************************************************
 * 
 * DefaultPurebredProgencyPage
 * 
 */
public class DefaultPurebredProgencyPage extends WhitePanel implements KeyListener {

	/******************************************************************
	 * 
	 * Constructor
	 * 
	 */
	public DefaultPurebredProgencyPage () {
		super ();
		setLayout (new RanchManagerGridBagLayout());
		
		// Indexed [row][column]: row r sits at gridy r + 2 beside its trait label, and column c
		// sits at gridx c + 1, so columns 0–2, 3–5, 6–8 and 9–11 fall under the subject-animal,
		// progeny, sire and dam headers.
		m_fields = new SelectAllTextField[9][12];
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 12; c++) {
				// Columns 0–5 are editable and report key releases. Columns 6–11 are
				// DisabledEntryField cells, which the array can hold because that type is a
				// SelectAllTextField subtype.
				if (c <= 5) {
					m_fields[r][c] = new SelectAllTextField();
					m_fields[r][c].setHorizontalAlignment(JLabel.CENTER);
					m_fields[r][c].addKeyListener(this);
				}
				else {
					m_fields[r][c] = new DisabledEntryField();
					m_fields[r][c].setHorizontalAlignment(JLabel.CENTER);
				}
			}
		}
		
		// build the headers
		JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		traitLabel.setBorder(new ReverseTableBorder());
		JLabel subjectAnimalLabel = new JLabel(UIConstants.loadString("S_SUBJECT_ANIMAL_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		subjectAnimalLabel.setBorder(new ReverseTableBorder());
		JLabel progencyLabel = new JLabel(UIConstants.loadString("S_PROGENCY_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		progencyLabel.setBorder(new ReverseTableBorder());
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_PROGENCY_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		sireLabel.setBorder(new ReverseTableBorder());
		JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_PROGENCY_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		damLabel.setBorder(new ReverseTableBorder());
		
		JLabel ctmpsLabel = new JLabel(UIConstants.loadString("S_CTMPS_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		ctmpsLabel.setBorder(new ReverseTableBorder());
		JLabel valueLabel = new JLabel(UIConstants.loadString("S_VALUE_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		valueLabel.setBorder(new ReverseTableBorder());
		JLabel ratioLabel = new JLabel(UIConstants.loadString("S_RATIO_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		ratioLabel.setBorder(new ReverseTableBorder());
		// The Prog/Herds/Avg labels are built three times because a Swing component can have only
		// one parent; each set heads one of the progeny, sire and dam groups.
		JLabel prog1Label = new JLabel(UIConstants.loadString("S_PROG_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		prog1Label.setBorder(new ReverseTableBorder());
		JLabel herds1Label = new JLabel(UIConstants.loadString("S_HERDS_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		herds1Label.setBorder(new ReverseTableBorder());
		JLabel avg1Label = new JLabel(UIConstants.loadString("S_AVG_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		avg1Label.setBorder(new ReverseTableBorder());
		JLabel prog2Label = new JLabel(UIConstants.loadString("S_PROG_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		prog2Label.setBorder(new ReverseTableBorder());
		JLabel herds2Label = new JLabel(UIConstants.loadString("S_HERDS_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		herds2Label.setBorder(new ReverseTableBorder());
		JLabel avg2Label = new JLabel(UIConstants.loadString("S_AVG_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		avg2Label.setBorder(new ReverseTableBorder());
		JLabel prog3Label = new JLabel(UIConstants.loadString("S_PROG_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		prog3Label.setBorder(new ReverseTableBorder());
		JLabel herds3Label = new JLabel(UIConstants.loadString("S_HERDS_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		herds3Label.setBorder(new ReverseTableBorder());
		JLabel avg3Label = new JLabel(UIConstants.loadString("S_AVG_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		avg3Label.setBorder(new ReverseTableBorder());
		
		// The nine row labels created from here on line up with field rows 0–8 at gridy 2–10.
		JLabel ceLabel = new JLabel(UIConstants.loadString("S_CE_SCORE_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		ceLabel.setBorder(new ReverseTableBorder());
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_ACT_BW_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		bwLabel.setBorder(new ReverseTableBorder());
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_ADJ_WW_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		wwLabel.setBorder(new ReverseTableBorder());
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_ADJ_YW_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		ywLabel.setBorder(new ReverseTableBorder());
		
		JLabel frScoreLabel = new JLabel(UIConstants.loadString("S_FR_SCORE_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		frScoreLabel.setBorder(new ReverseTableBorder());
		JLabel yrScrtlCircLabel = new JLabel(UIConstants.loadString("S_YR_SCRTL_CIRC_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		yrScrtlCircLabel.setBorder(new ReverseTableBorder());
		JLabel yrPelvAreaLabel = new JLabel(UIConstants.loadString("S_YR_PELV_AREA_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		yrPelvAreaLabel.setBorder(new ReverseTableBorder());

		JLabel dceLabel = new JLabel(UIConstants.loadString("S_DAU_CALV_EASE_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		dceLabel.setBorder(new ReverseTableBorder());
		JLabel dwwLabel = new JLabel(UIConstants.loadString("S_DAU_WEAN_WT_LABEL"), JLabel.CENTER); //$NON-NLS-1$
		dwwLabel.setBorder(new ReverseTableBorder());
		
		// add the stuff to the UI
		GridBagConstraints gc = new GridBagConstraints ();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		// This weightx of 1.0 stays in gc for every header and field added after it, so all
		// columns share spare width equally; only the filler puts it back to 0.
		gc.weightx = 1.0;
		// The trait header spans both header rows, so it sits beside the group headers and the
		// sub-headers under them.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(5, 2, 0, 0);
		add (traitLabel, gc);
		gc.gridx = 1;
		gc.gridheight = 1;
		// Each group header spans three columns, starting at gridx 1, 4, 7 and 10, over the three
		// sub-headers below it.
		gc.gridwidth = 3;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(5, 0, 0, 0);
		add (subjectAnimalLabel, gc);
		gc.gridx = 4;
		add (progencyLabel, gc);
		gc.gridx = 7;
		add (sireLabel, gc);
		gc.gridx = 10;
		// The last header gets a right inset of 2, which matches the right inset the last field
		// column gets below.
		gc.insets = new RMInsets(5, 0, 0, 2);
		add (damLabel, gc);
		gc.gridx = 1;
		gc.gridy = 1;
		// The second header row has one label per column, gridx 1 through 12.
		gc.gridwidth = 1;
		gc.insets = new RMInsets(0, 0, 0, 0);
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
		gc.insets = new RMInsets(0, 0, 0, 2);
		add (avg3Label, gc);
		
		gc.gridx = 0;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(0, 2, 0, 0);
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
		gc.insets = new RMInsets(0, 2, 0, 0);
		add (dwwLabel, gc);
		
		// Places the fields row by row, starting at gridx 1, gridy 2, with the weightx and
		// gridwidth of 1 left over from the headers.
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 1;
		gc.gridy = 2;
		gc.insets = new RMInsets(0, 0, 0, 0);
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 12; c++) {
				// Only the last column (c == 11, gridx 12) gets the right inset of 2.
				if (c == 11)
					gc.insets.right = 2;
				add (m_fields[r][c], gc);
				gc.gridx++;
			}
			
			// gc.insets is changed in place, so the right inset must be put back to 0 before the
			// next row starts, or every cell after the first row would get it.
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}
		
		gc.gridx = 0;
		// The filler spans all 13 columns below the last trait row and takes all spare height
		// (weighty 1.0), which keeps the grid at the top of the panel.
		gc.gridy = 11;
		gc.gridwidth = 13;
		gc.weightx = 0.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(0, 2, 5, 2);
		WhitePanel filler = new WhitePanel ();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		add (filler, gc);
	}
	
	/******************************************************************
	 * 
	 * cleanUI
	 * 
	 */
	public void cleanUI () {
		// Only columns 0–5 were given this page as a key listener, so only they are detached.
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 12; c++) {
				if (c <= 5) 
					m_fields[r][c].removeKeyListener(this);
			}
		}
		removeAll();
	}
	
	/******************************************************************
	 * 
	 * setEntity
	 * 
	 */
	public void setEntity(EquineAnimal animal) {
		// animal must not be null, because its sire and dam are read right after.
		m_entity = animal;
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 6; c++) {
			}
		}
		
		EquineAnimal sire = m_entity.getSire();
		// The sire group (columns 6–8) is blanked when there is no sire, it has no purebred data,
		// or the data is not DefaultPurebredData; e.g. for an animal with no sire, all 27 cells in
		// those columns are set to "".
		if (sire == null || sire.getPurebredData() == null || !(sire.getPurebredData() instanceof DefaultPurebredData)) {
			for (int r = 0; r < 9; r++) {
				for (int c = 6; c < 9; c++) {
					m_fields[r][c].setText("");
				}
			}
		}
		else {
			for (int r = 0; r < 9; r++) {
				for (int c = 6; c < 9; c++) {
				}
			}
		}
		
		EquineAnimal dam = m_entity.getDam();
		// The dam group (columns 9–11) follows the same rule as the sire group, using the dam's
		// purebred data.
		if (dam == null || dam.getPurebredData() == null || !(dam.getPurebredData() instanceof DefaultPurebredData)) {
			for (int r = 0; r < 9; r++) {
				for (int c = 9; c < 12; c++) {
					m_fields[r][c].setText("");
				}
			}
		}
		else {
			for (int r = 0; r < 9; r++) {
				for (int c = 9; c < 12; c++) {
				}
			}
		}
	}
	
	/******************************************************************
	 * 
	 * saveEntity
	 * 
	 */
	public void saveEntity() {
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 6; c++) {
			}
		}
	}

	/******************************************************************
	 * 
	 * keyPressed
	 * 
	 */
	public void keyPressed(KeyEvent event) {
	}

	/******************************************************************
	 * 
	 * keyReleased
	 * 
	 */
	public void keyReleased(KeyEvent event) {
		// When filterKey returns true for this key, the release is ignored; any other key release
		// in an editable cell fires one editor-change event.
		if (RanchCalculator.filterKey(event))
			return;
		
		try {
			fireEditorChangedEvent();
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
		}
	}

	/******************************************************************
	 * 
	 * keyTyped
	 * 
	 */
	public void keyTyped(KeyEvent event) {
	}

	
	/******************************************************************
	 * 
	 * addEditorChangeListener
	 * 
	 */
	public void addEditorChangeListener(EditorChangeListener aListener) {
		m_listeners.add (aListener);
	}

	/******************************************************************
	 * 
	 * removeEditorChangeListener
	 * 
	 */
	public void removeEditorChangeListener(EditorChangeListener aListener) {
		m_listeners.remove (aListener);
	}

	
	/******************************************************************
	 * 
	 * fireEditorChangedEvent
	 * 
	 */
	protected void fireEditorChangedEvent () {
		// Every listener gets the same event object, in the order they were added; an exception
		// from one goes up to keyReleased, which logs it and shows it.
		EditorChangeEvent evt = new EditorChangeEvent (this);
		
		for (int i = 0; i < m_listeners.size(); i++) {
			((EditorChangeListener)m_listeners.elementAt(i)).editorChanged(evt);
		}
	}







	/**
	 * Created in the constructor with all 108 cells filled, so it is not null after construction.
	 */
	private SelectAllTextField [][] m_fields = null;
	private Vector			 		m_listeners  = new Vector(5, 3);		// editor change listeners
	/**
	 * The animal passed to the latest setEntity call.
	 */
	private EquineAnimal			m_entity = null;
}
