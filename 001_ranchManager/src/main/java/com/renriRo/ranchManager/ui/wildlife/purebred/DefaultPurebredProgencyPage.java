package com.renriRo.ranchManager.ui.wildlife.purebred;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.DisabledEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReverseTableBorder;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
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
 * This class provides a table of progeny trait information for the subject animal, its sire and its dam.
 */
public class DefaultPurebredProgencyPage extends WhitePanel implements KeyListener
{

  /**
   * This constructor is used to get the progeny panel built in the UI.
   */
  public DefaultPurebredProgencyPage()
  {
    // set the layout of this panel
    setLayout(new RanchManagerGridBagLayout());

    // create the editing widgets for trait information
    m_fields = new SelectAllTextField[9][0xC];
    // The table has 9 trait rows by 12 value columns. Field column j is placed at grid column j +
    // 1, because grid column 0 holds the trait labels.
    for (int i = 0; i < 9; i++)
    {
      // Columns 0-5 (subject animal and progeny) are editable. Columns 6-11 (sire and dam) are
      // display only.
      for (int j = 0; j < 0xC; j++)
      {
        // build the widget
        if (j <= 5)
        {
          // Only the editable cells get this page as a key listener. cleanUI removes the listener
          // from exactly the same j <= 5 cells.
          m_fields[i][j] = new SelectAllTextField();
          m_fields[i][j].setHorizontalAlignment(SwingConstants.CENTER);
          m_fields[i][j].addKeyListener(this);
        }
        else
        {
          // A DisabledEntryField is stored in the SelectAllTextField array, so it must remain a
          // subtype of that class. No key listener is attached to it.
          m_fields[i][j] = new DisabledEntryField();
          m_fields[i][j].setHorizontalAlignment(SwingConstants.CENTER);
        }
      } // end for
    } // end for

    // create the labels for this table
    JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    // Every header and row label gets the same border, so the labels and fields read as one table.
    traitLabel.setBorder(new ReverseTableBorder());

    // Group header for grid columns 1-3, field columns 0-2.
    JLabel subjectAnimalLabel = new JLabel(UIConstants.loadString("S_SUBJECT_ANIMAL_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    subjectAnimalLabel.setBorder(new ReverseTableBorder());

    // Group header for grid columns 4-6, field columns 3-5.
    JLabel progencyLabel = new JLabel(UIConstants.loadString("S_PROGENCY_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    progencyLabel.setBorder(new ReverseTableBorder());

    // Group header for grid columns 7-9, field columns 6-8, which setEntity fills from the sire.
    JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_PROGENCY_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    sireLabel.setBorder(new ReverseTableBorder());

    // Group header for grid columns 10-12, field columns 9-11, which setEntity fills from the dam.
    JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_PROGENCY_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    damLabel.setBorder(new ReverseTableBorder());

    // The second header row labels each column inside the groups above it.
    JLabel ctmpsLabel = new JLabel(UIConstants.loadString("S_CTMPS_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    ctmpsLabel.setBorder(new ReverseTableBorder());

    JLabel valueLabel = new JLabel(UIConstants.loadString("S_VALUE_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    valueLabel.setBorder(new ReverseTableBorder());

    JLabel ratioLabel = new JLabel(UIConstants.loadString("S_RATIO_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    ratioLabel.setBorder(new ReverseTableBorder());

    // The Prog, Herds and Avg labels are created three times because one Swing component can
    // appear in only one place. Each set serves one of the progeny, sire and dam groups.
    JLabel prog1Label = new JLabel(UIConstants.loadString("S_PROG_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    prog1Label.setBorder(new ReverseTableBorder());

    JLabel herds1Label = new JLabel(UIConstants.loadString("S_HERDS_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    herds1Label.setBorder(new ReverseTableBorder());

    JLabel avg1Label = new JLabel(UIConstants.loadString("S_AVG_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    avg1Label.setBorder(new ReverseTableBorder());

    JLabel prog2Label = new JLabel(UIConstants.loadString("S_PROG_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    prog2Label.setBorder(new ReverseTableBorder());

    JLabel herds2Label = new JLabel(UIConstants.loadString("S_HERDS_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    herds2Label.setBorder(new ReverseTableBorder());

    JLabel avg2Label = new JLabel(UIConstants.loadString("S_AVG_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    avg2Label.setBorder(new ReverseTableBorder());

    JLabel prog3Label = new JLabel(UIConstants.loadString("S_PROG_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    prog3Label.setBorder(new ReverseTableBorder());

    JLabel herds3Label = new JLabel(UIConstants.loadString("S_HERDS_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    herds3Label.setBorder(new ReverseTableBorder());

    JLabel avg3Label = new JLabel(UIConstants.loadString("S_AVG_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    avg3Label.setBorder(new ReverseTableBorder());

    // The nine trait labels below map in order to field rows 0-8, at grid rows 2-10.
    JLabel ceLabel = new JLabel(UIConstants.loadString("S_CE_SCORE_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    ceLabel.setBorder(new ReverseTableBorder());

    JLabel bwLabel = new JLabel(UIConstants.loadString("S_ACT_BW_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    bwLabel.setBorder(new ReverseTableBorder());

    JLabel wwLabel = new JLabel(UIConstants.loadString("S_ADJ_WW_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    wwLabel.setBorder(new ReverseTableBorder());

    JLabel ywLabel = new JLabel(UIConstants.loadString("S_ADJ_YW_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    ywLabel.setBorder(new ReverseTableBorder());

    JLabel frScoreLabel = new JLabel(UIConstants.loadString("S_FR_SCORE_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    frScoreLabel.setBorder(new ReverseTableBorder());

    JLabel yrScrtlCircLabel = new JLabel(UIConstants.loadString("S_YR_SCRTL_CIRC_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    yrScrtlCircLabel.setBorder(new ReverseTableBorder());

    JLabel yrPelvAreaLabel = new JLabel(UIConstants.loadString("S_YR_PELV_AREA_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    yrPelvAreaLabel.setBorder(new ReverseTableBorder());

    JLabel dceLabel = new JLabel(UIConstants.loadString("S_DAU_CALV_EASE_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    dceLabel.setBorder(new ReverseTableBorder());

    JLabel dwwLabel = new JLabel(UIConstants.loadString("S_DAU_WEAN_WT_LABEL"), SwingConstants.CENTER); //$NON-NLS-1$
    dwwLabel.setBorder(new ReverseTableBorder());

    // manually create and add all the widgets
    GridBagConstraints gc = new GridBagConstraints();

    // add the trait label
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.NORTH;
    gc.weightx = 1;
    // The trait header spans both header rows 0 and 1, so it lines up with the two-level column
    // headers.
    gc.gridheight = 2;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new RMInsets(5, 2, 0, 0);
    add(traitLabel, gc);

    // add the subject animal label
    gc.gridx = 1;
    gc.gridheight = 1;
    // Each group header spans three grid columns. Moving gridx by 3 places the next group at 4, 7
    // and 10.
    gc.gridwidth = 3;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(5, 0, 0, 0);
    add(subjectAnimalLabel, gc);

    gc.gridx = 4;
    add(progencyLabel, gc);
    gc.gridx = 7;
    add(sireLabel, gc);
    gc.gridx = 10;
    // Only the rightmost cell on a row gets a right inset of 2, which closes the table's right
    // edge.
    gc.insets = new RMInsets(5, 0, 0, 2);
    add(damLabel, gc);

    gc.gridx = 1;
    gc.gridy = 1;
    // Width is set back to 1 so the column headers each take a single grid column.
    gc.gridwidth = 1;
    gc.insets = new RMInsets(0, 0, 0, 0);
    add(ctmpsLabel, gc);
    gc.gridx = 2;
    add(valueLabel, gc);
    gc.gridx = 3;
    add(ratioLabel, gc);
    gc.gridx = 4;
    add(prog1Label, gc);
    gc.gridx = 5;
    add(herds1Label, gc);
    gc.gridx = 6;
    add(avg1Label, gc);
    gc.gridx = 7;
    add(prog2Label, gc);
    gc.gridx = 8;
    add(herds2Label, gc);
    gc.gridx = 9;
    add(avg2Label, gc);
    gc.gridx = 10;
    add(prog3Label, gc);
    gc.gridx = 11;
    add(herds3Label, gc);
    gc.gridx = 12;
    gc.insets = new RMInsets(0, 0, 0, 2);
    add(avg3Label, gc);

    gc.gridx = 0;
    gc.gridy = 2;
    // The trait labels fill their whole cell, so the border lines match the row height of the
    // fields beside them.
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new RMInsets(0, 2, 0, 0);
    add(ceLabel, gc);
    gc.gridy = 3;
    add(bwLabel, gc);
    gc.gridy = 4;
    add(wwLabel, gc);
    gc.gridy = 5;
    add(ywLabel, gc);
    gc.gridy = 6;
    add(frScoreLabel, gc);
    gc.gridy = 7;
    add(yrScrtlCircLabel, gc);
    gc.gridy = 8;
    add(yrPelvAreaLabel, gc);
    gc.gridy = 9;
    add(dceLabel, gc);
    gc.gridy = 10;
    // This repeats the inset already in effect.
    gc.insets = new RMInsets(0, 2, 0, 0);
    add(dwwLabel, gc);

    // configure the gc so that all the table cells can be populated using the same block of code
    gc.fill = GridBagConstraints.HORIZONTAL;
    // Field row 0 starts at grid row 2, below the two header rows, and at grid column 1, beside
    // the trait labels.
    gc.gridx = 1;
    gc.gridy = 2;
    gc.insets = new RMInsets(0, 0, 0, 0);

    // add all the grid fields into the list along with the margin pixels
    for (int i = 0; i < 9; i++)
    {
      // add the row data
      for (int j = 0; j < 0xC; j++)
      {
        // check to see if we need to set the right inset
        if (j == 0xB)
          gc.insets.right = 2;

        // The same constraints object is reused. Only gridx, gridy and the right inset change
        // between cells, so the fill and zero insets set above apply to all 108 fields.
        add(m_fields[i][j], gc);
        gc.gridx++;
      } // end for

      // prepare to move to the next row
      gc.insets.right = 0;
      gc.gridy++;
      gc.gridx = 1;
    } // end for

    // add the filler panel
    gc.gridx = 0;
    // The filler sits in the row after the last trait row. 9 rows starting at grid row 2 end at
    // row 10, so this is row 11.
    gc.gridy = 0xB;
    // A width of 13 spans the label column plus all 12 field columns.
    gc.gridwidth = 0xD;
    gc.weightx = 0;
    // Only the filler has vertical weight. It absorbs extra height and keeps the table pinned to
    // the top.
    gc.weighty = 1;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new RMInsets(0, 2, 5, 2);
    WhitePanel filler = new WhitePanel();
    filler.setBorder(new ReverseTableBorder());
    filler.setOpaque(true);
    filler.setBackground(Color.white);
    add(filler, gc);
  } // end constructor


  /**
   * This method allows the caller to tell that the UI needs to clean up any resources that it no longer needs access to and
   * release them as the UI is about to close down.
   */
  public void cleanUI()
  {
    // unregister the key listeners for all the fields
    for (int i = 0; i < 9; i++)
    {
      // Only columns 0-5 had a key listener added, so only those are detached.
      for (int j = 0; j < 0xC; j++)
      {
        if (j <= 5)
          m_fields[i][j].removeKeyListener(this);
      } // end for
    } // end for

    // remove all the panels
    removeAll();
  } // end method cleanUI


  /**
   * This method allows the caller to link an entity to the UI fields.
   * 
   * @param newEntity -
   *          The WildlifeAnimal entity to link to the UI fields.
   */
  public void setEntity(WildlifeAnimal newEntity)
  {
    // save the entity
    m_entity = newEntity;

    // the subject animal columns are not filled from the entity
    for (int i = 0; i < 9; i++)
    {
      for (int j = 0; j < 6; j++)
      {
      } // end for
    } // end for

    // check the sire of this animal
    WildlifeAnimal sire = m_entity.getSire();
    // The sire columns are blanked when there is no sire, no purebred data, or data of a type
    // other than DefaultPurebredData. The null checks come first so getPurebredData is never
    // called on a missing sire.
    if (sire == null || sire.getPurebredData() == null || !(sire.getPurebredData() instanceof DefaultPurebredData))
    {
      // sire is missing or a non syndication animal, provide default ("blank") values
      for (int i = 0; i < 9; i++)
      {
        // Field columns 6-8 are the sire group.
        for (int j = 6; j < 9; j++)
        {
          // set this field to blank
          m_fields[i][j].setText(""); //$NON-NLS-1$
        } // end for
      } // end for
    } // end if
    else
    {
      for (int i = 0; i < 9; i++)
      {
        for (int j = 6; j < 9; j++)
        {
        } // end for
      } // end for
    } // end if-else

    // check the dam of this animal
    WildlifeAnimal dam = m_entity.getDam();
    // The dam columns use the same rule as the sire: blank unless the dam carries
    // DefaultPurebredData.
    if (dam == null || dam.getPurebredData() == null || !(dam.getPurebredData() instanceof DefaultPurebredData))
    {
      // dam is missing or a non syndication animal, provide default ("blank") values
      for (int i = 0; i < 9; i++)
      {
        // Field columns 9-11 are the dam group.
        for (int j = 9; j < 0xC; j++)
        {
          // set this field to blank
          m_fields[i][j].setText(""); //$NON-NLS-1$
        } // end for
      } // end for
    } // end if
    else
    {
      for (int i = 0; i < 9; i++)
      {
        for (int j = 9; j < 0xC; j++)
        {
        } // end for
      } // end for
    } // end if-else
  } // end method setEntity


  /**
   * This method walks the editable progeny fields; it currently makes no changes to the live entity.
   */
  public void saveEntity()
  {
    for (int i = 0; i < 9; i++)
    {
      for (int j = 0; j < 6; j++)
      {
      } // end for
    } // end for
  } // end method saveEntity


  /** This method is not implemented */
  public void keyPressed(KeyEvent kEvent)
  {
  } // end method keyPressed


  /** This method is used to indicate if anything has changed in the list of contained fields */
  public void keyReleased(KeyEvent kEvent)
  {
    // filter the key to see what special keys we don't care about
    if (RanchCalculator.filterKey(kEvent))
      return;

    // try to update the status of this editor
    try
    {
      // force the changed events to fire
      fireEditorChangedEvent();
    }
    catch (Throwable t)
    {
      // Errors from listeners are logged and shown to the user instead of propagating into the
      // Swing event thread.
      RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
    }
  } // end method keyReleased


  /** This method is not implemented */
  public void keyTyped(KeyEvent kEvent)
  {
  } // end method keyTyped


  /**
   * This method allows other classes to register for and be notified about changes in the data that is managed by this editor.
   * 
   * @param listener -
   *          The listener that will be registered for notification.
   */
  public void addEditorChangeListener(EditorChangeListener listener)
  {
    // add the listener to the list of listeners attached to this editor
    m_listeners.add(listener);
  } // end method addEditorChangeListener


  /**
   * This method allows removing of listeners once they are no longer needed
   * 
   * @param listener -
   *          The listener that wants to stop receiving notifications
   */
  public void removeEditorChangeListener(EditorChangeListener listener)
  {
    // remove the listener
    m_listeners.remove(listener);
  } // end method removeEditorChangeListener


  /**
   * This method is the central point to fire an event notification to all registered listeners.
   */
  protected void fireEditorChangedEvent()
  {
    // create the new event to fire
    EditorChangeEvent event = new EditorChangeEvent(this);

    // call for all the listeners registered to receive notice about changes in the data
    for (int i = 0; i < m_listeners.size(); i++)
      ((EditorChangeListener) m_listeners.elementAt(i)).editorChanged(event);
  } // end method fireEditorChangedEvent


  /**
   * This field is used to track all the widgets which display the progeny data in the table of this panel
   */
  private SelectAllTextField[][] m_fields = null;

  /** This field contains the list of registered listeners for modifications to this editor */
  private Vector m_listeners = new Vector(5, 3);

  /** This field contains the entity that is linked to this page */
  private WildlifeAnimal m_entity = null;
} // end class DefaultPurebredProgencyPage
