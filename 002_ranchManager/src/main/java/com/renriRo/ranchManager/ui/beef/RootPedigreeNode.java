/*
 * Builds the root of a pedigree tree whose children are PedigreeNode entries kept in SortedVector
 * order. The no-argument constructor loads every animal in the beef animal category and keeps
 * those alive in the year shown by the application frame. The vector constructor wraps each animal
 * it is given, with no alive check. Both report progress through the shared status text and
 * progress bar and reset them afterwards. The remaining methods answer tree queries and edits from
 * the child list; as the root this node has no parent or user object.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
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

public class RootPedigreeNode implements IconTreeNode
{
  //-------------------------------------------------------------------------------------------------
  /**
   * Creates a pedigree node with one child node for each animal alive in the current year.
   */
  //-------------------------------------------------------------------------------------------------
  public RootPedigreeNode()
  {
    RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
    DataCategory          beefAnimalCategory;
    Enumeration           animalIds;
    JProgressBar          progressModel;
    int                   progressCount;
    BeefAnimal            currentAnimal;
    String                animalId;

    beefAnimalCategory = dataModel.retrieveDataCategory("BeefAnimalCategory");
    // Ids are taken from the category one at a time, and each animal is loaded inside the loop.
    animalIds = beefAnimalCategory.getEntityIds();
    RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_PEDIGREE"));

    progressModel = RanchManagerApplication.getProgressBar();
    progressModel.setValue(0);
    progressModel.setMinimum(0);
    // The bound is the whole category's count, and every id walked advances the counter, kept or
    // not.
    progressModel.setMaximum(beefAnimalCategory.getCount());

    // The counter is one-based and the bar moves only on multiples of ten, so with 42 ids it is
    // set to 10, 20, 30 and 40.
    progressCount = 1;
    while(animalIds.hasMoreElements())
    {
      animalId = (String)animalIds.nextElement();
      // loadEntity can return null, which the test below checks before calling isAlive.
      currentAnimal = (BeefAnimal)beefAnimalCategory.loadEntity(animalId);
      // The year comes from the application frame on each pass; only animals for which isAlive
      // returns true become children.
      if((currentAnimal != null) && currentAnimal.isAlive(RanchManagerApplication.getApplicationFrame().getCurrentYear()) == true)
      {
        //if the animal is dead as of the current year, do not display it
        PedigreeNode beefAnimalNode = new PedigreeNode(animalId, beefAnimalCategory);
        // Sorted insertion sets each child's index as it is added.
        m_children.addSortedElement(beefAnimalNode);
        beefAnimalNode.setParent(this);
      }

      if(progressCount % 10 == 0)
        progressModel.setValue(progressCount++);
      else
        progressCount++;
    }

    // Resetting the bar and status text leaves the shared widgets idle.
    progressModel.setValue(0);
    RanchManagerApplication.setStatusText("");
  }
  //---------------------------------------------------------------------------

  //-------------------------------------------------------------------------------------------------
  /**
   * Creates an pedigree node based on the given array of animals.
   * @param  animalData     The array of animals to use as the root nodes.
   */
  //-------------------------------------------------------------------------------------------------
  public RootPedigreeNode(Vector animalData)
  {
    RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
    DataCategory          beefAnimalCategory;
    JProgressBar          progressModel;
    int                   progressCount;

    beefAnimalCategory = dataModel.retrieveDataCategory("BeefAnimalCategory");

    RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_PEDIGREE"));

    progressModel = RanchManagerApplication.getProgressBar();
    progressModel.setValue(0);
    progressModel.setMinimum(0);
    // The bound is the whole category's count even though only the given vector is walked.
    progressModel.setMaximum(beefAnimalCategory.getCount());

    progressCount = 1;
    for(int i = 0, size = animalData.size(); i < size; i++)
    {
      // Each element must be a BeefAnimal or the cast throws; the child receives only its unique
      // id and the shared category.
      PedigreeNode beefAnimalNode = new PedigreeNode(((BeefAnimal)animalData.get(i)).getUniqueId(), beefAnimalCategory);
      m_children.addSortedElement(beefAnimalNode);
      beefAnimalNode.setParent(this);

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

    children = new IconTreeNode[m_children.size()];
    // copyInto throws ArrayStoreException if any child is not an IconTreeNode.
    m_children.copyInto((Object[])children);
    return children;
  }

  //---------------------------------------------------------------------------
  public Object getUserObject()
  {
    return null;
  }

  //---------------------------------------------------------------------------
  public void update(IconTreeNode child)
  {
  }

  //---------------------------------------------------------------------------
  public void insert(MutableTreeNode newChild, int childIndex)
  {
  		// The child goes in at the given index without sorted placement and without its parent
  		// link being set.
  		m_children.insertElementAt(newChild, childIndex);
  }

  //---------------------------------------------------------------------------
  public int getLocationFor(MutableTreeNode newChild)
  {
    int retValue;

    //find the sorted position by adding the child temporarily
    m_children.addSortedElement(newChild);
    // indexOf finds the first element equal to the temporarily added child, which is its sorted
    // slot unless an equal child already exists.
    retValue = m_children.indexOf(newChild);
    // Removing the child again leaves the list unchanged; only the position is returned.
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
  	m_children.remove(node);
  }

  //---------------------------------------------------------------------------
  public void remove(int nodeIndex)
  {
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
    return UIConstants.loadString("S_PEDIGREE_TREE_TITLE");
  }

  //---------------------------------------------------------------------------
  public Icon getIcon()
  {
  	//get the icon for the herd.
  	return UIConstants.loadImage("I_BEEF_HERD");
  }

  //---------------------------------------------------------------------------
  public TreeNode getChildAt(int childIndex)
  {
  		// Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to count
  		// minus one.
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
    // Null marks this as the top node, and setParent and removeFromParent do nothing, so it stays
    // null.
    return null;
  }

  //-------------------------------------------------------------------------------------------------
  public int getIndex(TreeNode node)
  {
    int               numChildren;
    BeefAnimal        currentAnimal;
    BeefAnimal        searchAnimal;

    numChildren = m_children.size();

    // Children match by BeefAnimal unique id, not identity. Every child and the searched node must
    // be PedigreeNode instances holding a BeefAnimal, or the casts throw; with no children -1 is
    // returned without any cast.
    for(int i = 0; i < numChildren; i++)
    {
      currentAnimal = (BeefAnimal)(((PedigreeNode)(m_children.elementAt(i))).getUserObject());
      searchAnimal = (BeefAnimal)((PedigreeNode)node).getUserObject();

      if(currentAnimal.getUniqueId().equals(searchAnimal.getUniqueId()))
        return i;
    }

    return -1;
  }

  //---------------------------------------------------------------------------
  public boolean getAllowsChildren()
  {
    return true;
  }

  //---------------------------------------------------------------------------
  public boolean isLeaf()
  {
  	// An empty root counts as a leaf although getAllowsChildren always returns true.
  	if(m_children.size() == 0)
  		return true;

    return false;
  }

  //---------------------------------------------------------------------------
  public Enumeration children()
  {
    // The enumeration walks the live child list rather than a copy.
    return m_children.elements();
  }

  //---------------------------------------------------------------------------
  private SortedVector m_children = new SortedVector();
}
