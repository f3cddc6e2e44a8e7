package com.renriRo.ranchManager.ui.sheep.breedingPlanner;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.main.InbreedSireResultNode;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/*********************************************************************
 * A quite simple result node (leaf) that stores the result itself.
 *********************************************************************/
public class SireResultNode extends InbreedSireResultNode
{

	/**
	 * Just stores the entity reference.
	 * 
	 * @param entity is the entity to store.
	 */
	public SireResultNode(SheepAnimal entity,
												DataCategory sheepCategory
												) 
	{
		// The id is taken once here; a later setUserObject replaces the entity but not this id.
		m_animalId = entity.getUniqueId();
		// The entity is kept as given; a null entity already throws on the line above.
		m_entity   = entity;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.main.InbreedSireResultNode#getProposedChild()
	 */
	public AnimalType getProposedChild()
	{
		// Our sire
		SheepAnimal sire = m_entity;

		// Our dam
	  SheepAnimal dam  = (SheepAnimal)m_parent.getUserObject();

		// Today
		Date today = new Date();
		// The proposed offspring is dated today, so any age-based figures for it start at zero.
		today.initializeToToday();

		// Temporary animal standing for the proposed offspring
		SheepAnimal calf = new SheepAnimal();

		// set the atts
		calf.setSire(sire.getUniqueId());
		// Requires setParent to have been called with a node whose user object is a SheepAnimal,
		// the dam; otherwise this throws.
		calf.setDam(dam.getUniqueId());	
		calf.setBirthDate(today);
		// Each call builds a new SheepAnimal; nothing here stores it in the data category.
		calf.setDisplayName(UIConstants.loadString("S_CALF"));

		// Done
		return calf;
	}

	/**
	 * Return the entity sitting in this node.
	 */
	public Object getUserObject() 
	{ 
		return m_entity; 
	}

	/**
	 * Leaf.
	 */
	public IconTreeNode[] getChildren() 
	{ 
		// Returns null, not an empty array, so callers must check before using the result.
		return null; 
	}

	/**
	 * Empty...
	 */
	public Enumeration children()
  { 
		// Returns null, not an empty enumeration, so iterating without a check throws.
		return null; 
	}

	/**
	 * Nothing.
	 */
	public void insert(MutableTreeNode node, int position) {}

	/**
	 * Nothing.
	 */
	public void remove(MutableTreeNode node) {}

	/**
	 * Nothing.
	 */
	public void remove(int position) {}

	/**
	 * Nothing.
	 */
	public void removeFromParent() {}

	/**
	 * Always returns -1.
	 */
	public int getLocationFor(MutableTreeNode node)
	{
		return -1;
	}

	/**
	 * Sets our parent.
	 */
	public void setParent(MutableTreeNode parent)
	{
		// For getProposedChild to work, the parent must be an IconTreeNode whose user object is
		// the dam SheepAnimal.
		m_parent = (IconTreeNode)parent;
	}

	/**
	 * Sets our entity.
	 */
	public void setUserObject(Object obj)
	{
		m_entity = (SheepAnimal)obj;
	}

	/**
	 * Returns the display string.
	 */
	public String getDisplayString()
	{
		return m_entity.getDisplayName();
	}

	/**
	 * Returns the appropriate icon.
	 */
  public Icon getIcon()
	{
		// Gender 0 and 1 pick their own icons; any other value falls through to the last icon.
		if (m_entity.getGender() == 0)
		{
		 return UIConstants.loadImage("I_BULL");
		}
		if (m_entity.getGender() == 1)
		{
			return UIConstants.loadImage("I_COW");
		}
		
		return UIConstants.loadImage("I_STEER");
	}

	/**
	 * Empty.
	 */
	public TreeNode getChildAt(int index) 
	{ 
		// Null for every index, since this node never has children.
		return null; 
	}

	/**
	 * Empty.
	 */
	public int getChildCount() 
	{ 
		return 0; 
	}

	/**
	 * Our parent.
	 */
	public TreeNode getParent() 
	{ 
		return m_parent; 
	}

	/**
	 * # to return if we wanted an index! ;-).
	 */
	public int getIndex(TreeNode child) 
	{ 
		return -1; 
	}

	/**
	 * No...
	 */
	public boolean getAllowsChildren() 
	{ 
		return false; 
	}

	/**
	 * This is a leaf node.
	 */
	public boolean isLeaf() 
	{ 
		return true; 
	}

	public String toString()
	{
		// The key has the same layout as DamResultNode.toString, so dams and sires sort by the
		// same rules.
		StringBuffer sb = new StringBuffer();
		// Fields are joined with a null character between the leading ones, so a sort on this
		// string compares the numeric part of the name first, then the display name, then the
		// year. The tag fields are appended with no separator.
		sb.append(RanchCalculator.getNumericValue(m_entity.getDisplayName()));
		sb.append('\0');
		sb.append(getDisplayString());
		sb.append('\0');
		// The birth date must be set, or this throws.
		sb.append(m_entity.getBirthDate().getYear());
		sb.append(m_entity.getTattoo());
		sb.append(m_entity.getPlasticEarTag());
		sb.append(m_entity.getMetalEarTag());
		sb.append(m_entity.getBrisketTag());

		return sb.toString();
	}

	/*============================
	 * Internal Data
	 *===========================*/
	private String  m_animalId = "-1";
	private SheepAnimal m_entity  = null;
	private IconTreeNode        m_parent  = null;
}
