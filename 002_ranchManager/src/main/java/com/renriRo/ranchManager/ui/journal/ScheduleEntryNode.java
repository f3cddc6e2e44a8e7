package com.renriRo.ranchManager.ui.journal;

import com.renriRo.ranchManager.data.journal.EventEntity;
import com.renriRo.ranchManager.data.model.DailyEntry;
import com.renriRo.ranchManager.data.model.EventEntry;
import com.renriRo.ranchManager.data.model.ScheduledEntry;
import com.renriRo.ranchManager.data.model.Time;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Leaf node for one scheduled or daily entry; it keeps the entity and its event entry in step.
 */
public class ScheduleEntryNode implements IconTreeNode
{

    public ScheduleEntryNode(EventEntity theEntity)
    {
        m_entity = theEntity;
        // Caches the event entry; setUserObject refreshes it so the label and icon follow the
        // current entity.
        m_entry = theEntity.getEventEntry();
    }

    /****
     * Returns an object associated with the tree node
     *
     * @return EventEntity associated with the node
     ****/
    public Object getUserObject()
    {
        return m_entity;
    }

    /****
     * Sets the user object associated with the IconTreeNode
     *
     * @param theObject Object to associate with IconTreeNode
     ****/
    public void setUserObject(Object theObject)
    {
        m_entity = (EventEntity)theObject;
        m_entry = m_entity.getEventEntry();
    }

    /****
     * Returns a string to be used as the label for this node.
     *
     * @return String to be used for node label
     ****/
    public String getDisplayString()
    {
        return m_entry.getSubject();
    }

    /****
     * Returns an icon to be associated with the node.
     *
     * @return Icon for node
     ****/
    public Icon getIcon()
    {
        // Daily entries choose an icon by comparing their event type with localized strings; an
        // unknown type gives no icon. Other entries get the note icon.
        if (m_entry instanceof DailyEntry)
        {
            if (((DailyEntry)m_entry).getEventType().equals(UIConstants.loadString("S_ACTIVITY_ENTRY")))
                return UIConstants.loadImage("I_ACTIVITY_EVENT");
            if (((DailyEntry)m_entry).getEventType().equals(UIConstants.loadString("S_HOLIDAY_ENTRY")))
                return UIConstants.loadImage("I_HOLIDAY_EVENT");
            if (((DailyEntry)m_entry).getEventType().equals(UIConstants.loadString("S_REMINDER_ENTRY")))
                return UIConstants.loadImage("I_REMINDER_EVENT");
                
            return null;
        }
        
        return UIConstants.loadImage("I_NOTE_SMALL");
    }

    /****
     * Returns an array of IconTreeNodes that represents the children of this
     * node
     *
     * @return array of IconTreeNodes
     ****/
    public IconTreeNode[] getChildren()
    {
        return new IconTreeNode[0];
    }

    /****
     * Removes the IconTreeNode from this's children list.
     *
     * @param theNode Node to remove as a child
     ****/
    public void remove(MutableTreeNode theNode)
    {
    }

    /****
     * Removes the idx'th IconTreeNode from this's children list.
     *
     * @param theIndex Index of the node to remove
     ****/
    public void remove(int theIndex)
    {
    }

    /****
     * Inserts IconTreeNode into the children list of this
     *
     * @param theNode IconTreeNode to become a child of this
     * @param theIndex Index to place the node in the children list
     ****/
    public void insert(MutableTreeNode theNode, int theIndex)
    {
    }

    /****
     * Returns the location to insert the node.
     *
     * @return int location to insert node
     ****/ 
    public int getLocationFor(MutableTreeNode theNode)
    {
        return 0;  
    }

    public void removeFromParent() 
    {
        // Unlike the date node, this checks for a missing parent before removing.
        if (m_parent != null)
            m_parent.remove(this);
    }
    
    public void setParent(MutableTreeNode newParent) 
    {
        m_parent = newParent;
    }
    
    public TreeNode getChildAt(int childIndex)
    {
        return null;
    }
    
    public int getChildCount()
    {
        return 0;
    }
    
    public TreeNode getParent()
    {
        return m_parent;
    }
    
    public int getIndex(TreeNode node)
    {
        return 0;
    }
    
    public boolean getAllowsChildren()
    {
        return false;
    }
    
    public boolean isLeaf()
    {
        return true;
    }
    
    public Enumeration children()
    {
        // Returns null rather than an empty enumeration, so callers must check for it.
        return null;
    }

    /**
     * This string likely serves as the sort key within a date node: daily entries all begin with
     * midnight, while others begin with their start time.
     */
    public String toString()
    {
        Time time = null;
        if (m_entry instanceof DailyEntry)
        {
            time = new Time();
            time.setHour(0);
            time.setMinutes(0);
            
            if (m_entry != null)
                return time.toString() + time.reverseToString() + m_entry.getSubject() +
                    m_entry.getSubject();
                
            return "";
        }
        
        // Any non-daily entry is cast to ScheduledEntry, so another EventEntry type here would
        // throw ClassCastException.
        if (m_entry != null)
            return ((ScheduledEntry)m_entry).getStartTime().toString() + 
                ((ScheduledEntry)m_entry).getEndTime().reverseToString();
            
        return "";
    }
    
    //variables
    private MutableTreeNode m_parent = null;
    private EventEntry m_entry = null;
    private EventEntity m_entity = null;
}
