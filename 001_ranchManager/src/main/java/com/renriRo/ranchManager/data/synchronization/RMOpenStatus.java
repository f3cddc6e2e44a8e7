/*
 * Plain holder for six status flags that callers set and read directly as public fields. The
 * constructor only starts each flag at false, and no method checks or combines them.
 */
package com.renriRo.ranchManager.data.synchronization;

public class RMOpenStatus
{

    public RMOpenStatus()
    {
        m_promptToContribute = false;
        m_rmCloudExpiring = false;
        m_rmCloudExpired = false;
        m_upateAvaiable = false;
        m_shouldPerformSynch = false;
        m_shouldReceiveProject = false;
    }

    public boolean m_promptToContribute;
    public boolean m_rmCloudExpiring;
    public boolean m_rmCloudExpired;
    public boolean m_upateAvaiable;
    public boolean m_shouldPerformSynch;
    public boolean m_shouldReceiveProject;
}
