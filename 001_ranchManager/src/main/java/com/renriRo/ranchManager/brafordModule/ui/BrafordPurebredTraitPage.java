package com.renriRo.ranchManager.brafordModule.ui;

import com.renriRo.ranchManager.brafordModule.data.BrafordPurebredData;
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
import javax.swing.JTextField;

/**
 * This is the Braford purebred traits page.  It is simply a 9x6 grid that
 * shows the traits of the individual, the sire, and the dam.  Only the
 * individual's traits are editable.  The grid itself is interpreted (and
 * handled) by the BrafordPurebredData.
 *
 */
public class BrafordPurebredTraitPage extends WhitePanel
implements KeyListener
{
	/**
	 * This creates a new trait page that is not populated.  This panel
	 * simply defines a 9x6 grid that will allow the user to enter the
	 * specific traits.  The actual trait population is done in the
	 * <code>setEntity(BeefAnimal)</code>.
	 */
	public BrafordPurebredTraitPage()
	{
		// The grid's layout columns are offset by one from the m_fields columns. Layout column 0
		// holds the row labels, and m_fields[y][x] sits at gridx x+1.
		this.setLayout(new RanchManagerGridBagLayout());

		// Build the input fields; only the first two columns are editable...
		m_fields = new SelectAllTextField[9][6];
		for(int y=0; y<9; y++)
		{
			for(int x=0; x<6; x++)
			{
				// Columns 0-1 are the individual's values (EPD, ACC) and are the only editable
				// cells with key listeners. Columns 2-3 hold the sire's and 4-5 the dam's, both
				// read-only.
				if(x <= 1)
				{
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
					m_fields[y][x].addKeyListener(this);
				}
				else
				{
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
				}
			}
		}

		// Set up the header labels...
		JLabel traitLabel  = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), JLabel.CENTER);
		traitLabel.setBorder(new ReverseTableBorder());
		JLabel individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), JLabel.CENTER);
		individualLabel.setBorder(new ReverseTableBorder());
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.CENTER);
		sireLabel.setBorder(new ReverseTableBorder());
		JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), JLabel.CENTER);
		damLabel.setBorder(new ReverseTableBorder());
		JLabel epd1Label  = new JLabel(UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
		epd1Label.setBorder(new ReverseTableBorder());
		JLabel acc1Label  = new JLabel(UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
		acc1Label.setBorder(new ReverseTableBorder());
		JLabel epd2Label  = new JLabel(UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
		epd2Label.setBorder(new ReverseTableBorder());
		JLabel acc2Label  = new JLabel(UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
		acc2Label.setBorder(new ReverseTableBorder());
		JLabel epd3Label  = new JLabel(UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
		epd3Label.setBorder(new ReverseTableBorder());
		JLabel acc3Label  = new JLabel(UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
		acc3Label.setBorder(new ReverseTableBorder());
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_BRAF_BW_LABEL"), JLabel.CENTER);
		bwLabel.setBorder(new ReverseTableBorder());
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_BRAF_WW_LABEL"), JLabel.CENTER);
		wwLabel.setBorder(new ReverseTableBorder());
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_BRAF_YW_LABEL"), JLabel.CENTER);
		ywLabel.setBorder(new ReverseTableBorder());
		JLabel milkLabel = new JLabel(UIConstants.loadString("S_BRAF_MK_LABEL"), JLabel.CENTER);
		milkLabel.setBorder(new ReverseTableBorder());
		JLabel tmatLabel = new JLabel(UIConstants.loadString("S_BRAF_TMAT_LABEL"), JLabel.CENTER);
		tmatLabel.setBorder(new ReverseTableBorder());
		JLabel cwtLabel = new JLabel(UIConstants.loadString("S_BRAF_CWT_LABEL"), JLabel.CENTER);
		cwtLabel.setBorder(new ReverseTableBorder());
		JLabel fatLabel = new JLabel(UIConstants.loadString("S_BRAF_FAT_LABEL"), JLabel.CENTER);
		fatLabel.setBorder(new ReverseTableBorder());
		JLabel reaLabel = new JLabel(UIConstants.loadString("S_BRAF_REA_LABEL"), JLabel.CENTER);
		reaLabel.setBorder(new ReverseTableBorder());
		JLabel marbLabel = new JLabel(UIConstants.loadString("S_BRAF_MARB_LABEL"), JLabel.CENTER);
		marbLabel.setBorder(new ReverseTableBorder());

		// Insert all of the fields and labels...
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.weightx = 1.0;
		// The trait header spans the two header rows, with the sire, dam and individual titles on
		// row 0 and the EPD/ACC titles on row 1.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(5, 2, 0, 0);
		this.add(traitLabel, gc);
		gc.gridx = 1;
		gc.gridheight = 1;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(5, 0, 0, 0);
		this.add(individualLabel, gc);
		gc.gridx = 3;
		this.add(sireLabel, gc);
		gc.gridx = 5;
		gc.insets = new RMInsets(5, 0, 0, 2);
		this.add(damLabel, gc);
		gc.gridx = 1;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(0, 0, 0, 0);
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
		gc.insets = new RMInsets(0, 0, 0, 2);
		this.add(acc3Label, gc);
		gc.gridx = 0;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(0, 2, 0, 0);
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
		this.add(cwtLabel, gc);
		gc.gridy = 8;
		this.add(fatLabel, gc);
		// The nine trait labels fill rows 2 to 10, one for each row of m_fields. Row index y is
		// the trait index passed to getTraitValue and setTraitValue.
		gc.gridy = 9;
		this.add(reaLabel, gc);
		gc.gridy = 10;
		this.add(marbLabel, gc);
		gc.gridx = 1;
		gc.gridy = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(0, 0, 0, 0);
		for(int y=0; y<9; y++)
		{
			// The bottom inset is 0 already, so this line changes nothing.
			if(y == 8) gc.insets.bottom = 0;
			for(int x=0; x<6; x++)
			{
				// The last column gets a 2-pixel right inset, which is reset after each row so it
				// does not carry over to the next row's first field.
				if(x == 5) gc.insets.right = 2;
				this.add(m_fields[y][x], gc);
				gc.gridx++;
			}
			gc.insets.right = 0;
			gc.gridy++;
			gc.gridx = 1;
		}
		gc.gridx = 0;
		// Row 12 leaves row 11 empty. The filler takes all the extra height (weighty 1.0) so the
		// grid stays at the top.
		gc.gridy = 12;
		gc.gridwidth = 7;
		gc.weightx = 0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(0, 2, 5, 2);
		WhitePanel filler = new WhitePanel();
		filler.setBorder(new ReverseTableBorder());
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		this.add(filler, gc);
	}

	/**
	 * This cleans the UI within this panel.  It removes the listener
	 * hookups and then removes the components from the page.
	 */
	public void cleanUI()
	{
		for(int y=0; y<9; y++)
		{
			for(int x=0; x<6; x++)
			{
				// Only the editable columns had this page added as a key listener, so only those
				// are detached.
				if(x <= 1)
					m_fields[y][x].removeKeyListener(this);
			}
		}
		this.removeAll();
	}

	/**
	 * This sets the animal entity associated with this editor page.  In reality,
	 * it simply walks the given animal and populates the various fields.
	 *
	 * @param _entity a BeefAnimal entity.
	 */
	public void setEntity(BeefAnimal _entity)
	{
		m_entity = _entity;

		// Handle the individual's trait data...
		for(int y=0; y<9; y++)
		{
			for(int x=0; x<2; x++)
			{
				// For the individual, the m_fields column x is used directly as the trait column
				// index: 0 for EPD and 1 for ACC.
				m_fields[y][x].setText(((BrafordPurebredData)m_entity.getPurebredData()).getTraitValue(y, x));
			}
		}

		// Handle the sire's trait data...
		BeefAnimal sire = m_entity.getSire();
		// A sire with no data, or with data that is not Braford data, shows blank cells. Otherwise
		// the previous animal's values would stay on screen.
		if(sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof BrafordPurebredData)
		{
			for(int y=0; y<9; y++)
			{
				for(int x=2; x<4; x++)
				{
					// The sire's columns 2-3 map back to trait columns 0-1.
					m_fields[y][x].setText(((BrafordPurebredData)sire.getPurebredData()).getTraitValue(y, (x-2)));
				}
			}
		}
		else // No Braford data for the sire...
		{
			for(int y=0; y<9; y++)
			{
				for(int x=2; x<4; x++)
				{
					m_fields[y][x].setText("");
				}
			}
		}

		// ...and finally handle the dam data if possible...
		BeefAnimal dam = m_entity.getDam();
		if(dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof BrafordPurebredData)
		{
			for(int y=0; y<9; y++)
			{
				for(int x=4; x<6; x++)
				{
					// The dam's columns 4-5 map back to trait columns 0-1.
					m_fields[y][x].setText(((BrafordPurebredData)dam.getPurebredData()).getTraitValue(y, (x-4)));
				}
			}
		}
		else // No Braford data for the dam...
		{
			for(int y=0; y<9; y++)
			{
				for(int x=4; x<6; x++)
				{
					m_fields[y][x].setText("");
				}
			}
		}
	}

	/**
	 * This saves the individual's trait values to the entity associated
	 * with the editor.
	 */
	public void saveEntity()
	{
		// Only the individual's two columns are written back. Sire and dam cells are display-only
		// and are never saved. The raw text is stored as typed, and setTraitValue does the
		// parsing.
		for(int y=0; y<9; y++)
		{
			for(int x=0; x<2; x++)
			{
				((BrafordPurebredData)m_entity.getPurebredData()).setTraitValue(y, x, m_fields[y][x].getText());
			}
		}
	}

	/**
	 * Unused KeyListener method.
	 *
	 * @param _event the KeyEvent that is being listened for.
	 */
	public void keyPressed(KeyEvent _event)
	{
		// Stub required by KeyListener interface...
	}

	/**
	 * Fires an EditorChangeEvent unless the key is filtered out.
	 *
	 * @param _event the KeyEvent that is being listened for.
	 */
	public void keyReleased(KeyEvent _event)
	{
		// Keys that filterKey accepts do not fire change events.
		if(RanchCalculator.filterKey(_event))
		{
			return;
		}

		try
		{
			this.fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Unused KeyListener method.
	 *
	 * @param _event the KeyEvent that is being listened for.
	 */
	public void keyTyped(KeyEvent _event)
	{
		// Stub required by KeyListener interface...
	}

	/**
	 * This registers an EditorChangeListener with this page.
	 *
	 * @param _listener an EditorChangeListener.
	 */
	public void addEditorChangeListener(EditorChangeListener _listener)
	{
		m_listeners.add(_listener);
	}

	/**
	 * This unregisters the EditorChangeListener and removes it from the
	 * page.
	 *
	 * @param _listener an EditorChangeListener to unregister.
	 */
	public void removeEditorChangeListener(EditorChangeListener _listener)
	{
		m_listeners.remove(_listener);
	}

	/**
	 * This fires an EditorChangeEvent indicating that the values on this
	 * editor have changed.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		// The listener count is taken once before the loop, so listeners added or removed while
		// the event is being delivered are not handled safely.
		int sizeValue = m_listeners.size();
		for(int idx=0; idx<sizeValue; idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	//
	// Private Data
	//

	/**
	 * This holds all of our core fields on the grid.
	 */
	private SelectAllTextField[][] m_fields = null;

	/**
	 * This holds all of our EditorChangeListeners.
	 */
	private Vector m_listeners = new Vector(5, 3);

	/**
	 * The entity used by this editor.
	 */
	private BeefAnimal m_entity = null;

}
