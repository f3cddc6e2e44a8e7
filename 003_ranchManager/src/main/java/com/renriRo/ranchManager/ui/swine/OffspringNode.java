package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.data.swine.SwineAnimalTypeManager;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class OffspringNode implements IconTreeNode {

    public OffspringNode(String id, DataCategory swineCategory) {
        this((SwineAnimal)swineCategory.loadEntity(id),swineCategory);
    }
    
    public OffspringNode(SwineAnimal entity, DataCategory swineCategory) {
        m_swineCategory = swineCategory;
        m_animalId = entity.getUniqueId();
        m_entity = entity;
        m_children = new SortedVector();
    }
    
    public Object getUserObject() {
        return m_entity;
    }
    
    public IconTreeNode[] getChildren() {
        loadChildren();
        OffspringNode[] children = new OffspringNode[m_children.size()];
        m_children.copyInto(children);
        return children;
    }
    
    public Enumeration children() {
        loadChildren();
        return m_children.elements();
    }
    
    public void insert(MutableTreeNode child, int index) {
        m_children.insertElementAt(child,index);
    }
    
    public void remove(MutableTreeNode child) {
        m_children.remove(child);
    }
    
    public void remove(int index) {
        m_children.remove(index);
    }
    
    public void removeFromParent() {
        m_parent.remove(this);
    }
    
    public int getLocationFor(MutableTreeNode child) {
        loadChildren();
        m_children.addSortedElement(child);
        int index = m_children.indexOf(child);
        m_children.remove(child);
        return index;
    }
    
    public void setParent(MutableTreeNode newParent) {
        m_parent = (IconTreeNode)newParent;
    }
    
    public void setUserObject(Object object) {
        m_entity = (SwineAnimal)object;
    }
    
    public String getDisplayString() {
        return m_entity.getDisplayName();
    }
    
    public Icon getIcon() {
        if (m_entity.getGender() == 0) {
            return UIConstants.loadImage("I_BULL");
        } else if (m_entity.getGender() == 1) {
            return UIConstants.loadImage("I_COW");
        } else {
            return UIConstants.loadImage("I_STEER");
        }
     }

    public TreeNode getChildAt(int i) {
        loadChildren();
        return (TreeNode)m_children.get(i);
    }

    public int getChildCount() {
        loadChildren();
        return m_children.size();
    }

    public TreeNode getParent() {
        return m_parent;
    }

    public int getIndex(TreeNode treenode) {
        loadChildren();
        return m_children.indexOf(treenode);
    }

    public boolean getAllowsChildren() {
        return true;
    }
    
    public boolean isLeaf() {
        loadChildren();
        if (m_children.size() == 0) {
            return true;
        }
        return false;
    }
    
    public String toString() {
        return new StringBuilder().append(RanchCalculator.getNumericValue(m_entity.getDisplayName())).append("\u0000").append(getDisplayString()).append("\u0000").append(m_entity.getBirthDate().getYear()).
                                   append(m_entity.getTattoo()).append(m_entity.getMicrochip()).append(m_entity.getBrisketTag()).toString();
    }
    
    private void loadChildren() {
        if (!m_childrenLoaded) {
            
            Vector childrenIds = (Vector)((SwineAnimalTypeManager)m_swineCategory.getEntityTypeManager()).getOffspringIndex().get(m_entity.getUniqueId());
            if (childrenIds != null ) {
                for (int i=0; i < childrenIds.size(); i++) {
                    String key = (String)childrenIds.get(i);
                    SwineAnimal animal = (SwineAnimal)m_swineCategory.loadEntity(key);
                    OffspringNode child = new OffspringNode(animal,m_swineCategory);
                    child.setParent(this);
                    m_children.addSortedElement(child);
                }
            }
            
            m_childrenLoaded = true;
        }
    }
    private DataCategory m_swineCategory = null;
    private String m_animalId = "-1";
    private SwineAnimal m_entity = null;
    private IconTreeNode m_parent = null;
    private SortedVector m_children = null;
    private boolean m_childrenLoaded = false;
}
