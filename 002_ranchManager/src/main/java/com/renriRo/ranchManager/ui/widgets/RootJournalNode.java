/*
 * Builds the root of a journal tree. It makes one JournalDateNode per distinct date among the
 * given entries, hangs each JournalEntryNode under its date node at the position that node
 * reports, and keeps the date nodes in a SortedVector. m_dates maps a date to its node for
 * getNodeForDate and is refilled by insert. As the root, this node has no parent, holds no user
 * object, and ignores setParent and removeFromParent. getJournalEntries walks the date nodes in
 * child order and collects each one's entries in that node's own order.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class RootJournalNode implements IconTreeNode
{
    public RootJournalNode(JournalEntry[] entries)
    {
        m_entries = entries;
        m_children = new SortedVector();
        m_dates = new Hashtable();

        //ok first I want to create all my date nodes...
        for(int iCount = 0; iCount < entries.length; iCount++)
        {
            // A node is made for every entry. When two entries have dates that Date's equals and
            // hashCode treat as equal, the later put replaces the earlier node, so one node per
            // date remains.
            JournalDateNode node = new JournalDateNode(entries[iCount].getDate());
            node.setParent(this);
            m_dates.put(entries[iCount].getDate(), node);
        }
        
        //and all the journal entries are paired with the appropriate dates
        for(int iCount = 0; iCount < entries.length; iCount++)
        {
            // This second pass runs only after all date nodes exist, so every entry with the same
            // date finds the single surviving node.
            JournalDateNode dNode = (JournalDateNode)m_dates.get(entries[iCount].getDate());
            JournalEntryNode node = new JournalEntryNode(entries[iCount]);
            node.setParent(dNode);
	    
            // Each entry goes in at the index the date node reports, keeping that date's children
            // ordered.
            int loc = dNode.getLocationFor(node);
	    
            dNode.insert(node, loc);
        }
        
        // Children are added only from the map's values, one per date. addSortedElement orders
        // them whatever order the Hashtable yields. An empty array leaves no children, so isLeaf
        // is true.
        Enumeration en = m_dates.elements();
        while(en.hasMoreElements())
        {
            m_children.addSortedElement(en.nextElement());
        }
    }

    public Object getUserObject()
    {
        return null;
    }
    
    public void setUserObject(Object obj)
    {
    }
    public String getDisplayString()
    {
        return UIConstants.loadString("S_NOTES");
    }
       
    public Icon getIcon()
    {
        return UIConstants.loadImage("I_JOURNAL_SMALL");
    }
    
    public void removeFromParent()
    {
    }
    
    public void setParent(MutableTreeNode par)
    {
    }
    
    public TreeNode getChildAt(int i)
    {
        return (TreeNode)m_children.elementAt(i);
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
        if(m_children.size() == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public Enumeration children()
    {
        return m_children.elements();
    }
    
    public IconTreeNode[] getChildren()
    {
        IconTreeNode[] nodes = new IconTreeNode[m_children.size()];
        m_children.copyInto(nodes);
        
        return nodes;
    }
    
    public JournalEntry[] getJournalEntries()
    {
        Vector vec = new Vector(5, 3);
        JournalDateNode dateNode = null;
        JournalEntryNode entryNode = null;
        
        for(int iCount = 0; iCount < m_children.size(); iCount++)
        {
            dateNode = (JournalDateNode)m_children.elementAt(iCount);
            Enumeration en = dateNode.children();
            while(en.hasMoreElements())
            {
                entryNode = (JournalEntryNode)en.nextElement();
                vec.add(entryNode.getUserObject());
            }
        }
     
        JournalEntry[] entries = new JournalEntry[vec.size()];
        vec.copyInto(entries);
        
        return entries;
    }
    
    public int getLocationFor(MutableTreeNode node)
    {
        // The node is added in sorted position, its index is read, and it is removed again, so
        // m_children ends unchanged. For example, if two children sort before the node, the result
        // is 2.
        m_children.addSortedElement(node);
        
        int index = m_children.indexOf(node);
        
        m_children.remove(node);
        
        return index;
    }    
    
    public JournalDateNode getNodeForDate(Date date)
    {
        return (JournalDateNode)m_dates.get(date);
    }
    
    public void insert(MutableTreeNode child, int index)
    {
        // Pass an index from getLocationFor to keep the children sorted. The child must be a
        // JournalDateNode, because its user object becomes the key in m_dates.
        m_children.insertElementAt(child, index);
        m_dates.put(((JournalDateNode)child).getUserObject(), child);
    }
    
    public void remove(int index)
    {
        // Both remove methods change only m_children; the date's entry in m_dates stays, so
        // getNodeForDate can still return the removed node.
        m_children.removeElementAt(index);
    }
    
    public void remove(MutableTreeNode node)
    {
        m_children.remove(node);
    }

    private JournalEntry[] m_entries = null;
    
    private Hashtable m_dates = null;

    private SortedVector m_children = null;
    
}
