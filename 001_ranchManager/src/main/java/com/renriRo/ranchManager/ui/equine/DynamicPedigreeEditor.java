package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.ui.equine.editor.EquineAnimalEditor;
import com.renriRo.ranchManager.ui.equine.event.GenerationSelectionEvent;
import com.renriRo.ranchManager.ui.equine.event.GenerationSelectionListener;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * @class DynamicPedigreeEditor
 *
 * UI class implementation that allows user to view and edit multi-generational
 * pedigree information.
 */
public class DynamicPedigreeEditor extends JPanel
                                   implements FocusResetable,
                                              ActionListener,
                                              GenerationSelectionListener,
                                              ChangeListener {
   protected EquineAnimalEditor m_editorPanel = null;
   protected DynamicPedigreePanel m_pedigreePanel = null;
   protected EquineAnimal m_entity = null;
   /**
    * True while m_entity has not yet been pushed into m_pedigreePanel. setEntity sets it, and
    * reset clears it once the panel is refreshed.
    */
   protected boolean m_dirty = false;
   protected GenerationSelector m_generationsValue = null;
   protected JCheckBox m_editableValue = null;
   protected JCheckBox m_showPictureValue = null;
   protected JCheckBox m_detectInbreedingValue = null;
   protected JSlider m_imageSize = null;
   protected RolloverToolBarButton m_printButton = null;

   /**
    * Constructor
    * 
    * @param editor A reference to the editor panel that this panel is being
    *       used on.  Null if none.
    */
   public DynamicPedigreeEditor (EquineAnimalEditor editor) {
      super (new RanchManagerGridBagLayout());
      setBackground (Color.white);
      setOpaque (true);
      m_editorPanel = editor;
      initializeUI ();
      // The field gets its placeholder only after initializeUI. The pedigree panel builds from its
      // own placeholder, so the two are not shared until setEntity.
      m_entity = new EquineAnimal ();
   }
   
   /**
    * @method reset
    *
    * FocusResetable method implementation.  Used to refresh panel based on
    * the current data.
   */
   public void reset () {
      // The pedigree panel is refreshed only when setEntity arrived while hidden. The display
      // options are not reapplied here.
      if (m_dirty) {
         m_pedigreePanel.setEntity (m_entity);
         m_dirty = false;
      }      
   }
   
   /**
    * @method setEntity
    *
    * Establishes the entity reference as the subject of the pedigree editor.
    * 
    * @param entity A EquineAnimal entity to populate the panel with.
   */
   public void setEntity (EquineAnimal entity) {
      // The entity is marked dirty first so that reset can apply it later if the panel is not
      // showing now. Layout work on hidden panels is deferred this way.
      m_dirty = true;
      m_entity = entity;
      if (isShowing ()) {
         m_pedigreePanel.setEntity (entity);
         updateViews ();
         m_dirty = false;
      }      
   }
   
   /**
    * @method cleanUI
    *
    * Removes the UI 'frame' components of the panel.
   */
   public void cleanUI () {
      // Only this panel's children are removed. The controls and pedigree panel held in fields
      // remain, and nothing here adds them back.
      removeAll ();
   }

   /**
    * @method initializeUI
    *
    * Creates the many components of the panel, adding them to a grid-bag 
    * layout panel that serves as the background of the panel.
   */
   protected void initializeUI () {
      // The panel has two rows: the control bar in row 0, and the scroll pane in row 1, which
      // takes all spare height.
      JPanel topPanel = new JPanel (new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints ();
      // Controls start at column 1 because column 0 is kept for the left glue panel added at the
      // end of the row.
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets (5, 2, 5, 2);
      m_generationsValue = new GenerationSelector ();
      m_generationsValue.addGenerationSelectionListener (this);
      topPanel.add (m_generationsValue, gc);
      gc.gridx ++;
      m_editableValue = new JCheckBox 
         (UIConstants.loadString("S_EDIT_PEDIGREE_LABEL"), false);
      m_editableValue.addActionListener (this);
      topPanel.add (m_editableValue, gc);
      // Editing needs a host editor. With a null editor the checkbox stays disabled, so edit mode
      // can never be turned on.
      if (m_editorPanel == null) {
         m_editableValue.setEnabled (false);
      }
      gc.gridx ++;
      m_showPictureValue = new JCheckBox
         (UIConstants.loadString ("S_SHOW_IMAGES_LABEL"), false);
      m_showPictureValue.addActionListener (this);
      topPanel.add (m_showPictureValue, gc);
      gc.gridx ++;
      m_detectInbreedingValue = new JCheckBox
         (UIConstants.loadString ("S_DETECT_INBREEDING_LABEL"), false);
      m_detectInbreedingValue.addActionListener (this);
      topPanel.add (m_detectInbreedingValue, gc);
      gc.gridx ++;
      JLabel imageSizeLabel = new JLabel ("Image Size", SwingConstants.LEFT);
      topPanel.add (imageSizeLabel, gc);
      gc.gridx ++;
      // Image height slider runs from 53 to 216 and starts at 53. stateChanged writes this value
      // into the shared static PedigreeImageComponent.IMAGE_HEIGHT, so it affects every pedigree
      // view.
      m_imageSize = new JSlider (SwingConstants.HORIZONTAL, 53, 216, 53);
      // The slider is fixed at 72 pixels wide and keeps its natural height.
      m_imageSize.setPreferredSize
         (new Dimension (72, m_imageSize.getPreferredSize().height));
      m_imageSize.addChangeListener (this);
      topPanel.add (m_imageSize, gc);
      gc.gridx ++;
      m_printButton = new RolloverToolBarButton(new PrintAction ());
      topPanel.add (m_printButton, gc);
      gc.gridx ++;
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      topPanel.add (new JPanel (), gc);
      
      // The second glue panel in column 0 pairs with the one at the end of the row to keep the
      // controls centred.
      gc.gridx = 0;
      // The constraints still carry weightx 1.0 and horizontal fill from the previous add. That is
      // why this panel shares the spare width equally with the trailing one.
      topPanel.add (new JPanel (), gc);
      
      // The view starts at 3 generations with buttons, pictures and inbreeding detection off,
      // matching the unchecked boxes above.
      m_pedigreePanel = new DynamicPedigreePanel (m_editorPanel,
                                                  3,
                                                  false,
                                                  false,
                                                  false);

      // This is a 3 by 3 grid. The pedigree sits in the centre cell, the fillers above and below
      // carry all vertical weight, and the fillers left and right carry all horizontal weight, so
      // the pedigree stays centred at its preferred size.
      JPanel innerPanel = new JPanel (new RanchManagerGridBagLayout());
      gc = new GridBagConstraints();
      gc.gridx = 1;
      gc.gridy = 1;
      gc.fill = GridBagConstraints.NONE;
      // With fill NONE the pedigree keeps its preferred size, which the print action relies on
      // when it forces a page-shaped size.
      innerPanel.add (m_pedigreePanel, gc);

      gc.gridx = 0;
      gc.gridy = 0;
      gc.weighty = 1.0;
      gc.fill = GridBagConstraints.BOTH;
      gc.gridwidth = 3;
      innerPanel.add (getFillerPanel (), gc);
      
      gc.gridy = 2;
      innerPanel.add (getFillerPanel(), gc);
      
      gc.gridy = 1;
      gc.gridx = 0;
      gc.gridwidth = 1;
      gc.weightx = 1.0;
      gc.weighty = 0.0;
      innerPanel.add (getFillerPanel(), gc);
      gc.gridx = 2;
      innerPanel.add (getFillerPanel(), gc);
      
      JScrollPane scrollPanel = new JScrollPane (innerPanel);
      
      gc = new GridBagConstraints ();
      gc.gridx = 0;
      gc.gridy = 1;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      gc.fill = GridBagConstraints.BOTH;
      add (scrollPanel, gc);

      // The constraints keep weightx 1.0 and BOTH fill from the scroll pane. weighty 0 leaves all
      // extra height to row 1.
      gc.gridy = 0;
      gc.weighty = 0.0;
      add (topPanel, gc);
   }

   /**
    * @method getFillerPanel
    *
    * Returns a panel used to fill a small amount of space within the panel as
    * needed.
    *
    * @return JPanel - Panel used to fill space.
   */
   protected JPanel getFillerPanel () {
      JPanel filler = new JPanel ();
      filler.setOpaque (true);
      filler.setBackground (Color.white);
      return filler;
   }

   /**
    * @method updateViews
    *
    * Called after a change in display type has occurred to update the 
    * appearance of the panel.
   */
   protected void updateViews () {
      // setValues rebuilds every component of the pedigree panel, so any checkbox, slider or
      // generation change redraws the whole tree.
      m_pedigreePanel.setValues (m_generationsValue.getGeneration(),
                                 m_editableValue.isSelected(),
                                 m_showPictureValue.isSelected(),
                                 m_detectInbreedingValue.isSelected());
      m_pedigreePanel.invalidate();
      m_pedigreePanel.validate();
      m_pedigreePanel.repaint();
      invalidate();
      validate();
      repaint();
      // Print is disabled while editing, since print layout assumes a read-only pedigree.
      if (m_editableValue.isSelected()) {
         m_printButton.setEnabled (false);
      } else {
         m_printButton.setEnabled (true);
      }
   }
   
   /**
    * @method stateChanged
    *
    * ChangeListener method implementation.  Used to listen for changes to
    * the slider that control the image size.
   */
   public void stateChanged (ChangeEvent event) {
      // Written before updateViews, because the rebuild reads IMAGE_HEIGHT when it sizes its
      // fillers.
      PedigreeImageComponent.IMAGE_HEIGHT = m_imageSize.getValue();
      updateViews();
   }
   
   /**
    * @method actionPerformed
    *
    * ActionListener method implementation.  Notification that either the
    * edit mode changed or the view type changed.
    *
    * @param event Event indicating which action occurred.
   */
   public void actionPerformed (ActionEvent event) {
      // Which checkbox fired does not matter, since updateViews reads all of them.
      updateViews ();
   }
   
   /**
    * @method generationSelectionChanged
    *
    * GenerationSelectionListener method implementation.  Triggered when the
    * number of generations to view has changed.
    *
    * @param event Event indicating the generation selector has changed.
   */
   public void generationSelectionChanged (GenerationSelectionEvent event) {
      updateViews ();
   }
   
   /**
    * @class PrintAction
    *
    * Internal class used as action for the print button.
   */
   public class PrintAction extends AbstractAction {
      public PrintAction () {
         super ("", UIMainConstants.loadImage("I_PRINT"));
         // "ShortDescription" is the value of Action.SHORT_DESCRIPTION, so this text is the
         // action's tooltip while the button shows only the icon.
         putValue ("ShortDescription",
                   UIMainConstants.loadString("S_PRINT_TIP"));
      }
   
      /**
       * @method actionPerformed
       *
       * Prints the component that needs to be printed.
      */
      public void actionPerformed (ActionEvent event) {
         try {
            // Printing is skipped while the subject is the placeholder animal whose unique id is
            // "-1", which is also the state right after construction.
            if (m_entity.getUniqueId().equals ("-1")) {
               return;
            }
            // Printing mode is set before the font rebuild, because getLabelPanel reads it to
            // shrink fonts for each level away from the subject.
            m_pedigreePanel.setPrinting (true);
            // Deeper pedigrees get larger print fonts, from 11 at three or fewer generations up to
            // 14 at six. Only the fallback branch calls redraw, because updateFonts already
            // rebuilds the panel.
            if (m_generationsValue.getGeneration() == 6) {
               m_pedigreePanel.updateFonts (new Font ("Georgia", Font.BOLD, 14));
            } else if (m_generationsValue.getGeneration() == 5) {
               m_pedigreePanel.updateFonts (new Font ("Georgia", Font.BOLD, 13));
            } else if (m_generationsValue.getGeneration() == 4) {
               m_pedigreePanel.updateFonts (new Font ("Georgia", Font.BOLD, 12));
            } else {
               m_pedigreePanel.updateFonts (new Font ("Georgia", Font.BOLD, 11));
               m_pedigreePanel.redraw ();
            }
            m_pedigreePanel.invalidate();
            m_pedigreePanel.validate();
            m_pedigreePanel.repaint();
            invalidate();
            validate();
            repaint();
            
            // Taken after the rebuild so it reflects the print fonts. Only one side of this size
            // is changed below.
            Dimension prefSize = m_pedigreePanel.getPreferredSize();
            PageFormat pageFormat = RanchManagerApplication.getApplicationFrame().getPageFormat ();
            // PageFormat reports points at 72 per inch, so these values are in inches. Only their
            // ratio is used below.
            double pageHeight = pageFormat.getHeight () / 72.0;
            double pageWidth = pageFormat.getWidth () / 72.0;
            if (
               (m_pedigreePanel.getPreferredSize().getWidth() / pageWidth) <
               (m_pedigreePanel.getPreferredSize().getHeight() / pageHeight)
            ) {
               // The panel is taller than the page in proportion, so its width is widened to match
               // the page aspect ratio. For example, a 7.5 by 10 inch printable area gives a
               // factor of 0.75, and a 400 pixel tall panel becomes 300 wide.
               double scaleFactor = pageWidth / pageHeight;
               prefSize.setSize
                  (prefSize.getHeight() * scaleFactor,
                   prefSize.getHeight());
               m_pedigreePanel.setPreferredSize (prefSize);
               m_pedigreePanel.setSize (prefSize);
            } else {
               // The panel is wider than the page in proportion, so its height is extended to the
               // page aspect ratio instead. Only one dimension ever grows, so nothing is cropped.
               double scaleFactor = pageHeight / pageWidth;
               // For example, with a 7.5 by 10 inch area the factor is about 1.33, and a 600 by
               // 300 pixel panel becomes 600 by 800.
               prefSize.setSize
                  (prefSize.getWidth(),
                   prefSize.getWidth() * scaleFactor);
               m_pedigreePanel.setPreferredSize (prefSize);
               m_pedigreePanel.setSize (prefSize);
            }
            invalidate();
            validate();
            repaint();
            
            PedigreePrintUtilities.printComponent (m_pedigreePanel);
            // Printing mode is cleared before the rebuild below, so the restored layout uses
            // normal font sizes.
            m_pedigreePanel.setPrinting (false);
            // This undoes the font change using the same split as above. Generations above 3 had
            // updateFonts called, so restoreFonts clears the font and rebuilds. Otherwise only
            // redraw runs, which leaves the 11-point m_labelFont in place.
            if (m_generationsValue.getGeneration() > 3) {
               m_pedigreePanel.restoreFonts ();
               m_pedigreePanel.invalidate();
               m_pedigreePanel.validate();
               m_pedigreePanel.repaint();
               invalidate();
               validate();
               repaint();
            } else {
               m_pedigreePanel.redraw ();
               m_pedigreePanel.invalidate();
               m_pedigreePanel.validate();
               m_pedigreePanel.repaint();
               invalidate();
               validate();
               repaint();
            }
            // Passing null returns preferred sizing to the layout, dropping the page-shaped size
            // forced above.
            m_pedigreePanel.setPreferredSize (null);
         } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError
               (LogService.error (this, exc, exc.getMessage()));
         }
      }
   }
}
