/*
 * Swing panel that lays out a 10-row by 6-column grid of trait values beside row and column
 * labels. Columns 0–1 hold the individual's editable values, columns 2–3 the sire's and columns
 * 4–5 the dam's, both read-only. setEntity fills the grid from the animal's CharolaisPurebredData
 * and its parents' data, and saveEntity writes only the individual's two columns back. setEntity
 * must run before saveEntity, because saveEntity reads the stored entity. Key releases in editable
 * cells are passed to registered EditorChangeListeners.
 */
package com.renriRo.ranchManager.charolaisModule.ui;

import com.renriRo.ranchManager.charolaisModule.data.CharolaisPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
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
 * <p>Title: RanchManager</p>
 * <p>Description: The UI component which displays the require traits for the purebred entry
 * for a Charolais Individual.
 * </p>
 */

public class CharolaisPurebredTraitPage extends WhitePanel implements KeyListener
{
	public CharolaisPurebredTraitPage()
	{
		setLayout(new RanchManagerGridBagLayout());
		
		// Rows follow the ten trait labels added below, from BW down to MARB; columns come in
		// pairs under the EPD and ACC headers for individual, sire and dam.
		m_fields = new SelectAllTextField[10][6];
				
		for (int y = 0; y < 10; y++)
		{
			for (int x = 0; x < 6; x++)
			{
				// Only the individual's two columns get this panel as key listener, so edit events
				// come only from cells that saveEntity stores.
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
		
		JLabel trait = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), SwingConstants.CENTER);
		trait.setBorder(new ReverseTableBorder());
		JLabel individual = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), SwingConstants.CENTER);
		individual.setBorder(new ReverseTableBorder());
		JLabel sire = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER);
		sire.setBorder(new ReverseTableBorder());
		JLabel dam = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER);
		dam.setBorder(new ReverseTableBorder());
		
		JLabel epd1 = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		epd1.setBorder(new ReverseTableBorder());
		JLabel acc1 = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		acc1.setBorder(new ReverseTableBorder());
		JLabel epd2 = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		epd2.setBorder(new ReverseTableBorder());
		JLabel acc2 = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		acc2.setBorder(new ReverseTableBorder());
		JLabel epd3 = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		epd3.setBorder(new ReverseTableBorder());
		JLabel acc3 = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		acc3.setBorder(new ReverseTableBorder());

		JLabel bw = new JLabel(UIConstants.loadString("S_CHAR_BW_LABEL"), SwingConstants.CENTER);
		bw.setBorder(new ReverseTableBorder());
		JLabel ww = new JLabel(UIConstants.loadString("S_CHAR_WW_LABEL"), SwingConstants.CENTER);
		ww.setBorder(new ReverseTableBorder());
		JLabel yw = new JLabel(UIConstants.loadString("S_CHAR_YW_LABEL"), SwingConstants.CENTER);
		yw.setBorder(new ReverseTableBorder());
		JLabel mk = new JLabel(UIConstants.loadString("S_CHAR_MK_LABEL"), SwingConstants.CENTER);
		mk.setBorder(new ReverseTableBorder());
		JLabel mw = new JLabel(UIConstants.loadString("S_CHAR_MW_LABEL"), SwingConstants.CENTER);
		mw.setBorder(new ReverseTableBorder());
		JLabel sc = new JLabel(UIConstants.loadString("S_CHAR_SC_LABEL"), SwingConstants.CENTER);
		sc.setBorder(new ReverseTableBorder());
		JLabel cwt = new JLabel(UIConstants.loadString("S_CHAR_CWT_LABEL"), SwingConstants.CENTER);
		cwt.setBorder(new ReverseTableBorder());
		JLabel rea = new JLabel(UIConstants.loadString("S_CHAR_REA_LABEL"), SwingConstants.CENTER);
		rea.setBorder(new ReverseTableBorder());
		JLabel fat = new JLabel(UIConstants.loadString("S_CHAR_FAT_LABEL"), SwingConstants.CENTER);
		fat.setBorder(new ReverseTableBorder());
		JLabel marb = new JLabel(UIConstants.loadString("S_CHAR_MARB_LABEL"), SwingConstants.CENTER);
		marb.setBorder(new ReverseTableBorder());
		
		// Lets go build the UI.
		GridBagConstraints bag = new GridBagConstraints();
		
		// The layout uses column 0 for trait names, row 0 for group headers, row 1 for EPD/ACC
		// sub-headers, rows 2–11 for the traits and row 12 for filler; the trait header spans rows
		// 0 and 1.
		bag.gridx = 0;
		bag.gridy = 0;
		bag.anchor = GridBagConstraints.NORTH;
		bag.weightx = 1.0f;
		bag.gridheight = 2;
		bag.fill = GridBagConstraints.BOTH;
		bag.insets = new RMInsets(5, 2, 0, 0);
		
		add(trait, bag);
		bag.gridx = 1;
		bag.gridheight = 1;
		bag.gridwidth = 2;
		bag.fill = GridBagConstraints.HORIZONTAL;
		bag.insets = new RMInsets(5, 0, 0, 0);
		add(individual, bag);
		bag.gridx = 3;
		add(sire, bag);
		// The dam header spans columns 5–6, and its right inset of 2 matches the left inset of 2
		// on the trait column.
		bag.gridx = 5;
		bag.insets = new RMInsets(5, 0, 0, 2);
		add(dam, bag);
		
		bag.gridx = 1;
		bag.gridy = 1;
		bag.gridwidth = 1;
		bag.insets = new RMInsets(0, 0, 0, 0);
		add(epd1, bag);
		bag.gridx = 2;
		add(acc1, bag);
		bag.gridx = 3;
		add(epd2, bag);
		bag.gridx = 4;
		add(acc2,bag);
		bag.gridx = 5;
		add(epd3, bag);
		bag.gridx = 6;
		bag.insets = new RMInsets(0, 0, 0, 2);
		add(acc3, bag);
		
		// gridwidth is still 1 from the sub-header row, so each trait label takes one cell in
		// column 0.
		bag.gridx = 0;
		bag.gridy = 2;
		bag.fill = GridBagConstraints.BOTH;
		bag.insets = new RMInsets(0, 2, 0, 0);
		add(bw, bag);
		bag.gridy = 3;
		add(ww, bag);
		bag.gridy = 4;
		add(yw, bag);
		bag.gridy = 5;
		add(mk, bag);
		bag.gridy = 6;
		add(mw, bag);
		bag.gridy = 7;
		add(sc, bag);
		bag.gridy = 8;
		add(cwt, bag);
		bag.gridy = 9;
		add(rea, bag);
		bag.gridy = 10;
		add(fat, bag);
		bag.gridy = 11;
		add(marb, bag);
		
		// Starting at (1,2) places m_fields[y][x] at grid column x+1, row y+2; for example,
		// m_fields[0][0] goes to column 1, row 2, next to the BW label.
		bag.gridx = 1;
		bag.gridy = 2;
		
		bag.fill = GridBagConstraints.HORIZONTAL;
		bag.insets = new RMInsets(0, 0, 0, 0);
		
		for (int y = 0; y < 10; y++)
		{
			if (y == 8)
				bag.insets.bottom = 0;
				
			for (int x = 0; x < 6; x++)
			{
				// The last column gets the same right inset of 2 as the ACC header above it; it is
				// reset after each row so the next row starts without it.
				if (x == 5)
					bag.insets.right = 2;
					
				add(m_fields[y][x], bag);
				bag.gridx++;
			}
			bag.insets.right = 0;
			bag.gridy++;
			bag.gridx = 1;
		}
		
		// Filler in row 12 spans all 7 columns and alone has weighty 1, so it takes all spare
		// height and keeps the grid packed at the top.
		bag.gridx = 0;
		bag.gridy = 12;
		bag.gridwidth = 7;
		bag.weightx = 0.0f;
		bag.weighty = 1.0f;
		bag.fill = GridBagConstraints.BOTH;
		bag.insets = new RMInsets(0, 2, 5, 2);
		
		WhitePanel fill = new WhitePanel();
		fill.setBorder(new ReverseTableBorder());
		fill.setOpaque(true);
		fill.setBackground(Color.white);
		add(fill, bag);

	}
	/**
	 * Detaches the key listener only from columns 0–1, the only cells that received it, then
	 * empties the panel; m_fields still refers to the removed fields.
	 */
	public void cleanUI()
	{
		for (int y = 0; y < 10; y++)
		{
			for (int x = 0; x < 6; x++)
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
	 * setEntity
	 *
	 * @param entity BeefAnimal
	 */ 
	public void setEntity(BeefAnimal entity)
	{
		// The entity is kept for saveEntity, and its purebred data is cast to
		// CharolaisPurebredData without a check.
		m_entity = entity;
		
		for (int y = 0; y < 10; y++)
			for (int x = 0; x < 2; x++)
				m_fields[y][x].setText(((CharolaisPurebredData)m_entity.getPurebredData()).getTraitValue(y,x));

		// Sire cells map grid column x to trait column x-2, so x=3 reads getTraitValue(y,1). A
		// missing sire, or one whose data is not Charolais, clears these cells so values from an
		// earlier animal do not stay on screen.
		BeefAnimal animal = m_entity.getSire();
		
		if ((animal != null) && (animal.getPurebredData() != null) && (animal.getPurebredData() instanceof CharolaisPurebredData))
		{
			for (int y = 0; y < 10; y++)
				for (int x = 2; x < 4; x++)
					m_fields[y][x].setText(((CharolaisPurebredData)animal.getPurebredData()).getTraitValue(y,(x-2)));
		
		}
		else
		{
			for (int y = 0; y < 10; y++)
				for (int x = 2; x < 4; x++)
					m_fields[y][x].setText("");
		}

		// The dam is handled like the sire, with an offset of 4: x=5 reads getTraitValue(y,1).
		animal = m_entity.getDam();
		
		if ((animal != null) && (animal.getPurebredData() != null) && (animal.getPurebredData() instanceof CharolaisPurebredData))
		{
			for (int y = 0; y < 10; y++)
				for (int x = 4; x < 6; x++)
					m_fields[y][x].setText(((CharolaisPurebredData)animal.getPurebredData()).getTraitValue(y,(x-4)));
		
		}
		else
		{
			for (int y = 0; y < 10; y++)
				for (int x = 4; x < 6; x++)
					m_fields[y][x].setText("");
		}

	}
	/**
	 * saveEntity
	 */ 
	public void saveEntity()
	{
		// Only columns 0–1 are written back; the parent columns are for display only and are never
		// saved.
		for (int y = 0; y < 10; y++)
			for (int x = 0; x < 2; x++)
				((CharolaisPurebredData)m_entity.getPurebredData()).setTraitValue(y,x,m_fields[y][x].getText());
		

	}
	/**
	 * keyPressed
	 *
	 * @param e KeyEvent
	 */ 
	public void keyPressed(KeyEvent e)
	{
	}
	public void keyReleased(KeyEvent e)
	{
		// Keys for which RanchCalculator.filterKey returns true do not count as edits and notify
		// nobody.
		if (RanchCalculator.filterKey(e) == true)
			return;
			
		// Any Throwable from a listener is logged and shown in an error dialog instead of reaching
		// the event thread.
		try
			{
				fireEditorChangedEvent();
			}
		catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}  // catch
	}  // keyReleased
	public void keyTyped(KeyEvent e)
	{
	}
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		// Vector.addElement does not check for duplicates, so a listener added twice is notified
		// twice; removeElement drops only its first occurrence.
		m_listeners.addElement(listener);
	} // addEditorChangeListener
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.removeElement(listener);
	} // removeEditorChangeListener
	protected void fireEditorChangedEvent()
	 {
		 // Each change builds one event with this panel as source and delivers it to listeners in
		 // the order they were added.
		 EditorChangeEvent	event	= new EditorChangeEvent(this);
		 int				size	= m_listeners.size();

		 // Dispatch the event to all the listeners.
		 for(int i=0; i<size; i++)
		 {
			 EditorChangeListener listener = (EditorChangeListener) m_listeners.elementAt(i);
			 listener.editorChanged(event);
		 }
	 }  

	 /**
	  * Indexed [row][column]; created in the constructor as 10 by 6.
	  */
	 private SelectAllTextField[][] m_fields = null;
	 private Vector m_listeners = new Vector(5,3);
	 /**
	  * Null until setEntity is called.
	  */
	 private BeefAnimal m_entity = null;
	
}
