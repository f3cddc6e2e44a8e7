/*
 * Builds and runs the Canadian Angus trait table: an 11-row grid of text fields where each row is
 * one trait and the six columns hold EPD and accuracy pairs for the animal, its sire and its dam.
 * setEntity fills all six columns from the animals' CanadianAngusPurebredData, while saveEntity
 * writes back only the first two columns, so parent values are shown but never stored from here.
 * Key releases in the editable columns fire EditorChangeEvents to listeners, which the purebred
 * editor page registers here alongside its own. setEntity must run before saveEntity, and cleanUI
 * detaches the key listeners before the panel is discarded.
 */
package com.renriRo.ranchManager.canadianAngusModule.ui;

import com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.DisabledEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReverseTableBorder;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Contains the trait related editor components.
 */
public class CanadianAngusPurebredTraitPage extends WhitePanel implements KeyListener
   {
   /**
    * Construct the trait page.  The trait page is laid out like a table: the left
    * column names the trait, followed by EPD and accuracy columns for the
    * individual, the sire and the dam.
    */
   public CanadianAngusPurebredTraitPage()
   {
      setLayout(new RanchManagerGridBagLayout());
      // Rows index traits and columns index the three EPD/accuracy pairs; the same row and column
      // indices are passed to getTraitValue and setTraitValue, so the sizes here, the bounds of
      // every loop below and the eleven trait labels must stay in step.
      m_fields = new SelectAllTextField[11][6];
      
      for (int y=0;y < 11;y++)
      {
         for (int x=0;x < 6;x++)
         {
            // Only columns 0 and 1, the animal's own EPD and accuracy, are editable and get this
            // page as key listener; columns 2 to 5 show sire and dam values in DisabledEntryField
            // cells, which fit this array because that type is a SelectAllTextField.
            if (x <= 1)
            {
               m_fields[y][x] = new SelectAllTextField();
               m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
               m_fields[y][x].addKeyListener(this);
            }
            else
            {
               m_fields[y][x] = new DisabledEntryField();
               m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
            }
         }
      }
      
      // Each header and trait label gets a ReverseTableBorder so the labels and fields together
      // read as a bordered table.
      JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"),SwingConstants.CENTER);
      traitLabel.setBorder(new ReverseTableBorder());
      JLabel individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"),SwingConstants.CENTER);
      individualLabel.setBorder(new ReverseTableBorder());
      JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"),SwingConstants.CENTER);
      sireLabel.setBorder(new ReverseTableBorder());
      JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"),SwingConstants.CENTER);
      damLabel.setBorder(new ReverseTableBorder());
      
      JLabel epd1Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"),SwingConstants.CENTER);
      epd1Label.setBorder(new ReverseTableBorder());
      JLabel acc1Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"),SwingConstants.CENTER);
      acc1Label.setBorder(new ReverseTableBorder());
      
      JLabel epd2Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"),SwingConstants.CENTER);
      epd2Label.setBorder(new ReverseTableBorder());
      JLabel acc2Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"),SwingConstants.CENTER);
      acc2Label.setBorder(new ReverseTableBorder());
      
      JLabel epd3Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"),SwingConstants.CENTER);
      epd3Label.setBorder(new ReverseTableBorder());
      JLabel acc3Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"),SwingConstants.CENTER);
      acc3Label.setBorder(new ReverseTableBorder());
      
      JLabel bwLabel = new JLabel(UIConstants.loadString("S_CANGUS_BW_LABEL"),SwingConstants.CENTER);
      bwLabel.setBorder(new ReverseTableBorder());
      JLabel wwLabel = new JLabel(UIConstants.loadString("S_CANGUS_WW_LABEL"),SwingConstants.CENTER);
      wwLabel.setBorder(new ReverseTableBorder());
      JLabel ywLabel = new JLabel(UIConstants.loadString("S_CANGUS_YW_LABEL"),SwingConstants.CENTER);
      ywLabel.setBorder(new ReverseTableBorder());
      JLabel mkLabel = new JLabel(UIConstants.loadString("S_CANGUS_MK_LABEL"),SwingConstants.CENTER);
      mkLabel.setBorder(new ReverseTableBorder());
      JLabel tmatLabel = new JLabel(UIConstants.loadString("S_CANGUS_TMAT_LABEL"),SwingConstants.CENTER);
      tmatLabel.setBorder(new ReverseTableBorder());
      JLabel scLabel = new JLabel(UIConstants.loadString("S_CANGUS_SC_LABEL"),SwingConstants.CENTER);
      scLabel.setBorder(new ReverseTableBorder());
      JLabel ygLabel = new JLabel(UIConstants.loadString("S_CANGUS_YG_LABEL"),SwingConstants.CENTER);
      ygLabel.setBorder(new ReverseTableBorder());
      JLabel imfLabel = new JLabel(UIConstants.loadString("S_CANGUS_IMF_LABEL"),SwingConstants.CENTER);
      imfLabel.setBorder(new ReverseTableBorder());
      JLabel reaLabel = new JLabel(UIConstants.loadString("S_CANGUS_REA_LABEL"),SwingConstants.CENTER);
      reaLabel.setBorder(new ReverseTableBorder());
      JLabel fatLabel = new JLabel(UIConstants.loadString("S_CANGUS_FAT_LABEL"),SwingConstants.CENTER);
      fatLabel.setBorder(new ReverseTableBorder());
      JLabel rpLabel = new JLabel(UIConstants.loadString("S_CANGUS_RP_LABEL"),SwingConstants.CENTER);
      rpLabel.setBorder(new ReverseTableBorder());
      
      // The header takes two grid rows: the trait label spans both rows in column 0, and each of
      // the individual, sire and dam labels spans two columns above its EPD and accuracy labels.
      // weightx 1.0 stays in force for every label and field until the filler, so all seven
      // columns share extra width.
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.NORTH;
      gc.weightx = 1.0;
      gc.gridheight = 2;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = new RMInsets(5,2,0,0);
      add(traitLabel,gc);

      gc.gridx = 1;
      gc.gridheight = 1;
      gc.gridwidth = 2;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(5,0,0,0);
      add(individualLabel,gc);

      gc.gridx = 3;
      add(sireLabel,gc);

      gc.gridx = 5;
      // The right inset of 2 on the last column balances the left inset of 2 given to column 0.
      gc.insets = new RMInsets(5,0,0,2);
      add(damLabel,gc);
      
      gc.gridx = 1;
      gc.gridy = 1;
      // gridwidth goes back to 1 so each EPD and ACC label sits in a single cell under its
      // two-column parent header; it stays 1 for the trait labels and fields below.
      gc.gridwidth = 1;
      gc.insets = new RMInsets(0,0,0,0);
      add(epd1Label,gc);

      gc.gridx = 2;
      add(acc1Label,gc);

      gc.gridx = 3;
      add(epd2Label,gc);

      gc.gridx = 4;
      add(acc2Label,gc);
      
      gc.gridx = 5;
      add(epd3Label,gc);

      gc.gridx = 6;
      gc.insets = new RMInsets(0,0,0,2);
      add(acc3Label,gc);
      
      // Trait names fill column 0 from grid row 2 to 12, one per m_fields row, so field row y lies
      // at grid row y+2; BW is row 0 and RP is row 10 in the data calls.
      gc.gridx = 0;
      gc.gridy = 2;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = new RMInsets(0,2,0,0);
      add(bwLabel,gc);
      
      gc.gridy = 3;
      add(wwLabel,gc);
      
      gc.gridy = 4;
      add(ywLabel,gc);
      
      gc.gridy = 5;
      add(mkLabel,gc);
      
      gc.gridy = 6;
      add(tmatLabel,gc);
      
      gc.gridy = 7;
      add(scLabel,gc);

      gc.gridy = 8;
      add(ygLabel,gc);

      gc.gridy = 9;
      add(imfLabel,gc);

      gc.gridy = 10;
      add(reaLabel,gc);

      gc.gridy = 11;
      add(fatLabel,gc);

      gc.gridy = 12;
      add(rpLabel,gc);
      

      // Field m_fields[y][x] is placed at grid cell (x+1, y+2), beside its trait label and under
      // its EPD or ACC header; for example m_fields[0][5], the dam's BW accuracy, lands at (6, 2).
      gc.gridx = 1;
      gc.gridy = 2;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(0,0,0,0);

      for (int y=0;y < 11;y++)
      {
         if (y == 8)
         {
            gc.insets.bottom = 0;
         }
         for (int x=0;x < 6;x++)
         {
            // Only the last column gets a right inset, matching the header; it is reset after the
            // row so the next row's first cells start without it.
            if (x == 5)
            {
               gc.insets.right = 2;
            }
            add(m_fields[y][x],gc);
            gc.gridx++;
         }
         gc.insets.right = 0;
         gc.gridy++;
         // The inner loop leaves gridx at 7, so it is put back to the first field column before
         // the next row.
         gc.gridx = 1;
      }
      
      // The filler spans all seven columns and takes all vertical weight, so spare height goes
      // into it below the table instead of stretching the field rows.
      gc.gridx = 0;
      gc.gridy = 17;
      gc.gridwidth = 7;
      gc.weightx = 0.0;
      gc.weighty = 1.0;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = new RMInsets(0,2,5,2);
      
      WhitePanel filler = new WhitePanel();
      filler.setBorder(new ReverseTableBorder());
      filler.setOpaque(true);
      filler.setBackground(Color.white);
      add(filler,gc);
   }
   
   /** Clean up references that could leak memory */
   public void cleanUI()
   {
      // Key listeners were added only to columns 0 and 1 in the constructor, so only those are
      // detached here; removeAll then drops every child component.
      for (int y=0;y < 11;y++)
      {
         for (int x=0;x < 6;x++)
         {
            if (x <= 1)
            {
               m_fields[y][x].removeKeyListener(this);
            }
         }
      }
      
      removeAll();
   }
   
   //////////////////////////////////////////////////////////
   //  Trait page methods
   //////////////////////////////////////////////////////////
   /**
    * The setEntity method is called to tell the trait page that it needs
    * to initialize the pages displayed based on an associated entity.
    * Data from the entity is saved internally.
    * @see saveEntity
    * @param entity the associated <code>BeefAnimal</code> entity
    */
   public void setEntity(BeefAnimal entity)
   {
      // The entity is kept for saveEntity. Its purebred data is cast without a check, so it must
      // already be CanadianAngusPurebredData or a ClassCastException follows;
      // CanadianAngusPurebredEditorPage.setEntity converts the data before calling here.
      m_entity = entity;
      
      // Do the main animal.
      for (int y=0;y < 11;y++)
      {
         for (int x=0;x < 2;x++)
         {
            // Column x 0 is the EPD and x 1 the accuracy, matching the header order.
            m_fields[y][x].setText(((CanadianAngusPurebredData)m_entity.getPurebredData()).getTraitValue(y,x));
         }
      }
      
      // Do the sire field.
      BeefAnimal sire = m_entity.getSire();
      // Parent columns are filled only when the parent exists and carries Canadian Angus data;
      // otherwise they are blanked so values from a previously shown animal do not stay on screen.
      if (sire != null &&
          sire.getPurebredData() != null &&
          sire.getPurebredData() instanceof CanadianAngusPurebredData)   
      {
         for (int y=0;y < 11;y++)
         {
            for (int x=2;x < 4;x++)
            {
               // Columns 2 and 3 map to the sire's trait columns 0 and 1; for example x=3 reads
               // getTraitValue(y,1), the sire's accuracy.
               m_fields[y][x].setText(((CanadianAngusPurebredData)sire.getPurebredData()).getTraitValue(y,x-2));
            }
         }
      }
      else
      {
         for (int y=0;y < 11;y++)
         {
            for (int x=2;x < 4;x++)
            {
               m_fields[y][x].setText("");
            }
         }
      }
      
      // Do the dam.
      BeefAnimal dam = m_entity.getDam();
      if (dam != null &&
          dam.getPurebredData() != null &&
          dam.getPurebredData() instanceof CanadianAngusPurebredData)   
      {
         for (int y=0;y < 11;y++)
         {
            for (int x=4;x < 6;x++)
            {
               // Columns 4 and 5 map to the dam's trait columns 0 and 1 by subtracting 4.
               m_fields[y][x].setText(((CanadianAngusPurebredData)dam.getPurebredData()).getTraitValue(y,x-4));
            }
         }
      }
      else
      {
         for (int y=0;y < 11;y++)
         {
            for (int x=4;x < 6;x++)
            {
               m_fields[y][x].setText("");
            }
         }
      }
   }

   /**
    * The saveEntity method is called to tell the trait page set all saved data
    * into the entity.
    * 
    * @see setEntity
    */
   public void saveEntity()
   {
      // Do the main animal.
      for (int y=0;y < 11;y++)
      {
         // Only the animal's own two columns are written back; the sire and dam columns are
         // display copies. This uses m_entity from the last setEntity, so setEntity must have been
         // called first or a NullPointerException follows.
         for (int x=0;x < 2;x++)
         {
            ((CanadianAngusPurebredData)m_entity.getPurebredData()).setTraitValue(y,x, m_fields[y][x].getText());
         }
      }
   }

   /**
    * Capture available keys.
    * @param evt 
    */
   public void keyPressed(KeyEvent evt)
   {
      
   }
   
   /**
    * Capture a key released as an editor change and fire an update.
    * event.
    * @param evt 
    */
   public void keyReleased(KeyEvent evt)
   {
      // Filter non-important keys.
      if (RanchCalculator.filterKey(evt))
      {
         // A true result from RanchCalculator.filterKey marks a key that does not count as an
         // edit, so no event is fired for it.
         return;
      }
   
      // Any Throwable from the listeners is logged and shown in an error dialog instead of
      // propagating out of the key event handler.
      try
      {                  
         fireEditorChangedEvent();
      }
      catch (Throwable thr)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
      }
   }
   
   /**
    * Ignore the key typed.
    * @param evt 
    */
   public void keyTyped(KeyEvent evt)
   {
      
   }
   
   /**
    * Add an editor change listener.
    * @param listener the listener to set.
    */
   public void addEditorChangeListener(EditorChangeListener listener)
   {
      // CanadianAngusPurebredEditorPage adds each of its own listeners here too, so one listener
      // hears edits from both pages; events fired from this page carry the trait page as source.
      m_listeners.add(listener);
   }
      
   /**
    * Remove an editor change listener.
    * @param listener the listener to remove.
    */
   public void removeEditorChangeListener(EditorChangeListener listener)
   {
      // Vector.remove drops only the first matching entry, so a listener added twice stays
      // registered once after a single removal.
      m_listeners.remove(listener);
   }
      
   /** Fire an editor changed event. */
   protected void fireEditorChangedEvent()
   {
      // One event object is shared by every listener, and listeners are called in the order they
      // were added.
      EditorChangeEvent evt = new EditorChangeEvent(this);
      
      int sizeValue = m_listeners.size();
      for (int idx = 0;idx < sizeValue;idx++)
      {
         ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(evt);
      }         
   }
   
   //  Fields for the EPDs and accuracies.
   private SelectAllTextField[][] m_fields = null;
   //  Our list of editor change listeners.
   private Vector m_listeners = new Vector(5,3);
      
   //  Entity being edited.
   private BeefAnimal m_entity = null;


}
