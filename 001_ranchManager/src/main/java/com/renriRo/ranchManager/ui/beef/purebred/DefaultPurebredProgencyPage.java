/*
 * Builds a white grid panel of trait rows against subject-animal, progeny, sire-progeny and
 * dam-progeny columns, and reports keystrokes in its editable cells as editor changes. The
 * constructor creates a 9 by 12 array of text fields, then lays out two header rows, nine trait
 * labels in column 0 and the fields in grid columns 1 to 12, with a filler below. setEntity keeps
 * the animal and blanks the sire block or the dam block when that parent is missing or lacks
 * DefaultPurebredData. Listeners registered through addEditorChangeListener receive an
 * EditorChangeEvent from keyReleased, and cleanUI removes the constructor's key listeners and
 * empties the panel.
 */
package com.renriRo.ranchManager.ui.beef.purebred;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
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
 * Only the left six columns of each row listen for keys, so only typing there reaches editor
 * change listeners; the right six columns register no listener.
 */
public class DefaultPurebredProgencyPage extends WhitePanel
	implements KeyListener
	{

	/**
	 * Every field must exist before layout, since the placement loop further down adds
	 * m_fields[y][x] for all 108 cells; index y is the trait row and x the data column.
	 */
	public DefaultPurebredProgencyPage()
		{
		setLayout(new RanchManagerGridBagLayout());
		
		// add the 9 x 12 array of entry fields
		m_fields = new SelectAllTextField[9][12];
		for (int y = 0; y < 9; ++y)
			{
			for (int x = 0; x < 12; ++x)
				{
				// columns 0-5 use the default entry field; 6-11 use the disabled field
				if (x <= 5)
					{
					// Indexes 0 to 2 fall under the subject-animal header and 3 to 5 under the
					// progeny header, so these six columns are the ones that take key listeners.
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
					m_fields[y][x].addKeyListener(this);
					}
				else
					{
					// DisabledEntryField has to be a subtype of SelectAllTextField to be stored in
					// this array; indexes 6 to 8 fall under the sire header and 9 to 11 under the
					// dam header, the same ranges setEntity blanks.
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
					}
				}
			}
		
		// add the appropriate headers
		JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), SwingConstants.CENTER);
		traitLabel.setBorder(new ReverseTableBorder());
		
		JLabel subjectAnimalLabel = new JLabel(UIConstants.loadString("S_SUBJECT_ANIMAL_LABEL"), SwingConstants.CENTER);
		subjectAnimalLabel.setBorder(new ReverseTableBorder());
		
		JLabel progencyLabel = new JLabel(UIConstants.loadString("S_PROGENCY_LABEL"), SwingConstants.CENTER);
		progencyLabel.setBorder(new ReverseTableBorder());
		
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_PROGENCY_LABEL"), SwingConstants.CENTER);
		sireLabel.setBorder(new ReverseTableBorder());
		
		JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_PROGENCY_LABEL"), SwingConstants.CENTER);
		damLabel.setBorder(new ReverseTableBorder());
		
		JLabel ctmpsLabel = new JLabel(UIConstants.loadString("S_CTMPS_LABEL"), SwingConstants.CENTER);
		ctmpsLabel.setBorder(new ReverseTableBorder());
		
		JLabel valueLabel = new JLabel(UIConstants.loadString("S_VALUE_LABEL"), SwingConstants.CENTER);
		valueLabel.setBorder(new ReverseTableBorder());
		
		JLabel ratioLabel = new JLabel(UIConstants.loadString("S_RATIO_LABEL"), SwingConstants.CENTER);
		ratioLabel.setBorder(new ReverseTableBorder());
		
		JLabel prog1Label = new JLabel(UIConstants.loadString("S_PROG_LABEL"), SwingConstants.CENTER);
		prog1Label.setBorder(new ReverseTableBorder());
		
		JLabel herds1Label = new JLabel(UIConstants.loadString("S_HERDS_LABEL"), SwingConstants.CENTER);
		herds1Label.setBorder(new ReverseTableBorder());
		
		JLabel avg1Label = new JLabel(UIConstants.loadString("S_AVG_LABEL"), SwingConstants.CENTER);
		avg1Label.setBorder(new ReverseTableBorder());
		
		JLabel prog2Label = new JLabel(UIConstants.loadString("S_PROG_LABEL"), SwingConstants.CENTER);
		prog2Label.setBorder(new ReverseTableBorder());
		
		JLabel herds2Label = new JLabel(UIConstants.loadString("S_HERDS_LABEL"), SwingConstants.CENTER);
		herds2Label.setBorder(new ReverseTableBorder());
		
		JLabel avg2Label = new JLabel(UIConstants.loadString("S_AVG_LABEL"), SwingConstants.CENTER);
		avg2Label.setBorder(new ReverseTableBorder());
		
		JLabel prog3Label = new JLabel(UIConstants.loadString("S_PROG_LABEL"), SwingConstants.CENTER);
		prog3Label.setBorder(new ReverseTableBorder());
		
		JLabel herds3Label = new JLabel(UIConstants.loadString("S_HERDS_LABEL"), SwingConstants.CENTER);
		herds3Label.setBorder(new ReverseTableBorder());
		
		JLabel avg3Label = new JLabel(UIConstants.loadString("S_AVG_LABEL"), SwingConstants.CENTER);
		avg3Label.setBorder(new ReverseTableBorder());
		
		JLabel ceLabel = new JLabel(UIConstants.loadString("S_CE_SCORE_LABEL"), SwingConstants.CENTER);
		ceLabel.setBorder(new ReverseTableBorder());
		
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_ACT_BW_LABEL"), SwingConstants.CENTER);
		bwLabel.setBorder(new ReverseTableBorder());
		
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_ADJ_WW_LABEL"), SwingConstants.CENTER);
		wwLabel.setBorder(new ReverseTableBorder());
		
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_ADJ_YW_LABEL"), SwingConstants.CENTER);
		ywLabel.setBorder(new ReverseTableBorder());
		
		JLabel frScoreLabel = new JLabel(UIConstants.loadString("S_FR_SCORE_LABEL"), SwingConstants.CENTER);
		frScoreLabel.setBorder(new ReverseTableBorder());
		
		JLabel yrScrtlCircLabel = new JLabel(UIConstants.loadString("S_YR_SCRTL_CIRC_LABEL"), SwingConstants.CENTER);
		yrScrtlCircLabel.setBorder(new ReverseTableBorder());
		
		JLabel yrPelvAreaLabel = new JLabel(UIConstants.loadString("S_YR_PELV_AREA_LABEL"), SwingConstants.CENTER);
		yrPelvAreaLabel.setBorder(new ReverseTableBorder());
		
		JLabel dceLabel = new JLabel(UIConstants.loadString("S_DAU_CALV_EASE_LABEL"), SwingConstants.CENTER);
		dceLabel.setBorder(new ReverseTableBorder());
		
		JLabel dwwLabel = new JLabel(UIConstants.loadString("S_DAU_WEAN_WT_LABEL"), SwingConstants.CENTER);
		dwwLabel.setBorder(new ReverseTableBorder());
		
		// The weightx of 1.0 set here is not reset until the filler, so every header and field
		// column shares extra width equally.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1.0;
		// The trait header spans both header rows (gridy 0 and 1), which is why the sub-header row
		// starts at gridx 1.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(5, 2, 0, 0);
		add(traitLabel, gc);
		
		// Each group header spans three columns: subject animal 1 to 3, progeny 4 to 6, sire 7 to
		// 9 and dam 10 to 12, matching the three sub-headers laid out beneath each.
		gc.gridx = 1;
		gc.gridheight = 1;
		gc.gridwidth = 3;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(5, 0, 0, 0);
		add(subjectAnimalLabel, gc);
		
		gc.gridx = 4;
		add(progencyLabel, gc);
		
		gc.gridx = 7;
		add(sireLabel, gc);
		
		gc.gridx = 10;
		// The rightmost header gets a right inset of 2, matching the left inset of 2 on the trait
		// column so both edges of the table are framed alike.
		gc.insets = new RMInsets(5, 0, 0, 2);
		add(damLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(0, 0, 0, 0);
		add(ctmpsLabel, gc);
		gc.gridx = 2;
		add(valueLabel, gc);
		gc.gridx = 3;
		add(ratioLabel, gc);
		
		gc.gridx = 4;
		add(prog1Label, gc);
		gc.gridx = 5;
		add(herds1Label, gc);
		gc.gridx = 6;
		add(avg1Label, gc);
		
		gc.gridx = 7;
		add(prog2Label, gc);
		gc.gridx = 8;
		add(herds2Label, gc);
		gc.gridx = 9;
		add(avg2Label, gc);
		
		gc.gridx = 10;
		add(prog3Label, gc);
		gc.gridx = 11;
		add(herds3Label, gc);
		gc.gridx = 12;
		gc.insets = new RMInsets(0, 0, 0, 2);
		add(avg3Label, gc);
		
		// Trait labels fill grid rows 2 to 10, one per field row; gridwidth is still 1 from the
		// sub-header row.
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
		add(frScoreLabel, gc);
		gc.gridy = 7;
		add(yrScrtlCircLabel, gc);
		gc.gridy = 8;
		add(yrPelvAreaLabel, gc);
		gc.gridy = 9;
		add(dceLabel, gc);
		gc.gridy = 10;
		gc.insets = new RMInsets(0, 2, 0, 0);
		add(dwwLabel, gc);
		
		// Field row y goes to grid row y + 2 and field column x to grid column x + 1, so
		// m_fields[0][11] lands at gridx 12, gridy 2, under the last dam sub-header.
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 1;
		gc.gridy = 2;
		gc.insets = new RMInsets(0, 0, 0, 0);
		for (int y = 0; y < 9; ++y)
			{
			for (int x = 0; x < 12; ++x)
				{
				// The last field in each row gets the same right inset of 2 as the headers above
				// it; the inset is set back to 0 after the row so the next row's first eleven
				// fields have none.
				if (x == 11)
					gc.insets.right = 2;
				add(m_fields[y][x], gc);
				++gc.gridx;
				}
			gc.insets.right = 0;
			++gc.gridy;
			gc.gridx = 1;
			}
		
		// The filler spans all 13 columns and takes all vertical weight (weighty 1.0, weightx
		// 0.0), pushing the table to the top of the panel.
		gc.gridx = 0;
		gc.gridy = 11;
		gc.gridwidth = 13;
		gc.weightx = 0.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(0, 2, 5, 2);
		WhitePanel filler = new WhitePanel();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		add(filler, gc);
		}
		
	/**
	 * Removes the key listener from columns 0 to 5 only, the same cells the constructor registered
	 * it on, then drops every child component.
	 */
	public void cleanUI()
		{
		for (int y = 0; y < 9; ++y)
			{
			for (int x = 0; x < 12; ++x)
				{
				// columns 0-5 use the default entry field; 6-11 use the disabled field
				if (x <= 5)
					{
					m_fields[y][x].removeKeyListener(this);
					}
				}
			}
		
		removeAll();
		}
		
	/**
	 * The entity must not be null, because getSire and getDam are called on it without a check.
	 */
	public void setEntity(BeefAnimal entity)
		{
		m_entity = entity;
		
		for (int y = 0; y < 9; ++y)
			{
			for (int x = 0; x < 6; ++x)
				{
				
				}
			}
		
		// clear the sire columns if the sire data isn't available
		BeefAnimal sire = m_entity.getSire();
		// The tests run left to right, so getPurebredData is only called on a non-null sire; if
		// any test matches, field columns 6 to 8 are blanked in all nine rows.
		if ((sire == null) || (sire.getPurebredData() == null) || 
			(sire.getPurebredData() instanceof DefaultPurebredData == false))
			{
			for (int y = 0; y < 9; ++y)
				{
				for (int x = 6; x < 9; ++x)
					{
					m_fields[y][x].setText("");
					}
				}
			}
		else
			{
			for (int y = 0; y < 9; ++y)
				{
				for (int x = 6; x < 9; ++x)
					{
					
					}
				}
			}
		
		// clear the dam columns if the dam data isn't available
		BeefAnimal dam = m_entity.getDam();
		// The same test is applied to the dam, blanking field columns 9 to 11; the sire and dam
		// blocks are decided independently, so one can be blank while the other is not.
		if ((dam == null) || (dam.getPurebredData() == null) || 
			(dam.getPurebredData() instanceof DefaultPurebredData == false))
			{
			for (int y = 0; y < 9; ++y)
				{
				for (int x = 9; x < 12; ++x)
					{
					m_fields[y][x].setText("");
					}
				}
			}
		else
			{
			for (int y = 0; y < 9; ++y)
				{
				for (int x = 9; x < 12; ++x)
					{
					
					}
				}
			}
		}
		
	public void saveEntity()
		{
		for (int y = 0; y < 9; ++y)
			{
			for (int x = 0; x < 6; ++x)
				{
				
				}
			}
		}
		
	// This is part of the KeyListener interface.
	public void keyPressed(KeyEvent event)
		{
		// no implementation
		}

	// This is part of the KeyListener interface.
	public void keyReleased(KeyEvent event)
		{
		// make sure the key isnt just used for navigation...
		if (RanchCalculator.filterKey(event))
			return;
			
		// Any failure while notifying listeners is logged and shown in an error dialog instead of
		// propagating into the key event dispatch.
		try
			{
			fireEditorChangedEvent();
			}
		catch (Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
		
	// This is part of the KeyListener interface.
	public void keyTyped(KeyEvent event)
		{
		// no implementation
		}
			
	/**
	 * Vector keeps duplicates, so a listener added twice is notified twice for each change.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
		{
		m_listeners.add(listener);
		}
		
	/**
	 * Vector removes only the first matching entry, so a listener added twice needs two calls
	 * here.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
		{
		m_listeners.remove(listener);
		}
	
	/**
	 * A single event with this panel as its source is passed to each listener in the order they
	 * were added.
	 */
	protected void fireEditorChangedEvent()
		{
		EditorChangeEvent event = new EditorChangeEvent(this);
		
		int sizeValue = m_listeners.size();
		for (int idx = 0; idx < sizeValue; ++idx)
			{
			EditorChangeListener listener = (EditorChangeListener)(m_listeners.elementAt(idx));
			listener.editorChanged(event);
			}
		}
			
	//----------------------------------------
	
	private SelectAllTextField[][] m_fields = null;

	/**
	 * The Vector starts with room for 5 listeners and grows 3 slots at a time.
	 */
	private Vector m_listeners = new Vector(5, 3);
	
	/**
	 * Null until setEntity stores the animal whose parents decide which columns are blanked.
	 */
	private BeefAnimal m_entity = null;
	}
