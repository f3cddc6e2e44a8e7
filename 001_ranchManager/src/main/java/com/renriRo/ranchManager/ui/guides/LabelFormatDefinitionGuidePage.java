/*
 * Provides a guide page on which the user builds a label format as an ordered list of values:
 * table fields picked from the left-hand list, typed free text and line breaks. Every edit changes
 * the shared Vector m_valueList, then discards the JList that shows it and builds a new one in the
 * same grid cell, because a JList built from a Vector does not see later changes to that Vector.
 * The selection listener enables the arrow and delete buttons from what is selected. updateSample
 * rebuilds the preview after each change, and getLabelFormat writes the edited list back into the
 * format the page was given.
 */
package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.FormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
import com.renriRo.ranchManager.data.model.NewLineFormatValue;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TextFormatValue;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Serves as the selection listener for both lists and as the key listener for the free-text field,
 * so valueChanged has to tell its two lists apart by event source.
 */
public class LabelFormatDefinitionGuidePage extends GuidePage implements ListSelectionListener, KeyListener
{
    //
    // Fields
    //

    LabelFormat m_formatDef = null;
    /**
     * The format being edited (m_formatDef, above) receives the edited list in getLabelFormat;
     * m_resetFormatDef only supplies the values that the Reset button copies in.
     */
    LabelFormat m_resetFormatDef = null;
    /**
     * One FieldFormatValue per available column, each bound to m_formatDef; entries are never
     * removed, so one field can be added to the definition more than once.
     */
    SortedVector	m_availableValues = null;
    /**
     * The ordered definition being edited, shown by m_definitionList and concatenated by
     * updateSample; the constructor replaces this initial empty Vector with the format's own
     * values.
     */
    Vector m_valueList = new Vector(3,2);
    /**
     * A copy of the column list the page was built with, filled by the constructor.
     */
    SortedVector m_resetAvailableColumns = null;

    /**
     * Its contents stay fixed, so unlike m_definitionList it is built once and never replaced.
     */
    JList m_availableList = null;
    /**
     * Replaced by a new JList after every edit; any code keeping a reference to an earlier
     * instance would be holding a list that is no longer on screen or listened to.
     */
    JList m_definitionList = null;
    /**
     * Read-only preview, kept disabled and filled only by updateSample.
     */
    com.renriRo.ranchManager.ui.widgets.SelectAllTextField m_sampleValue = null;
    /**
     * Its text is checked on each key release to enable or disable m_rightFreeTextButton.
     */
    com.renriRo.ranchManager.ui.widgets.SelectAllTextField m_freeTextValue = null;

    /**
     * Deletes every selected definition row, so it stays enabled for multiple selections where the
     * up and down buttons are not.
     */
    RolloverToolBarButton m_deleteButton = null;
    RolloverToolBarButton m_rightButton = null;
    RolloverToolBarButton m_rightFreeTextButton = null;
    /**
     * Never disabled, since adding a line break needs no selection or input.
     */
    RolloverToolBarButton m_rightLineSeparatorButton = null;
    RolloverToolBarButton m_upButton = null;
    RolloverToolBarButton m_downButton = null;

    JScrollPane m_availableScrollPane = null;
    /**
     * Replaced together with m_definitionList, because it is the component removed from and
     * re-added to m_contentPanel.
     */
    JScrollPane m_definitionScrollPane = null;
    
    //
    // Constructors
    //
    public LabelFormatDefinitionGuidePage (GuideBook guideBook, LabelFormat formatDef, LabelFormat resetFormat, SortedVector availableColumns)
    {
        // The page title and description are looked up by resource key before any field is set.
        super(	guideBook,
               UIMainConstants.loadString("S_LABEL_FORMAT_DEF_GUIDE_PAGE_TITLE"),
               UIMainConstants.loadString("S_LABEL_FORMAT_DEF_GUIDE_PAGE_DESCRIPTION"));
               
               m_formatDef = formatDef;
               // The edits act on this Vector as returned by the format; getLabelFormat later
               // hands it back through setFormatValues.
               m_valueList = formatDef.getFormatValues();
               m_resetFormatDef = resetFormat;
               // Each column is wrapped in a FieldFormatValue tied to the format being edited, so
               // the values added to the definition belong to that format.
               m_availableValues = new SortedVector();
               for ( int idx=0; idx<availableColumns.size(); idx++)
                   m_availableValues.add(new FieldFormatValue(formatDef, (TableColumnInfo)availableColumns.get(idx)));
               
               m_resetAvailableColumns = new SortedVector();
               for ( int idx=0; idx<availableColumns.size(); idx++)
                   m_resetAvailableColumns.add(availableColumns.get(idx));
               
           
               // The layout must come after the fields are filled, because the JLists are built
               // straight from m_availableValues and m_valueList.
               initializeLayout();
    }

    /**
     * Lays out a grid of four columns: the available list (column 0), the add buttons (column 1),
     * the definition list (column 2) and the up/down buttons (column 3), with the labels in row 0
     * and the sample preview across all four columns in row 6.
     */
    protected void initializeLayout()
    {
        m_contentPanel.setLayout(new com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        m_availableList = new JList(m_availableValues);
        m_definitionList = new JList(m_valueList);
        
        // add available fields
        gc.gridx = 0;
        // The single constraints object gc is reused for every cell, so each later add inherits
        // fill, insets and weights unless it overrides them.
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        // Spans rows 1 to 3; rows 4 and 5 of column 0 hold the free-text panel and the line
        // separator label.
        gc.gridheight = 3;
        gc.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(0,5,5,5);
        m_availableScrollPane = new JScrollPane(m_availableList);
        m_contentPanel.add(m_availableScrollPane, gc);
        
        // add definition fields

        gc.gridx = 2;
        // Spans rows 1 to 5 so that it lines up with both the add buttons in column 1 and the
        // up/down buttons in column 3.
        gc.gridheight = 5;
        
        m_definitionScrollPane = new JScrollPane(m_definitionList);
        m_contentPanel.add(m_definitionScrollPane, gc);

        // add command buttons

        gc.gridx = 1;
        gc.gridy = 2;
        // Zero weights keep the button columns narrow, so extra space goes to the two lists.
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.gridheight = 1;
        m_rightButton = new RolloverToolBarButton(new RightAction());
        m_contentPanel.add(m_rightButton, gc);
        // Starts disabled because nothing is selected yet; valueChanged enables it once a field is
        // selected.
        m_rightButton.setEnabled(false);

        // Row 4 lines the free-text button up with the free-text field placed in column 0 of the
        // same row.
        gc.gridy = 4;
        m_rightFreeTextButton = new RolloverToolBarButton(new RightFreeTextAction());
        // Enabled only by keyReleased once the free-text field holds text.
        m_rightFreeTextButton.setEnabled(false);
        m_contentPanel.add(m_rightFreeTextButton, gc);
        
        // Row 5 lines the line-separator button up with its label in column 0.
        gc.gridy = 5;
        m_rightLineSeparatorButton = new RolloverToolBarButton(new RightLineSeparatorAction());
        m_contentPanel.add(m_rightLineSeparatorButton, gc);
        
        // Column 3, to the right of the definition list, holds the reorder buttons.
        gc.gridx = 3;
        gc.gridy = 2;
        m_upButton = new RolloverToolBarButton(new UpAction());
        m_contentPanel.add(m_upButton, gc);
        m_upButton.setEnabled(false);
        
        gc.gridy = 3;
        m_downButton = new RolloverToolBarButton(new DownAction());
        m_contentPanel.add(m_downButton, gc);
        m_downButton.setEnabled(false);

        JLabel availableFieldsLabel = new JLabel(UIMainConstants.loadString("S_AVAILABLE_FIELDS_LABEL"), JLabel.LEFT);
        UIHelper.updateFont(availableFieldsLabel, Font.BOLD, true);
        
        // The definition label and the delete button share one cell of row 0, with the label
        // taking the spare width so the button sits at the right.
        JPanel definitionPanel = new JPanel(new com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout());
        GridBagConstraints gc3 = new GridBagConstraints();
        
        gc3.gridx = 0;
        gc3.gridy = 0;
        gc3.fill = GridBagConstraints.HORIZONTAL;
        gc3.weightx = 1.0;
        gc3.weighty = 0.0;
        JLabel definitionLabel = new JLabel(UIMainConstants.loadString("S_LABEL_DEFINITION"), JLabel.LEFT);
        UIHelper.updateFont(definitionLabel, Font.BOLD, true);
        definitionPanel.add(definitionLabel, gc3);
        gc3.gridx = 1;
        gc3.weightx = 0.0;
        m_deleteButton = new RolloverToolBarButton(new DeleteAction());
        m_deleteButton.setEnabled(false);
        definitionPanel.add(m_deleteButton, gc3);
        
        // Row 0 carries the column titles; the larger top inset separates them from the page
        // description.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(10,5,0,5);
        m_contentPanel.add(availableFieldsLabel, gc);
        
        gc.gridx = 2;
        m_contentPanel.add(definitionPanel, gc);
        
        // The free-text label and input field share one cell, with only the input field
        // stretching.
        JPanel columnPanel = new JPanel(new com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout());
        
        GridBagConstraints gc2 = new GridBagConstraints();
        
        gc2.gridx = 0;
        gc2.gridy = 0;
        gc2.fill = GridBagConstraints.HORIZONTAL;
        gc2.weightx = 0.0;
        gc2.weighty = 0.0;
        gc2.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(0,0,0,5);
        JLabel freeTextLabel = new JLabel(UIMainConstants.loadString("S_FREE_TEXT_LABEL"), JLabel.LEFT);
        columnPanel.add(freeTextLabel, gc2);
        gc2.gridx = 1;
        gc2.weightx = 1.0;
        gc2.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(0,5,0,5);
        m_freeTextValue = new com.renriRo.ranchManager.ui.widgets.SelectAllTextField();
        columnPanel.add(m_freeTextValue, gc2);
        
        // Key events on the input field drive keyReleased, which keeps the free-text button in
        // step with whether any text is present.
        m_freeTextValue.addKeyListener(this);

        gc.gridx = 0;
        gc.gridy = 4;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        // gridwidth is set explicitly because the sample panel added below widens gc to four
        // columns.
        gc.gridwidth = 1;
        gc.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(5,5,5,5);
        m_contentPanel.add(columnPanel, gc);
        
        gc.gridy = 5;
        JLabel lineSeparatorLabel = new JLabel(UIMainConstants.loadString("S_ADD_LINE_SEPARATOR_LABEL"), JLabel.LEFT);
        gc.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(0,5,0,5);
        m_contentPanel.add(lineSeparatorLabel, gc);
        
        JPanel columnCustomizationPanel = new JPanel(new com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout());
        GridBagConstraints gc1 = new GridBagConstraints();
        
        gc1.gridx = 0;
        gc1.gridy = 0;
        gc1.fill = GridBagConstraints.HORIZONTAL;
        gc1.weightx = 0.0;
        gc1.weighty = 0.0;
        gc1.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(0,0,0,5);
        JLabel sampleLabel = new JLabel(UIMainConstants.loadString("S_SAMPLE_LABEL"), JLabel.LEFT);
        columnCustomizationPanel.add(sampleLabel, gc1);
        gc1.gridx = 1;
        gc1.weightx = 1.0;
        gc1.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(0,5,0,5);
        m_sampleValue = new com.renriRo.ranchManager.ui.widgets.SelectAllTextField();
        columnCustomizationPanel.add(m_sampleValue, gc1);
        // Disabled so the preview cannot be edited; it reflects m_valueList only.
        m_sampleValue.setEnabled(false);
        
        gc.gridx = 0;
        gc.gridy = 6;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.gridwidth = 4;
        gc.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(5,5,5,5);
        m_contentPanel.add(columnCustomizationPanel, gc);

        // Both lists report to this page, and valueChanged uses the event source to decide which
        // buttons to update.
        m_availableList.addListSelectionListener(this);
        m_definitionList.addListSelectionListener(this);

        JButton resetButton = new JButton(new ResetAction());
        // Index 0 puts the Reset button first in the guide book's shared button panel.
        m_guideBook.getButtonPanel().add(resetButton, 0);

        // Fills the preview with the format's initial values before the user makes any change.
        updateSample();
    }

    /**
     * Always true: any definition, including an empty one, lets the guide continue.
     */
    public boolean isComplete(MessageHolder messageHolder)
    {
        return true;
    }

    public void pageSelected( )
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

    /**
     * Copies the edited list into the format before returning it, so callers should read the
     * result through this method rather than straight from the format they passed in.
     */
    public LabelFormat getLabelFormat()
    {
        m_formatDef.setFormatValues(m_valueList);
        return m_formatDef;
    }

    /**
     * For the definition list, one selected row enables up, down and delete, several rows enable
     * delete only, and none disables all three; the lowest selected index then switches off up at
     * the first row or down at the last.
     */
    public void valueChanged(ListSelectionEvent event)
    {
        // Any selection in the available list enables the add-field button; an empty selection
        // disables it.
        if (event.getSource() == m_availableList)
            if (m_availableList.getSelectedIndices().length > 0)
                m_rightButton.setEnabled(true);
            else
                m_rightButton.setEnabled(false);
        
        if (event.getSource() == m_definitionList)
        {
            if (m_definitionList.getSelectedIndices().length == 1)
            {
                m_upButton.setEnabled(true);
                m_downButton.setEnabled(true);
                m_deleteButton.setEnabled(true);
            }
            else if (m_definitionList.getSelectedIndices().length > 1)
            {
                m_upButton.setEnabled(false);
                m_downButton.setEnabled(false);
                m_deleteButton.setEnabled(true);
            }
            else
            {
                m_upButton.setEnabled(false);
                m_downButton.setEnabled(false);
                m_deleteButton.setEnabled(false);
            }
            // With nothing selected getSelectedIndex gives -1, so neither branch applies. In a
            // one-row list row 0 matches only the first branch, so down stays enabled and
            // DownAction's own bounds check stops the move.
            if (m_definitionList.getSelectedIndex() == 0)
                m_upButton.setEnabled(false);
            else if (m_definitionList.getSelectedIndex() == m_valueList.size()-1)
                m_downButton.setEnabled(false);
        }
    }

    /**
     * Joins the toString of each definition value in list order; an empty definition gives an
     * empty preview.
     */
    protected void updateSample()
    {
        StringBuffer sampleString = new StringBuffer();
        
        for ( int idx = 0; idx < m_valueList.size(); idx++ )
            sampleString.append( m_valueList.get(idx).toString() );
        
        m_sampleValue.setText(sampleString.toString());
    }

    /**
     * Appends the selected available fields to the definition and rebuilds the definition list.
     */
    public class RightAction extends AbstractAction
    {
        public RightAction()
        {
            super("", UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW"));
        }
        
        public void actionPerformed(ActionEvent event)
        {
            int[] selectedIndices = m_availableList.getSelectedIndices();
            if ( selectedIndices.length > 0 )
            {
                Object selectedValue;
                
                // Walks the selection from highest to lowest index, so the fields are appended in
                // reverse order: selecting rows 1 and 3 appends row 3 first, then row 1. The same
                // object from m_availableValues is added each time, so repeated additions share
                // one instance.
                for ( int idx=selectedIndices.length-1; idx >= 0; idx-- )
                {
                    selectedValue = m_availableValues.get(selectedIndices[idx]);
                    m_valueList.add(selectedValue);
                }
                
                // Clearing the selection while the listener is still attached fires valueChanged,
                // which disables up, down and delete before the list is replaced.
                m_definitionList.clearSelection();
                // The old list is detached so that only the new one keeps reporting to this page.
                m_definitionList.removeListSelectionListener(LabelFormatDefinitionGuidePage.this);
                m_contentPanel.remove(m_definitionScrollPane);
                
                GridBagConstraints gc = new GridBagConstraints();
                gc.gridx = 2;
                gc.gridy = 1;
                gc.weightx = 1.0;
                gc.weighty = 1.0;
                gc.fill = GridBagConstraints.BOTH;
                gc.gridheight = 5;
                gc.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(5,5,5,5);
                // A new JList is needed because one built from a Vector does not refresh when that
                // Vector changes.
                m_definitionList = new JList(m_valueList);
                m_definitionScrollPane = new JScrollPane(m_definitionList);
                m_contentPanel.add(m_definitionScrollPane, gc);
                m_definitionList.addListSelectionListener(LabelFormatDefinitionGuidePage.this);
                
                updateSample();
                
                // The container has to be laid out again, or the new scroll pane would not appear
                // in place of the removed one.
                invalidate();
                validate();
                repaint();
            }
        }
    }
    
    /**
     * Adds the typed free text as a value at the end of the definition and rebuilds the definition
     * list.
     */
    public class RightFreeTextAction extends AbstractAction
    {
        public RightFreeTextAction()
        {
            super("", UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW"));
        }
        
        public void actionPerformed(ActionEvent event)
        {
            // Empty text adds nothing, matching the disabled button state that keyReleased keeps
            // for an empty field.
            if ( !m_freeTextValue.getText().equals("") )
            {
                
                Object selectedValue;
                
                selectedValue = new TextFormatValue(m_freeTextValue.getText());
                m_valueList.add(selectedValue);
                // The field is cleared by code, which fires no key event, so the button has to be
                // disabled here by hand.
                m_freeTextValue.setText("");
                m_rightFreeTextButton.setEnabled(false);
                
                m_definitionList.clearSelection();
                m_definitionList.removeListSelectionListener(LabelFormatDefinitionGuidePage.this);
                m_contentPanel.remove(m_definitionScrollPane);
                
                GridBagConstraints gc = new GridBagConstraints();
                gc.gridx = 2;
                gc.gridy = 1;
                gc.weightx = 1.0;
                gc.weighty = 1.0;
                gc.fill = GridBagConstraints.BOTH;
                gc.gridheight = 5;
                gc.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(5,5,5,5);
                m_definitionList = new JList(m_valueList);
                m_definitionScrollPane = new JScrollPane(m_definitionList);
                m_contentPanel.add(m_definitionScrollPane, gc);
                m_definitionList.addListSelectionListener(LabelFormatDefinitionGuidePage.this);
                
                updateSample();
                
                invalidate();
                validate();
                repaint();
            }
        }
    }
  
    /**
     * Appends a line break to the definition and rebuilds the definition list; it needs no input,
     * so it always acts.
     */
    public class RightLineSeparatorAction extends AbstractAction
    {
        public RightLineSeparatorAction()
        {
            super("", UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW"));
        }
        
        public void actionPerformed(ActionEvent event)
        {
                Object selectedValue;
                
                // A fresh NewLineFormatValue is made on each click, so each separator is a
                // separate object.
                selectedValue = new NewLineFormatValue();
                m_valueList.add(selectedValue);
                
                m_definitionList.clearSelection();
                m_definitionList.removeListSelectionListener(LabelFormatDefinitionGuidePage.this);
                m_contentPanel.remove(m_definitionScrollPane);
                
                GridBagConstraints gc = new GridBagConstraints();
                gc.gridx = 2;
                gc.gridy = 1;
                gc.weightx = 1.0;
                gc.weighty = 1.0;
                gc.fill = GridBagConstraints.BOTH;
                gc.gridheight = 5;
                gc.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(5,5,5,5);
                m_definitionList = new JList(m_valueList);
                m_definitionScrollPane = new JScrollPane(m_definitionList);
                m_contentPanel.add(m_definitionScrollPane, gc);
                m_definitionList.addListSelectionListener(LabelFormatDefinitionGuidePage.this);
                
                updateSample();
                
                invalidate();
                validate();
                repaint();
        }
    }
  
    /**
     * Moves the one selected definition row up by one place and keeps it selected.
     */
    public class UpAction extends AbstractAction
    {
        public UpAction()
        {
            super("", UIMainConstants.loadImage("I_UP_GREEN_ARROW"));
        }
        
        public void actionPerformed(ActionEvent event)
        {
            int selectedIndex = m_definitionList.getSelectedIndex();
            
            // Row 0 or no selection (-1) is ignored.
            if ( selectedIndex > 0 )
            {
                // The value is removed and inserted again one place earlier: at index 2 it moves
                // to index 1, and the old row 1 shifts to index 2.
                Object selectedValue = m_valueList.get(selectedIndex);
                m_valueList.remove(selectedIndex);
                selectedIndex--;
                m_valueList.insertElementAt(selectedValue,selectedIndex);

                m_definitionList.clearSelection();
                m_definitionList.removeListSelectionListener(LabelFormatDefinitionGuidePage.this);
                m_contentPanel.remove(m_definitionScrollPane);
                
                GridBagConstraints gc = new GridBagConstraints();
                gc.gridx = 2;
                gc.gridy = 1;
                gc.weightx = 1.0;
                gc.weighty = 1.0;
                gc.fill = GridBagConstraints.BOTH;
                gc.gridheight = 5;
                gc.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(5,5,5,5);
                m_definitionList = new JList(m_valueList);
                m_definitionScrollPane = new JScrollPane(m_definitionList);
                m_contentPanel.add(m_definitionScrollPane, gc);
                m_definitionList.addListSelectionListener(LabelFormatDefinitionGuidePage.this);
                // Reselecting after the listener is attached fires valueChanged, so the buttons
                // reflect the moved row's new position.
                m_definitionList.setSelectedIndex(selectedIndex);
                
                updateSample();
                invalidate();
                validate();
                repaint();
            }
        }
    }
    /**
     * Moves the one selected definition row down by one place and keeps it selected.
     */
    public class DownAction extends AbstractAction
    {
        public DownAction()
        {
            super("", UIMainConstants.loadImage("I_DOWN_GREEN_ARROW"));
        }
        
        public void actionPerformed(ActionEvent event)
        {
            int selectedIndex = m_definitionList.getSelectedIndex();
            
            // the last entry cannot move further down
            if ( selectedIndex >= 0 && selectedIndex < m_valueList.size()-1 )
            {
                // In a four-row list, index 1 moves to 2 and the old row 2 shifts to 1; index 3
                // fails the check above and nothing happens.
                Object selectedValue = m_valueList.get(selectedIndex);
                m_valueList.remove(selectedIndex);
                selectedIndex++;
                m_valueList.insertElementAt(selectedValue,selectedIndex);

                m_definitionList.clearSelection();
                m_definitionList.removeListSelectionListener(LabelFormatDefinitionGuidePage.this);
                m_contentPanel.remove(m_definitionScrollPane);
                
                GridBagConstraints gc = new GridBagConstraints();
                gc.gridx = 2;
                gc.gridy = 1;
                gc.weightx = 1.0;
                gc.weighty = 1.0;
                gc.fill = GridBagConstraints.BOTH;
                gc.gridheight = 5;
                gc.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(5,5,5,5);
                m_definitionList = new JList(m_valueList);
                m_definitionScrollPane = new JScrollPane(m_definitionList);
                m_contentPanel.add(m_definitionScrollPane, gc);
                m_definitionList.addListSelectionListener(LabelFormatDefinitionGuidePage.this);
                // Reselecting after the listener is attached fires valueChanged, so the buttons
                // reflect the moved row's new position.
                m_definitionList.setSelectedIndex(selectedIndex);
                
                updateSample();
                invalidate();
                validate();
                repaint();
            }
        }
    }
    /**
     * Removes every selected definition row and rebuilds the list with no selection.
     */
    public class DeleteAction extends AbstractAction
    {
        public DeleteAction()
        {
            super("", UIMainConstants.loadImage("I_DELETE"));
        }
        
        public void actionPerformed(ActionEvent event)
        {
            int[] selectedIndices = m_definitionList.getSelectedIndices();
            
            if ( selectedIndices.length > 0 )
            {
                // The rows are removed by index from the highest row down, so no removal shifts
                // the positions of the rows still to be removed.
                for ( int idx=selectedIndices.length-1; idx >= 0; idx-- )
                    m_valueList.remove(selectedIndices[idx]);

                // With the selection gone, valueChanged disables all three definition buttons,
                // since no row is selected after the rebuild.
                m_definitionList.clearSelection();
                m_definitionList.removeListSelectionListener(LabelFormatDefinitionGuidePage.this);
                m_contentPanel.remove(m_definitionScrollPane);
                
                GridBagConstraints gc = new GridBagConstraints();
                gc.gridx = 2;
                gc.gridy = 1;
                gc.weightx = 1.0;
                gc.weighty = 1.0;
                gc.fill = GridBagConstraints.BOTH;
                gc.gridheight = 5;
                gc.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(5,5,5,5);
                m_definitionList = new JList(m_valueList);
                m_definitionScrollPane = new JScrollPane(m_definitionList);
                m_contentPanel.add(m_definitionScrollPane, gc);
                m_definitionList.addListSelectionListener(LabelFormatDefinitionGuidePage.this);
                
                updateSample();
                invalidate();
                validate();
                repaint();
            }
        }
    }
    
    /**
     * Replaces the whole definition with the values of the reset format and rebuilds the
     * definition list.
     */
    public class ResetAction extends AbstractAction
    {
        public ResetAction()
        {
            super(UIMainConstants.loadString("S_RESET_LABEL"));
        }
        
        public void actionPerformed(ActionEvent event)
        {
            // Clear definition list
            m_definitionList.clearSelection();
            // The old list is detached before it is dropped, so only the rebuilt list reports
            // selection changes.
            m_definitionList.removeListSelectionListener(LabelFormatDefinitionGuidePage.this);
            m_contentPanel.remove(m_definitionScrollPane);
            
            // get reset values - set new values
            Vector resetValues = m_resetFormatDef.getFormatValues();

            // The Vector is emptied and refilled in place, not replaced, so m_valueList stays the
            // same object that getLabelFormat passes to setFormatValues.
            m_valueList.removeAllElements();
            for ( int idx=0; idx<resetValues.size(); idx++ )
            {
                // Each reset value goes through cloneValue with the edited format, rather than
                // being added as the reset format's own object.
                m_valueList.add(((FormatValue)resetValues.get(idx)).cloneValue(m_formatDef));
            }
            
            m_definitionList = new JList(m_valueList);
            
            // add definition fields
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 2;
            gc.gridy = 1;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.fill = GridBagConstraints.BOTH;
            gc.gridheight = 5;
            gc.insets = new com.renriRo.ranchManager.ui.widgets.RMInsets(5,5,5,5);
        
            // This second JList is the one placed in the scroll pane and given the listener; the
            // one assigned above is replaced before use.
            m_definitionList = new JList(m_valueList);
            m_definitionScrollPane = new JScrollPane(m_definitionList);
            m_contentPanel.add(m_definitionScrollPane, gc);
            m_definitionList.addListSelectionListener(LabelFormatDefinitionGuidePage.this);
            
            // Update UI
            updateSample();
            // Re-layout is needed because the definition scroll pane was removed and a new one
            // added.
            invalidate();
            validate();
            repaint();

            
        }
    }


    public void keyPressed(java.awt.event.KeyEvent event)
    {
       
    }
    

    /**
     * Reads the field after the key has taken effect, enabling the free-text button exactly when
     * the field holds text.
     */
    public void keyReleased(java.awt.event.KeyEvent event)
    {
        if ( m_freeTextValue.getText().equals("") )
            m_rightFreeTextButton.setEnabled(false);
        else
            m_rightFreeTextButton.setEnabled(true);  
    }
    

    public void keyTyped(java.awt.event.KeyEvent event)
    {
       
    }
    
}
