/*
 * Builds the additional-info page of the wildlife animal editor from three sub-panels: performance
 * data and performance stats side by side on the top row, and an image panel across the whole
 * bottom row. The stats panel is built from the characteristics panel of another page and this
 * page's data panel, and it has no entity of its own. setEntity gives the animal to the data and
 * image panels and then asks the stats panel to refresh. Saving and editor-change listener
 * registration go only to the data and image panels. cleanUI tears down all three sub-panels and
 * then removes them from the page.
 */
package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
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

public class WildlifeAnimalEditorAdditionalInfoPage extends JPanel implements FocusResetable
{
    public WildlifeAnimalEditorAdditionalInfoPage(CharacteristicsPanel characteristicsPanel)
    {

        setLayout(new RanchManagerGridBagLayout());
        // Main Panel
        m_performanceDataPanel = new PerformanceDataPanel();
        // Needs m_performanceDataPanel to exist already, because the stats panel is wired to it
        // and to the shared characteristics panel when it is built.
        m_performanceStatsPanel = new PerformanceStatsPanel(characteristicsPanel, m_performanceDataPanel);
        m_imagePanel = new ImagePanel();

        WhitePanel wp;

        wp = new WhitePanel();

        GridBagConstraints gc;

        gc = new GridBagConstraints();
        // The top row has weighty 0, so the image row below takes all extra height.
        gc.weightx = 0.5;
        gc.weighty = 0.0;
        gc.insets = new RMInsets(2,2,2,2);
        gc.gridx = 0;
        gc.gridy =0;
        gc.fill = GridBagConstraints.BOTH;
        add(m_performanceDataPanel,gc);

        gc.insets = new RMInsets(2,0,2,2);
        gc.gridx = 1;
        // With weights 0.5 and 2.0, extra width splits 0.5/2.5 = 20% to the data column and 80% to
        // the stats column.
        gc.weightx = 2.0;
        add(m_performanceStatsPanel,gc);
        
        // The same constraints object is reused, so every field the image row needs is set again
        // here: it spans both columns and takes all vertical slack.
        gc.gridy = 1;
        gc.gridx = 0;
        gc.gridwidth = 2;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(2,2,2,2);
        
        // A preferred width of 0 leaves the column widths to the top row, while the height asks
        // for 200 pixels.
        m_imagePanel.setPreferredSize(new Dimension(0,200));
        add(m_imagePanel,gc);
        
        // Registers the page for context-sensitive help under the same help id, both through the
        // frame's help broker and on the component itself.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,"wildlife.editor.csh.panel.additionalInfo",null);
		CSH.setHelpIDString(this, "wildlife.editor.csh.panel.additionalInfo");
        
    } // ctor

    public void cleanUI()
    {
    	m_performanceDataPanel.cleanUI();
    	m_performanceStatsPanel.cleanUI();
    	m_imagePanel.cleanUI();
    	
    	removeAll();
    }
	/**
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout()
	{
		super.doLayout();
	}

	public void reset()
	{
		m_performanceDataPanel.reset();
	}

	public void setEntity(WildlifeAnimal entity)
	{
			m_entity = entity;

			m_performanceDataPanel.setEntity(m_entity);
			// setValues takes no entity, so it has to run after the data panel has received the
			// new animal.
			m_performanceStatsPanel.setValues();

			m_imagePanel.setEntity(m_entity);
	} // setEntity

	public void saveEntity()
	{
		// The stats panel holds nothing to write back, so only the data and image panels are
		// saved.
		m_performanceDataPanel.saveEntity();
		m_imagePanel.saveEntity();
	}

	
	public void addEditorChangeListener(EditorChangeListener listener)
	{
			m_performanceDataPanel.addEditorChangeListener(listener);
            m_imagePanel.addEditorChangeListener(listener);
	}

	public void removeEditorChangeListener(EditorChangeListener listener)
	{
			m_performanceDataPanel.removeEditorChangeListener(listener);
            m_imagePanel.removeEditorChangeListener(listener);
	}

   private PerformanceDataPanel	m_performanceDataPanel = null;
   private PerformanceStatsPanel m_performanceStatsPanel = null;
   private ImagePanel m_imagePanel = null;

   private WildlifeAnimal m_entity = null;

} // class WildlifeAnimalEditorAdditionalInfoPage
