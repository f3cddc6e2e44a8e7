package com.renriRo.ranchManager.ui.sheep.breedingPlanner;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/*==========================================
 *               Class
 *==========================================*/
/**
 * This class represents the root node for cows to be
 * bred, which is the herd.
 */
public class RootSireNode
  implements IconTreeNode
{

/*==========================================
 *                Handlers
 *==========================================*/


	/**
	 * Adds animals into the results.
	 */
	public RootSireNode() 
	{
		// Defaults to the managed-only view, so the herd is filtered by the current year.
		this(false);
	}


  /**
	 * Adds the animals to the node.
	 * 
	 * @param includeAll specifies whether to include 
	 * all of the animals or just the managed ones.
	 */
	public RootSireNode(boolean includeAll) 
	{
	  // Store our context data.
    m_includeAll = includeAll;

    // A few basics
    RanchManagerDataModel dataModel = 
      RanchManagerDataModel.getInstance();
    // The category is looked up by this exact name; filterAnimal repeats the lookup.
    DataCategory sheepCategory = 
      dataModel.retrieveDataCategory("SheepAnimalCategory");

    // We need to iterate over all of the goats in the database.  
		for(Enumeration animalIds  = sheepCategory.getEntityIds();
		              animalIds.hasMoreElements(); )
		{
			// Query each sheep
			String animalId = (String)animalIds.nextElement();
			// loadEntity may return null for an id; such ids are skipped rather than cast and
			// used.
			SheepAnimal currentAnimal = (SheepAnimal)sheepCategory.loadEntity(animalId);
		
			// Don't add a node if they'll be filtered out.
			if (currentAnimal != null && 
			   !filterAnimal(animalId)) 
			{
				// Create a new result node.
				AnimalLeafNode sireNode = 
					new AnimalLeafNode(animalId,
						                 sheepCategory);

				// Add it into the m_children list.
				m_children.addSortedElement(sireNode);
				// Parent is set only after the node is in the sorted list, so a child always
				// points back to this root.
				sireNode.setParent(this);
			}
		}
	}


/*==========================================
 *                 Internal 
 *==========================================*/


	/**
	 * Returns true if we should not include the specified animal.
	 * 
	 * @param animalId is the animal's id.
	 */
	public boolean filterAnimal(String animalId) 
  {
		// The year is read on every call, so the same animal can pass or fail as the frame's
		// current year changes.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    // The category is looked up by name on every call, so once per animal during construction.
    DataCategory sheepCategory = 
      RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory");

		// The animal is not checked for null, so callers must pass an id that loads. The
		// constructor checks this before calling.
		SheepAnimal animal = (SheepAnimal)sheepCategory.loadEntity(animalId);

		// With includeAll, only gender 0 is required; herd, managed and death checks apply only in
		// the other branch.
		if (m_includeAll) 
    {
			// Filter by gender only
			if (animal.getGender() == 0) 
      {
				// With includeAll, males that are unmanaged, out of the herd or dead are kept too.
				return false;
			}
		}
    else 
    {
			// Filter by gender exists, managed, and currently in herd.
			if(animal.getGender() == 0 && 
				 animal.isManagedForYear(currentYear)         &&
				 animal.isInHeard(currentYear)                &&
				!animal.hasDiedInYear(currentYear) )
			{
			  // All four conditions must hold; failing any one filters the animal out.
			  return false;
			}
		}

		// Doesn't meet requirements...
		return true;
	}


/*==========================================
 *                Overrides
 *==========================================*/



  public void remove(MutableTreeNode node)
	{
		// Removes the first child equal to the node.
		m_children.remove(node);
	}

	public void remove(int position)
	{
		// The position must be within the current child count.
		m_children.removeElementAt(position);
	}

	/**
	 * Doesn't apply...
	 */
	public void removeFromParent() {}

	/**
	 * Doesn't apply...
	 */
	public void setParent(MutableTreeNode node) {}


	public void insert(MutableTreeNode node, int position)
	{
		// Inserts at the given position without re-sorting; getLocationFor gives the position that
		// keeps the order.
		m_children.insertElementAt(node, position);
	}


	/**
	 * Finds where a node would land by inserting it into the sorted list, reading its index and
	 * removing it again. The list is left as it was, but a node already present equal to this one
	 * can make indexOf return the earlier copy.
	 */
	public int getLocationFor(MutableTreeNode node)
	{
		m_children.addSortedElement(node);
		int position = m_children.indexOf(node);
		m_children.remove(node);
		return position;
	}


  /**
   * getUserObject is always null here, so code reading a node's user object must allow for this
   * root.
   */
  public void setUserObject(Object obj) {}

	public Object getUserObject() 
	{ 
		return null; 
	}

  /**
	 * Returns an array of our children.
	 */
	public IconTreeNode[] getChildren() 
	{
		// The array is sized to the current count, so copyInto fills it exactly.
		IconTreeNode ret[] = new IconTreeNode[m_children.size()];
		m_children.copyInto(ret);
		return ret;
	}


	/**
	 * Our text.
	 */
  public String getDisplayString()
	{
    // The label key is the same one the dam roots use.
    return UIConstants.loadString("S_HERD_DAMS_LABEL");
	}


	/**
	 * The root herd icon.
	 */
  public Icon getIcon()
	{
		return UIConstants.loadImage("I_SHEEP_HERD");
	}


	public TreeNode getChildAt(int position) 
	{ 
		return (TreeNode)m_children.elementAt(position); 
	}


	public int getChildCount() 
	{ 
		return m_children.size(); 
	}

	public TreeNode getParent() 
	{
		// This is the root of its tree, so there is no parent to return.
		return null; 
	}


	/**
	 * Children are matched by the sheep's unique id rather than by identity, so a different node
	 * object for the same sheep gives the same index. Both the stored children and the argument
	 * must be AnimalLeafNode holding a SheepAnimal, or the casts throw. Returns -1 when no id
	 * matches.
	 */
	public int getIndex(TreeNode child) 
	{ 
		// With no children the loop never runs, so the argument gets -1 without being cast.
		for(int idx = 0; idx < m_children.size(); idx++) 
    {
			SheepAnimal child1 =
				((SheepAnimal)((AnimalLeafNode)m_children.elementAt(idx)).getUserObject());
			// The argument is cast again on each pass; an argument that is not an AnimalLeafNode
			// throws on the first pass.
			SheepAnimal child2 =
				(SheepAnimal)((AnimalLeafNode)child).getUserObject();
			if (child1.getUniqueId().equals(child2.getUniqueId()) ) 
      {
				return idx;
			}
		}
		return -1;   
	}

	public boolean getAllowsChildren() 
	{ 
		return true; 
	}

	public boolean isLeaf() 
	{ 
		// An empty herd shows as a leaf even though getAllowsChildren is true.
		if (m_children.size() == 0) 
		{
		  return true;
		}
		return false;
	}


  public Enumeration children()
  {
    return m_children.elements();
  }


/*==========================================
 *                   Data    
 *==========================================*/


	/**
	 * The child nodes, kept sorted.
	 */
	private SortedVector m_children = new SortedVector();

	/**
	 * Should be able to breed with anything?
	 */
	private boolean m_includeAll = false;
}
