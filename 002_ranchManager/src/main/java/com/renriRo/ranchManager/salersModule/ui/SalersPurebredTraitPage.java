/*
 * Shows a 10-row by 6-column grid of trait values, one row per trait. Columns 0 and 1 hold the
 * animal's own EPD and accuracy and are editable; columns 2–3 and 4–5 show the sire's and dam's
 * values read-only. setEntity fills the grid from SalersPurebredData.getTraitValue(row, column) of
 * the animal and each parent, and saveEntity writes back only the two editable columns. Key
 * releases in the editable fields fire EditorChangeEvents to the registered listeners, and the
 * last row's label switches text by the animal's gender.
 */
package com.renriRo.ranchManager.salersModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.salersModule.data.SalersPurebredData;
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

public class SalersPurebredTraitPage extends WhitePanel implements KeyListener {
	public SalersPurebredTraitPage() {
		setLayout(new RanchManagerGridBagLayout());
		// Indexed as m_fields[row][column]; the row is the trait index passed to getTraitValue and
		// setTraitValue.
		m_fields = new SelectAllTextField[10][6];
		for (int y = 0; y < 10; ++y) {
			for (int x = 0; x < 6; ++x) {
				if (x <= 1) {
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
					// Only the editable columns get the key listener; cleanUI removes it from
					// exactly these fields.
					m_fields[y][x].addKeyListener(this);
				}
				else {
					// Parent columns use DisabledEntryField, kept in the same array, so it must be
					// a SelectAllTextField subtype.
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
		
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_SALERS_BW_LABEL"), SwingConstants.CENTER);
		bwLabel.setBorder(new ReverseTableBorder());
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_SALERS_WW_LABEL"), SwingConstants.CENTER);
		wwLabel.setBorder(new ReverseTableBorder());
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_SALERS_YW_LABEL"), SwingConstants.CENTER);
		ywLabel.setBorder(new ReverseTableBorder());
		JLabel	milkLabel = new JLabel(UIConstants.loadString("S_SALERS_MK_LABEL"), SwingConstants.CENTER);
		milkLabel.setBorder(new ReverseTableBorder());
		JLabel	matWWTLabel = new JLabel(UIConstants.loadString("S_SALERS_MAT_WWT_LABEL"), SwingConstants.CENTER);	
		matWWTLabel.setBorder(new ReverseTableBorder());
		JLabel	salersFatLabel = new JLabel(UIConstants.loadString("S_SALERS_FAT_LABEL"), SwingConstants.CENTER);	
		salersFatLabel.setBorder(new ReverseTableBorder());
		JLabel	salersREALabel = new JLabel(UIConstants.loadString("S_SALERS_REA_LABEL"), SwingConstants.CENTER);
		salersREALabel.setBorder(new ReverseTableBorder());
		
		JLabel ryLabel = new JLabel(UIConstants.loadString("S_SALERS_RY_LABEL"), SwingConstants.CENTER);
		ryLabel.setBorder(new ReverseTableBorder());
		
		JLabel	carcasWtLabel = new JLabel(UIConstants.loadString("S_SALERS_CARCAS_WT_LABEL"), SwingConstants.CENTER);
		carcasWtLabel.setBorder(new ReverseTableBorder());
		
		JLabel stayabilityLabel = new JLabel(UIConstants.loadString("S_SALERS_STAYABILITY_LABEL"), SwingConstants.CENTER);
		// Kept as a field because setEntity changes this label's text by gender.
		m_stayabilityLabel = stayabilityLabel;
		stayabilityLabel.setBorder(new ReverseTableBorder());
		
		GridBagConstraints gc = new GridBagConstraints();
		// Grid row 0 holds the trait header (spanning two rows) and the individual, sire and dam
		// headers, two columns each; row 1 holds the EPD and ACC sub-headers in columns 1 to 6.
		gc.gridx = 0; gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1.0d;
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(5,2,0,0);
		add(traitLabel, gc);
		gc.gridx = 1;
		gc.gridheight = 1;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(5,0,0,0);
		add(individualLabel, gc);
		gc.gridx = 3;
		add(sireLabel, gc);
		gc.gridx = 5;
		gc.insets = new Insets(5,0,0,2);
		add(damLabel, gc);
		gc.gridx = 1; gc.gridy = 1;
		gc.gridwidth = 1;
		gc.insets = new Insets(0,0,0,0);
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
		gc.insets = new Insets(0,0,0,2);
		add(acc3Label, gc);
		// Trait labels take column 0 in grid rows 2 to 11, one per trait row.
		gc.gridx = 0; gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;	
		gc.insets = new Insets(0,2,0,0);
		add(bwLabel, gc);
		gc.gridy = 3;
		add(wwLabel, gc);
		gc.gridy = 4;
		add(ywLabel, gc);
		gc.gridy = 5;
		add(milkLabel, gc);
		gc.gridy = 6;
		add(matWWTLabel, gc);
		gc.gridy = 7;
		add(salersFatLabel, gc);
		gc.gridy = 8;
		add(salersREALabel, gc);		
		gc.gridy = 9;
		add(ryLabel, gc);
		gc.gridy = 10;
		add(carcasWtLabel, gc);
		gc.gridy = 11;
		add(stayabilityLabel, gc);
		// Field m_fields[y][x] lands at grid column x + 1 and grid row y + 2; for example
		// m_fields[3][4], the dam EPD of the fourth trait, sits at grid (5, 5) beside the milk
		// label.
		gc.gridx = 1; gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,0,0);
		for (int y = 0; y < 10; ++y) {
			if(y == 8)
				gc.insets.bottom = 0;
			for (int x = 0; x < 6; ++x) {
				// The last column gets a right inset of 2 to line up with the right margin of the
				// headers above; the inset is reset to 0 after each row.
				if(x == 5)
					gc.insets.right = 2;
				add(m_fields[y][x], gc);
				++gc.gridx;
			}
			gc.insets.right = 0;
			++gc.gridy; gc.gridx = 1;
		}

		// A filler spanning all 7 columns with weighty 1 takes the leftover height, keeping the
		// grid at the top.
		gc.gridx = 0; gc.gridy = 12;
		gc.gridwidth = 7;
		gc.weightx = 0.0d;
		gc.weighty = 1.0d;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0,2,5,2);
		WhitePanel filler = new WhitePanel();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		add(filler, gc);
	}
	
	public void cleanUI() {
		for (int y = 0; y < 10; ++y) {
			for (int x = 0; x < 6; ++x) {
				if (x <= 1) m_fields[y][x].removeKeyListener(this);
			}
		}
		removeAll();
	}
	
	/**
	 * Expects the animal's purebred data to be SalersPurebredData, as the editor page ensures
	 * before calling.
	 */
	public void setEntity(BeefAnimal entity) {
		m_entity = entity;
		for (int y = 0; y < 10; ++y) {
			for (int x = 0; x < 2; ++x) {
				m_fields[y][x].setText(((SalersPurebredData)m_entity.getPurebredData()).getTraitValue(y, x));
			}
		}
		// A parent's own columns 0 and 1 are shown in columns 2–3 for the sire, hence x - 2.
		BeefAnimal sire = m_entity.getSire();
		if (sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof SalersPurebredData) {
			for (int y = 0; y < 10; ++y) {
				for (int x = 2; x < 4; ++x) {
					m_fields[y][x].setText(((SalersPurebredData)sire.getPurebredData()).getTraitValue(y, x - 2));
				}
			}
		}
		else {
			for (int y = 0; y < 10; ++y) {
				for (int x = 2; x < 4; ++x) {
					m_fields[y][x].setText("");
				}
			}
			
		}
		BeefAnimal dam = m_entity.getDam();
		if (dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof SalersPurebredData) {
			for (int y = 0; y < 10; ++y) {
				// The dam's columns 0 and 1 map to columns 4–5, hence x - 4.
				for (int x = 4; x < 6; ++x) {
					m_fields[y][x].setText(((SalersPurebredData)dam.getPurebredData()).getTraitValue(y, x - 4));
				}
			}
		}
		else {
			for (int y = 0; y < 10; ++y) {
				for (int x = 4; x < 6; ++x) {
					m_fields[y][x].setText("");
				}
			}
		}
		
		// A gender of 1 shows the stayability label; any other value shows the marbling score
		// label.
		if(m_entity.getGender() != 1)
			m_stayabilityLabel.setText(UIConstants.loadString("S_SALERS_MARBLING_SCORE_LABEL"));
		else
			m_stayabilityLabel.setText(UIConstants.loadString("S_SALERS_STAYABILITY_LABEL"));
			
	}
	
	/**
	 * Needs setEntity first; the field text is stored as typed, and the parent columns are never
	 * written.
	 */
	public void saveEntity() {
		for (int y = 0; y < 10; ++y) {
			for (int x = 0; x < 2; ++x) {
				((SalersPurebredData)m_entity.getPurebredData()).setTraitValue(y, x, m_fields[y][x].getText());
			}
		}
	}
	
	public void keyPressed(KeyEvent event) {
		
	}
	
	/**
	 * Any unfiltered key release fires an event without comparing the old and new text.
	 */
	public void keyReleased(KeyEvent event) {
		if ( RanchCalculator.filterKey(event) ) return;
		try {
			fireEditorChangedEvent();
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void keyTyped(KeyEvent event) {
	}

	/**
	 * The editor page adds its own listeners here too, so trait edits reach them.
	 */
	public void addEditorChangeListener(EditorChangeListener listener) {
		m_listeners.add(listener);
	}

	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_listeners.remove(listener);
	}

	protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		int sizeValue = m_listeners.size();
		for (int idx = 0; idx < sizeValue; ++idx) {
			((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	/**
	 * Set up in the constructor; never replaced.
	 */
	private SelectAllTextField[][] m_fields = null;
	private Vector m_listeners = new Vector(5, 3);
	private BeefAnimal m_entity = null;
	private JLabel m_stayabilityLabel = null;
}
