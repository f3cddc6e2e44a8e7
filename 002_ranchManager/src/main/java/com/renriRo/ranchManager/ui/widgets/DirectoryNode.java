package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.File;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Implementation of a directories node for directory browsing IconTreeNode.
 */
public class DirectoryNode extends DefaultMutableTreeNode implements IconTreeNode
{
  /**
   * Creates a new directory node representing the specified directory
   *
   * @param p_directory The directory the tree node is representing
   */
  public DirectoryNode(File p_directory)
  {
    super(p_directory);
    m_file = p_directory;
  }

  /**
   * Returns the set of direct children to this directory node
   *
   * @return An array of all direct sub-directories of this directory node
   */
  public IconTreeNode[] getChildren()
  {
    // Children are listed once and cached; later calls never see file system changes.
    if (m_children != null)
    {
      return m_children;
    }
    try
    {
      // list() returns null for an unreadable path or one that is not a directory, so such nodes
      // get no children.
      String[] files = m_file.list();
      if (files != null)
      {
        SortedVector sortedFiles = new SortedVector();
        for (int idx = 0; idx < files.length; ++idx)
        {
          sortedFiles.addSortedElement(files[idx]);
        }
        // The sorted names overwrite the array in place, and the sizes match because every name
        // was added.
        for (int idx = 0; idx < sortedFiles.size(); ++idx)
        {
          files[idx] = (String)sortedFiles.elementAt(idx);
        }
        // Sized for every entry, then trimmed below to just the directories.
        DirectoryNode[] children = new DirectoryNode[files.length];
        String path = m_file.getPath();
        File childFile;
        int currentIndex = 0;
        for (int i = 0; i < files.length; i++)
        {
          childFile = new File(path, files[i]);
          if (childFile.isDirectory())
          {
            children[currentIndex++] = new DirectoryNode(childFile);
          }
        }
        m_children = new DirectoryNode[currentIndex];
        for (int i = 0; i < currentIndex; i++)
        {
          m_children[i] = children[i];
        }
      }
      else
      {
        m_children = new DirectoryNode[0];
      }
    }
    catch (Throwable se)
    {
      LogService.error(DirectoryNode.class, se, "Error loading directory's children.");
    }
    return m_children;
  }

  /**
   * Returns the File representing this directory
   *
   * @return The File representing this directory
   */
  public File getFile()
  {
    return m_file;
  }

  /**
   * Returns false as this node can not be a leaf
   *
   * @return boolean false
   */
  public boolean isLeaf()
  {
    return false;
  }

  /**
   * Returns the name of the File representing this directory, or its path if the name is empty
   *
   * @return String representation of this directory node
   */
  public String toString()
  {
    // Roots such as "/" have an empty name, so the path is shown.
    if (m_file.getName().equals(""))
    {
      return m_file.getPath();
    }
    else
    {
      return m_file.getName();
    }
  }

  public Object getUserObject()
  {
    return m_file;
  }

  public String getDisplayString()
  {
    return toString();
  }

  public Icon getIcon()
  {
    // The directory is checked on every call, so a directory that has been removed shows no icon.
    if (m_file.isDirectory())
    {
      return UIConstants.loadImage("I_FOLDER_FILE");
    }
    else
    {
      return null;
    }
  }

  public int getLocationFor(MutableTreeNode p_node)
  {
    return getIndex(p_node);
  }

  File m_file = null;
  DirectoryNode[] m_children = null;
}
