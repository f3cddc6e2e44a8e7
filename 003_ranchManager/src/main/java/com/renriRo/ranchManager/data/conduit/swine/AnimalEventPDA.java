/*
 * Base of the PDA copies of animal events: each subclass holds the fields of one event kind, and
 * this class holds the date, description and type tag that every kind shares. convertFromPCEvent
 * builds the matching subclass from a PC event by its runtime class. readStreamedEventData
 * rebuilds one from a DataStream by the tag found first. On the stream each subclass writes its
 * tag, then its own fields, then the date and description, and reading mirrors that: the tag here,
 * the own fields in the subclass, the shared part here again.
 */
package com.renriRo.ranchManager.data.conduit.swine;

import com.renriRo.ranchManager.data.conduit.model.DatePDA;
import com.renriRo.ranchManager.data.conduit.model.PDAIOCapable;

import java.io.IOException;
import java.io.Serializable;

import waba.io.DataStream;

public abstract class AnimalEventPDA implements Serializable, PDAIOCapable
   {
/* ATTRIBUTES & ITEMS
*/
   /**
      Event type constants.
    */
   public static final String EVENT_TYPE_AI = "AI";
	/**
	 * These strings are written as the first field of each streamed event and matched with equals
	 * in readStreamedEventData. A stored tag is therefore only recognised while its constant keeps
	 * the same text.
	 */
	public static final String EVENT_TYPE_CALVED = "Calved";
	public static final String EVENT_TYPE_DEATH = "Death";
	public static final String EVENT_TYPE_DRAFTED = "Drafted";
	public static final String EVENT_TYPE_CUSTOM = "Custom";
	public static final String EVENT_TYPE_EMBRYO = "Embryo";
	public static final String EVENT_TYPE_INITIAL = "Initial";
	public static final String EVENT_TYPE_MEASURE = "Measure";
	public static final String EVENT_TYPE_PURCHASE = "Purchase";
	public static final String EVENT_TYPE_SCORE = "Score";
	public static final String EVENT_TYPE_SELL = "Sell";
	public static final String EVENT_TYPE_TREAT = "Treat";
	public static final String EVENT_TYPE_PREG_CHECK = "Preg Test";
	public static final String EVENT_TYPE_SHOW = "Show";
	public static final String EVENT_TYPE_WEIGH = "Weigh";
	
	/**
	 * Both static builders replace this with a new DatePDA, and the clones copy it through
	 * cloneDate.
	 */
	protected DatePDA m_eventDate = new DatePDA();
	protected String m_description = "";
   protected String m_eventType = "";
   /**
    * readObject and writeObject set this to false.
    */
   protected boolean	m_isDirty = false;

/**
   Return the name of the event type.
 */
public String getEventType()
   {
   return m_eventType;
   }
   
   
/**
 * Each subclass returns a new instance of its own class holding its own fields, the type tag, the
 * description and a cloneDate copy of the date.
 */
public abstract AnimalEventPDA cloneAnimalEvent();

   /**
    * Fills only the subclass's own fields and returns this. Implementations cast the event to
    * their PC class, so the caller must pass the matching kind, and the caller sets the tag, date
    * and description afterwards.
    */
   protected abstract AnimalEventPDA constructFromEvent(com.renriRo.ranchManager.data.swine.AnimalEvent event);

   /**
      Convert from PC Animal Event instances to PocketPC events.
    */
   public static AnimalEventPDA convertFromPCEvent(com.renriRo.ranchManager.data.swine.AnimalEvent event)
   	{
   	AnimalEventPDA pdaRecord = null;
   	if (event instanceof com.renriRo.ranchManager.data.swine.AIAnimalEvent)
   		{
         pdaRecord = new AIAnimalEventPDA();
   		pdaRecord.constructFromEvent(event);
   		
   		// The tag is set here after constructFromEvent, because no subclass's constructFromEvent
   		// assigns m_eventType.
   		pdaRecord.m_eventType = EVENT_TYPE_AI;
   		}
   	else if (event instanceof com.renriRo.ranchManager.data.swine.AnimalCalvedEvent)
   		{
         pdaRecord = new AnimalCalvedEventPDA();
   		pdaRecord.constructFromEvent(event);
   		
   		pdaRecord.m_eventType = EVENT_TYPE_CALVED;
   		}
   	else if (event instanceof com.renriRo.ranchManager.data.swine.AnimalDeathEvent)
   		{
         pdaRecord = new AnimalDeathEventPDA();
   		pdaRecord.constructFromEvent(event);
   		
   		pdaRecord.m_eventType = EVENT_TYPE_DEATH;
   		}
   	else if (event instanceof com.renriRo.ranchManager.data.swine.AnimalDraftedEvent)
   		{
         pdaRecord = new AnimalDraftedEventPDA();
   		pdaRecord.constructFromEvent(event);
   		
   		pdaRecord.m_eventType = EVENT_TYPE_DRAFTED;
   		}
   	else if (event instanceof com.renriRo.ranchManager.data.swine.CustomAnimalEvent)
   		{
         pdaRecord = new CustomAnimalEventPDA();
   		pdaRecord.constructFromEvent(event);
   		
   		pdaRecord.m_eventType = EVENT_TYPE_CUSTOM;
   		}
   	else if (event instanceof com.renriRo.ranchManager.data.swine.EmbryoTransplantEvent)
   		{
         pdaRecord = new EmbryoTransplantEventPDA();
   		pdaRecord.constructFromEvent(event);
   		
   		pdaRecord.m_eventType = EVENT_TYPE_EMBRYO;
   		}
   	else if (event instanceof com.renriRo.ranchManager.data.swine.InitialAnimalEvent)
   		{
         pdaRecord = new InitialAnimalEventPDA();
   		pdaRecord.constructFromEvent(event);
   		
   		pdaRecord.m_eventType = EVENT_TYPE_INITIAL;
   		}
   	else if (event instanceof com.renriRo.ranchManager.data.swine.MeasureAnimalEvent)
   		{
         pdaRecord = new MeasureAnimalEventPDA();
   		pdaRecord.constructFromEvent( event );
   		
   		pdaRecord.m_eventType = EVENT_TYPE_MEASURE;
   		}
   	else if (event instanceof com.renriRo.ranchManager.data.swine.PurchaseAnimalEvent)
   		{
         pdaRecord = new PurchaseAnimalEventPDA();
   		pdaRecord.constructFromEvent( event );
   		
   		pdaRecord.m_eventType = EVENT_TYPE_PURCHASE;
   		}
   	else if (event instanceof com.renriRo.ranchManager.data.swine.ScoreAnimalEvent)
   		{
         pdaRecord = new ScoreAnimalEventPDA();
   		pdaRecord.constructFromEvent( event );
   		
   		pdaRecord.m_eventType = EVENT_TYPE_SCORE;
   		}
   	else if (event instanceof com.renriRo.ranchManager.data.swine.SellAnimalEvent)
   		{
         pdaRecord = new SellAnimalEventPDA();
   		pdaRecord.constructFromEvent( event );
   		
   		pdaRecord.m_eventType = EVENT_TYPE_SELL;
   		}
   	else if (event instanceof com.renriRo.ranchManager.data.swine.TreatAnimalEvent)
   		{
            pdaRecord = new TreatAnimalEventPDA();
    		  pdaRecord.constructFromEvent( event );
      		
    		  pdaRecord.m_eventType = EVENT_TYPE_TREAT;
   		}
   	else if (event instanceof com.renriRo.ranchManager.data.swine.PregCheckAnimalEvent)
   		{
            pdaRecord = new PragCheckAnimalEventPDA();
			   pdaRecord.constructFromEvent( event );
			
			   pdaRecord.m_eventType = EVENT_TYPE_PREG_CHECK;
   		}
   	else if (event instanceof com.renriRo.ranchManager.data.swine.ShowAnimalEvent)
   		{
            pdaRecord = new ShowAnimalEventPDA();
   		   pdaRecord.constructFromEvent( event );
      		
    		   pdaRecord.m_eventType = EVENT_TYPE_SHOW;
   		}
   	else if (event instanceof com.renriRo.ranchManager.data.swine.WeighAnimalEvent)
   		{
 	      pdaRecord = new WeighAnimalEventPDA();
   		   pdaRecord.constructFromEvent( event );
 			   
 			   pdaRecord.m_eventType = EVENT_TYPE_WEIGH;
   		}

      // The shared part is copied once after the chain for every kind, from the PC event's date
      // and description.
      pdaRecord.m_eventDate = new DatePDA(event.getEventDate());
      pdaRecord.m_description = event.getDescription();
      
		return pdaRecord;
   	}
   
   /**
    * Reads one event in the layout written by a subclass's writeObjectPDA. The tag picks the
    * subclass, the subclass reads its own fields, and then this method reads the date and
    * description. For example, with a "Death" tag nothing is read between the tag and the date,
    * since that subclass's readObjectPDA reads nothing.
    */
   public static AnimalEventPDA readStreamedEventData(waba.io.DataStream file)
   	{
   	AnimalEventPDA pdaRecord = null;
   	String eventType = file.readString();
   	if (eventType.equals(EVENT_TYPE_AI))
   		{
         pdaRecord = new AIAnimalEventPDA();
   		// readObjectPDA leaves m_eventType alone because the tag has already been taken from the
   		// stream, so it is assigned here.
   		pdaRecord.readObjectPDA(file); 		
   		pdaRecord.m_eventType = EVENT_TYPE_AI;
   		}
   	else if (eventType.equals(EVENT_TYPE_CALVED))
   		{
         pdaRecord = new AnimalCalvedEventPDA();
   		pdaRecord.readObjectPDA(file);
   		pdaRecord.m_eventType = EVENT_TYPE_CALVED;
   		}
   	else if (eventType.equals(EVENT_TYPE_DEATH))
   		{
         pdaRecord = new AnimalDeathEventPDA();
   		pdaRecord.readObjectPDA(file);
   		pdaRecord.m_eventType = EVENT_TYPE_DEATH;
   		}
   	else if (eventType.equals(EVENT_TYPE_DRAFTED))
   		{
         pdaRecord = new AnimalDraftedEventPDA();
   		pdaRecord.readObjectPDA(file);
   		pdaRecord.m_eventType = EVENT_TYPE_DRAFTED;
   		}
   	else if (eventType.equals(EVENT_TYPE_CUSTOM))
   		{
         pdaRecord = new CustomAnimalEventPDA();
   		pdaRecord.readObjectPDA(file);
   		pdaRecord.m_eventType = EVENT_TYPE_CUSTOM;
   		}
   	else if (eventType.equals(EVENT_TYPE_EMBRYO))
   		{
         pdaRecord = new EmbryoTransplantEventPDA();
   		pdaRecord.readObjectPDA(file);
   		pdaRecord.m_eventType = EVENT_TYPE_EMBRYO;
   		}
   	else if (eventType.equals(EVENT_TYPE_INITIAL))
   		{
      
         pdaRecord = new InitialAnimalEventPDA();
   		pdaRecord.readObjectPDA(file);
   		pdaRecord.m_eventType = EVENT_TYPE_INITIAL;
   		}
   	else if (eventType.equals(EVENT_TYPE_MEASURE))
   		{
         pdaRecord = new MeasureAnimalEventPDA();
 		   pdaRecord.readObjectPDA( file );
			pdaRecord.m_eventType = EVENT_TYPE_MEASURE;
   		}
   	else if (eventType.equals(EVENT_TYPE_PURCHASE))
   		{
         pdaRecord = new PurchaseAnimalEventPDA();
 		   pdaRecord.readObjectPDA( file );
			pdaRecord.m_eventType = EVENT_TYPE_PURCHASE;
   		}
   	else if (eventType.equals(EVENT_TYPE_SCORE))
   		{
         pdaRecord = new ScoreAnimalEventPDA();
 		   pdaRecord.readObjectPDA( file );
			pdaRecord.m_eventType = EVENT_TYPE_SCORE;
   		}
   	else if (eventType.equals(EVENT_TYPE_SELL))
   		{
         pdaRecord = new SellAnimalEventPDA();
 		   pdaRecord.readObjectPDA( file );
			pdaRecord.m_eventType = EVENT_TYPE_SELL;
   		}
   	else if (eventType.equals(EVENT_TYPE_TREAT))
   		{
            pdaRecord = new TreatAnimalEventPDA();
    		  pdaRecord.readObjectPDA( file );
      		
    		  pdaRecord.m_eventType = EVENT_TYPE_TREAT;
   		}
   	else if (eventType.equals(EVENT_TYPE_PREG_CHECK))
   		{
            pdaRecord = new PragCheckAnimalEventPDA();
    		  pdaRecord.readObjectPDA( file );
      		
    		  pdaRecord.m_eventType = EVENT_TYPE_PREG_CHECK;
   		}
   	else if (eventType.equals(EVENT_TYPE_SHOW))
   		{
            pdaRecord = new ShowAnimalEventPDA();
    		  pdaRecord.readObjectPDA( file );
      		
    		  pdaRecord.m_eventType = EVENT_TYPE_SHOW;
   		}
   	else if (eventType.equals(EVENT_TYPE_WEIGH))
   		{
  	      pdaRecord = new WeighAnimalEventPDA();
    		  pdaRecord.readObjectPDA( file );
  			   
  			pdaRecord.m_eventType = EVENT_TYPE_WEIGH;
   		}
  
   	// A fresh DatePDA is read here for every kind, so each subclass reader has to stop exactly
   	// where the date begins.
   	pdaRecord.m_eventDate = new DatePDA();
   	pdaRecord.m_eventDate.readObjectPDA(file);
   	pdaRecord.m_description = file.readString();
      
		return pdaRecord;
   	}
   
	public DatePDA getEventDate()
		{
		return m_eventDate;
		}
	
	public String getDescription()
		{
		return m_description;
		}
   
/* (non-Javadoc)
 * @see java.lang.Object#toString()
 */
public final String toString()
   {
   // Joins the date and the type with a NUL character as separator.
   return getEventDate() + "\0" + getEventType();
   }
         
	/**
	 * Neither method touches the stream; they only clear the dirty flag. The event's fields are
	 * streamed through readObjectPDA and writeObjectPDA instead.
	 */
	public void readObject(DataStream file) throws IOException
		{
		m_isDirty = false;
		}
	public void writeObject(DataStream file) throws IOException
		{
		m_isDirty = false;
		}
	
  }
