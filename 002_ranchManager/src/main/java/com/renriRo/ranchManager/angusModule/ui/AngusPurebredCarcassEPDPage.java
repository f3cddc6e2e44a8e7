/*
 * Builds a carcass EPD editing table and moves data between it and a BeefAnimal's Angus purebred
 * data. The grid has six trait rows and six columns: two editable columns for the animal's own EPD
 * and ACC, then read-only sire and dam pairs. setEntity fills every column from the animal and its
 * parents, and saveEntity writes back only the animal's two columns, so setEntity must run first
 * to set m_entity. Key releases in the editable fields notify registered EditorChangeListeners,
 * and cleanUI detaches the panel from those fields before clearing it.
 */
package com.renriRo.ranchManager.angusModule.ui;

import com.renriRo.ranchManager.angusModule.data.AngusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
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

public class AngusPurebredCarcassEPDPage extends WhitePanel implements KeyListener {

	public AngusPurebredCarcassEPDPage () {
		super();

		this.setLayout(new RanchManagerGridBagLayout());

		// Row index y is the trait (0..5, matching the six trait labels) and column index x is 0/1
		// for the individual EPD/ACC, 2/3 for the sire and 4/5 for the dam.
		m_fields = new SelectAllTextField[6][6];

		for (int y = 0; y < 6; y++) {
			for (int x = 0; x < 6; x++) {
				// Only the individual's two columns get this panel as key listener, so edits in
				// parent columns never fire change events.
				if (x <= 1) {
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
					m_fields[y][x].addKeyListener(this);
				} else {
					// sire and dam values, don't let people edit them
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
				}
			}
		}

		JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), SwingConstants.CENTER);
		traitLabel.setBorder(new ReverseTableBorder());
		JLabel individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), SwingConstants.CENTER);
		individualLabel.setBorder(new ReverseTableBorder());
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER);
		sireLabel.setBorder(new ReverseTableBorder());
		JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER);
		damLabel.setBorder(new ReverseTableBorder());

		JLabel epd1Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		epd1Label.setBorder(new ReverseTableBorder());
		JLabel acc1Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		acc1Label.setBorder(new ReverseTableBorder());
		JLabel epd2Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		epd2Label.setBorder(new ReverseTableBorder());
		JLabel acc2Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		acc2Label.setBorder(new ReverseTableBorder());
		JLabel epd3Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		epd3Label.setBorder(new ReverseTableBorder());
		JLabel acc3Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		acc3Label.setBorder(new ReverseTableBorder());

		JLabel cwtLabel = new JLabel(UIConstants.loadString("S_CWT_LABEL"), SwingConstants.CENTER);
		cwtLabel.setBorder(new ReverseTableBorder());
		JLabel mrbLabel = new JLabel(UIConstants.loadString("S_MRB_LABEL"), SwingConstants.CENTER);
		mrbLabel.setBorder(new ReverseTableBorder());
		JLabel reLabel = new JLabel(UIConstants.loadString("S_RE_LABEL"), SwingConstants.CENTER);
		reLabel.setBorder(new ReverseTableBorder());
		JLabel fatLabel = new JLabel(UIConstants.loadString("S_FAT_LABEL"), SwingConstants.CENTER);
		fatLabel.setBorder(new ReverseTableBorder());
		JLabel rpLabel = new JLabel(UIConstants.loadString("S_RP_LABEL"), SwingConstants.CENTER);
		rpLabel.setBorder(new ReverseTableBorder());
		JLabel grpProgLabel = new JLabel(UIConstants.loadString("S_GRP_PROG_LABEL"), SwingConstants.CENTER);
		grpProgLabel.setBorder(new ReverseTableBorder());

		// Header block: the trait label spans grid rows 0-1, and each of the individual, sire and
		// dam headers spans two grid columns above its EPD/ACC sub-headers in row 1.
		GridBagConstraints gc = new GridBagConstraints();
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

		// Trait labels go down grid column 0 at rows 2-7, lining up with m_fields rows 0-5 placed
		// below.
		gc.gridx = 0;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 2, 0, 0);
		add(cwtLabel, gc);

		gc.gridy = 3;
		add(mrbLabel, gc);

		gc.gridy = 4;
		add(reLabel, gc);

		gc.gridy = 5;
		add(fatLabel, gc);

		gc.gridy = 6;
		add(rpLabel, gc);

		gc.gridy = 7;
		add(grpProgLabel, gc);

		gc.gridx = 1;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);

		// Fields fill grid columns 1-6 and rows 2-7. The last column of each row gets a 2-pixel
		// right inset to match the dam header, and the inset is reset before the next row.
		for (int y = 0; y < 6; y++) {
			if (y == 5) {
				gc.insets.bottom = 0;
			}
			for (int x = 0; x < 6; x++) {
				if (x == 5) {
					gc.insets.right = 2;
				}
				add(m_fields[y][x], gc);
				gc.gridx++;
			}
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}

		// The filler spans all seven columns and is the only component with weighty 1, so it takes
		// the spare vertical space and keeps the table at the top.
		gc.gridx = 0;
		gc.gridy = 8;
		gc.gridwidth = 7;
		gc.weightx = 0;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 2, 5, 2);

		// The ACC cell of the last trait row is made read-only here even though it was created as
		// an editable field. It still keeps the key listener and is still written back by
		// saveEntity.
		m_fields[5][1].setEditable(false);
		m_fields[5][1].setForeground(Color.black);
		m_fields[5][1].setOpaque(false);

		WhitePanel filler = new WhitePanel();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		add(filler, gc);
	}

	/**
	 * Only columns 0 and 1 had this panel added as key listener, so only those are detached before
	 * all children are removed.
	 */
	public void cleanUI () {
		for (int y = 0; y < 6; y++) {
			for (int x = 0; x < 6; x++) {
				if (x <= 1) {
					m_fields[y][x].removeKeyListener(this);
				}
			}
		}
		this.removeAll();
	}

	/**
	 * The entity must be non-null and its purebred data must be AngusPurebredData; unlike the sire
	 * and dam, it is cast without a check.
	 */
	public void setEntity (BeefAnimal entity) {
		m_entity = entity;
		for (int y = 0; y < 6; y++) {
			for (int x = 0; x < 2; x++) {
				m_fields[y][x].setText(((AngusPurebredData)m_entity.getPurebredData()).getCarcassValue(y, x));
			}
		}

		// Parent columns map back to carcass value columns 0/1 by subtracting the pair offset,
		// e.g. x = 3 reads sire getCarcassValue(y, 1). A missing or non-Angus sire blanks both
		// columns so values from a previous entity do not remain.
		BeefAnimal sire = m_entity.getSire();
		if ((sire != null) && (sire.getPurebredData() != null) && (sire.getPurebredData() instanceof AngusPurebredData)) {
			for (int y = 0; y < 6; y++) {
				for (int x = 2; x < 4; x++) {
					m_fields[y][x].setText(((AngusPurebredData)sire.getPurebredData()).getCarcassValue(y, x - 2));
				}
			}
		} else {
			for (int y = 0; y < 6; y++) {
				for (int x = 2; x < 4; x++) {
					m_fields[y][x].setText("");
				}
			}
		}

		// Same as the sire block with offset 4: x = 5 reads dam getCarcassValue(y, 1).
		BeefAnimal dam = m_entity.getDam();
		if ((dam != null) && (dam.getPurebredData() != null) && (dam.getPurebredData() instanceof AngusPurebredData)) {
			for (int y = 0; y < 6; y++) {
				for (int x = 4; x < 6; x++) {
					m_fields[y][x].setText(((AngusPurebredData)dam.getPurebredData()).getCarcassValue(y, x - 4));
				}
			}
		} else {
			for (int y = 0; y < 6; y++) {
				for (int x = 4; x < 6; x++) {
					m_fields[y][x].setText("");
				}
			}
		}

	}

	/**
	 * Writes only the individual columns (x = 0, 1) back; parent columns are display-only and are
	 * never stored.
	 */
	public void saveEntity () {
		for (int y = 0; y < 6; y++) {
			for (int x = 0; x < 2; x++) {
				((AngusPurebredData)m_entity.getPurebredData()).setCarcassValue(y, x, m_fields[y][x].getText());
			}
		}
	}

	public void keyPressed (KeyEvent event) {
	}

	/**
	 * Any key not rejected by RanchCalculator.filterKey counts as an edit and notifies listeners;
	 * a failure in a listener is logged and shown in an error dialog instead of propagating into
	 * the AWT event thread.
	 */
	public void keyReleased (KeyEvent event) {
		// filtered keys don't count as edits
		if (RanchCalculator.filterKey(event)) {
			return;
		}
		try {
			fireEditorChangedEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void keyTyped (KeyEvent event) {
	}

	public void addEditorChangeListener (EditorChangeListener listener) {
		m_listeners.add(listener);
	}

	public void removeEditorChangeListener (EditorChangeListener listener) {
		m_listeners.remove(listener);
	}

	/**
	 * The listener count is read once before dispatch, and each listener gets the same event with
	 * this panel as source.
	 */
	protected void fireEditorChangedEvent () {
		EditorChangeEvent event = new EditorChangeEvent(this);
		int sizeValue = m_listeners.size();
		for (int idx = 0; idx < sizeValue; idx++) {
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	private SelectAllTextField[][]	m_fields	= null;
	/**
	 * Listener list starting with capacity 5 and growing by 3. It holds EditorChangeListener
	 * objects, cast on dispatch.
	 */
	private Vector					m_listeners	= new Vector(5, 3);
	private BeefAnimal				m_entity	= null;

}
