/*
 * Shows a Swing grid of ten trait rows, each with an EPD and an accuracy column for the animal
 * itself, its sire and its dam. setEntity fills the grid from the animal's purebred data and from
 * each parent's data when that data is CharolaisPurebredData. saveEntity writes back only the
 * animal's own two columns, which are the only editable ones. Each key release in an editable
 * field, unless RanchCalculator.filterKey rejects it, notifies the registered
 * EditorChangeListeners. setEntity must run before saveEntity, because m_entity starts null.
 */
package com.renriRo.ranchManager.charolaisModule.ui;

import com.renriRo.ranchManager.charolaisModule.data.CharolaisPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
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

public class CharolaisPurebredTraitPage extends WhitePanel implements KeyListener
{

// Constructors & Initializers
///////////////////////////////////////////////////////////////////
	public CharolaisPurebredTraitPage()
	{
		this.setLayout(new RanchManagerGridBagLayout());
		// Indexed [row][column]: rows 0–9 are traits, columns 0–1 are the individual's EPD/ACC
		// pair, 2–3 the sire's and 4–5 the dam's.
		m_fields = new SelectAllTextField[10][6];
		for (int y = 0; y < 10; y++)
		{
			for (int x = 0; x < 6; x++)
			{
				// Only the individual's two columns are editable and listened to; the parent
				// columns use DisabledEntryField and are display-only.
				if (x <= 1)
				{
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
					m_fields[y][x].addKeyListener(this);
				}
				else
				{
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
				}
			}
		}

		// Header labels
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

		// Row Lables
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_CHAR_BW_LABEL"), SwingConstants.CENTER);
		bwLabel.setBorder(new ReverseTableBorder());
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_CHAR_WW_LABEL"), SwingConstants.CENTER);
		wwLabel.setBorder(new ReverseTableBorder());
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_CHAR_YW_LABEL"), SwingConstants.CENTER);
		ywLabel.setBorder(new ReverseTableBorder());
		JLabel milkLabel = new JLabel(UIConstants.loadString("S_CHAR_MK_LABEL"), SwingConstants.CENTER);
		milkLabel.setBorder(new ReverseTableBorder());
		JLabel mwLabel = new JLabel(UIConstants.loadString("S_CHAR_MW_LABEL"), SwingConstants.CENTER);
		mwLabel.setBorder(new ReverseTableBorder());
		JLabel scLabel = new JLabel(UIConstants.loadString("S_CHAR_SC_LABEL"), SwingConstants.CENTER);
		scLabel.setBorder(new ReverseTableBorder());
		JLabel cwtLabel = new JLabel(UIConstants.loadString("S_CHAR_CWT_LABEL"), SwingConstants.CENTER);
		cwtLabel.setBorder(new ReverseTableBorder());
		JLabel reaLabel = new JLabel(UIConstants.loadString("S_CHAR_REA_LABEL"), SwingConstants.CENTER);
		reaLabel.setBorder(new ReverseTableBorder());
		JLabel fatLabel = new JLabel(UIConstants.loadString("S_CHAR_FAT_LABEL"), SwingConstants.CENTER);
		fatLabel.setBorder(new ReverseTableBorder());
		JLabel marbLabel = new JLabel(UIConstants.loadString("S_CHAR_MARB_LABEL"), SwingConstants.CENTER);
		marbLabel.setBorder(new ReverseTableBorder());

		// Layout
		GridBagConstraints gc = new GridBagConstraints();
		
		// Headers
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1.0;
		// The trait header spans both header rows, so it sits beside the group labels in row 0 and
		// the EPD/ACC labels in row 1.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(5, 2, 0, 0);
		this.add(traitLabel, gc);
		gc.gridx = 1;
		gc.gridheight = 1;
		// Each group label spans two columns, at gridx 1, 3 and 5, so it sits above its EPD/ACC
		// pair.
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(5, 0, 0, 0);
		this.add(individualLabel, gc);
		gc.gridx = 3;
		this.add(sireLabel, gc);
		gc.gridx = 5;
		// The rightmost header cell gets a 2-pixel right inset to match the 2-pixel left inset on
		// column 0.
		gc.insets = new Insets(5, 0, 0, 2);
		this.add(damLabel, gc);
		gc.gridx = 1;
		gc.gridy  = 1;
		gc.gridwidth = 1;
		gc.insets = new Insets(0, 0, 0, 0);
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
		gc.insets = new Insets(0, 0, 0, 2);
		this.add(acc3Label, gc);
		
		// Row Headings
		gc.gridx = 0;
		// Trait headings fill gridy 2 to 11 in the same order as the trait index y, because field
		// row y is placed at gridy y + 2 below.
		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 2, 0, 0);
		this.add(bwLabel, gc);
		gc.gridy = 3;
		this.add(wwLabel, gc);
		gc.gridy = 4;
		this.add(ywLabel, gc);
		gc.gridy = 5;
		this.add(milkLabel, gc);
		gc.gridy = 6;
		this.add(mwLabel, gc);
		gc.gridy = 7;
		this.add(scLabel, gc);
		gc.gridy = 8;
		this.add(cwtLabel, gc);
		gc.gridy = 9;
		this.add(reaLabel, gc);
		gc.gridy = 10;
		this.add(fatLabel, gc);
		gc.gridy = 11;
		this.add(marbLabel, gc);
		
		// Data
		gc.gridx = 1;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		for (int y = 0; y < 10; y++)
		{
			if (y == 8)
			{
				gc.insets.bottom = 0;
			}
			for (int x = 0; x < 6; x++)
			{
				// The last data column gets the right inset; it is reset after each row so the
				// next row's first cells start at 0.
				if (x == 5)
				{
					gc.insets.right = 2;
				}
				this.add(m_fields[y][x], gc);
				gc.gridx++;
			}
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}
		
		// Filler...this should be the only changing component in the layout...
		gc.gridx = 0;
		// The filler sits below the last trait row and spans all seven columns; being the only
		// component with weighty 1.0, it takes all spare height and keeps the rows packed at the
		// top.
		gc.gridy = 12;
		gc.gridwidth = 7;
		gc.weightx = 0.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 2, 5, 2);
		WhitePanel filler = new WhitePanel();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		this.add(filler, gc);
	}
///////////////////////////////////////////////////////////////////	


// Public Functions
///////////////////////////////////////////////////////////////////
	public void cleanUI()
	{
		for (int y = 0; y < 10; y++)
		{
			for (int x = 0; x < 6; x++)
			{
				if (x <= 1)
				{
					// Only columns 0 and 1 were given this listener in the constructor, so only
					// those are detached.
					m_fields[y][x].removeKeyListener(this);
				}
			}
		}
		// The fields stay in m_fields after removal, so the panel is not rebuilt by calling
		// setEntity again.
		this.removeAll();
	}

	public void setEntity(BeefAnimal entity)
	{
		m_entity = entity;
		for (int y = 0; y < 10; y++)
		{
			for (int x = 0; x < 2; x++)
			{
				// Assumes the animal's purebred data is CharolaisPurebredData; any other type
				// throws ClassCastException here. The second argument is the position within the
				// EPD/ACC pair.
				m_fields[y][x].setText(((CharolaisPurebredData)m_entity.getPurebredData()).getTraitValue(y, x));
			}
		}
		BeefAnimal sire = m_entity.getSire();
		// The parent columns are cleared when there is no sire, no data, or non-Charolais data, so
		// text left over from a previously shown animal never remains.
		if (sire != null && sire.getPurebredData() != null) 
		{
			if (sire.getPurebredData() instanceof CharolaisPurebredData)
			{
				for (int y = 0; y < 10; y++)
				{
					for (int x = 2; x < 4; x++)
					{
						// Subtracting 2 maps grid columns 2–3 onto the parent's own pair positions
						// 0–1.
						m_fields[y][x].setText(((CharolaisPurebredData)sire.getPurebredData()).getTraitValue(y, x - 2));
					}
				}
			}
			else
			{
				for (int y = 0; y < 10; y++)
				{
					for (int x = 2; x < 4; x++)
					{
						m_fields[y][x].setText("");
					}
				}
			}
		}
		else
		{
			for (int y = 0; y < 10; y++)
			{
				for (int x = 2; x < 4; x++)
				{
					m_fields[y][x].setText("");
				}
			}
		}
		// Same handling as the sire, using columns 4–5 and an offset of 4.
		BeefAnimal dam = m_entity.getDam();
		if (dam != null && dam.getPurebredData() != null)
		{
			if (dam.getPurebredData() instanceof CharolaisPurebredData)
			{
				for (int y = 0; y < 10; y++)
				{
					for (int x = 4; x < 6; x++)
					{
						m_fields[y][x].setText(((CharolaisPurebredData)dam.getPurebredData()).getTraitValue(y, x - 4));
					}
				}
			}
			else
			{
				for (int y = 0; y < 10; y++)
				{
					for (int x = 4; x < 6; x++)
					{
						m_fields[y][x].setText("");
					}
				}
			}
		}
		else
		{
			for (int y = 0; y < 10; y++)
			{
				for (int x = 4; x < 6; x++)
				{
					m_fields[y][x].setText("");
				}
			}
		}

	}

	/**
	 * Writes the raw text of the editable cells into the entity's data with no checks here; the
	 * parent columns are never saved.
	 */
	public void saveEntity()
	{
		for (int y = 0; y < 10; y++)
		{
			for (int x = 0; x < 2; x++)
			{
				((CharolaisPurebredData)m_entity.getPurebredData()).setTraitValue(y, x, m_fields[y][x].getText());
			}
		}
	}
///////////////////////////////////////////////////////////////////


// KeyListener implementation
///////////////////////////////////////////////////////////////////
	public void keyPressed(KeyEvent keyEvent)
	{
	}

	public void keyTyped(KeyEvent keyEvent)
	{
	}
	
	public void keyReleased(KeyEvent keyEvent)
	{
		// Keys that filterKey accepts as filtered produce no change event.
		if (RanchCalculator.filterKey(keyEvent))
		{
			return;
		}
		try
		{
			fireEditorChangedEvent();
		}
		catch (Throwable t)
		{
			// Any Throwable from a listener is logged and shown in a dialog rather than thrown
			// back into the key-event handler; listeners after the failing one are not notified
			// for this key.
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
		return;
	}
///////////////////////////////////////////////////////////////////


// Event handlers
///////////////////////////////////////////////////////////////////
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		// No duplicate check: a listener added twice is notified twice, and remove takes out only
		// one occurrence.
		m_listeners.add(listener);
	}
	
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}
	
	protected void fireEditorChangedEvent()
	{
		// One event object is shared by all listeners, which are called in the order they were
		// added.
		EditorChangeEvent event = new EditorChangeEvent(this);
		int sizeValue = m_listeners.size();
		for (int idx = 0; idx < sizeValue; idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
///////////////////////////////////////////////////////////////////


// Members
///////////////////////////////////////////////////////////////////
	private SelectAllTextField[][] m_fields = null;
	/**
	 * Initial capacity 5, growing by 3 when full.
	 */
	private Vector m_listeners = new Vector(5, 3);
	/**
	 * Set by setEntity and read by saveEntity.
	 */
	private BeefAnimal m_entity = null;
///////////////////////////////////////////////////////////////////
}
