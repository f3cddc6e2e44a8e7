/*
 * A Swing panel that shows an 18-row trait grid for one animal beside the same traits for its sire
 * and dam, and writes the animal's own edits back. setEntity fills the grid from the purebred data
 * of the animal and of each parent, and saveEntity copies the two editable columns back into the
 * animal's data. Releasing a key in an editable field notifies the registered
 * EditorChangeListeners. setEntity must run before saveEntity, because m_entity starts null.
 * cleanUI detaches the key listeners and empties the panel.
 */
package com.renriRo.ranchManager.simmentalModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.simmentalModule.data.SimmentalPurebredData;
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

public class SimmentalPurebredTraitPage
extends WhitePanel
implements KeyListener
{
	public SimmentalPurebredTraitPage()
	{
		setLayout(new RanchManagerGridBagLayout());
		// Row y is the trait index passed to getTraitValue. The columns come in pairs under the
		// Individual, Sire and Dam headers, and each pair is labelled EPD and ACC.
		m_fields = new SelectAllTextField[18][6];
		for (int y = 0; y < 18; ++y)
		{
			for (int x = 0; x < 6; ++x)
			{
				// Only columns 0 and 1, the animal's own values, can be edited and are watched for
				// key releases. Columns 2 to 5 only display parent values.
				if (x <= 1)
				{
					// editable fields
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(JLabel.CENTER);
					m_fields[y][x].addKeyListener(this);
				}
				else
				{
					// read-only fields
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment(JLabel.CENTER);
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
		JLabel ceLabel = new JLabel(UIConstants.loadString("S_SIMM_CE_LABEL"), SwingConstants.CENTER);
		ceLabel.setBorder(new ReverseTableBorder());
		JLabel brthLabel = new JLabel(UIConstants.loadString("S_SIMM_BRTH_LABEL"), SwingConstants.CENTER);
		brthLabel.setBorder(new ReverseTableBorder());
		JLabel weanLabel = new JLabel(UIConstants.loadString("S_SIMM_WEAN_LABEL"), SwingConstants.CENTER);
		weanLabel.setBorder(new ReverseTableBorder());
		JLabel yearLabel = new JLabel(UIConstants.loadString("S_SIMM_YEAR_LABEL"), SwingConstants.CENTER);
		yearLabel.setBorder(new ReverseTableBorder());
		JLabel mceLabel = new JLabel(UIConstants.loadString("S_SIMM_MCE_LABEL"), SwingConstants.CENTER);
		mceLabel.setBorder(new ReverseTableBorder());
		JLabel milkLabel = new JLabel(UIConstants.loadString("S_SIMM_MILK_LABEL"), SwingConstants.CENTER);
		milkLabel.setBorder(new ReverseTableBorder());
		JLabel mwwLabel = new JLabel(UIConstants.loadString("S_SIMM_MWW_LABEL"), SwingConstants.CENTER);
		mwwLabel.setBorder(new ReverseTableBorder());
		JLabel stayLabel = new JLabel(UIConstants.loadString("S_SIMM_STAY_LABEL"), SwingConstants.CENTER);
		stayLabel.setBorder(new ReverseTableBorder());
		JLabel cwLabel = new JLabel(UIConstants.loadString("S_SIMM_CW_LABEL"), SwingConstants.CENTER);
		cwLabel.setBorder(new ReverseTableBorder());
		JLabel ygLabel = new JLabel(UIConstants.loadString("S_SIMM_YG_LABEL"), SwingConstants.CENTER);
		ygLabel.setBorder(new ReverseTableBorder());
		JLabel marbLabel = new JLabel(UIConstants.loadString("S_SIMM_MARB_LABEL"), SwingConstants.CENTER);
		marbLabel.setBorder(new ReverseTableBorder());
		JLabel bfLabel = new JLabel(UIConstants.loadString("S_SIMM_BF_LABEL"), SwingConstants.CENTER);
		bfLabel.setBorder(new ReverseTableBorder());
		JLabel reaLabel = new JLabel(UIConstants.loadString("S_SIMM_REA_LABEL"), SwingConstants.CENTER);
		reaLabel.setBorder(new ReverseTableBorder());
		JLabel shrLabel = new JLabel(UIConstants.loadString("S_SIMM_SHR_LABEL"), SwingConstants.CENTER);
		shrLabel.setBorder(new ReverseTableBorder());
		JLabel dhtLabel = new JLabel(UIConstants.loadString("S_SIMM_DHT_LABEL"), SwingConstants.CENTER);
		dhtLabel.setBorder(new ReverseTableBorder());
		JLabel dwtLabel = new JLabel(UIConstants.loadString("S_SIMM_DWT_LABEL"), SwingConstants.CENTER);
		dwtLabel.setBorder(new ReverseTableBorder());
		JLabel apiLabel = new JLabel(UIConstants.loadString("S_SIMM_API_LABEL"), SwingConstants.CENTER);
		apiLabel.setBorder(new ReverseTableBorder());
		JLabel tiLabel = new JLabel(UIConstants.loadString("S_SIMM_TI_LABEL"), SwingConstants.CENTER);
		tiLabel.setBorder(new ReverseTableBorder());

		// Column 0 holds the trait names and rows 0 and 1 hold the headers. The trait header spans
		// both header rows, and each group header spans two grid columns, starting at gridx 1, 3
		// and 5.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1.0;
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
		// Cells in the rightmost column get a right inset of 2, matching the left inset of 2 given
		// to column 0.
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
		// The 18 trait labels fill grid rows 2 to 19, one for each row of m_fields. gridwidth is
		// still 1 here, because it was reset before the EPD/ACC headers were placed.
		gc.gridx = 0;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 2, 0, 0);
		add(ceLabel, gc);
		gc.gridy = 3;
		add(brthLabel, gc);
		gc.gridy = 4;
		add(weanLabel, gc);
		gc.gridy = 5;
		add(yearLabel, gc);
		gc.gridy = 6;
		add(mceLabel, gc);
		gc.gridy = 7;
		add(milkLabel, gc);
		gc.gridy = 8;
		add(mwwLabel, gc);
		gc.gridy = 9;
		add(stayLabel, gc);
		gc.gridy = 10;
		add(cwLabel, gc);
		gc.gridy = 11;
		add(ygLabel, gc);
		gc.gridy = 12;
		add(marbLabel, gc);
		gc.gridy = 13;
		add(bfLabel, gc);
		gc.gridy = 14;
		add(reaLabel, gc);
		gc.gridy = 15;
		add(shrLabel, gc);
		gc.gridy = 16;
		gc.insets = new Insets(0, 2, 0, 0);
		add(dhtLabel, gc);
		gc.gridy = 17;
		gc.insets = new Insets(0, 2, 0, 0);
		add(dwtLabel, gc);
		gc.gridy = 18;
		gc.insets = new Insets(0, 2, 0, 0);
		add(apiLabel, gc);
		gc.gridy = 19;
		gc.insets = new Insets(0, 2, 0, 0);
		add(tiLabel, gc);
		// The field grid is offset by one column and two rows. Field [y][x] lands at grid cell
		// (x+1, y+2), so row 0 lines up with the first trait label in grid row 2.
		gc.gridx = 1;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		for (int y = 0; y < 18; ++y)
		{
			if (y == 8)
			{
				gc.insets.bottom = 0;
			}
			for (int x = 0; x < 6; ++x)
			{
				if (x == 5)
				{
					gc.insets.right = 2;
				}
				add(m_fields[y][x], gc);
				++gc.gridx;
			}
			gc.insets.right = 0;
			++gc.gridy;
			gc.gridx = 1;
		}
		// The filler in row 20 spans all 7 grid columns. It is the only component with weighty
		// above 0, so it takes all spare height and keeps the grid packed at the top.
		gc.gridx = 0;
		gc.gridy = 20;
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
	 * Only the editable columns had this page added as a key listener, so only they need it
	 * removed. Afterwards the panel has no children, but m_fields and m_entity are still held.
	 */
	public void cleanUI()
	{
		for (int y = 0; y < 18; ++y)
		{
			for (int x = 0; x < 6; ++x)
			{
				if (x <= 1)
				{
					m_fields[y][x].removeKeyListener(this);
				}
			}
		}
		removeAll();
	}

	/**
	 * The animal's own purebred data is cast to SimmentalPurebredData without any check, so that
	 * data must be of that type. Parent data is checked before it is cast.
	 */
	public void setEntity(BeefAnimal entity)
	{
		m_entity = entity;

		for (int y = 0; y < 18; ++y)
		{
			for (int x = 0; x < 2; ++x)
			{
				// Grid columns 0 and 1 map directly to data columns 0 and 1 of trait row y.
				m_fields[y][x].setText(((SimmentalPurebredData) m_entity.getPurebredData()).getTraitValue(y, x));
			}
		}
		BeefAnimal sire = m_entity.getSire();
		// Parent columns are filled only when the parent exists and carries SimmentalPurebredData.
		// Otherwise they are blanked, so values from a previously shown animal do not remain.
		if ((sire != null) && (sire.getPurebredData() != null) &&
				(sire.getPurebredData() instanceof SimmentalPurebredData))
		{
			for (int y = 0; y < 18; ++y)
			{
				for (int x = 2; x < 4; ++x)
				{
					// Subtracting 2 maps grid columns 2 and 3 to the sire's data columns 0 and 1.
					// For example, x = 3 reads getTraitValue(y, 1).
					m_fields[y][x].setText(
							((SimmentalPurebredData) sire.getPurebredData()).getTraitValue(y, x - 2));
				}
			}
		}
		else
		{
			for (int y = 0; y < 18; ++y)
			{
				for (int x = 2; x < 4; ++x)
				{
					m_fields[y][x].setText("");
				}
			}
		}
		BeefAnimal dam = m_entity.getDam();
		if ((dam != null) && (dam.getPurebredData() != null) &&
				(dam.getPurebredData() instanceof SimmentalPurebredData))
		{
			for (int y = 0; y < 18; ++y)
			{
				for (int x = 4; x < 6; ++x)
				{
					// Subtracting 4 maps grid columns 4 and 5 to the dam's data columns 0 and 1.
					// For example, x = 5 reads getTraitValue(y, 1).
					m_fields[y][x].setText(
							((SimmentalPurebredData) dam.getPurebredData()).getTraitValue(y, x - 4));
				}
			}
		}
		else
		{
			for (int y = 0; y < 18; ++y)
			{
				for (int x = 4; x < 6; ++x)
				{
					m_fields[y][x].setText("");
				}
			}
		}
	}

	/**
	 * Only the animal's own 18×2 values are written back; parent columns are display-only and
	 * never saved. Each field's text is stored exactly as typed, and this relies on setEntity
	 * having set m_entity.
	 */
	public void saveEntity()
	{
		for (int y = 0; y < 18; ++y)
		{
			for (int x = 0; x < 2; ++x)
			{
				((SimmentalPurebredData) m_entity.getPurebredData()).setTraitValue(y, x,
						m_fields[y][x].getText());
			}
		}
	}

	/**
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event)
	{
		// When RanchCalculator.filterKey returns true, the key release is ignored and no change
		// event is fired.
		if (RanchCalculator.filterKey(event))
		{
			return;
		}
		// Any Throwable thrown by a listener is logged and shown in an error dialog, so it does
		// not propagate out of the key-event handler.
		try
		{
			fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * Vector.add accepts duplicates, so a listener registered twice is notified twice.
	 * removeEditorChangeListener drops only the first matching entry.
	 */
	public void addEditorChangeListener(EditorChangeListener l)
	{
		m_listeners.add(l);
	}

	public void removeEditorChangeListener(EditorChangeListener l)
	{
		m_listeners.remove(l);
	}

	protected void fireEditorChangedEvent()
	{
		// One event object, with this page as its source, is passed to every listener in
		// registration order. The listener count is read once, before the loop starts.
		EditorChangeEvent event = new EditorChangeEvent(this);
		int sizeValue = m_listeners.size();
		EditorChangeListener listener;
		for (int idx = 0; idx < sizeValue; ++idx)
		{
			listener = (EditorChangeListener) m_listeners.elementAt(idx);
			listener.editorChanged(event);
		}
	}

	/**
	 * Indexed as [traitRow][column], with 18 rows and 6 columns, and built once in the
	 * constructor.
	 */
	private SelectAllTextField[][] m_fields = null;
	/**
	 * Holds EditorChangeListener instances without generics; the initial capacity is 5 and it
	 * grows by 3, so entries are cast on dispatch.
	 */
	private Vector m_listeners = new Vector(5, 3);
	/**
	 * Set by setEntity and read by saveEntity; it stays null until setEntity is first called.
	 */
	private BeefAnimal m_entity = null;
}
