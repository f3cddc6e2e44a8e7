/*
 * Editor page that lays out an animal's performance data, the statistics derived from it, and its
 * image. The stats panel gets the characteristics panel and the performance data panel, and
 * computes its values from them. setEntity hands the animal to the data and image panels first and
 * only then asks the stats panel to compute. saveEntity and the listener methods touch just the
 * data and image panels, since the stats are derived and hold nothing to save.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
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

public class BeefAnimalEditorAdditionalInfoPage extends JPanel implements FocusResetable {

    public BeefAnimalEditorAdditionalInfoPage(CharacteristicsPanel characteristicsPanel) {
        super();
        this.setLayout(new RanchManagerGridBagLayout());
        m_performanceDataPanel = new PerformanceDataPanel();
        // The stats panel must be built after the data panel because it takes that panel as a
        // source.
        m_performanceStatsPanel = new PerformanceStatsPanel(characteristicsPanel, m_performanceDataPanel);
        m_imagePanel = new ImagePanel();
        new WhitePanel();
        
        GridBagConstraints gc = new GridBagConstraints();

        //add the performance characteristics panel.  
        gc.weightx = .5;
        // Row 0 has weighty 0, so the data and stats panels keep their preferred heights.
        gc.weighty = 0;
        gc.insets = new RMInsets(2,2, 2, 2);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        this.add(m_performanceDataPanel, gc);
        gc.insets = new RMInsets(2,0, 2, 2);
        gc.gridx = 1;
        // The column weights are 0.5 and 2, so extra width splits 1:4. Example: 250 spare pixels
        // give 50 to the data panel and 200 to the stats panel.
        gc.weightx = 2;
        this.add(m_performanceStatsPanel, gc);
        
        gc.gridy = 1;
        gc.gridx = 0;
        gc.gridwidth = 2;
        // The image row spans both columns and is the only row with weighty 1, so it takes all the
        // extra height.
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(2,2, 2, 2);
        // A preferred height of 200 sets the image row's starting height, and a preferred width of
        // 0 leaves its width to the two-column span.
        m_imagePanel.setPreferredSize(new Dimension(0,200));
        this.add(m_imagePanel, gc);
        
        // The help key and the CSH ID use the same topic string.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.editor.csh.panel.additionalInfo", null);
        CSH.setHelpIDString(this, "beef.editor.csh.panel.additionalInfo");
    }

    
    /**
     * Each child panel is cleaned before the page drops its components.
     */
    public void cleanUI() {
        //remove references to objects that need to be garbage collected
        m_performanceDataPanel.cleanUI();
        m_performanceStatsPanel.cleanUI();
        m_imagePanel.cleanUI();
        
        //remove reference to this page
        this.removeAll();
    }
    
    public void doLayout() {
        super.doLayout();
    }
    
    public void reset() {
        // Only the performance data panel takes part in focus reset.
        m_performanceDataPanel.reset();
    }
    
    public void setEntity(BeefAnimal entity) {
        //save off the entity, then set its values in the UI
        m_entity = entity;
        m_performanceDataPanel.setEntity(m_entity);
        // setValues runs after the data panel has the new animal, so the stats are computed from
        // that animal's values.
        m_performanceStatsPanel.setValues();
        m_imagePanel.setEntity(m_entity);
    }

    /**
     * The stats panel is left out because its values are derived.
     */
    public void saveEntity() {
        //we don't need to save performance stats, as they're derived from the values
    	m_performanceDataPanel.saveEntity();
    	m_imagePanel.saveEntity();
    }

    public void addEditorChangeListener(EditorChangeListener listener) {
        // The stats panel gets no listener, so only data and image edits raise change events.
        m_performanceDataPanel.addEditorChangeListener(listener);
        m_imagePanel.addEditorChangeListener(listener);    	
    }

    /**
     * Both the performance data panel and the image panel drop the listener.
     */
    public void removeEditorChangeListener(EditorChangeListener listener) {
        m_performanceDataPanel.removeEditorChangeListener(listener);
        m_imagePanel.removeEditorChangeListener(listener);
    }
 
    
	////////////////////////////////////////////////////////////////////////////
	// PRIVATE/PROTECTED DATA DEFINITION AND IMPLEMENTATION
	////////////////////////////////////////////////////////////////////////////
    
    private PerformanceDataPanel m_performanceDataPanel = null;
    private	PerformanceStatsPanel m_performanceStatsPanel = null;
    private ImagePanel m_imagePanel = null;
    /**
     * Stored by setEntity and not read anywhere else on this page.
     */
    private BeefAnimal m_entity = null;
}
