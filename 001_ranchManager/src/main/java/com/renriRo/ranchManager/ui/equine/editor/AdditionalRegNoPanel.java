/*
 * Shows three extra registration-number fields for an equine animal, with labels that follow the
 * animal's breed. Values are copied from an EquineAnimal in setEntity and written back in
 * saveEntity, so setEntity must run first. The panel listens to the CharacteristicsPanel, and on
 * any change there it relabels the fields from the breed that panel currently reports. It falls
 * back to resource-string labels when there is no breed or the lookup throws. Edits in the fields,
 * meaning an unfiltered key release or Enter, are forwarded as EditorChangeEvents to this panel's
 * own listeners.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equineBreed.Breed;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel shows the registration numbers (if any).
 */
public class AdditionalRegNoPanel extends TitleBorderPanel
    implements ActionListener, KeyListener, EditorChangeListener
{
    /**
     * Registers this panel with the characteristics panel so that breed changes there relabel the
     * fields; cleanUI removes this registration again.
     */
    public AdditionalRegNoPanel(CharacteristicsPanel characteristicsPanel)
    {
        super(UIConstants.loadString("S_ADDITIONAL_REGISTRATIONS_TITLE"));
        m_characteristicsPanel = characteristicsPanel;
        m_characteristicsPanel.addEditorChangeListener(this);

        // The listener list starts with room for 5 entries and grows by 3 at a time.
        m_listeners = new Vector(5, 3);

        setLayout(new RanchManagerGridBagLayout());

        // the labels
        m_regNo2Label = new JLabel(UIConstants.loadString("S_REG_NO_2_LABEL"), JLabel.LEFT);
        m_regNo3Label = new JLabel(UIConstants.loadString("S_REG_NO_3_LABEL"), JLabel.LEFT);
        m_regNo4Label = new JLabel(UIConstants.loadString("S_REG_NO_4_LABEL"), JLabel.LEFT);

        m_regNo2Value = new SelectAllTextField();
        m_regNo2Value.addKeyListener(this);
        m_regNo2Value.addActionListener(this);

        m_regNo3Value = new SelectAllTextField();
        m_regNo3Value.addKeyListener(this);
        m_regNo3Value.addActionListener(this);

        m_regNo4Value = new SelectAllTextField();
        m_regNo4Value.addKeyListener(this);
        m_regNo4Value.addActionListener(this);

        // Grid: row 0 holds the second number's label and field in columns 0–1 and the third's in
        // columns 2–3. Row 1 holds the fourth in columns 0–1, with empty panels in columns 2 and 3
        // so its field lines up under the second.
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5, 5, 5, 5);

        add(m_regNo2Label, gc);

        gc.gridx = 2;
        gc.insets = new RMInsets(5, 0, 5, 2);

        add(m_regNo3Label, gc);

        // Only the field columns get weightx 1, so extra width is split between the text fields
        // while the labels keep their preferred size.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.insets = new RMInsets(5, 0, 5, 5);

        add(m_regNo2Value, gc);

        gc.gridx = 3;
        gc.insets = new RMInsets(5, 0, 5, 5);

        add(m_regNo3Value, gc);

        // The constraints object is reused, so weightx is reset to 0 here; otherwise the row-1
        // label would also stretch.
        gc.gridx = 0;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.insets = new RMInsets(0, 5, 5, 5);

        add(m_regNo4Label, gc);

        gc.gridx = 2;
        gc.insets = new RMInsets(0, 0, 5, 5);

        add(new JPanel(), gc);

        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.insets = new RMInsets(0, 0, 5, 5);

        add(m_regNo4Value, gc);

        gc.gridx = 3;
        gc.insets = new RMInsets(0, 0, 5, 5);

        add(new JPanel(), gc);
    }

    /**
     * Undoes everything the constructor hooked up: key and action listeners on the three fields
     * and the registration with the characteristics panel. It then empties the fields and removes
     * every child, so the panel is left with no components.
     */
    public void cleanUI()
    {
        m_regNo2Value.removeKeyListener(this);
        m_regNo2Value.removeActionListener(this);

        m_regNo3Value.removeKeyListener(this);
        m_regNo3Value.removeActionListener(this);

        m_regNo4Value.removeKeyListener(this);
        m_regNo4Value.removeActionListener(this);

        m_regNo2Value.clear();
        m_regNo3Value.clear();
        m_regNo4Value.clear();

        m_characteristicsPanel.removeEditorChangeListener(this);
        removeAll();
    }

    public void reset()
    {
        // set the focus on the first registration number
        m_regNo2Value.requestFocus();
    }

    /**
     * A text field fires an action on Enter, so pressing Enter counts as an edit. Anything thrown
     * by a listener is logged and shown in an error dialog instead of reaching the event thread.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * The entity must be non-null. The labels here come from the breed stored on the entity,
     * whereas breedUpdated uses the breed currently chosen in the characteristics panel.
     */
    public void setEntity(EquineAnimal entity)
    {
        m_entity = entity;

        // set the text labels
        Breed breed = m_entity.getBreed();

        if (breed != null)
        {
            m_regNo2Label.setText(breed.getRegNo2Name());
            m_regNo3Label.setText(breed.getRegNo3Name());
            m_regNo4Label.setText(breed.getRegNo4Name());

        }
        else
        {
            m_regNo2Label.setText(UIConstants.loadString("S_REG_NO_2_LABEL"));
            m_regNo3Label.setText(UIConstants.loadString("S_REG_NO_3_LABEL"));
            m_regNo4Label.setText(UIConstants.loadString("S_REG_NO_4_LABEL"));

        }

        m_regNo2Value.setText(m_entity.getRegNo2());
        m_regNo3Value.setText(m_entity.getRegNo3());
        m_regNo4Value.setText(m_entity.getRegNo4());
    }

    /**
     * Any change event from the characteristics panel, not only a breed change, triggers a
     * relabel.
     */
    public void editorChanged(EditorChangeEvent event)
    {
        breedUpdated();
    }

    /**
     * Reads the breed live from the characteristics panel. A null breed and a thrown lookup both
     * end with the default labels, so the labels are never left half updated.
     */
    public void breedUpdated()
    {
        Breed breed = null;

        try
        {
            breed = m_characteristicsPanel.getBreed();

            if (breed == null)
            {
                m_regNo2Label.setText(UIConstants.loadString("S_REG_NO_2_LABEL"));
                m_regNo3Label.setText(UIConstants.loadString("S_REG_NO_3_LABEL"));
                m_regNo4Label.setText(UIConstants.loadString("S_REG_NO_4_LABEL"));
            }
            else
            {
                m_regNo2Label.setText(breed.getRegNo2Name());
                m_regNo3Label.setText(breed.getRegNo3Name());
                m_regNo4Label.setText(breed.getRegNo4Name());

            }
        }
        catch (Throwable exc)
        {
            // just set to the defaults
            m_regNo2Label.setText(UIConstants.loadString("S_REG_NO_2_LABEL"));
            m_regNo3Label.setText(UIConstants.loadString("S_REG_NO_3_LABEL"));
            m_regNo4Label.setText(UIConstants.loadString("S_REG_NO_4_LABEL"));
        }
    }

    /**
     * Copies the field texts as typed, with no trimming or validation, into the entity given to
     * setEntity.
     */
    public void saveEntity()
    {
        m_entity.setRegNo2(m_regNo2Value.getText());
        m_entity.setRegNo3(m_regNo3Value.getText());
        m_entity.setRegNo4(m_regNo4Value.getText());
    }

    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * RanchCalculator.filterKey returns true for keys to be ignored, and those produce no event.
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

    public void addEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.add(listener);
    }

    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * One event with this panel as source goes to each listener in the order they were registered.
     * A listener that throws stops the loop, and the calling handler reports the exception.
     */
    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent event = new EditorChangeEvent(this);

        for (int idx = 0; idx < m_listeners.size(); ++idx)
        {
            ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    //
    // fields
    //
    private EquineAnimal m_entity = null;
    private CharacteristicsPanel m_characteristicsPanel = null;

    private SelectAllTextField m_regNo2Value = null;
    private SelectAllTextField m_regNo3Value = null;
    private SelectAllTextField m_regNo4Value = null;

    private JLabel m_regNo2Label = null;
    private JLabel m_regNo3Label = null;
    private JLabel m_regNo4Label = null;

    /**
     * Holds EditorChangeListener instances in a raw Vector; entries are cast back when an event is
     * fired.
     */
    private Vector m_listeners = new Vector(5, 3);
}
