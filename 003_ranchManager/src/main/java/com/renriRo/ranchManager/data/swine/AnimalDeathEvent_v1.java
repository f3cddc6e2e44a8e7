package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.conduit.swine.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.swine.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

/**
 * Older stored form of the death event, kept so saved data can still be read and then converted.
 * getEventClassName reports the current class name.
 */
public class AnimalDeathEvent_v1 extends AnimalEvent_v1 implements ExitHerdEvent
{
	public AnimalDeathEvent_v1()
	{
	}

	/**
	 * The argument must be an AnimalDeathEventPDA, or the cast throws. The event is marked dirty
	 * so it is written back.
	 */
	public AnimalDeathEvent_v1(AnimalEventPDA event)
	{
		AnimalDeathEventPDA pdaVersion = (AnimalDeathEventPDA)event;
		this.m_eventDate = new Date(pdaVersion.getEventDate());
		this.m_description = pdaVersion.getDescription();
		
		this.m_isDirty = true;
	}

	public String getEventClassName()
	{
		return "com.renriRo.ranchManager.data.swine.AnimalDeathEvent";
	}

	public String getEditorClassName()
	{
		return "com.renriRo.ranchManager.ui.swine.eventEditor.DeathEventEditor";
	}
	
	public String getEventType()
	{
		return UIConstants.loadString("S_EVENT_TYPE_DIED");
	}

	/**
	 * Returns null, so v1 events cannot be cloned; convert them to the current class first.
	 */
	public AnimalEvent cloneAnimalEvent()
	{
		return (null);
	}
	
    public void decrementReferencedEntities()
    {
   	}

    public void incrementReferencedEntities()
    {
    }
    
    /**
     * Same layout as the current class: fields are separated by "\0", and the description comes
     * last.
     */
    public String createSearchString()
    {
        StringBuffer searchStringBuffer = new StringBuffer();
        
        searchStringBuffer.append(getEventType()).append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").
        	append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").
            append(RanchCalculator.getDateString(getEventDate())).append("\0");
        searchStringBuffer.append(getDescription());
        
        return (searchStringBuffer.toString());
    }
}
