/*
 * Builds a complete installation configuration in memory and writes it to disk in one run, taking
 * no command-line input. A registration record, four entity categories and two purebred modules
 * are attached to one configuration object. The file system singleton then stores that object into
 * the data folder. Afterward the run checks that the configuration file exists and exits with
 * status 1 if it does not.
 */
package com.renriRo.ranchManager.data.install;

import com.renriRo.ranchManager.data.fileSystem.PurebredModule;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerCategory;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerRegistrationInfo;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.io.File;
import java.util.Vector;

/*************************************************************************************
 * 
 * The tool for registering a new instance of the Ranch Manager Program.
 *
 ************************************************************************************/
public class RanchManagerInstaller {


		

	/**
	 * Every value is fixed in the code, so args is never read. The registration record keeps its
	 * default trial fields, trial code "none" and start -1, which its isTrial and hasTrialExpired
	 * methods treat as a registered, non-expiring installation.
	 */
	public static void main(String[] args) {
		RanchManagerRegistrationInfo	registrationInfo = new RanchManagerRegistrationInfo();
		registrationInfo.setOwnerName("Jane Doe");
		registrationInfo.setBusinessName("Sample Ranch Software");
		
		
		// Each category pairs an id with the fully qualified names of its entity class and type
		// manager class, plus a version number. The names are plain strings, so a misspelled class
		// name is not caught at compile time.
		RanchManagerCategory	beefAnimalCategory = new RanchManagerCategory();
		beefAnimalCategory.setCategoryId("BeefAnimalCategory");
		beefAnimalCategory.setEntityClassName("com.renriRo.ranchManager.data.beef.BeefAnimal");
		beefAnimalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager");
		beefAnimalCategory.setVersion(9);

		
		RanchManagerCategory	ownerCategory = new RanchManagerCategory();
		ownerCategory.setCategoryId("OwnerCategory");
		ownerCategory.setEntityClassName("com.renriRo.ranchManager.data.owner.Owner");
		ownerCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.owner.OwnerTypeManager");
		ownerCategory.setVersion(3);
		
		
		RanchManagerCategory	breedCategory = new RanchManagerCategory();
		breedCategory.setCategoryId("BreedCategory");
		breedCategory.setEntityClassName("com.renriRo.ranchManager.data.breed.Breed");
		breedCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.breed.BreedEntityTypeManager");
		breedCategory.setVersion(3);
		
		
		RanchManagerCategory	journalCategory = new RanchManagerCategory();
		journalCategory.setCategoryId("JournalCategory");
		journalCategory.setEntityClassName("com.renriRo.ranchManager.data.journal.EventEntity");
		journalCategory.setEntityTypeManagerClassName("com.renriRo.ranchManager.data.journal.EventEntityTypeManager");
		journalCategory.setVersion(1);
		
		
		// The array length has to match the modules filled in below, since an unfilled slot would
		// stay null. Each module takes a display label and a manager class name.
		PurebredModule[]	purebredModules = new PurebredModule[2];
		purebredModules[0] = new PurebredModule("Default Purebred Module", "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager");
		purebredModules[1] = new PurebredModule("Gelbvieh Purebred Module", "com.renriRo.ranchManager.gelbviehModule.ui.GelbviehPurebredManager");
		
		
		RanchManagerConfigurationInfo		configurationInfo = new RanchManagerConfigurationInfo();
		configurationInfo.setPreviouslyLoadedProject("none");
		configurationInfo.setInstallationDirectory("C:/projects/RanchManager");
		// The initial capacity of 2 is only a sizing hint; the Vector grows as the four categories
		// are added in this order.
		Vector	categories = new Vector(2);
		categories.add(beefAnimalCategory);
		categories.add(ownerCategory);
		categories.add(breedCategory);
		categories.add(journalCategory);
		
		
		configurationInfo.setRegistrationInfo(registrationInfo);
		configurationInfo.setRegistrationCategories(categories);
		configurationInfo.setPurebredModules(purebredModules);
		

		// the file system stores into the per-user data folder, which has to exist first
		File	dataFolder = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER);
		if (!dataFolder.exists()) dataFolder.mkdirs();

		// store the registered data and categories
		RanchManagerFileSystem.getInstance().storeConfigurationInfo(configurationInfo);

		// storeConfigurationInfo only logs a failure, so report the result here
		File	configFile = new File(dataFolder, "RanchManagerConfiguration.dat");
		if (!configFile.exists()) {
			System.out.println("Could not store configuration file: "+configFile.getPath());
			// Exiting with status 1 lets a calling script see the failure; on success main simply
			// returns after printing the path.
			System.exit(1);
		}
		System.out.println("Stored configuration file: "+configFile.getPath());
	}


}
