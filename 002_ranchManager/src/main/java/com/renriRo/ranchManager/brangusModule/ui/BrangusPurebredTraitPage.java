package com.renriRo.ranchManager.brangusModule.ui;

import com.renriRo.ranchManager.brangusModule.data.BrangusPurebredData;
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

/**
 * Panel showing a 9-row trait table. Columns 0-1 hold the animal's own EPD and accuracy and can be
 * edited, columns 2-3 show the sire's values and 4-5 the dam's. The same [row][column] indexes are
 * passed to BrangusPurebredData.getTraitValue.
 */
public class BrangusPurebredTraitPage extends WhitePanel
	implements KeyListener
{
	//construction
	public BrangusPurebredTraitPage()
	{
		/* Setup main GridBagLayout */
		this.setLayout(new RanchManagerGridBagLayout());
		
		/* Create input fields */
		m_fields = new SelectAllTextField[9][6];
		for(int y = 0; y < 9; y++)
		{
			for(int x = 0; x < 6; x++)
			{
				// Only the animal's own two columns get a key listener. cleanUI and saveEntity
				// rely on the same x <= 1 split.
				if(x <= 1)
				{
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
					m_fields[y][x].addKeyListener(this);
				}
				else
				{
					// Parent columns are read-only DisabledEntryFields. saveEntity never reads
					// them back.
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
				}
			}
		}
		
		
		/* Create labels */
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
		
		/* Setup rows */
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_BRANGUS_BW_LABEL"), SwingConstants.CENTER);
		bwLabel.setBorder(new ReverseTableBorder());
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_BRANGUS_WW_LABEL"), SwingConstants.CENTER);
		wwLabel.setBorder(new ReverseTableBorder());
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_BRANGUS_YW_LABEL"), SwingConstants.CENTER);
		ywLabel.setBorder(new ReverseTableBorder());
		JLabel milkLabel = new JLabel(UIConstants.loadString("S_BRANGUS_MK_LABEL"), SwingConstants.CENTER);
		milkLabel.setBorder(new ReverseTableBorder());
		JLabel tmatLabel = new JLabel(UIConstants.loadString("S_BRANGUS_TMAT_LABEL"), SwingConstants.CENTER);
		tmatLabel.setBorder(new ReverseTableBorder());
		JLabel scLabel = new JLabel(UIConstants.loadString("S_BRANGUS_SC_LABEL"), SwingConstants.CENTER);
		scLabel.setBorder(new ReverseTableBorder());
		JLabel reaLabel = new JLabel(UIConstants.loadString("S_BRANGUS_REA_LABEL"), SwingConstants.CENTER);
		reaLabel.setBorder(new ReverseTableBorder());
		JLabel fatLabel = new JLabel(UIConstants.loadString("S_SALERS_FAT_LABEL"), SwingConstants.CENTER);
		fatLabel.setBorder(new ReverseTableBorder());
		JLabel imfLabel = new JLabel(UIConstants.loadString("S_BRANGUS_IMF_LABEL"), SwingConstants.CENTER);
		imfLabel.setBorder(new ReverseTableBorder());
		
		
		// Layout grid: column 0 holds the trait names and columns 1-6 the fields. Rows 0-1 are the
		// two header rows, rows 2-10 the traits, and row 11 the filler.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1.0d;
		// The trait header spans both header rows. The header over each group spans two columns,
		// so its EPD/ACC pair sits beneath it.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(5, 2, 0, 0);
		this.add(traitLabel, gc);
		
		gc.gridx = 1;
		gc.gridheight = 1;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(5, 0, 0, 0);
		this.add(individualLabel, gc);

		gc.gridx = 3;
		this.add(sireLabel, gc);

		// Dam header spans columns 5-6. The insets carry a 2-pixel right margin so the table edge
		// lines up with the field rows.
		gc.gridx = 5;
		gc.insets = new Insets(5, 0,0,2);
		this.add(damLabel, gc);
		
		
		gc.gridx = 1;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.insets = new Insets(0,0,0,0);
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
		gc.insets = new Insets(0,0,0,2);
		this.add(acc3Label, gc);
		
		
		gc.gridx = 0;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 2, 0,0);
		this.add(bwLabel, gc);
		gc.gridy = 3;
		this.add(wwLabel, gc);
		gc.gridy = 4;
		this.add(ywLabel, gc);
		gc.gridy = 5;
		this.add(milkLabel, gc);
		gc.gridy = 6;
		this.add(tmatLabel, gc);
		gc.gridy = 7;
		this.add(scLabel, gc);
		gc.gridy = 8;
		this.add(reaLabel, gc);
		gc.gridy = 9;
		this.add(fatLabel, gc);
		gc.gridy = 10;
		this.add(imfLabel, gc);
		
		
		// Field row y goes into grid row y + 2, and field column x into grid column x + 1.
		gc.gridx = 1;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,0,0,0);
		for(int y = 0; y < 9; y ++)
		{
			// This only zeroes a bottom inset that is already 0, so the last row is laid out the
			// same as the others.
			if(y == 8)
			{
				// bottom of table
				gc.insets.bottom = 0;
			}
				
			for(int x = 0; x < 6; x++)
			{
				// Only the last field in a row gets a right inset. It is reset after each row so
				// it does not carry into the next row's first column.
				if(x == 5)
				{
					// right edge of table
					gc.insets.right = 2;
				}

				this.add(m_fields[y][x], gc);
				gc.gridx++;
			}
			
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}

		/* Setup filler panel */
		gc.gridx = 0;
		// The filler takes all spare vertical space (weighty 1) so the table stays at the top. It
		// spans all 7 grid columns.
		gc.gridy = 11;
		gc.gridwidth = 7;
		gc.weightx = 0.0d;
		gc.weighty = 1.0d;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0,2,5,2);
		WhitePanel filler = new WhitePanel();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		this.add(filler, gc);
	}
	
	
	/**
	 * Unregisters the key listeners and removes all components from this panel.
	 */
	public void cleanUI()
	{
		/* Unregister listeners */
		for(int y = 0; y < 9; y++)
		{
			// Must match the listeners added in the constructor, which were only on columns 0 and
			// 1.
			for(int x = 0; x < 6; x++)
			{
				if(x <= 1)
				{
					m_fields[y][x].removeKeyListener(this);
				}
			}
		}

		// Remove all components from this panel
		this.removeAll();
	}
	
	
	/**
	 * Set the entity(cow) that fields in this panel will be based off of.
	 * 
	 * @param newEntity New entity to base this panels fields off of.
	 */
	public void setEntity(BeefAnimal newEntity)
	{
		// copy entity to collect data from
		m_entity = newEntity;

		/* Populate animal traits */
		for(int y = 0; y < 9; y++)
		{
			for(int x = 0; x < 2; x++)
			{
				// Assumes this animal's purebred data is a BrangusPurebredData. Any other type
				// throws ClassCastException; unlike the parents, this is not checked.
				m_fields[y][x].setText(((BrangusPurebredData)m_entity.getPurebredData()).getTraitValue(y, x));
			}
		}

		/* Populate sire traits */
		BeefAnimal sire = m_entity.getSire();
		// A parent that is missing, or has non-Brangus purebred data, gets its columns cleared.
		// Otherwise the values from the previously shown animal would stay on screen.
		if(sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof BrangusPurebredData)
		{
			for(int y = 0; y < 9; y++)
			{
				for(int x = 2; x < 4; x++)
				{
					// x - 2 maps display columns 2-3 back to trait indexes 0 (EPD) and 1
					// (accuracy).
					m_fields[y][x].setText(((BrangusPurebredData)sire.getPurebredData()).getTraitValue(y, x-2));
				}
			}
		}
		else
		{
			for(int y = 0; y < 9; y++)
			{
				for(int x = 2; x < 4; x++)
				{
					m_fields[y][x].setText("");
				}
			}
		}

		/* Populate dam traits */
		BeefAnimal dam = m_entity.getDam();
		if(dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof BrangusPurebredData)
		{
			for(int y = 0; y < 9; y++)
			{
				for(int x = 4; x < 6; x++)
				{
					// x - 4 maps display columns 4-5 back to trait indexes 0 and 1.
					m_fields[y][x].setText(((BrangusPurebredData)dam.getPurebredData()).getTraitValue(y, x-4));
				}
			}
		}
		else
		{
			for(int y = 0; y < 9; y++)
			{
				for(int x = 4; x < 6; x++)
				{
					m_fields[y][x].setText("");
				}
			}
		}
	}
	
	
	/**
	 * Save values in this panels fields to the entity(cow) this panel is based off of.
	 */
	public void saveEntity()
	{
		// Writes back only the animal's own columns. Sire and dam values shown here are never
		// saved to the parents. Requires setEntity to have been called first.
		for(int y = 0; y < 9; y++)
		{
			for(int x = 0; x < 2; x++)
			{
				((BrangusPurebredData)m_entity.getPurebredData()).setTraitValue(y, x, m_fields[y][x].getText());
			}
		}
	}
	

	/*
	 * This method is an implementation of the KeyListener interface provided by the BrangusPurebredTraitPage class to
	 * respond when a given key has been pressed.
	 */
	public void keyPressed(KeyEvent event)
	{
		;
	}
	
	
	/*
	 * This method is an implementation of the KeyListener interface provided by the BrangusPurebredTraitPage class to
	 * respond when a given key has been released.
	 */
	public void keyReleased(KeyEvent event)
	{
		/* Filter keys that aren't used to edit values */
		if(RanchCalculator.filterKey(event))
		{
			// Keys rejected by RanchCalculator.filterKey do not mark the editor as changed.
			return;
		}
		
		try
		{
			/* Notify change listeners that a change has been made to data being edited. */
			fireEditorChangedEvent();
		}
		catch(Throwable exc)
		{
			// Any exception from a listener is logged and shown in a dialog instead of escaping
			// the key event.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	
	/*
	 * This method is an implementation of the KeyListener interface provided by the BrangusPurebredTraitPage class to
	 * respond to when a given key is typed by the user.
	 */
	public void keyTyped(KeyEvent event)
	{
		;
	}
	
	
	/**
	 * Adds the specified EditorChangeListener to receive EditorChangeEvents from this BrangusPurebredTraitPage instance.
	 * 
	 * @param newListener Listener to add.
	 */
	public void addEditorChangeListener(EditorChangeListener newListener)
	{
		m_listeners.add(newListener);
	}
	
	
	/**
	 * Removes the specified EditorChangeListener from receiving EditorChangeEvents from this BrangusPurebredTraitPage instance.
	 * 
	 * @param oldListener Listener to remove.
	 */
	public void removeEditorChangeListener(EditorChangeListener oldListener)
	{
		m_listeners.remove(oldListener);
	}
	
	
	/** 
	 * Notifies all registered listeners that this editors data has changed.
	 */
	protected void fireEditorChangedEvent()
	{
		/* Create event */
		EditorChangeEvent event = new EditorChangeEvent(this);
		
		/* Notify all listeners */
		int size = m_listeners.size();
		// Size is read once. A listener added during dispatch is not notified this time.
		for(int i = 0; i < size; i++)
		{
			((EditorChangeListener)m_listeners.elementAt(i)).editorChanged(event);
		}
	}
	
	
	/* All input fields displayed on this panel.  Each of the 9 rows have 6 fields. */
	private SelectAllTextField m_fields[][] = null;
	
	/* All attached listeners that are listening for EditorChangeEvents */
	private Vector m_listeners = new Vector(5, 3);
	
	/* Entity that contains data displayed by this Panel. */
	private BeefAnimal m_entity = null; 
	
	/* Stayability label; not used by this panel. */
	private JLabel m_stayabilityLabel = null;
}
