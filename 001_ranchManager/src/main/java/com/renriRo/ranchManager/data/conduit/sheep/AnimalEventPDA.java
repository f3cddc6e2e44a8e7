/*
 * Base for the sheep event records that are copied from model events and streamed over a waba
 * DataStream. convertFromPCEvent picks the record class by testing the model event's type, lets
 * the subclass copy its own fields, then stamps the type tag, date and description.
 * readStreamedEventData does the reverse: it reads the tag, lets the matching subclass read its
 * own fields, then reads the date and description. Each subclass's writeObjectPDA must therefore
 * write tag, own fields, date and description in that order so the two halves line up.
 */
package com.renriRo.ranchManager.data.conduit.sheep;

import com.renriRo.ranchManager.data.conduit.model.DatePDA;
import com.renriRo.ranchManager.data.conduit.model.PDAIOCapable;
import com.renriRo.ranchManager.data.sheep.AIAnimalEvent;
import com.renriRo.ranchManager.data.sheep.AnimalLambedEvent;
import com.renriRo.ranchManager.data.sheep.AnimalDeathEvent;
import com.renriRo.ranchManager.data.sheep.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.CustomAnimalEvent;
import com.renriRo.ranchManager.data.sheep.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.sheep.InitialAnimalEvent;
import com.renriRo.ranchManager.data.sheep.PregCheckAnimalEvent;
import com.renriRo.ranchManager.data.sheep.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.sheep.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.sheep.SellAnimalEvent;
import com.renriRo.ranchManager.data.sheep.ShearAnimalEvent;
import com.renriRo.ranchManager.data.sheep.ShowAnimalEvent;
import com.renriRo.ranchManager.data.sheep.TreatAnimalEvent;
import com.renriRo.ranchManager.data.sheep.WeighAnimalEvent;

import java.io.IOException;
import java.io.Serializable;

import waba.io.DataStream;

public abstract class AnimalEventPDA implements Serializable, PDAIOCapable
{
  /**
   * These tags are the first string of every streamed record and are compared with equals when
   * reading, so writer and reader must use the same values; each one maps to exactly one subclass
   * in both factory methods.
   */
  public static final String EVENT_TYPE_AI = "AI";
  /**
   * Used as the tag for AnimalLambedEvent records.
   */
  public static final String EVENT_TYPE_CALVED = "Calved";
  public static final String EVENT_TYPE_DEATH = "Death";
  public static final String EVENT_TYPE_DRAFTED = "Drafted";
  public static final String EVENT_TYPE_CUSTOM = "Custom";
  public static final String EVENT_TYPE_EMBRYO = "Embryo";
  public static final String EVENT_TYPE_INITIAL = "Initial";
  public static final String EVENT_TYPE_PURCHASE = "Purchase";
  public static final String EVENT_TYPE_SCORE = "Score";
  public static final String EVENT_TYPE_SELL = "Sell";
  public static final String EVENT_TYPE_TREAT = "Treat";
  public static final String EVENT_TYPE_PREG_CHECK = "Preg Test";
  public static final String EVENT_TYPE_SHOW = "Show";
  public static final String EVENT_TYPE_WEIGH = "Weigh";
  public static final String EVENT_TYPE_SHEAR = "Shear";

  /** no-op */
  public AnimalEventPDA() { }

  /** returns the event type for this event */
  public String getEventType() { return m_eventType; }

  /** returns a clone of this event */
  public abstract AnimalEventPDA cloneAnimalEvent();

  /** constructs a event from the pc event */
  protected abstract AnimalEventPDA constructFromEvent(AnimalEvent _animalEvent);

  /** creates and populates a AnimalEventPDA from a Sheep AnimalEvent */
  static public AnimalEventPDA convertFromPCEvent(AnimalEvent p_animalEvent)
  {
    // The event must be one of the fifteen tested types; for any other type, pdaRecord is still
    // null when the date is copied below.
    AnimalEventPDA pdaRecord = null;

    // Branches are tried in order and the first instanceof match wins, so an event that is an
    // instance of several tested classes gets the earliest one.
    if(p_animalEvent instanceof AIAnimalEvent)
    {
      // Each branch creates a fresh subclass instance, whose constructFromEvent casts the event
      // back to its own model type.
      pdaRecord = new AIAnimalEventPDA();
      pdaRecord.constructFromEvent(p_animalEvent);
      // The tag is set after constructFromEvent, so subclass code cannot rely on m_eventType while
      // copying its fields.
      pdaRecord.m_eventType = EVENT_TYPE_AI;
    }
    else if(p_animalEvent instanceof AnimalLambedEvent)
    {
      pdaRecord = new AnimalLambedEventPDA();
      pdaRecord.constructFromEvent(p_animalEvent);
      pdaRecord.m_eventType = EVENT_TYPE_CALVED;
    }
    else if(p_animalEvent instanceof AnimalDeathEvent)
    {
      pdaRecord = new AnimalDeathEventPDA();
      pdaRecord.constructFromEvent(p_animalEvent);
      pdaRecord.m_eventType = EVENT_TYPE_DEATH;
    }
    else if(p_animalEvent instanceof AnimalDraftedEvent)
    {
      pdaRecord = new AnimalDraftedEventPDA();
      pdaRecord.constructFromEvent(p_animalEvent);
      pdaRecord.m_eventType = EVENT_TYPE_DRAFTED;
    }
    else if(p_animalEvent instanceof CustomAnimalEvent)
    {
      pdaRecord = new CustomAnimalEventPDA();
      pdaRecord.constructFromEvent(p_animalEvent);
      pdaRecord.m_eventType = EVENT_TYPE_CUSTOM;
    }
    else if(p_animalEvent instanceof EmbryoTransplantEvent)
    {
      pdaRecord = new EmbryoTransplantEventPDA();
      pdaRecord.constructFromEvent(p_animalEvent);
      pdaRecord.m_eventType = EVENT_TYPE_EMBRYO;
    }
    else if(p_animalEvent instanceof InitialAnimalEvent)
    {
      pdaRecord = new InitialAnimalEventPDA();
      pdaRecord.constructFromEvent(p_animalEvent);
      pdaRecord.m_eventType = EVENT_TYPE_INITIAL;
    }
    else if(p_animalEvent instanceof PurchaseAnimalEvent)
    {
      pdaRecord = new PurchaseAnimalEventPDA();
      pdaRecord.constructFromEvent(p_animalEvent);
      pdaRecord.m_eventType = EVENT_TYPE_PURCHASE;
    }
    else if(p_animalEvent instanceof ScoreAnimalEvent)
    {
      pdaRecord = new ScoreAnimalEventPDA();
      pdaRecord.constructFromEvent(p_animalEvent);
      pdaRecord.m_eventType = EVENT_TYPE_SCORE;
    }
    else if(p_animalEvent instanceof SellAnimalEvent)
    {
      pdaRecord = new SellAnimalEventPDA();
      pdaRecord.constructFromEvent(p_animalEvent);
      pdaRecord.m_eventType = EVENT_TYPE_SELL;
    }
    else if(p_animalEvent instanceof TreatAnimalEvent)
    {
      pdaRecord = new TreatAnimalEventPDA();
      pdaRecord.constructFromEvent(p_animalEvent);
      pdaRecord.m_eventType = EVENT_TYPE_TREAT;
    }
    else if(p_animalEvent instanceof PregCheckAnimalEvent)
    {
      pdaRecord = new PragCheckAnimalEventPDA();
      pdaRecord.constructFromEvent(p_animalEvent);
      pdaRecord.m_eventType = EVENT_TYPE_PREG_CHECK;
    }
    else if (p_animalEvent instanceof ShowAnimalEvent)
    {
      pdaRecord = new ShowAnimalEventPDA();
      pdaRecord.constructFromEvent(p_animalEvent);
      pdaRecord.m_eventType = EVENT_TYPE_SHOW;
    }
    else if (p_animalEvent instanceof WeighAnimalEvent)
    {
      pdaRecord = new WeighAnimalEventPDA();
      pdaRecord.constructFromEvent(p_animalEvent);
      pdaRecord.m_eventType = EVENT_TYPE_WEIGH;
    }
    else if (p_animalEvent instanceof ShearAnimalEvent)
    {
      pdaRecord = new ShearAnimalEventPDA();
      pdaRecord.constructFromEvent(p_animalEvent);
      pdaRecord.m_eventType = EVENT_TYPE_SHEAR;
    }

    // Date and description are filled here whichever branch ran, so subclass constructFromEvent
    // methods need not copy them.
    pdaRecord.m_eventDate = new DatePDA(p_animalEvent.getEventDate());
    pdaRecord.m_description = p_animalEvent.getDescription();
        
    return pdaRecord;
  }

  /** reads an event from the stream, choosing the class by the leading event type */
  static public AnimalEventPDA readStreamedEventData(DataStream p_dataStream)
  {
    // The tag must match one of the fifteen constants; otherwise no record is created.
    AnimalEventPDA pdaRecord = null;
    // For example, a stream written by AIAnimalEventPDA begins with "AI", so the AI branch reads
    // sire, cost owner and cost, and the date and description are read below.
    String eventType = p_dataStream.readString();

    // create a record of the same type explicitly
    if(eventType.equals(EVENT_TYPE_AI)) { pdaRecord = new AIAnimalEventPDA(); pdaRecord.readObjectPDA(p_dataStream); pdaRecord.m_eventType = EVENT_TYPE_AI; }
    else if(eventType.equals(EVENT_TYPE_CALVED)) { pdaRecord = new AnimalLambedEventPDA(); pdaRecord.readObjectPDA(p_dataStream); pdaRecord.m_eventType = EVENT_TYPE_CALVED; }
    else if(eventType.equals(EVENT_TYPE_DEATH)) { pdaRecord = new AnimalDeathEventPDA(); pdaRecord.readObjectPDA(p_dataStream); pdaRecord.m_eventType = EVENT_TYPE_DEATH; }
    else if(eventType.equals(EVENT_TYPE_DRAFTED)) { pdaRecord = new AnimalDraftedEventPDA(); pdaRecord.readObjectPDA(p_dataStream); pdaRecord.m_eventType = EVENT_TYPE_DRAFTED; }
    else if(eventType.equals(EVENT_TYPE_CUSTOM)) { pdaRecord = new CustomAnimalEventPDA(); pdaRecord.readObjectPDA(p_dataStream); pdaRecord.m_eventType = EVENT_TYPE_CUSTOM; }
    else if(eventType.equals(EVENT_TYPE_EMBRYO)) { pdaRecord = new EmbryoTransplantEventPDA(); pdaRecord.readObjectPDA(p_dataStream); pdaRecord.m_eventType = EVENT_TYPE_EMBRYO; }
    else if(eventType.equals(EVENT_TYPE_INITIAL)) { pdaRecord = new InitialAnimalEventPDA(); pdaRecord.readObjectPDA(p_dataStream); pdaRecord.m_eventType = EVENT_TYPE_INITIAL; }
    else if(eventType.equals(EVENT_TYPE_PURCHASE)) { pdaRecord = new PurchaseAnimalEventPDA(); pdaRecord.readObjectPDA(p_dataStream); pdaRecord.m_eventType = EVENT_TYPE_PURCHASE; }
    else if(eventType.equals(EVENT_TYPE_SCORE)) { pdaRecord = new ScoreAnimalEventPDA(); pdaRecord.readObjectPDA(p_dataStream); pdaRecord.m_eventType = EVENT_TYPE_SCORE; }
    else if(eventType.equals(EVENT_TYPE_SELL)) { pdaRecord = new SellAnimalEventPDA(); pdaRecord.readObjectPDA(p_dataStream); pdaRecord.m_eventType = EVENT_TYPE_SELL; }
    else if(eventType.equals(EVENT_TYPE_TREAT)) { pdaRecord = new TreatAnimalEventPDA(); pdaRecord.readObjectPDA(p_dataStream); pdaRecord.m_eventType = EVENT_TYPE_TREAT; }
    else if(eventType.equals(EVENT_TYPE_PREG_CHECK)) { pdaRecord = new PragCheckAnimalEventPDA(); pdaRecord.readObjectPDA(p_dataStream); pdaRecord.m_eventType = EVENT_TYPE_PREG_CHECK; }
    else if(eventType.equals(EVENT_TYPE_SHOW)) { pdaRecord = new ShowAnimalEventPDA(); pdaRecord.readObjectPDA(p_dataStream); pdaRecord.m_eventType = EVENT_TYPE_SHOW; }
    else if(eventType.equals(EVENT_TYPE_WEIGH)) { pdaRecord = new WeighAnimalEventPDA(); pdaRecord.readObjectPDA(p_dataStream); pdaRecord.m_eventType = EVENT_TYPE_WEIGH; }
    else if(eventType.equals(EVENT_TYPE_SHEAR)) { pdaRecord = new ShearAnimalEventPDA(); pdaRecord.readObjectPDA(p_dataStream); pdaRecord.m_eventType = EVENT_TYPE_SHEAR; }

    // The date is created fresh and filled from the stream only after the subclass fields; a
    // subclass readObjectPDA that also read the date would shift the description read that
    // follows.
    pdaRecord.m_eventDate = new DatePDA();
    pdaRecord.m_eventDate.readObjectPDA(p_dataStream);
    // The description is the last value of each record, so after this read the stream sits just
    // past the record.
    pdaRecord.m_description = p_dataStream.readString();
    return pdaRecord;
  }

  /** getEventDate */
  public DatePDA getEventDate() { return m_eventDate; }

  /** getDescription */
  public String getDescription() { return m_description; }

  /** {@inheritDoc} */
  @Override
  public final String toString() { return "" + getEventDate() + ((char)0) + getEventType(); }

  /**
   * clears the dirty flag; no data is read
   */
  public void readObject(DataStream p_inputStream) throws IOException
  {
    m_isDirty=false;
  }

  /**
   * clears the dirty flag; no data is written
   */
  public void writeObject(DataStream p_outputStream) throws IOException
  {
    m_isDirty=false;
  }

  /** date the event occured */
  protected DatePDA m_eventDate = new DatePDA();

  /** random notes about the event */
  protected String m_description = "";

  /** the type of event this record represents, used by readStreamedEventData to instantiate the right class */
  protected String m_eventType = "";

  /**
   * Set to false by both readObject and writeObject.
   */
  protected boolean m_isDirty = false;
}
