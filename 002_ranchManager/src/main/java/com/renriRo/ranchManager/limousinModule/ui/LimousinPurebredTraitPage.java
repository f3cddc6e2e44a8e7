package com.renriRo.ranchManager.limousinModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.limousinModule.data.LimousinPurebredData;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.DisabledEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReverseTableBorder;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * <p>
 * Description: This class represents the Traits page on the purebred
 * registration editor dialog.
 * </p>
 */
public class LimousinPurebredTraitPage extends WhitePanel implements KeyListener {
    /**
     * Default constructor.
     */
    public LimousinPurebredTraitPage() {
        // Builds a grid of 13 trait rows, each with EPD and ACC columns for the individual, the
        // sire and the dam. The two header rows sit above it and a filler panel sits below.
        super();
        GridBagConstraints gc;
        JLabel traitLabel;
        JLabel individualLabel;
        JLabel sireLabel;
        JLabel damLabel;
        JLabel epd1Label;
        JLabel epd2Label;
        JLabel epd3Label;
        JLabel acc1Label;
        JLabel acc2Label;
        JLabel acc3Label;
        JLabel cedLabel;
        JLabel bwLabel;
        JLabel wwLabel;
        JLabel ywLabel;
        JLabel milkLabel;
        JLabel cemLabel;
        JLabel scLabel;
        JLabel stayLabel;
        JLabel docLabel;
        JLabel cwLabel;
        JLabel reaLabel;
        JLabel fatLabel;
        JLabel marbLabel;

        setLayout(new RanchManagerGridBagLayout());
        // The array is indexed [trait row][column]. Columns 0-1 hold the individual's EPD/ACC, 2-3
        // the sire's and 4-5 the dam's.
        m_fields = new SelectAllTextField[13][6];

        // Create the text fields and set their alignment. The first two
        // columns are editable, the sire and dam columns are read only
        for (int y = 0; y < 13; y++) {
            for (int x = 0; x < 6; x++) {
                // Only the individual's columns get a key listener, so only edits there fire
                // change events.
                if (x <= 1) {
                    m_fields[y][x] = new SelectAllTextField();
                    m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
                    m_fields[y][x].addKeyListener(this);
                } else {
                    // Sire and dam values are shown for reference only and are never written back
                    // by saveEntity.
                    m_fields[y][x] = new DisabledEntryField();
                    m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
                }
            }
        }

        traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), SwingConstants.CENTER);
        traitLabel.setBorder(new ReverseTableBorder());
        individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), SwingConstants.CENTER);
        individualLabel.setBorder(new ReverseTableBorder());
        sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER);
        sireLabel.setBorder(new ReverseTableBorder());
        damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER);
        damLabel.setBorder(new ReverseTableBorder());

        // All trait pages have the same layout. Headings are used to identify
        // the trait
        // columns across all trait pages.
        epd1Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
        epd1Label.setBorder(new ReverseTableBorder());
        acc1Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
        acc1Label.setBorder(new ReverseTableBorder());
        epd2Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
        epd2Label.setBorder(new ReverseTableBorder());
        acc2Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
        acc2Label.setBorder(new ReverseTableBorder());
        epd3Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
        epd3Label.setBorder(new ReverseTableBorder());
        acc3Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
        acc3Label.setBorder(new ReverseTableBorder());


        cedLabel = new JLabel(UIConstants.loadString("S_LIMO_CED_LABEL"), SwingConstants.CENTER);
        cedLabel.setBorder(new ReverseTableBorder());

        bwLabel = new JLabel(UIConstants.loadString("S_LIMO_BW_LABEL"), SwingConstants.CENTER);
        bwLabel.setBorder(new ReverseTableBorder());

        wwLabel = new JLabel(UIConstants.loadString("S_LIMO_WW_LABEL"), SwingConstants.CENTER);
        wwLabel.setBorder(new ReverseTableBorder());

        ywLabel = new JLabel(UIConstants.loadString("S_LIMO_YW_LABEL"), SwingConstants.CENTER);
        ywLabel.setBorder(new ReverseTableBorder());

        milkLabel = new JLabel(UIConstants.loadString("S_LIMO_MILK_LABEL"), SwingConstants.CENTER);
        milkLabel.setBorder(new ReverseTableBorder());

        cemLabel = new JLabel(UIConstants.loadString("S_LIMO_CEM_LABEL"), SwingConstants.CENTER);
        cemLabel.setBorder(new ReverseTableBorder());

        scLabel = new JLabel(UIConstants.loadString("S_LIMO_SC_LABEL"), SwingConstants.CENTER);
        scLabel.setBorder(new ReverseTableBorder());

        stayLabel = new JLabel(UIConstants.loadString("S_LIMO_STAY_LABEL"), SwingConstants.CENTER);
        stayLabel.setBorder(new ReverseTableBorder());

        docLabel = new JLabel(UIConstants.loadString("S_LIMO_DOC_LABEL"), SwingConstants.CENTER);
        docLabel.setBorder(new ReverseTableBorder());

        cwLabel = new JLabel(UIConstants.loadString("S_LIMO_CW_LABEL"), SwingConstants.CENTER);
        cwLabel.setBorder(new ReverseTableBorder());

        reaLabel = new JLabel(UIConstants.loadString("S_LIMO_REA_LABEL"), SwingConstants.CENTER);
        reaLabel.setBorder(new ReverseTableBorder());

        fatLabel = new JLabel(UIConstants.loadString("S_LIMO_FAT_LABEL"), SwingConstants.CENTER);
        fatLabel.setBorder(new ReverseTableBorder());

        marbLabel = new JLabel(UIConstants.loadString("S_LIMO_MARB_LABEL"), SwingConstants.CENTER);
        marbLabel.setBorder(new ReverseTableBorder());

        // Create the Grid Bag Constraints and then add the components
        gc = new GridBagConstraints();

        // The trait heading spans both header rows (gridheight 2) beside the column groups.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.NORTH;
        gc.weightx = 1;
        gc.gridheight = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(5, 2, 0, 0);
        add(traitLabel, gc);

        // Each group heading spans two grid columns, above its EPD and ACC sub-headings.
        gc.gridx = 1;
        gc.gridheight = 1;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(5, 0, 0, 0);
        add(individualLabel, gc);

        gc.gridx = 3;
        add(sireLabel, gc);

        // The dam heading covers grid columns 5-6, the last pair, so it carries the right-hand
        // padding.
        gc.gridx = 5;
        gc.insets = new Insets(5, 0, 0, 2);
        add(damLabel, gc);

        // The sub-headings occupy grid columns 1-6 in EPD/ACC pairs matching the group headings
        // above.
        gc.gridx = 1;
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.insets = new Insets(0, 0, 0, 0);
        add(epd1Label, gc);

        gc.gridx = 2;
        add(acc1Label, gc);

        gc.gridx = 3;
        add(epd2Label, gc);

        gc.gridx = 4;
        add(acc2Label, gc);

        gc.gridx = 5;
        add(epd3Label, gc);

        // Column 6 is the rightmost, so it gets the 2-pixel right inset that matches the page
        // border.
        gc.gridx = 6;
        gc.insets = new Insets(0, 0, 0, 2);
        add(acc3Label, gc);

        // The trait names fill grid rows 2-14, one per field row. Field row y therefore sits on
        // grid row y + 2; for example, row 0 is on grid row 2.
        gc.gridx = 0;
        gc.gridy = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 2, 0, 0);
        add(cedLabel, gc);
        gc.gridy = 3;
        add(bwLabel, gc);
        gc.gridy = 4;
        add(wwLabel, gc);
        gc.gridy = 5;
        add(ywLabel, gc);
        gc.gridy = 6;
        add(milkLabel, gc);
        gc.gridy = 7;
        add(cemLabel, gc);
        gc.gridy = 8;
        add(scLabel, gc);
        gc.gridy = 9;
        add(stayLabel, gc);
        gc.gridy = 10;
        add(docLabel, gc);
        gc.gridy = 11;
        add(cwLabel, gc);
        gc.gridy = 12;
        add(reaLabel, gc);
        gc.gridy = 13;
        add(fatLabel, gc);
        gc.gridy = 14;
        add(marbLabel, gc);

        // Fields start at grid (1, 2), so m_fields[y][x] lands at grid column x + 1 and grid row y
        // + 2. This keeps them aligned with the labels added above.
        gc.gridx = 1;
        gc.gridy = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 0, 0);

        // The same gc object is reused for every field, so each inset change carries over to later
        // cells until it is reset.
        for (int y = 0; y < 13; y++) {
            if (y == 8) {
                gc.insets.bottom = 0;
            }

            for (int x = 0; x < 6; x++) {
                // Add some padding between the last column and the page
                // border
                if (x == 5) {
                    // x == 5 is placed at grid column 6, the last column.
                    gc.insets.right = 2;
                }

                add(m_fields[y][x], gc);
                gc.gridx++;
            }
            // After completing every row, go back to the first column of the
            // next row
            gc.insets.right = 0;
            // Resetting the right inset first keeps the padding from leaking into the next row's
            // first five cells.
            gc.gridy++;
            gc.gridx = 1;
        }

        // The filler on row 15 spans all 7 columns and takes all vertical weight (weighty 1). This
        // pins the table to the top while the panel stretches.
        gc.gridx = 0;
        gc.gridy = 15;
        gc.gridwidth = 7;
        // weightx 0 leaves horizontal sizing to the label and field columns above.
        gc.weightx = 0;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 2, 5, 2);
        WhitePanel filler = new WhitePanel();
        filler.setBorder(new ReverseTableBorder());
        filler.setOpaque(true);
        filler.setBackground(Color.white);
        add(filler, gc);
    }

    /**
     * Setup for garbage collection.
     */
    public void cleanUI() {
        // Don't listen to the text fields
        for (int y = 0; y < 13; y++) {
            for (int x = 0; x < 6; x++) {
                if (x <= 1) {
                    m_fields[y][x].removeKeyListener(this);
                }
            }
        }
        // Removing the children drops the layout's references to the fields and labels.
        removeAll();
    }

    /**
     * Loads the trait information from the animal's purebred data
     *
     * @param entity The animal containing the trait
     *               information to be displayed
     */
    public void setEntity(BeefAnimal entity) {
        BeefAnimal sire;
        BeefAnimal dam;
        // The entity and its purebred data must not be null. The data must be
        // LimousinPurebredData, because the cast below has no check and fails otherwise.
        m_entity = entity;

        // Load the current entity's trait information
        for (int y = 0; y < 13; y++) {
            for (int x = 0; x < 2; x++) {
                m_fields[y][x].setText(((LimousinPurebredData) m_entity.getPurebredData()).getTraitValue(y, x));
            }
        }

        // Load the sire traits
        sire = m_entity.getSire();

        // instanceof is already false for null, so the data is read only when the parent carries
        // Limousin data.
        if ((sire != null) && (sire.getPurebredData() != null) && (sire.getPurebredData() instanceof LimousinPurebredData)) {
            for (int y = 0; y < 13; y++) {
                for (int x = 2; x < 4; x++) {
                    // Must subtract two in order to set the correct trait from
                    // the
                    // sire object
                    m_fields[y][x].setText(((LimousinPurebredData) sire.getPurebredData()).getTraitValue(y, x - 2));
                }
            }
        } else {
            for (int y = 0; y < 13; y++) {
                for (int x = 2; x < 4; x++) {
                    // Clearing the columns keeps a previously loaded sire's values from staying on
                    // screen when this animal has none.
                    m_fields[y][x].setText("");
                }
            }
        }

        // Load the dam traits
        dam = m_entity.getDam();

        if ((dam != null) && (dam.getPurebredData() != null) && (dam.getPurebredData() instanceof LimousinPurebredData)) {
            for (int y = 0; y < 13; y++) {
                for (int x = 4; x < 6; x++) {
                    // Must subtract four in order to set the correct number in
                    // the
                    // dam object
                    m_fields[y][x].setText(((LimousinPurebredData) dam.getPurebredData()).getTraitValue(y, x - 4));
                }
            }

        } else {
            for (int y = 0; y < 13; y++) {
                for (int x = 4; x < 6; x++) {
                    // This clears stale dam values the same way as for the sire.
                    m_fields[y][x].setText("");
                }
            }
        }
    }

    /**
     * Retrieves the current trait information from the dialog and saves it in
     * the purebred registration object
     */
    public void saveEntity() {
        // Save the trait information for the current registration object
        for (int y = 0; y < 13; y++) {
            // Only the editable individual columns are stored. The sire and dam columns stay
            // display-only.
            for (int x = 0; x < 2; x++) {
                ((LimousinPurebredData) m_entity.getPurebredData()).setTraitValue(y, x, m_fields[y][x].getText());
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // KeyListener interface
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Ignore event.
     *
     * @param e the listening event
     */
    public void keyPressed(KeyEvent e) {
    }

    /**
     * Filter input and fire a change event if necessary.
     *
     * @param e the listening event
     */
    public void keyReleased(KeyEvent e) {
        // Filter the entry
        if (RanchCalculator.filterKey(e)) {
            // A key that RanchCalculator.filterKey reports (returns true) ends handling here
            // without notifying listeners.
            return;
        }

        // Fire the changed event
        try {
            // A listener failure is logged and shown in an error dialog instead of escaping into
            // the event dispatch thread.
            fireEditorChangedEvent();
        } catch (Throwable ex) {
            RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
        }
    }

    /**
     * Ignore event.
     *
     * @param e the listening event
     */
    public void keyTyped(KeyEvent e) {
    }


    ///////////////////////////////////////////////////////////////////////////
    // Change Event API
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Adds a listener for tracking changes.
     *
     * @param listener the change listener
     */
    public void addEditorChangeListener(EditorChangeListener listener) {
        m_listeners.add(listener);
    }

    /**
     * Removes a listener for tracking changes.
     *
     * @param listener the change listener
     */
    public void removeEditorChangeListener(EditorChangeListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Fires the change event to be picked up by editor change listeners.
     */
    protected void fireEditorChangedEvent() {
        EditorChangeEvent event = new EditorChangeEvent(this);
        // The size is read once, so a listener added during this loop is not notified in this
        // round.
        int sizeValue = m_listeners.size();

        // Notifies each listener that a change has occured.
        for (int idx = 0; idx < sizeValue; idx++) {
            ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    private SelectAllTextField[][] m_fields = null;
    /**
     * Vector is synchronized, and its initial capacity is 5 with growth steps of 3.
     */
    private Vector m_listeners = new Vector(5, 3);
    private BeefAnimal m_entity = null;
}
