/*
 * Shows a table of nine production traits, each with an EPD and an ACC value, for one animal
 * beside read-only copies of the same pairs for its sire and dam. setEntity fills the table from
 * the animals' AngusPurebredData. saveEntity writes back only the animal's own two columns.
 * Releasing a key in one of those columns notifies every registered EditorChangeListener.
 * setEntity has to run before saveEntity because both work through the stored animal, and cleanUI
 * detaches the key listener and empties the panel.
 */
package com.renriRo.ranchManager.angusModule.ui;

import com.renriRo.ranchManager.angusModule.data.AngusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.DisabledEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReverseTableBorder;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class AngusPurebredProductionEPDPage extends WhitePanel implements KeyListener {
  /**
   * Builds m_fields as nine rows by six columns. Columns 0 and 1 hold the animal's EPD and ACC and
   * get this page as key listener; columns 2-3 (sire) and 4-5 (dam) are DisabledEntryField cells
   * with no listener. In the layout the grid is shifted one column right and two rows down, so
   * m_fields[y][x] sits at gridx x+1, gridy y+2; for example m_fields[0][0] lands at (1, 2),
   * beside the first trait name.
   */
  public AngusPurebredProductionEPDPage() {
    this.setLayout(new RanchManagerGridBagLayout());
    this.m_fields = new SelectAllTextField[9][6];
    for (int y = 0; y < 9; y++)
      for (int x = 0; x < 6; x++) {
        if (x <= 1) {
          this.m_fields[y][x] = new SelectAllTextField();
          this.m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
          this.m_fields[y][x].addKeyListener(this);
        } else {
          this.m_fields[y][x] = new DisabledEntryField();
          this.m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
        }
      }
    JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), SwingConstants.CENTER);
    traitLabel.setBorder(new ReverseTableBorder());
    JLabel individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"), SwingConstants.CENTER);
    individualLabel.setBorder(new ReverseTableBorder());
    JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.CENTER);
    sireLabel.setBorder(new ReverseTableBorder());
    JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.CENTER);
    damLabel.setBorder(new ReverseTableBorder());
    // EPD and ACC labels are created three times because a Swing component can appear in only one
    // place, and each parent group needs its own pair.
    JLabel epd1Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
    epd1Label.setBorder(new ReverseTableBorder());
    JLabel acc1Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
    acc1Label.setBorder(new ReverseTableBorder());
    JLabel epd2Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
    epd2Label.setBorder(new ReverseTableBorder());
    JLabel acc2Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
    acc2Label.setBorder(new ReverseTableBorder());
    JLabel epd3Label = new JLabel(UIConstants.loadString("S_EPD_LABEL"), SwingConstants.CENTER);
    epd3Label.setBorder(new ReverseTableBorder());
    JLabel acc3Label = new JLabel(UIConstants.loadString("S_ACC_LABEL"), SwingConstants.CENTER);
    acc3Label.setBorder(new ReverseTableBorder());
    JLabel bwLabel = new JLabel(UIConstants.loadString("S_BW_LABEL"), SwingConstants.CENTER);
    bwLabel.setBorder(new ReverseTableBorder());
    JLabel wwLabel = new JLabel(UIConstants.loadString("S_WW_LABEL"), SwingConstants.CENTER);
    wwLabel.setBorder(new ReverseTableBorder());
    JLabel milkLabel = new JLabel(UIConstants.loadString("S_MILK_LABEL"), SwingConstants.CENTER);
    milkLabel.setBorder(new ReverseTableBorder());
    JLabel herdDausLabel = new JLabel(UIConstants.loadString("S_HERD_DAUS_LABEL"), SwingConstants.CENTER);
    herdDausLabel.setBorder(new ReverseTableBorder());
    JLabel ywLabel = new JLabel(UIConstants.loadString("S_YW_LABEL"), SwingConstants.CENTER);
    ywLabel.setBorder(new ReverseTableBorder());
    JLabel yrHtLabel = new JLabel(UIConstants.loadString("S_YR_HT_LABEL"), SwingConstants.CENTER);
    yrHtLabel.setBorder(new ReverseTableBorder());
    JLabel mwtLabel = new JLabel(UIConstants.loadString("S_MWT_LABEL"), SwingConstants.CENTER);
    mwtLabel.setBorder(new ReverseTableBorder());
    JLabel mhtLabel = new JLabel(UIConstants.loadString("S_MHT_LABEL"), SwingConstants.CENTER);
    mhtLabel.setBorder(new ReverseTableBorder());
    JLabel scLabel = new JLabel(UIConstants.loadString("S_SC_LABEL"), SwingConstants.CENTER);
    scLabel.setBorder(new ReverseTableBorder());
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.NORTH;
    gc.weightx = 1.0D;
    // The trait header spans both header rows and fills both ways, while the individual, sire and
    // dam headers each span two columns, one over every EPD/ACC pair.
    gc.gridheight = 2;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(5, 2, 0, 0);
    add(traitLabel, gc);
    gc.gridx = 1;
    gc.gridheight = 1;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(5, 0, 0, 0);
    add(individualLabel, gc);
    gc.gridx = 3;
    add(sireLabel, gc);
    gc.gridx = 5;
    // The outer edge gets a 5-pixel top inset on the first header row and a 2-pixel right inset on
    // the last column, framing the table inside the panel.
    gc.insets = new Insets(5, 0, 0, 2);
    add(damLabel, gc);
    gc.gridx = 1;
    gc.gridy = 1;
    gc.gridwidth = 1;
    gc.insets = new Insets(0, 0, 0, 0);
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
    gc.insets = new Insets(0, 0, 0, 2);
    add(acc3Label, gc);
    // Trait names go down column 0 from gridy 2 to 10, so the name at gridy k sits beside m_fields
    // row k-2.
    gc.gridx = 0;
    gc.gridy = 2;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 2, 0, 0);
    add(bwLabel, gc);
    gc.gridy = 3;
    add(wwLabel, gc);
    gc.gridy = 4;
    add(milkLabel, gc);
    gc.gridy = 5;
    add(herdDausLabel, gc);
    gc.gridy = 6;
    add(ywLabel, gc);
    gc.gridy = 7;
    add(yrHtLabel, gc);
    gc.gridy = 8;
    add(mwtLabel, gc);
    gc.gridy = 9;
    add(mhtLabel, gc);
    gc.gridy = 10;
    gc.insets = new Insets(0, 2, 0, 0);
    add(scLabel, gc);
    // Fields are added row by row: gridx restarts at 1 after each row, and the right inset is
    // cleared again so that only column 5 keeps the 2-pixel edge.
    gc.gridx = 1;
    gc.gridy = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    for (int y = 0; y < 9; y++) {
      if (y == 8)
        gc.insets.bottom = 0; 
      for (int x = 0; x < 6; x++) {
        if (x == 5)
          gc.insets.right = 2; 
        add(this.m_fields[y][x], gc);
        gc.gridx++;
      } 
      gc.insets.right = 0;
      gc.gridy++;
      gc.gridx = 1;
    } 
    // The filler spans all seven columns and has weighty 1, so it takes any extra height and keeps
    // the table packed at the top.
    gc.gridx = 0;
    gc.gridy = 11;
    gc.gridwidth = 7;
    gc.weightx = 0.0D;
    gc.weighty = 1.0D;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 2, 5, 2);
    // The individual's accuracy cell of this row is read-only
    this.m_fields[3][1].setEditable(false);
    // Keeps the read-only cell's text black and lets the panel background show through instead of
    // the field's own.
    this.m_fields[3][1].setForeground(Color.black);
    this.m_fields[3][1].setOpaque(false);
    WhitePanel filler = new WhitePanel();
    filler.setBorder(new ReverseTableBorder());
    filler.setOpaque(true);
    filler.setBackground(Color.white);
    add(filler, gc);
  }
  
  /**
   * Removes this page as key listener from columns 0 and 1 of every row before removeAll, so the
   * discarded fields no longer call back into the page.
   */
  public void cleanUI() {
    for (int y = 0; y < 9; y++) {
      for (int x = 0; x < 6; x++) {
        if (x <= 1)
          this.m_fields[y][x].removeKeyListener(this); 
      } 
    } 
    removeAll();
  }
  
  /**
   * Fills the animal's columns first, then the sire's and dam's. The offsets x-2 and x-4 map each
   * parent column back to value index 0 (EPD column) or 1 (ACC column); for example, x = 5 reads
   * getProductionValue(y, 1) from the dam. The animal's own data is cast without a check, so it
   * must hold AngusPurebredData.
   */
  public void setEntity(BeefAnimal entity) {
    this.m_entity = entity;
    for (int y = 0; y < 9; y++) {
      for (int x = 0; x < 2; x++)
        this.m_fields[y][x].setText(((AngusPurebredData)this.m_entity.getPurebredData())
            .getProductionValue(y, x)); 
    } 
    BeefAnimal sire = this.m_entity.getSire();
    if (sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof AngusPurebredData) {
      for (int y = 0; y < 9; y++) {
        for (int x = 2; x < 4; x++)
          this.m_fields[y][x].setText(((AngusPurebredData)sire.getPurebredData())
              .getProductionValue(y, x - 2)); 
      } 
    } else {
      // If a parent is missing or has no Angus data, its pair of columns is blanked so that values
      // from a previously shown animal do not linger.
      for (int y = 0; y < 9; y++) {
        for (int x = 2; x < 4; x++)
          this.m_fields[y][x].setText(""); 
      } 
    } 
    BeefAnimal dam = this.m_entity.getDam();
    if (dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof AngusPurebredData) {
      for (int y = 0; y < 9; y++) {
        for (int x = 4; x < 6; x++)
          this.m_fields[y][x].setText(((AngusPurebredData)dam.getPurebredData())
              .getProductionValue(y, x - 4)); 
      } 
    } else {
      for (int y = 0; y < 9; y++) {
        for (int x = 4; x < 6; x++)
          this.m_fields[y][x].setText(""); 
      } 
    } 
  }
  
  /**
   * Writes back only columns 0 and 1 for all nine rows, so sire and dam cells are never saved. It
   * needs a prior setEntity, because m_entity starts out null.
   */
  public void saveEntity() {
    for (int y = 0; y < 9; y++) {
      for (int x = 0; x < 2; x++)
        ((AngusPurebredData)this.m_entity.getPurebredData())
          .setProductionValue(y, x, this.m_fields[y][x]
            .getText()); 
    } 
  }
  
  /**
   * Required by KeyListener; only a key release leads to a change notification.
   */
  public void keyPressed(KeyEvent e) {}
  
  public void keyReleased(KeyEvent e) {
    // Keys that RanchCalculator.filterKey flags are ignored, and any other release reports an
    // edit. A failure inside a listener is logged and shown in an error dialog instead of escaping
    // the key handler.
    if (RanchCalculator.filterKey(e))
      return; 
    try {
      fireEditorChangedEvent();
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
            .getMessage()));
    } 
  }
  
  public void keyTyped(KeyEvent e) {}
  
  /**
   * Created in the constructor and reused for every animal shown.
   */
  private SelectAllTextField[][] m_fields = null;
  
  /**
   * Registered change listeners; the Vector starts with room for five and grows by three.
   */
  private Vector m_listeners = new Vector(5, 3);
  
  /**
   * The animal being shown and edited; it stays null until setEntity is called.
   */
  private BeefAnimal m_entity = null;
  
  public void addEditorChangeListener(EditorChangeListener l) {
    this.m_listeners.add(l);
  }
  
  public void removeEditorChangeListener(EditorChangeListener l) {
    this.m_listeners.remove(l);
  }
  
  /**
   * Sends one event, with this page as its source, to each listener in registration order; the
   * listener count is read once before the loop starts.
   */
  protected void fireEditorChangedEvent() {
    EditorChangeEvent ecEvent = new EditorChangeEvent(this);
    int sizeValue = this.m_listeners.size();
    for (int idx = 0; idx < sizeValue; idx++)
      ((EditorChangeListener)this.m_listeners.elementAt(idx)).
        editorChanged(ecEvent); 
  }
}
