/*
 * Shows a table of nine Braford traits, with two values per trait for the animal, its sire and its
 * dam, and lets the user edit only the animal's own pair. setEntity loads the animal's
 * BrafordPurebredData into the editable columns and each parent's data into the read-only columns.
 * saveEntity writes the editable text back, and releasing a key in an editable field notifies the
 * registered EditorChangeListeners. setEntity must run before saveEntity, and the animal's
 * purebred data must already be a BrafordPurebredData. cleanUI detaches the key listeners and
 * empties the panel.
 */
package com.renriRo.ranchManager.brafordModule.ui;

import com.renriRo.ranchManager.brafordModule.data.BrafordPurebredData;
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
import javax.swing.JTextField;

public class BrafordPurebredTraitPage extends WhitePanel
	implements
	KeyListener
{

	public BrafordPurebredTraitPage()
	{
		super();
		
		setLayout(new RanchManagerGridBagLayout());
		
		// Indexed [trait row][column]; each field sits one grid column right of and two grid rows
		// below its array index, past the label column and the two header rows.
		m_fields=new SelectAllTextField[9][6];
		
		// the first two columns are the editable individual values, the rest show sire and dam
		for(int y=0;y<9;y++)
		{
			for(int x=0;x<6;x++)
			{
				if(x<=1)
				{
					m_fields[y][x]=new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
					m_fields[y][x].addKeyListener(this);
				}
				else
				{
					// Sire and dam columns use DisabledEntryField, which fits the array's
					// SelectAllTextField type.
					m_fields[y][x]=new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
				}
			}
		}
		
		JLabel	traitLabel=new JLabel(UIConstants.loadString("S_TRAIT_LABEL"),
				  					  JLabel.CENTER);
		traitLabel.setBorder(new ReverseTableBorder());
		
		JLabel	individualLabel=new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"),
										   JLabel.CENTER);
		individualLabel.setBorder(new ReverseTableBorder());
		
		JLabel	sireLabel=new JLabel(UIConstants.loadString("S_SIRE_LABEL"),
									 JLabel.CENTER);
		sireLabel.setBorder(new ReverseTableBorder());
		
		JLabel	damLabel=new JLabel(UIConstants.loadString("S_DAM_LABEL"),
									JLabel.CENTER);
		damLabel.setBorder(new ReverseTableBorder());
		
		JLabel	epd1Label=new JLabel(UIConstants.loadString("S_EPD_LABEL"),
									 JLabel.CENTER);
		epd1Label.setBorder(new ReverseTableBorder());
		
		JLabel	acc1Label=new JLabel(UIConstants.loadString("S_ACC_LABEL"),
									 JLabel.CENTER);
		acc1Label.setBorder(new ReverseTableBorder());
		
		JLabel	epd2Label=new JLabel(UIConstants.loadString("S_EPD_LABEL"),
									 JLabel.CENTER);
		epd2Label.setBorder(new ReverseTableBorder());
		
		JLabel	acc2Label=new JLabel(UIConstants.loadString("S_ACC_LABEL"),
									 JLabel.CENTER);
		acc2Label.setBorder(new ReverseTableBorder());
			
		JLabel	epd3Label=new JLabel(UIConstants.loadString("S_EPD_LABEL"),
									 JLabel.CENTER);
		epd3Label.setBorder(new ReverseTableBorder());
		
		JLabel	acc3Label=new JLabel(UIConstants.loadString("S_ACC_LABEL"),
									 JLabel.CENTER);
		acc3Label.setBorder(new ReverseTableBorder());
		
		JLabel	bwLabel=new JLabel(UIConstants.loadString("S_BRAF_BW_LABEL"),
								   JLabel.CENTER);
		bwLabel.setBorder(new ReverseTableBorder());
		
		JLabel	wwLabel=new JLabel(UIConstants.loadString("S_BRAF_WW_LABEL"),
								   JLabel.CENTER);
		wwLabel.setBorder(new ReverseTableBorder());
		
		JLabel	ywLabel=new JLabel(UIConstants.loadString("S_BRAF_YW_LABEL"),
								   JLabel.CENTER);
		ywLabel.setBorder(new ReverseTableBorder());
								   
		JLabel	milkLabel=new JLabel(UIConstants.loadString("S_BRAF_MK_LABEL"),
									 JLabel.CENTER);
		milkLabel.setBorder(new ReverseTableBorder());
		
		JLabel	tmatLabel=new JLabel(UIConstants.loadString("S_BRAF_TMAT_LABEL"),
								     JLabel.CENTER);
		tmatLabel.setBorder(new ReverseTableBorder());
		
		JLabel	cwtLabel=new JLabel(UIConstants.loadString("S_BRAF_CWT_LABEL"),
								    JLabel.CENTER);
		cwtLabel.setBorder(new ReverseTableBorder());
		
		JLabel	fatLabel=new JLabel(UIConstants.loadString("S_BRAF_FAT_LABEL"),
								    JLabel.CENTER);
		fatLabel.setBorder(new ReverseTableBorder());
									  
		JLabel	reaLabel=new JLabel(UIConstants.loadString("S_BRAF_REA_LABEL"),
									JLabel.CENTER);
		reaLabel.setBorder(new ReverseTableBorder());
		
		JLabel	marbLabel=new JLabel(UIConstants.loadString("S_BRAF_MARB_LABEL"),
									 JLabel.CENTER);
		marbLabel.setBorder(new ReverseTableBorder());
		
		// the header rows and the label column
		GridBagConstraints	gc=new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.anchor=GridBagConstraints.NORTH;
		gc.weightx=1.0;
		// The trait header spans both header rows. The weightx of 1.0 set here stays on every
		// later component until the filler, so all columns share extra width.
		gc.gridheight=2;
		gc.fill=GridBagConstraints.BOTH;
		gc.insets=new Insets(5,2,0,0);
		add(traitLabel,gc);
		
		gc.gridx=1;
		gc.gridheight=1;
		// Each group header spans two grid columns, over its pair of sub-headers in row 1.
		gc.gridwidth=2;
		gc.fill=GridBagConstraints.HORIZONTAL;
		gc.insets=new Insets(5,0,0,0);
		add(individualLabel,gc);
	
		gc.gridx=3;
		add(sireLabel,gc);
		
		gc.gridx=5;
		// Components in the last grid column get a right inset of 2, and those in column 0 a left
		// inset of 2, framing the table.
		gc.insets=new Insets(5,0,0,2);
		add(damLabel,gc);
		
		gc.gridx=1;
		gc.gridy=1;
		gc.gridwidth=1;
		gc.insets=new Insets(0,0,0,0);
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
		gc.insets=new Insets(0,0,0,2);
		add(acc3Label,gc);
		
		gc.gridx=0;
		// The nine trait names fill column 0 in grid rows 2 through 10, in the same order as the
		// field rows.
		gc.gridy=2;
		gc.fill=GridBagConstraints.BOTH;
		gc.insets=new Insets(0,2,0,0);
		add(bwLabel,gc);
		
		gc.gridy=3;
		add(wwLabel,gc);
		
		gc.gridy=4;
		add(ywLabel,gc);
		
		gc.gridy=5;
		add(milkLabel,gc);

		gc.gridy=6;
		add(tmatLabel,gc);
		
		gc.gridy=7;
		add(cwtLabel,gc);
		
		gc.gridy=8;
		add(fatLabel,gc);
		
		gc.gridy=9;
		add(reaLabel,gc);
		
		gc.gridy=10;
		add(marbLabel,gc);
		
		gc.gridx=1;
		// Field [y][x] goes to grid column x+1, row y+2; for example, field [0][5] lands in column
		// 6, row 2, under the last sub-header.
		gc.gridy=2;
		gc.fill=GridBagConstraints.HORIZONTAL;
		gc.insets=new Insets(0,0,0,0);
		
		for(int y=0;y<9;y++)
		{
			if(y==8)
				gc.insets.bottom=0;
			
			for(int x=0;x<6;x++)
			{
				// Only the last field column gets the right inset, which is reset after each row.
				if(x==5)
					gc.insets.right=2;
					
				add(m_fields[y][x],gc);
				
				gc.gridx++;
			}
			
			gc.insets.right=0;
			
			gc.gridy++;
			
			gc.gridx=1;
		}
		
		// put a white panel here filling out the rest
		gc.gridx=0;
		gc.gridy=12;
		// The filler spans all seven columns below the table and takes all extra height (weighty
		// 1), which keeps the rows packed at the top.
		gc.gridwidth=7;
		gc.weightx=0.0;
		gc.weighty=1.0;
		gc.fill=GridBagConstraints.BOTH;
		gc.insets=new Insets(0,2,5,2);
		
		WhitePanel	filler=new WhitePanel();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		
		add(filler,gc);
	}
	
	/**
	 * Only the two editable columns had the key listener, so only they are detached.
	 */
	public void cleanUI()
	{
		for(int y=0;y<9;y++)
		{
			for(int x=0;x<6;x++)
			{
				if(x<=1)
				{
					m_fields[y][x].removeKeyListener(this);
				}
			}
		}
		
		removeAll();
	}
	
	/**
	 * Assumes the animal's purebred data is a BrafordPurebredData, as
	 * BrafordPurebredEditorPage.setEntity ensures. Data columns 0 and 1 go into the individual
	 * columns.
	 */
	public void setEntity(BeefAnimal entity)
	{
		m_entity=entity;
		
		for(int y=0;y<9;y++)
		{
			for(int x=0;x<2;x++)
			{
				m_fields[y][x].setText(((BrafordPurebredData)m_entity.getPurebredData()).getTraitValue(y,x));
			}
		}
		
		BeefAnimal	sire=m_entity.getSire();
		
		// A sire that is missing or has no Braford purebred data leaves its columns blank.
		// Blanking is needed because the fields are reused between animals and would otherwise
		// keep the previous animal's parent values.
		if(sire!=null && sire.getPurebredData()!=null &&
		   sire.getPurebredData() instanceof BrafordPurebredData)
		{
			for(int y=0;y<9;y++)
			{
				for(int x=2;x<4;x++)
				{
					// x-2 maps grid columns 2 and 3 back to the data's columns 0 and 1.
					m_fields[y][x].setText(((BrafordPurebredData)sire.getPurebredData()).getTraitValue(y,x-2));
				}
			}
		}
		else
		{
			for(int y=0;y<9;y++)
			{
				for(int x=2;x<4;x++)
				{
					m_fields[y][x].setText("");
				}
			}
		}
		
		BeefAnimal	dam=m_entity.getDam();
		
		// Same rule as for the sire; x-4 maps columns 4 and 5 back to data columns 0 and 1.
		if(dam!=null && dam.getPurebredData()!=null &&
		   dam.getPurebredData() instanceof BrafordPurebredData)
		{
			for(int y=0;y<9;y++)
			{
				for(int x=4;x<6;x++)
				{
					m_fields[y][x].setText(((BrafordPurebredData)dam.getPurebredData()).getTraitValue(y,x-4));
				}
			}
		}
		else
		{
			for(int y=0;y<9;y++)
			{
				for(int x=4;x<6;x++)
				{
					m_fields[y][x].setText("");
				}
			}
		}
	}
	
	/**
	 * Writes back the raw text of the editable columns only; the parent columns are display-only.
	 * Requires setEntity to have run first.
	 */
	public void saveEntity()
	{
		for(int y=0;y<9;y++)
		{
			for(int x=0;x<2;x++)
			{
				((BrafordPurebredData)m_entity.getPurebredData()).setTraitValue(y,x,
																			    m_fields[y][x].getText());
			}
		}
	}
	
	public void keyPressed(KeyEvent e)
	{
	}
	
	/**
	 * Any key release in an editable field that filterKey does not reject fires an edit event;
	 * listener errors are logged and shown in a dialog.
	 */
	public void keyReleased(KeyEvent e)
	{
		// filter if we don't want the key
		if(RanchCalculator.filterKey(e))
			return;
		
		try
		{
			fireEditorChangedEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,
																  exc,
																  exc.getMessage()));
		}
	}
	
	public void keyTyped(KeyEvent e)
	{
	}
	
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		// BrafordPurebredEditorPage registers its own listeners here as well.
		m_listeners.add(listener);
	}
	
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}
	
	protected void fireEditorChangedEvent()
	{
		// The event source is this trait page, not the enclosing editor page.
		EditorChangeEvent	evt=new EditorChangeEvent(this);
		int					sizeValue=m_listeners.size();
		
		for(int idx=0;idx<sizeValue;idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(evt);
		}
	}
	
	/**
	 * Nine trait rows by six columns, created once in the constructor and reused for every animal.
	 */
	private SelectAllTextField[][]	m_fields=null;
	private Vector					m_listeners=new Vector(5,3);
	private BeefAnimal				m_entity=null;
	
}
