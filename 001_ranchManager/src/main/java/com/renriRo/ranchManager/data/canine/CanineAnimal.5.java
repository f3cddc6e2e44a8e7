package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.canine.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.AnimalCalvedEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.CanineAnimalPDA;
import com.renriRo.ranchManager.data.conduit.canine.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.TrainAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import java.util.GregorianCalendar;

public class CanineAnimal implements AnimalType
{
   /**
    * A value of "-1" means no id has been assigned yet. History records pushed while this holds
    * carry "-1" as the owning id.
    */
   private String m_uniqueId = "-1";
   
   private boolean m_markAnimal = false;
   
   /** Represents the data member for {@link CanineAnimal#getDisplayName()}. */
   private String m_displayName = "";
   
   /** Represents the data member for {@link CanineAnimal#getBrisketTag()}. */
   private String m_brisketTag = "";
   
   
   /** Represents the data member for {@link CanineAnimal#getTattoo()}. */
   private String m_tattoo = "";
   
   /** Represents the data member for {@link CanineAnimal#getName()}. */
   private String m_name = "";
   
   /** Represents the data member for {@link CanineAnimal#getBreed()}. */
   String m_breed = "-1";
   
   /** Represents the data member for {@link CanineAnimal#getBirthDate()}. */
   private Date m_birthDate = new Date();
   
   /** Represents the data member for {@link CanineAnimal#getBirthWeight()}. */
   private String m_birthWeight = "";

   /** Represents the data member for {@link CanineAnimal#getNotes()}. */
   private JournalEntry[] m_notes = new JournalEntry[0];
   
   /** Represents the data member for {@link CanineAnimal#getGender()}. */
   private int m_gender = 1;
   
   String m_ownerId = "-1";
   
   /** Represents the data member for {@link CanineAnimal#getDam()}. */
   String m_damId = "-1";
   
   /** Represents the data member for {@link CanineAnimal#getSire()}. */
   String m_sireId = "-1";
   
   /** Represents the data member for {@link CanineAnimal#isPurebred()}. */
   private boolean m_pureBread = false;
   
   private boolean m_markForSale = false;
   
   /** Represents the data member for {@link CanineAnimal#getDescription()}. */
   private String m_description = "";
   
   /** Represents the data member for {@link CanineAnimal#isRaised()}. */
   private boolean m_raised = true;
   
   /** Represents the data member for {@link CanineAnimal#getAnimalEventData()}. */
   private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
   
   
   /** Represents the data member for {@link CanineAnimal#getAnimalIDRecordData()}. */
   private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
   
   String m_surrogateDamId = "-1";
   
   String m_breederId = "-1";
   
   /** Represents the data member for {@link CanineAnimal#getLitterSize()}. */
   String m_litterSize = "";
   
   /** Represents the data member for {@link CanineAnimal#getColor()}. */
   String m_color = "";
   
   /**
    * Collects the change records pushed by the setters and the array replacements. Direct field
    * writes, as in updateFromPDA, bypass it.
    */
   ChangeHistory m_changeHistory = new ChangeHistory();
   
   private long m_timeStamp = 0;
   
   private boolean m_isDirty = true;
   
   /**
    * Returns the owner held by the initial event. An animal with no events first gets an initial
    * event with owner "0" through setOwner, so the cast below always has an element to read.
    */
   public Owner getOwner()
   {
      if(m_animalEventData.length == 0)
      {
         setOwner("0");
         m_isDirty = true;         
      }
      
      try
      {
         // The initial event is normally kept at index 0 (see getAnimalEventData), so this cast is
         // the fast path. Any other event type there throws ClassCastException and falls through
         // to the search below.
         InitialAnimalEvent tEvent = (InitialAnimalEvent)m_animalEventData[0];
         if(tEvent.getOwner() != null)
         {
            return tEvent.getOwner();
         }
         else
         {
            // An initial event whose owner is null gives null here. No search or repair is tried
            // in this case.
            return null;
         }
      }
      catch(ClassCastException ce)
      { 
         InitialAnimalEvent tEvent = null;
         for(int i = 0; i < m_animalEventData.length; i++)
         {
            if(m_animalEventData[i] instanceof InitialAnimalEvent)
            {
               tEvent = (InitialAnimalEvent)m_animalEventData[i];
               break;
            }
         }
         // The first initial event found wins. One with a null owner is passed over, and a new
         // event is added below.
         if(tEvent != null && tEvent.getOwner() != null)
         {
            return tEvent.getOwner();            
         }
         // No initial event found: add one dated at birth
         InitialAnimalEvent tEvent2 = new InitialAnimalEvent();
         // The new initial event is dated at the birth date, matching the event setOwner creates
         // for an empty list.
         tEvent2.setEventDate(getBirthDate());
         tEvent2.getOwner();
         insertEvent(tEvent2);
         try
         {
            // Persists the added event through the data model's canine category. If that fails,
            // null is returned even though the event is already inserted in memory.
            RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").updateEntity(this);
         }
         catch (Throwable pve)
         {
            return null;
         }
         return tEvent2.getOwner();
      }
   }
   
   
   
   /**
    * Associates the Owner with the Initial Animal Event.
    * @param owner  Unique id of the owner.
    */         
   public void setOwner(String owner)
   {
      m_isDirty = true;
      
      if(m_animalEventData.length == 0)
      {
         m_animalEventData = new AnimalEvent[1];
         InitialAnimalEvent tEvent = new InitialAnimalEvent();
         tEvent.setEventDate(m_birthDate.cloneDate());
         // A history record is pushed only when the event already has a real id. An id of "-1"
         // means it has none yet. Code 1 marks the record as an insertion; the removal code used
         // elsewhere is 2.
         if (!tEvent.getUniqueId().equals("-1"))
                        m_changeHistory.pushChange(new ListElementChangeRecord(
                              m_uniqueId, "m_animalEventData", //$NON-NLS-1$
                              tEvent.getUniqueId(),
                              1,
                              tEvent.getEventType() + " on " + //$NON-NLS-1$
                              tEvent.getEventDate().toString()));
         
         m_animalEventData[0] = tEvent;
      }
      
      for (int i = 0; i < m_animalEventData.length; i++)
      {
         if(m_animalEventData[i] instanceof InitialAnimalEvent)
         {
            InitialAnimalEvent init = (InitialAnimalEvent)m_animalEventData[i];
            init.setOwner(owner);
            
           
            // The edit is logged with the same code 1 and the same "type on date" description as
            // an insertion.
            if (!init.getUniqueId().equals("-1"))
                        m_changeHistory.pushChange(new ListElementChangeRecord(
                              m_uniqueId, "m_animalEventData", //$NON-NLS-1$
                              init.getUniqueId(),
                              1,
                              init.getEventType() + " on " + //$NON-NLS-1$
                              init.getEventDate().toString()));
                              
            break;
         }
      }
   }


   
   /**
    * Gets the data member corresponding to the property.
    * @return boolean representing the data of the property.
    *    If true, the animal is purebred.
    */
   public boolean isPurebred()
   {
      return m_pureBread;
   }

   /**
    * Sets the data member corresponding to the property.
    * @param b  If true, the animal as purebred, else not purebred.
    */
   public void setPurebred(boolean b)
   {
      // An unchanged value returns early, so no history record is pushed and the dirty flag is not
      // set.
      if (m_pureBread == b) return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_pureBread"));        
            m_isDirty = true;
      m_pureBread = b;
   }
   
   /**
    * Gets the data member corresponding to the property.
    * @return If true, the animal is marked.
    */    
   public boolean getMarkAnimal()
   {
      return m_markAnimal;
   }   
      
   /**
    * Sets the data member corresponding to the property.
    * @param markAnimal  If true, the animal is marked.
    */
   public void setMarkAnimal(boolean markAnimal )
   {
      // An unchanged value returns early, so no history record is pushed and the dirty flag is not
      // set.
      if (m_markAnimal == markAnimal ) return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markAnimal"));        
      m_isDirty = true;
      m_markAnimal  = markAnimal ;
   }   
   
   
   public boolean getMarkForSale()
   {
      return m_markForSale;
   }
   
   public void setMarkForSale( boolean b )
   {
      // An unchanged value returns early, so no history record is pushed and the dirty flag is not
      // set.
      if (m_markForSale == b) return;
      m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markForSale"));        
      m_isDirty = true;
      m_markForSale = b;
   }

   /**
    * Gets all of the events in which this animal has participated.
    *
    * @return An array all the events in which the animal has participated.
    *    The initial event is moved to, or created at, the first position.
    */
   public AnimalEvent[] getAnimalEventData()
   {
      
      // Keeps the rule that index 0 holds the initial event. It is moved there, or created there,
      // before the array is returned.
      if(m_animalEventData.length > 0)
      {
         if(!(m_animalEventData[0] instanceof InitialAnimalEvent))
         {
            int pos = -1;
            for (int i = 0; i < m_animalEventData.length; i++)
            {
              if(m_animalEventData[i] instanceof InitialAnimalEvent)
              {
                 pos = i;
                 break;
              }
            }
            // Rotates the initial event to the front and shifts every earlier element right by
            // one; later elements keep their index. Example: [A, B, I, C] becomes [I, A, B, C],
            // and the length stays 4.
            if(pos > 0)
            {
               AnimalEvent[] nData = m_animalEventData;
               m_animalEventData = new AnimalEvent[nData.length];
               m_animalEventData[0] = nData[pos];
               for (int i = 0; i < nData.length; i++)
               {
                  if(i < pos)
                  {
                     m_animalEventData[i + 1] = nData[i];
                  }
                  else if (i > pos)
                  {
                     m_animalEventData[i] = nData[i];
                  }
               }                     
            }
            else
            {
               // No initial event exists, so one is prepended at the birth date. The array grows
               // by one: [A, B] becomes [Init, A, B].
               AnimalEvent[] nData = m_animalEventData;
               m_animalEventData = new AnimalEvent[nData.length + 1];
               m_animalEventData[0] = new InitialAnimalEvent();
               m_animalEventData[0].setEventDate(getBirthDate());
               ((InitialAnimalEvent)m_animalEventData[0]).getOwner();
               
               for (int i = 1; i < m_animalEventData.length; i++)
               {
                  m_animalEventData[i] = nData[i-1];
              }               
            }
            // The reordered array is saved back through the data model. If saving fails, the
            // in-memory order is still returned, so callers always see the initial event first.
            try
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").updateEntity(this);
            }
            catch (Throwable pve)
            {
               return m_animalEventData;
            }
         }
      }

      return m_animalEventData;
   }


   /**
    * Sets all of the events for this animal.
    *
    * @param value  Set of AnimalEvent objects representing the
    *    animal event data for the animal.
    *
    */
   public void setAnimalEventData(AnimalEvent[] value)
   {
      // Removals are logged only when the new array is shorter. Each old event whose id does not
      // appear in the new array gets a code 2 record. Replacing elements without shrinking the
      // array writes no history.
      if (value.length < m_animalEventData.length)
      {
         for (int i = 0; i < m_animalEventData.length; i++)
         {
            boolean foundIt = false;
            for (int k = 0; k < value.length; k++)
            {
               if (m_animalEventData[i].getUniqueId().equals(
                                         value[k].getUniqueId()))
               {
                  foundIt = true;
                  break;
               }
            }
            if (!foundIt)
            {
               m_changeHistory.pushChange(new ListElementChangeRecord(
                     m_uniqueId, "m_animalEventData", //$NON-NLS-1$
                     m_animalEventData[i].getUniqueId(),
                     2,
                     m_animalEventData[i].getEventType() + " on " + //$NON-NLS-1$
                     m_animalEventData[i].getEventDate().toString()));
               
            }
         }
      }
      
      m_animalEventData = value;
      // Runs after the new array is assigned, so fixSaleEvents works on the replaced list.
      fixSaleEvents();
      
      m_isDirty = true;
   }



   /**
    * Gets the data member corresponding to the property.
    *
    * @return An array of AnimalIDRecord for the animal.
    */
   public AnimalIDRecord[] getAnimalIDRecordData()
   {
      return m_animalIDRecordData;
   }

   /**
    * Sets the data member corresponding to the property.
    *
    * @param value  Set of AnimalIDRecord objects representing
    *    the animal ID Records for the animal.
    */
   public void setAnimalIDRecordData(AnimalIDRecord[] value)
   {
      // Same removal logging as for events. Only a shorter array is compared, and each missing id
      // record gets code 2 with its ID and start date.
      if (value.length < m_animalIDRecordData.length)
      {
         for (int i = 0; i < m_animalIDRecordData.length; i++)
         {
            boolean foundIt = false;
            for (int k = 0; k < value.length; k++)
            {
               if (m_animalIDRecordData[i].getUniqueId().equals(
                                         value[k].getUniqueId()))
               {
                  foundIt = true;
                  break;
               }
            }
            if (!foundIt)
            {
               m_changeHistory.pushChange(new ListElementChangeRecord(
                     m_uniqueId, "m_animalIDRecordData", //$NON-NLS-1$
                     m_animalIDRecordData[i].getUniqueId(),
                     2,
                     m_animalIDRecordData[i].getID() + " inserted on " + //$NON-NLS-1$
                     m_animalIDRecordData[i].getStartDate()));
            }
         }
      }
      m_animalIDRecordData = value;
            
      m_isDirty = true;
   }
   
   /**
    * A birth year of 0 means the birth date is unknown, so the estimate from
    * CanineAnimalTypeManager is used instead. If the estimate is missing or also has year 0, the
    * result is false. A yearling is exactly one year past birth: born in year Y, this is true only
    * for Y+1.
    */
   public boolean isYearlingForYear(int year)
   {
      if(m_birthDate.getYear() == 0)
      {
         Date estBirthDate = CanineAnimalTypeManager.getEstimatedBirthDateFor(this);
         if(estBirthDate != null && estBirthDate.getYear() != 0)
         {
            if((year - estBirthDate.getYear()) == 1)
            {
               return true;
            }
         }
      }
      else if((year - m_birthDate.getYear()) == 1)
      {
         return true;
      }
      return false;
   }
   
   /**
    * Same unknown-birth-date fallback as isYearlingForYear. It is true only when the year equals
    * the birth year or the estimated birth year.
    */
   public boolean isBornInYear(int year)
   {
        if(m_birthDate.getYear() == 0)
      {
         Date estBirthDate = CanineAnimalTypeManager.getEstimatedBirthDateFor(this);
         if(estBirthDate != null && estBirthDate.getYear() != 0)
         {
            if((year - estBirthDate.getYear()) == 0)
            {
               return true;
            }
         }
      }
      else if((year - m_birthDate.getYear()) == 0)
      {
         return true;
      }
      return false;
   }
   
   /**
    * Only gender 1 qualifies. The animal must be exactly two years past its actual or estimated
    * birth year: born in Y, true only for Y+2.
    */
   public boolean isHeiferForYear(int year )
   {
      if(m_gender != 1)
      {
         return false;
      }
      if(m_birthDate.getYear() == 0)
      {
         Date estBirthDate = CanineAnimalTypeManager.getEstimatedBirthDateFor(this);
         if(estBirthDate != null && estBirthDate.getYear() != 0)
         {
            if((year - estBirthDate.getYear()) == 2)
            {
               return true;
            }
         }
      }
      else if((year - m_birthDate.getYear()) == 2)
      {
         return true;
      }
      return false;
   }

   
   /**
    * Decrements the reference count of every owner named by an initial, sale or purchase event.
    * Events with a null owner are skipped.
    */
   public void deleteOwnerRefCounts()
   {
      for (int i = 0; i < m_animalEventData.length; i++)
      {
         if(m_animalEventData[i] instanceof InitialAnimalEvent)
         {
            Owner owner = 
            ((InitialAnimalEvent)m_animalEventData[i]).getOwner();
            if(owner != null)
            {
               owner.decrementCount();
            }
         }
         else if(m_animalEventData[i] instanceof SellAnimalEvent)
         {
            Owner owner = 
            ((SellAnimalEvent)m_animalEventData[i]).getOwner();
            if(owner != null)
            {
               owner.decrementCount();
            }
         }
         else if(m_animalEventData[i] instanceof PurchaseAnimalEvent)
         {
            Owner owner = 
            ((PurchaseAnimalEvent)m_animalEventData[i]).getOwner();
            if(owner != null)
            {
               owner.decrementCount();
            }
         }   
      }
   }



   /**
    * Copies every field from the handheld record, but only for an active animal. For an inactive
    * one, only the timestamp and dirty flag change. Field assignments bypass the setters, so no
    * change history is recorded here.
    */
   public void updateFromPDA(CanineAnimalPDA data)
   {
      if (data.m_isActiveAnimal)
      {
         m_markAnimal = data.m_markAnimal;
         m_displayName = data.m_displayName;
         m_brisketTag = data.m_brisketTag;
         m_tattoo = data.m_tattoo;
         m_name = data.m_name;
         m_breed = "" + data.m_breed;
         // Ids below -1 are handheld-side ids and are mapped to real ids through the conduit
         // hashes. An id of -1 means "none" and is kept as is. A negative id that is missing from
         // the hash makes longValue() throw a NullPointerException.
         if (Long.parseLong(m_breed) < -1)
         {
            m_breed = "" + ((Long)RMConduitConfiguration.m_canineBreedHash.get(m_breed)).longValue();
         }
         m_breederId = "" + data.m_breederId;
         if (Long.parseLong(m_breederId) < -1)
         {
            m_breederId = "" + ((Long)RMConduitConfiguration.m_ownerHash.get(m_breederId)).longValue();
         }         
         // Every record below is rebuilt as a new object rather than reused from the handheld
         // data.
         m_birthDate = new Date(data.m_birthDate);
         m_birthWeight = data.m_birthWeight;
         m_gender = data.m_gender;
         m_ownerId = "" + data.m_ownerId;
         if (Long.parseLong(m_ownerId) < -1)
         {
            m_ownerId = "" + ((Long)RMConduitConfiguration.m_ownerHash.get(m_ownerId)).longValue();
         }         
         m_damId = "" + data.m_damId;
         if (Long.parseLong(m_damId) < -1)
         {
            m_damId = "" + ((Long)RMConduitConfiguration.m_canineHash.get(m_damId)).longValue();
         }         
         m_sireId = "" + data.m_sireId;
         if (Long.parseLong(m_sireId) < -1)
         {
            m_sireId = "" + ((Long)RMConduitConfiguration.m_canineHash.get(m_sireId)).longValue();
         }         
         m_pureBread = data.m_pureBread;
         m_markForSale = data.m_markForSale;
         m_description = data.m_description;
         m_raised = data.m_raised;
         m_surrogateDamId = "" + data.m_surrogateDamId;
         if (Long.parseLong(m_surrogateDamId) < -1)
         {
            m_surrogateDamId = "" + ((Long)RMConduitConfiguration.m_canineHash.get(m_surrogateDamId)).longValue();
         }         
         this.getPurebredData().setRegistrationNumber(data.m_registrationNumber); 
         m_litterSize = data.m_litterSize;
         m_color = data.m_color;
         
         
         m_notes = new JournalEntry[data.m_notes.length];
         for (int i = 0; i < data.m_notes.length; i++)
         {
            m_notes[i] = new JournalEntry();
            m_notes[i].setDate(new Date(data.m_notes[i].getDate()));
            // Imported notes always come in visible, whatever their earlier state.
            m_notes[i].setHidden(false);
            m_notes[i].setSubject(data.m_notes[i].getSubject());
            m_notes[i].setText(data.m_notes[i].getText());
         }
         
         m_animalIDRecordData = new com.renriRo.ranchManager.data.canine.AnimalIDRecord[data.m_animalIDRecordData.length];
         for (int i = 0; i < data.m_animalIDRecordData.length; i++)
         {
            m_animalIDRecordData[i] = new com.renriRo.ranchManager.data.canine.AnimalIDRecord();
            m_animalIDRecordData[i].setAltID(data.m_animalIDRecordData[i].getAltID());
            m_animalIDRecordData[i].setCountry(data.m_animalIDRecordData[i].getCountry());
            m_animalIDRecordData[i].setEndDate(new Date(data.m_animalIDRecordData[i].getEndDate()));
            m_animalIDRecordData[i].setFederalPremiseID(data.m_animalIDRecordData[i].getFederalPremiseID());
            m_animalIDRecordData[i].setID(data.m_animalIDRecordData[i].getID());
            m_animalIDRecordData[i].setLocalPremiseID(data.m_animalIDRecordData[i].getLocalPremiseID());
            m_animalIDRecordData[i].setOwner("" + data.m_animalIDRecordData[i].getOwnerId());
            // Owner ids on ID records follow the same below -1 remapping through the owner hash.
            if(Long.parseLong(m_animalIDRecordData[i].getOwnerId()) < -1)
            {
               m_animalIDRecordData[i].setOwner("" + ((Long)RMConduitConfiguration.m_ownerHash.get("" + m_animalIDRecordData[i].getOwnerId())).longValue());
            }
            m_animalIDRecordData[i].setStartDate(new Date(data.m_animalIDRecordData[i].getStartDate()));
         }
         
         m_animalEventData = new com.renriRo.ranchManager.data.canine.AnimalEvent[data.m_animalEventData.length];
         // Each handheld event is converted to the matching canine event type. A handheld type
         // that matches none of these branches leaves a null slot in the array.
         for (int i = 0; i < data.m_animalEventData.length; i++)
         {
            if (data.m_animalEventData[i] instanceof InitialAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.InitialAnimalEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof CustomAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.CustomAnimalEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof EmbryoTransplantEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.EmbryoTransplantEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof AIAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.AIAnimalEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof PurchaseAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.PurchaseAnimalEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof SellAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.SellAnimalEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof TreatAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.TreatAnimalEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof ShowAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.ShowAnimalEvent(data.m_animalEventData[i]);
            }
    
            else if (data.m_animalEventData[i] instanceof TrainAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.TrainAnimalEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof WeighAnimalEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.WeighAnimalEvent(data.m_animalEventData[i]);
            }         
            else if (data.m_animalEventData[i] instanceof AnimalCalvedEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.AnimalCalvedEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof AnimalDraftedEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.AnimalDraftedEvent(data.m_animalEventData[i]);
            }
            else if (data.m_animalEventData[i] instanceof AnimalDeathEventPDA)
            {
               m_animalEventData[i] = new com.renriRo.ranchManager.data.canine.AnimalDeathEvent(data.m_animalEventData[i]);
            }
         }
      }

      // The timestamp is set to the current time whether or not the animal was active.
      m_timeStamp = new GregorianCalendar().getTimeInMillis();
      m_isDirty = true;
   }


    
   
}
