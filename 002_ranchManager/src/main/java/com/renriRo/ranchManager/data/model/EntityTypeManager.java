package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.ui.main.moduleSupport.CategoryExtension;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The type rules for the entities of one <b>DataCategory</b>.  Each category
 * instantiates its manager by class name (see <b>DataCategory</b>) and calls it to
 * validate entities, to do the work that follows an addition, update or deletion,
 * to size its cache, to convert stored versions and to hold the category's
 * presentation details.
 */
public interface EntityTypeManager {

	/**
	  * Returns the current version of the entities managed.  Entities stored at
	  * an older version are converted through the "_v" classes when read.
	  *
	  * @return The current version of the entities managed.
	  */
	public long getVersion();

	/**
	  * Returns the current version of the presentation details of the category.
	  *
	  * @return The current version of the presentation details.
	  */
	public long getPresentationDetailsVersion();

	/**
	  * Returns the name of the specified attribute.
	  *
	  * @param attributeID	The attribute id.
	  * @return The name of the attribute.
	  */
	public String getAttributeName(int attributeID);

	/**
	  * Returns the type of the specified attribute.
	  *
	  * @param attributeID	The attribute id.
	  * @return The type of the attribute.
	  */
	public int getAttributeType(int attributeID);

	/**
	  * Returns the attributes available for the entities managed.
	  *
	  * @return The available attributes.
	  */
	public SortedVector getAvailableAttributes();

	/**
	  * Returns a string describing the type of the entities managed.
	  *
	  * @return The type string.
	  */
	public String getTypeString();

	/**
	  * Filters the passed enumeration of the category's contents.
	  *
	  * @param entities	An enumeration of the category's contents.
	  */
	public void filterDataCategory(Enumeration entities);

	/**
	  * Validates the passed entity.
	  *
	  * @param entity	The entity to validate.
      * @exception EntityValidationException When validation fails.
	  */
	public void validateEntity(Entity entity) throws EntityValidationException;

	/**
	  * Validates the addition of the passed entity to the category.
	  *
	  * @param entity	The entity to be added.
      * @exception EntityValidationException When validation fails.
	  */
	public void validateEntityAddition(Entity entity) throws EntityValidationException;

	/**
	  * Validates the removal of the passed entity from the category.
	  *
	  * @param entity	The entity to be removed.
      * @exception EntityValidationException When validation fails.
	  */
	public void validateEntityRemoval(Entity entity) throws EntityValidationException;

	/**
	  * Does the work that follows the addition of an entity.
	  *
	  * @param entity	The entity added.
      * @exception EntityValidationException When the work fails.
	  */
	public void postAddEntity(Entity entity) throws EntityValidationException;

	/**
	  * Does the work that follows the deletion of an entity.
	  *
	  * @param entity	The entity deleted.
      * @exception EntityValidationException When the work fails.
	  */
	public void postDeleteEntity(Entity entity) throws EntityValidationException;

	/**
	  * Does the work that follows the update of an entity.
	  *
	  * @param newEntity	The entity as updated.
	  * @param oldEntity	The entity before the update.
      * @exception EntityValidationException When the work fails.
	  */
	public void postUpdateEntity(Entity newEntity, Entity oldEntity) throws EntityValidationException;

	/**
	  * Returns <b>true</b> if the category keeps all its entities in memory.
	  *
	  * @return <b>true</b> if all entities are cached.
	  */
	public boolean isCacheAllEnabled();

	/**
	  * Returns the number of entities the category keeps in memory.
	  *
	  * @return The size of the entity cache.
	  */
	public int getEntityCacheSize();

	/**
	  * Returns the time after which an unused entity may leave the cache.
	  *
	  * @return The entity time out interval.
	  */
	public long getEntityTimeoutInterval();

	/**
	  * Returns the presentation details of the category.
	  *
	  * @return The presentation details.
	  */
	public PresentationDetails getPresentationDetails();

	/**
	  * Sets the presentation details of the category.
	  *
	  * @param presentationDetails	The presentation details.
	  */
	public void setPresentationDetails(PresentationDetails presentationDetails);

	/**
	  * Creates new presentation details of the current version for the category.
	  *
	  * @return The new presentation details.
	  */
	public PresentationDetails instantiatePresentationDetails();

	/**
	  * Returns <b>true</b> if the entities managed add events to the calendar.
	  *
	  * @return <b>true</b> if calendar events are supported.
	  */
	public boolean supportsCalendarEvents();

	/**
	  * Returns the editor extensions that modules add for the specified category.
	  *
	  * @param category	The category id.
	  * @return The editor extensions.
	  */
	public EditorExtension[] getEditorExtensions(String category);

	/**
	  * Returns the category extensions that modules add for the specified category.
	  *
	  * @param category	The category id.
	  * @return The category extensions.
	  */
	public CategoryExtension[] getCategoryExtensions(String category);

	/**
	  * Called when a new entity has been created, before it is edited.
	  *
	  * @param entity	The new entity.
	  */
	public void entityPreCreated(ParentEntity entity);

	/**
	  * Changes the display name of the passed entity.
	  *
	  * @param entity		The entity.
	  * @param displayName	The new display name.
	  */
	public void updateDisplayName(ParentEntity entity, String displayName);

	/**
	  * Removes all references to the specified entity, so that it can be
	  * deleted whatever its reference count.
	  *
	  * @param entityId	The id of the entity to delete.
      * @exception EntityValidationException When removing references fails.
	  */
	public void forceDelete(String entityId) throws EntityValidationException;

	/**
	  * Returns the XML tag of the entities managed.
	  *
	  * @return The XML tag.
	  */
	public String getEntityXMLTag();

	/**
	  * Appends the names of the images the entities managed refer to.
	  *
	  * @param imageNames	The list to append to.
	  */
	public void appendImageNames(Vector<String> imageNames);

	/**
	  * Appends the names of the images the entities managed refer to which
	  * are missing.
	  *
	  * @param imageNames	The list to append to.
	  */
	public void appendMissingImageNames(Vector<String> imageNames);

} // EntityTypeManager
