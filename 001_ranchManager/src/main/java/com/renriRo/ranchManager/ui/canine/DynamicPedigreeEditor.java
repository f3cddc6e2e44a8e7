/*
 * Lays out a toolbar of pedigree options above a scrolling, centred DynamicPedigreePanel and keeps
 * that panel in step with the chosen animal and options. setEntity passes the animal on at once
 * when this panel is showing; otherwise it marks it dirty so that reset() passes it on later. The
 * generation selector, three checkboxes and image-size slider all lead to updateViews, which sends
 * the current settings to the pedigree panel and enables printing only while editing is off.
 * PrintAction temporarily re-fonts the pedigree panel and resizes it to the page's aspect ratio,
 * prints it, then restores it.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.ui.canine.editor.CanineAnimalEditor;
import com.renriRo.ranchManager.ui.canine.event.GenerationSelectionEvent;
import com.renriRo.ranchManager.ui.canine.event.GenerationSelectionListener;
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
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//---------------------------------------------------------------------------
//
// DynamicPedigreeEditor shows a dynamic pedigree view with a selectable
// number of generations
//
//---------------------------------------------------------------------------

public class DynamicPedigreeEditor extends JPanel
								   implements FocusResetable, ActionListener, GenerationSelectionListener, ChangeListener {
	//
	//--------------------------------------------------------------------
	//
	// Constructor
	//
	//--------------------------------------------------------------------

	public DynamicPedigreeEditor( CanineAnimalEditor editor ) {
		super( new RanchManagerGridBagLayout() );
		// set the property of this panel
        setBackground(Color.white);
        setOpaque(true);
        // store the parent editor
		m_editorPanel = editor;
        // The UI is built before any entity exists; m_entity is a fresh CanineAnimal until
        // setEntity supplies one, and the pedigree panel only receives an entity through setEntity
        // or reset.
        initializeUI();
        m_entity = new CanineAnimal();
	}
	//
	//--------------------------------------------------------------------
	//
	// FocusResetable implementation method
	//
	//--------------------------------------------------------------------

	public void reset() {
		// Acts only after setEntity ran while this panel was hidden; clearing the flag makes
		// repeated focus resets do nothing.
		if ( m_dirty ) {
			m_pedigreePanel.setEntity( m_entity );
			m_dirty = false;
		}
	}
	//
	//--------------------------------------------------------------------
	//
	// setEntity changes the model entity
	//
	//--------------------------------------------------------------------

	public void setEntity( CanineAnimal entity ) {
		// The flag is cleared only if the update happens now; a hidden panel leaves it set until
		// reset() runs.
		m_dirty = true;
		m_entity = entity;
		if ( isShowing() ) {
			m_pedigreePanel.setEntity( entity );
			updateViews();
			m_dirty = false;
		}
	}
	//
	//--------------------------------------------------------------------
	//
	// cleanUI cleans up the ui by removing all child components
	//
	//--------------------------------------------------------------------

	public void cleanUI() {
		// clean up
		removeAll();
	}
	//
	//--------------------------------------------------------------------
	//
	// initializeUI initializes the ui components
	//
	//--------------------------------------------------------------------

	protected void initializeUI() {
        // Create the top panel
        JPanel topPanel = new JPanel( new RanchManagerGridBagLayout() );
        // Add the controls
        GridBagConstraints gc = new GridBagConstraints();
        // Controls start at column 1 so that column 0 can hold a filler; that filler and the one
        // after the last control both take weightx 1, which keeps the controls centred
        // horizontally.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets( 5, 2, 5, 2 );
        //
        // Add the generation selector
        //
        m_generationsValue = new GenerationSelector();
        m_generationsValue.addGenerationSelectionListener( this );
        topPanel.add( m_generationsValue, gc );
        //
        // Add the modifiable checkbox
        //
        gc.gridx++;
        m_editableValue = new JCheckBox( UIConstants.loadString( "S_EDIT_PEDIGREE_LABEL" ), false );
        m_editableValue.addActionListener( this );
        topPanel.add( m_editableValue, gc );
        // Without a parent editor the checkbox stays disabled and unchecked, so editing can never
        // be switched on.
        if ( m_editorPanel == null ) {
        	// Make not editable
        	m_editableValue.setEnabled( false );
        }
        //
        // Add the picture checkbox
        //
        gc.gridx++;
        m_showPictureValue = new JCheckBox( UIConstants.loadString( "S_SHOW_IMAGES_LABEL" ), false );
        m_showPictureValue.addActionListener( this );
        topPanel.add( m_showPictureValue, gc );
        //
        // Add the inbreeding lines checkbox
        //
        gc.gridx++;
        m_detectInbreedingValue = new JCheckBox( UIConstants.loadString( "S_DETECT_INBREEDING_LABEL" ), false );
        m_detectInbreedingValue.addActionListener( this );
        topPanel.add( m_detectInbreedingValue, gc );
        //
        // Add image size slider
        //
        gc.gridx++;
        JLabel imageSizeLabel = new JLabel( "Image Size", SwingConstants.LEFT );
        topPanel.add( imageSizeLabel, gc );
        gc.gridx++;
        // The slider runs from 53 to 216 and starts at 53; its preferred width is narrowed to 72
        // pixels while the default height is kept.
        m_imageSize = new JSlider( SwingConstants.HORIZONTAL, 53, 216, 53 );
        m_imageSize.setPreferredSize( new Dimension( 72, m_imageSize.getPreferredSize().height ) );
        m_imageSize.addChangeListener( this );
        topPanel.add( m_imageSize, gc );
        //
        // Add print button
        //
        gc.gridx++;
        m_printButton = new RolloverToolBarButton( new PrintAction() );
        topPanel.add( m_printButton, gc );
        //
        // Add filler panel
        //
        gc.gridx++;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        topPanel.add( new JPanel(), gc );
        // gc still has weightx 1 and HORIZONTAL fill here, so this left filler mirrors the
        // right-hand one just added.
        gc.gridx = 0;
        topPanel.add( new JPanel(), gc );
		// Add the new pedigree panel
		m_pedigreePanel = new DynamicPedigreePanel( m_editorPanel, 3, false, false, false );
		// Add the panel to a scrollable viewport
		JPanel innerPanel = new JPanel( new RanchManagerGridBagLayout() );
		// The inner panel is a 3 by 3 grid with the pedigree at its preferred size in the middle
		// cell. The top and bottom fillers span all three columns with weighty 1, and the side
		// fillers take weightx 1, so a pedigree smaller than the viewport is centred both ways.
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE;
		innerPanel.add( m_pedigreePanel, gc );
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 3;
		innerPanel.add( getFillerPanel(), gc );
		gc.gridy = 2;
		innerPanel.add( getFillerPanel(), gc );
		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		innerPanel.add( getFillerPanel(), gc );
		gc.gridx = 2;
		innerPanel.add( getFillerPanel(), gc );
		// Add the parent panel
		JScrollPane scrollPanel = new JScrollPane( innerPanel );
		// Add the panels to this panel
        gc = new GridBagConstraints();
        // The scroll pane fills row 1 and takes all spare space; the toolbar in row 0 keeps its
        // own height but stretches across.
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        add( scrollPanel, gc );
        // add the top panel
        gc.gridy = 0;
        gc.weighty = 0.0;
        add( topPanel, gc );
	}
	//
	//--------------------------------------------------------------------
	//
	// getFillerPanel return a filler panel
	//
	//--------------------------------------------------------------------

	protected JPanel getFillerPanel() {
		// A new panel is built on each call because a component can sit in only one container;
		// four are needed around the pedigree.
		JPanel filler = new JPanel();
		filler.setOpaque( true );
		filler.setBackground( Color.white );
		return filler;
	}
	//
	//--------------------------------------------------------------------
	//
	// updateViews updates the dynamic pedigree panel
	//
	//--------------------------------------------------------------------

	protected void updateViews() {
		// All four controls are read every time, so any single change sends the whole option set
		// to the pedigree panel.
		m_pedigreePanel.setValues( m_generationsValue.getGeneration(), m_editableValue.isSelected(),
									m_showPictureValue.isSelected(), m_detectInbreedingValue.isSelected() );
		// Repaint the panel
		m_pedigreePanel.invalidate();
		m_pedigreePanel.validate();
		m_pedigreePanel.repaint();
		invalidate();
		validate();
		repaint();
		// disable printing while editing
		if ( m_editableValue.isSelected() ) {
			m_printButton.setEnabled( false );
		} else {
			m_printButton.setEnabled( true );
		}
	}
	//
	//--------------------------------------------------------------------
	//
	// ChangeListener implementation method
	//
	//--------------------------------------------------------------------

    public void stateChanged( ChangeEvent event ) {
    	// IMAGE_HEIGHT is static, so the slider value applies to every PedigreeImageComponent, not
    	// only this editor's; updateViews then lays out again with the new height.
    	PedigreeImageComponent.IMAGE_HEIGHT = m_imageSize.getValue();
    	updateViews();
    }
	//
	//--------------------------------------------------------------------
	//
	// ActionListener implementation method
	//
	//--------------------------------------------------------------------

	public void actionPerformed( ActionEvent event ) {
		// Update the pedigree panel
		updateViews();
	}
	//
	//---------------------------------------------------------------------------
	//
	// GenerationSelectionListener interface implementation method
	//
	//---------------------------------------------------------------------------

	public void generationSelectionChanged( GenerationSelectionEvent event ) {
		// Update the pedigree panel
		updateViews();
	}
	//
	//---------------------------------------------------------------------------
	//
	// PrintAction is used to print the pedigree
	//
	//---------------------------------------------------------------------------

	public class PrintAction extends AbstractAction {
		/**
		 * The empty name leaves the toolbar button showing only the print icon, with the tooltip
		 * as its description.
		 */
		public PrintAction() {
			super( "", UIMainConstants.loadImage( "I_PRINT" ) );
			putValue( Action.SHORT_DESCRIPTION, UIMainConstants.loadString( "S_PRINT_TIP" ) );
		}
		public void actionPerformed( ActionEvent event ) {
			try {
				// If the animal has no valid id - bail
				if ( m_entity.getUniqueId().equals( "-1" ) ) {
					return;
				}
				// enter printing mode
				m_pedigreePanel.setPrinting( true );
				// Bold Georgia grows with the generation count: 6 gives 14 pt, 5 gives 13 and 4
				// gives 12. Any other count gets 11 pt and is the only case that also calls
				// redraw.
				if ( m_generationsValue.getGeneration() == 6 ) {
					m_pedigreePanel.updateFonts( new Font( "Georgia", Font.BOLD, 14 ) );
				} else if ( m_generationsValue.getGeneration() == 5 ) {
					m_pedigreePanel.updateFonts( new Font( "Georgia", Font.BOLD, 13 ) );
				} else if ( m_generationsValue.getGeneration() == 4 ) {
					m_pedigreePanel.updateFonts( new Font( "Georgia", Font.BOLD, 12 ) );
				} else {
					m_pedigreePanel.updateFonts( new Font( "Georgia", Font.BOLD, 11 ) );
					m_pedigreePanel.redraw();
				}
				// repaint the panel
				m_pedigreePanel.invalidate();
				m_pedigreePanel.validate();
				m_pedigreePanel.repaint();
				invalidate();
				validate();
				repaint();
				// match the panel to the page aspect ratio
				Dimension prefSize = m_pedigreePanel.getPreferredSize();
				PageFormat pageFormat = RanchManagerApplication.getApplicationFrame().getPageFormat();
				// PageFormat sizes are in points, 1/72 inch each, so these are inches; only their
				// ratio is used below.
				double pageHeight = pageFormat.getHeight() / 72;
				double pageWidth = pageFormat.getWidth() / 72;
				// Compares panel size per inch of page. One side keeps its length and the other
				// grows until the panel matches the page ratio. Example: an 8.5 by 11 inch page
				// and an 800 by 600 panel give 94.1 versus 54.5, so the else branch sets the
				// height to 800 × 11 / 8.5 ≈ 1035.
				if ( (m_pedigreePanel.getPreferredSize().getWidth() / pageWidth) < (m_pedigreePanel.getPreferredSize().getHeight() / pageHeight) ) {
					// widen the panel to the page ratio
					double scaleFactor = pageWidth / pageHeight;
					prefSize.setSize( prefSize.getHeight() * scaleFactor, prefSize.getHeight() );
					m_pedigreePanel.setPreferredSize( prefSize );
					m_pedigreePanel.setSize( prefSize );
				} else {
					double scaleFactor = pageHeight / pageWidth;
					// heighten the panel to the page ratio
					prefSize.setSize( prefSize.getWidth(), prefSize.getWidth() * scaleFactor );
					m_pedigreePanel.setPreferredSize( prefSize );
					m_pedigreePanel.setSize( prefSize );
				}
				// repaint the panel
				invalidate();
				validate();
				repaint();
				// Print the pedigree
				PedigreePrintUtilities.printComponent( m_pedigreePanel );
				// leave printing mode
				m_pedigreePanel.setPrinting( false );
				// Above 3 generations the fonts are restored; at 3 or fewer the panel is redrawn.
				// Either way the panel is laid out again, and its preferred size is then set back
				// to null so Swing computes it again.
				if ( m_generationsValue.getGeneration() > 3 ) {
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
				// reset the preferred size to null
				m_pedigreePanel.setPreferredSize( null );
			} catch( Throwable exc ) {
				// print an error message
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}
		}
	}
	//
	//--------------------------------------------------------------------
	//
	// Data Member Definitions
	//
	//--------------------------------------------------------------------

	// reference to the parent panel
	protected CanineAnimalEditor m_editorPanel = null;
	// dynamic pedigree view
	protected DynamicPedigreePanel m_pedigreePanel = null;
	// current entity and dirty flag
	protected CanineAnimal m_entity = null;
	/**
	 * True while an animal given to setEntity has not yet reached the pedigree panel because this
	 * panel was not showing.
	 */
	protected boolean m_dirty = false;
	// field data
    protected GenerationSelector m_generationsValue = null;
    protected JCheckBox m_editableValue = null;
    protected JCheckBox m_showPictureValue = null;
    protected JCheckBox m_detectInbreedingValue = null;
    protected JSlider m_imageSize = null;
    /**
     * Kept as a field so updateViews can turn printing on and off with the edit checkbox.
     */
    protected RolloverToolBarButton m_printButton = null;
}
