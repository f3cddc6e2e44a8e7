/*
 * Acts as the root of a tree of lactation records. The constructor wraps each record in a
 * LactationRecordNode whose parent is this node and keeps the nodes in a sorted vector, which all
 * the tree accessors read. To add a child, call getLocationFor to learn its sorted position, then
 * insert at that index. The parent and user-object setters do nothing, and getParent returns null.
 */
package com.renriRo.ranchManager.ui.beef.editor.dairy;

import com.renriRo.ranchManager.data.beef.LactationRecord;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class RootLactationNode implements IconTreeNode {
	public RootLactationNode(LactationRecord[] lactationData) {
		for (int idx = 0; (idx < lactationData.length); idx++) {
			LactationRecordNode node = new LactationRecordNode(this,
					lactationData[idx]);
			m_children.addSortedElement(node);
		}
	}

	public IconTreeNode[] getChildren() {
		IconTreeNode[] children = new IconTreeNode[(m_children.size())];
		m_children.copyInto(children);
		return children;
	}

	public Object getUserObject() {
		return null;
	}

	/**
	 * The child goes in at exactly the given index, with no sorting.
	 */
	public void insert(MutableTreeNode child, int index) {
		m_children.insertElementAt(child, index);
	}

	/**
	 * Finds the sorted position by adding the child, reading its index, then removing it again.
	 * The list is unchanged on return.
	 */
	public int getLocationFor(MutableTreeNode child) {
		m_children.addSortedElement(child);
		int index = m_children.indexOf(child);
		m_children.remove(child);
		return index;
	}

	public void removeAllChildren() {
		m_children.removeAllElements();
	}

	public void remove(MutableTreeNode child) {
		m_children.remove(child);
	}

	public void remove(int index) {
		m_children.removeElementAt(index);
	}

	public void update(IconTreeNode child) {

	}

	public void removeFromParent() {

	}

	public void setParent(MutableTreeNode newParent) {

	}

	public void setUserObject(Object object) {

	}

	public String getDisplayString() {
		return (UIConstants.loadString("S_EVENTS_LABEL"));
	}

	public Icon getIcon() {
		return (UIConstants.loadImage("I_EVENT"));
	}

	public TreeNode getChildAt(int index) {
		return ((TreeNode) (m_children.elementAt(index)));
	}

	public int getChildCount() {
		return m_children.size();
	}

	public TreeNode getParent() {
		return null;
	}

	/**
	 * Matches by lactation number, not by identity, so a different node for a record with the same
	 * number counts as found. Returns -1 when nothing matches.
	 */
	public int getIndex(TreeNode searchChild) {
		for (int idx = 0; (idx < (m_children.size())); idx++) {
			LactationRecord child = (LactationRecord) (((LactationRecordNode) (m_children
					.elementAt(idx))).getUserObject());
			LactationRecord searchChildObject = (LactationRecord) (((LactationRecordNode) (searchChild))
					.getUserObject());
			if (child.getLactationNumber() == searchChildObject
					.getLactationNumber()) {
				return idx;
			}
		}
		return -1;
	}

	public boolean getAllowsChildren() {
		return true;
	}

	public boolean isLeaf() {
		if ((m_children.size() == 0)) {
			return true;
		}
		return false;
	}

	public Enumeration children() {
		return m_children.elements();
	}

	private SortedVector m_children = new SortedVector(1);
}
