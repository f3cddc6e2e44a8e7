package com.renriRo.ranchManager.gelbviehModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.gelbviehModule.data.GelbviehPurebredData;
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
 * This is the panel on the Gelbvieh purebred dialog for entering the progency
 * information about an animal.
 */
public class GelbviehPurebredProgencyPage extends WhitePanel implements KeyListener {
	/**
	 * Constructor - sets up all of the UI components
	 */
	public GelbviehPurebredProgencyPage() {
		JLabel label;
		GridBagConstraints gc;

		setLayout(new RanchManagerGridBagLayout());
		// Rows are the nine traits and columns are the twelve value boxes; every other method
		// indexes this grid by [trait][column].
		m_fields = new SelectAllTextField[9][12];

		/* create the text fields */
		int x, y;
		for (y = 0; y < 9; y++)
			for (x = 0; x < 12; x++) {
				// Columns 0 to 5 hold the animal's own values and are the only editable ones;
				// columns 6 to 11 show parent data as DisabledEntryField and get no key listener,
				// so they never fire change events.
				if (x <= 5) {
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
					m_fields[y][x].addKeyListener(this);
				} else {
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
				}
			}

		/* create the panels for the heading */
		// top row
		label = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel trait = label;
		label = new JLabel(UIConstants.loadString("S_SUBJECT_ANIMAL_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel subjectAnimal = label;
		label = new JLabel(UIConstants.loadString("S_PROGENCY_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel progency = label;
		label = new JLabel(UIConstants.loadString("S_SIRE_PROGENCY_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel sireProgency = label;
		label = new JLabel(UIConstants.loadString("S_DAM_PROGENCY_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel damProgency = label;
		// second row
		label = new JLabel(UIConstants.loadString("S_CTMPS_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel ctmps = label;
		label = new JLabel(UIConstants.loadString("S_VALUE_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel value = label;
		label = new JLabel(UIConstants.loadString("S_RATIO_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel ratio = label;
		// progency
		label = new JLabel(UIConstants.loadString("S_PROG_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel prog1 = label;
		label = new JLabel(UIConstants.loadString("S_HERDS_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel herds1 = label;
		label = new JLabel(UIConstants.loadString("S_AVG_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel avg1 = label;
		// sire
		label = new JLabel(UIConstants.loadString("S_PROG_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel prog2 = label;
		label = new JLabel(UIConstants.loadString("S_HERDS_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel herds2 = label;
		label = new JLabel(UIConstants.loadString("S_AVG_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel avg2 = label;
		// dam
		label = new JLabel(UIConstants.loadString("S_PROG_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel prog3 = label;
		label = new JLabel(UIConstants.loadString("S_HERDS_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel herds3 = label;
		label = new JLabel(UIConstants.loadString("S_AVG_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel avg3 = label;

		// labels
		label = new JLabel(UIConstants.loadString("S_CE_SCORE_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel ce = label;
		label = new JLabel(UIConstants.loadString("S_ACT_BW_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel bw = label;
		label = new JLabel(UIConstants.loadString("S_ADJ_WW_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel ww = label;
		label = new JLabel(UIConstants.loadString("S_ADJ_YW_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel yw = label;
		label = new JLabel(UIConstants.loadString("S_FR_SCORE_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel frScore = label;
		label = new JLabel(UIConstants.loadString("S_YR_SCRTL_CIRC_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel yrScrtlCirc = label;
		label = new JLabel(UIConstants.loadString("S_YR_PELV_AREA_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel yrPelvArea = label;
		label = new JLabel(UIConstants.loadString("S_DAU_CALV_EASE_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel dce = label;
		label = new JLabel(UIConstants.loadString("S_DAU_WEAN_WT_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel dww = label;

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1.0;
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		// The 2-pixel left and right insets at the outer edges keep the ReverseTableBorder cells
		// inside the panel; the same pattern repeats on the last column and the filler panel.
		gc.insets = new Insets(5, 2, 0, 0);

		add(trait, gc);

		gc.gridx = 1;
		gc.gridheight = 1;
		// Each group heading spans three grid columns, so subject, progeny, sire and dam start at
		// columns 1, 4, 7 and 10.
		gc.gridwidth = 3;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(5, 0, 0, 0);

		add(subjectAnimal, gc);

		gc.gridx = 4;

		add(progency, gc);

		gc.gridx = 7;

		add(sireProgency, gc);

		gc.gridx = 10;
		gc.insets = new Insets(5, 0, 0, 2);

		add(damProgency, gc);

		gc.gridx = 1;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.insets = new Insets(0, 0, 0, 0);

		add(ctmps, gc);

		gc.gridx = 2;

		add(value, gc);

		gc.gridx = 3;

		add(ratio, gc);

		gc.gridx = 4;

		add(prog1, gc);

		gc.gridx = 5;

		add(herds1, gc);

		gc.gridx = 6;

		add(avg1, gc);

		gc.gridx = 7;

		add(prog2, gc);

		gc.gridx = 8;

		add(herds2, gc);

		gc.gridx = 9;

		add(avg2, gc);

		gc.gridx = 10;

		add(prog3, gc);

		gc.gridx = 11;

		add(herds3, gc);

		// The grid has 13 columns: column 0 holds the trait names and columns 1 to 12 hold the
		// twelve field columns.
		gc.gridx = 12;
		gc.insets = new Insets(0, 0, 0, 2);

		add(avg3, gc);

		gc.gridx = 0;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 2, 0, 0);

		add(ce, gc);

		gc.gridy = 3;

		add(bw, gc);

		gc.gridy = 4;

		add(ww, gc);

		gc.gridy = 5;

		add(yw, gc);

		gc.gridy = 6;

		add(frScore, gc);

		gc.gridy = 7;

		add(yrScrtlCirc, gc);

		gc.gridy = 8;

		add(yrPelvArea, gc);

		gc.gridy = 9;

		add(dce, gc);

		gc.gridy = 10;
		// gridwidth is still 1 from the sub-header row, so each trait label takes a single cell in
		// column 0.
		gc.insets = new Insets(0, 2, 0, 0);

		add(dww, gc);

		/* create the entry fields */
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 1;
		gc.gridy = 2;
		gc.insets = new Insets(0, 0, 0, 0);

		// Fields begin at grid row 2 under the two heading rows; field row y sits in grid row y +
		// 2 and field column x in grid column x + 1.
		for (y = 0; y < 9; y++) {
			for (x = 0; x < 12; x++) {
				if (x == 11)
					gc.insets.right = 2;

				add(m_fields[y][x], gc);
				gc.gridx++;
			}
			// Insets are shared by every add in the loop, so the right inset set for the last
			// column must be cleared before the next row.
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}
		// add something in here to make sure space for the border
		gc.gridx = 0;
		// Row 11 sits below the last field row, and its weighty of 1.0 takes all extra vertical
		// space so the table stays pinned to the top.
		gc.gridy = 11;
		gc.gridwidth = 13;
		gc.weightx = 0.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 2, 5, 2);

		WhitePanel p = new WhitePanel();

		p.setBorder(new ReverseTableBorder());
		p.setOpaque(true);
		p.setBackground(Color.white);
		add(p, gc);
	}

	/**
	 * clean up the UI for an editor panel
	 */
	public void cleanUI() {
		// Listeners were only added to the editable columns 0 to 5, so only those are detached
		// here before all children are removed.
		int x, y;

		for (y = 0; y < 9; y++)
			for (x = 0; x < 12; x++) {
				if (x <= 5) {
					m_fields[y][x].removeKeyListener(this);
				}
			}
		removeAll();
	}

	/**
	 * set the entity to edit
	 * 
	 * @param entity The entity to edit
	 */
	public void setEntity(BeefAnimal entity) {
		// The animal is expected to carry GelbviehPurebredData; the cast below throws if it has
		// another kind of purebred data.
		m_entity = entity;

		// put the animal's progency values in the left 6 boxes
		int x, y;

		for (y = 0; y < 9; y++)
			for (x = 0; x < 6; x++)
				m_fields[y][x].setText(((GelbviehPurebredData) m_entity.getPurebredData()).getProgencyValue(y, x));

		// put the sire's progency values in the middle 3 boxes
		BeefAnimal sire = m_entity.getSire();
		// A missing parent or parent data of another breed blanks the parent columns so values
		// from a previously shown animal are not left behind.
		if ((sire != null) && (sire.getPurebredData() != null) && (sire.getPurebredData() instanceof GelbviehPurebredData)) {
			// Parent boxes show data columns 3 to 5 of the parent's own progeny data; for example
			// box 6 reads parent column 3 and box 8 reads parent column 5.
			for (y = 0; y < 9; y++)
				for (x = 6; x < 9; x++)
					m_fields[y][x].setText(((GelbviehPurebredData) sire.getPurebredData()).getProgencyValue(y, (x - 3)));
		} else {
			for (y = 0; y < 9; y++)
				for (x = 6; x < 9; x++)
					m_fields[y][x].setText("");
		}

		// put the dam's progency values in the right 3 boxes
		BeefAnimal dam = m_entity.getDam();
		if ((dam != null) && (dam.getPurebredData() != null) && (dam.getPurebredData() instanceof GelbviehPurebredData)) {
			// Dam boxes 9 to 11 map to the dam's data columns 3 to 5 by subtracting 6, the same
			// columns the sire boxes show.
			for (y = 0; y < 9; y++)
				for (x = 9; x < 12; x++)
					m_fields[y][x].setText(((GelbviehPurebredData) dam.getPurebredData()).getProgencyValue(y, (x - 6)));
		} else {
			for (y = 0; y < 9; y++)
				for (x = 9; x < 12; x++)
					m_fields[y][x].setText("");
		}
	}

	/**
	 * get the entity from the UI
	 */
	public void saveEntity() {
		// Only the animal's own six columns are written back; parent columns are display only and
		// are never saved to any animal.
		int x, y;

		// store the animal's progency values from the left 6 boxes
		for (y = 0; y < 9; y++)
			for (x = 0; x < 6; x++)
				((GelbviehPurebredData) m_entity.getPurebredData()).setProgencyValue(y, x, m_fields[y][x].getText());
	}

	/**
	 * Called when the key is pressed. This method doesn't do anything.
	 * 
	 * @param saEvent the event
	 */
	public void keyPressed(KeyEvent saEvent) { }

	/**
	 * Called when the key is released. This method fires the change event for the
	 * editor unless the key is filtered out.
	 * 
	 * @param saEvent the event
	 */
	public void keyReleased(KeyEvent saEvent) {
		// Filtered keys return without marking the editor as changed.
		if (RanchCalculator.filterKey(saEvent))
				return;
	
		// An error from a listener is logged and shown to the user instead of escaping into the
		// AWT event thread.
		try {
			fireEditorChangedEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Called when the key is typed. This method doesn't do anything.
	 * 
	 * @param saEvent the event
	 */
	public void keyTyped(KeyEvent saEvent) { }

	/**
	 * add an editor change listener
	 * 
	 * @param listen	The listener that will be notified of any changes to the data in
	 *	 				the UI
	 */
	public void addEditorChangeListener(EditorChangeListener listen) {
		m_listeners.add(listen);
	}

	/**
	 * remove an editor change listener
	 * 
	 * @param listen	The listener that will no longer be notified of any changes to
	 *	 				the data in the UI
	 */
	public void removeEditorChangeListener(EditorChangeListener listen) {
		m_listeners.remove(listen);
	}

	/**
	 * fire a change event for the editor
	 */
	protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		// The size is read once before the loop, so a listener added or removed during dispatch
		// can shift or skip entries.
		int x, count = m_listeners.size();
	
		for (x = 0; x < count; x++)
			((EditorChangeListener) m_listeners.elementAt(x)).editorChanged(event);
	}

	private SelectAllTextField[][] m_fields = null;
	/**
	 * The Vector starts with room for 5 listeners and grows by 3 at a time.
	 */
	private Vector m_listeners = new Vector(5, 3);
	// entity data
	private BeefAnimal m_entity = null;
}
