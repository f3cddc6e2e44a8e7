/*
 * Field models a ranch field: its text properties, an array of journal notes and a sorted list of
 * fenced-location events, plus a change history recording list edits. Setters and event edits
 * raise a dirty flag, which readObject and writeObject clear. The binary stream is read and
 * written in one fixed order: id, name, description, location, size, note count and notes, event
 * count and each event preceded by its class name, then the change history. writeObject also gives
 * an unsaved field its id and pushes records for new and modified notes and events. The XML
 * methods carry the same attributes and both lists.
 */
package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.Serializable;
import java.util.Vector;

public class Field implements Serializable, RandomIOCapable
{
   /**
    * No argument constructor
    */
   public Field()
   {
      // "-1" marks a field that has never been written; writeObject replaces it on the first
      // write, and equals compares only this id.
      m_uniqueId = "-1";
   }
   
   public String getName()
   {
      return m_name;
   }
   
   public void setName(String in_newName)
   {
      m_name = in_newName;
      m_isDirty = true;

   }
   
   public String getDescription()
   {
      return m_description;
   }
   
   public void setDescription(String in_newValue)
   {
      m_description = in_newValue;
      m_isDirty = true;
   }   

   public String getLocation()
   {
      return m_location;
   }
   
   public void setLocation(String in_newValue)
   {
      m_location = in_newValue;
      m_isDirty = true;
   }   
   
   public String getSize()
   {
      return m_size;
   }
   
   public void setSize(String in_newValue)
   {
      m_size = in_newValue;
      m_isDirty = true;
   }   
   
   public String getNaturalFeed()
   {
      return m_naturalFeed;
   }
   
   public void setNaturalFeed(String in_newValue)
   {
      m_naturalFeed = in_newValue;
      m_isDirty = true;
   }
   
   public FencedLocationEvent[] getFencedLocationEventData()
   {
      // Returns a new array in the list's sorted order, so callers can't reorder or resize the
      // list through it, though the event objects themselves are shared.
      FencedLocationEvent[] retVal = new FencedLocationEvent[m_locationEventData.size()];
      m_locationEventData.copyInto(retVal);
      return retVal;
   }
   
   public void setFencedLocationEventData( FencedLocationEvent[] in_newEvents)
   {
      // Rebuilds the list through addSortedElement, so input order doesn't matter; replaced events
      // get no deletion records, unlike deleteEvent.
      m_locationEventData = new SortedVector(in_newEvents.length);
      for(int i=0;i<in_newEvents.length;i++)
         m_locationEventData.addSortedElement(in_newEvents[i]);
      m_isDirty = true;
   }
   
   public void updateEvent(FencedLocationEvent in_deleteEvent, FencedLocationEvent in_AddEvent)
   {
      // If in_deleteEvent isn't in the list, nothing is removed or recorded and the new event is
      // simply inserted.
      deleteEvent(in_deleteEvent);
      insertEvent(in_AddEvent);
   }
   
   public boolean insertEvent(FencedLocationEvent in_newEvent)
   {
      // Never rejects an event, so the result is always true.
      m_locationEventData.addSortedElement(in_newEvent);
      m_isDirty = true;
      return true;
   }
   
   public void deleteEvent(FencedLocationEvent in_delEvent)
   {
      // Comparing sizes before and after remove tells whether a matching event was found, so a
      // deletion is only recorded for an event actually present.
      int numBefore = m_locationEventData.size();
      m_locationEventData.remove(in_delEvent);
      
      if(m_locationEventData.size() < numBefore) {
         // Then we deleted an element
         m_changeHistory.pushChange(new ListElementChangeRecord(
               m_uniqueId,
               "m_locationEventData", // Property Name
               in_delEvent.getUniqueId(), // Element UniqueId
               2,
               in_delEvent.getEventType()+" on "+in_delEvent.getEventDate().toString()));
         
      }
      // Set even when nothing was removed.
      m_isDirty = true;
   }
   
   public FencedLocationEvent[] getEvents(Class in_type, Date in_date)
   {
      // Initial capacity 3, growing by 2, for the usually few events matching one date.
      Vector v = new Vector(3, 2);
      for(int x=0;x<m_locationEventData.size();x++)
      {
         // The class test compares exact runtime class names, so an event whose class only extends
         // in_type doesn't match; the date must also be equal.
         if((in_date.equals(((FencedLocationEvent)m_locationEventData.get(x)).getEventDate())) &&
            (m_locationEventData.get(x).getClass().getName().equals(in_type.getName())))
         {
            v.add(m_locationEventData.get(x));
         }
      }
      
      FencedLocationEvent[] retVal = new FencedLocationEvent[v.size()];
      v.copyInto(retVal);
      return retVal;
   }

   public JournalEntry[] getNotes()
   {
      return m_notes;
   }

   public void setNotes(JournalEntry[] in_notes)
   {
      // Every old note missing from the new array is recorded as deleted, whatever the new
      // array's length. Notes are matched by unique id.
      if(m_notes.length > 0) {
         // Each old note is compared by unique id against every new note, so the cost is old count
         // times new count.
         for(int x=0;x<m_notes.length;x++) {
            boolean wasFound = false;
            for(int y=0;y<in_notes.length;y++) {
               if(m_notes[x].getUniqueId().equals(in_notes[y].getUniqueId())) {
                  wasFound = true;
               }
               if(wasFound) break;
            }
            if(!wasFound) {
               // then this element got deleted
               m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
                     "m_notes", // Property Name
                     m_notes[x].getUniqueId(), // Element UniqueId
                     2,
                     m_notes[x].getDate().toString()));

            }
         }
      }
      m_isDirty = true;
      // Stores the caller's array itself; notes added in it aren't recorded here but are recorded
      // as new by writeObject.
      m_notes = in_notes;
   }

   public Field cloneField()
   {
      // Notes and events are copied through their own clone methods, so editing the copy's
      // elements leaves this field's elements unchanged.
      Field retVal = new Field();
      retVal.m_uniqueId = m_uniqueId;
      retVal.m_name = m_name;
      retVal.m_description = m_description;
      retVal.m_location = m_location;
      retVal.m_size = m_size;

      retVal.m_notes = new JournalEntry[m_notes.length];
      for(int x=0;x<m_notes.length;x++)
         retVal.m_notes[x] = (JournalEntry)m_notes[x].cloneEntry();
      
      retVal.m_locationEventData = new SortedVector(m_locationEventData.size());
      // Plain add is enough because the source list is already sorted and is copied in order.
      for(int x=0;x<m_locationEventData.size();x++)
         retVal.m_locationEventData.add(((FencedLocationEvent)m_locationEventData.get(x)).cloneFencedLocationEvent());
      
      // The copy keeps the id, dirty state and change history, so it can later be written in place
      // of this field.
      retVal.m_changeHistory = m_changeHistory.cloneChangeHistory();
      retVal.m_isDirty = m_isDirty;
      return retVal;
   }

   public String getDisplayName()
   {
      return m_name;
   }

   public void addCalendarEventsForMonth(TransientEventHolder in_holderElement, int in_year, int in_month)
   {
   }

   // ParentEntity / DataEntity required methods
   public void  convertFromPrevious(ParentEntity in_previousVersion)
   {
   }
   
   public void decrementReferencedEntities()
   {
   }

   public void incrementReferencedEntities()
   {
   }

   public void validateEntityInternal() throws EntityValidationException
   {
   }

   // RandomIOCapable Methods
  public void readObject( DataStream in_dataStream) throws java.io.IOException
  {
     // The read order must match writeObject exactly; the name is trimmed on read but never on
     // write.
     m_uniqueId = in_dataStream.readUTF();
     m_name = in_dataStream.readUTF();
     m_name = m_name.trim();
     m_description = in_dataStream.readUTF();                               
     m_location = in_dataStream.readUTF();
     m_size = in_dataStream.readUTF();

     // JournalEntry[] m_notes
        int numNotes = in_dataStream.readInt();
        m_notes = new JournalEntry[numNotes];
        for(int x=0;x<numNotes;x++) {
           m_notes[x] = new JournalEntry();
           m_notes[x].readObject(in_dataStream);            
        }
        
     // SortedVector m_locationEventData
     int numLocationEvent = in_dataStream.readInt();
   m_locationEventData = new SortedVector(numLocationEvent);
     
   for(int xé=0;xé<numLocationEvent;xé++) {

      // writeObject stores each event's class name before its data, so the right subclass can be
      // created here through its no-arg constructor.
      String className = in_dataStream.readUTF();

      try
      {
         FencedLocationEvent instance = (FencedLocationEvent)((Class.forName(className)).newInstance()); 
         instance.readObject(in_dataStream);
         m_locationEventData.addSortedElement(instance);
      } catch(Throwable exc) {

         throw new RanchManagerSystemException(1009,
                                               "Could not load class: "+className);
      }      
   }
   
     // ChangeHistory m_changeHistory
     m_changeHistory = new ChangeHistory();
     // The change history comes last in the stream, after both lists.
     m_changeHistory.readObject(in_dataStream);
     
     // Field is initialized to dirty, but if we're
     // only reading the object, then we definitly
     // want this set to false
     m_isDirty = false;
  }


  public void writeObject( DataStream in_dataStream) throws java.io.IOException
  {
    // The id is assigned before anything is written because it is both stored first and placed in
    // every change record pushed below.
    if(m_uniqueId.equals("-1"))
       m_uniqueId = ""+RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_FIELDS");
     
    in_dataStream.writeUTF(m_uniqueId);
    in_dataStream.writeUTF(m_name);
    in_dataStream.writeUTF(m_description);
    in_dataStream.writeUTF(m_location);
    in_dataStream.writeUTF(m_size);

    in_dataStream.writeInt(m_notes.length);
    for(int x=0;x<m_notes.length;x++) {
      // A note whose id is still "-1" is new; an existing note that is dirty is recorded as
      // modified before it is written.
      boolean isNewElement = false;
      if(m_notes[x].getUniqueId().equals("-1")) {
         isNewElement = true;
      } else if(m_notes[x].isDirty()) {
         m_changeHistory.pushChange(new ListElementChangeRecord(
               m_uniqueId,
               "m_notes", // Property Name
               m_notes[x].getUniqueId(), // Element UniqueId
               1,
               m_notes[x].getDate().toString()));
      }
      m_notes[x].writeObject(in_dataStream);
      // The new-element record is pushed after the note's own writeObject has run, so it reads the
      // note's id as it stands after that write.
      if(isNewElement) {
         m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
               "m_notes", // Property Name
               m_notes[x].getUniqueId(), // Element UniqueId
               0,
               m_notes[x].getDate().toString()));

      }
   }
   
   // Events follow the same new/modified pattern as notes, but each is prefixed with its class
   // name for readObject.
   in_dataStream.writeInt(m_locationEventData.size());
   for(int y=0;y<m_locationEventData.size();y++) {
      boolean isNewElement = false;
      if(((FencedLocationEvent)m_locationEventData.get(y)).getUniqueId().equals("-1"))
         isNewElement = true;
      else if(((FencedLocationEvent)m_locationEventData.get(y)).isDirty()) {
         m_changeHistory.pushChange(new ListElementChangeRecord(
               m_uniqueId,
               "m_locationEventData", // Property Name
               ((FencedLocationEvent)m_locationEventData.get(y)).getUniqueId(), // Element UniqueId
               1,
               ((FencedLocationEvent)m_locationEventData.get(y)).getEventType()+" on "+
               ((FencedLocationEvent)m_locationEventData.get(y)).getEventDate().toString()));
      }
      in_dataStream.writeUTF(((FencedLocationEvent)m_locationEventData.get(y)).getEventClassName());
      ((FencedLocationEvent)m_locationEventData.get(y)).writeObject(in_dataStream);
      if(isNewElement) {
         m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
               "m_locationEventData", // Property Name
               ((FencedLocationEvent)m_locationEventData.get(y)).getUniqueId(), // Element UniqueId
               0,
               ((FencedLocationEvent)m_locationEventData.get(y)).getEventType()+" on "+
               ((FencedLocationEvent)m_locationEventData.get(y)).getEventDate().toString()));
      }
   }
   
   // Written after both loops so the records pushed during this call are included in the stream.
   m_changeHistory.writeObject(in_dataStream);
   // Only this field's flag is cleared; each event's isDirty state is left to the event.
   m_isDirty = false;
  }   

  public void writeXML( RMXMLFile in_file) throws java.io.IOException
  {
    // The scalar properties go out as attributes of the Field token, followed by the notes and
    // event lists.
    in_file.writeStartToken("Field");
    in_file.writeAttrStart();
    in_file.writeAttribute("m_uniqueId", m_uniqueId);
    in_file.writeAttribute("m_name", m_name);
    in_file.writeAttribute("m_description", m_description);
    in_file.writeAttribute("m_location", m_location);
    in_file.writeAttribute("m_size", m_size);
    in_file.writeAttrEnd();

    in_file.writeList("m_notes", m_notes);
    in_file.writeList("m_locationEventData", m_locationEventData);
    in_file.writeEndToken("Field");
  }

  public void readXML( RMXMLFile in_file) throws java.io.IOException
  {
     int iNumElements;

    String xmlBuffer = in_file.readAttributes();
    m_uniqueId = RMXMLFile.getIDAttribute(xmlBuffer,"m_uniqueId");
    m_name = RMXMLFile.getStringAttribute(xmlBuffer,"m_name");
    m_description = RMXMLFile.getStringAttribute(xmlBuffer,"m_description");
    m_location = RMXMLFile.getStringAttribute(xmlBuffer,"m_location");
    m_size = RMXMLFile.getStringAttribute(xmlBuffer,"m_size");

    // readThroughListCount returns the number of entries in the next list, which sizes the array
    // before each note reads itself.
    iNumElements = in_file.readThroughListCount();
    m_notes = new JournalEntry[iNumElements];
    for(int z=0;z<iNumElements;z++) {
       m_notes[z] = new JournalEntry();
       m_notes[z].readXML(in_file);
    }
    in_file.readThrough("m_notes");
    
    iNumElements = in_file.readThroughListCount();
    // The XML count isn't used to size this list because entries of unknown event types are
    // skipped.
    m_locationEventData = new SortedVector();
    String eventType, eventBuffer;
    FencedLocationEvent newEvent;
    for(int z=0;z<iNumElements;z++) {
       
       // Each event's full text is captured first and then its attributes are read to choose the
       // subclass; only "FeedApplicationEvent" is built, so three listed events of which one has
       // another type yield two entries.
       eventBuffer = in_file.readThrough("FencedLocationEvent");
       xmlBuffer = in_file.readAttributes();
       eventType = RMXMLBuffer.getStringAttribute(xmlBuffer,"m_eventType");
       
      if(eventType.equals("FeedApplicationEvent")) {
         newEvent = new FeedApplicationEvent();
         newEvent.readXML(eventBuffer);
         m_locationEventData.addSortedElement(newEvent);
      }
    }
    
    // Consumes the rest of the Field element so the file is positioned after it.
    in_file.readThrough("Field");
  }

  public void readXML(String in_xmlBuffer)
  {
  }

  /**
   * The field counts as dirty if its own flag is set or any event reports dirty; notes are not
   * consulted.
   */
  public boolean isDirty()
  {
     if(m_isDirty) return true;
     
     for(int x=0;x<m_locationEventData.size();x++)
        if(((FencedLocationEvent)m_locationEventData.get(x)).isDirty())
           return true;
     
     return m_isDirty;
  }

  public void setUniqueId(String in_id)
  {
     m_uniqueId = in_id;
  }
  
  public String getUniqueId()
  {
     return m_uniqueId;
  }


   // Other Java Overridden Methods
  public String toString()
   {
      return m_name;
   }

   // Overridden so we can compare objects
   public boolean equals(Object in_targetObj)
   {
      // A null argument fails on m_uniqueId and a non-Field fails the cast; both are caught and
      // give false.
      try {
      Field targetField = (Field) in_targetObj;
      return targetField.m_uniqueId.equals(m_uniqueId);
      } catch(Throwable exc) { return false; }
      
   }
   
   // Data Elements
  protected String m_uniqueId = "-1";
  /**
   * Strings start empty so writeUTF and writeAttribute have values even when no setter has been
   * called.
   */
  protected String m_name = "";
  protected String m_size = "";
  protected String m_location = "";
  protected String m_description = "";
  protected String m_naturalFeed = "";
  protected JournalEntry[] m_notes = new JournalEntry[0];

  /**
   * Kept ordered by SortedVector.addSortedElement; getEvents and writeObject walk it by index in
   * that order.
   */
  protected SortedVector m_locationEventData = new SortedVector();

  /**
   * Collects ListElementChangeRecords for deleted, modified and new notes and events, and is
   * streamed with the field.
   */
  protected ChangeHistory m_changeHistory = new ChangeHistory();

  /**
   * Starts true so a new field is dirty until it is read or written.
   */
  private boolean m_isDirty = true;
}
