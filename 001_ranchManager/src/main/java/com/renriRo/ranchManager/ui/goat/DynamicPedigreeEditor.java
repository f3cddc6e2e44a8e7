/*
 * Shows an animal's pedigree in a scrollable DynamicPedigreePanel, with a header row of display
 * controls above it. Every control change goes through updateViews. updateViews pushes the
 * selected generation count and the edit, image and inbreeding flags to the panel, then lays it
 * out again. setEntity hands the animal to the panel only while this editor is showing. Otherwise
 * it leaves m_dirty set, and reset() applies the animal later. PrintAction enlarges the fonts,
 * stretches the panel to the page's aspect ratio, prints it, and then restores the fonts and the
 * natural size.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.ui.goat.editor.GoatAnimalEditor;
import com.renriRo.ranchManager.ui.goat.event.GenerationSelectionEvent;
import com.renriRo.ranchManager.ui.goat.event.GenerationSelectionListener;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DynamicPedigreeEditor extends JPanel implements FocusResetable, ActionListener, GenerationSelectionListener, ChangeListener {
	protected GoatAnimalEditor          m_editorPanel         = null;
	protected DynamicPedigreePanel      m_pedigreePanel       = null;
	protected GoatAnimal                m_entity              = null;
	/**
	 * True while m_entity has not yet been handed to m_pedigreePanel.
	 */
	protected boolean                   m_dirty               = false; 
	protected GenerationSelector        m_generationsValue    = null;
	protected JCheckBox                 m_editableValue       = null;
	protected JCheckBox                 m_showPictureValue    = null;
	protected JCheckBox                 m_detectInbreedingValue    = null;
	protected JSlider                   m_imageSize           = null;
	protected RolloverToolBarButton     m_printButton         = null;

public DynamicPedigreeEditor(GoatAnimalEditor editor) {
	super(new RanchManagerGridBagLayout());
	setBackground(Color.white);
	setOpaque(true);
	m_editorPanel = editor;
	initializeUI();
	// Starts with a blank GoatAnimal so reset and PrintAction never see a null entity.
	m_entity = new GoatAnimal();
}

/**
 * Applies only a pending entity; it does not call updateViews.
 */
public void reset() {
	if (m_dirty) {
		m_pedigreePanel.setEntity(m_entity);
		m_dirty = false;
	}
}

public void setEntity(GoatAnimal entity) {
	m_dirty  = true;
	m_entity = entity;
	if (isShowing()) {
		m_pedigreePanel.setEntity(entity);
		updateViews();
		m_dirty = false;
	}
}

public void cleanUI() {
	removeAll();
}

protected void initializeUI() {
	JPanel headerPanel = new JPanel(new RanchManagerGridBagLayout());
	GridBagConstraints gc = new GridBagConstraints();
	gc.gridx     = 1;
	gc.gridy     = 0;
	gc.fill		 = GridBagConstraints.NONE;
	gc.insets    = new RMInsets(5, 2, 5, 2);
	m_generationsValue = new GenerationSelector();
	m_generationsValue.addGenerationSelectionListener(this);
	headerPanel.add(m_generationsValue, gc);
	
	gc.gridx++;
	m_editableValue = new JCheckBox(UIConstants.loadString("S_EDIT_PEDIGREE_LABEL"), false);
	m_editableValue.addActionListener(this);
	headerPanel.add(m_editableValue, gc);
	// Without a GoatAnimalEditor the pedigree cannot be put into edit mode.
	if (m_editorPanel == null) {
		m_editableValue.setEnabled(false);
	}
	
	gc.gridx++;
	m_showPictureValue = new JCheckBox(UIConstants.loadString("S_SHOW_IMAGES_LABEL"), false);
	m_showPictureValue.addActionListener(this);
	headerPanel.add(m_showPictureValue, gc);
	
	gc.gridx++;
	m_detectInbreedingValue = new JCheckBox(UIConstants.loadString("S_DETECT_INBREEDING_LABEL"), false);
	m_detectInbreedingValue.addActionListener(this);
	headerPanel.add(m_detectInbreedingValue, gc);
	
	gc.gridx++;
	JLabel label = new JLabel("Image Size", JLabel.LEFT);
	headerPanel.add(label, gc);

	gc.gridx++;
	// The slider runs from 53 to 216 and starts at 53; stateChanged copies its value into
	// PedigreeImageComponent.IMAGE_HEIGHT.
	m_imageSize = new JSlider(JSlider.HORIZONTAL, 53, 216, 53);
	// Fixes the slider width at 72 while keeping its default height.
	m_imageSize.setPreferredSize(new Dimension(72, m_imageSize.getPreferredSize().height));
	m_imageSize.addChangeListener(this);
	headerPanel.add(m_imageSize, gc);

	gc.gridx++;
	m_printButton = new RolloverToolBarButton(new PrintAction());
	headerPanel.add(m_printButton, gc);

	gc.gridx++;
	gc.weightx = 1.0;
	gc.fill    = GridBagConstraints.HORIZONTAL;
	headerPanel.add(new JPanel(), gc);

	
	// A second stretching panel in column 0 matches the one after the print button, so the
	// controls sit centered.
	gc.gridx = 0;
	headerPanel.add(new JPanel(), gc);
	
	m_pedigreePanel = new DynamicPedigreePanel(m_editorPanel, 3, false, false, false);
	JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());						
	gc = new GridBagConstraints();
	gc.gridx   = 1;
	gc.gridy   = 1;
	gc.fill    = GridBagConstraints.NONE;
	innerPanel.add(m_pedigreePanel, gc);
	
	// Fillers form a 3x3 frame around the pedigree panel. Rows 0 and 2 span three columns with
	// weighty 1, and columns 0 and 2 of row 1 have weightx 1, so a smaller panel stays centered in
	// the viewport.
	gc.gridx = 0;
	gc.gridy = 0;
	gc.weighty = 1.0;
	gc.fill    = GridBagConstraints.BOTH;
	gc.gridwidth = 3;
	innerPanel.add(getFillerPanel(), gc);
	
	gc.gridy = 2;
	innerPanel.add(getFillerPanel(), gc);
	
	gc.gridy = 1;
	gc.gridx = 0;
	gc.gridwidth = 1;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	innerPanel.add(getFillerPanel(), gc);
	
	gc.gridx = 2;
	innerPanel.add(getFillerPanel(), gc);
	
	
	JScrollPane scrollPanel = new JScrollPane(innerPanel);	
	gc = new GridBagConstraints();
	gc.gridx     = 0;
	gc.gridy     = 1;
	gc.weightx   = 1.0;
	gc.weighty   = 1.0;
	gc.fill      = GridBagConstraints.BOTH;
	add(scrollPanel, gc);
	
	// The header goes in row 0 with no vertical weight, leaving all extra height to the scroll
	// pane in row 1.
	gc.gridy	 = 0;	
	gc.weighty   = 0.0;
	add(headerPanel, gc);
}

protected JPanel getFillerPanel() {
	JPanel panel = new JPanel();
	panel.setOpaque(true);
	panel.setBackground(Color.white);
	return panel;
}

protected void updateViews() {
	m_pedigreePanel.setValues(m_generationsValue.getGeneration(), m_editableValue.isSelected(), m_showPictureValue.isSelected(), m_detectInbreedingValue.isSelected());
	m_pedigreePanel.invalidate();
	m_pedigreePanel.validate();
	m_pedigreePanel.repaint();
	invalidate();
	validate();
	repaint();
	// Printing is turned off while the pedigree is in edit mode.
	if (m_editableValue.isSelected()) {
		m_printButton.setEnabled(false);
	} else {
		m_printButton.setEnabled(true);
	}
}

public void stateChanged(ChangeEvent e) {
	// IMAGE_HEIGHT is static, so the slider changes the image height for every
	// PedigreeImageComponent, not only this editor's.
	PedigreeImageComponent.IMAGE_HEIGHT = m_imageSize.getValue();
	updateViews();
}

public void actionPerformed(ActionEvent e) {
	updateViews();
}
/**
 * Refreshes the pedigree views when the generation selection changes.
 */
public void generationSelectionChanged(GenerationSelectionEvent e) {
	updateViews();
}
/**
 * Action that prints the pedigree tree.
 */
public class PrintAction extends AbstractAction {
	public PrintAction() {
		super("", UIMainConstants.loadImage("I_PRINT"));
		putValue(SHORT_DESCRIPTION,  UIMainConstants.loadString("S_PRINT_TIP") );
	}
	
	public void actionPerformed(ActionEvent e) {
		try {
			// An entity with unique id "-1" is not printed.
			if (m_entity.getUniqueId().equals("-1")) {
				return;
			}
			m_pedigreePanel.setPrinting(true);
			// Print font sizes by generation: 6 gives 14, 5 gives 13, 4 gives 12, and anything
			// else gives 11 plus a redraw.
			if (m_generationsValue.getGeneration() == 6) {
				m_pedigreePanel.updateFonts( new Font("Georgia", Font.BOLD, 14));
			} else if (m_generationsValue.getGeneration() == 5) {
				m_pedigreePanel.updateFonts( new Font("Georgia", Font.BOLD, 13));
			} else if (m_generationsValue.getGeneration() == 4) {
				m_pedigreePanel.updateFonts( new Font("Georgia", Font.BOLD, 12));
			} else {
				m_pedigreePanel.updateFonts( new Font("Georgia", Font.BOLD, 11));
				m_pedigreePanel.redraw();
			}
			m_pedigreePanel.invalidate();
			m_pedigreePanel.validate(); 
			m_pedigreePanel.repaint();
	        invalidate();
	        validate(); 
	        repaint();
			Dimension d  = m_pedigreePanel.getPreferredSize();
			PageFormat pf = RanchManagerApplication.getApplicationFrame().getPageFormat();
			// PageFormat sizes are in 1/72 inch, so these are page sizes in inches.
			double pageHeight = pf.getHeight()/72;
			double pageWidth  = pf.getWidth()/72;
			
			// Stretch the panel to the page's aspect ratio before printing
			if (m_pedigreePanel.getPreferredSize().getWidth()/pageWidth < m_pedigreePanel.getPreferredSize().getHeight()/pageHeight) {
				// A panel taller than the page ratio keeps its height and is widened to
				// height*pageWidth/pageHeight.
				double scaleFactor = pageWidth/pageHeight;
				d.setSize(d.getHeight()*scaleFactor, d.getHeight());
				m_pedigreePanel.setPreferredSize(d);
				m_pedigreePanel.setSize(d);
				
			} else {
				// For an 8.5x11 page and a 1000x600 panel, 1000/8.5 ≈ 117.6 is not below 600/11 ≈
				// 54.5. The width stays 1000 and the height becomes 1000*11/8.5 ≈ 1294.
				double scaleFactor = pageHeight/pageWidth;
				d.setSize(d.getWidth(), d.getWidth()*scaleFactor);
				m_pedigreePanel.setPreferredSize(d);
				m_pedigreePanel.setSize(d);
			}
			invalidate();
	        validate(); 
	        repaint();
			PedigreePrintUtilities.printComponent(m_pedigreePanel);			
			m_pedigreePanel.setPrinting(false);
			// This mirrors the font branch above: generations above 3 had enlarged fonts restored,
			// while the rest are redrawn.
			if (m_generationsValue.getGeneration() > 3) {
				m_pedigreePanel.restoreFonts();
				m_pedigreePanel.invalidate();
				m_pedigreePanel.validate(); 
				m_pedigreePanel.repaint();
		        invalidate();
		        validate(); 
		        repaint();
			} else {
				m_pedigreePanel.redraw();
				m_pedigreePanel.invalidate();
				m_pedigreePanel.validate(); 
				m_pedigreePanel.repaint();
		        invalidate();
		        validate(); 
		        repaint();
			}
			// Clearing the preferred size lets the panel compute it from its contents again,
			// undoing the page stretch.
			m_pedigreePanel.setPreferredSize(null);
		} catch (Throwable throwable) {
			RanchManagerErrorDialog.displayError(LogService.error(this, throwable, throwable.getMessage()));
		}
		
    }
}

}
