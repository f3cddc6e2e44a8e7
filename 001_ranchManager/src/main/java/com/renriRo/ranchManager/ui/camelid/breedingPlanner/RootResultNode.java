/*
 * Builds the root of the breeding plan result tree, with one DamResultNode for each dam id it is
 * given. The constructor loads each dam and then checks it against every sire id with
 * RanchCalculator.checkForInbreeding. Sires for which that check returns non-null are gathered
 * into the dam's list. While it runs, it updates the shared application progress bar and status
 * text, and clears both when it finishes. The children are kept in a SortedVector, and the node
 * acts as a root with no parent.
 */
package com.renriRo.ranchManager.ui.camelid.breedingPlanner;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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

public class RootResultNode extends InbreedResultNode
{
	public RootResultNode()
	{
	}

	/**
	 * Runs once per dam and sire pair, so 4 dams and 6 sires give 24 calls to checkForInbreeding.
	 * When discardEmptyNodes is true, dams that end up with no matched sires are left out of the
	 * tree.
	 */
	public RootResultNode(String[] damIds, String[] sireIds, boolean discardEmptyNodes)
		throws Throwable
	{
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();

		RanchManagerApplication.setStatusText(UIConstants.loadString("S_CALCULATE_BREED_PLAN"));

		try
		{
			RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
			DataCategory camelidCategory = dataModel.retrieveDataCategory("CamelidAnimalCategory");
			Date today = new Date();

			today.initializeToToday();

			// The value is reset before the range is set, and the maximum is the number of dams.
			// With no dam ids, the range is 0 to 0 and the node ends up as a leaf.
			progressModel.setValue(0);
			progressModel.setMinimum(0);
			progressModel.setMaximum(damIds.length);

			for (int idx = 0; idx < damIds.length; idx ++)
			{
				CamelidAnimal currentDam = (CamelidAnimal)camelidCategory.loadEntity(damIds[idx]);
				Vector matches = new Vector(5, 3);

				for (int idx2 = 0; idx2 < sireIds.length; idx2 ++)
				{
					CamelidAnimal currentSire = (CamelidAnimal)camelidCategory.loadEntity(sireIds[idx2]);

					// A sire is added only when this call returns non-null. The matches keep the
					// order of sireIds, and the same list is passed into the DamResultNode below.
					if (RanchCalculator.checkForInbreeding(currentDam, currentSire) != null)
					{
						matches.add(currentSire);
					}
				}

				if ((matches.size() > 0) ||
					(discardEmptyNodes == false))
				{
					DamResultNode resultNode = new DamResultNode(currentDam, matches, camelidCategory);

					m_children.addSortedElement(resultNode);
				}

				// The bar only moves after every tenth dam. With 25 dams it shows 10 and then 20,
				// and the finally block resets it to 0 before it reaches 25.
				if ((idx+1)%10 == 0)
				{
					progressModel.setValue(idx+1);
				}
			}
		}
		catch (Throwable exc)
		{
			throw exc;
		}
		finally
		{
			// This runs on success and on any Throwable, so the progress bar and status line are
			// always cleared before the exception reaches the caller.
			progressModel.setValue(0);
			RanchManagerApplication.setStatusText("");
		}
	}

	//Data management methods.
	public IconTreeNode[] getChildren()
	{
		IconTreeNode[] children = new IconTreeNode[m_children.size()];

		m_children.copyInto(children);

		return children;
	}

	public Object getUserObject()
	{
		return null;
	}

	public void insert(MutableTreeNode child, int index)
	{
		m_children.insertElementAt(child, index);
	}

	/**
	 * The sorted add finds the index the child would take, and the child is then removed again, so
	 * the children are unchanged afterwards.
	 */
	public int getLocationFor(MutableTreeNode child)
	{
		int index = -1;

		m_children.addSortedElement(child);

		index = m_children.indexOf(child);

		m_children.remove(child);

		return index;
	}

	public void remove(MutableTreeNode child)
	{
		m_children.remove(child);
	}

	public void remove(int index)
	{
		m_children.removeElementAt(index);
	}

	public void removeFromParent()
	{
	}

	public void setParent(MutableTreeNode newParent)
	{
	}

	public void setUserObject(Object object)
	{
	}

	//Reporting methods.
	public String getDisplayString()
	{
		return UIConstants.loadString("S_HERD_DAMS_LABEL");
	}

	public Icon getIcon()
	{
		return UIConstants.loadImage("I_CAMELID_HERD");
	}

	public TreeNode getChildAt(int index)
	{
		return (TreeNode)m_children.elementAt(index);
	}

	public int getChildCount()
	{
		return m_children.size();
	}

	public TreeNode getParent()
	{
		return null;
	}

	public int getIndex(TreeNode searchChild)
	{
		// The children are DamResultNodes, which do not override equals, so indexOf matches the
		// node itself; -1 if it is not a child.
		return m_children.indexOf(searchChild);
	}

	public boolean getAllowsChildren()
	{
		return true;
	}

	public boolean isLeaf()
	{
		return m_children.size() == 0;
	}

	public Enumeration children()
	{
		return m_children.elements();
	}

	/**
	 * Holds DamResultNode objects in sorted order. The constructor fills it, and insert and remove
	 * change it later.
	 */
	private SortedVector m_children = new SortedVector();
}
