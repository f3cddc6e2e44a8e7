package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.LabelFormat;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.editor.BeefAnimalEditor;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.InbreedDetails;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DynamicPedigreePanel extends JPanel {
	protected BeefAnimal m_entity = null;
	protected boolean m_showButtons = true;
	protected boolean m_showPicture = true;
	protected boolean m_detectInbreeding = true;
	protected int m_generations = 0;
	protected BeefAnimalEditor m_editorPanel = null;
	protected Hashtable m_labelTable = null;
	protected String m_inbreadAnimal = null;
	protected Font m_labelFont = null;
	protected boolean m_isPrinting = false;

	/**
	* Constructor
	*  
	* @param editor A reference to the panel that this panel is a subpanel of.
	*          May be null.  
	* @param generations The number of generations to display.
	* @param showButtons Should the add/select buttons be visible?
	* @param showPicture Should the thumbnail picture be visible?
	* @param detectInbreeding Should inbreeding be detected and marked?
	*/
	public DynamicPedigreePanel (BeefAnimalEditor editor,
	                             int generations,
	                             boolean showButtons,
	                             boolean showPicture,
	                             boolean detectInbreeding) {
		super (new RanchManagerGridBagLayout());
		m_editorPanel = editor;
		m_generations = generations;
		// Depth is capped at 6. The grid size grows as 2^generations, so each extra generation
		// doubles the cells.
		if (m_generations > 6) {m_generations = 6;} // Current limit
		m_entity = new BeefAnimal ();
		m_showButtons = showButtons;
		m_showPicture = showPicture;
		m_detectInbreeding = detectInbreeding;
		setBackground (Color.white);
		setOpaque (true);
		if (detectInbreeding) {
			m_labelTable = new Hashtable (10);
		}
		initializeUI ();
	}

	/**
	* @method setEntity
	*
	* Establish the entity that this panel will be used to display info for.
	*
	* @param entity A reference to a BeefAnimal entity.
	*/
	public void setEntity (BeefAnimal entity) {
		m_entity = entity;
		if (m_detectInbreeding) {
			// The label table is rebuilt per entity so that duplicate names are only matched
			// within this pedigree.
			m_labelTable = new Hashtable (100);
			m_inbreadAnimal = "";
			if ((m_entity.getSire() != null) &&
			    (m_entity.getDam() != null)) {
				InbreedDetails inbreedCheck =
					RanchCalculator.checkForInbreeding
						(m_entity.getDam(), m_entity.getSire());
				if (inbreedCheck != null) {
					m_inbreadAnimal =
						inbreedCheck.sourceAnimal.getDisplayName();
				}
			}
		}
		cleanUI ();
		if (isShowing()) {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor ();
			initializeUI ();
			RanchManagerApplication.getApplicationFrame().disableWaitCursor ();
		} else {
			// When hidden, the components are built later on the event thread so the caller does
			// not wait. The wait cursor is only toggled when the panel is visible.
			SwingUtilities.invokeLater (new Runnable () {
				public void run () {
					cleanUI ();
					initializeUI ();
				}
			});
		}
	}

	/**
	* @method setValues
	*
	* Change the values for the display parameters for this panel.
	*
	* @param generations The number of generations to display.
	* @param showButtons Should the add/select buttons be visible?
	* @param showPicture Should the thumbnail picture be visible?
	* @param detectInbreeding Should inbreeding be detected and marked?
	*/
	public void setValues
	   (int generations,
	    boolean showButtons, 
	    boolean showPicture,
	    boolean detectInbreeding) {

		m_generations = generations;
		if (m_generations > 6) {m_generations = 6;} // Current limit
		m_showButtons = showButtons;
		m_showPicture = showPicture;
		m_detectInbreeding = detectInbreeding;
		if (m_detectInbreeding) {
			m_labelTable = new Hashtable (100);
		}
		cleanUI ();
		initializeUI ();
	}

	/**
	* @method cleanUI
	*
	* Removes the UI 'frame' components of the panel.
	*/
	public void cleanUI () {
		removeAll ();
		// The duplicate-name table must be reset together with the components, or labels from the
		// previous layout would be flagged as repeats.
		m_labelTable = new Hashtable (100);
	}

	/**
	* @method initializeUI
	*
	* Creates the many components of the panel, adding them to a grid-bag 
	* layout panel that serves as the panel background.
	*/
	protected void initializeUI () {
		try {
			BeefAnimalPresentationDetails presDetails = 
				(BeefAnimalPresentationDetails) RanchManagerDataModel.getInstance()
			                                                 .retrieveDataCategory
				                         ("BeefAnimalCategory")
			                                                 .getEntityTypeManager()
			                                                 .getPresentationDetails ();
			LabelFormat pedigreeLabelFormat = presDetails.getPedigreeLabelFormat();
			PedigreeNode.initPedigreeLabelFormatter (pedigreeLabelFormat);

			// Start iterating through generations to fill in the panel
			for (int generation = 0; generation <= m_generations; generation ++) {
				GridBagConstraints gc = new GridBagConstraints ();

				// Worked numbers for generation 1: oGap 2, block 5, iGap 3. With m_generations 3,
				// this column holds 2^(3-1) = 4 nodes.
				int oGap = (int) Math.pow (2, generation);
				int block = (int) Math.pow (2, generation + 1) + 1;
				int iGap = (int) Math.pow (2, generation + 1) - 1;
				int nodes = (int) Math.pow (2, m_generations - generation);
				gc.gridx = 2 * (m_generations - generation);
				gc.gridy = 0;
				gc.fill = GridBagConstraints.BOTH;
				gc.gridwidth = 2;
				gc.anchor = GridBagConstraints.NORTH;
	
				for (int node = 0; node < oGap; node ++) {
					add (getFillerPanel (), gc);
					gc.gridy ++;
				}
	
				// Iterate to fill in all the nodes for the generation column
				for (int node = 0; node < nodes; node ++) {
					String branchID = "";
					int branchValue = node;
					// This builds the path from the subject as S/D letters, with bit 0 meaning S,
					// most significant first. For example, node 2 with depth 2 gives "DS".
					for (int idx = 0; idx < (m_generations - generation); idx ++) {
						char currentChar = ((branchValue % 2) == 0) ? 'S' : 'D';
						branchID = currentChar + branchID;
						branchValue = (int) Math.floor (branchValue / 2);
					}
	
					gc.gridx ++;
					gc.gridheight = block;
					gc.gridwidth = 1;
					if ((generation == 0) && (m_showPicture == false)) {
						gc.weightx = 0.0;
					} else {
						gc.weightx = 1.0;
					}
					add (new PedigreeComponent
							 (m_entity, m_editorPanel, branchID, 
							  m_showButtons, m_showPicture, generation == 0), gc);
					gc.weightx = 0.0;
					gc.gridx --;
					gc.gridheight = 1;
					// The (block-1)/2 fillers above and below the label centre it within the block
					// rows spanned by the component column.
					for (int idx = 0; idx < ((block - 1) / 2); idx ++) {
						add (getFillerPanel (), gc);
						gc.gridy ++;
					}
	
					AnimalType animal = m_entity.getDescendant(branchID);
					
					if (animal != null) {
						Vector lines = pedigreeLabelFormat.getFormattedLines (animal);
						add (getLabelPanel (lines, generation), gc);
					} else {
						Vector lines = new Vector (1, 1);
						// This is the placeholder for an unknown ancestor. The leading '|' is what
						// getLabelPanel tests to draw it in blue.
						lines.add ("|                    |");
						add (getLabelPanel (lines, generation), gc);
					}
	
					gc.gridy ++;
					for (int idx = 0; idx < ((block - 1) / 2); idx ++) {
						add (getFillerPanel (), gc);
						gc.gridy ++;
					}
	
					// If we have not reached the end of nodes in a generation
					// stick in some filler
					gc.gridwidth = 2;
					// The gap filler is omitted after the last node, so that the trailing oGap
					// rows close the column symmetrically.
					if (node + 1 != nodes) {
						for (int idx = 0; idx < iGap; idx ++) {
							add (getFillerPanel (), gc);
							gc.gridy ++;
						}
					}
	
				}
				for (int node = 0; node < oGap; node ++) {
					add (getFillerPanel (), gc);
					gc.gridy ++;
				}
			}
	
			invalidate();
			validate();
			repaint();
		} catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor ();
			RanchManagerErrorDialog.displayError
				(LogService.error (this, exc, exc.getMessage()));
		}
	
	}

	/**
	* @method getFillerPanel
	*
	* Creates a panel needed to fill a specified space.
	*
	* @return JPanel - The constructed panel.
	*/
	protected JPanel getFillerPanel () {
		JPanel filler = new JPanel ();
		filler.setOpaque (true);
		filler.setBackground (Color.white);
		// The filler height follows the shared image height. With the default of 53 it is 18, and
		// it is raised to 27 when buttons are shown.
		int fillerHeight = (PedigreeImageComponent.IMAGE_HEIGHT - 17) / 2;
		if (m_showButtons && (fillerHeight < 27)) {
			fillerHeight = 27;
		} else if (m_showPicture && (fillerHeight < 18)) {
			fillerHeight = 18;
		}
		if (m_showPicture || m_showButtons) {
			filler.setPreferredSize (new Dimension (0, fillerHeight));
		}
		return filler;
	}

	/**
	* @method getLabelPanel
	*
	* Constructs a panel used to display pedigree data for a given node.
	*
	* @param lines A list of lines to display for the animal info.
	* @param generation The generation of the panel (0-based).
	*
	* @return JPanel - The constructed panel.
	*/
	protected JPanel getLabelPanel (Vector lines, int generation) {
		boolean isLeaf = (generation == 0);
		int logicalGen = m_generations - generation;
		JPanel panel = new JPanel (new RanchManagerGridBagLayout ());
		panel.setOpaque (true);
		panel.setBackground (Color.white);
		GridBagConstraints gc = new GridBagConstraints ();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets (0, 3, 0, 3);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.WEST;
		String line1 = lines.get(0).toString();
		JLabel label = new JLabel (line1, SwingConstants.LEFT);
		int fontSize = (m_labelFont != null) ? m_labelFont.getSize () : label.getFont().getSize ();
		if (m_isPrinting) {
			// When printing, the font shrinks by one point per level away from the subject, but
			// never below 6.
			if ((fontSize - logicalGen) > 5) {
				fontSize -= logicalGen;
			}
			else {
				fontSize = 6;
			}
		}
		if (m_labelFont != null) {
			label.setFont (m_labelFont);
		}
		Font subLabelFont = new Font (label.getFont().getFontName(),
			Font.PLAIN, fontSize - 2);
		if ((line1.length() > 0) && (line1.charAt(0) == '|')) {
			label.setForeground (Color.blue);

		} else if (m_detectInbreeding && (line1.length() > 0)) {
			Font labelFont = new Font (label.getFont().getFontName(),
				Font.BOLD, fontSize);
			label.setFont (labelFont);
			// A name seen earlier in this layout means a repeated ancestor. Both the earlier label
			// and this one are marked in red. The first occurrence is stored so that later ones
			// can find it.
			JLabel detectLabel = (JLabel) m_labelTable.get (line1);
			if (detectLabel != null) {
				label.setForeground (Color.red);
				label.setIcon (UIConstants.loadImage ("I_RED_X"));
				detectLabel.setForeground (Color.red);
				detectLabel.setIcon (UIConstants.loadImage ("I_RED_X"));
				// The earlier label is re-sized so the added icon fits beside its text.
				detectLabel.setPreferredSize (new Dimension ((getFontMetrics
					(detectLabel.getFont()).stringWidth (line1) + 5 +
					detectLabel.getIcon().getIconWidth()),
					label.getPreferredSize().height));
			} else {
				m_labelTable.put (line1, label);
			}
			// The common ancestor from the sire/dam inbreeding check is marked, even on its first
			// occurrence.
			if (line1.trim().equals(m_inbreadAnimal)) {
				label.setForeground (Color.red);
				label.setIcon (UIConstants.loadImage ("I_RED_X"));
			}
		} else {
			Font labelFont = new Font (label.getFont().getFontName(),
				Font.BOLD, fontSize);
			label.setFont (labelFont);
		}
		panel.add (label, gc);
		gc.insets = new Insets (0, 3, 0, 3);
		int lineCount = 1;
		for (int idx = 1; idx < lines.size(); idx ++) {
			String lineValue = lines.get(idx).toString();
			if (lineValue.trim().toString().equals ("") == false) {
				JLabel lineLabel = new JLabel (lineValue, SwingConstants.LEFT);
				lineLabel.setFont (subLabelFont);
				gc.gridy ++;
				panel.add (lineLabel, gc);
				lineCount ++;
			}
		}
		if (isLeaf == false) {
			gc.gridx ++;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.anchor = GridBagConstraints.CENTER;
			gc.gridheight = lineCount;
			gc.insets = new Insets (0, 0, 0, 0);
			// A separator line is drawn on non-leaf columns only. Leaf columns get a filler
			// instead, so the widths still line up.
			PedigreeSeparator separator = new PedigreeSeparator (PedigreeSeparator.HORIZONTAL_ORIENTATION);
			separator.setPreferredSize (new Dimension (10, 1));
			panel.add (separator, gc);
			gc.gridheight = 1;
			gc.anchor = GridBagConstraints.WEST;
		} else {
			gc.gridx ++;
			gc.fill = GridBagConstraints.BOTH;
			gc.gridheight = lineCount;
			gc.weightx = 1.0;
			gc.insets = new Insets (0, 0, 0, 0);
			panel.add (getFillerPanel(), gc);
		}
		if (label.getIcon() == null) {
			label.setPreferredSize (new Dimension ((getFontMetrics
				(label.getFont()).stringWidth (line1) + 5), label.getPreferredSize().height));
		} else {
			label.setPreferredSize (new Dimension ((getFontMetrics
				(label.getFont()).stringWidth (line1) + 5 +
				label.getIcon().getIconWidth()), label.getPreferredSize().height));
		}

		return panel;
	}

	public void updateFonts (Font font) {
		m_labelFont = font;
		cleanUI ();
		initializeUI ();
	}

	public void restoreFonts () {
		m_labelFont = null;
		cleanUI ();
		initializeUI ();
	}

	public void redraw () {
		cleanUI ();
		initializeUI ();
	}

	public void setPrinting (boolean value) {
		m_isPrinting = value;
	}
}
