/*
 * Builds a tree node for one dam whose children are SireResultNodes, one for each sire passed to
 * the constructor, kept in a SortedVector. The child list is fixed once built, because insert,
 * remove and removeFromParent do nothing. After construction, only setParent and setUserObject
 * change the node. Its display string is the animal's display name. toString builds a composite
 * key from the name's numeric form, the name itself, the birth year, the tattoo and the brisket
 * tag.
 */
package com.renriRo.ranchManager.ui.canine.breedingPlanner;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.InbreedDamResultNode;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class DamResultNode
       extends InbreedDamResultNode
{
    public DamResultNode( CanineAnimal entity,
                          Vector sires,
                          DataCategory canineCategory )
    {
        // The child list must exist before the loop below adds to it.
        m_children = new SortedVector();
        m_canineCategory = canineCategory;

        // Replaces the "-1" default with the animal's real id; a null entity throws here.
        m_animalId = entity.getUniqueId();
        m_entity = entity;

        int sizeValue = sires.size();

        for( int idx = 0; idx < sizeValue; idx++ )
        {
            // Each element of sires must be a CanineAnimal, as the match lists built by
            // RootResultNode are.
            SireResultNode childNode = new SireResultNode( ( CanineAnimal )sires.get( idx ),
                                                              canineCategory );

            // Each child points back at this dam, so getParent on a sire node returns the dam.
            childNode.setParent( this );
            m_children.addSortedElement( childNode );
        }
    }
    //=================== MutableTreeNode Interface ==========================-

    /**
     * Returns the animal for this node
     */
    public Object getUserObject()
    {
        return m_entity;
    }

    /**
     * Returns an array of children
     *
     */
    public IconTreeNode[] getChildren()
    {
        // The array is typed SireResultNode, so copyInto would reject any other kind of child; the
        // constructor adds only SireResultNodes.
        SireResultNode[] children = new SireResultNode[ m_children.size() ];
        m_children.copyInto( children );

        return children;
    }

    /**
     * Returns true if the node allows children
     *
     */
    public boolean getAllowsChildren()
    {
        return true;
    }

    public void setUserObject( Object object )
    {
        m_entity = ( CanineAnimal )object;
    }

    public void insert( MutableTreeNode child, int index )
    {
    }

    public void remove( MutableTreeNode child )
    {
    }

    public void remove( int index )
    {
    }

    public void removeFromParent()
    {
    }

    public int getLocationFor( MutableTreeNode child )
    {
        // Returning -1 reports no insertion position, in line with insert doing nothing.
        return -1;
    }

    public void setParent( MutableTreeNode newParent )
    {
        // Only IconTreeNode parents are accepted; any other MutableTreeNode throws
        // ClassCastException.
        m_parent = ( IconTreeNode )newParent;
    }

    /**
     * Returns the display version of this toString()
     */
    public String getDisplayString()
    {
        return m_entity.getDisplayName();
    }

    public Icon getIcon()
    {
        // Gender 0 maps to I_BULL, gender 1 to I_COW, and every other value to I_STEER.
        if( m_entity.getGender() == 0 )
        {
            return UIConstants.loadImage( "I_BULL" ); //$NON-NLS-1$
        }
        else if( m_entity.getGender() == 1 )
        {
            return UIConstants.loadImage( "I_COW" ); //$NON-NLS-1$
        }
        else
        {
            return UIConstants.loadImage( "I_STEER" ); //$NON-NLS-1$
        }
    }

    public TreeNode getChildAt( int index )
    {
        return ( TreeNode )m_children.get( index );
    }

    public int getChildCount()
    {
        return m_children.size();
    }

    public TreeNode getParent()
    {
        return m_parent;
    }

    public int getIndex( TreeNode child )
    {
        return m_children.indexOf( child );
    }

    /**
     * Returns true if the node is a leaf
     *
     */
    public boolean isLeaf()
    {
        if( m_children.size() == 0 )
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

    public String toString()
    {
        // getNumericValue returns a String, so each (char)0 is appended as a NUL character between
        // the leading fields; the birth year, tattoo and brisket tag follow with no separator
        // between them.
        return ( RanchCalculator.getNumericValue( m_entity.getDisplayName() ) +
                 (char)0 +
                 getDisplayString() +
                 (char)0 +
                 ( m_entity.getBirthDate().getYear() ) +
                 m_entity.getTattoo() +
                 m_entity.getBrisketTag() );
    }
    //=================== Data Members ==========================-

    private DataCategory m_canineCategory = null;
    private String m_animalId = "-1";         // default to entity not found
    private CanineAnimal m_entity = null;
    private IconTreeNode m_parent = null;
    private SortedVector m_children = null;
    private boolean m_isChildrenLoaded = false;
}
