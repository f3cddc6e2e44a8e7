package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;

/**
 * The usual natural feeds of a fenced location.
 * The field using it also takes other text, so the list only offers the usual choices.
 */
public class NaturalFeedTableModel extends EnumTableModel
{
	public NaturalFeedTableModel()
	{
		super();
		// Code 0 is the none choice; codes 1 to 3 are the feeds, each with a label loaded from the
		// UIConstants strings.
		m_data.addSortedElement(new EnumItem(0, UIConstants.loadString("S_NONE")));
		m_data.addSortedElement(new EnumItem(1, UIConstants.loadString("S_ALFALFA")));
		m_data.addSortedElement(new EnumItem(2, UIConstants.loadString("S_PRAIRIE_GRASS")));
		m_data.addSortedElement(new EnumItem(3, UIConstants.loadString("S_TAME_GRASS")));
		m_title = UIConstants.loadString("S_NATURAL_FEED_LABEL");
	}
}
