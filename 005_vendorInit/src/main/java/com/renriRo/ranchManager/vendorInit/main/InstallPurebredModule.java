/*
 * Command-line tool that adds one purebred module to an existing configuration file. It takes
 * three arguments: an install folder, a display name and a manager class name. It looks for the
 * file under data/ and then directly in the folder, and checks that the class loads. It then reads
 * the leading version long and the configuration object, appends the module, and writes both back
 * from the start of the file. Errors end the process with status 1. A class that is already
 * registered ends it with status 0 and nothing is written.
 */
package com.renriRo.ranchManager.vendorInit.main;

import com.renriRo.ranchManager.data.fileSystem.PurebredModule;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.model.RMFileStream;

import java.io.File;
import java.io.RandomAccessFile;

public class InstallPurebredModule {
    
    public static final void main(String [] args) {
        // All three arguments are positional; any other count prints the usage line and exits
        // before any file is touched.
        if (args.length != 3) {
            System.out.println("usage: installPurebredModule <install dir> <module name> <module classname>");
            System.exit(1);
        }
        
        /*
         * get the configuration file
         */
        String installDir = args[0];
        java.io.File  fileHandle =  new File(installDir+"/data/RanchManagerConfiguration.dat");
        if (!fileHandle.exists()) {
            // the per-user data folder the program reads (RanchManagerApplication.RM_OPEN_DATA_FOLDER)
            // holds the configuration file directly, without a data sub folder
            fileHandle = new File(installDir+"/RanchManagerConfiguration.dat");
        }
        if (!fileHandle.exists()) {
            /*
             * cannot locate configuration data file
             */
            System.out.println("Could not locate configuration file.");
            System.exit(1);
        }
        
        java.io.RandomAccessFile  file = null;
        
        try {
            String  name = args[1];
            String className = args[2];
            
            try {
                // Loading the class only proves it is on this tool's classpath, and the result is
                // discarded. Any failure, including an error thrown by its static initializer,
                // stops the install before the file is opened.
                Class  dummy = Class.forName(className);
            }
            catch (Throwable exc) {
                /*
                 * the class is not present in the classpath
                 */
                System.out.println("Could not load class: "+className);
                System.exit(1);
            }
            
            file =  new RandomAccessFile(fileHandle, "rw");
            
            /*
             * read the version number & info object
             * to see if it has already been added
             */
            long  version = file.readLong();
            RanchManagerConfigurationInfo  info = new RanchManagerConfigurationInfo();
            info.readObject(new RMFileStream(file));
            
            PurebredModule  addModule = new PurebredModule(name, className);
            
            /*
             * does this module already exist?
             */
            PurebredModule [] oldModules = info.getPurebredModules();
            // Duplicates are matched by manager class name only, so the same class under a new
            // display name is still refused.
            PurebredModule [] newModules = new PurebredModule[oldModules.length + 1];
            for (int i=0; i<oldModules.length; i++) {
                newModules[i] = oldModules[i];
                if (oldModules[i].getPurebredManagerClassName().equals(className)) {
                    System.out.println("Module: "+name+", has already been added.");
                    System.exit(0);
                }
            }
            newModules[newModules.length - 1] = addModule;
            
            /*
             * add the new purebred module and
             * update the configuration file
             */
            info.setPurebredModules(newModules);
            // Rewinds past what was read so the version and the grown object overwrite the file
            // from offset 0.
            file.seek(0);
            file.writeLong(version);
            info.writeObject(new RMFileStream(file));
            
            System.out.println("Successfully added module: "+name);
        }
        catch (Throwable exc) {
            exc.printStackTrace();
            System.exit(1);
        }
        finally {
            if (file != null) {
                try {
                    file.close();
                }
                catch (Throwable dummy) {
                    // do nothing
                }
            }
        }
    }
}
