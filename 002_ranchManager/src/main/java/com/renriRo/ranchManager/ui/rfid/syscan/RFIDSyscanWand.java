package com.renriRo.ranchManager.ui.rfid.syscan;

import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.data.rfid.RFIDWandException;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.rfid.RFIDWand;
import com.renriRo.ranchManager.utils.LogService;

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
 * This implementation of the rfid wand is for the Sys Can model wand.  This
 * model of wand sends up the tag value with a carriage return appended to
 * it.
 */
public class RFIDSyscanWand implements RFIDWand
{
   /**  The comm port associated with the wand */
   private CommPort m_commPort = null;
   
   /** The configuration information */
   private RFIDWandConfiguration m_configuration = null;

   /**
    * This sets the configuration of the wand
    * @param value RFIDWandConfiguration
    */
   @Override
   public void setConfiguration(RFIDWandConfiguration value)
   {
      m_configuration = value;
   }


   /**
    * This method clears the memory on the device
    * @return boolean
    * @throws RFIDWandException
    */
   @Override
   public boolean clearMemory() throws RFIDWandException
   {
      try
      {
         // Set the wait cursor for the application
         RanchManagerApplication.getApplicationFrame().enableWaitCursor();

         // Turn on the comm port
         CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(m_configuration.getCommPortName());
         // Like the IDology wand, a busy port reports failure, because nothing is sent.
         if (portIdentifier.isCurrentlyOwned())
         {
            System.out.println("Error: Port is currently in use");
            return false;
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

               OutputStream out = serialPort.getOutputStream();
               // This model takes carriage-return-terminated commands; "E" clears memory and no
               // reply is awaited.
               byte[] command = "E\r".getBytes();
               out.write(command);
               out.flush();
            }
         }
      }
      catch (Throwable exc) 
      {
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         LogService.error(this,exc,"Error clearing reader memory.");
         throw new RFIDWandException(exc);
      }
      finally 
      {
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         try { m_commPort.close();} catch (Throwable e) {}
      }
      // True only means the command was written, or that the port was not serial; the wand never
      // confirms the clear.
      return true;
   }


   /**
    * This retrieves the number of tags stored in memory
    * @param InputStream in
    * @param OutputStream out
    * @return int
    */
   public int getTagCount(InputStream in, OutputStream out) throws RFIDWandException, IOException
   {
      // "G" requests the stored tag count, and the reply ends with a carriage return.
      byte[] command = "G\r".getBytes();
      out.write(command);
      out.flush();

      byte[] buffer = new byte[100];
      StringBuffer memoryBuffer = new StringBuffer();
      int len = -1;

      boolean doneReading = false;
      long startTime = new GregorianCalendar().getTimeInMillis();
      boolean reissuedCommand = false;

      // The count reply gets 5 seconds in total; if nothing complete has arrived by 2.5 seconds,
      // the command is sent once more.
      while (!doneReading && (new GregorianCalendar().getTimeInMillis() - startTime) <= 5000)
      {
         if ((len = in.read(buffer)) > 0)
         {
            String data = new String(buffer,0,len);
            if (data.indexOf('\r')!=-1)
            {
               doneReading = true;
            }
            memoryBuffer.append(data);
         }

         // The reissue flag limits this to a single resend, so a slow wand sees at most two "G"
         // commands.
         if ((!reissuedCommand) && ((new GregorianCalendar().getTimeInMillis() - startTime) >= 2500))
         {
            System.out.println("reissuing command...");
            out.write(command);
            out.flush();
            reissuedCommand = true;
         }
      }

      if (!doneReading)
      {
         // A timeout is treated as an empty memory, so the caller skips the dump instead of
         // failing.
         return 0;
      }

      // Iterate through each character and only get the numeric values that
      // remain.
      StringBuffer countValue = new StringBuffer();
      char c;
      int length = memoryBuffer.length();

      for (int idx=0;idx<length;idx++)
      {
         c = memoryBuffer.charAt(idx);
         if (Character.isDigit(c))
         {
            countValue.append(c);
         }
      }

      // All digits in the reply are concatenated; a reply with no digits makes parseInt throw
      // NumberFormatException.
      return Integer.parseInt(countValue.toString());
   }

   /**
    * This method reads a tag
    * @param JTextField tagValueField
    * @throws RFIDWandException
    */
   @Override
   public void readTag(JTextField tagValueField) throws RFIDWandException
   {
      // Open the comm port
      try
      {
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
               // Reads return empty after 200 ms of silence, as the read loops below expect,
               // instead of blocking until the wand sends again.
               serialPort.enableReceiveTimeout(200);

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
      catch (Throwable exc)
      {
         try { m_commPort.close();} catch (Throwable e) {}
         LogService.error(this,exc,"Error reading tag.");
         throw new RFIDWandException(exc);
      }
   }

   /**
    * This method reads all the tags from the wand's memory
    * @return Vector
    * @throws RFIDWandException
    */
   @Override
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
               // Reads return empty after 200 ms of silence, as the read loops below expect,
               // instead of blocking until the wand sends again.
               serialPort.enableReceiveTimeout(200);

               OutputStream out = serialPort.getOutputStream();
               InputStream in = serialPort.getInputStream();

               // Get the count to be sure that there are values to be read off.
               int count = this.getTagCount(in,out);
               if (count == 0)
               {
                  return tagValues;
               }
               else
               {
                  // Ask for the tags.
                  byte[] command = "D\r".getBytes();
                  out.write(command);
                  out.flush();

                  byte[] buffer = new byte[1024];
                  StringBuffer memoryBuffer = new StringBuffer();
                  int len = -1;

                  try
                  {
                     boolean doneReading = false;
                     boolean readingStarted = false;
                     long startTime = new GregorianCalendar().getTimeInMillis();
                     // Once a carriage return has been seen, more than 10 consecutive empty reads
                     // are taken as the end of the dump.
                     int lenZeroCount = 0;

                     // Before any carriage return arrives, empty reads do not count, so only the
                     // 15-second limit can end a dump that never starts.
                     while (!doneReading && (new GregorianCalendar().getTimeInMillis() - startTime) <= 15000)
                     {
                        len = in.read(buffer);
                        if (len > 0)
                        {
                           String data = new String(buffer,0,len);
                           if (data.indexOf('\r')!=-1)
                           {
                              readingStarted = true;
                           }
                           memoryBuffer.append(data);
                           lenZeroCount = 0;
                        }
                        else if ((len <= 0) && (readingStarted))
                        {
                           if (++lenZeroCount > 10)
                           {
                              doneReading = true;
                           }
                        }
                     }

                     m_commPort.close();
                  }
                  catch (IOException e)
                  {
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
                     if (Character.isDigit(c))
                     {
                        tagValue.append(c);
                     }
                     else if ((c == '\n' || c == '\r') && (!tagValue.toString().trim().equals("")))
                     {
                        String tagString = tagValue.toString();
                        // Each tag is cut to its first 15 digits; a line with fewer digits makes
                        // substring throw, and that is rethrown as RFIDWandException.
                        tagString = tagString.substring(0,15);
                        if (!tagValues.contains(tagString))
                        {
                           tagValues.add(tagString);
                        }
                        tagValue = new StringBuffer();
                     }
                  }
               }
            }
            else
            {
               System.out.println("Error: Only serial ports are handled.");
            }
         }
      }
      catch (Throwable exc)
      {
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         LogService.error(this,exc,"Error reading tags from memory.");
         throw new RFIDWandException(exc);
      }
      finally
      {
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         try {m_commPort.close();} catch (Throwable e) {}
      }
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
       * Reads until a complete tag arrives or the timeout elapses, then puts
       * the first 15 digits read into the field
       */
      public void run()
      {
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
                  // Completion needs both a carriage return and more than 15 characters, so a
                  // short fragment ending in CR keeps the reader waiting.
                  if ((currentValue.toString().toLowerCase().indexOf("\r")!=-1) &&
                      (currentValue.length() > 15))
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
            // Fewer than 15 digits make substring throw StringIndexOutOfBoundsException; this is
            // not caught as an IOException, though finally still closes the port.
            m_field.setText(tagValue.toString().substring(0,15));
            m_commPort.close();
         }
         catch (IOException e)
         {
            LogService.error(this,e,"Error reading tag.");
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
