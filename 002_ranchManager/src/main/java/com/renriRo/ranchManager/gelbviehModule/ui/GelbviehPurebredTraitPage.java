/*
 * Builds a grid of nine trait rows in which each row has an editable value pair for the animal and
 * read-only pairs for its sire and dam. setEntity fills the fields from the GelbviehPurebredData
 * of the animal and of any parent that has it, and saveEntity writes back only the editable pair.
 * Key releases in the editable fields notify registered EditorChangeListeners through
 * fireEditorChangedEvent. setEntity must run before saveEntity, because saveEntity works on the
 * stored entity, and cleanUI detaches the key listener and empties the panel.
 */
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

public class GelbviehPurebredTraitPage extends WhitePanel implements KeyListener {
	/**
	 * Constructor - sets up all of the UI components
	 */
	public GelbviehPurebredTraitPage() {
		JLabel label;
		GridBagConstraints gc;

		setLayout(new RanchManagerGridBagLayout());
		// Fields are indexed [trait row][column]: columns 0-1 hold the animal's values, 2-3 the
		// sire's and 4-5 the dam's.
		m_fields = new SelectAllTextField[9][6];

		/* create the text fields */
		int x, y;
		for (y = 0; y < 9; y++)
			for (x = 0; x < 6; x++) {
				// Only the first two columns are editable and report key releases to this panel;
				// the other columns are DisabledEntryField and only display parent values.
				if (x <= 1) {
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
		label = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel individual = label;
		label = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel sire = label;
		label = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel dam = label;
		// second row
		label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel epd1 = label;
		label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel acc1 = label;
		label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel epd2 = label;
		label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel acc2 = label;
		label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel epd3 = label;
		label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel acc3 = label;

		// labels
		label = new JLabel(UIConstants.loadString("S_CE_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel ce = label;
		label = new JLabel(UIConstants.loadString("S_BW_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel bw = label;
		label = new JLabel(UIConstants.loadString("S_WW_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel ww = label;
		label = new JLabel(UIConstants.loadString("S_YW_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel yw = label;
		label = new JLabel(UIConstants.loadString("S_MILK_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel milk = label;
		label = new JLabel(UIConstants.loadString("S_TMAT_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel tmat = label;
		label = new JLabel(UIConstants.loadString("S_GEST_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel gest = label;
		label = new JLabel(UIConstants.loadString("S_DCE_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel dce = label;
		label = new JLabel(UIConstants.loadString("S_SC_LABEL"), SwingConstants.CENTER);
		label.setBorder(new ReverseTableBorder());
		JLabel sc = label;

	   // The trait heading spans both heading rows (gridheight 2) in column 0, so the group
	   // headings and their EPD/ACC subheadings sit beside it in rows 0 and 1.
	   gc = new GridBagConstraints();
	   gc.gridx = 0;
	   gc.gridy = 0;
	   gc.anchor = GridBagConstraints.NORTH;
	   gc.weightx = 1.0;
	   gc.gridheight = 2;
	   gc.fill = GridBagConstraints.BOTH;
	   gc.insets = new Insets(5, 2, 0, 0);

		add(trait, gc);

	   gc.gridx = 1;
	   gc.gridheight = 1;
	   // Each group heading spans two columns to cover one EPD/ACC pair, which is why the headings
	   // are placed at gridx 1, 3 and 5.
	   gc.gridwidth = 2;
	   gc.fill = GridBagConstraints.HORIZONTAL;
	   gc.insets = new Insets(5, 0, 0, 0);

		add(individual, gc);

		gc.gridx = 3;

		add(sire, gc);

		gc.gridx = 5;
		// The rightmost cell of each heading row gets a 2-pixel right inset, matching the 2-pixel
		// left inset of column 0, so the table keeps an even margin on both sides.
		gc.insets = new Insets(5, 0, 0, 2);

		add(dam, gc);

		gc.gridx = 1;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.insets = new Insets(0, 0, 0, 0);

		add(epd1, gc);

		gc.gridx = 2;

		add(acc1, gc);

		gc.gridx = 3;

		add(epd2, gc);

		gc.gridx = 4;

		add(acc2, gc);

		gc.gridx = 5;

		add(epd3, gc);

		gc.gridx = 6;
		gc.insets = new Insets(0, 0, 0, 2);

		add(acc3, gc);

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

		add(milk, gc);

		gc.gridy = 7;

		add(tmat, gc);

		gc.gridy = 8;

		add(gest, gc);

		gc.gridy = 9;

		add(dce, gc);

		gc.gridy = 10;
		gc.insets = new Insets(0, 2, 0, 0);

		add(sc, gc);

		/* create the entry fields */
		gc.fill = GridBagConstraints.HORIZONTAL;
		// The fields start at column 1, row 2, so field [y][x] lands at grid position (x+1, y+2);
		// for example [0][0] goes to (1,2) and [8][5] to (6,10), lining up with the trait labels
		// in rows 2-10 and the subheadings in columns 1-6.
		gc.gridx = 1;
		gc.gridy = 2;
		gc.insets = new Insets(0, 0, 0, 0);

		for (y = 0; y < 9; y++) {
			if (y == 8)
				gc.insets.bottom = 0;

			for (x = 0; x < 6; x++) {
				// The same constraints object is reused for every add, so the right inset set for
				// the last column must be reset to 0 after each row; otherwise every field in the
				// later rows would also get it.
				if (x == 5)
					gc.insets.right = 2;

				add(m_fields[y][x], gc);

				gc.gridx++;
			}
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}
		// add something in here to make sure space for the border
		gc.gridx = 0;
		// A filler panel below the table spans all seven columns and takes all extra height
		// (weighty 1.0), which keeps the rows packed at the top; its border and 5-pixel bottom
		// inset close off the table.
		gc.gridy = 11;
		gc.gridwidth = 7;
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
		int x, y;

		// Only columns 0-1 were given this panel as a key listener in the constructor, so only
		// those columns need it removed here.
		for (y = 0; y < 9; y++)
			for (x = 0; x < 6; x++) {
				if (x <= 1)
					m_fields[y][x].removeKeyListener(this);
			}
		// After removeAll the panel shows nothing, but m_fields still refers to the removed
		// fields.
		removeAll();
	}

	/**
	 * set the entity to edit
	 * 
	 * @param entity The entity to edit
	 */
	public void setEntity(BeefAnimal entity) {
		// The entity's purebred data is cast to GelbviehPurebredData without a check, so the
		// entity must be non-null and carry that type, or this method throws.
		m_entity = entity;

		// put the animal's trait values in the left 2 boxes
		int x, y;
		for (y = 0; y < 9; y++)
			for (x = 0; x < 2; x++)
				m_fields[y][x].setText(((GelbviehPurebredData) m_entity.getPurebredData()).getTraitValue(y, x));

		// put the sire's trait values in the middle 2 boxes
		BeefAnimal sire = m_entity.getSire();
		// Sire values are shown only when the sire exists and has Gelbvieh data; otherwise the
		// sire columns are blanked so that values from a previously shown animal do not remain.
		// Field column x shows the sire's trait column x-2, so columns 2 and 3 map to 0 and 1.
		if ((sire != null) && (sire.getPurebredData() != null) && (sire.getPurebredData() instanceof GelbviehPurebredData)) {
			for (y = 0; y < 9; y++)
				for (x = 2; x < 4; x++)
					m_fields[y][x].setText(((GelbviehPurebredData) sire.getPurebredData()).getTraitValue(y, (x - 2)));
		} else {
			for (y = 0; y < 9; y++)
				for (x = 2; x < 4; x++)
					m_fields[y][x].setText("");
		}

		// put the dam's trait values in the right 2 boxes
		BeefAnimal dam = m_entity.getDam();
		// This mirrors the sire branch with an offset of 4: field columns 4 and 5 show the dam's
		// trait columns 0 and 1, and are blanked when no Gelbvieh data is available.
		if ((dam != null) && (dam.getPurebredData() != null) && (dam.getPurebredData() instanceof GelbviehPurebredData)) {
			for (y = 0; y < 9; y++)
				for (x = 4; x < 6; x++)
					m_fields[y][x].setText(((GelbviehPurebredData) dam.getPurebredData()).getTraitValue(y, x - 4));
		} else {
			for (y = 0; y < 9; y++)
				for (x = 4; x < 6; x++)
					m_fields[y][x].setText("");
		}
	}

	/**
	 * get the entity from the UI
	 */
	public void saveEntity() {
		// Only columns 0-1 are written back; the parent columns are for display and never change
		// the parents' data.
		int x, y;

		// store the animal's trait values from the left 2 boxes
		for (y = 0; y < 9; y++)
			for (x = 0; x < 2; x++)
				((GelbviehPurebredData) m_entity.getPurebredData()).setTraitValue(y, x, m_fields[y][x].getText());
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
		// Keys for which RanchCalculator.filterKey returns true are not treated as edits and fire
		// no event.
		if (RanchCalculator.filterKey(saEvent)) return;

		try {
			// Any Throwable raised by a listener is logged and shown in an error dialog instead of
			// propagating out of the key handler.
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
	 * @param listen The listener
	 */
	public void addEditorChangeListener(EditorChangeListener listen) {
		// The Vector accepts duplicates, so a listener added twice is notified twice per change,
		// and each remove call drops only one occurrence.
		m_listeners.add(listen);
	}

	/**
	 * remove an editor change listener
	 * 
	 * @param listen The listener
	 */
	public void removeEditorChangeListener(EditorChangeListener listen) {
		m_listeners.remove(listen);
	}

	/**
	 * fire a change event for the editor
	 */
	protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		// The count is read once, so a listener added while events are being dispatched is not
		// notified in the current pass.
		int x, count = m_listeners.size();

		for (x = 0; x < count; x++)
			((EditorChangeListener) m_listeners.elementAt(x)).editorChanged(event);
	}

	/**
	 * The grid is created in the constructor as 9 rows by 6 columns and is never reassigned
	 * afterwards.
	 */
	private SelectAllTextField[][] m_fields = null;
	/**
	 * The listener list starts with a capacity of 5 and grows by 3 each time it fills.
	 */
	private Vector m_listeners = new Vector(5, 3);
	// entity data
	private BeefAnimal m_entity = null;
}
