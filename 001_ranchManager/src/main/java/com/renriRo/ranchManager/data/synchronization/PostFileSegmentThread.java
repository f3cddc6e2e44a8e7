/*
 * Sends one segment of sync data to a URL as a form POST on its own thread, and makes up to five
 * attempts while the request throws. run records the instance in a shared "active" table under its
 * file sequence number, and when it finishes it moves the instance to a "complete" table.
 * setThreadManagers must therefore be called before run. Callers then read wasSuccessful and
 * getError to learn whether the server's reply contained the success marker.
 */
package com.renriRo.ranchManager.data.synchronization;

import com.renriRo.ranchManager.utils.LogService;

import java.util.Hashtable;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;

public class PostFileSegmentThread
implements Runnable
{

    /**
     * Fields first get defaults and are then overwritten with the arguments. The StringBuffer is
     * kept by reference and is turned into text only when each attempt builds its request.
     */
    public PostFileSegmentThread(String licenseNo, String projectName, int fileSeq, long synchStamp, long minorStamp, String activity, String deviceId, StringBuffer data, 
            String url)
    {
        m_licenseNo = "";
        m_projectName = "";
        m_fileSeq = 0;
        m_synchStamp = 0L;
        m_minorStamp = 0L;
        m_activity = "";
        m_deviceId = "";
        m_url = "";
        m_data = null;
        m_isDone = false;
        m_errorMessage = "";
        m_success = true;
        m_activeThreads = null;
        m_completeThreads = null;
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
     * Both tables must be set before run, which writes to them with no null check. Keys are the
     * file sequence number as a decimal string, so fileSeq 7 is stored under "7".
     */
    public void setThreadManagers(Hashtable<String, PostFileSegmentThread> activeThreads, Hashtable<String, PostFileSegmentThread> inactiveThreads)
    {
        m_activeThreads = activeThreads;
        m_completeThreads = inactiveThreads;
    }

    public void run()
    {
        // Registered before the first attempt, so anyone watching the active table sees the
        // segment while it is still sending.
        m_activeThreads.put((new StringBuilder()).append(m_fileSeq).toString(), this);
        int retryCount = 0;
        do
        {
            // The loop stops after a completed exchange or after five thrown attempts. retryCount
            // grows only in the catch block, so a reply without the success marker ends the loop
            // with no retry.
            if(m_isDone || retryCount >= 5)
                break;
            // Reset on each attempt, so the outcome reflects only the latest attempt.
            m_success = true;
            m_errorMessage = "";
            HttpClient client = null;
            PostMethod post = null;
            try
            {
                // Each attempt gets a fresh client and connection manager; the finally block shuts
                // that manager down, so no connection outlives the attempt.
                client = new HttpClient(new MultiThreadedHttpConnectionManager());
                post = new PostMethod(m_url);
                post.setRequestHeader("Connection", "close");
                post.setParameter("LICENSE_NO", m_licenseNo);
                post.setParameter("PROJECT_NAME", m_projectName);
                post.setParameter("FILE_SEQ", (new StringBuilder()).append(m_fileSeq).toString());
                post.setParameter("SYNCH_STAMP", (new StringBuilder()).append(m_synchStamp).toString());
                post.setParameter("MINOR_STAMP", (new StringBuilder()).append(m_minorStamp).toString());
                post.setParameter("DEVICE_ID", m_deviceId);
                post.setParameter("ACTIVITY", m_activity);
                post.setParameter("DATA", m_data.toString());
                client.setConnectionTimeout(30000);
                client.executeMethod(post);
                String strPostResponseBody = post.getResponseBodyAsString();
                // The marker may appear anywhere in the body. When it is absent, the whole body
                // becomes the error text.
                if(strPostResponseBody.lastIndexOf("<p>SUCCESS</p>") < 0)
                {
                    m_success = false;
                    m_errorMessage = strPostResponseBody;
                }
                m_isDone = true;
            }
            catch(Throwable exc)
            {
                m_isDone = false;
                m_success = false;
                // Throwable.getMessage can return null, so getError may return null after a thrown
                // attempt.
                m_errorMessage = exc.getMessage();
                LogService.error(this, exc, "Error sending RM Cloud segment:");
                retryCount++;
                if(retryCount < 5)
                {
                    System.out.println((new StringBuilder("Attempting to retry RM Cloud Segement transmision. Retry Count: ")).append(retryCount - 1).toString());
                    LogService.error(this, (new StringBuilder("Attempting to retry RM Cloud Segement transmision. Retry Count: ")).append(retryCount - 1).toString());
                }
            }
            finally
            {
                if(post != null)
                    post.releaseConnection();
                if(client != null)
                {
                    MultiThreadedHttpConnectionManager connection = (MultiThreadedHttpConnectionManager)client.getHttpConnectionManager();
                    connection.shutdown();
                }
            }
        } while(true);
        m_isDone = true;
        // Added to the complete table before it is removed from the active one, so at no moment is
        // the segment missing from both.
        m_completeThreads.put((new StringBuilder()).append(m_fileSeq).toString(), this);
        m_activeThreads.remove((new StringBuilder()).append(m_fileSeq).toString());
    }

    public String getError()
    {
        return m_errorMessage;
    }

    /**
     * Reads true before run starts, because the flag starts true and is reset to true at the start
     * of every attempt.
     */
    public boolean wasSuccessful()
    {
        return m_success;
    }

    String m_licenseNo;
    String m_projectName;
    int m_fileSeq;
    long m_synchStamp;
    long m_minorStamp;
    String m_activity;
    String m_deviceId;
    String m_url;
    StringBuffer m_data;
    protected boolean m_isDone;
    protected String m_errorMessage;
    protected boolean m_success;
    protected Hashtable<String, PostFileSegmentThread> m_activeThreads;
    protected Hashtable<String, PostFileSegmentThread> m_completeThreads;
}
