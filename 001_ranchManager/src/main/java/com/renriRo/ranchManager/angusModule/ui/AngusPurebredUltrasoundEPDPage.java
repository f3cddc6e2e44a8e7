/*
 * Builds a Swing panel showing five ultrasound traits as a table with six value columns. Columns 0
 * and 1 hold the animal's own EPD and accuracy as editable fields, and columns 2–3 and 4–5 show
 * the sire's and dam's ultrasound values read-only. setEntity fills all three groups from
 * AngusPurebredData ultrasound values, and saveEntity copies only the editable pair back into the
 * entity, so it depends on setEntity having run. Key releases in editable fields that
 * RanchCalculator.filterKey does not reject are forwarded as EditorChangeEvents to registered
 * listeners. cleanUI removes those key listeners and clears the panel.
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

/**
 * Purpose:
 * -------------------------------------------------------------------------------------------------
 *   Angus EPD data entry panel
 * -------------------------------------------------------------------------------------------------
 */
public class AngusPurebredUltrasoundEPDPage extends WhitePanel implements KeyListener
{
  //--------------------------------------------------------------------------------
  public AngusPurebredUltrasoundEPDPage()
  {
    setLayout(new RanchManagerGridBagLayout());

    // Code fragment used to fill out the grid with text fields
    m_fields = new SelectAllTextField[5][6];
    // Field row y aligns with the trait label at grid row y+2, so row 0 is IMF and row 4 is GRP
    // PROG. Column x sits at grid column x+1.
    for (int y=0; y<5; y++)
    {
      for (int x=0; x<6; x++)
      {
        // Columns 0 and 1 are editable and listen for keys. Columns 2–5 are DisabledEntryField
        // instances held in the SelectAllTextField array.
        if (x<=1)
        {
          m_fields[y][x] = new SelectAllTextField();
          m_fields[y][x].setHorizontalAlignment(JLabel.CENTER);
          m_fields[y][x].addKeyListener(this);
        }
        else
        {
          m_fields[y][x] = new DisabledEntryField();
          ((DisabledEntryField)m_fields[y][x]).setHorizontalAlignment(JLabel.CENTER);
        }
      }
    }

    // Create labels
    JLabel l_trait = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), JLabel.CENTER);
    l_trait.setBorder(new ReverseTableBorder());

    JLabel l_individual = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), JLabel.CENTER);
    l_individual.setBorder(new ReverseTableBorder());

    JLabel l_sire = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.CENTER);
    l_sire.setBorder(new ReverseTableBorder());

    JLabel l_dam = new JLabel(UIConstants.loadString("S_DAM_LABEL"), JLabel.CENTER);
    l_dam.setBorder(new ReverseTableBorder());

    JLabel l_epd1 = new JLabel(UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
    l_epd1.setBorder(new ReverseTableBorder());

    JLabel l_acc1 = new JLabel(UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
    l_acc1.setBorder(new ReverseTableBorder());

    JLabel l_epd2 = new JLabel(UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
    l_epd2.setBorder(new ReverseTableBorder());

    JLabel l_acc2 = new JLabel(UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
    l_acc2.setBorder(new ReverseTableBorder());

    JLabel l_epd3 = new JLabel(UIConstants.loadString("S_EPD_LABEL"), JLabel.CENTER);
    l_epd3.setBorder(new ReverseTableBorder());

    JLabel l_acc3 = new JLabel(UIConstants.loadString("S_ACC_LABEL"), JLabel.CENTER);
    l_acc3.setBorder(new ReverseTableBorder());

    JLabel l_imf = new JLabel(UIConstants.loadString("S_IMF_LABEL"), JLabel.CENTER);
    l_imf.setBorder(new ReverseTableBorder());

    JLabel l_re = new JLabel(UIConstants.loadString("S_RE_LABEL"), JLabel.CENTER);
    l_re.setBorder(new ReverseTableBorder());

    JLabel l_fat = new JLabel(UIConstants.loadString("S_FAT_LABEL"), JLabel.CENTER);
    l_fat.setBorder(new ReverseTableBorder());

    JLabel l_rp = new JLabel(UIConstants.loadString("S_RP_LABEL"), JLabel.CENTER);
    l_rp.setBorder(new ReverseTableBorder());

    JLabel l_grpprog = new JLabel(UIConstants.loadString("S_GRP_PROG_LABEL"), JLabel.CENTER);
    l_grpprog.setBorder(new ReverseTableBorder());


    // First row
    GridBagConstraints gc = new GridBagConstraints();

    gc.gridx = 0;
    gc.gridy = 0;

    gc.anchor = GridBagConstraints.NORTH;
    gc.weightx = 1;

    // The trait header occupies both header rows, and each of the individual, sire and dam headers
    // spans the two columns of its EPD/ACC pair.
    gc.gridheight = 2;
    gc.fill = GridBagConstraints.BOTH;

    gc.insets = new RMInsets(5,2,0,0);
    add(l_trait,gc);

    gc.gridx++;
    gc.gridheight = 1;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;

    gc.insets = new RMInsets(5,0,0,0);
    add(l_individual,gc);
    gc.gridx += 2;
    add(l_sire,gc);

    gc.gridx += 2;
    gc.insets = new RMInsets(5,0,0,2);
    add(l_dam,gc);


    // Second row
    gc.gridx = 1;
    // The EPD and ACC sub-headers fill grid columns 1 to 6 of the second header row.
    gc.gridy++;
    gc.gridwidth = 1;
    gc.insets = new RMInsets(0,0,0,0);
    add(l_epd1,gc);

    gc.gridx++;
    add(l_acc1,gc);

    gc.gridx++;
    add(l_epd2,gc);

    gc.gridx++;
    add(l_acc2,gc);

    gc.gridx++;
    add(l_epd3,gc);

    gc.gridx++;
    gc.insets = new RMInsets(0,0,0,2);
    add(l_acc3,gc);


    // Third row
    gc.gridx = 0;
    gc.gridy++;

    // The five trait labels fill column 0 from grid row 2 to row 6 and stretch to the height of
    // each row.
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new RMInsets(0,2,0,0);
    add(l_imf,gc);

    // Fourth row
    gc.gridy++;
    add(l_re,gc);

    // Fifth row
    gc.gridy++;
    add(l_fat,gc);

    // Sixth row
    gc.gridy++;
    add(l_rp,gc);

    // Seventh row
    gc.gridy++;
    add(l_grpprog,gc);


    // x-axis fields
    gc.gridx = 1;
    gc.gridy = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(0,0,0,0);

    // Adds the 5×6 fields row by row from grid row 2, resetting gridx to 1 so column 0 stays free
    // for the labels.
    for (int y=0; y<5; y++)
    {
      if (y == 5-1)
      {
        gc.insets.bottom = 0;
      }

      for (int x=0; x<6; x++)
      {
        // Column 5 alone gets a right inset, which is cleared after each row.
        if (x == 5)
        {
          gc.insets.right = 2;
        }

        add(m_fields[y][x],gc);
        gc.gridx++;      
      }

      gc.insets.right = 0;
      gc.gridy++;
      gc.gridx = 1;
    }


    // Vertical filler
    gc.gridx = 0;
    // The filler sits in grid row 7 (5 trait rows plus 2 header rows) and spans all 7 columns.
    // With weighty 1 it is the only part that grows vertically, which holds the table at the top.
    gc.gridy = 5 + 2;
    gc.gridwidth = 7;
    gc.weightx = 0;
    gc.weighty = 1;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new RMInsets(0,2,5,2);

    //--  Make the individual accuracy field of this row read-only  -----
    m_fields[4][1].setEditable(false);
    m_fields[4][1].setForeground(Color.black);
    m_fields[4][1].setOpaque(false);

    WhitePanel p = new WhitePanel();
    p.setBorder(new ReverseTableBorder());
    p.setOpaque(true);
    p.setBackground(Color.white);
    add(p,gc);
  }


  //--------------------------------------------------------------------------------
  /**
   * Removes the key listeners from the editable fields and all child components.
   */
  public void cleanUI()
  {
    // Detaches the listener only from columns 0 and 1, where the constructor attached it.
    // removeAll then leaves the panel with no children.
    for (int y=0; y<5; y++)
    {
      for (int x=0; x<5; x++)
      {
        if (x<=1)
        {
          m_fields[y][x].removeKeyListener(this);
        }
      }
    }
    removeAll();
  }


  //--------------------------------------------------------------------------------
  public void setEntity(BeefAnimal an)
  {
    // The entity's own purebred data is cast unchecked, so it must be non-null AngusPurebredData.
    // The sire and dam go through explicit checks below.
    m_entity = an;

    for (int y=0; y<5; y++)
    {
      for (int x=0; x<2; x++)
      {
        m_fields[y][x].setText( ((AngusPurebredData)m_entity.getPurebredData()).getUltrasoundValue(y,x) );
      }
    }


    BeefAnimal sire = an.getSire();
    if (sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof AngusPurebredData)
    {
      for (int y=0; y<5; y++)
      {
        for (int x=2; x<4; x++)
        {
          // Columns 2 and 3 read the sire's data columns 0 and 1 via x-2. For example, field
          // [2][2] shows getUltrasoundValue(2,0).
          m_fields[y][x].setText( ((AngusPurebredData)sire.getPurebredData()).getUltrasoundValue(y,x-2) );
        }
      }
    }
    else
    {
      // If the sire is missing or lacks Angus data, its two columns are cleared rather than
      // keeping the previous animal's values.
      for (int y=0; y<5; y++)
      {
        for (int x=2; x<4; x++)
        {
          m_fields[y][x].setText("");
        }
      }
    }

    BeefAnimal dam = an.getDam();
    if (dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof AngusPurebredData)
    {
      for (int y=0; y<5; y++)
      {
        for (int x=4; x<6; x++)
        {
          // Dam columns 4 and 5 map to data columns 0 and 1 via x-4, with the same blanking rule
          // when no Angus dam data exists.
          m_fields[y][x].setText( ((AngusPurebredData)dam.getPurebredData()).getUltrasoundValue(y,x-4) );
        }
      }
    }
    else
    {
      for (int y=0; y<5; y++)
      {
        for (int x=4; x<6; x++)
        {
          m_fields[y][x].setText("");
        }
      }
    }
  }


  //--------------------------------------------------------------------------------
  /**
   * Copies the editable fields back into the entity's purebred data.
   */
  public void saveEntity()
  {
    // Only the individual columns are stored back, as raw text. setEntity must have set m_entity
    // beforehand, since it is null until then.
    for (int y=0; y<5; y++)
    {
      for (int x=0; x<2; x++)
      {
        ((AngusPurebredData)m_entity.getPurebredData()).setUltrasoundValue(y,x,m_fields[y][x].getText());
      }
    }
  }


  //--------------------------------------------------------------------------------
  public void keyPressed(KeyEvent e)
  {
  }


  //--------------------------------------------------------------------------------
  public void keyReleased(KeyEvent e)
  {
    // Filtered keys are ignored. Any other key release fires a change event without checking
    // whether the text actually changed.
    if (RanchCalculator.filterKey(e))
    {
      return;
    }
    // Errors thrown by listeners are logged and shown in an error dialog instead of escaping the
    // key handler.
    try {
      fireEditorChangedEvent();
    }
    catch (Throwable t)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
    }
  }


  //--------------------------------------------------------------------------------
  public void keyTyped(KeyEvent e)
  {
  }


  //--------------------------------------------------------------------------------
  public void addEditorChangeListener(EditorChangeListener l)
  {
    // Duplicate registrations are kept, so such a listener receives each event more than once.
    m_listeners.add(l);
  }


  //--------------------------------------------------------------------------------
  public void removeEditorChangeListener(EditorChangeListener l)
  {
    m_listeners.remove(l);
  }


  //--------------------------------------------------------------------------------
  protected void fireEditorChangedEvent()
  {
    // The same event instance, with this page as its source, is delivered to listeners in
    // registration order.
    EditorChangeEvent e = new EditorChangeEvent(this);
    int sizeValue = m_listeners.size();
    for (int idx=0; idx<sizeValue; idx++)
    {
      EditorChangeListener lsnr = (EditorChangeListener)m_listeners.elementAt(idx);
      lsnr.editorChanged(e);
    }
  }


  /**
   * Sized [5][6] by the constructor.
   */
  private SelectAllTextField[][] m_fields = null;

  /**
   * Initial capacity 5, growing by 3. Entries are cast to EditorChangeListener when the event is
   * fired.
   */
  private Vector m_listeners = new Vector(5,3); // of EditorChangeListener

  /**
   * Assigned in setEntity and written to by saveEntity.
   */
  private BeefAnimal m_entity = null;
}
