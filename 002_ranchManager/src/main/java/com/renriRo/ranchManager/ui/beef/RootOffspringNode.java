/*
 * Builds the root of an offspring tree whose children are OffspringNode entries kept in
 * SortedVector order. The no-argument constructor walks every id in the beef animal category,
 * loads each animal and keeps only those alive in the year shown by the application frame. The
 * vector constructor wraps every animal it is given, with no alive check. Both report progress
 * through the shared status text and progress bar and clear them when done. The remaining methods
 * serve the tree node interfaces from the child list; as the root this node has no parent or user
 * object.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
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
    RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
    DataCategory          beefAnimalCategory;
    BeefAnimalTypeManager beefAnimalTypeManager;
    Enumeration           animalIds;
    int                   progressCount;
    JProgressBar          progressModel;
    BeefAnimal            currentAnimal;
    String                animalId;

    beefAnimalCategory = dataModel.retrieveDataCategory("BeefAnimalCategory");
    // The type manager must be a BeefAnimalTypeManager or the cast throws; the offspring index it
    // returns next is discarded, so that call is made only for its loading side effect.
    beefAnimalTypeManager = (BeefAnimalTypeManager)beefAnimalCategory.getEntityTypeManager();
    //force offspring index to load.
    beefAnimalTypeManager.getOffspringIndex();

    // Ids are read one at a time from this enumeration, and each animal is loaded separately
    // inside the loop.
    animalIds = beefAnimalCategory.getEntityIds();
    RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_OFFSPRING"));

    progressModel = RanchManagerApplication.getProgressBar();
    progressModel.setValue(0);
    progressModel.setMinimum(0);
    // The bound counts the whole category, and the counter below advances for every id walked,
    // whether or not its animal is kept.
    progressModel.setMaximum(beefAnimalCategory.getCount());

    // Starting at one means the bar is set to 10, 20 and so on after the tenth, twentieth and
    // later ids; with 35 ids the last value shown is 30.
    progressCount = 1;
    while(animalIds.hasMoreElements())
    {
      animalId = (String)animalIds.nextElement();
      // loadEntity can yield null for an id, so the null check comes before the alive test, which
      // would otherwise throw.
      currentAnimal = (BeefAnimal)beefAnimalCategory.loadEntity(animalId);
      // The current year is fetched from the application frame on every pass, and an animal is
      // kept only if isAlive returns true for that year.
      if((currentAnimal != null) && currentAnimal.isAlive(RanchManagerApplication.getApplicationFrame().getCurrentYear()) == true)
      {
        //if the animal is dead as of the current year, do not display it
        OffspringNode beefAnimalNode = new OffspringNode(animalId, beefAnimalCategory);
        // Sorted insertion fixes each child's index as it is added, so later index lookups follow
        // SortedVector's order.
        m_children.addSortedElement(beefAnimalNode);
        beefAnimalNode.setParent(this);
      }

      if(progressCount % 10 == 0)
        progressModel.setValue(progressCount++);
      else
        progressCount++;
    }

    // Resetting the bar and status text leaves the shared widgets idle for the next load.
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
    RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
    DataCategory          beefAnimalCategory;
    int                   progressCount;
    JProgressBar          progressModel;

    beefAnimalCategory = dataModel.retrieveDataCategory("BeefAnimalCategory");

    RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_OFFSPRING"));
    progressModel = RanchManagerApplication.getProgressBar();
    progressModel.setValue(0);
    progressModel.setMinimum(0);
    // Here the bound is the vector's size, because only the given animals are walked.
    progressModel.setMaximum(animalData.size());

    progressCount = 1;
    for(int i = 0, size = animalData.size(); i < size; i++)
    {
      // Every element must be a BeefAnimal or the cast throws; only its unique id and the shared
      // category go to the child.
      OffspringNode beefAnimalNode = new OffspringNode(((BeefAnimal)animalData.get(i)).getUniqueId(), beefAnimalCategory);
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
  		// The child goes in at the given index without sorted placement, and its parent link is
  		// not set here, unlike in the constructors.
  		m_children.insertElementAt(newChild, childIndex);
  }

  //---------------------------------------------------------------------------
  public int getLocationFor(MutableTreeNode newChild)
  {
    int retValue;

    //find the sorted position by adding the child temporarily
    m_children.addSortedElement(newChild);
    // The temporary sorted insert shows where the child would land; indexOf returns the first
    // equal element, which is that slot unless an equal child already exists.
    retValue = m_children.indexOf(newChild);
    // Taking the child out again leaves the list as it was.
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
    return UIConstants.loadString("S_OFFSPRING_TREE_TITLE");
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
  		// An index outside 0 to count minus one makes Vector.elementAt throw
  		// ArrayIndexOutOfBoundsException.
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
    // Null marks this as the top node; setParent and removeFromParent do nothing, so it stays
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

    // Matching is by BeefAnimal unique id, not identity. Every child and the searched node must be
    // OffspringNode instances holding a BeefAnimal, or the casts throw; with no children the loop
    // never runs and -1 is returned.
    for(int i = 0; i < numChildren; i++)
    {
      currentAnimal = (BeefAnimal)(((OffspringNode)(m_children.elementAt(i))).getUserObject());
      searchAnimal = (BeefAnimal)((OffspringNode)node).getUserObject();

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
