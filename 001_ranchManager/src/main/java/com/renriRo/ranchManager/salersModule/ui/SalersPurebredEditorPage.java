/*
 * Edits the Salers-specific purebred data of one beef animal. It offers a percentage chosen
 * through an auto-complete field, blood-typed and distinguished-dam checkboxes, and a tab holding
 * the trait grid of SalersPurebredTraitPage. setEntity loads an animal, first converting any
 * non-Salers purebred data into SalersPurebredData, and saveEntity writes the widgets back,
 * leaving the trait values to the trait page. Edits in the field, the checkboxes or the trait grid
 * all end in an EditorChangeEvent sent to the listeners registered here, which are registered on
 * the trait page as well. The compute button recalculates the data from sire and dam, refreshes
 * the grid and reports a change, and cleanUI detaches the listeners and empties the panel.
 */
package com.renriRo.ranchManager.salersModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredPercentage;
import com.renriRo.ranchManager.salersModule.data.SalersPurebredData;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.purebred.PercentageTableModel;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Salers Beef Cattle Purebred Data editor
 */
public class SalersPurebredEditorPage extends PurebredEditorPage
    implements ActionListener,
               KeyListener,
               ChangeListener
{
    /*******************************************************************************
     * Salers Purebred Editor Page
     */
    public SalersPurebredEditorPage()
    {
        setLayout(new BorderLayout());
        JPanel      topPanel = new JPanel(new RanchManagerGridBagLayout());
        JLabel      percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), SwingConstants.LEFT);
        // The field completes against the rows of a PercentageTableModel; saveEntity later reads
        // the matched row, not the raw text.
        m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel());
        m_percentageValue.setText(UIConstants.loadPercentageString(PurebredPercentage.PURE_BREAD));
        // Both key releases and action events on the field fire editor changes, so typing and
        // committing a value each mark the editor as changed.
        m_percentageValue.addKeyListener(this);
        m_percentageValue.addActionListener(this);
        m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"), false);
        // Checkbox changes arrive through stateChanged, which reduces the many ChangeEvents a
        // JCheckBox emits to real selection changes.
        m_bloodTypedValue.addChangeListener(this);
        m_distinguishedDamValue = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"), false);
        m_distinguishedDamValue.addChangeListener(this);
        
        GridBagConstraints          gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5,5,2,2);
        topPanel.add(percentageLabel, gc);
        gc.gridx = 1;
        gc.insets = new RMInsets(5,0,2,2);
        topPanel.add(m_percentageValue, gc);
        // The compute button is placed in column 3, to the right of the stretching filler in
        // column 2, so it sits at the right edge of the panel.
        gc.gridx = 3;
        RolloverToolBarButton btn = new RolloverToolBarButton(new ComputeEPDSAction());
        topPanel.add(btn, gc);
        gc.gridx = 2;
        // Only the filler gets horizontal weight, so extra width goes to it and the label, field
        // and button keep their preferred sizes.
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        topPanel.add(new JPanel(), gc);

        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        topPanel.add(m_bloodTypedValue, gc);
        gc.gridx = 1;
        topPanel.add(m_distinguishedDamValue, gc);
        gc.gridx = 2;
        // The second-row filler spans columns 2 and 3 so the checkbox row stretches across the
        // same columns as the row above.
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        topPanel.add(new JPanel(), gc);
        add(topPanel, BorderLayout.NORTH);
        
        JTabbedPane         centerPanel = new JTabbedPane();
        
        m_traitPage = new SalersPurebredTraitPage();
        centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);
        add(centerPanel, BorderLayout.CENTER);
        // Context-sensitive help is registered twice, with the application's help broker and with
        // JavaHelp's CSH, under the same help ID.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "beef.editor.csh.panel.purebred", null);
        CSH.setHelpIDString(this, "beef.editor.csh.panel.purebred");
    }
    /*******************************************************************************
     * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage#cleanUI()
     */
    public void cleanUI()
    {
        // Listeners are detached before removeAll so the discarded widgets no longer call back
        // into this page; the trait page is cleaned the same way.
        m_percentageValue.removeKeyListener(this);
        m_percentageValue.removeActionListener(this);
        m_bloodTypedValue.removeChangeListener(this);
        m_distinguishedDamValue.removeChangeListener(this);
        m_traitPage.cleanUI();
        m_percentageValue.clear();
        removeAll();
    }
    /*******************************************************************************
     * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage#setPercentageValue(int)
     */
    public void setPercentageValue ( int value )
    {
        m_percentageValue.setText(UIConstants.loadPercentageString(value));
    }
    /*******************************************************************************
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public void stateChanged(ChangeEvent e)
    {
        try
        {
            // A JCheckBox sends ChangeEvents for rollover, press and arm as well as for selection,
            // so comparing against the stored previous value limits firing to actual toggles, at
            // most one event per box per call.
            if(m_bloodTypedValue.isSelected() !=  m_oldBloodTypedValue)
            {
                m_oldBloodTypedValue = m_bloodTypedValue.isSelected();
                fireEditorChangedEvent();
            }
            if(m_distinguishedDamValue.isSelected() !=  m_oldDistinguishedValue)
            {
                m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();
                fireEditorChangedEvent();
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc, exc.getMessage()));
        }
    }
    /*******************************************************************************
     * This is a required implementation for the ActionListener
     *  @param e The ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc, exc.getMessage()));
        }
    }
    /*******************************************************************************
     * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage#setEntity(com.renriRo.ranchManager.data.beef.BeefAnimal)
     */
    public void setEntity ( BeefAnimal entity )
    {
        // Non-Salers purebred data is converted through its default form and replaced on the
        // animal before any cast to SalersPurebredData; the casts below, in saveEntity, in the
        // compute action and in the trait page all rely on this.
        m_entity = entity;
        // Handle the case where this is a beef animal with non-Salers pedigree
        if(!(m_entity.getPurebredData() instanceof SalersPurebredData))
        {
            SalersPurebredData          pbd = new SalersPurebredData();
            
            pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
            m_entity.setPurebredData(pbd);
        }
        m_percentageValue.setText(UIConstants.loadPercentageString(((SalersPurebredData)m_entity.getPurebredData()).getPercentage()));
        // The old value is stored before setSelected, so the ChangeEvent that setSelected triggers
        // finds no difference and loading an animal is not reported as an edit.
        m_oldBloodTypedValue = ((SalersPurebredData)m_entity.getPurebredData()).isBloodTyped();
        m_bloodTypedValue.setSelected(((SalersPurebredData)m_entity.getPurebredData()).isBloodTyped());
        m_oldDistinguishedValue = ((SalersPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
        m_distinguishedDamValue.setSelected(((SalersPurebredData)m_entity.getPurebredData()).getDistinguishedDam());
        // The trait page gets the same entity, whose purebred data is by now a SalersPurebredData.
        m_traitPage.setEntity(entity);
    }
    /*******************************************************************************
     * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage#saveEntity()
     */
    public void saveEntity ()
    {
        // Nothing is saved until setEntity has supplied an animal.
        if(m_entity == null)
        {
            return;
        }
        ((SalersPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
        ((SalersPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
        // The selected model row is cast to EnumItem, and its enumValue becomes the stored
        // percentage.
        EnumItem    percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
        // With no matching row selected the percentage is left as it was.
        if ( percentage != null )
            m_entity.getPurebredData().setPercentage(percentage.enumValue);
        // Trait values are written last, by the trait page, into the same SalersPurebredData
        // object.
        m_traitPage.saveEntity();
    }
    /*******************************************************************************
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent e)
    {
    }
    /*******************************************************************************
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent e)
    {
        // Keys for which RanchCalculator.filterKey returns true are ignored and produce no editor
        // change.
        if(RanchCalculator.filterKey(e)) return;
        try
        {
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc, exc.getMessage()));
        }
    }
    /*******************************************************************************
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent e)
    {
    }
    /*******************************************************************************
     * Registers a listener here and on the trait page
     */
    public void addEditorChangeListener(EditorChangeListener l)
    {
        // Each listener is added to both lists, so edits in the trait grid reach it too; those
        // events carry the trait page as their source.
        m_listeners.add(l);
        m_traitPage.addEditorChangeListener(l);
    }
    /*******************************************************************************
     * Removes a listener here and from the trait page
     */
    public void removeEditorChangeListener(EditorChangeListener l)
    {
        m_listeners.remove(l);
        m_traitPage.removeEditorChangeListener(l);
    }
    /*******************************************************************************
     * Notifies all registered listeners that an editor change event has fired
     */
    protected void fireEditorChangedEvent()
    {
        // The listener count is read once before the loop, and every listener receives the same
        // event instance with this page as source.
        EditorChangeEvent           eEvent = new EditorChangeEvent(this);
        int                         sizeValue = m_listeners.size();
        for(int idx = 0; idx < sizeValue; idx++)
        {
            ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(eEvent) ;
        }
    }
    /*******************************************************************************
     * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage#reset()
     */
    public void reset()
    {
        // Reset only moves focus to the percentage field; widget values stay as they are.
        m_percentageValue.requestFocus();
    }
    /*******************************************************************************
     * Computes the animal's traits from its sire and dam
     */
    private class ComputeEPDSAction extends AbstractAction
    {
        public ComputeEPDSAction() 
        {
            // Icon-only button: the text is empty and the localized description serves as its
            // tooltip.
            super("", UIConstants.loadImage("I_COMPUTE_EPDS"));
            putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_COMPUTE_EPDS"));
        }
        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent evt) 
        {
            ((SalersPurebredData)m_entity.getPurebredData()).computeTraits(m_entity.getSire(), m_entity.getDam());
            // setEntity must have supplied m_entity before the button is used. After computeTraits
            // updates the purebred data from sire and dam, the grid is reloaded from the entity
            // and listeners are told the animal changed.
            m_traitPage.setEntity(m_entity);
            fireEditorChangedEvent();
        }
    };
    //
    // Member Variables
    private BeefAnimal                  m_entity = null;
    /**
     * Trait grid shown in the tab; it receives this page's entity and every listener added here.
     */
    private SalersPurebredTraitPage     m_traitPage = null;
    private AutoCompleteTextField       m_percentageValue = null;
    private JCheckBox                   m_bloodTypedValue = null;
    private JCheckBox                   m_distinguishedDamValue = null;
    /**
     * Registered EditorChangeListeners, in a raw Vector with initial capacity 5 that grows by 3.
     */
    private Vector                      m_listeners = new Vector(5,3);
    /**
     * Last selection seen for each checkbox, used by stateChanged to detect real toggles;
     * setEntity seeds both from the loaded data.
     */
    private boolean                     m_oldBloodTypedValue = false;
    private boolean                     m_oldDistinguishedValue = false;
}
