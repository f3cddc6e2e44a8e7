/*
 * Builds a white grid panel for entering trait values: a two-row header, one labelled row per
 * trait, and a nine-by-six block of text fields beneath the column headings. Only the first two
 * columns of each row, under the individual heading, are editable fields that report key releases
 * back to this panel; the other four, under sire and dam, are read-only fields. When a released
 * key passes the calculator's filter, the panel builds one change event and hands it to every
 * listener held in its vector, in order. Any failure raised there is logged and shown in an error
 * dialog rather than propagated.
 */
package com.renriRo.ranchManager.ui.swine.purebred;

import com.renriRo.ranchManager.ui.swine.UIConstants;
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
 * Acts as its own key listener, so every editable cell routes its key releases through keyReleased
 * below.
 */
public class DefaultPurebredTraitPage extends WhitePanel implements
		KeyListener {

	public DefaultPurebredTraitPage() {
		super();

		setLayout(new RanchManagerGridBagLayout());

		// The field initializer that sets this array to null runs before the constructor body, so
		// this assignment is the one that stays. Rows follow the trait labels from CE down to SC;
		// columns are EPD and ACC pairs for individual, sire and dam.
		m_fields = new SelectAllTextField[9][6];
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 6; x++) {
				// Columns 0 and 1 sit under the individual heading and are the only cells that
				// take input and listen for keys; columns 2 to 5 are read-only.
				if (x <= 1) {
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
					m_fields[y][x].addKeyListener(this);
				} else {
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
				}
			}
		}

		JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"),
				SwingConstants.CENTER);
		traitLabel.setBorder(new ReverseTableBorder());
		JLabel individualLabel = new JLabel(
				UIConstants.loadString("S_INDIVIDUAL_LABEL"),
				SwingConstants.CENTER);
		individualLabel.setBorder(new ReverseTableBorder());
		JLabel sireLabel = new JLabel(
				UIConstants.loadString("S_SIRE_LABEL"),
				SwingConstants.CENTER);
		sireLabel.setBorder(new ReverseTableBorder());
		JLabel damLabel = new JLabel(
				UIConstants.loadString("S_DAM_LABEL"),
				SwingConstants.CENTER);
		damLabel.setBorder(new ReverseTableBorder());

		JLabel epd1Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"),
				SwingConstants.CENTER);
		epd1Label.setBorder(new ReverseTableBorder());
		JLabel acc1Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				SwingConstants.CENTER);
		acc1Label.setBorder(new ReverseTableBorder());

		JLabel epd2Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"),
				SwingConstants.CENTER);
		epd2Label.setBorder(new ReverseTableBorder());
		JLabel acc2Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				SwingConstants.CENTER);
		acc2Label.setBorder(new ReverseTableBorder());

		JLabel epd3Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"),
				SwingConstants.CENTER);
		epd3Label.setBorder(new ReverseTableBorder());
		JLabel acc3Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"),
				SwingConstants.CENTER);
		acc3Label.setBorder(new ReverseTableBorder());
		
		JLabel ceLabel = new JLabel(UIConstants.loadString("S_CE_LABEL"),
				SwingConstants.CENTER);		
		ceLabel.setBorder(new ReverseTableBorder());
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_BW_LABEL"),
				SwingConstants.CENTER);		
		bwLabel.setBorder(new ReverseTableBorder());
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_WW_LABEL"),
				SwingConstants.CENTER);		
		wwLabel.setBorder(new ReverseTableBorder());
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_YW_LABEL"),
				SwingConstants.CENTER);		
		ywLabel.setBorder(new ReverseTableBorder());
		JLabel milkLabel = new JLabel(UIConstants.loadString("S_MILK_LABEL"),
				SwingConstants.CENTER);		
		milkLabel.setBorder(new ReverseTableBorder());
		JLabel tmatLabel = new JLabel(UIConstants.loadString("S_TMAT_LABEL"),
				SwingConstants.CENTER);		
		tmatLabel.setBorder(new ReverseTableBorder());
		JLabel gestLabel = new JLabel(UIConstants.loadString("S_GEST_LABEL"),
				SwingConstants.CENTER);		
		gestLabel.setBorder(new ReverseTableBorder());
		JLabel dceLabel = new JLabel(UIConstants.loadString("S_DCE_LABEL"),
				SwingConstants.CENTER);		
		dceLabel.setBorder(new ReverseTableBorder());
		JLabel scLabel = new JLabel(UIConstants.loadString("S_SC_LABEL"),
				SwingConstants.CENTER);		
		scLabel.setBorder(new ReverseTableBorder());

		// layout the page
		GridBagConstraints gc = new GridBagConstraints();

		// The trait heading spans both header rows, so it fills vertically as well as
		// horizontally.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1.0;
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(5, 2, 0, 0);
		add(traitLabel, gc);

		gc.gridx = 1;
		gc.gridheight = 1;
		// Each parent heading spans two grid columns, one EPD and one ACC, so sire starts at
		// column 3 and dam at column 5.
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(5, 0, 0, 0);
		add(individualLabel, gc);

		gc.gridx = 3;
		add(sireLabel, gc);
		

		gc.gridx = 5;
		// The rightmost headings and cells get a two-pixel right inset, matching the two-pixel
		// left inset on column 0, so the table is framed evenly on both sides.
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

		// Field m_fields[y][x] lands at grid column x+1 and row y+2, so m_fields[0][0] sits at
		// (1,2) beside CE and m_fields[8][5] at (6,10) beside SC, under the dam ACC heading.
		gc.gridx = 1;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(0, 0, 0, 0);
		for (int y = 0; y < 9; y++) {
			if (y == 8)
				gc.insets.bottom = 0;
			for (int x = 0; x < 6; x++) {
				// The same insets object is changed in place between add calls, so the right inset
				// set for the last column must be reset to zero after each row.
				if (x == 5) 
					gc.insets.right=2;
				add(m_fields[y][x], gc);
				gc.gridx++;
			}
			gc.insets.right=0;
			gc.gridy++;
			gc.gridx = 1;
		}

		gc.gridx=0;
		gc.gridy=11;
		// The filler spans all seven columns and takes all extra height through weighty, keeping
		// the rows packed at the top; zero weightx leaves the width to the cells above.
		gc.gridwidth=7;
		gc.weightx=0;
		gc.weighty=1.0;
		gc.fill=GridBagConstraints.BOTH;
		gc.insets=new RMInsets(0,2,5,2);
		WhitePanel filler = new WhitePanel();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		add(filler,gc);
	}

	public void keyPressed(KeyEvent event) {
	}

	/**
	 * A true result from filterKey means the key is dropped and no event is fired.
	 */
	public void keyReleased(KeyEvent event) {

		// only pass valid keys
		if (RanchCalculator.filterKey(event))
			return;

		// Exceptions from listeners are caught here, so a failing listener ends in a logged error
		// dialog instead of escaping into key dispatch.
		try {
			fireEditorChangedEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}

	public void keyTyped(KeyEvent event) {
	}

	/**
	 * One event, with this panel as its source, is shared by all listeners; they are called in
	 * vector order, so an exception from one stops the rest from being called.
	 */
	protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx = 0; idx < m_listeners.size(); idx++) {
			((EditorChangeListener) m_listeners.elementAt(idx))
					.editorChanged(event);
		}
	}

	private SelectAllTextField[][] m_fields = null;
	/**
	 * Raw vector read by index; each element is cast to EditorChangeListener when events fire, so
	 * anything else stored there throws ClassCastException.
	 */
	private Vector m_listeners = new Vector(5, 3);
}
