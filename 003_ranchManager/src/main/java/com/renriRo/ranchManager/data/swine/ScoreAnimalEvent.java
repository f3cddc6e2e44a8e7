package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.swine.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.swine.ScoreAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * Event that records an animal's body score and its weight at scoring, with a score cost and the
 * ID of the cost owner. All four values are kept as strings.
 */
public class ScoreAnimalEvent extends AnimalEvent {

  /** 
   * Default constructor for when a ScoreAnimalEvent is being created 
   * from an XML synchronization file.
   */
  public ScoreAnimalEvent() {}
  
  /**
   * Constructor takes a ScoreAnimalEventPDA object, and populates it's own
   * data based on that data.
   * @param event The PDA data to be used for this object.
   */
  public ScoreAnimalEvent(AnimalEventPDA event) {
    // The argument must be a ScoreAnimalEventPDA; any other AnimalEventPDA throws
    // ClassCastException here.
    ScoreAnimalEventPDA clone = (ScoreAnimalEventPDA)event;    
    // A new Date is built from the PDA's event date rather than sharing the PDA's object.
    m_eventDate = new Date(clone.getEventDate());
    m_description = clone.getDescription();
    // An event built from PDA data starts dirty so that it is persisted.
    m_isDirty = true;

    m_animalWeight = clone.m_animalWeight;
    m_bodyScore = clone.m_bodyScore;
    // Concatenating with "" turns the PDA owner ID into its decimal string, so 42 becomes "42".
    // The other members also compare and persist this field as a string.
    m_costOwner = clone.m_costOwner + ""; // this value has to be a string at all times.

    // Owner IDs below -1 are looked up in RMConduitConfiguration.m_ownerHash by their string form,
    // so -5 becomes "-5" as the key. If the key is absent, the unboxing throws a
    // NullPointerException, and a non-numeric m_costOwner makes parseLong throw first.
    if (Long.parseLong(m_costOwner) < -1) {
      // if the ID is less than our custom ID space, then we have to lookup the unique ID here.
      m_costOwner = ((Long)RMConduitConfiguration.m_ownerHash.get(m_costOwner+"")).longValue() + "";
    }
    m_scoreCost = clone.m_scoreCost;
  }  
  
  /**
   * Supply any extra data when this object is being printed/faxed/mailed
   */
  public String getAdditionalPrintData() {
    StringBuffer result = new StringBuffer();
    if (!m_scoreCost.trim().equals("")) {
      // The buffer is always empty at this point, so no leading newline is ever written. An empty
      // or blank score cost adds nothing.
      if (!result.toString().trim().equals(""))
        result.append("\n");
      result.append(UIConstants.loadString("S_SCORE_COST_LABEL") + ": " + m_scoreCost);
    }      
    
    return result.toString();
  }

  // Here are the abstract methods that need to be implemented in sub-classes

  /**
   * This method determines the class in which the event data is persisted.
   * @return The full Java class path for the class containing this objects data.
   */
  public String getEventClassName() {
    // The full class name is returned here, while writeXML records only "ScoreAnimalEvent" in
    // m_eventClassType.
    return "com.renriRo.ranchManager.data.swine.ScoreAnimalEvent";
  }

  /**
   * This method provides the class name of the form that is used to edit
   * this event. This class is called directly using java.lang.Class static methods.
   */
  public String getEditorClassName() {
    // The editor is loaded by this name, so the string must match the real package and class of
    // ScoreAnimalEventEditor.
    return "com.renriRo.ranchManager.ui.swine.eventEditor.ScoreAnimalEventEditor";
  }

  /** 
   * This method returns the type of event that is being viewed.
   */
  public String getEventType() {
  	String[] subs = new String[2];
  	subs[0] = m_bodyScore;
  	subs[1] = m_animalWeight;
  	// The two-slot substitution puts the body score first and the weight second. The order must
  	// match the placeholders in S_EVENT_TYPE_SCORE.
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
    // A null argument is accepted and stored, but once it is stored the next call throws here. An
    // equal value leaves the dirty flag untouched. The same applies to the other setters.
    if (m_animalWeight.equals(value))
      return;
    m_isDirty = true;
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
    if (m_bodyScore.equals(value))
      return;
    m_isDirty = true;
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
    if (m_scoreCost.equals(value))
      return;
    m_isDirty = true;
    m_scoreCost = value;
  }

  /**
   * This method returns the Owner for the cost of this event.
   * @return The owner object
   */
  public Owner getCostOwner() {
    // "-1" means no cost owner. Any other value, including the default "0", is loaded from
    // OwnerCategory.
    if (m_costOwner.equals("-1"))
      return null;
    else
      return (Owner)RanchManagerDataModel.getInstance().
    retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner);
  }

  /**
   * This method sets the cost owner for this event.
   * @param ownerId The owner id
   */
  public void setCostOwner(String ownerId) {
    // "-1" clears the owner, since getCostOwner then returns null. The ID is stored as given and
    // is not checked to be numeric; only the PDA constructor parses it.
    if (m_costOwner.equals(ownerId))
      return;
    m_isDirty = true;
    m_costOwner = ownerId;
  }

  /**
   * This is where the event data is actually read from the file stream.
   * @param file The file stream to be read.
   * @throws java.io.IOException Thrown if there is an error accessing the data stream.
   */
  public void readObject(DataStream file) throws IOException {
    // The field order must match writeObject exactly, after the base class fields. Changing it
    // breaks data that is already stored.
    super.readObject(file);
    m_animalWeight = file.readUTF();
    m_bodyScore = file.readUTF();
    m_scoreCost = file.readUTF();
    m_costOwner = file.readUTF();
  }

  /**
   * This is where the event data is actually written to the file stream.
   * @param file The file stream to be read.
   * @throws java.io.IOException Thrown if there is an error accessing the data stream.
   */
  public void writeObject(DataStream file) throws IOException {
    // The cost is written before the owner. readObject reads them back in the same order.
    super.writeObject(file);
    file.writeUTF(m_animalWeight);
    file.writeUTF(m_bodyScore);
    file.writeUTF(m_scoreCost);
    file.writeUTF(m_costOwner);
  }

  /**
   * This method implements the XML equivalent of the writeObject(DataStream file) method.
   * After writing out the base classes members, we call into the local member variables
   * below and persists their values to the stream using an XML format.
   * @param file The file stream to write to.
   * @throws java.io.IOException Thrown if a problem is encountered writing to the stream.
   */
  public void writeXML(RMXMLFile file) throws IOException {
    // The outer AnimalEvent element records the concrete type in m_eventClassType. The inner
    // element carries the data attributes.
    file.writeStartToken("AnimalEvent");
    file.writeAttrStart();
    file.writeAttribute("m_eventClassType", "ScoreAnimalEvent");
    file.writeAttrEnd();
    file.writeStartToken("ScoreAnimalEvent");    
    file.writeAttrStart();
    file.writeAttribute("m_uniqueId", m_uniqueId);
    file.writeAttribute("m_eventDate", m_eventDate);
    file.writeAttribute("m_description", m_description);
    file.writeAttribute("m_correlationId", m_correlationId);
    file.writeAttribute("m_animalWeight", m_animalWeight);
    file.writeAttribute("m_bodyScore", m_bodyScore);
    file.writeAttribute("m_scoreCost", m_scoreCost);
    file.writeAttribute("m_costOwner", m_costOwner);
    file.writeAttrEnd();
    file.writeEndToken("ScoreAnimalEvent");
    file.writeEndToken("AnimalEvent");    
  }
  
  /**
   * This method is called after this object has been created, and it is time
   * to populate its members using the data from the passed in file stream.  This
   * method is solely responsible for placing the file pointer in the correct 
   * position within the stream.  Most implementations will scan forward to find
   * the first start token belonging to this object, and then call readXML(String data).
   * @param file The file stream to read from.
   * @throws java.io.IOException Thrown if a problem is encountered reading the stream.
   */
  public void readXML(RMXMLFile file) throws IOException {
    // The reader consumes everything through the closing AnimalEvent token, which takes in the
    // nested ScoreAnimalEvent element.
    readXML(file.readThrough("AnimalEvent"));    
  }
  
  /**
   * This method takes care of actually populating the member data members based
   * on the supplied XML snippet.
   * @param data The XML snippet containing all of the data for this object.
   */
  public void readXML(String data) {
    m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
    // The event date is filled in place, so m_eventDate must already be a non-null object.
    RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
    m_description = RMXMLFile.getStringAttribute(data, "m_description");
    m_correlationId = RMXMLFile.getIDAttribute(data, "m_correlationId");
    
    m_animalWeight = RMXMLFile.getStringAttribute(data, "m_animalWeight");
    m_bodyScore = RMXMLFile.getStringAttribute(data, "m_bodyScore");
    m_scoreCost = RMXMLFile.getStringAttribute(data, "m_scoreCost");
    // The cost owner is read as an ID attribute, the same as m_uniqueId, and not as a plain
    // string.
    m_costOwner = RMXMLFile.getIDAttribute(data, "m_costOwner");
  }
  
  /**
   * This returns true only when the cost owner matched entityId and was replaced. The replacement
   * owner is then marked managed and saved.
   */
  public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException {
    boolean changes = false;
    // Only owner references are checked. Any other category returns false.
    if (sourceCategoryId.equals("OwnerCategory")) {
      if (m_costOwner.equals(entityId)) {
        // If replacementId equals entityId, setCostOwner returns early and the event is not marked
        // dirty, but true is still returned.
        setCostOwner(replacementId);
        // If replacementId is "-1", getCostOwner returns null and there is no owner to mark.
        Owner replacementOwner = getCostOwner();
        if (replacementOwner != null && !replacementOwner.isManaged()) {
          replacementOwner.setManaged(true);
          // Saves the owner's new managed flag through the owner category, so the change is
          // persisted and not only held in memory.
          RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(replacementOwner);
        }
        changes = true;
      }
    }
    return changes;
  }

  /**
   * Create and return a clone of this event.
   */
  public AnimalEvent cloneAnimalEvent() {
    ScoreAnimalEvent clone = new ScoreAnimalEvent();
    clone.m_animalWeight = m_animalWeight;
    clone.m_bodyScore = m_bodyScore;
    clone.m_scoreCost = m_scoreCost;
    clone.m_costOwner = m_costOwner;
    
    // copyData fills in the base AnimalEvent fields after the local fields have been copied.
    this.copyData(clone);    
    return clone;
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

  /**
   * Fields are separated by NUL characters. The cost owner part is left out when there is none,
   * and the description comes last with no trailing separator.
   */
  public String createSearchString() {
  	// With a cost owner the result has six NUL-separated parts: type with date, owner, weight,
  	// score, cost and description. Without a cost owner it has five.
  	StringBuffer buffer = new StringBuffer();
  	buffer.append(getEventType());
  	buffer.append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=");
  	buffer.append(RanchCalculator.getDateString(getEventDate()));
  	buffer.append("\0");
  	// Each call to getCostOwner loads the owner again from the data category.
  	if (getCostOwner() != null) {
  		buffer.append(UIConstants.loadString("S_COST_OWNER_LABEL") + "=");
  		buffer.append(getCostOwner().getDisplayName());
  		buffer.append("\0");
  	}
  	buffer.append(UIConstants.loadString("S_WEIGHT_LABEL") + "=");
  	buffer.append(m_animalWeight);
  	buffer.append("\0");
  	buffer.append(UIConstants.loadString("S_SCORE_LABEL") + "=");
  	buffer.append(m_bodyScore);
  	buffer.append("\0");
  	buffer.append(UIConstants.loadString("S_SCORE_COST_LABEL") + "=");
  	buffer.append(m_scoreCost);
  	buffer.append("\0");
  	buffer.append(getDescription());
  	
  	return buffer.toString();
  }
  
  /** The local member data components for this class */
  protected String m_animalWeight = "";
  /**
   * Empty-string defaults let the equals checks in the setters run on a new event without a
   * NullPointerException.
   */
  protected String m_bodyScore = "";
  protected String m_scoreCost = "";
  /**
   * "0" is the starting owner ID. Only "-1" counts as having no owner.
   */
  protected String m_costOwner = "0";

}
