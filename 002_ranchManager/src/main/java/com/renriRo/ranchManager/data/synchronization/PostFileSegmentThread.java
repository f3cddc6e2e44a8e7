/*
 * Sends one numbered data segment to a server as an HTTP POST on its own thread and records
 * whether the server accepted it. The constructor fixes the request fields. setThreadManagers must
 * then supply two shared tables keyed by the segment number. When run finishes, it moves this
 * object from the active table into the completed table, whether or not the post succeeded, and
 * callers then read wasSuccessful and getError.
 */
package com.renriRo.ranchManager.data.synchronization;

import java.util.Hashtable;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;

public class PostFileSegmentThread implements Runnable
{
  
  /**
   * The data buffer is held by reference and only turned into a string when run builds the
   * request, so edits made to it before then are sent.
   */
  public PostFileSegmentThread( String licenseNo, String projectName, int fileSeq, long synchStamp, long minorStamp, String activity, String deviceId, StringBuffer data, String url )
  {
    m_licenseNo = licenseNo;
    m_projectName = projectName;
    m_fileSeq = fileSeq;
    m_synchStamp = synchStamp;
    m_minorStamp = minorStamp;
    m_activity = activity;
    m_deviceId = deviceId;
    m_data = data;
    m_url = url;
    m_isDone = false;
  }

  /**
   * Must be called before run, which uses both tables without null checks.
   */
  public void setThreadManagers( Hashtable<String, PostFileSegmentThread> activeThreads, Hashtable<String, PostFileSegmentThread> inactiveThreads )
  {
    m_activeThreads = activeThreads;
    m_completeThreads = inactiveThreads;
  }

  /**
   * Both tables are keyed by the segment number as decimal text, so segment 7 uses "7"; two
   * threads with the same number share one entry.
   */
  public void run() 
  {
    PostMethod keyManagementMethod = null; 
    HttpClient client = null;
    
    try
    {
      // Tell the thread manager we are running.
      m_activeThreads.put( ((Integer)m_fileSeq).toString(), this );

      // Create an instance of HttpClient
      client = new HttpClient( new MultiThreadedHttpConnectionManager() );
        
      // Create a method instance.
      keyManagementMethod = new PostMethod( m_url );

      // Every field is sent as a form parameter, and the numeric ones are sent as decimal text.
      keyManagementMethod.setParameter( "LICENSE_NO", m_licenseNo );
      keyManagementMethod.setParameter( "PROJECT_NAME", m_projectName );
      keyManagementMethod.setParameter( "FILE_SEQ", ((Integer)m_fileSeq).toString() );   
      keyManagementMethod.setParameter( "SYNCH_STAMP", ((Long)m_synchStamp).toString() );
      keyManagementMethod.setParameter( "MINOR_STAMP", ((Long)m_minorStamp).toString() );
      keyManagementMethod.setParameter( "DEVICE_ID", m_deviceId );
      keyManagementMethod.setParameter( "ACTIVITY", m_activity );
      keyManagementMethod.setParameter( "DATA", m_data.toString() );
      
      // Make sure this does not go on forever...
      client.setConnectionTimeout( 30000 );
      
      client.executeMethod( keyManagementMethod );
      
      String strPostResponseBody = keyManagementMethod.getResponseBodyAsString();
      
      // Success depends only on the marker appearing somewhere in the body; the HTTP status code
      // is not examined.
      if ( strPostResponseBody.lastIndexOf( "<p>SUCCESS</p>" ) < 0 )
      {
        m_success = false;
        
        // The whole response body becomes the error text.
        m_errorMessage = strPostResponseBody;
      }
      
      // We are done!
      m_isDone = true;
    }
    catch( Throwable exc )
    {
      m_isDone = true;
      m_success = false;
      // Exceptions without a message leave the error text null.
      m_errorMessage = exc.getMessage();
    }
    finally
    {
      // Runs on success and on failure; the entry is added to the completed table before it leaves
      // the active one, so a watcher always finds it in at least one table.
      if ( keyManagementMethod != null )
      {
        keyManagementMethod.releaseConnection();
      }
      
      // Tell the thread manager we are done!
      m_completeThreads.put( ((Integer)m_fileSeq).toString(), this );
      
      // Tell the thread manager we are NOT running.
      m_activeThreads.remove( ((Integer)m_fileSeq).toString() );
    }
}
  
  public String getError()
  {
    return m_errorMessage;
  }  
  
  /**
   * Also true before run has finished, so callers should wait until the object appears in the
   * completed table.
   */
  public boolean wasSuccessful()
  {
    return m_success;
  }
  
  String m_licenseNo = "";
  String m_projectName = "";
  int m_fileSeq = 0;
  long m_synchStamp = 0;
  long m_minorStamp = 0;
  String m_activity = "";
  String m_deviceId = "";
  String m_url = "";
  StringBuffer m_data = null;
  
  protected boolean m_isDone = false;
  protected String m_errorMessage = "";
  /**
   * Starts true, so only the missing marker or a thrown exception in run can make it false.
   */
  protected boolean m_success = true;
  protected Hashtable<String, PostFileSegmentThread> m_activeThreads = null;
  protected Hashtable<String, PostFileSegmentThread> m_completeThreads = null;
}
