package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.wildlife.AIAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalDeathEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.wildlife.InitialAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.wildlife.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.ReminderEvent;
import com.renriRo.ranchManager.data.wildlife.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.SellAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.TreatAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.WeighAnimalEvent;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class AnimalEventNode implements IconTreeNode {
    public AnimalEventNode(TreeNode parent, AnimalEvent eventData) {
        super();
        m_eventData = eventData;
        m_parent = parent;
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildren()
     */
    public IconTreeNode[] getChildren() {
        return new IconTreeNode[0];
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getUserObject()
     */
    public Object getUserObject() {
        return m_eventData;
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.MutableTreeNode#insert(javax.swing.tree.MutableTreeNode, int)
     */
    public void insert(MutableTreeNode child, int index) {
        //we hit the leaf node, so nothing can be inserted
    }

    public int getLocationFor(MutableTreeNode child) {
        //we don't allow children, so we never know where to insert
        return -1;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.tree.MutableTreeNode#remove(javax.swing.tree.MutableTreeNode)
     */
    public void remove(MutableTreeNode child) {
        //no children exist on a leaf node
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.MutableTreeNode#remove(int)
     */
    public void remove(int index) {
        //no children exist on a leaf node
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.MutableTreeNode#removeFromParent()
     */
    public void removeFromParent() {
    }
    
    /* (non-Javadoc)
     * @see javax.swing.tree.MutableTreeNode#setParent(javax.swing.tree.MutableTreeNode)
     */
    public void setParent(MutableTreeNode newParent) {
        //can't change the parent of the leaf node
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.MutableTreeNode#setUserObject(java.lang.Object)
     */
    public void setUserObject(Object object) {
        m_eventData = (AnimalEvent) object;
    }
    
    public String getDisplayString() {
    	return RanchCalculator.getDateString(m_eventData.getEventDate()) +
    			" - " + m_eventData.getEventType();
    }
    
    public Icon getIcon() {
        if (m_eventData instanceof AnimalDeathEvent)
            return UIConstants.loadImage("I_DEATH_EVENT");
        else if (m_eventData instanceof AnimalCalvedEvent)
            return UIConstants.loadImage("I_BIRTH_EVENT");
        else if (m_eventData instanceof AnimalDraftedEvent)
            return UIConstants.loadImage("I_BIRTH_EVENT");
        else if (m_eventData instanceof PurchaseAnimalEvent)
            return UIConstants.loadImage("I_BUY_EVENT");
        else if (m_eventData instanceof SellAnimalEvent)
            return UIConstants.loadImage("I_SELL_EVENT");
        else if (m_eventData instanceof InitialAnimalEvent)
            return UIConstants.loadImage("I_START_EVENT");
        else if (m_eventData instanceof TreatAnimalEvent)
            return UIConstants.loadImage("I_TREAT_ANIMAL");
        else if (m_eventData instanceof AIAnimalEvent)
            return UIConstants.loadImage("I_AI_EVENT");
        else if (m_eventData instanceof ScoreAnimalEvent)
            return UIConstants.loadImage("I_SCORE_ANIMAL");
        else if (m_eventData instanceof MeasureAnimalEvent)
            return UIConstants.loadImage("I_MEASURE");
        else if (m_eventData instanceof WeighAnimalEvent)
            return UIConstants.loadImage("I_WEIGH_ANIMAL"); 
        else if (m_eventData instanceof EmbryoTransplantEvent)
        	return UIConstants.loadImage("I_EMBRYO_TRANSPLANT");
        else if (m_eventData instanceof ParasiteTestsEvent)
            return UIConstants.loadImage("I_PARASITE_TESTS_ANIMAL");
        else if (m_eventData instanceof ReminderEvent)
            return UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW");
        else
            return UIConstants.loadImage("I_EVENT");
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeNode#getChildAt(int)
     */
    public TreeNode getChildAt(int childIndex) {
        return null;
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeNode#getChildCount()
     */
    public int getChildCount() {
        return 0;
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeNode#getParent()
     */
    public TreeNode getParent() {
        return m_parent;
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeNode#getIndex(javax.swing.tree.TreeNode)
     */
    public int getIndex(TreeNode searchChild) {
        return -1;
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeNode#getAllowsChildren()
     */
    public boolean getAllowsChildren() {
        return false;
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeNode#isLeaf()
     */
    public boolean isLeaf() {
        return true;
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeNode#children()
     */
    public Enumeration children() {
        return null;
    }
    
	public String toString() {
	    return m_eventData.getEventDate() + "\u0000" + m_eventData.getEventType();
	}

	////////////////////////////////////////////////////////////////////////////
	// PROTECTED/PRIVATE DATA DEFINITION AND IMPLEMENTATION
	////////////////////////////////////////////////////////////////////////////
	
	private AnimalEvent m_eventData = null;
	private TreeNode m_parent = null;
}
