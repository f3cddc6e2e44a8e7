/*
 * Shows a Brangus animal's nine trait rows as a table with EPD and ACC columns for the animal, its
 * sire and its dam, and lets the user edit only the animal's own two columns. The constructor
 * builds a 9×6 field grid and lays it out under header labels with a grid-bag layout. setEntity
 * fills the individual's columns from the entity's BrangusPurebredData and fills the parent
 * columns from the sire and dam, or blanks them when a parent is absent or of another breed. Key
 * releases in the editable fields notify registered EditorChangeListeners, and saveEntity writes
 * the edited columns back to the entity's data.
 */
package com.renriRo.ranchManager.brangusModule.ui;

import com.renriRo.ranchManager.brangusModule.data.BrangusPurebredData;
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

public class BrangusPurebredTraitPage extends WhitePanel implements KeyListener
{
	/**
	 * The page registers itself as the KeyListener of its editable fields, so the listener wiring
	 * here must be undone by cleanUI.
	 */
	public BrangusPurebredTraitPage() 
	{
		super();
		setLayout(new RanchManagerGridBagLayout());
		
		// Row y is the trait shown beside the y-th trait label below. Columns 0–1 hold the
		// individual's EPD and ACC, columns 2–3 the sire's and columns 4–5 the dam's.
		m_fields = new SelectAllTextField[9][6];
		
		//Create fields for this page.
		for(int y = 0; y < 9; y++)
		{
			for(int x = 0; x < 6; x++)
			{
				// Only columns 0 and 1 get a key listener and are read back by saveEntity. Columns
				// 2–5 are DisabledEntryField instances that only setEntity fills.
				if(x <= 1)
				{
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
					
					//Add key listeners to detect changes.
					m_fields[y][x].addKeyListener(this);
				}
				else
				{
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
				}
			}//x
		}//y
		
		//Trait Label.
		JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), SwingConstants.CENTER);
		traitLabel.setBorder(new ReverseTableBorder());
		
		//Individual Label
		JLabel individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), SwingConstants.CENTER);
		individualLabel.setBorder(new ReverseTableBorder());
		
		//Sire Label
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER);
		sireLabel.setBorder(new ReverseTableBorder());
		
		//Dam Label
		JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER);
		damLabel.setBorder(new ReverseTableBorder());
		
		//EPD row
		
		//Individual EPD label
		JLabel epd1Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		epd1Label.setBorder(new ReverseTableBorder());
		
		//Individual ACC label
		JLabel acc1Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		acc1Label.setBorder(new ReverseTableBorder());
		
		//Sire EPD label
		JLabel epd2Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		epd2Label.setBorder(new ReverseTableBorder());
		
		//Sire ACC label
		JLabel acc2Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		acc2Label.setBorder(new ReverseTableBorder());
		
		//Dam EPD label
		JLabel epd3Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		epd3Label.setBorder(new ReverseTableBorder());
		
		//Dam ACC label
		JLabel acc3Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		acc3Label.setBorder(new ReverseTableBorder());
		
		//Traits.
		
		//Trait Labels			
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
			
		// One constraints object is reused for every add call. Each block below changes only the
		// settings that differ from the previous add, so reordering these assignments changes the
		// layout.
		GridBagConstraints gc = new GridBagConstraints();
		
		
		//Add titles.
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1.0d;
		// The trait header spans grid rows 0 and 1, so it sits beside both the group headers and
		// the EPD/ACC sub-header row.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(5, 2, 0, 0);
		add(traitLabel, gc);
		
		gc.gridx = 1;
		gc.gridheight = 1;
		// Each group header spans two grid columns over its EPD and ACC sub-headers: individual in
		// 1–2, sire in 3–4 and dam in 5–6.
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(5, 0, 0, 0);
		add(individualLabel, gc);
		
		gc.gridx = 3;
		add(sireLabel, gc);
		
		gc.gridx = 5;
		// The rightmost cell of a row gets a right inset of 2, matching the left inset of 2 on
		// column 0.
		gc.insets = new RMInsets(5, 0, 0, 2);
		add(damLabel, gc);
		
		
		//Add EPD row.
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
		gc.insets = new RMInsets(0, 0, 0,  2);
		add(acc3Label, gc);
		
		
		//Trait Labels.
		gc.gridx = 0;
		// Trait labels fill grid rows 2–10, one beside each of the nine field rows.
		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(0, 2, 0, 0);
		add(bwLabel, gc);
		
		gc.gridy = 3;
		add(wwLabel, gc);
		
		gc.gridy = 4;
		add(ywLabel, gc);
		
		gc.gridy = 5;
		add(milkLabel, gc);
		
		gc.gridy = 6;
		add(tmatLabel, gc);
		
		gc.gridy = 7;
		add(scLabel, gc);
		
		gc.gridy = 8;
		add(reaLabel, gc);
		
		gc.gridy = 9;
		add(fatLabel, gc);
		
		gc.gridy = 10;
		add(imfLabel, gc);
		
		//Add components.
		gc.gridx = 1;
		// Field (y, x) lands at grid column x + 1 and grid row y + 2. For example, m_fields[8][5],
		// the dam ACC of the last trait, goes to column 6, row 10.
		gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(0, 0, 0, 0);
		for(int y = 0; y < 9; y++)
		{
			if(y == 8)
				gc.insets.bottom = 0;
				
			for(int x = 0; x < 6; x++)
			{
				// This mutates the shared insets object, so the right inset of 2 given to column 5
				// has to be reset before the next row starts.
				if(x == 5)
					gc.insets.right = 2;
				
				add(m_fields[y][x], gc);
				gc.gridx++;
			}//x
			
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}//y
		
		// The filler in row 11 spans all seven columns and takes all the vertical weight, which
		// pushes the table to the top of the panel.
		gc.gridx = 0;
		gc.gridy = 11;
		gc.gridwidth = 7;
		gc.weightx = 0.0d;
		gc.weighty = 1.0d;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(0, 2, 5, 2);
		
		WhitePanel filler = new WhitePanel();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		add(filler, gc);
	}//public BrangusPurebredTraitPage();
	
	/**
	 * Detaches this page from the editable fields, using the same x <= 1 test the constructor used
	 * when attaching it, then removes every child component. Listeners in m_listeners are left
	 * registered.
	 */
	public void cleanUI()
	{
		for(int y = 0; y < 9; y++)
		{
			for(int x = 0; x < 6; x++)
			{
				if(x <= 1)
				{
					m_fields[y][x].removeKeyListener(this);
				}
			}//x
		}//y
		
		removeAll();
	}//public void cleanUI();
	
	/**
	 * Precondition: the entity's purebred data must be a BrangusPurebredData, or the cast below
	 * throws ClassCastException. Parent columns are rewritten on every call, so values from a
	 * previously shown animal never linger.
	 */
	public void setEntity(BeefAnimal entity)
	{
		m_entity = entity;
		
		//Set text for the individual.
		for(int y = 0; y < 9; y++)
		{
			for(int x = 0; x < 2; x++)
			{
				m_fields[y][x].setText(((BrangusPurebredData)m_entity.getPurebredData()).getTraitValue(y, x));
			}//x
		}//y
		
		//Add sire text if sire is set.
		BeefAnimal sire = m_entity.getSire();
		// A parent counts as usable only if it exists and carries Brangus data. Otherwise its two
		// columns are cleared to empty strings.
		if(sire != null && 
				sire.getPurebredData() != null && 
				sire.getPurebredData() instanceof BrangusPurebredData)
		{
			for(int y = 0; y < 9; y++)
			{
				for(int x = 2; x < 4; x++)
				{
					// The field column is shifted back into the parent's own column range. For
					// example, x = 3 reads getTraitValue(y, 1), the sire's ACC for that trait.
					m_fields[y][x].setText(((BrangusPurebredData)sire.getPurebredData()).getTraitValue(y, x - 2));
				}//x
			}//y
		}
		//Set to blank values if the sire is not valid.
		else
		{
			for(int y = 0; y < 9; y++)
			{
				for(int x = 2; x < 4; x++)
				{
					m_fields[y][x].setText("");
				}//x
			}//y	
		}
		
		//Add dam text if dam is set.
		BeefAnimal dam = m_entity.getDam();
		if(dam != null && 
				dam.getPurebredData() != null &&
				dam.getPurebredData() instanceof BrangusPurebredData)
		{
			for(int y = 0; y < 9; y++)
			{
				for(int x = 4; x < 6; x++)
				{
					m_fields[y][x].setText(((BrangusPurebredData)dam.getPurebredData()).getTraitValue(y, x - 4));
				}//x
			}//y
		}
		//Set to blank values if dam is not valid.
		else
		{
			for(int y = 0; y < 9; y++)
			{
				for(int x = 4; x < 6; x++)
				{
					m_fields[y][x].setText("");
				}//x
			}//y
		}
	}//public void setEntity();
	
	/**
	 * Copies only columns 0–1 into the entity's data, since parent columns are display-only.
	 * setEntity must have run first so that m_entity is set.
	 */
	public void saveEntity()
	{
		for(int y = 0; y < 9; y++)
		{
			for(int x = 0; x < 2; x++)
			{
				((BrangusPurebredData)m_entity.getPurebredData()).setTraitValue(y, x, m_fields[y][x].getText());
			}//x
		}//y
	}//public void saveEntity();
	
	//KeyListener methods.
	
	public void keyPressed(KeyEvent event)
	{
		
	}//public void keyPressed(KeyEvent event);
	
	/**
	 * Key releases that RanchCalculator.filterKey accepts are ignored. Any other release marks the
	 * editor as changed, without checking whether the text actually differs.
	 */
	public void keyReleased(KeyEvent event)
	{
		//Filter key pressed.
		if(RanchCalculator.filterKey(event) == true)
			return;
		
		try
		{
			//Mark as dirty.
			fireEditorChangedEvent();
		}
		catch(Throwable exc)
		{
			// Any Throwable raised by a listener is logged and shown in an error dialog instead of
			// propagating out of the key handler.
			RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()) );
		}
	}//public void keyReleased(KeyEvent event);
	
	/**
	 * Does nothing; change notification happens in keyReleased.
	 */
	public void keyTyped(KeyEvent event)
	{
		
	}//public void keyTyped(KeyEvent event);
	
	//EditorChangeListener methods.
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		// Vector.add does not check for duplicates, so a listener added twice is notified twice
		// per change.
		m_listeners.add(listener);
	}//public void addEditorChangeListener(EditorChangeListener listener);
	
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		// Vector.remove(Object) removes only the first matching entry.
		m_listeners.remove(listener);
	}//public void removeEditorChangeListener(EditorChangeListener listener);
	
	/**
	 * Every listener receives the same event object, whose source is this page.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		// The size is read once before the loop, so a listener added during notification is not
		// called in this round.
		int sizeValue = m_listeners.size();
		for(int idx = 0; idx < sizeValue; idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}//idx
	}//protected void fireEditorChangedEvent();
	
	//Fields for the interface.
	private SelectAllTextField[][] m_fields = null;
	
	//Listeners.
	private Vector m_listeners = new Vector(5, 3);
	
	//The current entity.
	private BeefAnimal m_entity = null;
	
	private JLabel m_stayabilityLabel = null;
}//public class BrangusPurebredTraitPage extends WhitePanel implements KeyListener;
