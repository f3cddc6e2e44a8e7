package com.renriRo.ranchManager.data.synchronization;

/**
 * This is a helper class that is to notify the application the state of the rmCloud status.
 */
public class RMOpenStatus
{
	/** true = user should be prompted to contribute to Ranch Manager. */
	public boolean m_promptToContribute = false;
	
	/** true = RM Open is about to expire. */
	public boolean m_rmCloudExpiring = false;
	
	/** true = RM Open has expired. */
	public boolean m_rmCloudExpired = false;

	/** true = software update is available. */
	public boolean m_upateAvaiable = false;
	
	/** true = user should initiate an online synch. */
	public boolean m_shouldPerformSynch = false;
	
	/** true = there's a device requesting a project be sent to a device. */
	public boolean m_shouldReceiveProject = false;
	
	/** true = the trial version has expired. */
	public boolean m_trialExpired = false;

	/** true = this is a trial version. */
	public boolean m_isTrialVersion = true;

} // end RMOpenStatus
