package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.ui.goat.event.GenerationSelectionEvent;
import com.renriRo.ranchManager.ui.goat.event.GenerationSelectionListener;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This component is intended to make selecting a number
 * of generations (between 1 and 6) fast and easy.
 * 
 */
public class GenerationSelector extends JPanel implements ActionListener, FocusListener
{
	
	/**
	 * Creates a new GenerationSelector; use this with the assumption
	 * that you will use setPreferredSize(), setMinimumSize(), setMaximumSize()
	 * or setSize() to set basic dimensions (which all default to the 
	 * same value).
	 */
	public GenerationSelector()
	{
		//create layout manager
		setLayout(new RanchManagerGridBagLayout());
		
		// This calendar is created but never read.
		GregorianCalendar gc = new GregorianCalendar();
		
		//create generation value component
		m_generationValue = new NumberEntryTextField(1);
		// The field starts at 3, and the old value is stored so the first check only fires on a
		// real change.
		m_generationValue.setText("3");
		m_oldGenerationValue = m_generationValue.getText();
		// The field is not editable, and the arrow actions update m_oldGenerationValue themselves.
		// These listeners therefore only fire for text that other code set with setText.
		m_generationValue.addActionListener(this);
		m_generationValue.addFocusListener(this);
		// The field is not editable, so the value changes only through the arrow buttons or
		// setText.
		m_generationValue.setEditable(false);
		m_generationValue.setHorizontalAlignment(SwingConstants.CENTER);
		
		//create increment and decrement buttons
		RolloverToolBarButton left = new RolloverToolBarButton(new LeftArrowAction());
		// The buttons are kept as fields so fireGenerationChangedEvent can disable the one at each
		// end of the range. Both start enabled because 3 lies inside it.
		m_leftButton = left;
		RolloverToolBarButton right = new RolloverToolBarButton(new RightArrowAction());
		m_rightButton = right;

		
		//add panels and buttons to create constraints
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new RMInsets(0,2,0,2);
		
		// The layout is arrow, value spanning two columns, arrow; only the value field stretches
		// horizontally.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		add(left, gbc);
	
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 2;
		gbc.gridwidth = 2;
		gbc.insets = new RMInsets(0,0,0,2);
		add(m_generationValue, gbc);
		
		gbc.gridx = 3;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		add(right, gbc);
		
		m_listeners = new Vector(5, 3);
		
	}
		
	/**
	 * Adds a listener to be notified any time the selection changes.
	 * @param listener GenerationSelectionListener the GenerationSelectionListener
	 * that will be notified of selection events.
	 */
	public void addGenerationSelectionListener(GenerationSelectionListener listener)
	{
		// Duplicates are not filtered, so a listener added twice is notified twice per change.
		m_listeners.add(listener);
	}
	
	/**
	 * Returns the selected generation, clamped to the range 1 to 6;
	 * an empty entry is reset to 3.
	 * @return int - the selected generation.
	 */
	public int getGeneration()
	{
		// This method can rewrite the field: an empty entry becomes 3, and values outside 1 to 6
		// are clamped, for example 7 becomes 6 and 0 becomes 1.
		if(m_generationValue.getText().trim().equals(""))
			m_generationValue.setText("3");
		// Non-numeric text throws NumberFormatException here; callers catch it and show an error.
		int g = Integer.parseInt(m_generationValue.getText());
		if(g > 6)
		{
			m_generationValue.setText("6");
			return 6;
		}
		else if(g < 1)
		{
			m_generationValue.setText("1");
			return 1;
		}
		return g;
	}
	
	/**
	 * Invoked when an action occurs.
	 * Fires a generation change event if the entered value 
	 * has changed.
	 * @param e ActionEvent the event.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The parse only validates the text. Non-numeric text shows an error and leaves
		// m_oldGenerationValue unchanged, so the same text raises the error again on the next
		// check.
		try
		{
			//make sure that the text has changed
			if(!m_generationValue.getText().trim().equals(m_oldGenerationValue))
			{
				//make sure the entry is a number
				Integer.parseInt(m_generationValue.getText().trim());
				
				//user has changed generation value; fire a generation change event for this field 
				fireGenerationChangedEvent();
				// The old value is saved after firing, so it holds the text left by any clamping
				// in getGeneration.
				m_oldGenerationValue = m_generationValue.getText().trim();
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
		
	}
	
	/**
	 * Invoked when the generation field gains the keyboard focus.
	 * @param e FocusEvent the event.
	 */
	public void focusGained(FocusEvent e)
	{
		//this method intentionally does nothing
	}
	
	/**
	 * Invoked when the generation field loses the keyboard focus.
	 * This is intended as a secondary means to detect when a user
	 * has changed the display.
	 * @param e FocusEvent the event
	 */
	public void focusLost(FocusEvent e)
	{
		// Focus can move while listeners run. Skipping during firing keeps one change from firing
		// a second event before m_oldGenerationValue is updated.
		try
		{
			//first, check to see if this is due to the action that fires the event
			if(m_firingEvent)
				return;
			
			//make sure that the text has changed
			if(!m_generationValue.getText().trim().equals(m_oldGenerationValue))
			{
				//make sure the entry is a number
				Integer.parseInt(m_generationValue.getText().trim());
				
				//user has changed field value; fire a generation change event for this field 
				fireGenerationChangedEvent();
				m_oldGenerationValue = m_generationValue.getText().trim();
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}

		
	}
	
	/**
	 * Returns the preferred size of the component.
	 * @return Dimension - preferred size
	 */
	public Dimension getPreferredSize()
	{
		// One shared dimension answers preferred, minimum, maximum and current size, so any size
		// setter changes all four.
		return m_size;
	}
	
	/**
	 * Returns the minimum size of the component.
	 * @return Dimension - minimum size
	 */
	public Dimension getMinimumSize()
	{
		return m_size;
	}
	
	/**
	 * Returns the maximum size of the component.
	 * @return Dimension - maximum size
	 */
	public Dimension getMaximumSize()
	{
		return m_size;
	}
	
	/**
	 * Sets the preferred size of the component.
	 * @param size Dimension - preferred size.
	 */
	public void setPreferredSize(Dimension size)
	{
		// None of these setters call revalidate. The stored size is used at the next layout pass.
		m_size = size;
	}

	/**
	 * Sets the minimum size of the component.
	 * @param size Dimension - minimum size.
	 */
	public void setMinimumSize(Dimension size)
	{ 
		m_size = size;
	}

	/**
	 * Sets the maximum size of the component.
	 * @param size Dimension - maximum size.
	 */
	public void setMaximumSize(Dimension size)
	{
		m_size = size;
	}
	
	
	/**
	 * Sets the size of the object.
	 * @param size Dimension the new size.
	 */
	public void setSize(Dimension size)
	{
		m_size = size;
	}
	
	/**
	 * Sets the size of the object.
	 * @param width int the new width.
	 * @param height int the new height.
	 */
	public void setSize(int width, int height)
	{
		m_size = new Dimension(width,height);
	}
	
	/**
	 * Returns the size of the object.
	 * @return Dimension this object's size.
	 */
	public Dimension getSize()
	{
		// Reports the stored dimension, not the bounds the parent layout actually assigned.
		return m_size;
	}
	
	/**
	 * Fires a GenerationSelectionEvent to all listeners and updates
	 * the enabled state of the increment and decrement buttons.
	 */
	public void fireGenerationChangedEvent()
	{	
		try
		{
			// The wait cursor covers the listeners, which may rebuild whole pedigree panels.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			m_firingEvent = true;
			// The event carries the raw text read before getGeneration clamps it, so listeners may
			// see a value such as 7 while the field shows 6.
			GenerationSelectionEvent event = new GenerationSelectionEvent(this, m_generationValue.getText());
			
			// getGeneration may rewrite the field to its clamped value. The callers then store
			// that text as the old value.
			int g = getGeneration();
			// The arrows are disabled at the range ends, so the buttons can only step within 1 to
			// 6.
			if(g >= 6)
				m_rightButton.setEnabled(false);
			else
				m_rightButton.setEnabled(true);
			
			if(g <= 1)
				m_leftButton.setEnabled(false);
			else
				m_leftButton.setEnabled(true);

			// Every listener receives the same event object, in the order it was added.
			for(int i=0; i<m_listeners.size(); i++)
				((GenerationSelectionListener)m_listeners.elementAt(i)).generationSelectionChanged(event);
					
			// If a listener throws, this reset is skipped and the flag stays true, which makes
			// focusLost ignore changes after that.
			m_firingEvent = false;
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch(Throwable exc)
		{
			//disable wait cursor if an exception arises
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}	

		
	}

	
	//This inner class defines the left arrow action.
	protected class LeftArrowAction extends AbstractAction
	{
		public LeftArrowAction()
		{
			super("", com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage("I_LEFT_GREEN_ARROW"));
			putValue(SHORT_DESCRIPTION, com.renriRo.ranchManager.ui.widgets.UIConstants.loadString("S_DECREMENT_YEAR_TIP"));
		}
		
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Steps down by one from the displayed value; the disabled button and clamping in
				// getGeneration keep it at 1 or more.
				int g = Integer.parseInt(m_generationValue.getText().trim()) - 1;
				// Non-numeric text throws before setText, so the field is left as it was. Stepping
				// down from 1 gives "0", which getGeneration clamps back to 1.
				m_generationValue.setText(g+"");
				
				
				//make sure that the text has changed
				if(!m_generationValue.getText().trim().equals(m_oldGenerationValue))
				{					
					//user has changed field value; fire a generation change event for this field 
					fireGenerationChangedEvent();
					// Stored after firing, so this holds the clamped text, not the raw decremented
					// value.
					m_oldGenerationValue = m_generationValue.getText().trim();
				}
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}

		}
	}
	
	//This inner class defines the right arrow action.
	protected class RightArrowAction extends AbstractAction
	{
		public RightArrowAction()
		{
			super("", com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage("I_RIGHT_GREEN_ARROW"));
			putValue(SHORT_DESCRIPTION, com.renriRo.ranchManager.ui.widgets.UIConstants.loadString("S_INCREMENT_YEAR_TIP"));
		}
		
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Steps up by one; with the field at 6 this gives 7, which getGeneration clamps
				// back to 6 when the event fires.
				int g = Integer.parseInt(m_generationValue.getText().trim()) + 1;
				m_generationValue.setText(g+"");
				
				
				//make sure that the text has changed
				if(!m_generationValue.getText().trim().equals(m_oldGenerationValue))
				{
					//user has changed field value; fire a generation change event for this field 
					fireGenerationChangedEvent();

					m_oldGenerationValue = m_generationValue.getText().trim();
				}
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}

		}
	}
	
	protected NumberEntryTextField m_generationValue = null;
	/**
	 * The trimmed text of the last value an event was fired for. The constructor replaces the
	 * initial "" with "3".
	 */
	protected String m_oldGenerationValue = "";
	protected Vector m_listeners = null;
	/**
	 * The default is 120 by 25, scaled by UIHelper.
	 */
	protected Dimension m_size = UIHelper.getScaledDimension(new Dimension(120, 25));
	/**
	 * True only while fireGenerationChangedEvent is notifying listeners. focusLost reads it to
	 * skip its own check.
	 */
	protected boolean m_firingEvent = false;
	protected RolloverToolBarButton m_leftButton = null;
	protected RolloverToolBarButton m_rightButton = null;
}
