/*
 * Shows a purebred trait grid of 9 trait rows by 6 value columns: the first two columns are
 * editable values for the animal itself, and the last four are read-only values for its sire and
 * dam. setEntity fills every column from the DefaultPurebredData of the animal and of each parent.
 * saveEntity writes back only the two editable columns. Key releases in the editable fields that
 * RanchCalculator.filterKey does not filter out notify every registered EditorChangeListener.
 * cleanUI detaches the key listeners and empties the panel.
 */
package com.renriRo.ranchManager.ui.goat.purebred;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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

public class DefaultPurebredTraitPage extends WhitePanel implements KeyListener 
{
	/**
	 * Constructor for DefaultPurebredTraitPage.
	 */
	public DefaultPurebredTraitPage() 
	{
		super();
		setLayout(new RanchManagerGridBagLayout());
		
		// Row index y is also the trait index passed to getTraitValue and setTraitValue, and it
		// lines up with the trait labels CE through SC placed at grid rows y+2.
		m_fields = new SelectAllTextField[9][6]; // horizontal slots: individual EPD, individual ACC, sire EPD, sire ACC, dam EPD, dam ACC
		for (int y=0; y<9; y++)
		{
			for (int x=0; x<6; x++)
			{
				// Only the two individual columns get this page as key listener, so only they can
				// fire change events; cleanUI relies on the same x<=1 split when detaching.
				if (x<=1)
				{
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
					m_fields[y][x].addKeyListener(this);
				} else
				{
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
				}
			}
		}
		
		JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), JLabel.CENTER);
		traitLabel.setBorder(new ReverseTableBorder());
		JLabel individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), JLabel.CENTER);
		individualLabel.setBorder(new ReverseTableBorder());
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.CENTER);
		sireLabel.setBorder(new ReverseTableBorder());
		JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), JLabel.CENTER);
		damLabel.setBorder(new ReverseTableBorder());
		
		JLabel epd1Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
		epd1Label.setBorder(new ReverseTableBorder());
		JLabel acc1Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
		acc1Label.setBorder(new ReverseTableBorder());
		JLabel epd2Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
		epd2Label.setBorder(new ReverseTableBorder());
		JLabel acc2Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
		acc2Label.setBorder(new ReverseTableBorder());
		JLabel epd3Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
		epd3Label.setBorder(new ReverseTableBorder());
		JLabel acc3Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
		acc3Label.setBorder(new ReverseTableBorder());
		
		JLabel ceLabel = new JLabel(UIConstants.loadString("S_CE_LABEL"), JLabel.CENTER);
		ceLabel.setBorder(new ReverseTableBorder());
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_BW_LABEL"), JLabel.CENTER);
		bwLabel.setBorder(new ReverseTableBorder());
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_WW_LABEL"), JLabel.CENTER);
		wwLabel.setBorder(new ReverseTableBorder());
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_YW_LABEL"), JLabel.CENTER);
		ywLabel.setBorder(new ReverseTableBorder());
		JLabel milkLabel = new JLabel(UIConstants.loadString("S_MILK_LABEL"), JLabel.CENTER);
		milkLabel.setBorder(new ReverseTableBorder());
		JLabel tmatLabel = new JLabel(UIConstants.loadString("S_TMAT_LABEL"), JLabel.CENTER);
		tmatLabel.setBorder(new ReverseTableBorder());
		JLabel gestLabel = new JLabel(UIConstants.loadString("S_GEST_LABEL"), JLabel.CENTER);
		gestLabel.setBorder(new ReverseTableBorder());
		JLabel dceLabel = new JLabel(UIConstants.loadString("S_DCE_LABEL"), JLabel.CENTER);
		dceLabel.setBorder(new ReverseTableBorder());
		JLabel scLabel = new JLabel(UIConstants.loadString("S_SC_LABEL"), JLabel.CENTER);
		scLabel.setBorder(new ReverseTableBorder());
		
		// Grid columns 0 to 6 hold the trait name plus six values; rows 0 and 1 hold the two
		// header lines, rows 2 to 10 the traits, and row 11 the filler.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1.0;
		// The trait header spans both header rows, and each group header below spans two columns,
		// e.g. sire at gridx 3 covers its EPD (3) and ACC (4) columns.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(5, 2, 0, 0);
		add(traitLabel, gc);
		
		gc.gridx = 1;
		gc.gridheight = 1;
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
		
		// The loop reuses one constraints object and edits its insets in place, so each change
		// must be undone before the next cell.
		gc.gridx = 1;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(0, 0, 0, 0);
		for (int y=0; y<9; y++)
		{
			if (y==8) gc.insets.bottom = 0;
			for (int x=0; x<6; x++)
			{
				// The right inset of 2 on the last column matches the right margin given to the
				// dam and ACC headers; it is reset to 0 after each row.
				if (x==5) gc.insets.right = 2;
				add(m_fields[y][x], gc);
				gc.gridx++;
			}
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}
		
	    // bottom filler
	    gc.gridx = 0;
	    gc.gridy = 11;
	    gc.gridwidth = 7;
	    gc.weightx = 0.0;
		gc.weighty = 1.0;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.insets = new RMInsets(0, 2, 5, 2);
		WhitePanel filler = new WhitePanel();
		filler.setBorder( new ReverseTableBorder() );
		filler.setOpaque(true);
		filler.setBackground(Color.white);
	    add(filler, gc);
	}
	
	public void cleanUI() 
	{
		for (int y=0; y<9; y++)
		{
			for (int x=0; x<6; x++)
			{
				if (x<=1)
				{
					m_fields[y][x].removeKeyListener(this);
				}
			}
		}
		
		this.removeAll();
	}
	
	/**
	 * Precondition: entity is non-null and its purebred data is a DefaultPurebredData, since the
	 * cast is unchecked; for parents the type is checked instead.
	 */
	public void setEntity(GoatAnimal entity)
	{
		m_entity = entity;
		for (int y=0; y<9; y++)
		{
			for (int x=0; x<2; x++)
			{
				m_fields[y][x].setText(((DefaultPurebredData)m_entity.getPurebredData()).getTraitValue(y, x));
			}
		}
		GoatAnimal sire = m_entity.getSire();
		if (sire!=null && sire.getPurebredData()!=null && sire.getPurebredData() instanceof DefaultPurebredData)
		{
			for (int y=0; y<9; y++)
			{
				for (int x=2; x<4; x++)
				{
					// Column x maps to the parent's value index x-2, so column 3 shows the sire's
					// ACC (index 1) for trait y.
					m_fields[y][x].setText(((DefaultPurebredData)sire.getPurebredData()).getTraitValue(y, x-2));
				}
			}			
		} else
		{
			for (int y=0; y<9; y++)
			{
				for (int x=2; x<4; x++)
				{
					m_fields[y][x].setText("");
				}
			}			
		}
		GoatAnimal dam = m_entity.getDam();
		if (dam!=null && dam.getPurebredData()!=null && dam.getPurebredData() instanceof DefaultPurebredData)
		{
			for (int y=0; y<9; y++)
			{
				for (int x=4; x<6; x++)
				{
					m_fields[y][x].setText(((DefaultPurebredData)dam.getPurebredData()).getTraitValue(y, x-4));
				}
			}
		} else
		{
			for (int y=0; y<9; y++)
			{
				for (int x=4; x<6; x++)
				{
					m_fields[y][x].setText("");
				}
			}			
		}
	}
	
	/**
	 * Requires an earlier setEntity; it writes the text of columns 0 and 1 as given, and the
	 * parent columns are never saved.
	 */
	public void saveEntity()
	{
		for (int y=0; y<9; y++)
		{
			for (int x=0; x<2; x++)
			{
				((DefaultPurebredData)m_entity.getPurebredData()).setTraitValue(y, x, m_fields[y][x].getText());
			}
		}
	}
	
	public void keyPressed(KeyEvent event) 
	{	
	}

	public void keyReleased(KeyEvent event) 
	{
		// Keys that filterKey reports are ignored, so they do not mark the editor as changed.
		if (RanchCalculator.filterKey(event)) return;
		try
		{
			fireEditorChangedEvent();
		}catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void keyTyped(KeyEvent event) 
	{
	}
	   
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
	}
	
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}
	
	/**
	 * Every listener receives the same event object, in registration order; a listener added twice
	 * is called twice, and remove drops only one entry.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx=0; idx<m_listeners.size(); idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	   
	private SelectAllTextField[][] m_fields = null;
	/**
	 * The Vector starts with room for 5 listeners and grows by 3 at a time.
	 */
	private Vector m_listeners = new Vector(5, 3);

	private GoatAnimal m_entity = null;
}
