/*
 * Edits the default kind of purebred data on a goat: a purebred percentage picked through an
 * autocomplete field, two checkboxes, and a traits tab built from DefaultPurebredTraitPage.
 * setEntity loads the animal and converts its purebred data to DefaultPurebredData when needed, so
 * it must run before saveEntity. saveEntity writes the widgets back to the entity and then saves
 * the trait page. Key releases, field actions and real checkbox toggles all end in
 * fireEditorChangedEvent, which notifies each registered EditorChangeListener; the same listeners
 * are also handed to the trait page. cleanUI detaches the listeners and empties the panel.
 */
package com.renriRo.ranchManager.ui.goat.purebred;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.goat.purebred.PurebredPercentage;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//---------------------------------------------------------------------------
// DefaultPurebredEditorPage class
//---------------------------------------------------------------------------

public class DefaultPurebredEditorPage
    extends PurebredEditorPage
    implements ActionListener, KeyListener, ChangeListener
{

    public DefaultPurebredEditorPage() 
    {
        super();
        setLayout(new BorderLayout());
        
        JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());
        
        JLabel percentageLabel = 
            new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), 
                       JLabel.LEFT);

        // The field is 10 columns wide and takes its suggestions from PercentageTableModel;
        // saveEntity later reads the matched row back as an EnumItem.
        m_percentageValue = 
            new AutoCompleteTextField(
                10, new PercentageTableModel());
        // A new page shows the pure-bred percentage until setEntity replaces it.
        m_percentageValue.setText(
            UIConstants.loadPercentageString(PurebredPercentage.PURE_BREAD));
        m_percentageValue.addKeyListener(this);
        m_percentageValue.addActionListener(this);
        
        m_bloodTypedValue = 
            new JCheckBox(
                UIConstants.loadString("S_BLOOD_TYPED_LABEL"), false);
        // A ChangeListener is used rather than an ActionListener. Swing also sends ChangeEvents
        // for rollover and press, so stateChanged compares against the stored old values to filter
        // these out.
        m_bloodTypedValue.addChangeListener(this);
        
        m_distinguishedDamValue = 
            new JCheckBox(
                UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"), false);
        m_distinguishedDamValue.addChangeListener(this);

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5, 5, 2, 2);
        topPanel.add(percentageLabel, gc);
        
        gc.gridx = 1;
        gc.insets = new RMInsets(5, 0, 2, 2);
        topPanel.add(m_percentageValue, gc);
        
        gc.gridx = 2;
        // The empty panel in column 2 takes all the extra width, which keeps the label and field
        // pinned to the left.
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        topPanel.add(new JPanel(), gc);

        // Row 1 reuses the same constraints, so the insets stay as set for the row 0 field. Weight
        // and fill are reset so the checkboxes keep their natural size.
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 0;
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
        
        // Registers the page with the application's help broker and gives it the same help ID for
        // context-sensitive help, so help on this panel opens the purebred editor topic.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(
            this, "goat.editor.csh.panel.purebred", null);
        CSH.setHelpIDString(
            this, "goat.editor.csh.panel.purebred");
        
    }
    
    /**
     * Detaches this page from each widget and from the trait page, clears the percentage field,
     * then removes all children. Afterwards the page has no content and would have to be rebuilt
     * to be shown again.
     */
    public void cleanUI() 
    {
        m_percentageValue.removeKeyListener(this);
        m_percentageValue.removeActionListener(this);
        m_bloodTypedValue.removeChangeListener(this);
        m_distinguishedDamValue.removeChangeListener(this);
        m_traitPage.cleanUI();
        m_percentageValue.clear();
        removeAll();
    }

    public void stateChanged(ChangeEvent chEvt) 
    {
        try {
            // Comparing with the last recorded state means only a real flip of the selection
            // fires; a rollover leaves isSelected unchanged and is ignored. If both boxes changed,
            // two events fire.
            if (m_bloodTypedValue.isSelected() != m_oldBloodTypedValue) {
                m_oldBloodTypedValue = m_bloodTypedValue.isSelected();
                fireEditorChangedEvent();
            }
            
            if (m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue) {
                m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();
                fireEditorChangedEvent();
            }
        } catch (Throwable exc) {
            // Any failure in a listener is logged and shown in an error dialog instead of escaping
            // into the Swing event thread.
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }        
    }
    
    public void actionPerformed(ActionEvent evt) 
    { 
        try {
            fireEditorChangedEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }        
    }

    public void setEntity(GoatAnimal entity) 
    {
        // The entity is kept and edited in place, and saveEntity writes back to this same object.
        m_entity = entity;

        // Purebred data of any other kind is replaced on the entity by its default conversion, so
        // every later cast to DefaultPurebredData in this class holds. The entity and its purebred
        // data are both dereferenced, so neither may be null.
        if (!(m_entity.getPurebredData() instanceof DefaultPurebredData)) {
            m_entity.setPurebredData(
                m_entity.getPurebredData().convertToDefault());
        }

        m_percentageValue.setText(
            UIConstants.loadPercentageString(
                ((DefaultPurebredData)m_entity.getPurebredData()).getPercentage()));

        // The old value is stored before setSelected. The ChangeEvent from setSelected then finds
        // no difference in stateChanged, so loading an animal fires no editor change.
        m_oldBloodTypedValue = ((DefaultPurebredData)m_entity.getPurebredData()).isBloodTyped();
        m_bloodTypedValue.setSelected(
            ((DefaultPurebredData)m_entity.getPurebredData()).isBloodTyped());

        m_oldDistinguishedValue = ((DefaultPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
        m_distinguishedDamValue.setSelected(
            ((DefaultPurebredData)m_entity.getPurebredData()).getDistinguishedDam());

        m_traitPage.setEntity(entity);
    }
    
    /**
     * Only the displayed text changes; this method does not call fireEditorChangedEvent itself.
     */
    public void setPercentageValue(int percentage) 
    {
        m_percentageValue.setText(UIConstants.loadPercentageString(percentage));
    }

    public void saveEntity() 
    {
        ((DefaultPurebredData)m_entity.getPurebredData()).setBloodTyped(
            m_bloodTypedValue.isSelected());
        ((DefaultPurebredData)m_entity.getPurebredData()).setDistinguishedDam(
            m_distinguishedDamValue.isSelected());
            
        // The autocomplete returns the table row that matches the typed text, if any. Text with no
        // matching row is saved as OTHER instead of keeping the old percentage.
        EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
        if (percentage != null) {
            m_entity.getPurebredData().setPercentage(percentage.enumValue);
        } else {
            m_entity.getPurebredData().setPercentage(PurebredPercentage.OTHER);
        }
        
        //
        // Save the trait page as well
        //
        m_traitPage.saveEntity();
    }

    public void keyPressed(KeyEvent evt) 
    {
    }
    
    public void keyReleased(KeyEvent evt) 
    { 
        // Keys for which RanchCalculator.filterKey returns true cause no change event.
        if (RanchCalculator.filterKey(evt)) {
            return;
        }
        try {
            
            fireEditorChangedEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    public void keyTyped(KeyEvent evt) { }

    public void addEditorChangeListener(EditorChangeListener listener)
    {
        // Also registering with the trait page means one listener hears about edits on either tab.
        m_listeners.add(listener);
        
        //
        // Forward this on to the trait page.
        //
        m_traitPage.addEditorChangeListener(listener);
    }
    
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);

        //
        // Remove this from the trait page listeners as well
        //
        m_traitPage.removeEditorChangeListener(listener);
    }

    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent evt = new EditorChangeEvent(this);
        // Listeners are called in the order they were added, and each gets the same event with
        // this page as its source.
        for (int idx = 0; idx < m_listeners.size(); idx++) {
            ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(evt);  
        }
    }

    /**
     * Puts the keyboard focus back on the percentage field.
     */
    public void reset()
    {
        m_percentageValue.requestFocus();
    }
    
    private GoatAnimal                   m_entity = null;
    private DefaultPurebredTraitPage     m_traitPage = null;
    private AutoCompleteTextField        m_percentageValue = null;
    private JCheckBox                    m_bloodTypedValue = null;
    private JCheckBox                    m_distinguishedDamValue = null;
    /**
     * Starts with a capacity of 5 and grows by 3. It holds only EditorChangeListener objects.
     */
    private Vector                       m_listeners = new Vector(5, 3);
    /**
     * The last checkbox states recorded by setEntity or stateChanged, used to tell real toggles
     * apart from other ChangeEvents.
     */
    private boolean                      m_oldBloodTypedValue = false;
    private boolean                      m_oldDistinguishedValue = false;
}
