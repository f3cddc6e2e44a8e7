/*
 * Holds show-entry data in a layout where the cost owner id is a long rather than text, read and
 * written through a DataStream. ShowAnimalEvent.convertFromPrevious reads these fields directly to
 * build a ShowAnimalEvent. An instance can also be built from a PDA show record, which remaps
 * owner ids below -1 through the conduit owner table.
 */
package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.camelid.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.camelid.UIConstants;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

public class ShowAnimalEvent_v1 extends AnimalEvent_v1
{
	public ShowAnimalEvent_v1()
	{
	}

	public ShowAnimalEvent_v1( AnimalEventPDA event )
	{
		ShowAnimalEventPDA clone = (ShowAnimalEventPDA)event;
		m_eventDate = new Date( clone.getEventDate() );
		m_description = clone.getDescription();
		m_isDirty = true;
		// Ids below -1 are looked up in m_ownerHash by their decimal text and unboxed from the
		// stored Long; ids of -1 and above are kept as they are.
		m_costOwner = clone.m_costOwner;
		if( m_costOwner < -1 )
		{
			m_costOwner = ((Long)(RMConduitConfiguration.m_ownerHash.get(""+m_costOwner)));
		}
		m_place = clone.m_place;
		m_totalEntries = clone.m_totalEntries;
		m_prizeMoney = clone.m_prizeMoney;
		m_showClass = clone.m_showClass;
		m_showCost = clone.m_showCost;
		m_showType = clone.m_showType;
	}

    public String getEventClassName()
    {
        // Returns the ShowAnimalEvent class name, not this class's.
        return "com.renriRo.ranchManager.data.camelid.ShowAnimalEvent";
    }

    public String getEventType()
    {
        // Builds the same four substitutions as ShowAnimalEvent, so unparseable prize money leaves
        // "$0.00" in the prize slot.
        String[] subs = { m_showType,m_place,m_totalEntries,
						  NumberFormat.getCurrencyInstance( Locale.US ).format( (double)0 )
					};
		try
		{
			double max = Double.parseDouble( m_prizeMoney );
			subs[3] = NumberFormat.getCurrencyInstance(Locale.US).format( max );
		}
		catch( Throwable t )
		{
		}
		return UIConstants.loadString( "S_EVENT_TYPE_SHOW", subs );
    }

	/* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.RandomIOCapable#readObject(com.renriRo.ranchManager.data.model.DataStream)
     */
    public void readObject(DataStream file) throws IOException
    {
        // Field order must match writeObject. The owner id is read as an 8-byte long, so this
        // layout differs from ShowAnimalEvent's, which stores the id as a UTF string.
        super.readObject(file);

        m_place = file.readUTF();
        m_showClass = file.readUTF();
        m_showType = file.readUTF();
        m_totalEntries = file.readUTF();
        m_prizeMoney = file.readUTF();
        m_showCost = file.readUTF();
        m_costOwner = file.readLong();
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.RandomIOCapable#writeObject(com.renriRo.ranchManager.data.model.DataStream)
     */
    public void writeObject(DataStream file) throws IOException
    {
        super.writeObject(file);
        file.writeUTF(m_place);
        file.writeUTF(m_showClass);
        file.writeUTF(m_showType);
        file.writeUTF(m_totalEntries);
        file.writeUTF(m_prizeMoney);
        file.writeUTF(m_showCost);
        file.writeLong(m_costOwner);
    }

    protected String m_place = "";
	protected String m_totalEntries = "";
	protected String m_prizeMoney = "";
	protected String m_showCost = "";
	protected String m_showType = "";
	protected String m_showClass = "";
	/**
	 * Numeric owner id, default 0.
	 */
	protected long m_costOwner = 0L;

}
