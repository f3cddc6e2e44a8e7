/*
 * Wraps one sire as a leaf under a parent node whose user object is a dam, and turns that pairing
 * into a proposed calf. setParent must be called before getProposedChild, since the dam is read
 * from the stored parent. The display string, icon and toString all read the wrapped animal. The
 * child methods are fixed: there are no children, getChildren and children() return null, and
 * insert and remove calls are ignored.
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

/**
 * Sire result node which is used to generate the proposed progeny
 * with the dam of its parent node.
 *
 */

public class SireResultNode extends InbreedSireResultNode {
	// ---------------------------------------------------------------------
	// Constructors/Finalizer
	/**
	 * A constructor that sets various instance variables
	 *
	 * @param entity contains the data about this entity.
	 * @param beefCategory the beef category to pull data from
	 */
	public SireResultNode(BeefAnimal entity, DataCategory beefCategory) {
		// The parent is not set here; it stays null until setParent is called.
		m_beefCategory = beefCategory;
		m_animalId = entity.getUniqueId();
		m_entity = entity;
	}

	// ---------------------------------------------------------------------
	// Instance Methods
	// ---------------------------------------------------------------------
	// Standard MutableTreeNode Methods
	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.InbreedSireResultNode#getProposedChild()
	 */
	@Override
	public AnimalType getProposedChild() {
		// we need a BeefAnimal here.
		BeefAnimal sire = m_entity;
		// Throws NullPointerException if setParent was never called, and ClassCastException if the
		// parent's user object is not a BeefAnimal.
		BeefAnimal dam = (BeefAnimal)m_parent.getUserObject();

		Date today = new Date();
		today.initializeToToday();

		// A new calf is built on each call and is not stored in any data category here. It carries
		// only the parent ids, today's birth date and a fixed name.
		BeefAnimal calf = new BeefAnimal();
		calf.setSire(sire.getUniqueId());
		calf.setDam(dam.getUniqueId());
		calf.setBirthDate(today);
		calf.setDisplayName("Calf");

		return calf;
	}

	// ---------------------------------------------------------------------
	
	
	public Object getUserObject() {
		return m_entity;
	}

	public IconTreeNode[] getChildren() {
		return null;
	}

	public Enumeration children() {
		return null;
	}

	public void insert(MutableTreeNode child, int index) {
	}

	public void remove(MutableTreeNode child) {
	}

	public void remove(int index) {
	}

	public void removeFromParent() {};
	
	public int getLocationFor(MutableTreeNode child) {
		return -1;
	}
	
	public void setParent(MutableTreeNode newParent) {
		m_parent = (IconTreeNode)newParent;
	}

	public void setUserObject(Object object) {
		// A value that is not a BeefAnimal throws ClassCastException. The display string, icon and
		// toString then follow the new animal.
		m_entity = (BeefAnimal)object;
	}

	// ---------------------------------------------------------------------
	// Standard IconTreeNode Methods
	public String getDisplayString() {
		return m_entity.getDisplayName();
	}

	@Override
	public Icon getIcon() {
		// Gender 0 shows the bull icon, 1 the cow icon, and any other value the steer icon.
		if (m_entity.getGender() == 0) {
			return UIConstants.loadImage("I_BULL");
		} else if (m_entity.getGender() == 1) {
			return UIConstants.loadImage("I_COW");
		} else {
			return UIConstants.loadImage("I_STEER");
		}
	}

	public TreeNode getChildAt(int index) {
		return null;
	}

	public int getChildCount() {
		return 0;
	}

	public TreeNode getParent() {
		return m_parent;
	}

	public int getIndex(TreeNode child) {
		return -1;
	}

	public boolean getAllowsChildren() {
		return false;
	}

	public boolean isLeaf() {
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Builds a string from three parts separated by NUL characters. The first is the value
		// RanchCalculator.getNumericValue gives for the display name, and the second is the
		// display name. The third is the birth year, followed directly by the tattoo, plastic ear
		// tag, metal ear tag and brisket tag with no separators between them.
		return new StringBuilder(String.valueOf(RanchCalculator.getNumericValue(
				m_entity.getDisplayName()))).append("\0")
				.append(getDisplayString()).append("\0")
				.append(m_entity.getBirthDate().getYear()).append(m_entity.getTattoo())
				.append(m_entity.getPlasticEarTag()).append(m_entity.getMetalEarTag())
				.append(m_entity.getBrisketTag()).toString();
	}

	// ---------------------------------------------------------------------
	// Instance Variables
	private DataCategory		m_beefCategory 		= null;
	private String				m_animalId			= "-1";
	private BeefAnimal			m_entity			= null;
	private IconTreeNode		m_parent			= null;
	private SortedVector		m_children 			= null;
	private boolean				m_isChildrenLoaded	= false;
}
