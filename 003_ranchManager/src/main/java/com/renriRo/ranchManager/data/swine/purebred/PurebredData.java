/*
 * Contract for a breed-specific purebred record: binary and XML persistence from the parent
 * interfaces, dirty tracking, registration number and percentage, conversion to and from
 * DefaultPurebredData, and a version number with convertFromPrevious for upgrades.
 */
package com.renriRo.ranchManager.data.swine.purebred;

import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;

public interface PurebredData extends RandomIOCapable, XMLSerializable
{
    public PurebredData clonePurebredData();
    public void cloneFromOld(PurebredData pd);
    
    public boolean isDirty();
    
    public String getRegistrationNumber();
    public void setRegistrationNumber(String registrationNumber);
    
    public int getPercentage();
    
    public DefaultPurebredData convertToDefault();
    public void convertFromDefault(DefaultPurebredData pd1);
    
    public long getVersion();
    public void convertFromPrevious(PurebredData pd);
}
