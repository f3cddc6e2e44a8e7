/*
 * Wraps a RandomAccessFile so that reads and writes go straight to it, while writes keep appending
 * where the previous write ended. Each write records the file pointer it leaves behind. A seek to
 * a position before that point sets a flag, so later reads can look back at earlier data. The next
 * write then first returns to the recorded position and clears the flag.
 */
package com.renriRo.ranchManager.data.model;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * This class encapsulates a RandomAccessFile so that it can be used as a DataStream.
 */
public class RMFileStream implements DataStream {
	public RMFileStream(RandomAccessFile aFile) {
		m_file = aFile;
		try {
			// If the starting pointer cannot be read, the recorded write position falls back to 0.
			m_filePointer = m_file.getFilePointer();
		} catch (Throwable exc) {
			// Just ignore....	we only use the file pointer if we have to seek backwards
			m_filePointer = 0;
		}
	}
	
    /**
     * Only a seek below the last write position sets the flag; a forward seek does not, so the
     * next write lands at the new position. Example: writes end at 100, seek(40) and read, then
     * writeInt writes bytes 100 to 103.
     */
    public void seek(long pos) throws IOException {
    	// Record if we are going to seek backwards, so when they next write we can update the file pointer.
    	if (pos < m_filePointer)
    		m_didSeekBack = true;
    	
    	m_file.seek(pos);
    }
        
    public long getFilePointer() throws IOException {
    	return m_file.getFilePointer();
    }
    
    public int readInt() throws IOException {
    	return m_file.readInt();
    }

    public long readLong() throws IOException {
    	return m_file.readLong();
    }
    
    public float readFloat() throws IOException {
    	return m_file.readFloat();
    }
    
    public double readDouble() throws IOException {
    	return m_file.readDouble();
    }
    
    public boolean readBoolean() throws IOException {
    	return m_file.readBoolean();
    }
    
    public String readUTF() throws IOException {
    	return m_file.readUTF();
    }

    public void writeInt(int value) throws IOException {
    	// Each write method runs this same restore step before writing.
    	if (m_didSeekBack){
    		m_file.seek(m_filePointer);
    		m_didSeekBack = false;
    	}
    	
    	m_file.writeInt(value);
    	// The recorded position is updated after every write, whether or not a seek happened.
    	m_filePointer = m_file.getFilePointer();
    }
        
    public void writeLong(long value) throws IOException {
    	if (m_didSeekBack){
    		m_file.seek(m_filePointer);
    		m_didSeekBack = false;
    	}
    	
    	m_file.writeLong(value);
    	m_filePointer = m_file.getFilePointer();
    }
    
    public void writeFloat(float value) throws IOException {
    	if (m_didSeekBack){
    		m_file.seek(m_filePointer);
    		m_didSeekBack = false;
    	}
    	
    	m_file.writeFloat(value);
    	m_filePointer = m_file.getFilePointer();
    }
    
    public void writeDouble(double value) throws IOException {
    	if (m_didSeekBack){
    		m_file.seek(m_filePointer);
    		m_didSeekBack = false;
    	}
    	
    	m_file.writeDouble(value);
    	m_filePointer = m_file.getFilePointer();
    }
    
    public void writeBoolean(boolean value) throws IOException {
    	if (m_didSeekBack){
    		m_file.seek(m_filePointer);
    		m_didSeekBack = false;
    	}
    	
    	m_file.writeBoolean(value);
    	m_filePointer = m_file.getFilePointer();
    }
    
    public void writeUTF(String value) throws IOException{
    	if (m_didSeekBack){
    		m_file.seek(m_filePointer);
    		m_didSeekBack = false;
    	}

    	// A null string is written as an empty UTF string, so a later readUTF returns "".
    	if (value == null)
    		m_file.writeUTF("");
    	else
    		m_file.writeUTF(value);
    	m_filePointer = m_file.getFilePointer();
    }
        
    public void close() throws IOException {
    	m_file.close();
    }

    /**
     * Returns -1 when the file length cannot be read.
     */
    public long getFileLength(){
    	try {
			return m_file.length();
		} catch (IOException e) {}

		return -1;
    }
   
    protected RandomAccessFile m_file = null;
    boolean m_didSeekBack = false;
    long m_filePointer = 0;
}
