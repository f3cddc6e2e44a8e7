/*
 * Holds a word-wrapping text area for the animal's free-text description, loading it from an
 * EquineAnimal in setEntity and writing it back in saveEntity. Key releases that
 * RanchCalculator.filterKey does not ignore become EditorChangeEvents sent to this panel's
 * registered listeners.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This panel shows a larger area where the user may place a description of the equine entity.
 */
public class DescriptionPanel extends TitleBorderPanel implements KeyListener
{
    /**
     * The scroll pane keeps its own preferred height but takes half of the given width; for
     * example, a prefSize width of 800 gives a preferred width of 400.
     */
    public DescriptionPanel(Dimension prefSize)
    {
        super(UIConstants.loadString("S_DESCRIPTION_TITLE"));

        setLayout(new BorderLayout());

        m_descriptionValue = new JTextArea();
        m_descriptionValue.addKeyListener(this);
        m_descriptionValue.setLineWrap(true);
        m_descriptionValue.setWrapStyleWord(true);
        // The text area's font is passed through UIHelper.updateValueFont.
        m_descriptionValue.setFont(UIHelper.updateValueFont(m_descriptionValue.getFont()));

        // the description takes half of the given width
        JScrollPane descriptionScrollPanel = new JScrollPane(m_descriptionValue);
        Dimension maxSize = descriptionScrollPanel.getPreferredSize();
        maxSize.width = prefSize.width / 2;

        descriptionScrollPanel.setPreferredSize(maxSize);

        add(descriptionScrollPanel, BorderLayout.CENTER);
    }

    /**
     * Detaches the key listener and removes the scroll pane, leaving the panel with no children.
     */
    public void cleanUI()
    {
        m_descriptionValue.removeKeyListener(this);
        removeAll();
    }

    /**
     * The entity must be non-null, and saveEntity writes to whatever entity was passed here last.
     */
    public void setEntity(EquineAnimal entity)
    {
        m_entity = entity;
        m_descriptionValue.setText(entity.getDescription());
    }

    public void saveEntity()
    {
        m_entity.setDescription(m_descriptionValue.getText());
    }

    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * Ignored keys return early, and exceptions from listeners are logged and shown in an error
     * dialog.
     */
    public void keyReleased(KeyEvent event)
    {
        // ignore keystrokes which aren't changes
        if (RanchCalculator.filterKey(event))
        {
            // this keystroke is unimportant
            return;
        }

        try
        {
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * Listeners are called in registration order with one shared event; an exception stops the
     * loop and is reported by the key handler.
     */
    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent event = new EditorChangeEvent(this);

        for (int idx = 0; idx < m_listeners.size(); ++idx)
        {
            ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    public void addEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.add(listener);
    }

    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    //
    // fields
    //
    private JTextArea m_descriptionValue = null;
    private EquineAnimal m_entity = null;
    private Vector m_listeners = new Vector(5, 3);
}
