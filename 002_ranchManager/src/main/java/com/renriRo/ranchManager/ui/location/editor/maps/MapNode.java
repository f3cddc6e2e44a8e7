package com.renriRo.ranchManager.ui.location.editor.maps;

import com.renriRo.ranchManager.data.location.Map;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Stores an individual {@link Map} for display in a {@link javax.swing.JTree}.
 */
public class MapNode implements IconTreeNode
{
  /**
   * Creates a new node using the specified node data.
   */
  public MapNode(
    TreeNode parent,
    Map mapData)
  {
    //stores the data
    m_mapData = mapData;
    // The parent is fixed when the node is created; setParent and removeFromParent do nothing.
    m_parent = parent;
  }
  
  //documented in interface
  public IconTreeNode[] getChildren()
  {
    // A map node is always a leaf: every child query gives empty, null, -1 or 0, and insert and
    // remove have no effect.
    return new IconTreeNode[0];
  }

  //documented in interface
  public Object getUserObject()
  {
    return m_mapData;
  }

  //documented in interface
  public void insert(
    MutableTreeNode child,
    int index)
  {
  }
  
  // documented in interface
  public int getLocationFor(MutableTreeNode child)
  {
    return -1;
  }

  //documented in interface
  public void removeAllChildren()
  {
  }
  
  //documented in interface
  public void remove(
    MutableTreeNode child)
  {
  }

  //documented in interface
  public void remove(
    int index)
  {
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
    // The cast fails with a ClassCastException for anything that is not a Map.
    m_mapData = (Map)object;
  }

  //documented in interface
  public String getDisplayString()
  {
    // The map's name is the only text shown in the tree, so maps with the same name look alike.
    return m_mapData.getName();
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
    return null;
  }

  //documented in interface
  public int getChildCount()
  {
    return 0;
  }

  //documented in interface
  public TreeNode getParent()
  {
    return m_parent;
  }

  //documented in interface
  public int getIndex(
    TreeNode searchChild)
  {
    return -1;
  }

  //documented in interface
  public boolean getAllowsChildren()
  {
    return false;
  }

  //documented in interface
  public boolean isLeaf()
  {
    return true;
  }

  //documented in interface
  public Enumeration children()
  {
    // Returns null rather than an empty enumeration, so callers must check for null before walking
    // it.
    return null;
  }
  
  //overridden to display the map name
  public String toString()
  {
    return m_mapData.getName();
  }

  private Map m_mapData = null;
  private TreeNode m_parent = null;
}
