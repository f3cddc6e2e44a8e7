/*
 * Lets the user browse and edit several named value lists held in a Hashtable whose keys are list
 * IDs and whose values are SortedVectors of strings. The left JList shows display names made from
 * the keys by getListName. Picking one makes valueChanged look up the matching vector through
 * getListID and rebuild the right JList over it. A text field with delete and attach buttons then
 * removes, replaces or adds values in that vector in place, and getData hands back the same
 * Hashtable. valueChanged and keyReleased keep the buttons' enabled state in step with the
 * selection and the typed text.
 */
package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to both JLists and to key events in the value field; one valueChanged serves both lists
 * and tells them apart by comparing the event source.
 */
public class ManageListDataGuidePage extends GuidePage 
    implements ListSelectionListener, KeyListener
{
    /**
     * Keeps a_DataCopy itself rather than a copy, so every edit on this page changes the caller's
     * Hashtable; it must be set before initializeLayout reads its keys.
     */
    public ManageListDataGuidePage(GuideBook a_GuideBook, Hashtable a_DataCopy)
    {
        super(a_GuideBook, UIMainConstants.loadString("S_MANAGE_LIST_GUIDE_PAGE_TITLE"),
            UIMainConstants.loadString("S_MANAGE_LIST_GUIDE_PAGE_DESCRIPTION"));
        m_listData = a_DataCopy;     
        initializeLayout();
    }
    
    protected void initializeLayout()
    {
        m_contentPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints l_GridCons = new GridBagConstraints();
        // Each key is turned into a display name and inserted through addSortedElement, so the
        // left list never shows raw keys such as L_Feed_Type.
        Enumeration l_ConfigKeys = m_listData.keys();
        SortedVector l_ListView = new SortedVector();
        while(l_ConfigKeys.hasMoreElements())
        {
           l_ListView.addSortedElement(getListName((String) l_ConfigKeys.nextElement()));
        }                               
        m_listView = new JList(l_ListView);
        m_listView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_valuesView = new JList();
        m_valuesView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The two lists sit in columns 0 and 2, spanning rows 1 to 4 and filling their cells;
        // weightx of .3 and .7 gives the left list 30% and the right 70% of any extra width.
        l_GridCons.gridx = 0;
        l_GridCons.gridy = 1;
        l_GridCons.weightx = .3;
        l_GridCons.weighty = 1;
        l_GridCons.fill = GridBagConstraints.BOTH;
        l_GridCons.gridheight = 4;
        l_GridCons.insets = new RMInsets(5,5,5,5);
        m_listScrollPane = new JScrollPane(m_listView);
        m_contentPanel.add(m_listScrollPane, l_GridCons);
        
        l_GridCons.gridx = 2;
        l_GridCons.weightx = .7;
        m_valuesScrollPane = new JScrollPane(m_valuesView);
        m_contentPanel.add(m_valuesScrollPane, l_GridCons);
        
        // The labels reuse the same constraints with weights cleared and a height of one row, so
        // they sit in row 0 above each list without stretching.
        l_GridCons.weightx = 0;
        l_GridCons.weighty = 0;
        l_GridCons.gridheight = 1;
        JLabel l_AvailableFieldsLabel = new JLabel(UIMainConstants.loadString("S_AVALILABLE_LISTS_LABEL"), 
        		SwingConstants.LEFT);
        UIHelper.updateFont(l_AvailableFieldsLabel, Font.BOLD, true);
        JLabel l_SelectedFieldsLabel = new JLabel(UIMainConstants.loadString("S_VALUES_LIST_LABEL"), 
        		SwingConstants.LEFT);
        UIHelper.updateFont(l_SelectedFieldsLabel, Font.BOLD, true);
        l_GridCons.gridx = 0;
        l_GridCons.gridy = 0;
        m_contentPanel.add(l_AvailableFieldsLabel, l_GridCons);
        l_GridCons.gridx = 2;
        m_contentPanel.add(l_SelectedFieldsLabel, l_GridCons);   
        
        JPanel l_ColumnCustomizationPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints l_GridCons2 = new GridBagConstraints();
        l_GridCons2.gridx = 0;
        l_GridCons2.gridy = 0;
        l_GridCons2.fill = GridBagConstraints.HORIZONTAL;
        l_GridCons2.weightx = 0;
        l_GridCons2.weighty = 0;
        l_GridCons2.insets = new RMInsets(0,0,0,5);
        
        JLabel l_EditValuesPanel = new JLabel(UIMainConstants.loadString("S_VALUE_LABEL"), 
               SwingConstants.LEFT);
        l_ColumnCustomizationPanel.add(l_EditValuesPanel, l_GridCons2);
        // The buttons are added with l_GridCons rather than l_GridCons2, so they inherit its row
        // 0, BOTH fill and 5-pixel insets, landing in columns 2 and 3 after the label and the text
        // field.
        l_GridCons.gridx = 2;
        m_deleteButton = new RolloverToolBarButton((Action)new DeleteAction());
        l_ColumnCustomizationPanel.add(m_deleteButton, l_GridCons);
        // Both buttons start disabled because no value is selected and nothing has been typed yet.
        m_deleteButton.setEnabled(false);
        l_GridCons.gridx = 3;
        m_attachButton = new RolloverToolBarButton((Action)new AttachAction());
        l_ColumnCustomizationPanel.add(m_attachButton, l_GridCons);
        m_attachButton.setEnabled(false);
        l_GridCons2.gridx = 1;
        // Only the text field gets weight, so it takes all of the panel's spare width.
        l_GridCons2.weightx = 1;
        l_GridCons2.insets = new RMInsets(0,5,0,5);
        m_columnNameValue = new SelectAllTextField();
        l_ColumnCustomizationPanel.add(m_columnNameValue, l_GridCons2);   

        // Key releases in this field drive keyReleased, which turns the buttons on once text is
        // present.
        m_columnNameValue.addKeyListener(this);   
        
        // The editing panel goes in row 5, spanning all four columns beneath both lists.
        l_GridCons.gridx = 0;
        l_GridCons.gridy = 5;
        l_GridCons.weightx = 1;
        l_GridCons.weighty = 0;
        l_GridCons.gridwidth = 4;
        l_GridCons2.insets = new RMInsets(5,0,5,0);
        m_contentPanel.add(l_ColumnCustomizationPanel, l_GridCons);
        
        m_listView.addListSelectionListener(this);
        m_valuesView.addListSelectionListener(this);
    }
    
    /**
     * This page never holds the guide back: it reports complete, must-be-visited and visited in
     * every case.
     */
    public boolean isComplete(MessageHolder a_MessageHolder)
    {
        return true;
    }

    public void pageSelected()
    {
    }

    public boolean pageMustBeVisited()
    {
        return true;
    }

    public boolean wasPageVisited()
    {
        return true;
    }
    
    public void valueChanged(ListSelectionEvent a_Event)
    {
        if(a_Event.getSource() == m_listView)
        {
            if(m_listView.getSelectedIndices().length > 0)
            {
                // Clearing the old values selection before detaching the listener lets the
                // m_valuesView branch below run once, emptying the text field and disabling the
                // buttons.
                m_valuesView.clearSelection();
                m_valuesView.removeListSelectionListener(this);
                // The values list and its scroll pane are replaced, not refilled: a new JList over
                // the chosen vector goes into the same cell (column 2, rows 1 to 4), so code must
                // always read m_valuesView afresh.
                m_contentPanel.remove(m_valuesScrollPane);
                GridBagConstraints l_GridCons2 = new GridBagConstraints();
                l_GridCons2.gridx = 2;
                l_GridCons2.gridy = 1;
                l_GridCons2.weightx = .7;
                l_GridCons2.weighty = 1;
                l_GridCons2.fill = GridBagConstraints.BOTH;
                l_GridCons2.gridheight = 4;
                l_GridCons2.insets = new RMInsets(5,5,5,5);
                // The shown name maps back to its key through getListID, e.g. Feed Type to
                // L_Feed_Type; the cast relies on every Hashtable value being a SortedVector.
                m_valuesView = new JList( (SortedVector) m_listData.get(getListID((String)m_listView.getSelectedValue())));
                m_valuesView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                m_valuesScrollPane = new JScrollPane(m_valuesView);
                m_contentPanel.add(m_valuesScrollPane, l_GridCons2);
                m_valuesView.addListSelectionListener(this);
                m_columnNameValue.setEnabled(true);
                m_attachButton.setEnabled(false);
                m_deleteButton.setEnabled(false);              
                // invalidate, validate and repaint make the panel lay out and show the new scroll
                // pane.
                invalidate();
                validate();
                repaint();
            }
            else
            {
                // With no list selected, the text field is disabled and emptied so that no edit
                // can target a list.
                m_columnNameValue.setEnabled(false);
                m_columnNameValue.setText("");
                m_deleteButton.setEnabled(false);  
                m_attachButton.setEnabled(false);  
            }
        }  
        if(a_Event.getSource() == m_valuesView)
        {
            // A single selected value is copied into the text field for editing and becomes
            // deletable; attach stays off until a key is released in the field.
            if(m_valuesView.getSelectedIndices().length == 1)
            {
                m_columnNameValue.setText((String)m_valuesView.getSelectedValue());
                m_deleteButton.setEnabled(true);  
            }
            else
            {
                // Any other selection count clears the field and disables both buttons; both
                // branches act alike.
                if(m_valuesView.getSelectedIndices().length > 1)
                {
                    m_columnNameValue.setText("");
                    m_deleteButton.setEnabled(false);  
                    m_attachButton.setEnabled(false);  
                }
                else
                {
                    m_columnNameValue.setText("");
                    m_deleteButton.setEnabled(false);  
                    m_attachButton.setEnabled(false);  
                }
            }
            
        }    
    }
    
    public void keyPressed (KeyEvent a_Event)
    {
        
    }
    
    /**
     * Runs on each key release, so the buttons follow the field's current text: any non-empty
     * text, even only spaces, enables attach and delete, and an empty field disables both.
     */
    public void keyReleased (KeyEvent a_Event)
    {
        if(m_columnNameValue.getText().length() > 0)
        {
            m_attachButton.setEnabled(true);    
            m_deleteButton.setEnabled(true);    
        }
        else
        {
            m_attachButton.setEnabled(false);   
            m_deleteButton.setEnabled(false);    
        }
    }
    
    public void keyTyped (KeyEvent a_Event)
    {
    }
    
    /**
     * Turns a key into a display name by changing underscores to spaces and dropping the first two
     * characters, so L_Feed_Type becomes Feed Type; keys of two characters or fewer are returned
     * unchanged.
     */
    protected String getListName(String a_ID)
    {
        String l_ListID = a_ID;
        if(a_ID.length() > 2)
        {
            l_ListID = a_ID.replaceAll("[_]", " ");
            l_ListID = l_ListID.substring(2);
        }
        return l_ListID;
    }
    
    /**
     * Reverses getListName for keys that start with L_: spaces become underscores and L_ is
     * prepended, so Feed Type becomes L_Feed_Type.
     */
    protected String getListID(String a_Name)
    {
        String l_ListName = a_Name.replaceAll("[ ]","_");
        l_ListName = "L_" + l_ListName;
        return l_ListName;
    }
    
    /**
     * Removes the selected value from the chosen list's vector and rebuilds the values view the
     * same way valueChanged does; with no single value selected it only clears the text field. Any
     * Throwable is logged and shown in an error dialog.
     */
    public class DeleteAction extends AbstractAction
    {
        public DeleteAction()
        {
            super("", UIMainConstants.loadImage("I_DELETE"));
        }
        
        public void actionPerformed (ActionEvent a_Event)
        {
            try
            {
                if(m_valuesView.getSelectedIndices().length == 1)
                {
                    ((SortedVector)m_listData.get(getListID((String)m_listView.getSelectedValue()))).
                        remove(m_valuesView.getSelectedValue());
                    // Once the vector has changed, the view is rebuilt over it so the removed
                    // value disappears.
                    m_valuesView.clearSelection();
                    m_valuesView.removeListSelectionListener(ManageListDataGuidePage.this);
                    m_contentPanel.remove(m_valuesScrollPane);
                    GridBagConstraints l_GridCons2 = new GridBagConstraints();
                    l_GridCons2.gridx = 2;
                    l_GridCons2.gridy = 1;
                    l_GridCons2.weightx = .7;
                    l_GridCons2.weighty = 1;
                    l_GridCons2.fill = GridBagConstraints.BOTH;
                    l_GridCons2.gridheight = 4;
                    l_GridCons2.insets = new RMInsets(5,5,5,5);
                    m_valuesView = new JList((SortedVector)m_listData.get(getListID((String)m_listView.getSelectedValue())));
                    m_valuesView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    m_valuesScrollPane = new JScrollPane(m_valuesView);
                    m_contentPanel.add(m_valuesScrollPane, l_GridCons2);
                    m_valuesView.addListSelectionListener(ManageListDataGuidePage.this);
                    m_attachButton.setEnabled(false); 
                    m_deleteButton.setEnabled(false); 
                    invalidate();
                    validate();
                    repaint();
                }
                else
                {
                    m_columnNameValue.setText("");
                }
            }
            catch(Throwable t)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }
    
    /**
     * Writes the trimmed text into the chosen list's vector. With one value selected, that value
     * is removed and the text is inserted in its place, so selecting Hay and typing Straw replaces
     * Hay with Straw; otherwise the text is added as a new value.
     */
    public class AttachAction extends AbstractAction
    {
        public AttachAction()
        {
            super("", UIMainConstants.loadImage("I_ATTACH"));
        }
        
        public void actionPerformed (ActionEvent a_Event)
        {
            try
            {
                if(m_valuesView.getSelectedIndices().length == 1)
                {
                    ((SortedVector)m_listData.get(getListID((String)m_listView.getSelectedValue()))).
                        remove(m_valuesView.getSelectedValue());    
                    ((SortedVector)m_listData.get(getListID((String)m_listView.getSelectedValue()))).
                        addSortedElement(m_columnNameValue.getText().trim());
                    // Both branches then rebuild the values view, clear the field and disable the
                    // buttons, so the next edit starts with nothing selected.
                    m_valuesView.clearSelection();
                    m_valuesView.removeListSelectionListener(ManageListDataGuidePage.this);
                    m_contentPanel.remove(m_valuesScrollPane);
                    GridBagConstraints l_GridCons2 = new GridBagConstraints();
                    l_GridCons2.gridx = 2;
                    l_GridCons2.gridy = 1;
                    l_GridCons2.weightx = .7;
                    l_GridCons2.weighty = 1;
                    l_GridCons2.fill = GridBagConstraints.BOTH;
                    l_GridCons2.gridheight = 4;
                    l_GridCons2.insets = new RMInsets(5,5,5,5);
                    m_valuesView = new JList((SortedVector)m_listData.get(getListID((String)m_listView.getSelectedValue())));
                    m_valuesView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    m_valuesScrollPane = new JScrollPane(m_valuesView);
                    m_contentPanel.add(m_valuesScrollPane, l_GridCons2);
                    m_valuesView.addListSelectionListener(ManageListDataGuidePage.this);
                    m_columnNameValue.setText("");
                    m_attachButton.setEnabled(false); 
                    m_deleteButton.setEnabled(false); 
                    invalidate();
                    validate();
                    repaint();
                }
                else
                {
                    ((SortedVector)m_listData.get(getListID((String)m_listView.getSelectedValue()))).
                        addSortedElement(m_columnNameValue.getText().trim());
                    m_valuesView.clearSelection();
                    m_valuesView.removeListSelectionListener(ManageListDataGuidePage.this);
                    m_contentPanel.remove(m_valuesScrollPane);
                    GridBagConstraints l_GridCons2 = new GridBagConstraints();
                    l_GridCons2.gridx = 2;
                    l_GridCons2.gridy = 1;
                    l_GridCons2.weightx = .7;
                    l_GridCons2.weighty = 1;
                    l_GridCons2.fill = GridBagConstraints.BOTH;
                    l_GridCons2.gridheight = 4;
                    l_GridCons2.insets = new RMInsets(5,5,5,5);
                    m_valuesView = new JList((SortedVector)m_listData.get(getListID((String)m_listView.getSelectedValue())));
                    m_valuesView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    m_valuesScrollPane = new JScrollPane(m_valuesView);
                    m_contentPanel.add(m_valuesScrollPane, l_GridCons2);
                    m_valuesView.addListSelectionListener(ManageListDataGuidePage.this);
                    m_columnNameValue.setText("");
                    m_attachButton.setEnabled(false); 
                    m_deleteButton.setEnabled(false);    
                    invalidate();
                    validate();
                    repaint();
                }
            }
            catch(Throwable t)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }
    
    /**
     * Returns the same Hashtable the constructor received, now holding every edit made on this
     * page.
     */
    public Hashtable getData()
    {
    	return m_listData;
    }
    
    /**
     * Maps list-ID keys to SortedVectors of values; the actions change those vectors in place.
     */
    Hashtable m_listData = null;
    JList m_listView = null;
    /**
     * Swapped for a new JList, together with m_valuesScrollPane, on every list pick and every
     * delete or attach.
     */
    JList m_valuesView = null;
    SelectAllTextField m_columnNameValue = null;
    JScrollPane m_listScrollPane = null;
    JScrollPane m_valuesScrollPane = null;
    RolloverToolBarButton m_attachButton = null;
    RolloverToolBarButton m_deleteButton = null;
}
