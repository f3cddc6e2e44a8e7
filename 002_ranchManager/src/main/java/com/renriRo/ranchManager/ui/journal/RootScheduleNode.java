package com.renriRo.ranchManager.ui.journal;

import com.renriRo.ranchManager.data.journal.EventEntity;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.ScheduledEntry;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JProgressBar;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Root of the schedule tree: keeps records of type 1 or 2 and groups them by date, like the
 * journal root.
 */
public class RootScheduleNode implements IconTreeNode
{
    public RootScheduleNode()
    {
        //aquire the journal records from the database
        EventEntity entity = null;
        String id = null;
        RanchManagerDataModel model = RanchManagerDataModel.getInstance();
        DataCategory category = model.retrieveDataCategory("JournalCategory");
        Enumeration enumeration = category.getEntityIds();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOAD_SCHEDULE_ENTRIES"));
        JProgressBar bar = RanchManagerApplication.getProgressBar();
        bar.setValue(0);
        bar.setMinimum(0);
        // The bar's range is the full category count, because every loaded record advances it,
        // kept or not.
        bar.setMaximum(category.getCount());
        int count = 1;
        Vector list = new Vector(20, 20);
        
        while (enumeration.hasMoreElements())
        {
            id = (String)enumeration.nextElement();
            entity = (EventEntity)category.loadEntity(id);
            
            //keep only scheduled entries (entry types 1 and 2)
            if (entity.getEntryType() == EventEntity.SCHEDULED_EVENT_ENTRY_TYPE)
                list.add(entity);
            else if (entity.getEntryType() == EventEntity.DAILY_EVENT_ENTRY_TYPE)
                list.add(entity);
                
            // Updates the bar every tenth record; the first visible value is 10.
            if (count % 10 == 0)
                bar.setValue(count++);
            else
                count++;
        }
        
        //create the root and date nodes
        m_entries = new EventEntity[list.size()];
        for (int i = 0; i < list.size(); i++)
            m_entries[i] = (EventEntity)list.elementAt(i);
            
        m_children = new SortedVector(1);
        m_dates = new Hashtable();
        // A repeated date overwrites its map entry, so one ScheduleDateNode survives per date and
        // collects all that date's entries.
        for (int i = 0; i < m_entries.length; i++)
        {
            //one date node per distinct date
            ScheduleDateNode dateNode = new ScheduleDateNode(m_entries[i].getEventEntry().getDate());
            dateNode.setParent(this);
            m_dates.put(m_entries[i].getEventEntry().getDate(), dateNode);
        }
        
        //add entries to each date node
        for (int i = 0; i < m_entries.length; i++)
        {
            //add entry to date node
            ScheduleDateNode dateNode = (ScheduleDateNode)m_dates.get(m_entries[i].getEventEntry().getDate());
            ScheduleEntryNode entryNode = new ScheduleEntryNode(m_entries[i]);
            entryNode.setParent(dateNode);
            // addChild inserts in sorted order, unlike the journal root, which inserts at an index
            // from getLocationFor.
            dateNode.addChild(entryNode);
        }
        
        //populate children
        enumeration = m_dates.elements();
        while (enumeration.hasMoreElements())
            m_children.addSortedElement(enumeration.nextElement());
            
        bar.setValue(0);
        RanchManagerApplication.setStatusText("");
    }

    /****
     * Returns an object associated with the tree node
     *
     * @return null - root has no associated object
     ****/
    public Object getUserObject()
    {
        return null;
    }

    /****
     * Sets the user object associated with the IconTreeNode
     *
     * @param theObject Object to associate with IconTreeNode
     ****/
    public void setUserObject(Object theObject)
    {
    }

    /****
     * Returns a string to be used as the label for this node.
     *
     * @return String to be used for node label
     ****/
    public String getDisplayString()
    {
        return UIConstants.loadString("S_SCHEDULE_ENTRIES_LABEL");
    }

    /****
     * Returns an icon to be associated with the node.
     *
     * @return Icon for node
     ****/
    public Icon getIcon()
    {
        return UIConstants.loadImage("I_JOURNAL_SMALL");
    }

    /****
     * Returns an array of nodes that represents the children of this node.
     *
     * @return Array of IconTreeNode objects
     ****/
    public IconTreeNode[] getChildren()
    {
        IconTreeNode[] nodes = new IconTreeNode[m_children.size()];
        m_children.copyInto(nodes);
        return nodes;
    }

    /****
     * Removes the IconTreeNode from this's children list.
     *
     * @param theNode Node to remove as a child
     ****/
    public void remove(MutableTreeNode theNode)
    {
        m_children.remove(theNode);
    }

    /****
     * Removes the idx'th IconTreeNode from this's children list.
     *
     * @param theIndex Index of the node to remove
     ****/
    public void remove(int theIndex)
    {
        m_children.removeElementAt(theIndex);
    }

    /****
     * Inserts IconTreeNode into the children list of this
     *
     * @param theNode IconTreeNode to become a child of this
     * @param theIndex Index to place the node in the children list
     ****/
    public void insert(MutableTreeNode theNode, int theIndex)
    {
        m_children.insertElementAt(theNode, theIndex);
        // The node must be a ScheduleDateNode; its date becomes the lookup key and replaces any
        // node already under that date.
        m_dates.put(((ScheduleDateNode)theNode).getUserObject(), theNode);
    }

    /****
     * Returns an array of the scheduled entries held by the date nodes.
     *
     * @return ScheduledEntry[] Array of scheduled entries
     ****/
    public ScheduledEntry[] getScheduleEntries()
    {
        //run through children. Append elements of date node to new vector.
        Vector vectorList = new Vector(5, 3);
        ScheduleDateNode dateNode = null;
        ScheduleEntryNode entryNode = null;
        Enumeration dateEnum = null;
        for (int i = 0; i < m_children.size(); i++)
        {
            dateNode = (ScheduleDateNode)m_children.elementAt(i);
            dateEnum = dateNode.children();
            while (dateEnum.hasMoreElements())
            {
                entryNode = (ScheduleEntryNode)dateEnum.nextElement();
                vectorList.add(entryNode.getUserObject());
            }
        }
        
        //copy to standard array
        ScheduledEntry[] entryArray = new ScheduledEntry[vectorList.size()];
        // Throws ArrayStoreException if a user object is not a ScheduledEntry.
        vectorList.copyInto(entryArray);
        return entryArray;
    }

    /****
     * Returns the location to insert the node.
     *
     * @return int location to insert node
     ****/ 
    public int getLocationFor(MutableTreeNode theNode)
    {
        // Computes the insert index by a temporary sorted add and remove, leaving the list as it
        // was.
        m_children.addSortedElement(theNode);
        int index = m_children.indexOf(theNode);
        m_children.remove(theNode);
        return index;
    }
    
    /****
     * Returns the node given the associated date
     *
     * @param theDate Date used to locate node
     * @return Node if the associate date
     ****/      
    public ScheduleDateNode getNodeForDate(Date theDate)
    {
        return (ScheduleDateNode)m_dates.get(theDate);    
    }


    public void removeFromParent() {}
    public void setParent(MutableTreeNode newParent) {}
    public TreeNode getChildAt(int childIndex)
    {
        return (TreeNode)m_children.elementAt(childIndex);
    }
    public int getChildCount()
    {
        return m_children.size();
    }
    public TreeNode getParent()
    {
        return null;
    }
    public int getIndex(TreeNode node)
    {
        return m_children.indexOf(node);
    }
    public boolean getAllowsChildren()
    {
        return true;
    }
    public boolean isLeaf()
    {
        if (m_children.size() == 0)
            return true;
        return false;
    }
    public Enumeration children()
    {
        return m_children.elements();
    }
    
    //variables
    private EventEntity[] m_entries = null;
    private Hashtable m_dates = null;
    private SortedVector m_children = null;
}
