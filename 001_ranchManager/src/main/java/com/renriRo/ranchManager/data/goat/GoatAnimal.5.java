package com.renriRo.ranchManager.data.goat;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

public class GoatAnimal implements AnimalType {

	private String m_uniqueId = "-1";

	private String m_brisketTag = "";

	private String m_tattoo = "";

	private String m_plasticEarTag = "";

	private String m_metalEarTag = "";

	private String m_name = "";

	String m_breed = "-1";

	private Date m_birthDate = new Date();

	private String m_birthWeight = "";

	private int m_status = 2;

	private JournalEntry[] m_notes = new JournalEntry[0];

	private GestationData[] m_gestationData = new GestationData[0];

	String m_damId = "-1";

	String m_sireId = "-1";

	private PurebredData m_pureBreadData = null;

	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	
	private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];

	private boolean m_isDirty = true;

	String m_surrogateDamId = "-1";

	String m_breederId = "-1";

	String m_microchip = "";

	ChangeHistory m_changeHistory = new ChangeHistory();


	public AnimalIDRecord getLatestAnimalIDRecord () {

		AnimalIDRecord retVal = null;

		for (int i = 0; i < m_animalIDRecordData.length; i++) {

			if (retVal == null) {

				retVal = m_animalIDRecordData[i];
			}
			else {

				// isOnOrBefore lets a later entry with an equal start date win, so among ties the
				// last one in the array is returned. An empty array returns null.
				if (retVal.getStartDate().isOnOrBefore(m_animalIDRecordData[i].getStartDate())) {

					retVal = m_animalIDRecordData[i];
				}
			}
		}

		return retVal;
	}

	public void cascadeTrackingInfo (String id, String country) {

		// walk the initial and sale events and record an ID history
		// entry for each owner, closing the previous entry on each sale
		AnimalIDRecord latestRecord = null;
		AnimalIDRecord thisRecord = new AnimalIDRecord();
		thisRecord.setCountry(country);
		thisRecord.setID(id);

		// Initial and sale events are taken in array order, so an initial event must come before
		// any sale; a sale seen first leaves latestRecord null and throws on setEndDate.
		for (int i = 0; i < m_animalEventData.length; i++) {

			if (m_animalEventData[i] instanceof InitialAnimalEvent) {

				InitialAnimalEvent data = (InitialAnimalEvent)m_animalEventData[i];
				thisRecord.setStartDate(data.getEventDate().cloneDate());
				thisRecord.setOwner(data.getOwner().getUniqueId());
				thisRecord.setFederalPremiseID(data.getOwner().getFederalPremiseID());
				thisRecord.setLocalPremiseID(data.getOwner().getLocalPremiseID());

				latestRecord = thisRecord;
				insertAnimalIDRecord(thisRecord);
				// The record just inserted is kept as stored, and a clone carries the id and
				// country forward for the next owner, so later edits do not change stored entries.
				thisRecord = thisRecord.cloneAnimalIDRecord();
			}
			else if (m_animalEventData[i] instanceof SaleEvent) {

				SaleEvent data = (SaleEvent)m_animalEventData[i];
				thisRecord.setStartDate(data.getEventDate().cloneDate());
				thisRecord.setOwner(data.getBuyer().getUniqueId());
				thisRecord.setFederalPremiseID(data.getBuyer().getFederalPremiseID());
				thisRecord.setLocalPremiseID(data.getBuyer().getLocalPremiseID());

				// A sale closes the previous owner's record on the sale date, and the buyer's
				// record opens on that same date.
				latestRecord.setEndDate(data.getEventDate().cloneDate());
				latestRecord = thisRecord;
				insertAnimalIDRecord(thisRecord);
				thisRecord = thisRecord.cloneAnimalIDRecord();
			}
		}
	}

	public void insertAnimalIDRecord (AnimalIDRecord data) {

		if (data == null) return;
		AnimalIDRecord[] oldData = m_animalIDRecordData;
		m_animalIDRecordData = new AnimalIDRecord[m_animalIDRecordData.length + 1];

		for (int i = 0; i < oldData.length; i++) {

			m_animalIDRecordData[i] = oldData[i];
		}

		m_animalIDRecordData[m_animalIDRecordData.length - 1] = data;

		m_isDirty = true;

		return;
	}

	public void setAnimalDirty() {

		m_isDirty = true;
		return;
	}


	public void sell (SaleInfo saleData) {
		 // The sale data is not used; the record is only marked dirty.
		 m_isDirty = true;
	}

	public String getCombinedDisplayName () {

		// The birth year gives the letter shown in brackets after the display name.
		String breedingYear = RanchCalculator.getGoatLetterForYear(getBirthDate().getYear());
		return getDisplayName() + "(" + breedingYear + ")";
	}


	public java.lang.String getBrisketTag () {

		return m_brisketTag;
	}

	public void setBrisketTag (java.lang.String param) {

		// Setters skip equal values so no change record is pushed and the dirty flag stays as it
		// is; a null param throws because equals is called on the current value.
		if (m_brisketTag.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_brisketTag"));
		m_isDirty = true;
		m_brisketTag = param;

	}

	public Breed getBreed () {

		if (m_breed.equals("-1")) {

			return null;
		}

		try {

			return (Breed)RanchManagerDataModel.getInstance()
					.retrieveDataCategory("GoatBreedCategory")
					.loadEntity(m_breed);
		}
		catch (RanchManagerSystemException e) {

			// Reason code 1007 from loadEntity is the only failure repaired here; the stored breed
			// id is replaced by an "Unknown" breed, found by lookup or newly added, and any other
			// failure is rethrown at the end of the catch.
			if (e.getReasonCode() == 1007) {

				Breed temp = new Breed();
				temp.setUniqueId(m_breed);
				temp.setName("Unknown");

				String lookupID = RanchManagerDataModel.getInstance()
						.retrieveDataCategory("GoatBreedCategory")
						.lookupIDByEntity(temp);

				// A lookup result of "-1" means no matching "Unknown" breed exists, so one is
				// added; the id set on temp stays the old m_breed value, so this record is not
				// marked dirty.
				if (lookupID.equals("-1")) {

					try {

						RanchManagerDataModel.getInstance()
						.retrieveDataCategory("GoatBreedCategory")
						.addEntity(temp);

						LogService.warning(this, "Had to create new Unknown goat breed to replace deleted one.");
						return temp;
					}
					catch (Throwable t) {

						LogService.error(this, e, "Failed to create unknown goat breed");
						return null;
					}
				}
				else {

					// Repointing to the found breed changes m_breed without a change-history
					// entry, unlike setBreed, but still marks the record dirty so the repair is
					// saved.
					m_breed = lookupID;
					m_isDirty = true;
					LogService.warning(this, "Had to lookup Unknown goat breed to replace deleted one.");
					return (Breed)RanchManagerDataModel.getInstance()
							.retrieveDataCategory("GoatBreedCategory")
							.loadEntity(m_breed);
				}
			}

			throw e;
		}
	}

	public Owner getBreeder () {

		try {

			if (m_breederId.equals("-1")) {

				return null;
			}
			else {

				return (Owner)RanchManagerDataModel.getInstance()
						.retrieveDataCategory("OwnerCategory")
						.loadEntity(m_breederId);
			}
		}
		catch (RanchManagerSystemException e) {

			// Any load failure clears the breeder link and marks the record dirty, so a missing
			// owner is dropped for good once saved rather than retried.
			m_breederId = "-1";
			m_isDirty = true;
			return null;
		}
	}

	public boolean willPurebredDataChange (String breedID) {

		Breed temp = (Breed)RanchManagerDataModel.getInstance()
				.retrieveDataCategory("GoatBreedCategory")
				.loadEntity(breedID);

		PurebredData testObj = temp.createPurebredData();

		// Only a change of PurebredData class counts; with no current data nothing changes. The
		// breed id must load, since temp is not checked for null.
		if (m_pureBreadData == null) {

		}
		else if (m_pureBreadData.getClass().getName().equals(testObj.getClass().getName())) {

		}
		else return true;

		return false;
	}

	public void setBreed (String param) {

		if (m_breed.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breed"));
		m_isDirty = true;
		m_breed = param;

	}

	public void setBreeder (String param) {

		if (m_breederId.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_breederId"));
		m_isDirty = true;
		m_breederId = param;

	}

	public java.lang.String getTattoo () {

		return m_tattoo;
	}

	public void setTattoo (java.lang.String param) {

		if (m_tattoo.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_tattoo"));
		m_isDirty = true;
		m_tattoo = param;

	}

	public String getPlasticEarTag () {

		return m_plasticEarTag;
	}

	public void setPlasticEarTag (String param) {

		if (m_plasticEarTag.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_plasticEarTag"));
		m_isDirty = true;
		m_plasticEarTag = param;

	}

	public String getMicrochip () {

		return m_microchip;
	}

	public void setMicrochip (String param) {

		if (m_microchip.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_microchip"));
		m_microchip = param;
		m_isDirty = true;
	}

	public String getMetalEarTag () {

		return m_metalEarTag;
	}

	public void setMetalEarTag (String param) {

		if (m_metalEarTag.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_metalEarTag"));
		m_isDirty = true;
		m_metalEarTag = param;

	}

	public String getName () {

		return m_name;
	}

	public void setName (String param) {

		if (m_name.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
		m_isDirty = true;
		m_name = param;

	}

	@Override
	public Date getBirthDate () {

		return m_birthDate;
	}

	public void setBirthDate (Date param) {

		// The new date is stored by reference, while the initial event gets its own clone so the
		// two can change apart.
		if (m_birthDate.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthDate"));
		m_isDirty = true;
		m_birthDate = param;

		//
		// the initial event date follows the birth date
		//
		for (int i = 0; i < m_animalEventData.length; i++) {

			if (m_animalEventData[i] instanceof InitialAnimalEvent) {

				InitialAnimalEvent data = (InitialAnimalEvent)m_animalEventData[i];
				data.setEventDate(param.cloneDate());

				// Events with id "-1" have not been saved yet, so no list change is recorded for
				// them; the date is still updated.
				if (!data.getUniqueId().equals("-1")) {

					m_changeHistory.pushChange(
							new ListElementChangeRecord(
								m_uniqueId,
								"m_animalEventData",
								data.getUniqueId(),
								1,
								data.getEventType() + " on " + data.getEventDate().toString()));
				}
			}
		}

	}

	public String getBirthWeight () {

		return m_birthWeight;
	}

	public void setBirthWeight (String param) {

		if (m_birthWeight.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_birthWeight"));
		m_isDirty = true;
		m_birthWeight = param;

	}

	public int getAgeForYear (int currentYear) {

		// Year 0 means no birth date is known; Integer.MAX_VALUE is returned so unknown animals
		// compare as oldest rather than as newborn.
		if (m_birthDate.getYear() == 0) {

			return Integer.MAX_VALUE;
		}
		else return (currentYear - m_birthDate.getYear());
	}

	public int getAgeInDays (int pCurrentYear) {

		if (m_birthDate.getYear() == 0) {

			return Integer.MAX_VALUE;
		}

		Date reference = new Date();
		reference.initializeToToday();

		// For a past year the age is measured up to December 31 of that year; for the current year
		// or later it is measured up to today.
		if (reference.getYear() > pCurrentYear) {

			Date limit = new Date();
			limit.setYear(pCurrentYear);
			limit.setDay(31);
			limit.setMonth(12);

			return RanchCalculator.getDaysBetween(m_birthDate, limit);
		}
		else {

			return RanchCalculator.getDaysBetween(m_birthDate, reference);
		}
	}

	public int getAgeInMonths (int pCurrentYear) {

		if (m_birthDate.getYear() == 0) {

			return Integer.MAX_VALUE;
		}

		Date reference = new Date();
		reference.initializeToToday();

		// Same year-end cap as getAgeInDays, so ages stay fixed for past reporting years.
		if (reference.getYear() > pCurrentYear) {

			Date limit = new Date();
			limit.setYear(pCurrentYear);
			limit.setDay(31);
			limit.setMonth(12);

			return RanchCalculator.getMonthsBetween(m_birthDate, limit);
		}
		else {

			return RanchCalculator.getMonthsBetween(m_birthDate, reference);
		}
	}


	public int getStatus () {

		return m_status;
	}

	public void setStatus (int param) {

		if (m_status == param) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_status"));
		m_isDirty = true;
		m_status = param;

	}

	public GoatAnimal getDam () {

		if (m_damId.equals("-1")) {

			return null;
		}
		else {

			try {

				return (GoatAnimal)RanchManagerDataModel.getInstance()
						.retrieveDataCategory("GoatAnimalCategory")
						.loadEntity(m_damId);

			} catch (Throwable e) {

				return null;
			}
		}
	}

	public GoatAnimal getSurrogateDam () {

		if (m_surrogateDamId.equals("-1")) {

			return null;
		}
		else {

			try {

				return (GoatAnimal)RanchManagerDataModel.getInstance()
						.retrieveDataCategory("GoatAnimalCategory")
						.loadEntity(m_surrogateDamId);

			} catch (Throwable e) {

				return null;
			}
		}
	}

	public String getSurrogateDamId() {

		return m_surrogateDamId;
	}

	@Override
	public AnimalType getGenericDam() {
		return getDam();	}


	public void setDam (String param) {

		if (m_damId.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_damId"));
		m_isDirty = true;
		m_damId = param;

	}

	public void setSurrogateDam (String param) {

		if (m_surrogateDamId.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_surrogateDamId"));
		m_isDirty = true;
		m_surrogateDamId = param;

	}

	public boolean isManaged() {

		// Status 3 is never managed, whatever the owner.
		if (getStatus() == 3) {

			return false;
		}

		if (getOwner() == null) {

			return false;
		}

		return getOwner().isManaged();
	}

	public boolean isManagedForYear (int year) {

		if (getStatus() == 3) {

			return false;
		}

		if (getOwnerForYear(year) == null) {

			return false;
		}

		if (!isAlive(year)) {

			return false;
		}

		// The animal counts as managed for the year if any of its owners in that year is managed.
		Owner[] temp = getOwnersForYear(year);

		for (int i = 0; i < temp.length; i++) {

			if (temp[i].isManaged()) {

				return true;
			}
		}

		return false;
	}

	public GoatAnimal getSire () {

		if (m_sireId.equals("-1")) {

			return null;
		}
		else {

			try {

				return (GoatAnimal)RanchManagerDataModel.getInstance()
						.retrieveDataCategory("GoatAnimalCategory")
						.loadEntity(m_sireId);

			} catch (Throwable e) {

				return null;
			}
		}
	}

	@Override
	public AnimalType getGenericSire() {
		return getSire();	}


	public void setSire (String param) {

		if (m_sireId.equals(param)) return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_sireId"));
		m_isDirty = true;
		m_sireId = param;

	}

	public GestationData[] getGestationData () {

		return m_gestationData;
	}

	public GestationData getGestationRecordForYear (int year) {

		GestationData retVal = null;

		for (int i = 0; i < m_gestationData.length; i++) {

			// recalculate with the current breed's gestation period
			m_gestationData[i].calculateEstDate(getBreed());

			// A kid date in December of the previous year also counts for this year. For example,
			// for year 2024 an estimate of 2023-12-20 matches, but 2023-11-30 does not.
			if (m_gestationData[i].getEstimatedKidDate().getYear() == year ||
				(m_gestationData[i].getEstimatedKidDate().getYear() == year - 1 &&
				 m_gestationData[i].getEstimatedKidDate().getMonth() == 12)) {

				if (retVal == null) {

					retVal = m_gestationData[i];
				}
				else if (retVal.getBreedDate().isBefore(m_gestationData[i].getBreedDate())) {

					// keep the most recent breeding
					retVal = m_gestationData[i];
				}
			}
		}

		return retVal;
	}

	public GestationData getGestationRecordForDate(Date pTestDate) {

		//
		// Start with the most recent breeding records
		//
		for (int i = m_gestationData.length - 1; i >= 0; i--) {

			// Year 0 marks an estimate that has not been calculated yet; only those are filled in
			// here, unlike getGestationRecordForYear.
			if (m_gestationData[i].getEstimatedKidDate().getYear() == 0) {

				m_gestationData[i].calculateEstDate(getBreed());
			}

			if (m_gestationData[i].isValidKidDateForRecord(pTestDate)) {

				return m_gestationData[i];
			}
		}

		return null;
	}


	public GestationData getPastGestationRecordForDate(Date pTestDate) {

		Date someDate = null;

		if (getBreed() == null) {

			// default period when no breed is set
			someDate = RanchCalculator.addDays(-150, pTestDate);
		}
		else {

			someDate = RanchCalculator.addDays(-1 * getBreed().getGestationPeriod(), pTestDate);
		}

		for (int i = m_gestationData.length - 1; i >= 0; i--) {

			if (m_gestationData[i].getBreedDate().isAfter(someDate) &&
					m_gestationData[i].getBreedDate().isOnOrBefore(pTestDate)) {

				// Records that already have a kid are skipped, so only an open breeding inside the
				// window is returned.
				if (m_gestationData[i].hasCalf()) {

					// goto next in list
				}
				else {

					return m_gestationData[i];
				}
			}
		}

		return null;
	}

	public void insertGestationRecord(GestationData data) {

		GestationData[] oldData = m_gestationData;
		m_gestationData = new GestationData[m_gestationData.length + 1];

		boolean hasBeenAdded = false;

		for (int i = 0; i < m_gestationData.length; i++) {

			if (!hasBeenAdded) {

				if (i < oldData.length) {

					// The new record goes in front of the first record whose breed date is on or
					// after its own, keeping the array ascending by breed date; on a tie it goes
					// before the existing record.
					if (data.getBreedDate().isOnOrBefore(oldData[i].getBreedDate())) {

						hasBeenAdded = true;
						m_gestationData[i] = data;
					}
					else {

						m_gestationData[i] = oldData[i];
					}
				}
				else {

					hasBeenAdded = true;
					m_gestationData[i] = data;
				}
			}
			else {

				// Once the new record is placed, each later slot takes the element one index back
				// from the old array.
				m_gestationData[i] = oldData[i-1];
			}
		}

		m_isDirty = true;
	}

	public void setGestationData (GestationData[] param) {

		// Removals are recorded only when the new array is shorter; a same-length replacement that
		// swaps elements logs no removal. Code 2 is the removal kind, where setBirthDate uses 1
		// for an edit.
		if (param.length < m_gestationData.length) {

			for (int i = 0; i < m_gestationData.length; i++) {

				boolean found = false;

				for (int j = 0; j < param.length; j++) {

					if (m_gestationData[i].getUniqueId().equals(param[j].getUniqueId())) {

						found = true;
						break;
					}
				}

				if (!found) {

					m_changeHistory.pushChange(
							new ListElementChangeRecord(
								m_uniqueId,
								"m_gestationData",
								m_gestationData[i].getUniqueId(),
								2,
								m_gestationData[i].getBreedDate().toString()));
				}
			}
		}

		m_isDirty = true;
		m_gestationData = param;
	}


	public JournalEntry[] getNotes () {

		return m_notes;
	}

	public void setNotes (JournalEntry[] param) {

		// As with gestation data, only a shorter array leads to removal records, matched by unique
		// id.
		if (param.length < m_notes.length) {

			for (int i = 0; i < m_notes.length; i++) {

				boolean found = false;

				for (int j = 0; j < param.length; j++) {

					if (m_notes[i].getUniqueId().equals(param[j].getUniqueId())) {

						found = true;
						break;
					}
				}

				if (!found) {

					m_changeHistory.pushChange(
							new ListElementChangeRecord(
								m_uniqueId,
								"m_notes",
								m_notes[i].getUniqueId(),
								2,
								m_notes[i].getDate().toString()));
				}
			}
		}

		m_isDirty = true;
		m_notes = param;
	}

	@Override
	public void incrementCount () {

		RanchManagerDataModel.getInstance()
		.retrieveDataCategory("GoatAnimalCategory")
		.incrementEntityRefCount(m_uniqueId);
	}

	@Override
	public void decrementCount () {

		RanchManagerDataModel.getInstance()
		.retrieveDataCategory("GoatAnimalCategory")
		.decrementEntityRefCount(m_uniqueId);
	}

	@Override
	public int getCount () {

	return (int)RanchManagerDataModel.getInstance()
			.retrieveDataCategory("GoatAnimalCategory")
			.getEntityRefCount(m_uniqueId);
	}
}
