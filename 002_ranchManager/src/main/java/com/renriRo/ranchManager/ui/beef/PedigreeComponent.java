package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.beef.editor.AnimalSelectDialog;
import com.renriRo.ranchManager.ui.beef.editor.BeefAnimalEditor;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

/**
 * Component for rendering a pedigree node for a BeefAnimal 
 */
public class PedigreeComponent
    extends JPanel {
    /**
     * Constructor.
     * @param beef Animal to render the pedigree node for
     * @param editorPanel Editor that receives pedigree updates; buttons are hidden when null
     * @param branchId Branch of the animal to render the pedigree node for
     * @param showButtons True to show the necessary buttons for creating an ancestor
     * @param showPicture True to show the picture of the ancestor if one exists
     * @param isLeaf Indicates that the component is a leaf and should not show the left half of the pedigree symbol
     */
    public PedigreeComponent(BeefAnimal beef, BeefAnimalEditor editorPanel, String branchId, boolean showButtons,boolean showPicture, boolean isLeaf) {
        super(new RanchManagerGridBagLayout());

        m_entity = beef;
        m_editorPanel = editorPanel;
        m_branchID = branchId;
        m_showButtons = showButtons;
        m_showPicture = showPicture;
        m_defaultPicture = m_showPicture;
        m_isLeaf = isLeaf;

        m_descendant = m_entity.getDescendant(branchId);

		// With IMAGE_HEIGHT at 53 this gives (53 - 17) / 4 - 1 = 8, so the button minimum of 12
		// applies when buttons are shown and the picture minimum of 8 changes nothing.
		m_GAP = (PedigreeImageComponent.IMAGE_HEIGHT - 17) / 4 - 1;

		// Only one branch applies: showButtons wins over showPicture, and the fixed 6 is used only
		// when neither is requested.
		if (m_showButtons == true && m_GAP < 12)
			m_GAP = 12;
		else
			if (m_showPicture == true && m_GAP < 8)
				m_GAP = 8;
			else
				if (m_showButtons == false && m_showPicture == false)
				{
					m_GAP = 6;
				}

        // if the descedant equals the entity then this is the root (or child) then
        // showButtons should be set to false always - an ancestor can never be of the entity
        if (m_descendant == m_entity) {
            m_showButtons = false;
        }

        // if the editor panel has not been set then buttons cannot be displayed
        if (m_editorPanel == null) {
            m_showButtons = false;
        }


        // a branch ending in 'S' is a sire (0), anything else a dam (1)
        if (branchId.length() > 0)
        {
            // The branch id's last character names the side of this node, so an id ending in 'S'
            // is a sire (gender 0) and anything else a dam (gender 1); an empty id keeps the
            // default gender of 1.
            if (branchId.charAt(branchId.length() - 1) == 'S')
            	m_gender = 0;
            else
            	m_gender = 1;
        }

        // With no animal on this branch there is nothing to picture, but buttons stay possible so
        // an ancestor can be entered for the child one level down.
        if (m_descendant == null) {
        	m_showPicture = false;

            if (branchId.length() > 0) {
                // Dropping the last character of the branch id gives the branch of the animal
                // whose sire or dam this node shows; the actions write the new parent into that
                // animal.
                m_child = m_entity.getDescendant(branchId.substring(0, branchId.length() - 1));
                if (m_child == null) {
                    m_showButtons = false;
                } else {
                	// get another instance of this BeefAnimal so it can be modified
                    m_child = (BeefAnimal)m_child.cloneEntity();
                }
            }
        }
        else {
            if (branchId.length() > 0) {
                m_child = m_entity.getDescendant(branchId.substring(0, branchId.length() - 1));
                if (m_child == null) {
                    m_showButtons = false;
                } else {
                	// get another instance of this BeefAnimal so it can be modified
                    m_child = (BeefAnimal)m_child.cloneEntity();
                }
            }

            // The picture is shown only when a non-blank image name resolves to a file that
            // exists, so a missing file falls back to the buttons or the filler instead of a
            // failed load.
            if (m_descendant.getImageFile() == null || m_descendant.getImageFile().trim().equals("")) {
            	m_showPicture = false;
            }
            else {
            	File imageFile = new File(RanchCalculator.getFullImagePath(m_descendant.getImageFile()));
            	if (imageFile.exists() == false) {
            		m_showPicture = false;
            	}
            }
        }

        // Background and opacity are set before the children are added; the separators and center
        // panels are also white so the node reads as one white block.
        setBackground(Color.white);
        setOpaque(true);

        if (m_isLeaf) {
            initializeLeaf();
        }
        else {
            initializeBranch();
        }
    }

    /**
     * Initialize the component as a leaf
     */
    protected void initializeLeaf() {
        GridBagConstraints gc = new GridBagConstraints();

        // get a panel to display with the correct buttons and image if showButtons is set to true
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.CENTER;
        gc.weightx = 1.0;
        gc.weighty = 1.0;

        add(constructCenterPanel(), gc);
    }

    /**
     * Initialize the component as a non-leaf component
     */
    protected void initializeBranch() {
        GridBagConstraints gc = new GridBagConstraints();

        // create the vertical separator connecting the parent to its children
        gc.gridx = 0;
        gc.gridy = 0;
        // The vertical line spans all three rows but is inset by the gap top and bottom, so it
        // starts and ends where the two horizontal separators sit.
        gc.insets = new Insets(m_GAP, 0, m_GAP, 0);
        gc.fill = GridBagConstraints.VERTICAL;
        gc.anchor = GridBagConstraints.EAST;
        gc.weighty = 0.0;
        gc.gridheight = 3;

        add(new PedigreeSeparator(PedigreeSeparator.VERTICAL_ORIENTATION), gc);

        // create the top horizontal separator connection this node to its parent
        gc.gridx = 1;
        gc.gridy = 0;
        gc.gridheight = 1;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.SOUTH;
        // The top separator gets the same top inset as the vertical line so the two meet at one
        // corner.
        gc.insets = new Insets(m_GAP, 0, 0, 0);

        add(new PedigreeSeparator(PedigreeSeparator.HORIZONTAL_ORIENTATION), gc);

        // get a panel to display with the correct buttons and image if showButtons is set to true
        gc.gridy++;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.anchor = GridBagConstraints.CENTER;
        // The center panel is inset by the gap plus 3 pixels above and below, keeping it clear of
        // both horizontal separators.
        gc.insets = new Insets(3 + m_GAP, 3, 3 + m_GAP, 3);

        add(constructCenterPanel(), gc);

        // create the bottom horizontal separator connection this node to its parent
        gc.gridy++;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.gridheight = 1;
        // The bottom separator mirrors the top one with the gap as its bottom inset, closing the
        // bracket drawn by the vertical line.
        gc.insets = new Insets(0, 0, m_GAP, 0);
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.NORTH;

        add(new PedigreeSeparator(PedigreeSeparator.HORIZONTAL_ORIENTATION), gc);
    }

    /**
     * Construct the center panel holding the picture and/or the ancestor buttons
     * @return The center panel, or a white filler if neither is shown
     */
    protected JPanel constructCenterPanel() {
        GridBagConstraints gc;
        JPanel buttonPanel;
        JPanel imagePanel;
        JPanel filler;
        JPanel centerPanel;

        // The four cases cover picture plus buttons, buttons only, picture only, and neither; only
        // the combined case nests the image and button panels inside a third panel.
        if (m_showPicture && m_showButtons) {
        	imagePanel = new JPanel(new RanchManagerGridBagLayout());
            imagePanel.setOpaque(true);
            imagePanel.setBackground(Color.white);

            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = new Insets(0, 0, 0, 0);
            
            PedigreeImageComponent pedigreeImage = new PedigreeImageComponent(
            	UIConstants.loadImageFromFile(RanchCalculator.getFullImagePath(m_descendant.getImageFile()))); 

            imagePanel.add(pedigreeImage, gc);

            buttonPanel = new JPanel(new RanchManagerGridBagLayout());
            buttonPanel.setOpaque(true);
            buttonPanel.setBackground(Color.white);

            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.VERTICAL;
            gc.anchor = GridBagConstraints.SOUTH;
            // The weighted fillers in rows 0 and 3 take up the spare height, which holds the two
            // buttons in rows 1 and 2 together at the vertical center.
            gc.weighty = 1.0;

            filler = new JPanel();
            filler.setOpaque(true);
            filler.setBackground(Color.white);

            buttonPanel.add(filler, gc);

            gc.gridy = 3;
            gc.anchor = GridBagConstraints.NORTH;

            filler = new JPanel();
            filler.setOpaque(true);
            filler.setBackground(Color.white);

            buttonPanel.add(filler, gc);

            gc.gridx = 0;
            gc.gridy = 1;
            gc.fill = GridBagConstraints.VERTICAL;
            gc.anchor = GridBagConstraints.SOUTH;
            gc.weighty = 0.0;
            gc.insets = new Insets(2, 2, 2, 2);

            buttonPanel.add(new RolloverToolBarButton(new NewAction()), gc);

            gc.gridy++;
            gc.anchor = GridBagConstraints.NORTH;

            buttonPanel.add(new RolloverToolBarButton(new SelectAction()), gc);

            gc.gridx++;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            // This filler spans all four rows in the second column and takes the spare width, so
            // the buttons stay packed against the left edge.
            gc.gridheight = 4;
            gc.insets = new Insets(0, 0, 0, 0);
            gc.anchor = GridBagConstraints.CENTER;

            filler = new JPanel();
            filler.setOpaque(true);
            filler.setBackground(Color.white);

            buttonPanel.add(filler, gc);

            centerPanel = new JPanel(new RanchManagerGridBagLayout());

            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.weighty = 1.0;
            // The image column has no horizontal weight, so it keeps the image's own width and the
            // button panel takes all extra width.
            gc.weightx = 0.0;
            gc.fill = GridBagConstraints.BOTH;

            centerPanel.add(imagePanel, gc);

            gc.gridx++;
            gc.weightx = 1.0;

            centerPanel.add(buttonPanel, gc);

            return centerPanel;
        }
        else if (!m_showPicture && m_showButtons) {

        	buttonPanel = new JPanel(new RanchManagerGridBagLayout());
            buttonPanel.setOpaque(true);
            buttonPanel.setBackground(Color.white);

            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.VERTICAL;
            gc.anchor = GridBagConstraints.SOUTH;
            gc.weighty = 1.0;

            filler = new JPanel();
            filler.setOpaque(true);
            filler.setBackground(Color.white);

            buttonPanel.add(filler, gc);

            gc.gridy = 3;
            gc.anchor = GridBagConstraints.NORTH;

            filler = new JPanel();
            filler.setOpaque(true);
            filler.setBackground(Color.white);

            buttonPanel.add(filler, gc);

            gc.gridx = 0;
            gc.gridy = 1;
            gc.fill = GridBagConstraints.VERTICAL;
            gc.anchor = GridBagConstraints.SOUTH;
            gc.weighty = 0.0;
            gc.insets = new Insets(2, 2, 2, 2);

            buttonPanel.add(new RolloverToolBarButton(new NewAction()), gc);

            gc.gridy++;
            gc.anchor = GridBagConstraints.NORTH;

            buttonPanel.add(new RolloverToolBarButton(new SelectAction()), gc);

            gc.gridx++;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.gridheight = 4;
            gc.insets = new Insets(0, 0, 0, 0);
            gc.anchor = GridBagConstraints.CENTER;

            filler = new JPanel();
            filler.setOpaque(true);
            filler.setBackground(Color.white);

            buttonPanel.add(filler, gc);

            return buttonPanel;
        }
        else if (m_showPicture && !m_showButtons) {
        	imagePanel = new JPanel(new RanchManagerGridBagLayout());
            imagePanel.setOpaque(true);
            imagePanel.setBackground(Color.white);

            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = new Insets(0, 0, 0, 0);
            
            PedigreeImageComponent pedigreeImage = new PedigreeImageComponent(
            	UIConstants.loadImageFromFile(RanchCalculator.getFullImagePath(m_descendant.getImageFile()))); 

            imagePanel.add(pedigreeImage, gc);
            
            return imagePanel;
        }

    	// just return a filler so the gridbag takes up the entire cell
        filler = new JPanel();
        filler.setBackground(Color.white);
        filler.setOpaque(true);

        // m_defaultPicture holds the picture request from before the image checks; when a picture
        // was asked for but is unavailable, the filler keeps the image height so this node lines
        // up with nodes that do show an image.
        if (m_defaultPicture)
        	filler.setPreferredSize(new Dimension(0, PedigreeImageComponent.IMAGE_HEIGHT));
        else
        	filler.setPreferredSize(new Dimension(0, filler.getPreferredSize().height));

        return filler;
    }

    /**
     * Class used by the Action class to form the select items action
     */
    public class SelectAction
        extends AbstractAction {
        /**
         * Constructor.
         */
        public SelectAction() {
            super("", UIConstants.loadImage("I_SELECT"));

            putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SELECT_DESCENDANT_TIP"));
        }

        /**
         * Perform the action.
         * @param ae The ActionEvent caused by the action
         */
        public void actionPerformed(ActionEvent ae) {
            try {
            	// ignore sets from the editor panel
                m_editorPanel.setIgnoreSetEntity(true);

                AnimalSelectDialog dialog = new AnimalSelectDialog(m_child, m_gender);

                if (dialog.isCancelled() != true) {
                    // The frame is repainted before the wait cursor is set so the area under the
                    // closed dialog is redrawn first.
                    RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    BeefAnimal animal = dialog.getAnimal();

                    if (animal != null) {
                        // The chosen animal's own gender decides whether it becomes the sire or
                        // the dam, not the branch this node sits on.
                        if (animal.getGender() == 0) {
                            m_child.setSire(animal.getUniqueId());
                        }
                        else {
                            m_child.setDam(animal.getUniqueId());
                        }
                    }
                    else {
                        if (m_gender == 0) {
                            m_child.setSire("-1");
                        }
                        else {
                            m_child.setDam("-1");
                        }
                    }
                    
                    // update the pedigree shown in the editor
                    m_editorPanel.updatePedigree(m_child);

                    // make sure the data category knows that its data has changed
                    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();

                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
            catch(Throwable t) {
                m_editorPanel.setIgnoreSetEntity(false);

                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }

            m_editorPanel.setIgnoreSetEntity(false);
        }
    }

    /**
     * Class used by the Action class to form the create items action
     */
    public class NewAction
        extends AbstractAction {
        /**
         * Constructor.
         */
        public NewAction() {
            super("", UIMainConstants.loadImage("I_NEW"));

            putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_CREATE_DESCENDANT_TIP"));
        }

        /**
         * Perform the action.
         * @param ae The ActionEvent caused by the action
         */
        public void actionPerformed(ActionEvent ae) {
            try {
            	// ignore sets from the editor panel
                m_editorPanel.setIgnoreSetEntity(true);

                // m_child is dereferenced here, and this action is built only when buttons are
                // shown, which the constructor allows only when a child was found.
                AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog(m_child, m_gender, m_child.getBreed().getDisplayName());

                if (dialog.isCancelled() != true) {
                    RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    BeefAnimal animal = dialog.getAnimal();

                    // get the possible next number that can be used as an index for the object
                    String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getNextSequenceNumber();

                    // set the id of the new animal
                    animal.setUniqueId(uniqueId);

                    // make sure that the data category knows to add the entity when it is saved
                    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(animal);

                    if (animal.getGender() == 0) {
                        m_child.setSire(animal.getUniqueId());
                    }
                    else {
                        m_child.setDam(animal.getUniqueId());
                    }
                    
                    // update the pedigree shown in the editor
                    m_editorPanel.updatePedigree(m_child);

                    // make sure the data category knows that its data has changed
                    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();

                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
            catch(Throwable t) {
                m_editorPanel.setIgnoreSetEntity(false);

                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }

            m_editorPanel.setIgnoreSetEntity(false);
        }
    }

    protected BeefAnimal m_entity = null;
    protected BeefAnimal m_descendant = null;
    protected String m_branchID = "";
    protected boolean m_showButtons = true;
    protected boolean m_showPicture = true;
    protected boolean m_defaultPicture = false;
    protected boolean m_isLeaf = false;
    protected BeefAnimal m_child = null;
    protected int m_gender = 1;
    protected BeefAnimalEditor m_editorPanel = null;
	private int m_GAP = 6;
}
