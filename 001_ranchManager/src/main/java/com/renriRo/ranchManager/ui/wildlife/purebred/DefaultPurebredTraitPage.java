package com.renriRo.ranchManager.ui.wildlife.purebred;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.DisabledEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReverseTableBorder;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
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
 * Panel that shows a 9 by 6 grid of trait values: columns 0-1 hold this animal's editable EPD and
 * ACC values, columns 2-3 the sire's and columns 4-5 the dam's, which are read-only.
 */
public class DefaultPurebredTraitPage extends WhitePanel
	implements KeyListener
{
	public DefaultPurebredTraitPage()
	{
		// we use a gridbag layout
		setLayout(new RanchManagerGridBagLayout());
		// instantiate the widgets
		// instantiate the text fields
		m_fields = new SelectAllTextField[9][6];
		for(int y = 0; y < 9; y++)
		{
			for(int x = 0; x < 6; x++)
			{
				// if this is an individual field, create a normal text
				// field
				if (x <= 1)
				{
					m_fields[y][x] = new SelectAllTextField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
					m_fields[y][x].addKeyListener(this);
				}
				// otherwise create a disabled text field
				else
				{
					m_fields[y][x] = new DisabledEntryField();
					m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
				}
			}
		}
		// create the labels
		JLabel traitHeaderLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), SwingConstants.CENTER);
		traitHeaderLabel.setBorder(new ReverseTableBorder());
		JLabel animalHeaderLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), SwingConstants.CENTER);
		animalHeaderLabel.setBorder(new ReverseTableBorder());
		JLabel sireHeaderLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER);
		sireHeaderLabel.setBorder(new ReverseTableBorder());
		JLabel damHeaderLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER);
		damHeaderLabel.setBorder(new ReverseTableBorder());
		JLabel epdLabel = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		epdLabel.setBorder(new ReverseTableBorder());
		JLabel accLabel = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		accLabel.setBorder(new ReverseTableBorder());
		JLabel epdLabel1 = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		epdLabel1.setBorder(new ReverseTableBorder());
		JLabel accLabel1 = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		accLabel1.setBorder(new ReverseTableBorder());
		JLabel epdLabel2 = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
		epdLabel2.setBorder(new ReverseTableBorder());
		JLabel accLabel2 = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
		accLabel2.setBorder(new ReverseTableBorder());
		// create the trait labels
		JLabel ceLabel = new JLabel(UIConstants.loadString("S_CE_LABEL"), SwingConstants.CENTER);
		ceLabel.setBorder(new ReverseTableBorder());
		JLabel bwLabel = new JLabel(UIConstants.loadString("S_BW_LABEL"), SwingConstants.CENTER);
		bwLabel.setBorder(new ReverseTableBorder());
		JLabel wwLabel = new JLabel(UIConstants.loadString("S_WW_LABEL"), SwingConstants.CENTER);
		wwLabel.setBorder(new ReverseTableBorder());
		JLabel ywLabel = new JLabel(UIConstants.loadString("S_YW_LABEL"), SwingConstants.CENTER);
		ywLabel.setBorder(new ReverseTableBorder());
		JLabel milkLabel = new JLabel(UIConstants.loadString("S_MILK_LABEL"), SwingConstants.CENTER);
		milkLabel.setBorder(new ReverseTableBorder());
		JLabel tmatLabel = new JLabel(UIConstants.loadString("S_TMAT_LABEL"), SwingConstants.CENTER);
		tmatLabel.setBorder(new ReverseTableBorder());
		JLabel gestLabel = new JLabel(UIConstants.loadString("S_GEST_LABEL"), SwingConstants.CENTER);
		gestLabel.setBorder(new ReverseTableBorder());
		JLabel dceLabel = new JLabel(UIConstants.loadString("S_DCE_LABEL"), SwingConstants.CENTER);
		dceLabel.setBorder(new ReverseTableBorder());
		JLabel scLabel = new JLabel(UIConstants.loadString("S_SC_LABEL"), SwingConstants.CENTER);
		scLabel.setBorder(new ReverseTableBorder());
		// create the constraints that we will use
		GridBagConstraints gbc = new GridBagConstraints();
		// render the top of the ui
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weightx = 1.0;
		// The trait header spans both header rows, which is why the EPD/ACC labels below start at
		// column 1.
		gbc.gridheight = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new RMInsets(5, 2, 0, 0);	
		add(traitHeaderLabel, gbc);
		gbc.gridx = 1;
		gbc.gridheight = 1;
		// Each parent header spans two columns, one for EPD and one for ACC, so the next header
		// starts two columns to the right.
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new RMInsets(5, 0, 0, 0);
		add(animalHeaderLabel, gbc);
		gbc.gridx = 3;
		add(sireHeaderLabel, gbc);
		gbc.gridx = 5;
		// The right inset of 2 on the last column matches the left inset of 2 on column 0, framing
		// the table evenly.
		gbc.insets = new RMInsets(5, 0, 0, 2);
		add(damHeaderLabel, gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.insets = new RMInsets(0, 0, 0, 0);
		add(epdLabel, gbc);
		gbc.gridx = 2;
		add(accLabel, gbc);
		gbc.gridx = 3;
		add(epdLabel1, gbc);
		gbc.gridx = 4;
		add(accLabel1, gbc);
		gbc.gridx = 5;
		add(epdLabel2, gbc);
		gbc.gridx = 6;
		gbc.insets = new RMInsets(0, 0, 0, 2);
		add(accLabel2, gbc);
		// add the row labels
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new RMInsets(0,2,0,0);
		add(ceLabel, gbc);
		gbc.gridy = 3;
		add(bwLabel, gbc);
		gbc.gridy = 4;
		add(wwLabel, gbc);
		gbc.gridy = 5;
		add(ywLabel, gbc);
		gbc.gridy = 6;
		add(milkLabel, gbc);
		gbc.gridy = 7;
		add(tmatLabel, gbc);
		gbc.gridy = 8;
		add(gestLabel, gbc);
		gbc.gridy = 9;
		add(dceLabel, gbc);
		gbc.gridy = 10;
		gbc.insets = new RMInsets(0,2,0,0);
		add(scLabel, gbc);
		// render the widgets
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new RMInsets(0,0,0,0);
		// Field row y sits at grid row y + 2, below the two header rows, and field column x sits
		// at grid column x + 1, after the trait labels.
		for(int y = 0; y < 9; y++)
		{
			if (y == 8)
				gbc.insets.bottom = 0;
			for(int x = 0; x < 6; x++)
			{
				// The right inset is set on the shared constraints object, so it must be reset to
				// 0 after each row or every cell in the next row would get it.
				if (x == 5) gbc.insets.right = 2;
				this.add(m_fields[y][x], gbc);
				gbc.gridx = gbc.gridx + 1;
			}
			gbc.insets.right = 0;
			gbc.gridy = gbc.gridy +1;
			gbc.gridx = 1;
		}
		// render the filler
		gbc.gridx = 0;
		// The filler goes in grid row 11, below the last trait row (10), and takes all of the
		// vertical weight so the table stays packed at the top.
		gbc.gridy = 11;
		gbc.gridwidth = 7;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new RMInsets(0,2,5,2);
		WhitePanel p = new WhitePanel();
		p.setBorder(new ReverseTableBorder());
		p.setOpaque(true);
		p.setBackground(Color.white);
		add(p, gbc);
	}
	
	/**
	 * Removes this page as key listener from the editable fields, which are the only ones it was
	 * added to, and then clears the panel. The page cannot be shown again after this.
	 */
	public void cleanUI()
	{
		for(int y = 0; y < 9; y++)
		{
			for(int x = 0; x < 6; x++)
			{
				// only the individual fields have a key listener to remove
				if (x <= 1)
				{
					m_fields[y][x].removeKeyListener(this);
				}
			}
		}
		this.removeAll();
	}
	
	/**
	 * The entity's purebred data is cast to DefaultPurebredData without a check, so the entity
	 * must carry that type or a ClassCastException is thrown. The parents' data is checked first.
	 */
	public void setEntity(WildlifeAnimal entity)
	{
		// store the object for later
		m_entity = entity;
		// display the trait values
		for (int y = 0; y < 9; y++)
		{
			for (int x = 0; x < 2; x++)
			{
				m_fields[y][x].setText(((DefaultPurebredData)m_entity.getPurebredData()).getTraitValue(y, x));
			}
		}
		// display the sire's trait values
		WildlifeAnimal sire = m_entity.getSire();
		if ((sire != null) &&
			(sire.getPurebredData() != null) &&
			(sire.getPurebredData() instanceof DefaultPurebredData))
		{
			for (int y = 0; y < 9; y++)
			{
				// Sire columns 2-3 map to trait slots 0-1, so x - 2 reads the sire's EPD and ACC.
				for (int x = 2; x < 4; x++)
				{
					m_fields[y][x].setText(((DefaultPurebredData)sire.getPurebredData()).getTraitValue(y, x - 2));
				}
			}
		}
		else
		{
			// When a parent is missing or has another data type, its columns are blanked so values
			// from the previously shown animal do not remain.
			for (int y = 0; y < 9; y++)
			{
				for (int x = 2; x < 4; x++)
				{
					m_fields[y][x].setText("");
				}
			}
		}
		// display the dam's trait values
		WildlifeAnimal dam = m_entity.getDam();
		if ((dam != null) &&
			(dam.getPurebredData() != null) &&
			(dam.getPurebredData() instanceof DefaultPurebredData))
		{
			for (int y = 0; y < 9; y++)
			{
				// Dam columns 4-5 map to trait slots 0-1 through x - 4.
				for (int x = 4; x < 6; x++)
				{
					m_fields[y][x].setText(((DefaultPurebredData)dam.getPurebredData()).getTraitValue(y, x - 4));
				}
			}
		}
		else
		{
			for (int y = 0; y < 9; y++)
			{
				for (int x = 4; x < 6; x++)
				{
					m_fields[y][x].setText("");
				}
			}
		}
	}
	
	/**
	 * Writes back only this animal's columns 0-1. The parents' columns are display only and are
	 * never saved from here.
	 */
	public void saveEntity()
	{
		// update the entity with the display data
		for (int y = 0; y < 9; y++)
		{
			for (int x = 0; x < 2; x++)
			{
				((DefaultPurebredData)m_entity.getPurebredData()).setTraitValue(y, x, m_fields[y][x].getText());
			}
		}
	}
			
	// keeps track of all the widgets
	private SelectAllTextField[][] m_fields = null;	
	/**
	 * This method is defined in the KeyListener interface. The parameter is the event that has been
	 * fired and the method will be called any time a key has been pressed 
	 * 
	 * @param e The generated event
	 */
	public void keyPressed(KeyEvent e)
	{
		// do nothing
	}
	/**
	 * This method is defined in the KeyListener interface. The parameter is the event that has been
	 * fired and the method will be called any time a key has been released the event paramater
	 * contains the key typed .
	 * 
	 * @param e The generated event
	 */
	public void keyReleased(KeyEvent e)
	{
		// return if type is of no consequence
		if (RanchCalculator.filterKey(e)) return;
		// notify any listeners that a change occured
		try
		{
			// Any failure in a listener is caught and shown in the error dialog, so it does not
			// propagate into the key event dispatch.
			this.fireEditorChangedEvent();
		}
		catch (Throwable t)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));	
		}

	}
	/**
	 * This method is defined in the KeyListener interface. The parameter is the event that has been
	 * fired and the method will be called any time a key has been typed.
	 * 
	 * @param e The generated event
	 */
	public void keyTyped(KeyEvent e)
	{
		// do nothing
	}
	/**
	 * Adds a listener to the UI that will be notified any time a change occurs to the underlying
	 * entity
	 * 
	 * @param editorChangeListener	The listener to be notified
	 */
	public void addEditorChangeListener(EditorChangeListener editorChangeListener)
	{
		m_listeners.add(editorChangeListener);
	}
	/**
	 * This method removes a listener from the UI so that it no longer receives notifications of
	 * changes.
	 * 
	 * @param editorChangeListener	The listener to remove
	 */
	public void removeEditorChangeListener(EditorChangeListener editorChangeListener)
	{
		m_listeners.remove(editorChangeListener);
	}
	/**
	 * This method tells the listeners that the underlying entity has changed due to a form 
	 * modification
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent e = new EditorChangeEvent(this);
		// Listeners are called in the order they were added. A listener added twice is notified
		// twice, because the Vector does not reject duplicates.
		for(int x = 0; x < m_listeners.size(); x++)
		{
			((EditorChangeListener)m_listeners.elementAt(x)).editorChanged(e);
		}
	}
	/** The list of objects listening for changes to the entity */
	private Vector m_listeners = new Vector(5, 3);
	/** The entity that this page is displaying */
	private WildlifeAnimal m_entity = null;
}
