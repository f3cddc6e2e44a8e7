/*
 * Shows an animal's pedigree in a DynamicPedigreePanel under a toolbar holding a generation
 * selector, checkboxes for editing, images and inbreeding detection, an image-size slider and a
 * print button. Every toolbar change goes through updateViews, which sends all four settings to
 * the pedigree panel together and lays it out again. setEntity rebuilds the pedigree only while
 * the panel is showing; otherwise it leaves m_dirty set and reset() applies the entity later.
 * PrintAction enlarges the fonts, reshapes the panel to the page's aspect ratio, prints it, then
 * restores fonts and size.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.ui.camelid.editor.CamelidAnimalEditor;
import com.renriRo.ranchManager.ui.camelid.event.GenerationSelectionEvent;
import com.renriRo.ranchManager.ui.camelid.event.GenerationSelectionListener;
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

/**
 * This class provides the mechanism for viewing and editing an animal's
 * pedigree.
 ***/
public class DynamicPedigreeEditor extends JPanel
                                   implements FocusResetable,
                                              ActionListener,
                                              GenerationSelectionListener,
                                              ChangeListener
{

/**
 * Constructor
 ***/
  public DynamicPedigreeEditor(CamelidAnimalEditor editor)
  {
    super(new RanchManagerGridBagLayout());
    
    this.setBackground(Color.white);
    this.setOpaque(true);
    
    m_editorPanel = editor;
    
    // m_editorPanel must be set before this call, since initializeUI reads it; m_entity starts as
    // a new CamelidAnimal so PrintAction has an id to test before setEntity is called.
    initializeUI();
    
    m_entity = new CamelidAnimal();
    
    } // end constructor() ----------------------------------------------------


/**
 * sets the entity being displayed to the values the user has specified
 ***/
  public void reset()
  {
    // Applies an entity that setEntity stored while hidden; when nothing is pending it does no
    // work.
    if (m_dirty)
    {
      m_pedigreePanel.setEntity(m_entity);
      m_dirty = false;
    }
    
  } // end reset() ----------------------------------------------------------


/**
 * sets a new entity object as the animal whose pedigree is to be viewed or
 * edited.
 *
 * @param entity  the <code>CamelidAnimal</code> object to display
 ***/
  public void setEntity(CamelidAnimal entity)
  {
    // Set first so that, when the panel is hidden, reset() will know the pedigree panel still
    // shows an older entity.
    m_dirty = true;
    m_entity = entity;
   
    // Only regen the pedigree if the panel is showing; otherwise reset()
    // does it later.
    //
    if (isShowing())
    {
      m_pedigreePanel.setEntity(entity);
      // The settings are sent again because the pedigree panel now holds a new entity.
      updateViews();
      m_dirty = false;
    }
    
  } // end setEntity() ------------------------------------------------------




  /**
   * cleans up the UI
   */
  public void cleanUI()
  {
    // Only the child components are removed; the listeners added in initializeUI stay attached.
    removeAll();
    
  } // end cleanUI() ---------------------------------------------------------
  


  /**
   * this method initializes this editor's UI
   * 
   ***/
  protected void initializeUI()
  {
    JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());

    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 1;  
    gc.gridy = 0;  
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new RMInsets(5, 2, 5, 2);
    
    // Controls start at column 1; weighted empty panels go in column 0 and in the last column, so
    // the row of controls is centered.
    m_generationsValue = new GenerationSelector();
    m_generationsValue.addGenerationSelectionListener(this);
    topPanel.add(m_generationsValue, gc);

    gc.gridx++;
    m_editableValue = new JCheckBox(UIConstants.loadString("S_EDIT_PEDIGREE_LABEL"),
                                    false);
    m_editableValue.addActionListener(this);
    topPanel.add(m_editableValue, gc);
    
    // If there is no editor panel, then the dialog isn't to allow editing,
    // so disable this option.
    //
    if (m_editorPanel == null)
    {
      m_editableValue.setEnabled(false);
    }
    
    gc.gridx++;
    m_showPictureValue = new JCheckBox(UIConstants.loadString("S_SHOW_IMAGES_LABEL"),
                                         false);
    m_showPictureValue.addActionListener(this);
    topPanel.add(m_showPictureValue, gc);
    
    gc.gridx++;
    m_detectInbreedingValue = new JCheckBox(UIConstants.loadString("S_DETECT_INBREEDING_LABEL"),
                                         false);
    m_detectInbreedingValue.addActionListener(this);
    topPanel.add(m_detectInbreedingValue, gc);
    
    gc.gridx++;
    JLabel imageSizeLabel = new JLabel("Image Size", JLabel.LEFT);
    topPanel.add(imageSizeLabel, gc);
    
    gc.gridx++;
    // The slider runs from 53 to 216 and starts at 53; stateChanged copies its value into
    // PedigreeImageComponent.IMAGE_HEIGHT.
    m_imageSize = new JSlider(JSlider.HORIZONTAL, 53, 216, 53);
    // Only the width is narrowed to 72; the slider's own preferred height is kept.
    m_imageSize.setPreferredSize(new Dimension(72, m_imageSize.getPreferredSize().height));
    m_imageSize.addChangeListener(this);
    topPanel.add(m_imageSize, gc);
    
    gc.gridx++;
    m_printButton = new RolloverToolBarButton(new PrintAction());
    topPanel.add(m_printButton, gc);

    gc.gridx++;
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL; 
    topPanel.add(new JPanel(), gc);
    
    gc.gridx = 0;
    topPanel.add(new JPanel(), gc);
    
    m_pedigreePanel = new DynamicPedigreePanel(m_editorPanel, 3, false, false, false);

    // A 3-by-3 grid keeps the pedigree centered at its preferred size: the top and bottom fillers
    // span all three columns with weighty 1, and the side fillers have weightx 1.
    JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());

    gc = new GridBagConstraints();
    gc.gridx = 1;
    gc.gridy = 1;
    gc.fill = GridBagConstraints.NONE;
    innerPanel.add(m_pedigreePanel, gc);

    gc.gridx = 0;
    gc.gridy = 0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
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
    gc.gridx = 0;
    gc.gridy = 1;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    // The scroll pane in row 1 takes all extra space, while the toolbar in row 0 keeps its
    // preferred height.
    add(scrollPanel, gc);

    gc.gridy = 0;
    gc.weighty = 0.0;
    add(topPanel, gc);

    } // end initializeUI() ----------------------------------------------------
  
  
  /**
   * returns a panel to be used as a filler for surrounding the pedigree panel
   */
  protected JPanel getFillerPanel()
  {
    // Opaque and white so the area around the pedigree matches its background.
    JPanel filler = new JPanel();
    filler.setOpaque(true);
    filler.setBackground(Color.white);
    return filler;
    
  } // end getFillerPanel() -------------------------------------------------
  

  protected void updateViews()
  {
    // All four controls are read each time, so any single change resends the full set of settings.
    m_pedigreePanel.setValues(m_generationsValue.getGeneration(),
                              m_editableValue.isSelected(),
                              m_showPictureValue.isSelected(),
                              m_detectInbreedingValue.isSelected());
    m_pedigreePanel.invalidate();
    m_pedigreePanel.validate();
    m_pedigreePanel.repaint();
    
    this.invalidate();
    this.validate();
    this.repaint();
    
    // Printing is turned off while the pedigree is in edit mode.
    if(m_editableValue.isSelected())
    {
      m_printButton.setEnabled(false);
    }
    else
    {
      m_printButton.setEnabled(true);
    }
    
  } // end updateViews() ---------------------------------------------------------


  /**
   * the image size slider moved; apply the new image height
   */
  public void stateChanged(ChangeEvent evt)
  {
    // IMAGE_HEIGHT is a static field, so the new height applies to every PedigreeImageComponent,
    // not only those in this editor.
    PedigreeImageComponent.IMAGE_HEIGHT = m_imageSize.getValue();
    updateViews();
    
  } // end stateChanged() ----------------------------------------------------
  

  /**
   * someone pushed a button
   * @param evt
   */
  public void actionPerformed(ActionEvent evt)
  {
    // All three checkboxes share this handler; each change just refreshes the view.
    updateViews();
  } // end actionPerformed() -------------------------------------------------
  

  /**
   * User has changed the active generation
   * @param evt
   */
  public void generationSelectionChanged(GenerationSelectionEvent evt)
  {
    updateViews();
    
  } // end generationSelectionChanged() --------------------------------------
  

  /**
   * Prints the pedigree panel
   */
  public class PrintAction extends AbstractAction
  {
    public PrintAction()
    {
      super("", UIMainConstants.loadImage("I_PRINT"));
      putValue(SHORT_DESCRIPTION, UIMainConstants.loadString("S_PRINT_TIP"));
    }
    public void actionPerformed(ActionEvent evt)
    {
      try
      {
        // make sure we have valid content
        //
        if (m_entity.getUniqueId().equals("-1"))
        {
          // Printing is skipped silently when the entity's unique id is "-1".
          return;
        }
        // The panel stays in printing mode until printComponent returns, then it is switched back.
        m_pedigreePanel.setPrinting(true);
        // Deeper pedigrees get bigger fonts: 6 generations use 14 points, 5 use 13, 4 use 12, and
        // any other count uses 11 plus a redraw.
        if(m_generationsValue.getGeneration() == 6)
        {
          m_pedigreePanel.updateFonts(new Font("Georgia", Font.BOLD, 14));
        }
        else if(m_generationsValue.getGeneration() == 5)
        {
          m_pedigreePanel.updateFonts(new Font("Georgia", Font.BOLD, 13));
        }
        else if(m_generationsValue.getGeneration() == 4)
        {
          m_pedigreePanel.updateFonts(new Font("Georgia", Font.BOLD, 12));
        }
        else 
        {
          m_pedigreePanel.updateFonts(new Font("Georgia", Font.BOLD, 11));
          m_pedigreePanel.redraw();
        }
        m_pedigreePanel.invalidate();
        m_pedigreePanel.validate();
        m_pedigreePanel.repaint();
        DynamicPedigreeEditor.this.invalidate();
        DynamicPedigreeEditor.this.validate();
        DynamicPedigreeEditor.this.repaint();

        // scale the pedigree panel to the page's aspect ratio
        //
        Dimension d = m_pedigreePanel.getPreferredSize();
        PageFormat pF = RanchManagerApplication.getApplicationFrame().getPageFormat();
        // Dividing by 72 turns points into inches; only the ratio of the two values is used.
        double pageHeight = pF.getHeight()/72.0;
        double pageWidth = pF.getWidth()/72.0;
        if(m_pedigreePanel.getPreferredSize().getWidth()/pageWidth < m_pedigreePanel.getPreferredSize().getHeight()/pageHeight)
        {
          double widthToHeight = pageWidth/pageHeight;
          d.setSize(d.getHeight() * widthToHeight, d.getHeight());
          m_pedigreePanel.setPreferredSize(d);
          m_pedigreePanel.setSize(d);
        }
        else
        {
          double heightToWidth = pageHeight/pageWidth;
          d.setSize(d.getWidth(), d.getWidth() * heightToWidth);
          m_pedigreePanel.setPreferredSize(d);
          m_pedigreePanel.setSize(d);
        }
        DynamicPedigreeEditor.this.invalidate();
        DynamicPedigreeEditor.this.validate();
        DynamicPedigreeEditor.this.repaint();
        PedigreePrintUtilities.printComponent(m_pedigreePanel);
        m_pedigreePanel.setPrinting(false);
        // Undoes the font change the same way it was applied: restoreFonts for the 4-to-6 cases, a
        // redraw for the case that was redrawn.
        if(m_generationsValue.getGeneration() > 3)
        {
          m_pedigreePanel.restoreFonts();
          m_pedigreePanel.invalidate();
          m_pedigreePanel.validate();
          m_pedigreePanel.repaint();
          DynamicPedigreeEditor.this.invalidate();
          DynamicPedigreeEditor.this.validate();
          DynamicPedigreeEditor.this.repaint();
        }
        else
        {
          m_pedigreePanel.redraw();
          m_pedigreePanel.invalidate();
          m_pedigreePanel.validate();
          m_pedigreePanel.repaint();
          DynamicPedigreeEditor.this.invalidate();
          DynamicPedigreeEditor.this.validate();
          DynamicPedigreeEditor.this.repaint();
        }
        // Clearing the fixed preferred size lets the panel go back to sizing itself from its
        // contents.
        m_pedigreePanel.setPreferredSize(null);
      }
      catch (Throwable t)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
      }
      
    } // end print action ---------------------------------------------------
  } // end action
  

  /**
   * Null means the pedigree is view-only; the edit checkbox is then disabled, and the value is
   * also passed to DynamicPedigreePanel.
   */
  protected CamelidAnimalEditor     m_editorPanel = null; 
  protected DynamicPedigreePanel    m_pedigreePanel = null;
  protected CamelidAnimal           m_entity = null;
  /**
   * True while m_entity has not yet been sent to m_pedigreePanel.
   */
  protected boolean                 m_dirty = false;

  protected GenerationSelector m_generationsValue = null;
  protected JCheckBox m_editableValue = null;
  protected JCheckBox m_showPictureValue = null;
  protected JCheckBox m_detectInbreedingValue = null;
  protected JSlider m_imageSize = null;
  protected RolloverToolBarButton m_printButton = null;

} // end class
