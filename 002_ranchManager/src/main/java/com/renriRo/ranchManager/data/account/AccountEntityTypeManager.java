package com.renriRo.ranchManager.data.account;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.moduleSupport.CategoryExtension;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Entity type manager for accounts: validates name and deletion rules, keeps parent reference
 * counts in step on add, update and delete, and owns the account presentation details.
 */
public class AccountEntityTypeManager implements EntityTypeManager
{
  /**
   * Error codes carried by EntityValidationException; callers may match on these numbers, so keep
   * them stable.
   */
  public static final int ERROR_NAME_REQUIRED = 701;
  public static final int ERROR_REFERENCE_COUNT_NOT_ZERO = 702;
  public static final int ERROR_UNIQUIE_ID_MINUS_ONE = 703;
  public static final int ERROR_CANT_DELETE_ON_CHILD = 704;

	/**
	 * Returns the presentation details version number.
	 */
	public long getPresentationDetailsVersion()
	{
	  // Version of the persisted presentation details layout; it is kept separate from getVersion.
	  return 2;
	}
  /**
   * Returns the name of the attribute to display as the column name in the SortableTableData model for a tabular
   * view on the data.
   */
  public String getAttributeName(int columnID) { return null; }
  /**
   * Returns the type of the specified attribute.
   */
  public int getAttributeType(int columnID) { return 0; }
  /**
   * Returns a vector of the available attributes for an entity.
   */
  public SortedVector getAvailableAttributes() { return null; }
  /**
   * Filters a category of data for the entity type manager.
   */
  public void filterDataCategory(Enumeration entities) { }
  /**
   * Validates an entity against constraints of this type.
   */
  public void validateEntity(Entity entity)
  throws EntityValidationException
  {
    // Throws ClassCastException if handed anything but an Account.
    Account account = (Account) entity;

    // A null name and an empty name are both rejected; a name of only spaces passes.
    if (account.getName() == null || account.getName().equals(""))
      throw new EntityValidationException(ERROR_NAME_REQUIRED, "Name required.");
  }
  /**
   * Returns the type name.
   */
  public String getTypeString() { return ""; }
  /**
   * Validates an entity that is being added against constraints of this type.
   */
  public void validateEntityAddition(Entity entity)
  throws EntityValidationException {}
  /**
   * Validates an entity that is being deleted against constraints of this type.
   */
  public void validateEntityRemoval(Entity entity)
  throws EntityValidationException
  {
    //Make sure no one else refers to this entity before allowing it to be removed.
    if (entity.getCount() != 0)
      throw new EntityValidationException(ERROR_REFERENCE_COUNT_NOT_ZERO, "Reference count not zero.");

    // Runs only after the reference count check passes. The device check is made against the
    // account category by unique id.
    if (!RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").canDeleteEntityFromDevice(entity.getUniqueId()))
      throw new EntityValidationException(ERROR_CANT_DELETE_ON_CHILD, "Cannot delete parent entity from Child device.");
  }
  /**
   * This is called after a update has occured on the entity.
   */
  public void postUpdateEntity(Entity entity, Entity oldEntity)
  throws EntityValidationException
  {
    // Turns change recording on for the reference count updates, keeping the previous state so
    // that it can be put back.
    boolean oldCHState = com.renriRo.ranchManager.data.model.ChangeHistory.setIgnoreChanges(false);

    // The old entity's references are released before the new entity's are taken, so references
    // kept by both are unchanged at the end. For a count of 1, the old entity takes it to 0 and
    // the new entity brings it back to 1.
    try
    {
      ((ParentEntity)oldEntity).decrementReferencedEntities();
      ((ParentEntity)entity).incrementReferencedEntities();
    }
    finally
    {
      // Runs even when a decrement or increment throws, so the caller's ignore-changes state is
      // never left altered.
      com.renriRo.ranchManager.data.model.ChangeHistory.setIgnoreChanges(oldCHState);
    }
  }
  /**
   * This is called after the entity has been deleted.
   */
  public void postDeleteEntity(Entity entity)
  throws EntityValidationException
  {
    // Same pattern as postUpdateEntity: recording is on while the deleted entity's references are
    // released, then the saved state is put back.
    boolean oldCHState = com.renriRo.ranchManager.data.model.ChangeHistory.setIgnoreChanges(false);

    try{ ((ParentEntity)entity).decrementReferencedEntities(); }
    finally
    {
      com.renriRo.ranchManager.data.model.ChangeHistory.setIgnoreChanges(oldCHState);
    }
  }
	/**
	* This is called after an entity has been added.
	*/ 
	public void postAddEntity(Entity entity)
	throws EntityValidationException
	{
    // Same pattern as postUpdateEntity: recording is on while the added entity's references are
    // taken, then the saved state is put back.
    boolean oldCHState = com.renriRo.ranchManager.data.model.ChangeHistory.setIgnoreChanges(false);

    try{ ((ParentEntity)entity).incrementReferencedEntities(); }
    finally
    {
      com.renriRo.ranchManager.data.model.ChangeHistory.setIgnoreChanges(oldCHState);
    }
	}
  /**
   * Returns true if all entities will be cached.
   */
  public boolean isCacheAllEnabled() { return false; }
  /**
   * Returns the size of the entity cache.
   */
  public int getEntityCacheSize() { return 50; }
  /**
   * Returns the timeout interval used in entity caching.
   */
  public long getEntityTimeoutInterval() { return 5000; }
  /**
   * Returns a reference to the object used by the presentation layer to store presentation
   * details for the entity type.
   */
  public PresentationDetails getPresentationDetails() { return m_presentationDetails; }
  /**
   * Sets the reference to the object used by the presentation layer to store presentation
   * details for the entity type.
   */
  public void setPresentationDetails(PresentationDetails presentationDetails) { m_presentationDetails = (AccountPresentationDetails) presentationDetails; }
  /**
   * Creates a new presentation details object, saves a reference to it, and returns it.
   */
  public PresentationDetails instantiatePresentationDetails()
  {
    // Replaces any earlier details object. Later getPresentationDetails calls return this new
    // instance.
    m_presentationDetails = new AccountPresentationDetails();
    return m_presentationDetails;
  }
  /**
   * Returns true if entities of this type support calendar events.
   */
  public boolean supportsCalendarEvents() { return true; }
  /**
   * Returns an array of supported editor extensions.
   */
  public EditorExtension[] getEditorExtensions(String category) { return new EditorExtension[0]; }
  /**
   * Returns an array of supported category extensions.
   */
  public CategoryExtension[] getCategoryExtensions(String category) { return new CategoryExtension[0]; }
  /**
   * This is called after an entity has been created, but before it is added to the data model.
   */
  public void entityPreCreated(ParentEntity entity) { }
  /**
   * Returns the version number.
   */
  public long getVersion() 
  { 
  	// Entity data version, independent of getPresentationDetailsVersion.
  	return 3; 
  }
  /**
   * Used by the synch layer during synch (remote delete causes a local delete).
   */
  public void forceDelete(String entityId)
  throws EntityValidationException
  { 
  }
  /**
   * This method is used to update the display names of the entities of this type when
   * the name of a related entity has been changed.
   */ 
  public void updateDisplayName(ParentEntity entity, String displayName) { ((Account)entity).setName(displayName); }
  /**
   * Returns the XML tag used for entities of this type.
   */
  public String getEntityXMLTag() { return "Account"; }
	/**
	 * Used in synch to return a list of image that need to be moved before entities are moved.
	 */
	public void appendImageNames(Vector<String> list) {}
	/**
	 * Used in synch to request a list of images that need to be moved before entities.
	 */
	public void appendMissingImageNames(Vector<String> list) {}
	

  /**
   * Created eagerly, so getPresentationDetails is non-null until setPresentationDetails is called
   * with null. The setter casts, so only AccountPresentationDetails instances are accepted.
   */
  private AccountPresentationDetails m_presentationDetails = new AccountPresentationDetails();
}
