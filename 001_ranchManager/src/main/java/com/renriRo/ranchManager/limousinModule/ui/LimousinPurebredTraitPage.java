/*
 * Shows an animal's 13 Limousin trait values in a grid, with an EPD and an ACC column each for the
 * animal, its sire and its dam, and reports edits to registered listeners. The constructor builds
 * the grid once. setEntity loads the animal's two columns plus those of a Limousin-bred sire and
 * dam, and saveEntity writes only the animal's two columns back, so setEntity must run first. Key
 * releases in the editable cells fire an editor-change event to every listener, and cleanUI
 * detaches the key listeners and empties the panel.
 */
package com.renriRo.ranchManager.limousinModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.limousinModule.data.LimousinPurebredData;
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

/**
 * This panel displays both the individual and relative trait information.
 * The language codes for the labels used by this page are as follows:
 * 
 * S_TRAIT_LABEL, S_INDIVIDUAL_LABEL, S_SIRE_LABEL, S_DAM_LABEL, S_EPD_LABEL, S_ACC_LABEL
 * 
 * S_LIMO_CED_LABEL, S_LIMO_BW_LABEL, S_LIMO_WW_LABEL, S_LIMO_YW_LABEL, S_LIMO_MILK_LABEL
 * S_LIMO_CEM_LABEL, S_LIMO_SC_LABEL, S_LIMO_STAY_LABEL, S_LIMO_DOC_LABEL, S_LIMO_CW_LABEL,
 * S_LIMO_REA_LABEL, S_LIMO_FAT_LABEL, S_LIMO_MARB_LABEL
 * 
 */
public class LimousinPurebredTraitPage extends WhitePanel implements KeyListener
{
	/**
	 * Builds the whole fixed table once; the cells stay empty until setEntity fills them.
	 */
	public LimousinPurebredTraitPage()
	{
		setLayout(new RanchManagerGridBagLayout());
	
		// Rows are traits in label order, from row 0 beside S_LIMO_CED_LABEL to row 12 beside
		// S_LIMO_MARB_LABEL; columns 0-1 are the animal's EPD and ACC, 2-3 the sire's and 4-5 the
		// dam's.
		m_fields = new SelectAllTextField[13][6];
		for(int y = 0; y<13; y++)
		{
			for(int x=0; x<6; x++)
			{
				// Only the animal's own two columns are editable and listened to; the parent
				// columns are display-only DisabledEntryFields, which is why saveEntity reads just
				// columns 0 and 1.
				if(x <= 1)
				{
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(JLabel.CENTER);
					m_fields[y][x].addKeyListener(this);
				}
				else
				{
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment(JLabel.CENTER);
				}
			}
		}
		 
		// Every header and trait label gets a ReverseTableBorder so the cells draw as one bordered
		// table; the EPD and ACC labels are created three times because a Swing component can sit
		// in only one place.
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
		JLabel cedLabel = new JLabel(UIConstants.loadString("S_LIMO_CED_LABEL"), JLabel.CENTER);
		cedLabel.setBorder(new ReverseTableBorder());
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_LIMO_BW_LABEL"), JLabel.CENTER);
		bwLabel.setBorder(new ReverseTableBorder());
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_LIMO_WW_LABEL"), JLabel.CENTER);
		wwLabel.setBorder(new ReverseTableBorder());
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_LIMO_YW_LABEL"), JLabel.CENTER);
		ywLabel.setBorder(new ReverseTableBorder());
		JLabel milkLabel = new JLabel(UIConstants.loadString("S_LIMO_MILK_LABEL"), JLabel.CENTER);
		milkLabel.setBorder(new ReverseTableBorder());
		JLabel cemLabel = new JLabel(UIConstants.loadString("S_LIMO_CEM_LABEL"), JLabel.CENTER);
		cemLabel.setBorder(new ReverseTableBorder());
		JLabel scLabel = new JLabel(UIConstants.loadString("S_LIMO_SC_LABEL"), JLabel.CENTER);
		scLabel.setBorder(new ReverseTableBorder());
		JLabel stayLabel = new JLabel(UIConstants.loadString("S_LIMO_STAY_LABEL"), JLabel.CENTER);
		stayLabel.setBorder(new ReverseTableBorder());
		JLabel docLabel = new JLabel(UIConstants.loadString("S_LIMO_DOC_LABEL"), JLabel.CENTER);
		docLabel.setBorder(new ReverseTableBorder());
		JLabel cwLabel = new JLabel(UIConstants.loadString("S_LIMO_CW_LABEL"), JLabel.CENTER);
		cwLabel.setBorder(new ReverseTableBorder());
		JLabel reaLabel = new JLabel(UIConstants.loadString("S_LIMO_REA_LABEL"), JLabel.CENTER);
		reaLabel.setBorder(new ReverseTableBorder());
		JLabel fatLabel = new JLabel(UIConstants.loadString("S_LIMO_FAT_LABEL"), JLabel.CENTER);
		fatLabel.setBorder(new ReverseTableBorder());
		JLabel marbLabel = new JLabel(UIConstants.loadString("S_LIMO_MARB_LABEL"), JLabel.CENTER);
		marbLabel.setBorder(new ReverseTableBorder());
		
		// Grid column 0 holds the trait names and grid columns 1-6 the six field columns, so
		// m_fields[y][x] lands at grid cell (x+1, y+2); rows 0 and 1 are the two header rows.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx=1.0d;
		// The trait header spans both header rows, beside the group headers and the EPD/ACC
		// headers.
		gc.gridheight=2;
		gc.fill=GridBagConstraints.BOTH;
		gc.insets = new RMInsets(5,2,0,0);
		add(traitLabel,gc);
		
		gc.gridx=1;
		gc.gridheight=1;
		// Each group header spans two columns: individual at 1-2, sire at 3-4, dam at 5-6.
		gc.gridwidth=2;
		gc.fill=GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(5,0,0,0);
		add(individualLabel,gc);
		
		gc.gridx=3;
		add(sireLabel,gc);
		
		gc.gridx=5;
		// The 2-pixel outer margin goes only on cells at the panel's left or right edge, here the
		// dam header ending at column 6.
		gc.insets = new RMInsets(5,0,0,2);
		add(damLabel,gc);
		
		gc.gridx=1;
		gc.gridy=1;
		gc.gridwidth=1;
		gc.insets = new RMInsets(0,0,0,0);
		add(epd1Label,gc);
		
		gc.gridx=2;
		add(acc1Label,gc);
		
		gc.gridx=3;
		add(epd2Label,gc);
		
		gc.gridx=4;
		add(acc2Label,gc);
		
		gc.gridx=5;
		add(epd3Label,gc);
		
		gc.gridx=6;
		gc.insets = new RMInsets(0,0,0,2);
		add(acc3Label,gc);
		
		// Trait names fill rows 2-14, one beside each row of fields.
		gc.gridx=0;
		gc.gridy=2;
		gc.fill=GridBagConstraints.BOTH;
		gc.insets = new RMInsets(0,2,0,0);
		add(cedLabel,gc);
		
		gc.gridy=3;
		add(bwLabel,gc);
		
		gc.gridy=4;
		add(wwLabel,gc);
		
		gc.gridy=5;
		add(ywLabel,gc);
		
		gc.gridy=6;
		add(milkLabel,gc);
		
		gc.gridy=7;
		add(cemLabel,gc);

		gc.gridy=8;
		add(scLabel,gc);
		
		gc.gridy=9;
		add(stayLabel,gc);
		
		gc.gridy=10;
		add(docLabel,gc);	
		
		gc.gridy=11;
		add(cwLabel,gc);
		
		gc.gridy=12;
		add(reaLabel,gc);

		gc.gridy=13;
		add(fatLabel,gc);
				
		gc.gridy=14;
		add(marbLabel,gc);
		
		gc.gridx=1;
		gc.gridy=2;
		gc.fill=GridBagConstraints.HORIZONTAL;
		gc.insets=new RMInsets(0,0,0,0);
		for(int y = 0; y<13; y++)
		{
			if(y==8)
				gc.insets.bottom=0;
			
			for(int x=0; x<6; x++)
			{
				// Only the last field column touches the right edge, so it alone gets the 2-pixel
				// right inset; the inset is reset after the row so the next row's first five cells
				// start at 0.
				if (x==5)
					gc.insets.right=2;
				
				add(m_fields[y][x],gc);
				
				gc.gridx++;
			}
			
			gc.insets.right=0;
			
			gc.gridy++;
			gc.gridx=1;
			
		}
		
		// The filler on row 15 spans all seven columns and takes all the vertical weight, so extra
		// height goes below the table instead of stretching its rows.
		gc.gridx=0;
		gc.gridy=15;
		gc.gridwidth=7;
		gc.weightx=0.0d;
		gc.weighty=1.0d;
		gc.fill=GridBagConstraints.BOTH;
		gc.insets = new RMInsets(0,2,5,2);
		WhitePanel filler = new WhitePanel();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		add(filler,gc);
	}

	/** cleanUI
	 * The page is cleaned up by removing the key listeners and all the components
	 */
	public void cleanUI()
	{
		for(int y = 0; y<13; y++)
		{
			for(int x=0; x<6; x++)
			{
				// the other fields are disabled fields which do not need their key listeners removed.
				// just selectAllTextFields because these are the only ones that have key listeners.
				if(x <= 1)
				{
					m_fields[y][x].removeKeyListener(this);
				}
			}
		}
		
		// removeAll detaches every child, including the parent-value fields, the labels and the
		// filler.
		removeAll();
	}
	
	/** setEntity
	 * the entity for this page is the Limousin beef animal
	 */
	public void setEntity(BeefAnimal entity)
	{
		// Kept so saveEntity writes back to the same animal's purebred data.
		m_entity = entity;
		
		for(int y = 0; y<13; y++)
		{
			for(int x=0; x<2; x++)
			{
				// The cast requires the animal's purebred data to be LimousinPurebredData;
				// getTraitValue takes the trait row and 0 for EPD or 1 for ACC.
				m_fields[y][x].setText(((LimousinPurebredData)m_entity.getPurebredData()).getTraitValue(y, x));
			}
		}
		
		BeefAnimal sire = m_entity.getSire();
		// A missing sire, or one without Limousin data, blanks the sire columns so values from a
		// previously shown animal do not remain.
		if( sire == null || sire.getPurebredData() == null || ((sire.getPurebredData() instanceof LimousinPurebredData)==false) )
		{
			for(int y = 0; y<13; y++)
			{
				for(int x=2; x<4; x++)
				{
					m_fields[y][x].setText("");
				}
			}
		}
		else
		{
			for(int y = 0; y<13; y++)
			{
				for(int x=2; x<4; x++)
				{
					// Field column 2 maps to the sire's EPD index 0 and column 3 to its ACC index
					// 1; for example, row 4 column 3 shows getTraitValue(4, 1).
					m_fields[y][x].setText(((LimousinPurebredData)sire.getPurebredData()).getTraitValue(y, x-2));
				}
			}
		}
			
		BeefAnimal dam = m_entity.getDam();
		// The same blanking rule applies to the dam columns 4 and 5.
		if( dam == null || dam.getPurebredData() == null || ((dam.getPurebredData() instanceof LimousinPurebredData)==false) )
		{
			for(int y = 0; y<13; y++)
			{
				for(int x=4; x<6; x++)
				{
					m_fields[y][x].setText("");
				}
			}
		}
		else
		{
			// the dam's last three traits are not filled in
			for(int y = 0; y<10; y++)
			{
				for(int x=4; x<6; x++)
				{
					// x-4 maps field columns 4 and 5 to the dam's EPD and ACC indexes 0 and 1.
					m_fields[y][x].setText(((LimousinPurebredData)dam.getPurebredData()).getTraitValue(y, x-4));
				}
			}
		}
	}
	
	public void saveEntity()
	{
		// Writes every row's EPD and ACC text back as typed, empty strings included; the parent
		// columns are never saved.
		for(int y = 0; y<13; y++)
		{
			for(int x=0; x<2; x++)
			{
				((LimousinPurebredData)m_entity.getPurebredData()).setTraitValue(y, x, m_fields[y][x].getText());
			}
		}
	}

	/** keyPressed
	 * @see java.awt.event.KeyListener#keyPressed(KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent event)
	{	}

	/** keyReleased
	 * @see java.awt.event.KeyListener#keyReleased(KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent event)
	{
		// Keys that RanchCalculator.filterKey flags by returning true produce no change event.
		if(RanchCalculator.filterKey(event)==true)
			return;
		
		// Any failure in a listener, errors included, is logged and shown in a dialog instead of
		// propagating into Swing's event dispatch.
		try
		{
			fireEditorChangedEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/** keyTyped
	 * @see java.awt.event.KeyListener#keyTyped(KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent event)
	{	}

	/** addEditorChangeListener
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		// Vector allows duplicates, so a listener added twice is notified twice per edit.
		m_listeners.add(listener);
	}
	
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		// Removes only the first matching registration; a listener that was never added is
		// ignored.
		m_listeners.remove(listener);
	}
	
	protected void fireEditorChangedEvent()
	{
		// One event object, with this page as its source, is passed to every listener in the order
		// they were added.
		EditorChangeEvent event = new EditorChangeEvent(this);
	    
	    int sizeValue = m_listeners.size();
	    for(int idx=0; idx<sizeValue; idx++)
	    {
	        ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
	    }
	}
	
	private SelectAllTextField m_fields[][] = null;
	/**
	 * Starts with capacity 5 and grows by 3; it holds EditorChangeListener instances, which are
	 * cast on each notification.
	 */
	private Vector m_listeners = new Vector(5,3);
	/**
	 * Null until setEntity is called; saveEntity dereferences it.
	 */
	private BeefAnimal m_entity = null;
}
