package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.breedingPlanner.RootResultNode;
import com.renriRo.ranchManager.ui.goat.editor.PedigreePanel;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.Vector;

public class GoatAnimal_v21 implements AnimalType {
	/**
	 * "-1" marks an animal with no id assigned. The offspring index is looked up by this value.
	 */
	String m_uniqueId = "-1";
	GestationData[] m_gestationData = new GestationData[0];
	PurebredData m_pureBreadData = null;
	AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	@Override
	public AnimalType[] getOffspringForYear(int year) {
		DataCategory cat = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
		Vector offspringIds = (Vector)((GoatAnimalTypeManager)cat.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
		Vector offSpring = new Vector();
		if(offspringIds != null) {
			for(int i = 0; i < offspringIds.size(); i++) {
				try {
					String id = (String) offspringIds.get(i);
					GoatAnimal animal = (GoatAnimal) cat.loadEntity(id);
					if(animal.getBirthDate().getYear() == year)
						offSpring.add(animal);
				}
				catch(Throwable tx) {
					LogService.error(this, tx, "Error loading offspring for GoatAnimal.");
				}
			}
		}
		AnimalType[] rc = new AnimalType[offSpring.size()];
		offSpring.copyInto(rc);
		return rc;
	}
	/**
	 * Includes offspring born on or before the date that are not yet adults on that date.
	 */
	public AnimalType[] getOffspringForDate(Date date) {
		DataCategory cat = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
		Vector offspringIds = (Vector)((GoatAnimalTypeManager)cat.getEntityTypeManager()).getOffspringIndex().get(m_uniqueId);
		Vector offSpring = new Vector();
		if(offspringIds != null) {
			for(int i = 0; i < offspringIds.size(); i++) {
				try {
					String id = (String) offspringIds.get(i);
					GoatAnimal animal = (GoatAnimal) cat.loadEntity(id);
					if(animal.getBirthDate().isOnOrBefore(date) && !animal.isAdult(date))
						offSpring.add(animal);
				}
				catch(Throwable tx) {
					LogService.error(this, tx, "Error loading offspring for GoatAnimal.");
				}
			}
		}
		AnimalType[] rc = new AnimalType[offSpring.size()];
		offSpring.copyInto(rc);
		return rc;
	}
	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return new PedigreePanel();
	}
	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] damRings, AnimalType[] stockRings, boolean fullReport) {
		try {
			String[] damRingNames = new String[damRings.length];
			for(int i = 0; i < damRings.length; i++)
				damRingNames[i] = damRings[i].getUniqueId();
			String[] stockRingNames = new String[stockRings.length];
			for(int i = 0; i < stockRings.length; i++)
				stockRingNames[i] = stockRings[i].getUniqueId();
			
			InbreedResultNode tn = new RootResultNode(damRingNames, stockRingNames, fullReport);
			return tn;
		}
		catch(Throwable tx) {
			LogService.error(this, tx, "Error creating InbreedResultNode.");
		}
		return new RootResultNode();
	}
	String m_tempOwner = "-1";
	public void setTempOwner(String ownerId) {
		m_tempOwner = ownerId;
	}
	public String getTempOwner() {
		return m_tempOwner;
	}
	public String getNoteMask(int year) {
		return "";
	}
	/**
	 * Parent sales and expenses are combined with those of each offspring born in or before the
	 * year. Offspring with a birth year of 0 are skipped.
	 */
	public AnimalPerformanceData getPerformanceData(Owner owner, int year) {
		AnimalPerformanceData rc = new AnimalPerformanceData();
		rc.animalID = m_uniqueId;
		rc.totalExpenses += getExpensesRelativeToOwner(owner, year);
		rc.totalSales += getSalesRelativeToOwner(owner, year);
		// also handle offspring
		String[] children = GoatAnimalTypeManager.getChildrenFor(m_uniqueId);
		rc.totalOffspring = children.length;
		for(int i = 0; i < children.length; i++) {
			GoatAnimal animal = (GoatAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(children[i]);
			if(animal.getBirthDate().getYear() == 0 || animal.getBirthDate().getYear() > year)
				continue; // birth year unknown or not born yet.
				
			// only include animal expenses until it is one year old.
			int tempYear = year;
			// For offspring whose gender code is not 2, expenses are counted only through the year
			// after birth. For example, with a birth year of 2020 and a report year of 2023,
			// tempYear becomes 2021. Sales are still counted through the full report year.
			if(animal.getGender() != 2) {
				if(animal.getBirthDate().getYear() + 1 < year)
					tempYear = animal.getBirthDate().getYear() + 1;
			}
			double sales = animal.getSalesRelativeToOwner(owner, year);
			
			rc.totalExpenses += animal.getExpensesRelativeToOwner(owner, tempYear);
			if(sales > 0) {
				rc.totalSales += sales;
				rc.totalSalesCount++;

				// Sale weight stats are gathered only for offspring that had sales.
				animal.getSaleWeightStats(rc, owner, year);
			}
			if(animal.isInOwnersHerdForYear(owner, year))
				rc.offspringInHerd++;
			if(animal.getBirthEase().equals(UIConstants.loadString("S_UNASSISTED")))
				rc.unassistedBirths++;
		}
		return rc;
	}
	public double getProfitRelativeToOwner(Owner owner, int year) {
		double sales = getSalesRelativeToOwner(owner, year);
		double expenses = getExpensesRelativeToOwner(owner, year);
		return sales - expenses;
	}
	/**
	 * The year acts as a cutoff, not a window. Every event in that year or any earlier year is
	 * counted, so the total is cumulative. Exceptions are logged and produce 0.0.
	 */
	public double getExpensesRelativeToOwner(Owner owner, int year) {
		try {
			String ownerId = owner.getUniqueId();
			double totalExp = 0.0;
			if(getBirthDate().getYear() > year)
				return totalExp; // This date is before animal was born
			
			for(int i = 0; i < m_animalEventData.length; i++) {
				if(m_animalEventData[i].getEventDate().getYear() > year)
					continue; // event is after this date.
				if(m_animalEventData[i] instanceof InitialAnimalEvent) {
					if(!owner.getUniqueId().equals(((InitialAnimalEvent)m_animalEventData[i]).getOwner().getUniqueId())) {
						// initial events add no expense
					}
				}
				else if(m_animalEventData[i] instanceof SaleEvent) {
					SaleEvent sevt = (SaleEvent)m_animalEventData[i];
					// A purchase price counts as an expense only when this owner is the buyer.
					if(sevt.getBuyer() != null && sevt.getBuyer().getUniqueId().equals(ownerId)) {
						totalExp += RanchCalculator.getDoubleFromString(sevt.getSalePrice());
					}
					// For these cost-bearing events, the cost is added whenever any cost owner is
					// set. The owner is not compared with the given one.
					if(sevt.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(sevt.getSaleCost());
					}
				}
				else if(m_animalEventData[i] instanceof AIAnimalEvent) {
					AIAnimalEvent aisevt = (AIAnimalEvent)m_animalEventData[i];
					if(aisevt.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(aisevt.getAICost());
					}
				}
				else if(m_animalEventData[i] instanceof EmbryoTransplantEvent) {
					EmbryoTransplantEvent sevt = (EmbryoTransplantEvent)m_animalEventData[i];
					if(sevt.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(sevt.getTransplantCost());
					}
				}
				else if(m_animalEventData[i] instanceof CustomAnimalEvent) {
					CustomAnimalEvent sevt = (CustomAnimalEvent)m_animalEventData[i];
					if(sevt.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(sevt.getCost());
					}
				}
				else if(m_animalEventData[i] instanceof TreatAnimalEvent) {
					TreatAnimalEvent sevt = (TreatAnimalEvent)m_animalEventData[i];
					if(sevt.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(sevt.getTreatmentCost());
					}
				}
				else if(m_animalEventData[i] instanceof ShearAnimalEvent) {
					ShearAnimalEvent sevt = (ShearAnimalEvent)m_animalEventData[i];
					if(sevt.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(sevt.getShearCost());
					}
				}
				else if(m_animalEventData[i] instanceof PregCheckAnimalEvent) {
					PregCheckAnimalEvent sevt = (PregCheckAnimalEvent)m_animalEventData[i];
					if(sevt.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(sevt.getTestCost());
					}
				}
				else if(m_animalEventData[i] instanceof ShowAnimalEvent) {
					ShowAnimalEvent sevt = (ShowAnimalEvent)m_animalEventData[i];
					if(sevt.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(sevt.getShowCost());
					}
				}
				else if(m_animalEventData[i] instanceof WeighAnimalEvent) {
					WeighAnimalEvent sevt = (WeighAnimalEvent)m_animalEventData[i];
					if(sevt.getCostOwner() != null) {
						totalExp += RanchCalculator.getDoubleFromString(sevt.getWeighCost());
					}
				}
			}
			return totalExp;
		}
		catch(Throwable tx) {
			LogService.error(this, tx, "error calculating expenses relative to owner.");
		}
		return 0.0;
	}
	/**
	 * Adds to the totals already in data, so callers can accumulate across many animals. Sales
	 * with a weight of 0 or less are ignored.
	 */
	public void getSaleWeightStats(AnimalPerformanceData data, Owner owner, int year) {
		try {
			String ownerId = owner.getUniqueId();
			if(getBirthDate().getYear() > year)
				return; // This date is before animal was born
			
			for(int i = 0; i < m_animalEventData.length; i++) {
				if(m_animalEventData[i].getEventDate().getYear() > year)
					continue; // event is after this date.
				
				if(m_animalEventData[i] instanceof SaleEvent) {
					SaleEvent sevt = (SaleEvent)m_animalEventData[i];
					if(sevt.getSeller() != null && sevt.getSeller().getUniqueId().equals(ownerId)) {
						// only count sales where this owner is the seller.
						int saleWeight = RanchCalculator.getIntegerFromString(sevt.getSaleWeight());
						if(saleWeight > 0) {
							data.totalSaleWeight += saleWeight;
							data.totalSaleWeightSales += RanchCalculator.getDoubleFromString(sevt.getSalePrice());
							data.totalSaleWeightCount++;
						}
					}
				}
			}
		}
		catch(Throwable tx) {
			LogService.error(this, tx, "error calculating sale weight performance relative to owner.");
		}
	}
	/**
	 * This is cumulative through the end of the year. Only sales where this owner is the seller
	 * count toward the total.
	 */
	public double getSalesRelativeToOwner(Owner owner, int year) {
		try {
			String ownerId = owner.getUniqueId();
			double totalMoney = 0.0;
			if(getBirthDate().getYear() > year)
				return totalMoney; // This date is before animal was born
			
			for(int i = 0; i < m_animalEventData.length; i++) {
				if(m_animalEventData[i].getEventDate().getYear() > year)
					continue; // event is after this date.
				
				if(m_animalEventData[i] instanceof SaleEvent) {
					SaleEvent sevt = (SaleEvent)m_animalEventData[i];
					if(sevt.getSeller() != null && sevt.getSeller().getUniqueId().equals(ownerId)) // only count sales where this owner is the seller.
						totalMoney += RanchCalculator.getDoubleFromString(sevt.getSalePrice());
				}
			}
			return totalMoney;
		}
		catch(Throwable tx) {
			LogService.error(this, tx, "error calculating expenses relative to owner.");
		}
		return 0.0;
	}
	/**
	 * A death in the given year excludes the animal. Only a death in a later year, or no death at
	 * all, still counts it as in the herd.
	 */
	public boolean isInOwnersHerdForYear(Owner owner, int year) {
		try {
			if(owner == null)
				return false;
			
			// owned by the given owner that year and not dead before the year ended.
			if(getOwnerForYear(year) != null && getOwnerForYear(year).getUniqueId().equals(owner.getUniqueId())
					&& (getDeathEvent() == null || getDeathEvent().getEventDate().getYear() > year))
				return true;
			return false;
		}
		catch(Throwable tx) {
			LogService.error(this, tx, "error in isCurrentlyInOwnersHerd");
		}
		return false;
	}
	boolean m_isDirty = true;
	AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
	/**
	 * Both sides are compared in normalized form, so differently formatted IDs can match.
	 */
	public boolean hasTrackingNumber(String id) {
		String passedId = AnimalIDRecord.normalizeID(id);
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			if(m_animalIDRecordData[i].getNormalizedID().equals(passedId))
				return true;
		}
		return false;
	}
	/**
	 * Matches a record by its owner and exact end date. Records with no owner are skipped.
	 */
	public AnimalIDRecord getStartingTrackingRecord(Owner owner, Date endDate) {
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			if(m_animalIDRecordData[i].getOwner() != null && m_animalIDRecordData[i].getOwner().getUniqueId().equals(owner.getUniqueId()) && m_animalIDRecordData[i].getEndDate().equals(endDate))
				return m_animalIDRecordData[i];
		}
		return null;
	}
	/**
	 * Matches a record by its owner and exact start date. Records with no owner are skipped.
	 */
	public AnimalIDRecord getEndingTrackingRecord(Owner owner, Date startDate) {
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			if(m_animalIDRecordData[i].getOwner() != null && m_animalIDRecordData[i].getOwner().getUniqueId().equals(owner.getUniqueId()) && m_animalIDRecordData[i].getStartDate().equals(startDate))
				return m_animalIDRecordData[i];
		}
		return null;
	}
	/**
	 * Returns the first record whose breed date equals the given date, or null when none matches.
	 */
	public GestationData getGestationRecord(Date breedDate) {
		for(int i = 0; i < m_gestationData.length; i++) {
			if(m_gestationData[i].getBreedDate().equals(breedDate))
				return m_gestationData[i];
		}
		return null;
	}
	/**
	 * Returns the Animal ID record in effect on the given date, or null if none is.
	 * 
	 * @param date
	 */
	public AnimalIDRecord getAnimalIDForDate(Date date) {
		AnimalIDRecord animalIDRecord = null;
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			if(m_animalIDRecordData[i].getStartDate().isOnOrBefore(date)) {
				if(animalIDRecord != null) {
					if(m_animalIDRecordData[i].getStartDate().isAfter(animalIDRecord.getStartDate()))
						animalIDRecord = m_animalIDRecordData[i];
				}
				else {
					animalIDRecord = m_animalIDRecordData[i];
				}
			}
		}
		if(animalIDRecord != null) {
			if(animalIDRecord.getEndDate().getYear() == 0 || animalIDRecord.getEndDate().isOnOrAfter(date))
				return animalIDRecord;
		}
		return null;
	}
	/**
	 * On equal start dates the later array entry wins, because the comparison is isOnOrBefore.
	 * Returns null when there are no records.
	 */
	public AnimalIDRecord getLatestAnimalIDRecord() {
		AnimalIDRecord animalIDRecord = null;
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			if(animalIDRecord == null)
				animalIDRecord = m_animalIDRecordData[i];
			else {
				if(animalIDRecord.getStartDate().isOnOrBefore(m_animalIDRecordData[i].getStartDate()))
					animalIDRecord = m_animalIDRecordData[i];
			}
		}
		return animalIDRecord;
	}
	/**
	 * Events are walked in array order. Each record is inserted and then cloned, so changes made
	 * for the next event do not alter a record already stored. Each sale closes the previous
	 * record by setting its end date to the sale date. The new record then takes the buyer as
	 * owner, with the buyer's premise IDs.
	 */
	public void cascadeTrackingInfo(String id, String country) {
		AnimalIDRecord prevRec = null;
		AnimalIDRecord ar = new AnimalIDRecord();
		ar.setCountry(country);
		ar.setID(id);
		for(int i = 0; i < m_animalEventData.length; i++) {
			// an initial event starts the ID record; each sale ends the previous one and starts a new one.
			if(m_animalEventData[i] instanceof InitialAnimalEvent) {
				InitialAnimalEvent aevt = (InitialAnimalEvent)m_animalEventData[i];
				ar.setStartDate(aevt.getEventDate().cloneDate());
				ar.setOwner(aevt.getOwner().getUniqueId());
				ar.setFederalPremiseID(aevt.getOwner().getFederalPremiseID());
				ar.setLocalPremiseID(aevt.getOwner().getLocalPremiseID());
				prevRec = ar;
				insertAnimalIDRecord(ar);
				ar = ar.cloneAnimalIDRecord();
			}
			else if(m_animalEventData[i] instanceof SaleEvent) {
				SaleEvent aevt = (SaleEvent)m_animalEventData[i];
				
				ar.setStartDate(aevt.getEventDate().cloneDate());
				ar.setOwner(aevt.getBuyer().getUniqueId());
				ar.setFederalPremiseID(aevt.getBuyer().getFederalPremiseID());
				ar.setLocalPremiseID(aevt.getBuyer().getLocalPremiseID());
				
				prevRec.setEndDate(aevt.getEventDate().cloneDate());
				
				prevRec = ar;
				insertAnimalIDRecord(ar);
				ar = ar.cloneAnimalIDRecord();
			}
		}
	}

	/**
	 * Appends a copy-grown array, so each insert costs one full copy. A null record is ignored and
	 * leaves the animal unchanged.
	 */
	public void insertAnimalIDRecord(AnimalIDRecord arec) {
		if(arec == null)
			return;
		
		AnimalIDRecord[] temp = new AnimalIDRecord[m_animalIDRecordData.length + 1];
		for(int i = 0; i < m_animalIDRecordData.length; i++) {
			temp[i] = m_animalIDRecordData[i];
		}
		temp[m_animalIDRecordData.length] = arec;
		m_animalIDRecordData = temp;
		m_isDirty = true;
	}
	/**
	 * Use this house cleaning method if complex manipulations change the
	 * event list of this animal without marking it dirty.
	 */
	public void setAnimalDirty() {
		m_isDirty = true;
	}
	/**
	 * Marks the animal dirty after a sale.
	 * 
	 * @param saleInfo
	 */
	public void sell(SaleInfo saleInfo) {
		m_isDirty = true;
	}
	public String getCombinedDisplayName() {
		// The birth year is shown as a letter in parentheses after the display name.
		String year = RanchCalculator.getGoatLetterForYear(getBirthDate().getYear());
		return getDisplayName() + "(" + year + ")";
	}
	String m_brisketTag = "";
	public String getBrisketTag() {
		return m_brisketTag;
	}
	public void setBrisketTag(String val) {
		m_isDirty = true;
		m_brisketTag = val;
	}
	/**
	 * "-1" means no breed is assigned, and getBreed returns null for it.
	 */
	String m_breed = "-1";
	public Breed getBreed() {
		if(m_breed.equals("-1"))
			return null;
		
		try {
			Breed rc = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").loadEntity(m_breed);
			return rc;
		}
		catch(RanchManagerSystemException dx) {
			if(dx.getReasonCode() != 1007)
				throw dx;
			
			// build replacement breed.
			Breed unknown = new Breed();
			unknown.setUniqueId(m_breed);
			unknown.setName("Unknown");
			// A result of "-1" means no matching "Unknown" breed exists yet, so one is added under
			// the old breed id. Otherwise the animal is repointed to the existing one and marked
			// dirty so the new id gets saved.
			String id = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").lookupIDByEntity(unknown);
			if(id.equals("-1")) {
				try {
					RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").addEntity(unknown);
					LogService.warning(this, "Had to create new Unknown goat breed to replace deleted one.");
					return unknown;
				}
				catch(Throwable ty) {
					LogService.error(this, ty, "Failed to create unknown goat breed");
				}
			}
			else {
				m_breed = id;
				m_isDirty = true;
				LogService.warning(this, "Had to lookup Unknown goat breed to replace deleted one.");	
				return (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").loadEntity(m_breed);
			}
		}
		return null;
	}
	String m_breederId = "-1";
	public Owner getBreeder() {
		if(m_breederId.equals("-1"))
			return null;
		return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_breederId);
	}
	/**
	 * Returns false when the animal has no purebred data yet. Otherwise it compares the class
	 * names of the current data and of the data the new breed would create.
	 */
	public boolean willPurebredDataChange(String breedName) {
		// true when the new breed uses a different purebred data class than the current data.
		Breed breed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").loadEntity(breedName);
		PurebredData pbData = breed.createPurebredData();
		if(m_pureBreadData != null && !m_pureBreadData.getClass().getName().equals(pbData.getClass().getName())) {
				return true;
		}
		return false;
	}
	/**
	 * The animal is marked dirty even when the value is unchanged.
	 */
	public void setBreed(String val) {
		m_isDirty = true;
		if(m_breed.equals(val))
			return;
		m_breed  = val;
	}
	public void setBreeder(String val) {
		m_isDirty = true;
		m_breederId = val;
	}
	String m_tattoo = "";
	public String getTattoo() {
		return m_tattoo;
	}
	public void setTattoo(String val) {
		m_isDirty = true;
		m_tattoo = val;
	}
	String m_plasticEarTag = "";
	public String getPlasticEarTag() {
		return m_plasticEarTag;
	}
	public void setPlasticEarTag(String ptag) {
		m_isDirty = true;
		m_plasticEarTag = ptag;
	}
	String m_microchip = "";
	public String getMicrochip() {
		return m_microchip;
	}
	public void setMicrochip(String tag) {
		m_microchip = tag;
		m_isDirty = true;
	}
	String m_metalEarTag = "";
	public String getMetalEarTag() {
		return m_metalEarTag;
	}
	public void setMetalEarTag(String metalEarTag) {
		m_isDirty = true;
		this.m_metalEarTag = metalEarTag;
	}
}
