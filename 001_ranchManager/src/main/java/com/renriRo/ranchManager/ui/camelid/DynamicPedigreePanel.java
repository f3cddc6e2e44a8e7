/*
 * Builds a camelid pedigree chart as a grid of Swing panels: the node with an empty sire/dam path
 * sits in the leftmost column pair, and each further generation occupies the next pair to the
 * right, up to six generations. A rebuild always runs cleanUI and then initializeUI, which walks
 * the columns from the outermost ancestors inward and gives each node a path string that goes to
 * PedigreeComponent and to getDescendant. getLabelPanel draws each node's text and, when
 * inbreeding detection is on, uses m_labelTable across one build to mark repeated names and the
 * name found by the inbreeding check in red. Every public setter except setPrinting rebuilds the
 * grid.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.LabelFormat;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.CamelidAnimalPresentationDetails;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.camelid.editor.CamelidAnimalEditor;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.InbreedDetails;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DynamicPedigreePanel extends JPanel 
{
	protected CamelidAnimal   				m_entity 				= null;
	protected boolean							m_showButtons		= true;
	protected boolean							m_showPicture		= true;
	protected boolean							m_detectInbreeding = true;
	/**
	 * Number of generations beyond the empty-path node, capped at 6; the grid has m_generations +
	 * 1 column pairs.
	 */
	protected int									m_generations 		= 0;
	protected CamelidAnimalEditor		   m_editorPanel 		= null;
	/**
	 * Maps first-line label text to the first JLabel built with that text during the current
	 * build; cleanUI replaces it on every rebuild.
	 */
	protected Hashtable						m_labelTable		= null; // Used to handle inbreeding detection
	/**
	 * Display name returned by the inbreeding check, or "" when none was found; it stays null
	 * until setEntity runs with detection on.
	 */
	protected String							m_inbreadAnimal	= null;
	/**
	 * When null, each label keeps its own default font size.
	 */
	protected Font								m_labelFont  		= null;
	protected boolean							m_isPrinting		= false;

	public DynamicPedigreePanel(CamelidAnimalEditor theEditor, int generations, boolean showButtons, boolean showPicture, boolean detectInbreeding) 
	{
		super(new RanchManagerGridBagLayout());
		
		m_editorPanel = theEditor;
		m_generations = generations;
		// Capped at six; six generations already put 64 nodes in the outermost column.
		if (m_generations > 6) 
			m_generations = 6;
			
		// Placeholder animal, so that the initializeUI call below has an entity before setEntity
		// is called.
		m_entity 				= new CamelidAnimal();
		m_showButtons			= showButtons;
		m_showPicture			= showPicture;
		m_detectInbreeding 	= detectInbreeding;
		
		setBackground(Color.white);
		setOpaque(true);		
		// The table is only created when detecting, because getLabelPanel only reads it in that
		// case.
		if (m_detectInbreeding) 
			m_labelTable = new Hashtable(10);
		initializeUI();
	}
	/**
	 * Set the animal entity for which this panel is to show the pedigree.
	 */
	public void setEntity(CamelidAnimal theAnimal) 
	{
		m_entity = theAnimal;
		if (m_detectInbreeding)
		{
			m_labelTable = new Hashtable(100);
			m_inbreadAnimal = "";
			// The check runs only when both dam and sire are set; getLabelPanel compares the
			// resulting name against each label's trimmed first line.
			if ((m_entity.getSire()!=null) && (m_entity.getDam()!=null)) 
			{
				InbreedDetails inbreedCheck = RanchCalculator.checkForInbreeding(m_entity.getDam(),m_entity.getSire());
				if (inbreedCheck != null)
					m_inbreadAnimal = inbreedCheck.sourceAnimal.getDisplayName();
			}
		}
		cleanUI();
		// When visible, the grid is rebuilt at once under a wait cursor; otherwise a clean and
		// rebuild is queued on the event thread.
		if (isShowing())
		{
			// ie: only if we are showing.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			initializeUI();
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		else
		{
			// do this later on the event thread
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					cleanUI();
					initializeUI();
				}
			});
		}
	}
	/**
	 * Set the number of generations to be drawn in the pedigree.
	 */
	public void setValues(int generations, boolean showButtons, boolean showPicture, boolean detectInbreeding) 
	{
		m_generations 			= generations;
		if (m_generations > 6) 
			m_generations = 6;
		m_showButtons			= showButtons;
		m_showPicture			= showPicture;
		m_detectInbreeding 	= detectInbreeding;
		if (m_detectInbreeding) 
			m_labelTable = new Hashtable(100);
		// The entity is unchanged; only the layout options are rebuilt.
		cleanUI();
		initializeUI();
	}
	/**
	 * Remove any previously existing UI.
	 */
	public void cleanUI() 
	{
		removeAll();
		// A fresh table on each rebuild means duplicate names are only counted within one chart.
		m_labelTable = new Hashtable(100);
	}

	/**
	 * Lay out the pedigree as needed.
	 */
	protected void initializeUI() 
	{
		try 
		{
			String							branchID			= null;
			int								idx				= 0;
			int								n					= 0;
			int								node		    	= 0;
			int               		gapO           	= 0; // outter gap
			int               		gapI				 	= 0; // inner gap
			int               		block          	= 0;
			int								generation		= 0;
			char								currentChar		= ' ';
			CamelidAnimalPresentationDetails presentationDetails = (CamelidAnimalPresentationDetails)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager().getPresentationDetails();	  		
			LabelFormat							pedigreeLabelFormat = presentationDetails.getPedigreeLabelFormat();
			// The formatter is set up before any PedigreeComponent below is constructed.
			PedigreeNode.initPedigreeLabelFormatter(pedigreeLabelFormat);
			
			// Generation 0 is the outermost column with 2^m_generations nodes; generation
			// m_generations is the single node with an empty path.
			for (generation = 0; generation <= m_generations; generation++) 
			{
			  GridBagConstraints gc 		= new GridBagConstraints();
			  // Each column totals 2^(m_generations+2)+1 rows, so the labels line up; with
			  // m_generations 1, column 0 puts labels on rows 2 and 6, and column 1 puts its label
			  // on row 4, midway between them.
			  gapO 			= (int) Math.pow(2,generation);
			  block 			= (int) Math.pow(2,generation+1) + 1;
			  gapI  			= (int) Math.pow(2,generation+1) - 1;
			  n     			= (int) Math.pow(2,(m_generations - generation)); // Number of nodes on level < root.
			  // Each generation uses two grid columns: labels and fillers at gridx, the
			  // PedigreeComponent at gridx + 1.
			  gc.gridx     = 2 * (m_generations - generation);
			  gc.gridy     = 0;
			  gc.fill      = GridBagConstraints.BOTH;
			  gc.gridwidth = 2;
			  gc.anchor 	 = GridBagConstraints.NORTH;
			  for (idx = 0; idx < gapO; idx++) 
			  {
			    add(getFillerPanel(), gc);
			    gc.gridy++;
			  }
			  for (node = 0; node < n; node++) 
			  {
				 branchID = "";
				 int branchValue = node;
			    // Builds the path from the low bits of the node index, with even giving 'S' and
			    // odd giving 'D', each prepended; with m_generations 2 in generation 0, node 2
			    // gives "DS" and node 0 gives "SS".
			    for (idx = 0; idx < (m_generations - generation); idx++) 
			    {
			      currentChar = (branchValue % 2 == 0)?'S':'D';
			      branchID = currentChar + branchID;
			      branchValue = (int) Math.floor(branchValue/2);
			    }
			    gc.gridx++;
			    gc.gridheight = block;
			    gc.gridwidth  = 1;
			    // Only the outermost column loses its horizontal weight when pictures are hidden.
			    if ((generation == 0) && (! m_showPicture))
			    	gc.weightx = 0;
			    else
			    	gc.weightx = 1;
			      
			    add(new PedigreeComponent(m_entity, m_editorPanel, branchID, m_showButtons, m_showPicture, (generation == 0)), gc);
			    gc.weightx = 0;
			    gc.gridx--;
			    gc.gridheight = 1;
			    for (idx = 0; idx < (block - 1) / 2; idx++) 
			    {
			      add(getFillerPanel(), gc);
			      gc.gridy++;
			    }
	
			    AnimalType animal = m_entity.getDescendant(branchID);
			    if (animal != null) 
			    {
			      add(getLabelPanel(pedigreeLabelFormat.getFormattedLines(animal), generation), gc);
			    }
			    else 
			    {
			    	Vector lines = new Vector(1,1);
			    	lines.add("|                    |");
			    	add(getLabelPanel(lines,generation), gc);
			    }
			    gc.gridy++;
			    for (idx = 0; idx < (block - 1) / 2; idx++) 
			    {
			      add(getFillerPanel(), gc);
			      gc.gridy++;
			      }
			    gc.gridwidth =  2;
			    // No inner gap follows the last node, because the outer gap below closes the
			    // column.
			    if ((node + 1) != n) 
			    {
			      for (idx = 0; idx < gapI; idx++) 
			      {
			        add(getFillerPanel(),gc);
			        gc.gridy++;
			      }
			    }
			  }
			  for (idx = 0; idx < gapO; idx++) 
			  {
			    add(getFillerPanel(),gc);
			    gc.gridy++;
			  }
			}
			this.invalidate();
			this.validate();
			this.repaint();
		}
	  catch (Throwable exc) 
	  {
		RanchManagerApplication.getApplicationFrame().disableWaitCursor();
	  	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	  }
	}
	/**
	 * Create a blank white spacer panel.
	 */
	protected JPanel getFillerPanel() 
	{
		JPanel j = new JPanel();
		j.setOpaque(true);
		j.setBackground(Color.white);
		// The filler height comes from the image height, with a floor of 27 when buttons are shown
		// or 18 when only pictures are; with neither, no preferred size is set.
		int fillerHeight = (PedigreeImageComponent.IMAGE_HEIGHT - 17)/2;
		if (m_showButtons && (fillerHeight < 27)) 
			fillerHeight = 27;
		else if (m_showPicture && (fillerHeight < 18)) 
			fillerHeight = 18;
		if (m_showPicture || m_showButtons)
			j.setPreferredSize(new Dimension(0, fillerHeight));
		return j;
	}
	/**
	 * Build the panel holding the label lines of one pedigree node.
	 */
	protected JPanel getLabelPanel(Vector lines, int generation) 
	{
		// True only for the outermost column, which gets a filler instead of a separator.
		boolean               	bMale          		= (generation == 0);
		// Equals the length of the node's path, so nodes further out give a larger value.
		int                     generationToDisplay   = m_generations - generation;
		JPanel					   j							= new JPanel(new RanchManagerGridBagLayout());
		j.setOpaque(true);
		j.setBackground(Color.white);
		GridBagConstraints gc  			 = new GridBagConstraints();
		gc.gridx     = 0;
		gc.gridy     = 0;
		gc.insets    = new RMInsets(0, 3, 0, 3);
		gc.fill      = GridBagConstraints.HORIZONTAL;
		gc.anchor 	 = GridBagConstraints.WEST;
		String s     = lines.get(0).toString();
		JLabel label = new JLabel(s, JLabel.LEFT);
	  	int labelFontSize = (m_labelFont != null) ? m_labelFont.getSize() : label.getFont().getSize();
	  	// In print mode the size shrinks by the depth, with a floor of 6: size 12 at depth 3
	  	// becomes 9, and size 10 at depth 5 becomes 6.
	  	if (m_isPrinting)
	  	{
		  	if ((labelFontSize - generationToDisplay) > 5)
		  		labelFontSize = labelFontSize - generationToDisplay;
		  	else
		  		labelFontSize = 06;
	  	}
	  	if (m_labelFont != null)
	  		label.setFont(m_labelFont);
	  	
	  	// Re-do sublabel font size
		Font myFont = new Font(label.getFont().getFontName(),Font.PLAIN,labelFontSize-2);
	  	
		if ((s.length() > 0) && (s.charAt(0) == '|')) 
		{
			label.setForeground(Color.blue);
		}
		else if (m_detectInbreeding && (s.length() > 0)) 
		{
			Font labelFont = new Font(label.getFont().getFontName(),Font.BOLD,labelFontSize);
			label.setFont(labelFont);
			
			// A second label with the same text turns both red and adds the icon; the earlier
			// label is resized here because its preferred width was already fixed without the
			// icon.
			JLabel l = (JLabel)m_labelTable.get(s);
			if (l != null) 
			{
				label.setForeground(Color.red);
				label.setIcon(UIConstants.loadImage("I_RED_X"));
				l.setForeground(Color.red);
				l.setIcon(UIConstants.loadImage("I_RED_X"));
				l.setPreferredSize(new Dimension(getFontMetrics(l.getFont()).stringWidth(s) + 5 + l.getIcon().getIconWidth(),label.getPreferredSize().height));
			}
			else 
				m_labelTable.put(s, label);
			if ((s.trim().equals(m_inbreadAnimal))) 
			{
				label.setForeground(Color.red);
				label.setIcon(UIConstants.loadImage("I_RED_X"));
			}
		}
		else
		{
			Font labelFont = new Font(label.getFont().getFontName(),Font.BOLD,labelFontSize);
			label.setFont(labelFont);
		}
		j.add(label, gc);
		gc.insets    = new RMInsets(0, 3, 0, 3);
		int lineCount = 1;
		for (int idx = 1; idx < lines.size(); idx++)
		{
			String secondLine = lines.get(idx).toString();
			// Blank extra lines are skipped, so lineCount counts only the rows actually added,
			// which sets the height of the side element.
			if (!secondLine.trim().toString().equals(""))
			{
				JLabel secondLabel = new JLabel(secondLine, JLabel.LEFT);
				secondLabel.setFont(myFont);
				gc.gridy++;
				j.add(secondLabel, gc);
				lineCount++;
			}
		}
		// Inner columns get a horizontal separator beside the text; the outermost column gets a
		// filler.
		if (! bMale) {
			gc.gridx++;
			gc.gridy     = 0;
			gc.fill      = GridBagConstraints.BOTH;
			gc.weightx   = 1;
			gc.anchor    = GridBagConstraints.CENTER;
			gc.gridheight = lineCount;
			gc.insets    = new RMInsets(0, 0, 0, 0);
			PedigreeSeparator sep = new PedigreeSeparator(PedigreeSeparator.HORIZONTAL_ORIENTATION);
			sep.setPreferredSize(new Dimension(10, 1));
			j.add(sep, gc);
			gc.gridheight = 1;
			gc.anchor     = GridBagConstraints.WEST;
		}
		else 
		{
			gc.gridx++;
			gc.fill       = GridBagConstraints.BOTH;
			gc.gridheight = lineCount;
			gc.weightx = 1;
			gc.insets = new RMInsets(0, 0, 0, 0);
			j.add(getFillerPanel(),gc);
		}
		// The width is the text width plus 5, plus the icon width when an icon was set; the
		// label's own preferred height is kept.
		if (label.getIcon() == null)
			label.setPreferredSize(new Dimension(getFontMetrics(label.getFont()).stringWidth(s) + 5,label.getPreferredSize().height));
		else
			label.setPreferredSize(new Dimension(getFontMetrics(label.getFont()).stringWidth(s) + 5 + label.getIcon().getIconWidth(),label.getPreferredSize().height));
		return j;
	}
	/**
	 * Handle a font change.
	 */
	public void updateFonts(Font newFont)
	{
		m_labelFont = newFont;
		cleanUI();
		initializeUI();
	}
	/**
	 * Restore the fonts to their natural size.
	 */
	public void restoreFonts()
	{
		m_labelFont = null;
		cleanUI();
		initializeUI();
	}
	
	/**
	 * Redraw the control.
	 */
	public void redraw()
	{
		cleanUI();
		initializeUI();
	}
	
	/**
	 * Set whether the control is in print mode or not.
	 * When in print mode, the font sizes are reduced.
	 */
	public void setPrinting(boolean newVal)
	{
		// Only sets the flag; font sizes change at the next rebuild, such as redraw.
		m_isPrinting = newVal;
	}
}
