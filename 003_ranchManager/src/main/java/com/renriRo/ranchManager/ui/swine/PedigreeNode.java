package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.LabelFormat;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This class implementation for IconTreeNode is used instead of the
 * default MutableTreeNode implementation of DefaultMutableTreeNode.
 *
 * The TreeNode interface implementation is also implemented in order
 * to delegate this functionality from the Display model to the
 * underlying data model (where it resides). This allows the nodes to be
 * built only if they are needed.
 */
public class PedigreeNode implements IconTreeNode
{
	/**
	 * Constructs a PedigreeNode for the SwineAnimal identified by the
	 * passed animal id from the passed SwineAnimalCategory.
	 *
	 * @param animalId String
	 * @param swineAnimalCategory DataCategory
	 */
	public PedigreeNode(String animalId,DataCategory swineAnimalCategory)
    {
		// loadEntity must return a non-null SwineAnimal, since the next constructor calls
		// getUniqueId on it.
		this((SwineAnimal)swineAnimalCategory.loadEntity(animalId),swineAnimalCategory);
	}

	/**
	 * Constructs a PedigreeNode for the passed SwineAnimal from the passed
	 * SwineAnimalCategory.
	 *
	 * @param entity SwineAnimal
	 * @param swineAnimalCategory DataCategory
	 */
	public PedigreeNode(SwineAnimal entity, DataCategory swineAnimalCategory)
    {
		m_swineCategory = swineAnimalCategory;
		// The entity must not be null, since its unique id is read here.
		m_animalId = entity.getUniqueId();
		m_entity = entity;
		// Children are created lazily by loadChildren, not here.
		m_children = new SortedVector();
	}

	/**
	 * Returns the display label for this Node.
	 *
	 * The TreeDataModel will call this method to display the PedigreeNode.
	 *
	 * @return String
	 */
	public String getDisplayString()
    {
		return m_pedigreeFormat.getFormattedLabel(m_entity);
	}

	/**
	 * Returns the field value object for the field to be edited or
	 * displayed in this node. Normally the model will use this field
	 * value to derive the text to display for this node or to set
     * the field's value in an editor.
	 *
     * @return Object - field value
     */
    public Object getUserObject()
    {
        return m_entity;
    }

	/**
	 * Returns an array of all the PedigreeNodes wrapping the SwineAnimal
	 * entities that are the sire and dam of the genetic descendancy
	 */
	public IconTreeNode[] getChildren()
    {
		loadChildren();

		// Copies into a fresh array so callers cannot change the internal child list.
		PedigreeNode[] array = new PedigreeNode[m_children.size()];

		// The array is typed PedigreeNode, so every child, including any added through insert, has
		// to be a PedigreeNode.
		m_children.copyInto(array);
		return array;
	}

    /**
     * Returns an enumeration with the sides of this genetic descendancy.
     *
     * @return Enumeration
     */
    public Enumeration children()
    {
		loadChildren();
		return m_children.elements();
    }

    /**
     * Inserts the passed child node into this Nodes list of children at
     * the position indicated but without reordering the siblings.
     *
     * @param child MutableTreeNode
     * @param position int
     */
    public void insert(MutableTreeNode child, int position)
    {
		// insert, remove and getLocationFor change m_children directly; loadChildren will not
		// rebuild the list once it has been loaded.
		m_children.insertElementAt(child,position);
    }

	/**
	 * Removes the passed child Node from this Nodes list of children.
	 *
	 * @param child MutableTreeNode
	 */
    public void remove(MutableTreeNode child)
    {
		// Like insert, this does not load children first, so a change made before the first load
		// is lost when loadChildren clears the list.
		m_children.remove(child);
    }

    /**
     * Removes the child at the indicated position.
     *
     * @param position int
     */
    public void remove(int position)
    {
		// With an int argument this removes by index, not by matching the child object.
		m_children.remove(position);
    }

    /**
     * Removes this node from its current list of children.
     */
    public void removeFromParent()
    {
		// Requires setParent to have been called; a root node has no parent.
		m_parent.remove(this);
    }

    /**
     * Returns the position where the passed MutableTreeNode would
     * be placed if it were added to this Node's currrent child list
     * maintaining the sort order.
     *
     * @param child MutableTreeNode
     *
     * @return int
     */
    public int getLocationFor(MutableTreeNode child)
    {
		// Finds the sorted position by a trial insert, then removes the node again, leaving the
		// list unchanged.
		m_children.addSortedElement(child);

		//find where we put it to revert
		int location = m_children.indexOf(child);

		m_children.remove(child);

		// Before the children are loaded the list is empty, so the trial insert lands at position
		// 0.
		return location;
    }

    /**
     * Sets the parent of this node.
     *
     * @param parent MutableTreeNode
     */
    public void setParent(MutableTreeNode parent)
    {
		// The parent has to be an IconTreeNode; any other MutableTreeNode fails this cast.
		m_parent = (IconTreeNode)parent;
    }

	/**
	 * Sets the underlying data entity that this Node displays.
	 *
	 * @param object Object
	 */
	public void setUserObject(Object object)
	{
		// The object must be a SwineAnimal. Children already loaded stay those of the previous
		// animal, since loadChildren does not run again for a new entity.
		m_entity = (SwineAnimal)object;
	}

	/**
	 * Returns the gender icon for this Node's data entity.
	 *
	 * @return Icon
	 */
	public Icon getIcon()
	{
		Icon icon = null;

	    // Gender 0 and 1 map to the I_BULL and I_COW icons; any other value falls through to
	    // I_STEER.
	    if (m_entity.getGender() == 0)
	    {
	    	icon = UIConstants.loadImage("I_BULL");
	    }
	    else if (m_entity.getGender() == 1)
		{
	    	icon = UIConstants.loadImage("I_COW");
	    }
	    else
		{
	    	icon = UIConstants.loadImage("I_STEER");
	    }

	    return icon;
	}

	//-- Implementation of TreeNode interface

	/**
	 * Returns a child of this node based on the passed index.
	 *
	 * @param index int
	 *
	 * @return TreeNode
	 */
    public TreeNode getChildAt(int index)
    {
		loadChildren();
		return (TreeNode)m_children.get(index);
    }

    /**
     * Returns the number of children of this node.
     *
     * @return int
     */
    public int getChildCount()
    {
		loadChildren();
		return m_children.size();
    }

    /**
     * Returns the parent of this node.
     *
     * @return TreeNode
     */
    public TreeNode getParent()
    {
		return m_parent;
    }

    /**
     * Returns the position that the passed child occupies in this node's
     * current child list.
     *
     * @param child TreeNode
     *
     * @return int
     */
    public int getIndex(TreeNode child)
    {
		loadChildren();
		return m_children.indexOf(child);
    }

    /**
     * Returns true since a SwineAnimal can have Children - its genetic
     * sire and dam.
     *
     * @return boolean
     */
    public boolean getAllowsChildren()
    {
		// This is true even for an animal with no known sire or dam; isLeaf is what reports that
		// empty case.
		return true;
    }

    /**
     * Returns true when no sire or dams are known for the SwineAnimal
     * whose data this Node is displaying.
     *
     * @return boolean
     */
    public boolean isLeaf()
    {
		loadChildren();

		// Asking whether a node is a leaf loads its sire and dam; a node is a leaf only when
		// neither is known.
		return (m_children.size()==0) ? true : false;
    }

    /**
     * Returns a String formatted to describe the rowsort and rowdisplay
     * components of row Object list used as a row of table data derived
     * from this node.
     *
     * @return String
     */
    public String toString()
    {
		// The parts are separated by NUL characters: a numeric sort key, the display label, then a
		// key joining birth year, tattoo and the three tags with no separator.
		StringBuilder buffer = new StringBuilder();

        // First append the field used for sorting numeric values
        buffer.append(RanchCalculator.getNumericValue(m_entity.getDisplayName())).append('\0');

        // Next append the field used for display purposes
        buffer.append(getDisplayString()).append('\0');

        // Next append the field used for identifying duplicates
        buffer.append(m_entity.getBirthDate().getYear()).append(m_entity.getTattoo());
        buffer.append(m_entity.getPlasticEarTag()).append(m_entity.getMetalEarTag()).append(m_entity.getBrisketTag());

        return buffer.toString();
	}

	/**
	 * Loads the pedigree descendant nodes of this node.
	 */
	private void loadChildren()
	{
		//Check whether we have loaded children previously
		if (!m_isChildrenLoaded)
		{
			// Runs only once per node, so later changes to sire or dam are not shown until a new
			// node is built.
			m_children.removeAllElements();

        	SwineAnimal sire = m_entity.getSire();
        	SwineAnimal dam = m_entity.getDam();

			// sire and dam can be null if genetic descendancy is
			// incomplete.

			if (sire != null)
			{
				// This new node looks up its own sire and dam only when asked for its children, so
				// the pedigree is built one level at a time.
				PedigreeNode node = new PedigreeNode(sire,m_swineCategory);
				// The parent link is set here so that getParent and removeFromParent work on
				// loaded nodes.
				node.setParent(this);
				// Sire and dam are each inserted in sort order, so their position follows the sort
				// and not the order added here.
				m_children.addSortedElement(node);
			}

			if (dam != null)
			{
				PedigreeNode node = new PedigreeNode(dam,m_swineCategory);
				node.setParent(this);
				m_children.addSortedElement(node);
			}

			//Indicate that children have already been loaded for this node
			m_isChildrenLoaded = true;
		}
	}

	/** Swine Category */
	private DataCategory m_swineCategory = null;
	/** Unique key for swine animal entity */
	private String m_animalId = "-1";
	/** Swine animal entity */
	private SwineAnimal m_entity = null;
	/** Parent Node */
	private IconTreeNode m_parent = null;
	/** Children of this Node */
	private SortedVector m_children = null;
	/** Boolean specifying whether children have already been loaded for this node */
	private boolean m_isChildrenLoaded = false;
	/** Pedigree label formatter */
	private static LabelFormat m_pedigreeFormat = null;

}
