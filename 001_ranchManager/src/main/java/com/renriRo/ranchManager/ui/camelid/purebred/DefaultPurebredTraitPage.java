/*
 * Shows nine trait rows, each with a pair of columns for the subject animal, its sire and its dam,
 * and reports key edits on the subject's pair to registered editor-change listeners. setEntity
 * fills columns 0-1 from the subject's DefaultPurebredData, and columns 2-3 and 4-5 from each
 * parent's, or blanks a parent's pair when that parent is absent. saveEntity writes only columns
 * 0-1 back to the subject. Only the subject's pair is editable and listened to; cleanUI unhooks
 * those fields and empties the panel.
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

public class DefaultPurebredTraitPage extends WhitePanel implements KeyListener {
	/**
	 * Indexed [row][column], 9 by 6. Field [y][x] sits at grid cell (x + 1, y + 2). Each
	 * consecutive column pair belongs to one animal: 0-1 subject, 2-3 sire, 4-5 dam.
	 */
	private SelectAllTextField[][] m_fields = null;
	/**
	 * Listeners are kept in registration order; duplicates are allowed and are notified once per
	 * entry.
	 */
	private Vector m_listeners = new Vector(5,3);
	private CamelidAnimal m_entity = null;

	public DefaultPurebredTraitPage() {
		super();
		this.setLayout(new RanchManagerGridBagLayout());
		m_fields = new SelectAllTextField[9][6];
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 6; x++) {
				// Only the subject's pair is editable and hooked to this panel's key listener.
				if (x <=1) {
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
					m_fields[y][x].addKeyListener(this);
				} else {
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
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

		JLabel ceLabel = new JLabel(UIConstants.loadString("S_CE_LABEL"), SwingConstants.CENTER);
		ceLabel.setBorder(new ReverseTableBorder());
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_BW_LABEL"), SwingConstants.CENTER);
		bwLabel.setBorder(new ReverseTableBorder());
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_WW_LABEL"), SwingConstants.CENTER);
		wwLabel.setBorder(new ReverseTableBorder());
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_YW_LABEL"), SwingConstants.CENTER);
		ywLabel.setBorder(new ReverseTableBorder());
		JLabel milkLabel = new JLabel(UIConstants.loadString("S_MILK_LABEL"), SwingConstants.CENTER);
		milkLabel.setBorder(new ReverseTableBorder());
		JLabel tmatLabel = new JLabel(UIConstants.loadString("S_TMAT_LABEL"), SwingConstants.CENTER);
		tmatLabel.setBorder(new ReverseTableBorder());
		JLabel gestLabel = new JLabel(UIConstants.loadString("S_GEST_LABEL"), SwingConstants.CENTER);
		gestLabel.setBorder(new ReverseTableBorder());
		JLabel dceLabel = new JLabel(UIConstants.loadString("S_DCE_LABEL"), SwingConstants.CENTER);
		dceLabel.setBorder(new ReverseTableBorder());
		JLabel scLabel = new JLabel(UIConstants.loadString("S_SC_LABEL"), SwingConstants.CENTER);
		scLabel.setBorder(new ReverseTableBorder());
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1;
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(5, 2, 0, 0);
		add(traitLabel, gc);

		gc.gridx = 1;
		gc.gridheight = 1;
		// Each animal header spans two grid columns: individual 1-2, sire 3-4, dam 5-6. These sit
		// over the two sub-labels per animal on row 1.
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(5, 0, 0, 0);
		add(individualLabel, gc);

		gc.gridx = 3;
		add(sireLabel, gc);

		gc.gridx = 5;
		gc.insets = new RMInsets(5, 0, 0, 2);
		add(damLabel, gc);

		gc.gridx = 1;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(0, 0, 0, 0);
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
		gc.insets = new RMInsets(0, 0, 0, 2);
		add(acc3Label, gc);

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
		add(milkLabel, gc);
		gc.gridy = 7;
		add(tmatLabel, gc);
		gc.gridy = 8;
		add(gestLabel, gc);
		gc.gridy = 9;
		add(dceLabel, gc);
		gc.gridy = 10;
		gc.insets = new RMInsets(0, 2, 0, 0);
		add(scLabel, gc);
		
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 1;
		gc.gridy = 2;
		gc.insets = new RMInsets(0, 0, 0, 0);
		// Places field [y][x] at column x + 1, row y + 2. For example, field [8][5] lands at
		// column 6, row 10, the dam's second sub-column on the last trait row.
		for (int y = 0; y < 9; y++) {
			if (y == 8)
				gc.insets.bottom = 0;
			for (int x = 0; x < 6; x++) {
				if (x == 5)
					gc.insets.right = 2;
				add(m_fields[y][x], gc);
				gc.gridx++;
			}
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}
		
		gc.gridx = 0;
		gc.gridy = 11;
		// The filler spans all 7 grid columns and takes the extra vertical space, keeping the
		// table packed at the top.
		gc.gridwidth = 7;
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
	 * Unhooks the key listener from columns 0 and 1, where the constructor attached it, then
	 * removes every child component.
	 */
	public void cleanUI() {
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 6; x++) {
				if (x <=1) {
					m_fields[y][x].removeKeyListener(this);
				}
			}
		}
		this.removeAll();
	}

	/**
	 * Requires a non-null animal whose purebred data is a DefaultPurebredData. Otherwise the
	 * dereference or cast below throws before any field is filled.
	 */
	public void setEntity(CamelidAnimal e) {
		m_entity = e;
		// set data for subject animal
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 2; x++) {
				// Row and column map straight to getTraitValue(y, x), so the subject's pair reads
				// indexes 0 and 1.
				m_fields[y][x].setText(((DefaultPurebredData)m_entity.getPurebredData()).getTraitValue(y, x));
			}
		}
		// set data for subject animal's sire
		CamelidAnimal parent = m_entity.getSire();
		if ((parent != null) && (parent.getPurebredData() != null) && (parent.getPurebredData() instanceof DefaultPurebredData)) {
			for (int y = 0; y < 9; y++) {
				for (int x = 2; x < 4; x++) {
					// Shifts the field column back to the parent's own index; for example, column
					// 3 reads getTraitValue(y, 1).
					m_fields[y][x].setText(((DefaultPurebredData)parent.getPurebredData()).getTraitValue(y, x - 2));
				}
			}
		} else {
			// set all fields to empty (animal not found)
			for (int y = 0; y < 9; y++) {
				for (int x = 2; x < 4; x++) {
					// Blanking removes values left over from an earlier animal.
					m_fields[y][x].setText("");
				}
			}
		}
		// set data for subject animal's dam
		parent = m_entity.getDam();
		if ((parent != null) && (parent.getPurebredData() != null) && (parent.getPurebredData() instanceof DefaultPurebredData)) {
			for (int y = 0; y < 9; y++) {
				for (int x = 4; x < 6; x++) {
					// The same shift applies for the dam: column 4 reads index 0 and column 5
					// reads index 1.
					m_fields[y][x].setText(((DefaultPurebredData)parent.getPurebredData()).getTraitValue(y, x - 4));
				}
			}
		} else {
			// set all fields to empty (animal not found)
			for (int y = 0; y < 9; y++) {
				for (int x = 4; x < 6; x++) {
					m_fields[y][x].setText("");
				}
			}
		}
	}

	/**
	 * Writes the text of the subject's 18 editable fields back through setTraitValue, using the
	 * same row and column indexes setEntity read. Parent columns are never saved. setEntity must
	 * run first, because m_entity starts null.
	 */
	public void saveEntity() {
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 2; x++) {
				((DefaultPurebredData)m_entity.getPurebredData()).setTraitValue(y, x, m_fields[y][x].getText());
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
		// Only keys that RanchCalculator.filterKey lets through fire an event. Any Throwable
		// raised by listeners is logged and shown in an error dialog.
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
		m_listeners.add(l);
	}
	/**
	  * Remove listener 
	  *
	  * @param l the listener to be removed
	  */
	public void removeEditorChangeListener(EditorChangeListener l) {
		// Removes only the first equal entry.
		m_listeners.remove(l);
	}
	/**
	  * Send event to all listeners that have registered with this editor
	  */
	protected void fireEditorChangedEvent() {
		// A single event is shared by every listener, which are called in registration order. A
		// listener that throws skips the ones after it.
		EditorChangeEvent e = new EditorChangeEvent(this);
		for (int i=0; i < m_listeners.size(); i++) {
			EditorChangeListener l = (EditorChangeListener)m_listeners.elementAt(i);
			l.editorChanged(e);
		}
	}
}
