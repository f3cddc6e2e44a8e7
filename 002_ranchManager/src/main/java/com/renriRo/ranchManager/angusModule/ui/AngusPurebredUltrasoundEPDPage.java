/*
 * Shows a table of five ultrasound traits, each with an EPD and an ACC value, for one animal
 * beside read-only copies of the same pairs for its sire and dam. setEntity reads the values
 * through getUltrasoundValue, and saveEntity stores only the animal's own EPD and ACC columns
 * through setUltrasoundValue. A key released in an editable cell notifies registered
 * EditorChangeListeners. The animal is kept between calls, so setEntity must come before
 * saveEntity, and cleanUI undoes the listener wiring and removes all children.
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

public class AngusPurebredUltrasoundEPDPage extends WhitePanel implements KeyListener {
  /**
   * Creates five rows by six columns. Only columns 0 and 1 are editable text fields wired to this
   * page's key handler; the continue skips the DisabledEntryField creation that columns 2 to 5 get
   * for sire and dam.
   */
  public AngusPurebredUltrasoundEPDPage() {
    setLayout(new RanchManagerGridBagLayout());
    this.m_fields = new SelectAllTextField[5][6];
    for (int y = 0; y < 5; y++) {
      for (int x = 0; x < 6; x++) {
        if (x <= 1) {
          this.m_fields[y][x] = new SelectAllTextField();
          this.m_fields[y][x].setHorizontalAlignment(SwingConstants.CENTER);
          this.m_fields[y][x].addKeyListener(this);
          continue;
        } 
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
    // Separate EPD/ACC label instances are needed for each of the three groups because a component
    // can be added in only one spot.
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
    JLabel imfLabel = new JLabel(UIConstants.loadString("S_IMF_LABEL"), SwingConstants.CENTER);
    imfLabel.setBorder(new ReverseTableBorder());
    JLabel reLabel = new JLabel(UIConstants.loadString("S_RE_LABEL"), SwingConstants.CENTER);
    reLabel.setBorder(new ReverseTableBorder());
    JLabel fatLabel = new JLabel(UIConstants.loadString("S_FAT_LABEL"), SwingConstants.CENTER);
    fatLabel.setBorder(new ReverseTableBorder());
    JLabel rpLabel = new JLabel(UIConstants.loadString("S_RP_LABEL"), SwingConstants.CENTER);
    rpLabel.setBorder(new ReverseTableBorder());
    JLabel grpProgLabel = new JLabel(UIConstants.loadString("S_GRP_PROG_LABEL"), SwingConstants.CENTER);
    grpProgLabel.setBorder(new ReverseTableBorder());
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.NORTH;
    gc.weightx = 1.0D;
    // The trait header is two rows tall, while each group header above an EPD/ACC pair is two
    // columns wide.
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
    // The 2-pixel right inset on the dam header and on the last ACC label, together with the
    // 5-pixel top inset, draws a margin around the table.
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
    // The trait names sit in column 0 at gridy 2 through 6, each one beside m_fields row gridy-2.
    gc.gridx = 0;
    gc.gridy = 2;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 2, 0, 0);
    add(imfLabel, gc);
    gc.gridy = 3;
    add(reLabel, gc);
    gc.gridy = 4;
    add(fatLabel, gc);
    gc.gridy = 5;
    add(rpLabel, gc);
    gc.gridy = 6;
    add(grpProgLabel, gc);
    // Cell m_fields[y][x] is placed at gridx x+1, gridy y+2; for example, the dam's ACC for the
    // last trait, m_fields[4][5], lands at (6, 6) with a 2-pixel right inset.
    gc.gridx = 1;
    gc.gridy = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 0, 0);
    for (int y = 0; y < 5; y++) {
      if (y == 4)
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
    // The filler row at gridy 7 spans all seven columns and has weighty 1, so it absorbs the
    // leftover height below the five trait rows.
    gc.gridx = 0;
    gc.gridy = 7;
    gc.gridwidth = 7;
    gc.weightx = 0.0D;
    gc.weighty = 1.0D;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 2, 5, 2);
    // The individual's accuracy cell of this row is read-only
    this.m_fields[4][1].setEditable(false);
    // The read-only cell keeps black text and a transparent background rather than the field's
    // usual look.
    this.m_fields[4][1].setForeground(Color.black);
    this.m_fields[4][1].setOpaque(false);
    WhitePanel filler = new WhitePanel();
    filler.setBorder(new ReverseTableBorder());
    filler.setOpaque(true);
    filler.setBackground(Color.white);
    add(filler, gc);
  }
  
  /**
   * Removes the key listener from columns 0 and 1 of each of the five rows before removing all
   * child components.
   */
  public void cleanUI() {
    for (int y = 0; y < 5; y++) {
      for (int x = 0; x < 5; x++) {
        if (x <= 1)
          this.m_fields[y][x].removeKeyListener(this); 
      } 
    } 
    removeAll();
  }
  
  /**
   * Loads the animal's own EPD/ACC pairs, then each parent's pair. The x-2 and x-4 offsets turn
   * the display column into value index 0 or 1, so x = 3 shows the sire's getUltrasoundValue(y,
   * 1). The animal's data is cast to AngusPurebredData without a check.
   */
  public void setEntity(BeefAnimal entity) {
    this.m_entity = entity;
    for (int y = 0; y < 5; y++) {
      for (int x = 0; x < 2; x++)
        this.m_fields[y][x].setText(((AngusPurebredData)this.m_entity.getPurebredData())
            .getUltrasoundValue(y, x)); 
    } 
    BeefAnimal sire = this.m_entity.getSire();
    if (sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof AngusPurebredData) {
      for (int y = 0; y < 5; y++) {
        for (int x = 2; x < 4; x++)
          this.m_fields[y][x].setText(((AngusPurebredData)sire.getPurebredData())
              .getUltrasoundValue(y, x - 2)); 
      } 
    } else {
      // A parent that is absent or lacks Angus data gets empty columns, so nothing from the
      // previous animal remains on screen.
      for (int y = 0; y < 5; y++) {
        for (int x = 2; x < 4; x++)
          this.m_fields[y][x].setText(""); 
      } 
    } 
    BeefAnimal dam = this.m_entity.getDam();
    if (dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof AngusPurebredData) {
      for (int y = 0; y < 5; y++) {
        for (int x = 4; x < 6; x++)
          this.m_fields[y][x].setText(((AngusPurebredData)dam.getPurebredData())
              .getUltrasoundValue(y, x - 4)); 
      } 
    } else {
      for (int y = 0; y < 5; y++) {
        for (int x = 4; x < 6; x++)
          this.m_fields[y][x].setText(""); 
      } 
    } 
  }
  
  /**
   * Saves the five rows of columns 0 and 1 into the stored animal's data; the parent columns are
   * display only.
   */
  public void saveEntity() {
    for (int y = 0; y < 5; y++) {
      for (int x = 0; x < 2; x++)
        ((AngusPurebredData)this.m_entity.getPurebredData())
          .setUltrasoundValue(y, x, this.m_fields[y][x]
            .getText()); 
    } 
  }
  
  /**
   * Present only to satisfy KeyListener; all the work happens on release.
   */
  public void keyPressed(KeyEvent e) {}
  
  public void keyReleased(KeyEvent e) {
    // A key that RanchCalculator.filterKey flags ends handling early. Otherwise listeners hear of
    // the edit, and anything they throw is logged and reported in an error dialog.
    if (RanchCalculator.filterKey(e))
      return; 
    try {
      fireEditorChangedEvent();
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(
          LogService.error(this, exc, exc.getMessage()));
    } 
  }
  
  public void keyTyped(KeyEvent e) {}
  
  /**
   * Five rows by six columns, created once and refilled for each animal.
   */
  private SelectAllTextField[][] m_fields = null;
  
  /**
   * Listener storage with an initial capacity of five that grows by three.
   */
  private Vector m_listeners = new Vector(5, 3);
  
  /**
   * The animal shown and saved; it is null until setEntity runs.
   */
  private BeefAnimal m_entity = null;
  
  public void addEditorChangeListener(EditorChangeListener listener) {
    this.m_listeners.add(listener);
  }
  
  public void removeEditorChangeListener(EditorChangeListener listener) {
    this.m_listeners.remove(listener);
  }
  
  /**
   * Builds a single event with this page as its source and passes it to each listener in the order
   * they were added, using a size read before the loop.
   */
  protected void fireEditorChangedEvent() {
    EditorChangeEvent ecEvent = new EditorChangeEvent(this);
    int sizeValue = this.m_listeners.size();
    for (int idx = 0; idx < sizeValue; idx++)
      ((EditorChangeListener)this.m_listeners.elementAt(idx)).
        editorChanged(ecEvent); 
  }
}
