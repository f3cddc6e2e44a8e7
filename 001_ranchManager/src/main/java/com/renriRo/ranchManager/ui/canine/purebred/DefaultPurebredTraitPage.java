/*
 * Builds a 9-row by 6-column grid of trait values, one row per trait label. Columns 0 and 1 of
 * each row hold the animal's own values and are editable; columns 2 to 3 show the sire's values
 * and 4 to 5 the dam's. setEntity fills the grid from the animal's DefaultPurebredData and its
 * parents, and saveEntity writes back only the editable columns. Key releases in editable cells
 * notify registered EditorChangeListeners unless RanchCalculator.filterKey rejects the key.
 * cleanUI detaches those key listeners and empties the panel.
 */
package com.renriRo.ranchManager.ui.canine.purebred;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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
import javax.swing.SwingConstants;

public class DefaultPurebredTraitPage
    extends WhitePanel
    implements KeyListener
{
    public DefaultPurebredTraitPage()
    {
        super();

        setLayout(new RanchManagerGridBagLayout());
        // Indexed [row][column]: row y is trait y, and column x is 0-1 for the individual, 2-3 for
        // the sire and 4-5 for the dam.
        m_fields = new SelectAllTextField[9][6];

        for(int y = 0; y < 9; y++)
        {
            for(int x = 0; x < 6; x++)
            {
                // Only columns 0 and 1 get a key listener; the DisabledEntryField cells in columns
                // 2-5 never trigger change events.
                if(x <= 1)
                {
                    m_fields[y][x] = new SelectAllTextField();
                    m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
                    m_fields[y][x].addKeyListener(this);

                }
                else
                {
                    m_fields[y][x] = new DisabledEntryField();
                    m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
                }
            }
        }

        JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), SwingConstants.CENTER);
        traitLabel.setBorder(new ReverseTableBorder());
        JLabel individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), SwingConstants.CENTER);
        individualLabel.setBorder(new ReverseTableBorder());
        JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER);
        sireLabel.setBorder(new ReverseTableBorder());
        JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER);
        damLabel.setBorder(new ReverseTableBorder());

        JLabel epd1Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
        epd1Label.setBorder(new ReverseTableBorder());
        JLabel acc1Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
        acc1Label.setBorder(new ReverseTableBorder());
        JLabel epd2Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
        epd2Label.setBorder(new ReverseTableBorder());
        JLabel acc2Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
        acc2Label.setBorder(new ReverseTableBorder());
        JLabel epd3Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
        epd3Label.setBorder(new ReverseTableBorder());
        JLabel acc3Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
        acc3Label.setBorder(new ReverseTableBorder());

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

        // Layout: column 0 holds the trait labels and columns 1-6 the fields. Rows 0-1 are
        // headers, rows 2-10 are the nine traits and row 11 is a filler.
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.NORTH;
        gc.weightx = 1.0;
        // The trait header spans both header rows so it sits beside the party headers and the
        // EPD/ACC sub-headers.
        gc.gridheight = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(5, 2, 0, 0);
        add(traitLabel, gc);

        gc.gridx = 1;
        gc.gridheight = 1;
        // Each party header spans two columns over its own EPD and ACC sub-labels: individual at
        // 1-2, sire at 3-4 and dam at 5-6.
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(5, 0, 0, 0);
        add(individualLabel, gc);

        gc.gridx = 3;
        add(sireLabel, gc);

        gc.gridx = 5;
        // A right inset of 2 is given only to the rightmost cell of each row, matching the left
        // inset of 2 on column 0.
        gc.insets = new RMInsets(5, 0, 0, 2);
        add(damLabel, gc);

        gc.gridx = 1;
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(0, 0, 0, 0);
        add(epd1Label, gc);

        gc.gridx = 2;
        add(acc1Label, gc);

        gc.gridx = 3;
        add(epd2Label, gc);

        gc.gridx = 4;
        add(acc2Label, gc);

        gc.gridx = 5;
        add(epd3Label, gc);

        gc.gridx = 6;
        gc.insets = new RMInsets(0, 0, 0, 2);
        add(acc3Label, gc);

        // gridwidth is still 1, set for the sub-labels, so the trait labels stack one per row down
        // column 0 from grid row 2.
        gc.gridx = 0;
        gc.gridy = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(0, 2, 0, 0);
        add(ceLabel, gc);

        gc.gridy = 3;
        add(bwLabel, gc);

        gc.gridy = 4;
        add(wwLabel, gc);

        gc.gridy = 5;
        add(ywLabel, gc);

        gc.gridy = 6;
        add(milkLabel, gc);

        gc.gridy = 7;
        add(tmatLabel, gc);

        gc.gridy = 8;
        add(gestLabel, gc);

        gc.gridy = 9;
        add(dceLabel, gc);

        gc.gridy = 10;
        gc.insets = new RMInsets(0, 2, 0, 0);
        add(scLabel, gc);

        // Field m_fields[y][x] lands in grid cell (x+1, y+2); for example, m_fields[0][5] sits at
        // column 6, row 2.
        gc.gridx = 1;
        gc.gridy = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(0, 0, 0, 0);

        for(int y = 0; y < 9; y++)
        {
            if(y == 8)
            {
                gc.insets.bottom = 0;
            }

            for(int x = 0; x < 6; x++)
            {
                if(x == 5)
                {
                    // Changing the shared gc.insets after earlier add calls does not alter those
                    // cells, because GridBagLayout stores a copy of the constraints for each
                    // component.
                    gc.insets.right = 2;
                }

                add(m_fields[y][x], gc);
                gc.gridx++;
            }

            // The right inset is reset so that the first five cells of the next row get none.
            gc.insets.right = 0;
            gc.gridy++;
            gc.gridx = 1;
        }

        gc.gridx = 0;
        gc.gridy = 11;
        // The filler spans all seven columns and takes all vertical weight, so extra height goes
        // below the grid instead of stretching the rows.
        gc.gridwidth = 7;
        gc.weightx = 0.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(0, 2, 5, 2);

        //  add a filler to the end of the grid
        WhitePanel filler = new WhitePanel();
        filler.setBorder(new ReverseTableBorder());
        filler.setOpaque(true);
        filler.setBackground(Color.white);
        add(filler, gc);
    }

    /**
     * Removes the listener only from columns 0-1, where the constructor added it. The fields stay
     * referenced in m_fields but are no longer children of the panel.
     */
    public void cleanUI()
    {
        for(int y = 0; y < 9; y++)
        {
            for(int x = 0; x < 6; x++)
            {
                if(x <= 1)
                {
                    m_fields[y][x].removeKeyListener(this);
                }
            }
        }

        removeAll();
    }

    /**
     * Expects a non-null entity whose getPurebredData() is a DefaultPurebredData; otherwise the
     * cast or the call fails. Column x of the own values reads getTraitValue(y, x).
     */
    public void setEntity(CanineAnimal entity)
    {
        m_entity = entity;

        for(int y = 0; y < 9; y++)
        {
            for(int x = 0; x < 2; x++)
            {
                m_fields[y][x].setText(((DefaultPurebredData) m_entity.getPurebredData()).getTraitValue(y, x));
            }
        }

        CanineAnimal sire = m_entity.getSire();

        // Sire columns are offset by 2: x=3 reads getTraitValue(y, 1). A missing sire, or data of
        // another type, clears these cells so no values from a previously shown animal remain.
        if((sire != null) && (sire.getPurebredData() != null) && (sire.getPurebredData() instanceof DefaultPurebredData))
        {
            for(int y = 0; y < 9; y++)
            {
                for(int x = 2; x < 4; x++)
                {
                    m_fields[y][x].setText(((DefaultPurebredData) sire.getPurebredData()).getTraitValue(y, x - 2));
                }
            }
        }
        else
        {
            for(int y = 0; y < 9; y++)
            {
                for(int x = 2; x < 4; x++)
                {
                    m_fields[y][x].setText("");
                }
            }
        }

        CanineAnimal dam = m_entity.getDam();

        // Dam columns are offset by 4: x=5 reads getTraitValue(y, 1). They are cleared under the
        // same conditions as the sire columns.
        if((dam != null) && (dam.getPurebredData() != null) && (dam.getPurebredData() instanceof DefaultPurebredData))
        {
            for(int y = 0; y < 9; y++)
            {
                for(int x = 4; x < 6; x++)
                {
                    m_fields[y][x].setText(((DefaultPurebredData) dam.getPurebredData()).getTraitValue(y, x - 4));
                }
            }
        }
        else
        {
            for(int y = 0; y < 9; y++)
            {
                for(int x = 4; x < 6; x++)
                {
                    m_fields[y][x].setText("");
                }
            }
        }
    }

    /**
     * Uses the entity from the last setEntity call, and fails if none was set. Parent columns are
     * never written back, so only the animal's own two values per trait are saved.
     */
    public void saveEntity()
    {
        for(int y = 0; y < 9; y++)
        {
            for(int x = 0; x < 2; x++)
            {
                ((DefaultPurebredData) m_entity.getPurebredData()).setTraitValue(y, x, m_fields[y][x].getText());
            }
        }
    }

    /**
     * Empty, because only key releases count as edits.
     */
    public void keyPressed(final KeyEvent event)
    {
        
    }

    /**
     * Any exception thrown while notifying listeners is logged and shown in an error dialog
     * instead of leaving this handler. Listeners after the one that threw are not notified for
     * this key.
     */
    public void keyReleased(final KeyEvent event)
    {
        if(RanchCalculator.filterKey(event) == true)
        {
            //  filtered keys do not count as edits
            return;
        }
        
        try
        {
            fireEditorChangedEvent();
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void keyTyped(final KeyEvent event)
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
     * Builds one event per notification with this page as its source and calls each listener in
     * the order it was added. A listener added twice is called twice, since the Vector keeps
     * duplicates.
     */
    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent event = new EditorChangeEvent(this);
        EditorChangeListener listener;

        for(int idx = 0; idx < m_listeners.size(); idx++)
        {
            // The cast is needed because m_listeners is a raw Vector.
            listener = (EditorChangeListener) m_listeners.elementAt(idx);
            listener.editorChanged(event);
        }
    }

    /**
     * Created in the constructor as 9 by 6. Columns 0-1 hold SelectAllTextField and columns 2-5
     * hold DisabledEntryField.
     */
    private SelectAllTextField[][] m_fields = null;
    /**
     * Starts with capacity 5 and grows by 3 as listeners are added. remove drops only the first
     * matching entry.
     */
    private Vector m_listeners = new Vector(5, 3);
    /**
     * Set by setEntity and read by saveEntity. Parent values are looked up through it only when
     * the grid is filled.
     */
    private CanineAnimal m_entity = null;
}
