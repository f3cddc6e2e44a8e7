/*
 * Declares what a top-level entity offers beyond Entity and XML serialization: its type manager,
 * validation, dirty and timestamp state, conversion from a previous instance, reference counting,
 * calendar events, display values and change history.
 */
package com.renriRo.ranchManager.data.model;

public interface ParentEntity extends Entity, XMLSerializable
{
	public EntityTypeManager getEntityTypeManager();
  public void setEntityTypeManager(EntityTypeManager etm);

	public void validateEntityInternal() throws EntityValidationException;
  public boolean isDirty();
  public long getTimeStamp();
  public void convertFromPrevious(ParentEntity prevEntity);

  public void decrementReferencedEntities();
  public void incrementReferencedEntities();
  public void addCalendarEventsForMonth(TransientEventHolder tEvHolder, int year, int month);

  public String getUniqueDisplayName();

  public Object getAttributeValue(int attributeIndex, int viewType);
  public void pushDisplayNameChangeRecord();

  public boolean removeReferences(String attribute, String entityId, String uniqueId) throws EntityValidationException;

  public void clearChangeHistory();
  /**
   * Takes the same synch index and source device pair that each list element change record stamps
   * on itself.
   */
  public int getChangeCount(long synchIndex, String sourceDevice);

  public void setUniqueId(String uniqueId);
}
