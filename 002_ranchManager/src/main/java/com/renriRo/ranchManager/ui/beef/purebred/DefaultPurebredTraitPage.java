/*
 * Shows and edits per-trait EPD and accuracy values for one beef animal next to those of its sire
 * and dam, as a nine-row grid of text fields under header labels. setEntity copies values from
 * each animal's DefaultPurebredData into the grid, and saveEntity writes back only the animal's
 * own two columns. Each key release in an editable field notifies the registered
 * EditorChangeListeners. setEntity must run before saveEntity, because saveEntity works on the
 * animal that setEntity stored. cleanUI detaches the key listeners and empties the panel.
 */
package com.renriRo.ranchManager.ui.beef.purebred;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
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
 ** This class displays a table of EPD and accuracy
 ** values per trait for an animal, its sire and its dam.
 ** Only the animal's own values are editable.
 ***********************************************************************************************/
public class DefaultPurebredTraitPage
	extends WhitePanel
	implements KeyListener {
	
	public DefaultPurebredTraitPage() {
		//Do the default GUI stuff
		setLayout(new RanchManagerGridBagLayout());
		
		// Row y is one trait. Columns 0 and 1 are the animal's own EPD and accuracy, 2 and 3 the
		// sire's, and 4 and 5 the dam's; for example m_fields[2][3] holds the sire's accuracy for
		// the third trait.
		m_fields = new SelectAllTextField[9][6];
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 6; x++) {
				// Only the animal's own columns are editable and get this page as key listener, so
				// edits there alone raise change events.
				if (x <= 1) {
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
					m_fields[y][x].addKeyListener(this);
				}
				else {
					// The parent columns use DisabledEntryField; they only display values that
					// setEntity loads from the sire and dam.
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
		gc.weightx = 1.0;
		// The trait header spans both header rows, the name row and the EPD/ACC row.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(5, 2, 0, 0);
		add(traitLabel, gc);
		gc.gridx = 1;
		gc.gridheight = 1;
		// Each of the individual, sire and dam headers spans two columns, so it sits above its own
		// EPD and accuracy pair.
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
		add(tmatLabel, gc);
		gc.gridy = 8;
		add(gestLabel, gc);
		gc.gridy = 9;
		add(dceLabel, gc);
		gc.gridy = 10;
		gc.insets = new Insets(0, 2, 0, 0);
		add(scLabel, gc);
		
		// Field m_fields[y][x] goes in grid cell (x + 1, y + 2), so row 0 lines up with the label
		// at gridy 2 and row 8 with the label at gridy 10.
		gc.gridx = 1;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		for (int y = 0; y < 9; y++) {
			if (y == 8)
				gc.insets.bottom = 0;
			for (int x =  0; x < 6; x++) {
				// The last column gets the same 2-pixel right inset as the headers above it, so
				// the table's right edge stays even.
				if (x == 5)
					gc.insets.right = 2;
				add(m_fields[y][x], gc);
				gc.gridx++;
			}
			// The right inset is reset here; otherwise the next row's first five fields would keep
			// it.
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}
		
		// The filler spans all seven columns and takes all extra height through weighty 1.0, which
		// keeps the table pinned to the top of the panel.
		gc.gridx = 0;
		gc.gridy = 11;
		gc.gridwidth = 7;
		gc.weightx = 0.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 2, 5, 2);
		WhitePanel filler = new WhitePanel();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		add(filler, gc);
	}
	
	/**
	 * Only columns 0 and 1 had this page added as a key listener, so those are the only fields
	 * detached. After removeAll the panel is empty, and only the constructor builds the grid
	 * again.
	 */
	public void cleanUI() {
		// Detach the key listeners and remove all
		// child components.
		for (int y = 0; y < 9; y++) {
			for (
			int x = 0;
			x < 6;
			x++) {
				if (x <= 1)
					m_fields[y][x].removeKeyListener(this);
			}
		}
		removeAll();
	}
	
	/**
	 * The animal's purebred data is cast to DefaultPurebredData without a check, so the animal
	 * passed in must carry that type. Values are fetched by trait row and column, 0 for the EPD
	 * and 1 for the accuracy.
	 */
	public void setEntity(BeefAnimal an) {
		m_entity = an;
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 2; x++) {
				m_fields[y][x].setText(((DefaultPurebredData) m_entity.getPurebredData()).getTraitValue(
					y,
					x));
			}
		}
		// When there is no sire, or its data is not a DefaultPurebredData, the sire columns are
		// cleared. This keeps the previous animal's values from staying on screen.
		BeefAnimal sire = m_entity.getSire();
		if (sire != null) {
			if ((sire.getPurebredData() != null)
				&& (sire.getPurebredData() instanceof DefaultPurebredData)) {
				for (int y = 0; y < 9; y++) {
					for (int x = 2; x < 4; x++) {
						m_fields[y][x].setText(((DefaultPurebredData) sire.getPurebredData())
								.getTraitValue(
							y,
							x - 2));
					}
				}
			}
			else {
				for (int y = 0; y < 9; y++) {
					for (int x = 2; x < 4; x++) {
						m_fields[y][x].setText("");
					}
				}
			}
		}
		else {
			for (int y = 0; y < 9; y++) {
				for (int x = 2; x < 4; x++) {
					m_fields[y][x].setText("");
				}
			}
		}
		// The dam columns follow the same rule: filled from columns 0 and 1 via x - 4, or blanked
		// when no usable data exists.
		BeefAnimal dam = m_entity.getDam();
		if (dam != null) {
			if ((dam.getPurebredData() != null)
				&& (dam.getPurebredData() instanceof DefaultPurebredData)) {
				for (int y = 0; y < 9; y++) {
					for (int x = 4; x < 6; x++) {
						m_fields[y][x].setText(((DefaultPurebredData) dam.getPurebredData())
								.getTraitValue(
							y,
							x - 4));
					}
				}
			}
			else {
				for (int y = 0; y < 9; y++) {
					for (int x = 4; x < 6; x++) {
						m_fields[y][x].setText("");
					}
				}
			}
		}
		else {
			for (int y = 0; y < 9; y++) {
				for (int x = 4; x < 6; x++) {
					m_fields[y][x].setText("");
				}
			}
		}
	}
	
	/**
	 * Text is stored exactly as typed into the stored animal's data, row by row. The parent
	 * columns are never written back.
	 */
	public void saveEntity() {
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 2; x++) {
				((DefaultPurebredData) m_entity.getPurebredData()).setTraitValue(
					y,
					x,
					m_fields[y][x].getText());
			}
		}
	}
	
	public void keyPressed(KeyEvent event) {
	}
	public void keyReleased(KeyEvent event) {
		// Keys that RanchCalculator.filterKey accepts return here and raise no change event.
		// Firing on release means the field text already includes the key.
		if( RanchCalculator.filterKey(event) )
			return;
		
		try {
			fireEditorChangedEvent();
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	public void keyTyped(KeyEvent event) {
	}
	
	public void addEditorChangeListener(EditorChangeListener listener) {
		m_listeners.add(listener);
	}
	
	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_listeners.remove(listener);
	}
	
	/**
	 * A single event is shared by all listeners. The size is read once, so listeners added during
	 * the loop are not called in this pass.
	 */
	protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		int sizeValue = m_listeners.size();
		for (
		int idx = 0;
		idx < sizeValue;
		idx++)
			((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
	}
	
	private SelectAllTextField[][] m_fields = null;
	/**
	 * The Vector starts with room for 5 listeners and grows by 3 when full.
	 */
	private Vector m_listeners = new Vector(5, 3);
	private BeefAnimal m_entity = null;
}
