package com.renriRo.ranchManager.ui.rfid.idology;

import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.data.rfid.RFIDWandException;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.rfid.RFIDWand;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * This implementation of the rfid wand is for the IDology model wand.
 */
public class RFIDIDologyWand implements RFIDWand
{
   /**  The comm port associated with the wand */
   private CommPort m_commPort = null;
   
   /** The configuration information */
   private RFIDWandConfiguration m_configuration = null;

   /**
    * This sets the configuration of the wand
    * @param value RFIDWandConfiguration
    */
   public void setConfiguration(RFIDWandConfiguration value)
   {
      m_configuration = value;
   }


   /**
    * This method clears the memory on the device
    * @return boolean
    * @throws RFIDWandException
    */
   public boolean clearMemory() throws RFIDWandException
   {
      try
      {
         // Set the wait cursor for the application
         RanchManagerApplication.getApplicationFrame().enableWaitCursor();

         // Turn on the comm port
         CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(m_configuration.getCommPortName());
         // If another owner holds the port, nothing is sent and the method reports failure,
         // so callers can tell a busy port from a cleared memory.
         if (portIdentifier.isCurrentlyOwned())
         {
            System.out.println("Error: Port is currently in use");
            return false;
         }
         else
         {
            // The open call waits up to 2000 milliseconds for the port to become free and tags it
            // with this class name as the owner.
            m_commPort = portIdentifier.open(this.getClass().getName(),2000);
      
            // Only serial ports are configured and written to; any other port type falls through
            // to the true return without sending the clear command.
            if (m_commPort instanceof SerialPort)
            {
               SerialPort serialPort = (SerialPort) m_commPort;
               serialPort.setSerialPortParams(m_configuration.getBaudRate(),
                                              m_configuration.getDataBits(),
                                              m_configuration.getStopBits(),
                                              m_configuration.getParity());
               // Reads return empty after 500 ms of silence, as the read loops below expect,
               // instead of blocking until the wand sends again.
               serialPort.enableReceiveTimeout(500);

               OutputStream out = serialPort.getOutputStream();
               // The single "M" byte is the clear request; no line ending is appended, unlike the
               // carriage-return-terminated commands of the Syscan wand.
               byte[] command = "M".getBytes();
               out.write(command);
               out.flush();

               InputStream in = serialPort.getInputStream();
               byte[] buffer = new byte[100];
               StringBuffer memoryBuffer = new StringBuffer();
               int len = -1;
               
               try
               {
                  boolean doneReading = false;
                  long startTime = new GregorianCalendar().getTimeInMillis();

                  // The wand is given at most 30 seconds to answer; a read returning zero bytes
                  // just spins the loop again until the deadline.
                  while (!doneReading && (new GregorianCalendar().getTimeInMillis() - startTime) <= 30000)
                  {
                     if ((len = in.read(buffer)) > 0)
                     {
                        memoryBuffer.append(new String(buffer,0,len));
                        // The whole accumulated text is searched each time, so a "done" reply
                        // split across two reads is still found, matched case-insensitively.
                        if (memoryBuffer.toString().toLowerCase().indexOf("done")!=-1)
                        {
                           doneReading = true;
                           break;
                        }
                     }
                     else
                     {
                        continue;
                     }
                  }
                  // The port is closed here and again in the finally block; the second close is
                  // wrapped so a repeat close cannot raise.
                  m_commPort.close();

                  // No "done" reply within the 30 seconds means the clear is reported as failed
                  // rather than throwing.
                  if (!doneReading)
                  {
                     return false;
                  }
               }
               catch (IOException e)
               {
                  e.printStackTrace();
                  return false;
               }
            }
         }
         return true;
      }
      catch (Throwable exe) 
      {
         // The cursor is restored here and again in finally; calling it twice leaves it in the
         // same restored state.
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         exe.printStackTrace();
         throw new RFIDWandException(exe);
      }
      finally 
      {
         // Restore the cursor
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();

         // Close the comm port
         try { m_commPort.close();} catch (Throwable e) {}
      }
   }

   /**
    * This method reads a tag
    */
   public void readTag(JTextField tagValueField) throws RFIDWandException
   {
      // Open the comm port
      try
      {
         m_commPort = null;
         CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(m_configuration.getCommPortName());
         // A busy port is only reported on the console, so the field is left unchanged and no
         // exception reaches the caller.
         if (portIdentifier.isCurrentlyOwned())
         {
            System.out.println("Error: Port is currently in use");
         }
         else
         {
            // The port is not closed on return; the background reader owns it from here and closes
            // it when it finishes.
            m_commPort = portIdentifier.open(this.getClass().getName(),2000);
      
            if (m_commPort instanceof SerialPort)
            {
               SerialPort serialPort = (SerialPort) m_commPort;
               serialPort.setSerialPortParams(m_configuration.getBaudRate(),
                                              m_configuration.getDataBits(),
                                              m_configuration.getStopBits(),
                                              m_configuration.getParity());
               // Reads return empty after 500 ms of silence, as the read loops below expect,
               // instead of blocking until the wand sends again.
               serialPort.enableReceiveTimeout(500);

               InputStream in = serialPort.getInputStream();
               (new Thread(new SerialTagReader(in,tagValueField,m_commPort))).start();
            }
            else
            {
               System.out.println("Error: Only serial ports are handled by this example.");
               m_commPort.close();
            }
         }
      }
      catch (Throwable exe) 
      {
         try { m_commPort.close();} catch (Throwable e) {}
         exe.printStackTrace();
         throw new RFIDWandException(exe);
      }
   }

   /**
    * This method reads all the tags from the wand's memory
    */
   public Vector readTagsFromMemory() throws RFIDWandException
   {
      // The list of tag values
      Vector tagValues = new Vector(5,5);

      try
      {
         // Set the wait cursor for the application
         RanchManagerApplication.getApplicationFrame().enableWaitCursor();

         // Turn on the comm port
         CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(m_configuration.getCommPortName());
         if (portIdentifier.isCurrentlyOwned())
         {
            System.out.println("Error: Port is currently in use");
         }
         else
         {
            m_commPort = portIdentifier.open(this.getClass().getName(),2000);
      
            if (m_commPort instanceof SerialPort)
            {
               SerialPort serialPort = (SerialPort) m_commPort;
               serialPort.setSerialPortParams(m_configuration.getBaudRate(),
                                              m_configuration.getDataBits(),
                                              m_configuration.getStopBits(),
                                              m_configuration.getParity());
               // Reads return empty after 500 ms of silence, as the read loops below expect,
               // instead of blocking until the wand sends again.
               serialPort.enableReceiveTimeout(500);

               OutputStream out = serialPort.getOutputStream();
               // "G" asks the wand to dump its stored tags, and the reply ends with a "done"
               // marker.
               byte[] command = "G".getBytes();
               out.write(command);
               out.flush();

               InputStream in = serialPort.getInputStream();
               byte[] buffer = new byte[100];
               StringBuffer memoryBuffer = new StringBuffer();
               int len = -1;
               
               try
               {
                  boolean doneReading = false;
                  long startTime = new GregorianCalendar().getTimeInMillis();

                  // The dump gets twice the clear timeout, 60 seconds, since a full memory takes
                  // longer to send.
                  while (!doneReading && (new GregorianCalendar().getTimeInMillis() - startTime) <= 60000)
                  {
                     if ((len = in.read(buffer)) > 0)
                     {
                        memoryBuffer.append(new String(buffer,0,len));
                        if (memoryBuffer.toString().toLowerCase().indexOf("done")!=-1)
                        {
                           doneReading = true;
                           break;
                        }
                     }
                     else
                     {
                        continue;
                     }
                  }
                  m_commPort.close();

                  // No "done" marker within the 60 seconds means the dump is incomplete, so it is
                  // failed like a read error rather than returned as the tags.
                  if (!doneReading)
                  {
                     throw new IOException("The wand did not finish sending its memory.");
                  }
               }
               catch (IOException e)
               {
                  // A read failure is passed on, so a partial dump is never returned as the tags.
                  e.printStackTrace();
                  throw e;
               }

               // Iterate through each character and only get the numeric values that
               // remain.
               StringBuffer tagValue = new StringBuffer();
               char c;
               int length = memoryBuffer.length();

               for (int idx=0;idx<length;idx++)
               {
                  c = memoryBuffer.charAt(idx);
                  // Only digits count, so separators and the "done" text are dropped; for example
                  // "12 34\n" yields the tag "1234".
                  if (Character.isDigit(c))
                  {
                     tagValue.append(c);
                  }
                  else if ((c == '\n') && (!tagValue.toString().trim().equals("")))
                  {
                     String tagString = tagValue.toString();
                     // Duplicate tags in the dump are kept once, in first-seen order.
                     if (!tagValues.contains(tagString))
                     {
                        tagValues.add(tagString);
                     }
                     tagValue = new StringBuffer();
                  }
               }
            }
            else
            {
               System.out.println("Error: Only serial ports are handled.");
            }
         }
      }
      catch (Throwable exe) 
      {
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         exe.printStackTrace();
         throw new RFIDWandException(exe);

      }
      finally 
      {
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         try { m_commPort.close();} catch (Throwable e) {}

      }

      // An empty vector is returned both when the port is busy and when the wand stored nothing.
      return tagValues;
   }

   /**
    * Reads a single tag value from the serial port in the background
    */
   public static class SerialTagReader implements Runnable
   {
      InputStream in;

      /**
       * Creates the reader for the given stream, target field and comm port
       */
      public SerialTagReader(InputStream in, JTextField field,CommPort commPort)
      {
         this.in = in;
         m_field = field;
         m_commPort = commPort;
      }

      /**
       * Reads until a line feed arrives or the timeout elapses, then puts the
       * digits read into the field
       */
      public void run()
      {
         // The buffer is large enough that a single tag line normally arrives in one read.
         byte[] buffer = new byte[10000];
         StringBuffer currentValue = new StringBuffer();
         int len = -1;
         
         try
         {
            boolean doneReading = false;
            long startTime = new GregorianCalendar().getTimeInMillis();

            while (!doneReading && (new GregorianCalendar().getTimeInMillis() - startTime) <= 60000)
            {
               if ((len = in.read(buffer)) > 0)
               {
                  currentValue.append(new String(buffer,0,len));
                  // Reading stops at the first line feed, and everything read up to that point,
                  // including any extra text in the same chunk, is used.
                  if (currentValue.toString().toLowerCase().indexOf("\n")!=-1)
                  {
                     doneReading = true;
                  }
               }
            }

            // Iterate through each character and only get the numeric values that
            // remain.
            StringBuffer tagValue = new StringBuffer();
            char c;
            int length = currentValue.length();

            for (int idx=0;idx<length;idx++)
            {
               c = currentValue.charAt(idx);
               if (Character.isDigit(c))
               {
                  tagValue.append(c);
               }
            }
            // If no line feed arrives in 60 seconds, the digits seen so far, possibly none, are
            // still written to the field.
            m_field.setText(tagValue.toString());
            m_commPort.close();
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
         finally
         {
            try {m_commPort.close();} catch (Throwable e1) {}
         }
      }

      /** The field that will get the tag value */
      protected JTextField m_field = null;

      /** The comm port */
      protected CommPort m_commPort = null;
   }
}
