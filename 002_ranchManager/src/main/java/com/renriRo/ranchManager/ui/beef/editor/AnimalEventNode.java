/*
 * Wraps one AnimalEvent as a leaf in an icon tree. The label comes from the event's date and type,
 * the icon from the event's class, and toString yields a key that orders nodes by date and then
 * type. The parent is fixed in the constructor, so setParent changes nothing. The child and
 * mutation methods are empty or return fixed "no child" answers, and the only stored state is the
 * event and its parent.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.AIAnimalEvent;
import com.renriRo.ranchManager.data.beef.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.beef.AnimalDeathEvent;
import com.renriRo.ranchManager.data.beef.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.beef.InitialAnimalEvent;
import com.renriRo.ranchManager.data.beef.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.beef.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.beef.PregCheckAnimalEvent;
import com.renriRo.ranchManager.data.beef.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.beef.ReminderEvent;
import com.renriRo.ranchManager.data.beef.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.beef.SellAnimalEvent;
import com.renriRo.ranchManager.data.beef.ShowAnimalEvent;
import com.renriRo.ranchManager.data.beef.TreatAnimalEvent;
import com.renriRo.ranchManager.data.beef.WeighAnimalEvent;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A node in the animal event tree using <code>AnimalEvent</code> objects
 */
public class AnimalEventNode implements IconTreeNode {
    /* The constructor takes the animal event
     */
    public AnimalEventNode(TreeNode parentNode, AnimalEvent animalEvent) {
        m_eventData = animalEvent;
        m_parent = parentNode;
    }

    /* Retrieve the children, which is nothing
     */
    public IconTreeNode[] getChildren() {
        // A fresh zero-length array is returned on every call, never null.
        IconTreeNode[] children = new IconTreeNode[0];
        return children;
    }

    /* This method gets the animal event
     */
    public Object getUserObject() {
        return m_eventData;
    }

    /* These methods do nothing, they are here just to satisfy the compiler
     */
    public void insert(MutableTreeNode dummyChild, int dummy) {
    }

    /**
     * -1 means "no position", since this node never holds children.
     */
    public int getLocationFor(MutableTreeNode dummyChild) {
        return -1;
    }

    public void removeAllChildren() {
    }

    public void remove(MutableTreeNode dummyChild) {
    }

    public void remove(int dummyLoc) {
    }

    public void update(IconTreeNode dummyChild) {
    }

    public void removeFromParent() {
    }

    /**
     * The argument is ignored, so getParent keeps returning the node given to the constructor.
     */
    public void setParent(MutableTreeNode dummyParent) {
    }

    public void setUserObject(Object dummy) {
        // Swaps the wrapped event with no notification to the tree; an argument that is not an
        // AnimalEvent throws ClassCastException here.
        m_eventData = (AnimalEvent) dummy;
    }

    /* Get the display string
     */
    public String getDisplayString() {
        String displayString;
        // The label is the formatted date, then " - ", then the event type; for a type of "Weigh"
        // the label ends in " - Weigh".
        displayString = RanchCalculator.getDateString(m_eventData.getEventDate());
        displayString += (" - " + m_eventData.getEventType());
        return displayString;
    }

    /* Loads the correct icon for this kind of item
     */
    public Icon getIcon() {
        // Tests run top to bottom and the first match wins, so an event that is an instance of
        // several listed classes gets the earliest icon. Calved and drafted events share the birth
        // icon.
        if (m_eventData instanceof AnimalDeathEvent) return UIConstants.loadImage("I_DEATH_EVENT");
        if (m_eventData instanceof AnimalCalvedEvent) return UIConstants.loadImage("I_BIRTH_EVENT");
        if (m_eventData instanceof AnimalDraftedEvent) return UIConstants.loadImage("I_BIRTH_EVENT");
        if (m_eventData instanceof PurchaseAnimalEvent) return UIConstants.loadImage("I_BUY_EVENT");
        if (m_eventData instanceof SellAnimalEvent) return UIConstants.loadImage("I_SELL_EVENT");
        if (m_eventData instanceof InitialAnimalEvent) return UIConstants.loadImage("I_START_EVENT");
        if (m_eventData instanceof TreatAnimalEvent) return UIConstants.loadImage("I_TREAT_ANIMAL");
        if (m_eventData instanceof ShowAnimalEvent) return UIConstants.loadImage("I_SHOW_ANIMAL");
        if (m_eventData instanceof AIAnimalEvent) return UIConstants.loadImage("I_AI_EVENT");
        if (m_eventData instanceof ScoreAnimalEvent) return UIConstants.loadImage("I_SCORE_ANIMAL");
        if (m_eventData instanceof MeasureAnimalEvent) return UIConstants.loadImage("I_MEASURE");
        if (m_eventData instanceof WeighAnimalEvent) return UIConstants.loadImage("I_WEIGH_ANIMAL");
        if (m_eventData instanceof EmbryoTransplantEvent) return UIConstants.loadImage("I_EMBRYO_TRANSPLANT");
        // Pregnancy checks are the only case that looks at event data: a true test result gives
        // the passed icon, false the failed one.
        if (m_eventData instanceof PregCheckAnimalEvent) {
            if (((PregCheckAnimalEvent) m_eventData).getTestResult())
                return UIConstants.loadImage("I_PRAG_CHECK_PASSED");
            else
                return UIConstants.loadImage("I_PRAG_CHECK_FAILED");
        }
        if (m_eventData instanceof ParasiteTestsEvent)
            return UIConstants.loadImage("I_PARASITE_TESTS_ANIMAL");
        if (m_eventData instanceof ReminderEvent)
            return UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW");

        // Any event class not matched above gets the generic event icon.
        return UIConstants.loadImage("I_EVENT");
    }

    /* Return the parent TreeNode
     */
    public TreeNode getParent() {
        return m_parent;
    }

    /* The following methods do nothing and are just to satisfy the compile
     */
    public int getIndex(TreeNode dummy) {
        // No node is ever a child here, so every lookup reports -1.
        return -1;
    }

    public TreeNode getChildAt(int dummyChild) {
        return null;
    }

    public int getChildCount() {
        return 0;
    }

    public boolean getAllowsChildren() {
        return false;
    }

    public boolean isLeaf() {
        return true;
    }

    public Enumeration children() {
        return null;
    }

    /* Implement the 'toString' method
     *
     * Return a string that sorts as an AnimalEvent object so that the nodes sort correctly
     */
    public String toString() {
        String retVal;
        // The sort key uses String.valueOf on the date object, not the RanchCalculator text shown
        // in the label, so ordering follows the date's own toString.
        retVal = String.valueOf(m_eventData.getEventDate());
        // '\0' is the lowest char, so keys compare on the whole date text first and only then on
        // type. For example, "D\0Sell" sorts before "D\0Weigh", and a date text that is a prefix
        // of a longer one sorts ahead of it.
        retVal += '\0';
        retVal += m_eventData.getEventType();
        return retVal;
    }

    // The actual animal event data
    private AnimalEvent m_eventData = null;

    // The parent node
    private TreeNode m_parent = null;
}
