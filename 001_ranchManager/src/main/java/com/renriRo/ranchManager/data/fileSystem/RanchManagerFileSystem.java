/*
 * Reads and writes the application's files: versioned configuration records, the pocket
 * configuration, the main and second project files, and archive copies of project files.
 * Configuration loads read a leading version number. When that number is older than the model's
 * current version, the data is upgraded through a chain of versioned classes. A backup copy (.rcb)
 * is kept and read when the main .dat file is missing or unreadable. Project saves rename the
 * current .rhp to a .rhb before writing and lend that .rhb to the data model, and backupProject
 * and loadProjectBackup depend on that rotation. The singleton keeps one open project file handle,
 * which load, save and close share.
 */
package com.renriRo.ranchManager.data.fileSystem;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RMFileStream;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerSecondDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.JProgressBar;

public class RanchManagerFileSystem 
{
   private RanchManagerFileSystem()
   {
      super();
   }
   
   /**
    * Creates the single instance lazily, checking again inside the lock so that a thread which
    * waited on the lock does not build a second instance.
    */
   public static RanchManagerFileSystem getInstance()
   {
      if ( m_instance == null )
      {
         synchronized (RanchManagerFileSystem.class)
         {
            if ( m_instance == null )
            {
               m_instance = new RanchManagerFileSystem();
            }
         }
      }
      return m_instance;
   }
   
   /**
    * Reads the configuration from installDir/RanchManagerConfiguration.dat. A missing file, or any
    * failure while reading or converting, falls back to restoreConfigurationInfo, so callers
    * receive an object instead of an exception.
    */
   public static RanchManagerConfigurationInfo loadConfigurationInfo(String installDir)
   {
      RandomAccessFile configFile = null;
      RanchManagerConfigurationInfo configurationInfo = new RanchManagerConfigurationInfo();
      
      try
      {
         File configFileHandle = new File(installDir+"/" + "RanchManagerConfiguration.dat");
         if (!configFileHandle.exists())
         {
        	return restoreConfigurationInfo(installDir);
         }
         configFile = new RandomAccessFile(configFileHandle,"r");
         configFile.seek(0);
         // The file starts with an 8-byte version number written by storeConfigurationInfo, and
         // the record follows it.
         long currentVersion = configFile.readLong();
         if ( currentVersion < RanchManagerDataModel.getConfigurationInfoVersion() )
         {
            // Older data is read through the matching "_v<n>" class and converted one version at a time
            String oldVersionName = configurationInfo.getClass().getName()+"_v"+currentVersion;
            ConfigurationInfo convertedEntity = (ConfigurationInfo)Class.forName(oldVersionName).newInstance();
            convertedEntity.readObject(new RMFileStream(configFile) );
            ConfigurationInfo newEntity = null;
            // Example with a stored version 3 and a current version 5: the record is read into the
            // class name plus "_v3". The loop builds "_v4" from it, and at working version 4 it
            // builds the plain class name, since 4+1 equals 5. Each result feeds the next
            // convertFromPrevious.
            for(long workingVersion=currentVersion;workingVersion<RanchManagerDataModel.getConfigurationInfoVersion();workingVersion++)
            {
               String newVersionName = null;
               if ( workingVersion+1 == RanchManagerDataModel.getConfigurationInfoVersion() )
               {
                  newVersionName = configurationInfo.getClass().getName();
               }
               else
               {
                  newVersionName = configurationInfo.getClass().getName()+"_v"+(workingVersion+1);
               }
               newEntity = (ConfigurationInfo)Class.forName(newVersionName).newInstance();
               newEntity.convertFromPrevious(convertedEntity);
               convertedEntity = newEntity;
            }
            // The last entity built by the loop is an instance of the unsuffixed class, so this
            // cast holds whenever the loop ran at least once, which the enclosing condition
            // ensures.
            configurationInfo = (RanchManagerConfigurationInfo)newEntity;
         }
         else
         {
            // Versions equal to or above the current one are read straight into the current class.
            configurationInfo.readObject(new RMFileStream(configFile) );
         }
         configFile.close();
      }
      catch (Throwable e)
      {
    	  LogService.error(RanchManagerFileSystem.class, e, "Error in loadConfigurationInfo.");
         if (configFile != null)
         {
            try
            {
               configFile.close();
            }
            catch (Throwable x){}
         }
         // Any failure ends here, including a missing "_v" class for the stored version, and the
         // backup file is tried instead.
         return restoreConfigurationInfo(installDir);
      }
      return configurationInfo;
   }
   
   /**
    * Reads the backup installDir/RanchManagerConfiguration.rcb with the same version upgrade as
    * loadConfigurationInfo. On failure it logs the error and returns the object built at the
    * start. That object is untouched unless a direct read had filled part of it before failing.
    */
   public static RanchManagerConfigurationInfo restoreConfigurationInfo(String installDir)
   {
      RandomAccessFile configFile = null;
      RanchManagerConfigurationInfo configurationInfo = new RanchManagerConfigurationInfo();
      
      try
      {
         File configFileHandle = new File(installDir+"/" + "RanchManagerConfiguration.rcb");
         configFile = new RandomAccessFile(configFileHandle,"r");
         configFile.seek(0);
         long currentVersion = configFile.readLong();
         if ( currentVersion < RanchManagerDataModel.getConfigurationInfoVersion() )
         {
            String oldVersionName = configurationInfo.getClass().getName()+"_v"+currentVersion;
            ConfigurationInfo convertedEntity = (ConfigurationInfo)Class.forName(oldVersionName).newInstance();
            convertedEntity.readObject(new RMFileStream(configFile) );
            ConfigurationInfo newEntity = null;
            for(long workingVersion=currentVersion;workingVersion<RanchManagerDataModel.getConfigurationInfoVersion();workingVersion++)
            {
               String newVersionName = null;
               if ( workingVersion+1 == RanchManagerDataModel.getConfigurationInfoVersion() )
               {
                  newVersionName = configurationInfo.getClass().getName();
               }
               else
               {
                  newVersionName = configurationInfo.getClass().getName()+"_v"+(workingVersion+1);
               }
               newEntity = (ConfigurationInfo)Class.forName(newVersionName).newInstance();
               newEntity.convertFromPrevious(convertedEntity);
               convertedEntity = newEntity;
            }
            configurationInfo = (RanchManagerConfigurationInfo)newEntity;
         }
         else
         {
            configurationInfo.readObject(new RMFileStream(configFile) );
         }
         configFile.close();
         
         // Writes the restored data back out as a current-version .dat file.
         // storeConfigurationInfo targets RM_OPEN_DATA_FOLDER, not installDir.
         storeConfigurationInfo(configurationInfo);
         
      }
      catch (Throwable e)
      {
    	  LogService.error(RanchManagerFileSystem.class, e, "Error in restoreConfigurationInfo.");
          if (configFile != null)
          {
             try
             {
                configFile.close();
             }
             catch (Throwable x){}
          }
      }
      return configurationInfo;
   }
  
   /**
    * Writes the configuration to RM_OPEN_DATA_FOLDER/RanchManagerConfiguration.dat. Any existing
    * .dat is first moved to .rcb, replacing an older .rcb, so one previous copy remains for
    * restoreConfigurationInfo. Errors are logged and not rethrown.
    */
   public static void storeConfigurationInfo(RanchManagerConfigurationInfo configurationInfo)
   {
      RandomAccessFile configFile = null;
      
      try
      {
         File configFileHandle = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER+"/" + "RanchManagerConfiguration.dat");
         if ( configFileHandle.exists() )
         {
        	File backupFileHandle = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER+"/" + "RanchManagerConfiguration.rcb");
        	if ( backupFileHandle.exists())
        	{
        		backupFileHandle.delete();
        	}
            configFileHandle.renameTo(backupFileHandle);
        	
            // A fresh handle for the .dat path, now free after the rename, receives the new data.
            configFileHandle = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER+"/" + "RanchManagerConfiguration.dat");
         }
         
         configFile = new RandomAccessFile(configFileHandle,"rw");
         configFile.seek(0);
         // The current version is written first so that readers can tell whether conversion is
         // needed.
         configFile.writeLong(RanchManagerDataModel.getConfigurationInfoVersion());
         configurationInfo.writeObject(new RMFileStream(configFile) );
         configFile.close();
      }
      catch (Throwable e)
      {
    	  LogService.error(RanchManagerFileSystem.class, e, "Error in storeConfigurationInfo.");
          if (configFile != null)
          {
             try
             {
                configFile.close();
             }
             catch (Throwable x){}
          }
      }
   }

   /**
    * Writes the pocket configuration under installDir/PocketEdition, deleting the existing file
    * first. No backup copy is kept, and failures are only logged.
    */
   public static void storePocketConfiguration(String installDir, RanchManagerPocketConfiguration configurationInfo)
   {
      RandomAccessFile configFile = null;
      
      try
      {
         File configFileHandle = new File(installDir+"/PocketEdition/RMPocketConfiguration.dat");
         if ( configFileHandle.exists() )
         {
        	configFileHandle.delete(); 
         }
         configFile = new RandomAccessFile(configFileHandle,"rw");
         configFile.seek(0);
         configFile.writeLong(RanchManagerDataModel.getPocketConfigurationInfoVersion());
         configurationInfo.writeObject(new RMFileStream(configFile) );
         configFile.close();
      }
      catch (Throwable e)
      {
    	  LogService.error(RanchManagerFileSystem.class, e, "Error in storePocketConfiguration.");
          if (configFile != null)
          {
             try
             {
                configFile.close();
             }
             catch (Throwable x){}
          }
      }
   }
   
   /**
    * Loads installDir/PocketEdition/RMPocketConfiguration.dat with the same versioned-class
    * upgrade chain as the main configuration, keyed on the pocket version. Returns null when the
    * file does not exist. When reading fails it returns the instance created here, not null, so
    * callers can tell the two cases apart.
    */
   public static RanchManagerPocketConfiguration loadPocketConfiguration(String installDir)
   {
      RanchManagerPocketConfiguration configurationInfo = new RanchManagerPocketConfiguration();
      RandomAccessFile configFile = null;
      
      try
      {
         File configFileHandle = new File(installDir+"/PocketEdition/RMPocketConfiguration.dat");
         if (!configFileHandle.exists())
         {
        	return null;
         }
         configFile = new RandomAccessFile(configFileHandle,"r");
         configFile.seek(0);
         long currentVersion = configFile.readLong();
         if ( currentVersion < RanchManagerDataModel.getPocketConfigurationInfoVersion() )
         {
            String oldVersionName = configurationInfo.getClass().getName()+"_v"+currentVersion;
            ConfigurationInfo convertedEntity = (ConfigurationInfo)Class.forName(oldVersionName).newInstance();
            convertedEntity.readObject(new RMFileStream(configFile) );
            ConfigurationInfo newEntity = null;
            for(long workingVersion=currentVersion;workingVersion<RanchManagerDataModel.getPocketConfigurationInfoVersion();workingVersion++)
            {
               String newVersionName = null;
               if ( workingVersion+1 == RanchManagerDataModel.getPocketConfigurationInfoVersion() )
               {
                  newVersionName = configurationInfo.getClass().getName();
               }
               else
               {
                  newVersionName = configurationInfo.getClass().getName()+"_v"+(workingVersion+1);
               }
               newEntity = (ConfigurationInfo)Class.forName(newVersionName).newInstance();
               newEntity.convertFromPrevious(convertedEntity);
               convertedEntity = newEntity;
            }
            configurationInfo = (RanchManagerPocketConfiguration)newEntity;
         }
         else
         {
            configurationInfo.readObject(new RMFileStream(configFile) );
         }
         configFile.close();
      }
      catch (Throwable e)
      {
    	  LogService.error(RanchManagerFileSystem.class, e, "Error in loadConfigurationInfo.");
         if (configFile != null)
         {
            try
            {
               configFile.close();
            }
            catch (Throwable x){}
         }
      }
      return configurationInfo;
   }

    
    /**
     * Opens the project file as the shared handle and reads it into the data model singleton while
     * ChangeHistory ignores changes. The finally block turns change tracking back on even when
     * loading fails. The file may then be saved back: after in-place updates, after a model
     * version upgrade, or after registering configuration categories the file lacked.
     */
    public void loadProject(String filename)
    {
    	try
    	{
	        ChangeHistory.setIgnoreChanges(true);
	        try
	        {
	           // Any earlier handle is closed first. When there is none, the close throws and the
	           // catch just clears the field.
	           m_projectFile.close();
	           m_projectFile = null;
	        }
	        catch (Throwable x)
	        {
	           m_projectFile = null;
	        }
       
	        // The handle stays open after loading; saveProject closes it before renaming the file
	        // to .rhb.
	        m_projectFile = new RandomAccessFile(filename,"rw");
	        m_projectFile.seek(0);
	        RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
	        dataModel.readObject(new RMFileStream(m_projectFile) );
	        // INPLACE_UPDATES is a static flag. When it is set, the data is saved at once, the
	        // notice about corrected record IDs is shown if getTrackingChanges is true, and the
	        // flag is cleared so that later loads in the same run skip this path.
	        if ( RanchManagerDataModel.INPLACE_UPDATES )
	        {
	        	saveProject(filename);
	            if ( dataModel.getTrackingChanges() )
	            {
	            	RanchManagerMessageDialog.displayMessage("Duplicate record IDs were found in the data and have been "+
	            		"corrected. If you have any iPhone or iPad devices participating in the RM Cloud, you "+
	            		"should reshare your project with all your cloud devices, to avoid potential issues with your data."+
	            		"\n\n"+
	            		"Further, if the Build ID value on your iPhone software is before 20130314-A, please contact Northwind "+
	            		"Support Group for further Assistance. You can find the Build ID value below the Ranch Manager logo "+
	            		"on the Main screen.");
	            }
	        	RanchManagerDataModel.INPLACE_UPDATES = false;
	        }
	        else if ( dataModel.isVersionUpdated() )
	        {
	        	saveProject(filename);
	        }
	        
	        // Each registration category in the configuration must exist in the model. A missing
	        // one is created from the category's entity class, manager class and version, then
	        // registered, and the file is saved once at the end.
	        RanchManagerConfigurationInfo configInfo = RanchManagerApplication.getConfigurationInfo();
	        Vector categories = configInfo.getRegistrationCategories();
	        int sizeValue = categories.size();
	        boolean foundMissingCategory = false;
	        for(int idx=0;idx<sizeValue;idx++)
	        {
	           RanchManagerCategory category = (RanchManagerCategory)categories.elementAt(idx);
	           DataCategory dataCategory = dataModel.retrieveDataCategory(category.getCategoryId());
	           if ( dataCategory == null )
	           {
	              dataCategory = new DataCategory(category.getCategoryId(),category.getEntityClassName(),category.getEntityTypeManagerClassName(),dataModel);
	              dataCategory.setVersion(category.getVersion());
	              dataModel.registerNewDataCategory(dataCategory);
	              foundMissingCategory = true;
	           }
	        }
	        
	        // Read-only state only triggers a notice here; saveProject refuses to write in that
	        // state.
	        if ( RanchManagerApplication.isProjectReadOnly() )
	        {
	    		RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_PROJECT_IS_READ_ONLY"));
	        }
	        
	        // Compares absolute paths with the entries of the "archive" directory, relative to the
	        // working directory. listFiles returns null when that directory is missing, and the
	        // loop condition allows for that. A match only shows a notice.
	        File projectFile = new File(filename);
	        File archiveDirectory = new File("archive");
	        File[] archiveFiles = archiveDirectory.listFiles();
	        
	        for(int idx=0;archiveFiles!=null && idx<archiveFiles.length;idx++)
	        {
	        	if ( archiveFiles[idx].getAbsoluteFile().equals(projectFile.getAbsoluteFile() ) )
	        	{
	        		RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_PROJECT_IS_ARCHIVE"));
	        	}
	        }
	        
	        // The save keeps the added categories in the file. saveProject shows its own notice
	        // and returns without writing for read-only or archived files.
	        if ( foundMissingCategory )
	        {
	        	saveProject(filename);
	        }
        }
        catch(RanchManagerSystemException x)
        {
        	LogService.error(this, x, "Failed to load project (root cause)");
        	throw x;
        }
        catch (Throwable t)
        {
        	LogService.error(this, t, "Failed to load project (root cause)");
           throw new RanchManagerSystemException(1003,"Error loading project: "+filename,filename);
        }
        finally
        {
           ChangeHistory.setIgnoreChanges(false);
        }
        
    }

    /**
     * Reads the second project file into the second data model singleton through a local handle,
     * not through m_projectFile. Missing configuration categories are registered in memory only;
     * no save follows.
     */
    public void loadSecondProject(String filename)
    {
    	try
    	{
	        RandomAccessFile secondProjectFile = new RandomAccessFile(filename,"rw");
	        secondProjectFile.seek(0);
	        RanchManagerSecondDataModel dataModel = RanchManagerSecondDataModel.getInstance();
	        dataModel.readObject(new RMFileStream(secondProjectFile) );
	        // When the model reports isVersionUpdated, the file is rewritten from the model just
	        // read.
	        if ( dataModel.isVersionUpdated() )
	        {
	        	// The updated second model is written into its own file, as saveProject does for
	        	// the main model: the old file becomes the .rhb and is read for entities not loaded.
	        	secondProjectFile.close();
	        	File backupFile = new File(getBackupFileName(filename));
	        	// Any previous backup is deleted so that the rename can take its name.
	        	backupFile.delete();
	        	new File(filename).renameTo(backupFile);
	        	RandomAccessFile oldProjectFile = new RandomAccessFile(backupFile,"r");
	        	secondProjectFile = new RandomAccessFile(filename,"rw");
	        	dataModel.setOldProjectFile(oldProjectFile);
	        	dataModel.writeObject(new RMFileStream(secondProjectFile));
	        	dataModel.setOldProjectFile(null);
	        	oldProjectFile.close();
	        }

	        RanchManagerConfigurationInfo configInfo = RanchManagerApplication.getConfigurationInfo();
	        Vector categories = configInfo.getRegistrationCategories();
	        int sizeValue = categories.size();
	        for(int idx=0;idx<sizeValue;idx++)
	        {
	           RanchManagerCategory category = (RanchManagerCategory)categories.elementAt(idx);
	           DataCategory dataCategory = dataModel.retrieveDataCategory(category.getCategoryId());
	           if ( dataCategory == null )
	           {
	              dataCategory = new DataCategory(category.getCategoryId(),category.getEntityClassName(),category.getEntityTypeManagerClassName(),dataModel);
	              dataCategory.setVersion(category.getVersion());
	              dataModel.registerNewDataCategory(dataCategory);
	           }
	        }
        }
        catch(RanchManagerSystemException x)
        {
        	LogService.error(this, x, "Failed to load project (root cause)");
        	throw x;
        }
        catch(Throwable t)
        {
        	LogService.error(this, t, "Failed to load project (root cause)");
            throw new RanchManagerSystemException(1003,"Error loading project: "+filename,filename);
        }
        
    }
 
    /**
     * Replaces the project file with a byte-for-byte copy of its .rhb backup, then loads it
     * through loadProject. The wait cursor is switched on before copying, and the error paths
     * switch it off again.
     */
    public void loadProjectBackup(String filename)
    {
    	try
    	{
	        try
	        {
	           m_projectFile.close();
	           m_projectFile = null;
	        }
	        catch (Throwable x)
	        {
	           m_projectFile = null;
	        }
       
	        File backupFileHandle = new File(getBackupFileName(filename));
	        File projectFileHandle = new File(filename);
	        if ( projectFileHandle.exists() )
	        {
	           projectFileHandle.delete();
	        }
	        // A missing .rhb makes this constructor throw, and the error is wrapped as error 1003
	        // below.
	        FileInputStream backup = new FileInputStream(backupFileHandle);
	        // false opens the project file for overwriting rather than appending.
	        FileOutputStream project = new FileOutputStream(projectFileHandle,false);
	        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
	        // Copies one byte per read call until read returns -1 at end of file.
	        boolean doneReading = false;
	        while ( !doneReading )
	        {
	           int byteRead = backup.read();
	           if ( byteRead<0 )
	           {
	              doneReading = true;
	           }
	           else
	           {
	              project.write(byteRead);
	           }
	        }
	        project.close();
	        backup.close();
	       
	        loadProject(filename);
       
        }
        catch(RanchManagerSystemException x)
        {
        	RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        	throw x;
        }
        catch(Throwable t)
        {
        	RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        	LogService.error(this, t, "Failed to load project (root cause)");
            throw new RanchManagerSystemException(1003,"Error loading project: "+filename,filename);
        }
    }
    
    /**
     * Writes the current model to filename as a backup, lending the current project's .rhb to
     * writeObject as the old file, then saves the project normally. A prior .rhb is required;
     * without one, error 1003 is thrown before anything is written.
     */
    public void backupProject(String filename)
    { 
       File tempFileHandle = null;
       String tempFileName = null;
       RandomAccessFile oldProjectFile = null;
       RandomAccessFile backupFile = null;
       
       try
       {
          tempFileHandle = new File(getBackupFileName(RanchManagerApplication.getProjectFileName()));
          tempFileName = tempFileHandle.getPath();
          if ( !(tempFileHandle.exists()) )
          {
        	  throw new RanchManagerSystemException(1003,"Cannot locate project file to perform the backup from.");
          }
          
          tempFileHandle = new File(tempFileName);
          File fileHandle = new File(filename);
          oldProjectFile = null;
          tempFileHandle = new File(tempFileName);
          if ( tempFileHandle.exists() )
          {
             oldProjectFile = new RandomAccessFile(tempFileName,"r");
          }
          backupFile = new RandomAccessFile(filename,"rw");
          backupFile.seek(0);
          RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
          // The old file is set only for the duration of writeObject and cleared right after, the
          // same pattern saveProject and loadSecondProject use.
          dataModel.setOldProjectFile(oldProjectFile);
          dataModel.writeObject(new RMFileStream(backupFile) );
          dataModel.setOldProjectFile(null);
          
          if ( oldProjectFile != null )
          {
              oldProjectFile.close();
          }
          backupFile.close();
          backupFile = null;
          
          // This final save renames the current project file to .rhb again, so the .rhb read above
          // is replaced.
          this.saveProject(RanchManagerApplication.getProjectFileName());
       }
       catch(RanchManagerSystemException x)
       {
      	  try
          {
             if ( tempFileHandle != null )
             {
            	if ( oldProjectFile != null )
                {
                   oldProjectFile.close();
                }
            	if ( backupFile != null )
            	{
            		backupFile.close();
            	}
                LogService.error(this,"Failed to create a backup.");
             }
          }
          catch(Throwable t)
          {
          }
         throw x;
       }
       catch(Throwable t)
       {
          try
          {
             if ( tempFileHandle != null )
             {
                if ( oldProjectFile != null )
                {
                   oldProjectFile.close();
                }
                if ( m_projectFile != null )
                {
                   m_projectFile.close();
                }
               m_projectFile.close();
               LogService.error(this,"Failed to create a backup.");
             }
          }
          catch(Throwable x)
          {
          }
          finally
          {
             if ( backupFile != null )
             {
                try
                {
                   backupFile.close();
                }
                catch(Throwable x){}
             }
          }
         LogService.error(this,t,"Failed to save backup project (root cause)");
         throw new RanchManagerSystemException(1003,"Error Creating Backup Project: "+filename,filename);
       }
    }    

    /**
     * Writes the data model to filename. The current file is renamed to its .rhb, which is
     * reopened read-only and lent to the model during writeObject. The new file is then written
     * from position zero, and its handle is kept in m_projectFile. Nothing is written when the
     * project is read-only or the target sits in the archive directory; both cases show a message
     * and return normally to the caller.
     */
    public void saveProject(String filename)
    {
    	if ( RanchManagerApplication.isProjectReadOnly() )
    	{
    		// The message lists the device ID and whether this copy is the master or which device
    		// it syncs with, so the user can see why writing is blocked.
    		String message = UIMainConstants.loadString("S_CANNOT_SAVE_READ_ONLY")+"   Your Device ID: "+
    		  RanchManagerApplication.getConfigurationInfo().getDeviceId()+"\n\n"+
    		  "   Project Settings:\n";
    		if ( ((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).isMaseterCopy() )
    		{
    			message += "      Master Copy: Yes\n";
    		}
    		else
    		{
    			message += "      Master Copy: No\n";
    			message += "      Synching Device: "+((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).getChildDeviceId()+"\n";
    		}
    		
    		RanchManagerMessageDialog.displayMessage(message);
    		
    		return;
        }
        
        // The same archive check as in loadProject, but here a match stops the save.
        File projectFile = new File(filename);
        File archiveDirectory = new File("archive");
        File[] archiveFiles = archiveDirectory.listFiles();
        
        for(int idx=0;archiveFiles!=null && idx<archiveFiles.length;idx++)
        {
        	if ( archiveFiles[idx].getAbsoluteFile().equals(projectFile.getAbsoluteFile() ) )
        	{
        		RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_CANNOT_SAVE_TO_ARCHIVE_FOLDER"));
        		return;
        	}
        }
    	
        File tempFileHandle = null;
        String tempFileName = null;
        RandomAccessFile oldProjectFile = null;
        
        try
        {
           // The shared handle is closed so that the rename below acts on a closed file.
           if ( m_projectFile != null )
           {
              try
              {
                 m_projectFile.close();
                 m_projectFile = null;
              }
              catch (Throwable x)
              {
                 m_projectFile = null;
              }
           }
           
           // The old .rhb is deleted so that the current file can take its name. When no project
           // file exists yet, no .rhb appears and oldProjectFile stays null, so the model writes
           // without an old file.
           tempFileHandle = new File(getBackupFileName(filename));
           tempFileName = tempFileHandle.getPath();
           if ( tempFileHandle.exists() )
           {
        	   tempFileHandle.delete();
           }
           
           tempFileHandle = new File(tempFileName);
           File fileHandle = new File(filename);
           if ( fileHandle.exists() )
           {
               fileHandle.renameTo(tempFileHandle);
           }
           oldProjectFile = null;
           tempFileHandle = new File(tempFileName);
           if ( tempFileHandle.exists() )
           {
              oldProjectFile = new RandomAccessFile(tempFileName,"r");
           }
           m_projectFile = new RandomAccessFile(filename,"rw");
           m_projectFile.seek(0);
           RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
           dataModel.setOldProjectFile(oldProjectFile);
           RMFileStream file = new RMFileStream(m_projectFile);
           dataModel.writeObject(file);
           dataModel.setOldProjectFile(null);
           
           if ( oldProjectFile != null )
           {
               oldProjectFile.close();
           }
           
           // On systems other than Windows, chmod ugo+rw widens the file's permissions. exec
           // starts the process without waiting for it, and a failure here is logged without
           // failing the save.
           if ( !RanchManagerApplication.isWindows() )
           {
        	   try
        	   {
        		   // Make the project file readable and writable for all users
        		   String[] command = new String[3];
        		   command[0] = "chmod";
        		   command[1] = "ugo+rw";
        		   command[2] = filename;
        		   Runtime.getRuntime().exec(command);
        		   
        	   }
        	   catch(Throwable chmodx)
        	   {
        		   LogService.error(this, chmodx, "Failed to update the project file permissions on a Mac.");
        	   }
           }
           
        }
        catch(RanchManagerSystemException t)
        {
           try
           {
              if ( tempFileHandle != null )
              {
            	 if ( oldProjectFile != null )
                 {
            		 oldProjectFile.close();
                 }
            	 if ( m_projectFile != null )
                 {
            		 m_projectFile.close();
                 }
            	 m_projectFile.close();
                 
            	 File corruptFile = new File(filename);
                 if ( corruptFile.exists() )
                 {
                	 corruptFile.delete();
                 }
                 boolean recoverResult = tempFileHandle.renameTo(corruptFile);
                 if ( !recoverResult )
                 {
                     LogService.error(this,"Failed to recover from a save project failure("+corruptFile.getAbsolutePath()+".");
                 }
                 else
                 {
                	 LogService.error(this,"recovery completed successfully ("+corruptFile.getAbsolutePath()+".");
                 }
                 
                 // Reopening leaves m_projectFile pointing at the project file, so later saves and
                 // closes still find an open handle.
                 m_projectFile = new RandomAccessFile(filename,"rw");
                 m_projectFile.seek(0);
              }
           }
           catch(Throwable x)
           {
              LogService.error(this,x,"Failed to recover from a save project failure.");
           }
           // The original system exception is rethrown even when recovery succeeded.
           throw t;
        }
       catch(Throwable t)
       {
    	   t.printStackTrace();
    	  LogService.error(this,t,"Save project failed!");
          try
          {
             if ( tempFileHandle != null )
             {
                if ( oldProjectFile != null )
                {
                   oldProjectFile.close();
                }
                if ( m_projectFile != null )
                {
                   m_projectFile.close();
                }
               if ( m_projectFile != null )
               {
                  m_projectFile.close();
               }
               
               File corruptFile = new File(filename);
               if ( corruptFile.exists() )
               {
            	   corruptFile.delete();
               }
               
               boolean recoverResult = tempFileHandle.renameTo(corruptFile);
               if ( !recoverResult )
               {
                   LogService.error(this,"Failed to recover from a save project failure("+corruptFile.getAbsolutePath()+".");
               }
               else
               {
            	   LogService.info(this,"recovery completed successfully ("+corruptFile.getAbsolutePath()+".");
               }
               
               m_projectFile = new RandomAccessFile(filename,"rw");
               m_projectFile.seek(0);
             }
          }
          catch(Throwable x)
          {
             LogService.error(this,x,"Failed to recover from a save project failure.");
          }
         LogService.error(this,t,"Failed to save project (root cause)");
         throw new RanchManagerSystemException(1003,"Error Saving project: "+filename,filename);
       }
       
    }
    
    /**
     * Maps "name.rhp" to "name.rhb" by cutting at the first ".rhp"; for example "herd.rhp" gives
     * "herd.rhb". A name without ".rhp" makes indexOf return -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    protected String getBackupFileName(String baseFileName)
    {
       return baseFileName.substring(0,baseFileName.indexOf(".rhp"))+".rhb";
    }
 
    /**
     * The same cut as getBackupFileName with a ".core" suffix; "herd.rhp" gives "herd.core".
     */
    protected String getCorruptFileName(String baseFileName)
    {
       return baseFileName.substring(0,baseFileName.indexOf(".rhp"))+".core";
    }
    
    /**
     * Closes the shared handle without clearing the field. A close failure becomes error 1003.
     */
    public void closeProject()
    {
       try
       {
    	   if ( m_projectFile != null )
    	   {
    		   m_projectFile.close();
    	   }
       }
       catch(Throwable t)
       {
         throw new RanchManagerSystemException(1003,"Could not close project file.");
       }
    }
    
    /**
     * Copies each .rhp file of RM_OPEN_DATA_FOLDER into its archive subfolder as "<name>-ar.rhp",
     * overwriting earlier copies. The application progress bar runs from 0 to the number of
     * directory entries. Returns false if any copy failed; the remaining copies still proceed.
     */
    public final boolean archiveProjectFiles()
    {
    	LogService.info(this,"Archiving project files...");
    	boolean successfulArchive = true;
        File archiveDirectory = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER+"/" + "archive");
        if ( !(archiveDirectory.exists() ) )
        {
        	archiveDirectory.mkdir();
        }
    	File dataDirectory = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER);
        String[] files = dataDirectory.list();
        
    	JProgressBar progressModel = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText("Archiving Data!");
    	progressModel.setValue(0);
    	progressModel.setMinimum(0);
    	progressModel.setMaximum(files.length);
    	for(int idx=0;idx<files.length;idx++)
        {
            // lastIndexOf with index > 0 selects names that contain ".rhp" after at least one
            // character. For example "herd.rhp" gives the base "herd" and the target
            // "archive/herd-ar.rhp". A name that starts with ".rhp" is skipped.
            int index = files[idx].lastIndexOf(".rhp");
            if ( index > 0 )
            {
              String fileName = "";
              fileName = files[idx].substring(0,index);
              fileName = RanchManagerApplication.RM_OPEN_DATA_FOLDER+"/archive/"+fileName+"-ar.rhp";
              
              FileOutputStream backup = null;
              FileInputStream project = null;
              
              try
              {
            	  backup = new FileOutputStream(fileName,false);
            	  project = new FileInputStream(RanchManagerApplication.RM_OPEN_DATA_FOLDER+"/" + files[idx]);
            	  boolean doneReading = false;
            	  
            	  // Reads in chunks of 1,000,000 bytes. A read returning fewer bytes than that is
            	  // treated as the last chunk, and -1 at end of file writes nothing.
            	  int readSize = 1000000;
            	  byte[] bytes = new byte[readSize];
            	  int currentRead;
            	  while ( !doneReading )
            	  {
            		  currentRead = project.read(bytes);
            		  if ( currentRead < readSize )
            		  {
            			  doneReading = true;
            		  }
            		  if ( currentRead > 0 )
            		  {
            			  backup.write(bytes,0,currentRead);
            		  }
            		  bytes = new byte[readSize];
            	  }
            	  project.close();
            	  backup.flush();
            	  backup.close();
                  LogService.info(this,"   Successfully archived project: "+files[idx]);
              }
              catch(Throwable t)
              {
            	  t.printStackTrace();
                  LogService.warning(this,"   Failed to archive project: "+files[idx]);
                  try
                  {
                	  project.close();
                  }
                  catch(Throwable tx){}
                  try
                  {
                	  backup.close();
                  }
                  catch(Throwable tx){}
                  successfulArchive = false;
              }
              
              
            }
            // The bar advances for every directory entry, archived or not, and is reset to 0 after
            // the loop.
            progressModel.setValue(idx);
        }
    	LogService.info(this,"...done!");
        progressModel.setValue(0);
        RanchManagerApplication.setStatusText("");
        return successfulArchive;
    }
    
    /**
     * Performs the same copy as archiveProjectFiles, but reads from "data" and writes to
     * "archive", both relative to the working directory. Each copy is named with a date stamp in
     * place of "-ar".
     */
    public final boolean archiveProjectFilesWithDateStamp()
    {
    	LogService.info(this,"Archiving project files...");
    	boolean successfulArchive = true;
        File archiveDirectory = new File("archive");
        if ( !(archiveDirectory.exists() ) )
        {
        	archiveDirectory.mkdir();
        }
    	File dataDirectory = new File("data");
        String[] files = dataDirectory.list();
        Date today = new Date();
        today.initializeToToday();
        
        String dateValue = "";
        // The stamp is a two-digit year followed by month and day, each zero-padded. The year
        // string loses its first two characters, and a month of 3 becomes "03". For "herd.rhp" the
        // copy is "archive/herd" followed by the stamp and ".rhp".
        String year = ""+today.getYear();
        year = year.substring(2);
        String month = today.getMonth() < 10 ? "0" + today.getMonth() : today.getMonth()+"";
        String day = today.getDay() < 10 ? "0" + today.getDay() : today.getDay()+"";
        dateValue = year + month + day;
        
    	JProgressBar progressModel = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText("Archiving Data!");
    	progressModel.setValue(0);
    	progressModel.setMinimum(0);
    	progressModel.setMaximum(files.length);
    	for(int idx=0;idx<files.length;idx++)
        {
            int index = files[idx].lastIndexOf(".rhp");
            if ( index > 0 )
            {
              String fileName = "";
              fileName = files[idx].substring(0,index);
              fileName = "archive/"+fileName+dateValue+".rhp";
              
              FileOutputStream backup = null;
              FileInputStream project = null;
              
              try
              {
            	  backup = new FileOutputStream(fileName,false);
            	  project = new FileInputStream("data/"+files[idx]);
            	  boolean doneReading = false;
            	  
            	  int readSize = 1000000;
            	  byte[] bytes = new byte[readSize];
            	  int currentRead;
            	  while ( !doneReading )
            	  {
            		  currentRead = project.read(bytes);
            		  if ( currentRead < readSize )
            		  {
            			  doneReading = true;
            		  }
            		  if ( currentRead > 0 )
            		  {
            			  backup.write(bytes,0,currentRead);
            		  }
            		  bytes = new byte[readSize];
            	  }
            	  project.close();
            	  backup.close();
                  LogService.info(this,"   Successfully archived project: "+files[idx]);
              }
              catch(Throwable t)
              {
            	  t.printStackTrace();
                  LogService.warning(this,"   Failed to archive project: "+files[idx]);
                  try
                  {
                	  project.close();
                  }
                  catch(Throwable tx){}
                  try
                  {
                	  backup.close();
                  }
                  catch(Throwable tx){}
                  successfulArchive = false;
              }
              
              
            }
            progressModel.setValue(idx);
        }
    	LogService.info(this,"...done!");
        progressModel.setValue(0);
        RanchManagerApplication.setStatusText("");
        return successfulArchive;
    }
    
    /**
     * The single instance, created by getInstance.
     */
    private static RanchManagerFileSystem m_instance = null;
    
    /**
     * Open handle on the current project file, shared by loadProject, saveProject,
     * loadProjectBackup and closeProject. It is null after a failed close.
     */
    private RandomAccessFile m_projectFile = null;

}
