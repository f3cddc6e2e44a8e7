/*
 * Shows an animal's pedigree three generations back as a grid of labels joined by bar connectors.
 * The animal sits in the middle row, its sire's line fills the rows above and its dam's line the
 * rows below. createPanel first calls populatePedigreeData, which returns display names keyed by
 * position and refills m_pedigreeMap with the ancestors that exist; the label, tooltip and
 * editor-field steps then all read those two tables. A name that matches the inbreeding source, or
 * that appears at two positions, is drawn in red with an icon. setEntity swaps in a new animal and
 * rebuilds the whole grid, and copySegment relies on it to make a copy.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.BarConnectorPanel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportPanel;
import com.renriRo.ranchManager.utils.InbreedDetails;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Works as a report segment with fixed sizes, and does nothing on reset, initializeUI or
 * setSegmentWidth. All visible content comes from createPanel, which builds a fresh grid each time
 * the animal is set.
 */
public class PedigreeEditorPanel extends ReportSegment implements FocusResetable
{
  //------------------------------------------------------------------------
  // Constructors

  public PedigreeEditorPanel(BeefAnimalEditor editorPanel)
  {
    super();
    // BorderLayout lets the single grid panel fill this segment; setEntity later replaces it in
    // the CENTER slot.
    setLayout(new BorderLayout());

    // Stored before createPanel runs because every PedigreeEntryField built there receives this
    // editor.
    m_editorPanel = editorPanel;  
    // An empty animal has no sire or dam, so the first grid shows only blank positions and the
    // inbreeding check is skipped. m_pedigreeMap already holds an empty table from its field
    // initializer, which runs before this body.
    m_entity     = new BeefAnimal();
    add(createPanel(), BorderLayout.CENTER);
  }

  //------------------------------------------------------------------------
  // Panel building

  public void cleanUI()
  {
    // Leaves the segment with no children; nothing shows again until setEntity adds a new grid.
    removeAll();
  }

  /**
   * Returns true when the given text occurs more than once among the values.
   */
  protected boolean isDuplicate(String text, Enumeration values)
  {
    // Walks the enumeration once and stops at the second match, so it may be left partly read;
    // createPanel passes a fresh elements() on every call. Example: text "Bell" over the values
    // Bell, Rex, Bell sets foundOnce at the first value and returns true at the third, while over
    // Bell, Rex it returns false.
    boolean foundOnce = false;
    while (values.hasMoreElements())
    {
      // The comparison is exact and case sensitive on each value's toString, so "Bell" and "bell "
      // count as different names.
      if (values.nextElement().toString().equals(text))
      {
        // In createPanel the label's own entry is always among the values, so a single hit is only
        // the label itself and it takes a second hit to mean another position shows the same text.
        if (foundOnce)
        {
          return true;
        }
        foundOnce = true; 
      }
    }
    return false;
  }
  
  public ReportPanel createPanel()
  {
    ReportPanel pedigree = new ReportPanel();
    pedigree.setLayout(new RanchManagerGridBagLayout());

    // Must run before any getToolTipText call or m_pedigreeMap lookup below, because it replaces
    // m_pedigreeMap with the ancestors of the current m_entity. The returned table holds a value
    // for all 14 positions, either a display name or EMPTY, so each get(...).toString() below
    // finds an entry.
    Hashtable pedigreeData = populatePedigreeData(m_entity);
    
    // check for inbreeding
    String inbreadAnimal = "";
    // The check needs both parents; with either one missing, no label is marked for inbreeding.
    if (m_entity.getSire() != null && m_entity.getDam() != null)
    {
      // The dam goes in as the first argument and the sire as the second.
      InbreedDetails inbreedCheck = RanchCalculator.checkForInbreeding(m_entity.getDam(), m_entity.getSire());
      if (inbreedCheck != null)
      {
        // Only the display name is kept, so the matching below is by text: any position whose
        // label reads exactly this name turns red, including a different animal that shares the
        // name.
        inbreadAnimal = inbreedCheck.sourceAnimal.getDisplayName();
      }
    }
    
    // create common insets
    Insets bcInsets    = new Insets(0, 15, 0, 5);
    // Labels normally get no padding and connectors get bcInsets. gc is reused for every add and
    // only the fields assigned before an add change, so some labels below keep whatever insets the
    // previous add left.
    Insets labelInsets = new Insets(0, 0, 0, 0);
    
    // Each position goes through the same steps: build a label from its name, attach the HTML
    // tooltip (null, so no tooltip, when the position is empty), mark it if it names the
    // inbreeding source, otherwise mark it if it is non-blank and repeated elsewhere in the tree,
    // then wrap it in a PedigreeEntryField when the animal one generation closer exists.
    JComponent ggs1 = new JLabel(pedigreeData.get("ggs1").toString());
    ggs1.setToolTipText(getToolTipText("ggs1"));
    if (((JLabel)ggs1).getText().equals(inbreadAnimal))
    {
      ggs1.setForeground(Color.red);
      ((JLabel)ggs1).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    else if (!((JLabel)ggs1).getText().trim().equals("") && isDuplicate(((JLabel)ggs1).getText(), pedigreeData.elements()))
    {
      // The trim test keeps blank positions out of the repeat check, since EMPTY is all spaces and
      // appears once for every missing ancestor. Example: if the same bull is both the sire and
      // the dam's sire, the sire and gs2 labels both turn red.
      ggs1.setForeground(Color.red);
      ((JLabel)ggs1).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    // ggs1 is the sire of gs1, so the wrapper gets gs1 and 0; ggd1, the dam of the same animal,
    // passes 1. Without gs1 this position stays a plain label, and every grandparent and
    // great-grandparent position below follows the same rule with its own child.
    if (m_pedigreeMap.get("gs1") != null)
    {
      ggs1 = new PedigreeEntryField((BeefAnimal)m_pedigreeMap.get("gs1"), 0, (JLabel)ggs1, m_editorPanel);
    }
    GridBagConstraints gc = new GridBagConstraints();
    gc.insets        = labelInsets;
    // Great-grandparents sit in column 4 on the even rows 0 to 14, three columns wide, with a
    // one-row connector in column 3 beside each.
    gc.gridx         = 4;
    gc.gridy         = 0;
    gc.gridwidth     = 3;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(ggs1, gc);
    
    // Connectors follow the tree: in column 1 each parent's connector spans four rows toward the
    // main row, in column 2 each grandparent's spans two rows toward its child, and in column 3
    // each great-grandparent's spans one row. SIRE is used beside a sire position and DAM beside a
    // dam position.
    BarConnectorPanel bcp = new BarConnectorPanel(BarConnectorPanel.SIRE);
    gc.insets        = bcInsets;
    gc.gridx         = 3;
    gc.gridy         = 0;
    gc.gridwidth     = 1;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.BOTH;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(bcp, gc);
    
    JLabel spacer = null;
    // Grandparents sit in column 3 on rows 1, 5, 9 and 13.
    JComponent gs1 = new JLabel(pedigreeData.get("gs1").toString());
    gs1.setToolTipText(getToolTipText("gs1"));
    if (((JLabel)gs1).getText().equals(inbreadAnimal))
    {
      ((JLabel)gs1).setForeground(Color.red);
      ((JLabel)gs1).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    else if (!((JLabel)gs1).getText().trim().equals("") && isDuplicate(((JLabel)gs1).getText(), pedigreeData.elements()))
    {
      gs1.setForeground(Color.red);
      ((JLabel)gs1).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    // gs1 is the sire's sire, so the wrapper gets the sire and 0.
    if (m_pedigreeMap.get("sire") != null)
    {
      gs1 = new PedigreeEntryField((BeefAnimal)m_pedigreeMap.get("sire"), 0, (JLabel)gs1, m_editorPanel);
    }
    // gc.insets is not set before this add, so this label keeps bcInsets from the connector above.
    gc.gridx         = 3;
    gc.gridy         = 1;
    gc.gridwidth     = 3;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(gs1, gc);
    
    bcp = new BarConnectorPanel(BarConnectorPanel.SIRE);
    gc.insets        = bcInsets;
    gc.gridx         = 2;
    gc.gridy         = 1;
    gc.gridwidth     = 1;
    // Spans rows 1 and 2, running from gs1 down toward the sire on row 3.
    gc.gridheight    = 2;
    gc.fill          = GridBagConstraints.BOTH;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(bcp, gc);
    
    JComponent ggd1 = new JLabel(pedigreeData.get("ggd1").toString());
    ggd1.setToolTipText(getToolTipText("ggd1"));
    if (((JLabel)ggd1).getText().equals(inbreadAnimal))
    {
      ggd1.setForeground(Color.red);
      ((JLabel)ggd1).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    else if (!((JLabel)ggd1).getText().trim().equals("") && isDuplicate(((JLabel)ggd1).getText(), pedigreeData.elements()))
    {
      ggd1.setForeground(Color.red);
      ((JLabel)ggd1).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    // ggd1 is gs1's dam, so the same gs1 goes in with 1.
    if (m_pedigreeMap.get("gs1") != null)
    {
      ggd1 = new PedigreeEntryField((BeefAnimal)m_pedigreeMap.get("gs1"), 1, (JLabel)ggd1, m_editorPanel);
    }
    // The great-grandparent labels drop the bcInsets that the previous connector left in gc.
    gc.insets        = labelInsets;
    gc.gridx         = 4;
    gc.gridy         = 2;
    gc.gridwidth     = 3;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(ggd1, gc);
    
    bcp = new BarConnectorPanel(BarConnectorPanel.DAM);
    gc.insets        = bcInsets;
    gc.gridx         = 3;
    gc.gridy         = 2;
    gc.gridwidth     = 1;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.BOTH;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(bcp, gc);
    
    JComponent sire = new JLabel(pedigreeData.get("sire").toString());
    sire.setToolTipText(getToolTipText("sire"));
    if (((JLabel)sire).getText().equals(inbreadAnimal))
    {
      sire.setForeground(Color.red);
      ((JLabel)sire).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    else if (!((JLabel)sire).getText().trim().equals("") && isDuplicate(((JLabel)sire).getText(), pedigreeData.elements()))
    {
      sire.setForeground(Color.red);
      ((JLabel)sire).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    // The sire row is always wrapped, with m_entity and 0, even when no sire is recorded; the dam
    // row below does the same with 1.
    sire = new PedigreeEntryField(m_entity, 0, (JLabel)sire, m_editorPanel);
    // The sire spans columns 2 to 4 on row 3, four rows above the main animal on row 7.
    gc.gridx         = 2;
    gc.gridy         = 3;
    gc.gridwidth     = 3;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(sire, gc);
    
    bcp = new BarConnectorPanel(BarConnectorPanel.SIRE);
    gc.insets        = bcInsets;
    gc.gridx         = 1;
    gc.gridy         = 3;
    gc.gridwidth     = 1;
    // Covers rows 3 to 6, bridging the sire row and the main row.
    gc.gridheight    = 4;
    gc.fill          = GridBagConstraints.BOTH;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(bcp, gc);
    
    JComponent ggs2 = new JLabel(pedigreeData.get("ggs2").toString());
    ggs2.setToolTipText(getToolTipText("ggs2"));
    if (((JLabel)ggs2).getText().equals(inbreadAnimal))
    {
      ggs2.setForeground(Color.red);
      ((JLabel)ggs2).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    else if (!((JLabel)ggs2).getText().trim().equals("") && isDuplicate(((JLabel)ggs2).getText(), pedigreeData.elements()))
    {
      ggs2.setForeground(Color.red);
      ((JLabel)ggs2).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    // ggs2 is the sire of gd1, so gd1 goes in with 0.
    if (m_pedigreeMap.get("gd1") != null)
    {
      ggs2 = new PedigreeEntryField((BeefAnimal)m_pedigreeMap.get("gd1"), 0, (JLabel)ggs2, m_editorPanel);
    }
    gc.insets        = labelInsets;
    gc.gridx         = 4;
    gc.gridy         = 4;
    gc.gridwidth     = 3;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(ggs2, gc);
    
    bcp = new BarConnectorPanel(BarConnectorPanel.SIRE);
    gc.insets        = bcInsets;
    gc.gridx         = 3;
    gc.gridy         = 4;
    gc.gridwidth     = 1;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.BOTH;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(bcp, gc);
    
    JComponent gd1 = new JLabel(pedigreeData.get("gd1").toString());
    gd1.setToolTipText(getToolTipText("gd1"));
    if (((JLabel)gd1).getText().equals(inbreadAnimal))
    {
      gd1.setForeground(Color.red);
      ((JLabel)gd1).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    else if (!((JLabel)gd1).getText().trim().equals("") && isDuplicate(((JLabel)gd1).getText(), pedigreeData.elements()))
    {
      gd1.setForeground(Color.red);
      ((JLabel)gd1).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    // gd1 is the sire's dam, so the wrapper gets the sire and 1.
    if (m_pedigreeMap.get("sire") != null)
    {
      gd1 = new PedigreeEntryField((BeefAnimal)m_pedigreeMap.get("sire"), 1, (JLabel)gd1, m_editorPanel);
    }
    gc.gridx         = 3;
    gc.gridy         = 5;
    gc.gridwidth     = 3;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(gd1, gc);
    
    bcp = new BarConnectorPanel(BarConnectorPanel.DAM);
    gc.insets        = bcInsets;
    gc.gridx         = 2;
    gc.gridy         = 4;
    gc.gridwidth     = 1;
    // Spans rows 4 and 5, from gd1 on row 5 up toward the sire on row 3.
    gc.gridheight    = 2;
    gc.fill          = GridBagConstraints.BOTH;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(bcp, gc);
    
    JComponent ggd2 = new JLabel(pedigreeData.get("ggd2").toString());
    ggd2.setToolTipText(getToolTipText("ggd2"));
    if (((JLabel)ggd2).getText().equals(inbreadAnimal))
    {
      ggd2.setForeground(Color.red);
      ((JLabel)ggd2).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    else if (!((JLabel)ggd2).getText().trim().equals("") && isDuplicate(((JLabel)ggd2).getText(), pedigreeData.elements()))
    {
      ggd2.setForeground(Color.red);
      ((JLabel)ggd2).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    // ggd2 is gd1's dam, so gd1 goes in with 1.
    if (m_pedigreeMap.get("gd1") != null)
    {
      ggd2 = new PedigreeEntryField((BeefAnimal)m_pedigreeMap.get("gd1"), 1, (JLabel)ggd2, m_editorPanel);
    }
    gc.insets        = labelInsets;
    gc.gridx         = 4;
    gc.gridy         = 6;
    gc.gridwidth     = 3;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(ggd2, gc);
    
    bcp = new BarConnectorPanel(BarConnectorPanel.DAM);
    gc.insets        = bcInsets;
    gc.gridx         = 3;
    gc.gridy         = 6;
    gc.gridwidth     = 1;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.BOTH;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(bcp, gc);
    
    // Row 7 otherwise holds only the main label; these two space-filled labels give that row text
    // in column 4 and in columns 1 to 3.
    spacer = new JLabel("               ");
    gc.gridx         = 4;
    gc.gridy         = 7;
    gc.gridwidth     = 1;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(spacer, gc);
    
    spacer = new JLabel("               ");
    gc.gridx         = 1;
    gc.gridy         = 7;
    gc.gridwidth     = 3;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(spacer, gc);
    
    // The main animal is the only plain label: it gets no tooltip, no red marking and no editor
    // wrapper, and its text is right-aligned toward the connectors.
    JLabel main = new JLabel(m_entity.getDisplayName(), JLabel.RIGHT);
    gc.gridx         = 0;
    gc.gridy         = 7;
    gc.gridwidth     = 1;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    // A negative right inset lets the main label's cell reach 25 pixels into column 1.
    gc.insets        = new Insets(0, 0, 0, -25);
    pedigree.add(main, gc);
    
    JComponent ggs3 = new JLabel(pedigreeData.get("ggs3").toString());
    ggs3.setToolTipText(getToolTipText("ggs3"));
    if (((JLabel)ggs3).getText().equals(inbreadAnimal))
    {
      ggs3.setForeground(Color.red);
      ((JLabel)ggs3).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    else if (!((JLabel)ggs3).getText().trim().equals("") && isDuplicate(((JLabel)ggs3).getText(), pedigreeData.elements()))
    {
      ggs3.setForeground(Color.red);
      ((JLabel)ggs3).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    // ggs3 is the sire of gs2, so gs2 goes in with 0.
    if (m_pedigreeMap.get("gs2") != null)
    {
      ggs3 = new PedigreeEntryField((BeefAnimal)m_pedigreeMap.get("gs2"), 0, (JLabel)ggs3, m_editorPanel);
    }
    // gc.insets is not reset before this add, so ggs3 keeps the negative right inset set for the
    // main label.
    gc.gridx         = 4;
    gc.gridy         = 8;
    gc.gridwidth     = 3;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(ggs3, gc);
    
    bcp = new BarConnectorPanel(BarConnectorPanel.SIRE);
    gc.insets        = bcInsets;
    gc.gridx         = 3;
    gc.gridy         = 8;
    gc.gridwidth     = 1;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.BOTH;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(bcp, gc);
    
    JComponent gs2 = new JLabel(pedigreeData.get("gs2").toString());
    gs2.setToolTipText(getToolTipText("gs2"));
    if (((JLabel)gs2).getText().equals(inbreadAnimal))
    {
      gs2.setForeground(Color.red);
      ((JLabel)gs2).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    else if (!((JLabel)gs2).getText().trim().equals("") && isDuplicate(((JLabel)gs2).getText(), pedigreeData.elements()))
    {
      gs2.setForeground(Color.red);
      ((JLabel)gs2).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    // gs2 is the dam's sire, so the wrapper gets the dam and 0.
    if (m_pedigreeMap.get("dam") != null)
    {
      gs2 = new PedigreeEntryField((BeefAnimal)m_pedigreeMap.get("dam"), 0, (JLabel)gs2, m_editorPanel);
    }
    gc.gridx         = 3;
    gc.gridy         = 9;
    gc.gridwidth     = 3;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(gs2, gc);
    
    bcp = new BarConnectorPanel(BarConnectorPanel.SIRE);
    gc.insets        = bcInsets;
    gc.gridx         = 2;
    gc.gridy         = 9;
    gc.gridwidth     = 1;
    gc.gridheight    = 2;
    gc.fill          = GridBagConstraints.BOTH;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(bcp, gc);
    
    JComponent ggd3 = new JLabel(pedigreeData.get("ggd3").toString());
    ggd3.setToolTipText(getToolTipText("ggd3"));
    if (((JLabel)ggd3).getText().equals(inbreadAnimal))
    {
      ggd3.setForeground(Color.red);
      ((JLabel)ggd3).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    else if (!((JLabel)ggd3).getText().trim().equals("") && isDuplicate(((JLabel)ggd3).getText(), pedigreeData.elements()))
    {
      ggd3.setForeground(Color.red);
      ((JLabel)ggd3).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    // ggd3 is gs2's dam, so gs2 goes in with 1.
    if (m_pedigreeMap.get("gs2") != null)
    {
      ggd3 = new PedigreeEntryField((BeefAnimal)m_pedigreeMap.get("gs2"), 1, (JLabel)ggd3, m_editorPanel);
    }
    gc.insets        = labelInsets;
    gc.gridx         = 4;
    gc.gridy         = 10;
    gc.gridwidth     = 3;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(ggd3, gc);
    
    bcp = new BarConnectorPanel(BarConnectorPanel.DAM);
    gc.insets        = bcInsets;
    gc.gridx         = 3;
    gc.gridy         = 10;
    gc.gridwidth     = 1;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.BOTH;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(bcp, gc);
    
    JComponent dam = new JLabel(pedigreeData.get("dam").toString());
    dam.setToolTipText(getToolTipText("dam"));
    if (((JLabel)dam).getText().equals(inbreadAnimal))
    {
      dam.setForeground(Color.red);
      ((JLabel)dam).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    else if (!((JLabel)dam).getText().trim().equals("") && isDuplicate(((JLabel)dam).getText(), pedigreeData.elements()))
    {
      dam.setForeground(Color.red);
      ((JLabel)dam).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    // Always wrapped with m_entity and 1, whether or not a dam is recorded.
    dam = new PedigreeEntryField(m_entity, 1, (JLabel)dam, m_editorPanel);
    // The dam spans columns 2 to 4 on row 11, four rows below the main animal.
    gc.gridx         = 2;
    gc.gridy         = 11;
    gc.gridwidth     = 3;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(dam, gc);
    
    bcp = new BarConnectorPanel(BarConnectorPanel.DAM);
    gc.insets        = bcInsets;
    gc.gridx         = 1;
    // Covers rows 8 to 11, from the dam row up toward the main row.
    gc.gridy         = 8;
    gc.gridwidth     = 1;
    gc.gridheight    = 4;
    gc.fill          = GridBagConstraints.BOTH;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(bcp, gc);
    
    JComponent ggs4 = new JLabel(pedigreeData.get("ggs4").toString());
    ggs4.setToolTipText(getToolTipText("ggs4"));
    if (((JLabel)ggs4).getText().equals(inbreadAnimal))
    {
      ggs4.setForeground(Color.red);
      ((JLabel)ggs4).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    else if (!((JLabel)ggs4).getText().trim().equals("") && isDuplicate(((JLabel)ggs4).getText(), pedigreeData.elements()))
    {
      ggs4.setForeground(Color.red);
      ((JLabel)ggs4).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    // ggs4 is the sire of gd2, so gd2 goes in with 0.
    if (m_pedigreeMap.get("gd2") != null)
    {
      ggs4 = new PedigreeEntryField((BeefAnimal)m_pedigreeMap.get("gd2"), 0, (JLabel)ggs4, m_editorPanel);
    }
    gc.insets        = labelInsets;
    gc.gridx         = 4;
    gc.gridy         = 12;
    gc.gridwidth     = 3;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(ggs4, gc);
    
    bcp = new BarConnectorPanel(BarConnectorPanel.SIRE);
    gc.insets        = bcInsets;
    gc.gridx         = 3;
    gc.gridy         = 12;
    gc.gridwidth     = 1;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.BOTH;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(bcp, gc);
    
    JComponent gd2 = new JLabel(pedigreeData.get("gd2").toString());
    gd2.setToolTipText(getToolTipText("gd2"));
    if (((JLabel)gd2).getText().equals(inbreadAnimal))
    {
      gd2.setForeground(Color.red);
      ((JLabel)gd2).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    else if (!((JLabel)gd2).getText().trim().equals("") && isDuplicate(((JLabel)gd2).getText(), pedigreeData.elements()))
    {
      gd2.setForeground(Color.red);
      ((JLabel)gd2).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    // gd2 is the dam's dam, so the wrapper gets the dam and 1.
    if (m_pedigreeMap.get("dam") != null)
    {
      gd2 = new PedigreeEntryField((BeefAnimal)m_pedigreeMap.get("dam"), 1, (JLabel)gd2, m_editorPanel);
    }
    gc.gridx         = 3;
    gc.gridy         = 13;
    gc.gridwidth     = 3;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(gd2, gc);
    
    bcp = new BarConnectorPanel(BarConnectorPanel.DAM);
    gc.insets        = bcInsets;
    gc.gridx         = 2;
    gc.gridy         = 12;
    gc.gridwidth     = 1;
    gc.gridheight    = 2;
    gc.fill          = GridBagConstraints.BOTH;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(bcp, gc);
    
    JComponent ggd4 = new JLabel(pedigreeData.get("ggd4").toString());
    ggd4.setToolTipText(getToolTipText("ggd4"));
    if (((JLabel)ggd4).getText().equals(inbreadAnimal))
    {
      ggd4.setForeground(Color.red);
      ((JLabel)ggd4).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    else if (!((JLabel)ggd4).getText().trim().equals("") && isDuplicate(((JLabel)ggd4).getText(), pedigreeData.elements()))
    {
      ggd4.setForeground(Color.red);
      ((JLabel)ggd4).setIcon(UIConstants.loadImage("I_RED_X"));
    }
    // ggd4 is gd2's dam, so gd2 goes in with 1.
    if (m_pedigreeMap.get("gd2") != null)
    {
      ggd4 = new PedigreeEntryField((BeefAnimal)m_pedigreeMap.get("gd2"), 1, (JLabel)ggd4, m_editorPanel);
    }
    gc.insets        = labelInsets;
    gc.gridx         = 4;
    gc.gridy         = 14;
    gc.gridwidth     = 3;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.HORIZONTAL;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(ggd4, gc);
    
    bcp = new BarConnectorPanel(BarConnectorPanel.DAM);
    gc.insets        = bcInsets;
    gc.gridx         = 3;
    gc.gridy         = 14;
    gc.gridwidth     = 1;
    gc.gridheight    = 1;
    gc.fill          = GridBagConstraints.BOTH;
    gc.weightx       = 1;
    gc.weighty       = 0;
    pedigree.add(bcp, gc);
    
    // The grid is returned but not attached; the constructor and setEntity place it in CENTER.
    return pedigree;
  }

  //------------------------------------------------------------------------
  // FocusResetable methods

  public void reset()
  {
  }

  //------------------------------------------------------------------------
  // Accessor methods

  /**
   * @see com.renriRo.ranchManager.ui.reports.ReportSegment#copySegment()
   */
  @Override
  public ReportSegment copySegment()
  {
    // The constructor builds its panel from an empty animal. The copy then takes this animal by
    // reference and rebuilds its grid from it.
    PedigreeEditorPanel clone = new PedigreeEditorPanel(m_editorPanel);
    // setEntity rebuilds the copy's grid from this animal, so both segments then show, and hand to
    // their editor fields, the same BeefAnimal object.
    clone.setEntity(m_entity);
    return clone;
  }

  /**
   * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getHeaderLength()
   */
  @Override
  public int getHeaderLength()
  {
    // No header; the report code sees one line of the fixed length below, whatever pedigree is
    // shown.
    return 0;
  }

  /**
   * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getLineLength()
   */
  @Override
  public int getLineLength()
  {
    // Fixed value that does not change with the names or with how many ancestors are recorded.
    return 275;
  }

  /**
   * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getNumberOfLines()
   */
  @Override
  public int getNumberOfLines()
  {
    // The whole grid counts as a single line for the report code.
    return 1;
  }

  /**
   * @see com.renriRo.ranchManager.ui.reports.ReportSegment#initializeUI()
   */
  @Override
  public void initializeUI()
  {
  }

  /**
   * @see com.renriRo.ranchManager.ui.reports.ReportSegment#isPrintOnNewPage()
   */
  @Override
  public boolean isPrintOnNewPage()
  {
    // Returns false, so this segment does not ask for a page break before it.
    return false;
  }

  /**
   * @see com.renriRo.ranchManager.ui.reports.ReportSegment#setSegmentWidth(int)
   */
  @Override
  public void setSegmentWidth(int width)
  {
  }

  /**
   * @param entity The entity to set.
   */
  public void setEntity(BeefAnimal entity)
  {
    // Must be assigned first because createPanel reads m_entity; a null entity makes
    // populatePedigreeData throw when it calls getSire.
    m_entity = entity;
    
    // Removes the previous grid, together with every editor field in it, before the new one is
    // built.
    removeAll();
    add(createPanel(), BorderLayout.CENTER);
    // The children changed after the segment may already be on screen, so the layout is
    // invalidated and recomputed and the area repainted to show the new grid.
    invalidate();
    validate();
    repaint();
  }

  /**
   * Text shown for an ancestor that is not recorded: the label still has width, and trim() makes
   * it blank so createPanel leaves it out of the repeat check.
   */
  private static final String EMPTY = "               ";
  /**
   * Builds the pedigree display names for the animal passed in and fills the pedigree map.
   * @param animal the animal whose ancestry should be loaded into this pedigree editor.
   * @return the display names keyed by pedigree position.
   */
  private Hashtable populatePedigreeData(BeefAnimal animal)
  {
    // Both tables are built from scratch on every call, so positions from a previous animal never
    // carry over into tooltips or editor fields.
    Hashtable pedigreeData = new Hashtable();
    m_pedigreeMap = new Hashtable();       
    
    // Every branch below writes all of its positions, a name or EMPTY, so the seven sire-side and
    // seven dam-side keys are always in pedigreeData, while m_pedigreeMap holds only the animals
    // that exist. Hashtable rejects null values, so each getDisplayName used here must return
    // non-null.
    if (animal.getSire() != null)
    {
      BeefAnimal sire        = animal.getSire();
      String     sireData    = sire.getDisplayName();
      pedigreeData.put("sire",    sireData);
      m_pedigreeMap.put("sire", sire);
      
      // Key scheme on the sire side: gs1 and gd1 are the sire's sire and dam, ggs1 and ggd1 are
      // gs1's parents, and ggs2 and ggd2 are gd1's parents.
      if (sire.getSire() != null)
      {
        BeefAnimal grandSire          = sire.getSire();
        String     grandSireData      = grandSire.getDisplayName();
        pedigreeData.put("gs1",      grandSireData);
        m_pedigreeMap.put("gs1",   grandSire);
        
        if (grandSire.getSire() != null)
        {
          BeefAnimal greatGrandSire     = grandSire.getSire();
          String     greatGrandSireData = greatGrandSire.getDisplayName();
          pedigreeData.put("ggs1",      greatGrandSireData);
          m_pedigreeMap.put("ggs1",   greatGrandSire);
        }
        else
        {
          pedigreeData.put("ggs1",     EMPTY);
        }
        
        if (grandSire.getDam() != null)
        {
          BeefAnimal greatGrandDam     = grandSire.getDam();
          String     greatGrandDamData = greatGrandDam.getDisplayName();
          pedigreeData.put("ggd1",      greatGrandDamData);
          m_pedigreeMap.put("ggd1",   greatGrandDam);
        }
        else
        {
          pedigreeData.put("ggd1",     EMPTY);
        }
      }
      else
      {
        // Without the sire's sire his two parents cannot be reached, so all three positions are
        // blank.
        pedigreeData.put("gs1",     EMPTY);
        pedigreeData.put("ggs1",     EMPTY);
        pedigreeData.put("ggd1",     EMPTY);
      }
      
      if (sire.getDam() != null)
      {
        BeefAnimal grandDam          = sire.getDam();
        String     grandDamData      = grandDam.getDisplayName();
        pedigreeData.put("gd1",      grandDamData);
        m_pedigreeMap.put("gd1",   grandDam);
        
        if (grandDam.getSire() != null)
        {
          BeefAnimal greatGrandSire     = grandDam.getSire();
          String     greatGrandSireData = greatGrandSire.getDisplayName();
          pedigreeData.put("ggs2",      greatGrandSireData);
          m_pedigreeMap.put("ggs2",   greatGrandSire);
        }
        else
        {
          pedigreeData.put("ggs2",     EMPTY);
        }
        if (grandDam.getDam() != null)
        {
          BeefAnimal greatGrandDam     = grandDam.getDam();
          String     greatGrandDamData = greatGrandDam.getDisplayName();
          pedigreeData.put("ggd2",      greatGrandDamData);
          m_pedigreeMap.put("ggd2",   greatGrandDam);
        }
        else
        {
          pedigreeData.put("ggd2",     EMPTY);
        }
      }
      else
      {
        // The same holds without the sire's dam: gd1 and both of her parents are blank.
        pedigreeData.put("gd1",     EMPTY);
        pedigreeData.put("ggs2",     EMPTY);
        pedigreeData.put("ggd2",     EMPTY);
      }
    }
    else
    {
      // With no sire, all seven sire-side positions are blank and none gets an animal in
      // m_pedigreeMap.
      pedigreeData.put("sire",     EMPTY);
      pedigreeData.put("gs1",     EMPTY);
      pedigreeData.put("ggs1",     EMPTY);
      pedigreeData.put("ggd1",     EMPTY);
      pedigreeData.put("gd1",     EMPTY);
      pedigreeData.put("ggs2",     EMPTY);
      pedigreeData.put("ggd2",     EMPTY);
    }
    
    // The dam side repeats the pattern: gs2 and gd2 are the dam's parents, ggs3 and ggd3 belong to
    // gs2, and ggs4 and ggd4 belong to gd2.
    if (animal.getDam() != null)
    {
      BeefAnimal dam        = animal.getDam();
      String     damData    = dam.getDisplayName();
      pedigreeData.put("dam",    damData);
      m_pedigreeMap.put("dam", dam);
      
      if (dam.getSire() != null)
      {
        BeefAnimal grandSire          = dam.getSire();
        String     grandSireData      = grandSire.getDisplayName();
        pedigreeData.put("gs2",      grandSireData);
        m_pedigreeMap.put("gs2",   grandSire);
        
        if (grandSire.getSire() != null)
        {
          BeefAnimal greatGrandSire     = grandSire.getSire();
          String     greatGrandSireData = greatGrandSire.getDisplayName();
          pedigreeData.put("ggs3",      greatGrandSireData);
          m_pedigreeMap.put("ggs3",   greatGrandSire);
        }
        else
        {
          pedigreeData.put("ggs3",     EMPTY);
        }
        
        if (grandSire.getDam() != null)
        {
          BeefAnimal greatGrandDam     = grandSire.getDam();
          String     greatGrandDamData = greatGrandDam.getDisplayName();
          pedigreeData.put("ggd3",      greatGrandDamData);
          m_pedigreeMap.put("ggd3",   greatGrandDam);
        }
        else
        {
          pedigreeData.put("ggd3",     EMPTY);
        }
      }
      else
      {
        pedigreeData.put("gs2",     EMPTY);
        pedigreeData.put("ggs3",     EMPTY);
        pedigreeData.put("ggd3",     EMPTY);
      }
      
      if (dam.getDam() != null)
      {
        BeefAnimal grandDam          = dam.getDam();
        String     grandDamData      = grandDam.getDisplayName();
        pedigreeData.put("gd2",      grandDamData);
        m_pedigreeMap.put("gd2",   grandDam);
        
        if (grandDam.getSire() != null)
        {
          BeefAnimal greatGrandSire     = grandDam.getSire();
          String     greatGrandSireData = greatGrandSire.getDisplayName();
          pedigreeData.put("ggs4",      greatGrandSireData);
          m_pedigreeMap.put("ggs4",   greatGrandSire);
        }
        else
        {
          pedigreeData.put("ggs4",     EMPTY);
        }
        if (grandDam.getDam() != null)
        {
          BeefAnimal greatGrandDam     = grandDam.getDam();
          String     greatGrandDamData = greatGrandDam.getDisplayName();
          pedigreeData.put("ggd4",      greatGrandDamData);
          m_pedigreeMap.put("ggd4",   greatGrandDam);
        }
        else
        {
          pedigreeData.put("ggd4",     EMPTY);
        }
      }
      else
      {
        pedigreeData.put("gd2",     EMPTY);
        pedigreeData.put("ggs4",     EMPTY);
        pedigreeData.put("ggd4",     EMPTY);
      }
    }
    else
    {
      // With no dam, all seven dam-side positions are blank.
      pedigreeData.put("dam",     EMPTY);
      pedigreeData.put("gs2",     EMPTY);
      pedigreeData.put("ggs3",     EMPTY);
      pedigreeData.put("ggd3",     EMPTY);
      pedigreeData.put("gd2",     EMPTY);
      pedigreeData.put("ggs4",     EMPTY);
      pedigreeData.put("ggd4",     EMPTY);
    }
    
    return pedigreeData;
  }
  
  /**
   * Returns null for a position with no animal in m_pedigreeMap, which JComponent.setToolTipText
   * takes as no tooltip; otherwise it returns an HTML card, which Swing renders because the text
   * begins with <html>.
   */
  private String getToolTipText(String mapID)
  {
    // Reads the map filled by the latest populatePedigreeData, so createPanel calls this only
    // after that method has run.
    BeefAnimal entity = (BeefAnimal) m_pedigreeMap.get(mapID);
    if (entity == null) 
    {
      return null;
    }
    try
    {
      // Owner and heifer status use the year the application frame reports, while the ID record
      // below uses today's date from the system clock.
      int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
      Owner owner      = entity.getOwnerForYear(currentYear);
      // A missing owner, ID record or breed shows fixed text instead of failing.
      String ownerValue = (owner == null)?"Unknown Owner":owner.getDisplayName();
      
      String animalDisplayValue = entity.getDisplayName();
      
      Date today = new Date();
      today.initializeToToday();
      AnimalIDRecord trackingNumber = entity.getAnimalIDForDate(today); 
      String trackingNumberValue = (trackingNumber == null)?"N/A":trackingNumber.getID();
      
      // Gender and horns text come from UIConstants lookups keyed by the animal's own values.
      String genderValue = UIConstants.loadGenderString(entity.getGender());
      // For an animal that is a heifer in that year, the S_HEIFER string replaces the gender
      // string.
      if (entity.isHeiferForYear(currentYear))
      {
        genderValue = UIConstants.loadString("S_HEIFER");
      }
      
      Breed breed = entity.getBreed();
      String breedValue = (breed == null)?"Unknown":breed.getDisplayName();
      
      String hornsValue = UIConstants.loadHornsString(entity.getHorns());
      String birthDateValue = RanchCalculator.getDateString(entity.getBirthDate());
      String birthEaseValue = entity.getBirthEase();
      
      // The card puts the owner on top and the animal's display name under it, then Identification
      // and Characteristics tables of label/value pairs in four 25% columns. Values are appended
      // as given, and StringBuffer writes a null name, tag or tattoo as the text null.
      StringBuffer buffer = new StringBuffer();
      buffer.append("<html>");
      buffer.append("<head>");
      buffer.append("<title>Sample Ranch Cattle</title>");
      buffer.append("</head>");
      buffer.append("<body>");
      buffer.append("<div align=\"left\">");
      buffer.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"500\" height=\"280\">");
      buffer.append("<tr>");
      buffer.append("<td width=\"450\" height=\"33\" colspan=\"2\">");
      buffer.append("<p align=\"center\"><font face=\"Arial Rounded MT Bold\"><b>").append(ownerValue).append("</b></font></td>");
      buffer.append("</tr>");
      buffer.append("<tr>");
      buffer.append("<td width=\"450\" height=\"30\" colspan=\"2\" style=\"border-bottom-style: none; border-bottom-width: medium\">");
      buffer.append("<p align=\"center\">");
      buffer.append("<font face=\"Arial Rounded MT Bold\" size=\"2\" color=\"#000000\">").append(animalDisplayValue).append("</font></td>");
      buffer.append("</tr>");
      buffer.append("<tr>");
      buffer.append("<td width=\"450\" height=\"19\" align=\"left\" valign=\"top\" colspan=\"2\" >&nbsp;");
      buffer.append("<b><span style=\"font-size: 11pt\">Identification</span></b><hr></td>");
      buffer.append("</tr>");
      buffer.append("<tr>");
      buffer.append("<td width=\"450\" height=\"84\" align=\"left\" valign=\"top\" colspan=\"2\" ><b>");
      buffer.append("<span style=\"font-size: 11pt\">&nbsp; </span></b>");
      buffer.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\" height=\"20\">");
      buffer.append("<tr>");
      buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
      buffer.append("Name:</font></b></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(entity.getName()).append("</font></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
      buffer.append("Plastic Tag:</font></b></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(entity.getPlasticEarTag()).append("</font></td>");
      buffer.append("</tr>");
      buffer.append("<tr>");
      buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
      buffer.append("Metal Tag:</font></b></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(entity.getMetalEarTag()).append("</font></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
      buffer.append("Brisket Tag:</font></b></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(entity.getBrisketTag()).append("</font></td>");
      buffer.append("</tr>");
      buffer.append("<tr>");
      buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
      buffer.append("Tattoo:</font></b></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(entity.getTattoo()).append("</font></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
      buffer.append("Tracking #:</font></b></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(trackingNumberValue).append("</font></td>");
      buffer.append("</tr>");
      buffer.append("</table>");
      buffer.append("</td>");
      buffer.append("</tr>");
      buffer.append("<tr>");
      buffer.append("<td width=\"225\" height=\"10\" align=\"left\" valign=\"top\" >&nbsp; </td>");
      buffer.append("<td width=\"225\" height=\"7\" align=\"left\" valign=\"top\" ></td>");
      buffer.append("</tr>");
      buffer.append("<tr>");
      buffer.append("<td width=\"450\" height=\"5\" align=\"left\" valign=\"top\" colspan=\"2\" > <b>");
      buffer.append("<span style=\"font-size: 11pt\">&nbsp; Characteristics</span></b><hr></td>");
      buffer.append("</tr>");
      buffer.append("<tr>");
      buffer.append("<td width=\"450\" height=\"84\" align=\"left\" valign=\"top\" colspan=\"2\" ><b>");
      buffer.append("<span style=\"font-size: 11pt\">&nbsp; </span></b>");
      buffer.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\" height=\"20\">");
      buffer.append("<tr>");
      buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
      buffer.append("Gender:</font></b></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(genderValue).append("</font></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
      buffer.append("Breed:</font></b></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(breedValue).append("</font></td>");
      buffer.append("</tr>");
      buffer.append("<tr>");
      buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
      buffer.append("Horns:</font></b></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(hornsValue).append("</font></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
      buffer.append("Birth Date:</font></b></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(birthDateValue).append("</font></td>");
      buffer.append("</tr>");
      buffer.append("<tr>");
      buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
      buffer.append("Birth Weight:</font></b></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(entity.getBirthWeight()).append("</font></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
      buffer.append("Birth Ease:</font></b></td>");
      buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(birthEaseValue).append("</font></td>");
      buffer.append("</tr>");
      buffer.append("</table>");
      buffer.append("</td>");
      buffer.append("</tr>");
      buffer.append("<tr>");
      buffer.append("<td width=\"450\" height=\"21\" align=\"left\" valign=\"top\" colspan=\"2\" >&nbsp;");
      buffer.append("<b></b><hr></td>");
      buffer.append("</tr>");
      buffer.append("<tr>");
      buffer.append("<td width=\"450\" height=\"1\" colspan=\"2\" valign=\"top\">");
      buffer.append("<p align=\"right\"></td>");
      buffer.append("</tr>");
      buffer.append("</table>");
      buffer.append("</div>");
      buffer.append("</body>");
      buffer.append("</html>");    
      
      return buffer.toString();
    }
    catch (Throwable exc)
    {
      // Any failure, Errors included, is logged, and the position just gets no tooltip, so one bad
      // record does not stop createPanel from finishing the grid.
      LogService.error(this, exc, "Failed to load animal tool tip. (root cause)");
    }
    return null;
  }
  
  //------------------------------------------------------------------------
  // Member variables
  private BeefAnimal    m_entity = null;
  /**
   * Maps position keys to the BeefAnimal at that position, only for ancestors that exist; replaced
   * on every createPanel and read there for wrapping and by getToolTipText.
   */
  private Hashtable     m_pedigreeMap = new Hashtable();
  /**
   * Handed to every PedigreeEntryField this segment builds and to any copy made by copySegment.
   */
  private BeefAnimalEditor   m_editorPanel = null;
}
