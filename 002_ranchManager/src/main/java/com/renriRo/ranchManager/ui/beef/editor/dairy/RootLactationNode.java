/*
 * Serves as the root of a lactation tree. It wraps each given LactationRecord in a
 * LactationRecordNode child kept in a SortedVector and answers the Swing TreeNode queries from
 * that list. It reports no parent and no user object, and its parent-related setters do nothing.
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

	/**
	 * Children are inserted in sorted order as they are built, so an empty array gives a leaf
	 * root.
	 */
	public RootLactationNode(LactationRecord[] lactationData) {
		super();
		for (int idx=0;idx<lactationData.length; idx++){
			LactationRecordNode node = new LactationRecordNode(this, lactationData[idx]);
			m_children.addSortedElement(node);
		}		
		
	}


	/**
	 * Returns a separate array in current order, so changing the array does not change the
	 * children.
	 */
	public IconTreeNode[] getChildren(){
		IconTreeNode[] children = new IconTreeNode[m_children.size()];
		m_children.copyInto(children);
		return children;
	}
	
	public Object getUserObject(){
		return null;
	}
	/**
	 * Places the child at the given index directly, bypassing the sorted insertion the constructor
	 * uses.
	 */
	public void insert(MutableTreeNode child, int index){
		m_children.insertElementAt(child, index);
	}
	/**
	 * Finds where a child would sort by inserting it, reading its index and removing it again. For
	 * example, children [A, C] and child B give 1 and leave [A, C].
	 */
	public int getLocationFor(MutableTreeNode child){
		m_children.addSortedElement(child);
		int index = m_children.indexOf(child);
		m_children.remove(child);
		return index;
	}

	public void removeAllChildren(){
		m_children.removeAllElements();
	}
	public void remove(MutableTreeNode child){
		m_children.remove(child);
	}
	public void remove(int index){
		m_children.removeElementAt(index);
	}
	public void update(IconTreeNode child){
			
	}
	public void removeFromParent(){
		
	}
	public void setParent(MutableTreeNode newParent){
		
	}
	public void setUserObject(Object object){
	}
	public String getDisplayString(){
		return UIConstants.loadString("S_EVENTS_LABEL");
	}
	public Icon getIcon(){
		return UIConstants.loadImage("I_EVENT");
	}
	public TreeNode getChildAt(int index){
		return (TreeNode) m_children.elementAt(index);
	}
	public int getChildCount(){
		return m_children.size();
	}
	public TreeNode getParent(){
		return null;
	}
	/**
	 * Matches by lactation number rather than identity, so a different node for the same lactation
	 * finds the existing child. Returns -1 if there is no match. Both the children and searchChild
	 * must be LactationRecordNode.
	 */
	public int getIndex(TreeNode searchChild){
		for (int idx=0; idx<m_children.size(); idx++){
			LactationRecord child = (LactationRecord) ((LactationRecordNode)m_children.elementAt(idx)).getUserObject();
			LactationRecord searchChildObject = (LactationRecord) ((LactationRecordNode)searchChild).getUserObject();
			if (child.getLactationNumber() == searchChildObject.getLactationNumber()) return idx;
		}
		return -1;
	}
	public boolean getAllowsChildren(){
		return true;
	}
	public boolean isLeaf(){
		if (m_children.size() == 0) return true;
		return false;
	}
	public Enumeration children(){
		return m_children.elements();
	}
	
	private SortedVector m_children = new SortedVector(1);
}
