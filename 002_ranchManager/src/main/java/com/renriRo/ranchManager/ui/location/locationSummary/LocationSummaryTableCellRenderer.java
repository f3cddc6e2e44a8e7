/*
 * Renders each summary table cell on screen as a centered label from RanchManagerRendererFactory,
 * choosing the field by column index: parent location name, name, localized type, capacity, water
 * type and natural feed for columns 0 to 5. Null values and locations without a parent show blank
 * labels. Selected cells take the table's selection colors, and all others are white.
 */
package com.renriRo.ranchManager.ui.location.locationSummary;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class LocationSummaryTableCellRenderer implements TableCellRenderer
{
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column)
	{
		if (value == null)
		{
			return (new JLabel("", SwingConstants.CENTER));
		}

		RanchManagerApplication.getApplicationFrame().getCurrentYear();

		JComponent component = null;

		FencedLocation location = (FencedLocation)value;
		
		// A missing parent location would break column 0, so the whole row renders blank instead.
		if( location ==null || location.getParentLocation() == null )
		{
			return RanchManagerRendererFactory.getCenterLabel( "" );
		}
		else
		{
			switch (column)
			{
				case 0 :
					component = RanchManagerRendererFactory.getCenterLabel(
						location.getParentLocation().getDisplayName());
					break;
				case 1 :
					component = RanchManagerRendererFactory.getCenterLabel(
						location.getDisplayName());
					break;
				case 2 :
					component = RanchManagerRendererFactory.getCenterLabel(
						UIConstants.loadFencedLocationString(location.getType()));
					break;
				case 3 :
					component = RanchManagerRendererFactory.getCenterLabel(
						location.getCapacity());
					break;
				case 4 :
					component = RanchManagerRendererFactory.getCenterLabel(
						location.getWaterType());
					break;
				case 5 :
					component = RanchManagerRendererFactory.getCenterLabel(
						location.getNaturalFeed());
					break;
				// Columns beyond 5 return null, because no component is created for them.
				default :
					break;
			}

			if (component != null)
			{
				// Selected cells use the table's own selection colors, so they match the table's
				// selection highlighting.
				if (isSelected)
				{
					component.setOpaque(true);
					component.setBackground(table.getSelectionBackground());
					component.setForeground(table.getSelectionForeground());
				}
				else
				{
					// Unselected cells are forced opaque and white, whatever the table's
					// background is.
					component.setOpaque(true);
					component.setBackground(Color.white);
				}
			}
			return (component);
		}
	}

}
