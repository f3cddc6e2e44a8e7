/*
 * Reads and writes a line-based, tag-delimited text format. The write side emits each value as
 * <token>value</token> followed by CRLF. Lists are a start tag, an m_count element and each item's
 * own output. Objects are written by calling their writeXML back with this instance. The read side
 * pulls lines from a Scanner into m_buffer and returns either whole balanced elements
 * (readThrough) or the text before a tag (readToNext); the static get...Attribute helpers then
 * pick values out of that text by substring search, with defaults for missing tags. Call one
 * initialize method first, then the read or write calls, then close. The read calls share
 * m_buffer, so text read ahead stays there for the next call.
 */
package com.renriRo.ranchManager.data.synchronization;

import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Scanner;
import java.util.Vector;

import org.apache.commons.lang3.StringEscapeUtils;

public class RMXMLFile
{
	/**
	 * Appended after every written element. Readers also add it to any line that does not end in
	 * '>', so text spanning lines keeps its break while lines ending in a tag join with nothing
	 * between them.
	 */
	protected String NL = "\r\n";

    /**
     * On failure the error is shown to the user and rethrown as an IOException, so the caller
     * stops before reading from a file that was never opened.
     */
    public void initializeForReading(String fileName)
        throws IOException
    {
        Throwable exc;
		try
        {
            m_fileName = fileName;
            // Read in the ISO-8859-1 that initializeForWriting writes; with the platform default
            // the Scanner stops silently at the first byte that does not decode (an accented name).
            m_reader = new Scanner(new File(fileName), "ISO-8859-1");
            m_buffer = new StringBuffer();
        }
        catch(Throwable throwable)
        {
            try
            {
                if(m_reader != null)
                    m_reader.close();
            }
            catch(Throwable throwable1) { }
            exc = throwable;
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            throw new IOException(exc);
        }
    }

    /**
     * Writes ISO-8859-1, the charset initializeForReading expects. Unlike initializeForReading, a
     * failure here is logged and shown but not thrown, and m_writer is not assigned.
     */
    public void initializeForWriting(String fileName)
    {
        Throwable exc;
		try
        {
            m_fileName = fileName;
            m_writer = new OutputStreamWriter(new FileOutputStream(m_fileName), "ISO-8859-1");
        }
        catch(Throwable throwable)
        {
            try
            {
                if(m_writer != null)
                    m_writer.close();
            }
            catch(Throwable throwable1) { }
            exc = throwable;
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Pairs a caller-supplied input stream with a new output file; both use the platform default
     * charset. A failure is logged and shown but not thrown.
     */
    public void initializeForReadingAndWriting(InputStream input, String outputFile)
    {
        Throwable exc;
		try
        {
            m_reader = new Scanner(input);
            m_buffer = new StringBuffer();
            m_fileName = outputFile;
            m_writer = new OutputStreamWriter(new FileOutputStream(m_fileName));
        }
        catch(Throwable throwable)
        {
            try
            {
                if(m_writer != null)
                    m_writer.close();
                if(m_reader != null)
                    m_reader.close();
            }
            catch(Throwable throwable1) { }
            exc = throwable;
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void write(String data)
        throws IOException
    {
        // String.valueOf turns a null argument into the text "null".
        m_writer.write((new StringBuilder(String.valueOf(data))).append(NL).toString());
    }

    public void writeAttribute(String token, String value)
        throws IOException
    {
        // The value is written verbatim with no escaping. For example, writeAttribute("m_age",
        // "3") writes "<m_age>3</m_age>" plus CRLF. getAttribute stops at the first "</token>", so
        // the value must not contain that text.
        m_writer.write((new StringBuilder("<")).append(token).append(">").append(value).append("</").append(token).append(">").append(NL).toString());
    }

    public void writeAttribute(String token, int value)
        throws IOException
    {
        // Numbers and booleans go out in Java's default text form, for example 2.5 as "2.5" and
        // true as "true", which the matching get...Attribute parser reads back.
        writeAttribute(token, (new StringBuilder()).append(value).toString());
    }

    public void writeAttribute(String token, long value)
        throws IOException
    {
        writeAttribute(token, (new StringBuilder()).append(value).toString());
    }

    public void writeAttribute(String token, boolean value)
        throws IOException
    {
        writeAttribute(token, (new StringBuilder()).append(value).toString());
    }

    public void writeAttribute(String token, double value)
        throws IOException
    {
        writeAttribute(token, (new StringBuilder()).append(value).toString());
    }

    public void writeAttribute(String token, float value)
        throws IOException
    {
        writeAttribute(token, (new StringBuilder()).append(value).toString());
    }

    public void writeAttribute(String token, XMLSerializable value)
        throws IOException
    {
        // The nested object's writeXML is called back with this file, so its elements land between
        // the start and end tags.
        writeStartToken(token);
        value.writeXML(this);
        writeEndToken(token);
    }

    public void writeList(String token, XMLSerializable items[])
        throws IOException
    {
        writeStartToken(token);
        // For two items under "Cows" this writes <Cows>, then <m_count>2</m_count>, then each
        // item's XML, then </Cows>. readThroughListCount reads that count back.
        writeAttribute("m_count", (new StringBuilder()).append(items.length).toString());
        for(int idx = 0; idx < items.length; idx++)
            items[idx].writeXML(this);

        writeEndToken(token);
    }

    public void writeList(String token, Vector items)
        throws IOException
    {
        writeStartToken(token);
        writeAttribute("m_count", (new StringBuilder()).append(items.size()).toString());
        for(int idx = 0; idx < items.size(); idx++)
            ((XMLSerializable)items.elementAt(idx)).writeXML(this);

        writeEndToken(token);
    }

    public void writeList(String token, Hashtable items)
        throws IOException
    {
        writeStartToken(token);
        writeAttribute("m_count", (new StringBuilder()).append(items.size()).toString());
        Enumeration keys;
        // Items are written in the table's enumeration order, which Hashtable does not define, so
        // readers must not depend on position.
        for(keys = items.keys(); keys.hasMoreElements(); ((XMLSerializable)items.get(keys.nextElement())).writeXML(this));
        writeEndToken(token);
    }

    public void writeAttrStart()
        throws IOException
    {
        // Pairs with readAttributes, which reads forward through the matching closing tag.
        writeStartToken("Attributes");
    }

    public void writeAttrEnd()
        throws IOException
    {
        writeEndToken("Attributes");
    }

    public void writeStartToken(String token)
        throws IOException
    {
        m_writer.write((new StringBuilder("<")).append(token).append(">").append(NL).toString());
    }

    public void writeEndToken(String token)
        throws IOException
    {
        m_writer.write((new StringBuilder("</")).append(token).append(">").append(NL).toString());
    }

    public String readAttributes()
        throws IOException
    {
        return readThrough("Attributes");
    }

    public static String getAttribute(String dataString, String token)
    {
        // Trace: with "<a>5</a>" and token "a", startIndex goes from 0 to 3 and endIndex is 4,
        // giving "5". Only the first opening tag and the first closing tag are used.
        int startIndex = dataString.indexOf((new StringBuilder("<")).append(token).append(">").toString());
        if(startIndex < 0)
            return null;
        startIndex += token.length() + 2;
        int endIndex = dataString.indexOf((new StringBuilder("</")).append(token).append(">").toString());
        if(endIndex < 0)
            return null;
        else
            return dataString.substring(startIndex, endIndex);
    }

    public static String getStringAttribute(String dataString, String token)
    {
        String value = getAttribute(dataString, token);
        if(value != null)
            try
            {
                // Undoes Java-style escapes such as \n. If unescaping throws, the raw text is
                // returned instead.
                return StringEscapeUtils.unescapeJava(value);
            }
            catch(Throwable e)
            {
                return value;
            }
        else
            return "";
    }

    public static String getIDAttribute(String dataString, String token)
    {
        String value = getAttribute(dataString, token);
        // A missing tag yields the text "-1", not null.
        if(value != null)
            return value;
        else
            return "-1";
    }

    public static int getIntAttribute(String dataString, String token)
    {
        String value = getAttribute(dataString, token);
        // A missing tag yields -1. Text that is present but not numeric throws
        // NumberFormatException to the caller.
        if(value != null)
            return Integer.parseInt(value);
        else
            return -1;
    }

    public static boolean getBooleanAttribute(String dataString, String token)
    {
        String value = getAttribute(dataString, token);
        // Boolean.parseBoolean returns true only for "true" in any letter case, so other text
        // becomes false.
        if(value != null)
            return Boolean.parseBoolean(value);
        else
            return false;
    }

    public static long getLongAttribute(String dataString, String token)
    {
        String value = getAttribute(dataString, token);
        if(value != null)
            return Long.parseLong(value);
        else
            return -1L;
    }

    public static double getDoubleAttribute(String dataString, String token)
    {
        String value = getAttribute(dataString, token);
        if(value != null)
            try
            {
                return Double.parseDouble(value);
            }
            catch(Throwable exc)
            {
                // A comma two places from the end is taken as a decimal comma
                if(value.length() >= 3 && value.charAt(value.length() - 3) == ',')
                    try
                    {
                        // Trace: "12,50" has ',' at index 2 (length 5 minus 3) and becomes
                        // "12.50", which parses as 12.5. "1.234,56" becomes "1.234.56", which
                        // fails and returns 0.0.
                        StringBuilder newValue = new StringBuilder(value);
                        newValue.setCharAt(value.length() - 3, '.');
                        return Double.parseDouble(newValue.toString());
                    }
                    catch(Throwable exc1)
                    {
                        LogService.error(exc1, (new StringBuilder("Could not format: ")).append(value).append(" into a double after converting comma to period. Returning 0.0.").toString());
                        return 0.0D;
                    }
                LogService.error(exc, (new StringBuilder("Could not format: ")).append(value).append(" into a double. Returning 0.0.").toString());
                return 0.0D;
            }
        else
            return 0.0D;
    }

    public static float getFloatAttribute(String dataString, String token)
    {
        String value = getAttribute(dataString, token);
        // A missing tag yields 0.0F. Text that is not numeric throws NumberFormatException, with
        // no comma fallback.
        if(value != null)
            return Float.parseFloat(value);
        else
            return 0.0F;
    }

    public static void getAttribute(String dataString, String token, XMLSerializable value)
    {
        // If the tag is missing, readXML receives null.
        value.readXML(getAttribute(dataString, token));
    }

    public void readAndWriteUntil(String token)
        throws IOException
    {
        String endToken = (new StringBuilder("</")).append(token).append(">").toString();
        String startToken = (new StringBuilder("<")).append(token).append(">").toString();
        int nestCount = 1;
        int endIndex = -1;
        int lineCount = 0;
        boolean foundFirst = false;
        int finalIndex = 0;
        String line = "";
        // The delimiter change stays on the reader after this call. Each token is the text up to,
        // but not including, a '>'.
        m_reader.useDelimiter(">");
        while(nestCount > 0 && m_reader.hasNext()) 
        {
            for(line = m_reader.next(); line.indexOf(endToken) == -1 && m_reader.hasNext(); line = m_reader.next())
            {
                if(line.indexOf(startToken) >= 0)
                    if(foundFirst)
                        nestCount++;
                    else
                        foundFirst = true;
                lineCount++;
                finalIndex += line.length();
                // The '>' that the delimiter removed is added back, so the copy matches the input.
                m_writer.write((new StringBuilder(String.valueOf(line))).append(">").toString());
            }

            endIndex = line.indexOf(endToken);
            if(endIndex >= 0)
            {
                nestCount--;
                if(nestCount == 0)
                {
                    finalIndex += endIndex;
                    break;
                }
                if(m_reader.hasNext())
                {
                    finalIndex += line.length();
                    lineCount++;
                    m_writer.write((new StringBuilder(String.valueOf(line))).append(">").toString());
                }
            }
        }
    }

    /**
     * Counts non-overlapping matches. For example, "<a>" occurs twice in "<a><a>x".
     */
    private static int countOccurances(String token, String line)
    {
        int lastIndex = 0;
        int count = 0;
        while(lastIndex != -1)
        {
            lastIndex = line.indexOf(token, lastIndex);
            if(lastIndex != -1)
            {
                count++;
                lastIndex += token.length();
            }
        }

        return count;
    }

    /**
     * Returns the text from the start of m_buffer through the closing tag that balances the first
     * opening tag, reading more lines as needed. For example, with lines "<Attributes>",
     * "<m_name>Bo</m_name>" and "</Attributes>", finalIndex reaches 12 + 19 = 31, the closing tag
     * sits at offset 0, and the result is the first 31 + 13 = 44 characters.
     */
    public String readThrough(String token)
        throws IOException
    {
        String endToken = (new StringBuilder("</")).append(token).append(">").toString();
        String startToken = (new StringBuilder("<")).append(token).append(">").toString();
        int nestCount = 1;
        int endIndex = -1;
        int lineCount = 0;
        boolean foundFirst = false;
        int finalIndex = 0;
        String line = "";
        // Text left over from an earlier read is used before new lines are read, so reads pick up
        // exactly where the last one stopped.
        if(m_buffer.length() > 0)
            line = m_buffer.toString();
        else
        if(m_reader.hasNextLine())
        {
            line = m_reader.nextLine();
            if(line.length() == 0 || line.charAt(line.length() - 1) != '>')
                line = (new StringBuilder(String.valueOf(line))).append(NL).toString();
            m_buffer.append(line);
        }
        while(nestCount > 0) 
        {
            while(line.indexOf(endToken) == -1 && m_reader.hasNextLine())
            {
                if(line.indexOf(startToken) >= 0)
                    if(foundFirst)
                        nestCount += countOccurances(startToken, line);
                    else
                    {
                        foundFirst = true;
                        // nestCount already starts at 1 for the first opening tag, so only the
                        // extra occurrences on that line are added.
                        nestCount += countOccurances(startToken, line) - 1;
                    }
                lineCount++;
                finalIndex += line.length();
                line = m_reader.nextLine();
                if(line.length() == 0 || line.charAt(line.length() - 1) != '>')
                    line = (new StringBuilder(String.valueOf(line))).append(NL).toString();
                m_buffer.append(line);
            }
            endIndex = line.indexOf(endToken);
            if(endIndex >= 0)
            {
                // One line may close several levels at once, so every closing tag on it is
                // subtracted.
                nestCount -= countOccurances(endToken, line);
                if(nestCount == 0)
                    finalIndex += endIndex;
                else
                if(m_reader.hasNextLine())
                {
                    finalIndex += line.length();
                    line = m_reader.nextLine();
                    if(line.length() == 0 || line.charAt(line.length() - 1) != '>')
                        line = (new StringBuilder(String.valueOf(line))).append(NL).toString();
                    m_buffer.append(line);
                }
                else
                    break;
            } else
                break;
        }
        if(nestCount == 0)
        {
            // finalIndex is the sum of the lengths of the lines before the closing line plus the
            // closing tag's offset in that line. It is used only once the closing tag that
            // balances the first opening tag has been found.
            String result = m_buffer.substring(0, finalIndex + endToken.length());
            // The returned part is removed, so the buffer now starts right after the closing tag.
            m_buffer.delete(0, finalIndex + endToken.length());
            return result;
        } else
        {
            // When the input runs out first, the buffer keeps everything read, and later reads see
            // that text again.
            return null;
        }
    }

    /**
     * Returns the text before the next "<token>" and leaves that tag at the head of m_buffer, so a
     * following readThrough(token) starts on it. It returns null if the tag never appears.
     */
    public String readToNext(String token)
        throws IOException
    {
        String startToken = (new StringBuilder("<")).append(token).append(">").toString();
        while(m_buffer.indexOf(startToken) == -1 && m_reader.hasNextLine())
        {
            String line = m_reader.nextLine();
            if(line.length() == 0 || line.charAt(line.length() - 1) != '>')
                line = (new StringBuilder(String.valueOf(line))).append(NL).toString();
            m_buffer.append(line);
        }

        int endIndex = m_buffer.indexOf(startToken);
        if(endIndex >= 0)
        {
            String result = m_buffer.substring(0, endIndex);
            m_buffer.delete(0, endIndex);
            return result;
        } else
        {
            return null;
        }
    }

    public int readThroughListCount()
        throws IOException
    {
        // The returned text may include a list's start tag read before the count; getIntAttribute
        // still finds the m_count value inside it.
        String list = readThrough("m_count");
        return getIntAttribute(list, "m_count");
    }

    public void close()
    {
        Throwable exc;
		try
        {
            if(m_reader != null)
                m_reader.close();
            if(m_writer != null)
            {
                // Flushed so that buffered, encoded characters reach the file before the stream
                // closes. Errors are logged and shown, not thrown.
                m_writer.flush();
                m_writer.close();
            }
        }
        catch(Throwable throwable)
        {
            exc = throwable;
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    
    protected String m_fileName = "";
    /**
     * Text read from the input but not yet returned; it is created only by the reading
     * initializers, which must run before any read call.
     */
    protected StringBuffer m_buffer = null;
    protected Scanner m_reader = null;
    /**
     * Set only by initializeForWriting or initializeForReadingAndWriting; every write method needs
     * it.
     */
    protected OutputStreamWriter m_writer = null;
}
