package com.renriRo.ranchManager.simmentalModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.simmentalModule.data.SimmentalPurebredData;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.purebred.PercentageTableModel;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class contains the purebred editor page for the simmental purebred 
 * module.
 *
 */
public class SimmentalPurebredEditorPage extends PurebredEditorPage implements
    ActionListener, KeyListener, ChangeListener
{
    //
    // Constructors
    //
    /**
     * Default contructor.  Creates an instance of the associate page.
     */
    public SimmentalPurebredEditorPage()
    {
        setLayout(new BorderLayout());
        
        // The top panel uses four grid columns: the label, the percentage field, a stretching
        // filler, and the compute button.
        JPanel          topPanel = new JPanel(new RanchManagerGridBagLayout());
        JLabel          percentageLabel;
        GridBagConstraints 
                        gc = new GridBagConstraints();
        
        percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"),
            SwingConstants.LEFT);
        m_percentageValue = new AutoCompleteTextField(
            10, new PercentageTableModel());
        // The field starts at percentage 0 until setEntity fills it.
        m_percentageValue.setText(UIConstants.loadPercentageString(0));
        m_percentageValue.addKeyListener(this);
        m_percentageValue.addActionListener(this);
        
        m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"),
            false);
        m_bloodTypedValue.addChangeListener(this);
        m_distinguishedDamValue = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"),
            false);
        m_distinguishedDamValue.addChangeListener(this);
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(5, 5, 2, 2);
        topPanel.add(percentageLabel, gc);
        
        gc.gridx = 1;
        gc.insets = new Insets(5, 0, 2, 2);
        topPanel.add(m_percentageValue, gc);
        
        // The button goes in column 3 and the filler in column 2. Because only the filler has
        // weight, the button stays pinned to the right edge.
        gc.gridx = 3;
        RolloverToolBarButton computeEPDsButton = new RolloverToolBarButton(new ComputeEPDSAction());
        topPanel.add(computeEPDsButton, gc);
        
        gc.gridx = 2;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        topPanel.add(new JPanel(), gc);
        
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        topPanel.add(m_bloodTypedValue, gc);
        
        gc.gridx = 1;
        topPanel.add(m_distinguishedDamValue, gc);
        
        gc.gridx = 2;
        gc.weightx = 1;
        // The second-row filler spans columns 2 and 3, so the checkboxes stay on the left.
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        topPanel.add(new JPanel(), gc);
        
        add(topPanel, BorderLayout.NORTH);
        
        JTabbedPane     centerPanel = new JTabbedPane();
        
        m_traitPage = new SimmentalPurebredTraitPage();
        centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);
        add(centerPanel, BorderLayout.CENTER);
        
        // Add the help stuff.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(
            this, "beef.editor.csh.panel.purebred", null);
        CSH.setHelpIDString(this, "beef.editor.csh.panel.purebred");
    }

    //
    // PurebredEditorPage
    //
    /**
     * Cleans up the listeners from the UI.
     */
    public void cleanUI()
    {
        // Listeners are removed before removeAll, so the detached widgets no longer call back into
        // this page.
        m_percentageValue.removeKeyListener(this);
        m_percentageValue.removeActionListener(this);
        m_bloodTypedValue.removeChangeListener(this);
        m_distinguishedDamValue.removeChangeListener(this);
        m_traitPage.cleanUI();
        m_percentageValue.clear();
        removeAll();
    }

    /**
     * Sets the percentage value.
     */
    public void setPercentageValue(int value)
    {
        m_percentageValue.setText(UIConstants.loadPercentageString(value));
    }

    //
    // ChangeListener methods.
    //
    /**
     * Processes fact that the blood typed or distinguished dam varied.
     * 
     * @param event A <code>ChangeEvent</code> containing the change event.
     */
    public void stateChanged(ChangeEvent event)
    {   
        try
        {
            // A checkbox fires ChangeEvents on rollover and press as well as on selection.
            // Comparing against the last seen value means listeners hear only real selection
            // changes.
            if(m_bloodTypedValue.isSelected() != m_oldBloodTypedValue)
            {
                m_oldBloodTypedValue = m_bloodTypedValue.isSelected();
                fireEditorChangedEvent();
            }
                
            if(m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue)
            {
                m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();
                fireEditorChangedEvent();   
            }
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, 
                exc, exc.getMessage()));
        } 
    }
    
    //
    // ActionListener methods.
    //
    /**
     * Processes fact that the percentage value changed.
     * 
     * @param event A <code>ActionEvent</code> containing the action event.
     */
    public void actionPerformed(ActionEvent event)
    {   
        try
        {
            fireEditorChangedEvent();
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, 
                exc, exc.getMessage()));
        } 
    }
    
    //
    // EditorPage Methods.
    //
    /**
     * Sets the entity displayed by this page.
     * 
     * @param entity A <code>BeefAnimal</code> containing the current entity.
     */
    public void setEntity(BeefAnimal entity)
    {
        m_entity = entity;
    
        // Create the purebred object if need be.
        if(!(m_entity.getPurebredData() instanceof SimmentalPurebredData))
        {
            SimmentalPurebredData     pbd = new SimmentalPurebredData();
            
            // Any other module's data is carried over through the default form. Only the fields
            // that form holds survive the conversion.
            pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
            // The animal now always holds Simmental data, so the casts below cannot fail.
            m_entity.setPurebredData(pbd);
        }
        
        // Update the display fields.
        m_percentageValue.setText(UIConstants.loadPercentageString(
            ((SimmentalPurebredData)m_entity.getPurebredData()).getPercentage()));
        
        // Blood typed
        m_oldBloodTypedValue = ((SimmentalPurebredData)m_entity.getPurebredData()).isBloodTyped();
        // The old value is stored before setSelected. The ChangeEvent that setSelected triggers
        // then sees no difference and fires no editor change.
        m_bloodTypedValue.setSelected(((SimmentalPurebredData)m_entity.getPurebredData()).isBloodTyped());
        
        // Distinguished dam
        m_oldDistinguishedValue = ((SimmentalPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
        m_distinguishedDamValue.setSelected(((SimmentalPurebredData)m_entity.getPurebredData()).getDistinguishedDam());
        
        // Process the trait page.
        m_traitPage.setEntity(entity);
    }

    /**
     * Saves the entity displayed by this page.  If the page contains no 
     * entity, no action is taken.
     */
    public void saveEntity()
    {
        if(m_entity == null)
            return;

        // Entity info
        // Blood typed
        ((SimmentalPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
        // Distinguished dam
        ((SimmentalPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
        // Percentage
        EnumItem    percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
        
        // If the typed text matches no table row, the percentage is left as it was.
        if(percentage != null)
            m_entity.getPurebredData().setPercentage(percentage.enumValue);
        
        // Process the trait page.
        m_traitPage.saveEntity();
    }

    //
    // KeyListener
    //
    /**
     * Empty implementation of method.
     * 
     * @param e A <code>KeyEvent</code> indicating the change.
     */
    public void keyPressed(KeyEvent e)
    {
    
    }
    /**
     * Processes the change on a key release.
     *
     * @param e A <code>KeyEvent</code> indicating the change.
     */
    public void keyReleased(KeyEvent e)
    {
        // Keys that RanchCalculator filters out do not count as edits.
        if(RanchCalculator.filterKey(e))
            return;

        try
        {
            fireEditorChangedEvent();
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, 
                exc, exc.getMessage()));
        }        
    }
    /**
     * Empty implementation of method.
     * 
     * @param e A <code>KeyEvent</code> indicating the change.
     */
    public void keyTyped(KeyEvent e)
    {
    
    }

    //
    // Page Management Methods
    //
    /**
     * Adds a change listener to the page.
     * 
     * @param listener An <code>EditorChangeListener</code> to notify on change
     *                 events.
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        // Listeners are also registered on the trait page, so edits there reach the same
        // listeners.
        m_listeners.add(listener);
        m_traitPage.addEditorChangeListener(listener);
    }
    
    /**
     * Removes a change listener from the page.
     * 
     * @param listener An <code>EditorChangeListener</code> to remove as a 
     *                 listener.
     */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
        m_traitPage.removeEditorChangeListener(listener);
    }
    
    /**
     * Notifies all of the listeners of an editor change event.
     */
    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent       event = new EditorChangeEvent(this);
        // The listener count is read once, before any listener runs.
        int                     i = 0, listenerCount = m_listeners.size();
        
        for(i = 0; i < listenerCount; i++)
        {
            ((EditorChangeListener)m_listeners.elementAt(
                i)).editorChanged(event);
        }
    }
    
    /**
     * Prepares the page for editing or 
     * populating with data if its needed.
     *
     */
    public void reset()
    {
        m_percentageValue.requestFocus();
    }
    
    //
    // Inner Classes
    //
    
    //
    // Actions
    //
    /**
     * Computes the EPDs of the current entity from its sire and dam.
     */
    private class ComputeEPDSAction extends AbstractAction
    {
        //
        // Constructors
        //
        /**
         * Creates the compute EPDs action.
         */
        public ComputeEPDSAction()
        {
            super("", UIConstants.loadImage("I_COMPUTE_EPDS"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_COMPUTE_EPDS"));
        }
        
        //
        // Action method.
        //
        /**
         * Computes the EPDs and refreshes the trait page.
         * @param evt An <code>ActionEvent</code> containing the executed action event.
         */
        public void actionPerformed(ActionEvent evt)
        {
            ((SimmentalPurebredData)m_entity.getPurebredData()).computeTraits(
                m_entity.getSire(), m_entity.getDam());
            // The trait page is reloaded so it shows the newly computed values. Rows that could
            // not be computed show their old values.
            m_traitPage.setEntity(m_entity);
            fireEditorChangedEvent();
        } 
    }
    
    //
    // Class Attributes
    //
    private BeefAnimal                  m_entity = null;

    private SimmentalPurebredTraitPage  m_traitPage = null;
    private AutoCompleteTextField       m_percentageValue = null;
    private JCheckBox                   m_bloodTypedValue = null;
    private JCheckBox                   m_distinguishedDamValue = null;
    private RolloverToolBarButton       m_computeEPDsButton = null;
    /**
     * The vector starts with room for 5 listeners and grows by 3 at a time.
     */
    private Vector                      m_listeners = new Vector(5, 3);
    private boolean                     m_oldBloodTypedValue = false;
    private boolean                     m_oldDistinguishedValue = false;
}
