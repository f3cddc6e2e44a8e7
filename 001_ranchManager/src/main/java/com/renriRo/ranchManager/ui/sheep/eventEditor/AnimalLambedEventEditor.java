/*
 * Swing editor panel for a lambing event: it shows the lamb's name, sire, birth date, birth ease
 * and birth weight as bordered read-only labels, with an editable description area beneath them.
 * initializeUI builds the components and a blank event, and it must run before setEvent, saveEvent
 * or cleanUI, because the fields stay null until then. setEvent fills the labels from the event's
 * lamb. saveEvent copies only the description back into that same event object, which getEvent
 * then returns. Key releases in the description are passed on to editor listeners through
 * fireEventEditorEvent, and any failure is logged and shown in an error dialog.
 */
package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.AnimalLambedEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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

public class AnimalLambedEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
    {
    /**
     * Undoes initializeUI by dropping the key listener it put on the description area and removing
     * every child, including an added button bar, so initializeUI can rebuild the panel from
     * scratch.
     */
    public void cleanUI ()
    {
        m_textValue.removeKeyListener(this);
        
        removeAll();
    }
    
    public void initializeUI()
    {
        setLayout (new RanchManagerGridBagLayout());
        
        // A fresh empty event gives getEvent and saveEvent a target even when setEvent has not
        // been called yet.
        m_event = new AnimalLambedEvent ();
        
        JLabel calfLabel = new JLabel (UIConstants.loadString("S_CALF"), JLabel.LEFT);
        JLabel sireLabel = new JLabel (UIConstants.loadString("S_SIRE_LABEL"), JLabel.LEFT);
        JLabel birthDateLabel = new JLabel (UIConstants.loadString("S_BIRTH_DATE_LABEL"), JLabel.LEFT);
        JLabel calvingEaseLabel = new JLabel (UIConstants.loadString("S_BIRTH_EASE_LABEL"), JLabel.LEFT);
        JLabel birthWeightLabel = new JLabel (UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), JLabel.LEFT);
        
        // Each value label starts as a single space inside a rounded gray border, and setEvent
        // later writes into these same label objects rather than replacing them.
        m_calfValue = new JLabel (" ", JLabel.LEFT);
        m_calfValue.setBorder(new LineBorder(Color.gray,1,true));
        m_sireValue = new JLabel (" ", JLabel.LEFT);
        m_sireValue.setBorder(new LineBorder(Color.gray,1,true));
        m_birthDateValue = new JLabel (" ", JLabel.LEFT);
        m_birthDateValue.setBorder(new LineBorder(Color.gray,1,true));
        m_calvingEaseValue = new JLabel (" ", JLabel.LEFT);
        m_calvingEaseValue.setBorder(new LineBorder(Color.gray,1,true));
        m_birthWeightValue = new JLabel (" ", JLabel.LEFT);
        m_birthWeightValue.setBorder(new LineBorder(Color.gray,1,true));
        
        m_textValue = new JTextArea();
        m_textValue.addKeyListener(this);
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        
        JScrollPane textScrollPanel = new JScrollPane (m_textValue);
        
        TitleBorderPanel descriptionPanel = new TitleBorderPanel (UIConstants.loadString("S_DESCRIPTION_TITLE"));
        descriptionPanel.setLayout (new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        descriptionPanel.add(textScrollPanel,gc);
        
        // Main grid: labels sit in columns 0 and 2 and values in columns 1 and 3 across rows 0 to
        // 2, with the description in row 3.
        gc = new GridBagConstraints();
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(2, 5, 2, 5);
        add(calfLabel,gc);
        gc.gridy = 1;
        add(sireLabel,gc);
        gc.gridx = 2;
        add(birthDateLabel,gc);
        gc.gridy = 2;
        gc.gridx = 0;
        add(calvingEaseLabel,gc);
        gc.gridx = 2;
        add(birthWeightLabel,gc);
        
        // The calf, sire and ease values use column 1 with weight 1.5, while birth date and weight
        // span columns 3 and 4 with weight 1.0, so the left value column gains more of the extra
        // width. Row 0 is left empty from column 2 onward, which frees column 4 for the button
        // bar.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.weightx = 1.5;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(2, 5, 2, 5);
        add(m_calfValue,gc);
        gc.gridy = 1;
        gc.gridx = 3;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.insets = new RMInsets(2, 5, 2, 5);
        add(m_birthDateValue,gc);
        gc.gridy = 2;
        add(m_birthWeightValue,gc);
        gc.gridy = 1;
        gc.gridx = 1;
        gc.weightx = 1.5;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(2, 5, 2, 5);
        gc.fill = GridBagConstraints.HORIZONTAL;
        add(m_sireValue,gc);
        gc.gridy = 2;
        add(m_calvingEaseValue,gc);

        // A gridwidth of 5 covers columns 0 to 4, so the description runs under every label, value
        // and the button bar column, and its weighty of 1.0 gives it all the spare height.
        gc.gridx = 0;
        gc.gridy = 3;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridwidth = 5;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(2, 5, 2, 5);
        add(descriptionPanel,gc);
    }
    
    public void doLayout ()
    {
        // Layout runs again on each resize or revalidation, so while the panel is visible the
        // description area takes keyboard focus back after every pass.
        super.doLayout();
        
        if (this.isVisible())
        {
            m_textValue.requestFocus();
        }
    }
    
    public void setButtonBar (JPanel buttonBar)
    {
        m_buttonBar = buttonBar;
    }

    public void initializeButtonBar ()
    {
        // Puts the button bar right-aligned at row 0, column 4, beside the calf value.
        // setButtonBar must be called first, because m_buttonBar starts null.
        GridBagConstraints gc = new GridBagConstraints ();
        
        gc.gridx = 4;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets (2, 2, 2, 0);
        
        add (m_buttonBar, gc);
    }
    
    public void clearButtonBar ()
    {
        remove (m_buttonBar);
    }
    
    /**
     * Only the description is written back, since the lamb details are display-only here; this
     * save cannot reject input and always returns true.
     */
    public boolean saveEvent()
    {
        m_event.setDescription(m_textValue.getText());        
        
        return true;
    }
    
    public void setEvent (AnimalEvent event)
    {
        // The cast throws ClassCastException if the event is of any type other than
        // AnimalLambedEvent.
        m_event = (AnimalLambedEvent)event;

        m_textValue.setText(m_event.getDescription());
        
        SheepAnimal calf = m_event.getCalf ();
        
        // Without a lamb, the labels go back to the starting space.
        if (calf == null)
        {
            m_calfValue.setText(" ");
            m_sireValue.setText(" ");
            m_birthDateValue.setText(" ");
            m_calvingEaseValue.setText(" ");
            m_birthWeightValue.setText(" ");
            return;
        }
        
        m_calfValue.setText(calf.getDisplayName());

        // When the lamb has no sire, the label shows the text "-1". Every value written below gets
        // a trailing space appended.
        String sire = calf.getSire() == null ? "-1" :calf.getSire().getDisplayName ();
        m_sireValue.setText(sire + " ");

        m_birthDateValue.setText(RanchCalculator.getDateString(calf.getBirthDate()) + " ");
        m_calvingEaseValue.setText(calf.getBirthEase() + " ");
        m_birthWeightValue.setText(calf.getBirthWeight() + " ");
    }
    
    public AnimalEvent getEvent()
    {
        return m_event;
    }
    
    public void keyPressed (KeyEvent event) {}
    
    public void keyReleased (KeyEvent event)
    {
        // Keys for which RanchCalculator.filterKey returns true are ignored; any other release
        // notifies editor listeners through fireEventEditorEvent.
        if (RanchCalculator.filterKey (event))
        {
            return;
        }
        
        try
        {
            this.fireEventEditorEvent ();
        }
        catch (Throwable exc)
            {
                // The error is logged and shown instead of rethrown, so a failing listener does
                // not escape into the Swing event thread.
                RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
            }
    }
    
    public void keyTyped (KeyEvent event) {}
    
    public void actionPerformed (ActionEvent event)
    {
        try
        {
            this.fireEventEditorEvent ();
        }
        catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
            }
    }
    
    public void reset ()
    {
        // Only moves focus to the description area; the text and labels that are shown are left as
        // they are.
        m_textValue.requestFocus();        
    }
    
    /**
     * The event being edited: initializeUI creates it blank, setEvent replaces it and saveEvent
     * changes it in place.
     */
    protected AnimalLambedEvent m_event = null;
    protected JTextArea m_textValue = null;
    protected JPanel m_buttonBar = null;
    protected JLabel m_calfValue = null;
    protected JLabel m_birthDateValue = null;
    protected JLabel m_calvingEaseValue = null;
    protected JLabel m_birthWeightValue = null;
    protected JLabel m_sireValue = null;
}
