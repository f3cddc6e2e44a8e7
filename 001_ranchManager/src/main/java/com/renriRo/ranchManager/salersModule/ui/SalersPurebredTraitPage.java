/*
 * Shows a grid of ten Salers traits with an EPD and an ACC column each for the animal, its sire
 * and its dam. Only the animal's two columns are editable; the sire and dam columns are filled
 * from those parents' SalersPurebredData when present and blanked otherwise. setEntity copies
 * values into the grid, saveEntity writes the animal's columns back as text, and key releases in
 * the editable fields are reported to EditorChangeListeners. SalersPurebredEditorPage owns this
 * page, converts the animal's data to SalersPurebredData before calling setEntity, and calls
 * cleanUI when the page is torn down.
 */
package com.renriRo.ranchManager.salersModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.salersModule.data.SalersPurebredData;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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

/**
 * Salers Beef Cattle Purebred Trait Page Implementation.
 */
public class SalersPurebredTraitPage extends WhitePanel
    implements KeyListener
{
    /*******************************************************************************
     * Creates the trait grid for the individual, sire and dam
     */
    public SalersPurebredTraitPage()
    {
        setLayout(new RanchManagerGridBagLayout());
        // Indexed [trait row][column]: columns 0-1 belong to the animal, 2-3 to the sire and 4-5
        // to the dam, each pair as EPD then ACC; the layout places field column c at gridx c+1,
        // after the trait-name labels.
        m_fields = new SelectAllTextField[10][6];
        // Now really create them
        for( int row=0; row < 10; row++ )
        {
            for( int col=0; col < 6; col++ )
            {
                // Only the animal's own columns accept input and get a key listener; parent
                // columns use DisabledEntryField and are display only.
                if(col <= 1)
                {
                    // Editable field - and listen for changes
                    m_fields[row][col] = new SelectAllTextField();
                    m_fields[row][col].setHorizontalAlignment(SwingConstants.CENTER);
                    m_fields[row][col].addKeyListener(this);
                }
                else
                {
                    // Non editable field
                    m_fields[row][col] = new DisabledEntryField();
                    m_fields[row][col].setHorizontalAlignment(SwingConstants.CENTER);
                }
            }
        }
        //
        // Create the grid labels
        JLabel      traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"),SwingConstants.CENTER);
        // Every header, trait label and the filler use ReverseTableBorder so the grid draws as one
        // table.
        traitLabel.setBorder(new ReverseTableBorder());
        JLabel      individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"),SwingConstants.CENTER);
        individualLabel.setBorder(new ReverseTableBorder());
        JLabel      sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"),SwingConstants.CENTER);
        sireLabel.setBorder(new ReverseTableBorder());
        JLabel      damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"),SwingConstants.CENTER);
        damLabel.setBorder(new ReverseTableBorder());
        JLabel      epd1Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"),SwingConstants.CENTER);
        epd1Label.setBorder(new ReverseTableBorder());
        JLabel      acc1Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"),SwingConstants.CENTER);
        acc1Label.setBorder(new ReverseTableBorder());
        JLabel      epd2Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"),SwingConstants.CENTER);
        epd2Label.setBorder(new ReverseTableBorder());
        JLabel      acc2Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"),SwingConstants.CENTER);
        acc2Label.setBorder(new ReverseTableBorder());
        JLabel      epd3Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"),SwingConstants.CENTER);
        epd3Label.setBorder(new ReverseTableBorder());
        JLabel      acc3Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"),SwingConstants.CENTER);
        acc3Label.setBorder(new ReverseTableBorder());
        //
        // Create the trait name labels
        JLabel  bwLabel = new JLabel(UIConstants.loadString("S_SALERS_BW_LABEL"),SwingConstants.CENTER);
        bwLabel.setBorder(new ReverseTableBorder());
        JLabel  wwLabel = new JLabel(UIConstants.loadString("S_SALERS_WW_LABEL"),SwingConstants.CENTER);
        wwLabel.setBorder(new ReverseTableBorder());
        JLabel  ywLabel = new JLabel(UIConstants.loadString("S_SALERS_YW_LABEL"),SwingConstants.CENTER);
        ywLabel.setBorder(new ReverseTableBorder());
        JLabel  mkLabel = new JLabel(UIConstants.loadString("S_SALERS_MK_LABEL"),SwingConstants.CENTER);
        mkLabel.setBorder(new ReverseTableBorder());
        JLabel  matWwtLabel = new JLabel(UIConstants.loadString("S_SALERS_MAT_WWT_LABEL"),SwingConstants.CENTER);
        matWwtLabel.setBorder(new ReverseTableBorder());
        JLabel  fatLabel = new JLabel(UIConstants.loadString("S_SALERS_FAT_LABEL"),SwingConstants.CENTER);
        fatLabel.setBorder(new ReverseTableBorder());
        JLabel  reaLabel = new JLabel(UIConstants.loadString("S_SALERS_REA_LABEL"),SwingConstants.CENTER);
        reaLabel.setBorder(new ReverseTableBorder());
        JLabel  ryLabel = new JLabel(UIConstants.loadString("S_SALERS_RY_LABEL"),SwingConstants.CENTER);
        ryLabel.setBorder(new ReverseTableBorder());
        JLabel  carcassWtLabel = new JLabel(UIConstants.loadString("S_SALERS_CARCAS_WT_LABEL"),SwingConstants.CENTER);
        carcassWtLabel.setBorder(new ReverseTableBorder());
        JLabel  stayabilityLabel = new JLabel(UIConstants.loadString("S_SALERS_STAYABILITY_LABEL"),SwingConstants.CENTER);
        // Kept as a field because setEntity relabels this last row according to the animal's
        // gender.
        m_stayabilityLabel = stayabilityLabel;
        stayabilityLabel.setBorder(new ReverseTableBorder());
        //
        // Build a panel to lay them out
        GridBagConstraints          gc = new GridBagConstraints();
        
        gc.gridx = 0;
        gc.gridy = 0;
        // weightx 1.0 stays set for every label and field added below, so all seven grid columns
        // share extra width; only the filler resets it.
        gc.anchor = GridBagConstraints.NORTH;
        gc.weightx = 1.0;
        // The trait header spans both header rows, while each parent header spans two columns:
        // individual at gridx 1-2, sire at 3-4, dam at 5-6.
        gc.gridheight = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(5,2,0,0);
        add(traitLabel, gc);
        gc.gridx = 1;
        gc.gridheight = 1;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(5,0,0,0);
        add(individualLabel, gc);
        gc.gridx = 3;
        add(sireLabel, gc);
        gc.gridx = 5;
        gc.insets = new RMInsets(5,0,0,2);
        add(damLabel, gc);
        // Second header row: one EPD and one ACC label under each two-column group header, gridx 1
        // through 6.
        gc.gridx = 1;
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(0,0,0,0);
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
        gc.insets = new RMInsets(0,0,0,2);
        add(acc3Label, gc);
        
        // Trait names fill column 0 from gridy 2 to gridy 11, one row per trait.
        gc.gridx = 0;
        gc.gridy = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(0,2,0,0);
        add(bwLabel, gc);
        gc.gridy++;
        add(wwLabel, gc);
        gc.gridy++;
        add(ywLabel, gc);
        gc.gridy++;
        add(mkLabel, gc);
        gc.gridy++;
        add(matWwtLabel, gc);
        gc.gridy++;
        add(fatLabel, gc);
        gc.gridy++;
        add(reaLabel, gc);
        gc.gridy++;
        add(ryLabel, gc);
        gc.gridy++;
        add(carcassWtLabel, gc);
        gc.gridy++;
        add(stayabilityLabel, gc);
        //
        // Now lay out the trait entry fields
        gc.gridx = 1;
        gc.gridy = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(0,0,0,0);
        for(int rIdx = 0; rIdx < 10; rIdx++)
        {
            if(rIdx == 8)
                gc.insets.bottom = 0;
            for(int cIdx = 0; cIdx < 6; cIdx++)
            {
                // Only the last column gets a right inset of 2, matching the right margin of the
                // headers; it is reset to 0 after each row.
                if (cIdx == 5)
                    gc.insets.right = 2;
                add(m_fields[rIdx][cIdx], gc);
                gc.gridx++;
            }
            gc.insets.right = 0;
            gc.gridy++;
            gc.gridx = 1;
        }
        //
        // Finally a filler panel to take up the remaining space
        WhitePanel filler = new WhitePanel();
        // gridy 12 is the first row below the ten trait rows; the filler spans all seven columns
        // and, with weighty 1.0, takes all extra height so the grid stays at the top.
        gc.gridx = 0;
        gc.gridy = 12;
        gc.gridwidth = 7;
        gc.weightx = 0.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(0,2,5,2);
        filler.setBorder(new ReverseTableBorder());
        filler.setOpaque(true);
        filler.setBackground(Color.white);
        add(filler,gc);
    }
    /*******************************************************************************
     * Removes the key listeners and all components
     */
    public void cleanUI()
    {
        // Mirrors the constructor: only columns 0 and 1 had this listener attached.
        for( int row=0; row < 10; row++ )
        {
            for( int col=0; col < 6; col++ )
            {
                if(col <= 1)
                    m_fields[row][col].removeKeyListener(this);
            }
        }
        removeAll();
    }
    /*******************************************************************************
     * @param entity The new entity value
     */
    public void setEntity ( BeefAnimal entity )
    {
        // The animal's data is cast to SalersPurebredData without a check; the owning editor page
        // converts it first.
        m_entity = entity;
        // first do the simple case of the individual
        for( int row=0; row < 10; row++ )
        {
            for( int col=0; col < 2; col++ )
            {
                // Field columns 0 and 1 map directly to the data's column indices 0 and 1.
                m_fields[row][col].setText(((SalersPurebredData)m_entity.getPurebredData()).getTraitValue(row, col));
            }
        }
        // Now the sires, if its possible
        BeefAnimal  sire = m_entity.getSire();
        // A missing parent, or one whose data is not SalersPurebredData, leaves its columns blank
        // so values from a previously shown animal are cleared. Data column index is field column
        // minus 2; for example, field column 3 shows the sire's value at index 1.
        if ( sire != null && sire.getPurebredData() != null &&
             sire.getPurebredData() instanceof SalersPurebredData )
        {
            for( int row=0; row < 10; row++ )
            {
                for( int col=2; col < 4; col++ )
                {
                    m_fields[row][col].setText(((SalersPurebredData)sire.getPurebredData()).getTraitValue(row, col-2));
                }
            }
        }
        else
        {
            for( int row=0; row < 10; row++ )
            {
                for( int col=2; col < 4; col++ )
                {
                    m_fields[row][col].setText("");
                }
            }
        }
        // Now the dams, if its possible
        BeefAnimal  dam = m_entity.getDam();
        // Same handling as the sire with an offset of 4: field column 5 shows the dam's value at
        // index 1.
        if ( dam != null && dam.getPurebredData() != null &&
             dam.getPurebredData() instanceof SalersPurebredData )
        {
            for( int row=0; row < 10; row++ )
            {
                for( int col=4; col < 6; col++ )
                {
                    m_fields[row][col].setText(((SalersPurebredData)dam.getPurebredData()).getTraitValue(row, col-4));
                }
            }
        }
        else
        {
            for( int row=0; row < 10; row++ )
            {
                for( int col=4; col < 6; col++ )
                {
                    m_fields[row][col].setText("");
                }
            }
        }
        // Now set Stayability vs marble score depending on what we are
        if(m_entity.getGender() != 1)
        {
            // A gender value of 1 labels the last row as stayability; any other value relabels the
            // same row, data index 9, as marbling score.
            m_stayabilityLabel.setText(UIConstants.loadString("S_SALERS_MARBLING_SCORE_LABEL"));
        }
        else
        {
            m_stayabilityLabel.setText(UIConstants.loadString("S_SALERS_STAYABILITY_LABEL"));
        }
    }
    /*******************************************************************************
     * Stores the individual's trait values in the entity
     */
    public void saveEntity ()
    {
        // Only columns 0 and 1 are stored, as the text shown; parent columns are never written
        // back. setEntity must have run first, since m_entity is dereferenced.
        for( int row=0; row < 10; row++ )
        {
            for( int col=0; col < 2; col++ )
            {
                ((SalersPurebredData)m_entity.getPurebredData()).setTraitValue(row, col, m_fields[row][col].getText());
            }
        }
    }
    /*******************************************************************************
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent e)
    {
    }
    /*******************************************************************************
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent e)
    {
        // Only the editable fields carry this listener; keys for which RanchCalculator.filterKey
        // returns true are skipped.
        if(RanchCalculator.filterKey(e)) return;
        try
        {
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc, exc.getMessage()));
        }
    }
    /*******************************************************************************
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent e)
    {
    }
    /*******************************************************************************
     * Registers an editor change listener
     */
    public void addEditorChangeListener(EditorChangeListener l)
    {
        // The owning editor page adds its own listeners here as well, so grid edits reach them
        // with this page as the event source.
        m_listeners.add(l);
    }
    /*******************************************************************************
     * Removes an editor change listener
     */
    public void removeEditorChangeListener(EditorChangeListener l)
    {
        m_listeners.remove(l);
    }
    /*******************************************************************************
     * Notifies all registered listeners that an editor change event has fired
     */
    protected void fireEditorChangedEvent()
    {
        // The listener count is read once before the loop, and every listener receives the same
        // event instance.
        EditorChangeEvent           eEvent = new EditorChangeEvent(this);
        int                         sizeValue = m_listeners.size();
        for(int idx = 0; idx < sizeValue; idx++)
        {
            ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(eEvent) ;
        }
    }
    //
    // Member Variables
    private SelectAllTextField[][]  m_fields = null;
    /**
     * Raw Vector with initial capacity 5 that grows by 3.
     */
    private Vector                  m_listeners = new Vector(5,3);
    /**
     * Animal last passed to setEntity; saveEntity writes into its purebred data.
     */
    private BeefAnimal              m_entity = null;
    private JLabel                  m_stayabilityLabel = null;
}
