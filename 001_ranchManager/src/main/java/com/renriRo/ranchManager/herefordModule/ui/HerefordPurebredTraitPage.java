/*
 * Shows and edits the Hereford trait values of one animal in a grid of 15 trait rows by 6 value
 * columns. Columns 0 and 1 hold the animal's own pair of values and are editable; columns 2-3 show
 * the sire's pair and 4-5 the dam's, read-only. setEntity fills every cell from the entity and its
 * parents, and saveEntity writes back only the two editable columns. A key release in an editable
 * cell notifies every registered EditorChangeListener. setEntity must run before saveEntity,
 * because saveEntity uses the entity stored there and casts its purebred data to
 * HerefordPurebredData.
 */
package com.renriRo.ranchManager.herefordModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.herefordModule.data.HerefordPurebredData;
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
import javax.swing.JTextField;

/**
 * Class to implement the Hereford purebred trait page.
 */
public class HerefordPurebredTraitPage extends WhitePanel implements KeyListener
{
    /**
     * Constructor for the panel.
     */
    public HerefordPurebredTraitPage()
    {
        super();

        setLayout(new RanchManagerGridBagLayout());

        // Row y indexes a trait and matches the y-th trait label added below. Within a row,
        // columns come in pairs, and each pair holds getTraitValue(y, 0) and getTraitValue(y, 1)
        // for the animal, the sire and the dam in that order.
        m_fields = new SelectAllTextField[15][6];

        for (int y = 0; y < 15; y++)
        {
            for (int x = 0; x < 6; x++)
            {
                // Only the animal's own columns get this page as key listener, so edits to them
                // can raise change events; the parent columns use DisabledEntryField and raise
                // none.
                if (x <= 1)
                {
                    m_fields[y][x] = new SelectAllTextField();
                    m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
                    m_fields[y][x].addKeyListener(this);
                }
                else
                {
                    m_fields[y][x] = new DisabledEntryField();
                    m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
                }
            }
        }

        JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), JLabel.CENTER);
        traitLabel.setBorder(new ReverseTableBorder());
        JLabel individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), JLabel.CENTER);
        individualLabel.setBorder(new ReverseTableBorder());
        JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.CENTER);
        sireLabel.setBorder(new ReverseTableBorder());
        JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), JLabel.CENTER);
        damLabel.setBorder(new ReverseTableBorder());

        JLabel epd1Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
        epd1Label.setBorder(new ReverseTableBorder());
        JLabel acc1Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
        acc1Label.setBorder(new ReverseTableBorder());
        JLabel epd2Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
        epd2Label.setBorder(new ReverseTableBorder());
        JLabel acc2Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
        acc2Label.setBorder(new ReverseTableBorder());
        JLabel epd3Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
        epd3Label.setBorder(new ReverseTableBorder());
        JLabel acc3Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
        acc3Label.setBorder(new ReverseTableBorder());

        JLabel ceLabel = new JLabel(UIConstants.loadString("S_HERF_CE_LABEL"), JLabel.CENTER);
        ceLabel.setBorder(new ReverseTableBorder());
        JLabel bwLabel = new JLabel(UIConstants.loadString("S_HERF_BW_LABEL"), JLabel.CENTER);
        bwLabel.setBorder(new ReverseTableBorder());
        JLabel wwLabel = new JLabel(UIConstants.loadString("S_HERF_WW_LABEL"), JLabel.CENTER);
        wwLabel.setBorder(new ReverseTableBorder());
        JLabel ywLabel = new JLabel(UIConstants.loadString("S_HERF_YW_LABEL"), JLabel.CENTER);
        ywLabel.setBorder(new ReverseTableBorder());
        JLabel milkLabel = new JLabel(UIConstants.loadString("S_HERF_MK_LABEL"), JLabel.CENTER);
        milkLabel.setBorder(new ReverseTableBorder());
        JLabel mkGrowthLabel = new JLabel(UIConstants.loadString("S_HERF_MK_GROWTH_LABEL"), JLabel.CENTER);
        mkGrowthLabel.setBorder(new ReverseTableBorder());
        JLabel ceMatLabel = new JLabel(UIConstants.loadString("S_HERF_CE_MAT_LABEL"), JLabel.CENTER);
        ceMatLabel.setBorder(new ReverseTableBorder());
        JLabel scLabel = new JLabel(UIConstants.loadString("S_HERF_SC_CIRC_LABEL"), JLabel.CENTER);
        scLabel.setBorder(new ReverseTableBorder());

        JLabel fatLabel = new JLabel(UIConstants.loadString("S_HERF_FAT_LABEL"), JLabel.CENTER);
        fatLabel.setBorder(new ReverseTableBorder());
        JLabel reaLabel = new JLabel(UIConstants.loadString("S_HERF_REA_LABEL"), JLabel.CENTER);
        reaLabel.setBorder(new ReverseTableBorder());
        JLabel imfLabel = new JLabel(UIConstants.loadString("S_HERF_IMF_LABEL"), JLabel.CENTER);
        imfLabel.setBorder(new ReverseTableBorder());
        JLabel bmiLabel = new JLabel(UIConstants.loadString("S_HERF_BMI_LABEL"), JLabel.CENTER);
        bmiLabel.setBorder(new ReverseTableBorder());
        JLabel cezLabel = new JLabel(UIConstants.loadString("S_HERF_CEZ_LABEL"), JLabel.CENTER);
        cezLabel.setBorder(new ReverseTableBorder());
        JLabel biiLabel = new JLabel(UIConstants.loadString("S_HERF_BII_LABEL"), JLabel.CENTER);
        biiLabel.setBorder(new ReverseTableBorder());
        JLabel chbLabel = new JLabel(UIConstants.loadString("S_HERF_CHB_LABEL"), JLabel.CENTER);
        chbLabel.setBorder(new ReverseTableBorder());

        // The header takes grid rows 0 and 1. The trait label spans both rows, and the Individual,
        // Sire and Dam labels each span two columns, starting at grid columns 1, 3 and 5, above
        // their EPD/ACC pair.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.NORTH;
        gc.weightx = 1.0;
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
        // The second header row puts one EPD and one ACC label under each two-column group, at
        // grid columns 1 to 6, with a right inset of 2 on the last to match the Dam label above.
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

        // Trait names go in grid column 0, rows 2 to 16, one per row of m_fields. Row y of the
        // field array therefore lands on grid row y + 2, so these labels must stay in the same
        // order as the trait indices used by getTraitValue and setTraitValue.
        gc.gridx = 0;
        gc.gridy = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(0,2,0,0);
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
        add(mkGrowthLabel, gc);
        gc.gridy = 8;
        add(ceMatLabel, gc);
        gc.gridy = 9;
        add(scLabel, gc);
        gc.gridy = 10;
        add(fatLabel, gc);
        gc.gridy = 11;
        add(reaLabel, gc);
        gc.gridy = 12;
        add(imfLabel, gc);
        gc.gridy = 13;
        add(bmiLabel, gc);
        gc.gridy = 14;
        add(cezLabel, gc);
        gc.gridy = 15;
        add(biiLabel, gc);
        gc.gridy = 16;
        gc.insets = new RMInsets(0,2,0,0);
        add(chbLabel, gc);
        // The field loop starts below the header. It keeps gridwidth 1 from the second header row,
        // so each field takes one grid column: m_fields[y][x] goes to grid column x + 1.
        gc.gridx = 1;
        gc.gridy = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(0,0,0,0);
        for (int y = 0; y < 15; y++)
        {
            if (y==8)
                gc.insets.bottom = 0;
            for (int x = 0; x < 6; x++)
            {
                // Only the last value column gets a right inset of 2, lining up with the ACC
                // header above it. The inset is reset to 0 after each row so the next row starts
                // without it.
                if (x == 5)
                    gc.insets.right = 2;
                add(m_fields[y][x], gc);
                gc.gridx++;
            }
            gc.insets.right = 0;
            gc.gridy++;
            gc.gridx = 1;
        }
        // The filler spans all 7 grid columns below the last trait row. It is the only component
        // with weighty 1.0, so it takes all extra height and the rows stay packed at the top.
        gc.gridx = 0;
        gc.gridy = 17;
        gc.gridwidth = 7;
        gc.weightx = 0.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(0,2,5,2);
        WhitePanel filler = new WhitePanel();
        filler.setBorder(new ReverseTableBorder());
        filler.setOpaque(true);
        filler.setBackground(Color.white);
        add(filler, gc);
    }

    /**
     * Method to clean out all the UI stuff to
     * keep from having memory leaks.
     */
    public void cleanUI()
    {
        // Only columns 0 and 1 had this page added as key listener in the constructor, so those
        // are the only ones detached here.
        for (int y = 0; y < 15; y++)
        {
            for (int x = 0; x < 6; x++)
            {
                if (x <= 1)
                {
                    m_fields[y][x].removeKeyListener(this);
                }
            }
        }

        removeAll();
    }

    /**
     * Method to set the data entity that is being edited on the page.
     *
     * @param entity the data entity.
     */
    public void setEntity(BeefAnimal entity)
    {
        // The cast below requires the entity's purebred data to be HerefordPurebredData.
        // HerefordPurebredEditorPage.setEntity converts the data to that type before it calls this
        // method.
        m_entity = entity;

        // The animal's own columns map straight to trait indices: cell [y][x] shows
        // getTraitValue(y, x) for x of 0 or 1.
        for (int y = 0; y < 15; y++)
            for (int x = 0; x < 2; x++)
                m_fields[y][x].setText(((HerefordPurebredData)m_entity.getPurebredData()).getTraitValue(y, x));
        BeefAnimal sire = m_entity.getSire();

        // The sire's values are shown only when its purebred data is Hereford. Otherwise the sire
        // columns are blanked, so values from a previously shown animal do not stay on screen.
        // Example: cell [3][3] shows the sire's getTraitValue(3, 1).
        if (sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof HerefordPurebredData)
        {
            for (int y = 0; y < 15; y++)
                for (int x = 2; x < 4; x++)
                    m_fields[y][x].setText(((HerefordPurebredData)sire.getPurebredData()).getTraitValue(y, x - 2));
        }
        else
        {
            for (int y = 0; y < 15; y++)
                for (int x = 2; x < 4; x++)
                    m_fields[y][x].setText("");
        }
        // The dam columns follow the same rule as the sire columns, offset by 4: cell [y][5] shows
        // the dam's getTraitValue(y, 1), and they are blanked when her data is not Hereford.
        BeefAnimal dam = m_entity.getDam();

        if (dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof HerefordPurebredData)
        {
            for (int y = 0; y < 15; y++)
                for (int x = 4; x < 6; x++)
                    m_fields[y][x].setText(((HerefordPurebredData)dam.getPurebredData()).getTraitValue(y, x - 4));
        }
        else
        {
            for (int y = 0; y < 15; y++)
                for (int x = 4; x < 6; x++)
                    m_fields[y][x].setText("");
        }
    }

    /**
     * Method to save a data entity that has been edited in the page.  The
     * data on the page is saved to the current entity.
     */
    public void saveEntity()
    {
        // Only columns 0 and 1 are written back. Sire and dam values are shown for reference only
        // and are never saved through this page. Each cell's text is handed to setTraitValue as it
        // stands, with no checks here.
        for (int y = 0; y < 15; y++)
            for (int x = 0; x < 2; x++)
                ((HerefordPurebredData)m_entity.getPurebredData()).setTraitValue(y, x, m_fields[y][x].getText());
    }

    /**
     * Method called for key pressed event.
     *
     * @param event the event.
     */
    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * Method called for key released event.
     *
     * @param event the event.
     */
    public void keyReleased(KeyEvent event)
    {
        // Keys that RanchCalculator.filterKey accepts are ignored, so they raise no change event.
        if (RanchCalculator.filterKey(event))
            return;

        try
        {
            // Anything a listener throws is logged and shown in an error dialog here, so it does
            // not propagate out of the key event handler.
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method called for key typed event.
     *
     * @param event the event.
     */
    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * Method to add a EditorChangeListener to the set of
     * listeners.
     *
     * @param listener the listener to add.
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        // The Vector allows duplicates, so a listener added twice is notified twice per change,
        // and each remove call takes out one occurrence.
        m_listeners.add(listener);
    }

    /**
     * Method to remove a EditorChangeListener to the set
     * of listeners.
     *
     * @param listener the listener to remove.
     */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * Method to fire an editor changed event to all
     * registered listeners.
     */
    protected void fireEditorChangedEvent()
    {
        // The event's source is this trait page, not the editor page that holds it. A single event
        // object is passed to every listener, in the order they were added.
        EditorChangeEvent event = new EditorChangeEvent(this);
        int sizeValue = m_listeners.size();

        for (int idx = 0; idx < sizeValue; idx++)
        {
            EditorChangeListener listener = (EditorChangeListener)m_listeners.elementAt(idx);

            listener.editorChanged(event);
        }
    }

    // class data members

    private SelectAllTextField[][] m_fields = null;
    /**
     * The listener list starts with room for 5 and grows 3 at a time. HerefordPurebredEditorPage
     * fills it by forwarding its own add and remove calls.
     */
    private Vector m_listeners = new Vector(5, 3);
    /**
     * Stays null until setEntity is first called, and is replaced on each later call.
     */
    private BeefAnimal m_entity = null;
}
