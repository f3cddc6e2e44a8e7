package com.renriRo.ranchManager.redDeerModule.ui;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.redDeerModule.data.RedDeerMeasurementData;
import com.renriRo.ranchManager.redDeerModule.data.RedDeerWildlifeData;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.wildlife.purebred.PurebredEditorPage;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.border.LineBorder;

/**
 * This class defines the panel that is used to edit the Red Deer animal
 * information: the measurement summary and details panels.
 * 
 * 
 */
public class RedDeerWildlifeEditorPage extends PurebredEditorPage
{

    /**
     * This method creates the main UI panel for editing and viewing red deer
     * measurements.
     */
    public RedDeerWildlifeEditorPage()
    {
        super();
        // A border makes this look like a box on the form.
        setBorder(new LineBorder(Color.lightGray, 1));

        // Set the layout manager.
        setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new RMInsets(2, 2, 2, 2);

        gc.gridx = 0;
        gc.gridy = 0;
        gc.weighty = 1.0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.BOTH;

        // Create tabbed pane and add a page for the measurement summary,
        // and one for the measurement details.
        m_tabbedPane = new JTabbedPane();
        add(m_tabbedPane, gc);

        // First tab is the summary page.
        // this is the page users can select their record w/ and get a summary
        // / convienient place to be editing during multi record edits.
        m_summaryPage = new RedDeerMeasurementSummaryPage(this);
        m_tabbedPane.addTab(UIConstants.loadString("S_MEASUREMENT_SUMMARY_TITLE"),
                m_summaryPage);

        // Second tab is the detail page.
        m_detailsPage = new RedDeerMeasurementDetailsPage(this);
        m_tabbedPane.addTab(UIConstants.loadString("S_MEASUREMENT_DETAILS_TITLE"),
                m_detailsPage);

    }

    /**
     * This method is used to reset the editor. Nothing needs to be done here.
     */
    public void reset()
    {

    }

    /**
     * This method performs all necessary cleanup of the editor page.
     */
    public void cleanUI()
    {
        // Call clean UI on the contained pages.
        removeAll();
        m_summaryPage.cleanUI();
        m_detailsPage.cleanUI();

    }

    /**
     * This method would set the percentage completion of save. It is not used
     * by this editor.
     * 
     * @param newValue
     *            The new completion value.
     */
    public void setPercentageValue(int newValue)
    {

    }

    /**
     * This method will establish the editor's entity to display.
     * 
     * @param entity
     *            The entity to view in the editor.
     */
    public void setEntity(WildlifeAnimal entity)
    {
        m_entity = entity;
        // Make sure we are using the red deer data object.
        // If not, properly convert the data.
        if (!(m_entity.getPurebredData() instanceof RedDeerWildlifeData))
        {
            RedDeerWildlifeData purebredData = new RedDeerWildlifeData();
            purebredData.convertFromDefault(m_entity.getPurebredData()
                    .convertToDefault());
            m_entity.setPurebredData(purebredData);
        }
        m_summaryPage.setEntity(m_entity);

        // The details page is always given an empty measurement, and the summary tab is shown,
        // whenever an entity is loaded.
        m_detailsPage.setMeasurementData(new RedDeerMeasurementData());
        m_editedData = null;
        m_tabbedPane.setSelectedIndex(0);

    }

    /**
     * This method will attempt to save the entity.
     */
    public void saveEntity()
    {
        // Without an entity there is nothing to save into.
        if (m_entity == null)
        {
            return;
        }
        // CAll method to save measurements (convenience method).
        saveMeasurement();

    }

    /**
     * This method creates a new measurement for entry.
     */
    public void createNewMeasurement()
    {
        // Clear the selection and give the details page an empty measurement.
        clearSelection();

    }

    /**
     * Ask the detail page if it needs/wishes to save.
     * 
     * @return boolean true if the user elected to move forward for whatever
     *         reason. False if the user was prompted to save and choose to save
     *         but save failed for some reason, and we should not execute
     *         whatever we were going to execute.
     */
    public boolean saveOrCancel()
    {
        return m_detailsPage.saveOrCancel();
    }

    /**
     * This method tells us to switch to editor (this occurs when items like
     * add/edit/delete) are selected (we want to switch to editor mode to allow
     * the user to put in values right away).
     * 
     */
    public void switchToEditor()
    {
        // Index 1 is the details tab, added second in the constructor.
        m_tabbedPane.setSelectedIndex(1);
        this.invalidate();
        this.validate();
        this.repaint();

    }

    /**
     * This method will be invoked when the user selects a measurement data row.
     * If the measurement data is their to be edited, we will pass it on
     * immediately. This is intended to prevent against losing user edits to
     * detail pane if they change selection.
     * 
     * @param data
     *            RedDeerMeasurementData
     * @param changePage
     *            IF we need to change to the editor page.
     */
    public void editMeasurementData(RedDeerMeasurementData data,
            boolean changePage)
    {
        // Don't take in data if there are unsaved edits.
        if (!m_detailsPage.isDirty())
        {
            m_detailsPage.setMeasurementData(data);
            m_editedData = data;
        }
        if (changePage)
        {
            m_tabbedPane.setSelectedIndex(1);
        }
        this.invalidate();
        this.validate();
        this.repaint();

    }

    /**
     * This method clears any selection in the table.
     */
    public void clearSelection()
    {
        m_summaryPage.clearSelection();
        m_detailsPage.setMeasurementData(new RedDeerMeasurementData());
        m_editedData = null;

    }

    /**
     * This method saves the current data to the entity.
     * 
     */
    public boolean saveMeasurement()
    {
        // If the detail page is clean, nothing more to do. We don't want to
        // loose a summary page selection.
        if (!m_detailsPage.isDirty())
        {
            return true;
        }

        // Update the details object.
        if (!m_detailsPage.saveMeasurement())
        {
            return false;
        }

        // Get the new object from the details page, and get the selected
        // object, if any from the summary page.
        RedDeerMeasurementData newData = m_detailsPage.getMeasurementData();
        // The measurement loaded into the details page decides between replacing it and adding a
        // new one. A null value, for example after createNewMeasurement, means add.
        RedDeerMeasurementData oldData = m_editedData;

        // If we have an old/selected data object, replace it with this one.
        if (oldData != null)
        {
            ((RedDeerWildlifeData) m_entity.getPurebredData())
                    .updateMeasurementData(oldData, newData);

            // Otherwise, add it as a new measurement data entry.
        }
        else
        {
            ((RedDeerWildlifeData) m_entity.getPurebredData())
                    .addMeasurement(newData);
        }
        // Reloading the entity rebuilds the summary table, resets the details page and returns to
        // the summary tab.
        setEntity(m_entity);
        return true;
    }

    /**
     * This method will delete the current measurement object.
     * 
     */
    public void deleteMeasurement()
    {
        m_summaryPage.deleteSelectedMeasurement();
        // After the delete, the selection and the details page are reset to empty.
        clearSelection();

    }

    /**
     * This method will add an editor change listener. Editor change listeners
     * will be notified whenever the editor contents are modified.
     * 
     * @param listener
     *            The listener.
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.add(listener);
    }

    /**
     * This method will remove an editor change listener.
     * 
     * @param listener
     *            The listener.
     */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * This method will fire an editor changed event to any registered editor
     * change listeners.
     * 
     */
    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent event = new EditorChangeEvent(this);
        // Listeners are called in the order they were added, on the caller's thread.
        for (int idx = 0; idx < m_listeners.size(); idx++)
        {
            ((EditorChangeListener) m_listeners.elementAt(idx))
                    .editorChanged(event);
        }
    }

    private WildlifeAnimal m_entity = null;
    private RedDeerMeasurementData m_editedData = null;
    private Vector m_listeners = new Vector(5, 3);
    private RedDeerMeasurementDetailsPage m_detailsPage = null;
    private RedDeerMeasurementSummaryPage m_summaryPage = null;
    private JTabbedPane m_tabbedPane = null;

}
