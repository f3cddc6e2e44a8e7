package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;

/**
 * Names a purebred module and the class that manages it; both are stored as two UTF strings.
 */
public class PurebredModule implements RandomIOCapable 
{
	public PurebredModule()
	{		
	}
	
	public PurebredModule(final String moduleName, final String purebredManagerClassName)
	{
		m_moduleName = moduleName;
		m_purebredManagerClassName = purebredManagerClassName;
	}
	

	public String getPurebredManagerClassName()
	{
		return m_purebredManagerClassName;
	}

	public void setPurebredManagerClassName(final String value)
	{
		m_purebredManagerClassName = value;
	}

	public String getModuleName()
	{
		return m_moduleName;
	}

	public void setModuleName(final String value)
	{
		m_moduleName = value;
	}
	
	/**
	 * Reads the module name first and the manager class name second, the same order writeObject
	 * uses.
	 */
	public void readObject(final DataStream file) throws IOException 
	{
		m_moduleName = file.readUTF();
		m_purebredManagerClassName = file.readUTF();			
	}
	
	public void writeObject(final DataStream file) throws IOException 
	{
		file.writeUTF(m_moduleName);
		file.writeUTF(m_purebredManagerClassName);			
	}	

	/**
	 * The parameter is ignored; the copy is taken from this object.
	 */
	public PurebredModule clonePurebredModule(final PurebredModule value)
	{
		PurebredModule clone = new PurebredModule();
		clone.m_purebredManagerClassName = m_purebredManagerClassName;
		clone.m_moduleName = m_moduleName;
		return clone;
	}

	protected String m_purebredManagerClassName = "";
	protected String m_moduleName = "";
}
