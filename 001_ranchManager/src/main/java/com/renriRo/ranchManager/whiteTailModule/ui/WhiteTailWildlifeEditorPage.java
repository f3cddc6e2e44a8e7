/*
 * Hosts a two-tab editor for one wildlife animal's white tail measurements: a summary tab and a
 * details tab, each built with a reference back to this page. setEntity must run before saving,
 * because saving casts the animal's purebred data, which setEntity converts to
 * WhiteTailWildlifeData when it is of another type. m_editedData records which measurement the
 * details tab holds, so saveMeasurement either replaces that measurement or, when it is null,
 * appends a new one. After a save the entity is reloaded through setEntity, and registered change
 * listeners are notified in registration order.
 */
package com.renriRo.ranchManager.whiteTailModule.ui;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.wildlife.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.whiteTailModule.data.WhiteTailMeasurementData;
import com.renriRo.ranchManager.whiteTailModule.data.WhiteTailWildlifeData;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.border.LineBorder;

/**
 * Editor page for white tail wildlife data, with a measurement summary tab
 * and a measurement details tab.
 */
public class WhiteTailWildlifeEditorPage extends PurebredEditorPage {

  /**
   * The tab order matters: summary is index 0 and details index 1, the indexes that setEntity,
   * switchToEditor and editMeasurementData select.
   */
  public WhiteTailWildlifeEditorPage() {
    setBorder(new LineBorder(Color.lightGray, 1));
    setLayout(new RanchManagerGridBagLayout());
    
    GridBagConstraints gc = new GridBagConstraints();
    gc.insets = new RMInsets(2, 2, 2, 2);
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weighty = 1.0;
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    m_tabbedPane = new JTabbedPane();
    add(m_tabbedPane, gc);
    m_summaryPage = new WhiteTailMeasurementSummaryPage(this);
    m_tabbedPane.addTab(UIConstants.loadString("S_MEASUREMENT_SUMMARY_TITLE"), m_summaryPage);
    m_detailsPage = new WhiteTailMeasurementDetailsPage(this);
    m_tabbedPane.addTab(UIConstants.loadString("S_MEASUREMENT_DETAILS_TITLE"), m_detailsPage);
  }
  
  @Override
  public void cleanUI() {
    // The tabbed pane is detached first, then each child page cleans its own state.
    removeAll();
    m_summaryPage.cleanUI();
    m_detailsPage.cleanUI();
  }
  
  @Override
  public void setPercentageValue(int percentage) {
  }
  
  @Override
  public void setEntity(WildlifeAnimal entity) {
    m_entity = entity;
    // verify the content
    if (!(m_entity.getPurebredData() instanceof WhiteTailWildlifeData)) {
      // conversion is required
      WhiteTailWildlifeData pbd = new WhiteTailWildlifeData();
      // Conversion passes through the default form, and the new object replaces the entity's
      // purebred data, so later casts to WhiteTailWildlifeData hold.
      pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
      m_entity.setPurebredData(pbd);
    }
    m_summaryPage.setEntity(m_entity);
    // A blank measurement plus a null m_editedData means the next save appends rather than
    // replaces.
    m_detailsPage.setMeasurementData(new WhiteTailMeasurementData());
    m_editedData = null;
    m_tabbedPane.setSelectedIndex(0);
  }
  
  @Override
  public void saveEntity() {
    saveMeasurement();
  }
  
  public void createNewMeasurement() {
    // clear the selection and the editor page
    clearSelection();
  }
  
  public boolean saveOrCancel() {
    return m_detailsPage.saveOrCancel();    
  }
  
  public void switchToEditor() {
    m_tabbedPane.setSelectedIndex(1);
    invalidate();
    validate();
    repaint();
  }
  
  /**
   * Loads the given data into the details page unless it has unsaved changes,
   * optionally switching to the details tab.
   */
  public void editMeasurementData(WhiteTailMeasurementData data, boolean changePage) {
    // Unsaved edits win: a dirty details page keeps its contents and m_editedData, though the tab
    // switch below still happens.
    if (!m_detailsPage.isDirty()) {
      m_detailsPage.setMeasurementData(data);
      m_editedData = data;
    }
    if (changePage) {
      m_tabbedPane.setSelectedIndex(1);
    }
    invalidate();
    validate();
    repaint();
  }  
  
  public void clearSelection() {
    m_summaryPage.clearSelection();
    m_detailsPage.setMeasurementData(new WhiteTailMeasurementData());
    m_editedData = null;
  }
  
  public boolean saveMeasurement() {
    // Reporting success when nothing is pending lets callers proceed without a save.
    if (!m_detailsPage.isDirty()) {
      // no current changes pending
      return true;
    }
    // On failure the entity and m_editedData are left unchanged.
    if (!m_detailsPage.saveMeasurement()) {
      // nothing saved
      return false;
    } else {
      WhiteTailMeasurementData newData = m_detailsPage.getMeasurementData();
      // The measurement loaded into the details page decides the outcome: it is replaced by the
      // edited data, and none (a new measurement) appends.
      WhiteTailMeasurementData oldData = m_editedData;
      if (oldData != null) {
        ((WhiteTailWildlifeData) m_entity.getPurebredData()).updateMeasurementData(oldData, newData);
      } else {
        ((WhiteTailWildlifeData) m_entity.getPurebredData()).addMeasurement(newData);
      }
      // reload the pages with the updated data
      setEntity(m_entity);
      // The reload has cleared m_editedData and blanked the details tab, so the next edit starts
      // fresh.
      return true;
    }
  }
  
  public void deleteMeasurement() {
    // Deletion acts on the summary tab's selection, then the details tab is emptied so it cannot
    // hold the deleted measurement.
    m_summaryPage.deleteSelectedMeasurement();
    clearSelection();
  }
  
  @Override
  public void addEditorChangeListener(EditorChangeListener listener) {
    m_listeners.add(listener);
  }
  
  @Override
  public void removeEditorChangeListener(EditorChangeListener listener) {
    m_listeners.remove(listener);
  }
  
  protected void fireEditorChangedEvent() {
    EditorChangeEvent event = new EditorChangeEvent(this);
    // The raw Vector holds Object, hence the cast on each element.
    for (int idx = 0; idx < m_listeners.size(); idx++) {
      ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
    }
  }

  @Override
  public void reset() {
  }
  
  private WildlifeAnimal m_entity = null;
  private WhiteTailMeasurementData m_editedData = null;
  /**
   * Initial capacity 5, growing by 3; duplicate listeners are kept, and remove drops only the
   * first match.
   */
  private Vector m_listeners = new Vector(5, 3);
  private WhiteTailMeasurementDetailsPage m_detailsPage = null;
  private WhiteTailMeasurementSummaryPage m_summaryPage = null;
  private JTabbedPane m_tabbedPane = null;
  
}
