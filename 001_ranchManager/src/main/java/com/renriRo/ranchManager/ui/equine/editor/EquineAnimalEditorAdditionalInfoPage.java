/*
 * Puts the performance data, performance statistics, extra registration-number and image panels on
 * one page and forwards entity, save, cleanup and listener calls to them. The characteristics
 * panel is shared with the statistics and registration panels, and the statistics panel is also
 * given the performance data panel. The statistics panel receives no entity, is skipped by
 * saveEntity and is not given the page's listeners; only setValues is called on it.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.help.CSH;
import javax.swing.JPanel;

/**
 * This panel contains the additional data (performance data, registration numbers and image) related to the equine
 * animal.
 */
public class EquineAnimalEditorAdditionalInfoPage extends JPanel implements FocusResetable
{
    public EquineAnimalEditorAdditionalInfoPage(CharacteristicsPanel characteristicsPanel)
    {
        setLayout(new RanchManagerGridBagLayout());

        m_performanceDataPanel = new PerformanceDataPanel();
        m_performanceStatsPanel = new PerformanceStatsPanel(characteristicsPanel, m_performanceDataPanel);
        m_imagePanel = new ImagePanel();
        m_additionalRegNoPanel = new AdditionalRegNoPanel(characteristicsPanel);

        WhitePanel trimsPanel = new WhitePanel();

        GridBagConstraints gc = new GridBagConstraints();

        // Row 0 gives the data panel weightx 0.5 and the statistics panel 2, so extra width is
        // split between them 1 to 4.
        gc.weightx = 0.5;
        gc.weighty = 0;
        gc.insets = new RMInsets(2, 2, 2, 2);

        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;

        add(m_performanceDataPanel, gc);

        gc.insets = new RMInsets(2, 0, 2, 2);
        gc.gridx = 1;
        gc.weightx = 2;

        add(m_performanceStatsPanel, gc);

        // The registration panel spans both columns on row 1 and stretches only horizontally.
        gc.gridy = 1;
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 2, 2, 2);

        add(m_additionalRegNoPanel, gc);

        gc.gridy = 2;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;

        // The image panel on row 2 is the only one with weighty 1, so it takes all leftover
        // height. Its preferred height is 200, and a preferred width of 0 leaves the width to the
        // other rows.
        m_imagePanel.setPreferredSize(new Dimension(0, 200));
        add(m_imagePanel, gc);

        // tag with a help id
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
            "equine.editor.csh.panel.additionalInfo", null);
        CSH.setHelpIDString(this, "equine.editor.csh.panel.additionalInfo");
    }

    public void cleanUI()
    {
        m_performanceDataPanel.cleanUI();
        m_additionalRegNoPanel.cleanUI();
        m_performanceStatsPanel.cleanUI();
        m_imagePanel.cleanUI();
        removeAll();
    }

    public void doLayout()
    {
        super.doLayout();
    }

    /**
     * Resets the performance data panel.
     */
    public void reset()
    {
        m_performanceDataPanel.reset();
    }

    /**
     * The entity must be non-null for the data and registration panels. The statistics panel only
     * has setValues called, after those two have received the entity.
     */
    public void setEntity(EquineAnimal entity)
    {
        m_entity = entity;

        m_performanceDataPanel.setEntity(m_entity);

        m_additionalRegNoPanel.setEntity(m_entity);

        m_performanceStatsPanel.setValues();

        m_imagePanel.setEntity(m_entity);
    }

    public void saveEntity()
    {
        m_performanceDataPanel.saveEntity();

        m_additionalRegNoPanel.saveEntity();

        m_imagePanel.saveEntity();
    }

    /**
     * Listeners are added to three of the four panels; edits in the statistics panel are not
     * reported through this page.
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        m_performanceDataPanel.addEditorChangeListener(listener);

        m_imagePanel.addEditorChangeListener(listener);

        m_additionalRegNoPanel.addEditorChangeListener(listener);
    }

    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_performanceDataPanel.removeEditorChangeListener(listener);

        m_imagePanel.removeEditorChangeListener(listener);

        m_additionalRegNoPanel.removeEditorChangeListener(listener);
    }

    //
    // fields
    //
    private PerformanceDataPanel m_performanceDataPanel = null;
    private PerformanceStatsPanel m_performanceStatsPanel = null;

    private AdditionalRegNoPanel m_additionalRegNoPanel = null;

    private ImagePanel m_imagePanel = null;
    private EquineAnimal m_entity = null;
}
