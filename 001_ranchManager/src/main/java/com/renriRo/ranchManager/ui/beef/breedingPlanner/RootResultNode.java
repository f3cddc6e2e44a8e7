/*
 * Root of the breeding-plan result tree. The calculating constructor loads each requested dam and
 * sire from the "BeefAnimalCategory" data category and pairs every dam with every sire through
 * RanchCalculator.checkForInbreeding. For each dam it adds a DamResultNode holding the sires that
 * got a non-null result. The application's progress bar and status text are updated while it runs
 * and reset afterwards. BreedingReportTableModel later reads these DamResultNode children to build
 * its rows.
 */
package com.renriRo.ranchManager.ui.beef.breedingPlanner;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JProgressBar;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class RootResultNode
       extends InbreedResultNode
{
    /**
     * Leaves the tree empty; children can then be added through insert.
     */
    public RootResultNode()
    {
    }

    public RootResultNode( String[] damIds,
                           String[] sireIds,
                           boolean discardEmptyNodes )
      throws Throwable
    {
        JProgressBar progressModel = RanchManagerApplication.getProgressBar();

        // The status text is set before the try block and cleared in finally, together with the
        // progress bar, even if a load or check throws.
        RanchManagerApplication.setStatusText( UIConstants.loadString( "S_CALCULATE_BREED_PLAN" ) ); //$NON-NLS-1$
        
        try
        {
        RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
        DataCategory beefCategory = dataModel.retrieveDataCategory( "BeefAnimalCategory" ); //$NON-NLS-1$
        Date today = new Date();
        today.initializeToToday();

        // The bar runs from 0 to the number of dams.
        progressModel.setValue( 0 );
        progressModel.setMinimum( 0 );
        progressModel.setMaximum( damIds.length );

        for( int idx = 0; idx < damIds.length; idx++ )
        {
            BeefAnimal currentDam = ( BeefAnimal )beefCategory.loadEntity( damIds[ idx ] );
            // Collects matching sire animals in sireIds order; DamResultNode then sorts them as
            // SireResultNode children.
            Vector matches = new Vector( 5, 3 );

            for( int idx2 = 0; idx2 < sireIds.length; idx2++ )
            {
                BeefAnimal currentSire = ( BeefAnimal )beefCategory.loadEntity( sireIds[ idx2 ] );

                // A non-null result marks the sire as a match for this dam; null leaves it out.
                if( RanchCalculator.checkForInbreeding( currentDam, currentSire ) != null )
                {
                    matches.add( currentSire );
                }
            }

            // With discardEmptyNodes true, dams with no matching sire are left out. With false
            // every dam gets a node, possibly one with no children.
            if( ( matches.size() > 0 ) ||
                ( discardEmptyNodes == false ) )
            {
                m_children.addSortedElement( new DamResultNode( currentDam, matches, beefCategory ) );
            }

            // Progress moves only every ten dams. With 25 dams the bar is set to 10 and then 20,
            // and the last five are not shown before finally resets it to 0.
            if( ( ( idx + 1 ) % 10 ) == 0 )
            {
                progressModel.setValue( idx + 1 );
            }
        }

        }
        finally
        {
        progressModel.setValue( 0 );
        RanchManagerApplication.setStatusText( "" );
        }
    }



    /**
     * Returns an array of children
     *
     */
    public IconTreeNode[] getChildren()
    {
        IconTreeNode[] children = new IconTreeNode[ m_children.size() ];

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
        // Places the child at the given index without sorting; getLocationFor reports the sorted
        // position.
        m_children.insertElementAt( child, index );
    }

    public int getLocationFor( MutableTreeNode child )
    {
        // The child is added only to find its sorted position, then removed, so the child list
        // ends unchanged.
        m_children.addSortedElement( child );

        int index = m_children.indexOf( child );
        m_children.remove( child );

        return index;
    }

    public void removeAllChildren()
    {
        m_children.removeAllElements();
    }

    public void remove( MutableTreeNode child )
    {
        m_children.remove( child );
    }

    public void remove( int index )
    {
        m_children.removeElementAt( index );
    }

    public void update( IconTreeNode child )
    {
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
        return UIConstants.loadString( "S_HERD_DAMS_LABEL" ); //$NON-NLS-1$
    }

    /**
     * Returns the icon
     *
     */
    public Icon getIcon()
    {
        return UIConstants.loadImage( "I_BEEF_HERD" ); //$NON-NLS-1$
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
        // The result root has no parent; setParent and removeFromParent ignore their calls.
        return null;
    }

    /**
     * Returns the position of the given child node (matched by reference), or -1 if it is
     * not a child.
     */
    public int getIndex( TreeNode searchChild )
    {
        // DamResultNode does not override equals, so indexOf matches the node itself.
        return m_children.indexOf( searchChild );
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
