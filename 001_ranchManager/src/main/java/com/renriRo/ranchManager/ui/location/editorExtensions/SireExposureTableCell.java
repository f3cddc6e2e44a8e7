package com.renriRo.ranchManager.ui.location.editorExtensions;

import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.utils.RanchCalculator;

import javax.swing.JLabel;

/**
 * A table cell listing the sires a dam was with during one stay in a fenced location: their names
 * in the cell, and each sire with the dates of its stay in the tool tip.
 */
public class SireExposureTableCell extends JLabel
{
	/**
	 * @param damRecord the dam's stay.
	 * @param sireExposure the stays of the sires that overlapped it.
	 */
	public SireExposureTableCell(Resident damRecord, Resident[] sireExposure)
	{
		super("", JLabel.CENTER);
		setSireExposure(damRecord, sireExposure);
	}

	/**
	 * Points the cell at another dam's stay.
	 */
	public void setSireExposure(Resident damRecord, Resident[] sireExposure)
	{
		m_damRecord = damRecord;
		// A null array becomes an empty one, so the text is empty and getToolTipText returns null.
		m_sireExposure = (sireExposure == null) ? new Resident[0] : sireExposure;

		StringBuffer names = new StringBuffer();
		for (int idx = 0; idx < m_sireExposure.length; idx++)
		{
			if (idx > 0)
				names.append(", ");
			// Names are joined with a comma and space; two sires named A and B show as "A, B".
			names.append(getSireName(m_sireExposure[idx]));
		}
		setText(names.toString());
	}

	/**
	 * @return one line per sire: its name and the dates it was with the dam.
	 */
	public String getToolTipText()
	{
		if (m_sireExposure == null || m_sireExposure.length == 0)
			return null;

		StringBuffer buffer = new StringBuffer("<html>");
		for (int idx = 0; idx < m_sireExposure.length; idx++)
		{
			Resident sire = m_sireExposure[idx];
			if (idx > 0)
				buffer.append("<br>");
			buffer.append(getSireName(sire)).append(": ");
			// Each line reads name: start - end, with the end left blank while the sire is still
			// there.
			buffer.append(RanchCalculator.getDateString(sire.getStartDate()));
			buffer.append(" - ");
			// An end date with year 0 means the sire is still there.
			if (sire.getEndDate() != null && sire.getEndDate().getYear() != 0)
				buffer.append(RanchCalculator.getDateString(sire.getEndDate()));
		}
		buffer.append("</html>");
		return buffer.toString();
	}

	private static String getSireName(Resident sire)
	{
		// Any failure reading the animal shows as "?" instead of breaking the cell.
		try
		{
			AnimalType animal = sire.getAnimal();
			return (animal == null) ? "?" : animal.getDisplayName();
		}
		catch (Throwable exc)
		{
			return "?";
		}
	}

	private Resident m_damRecord = null;
	private Resident[] m_sireExposure = null;
}
