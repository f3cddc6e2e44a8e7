package com.renriRo.ranchManager.data.camelid;
import com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Holds one camelid's record and rebuilds it from the XML synchronization format. Child lists are
 * replaced wholesale on each read.
 */
public class CamelidAnimal implements AnimalType 
{
	private String       			m_uniqueId    	  		= "-1";
	private boolean      			m_markAnimal	  		= false;
	private String       			m_displayName    		= "";
	private String					m_brisketTag			= "";
	private String       			m_tattoo    	 		= "";
	private String       			m_plasticEarTag   		= "";
	private String       			m_metalEarTag	   		= "";
	private String        			m_name                	= "";
	String           				m_breed              	= "-1";
	private Date    	 			m_birthDate   			= new Date();
	private String					m_birthWeight			= "";
	/**
	 * Status, gender and horns are stored as int codes, and readXML overwrites them from the file.
	 */
	private int      	  			m_status              	= 2;
	private JournalEntry[]   		m_notes                	= new JournalEntry[0];
	private int             		m_gender              	= 1;
	private String              	m_birthEase             = ""; 
	private int               		m_horns              	= 0;
	private GestationData[]     	m_gestationData       	= new GestationData[0];
	String                  		m_damId               	= "-1";
	String                  		m_sireId              	= "-1";
	private boolean             	m_pureBread           	= false;
	private PurebredData        	m_pureBreadData       	= null;
	private boolean					m_markForSale			= false;
	private String    				m_description 			= "";
	private boolean					m_raised				= true;
	private Date 	    			m_weaningDate  			= new Date();
	private Date 	   				m_yearlingDate 			= new Date();
	private String		 			m_weaningWeight			= "";
	private String		 			m_yearlingWeight		= "";
	private String				 	m_color					= "";
	private AnimalEvent[] 			m_animalEventData 		= new AnimalEvent[0];
	private AnimalIDRecord[]		m_animalIDRecordData 	= new AnimalIDRecord[0];
	private boolean					m_isTwin				= false;
	private String					m_markings				= "";
	private boolean					m_isTriplet				= false;
	private boolean					m_isQuadruplet			= false;
	private String					m_scrapieGenotype		= "";
	private boolean					m_isStocker				= false;
	String							m_surrogateDamId		= "-1";
	String							m_breederId		        = "-1";
	
	FeedApplicationEvent[]			m_feedEvents			= new FeedApplicationEvent[0];
	String[] 				   		m_imageFiles     		= new String[0];
	
	int 							m_imageIndex			= 0;
	/**
	 * Keys are the day strings from WorksheetEvent.getDate().toString(), and values are
	 * WorksheetEvent objects.
	 */
	Hashtable						m_worksheetData			= new Hashtable();  //String (Day) : WorksheetEvent
	
	String							m_group					= "";
	
	
	
	@Override
	public void readXML(RMXMLFile file) throws IOException 
	{
		// All scalar fields are read from the opening element's attributes before any child
		// element is read.
		String attributes = file.readAttributes();
		// ID fields start as the string "-1", which stands for no linked record until a value is
		// read.
		m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		m_markAnimal = RMXMLFile.getBooleanAttribute(attributes, "m_markAnimal");
		m_displayName = RMXMLFile.getStringAttribute(attributes, "m_displayName");
		m_brisketTag = RMXMLFile.getStringAttribute(attributes, "m_brisketTag");
		m_tattoo = RMXMLFile.getStringAttribute(attributes, "m_tattoo");
		m_plasticEarTag = RMXMLFile.getStringAttribute(attributes, "m_plasticEarTag");
		m_metalEarTag = RMXMLFile.getStringAttribute(attributes, "m_metalEarTag");
		m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
		m_breed = RMXMLFile.getIDAttribute(attributes, "m_breed");
		// Dates are filled in place on the existing Date objects instead of being replaced with
		// new ones.
		RMXMLFile.getAttribute(attributes, "m_birthDate", m_birthDate);
		m_birthWeight = RMXMLFile.getStringAttribute(attributes, "m_birthWeight");
		m_status = RMXMLFile.getIntAttribute(attributes, "m_status");
		m_gender = RMXMLFile.getIntAttribute(attributes, "m_gender");
		m_birthEase = RMXMLFile.getStringAttribute(attributes, "m_birthEase");
		m_horns = RMXMLFile.getIntAttribute(attributes, "m_horns");
		m_damId = RMXMLFile.getIDAttribute(attributes, "m_damId");
		m_sireId = RMXMLFile.getIDAttribute(attributes, "m_sireId");
		m_pureBread = RMXMLFile.getBooleanAttribute(attributes, "m_pureBread");
		m_description = RMXMLFile.getStringAttribute(attributes, "m_description");
		m_raised = RMXMLFile.getBooleanAttribute(attributes, "m_raised");
		RMXMLFile.getAttribute(attributes, "m_weaningDate", m_weaningDate);
		RMXMLFile.getAttribute(attributes, "m_yearlingDate", m_yearlingDate);
		m_weaningWeight = RMXMLFile.getStringAttribute(attributes, "m_weaningWeight");
		m_yearlingWeight = RMXMLFile.getStringAttribute(attributes, "m_yearlingWeight");
		m_markForSale = RMXMLFile.getBooleanAttribute(attributes, "m_markForSale");
		m_color = RMXMLFile.getStringAttribute(attributes, "m_color");
		m_isTwin = RMXMLFile.getBooleanAttribute(attributes, "m_isTwin");
		m_isStocker = RMXMLFile.getBooleanAttribute(attributes,"m_isStocker");
		m_surrogateDamId = RMXMLFile.getIDAttribute(attributes, "m_surrogateDamId");
		m_breederId = RMXMLFile.getIDAttribute(attributes, "m_breederId");
		m_group = RMXMLFile.getStringAttribute(attributes, "m_group");
		
		m_markings = RMXMLFile.getStringAttribute(attributes, "m_markings");
		m_isTriplet = RMXMLFile.getBooleanAttribute(attributes, "m_isTriplet");
		m_isQuadruplet = RMXMLFile.getBooleanAttribute(attributes, "m_isQuadruplet");
		m_scrapieGenotype = RMXMLFile.getStringAttribute(attributes, "m_scrapieGenotype");
		
		m_imageIndex = RMXMLFile.getIntAttribute(attributes, "m_imageIndex");
		
		
		// Image file names are packed into a single attribute as a nested list. A null, empty or
		// all-blank value leaves m_imageFiles as it was, which is an empty array on a new object.
		String imageFileData = RMXMLFile.getStringAttribute(attributes, "m_imageFiles");
		
		
		if (imageFileData != null && !imageFileData.trim().equals(""))
		{
			RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
			int imageCount = imageBuffer.readThroughListCount();
			
			
			// The array is sized from the list count read from the buffer, so it holds exactly one
			// name per ImageFile element.
			m_imageFiles = new String[imageCount];
			
			for (int idx = 0; idx < imageCount; idx++)
			{
				m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(imageBuffer.readThrough("ImageFile"), "ImageFile");
			}
			
			
		}
		
		
		
		{ //scope purebred data
  	      	// The registration number is taken from the animal's own attributes and applied after
  	      	// the purebred data is loaded, so a value inside the purebred element does not
  	      	// override it.
  	      	String regNo = RMXMLFile.getStringAttribute(attributes, "m_registrationNumber");
  	      	
  	      	// Purebred data is read into its own buffer, so its type attribute can be inspected
  	      	// before a concrete class is built.
  	      	String purebredData = file.readThrough("PurebredData");
  	      	
  	      	RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);
  	      	String typeAttrs = xmlBuffer.readAttributes();
  	      	
  	      	String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");
  	      
  	      	// A DefaultPurebredData is created only for that module type. For any other type the
  	      	// field keeps whatever value it held before this call.
  	      	if (mouduleType.equals("DefaultPurebredData"))
            { 
  	      		DefaultPurebredData newData = new DefaultPurebredData();
                newData.readXML(purebredData);
                
                m_pureBreadData = newData;
            }
  	      	//the registration number is stored as an attribute of the animal
          	m_pureBreadData.setRegistrationNumber(regNo);
            
		}
        
		{ //scope notes
			// The child sections must be read in this order: notes, gestation data, events, ID
			// records, feed events, worksheet data. Each list is read from the shared file cursor,
			// so moving a block reads the wrong elements.
			int count = file.readThroughListCount();
	        
	        m_notes = new JournalEntry[count];
	        
	        for (int idx = 0; idx < count; idx++)
	        {
	        	m_notes[idx] = new JournalEntry();
	        	m_notes[idx].readXML(file);
	        }
	        // Each list ends by reading through its closing wrapper, which places the cursor at
	        // the start of the next list.
	        file.readThrough("m_notes");
		}
         
         { //scope gestation data
        	 int count = file.readThroughListCount();
             m_gestationData = new GestationData[count];
             
             for (int idx = 0; idx < count; idx++)
             {
            	 m_gestationData[idx] = new GestationData();
            	 m_gestationData[idx].readXML(file);
             }
             file.readThrough("m_gestationData");
         }         
         
         {
	         int count = file.readThroughListCount();
	         int skipped = 0;
	         
	         m_animalEventData = new AnimalEvent[count];
	         
	         
	         for (int idx = 0;idx < count;idx++)
	         {
	        	 // Each event is read through its own element first, so an event type with no
	        	 // branch, or one that is skipped, still consumes its XML and leaves the file
	        	 // positioned at the next event.
	        	 String eventData = file.readThrough("AnimalEvent");
	        	 
	        	 
	        	 RMXMLBuffer xmlBuffer = new RMXMLBuffer(eventData);
	        	 String eventAttrs = xmlBuffer.readAttributes();
	        	 
	        	 // The element name is always AnimalEvent, so the concrete class is chosen from
	        	 // the m_eventClassType attribute. An unmatched type is neither stored nor counted
	        	 // in skipped, so its slot stays null.
	        	 String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventClassType");
	        	 
	        	 if(eventType.equals("AIAnimalEvent"))
	        	 {
	        		 AIAnimalEvent newEvent = new AIAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("AnimalCalvedEvent"))
	        	 {
	        		 // Calved and drafted events are kept only when SYNCH_MODE is 1. Otherwise
	        		 // they are counted in skipped, and every later event shifts one slot lower.
	        		 if (RMSynchManager.SYNCH_MODE == 1)
	    	    	 {
	        			 AnimalLambedEvent newEvent = new AnimalLambedEvent();
	        			 newEvent.readXML(eventData);
	        			 // With nothing skipped yet, idx and idx - skipped name the same slot, so
	        			 // both stores land on one entry.
	        			 m_animalEventData[idx] = newEvent;
	        			 m_animalEventData[idx - skipped] = newEvent;
	    	    	 }
	    	    	 else
	    	    	 {
	    	    		 skipped++;
	    	    	 }
	        	 }
	        	 else if(eventType.equals("AnimalDeathEvent"))
	        	 {
	        		 AnimalDeathEvent newEvent = new AnimalDeathEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("AnimalDraftedEvent"))
	        	 {
	        		 if (RMSynchManager.SYNCH_MODE == 1)
	    	    	 {
	        			 AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
		        		 newEvent.readXML(eventData);
		        		 m_animalEventData[idx] = newEvent;
	        			 m_animalEventData[idx - skipped] = newEvent;
	    	    	 }
	    	    	 else
	    	    	 {
	    	    		 skipped++;
	    	    	 }
	        	 }
	        	 else if(eventType.equals("CustomAnimalEvent"))
	        	 {
	        		 CustomAnimalEvent newEvent = new CustomAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("EmbryoTransplantEvent"))
	        	 {
	        		 EmbryoTransplantEvent newEvent = new EmbryoTransplantEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("InitialAnimalEvent"))
	        	 {
	        		 InitialAnimalEvent newEvent = new InitialAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("ShearAnimalEvent"))
	        	 {
	        		 ShearAnimalEvent newEvent = new ShearAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("PregCheckAnimalEvent"))
	        	 {
	        		 PregCheckAnimalEvent newEvent = new PregCheckAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("PurchaseAnimalEvent"))
	        	 {
	        		 PurchaseAnimalEvent newEvent = new PurchaseAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("ScoreAnimalEvent"))
	        	 {
	        		 ScoreAnimalEvent newEvent = new ScoreAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("SellAnimalEvent"))
	        	 {
	        		 SellAnimalEvent newEvent = new SellAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("ShowAnimalEvent"))
	        	 {
	        		 ShowAnimalEvent newEvent = new ShowAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("TreatAnimalEvent"))
	        	 {
	        		 TreatAnimalEvent newEvent = new TreatAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("ParasiteTestsEvent"))
	        	 {
	        		 ParasiteTestsEvent newEvent = new ParasiteTestsEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("ReminderEvent"))
	        	 {
	        		 ReminderEvent newEvent = new ReminderEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	        	 else if(eventType.equals("WeighAnimalEvent"))
	        	 {
	        		 WeighAnimalEvent newEvent = new WeighAnimalEvent();
	        		 newEvent.readXML(eventData);
	        		 m_animalEventData[idx - skipped] = newEvent;
	        	 }
	         }
	         
	         //drop the slots left over by skipped events
	         if (skipped > 0)
	         {
	        	 AnimalEvent[] newEvents = new AnimalEvent[m_animalEventData.length - skipped];
	        	 
	        	 for (int idx = 0; idx < newEvents.length; idx++)
	        	 {
	        		 newEvents[idx] = m_animalEventData[idx];
	        	 }
	        	 m_animalEventData = newEvents;
	         }
	         
	         //reorder the events that were read in
	         fixEventOrder();
	        
	         file.readThrough("m_animalEventData");
         }
         
         {
        	 int count = file.readThroughListCount();
	         
	         m_animalIDRecordData = new AnimalIDRecord[count];
	         
	         for (int idx = 0;idx < count;idx++)
	         {
	        	 m_animalIDRecordData[idx] = new AnimalIDRecord();
	        	 m_animalIDRecordData[idx].readXML(file);
	         }
	         file.readThrough("m_animalIDRecordData");
         }
         
         {
        	 int count = file.readThroughListCount();
	         
	         m_feedEvents = new FeedApplicationEvent[count];
	         
	         for (int idx = 0;idx < count;idx++)
	         {
	        	 m_feedEvents[idx] = new FeedApplicationEvent();
	        	 m_feedEvents[idx].readXML(file);
	         }
	         file.readThrough("m_feedEvents");
         }
         
         {
        	 int count = file.readThroughListCount();
	        
	         // A new table is created here rather than cleared, so records from an earlier read
	         // never carry over.
	         m_worksheetData = new Hashtable();
	         for (int idx = 0; idx < count; idx++)
	         {
	        	 WorksheetEvent record = new WorksheetEvent();
	        	 record.readXML(file);
	        	 
	        	 // Worksheet records are keyed by the string form of their date. A later record
	        	 // with the same date replaces the earlier one, so the map can hold fewer entries
	        	 // than count.
	        	 m_worksheetData.put(record.getDate().toString(), record);
	         }
	         file.readThrough("m_worksheetData");
         }
         
         // Reading through the closing CamelidAnimal element leaves the file ready for whatever
         // element follows this animal.
         file.readThrough("CamelidAnimal");  
         
	}

	@Override
	public void readXML(String data) 
	{
	}

}
