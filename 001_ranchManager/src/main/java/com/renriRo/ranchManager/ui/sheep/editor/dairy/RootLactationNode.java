package com.renriRo.ranchManager.ui.sheep.editor.dairy;

import com.renriRo.ranchManager.data.sheep.LactationRecord;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The root node of the lactation record tree.
 *
 */
public class RootLactationNode implements IconTreeNode{

  /**
   * Children are kept sorted as they are added; a null array throws, while an empty array gives a
   * leaf root.
   */
  public RootLactationNode(LactationRecord[] lactationData){

      // Each record node is created with this root as its parent, then placed by sort order.
      for(int idx = 0; idx < lactationData.length; idx++)
          m_children.addSortedElement(new LactationRecordNode(this, lactationData[idx]));
  }  

  /**
   * Gets the child nodes of this node.
   * @return The child nodes.
   */
  public IconTreeNode[] getChildren(){

    // The array is sized to the current child count, so an empty root gives a zero-length array.
    IconTreeNode[]    children =  new IconTreeNode[m_children.size()];

    // The returned array is a new array on each call, so changes to it do not affect the node's
    // children.
    m_children.copyInto(children);

    return children;
  }
  
  /**
   * Gets the user object for this node.
   * @return The user object for this node.
   */
  public Object getUserObject(){
    // The root carries no data of its own; its label and icon come from getDisplayString and
    // getIcon.
    return null;
  }
  
  /**
   * Inserts the specified child at the specified
   * index.
   * @param child The child to insert.
   * @param index The index to insert the child at.
   */
  public void insert(MutableTreeNode child, int index){
    // Inserting at an explicit index skips sorting, so the caller must pass the index that
    // getLocationFor returned for the order to stay sorted.
    m_children.insertElementAt(child, index);
  }  
  
  /**
   * REturns the index that child will occur at when inserted into
   * this node.
   * @param child The child to get the location for.
   * @return The child lication.
   */
  public int getLocationFor(MutableTreeNode child){
      int    index = -1;
      
      // The insert position is found by adding the child, reading its index and removing it again.
      // The remove takes out the first equal element, so if an equal child already exists the
      // returned index may point to that one.
      m_children.addSortedElement(child);
      index = m_children.indexOf(child);
      m_children.remove(child);
      
      return index;
  }  
  
  /**
   * Removes the specified node from here
   * @param child the node to remove
   */
  public void remove(MutableTreeNode child){
    m_children.remove(child);
  }  
    
  /**
   * Removes the specified child node.
   * @param index The child index to remove.
   */
  public void remove(int index){
    m_children.removeElementAt(index);
  }  
  
  /**
   * Removes this node from its parent
   */
  public void removeFromParent(){
    
  }
  
  /**
   * Sets the parent of this node to the value provided.
   * @param newParent The new parent for this node.
   */
  public void setParent(MutableTreeNode newParent){
    
  }
  
  /**
   * Sets the user object for this child.
   * @param object The new user object for this child.
   */
  public void setUserObject(Object object){
    
  }  
  
  /**
   * Gets the display string for this node. 
   * @return The display string for this node.
   */
  public String getDisplayString(){
    // The label is looked up by key on every call, not cached here.
    return UIConstants.loadString("S_EVENTS_LABEL");
  }
 
  /**
   * Gets the icon for this node.
   * @return The icon for this node
   */
  public Icon getIcon(){
      return UIConstants.loadImage("I_EVENT");
  }    
  
  /**
   * Returns the child TreeNode at index childIndex.
   * @param childIndex The index of the child to get.
   * @return the child TreeNode at index childIndex.
   */
  public TreeNode getChildAt(int childIndex){
    // Children are stored untyped, so every child must be a TreeNode or this cast fails.
    return (TreeNode)m_children.elementAt(childIndex);
  }
  
  /**
   * Returns the number of children TreeNodes the receiver contains.
   * @return the number of children TreeNodes the receiver contains.
   */
  public int getChildCount(){
    return m_children.size();
  }
  
  /**
   * Returns the parent TreeNode of the receiver.
   * @return the parent TreeNode of the receiver.
   */
  public TreeNode getParent(){
    // The root never has a parent; setParent and removeFromParent do nothing, so this stays null.
    return null;
  }
  
  /**
   * Returns the index of child in the receivers children
   * or -1 if child is not one of the receivers children
   * @param searchChild the child to get the index for in this list
   * @return the index of the the specified node, or -1 if this node is not a child.
   */
  public int getIndex(TreeNode searchChild){
    
    // A linear scan where the first matching lactation number wins, so if two children share a
    // number the lower index is returned.
    for(int idx = 0; idx < m_children.size(); idx++){
      // Children are compared by lactation number and not by identity. Every child, and
      // searchChild itself, must be a LactationRecordNode, or the cast fails.
      LactationRecord child  = 
        (LactationRecord)((LactationRecordNode)m_children.elementAt(idx)).getUserObject();  
      LactationRecord searchChildObject  = 
        (LactationRecord)((LactationRecordNode)searchChild).getUserObject();  
      
      if(child.getLactationNumber() == searchChildObject.getLactationNumber())
          return idx;
    }
    
    // With no children the loop body never runs, so any argument, even one that is not a
    // LactationRecordNode, gets -1 without a cast error.
    return -1;
  }

  /**
   * Returns true if the receiver allows children.
   * @return true if the receiver allows children.
   */
  public boolean getAllowsChildren(){
    // Children are allowed even when there are none, so an empty root is a leaf that still accepts
    // inserts.
    return true;
  }
  
  /**
   * returns true if the send is a leaf.
   * @return true if the send is a leaf.
   */
  public boolean isLeaf(){
      // The root is a leaf only while it has no children and turns into a branch on the first
      // insert.
      if(m_children.size() == 0)
        return true;
      
      return false;
  }
  
  /**
   * Gets the enumeration of children pobjects of this 
   * node.
   * @return The enumeration of children pobjects of this 
   * node.
   */  
  public Enumeration children(){
      return m_children.elements();
  }
  
  /**
   * All children are added through a SortedVector, so their order follows that class's sort order
   * rather than the order they were inserted in.
   */
  private SortedVector              m_children        = new SortedVector(1);  
}
// End class RootLactationNode
