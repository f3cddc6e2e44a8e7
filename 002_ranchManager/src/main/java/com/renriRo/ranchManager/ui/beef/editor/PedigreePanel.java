/*
 * Builds a three-generation pedigree grid for a beef animal, used both as an on-screen panel and
 * as a report segment. Each build runs populatePedigreeData first. It walks the sire and dam links
 * up to the great-grandparents, fills a table of fourteen position labels (blank filler where an
 * ancestor is missing) and refreshes a map from position key to animal. createPanel then places
 * each label and a bar connector at fixed grid cells and attaches an HTML tooltip looked up
 * through that map. When red printing is on, it also marks labels that match the inbreeding source
 * or repeat elsewhere in the tree. setEntity swaps in another animal and rebuilds the whole grid.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.LabelFormat;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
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

import javax.swing.JLabel;

/**
 * Displays an AnimalType entity's pedigree
 *
 */
public class PedigreePanel extends GenericPedigreePanel
{
    /**
     * Default constructor
     */
    public PedigreePanel()
    {
        super();
        // m_printRed keeps its field default of true here, so this panel marks inbred and repeated
        // ancestors in red.
        setLayout(new BorderLayout());
        // createPanel reads m_entity straight away, so a non-null placeholder animal must be in
        // place before it runs; setEntity later replaces it and rebuilds.
        m_entity = new BeefAnimal();
        add(createPanel(), BorderLayout.CENTER);

    }

    /**
     * Constructor
     * @param printRed
     */
    public PedigreePanel(boolean printRed)
    {
        super();
        // Assigned after the field initializers have run and before createPanel, because red
        // marking is decided while the labels are built; false leaves every ancestor label in its
        // default colour.
        m_printRed = printRed;
        setLayout(new BorderLayout());
        m_entity = new BeefAnimal();
        add(createPanel(), BorderLayout.CENTER);

    }

    /**
     * Method cleanUI
     */
    @Override
    public void cleanUI()
    {
        // Removes the built grid without building a new one; only setEntity adds a fresh grid
        // afterwards.
        removeAll();
    }

    /**
     * Method isDuplicate.
     * @param text
     * @param values
     * @return boolean
     */
    protected boolean isDuplicate(String text, Enumeration values)
    {
        // Answers true as soon as a second exact toString match is found. A single match, which is
        // normally the label's own entry in the table, therefore counts as no duplicate. Example:
        // if gs1 and ggs3 both format to the same text, the scan meets it twice and returns true.
        // An empty enumeration or one match gives false. The enumeration is consumed, so each
        // caller passes a fresh elements() view.
        boolean foundOnce = false;

        while(values.hasMoreElements())
        {
            // toString lets any value type be compared by its text; the table built by
            // populatePedigreeData holds only Strings.
            if(values.nextElement().toString().equals(text))
            {
                if(foundOnce)
                {
                    return true;
                }

                foundOnce = true;
            }
        }

        return false;
    }

    /**
     * Method createPanel.
     * @return ReportPanel
     */
    public ReportPanel createPanel()
    {
        // Every call builds a brand-new grid from m_entity; nothing from an earlier build is
        // reused.
        ReportPanel pedigree = new ReportPanel();
        pedigree.setLayout(new RanchManagerGridBagLayout());

        // Must run before any getToolTipText call below, because it replaces m_pedigreeMap, which
        // the tooltips read. Every one of the fourteen keys is guaranteed to be present
        // afterwards, so the get(...).toString() calls below cannot meet a missing key.
        Hashtable pedigreeData = populatePedigreeData(m_entity);

        // Stays empty unless both parents exist and the check returns details. Each ancestor label
        // is later compared with this display name as plain text.
        String inbreadAnimal = "";
        if((m_entity.getSire() != null) && (m_entity.getDam() != null))
        {
            // The dam is passed first and the sire second.
            InbreedDetails inbreedCheck = RanchCalculator.checkForInbreeding(m_entity.getDam(), m_entity.getSire());
            if(inbreedCheck != null)
            {
                inbreadAnimal = inbreedCheck.sourceAnimal.getDisplayName();
            }
        }

        // Connector cells get 15 pixels of padding on the left and 5 on the right; labels get
        // none.
        Insets bcInsets = new Insets(0, 15, 0, 5);
        Insets labelInsets = new Insets(0,0,0,0);

        // Grid plan: the subject sits in column 0 at row 7, the parents in column 2 at rows 3 and
        // 11, and the grandparents in column 3 at rows 1, 5, 9 and 13. The great-grandparents are
        // in column 4 at the even rows 0 to 14. Each ancestor label spans three columns, with a
        // connector in the column to its left. That connector is one row tall for
        // great-grandparents, two for grandparents and four for parents.
        JLabel label = new JLabel(pedigreeData.get("ggs1").toString());
        label.setToolTipText(getToolTipText("ggs1"));
        // For ggs1 the only marking test is a match with the inbreeding source; the later cells
        // add a repeat check.
        if(m_printRed)
        {
            if(label.getText().equals(inbreadAnimal))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
        }
        // gc is reused for every cell below. Any field not set again, notably insets, keeps the
        // value from the previous cell, so reordering these blocks changes spacing.
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = labelInsets;
        gc.gridx = 4;
        gc.gridy = 0;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        // HORIZONTAL fill with weightx 1 lets labels stretch across their columns, while weighty 0
        // keeps each row at its natural height.
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(label, gc);

        // The connector kind follows the side of its parent that the joined cell is on: SIRE
        // beside sire-side entries, DAM beside dam-side ones.
        BarConnectorPanel bcp = new BarConnectorPanel(BarConnectorPanel.SIRE);
        gc.insets = bcInsets;
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        // Connectors fill both ways so they stretch over every row they span.
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(bcp, gc);

        JLabel spacer = null;

        // No insets are set for this label, so it keeps the bcInsets left by the connector just
        // added.
        label = new JLabel(pedigreeData.get("gs1").toString());
        label.setToolTipText(getToolTipText("gs1"));
        // The inbreeding source is tested first. Otherwise, a non-blank label that appears twice
        // in the table is marked. The trim test matters because every missing ancestor shares the
        // same run of spaces as filler, which would otherwise always count as a repeat.
        if(m_printRed)
        {
            if(label.getText().equals(inbreadAnimal))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
            else if(!label.getText().trim().equals("") && isDuplicate(label.getText(), pedigreeData.elements()))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
        }
        gc.gridx = 3;
        gc.gridy = 1;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(label, gc);

        bcp = new BarConnectorPanel(BarConnectorPanel.SIRE);
        gc.insets = bcInsets;
        gc.gridx = 2;
        gc.gridy = 1;
        gc.gridwidth = 1;
        // Two rows tall, covering rows 1 and 2 in column 2, beside gs1.
        gc.gridheight = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(bcp, gc);

        // ggd1 goes to row 2, so ggs1 at row 0 and ggd1 at row 2 bracket gs1 at row 1.
        label = new JLabel(pedigreeData.get("ggd1").toString());
        label.setToolTipText(getToolTipText("ggd1"));
        if(m_printRed)
        {
            if(label.getText().equals(inbreadAnimal))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
            else if(!label.getText().trim().equals("") && isDuplicate(label.getText(), pedigreeData.elements()))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
        }
        gc.insets = labelInsets;
        gc.gridx = 4;
        gc.gridy = 2;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(label, gc);

        bcp = new BarConnectorPanel(BarConnectorPanel.DAM);
        gc.insets = bcInsets;
        gc.gridx = 3;
        gc.gridy = 2;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(bcp, gc);

        // The sire label starts in column 2 on row 3, midway between the sire-side grandparents at
        // rows 1 and 5. Like gs1, it inherits bcInsets.
        label = new JLabel(pedigreeData.get("sire").toString());
        label.setToolTipText(getToolTipText("sire"));
        if(m_printRed)
        {
            if(label.getText().equals(inbreadAnimal))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
            else if(!label.getText().trim().equals("") && isDuplicate(label.getText(), pedigreeData.elements()))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
        }
        gc.gridx = 2;
        gc.gridy = 3;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(label, gc);

        // Covers rows 3 to 6 in column 1, the gap between the sire's row and the subject's row 7.
        bcp = new BarConnectorPanel(BarConnectorPanel.SIRE);
        gc.insets = bcInsets;
        gc.gridx = 1;
        gc.gridy = 3;
        gc.gridwidth = 1;
        gc.gridheight = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(bcp, gc);

        // From here on, each label's repeat test rescans all fourteen table values.
        label = new JLabel(pedigreeData.get("ggs2").toString());
        label.setToolTipText(getToolTipText("ggs2"));
        if(m_printRed)
        {
            if(label.getText().equals(inbreadAnimal))
            {
            label.setForeground(Color.red);
            label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
            else if(!label.getText().trim().equals("") && isDuplicate(label.getText(), pedigreeData.elements()))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
        }
        gc.insets = labelInsets;
        gc.gridx = 4;
        gc.gridy = 4;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(label, gc);

        bcp = new BarConnectorPanel(BarConnectorPanel.SIRE);
        gc.insets = bcInsets;
        gc.gridx = 3;
        gc.gridy = 4;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(bcp, gc);

        // gd1 goes to row 5, between ggs2 at row 4 and ggd2 at row 6, and keeps bcInsets from the
        // preceding connector.
        label = new JLabel(pedigreeData.get("gd1").toString());
        label.setToolTipText(getToolTipText("gd1"));
        if(m_printRed)
        {
            if(label.getText().equals(inbreadAnimal))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
            else if(!label.getText().trim().equals("") && isDuplicate(label.getText(), pedigreeData.elements()))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
        }
        gc.gridx = 3;
        gc.gridy = 5;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(label, gc);

        // Spans rows 4 and 5 in column 2, beside gd1. The GridBag cell comes from gridx and gridy,
        // not from the order of add calls.
        bcp = new BarConnectorPanel(BarConnectorPanel.DAM);
        gc.insets = bcInsets;
        gc.gridx = 2;
        gc.gridy = 4;
        gc.gridwidth = 1;
        gc.gridheight = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(bcp, gc);

        // ggd2 at row 6 is the last sire-side cell, just above the subject's row.
        label = new JLabel(pedigreeData.get("ggd2").toString());
        label.setToolTipText(getToolTipText("ggd2"));
        if(m_printRed)
        {
            if(label.getText().equals(inbreadAnimal))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
            else if(!label.getText().trim().equals("") && isDuplicate(label.getText(), pedigreeData.elements()))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
        }
        gc.insets = labelInsets;
        gc.gridx = 4;
        gc.gridy = 6;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(label, gc);

        bcp = new BarConnectorPanel(BarConnectorPanel.DAM);
        gc.insets = bcInsets;
        gc.gridx = 3;
        gc.gridy = 6;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(bcp, gc);

        // Blank labels on row 7 fill column 4 and columns 1 to 3, where no ancestor sits on the
        // subject's row. Both carry the bcInsets from the last connector.
        spacer = new JLabel("               ");
        gc.gridx = 4;
        gc.gridy = 7;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(spacer, gc);

        spacer = new JLabel("               ");
        gc.gridx = 1;
        gc.gridy = 7;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(spacer, gc);


        //The label format should be retrieved from the data model for configuration purposes.
        BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)RanchManagerDataModel.getInstance().
        	retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager().getPresentationDetails();
        // The format is looked up again, from the same data category populatePedigreeData uses, so
        // the subject and its ancestors are formatted alike.
        LabelFormat pedigreeLabelFormat = presDetails.getPedigreeLabelFormat();

        // The subject label is right-aligned and gets no tooltip or red marking.
        label = new JLabel(
                pedigreeLabelFormat.getFormattedLabel(m_entity),
                JLabel.RIGHT);

        gc.gridx = 0;
        gc.gridy = 7;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        // The negative right inset lets the subject's cell reach 25 pixels past column 0, toward
        // the connectors.
        gc.insets = new Insets(0,0,0,-25);
        pedigree.add(label, gc);

        // No insets are set here, so ggs3 takes the (0,0,0,-25) insets left by the subject label.
        label = new JLabel(pedigreeData.get("ggs3").toString());
        label.setToolTipText(getToolTipText("ggs3"));
        if(m_printRed)
        {
            if(label.getText().equals(inbreadAnimal))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
            else if(!label.getText().trim().equals("") && isDuplicate(label.getText(), pedigreeData.elements()))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
        }
        gc.gridx = 4;
        gc.gridy = 8;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(label, gc);

        bcp = new BarConnectorPanel(BarConnectorPanel.SIRE);
        gc.insets = bcInsets;
        gc.gridx = 3;
        gc.gridy = 8;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(bcp, gc);

        // gs2 sits at row 9, between ggs3 at row 8 and ggd3 at row 10, with bcInsets from the
        // connector above.
        label = new JLabel(pedigreeData.get("gs2").toString());
        label.setToolTipText(getToolTipText("gs2"));
        if(m_printRed)
        {
            if(label.getText().equals(inbreadAnimal))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
            else if(!label.getText().trim().equals("") && isDuplicate(label.getText(), pedigreeData.elements()))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
        }
        gc.gridx = 3;
        gc.gridy = 9;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(label, gc);

        bcp = new BarConnectorPanel(BarConnectorPanel.SIRE);
        gc.insets = bcInsets;
        gc.gridx = 2;
        gc.gridy = 9;
        gc.gridwidth = 1;
        gc.gridheight = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(bcp, gc);

        // This label resets insets to zero, ending the run of inherited values on the dam side.
        label = new JLabel(pedigreeData.get("ggd3").toString());
        label.setToolTipText(getToolTipText("ggd3"));
        if(m_printRed)
        {
            if(label.getText().equals(inbreadAnimal))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
            else if(!label.getText().trim().equals("") && isDuplicate(label.getText(), pedigreeData.elements()))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
        }
        gc.insets = labelInsets;
        gc.gridx = 4;
        gc.gridy = 10;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(label, gc);

        bcp = new BarConnectorPanel(BarConnectorPanel.DAM);
        gc.insets = bcInsets;
        gc.gridx = 3;
        gc.gridy = 10;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(bcp, gc);


        // The dam goes to row 11 in column 2, mirroring the sire at row 3 about the subject's row
        // 7. It keeps bcInsets from the preceding connector.
        label = new JLabel(pedigreeData.get("dam").toString());
        label.setToolTipText(getToolTipText("dam"));
        if(m_printRed)
        {
            if(label.getText().equals(inbreadAnimal))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
            else if(!label.getText().trim().equals("") && isDuplicate(label.getText(), pedigreeData.elements()))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
        }
        gc.gridx = 2;
        gc.gridy = 11;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(label, gc);

        // Covers rows 8 to 11 in column 1, from just below the subject's row down to the dam's
        // row.
        bcp = new BarConnectorPanel(BarConnectorPanel.DAM);
        gc.insets = bcInsets;
        gc.gridx = 1;
        gc.gridy = 8;
        gc.gridwidth = 1;
        gc.gridheight = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(bcp, gc);

        label = new JLabel(pedigreeData.get("ggs4").toString());
        label.setToolTipText(getToolTipText("ggs4"));
        if(m_printRed)
        {
            if(label.getText().equals(inbreadAnimal))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
            else if(!label.getText().trim().equals("") && isDuplicate(label.getText(), pedigreeData.elements()))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
        }
        gc.insets = labelInsets;
        gc.gridx = 4;
        gc.gridy = 12;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(label, gc);

        bcp = new BarConnectorPanel(BarConnectorPanel.SIRE);
        gc.insets = bcInsets;
        gc.gridx = 3;
        gc.gridy = 12;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(bcp, gc);

        // gd2 goes to row 13, between ggs4 at row 12 and ggd4 at row 14.
        label = new JLabel(pedigreeData.get("gd2").toString());
        label.setToolTipText(getToolTipText("gd2"));
        if(m_printRed)
        {
            if(label.getText().equals(inbreadAnimal))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
            else if(!label.getText().trim().equals("") && isDuplicate(label.getText(), pedigreeData.elements()))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
        }
        gc.gridx = 3;
        gc.gridy = 13;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(label, gc);

        // Spans rows 12 and 13 in column 2, beside gd2.
        bcp = new BarConnectorPanel(BarConnectorPanel.DAM);
        gc.insets = bcInsets;
        gc.gridx = 2;
        gc.gridy = 12;
        gc.gridwidth = 1;
        gc.gridheight = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(bcp, gc);

        // ggd4 at row 14 is the bottom cell of the grid.
        label = new JLabel(pedigreeData.get("ggd4").toString());
        label.setToolTipText(getToolTipText("ggd4"));
        if(m_printRed)
        {
            if(label.getText().equals(inbreadAnimal))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
            else if(!label.getText().trim().equals("") && isDuplicate(label.getText(), pedigreeData.elements()))
            {
                label.setForeground(Color.red);
                label.setIcon(UIConstants.loadImage("I_RED_X"));
            }
        }
        gc.insets = labelInsets;
        gc.gridx = 4;
        gc.gridy = 14;
        gc.gridwidth = 3;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(label, gc);

        bcp = new BarConnectorPanel(BarConnectorPanel.DAM);
        gc.insets = bcInsets;
        gc.gridx = 3;
        gc.gridy = 14;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0;
        pedigree.add(bcp, gc);

        // The grid is returned unattached; the constructors and setEntity add it to this panel at
        // CENTER.
        return pedigree;
    }

    /**
     * Method setEntity.
     * @param entity
     */
    @Override
    public void setEntity(AnimalType entity)
    {

        // The cast accepts only a BeefAnimal, and a null entity fails as soon as
        // populatePedigreeData reads its sire.
        m_entity = (BeefAnimal)entity;

        // Cells are laid out once and never updated in place, so a new entity means dropping the
        // old grid and building another.
        removeAll();
        add(createPanel(), BorderLayout.CENTER);
        // invalidate and validate make Swing lay out the newly added grid, and repaint draws it.
        // Without them, the old layout could stay on screen until something else triggers layout.
        invalidate();
        validate();
        repaint();
    }

    /**
     * Method populatePedigreeData.
     * @param animal
     * @return Hashtable
     */
    private Hashtable populatePedigreeData(BeefAnimal animal)
    {
        //The label format should be retrieved from the data model for configuration purposes.
        BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)RanchManagerDataModel.getInstance().
        	retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager().getPresentationDetails();
        // Walks at most three generations. The sire side and dam side follow the same nested
        // pattern: the parent, then its sire and dam, then each grandparent's sire and dam. Every
        // branch writes all seven keys for its side, either as a formatted label or as a
        // fifteen-space filler, so the table always holds fourteen entries.
        LabelFormat pedigreeLabelFormat = presDetails.getPedigreeLabelFormat();

        BeefAnimal parent = null;

        BeefAnimal grandSire = null;

        String grandSireData = null;

        BeefAnimal grandDam = null;

        String grandDamData = null;

        BeefAnimal greatGrandSire = null;

        String greatGrandSireData = null;

        BeefAnimal greatGrandDam = null;

        String greatGrandDamData = null;

        Hashtable pedigreeData = new Hashtable();

        // A new map on every call, so animals found for a previous entity do not linger into
        // tooltips for the next one.
        m_pedigreeMap = new Hashtable();

        if(animal.getSire() != null)
        {
            parent = animal.getSire();

            String sireData = pedigreeLabelFormat.getFormattedLabel(parent);

            pedigreeData.put("sire", sireData);

            m_pedigreeMap.put("sire", parent);

            if(parent.getSire() != null)
            {
                grandSire = parent.getSire();

                // Keys gs1/gd1 belong to the sire's parents and gs2/gd2 to the dam's.
                // Great-grandparents are numbered 1 to 4 from top to bottom of the grid.
                grandSireData = pedigreeLabelFormat.getFormattedLabel(grandSire);
                pedigreeData.put("gs1", grandSireData);
                m_pedigreeMap.put("gs1", grandSire);

                if(grandSire.getSire() != null)
                {
                    greatGrandSire = grandSire.getSire();

                    greatGrandSireData = pedigreeLabelFormat.getFormattedLabel(greatGrandSire);
                    pedigreeData.put("ggs1", greatGrandSireData);
                    m_pedigreeMap.put("ggs1", greatGrandSire);
                }
                else
                {
                    // This is the filler for a missing ancestor. It is written to the table only,
                    // so the position has no entry in m_pedigreeMap and gets no tooltip.
                    pedigreeData.put("ggs1", "               ");
                }

                if(grandSire.getDam() != null)
                {
                    greatGrandDam = grandSire.getDam();

                    greatGrandDamData = pedigreeLabelFormat.getFormattedLabel(greatGrandDam);

                    pedigreeData.put("ggd1", greatGrandDamData);
                    m_pedigreeMap.put("ggd1", greatGrandDam);
                }
                else
                {
                    pedigreeData.put("ggd1", "               ");
                }
            }
            else
            {
                pedigreeData.put("gs1", "               ");
                pedigreeData.put("ggs1", "               ");
                pedigreeData.put("ggd1", "               ");
            }

            if(parent.getDam() != null)
            {
                grandDam = parent.getDam();

                grandDamData = pedigreeLabelFormat.getFormattedLabel(grandDam);
                pedigreeData.put("gd1", grandDamData);
                m_pedigreeMap.put("gd1", grandDam);

                if(grandDam.getSire() != null)
                {
                    greatGrandSire = grandDam.getSire();

                    greatGrandSireData = pedigreeLabelFormat.getFormattedLabel(greatGrandSire);
                    pedigreeData.put("ggs2", greatGrandSireData);
                    m_pedigreeMap.put("ggs2", greatGrandSire);
                }
                else
                {
                    pedigreeData.put("ggs2", "               ");
                }

                if(grandDam.getDam() != null)
                {
                    greatGrandDam = grandDam.getDam();

                    greatGrandDamData = pedigreeLabelFormat.getFormattedLabel(greatGrandDam);
                    pedigreeData.put("ggd2", greatGrandDamData);
                    m_pedigreeMap.put("ggd2", greatGrandDam);
                }
                else
                {
                    pedigreeData.put("ggd2", "               ");
                }
            }
            else
            {
                // Example: if the sire exists but has no dam, then gd1, ggs2 and ggd2 all get
                // filler and none of them enter m_pedigreeMap, so their tooltips come back null.
                pedigreeData.put("gd1", "               ");
                pedigreeData.put("ggs2", "               ");
                pedigreeData.put("ggd2", "               ");
            }
        }
        else
        {
            // With no sire, all seven sire-side keys get filler and m_pedigreeMap gets none of
            // them.
            pedigreeData.put("sire", "               ");
            pedigreeData.put("gs1", "               ");
            pedigreeData.put("ggs1", "               ");
            pedigreeData.put("ggd1", "               ");
            pedigreeData.put("gd1", "               ");
            pedigreeData.put("ggs2", "               ");
            pedigreeData.put("ggd2", "               ");
        }

        // - - - - - - - - DAM - -- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

        if(animal.getDam() != null)
        {
            // parent and the grandparent variables are reused from the sire side. Each one is
            // reassigned before it is read below, so no sire-side animal ends up under a dam-side
            // key.
            parent = animal.getDam();

            String damData = pedigreeLabelFormat.getFormattedLabel(parent);

            pedigreeData.put("dam", damData);

            m_pedigreeMap.put("dam", parent);

            if(parent.getSire() != null)
            {
                grandSire = parent.getSire();

                grandSireData = pedigreeLabelFormat.getFormattedLabel(grandSire);
                pedigreeData.put("gs2", grandSireData);
                m_pedigreeMap.put("gs2", grandSire);

                if(grandSire.getSire() != null)
                {
                    greatGrandSire = grandSire.getSire();

                    greatGrandSireData = pedigreeLabelFormat.getFormattedLabel(greatGrandSire);
                    pedigreeData.put("ggs3", greatGrandSireData);
                    m_pedigreeMap.put("ggs3", greatGrandSire);
                }
                else
                {
                    pedigreeData.put("ggs3", "               ");
                }

                if(grandSire.getDam() != null)
                {
                    greatGrandDam = grandSire.getDam();

                    greatGrandDamData = pedigreeLabelFormat.getFormattedLabel(greatGrandDam);
                    pedigreeData.put("ggd3", greatGrandDamData);
                    m_pedigreeMap.put("ggd3", greatGrandDam);
                }
                else
                {
                    pedigreeData.put("ggd3", "               ");
                }
            }
            else
            {
                pedigreeData.put("gs2", "               ");
                pedigreeData.put("ggs3", "               ");
                pedigreeData.put("ggd3", "               ");
            }

            if(parent.getDam() != null)
            {
                grandDam = parent.getDam();

                grandDamData = pedigreeLabelFormat.getFormattedLabel(grandDam);
                pedigreeData.put("gd2", grandDamData);
                m_pedigreeMap.put("gd2", grandDam);

                if(grandDam.getSire() != null)
                {
                    greatGrandSire = grandDam.getSire();

                    greatGrandSireData = pedigreeLabelFormat.getFormattedLabel(greatGrandSire);
                    pedigreeData.put("ggs4", greatGrandSireData);
                    m_pedigreeMap.put("ggs4", greatGrandSire);
                }
                else
                {
                    pedigreeData.put("ggs4", "               ");
                }

                if(grandDam.getDam() != null)
                {
                    greatGrandDam = grandDam.getDam();

                    greatGrandDamData = pedigreeLabelFormat.getFormattedLabel(greatGrandDam);
                    pedigreeData.put("ggd4", greatGrandDamData);
                    m_pedigreeMap.put("ggd4", greatGrandDam);
                }
                else
                {
                    pedigreeData.put("ggd4", "               ");
                }
            }
            else
            {
                pedigreeData.put("gd2", "               ");
                pedigreeData.put("ggs4", "               ");
                pedigreeData.put("ggd4", "               ");
            }
        }
        else
        {
            // With no dam, all seven dam-side keys get filler, mirroring the sire-side case.
            pedigreeData.put("dam", "               ");
            pedigreeData.put("gs2", "               ");
            pedigreeData.put("ggs3", "               ");
            pedigreeData.put("ggd3", "               ");
            pedigreeData.put("gd2", "               ");
            pedigreeData.put("ggs4", "               ");
            pedigreeData.put("ggd4", "               ");
        }

        // The table holds only display strings; the animals behind them are reachable only through
        // m_pedigreeMap.
        return pedigreeData;
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getNumberOfLines()
     */
    @Override
    public int getNumberOfLines()
    {
        // The whole pedigree counts as a single report line.
        return 1;
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getLineLength()
     */
    @Override
    public int getLineLength()
    {
        // A fixed line length is reported to the report layout whatever entity is shown.
        return 275;
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getHeaderLength()
     */
    @Override
    public int getHeaderLength()
    {
        // The segment has no header portion.
        return 0;
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.reports.ReportSegment#isPrintOnNewPage()
     */
    @Override
    public boolean isPrintOnNewPage()
    {
        // No page break is requested before the pedigree.
        return false;
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.reports.ReportSegment#setSegmentWidth(int)
     */
    @Override
    public void setSegmentWidth(int width)
    {
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.reports.ReportSegment#copySegment()
     */
    @Override
    public ReportSegment copySegment()
    {
        // The copy shares the same m_entity reference. Its panel, first built by the constructor
        // from an empty BeefAnimal, is rebuilt by setEntity from that entity.
        PedigreePanel clone = new PedigreePanel(m_printRed);
        clone.setEntity(m_entity);
        return(clone);
    }

    /**
     * Method getToolTipText.
     * @param mapID
     * @return String
     */
    private String getToolTipText(String mapID)
    {
        // Returns null, which leaves a label without a tooltip, for any position that had no
        // animal when populatePedigreeData last ran. The method runs once for each ancestor label
        // during createPanel, not when the user hovers.
        BeefAnimal entity = ((BeefAnimal)m_pedigreeMap.get(mapID));

        if(entity == null)
        {
            return(null);
        }

        try
        {
            // Owner and heifer status are judged for the year held by the application frame; the
            // tracking ID below is looked up for today's date instead.
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

            Owner owner = entity.getOwnerForYear(currentYear);
            String ownerValue = ((owner == null) ? "Unknown Owner" : owner.getDisplayName());
            String animalDisplayValue = entity.getDisplayName();
            Date today = new Date();
            today.initializeToToday();
            AnimalIDRecord trackingNumber = entity.getAnimalIDForDate(today);
            // Falls back to N/A when no ID record covers today.
            String trackingNumberValue = ((trackingNumber == null) ? "N/A" : trackingNumber.getID());
            String genderValue = UIConstants.loadGenderString(entity.getGender());
            // For the current year, heifer status replaces the plain gender text.
            if(entity.isHeiferForYear(currentYear))
            {
            	genderValue = UIConstants.loadString("S_HEIFER");
            }
            Breed breed = entity.getBreed();
            String breedValue = ((breed == null) ? "Unknown" : breed.getDisplayName());
            String hornsValue = UIConstants.loadHornsString(entity.getHorns());
            String birthDateValue = RanchCalculator.getDateString(entity.getBirthDate());
            String birthEaseValue = entity.getBirthEase();

            StringBuffer buffer = new StringBuffer();
            // Swing renders tooltip text that starts with <html> as HTML. The markup lays out a
            // heading with the owner and display name, then an identification table of tags, then
            // a characteristics table.
            buffer.append("<html>");
            buffer.append("<head>");
            buffer.append("<title>Maple Hollow Ranch</title>");
            buffer.append("</head>");
            buffer.append("<body>");
            buffer.append("<div align=\"left\">");
            buffer.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"500\" height=\"280\">");
            buffer.append("<tr>");
            buffer.append("<td width=\"450\" height=\"33\" colspan=\"2\">");
            buffer.append("<p align=\"center\"><font face=\"Arial Rounded MT Bold\"><b>").
                append(ownerValue).append("</b></font></td>");
            buffer.append("</tr>");
            buffer.append("<tr>");
            buffer.append("<td width=\"450\" height=\"30\" colspan=\"2\" style=\"border-bottom-style: none; border-bottom-width: medium\">");
            buffer.append("<p align=\"center\">");
            buffer.append("<font face=\"Arial Rounded MT Bold\" size=\"2\" color=\"#000000\">").
                append(animalDisplayValue).append("</font></td>");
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
            buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(entity.getName()).
                append("</font></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
            buffer.append("Plastic Tag:</font></b></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(entity.getPlasticEarTag()).
                append("</font></td>");
            buffer.append("</tr>");
            buffer.append("<tr>");
            buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
            buffer.append("Metal Tag:</font></b></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(entity.getMetalEarTag()).
                append("</font></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
            buffer.append("Brisket Tag:</font></b></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(entity.getBrisketTag()).
                append("</font></td>");
            buffer.append("</tr>");
            buffer.append("<tr>");
            buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
            buffer.append("Tattoo:</font></b></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(entity.getTattoo()).
                append("</font></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
            buffer.append("Tracking #:</font></b></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(trackingNumberValue).
                append("</font></td>");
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
            buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(genderValue).
                append("</font></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
            buffer.append("Breed:</font></b></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(breedValue).
                append("</font></td>");
            buffer.append("</tr>");
            buffer.append("<tr>");
            buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
            buffer.append("Horns:</font></b></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(hornsValue).
                append("</font></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
            buffer.append("Birth Date:</font></b></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(birthDateValue).
                append("</font></td>");
            buffer.append("</tr>");
            buffer.append("<tr>");
            buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
            buffer.append("Birth Weight:</font></b></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(entity.getBirthWeight()).
                append("</font></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><b><font size=\"2\" color=\"#000000\">&nbsp;");
            buffer.append("Birth Ease:</font></b></td>");
            buffer.append("<td width=\"25%\" height=\"15\"><font size=\"2\">").append(birthEaseValue).
                append("</font></td>");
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
            return(buffer.toString());
        }
        catch(Throwable exc)
        {
            // Any failure while gathering values is logged and produces no tooltip, so one problem
            // ancestor does not stop the rest of the grid from being built.
            LogService.error(this, exc, "Failed to load animal tool tip. (root cause)");
            return(null);
        }
    }

    /**
     * The animal whose pedigree is drawn. It is an empty placeholder from the constructors until
     * setEntity replaces it, and it is shared by reference with copies made by copySegment.
     */
    private BeefAnimal m_entity = null;

    // The following mappings are used to determine pedigree mapping
    //
    // 0 1
    // |_|_2
    //   |_
    //
    // sire = 0, dam = 1, gs1 = 0's sire, gd1 = 0's dam, ggs1 = 0's sire's sire, etc...
    private java.util.Hashtable m_pedigreeMap = new java.util.Hashtable();

    /**
     * Member for printRed.
     */
    private boolean m_printRed = true;

    /**
     * Method initializeUI.
     */
    @Override
    public void initializeUI(){}
    /**
     * Does nothing; the shown pedigree stays until setEntity or cleanUI changes it.
     */
    public void reset(){}
}
