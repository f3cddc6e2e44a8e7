package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class OffspringNode implements IconTreeNode
{

  public OffspringNode(String p_animalId, DataCategory p_category)
  {
    this((BeefAnimal)p_category.loadEntity(p_animalId), p_category);
  }
  
  public OffspringNode(BeefAnimal p_entity, DataCategory p_category)
  {
    m_beefCategory = p_category;
    m_animalId = p_entity.getUniqueId();
    m_entity = p_entity;
    m_children = new SortedVector();
  }
  
  /*************** Interface IconTreeNode ****************/
  
  public Object getUserObject()
  {
	return m_entity;
  }
  
  public IconTreeNode[] getChildren()
  {
    loadChildren();
    IconTreeNode[] children = new OffspringNode[m_children.size()];
    m_children.copyInto(children);
    return children;
  }
  
  public Enumeration children()
  {
    loadChildren();
    return m_children.elements();
  }

  public void insert(MutableTreeNode p_child, int p_location)
  {
	m_children.insertElementAt(p_child, p_location);
	p_child.setParent(this);
  }

  public void remove(MutableTreeNode p_child)
  {
    m_children.remove(p_child);
  }

  public void remove(int p_location)
  {
    m_children.remove(p_location);
  }

  public void removeFromParent()
  {
    m_parent.remove(this);
  }

  // Finds the sorted position by inserting the child temporarily
  public int getLocationFor(MutableTreeNode p_child)
  {
	loadChildren();
	m_children.addSortedElement(p_child);
    int location = m_children.indexOf(p_child);
    m_children.remove(p_child);
    return location;
  }

  public void setParent(MutableTreeNode p_newParent)
  {
    m_parent = (IconTreeNode)p_newParent;
  }

  public void setUserObject(Object p_object)
  {
	m_entity = (BeefAnimal)p_object;
  }
  
  public String getDisplayString()
  {
    return m_entity.getDisplayName();
  }
  
  public Icon getIcon()
  {
    if(m_entity.getGender() == 0)
    {
      return UIConstants.loadImage("I_BULL");
	}
    else if(m_entity.getGender() == 1)
    {
      return UIConstants.loadImage("I_COW");
    }
    else
    {
      return UIConstants.loadImage("I_STEER");
    }
  }
  
  public TreeNode getChildAt(int p_location)
  {
	loadChildren();
	return (TreeNode)m_children.get(p_location);
  }

  public int getChildCount()
  {
	loadChildren();
    return m_children.size();
  }

  public TreeNode getParent()
  {
    return m_parent;
  }

  public int getIndex(TreeNode p_child)
  {
	loadChildren();
    return m_children.indexOf(p_child);
  }

  public boolean getAllowsChildren()
  {
    return true;
  }

  public boolean isLeaf()
  {
    loadChildren();
    if(m_children.size() == 0)
    {
      return true;
    }
    return false;
  }
  
  public String toString()
  {
    return new StringBuilder(String.valueOf(RanchCalculator.getNumericValue(m_entity.getDisplayName()))).append('\u0000').append(getDisplayString()).append('\u0000').append(m_entity.getBirthDate().getYear()).append(m_entity.getTattoo()).append(m_entity.getPlasticEarTag()).append(m_entity.getMetalEarTag()).append(m_entity.getBrisketTag()).toString();
  }
  
  /*************** Class Specific ****************/
  
  private void loadChildren()
  {
	if(!m_childrenLoaded)
	{
      Vector childIds = (Vector)((BeefAnimalTypeManager)m_beefCategory.getEntityTypeManager()).getOffspringIndex().get(m_entity.getUniqueId());
	  if(childIds != null)
	  {
	    int vsize = childIds.size();
        for(int i = 0; i < vsize; i++)
        {
          String uniqueId = (String)childIds.get(i);
          BeefAnimal reloadAnimal = (BeefAnimal)m_beefCategory.loadEntity(uniqueId);
          OffspringNode child = new OffspringNode(reloadAnimal, m_beefCategory);
          child.setParent(this);
          m_children.addSortedElement(child);
        }
	  }
      m_childrenLoaded = true;
    }
  }
  
  private DataCategory m_beefCategory = null;
  private String m_animalId = "-1";
  private BeefAnimal m_entity = null;
  private IconTreeNode m_parent = null;
  private SortedVector m_children = null;
  private boolean m_childrenLoaded = false;
  
}
