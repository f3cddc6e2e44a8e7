/*
 * Shows the pedigree of a SheepAnimal as a DynamicPedigreePanel, centred inside a scroll pane.
 * Above it is a toolbar with a generation selector, checkboxes for editing, images and inbreeding
 * detection, an image-size slider and a print button. Every control event goes to updateViews,
 * which pushes the current control values into the pedigree panel and lays it out again. setEntity
 * applies a new animal at once only while this panel is showing; otherwise it marks the editor
 * dirty so a later reset applies it. Printing switches the pedigree panel into printing mode with
 * larger fonts and stretches it to the page's aspect ratio. It then prints the panel and puts the
 * fonts and size back.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.sheep.editor.SheepAnimalEditor;
import com.renriRo.ranchManager.ui.sheep.event.GenerationSelectionEvent;
import com.renriRo.ranchManager.ui.sheep.event.GenerationSelectionListener;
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

/**
* Implements an editor panel for data objects.  The panel creates a dynamic
* ScrollPane that displays a DynamicPedigree for the provided Category Entity.
*/
public class DynamicPedigreeEditor
    extends JPanel
    implements FocusResetable, ActionListener, GenerationSelectionListener, ChangeListener
{
    /**
    * Creates a new DynamicPedigreeEditor for the provided editor.
    *
    * @param editor The SheepAnimalEditor creating this DynamicPedigree, may be null
    */
    public DynamicPedigreeEditor( SheepAnimalEditor editor )
    {
        // initializeUI runs before m_entity is assigned, and it disables the edit checkbox when
        // the editor is null. The pedigree panel is not given any entity here.
        super( new RanchManagerGridBagLayout() );
        
        setBackground( Color.white );
        setOpaque( true );

        m_editorPanel = editor;
        initializeUI();
        
        m_entity = new SheepAnimal();
    }

    /**
    * Reset this JPanel to default (unchanged) values.
    */
    public void reset()
    {
        // Only pushes the stored entity into the pedigree panel when setEntity deferred it; it
        // does not call updateViews.
        if ( m_dirty )
        {
            m_pedigreePanel.setEntity( m_entity );
            m_dirty = false;
        }
    }

    /**
    * Set the SheepAnimal this DynamicPedigree should display.
    */    
    public void setEntity( SheepAnimal entity )
    {
        // The dirty flag is set first and cleared only when the entity is applied at once. A
        // hidden panel therefore stays dirty until reset() runs.
        m_dirty = true;
        m_entity = entity;
        
        if ( this.isShowing() )
        {
            m_pedigreePanel.setEntity( entity );
            updateViews();
            m_dirty = false;
        }
    }
    
    public void cleanUI()
    {
        // Removes all child components; the listeners registered in initializeUI are not detached.
        removeAll();
    }

    /**
     * Basic initialization of the UI properties of this JPanel.
     */
    protected void initializeUI()
    {
        JPanel topPanel = new JPanel( new RanchManagerGridBagLayout() );
        GridBagConstraints gc = new GridBagConstraints();
        // Controls occupy columns 1 to 7. Equal-weight fillers in column 8 and in column 0 share
        // the spare width, which centres the controls.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets( 5, 2, 5, 2 );

        m_generationsValue = new GenerationSelector();
        m_generationsValue.addGenerationSelectionListener( this );
        topPanel.add( m_generationsValue, gc );
        
        gc.gridx++;
        m_editableValue = new JCheckBox( UIConstants.loadString( "S_EDIT_PEDIGREE_LABEL" ), false );
        m_editableValue.addActionListener( this );
        topPanel.add( m_editableValue, gc );

        // Without an owning SheepAnimalEditor the pedigree cannot be edited, so the checkbox stays
        // unticked and disabled.
        if ( m_editorPanel == null )
            m_editableValue.setEnabled( false );
        
        gc.gridx++;
        m_showPictureValue = new JCheckBox( UIConstants.loadString( "S_SHOW_IMAGES_LABEL" ), false );
        m_showPictureValue.addActionListener( this );
        topPanel.add( m_showPictureValue, gc );

        gc.gridx++;
        m_detectInbreedingValue = new JCheckBox( UIConstants.loadString( "S_DETECT_INBREEDING_LABEL" ), false );
        m_detectInbreedingValue.addActionListener( this );
        topPanel.add( m_detectInbreedingValue, gc );
        
        gc.gridx++;
        JLabel imageSizeLabel = new JLabel( "Image Size", SwingConstants.LEFT );
        topPanel.add( imageSizeLabel, gc );

        gc.gridx++;

        // Range is 53 to 216, starting at 53. The value reaches
        // PedigreeImageComponent.IMAGE_HEIGHT only in stateChanged, so nothing is written until
        // the slider moves.
        m_imageSize = new JSlider( JSlider.HORIZONTAL, 53, 216, 53 );
        // Narrows the slider to 72 pixels while keeping its natural height.
        m_imageSize.setPreferredSize( new Dimension( 72, m_imageSize.getPreferredSize().height ) );
        m_imageSize.addChangeListener( this );
        topPanel.add( m_imageSize, gc );
        
        gc.gridx++;
        m_printButton = new RolloverToolBarButton( new PrintAction() );
        topPanel.add( m_printButton, gc );
        
        gc.gridx++;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        topPanel.add( new JPanel(), gc );
        
        gc.gridx = 0;
        topPanel.add( new JPanel(), gc );
        
        // These constructor values are replaced by the toolbar's values on the first updateViews
        // call.
        m_pedigreePanel = new DynamicPedigreePanel( m_editorPanel, 3, false, false, false );
        
        // A 3x3 grid centres the pedigree. Fillers above and below span all three columns with
        // weighty 1, and fillers left and right have weightx 1. The pedigree itself, at (1,1) with
        // fill NONE, stays at its preferred size while white fills the rest.
        JPanel innerPanel = new JPanel( new RanchManagerGridBagLayout() );
        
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
        gc.weighty = 0;
        innerPanel.add( getFillerPanel(), gc );

        gc.gridx = 2;
        innerPanel.add( getFillerPanel(), gc );

        JScrollPane scrollPanel = new JScrollPane( innerPanel );
        
        // The scroll pane in row 1 takes all spare space, and the toolbar in row 0 keeps its
        // natural height.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        add( scrollPanel, gc );
        
        gc.gridy = 0;
        gc.weighty = 0.0;
        add( topPanel, gc );
    }
    
    protected JPanel getFillerPanel()
    {
        JPanel filler = new JPanel();
        filler.setOpaque( true );
        filler.setBackground( Color.white );
        return filler;
    }

    protected void updateViews()
    {
        // Every toolbar value is re-sent on each event, so any single control change redraws with
        // the full current settings.
        m_pedigreePanel.setValues( m_generationsValue.getGeneration(), m_editableValue.isSelected(), m_showPictureValue.isSelected(), m_detectInbreedingValue.isSelected() );
            
        m_pedigreePanel.invalidate();
        m_pedigreePanel.validate();
        m_pedigreePanel.repaint();
        
        invalidate();
        validate();
        repaint();
        
        // Printing is disabled while the pedigree is in edit mode.
        if ( m_editableValue.isSelected() )
            m_printButton.setEnabled( false );
        else
            m_printButton.setEnabled( true );
    }

    /**
    * A ChangeListener implementation.  The image size slider changed, so the
    * image height is updated and the pedigree redrawn.
    *
    * @param event The ChangeEvent describing the (image size slider) state change.
    */
    public void stateChanged( ChangeEvent event )
    {
        // This assigns a static field, so the new height applies wherever PedigreeImageComponent
        // reads it, not only in this editor.
        PedigreeImageComponent.IMAGE_HEIGHT = m_imageSize.getValue();
        
        updateViews();
    }

    /**
     * All three checkboxes share this handler; any toggle simply re-applies all values.
     */
    public void actionPerformed( ActionEvent event )
    {
        updateViews();
    }

    /**
    * A GenerationSelectionListener implementation.  The number of generations was
    * changed to display in this DynamicPedigreePanel.
    *
    * @param event The GenerationSelectionEvent describing the number of generations.
    */
    public void generationSelectionChanged( GenerationSelectionEvent event )
    {
        updateViews();
    }

    /**
     * Action that prints the pedigree panel, scaled to the proportions
     * of the application's page format.
     */
    public class PrintAction extends AbstractAction
    {
        public PrintAction()
        {
            super( "", UIMainConstants.loadImage( "I_PRINT" ) );
            putValue( Action.SHORT_DESCRIPTION, UIMainConstants.loadString( "S_PRINT_TIP" ) );
        }

        public void actionPerformed( ActionEvent event )
        {
            try
            {
                // Nothing is printed when the entity's unique id is "-1".
                if ( m_entity.getUniqueId().equals( "-1" ) )
                    return;
                    
                // Printing mode is switched on before the fonts change and stays on until the
                // print call returns.
                m_pedigreePanel.setPrinting( true );

                // Font size rises with depth: 14, 13 and 12 points for 6, 5 and 4 generations, and
                // 11 points otherwise. Only the last case also calls redraw().
                if ( m_generationsValue.getGeneration() == 6 )
                    m_pedigreePanel.updateFonts( new Font("Georgia", Font.BOLD, 14) );
                else if ( m_generationsValue.getGeneration() == 5 )
                    m_pedigreePanel.updateFonts( new Font("Georgia", Font.BOLD, 13) );
                else if ( m_generationsValue.getGeneration() == 4 )
                    m_pedigreePanel.updateFonts( new Font("Georgia", Font.BOLD, 12) );
                else
                {
                    m_pedigreePanel.updateFonts( new Font("Georgia", Font.BOLD, 11) );
                    m_pedigreePanel.redraw();
                }
                
                m_pedigreePanel.invalidate();
                m_pedigreePanel.validate();
                m_pedigreePanel.repaint();
                
                invalidate();
                validate();
                repaint();
                
                // The preferred size is taken after the relayout with the printing fonts.
                Dimension prefSize = m_pedigreePanel.getPreferredSize();
                PageFormat pageFormat = RanchManagerApplication.getApplicationFrame().getPageFormat();
                
                // PageFormat sizes are in points, so dividing by 72 gives inches; only the ratio
                // of the two values matters below.
                double pageHeight = pageFormat.getHeight() / 72.0;
                double pageWidth = pageFormat.getWidth() / 72.0;
                
                // Compares pixels per inch on each axis, and the panel only ever grows. For
                // example, with a 800x1200 panel on an 8.5x11 page, 800/8.5 = 94.1 is less than
                // 1200/11 = 109.1. The width becomes 1200 * 8.5/11 = 927.3 and the height stays
                // 1200, matching the page shape. Otherwise the width is kept and the height is
                // extended.
                if ( m_pedigreePanel.getPreferredSize().getWidth() / pageWidth
                    < m_pedigreePanel.getPreferredSize().getHeight() / pageHeight )
                {
                    double ratio = pageWidth / pageHeight;
                    prefSize.setSize( prefSize.getHeight() * ratio, prefSize.getHeight() );
                
                    m_pedigreePanel.setPreferredSize( prefSize );
                    m_pedigreePanel.setSize( prefSize );
                }
                else
                {
                    double ratio = pageHeight / pageWidth;
                    prefSize.setSize( prefSize.getWidth(), prefSize.getWidth() * ratio );
                
                    m_pedigreePanel.setPreferredSize( prefSize );
                    m_pedigreePanel.setSize( prefSize );
                }
                
                invalidate();
                validate();
                repaint();
                // Prints the resized panel, then leaves printing mode.
                PedigreePrintUtilities.printComponent( m_pedigreePanel );
                m_pedigreePanel.setPrinting( false );
                
                // Above 3 generations the saved fonts are restored. At 3 or fewer the panel is
                // redrawn instead.
                if ( m_generationsValue.getGeneration() > 3 )
                {
                    m_pedigreePanel.restoreFonts();
                    
                    m_pedigreePanel.invalidate();
                    m_pedigreePanel.validate();
                    m_pedigreePanel.repaint();
                    
                    invalidate();
                    validate();
                    repaint();
                }
                else
                {
                    m_pedigreePanel.redraw();
                    
                    m_pedigreePanel.invalidate();
                    m_pedigreePanel.validate();
                    m_pedigreePanel.repaint();
                    
                    invalidate();
                    validate();
                    repaint();
                }
                
                // Passing null returns the panel to computing its own preferred size, undoing the
                // page-ratio size forced above.
                m_pedigreePanel.setPreferredSize( null );
            }
            catch ( Throwable exc )
            {
                RanchManagerErrorDialog.displayError(
                    LogService.error( this, exc, exc.getMessage() ) );
            }
        }
    }

    /**
     * May be null, in which case editing is disabled.
     */
    protected SheepAnimalEditor m_editorPanel = null;
    protected DynamicPedigreePanel m_pedigreePanel = null;
    
    /**
     * The animal last passed to setEntity, kept so reset() can apply it later.
     */
    protected SheepAnimal m_entity = null;

    /**
     * True while m_entity has not yet been pushed into the pedigree panel.
     */
    protected boolean m_dirty = false;
    
    protected GenerationSelector m_generationsValue = null;
    protected JCheckBox m_editableValue = null;
    protected JCheckBox m_showPictureValue = null;
    protected JCheckBox m_detectInbreedingValue = null;
    protected JSlider m_imageSize = null;
    
    protected RolloverToolBarButton m_printButton = null;
}
