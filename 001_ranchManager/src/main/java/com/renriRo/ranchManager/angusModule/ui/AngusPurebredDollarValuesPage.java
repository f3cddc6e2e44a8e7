/*
 * Shows three dollar values for an animal, its sire and its dam, one column per animal, read from
 * and written to AngusPurebredData. setEntity fills the animal's editable column and the read-only
 * parent columns, and blanks a parent column when that parent has no Angus data. saveEntity writes
 * back only the animal's column, so setEntity must run first. Key releases in the editable column
 * tell registered EditorChangeListeners that the page changed.
 */
package com.renriRo.ranchManager.angusModule.ui;

import com.renriRo.ranchManager.angusModule.data.AngusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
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
import javax.swing.JTextField;

/**
 * Call cleanUI before discarding the page so the key listeners do not keep it referenced.
 */
public class AngusPurebredDollarValuesPage extends WhitePanel implements KeyListener
   {
   /**
    * Creates a new AngusPurebredDollarValuesPage object.
    */
   public AngusPurebredDollarValuesPage()
      {
      GridBagConstraints gc;

      setLayout(new RanchManagerGridBagLayout());
      // Indexed [row][column]: rows 0-2 follow the value labels top to bottom; column 0 is the
      // animal, 1 the sire and 2 the dam.
      m_fields = new SelectAllTextField[3][3];
      for (int y = 0; y < 3; y++)
         {
         for (int x = 0; x < 3; x++)
            {
            // only the first column holds the animal's own editable values
            if (x < 1)
               {
               m_fields[y][x] = new SelectAllTextField();
               m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
               m_fields[y][x].addKeyListener(this);
               }
            else
               {
               // Parent columns get no key listener, so they never fire change events.
               m_fields[y][x] = new DisabledEntryField();
               m_fields[y][x].setHorizontalAlignment(JTextField.CENTER);
               }
            }
         }

      JLabel traitLabel = new JLabel(UIConstants.loadString("S_DOLLAR_VALUE_LABEL"), JLabel.CENTER);
      traitLabel.setBorder(new ReverseTableBorder());
      JLabel individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), JLabel.CENTER);
      individualLabel.setBorder(new ReverseTableBorder());
      JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.CENTER);
      sireLabel.setBorder(new ReverseTableBorder());
      JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), JLabel.CENTER);
      damLabel.setBorder(new ReverseTableBorder());

      JLabel feedlotLabel = new JLabel(UIConstants.loadString("S_FEEDLOT_VALUE_LABEL"), JLabel.CENTER);
      feedlotLabel.setBorder(new ReverseTableBorder());
      JLabel gridLabel = new JLabel(UIConstants.loadString("S_GRID_VALUE_LABEL"), JLabel.CENTER);
      gridLabel.setBorder(new ReverseTableBorder());
      JLabel beefLabel = new JLabel(UIConstants.loadString("S_BEEF_VALUE_LABEL"), JLabel.CENTER);
      beefLabel.setBorder(new ReverseTableBorder());

      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.NORTH;
      gc.weightx = 1;
      // With one column per animal there are no EPD/ACC subheaders, so the header is a single row
      // and every label is one cell wide.
      gc.gridheight = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(5, 2, 0, 0);
      add(traitLabel, gc);

      gc.gridx = 1;
      gc.gridheight = 1;
      gc.gridwidth = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(5, 0, 0, 0);
      add(individualLabel, gc);

      gc.gridx = 2;
      add(sireLabel, gc);

      gc.gridx = 3;
      gc.insets = new RMInsets(5, 0, 0, 2);
      add(damLabel, gc);

      // Value labels go in column 0 at rows 1-3, lining up with field rows 0-2.
      gc.gridx = 0;
      gc.gridy = 1;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = new RMInsets(0, 2, 0, 0);
      add(feedlotLabel, gc);

      gc.gridy = 2;
      add(gridLabel, gc);

      gc.gridy = 3;
      add(beefLabel, gc);

      // Field [y][x] lands at gridx x+1, gridy y+1; for example, [2][1], the sire's third value,
      // sits at gridx 2, gridy 3.
      gc.gridx = 1;
      gc.gridy = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(0, 0, 0, 0);

      for (int y = 0; y < 3; y++)
         {
         if (y == 2)
            {
            gc.insets.bottom = 0;
            }
         for (int x = 0; x < 3; x++)
            {
            if (x == 2)
               {
               // Only the dam column gets a right inset of 2, matching the dam header's right
               // edge.
               gc.insets.right = 2;
               }
            add(m_fields[y][x], gc);
            gc.gridx++;
            }
         // The same insets object is reused for every field, so the right inset is reset before
         // the next row starts.
         gc.insets.right = 0;
         gc.gridy++;
         gc.gridx = 1;
         }

      // The filler panel spans all four columns under the table, and its weighty of 1 keeps the
      // rows packed at the top.
      gc.gridx = 0;
      gc.gridy = 4;
      gc.gridwidth = 4;
      gc.weightx = 0;
      gc.weighty = 1;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = new RMInsets(0, 2, 5, 2);

      WhitePanel p = new WhitePanel();
      p.setBorder(new ReverseTableBorder());
      p.setOpaque(true);
      p.setBackground(Color.white);

      add(p, gc);
      }

   /**
    * Detaches this page as a key listener from the fields in columns 0 and 1, then removes every
    * child component.
    */
   public void cleanUI()
      {
      for (int y = 0; y < 3; y++)
         {
         for (int x = 0; x < 3; x++)
            {
            if (x <= 1)
               {
               m_fields[y][x].removeKeyListener(this);
               }
            }
         }

      removeAll();
      }

   /**
    * val must be non-null and its purebred data must be AngusPurebredData, or the cast throws
    * ClassCastException.
    */
   public void setEntity(BeefAnimal val)
      {
      m_entity = val;

      for (int y = 0; y < 3; y++)
         {
         m_fields[y][0].setText( ( (AngusPurebredData) m_entity.getPurebredData()).getDollarValue(y));
         }

      BeefAnimal sire = m_entity.getSire();
      // The sire column is blanked when the sire is missing or lacks Angus data, so values from a
      // previous animal do not linger.
      if ( (sire == null) || (sire.getPurebredData() == null) || ! (sire.getPurebredData() instanceof AngusPurebredData))
         {
         for (int y = 0; y < 3; y++)
            {
            m_fields[y][1].setText("");
            }
         }
      else
         {
         for (int y = 0; y < 3; y++)
            {
            m_fields[y][1].setText( ( (AngusPurebredData) (sire.getPurebredData())).getDollarValue(y));
            }
         }

      BeefAnimal dam = m_entity.getDam();
      // The dam column gets the same treatment; unlike the carcass page, no index shift is needed
      // because each parent has a single column.
      if ( (dam == null) || (dam.getPurebredData() == null) || ! (dam.getPurebredData() instanceof AngusPurebredData))
         {
         for (int y = 0; y < 3; y++)
            {
            m_fields[y][2].setText("");
            }
         }
      else
         {
         for (int y = 0; y < 3; y++)
            {
            m_fields[y][2].setText( ( (AngusPurebredData) (dam.getPurebredData())).getDollarValue(y));
            }
         }
      }

   /**
    * Only column 0 is written back, one setDollarValue call per row; the parent columns are
    * display only.
    */
   public void saveEntity()
      {
      for (int y = 0; y < 3; y++)
         {
         ( (AngusPurebredData) (m_entity.getPurebredData())).setDollarValue(y, m_fields[y][0].getText());
         }
      }

   public void keyPressed(KeyEvent event)
      {
      }

   public void keyReleased(KeyEvent event)
      {
      // Keys for which RanchCalculator.filterKey returns true do not count as edits.
      if (RanchCalculator.filterKey(event))
         {
         return;
         }

      try
         {
         fireEditorChangedEvent();
         }
      catch (Throwable thrown)
         {
         // A listener failure is logged and shown in an error dialog instead of propagating out of
         // the key event.
         RanchManagerErrorDialog.displayError(LogService.error(this, thrown, thrown.getMessage()));
         }
      }

   public void keyTyped(KeyEvent event)
      {
      }

   public void addEditorChangeListener(EditorChangeListener l)
      {
      // The Vector does not reject duplicates, so a listener added twice is notified twice.
      m_listeners.add(l);
      }

   public void removeEditorChangeListener(EditorChangeListener l)
      {
      m_listeners.remove(l);
      }

   /**
    * Every listener gets the same event, with this page as its source, in the order the listeners
    * were added.
    */
   protected void fireEditorChangedEvent()
      {
      EditorChangeEvent evt = new EditorChangeEvent(this);
      int sizeValue = m_listeners.size();
      for (int idx = 0; idx < sizeValue; idx++)
         {
         ( (EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(evt);
         }
      }

   private SelectAllTextField[][] m_fields = null;
   private Vector m_listeners = new Vector(5, 3);
   /**
    * Stays null until setEntity is called, so saveEntity needs a prior setEntity.
    */
   private BeefAnimal m_entity = null;
   }
