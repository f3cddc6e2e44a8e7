/*
 * Moves ranch data between the ranch model and an outside sync process through files in one fixed
 * sync directory, and records the state of that exchange. A small config file holds four values in
 * fixed order: status, operation, project type and project name. The write and read methods
 * produce or consume that file, and checkStatus reads only its first int. Export writes owners,
 * locations and breeds as count-prefixed sections into <project>.CTL, followed by active cattle
 * and their inactive relatives, each preceded by true and ended by a false marker. Import renames
 * that file to .IMP and reads owner, area, breed and cattle sections, each preceded by an int
 * count. It stores the mapping from temporary negative ids to newly assigned ids in static
 * hashtables that later sections and move records use.
 */
package com.renriRo.ranchManager.data.conduit;

import com.renriRo.ranchManager.data.beef.AIAnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.conduit.beef.BeefAnimalPDA;
import com.renriRo.ranchManager.data.conduit.breed.BreedPDA;
import com.renriRo.ranchManager.data.conduit.location.AreaPDA;
import com.renriRo.ranchManager.data.conduit.owner.OwnerPDA;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds one exchange's settings and runs the file import and export; the id hashtables at the end
 * are static, so every instance shares them.
 */
public class RMConduitConfiguration
{
	/**
	 * Status codes are stored as the first int of the config file; checkStatus returns one of
	 * these, or -1 when the file is missing or unreadable.
	 */
	public static final int STATUS_PENDING = 0;
	public static final int STATUS_COMPLETE = 1;
	public static final int STATUS_IMPORT_COMPLETE = 2;
	public static final int STATUS_ABORT = 3;

	/**
	 * Operation codes are stored as the second int of the config file.
	 */
	public static final int OPERATION_EXPORT = 0;
	public static final int OPERATION_IMPORT = 1;
	
	public RMConduitConfiguration()
	{
	}
	
	/**
	 * Status and operation keep their field defaults, PENDING and EXPORT.
	 */
	public RMConduitConfiguration(String projectType, String projectName)
	{
		m_projectType = projectType;
		m_projectName = projectName;
	}

	public int getStatus()
	{
		return m_status;
	}

	public void setStatus(int value)
	{
		m_status = value;
	}

	public int getOperation()
	{
		return m_operation;
	}

	public void setOperation(int value)
	{
		m_operation = value;
	}

	public String getProjectType()
	{
		return m_projectType;
	}

	public void setProjectType(String value)
	{
		m_projectType = value;
	}

	public String getProjectName()
	{
		return m_projectName;
	}

	public void setProjectName(String value)
	{
		m_projectName = value;
	}

	/**
	 * Failures are only printed, so the caller cannot tell whether the config file was written.
	 */
	public void writeConduitConfiguration()
	{
		try
		{
			createSubDirs();

			// Any previous config is removed so the file holds only the four values written below.
			File configFile = new File("C:/ValdaNor/rmSync/RMConduitConfig.dat");
			if(configFile.exists())
				configFile.delete();

			FileOutputStream configOut = new FileOutputStream("C:/ValdaNor/rmSync/RMConduitConfig.dat", false);
			JDKSWStream jdkStream = new JDKSWStream(configOut);
			// This write order must match readConduitConfiguration and checkStatus, which read the
			// status int first.
			jdkStream.ds.writeInt(m_status);
			jdkStream.ds.writeInt(m_operation);
			jdkStream.ds.writeString(m_projectType);
			jdkStream.ds.writeString(m_projectName);
			jdkStream.close();
		}
		catch (Throwable exc)
		{
            exc.printStackTrace();
		}
	}
	
	/**
	 * Returns false when the file is missing or a read throws; in the second case, fields read
	 * before the failure keep their new values, e.g. status and operation are already replaced if
	 * reading a string fails.
	 */
	public boolean readConduitConfiguration()
	{
		try
		{
			createSubDirs();

			File configFile = new File("C:/ValdaNor/rmSync/RMConduitConfig.dat");
			if(!configFile.exists())
				return (false);

			FileInputStream configIn = new FileInputStream("C:/ValdaNor/rmSync/RMConduitConfig.dat");
			JDKSWStream jdkStream = new JDKSWStream(configIn);
			m_status = jdkStream.ds.readInt();
			m_operation = jdkStream.ds.readInt();
			m_projectType = jdkStream.ds.readString();
			m_projectName = jdkStream.ds.readString();
			jdkStream.close();
			
			return (true);
		}
		catch (Throwable exc)
		{
            exc.printStackTrace();
        }

		return (false);
	}
	
	/**
	 * Returns true after all four sections are applied; on any uncaught exception it marks the
	 * exchange aborted and returns false, with entities changed before the failure left as they
	 * are.
	 */
	public boolean readConduitData()
	{
		try
		{
			createSubDirs();

			// A missing CTL file is only logged; the rename then does nothing, the .IMP file was
			// just deleted, and opening it throws into the abort branch.
			File dataFile = new File("C:/ValdaNor/rmSync/" + m_projectName + ".CTL");
			if(!dataFile.exists())
				LogService.error(this, "Could not open coudit input file.");

			// An older .IMP file is deleted before the rename, so after import the consumed data
			// stays under the .IMP name.
			File impFile = new File("C:/ValdaNor/rmSync/" + m_projectName + ".IMP");
			if(impFile.exists())
				impFile.delete();

			dataFile.renameTo(impFile);

			FileInputStream dataIn = new FileInputStream("C:/ValdaNor/rmSync/" + m_projectName + ".IMP");
			JDKSWStream jdkStream = new JDKSWStream(dataIn);

			int idx;
			
			// A non-negative id names an existing owner, which is loaded, updated and saved; a
			// negative id marks an owner created on the other side.
			DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
			int updatedOwnerCount = jdkStream.ds.readInt();
			LogService.info(this, "Reading " + updatedOwnerCount + " owner records.");
			m_ownerHash = new Hashtable();
			for(idx = 0; idx < updatedOwnerCount; idx++)
			{
				OwnerPDA ownerPDA = new OwnerPDA();
				ownerPDA.readObjectPDA(jdkStream.ds);

				if(ownerPDA.m_uniqueId >= 0)
				{
					Owner updatedOwner = (Owner) ownerCategory.loadEntity(ownerPDA.m_uniqueId + "");
					updatedOwner.updateFromPDA(ownerPDA);
					ownerCategory.updateEntity(updatedOwner);			
				}
				else
				{
					Owner newOwner = new Owner(ownerCategory.getNextSequenceNumber());
					newOwner.updateFromPDA(ownerPDA);
					
					// lookupIDByEntity gives "-1" when no equal owner exists. Example: PDA id -3
					// with no match adds a new owner numbered 57 and maps "-3" to 57; a match at
					// id 12 maps "-3" to 12 instead.
					long lookupID = Long.parseLong(ownerCategory.lookupIDByEntity(newOwner));
					if(lookupID == -1L)
						ownerCategory.addEntity(newOwner);
					else
						newOwner = (Owner) ownerCategory.loadEntity(lookupID + "");
					
					m_ownerHash.put(ownerPDA.m_uniqueId + "", new Long(newOwner.getUniqueId()));
				}
			}

			DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
			int updatedAreaCount = jdkStream.ds.readInt();
			LogService.info(this, "Reading " + updatedAreaCount + " area records.");
			m_areaHash = new Hashtable();
			m_locationHash = new Hashtable();
			for(idx = 0; idx < updatedAreaCount; idx++)
			{
				AreaPDA areaPDA = new AreaPDA();
				areaPDA.readObjectPDA(jdkStream.ds);

				if(areaPDA.m_uniqueID >= 0)
				{
					Location updatedArea = (Location) locationCategory.loadEntity(areaPDA.m_uniqueID + "");
					updatedArea.updateFromPDA(areaPDA);
					locationCategory.updateEntity(updatedArea);			
				}
				else
				{
					// Unlike owners and breeds, new areas get no duplicate lookup and are always
					// added under a fresh sequence number.
					Location newArea = new Location();
					newArea.setUniqueId(locationCategory.getNextSequenceNumber());
					newArea.updateFromPDA(areaPDA);
					locationCategory.addEntity(newArea);
					
					m_areaHash.put(areaPDA.m_uniqueID + "", new Long(newArea.getUniqueId()));
				}
			}

			DataCategory breedCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory");
			int updatedBreedCount = jdkStream.ds.readInt();
			LogService.info(this, "Reading " + updatedBreedCount + " breed records.");
			m_breedHash = new Hashtable();
			for(idx = 0; idx < updatedBreedCount; idx++)
			{
				BreedPDA breedPDA = new BreedPDA();
				breedPDA.readObjectPDA(jdkStream.ds);

				if(breedPDA.m_uniqueId >= 0)
				{
					Breed updatedBreed = (Breed) breedCategory.loadEntity(breedPDA.m_uniqueId + "");
					updatedBreed.updateFromPDA(breedPDA);
					breedCategory.updateEntity(updatedBreed);			
				}
				else
				{
					Breed newBreed = new Breed();
					newBreed.setUniqueId(breedCategory.getNextSequenceNumber());
					newBreed.updateFromPDA(breedPDA);
					
					// Duplicate handling follows the same scheme as owners: an equal existing
					// breed is reused rather than added.
					long lookupID = Long.parseLong(breedCategory.lookupIDByEntity(newBreed));
					if(lookupID == -1L)
						breedCategory.addEntity(newBreed);
					else
						newBreed = (Breed) breedCategory.loadEntity(lookupID + "");
					
					m_breedHash.put(breedPDA.m_uniqueId + "", new Long(newBreed.getUniqueId()));
				}
			}

			DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
			int updatedBeefCount = jdkStream.ds.readInt();
			LogService.info(this, "Reading " + updatedBeefCount + " cattle records.");
			m_beefHash = new Hashtable();
			// Every cattle record is kept for the second pass; the vector starts at the record
			// count and grows by 2.
			Vector processedAnimals = new Vector(updatedBeefCount, 2);
			for(idx = 0; idx < updatedBeefCount; idx++)
			{
				BeefAnimalPDA beefPDA = new BeefAnimalPDA();
				beefPDA.readObjectPDA(jdkStream.ds);
				processedAnimals.add(beefPDA);
				
				// The first pass only creates or matches animals for negative ids, using identity
				// fields, so every temporary id has a mapping before the second pass runs full
				// updates.
				if(beefPDA.m_uniqueId < 0)
				{
					BeefAnimal newAnimal = new BeefAnimal(beefCategory.getNextSequenceNumber());
					newAnimal.setDisplayName(beefPDA.m_displayName);
					newAnimal.setHorns(beefPDA.m_horns);
					newAnimal.setGender(beefPDA.m_gender);
					newAnimal.setBreed(beefPDA.m_breed + "");
					newAnimal.setOwner(beefPDA.m_ownerId + "");
					newAnimal.setBirthDate(new Date(beefPDA.m_birthDate));
					
					// When an equal animal already exists, the temporary id maps to it and no new
					// animal is added.
					long duplicateID = Long.parseLong(beefCategory.lookupIDByEntity(newAnimal));
					if(duplicateID != -1L)
					{
						m_beefHash.put(beefPDA.m_uniqueId + "", new Long(duplicateID));
					}
					else
					{
						beefCategory.addEntity(newAnimal);
						m_beefHash.put(beefPDA.m_uniqueId + "", new Long(newAnimal.getUniqueId()));
					}
				}
			}

			for(idx = 0; idx < processedAnimals.size(); idx++)
			{
				BeefAnimalPDA beefPDA = (BeefAnimalPDA) processedAnimals.get(idx);
				// Existing animals are updated by their own id; new ones through the id recorded
				// in m_beefHash during the first pass.
				if(beefPDA.m_uniqueId >= 0)
				{
					BeefAnimal updatedAnimal = (BeefAnimal) beefCategory.loadEntity(beefPDA.m_uniqueId + "");
					updatedAnimal.updateFromPDA(beefPDA);
					beefCategory.updateEntity(updatedAnimal);	
				}
				else
				{
					Long id = (Long) m_beefHash.get(beefPDA.m_uniqueId + "");
					BeefAnimal updatedAnimal = (BeefAnimal) beefCategory.loadEntity(id.longValue() + "");
					updatedAnimal.updateFromPDA(beefPDA);
					beefCategory.updateEntity(updatedAnimal);
				}

				// Only ids below -1 are remapped here, e.g. -5 becomes the 103 assigned earlier;
				// an id of exactly -1 is kept as it is.
				long animalID = beefPDA.m_uniqueId;
				if(animalID < -1L)
					animalID = ((Long) m_beefHash.get(animalID + "")).longValue();

				// Collects moves that moveResident rejects so they can be retried with later
				// dates.
				SortedVector rejectedRecords = new SortedVector();
				for(int idx1 = 0; idx1 < beefPDA.m_moveRecords.length; idx1++)
				{
					// records with status 2 are skipped
					if(beefPDA.m_moveRecords[idx1].m_recordStatus == 2)
						continue;

					Resident moveRecord = new Resident();
					ResidentID resID = new ResidentID();
					// The area id and fenced location id of the move record form the resident's
					// location.
					resID.setFencedLocation(beefPDA.m_moveRecords[idx1].m_locationID.m_areaID + "", beefPDA.m_moveRecords[idx1].m_locationID.m_fencedLocationID + "");

					// Area ids below -1 are temporary, e.g. "-4" is replaced by the id assigned
					// when that area was added, such as "88".
					if(Long.parseLong(resID.getLocationID()) < -1L)
						resID.setLocationID(((Long) m_areaHash.get(resID.getLocationID())).longValue() + "");

					// Fenced location ids below -1 are looked up in the per-area table stored in
					// m_locationHash under the already mapped area id.
					if(Long.parseLong(resID.getFencedLocationID()) < -1L)
					{
						Hashtable locHash = (Hashtable) m_locationHash.get(resID.getLocationID());
						resID.setFencedLocationID(((Long) locHash.get(resID.getFencedLocationID())).longValue() + "");
					}
					
					// A result of "-1" means no match, and the fenced location id is left
					// unchanged.
					String lookupID = resID.getLocation().lookupFencedLocationWithStrippedID(resID.getFencedLocationID());
					if(lookupID.equals("-1") == false)
						resID.setFencedLocationID(lookupID);
					
					moveRecord.setAnimal(animalID + "", "BeefAnimalCategory");
					moveRecord.setCurrentLocation(resID);
					moveRecord.setStartDate(new Date(beefPDA.m_moveRecords[idx1].m_moveDate));

					try
					{
						// Only validation failures are queued; any other exception reaches the
						// outer catch and aborts the whole import.
						LocationEntityTypeManager.moveResident(moveRecord);
					}
					catch(EntityValidationException eve)
					{
						rejectedRecords.add(moveRecord);
					}
				}

				// retry rejected moves, shifting each one day later per pass
				int count = 0;
				// At most 25 passes, so a move can slip at most 25 days. Each pass reuses the same
				// record, so shifts add up: a move on March 1 rejected twice is tried on March 2
				// and then March 3. Records still rejected after that are dropped.
				while(rejectedRecords.size() > 0 && count < 25)
				{
					count++;
					// Each pass works through the previous pass's rejects and builds a fresh list,
					// so accepted moves are not tried again.
					SortedVector oldRejectedRecords = rejectedRecords;
					rejectedRecords = new SortedVector();
					
					for(int idx1 = 0; idx1 < oldRejectedRecords.size(); idx1++)
					{
						Resident record = (Resident) oldRejectedRecords.get(idx1);
						
						Date moveDate = record.getStartDate();
						GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
						// Calendar.add carries over into the next year, so a move on December 31
						// becomes January 1.
						moveCalendar.add(Calendar.DAY_OF_YEAR, 1);
						record.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
						
						try
						{
							LocationEntityTypeManager.moveResident(record);	
						}
						catch(EntityValidationException eve)
						{
							rejectedRecords.add(record);
						}
					}
				}
			}

			jdkStream.close();

			return (true);
		}
		catch (Throwable exc)
		{
			// Persisting STATUS_ABORT lets a later checkStatus report the failure.
			m_status = STATUS_ABORT;
			writeConduitConfiguration();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return (false);
		}
	} 	

	public void writeConduitData()
	{
		// Declared outside the try so the catch can log how many records were written before a
		// failure.
		int count = 0;
		int unmanaged = 0;
		
		try
		{
			createSubDirs();

			File dataFile = new File("C:/ValdaNor/rmSync/" + m_projectName + ".CTL");
			if(dataFile.exists())
				dataFile.delete();

			FileOutputStream dataOut = new FileOutputStream("C:/ValdaNor/rmSync/" + m_projectName + ".CTL", false);
			JDKSWStream jdkStream = new JDKSWStream(dataOut);

			DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
			Enumeration ownerIds = ownerCategory.getEntityIds();
			// The written count must equal the number of ids enumerated, or a reader expecting
			// that many records drifts out of step.
			jdkStream.ds.writeInt(ownerCategory.getCount());
			LogService.info(this, "Writing " + ownerCategory.getCount() + " owner records.");
			
			// Record positions restart at 0 in each section.
			int recordPos = 0;
			
			while(ownerIds.hasMoreElements())
			{
				long ownerId = Long.parseLong((String) ownerIds.nextElement());
				Owner currentOwner = (Owner) ownerCategory.loadEntity(ownerId + "");
				OwnerPDA ownerRecord = new OwnerPDA(currentOwner);
				ownerRecord.m_recordPosition = recordPos++;
				ownerRecord.writeObjectPDA(jdkStream.ds);
			}

			DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
			Enumeration locationIds = locationCategory.getEntityIds();
			jdkStream.ds.writeInt(locationCategory.getCount());
			LogService.info(this, "Writing " + locationCategory.getCount() + " location records.");
			
			recordPos = 0;
			
			while(locationIds.hasMoreElements())
			{
				long locationId = Long.parseLong((String) locationIds.nextElement());
				Location currentLocation = (Location) locationCategory.loadEntity(locationId + "");
				AreaPDA areaRecord = new AreaPDA(currentLocation);
				areaRecord.m_recordPosition = recordPos++;
				areaRecord.writeObjectPDA(jdkStream.ds);
			}

			DataCategory breedCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory");
			Enumeration breedIds = breedCategory.getEntityIds();
			jdkStream.ds.writeInt(breedCategory.getCount());
			LogService.info(this, "Writing " + breedCategory.getCount() + " breed records.");
			
			recordPos = 0;
			
			while(breedIds.hasMoreElements())
			{
				long breedId = Long.parseLong((String) breedIds.nextElement());
				Breed currentBreed = (Breed) breedCategory.loadEntity(breedId + "");
				BreedPDA breedRecord = new BreedPDA(currentBreed);
				breedRecord.m_recordPosition = recordPos++;
				breedRecord.writeObjectPDA(jdkStream.ds);
			}

			DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
			Enumeration animalIds = beefCategory.getEntityIds();
			// Keyed by animal id string, so each inactive relative is written at most once across
			// all active animals.
			Hashtable unmanagedAnimalIndex = new Hashtable();
			
			recordPos = 0;
			
			while(animalIds.hasMoreElements())
			{
				long animalId = Long.parseLong((String) animalIds.nextElement());
				BeefAnimal animal = (BeefAnimal) beefCategory.loadEntity(animalId + "");
				BeefAnimalPDA pdaAnimal = new BeefAnimalPDA(animal);
				pdaAnimal.m_recordPosition = recordPos++;
				
				// Inactive animals are skipped here and appear only as relatives of an active
				// animal.
				if(pdaAnimal.isActive())
				{
					// The cattle section has no count; each record is preceded by true, and the
					// list ends with the false written after the loop.
					jdkStream.ds.writeBoolean(true);
					pdaAnimal.writeObjectPDA(jdkStream.ds);
					dataOut.flush();
					count++;
					
					// An id of "-1" means no dam. Relatives share the record position counter,
					// e.g. an active animal at 0, its inactive dam at 1, and the next active
					// animal at 2.
					if(Long.parseLong(animal.getDamId()) != -1L)
					{
						BeefAnimalPDA pdaDam = new BeefAnimalPDA(animal.getDam());
						if(!pdaDam.isActive() && (unmanagedAnimalIndex.get(animal.getDamId() + "") == null))
						{
							jdkStream.ds.writeBoolean(true);
							pdaDam.m_recordPosition = recordPos++;
							pdaDam.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put(animal.getDamId() + "", animal.getDamId() + "");
							unmanaged++;
						}
					}
					
					// The sire follows the same rule as the dam: written only when inactive and
					// not written before.
					if(Long.parseLong(animal.getSireId()) != -1L)
					{
						BeefAnimalPDA pdaSire = new BeefAnimalPDA(animal.getSire());
						if(!pdaSire.isActive() && (unmanagedAnimalIndex.get(animal.getSireId() + "") == null))
						{
							jdkStream.ds.writeBoolean(true);
							pdaSire.m_recordPosition = recordPos++;
							pdaSire.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put(animal.getSireId() + "", animal.getSireId() + "");
							unmanaged++;
						}
					}
					
					if(Long.parseLong(animal.getSurrogateDamId()) != -1L)
					{
						BeefAnimalPDA pdaSurrogate = new BeefAnimalPDA(animal.getSurrogateDam());
						if(!pdaSurrogate.isActive() && (unmanagedAnimalIndex.get(animal.getSurrogateDamId() + "") == null))
						{
							jdkStream.ds.writeBoolean(true);
							pdaSurrogate.m_recordPosition = recordPos++;
							pdaSurrogate.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put(animal.getSurrogateDamId() + "", animal.getSurrogateDamId() + "");
							unmanaged++;
						}
					}

					// AI events add their sire and embryo transplant events add sire and dam;
					// other event types add nothing.
					for(int idx = 0; idx < animal.getAnimalEventData().length; idx++)
					{
						if(animal.getAnimalEventData()[idx] instanceof AIAnimalEvent)
						{
							BeefAnimalPDA pdaSire = new BeefAnimalPDA(((AIAnimalEvent) animal.getAnimalEventData()[idx]).getSire());
							if(!pdaSire.isActive() && (unmanagedAnimalIndex.get(pdaSire.m_uniqueId + "") == null))
							{
								jdkStream.ds.writeBoolean(true);
								pdaSire.m_recordPosition = recordPos++;
								pdaSire.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put(pdaSire.m_uniqueId + "", pdaSire.m_uniqueId + "");
								unmanaged++;
							}	
						}
						else if(animal.getAnimalEventData()[idx] instanceof EmbryoTransplantEvent)
						{
							BeefAnimalPDA pdaSire = new BeefAnimalPDA(((EmbryoTransplantEvent) animal.getAnimalEventData()[idx]).getSire());
							if(!pdaSire.isActive() && (unmanagedAnimalIndex.get(pdaSire.m_uniqueId + "") == null))
							{
								jdkStream.ds.writeBoolean(true);
								pdaSire.m_recordPosition = recordPos++;
								pdaSire.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put(pdaSire.m_uniqueId + "", pdaSire.m_uniqueId + "");
								unmanaged++;
							}	

							BeefAnimalPDA pdaDam = new BeefAnimalPDA(((EmbryoTransplantEvent) animal.getAnimalEventData()[idx]).getDam());
							if(!pdaDam.isActive() && (unmanagedAnimalIndex.get(pdaDam.m_uniqueId + "") == null))
							{
								jdkStream.ds.writeBoolean(true);
								pdaDam.m_recordPosition = recordPos++;
								pdaDam.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put(pdaDam.m_uniqueId + "", pdaDam.m_uniqueId + "");
								unmanaged++;
							}	
						}
					}
				}
			}

			// Ends the cattle record list.
			jdkStream.ds.writeBoolean(false);
			jdkStream.close();
			
			LogService.info(this, "Wrote " + count + " managed and " + unmanaged + " unmanaged.");
		}
		catch (Throwable exc)
		{
			// The partial totals show how far export got; the CTL file may be left incomplete.
			LogService.info(this, "Wrote " + count + " managed and " + unmanaged + " unmanaged.");
			
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	} 	

	/**
	 * Reads only the first int and also stores it in m_status.
	 */
	public int checkStatus()
	{
		try
		{
			createSubDirs();

			File configFile = new File("C:/ValdaNor/rmSync/RMConduitConfig.dat");
			if(!configFile.exists())
				return (-1);

			FileInputStream configIn = new FileInputStream("C:/ValdaNor/rmSync/RMConduitConfig.dat");
			JDKSWStream jdkStream = new JDKSWStream(configIn);
			m_status = jdkStream.ds.readInt();
			jdkStream.close();
		
			return (m_status);
		}
		catch (Throwable exc)
		{
            exc.printStackTrace();
        }

		return (-1);
	}

	/**
	 * Each mkdir makes one level, so the parent is created before the sync directory; mkdir
	 * results are not checked.
	 */
	protected void createSubDirs()
	{
		File valdaNorDir = new File("C:/ValdaNor");
		if(!valdaNorDir.exists())
			valdaNorDir.mkdir();

		File syncDir = new File("C:/ValdaNor/rmSync");
		if(!syncDir.exists())
			syncDir.mkdir();
	}
	
	/**
	 * Defaults used by the no-argument constructor until readConduitConfiguration or the setters
	 * replace them.
	 */
	protected int m_status = STATUS_PENDING;
	protected int m_operation = OPERATION_EXPORT;
	protected String m_projectType = "";
	protected String m_projectName = "";

	/**
	 * Values for the project type field, which is stored as the third config value.
	 */
	public static final String PROJECT_TYPE_CATTLE = "BEEF";
	public static final String PROJECT_TYPE_SHEEP = "SHEEP";
	public static final String PROJECT_TYPE_GOAT = "GOAT";
	public static final String PROJECT_TYPE_EQUINE = "EQUINE";
	public static final String PROJECT_TYPE_WILDLIFE = "WILDLIFE";
	public static final String PROJECT_TYPE_CANINE = "CANINE";
	public static final String PROJECT_TYPE_CAMELID = "CAMELID";
	
	/**
	 * Each map goes from a temporary negative id string to the assigned Long id; it is recreated
	 * when its import section starts and stays readable after import returns.
	 */
	public static Hashtable m_ownerHash = null;
	public static Hashtable m_areaHash = null;
	/**
	 * Values are per-area Hashtables mapping fenced location id strings to Long ids, looked up by
	 * area id.
	 */
	public static Hashtable m_locationHash = null;
	public static Hashtable m_breedHash = null;
	public static Hashtable m_beefHash = null;
}
