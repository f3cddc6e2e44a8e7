/*
 * Builds one cell of a pedigree chart for the animal reached from a focus animal by a branch ID.
 * The constructor resolves that animal and the one a step closer to the focus animal. It then
 * decides whether the cell shows a thumbnail, a pair of New/Select buttons, or blank space.
 * Finally it lays the cell out as a bare leaf or as a bracketed branch. The two inner actions open
 * a dialog, write the chosen or created animal into the child's sire or dam slot, pass the child
 * to the editor's updatePedigree and fire a category change so that views refresh.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.camelid.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.camelid.editor.AnimalSelectDialog;
import com.renriRo.ranchManager.ui.camelid.editor.CamelidAnimalEditor;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

public class PedigreeComponent extends JPanel 
{
	public PedigreeComponent(CamelidAnimal entity, CamelidAnimalEditor editor, String branchID, boolean showButtons, 
				boolean showPicture, boolean isLeaf)
	{
    	super (new RanchManagerGridBagLayout());
                
        //save the entity.
        m_entity = entity;
        m_editorPanel = editor;
        m_branchID = branchID;
        m_showButtons = showButtons;
        m_showPicture = showPicture;
        m_defaultPicture = showPicture;
        m_isLeaf = isLeaf;
        // Null when no animal is recorded at this branch; later steps use that to hide the picture
        // and to leave an empty slot the buttons can fill.
        m_descendant = m_entity.getDescendant(branchID);
        // The gap is worked out from the requested flags, before later lines may switch them off,
        // so cells in one chart keep matching spacing whatever data they hold. With IMAGE_HEIGHT
        // 53 this gives (53-17)/4-1 = 8; buttons raise it to 12, a picture alone keeps 8, and
        // neither sets 6.
        m_GAP = ((PedigreeImageComponent.IMAGE_HEIGHT-17)/4) - 1;
        
        if (m_showButtons && (m_GAP < 12))
        {
        	m_GAP = 12;
        }
        
        else if (m_showPicture && (m_GAP < 8))
        {
        	m_GAP = 8;
        }
        
        else if ((m_showButtons == false) && (m_showPicture == false))
        {
        	m_GAP = 6;
        }
        
        // if this is the focus animal do not display buttons
        if (m_descendant == m_entity)
        	m_showButtons = false;
        	
        // The actions call m_editorPanel unconditionally, so they must never be reachable without
        // an editor.
        if (m_editorPanel == null)
        	// without an editor the parents can not be changed
        	m_showButtons = false;
        
        // For an empty branch ID the gender keeps its default of 1 and m_child stays null. For
        // "SD", m_gender becomes 1 because the last character is not 'S'.
        if (branchID.length() > 0)
        {
        	// a branch ending in 'S' is a sire, otherwise a dam
        	if (branchID.charAt(branchID.length() - 1) == 'S')
        		m_gender = 0;
        	else
        	    m_gender = 1;
        }
		
		// An unknown animal can still show buttons, letting the user fill the empty slot from its
		// child.
		if (m_descendant == null)
		{
			m_showPicture = false;
			if (branchID.length() > 0)
			{
				// The child is the animal one branch step closer to the focus, e.g.
				// getDescendant("S") for "SD". Without it there is nothing whose sire or dam could
				// be set, so the buttons are hidden.
				m_child = m_entity.getDescendant(branchID.substring(0, branchID.length()-1));
			
				if (m_child== null)
					m_showButtons = false;
				else
					m_child = (CamelidAnimal) m_child.cloneEntity();
			}
		}
		
		else
		{
			if (branchID.length() > 0)
			{
				m_child = m_entity.getDescendant(branchID.substring(0, branchID.length()-1));
			
				if (m_child== null)
					m_showButtons = false;
				else
					m_child = (CamelidAnimal) m_child.cloneEntity();
			}
			
			// A picture is shown only when the image path is non-blank and the file exists at its
			// resolved full path; otherwise constructCenterPanel falls through to a layout without
			// the thumbnail.
			if ((m_descendant.getImageFile() == null) 
					|| (m_descendant.getImageFile().trim().equals("")))
				m_showPicture = false;
			
			else
			{
				File imageFile = new File(RanchCalculator.getFullImagePath(m_descendant.getImageFile()));
				
				if (imageFile.exists() == false)
					m_showPicture = false;
			}
		}

        setBackground(Color.white);
        setOpaque(true);
        	
        // A leaf is just the center panel filling the cell. A branch adds the separators that draw
        // the bracket joining it to its neighbours.
        if (m_isLeaf)
        {
        	initializeLeaf();
        }
        
        else
        {
        	initializeBranch();
        }
	}
	
	protected void initializeLeaf()
    {
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.CENTER;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        
        add (constructCenterPanel(), gc);
    }
    
    protected void initializeBranch()
    {
        GridBagConstraints  gc;

		gc = new GridBagConstraints();        
        gc.gridx = 0;
        gc.gridy = 0;
        // Column 0 holds a vertical separator spanning all three rows, inset by the gap at both
        // ends so it meets the two horizontal separators.
        gc.insets = new RMInsets (m_GAP, 0, m_GAP, 0);
        gc.fill = GridBagConstraints.VERTICAL;
        gc.anchor = GridBagConstraints.EAST;
        gc.weighty = 0;
        gc.gridheight = 3;
        
        add (new PedigreeSeparator(PedigreeSeparator.VERTICAL_ORIENTATION), gc);
        
		gc = new GridBagConstraints();        
        gc.gridx = 1;
        gc.gridy = 0;
        gc.gridheight = 1;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.SOUTH;
        // The top separator sits at the bottom of its row, so together with the bottom separator
        // anchored north the lines hug the center panel.
        gc.insets = new RMInsets(m_GAP, 0, 0, 0);
        
        add (new PedigreeSeparator(PedigreeSeparator.HORIZONTAL_ORIENTATION), gc);

        // The same constraints object is reused, so gridheight and other settings carry over
        // unless reset here.
        gc.gridx = 1;
        gc.gridy++;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.anchor = GridBagConstraints.CENTER;
        // With a gap of 12 the center panel gets 15 pixels above and below, clearing the
        // separators drawn at the gap.
        gc.insets = new RMInsets(3 + m_GAP, 3, 3 + m_GAP, 3);

        add (constructCenterPanel(), gc);

        gc.gridx = 1;
        gc.gridy++;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.gridheight = 1;
        gc.insets = new RMInsets(0, 0, m_GAP, 0);
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.NORTH;

        add (new PedigreeSeparator(PedigreeSeparator.HORIZONTAL_ORIENTATION), gc);

    }
    
    protected JPanel constructCenterPanel()
    {
    	// Exactly one of four layouts is returned, chosen by the final picture and button flags.
    	if ((m_showPicture) && (m_showButtons))
    	{
    		// have both the picture and buttons
    		
    		// lay out picture panel and button panel horizontally
	        JPanel pictPanel = new JPanel (new RanchManagerGridBagLayout());
	        pictPanel.setOpaque(true);
	        pictPanel.setBackground (Color.white);
	        
	        GridBagConstraints  gc;
	        
	        // build the picture panel
			gc = new GridBagConstraints();        
	        gc.gridx = 0;
	        gc.gridy = 0;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = new RMInsets(0, 0, 0, 0);
        
			PedigreeImageComponent imageComp = new PedigreeImageComponent(UIConstants.loadImageFromFile(RanchCalculator.getFullImagePath(
														m_descendant.getImageFile())));	      
	        
	        pictPanel.add (imageComp, gc);
	
	        // build the button panel
	        JPanel buttonPanel = new JPanel (new RanchManagerGridBagLayout());
	        buttonPanel.setOpaque(true);
	        buttonPanel.setBackground (Color.white);
	        
			gc = new GridBagConstraints();        
            gc.gridx = 0;
            gc.gridy = 0;
            // Rows 0 and 3 hold fillers with weighty 1 that absorb spare height. The buttons in
            // rows 1 and 2 have weighty 0, so they stay centred vertically.
            gc.fill = GridBagConstraints.VERTICAL;
            gc.anchor = GridBagConstraints.SOUTH;
            gc.weighty = 1;
            
            // push buttons to middle
			JPanel filler = new JPanel();
	        filler.setOpaque(true);
	        filler.setBackground (Color.white);
	        
	        buttonPanel.add(filler, gc);
	        
            gc.gridy = 3;
            gc.anchor = GridBagConstraints.NORTH;
            
			filler = new JPanel();
	        filler.setOpaque(true);
	        filler.setBackground (Color.white);
	        
	        buttonPanel.add(filler, gc);
            
	        // add buttons 
			gc = new GridBagConstraints();        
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

	        // add filler to the right of buttons
            gc.gridx++;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1;
            gc.weighty = 1;
            gc.gridheight = 4;
            gc.insets = new RMInsets(0, 0, 0, 0);
            gc.anchor = GridBagConstraints.CENTER;
			
			filler = new JPanel();
	        filler.setOpaque(true);
	        filler.setBackground (Color.white);
	        
	        buttonPanel.add(filler, gc);
	        
	        JPanel panel = new JPanel(new RanchManagerGridBagLayout());
			
			gc = new GridBagConstraints();        
			gc.gridx = 0;
			gc.gridy = 0;
			gc.weighty = 1.0;
			// The picture column has no horizontal weight, so it keeps the thumbnail's preferred
			// width and the button side takes the spare space.
			gc.weightx = 0.0;
			gc.fill = GridBagConstraints.BOTH;
			
			panel.add(pictPanel, gc);
			
			gc.gridx++;
			gc.weightx = 1.0;
			panel.add(buttonPanel, gc);
			
			return panel; 
    	}
		
		else if ((m_showPicture == false) && (m_showButtons))
		{
			// just the buttons
	        JPanel buttonPanel = new JPanel (new RanchManagerGridBagLayout());
	        buttonPanel.setOpaque(true);
	        buttonPanel.setBackground (Color.white);
			
			GridBagConstraints gc = new GridBagConstraints();        
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.VERTICAL;
            gc.anchor = GridBagConstraints.SOUTH;
            gc.weighty = 1;
            
            // push buttons to middle
			JPanel filler = new JPanel();
	        filler.setOpaque(true);
	        filler.setBackground (Color.white);
	        
	        buttonPanel.add(filler, gc);
	        
            gc.gridy = 3;
            gc.anchor = GridBagConstraints.NORTH;
            
			filler = new JPanel();
	        filler.setOpaque(true);
	        filler.setBackground (Color.white);
	        
	        buttonPanel.add(filler, gc);
            
	        // add buttons 
			gc = new GridBagConstraints();        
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

	        // add filler to the right of buttons
            gc.gridx++;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1;
            gc.weighty = 1;
            gc.gridheight = 4;
            gc.insets = new RMInsets(0, 0, 0, 0);
            gc.anchor = GridBagConstraints.CENTER;
			
			filler = new JPanel();
	        filler.setOpaque(true);
	        filler.setBackground (Color.white);
	        
	        buttonPanel.add(filler, gc);
			
			return buttonPanel; 
		}
		
		else if ((m_showPicture) && (m_showButtons == false))
		{
			// display picture
	        JPanel pictPanel = new JPanel (new RanchManagerGridBagLayout());
	        pictPanel.setOpaque(true);
	        pictPanel.setBackground (Color.white);
	        
	        GridBagConstraints  gc;
	        
	        // build the picture panel
			gc = new GridBagConstraints();        
	        gc.gridx = 0;
	        gc.gridy = 0;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = new RMInsets(0, 0, 0, 0);
        
			PedigreeImageComponent imageComp = new PedigreeImageComponent(UIConstants.loadImageFromFile(RanchCalculator.getFullImagePath(
														m_descendant.getImageFile())));	      
	        
	        pictPanel.add (imageComp, gc);
	        
	        return pictPanel; 
		}
			
		else
		{
			// just put an empty panel in the center
			JPanel filler = new JPanel();
			filler.setBackground(Color.white);
			filler.setOpaque(true);
	        
			// When a picture was requested but cannot be shown, the blank cell still takes the
			// thumbnail height so rows stay level with cells that do show one.
			if (m_defaultPicture)
			{
	        	filler.setPreferredSize(new Dimension (0, PedigreeImageComponent.IMAGE_HEIGHT));
			}
			
			else
	        {
	        	// Only the width is forced to 0; the filler keeps its own preferred height.
	        	filler.setPreferredSize(new Dimension (0, filler.getPreferredSize().height));
	        }
	        
	        return filler;
		}	
    }

    /**
     * Picks an existing animal and puts it into the child's sire or dam slot.
     */
    public class SelectAction extends AbstractAction
    {
		public SelectAction()
		{
			// Icon-only toolbar button whose text is empty; the tooltip carries the description.
			super("", UIConstants.loadImage("I_SELECT"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SELECT_DESCENDANT_TIP"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				m_editorPanel.setIgnoreSetEntity(true);
				
				// select existing animal
    			AnimalSelectDialog dialog = new AnimalSelectDialog(m_child, m_gender);
				
				// Nothing changes unless the dialog reports it was not cancelled.
				if (dialog.isCancelled() == false)
				{
					// Repaints the whole frame at once, so the area left by the dialog is redrawn
					// before the wait cursor appears and the update work runs.
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());		
				
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					
					CamelidAnimal animal = dialog.getAnimal();
				
					// A selected animal's own gender picks the slot. Only when no animal was
					// chosen does m_gender decide which slot is reset to "-1".
					if (animal != null)
					{
						// set the selected animal as the child's sire or dam
						if (animal.getGender() == 0)
							m_child.setSire(animal.getUniqueId());
				
						else
							m_child.setDam(animal.getUniqueId());
					}
				
					else
					{
						// no animal selected, set to invalid id
						if (m_gender == 0)
							m_child.setSire("-1");
							
						else
							m_child.setDam("-1");
					}
				
					// The editor receives the modified child so it can rebuild the pedigree view.
					m_editorPanel.updatePedigree(m_child);
				
					// Notifies listeners on the animal category so other views of the data
					// refresh.
					RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();
			
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}				
			}
			
			catch(Throwable exc)
			{	
				m_editorPanel.setIgnoreSetEntity(false);
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
			
            m_editorPanel.setIgnoreSetEntity(false);
		}
    }
    
    /**
     * Creates a new animal through a dialog, stores it, and links it as the child's sire or dam.
     */
    public class NewAction extends AbstractAction
    {
		public NewAction()
		{
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_CREATE_DESCENDANT_TIP"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				m_editorPanel.setIgnoreSetEntity(true);
				
				// enter a new animal
    			AnimalDirectEnterDialog dialog = 
    						new AnimalDirectEnterDialog(m_child, m_gender, m_child.getBreed().getDisplayName());
				
				if (dialog.isCancelled() == false)
				{
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				
					
					CamelidAnimal animal = dialog.getAnimal();
					// The next sequence number is assigned before addEntity, so the animal is
					// stored with its unique id, and the child can then reference that id.
					String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getNextSequenceNumber();
					animal.setUniqueId(uniqueId);
					RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addEntity(animal);
					
					// set the new animal as the child's sire or dam
					if (animal.getGender() == 0)
						m_child.setSire(animal.getUniqueId());
				
					else
						m_child.setDam(animal.getUniqueId());
				
					m_editorPanel.updatePedigree(m_child);
				
					RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
			
			catch(Throwable exc)
			{
				m_editorPanel.setIgnoreSetEntity(false);
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
			
            m_editorPanel.setIgnoreSetEntity(false);
		}
	}	

    
    /**
     * Focus animal from which every branch ID is resolved.
     */
    protected CamelidAnimal m_entity = null;
    /**
     * Animal at m_branchID, or null when that ancestor is unknown.
     */
    protected CamelidAnimal m_descendant = null;
    protected String m_branchID = "";
    protected boolean m_showButtons = true;
    /**
     * Cleared when there is no animal, no image path or no image file.
     */
    protected boolean m_showPicture = true;
    /**
     * Keeps the requested picture setting after m_showPicture may be cleared, so a blank cell
     * keeps the thumbnail height.
     */
    protected boolean m_defaultPicture = false;
    protected boolean m_isLeaf = false;
    /**
     * Result of cloneEntity on the animal one step closer to the focus; its sire or dam is what
     * the actions change.
     */
    protected CamelidAnimal m_child = null;
    /**
     * 0 when the branch ID ends in 'S', otherwise 1. It chooses which slot Select resets when no
     * animal is picked.
     */
    protected int m_gender = 1;
    protected CamelidAnimalEditor m_editorPanel = null;
    
    /**
     * Vertical spacing used for separator insets and center panel padding; set in the constructor
     * to 6, 8 or 12 pixels or the derived value.
     */
    private int m_GAP = 6;
}
