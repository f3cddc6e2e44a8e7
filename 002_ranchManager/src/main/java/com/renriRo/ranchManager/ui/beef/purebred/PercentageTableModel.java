/*
 * Supplies a table model listing the seven purebred percentage choices, each a PurebredPercentage
 * constant paired with a localized label, plus the percentage column title. The list and title go
 * into fields this class does not declare, so it relies on EnumTableModel to hold them and present
 * them.
 */
package com.renriRo.ranchManager.ui.beef.purebred;

import com.renriRo.ranchManager.data.beef.purebred.PurebredPercentage;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

public class PercentageTableModel
	extends EnumTableModel {
	
	@SuppressWarnings("unchecked") // The vector is not yet typed, so this processing will generate warnings.
	public PercentageTableModel() {
		m_data = new SortedVector();
		EnumItem item = new EnumItem(
			PurebredPercentage.FULL_BLOOD,
			UIConstants.loadString("S_FULL_BLOOD"));
		// addSortedElement places each item by the SortedVector's ordering, so the shown order
		// need not match the order of these calls.
		m_data.addSortedElement(item);
		item = new EnumItem(
			PurebredPercentage.OTHER,
			UIConstants.loadString("S_PERCENTAGE_OTHER"));
		m_data.addSortedElement(item);
		item = new EnumItem(
			PurebredPercentage.PURE_BREAD,
			UIConstants.loadString("S_PURE_BREAD"));
		m_data.addSortedElement(item);
		item = new EnumItem(
			PurebredPercentage.THREE_QUARTER_BLOOD,
			UIConstants.loadString("S_THREE_QUARTER_BLOOD"));
		m_data.addSortedElement(item);
		item = new EnumItem(
			PurebredPercentage.SEVEN_EIGHTS,
			UIConstants.loadString("S_SEVEN_EIGHTS"));
		m_data.addSortedElement(item);
		item = new EnumItem(
			PurebredPercentage.ONE_HALF,
			UIConstants.loadString("S_ONE_HALF"));
		m_data.addSortedElement(item);
		item = new EnumItem(
			PurebredPercentage.MIXED,
			UIConstants.loadString("S_MIXED"));
		m_data.addSortedElement(item);
		m_title = UIConstants.loadString("S_PERCENTAGE_LABEL");
	}
}
