/*
 * Represents one candidate sire as a childless leaf in a breeding-planner tree, holding the
 * BeefAnimal it was built with and the tree node it hangs under. The tree side calls setParent to
 * place it under a node whose user object is the dam, and getProposedChild then pairs that dam
 * with this sire to build an unsaved calf dated today. The icon and label come from the held
 * animal, and toString builds a composite text key from its fields. Every child-related TreeNode
 * and MutableTreeNode method answers as an empty leaf or does nothing.
 */
package com.renriRo.ranchManager.ui.beef.breedingPlanner;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.InbreedSireResultNode;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class SireResultNode extends InbreedSireResultNode {

	/**
	 * The animal's unique id is copied here once, so a later setUserObject replaces m_entity
	 * without changing m_animalId.
	 */
	public SireResultNode(BeefAnimal entity, DataCategory beefCategory) {
		super();
		
		m_beefCategory = beefCategory;
		m_animalId = entity.getUniqueId();
		m_entity = entity;
	}

	/**
	 * Precondition: setParent must already have been called with a node whose getUserObject
	 * returns a BeefAnimal, otherwise the dam lookup throws NullPointerException or
	 * ClassCastException. For example, sire A1 under dam B7 yields a new calf with sire A1, dam
	 * B7, today's birth date and the name Calf; the calf is only built and returned, not added to
	 * any category.
	 */
	public AnimalType getProposedChild() {
		BeefAnimal 		  	sire = null;
		BeefAnimal 			dam = null;
		AnimalType 			animalType = null;
		Date				today = null;
		
		sire = m_entity;
		dam = (BeefAnimal)m_parent.getUserObject(); 
		
		// The calf's birth date is the day the proposal is built, not a projected calving date.
		today = new Date();
		today.initializeToToday();
		
		// Set up the calf
		
		BeefAnimal calf = new BeefAnimal();

		calf.setSire(sire.getUniqueId());
		calf.setDam(dam.getUniqueId());
		
		calf.setBirthDate(today);
		calf.setDisplayName("Calf");
		
		animalType = (AnimalType)calf;
		
		return animalType;
	}
	
	/***********************************************************************************************************
	 * 
	 * IconTreeNode interface implementation methods
	 * 
	 ***********************************************************************************************************/

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getIcon()
	 */
	
	public Icon getIcon() {
		Icon 							nodeIcon = null;
		BeefAnimal						entity = null;

		entity = m_entity;

		// Gender 0 is male, 1 is female
		if (entity.getGender() == 0) {
			nodeIcon = UIConstants.loadImage("I_BULL");
		} else if (entity.getGender() == 1) {
			nodeIcon = UIConstants.loadImage("I_COW");
		} else {
			// Any gender code other than 0 or 1 shows the steer icon.
			nodeIcon = UIConstants.loadImage("I_STEER");
		}
		
		return nodeIcon;
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getDisplayString()
	 */
	
	public String getDisplayString() {
		return m_entity.getDisplayName();
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getUserObject()
	 */
	
	public Object getUserObject() {
		return m_entity;
	}
	
	/***********************************************************************************************************
	 * 
	 * TreeNode interface implementation methods
	 * 
	 ***********************************************************************************************************/	
	
	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#children()
	 */
	
	public Enumeration children() {
		// As a leaf, every child query returns null, 0 or -1 and the mutators below do nothing, so
		// callers must test isLeaf or getAllowsChildren before walking children.
		return null;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getAllowsChildren()
	 */
	
	public boolean getAllowsChildren() {
		return false;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildAt(int)
	 */
	
	public TreeNode getChildAt(int childIndex) {
		return null;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildCount()
	 */
	
	public int getChildCount() {
		return 0;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getIndex(TreeNode)
	 */
	
	public int getIndex(TreeNode node) {
		return -1;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getParent()
	 */
	
	public TreeNode getParent() {
		return m_parent;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#isLeaf()
	 */
	
	public boolean isLeaf() {
		return true;
	}

	/*******************************************************************************************************
	 * 
	 *  MutableTreeNode interface implementation methods
	 * 
	 *******************************************************************************************************/

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getLocationFor(MutableTreeNode)
	 */
	
	public int getLocationFor(MutableTreeNode node) {
		return -1;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#insert(MutableTreeNode, int)
	 */
	
	public void insert(MutableTreeNode node, int index) {}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#remove(int)
	 */
	
	public void remove(int index) {}
	
	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#remove(MutableTreeNode)
	 */
	
	public void remove(MutableTreeNode node) {}
	
	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#setParent(MutableTreeNode)
	 */
	
	public void setParent(MutableTreeNode parent) {
		// Stores the node that getParent returns and that getProposedChild reads the dam from; a
		// parent that is not an IconTreeNode throws ClassCastException.
		m_parent = (IconTreeNode)parent;
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#setUserObject(Object)
	 */
	
	public void setUserObject(Object userObject) {

		// Replaces the animal used for the icon, the label, toString and the sire in
		// getProposedChild; a non-BeefAnimal argument throws ClassCastException.
		m_entity = (BeefAnimal)userObject;		
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildren()
	 */
	
	public IconTreeNode[] getChildren() {		
		return null;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#removeFromParent()
	 */
	
	public void removeFromParent() {}
	
	/**
	 * Key layout: the number RanchCalculator extracts from the display name, a NUL character, the
	 * display name, another NUL, then the birth year followed directly by the tattoo, plastic,
	 * metal and brisket tags with no separators between them.
	 */
	public String toString() {
		return String.valueOf(RanchCalculator.getNumericValue(m_entity.getDisplayName())) + "\0" +
	   		   this.getDisplayString() + "\0" +
	   		   m_entity.getBirthDate().getYear() +
	   		   m_entity.getTattoo() + m_entity.getPlasticEarTag() + m_entity.getMetalEarTag() + m_entity.getBrisketTag();	  		   
	}
	
	/*******************************************************************************************************
	 * 
	 *  Variables 
	 * 
	 *******************************************************************************************************/

	private DataCategory m_beefCategory = null;
	private String m_animalId = "-1";
	private BeefAnimal m_entity = null;
	/**
	 * Null until setParent is called, and getParent returns it as is.
	 */
	private IconTreeNode   m_parent = null;
	private SortedVector  m_children = null;
	private boolean m_isChildrenLoaded = false;
}
