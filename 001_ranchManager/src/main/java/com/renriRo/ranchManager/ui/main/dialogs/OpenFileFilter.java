/*
 * Filters file names by their ending, for both Swing file choosers (as a FileFilter) and AWT-style
 * callers (as a FilenameFilter). Each constructor adds one or more endings to a shared list, and
 * both accept methods test a lowercased name against every entry.
 */
package com.renriRo.ranchManager.ui.main.dialogs;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

public class OpenFileFilter extends FileFilter implements FilenameFilter
{
    
    public OpenFileFilter(String extension)
    {
        
        filters.add(extension);
    }
    
    public OpenFileFilter(String extension, String typeDescription)
    {
        
        filters.add(extension);
        description = typeDescription;
    }
    
    public OpenFileFilter(String[] extensions, String typeDescription)
    {
        
        for(int idx=0; idx<extensions.length; idx++)
        {
            filters.add(extensions[idx]);
        }
        description = typeDescription;
    }
    
    
    public boolean accept(File f) 
    {
        // Directories are always accepted so a chooser can still navigate into folders; the
        // two-argument accept has no such case.
        if(f.isDirectory())
        {
            return true;
        }
        
        for(int idx=0; idx<filters.size(); idx++)
        {
            // Only the file name is lowercased, so "Herd.RHP" matches the ending "rhp". The first
            // matching entry ends the loop.
            if(f.getName().toLowerCase().endsWith(filters.elementAt(idx)))
            {
                return true;
            }
        }
        return false;
    }
    
    public String getDescription() 
    {
        return description;
    }
    
    public boolean accept(File dir, String name) 
    {
        for(int idx=0; idx<filters.size(); idx++)
        {
            if(name.toLowerCase().endsWith(filters.elementAt(idx)))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Stays empty when the one-argument constructor is used.
     */
    String description = "";
    Vector<String> filters = new Vector<String>();

}
