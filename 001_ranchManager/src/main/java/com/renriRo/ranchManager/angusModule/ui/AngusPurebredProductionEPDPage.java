/*
 * Builds a Swing panel that shows a grid of nine production traits by six columns. Columns 0 and 1
 * hold the animal's own EPD and accuracy as editable fields, and columns 2–3 and 4–5 show the
 * sire's and dam's values in disabled fields. setEntity loads all three sets from
 * AngusPurebredData production values, and saveEntity writes back only the two editable columns,
 * so setEntity must run first. A key release in an editable field that RanchCalculator.filterKey
 * does not reject is sent as an EditorChangeEvent to every registered listener. cleanUI detaches
 * those key listeners and empties the panel.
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
public class AngusPurebredProductionEPDPage extends WhitePanel implements KeyListener
{
  //--------------------------------------------------------------------------------
  public AngusPurebredProductionEPDPage()
  {
    setLayout(new RanchManagerGridBagLayout());

    // Code fragment used to fill out the grid with text fields
    m_fields = new SelectAllTextField[9][6];
    // m_fields is indexed [trait row][column], and row y lines up with the trait label at grid row
    // y+2, so row 0 is BW and row 8 is SC. Column x sits at grid column x+1, to the right of the
    // trait-label column.
    for (int y=0; y<9; y++)
    {
      for (int x=0; x<6; x++)
      {
        // Only the individual's EPD (x=0) and accuracy (x=1) are editable and get this page as key
        // listener. The sire and dam columns are DisabledEntryField instances stored in the same
        // SelectAllTextField array.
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

    JLabel l_bw = new JLabel(UIConstants.loadString("S_BW_LABEL"), JLabel.CENTER);
    l_bw.setBorder(new ReverseTableBorder());

    JLabel l_ww = new JLabel(UIConstants.loadString("S_WW_LABEL"), JLabel.CENTER);
    l_ww.setBorder(new ReverseTableBorder());

    JLabel l_milk = new JLabel(UIConstants.loadString("S_MILK_LABEL"), JLabel.CENTER);
    l_milk.setBorder(new ReverseTableBorder());

    JLabel l_herddaus = new JLabel(UIConstants.loadString("S_HERD_DAUS_LABEL"), JLabel.CENTER);
    l_herddaus.setBorder(new ReverseTableBorder());

    JLabel l_yw = new JLabel(UIConstants.loadString("S_YW_LABEL"), JLabel.CENTER);
    l_yw.setBorder(new ReverseTableBorder());

    JLabel l_yrht = new JLabel(UIConstants.loadString("S_YR_HT_LABEL"), JLabel.CENTER);
    l_yrht.setBorder(new ReverseTableBorder());

    JLabel l_mwt = new JLabel(UIConstants.loadString("S_MWT_LABEL"), JLabel.CENTER);
    l_mwt.setBorder(new ReverseTableBorder());

    JLabel l_mht = new JLabel(UIConstants.loadString("S_MHT_LABEL"), JLabel.CENTER);
    l_mht.setBorder(new ReverseTableBorder());

    JLabel l_sc = new JLabel(UIConstants.loadString("S_SC_LABEL"), JLabel.CENTER);
    l_sc.setBorder(new ReverseTableBorder());


    // First row
    GridBagConstraints gc = new GridBagConstraints();

    gc.gridx = 0;
    gc.gridy = 0;

    gc.anchor = GridBagConstraints.NORTH;
    gc.weightx = 1;

    // The trait header spans both header rows, while the individual, sire and dam headers each
    // span two columns so each sits over its own EPD/ACC pair.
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
    // The second header row puts an EPD and an ACC label under each of the three group headers,
    // filling grid columns 1 through 6.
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

    // Trait labels run down column 0 from grid row 2 to row 10, one for each row of m_fields. Fill
    // BOTH stretches each label to the full height of its row.
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new RMInsets(0,2,0,0);
    add(l_bw,gc);

    // Fourth row
    gc.gridy++;
    add(l_ww,gc);

    // Fifth row
    gc.gridy++;
    add(l_milk,gc);

    // Sixth row
    gc.gridy++;
    add(l_herddaus,gc);

    // Seventh row
    gc.gridy++;
    add(l_yw,gc);

    // Eighth row
    gc.gridy++;
    add(l_yrht,gc);

    // Ninth row
    gc.gridy++;
    add(l_mwt,gc);

    // Tenth row
    gc.gridy++;
    add(l_mht,gc);

    // Eleventh row
    gc.gridy++;
    gc.insets = new RMInsets(0,2,0,0);
    add(l_sc,gc);


    // x-axis fields
    gc.gridx = 1;
    gc.gridy = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(0,0,0,0);

    // Places the 9×6 fields starting at grid row 2. gridx restarts at 1 on each row so no field
    // lands in the trait-label column.
    for (int y=0; y<9; y++)
    {
      if (y == 9-1)
      {
        gc.insets.bottom = 0;
      }

      for (int x=0; x<6; x++)
      {
        // Only the last column gets a right inset, matching the dam header and the last ACC label.
        // The inset is set back to 0 after each row so the next row starts without it.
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
    // The filler goes in grid row 11, just below the last trait row (9 trait rows plus 2 header
    // rows), and spans all 7 columns. It is the only component with weighty 1, so it takes all
    // spare height and keeps the table at the top.
    gc.gridy = 9 + 2;
    gc.gridwidth = 7;
    gc.weightx = 0;
    gc.weighty = 1;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new RMInsets(0,2,5,2);

    //--  Make the individual accuracy field of this row read-only  -----
    m_fields[3][1].setEditable(false);
    m_fields[3][1].setForeground(Color.black);
    m_fields[3][1].setOpaque(false);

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
    // Only columns 0 and 1 received this listener in the constructor, so only those fields are
    // detached. removeAll then takes every child off the panel, including the labels and the
    // filler.
    for (int y=0; y<9; y++)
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
    // The entity's purebred data is cast to AngusPurebredData without a check. The animal passed
    // in must therefore carry non-null Angus data, or the cast or call fails; only the sire and
    // dam are checked.
    m_entity = an;

    for (int y=0; y<9; y++)
    {
      for (int x=0; x<2; x++)
      {
        m_fields[y][x].setText( ((AngusPurebredData)m_entity.getPurebredData()).getProductionValue(y,x) );
      }
    }

    BeefAnimal sire = an.getSire();
    if (sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof AngusPurebredData)
    {
      for (int y=0; y<9; y++)
      {
        for (int x=2; x<4; x++)
        {
          // x-2 maps grid columns 2 and 3 to data columns 0 (EPD) and 1 (ACC). For example, field
          // [4][3] shows the sire's getProductionValue(4,1).
          m_fields[y][x].setText( ((AngusPurebredData)sire.getPurebredData()).getProductionValue(y,x-2) );
        }
      }
    }
    else
    {
      // When the sire is absent, has no purebred data or has non-Angus data, its columns are
      // blanked so values from a previously shown animal do not remain.
      for (int y=0; y<9; y++)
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
      for (int y=0; y<9; y++)
      {
        for (int x=4; x<6; x++)
        {
          // The dam block mirrors the sire block, with x-4 mapping grid columns 4 and 5 to data
          // columns 0 and 1.
          m_fields[y][x].setText( ((AngusPurebredData)dam.getPurebredData()).getProductionValue(y,x-4) );
        }
      }
    }
    else
    {
      for (int y=0; y<9; y++)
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
    // Writes only columns 0 and 1, passing the raw field text with no parsing, so sire and dam
    // fields are never saved. m_entity comes from the last setEntity call, and before that call it
    // is null.
    for (int y=0; y<9; y++)
    {
      for (int x=0; x<2; x++)
      {
        ((AngusPurebredData)m_entity.getPurebredData()).setProductionValue(y,x,m_fields[y][x].getText());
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
    // Keys that RanchCalculator.filterKey rejects produce no event. Every other release in an
    // editable field notifies listeners, whether or not the text changed.
    if (RanchCalculator.filterKey(e))
    {
      return;
    }
    // Any Throwable from a listener is logged through LogService and shown in an error dialog
    // instead of propagating out of the key handler.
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
    // Vector accepts duplicates, so a listener added twice is notified twice, and one remove drops
    // only the first match.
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
    // A single event, with this page as its source, goes to each listener in the order they were
    // added. The listener count is read once, before the loop.
    EditorChangeEvent e = new EditorChangeEvent(this);
    int sizeValue = m_listeners.size();
    for (int idx=0; idx<sizeValue; idx++)
    {
      EditorChangeListener lsnr = (EditorChangeListener)m_listeners.elementAt(idx);
      lsnr.editorChanged(e);
    }
  }


  /**
   * Built as a [9][6] grid in the constructor.
   */
  private SelectAllTextField[][] m_fields = null;

  /**
   * Starts with capacity 5 and grows by 3. It holds listeners as raw Objects that are cast back
   * when the event is fired.
   */
  private Vector m_listeners = new Vector(5,3); // of EditorChangeListener

  /**
   * Set by setEntity; saveEntity writes into its purebred data.
   */
  private BeefAnimal m_entity = null;
}
