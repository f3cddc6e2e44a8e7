/*
 * Lays out a 9-by-12 grid of text fields for trait figures under two header rows, with a column of
 * trait labels on the left, and reports edits to EditorChangeListeners. In each row, columns 0–5
 * are editable fields that notify this page on key release; columns 6–11 are DisabledEntryFields.
 * setEntity keeps the animal and blanks the sire columns (6–8) or dam columns (9–11) when that
 * parent is missing or its purebred data is not DefaultPurebredData. Each key release that
 * filterKey does not reject sends one EditorChangeEvent to every registered listener.
 */
package com.renriRo.ranchManager.ui.canine.purebred;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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

public class DefaultPurebredProgencyPage extends WhitePanel implements KeyListener
{
	public DefaultPurebredProgencyPage()
	{
		GridBagConstraints	gc	= null;
		
		setLayout(new RanchManagerGridBagLayout());
		
		// Rows match the nine trait labels placed at grid rows 2–10, and array columns 0–11 land
		// in grid columns 1–12.
		m_fields			= new SelectAllTextField[9][12];
		for(int rdx=0;rdx<9;rdx++)
		{
			for(int cdx=0;cdx<12;cdx++)
			{
				// The first six columns, under the subject-animal and progeny headers, are
				// editable. The rest are DisabledEntryFields stored in the same array, so that
				// type must be assignable to SelectAllTextField.
				if(cdx <= 5)
				{
					m_fields[rdx][cdx]	= new SelectAllTextField();
				    m_fields[rdx][cdx].setHorizontalAlignment(SwingConstants.CENTER);
					m_fields[rdx][cdx].addKeyListener(this);
				}
				else
				{
					m_fields[rdx][cdx]	= new DisabledEntryField();
					m_fields[rdx][cdx].setHorizontalAlignment(SwingConstants.CENTER);
				}
			}
		}
		
		// Each header label gets its own border instance. The prog, herds and avg labels are
		// created three times because a Swing component can sit in only one parent.
		JLabel				traitLabel				= new JLabel(UIConstants.loadString("S_TRAIT_LABEL"),SwingConstants.CENTER);
		traitLabel.setBorder(new ReverseTableBorder());
		JLabel				subjectAnimalLabel		= new JLabel(UIConstants.loadString("S_SUBJECT_ANIMAL_LABEL"),SwingConstants.CENTER);
		subjectAnimalLabel.setBorder(new ReverseTableBorder());
		JLabel				progencyLabel			= new JLabel(UIConstants.loadString("S_PROGENCY_LABEL"),SwingConstants.CENTER);
		progencyLabel.setBorder(new ReverseTableBorder());
		JLabel				sireLabel				= new JLabel(UIConstants.loadString("S_SIRE_PROGENCY_LABEL"),SwingConstants.CENTER);
		sireLabel.setBorder(new ReverseTableBorder());
		JLabel				damLabel				= new JLabel(UIConstants.loadString("S_DAM_PROGENCY_LABEL"),SwingConstants.CENTER);
		damLabel.setBorder(new ReverseTableBorder());
		JLabel				ctmpsLabel				= new JLabel(UIConstants.loadString("S_CTMPS_LABEL"),SwingConstants.CENTER);
		ctmpsLabel.setBorder(new ReverseTableBorder());
		JLabel				valueLabel				= new JLabel(UIConstants.loadString("S_VALUE_LABEL"),SwingConstants.CENTER);
		valueLabel.setBorder(new ReverseTableBorder());
		JLabel				ratioLabel				= new JLabel(UIConstants.loadString("S_RATIO_LABEL"),SwingConstants.CENTER);
		ratioLabel.setBorder(new ReverseTableBorder());
		JLabel				prog1Label				= new JLabel(UIConstants.loadString("S_PROG_LABEL"),SwingConstants.CENTER);
		prog1Label.setBorder(new ReverseTableBorder());
		JLabel				herds1Label				= new JLabel(UIConstants.loadString("S_HERDS_LABEL"),SwingConstants.CENTER);
		herds1Label.setBorder(new ReverseTableBorder());
		JLabel				avg1Label				= new JLabel(UIConstants.loadString("S_AVG_LABEL"),SwingConstants.CENTER);
		avg1Label.setBorder(new ReverseTableBorder());
		JLabel				prog2Label				= new JLabel(UIConstants.loadString("S_PROG_LABEL"),SwingConstants.CENTER);
		prog2Label.setBorder(new ReverseTableBorder());
		JLabel				herds2Label				= new JLabel(UIConstants.loadString("S_HERDS_LABEL"),SwingConstants.CENTER);
		herds2Label.setBorder(new ReverseTableBorder());
		JLabel				avg2Label				= new JLabel(UIConstants.loadString("S_AVG_LABEL"),SwingConstants.CENTER);
		avg2Label.setBorder(new ReverseTableBorder());
		JLabel				prog3Label				= new JLabel(UIConstants.loadString("S_PROG_LABEL"),SwingConstants.CENTER);
		prog3Label.setBorder(new ReverseTableBorder());
		JLabel				herds3Label				= new JLabel(UIConstants.loadString("S_HERDS_LABEL"),SwingConstants.CENTER);
		herds3Label.setBorder(new ReverseTableBorder());
		JLabel				avg3Label				= new JLabel(UIConstants.loadString("S_AVG_LABEL"),SwingConstants.CENTER);
		avg3Label.setBorder(new ReverseTableBorder());
		JLabel				ceLabel					= new JLabel(UIConstants.loadString("S_CE_SCORE_LABEL"),SwingConstants.CENTER);
		ceLabel.setBorder(new ReverseTableBorder());
		JLabel				bwLabel					= new JLabel(UIConstants.loadString("S_ACT_BW_LABEL"),SwingConstants.CENTER);
		bwLabel.setBorder(new ReverseTableBorder());
		JLabel				wwLabel					= new JLabel(UIConstants.loadString("S_ADJ_WW_LABEL"),SwingConstants.CENTER);
		wwLabel.setBorder(new ReverseTableBorder());
		JLabel				ywLabel					= new JLabel(UIConstants.loadString("S_ADJ_YW_LABEL"),SwingConstants.CENTER);
		ywLabel.setBorder(new ReverseTableBorder());
		JLabel				frScoreLabel			= new JLabel(UIConstants.loadString("S_FR_SCORE_LABEL"),SwingConstants.CENTER);
		frScoreLabel.setBorder(new ReverseTableBorder());
		JLabel				yrScrtlCircLabel		= new JLabel(UIConstants.loadString("S_YR_SCRTL_CIRC_LABEL"),SwingConstants.CENTER);
		yrScrtlCircLabel.setBorder(new ReverseTableBorder());
		JLabel				yrPelvAreaLabel			= new JLabel(UIConstants.loadString("S_YR_PELV_AREA_LABEL"),SwingConstants.CENTER);
		yrPelvAreaLabel.setBorder(new ReverseTableBorder());
		JLabel				dceLabel				= new JLabel(UIConstants.loadString("S_DAU_CALV_EASE_LABEL"),SwingConstants.CENTER);
		dceLabel.setBorder(new ReverseTableBorder());
		JLabel				dwwLabel				= new JLabel(UIConstants.loadString("S_DAU_WEAN_WT_LABEL"),SwingConstants.CENTER);
		dwwLabel.setBorder(new ReverseTableBorder());
		
		// The trait header spans both header rows (gridheight 2) in column 0 and fills in both
		// directions.
		gc					= new GridBagConstraints();
		gc.gridx			= 0;
		gc.gridy			= 0;
		gc.anchor			= GridBagConstraints.NORTH;
		gc.weightx			= 1.0;
		gc.gridheight		= 2;
		gc.fill				= GridBagConstraints.BOTH;
		gc.insets			= new RMInsets(5,2,0,0);
		add(traitLabel,gc);
	
		// The group headers each span three columns: subject animal 1–3, progeny 4–6, sire 7–9 and
		// dam 10–12. The dam header alone gets a right inset of 2 for the table's outer edge.
		gc.gridx			= 1;
		gc.gridheight		= 1;
		gc.gridwidth		= 3;	
		gc.fill				= GridBagConstraints.HORIZONTAL;
		gc.insets			= new RMInsets(5,0,0,0);
		add(subjectAnimalLabel,gc);

		gc.gridx			= 4;
		gc.gridheight		= 1;
		gc.gridwidth		= 3;	
		gc.fill				= GridBagConstraints.HORIZONTAL;
		add(progencyLabel,gc);
	
		gc.gridx			= 7;
		gc.gridheight		= 1;
		gc.gridwidth		= 3;	
		gc.fill				= GridBagConstraints.HORIZONTAL;
		add(sireLabel,gc);
	
		gc.gridx			= 10;
		gc.gridheight		= 1;
		gc.gridwidth		= 3;	
		gc.fill				= GridBagConstraints.HORIZONTAL;
		gc.insets			= new RMInsets(5,0,0,2);
		add(damLabel,gc);

		// gridwidth goes back to 1 here, or the sub-headers would inherit the span of 3 from the
		// group headers above.
		gc.gridx			= 1;
		gc.gridy			= 1;
		gc.gridheight		= 1;
		gc.gridwidth		= 1;
		gc.insets			= new RMInsets(0,0,0,0);
		add(ctmpsLabel,gc);

		gc.gridx			= 2;
		add(valueLabel,gc);
	
		gc.gridx			= 3;
		add(ratioLabel,gc);

		gc.gridx			= 4;
		add(prog1Label,gc);
	
		gc.gridx			= 5;
		add(herds1Label,gc);

		gc.gridx			= 6;
		add(avg1Label,gc);

		gc.gridx			= 7;
		add(prog2Label,gc);
	
		gc.gridx			= 8;
		add(herds2Label,gc);

		gc.gridx			= 9;
		add(avg2Label,gc);

		gc.gridx			= 10;
		add(prog3Label,gc);
	
		gc.gridx			= 11;
		add(herds3Label,gc);

		// The last column gets the right outer inset of 2, matching the dam header above it.
		gc.gridx			= 12;
		gc.insets			= new RMInsets(0,0,0,2);
		add(avg3Label,gc);
		
		// The trait names run down column 0 over grid rows 2–10, with a left inset of 2. This new
		// insets object also drops the right inset left over from avg3Label.
		gc.gridx			= 0;
		gc.gridy			= 2;
		gc.fill				= GridBagConstraints.BOTH;
		gc.insets			= new RMInsets(0,2,0,0);
		add(ceLabel,gc);
		
		gc.gridy			= 3;
		add(bwLabel,gc);
		
		gc.gridy			= 4;
		add(wwLabel,gc);
		
		gc.gridy			= 5;
		add(ywLabel,gc);
		
		gc.gridy			= 6;
		add(frScoreLabel,gc);
		
		gc.gridy			= 7;
		add(yrScrtlCircLabel,gc);
		
		gc.gridy			= 8;
		add(yrPelvAreaLabel,gc);
		
		gc.gridy			= 9;
		add(dceLabel,gc);
		
		gc.gridy			= 10;
		gc.insets			= new RMInsets(0,2,0,0);
		add(dwwLabel,gc);
		
		// Fields go in row by row from grid cell (1,2). For example, m_fields[0][0] lands at (1,2)
		// and m_fields[8][11] at (12,10).
		gc.fill				= GridBagConstraints.HORIZONTAL;
		gc.gridx			= 1;
		gc.gridy			= 2;
		gc.insets			= new RMInsets(0,0,0,0);
		for(int rdx=0;rdx<9;rdx++)
		{
			for(int cdx=0;cdx<12;cdx++)
			{
				// GridBagLayout copies the constraints on each add, so changing the shared insets
				// afterwards does not affect fields already placed. Only column 11 gets the right
				// inset of 2, and it is reset after each row so the next row's first eleven fields
				// start at 0.
				if(cdx == 11)
				{
					gc.insets.right	= 2;
				}
				
				add(m_fields[rdx][cdx],gc);
				
				gc.gridx	+= 1;
			}

			gc.insets.right	= 0;
					
			// Move to the next grid row and back to column 1 for the next row of fields.
			gc.gridy	+= 1;
			gc.gridx	= 1;
		}		
		
		// A white filler spans all 13 columns in row 11 with weighty 1. It takes up the spare
		// height, which keeps the table at the top of the page.
		gc.gridx		= 0;
		gc.gridy		= 11;
		gc.gridwidth	= 13;
		gc.weightx		= 0.0;
		gc.weighty		= 1.0;
		gc.fill			= GridBagConstraints.BOTH;
		gc.insets		= new RMInsets(0,2,5,2);
		WhitePanel		filler	= new WhitePanel();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		add(filler,gc);
	}
	
	/**
	 * Only the editable columns 0–5 had this page as a key listener, so only they are detached
	 * before the panel is emptied.
	 */
	public void cleanUI()
	{	
		for(int rdx=0;rdx<9;rdx++)
		{
			for(int cdx=0;cdx<12;cdx++)
			{
				if(cdx <= 5)
				{
					m_fields[rdx][cdx].removeKeyListener(this);
				}
			}
		}
		removeAll();
	}

	public void setEntity(CanineAnimal entity)
	{
		m_entity	= entity;
		for(int rdx=0;rdx<9;rdx++)
		{
			for(int cdx=0;cdx<6;cdx++)
			{
			}
		}
		
		// If there is no sire, or the sire has no DefaultPurebredData, the sire columns 6–8 are
		// blanked in every row.
		CanineAnimal	sire	= m_entity.getSire();
		if( sire != null &&
			sire.getPurebredData() != null &&
			sire.getPurebredData() instanceof DefaultPurebredData)
		{
			for(int rdx=0;rdx<9;rdx++)
			{
				for(int cdx=6;cdx<9;cdx++)
				{
				}
			}
		}
		else
		{
			for(int rdx=0;rdx<9;rdx++)
			{
				for(int cdx=6;cdx<9;cdx++)
				{
					m_fields[rdx][cdx].setText("");
				}
			}
		}
		
		// The dam is handled the same way: without a dam holding DefaultPurebredData, columns 9–11
		// are blanked in every row.
		CanineAnimal	dam		= m_entity.getDam();
		if( dam != null &&
			dam.getPurebredData() != null &&
			dam.getPurebredData() instanceof DefaultPurebredData)
		{
			for(int rdx=0;rdx<9;rdx++)
			{
				for(int cdx=9;cdx<12;cdx++)
				{
				}
			}
		}
		else
		{
			for(int rdx=0;rdx<9;rdx++)
			{
				for(int cdx=9;cdx<12;cdx++)
				{
					m_fields[rdx][cdx].setText("");
				}
			}
		}
	}
	
	public void saveEntity()
	{
		for(int rdx=0;rdx<9;rdx++)
		{
			for(int cdx=0;cdx<6;cdx++)
			{
			}
		}
	}
	
	public void keyPressed(KeyEvent e)
	{
	}
	
	public void keyReleased(KeyEvent e)
	{
		// Keys that RanchCalculator.filterKey accepts are ignored, so only the remaining key
		// releases mark the page as changed. Any failure while notifying is logged and shown in
		// the error dialog.
		if(RanchCalculator.filterKey(e))
		{
			return;
		}
		try
		{
			fireEditorChangedEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	
	public void keyTyped(KeyEvent e)
	{
	}
	
	/**
	 * Unlike the editor page, this page has no child page, so listeners are kept only in its own
	 * Vector.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
	}
	
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}
	
	protected void fireEditorChangedEvent()
	{
		// A new event with this page as its source goes to each listener in the order they were
		// added.
		EditorChangeEvent	evt	= new EditorChangeEvent(this);

		for(int idx=0;idx<m_listeners.size();idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(evt);
		}
	}

	/**
	 * Nine rows by twelve columns, filled in the constructor; it holds both the editable and the
	 * disabled fields.
	 */
	private SelectAllTextField[][]		m_fields		=	null;
	/**
	 * Initial capacity 5, growing by 3 when full.
	 */
	private Vector						m_listeners		=	new Vector(5,3);
	private CanineAnimal				m_entity		=	null;
}
