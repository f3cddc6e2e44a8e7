/*
 * Tab page of the camelid animal editor. It lays out a performance data panel and a performance
 * statistics panel side by side, with an image panel below them across both columns. setEntity
 * hands the animal to the data and image panels and then refreshes the stats panel. Saving,
 * resetting and editor-change listeners are passed only to the sub-panels that take part in each.
 */
package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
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
 * Camelid animal editor page holding the performance data,
 * performance statistics and image panels.
 */
public class CamelidAnimalEditorAdditionalInfoPage
	extends JPanel
	implements FocusResetable
{
	/**
	 * Constructs a Camelid animal info page.
	**/
	public CamelidAnimalEditorAdditionalInfoPage(CharacteristicsPanel characteristicsPanel)
	{
		setLayout(new RanchManagerGridBagLayout());

		m_performanceDataPanel = new PerformanceDataPanel();
		// The stats panel is given both the characteristics panel and the data panel, and it has
		// no entity of its own.
		m_performanceStatsPanel = new PerformanceStatsPanel(characteristicsPanel, m_performanceDataPanel);
		m_imagePanel = new ImagePanel();

		WhitePanel filler = new WhitePanel();

		GridBagConstraints gc = new GridBagConstraints();

		gc.weightx = 0.5;
		gc.weighty = 0;
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		add(m_performanceDataPanel, gc);

		gc.insets = new RMInsets(2, 0, 2, 2);
		gc.gridx=1;
		// With weights of 0.5 against 2.0, the stats panel takes four fifths of any extra width.
		gc.weightx = 2.0;
		add(m_performanceStatsPanel, gc);
		
		gc.gridy=1;
		gc.gridx=0;
		gc.gridwidth = 2;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(2, 2, 2, 2);
		// The image panel asks for a height of 200 and no width. Because it has weighty 1, it also
		// takes all extra vertical space.
		m_imagePanel.setPreferredSize(new Dimension(0, 200));
		add(m_imagePanel, gc);

		// ---------- Online Help                                                  
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey
										(this, "camelid.editor.csh.panel.additionalInfo", null);
		CSH.setHelpIDString(this, "camelid.editor.csh.panel.additionalInfo");
	}	

	/**
	 * The sub-panels are cleaned, the image panel included; components are removed afterwards.
	 */
	public void cleanUI()
	{
		m_performanceDataPanel.cleanUI();
		m_performanceStatsPanel.cleanUI();
		// The sub-panels are cleaned before removeAll, while this page still holds them.
		m_imagePanel.cleanUI();

		this.removeAll();
	}

	public void doLayout()
	{
		super.doLayout();
	}

	public void reset()
	{
		m_performanceDataPanel.reset();
	}

	public void setEntity(CamelidAnimal entity)
	{
		m_entity = entity;
		m_performanceDataPanel.setEntity(m_entity);
		// setValues takes no argument, so it refreshes from the panels it was built with. It runs
		// after the data panel has received the new entity.
		m_performanceStatsPanel.setValues();
		m_imagePanel.setEntity(m_entity);
	}

	public void saveEntity()
	{
		// The stats panel is not saved, and it gets no listeners here or below. Edits are reported
		// only from the data and image panels.
		m_performanceDataPanel.saveEntity();
		m_imagePanel.saveEntity();
	}

	public void addEditorChangeListener(final EditorChangeListener l)
	{
		m_performanceDataPanel.addEditorChangeListener(l);
		m_imagePanel.addEditorChangeListener(l);
	}

	public void removeEditorChangeListener(final EditorChangeListener l)
	{
		m_performanceDataPanel.removeEditorChangeListener(l);
		m_imagePanel.removeEditorChangeListener(l);
	}

	private PerformanceDataPanel m_performanceDataPanel = null;
	private PerformanceStatsPanel m_performanceStatsPanel = null;
	private ImagePanel m_imagePanel = null;

	private CamelidAnimal m_entity = null;
}
