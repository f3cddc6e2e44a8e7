package com.renriRo.ranchManager.ui.journal;

import com.renriRo.ranchManager.data.journal.EventEntity;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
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
 * Root of the journal tree: loads every record of type 0 and groups them under one date node per
 * distinct date. It has no parent and no user object.
 */
public class RootJournalNode implements IconTreeNode
{
    /**
     * Loads all records up front, so the cost grows with the whole category, not just the journal
     * entries kept.
     */
    public RootJournalNode()
    {
        //aquire the journal records from the database
        EventEntity entity = null;
        String id = null;
        RanchManagerDataModel model = RanchManagerDataModel.getInstance();
        DataCategory category = model.retrieveDataCategory("JournalCategory");
        Enumeration enumeration = category.getEntityIds();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOAD_JOURNAL_ENTRIES"));
        JProgressBar bar = RanchManagerApplication.getProgressBar();
        bar.setValue(0);
        bar.setMinimum(0);
        // The maximum is the full category count, not the number of kept entries, because every
        // record loaded advances the bar.
        bar.setMaximum(category.getCount());
        int count = 1;
        Vector list = new Vector(20, 20);
        
        while (enumeration.hasMoreElements())
        {
            id = (String)enumeration.nextElement();
            entity = (EventEntity)category.loadEntity(id);
            
            //keep only journal entries (entry type 0)
            if (entity.getEntryType() == EventEntity.JOURNAL_EVENT_ENTRY_TYPE)
                list.add(entity);
                
            // The bar is only updated on every tenth record to limit repaints; count starts at 1,
            // so the first update shows 10.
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
        // Entries sharing a date map to the same key, so a later put replaces the earlier node for
        // that date. Only the last node per date survives, and all entries of that date land in
        // it.
        for (int i = 0; i < m_entries.length; i++)
        {
            //one date node per distinct date
            JournalDateNode dateNode = new JournalDateNode(m_entries[i].getEventEntry().getDate());
            dateNode.setParent(this);
            m_dates.put(m_entries[i].getEventEntry().getDate(), dateNode);
        }
        
        //add entries to each date node
        for (int i = 0; i < m_entries.length; i++)
        {
            //add entry to date node
            JournalDateNode dateNode = (JournalDateNode)m_dates.get(m_entries[i].getEventEntry().getDate());
            // Each entry goes in at the index getLocationFor reports, so a date node's children
            // stay in sorted order.
            JournalEntryNode entryNode = new JournalEntryNode(m_entries[i]);
            entryNode.setParent(dateNode);
            int index = dateNode.getLocationFor(entryNode);
            dateNode.insert(entryNode, index);
        }
        
        //populate children
        enumeration = m_dates.elements();
        while (enumeration.hasMoreElements())
            m_children.addSortedElement(enumeration.nextElement());
            
        // Resets the bar and status text once loading finishes; an empty category leaves the
        // maximum at 0.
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
        return UIConstants.loadString("S_JOURNAL_ENTRIES_LABEL");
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
        // Keeps the date lookup in step with the children list. The node must be a JournalDateNode
        // or the cast throws, and a node with an existing date replaces that map entry.
        m_dates.put(((JournalDateNode)theNode).getUserObject(), theNode);
    }

    /****
     * Returns an array of the journal entries held by the date nodes.
     *
     * @return JournalEntry[] Array of journal entries
     ****/
    public JournalEntry[] getJournalEntries()
    {
        //run through children. Append elements of date node to new vector.
        Vector vectorList = new Vector(5, 3);
        JournalDateNode dateNode = null;
        JournalEntryNode entryNode = null;
        Enumeration dateEnum = null;
        // Entries come out in display order: by date node, then by each node's child order.
        for (int i = 0; i < m_children.size(); i++)
        {
            dateNode = (JournalDateNode)m_children.elementAt(i);
            dateEnum = dateNode.children();
            while (dateEnum.hasMoreElements())
            {
                entryNode = (JournalEntryNode)dateEnum.nextElement();
                vectorList.add(entryNode.getUserObject());
            }
        }
        
        //copy to standard array
        JournalEntry[] entryArray = new JournalEntry[vectorList.size()];
        // Fails with ArrayStoreException if any user object is not a JournalEntry.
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
        // Finds the sorted position by adding the node, reading its index and removing it again.
        // The list is unchanged afterwards, but if an equal element already exists, remove may
        // take out the first matching one rather than the added one.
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
    public JournalDateNode getNodeForDate(Date theDate)
    {
        return (JournalDateNode)m_dates.get(theDate);    
    }

    /**
     * The root has no parent, so these do nothing.
     */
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
    /**
     * Maps each date to its date node; only insert adds to it after construction, and removing a
     * child leaves its mapping in place.
     */
    private Hashtable m_dates = null;
    private SortedVector m_children = null;
}
