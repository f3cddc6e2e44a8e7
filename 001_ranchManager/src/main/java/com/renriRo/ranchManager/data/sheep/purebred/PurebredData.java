/*
 * Contract for an animal's purebred record, with binary and XML persistence inherited from its
 * parent interfaces. Records of different classes are converted through DefaultPurebredData as the
 * common form: convertToDefault is called on the old record, then convertFromDefault on the new
 * one.
 */
package com.renriRo.ranchManager.data.sheep.purebred;

import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;

public interface PurebredData extends RandomIOCapable, XMLSerializable
{
	//generic metehods
	public PurebredData clonePurebredData();
    public boolean isDirty();
    
    //accessor methods
    public String getRegistrationNumber();
    public void setRegistrationNumber(String value);

    public int getPercentage();
    public void setPercentage(int value);
    
    //conversion methods
    public DefaultPurebredData convertToDefault();
	public void convertFromDefault(DefaultPurebredData data);
	
    //version methods
    public long getVersion();
    public void convertFromPrevious(PurebredData nextGeneration);
}
