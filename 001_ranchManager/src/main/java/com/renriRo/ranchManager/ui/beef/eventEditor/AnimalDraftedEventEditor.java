package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Editor for a drafted-animal event. Only the description is editable; the calf, sire, birth date,
 * calving ease and birth weight labels are read-only values taken from the event's calf.
 */
public class AnimalDraftedEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	/**
	 * cleanUI is responsible for detatching any listeners that the editor
	 * registered, so that memory is dereferenced.
	 */
	public void cleanUI()
	{
		// Only the description area had this editor added as a key listener, so it is the only
		// listener removed here.
		m_textValue.removeKeyListener(this);

		removeAll();
	}

	/**
	 * Initialize the user interface for the event editor panel and populate it with sub panels.
	 */
	public void initializeUI()
	{
	    // Lay the components out in a grid bag layout
	    setLayout(new RanchManagerGridBagLayout());
	    
	    // Initialize the event that is being edited
	    m_event = new AnimalDraftedEvent();
	    
	    // instance the labels for the calf information.
	    JLabel calfLabel = new JLabel(UIConstants.loadString("S_CALF"), SwingConstants.LEFT);
	    JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
	    JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"), SwingConstants.LEFT);
	    JLabel calvingEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"), SwingConstants.LEFT);
	    JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), SwingConstants.LEFT);

        // A single space keeps each empty value label at one text line high, so the bordered boxes
        // do not collapse before an event is set.
        m_calfValue = new JLabel(" ", SwingConstants.LEFT);
        m_calfValue.setBorder(new LineBorder(Color.gray, 1, true));
        
        m_sireValue = new JLabel(" ", SwingConstants.LEFT);
        m_sireValue.setBorder(new LineBorder(Color.gray, 1, true));

        m_birthDateValue = new JLabel(" ", SwingConstants.LEFT);
        m_birthDateValue.setBorder(new LineBorder(Color.gray, 1, true));

        m_calvingEaseValue = new JLabel(" ", SwingConstants.LEFT);
        m_calvingEaseValue.setBorder(new LineBorder(Color.gray, 1, true));

        m_birthWeightValue = new JLabel(" ", SwingConstants.LEFT);
        m_birthWeightValue.setBorder(new LineBorder(Color.gray, 1, true));

        
        // The description area has no action listener; its changes reach listeners only through
        // keyReleased.
        m_textValue = new JTextArea();
		m_textValue.addKeyListener(this);
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		
		// Ensure event description field is setup with the proper font
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		
		JScrollPane textScrollPanel = new JScrollPane(m_textValue);

		// Description pane
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
		
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		
		descriptionPanel.add(textScrollPanel, gc);
		
		// Add labels and values for the main informational data to the panel first
		gc = new GridBagConstraints();
		
		// Labels use column 0 and column 2, and values use columns 1 and 3, giving a two-pair grid
		// over rows 0 to 2.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(2,5,2,5);
		
		add(calfLabel, gc);
				
				
		gc.gridy = 1;
		add(sireLabel, gc);
		
		gc.gridx = 2;
		add(birthDateLabel, gc);
				
		gc.gridy = 2;
		gc.gridx = 0;
		add(calvingEaseLabel, gc);
		
		gc.gridx = 2;
		add(birthWeightLabel, gc);
		
		// Place the actual values in the proper place
		gc.gridx = 1;
		gc.gridy = 0;
		// The calf and sire value columns get weight 1.5 against 1 for the right-hand values, so
		// they take a larger share of any extra width.
		gc.weightx = 1.5;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(2,5,2,5);
		
		add(m_calfValue, gc);

		gc.gridy = 1;
		gc.gridx = 3;
		// The right-hand values span columns 3 and 4. Column 4 is also where initializeButtonBar
		// puts the button bar on row 0.
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.insets = new RMInsets(2,5,2,5);
		
		add(m_birthDateValue, gc);

		gc.gridy = 2;
		add(m_birthWeightValue, gc);

		gc.gridy = 1;
		gc.gridx = 1;
		gc.weightx = 1.5;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(2,5,2,5);
		gc.fill = GridBagConstraints.HORIZONTAL;		
		
		add(m_sireValue, gc);
		
		gc.gridy = 2;
		
		add(m_calvingEaseValue, gc);
		
		gc.gridx = 0;
		// The description spans all five columns below the value rows and takes all extra height
		// through weighty 1.
		gc.gridy = 3;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridwidth = 5;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(2,5,2,5);

		add(descriptionPanel, gc);
	}
	
	/**
	 * This runs on every layout pass, so any resize or revalidation while the panel is visible
	 * pulls focus back to the description.
	 */
	public void doLayout()
	{
		super.doLayout();
		
		// Focus on the description field whenever the panel is visible.
		if(isVisible())
			m_textValue.requestFocus();
	}
	
	/**
	 * Set the button panel to be placed in the editor.
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}

	/**
	 * Initialize the button bar for this event editor.  The button bar is
	 * for all of the buttons that cause operations for the subject entity.
	 */
	public void initializeButtonBar()
	{
	    GridBagConstraints gc = new GridBagConstraints();

	    // Add the button bar
	    gc.gridx = 4;
	    gc.gridy = 0;
	    gc.anchor = GridBagConstraints.EAST;
	    gc.fill = GridBagConstraints.NONE;
	    gc.insets = new RMInsets(2,2,2,0);
	    
	    add(m_buttonBar, gc);
	}

	/**
	 * Remove the button bar from this event editor.
	 * 
	 */
	public void clearButtonBar()
	{
	    remove(m_buttonBar);
	}

	/**
	 * Store the latest values of this event edit in the in memory event
	 * object.
	 */
	public boolean saveEvent()
	{
		// Populate data from the fields.
		m_event.setDescription(m_textValue.getText());

		return true;
	}
	
	/**
	 * Tell the event editor what event it will be editing.
	 * 
	 * @param	event	The event the editor will be editing on the next go around.
	 */
	public void setEvent(AnimalEvent event)
	{
		// The cast fails with ClassCastException for any event that is not an AnimalDraftedEvent.
		m_event = (AnimalDraftedEvent)event;

		// The description is loaded before the calf lookup, so it is shown even when the calf
		// cannot be found.
		m_textValue.setText(m_event.getDescription());
		
		BeefAnimal calf = null;
		
		try
		{
			calf = m_event.getCalf();
		}
		catch(RanchManagerSystemException exc)
		{
			// A missing calf leaves the editor disabled
			if(exc.getReasonCode() != 1007)
				throw exc;
		}
		
		// With no calf the method returns early and the value labels are reset to a single
		// space.
		if(calf == null)
		{
			m_textValue.setEnabled(false);		
			m_textValue.setEditable(false);
			m_calfValue.setText(" ");
			m_sireValue.setText(" ");
			m_birthDateValue.setText(" ");
			m_calvingEaseValue.setText(" ");
			m_birthWeightValue.setText(" ");
			return;
		}
		
		m_textValue.setEnabled(true);		
		m_textValue.setEditable(true);
		
        m_calfValue.setText(calf.getDisplayName());
        
        // A calf without a sire shows as a single space, the same as an unset label.
        String sire = calf.getSire() == null ? "" : calf.getSire().getDisplayName();
        
        // The trailing space keeps the label from becoming empty when the value is an empty
        // string.
        m_sireValue.setText(sire + " ");
        m_birthDateValue.setText(RanchCalculator.getDateString(calf.getBirthDate()) + " ");
        m_calvingEaseValue.setText(calf.getBirthEase() + " ");
        m_birthWeightValue.setText(calf.getBirthWeight() + " ");
	}

	/**
	 * Retrieves the current event that this component is editing.
	 * 
	 * @return The event that this component is editing.
	 */
	public AnimalEvent getEvent()
	{
		return m_event;
	}

	/**
	 * keyPressed - null impl for required interface event
	 * 
	 * @param event     The KeyEvent that caused this operation.
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * Respond to keyReleased event for the text area.
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys that filterKey rejects do not notify listeners. The filtering rules are inside
		// RanchCalculator.
		if(RanchCalculator.filterKey(event) == true)
				return;

        try
        {
    		fireEventEditorEvent();
        }
        catch(Throwable exc)
        {
    		RanchManagerErrorDialog.displayError(LogService.error(this,exc,
    		        exc.getMessage()));
        }
	}

	/**
	 * keyTyped - null impl for required interface event
	 * 
	 * @param event     The KeyEvent that caused this operation.
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * actionPerformed event handler
	 * 
	 * @param event The event to be processed
	 */
	public void actionPerformed(ActionEvent event)
	{
        try
        {
    		fireEventEditorEvent();
        }
        catch(Throwable exc)
        {
    		RanchManagerErrorDialog.displayError(LogService.error(this,exc,
    		        exc.getMessage()));
        }
	}

	/**
	 * Reset the editor by focusing its first field.
	 */
	public void reset()
	{
		// Set focus to the first field of this panel.
		m_textValue.requestFocus();
	}	

	/**
	 * The real event being edited.
	 */
	protected AnimalDraftedEvent m_event = null;

	/**
	 * The field for containing the event description info.
	 */
	protected JTextArea m_textValue = null;

	/**
	 * The buttons to be placed in the button bar.
	 */
	protected JPanel m_buttonBar = null;

	/**
	 * Calf value field
	 */
	protected JLabel m_calfValue = null;

	/**
	 * birthDate value field
	 */
	protected JLabel m_birthDateValue = null;

	/**
	 * calvingEase value field
	 */
	protected JLabel m_calvingEaseValue = null;

	/**
	 * birthWeight value field
	 */
	protected JLabel m_birthWeightValue = null;

	/**
	 * sire value field
	 */
	protected JLabel m_sireValue = null;
	}
