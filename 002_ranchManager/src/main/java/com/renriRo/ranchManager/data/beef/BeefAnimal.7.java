package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.beef.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.AnimalCalvedEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.AnimalDeathEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.BeefAnimalPDA;
import com.renriRo.ranchManager.data.conduit.beef.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.PragCheckAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.ScoreAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.GregorianCalendar;

public class BeefAnimal
	implements AnimalType
{
	String						m_uniqueId		= "-1";
	private boolean				m_markAnimal	= false;
	private String				m_displayName	= "";
	private String				m_brisketTag	= "";
	private String				m_tattoo		= "";
	private String				m_plasticEarTag	= "";
	private String				m_metalEarTag	= "";
	private String				m_name			= "";
	String						m_breed			= "-1";
	private Date				m_birthDate		= new Date();
	private String				m_birthWeight	= "";
	private JournalEntry[]		m_notes			= new JournalEntry[0];
	private int					m_gender		= 1;
	private String				m_birthEase		= "";
	private int					m_horns			= 0;
	String						m_ownerId		= "-1";
	String						m_damId			= "-1";
	String						m_sireId		= "-1";
	private boolean				m_pureBread		= false;
	private boolean				m_markForSale	= false;
	private String				m_description	= "";
	private boolean				m_raised		= true;
	private Date				m_weaningDate	= new Date();
	private Date				m_yearlingDate	= new Date();
	private String				m_weaningWeight	= "";
	private String				m_yearlingWeight= "";
	private String				m_color			= "";
	private AnimalEvent[]		m_animalEventData= new AnimalEvent[0];
	private AnimalIDRecord[]	m_animalIDRecordData= new AnimalIDRecord[0];
	private boolean				m_isTwin		= false;
	private boolean				m_isStocker		= false;
	String						m_surrogateDamId= "-1";
	String						m_breederId		= "-1";
	boolean						m_ageVerified	= false;
	int							m_birthYear		= 0;
	private String				m_group			= "";
	LactationRecord[]			m_lactationRecords=new LactationRecord[0];
	ChangeHistory				m_changeHistory	= new ChangeHistory();
	private long				m_timeStamp		= 0;
	private boolean				m_isDirty		= true;

	public void updateLactationNumbers(LactationRecord p_lactationRecord)
	{
		// first locate the changed one
		for (int i = 0; i < m_lactationRecords.length; i++)
		{
			// Matches by reference, not by lactation number, so the argument must be the very
			// instance held in the array.
			if (m_lactationRecords[i] == p_lactationRecord)
			{
				// we know where the changed one is. see if we bump its neighbours down or up
				// if it is the same as the previous one, we renumber the
				// previous records downward until that is not the case
				if (i > 0 && p_lactationRecord.getLactationNumber() == m_lactationRecords[i - 1]
						.getLactationNumber())
				{
					// Walks backward, setting each earlier record to one less than the record
					// after it. It stops once a neighbour already differs, so with numbers 2,3,3
					// where the last 3 changed, the middle record becomes 2 and the first becomes
					// 1.
					for (int j = i; j > 0; j--)
					{
						m_lactationRecords[j - 1].setLactationNumber(m_lactationRecords[j]
								.getLactationNumber() - 1);
						if (j - 1 > 0
								&& m_lactationRecords[j].getLactationNumber() != m_lactationRecords[j - 1]
										.getLactationNumber())
						{
							// no longer a problem
							break;
						}
					}
				}
				// if it is the same as the next, do the opposite
				else if (i < (m_lactationRecords.length - 1)
						&& p_lactationRecord.getLactationNumber() == m_lactationRecords[i + 1]
								.getLactationNumber())
				{
					// Walks forward, setting each later record to one more than the record before
					// it. The loop bound lets j reach the last index, so j + 1 can run past the
					// end if every later record keeps colliding.
					for (int j = i; j < (m_lactationRecords.length); j++)
					{
						m_lactationRecords[j + 1].setLactationNumber(m_lactationRecords[j]
								.getLactationNumber() + 1);
						if (j + 1 < m_lactationRecords.length
								&& m_lactationRecords[j].getLactationNumber() != m_lactationRecords[j + 1]
										.getLactationNumber())
						{
							// no longer a problem
							break;
						}
					}
				}
			}
		}
		// Runs even when nothing matched, so an empty m_lactationRecords throws here. It shifts
		// every number by the same amount so the lowest becomes 1; for example, numbers -1, 0, 1
		// become 1, 2, 3.
		if (m_lactationRecords[0].getLactationNumber() <= 0)
		{
			// we have to fix all the records so they have "positive" numbers
			int iFixVal = 1 - m_lactationRecords[0].getLactationNumber();
			for (int j = 0; j < m_lactationRecords.length; j++)
			{
				m_lactationRecords[j].setLactationNumber(m_lactationRecords[j]
						.getLactationNumber()
						+ iFixVal);
			}
		}
		m_isDirty = true;
	}

	// the record is inserted in its place, ordered by lactation number first,
	// then by first milking date
	public boolean insertLactationRecord(LactationRecord p_lactationRecord)
	{
		boolean bUpdatedRecord = false;
		LactationRecord[] lactationRecordsOld = m_lactationRecords;
		m_lactationRecords = new LactationRecord[lactationRecordsOld.length + 1];

		for (int i = 0; i < m_lactationRecords.length; i++)
		{
			if (!bUpdatedRecord)
			{
				if (i < lactationRecordsOld.length
						&& p_lactationRecord.getLactationNumber() >= lactationRecordsOld[i]
								.getLactationNumber())
				{
					// The other branch of this check is reached only when the numbers are equal.
					// In that case the first milking date decides which record comes first.
					if (i< lactationRecordsOld.length
							&& p_lactationRecord.getLactationNumber() != lactationRecordsOld[i].getLactationNumber())
					{
						// no change
						m_lactationRecords[i] = lactationRecordsOld[i];
					}
					else if (p_lactationRecord.getFirstMilkingDate().isOnOrBefore(
							lactationRecordsOld[i].getFirstMilkingDate()))
					{
						// On equal lactation numbers, the new record goes ahead of an old one
						// whose first milking date is the same or later.
						m_lactationRecords[i] = p_lactationRecord;
						bUpdatedRecord = true;
					}
					else
					{
						// same lactation, later date: keep the old one here
						m_lactationRecords[i] = lactationRecordsOld[i];
					}

				}
				else
				{
					// This branch is reached when the new number is lower than the old record
					// here, or when the old records have run out. Either way the new record takes
					// this slot, so an empty array always accepts it.
					m_lactationRecords[i] = p_lactationRecord;
					// we inserted here
					bUpdatedRecord = true;
				}
			}
			else
			{
				// After the insert, every later old record shifts one slot right.
				m_lactationRecords[i] = lactationRecordsOld[i - 1];
			}
		}

		// This looks unreachable, since the last slot is always past the old array and goes to the
		// else branch above.
		if (!bUpdatedRecord)
		{
			// the record found no place, so restore the old records
			m_lactationRecords = lactationRecordsOld;
			return (false);
		}
		m_isDirty = true;
		return (true);
	}

	public boolean deleteLacationRecord(int aLactationNumber)
	{
		// nothing to delete
		if (m_lactationRecords.length == 0)
		{
			return (false);
		}
		boolean bFoundLactation = false;
		LactationRecord[] lactationRecordsOld = m_lactationRecords;
		// The new array is built one smaller before the match is known, and is thrown away at 234
		// if no record has that number.
		m_lactationRecords = new LactationRecord[lactationRecordsOld.length - 1];

		for (int i = 0; i < lactationRecordsOld.length; i++)
		{
			if (!bFoundLactation)
			{
				if (aLactationNumber == lactationRecordsOld[i].getLactationNumber())
				{
					// The deletion is recorded in the change history before the array is rebuilt.
					// Only the first record with a matching number is removed.
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords",
							lactationRecordsOld[i].getUniqueId(), 2,
							String.valueOf(lactationRecordsOld[i].getLactationNumber())));
					// When the match is the last old record there is nothing to shift into its
					// slot.
					if (i != m_lactationRecords.length)
					{
						m_lactationRecords[i] = lactationRecordsOld[i + 1];
					}
					bFoundLactation = true;
				}
				else
				{
					// move on to the next records
					m_lactationRecords[i] = lactationRecordsOld[i];
				}
			}
			else if (i != m_lactationRecords.length)
			{
				m_lactationRecords[i] = lactationRecordsOld[i + 1];
			}
		}
		

		// in case we have to back out
		if (!bFoundLactation)
		{
			m_lactationRecords = lactationRecordsOld;
			// A failed delete clears the dirty flag even if the record was dirty from an earlier
			// change.
			m_isDirty = false;
			return (false);
		}

		m_isDirty = true;
		return (true);
	}

	public LactationRecord getLactationRecord(int aLactationNumber)
	{
		for (int i = 0; i < m_lactationRecords.length; i++)
		{
			if (m_lactationRecords[i].getLactationNumber() == aLactationNumber)
			{
				return (m_lactationRecords[i]);
			}
		}
		return (null);
	}

	public Date getNextMilkSampleDate()
	{
		// if there are no lactation records, we obviously have no sample tests
		if (m_lactationRecords.length == 0)
		{
			return (null);
		}
		Date testDate;
		// Searches from the newest record backward for the latest one that has a test.
		for (int i = (m_lactationRecords.length - 1); i >= 0; i--)
		{
			LactationRecord lactationRecord = m_lactationRecords[i];
			testDate = lactationRecord.getLastTestDate();
			if (testDate != null)
			{
				return (lactationRecord.getNextSampleDate(testDate));
			}
		}
		// if we exit this loop, there have been no tests, so the next date
		// is the first sample date of the first lactation record
		return (m_lactationRecords[0].getFirstSampleDate());
	}

	public double getMilkSampleWeightForDate(Date sampleDate)
	{
		for (int i = 0; i < m_lactationRecords.length; i++)
		{
			// Returns the weight from the first record whose last milking date is on or after
			// sampleDate, in array order.
			if (m_lactationRecords[i].getLastMilkingDate().isOnOrAfter(sampleDate))
			{
				return (m_lactationRecords[i].getSampleWeightForDate(sampleDate));
			}
		}
		return (0);
	}

	public int getAgeInMonths(Date p_today)
	{
		// A birth year of 0 means the birth date is unset. That case, a missing today, and a today
		// before the birth date all return Integer.MAX_VALUE as a "no age" sentinel.
		if (m_birthDate.getYear() == 0 || p_today == null)
		{
			return (Integer.MAX_VALUE);
		}

		if (p_today.isBefore(m_birthDate))
		{
			return (Integer.MAX_VALUE);
		}

		return (RanchCalculator.getMonthsBetween(m_birthDate, p_today));
	}

	public int getDaysDry(int aLactationNumber)
	{
		LactationRecord lactationRecord = null;
		LactationRecord prevLactationRecord = null;
		// Keeps scanning to the end, so if numbers repeat, the last match and its predecessor win.
		// The first record has no predecessor and yields MAX_VALUE.
		for (int i = 0; i < m_lactationRecords.length; i++)
		{
			if (m_lactationRecords[i].getLactationNumber() == aLactationNumber)
			{
				lactationRecord = m_lactationRecords[i];
				if (i > 0)
				{
					prevLactationRecord = m_lactationRecords[i - 1];
				}
			}
		}
		if (lactationRecord == null || prevLactationRecord == null)
		{
			return (Integer.MAX_VALUE);
		}
		Date firstMilkingDate = lactationRecord.getFirstMilkingDate();
		Date lastMilkingDate = prevLactationRecord.getLastMilkingDate();
		// Integer.MAX_VALUE also marks overlapping or same-day lactations, so callers must treat
		// it as "unknown".
		if (firstMilkingDate.isAfter(lastMilkingDate))
		{
			return (RanchCalculator.getDaysBetween(lastMilkingDate, firstMilkingDate));
		}
		return (Integer.MAX_VALUE);
	}

	public int getDaysInMilk(int aLactationNumber)
	{
		LactationRecord lactationRecord = getLactationRecord(aLactationNumber);
		// Throws NullPointerException when no record has that lactation number.
		return (lactationRecord.getDaysInMilk());
	}

	public String getGroup()
	{
		return (m_group);
	}
	
	public void setGroup(String aGroup)
	{
		// Throws if aGroup is... no: m_group is never null here unless set to null, which would
		// make the next call throw. Setting the same value records no change and leaves the dirty
		// flag alone.
		if(m_group.equals(aGroup))
		{
			return;
		}
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_group"));
		m_group=aGroup;
		m_isDirty=true;
	}

	public void deleteOwnerRefCounts()
	{
		// Only initial, sale and purchase events hold an owner. Each one releases one reference
		// count; calling this twice decrements twice.
		for (int i = 0; i < m_animalEventData.length; i++)
		{
			// only these events hold an owner reference
			if (m_animalEventData[i] instanceof InitialAnimalEvent)
			{
				Owner owner = ((InitialAnimalEvent) m_animalEventData[i]).getOwner();
				if (owner != null)
				{
					owner.decrementCount();
				}
			}
			else if (m_animalEventData[i] instanceof SellAnimalEvent)
			{
				Owner owner = ((SellAnimalEvent) m_animalEventData[i]).getOwner();
				if (owner != null)
				{
					owner.decrementCount();
				}
			}
			else if (m_animalEventData[i] instanceof PurchaseAnimalEvent)
			{
				Owner owner = ((PurchaseAnimalEvent) m_animalEventData[i]).getOwner();
				if (owner != null)
				{
					owner.decrementCount();
				}
			}
		}
	}
	
	/**
	 * An inactive PDA record changes no fields, yet the timestamp is still refreshed and the
	 * record is still marked dirty.
	 */
	public void updateFromPDA(BeefAnimalPDA animalPDA)
	{
		if(animalPDA.m_isActiveAnimal)
		{
			m_markAnimal = animalPDA.m_markAnimal;
			m_displayName = animalPDA.m_displayName;
			m_brisketTag = animalPDA.m_brisketTag;
			m_tattoo = animalPDA.m_tattoo;
			m_plasticEarTag = animalPDA.m_plasticEarTag;
			m_metalEarTag = animalPDA.m_metalEarTag;
			m_name = animalPDA.m_name;
			// ids below -1 are looked up in the conduit configuration's maps
			// and replaced by the ids found there
			m_breed = ""+animalPDA.m_breed;
			// Ids below -1 are temporary handheld keys. They must already be in the conduit map; a
			// missing key makes the Long cast's longValue throw NullPointerException. An id of -1
			// means "none" and is kept.
			if(Long.parseLong(m_breed) < -1)
			{
				m_breed = ""+((Long)RMConduitConfiguration.m_breedHash.get(""+m_breed)).longValue();
			}
			m_breederId = ""+animalPDA.m_breederId;
			if(Long.parseLong(m_breederId) < -1)
			{
				m_breederId = ""+((Long)RMConduitConfiguration.m_ownerHash.get(""+m_breederId)).longValue();
			}
			m_birthDate = new Date(animalPDA.m_birthDate);
			m_birthYear = animalPDA.m_birthYear;
			m_birthWeight = animalPDA.m_birthWeight;
			m_gender = animalPDA.m_gender;
			m_birthEase = animalPDA.m_birthEase;
			m_horns = animalPDA.m_horns;
			m_ownerId = ""+animalPDA.m_ownerId;
			if(Long.parseLong(m_ownerId) < -1)
			{
				m_ownerId = ""+((Long)RMConduitConfiguration.m_ownerHash.get(""+m_ownerId)).longValue();
			}
			m_damId = ""+animalPDA.m_damId;
			if(Long.parseLong(m_damId) < -1)
			{
				m_damId = ""+((Long)RMConduitConfiguration.m_beefHash.get(""+m_damId)).longValue();
			}
			m_sireId = ""+animalPDA.m_sireId;
			if(Long.parseLong(m_sireId) < -1)
			{
				m_sireId = ""+((Long)RMConduitConfiguration.m_beefHash.get(""+m_sireId)).longValue();
			}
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
			m_surrogateDamId = ""+animalPDA.m_surrogateDamId;
			if(Long.parseLong(m_surrogateDamId) < -1)
			{
				m_surrogateDamId = ""+((Long)RMConduitConfiguration.m_beefHash.get(""+m_surrogateDamId)).longValue();
			}
			m_ageVerified = animalPDA.m_ageVerified;
			// Must follow the field copies, since purebred data is reached through this object.
			getPurebredData().setRegistrationNumber(animalPDA.m_registrationNumber);
			// Notes, ID records and events are replaced wholesale, not merged, so desktop-only
			// entries are dropped. Imported notes are always made visible.
			m_notes = new JournalEntry[animalPDA.m_notes.length];
			for(int i=0; i<animalPDA.m_notes.length; i++)
			{
				m_notes[i] = new JournalEntry();
				m_notes[i].setDate(new Date(animalPDA.m_notes[i].getDate()));
				m_notes[i].setHidden(false);
				m_notes[i].setSubject(animalPDA.m_notes[i].getSubject());
				m_notes[i].setText(animalPDA.m_notes[i].getText());
			}
			m_animalIDRecordData = new AnimalIDRecord[animalPDA.m_animalIDRecordData.length];
			for(int i=0; i<animalPDA.m_animalIDRecordData.length; i++)
			{
				m_animalIDRecordData[i] = new AnimalIDRecord();
				m_animalIDRecordData[i].setAltID(animalPDA.m_animalIDRecordData[i].getAltID());
				m_animalIDRecordData[i].setCountry(animalPDA.m_animalIDRecordData[i].getCountry());
				m_animalIDRecordData[i].setEndDate(new Date(animalPDA.m_animalIDRecordData[i].getEndDate()));
				m_animalIDRecordData[i].setFederalPremiseID(animalPDA.m_animalIDRecordData[i].getFederalPremiseID());
				m_animalIDRecordData[i].setID(animalPDA.m_animalIDRecordData[i].getID());
				m_animalIDRecordData[i].setLocalPremiseID(animalPDA.m_animalIDRecordData[i].getLocalPremiseID());
				m_animalIDRecordData[i].setOwner(""+animalPDA.m_animalIDRecordData[i].getOwnerId());
				if(Long.parseLong(m_animalIDRecordData[i].getOwnerId()) < -1)
				{
					m_animalIDRecordData[i].setOwner(""+((Long)RMConduitConfiguration.m_ownerHash.get(""+m_animalIDRecordData[i].getOwnerId())).longValue());
				}
				m_animalIDRecordData[i].setStartDate(new Date(animalPDA.m_animalIDRecordData[i].getStartDate()));
			}
			// Event types not listed below leave a null slot in the array, so later loops must
			// tolerate nulls.
			m_animalEventData = new AnimalEvent[animalPDA.m_animalEventData.length];
			for(int i=0; i<animalPDA.m_animalEventData.length; i++)
			{
				if(animalPDA.m_animalEventData[i] instanceof InitialAnimalEventPDA)
				{
					m_animalEventData[i] = new InitialAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof CustomAnimalEventPDA)
				{
					m_animalEventData[i] = new CustomAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof EmbryoTransplantEventPDA)
				{
					m_animalEventData[i] = new EmbryoTransplantEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof AIAnimalEventPDA)
				{
					m_animalEventData[i] = new AIAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof PragCheckAnimalEventPDA)
				{
					// The PDA class name is spelled Prag but maps to PregCheckAnimalEvent.
					m_animalEventData[i] = new PregCheckAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof PurchaseAnimalEventPDA)
				{
					m_animalEventData[i] = new PurchaseAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof ScoreAnimalEventPDA)
				{
					m_animalEventData[i] = new ScoreAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof SellAnimalEventPDA)
				{
					m_animalEventData[i] = new SellAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof ShowAnimalEventPDA)
				{
					m_animalEventData[i] = new ShowAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof TreatAnimalEventPDA)
				{
					m_animalEventData[i] = new TreatAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof WeighAnimalEventPDA)
				{
					m_animalEventData[i] = new WeighAnimalEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof AnimalCalvedEventPDA)
				{
					m_animalEventData[i] = new AnimalCalvedEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof AnimalDraftedEventPDA)
				{
					m_animalEventData[i] = new AnimalDraftedEvent(animalPDA.m_animalEventData[i]);
				}
				else if(animalPDA.m_animalEventData[i] instanceof AnimalDeathEventPDA)
				{
					m_animalEventData[i] = new AnimalDeathEvent(animalPDA.m_animalEventData[i]);
				}
			}
		}
		m_timeStamp = new GregorianCalendar().getTimeInMillis();
		m_isDirty = true;
	}
}
