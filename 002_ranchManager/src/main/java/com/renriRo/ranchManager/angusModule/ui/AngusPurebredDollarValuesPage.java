/*
 * Builds a three-row dollar value table (feedlot, grid and beef value) and moves data between it
 * and a BeefAnimal's Angus purebred data. Column 0 holds the animal's own editable values, and
 * columns 1 and 2 show the sire's and dam's values read-only. setEntity fills all columns, and
 * saveEntity writes back only column 0 for the entity set last. Key releases in the editable
 * column notify registered EditorChangeListeners, and cleanUI detaches the panel from the fields
 * before removing them.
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

public class AngusPurebredDollarValuesPage extends WhitePanel implements KeyListener {

	public AngusPurebredDollarValuesPage () {
		super();

		this.setLayout(new RanchManagerGridBagLayout());

		// Row index y is the dollar value kind (0..2) passed straight to get/setDollarValue.
		// Column x is 0 for the individual, 1 for the sire and 2 for the dam.
		m_fields = new SelectAllTextField[3][3];

		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 3; x++) {
				// Only column 0 is editable and listened to; the parent columns use
				// DisabledEntryField.
				if (x < 1) {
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

		JLabel traitLabel = new JLabel(UIConstants.loadString("S_DOLLAR_VALUE_LABEL"), SwingConstants.CENTER);
		traitLabel.setBorder(new ReverseTableBorder());
		JLabel individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), SwingConstants.CENTER);
		individualLabel.setBorder(new ReverseTableBorder());
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER);
		sireLabel.setBorder(new ReverseTableBorder());
		JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER);
		damLabel.setBorder(new ReverseTableBorder());

		JLabel feedlotLabel = new JLabel(UIConstants.loadString("S_FEEDLOT_VALUE_LABEL"), SwingConstants.CENTER);
		feedlotLabel.setBorder(new ReverseTableBorder());
		JLabel gridLabel = new JLabel(UIConstants.loadString("S_GRID_VALUE_LABEL"), SwingConstants.CENTER);
		gridLabel.setBorder(new ReverseTableBorder());
		JLabel beefLabel = new JLabel(UIConstants.loadString("S_BEEF_VALUE_LABEL"), SwingConstants.CENTER);
		beefLabel.setBorder(new ReverseTableBorder());

		// Unlike the carcass page, each header covers a single column, so the header takes one
		// grid row (row 0) and there are no EPD/ACC sub-headers.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1;
		gc.gridheight = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(5, 2, 0, 0);
		add(traitLabel, gc);

		gc.gridx = 1;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(5, 0, 0, 0);
		add(individualLabel, gc);

		gc.gridx = 2;
		add(sireLabel, gc);

		gc.gridx = 3;
		gc.insets = new Insets(5, 0, 0, 2);
		add(damLabel, gc);

		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 2, 0, 0);
		add(feedlotLabel, gc);

		gc.gridy = 2;
		add(gridLabel, gc);

		gc.gridy = 3;
		add(beefLabel, gc);

		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);

		// Fields fill grid columns 1-3 and rows 1-3; the dam column gets the 2-pixel right inset,
		// which is reset for the next row.
		for (int y = 0; y < 3; y++) {
			if (y == 2) {
				gc.insets.bottom = 0;
			}
			for (int x = 0; x < 3; x++) {
				if (x == 2) {
					gc.insets.right = 2;
				}
				add(m_fields[y][x], gc);
				gc.gridx++;
			}
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}

		// The filler spans all four columns and alone has weighty 1, so it absorbs the spare
		// height and keeps the table at the top.
		gc.gridx = 0;
		gc.gridy = 4;
		gc.gridwidth = 4;
		gc.weightx = 0;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 2, 5, 2);
		WhitePanel filler = new WhitePanel();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		add(filler, gc);
	}

	/**
	 * The loop bound x <= 1 also touches column 1, which never had the listener added; removing a
	 * listener that is not registered leaves the component unchanged.
	 */
	public void cleanUI () {
		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 3; x++) {
				if (x <= 1) {
					m_fields[y][x].removeKeyListener(this);
				}
			}
		}
		this.removeAll();
	}

	/**
	 * The entity and its purebred data must be present and Angus-typed, since it is cast without a
	 * check. Each row y reads getDollarValue(y) directly into column 0.
	 */
	public void setEntity (BeefAnimal entity) {
		m_entity = entity;
		for (int y = 0; y < 3; y++) {
			m_fields[y][0].setText(((AngusPurebredData)m_entity.getPurebredData()).getDollarValue(y));
		}

		// A missing or non-Angus parent blanks its column so values from a previously shown animal
		// do not remain.
		BeefAnimal sire = m_entity.getSire();
		if ((sire != null) && (sire.getPurebredData() != null) && (sire.getPurebredData() instanceof AngusPurebredData)) {
			for (int y = 0; y < 3; y++) {
				m_fields[y][1].setText(((AngusPurebredData)sire.getPurebredData()).getDollarValue(y));
			}
		} else {
			for (int y = 0; y < 3; y++) {
				m_fields[y][1].setText("");
			}
		}

		BeefAnimal dam = m_entity.getDam();
		if ((dam != null) && (dam.getPurebredData() != null) && (dam.getPurebredData() instanceof AngusPurebredData)) {
			for (int y = 0; y < 3; y++) {
				m_fields[y][2].setText(((AngusPurebredData)dam.getPurebredData()).getDollarValue(y));
			}
		} else {
			for (int y = 0; y < 3; y++) {
				m_fields[y][2].setText("");
			}
		}
	}

	/**
	 * Only the individual column is written back, using the m_entity set by the last setEntity
	 * call.
	 */
	public void saveEntity () {
		for (int y = 0; y < 3; y++) {
			((AngusPurebredData)m_entity.getPurebredData()).setDollarValue(y, m_fields[y][0].getText());
		}
	}

	public void keyPressed (KeyEvent event) {
	}

	/**
	 * Unfiltered key releases count as edits. Listener failures are logged and shown in an error
	 * dialog rather than thrown back to the event thread.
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
	 * Every registered listener, counted once before the loop, gets one event whose source is this
	 * page.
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
	 * Listener list starting with capacity 5 and growing by 3, holding EditorChangeListener
	 * objects cast during dispatch.
	 */
	private Vector					m_listeners	= new Vector(5, 3);
	private BeefAnimal				m_entity	= null;

}
