package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.RandomIOCapable;

/**
 * A configuration record kept in its own file, such as RanchManagerConfigurationInfo and its
 * earlier "_v<n>" formats. Each format reads and writes itself, and each can fill itself from the
 * format just before it, so an old file is brought up to date one version at a time.
 */
public interface ConfigurationInfo extends RandomIOCapable
{
	/**
	 * Fills this configuration from the one in the previous format.
	 *
	 * @param previousVersion the configuration in the format one version older.
	 */
	public void convertFromPrevious(ConfigurationInfo previousVersion);
}
