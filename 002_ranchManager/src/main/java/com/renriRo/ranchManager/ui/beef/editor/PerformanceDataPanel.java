/*
 * Shows and edits the weaning and yearling dates and weights and the group of one BeefAnimal. It
 * also tells registered EditorChangeListeners whenever the user changes a field. setEntity copies
 * the entity's values into the fields and keeps the entity, and saveEntity later writes the fields
 * back into that same entity, so setEntity must run first. Edits reach listeners two ways: action
 * events from the date and group fields, and key releases from any field that
 * RanchCalculator.filterKey does not filter. Both end in fireEditorChangedEvent. The getters let
 * another panel read the live, unsaved field values.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JLabel;

/******************************************************************************
 * This panel contains the performance data (weaning and yearling dates and
 * weights, and the group) for the Beef Animal entity model
 */
public class PerformanceDataPanel extends TitleBorderPanel implements ActionListener,KeyListener
{
   public PerformanceDataPanel()
   {
      super( UIConstants.loadString( "S_PERFORMANCE_DATA_TITLE" ));

      // setup the UI
      setLayout( new RanchManagerGridBagLayout() );
      // One GridBagConstraints object is reused for every add, so each property set for an earlier
      // cell stays in force until it is changed. The label column keeps fill NONE and weightx 0,
      // and the field column later switches both.
      GridBagConstraints gc = new GridBagConstraints();
      JLabel weaningDateLabel = new JLabel( UIConstants.loadString( "S_WEANING_DATE_LABEL" ),JLabel.LEFT );
      JLabel weaningWeightLabel = new JLabel( UIConstants.loadString( "S_WEANING_WEIGHT_LABEL" ),JLabel.LEFT );
      JLabel yearlingDateLabel = new JLabel( UIConstants.loadString( "S_YEARLING_DATE_LABEL" ),JLabel.LEFT );
      JLabel yearlingWeightLabel = new JLabel( UIConstants.loadString( "S_YEARLING_WEIGHT_LABEL" ),JLabel.LEFT );
      JLabel groupLabel = new JLabel( UIConstants.loadString( "S_GROUP_LABEL" ),JLabel.LEFT );
   
      // The date fields register for both action and key events, but the weight fields only for
      // key events, so a weight change is reported only through keyReleased.
      m_weaningDateValue = new DateEntryField();
      m_weaningDateValue.addActionListener( this );
      m_weaningDateValue.addKeyListener( this );
      
      m_weaningWeightValue = new NumberEntryTextField();
      m_weaningWeightValue.addKeyListener( this );
      
      m_yearlingDateValue = new DateEntryField();
      m_yearlingDateValue.addActionListener( this );
      m_yearlingDateValue.addKeyListener( this );
      
      m_yearlingWeightValue = new NumberEntryTextField();
      m_yearlingWeightValue.addKeyListener( this );
      
      // The group choices come from the "L_GROUPS" list in the presentation details of the
      // "BeefAnimalCategory" data category. saveEntity fetches the same objects again when it
      // appends a new group.
      BeefAnimalTypeManager animalTypeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
      BeefAnimalPresentationDetails presentationDetails = (BeefAnimalPresentationDetails)animalTypeManager.getPresentationDetails();
      
      m_groupValue = new AutoCompleteTextField( 1,new ListTableModel( UIConstants.loadString( "S_GROUP_LABEL" ),presentationDetails.getList("L_GROUPS")),true );
      m_groupValue.addKeyListener( this );
      m_groupValue.addActionListener( this );
      
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.WEST;
      // Only the first row gets a top inset of 5. Later rows use 0, so the 5-pixel bottom inset of
      // the row above supplies the gap without doubling it.
      gc.insets = new Insets( 5,2,5,2 );
      add( weaningDateLabel,gc );
      
      gc.gridy = 1;
      gc.insets = new Insets( 0,2,5,2 );
      add( weaningWeightLabel,gc );
      
      gc.gridy = 2;
      add( yearlingDateLabel,gc );
      
      gc.gridy = 3;
      add( yearlingWeightLabel,gc );
      
      gc.gridy = 4;
      add( groupLabel,gc );
            
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      // Setting weightx to 1.0 on the field column alone makes the fields take all extra width
      // while the labels stay at their preferred size.
      gc.weightx = 1.0;
      gc.insets = new Insets( 5,0,5,2 );
      add( m_weaningDateValue,gc );
      
      gc.gridy = 1;
      gc.insets = new Insets( 0,0,5,2 );
      add( m_weaningWeightValue,gc );
      
      gc.gridy = 2;
      add( m_yearlingDateValue,gc );
      
      gc.gridy = 3;
      add( m_yearlingWeightValue,gc );
      
      gc.gridy = 4;
      add(m_groupValue,gc );
   }
   
   /**
    * Cleans up the Performance panel UI and removes listeners
    */
   public void cleanUI()
   {     
      // Listeners are removed before the fields are cleared, so any events the clear calls might
      // raise no longer reach actionPerformed or keyReleased.
      m_weaningDateValue.removeActionListener( this );
      m_weaningDateValue.removeKeyListener( this );
      m_weaningWeightValue.removeKeyListener( this );
      m_yearlingDateValue.removeActionListener( this );
      m_yearlingDateValue.removeKeyListener( this );
      m_yearlingWeightValue.removeKeyListener( this );
      m_groupValue.removeKeyListener( this );
      m_groupValue.removeActionListener( this );
            
      m_weaningDateValue.clear();
      m_weaningWeightValue.clear();
      m_yearlingDateValue.clear();
      m_yearlingWeightValue.clear();
      m_groupValue.clear();
      
      removeAll();
   }
   
   public void reset()
   {
      // put the focus on the weaning date field
      m_weaningDateValue.requestFocus();
   }
   
   // called when the data is changed
   public void actionPerformed( ActionEvent event )
   {
      // Any failure in a listener, including unchecked errors, is logged through LogService and
      // shown in an error dialog instead of escaping into the Swing event thread.
      try
      {
         fireEditorChangedEvent();   
      }
      catch( Throwable exc )
      {
         RanchManagerErrorDialog.displayError( LogService.error(this,exc,exc.getMessage()) );
      }
   }
   
   /**
    * This is called to set the current entity in the performance data panel
    * @param entity BeefAnimal
    */
   public void setEntity( BeefAnimal entity )
   {
      // assign the entity reference
      m_entity = entity;
      
      // fill in the UI fields
      m_weaningDateValue.setDate( m_entity.getWeaningDate() );
      m_yearlingDateValue.setDate( m_entity.getYearlingDate() );
      m_weaningWeightValue.setText( m_entity.getWeaningWeight() );
      m_yearlingWeightValue.setText( m_entity.getYearlingWeight() );
      m_groupValue.setText( m_entity.getGroup() );
   }   
   
   /**
    * This returns the current beef animal entity
    * @return BeefAnimal
    */
   public BeefAnimal getEntity()
   {
      return m_entity;
   }
   
   /**
    * Save the performance data panel fields to the entity
    */
   public void saveEntity()
   {
      // pull data from UI fields

      if( m_weaningDateValue.getDate() != null )
      {
         // An empty date field makes getDate return null, so each date is tested first. In that
         // case the else branch stores a newly constructed Date instead of keeping the entity's
         // previous date.
         m_entity.setWeaningDate( m_weaningDateValue.getDate().cloneDate() );
      }
      else
      {
         // just save a default date if there is nothing in the box   
         m_entity.setWeaningDate(new Date());  
      }
      
      if( m_yearlingDateValue.getDate() != null )
      {
         m_entity.setYearlingDate( m_yearlingDateValue.getDate().cloneDate() );
      }
      else
      {
         // just save a default date if there is nothing in the box   
         m_entity.setYearlingDate(new Date());  
      }
      
      // Weights are stored as the raw field text, untrimmed and unparsed. Only the group is
      // trimmed, so "  Herd A " is saved as "Herd A".
      m_entity.setWeaningWeight( m_weaningWeightValue.getText() );
      m_entity.setYearlingWeight( m_yearlingWeightValue.getText() );
      m_entity.setGroup( m_groupValue.getText().trim() );
      
      // add the group value to the group list if it is not already in it
      if(m_groupValue.getCurrentlySelectedRow() == null && !m_groupValue.getText().trim().equals(""))
      {
         // This runs only when the typed group matches no row of the auto-complete list and is not
         // blank, that is, when the user entered a new group name.
         BeefAnimalTypeManager animalTypeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
         BeefAnimalPresentationDetails presentationDetails = (BeefAnimalPresentationDetails)animalTypeManager.getPresentationDetails(); 
         
         // a new group was entered add it to the list
         SortedVector groups = presentationDetails.getList("L_GROUPS");
         // A missing list is replaced by a new empty SortedVector, so the first group can still be
         // added and stored under "L_GROUPS".
         if(groups == null)
         {
            groups = new SortedVector();
         }
         
         // add the group
         groups.addSortedElement(m_groupValue.getText().trim());
         // Writing the list back and rebuilding the field's model with it makes the new group
         // selectable in later edits. The entity's group text is then put back into the field
         // after the model swap.
         presentationDetails.updateListData("L_GROUPS",groups);
                  
         m_groupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"),groups));
         m_groupValue.setText(m_entity.getGroup());
      }
   }

   public Date getWeaningDate()
   {
      // These getters do not test for an empty date field. With no date entered, getDate returns
      // null and the call throws; PerformanceStatsPanel catches that and shows blank values.
      return m_weaningDateValue.getDate().cloneDate();
   }

   public Date getYearlingDate()
   {
      return m_yearlingDateValue.getDate().cloneDate();
   }
   
   public String getWeaningWeight()
   {
      return m_weaningWeightValue.getText();
   }
   
   public String getYearlingWeight()
   {
      return m_yearlingWeightValue.getText();
   }

   public void keyPressed( KeyEvent event )
   {
      // not implemented
   }

   public void keyReleased( KeyEvent event )
   {
      // read the source and trigger valid event
      if(RanchCalculator.filterKey(event) == true)
      {
         // key was filtered
         return;
      }
      
      try
      {
         fireEditorChangedEvent();   
      }
      catch( Throwable exc )
      {
         RanchManagerErrorDialog.displayError( LogService.error(this,exc,exc.getMessage()) );
      }
   }

   public void keyTyped( KeyEvent event )
   {
      // not implemented
   }
   
   public void addEditorChangeListener(EditorChangeListener listener)
   {
      m_listeners.add(listener);
   }
   
   public void removeEditorChangeListener(EditorChangeListener listener)
   {
      m_listeners.remove(listener);
   }
   
   /**
    * Builds one EditorChangeEvent with this panel as its source and hands that same object to each
    * listener in registration order. The size is read once, before the loop.
    */
   protected void fireEditorChangedEvent()
   {
      EditorChangeEvent weaningDateChangedEvent = new EditorChangeEvent( this );
      EditorChangeListener listener = null;
      
      int nSize = m_listeners.size();
      
      for( int nIndex = 0; nIndex < nSize; nIndex++ )
      {
         listener = (EditorChangeListener)m_listeners.elementAt( nIndex );
         listener.editorChanged( weaningDateChangedEvent );
      }    
   }
   
   /**
    * Holds the entity whose values are shown. It is null until setEntity is first called, so
    * calling saveEntity before then throws.
    */
   private BeefAnimal m_entity = null;
   
   private DateEntryField m_weaningDateValue = null;
   private DateEntryField m_yearlingDateValue = null;
   private NumberEntryTextField m_weaningWeightValue = null;
   private NumberEntryTextField m_yearlingWeightValue = null;
   private AutoCompleteTextField m_groupValue = null;
   
   /**
    * Holds the registered EditorChangeListeners in the order they were added. A listener added
    * twice is stored and called twice, and remove drops only its first copy. Capacity starts at 5
    * and grows by 3.
    */
   private Vector m_listeners = new Vector(5,3);
}
