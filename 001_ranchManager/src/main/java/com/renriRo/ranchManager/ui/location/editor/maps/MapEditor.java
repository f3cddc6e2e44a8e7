package com.renriRo.ranchManager.ui.location.editor.maps;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.ui.location.editor.RHShapeCollection;
import com.renriRo.ranchManager.ui.location.editor.event.MapChangeListener;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RadioRolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.LineBorder;

/**
 * MapEditor lets the user draw a location map with a palette and a tool bar.
 */
public class MapEditor extends JPanel
{
	/**
	 * Constructor
	 */
	public MapEditor()
	{
		this.setLayout(new BorderLayout());
		setBorder(new LineBorder(Color.black, 1));
		m_palette = new MapEditorPalette();
		// Both sizes go through UIHelper.getScaledDimension, so 300 by 200 and 400 by 300 are
		// sizes before scaling, not final pixels.
		m_palette.setMinimumSize(UIHelper.getScaledDimension(new Dimension(300, 200)));
		// The map can be larger than the editor, so the palette scrolls; its preferred size follows
		// the map's shapes.
		JScrollPane scrollPane = new JScrollPane(m_palette);
		scrollPane.setPreferredSize(UIHelper.getScaledDimension(new Dimension(400, 300)));
		this.add(scrollPane, BorderLayout.CENTER);

		JToolBar toolBar = new JToolBar(JToolBar.VERTICAL);
		toolBar.setFloatable(false);

		// The drawing tools are mutually exclusive buttons: each is linked to all the others, so
		// pressing one releases the rest.
		RadioRolloverToolBarButton[] tools = new RadioRolloverToolBarButton[] {
			new RadioRolloverToolBarButton(m_palette.getPencilAction()),
			new RadioRolloverToolBarButton(m_palette.getLineAction()),
			new RadioRolloverToolBarButton(m_palette.getRectangleAction()),
			new RadioRolloverToolBarButton(m_palette.getLinkAction()),
			new RadioRolloverToolBarButton(m_palette.getSelectAction())};
		// With five tools each button is linked to the other four, 20 links in all.
		for (int idx = 0; idx < tools.length; idx++)
		{
			for (int other = 0; other < tools.length; other++)
			{
				if (other != idx)
					tools[idx].linkButton(tools[other]);
			}
			toolBar.add(tools[idx]);
		}
		// The palette goes back to the pencil when a link is cancelled, so it needs that button.
		m_palette.setPencilButton(tools[0]);
		// The pencil is pressed only after all links exist, so it starts selected with the other
		// tools released.
		tools[0].press();

		// Image and clear are plain buttons, so using them leaves the current tool selected.
		toolBar.add(new RolloverToolBarButton(m_palette.getImageAction()));
		toolBar.add(new RolloverToolBarButton(m_palette.getClearAction()));
		this.add(toolBar, BorderLayout.WEST);
	}

	/**
	 * cleanUI releases the palette and removes all components
	 */
	public void cleanUI()
	{
		m_palette.cleanUI();
		removeAll();
	}

	/**
	 * Sets the map shown in the editor.
	 */
	public void setMap(RHShapeCollection map)
	{
		m_palette.setMap(map);
		// revalidate lets the scroll pane take up the new map's size; repaint then draws the new
		// shapes.
		m_palette.revalidate();
		m_palette.repaint();
	}

	/**
	 * @return the map as edited.
	 */
	public RHShapeCollection getMap()
	{
		return m_palette.getMap();
	}

	/**
	 * Sets the location the map belongs to, whose fenced locations the map can link to.
	 */
	public void setEntity(Location location)
	{
		m_palette.setEntity(location);
	}

	/**
	 * Sets the field whose date picks the residents shown on the map.
	 */
	public void setDateFilterValue(DateEntryField value)
	{
		m_palette.setDateFilterValue(value);
	}

	/**
	 * Listeners are kept by the palette, which sends the map change events.
	 */
	public void addMapChangeListener(MapChangeListener listener)
	{
		m_palette.addMapChangeListener(listener);
	}

	public void removeMapChangeListener(MapChangeListener listener)
	{
		m_palette.removeMapChangeListener(listener);
	}

	/**
	 * This method is called to finish up any edits that may be in progress
	 */
	public void commitChanges()
	{
		// Call this before getMap so an edit still in progress is part of the map read.
		m_palette.commitChanges();
	}

	/**
	 * manages the drawing tools
	 */
	private MapEditorPalette m_palette = null;
}
