/*
 * Adapts a single Breed record to a Swing tree as a leaf node. It holds the breed, its id and its
 * data category, reports no children, and renders through the breed's display name and a fixed
 * small icon. Child-editing calls do nothing; only the parent link is stored.
 */
package com.renriRo.ranchManager.ui.swineBreed;

import com.renriRo.ranchManager.data.swineBreed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class BreedNode
	implements IconTreeNode {

/**
 * @param breedId java.lang.String
 * @param breedCategory DataCategory
 */
public BreedNode(final String breedId, final DataCategory breedCategory) {
	m_breedCategory = breedCategory;
	m_breedId = breedId;
	// Looks the breed up in the category by id. The category must be able to load that id, and the
	// cast requires the loaded entity to be a Breed.
	m_entity = (Breed)m_breedCategory.loadEntity(m_breedId);
}
/**
 * @param entity Breed
 * @param breedCategory DataCategory
 */
public BreedNode(final Breed entity, final DataCategory breedCategory) {
	m_breedCategory = breedCategory;
	// The id is read from the entity, so the entity passed in must not be null.
	m_breedId = entity.getUniqueId();
	m_entity = entity;
}

public Object getUserObject() {
	return m_entity;
}

public IconTreeNode[] getChildren() {
	return new IconTreeNode[0];
}

public Enumeration children() {
	return null;
}

public void insert(final MutableTreeNode child, final int index) {
}

public void remove(final MutableTreeNode child) {
}

public void remove(final int index) {
}

public void removeFromParent() {
	// Requires setParent to have been called first; the stored parent is then asked to drop this
	// node.
	m_parent.remove(this);
}

public int getLocationFor(final MutableTreeNode child) {
	return 0;
}

public void setParent(final MutableTreeNode newParent) {
	m_parent = (IconTreeNode)newParent;
}

public void setUserObject(final Object object) {
	m_entity = (Breed)object;
}

public String getDisplayString() {
	return m_entity.getDisplayName();
}

public Icon getIcon() {
	return UIConstants.loadImage("I_BREED_SMALL");
}

public TreeNode getChildAt(final int index) {
	return null;
}

public int getChildCount() {
	return 0;
}

public TreeNode getParent() {
	return m_parent;
}

public int getIndex(final TreeNode child) {
	return -1;
}

public boolean getAllowsChildren() {
	return false;
}

public boolean isLeaf() {
	return true;
}

public String toString() {
	return getDisplayString();
}

private DataCategory m_breedCategory = null;

private String m_breedId = "-1";

private Breed m_entity = null;

private IconTreeNode m_parent = null;
}
