package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The <code>RootEventNode</code> class is the root of the event nodes within the treeview.
 * Its children are the event nodes, kept in sorted order.
 * 
 */

public class RootEventNode implements com.renriRo.ranchManager.ui.widgets.IconTreeNode
{
    /**
     * Wraps each event in a node and keeps the children sorted by SortedVector's ordering.
     */
    public RootEventNode(AnimalEvent[] eventData)
    {
         // eventData must not be null. An empty array leaves the root with no children, so isLeaf
         // reports true.
         for (int index = 0; index < eventData.length; index++)
         {
             // Each child gets this root as its parent node.
             AnimalEventNode node = new AnimalEventNode(this, eventData[index]);
             m_children.addSortedElement(node);
         }
    }

    
    public IconTreeNode[] getChildren()
    {
        // A new array sized to the current child count is built on each call. Later inserts and
        // removes do not change an array already returned.
        IconTreeNode[] children = new IconTreeNode[m_children.size()];
        m_children.copyInto(children);
        return children;
    }


    /**
     * Return the user object
     */
    public Object getUserObject()
    {
        // The root has no user object of its own. getIndex matches children by their user objects
        // instead.
        return null;
    }
    
    
    /**
     * Inserts a child into the children at a specific location
     * 
     * @param child
     * @param index
     */
    public void insert(MutableTreeNode child, int index)
    {
        // Inserts at the given index without sorting, so callers must pass a position taken from
        // getLocationFor to keep the order.
        m_children.insertElementAt(child, index);
    }
    
   
    /**
     * Return the location for the given child.  Inserted in sorted order
     * @param child
     * @return
     */
    public int getLocationFor(MutableTreeNode child)
    {
        // Finds the sorted position by adding the child for a moment, reading its index and
        // removing it again. The child is not left in the list.
        m_children.addSortedElement(child);
        
        int index = m_children.indexOf(child);
        
        // Removes the first equal element; if an equal child was already present, that one may be
        // the one removed.
        m_children.remove(child);
        
        return index;
    }

    
    
    /**
     * Removes a child from the tree
     * 
     * @param child
     */
    public void remove(MutableTreeNode child)
    {
        m_children.remove(child);
    }
    
    
    /**
     * Removes a child from the tree
     * 
     * @param index
     */
    public void remove(int index)
    {
        
        m_children.removeElementAt(index);
    }
    
    
    
    //DUMMY FUNCTION
    public void removeFromParent(){};
    /**
     * The root never takes a parent, which is why getParent always returns null.
     */
    public void setParent(MutableTreeNode newParent){};
    public void setUserObject(Object object){};

    
    /**
     * Return the descriptive string for the item that the node displays
     */
    public String getDisplayString()
    {
        return UIConstants.loadString("S_EVENTS_LABEL");
    }
    
    /**
     * the Icon that the tree node will display
     *
     */
    public Icon getIcon()
    {
        return UIConstants.loadImage("I_EVENT");
    }
    
    /**
     * Returns the child for the given TreeNode
     * @param index
     * @return
     */
    public TreeNode getChildAt(int index)
    {
         // An index outside 0 to getChildCount() - 1 throws from the underlying list.
         return (TreeNode)m_children.elementAt(index);
    }

    
    /**
     * Returns the number of children
     * @return
     */
    public int getChildCount()
    {
        return m_children.size();
    }

    
    /**
     * Returns the parent of the node
     * @return
     */
    public TreeNode getParent()
    {
       return null;
    }


    
    /**
     * Returns the index of the <code>TreeNode</code>
     * argument in the receivers children
     * @param searchChild
     * @return
     */
    public int getIndex(TreeNode searchChild)
    {
        // loop through the children looking for the candidate

       int sizeValue = m_children.size();
       for (int index = 0; index < sizeValue; index++)
       {
          // The user objects of the children are matched with equals.
          Object   child = ((AnimalEventNode)m_children.elementAt(index)).getUserObject();
          // searchChild must be an AnimalEventNode, or this cast throws. Each child's user object
          // must be non-null for equals to be called on it.
          Object   searchChildObject = ((AnimalEventNode)searchChild).getUserObject();
           
          if(child.equals(searchChildObject))
          {
             return index;
          }
       }
        
       // -1 means no child has a matching id.
       return -1;
    }
    

    /**
     * Returns whether the specific node is allowed to have children
     * @return
     */
    public boolean getAllowsChildren()
    {
       return true;
    }
    
    
    /**
     * Returns whether the receiver is a leaf
     * @return
     */
    public boolean isLeaf()
    {
       // The root reports itself as a leaf when it has no events, even though getAllowsChildren is
       // always true.
       if(m_children.size() == 0)
       {
          return true;
       }
       
       return false;
    }
    
    
    /**
     * Returns the children of the receiver as an Enumeration.
     * @return
     */
    public Enumeration children()
    {
        
        // The enumeration walks the live child list, so inserting or removing children while it is
        // in use changes what it returns.
        return m_children.elements();
        
    }
   
   
    /**
     * Starts with capacity 1 and grows as events are added.
     */
    private SortedVector m_children = new SortedVector(SortedVector.DESCENDING);
}
