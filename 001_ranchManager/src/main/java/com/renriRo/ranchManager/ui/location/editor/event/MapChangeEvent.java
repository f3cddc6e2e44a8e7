package com.renriRo.ranchManager.ui.location.editor.event;

import com.renriRo.ranchManager.ui.location.editor.RHShapeCollection;

import java.util.EventObject;

/**
 * The event sent by the map editor palette when the map changes. It carries the shapes that make
 * up the map after the change (or, while shapes are being moved, a preview of them).
 */
public class MapChangeEvent extends EventObject
{
	/**
	 * @param source the palette the map was changed in
	 * @param map the shapes of the map
	 */
	public MapChangeEvent(Object source, RHShapeCollection map)
	{
		super(source);
		// The reference is stored as passed, so listeners see the very shapes the palette handed
		// over.
		m_map = map;
	}

	private RHShapeCollection m_map = null;
}
