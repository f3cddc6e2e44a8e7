package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.goat.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.goat.editor.AnimalSelectDialog;
import com.renriRo.ranchManager.ui.goat.editor.GoatAnimalEditor;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

/**
 *  This component can be used to expand a pedigree tree. Several of these
 *  components are created and placed in a grid inside a PedigreeDisplayComponent
 *
 */
public class PedigreeComponentOriginal extends JPanel
{
    /** Gap for spacing of separator */
    private int m_GAP = 6;

    /**
     * Construct empty fields
     *
     * @param entity GoatAnimalEntity Animal
     * @param editor GoatAnimalEditor Detail editor
     * @param branchID String Branch derivation string
     * @param showButtons boolean Show buttons?
     * @param showPicture boolean Show picture?
     * @param isLeaf boolean Is node a leaf?
     */
    public PedigreeComponentOriginal(GoatAnimal entity, GoatAnimalEditor editor,
    		                 String branchID, boolean showButtons,
                             boolean showPicture, boolean isLeaf)
    {
        // Layout is set before any child is added; initializeLeaf and initializeBranch both rely
        // on GridBagConstraints being honoured by this layout.
        super(new RanchManagerGridBagLayout());

        m_entity = entity;
        m_editorPanel = editor;
        m_branchID = branchID;
        m_showButtons = showButtons;
        m_showPicture = showPicture;
        // Keeps the requested picture setting, because m_showPicture may later be cleared when
        // there is no descendant or no image file, while the empty filler must still reserve the
        // thumbnail height.
        m_defaultPicture = showPicture;
        m_isLeaf = isLeaf;

        //Check branch ID
        //If branch  = "" return entity
        m_descendant = m_entity.getDescendant(branchID);

        // Gap grows with the content shown: 12 with buttons, 8 with a picture only, 6 otherwise.
        // It is chosen from the requested flags, before the root, null-editor and missing-image
        // checks below can clear them.
        if (m_showButtons)
        {
            m_GAP = 12;
        }
        else if (m_showPicture)
        {
            m_GAP = 8;
        }
        else
        {
            m_GAP = 6;
        }

        //check input conditions
        if (m_descendant == m_entity) //never show buttons for root node
        {
            // An empty branch ID yields the entity itself, so the root never gets New/Select
            // buttons.
            m_showButtons = false;
        }

        if (m_editorPanel == null)
        {
            // Without an editor the New and Select actions would have nothing to call
            // setIgnoreSetEntity or updatePedigree on, so buttons are turned off.
            m_showButtons = false;
        }

        // m_gender stays at its default of 1 (dam) for the root, where the branch ID is empty and
        // charAt would be out of range.
        if(branchID.length()>0)
        {
	        //a branch ending in 'S' leads to a sire (0), otherwise to a dam (1)
	        if(branchID.charAt((branchID.length()-1)) == 'S')
	        {
	            // Gender 0 is passed to the dialogs and used to choose between setSire and setDam
	            // when the selection is cleared.
	            m_gender = 0;
	        }
	        else
	        {
	            m_gender = 1;
	        }

        }
        /**@todo verify this works when showing the last two generations with missing sires and dams*/
        if (m_descendant == null)
        {
            // Nothing to picture for an unknown ancestor; the button panel may still be shown so
            // one can be created or selected.
            m_showPicture = false;

            // The parent is the node one branch step shorter, e.g. branch "SD" gives the animal at
            // "S", whose dam slot this component fills.
            if(branchID.length()>0)
            {
		    	//retrieve parent
		        m_child = m_entity.getDescendant(branchID.substring(0,branchID.length()-1));

		        // If the parent is missing as well, the actions would have no m_child to set a
		        // sire or dam on, so buttons are hidden.
		        if(m_child == null)
		        {
		        	m_showButtons = false;
		        }
		        else
		        {
		            //get a snapshot of the original version of this parent
		            m_child = (GoatAnimal)m_child.cloneEntity();
		        }
            }


        }
        else
        {
            // Same parent lookup as for a missing descendant, so buttons on an existing ancestor
            // can replace it.
            if(branchID.length()>0)
            {
		    	//retrieve parent
		        m_child = m_entity.getDescendant(branchID.substring(0,branchID.length()-1));

		        if(m_child==null)
		        {
		        	m_showButtons = false;
		        }
		        else
		        {
		            //get a snapshot of the original version of this parent
		            m_child = (GoatAnimal)m_child.cloneEntity();
		        }

            }

            //Check whether the picture needs to be shown
            if (m_descendant.getImageFile()==null || m_descendant.getImageFile().trim().equals(""))
            {

                // A null or blank image path counts as no picture.
                m_showPicture = false;
            }
            else
            {
                //Check if image file is present
                File imageFile = new File(m_descendant.getImageFile());

                // A stale path to a file that no longer exists is treated as no picture instead of
                // attempting to load it.
                if (!imageFile.exists())
                {
                    m_showPicture = false;
                }

            }

        }

        // Background is set before building so the white fillers blend with this panel.
        setBackground(Color.white);
        setOpaque(true);

        //now build the component
        if (m_isLeaf)
        {
            //no branch node label. not expandable
            //do leaf initialization
            initializeLeaf();
        }
        else
        {
            //do branch initialization
            initializeBranch();
        }

    }

    /**
     * Build GUI
     */
    protected void initializeLeaf()
    {
// pedigree panel structure
// --------------------------------------------------------------
// | (0,0)                         center panel (no branch node)|
// --------------------------------------------------------------

        //Build node

        //GridBagAdaptedGridBagLayout for top level panel
        GridBagConstraints gc = new GridBagConstraints();

        {
                        //*****
        //CENTER PANEL (no branch node)
                        //*****

            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.CENTER;
            gc.weightx = 1;
            gc.weighty = 1;
            add(constructCenterPanel(), gc);

        }

    }

    protected void initializeBranch()
    {
// pedigree panel structure
// ---------------------------------
// | (0,0) | (1,0)                 |
// |       | branch node component |
// |entity |-----------------------|
// |  line | centerComponent       |
// |       |-----------------------|
// |       |                       |
// ----------------------------------

        //Build node

        //GridBagAdaptedGridBagLayout for top level panel
        GridBagConstraints gc = new GridBagConstraints();

        {
                        //*****
        //ANIMAL LINE with no label
        //(0,0) with 3 cells

            gc.gridx = 0;
            gc.gridy = 0;
            // The vertical line spans three rows and is inset by the gap top and bottom so it
            // meets the two horizontal separators.
            gc.insets = new RMInsets(m_GAP, 0, m_GAP, 0);
            gc.fill = GridBagConstraints.VERTICAL;
            gc.anchor = GridBagConstraints.EAST;
            gc.weighty = 0;
            gc.gridheight = 3;
            // Argument 1 draws the vertical ancestor line, 0 the horizontal ones below; these
            // values come from PedigreeSeparator.
            add(new PedigreeSeparator(PedigreeSeparator.VERTICAL_ORIENTATION), gc);

                        //*****
        //BRANCH LINE to connect to separate component
        //(1,0) with 1 cell

            gc.gridx = 1;
            gc.gridy = 0;
            gc.gridheight = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.SOUTH;
            // Only a top inset: this line sits at the bottom of its cell (SOUTH) and joins the top
            // of the vertical line.
            gc.insets = new RMInsets(m_GAP, 0, 0, 0);
            add(new PedigreeSeparator(PedigreeSeparator.HORIZONTAL_ORIENTATION), gc);


                        //*****
        //CENTER PANEL
        //(1,1) with 1 cell

            gc.gridy++;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1;
            gc.weighty = 1;
            gc.anchor = GridBagConstraints.CENTER;
            // The extra 3 pixels on every side keep the center content clear of the separator
            // lines; vertically it also adds the gap.
            gc.insets = new RMInsets(3 + m_GAP, 3, 3 + m_GAP, 3);
            add(constructCenterPanel(), gc);

                        //*****
        //BOTTOM LINE
        //(1,2)

            gc.gridy++;
            gc.weightx = 0;
            gc.weighty = 0;
            gc.gridheight = 1;

            // Mirror of the top line: bottom inset only, anchored NORTH, so it joins the bottom of
            // the vertical line.
            gc.insets = new RMInsets(0, 0, m_GAP, 0);
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.NORTH;
            add(new PedigreeSeparator(PedigreeSeparator.HORIZONTAL_ORIENTATION), gc);
        }
    }

    /**
     * Construct the center panel
     *
     * @return JPanel
     */
    protected JPanel constructCenterPanel()
    {

        // The four branches cover every combination of picture and buttons; m_descendant is only
        // dereferenced when m_showPicture is true, which the constructor guarantees means a
        // non-null descendant with an existing image file.
        if (m_showPicture && m_showButtons)
        {
            //image panel with full size and button panel next to it
        // -------------------------------
        // | (0,0)              | gap (1,0)
        // | animal photograph  |
        // |                    |
        // |                    |
        // -------------------------------

            //Display image and button panel for new and select function

            //first construct image panel with full size. Follow that with a button panel
            JPanel imagePanel = new JPanel(new RanchManagerGridBagLayout());
            imagePanel.setOpaque(true);
            imagePanel.setBackground(Color.white);
            //Start constructing image panel
            GridBagConstraints gc = new GridBagConstraints();

            {
                gc.gridx = 0;
                gc.gridy = 0;
                gc.weightx = 1;
                gc.weighty = 1;
                gc.fill = GridBagConstraints.BOTH;
                gc.insets = new RMInsets(0, 0, 0, 0);

                PedigreeImageComponent imageComponent = new PedigreeImageComponent(UIConstants.loadImageFromFile(m_descendant.getImageFile()));
                imagePanel.add(imageComponent, gc);
            }
            //end of image panel construction

        // ------------ (descendant photo panel) ------------------------------------------------------
        // | (0,0)                 |
        // | animal photograph     |
        // |                       |
        // |                       | (1,0)
        // | gap                   | button panel
        // | or other              |
        // | component             |

            //Start constructing button panel
            JPanel buttonPanel = new JPanel(new RanchManagerGridBagLayout());
            buttonPanel.setOpaque(true);
            buttonPanel.setBackground(Color.white);
            gc = new GridBagConstraints();

            {

                gc.gridx = 0;
                gc.gridy = 0;
                gc.fill = GridBagConstraints.VERTICAL;
                gc.anchor = GridBagConstraints.SOUTH;
                // The top and bottom fillers (rows 0 and 3) take all spare height, squeezing the
                // two buttons toward the vertical middle of the panel.
                gc.weighty = 1;
                JPanel filler = new JPanel();
                filler.setOpaque(true);
                filler.setBackground(Color.white);
                buttonPanel.add(filler, gc);

            }

            {

                // Reuses the constraints of the top filler; only the row and anchor change.
                gc.gridy = 3;
                gc.anchor = GridBagConstraints.NORTH;
                JPanel filler = new JPanel();
                filler.setOpaque(true);
                filler.setBackground(Color.white);
                buttonPanel.add(filler, gc);

            }

            {
                                    //*****
                //NEW AND SELECT BUTTONS
            // ------------ (descendant photo panel) ----------------------------------
            // | (0,1)                        | (1,1)                               |
            // | new animal editor button     | select existing animal button       |
            // |______________________________|_____________________________________|
            // | free space (2,2)                                                   |
            // |                                                                    |
            // |                                                                    |

                gc.gridx = 0;
                gc.gridy = 1;
                gc.fill = GridBagConstraints.VERTICAL;
                gc.anchor = GridBagConstraints.SOUTH;
                gc.weighty = 0;
                // weighty 0 keeps the buttons at their natural size between the two stretching
                // fillers.
                gc.insets = new RMInsets(2, 2, 2, 2);

                buttonPanel.add(new RolloverToolBarButton(new NewAction()), gc);
                gc.gridy++;
                gc.anchor = GridBagConstraints.NORTH;
                buttonPanel.add(new RolloverToolBarButton(new SelectAction()), gc);

            }
                                    //*****
                //FREE SPACE (2,2)
            // ------------ (descendant photo panel) ----------------------------------
            // | (0,1)                        | (1,1)                               |
            // | new animal editor button     | select existing animal button       |
            // |______________________________|_____________________________________|
            // | free space (2,2)                                                   |
            // |                                                                    |
            // |                                                                    |

            {
                // Column 1 spans all four rows and takes the spare width, pushing the buttons to
                // the left.
                gc.gridx++;
                gc.gridy = 0;
                gc.fill = GridBagConstraints.BOTH;
                gc.weightx = 1;
                gc.weighty = 1;
                gc.gridheight = 4;
                gc.insets = new RMInsets(0, 0, 0, 0);
                gc.anchor = GridBagConstraints.CENTER;
                JPanel filler = new JPanel();
                filler.setOpaque(true);
                filler.setBackground(Color.white);
                buttonPanel.add(filler, gc);
            }

            //group image and button panel into a final construction panel
            JPanel panel = new JPanel(new RanchManagerGridBagLayout());
            gc = new GridBagConstraints();

            {
                gc.gridx = 0;
                gc.gridy = 0;
                gc.weighty = 1;
                // The image keeps its own width while the button panel absorbs the spare width.
                gc.weightx = 0;
                gc.fill = GridBagConstraints.BOTH;
                panel.add(imagePanel, gc);
                gc.gridx++;
                gc.weightx = 1;
                panel.add(buttonPanel, gc);
            }
            //end construction of button panel

            return panel;
        }
        else
        if (!m_showPicture && m_showButtons)
        {
            //display button panel for new and select function occupying the entire rectangle
        // -------------------------------
        // | (0,0)              |
        // | Button panel       |
        // | next to it         |
        // |                    |
        // -------------------------------

        // ------------ (descendant photo panel) ----------------------------------
        // | (0,1)                        | (1,1)                               |
        // | new animal editor button     | select existing animal button       |
        // |______________________________|_____________________________________|
        // | free space (2,2)                                                   |
        // |                                                                    |
        // |                                                                    |

            //Start constructing button panel
            JPanel buttonPanel = new JPanel(new RanchManagerGridBagLayout());
            // Same button layout as the picture branch, used alone when there is no image.
            buttonPanel.setOpaque(true);
            buttonPanel.setBackground(Color.white);
            GridBagConstraints gc = new GridBagConstraints();

            {

                gc.gridx = 0;
                gc.gridy = 0;
                gc.fill = GridBagConstraints.VERTICAL;
                gc.anchor = GridBagConstraints.SOUTH;
                gc.weighty = 1;
                JPanel filler = new JPanel();
                filler.setOpaque(true);
                filler.setBackground(Color.white);
                buttonPanel.add(filler, gc);

            }

            {

                gc.gridy = 3;
                gc.anchor = GridBagConstraints.NORTH;
                JPanel filler = new JPanel();
                filler.setOpaque(true);
                filler.setBackground(Color.white);
                buttonPanel.add(filler, gc);

            }

            {
                                    //*****
                //NEW AND SELECT BUTTONS
            // ------------ (descendant photo panel) ----------------------------------
            // | (0,1)                        | (1,1)                               |
            // | new animal editor button     | select existing animal button       |
            // |______________________________|_____________________________________|
            // | free space (2,2)                                                   |
            // |                                                                    |
            // |                                                                    |

                gc.gridx = 0;
                gc.gridy = 1;
                gc.fill = GridBagConstraints.VERTICAL;
                gc.anchor = GridBagConstraints.SOUTH;
                gc.weighty = 0;
                gc.insets = new RMInsets(2, 2, 2, 2);

                buttonPanel.add(new RolloverToolBarButton(new NewAction()), gc);
                gc.gridy++;
                gc.anchor = GridBagConstraints.NORTH;
                buttonPanel.add(new RolloverToolBarButton(new SelectAction()), gc);

            }

                                    //*****
                //FREE SPACE (2,2)
            // ------------ (descendant photo panel) ----------------------------------
            // | (0,1)                        | (1,1)                               |
            // | new animal editor button     | select existing animal button       |
            // |______________________________|_____________________________________|
            // | free space (2,2)                                                   |
            // |                                                                    |
            // |                                                                    |

            {
                gc.gridx++;
                gc.gridy = 0;
                gc.fill = GridBagConstraints.BOTH;
                gc.weightx = 1;
                gc.weighty = 1;
                gc.gridheight = 4;
                gc.insets = new RMInsets(0, 0, 0, 0);
                gc.anchor = GridBagConstraints.CENTER;
                JPanel filler = new JPanel();
                filler.setOpaque(true);
                filler.setBackground(Color.white);
                buttonPanel.add(filler, gc);
            }

            //end construction of button panel

            return buttonPanel;

        }
        else if (m_showPicture && !m_showButtons)
        {
           //image panel with full width
        // -------------------------------
        // | (0,0)              |
        // | animal photograph  |
        // |                    |
        // |                    |
        // -------------------------------

            //Display image only
            JPanel imagePanel = new JPanel(new RanchManagerGridBagLayout());
            imagePanel.setOpaque(true);
            imagePanel.setBackground(Color.white);
            //Start constructing image panel
            GridBagConstraints gc = new GridBagConstraints();

            {
                gc.gridx = 0;
                gc.gridy = 0;
                gc.weightx = 1;
                gc.weighty = 1;
                gc.fill = GridBagConstraints.BOTH;
                gc.insets = new RMInsets(0, 0, 0, 0);

                PedigreeImageComponent imageComponent = new PedigreeImageComponent(UIConstants.loadImageFromFile(m_descendant.getImageFile()));
                imagePanel.add(imageComponent, gc);
            }
            //end of image panel construction

            return imagePanel;
        }
        else
        {
            //filler rectangle when neither picture nor buttons are shown
            JPanel filler = new JPanel();
            filler.setBackground(Color.white);
            filler.setOpaque(true);
            // When a picture was requested but is not available, the filler still reserves the
            // thumbnail height so rows of the grid stay aligned; otherwise it keeps its natural
            // height.
            if (m_defaultPicture)
                filler.setPreferredSize(new Dimension(0, PedigreeImageComponent.IMAGE_HEIGHT));
            else
                filler.setPreferredSize(new Dimension(0, filler.getPreferredSize().height));

            return filler;
        }


    }


    /**
     * Creates a new animal and links it to m_child as sire or dam. m_child is only non-null when
     * buttons are shown, so these actions rely on the constructor checks.
     */
    public class NewAction extends AbstractAction
    {
    	/**
         * Default constructor
         */
    	public NewAction()
    	{
    		super("",UIMainConstants.loadImage("I_NEW"));
    		putValue(SHORT_DESCRIPTION,UIConstants.loadString("S_CREATE_DESCENDANT_TIP"));
    	}


        /**
         * Creates a new animal and assigns it as sire or dam of the child
         */
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            try
            {
                // Set while the dialog and updates run; it is cleared both in the catch block and
                // after it, so it is always reset on success, cancel or failure.
                m_editorPanel.setIgnoreSetEntity(true);

                AnimalDirectEnterDialog dlg = new AnimalDirectEnterDialog(m_child, m_gender, m_child.getBreed().getDisplayName());
                if (!dlg.isCancelled())
                {
                    //set wait cursor
                    RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                    // The repaint first clears the dialog's leftovers from the frame before the
                    // wait cursor is shown.
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    GoatAnimal entity = dlg.getAnimal(); //retrieve the filled in entity

                    //generate a new ID
                    String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getNextSequenceNumber();
                    entity.setUniqueId(uniqueId);

                    RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addEntity(entity);

                    //Set the entity in the branch node we are creating it from
                    if(entity.getGender() == 0)
                        m_child.setSire(entity.getUniqueId());
                    else
                        m_child.setDam(entity.getUniqueId());

                    //update the pedigree tree
                    m_editorPanel.updatePedigree(m_child);

                    //fire category change event in case new animal editor is in memory and needs to be refreshed
                    RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").fireCategoryChangeEvent();

                    //reset cursor
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
            catch(Throwable exc)
            {
                // On failure the cursor is reset here because the normal reset inside the try was
                // skipped.
                m_editorPanel.setIgnoreSetEntity(false);

                //reset cursor
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            }

            m_editorPanel.setIgnoreSetEntity(false);

        }

    }

    /**
     * Links an existing animal to m_child as sire or dam, or clears the link when the dialog
     * returns no animal.
     */
    public class SelectAction extends AbstractAction
    {
    	/**
         * Default constructor
         */
    	public SelectAction()
    	{
    		super("",UIConstants.loadImage("I_SELECT"));
    		putValue(SHORT_DESCRIPTION,UIConstants.loadString("S_SELECT_DESCENDANT_TIP"));
    	}


        /**
         * Selects an existing animal and assigns it as sire or dam of the child
         */
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            try
            {
                // Same guard and reset pattern as NewAction.
                m_editorPanel.setIgnoreSetEntity(true);

                AnimalSelectDialog dlg = new AnimalSelectDialog(m_child, m_gender);
                if (!dlg.isCancelled())
                {
                    //set wait cursor
                    RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    GoatAnimal entity = dlg.getAnimal(); //retrieve the selected entity

                    // A null result from a non-cancelled dialog means the user removed the
                    // reference.
                    if (entity!=null)
                    {
                        //Set the entity in the branch node we are creating it from
                        if(entity.getGender() == 0)
                            m_child.setSire(entity.getUniqueId());
                        else
                            m_child.setDam(entity.getUniqueId());
                    }
                    else
                    {
                        //Set the sire or dam to -1 as the reference was explicitly removed by the user in the dialog
                        if(m_gender == 0)
                            m_child.setSire("-1");
                        else
                            m_child.setDam("-1");
                    }

                    //update the pedigree tree
                    m_editorPanel.updatePedigree(m_child);

                    //fire category change event in case new animal editor is in memory and needs to be refreshed
                    RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").fireCategoryChangeEvent();

                    //reset cursor
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }

            }
            catch(Throwable exc)
            {
                m_editorPanel.setIgnoreSetEntity(false);

                //reset cursor
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            }

            m_editorPanel.setIgnoreSetEntity(false);
        }

    }

    /** Animal object */
    protected GoatAnimal m_entity = null;

    /** Descendant animal shown by this branch */
    protected GoatAnimal m_descendant = null;

    /** branch ID for k-way nested tree */
    protected String m_branchID ="";

    /** show button panel */
    protected boolean m_showButtons = true;

    /** show picture */
    protected boolean m_showPicture = true;

    /** picture setting passed in at construction */
    protected boolean m_defaultPicture = false;

    /** is node a leaf */
    protected boolean m_isLeaf = false;

    /** immediate child of the descendant we are creating or selecting an animal for */
    protected GoatAnimal m_child = null;

    /** gender of descendant */
    protected int m_gender = 1;

    /** Reference to the editor */
    protected GoatAnimalEditor m_editorPanel = null;

}
