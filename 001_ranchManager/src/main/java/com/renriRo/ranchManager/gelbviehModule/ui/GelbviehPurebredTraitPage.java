/*
 * Shows a 9-row trait table for a Gelbvieh purebred animal with three two-column groups: the
 * animal's own editable pair, plus read-only pairs copied from its sire and its dam. setEntity
 * loads every cell from the GelbviehPurebredData of the animal and its parents, and saveEntity
 * writes back only the animal's two columns. Key releases in those columns are forwarded to
 * registered EditorChangeListener objects. The field grid built in the constructor is shared by
 * all methods; setEntity must precede saveEntity, and cleanUI detaches the listeners and empties
 * the panel.
 */
package com.renriRo.ranchManager.gelbviehModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.gelbviehModule.data.GelbviehPurebredData;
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

public class GelbviehPurebredTraitPage extends WhitePanel implements KeyListener
	{
	//
	// public interface
	//
	public GelbviehPurebredTraitPage ()
		{
		super();

		//
		// First, get 6x9 array of fields for this data
		//
		setLayout (new RanchManagerGridBagLayout());

		// Indexed [row][column] as 9 trait rows by 6 columns: columns 0-1 for the subject, 2-3 for
		// the sire and 4-5 for the dam.
		m_fields = new SelectAllTextField [9][6];
		
		for (int y = 0; y < 9; y++)
			{
			for (int x = 0; x < 6; x++)
				{
				// Only columns 0-1 accept input and are wired to keyReleased. The other four
				// columns only display parent values.
				if (x <= 1)
					{
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment (JTextField.CENTER);
					m_fields[y][x].addKeyListener (this);
					}
				else
					{
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment (JTextField.CENTER);
					}
				}
			}
		
		//
		// Create the row and column heading labels
		//
		JLabel traitLabel = new JLabel (UIConstants.loadString("S_TRAIT_LABEL"), JLabel.CENTER);
		traitLabel.setBorder (new ReverseTableBorder());
		JLabel individualLabel = new JLabel (UIConstants.loadString("S_INDIVIDUAL_LABEL"), JLabel.CENTER);
		individualLabel.setBorder (new ReverseTableBorder());
		JLabel sireLabel = new JLabel (UIConstants.loadString("S_SIRE_LABEL"), JLabel.CENTER); 
		sireLabel.setBorder (new ReverseTableBorder());
		JLabel damLabel = new JLabel (UIConstants.loadString("S_DAM_LABEL"), JLabel.CENTER);
		damLabel.setBorder (new ReverseTableBorder());
		JLabel epd1Label = new JLabel (UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
		epd1Label.setBorder (new ReverseTableBorder());
		JLabel acc1Label = new JLabel (UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
		acc1Label.setBorder (new ReverseTableBorder());
		JLabel epd2Label = new JLabel (UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
		epd2Label.setBorder (new ReverseTableBorder());
		JLabel acc2Label = new JLabel (UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
		acc2Label.setBorder (new ReverseTableBorder());
		JLabel epd3Label = new JLabel (UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
		epd3Label.setBorder (new ReverseTableBorder());
		JLabel acc3Label = new JLabel (UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
		acc3Label.setBorder (new ReverseTableBorder());
		JLabel ceLabel = new JLabel (UIConstants.loadString("S_CE_LABEL"), JLabel.CENTER);
		ceLabel.setBorder (new ReverseTableBorder());
		JLabel bwLabel = new JLabel (UIConstants.loadString("S_BW_LABEL"), JLabel.CENTER);
		bwLabel.setBorder (new ReverseTableBorder());
		JLabel wwLabel = new JLabel (UIConstants.loadString("S_WW_LABEL"), JLabel.CENTER);
		wwLabel.setBorder (new ReverseTableBorder());
		JLabel ywLabel = new JLabel (UIConstants.loadString("S_YW_LABEL"), JLabel.CENTER);
		ywLabel.setBorder (new ReverseTableBorder());
		JLabel milkLabel = new JLabel (UIConstants.loadString("S_MILK_LABEL"), JLabel.CENTER);
		milkLabel.setBorder (new ReverseTableBorder());
		JLabel tmatLabel = new JLabel (UIConstants.loadString("S_TMAT_LABEL"), JLabel.CENTER);
		tmatLabel.setBorder (new ReverseTableBorder());
		JLabel gestLabel = new JLabel (UIConstants.loadString("S_GEST_LABEL"), JLabel.CENTER);
		gestLabel.setBorder (new ReverseTableBorder());
		JLabel dceLabel = new JLabel (UIConstants.loadString("S_DCE_LABEL"), JLabel.CENTER);
		dceLabel.setBorder (new ReverseTableBorder());
		JLabel scLabel = new JLabel (UIConstants.loadString("S_SC_LABEL"), JLabel.CENTER);
		scLabel.setBorder (new ReverseTableBorder());

		//
		// Start laying it all out.  First the headings
		//
		GridBagConstraints gc = new GridBagConstraints();
		// Data cell [y][x] sits at grid position (x + 1, y + 2), which leaves column 0 for the row
		// labels and rows 0-1 for the two heading rows.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1.0;
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets (5, 2, 0, 0);
		add (traitLabel, gc);

		// Each group heading spans two grid columns above its EPD and ACC sub-headings: individual
		// at 1-2, sire at 3-4 and dam at 5-6.
		gc.gridx = 1;
		gc.gridheight = 1;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets (5, 0, 0, 0);
		add (individualLabel, gc); 

		gc.gridx = 3;
		add (sireLabel, gc);

		gc.gridx = 5;
		gc.insets = new RMInsets (5, 0, 0, 2);
		add (damLabel, gc);

		gc.gridx = 1;
		gc.gridy = 1;
		gc.gridwidth = 1;	 
		gc.insets = new RMInsets (0, 0, 0, 0);
		add (epd1Label, gc);

		gc.gridx = 2;
		add (acc1Label, gc);		 

		gc.gridx = 3;
		add (epd2Label, gc);		 

		gc.gridx = 4;
		add (acc2Label, gc);		 

		gc.gridx = 5;
		add (epd3Label, gc);		 

		gc.gridx = 6;
		// The last grid column, 6, gets a 2-pixel right inset to match the left inset on column 0.
		gc.insets = new RMInsets (0, 0, 0, 2);
		add (acc3Label, gc);		 
		
		//
		// Now the row labels
		//
		gc.gridx = 0;
		// The row label at grid row y + 2 heads data row y, so these nine labels must stay in the
		// order of the row indices used with getTraitValue and setTraitValue.
		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets (0, 2, 0, 0);
		add (ceLabel, gc);

		gc.gridy = 3;
		add (bwLabel, gc);

		gc.gridy = 4;
		add (wwLabel, gc);

		gc.gridy = 5;
		add (ywLabel, gc);

		gc.gridy = 6;
		add (milkLabel, gc);

		gc.gridy = 7;
		add (tmatLabel, gc);

		gc.gridy = 8;
		add (gestLabel, gc);

		gc.gridy = 9;
		add (dceLabel, gc);

		gc.gridy = 10;
		gc.insets = new RMInsets (0, 2, 0, 0);
		add (scLabel, gc);

		//
		// Finally, the fields
		//
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 1;
		gc.gridy = 2;
		gc.insets = new RMInsets (0, 0, 0, 0);
		
		// Cells are placed left to right, advancing gridx. The right inset is set to 2 only on
		// column 5 and cleared after each row, so it affects just the last cell of the row.
		for (int y = 0; y < 9; y++)
			{
			if (y == 8)
				gc.insets.bottom = 0;
			for (int x = 0; x < 6; x++)
				{
				if (x == 5)
					gc.insets.right = 2;
				add (m_fields[y][x], gc);
				gc.gridx++;
				}

			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
			}

		// The filler spans all 7 grid columns under the table and absorbs the extra vertical
		// space, keeping the rows packed at the top.
		gc.gridx = 0;
		gc.gridy = 11;
		gc.gridwidth = 7;
		gc.weightx = 0.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(0, 2, 5, 2);

		WhitePanel filler = new WhitePanel();
		filler.setBorder (new ReverseTableBorder());
		filler.setOpaque (true);
		filler.setBackground (Color.white);
		add (filler, gc);		
		}

	public void cleanUI ()
		{
		// Removes the listener only from columns 0-1, the cells the constructor attached it to,
		// then drops every child.
		for (int y = 0; y < 9; y++)
			{
			for (int x = 0; x < 6; x++)
				{
				if (x <= 1)
					m_fields[y][x].removeKeyListener (this);
				}
			}

		removeAll();
		}

	public void setEntity (BeefAnimal a_entity)
		{
		// Precondition: a_entity must be non-null and hold GelbviehPurebredData, since the subject
		// loop casts its purebred data without checking. The entity is stored for saveEntity.
		m_entity = a_entity;
		
		//
		// First, go through subject animal and populate those fields.
		//
		for (int y = 0; y < 9; y++)
			{
			for (int x = 0; x < 2; x++)
				m_fields[y][x].setText (((GelbviehPurebredData)m_entity.getPurebredData()).getTraitValue (y, x));
			}

		//
		// Do the same thing for the sire, but make sure he has a GelbPurebredData
		//
		BeefAnimal sire = m_entity.getSire();
		
		// Both parent blocks read data indices 0-1 of that parent's own trait data: sire column 2
		// reads index 0 and column 3 reads index 1.
		if (sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof GelbviehPurebredData)
			{
			for (int y = 0; y < 9; y++)
				{
				for (int x = 2; x < 4; x++)
					m_fields[y][x].setText (((GelbviehPurebredData)sire.getPurebredData()).getTraitValue (y, x - 2));
				}
			}
		else
			{
			//
			// Don't have a sire?  Or one that does not have GelbPurebred data?  Blank the fields
			//
			for (int y = 0; y < 9; y++)
				{
				// Clearing is needed because the fields are reused; without it the previous
				// animal's sire values would remain visible.
				for (int x = 2; x < 4; x++)
					m_fields[y][x].setText ("");
				}
			}
		
		//
		// Do the same thing for the dam, but again make sure she has GelbPurebredData
		//
		BeefAnimal dam = m_entity.getDam();

		// Dam columns subtract 4, so column 4 reads index 0 and column 5 reads index 1.
		if (dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof GelbviehPurebredData)
			{
			for (int y = 0; y < 9; y++)
				{
				for (int x = 4; x < 6; x++)
					m_fields[y][x].setText (((GelbviehPurebredData)dam.getPurebredData()).getTraitValue (y, x - 4));
				}
			}
		else
			{
			//
			// Don't have a dam?  Or one wothout GelbPurebred data?  Blank her fields
			//
			for (int y = 0; y < 9; y++)
				{
				for (int x = 4; x < 6; x++)
					m_fields[y][x].setText ("");
				}
			}
		}

	public void saveEntity ()
		{
		// Only columns 0-1 are written back as raw text, because the parent columns are display
		// only. This relies on m_entity having been set by setEntity.
		for (int y = 0; y < 9; y++)
			{
			for (int x = 0; x < 2; x++)
				((GelbviehPurebredData)m_entity.getPurebredData()).setTraitValue (y, x, m_fields[y][x].getText());
			}
		}

	
	//
	// interface implementation
	//
	public void keyPressed (KeyEvent a_event) 
		{ 
		}
	public void keyReleased (KeyEvent a_event) 
		{ 
		// A key that filterKey accepts as ignorable produces no change notification.
		if (RanchCalculator.filterKey (a_event))
			return;

		// Failures raised while notifying listeners are logged and shown in a dialog instead of
		// escaping the key handler.
		try
			{
			fireEditorChangedEvent();
			}
		catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage()));
			}
		}
	public void keyTyped (KeyEvent a_event) 
		{ 
		}

	public void addEditorChangeListener (EditorChangeListener a_listener)
		{
		// Duplicates are allowed by Vector, so double registration means double notification.
		m_listeners.add (a_listener);
		}

	public void removeEditorChangeListener (EditorChangeListener a_listener)
		{
		m_listeners.remove (a_listener);
		}


	//
	// protected interface
	//
	protected void fireEditorChangedEvent()
		{
		EditorChangeEvent		event;
		int						idx;
		EditorChangeListener	l;
		int						size;

		// A single event with this page as its source is shared by all listeners, which are called
		// in the order they were added.
		event = new EditorChangeEvent (this);
		
		size = m_listeners.size();
		for (idx = 0; idx < size; idx++)
			{
			l = (EditorChangeListener)m_listeners.elementAt (idx);
			l.editorChanged (event);
			}
		}

	//
	// instance variables
	//
	private SelectAllTextField[][]			m_fields = null;
	/**
	 * Starts with capacity 5 and grows by 3 elements when full.
	 */
	private Vector							m_listeners = new Vector (5, 3);
	private BeefAnimal						m_entity = null;
	}
