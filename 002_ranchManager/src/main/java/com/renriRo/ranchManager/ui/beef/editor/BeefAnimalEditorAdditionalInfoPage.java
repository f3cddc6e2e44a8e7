package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.help.CSH;
import javax.swing.JPanel;

/**
 * The pageable panel in the editor for the display of the additional information for an animal
 * This page contains the performance data for an animal and it's parents and the picture data
 *
 */
public class BeefAnimalEditorAdditionalInfoPage extends JPanel implements FocusResetable {
    /* The constructor
     */
    public BeefAnimalEditorAdditionalInfoPage(CharacteristicsPanel characterisicsPanel) {
        GridBagConstraints gc;

        // Create the layout manager
        this.setLayout(new RanchManagerGridBagLayout());

        // Create the child sub-panels
        m_performanceDataPanel = new PerformanceDataPanel();
        // The stats panel reads from the data panel, so the data panel must be built first.
        m_performanceStatsPanel = new PerformanceStatsPanel(characterisicsPanel, m_performanceDataPanel);
        m_imagePanel = new ImagePanel();

        // This WhitePanel is created and then dropped without ever being added to the layout.
        new WhitePanel();

        // Add them to this panel
        gc = new GridBagConstraints();
        // Column weights of 0.5 and 2 give the stats panel about 80% of any extra width.
        gc.weightx = .5;
        gc.weighty = 0;
        gc.insets = new Insets(2, 2, 2, 2);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        this.add(m_performanceDataPanel, gc);

        gc.insets = new Insets(2, 0, 2, 2);
        gc.gridx = 1;
        gc.weightx = 2;
        this.add(m_performanceStatsPanel, gc);

        gc.gridy = 1;
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(2, 2, 2, 2);
        // The preferred height of 200 sets the image row's starting size; a weighty of 1 lets this
        // row take all the extra vertical space.
        m_imagePanel.setPreferredSize(new Dimension(0, 200));
        this.add(m_imagePanel, gc);

        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.editor.csh.panel.additionalInfo", null);
        CSH.setHelpIDString(this, "beef.editor.csh.panel.additionalInfo");
    }

    /* This method cleans up the UI before the user switches
     * to a different panel, this way no spurious edit actions
     * can happen to the editor's data after it has switched
     * to a different one
     */
    public void cleanUI() {
        // Get the sub panels to clean up their UI
        m_performanceDataPanel.cleanUI();
        m_performanceStatsPanel.cleanUI();
        m_imagePanel.cleanUI();

        // Get out of this
        removeAll();
    }

    /* Lays out the panel using the default layout
     */
    public void doLayout() {
        super.doLayout();
    }

    /* This method reloads the edtiable data on the panel
     *
     * It is public so it can be called from when the parent panel is reset
     */
    public void reset() {
        // Only the performance data panel is reset; the image and stats panels keep their state.
        m_performanceDataPanel.reset();
    }

    /*
     * These methods set and save the editor's data from the panel
     */
    public void setEntity(BeefAnimal entity) {
        // Save the entity
        m_entity = entity;

        // Set the entities in the panels
        m_performanceDataPanel.setEntity(m_entity);
        // setValues runs after the data panel receives the entity, since the stats are derived
        // from that panel.
        m_performanceStatsPanel.setValues();
        m_imagePanel.setEntity(m_entity);
    }

    /**
     * The stats panel is not saved because it only displays values.
     */
    public void saveEntity() {
        // Set the data back into the entity
        m_performanceDataPanel.saveEntity();

        m_imagePanel.saveEntity();
    }

    /*
     * Editor change listener registration
     */
    public void addEditorChangeListener(EditorChangeListener listener) {
        m_performanceDataPanel.addEditorChangeListener(listener);
        m_imagePanel.addEditorChangeListener(listener);
    }

    public void removeEditorChangeListener(EditorChangeListener listener) {
        // Both sub-panels drop the listener.
        m_performanceDataPanel.removeEditorChangeListener(listener);
        m_imagePanel.removeEditorChangeListener(listener);
    }

    // The sub-panels in this panel
    private PerformanceDataPanel m_performanceDataPanel = null;
    private PerformanceStatsPanel m_performanceStatsPanel = null;
    private ImagePanel m_imagePanel = null;

    // The database entity that this panel edits
    private BeefAnimal m_entity = null;
}
