/*
 * Moves ranch data between the desktop data model and a handheld through binary files in a shared
 * sync folder. writeConduitConfiguration and readConduitConfiguration save and load four values
 * for a run: status, operation, project type and project name. checkStatus rereads only the
 * status. writeConduitData exports owners, areas and then, for each species named in the project
 * type, that species' breeds and animals into the project's .CTL file. readConduitData renames
 * that file to .IMP and imports the same sections in the same fixed species order, matching or
 * creating entities for negative handheld ids and keeping the id mappings in public static tables
 * that later sections read.
 */
package com.renriRo.ranchManager.data.conduit;

import com.renriRo.ranchManager.data.beef.AIAnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.conduit.beef.BeefAnimalPDA;
import com.renriRo.ranchManager.data.conduit.breed.BreedPDA;
import com.renriRo.ranchManager.data.conduit.camelid.CamelidAnimalPDA;
import com.renriRo.ranchManager.data.conduit.canine.CanineAnimalPDA;
import com.renriRo.ranchManager.data.conduit.equine.EquineAnimalPDA;
import com.renriRo.ranchManager.data.conduit.goat.GoatAnimalPDA;
import com.renriRo.ranchManager.data.conduit.location.AreaPDA;
import com.renriRo.ranchManager.data.conduit.owner.OwnerPDA;
import com.renriRo.ranchManager.data.conduit.sheep.SheepAnimalPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.WildlifeAnimalPDA;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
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
 * Carries the state of one sync run between this desktop side and the handheld through fixed files
 * under C:/ValdaNor/rmSync: a small configuration file, and a per-project data file that is
 * written as .CTL and read back after being renamed to .IMP. Records with a negative unique id
 * were created on the handheld and are given real ids here on import.
 */
public class RMConduitConfiguration {

	/**
	 * Status codes are stored as the first int of the configuration file. Of these, the code shown
	 * assigns only STATUS_ABORT, when an import section throws. checkStatus returns the stored
	 * value, or -1 when the file is missing or unreadable, so -1 can be told apart from every code
	 * here.
	 */
	public final static int STATUS_PENDING = 0;
	public final static int STATUS_COMPLETE = 1;
	public final static int STATUS_IMPORT_COMPLETE = 2;
	public final static int STATUS_ABORT = 3;
	/**
	 * Operation codes are stored as the second int of the configuration file. Nothing in this
	 * class branches on them; they are only carried through the configuration read and write.
	 */
	public final static int OPERATION_EXPORT = 0;
	public final static int OPERATION_IMPORT = 1;

	/**
	 * Project type names are matched with indexOf against m_projectType, so a combined type such
	 * as "BEEF SHEEP" selects both sections, and so does any longer string that contains them.
	 * Export and import always visit the sections in the same order: cattle, sheep, goat, equine,
	 * wildlife, canine, camelid.
	 */
	public final static String PROJECT_TYPE_CATTLE = "BEEF";
	public final static String PROJECT_TYPE_SHEEP = "SHEEP";
	public final static String PROJECT_TYPE_GOAT = "GOAT";
	public final static String PROJECT_TYPE_EQUINE = "EQUINE";
	public final static String PROJECT_TYPE_WILDLIFE = "WILDLIFE";
	public final static String PROJECT_TYPE_CANINE = "CANINE";
	public final static String PROJECT_TYPE_CAMELID = "CAMELID";
	
	// Conduit state written to / read from the configuration file
	//
	//
	protected int m_status = STATUS_PENDING;
	protected int m_operation = OPERATION_EXPORT;
	protected String m_projectType = "";
	/**
	 * The project name forms the data file names: a project named Herd1 exports to Herd1.CTL and
	 * imports from Herd1.IMP in the sync folder.
	 */
	protected String m_projectName = "";

	// Maps of temporary (negative) PDA ids to the assigned unique ids
	//
	//
	public static Hashtable m_ownerHash = null;
	/**
	 * Every key in these tables is the handheld id as a decimal string, for example "-5", and
	 * every value is a Long holding the desktop id, so a lookup with a numeric key finds nothing.
	 * Each table stays null until its import section creates a new one. Because the fields are
	 * static, the tables keep the last import's entries after the import finishes.
	 */
	public static Hashtable m_areaHash = null;
	/**
	 * Unlike the other tables, each value here is itself a Hashtable keyed by a desktop location
	 * id string. The move import looks up a fenced location's mapped id inside the nested table of
	 * its already remapped location.
	 */
	public static Hashtable m_locationHash = null;
	public static Hashtable m_breedHash = null;
	/**
	 * Filled during the first pass of readCattleData, before any animal is updated, so every new
	 * cattle record in the batch has its desktop id here when the second pass runs.
	 */
	public static Hashtable m_beefHash = null;
	
	/**
	 * Both sheep tables are replaced with empty ones at the start of readSheepData: breeds first,
	 * then animals, in the order they are read from the file.
	 */
	public static Hashtable m_sheepHash = null;
	public static Hashtable m_sheepBreedHash = null;

	/**
	 * Equine breed and animal mappings are built in readEquineData the same way as the sheep ones.
	 */
	public static Hashtable m_equineBreedHash = null;
	public static Hashtable m_equineHash = null;

	/**
	 * Goat mappings are rebuilt by readGoatData each time a goat section is imported.
	 */
	public static Hashtable m_goatBreedHash = null;
	public static Hashtable m_goatHash = null;

	/**
	 * Wildlife mappings are rebuilt by readWildlifeData; its animal table is read back with a
	 * string key built from the record id.
	 */
	public static Hashtable m_wildlifeBreedHash = null;
	public static Hashtable m_wildlifeHash = null;
	
	public static Hashtable m_canineBreedHash = null;
	/**
	 * m_canineHash is filled one record at a time inside readCanineData's single pass. When an
	 * animal's moves are replayed, only the canine records read before it, and the animal itself,
	 * have entries.
	 */
	public static Hashtable m_canineHash = null;
	
	/**
	 * Camelid mappings are rebuilt by readCamelidData with the same two-pass animal import as
	 * cattle.
	 */
	public static Hashtable m_camelidBreedHash = null;
	public static Hashtable m_camelidHash = null;

	/**
	 * Swine records are not read by this conduit; the swine classes resolve handheld ids through
	 * these tables when an import section fills them.
	 */
	public static Hashtable m_swineBreedHash = null;
	public static Hashtable m_swineHash = null;


	/**
	 * Leaves project type and name empty, so readConduitConfiguration or the setters must run
	 * before the data methods. Those methods build file names from the name and choose sections
	 * from the type; with an empty type, no species section is read or written.
	 */
	public RMConduitConfiguration() {

	}

	/**
	 * Status and operation keep their defaults, pending and export, until they are set or read
	 * from the configuration file.
	 */
	public RMConduitConfiguration(String projectType, String projectName) {
		m_projectType = projectType;
		m_projectName = projectName;
	}

	public int getStatus() {
		return m_status;
	}

	/**
	 * A status change is seen by other processes only after writeConduitConfiguration saves it.
	 * checkStatus overwrites this field with the stored value.
	 */
	public void setStatus(int value) {
		m_status = value;
	}

	public int getOperation() {
		return m_operation;
	}

	public void setOperation(int value) {
		m_operation = value;
	}

	public String getProjectType() {
		return m_projectType;
	}

	public void setProjectType(String value) {
		m_projectType = value;
	}

	public String getProjectName() {
		return m_projectName;
	}

	public void setProjectName(String value) {
		m_projectName = value;
	}

	/**
	 * Replaces the configuration file with four values in a fixed order: status int, operation
	 * int, project type string, project name string. readConduitConfiguration reads them back in
	 * the same order, so the two methods must change together. Any failure is printed and
	 * swallowed, and the method returns normally either way.
	 */
	public void writeConduitConfiguration() {
		try {

			// Creates the sync folder first, so the output stream below can open a file inside it.
			createSubDirs();
	
			File configFile = new File(getSyncFolder() + "/RMConduitConfig.dat");
			// Deleting first and then opening without append leaves only the four values written
			// in this call.
			if (configFile.exists() == true) {
				configFile.delete();
			}
	
			FileOutputStream configOut = new FileOutputStream(getSyncFolder() + "/RMConduitConfig.dat", false);
			JDKSWStream jdkStream = new JDKSWStream(configOut);
	
			jdkStream.ds.writeInt(m_status);
			jdkStream.ds.writeInt(m_operation);
			jdkStream.ds.writeString(m_projectType);
			jdkStream.ds.writeString(m_projectName);
	
			jdkStream.close();
		}
		catch (Throwable exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Loads the four values saved by writeConduitConfiguration into this object's fields, in the
	 * order they were written. Returns false when the file does not exist or any read fails. A
	 * read that fails part way leaves the fields read before the failure already changed.
	 */
	public boolean readConduitConfiguration() {
		try {

			createSubDirs();
	
			File configFile = new File(getSyncFolder() + "/RMConduitConfig.dat");
			// A missing file gives false without an exception, the same result the caller sees for
			// a failed read.
			if (configFile.exists() == false) {
				return false;
			}
	
			FileInputStream configIn = new FileInputStream(getSyncFolder() + "/RMConduitConfig.dat");
			JDKSWStream jdkStream = new JDKSWStream(configIn);
	
			// The fields are read in write order; reading the type before the operation would
			// misinterpret the bytes.
			m_status = jdkStream.ds.readInt();
			m_operation = jdkStream.ds.readInt();
			m_projectType = jdkStream.ds.readString();
			m_projectName = jdkStream.ds.readString();
	
			jdkStream.close();
		}
		catch (Throwable exc) {
			exc.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Imports the handheld's data file in a fixed section order: an owner count and owner records,
	 * an area count and area records, then one section per species named in m_projectType. The
	 * file has no section markers and each section reads its own counts, so this order must match
	 * the handheld's writer exactly. Returns false when any section fails; by then the run has
	 * been marked aborted in the configuration file and an error has been shown.
	 */
	public boolean readConduitData() {
		try {

			createSubDirs();
	
			File dataFile = new File(getSyncFolder() + "/" + m_projectName + ".CTL");
			// When no .CTL file exists, only an error is logged here. The code continues: any .IMP
			// is deleted next and the rename cannot happen, so opening the .IMP stream throws and
			// the catch at the end aborts the run.
			if (dataFile.exists() == false) {
	   			LogService.error(this, "Could not open coudit input file.");
			}

			// Rename file to .IMP
			//	
			File impFile = new File(getSyncFolder() + "/" + m_projectName + ".IMP");
			// File.renameTo's behaviour with an existing target depends on the platform, so any
			// .IMP left by an earlier import is removed first. After the rename, the .CTL name is
			// free for the next export.
			if (impFile.exists() == true) {
				impFile.delete();
			}
	
			// The return value of renameTo is not examined. If the rename did not happen, the .IMP
			// open on the next line throws, because the old .IMP was just deleted.
			dataFile.renameTo(impFile);
	
			FileInputStream dataIn = new FileInputStream(getSyncFolder() + "/" + m_projectName + ".IMP");
			JDKSWStream jdkStream = new JDKSWStream(dataIn);
	
			int updatedOwnerCount;
			OwnerPDA ownerPDA;

			int updatedAreaCount;
			AreaPDA areaPDA;

			DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
			// The owner count is the first value in the file. A count of zero leaves m_ownerHash
			// empty and moves straight on to the areas.
			updatedOwnerCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedOwnerCount + " owner records.");

			m_ownerHash = new Hashtable();
			for (int idx = 0; idx < updatedOwnerCount; idx++) {

				ownerPDA = new OwnerPDA();
				ownerPDA.readObjectPDA(jdkStream.ds);
	
				// Non-negative ids are desktop ids the handheld received on export, so the stored
				// owner is loaded, overwritten from the record and saved. Such owners get no map
				// entry, because their id needs no translation.
				if (ownerPDA.m_uniqueId >= 0) {
					Owner updatedOwner = (Owner)ownerCategory.loadEntity("" + ownerPDA.m_uniqueId);
					updatedOwner.updateFromPDA(ownerPDA);
					ownerCategory.updateEntity(updatedOwner);
				}
				else {
					// A negative id marks an owner created on the handheld. A candidate Owner is
					// built with the next sequence number and the record's data, and
					// lookupIDByEntity then searches for a matching stored owner.
					Owner newOwner = new Owner(ownerCategory.getNextSequenceNumber());
					newOwner.updateFromPDA(ownerPDA);
					
					// lookupIDByEntity answers with a decimal string. Long.parseLong throws on
					// anything else, and the outer catch turns that into an aborted run.
					long lookupID = Long.parseLong(ownerCategory.lookupIDByEntity(newOwner));
	
					// A result of -1 means there is no match, so the candidate is added. Otherwise
					// the stored owner is loaded and the candidate is dropped. For example,
					// handheld owner -3 with sequence number 42 and no match is mapped "-3" to 42;
					// if it matched stored owner 7 instead, it is mapped "-3" to 7 and nothing is
					// added.
					if (lookupID == -1) {
						ownerCategory.addEntity(newOwner);
					}
					else {
						newOwner = (Owner)ownerCategory.loadEntity("" + lookupID);
					}

					// Remap the negative unique ids to the loaded RM actual unique id
					//	
					m_ownerHash.put("" + ownerPDA.m_uniqueId, new Long(newOwner.getUniqueId()));
				}
			}

			// Import Areas / Locations
			// 
			//
			DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
			// The area count follows the last owner record. The owner loop must therefore consume
			// exactly its records for this read to line up.
			updatedAreaCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedAreaCount + " area records.");
			m_areaHash = new Hashtable();
			m_locationHash = new Hashtable();
			
			// Every area record is read, whether or not it is new, so the stream stays positioned
			// for the species sections that follow.
			for (int idx = 0; idx < updatedAreaCount; idx++) {

				areaPDA = new AreaPDA();
				areaPDA.readObjectPDA(jdkStream.ds);
	
				// As with owners, a non-negative id names a stored location, which is loaded,
				// overwritten from the record and saved.
				if (areaPDA.m_uniqueID >= 0) {
					Location updatedArea = (Location)locationCategory.loadEntity("" + areaPDA.m_uniqueID);
					updatedArea.updateFromPDA(areaPDA);
					locationCategory.updateEntity(updatedArea);
				}
				else {
					// A new area gets the next sequence number and is added without a duplicate
					// lookup. Its negative id is then mapped to the new id, so move records read
					// later can refer to it.
					Location newArea = new Location();
					newArea.setUniqueId(locationCategory.getNextSequenceNumber());
					newArea.updateFromPDA(areaPDA);
					locationCategory.addEntity(newArea);

					// For example, handheld area -2 added as location 15 gives the entry "-2" to
					// 15; the move replay later rewrites a location id of "-2" to "15".
					m_areaHash.put("" + areaPDA.m_uniqueID, new Long(newArea.getUniqueId()));
				}
			}

			// Import breeds and animals for each project type
			//
			//
			if (m_projectType.indexOf(PROJECT_TYPE_CATTLE) != -1 && !readCattleData(jdkStream)) {
				return false;
			}

			// A project type naming several species reads their blocks one after another in this
			// order, with no gap between the cattle block and the sheep block.
			if (m_projectType.indexOf(PROJECT_TYPE_SHEEP) != -1 && !readSheepData(jdkStream)) {
				return false;
			}

			if (m_projectType.indexOf(PROJECT_TYPE_GOAT) != -1 && !readGoatData(jdkStream)) {
				return false;
			}
			if (m_projectType.indexOf(PROJECT_TYPE_EQUINE) != -1 && !readEquineData(jdkStream)) {
				return false;
			}

			if (m_projectType.indexOf(PROJECT_TYPE_WILDLIFE) != -1 && !readWildlifeData(jdkStream)) {
				return false;
			}
			
			// Canine is read after wildlife and before camelid, matching the order used by
			// writeConduitData.
			if (m_projectType.indexOf(PROJECT_TYPE_CANINE) != -1 && !readCanineData(jdkStream)) {
				return false;
			}
			
			if (m_projectType.indexOf(PROJECT_TYPE_CAMELID) != -1 && !readCamelidData(jdkStream)) {
				return false;
			}

			jdkStream.close();
		}

		catch (Throwable exc) {
			// Any exception from the owner or area sections, including the missing-file case
			// above, ends up here. The run is marked aborted in the configuration file so
			// checkStatus reports STATUS_ABORT, and the logged error is shown in a dialog.
			m_status = STATUS_ABORT;
			writeConduitConfiguration();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}

		return true;
	}

	
	/**
	 * Reads the cattle block: a breed count and breed records, then an animal count and animal
	 * records. Breeds are imported like owners, with a duplicate lookup and a mapping for negative
	 * ids. Animals take two passes over the records kept in processedAnimals: the first creates or
	 * matches each new animal, and the second applies each record in full and replays its move
	 * records. Returns false after marking the run aborted if anything throws.
	 */
	protected boolean readCattleData(JDKSWStream jdkStream) {
		try {
			DataCategory breedCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory");
			// The breed count is the first value of the cattle block, directly after the last area
			// record.
			int updatedBreedCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedBreedCount + " breed records.");
			m_breedHash = new Hashtable();
	
			for (int idx = 0; idx < updatedBreedCount; idx++) {
	
				BreedPDA breedPDA = new BreedPDA();
				breedPDA.readObjectPDA(jdkStream.ds);
	
				// A breed already known to the desktop is reloaded and overwritten from the
				// record. Only negative ids enter m_breedHash.
				if (breedPDA.m_uniqueId >= 0) {
					Breed updatedBreed = (Breed)breedCategory.loadEntity("" + breedPDA.m_uniqueId);
					updatedBreed.updateFromPDA(breedPDA);
					breedCategory.updateEntity(updatedBreed);
				}
				else {
					Breed newBreed = new Breed();
					newBreed.setUniqueId(breedCategory.getNextSequenceNumber());
					newBreed.updateFromPDA(breedPDA);
					// When the lookup finds a match, the candidate is discarded and the map points
					// the negative id at the stored breed's id. For example, handheld breed -1
					// that matches stored breed 4 is mapped "-1" to 4.
					long lookupID = Long.parseLong(breedCategory.lookupIDByEntity(newBreed));
	
					if (lookupID == -1) {
						breedCategory.addEntity(newBreed);
					}
					else {
						newBreed = (Breed)breedCategory.loadEntity("" + lookupID);
					}
					m_breedHash.put("" + breedPDA.m_uniqueId, new Long(newBreed.getUniqueId()));
				}
			}
	
			// Now do the animals
			//
			//
			DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
			// The animal count follows the last breed record. The cattle category is then used by
			// both animal passes and by the move records.
			int updatedBeefCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedBeefCount + " cattle records.");
			m_beefHash = new Hashtable();
	
			// Holds every record read, existing and new, in file order, so the second pass can
			// process them after all new animals have ids. The Vector starts with room for the
			// full count.
			Vector processedAnimals = new Vector(updatedBeefCount, 2);
			for (int idx = 0; idx < updatedBeefCount; idx++) {
	
				BeefAnimalPDA beefPDA = new BeefAnimalPDA();
				beefPDA.readObjectPDA(jdkStream.ds);
	
				processedAnimals.add(beefPDA);
	
				// Only six identity fields are copied before the duplicate lookup, so
				// lookupIDByEntity sees a candidate with just these fields set. The full record is
				// applied later, in the second pass.
				if (beefPDA.m_uniqueId < 0) {
					BeefAnimal newAnimal = new BeefAnimal(beefCategory.getNextSequenceNumber());
					newAnimal.setDisplayName(beefPDA.m_displayName);
					newAnimal.setHorns(beefPDA.m_horns);
					newAnimal.setGender(beefPDA.m_gender);
					newAnimal.setBreed("" + beefPDA.m_breed);
					newAnimal.setOwner("" + beefPDA.m_ownerId);
					newAnimal.setBirthDate(new Date(beefPDA.m_birthDate));
	
					long duplicateID = Long.parseLong(beefCategory.lookupIDByEntity(newAnimal));
					// A duplicate maps the handheld id to the stored animal and adds nothing. In
					// both branches, the second pass loads the mapped id and applies the full
					// record to it.
					if (duplicateID != -1) {
						m_beefHash.put("" + beefPDA.m_uniqueId, new Long(duplicateID));
					}
					else {
						beefCategory.addEntity(newAnimal);
						m_beefHash.put("" + beefPDA.m_uniqueId, new Long(newAnimal.getUniqueId()));
					}
				}
			}
	
			// Second pass: every negative id in the batch now has an entry in m_beefHash, whatever
			// order the records arrived in.
			for (int idx = 0; idx < processedAnimals.size(); idx++) {
				BeefAnimalPDA beefPDA = (BeefAnimalPDA)processedAnimals.get(idx);
	
				// Update the animal
				// 
				//
				long updatedID = beefPDA.m_uniqueId;
				if (beefPDA.m_uniqueId < 0) {
					// A new animal is updated on its mapped id. The stored entity is loaded and
					// passed to updateEntity, so fields that updateFromPDA does not set are kept.
					Long id = (Long)m_beefHash.get("" + beefPDA.m_uniqueId);
					updatedID = id.longValue();
				}
				// loadEntity takes the desktop id, so for a new animal it returns either the
				// entity just added or the matched duplicate. For example, handheld -8 mapped to
				// 120 loads animal 120 and overwrites it with record -8's data.
				BeefAnimal updatedAnimal = (BeefAnimal)beefCategory.loadEntity("" + updatedID);
				updatedAnimal.updateFromPDA(beefPDA);
				beefCategory.updateEntity(updatedAnimal);
	
				// Record the moves...
				//
				//
				long animalID = beefPDA.m_uniqueId;
				// Only ids below -1 are looked up in the map; desktop ids and -1 itself are used
				// as they are.
				if (animalID < -1) {
					animalID = ((Long)m_beefHash.get("" + animalID)).longValue();
				}
	
				// Rejected moves are collected per animal, so all retries for one animal finish
				// before the next animal's moves are replayed.
				SortedVector rejectedRecords = new SortedVector();
				for (int idx1 = 0; idx1 < beefPDA.m_moveRecords.length; idx1++) {
	
					// Get rid of any invalid records
					//
					//
					if (beefPDA.m_moveRecords[idx1].m_recordStatus != 2) {
	
						Resident moveRecord = new Resident();
						ResidentID resID = new ResidentID();
						// The location id pair comes straight from the handheld and may hold
						// negative ids for areas or fenced locations created there.
						resID.setFencedLocation("" + beefPDA.m_moveRecords[idx1].m_locationID.m_areaID, "" + beefPDA.m_moveRecords[idx1].m_locationID.m_fencedLocationID);
	
						// The location is remapped before the fenced location because the fenced
						// lookup keys m_locationHash by the already translated location id. An id
						// missing from its table makes the unboxing throw, which aborts the cattle
						// section.
						if (Long.parseLong(resID.getLocationID()) < -1) {
							resID.setLocationID(((Long)m_areaHash.get(resID.getLocationID())).longValue() + "");
						}
	
						// The fenced id is looked up in the nested table of the mapped location:
						// for location "15", m_locationHash.get("15") must hold the mapping for
						// the negative fenced id.
						if (Long.parseLong(resID.getFencedLocationID()) < -1) {
							Hashtable locHash = (Hashtable)m_locationHash.get(resID.getLocationID());
							resID.setFencedLocationID(((Long)locHash.get(resID.getFencedLocationID())).longValue() + "");
						}
					
						// Use the location's matching fenced location, if there is one
						//
						//
						String lookupID = resID.getLocation().lookupFencedLocationWithStrippedID(resID.getFencedLocationID());
						// The lookup answers the string "-1" when the location has no matching
						// fenced location, and then the id set above is kept.
						if (lookupID.equals("-1") == false) {
							resID.setFencedLocationID(lookupID);
						}
	
						// The move names the animal by its desktop id and category name, so
						// LocationEntityTypeManager resolves it in the cattle category.
						moveRecord.setAnimal("" + animalID, "BeefAnimalCategory");
						moveRecord.setCurrentLocation(resID);
						moveRecord.setStartDate(new Date(beefPDA.m_moveRecords[idx1].m_moveDate));
	
						// An EntityValidationException marks the move for a retry. Any other
						// exception escapes to the method's catch and aborts the whole cattle
						// section.
						try {
							LocationEntityTypeManager.moveResident(moveRecord);
						}
						catch (EntityValidationException eve) {
							// The rejected Resident is kept as built, including its resolved
							// location, so the retries below only shift its date.
							rejectedRecords.add(moveRecord);
						}
					}
				}
	
				// Retry the rejected moves, a day later on each pass
				//	
				//
				int count = 0;
				// The loop makes at most 25 retry passes, so a move can be tried 26 times in all.
				// A move first dated 1 March is last tried dated 26 March; if it is still
				// rejected, it is dropped without any log entry.
				while (rejectedRecords.size() > 0 && count < 25) {
	
					count++;
					// A fresh vector collects this pass's failures, so the vector being iterated
					// is never changed while it is read.
					SortedVector oldRejectedRecords = rejectedRecords;
					rejectedRecords = new SortedVector();
	
					for (int idx1 = 0; idx1 < oldRejectedRecords.size(); idx1++) {
	
						Resident record = (Resident)oldRejectedRecords.get(idx1);
						Date moveDate = record.getStartDate();
						GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
						// Calendar.add on DAY_OF_YEAR carries into the year, so a move dated 31
						// December is retried dated 1 January of the next year.
						moveCalendar.add(Calendar.DAY_OF_YEAR, 1);
	
						// The shifted date is stored back on the same Resident, so each later pass
						// adds another day to the previous attempt's date.
						record.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
						try {
							LocationEntityTypeManager.moveResident(record);
						}
						catch (EntityValidationException eve) {
							// Only moves that fail again are carried to the next pass; when a pass
							// rejects nothing, the while condition ends the retries early.
							rejectedRecords.add(record);
						}
					}
				}
			}
		}

		catch (Throwable exc) {
			// The failure is recorded before returning false: STATUS_ABORT is written to the
			// configuration file and the logged error is shown. readConduitData then stops without
			// reading the later species.
			m_status = STATUS_ABORT;
			writeConduitConfiguration();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}

		return true;
	}

	
	/**
	 * Reads the canine block in the same layout as cattle, but imports each animal in one pass.
	 * Existing animals are updated at once, and new ones are built from the full record before the
	 * duplicate lookup. Each animal's moves are replayed straight after it, so when an animal is
	 * handled, m_canineHash only holds mappings for canine records already read.
	 */
	protected boolean readCanineData(JDKSWStream jdkStream) {
		try {
			DataCategory breedCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory");
			int updatedBreedCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedBreedCount + " breed records.");
			m_canineBreedHash = new Hashtable();
	
			// Canine breeds use their own PDA and entity classes from the canineBreed packages,
			// but follow the same update, lookup and mapping steps as cattle breeds.
			for (int idx = 0; idx < updatedBreedCount; idx++) {
	
				com.renriRo.ranchManager.data.conduit.canineBreed.BreedPDA breedPDA = new com.renriRo.ranchManager.data.conduit.canineBreed.BreedPDA();
				breedPDA.readObjectPDA(jdkStream.ds);
	
				if (breedPDA.m_uniqueId >= 0) {
					com.renriRo.ranchManager.data.canineBreed.Breed updatedBreed = (com.renriRo.ranchManager.data.canineBreed.Breed)breedCategory.loadEntity("" + breedPDA.m_uniqueId);
					updatedBreed.updateFromPDA(breedPDA);
					breedCategory.updateEntity(updatedBreed);
				}
				else {
					com.renriRo.ranchManager.data.canineBreed.Breed newBreed = new com.renriRo.ranchManager.data.canineBreed.Breed();
					newBreed.setUniqueId(breedCategory.getNextSequenceNumber());
					newBreed.updateFromPDA(breedPDA);
					long lookupID = Long.parseLong(breedCategory.lookupIDByEntity(newBreed));
	
					if (lookupID == -1) {
						breedCategory.addEntity(newBreed);
					}
					else {
						newBreed = (com.renriRo.ranchManager.data.canineBreed.Breed)breedCategory.loadEntity("" + lookupID);
					}
					m_canineBreedHash.put("" + breedPDA.m_uniqueId, new Long(newBreed.getUniqueId()));
				}
			}
	
			// Now do the animals
			//
			//
			DataCategory canineCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory");
			int updatedCanineCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedCanineCount + " cattle records.");
			m_canineHash = new Hashtable();
	
			// No processedAnimals vector is kept here; each record is read, stored and given its
			// moves before the next one is read from the stream.
			for (int idx = 0; idx < updatedCanineCount; idx++) {
	
				CanineAnimalPDA caninePDA = new CanineAnimalPDA();
				caninePDA.readObjectPDA(jdkStream.ds);
	
				// An existing canine record is updated inside the read loop rather than in a later
				// pass.
				if (caninePDA.m_uniqueId >= 0) {
					CanineAnimal updatedAnimal = (CanineAnimal)canineCategory.loadEntity("" + caninePDA.m_uniqueId);
					updatedAnimal.updateFromPDA(caninePDA);
					canineCategory.updateEntity(updatedAnimal);
				}
				else {
					// The whole record is applied to the candidate before lookupIDByEntity, so the
					// duplicate check sees every field updateFromPDA sets. The cattle path, by
					// contrast, sets only six fields before its check.
					CanineAnimal newAnimal = new CanineAnimal(canineCategory.getNextSequenceNumber());
					newAnimal.updateFromPDA(caninePDA);

					long duplicateID = Long.parseLong(canineCategory.lookupIDByEntity(newAnimal));
					// A matched duplicate is only mapped and is not updated from the handheld
					// record in this method. A new animal is added already holding the full
					// record.
					if (duplicateID != -1) {
						m_canineHash.put("" + caninePDA.m_uniqueId, new Long(duplicateID));
					}
					else {
						canineCategory.addEntity(newAnimal);
						m_canineHash.put("" + caninePDA.m_uniqueId, new Long(newAnimal.getUniqueId()));
					}
				}
			
				// The animal id is kept as a string. Parsing it back checks for a handheld id
				// below -1: for example, "-4" is replaced by its mapped desktop id, such as "57".
				String animalID = "" + caninePDA.m_uniqueId;
				if (Long.parseLong(animalID) < -1) {
					animalID = ((Long)m_canineHash.get("" + animalID)).longValue() + "";
				}
	
				SortedVector rejectedRecords = new SortedVector();
				// Moves are replayed per animal in the order they appear in the record's
				// m_moveRecords array.
				for (int idx1 = 0; idx1 < caninePDA.m_moveRecords.length; idx1++) {
	
					// Get rid of any invalid records
					//
					//
					if (caninePDA.m_moveRecords[idx1].m_recordStatus != 2) {
	
						Resident moveRecord = new Resident();
						ResidentID resID = new ResidentID();
						// Area and fenced location ids are remapped exactly as for cattle, reading
						// the area map that readConduitData filled before this section.
						resID.setFencedLocation("" + caninePDA.m_moveRecords[idx1].m_locationID.m_areaID, "" + caninePDA.m_moveRecords[idx1].m_locationID.m_fencedLocationID);
	
						if (Long.parseLong(resID.getLocationID()) < -1) {
							resID.setLocationID(((Long)m_areaHash.get(resID.getLocationID())).longValue() + "");
						}
	
						if (Long.parseLong(resID.getFencedLocationID()) < -1) {
							Hashtable locHash = (Hashtable)m_locationHash.get(resID.getLocationID());
							resID.setFencedLocationID(((Long)locHash.get(resID.getFencedLocationID())).longValue() + "");
						}
					
						// Use the location's matching fenced location, if there is one
						//
						//
						String lookupID = resID.getLocation().lookupFencedLocationWithStrippedID(resID.getFencedLocationID());
						if (lookupID.equals("-1") == false) {
							resID.setFencedLocationID(lookupID);
						}
	
						// animalID is already a string, so it is passed unchanged, together with
						// the canine category name.
						moveRecord.setAnimal(animalID, "CanineAnimalCategory");
						moveRecord.setCurrentLocation(resID);
						moveRecord.setStartDate(new Date(caninePDA.m_moveRecords[idx1].m_moveDate));
	
						try {
							LocationEntityTypeManager.moveResident(moveRecord);
						}
						catch (EntityValidationException eve) {
							rejectedRecords.add(moveRecord);
						}
					}
				}
	
				// Retry the rejected moves, a day later on each pass
				//	
				//
				int count = 0;
				// This is the same bounded retry as for cattle: up to 25 passes, each one day
				// later, and anything still rejected after the last pass is dropped.
				while (rejectedRecords.size() > 0 && count < 25) {
	
					count++;
					SortedVector oldRejectedRecords = rejectedRecords;
					rejectedRecords = new SortedVector();
	
					for (int idx1 = 0; idx1 < oldRejectedRecords.size(); idx1++) {
	
						Resident record = (Resident)oldRejectedRecords.get(idx1);
						Date moveDate = record.getStartDate();
						GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
						moveCalendar.add(Calendar.DAY_OF_YEAR, 1);
	
						record.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
						try {
							LocationEntityTypeManager.moveResident(record);
						}
						catch (EntityValidationException eve) {
							rejectedRecords.add(record);
						}
					}
				}
			}
		}

		catch (Throwable exc) {
			// Marks the run aborted, so a later checkStatus returns STATUS_ABORT, then shows the
			// logged error. Sections that ran before this one keep their changes.
			m_status = STATUS_ABORT;
			writeConduitConfiguration();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}

		return true;
	}

	/**
	 * Reads the sheep block with the same two-pass animal import as cattle. Breeds are imported
	 * with a duplicate lookup, then all animal records are held in processedAnimals, so every new
	 * sheep has a mapping before any record is applied and its moves replayed.
	 */
	protected boolean readSheepData(JDKSWStream jdkStream) {
		try {
			DataCategory breedCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory");
			int updatedBreedCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedBreedCount + " breed records.");
			m_sheepBreedHash = new Hashtable();
	
			for (int idx = 0; idx < updatedBreedCount; idx++) {
	
				com.renriRo.ranchManager.data.conduit.sheepBreed.BreedPDA breedPDA = new com.renriRo.ranchManager.data.conduit.sheepBreed.BreedPDA();
				breedPDA.readObjectPDA(jdkStream.ds);
	
				if (breedPDA.m_uniqueId >= 0) {
					com.renriRo.ranchManager.data.sheepBreed.Breed updatedBreed = (com.renriRo.ranchManager.data.sheepBreed.Breed)breedCategory.loadEntity("" + breedPDA.m_uniqueId);
					updatedBreed.updateFromPDA(breedPDA);
					breedCategory.updateEntity(updatedBreed);
				}
				else {
					com.renriRo.ranchManager.data.sheepBreed.Breed newBreed = new com.renriRo.ranchManager.data.sheepBreed.Breed();
					newBreed.setUniqueId(breedCategory.getNextSequenceNumber());
					newBreed.updateFromPDA(breedPDA);
					long lookupID = Long.parseLong(breedCategory.lookupIDByEntity(newBreed));
	
					if (lookupID == -1) {
						breedCategory.addEntity(newBreed);
					}
					else {
						newBreed = (com.renriRo.ranchManager.data.sheepBreed.Breed)breedCategory.loadEntity("" + lookupID);
					}
					m_sheepBreedHash.put("" + breedPDA.m_uniqueId, new Long(newBreed.getUniqueId()));
				}
			}
	
			// Now do the animals
			//
			//
			DataCategory sheepCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory");
			// The sheep animal count directly follows the last sheep breed record in the stream.
			int updatedSheepCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedSheepCount + " cattle records.");
			m_sheepHash = new Hashtable();
	
			Vector processedAnimals = new Vector(updatedSheepCount, 2);
			for (int idx = 0; idx < updatedSheepCount; idx++) {
	
				SheepAnimalPDA sheepPDA = new SheepAnimalPDA();
				sheepPDA.readObjectPDA(jdkStream.ds);
	
				// Every record is kept, not only new ones, because the second pass updates
				// existing sheep and replays moves for all of them.
				processedAnimals.add(sheepPDA);
	
				// A new sheep gets the same six identity fields as cattle before the duplicate
				// check; the rest of the record is applied in the second pass.
				if (sheepPDA.m_uniqueId < 0) {
					SheepAnimal newAnimal = new SheepAnimal(sheepCategory.getNextSequenceNumber());
					newAnimal.setDisplayName(sheepPDA.m_displayName);
					newAnimal.setHorns(sheepPDA.m_horns);
					newAnimal.setGender(sheepPDA.m_gender);
					newAnimal.setBreed("" + sheepPDA.m_breed);
					newAnimal.setOwner("" + sheepPDA.m_ownerId);
					newAnimal.setBirthDate(new Date(sheepPDA.m_birthDate));
	
					// A non -1 answer names a stored sheep that matches the candidate, and the
					// handheld id is mapped to it instead of adding a copy.
					long duplicateID = Long.parseLong(sheepCategory.lookupIDByEntity(newAnimal));
					if (duplicateID != -1) {
						m_sheepHash.put("" + sheepPDA.m_uniqueId, new Long(duplicateID));
					}
					else {
						sheepCategory.addEntity(newAnimal);
						m_sheepHash.put("" + sheepPDA.m_uniqueId, new Long(newAnimal.getUniqueId()));
					}
				}
			}
	
			// The second pass starts only after the whole animal block has been read, so all sheep
			// mappings are complete here.
			for (int idx = 0; idx < processedAnimals.size(); idx++) {
				SheepAnimalPDA sheepPDA = (SheepAnimalPDA)processedAnimals.get(idx);
	
				// Update the animal
				// 
				//
				if (sheepPDA.m_uniqueId >= 0) {
					// An existing sheep is loaded by the desktop id the handheld sent with it.
					SheepAnimal updatedAnimal = (SheepAnimal)sheepCategory.loadEntity("" + sheepPDA.m_uniqueId);
					updatedAnimal.updateFromPDA(sheepPDA);
					sheepCategory.updateEntity(updatedAnimal);
				}
				else {
					// A new sheep is loaded by its mapped id, which points either at the animal
					// added in the first pass or at the stored duplicate it matched. The full
					// handheld record is then applied to that entity.
					Long id = (Long)m_sheepHash.get("" + sheepPDA.m_uniqueId);
					SheepAnimal updatedAnimal = (SheepAnimal)sheepCategory.loadEntity("" + id.longValue());
					updatedAnimal.updateFromPDA(sheepPDA);
					sheepCategory.updateEntity(updatedAnimal);
				}
	
				// Record the moves...
				//
				//
				long animalID = sheepPDA.m_uniqueId;
				// Mirrors the cattle rule: ids below -1 go through m_sheepHash, for example "-2"
				// to its desktop id, while other ids pass unchanged.
				if (animalID < -1) {
					animalID = ((Long)m_sheepHash.get("" + animalID)).longValue();
				}
	
				SortedVector rejectedRecords = new SortedVector();
				for (int idx1 = 0; idx1 < sheepPDA.m_moveRecords.length; idx1++) {
	
					// Get rid of any invalid records
					//
					//
					if (sheepPDA.m_moveRecords[idx1].m_recordStatus != 2) {
	
						Resident moveRecord = new Resident();
						ResidentID resID = new ResidentID();
						resID.setFencedLocation("" + sheepPDA.m_moveRecords[idx1].m_locationID.m_areaID, "" + sheepPDA.m_moveRecords[idx1].m_locationID.m_fencedLocationID);
	
						// An area created on the handheld, for example id -3 mapped to 15 in
						// readConduitData, is rewritten to "15" before the fenced lookup below
						// uses it.
						if (Long.parseLong(resID.getLocationID()) < -1) {
							resID.setLocationID(((Long)m_areaHash.get(resID.getLocationID())).longValue() + "");
						}

						// The fenced id is translated only after the location id, because the
						// nested table is found under the translated location.
						if (Long.parseLong(resID.getFencedLocationID()) < -1) {
							Hashtable locHash = (Hashtable)m_locationHash.get(resID.getLocationID());
							resID.setFencedLocationID(((Long)locHash.get(resID.getFencedLocationID())).longValue() + "");
						}
					
						// Use the location's matching fenced location, if there is one
						//
						//
						String lookupID = resID.getLocation().lookupFencedLocationWithStrippedID(resID.getFencedLocationID());
						if (lookupID.equals("-1") == false) {
							resID.setFencedLocationID(lookupID);
						}
	
						// Sheep moves are filed under the sheep category, so the move is checked
						// against the sheep record.
						moveRecord.setAnimal("" + animalID, "SheepAnimalCategory");
						moveRecord.setCurrentLocation(resID);
						moveRecord.setStartDate(new Date(sheepPDA.m_moveRecords[idx1].m_moveDate));
	
						try {
							LocationEntityTypeManager.moveResident(moveRecord);
						}
						catch (EntityValidationException eve) {
							rejectedRecords.add(moveRecord);
						}
					}
				}
	
				// Retry the rejected moves, a day later on each pass
				//	
				//
				int count = 0;
				// Rejected sheep moves are retried with the same one-day shift on each pass. The
				// cap of 25 passes stops a move that never validates from looping forever.
				while (rejectedRecords.size() > 0 && count < 25) {
	
					count++;
					SortedVector oldRejectedRecords = rejectedRecords;
					rejectedRecords = new SortedVector();
	
					for (int idx1 = 0; idx1 < oldRejectedRecords.size(); idx1++) {
	
						Resident record = (Resident)oldRejectedRecords.get(idx1);
						Date moveDate = record.getStartDate();
						GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
						moveCalendar.add(Calendar.DAY_OF_YEAR, 1);
	
						record.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
						try {
							LocationEntityTypeManager.moveResident(record);
						}
						catch (EntityValidationException eve) {
							rejectedRecords.add(record);
						}
					}
				}
			}
		}

		catch (Throwable exc) {
			// A sheep failure aborts the run in the configuration file, and readConduitData skips
			// goat and every later species.
			m_status = STATUS_ABORT;
			writeConduitConfiguration();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}

		return true;
	}

	
	/**
	 * Reads the camelid block with the same structure as sheep: breeds with a duplicate lookup,
	 * then a first pass creating or matching new animals, then a second pass applying each record
	 * in full and replaying its moves with the date-shifting retry.
	 */
	protected boolean readCamelidData(JDKSWStream jdkStream) {
		try {
			DataCategory breedCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory");
			int updatedBreedCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedBreedCount + " breed records.");
			m_camelidBreedHash = new Hashtable();
	
			for (int idx = 0; idx < updatedBreedCount; idx++) {
	
				com.renriRo.ranchManager.data.conduit.camelidBreed.BreedPDA breedPDA = new com.renriRo.ranchManager.data.conduit.camelidBreed.BreedPDA();
				breedPDA.readObjectPDA(jdkStream.ds);
	
				if (breedPDA.m_uniqueId >= 0) {
					com.renriRo.ranchManager.data.camelidBreed.Breed updatedBreed = (com.renriRo.ranchManager.data.camelidBreed.Breed)breedCategory.loadEntity("" + breedPDA.m_uniqueId);
					updatedBreed.updateFromPDA(breedPDA);
					breedCategory.updateEntity(updatedBreed);
				}
				else {
					com.renriRo.ranchManager.data.camelidBreed.Breed newBreed = new com.renriRo.ranchManager.data.camelidBreed.Breed();
					newBreed.setUniqueId(breedCategory.getNextSequenceNumber());
					newBreed.updateFromPDA(breedPDA);
					long lookupID = Long.parseLong(breedCategory.lookupIDByEntity(newBreed));
	
					if (lookupID == -1) {
						breedCategory.addEntity(newBreed);
					}
					else {
						newBreed = (com.renriRo.ranchManager.data.camelidBreed.Breed)breedCategory.loadEntity("" + lookupID);
					}
					m_camelidBreedHash.put("" + breedPDA.m_uniqueId, new Long(newBreed.getUniqueId()));
				}
			}
	
			// Now do the animals
			//
			//
			DataCategory camelidCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
			// The camelid animal count follows the camelid breed records; the reader takes the
			// number as given and reads exactly that many records.
			int updatedCamelidCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedCamelidCount + " cattle records.");
			m_camelidHash = new Hashtable();
	
			Vector processedAnimals = new Vector(updatedCamelidCount, 2);
			for (int idx = 0; idx < updatedCamelidCount; idx++) {
	
				CamelidAnimalPDA camelidPDA = new CamelidAnimalPDA();
				camelidPDA.readObjectPDA(jdkStream.ds);
	
				processedAnimals.add(camelidPDA);
	
				// Camelid candidates copy the same six fields as cattle, including horns. Breed
				// and owner are stored as the string form of the record's numbers.
				if (camelidPDA.m_uniqueId < 0) {
					CamelidAnimal newAnimal = new CamelidAnimal(camelidCategory.getNextSequenceNumber());
					newAnimal.setDisplayName(camelidPDA.m_displayName);
					newAnimal.setHorns(camelidPDA.m_horns);
					newAnimal.setGender(camelidPDA.m_gender);
					newAnimal.setBreed("" + camelidPDA.m_breed);
					newAnimal.setOwner("" + camelidPDA.m_ownerId);
					newAnimal.setBirthDate(new Date(camelidPDA.m_birthDate));
	
					// The duplicate check decides whether the handheld record becomes a new
					// camelid or is folded into a stored one.
					long duplicateID = Long.parseLong(camelidCategory.lookupIDByEntity(newAnimal));
					if (duplicateID != -1) {
						m_camelidHash.put("" + camelidPDA.m_uniqueId, new Long(duplicateID));
					}
					else {
						camelidCategory.addEntity(newAnimal);
						m_camelidHash.put("" + camelidPDA.m_uniqueId, new Long(newAnimal.getUniqueId()));
					}
				}
			}
	
			// Each record in processedAnimals is visited in file order for its update and its
			// moves.
			for (int idx = 0; idx < processedAnimals.size(); idx++) {
				CamelidAnimalPDA camelidPDA = (CamelidAnimalPDA)processedAnimals.get(idx);
	
				// Update the animal
				// 
				//
				if (camelidPDA.m_uniqueId >= 0) {
					CamelidAnimal updatedAnimal = (CamelidAnimal)camelidCategory.loadEntity("" + camelidPDA.m_uniqueId);
					updatedAnimal.updateFromPDA(camelidPDA);
					camelidCategory.updateEntity(updatedAnimal);
				}
				else {
					// Every record with a negative id got an entry in the first pass, so this
					// lookup finds a mapping for each new camelid.
					Long id = (Long)m_camelidHash.get("" + camelidPDA.m_uniqueId);
					CamelidAnimal updatedAnimal = (CamelidAnimal)camelidCategory.loadEntity("" + id.longValue());
					updatedAnimal.updateFromPDA(camelidPDA);
					camelidCategory.updateEntity(updatedAnimal);
				}
	
				// The mapped desktop id, not the handheld's negative one, is what the move records
				// name.
				long animalID = camelidPDA.m_uniqueId;
				if (animalID < -1) {
					animalID = ((Long)m_camelidHash.get("" + animalID)).longValue();
				}
	
				SortedVector rejectedRecords = new SortedVector();
				for (int idx1 = 0; idx1 < camelidPDA.m_moveRecords.length; idx1++) {
	
					// Get rid of any invalid records
					//
					//
					if (camelidPDA.m_moveRecords[idx1].m_recordStatus != 2) {
	
						Resident moveRecord = new Resident();
						ResidentID resID = new ResidentID();
						resID.setFencedLocation("" + camelidPDA.m_moveRecords[idx1].m_locationID.m_areaID, "" + camelidPDA.m_moveRecords[idx1].m_locationID.m_fencedLocationID);
	
						// Area ids below -1 are handheld areas and are swapped for the ids the
						// area import assigned.
						if (Long.parseLong(resID.getLocationID()) < -1) {
							resID.setLocationID(((Long)m_areaHash.get(resID.getLocationID())).longValue() + "");
						}
	
						if (Long.parseLong(resID.getFencedLocationID()) < -1) {
							Hashtable locHash = (Hashtable)m_locationHash.get(resID.getLocationID());
							resID.setFencedLocationID(((Long)locHash.get(resID.getFencedLocationID())).longValue() + "");
						}
					
						// Use the location's matching fenced location, if there is one
						//
						//
						String lookupID = resID.getLocation().lookupFencedLocationWithStrippedID(resID.getFencedLocationID());
						if (lookupID.equals("-1") == false) {
							resID.setFencedLocationID(lookupID);
						}
	
						// The id is turned into a string and paired with the camelid category for
						// the move.
						moveRecord.setAnimal(""+ animalID, "CamelidAnimalCategory");
						moveRecord.setCurrentLocation(resID);
						moveRecord.setStartDate(new Date(camelidPDA.m_moveRecords[idx1].m_moveDate));
	
						try {
							LocationEntityTypeManager.moveResident(moveRecord);
						}
						catch (EntityValidationException eve) {
							rejectedRecords.add(moveRecord);
						}
					}
				}
	
				// Retry the rejected moves, a day later on each pass
				//	
				//
				int count = 0;
				// Retries shift the date forward by one day per pass for at most 25 passes; a move
				// rejected every time ends up dropped.
				while (rejectedRecords.size() > 0 && count < 25) {
	
					count++;
					SortedVector oldRejectedRecords = rejectedRecords;
					rejectedRecords = new SortedVector();
	
					for (int idx1 = 0; idx1 < oldRejectedRecords.size(); idx1++) {
	
						Resident record = (Resident)oldRejectedRecords.get(idx1);
						Date moveDate = record.getStartDate();
						GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
						moveCalendar.add(Calendar.DAY_OF_YEAR, 1);
	
						record.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
						try {
							LocationEntityTypeManager.moveResident(record);
						}
						catch (EntityValidationException eve) {
							rejectedRecords.add(record);
						}
					}
				}
			}
		}

		catch (Throwable exc) {
			// Marks the run aborted and shows the error; canine is the only section that can still
			// follow camelid, and it is not reached.
			m_status = STATUS_ABORT;
			writeConduitConfiguration();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}

		return true;
	}

	
	/**
	 * Reads the goat block with the same two-pass animal import as cattle and sheep: breeds are
	 * mapped first, every new goat is created or matched, and then each record is applied and its
	 * moves replayed.
	 */
	protected boolean readGoatData(JDKSWStream jdkStream) {
		try {
			DataCategory breedCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory");
			int updatedBreedCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedBreedCount + " breed records.");
			m_goatBreedHash = new Hashtable();
	
			for (int idx = 0; idx < updatedBreedCount; idx++) {
	
				com.renriRo.ranchManager.data.conduit.goatBreed.BreedPDA breedPDA = new com.renriRo.ranchManager.data.conduit.goatBreed.BreedPDA();
				breedPDA.readObjectPDA(jdkStream.ds);
	
				if (breedPDA.m_uniqueId >= 0) {
					com.renriRo.ranchManager.data.goatBreed.Breed updatedBreed = (com.renriRo.ranchManager.data.goatBreed.Breed)breedCategory.loadEntity("" + breedPDA.m_uniqueId);
					updatedBreed.updateFromPDA(breedPDA);
					breedCategory.updateEntity(updatedBreed);
				}
				else {
					com.renriRo.ranchManager.data.goatBreed.Breed newBreed = new com.renriRo.ranchManager.data.goatBreed.Breed();
					newBreed.setUniqueId(breedCategory.getNextSequenceNumber());
					newBreed.updateFromPDA(breedPDA);
					long lookupID = Long.parseLong(breedCategory.lookupIDByEntity(newBreed));
	
					if (lookupID == -1) {
						breedCategory.addEntity(newBreed);
					}
					else {
						newBreed = (com.renriRo.ranchManager.data.goatBreed.Breed)breedCategory.loadEntity("" + lookupID);
					}
					m_goatBreedHash.put("" + breedPDA.m_uniqueId, new Long(newBreed.getUniqueId()));
				}
			}
	
			// Now do the animals
			//
			//
			DataCategory goatCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
			// The goat animal count directly follows the goat breed records.
			int updatedGoatCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedGoatCount + " cattle records.");
			m_goatHash = new Hashtable();
	
			Vector processedAnimals = new Vector(updatedGoatCount, 2);
			for (int idx = 0; idx < updatedGoatCount; idx++) {
	
				GoatAnimalPDA goatPDA = new GoatAnimalPDA();
				goatPDA.readObjectPDA(jdkStream.ds);
	
				processedAnimals.add(goatPDA);
	
				// New goats are identified by a negative id and get the six identity fields copied
				// before the duplicate lookup.
				if (goatPDA.m_uniqueId < 0) {
					GoatAnimal newAnimal = new GoatAnimal(goatCategory.getNextSequenceNumber());
					newAnimal.setDisplayName(goatPDA.m_displayName);
					newAnimal.setHorns(goatPDA.m_horns);
					newAnimal.setGender(goatPDA.m_gender);
					newAnimal.setBreed("" + goatPDA.m_breed);
					newAnimal.setOwner("" + goatPDA.m_ownerId);
					newAnimal.setBirthDate(new Date(goatPDA.m_birthDate));
	
					// A match maps the handheld goat onto the stored one; otherwise the candidate
					// is added and mapped to its own new id.
					long duplicateID = Long.parseLong(goatCategory.lookupIDByEntity(newAnimal));
					if (duplicateID != -1) {
						m_goatHash.put("" + goatPDA.m_uniqueId, new Long(duplicateID));
					}
					else {
						goatCategory.addEntity(newAnimal);
						m_goatHash.put("" + goatPDA.m_uniqueId, new Long(newAnimal.getUniqueId()));
					}
				}
			}
	
			// By this point m_goatHash holds an entry for every negative id read above.
			for (int idx = 0; idx < processedAnimals.size(); idx++) {
				GoatAnimalPDA goatPDA = (GoatAnimalPDA)processedAnimals.get(idx);
	
				// Update the animal
				// 
				//
				if (goatPDA.m_uniqueId >= 0) {
					GoatAnimal updatedAnimal = (GoatAnimal)goatCategory.loadEntity("" + goatPDA.m_uniqueId);
					updatedAnimal.updateFromPDA(goatPDA);
					goatCategory.updateEntity(updatedAnimal);
				}
				else {
					// The mapped id may be the goat just added or the stored duplicate; either one
					// receives the full handheld record here.
					Long id = (Long)m_goatHash.get("" + goatPDA.m_uniqueId);
					GoatAnimal updatedAnimal = (GoatAnimal)goatCategory.loadEntity("" + id.longValue());
					updatedAnimal.updateFromPDA(goatPDA);
					goatCategory.updateEntity(updatedAnimal);
				}
	
				// Record the moves...
				//
				//
				long animalID = goatPDA.m_uniqueId;
				// For example, a goat sent as -6 and added as 88 has its moves recorded under
				// "88".
				if (animalID < -1) {
					animalID = ((Long)m_goatHash.get("" + animalID)).longValue();
				}
	
				SortedVector rejectedRecords = new SortedVector();
				for (int idx1 = 0; idx1 < goatPDA.m_moveRecords.length; idx1++) {
	
					// Get rid of any invalid records
					//
					//
					if (goatPDA.m_moveRecords[idx1].m_recordStatus != 2) {
	
						Resident moveRecord = new Resident();
						ResidentID resID = new ResidentID();
						resID.setFencedLocation("" + goatPDA.m_moveRecords[idx1].m_locationID.m_areaID, "" + goatPDA.m_moveRecords[idx1].m_locationID.m_fencedLocationID);
	
						// A handheld area id such as -3 is replaced using m_areaHash before the
						// fenced location is resolved.
						if (Long.parseLong(resID.getLocationID()) < -1) {
							resID.setLocationID(((Long)m_areaHash.get(resID.getLocationID())).longValue() + "");
						}
	
						// The nested table is looked up under the location id as rewritten just
						// above.
						if (Long.parseLong(resID.getFencedLocationID()) < -1) {
							Hashtable locHash = (Hashtable)m_locationHash.get(resID.getLocationID());
							resID.setFencedLocationID(((Long)locHash.get(resID.getFencedLocationID())).longValue() + "");
						}
					
						// Use the location's matching fenced location, if there is one
						//
						//
						String lookupID = resID.getLocation().lookupFencedLocationWithStrippedID(resID.getFencedLocationID());
						if (lookupID.equals("-1") == false) {
							resID.setFencedLocationID(lookupID);
						}
	
						// Moves are filed under the goat category, so validation uses the goat
						// record.
						moveRecord.setAnimal(""+ animalID, "GoatAnimalCategory");
						moveRecord.setCurrentLocation(resID);
						moveRecord.setStartDate(new Date(goatPDA.m_moveRecords[idx1].m_moveDate));
	
						try {
							LocationEntityTypeManager.moveResident(moveRecord);
						}
						catch (EntityValidationException eve) {
							rejectedRecords.add(moveRecord);
						}
					}
				}
	
				// Retry the rejected moves, a day later on each pass
				//	
				//
				int count = 0;
				// Retry passes run only while some goat moves are still rejected, up to 25, each
				// one day later than the last.
				while (rejectedRecords.size() > 0 && count < 25) {
	
					count++;
					SortedVector oldRejectedRecords = rejectedRecords;
					rejectedRecords = new SortedVector();
	
					for (int idx1 = 0; idx1 < oldRejectedRecords.size(); idx1++) {
	
						// Each retried record carries the date from its previous attempt, so the
						// shift grows by one day per pass.
						Resident record = (Resident)oldRejectedRecords.get(idx1);
						Date moveDate = record.getStartDate();
						GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
						moveCalendar.add(Calendar.DAY_OF_YEAR, 1);
	
						record.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
						try {
							LocationEntityTypeManager.moveResident(record);
						}
						catch (EntityValidationException eve) {
							rejectedRecords.add(record);
						}
					}
				}
			}
		}

		catch (Throwable exc) {
			// On failure the run is marked aborted and readConduitData skips equine and every
			// later species.
			m_status = STATUS_ABORT;
			writeConduitConfiguration();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}

		return true;
	}

	
	/**
	 * Reads the equine block with the same two-pass animal import as cattle. New equine candidates
	 * are built without horns before the duplicate lookup; the full record is applied in the
	 * second pass.
	 */
	protected boolean readEquineData(JDKSWStream jdkStream) {
		try {
			DataCategory breedCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory");
			int updatedBreedCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedBreedCount + " breed records.");
			m_equineBreedHash = new Hashtable();
	
			for (int idx = 0; idx < updatedBreedCount; idx++) {
	
				com.renriRo.ranchManager.data.conduit.equineBreed.BreedPDA breedPDA = new com.renriRo.ranchManager.data.conduit.equineBreed.BreedPDA();
				breedPDA.readObjectPDA(jdkStream.ds);
	
				if (breedPDA.m_uniqueId >= 0) {
					com.renriRo.ranchManager.data.equineBreed.Breed updatedBreed = (com.renriRo.ranchManager.data.equineBreed.Breed)breedCategory.loadEntity("" + breedPDA.m_uniqueId);
					updatedBreed.updateFromPDA(breedPDA);
					breedCategory.updateEntity(updatedBreed);
				}
				else {
					com.renriRo.ranchManager.data.equineBreed.Breed newBreed = new com.renriRo.ranchManager.data.equineBreed.Breed();
					newBreed.setUniqueId(breedCategory.getNextSequenceNumber());
					newBreed.updateFromPDA(breedPDA);
					long lookupID = Long.parseLong(breedCategory.lookupIDByEntity(newBreed));
	
					if (lookupID == -1) {
						breedCategory.addEntity(newBreed);
					}
					else {
						newBreed = (com.renriRo.ranchManager.data.equineBreed.Breed)breedCategory.loadEntity("" + lookupID);
					}
					m_equineBreedHash.put("" + breedPDA.m_uniqueId, new Long(newBreed.getUniqueId()));
				}
			}
	
			// Now do the animals
			//
			//
			DataCategory equineCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory");
			// The equine animal count follows the equine breed records in the stream.
			int updatedEquineCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedEquineCount + " cattle records.");
			m_equineHash = new Hashtable();
	
			Vector processedAnimals = new Vector(updatedEquineCount, 2);
			for (int idx = 0; idx < updatedEquineCount; idx++) {
	
				EquineAnimalPDA equinePDA = new EquineAnimalPDA();
				equinePDA.readObjectPDA(jdkStream.ds);
	
				processedAnimals.add(equinePDA);
	
				if (equinePDA.m_uniqueId < 0) {
					// Only five fields are set here; equine is the one species whose candidate has
					// no horns value before lookupIDByEntity runs.
					EquineAnimal newAnimal = new EquineAnimal(equineCategory.getNextSequenceNumber());
					newAnimal.setDisplayName(equinePDA.m_displayName);
					newAnimal.setGender(equinePDA.m_gender);
					newAnimal.setBreed("" + equinePDA.m_breed);
					newAnimal.setOwner("" + equinePDA.m_ownerId);
					newAnimal.setBirthDate(new Date(equinePDA.m_birthDate));
	
					// The result decides whether the handheld id is mapped to a stored equine or
					// to the candidate added next.
					long duplicateID = Long.parseLong(equineCategory.lookupIDByEntity(newAnimal));
					if (duplicateID != -1) {
						m_equineHash.put("" + equinePDA.m_uniqueId, new Long(duplicateID));
					}
					else {
						equineCategory.addEntity(newAnimal);
						m_equineHash.put("" + equinePDA.m_uniqueId, new Long(newAnimal.getUniqueId()));
					}
				}
			}
	
			for (int idx = 0; idx < processedAnimals.size(); idx++) {
				EquineAnimalPDA equinePDA = (EquineAnimalPDA)processedAnimals.get(idx);
	
				// Update the animal
				// 
				//
				if (equinePDA.m_uniqueId >= 0) {
					EquineAnimal updatedAnimal = (EquineAnimal)equineCategory.loadEntity("" + equinePDA.m_uniqueId);
					updatedAnimal.updateFromPDA(equinePDA);
					equineCategory.updateEntity(updatedAnimal);
				}
				else {
					// The mapping exists for every negative id in the batch, because the first
					// pass stored one for each.
					Long id = (Long)m_equineHash.get("" + equinePDA.m_uniqueId);
					EquineAnimal updatedAnimal = (EquineAnimal)equineCategory.loadEntity("" + id.longValue());
					updatedAnimal.updateFromPDA(equinePDA);
					equineCategory.updateEntity(updatedAnimal);
				}
	
				// Record the moves...
				//
				//
				long animalID = equinePDA.m_uniqueId;
				// Handheld ids below -1 are translated before the moves are built, so each
				// Resident names the desktop animal.
				if (animalID < -1) {
					animalID = ((Long)m_equineHash.get("" + animalID)).longValue();
				}
	
				SortedVector rejectedRecords = new SortedVector();
				for (int idx1 = 0; idx1 < equinePDA.m_moveRecords.length; idx1++) {
	
					// Get rid of any invalid records
					//
					//
					if (equinePDA.m_moveRecords[idx1].m_recordStatus != 2) {
	
						Resident moveRecord = new Resident();
						ResidentID resID = new ResidentID();
						resID.setFencedLocation("" + equinePDA.m_moveRecords[idx1].m_locationID.m_areaID, "" + equinePDA.m_moveRecords[idx1].m_locationID.m_fencedLocationID);
	
						// Location ids below -1 come from areas created on the handheld and are
						// looked up in m_areaHash.
						if (Long.parseLong(resID.getLocationID()) < -1) {
							resID.setLocationID(((Long)m_areaHash.get(resID.getLocationID())).longValue() + "");
						}
	
						if (Long.parseLong(resID.getFencedLocationID()) < -1) {
							Hashtable locHash = (Hashtable)m_locationHash.get(resID.getLocationID());
							resID.setFencedLocationID(((Long)locHash.get(resID.getFencedLocationID())).longValue() + "");
						}
					
						// Use the location's matching fenced location, if there is one
						//
						//
						String lookupID = resID.getLocation().lookupFencedLocationWithStrippedID(resID.getFencedLocationID());
						if (lookupID.equals("-1") == false) {
							resID.setFencedLocationID(lookupID);
						}
	
						// Moves are filed under the equine category name.
						moveRecord.setAnimal(""+ animalID, "EquineAnimalCategory");
						moveRecord.setCurrentLocation(resID);
						moveRecord.setStartDate(new Date(equinePDA.m_moveRecords[idx1].m_moveDate));
	
						try {
							LocationEntityTypeManager.moveResident(moveRecord);
						}
						catch (EntityValidationException eve) {
							rejectedRecords.add(moveRecord);
						}
					}
				}
	
				// Retry the rejected moves, a day later on each pass
				//	
				//
				int count = 0;
				// The same 25-pass cap applies; with the one-day shift, the last retry of a move
				// dated 10 June is dated 5 July.
				while (rejectedRecords.size() > 0 && count < 25) {
	
					count++;
					SortedVector oldRejectedRecords = rejectedRecords;
					rejectedRecords = new SortedVector();
	
					for (int idx1 = 0; idx1 < oldRejectedRecords.size(); idx1++) {
	
						Resident record = (Resident)oldRejectedRecords.get(idx1);
						Date moveDate = record.getStartDate();
						GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
						moveCalendar.add(Calendar.DAY_OF_YEAR, 1);
	
						record.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
						try {
							LocationEntityTypeManager.moveResident(record);
						}
						catch (EntityValidationException eve) {
							rejectedRecords.add(record);
						}
					}
				}
			}
		}

		catch (Throwable exc) {
			// An equine failure marks the run aborted and stops the import before the wildlife and
			// later sections.
			m_status = STATUS_ABORT;
			writeConduitConfiguration();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}

		return true;
	}

	
	/**
	 * Reads the wildlife block with the same two-pass animal import as cattle. As in the canine
	 * path, the animal id for the moves is carried as a string and parsed only to test for a
	 * handheld id.
	 */
	protected boolean readWildlifeData(JDKSWStream jdkStream) {
		try {
			DataCategory breedCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory");
			int updatedBreedCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedBreedCount + " breed records.");
			m_wildlifeBreedHash = new Hashtable();
	
			for (int idx = 0; idx < updatedBreedCount; idx++) {
	
				com.renriRo.ranchManager.data.conduit.wildlifeBreed.BreedPDA breedPDA = new com.renriRo.ranchManager.data.conduit.wildlifeBreed.BreedPDA();
				breedPDA.readObjectPDA(jdkStream.ds);
	
				if (breedPDA.m_uniqueId >= 0) {
					com.renriRo.ranchManager.data.wildlifeBreed.Breed updatedBreed = (com.renriRo.ranchManager.data.wildlifeBreed.Breed)breedCategory.loadEntity("" + breedPDA.m_uniqueId);
					updatedBreed.updateFromPDA(breedPDA);
					breedCategory.updateEntity(updatedBreed);
				}
				else {
					com.renriRo.ranchManager.data.wildlifeBreed.Breed newBreed = new com.renriRo.ranchManager.data.wildlifeBreed.Breed();
					newBreed.setUniqueId(breedCategory.getNextSequenceNumber());
					newBreed.updateFromPDA(breedPDA);
					long lookupID = Long.parseLong(breedCategory.lookupIDByEntity(newBreed));
	
					if (lookupID == -1) {
						breedCategory.addEntity(newBreed);
					}
					else {
						newBreed = (com.renriRo.ranchManager.data.wildlifeBreed.Breed)breedCategory.loadEntity("" + lookupID);
					}
					m_wildlifeBreedHash.put("" + breedPDA.m_uniqueId, new Long(newBreed.getUniqueId()));
				}
			}
	
			// Now do the animals
			//
			//
			DataCategory wildlifeCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");
			// The wildlife animal count follows the wildlife breed records.
			int updatedWildlifeCount = jdkStream.ds.readInt();

			LogService.info(this,"Reading " + updatedWildlifeCount + " cattle records.");
			m_wildlifeHash = new Hashtable();
	
			Vector processedAnimals = new Vector(updatedWildlifeCount, 2);
			for (int idx = 0; idx < updatedWildlifeCount; idx++) {
	
				WildlifeAnimalPDA wildlifePDA = new WildlifeAnimalPDA();
				wildlifePDA.readObjectPDA(jdkStream.ds);
	
				processedAnimals.add(wildlifePDA);
	
				// A new wildlife record gets the six identity fields before the duplicate check,
				// the same as cattle.
				if (wildlifePDA.m_uniqueId < 0) {
					WildlifeAnimal newAnimal = new WildlifeAnimal(wildlifeCategory.getNextSequenceNumber());
					newAnimal.setDisplayName(wildlifePDA.m_displayName);
					newAnimal.setHorns(wildlifePDA.m_horns);
					newAnimal.setGender(wildlifePDA.m_gender);
					newAnimal.setBreed("" + wildlifePDA.m_breed);
					newAnimal.setOwner("" + wildlifePDA.m_ownerId);
					newAnimal.setBirthDate(new Date(wildlifePDA.m_birthDate));
	
					// A matched stored animal takes the mapping; no new entity is added for it.
					long duplicateID = Long.parseLong(wildlifeCategory.lookupIDByEntity(newAnimal));
					if (duplicateID != -1) {
						m_wildlifeHash.put("" + wildlifePDA.m_uniqueId, new Long(duplicateID));
					}
					else {
						wildlifeCategory.addEntity(newAnimal);
						m_wildlifeHash.put("" + wildlifePDA.m_uniqueId, new Long(newAnimal.getUniqueId()));
					}
				}
			}
	
			for (int idx = 0; idx < processedAnimals.size(); idx++) {
				WildlifeAnimalPDA wildlifePDA = (WildlifeAnimalPDA)processedAnimals.get(idx);
	
				// Update the animal
				// 
				//
				if (wildlifePDA.m_uniqueId >= 0) {
					WildlifeAnimal updatedAnimal = (WildlifeAnimal)wildlifeCategory.loadEntity("" + wildlifePDA.m_uniqueId);
					updatedAnimal.updateFromPDA(wildlifePDA);
					wildlifeCategory.updateEntity(updatedAnimal);
				}
				else {
					// The mapped id leads to the entity that receives the full handheld record.
					Long id = (Long)m_wildlifeHash.get("" + wildlifePDA.m_uniqueId);
					WildlifeAnimal updatedAnimal = (WildlifeAnimal)wildlifeCategory.loadEntity("" + id.longValue());
					updatedAnimal.updateFromPDA(wildlifePDA);
					wildlifeCategory.updateEntity(updatedAnimal);
				}
	
				// Record the moves...
				//
				//
				String animalID = "" + wildlifePDA.m_uniqueId;
				// For example, "-9" is replaced by its mapped desktop id; a desktop id such as
				// "31" is kept as it is.
				if (Long.parseLong(animalID) < -1) {
					animalID = ((Long)m_wildlifeHash.get("" + animalID)).longValue() + "";
				}
	
				SortedVector rejectedRecords = new SortedVector();
				for (int idx1 = 0; idx1 < wildlifePDA.m_moveRecords.length; idx1++) {
	
					// Get rid of any invalid records
					//
					//
					if (wildlifePDA.m_moveRecords[idx1].m_recordStatus != 2) {
	
						Resident moveRecord = new Resident();
						ResidentID resID = new ResidentID();
						// The area and fenced location ids from the handheld are remapped the same
						// way as for the other species.
						resID.setFencedLocation("" + wildlifePDA.m_moveRecords[idx1].m_locationID.m_areaID, "" + wildlifePDA.m_moveRecords[idx1].m_locationID.m_fencedLocationID);
	
						if (Long.parseLong(resID.getLocationID()) < -1) {
							resID.setLocationID(((Long)m_areaHash.get(resID.getLocationID())).longValue() + "");
						}
	
						if (Long.parseLong(resID.getFencedLocationID()) < -1) {
							Hashtable locHash = (Hashtable)m_locationHash.get(resID.getLocationID());
							resID.setFencedLocationID(((Long)locHash.get(resID.getFencedLocationID())).longValue() + "");
						}
					
						// Use the location's matching fenced location, if there is one
						//
						//
						String lookupID = resID.getLocation().lookupFencedLocationWithStrippedID(resID.getFencedLocationID());
						if (lookupID.equals("-1") == false) {
							resID.setFencedLocationID(lookupID);
						}
	
						// The string id goes straight into the move, with the wildlife category
						// name.
						moveRecord.setAnimal(animalID, "WildlifeAnimalCategory");
						moveRecord.setCurrentLocation(resID);
						moveRecord.setStartDate(new Date(wildlifePDA.m_moveRecords[idx1].m_moveDate));
	
						try {
							LocationEntityTypeManager.moveResident(moveRecord);
						}
						catch (EntityValidationException eve) {
							rejectedRecords.add(moveRecord);
						}
					}
				}
	
				// Retry the rejected moves, a day later on each pass
				//	
				//
				int count = 0;
				// Wildlife moves that fail validation are retried up to 25 times, each time one
				// day later.
				while (rejectedRecords.size() > 0 && count < 25) {
	
					count++;
					SortedVector oldRejectedRecords = rejectedRecords;
					rejectedRecords = new SortedVector();
	
					for (int idx1 = 0; idx1 < oldRejectedRecords.size(); idx1++) {
	
						Resident record = (Resident)oldRejectedRecords.get(idx1);
						Date moveDate = record.getStartDate();
						GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
						moveCalendar.add(Calendar.DAY_OF_YEAR, 1);
	
						record.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
						try {
							LocationEntityTypeManager.moveResident(record);
						}
						catch (EntityValidationException eve) {
							rejectedRecords.add(record);
						}
					}
				}
			}
		}

		catch (Throwable exc) {
			// A wildlife failure aborts the run; canine and camelid are not read after it.
			m_status = STATUS_ABORT;
			writeConduitConfiguration();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}

		return true;
	}

	/**
	 * Exports the desktop data for the current project into a fresh .CTL file. Owners and areas
	 * are each written as a count followed by that many records; then each species named in
	 * m_projectType writes its own breed and animal block, in the order readConduitData reads
	 * them. A failure in the owner or area sections shows an error and leaves the partial file. A
	 * failure inside a species writer is handled by that writer, so the remaining species are
	 * still written.
	 */
	public void writeConduitData() {
		try {

			createSubDirs();
	
			File dataFile = new File(getSyncFolder() + "/" + m_projectName + ".CTL");
			// Deleting the old .CTL first means a failed export leaves only the partial new file,
			// not the previous run's data.
			if (dataFile.exists() == true) {
				dataFile.delete();
			}
			
			// The file is named after the project in the sync folder, the same path
			// readConduitData renames to .IMP.
			FileOutputStream dataOut = new FileOutputStream(getSyncFolder() + "/" + m_projectName + ".CTL", false);
			JDKSWStream jdkStream = new JDKSWStream(dataOut);
	
			// Export owners
			//	
			//	
			DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
			// Owners are visited in the order the category's id enumeration yields them.
			Enumeration ownerIds = ownerCategory.getEntityIds();
			Owner currentOwner;
			long ownerId;
	
			// The count written is getCount(), and one record follows for each id the enumeration
			// yields.
			jdkStream.ds.writeInt(ownerCategory.getCount());

			LogService.info(this,"Writing " + ownerCategory.getCount() + " owner records.");

			int recordPos = 0;
			while (ownerIds.hasMoreElements()) {
				// Get the next entity
				ownerId = Long.parseLong((String)ownerIds.nextElement());
				currentOwner = (Owner)ownerCategory.loadEntity(""+ownerId);
				OwnerPDA ownerRecord = new OwnerPDA(currentOwner);
				// Record positions count from 0 in enumeration order and restart at 0 for each
				// section.
				ownerRecord.m_recordPosition = recordPos++;
				ownerRecord.writeObjectPDA(jdkStream.ds);
			}
	
			// Export areas
			//	
			//	
			DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
			Enumeration locationIds = locationCategory.getEntityIds();
			Location currentLocation;
			long locationId;
	
			// The area section starts right after the last owner record, with the location count.
			jdkStream.ds.writeInt(locationCategory.getCount());

			LogService.info(this,"Writing " + locationCategory.getCount() + " location records.");

			recordPos = 0;
			while (locationIds.hasMoreElements()) {
				// Get the next entity
				locationId = Long.parseLong((String)locationIds.nextElement());
				currentLocation = (Location)locationCategory.loadEntity(""+locationId);
				// Each Location is converted to an AreaPDA, and its position counts from 0 again
				// for this section.
				AreaPDA areaRecord = new AreaPDA(currentLocation);
				areaRecord.m_recordPosition = recordPos++;
				areaRecord.writeObjectPDA(jdkStream.ds);
			}
	
			// Export breeds and animals for each project type
			//	
			//	
			if (m_projectType.indexOf(PROJECT_TYPE_CATTLE) != -1) {
				// The raw file stream is passed along so each writer can flush it after every
				// managed animal.
				writeCattleData(dataOut, jdkStream);
			}

			if (m_projectType.indexOf(PROJECT_TYPE_SHEEP) != -1) {
				writeSheepData(dataOut, jdkStream);
			}

			if (m_projectType.indexOf(PROJECT_TYPE_GOAT) != -1) {
				writeGoatData(dataOut, jdkStream);
			}
			if (m_projectType.indexOf(PROJECT_TYPE_EQUINE) != -1) {
				writeEquineData(dataOut, jdkStream);
			}

			if (m_projectType.indexOf(PROJECT_TYPE_WILDLIFE) != -1) {
				writeWildlifeData(dataOut, jdkStream);
			}

			if (m_projectType.indexOf(PROJECT_TYPE_CANINE) != -1) {
				writeCanineData(dataOut, jdkStream);
			}

			if (m_projectType.indexOf(PROJECT_TYPE_CAMELID) != -1) {
				writeCamelidData(dataOut, jdkStream);
			}

			// Reached only when every section returned normally; the species writers swallow their
			// own exceptions, so they always return here.
			jdkStream.close();
		}
		catch (Throwable exc) {
			// Errors from the owner or area sections are logged and shown. Unlike the import path,
			// the configuration status is not changed.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Writes the cattle block: a breed count and every breed, then an animal list in which each
	 * record is preceded by true and the list ends with false. Active animals are written as
	 * managed records. For each one, any inactive dam, sire, surrogate dam, or AI or embryo
	 * transplant parent it refers to is written once as an unmanaged record. Counts of both kinds
	 * are logged, including when the method fails part way.
	 */
	protected void writeCattleData(FileOutputStream dataOut, JDKSWStream jdkStream) {
		// These counters are declared outside the try, so the catch can log how many records were
		// written before the failure.
		int count = 0;
		int unmanaged = 0;
		try {
			// Breeds
			//
			//
			DataCategory breedCategory =
				RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory");
			Enumeration breedIds = breedCategory.getEntityIds();
			Breed currentBreed;
			long breedId;

			// The breed list uses a count prefix, unlike the flag-terminated animal list that
			// follows.
			jdkStream.ds.writeInt(breedCategory.getCount());

			LogService.info(this,"Writing " + breedCategory.getCount() + " breed records.");

			int recordPos = 0;
			while (breedIds.hasMoreElements()) {
				breedId = Long.parseLong((String)breedIds.nextElement());
				currentBreed = (Breed)breedCategory.loadEntity(""+breedId);
				BreedPDA breedRecord = new BreedPDA(currentBreed);
				breedRecord.m_recordPosition = recordPos++;
				breedRecord.writeObjectPDA(jdkStream.ds);
			}

			// Animals, each preceded by a true flag; a false flag ends the list
			//
			//
			DataCategory beefAnimalCategory =
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
			// Animals are visited in the category's enumeration order; parents are written next to
			// the first animal that refers to them.
			Enumeration animalIds = beefAnimalCategory.getEntityIds();
			BeefAnimal animal;
			long animalId;

			// Index of unmanaged animal references to prevent duplicates
			//
			Hashtable unmanagedAnimalIndex = new Hashtable();

			// Position numbering restarts at 0 for the animal list and is shared by managed and
			// unmanaged records.
			recordPos = 0;
			while (animalIds.hasMoreElements()) {
				animalId = Long.parseLong((String) animalIds.nextElement());
				animal = (BeefAnimal) beefAnimalCategory.loadEntity("" + animalId);
				BeefAnimalPDA pdaAnimal = new BeefAnimalPDA(animal);
				// The position is taken before the active check, so skipped inactive animals still
				// use up a position. With animal A inactive and animal B active, B is written at
				// position 1.
				pdaAnimal.m_recordPosition = recordPos++;

				// An inactive animal is not written in its own turn; it can still appear below as
				// an unmanaged relative of an active animal.
				if (! pdaAnimal.isActive()) {
					continue;
				}

				// Each record is preceded by true; the reader keeps reading records until it meets
				// the false written after the loop.
				jdkStream.ds.writeBoolean(true);
				pdaAnimal.writeObjectPDA(jdkStream.ds);
				dataOut.flush();

				count++;

				// Write assigned damId
				//
				if (Long.parseLong(animal.getDamId()) != -1) {
					// A dam id of -1 means none is recorded. Otherwise the dam is written only if
					// it is inactive, since an active dam is written as a managed animal in its
					// own turn.
					BeefAnimalPDA pdaDam = new BeefAnimalPDA(animal.getDam());
					if (pdaDam.isActive() == false) {
						// unmanagedAnimalIndex is keyed by the id string, so a dam shared by many
						// calves is written once. For example, two calves of inactive dam 9 write
						// dam 9 only for the first calf.
						if (unmanagedAnimalIndex.get("" + animal.getDamId()) == null) {
							jdkStream.ds.writeBoolean(true);
							// An unmanaged record takes the next position after the records
							// already written, so managed and unmanaged positions interleave.
							pdaDam.m_recordPosition = recordPos++;
							pdaDam.writeObjectPDA(jdkStream.ds);

							unmanagedAnimalIndex.put("" + animal.getDamId(), "" + animal.getDamId());
							unmanaged++;
						}
					}
				}

				// Write assigned sireId
				//
				if (Long.parseLong(animal.getSireId()) != -1) {
					// The sire follows the same rule and shares the same index, so an animal
					// already written as someone's dam is not written again as a sire.
					BeefAnimalPDA pdaSire = new BeefAnimalPDA(animal.getSire());
					if (pdaSire.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getSireId()) == null) {
							jdkStream.ds.writeBoolean(true);
							pdaSire.m_recordPosition = recordPos++;
							pdaSire.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put("" + animal.getSireId(), "" + animal.getSireId());
							unmanaged++;
						}
					}
				}

				// Write assigned surrogateDamId
				//
				if (Long.parseLong(animal.getSurrogateDamId()) != -1) {
					// The surrogate dam uses the same once-only rule and the same shared index.
					BeefAnimalPDA pdaSurrogate = new BeefAnimalPDA(animal.getSurrogateDam());
					if (pdaSurrogate.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getSurrogateDamId()) == null) {
							jdkStream.ds.writeBoolean(true);	
							pdaSurrogate.m_recordPosition = recordPos++;
							pdaSurrogate.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put("" + animal.getSurrogateDamId(), "" + animal.getSurrogateDamId());
							unmanaged++;
						}
					}
				}

				// Write assigned animal event dam/sire IDs
				//	
				//	
				for (int idx = 0; idx < animal.getAnimalEventData().length; idx++) {
					// An AI event adds only a sire. For event parents, the index key is the PDA's
					// m_uniqueId as a string.
					if (animal.getAnimalEventData()[idx] instanceof AIAnimalEvent) {
						BeefAnimalPDA pdaSire = new BeefAnimalPDA(((AIAnimalEvent)animal.getAnimalEventData()[idx]).getSire());
						if (pdaSire.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaSire.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaSire.m_recordPosition = recordPos++;
								pdaSire.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaSire.m_uniqueId, "" + pdaSire.m_uniqueId);
								unmanaged++;
							}
						}
					}
					else
					if (animal.getAnimalEventData()[idx] instanceof EmbryoTransplantEvent) {
						// An embryo transplant adds both a sire and a dam, and each is checked
						// against the index separately.
						BeefAnimalPDA pdaSire = new BeefAnimalPDA(((EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getSire());
						if (pdaSire.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaSire.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaSire.m_recordPosition = recordPos++;
								pdaSire.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaSire.m_uniqueId, "" + pdaSire.m_uniqueId);
								unmanaged++;
							}
						}
						// The donor dam of the transplant gets the same inactive and once-only
						// checks as the sire above.
						BeefAnimalPDA pdaDam = new BeefAnimalPDA(((EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getDam());
						if (pdaDam.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaDam.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaDam.m_recordPosition = recordPos++;
								pdaDam.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaDam.m_uniqueId, "" + pdaDam.m_uniqueId);
								unmanaged++;
							}
						}
					}
				}
			}

			// The false flag ends the animal list. It is written only on the success path.
			jdkStream.ds.writeBoolean(false);

			LogService.info(this,"Wrote " + count + " managed and " + unmanaged + " unmanaged Cattle Records.");
		}

		catch (Throwable exc) {
			// Logs the counts reached before the failure, then shows the error. The exception does
			// not propagate, so writeConduitData goes on to the next species.
			LogService.info(this,"Wrote " + count + " managed and " + unmanaged + " unmanaged Cattle Records.");
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Writes the canine block in the same format as cattle, using the canine AI and embryo
	 * transplant event classes. Animal ids are taken from the enumeration as strings and passed to
	 * loadEntity without parsing.
	 */
	protected void writeCanineData(FileOutputStream dataOut, JDKSWStream jdkStream) {
		int count = 0;
		int unmanaged = 0;
		try {
			// Breeds
			//
			//
			DataCategory breedCategory =
				RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory");
			Enumeration breedIds = breedCategory.getEntityIds();
			com.renriRo.ranchManager.data.canineBreed.Breed currentBreed;
			long breedId;

			jdkStream.ds.writeInt(breedCategory.getCount());

			LogService.info(this,"Writing " + breedCategory.getCount() + " breed records.");

			int recordPos = 0;
			while (breedIds.hasMoreElements()) {
				breedId = Long.parseLong((String)breedIds.nextElement());
				currentBreed = (com.renriRo.ranchManager.data.canineBreed.Breed)breedCategory.loadEntity(""+breedId);
				com.renriRo.ranchManager.data.conduit.canineBreed.BreedPDA breedRecord = new com.renriRo.ranchManager.data.conduit.canineBreed.BreedPDA(currentBreed);
				breedRecord.m_recordPosition = recordPos++;
				breedRecord.writeObjectPDA(jdkStream.ds);
			}

			// Animals, each preceded by a true flag; a false flag ends the list
			//
			//
			DataCategory canineAnimalCategory =
				RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory");
			// The canine animal list is flag-terminated in the same way as the cattle list.
			Enumeration animalIds = canineAnimalCategory.getEntityIds();
			CanineAnimal animal;
			String animalId;

			// Index of unmanaged animal references to prevent duplicates
			//
			Hashtable unmanagedAnimalIndex = new Hashtable();

			recordPos = 0;
			while (animalIds.hasMoreElements()) {
				// The id string is used directly, so an id that is not a number reaches loadEntity
				// unchanged instead of failing in Long.parseLong.
				animalId = (String) animalIds.nextElement();
				animal = (CanineAnimal) canineAnimalCategory.loadEntity("" + animalId);
				CanineAnimalPDA pdaAnimal = new CanineAnimalPDA(animal);
				pdaAnimal.m_recordPosition = recordPos++;

				if (! pdaAnimal.isActive()) {
					continue;
				}

				jdkStream.ds.writeBoolean(true);
				pdaAnimal.writeObjectPDA(jdkStream.ds);
				dataOut.flush();

				count++;

				// Write assigned damId
				//
				if (Long.parseLong(animal.getDamId()) != -1) {
					// An inactive canine dam is written once, the first time any active animal
					// refers to it.
					CanineAnimalPDA pdaDam = new CanineAnimalPDA(animal.getDam());
					if (pdaDam.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getDamId()) == null) {
							jdkStream.ds.writeBoolean(true);	
							pdaDam.m_recordPosition = recordPos++;
							pdaDam.writeObjectPDA(jdkStream.ds);

							unmanagedAnimalIndex.put("" + animal.getDamId(), "" + animal.getDamId());
							unmanaged++;
						}
					}
				}

				// Write assigned sireId
				//
				if (Long.parseLong(animal.getSireId()) != -1) {
					CanineAnimalPDA pdaSire = new CanineAnimalPDA(animal.getSire());
					if (pdaSire.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getSireId()) == null) {
							jdkStream.ds.writeBoolean(true);
							pdaSire.m_recordPosition = recordPos++;
							pdaSire.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put("" + animal.getSireId(), "" + animal.getSireId());
							unmanaged++;
						}
					}
				}

				// Write assigned surrogateDamId
				//
				if (Long.parseLong(animal.getSurrogateDamId()) != -1) {
					CanineAnimalPDA pdaSurrogate = new CanineAnimalPDA(animal.getSurrogateDam());
					if (pdaSurrogate.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getSurrogateDamId()) == null) {
							jdkStream.ds.writeBoolean(true);	
							pdaSurrogate.m_recordPosition = recordPos++;
							pdaSurrogate.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put("" + animal.getSurrogateDamId(), "" + animal.getSurrogateDamId());
							unmanaged++;
						}
					}
				}

				// Write assigned animal event dam/sire IDs
				//	
				//	
				for (int idx = 0; idx < animal.getAnimalEventData().length; idx++) {
					// Only events of the canine AI class are matched here; event objects of other
					// classes add no unmanaged records.
					if (animal.getAnimalEventData()[idx] instanceof com.renriRo.ranchManager.data.canine.AIAnimalEvent) {
						CanineAnimalPDA pdaSire = new CanineAnimalPDA(((com.renriRo.ranchManager.data.canine.AIAnimalEvent)animal.getAnimalEventData()[idx]).getSire());
						if (pdaSire.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaSire.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaSire.m_recordPosition = recordPos++;
								pdaSire.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaSire.m_uniqueId, "" + pdaSire.m_uniqueId);
								unmanaged++;
							}
						}
					}
					else
					if (animal.getAnimalEventData()[idx] instanceof com.renriRo.ranchManager.data.canine.EmbryoTransplantEvent) {
						// A canine embryo transplant writes its sire and its dam, each at most
						// once across the whole list.
						CanineAnimalPDA pdaSire = new CanineAnimalPDA(((com.renriRo.ranchManager.data.canine.EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getSire());
						if (pdaSire.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaSire.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaSire.m_recordPosition = recordPos++;
								pdaSire.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaSire.m_uniqueId, "" + pdaSire.m_uniqueId);
								unmanaged++;
							}
						}
						CanineAnimalPDA pdaDam = new CanineAnimalPDA(((com.renriRo.ranchManager.data.canine.EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getDam());
						if (pdaDam.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaDam.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaDam.m_recordPosition = recordPos++;
								pdaDam.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaDam.m_uniqueId, "" + pdaDam.m_uniqueId);
								unmanaged++;
							}
						}
					}
				}
			}

			// The false terminator follows the last managed or unmanaged canine record.
			jdkStream.ds.writeBoolean(false);

			LogService.info(this,"Wrote " + count + " managed and " + unmanaged + " unmanaged Canine Records.");
		}

		catch (Throwable exc) {
			// The counts logged here reflect only the records written before the exception.
			LogService.info(this,"Wrote " + count + " managed and " + unmanaged + " unmanaged Canine Records.");
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Writes the sheep block in the same format as cattle. Unlike the other writers, it checks
	 * sheep events for missing parents: an AI event with no sire, or an embryo transplant lacking
	 * either its sire or its dam, adds nothing.
	 */
	protected void writeSheepData(FileOutputStream dataOut, JDKSWStream jdkStream) {
		int count = 0;
		int unmanaged = 0;
		try {
			// Breeds
			//
			//
			DataCategory breedCategory =
				RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory");
			Enumeration breedIds = breedCategory.getEntityIds();
			com.renriRo.ranchManager.data.sheepBreed.Breed currentBreed;
			long breedId;

			jdkStream.ds.writeInt(breedCategory.getCount());

			LogService.info(this,"Writing " + breedCategory.getCount() + " breed records.");

			// Breed positions count from 0 and are reset before the animal list.
			int recordPos = 0;
			while (breedIds.hasMoreElements()) {
				breedId = Long.parseLong((String)breedIds.nextElement());
				currentBreed = (com.renriRo.ranchManager.data.sheepBreed.Breed)breedCategory.loadEntity(""+breedId);
				com.renriRo.ranchManager.data.conduit.sheepBreed.BreedPDA breedRecord = new com.renriRo.ranchManager.data.conduit.sheepBreed.BreedPDA(currentBreed);
				breedRecord.m_recordPosition = recordPos++;
				breedRecord.writeObjectPDA(jdkStream.ds);
			}

			// Animals, each preceded by a true flag; a false flag ends the list
			//
			//
			DataCategory sheepAnimalCategory =
				RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory");
			Enumeration animalIds = sheepAnimalCategory.getEntityIds();
			SheepAnimal animal;
			long animalId;

			// Index of unmanaged animal references to prevent duplicates
			//
			Hashtable unmanagedAnimalIndex = new Hashtable();

			// Animal positions restart at 0 and advance for every enumerated sheep, written or
			// not, and for every unmanaged relative.
			recordPos = 0;
			while (animalIds.hasMoreElements()) {
				animalId = Long.parseLong((String) animalIds.nextElement());
				animal = (SheepAnimal) sheepAnimalCategory.loadEntity("" + animalId);
				SheepAnimalPDA pdaAnimal = new SheepAnimalPDA(animal);
				// The position is assigned before the active check, so inactive sheep leave gaps
				// in the numbering of the written records.
				pdaAnimal.m_recordPosition = recordPos++;

				if (! pdaAnimal.isActive()) {
					continue;
				}

				jdkStream.ds.writeBoolean(true);
				pdaAnimal.writeObjectPDA(jdkStream.ds);
				dataOut.flush();

				count++;

				// Write assigned damId
				//
				if (Long.parseLong(animal.getDamId()) != -1) {
					SheepAnimalPDA pdaDam = new SheepAnimalPDA(animal.getDam());
					if (pdaDam.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getDamId()) == null) {
							jdkStream.ds.writeBoolean(true);	
							pdaDam.m_recordPosition = recordPos++;
							pdaDam.writeObjectPDA(jdkStream.ds);

							unmanagedAnimalIndex.put("" + animal.getDamId(), "" + animal.getDamId());
							unmanaged++;
						}
					}
				}

				// Write assigned sireId
				//
				if (Long.parseLong(animal.getSireId()) != -1) {
					SheepAnimalPDA pdaSire = new SheepAnimalPDA(animal.getSire());
					if (pdaSire.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getSireId()) == null) {
							jdkStream.ds.writeBoolean(true);
							pdaSire.m_recordPosition = recordPos++;
							pdaSire.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put("" + animal.getSireId(), "" + animal.getSireId());
							unmanaged++;
						}
					}
				}

				// Write assigned surrogateDamId
				//
				if (Long.parseLong(animal.getSurrogateDamId()) != -1) {
					SheepAnimalPDA pdaSurrogate = new SheepAnimalPDA(animal.getSurrogateDam());
					if (pdaSurrogate.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getSurrogateDamId()) == null) {
							jdkStream.ds.writeBoolean(true);	
							pdaSurrogate.m_recordPosition = recordPos++;
							pdaSurrogate.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put("" + animal.getSurrogateDamId(), "" + animal.getSurrogateDamId());
							unmanaged++;
						}
					}
				}

				// Write assigned animal event dam/sire IDs
				//	
				//	
				for (int idx = 0; idx < animal.getAnimalEventData().length; idx++) {
					// Only events of the sheep AI class are matched; other event types are passed
					// over.
					if (animal.getAnimalEventData()[idx] instanceof com.renriRo.ranchManager.data.sheep.AIAnimalEvent) {
						// A null sire is skipped before a SheepAnimalPDA is built from it.
						if (((com.renriRo.ranchManager.data.sheep.AIAnimalEvent)animal.getAnimalEventData()[idx]).getSire() != null) {
							SheepAnimalPDA pdaSire = new SheepAnimalPDA(((com.renriRo.ranchManager.data.sheep.AIAnimalEvent)animal.getAnimalEventData()[idx]).getSire());
							if (pdaSire.isActive() == false) {
								if (unmanagedAnimalIndex.get("" + pdaSire.m_uniqueId) == null) {
									jdkStream.ds.writeBoolean(true);	
									pdaSire.m_recordPosition = recordPos++;
									pdaSire.writeObjectPDA(jdkStream.ds);
									unmanagedAnimalIndex.put("" + pdaSire.m_uniqueId, "" + pdaSire.m_uniqueId);
									unmanaged++;
								}
							}
						}
					}
					else
					if (animal.getAnimalEventData()[idx] instanceof com.renriRo.ranchManager.data.sheep.EmbryoTransplantEvent) {
						// Both parents must be present for either to be written, so an embryo
						// transplant with only a sire writes nothing.
						if (((com.renriRo.ranchManager.data.sheep.EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getSire() != null &&
							((com.renriRo.ranchManager.data.sheep.EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getDam() != null) {
							SheepAnimalPDA pdaSire = new SheepAnimalPDA(((com.renriRo.ranchManager.data.sheep.EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getSire());
							if (pdaSire.isActive() == false) {
								if (unmanagedAnimalIndex.get("" + pdaSire.m_uniqueId) == null) {
									jdkStream.ds.writeBoolean(true);	
									pdaSire.m_recordPosition = recordPos++;
									pdaSire.writeObjectPDA(jdkStream.ds);
									unmanagedAnimalIndex.put("" + pdaSire.m_uniqueId, "" + pdaSire.m_uniqueId);
									unmanaged++;
								}
							}
							// The dam gets the same inactive and once-only checks as the sire
							// written above.
							SheepAnimalPDA pdaDam = new SheepAnimalPDA(((com.renriRo.ranchManager.data.sheep.EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getDam());
							if (pdaDam.isActive() == false) {
								if (unmanagedAnimalIndex.get("" + pdaDam.m_uniqueId) == null) {
									jdkStream.ds.writeBoolean(true);	
									pdaDam.m_recordPosition = recordPos++;
									pdaDam.writeObjectPDA(jdkStream.ds);
									unmanagedAnimalIndex.put("" + pdaDam.m_uniqueId, "" + pdaDam.m_uniqueId);
									unmanaged++;
								}
							}
						}
					}
				}
			}

			// Ends the sheep animal list for the reader on the handheld.
			jdkStream.ds.writeBoolean(false);

			LogService.info(this,"Wrote " + count + " managed and " + unmanaged + " unmanaged Sheep Records.");
		}

		catch (Throwable exc) {
			LogService.info(this,"Wrote " + count + " managed and " + unmanaged + " unmanaged Sheep Records.");
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	
	/**
	 * Writes the camelid block in the same format as cattle: breeds with a count prefix, then
	 * active camelids and their inactive relatives as a flag-terminated list.
	 */
	protected void writeCamelidData(FileOutputStream dataOut, JDKSWStream jdkStream) {
		int count = 0;
		int unmanaged = 0;
		try {
			// Breeds
			//
			//
			DataCategory breedCategory =
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory");
			Enumeration breedIds = breedCategory.getEntityIds();
			com.renriRo.ranchManager.data.camelidBreed.Breed currentBreed;
			long breedId;

			jdkStream.ds.writeInt(breedCategory.getCount());

			LogService.info(this,"Writing " + breedCategory.getCount() + " breed records.");

			int recordPos = 0;
			while (breedIds.hasMoreElements()) {
				breedId = Long.parseLong((String)breedIds.nextElement());
				currentBreed = (com.renriRo.ranchManager.data.camelidBreed.Breed)breedCategory.loadEntity(""+breedId);
				com.renriRo.ranchManager.data.conduit.camelidBreed.BreedPDA breedRecord = new com.renriRo.ranchManager.data.conduit.camelidBreed.BreedPDA(currentBreed);
				breedRecord.m_recordPosition = recordPos++;
				breedRecord.writeObjectPDA(jdkStream.ds);
			}

			// Animals, each preceded by a true flag; a false flag ends the list
			//
			//
			DataCategory camelidAnimalCategory =
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
			// Ids are handled as strings from the enumeration, as in the canine and equine
			// writers.
			Enumeration animalIds = camelidAnimalCategory.getEntityIds();
			CamelidAnimal animal;
			String animalId;

			// Index of unmanaged animal references to prevent duplicates
			//
			Hashtable unmanagedAnimalIndex = new Hashtable();

			recordPos = 0;
			while (animalIds.hasMoreElements()) {
				// The string id is passed to loadEntity as is.
				animalId = (String) animalIds.nextElement();
				animal = (CamelidAnimal) camelidAnimalCategory.loadEntity("" + animalId);
				CamelidAnimalPDA pdaAnimal = new CamelidAnimalPDA(animal);
				pdaAnimal.m_recordPosition = recordPos++;

				if (! pdaAnimal.isActive()) {
					continue;
				}

				jdkStream.ds.writeBoolean(true);
				pdaAnimal.writeObjectPDA(jdkStream.ds);
				dataOut.flush();

				count++;

				// Write assigned damId
				//
				if (Long.parseLong(animal.getDamId()) != -1) {
					CamelidAnimalPDA pdaDam = new CamelidAnimalPDA(animal.getDam());
					if (pdaDam.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getDamId()) == null) {
							jdkStream.ds.writeBoolean(true);	
							pdaDam.m_recordPosition = recordPos++;
							pdaDam.writeObjectPDA(jdkStream.ds);

							unmanagedAnimalIndex.put("" + animal.getDamId(), "" + animal.getDamId());
							unmanaged++;
						}
					}
				}

				// Write assigned sireId
				//
				if (Long.parseLong(animal.getSireId()) != -1) {
					CamelidAnimalPDA pdaSire = new CamelidAnimalPDA(animal.getSire());
					if (pdaSire.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getSireId()) == null) {
							jdkStream.ds.writeBoolean(true);
							pdaSire.m_recordPosition = recordPos++;
							pdaSire.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put("" + animal.getSireId(), "" + animal.getSireId());
							unmanaged++;
						}
					}
				}

				// Write assigned surrogateDamId
				//
				if (Long.parseLong(animal.getSurrogateDamId()) != -1) {
					CamelidAnimalPDA pdaSurrogate = new CamelidAnimalPDA(animal.getSurrogateDam());
					if (pdaSurrogate.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getSurrogateDamId()) == null) {
							jdkStream.ds.writeBoolean(true);	
							pdaSurrogate.m_recordPosition = recordPos++;
							pdaSurrogate.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put("" + animal.getSurrogateDamId(), "" + animal.getSurrogateDamId());
							unmanaged++;
						}
					}
				}

				// Write assigned animal event dam/sire IDs
				//	
				//	
				for (int idx = 0; idx < animal.getAnimalEventData().length; idx++) {
					// Camelid AI events add their sire as an unmanaged record when that sire is
					// inactive and not yet written.
					if (animal.getAnimalEventData()[idx] instanceof com.renriRo.ranchManager.data.camelid.AIAnimalEvent) {
						CamelidAnimalPDA pdaSire = new CamelidAnimalPDA(((com.renriRo.ranchManager.data.camelid.AIAnimalEvent)animal.getAnimalEventData()[idx]).getSire());
						if (pdaSire.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaSire.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaSire.m_recordPosition = recordPos++;
								pdaSire.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaSire.m_uniqueId, "" + pdaSire.m_uniqueId);
								unmanaged++;
							}
						}
					}
					else
					if (animal.getAnimalEventData()[idx] instanceof com.renriRo.ranchManager.data.camelid.EmbryoTransplantEvent) {
						// A camelid embryo transplant writes its sire and then its dam, each at
						// most once.
						CamelidAnimalPDA pdaSire = new CamelidAnimalPDA(((com.renriRo.ranchManager.data.camelid.EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getSire());
						if (pdaSire.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaSire.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaSire.m_recordPosition = recordPos++;
								pdaSire.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaSire.m_uniqueId, "" + pdaSire.m_uniqueId);
								unmanaged++;
							}
						}
						CamelidAnimalPDA pdaDam = new CamelidAnimalPDA(((com.renriRo.ranchManager.data.camelid.EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getDam());
						if (pdaDam.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaDam.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaDam.m_recordPosition = recordPos++;
								pdaDam.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaDam.m_uniqueId, "" + pdaDam.m_uniqueId);
								unmanaged++;
							}
						}
					}
				}
			}

			// The terminator is written after every enumerated camelid has been handled.
			jdkStream.ds.writeBoolean(false);

			LogService.info(this,"Wrote " + count + " managed and " + unmanaged + " unmanaged Camelid Records.");
		}

		catch (Throwable exc) {
			LogService.info(this,"Wrote " + count + " managed and " + unmanaged + " unmanaged Camelid Records.");
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Writes the goat block in the same format as cattle, using the goat event classes for AI and
	 * embryo transplant parents.
	 */
	protected void writeGoatData(FileOutputStream dataOut, JDKSWStream jdkStream) {
		int count = 0;
		int unmanaged = 0;
		try {
			// Breeds
			//
			//
			DataCategory breedCategory =
				RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory");
			Enumeration breedIds = breedCategory.getEntityIds();
			com.renriRo.ranchManager.data.goatBreed.Breed currentBreed;
			long breedId;

			jdkStream.ds.writeInt(breedCategory.getCount());

			LogService.info(this,"Writing " + breedCategory.getCount() + " breed records.");

			int recordPos = 0;
			while (breedIds.hasMoreElements()) {
				breedId = Long.parseLong((String)breedIds.nextElement());
				currentBreed = (com.renriRo.ranchManager.data.goatBreed.Breed)breedCategory.loadEntity(""+breedId);
				com.renriRo.ranchManager.data.conduit.goatBreed.BreedPDA breedRecord = new com.renriRo.ranchManager.data.conduit.goatBreed.BreedPDA(currentBreed);
				breedRecord.m_recordPosition = recordPos++;
				breedRecord.writeObjectPDA(jdkStream.ds);
			}

			// Animals, each preceded by a true flag; a false flag ends the list
			//
			//
			DataCategory goatAnimalCategory =
				RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
			Enumeration animalIds = goatAnimalCategory.getEntityIds();
			GoatAnimal animal;
			long animalId;

			// Index of unmanaged animal references to prevent duplicates
			//
			Hashtable unmanagedAnimalIndex = new Hashtable();

			// Positions restart at 0 for the goat animal list.
			recordPos = 0;
			int animalcount= 0;
			while (animalIds.hasMoreElements()) {
				animalId = Long.parseLong((String) animalIds.nextElement());
				animal = (GoatAnimal) goatAnimalCategory.loadEntity("" + animalId);
				GoatAnimalPDA pdaAnimal = new GoatAnimalPDA(animal);
				pdaAnimal.m_recordPosition = recordPos++;

				// Inactive goats are not written in their own turn but can appear below as a
				// parent.
				if (! pdaAnimal.isActive()) {
					continue;
				}

				jdkStream.ds.writeBoolean(true);
				pdaAnimal.writeObjectPDA(jdkStream.ds);
				dataOut.flush();

				count++;

				// Write assigned damId
				//
				if (Long.parseLong(animal.getDamId()) != -1) {
					// A non -1 dam id loads the dam, and an inactive dam is written once.
					GoatAnimalPDA pdaDam = new GoatAnimalPDA(animal.getDam());
					if (pdaDam.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getDamId()) == null) {
							jdkStream.ds.writeBoolean(true);	
							pdaDam.m_recordPosition = recordPos++;
							pdaDam.writeObjectPDA(jdkStream.ds);

							unmanagedAnimalIndex.put("" + animal.getDamId(), "" + animal.getDamId());
							unmanaged++;
						}
					}
				}

				// Write assigned sireId
				//
				if (Long.parseLong(animal.getSireId()) != -1) {
					GoatAnimalPDA pdaSire = new GoatAnimalPDA(animal.getSire());
					if (pdaSire.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getSireId()) == null) {
							jdkStream.ds.writeBoolean(true);
							pdaSire.m_recordPosition = recordPos++;
							pdaSire.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put("" + animal.getSireId(), "" + animal.getSireId());
							unmanaged++;
						}
					}
				}

				// Write assigned surrogateDamId
				//
				if (Long.parseLong(animal.getSurrogateDamId()) != -1) {
					GoatAnimalPDA pdaSurrogate = new GoatAnimalPDA(animal.getSurrogateDam());
					if (pdaSurrogate.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getSurrogateDamId()) == null) {
							jdkStream.ds.writeBoolean(true);	
							pdaSurrogate.m_recordPosition = recordPos++;
							pdaSurrogate.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put("" + animal.getSurrogateDamId(), "" + animal.getSurrogateDamId());
							unmanaged++;
						}
					}
				}

				// Write assigned animal event dam/sire IDs
				//	
				//	
				for (int idx = 0; idx < animal.getAnimalEventData().length; idx++) {
					// Goat AI events add only a sire.
					if (animal.getAnimalEventData()[idx] instanceof com.renriRo.ranchManager.data.goat.AIAnimalEvent) {
						GoatAnimalPDA pdaSire = new GoatAnimalPDA(((com.renriRo.ranchManager.data.goat.AIAnimalEvent)animal.getAnimalEventData()[idx]).getSire());
						if (pdaSire.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaSire.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaSire.m_recordPosition = recordPos++;
								pdaSire.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaSire.m_uniqueId, "" + pdaSire.m_uniqueId);
								unmanaged++;
							}
						}
					}
					else
					if (animal.getAnimalEventData()[idx] instanceof com.renriRo.ranchManager.data.goat.EmbryoTransplantEvent) {
						// Goat embryo transplants add a sire and a dam, each indexed by its PDA
						// id.
						GoatAnimalPDA pdaSire = new GoatAnimalPDA(((com.renriRo.ranchManager.data.goat.EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getSire());
						if (pdaSire.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaSire.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaSire.m_recordPosition = recordPos++;
								pdaSire.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaSire.m_uniqueId, "" + pdaSire.m_uniqueId);
								unmanaged++;
							}
						}
						GoatAnimalPDA pdaDam = new GoatAnimalPDA(((com.renriRo.ranchManager.data.goat.EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getDam());
						if (pdaDam.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaDam.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaDam.m_recordPosition = recordPos++;
								pdaDam.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaDam.m_uniqueId, "" + pdaDam.m_uniqueId);
								unmanaged++;
							}
						}
					}
				}
			}

			// Written only when the loop finishes without an exception.
			jdkStream.ds.writeBoolean(false);

			LogService.info(this,"Wrote " + count + " managed and " + unmanaged + " unmanaged Goat Records.");
		}

		catch (Throwable exc) {
			LogService.info(this,"Wrote " + count + " managed and " + unmanaged + " unmanaged Goat Records.");
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Writes the equine block in the same format as cattle; animal ids are taken from the
	 * enumeration as strings.
	 */
	protected void writeEquineData(FileOutputStream dataOut, JDKSWStream jdkStream) {
		int count = 0;
		int unmanaged = 0;
		try {
			// Breeds
			//
			//
			DataCategory breedCategory =
				RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory");
			Enumeration breedIds = breedCategory.getEntityIds();
			com.renriRo.ranchManager.data.equineBreed.Breed currentBreed;
			long breedId;

			jdkStream.ds.writeInt(breedCategory.getCount());

			LogService.info(this,"Writing " + breedCategory.getCount() + " breed records.");

			int recordPos = 0;
			while (breedIds.hasMoreElements()) {
				breedId = Long.parseLong((String)breedIds.nextElement());
				currentBreed = (com.renriRo.ranchManager.data.equineBreed.Breed)breedCategory.loadEntity(""+breedId);
				com.renriRo.ranchManager.data.conduit.equineBreed.BreedPDA breedRecord = new com.renriRo.ranchManager.data.conduit.equineBreed.BreedPDA(currentBreed);
				breedRecord.m_recordPosition = recordPos++;
				breedRecord.writeObjectPDA(jdkStream.ds);
			}

			// Animals, each preceded by a true flag; a false flag ends the list
			//
			//
			DataCategory equineAnimalCategory =
				RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory");
			Enumeration animalIds = equineAnimalCategory.getEntityIds();
			EquineAnimal animal;
			// Kept as a String because loadEntity is given the enumeration value directly.
			String animalId;

			// Index of unmanaged animal references to prevent duplicates
			//
			Hashtable unmanagedAnimalIndex = new Hashtable();

			recordPos = 0;
			while (animalIds.hasMoreElements()) {
				// No parse happens here, unlike the cattle writer, which converts each id to a
				// long first.
				animalId = (String) animalIds.nextElement();
				animal = (EquineAnimal) equineAnimalCategory.loadEntity("" + animalId);
				EquineAnimalPDA pdaAnimal = new EquineAnimalPDA(animal);
				pdaAnimal.m_recordPosition = recordPos++;

				if (! pdaAnimal.isActive()) {
					continue;
				}

				jdkStream.ds.writeBoolean(true);
				pdaAnimal.writeObjectPDA(jdkStream.ds);
				dataOut.flush();

				count++;

				// Write assigned damId
				//
				if (Long.parseLong(animal.getDamId()) != -1) {
					EquineAnimalPDA pdaDam = new EquineAnimalPDA(animal.getDam());
					if (pdaDam.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getDamId()) == null) {
							jdkStream.ds.writeBoolean(true);	
							pdaDam.m_recordPosition = recordPos++;
							pdaDam.writeObjectPDA(jdkStream.ds);

							unmanagedAnimalIndex.put("" + animal.getDamId(), "" + animal.getDamId());
							unmanaged++;
						}
					}
				}

				// Write assigned sireId
				//
				if (Long.parseLong(animal.getSireId()) != -1) {
					EquineAnimalPDA pdaSire = new EquineAnimalPDA(animal.getSire());
					if (pdaSire.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getSireId()) == null) {
							jdkStream.ds.writeBoolean(true);
							pdaSire.m_recordPosition = recordPos++;
							pdaSire.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put("" + animal.getSireId(), "" + animal.getSireId());
							unmanaged++;
						}
					}
				}

				// Write assigned surrogateDamId
				//
				if (Long.parseLong(animal.getSurrogateDamId()) != -1) {
					EquineAnimalPDA pdaSurrogate = new EquineAnimalPDA(animal.getSurrogateDam());
					if (pdaSurrogate.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getSurrogateDamId()) == null) {
							jdkStream.ds.writeBoolean(true);	
							pdaSurrogate.m_recordPosition = recordPos++;
							pdaSurrogate.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put("" + animal.getSurrogateDamId(), "" + animal.getSurrogateDamId());
							unmanaged++;
						}
					}
				}

				// Write assigned animal event dam/sire IDs
				//	
				//	
				for (int idx = 0; idx < animal.getAnimalEventData().length; idx++) {
					// Equine AI events add their sire when it is inactive and not yet in the
					// index.
					if (animal.getAnimalEventData()[idx] instanceof com.renriRo.ranchManager.data.equine.AIAnimalEvent) {
						EquineAnimalPDA pdaSire = new EquineAnimalPDA(((com.renriRo.ranchManager.data.equine.AIAnimalEvent)animal.getAnimalEventData()[idx]).getSire());
						if (pdaSire.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaSire.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaSire.m_recordPosition = recordPos++;
								pdaSire.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaSire.m_uniqueId, "" + pdaSire.m_uniqueId);
								unmanaged++;
							}
						}
					}
					else
					if (animal.getAnimalEventData()[idx] instanceof com.renriRo.ranchManager.data.equine.EmbryoTransplantEvent) {
						// Equine embryo transplants add the sire and the dam separately.
						EquineAnimalPDA pdaSire = new EquineAnimalPDA(((com.renriRo.ranchManager.data.equine.EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getSire());
						if (pdaSire.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaSire.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaSire.m_recordPosition = recordPos++;
								pdaSire.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaSire.m_uniqueId, "" + pdaSire.m_uniqueId);
								unmanaged++;
							}
						}
						EquineAnimalPDA pdaDam = new EquineAnimalPDA(((com.renriRo.ranchManager.data.equine.EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getDam());
						if (pdaDam.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaDam.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaDam.m_recordPosition = recordPos++;
								pdaDam.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaDam.m_uniqueId, "" + pdaDam.m_uniqueId);
								unmanaged++;
							}
						}
					}
				}
			}

			// Ends the equine animal list.
			jdkStream.ds.writeBoolean(false);

			LogService.info(this,"Wrote " + count + " managed and " + unmanaged + " unmanaged Equine Records.");
		}

		catch (Throwable exc) {
			LogService.info(this,"Wrote " + count + " managed and " + unmanaged + " unmanaged Equine Records.");
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Writes the wildlife block in the same format as cattle, with wildlife event classes and
	 * string ids from the enumeration.
	 */
	protected void writeWildlifeData(FileOutputStream dataOut, JDKSWStream jdkStream) {
		int count = 0;
		int unmanaged = 0;
		try {
			// Breeds
			//
			//
			DataCategory breedCategory =
				RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory");
			Enumeration breedIds = breedCategory.getEntityIds();
			com.renriRo.ranchManager.data.wildlifeBreed.Breed currentBreed;
			long breedId;

			jdkStream.ds.writeInt(breedCategory.getCount());

			LogService.info(this,"Writing " + breedCategory.getCount() + " breed records.");

			int recordPos = 0;
			while (breedIds.hasMoreElements()) {
				breedId = Long.parseLong((String)breedIds.nextElement());
				currentBreed = (com.renriRo.ranchManager.data.wildlifeBreed.Breed)breedCategory.loadEntity(""+breedId);
				com.renriRo.ranchManager.data.conduit.wildlifeBreed.BreedPDA breedRecord = new com.renriRo.ranchManager.data.conduit.wildlifeBreed.BreedPDA(currentBreed);
				breedRecord.m_recordPosition = recordPos++;
				breedRecord.writeObjectPDA(jdkStream.ds);
			}

			// Animals, each preceded by a true flag; a false flag ends the list
			//
			//
			DataCategory WildlifeAnimalCategory =
				RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");
			// The local name starts with a capital letter but holds the wildlife animal category.
			Enumeration animalIds = WildlifeAnimalCategory.getEntityIds();
			WildlifeAnimal animal;
			String animalId;

			// Index of unmanaged animal references to prevent duplicates
			//
			Hashtable unmanagedAnimalIndex = new Hashtable();

			recordPos = 0;
			while (animalIds.hasMoreElements()) {
				animalId = (String) animalIds.nextElement();
				animal = (WildlifeAnimal) WildlifeAnimalCategory.loadEntity("" + animalId);
				WildlifeAnimalPDA pdaAnimal = new WildlifeAnimalPDA(animal);
				pdaAnimal.m_recordPosition = recordPos++;

				// Only active wildlife records are written as managed animals.
				if (! pdaAnimal.isActive()) {
					continue;
				}

				jdkStream.ds.writeBoolean(true);
				pdaAnimal.writeObjectPDA(jdkStream.ds);
				dataOut.flush();

				count++;

				// Write assigned damId
				//
				if (Long.parseLong(animal.getDamId()) != -1) {
					// An inactive dam is written once, the first time an active animal refers to
					// it.
					WildlifeAnimalPDA pdaDam = new WildlifeAnimalPDA(animal.getDam());
					if (pdaDam.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getDamId()) == null) {
							jdkStream.ds.writeBoolean(true);	
							pdaDam.m_recordPosition = recordPos++;
							pdaDam.writeObjectPDA(jdkStream.ds);

							unmanagedAnimalIndex.put("" + animal.getDamId(), "" + animal.getDamId());
							unmanaged++;
						}
					}
				}

				// Write assigned sireId
				//
				if (Long.parseLong(animal.getSireId()) != -1) {
					WildlifeAnimalPDA pdaSire = new WildlifeAnimalPDA(animal.getSire());
					if (pdaSire.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getSireId()) == null) {
							jdkStream.ds.writeBoolean(true);
							pdaSire.m_recordPosition = recordPos++;
							pdaSire.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put("" + animal.getSireId(), "" + animal.getSireId());
							unmanaged++;
						}
					}
				}

				// Write assigned surrogateDamId
				//
				if (Long.parseLong(animal.getSurrogateDamId()) != -1) {
					WildlifeAnimalPDA pdaSurrogate = new WildlifeAnimalPDA(animal.getSurrogateDam());
					if (pdaSurrogate.isActive() == false) {
						if (unmanagedAnimalIndex.get("" + animal.getSurrogateDamId()) == null) {
							jdkStream.ds.writeBoolean(true);	
							pdaSurrogate.m_recordPosition = recordPos++;
							pdaSurrogate.writeObjectPDA(jdkStream.ds);
							unmanagedAnimalIndex.put("" + animal.getSurrogateDamId(), "" + animal.getSurrogateDamId());
							unmanaged++;
						}
					}
				}

				// Write assigned animal event dam/sire IDs
				//	
				//	
				for (int idx = 0; idx < animal.getAnimalEventData().length; idx++) {
					// Wildlife AI events add their sire as an unmanaged record when it is
					// inactive.
					if (animal.getAnimalEventData()[idx] instanceof com.renriRo.ranchManager.data.wildlife.AIAnimalEvent) {
						WildlifeAnimalPDA pdaSire = new WildlifeAnimalPDA(((com.renriRo.ranchManager.data.wildlife.AIAnimalEvent)animal.getAnimalEventData()[idx]).getSire());
						if (pdaSire.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaSire.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaSire.m_recordPosition = recordPos++;
								pdaSire.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaSire.m_uniqueId, "" + pdaSire.m_uniqueId);
								unmanaged++;
							}
						}
					}
					else
					if (animal.getAnimalEventData()[idx] instanceof com.renriRo.ranchManager.data.wildlife.EmbryoTransplantEvent) {
						// Wildlife embryo transplants add the sire and then the dam, each checked
						// against the shared index.
						WildlifeAnimalPDA pdaSire = new WildlifeAnimalPDA(((com.renriRo.ranchManager.data.wildlife.EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getSire());
						if (pdaSire.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaSire.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaSire.m_recordPosition = recordPos++;
								pdaSire.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaSire.m_uniqueId, "" + pdaSire.m_uniqueId);
								unmanaged++;
							}
						}
						WildlifeAnimalPDA pdaDam = new WildlifeAnimalPDA(((com.renriRo.ranchManager.data.wildlife.EmbryoTransplantEvent)animal.getAnimalEventData()[idx]).getDam());
						if (pdaDam.isActive() == false) {
							if (unmanagedAnimalIndex.get("" + pdaDam.m_uniqueId) == null) {
								jdkStream.ds.writeBoolean(true);	
								pdaDam.m_recordPosition = recordPos++;
								pdaDam.writeObjectPDA(jdkStream.ds);
								unmanagedAnimalIndex.put("" + pdaDam.m_uniqueId, "" + pdaDam.m_uniqueId);
								unmanaged++;
							}
						}
					}
				}
			}

			// The false flag closes the last species block this writer produces.
			jdkStream.ds.writeBoolean(false);

			LogService.info(this,"Wrote " + count + " managed and " + unmanaged + " unmanaged Wildlife Records.");
		}

		catch (Throwable exc) {
			// Logs the partial counts, then shows the error; writeConduitData goes on to canine
			// and camelid if they are selected.
			LogService.info(this,"Wrote " + count + " managed and " + unmanaged + " unmanaged Wildlife Records.");
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Rereads only the first int of the configuration file and stores it in m_status, leaving
	 * operation, type and name untouched. Returns -1 when the file does not exist or the read
	 * fails; otherwise it returns the stored status, for example STATUS_ABORT after a failed
	 * import section.
	 */
	public int checkStatus() {
		try {

			createSubDirs();
	
			File configFile = new File(getSyncFolder() + "/RMConduitConfig.dat");
			// A missing file gives -1, which callers can tell apart from every STATUS_ code.
			if (configFile.exists() == false) {
				return -1;
			}
	
			FileInputStream configIn = new FileInputStream(getSyncFolder() + "/RMConduitConfig.dat");
			JDKSWStream jdkStream = new JDKSWStream(configIn);
	
			// Only the status int is read; the rest of the file is left unread before closing.
			m_status = jdkStream.ds.readInt();

			jdkStream.close();
		}
		catch (Throwable exc) {
			exc.printStackTrace();
			return -1;
		}

		// The value returned is also left in m_status for getStatus.
		return m_status;
	}

	/**
	 * Creates the exchange folder and any folder above it. Failures are
	 * ignored; any later file open in the folder then throws.
	 */
	protected void createSubDirs() {
		File syncDir = new File(getSyncFolder());
		if (syncDir.exists() == false) {
			syncDir.mkdirs();
		}
		return ;
	}

	/**
	 * The folder the desktop and the handheld's conduit exchange their files in: the system
	 * property ranchManager.conduitFolder, or else the conduit's own folder C:/ValdaNor/rmSync.
	 */
	public static String getSyncFolder() {
		return System.getProperty("ranchManager.conduitFolder", "C:/ValdaNor/rmSync");
	}
}
