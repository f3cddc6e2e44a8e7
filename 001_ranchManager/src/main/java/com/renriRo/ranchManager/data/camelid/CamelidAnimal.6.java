package com.renriRo.ranchManager.data.camelid;
import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.camelid.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.AnimalLambedEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.CamelidAnimalPDA;
import com.renriRo.ranchManager.data.conduit.camelid.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.PragCheckAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.ScoreAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.ShearAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import java.util.GregorianCalendar;

public class CamelidAnimal implements AnimalType {
	/**
	 * "-1" stands for no id. It is the id stamped on change records until a real id is assigned.
	 */
	private String m_uniqueId = "-1";

	/***
	 * attributes
	 */
	private boolean m_markAnimal = false;
	private String m_displayName = "";
	private String m_brisketTag = "";
	private String m_tattoo = "";
	private String m_plasticEarTag = "";
	private String m_metalEarTag = "";
	private String m_name = "";
	String m_breed = "-1";
	private Date m_birthDate = new Date();
	private String m_birthWeight = "";
	private JournalEntry m_notes[] = new JournalEntry[0];
	/**
	 * Gender 1 is the only value that isHeiferForYear accepts.
	 */
	private int m_gender = 1;
	private String m_birthEase = "";
	private int m_horns = 0;
	String m_ownerId = "-1";
	String m_damId = "-1";
	String m_sireId = "-1";
	private boolean m_pureBread = false;
	private boolean m_markForSale = false;
	private String m_description = "";
	private boolean m_raised = true;
	private Date m_weaningDate = new Date();
	private Date m_yearlingDate = new Date();
	private String m_weaningWeight = "";
	private String m_yearlingWeight = "";
	private String m_color = "";
	private AnimalEvent m_animalEventData[] = new AnimalEvent[0];
	private AnimalIDRecord m_animalIDRecordData[] = new AnimalIDRecord[0];
	private boolean m_isTwin = false;
	private String m_markings = "";
	private boolean m_isTriplet = false;
	private boolean m_isQuadruplet = false;
	private String m_scrapieGenotype = "";
	private boolean m_isStocker = false;
	String m_surrogateDamId = "-1";

	/***
	 * relationship
	 */
	String m_breederId = "-1";
	
	
	
	/***
	 * Attributes un-managed
	 */
	ChangeHistory m_changeHistory = new ChangeHistory();
	private long m_timeStamp = 0;
	/**
	 * A new animal starts dirty so it is saved at least once.
	 */
	private boolean m_isDirty = true;

	
	public String getYearlingWeight() {
		return m_yearlingWeight;
	}

	/**
	 * Equal values return early, so no change record is pushed and the dirty flag is not set. The
	 * same guard is used by every setter below.
	 */
	public void setYearlingWeight(String yearlingWeight) {
		if (m_yearlingWeight.equals(yearlingWeight))
			return;

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_yearlingWeight"));
		m_isDirty = true;
		m_yearlingWeight = yearlingWeight;
	}

	public String getColor() {
		return m_color;
	}

	public void setColor(String color) {
		if (m_color.equals(color))
			return;

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_color"));
		m_color = color;
		m_isDirty = true;

	}

	/**
	 * Keeps the Initial Animal Event at index 0 and persists the reordered list. An empty list is
	 * returned untouched; no initial event is created for it.
	 */
	public AnimalEvent[] getAnimalEventData() {
		// ensure first Animal Event is Initial Animal Event
		if (m_animalEventData.length > 0 && !(m_animalEventData[0] instanceof InitialAnimalEvent)) {
			int initIndex = -1;

			for (int idx = 0; idx < m_animalEventData.length; idx++) {
				if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
					initIndex = idx;
					break;
				}
			}

			// move it to the front...
			if (initIndex > 0) {
				AnimalEvent oldEvents[] = m_animalEventData;

				m_animalEventData = new AnimalEvent[oldEvents.length];
				m_animalEventData[0] = oldEvents[initIndex];

				for (int idx = 0; idx < oldEvents.length; idx++) {
					if (idx < initIndex)
						m_animalEventData[idx + 1] = oldEvents[idx];
					else if (idx > initIndex)
						m_animalEventData[idx] = oldEvents[idx];
				}
			} else {
				// none present -- insert a new one dated at birth
				AnimalEvent oldEvents[] = m_animalEventData;

				m_animalEventData = new AnimalEvent[oldEvents.length + 1];
				m_animalEventData[0] = new InitialAnimalEvent();
				m_animalEventData[0].setEventDate(getBirthDate());
				((InitialAnimalEvent) m_animalEventData[0]).getOwner();

				for (int idx = 1; idx < m_animalEventData.length; idx++) {
					m_animalEventData[idx] = oldEvents[idx - 1];
				}
			}

			// The reordered array is kept even if saving fails. Any Throwable is swallowed, so the
			// caller still gets the reordered list, but it may not be persisted.
			try {
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(this);
			} catch (Throwable t) {
				return m_animalEventData;
			}
		}

		return m_animalEventData;
	}

	/**
	 * Removal history is written only when the new array is shorter than the current one. Events
	 * are matched by unique id. Each old event missing from the new array is logged with change
	 * kind 2 and an "<type> on <date>" label. Replacing an event with a same-length array logs
	 * nothing.
	 */
	public void setAnimalEventData(AnimalEvent animalEventData[]) {
		if (animalEventData.length < m_animalEventData.length) {
			for (int idx = 0; idx < m_animalEventData.length; idx++) {
				boolean found = false;

				for (int idx1 = 0; idx1 < animalEventData.length; idx1++) {
					if (m_animalEventData[idx].getUniqueId().equals(animalEventData[idx1].getUniqueId())) {
						found = true;
						break;
					}
				}

				if (!found)
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData",
							m_animalEventData[idx].getUniqueId(), 2, m_animalEventData[idx]
									.getEventType()
									+ " on " + m_animalEventData[idx].getEventDate().toString()));
			}
		}

		m_animalEventData = animalEventData;
		// Runs after the assignment, so sale events are fixed up against the new list.
		fixSaleEvents();
		m_isDirty = true;
	}

	public AnimalIDRecord[] getAnimalIDRecordData() {
		return m_animalIDRecordData;
	}

	/**
	 * Same rule as the event list. Dropped records are logged with kind 2 and an "<id> inserted on
	 * <start>" label, and only when the array shrinks.
	 */
	public void setAnimalIDRecordData(AnimalIDRecord[] animalIDRecordData) {
		if (animalIDRecordData.length < m_animalIDRecordData.length) {
			for (int idx = 0; idx < m_animalIDRecordData.length; idx++) {
				boolean found = false;

				for (int idx1 = 0; idx1 < animalIDRecordData.length; idx1++) {
					if (m_animalIDRecordData[idx].getUniqueId().equals(animalIDRecordData[idx1].getUniqueId())) {
						found = true;
						break;
					}
				}

				if (!found)
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData",
							m_animalIDRecordData[idx].getUniqueId(), 2, m_animalIDRecordData[idx]
									.getID()
									+ " inserted on " + m_animalIDRecordData[idx].getStartDate()));
			}
		}

		m_animalIDRecordData = animalIDRecordData;
		m_isDirty = true;
	}

	public boolean isStocker() {
		return m_isStocker;
	}

	public void setStocker(boolean isStocker) {
		if (m_isStocker == isStocker)
			return;
		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isStocker"));
		m_isStocker = isStocker;

		m_isDirty = true;
	}

	public boolean isTwin() {
		return m_isTwin;
	}

	public void setTwin(boolean isTwin) {
		if (m_isTwin == isTwin)
			return;
		
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isTwin"));
		m_isTwin = isTwin;

		m_isDirty = true;
	}

	public String getMarkings() {
		return m_markings;
	}

	public void setMarkings(String markings) {
		if (m_markings.equals(markings))
			return;

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_markings"));
		m_markings = markings;
		m_isDirty = true;
	}

	public boolean isTriplet() {
		return m_isTriplet;
	}

	public void setTriplet(boolean isTriplet) {
		if (m_isTriplet == isTriplet)
			return;

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isTriplet"));
		m_isTriplet = isTriplet;
		m_isDirty = true;
	}

	public boolean isQuadruplet() {
		return m_isQuadruplet;
	}

	public void setQuadruplet(boolean isQuadruplet) {
		if (m_isQuadruplet == isQuadruplet)
			return;

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isQuadruplet"));
		m_isDirty = true;
		m_isQuadruplet = isQuadruplet;
	}

	public String getScrapieGenotype() {
		return m_scrapieGenotype;
	}

	public void setScrapieGenotype(String scrapieGenotype) {
		if (m_scrapieGenotype.equals(scrapieGenotype))
			return;

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_scrapieGenotype"));
		m_scrapieGenotype = scrapieGenotype;
		m_isDirty = true;
	}

	/**
	 * A birth year of 0 means the birth date is unknown, so the estimated birth date is used
	 * instead. If the estimate is null or also has year 0, the result is false. An animal born in
	 * year Y is a yearling only in year Y + 1.
	 */
	public boolean isYearlingForYear(int year) {
		if (m_birthDate.getYear() == 0) {
			Date estBirthDate = CamelidAnimalTypeManager.getEstimatedBirthDateFor(this);

			if (estBirthDate != null && estBirthDate.getYear() != 0) {
				if ((year - estBirthDate.getYear()) == 1)
					return true;
			}
		} else {
			if((year - m_birthDate.getYear()) == 1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Same fallback to the estimated birth date as isYearlingForYear. True only when the year
	 * equals the birth year.
	 */
	public boolean isBornInYear(int year) {
		if (m_birthDate.getYear() == 0) {
			Date estBirthDate = CamelidAnimalTypeManager.getEstimatedBirthDateFor(this);

			if (estBirthDate != null && estBirthDate.getYear() != 0) {
				if ((year - estBirthDate.getYear()) == 0)
					return true;
			}
		} else {
			if((year - m_birthDate.getYear()) == 0) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Only gender 1 can qualify. With birth year Y, true only in year Y + 2, using the same
	 * estimated-date fallback when the birth year is 0.
	 */
	public boolean isHeiferForYear(int year) {
		if (m_gender != 1)
			return false;

		if (m_birthDate.getYear() == 0) {
			Date estBirthDate = CamelidAnimalTypeManager.getEstimatedBirthDateFor(this);

			if (estBirthDate != null && estBirthDate.getYear() != 0) {
				if ((year - estBirthDate.getYear()) == 2)
					return true;
			}
		} else {
			if((year - m_birthDate.getYear()) == 2) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Releases one owner reference per initial, sale or purchase event that has an owner. If an
	 * owner appears in several events, it is decremented once for each. Events of other kinds are
	 * ignored.
	 */
	public void deleteOwnerRefCounts() {
		for (int idx = 0; idx < m_animalEventData.length; idx++) {
			if (m_animalEventData[idx] instanceof InitialAnimalEvent) {
				Owner owner = ((InitialAnimalEvent) m_animalEventData[idx]).getOwner();

				if (owner != null)
					owner.decrementCount();
			} else if (m_animalEventData[idx] instanceof SellAnimalEvent) {
				Owner owner = ((SellAnimalEvent) m_animalEventData[idx]).getOwner();

				if (owner != null)
					owner.decrementCount();
			} else if (m_animalEventData[idx] instanceof PurchaseAnimalEvent) {
				Owner owner = ((PurchaseAnimalEvent) m_animalEventData[idx]).getOwner();

				if (owner != null)
					owner.decrementCount();
			}
		}
	}

	/**
	 * When the incoming record is not active, no field is copied, but the timestamp is still
	 * refreshed and the animal is marked dirty. No change history is pushed for anything copied
	 * here.
	 */
	public void updateFromPDA(CamelidAnimalPDA animalPDA) {
		if (animalPDA.m_isActiveAnimal) {
			m_markAnimal = animalPDA.m_markAnimal;
			m_displayName = animalPDA.m_displayName;
			m_brisketTag = animalPDA.m_brisketTag;
			m_tattoo = animalPDA.m_tattoo;
			m_plasticEarTag = animalPDA.m_plasticEarTag;
			m_metalEarTag = animalPDA.m_metalEarTag;
			m_name = animalPDA.m_name;

			// ids below -1 are looked up in the conduit's id maps
			m_breed = new Long(animalPDA.m_breed).toString();
			// Ids of -1 or above are kept as given. Ids below -1 are replaced by the value mapped
			// in the matching conduit hash. The same rule applies to breeder, owner, dam, sire,
			// surrogate dam and id-record owners.
			if (Long.parseLong(m_breed) < -1)
				m_breed = ((Long) RMConduitConfiguration.m_camelidBreedHash.get(new Long(m_breed).toString()))
						.toString();

			m_breederId = new Long(animalPDA.m_breederId).toString();
			// Breeders are resolved through the owner map, not a separate breeder map.
			if (Long.parseLong(m_breederId) < -1)
				m_breederId = ((Long) RMConduitConfiguration.m_ownerHash.get(new Long(m_breederId).toString()))
						.toString();

			m_birthDate = new Date(animalPDA.m_birthDate);
			m_birthWeight = animalPDA.m_birthWeight;
			m_gender = animalPDA.m_gender;
			m_birthEase = animalPDA.m_birthEase;
			m_horns = animalPDA.m_horns;

			m_ownerId = new Long(animalPDA.m_ownerId).toString();
			if (Long.parseLong(m_ownerId) < -1)
				m_ownerId = ((Long) RMConduitConfiguration.m_ownerHash.get(new Long(m_ownerId).toString()))
						.toString();

			m_damId = new Long(animalPDA.m_damId).toString();
			// Dam, sire and surrogate dam ids resolve through the camelid map.
			if (Long.parseLong(m_damId) < -1)
				m_damId = ((Long) RMConduitConfiguration.m_camelidHash.get(new Long(m_damId).toString())).toString();

			m_sireId = new Long(animalPDA.m_sireId).toString();
			if (Long.parseLong(m_sireId) < -1)
				m_sireId = ((Long) RMConduitConfiguration.m_camelidHash.get(new Long(m_sireId).toString())).toString();

			m_pureBread = animalPDA.m_pureBread;
			m_markForSale = animalPDA.m_markForSale;
			m_description = animalPDA.m_description;
			m_raised = animalPDA.m_raised;
			m_weaningDate = new Date(animalPDA.m_weaningDate);
			m_yearlingDate = new Date(animalPDA.m_yearlingDate);
			m_weaningWeight = animalPDA.m_weaningWeight;
			m_yearlingWeight = animalPDA.m_yearlingWeight;
			m_color = animalPDA.m_color;
			m_isTwin = animalPDA.m_isTwin;
			m_isStocker = animalPDA.m_isStocker;

			m_surrogateDamId = new Long(animalPDA.m_surrogateDamId).toString();
			if (Long.parseLong(m_surrogateDamId) < -1)
				m_surrogateDamId = ((Long) RMConduitConfiguration.m_camelidHash.get(new Long(m_surrogateDamId)
						.toString())).toString();
			// Unlike the plain fields above, the registration number is written through the
			// purebred data object.
			getPurebredData().setRegistrationNumber( animalPDA.m_registrationNumber );

			// Notes are rebuilt from scratch, so existing notes are replaced. Every imported note
			// is set visible.
			m_notes = new JournalEntry[animalPDA.m_notes.length];

			for (int idx = 0; idx < animalPDA.m_notes.length; idx++) {
				m_notes[idx] = new JournalEntry();
				m_notes[idx].setDate(new Date(animalPDA.m_notes[idx].getDate()));
				m_notes[idx].setHidden(false);
				m_notes[idx].setSubject(animalPDA.m_notes[idx].getSubject());
				m_notes[idx].setText(animalPDA.m_notes[idx].getText());
			}

			// Id records are rebuilt from scratch. Their owner ids follow the same below -1
			// mapping rule.
			m_animalIDRecordData = new AnimalIDRecord[animalPDA.m_animalIDRecordData.length];

			for (int idx = 0; idx < animalPDA.m_animalIDRecordData.length; idx++) {
				m_animalIDRecordData[idx] = new AnimalIDRecord();
				m_animalIDRecordData[idx].setAltID(animalPDA.m_animalIDRecordData[idx].getAltID());
				m_animalIDRecordData[idx].setCountry(animalPDA.m_animalIDRecordData[idx].getCountry());
				m_animalIDRecordData[idx].setEndDate(new Date(animalPDA.m_animalIDRecordData[idx].getEndDate()));
				m_animalIDRecordData[idx].setFederalPremiseID(animalPDA.m_animalIDRecordData[idx]
						.getFederalPremiseID());
				m_animalIDRecordData[idx].setID(animalPDA.m_animalIDRecordData[idx].getID());
				m_animalIDRecordData[idx].setLocalPremiseID(animalPDA.m_animalIDRecordData[idx].getLocalPremiseID());
				m_animalIDRecordData[idx].setOwner(new Long(animalPDA.m_animalIDRecordData[idx].getOwnerId())
						.toString());
				if (Long.parseLong(m_animalIDRecordData[idx].getOwnerId()) < -1)
					m_animalIDRecordData[idx].setOwner(((Long) RMConduitConfiguration.m_ownerHash
							.get(new Long(m_animalIDRecordData[idx].getOwnerId()).toString())).toString());

				m_animalIDRecordData[idx].setStartDate(new Date(animalPDA.m_animalIDRecordData[idx].getStartDate()));
			}

			// The event list is rebuilt in the incoming order. An incoming event of a type not
			// listed below leaves a null slot at that index. The initial event is not moved to the
			// front here; that happens on the next getAnimalEventData call.
			m_animalEventData = new AnimalEvent[animalPDA.m_animalEventData.length];

			for (int idx = 0; idx < animalPDA.m_animalEventData.length; idx++) {
				if (animalPDA.m_animalEventData[idx] instanceof InitialAnimalEventPDA) {
					m_animalEventData[idx] = new InitialAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof CustomAnimalEventPDA) {
					m_animalEventData[idx] = new CustomAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof EmbryoTransplantEventPDA) {
					m_animalEventData[idx] = new EmbryoTransplantEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof AIAnimalEventPDA) {
					m_animalEventData[idx] = new AIAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof PragCheckAnimalEventPDA) {
					// The incoming PragCheck type maps to PregCheckAnimalEvent.
					m_animalEventData[idx] = new PregCheckAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof PurchaseAnimalEventPDA) {
					m_animalEventData[idx] = new PurchaseAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof ScoreAnimalEventPDA) {
					m_animalEventData[idx] = new ScoreAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof SellAnimalEventPDA) {
					m_animalEventData[idx] = new SellAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof ShowAnimalEventPDA) {
					m_animalEventData[idx] = new ShowAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof TreatAnimalEventPDA) {
					m_animalEventData[idx] = new TreatAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof ShearAnimalEventPDA) {
					m_animalEventData[idx] = new ShearAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof WeighAnimalEventPDA) {
					m_animalEventData[idx] = new WeighAnimalEvent(animalPDA.m_animalEventData[idx]);
				} else if (animalPDA.m_animalEventData[idx] instanceof AnimalLambedEventPDA) {
					m_animalEventData[idx] = new AnimalLambedEvent(animalPDA.m_animalEventData[idx]);
				} else if( animalPDA.m_animalEventData[idx] instanceof AnimalDraftedEventPDA) {
					m_animalEventData[idx] = new AnimalDraftedEvent(animalPDA.m_animalEventData[idx]);
				} else if( animalPDA.m_animalEventData[idx] instanceof AnimalDeathEventPDA) {
					m_animalEventData[idx] = new AnimalDeathEvent(animalPDA.m_animalEventData[idx]);
				}
			}
		}

		// The timestamp is in milliseconds since the epoch and is set on every call, whether or
		// not the animal was active.
		m_timeStamp = new GregorianCalendar().getTimeInMillis();
		m_isDirty = true;
	}

}
