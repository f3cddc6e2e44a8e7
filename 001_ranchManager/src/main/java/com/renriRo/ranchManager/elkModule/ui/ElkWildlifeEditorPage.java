package com.renriRo.ranchManager.elkModule.ui;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.elkModule.data.ElkMeasurementData;
import com.renriRo.ranchManager.elkModule.data.ElkWildlifeData;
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
 * This is the elk page for the wildlife editor.  This panel is for viewing, and
 * editing elk information.
 */
public class ElkWildlifeEditorPage
                                extends PurebredEditorPage
{
   /**
    * The constructor.
    */
   public ElkWildlifeEditorPage()
   {
		this.setBorder(new LineBorder(Color.lightGray, 1));
		this.setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new RMInsets(2, 2, 2, 2);

		gc.gridx = 0;
		gc.gridy = 0;
		gc.weighty = 1;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.BOTH;

		m_tabbedPane = new JTabbedPane();
		this.add(m_tabbedPane, gc);

		m_summaryPage = new ElkMeasurementSummaryPage(this);
      m_tabbedPane.addTab(UIConstants.loadString("S_MEASUREMENT_SUMMARY_TITLE"), m_summaryPage);

      m_detailsPage = new ElkMeasurementDetailsPage(this);
      m_tabbedPane.addTab(UIConstants.loadString("S_MEASUREMENT_DETAILS_TITLE"), m_detailsPage);
   }

   /**
    * This method cleans up the gui for this panel.
    */
   public void cleanUI()
   {
      this.removeAll();
      m_summaryPage.cleanUI();
      m_detailsPage.cleanUI();
   }

   public void setPercentageValue(int percentage)
   {

   }

   /**
    * Sets the animal that is currently being viewed or edited.
    * If the animal does not have specific wild life data, a conversion
    * to the ElkWildlifeData will be attempted using the default wildlife data.
    * Any information not contained in the deafult wildlife data will not be
    * set.
    * @param entity The animal that we are going to view or edit.
    */
   public void setEntity(WildlifeAnimal entity)
   {
      // The entity must be non-null; it is dereferenced right away.
      m_entity = entity;

      // Data of another breed is converted through the default format, so fields that format does
      // not carry are lost.
      if (!(m_entity.getPurebredData() instanceof ElkWildlifeData))
      {
         ElkWildlifeData pbd = new ElkWildlifeData();
         pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
         m_entity.setPurebredData(pbd);
      }

      m_summaryPage.setEntity(m_entity);
      // The details page is reset to a blank measurement whenever the entity is set, which happens
      // after every save and delete.
      m_detailsPage.setMeasurementData(new ElkMeasurementData());
      m_editedData = null;
      // Index 0 is the summary tab, as added first in the constructor.
      m_tabbedPane.setSelectedIndex(0);
   }

   /**
    * Saves the measurement currently being edited into the entity, if there
    * is an entity.
    */
   public void saveEntity()
   {
      if (m_entity == null) return;

      saveMeasurement();
   }

   /**
    * Clears the selection so that a new measurement can be entered in the
    * detail page.
    */
   public void createNewMeasurement()
   {
      clearSelection();
   }

   /**
    * Asks the detail page to save or cancel its current measurement data.
    * @return True if the detail page may be left, false otherwise.
    */
   public boolean saveOrCancel()
   {
      return m_detailsPage.saveOrCancel();
   }

   /**
    * This causes the tabbed pane to switch to the details page.
    */
   public void switchToEditor()
   {
      // Index 1 is the details tab, the second one added in the constructor.
      m_tabbedPane.setSelectedIndex(1);
      this.invalidate();
      this.validate();
      this.repaint();
   }

   /**
    * This methos sets the elk measurement data for editing.
    * @param data The elk measurement data to edit.
    * @param changePage True to switch to the details page.
    */
   public void editMeasurementData(ElkMeasurementData data, boolean changePage)
   {
      // A dirty details page keeps its unsaved edits, so the data passed in is not shown.
      if (m_detailsPage.isDirty() == false)
      {
         m_detailsPage.setMeasurementData(data);
         m_editedData = data;
      }
      if (changePage) m_tabbedPane.setSelectedIndex(1);

      this.invalidate();
      this.validate();
      this.repaint();
   }

   /**
    * This method clears the table and entity from the details page.  It is called by the
    * summary page when someone clicks new.
    */
   public void clearSelection()
   {
      m_summaryPage.clearSelection();
      m_detailsPage.setMeasurementData(new ElkMeasurementData());
      m_editedData = null;
   }

   /**
    * This save the currently selected measurement.  It determines wether the save was
    * an add or update action.  Or if the cancel button was pressed.
    * @return True if the save was successful, False if the user pressed cancel.
    */
   public boolean saveMeasurement()
   {
      // Returning true with no changes lets callers leave the page without saving anything.
      if (m_detailsPage.isDirty() == false)
      {
         // nothing has been changed
         return true;
      }

      if (!m_detailsPage.saveMeasurement()) return false;

      ElkMeasurementData newData = m_detailsPage.getMeasurementData();
      // The measurement loaded into the details page is the one replaced. Null means the details
      // page holds a new measurement, which is then added rather than used to update one.
      ElkMeasurementData oldData = m_editedData;

      if (oldData != null)
      {
         // data is being edited
         ((ElkWildlifeData)m_entity.getPurebredData()).updateMeasurementData(oldData, newData);
      }
      else
      {
         // new data is being added
         ((ElkWildlifeData)m_entity.getPurebredData()).addMeasurement(newData);
      }

      // update the summary
      setEntity(m_entity);

      return true;
   }

   /**
    * This delete the selected measurment.
    */
   public void deleteMeasurement()
   {
      m_summaryPage.deleteSelectedMeasurement();
      clearSelection();
   }

   public void addEditorChangeListener(EditorChangeListener l)
	{
		m_listeners.add(l);
	}

	public void removeEditorChangeListener(EditorChangeListener l)
	{
		m_listeners.remove(l);
	}

	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);

		// Listeners are called in the order they were registered.
		for (int idx = 0; idx < m_listeners.size(); idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	public void reset()
	{

	}

   private WildlifeAnimal m_entity = null;
   private ElkMeasurementData m_editedData = null;
   private Vector m_listeners = new Vector(5,3);

   /** The detail page for measurements */
   private ElkMeasurementDetailsPage m_detailsPage = null;

   /** The summary page for the measurements */
   private ElkMeasurementSummaryPage m_summaryPage = null;

   /** The cotnainer that tracks the summary page and details page, **/
   private JTabbedPane m_tabbedPane = null;
}
