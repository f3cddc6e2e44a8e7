/*
 * Shows a calved event for editing. initializeUI builds a five-column grid of read-only calf,
 * sire, birth date, calving ease and birth weight labels above a wrapping description text area,
 * and setEvent fills those labels from the event's calf. Only the description can be edited, and
 * saveEvent copies just that text back into the held event. Key releases in the text area and
 * action events both call the inherited fireEventEditorEvent, and any Throwable is logged and
 * shown in an error dialog. initializeUI must run before setEvent, reset, doLayout or cleanUI,
 * since those use the components it creates, and setButtonBar must come before
 * initializeButtonBar.
 */
package com.renriRo.ranchManager.ui.equine.eventEditor;

import com.renriRo.ranchManager.data.equine.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.ui.equine.UIConstants;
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
 * AnimalCalvedEventEditor.java
 *
 * Description: Event editor for the calved event
 * 
 */
public class AnimalCalvedEventEditor extends AnimalEventEditor
                                       implements KeyListener, ActionListener {

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#cleanUI()
     */
    @Override
    public void cleanUI() {
        
        // The key listener added in initializeUI is detached before the components are removed.
        // The fields still point at the removed components until initializeUI runs again.
        m_textValue.removeKeyListener(this);
        removeAll();
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#initializeUI()
     */
    @Override
    public void initializeUI() {
        
        setLayout(new RanchManagerGridBagLayout());
        
        // A fresh, empty event is held from the start, so getEvent and saveEvent have a target
        // even if setEvent is never called.
        m_event = new AnimalCalvedEvent();
    
        JLabel calfLabel = new JLabel(UIConstants.loadString("S_CALF"),
                                                              SwingConstants.LEFT);
        
        JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"),
                                                             SwingConstants.LEFT);
        
        JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"),
                                                                  SwingConstants.LEFT);
        
        JLabel calvingEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"),
                                                                    SwingConstants.LEFT);
        
        JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"),
                                                                    SwingConstants.LEFT);
        
        // Each value label starts as a single space rather than empty text, so it keeps one line
        // of height and its gray rounded border shows before any event is loaded.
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
        
        // This is the only input the editor reads back: saveEvent copies its text, and its key
        // listener drives keyReleased.
        m_textValue = new JTextArea();
        m_textValue.addKeyListener(this);
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        
         JScrollPane textScrollPanel = new JScrollPane(m_textValue);
         
         TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
         descriptionPanel.setLayout(new RanchManagerGridBagLayout());

         // These inner constraints let the scroll pane fill the titled panel in both directions
         // with full weight, so the text area grows with the editor.
         GridBagConstraints gc = new GridBagConstraints();
         gc.gridx = 0;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.BOTH;
         gc.weightx = 1;
         gc.weighty = 1;
         descriptionPanel.add(textScrollPanel, gc);

         // One constraints object is reused for every following add, so a field set for one
         // component carries over to the next unless it is reassigned. For example, birthDateLabel
         // keeps gridy 1 from sireLabel and only moves to gridx 2.
         gc = new GridBagConstraints();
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
         
         // Value labels sit in column 1 with weightx 1.5, or in column 3 spanning columns 3 and 4
         // with weightx 1.0, so extra width goes mostly to the left values.
         gc.gridx = 1;
         gc.gridy = 0;
         gc.weightx = 1.5;
         gc.gridwidth = 1;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.anchor = GridBagConstraints.SOUTHWEST;
         gc.insets = new RMInsets(2,5,2,5);
         add(m_calfValue, gc);

         // In row 0 the calf value spans only column 1, which leaves column 4 free for the button
         // bar that initializeButtonBar adds.
         gc.gridy = 1;
         gc.gridx = 3;
         gc.gridwidth = 2;
         gc.weightx = 1.0;
         gc.insets = new RMInsets(2,5,2,5);
         add(m_birthDateValue, gc);
         
         gc.gridy = 2;
         add(m_birthWeightValue, gc);
         
         // gridwidth and weightx are set back here because the date and weight adds just changed
         // them to 2 and 1.0.
         gc.gridy = 1;
         gc.gridx = 1;
         gc.weightx = 1.5;
         gc.gridwidth = 1;
         gc.insets = new RMInsets(2,5,2,5);
         gc.fill = GridBagConstraints.HORIZONTAL;
         add(m_sireValue, gc);
         
         gc.gridy = 2;
         add(m_calvingEaseValue, gc);
         
         // The description panel spans all five columns in row 3 and is the only component here
         // with weighty, so it takes all extra height.
         gc.gridx = 0;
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
     * Override do layout so the description field gets the focus when
     * this editor is visible. 
     */
    @Override
    public void doLayout() {
        
        // Focus is requested after every layout pass while the editor is visible, so resizing or
        // revalidating returns the caret to the description.
        super.doLayout();
        
        /* set focus in the description field */
        if (isVisible())
          m_textValue.requestFocus();
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#setButtonBar(javax.swing.JPanel)
     */
    @Override
    public void setButtonBar(JPanel buttonBar) {
        // Only stores the panel; it does not appear until initializeButtonBar adds it.
        m_buttonBar = buttonBar;
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#initializeButtonBar()
     */
    @Override
    public void initializeButtonBar() {
        // Places the button bar at the right end of row 0, in the column 4 cell that the field
        // layout leaves free.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 4;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(2,2,2,0);
        add(m_buttonBar, gc);
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#clearButtonBar()
     */
    @Override
    public void clearButtonBar() {
        // Removes the panel given to setButtonBar; initializeButtonBar can add it again.
        remove(m_buttonBar);
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#saveEvent()
     */
    @Override
    public boolean saveEvent() {
        
        /* save data to event */
        m_event.setDescription(m_textValue.getText());
        
        // Always reports success: nothing is validated, and the calf fields are display-only and
        // are never written back.
        return true;
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#setEvent(com.renriRo.ranchManager.data.equine.AnimalEvent)
     */
    @Override
    public void setEvent(AnimalEvent event) {
        
        // Any other AnimalEvent subtype fails here with a ClassCastException before any component
        // changes.
        m_event = (AnimalCalvedEvent) event;
        
        /* update UI */
        m_textValue.setText(m_event.getDescription());

        EquineAnimal calf = m_event.getCalf();
        // With no calf, the calf, sire, date, ease and weight labels are reset to a single space.
        if (calf == null) {
            m_calfValue.setText(" ");
            m_sireValue.setText(" ");
            m_birthDateValue.setText(" ");
            m_calvingEaseValue.setText(" ");
            m_birthWeightValue.setText(" ");
            return;
        }

        // When a calf exists, each value gets a trailing space, so an empty sire (calf.getSire()
        // null gives "") still shows as " " and the label keeps its height. The concatenation also
        // turns the ease and weight values into text.
        m_calfValue.setText(calf.getDisplayName());
        
        String sire = (calf.getSire() == null) ? "" : calf.getSire().getDisplayName();
        m_sireValue.setText(sire + " ");
        
        m_birthDateValue.setText(RanchCalculator.getDateString(calf.getBirthDate()) + " ");
        
        m_calvingEaseValue.setText(calf.getBirthEase() + " ");
        
        m_birthWeightValue.setText(calf.getBirthWeight() + " ");
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#getEvent()
     */
    @Override
    public AnimalEvent getEvent() {
        return m_event;
    }
 
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    @Override
    public void keyPressed(KeyEvent event) {

     }
    
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    @Override
    public void keyReleased(KeyEvent event) {
        
        /* do not act on filtered keys */
        if (RanchCalculator.filterKey(event)) 
            return;
        
        try {
            // Every Throwable raised by fireEventEditorEvent is caught, logged through LogService
            // and shown in a dialog, so nothing propagates out of the key handler.
            fireEventEditorEvent();
            
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));            
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    @Override
    public void keyTyped(KeyEvent event) {

    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        
        try {
            // Uses the same call and error reporting as keyReleased, but without the key filter,
            // so every action event triggers it.
            fireEventEditorEvent();
            
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));            
        }
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#reset()
     */
    @Override
    public void reset() {
        
        /* set focus in the description field */
        m_textValue.requestFocus();
    }
 
    /** our event object */
    protected AnimalCalvedEvent m_event = null;
   
    /** description text area */
    protected JTextArea m_textValue = null;
    
    /** our button bar */
    protected JPanel m_buttonBar = null;
    
    /** calf */
    protected JLabel m_calfValue = null;
    
    /** birth date */
    protected JLabel m_birthDateValue = null;
    
    /** calving ease */
    protected JLabel m_calvingEaseValue = null;
    
    /** birth weight */
    protected JLabel m_birthWeightValue = null;
    
    /** sire */
    protected JLabel m_sireValue = null;
    
}
