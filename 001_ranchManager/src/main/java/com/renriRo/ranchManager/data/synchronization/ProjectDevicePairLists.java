package com.renriRo.ranchManager.data.synchronization;

import java.util.Vector;

/**
 * Projects held on the cloud server, as two lists of the same length: the project name at each
 * index and the id of the device that sent it at the same index.
 */
public class ProjectDevicePairLists
{
	public ProjectDevicePairLists()
	{
		projectList = new Vector<String>();
		deviceList = new Vector<String>();
	}

	/**
	 * Adds one project and the device it came from.
	 */
	public void add(String projectName, String deviceId)
	{
		// Both lists grow together here, so one index always pairs a project with the device that
		// sent it.
		projectList.add(projectName);
		deviceList.add(deviceId);
	}

	/** Project names. */
	public Vector<String> projectList;

	/** Device ids, at the same index as their projects. */
	public Vector<String> deviceList;
}
