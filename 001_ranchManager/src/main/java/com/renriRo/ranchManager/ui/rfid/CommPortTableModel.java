package com.renriRo.ranchManager.ui.rfid;

import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.LogService;

import gnu.io.CommPortIdentifier;

import java.util.Enumeration;

/**
 * The serial ports of this computer, by name, as the serial library finds them. With no serial
 * support installed the list is empty.
 */
public class CommPortTableModel extends EnumTableModel
{
	public CommPortTableModel()
	{
		super();
		try
		{
			Enumeration ports = CommPortIdentifier.getPortIdentifiers();
			while (ports.hasMoreElements())
			{
				CommPortIdentifier port = (CommPortIdentifier) ports.nextElement();
				// Only serial ports are listed; ports of any other type are skipped.
				if (port.getPortType() == CommPortIdentifier.PORT_SERIAL)
					m_data.addSortedElement(port.getName());
			}
		}
		catch (Throwable exc)
		{
			// A missing native serial library shows as an error here, not as an exception.
			LogService.warning(this, exc, "The serial ports could not be listed.");
		}
		// Set after the try, so the title is in place even when no ports could be listed.
		m_title = UIConstants.loadString(UIConstants.S_COMM_PORT_LABEL);
	}
}
