/*
 * A Swing panel for recording an animal's death: a required date field and a wrapped free-text
 * description. initializeUI builds the widgets and a blank AnimalDeathEvent. setEvent loads an
 * existing event into the widgets, and saveEvent validates the date and copies both values back
 * into the held event. Key releases that pass the filter, and actions on the date field, are
 * forwarded through fireEventEditorEvent. The owner passes a button bar in with setButtonBar and
 * places it with initializeButtonBar, and cleanUI detaches the listeners and empties the panel.
 * initializeUI must run before the other methods, because the widget fields stay null until then.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalDeathEvent;
import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class DeathEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
    /**
     * Undoes the listener registrations made in initializeUI and clears the date, so a discarded
     * editor no longer fires events; it needs initializeUI to have run first, or the fields are
     * null.
     */
    public void cleanUI()
    {
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        
        m_dateValue.clear();
        
        // This also removes the button bar if initializeButtonBar placed it.
        removeAll();
    }
    
    public void initializeUI()
    {
        setLayout(new RanchManagerGridBagLayout());
        
        // A blank event gives saveEvent a target even when setEvent is never called; setEvent
        // replaces it.
        m_event = new AnimalDeathEvent();
        
        JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"),SwingConstants.LEFT);
        dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(dateLabel,Font.BOLD,true);

        m_dateValue = new DateEntryField();
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);

        m_textValue = new JTextArea();
        m_textValue.addKeyListener(this);
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        JScrollPane textScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 1;
        descriptionPanel.add(textScrollPanel, gc);
        
        // Fresh constraints stop the description panel's weights carrying into the outer grid. Row
        // 0 holds the label in column 0, the date in column 1 and a filler from column 2.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(2,5,2,5);
        add(dateLabel,gc);
        gc.gridx = 1;
        gc.gridy = 0;
        gc.weightx = 0;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new Insets(2,5,2,5);
        add(m_dateValue,gc);
        gc.gridx = 2;
        gc.weightx = 1;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridwidth = 2;
        // The filler spans columns 2-3 and takes the spare width, which keeps the label and date
        // at natural size on the left and leaves column 4 for the button bar.
        add(new JPanel(),gc);
        
        gc.gridx = 0;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 1;
        // Spanning 5 columns covers every column of row 0, including the button bar's; weighty 1
        // gives the description all the extra height.
        gc.gridwidth = 5;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(2,5,2,5);
        add(descriptionPanel,gc);
    }
    
    public void doLayout()
    {
        // Focus moves to the date field on every layout pass while the panel is visible.
        super.doLayout();
        
        if(isVisible())
        {
            m_dateValue.requestFocus();
        }
    }
    
    public void setButtonBar(JPanel bar)
    {
        m_buttonBar = bar;
    }

    public void initializeButtonBar()
    {
        // setButtonBar must have supplied m_buttonBar before this call; the bar goes in column 4,
        // row 0, to the right of the filler.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 4;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(2,2,2,0);
        add(m_buttonBar,gc);
    }
    
    public void clearButtonBar()
    {
        remove(m_buttonBar);
    }
    
    public boolean saveEvent()
    {
        try
        {
            // validation check.
            if(m_dateValue.getDate().getYear() <= 0)
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return false;
            }
            if(!RanchCalculator.isDateValid(m_dateValue.getDate()))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                return false;
            }
           
            // now save data.
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            
            return true;
        }
        catch(Throwable exc)
        {
            // Any failure is logged and shown, and false tells the caller the save did not happen.
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            return false;
        }
    }

    public void setEvent(AnimalEvent event)
    {
        // The cast requires an AnimalDeathEvent; any other AnimalEvent throws ClassCastException.
        m_event = (AnimalDeathEvent)event;
        m_textValue.setText(m_event.getDescription());
        m_dateValue.setDate(event.getEventDate());
    }

    public AnimalEvent getEvent()
    {
        return m_event;
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
        // Keys that RanchCalculator.filterKey flags produce no change notification.
        if(RanchCalculator.filterKey(e))
        {
            return;
        }
        
        try
        {
            fireEventEditorEvent();
        }        
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            fireEventEditorEvent();
        }        
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }
    
    public void reset()
    {
        // Only moves focus back to the date; the entered values are kept.
        m_dateValue.requestFocus();
    }

    protected AnimalDeathEvent m_event = null;
    protected JTextArea m_textValue = null;
    protected JPanel m_buttonBar = null;
    protected DateEntryField m_dateValue = null;
}
