/*
 * Editor panel for calving events. It shows the calf's name, sire, birth date, calving ease and
 * birth weight as read-only bordered labels and leaves only the description editable. setEvent
 * copies an AnimalCalvedEvent into the labels and text area, saveEvent writes just the description
 * back into that same event, and getEvent returns it. Key releases in the description call the
 * inherited fireEventEditorEvent unless RanchCalculator.filterKey rejects the key. A caller passes
 * the button bar to setButtonBar before initializeButtonBar adds it at the top right.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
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
import javax.swing.border.LineBorder;

/**
 * This is the editor for AnimalCalvedEvent objects. It shows the
 * calf's details read-only and lets the description be edited.
 */
public class AnimalCalvedEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{    
	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#cleanUI()
	 */
    public void cleanUI () {
        // The description area is the only widget that gets a listener in initializeUI, so it is
        // the only one to detach before the panel is emptied.
        m_textValue.removeKeyListener(this);
        this.removeAll();
    }
    
    /**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#initializeUI()
	 */
    public void initializeUI() {
        setLayout(new RanchManagerGridBagLayout());
        
        // A blank event gives saveEvent a target before setEvent is called.
        m_event = new AnimalCalvedEvent();
        
        JLabel calfLabel = new JLabel(UIConstants.loadString("S_CALF"), JLabel.LEFT);
        JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.LEFT);
        JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"), JLabel.LEFT);
        JLabel calvingEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"), JLabel.LEFT);
        JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), JLabel.LEFT);
        
        // Value labels start with a single space rather than empty text. That way each keeps a
        // text line's height, and its grey rounded border shows before any event is loaded.
        m_calfValue = new JLabel(" ", JLabel.LEFT);
        m_calfValue.setBorder(new LineBorder(Color.gray, 1, true));
        
        m_sireValue = new JLabel(" ", JLabel.LEFT);
        m_sireValue.setBorder(new LineBorder(Color.gray, 1, true));
        
        m_birthDateValue = new JLabel(" ", JLabel.LEFT);
        m_birthDateValue.setBorder(new LineBorder(Color.gray, 1, true));
        
        m_calvingEaseValue = new JLabel(" ", JLabel.LEFT);
        m_calvingEaseValue.setBorder(new LineBorder(Color.gray, 1, true));
        
        m_birthWeightValue = new JLabel(" ", JLabel.LEFT);
        m_birthWeightValue.setBorder(new LineBorder(Color.gray, 1, true));
        
        m_textValue = new JTextArea();
        // setText calls in setEvent produce no key events, so loading an event never reaches
        // keyReleased through this listener.
        m_textValue.addKeyListener(this);
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane textScrollPanel = new JScrollPane(m_textValue);
        
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        descriptionPanel.add(textScrollPanel, gc);
       
        // Label grid: calf at column 0 row 0; sire at column 0 row 1 with birth date at column 2;
        // calving ease at column 0 row 2 with birth weight at column 2.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(2, 5, 2, 5);
        add(calfLabel, gc);
        gc.gridy++;
        add(sireLabel, gc);
        gc.gridx += 2;
        add(birthDateLabel, gc);
        gc.gridy++;
        gc.gridx = 0;
        add(calvingEaseLabel, gc);
        gc.gridx += 2;
        add(birthWeightLabel, gc);
        
        // The calf value goes in column 1 with weightx 1.5. Birth date and birth weight go in
        // columns 3 to 4 through gridwidth 2 with weightx 1.0, so column 1 takes a larger share of
        // any extra width.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.weightx = 1.5;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(2, 5, 2, 5);
        add(m_calfValue, gc);
        gc.gridy++;
        gc.gridx += 2;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.insets = new RMInsets(2, 5, 2, 5);
        add(m_birthDateValue, gc);
        gc.gridy++;
        add(m_birthWeightValue, gc);
        
        // Back in column 1 for the sire and calving-ease values. gridwidth and weightx are reset
        // here because the birth-date lines changed them.
        gc.gridy = 1;
        gc.gridx = 1;
        gc.weightx = 1.5;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(2, 5, 2, 5);
        gc.fill = GridBagConstraints.HORIZONTAL;
        add(m_sireValue, gc);
        gc.gridy++;
        add(m_calvingEaseValue, gc);
        
        // gc.gridy is 2 after the calving-ease row, so the increment puts the description in row
        // 3. It spans all five columns and takes all spare height.
        gc.gridx = 0;
        gc.gridy++;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridwidth = 5;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(2, 5, 2, 5);
        add(descriptionPanel, gc);
    }

    
    /**
     * @see javax.swing.JComponent#doLayout()
     */
    public void doLayout() {
        // Focus goes to the description on every layout while the panel is visible, since it is
        // the only editable field.
        super.doLayout();
        
        if (isVisible()) {
            m_textValue.requestFocus();
        }
    }
    

    /** 
     * Method set the button bar. 
     * 
     * @param buttonBar   Panel containing the buttons added to the UI.
     * 
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#setButtonBar(javax.swing.JPanel)
     */
	public void setButtonBar(JPanel buttonBar)
	{
		// Stores the panel only; initializeButtonBar adds it.
		m_buttonBar = buttonBar;
    } 
    
    
	/** 
	 * Method initializes the button bar by adding the button bar
	 * to the UI. 
	 * 
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#initializeButtonBar()
	 */
    public void initializeButtonBar() {
        // Column 4 of row 0 lies to the right of the calf value and above the second column of the
        // birth-date value. fill NONE keeps the bar at its preferred size.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 4;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(2, 2, 2, 0);
        add(m_buttonBar, gc);
    }
 
    
	/** 
	 * Method removes the button bar from the UI. 
	 * 
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#clearButtonBar()
	 */
    public void clearButtonBar()
    {
        remove(m_buttonBar);        
    }

    
    /** 
     * Stores the description in the event. 
     * 
     * @return always true 
     * 
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#saveEvent()
     */
    public boolean saveEvent()
    {
        // Only the description is written back. The calf details are display-only, so there is
        // nothing to validate and the result is always true.
        m_event.setDescription(m_textValue.getText());                
        return true;
    }

    
    /** 
     * Set the event to be displayed on this UI. 
     * 
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#setEvent(com.renriRo.ranchManager.data.beef.AnimalEvent)
     */
    public void setEvent(AnimalEvent event)
    {
        // The cast throws ClassCastException for any other event type. The object is kept, so
        // saveEvent writes into the caller's event.
        m_event = (AnimalCalvedEvent)event;
        // The description is set before the null-calf check, so an event without a calf still
        // shows its notes. The calf labels then go back to the starting space.
        m_textValue.setText(m_event.getDescription());
        BeefAnimal calf = m_event.getCalf();
        if(calf == null) {
            m_calfValue.setText(" ");
            m_sireValue.setText(" ");
            m_birthDateValue.setText(" ");
            m_calvingEaseValue.setText(" ");
            m_birthWeightValue.setText(" ");
            return;
        }
        m_calfValue.setText(calf.getDisplayName());

        // Each value gets a trailing space, so an empty result, such as a calf without a sire,
        // still gives a one-space label like the starting state.
        String sire = (calf.getSire() == null) ? "" : calf.getSire().getDisplayName();    
        m_sireValue.setText(sire + " ");

        // The birth date is formatted by RanchCalculator.getDateString, while calving ease and
        // birth weight become text through string concatenation.
        m_birthDateValue.setText(RanchCalculator.getDateString(calf.getBirthDate()) + " ");

        m_calvingEaseValue.setText(calf.getBirthEase() + " ");

        m_birthWeightValue.setText(calf.getBirthWeight() + " ");        
    }


    /**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#getEvent()
	 */
    public AnimalEvent getEvent()
    {
        return m_event;
    }
    
    
    /**
	 * @see java.awt.event.KeyListener#keyReleased(KeyEvent)
	 */
    public void keyReleased(KeyEvent event) {
        // Releases for which filterKey returns true are ignored. Any other release in the
        // description calls fireEventEditorEvent, and failures are logged and shown in an error
        // dialog.
        if (RanchCalculator.filterKey(event)) {
            return;
        }
        
        try {
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }    
    
    
    /**
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
    public void keyPressed(KeyEvent event) {
    }
    
    
    /**
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
    public void keyTyped(KeyEvent event) {
    }

    
    /**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
    public void actionPerformed(ActionEvent event) {
        // Notifies the same way as keyReleased, with no key filtering.
        try {
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    
    /**
     * This method moves the focus back to the description field.
	 * 
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#reset()
     */
    public void reset() {
        // Moves focus to the description once and does not check visibility.
        m_textValue.requestFocus();
    }
    
    
    // fields for the display of the AnimalCalvedEvent. 
    protected AnimalCalvedEvent m_event = null;
    /**
     * These fields are protected, so subclasses can reach the widgets and the event directly. The
     * widgets stay null until initializeUI.
     */
    protected JTextArea m_textValue = null;
    protected JPanel m_buttonBar = null;
	
    /**
     * Read-only value labels, filled by setEvent or reset to a single space when the event has no
     * calf.
     */
    protected JLabel m_calfValue = null;
    protected JLabel m_birthDateValue = null;
    protected JLabel m_calvingEaseValue = null;
    protected JLabel m_birthWeightValue = null;
    protected JLabel m_sireValue = null;
}
