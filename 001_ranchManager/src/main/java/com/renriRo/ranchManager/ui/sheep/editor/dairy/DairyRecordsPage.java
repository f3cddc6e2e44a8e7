/*
 * Dairy tab of the sheep editor. Two panels in a tabbed pane both edit a clone of the animal, so
 * the original changes only in saveEntity. saveEntity copies the lactation records and the six
 * appraisal values from the clone onto the original, then re-clones it for further edits.
 * setEntity must be called before the insert, save or tab-change methods, since they all use the
 * clone.
 */
package com.renriRo.ranchManager.ui.sheep.editor.dairy;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.MilkRecord;
import com.renriRo.ranchManager.data.sheep.MilkTestRecord;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.editor.SheepAnimalEditor;
import com.renriRo.ranchManager.ui.sheep.event.EventEditorEvent;
import com.renriRo.ranchManager.ui.sheep.event.EventEditorListener;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DairyRecordsPage extends JPanel implements EventEditorListener, FocusResetable, 
    ChangeListener
{
    public DairyRecordsPage(SheepAnimalEditor parent)
    {
        m_parent = parent;
        setLayout( new BorderLayout( ) );
        m_tabbedPane = new JTabbedPane( );
        m_lactationSummaryPanel = new DairyProductionSummaryPanel( parent );
        m_productionSummaryPanel = new LactationSummaryPanel( parent );
        // Tab 0 holds m_productionSummaryPanel, a LactationSummaryPanel. Tab 1 holds
        // m_lactationSummaryPanel. stateChanged relies on this index.
        m_tabbedPane.add( UIConstants.loadString( "S_PRODUCTION_SUMMARY_LABEL" ), 
                m_productionSummaryPanel );
        m_tabbedPane.add( UIConstants.loadString( "S_LACTATION_SUMMARY_LABEL" ), 
                m_lactationSummaryPanel );
        add( m_tabbedPane, BorderLayout.CENTER );
        // Registered after the tabs are added, so the selection change caused by adding the first
        // tab does not reach stateChanged while m_entityClone is still null.
        m_tabbedPane.addChangeListener( this );
    }
    public void cleanUI( )
    {
        m_lactationSummaryPanel.cleanUI( );
        m_productionSummaryPanel.cleanUI( );
        m_tabbedPane.removeChangeListener( this );
        removeAll( );
    }

    public void setEntity(SheepAnimal entity)
    {
        // store the entity and make a clone to modify from
        m_entityClone = (SheepAnimal) entity.cloneEntity( );
        m_entity = entity;
        
        // set entity in each of the panels
        m_lactationSummaryPanel.setEntity( m_entityClone );
        m_productionSummaryPanel.setEntity( m_entityClone );
    }
    public void insertMilkRecord(MilkRecord record)
    {
        // The record goes into the clone only, and both panels are handed the updated clone again.
        m_entityClone.insertMilkRecord( record );
        m_lactationSummaryPanel.setEntity( m_entityClone );
        m_productionSummaryPanel.setEntity( m_entityClone );
    }
    public void insertMilkTestRecord(MilkTestRecord record)
    {
        m_entityClone.insertMilkTestRecord( record );
        m_lactationSummaryPanel.setEntity( m_entityClone );
        m_productionSummaryPanel.setEntity( m_entityClone );
    }
    public SheepAnimal getEntityClone( )
    {
        return m_entityClone;
    }
    public void saveEntity()
    {
        // save current entities in their respective panels
        m_lactationSummaryPanel.saveEntity( );
        m_productionSummaryPanel.saveEntity( );
        
        // move the modified entity clone values to the entity
        m_entity.setLactationRecords( m_entityClone.getLactationRecords( ) );
        m_entity.setLinearAppraisalDate( m_entityClone.getLinearAppraisalDate( ) );
        m_entity.setLinearAppraisalScore( m_entityClone.getLinearAppraisalScore( ) );
        m_entity.setGeneralAppearanceScore( m_entityClone.getGeneralAppearanceScore( ) );
        m_entity.setBodyCapacityScore( m_entityClone.getBodyCapacityScore( ) );
        m_entity.setMammaryScore( m_entityClone.getMammaryScore( ) );
        m_entity.setDairyCharacterScore( m_entityClone.getDairyCharacterScore( ) );
        
        // now update the clone with entity
        m_entityClone = (SheepAnimal) m_entity.cloneEntity( );
        m_lactationSummaryPanel.setEntity( m_entityClone );
        m_productionSummaryPanel.setEntity( m_entityClone );
    }
    public void reset( )
    {
        m_lactationSummaryPanel.reset( );
        m_productionSummaryPanel.reset( );
    }
    public void editorChanged(EventEditorEvent event)
    {
    }

    public void stateChanged(ChangeEvent e)
    {
        try
        {
            // Only tab 0 is refreshed from the clone when the selection changes. Selecting tab 1
            // does nothing here.
            if (m_tabbedPane.getSelectedIndex() == 0) 
            {
                m_productionSummaryPanel.setEntity( m_entityClone );
                m_productionSummaryPanel.reset( );
            }
        }
        catch (Throwable exc)
        {
            RanchManagerApplication.getApplicationFrame( ).enableWaitCursor( );
            // Errors are logged and shown in a dialog instead of propagating out of the Swing
            // listener.
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage( ) ) );
        }
    }

    public void addEditorChangeListener(EditorChangeListener listener)
    {
        // The listener goes on both panels, so edits in either tab reach it.
        m_lactationSummaryPanel.addEditorChangeListener( listener );
        m_productionSummaryPanel.addEditorChangeListener( listener );
    }

    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_lactationSummaryPanel.removeEditorChangeListener( listener );
        m_productionSummaryPanel.removeEditorChangeListener( listener );
    }

    /**
     * The animal passed to setEntity. It is written only by saveEntity.
     */
    private SheepAnimal m_entity = null;
    /**
     * The working copy shared by both panels. It is replaced in setEntity and saveEntity.
     */
    private SheepAnimal m_entityClone = null;
    private SheepAnimalEditor m_parent = null;
    private JTabbedPane m_tabbedPane = null;
    private DairyProductionSummaryPanel m_lactationSummaryPanel = null;
    private LactationSummaryPanel m_productionSummaryPanel = null;
}
