/*
 * Builds the root of a tree listing the dams that qualify for breeding in the application's
 * current year. The constructor reads every entity id in the equine data category and loads each
 * animal. For each animal that loads and passes filterAnimal, it adds an AnimalLeafNode to a
 * SortedVector and sets this node as that leaf's parent. filterAnimal is static, so other code can
 * apply the same dam rule to a single id. Insertion, removal and lookup then work directly on that
 * vector, while this node has no parent and no user object.
 */
package com.renriRo.ranchManager.ui.equine.breedingPlanner;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class RootDamNode implements com.renriRo.ranchManager.ui.widgets.IconTreeNode
{
    public RootDamNode()
    {
        RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
        DataCategory equineCategory = dataModel.retrieveDataCategory( "EquineAnimalCategory" ); //$NON-NLS-1$
        Enumeration animalIds = equineCategory.getEntityIds();

        while( animalIds.hasMoreElements() == true )
        {
            String animalId = ( String )animalIds.nextElement();
            // Each animal is loaded here and again inside filterAnimal; the null check below keeps
            // filterAnimal from receiving an id that does not load.
            EquineAnimal currentAnimal = ( EquineAnimal )equineCategory.loadEntity( animalId );

            // check it was loaded and passes the dam filter
            if( ( currentAnimal != null ) &&
                ( ( filterAnimal(  animalId ) ) == false ) )
            {
                AnimalLeafNode damNode = new AnimalLeafNode( animalId, equineCategory );
                m_children.addSortedElement( damNode );
                damNode.setParent(  this );
            }//end if
        }//end while
    }

    /**
     * return true to remove from programs
     */
    static public boolean filterAnimal( String animalId )
    {
        // The year comes from the application frame rather than the system clock, so changing the
        // frame's current year changes which dams pass.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

        DataCategory equineCategory = RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" );
        // The id must load to an animal, since a null result would throw at the gender check.
        EquineAnimal animal = ( EquineAnimal )equineCategory.loadEntity( animalId );

        // A dam passes only if its gender code is 1, it is not marked for sale, it is managed and
        // in the herd for the current year, and it was not born that year. For example, a gender-1
        // animal born in the current year is filtered out even if every other test holds.
        if( ( animal.getGender() == 1 ) &&
            ( animal.getMarkForSale() == false ) &&
            ( animal.isManagedForYear( currentYear ) ) &&
            ( animal.isInHeard(currentYear ) ) &&
            ( animal.getBirthDate().getYear() != currentYear ) )
        {
            return false; // ok to add
        }

        return true; // filter it
    }

    /**
     * Returns an array of children
     *
     */
    public IconTreeNode[] getChildren()
    {
        // The array is new, but the nodes in it are the ones this root holds.
        IconTreeNode [] children = new IconTreeNode[ m_children.size() ];
        m_children.copyInto( children );

        return children;
    }

    /**
     * The root node has no user object
     */
    public Object getUserObject()
    {
        return null;
    }

    public void setUserObject( Object object )
    {
    }

    public void insert( MutableTreeNode child, int index )
    {
        // Inserts at the given position without re-sorting; passing the index returned by
        // getLocationFor keeps the vector in order.
        m_children.insertElementAt( child, index );
    }

    public int getLocationFor( MutableTreeNode child )
    {
        // Finds where the child would land in sorted order by adding it, reading its position and
        // removing it again, which leaves the vector unchanged. With children sorted A, C, a child
        // B gets index 1.
        m_children.addSortedElement( child );
        int index = m_children.indexOf( child );
        m_children.remove( child );

        return index;
    }

    public void remove( MutableTreeNode child )
    {
        m_children.remove( child );
    }

    public void remove( int index )
    {
        m_children.removeElementAt( index );
    }

    public void removeFromParent()
    {
    }

    public void setParent( MutableTreeNode newParent )
    {
    }

    /**
     * Returns the display version of this toString()
     */
    public String getDisplayString()
    {
        // The label key is the same one RootResultNode and RootSireNode use.
        return UIConstants.loadString( "S_HERD_DAMS_LABEL" ); //$NON-NLS-1$
    }

    /**
     * Returns the icon
     *
     */
    public Icon getIcon()
    {
        return UIConstants.loadImage( "I_EQUINE_HERD" ); //$NON-NLS-1$
    }//end getIcon()---

    public TreeNode getChildAt( int index )
    {
        return ( TreeNode )m_children.elementAt( index );
    }

    public int getChildCount()
    {
        return m_children.size();
    }

    public TreeNode getParent()
    {
        // Always null: this node is a tree root, and setParent and removeFromParent do nothing.
        return null;
    }

    public int getIndex( TreeNode searchChild )
    {
        EquineAnimal child;
        EquineAnimal searchChildObject;
        // Matches by the animal's unique id rather than by node identity, so a different
        // AnimalLeafNode for the same animal is still found. Every child and the searched node
        // must be AnimalLeafNodes holding EquineAnimals or the casts throw, and -1 means no id
        // matched.
        int sizeValue = m_children.size();

        for( int idx = 0; idx < sizeValue; idx++ )
        {
            child = ( EquineAnimal )( ( AnimalLeafNode )m_children.elementAt( idx ) ).getUserObject();
            searchChildObject = ( EquineAnimal )( ( AnimalLeafNode )searchChild).getUserObject();

            if( child.getUniqueId().equals( searchChildObject.getUniqueId() ) )
            {
                return idx;
            }
        }

        return -1;
    }

    /**
     * Returns true if the node allows children
     *
     */
    public boolean getAllowsChildren()
    {
        return true;
    }

    /**
     * Returns true if the node is a leaf
     *
     */
    public boolean isLeaf()
    {
        // True when no animal passed the dam filter.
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

    private SortedVector m_children = new SortedVector();
}
