/*
 * A leaf tree node that wraps one LactationRecord and shows it with an icon and a label plus its
 * lactation number. It never has children. Its parent is fixed when it is built. Every mutating
 * call except setUserObject does nothing.
 */
package com.renriRo.ranchManager.ui.sheep.editor.dairy;

import com.renriRo.ranchManager.data.sheep.LactationRecord;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class LactationRecordNode implements IconTreeNode
{
    public LactationRecordNode(TreeNode parent, LactationRecord recordData)
    {
        m_recordData = recordData;
        m_parent = parent;
    }
    public IconTreeNode[] getChildren()
    {
        return new IconTreeNode[0];
    }
    public Object getUserObject()
    {
        return m_recordData;
    }
    /**
     * Structural changes are ignored, so the child count stays 0 and getParent keeps returning the
     * constructor's parent.
     */
    public void insert(MutableTreeNode child, int index)
    {
    }
    public int getLocationFor(MutableTreeNode child)
    {
        return -1;
    }
    public void remove(MutableTreeNode child)
    {
    }
    public void remove(int index)
    {
    }
    public void removeFromParent()
    {
    }
    public void setParent(MutableTreeNode newParent)
    {
    }
    public void setUserObject(Object object)
    {
        // Unchecked cast: a non-LactationRecord argument throws ClassCastException and the
        // previous record stays in place.
        m_recordData = (LactationRecord) object;
    }
    public String getDisplayString()
    {
        // Label text, a space, then the number, so lactation number 3 gives the label followed by
        // " 3".
        return UIConstants.loadString( "S_LACTATION_NUMBER_LABEL" ) + " "
                + m_recordData.getLactationNumber( );
    }
    public Icon getIcon()
    {
        return UIConstants.loadImage("I_LACTATION_RECORD");
    }
    public TreeNode getChildAt(int index)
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

    public int getIndex(TreeNode searchChild)
    {
        return -1;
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
        return null;
    }
    public String toString( )
    {
        return m_recordData.toString( );
    }
    private LactationRecord m_recordData = null;
    private TreeNode m_parent = null;
}
