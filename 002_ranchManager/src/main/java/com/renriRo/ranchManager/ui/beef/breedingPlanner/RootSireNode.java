/*
 * Builds the root of a Swing tree that lists gender-0 animals for the year the application frame
 * is showing. The constructor walks every id in the "BeefAnimalCategory" data category. It skips
 * ids that load as null or that filterAnimal rejects, and adds an AnimalLeafNode for each
 * remaining id to a SortedVector, so children come out in that vector's order. The node has no
 * parent and no user object. Children are matched by their animal's unique id rather than by node
 * identity.
 */
package com.renriRo.ranchManager.ui.beef.breedingPlanner;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Displays a list of the bulls in the herd.
 */
public class RootSireNode implements IconTreeNode {
	// ---------------------------------------------------------------------
	public RootSireNode() {
		this(false);
	}
	/**
	 * With includeAll true, any gender-0 animal not born this year is kept. With false, the animal
	 * must also be managed this year, in the herd this year and not have died this year.
	 */
	public RootSireNode(boolean includeAll) {
		m_includeAll = includeAll;

		RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
		DataCategory beefCategory = dataModel.retrieveDataCategory("BeefAnimalCategory");
		Enumeration animalIds = beefCategory.getEntityIds();

		while (animalIds.hasMoreElements()) {
			String animalId = (String) animalIds.nextElement();
			BeefAnimal currentAnimal = (BeefAnimal) beefCategory.loadEntity(animalId);
			// The null check runs first, so filterAnimal, which reloads the animal and calls
			// methods on it, only sees ids that loaded.
			if (currentAnimal != null && !filterAnimal(animalId)) {
				// add a node for the sire
				AnimalLeafNode sireNode = new AnimalLeafNode(animalId, beefCategory);
				m_children.addSortedElement(sireNode);
				sireNode.setParent(this);

			}
		}
	}

	// ---------------------------------------------------------------------
	/**
	 * @param	animalId	the unique id of the animal to be checked
	 * @return	true if the passed in animal should not be listed
	 */
	public boolean filterAnimal(String animalId) {
		// calculate the current year
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		// load the animal
		DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
		// The year comes from the application frame, so the same animal can pass or fail depending
		// on which year is shown.
		BeefAnimal animal = (BeefAnimal)beefCategory.loadEntity(animalId);

		// Only a run of passed tests returns false, which means keep; any failed test falls
		// through to true. Example: a gender-0 animal that is managed and in the herd but died
		// this year is kept with includeAll true and dropped with it false.
		if (m_includeAll) {
			// screen based on maturity only
			if ((animal.getGender() == 0) &&
			(! animal.isBornInYear(currentYear))) {
				return false;
			}
		} else {
			// only bulls managed and in the herd this year, not born or died this year
			if (animal.getGender() == 0) {
				if (animal.isManagedForYear(currentYear)) {
					if (animal.isInHeard(currentYear)) {
						if (! animal.isBornInYear(currentYear)) {
							if (! animal.hasDiedInYear(currentYear)) {
								return false;
							}
						}
					}
				}
			}
		}

		return true;
	}

	// ---------------------------------------------------------------------
	public IconTreeNode[] getChildren() {
		IconTreeNode[] children = new IconTreeNode[m_children.size()];
		m_children.copyInto(children);
		return children;
	}

	// ---------------------------------------------------------------------
	public Object getUserObject() {
		return null;
	}

	// ---------------------------------------------------------------------
	public void insert(MutableTreeNode child, int index) {
		// the list is sorted so just add to the vector
		m_children.insertElementAt(child, index);
	}
	/**
	 * Returns the index the child would take in sort order: it is added with addSortedElement, its
	 * index is read, then it is removed again. Passing this index to insert keeps the children
	 * sorted.
	 */
	public int getLocationFor(MutableTreeNode child) {
		m_children.addSortedElement(child);
		int index = m_children.indexOf(child);
		m_children.remove(child);
		return index;
	}
	public void removeAllChildren() {
		// remove them...
		m_children.removeAllElements();
	}

	// ---------------------------------------------------------------------
	public void remove(MutableTreeNode child) {
		// the list is sorted so just remove from the vector
		m_children.remove(child);
	}
	public void remove(int index) {
		// the list is sorted so just remove from the vector
		m_children.removeElementAt(index);
	}
	/**
	 * Removing this node from a parent, setting a parent or setting a user object has no effect.
	 */
	public void removeFromParent() {
		;
	}

	// ---------------------------------------------------------------------
	public void setUserObject(Object object) {
		;
	}
	public void setParent(MutableTreeNode newParent) {
		;
	}
	public void update(IconTreeNode child) {
	}

	// ---------------------------------------------------------------------
	public String getDisplayString() {
		return UIConstants.loadString("S_HERD_DAMS_LABEL");
	}
	public Icon getIcon() {
		return UIConstants.loadImage("I_BEEF_HERD");
	}

	// ---------------------------------------------------------------------
	public TreeNode getChildAt(int index) {
		return (TreeNode)m_children.elementAt(index);
	}
	public int getChildCount() {
		return m_children.size();
	}
	public TreeNode getParent() {
		return null;
	}
	/**
	 * Each stored child and searchChild are cast to AnimalLeafNode, and their user objects to
	 * BeefAnimal. A node of another type throws ClassCastException. Returns -1 when no unique id
	 * matches.
	 */
	public int getIndex(TreeNode searchChild) {
		int sizeValue = m_children.size();
		for (int idx = 0; idx < sizeValue; idx++) {
			BeefAnimal child = (BeefAnimal)(
				(AnimalLeafNode)m_children.elementAt(idx)).getUserObject();
			BeefAnimal searchChildObject = (BeefAnimal)(
				(AnimalLeafNode)searchChild).getUserObject();
			if (child.getUniqueId().equals(searchChildObject.getUniqueId())) {
				return idx;
			}
		}
		return -1;
	}
	public boolean getAllowsChildren() {
		return true;
	}
	/**
	 * A root with no qualifying animals reports itself as a leaf, even though getAllowsChildren is
	 * true.
	 */
	public boolean isLeaf() {
		if (m_children.size() == 0) {
			return true;
		} else {
			return false;
		}
	}
	public Enumeration children() {
		return m_children.elements();
	}

	// ---------------------------------------------------------------------
	// Instance Variables
	private SortedVector	m_children = new SortedVector();
	private boolean			m_includeAll = false;
}
