package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.camelid.editor.CamelidNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Displays a tree-like representation of the CamelidAnimal's pedigree
 */
public class CamelidPedigreeTreePanel extends JSplitPane implements EditorPersistanceListener,
                                                                    TreeSelectionListener,
                                                                    EntitySelectionListener,
                                                                    CategoryChangeListener,
                                                                    MouseListener
{
    /**
     * Constructor
     * @param parent The parent panel
     */
    public CamelidPedigreeTreePanel(CamelidAnimalPanel parent)
    {
    	m_parent = parent;
        // This constructor starts with an empty animal list. m_animalData stays null until
        // setAnimalData is called, so updateModel builds from null until then.
        m_model = new IconNodeTreeModel(new RootPedigreeNode());
        m_camelidTree = new JTree(m_model);
        if (RanchManagerApplication.isWindows() == true) {
        	m_camelidTree.setRowHeight(UIHelper.getScaledHeight(28));
        } else {
        	m_camelidTree.setRowHeight(UIHelper.getScaledHeight(19));
        }
        m_camelidTree.setCellRenderer(new CamelidNodeTreeCellRenderer());
        m_camelidTree.addTreeSelectionListener(this);
        m_camelidTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        JScrollPane camelidScroll = new JScrollPane(m_camelidTree);
        m_entity = new CamelidAnimal();
        
        m_camelidTree.setRootVisible(true);
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener( this );
        m_camelidTree.clearSelection();
        m_camelidTree.addMouseListener(this);
        this.setOrientation( SwingConstants.VERTICAL);
        this.add(camelidScroll, "left");
        // The pedigree panel sits in the center cell of a 3x3 grid. Above and below it, full-width
        // fillers take the spare vertical space, and on each side, fillers take the spare
        // horizontal space, which keeps the pedigree centered at its preferred size.
        m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
        JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints gc =new GridBagConstraints();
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
		m_scrollPanel = new JScrollPane(innerPanel);
        // Now make the message panel
        m_messagePanel = new JPanel(new BorderLayout());
        m_messagePanel.setOpaque(true);
        m_messagePanel.setBackground(Color.white);
        JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), JLabel.CENTER );
        m_messagePanel.add(messageLabel, BorderLayout.CENTER);
        this.add( m_messagePanel, "right");
        // The divider starts 250 pixels in; later panel swaps keep whatever location the user has
        // set.
        this.setDividerLocation(250);
    }

    /**
     * Constructor
     * @param data CamelidAnimal data to display
     * @param parent The parent panel
     */
    public CamelidPedigreeTreePanel(Vector data, CamelidAnimalPanel parent)
    {
    	m_animalData = data;
    	m_parent = parent;
        this.setOrientation( SwingConstants.VERTICAL);
        m_model = new IconNodeTreeModel(new RootPedigreeNode(data));
        m_camelidTree = new JTree(m_model);
        if (RanchManagerApplication.isWindows() == true) {
        	m_camelidTree.setRowHeight(UIHelper.getScaledHeight(28));
        } else {
        	m_camelidTree.setRowHeight(UIHelper.getScaledHeight(19));
        }
        m_camelidTree.setCellRenderer(new CamelidNodeTreeCellRenderer());
        m_camelidTree.addTreeSelectionListener(this);
        m_camelidTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        JScrollPane camelidScroll = new JScrollPane(m_camelidTree);
        m_entity = new CamelidAnimal();
        
        m_camelidTree.setRootVisible(true);
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(this);
        m_camelidTree.clearSelection();
        m_camelidTree.addMouseListener(this);
        m_tabShowing = false;
        this.add(camelidScroll, "left");
        m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
        JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints gc =new GridBagConstraints();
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
		m_scrollPanel = new JScrollPane(innerPanel);
        // Now make the message panel
        m_messagePanel = new JPanel(new BorderLayout());
        m_messagePanel.setOpaque(true);
        m_messagePanel.setBackground(Color.white);
        JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), JLabel.CENTER );
        m_messagePanel.add(messageLabel, BorderLayout.CENTER);
        this.add( m_messagePanel, "right");
        this.setDividerLocation(250);
    }

    /**
     * Get a filler panel that can be used by various components as filler panels within grid bag layouts
     * @return JPanel The new filler panel
     */
    protected JPanel getFillerPanel()
	{
		final JPanel filler = new JPanel();
		filler.setOpaque( true );
		filler.setBackground( Color.white );
		return filler;
	}

    /**
     * Do cleanup when the panel will no longer be used
     */
    public void cleanUI()
    {
        // Each listener added in the constructor is removed here; otherwise the shared data model
        // would keep this panel reachable and keep calling it.
        m_camelidTree.removeTreeSelectionListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(this);
        m_camelidTree.removeMouseListener(this);
        m_pedigreePanel.cleanUI();
        removeAll();
    }

    /**
     * Sets whether the tree model needs to be rebuilt from the animal data
     * @param value The dirty value to set
     */
    public void setIsModelDirty(boolean value)
    {
    	m_modelDirty = value;
    }

    /**
     * Rebuild the tree model from the animal data if it has been marked dirty
     */
    public void updateModel()
    {
    	// The rebuild is skipped unless setIsModelDirty(true) was called since the last rebuild.
    	if (m_modelDirty == false) return;
    	m_modelDirty = false;
    	((RootPedigreeNode) m_model.getRoot()).removeAllChildren();
    	// The root is rebuilt from m_animalData, so setAnimalData should be called before
    	// updateModel for new data to appear.
    	m_model = new IconNodeTreeModel(new RootPedigreeNode(m_animalData));
    	m_camelidTree.setModel(m_model);
    	// A new model drops the old nodes, so any stale selection is cleared. m_oldSelectedPath is
    	// left unchanged by this step.
    	m_camelidTree.clearSelection();
        this.invalidate();
        this.validate();
        this.repaint();
    }

    /**
     * Called when the category has changed; nothing to do here
     * @param e The category change event
     */
    public void categoryChanged(CategoryChangeEvent e) {}

    /**
     * Handle the selection of an entity
     * @param e The entity selected event
     */
    public void entitySelected(EntitySelectionEvent e)
    {
    	try {
    		// Events this panel fired itself are ignored, so the selection it publishes from
    		// valueChanged does not come back and re-run this handler.
    		if (e.getSource() == this) return;
    		if (e.getEntity() instanceof CamelidAnimal) {
    			CamelidAnimal animal = (CamelidAnimal) e.getEntity();

    			// If the animal is already the current entity, only make sure the pedigree is showing
    			if (m_entity != null) {
    				// Re-selecting the animal that is already current only swaps the message panel
    				// out for the pedigree; the tree selection and the pedigree panel are left as
    				// they are.
    				if (animal.getUniqueId().equals(m_entity.getUniqueId()) == true) {
    	    			if (m_messagePanelShowing == true) {
   		                    // Removing and re-adding the right-hand component can move the split
   		                    // divider, so its location is saved here and restored after the swap.
   		                    int dividerLoc = this.getDividerLocation();
   		                    this.remove(m_messagePanel);
   		                    this.add(m_scrollPanel, "right");
   		                    this.setDividerLocation(dividerLoc);
   		        			m_messagePanelShowing = !m_messagePanelShowing;
   		        		}
    					return;
    				}
    			}
				// Only the direct children of the root are searched, so an animal that appears
				// only as a sire or dam deeper in the tree is treated as not found.
				Enumeration rootChildren = ((RootPedigreeNode) m_model.getRoot()).children();
    			TreePath selectionPath = new TreePath(m_model.getRoot());
				while (rootChildren.hasMoreElements() == true) {
					PedigreeNode child = (PedigreeNode) rootChildren.nextElement();
					CamelidAnimal childEntity = (CamelidAnimal) child.getUserObject();
					if (Objects.equals(childEntity.getUniqueId(), animal.getUniqueId())) {
		    			selectionPath = selectionPath.pathByAddingChild(child);
						m_camelidTree.setSelectionPath(selectionPath);
						m_pedigreePanel.setEntity(animal);
			    		if (m_messagePanelShowing == true) {
				    		int dividerLoc = this.getDividerLocation();
			                this.remove(m_messagePanel);
			                this.add(m_scrollPanel, "right");
			                this.setDividerLocation(dividerLoc);
				    		m_messagePanelShowing = !m_messagePanelShowing;
				    	}
                        return;
					}
				}
				// There was no found entity to select
	    		if (m_messagePanelShowing == false) {
		    		int dividerLoc = this.getDividerLocation();
		    		this.remove(m_scrollPanel);
		    		this.add(m_messagePanel, "right");
		    		this.setDividerLocation(dividerLoc);
		    		m_messagePanelShowing = !m_messagePanelShowing;
		    	}
	    		m_camelidTree.clearSelection();
    		}
    	} catch (Throwable exc) {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Handle the valueChanged event
     * @param event The select event
     */
    public void valueChanged( TreeSelectionEvent event )
    {
    	try {
			// When a previously selected node exists and the selection has become empty, the
			// message panel is shown and no selection event is fired.
			if (m_oldSelectedPath != null) {
				if (m_camelidTree.getSelectionPath() == null) {
		    		m_oldSelectedPath = null;
		    		if (m_messagePanelShowing == false) {
			    		int dividerLoc = this.getDividerLocation();
			    		this.remove(m_scrollPanel);
			    		this.add(m_messagePanel, "right");
			    		this.setDividerLocation(dividerLoc);
			    		m_messagePanelShowing = !m_messagePanelShowing;
			    	}
			    	return;
				}

				// Selecting the same node again does nothing, which keeps the entity from being
				// cloned and re-published on every repeated selection event.
				if (m_oldSelectedPath.getLastPathComponent() == m_camelidTree.getSelectionPath().getLastPathComponent()) return;
			}
			TreePath selectionPath = m_camelidTree.getSelectionPath();
			if (selectionPath != null) {
				if (selectionPath.getLastPathComponent() instanceof com.renriRo.ranchManager.ui.camelid.PedigreeNode) {
					PedigreeNode selectedNode = (PedigreeNode) selectionPath.getLastPathComponent();
					// A clone is shown and published, so edits made through other listeners do not
					// change the user object held by the tree node.
					m_entity = (CamelidAnimal) (((CamelidAnimal) selectedNode.getUserObject()).cloneEntity());
					m_pedigreePanel.setEntity(m_entity);
			    	if (m_messagePanelShowing == true) {
			    		int dividerLoc = this.getDividerLocation();
		                this.remove(m_messagePanel);
		                this.add(m_scrollPanel, "right");
		                this.setDividerLocation(dividerLoc);
			    		m_messagePanelShowing = !m_messagePanelShowing;
			    	}
		    	} else {
		    	    // A selection that is not a PedigreeNode, such as the root, resets the entity
		    	    // to a blank animal, but only while the panel is visible.
		    	    if (this.isVisible() == true) {
						m_entity = new CamelidAnimal();
				    	if (m_messagePanelShowing == false) {
				    		int dividerLoc = this.getDividerLocation();
				    		this.remove(m_scrollPanel);
				    		this.add(m_messagePanel, "right");
				    		this.setDividerLocation(dividerLoc);
				    		m_messagePanelShowing = !m_messagePanelShowing;
				    	}
		    	    }
		    	}
				m_oldSelectedPath = m_camelidTree.getSelectionPath();
			} else {
				// This is reached only when there was no earlier path and the selection is empty,
				// so m_oldSelectedPath is null here and the call clears the selection.
				m_camelidTree.setSelectionPath(m_oldSelectedPath);
			}
			// The selection is published only while the panel is visible, so hidden instances do
			// not drive other views.
			if (this.isVisible() == true) {
			    EntitySelectionEvent selectionEvent = new EntitySelectionEvent( this, m_entity );
			    RanchManagerDataModel.getInstance().fireEntitySelectedEvent( selectionEvent );
			}
		} catch (Throwable exc) {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Handles cleanup when a parent has changed
     * @param node The node to check
     */
    public void handleParentChange(PedigreeNode node)
    {
    	// This guard blocks re-entry while the subtree is being rebuilt. The flag is set back only
    	// at the end, so an exception here leaves it set until editorSaved's catch block clears
    	// it.
    	if (m_handlingParentChange == true) return;
    	m_handlingParentChange = true;
		CamelidAnimal animal = (CamelidAnimal) node.getUserObject();
		// m_entity must be non-null here. Each node whose animal matches the current entity has
		// its sire and dam children rebuilt from m_entity. Non-matching nodes are searched
		// recursively instead.
		if (animal.getUniqueId().equals(m_entity.getUniqueId()) == true) {
			Enumeration children = node.children();
			// The children are copied first because removing nodes while the enumeration is still
			// running would change the list being walked.
			Vector removals = new Vector(2, 3);
			while (children.hasMoreElements() == true) {
				 removals.add(children.nextElement());
			}
			int sizeValue = removals.size();
			for (int idx = 0;idx < sizeValue; idx++) {
				PedigreeNode child = (PedigreeNode) removals.get(idx);
				m_model.removeNodeFromParent(child);
			}
			if (m_entity.getSire() != null) {
	    		PedigreeNode sire = new PedigreeNode(m_entity.getSire(), RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory"));
		        sire.setParent(node);
				m_model.insertNodeInto(sire, node, node.getLocationFor(sire));

			}
			if (m_entity.getDam() != null) {
    			PedigreeNode dam = new PedigreeNode(m_entity.getDam(), RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory"));
		        dam.setParent(node);
				m_model.insertNodeInto(dam, node, node.getLocationFor(dam));
			}
		} else {
			// The flag is cleared before recursing so the nested calls are not blocked by the
			// re-entry guard and deeper nodes are checked too.
			m_handlingParentChange = false;
			Enumeration children = node.children();
			while (children.hasMoreElements() == true) {
				handleParentChange((PedigreeNode) children.nextElement());
			}
		}
    	m_handlingParentChange = false;
    }

    /**
     * Handles cleanup when a parent has changed
     */
    public void handleParentChange() {
    	RootPedigreeNode root = (RootPedigreeNode) m_model.getRoot();
    	Enumeration children = root.children();
    	while (children.hasMoreElements() == true) {
    		handleParentChange((PedigreeNode) children.nextElement());
    	}
   }

    /**
     * Handle the editor saved event
     * @param event The editor saved event
     */
    public void editorSaved(EditorPersistanceEvent event)
    {
        try {
            // A newly saved animal is added as a child of the root at the position chosen by
            // getLocationFor, then selected, which fires valueChanged.
            if (event.isNewEntity() == true) {
            	// Will be selected here as the root node's child in the new location
            	m_entity = (CamelidAnimal) event.getEntity().cloneEntity();
            	RootPedigreeNode selectedNode = (RootPedigreeNode) m_model.getRoot();
	    		PedigreeNode newNode = new PedigreeNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory"));
		        newNode.setParent(selectedNode);
				m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
    			TreePath selectionPath = new TreePath(selectedNode).pathByAddingChild(newNode);
    			m_camelidTree.setSelectionPath(selectionPath);
			} else if (m_oldSelectedPath != null) {
				m_entity = (CamelidAnimal) event.getEntity().cloneEntity();
				if (m_oldSelectedPath.getLastPathComponent() instanceof com.renriRo.ranchManager.ui.camelid.PedigreeNode) {
					PedigreeNode selectedNode = (PedigreeNode) m_oldSelectedPath.getLastPathComponent();
					CamelidAnimal entity = (CamelidAnimal) selectedNode.getUserObject();
					if (entity.getUniqueId().equals(m_entity.getUniqueId()) == true) {
						// The selected path is saved before the node is moved. It is restored
						// afterward, so the selection follows the node if the sort position
						// changes.
						TreePath selectedPath = m_oldSelectedPath;
						IconTreeNode parentNode = (IconTreeNode) selectedNode.getParent();
						selectedNode.setUserObject(m_entity);
				        // The node is removed and inserted again so that it lands in the position
				        // its updated data calls for, not just repainted where it was.
				        m_model.removeNodeFromParent(selectedNode);
				        selectedNode.setParent(parentNode);
				    	m_model.insertNodeInto(selectedNode, parentNode, parentNode.getLocationFor(selectedNode));
				        // After an edit, any copies of this animal in other parts of the tree get
				        // their sire and dam subtrees rebuilt.
				        handleParentChange();
				        m_camelidTree.setSelectionPath(selectedPath);
				    	m_camelidTree.treeDidChange();
				        m_camelidTree.invalidate();
				        m_camelidTree.validate();
				        m_camelidTree.repaint();
					}
				}
			}
        } catch (Throwable exc) {
			// An exception can escape handleParentChange while its re-entry flag is set, so the
			// flag is cleared here to keep later calls working.
			m_handlingParentChange = false;
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Handle the editor cancelled event
     * @param event The editor cancelled event
     */
    public void editorCancelled(EditorPersistanceEvent event) {}

    /**
     * Handle the editor deleted event
     * @param event The editor deleted event
     */
    public void editorDeleted(EditorPersistanceEvent event)
    {
        try {
			if (m_oldSelectedPath != null) {
				if (m_oldSelectedPath.getLastPathComponent() instanceof com.renriRo.ranchManager.ui.camelid.PedigreeNode) {
					PedigreeNode selectedNode = (PedigreeNode) m_oldSelectedPath.getLastPathComponent();
					// The old path is cleared before the node is removed. Removing it changes the
					// selection, and valueChanged then treats this as a new selection instead of
					// comparing it against a node that no longer exists.
					m_oldSelectedPath = null;
					m_model.removeNodeFromParent(selectedNode);
					// Row 0 is the visible root, so after a delete the selection falls back to the
					// root and the entity is reset to a blank animal.
					m_camelidTree.setSelectionRow(0);
		    	} else if (m_oldSelectedPath.getLastPathComponent() instanceof com.renriRo.ranchManager.ui.camelid.RootPedigreeNode) {
		    		m_entity = new CamelidAnimal();
		    	}
		    	m_camelidTree.treeDidChange();
		        m_camelidTree.invalidate();
		        m_camelidTree.validate();
		        m_camelidTree.repaint();
			}
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }
    /**
     * Handle the editor new event
     * @param event The editor new event
     */
    public void editorNew(EditorPersistanceEvent event)
    {
        try {
			if (m_oldSelectedPath != null) {
				if (m_oldSelectedPath.getLastPathComponent() instanceof com.renriRo.ranchManager.ui.camelid.PedigreeNode) {
					// Clearing the old path first makes the clearSelection below take the
					// new-selection path in valueChanged, rather than the branch that shows the
					// message panel and returns.
					m_oldSelectedPath = null;
					m_camelidTree.clearSelection();
					m_entity = new CamelidAnimal();
		    	} else if (m_oldSelectedPath.getLastPathComponent() instanceof com.renriRo.ranchManager.ui.camelid.RootPedigreeNode) {
		    		m_entity = new CamelidAnimal();
		    	}
		    	m_camelidTree.treeDidChange();
		        m_camelidTree.invalidate();
		        m_camelidTree.validate();
		        m_camelidTree.repaint();
			} else {
				m_entity = new CamelidAnimal();
			}
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Handle the double click event
     */
    protected void handleDoubleClickEvent() {
    	// The editor page opens only when exactly one node is selected. The tree uses single
    	// selection, so a count of 0 means nothing was selected.
    	if (m_camelidTree.getSelectionCount() == 1) {
    		m_parent.switchToCamelidEditorPage();
    	}
    }

    /**
     * Handle the mouse clicked event
     * @param e The mouse event
     */
    public void mouseClicked(final MouseEvent e)
    {
        try {
            // Any click count above one counts as a double click, so triple clicks also open the
            // editor.
            if (e.getClickCount() > 1) {
            	handleDoubleClickEvent();
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Handles the mouse entered event
     * @param e The mouse entered event
     */
    public void mouseEntered(final MouseEvent e) {}

    /**
     * Handles the mouse exited event
     * @param e The mouse exited event
     */
    public void mouseExited(final MouseEvent e) {}

    /**
     * Handles the mouse pressed event
     * @param e The mouse pressed event
     */
    public void mousePressed(final MouseEvent e) {}

    /**
     * Handles the mouse released event
     * @param e The mouse released event
     */
    public void mouseReleased(final MouseEvent e) {}

    /**
     * Set whether the parent tab is showing
     * @param parentShowing The parent showing value that should be set
     */
    public void setParentTabShowing(boolean parentShowing)
    {
    	m_parentTabShowing = parentShowing;
    }

    /**
     * Set whether this tab is showing
     * @param tabShowing The tab showing value that should be set
     */
    public void setTabShowing(boolean tabShowing)
    {
    	m_tabShowing = tabShowing;
    }

    /**
     * Query for the tab is showing, it is showing when both this tab and the parent tab are showing
     * @return boolean True when both this tab and the parent tab are showing
     */
    protected boolean isTabShowing()
    {
    	// Visible only when both this tab and its parent tab are showing; either flag being false
    	// hides it.
    	if (m_tabShowing == true && m_parentTabShowing == true) return true;
    	return false;
    }

    /**
     * Sets the animal data used when the model is rebuilt
     * @param value The animal data
     */
    public void setAnimalData(Vector value)
    {
    	m_animalData = value;
    }

    private JTree m_camelidTree = null;
	private IconNodeTreeModel m_model = null;
	private TreePath m_oldSelectedPath = null;
	private CamelidAnimal m_entity = null;
	private boolean m_parentTabShowing = true;
	private boolean m_tabShowing = true;
	private boolean m_modelDirty = false;
	private boolean m_handlingParentChange = false;
	private Vector m_animalData = null;
	private CamelidAnimalPanel m_parent = null;
	private DynamicPedigreePanel m_pedigreePanel = null;
	   JScrollPane m_scrollPanel = null;
	   private JPanel m_messagePanel = null;
	    private boolean m_messagePanelShowing = true;
}
