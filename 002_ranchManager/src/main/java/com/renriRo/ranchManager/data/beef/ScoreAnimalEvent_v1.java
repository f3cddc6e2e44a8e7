package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.beef.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.ScoreAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.beef.UIConstants;

import java.io.IOException;

/**
 * This class implements the Body Score Animal Event.  It is used to record all
 * of the pertinent information about the score event, such as the animals weight
 * when it was scored and the score value.  It also keeps track of a score cost entry
 * and the owner of that cost.
 *
 */
public class ScoreAnimalEvent_v1 extends AnimalEvent_v1 {

  /** 
   * Default constructor for when a ScoreAnimalEvent is being created 
   * from an XML synchronization file.
   */
  public ScoreAnimalEvent_v1() {}
  
  /**
   * Constructor takes a ScoreAnimalEventPDA object, and populates it's own
   * data based on that data.
   * @param event The PDA data to be used for this object.
   */
  public ScoreAnimalEvent_v1(AnimalEventPDA event) {
    ScoreAnimalEventPDA clone = (ScoreAnimalEventPDA)event;    
    m_eventDate = new Date(clone.getEventDate());
    m_description = clone.getDescription();
    m_isDirty = true;

    m_animalWeight = clone.m_animalWeight;
    m_bodyScore = clone.m_bodyScore;
    m_costOwner = clone.m_costOwner;

    // As a long, the owner ID is compared numerically. IDs below -1 are mapped through m_ownerHash
    // using their string key, and a missing key throws a NullPointerException when unboxed.
    if (m_costOwner < -1) {
      // if the ID is less than our custom ID space, then we have to lookup the unique ID here.
      m_costOwner = ((Long)RMConduitConfiguration.m_ownerHash.get(m_costOwner+"")).longValue();
    }
    m_scoreCost = clone.m_scoreCost;
  }  
  
  // Here are the abstract methods that need to be implemented in sub-classes

  /**
   * This method determines the class in which the event data is persisted.
   * @return The full Java class path for the class containing this objects data.
   */
  public String getEventClassName() {
    // This reports the current ScoreAnimalEvent class name, not the _v1 name.
    return "com.renriRo.ranchManager.data.beef.ScoreAnimalEvent";
  }

  /**
   * This method provides the class name of the form that is used to edit
   * this event. This class is called directly using java.lang.Class static methods.
   */
  public String getEditorClassName() {
    return "com.renriRo.ranchManager.ui.beef.eventEditor.ScoreAnimalEventEditor";
  }

  /** 
   * This method returns the type of event that is being viewed.
   */
  public String getEventType() {
  	String[] subs = new String[2];
  	subs[0] = m_bodyScore;
  	subs[1] = m_animalWeight;
  	return UIConstants.loadString("S_EVENT_TYPE_SCORE", subs);
  }

  // RanchManager specific methods below this comment.

  /**
   * This method retrieves specific event data for this class.
   * @return The animal's weight at the time of scoring.
   */
  public String getAnimalWeight() {
    return m_animalWeight;
  }

  /**
   * Sets the animals weight.
   * @param value The animals weight
   */
  public void setAnimalWeight(String value) {
    // Unlike setCostOwner, these setters do not mark the event dirty.
    m_animalWeight = value;
  }

  /**
   * This method retrieves the animals condition score at the time of weighing.
   * @return The scored condition score
   */
  public String getBodyScore() {
    return m_bodyScore;
  }

  /**
   * This method sets the animals body score.
   * @param value The score
   */
  public void setBodyScore(String value) {
    m_bodyScore = value;
  }

  /**
   * This method returns the score cost for this event.
   * @return The cost
   */
  public String getScoreCost() {
    return m_scoreCost;
  }

  /**
   * This method sets the score cost for this event
   * @param value The score cost
   */
  public void setScoreCost(String value) {
    m_scoreCost = value;
  }

  /**
   * This method sets the cost owner for this event.
   * @param ownerId The owner id
   */
  public void setCostOwner(long ownerId) {
    // The event is marked dirty even when the owner ID is unchanged.
    m_isDirty = true;
    m_costOwner = ownerId;
  }

  /**
   * This is where the event data is actually read from the file stream.
   * @param file The file stream to be read.
   * @throws java.io.IOException Thrown if there is an error accessing the data stream.
   */
  public void readObject(DataStream file) throws IOException {
    super.readObject(file);
    m_animalWeight = file.readUTF();
    m_bodyScore = file.readUTF();
    m_scoreCost = file.readUTF();
    // In this version the owner is stored as an 8-byte long after the three UTF strings. The
    // current version stores it as UTF, so the two layouts are not interchangeable.
    m_costOwner = file.readLong();
  }

  /**
   * This is where the event data is actually written to the file stream.
   * @param file The file stream to be read.
   * @throws java.io.IOException Thrown if there is an error accessing the data stream.
   */
  public void writeObject(DataStream file) throws IOException {
    super.writeObject(file);
    file.writeUTF(m_animalWeight);
    file.writeUTF(m_bodyScore);
    file.writeUTF(m_scoreCost);
    file.writeLong(m_costOwner);
  }

  /**
   * Create and return a clone of this event.
   */
  public AnimalEvent cloneAnimalEvent() {
  	// This version never produces a clone, so callers get null.
  	return null;
  }

  /**
   * Used to decrement reference counts to any other entities being
   * referenced by this entity. This method is called when this entity
   * is removed from a category.
   */
  public void decrementReferencedEntities() {
    return;
  }

  /**
   * This increments reference counts for any entities that are referenced
   * by this entity, and it is called when this entity is first added to
   * a data category.
   */
  public void incrementReferencedEntities() {
    return;      
  }

  public String createSearchString() {
  	// This version adds nothing to search.
  	return "";
  }
  
  /** The local member data components for this class */
  protected String m_animalWeight = "";
  protected String m_bodyScore = "";
  protected String m_scoreCost = "";
  /**
   * 0 is the default owner ID in this version.
   */
  protected long m_costOwner = 0;

}
