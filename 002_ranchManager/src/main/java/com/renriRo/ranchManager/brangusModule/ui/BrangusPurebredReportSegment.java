/*
 * Builds a Swing report section for one beef animal with Brangus registration details: a header of
 * identity fields, a three-generation pedigree chart, and a table of nine traits that compares the
 * animal with its sire and dam. All components are built in the constructor, which sets m_animal
 * and the fonts first because every create helper reads them. populatePedigreeData walks the
 * ancestry into a string-keyed table, and createPedigree reads it back by fixed keys. PedigreeData
 * turns each ancestor into display strings. The remaining overrides return fixed paging values,
 * and copySegment rebuilds a new segment from the same animal.
 */
package com.renriRo.ranchManager.brangusModule.ui;

import com.renriRo.ranchManager.brangusModule.data.BrangusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.Horns;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.beef.reports.UIConstants;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportPanel;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JLabel;

/**
 * The paging answers this segment gives are constants, not values measured from the components it
 * builds.
 */
public class BrangusPurebredReportSegment extends ReportSegment
{
	/**
	 * Light green fill behind every heading and trait-title cell of the trait table. It only shows
	 * on labels that are made opaque.
	 */
	private static final Color HEADER_COLOR = new Color(192, 255, 192);

	/**
	 * The animal must be non-null and carry purebred data. createHeader dereferences that data
	 * without a check, and createTraits casts it to BrangusPurebredData.
	 */
	public BrangusPurebredReportSegment(BeefAnimal animal)
	{
		// Set the layout
		setLayout(new RanchManagerGridBagLayout());
		// m_animal must be set before any create call below, since each of them reads it. The
		// field's null initializer runs before this constructor body, so it does not undo this
		// assignment.
		m_animal = animal;

		// Setup the font
		m_timesBoldItalics16 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
		// Each font is loaded by key and then re-derived with a fixed style and point size. Only
		// the derived instance is kept.
		m_timesBoldItalics16 = m_timesBoldItalics16.deriveFont(Font.BOLD | Font.ITALIC, 16.0f);
		m_timesBold16 = UIConstants.loadFont("F_TIMES_BOLD");
		m_timesBold16 = m_timesBold16.deriveFont(Font.BOLD, 16.0f);
		m_timesBoldItalics14 = UIConstants.loadFont("F_TIMES_BOLD_ITALICS");
		m_timesBoldItalics14 = m_timesBoldItalics14.deriveFont(Font.BOLD | Font.ITALIC, 14.0f);
		m_timesBold10 = UIConstants.loadFont("F_TIMES_BOLD");
		// The fields whose names end in 10 are both derived at 9 points. These two fonts are the
		// ones the builders apply to every label.
		m_timesBold10 = m_timesBold10.deriveFont(Font.BOLD, 9.0f);
		m_times10 = UIConstants.loadFont("F_TIMES");
		m_times10 = m_times10.deriveFont(Font.PLAIN, 9.0f);

		// The segment grid has four rows. Row 0 is the header across both columns. Row 1 holds the
		// pedigree in column 0 and the traits in column 1. Row 2 holds progeny, and row 3 is a
		// filler.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.gridwidth = 2;
		// These 10-pixel top and bottom insets stay on gc for every later add in the constructor,
		// because the same constraints object is reused and never reset.
		gc.insets = new Insets(10, 0, 10, 0);
		add(createHeader(), gc);

		gc.gridy = 1;
		// gridwidth drops back to 1 so the pedigree occupies only column 0 and leaves column 1
		// free for the trait table.
		gc.gridwidth = 1;
		add(createPedigree(), gc);

		// The trait table gets weightx 0, so the pedigree in column 0 takes all extra width.
		// VERTICAL fill lets the table stretch to the pedigree's height without widening.
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.VERTICAL;
		add(createTraits(), gc);

		// Row 2 restores full width, BOTH fill and weightx 1, which the traits cell had changed.
		gc.gridy = 2;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		add(createProgency(), gc);

		gc.gridy = 3;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		// weighty 1.0 makes this empty panel absorb all leftover height. Rows 0 to 2 have weighty
		// 0, so they stay packed at the top instead of spreading apart.
		gc.weighty = 1.0;
		add(new ReportPanel(), gc);
	}

	/**
	 * The layout is fixed at construction, so a width request changes nothing here.
	 */
	@Override
	public void setSegmentWidth(int segmentWidth)
	{
	}

	/**
	 * Every component is created in the constructor, so nothing remains to initialize when this is
	 * called.
	 */
	@Override
	public void initializeUI()
	{
	}

	/**
	 * Builds two label/value grids side by side. Captions go in column 0 with the bold font and
	 * values in column 1 with the plain font, and each caption shares its value's gridy. The left
	 * grid has five rows and the right grid four.
	 */
	private ReportPanel createHeader()
	{
		ReportPanel header = new ReportPanel();
		header.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		ReportPanel headerLeft = new ReportPanel();
		headerLeft.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel(UIConstants.loadString("S_NAME_LABEL"));
		label.setFont(m_timesBold10);
		headerLeft.add(label, gc);
		gc.gridy = 1;
		label = new JLabel(UIConstants.loadString("S_OWNER_LABEL"));
		label.setFont(m_timesBold10);
		headerLeft.add(label, gc);
		gc.gridy = 2;
		label = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
		label.setFont(m_timesBold10);
		headerLeft.add(label, gc);
		gc.gridy = 3;
		label = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"));
		label.setFont(m_timesBold10);
		headerLeft.add(label, gc);
		gc.gridy = 4;
		// Row 4's caption is the breed's display name prefixed with "% ". It pairs with the
		// formatted purebred percentage placed in row 4 of column 1.
		label = new JLabel("% " + m_animal.getBreed().getDisplayName());
		label.setFont(m_timesBold10);
		headerLeft.add(label, gc);

		// In the value column, HORIZONTAL fill with weightx 1 lets values use the remaining width.
		// The 5-pixel left inset separates each value from its caption.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 5, 0, 0);
		label = new JLabel(m_animal.getDisplayName(), JLabel.LEFT);
		label.setFont(m_times10);
		headerLeft.add(label, gc);
		gc.gridy = 1;
		// Owner may be null. In that case the fixed placeholder text is shown instead of calling
		// into the owner.
		String ownerString = "--Unknown--";
		if (m_animal.getOwner() != null)
			ownerString = m_animal.getOwner().getDisplayName();

		label = new JLabel(ownerString, JLabel.LEFT);
		label.setFont(m_times10);
		headerLeft.add(label, gc);
		gc.gridy = 2;
		// The birth date is formatted by RanchCalculator, so the header shows whatever text that
		// helper produces for the stored date.
		label = new JLabel(RanchCalculator.getDateString(m_animal.getBirthDate()), JLabel.LEFT);
		label.setFont(m_times10);
		headerLeft.add(label, gc);
		gc.gridy = 3;
		label = new JLabel(m_animal.getTattoo(), JLabel.LEFT);
		label.setFont(m_times10);
		headerLeft.add(label, gc);
		gc.gridy = 4;
		// getPurebredData() is dereferenced without a null check, so the animal must carry
		// purebred data. The right grid's registration number relies on the same rule.
		label = new JLabel(UIConstants.loadPercentageString(m_animal.getPurebredData().getPercentage()), JLabel.LEFT);
		label.setFont(m_times10);
		headerLeft.add(label, gc);

		ReportPanel headerRight = new ReportPanel();
		headerRight.setLayout(new RanchManagerGridBagLayout());
		// New constraints clear the gridx, fill, weight and insets left over from the left grid's
		// value column.
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		label = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"));
		label.setFont(m_timesBold10);
		headerRight.add(label, gc);
		gc.gridy = 1;
		label = new JLabel(UIConstants.loadString("S_MEMBER_NUMBER_LABEL"));
		label.setFont(m_timesBold10);
		headerRight.add(label, gc);
		gc.gridy = 2;
		label = new JLabel(UIConstants.loadString("S_HORNS_LABEL"));
		label.setFont(m_timesBold10);
		headerRight.add(label, gc);
		gc.gridy = 3;
		label = new JLabel(UIConstants.loadString("S_SEX_LABEL"));
		label.setFont(m_timesBold10);
		headerRight.add(label, gc);

		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 5, 0, 0);
		label = new JLabel(m_animal.getPurebredData().getRegistrationNumber(), JLabel.LEFT);
		label.setFont(m_times10);
		headerRight.add(label, gc);
		gc.gridy = 1;
		// The member id comes from the breed object, not from the animal's purebred data.
		label = new JLabel(m_animal.getBreed().getMemberId(), JLabel.LEFT);
		label.setFont(m_times10);
		headerRight.add(label, gc);
		gc.gridy = 2;
		// Horns and gender are passed to UIConstants for display text rather than shown as raw
		// values.
		label = new JLabel(UIConstants.loadHornsString(m_animal.getHorns()), JLabel.LEFT);
		label.setFont(m_times10);
		headerRight.add(label, gc);
		gc.gridy = 3;
		label = new JLabel(UIConstants.loadGenderString(m_animal.getGender()), JLabel.LEFT);
		label.setFont(m_times10);
		headerRight.add(label, gc);

		// An empty panel with weighty 1 spans row 4 across both columns. It takes any extra height
		// the right grid is given, so its four rows stay at the top.
		gc.gridy = 4;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		headerRight.add(new ReportPanel(), gc);

		// Both halves get weightx 1, so spare width is split evenly between them. The insets give
		// 10 pixels at each outer edge and 5 pixels between the halves.
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = 1;
		gc.gridy = 0;
		gc.gridx = 0;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 10, 0, 5);
		header.add(headerLeft, gc);
		gc.gridx = 1;
		gc.insets = new Insets(0, 0, 0, 10);
		header.add(headerRight, gc);

		return header;
	}

	/**
	 * Builds a six-column chart. Columns 0 and 1 are indentation, column 2 is the name, and
	 * columns 3 to 5 hold percentage, registration number and blood-type/horns. Rows run ggs1,
	 * gs1, ggd1, sire, ggs2, gd1, ggd2, then ggs3, gs2, ggd3, dam, ggs4, gd2, ggd4. Each sits on
	 * an even gridy from 0 to 26, with a separator on the odd gridy below. As a result every
	 * animal sits midway between its own sire's and dam's rows, for example the sire at 6 between
	 * gs1 at 2 and gd1 at 10.
	 */
	private ReportPanel createPedigree()
	{
		ReportPanel pedigree = new ReportPanel();
		pedigree.setLayout(new RanchManagerGridBagLayout());

		// Load up pedigree data
		Hashtable pedigreeData = populatePedigreeData(m_animal);

		// Retrieve great grand sire data
		PedigreeData currentData = (PedigreeData) pedigreeData.get("ggs1");
		// Great-grandparent rows indent twice: ten-space spacer labels fill columns 0 and 1, and
		// the name starts in column 2. The name cell has weightx 1 and the spacers have 0, so
		// extra width goes to the name.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		JLabel label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 1;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel(currentData.name);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		// The percentage, registration and blood-type/horns cells keep weightx 0 and 10-pixel side
		// insets. They hold their natural width at the right of the row while the name absorbs the
		// rest.
		gc.insets = new Insets(0, 10, 0, 10);
		label = new JLabel(currentData.percentage, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 4;
		label = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 5;
		// Column 5 joins the blood-typed mark and the horns letter into one string. For example,
		// "*" and "P" give "*P", and an animal that is not blood typed gives " P".
		label = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		label.setFont(m_times10);
		pedigree.add(label, gc);

		// Add separator
		gc.gridy = 1;
		// This separator spans columns 2 to 4, matching the indentation of the row above. Because
		// gc is reused from that row, fill, weightx and insets must be reset here.
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// Retrieve grand sire data
		currentData = (PedigreeData) pedigreeData.get("gs1");
		// Grandparent rows indent once: a spacer in column 0 and the name spanning columns 1 and
		// 2. Fresh constraints clear the insets and widths left by the previous separator.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 2;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel(currentData.name);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 3;
		// gridwidth must return to 1 here. Otherwise the percentage cell would span columns 3 and
		// 4 and overlap the registration number.
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		label = new JLabel(currentData.percentage, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 4;
		label = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 5;
		label = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		label.setFont(m_times10);
		pedigree.add(label, gc);

		gc.gridy = 3;
		// A grandparent separator spans columns 1 to 4, one column wider than a
		// great-grandparent's, so the underline depth follows the indentation.
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// Retrieve great grand dam data
		currentData = (PedigreeData) pedigreeData.get("ggd1");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 4;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 1;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel(currentData.name);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		label = new JLabel(currentData.percentage, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 4;
		label = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 5;
		label = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		label.setFont(m_times10);
		pedigree.add(label, gc);

		// Add separator
		gc.gridy = 5;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// Retrieve sire data
		currentData = (PedigreeData) pedigreeData.get("sire");
		// Parent rows are not indented: the name spans columns 0 to 2 from the left edge.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 6;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel(currentData.name);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		label = new JLabel(currentData.percentage, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 4;
		label = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 5;
		label = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		label.setFont(m_times10);
		pedigree.add(label, gc);

		// Add separator
		gc.gridy = 7;
		// A parent separator runs across columns 0 to 4, the full chart except the
		// blood-type/horns column.
		gc.gridx = 0;
		gc.gridwidth = 5;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// Retrieve great grand sire data
		currentData = (PedigreeData) pedigreeData.get("ggs2");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 8;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		// On the row just after the sire, column 0 holds the sire caption instead of a spacer, so
		// the caption sits directly under the sire's name.
		label = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 1;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel(currentData.name);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		label = new JLabel(currentData.percentage, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 4;
		label = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 5;
		label = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		label.setFont(m_times10);
		pedigree.add(label, gc);

		// Add separator
		gc.gridy = 9;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// Retrieve grand dam data
		currentData = (PedigreeData) pedigreeData.get("gd1");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 10;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel(currentData.name);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		label = new JLabel(currentData.percentage, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 4;
		label = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 5;
		label = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		label.setFont(m_times10);
		pedigree.add(label, gc);

		gc.gridy = 11;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// Retrieve great grand dam data
		currentData = (PedigreeData) pedigreeData.get("ggd2");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 12;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 1;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel(currentData.name);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		label = new JLabel(currentData.percentage, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 4;
		label = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 5;
		label = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		label.setFont(m_times10);
		pedigree.add(label, gc);

		gc.gridy = 13;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// The 10-pixel bottom inset after the last sire-side row leaves a gap between the sire
		// half and the dam half of the chart.
		gc.insets = new Insets(0, 0, 10, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// Retrieve great grand sire data
		currentData = (PedigreeData) pedigreeData.get("ggs3");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 14;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 1;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel(currentData.name);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		label = new JLabel(currentData.percentage, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 4;
		label = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 5;
		label = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		label.setFont(m_times10);
		pedigree.add(label, gc);

		// Add separator
		gc.gridy = 15;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// Retrieve grand sire data
		currentData = (PedigreeData) pedigreeData.get("gs2");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 16;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel(currentData.name);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		label = new JLabel(currentData.percentage, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 4;
		label = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 5;
		label = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		label.setFont(m_times10);
		pedigree.add(label, gc);

		gc.gridy = 17;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// Retrieve great grand dam data
		currentData = (PedigreeData) pedigreeData.get("ggd3");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 18;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 1;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel(currentData.name);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		label = new JLabel(currentData.percentage, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 4;
		label = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 5;
		label = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		label.setFont(m_times10);
		pedigree.add(label, gc);

		// Add separator
		gc.gridy = 19;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// Retrieve dam data
		currentData = (PedigreeData) pedigreeData.get("dam");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 20;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel(currentData.name);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		label = new JLabel(currentData.percentage, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 4;
		label = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 5;
		label = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		label.setFont(m_times10);
		pedigree.add(label, gc);

		// Add separator
		gc.gridy = 21;
		gc.gridx = 0;
		gc.gridwidth = 5;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// Retrieve great grand sire data
		currentData = (PedigreeData) pedigreeData.get("ggs4");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 22;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		// As on the sire side, the row after the dam shows the dam caption in column 0 in place of
		// the first spacer.
		label = new JLabel(UIConstants.loadString("S_DAM_LABEL"), JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 1;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel(currentData.name);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		label = new JLabel(currentData.percentage, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 4;
		label = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 5;
		label = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		label.setFont(m_times10);
		pedigree.add(label, gc);

		// Add separator
		gc.gridy = 23;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// Retrieve grand dam data
		currentData = (PedigreeData) pedigreeData.get("gd2");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 24;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel(currentData.name);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		label = new JLabel(currentData.percentage, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 4;
		label = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 5;
		label = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		label.setFont(m_times10);
		pedigree.add(label, gc);

		gc.gridy = 25;
		gc.gridx = 1;
		gc.gridwidth = 4;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// Retrieve great grand dam data
		currentData = (PedigreeData) pedigreeData.get("ggd4");
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 26;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 1;
		label = new JLabel("          ");
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel(currentData.name);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 3;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 10, 0, 10);
		label = new JLabel(currentData.percentage, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 4;
		label = new JLabel(currentData.registrationNumber, JLabel.CENTER);
		label.setFont(m_times10);
		pedigree.add(label, gc);
		gc.gridx = 5;
		label = new JLabel(currentData.bloodTyped + currentData.horns, JLabel.RIGHT);
		label.setFont(m_times10);
		pedigree.add(label, gc);

		// Add separator
		gc.gridy = 27;
		gc.gridx = 2;
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		pedigree.add(new ReportSeparator(0), gc);

		// Return the assembled pedigree
		return pedigree;
	}

	/**
	 * Builds a seven-column table. Column 0 holds trait titles; columns 2, 4 and 6 hold the
	 * animal's, sire's and dam's values; columns 1, 3 and 5 hold vertical separators. Rows 0 and 1
	 * are headings and row 2 a separator. Each of the nine traits then takes three rows: two value
	 * rows and a separator.
	 */
	private ReportPanel createTraits()
	{
		ReportPanel traits = new ReportPanel();
		traits.setLayout(new RanchManagerGridBagLayout());

		Color bgColor = HEADER_COLOR;
		GridBagConstraints gc = new GridBagConstraints();

		// Add trait, individual, sire and dam titles
		gc.gridx = 0;
		gc.gridy = 0;
		// The Trait heading spans both heading rows. Individual, Sire and Dam take row 0, and the
		// caption loaded from S_EPD_ACC_LABEL repeats in row 1 under each of them.
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		JLabel traitLabel = new JLabel(UIConstants.loadString("S_TRAIT_LABEL"));
		traitLabel.setBackground(bgColor);
		traitLabel.setFont(m_timesBold10);
		// A JLabel paints its background colour only when opaque, so without this call the green
		// fill would not appear.
		traitLabel.setOpaque(true);
		traits.add(traitLabel, gc);

		gc.gridx = 2;
		gc.gridheight = 1;
		JLabel individualLabel = new JLabel(UIConstants.loadString("S_INDIVIDUAL_LABEL"));
		individualLabel.setFont(m_timesBold10);
		individualLabel.setBackground(bgColor);
		individualLabel.setOpaque(true);
		traits.add(individualLabel, gc);

		gc.gridx = 4;
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.CENTER);
		sireLabel.setFont(m_timesBold10);
		sireLabel.setBackground(bgColor);
		sireLabel.setOpaque(true);
		traits.add(sireLabel, gc);

		gc.gridx = 6;
		JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), JLabel.CENTER);
		damLabel.setFont(m_timesBold10);
		damLabel.setBackground(bgColor);
		damLabel.setOpaque(true);
		traits.add(damLabel, gc);

		gc.gridx = 2;
		gc.gridy = 1;
		JLabel epd1Label = new JLabel(UIConstants.loadString("S_EPD_ACC_LABEL"), JLabel.CENTER);
		epd1Label.setFont(m_timesBold10);
		epd1Label.setBackground(bgColor);
		epd1Label.setOpaque(true);
		traits.add(epd1Label, gc);

		gc.gridx = 4;
		JLabel epd2Label = new JLabel(UIConstants.loadString("S_EPD_ACC_LABEL"));
		epd2Label.setFont(m_timesBold10);
		epd2Label.setBackground(bgColor);
		epd2Label.setOpaque(true);
		traits.add(epd2Label, gc);

		gc.gridx = 6;
		JLabel epd3Label = new JLabel(UIConstants.loadString("S_EPD_ACC_LABEL"));
		epd3Label.setFont(m_timesBold10);
		epd3Label.setBackground(bgColor);
		epd3Label.setOpaque(true);
		traits.add(epd3Label, gc);

		// Add separator
		gc.gridx = 0;
		gc.gridy = 2;
		// This separator under the headings spans all seven columns, crossing the separator
		// columns as well.
		gc.gridwidth = 7;
		gc.fill = GridBagConstraints.HORIZONTAL;
		traits.add(new ReportSeparator(0), gc);

		// Add Birth weight title
		gc.gridy = 3;
		gc.gridwidth = 1;
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.BOTH;
		traitLabel = new JLabel(UIConstants.loadString("S_BRANGUS_BW_LABEL"), JLabel.CENTER);
		traitLabel.setFont(m_timesBold10);
		traitLabel.setBackground(bgColor);
		traitLabel.setOpaque(true);
		traits.add(traitLabel, gc);

		// Add weaning weight title
		gc.gridy = 6;
		gc.gridheight = 2;
		traitLabel = new JLabel(UIConstants.loadString("S_BRANGUS_WW_LABEL"), JLabel.CENTER);
		traitLabel.setFont(m_timesBold10);
		traitLabel.setBackground(bgColor);
		traitLabel.setOpaque(true);
		traits.add(traitLabel, gc);

		// Add yearling weight title
		gc.gridy = 9;
		gc.gridheight = 2;
		traitLabel = new JLabel(UIConstants.loadString("S_BRANGUS_YW_LABEL"), JLabel.CENTER);
		traitLabel.setFont(m_timesBold10);
		traitLabel.setBackground(bgColor);
		traitLabel.setOpaque(true);
		traits.add(traitLabel, gc);

		// Add milk title
		gc.gridy = 12;
		gc.gridheight = 2;
		traitLabel = new JLabel(UIConstants.loadString("S_BRANGUS_MK_LABEL"), JLabel.CENTER);
		traitLabel.setFont(m_timesBold10);
		traitLabel.setBackground(bgColor);
		traitLabel.setOpaque(true);
		traits.add(traitLabel, gc);

		// Add total maternal title
		gc.gridy = 15;
		gc.gridheight = 2;
		traitLabel = new JLabel(UIConstants.loadString("S_BRANGUS_TMAT_LABEL"), JLabel.CENTER);
		traitLabel.setFont(m_timesBold10);
		traitLabel.setBackground(bgColor);
		traitLabel.setOpaque(true);
		traits.add(traitLabel, gc);

		// Add scrotal circumference title
		gc.gridy = 18;
		gc.gridheight = 2;
		traitLabel = new JLabel(UIConstants.loadString("S_BRANGUS_SC_LABEL"), JLabel.CENTER);
		traitLabel.setFont(m_timesBold10);
		traitLabel.setBackground(bgColor);
		traitLabel.setOpaque(true);
		traits.add(traitLabel, gc);

		// Add ribeye area title
		gc.gridy = 21;
		gc.gridheight = 2;
		traitLabel = new JLabel(UIConstants.loadString("S_BRANGUS_REA_LABEL"), JLabel.CENTER);
		traitLabel.setFont(m_timesBold10);
		traitLabel.setBackground(bgColor);
		traitLabel.setOpaque(true);
		traits.add(traitLabel, gc);

		// Add fat thickness title
		gc.gridy = 24;
		gc.gridheight = 2;
		traitLabel = new JLabel(UIConstants.loadString("S_BRANGUS_FAT_LABEL"), JLabel.CENTER);
		traitLabel.setFont(m_timesBold10);
		traitLabel.setBackground(bgColor);
		traitLabel.setOpaque(true);
		traits.add(traitLabel, gc);

		// Add intramuscular fat title
		gc.gridy = 27;
		gc.gridheight = 2;
		traitLabel = new JLabel(UIConstants.loadString("S_BRANGUS_IMF_LABEL"), JLabel.CENTER);
		traitLabel.setFont(m_timesBold10);
		traitLabel.setBackground(bgColor);
		traitLabel.setOpaque(true);
		traits.add(traitLabel, gc);

		// Add separator
		gc.gridy = 0;
		gc.gridx = 1;
		// Vertical separators span gridheight 29, rows 0 to 28. They are added after the titles,
		// which works because every cell here is placed by explicit gridx and gridy, not by add
		// order.
		gc.gridheight = 29;
		gc.fill = GridBagConstraints.VERTICAL;
		traits.add(new ReportSeparator(1), gc);

		gc.gridx = 3;
		traits.add(new ReportSeparator(1), gc);

		gc.gridx = 5;
		traits.add(new ReportSeparator(1), gc);

		// Add separator
		gc.gridx = 0;
		// Horizontal separators sit at rows 5, 8, 11 up to 29, one below each trait's second value
		// row. The one at 29 closes the table beneath the last trait.
		gc.gridy = 5;
		gc.gridwidth = 7;
		gc.gridheight = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		traits.add(new ReportSeparator(0), gc);

		gc.gridy = 8;
		traits.add(new ReportSeparator(0), gc);

		gc.gridy = 11;
		traits.add(new ReportSeparator(0), gc);

		gc.gridy = 14;
		traits.add(new ReportSeparator(0), gc);

		gc.gridy = 17;
		traits.add(new ReportSeparator(0), gc);

		gc.gridy = 20;
		traits.add(new ReportSeparator(0), gc);

		gc.gridy = 23;
		traits.add(new ReportSeparator(0), gc);

		gc.gridy = 26;
		traits.add(new ReportSeparator(0), gc);

		gc.gridy = 29;
		traits.add(new ReportSeparator(0), gc);

		// Add the trait data
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.gridx = 2;
		JLabel valueLabel = null;
		// Trait index y maps to rows 3+3y and 4+3y. For example, y = 2 puts value index 0 at row 9
		// and index 1 at row 10, next to the title placed at row 9.
		for (int y = 0; y < 9; y++)
		{
			gc.gridy = 3 + (y * 3);

			// Add top value
			BrangusPurebredData animalPBD = (BrangusPurebredData) m_animal.getPurebredData();
			String value1 = animalPBD.getTraitValue(y, 0);
			// Null, empty and whitespace-only values all print as "-", so every value cell
			// receives a label.
			if (value1 == null || value1.trim().equals(""))
				value1 = "-";

			valueLabel = new JLabel(value1, JLabel.RIGHT);
			valueLabel.setFont(m_times10);
			traits.add(valueLabel, gc);
			gc.gridy++;

			// Add bottom value
			String value2 = animalPBD.getTraitValue(y, 1);
			if (value2 == null || value2.trim().equals(""))
				value2 = "-";

			valueLabel = new JLabel(value2, JLabel.RIGHT);
			valueLabel.setFont(m_times10);
			traits.add(valueLabel, gc);
		}

		// Loop through sire and populate data
		BeefAnimal sire = m_animal.getSire();
		gc.gridx = 4;
		if (sire != null && sire.getPurebredData() != null && sire.getPurebredData() instanceof BrangusPurebredData)
		{
			BrangusPurebredData sirePBD = (BrangusPurebredData) sire.getPurebredData();
			for (int y = 0; y < 9; y++)
			{
				gc.gridy = 3 + (y * 3);

				// Add top value
				String value1 = sirePBD.getTraitValue(y, 0);
				if (value1 == null || value1.trim().equals(""))
					value1 = "-";

				valueLabel = new JLabel(value1, JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
				gc.gridy++;

				// Add bottom value
				String value2 = sirePBD.getTraitValue(y, 1);
				if (value2 == null || value2.trim().equals(""))
					value2 = "-";

				valueLabel = new JLabel(value2, JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
			}
		}
		else
		{
			for (int y = 0; y < 9; y++)
			{
				gc.gridy = 3 + (y * 3);

				// Add top value
				valueLabel = new JLabel("-", JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
				gc.gridy++;

				// Add bottom value
				valueLabel = new JLabel("-", JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
			}
		}

		// Loop through dam and populate data
		gc.gridx = 6;
		BeefAnimal dam = m_animal.getDam();
		if (dam != null && dam.getPurebredData() != null && dam.getPurebredData() instanceof BrangusPurebredData)
		{
			BrangusPurebredData damPBD = (BrangusPurebredData) dam.getPurebredData();
			for (int y = 0; y < 9; y++)
			{
				gc.gridy = 3 + (y * 3);

				// Add top value
				String value1 = damPBD.getTraitValue(y, 0);
				if (value1 == null || value1.trim().equals(""))
					value1 = "-";

				valueLabel = new JLabel(value1, JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
				gc.gridy++;

				// Add bottom value
				String value2 = damPBD.getTraitValue(y, 1);
				if (value2 == null || value2.trim().equals(""))
					value2 = "-";

				valueLabel = new JLabel(value2, JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
			}
		}
		else
		{
			for (int y = 0; y < 9; y++)
			{
				gc.gridy = 3 + (y * 3);

				// Add top value
				valueLabel = new JLabel("-", JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
				gc.gridy++;

				// Add bottom value
				valueLabel = new JLabel("-", JLabel.RIGHT);
				valueLabel.setFont(m_times10);
				traits.add(valueLabel, gc);
			}
		}

		return traits;
	}

	/**
	 * Returns an empty panel, which takes row 2 of the segment grid.
	 */
	private ReportPanel createProgency()
	{
		return new ReportPanel();
	}

	/**
	 * Walks up to three generations through getSire and getDam and stores a PedigreeData for each
	 * position under a fixed key. Every branch puts all 14 keys, using an empty PedigreeData for a
	 * missing ancestor and for every position above it. Callers can therefore read any key without
	 * a null check.
	 */
	private Hashtable populatePedigreeData(BeefAnimal animal)
	{
    	// Keys: sire and dam are the parents. gs1 and gd1 are the sire's sire and dam, and gs2 and
    	// gd2 are the dam's sire and dam. ggs1/ggd1 are gs1's parents, ggs2/ggd2 are gd1's,
    	// ggs3/ggd3 are gs2's, and ggs4/ggd4 are gd2's.
    	Hashtable pedigreeData = new Hashtable();

		if (animal.getSire() != null)
		{
			BeefAnimal sire = animal.getSire();
			PedigreeData sireData = new PedigreeData(sire);
			pedigreeData.put("sire", sireData);

			if (sire.getSire() != null)
			{
				BeefAnimal grandSire = sire.getSire();
				PedigreeData grandSireData = new PedigreeData(grandSire);
				pedigreeData.put("gs1", grandSireData);

				if (grandSire.getSire() != null)
				{
					BeefAnimal greatGrandSire = grandSire.getSire();
					PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
					pedigreeData.put("ggs1", greatGrandSireData);
				}
				else
					pedigreeData.put("ggs1", new PedigreeData());

				if (grandSire.getDam() != null)
				{
					BeefAnimal greatGrandDam = grandSire.getDam();
					PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
					pedigreeData.put("ggd1", greatGrandDamData);
				}
				else
					pedigreeData.put("ggd1", new PedigreeData());
			}
			else
			{
				// With no grand sire, his two parent slots are filled with blank entries too, so
				// the key set stays complete.
				pedigreeData.put("gs1", new PedigreeData());
				pedigreeData.put("ggs1", new PedigreeData());
				pedigreeData.put("ggd1", new PedigreeData());
			}

			if (sire.getDam() != null)
			{
				BeefAnimal grandDam = sire.getDam();
				PedigreeData grandDamData = new PedigreeData(grandDam);
				pedigreeData.put("gd1", grandDamData);

				if (grandDam.getSire() != null)
				{
					BeefAnimal greatGrandSire = grandDam.getSire();
					PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
					pedigreeData.put("ggs2", greatGrandSireData);
				}
				else
					pedigreeData.put("ggs2", new PedigreeData());

				if (grandDam.getDam() != null)
				{
					BeefAnimal greatGrandDam = grandDam.getDam();
					PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
					pedigreeData.put("ggd2", greatGrandDamData);
				}
				else
					pedigreeData.put("ggd2", new PedigreeData());
			}
			else
			{
				pedigreeData.put("gd1", new PedigreeData());
				pedigreeData.put("ggs2", new PedigreeData());
				pedigreeData.put("ggd2", new PedigreeData());
			}
		}
		else
		{
			// With no sire, all seven sire-side keys get blank entries, so createPedigree still
			// finds every row.
			pedigreeData.put("sire", new PedigreeData());
			pedigreeData.put("gs1", new PedigreeData());
			pedigreeData.put("ggs1", new PedigreeData());
			pedigreeData.put("ggd1", new PedigreeData());
			pedigreeData.put("gd1", new PedigreeData());
			pedigreeData.put("ggs2", new PedigreeData());
			pedigreeData.put("ggd2", new PedigreeData());
		}

		// The dam side mirrors the sire side using keys dam, gs2, gd2, ggs3, ggd3, ggs4 and ggd4.
		if (animal.getDam() != null)
		{
			BeefAnimal dam = animal.getDam();
			PedigreeData damData = new PedigreeData(dam);
			pedigreeData.put("dam", damData);

			if (dam.getSire() != null)
			{
				BeefAnimal grandSire = dam.getSire();
				PedigreeData grandSireData = new PedigreeData(grandSire);
				pedigreeData.put("gs2", grandSireData);

				if (grandSire.getSire() != null)
				{
					BeefAnimal greatGrandSire = grandSire.getSire();
					PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
					pedigreeData.put("ggs3", greatGrandSireData);
				}
				else
					pedigreeData.put("ggs3", new PedigreeData());

				if (grandSire.getDam() != null)
				{
					BeefAnimal greatGrandDam = grandSire.getDam();
					PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
					pedigreeData.put("ggd3", greatGrandDamData);
				}
				else
					pedigreeData.put("ggd3", new PedigreeData());
			}
			else
			{
				pedigreeData.put("gs2", new PedigreeData());
				pedigreeData.put("ggs3", new PedigreeData());
				pedigreeData.put("ggd3", new PedigreeData());
			}

			if (dam.getDam() != null)
			{
				BeefAnimal grandDam = dam.getDam();
				PedigreeData grandDamData = new PedigreeData(grandDam);
				pedigreeData.put("gd2", grandDamData);

				if (grandDam.getSire() != null)
				{
					BeefAnimal greatGrandSire = grandDam.getSire();
					PedigreeData greatGrandSireData = new PedigreeData(greatGrandSire);
					pedigreeData.put("ggs4", greatGrandSireData);
				}
				else
					pedigreeData.put("ggs4", new PedigreeData());

				if (grandDam.getDam() != null)
				{
					BeefAnimal greatGrandDam = grandDam.getDam();
					PedigreeData greatGrandDamData = new PedigreeData(greatGrandDam);
					pedigreeData.put("ggd4", greatGrandDamData);
				}
				else
					pedigreeData.put("ggd4", new PedigreeData());
			}
			else
			{
				pedigreeData.put("gd2", new PedigreeData());
				pedigreeData.put("ggs4", new PedigreeData());
				pedigreeData.put("ggd4", new PedigreeData());
			}
		}
		else
		{
			pedigreeData.put("dam", new PedigreeData());
			pedigreeData.put("gs2", new PedigreeData());
			pedigreeData.put("ggs3", new PedigreeData());
			pedigreeData.put("ggd3", new PedigreeData());
			pedigreeData.put("gd2", new PedigreeData());
			pedigreeData.put("ggs4", new PedigreeData());
			pedigreeData.put("ggd4", new PedigreeData());
		}

    	return pedigreeData;
	}

	/**
	 * Holds the display strings for one pedigree row. It is an inner class, so each instance
	 * belongs to an enclosing segment. The no-argument form keeps every field at its default,
	 * which gives a blank row for a missing ancestor.
	 */
	public class PedigreeData
	{
		public PedigreeData(BeefAnimal animal)
		{
			name = animal.getDisplayName();
			// Percentage, registration number, blood-type mark and horns are filled only when the
			// purebred data is a DefaultPurebredData. Otherwise the row shows just the name.
			if (animal.getPurebredData() != null && animal.getPurebredData() instanceof DefaultPurebredData)
			{
				DefaultPurebredData pbData = (DefaultPurebredData) animal.getPurebredData();
				percentage = UIConstants.loadShortPercentageString(pbData.getPercentage());
				registrationNumber = pbData.getRegistrationNumber();
				if (pbData.isBloodTyped())
					bloodTyped = "*";
				
				// Only the three listed horn states map to a letter. Any other value leaves horns
				// as an empty string.
				if (animal.getHorns() == Horns.HORNED)
					horns = "H";
				else if (animal.getHorns() == Horns.POLLED)
					horns = "P";
				else if (animal.getHorns() == Horns.SCURRED)
					horns = "S";
			}
		}

		public PedigreeData() {}

		public String name = "";
		public String percentage = "";
		public String registrationNumber = "";
		/**
		 * The default is one space rather than empty, so column 5 always has a leading character
		 * before the horns letter, for example " H" versus "*H".
		 */
		public String bloodTyped = " ";
		public String horns = "";
	}

	/**
	 * Always returns true, flagging this segment to start on a fresh page.
	 */
	@Override
	public boolean isPrintOnNewPage()
	{
		return true;
	}

	/**
	 * Reports the whole segment as a single line. copySegment carries m_numberOfLinesToPrint and
	 * m_startingLine over unchanged.
	 */
	@Override
	public int getNumberOfLines()
	{
		return 1;
	}

	@Override
	public int getHeaderLength()
	{
		return 0;
	}

	/**
	 * The line length is a fixed constant and is independent of any width passed to
	 * setSegmentWidth.
	 */
	@Override
	public int getLineLength()
	{
		return 611;
	}

	/**
	 * Creates a new segment from the same animal, which rebuilds every panel, then copies the two
	 * inherited paging fields. The animal object is shared between the original and the copy.
	 */
	@Override
	public ReportSegment copySegment()
	{
		BrangusPurebredReportSegment newCopy = new BrangusPurebredReportSegment(m_animal);
		newCopy.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
		newCopy.m_startingLine = m_startingLine;

		return newCopy;
	}

	private Font m_timesBoldItalics16 = null;
	private Font m_timesBold16 = null;
	private Font m_timesBoldItalics14 = null;
	private Font m_timesBold10 = null;
	private Font m_times10 = null;

	/**
	 * Set once in the constructor and read by every builder. Its null initializer runs before the
	 * constructor body, so it never replaces the passed animal.
	 */
	private BeefAnimal m_animal = null;

}
