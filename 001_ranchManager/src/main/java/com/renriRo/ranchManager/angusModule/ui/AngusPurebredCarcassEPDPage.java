/*
 * Shows a table of six carcass traits for an animal, its sire and its dam, with two columns per
 * animal (EPD and ACC by their labels), read from and written to AngusPurebredData. setEntity
 * loads the animal's own two columns and fills the parent columns read-only. It clears a parent's
 * columns when that parent is absent or has no Angus data. saveEntity writes back only the
 * animal's own columns, so setEntity must run first. Key releases in the editable fields tell
 * registered EditorChangeListeners that the page changed.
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
public class AngusPurebredCarcassEPDPage extends WhitePanel implements KeyListener
   {
   /**
    * Creates a new AngusPurebredCarcassEPDPage object.
    */
   public AngusPurebredCarcassEPDPage()
      {
      GridBagConstraints gc;

      setLayout(new RanchManagerGridBagLayout());
      // Indexed [row][column]: rows 0-5 follow the trait labels top to bottom; columns 0-1 belong
      // to the animal, 2-3 to the sire and 4-5 to the dam.
      m_fields = new SelectAllTextField[6][6];
      for (int y = 0; y < 6; y++)
         {
         for (int x = 0; x < 6; x++)
            {
            // the first two columns hold the animal's own editable values
            if (x <= 1)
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

      JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), JLabel.CENTER);
      traitLabel.setBorder(new ReverseTableBorder());
      JLabel individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), JLabel.CENTER);
      individualLabel.setBorder(new ReverseTableBorder());
      JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.CENTER);
      sireLabel.setBorder(new ReverseTableBorder());
      JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), JLabel.CENTER);
      damLabel.setBorder(new ReverseTableBorder());

      JLabel epd1Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
      epd1Label.setBorder(new ReverseTableBorder());
      JLabel acc1Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
      acc1Label.setBorder(new ReverseTableBorder());
      JLabel epd2Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
      epd2Label.setBorder(new ReverseTableBorder());
      JLabel acc2Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
      acc2Label.setBorder(new ReverseTableBorder());
      JLabel epd3Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
      epd3Label.setBorder(new ReverseTableBorder());
      JLabel acc3Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
      acc3Label.setBorder(new ReverseTableBorder());

      JLabel cwtLabel = new JLabel(UIConstants.loadString("S_CWT_LABEL"), JLabel.CENTER);
      cwtLabel.setBorder(new ReverseTableBorder());
      JLabel mrbLabel = new JLabel(UIConstants.loadString("S_MRB_LABEL"), JLabel.CENTER);
      mrbLabel.setBorder(new ReverseTableBorder());
      JLabel reLabel = new JLabel(UIConstants.loadString("S_RE_LABEL"), JLabel.CENTER);
      reLabel.setBorder(new ReverseTableBorder());
      JLabel fatLabel = new JLabel(UIConstants.loadString("S_FAT_LABEL"), JLabel.CENTER);
      fatLabel.setBorder(new ReverseTableBorder());
      JLabel rpLabel = new JLabel(UIConstants.loadString("S_RP_LABEL"), JLabel.CENTER);
      rpLabel.setBorder(new ReverseTableBorder());
      JLabel grpProgLabel = new JLabel(UIConstants.loadString("S_GRP_PROG_LABEL"), JLabel.CENTER);
      grpProgLabel.setBorder(new ReverseTableBorder());

      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.NORTH;
      gc.weightx = 1;
      // The trait label spans both header rows, so it sits beside the group headers and the
      // EPD/ACC subheaders.
      gc.gridheight = 2;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = new RMInsets(5, 2, 0, 0);
      add(traitLabel, gc);

      gc.gridx = 1;
      gc.gridheight = 1;
      // Each group header spans its EPD and ACC columns, so gridx steps by two: 1, 3, 5.
      gc.gridwidth = 2;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(5, 0, 0, 0);
      add(individualLabel, gc);

      gc.gridx = 3;
      add(sireLabel, gc);

      gc.gridx = 5;
      gc.insets = new RMInsets(5, 0, 0, 2);
      add(damLabel, gc);

      // The second header row holds six single-width EPD/ACC labels at gridx 1 to 6, one above
      // each field column.
      gc.gridx = 1;
      gc.gridy = 1;
      gc.gridwidth = 1;
      gc.insets = new RMInsets(0, 0, 0, 0);
      add(epd1Label, gc);

      gc.gridx = 2;
      add(acc1Label, gc);

      gc.gridx = 3;
      add(epd2Label, gc);

      gc.gridx = 4;
      add(acc2Label, gc);

      gc.gridx = 5;
      add(epd3Label, gc);

      gc.gridx = 6;
      gc.insets = new RMInsets(0, 0, 0, 2);
      add(acc3Label, gc);

      // Trait labels go in column 0 at rows 2-7, lining up with field rows 0-5.
      gc.gridx = 0;
      gc.gridy = 2;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = new RMInsets(0, 2, 0, 0);
      add(cwtLabel, gc);

      gc.gridy = 3;
      add(mrbLabel, gc);

      gc.gridy = 4;
      add(reLabel, gc);

      gc.gridy = 5;
      add(fatLabel, gc);

      gc.gridy = 6;
      add(rpLabel, gc);

      gc.gridy = 7;
      add(grpProgLabel, gc);

      // Field [y][x] lands at gridx x+1, gridy y+2; for example, [3][4], the dam's value on the
      // fourth trait row, sits at gridx 5, gridy 5.
      gc.gridx = 1;
      gc.gridy = 2;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(0, 0, 0, 0);

      for (int y = 0; y < 6; y++)
         {
         if (y == 5)
            {
            gc.insets.bottom = 0;
            }
         for (int x = 0; x < 6; x++)
            {
            if (x == 5)
               {
               // Only the rightmost column gets a right inset of 2, matching the right edge of the
               // header labels.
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

      // The filler panel spans all seven columns below the table, and its weighty of 1 takes the
      // extra height so the rows stay packed at the top.
      gc.gridx = 0;
      gc.gridy = 8;
      gc.gridwidth = 7;
      gc.weightx = 0;
      gc.weighty = 1;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = new RMInsets(0, 2, 5, 2);

      // The animal's second column on the last trait row is shown as plain read-only text rather
      // than an entry box.
      m_fields[5][1].setEditable(false);
      m_fields[5][1].setForeground(Color.black);
      m_fields[5][1].setOpaque(false);
      WhitePanel p = new WhitePanel();
      p.setBorder(new ReverseTableBorder());
      p.setOpaque(true);
      p.setBackground(Color.white);

      add(p, gc);
      }

   /**
    * Only columns 0 and 1 had this page added as a key listener, so only those are detached before
    * every child component is removed.
    */
   public void cleanUI()
      {
      for (int y = 0; y < 6; y++)
         {
         for (int x = 0; x < 6; x++)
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

      for (int y = 0; y < 6; y++)
         {
         for (int x = 0; x < 2; x++)
            {
            m_fields[y][x].setText( ( (AngusPurebredData) m_entity.getPurebredData()).getCarcassValue(y, x));
            }
         }

      BeefAnimal sire = m_entity.getSire();
      // A parent counts only if it exists and holds Angus purebred data; otherwise its two columns
      // are blanked so values from a previous animal do not linger.
      if ( (sire == null) || (sire.getPurebredData() == null) ||! ( (sire.getPurebredData()) instanceof AngusPurebredData))
         {
         for (int y = 0; y < 6; y++)
            {
            for (int x = 2; x < 4; x++)
               {
               m_fields[y][x].setText("");
               }
            }
         }
      else
         {
         for (int y = 0; y < 6; y++)
            {
            for (int x = 2; x < 4; x++)
               {
               // The grid column is shifted back to the parent's own column index: x = 3 reads the
               // sire's column 1.
               m_fields[y][x].setText( ( (AngusPurebredData) (sire.getPurebredData())).getCarcassValue(y, x - 2));
               }
            }
         }

      BeefAnimal dam = m_entity.getDam();
      if ( (dam == null) || (dam.getPurebredData() == null) || ! (dam.getPurebredData() instanceof AngusPurebredData))
         {
         for (int y = 0; y < 6; y++)
            {
            for (int x = 4; x < 6; x++)
               {
               m_fields[y][x].setText("");
               }
            }
         }
      else
         {
         for (int y = 0; y < 6; y++)
            {
            for (int x = 4; x < 6; x++)
               {
               // Same shift for the dam: x = 4 reads column 0 and x = 5 reads column 1.
               m_fields[y][x].setText( ( (AngusPurebredData) (dam.getPurebredData())).getCarcassValue(y, x - 4));
               }
            }
         }
      }

   /**
    * Parent columns are display only and are never saved; this writes the animal's twelve editable
    * cells back by row and column.
    */
   public void saveEntity()
      {
      for (int y = 0; y < 6; y++)
         {
         for (int x = 0; x < 2; x++)
            {
            ( (AngusPurebredData) (m_entity.getPurebredData())).setCarcassValue(y, x, m_fields[y][x].getText());
            }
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
   /**
    * Initial capacity 5, growing by 3 elements at a time.
    */
   private Vector m_listeners = new Vector(5, 3);
   /**
    * Stays null until setEntity is called.
    */
   private BeefAnimal m_entity = null;
   }
