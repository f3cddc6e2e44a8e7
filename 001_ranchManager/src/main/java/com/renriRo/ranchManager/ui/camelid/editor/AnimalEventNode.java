package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.AIAnimalEvent;
import com.renriRo.ranchManager.data.camelid.AnimalLambedEvent;
import com.renriRo.ranchManager.data.camelid.AnimalDeathEvent;
import com.renriRo.ranchManager.data.camelid.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.camelid.InitialAnimalEvent;
import com.renriRo.ranchManager.data.camelid.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.camelid.PregCheckAnimalEvent;
import com.renriRo.ranchManager.data.camelid.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.camelid.ReminderEvent;
import com.renriRo.ranchManager.data.camelid.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.camelid.SellAnimalEvent;
import com.renriRo.ranchManager.data.camelid.ShearAnimalEvent;
import com.renriRo.ranchManager.data.camelid.ShowAnimalEvent;
import com.renriRo.ranchManager.data.camelid.TreatAnimalEvent;
import com.renriRo.ranchManager.data.camelid.WeighAnimalEvent;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This class is used for displaying the animal's events in the animal editor tree combo box.
 */
public class AnimalEventNode implements IconTreeNode
{
	/*
	 * Note: This node is a leaf; the mutating tree methods are intentionally empty.
	 * There is no exception checking.
	 */

	public AnimalEventNode(TreeNode parent, AnimalEvent eventData)
	{
		m_eventData = eventData;
		m_parent = parent;
	}

	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildren()
	 */
	public IconTreeNode[] getChildren()
	{
		return new IconTreeNode[0];
	}

	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getUserObject()
	 */
	public Object getUserObject()
	{
		return m_eventData;
	}

	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#insert(javax.swing.tree.MutableTreeNode,
	 *      int)
	 */
	public void insert(MutableTreeNode child, int index)
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getLocationFor(javax.swing.tree.MutableTreeNode)
	 */
	public int getLocationFor(MutableTreeNode child)
	{
		return -1;
	}

	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#remove(javax.swing.tree.MutableTreeNode)
	 */
	public void remove(MutableTreeNode child)
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#remove(int)
	 */
	public void remove(int index)
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#removeFromParent()
	 */
	public void removeFromParent()
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#setParent(javax.swing.tree.MutableTreeNode)
	 */
	public void setParent(MutableTreeNode newParent)
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#setUserObject(java.lang.Object)
	 */
	public void setUserObject(Object object)
	{
		m_eventData = (AnimalEvent)object;
	}

	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getDisplayString()
	 */
	public String getDisplayString()
	{
		return RanchCalculator.getDateString(m_eventData.getEventDate()) + " - "
		+ m_eventData.getEventType();
	}

	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getIcon()
	 */
	public Icon getIcon()
	{
		if (m_eventData instanceof AnimalDeathEvent)
		{
			return UIConstants.loadImage("I_DEATH_EVENT");
		}
		else if (m_eventData instanceof AnimalLambedEvent)
		{
			return UIConstants.loadImage("I_BIRTH_EVENT");
		}
		else if (m_eventData instanceof AnimalDraftedEvent)
		{
			return UIConstants.loadImage("I_BIRTH_EVENT");
		}
		else if (m_eventData instanceof PurchaseAnimalEvent)
		{
			return UIConstants.loadImage("I_BUY_EVENT");
		}
		else if (m_eventData instanceof SellAnimalEvent)
		{
			return UIConstants.loadImage("I_SELL_EVENT");
		}
		else if (m_eventData instanceof InitialAnimalEvent)
		{
			return UIConstants.loadImage("I_START_EVENT");
		}
		else if (m_eventData instanceof TreatAnimalEvent)
		{
			return UIConstants.loadImage("I_TREAT_ANIMAL");
		}
		else if (m_eventData instanceof AIAnimalEvent)
		{
			return UIConstants.loadImage("I_AI_EVENT");
		}
		else if (m_eventData instanceof ScoreAnimalEvent)
		{
			return UIConstants.loadImage("I_SCORE_ANIMAL");
		}
		else if (m_eventData instanceof ShowAnimalEvent)
		{
			return UIConstants.loadImage("I_SHOW_ANIMAL");
		}
		else if (m_eventData instanceof ShearAnimalEvent)
		{
			return UIConstants.loadImage("I_SHEAR_ANIMAL");
		}
		else if (m_eventData instanceof WeighAnimalEvent)
		{
			return UIConstants.loadImage("I_WEIGH_ANIMAL");
		}
		else if (m_eventData instanceof EmbryoTransplantEvent)
		{
			return UIConstants.loadImage("I_EMBRYO_TRANSPLANT");
		}
		else if (m_eventData instanceof PregCheckAnimalEvent)
		{
			if (((PregCheckAnimalEvent)m_eventData).getTestResult())
			{
				return UIConstants.loadImage("I_PRAG_CHECK_PASSED");
			}
			else
			{
				return UIConstants.loadImage("I_PRAG_CHECK_FAILED");
			}
		}
		else if (m_eventData instanceof ParasiteTestsEvent)
		{
			return UIConstants.loadImage("I_PARASITE_TESTS_ANIMAL");
		}
		else if (m_eventData instanceof ReminderEvent)
		{
			return UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW");
		}
		else
		{
			return UIConstants.loadImage("I_EVENT");
		}
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getChildAt(int)
	 */
	public TreeNode getChildAt(int index)
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getChildCount()
	 */
	public int getChildCount()
	{
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getParent()
	 */
	public TreeNode getParent()
	{
		return m_parent;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getIndex(javax.swing.tree.TreeNode)
	 */
	public int getIndex(TreeNode searchChild)
	{
		return -1;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getAllowsChildren()
	 */
	public boolean getAllowsChildren()
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#isLeaf()
	 */
	public boolean isLeaf()
	{
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#children()
	 */
	public Enumeration children()
	{
		return null;
	}

	/*
	 * @see Object#toString()
	 */
	public String toString()
	{

		return m_eventData.getEventDate() + "\u0000" + m_eventData.getEventType();
	}

	private AnimalEvent m_eventData = null;
	private TreeNode m_parent = null;
}
