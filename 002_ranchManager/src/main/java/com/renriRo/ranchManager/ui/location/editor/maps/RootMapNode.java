package com.renriRo.ranchManager.ui.location.editor.maps;

import com.renriRo.ranchManager.data.location.Map;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Stores a {@link Map} array for display in a {@link javax.swing.JTree}
 */
public class RootMapNode implements IconTreeNode
{
  /**
   * Creates a new root node using the specified array of {@link Map}
   * objects to populate its children.
   */
  public RootMapNode(
    Map[] mapData)
  {
    //loops through the data creating the child nodes
    for(int idx = 0; idx < mapData.length; idx ++)
    {
      // Children are kept in sorted order, so row order in the tree can differ from the order of
      // the given array.
      MapNode node = new MapNode(this, mapData[idx]);
      m_children.addSortedElement(node);
    }
  }
  
  //documented in interface
  public IconTreeNode[] getChildren()
  {
    IconTreeNode[] children = new IconTreeNode[m_children.size()];
    m_children.copyInto(children);
    return children;
  }

  //documented in interface
  public Object getUserObject()
  {
    return null;
  }

  //documented in interface
  public void insert(
    MutableTreeNode child,
    int index)
  {
    // Inserting at an index bypasses sorting; getLocationFor is used to get the sorted position
    // first.
    m_children.insertElementAt(child, index);
  }
  
  // documented in interface
  public int getLocationFor(MutableTreeNode child)
  {
    // gets the element placed in the sorted vector
    m_children.addSortedElement(child);

    // returns the index of the element there
    int index = m_children.indexOf(child);

    // pull the element out of the vector
    m_children.remove(child);
    return index;
  }

  //documented in interface
  public void removeAllChildren()
  {
    m_children.removeAllElements();
  }

  //documented in interface
  public void remove(
    MutableTreeNode child)
  {
    m_children.remove(child);
  }

  //documented in interface
  public void remove(
    int index)
  {
    m_children.removeElementAt(index);
  }

  //documented in interface
  public void update(IconTreeNode child)
  {
  }

  //documented in interface
  public void removeFromParent()
  {
  }

  //documented in interface
  public void setParent(
    MutableTreeNode newParent)
  {
  }

  //documented in interface
  public void setUserObject(
    Object object)
  {
  }

  //documented in interface
  public String getDisplayString()
  {
    return UIConstants.loadString("S_MAPS_LABEL");
  }
  
  //documented in interface
  public Icon getIcon()
  {
    return UIConstants.loadImage("I_MAP");
  }
  
  //documented in interface
  public TreeNode getChildAt(
    int index)
  {
    // The index must be within 0 to getChildCount() - 1, or the vector throws.
    return (TreeNode)m_children.elementAt(index);
  }

  //documented in interface
  public int getChildCount()
  {
    return m_children.size();
  }

  //documented in interface
  public TreeNode getParent()
  {
    return null;
  }

  //documented in interface
  public int getIndex(
    TreeNode searchChild)
  {
    //loops through the class data elements looking for a match
    for(int idx = 0; idx < m_children.size(); idx ++)
    {
      // Matching is by map name, not by identity, so the first child with the same name counts as
      // a match; the argument must be a MapNode.
      Map child = (Map)((MapNode)m_children.elementAt(idx)).getUserObject();
      Map searchChildObject = (Map)((MapNode)searchChild).getUserObject();
      if(child.getName().equals(searchChildObject.getName()))
      {
        return idx;
      }
    }

    return -1;
  }

  //documented in interface
  public boolean getAllowsChildren()
  {
    return true;
  }

  //documented in interface
  public boolean isLeaf()
  {
    // An empty root counts as a leaf, even though getAllowsChildren returns true.
    if(m_children.size() == 0)
    {
      return true;
    }

    return false;
  }

  //documented in interface
  public Enumeration children()
  {
    return m_children.elements();
  }

  private SortedVector m_children = new SortedVector(0);
}
