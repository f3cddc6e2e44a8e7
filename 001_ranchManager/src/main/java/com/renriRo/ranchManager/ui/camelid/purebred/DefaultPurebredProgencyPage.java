/*
 * Builds a table of 9 trait rows by 12 columns of centered text fields below two header rows of
 * labels, and passes key edits on to registered editor-change listeners. Columns 0 to 5 of each
 * row are editable and send their key releases to this panel. Columns 6 to 11 are
 * DisabledEntryField instances, and this class writes to them only in setEntity. There, the sire
 * columns 6 to 8 or the dam columns 9 to 11 are blanked when that parent is missing or lacks
 * DefaultPurebredData. cleanUI detaches the key listeners and empties the panel, so it belongs at
 * the end of the page's use.
 */
package com.renriRo.ranchManager.ui.camelid.purebred;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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
import javax.swing.SwingConstants;

public class DefaultPurebredProgencyPage extends WhitePanel implements KeyListener {
	/**
	 * Indexed [row][column]. Row y sits at grid row y + 2, below the two header rows. Column x
	 * sits at grid column x + 1, because grid column 0 holds the trait labels.
	 */
	private SelectAllTextField[][] m_fields = null;
	/**
	 * Listeners are kept in registration order; the Vector starts with room for 5 and grows by 3.
	 * It accepts the same listener twice, and that listener is then notified twice per event.
	 */
	private Vector m_listeners = new Vector(5,3);
	/**
	 * The animal last passed to setEntity; it stays null until that call.
	 */
	private CamelidAnimal m_entity = null;

	public DefaultPurebredProgencyPage() {
		super();
		this.setLayout(new RanchManagerGridBagLayout());
		// Nine rows, one for each trait label placed at grid rows 2 through 10.
		m_fields = new SelectAllTextField[9][12];
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 12; x++) {
				// Columns 0 to 5 fall under the subject-animal and progeny headers and take user
				// input. Only these fields get this panel as key listener, and cleanUI removes it
				// from the same range.
				if (x <=5) {
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
					m_fields[y][x].addKeyListener(this);
				} else {
					// Columns 6 to 11 sit under the sire and dam headers.
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
				}
			}
		}

		JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), SwingConstants.CENTER);
		traitLabel.setBorder(new ReverseTableBorder());
		JLabel subjectAnimalLabel = new JLabel(UIConstants.loadString("S_SUBJECT_ANIMAL_LABEL"), SwingConstants.CENTER);
		subjectAnimalLabel.setBorder(new ReverseTableBorder());
		JLabel progencyLabel = new JLabel(UIConstants.loadString("S_PROGENCY_LABEL"), SwingConstants.CENTER);
		progencyLabel.setBorder(new ReverseTableBorder());
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_PROGENCY_LABEL"), SwingConstants.CENTER);
		sireLabel.setBorder(new ReverseTableBorder());
		JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_PROGENCY_LABEL"), SwingConstants.CENTER);
		damLabel.setBorder(new ReverseTableBorder());

		JLabel ctmpsLabel = new JLabel(UIConstants.loadString("S_CTMPS_LABEL"), SwingConstants.CENTER);
		ctmpsLabel.setBorder(new ReverseTableBorder());
		JLabel valueLabel = new JLabel(UIConstants.loadString("S_VALUE_LABEL"), SwingConstants.CENTER);
		valueLabel.setBorder(new ReverseTableBorder());
		JLabel ratioLabel = new JLabel(UIConstants.loadString("S_RATIO_LABEL"), SwingConstants.CENTER);
		ratioLabel.setBorder(new ReverseTableBorder());

		JLabel prog1Label = new JLabel(UIConstants.loadString("S_PROG_LABEL"), SwingConstants.CENTER);
		prog1Label.setBorder(new ReverseTableBorder());
		JLabel herds1Label = new JLabel(UIConstants.loadString("S_HERDS_LABEL"), SwingConstants.CENTER);
		herds1Label.setBorder(new ReverseTableBorder());
		JLabel avg1Label = new JLabel(UIConstants.loadString("S_AVG_LABEL"), SwingConstants.CENTER);
		avg1Label.setBorder(new ReverseTableBorder());

		JLabel prog2Label = new JLabel(UIConstants.loadString("S_PROG_LABEL"), SwingConstants.CENTER);
		prog2Label.setBorder(new ReverseTableBorder());
		JLabel herds2Label = new JLabel(UIConstants.loadString("S_HERDS_LABEL"), SwingConstants.CENTER);
		herds2Label.setBorder(new ReverseTableBorder());
		JLabel avg2Label = new JLabel(UIConstants.loadString("S_AVG_LABEL"), SwingConstants.CENTER);
		avg2Label.setBorder(new ReverseTableBorder());

		JLabel prog3Label = new JLabel(UIConstants.loadString("S_PROG_LABEL"), SwingConstants.CENTER);
		prog3Label.setBorder(new ReverseTableBorder());
		JLabel herds3Label = new JLabel(UIConstants.loadString("S_HERDS_LABEL"), SwingConstants.CENTER);
		herds3Label.setBorder(new ReverseTableBorder());
		JLabel avg3Label = new JLabel(UIConstants.loadString("S_AVG_LABEL"), SwingConstants.CENTER);
		avg3Label.setBorder(new ReverseTableBorder());

		JLabel ceLabel = new JLabel(UIConstants.loadString("S_CE_SCORE_LABEL"), SwingConstants.CENTER);
		ceLabel.setBorder(new ReverseTableBorder());
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_ACT_BW_LABEL"), SwingConstants.CENTER);
		bwLabel.setBorder(new ReverseTableBorder());
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_ADJ_WW_LABEL"), SwingConstants.CENTER);
		wwLabel.setBorder(new ReverseTableBorder());
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_ADJ_YW_LABEL"), SwingConstants.CENTER);
		ywLabel.setBorder(new ReverseTableBorder());
		JLabel frScoreLabel = new JLabel(UIConstants.loadString("S_FR_SCORE_LABEL"), SwingConstants.CENTER);
		frScoreLabel.setBorder(new ReverseTableBorder());
		JLabel yrScrtlCircLabel = new JLabel(UIConstants.loadString("S_YR_SCRTL_CIRC_LABEL"), SwingConstants.CENTER);
		yrScrtlCircLabel.setBorder(new ReverseTableBorder());
		JLabel yrPelvAreaLabel = new JLabel(UIConstants.loadString("S_YR_PELV_AREA_LABEL"), SwingConstants.CENTER);
		yrPelvAreaLabel.setBorder(new ReverseTableBorder());
		JLabel dceLabel = new JLabel(UIConstants.loadString("S_DAU_CALV_EASE_LABEL"), SwingConstants.CENTER);
		dceLabel.setBorder(new ReverseTableBorder());
		JLabel dwwLabel = new JLabel(UIConstants.loadString("S_DAU_WEAN_WT_LABEL"), SwingConstants.CENTER);
		dwwLabel.setBorder(new ReverseTableBorder());
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1;
		// The trait header spans header rows 0 and 1, so the group headers to its right occupy row
		// 0 only.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(5, 2, 0, 0);
		add(traitLabel, gc);

		gc.gridx = 1;
		gc.gridheight = 1;
		// Each group header spans three grid columns: subject 1-3, progeny 4-6, sire 7-9 and dam
		// 10-12. These match the three sub-labels per group on row 1.
		gc.gridwidth = 3;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(5, 0, 0, 0);
		add(subjectAnimalLabel, gc);

		gc.gridx = 4;
		add(progencyLabel, gc);

		gc.gridx = 7;
		add(sireLabel, gc);

		gc.gridx = 10;
		gc.insets = new RMInsets(5, 0, 0, 2);
		add(damLabel, gc);

		gc.gridx = 1;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(0, 0, 0, 0);
		add(ctmpsLabel, gc);
		gc.gridx = 2;
		add(valueLabel, gc);
		gc.gridx = 3;
		add(ratioLabel, gc);

		gc.gridx = 4;
		add(prog1Label, gc);
		gc.gridx = 5;
		add(herds1Label, gc);
		gc.gridx = 6;
		add(avg1Label, gc);
		
		gc.gridx = 7;
		add(prog2Label, gc);
		gc.gridx = 8;
		add(herds2Label, gc);
		gc.gridx = 9;
		add(avg2Label, gc);
		
		gc.gridx = 10;
		add(prog3Label, gc);
		gc.gridx = 11;
		add(herds3Label, gc);
		gc.gridx = 12;
		gc.insets = new RMInsets(0, 0, 0, 2);
		add(avg3Label, gc);
		
		// The nine trait labels go in grid column 0 at rows 2 to 10, one beside each row of
		// m_fields.
		gc.gridx = 0;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(0, 2, 0, 0);
		add(ceLabel, gc);
		
		gc.gridy = 3;
		add(bwLabel, gc);
		gc.gridy = 4;
		add(wwLabel, gc);
		gc.gridy = 5;
		add(ywLabel, gc);
		gc.gridy = 6;
		add(frScoreLabel, gc);
		gc.gridy = 7;
		add(yrScrtlCircLabel, gc);
		gc.gridy = 8;
		add(yrPelvAreaLabel, gc);
		gc.gridy = 9;
		add(dceLabel, gc);
		gc.gridy = 10;
		gc.insets = new RMInsets(0, 2, 0, 0);
		add(dwwLabel, gc);
		
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 1;
		gc.gridy = 2;
		gc.insets = new RMInsets(0, 0, 0, 0);
		// Places field [y][x] at grid cell (x + 1, y + 2). For example, field [3][7] lands at
		// column 8, row 5, under the sire group's middle sub-label and beside the fourth trait
		// label.
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 12; x++) {
				// Only the last column, x = 11, gets a right inset of 2. The inset is reset to 0
				// after each row so that the next row's earlier fields do not inherit it.
				if (x == 11)
					gc.insets.right = 2;
				add(m_fields[y][x], gc);
				gc.gridx++;
			}
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}
			
		// The filler spans all 13 grid columns on row 11 and takes the extra vertical space
		// through weighty 1, so the table rows stay packed at the top.
		gc.gridx = 0;
		gc.gridy = 11;
		gc.gridwidth = 13;
		gc.weightx = 0;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(0, 2, 5, 2);
		WhitePanel filler = new WhitePanel();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		add(filler, gc);
	}

	/**
	 * Removes this panel as key listener from columns 0 to 5, the range the constructor attached
	 * it to, then removes every child component. The m_fields array still holds the fields
	 * afterwards.
	 */
	public void cleanUI() {
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 12; x++) {
				if (x <=5) {
					m_fields[y][x].removeKeyListener(this);
				}
			}
		}
		this.removeAll();
	}

	/**
	 * Requires a non-null animal, because getSire is called on it directly. Each parent's three
	 * columns are cleared unless that parent exists and carries DefaultPurebredData.
	 */
	public void setEntity(CamelidAnimal e) {
		m_entity = e;
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 6; x++) {
			}
		}
		CamelidAnimal parent = m_entity.getSire();
		if ((parent != null) && (parent.getPurebredData() != null) && (parent.getPurebredData() instanceof DefaultPurebredData)) {
			for (int y = 0; y < 9; y++) {
				for (int x = 6; x < 9; x++) {
				}
			}
		} else {
			// set all fields to empty (animal not found)
			for (int y = 0; y < 9; y++) {
				// Columns 6 to 8 hold the sire's three sub-columns. Clearing them keeps values
				// from an earlier animal from showing.
				for (int x = 6; x < 9; x++) {
					m_fields[y][x].setText("");
				}
			}
		}
		// The dam is checked on its own, whatever the sire result was.
		parent = m_entity.getDam();
		if ((parent != null) && (parent.getPurebredData() != null) && (parent.getPurebredData() instanceof DefaultPurebredData)) {
			for (int y = 0; y < 9; y++) {
				for (int x = 9; x < 12; x++) {
				}
			}
		} else {
			// set all fields to empty (animal not found)
			for (int y = 0; y < 9; y++) {
				// Columns 9 to 11 hold the dam's values. For example, a missing dam blanks 27
				// cells: 9 rows by 3 columns.
				for (int x = 9; x < 12; x++) {
					m_fields[y][x].setText("");
				}
			}
		}
	}

	public void saveEntity() {
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 6; x++) {
			}
		}
	}

	/*
	 * @see KeyListener#keyPressed(KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent e) {
	}
	@Override
	public void keyReleased(KeyEvent e) {
		// filter out keys that aren't characters
		if (RanchCalculator.filterKey(e))
			return;
		// A change event fires only for releases that RanchCalculator.filterKey does not reject.
		// Any Throwable from a listener is logged through LogService and shown in an error dialog
		// instead of leaving this handler.
		try {
			fireEditorChangedEvent();
		} catch (Throwable t) {
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}
	@Override
	public void keyTyped(KeyEvent e) {
	}

	/**
	  * Add listener that will know when a change occurs in this editor.
	  * This listener will be notified any time a change in this editor occurs.
	  *
	  * @param l the listener
	  */
	public void addEditorChangeListener(EditorChangeListener l) {
		// No duplicate check is made, so adding a listener twice makes it receive each event
		// twice.
		m_listeners.add(l);
	}
	/**
	  * Remove listener 
	  *
	  * @param l the listener to be removed
	  */
	public void removeEditorChangeListener(EditorChangeListener l) {
		// Vector.remove drops only the first equal entry, so a listener added twice remains
		// registered once.
		m_listeners.remove(l);
	}
	/**
	  * Send event to all listeners that have registered with this editor
	  */
	protected void fireEditorChangedEvent() {
		// One event, with this panel as its source, is shared by all listeners. Listeners are
		// called by index in registration order, and one that throws stops the rest from being
		// notified.
		EditorChangeEvent e = new EditorChangeEvent(this);
		for (int i=0; i < m_listeners.size(); i++) {
			EditorChangeListener l = (EditorChangeListener)m_listeners.elementAt(i);
			l.editorChanged(e);
		}
	}
}
