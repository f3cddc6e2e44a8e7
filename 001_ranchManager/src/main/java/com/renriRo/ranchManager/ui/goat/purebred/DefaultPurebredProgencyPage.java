/*
 * Shows a progeny comparison table for a goat: nine trait rows, each with twelve text fields under
 * four headings of three columns each (subject animal, progeny, sire progeny, dam progeny). The
 * first six columns are editable, and their key releases go to fireEditorChangedEvent, which
 * notifies each registered EditorChangeListener. The last six columns are DisabledEntryField
 * cells. setEntity stores the animal and blanks the sire or dam group when that parent lacks
 * DefaultPurebredData. cleanUI detaches the key listeners and empties the panel.
 */
package com.renriRo.ranchManager.ui.goat.purebred;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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
import javax.swing.JTextField;

//---------------------------------------------------------------------------
// DefaultPurebredProgencyPage class
//---------------------------------------------------------------------------

public class DefaultPurebredProgencyPage
    extends WhitePanel
    implements KeyListener
{
    public DefaultPurebredProgencyPage()
    {
        super();
        setLayout(new RanchManagerGridBagLayout());

        // The array is indexed [row][column]: 9 trait rows by 12 value columns. Column x is placed
        // in grid column x + 1, because grid column 0 holds the trait labels. So columns 0-2 sit
        // under the subject animal heading, 3-5 under progeny, 6-8 under sire and 9-11 under dam.
        m_fields = new SelectAllTextField[9][12];
        for (int y = 0; y < 9; y++ ) {
            for (int x = 0; x < 12; x++) {
                // Only columns 0 through 5 (subject and progeny) get an editable field with a key
                // listener. Columns 6 through 11 get a DisabledEntryField, which must be a
                // SelectAllTextField subtype to fit in the array.
                if (x <= 5) {
                    m_fields[y][x] = new SelectAllTextField();
                    m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
                    m_fields[y][x].addKeyListener(this);
                } else {
                    m_fields[y][x] = new DisabledEntryField();
                    m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
                }
            }
        }

        //
        // Begin initialization of the row labels
        //
        JLabel traitLabel = 
            new JLabel(
                UIConstants.loadString("S_TRAIT_LABEL"), JLabel.CENTER);
        traitLabel.setBorder(new ReverseTableBorder());

        //
        // Begin initialization of the col1 labels
        //
        JLabel subjectAnimalLabel = 
            new JLabel(
                UIConstants.loadString("S_SUBJECT_ANIMAL_LABEL"), JLabel.CENTER);
        subjectAnimalLabel.setBorder(new ReverseTableBorder());

        JLabel progencyLabel = 
            new JLabel(
                UIConstants.loadString("S_PROGENCY_LABEL"), JLabel.CENTER);
        progencyLabel.setBorder(new ReverseTableBorder());

        JLabel sireLabel = 
            new JLabel(
                UIConstants.loadString("S_SIRE_PROGENCY_LABEL"), JLabel.CENTER);
        sireLabel.setBorder(new ReverseTableBorder());

        JLabel damLabel = 
            new JLabel(
                UIConstants.loadString("S_DAM_PROGENCY_LABEL"), JLabel.CENTER);
        damLabel.setBorder(new ReverseTableBorder());
        
        //
        // Begin initialization of the col2 labels
        //
        JLabel ctmpsLabel = 
            new JLabel(
                UIConstants.loadString("S_CTMPS_LABEL"), JLabel.CENTER);
        ctmpsLabel.setBorder(new ReverseTableBorder());

        JLabel valueLabel = 
            new JLabel(
                UIConstants.loadString("S_VALUE_LABEL"), JLabel.CENTER);
        valueLabel.setBorder(new ReverseTableBorder());
        
        JLabel ratioLabel = 
            new JLabel(
                UIConstants.loadString("S_RATIO_LABEL"), JLabel.CENTER);
        ratioLabel.setBorder(new ReverseTableBorder());
 
        // The Prog, Herds and Avg sub-columns repeat under progeny, sire and dam. Each heading
        // therefore needs its own label instance, because a Swing component can have only one
        // parent position.
        JLabel prog1Label = 
            new JLabel(
                UIConstants.loadString("S_PROG_LABEL"), JLabel.CENTER);
        prog1Label.setBorder(new ReverseTableBorder());

        JLabel herds1Label = 
            new JLabel(
                UIConstants.loadString("S_HERDS_LABEL"), JLabel.CENTER);
        herds1Label.setBorder(new ReverseTableBorder());

        JLabel avg1Label = 
            new JLabel(
                UIConstants.loadString("S_AVG_LABEL"), JLabel.CENTER);
        avg1Label.setBorder(new ReverseTableBorder());

        JLabel prog2Label = 
            new JLabel(
                UIConstants.loadString("S_PROG_LABEL"), JLabel.CENTER);
        prog2Label.setBorder(new ReverseTableBorder());

        JLabel herds2Label = 
            new JLabel(
                UIConstants.loadString("S_HERDS_LABEL"), JLabel.CENTER);
        herds2Label.setBorder(new ReverseTableBorder());

        JLabel avg2Label = 
            new JLabel(
                UIConstants.loadString("S_AVG_LABEL"), JLabel.CENTER);
        avg2Label.setBorder(new ReverseTableBorder());
        
        JLabel prog3Label = 
            new JLabel(
                UIConstants.loadString("S_PROG_LABEL"), JLabel.CENTER);
        prog3Label.setBorder(new ReverseTableBorder());

        JLabel herds3Label = 
            new JLabel(
                UIConstants.loadString("S_HERDS_LABEL"), JLabel.CENTER);
        herds3Label.setBorder(new ReverseTableBorder());

        JLabel avg3Label = 
            new JLabel(
                UIConstants.loadString("S_AVG_LABEL"), JLabel.CENTER);
        avg3Label.setBorder(new ReverseTableBorder());
        
        //
        // Begin initialization of the various trait labels
        //
        JLabel ceLabel = 
            new JLabel(
                UIConstants.loadString("S_CE_SCORE_LABEL"), JLabel.CENTER);
        ceLabel.setBorder(new ReverseTableBorder());

        JLabel bwLabel = 
            new JLabel(
                UIConstants.loadString("S_ACT_BW_LABEL"), JLabel.CENTER);
        bwLabel.setBorder(new ReverseTableBorder());

        JLabel wwLabel = 
            new JLabel(
                UIConstants.loadString("S_ADJ_WW_LABEL"), JLabel.CENTER);
        wwLabel.setBorder(new ReverseTableBorder());

        JLabel ywLabel = 
            new JLabel(
                UIConstants.loadString("S_ADJ_YW_LABEL"), JLabel.CENTER);
        ywLabel.setBorder(new ReverseTableBorder());

        JLabel frScoreLabel = 
            new JLabel(
                UIConstants.loadString("S_FR_SCORE_LABEL"), JLabel.CENTER);
        frScoreLabel.setBorder(new ReverseTableBorder());

        JLabel yrScrtlCircLabel = 
            new JLabel(
                UIConstants.loadString("S_YR_SCRTL_CIRC_LABEL"), JLabel.CENTER);
        yrScrtlCircLabel.setBorder(new ReverseTableBorder());

        JLabel yrPelvAreaLabel = 
            new JLabel(
                UIConstants.loadString("S_YR_PELV_AREA_LABEL"), JLabel.CENTER);
        yrPelvAreaLabel.setBorder(new ReverseTableBorder());

        JLabel dceLabel = 
            new JLabel(
                UIConstants.loadString("S_DAU_CALV_EASE_LABEL"), JLabel.CENTER);
        dceLabel.setBorder(new ReverseTableBorder());

        JLabel dwwLabel = 
            new JLabel(
                UIConstants.loadString("S_DAU_WEAN_WT_LABEL"), JLabel.CENTER);
        dwwLabel.setBorder(new ReverseTableBorder());

        //
        // Layout the labels
        //
        GridBagConstraints gc = new GridBagConstraints();
        
        //
        // Row 1 of the labels: Table headings
        //
        gc.gridx = 0;
        // The trait heading spans rows 0 and 1 (gridheight 2) in column 0. The weightx of 1.0 set
        // here stays in force for every later label and field until the filler resets it, so all
        // columns share the extra width.
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.NORTH;
        gc.weightx = 1.0;
        gc.gridheight = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(5, 2, 0, 0);
        add(traitLabel, gc);
        
        gc.gridx = 1;
        // Each group heading spans three grid columns: subject animal 1-3, progeny 4-6, sire 7-9
        // and dam 10-12.
        gc.gridheight = 1;
        gc.gridwidth = 3;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(5, 0, 0, 0);
        add(subjectAnimalLabel, gc);

        gc.gridx = 4;
        add(progencyLabel, gc);

        gc.gridx = 7;
        add(sireLabel, gc);
        
        gc.gridx = 10;
        // The rightmost cell gets a right inset of 2. The last sub-column label and the last field
        // in each row get the same inset, so the right edge lines up.
        gc.insets = new RMInsets(5, 0, 0, 2);
        add(damLabel, gc);

        //
        // Row 2 of the labels: Columns of each table heading
        //
        gc.gridx = 1;
        // The sub-column labels go in row 1, one grid column each. A gridwidth of 1 stays in force
        // for all following cells.
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(0, 0, 0, 0);
        add(ctmpsLabel, gc);
        
        gc.gridx = 2;
        add(valueLabel, gc);

        gc.gridx = 3;
        add(ratioLabel, gc);
        
        gc.gridx = 4;
        add(prog1Label, gc);

        gc.gridx = 5;
        add(herds1Label, gc);

        gc.gridx = 6;
        add(avg1Label, gc);
        
        gc.gridx = 7;
        add(prog2Label, gc);

        gc.gridx = 8;
        add(herds2Label, gc);

        gc.gridx = 9;
        add(avg2Label, gc);

        gc.gridx = 10;
        add(prog3Label, gc);

        gc.gridx = 11;
        add(herds3Label, gc);

        gc.gridx = 12;
        gc.insets = new RMInsets(0, 0, 0, 2);
        add(avg3Label, gc);

        //
        // Row 1 of the trait labels
        //
        gc.gridx = 0;
        // The trait labels fill grid rows 2 through 10, matching the nine rows of fields laid out
        // below.
        gc.gridy = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(0, 2, 0, 0);
        add(ceLabel, gc);

        //
        // Row 2 of the trait labels
        //
        gc.gridy = 3;
        add(bwLabel, gc);

        //
        // Row 3 of the trait labels
        //
        gc.gridy = 4;
        add(wwLabel, gc);
        
        //
        // Row 4 of the trait labels
        //
        gc.gridy = 5;
        add(ywLabel, gc);
        
        //
        // Row 5 of the trait labels
        //
        gc.gridy = 6;
        add(frScoreLabel, gc);

        //
        // Row 6 of the trait labels
        //
        gc.gridy = 7;
        add(yrScrtlCircLabel, gc);

        //
        // Row 7 of the trait labels
        //
        gc.gridy = 8;
        add(yrPelvAreaLabel, gc);

        //
        // Row 8 of the trait labels
        //
        gc.gridy = 9;
        add(dceLabel, gc);

        //
        // Row 9 of the trait labels
        //
        gc.gridy = 10;
        gc.insets = new RMInsets(0, 2, 0, 0);
        add(dwwLabel, gc);

        //
        // Lay the field values out.
        //
        gc.fill = GridBagConstraints.HORIZONTAL;
        // Fields start at grid column 1, row 2. The loop moves one column right after each field
        // and goes to the next row after twelve, so field [y][x] ends up at grid position (x + 1,
        // y + 2). The same constraints object is changed between adds.
        gc.gridx = 1;
        gc.gridy = 2;
        gc.insets = new RMInsets(0, 0, 0, 0);
        for (int y = 0; y < 9; y++ ) {
            for (int x = 0; x < 12; x++) {
                // Only the last column (x == 11, grid column 12) gets a right inset of 2. It is
                // set back to 0 before the next row starts.
                if (x == 11) {
                    gc.insets.right = 2;
                }
                add(m_fields[y][x], gc);
                gc.gridx++;
            }
            gc.insets.right = 0;
            gc.gridy++;
            gc.gridx = 1;
        }
        
        // The filler in row 11 spans all 13 grid columns and is the only cell with weighty 1.0. It
        // takes any extra height, which keeps the table packed at the top; weightx drops to 0 for
        // it.
        gc.gridx = 0;
        gc.gridy = 11;
        gc.gridwidth = 13;
        gc.weightx = 0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(0, 2, 5, 2);
        WhitePanel filler = new WhitePanel();
        filler.setBorder(new ReverseTableBorder());
        filler.setOpaque(true);
        filler.setBackground(Color.white);
        add(filler, gc);
    }
    
    /**
     * Removes the key listener only from columns 0-5, the only ones that received one, then
     * removes all children.
     */
    public void cleanUI()
    {
        for (int y = 0; y < 9; y++ ) {
            for (int x = 0; x < 12; x++) {
                if (x <= 5) {
                    m_fields[y][x].removeKeyListener(this);
                }
            }
        }
        removeAll();
    }
    
    public void setEntity(GoatAnimal entity)
    {
        m_entity = entity;
        
        //
        // The subject animal and progeny columns are not filled in.
        //
        for (int y = 0; y < 9; y++ ) {
            for (int x = 0; x < 6; x++) {
            }
        }
        
        //
        // The Sire fields are cleared unless the sire is a purebred.
        //
        GoatAnimal purebredSire = m_entity.getSire();
        // The sire group (columns 6-8) is blanked when there is no sire, the sire has no purebred
        // data, or that data is not DefaultPurebredData. The short-circuit || stops at the first
        // true test, so getPurebredData is never called on a null sire.
        if ((purebredSire == null) ||
            (purebredSire.getPurebredData() == null) ||
            !(purebredSire.getPurebredData() instanceof DefaultPurebredData)) 
        {
            for (int y = 0; y < 9; y++ ) {
                for (int x = 6; x < 9; x++) {
                    m_fields[y][x].setText("");
                }
            }
        } else {
            // Sire fields are left unchanged
            for (int y = 0; y < 9; y++ ) {
                for (int x = 6; x < 9; x++) {
                }
            }
        }
        
        //
        // The Dam fields are cleared unless the dam is a purebred.
        //
        GoatAnimal purebredDam = m_entity.getDam();
        // The same rule applies to the dam group, columns 9-11.
        if ((purebredDam == null) ||
            (purebredDam.getPurebredData() == null) ||
            !(purebredDam.getPurebredData() instanceof DefaultPurebredData)) 
        {
            for (int y = 0; y < 9; y++ ) {
                for (int x = 9; x < 12; x++) {
                    m_fields[y][x].setText("");
                }
            }
        } else {
            // Dam fields are left unchanged
            for (int y = 0; y < 9; y++ ) {
                for (int x = 9; x < 12; x++) {
                }
            }
        }
    }
    
    public void saveEntity()
    {
        //
        // Nothing is saved from this page.
        //
        for (int y = 0; y < 9; y++ ) {
            for (int x = 0; x < 6; x++) {
            }
        }
    }

    public void keyPressed(KeyEvent evt) 
    {
    }
    
    public void keyReleased(KeyEvent evt) 
    { 
        // Filtered keys are ignored. Any other key release fires an editor-change event, and
        // failures are logged and shown in an error dialog.
        if (RanchCalculator.filterKey(evt)) {
            return;
        }
        try {
            
            fireEditorChangedEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    public void keyTyped(KeyEvent evt) { }

    /**
     * Listeners are kept only here and are not passed on to any other page, so they hear only
     * about edits to this table.
     */
    public void addEditorChangeListener(EditorChangeListener lst)
    {
        m_listeners.add(lst);
    }
    
    public void removeEditorChangeListener(EditorChangeListener lst)
    {
        m_listeners.remove(lst);
    }

    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent evt = new EditorChangeEvent(this);
        // Listeners are called in the order they were added, and each gets the same event with
        // this page as its source.
        for (int x = 0; x < m_listeners.size(); x++) {
            ((EditorChangeListener)m_listeners.elementAt(x)).editorChanged(evt);  
        }
    }

    /**
     * Created in the constructor and never replaced; rows are the nine traits and columns the
     * twelve values.
     */
    private SelectAllTextField[][]          m_fields = null;
    /**
     * Holds EditorChangeListener objects; it starts with a capacity of 5 and grows by 3.
     */
    private Vector                          m_listeners = new Vector(5, 3);
    /**
     * The animal last given to setEntity; its sire and dam decide which column groups are blanked.
     */
    private GoatAnimal                      m_entity = null;
}
