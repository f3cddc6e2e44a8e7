package com.renriRo.ranchManager.herefordModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredPercentage;
import com.renriRo.ranchManager.herefordModule.data.HerefordPurebredData;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Class to implement the Hereford data page.
 */
public class HerefordPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener
{
    /**
     * Constructor for the panel.
     */
    public HerefordPurebredEditorPage()
    {
        // Everything below builds the page, so the trait page and fields exist before setEntity,
        // saveEntity or cleanUI can reach them.
        super();

        setLayout(new BorderLayout());

        JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());

        JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), JLabel.LEFT);
        m_percentageValue = new AutoCompleteTextField(10,new PercentageTableModel());
        m_percentageValue.setText(UIConstants.loadPercentageString(PurebredPercentage.PURE_BREAD));
        // Key releases and Enter in the percentage field both count as edits, so listeners hear of
        // typing before a value is committed.
        m_percentageValue.addKeyListener(this);
        m_percentageValue.addActionListener(this);

        m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"), false);
        m_bloodTypedValue.addChangeListener(this);

        m_distinguishedDamValue = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"), false);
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
        // The compute button takes column 3 and an empty stretching panel takes column 2, so extra
        // width goes between the field and the button.
        gc.gridx = 3;
        RolloverToolBarButton computeEPDsButton = new RolloverToolBarButton(new ComputeEPDSAction());
        topPanel.add(computeEPDsButton, gc);
        gc.gridx = 2;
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
        gc.weightx = 1.0;
        // This spacer spans columns 2 and 3 so the second row stretches under both the gap and the
        // button.
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        topPanel.add(new JPanel(), gc);

        add(topPanel, BorderLayout.NORTH);

        JTabbedPane centerPanel = new JTabbedPane();

        m_traitPage = new HerefordPurebredTraitPage();
        centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage);


        add(centerPanel, BorderLayout.CENTER);

        // Help is tied to the whole page, so any control without its own help ID falls back to the
        // purebred panel topic.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "beef.editor.csh.panel.purebred", null);
        CSH.setHelpIDString(this, "beef.editor.csh.panel.purebred");
    }

    /**
     * Method to clean out all the UI stuff to
     * keep from having memory leaks.
     */
    @Override
    public void cleanUI()
    {
        // Listeners come off before removeAll, so a stale widget can no longer call back into this
        // page.
        m_percentageValue.removeKeyListener(this);
        m_percentageValue.removeActionListener(this);
        m_bloodTypedValue.removeChangeListener(this);
        m_distinguishedDamValue.removeChangeListener(this);

        // The trait page keeps key listeners of its own, so it must be cleaned as well.
        m_traitPage.cleanUI();

        m_percentageValue.clear();
        removeAll();
    }

    /**
     * Method to set the percentage value.
     *
     * @param value the percentage value.
     */
    @Override
    public void setPercentageValue(int value)
    {
        m_percentageValue.setText(UIConstants.loadPercentageString(value));
    }

    /**
     * Method invoked when the state of the blood typed or
     * distinguished dam check boxes change.
     *
     * @param event describes the event.
     */
    @Override
    public void stateChanged(ChangeEvent event)
    {
        try
        {
            // Each box is compared with its last seen value, so change events that do not flip the
            // selection fire nothing; if both boxes flip, two events fire.
            if (m_bloodTypedValue.isSelected() != m_oldBloodTypedValue)
            {
                m_oldBloodTypedValue = m_bloodTypedValue.isSelected();
                fireEditorChangedEvent();
            }

            if (m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue)
            {
                m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();
                fireEditorChangedEvent();
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method invoked when the value in the text field is changed.
     *
     * @param event describes the event.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method to set the data entity that is being edited on the page.
     *
     * @param entity the data entity.
     */
    @Override
    public void setEntity(BeefAnimal entity)
    {
        m_entity = entity;

        // Data of another purebred type is converted through the default form and replaced, so
        // every later cast to HerefordPurebredData holds; a null entity or purebred data throws
        // here.
        if (!(m_entity.getPurebredData() instanceof HerefordPurebredData))
        {
            HerefordPurebredData pbd = new HerefordPurebredData();
            pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
            m_entity.setPurebredData(pbd);
        }
        m_percentageValue.setText(UIConstants.loadPercentageString(((HerefordPurebredData)m_entity.getPurebredData()).getPercentage()));
        // The old values are set before the boxes, so the change events from setSelected find no
        // difference and fire no editor change.
        m_oldBloodTypedValue = ((HerefordPurebredData)m_entity.getPurebredData()).isBloodTyped();
        m_bloodTypedValue.setSelected(((HerefordPurebredData)m_entity.getPurebredData()).isBloodTyped());
        m_oldDistinguishedValue = ((HerefordPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
        m_distinguishedDamValue.setSelected(((HerefordPurebredData)m_entity.getPurebredData()).getDistinguishedDam());

        // The trait page gets the same entity, which now carries Hereford data.
        m_traitPage.setEntity(entity);
    }

    /**
     * Method to save a data entity that has been edited in the page.  The
     * data on the page is saved to the current entity.
     */
    @Override
    public void saveEntity()
    {
        // Saving before any entity has been set is a no-op.
        if (m_entity == null)
            return;

        ((HerefordPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
        ((HerefordPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());
        // The percentage comes from the selected row of the table model, not from parsing the
        // text.
        EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();

        // With no row matched, the percentage is left as it was.
        if (percentage != null)
            m_entity.getPurebredData().setPercentage(percentage.enumValue);

        // The trait values are saved last, into the same Hereford data.
        m_traitPage.saveEntity();
    }

    /**
     * Method called for key pressed event.
     *
     * @param event the event.
     */
    @Override
    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * Method called for key released event.
     *
     * @param event the event.
     */
    @Override
    public void keyReleased(KeyEvent event)
    {
        // Keys that the filter rejects are ignored, so they fire no editor change.
        if (RanchCalculator.filterKey(event))
            return;

        try
        {
            fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method called for key typed event.
     *
     * @param event the event.
     */
    @Override
    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * Method to add a EditorChangeListener to the set of
     * listeners.
     *
     * @param listener the listener to add.
     */
    @Override
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        // The listener is registered here and on the trait page, so trait edits reach it without
        // passing through this page.
        m_listeners.add(listener);
        m_traitPage.addEditorChangeListener(listener);
    }

    /**
     * Method to remove a EditorChangeListener to the set
     * of listeners.
     *
     * @param listener the listener to remove.
     */
    @Override
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        // Removal mirrors registration on both pages, or the trait page keeps calling the
        // listener.
        m_listeners.remove(listener);
        m_traitPage.removeEditorChangeListener(listener);
    }

    /**
     * Method to fire an editor changed event to all
     * registered listeners.
     */
    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent event = new EditorChangeEvent(this);
        // The size is read once, so a listener added during the loop is not notified this time;
        // one removed during the loop can cause an index error.
        int sizeValue = m_listeners.size();

        for (int idx = 0; idx < sizeValue; idx++)
        {
            EditorChangeListener listener = (EditorChangeListener)m_listeners.elementAt(idx);

            listener.editorChanged(event);
        }
    }

    /**
     * Method to reset the internal state of the item
     * when it is selected.  This resets the tabbing order
     * to start with the first field and sets the focus on
     * the field.
     */
    @Override
    public void reset()
    {
        m_percentageValue.requestFocus();
    }

    /**
     * Private action to compute the EPDS for the animal.
     */
    private class ComputeEPDSAction extends AbstractAction
    {
        /**
         * Constructor for the action.
         */
        public ComputeEPDSAction()
        {
            // The button shows only an icon; its text goes to the tooltip.
            super("", UIConstants.loadImage("I_COMPUTE_EPDS"));
            putValue(SHORT_DESCRIPTION,UIConstants.loadString("S_COMPUTE_EPDS"));
        }
        /**
         * Method called for the action event.
         *
         */
        @Override
        public void actionPerformed(ActionEvent evt)
        {
            ((HerefordPurebredData)m_entity.getPurebredData()).computeTraits(m_entity.getSire(),m_entity.getDam());
            m_traitPage.setEntity(m_entity);
            fireEditorChangedEvent();
        }
    }


    // class data members

    private BeefAnimal m_entity = null;
    private HerefordPurebredTraitPage m_traitPage = null;
    private AutoCompleteTextField m_percentageValue = null;
    private JCheckBox m_bloodTypedValue = null;
    private JCheckBox m_distinguishedDamValue = null;
    /**
     * Listeners are kept in order of registration, and a duplicate is notified twice.
     */
    private Vector m_listeners = new Vector(5, 3);
    private boolean m_oldBloodTypedValue = false;
    private boolean m_oldDistinguishedValue = false;
}
