package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A class that represents a file that can be used for a tree widget.
 * For files that are directories the children are loaded lazily on first access.
 * Children for files that are not directories can not be setup.
 */
public class FileNode implements IconTreeNode {
    /**
     * create a filenode.  sets up its links to other files.
     *
     * @param _file     the physical file that this node wraps.  may be a directory.
     * @param _parent   the parent node.
     */
    public FileNode(File _file, FileNode _parent) {
        // The filter stays as the default empty Vector. With that, filter() hides every
        // non-directory whose extension is not listed, and with an empty list that is all of them.
        m_file = _file;
        m_parent = _parent;
    }
    public FileNode(File _file, Vector _filter, FileNode _parent) {
        m_file = _file;
        // The same Vector instance is handed to every child. Changes to it affect the whole
        // subtree whose children are not yet loaded.
        m_filter = _filter;
        m_parent = _parent;
    }
    /**
     * Implementation of the TreeNode interface for compatibility with default JTree model.
     * Returns the parent of this node.
     * 
     * @return the parent node or null if this is the root.
     */
    public TreeNode getParent() {
        return m_parent;
    }
    /**
     * Implementation of the TreeNode interface.  For compatibility with default JTree model.
     * Returns all of the children of this node.  This ensures that the children are initialized.
     * 
     * @return an enumeration of children for this node.
     */
    public Enumeration children() {
        // Loads the children if needed. The enumeration is built from a new Vector, so later
        // changes to the array do not reach it.
        getChildren();
        Vector values = new Vector(m_children.length + 1, 1);
        for(int i=0;i<m_children.length;++i) {
            values.add(m_children[i]);
        }
        return values.elements();
    }
    /**
     * Sets the user object for this tree node.
     * 
     * @param _userObject    The new user object.
     */
    public void setUserObject(Object _userObject) {
        // The cached children are kept, so they still reflect the old file until the node is
        // rebuilt.
        m_file = (File) _userObject;
    }
    /**
     * Implementation of the MutableTreeNode interface for compatibility with default JTree model.  Does nothing.
     * 
     * @param _child    The new child node.
     * @param _index    The index where the child is to be located.
     */
    public void insert(MutableTreeNode _child, int _index) {                         }
    /**
     * Implementation of the MutableTreeNode interface for compatibility with default JTree model.  Does nothing.
     * 
     * @param _child    The child this is to be removed from.
     */
    public void remove(MutableTreeNode _child)                                       { }
    /**
     * Implementation of the MutableTreeNode interface for compatibility with default JTree model.  Does nothing.
     * 
     * @param _index    The index of the child being removed.
     */
    public void remove(int _index)                                                   { }
    /**
     * Implementation of the MutableTreeNode interface for compatibility with default JTree model.  Does nothing.
     */
    public void removeFromParent()                                                   { }
    /**
     * Returns the index location of the given child node.
     * 
     * @param _child    the child to get the location for.
     * @return -1 if the child is not one of our children, otherwise its index.
     */
    public int getLocationFor(MutableTreeNode _child) {
        return getIndex(_child);
    }
    /**
     * Implementation of the MutableTreeNode interface for compatibility with default JTree model.
     * Sets the parent node.
     * 
     * @param _newParent    the new parent node.
     */
    public void setParent(MutableTreeNode _newParent) {
        // Only FileNode parents are accepted. Any other MutableTreeNode throws ClassCastException.
        m_parent = (FileNode) _newParent;
    }
    /**
     * Implementation of the TreeNode interface for compatibility with default JTree model.
     * Gets the index for the child.
     * 
     * @param _child    the child to find an index for.
     * @return the index of the child, or -1 if the node passed in is not a child of this node.
     */
    public int getIndex(TreeNode _child) {
        getChildren();
        for(int i=0;i<m_children.length;++i) {
            // Matches by identity, so an equal but separate node returns -1.
            if(m_children[i] == _child) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Implementation of the TreeNode interface for compatibility with default JTree model.
     * Checks if this node allows other nodes to be its children.
     * 
     * @return always true.
     */
    public boolean getAllowsChildren() {
        return true;
    }
    /**
     * Implementation of the TreeNode interface for compatibility with default JTree model.
     * Gets the child at a particular index.
     * 
     * @param _index    the index of the child to get.
     * @return    the child at the given index.
     */
    public TreeNode getChildAt(int _index) {
        getChildren();
        // An index outside the loaded children throws ArrayIndexOutOfBoundsException.
        return m_children[_index];
    }
    /**
     * Implementation of the TreeNode interface for compatibility with default JTree model.
     * @return the number of children nodes.
     */
    public int getChildCount() {
        getChildren();
        return m_children.length;
    }
    /**
     * allows lazy loading of the node's children.
     * 
     * @return all of the node's children.
     */
    public IconTreeNode[] getChildren() {
        // Children are loaded once and cached. Later changes on disk are not seen by this node.
        if(m_children != null) {
            return m_children;
        }

        try {
            if(!m_file.isDirectory()) {
                m_children = new FileNode[0];
                return m_children;
            }
            //only directories have children.
            String[] files = m_file.list();
            // list() returns null for an unreadable directory or an I/O error, and that case gives
            // no children.
            if(files != null) {
                //sort for display purposes
                SortedVector sortedFiles = new SortedVector();
                for(int i=0;i<files.length;++i) {
                    sortedFiles.addSortedElement(files[i]);
                }
                // Writes the sorted names back into the same array. The count is unchanged, so the
                // indices fit.
                for(int i=0;i<sortedFiles.size();i++) {
                    files[i] = (String) sortedFiles.elementAt(i);
                }

                FileNode[] children = new FileNode[files.length];
                String path = m_file.getPath();
                int currentIndex = 0;
                //create children nodes for all files that pass the filter
                for(int i=0;i<files.length;++i) {
                    File childFile = new File(path, files[i]);
                    // filter returns true for files to hide, so only entries that do not match are
                    // kept.
                    if(!filter(childFile))
                        children[currentIndex++] = new FileNode(childFile, m_filter, this);
                }
                // Trims the buffer down to the kept entries. For example, 10 entries with 3
                // filtered out leave an array of 7.
                m_children = new FileNode[currentIndex];
                //copy across the valid children
                for(int i=0;i<currentIndex;++i) {
                    m_children[i] = children[i];
                }
            } else {
                //no children.
                m_children = new FileNode[0];
            }
        } catch(Throwable t) {
            // If loading fails, m_children stays null. Callers that read its length will then
            // throw, and the next call tries to load again.
            LogService.error(DirectoryNode.class, t, "Error loading directory's children.");
        }
        return m_children;
    }
    /**
     * Returns the physical file that this node represents.
     *
     * @return  the file this node wraps.
     */
    public File getFile() {
        return m_file;
    }
    /**
     * use this to filter out any incompatible file types.
     * Directories are never filtered out.
     *
     *@param _file     the file we may be adding
     *
     *@return true, if this is a filtered out file and should not be shown
     */
    public boolean filter(File _file) {
        if(_file.isDirectory()) {
            return false;
        }
        
        // A "*" entry lets every file through.
        if (m_filter.contains("*")) {
            return false;
        }
        
        // The full path is scanned, so a dot in a directory name can be taken as the last dot. For
        // example, "a.b/file" gives "b/file".
        String name = _file.getPath();
        int lastDot = name.lastIndexOf(".");
        // Rejects names with no text after the last dot, such as "notes.". A name with no dot at
        // all has lastDot = -1 and is checked as a whole: "README" gives "README" as its
        // extension.
        if((lastDot + 1) > name.length() - 1)
            return true;
        String extension = name.substring(lastDot + 1);
        for(int i=0; i<m_filter.size(); i++)
            {
                if (extension.equalsIgnoreCase(m_filter.elementAt(i).toString())) {
                    return false;
                }
            }    
        return true;
    }
    /**
     * Implementation of the TreeNode interface for compatibility with default JTree model.
     * Determines if this node is a leaf.
     * 
     * @return true if this node's file is not a directory.
     */
    public boolean isLeaf() {
        return !m_file.isDirectory();
    }
    /**
     * Returns the text that is used to describe this node.
     * 
     * @return   the node description string
     */
    public String toString() {
        // Filesystem roots such as "C:\" or "/" have an empty name, so the path is shown instead.
        if(m_file.getName().equals(""))
            return m_file.getPath();
        return m_file.getName();
    }
    /**
     * Implementation of the IconTreeNode interface.
     * Returns the user object for this tree node.
     * 
     * @return  the physical file that this user object represents.
     */
    public Object getUserObject() {
        return m_file;
    }
    /**
     * Implementation of the IconTreeNode interface.
     * Gets the display string for this node.
     * 
     * @return a string representing this node.
     */
    public String getDisplayString() {
        return toString();
    }
    /**
     * Implementation of the IconTreeNode interface.
     * Gets the particular icon for this node.
     * 
     * @return an icon.  may be null.
     */
    public Icon getIcon() {
        if(m_file.isDirectory())
            return UIConstants.loadImage("I_FOLDER_FILE");
        // indexOf finds the first match. A name holding ".rhp" earlier on, such as "x.rhp.rhp",
        // gets no icon from this check. The match is case-sensitive.
        int index = m_file.getName().indexOf(".rhp");
        if(index >= 0 && index == m_file.getName().length() - 4)
            return UIConstants.loadImage("I_RANCH_HAND_FILE");
        
        index = m_file.getName().indexOf(".gif");
        if(index >= 0 && index == m_file.getName().length() - 4)
            return UIConstants.loadImage("I_IMAGE_FILE");
        
        index = m_file.getName().indexOf(".jpg");
        if(index >= 0 && index == m_file.getName().length() - 4)
            return UIConstants.loadImage("I_IMAGE_FILE");
        
        index = m_file.getName().indexOf(".bmp");
        if(index >= 0 && index == m_file.getName().length() - 4)
            return UIConstants.loadImage("I_IMAGE_FILE");
        
        index = m_file.getName().indexOf(".jpeg");
        if(index >= 0 && index == m_file.getName().length() - 5)
            return UIConstants.loadImage("I_IMAGE_FILE");
        
         return null;
    }
    /**
     * The physical file that this node represents.  Can be a file, or directory.
     */
    protected File              m_file = null;
    /**
     * the parent node to this node.
     */
    protected FileNode          m_parent = null;
    /**
     * the children for this node.
     */
    protected FileNode[]         m_children = null;
    /**
     * The file extensions to show; files with other extensions are filtered out.
     */
    protected Vector            m_filter = new Vector();
}
