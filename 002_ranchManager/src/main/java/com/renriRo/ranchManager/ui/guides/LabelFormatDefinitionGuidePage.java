/*
 * Builds a guide page on which the user assembles a label format as an ordered list of values:
 * field values made from the passed columns, free-text values and new-line separators. The left
 * list shows the available field values. The right list shows m_valueList, the Vector taken from
 * the format being edited; buttons append to it, delete from it and reorder it, and a reset action
 * refills it from a second format. A JList built from a Vector is not told when that Vector
 * changes, so every action that edits m_valueList drops the right-hand list and its scroll pane,
 * builds new ones over the same Vector, re-registers this page as the selection listener and
 * refreshes the sample text. getLabelFormat writes the Vector back into the format and returns
 * that format.
 */
package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.FormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
import com.renriRo.ranchManager.data.model.NewLineFormatValue;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TextFormatValue;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Page used to define a label format.
 */
public class LabelFormatDefinitionGuidePage extends GuidePage implements ListSelectionListener, KeyListener
{

    /**
     * Keeps both formats, wraps each passed column in a FieldFormatValue bound to formatDef for
     * the left list, and copies the columns for reset before building the page. Any entry of
     * availableColumns that is not a TableColumnInfo makes the cast throw ClassCastException.
     */
    public LabelFormatDefinitionGuidePage(GuideBook guideBook, LabelFormat formatDef, LabelFormat resetFormatDef,
                                          SortedVector availableColumns)
        {
        super(guideBook,UIMainConstants.loadString("S_LABEL_FORMAT_DEF_GUIDE_PAGE_TITLE"),
                UIMainConstants.loadString("S_LABEL_FORMAT_DEF_GUIDE_PAGE_DESCRIPTION"));

        m_formatDef = formatDef;
        // The field initializers run only after the super call returns, so the Vector(3,2) from
        // the declaration is created and then replaced here; from now on the page edits the Vector
        // returned by formatDef.
        m_valueList = formatDef.getFormatValues();
        // Kept so that ResetAction can rebuild the values from it each time reset is pressed.
        m_resetFormatDef = resetFormatDef;

        // Make the list of available values
        m_availableValues = new SortedVector();
        // Each column becomes one FieldFormatValue. An empty column list leaves the left list
        // empty, so the right button is never enabled.
        for (int idx = 0; idx < availableColumns.size(); idx++)
            {
            m_availableValues.add(new FieldFormatValue(formatDef,(TableColumnInfo) availableColumns.get(idx)));
            }

        // Make a copy of the available columns for the reset action.
        m_resetAvailableColumns = new SortedVector();
        // A shallow copy: the column objects are shared, but entries later added to or removed
        // from the caller's vector do not change this one.
        for (int idx = 0; idx < availableColumns.size(); idx++)
            {
            m_resetAvailableColumns.add(availableColumns.get(idx));
            }

        // Called last so that the lists are built from the already filled m_availableValues and
        // m_valueList.
        initializeLayout();
        }

    /**
     * Set up the page
     */
    protected void initializeLayout()
        {
        // Add the components
        m_contentPanel.setLayout(new RanchManagerGridBagLayout());
        // This one constraints object is reused for every cell of m_contentPanel, so each cell
        // inherits whatever the previous cell set unless it is overwritten. For example, the
        // definition pane below keeps gridy 1, both weights 1.0, fill BOTH and the insets from the
        // available pane.
        GridBagConstraints gc = new GridBagConstraints();

        // Create the lists
        m_availableList = new JList(m_availableValues);
        // Both lists show their Vector directly. The right-hand list is replaced by each editing
        // action, so code that holds m_definitionList must read the field again after an action.
        m_definitionList = new JList(m_valueList);

//      Add the available scroll pane
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        // Column 0 holds the available list across rows 1 to 3. Rows 4 and 5 of this column take
        // the free-text and line-separator controls below it.
        gc.gridheight = 3;
        gc.insets = new Insets(0,5,5,5);

        m_availableScrollPane = new JScrollPane(m_availableList);
        m_contentPanel.add(m_availableScrollPane,gc);
        
        // Add the definition scroll pane
        gc.gridx = 2;
        // The definition list spans rows 1 to 5, beside the available list and the free-text and
        // line-separator rows.
        gc.gridheight = 5;
        m_definitionScrollPane = new JScrollPane(m_definitionList);
        m_contentPanel.add(m_definitionScrollPane,gc);

        // Add the right button
        gc.gridx = 1;
        // Column 1 holds the three add buttons, each level with the row of what it adds: row 2 for
        // the available list, row 4 for free text and row 5 for the separator. The weights are set
        // back to 0 so the buttons take no spare space.
        gc.gridy = 2;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.gridheight = 1;

        m_rightButton = new RolloverToolBarButton(new RightAction());
        m_contentPanel.add(m_rightButton,gc);
        // It stays disabled until valueChanged sees a selection in the available list.
        m_rightButton.setEnabled(false);
        
        // Add the Free text right button
        gc.gridy = 4;
        m_rightFreeTextButton = new RolloverToolBarButton(new RightFreeTextAction());
        // keyReleased enables it once the free-text field is not empty.
        m_rightFreeTextButton.setEnabled(false);
        m_contentPanel.add(m_rightFreeTextButton,gc);
        
        // Add the line separator right button
        gc.gridy = 5;
        m_rightLineSeparatorButton = new RolloverToolBarButton(new RightLineSeparatorAction());
        // The separator button is never disabled, since adding a new line needs no input.
        m_contentPanel.add(m_rightLineSeparatorButton,gc);

        // Add the up button
        gc.gridx = 3;
        // Column 3 holds up and down beside the definition list; both start disabled and are
        // switched by valueChanged.
        gc.gridy = 2;
        m_upButton = new RolloverToolBarButton(new UpAction());
        m_contentPanel.add(m_upButton,gc);
        m_upButton.setEnabled(false);
        
        // Add the down button
        gc.gridy = 3;
        m_downButton = new RolloverToolBarButton(new DownAction());
        m_contentPanel.add(m_downButton,gc);
        m_downButton.setEnabled(false);

        // Add the Available Fields label
        JLabel availableFieldsLabel = new JLabel(UIMainConstants.loadString("S_AVAILABLE_FIELDS_LABEL"),SwingConstants.LEFT);
        UIHelper.updateFont(availableFieldsLabel,Font.BOLD,true);

        // Add the definition label and delete button
        JPanel definintionLabelPanel = new JPanel(new RanchManagerGridBagLayout());
        // A separate constraints object lays out the small panel that holds the definition heading
        // and the delete button, so gc is not disturbed.
        GridBagConstraints gc3 = new GridBagConstraints();
        
        gc3.gridx = 0;
        gc3.gridy = 0;
        gc3.fill = GridBagConstraints.HORIZONTAL;
        // The heading takes all the spare width, which pushes the delete button to the right edge
        // of the panel.
        gc3.weightx = 1.0;
        gc3.weighty = 0.0;
        
        JLabel selectedFieldsLabel = new JLabel(UIMainConstants.loadString("S_LABEL_DEFINITION"),SwingConstants.LEFT);
        UIHelper.updateFont(selectedFieldsLabel,Font.BOLD,true);
        definintionLabelPanel.add(selectedFieldsLabel,gc3);

        gc3.gridx = 1;
        gc3.weightx = 0.0;

        m_deleteButton = new RolloverToolBarButton(new DeleteAction());
        // valueChanged enables delete when at least one definition entry is selected.
        m_deleteButton.setEnabled(false);
        definintionLabelPanel.add(m_deleteButton,gc3);
        
        // Row 0 carries the two headings. gc still has gridheight 1 and zero weights from the
        // buttons, so the headings do not grow vertically.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(10,5,0,5);
        m_contentPanel.add(availableFieldsLabel,gc);

        gc.gridx = 2;
        m_contentPanel.add(definintionLabelPanel,gc);
        
        // Add the free text field
        JPanel freeTextPanel = new JPanel(new RanchManagerGridBagLayout());
        // The free-text row has a caption that keeps its own width and a text field that takes the
        // remaining width.
        GridBagConstraints gc2 = new GridBagConstraints();

        gc2.gridx = 0;
        gc2.gridy = 0;
        gc2.fill = GridBagConstraints.HORIZONTAL;
        gc2.weightx = 0.0;
        gc2.weighty = 0.0;
        gc2.insets = new Insets(0,0,0,5);

        JLabel freeTextLabel = new JLabel(UIMainConstants.loadString("S_FREE_TEXT_LABEL"),SwingConstants.LEFT);
        freeTextPanel.add(freeTextLabel,gc2);

        gc2.gridx = 1;
        gc2.weightx = 1.0;
        gc2.insets = new Insets(0,5,0,5);

        m_freeTextValue = new SelectAllTextField();
        freeTextPanel.add(m_freeTextValue,gc2);
        
        // This page listens for key releases so that keyReleased can track whether there is text
        // to add.
        m_freeTextValue.addKeyListener(this);
                
        gc.gridx = 0;
        gc.gridy = 4;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.gridwidth = 1;
        gc.insets = new Insets(5,5,5,5);        
        m_contentPanel.add(freeTextPanel,gc);
        
        // Add the new line separator label
        gc.gridy = 5;
        JLabel lineSeparatorLabel = new JLabel(UIMainConstants.loadString("S_ADD_LINE_SEPARATOR_LABEL"), SwingConstants.LEFT);
        gc.insets = new Insets(0,5,0,5);        
        m_contentPanel.add(lineSeparatorLabel,gc);


        // Add the sample panel
        JPanel columnCustomizationPanel = new JPanel(new RanchManagerGridBagLayout());
        // The sample row has a caption and a disabled text field that shows the concatenated
        // values; because the field is disabled, the user cannot type into it.
        GridBagConstraints gc1 = new GridBagConstraints();

        gc1.gridx = 0;
        gc1.gridy = 0;
        gc1.fill = GridBagConstraints.HORIZONTAL;
        gc1.weightx = 0.0;
        gc1.weighty = 0.0;
        gc1.insets = new Insets(0,0,0,5);

        JLabel columnNameLabel = new JLabel(UIMainConstants.loadString("S_SAMPLE_LABEL"),SwingConstants.LEFT);
        columnCustomizationPanel.add(columnNameLabel,gc1);

        gc1.gridx = 1;
        gc1.weightx = 1.0;
        gc1.insets = new Insets(0,5,0,5);

        m_sampleValue = new SelectAllTextField();
        columnCustomizationPanel.add(m_sampleValue,gc1);
        m_sampleValue.setEnabled(false);

        gc.gridx = 0;
        gc.gridy = 6;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        // The sample row sits below everything else and spans all four grid columns.
        gc.gridwidth = 4;
        gc.insets = new Insets(5,5,5,5);

        m_contentPanel.add(columnCustomizationPanel,gc);

        // Handle events
        m_availableList.addListSelectionListener(this);
        // The same page instance listens to both lists, and valueChanged tells them apart by the
        // event source.
        m_definitionList.addListSelectionListener(this);

        // Add the reset action
        JButton resetButton = new JButton(new ResetAction());
        // The reset button goes into the guide book's shared button panel at index 0, ahead of the
        // buttons already there. Another one is added each time initializeLayout runs.
        m_guideBook.getButtonPanel().add(resetButton,0);

        // Update the sample value
        updateSample();
        }

    /**
     * @see com.renriRo.ranchManager.ui.guides.GuidePage#isComplete(MessageHolder)
     */
    public boolean isComplete(MessageHolder messageHolder)
        {
        // This page is always considered complete
        return(true);
        }

    /**
     * @see com.renriRo.ranchManager.ui.guides.GuidePage#pageSelected()
     */
    public void pageSelected()
        {
        return;
        }

    /**
     * @see com.renriRo.ranchManager.ui.guides.GuidePage#pageMustBeVisited()
     */
    public boolean pageMustBeVisited()
        {
        return(true);
        }

    /**
     * @see com.renriRo.ranchManager.ui.guides.GuidePage#wasPageVisited()
     */
    public boolean wasPageVisited()
        {
        // Reports the page as visited whether or not it was shown.
        return(true);
        }

    /**
     * Get the format for the label.
     * @return  Format for the label.
     */
    public LabelFormat getLabelFormat()
        {
        // Writes the current Vector back into the format before returning it, so the additions,
        // deletions, moves and resets made on this page are part of the result. The object
        // returned is the same LabelFormat that was passed to the constructor.
        m_formatDef.setFormatValues(m_valueList);
        return(m_formatDef);
        }


    /**
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent event)
        {
        // See if the available column selection has changed
        if (event.getSource() == m_availableList)
            {
            // A selection of one or more available values enables the add button; clearing the
            // selection disables it.
            if (m_availableList.getSelectedIndices().length > 0)
                m_rightButton.setEnabled(true);
            else
                m_rightButton.setEnabled(false);
            }

        // See if the definition list selection has changed
        if (event.getSource() == m_definitionList)
            {
            // Enable/disable the up, down and delete buttons appropriately
            if (m_definitionList.getSelectedIndices().length == 1)
                {
                // With exactly one entry selected, it can be moved up or down as well as deleted.
                m_upButton.setEnabled(true);
                m_downButton.setEnabled(true);
                m_deleteButton.setEnabled(true);
                }
            else if (m_definitionList.getSelectedIndices().length > 1)
                {
                // Several selected entries can be deleted together but not moved, since the move
                // actions act on a single index.
                m_upButton.setEnabled(false);
                m_downButton.setEnabled(false);
                m_deleteButton.setEnabled(true);
                }
            else
                {
                // With no selection there is nothing to move or delete.
                m_upButton.setEnabled(false);
                m_downButton.setEnabled(false);
                m_deleteButton.setEnabled(false);
                }

            // getSelectedIndex gives the smallest selected index, or -1 when nothing is selected.
            // These two checks override the block above at the ends of the list; with three
            // entries and row 2 selected, for example, down is disabled because 2 equals size - 1.
            if (m_definitionList.getSelectedIndex() == 0)
                m_upButton.setEnabled(false);
            // With an empty list both sides are -1, so down is disabled, which matches the
            // no-selection case.
            if (m_definitionList.getSelectedIndex() == m_valueList.size() - 1)
                m_downButton.setEnabled(false);
            }
        }

    /**
     * Update the sample
     */
    protected void updateSample()
        {
        // Concatenates toString of every value in order, with no separator. Values that print as
        // "Name", ": " and "Tag" give "Name: Tag", and an empty list gives an empty sample.
        StringBuffer sampleString = new StringBuffer();
        for (int idx = 0; idx < m_valueList.size(); idx++)
            {
            sampleString.append(m_valueList.get(idx).toString());
            }

        m_sampleValue.setText(sampleString.toString());
        }

    /**
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent arg0)
        {
        return;
        }

    /**
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent arg0)
        {
        // The check runs on release because by then the field's text includes the key. An empty
        // field disables the free-text add button and any other text enables it, including text of
        // spaces only.
        if (m_freeTextValue.getText().equals(""))
            m_rightFreeTextButton.setEnabled(false);
        else
            m_rightFreeTextButton.setEnabled(true);
        }

    /**
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent arg0)
        {
        return;
        }

    /**
     * Action used to reset the definition
     */
    public class ResetAction extends AbstractAction
        {
        /**
         * Create the action.
         */
        public ResetAction()
            {
            // The text is looked up by resource key, and this action has no icon.
            super(UIMainConstants.loadString("S_RESET_LABEL"));
            }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event)
            {
            // Detach the current definition list
            m_definitionList.clearSelection();
            // Clearing the selection while this page still listens fires valueChanged, which
            // disables up, down and delete to match a new list with nothing selected. Only then is
            // the listener removed and the old scroll pane taken out of the panel.
            m_definitionList.removeListSelectionListener(LabelFormatDefinitionGuidePage.this);
            m_contentPanel.remove(m_definitionScrollPane);

            // Add the format values
            Vector resetValues = m_resetFormatDef.getFormatValues();
            // The shared Vector is emptied in place rather than replaced, so m_valueList stays the
            // same object that getLabelFormat writes back.
            m_valueList.removeAllElements();
            // The reset format's order is kept. Each entry must be a FormatValue or the cast
            // throws, and each is added through cloneValue with the edited format rather than
            // being added itself.
            for (int idx = 0; idx < resetValues.size(); idx++)
                m_valueList.add(((FormatValue) resetValues.get(idx)).cloneValue(m_formatDef));

            // Update the contents panel
            m_definitionList = new JList(m_valueList);
            // These constraints match the cell the definition pane had in initializeLayout, column
            // 2 from row 1 over five rows, so the new pane takes the old one's place.
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 2;
            gc.gridy = 1;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.fill = GridBagConstraints.BOTH;
            gc.gridheight = 5;
            gc.insets = new Insets(5,5,5,5);

            m_definitionList = new JList(m_valueList);
            m_definitionScrollPane = new JScrollPane(m_definitionList);
            m_contentPanel.add(m_definitionScrollPane,gc);
            // The listener is attached only after the new pane is placed, and the new list starts
            // with no selection.
            m_definitionList.addListSelectionListener(LabelFormatDefinitionGuidePage.this);

            updateSample();
            // Swapping a child does not lay out the container by itself, so invalidate and
            // validate run the grid layout again and repaint draws the result.
            LabelFormatDefinitionGuidePage.this.invalidate();
            LabelFormatDefinitionGuidePage.this.validate();
            LabelFormatDefinitionGuidePage.this.repaint();
            }

        }

    /**
     * Action used to delete the selected value
     */
    public class DeleteAction extends AbstractAction
        {
        /**
         * Create the action.
         */
        public DeleteAction()
            {
            // This is an icon-only action; the empty string gives it no text.
            super("",UIMainConstants.loadImage("I_DELETE"));
            }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event)
            {
            // The indices come back in ascending order.
            int[] selected = m_definitionList.getSelectedIndices();
            if (selected.length > 0)
                {
                // Remove the value
                Vector removeObjects = new Vector(selected.length);
                // The objects are collected first and removed afterwards by value, because
                // removing by index would shift every later index. Removing indices 1 and then 3
                // from [A,B,C,D,E] by position would take B and then E instead of D.
                for (int idx = selected.length - 1; idx >= 0; idx--)
                    {
                    // Get the object to delete
                    Object selectedValue = m_valueList.get(selected[idx]);
                    removeObjects.add(selectedValue);
                    }

                for (int idx = 0; idx < removeObjects.size(); idx++)
                    m_valueList.remove(removeObjects.get(idx));

                // As in reset, clearing here fires valueChanged first, which disables up, down and
                // delete.
                m_definitionList.clearSelection();
                m_definitionList.removeListSelectionListener(LabelFormatDefinitionGuidePage.this);
                m_contentPanel.remove(m_definitionScrollPane);

                // Update the contents panel
                GridBagConstraints gc = new GridBagConstraints();
                gc.gridx = 2;
                gc.gridy = 1;
                gc.weightx = 1.0;
                gc.weighty = 1.0;
                gc.fill = GridBagConstraints.BOTH;
                gc.gridheight = 5;
                gc.insets = new Insets(5,5,5,5);

                m_definitionList = new JList(m_valueList);
                m_definitionScrollPane = new JScrollPane(m_definitionList);
                m_contentPanel.add(m_definitionScrollPane,gc);
                m_definitionList.addListSelectionListener(LabelFormatDefinitionGuidePage.this);

                updateSample();
                LabelFormatDefinitionGuidePage.this.invalidate();
                LabelFormatDefinitionGuidePage.this.validate();
                LabelFormatDefinitionGuidePage.this.repaint();
                }
            }

        }

    /**
     * Action used to move all the selected values in the available list to the definition list
     */
    public class RightAction extends AbstractAction
        {
        /**
         * Create the action.
         */
        public RightAction()
            {
            super("",UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW"));
            }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event)
            {
            // Selected available values are appended to the end of the definition. The available
            // list itself is not changed, so the same value can be added more than once.
            int[] selected = m_availableList.getSelectedIndices();
            // The loop walks the ascending indices from the last one, so values are appended in
            // reverse order: selecting available rows 1 and 3 appends row 3's value and then row
            // 1's. The same object goes into both lists, not a copy.
            if (selected.length > 0)
                {
                // Move each value over
                for (int idx = selected.length - 1; idx >= 0; idx--)
                    {
                    // Get the object to move
                    Object selectedValue = m_availableValues.get(selected[idx]);

                    // Add the value
                    m_valueList.add(selectedValue);
                    }

                // Clearing here fires valueChanged while the page still listens, which resets up,
                // down and delete. The left list keeps its selection, so the add button stays
                // enabled.
                m_definitionList.clearSelection();
                m_definitionList.removeListSelectionListener(LabelFormatDefinitionGuidePage.this);
                m_contentPanel.remove(m_definitionScrollPane);

                // Update the contents panel
                GridBagConstraints gc = new GridBagConstraints();
                gc.gridx = 2;
                gc.gridy = 1;
                gc.weightx = 1.0;
                gc.weighty = 1.0;
                gc.fill = GridBagConstraints.BOTH;
                gc.gridheight = 5;
                gc.insets = new Insets(5,5,5,5);

                m_definitionList = new JList(m_valueList);
                m_definitionScrollPane = new JScrollPane(m_definitionList);
                m_contentPanel.add(m_definitionScrollPane,gc);
                m_definitionList.addListSelectionListener(LabelFormatDefinitionGuidePage.this);

                updateSample();
                LabelFormatDefinitionGuidePage.this.invalidate();
                LabelFormatDefinitionGuidePage.this.validate();
                LabelFormatDefinitionGuidePage.this.repaint();
                }
            }
        }

    /**
     * Action used to move free text to the definition.
     */
    public class RightFreeTextAction extends AbstractAction
        {
        /**
         * Create the action.
         */
        public RightFreeTextAction()
            {
            super("",UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW"));
            }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event)
            {
            // The text is checked again here because keyReleased is the only place that enables
            // the button; empty text adds nothing.
            if (!m_freeTextValue.getText().equals(""))
                {
                // Create the value
                TextFormatValue freeTextValue = new TextFormatValue(m_freeTextValue.getText());

                // Add the value
                m_valueList.add(freeTextValue);
                // setText raises no key events, so keyReleased does not run and the button is
                // disabled by hand on the next line.
                m_freeTextValue.setText("");
                m_rightFreeTextButton.setEnabled(false);

                m_definitionList.clearSelection();
                m_definitionList.removeListSelectionListener(LabelFormatDefinitionGuidePage.this);
                m_contentPanel.remove(m_definitionScrollPane);

                // Update the contents panel
                GridBagConstraints gc = new GridBagConstraints();
                gc.gridx = 2;
                gc.gridy = 1;
                gc.weightx = 1.0;
                gc.weighty = 1.0;
                gc.fill = GridBagConstraints.BOTH;
                gc.gridheight = 5;
                gc.insets = new Insets(5,5,5,5);

                m_definitionList = new JList(m_valueList);
                m_definitionScrollPane = new JScrollPane(m_definitionList);
                m_contentPanel.add(m_definitionScrollPane,gc);
                m_definitionList.addListSelectionListener(LabelFormatDefinitionGuidePage.this);

                updateSample();
                LabelFormatDefinitionGuidePage.this.invalidate();
                LabelFormatDefinitionGuidePage.this.validate();
                LabelFormatDefinitionGuidePage.this.repaint();
                }
            }
        }

    /**
     * Action used to move and add new line separator to the definition.
     */
    public class RightLineSeparatorAction extends AbstractAction
        {
        /**
         * Create the action.
         */
        public RightLineSeparatorAction()
            {
            super("",UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW"));
            }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event)
            {
            // Create and add the value
            NewLineFormatValue newLineValue = new NewLineFormatValue();
            // There is no input check: each click appends one more new, separate separator value
            // at the end.
            m_valueList.add(newLineValue);

            m_definitionList.clearSelection();
            m_definitionList.removeListSelectionListener(LabelFormatDefinitionGuidePage.this);
            m_contentPanel.remove(m_definitionScrollPane);

            // Update the contents panel
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 2;
            gc.gridy = 1;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.fill = GridBagConstraints.BOTH;
            gc.gridheight = 5;
            gc.insets = new Insets(5,5,5,5);

            m_definitionList = new JList(m_valueList);
            m_definitionScrollPane = new JScrollPane(m_definitionList);
            m_contentPanel.add(m_definitionScrollPane,gc);
            m_definitionList.addListSelectionListener(LabelFormatDefinitionGuidePage.this);

            updateSample();
            LabelFormatDefinitionGuidePage.this.invalidate();
            LabelFormatDefinitionGuidePage.this.validate();
            LabelFormatDefinitionGuidePage.this.repaint();
            }
        }

    /**
     * Action used to move the selected value up in the order.
     */
    public class UpAction extends AbstractAction
        {
        /**
         * Create the action.
         */
        public UpAction()
            {
            super("",UIMainConstants.loadImage("I_UP_GREEN_ARROW"));
            }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event)
            {
            // Check to make sure we can move the object
            int selected = m_definitionList.getSelectedIndex();
            // The first entry cannot move up, and -1 (no selection) also fails this test.
            if (selected > 0)
                {
                // Get the object to move
                Object selectedValue = m_valueList.get(selected);

                // Remove the object from its old location
                m_valueList.remove(selected);

                // re-add the object in its new location
                selected--;
                // Removing first and then inserting one place earlier swaps the entry with its
                // predecessor. With [A,B,C] and row 2 selected, C is removed and inserted at 1,
                // giving [A,C,B].
                m_valueList.insertElementAt(selectedValue,selected);

                m_definitionList.clearSelection();
                m_definitionList.removeListSelectionListener(LabelFormatDefinitionGuidePage.this);
                m_contentPanel.remove(m_definitionScrollPane);

                // Update the contents panel
                GridBagConstraints gc = new GridBagConstraints();
                gc.gridx = 2;
                gc.gridy = 1;
                gc.weightx = 1.0;
                gc.weighty = 1.0;
                gc.fill = GridBagConstraints.BOTH;
                gc.gridheight = 5;
                gc.insets = new Insets(5,5,5,5);

                m_definitionList = new JList(m_valueList);
                m_definitionScrollPane = new JScrollPane(m_definitionList);
                m_contentPanel.add(m_definitionScrollPane,gc);
                m_definitionList.addListSelectionListener(LabelFormatDefinitionGuidePage.this);
                // The moved entry is selected on the new list after the listener is attached, so
                // valueChanged sets up, down and delete for its new position; moving it to row 0,
                // for example, disables up.
                m_definitionList.setSelectedIndex(selected);

                updateSample();
                LabelFormatDefinitionGuidePage.this.invalidate();
                LabelFormatDefinitionGuidePage.this.validate();
                LabelFormatDefinitionGuidePage.this.repaint();
                }
            }
        }

    /**
     * Action used to move the selected value down in the order.
     */
    public class DownAction extends AbstractAction
        {
        /**
         * Create the action.
         */
        public DownAction()
            {
            super("",UIMainConstants.loadImage("I_DOWN_GREEN_ARROW"));
            }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event)
            {
            // Check to make sure we can move the object
            int selected = m_definitionList.getSelectedIndex();
            // Only "no selection" is rejected here. The last entry must not arrive here, because
            // after the removal its index plus one is beyond the Vector's size and insertElementAt
            // throws; valueChanged keeps the down button disabled for the last row.
            if (selected >= 0)
                {
                // Get the object to move
                Object selectedValue = m_valueList.get(selected);

                // Remove the object from its old location
                m_valueList.remove(selected);

                // re-add the object in its new location
                selected++;
                // With [A,B,C] and row 0 selected, A is removed, leaving [B,C], and is then
                // inserted at 1, giving [B,A,C].
                m_valueList.insertElementAt(selectedValue,selected);

                m_definitionList.clearSelection();
                m_definitionList.removeListSelectionListener(LabelFormatDefinitionGuidePage.this);
                m_contentPanel.remove(m_definitionScrollPane);

                // Update the contents panel
                GridBagConstraints gc = new GridBagConstraints();
                gc.gridx = 2;
                gc.gridy = 1;
                gc.weightx = 1.0;
                gc.weighty = 1.0;
                gc.fill = GridBagConstraints.BOTH;
                gc.gridheight = 5;
                gc.insets = new Insets(5,5,5,5);

                m_definitionList = new JList(m_valueList);
                m_definitionScrollPane = new JScrollPane(m_definitionList);
                m_contentPanel.add(m_definitionScrollPane,gc);
                m_definitionList.addListSelectionListener(LabelFormatDefinitionGuidePage.this);
                // Selecting the entry fires valueChanged, which disables down if the entry is now
                // the last one.
                m_definitionList.setSelectedIndex(selected);

                updateSample();
                LabelFormatDefinitionGuidePage.this.invalidate();
                LabelFormatDefinitionGuidePage.this.validate();
                LabelFormatDefinitionGuidePage.this.repaint();
                }
            }

        }


    //=============================================================================
        // Instance Data

    /** Location for storing the formatting information. */
    LabelFormat m_formatDef = null;
    
    /** Label format passed for reset. */
    LabelFormat m_resetFormatDef = null;

    /** Values that are available to set up the label. */
    SortedVector m_availableValues = null;

    /** Values that have been selected for the label. */
    Vector m_valueList = new Vector(3,2);
    
    /** Available columns passed in for reset by the caller. */
    SortedVector m_resetAvailableColumns = null;

    /** List of the available label values. */
    JList m_availableList = null;

    /** List of the label value order. */
    JList m_definitionList = null;

    /** The sample value for the label. */
    SelectAllTextField m_sampleValue = null;
    
    /** Free text for the label. */
    SelectAllTextField m_freeTextValue = null;

    /** Delete button click. */
    RolloverToolBarButton m_deleteButton = null;

    /** Right button click used to add the available value to the label definition. */
    RolloverToolBarButton m_rightButton = null;
    
    /** Right button click used to add the free text to the label definition. */
    RolloverToolBarButton m_rightFreeTextButton = null;
    
    /** Right button click used to add the line separator to the label definition. */
    RolloverToolBarButton m_rightLineSeparatorButton = null;

    /** Up button click. */
    RolloverToolBarButton m_upButton = null;

    /** Down button click. */
    RolloverToolBarButton m_downButton = null;

    /** Scroll pane for the available list. */
    JScrollPane m_availableScrollPane = null;

    /** Scroll pane for the definitions list. */
    JScrollPane m_definitionScrollPane = null;
    }
