/*
 * Builds an editable grid of nine trait rows, each with an EPD and an accuracy value, for one
 * animal, alongside read-only copies of the same values for its sire and dam. The page is filled
 * with setEntity(), which copies values from each animal's DefaultPurebredData into the text
 * fields. saveEntity() writes back only the animal's own two columns. Each key release in an
 * editable field notifies the registered EditorChangeListeners, so an enclosing editor can tell
 * that the data changed. cleanUI() detaches the page from its fields once it is no longer used.
 */
package com.renriRo.ranchManager.ui.beef.purebred;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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
import javax.swing.SwingConstants;

/**
 * The page registers itself as the KeyListener of every editable field and keeps its own listener
 * list for editor-change notification.
 */
public class DefaultPurebredTraitPage extends WhitePanel implements KeyListener {
	public DefaultPurebredTraitPage() {
		// initialize
		this.setLayout(new RanchManagerGridBagLayout());
		
		// Field grid is indexed [trait row][value column]: columns 0-1 hold the animal's own
		// values, 2-3 the sire's and 4-5 the dam's, each pair being EPD then accuracy.
		this.m_fields = new SelectAllTextField[9][6];
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 6; x++) {
				// Only the animal's own two columns accept input and report key releases; the
				// parent columns are display-only DisabledEntryFields.
				if (x <= 1) {
					this.m_fields[y][x] = new SelectAllTextField();
					this.m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
					this.m_fields[y][x].addKeyListener(this);
				} else {
					this.m_fields[y][x] = new DisabledEntryField();
					this.m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
				}
			}
		}
		
		// label the fields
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
		// The trait header spans both header rows, so the group labels and the EPD/ACC labels can
		// sit in rows 0 and 1 beside it.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(5, 2, 0, 0);
		this.add(traitLabel, gc);
		gc.gridx = 1;
		gc.gridheight = 1;
		// Each group label spans two grid columns, so individual, sire and dam sit over columns
		// 1-2, 3-4 and 5-6, matching their EPD/ACC sub-labels.
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(5, 0, 0, 0);
		this.add(individualLabel, gc);
		gc.gridx = 3;
		this.add(sireLabel, gc);
		gc.gridx = 5;
		gc.insets = new RMInsets(5, 0, 0, 2);
		this.add(damLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(0, 0, 0, 0);
		this.add(epd1Label, gc);
		gc.gridx = 2;
		this.add(acc1Label, gc);
		gc.gridx = 3;
		this.add(epd2Label, gc);
		gc.gridx = 4;
		this.add(acc2Label, gc);
		gc.gridx = 5;
		this.add(epd3Label, gc);
		gc.gridx = 6;
		gc.insets = new RMInsets(0, 0, 0, 2);
		this.add(acc3Label, gc);
		
		// Trait labels run down grid rows 2 to 10, one per field row, with gridwidth still 1 from
		// the sub-label row.
		gc.gridx = 0;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(0, 2, 0, 0);
		this.add(ceLabel, gc);
		gc.gridy = 3;
		this.add(bwLabel, gc);
		gc.gridy = 4;
		this.add(wwLabel, gc);
		gc.gridy = 5;
		this.add(ywLabel, gc);
		gc.gridy = 6;
		this.add(milkLabel, gc);
		gc.gridy = 7;
		this.add(tmatLabel, gc);
		gc.gridy = 8;
		this.add(gestLabel, gc);
		gc.gridy = 9;
		this.add(dceLabel, gc);
		gc.gridy = 10;
		gc.insets = new RMInsets(0, 2, 0, 0);
		this.add(scLabel, gc);
		
		// Field row y lands on grid row y + 2 and field column x on grid column x + 1, leaving
		// column 0 for the trait labels.
		gc.gridx = 1;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(0, 0, 0, 0);
		for (int y=0; y < 9; y++) {
			
			if (y == 8) {
				gc.insets.bottom = 0;
			}
			
			for (int x = 0; x < 6; x++) {
				if (x == 5) {
					// Only the rightmost field of each row gets the 2-pixel right inset, matching
					// the dam and accuracy labels above; it is reset after the row.
					gc.insets.right = 2;
				}
			
				this.add(this.m_fields[y][x], gc);
				gc.gridx++;
			}
			
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}
		
		gc.gridx = 0;
		gc.gridy = 11;
		// The filler spans all seven columns and takes all vertical weight, so extra height goes
		// below the grid instead of stretching the rows.
		gc.gridwidth = 7;
		gc.weightx = 0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(0, 2, 5, 2);
		WhitePanel filler = new WhitePanel();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		this.add(filler, gc);
	}
	
	/**
	 * Removes this page as key listener from the 18 editable fields, then removes every child
	 * component, so the page shows nothing afterward.
	 */
	public void cleanUI() {
		// remove listeners
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 6; x++) {
				if (x <= 1) {
					this.m_fields[y][x].removeKeyListener(this);
				}
			}
		}
		
		this.removeAll();
	}
	
	/**
	 * The animal's own purebred data is cast to DefaultPurebredData without a check, so it must be
	 * non-null and of that type. Sire and dam values are optional.
	 */
	public void setEntity(BeefAnimal entity) {
		this.m_entity = entity;
		
		// re-load data

		for (int y=0; y < 9; y++) {
			for (int x = 0; x < 2; x++) {
				this.m_fields[y][x].setText(((DefaultPurebredData) this.m_entity.getPurebredData()).getTraitValue(y, x));
			}
		}
		
		BeefAnimal sire = this.m_entity.getSire();
		if (sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof DefaultPurebredData) {
			
			for (int y=0; y < 9; y++) {
				for (int x = 2; x < 4; x++) {
					
					// Subtracting 2 maps grid columns 2-3 back to the parent's data columns 0-1;
					// for example, field [4][3] shows the sire's trait 4, column 1.
					this.m_fields[y][x].setText(((DefaultPurebredData) sire.getPurebredData()).getTraitValue(y, x-2));
				}
			}
		} else {
			// With no usable sire data the sire columns are blanked, so values from an earlier
			// animal shown on this page do not remain.
			for (int y=0; y < 9; y++) {
				for (int x = 2; x < 4; x++) {
					
					this.m_fields[y][x].setText("");
				}
			}
		}
		
		BeefAnimal dam = this.m_entity.getDam();
		if (dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof DefaultPurebredData) {
			
			for (int y=0; y < 9; y++) {
				for (int x = 4; x < 6; x++) {
					
					// Subtracting 4 maps the dam's grid columns 4-5 onto data columns 0-1.
					this.m_fields[y][x].setText(((DefaultPurebredData) dam.getPurebredData()).getTraitValue(y, x-4));
				}
			}
		} else {
			for (int y=0; y < 9; y++) {
				for (int x = 4; x < 6; x++) {
					
					this.m_fields[y][x].setText("");
				}
			}
		}
	}
	
	/**
	 * Requires an earlier setEntity() call, since it writes through m_entity. Parent columns are
	 * never saved; only the 9 × 2 editable values are stored as text.
	 */
	public void saveEntity() {
		// set modifications
		for (int y=0; y < 9; y++) {
			for (int x = 0; x < 2; x++) {
				((DefaultPurebredData) this.m_entity.getPurebredData()).setTraitValue(y, x, this.m_fields[y][x].getText());
			}
		}
	}
	
	// *****KeyListener*****
	public void keyPressed(KeyEvent event) {}
	
	public void keyReleased(KeyEvent event) {
		// Keys that RanchCalculator.filterKey() reports are ignored and produce no change event.
		if (RanchCalculator.filterKey(event)) {
			return;
		}
		
		// Any failure from a listener is logged and shown in an error dialog instead of leaving
		// the key handler.
		try {
			fireEditorChangedEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage())
			);
		}
	}
	
	public void keyTyped(KeyEvent event) {}
	
	// event listeners
	public void addEditorChangeListener(EditorChangeListener listener) {
		// Vector allows duplicates, so a listener added twice is notified twice; remove() drops
		// only one occurrence.
		this.m_listeners.add(listener);
	}
	
	public void removeEditorChangeListener(EditorChangeListener listener) {
		this.m_listeners.remove(listener);
	}
	
	/**
	 * One event object is shared by all listeners, which are called in the order they were added.
	 */
	protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		
		int sizeValue = this.m_listeners.size();
		
		for (int idx = 0; idx < sizeValue; idx++) {
			((EditorChangeListener) this.m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	
	private SelectAllTextField[][] m_fields = null;
	
	/**
	 * Initial capacity 5, growing by 3 elements when full.
	 */
	private Vector m_listeners = new Vector(5, 3);
	private BeefAnimal m_entity = null;
}
