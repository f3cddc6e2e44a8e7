/*
 * A root tree node that holds one browse child per animal given to it, kept in a sorted vector,
 * and shows progress on the application's status text and progress bar while the children are
 * built. It has no parent and no user object, and its parent and user-object setters do nothing.
 * Child lookups and removals go straight to the vector, while getIndex matches children by the
 * unique id of the animal each one carries. insert places a child at exactly the index given, so
 * sorted order holds only when that index comes from getLocationFor.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JProgressBar;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class RootBrowseNode implements IconTreeNode
{
  //-------------------------------------------------------------------------------------------------
  /**
   * Creates a browse node with one child node for each of the given animals.
   * @param  animalData     The animals to use as the child nodes.
   */
  //-------------------------------------------------------------------------------------------------
  public RootBrowseNode(Vector animalData)
  {
    RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
    DataCategory wildlifeAnimalCategory;

    wildlifeAnimalCategory = dataModel.retrieveDataCategory("WildlifeAnimalCategory");
    RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_PEDIGREE"));

    JProgressBar progressModel = RanchManagerApplication.getProgressBar();
    progressModel.setValue(0);
    progressModel.setMinimum(0);
    // The bar's maximum is the category's total count, not the number of animals passed in, so a
    // subset never fills the bar.
    progressModel.setMaximum(wildlifeAnimalCategory.getCount());

    // The bar is only moved on every tenth child; with 25 animals progressCount runs from 1 to 25
    // and the bar is set to 10 and then 20.
    int progressCount = 1;
    for(int i = 0, size = animalData.size(); i < size; i++)
    {
      // Each child node is built from the animal's unique id, not the animal object, so the node
      // finds its own data in the category. Every element must be a WildlifeAnimal or the cast fails.
      BrowseNode wildlifeAnimalNode = new BrowseNode(((WildlifeAnimal)animalData.get(i)).getUniqueId(), wildlifeAnimalCategory);
      // The node is placed at its sorted position as it is added, so children stay ordered without
      // a later sort.
      m_children.addSortedElement(wildlifeAnimalNode);
      // The parent link is set after the node is in the vector, pointing each child back at this
      // root.
      wildlifeAnimalNode.setParent(this);

      if(progressCount % 10 == 0)
        progressModel.setValue(progressCount++);
      else
        progressCount++;
    }

    // Progress bar and status text are cleared once all children exist, whatever the bar last
    // showed.
    progressModel.setValue(0);
    RanchManagerApplication.setStatusText("");
  }

  //---------------------------------------------------------------------------
  public IconTreeNode[] getChildren()
  {
    IconTreeNode[] children;

    // The array is sized to the current child count and filled in the vector's present sorted
    // order.
    children = new IconTreeNode[m_children.size()];
    m_children.copyInto((Object[])children);
    return children;
  }

  //---------------------------------------------------------------------------
  public Object getUserObject()
  {
    // The root carries no data of its own, matching the setter that ignores its argument.
    return null;
  }

  //---------------------------------------------------------------------------
  public void insert(MutableTreeNode newChild, int childIndex)
  {
  		// No ordering is checked here; a wrong index breaks the sorted order that addSortedElement
  		// keeps.
  		m_children.insertElementAt(newChild, childIndex);
  }

  //---------------------------------------------------------------------------
  public int getLocationFor(MutableTreeNode newChild)
  {
    int retValue;

    //find the sorted position by adding the child temporarily
    m_children.addSortedElement(newChild);
    // If the new child sorts between the first and second existing children, indexOf reports 1
    // before it is taken out again.
    retValue = m_children.indexOf(newChild);
    m_children.remove(newChild);
    return retValue;
  }

  //---------------------------------------------------------------------------
  public void removeAllChildren()
  {
  	// Clears every child at once; the children's own parent links are not touched here.
  	m_children.removeAllElements();
  }

  //---------------------------------------------------------------------------
  public void remove(MutableTreeNode node)
  {
  	// Removes the first element equal to the given node; a node not present leaves the vector
  	// unchanged.
  	m_children.remove(node);
  }

  //---------------------------------------------------------------------------
  public void remove(int nodeIndex)
  {
  	// Removes by position; an index outside the vector's range makes Vector throw.
  	m_children.removeElementAt(nodeIndex);
  }

  //---------------------------------------------------------------------------
  public void removeFromParent()
  {
  }

  //---------------------------------------------------------------------------
  public void setParent(MutableTreeNode newParent)
  {
  }

  //---------------------------------------------------------------------------
  public void setUserObject(Object object)
  {
  }

  //---------------------------------------------------------------------------
  public String getDisplayString()
  {
    // The root's label is the localized browse tree string, not anything taken from its children.
    return UIConstants.loadString("S_BROWSE_TREE");
  }

  //---------------------------------------------------------------------------
  public Icon getIcon()
  {
  	//get the icon for the herd.
  	return UIConstants.loadImage("I_WILDLIFE_HERD");
  }

  //---------------------------------------------------------------------------
  public TreeNode getChildAt(int childIndex)
  {
  		// Vector.elementAt throws for an index outside 0 to size - 1.
  		return (TreeNode)m_children.elementAt(childIndex);
  }

  //---------------------------------------------------------------------------
  public int getChildCount()
  {
    return m_children.size();
  }

  //---------------------------------------------------------------------------
  public TreeNode getParent()
  {
    return null;
  }

  //-------------------------------------------------------------------------------------------------
  public int getIndex(TreeNode node)
  {
    int               numChildren;
    WildlifeAnimal        currentAnimal;
    WildlifeAnimal        searchAnimal;

    // The count is taken once before the loop, so the loop assumes the children do not change
    // during the search.
    numChildren = m_children.size();

    for(int i = 0; i < numChildren; i++)
    {
      // Every child and the searched node must be PedigreeNode instances whose user object is a
      // WildlifeAnimal, or the casts throw.
      currentAnimal = (WildlifeAnimal)(((PedigreeNode)(m_children.elementAt(i))).getUserObject());
      searchAnimal = (WildlifeAnimal)((PedigreeNode)node).getUserObject();

      // Matching is by unique id, not object identity, so a different node carrying the same
      // animal is still found.
      if(currentAnimal.getUniqueId().equals(searchAnimal.getUniqueId()))
        return i;
    }

    // Returns -1 when nothing matches, including when the root has no children.
    return -1;
  }

  //---------------------------------------------------------------------------
  public boolean getAllowsChildren()
  {
    // The root always accepts children, even while it has none.
    return true;
  }

  //---------------------------------------------------------------------------
  public boolean isLeaf()
  {
  	// The root counts as a leaf exactly when it has no children, such as after removeAllChildren.
  	if(m_children.size() == 0)
  		return true;

    return false;
  }

  //---------------------------------------------------------------------------
  public Enumeration children()
  {
    // The enumeration runs over the live vector, so changing the children while iterating affects
    // what it yields.
    return m_children.elements();
  }

  //---------------------------------------------------------------------------
  private SortedVector m_children = new SortedVector();
}
