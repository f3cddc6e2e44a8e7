/*
 * Edits an animal's default purebred data through a percentage pulldown, blood-typed and
 * distinguished-dam checkboxes, and a traits tab. setEntity converts the animal's purebred data to
 * the default form when needed, loads it into the widgets and records the checkbox states. Key,
 * action and checkbox events then notify the registered EditorChangeListeners. saveEntity writes
 * the widgets back to the entity, so it relies on setEntity having run first. cleanUI detaches the
 * listeners and empties the page.
 */
package com.renriRo.ranchManager.ui.camelid.purebred;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** this page display details of an individuals defaultpurebred data */
public class DefaultPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener {
    
    public DefaultPurebredEditorPage() {
        super();
        setLayout(new BorderLayout());
        JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
        
        JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"),
        SwingConstants.LEFT);
        // The autocomplete field is backed by PercentageTableModel. saveEntity reads its selected
        // row, not the typed text.
        m_percentageValue = new AutoCompleteTextField(10,new PercentageTableModel());
        // set default pct to 0
        m_percentageValue.setText(UIConstants.loadPercentageString(0) );
        // Key releases and action events both report the page as changed.
        m_percentageValue.addKeyListener(this);
        m_percentageValue.addActionListener(this);
        
        m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"),false );
        m_bloodTypedValue.addChangeListener(this);
        m_distinguishedDamValue = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"),false );
        m_distinguishedDamValue.addChangeListener(this);
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5,5,2,2);
        topPanel.add(percentageLabel, gc);
        gc.gridx = 1;
        gc.insets = new RMInsets(5,0,2,2);
        topPanel.add(m_percentageValue, gc);
        
        gc.gridx = 2;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // This empty panel takes the horizontal weight so the label and field stay left-aligned.
        // The same is done for the checkbox row.
        topPanel.add(new JPanel(), gc);
        
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        topPanel.add(m_bloodTypedValue, gc);
        gc.gridx = 1;
        topPanel.add(m_distinguishedDamValue, gc);
        
        gc.gridx = 2;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        topPanel.add(new JPanel(), gc);
        
        add(topPanel, BorderLayout.NORTH);
        
        JTabbedPane centerPanel = new JTabbedPane();
        m_traitPage = new DefaultPurebredTraitPage();
        centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);
        add(centerPanel, BorderLayout.CENTER);
        // Registers the context-sensitive help id for this page with the application's help
        // broker.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "camelid.editor.csh.panel.purebred", null);
        CSH.setHelpIDString(this, "camelid.editor.csh.panel.purebred");
    }
    
    @Override
    public void cleanUI() {
        // The listeners are detached before the field is cleared and the children removed, so the
        // teardown fires no change events.
        m_percentageValue.removeKeyListener(this);
        m_percentageValue.removeActionListener(this);
        m_bloodTypedValue.removeChangeListener(this);
        m_distinguishedDamValue.removeChangeListener(this);
        m_traitPage.cleanUI();
        m_percentageValue.clear();
        removeAll();
    }
    
    /**
     * allows the label containing the percentage to be updated
     * externally do self-calculated percentages
     *
     * @param value  percentage to display
     */
    @Override
    public void setPercentageValue(int value) {
        m_percentageValue.setText(UIConstants.loadPercentageString(value) );
    }
    
    @Override
    public void stateChanged(ChangeEvent event) {
        try {
            // Each box is compared with its last recorded state, so ChangeEvents that do not flip
            // the selection fire nothing. Example: blood typed going from false to true fires once
            // and updates the record. Both boxes are checked on their own.
            if(m_bloodTypedValue.isSelected() != m_oldBloodTypedValue) {
                m_oldBloodTypedValue = m_bloodTypedValue.isSelected();
                fireEditorChangedEvent();
            }
            if(m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue) {
                m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();
                fireEditorChangedEvent();
            }
        } catch(Throwable exc) {
            RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()) );
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            // Any action event, such as Enter in the percentage field, counts as a change without
            // further checks.
            fireEditorChangedEvent();
        } catch(Throwable exc) {
            RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()) );
        }
    }
    
    @Override
    public void setEntity(CamelidAnimal entity) {
        m_entity = entity;
        // Non-default purebred data is converted and stored back into the entity before anything
        // is saved. This lets the DefaultPurebredData casts here and in saveEntity succeed.
        if ( !(m_entity.getPurebredData() instanceof com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData) ) {
            m_entity.setPurebredData(m_entity.getPurebredData().convertToDefault());
        }
        m_percentageValue.setText(UIConstants.loadPercentageString(((DefaultPurebredData) m_entity.getPurebredData()).getPercentage()));
        // Each recorded state is set before setSelected. When the resulting ChangeEvent arrives,
        // stateChanged finds no difference, so loading an entity reports no edit.
        m_oldBloodTypedValue = ((DefaultPurebredData) m_entity.getPurebredData()).isBloodTyped();
        m_bloodTypedValue.setSelected(((DefaultPurebredData) m_entity.getPurebredData()).isBloodTyped() );
        m_oldDistinguishedValue = ((DefaultPurebredData) m_entity.getPurebredData()).getDistinguishedDam();
        m_distinguishedDamValue.setSelected(((DefaultPurebredData) m_entity.getPurebredData()).getDistinguishedDam() );
        m_traitPage.setEntity(entity);
    }
    
    @Override
    public void saveEntity() {
        ((DefaultPurebredData) m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected() );
        ((DefaultPurebredData) m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected() );
        // get the currently selected percentage row in the pulldown.
        // if there isn't one then this is an error condition but let
        // the user get by with a default percentage code.
        EnumItem percentage = (EnumItem) m_percentageValue.getCurrentlySelectedRow();
        // If no row is selected, the percentage falls back to the fixed code 3 instead of failing.
        if ( percentage != null ) {
            m_entity.getPurebredData().setPercentage(percentage.enumValue);
        } else {
            m_entity.getPurebredData().setPercentage(3);
        }
        // The trait page saves into the same entity it was given in setEntity.
        m_traitPage.saveEntity();
    }
    
    /** -- KeyListener methods  ---------------------------- */
    @Override
    public void keyPressed(KeyEvent event) {
    }
    @Override
    public void keyReleased(KeyEvent event) {
        // Key releases that RanchCalculator.filterKey accepts are ignored. Every other release
        // fires a change event.
        if(RanchCalculator.filterKey(event) )
        return;
        try {
            fireEditorChangedEvent();
        } catch(Throwable exc) {
            RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()) );
        }
    }
    @Override
    public void keyTyped(KeyEvent event) {
    }
    
    
    /**
     * This method adds an EditorChangeListener listener
     *
     * @param listener  EditorChangeListener listening for change events
     */
    @Override
    public void addEditorChangeListener(EditorChangeListener listener) {
        // The listener is also registered on the trait page, so edits there reach it directly and
        // not through this page.
        m_listeners.add(listener);
        m_traitPage.addEditorChangeListener(listener);
    }
    
    /**
     * This method removes an EditorChangeListener listener
     *
     * @param listener  EditorChangeListener listening for change events
     */
    @Override
    public void removeEditorChangeListener(EditorChangeListener listener) {
        // The listener is removed from both places it was added to.
        m_listeners.remove(listener);
        m_traitPage.removeEditorChangeListener(listener);
    }
    
    protected void fireEditorChangedEvent() {
        EditorChangeEvent event = new EditorChangeEvent(this);
        // Every listener receives the same event, and its source is this page. The raw Vector
        // needs a cast for each element.
        for(int idx = 0; idx<m_listeners.size(); idx++)
        ( (EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
        return;
    }
    
    /**
     * This method is called when the dialog for this page is popped
     * the percentage value will get focus
     */
    @Override
    public void reset() {
        // The percentage field gets focus each time the dialog shows this page.
        m_percentageValue.requestFocus();
    }
    
    /* ---- private vars */
    private CamelidAnimal m_entity = null;
    private DefaultPurebredTraitPage m_traitPage = null;
    private AutoCompleteTextField m_percentageValue = null;
    private JCheckBox m_bloodTypedValue = null;
    private JCheckBox m_distinguishedDamValue = null;
    /**
     * This is a raw Vector with an initial capacity of 5 that grows by 3.
     */
    private Vector m_listeners = new Vector(5,3);
    /**
     * These are the last known checkbox states, kept in step by setEntity and stateChanged.
     */
    private boolean m_oldBloodTypedValue = false;
    private boolean m_oldDistinguishedValue = false;
}
