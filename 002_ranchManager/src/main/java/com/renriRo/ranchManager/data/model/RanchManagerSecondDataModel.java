/*
 * Lazily created singleton data model that creates presentation details, reports header versions 3
 * and 3, and hands out unique IDs from a process-wide counter seeded with the clock in
 * milliseconds. Its XML read, write and change methods do nothing and report no changes.
 */
package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.util.GregorianCalendar;

public class RanchManagerSecondDataModel extends DataModel 
{
	/**
	 * Constructor.
     *
     */
    private RanchManagerSecondDataModel()   {  }

    /**
     * Shared instance accessor.
     *
     */
    public static RanchManagerSecondDataModel getInstance()
    {
        // Double-checked creation; the lock is RanchManagerDataModel's class object, not this
        // class, so it contends with any other code synchronizing on that class.
        if (m_instance == null)
        {
            synchronized (RanchManagerDataModel.class)
            {
                if (m_instance == null)
                    m_instance = new RanchManagerSecondDataModel();
            }
        }

        return m_instance;
    }

     /**
     * Helper to create a new instance of the presentation details.
     *
     */
    public PresentationDetails createPresentationDetails()
	{ return new RanchManagerPresentationDetails(); }

    /**
     * @return The expected version of the presentation details header.
     */
    public static final long getPresentationDetailsVersion()
    { return 3; }
    
    /**
     * @return The expected version of the configuration info header.
     */
    public static final long getConfigurationInfoVersion()
    { return 3; }

    /**
     * @return The next unique ID.
     */
    public static final synchronized long getNextUniqueId()
    { return m_nextUniqueID++; }
    
    

    
    /**
     * XML reading and writing are empty here, and both change methods return false.
     */
    public void readXML(RMXMLFile file) throws IOException  {  }
    
    public void readXML(String data)    {  }

    public void writeXML(RMXMLFile file) throws IOException     {   }
    
    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
    {  return false; }
    
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
    { return false; }


	
	private static RanchManagerSecondDataModel m_instance 	     = null;

    /**
     * Seeded at class initialization; getNextUniqueId returns the current value and then
     * increments, so the first ID equals that millisecond time and each later one is one higher.
     */
    private static long 						m_nextUniqueID   = new GregorianCalendar().getTimeInMillis();
}
