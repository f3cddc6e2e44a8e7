/*
 * Builds the root of the wildlife offspring tree: the root holds no animal of its own and keeps
 * its children, one OffspringNode per animal, in a SortedVector. Either constructor fills that
 * list at once by loading animals through the data model's wildlife category. While it loads, it
 * drives the application's status text and shared progress bar, and it clears both when done.
 * After that, the tree methods only read or edit that list. The root reports no parent and no user
 * object, and ignores calls that would attach it to one.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimalTypeManager;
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

public class RootOffspringNode implements IconTreeNode
{
  //-------------------------------------------------------------------------------------------------
  /**
   * Creates an offspring node with one child node for each animal alive in the current year.
   */
  //-------------------------------------------------------------------------------------------------
  public RootOffspringNode()
  {
    // Walks every entity id in the wildlife category. Only animals that load as non-null and are
    // alive in the year the application frame reports as current get a node. Skipped ids still
    // advance the progress count.
    RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
    DataCategory          wildlifeAnimalCategory;
    WildlifeAnimalTypeManager wildlifeAnimalTypeManager;
    Enumeration           animalIds;
    int                   progressCount;
    JProgressBar          progressModel;
    WildlifeAnimal            currentAnimal;
    String                tempId;

    wildlifeAnimalCategory = dataModel.retrieveDataCategory("WildlifeAnimalCategory");
    // The type manager cast assumes the wildlife category always hands back a WildlifeAnimalTypeManager.
    wildlifeAnimalTypeManager = (WildlifeAnimalTypeManager)wildlifeAnimalCategory.getEntityTypeManager();
    //force offspring index to load.
    wildlifeAnimalTypeManager.getOffspringIndex();

    animalIds = wildlifeAnimalCategory.getEntityIds();
    RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_OFFSPRING"));

    // The progress bar is shared across the application; its range here is the category's entity
    // count.
    progressModel = RanchManagerApplication.getProgressBar();
    progressModel.setValue(0);
    progressModel.setMinimum(0);
    progressModel.setMaximum(wildlifeAnimalCategory.getCount());

    // progressCount is the 1-based number of the id being handled. The bar is moved only on every
    // tenth id, to the value before the increment, so with 25 ids it is set to 10 and then 20.
    progressCount = 1;
    while(animalIds.hasMoreElements())
    {
      tempId = (String)animalIds.nextElement();
      currentAnimal = (WildlifeAnimal)wildlifeAnimalCategory.loadEntity(tempId);
      if((currentAnimal != null) && currentAnimal.isAlive(RanchManagerApplication.getApplicationFrame().getCurrentYear()) == true)
      {
        //if the animal is dead as of the current year, do not display it
        OffspringNode wildlifeAnimalNode = new OffspringNode(tempId, wildlifeAnimalCategory);
        // The node is placed where addSortedElement puts it and only then given this root as its
        // parent.
        m_children.addSortedElement(wildlifeAnimalNode);
        wildlifeAnimalNode.setParent(this);
      }

      if(progressCount % 10 == 0)
        progressModel.setValue(progressCount++);
      else
        progressCount++;
    }

    // These resets run only on a normal exit. An exception from a load leaves the bar and the
    // loading status text as they were.
    progressModel.setValue(0);
    RanchManagerApplication.setStatusText("");
  }
  //---------------------------------------------------------------------------

  //-------------------------------------------------------------------------------------------------
  /**
   * Creates an offspring node based on the given array of animals.
   * @param  animalData     The array of animals used as parents when searching for offspring records.
   */
  //-------------------------------------------------------------------------------------------------
  public RootOffspringNode(Vector animalData)
  {
    // Builds one OffspringNode for each given animal, with no alive check and no null check. Each
    // element must be a non-null WildlifeAnimal.
    RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
    // Unlike the no-argument form, this one does not force the offspring index to load. Only each
    // element's unique id and the category are handed to OffspringNode.
    DataCategory          wildlifeAnimalCategory;
    int                   progressCount;
    JProgressBar          progressModel;

    wildlifeAnimalCategory = dataModel.retrieveDataCategory("WildlifeAnimalCategory");

    RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_OFFSPRING"));
    progressModel = RanchManagerApplication.getProgressBar();
    progressModel.setValue(0);
    progressModel.setMinimum(0);
    // The range is the number of given animals. An empty Vector gives a range of 0 to 0 and a root
    // with no children, for which isLeaf returns true.
    progressModel.setMaximum(animalData.size());

    progressCount = 1;
    for(int i = 0, size = animalData.size(); i < size; i++)
    {
      OffspringNode wildlifeAnimalNode = new OffspringNode(((WildlifeAnimal)animalData.get(i)).getUniqueId(), wildlifeAnimalCategory);
      m_children.addSortedElement(wildlifeAnimalNode);
      wildlifeAnimalNode.setParent(this);

      // Uses the same every-tenth-item update as the first constructor: with 12 animals the bar is
      // set once, to 10.
      if(progressCount % 10 == 0)
        progressModel.setValue(progressCount++);
      else
        progressCount++;
    }

    progressModel.setValue(0);
    RanchManagerApplication.setStatusText("");
  }
  //---------------------------------------------------------------------------

  //---------------------------------------------------------------------------
  public IconTreeNode[] getChildren()
  {
    IconTreeNode[] children;

    // The array is sized to the current child count and filled in list order. copyInto throws
    // ArrayStoreException if any child added through insert is not an IconTreeNode.
    children = new IconTreeNode[m_children.size()];
    m_children.copyInto((Object[])children);
    return children;
  }

  //---------------------------------------------------------------------------
  public Object getUserObject()
  {
    // The root stands for the whole list rather than one animal, so it carries no user object, and
    // setUserObject below does nothing.
    return null;
  }

  //---------------------------------------------------------------------------
  public void insert(MutableTreeNode newChild, int childIndex)
  {
  		// Puts the child at exactly childIndex with no sorting and no parent link. The list stays
  		// sorted only if the index comes from getLocationFor.
  		m_children.insertElementAt(newChild, childIndex);
  }

  //---------------------------------------------------------------------------
  public int getLocationFor(MutableTreeNode newChild)
  {
    int retValue;

    //find the sorted position by adding the child temporarily
    m_children.addSortedElement(newChild);
    retValue = m_children.indexOf(newChild);
    m_children.remove(newChild);
    return retValue;
  }

  //---------------------------------------------------------------------------
  public void removeAllChildren()
  {
  	m_children.removeAllElements();
  }

  //---------------------------------------------------------------------------
  public void remove(MutableTreeNode node)
  {
  	// Removes the first child equal to node; nothing changes if none matches.
  	m_children.remove(node);
  }

  //---------------------------------------------------------------------------
  public void remove(int nodeIndex)
  {
  	// An index outside 0 to size minus 1 throws ArrayIndexOutOfBoundsException.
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
    return UIConstants.loadString("S_OFFSPRING_TREE_TITLE");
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
  		// An index out of range throws rather than returning null.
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
    // Always null, because this node is the top of its tree; setParent and removeFromParent do
    // nothing.
    return null;
  }

  //-------------------------------------------------------------------------------------------------
  public int getIndex(TreeNode node)
  {
    int               numChildren;
    WildlifeAnimal        currentAnimal;
    WildlifeAnimal        searchAnimal;

    // Matches by the wrapped animals' unique ids rather than by node identity, so a different
    // OffspringNode for the same animal still finds its index. Returns -1 when nothing matches,
    // including when there are no children.
    numChildren = m_children.size();

    for(int i = 0; i < numChildren; i++)
    {
      // Every child and the argument must be OffspringNode instances that wrap a WildlifeAnimal, or
      // the casts throw.
      currentAnimal = (WildlifeAnimal)(((OffspringNode)(m_children.elementAt(i))).getUserObject());
      searchAnimal = (WildlifeAnimal)((OffspringNode)node).getUserObject();

      if(currentAnimal.getUniqueId().equals(searchAnimal.getUniqueId()))
        return i;
    }

    return -1;
  }

  //---------------------------------------------------------------------------
  public boolean getAllowsChildren()
  {
    // Children are allowed even while the list is empty and isLeaf reports true.
    return true;
  }

  //---------------------------------------------------------------------------
  public boolean isLeaf()
  {
  	if(m_children.size() == 0)
  		return true;

    return false;
  }

  //---------------------------------------------------------------------------
  public Enumeration children()
  {
    // The enumeration walks the live list, so children added or removed during the walk change
    // what it yields.
    return m_children.elements();
  }

  //---------------------------------------------------------------------------
  private SortedVector m_children = new SortedVector();
}
