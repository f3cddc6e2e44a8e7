/*
 * Records the purchase of an animal, keeping buyer, seller and cost owner ids and the sale price,
 * weight and cost, all as strings. It reuses the SaleEvent contract, and buyer and owner are the
 * same field. The owner, buyer and seller getters resolve ids through OwnerCategory. When an id is
 * "-1" or fails to load, they fall back to an owner named "Unknown" and may create one, so these
 * getters can rewrite ids and add entities. The event is stored in binary and XML, can be
 * converted from PurchaseAnimalEvent_v2, and adjusts owner and seller reference counts.
 */
package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.camelid.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class PurchaseAnimalEvent extends SaleEvent implements EnterHerdEvent
{
	public PurchaseAnimalEvent()
	{ super();}
	
	public PurchaseAnimalEvent(AnimalEventPDA event)
	{
		PurchaseAnimalEventPDA clone = (PurchaseAnimalEventPDA) event;
		m_eventDate = new Date(clone.getEventDate());

		m_description = clone.getDescription();
		m_isDirty = true;
		//Ids below -1 are mapped through the conduit owner table
		m_costOwner	   = "" + clone.m_costOwner;
		if (Long.parseLong(m_costOwner) < -1)
			m_costOwner = "" + ((Long)RMConduitConfiguration.m_ownerHash.get("" + m_costOwner)).longValue();
		m_ownerId	   = "" + clone.m_ownerId;
		if (Long.parseLong(m_ownerId) < -1)
			m_ownerId = "" + ((Long)RMConduitConfiguration.m_ownerHash.get("" + m_ownerId)).longValue();
		// Price, weight and cost are copied unchanged. Only the three ids go through the handheld
		// id mapping.
		m_saleCost	   = clone.m_saleCost;
		m_salePrice    = clone.m_salePrice;
		m_saleWeight    = clone.m_saleWeight;
		m_sellerId	   = "" + clone.m_sellerId;
		if (Long.parseLong(m_sellerId) < -1)
			m_sellerId = "" + ((Long)RMConduitConfiguration.m_ownerHash.get("" + m_sellerId)).longValue();
	}
 
	
	//Builds the additional print data for this event.
	public String getAdditionalPrintData()
	{
		// Lines are added in the order seller, buyer, price, weight, cost, with a newline only
		// when text already precedes. For example, no owners, price "500" and a blank weight and
		// cost give just the price label, ": 500". The owner getters run only for ids other than
		// "-1", but a failed load there can still add an Unknown owner.
		StringBuffer result = new StringBuffer();
		if (!m_sellerId.equals("-1"))
		{
			Owner seller = getSeller();
			if (seller != null)
			 result.append(UIConstants.loadString("S_SELLER_LABEL") + ": " + seller.getDisplayName());
		}
		if (!m_ownerId.equals("-1"))
		{
			Owner buyer = getBuyer();
			if (buyer != null)
			{
			 if (!result.toString().trim().equals(""))
					result.append("\n");
			 result.append(UIConstants.loadString("S_BUYER_LABEL") + ": " + buyer.getDisplayName());
			}
		}
		if (!m_salePrice.trim().equals(""))
		{
			if (!result.toString().trim().equals(""))
				result.append("\n");
			result.append(UIConstants.loadString("S_SALE_PRICE_LABEL") + ": " + m_salePrice);
		}
		if (!m_saleWeight.trim().equals(""))
		{
			if (!result.toString().trim().equals(""))
				result.append("\n");
			result.append(UIConstants.loadString("S_SALE_WEIGHT_LABEL") + ": " + m_saleWeight);
		}
		if (!m_saleCost.trim().equals(""))
		{
			if (!result.toString().trim().equals(""))
				result.append("\n");
			result.append(UIConstants.loadString("S_SALE_COST_LABEL") + ": " + m_saleCost);
		}
		return result.toString();
	}
	
	
	/**************************
	 * Dynamic methods
	 **************************/
	
	/**
	  * The fully qualified name of this event class
	  */
	 public String getEventClassName()
	 {
		 return "com.renriRo.ranchManager.data.camelid.PurchaseAnimalEvent";
	 }
	
	 /**
	  * The class name of
	  * the editor used for
	  * this type of event.
	  */
	 public String getEditorClassName()
	 {
	   return "com.renriRo.ranchManager.ui.camelid.eventEditor.PurchaseEventEditor";
	 }
	 
	
	 public String getEventType()
	 {
		 return UIConstants.loadString("S_EVENT_TYPE_PURCHASED");
	 }
	 
	
	/**************************
	 * AnimalEvent implementation
	 **************************/
	
	 public String getBuyerId()
	 {
		 // The buyer id and the owner id are the same field, m_ownerId.
		 return m_ownerId;
	 }
	 
	 /**
	   * get the owner of the animal
	   **/
	  public Owner getOwner()
	  {
		// "-1" means no owner, so the event is repointed at the owner named "Unknown" found by
		// lookupIDByEntity. If none exists, the next OwnerCategory sequence number becomes the id
		// of a new Unknown owner that is added to the category. m_ownerId is rewritten here
		// without setting the dirty flag.
		if (m_ownerId.equals("-1"))
		{
			//Set to unknown
			Owner newOwner = new Owner();
			newOwner.setName("Unknown");
			String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(newOwner);
			if (lookupID.equals("-1"))
			{
				try
				{
					m_ownerId = "" + RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
					newOwner.setUniqueId(m_ownerId);
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwner);
					LogService.warning(this, "Had to create new Unknown owner to replace deleted one.");
				}
				catch (Throwable exc)
				{
					LogService.error(this, exc, "Failed to create unknown owner breed");
					return null;
				}
			}
			else
			 m_ownerId = "" + lookupID;
			return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
		}
		else
		{
			// Any failure from loadEntity is treated as a missing owner. The event then switches
			// to an existing Unknown owner, or adds a new Unknown owner under the current id. It
			// returns null only when that add also fails.
			try
			{
				return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
			}
			catch (Throwable exc)
			{
				Owner unknownOwner = new Owner();
				unknownOwner.setName("Unknown");
				String unknownID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(unknownOwner);
				if (!unknownID.equals("-1"))
				{
				  m_ownerId = unknownID;
				  return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
				}
				else
				{
					Owner newOwner = new Owner(m_ownerId);
					newOwner.setName("Unknown");
					try
					{
						RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwner);
					}
					catch (Throwable exc2)
					{return null;}
					return newOwner;
				}
			}
		}
	  }
	  
	  
	  /*************************
	   * SaleEvent implementation
	   ************************/
	  
	  /**
	    * Returns the buyer entity.
	    **/
	   public Owner getBuyer()
	   {
		 // This follows the same resolution as getOwner on the same m_ownerId field, so either
		 // call can repoint the buyer.
		 if (m_ownerId.equals("-1"))
		 {
			   //Have to reset ourselves to unknown
			   Owner newOwner = new Owner();
			   newOwner.setName("Unknown");
			   String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(newOwner);
			   if (lookupID.equals("-1"))
			   {
				   try
				   {
				   	m_ownerId = "" + RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
				   	newOwner.setUniqueId(m_ownerId);
				  	 RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwner);
				  	 LogService.warning(this, "Had to create new Unknown owner to replace deleted one.");
				   }
				   catch (Throwable exc)
				   {
					   LogService.error(this, exc, "Failed to create unknown owner breed");
					   return null;
				   }
			   }
			   else m_ownerId = "" + lookupID;
			   return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
		 }
		 else
		 {
		   try
		   {
			 return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
		   }
		   catch (Throwable exc)
		   {
			   //Means the owner has been deleted out from under us. Bad.
			   //First, find out if the owner has already been created.
			   Owner unknownOwner = new Owner();
			   unknownOwner.setName("Unknown");
			   String unknownID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(unknownOwner);
			   if (!unknownID.equals("-1"))
			   {
			 	 // A missing buyer is replaced by the existing Unknown owner, whose id is stored
			 	 // in place of the old one.
			 	 m_ownerId = "" + unknownID;
			 	 return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
			   }
			   else
			   {
				 // When no Unknown owner exists, one is created under the buyer's old id so the
				 // reference stays valid.
				 Owner newOwner = new Owner(m_ownerId);
				 newOwner.setName("Unknown");
				 try
				 {
				   RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwner);
				 }
				 catch (Throwable dbExc)
				 {
					 //Well, what else can you do?
				     return null;
				 }
				 return newOwner;
			   }		
		   }
		 }
	   }
	   
	   /**
	    * This sets the buyer too, because both roles share m_ownerId.
	    */
	   public void setOwner(String owner)
	   {
		 if (m_ownerId.equals(owner))
		 			 return;
		 m_isDirty = true;
		 m_ownerId = owner;
	   }

	   /**
	    * Returns the seller entity.
	    **/
	   public Owner getSeller()
	   {
		 // This is the same fallback logic as getBuyer, applied to m_sellerId.
		 if (m_sellerId.equals("-1"))
		 {
		   //Have to reset ourselves to unknown
		   Owner newOwner = new Owner();
		   newOwner.setName("Unknown");
		   String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(newOwner);
		   if (lookupID.equals("-1"))
		   {
			   try
			   {
				m_sellerId = "" + RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
				newOwner.setUniqueId(m_sellerId);
			 	RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwner);
			 	LogService.warning(this, "Had to create new Unknown owner to replace deleted one.");
			   }
			   catch (Throwable exc)
			   {
				   LogService.error(this, exc, "Failed to create unknown owner breed");
				   return null;
			   }
		   }
		   else m_sellerId = "" + lookupID;
		   // Whether found or newly created, the Unknown owner is loaded again by its id before
		   // returning.
		   return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_sellerId);
		 }
		 else
		 {
		   try
		   {
			 return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_sellerId);
		   }
		   catch (Throwable exc)
		   {
			   //Means the owner has been deleted out from under us. Bad.
			   //First, find out if the owner has already been created.
			   Owner unknownOwner = new Owner();
			   unknownOwner.setName("Unknown");
			   String unknownID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(unknownOwner);
			   if (!unknownID.equals("-1"))
			   {
			 	 m_sellerId = "" + unknownID;
			 	 return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_sellerId);
			   }
			   else
			   {
				 Owner newOwner = new Owner(m_sellerId);
				 newOwner.setName("Unknown");
				 try
				 {
				   RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwner);
				 }
				 catch (Throwable dbExc)
				 {
					 //Well, what else can you do?
				     return null;
				 }
				 return newOwner;
			   }		
		   }
		 }
	   }
	   
	   /**
	    * An unchanged id returns early, so the dirty flag is set only on a real change.
	    */
	   public void setSeller(String seller)
	   {
		 if (m_sellerId.equals(seller))
		 			 return;
		 m_isDirty = true;
		 m_sellerId = seller;
	   }
	   
	   public String getSalePrice() { return m_salePrice;}

	   public void  setSalePrice(String price)
	   {
		 if (m_salePrice.equals(price))
						  return;
		 m_salePrice = price;
		 m_isDirty = true;
	   }
	   public String getSaleWeight() { return m_saleWeight;}
	   public void setSaleWeight(String weight)
	   {
		 if (m_saleWeight.equals(weight))
							  return;
		 m_saleWeight = weight;
		 m_isDirty   = true;
	   }
	   public String getSaleCost()
	   {
		 return m_saleCost;
	   }

	   public void setSaleCost(String cost)
	   {
		 if (m_saleCost.equals(cost))
						return;
		 m_saleCost = cost;
		 m_isDirty = true;		 
	   }
	   
	   /**
	    * Unlike the owner and seller getters, this has no Unknown fallback. "-1" gives null, and a
	    * failing loadEntity is not caught here.
	    */
	   public Owner getCostOwner()
	   {
		   if (m_costOwner.equals("-1"))
			 return null;

		   return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner);
	   }

	   public void setCostOwner(String owner)
	   {
		 if (m_costOwner.equals(owner))
							return;
		 m_costOwner = owner;
		 m_isDirty   = true;
	   }
	    	
	   /**
	    * After the inherited fields come six UTF strings: owner, seller, price, weight, cost and
	    * cost owner. writeObject uses the same order.
	    */
	   public void readObject(DataStream file)
	   throws IOException
	   {
		 super.readObject(file);
		 m_ownerId = file.readUTF();
		 m_sellerId = file.readUTF();
		 m_salePrice = file.readUTF();
		 m_saleWeight = file.readUTF();
		 m_saleCost = file.readUTF();
		 m_costOwner= file.readUTF();
	   }
	   
	   
	   public void writeObject(DataStream file)
	   throws IOException
	   {
		 super.writeObject(file);
		 file.writeUTF(m_ownerId);
		 file.writeUTF(m_sellerId);
		 file.writeUTF(m_salePrice);
		 file.writeUTF(m_saleWeight);
		 file.writeUTF(m_saleCost);
		 file.writeUTF(m_costOwner);
	   }
		   
	  public void writeXML(RMXMLFile file)
	  throws IOException
	  {
	    // The outer element names the class type, and the inner PurchaseAnimalEvent element
	    // carries every field as an attribute.
	    file.writeStartToken("AnimalEvent");
	    file.writeAttrStart();
        file.writeAttribute("m_eventClassType", "PurchaseAnimalEvent");
	    file.writeAttrEnd();
	    //Write out the parent first
	    file.writeStartToken("PurchaseAnimalEvent");
	    file.writeAttrStart();
	    file.writeAttribute("m_uniqueId", m_uniqueId);
	    file.writeAttribute("m_eventDate", m_eventDate);
	    file.writeAttribute("m_description", m_description);
	    file.writeAttribute("m_correlationId", m_correlationId);
	    
 	    file.writeAttribute("m_ownerId",m_ownerId);
		file.writeAttribute("m_sellerId", m_sellerId);
		file.writeAttribute("m_salePrice",m_salePrice);
		file.writeAttribute("m_saleWeight",m_saleWeight);
		file.writeAttribute("m_saleCost",m_saleCost);
		file.writeAttribute("m_costOwner", m_costOwner);
		file.writeAttrEnd();
		file.writeEndToken("PurchaseAnimalEvent");
	    file.writeEndToken("AnimalEvent");
	  }
	  
	  public void readXML(RMXMLFile file)
	  throws IOException
	  {
		  readXML(file.readThrough("AnimalEvent"));
	  }
	  
	  /**
	   * Ids are parsed with getIDAttribute and text fields with getStringAttribute. The event date
	   * is filled into the existing Date object.
	   */
	  public void readXML(String data)
	  {
	 	m_uniqueId		  = RMXMLFile.getIDAttribute(data, "m_uniqueId");
		RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(data,"m_description");
		m_correlationId = RMXMLFile.getIDAttribute(data,"m_correlationId");
		    
	    m_ownerId          = RMXMLFile.getIDAttribute(data,"m_ownerId");
	    m_sellerId 	     	= RMXMLFile.getIDAttribute(data,"m_sellerId");
	    m_salePrice 	  	= RMXMLFile.getStringAttribute(data, "m_salePrice");
	    m_saleWeight 		= RMXMLFile.getStringAttribute(data,"m_saleWeight");
	    m_saleCost 			= RMXMLFile.getStringAttribute(data,"m_saleCost");
	    m_costOwner			= RMXMLFile.getIDAttribute(data,"m_costOwner");		
	  }
	  
	  /**
	   * Cost owner, owner and seller are each checked on their own, so an id that fills several
	   * roles is replaced in all of them. Cost owner and owner replacements are marked managed and
	   * saved. The seller is only swapped.
	   */
	  public boolean removeReferences(String categoryId, String refId, String replaceId)
	  throws EntityValidationException
	  {
	    boolean changes = false;
	    if (categoryId.equals("OwnerCategory"))
	    {
	      if (m_costOwner.equals(refId))
	      {
	        setCostOwner(replaceId);
	        Owner newOwner = getCostOwner();
	        // If replaceId is "-1", getCostOwner returns null and there is no owner to mark.
	        if (newOwner != null && !newOwner.isManaged())
	        {
	          newOwner.setManaged(true);
	          RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(newOwner);
	        }
	        changes = true;
	      }
	      if (m_ownerId.equals(refId))
	      {
	        setOwner(replaceId);
	        // With a "-1" replacement, getOwner resolves to the Unknown owner rather than
	        // returning null.
	        Owner newOwner = getOwner();
	        if (!newOwner.isManaged())
	        {
	          newOwner.setManaged(true);
	          RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(newOwner);
	        }
	        changes = true;
	      }
		  if (m_sellerId.equals(refId))
		  {
		  	setSeller(replaceId);
			changes = true;
	      }      
	    }
	    return changes;
	  }
	  
	  /**
	   * Create a copy of this event's data that can be used to 
	   * edit the data.
	   */  
	  public AnimalEvent cloneAnimalEvent()
	  {
	     // The subclass fields are copied by reference, which is harmless for immutable Strings,
	     // and then the new event goes to copyData.
	     PurchaseAnimalEvent newEvent = new PurchaseAnimalEvent();
	     newEvent.m_ownerId = m_ownerId;
	     newEvent.m_sellerId = m_sellerId;
	     newEvent.m_salePrice = m_salePrice;
	     newEvent.m_saleWeight = m_saleWeight;
	     newEvent.m_saleCost = m_saleCost;
		 newEvent.m_costOwner = m_costOwner;
	     
	     copyData(newEvent);
	     return newEvent;
	  }
	  
	  public void convertFromPrevious(PurchaseAnimalEvent_v2 oldEvent)
	  {
	  	// The numeric ids from the older form become decimal strings. The event date is cloned,
	  	// and the unique id is not carried over.
	  	m_ownerId = "" + oldEvent.m_ownerId;
	  	m_sellerId = "" + oldEvent.m_sellerId;
	  	m_salePrice = oldEvent.getSalePrice();
	  	m_saleWeight = oldEvent.getSaleWeight();
	  	m_saleCost = oldEvent.m_saleCost;
	  	m_costOwner = "" + oldEvent.m_costOwner;
		m_eventDate	= oldEvent.getEventDate().cloneDate();
		m_description = oldEvent.getDescription();
		m_isDirty = true;
	  }
	  
	  
	  public boolean equals(Object targetObj)
	  {
	 	if (targetObj instanceof PurchaseAnimalEvent)
	 	{
	 		PurchaseAnimalEvent target = (PurchaseAnimalEvent) targetObj;
	 		// Owner and seller are compared in a null-tolerant way. Sale cost and cost owner are
	 		// not part of equality.
	 		if (!(m_ownerId == target.m_ownerId || (m_ownerId != null && m_ownerId.equals(target.m_ownerId)))
	 			|| !m_salePrice.equals(target.m_salePrice)
				|| !m_saleWeight.equals(target.m_saleWeight)
				|| !(m_sellerId == target.m_sellerId || (m_sellerId != null && m_sellerId.equals(target.m_sellerId)))
				|| !m_eventDate.equals(target.m_eventDate)
				|| !m_description.equals(target.m_description))
				return false;
	 	    return true;
	 	}
	    return false;
	  }
	  
	  public void decrementReferencedEntities()
	  {
	  	// Each getOwner or getSeller call may repoint the id or create an Unknown owner, and each
	  	// getter is called twice here.
	  	if (getOwner() != null)
	  		getOwner().decrementCount();
	  	if (getSeller() != null)
	  		getSeller().decrementCount();
	  }
	  
	  public void incrementReferencedEntities()
	  {
	  	// This mirrors decrementReferencedEntities with increments, so adding and removing the
	  	// event keeps the counts balanced.
	  	if (getOwner() != null)
	  	 	getOwner().incrementCount();
	  	if (getSeller() != null)
	  		getSeller().incrementCount();
	  }
	  
	  /**
	   * "-1" for owner or seller makes the getters resolve to the Unknown owner. The cost owner
	   * defaults to "0", which is not its no-owner marker.
	   */
	  protected String m_ownerId = "-1";
	  protected String m_sellerId = "-1";
	  protected String m_salePrice = "";
	  protected String m_saleWeight = "";
	  protected String m_saleCost = "";
	  protected String m_costOwner = "0";
	  
	  public String createSearchString()
	  {
		  StringBuffer buffer = new StringBuffer();
		  // Every section ends with a NUL character. Buyer and seller appear whenever their
		  // getters return non-null, which includes the Unknown fallback.
		  buffer.append(getEventType()).append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").append(RanchCalculator.getDateString(getEventDate())).append('\0');
		  if (getBuyer() != null)
		 	 buffer.append(UIConstants.loadString("S_BUYER_LABEL") + "=").append(getBuyer().getDisplayName()).append('\0');
		  if (getSeller() != null)
		 	 buffer.append(UIConstants.loadString("S_SELLER_LABEL") + "=").append(getSeller()).append('\0');
		  buffer.append(UIConstants.loadString("S_SALE_PRICE_LABEL") + "=").append(m_salePrice).append('\0');
		  buffer.append(UIConstants.loadString("S_SALE_WEIGHT_LABEL") + "=").append(m_saleWeight).append('\0');
		  buffer.append(UIConstants.loadString("S_SALE_COST_LABEL") + "=").append(m_saleCost).append('\0');
		  if (getCostOwner() != null)
			buffer.append(UIConstants.loadString("S_COST_OWNER_LABEL") + "=").append(getCostOwner().getDisplayName()).append('\0');
		  buffer.append(getDescription());
		  return buffer.toString();
	  }
}
