package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
import com.renriRo.ranchManager.ui.beef.animalSales.BeefAnimalSalesPage;
import com.renriRo.ranchManager.ui.beef.animalSearch.BeefAnimalSearchPage;
import com.renriRo.ranchManager.ui.beef.breedingPlanner.BreedingPlannerPage;
import com.renriRo.ranchManager.ui.beef.calfCrop.BeefAnimalCalfCropPage;
import com.renriRo.ranchManager.ui.beef.editor.BeefAnimalEditor;
import com.renriRo.ranchManager.ui.beef.herdDam.BeefAnimalHerdDamPage;
import com.renriRo.ranchManager.ui.beef.herdSire.BeefAnimalHerdSirePage;
import com.renriRo.ranchManager.ui.beef.herdSteers.BeefAnimalHerdSteerPage;
import com.renriRo.ranchManager.ui.beef.scaleIntegration.ScaleImportAction;
import com.renriRo.ranchManager.ui.beef.stockers.StockersPage;
import com.renriRo.ranchManager.ui.beef.unmanagedAnimals.BeefAnimalUnmanagedPage;
import com.renriRo.ranchManager.ui.guides.LabelFormatDefinitionGuideBook;
import com.renriRo.ranchManager.ui.guides.LabelFormatDefinitionGuidePage;
import com.renriRo.ranchManager.ui.guides.ManageListDataGuideBook;
import com.renriRo.ranchManager.ui.guides.ManageListDataGuidePage;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.main.moduleSupport.CategoryExtension;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SpringActionRolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SpringViewRolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TextLabelButton;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionListener;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This class provides control over the page switching within the
 * beef management panel.
 **/
public class BeefAnimalPanel extends CategoryPanel implements YearSelectionListener, TransactionListener
{
	/**
	 * Constructor.
	 **/
	public BeefAnimalPanel()
	{
		super();
		setLayout(new BorderLayout());

		// Every page is built once here and kept for the panel's life. Switching views only swaps
		// which one sits in the centre, so each page keeps its state between visits.
		m_beefEditorPanel = new BeefAnimalEditor();
		m_calfCropPage = new BeefAnimalCalfCropPage(this);
		m_herdSirePage = new BeefAnimalHerdSirePage(this);
		m_herdDamPage = new BeefAnimalHerdDamPage(this);
		m_herdSteerPage = new BeefAnimalHerdSteerPage(this);
		m_stockersPage = new StockersPage(this);
		m_salesPage = new BeefAnimalSalesPage(this);
		m_unmanagedPage = new BeefAnimalUnmanagedPage(this);
		m_searchPage = new BeefAnimalSearchPage(this);
		m_breedingPlannerPage = new BreedingPlannerPage(this);
		// The herd dam page is the initial view. initToolBar marks the herd dams action as
		// selected and the status bar starts with this page's status, so these three must change
		// together.
		m_currentComponent = m_herdDamPage;
		add(m_currentComponent, BorderLayout.CENTER);

		// Year changes call updateViews, which reaches every page, so this is registered only
		// after all pages exist.
		RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);

		// The outer status bar wraps a replaceable inner panel. updateInnerStatusBar swaps only
		// the inner one, leaving m_statusBar as the stable object returned to callers.
		m_innerStatus = m_herdDamPage.getStatusBar();
		m_statusBar = new JPanel();
		m_statusBar.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		// These constraints make the inner status fill the single grid cell. updateInnerStatusBar
		// repeats them so a swapped panel is laid out the same way.
		gc.anchor = GridBagConstraints.EAST;
		m_statusBar.add(m_innerStatus, gc);

		// This must run before setToolBarButtons, which adds to m_toolBar, and before any switch
		// to the editor, which needs m_selectViewButton and m_editorAction.
		initToolBar();

		// Add the actions for manipulating data, and printing data.
		SortedVector actions = new SortedVector();
		actions.addSortedElement(new NewAction());
		actions.addSortedElement(new MultiAnimalEntryAction());
		actions.addSortedElement(new ScaleImportAction());
		actions.addSortedElements(m_herdDamPage.getActions());

		Vector printActions = m_herdDamPage.getPrintActions();
		// These buttons are the page-specific part of the tool bar. setToolBarButtons appends them
		// after the fixed view selector and separator.
		Vector toolBarButtons = new Vector(3, 2);

		SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
		// The actions menu is added only when there is at least one action; an empty list shows no
		// actions button.
		if(actions.size() > 0)
		{
			toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
		}

		if(printActions.size() > 0)
		{
			if(printActions.size() == 0)
			{
				toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
			}
			else
			{
				SortedVector sortedPrintActions = new SortedVector();
				sortedPrintActions.addSortedElements(printActions);

				SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
				toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
			}
		}

		// This sets the herd dam page's buttons, matching the initial view.
		setToolBarButtons(toolBarButtons);

		// This is registered last. A commit, rollback or failure refreshes views and reloads the
		// editor entity, so both must already be set up.
		TransactionManager.addTransactionEventListener(this);
	} // constructor

	/**
	 * Puts the user interface into the manner it would be while editing
	 * an entity.
	 **/
	public void showEditor()
	{
		// This overload pushes no return path; the editor keeps whatever return path it already
		// holds.
		switchToBeefEditorPage();
	} // showEditor

	/**
	 * Puts the user interface into the manner it would be while editing
	 * an entity.
	 * @param returnPath The view to return to when processing is
	 * complete.
	 **/
	public void showEditor(ViewIdentifier returnPath)
	{
		switchToBeefEditorPage(returnPath);
	} // showEditor

	/**
	 * Removes all listeners that might cause an issue if they were
	 * hit after the UI has been cleaned up, and cleans up the pages.
	 **/
	public void cleanUI()
	{
		// All cleanup shares one try. The first Throwable skips the remaining cleanUI calls
		// without any message, but removeAll below still runs.
		try
		{
			// Listeners are removed first so that no year or transaction event reaches pages that
			// are being torn down.
			RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
			TransactionManager.removeTransactionEventListener(this);
			m_beefEditorPanel.cleanUI();
			m_breedingPlannerPage.cleanUI();
			m_calfCropPage.cleanUI();
			// m_extensions is filled only by initToolBar, so these are the same extension
			// instances that were offered as views.
			for(int loop = 0; loop < m_extensions.size(); loop ++)
			{
				CategoryExtension ext = (CategoryExtension)m_extensions.get(loop);
				ext.cleanUI();
			}
			m_herdDamPage.cleanUI();
			m_herdSirePage.cleanUI();
			m_herdSteerPage.cleanUI();
			m_stockersPage.cleanUI();
			m_salesPage.cleanUI();
			m_searchPage.cleanUI();
			m_unmanagedPage.cleanUI();
		}
		catch(Throwable th)
		{
		// consume the exception for anything noticed.
		}

		// Remove all components as well.
		removeAll();
	} // cleanUI

	/**
	 * Request that all views update their model.
	 **/
	protected void updateViews()
	{
		// Pages are marked dirty and only the visible one is rebuilt now. The others rely on the
		// page actions calling updateModel when they are next shown.
		try
		{
			// Mark all pages dirty.
			m_calfCropPage.setIsModelDirty(true);
			m_herdSirePage.setIsModelDirty(true);
			m_herdSteerPage.setIsModelDirty(true);
			m_stockersPage.setIsModelDirty(true);
			m_herdDamPage.setIsModelDirty(true);
			m_salesPage.setIsModelDirty(true);
			m_unmanagedPage.setIsModelDirty(true);

			// Now, update any views that are active.
			if (m_currentComponent == m_calfCropPage)
			{
				m_calfCropPage.updateModel();
			}
			else if (m_currentComponent == m_herdSirePage)
			{
				m_herdSirePage.updateModel();
			}
			else if (m_currentComponent == m_herdSteerPage)
			{
				m_herdSteerPage.updateModel();
			}
			else if (m_currentComponent == m_stockersPage)
			{
				m_stockersPage.updateModel();
			}
			else if (m_currentComponent == m_herdDamPage)
			{
				m_herdDamPage.updateModel();
			}
			else if (m_currentComponent == m_salesPage)
			{
				m_salesPage.updateModel();
			}
			else if (m_currentComponent == m_unmanagedPage)
			{
				m_unmanagedPage.updateModel();
			}
			else if (m_currentComponent == m_beefEditorPanel)
			{
				// The editor is told that the year changed instead of rebuilding a model, because
				// it holds a single entity rather than a list.
				m_beefEditorPanel.handleYearChanged();
			}
			else
			{
				// Check to see if we have a selected extension.
				int sizeValue = m_extensions.size();
				for(int loop = 0; loop < sizeValue; loop ++)
				{
					CategoryExtension extension = (CategoryExtension)m_extensions.get(loop);
					if(m_currentComponent == extension)
					{
						extension.updateModel();
					}
				}
			}
		}
		catch (Throwable exc)
		{
			// Any failure while refreshing is logged and shown to the user rather than passed on
			// to the year or transaction source.
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	} // updateViews

	/**
	 * The year has changed, update the view as appropriate.
	 * @param event A detailed description of the year change.
	 **/
	public void yearSelectionChanged(YearSelectionEvent event)
	{
		// Every year change refreshes the visible view and marks the other list pages dirty.
		updateViews();
	} // yearSelectionChanged

	/**
	 * Provides access to the animal editor so that it can ultimately be
	 * embedded into another scrollable panel.
	 * @param editorHolder An empty panel that can be used as an editor
	 * holder.  If the value is given as null then no editor is returned.
	 * @return The animal editor.
	 **/
	public BeefAnimalEditor getAnimalEditor(JPanel editorHolder)
	{
		// With a null holder nothing is recorded and the editor is not handed out.
		if(editorHolder == null)
		{
			return(null);
		}

		// The holder is remembered so that switching back to the editor page empties it first.
		m_editorHolder = editorHolder;
		return(m_beefEditorPanel);
	} // getAnimalEditor

	/**
	 * Sets the current view for the panel.
	 * @param returnPath The view to go to.
	 **/
	public void showView(ViewIdentifier returnPath)
	{
		((Action)m_actionHash.get(returnPath.m_viewId)).actionPerformed(null);
	} // showView

	/**
	 * Switches the currently visible page in the view to the
	 * beef animal editor view.
	 **/
	public void switchToBeefEditorPage()
	{
		// The editor may be displayed inside the holder. The holder is emptied before the editor
		// is placed back in this panel's centre.
		if(m_editorHolder != null)
		{
			m_editorHolder.removeAll();
		}

		// The view selector is updated directly because this path does not run HerdEditorAction.
		m_selectViewButton.updateSelectedAction(m_editorAction);

		switchToPage(m_beefEditorPanel);

		SortedVector actions = new SortedVector();
		actions.addSortedElement(new NewAction());
		actions.addSortedElement(new MultiAnimalEntryAction());
		actions.addSortedElement(new ScaleImportAction());
		actions.addSortedElements(m_beefEditorPanel.getActions());

		Vector printActions = m_beefEditorPanel.getPrintActions();
		Vector toolBarButtons = new Vector(3, 2);

		SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
		if(actions.size() > 0)
		{
			toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
		}

		if(printActions.size() > 0)
		{
			if(printActions.size() == 0)
			{
				toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
			}
			else
			{
				SortedVector sortedPrintActions = new SortedVector();
				sortedPrintActions.addSortedElements(printActions);

				SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
				toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
			}
		}

		setToolBarButtons(toolBarButtons);

		// Resetting happens after the switch and after the tool bar update, so the editor is reset
		// while it is the visible page.
		m_beefEditorPanel.resetEditor();
		// The editor has no status of its own, so an empty panel replaces the previous page's
		// status.
		updateInnerStatusBar(new JPanel());
	} // switchToBeefEditorPage

	/**
	 * Retrieves the view for the provided identifier.
	 * @param viewID The view to retrieve.
	 * @return The view.
	 **/
	public JComponent getView(ViewIdentifier viewID)
	{
		// View ids are compared by equals, so any string with the same text as a VIEW_ constant
		// matches. An unknown id returns null.
		if(viewID.m_viewId.equals(BeefAnimalPanel.VIEW_BEEF_EDITOR))
		{
			return(m_beefEditorPanel);
		}

		if(viewID.m_viewId.equals(BeefAnimalPanel.VIEW_BREEDING_PLANNER))
		{
			return(m_breedingPlannerPage);
		}

		if(viewID.m_viewId.equals(BeefAnimalPanel.VIEW_CALF_CROP))
		{
			return(m_calfCropPage);
		}

		if(viewID.m_viewId.equals(BeefAnimalPanel.VIEW_HERD_DAMS))
		{
			return(m_herdDamPage);
		}

		if(viewID.m_viewId.equals(BeefAnimalPanel.VIEW_HERD_SIRES))
		{
			return(m_herdSirePage);
		}

		if(viewID.m_viewId.equals(BeefAnimalPanel.VIEW_HERD_STEERS))
		{
			return(m_herdSteerPage);
		}

		if(viewID.m_viewId.equals(BeefAnimalPanel.VIEW_SALES))
		{
			return(m_salesPage);
		}

		if(viewID.m_viewId.equals(BeefAnimalPanel.VIEW_SEARCH))
		{
			return(m_searchPage);
		}

		if(viewID.m_viewId.equals(BeefAnimalPanel.VIEW_STOCKERS))
		{
			return(m_stockersPage);
		}

		if(viewID.m_viewId.equals(BeefAnimalPanel.VIEW_UNMANAGED))
		{
			return(m_unmanagedPage);
		}
		return(null);
	}//getView - method

	/**
	 * Switches the currently visible page in the view to the
	 * beef animal editor view.
	 * @param returnPath Indicates the view to return to when
	 * editing is completed.
	 **/
	public void switchToBeefEditorPage(ViewIdentifier returnPath)
	{
		if(m_editorHolder != null)
		{
			m_editorHolder.removeAll();
		}

		m_selectViewButton.updateSelectedAction(m_editorAction);
		// The return path is pushed before the switch, so the editor knows where to go back to
		// once it is shown.
		m_beefEditorPanel.pushReturnPath(returnPath);

		switchToPage(m_beefEditorPanel);

		SortedVector actions = new SortedVector();
		actions.addSortedElement(new NewAction());
		actions.addSortedElement(new MultiAnimalEntryAction());
		actions.addSortedElement(new ScaleImportAction());
		actions.addSortedElements(m_beefEditorPanel.getActions());

		Vector printActions = m_beefEditorPanel.getPrintActions();
		Vector toolBarButtons = new Vector(3, 2);

		SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
		if(actions.size() > 0)
		{
			toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
		}

		if(printActions.size() > 0)
		{
			if(printActions.size() == 0)
			{
				toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
			}
			else
			{
				SortedVector sortedPrintActions = new SortedVector();
				sortedPrintActions.addSortedElements(printActions);

				SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
				toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
			}
		}

		setToolBarButtons(toolBarButtons);

		m_beefEditorPanel.resetEditor();
		updateInnerStatusBar(new JPanel());
	} // switchToBeefEditorPage

	/**
	 * Switches the currently visible page in the view to the
	 * beef animal editor view.
	 * @param animal The animal to edit.
	 * @param returnPath Indicates the view to return to when
	 * editing is completed.
	 **/
	public void switchToBeefEditorPage(BeefAnimal animal, ViewIdentifier returnPath)
	{
		if(m_editorHolder != null)
		{
			m_editorHolder.removeAll();
		}

		m_selectViewButton.updateSelectedAction(m_editorAction);
		m_beefEditorPanel.pushReturnPath(returnPath);

		switchToPage(m_beefEditorPanel);

		SortedVector actions = new SortedVector();
		actions.addSortedElement(new NewAction());
		actions.addSortedElement(new MultiAnimalEntryAction());
		actions.addSortedElement(new ScaleImportAction());
		actions.addSortedElements(m_beefEditorPanel.getActions());

		Vector printActions = m_beefEditorPanel.getPrintActions();
		Vector toolBarButtons = new Vector(3, 2);

		SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
		if(actions.size() > 0)
		{
			toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
		}

		if(printActions.size() > 0)
		{
			if(printActions.size() == 0)
			{
				toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
			}
			else
			{
				SortedVector sortedPrintActions = new SortedVector();
				sortedPrintActions.addSortedElements(printActions);

				SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
				toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
			}
		}

		setToolBarButtons(toolBarButtons);

		// If the new animal has not been saved then set it as the editor's entity.
		if(animal.getUniqueId().equals("-1"))
		{
			m_beefEditorPanel.newEntity(animal);
			m_beefEditorPanel.setDirty();
			m_beefEditorPanel.resetEditor();
		}
		else
		{
			// Only set the entity to be edited if it is not the same animal.
			if(!m_beefEditorPanel.getEntity().getUniqueId().equals(animal.getUniqueId()))
			{
				m_beefEditorPanel.setEntity(animal);
			}
		}

		// For a new animal this is the second reset, since the branch above also resets.
		m_beefEditorPanel.resetEditor();
		updateInnerStatusBar(new JPanel());
	} // switchToBeefEditorPage

	/**
	 * Switches what page is viewable in the management area.
	 * @param component Presentation component to utilize.
	 **/
	public void switchToPage(JComponent component)
	{
		// The old page is removed before the new one is added at BorderLayout.CENTER, so only one
		// page ever occupies the centre.
		remove(m_currentComponent);
		m_currentComponent = component;
		add(m_currentComponent, BorderLayout.CENTER);
		// Both the new page and this panel are revalidated and repainted, so the swap is laid out
		// and drawn without waiting for an outside relayout.
		m_currentComponent.invalidate();
		m_currentComponent.validate();
		m_currentComponent.repaint();
		invalidate();
		validate();
		repaint();
	} // switchToPage

	/**
	 * Determines if the editor needs to save or cancel any changes to the
	 * entity currently being edited. If the forceSave parameter is set to
	 * false some display logic may be utilized with the person on how to
	 * handle the changes.
	 * @param forceSave Indicates that save or cancel logic should be
	 * driven automatically without display of messages to the user.
	 * @return True if the save or cancel was completed, or false if not.
	 **/
	public boolean saveOrCancel(boolean forceSave)
	{
		// This delegates to the editor; only the editor holds unsaved state in this category.
		return(m_beefEditorPanel.saveOrCancel(forceSave));
	} // saveOrCancel

	/**
	 * Retrieves the tool bar actions that should be displayed for navigation
	 * through the category.
	 * @return The tool bar actions.
	 **/
	public Vector getToolBar()
	{
		// Built lazily. initToolBar is also guarded, so repeated calls never rebuild the selector
		// or its actions.
		if(m_toolBar == null)
		{
			initToolBar();
		}

		return(m_toolBar);
	} // getToolBar

	/**
	 * Retrieves the actions that relate to the different part of the category.
	 * @return The view options.
	 **/
	public Vector getSubNavActions()
	{
		// This is the same sorted list given to the view selector, including extension actions and
		// the editor action. It stays empty until initToolBar runs.
		return(m_viewActions);
	} // getSubNavActions

	/**
	 * Retrieves the actions that are associated with specific options
	 * for this view in particular.
	 * @return The specified option actions.
	 **/
	public Vector getOptionActions()
	{
		// The order is: pedigree label format, then the page options for calf crop, dams, sires
		// and search, then the fixed trailing options.
		Vector actions = new Vector(5, 3);

		actions.add(new CustomizePedigreeLabelAction());

		// Add the actions from the views.
		actions.addAll(m_calfCropPage.getOptionActions());
		actions.addAll(m_herdDamPage.getOptionActions());
		actions.addAll(m_herdSirePage.getOptionActions());
		actions.addAll(m_searchPage.getOptionActions());

		actions.add(new CalvingYearEndAction());
		actions.add(new ManageListsAction());
		actions.add(new CCIAAction());
		return(actions);
	} // getOptionActions

	/**
	 * Initializes the tool bar used to manage issues for the beef animal
	 * category.
	 **/
	protected void initToolBar()
	{
		// The guard makes initialization happen once. The extension list and the action hash would
		// otherwise gain duplicate entries.
		if(m_toolBar == null)
		{
			m_toolBar = new Vector(5, 3);
			// One selector button is shared by all view actions. Each action marks itself selected
			// on this button after a successful switch.
			SpringViewRolloverToolBarButton selectViewButton = new SpringViewRolloverToolBarButton();

			SortedVector actions = new SortedVector();

			// Initialize the hash with actions (primarily used
			// for selecting pages).
			m_actionHash.put(VIEW_CALF_CROP,new CalfCropAction(selectViewButton));
			actions.addSortedElement((Action)m_actionHash.get(VIEW_CALF_CROP));

			// The dam action is kept in a local variable so it can be marked as the initial
			// selection below.
			HerdDamsAction herdDamsAction = new HerdDamsAction(selectViewButton);
			m_actionHash.put(VIEW_HERD_DAMS,herdDamsAction);
			actions.addSortedElement(herdDamsAction);

			m_actionHash.put(VIEW_HERD_SIRES,new HerdSiresAction(selectViewButton));
			actions.addSortedElement((Action)m_actionHash.get(VIEW_HERD_SIRES));

			m_actionHash.put(VIEW_HERD_STEERS,new HerdSteersAction(selectViewButton));
			actions.addSortedElement((Action)m_actionHash.get(VIEW_HERD_STEERS));

			m_actionHash.put(VIEW_STOCKERS,new StockersAction(selectViewButton));
			actions.addSortedElement((Action)m_actionHash.get(VIEW_STOCKERS));

			m_actionHash.put(VIEW_SALES,new AnimalSalesAction(selectViewButton));
			actions.addSortedElement((Action)m_actionHash.get(VIEW_SALES));

			m_actionHash.put(VIEW_UNMANAGED,new UnManagedAnimalsAction(selectViewButton));
			actions.addSortedElement((Action)m_actionHash.get(VIEW_UNMANAGED));

			m_actionHash.put(VIEW_SEARCH,new AnimalSearchAction(selectViewButton));
			actions.addSortedElement((Action)m_actionHash.get(VIEW_SEARCH));

			m_actionHash.put(VIEW_BREEDING_PLANNER,new BreedingPlannerAction(selectViewButton));
			actions.addSortedElement((Action)m_actionHash.get(VIEW_BREEDING_PLANNER));

			// Now we need to anticipate the invocation of the category extensions.
			// This is done by iterating over the data categories, then from there we iterate over
			// any category extensions for the category and add the actions for invocation.
			Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
			while(categories.hasMoreElements())
			{
				DataCategory category = (DataCategory)categories.nextElement();

				// Iterate over all the extensions for the given category.
				EntityTypeManager typeManager = category.getEntityTypeManager();
				CategoryExtension[] extensions = typeManager.getCategoryExtensions("BeefAnimalCategory");
				for(int loop = 0; loop < extensions.length; loop ++)
				{
					// Add the extension as an action, then store the extension for later use whenever necessary.
					actions.addSortedElement(new CategoryExtensionAction(extensions[loop],selectViewButton));
					// Extensions are stored so that updateViews and cleanUI can reach them; they
					// are not put in m_actionHash.
					m_extensions.add(extensions[loop]);
				}
			}

			// Store a value for use in selecting the editor page.
			m_selectViewButton = selectViewButton;
			// The editor action is in the selector but not in m_actionHash. Page actions select it
			// when save-or-cancel refuses to leave the editor.
			m_editorAction = new HerdEditorAction(selectViewButton);
			actions.addSortedElement(m_editorAction);
			// This hands the complete sorted list to the selector at index 0.
			selectViewButton.setActions(0,actions);
			m_viewActions = actions;

			// Update the initially selected action.
			selectViewButton.updateSelectedAction(herdDamsAction);

			// Create the tool bar and store the tool bar.
			m_toolBar.add(new TextLabelButton(UIMainConstants.loadString("S_SELECT_VIEW"),selectViewButton));
			// The selector and the separator are the fixed head of m_toolBar. setToolBarButtons
			// only adds or removes entries after them.
			m_toolBar.add(new TextLabelButton(" ",new LineSeparator()));
		}
	} // initToolBar

	/**
	 * Updates the status bar by removing any previous inner status bar.
	 * Then it sticks the provided inner status bar in place and
	 * revalidates the UI.
	 * @param panel Status bar to utilize.
	 **/
	protected void updateInnerStatusBar(JPanel panel)
	{
		// Passing the inner status that is already shown does nothing, which avoids removing and
		// re-adding the same panel.
		if(panel == m_innerStatus)
		{
			return;
		}

		m_statusBar.remove(m_innerStatus);
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		m_innerStatus = panel;
		m_statusBar.add(m_innerStatus, gc);
		// The status bar lives in the application frame, so the whole frame is revalidated for the
		// swapped panel to show.
		RanchManagerApplication.getApplicationFrame().invalidate();
		RanchManagerApplication.getApplicationFrame().validate();
		RanchManagerApplication.getApplicationFrame().repaint();
	} // updateInnerStatusBar

	/**
	 * Retrieves the status bar for the panel.
	 * @return The status bar.
	 **/
	public JPanel getStatusBar()
	{
		return(m_statusBar);
	} // getStatusBar

	/**
	 * Sets the toolbar of the view currently being presented.
	 * @param buttons The tool bar buttons to present.
	 **/
	public void setToolBarButtons(Vector buttons)
	{
		// Only the buttons recorded from the previous call are removed, so the fixed selector and
		// separator stay in place.
		int sizeValue = m_pageToolBarButtons.size();

		for(int loop = 0; loop < sizeValue; loop ++)
		{
			m_toolBar.remove((JComponent)m_pageToolBarButtons.get(loop));
		}
		m_pageToolBarButtons.removeAllElements();

		// A null argument leaves only the fixed part of the tool bar.
		if(buttons != null)
		{
			sizeValue = buttons.size();
			for(int loop = 0; loop < sizeValue; loop ++)
			{
				m_toolBar.add((JComponent)buttons.get(loop));
				m_pageToolBarButtons.add(buttons.get(loop));
			}
		}

		// The frame is asked to rebuild its tool bar from m_toolBar before it is revalidated.
		RanchManagerApplication.getApplicationFrame().resetToolBar();
		RanchManagerApplication.getApplicationFrame().invalidate();
		RanchManagerApplication.getApplicationFrame().validate();
		RanchManagerApplication.getApplicationFrame().repaint();
	} // setToolBarButtons

	/**
	 * Requests that the view update its model to reflect current data.
	 * @param event Transaction event recording the information.
	 **/
	public void transactionCommitted(TransactionEvent event)
	{
		// Views are refreshed first, then the editor reloads its entity so it reflects the
		// committed data.
		updateViews();
		m_beefEditorPanel.reloadEntity();
	} // transactionCommitted

	/**
	 * Refreshes the views and reloads the entity being edited.
	 * @param event Transaction event recording the information.
	 **/
	public void transactionRolledBack(TransactionEvent event)
	{
		// After a rollback, views and the edited entity are reloaded so they show the data as it
		// now stands.
		updateViews();
		m_beefEditorPanel.reloadEntity();
	} // transactionRolledBack

	/**
	 * Refreshes the views and reloads the entity being edited.
	 * @param event Transaction event recording the information.
	 **/
	public void transactionFailed(TransactionEvent event)
	{
		// After a failure, views and the edited entity are refreshed the same way as after a
		// rollback.
		updateViews();
		m_beefEditorPanel.reloadEntity();
	} // transactionFailed

	/**
	 * This inner class represents the action to switch to the calf crop page.
	 **/
	public class CalfCropAction extends AbstractAction
	{
		/**
		 * Constructs the action.
		 * @param button The button for which state is updated when the view is appropriate.
		 **/
		public CalfCropAction(SpringViewRolloverToolBarButton button)
		{
			super(UIConstants.loadString("S_CALF_CROP_SHORT_TIP"),UIConstants.loadImage("I_CALF_CROP"));
			m_button = button;
		} // constructor

		/**
		 * Utilizes the name of the action as the string representation.
		 * @return String representation.
		 **/
		public String toString()
		{
			return(getValue(NAME).toString());
		} // toString

		/**
		 * Occurs when the action is taken.
		 * @param event Description of the event that occurred.
		 **/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// A null event comes from showView and switches without prompting. A user event
				// first asks the editor to save or cancel, and stays on the editor if it returns
				// false.
				if((event == null) || (m_beefEditorPanel.saveOrCancel(false)))
				{
					RanchManagerApplication.getApplicationFrame().enableWaitCursor();
					// The model is updated before the page is shown, so the first paint shows
					// current data.
					m_calfCropPage.updateModel();
					switchToPage(m_calfCropPage);
					updateInnerStatusBar(m_calfCropPage.getStatusBar());
					SortedVector actions = new SortedVector();
					actions.addSortedElement(new NewAction());
					actions.addSortedElement(new MultiAnimalEntryAction());
					actions.addSortedElement(new ScaleImportAction());
					actions.addSortedElements(m_calfCropPage.getActions());

					Vector printActions = m_calfCropPage.getPrintActions();
					Vector toolBarButtons = new Vector(3, 2);

					SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
					if(actions.size() > 0)
					{
						toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
					}

					if(printActions.size() > 0)
					{
						if(printActions.size() == 0)
						{
							toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
						}
						else
						{
							SortedVector sortedPrintActions = new SortedVector();
							sortedPrintActions.addSortedElements(printActions);

							SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
							toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
						}
					}
					setToolBarButtons(toolBarButtons);
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					// The selector is marked only after a successful switch, so a failure leaves
					// the previous selection.
					m_button.updateSelectedAction(this);
				}
				else
				{
					// When leaving the editor is refused, the selector is put back on the editor
					// action to match the page still shown.
					m_selectViewButton.updateSelectedAction(m_editorAction);
				}
			}
			catch(Throwable exc)
			{
				// The wait cursor is cleared on failure too, since it was enabled before the step
				// that threw.
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		} // actionPerformed

		protected SpringViewRolloverToolBarButton m_button = null;
	} // CalfCropAction

	/**
	 * This inner class represents the action to switch to the herd dams page.
	 **/
	public class HerdDamsAction extends AbstractAction
	{
		/**
		 * Constructs the action.
		 * @param button The button for which state is updated when the view is appropriate.
		 **/
		public HerdDamsAction(SpringViewRolloverToolBarButton button)
		{
			super(UIConstants.loadString("S_HERD_DAMS_SHORT_TIP"),UIConstants.loadImage("I_HERD_DAMS"));
			m_button = button;
		} // constructor

		/**
		 * Utilizes the name of the action as the string representation.
		 * @return String representation.
		 **/
		public String toString()
		{
			return(getValue(NAME).toString());
		} // toString

		/**
		 * Occurs when the action is taken.
		 * @param event Description of the event that occurred.
		 **/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				if((event == null) || (m_beefEditorPanel.saveOrCancel(false)))
				{
					RanchManagerApplication.getApplicationFrame().enableWaitCursor();
					m_herdDamPage.updateModel();
					// The dam page is laid out before it is added, unlike the other list pages.
					m_herdDamPage.doLayout();
					switchToPage(m_herdDamPage);
					updateInnerStatusBar(m_herdDamPage.getStatusBar());
					SortedVector actions = new SortedVector();
					actions.addSortedElement(new NewAction());
					actions.addSortedElement(new MultiAnimalEntryAction());
					actions.addSortedElement(new ScaleImportAction());
					actions.addSortedElements(m_herdDamPage.getActions());

					Vector printActions = m_herdDamPage.getPrintActions();
					Vector toolBarButtons = new Vector(3, 2);

					SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
					if(actions.size() > 0)
					{
						toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
					}

					if(printActions.size() > 0)
					{
						if(printActions.size() == 0)
						{
							toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
						}
						else
						{
							SortedVector sortedPrintActions = new SortedVector();
							sortedPrintActions.addSortedElements(printActions);

							SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
							toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
						}
					}
					setToolBarButtons(toolBarButtons);
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					m_button.updateSelectedAction(this);
				}
				else
				{
					m_selectViewButton.updateSelectedAction(m_editorAction);
				}
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		} // actionPerformed

		protected SpringViewRolloverToolBarButton m_button = null;
	} // HerdDamsAction

	/**
	 * This inner class represents the action to switch to the herd sires page.
	 **/
	public class HerdSiresAction extends AbstractAction
	{
		/**
		 * Constructs the action.
		 * @param button The button for which state is updated when the view is appropriate.
		 **/
		public HerdSiresAction(SpringViewRolloverToolBarButton button)
		{
			super(UIConstants.loadString("S_HERD_SIRES_SHORT_TIP"),UIConstants.loadImage("I_HERD_SIRES"));
			m_button = button;
		} // constructor

		/**
		 * Utilizes the name of the action as the string representation.
		 * @return String representation.
		 **/
		public String toString()
		{
			return(getValue(NAME).toString());
		} // toString

		/**
		 * Occurs when the action is taken.
		 * @param event Description of the event that occurred.
		 **/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				if((event == null) || (m_beefEditorPanel.saveOrCancel(false)))
				{
					RanchManagerApplication.getApplicationFrame().enableWaitCursor();
					m_herdSirePage.updateModel();
					switchToPage(m_herdSirePage);
					updateInnerStatusBar(m_herdSirePage.getStatusBar());
					SortedVector actions = new SortedVector();
					actions.addSortedElement(new NewAction());
					actions.addSortedElement(new MultiAnimalEntryAction());
					actions.addSortedElement(new ScaleImportAction());
					actions.addSortedElements(m_herdSirePage.getActions());

					Vector printActions = m_herdSirePage.getPrintActions();
					Vector toolBarButtons = new Vector(3, 2);

					SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
					if(actions.size() > 0)
					{
						toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
					}

					if(printActions.size() > 0)
					{
						if(printActions.size() == 0)
						{
							toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
						}
						else
						{
							SortedVector sortedPrintActions = new SortedVector();
							sortedPrintActions.addSortedElements(printActions);

							SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
							toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
						}
					}
					setToolBarButtons(toolBarButtons);
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					m_button.updateSelectedAction(this);
				}
				else
				{
					m_selectViewButton.updateSelectedAction(m_editorAction);
				}
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		} // actionPerformed

		protected SpringViewRolloverToolBarButton m_button = null;
	} // HerdSiresAction

	/**
	 * This inner class represents the action to switch to the herd steers page.
	 **/
	public class HerdSteersAction extends AbstractAction
	{
		/**
		 * Constructs the action.
		 * @param button The button for which state is updated when the view is appropriate.
		 **/
		public HerdSteersAction(SpringViewRolloverToolBarButton button)
		{
			super(UIConstants.loadString("S_HERD_STEERS_SHORT_TIP"),UIConstants.loadImage("I_HERD_STEERS"));
			m_button = button;
		} // constructor

		/**
		 * Utilizes the name of the action as the string representation.
		 * @return String representation.
		 **/
		public String toString()
		{
			return(getValue(NAME).toString());
		} // toString

		/**
		 * Occurs when the action is taken.
		 * @param event Description of the event that occurred.
		 **/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				if((event == null) || (m_beefEditorPanel.saveOrCancel(false)))
				{
					RanchManagerApplication.getApplicationFrame().enableWaitCursor();
					m_herdSteerPage.updateModel();
					switchToPage(m_herdSteerPage);
					updateInnerStatusBar(m_herdSteerPage.getStatusBar());
					SortedVector actions = new SortedVector();
					actions.addSortedElement(new NewAction());
					actions.addSortedElement(new MultiAnimalEntryAction());
					actions.addSortedElement(new ScaleImportAction());
					actions.addSortedElements(m_herdSteerPage.getActions());

					Vector printActions = m_herdSteerPage.getPrintActions();
					Vector toolBarButtons = new Vector(3, 2);

					SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
					if(actions.size() > 0)
					{
						toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
					}

					if(printActions.size() > 0)
					{
						if(printActions.size() == 0)
						{
							toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
						}
						else
						{
							SortedVector sortedPrintActions = new SortedVector();
							sortedPrintActions.addSortedElements(printActions);

							SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
							toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
						}
					}
					setToolBarButtons(toolBarButtons);
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					m_button.updateSelectedAction(this);
				}
				else
				{
					m_selectViewButton.updateSelectedAction(m_editorAction);
				}
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		} // actionPerformed

		protected SpringViewRolloverToolBarButton m_button = null;
	} // HerdSteersAction

	/**
	 * This inner class represents the action to switch to the stockers page.
	 **/
	public class StockersAction extends AbstractAction
	{
		/**
		 * Constructs the action.
		 * @param button The button for which state is updated when the view is appropriate.
		 **/
		public StockersAction(SpringViewRolloverToolBarButton button)
		{
			super(UIConstants.loadString("S_STOCKERS_SHORT_TIP"),UIConstants.loadImage("I_STOCKERS"));
			m_button = button;
		} // constructor

		/**
		 * Utilizes the name of the action as the string representation.
		 * @return String representation.
		 **/
		public String toString()
		{
			return(getValue(NAME).toString());
		} // toString

		/**
		 * Occurs when the action is taken.
		 * @param event Description of the event that occurred.
		 **/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				if((event == null) || (m_beefEditorPanel.saveOrCancel(false)))
				{
					RanchManagerApplication.getApplicationFrame().enableWaitCursor();
					m_stockersPage.updateModel();
					switchToPage(m_stockersPage);
					updateInnerStatusBar(m_stockersPage.getStatusBar());
					SortedVector actions = new SortedVector();
					actions.addSortedElement(new NewAction());
					actions.addSortedElement(new MultiAnimalEntryAction());
					actions.addSortedElement(new ScaleImportAction());
					actions.addSortedElements(m_stockersPage.getActions());

					Vector printActions = m_stockersPage.getPrintActions();
					Vector toolBarButtons = new Vector(3, 2);

					SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
					if(actions.size() > 0)
					{
						toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
					}

					if(printActions.size() > 0)
					{
						if(printActions.size() == 0)
						{
							toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
						}
						else
						{
							SortedVector sortedPrintActions = new SortedVector();
							sortedPrintActions.addSortedElements(printActions);

							SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
							toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
						}
					}
					setToolBarButtons(toolBarButtons);
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					m_button.updateSelectedAction(this);
				}
				else
				{
					m_selectViewButton.updateSelectedAction(m_editorAction);
				}
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		} // actionPerformed

		protected SpringViewRolloverToolBarButton m_button = null;
	} // StockersAction

	/**
	 * This inner class represents the action to switch to the animal sales page.
	 **/
	public class AnimalSalesAction extends AbstractAction
	{
		/**
		 * Constructs the action.
		 * @param button The button for which state is updated when the view is appropriate.
		 **/
		public AnimalSalesAction(SpringViewRolloverToolBarButton button)
		{
			super(UIConstants.loadString("S_ANIMAL_SALES_SHORT_TIP"),UIConstants.loadImage("I_ANIMAL_SALES"));
			m_button = button;
		} // constructor

		/**
		 * Utilizes the name of the action as the string representation.
		 * @return String representation.
		 **/
		public String toString()
		{
			return(getValue(NAME).toString());
		} // toString

		/**
		 * Occurs when the action is taken.
		 * @param event Description of the event that occurred.
		 **/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				if((event == null) || (m_beefEditorPanel.saveOrCancel(false)))
				{
					RanchManagerApplication.getApplicationFrame().enableWaitCursor();
					m_salesPage.updateModel();
					switchToPage(m_salesPage);
					updateInnerStatusBar(m_salesPage.getStatusBar());
					SortedVector actions = new SortedVector();
					actions.addSortedElement(new NewAction());
					actions.addSortedElement(new MultiAnimalEntryAction());
					actions.addSortedElement(new ScaleImportAction());
					actions.addSortedElements(m_salesPage.getActions());

					Vector printActions = m_salesPage.getPrintActions();
					Vector toolBarButtons = new Vector(3, 2);

					SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
					if(actions.size() > 0)
					{
						toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
					}

					if(printActions.size() > 0)
					{
						if(printActions.size() == 0)
						{
							toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
						}
						else
						{
							SortedVector sortedPrintActions = new SortedVector();
							sortedPrintActions.addSortedElements(printActions);

							SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
							toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
						}
					}
					setToolBarButtons(toolBarButtons);
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					m_button.updateSelectedAction(this);
				}
				else
				{
					m_selectViewButton.updateSelectedAction(m_editorAction);
				}
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		} // actionPerformed

		protected SpringViewRolloverToolBarButton m_button = null;
	} // AnimalSalesAction

	/**
	 * This inner class represents the action to switch to the unmanaged animals page.
	 **/
	public class UnManagedAnimalsAction extends AbstractAction
	{
		/**
		 * Constructs the action.
		 * @param button The button for which state is updated when the view is appropriate.
		 **/
		public UnManagedAnimalsAction(SpringViewRolloverToolBarButton button)
		{
			super(UIConstants.loadString("S_UNMANAGED_ANIMALS_SHORT_TIP"),UIConstants.loadImage("I_UNMANAGED_ANIMALS"));
			m_button = button;
		} // constructor

		/**
		 * Utilizes the name of the action as the string representation.
		 * @return String representation.
		 **/
		public String toString()
		{
			return(getValue(NAME).toString());
		} // toString

		/**
		 * Occurs when the action is taken.
		 * @param event Description of the event that occurred.
		 **/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				if((event == null) || (m_beefEditorPanel.saveOrCancel(false)))
				{
					RanchManagerApplication.getApplicationFrame().enableWaitCursor();
					m_unmanagedPage.updateModel();
					switchToPage(m_unmanagedPage);
					updateInnerStatusBar(m_unmanagedPage.getStatusBar());
					SortedVector actions = new SortedVector();
					actions.addSortedElement(new NewAction());
					actions.addSortedElement(new MultiAnimalEntryAction());
					actions.addSortedElement(new ScaleImportAction());
					actions.addSortedElements(m_unmanagedPage.getActions());

					Vector printActions = m_unmanagedPage.getPrintActions();
					Vector toolBarButtons = new Vector(3, 2);

					SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
					if(actions.size() > 0)
					{
						toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
					}

					if(printActions.size() > 0)
					{
						if(printActions.size() == 0)
						{
							toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
						}
						else
						{
							SortedVector sortedPrintActions = new SortedVector();
							sortedPrintActions.addSortedElements(printActions);

							SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
							toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
						}
					}
					setToolBarButtons(toolBarButtons);
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					m_button.updateSelectedAction(this);
				}
				else
				{
					m_selectViewButton.updateSelectedAction(m_editorAction);
				}
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		} // actionPerformed

		protected SpringViewRolloverToolBarButton m_button = null;
	} // UnManagedAnimalsAction

	/**
	 * This inner class represents the action to switch to the animal search page.
	 **/
	public class AnimalSearchAction extends AbstractAction
	{
		/**
		 * Constructs the action.
		 * @param button The button for which state is updated when the view is appropriate.
		 **/
		public AnimalSearchAction(SpringViewRolloverToolBarButton button)
		{
			super(UIConstants.loadString("S_ANIMAL_SEARCH_SHORT_TIP"),UIConstants.loadImage("I_SEARCH"));
			m_button = button;
		} // constructor

		/**
		 * Utilizes the name of the action as the string representation.
		 * @return String representation.
		 **/
		public String toString()
		{
			return(getValue(NAME).toString());
		} // toString

		/**
		 * Occurs when the action is taken.
		 * @param event Description of the event that occurred.
		 **/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				if((event == null) || (m_beefEditorPanel.saveOrCancel(false)))
				{
					RanchManagerApplication.getApplicationFrame().enableWaitCursor();
					// The search page is shown without updateModel, so it keeps its previous
					// results.
					switchToPage(m_searchPage);
					updateInnerStatusBar(m_searchPage.getStatusBar());
					SortedVector actions = new SortedVector();
					actions.addSortedElement(new NewAction());
					actions.addSortedElement(new MultiAnimalEntryAction());
					actions.addSortedElement(new ScaleImportAction());
					actions.addSortedElements(m_searchPage.getActions());

					Vector printActions = m_searchPage.getPrintActions();
					Vector toolBarButtons = new Vector(3, 2);

					SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
					if(actions.size() > 0)
					{
						toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
					}

					if(printActions.size() > 0)
					{
						if(printActions.size() == 0)
						{
							toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
						}
						else
						{
							SortedVector sortedPrintActions = new SortedVector();
							sortedPrintActions.addSortedElements(printActions);

							SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
							toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
						}
					}
					setToolBarButtons(toolBarButtons);
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					m_button.updateSelectedAction(this);
				}
				else
				{
					m_selectViewButton.updateSelectedAction(m_editorAction);
				}
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		} // actionPerformed

		protected SpringViewRolloverToolBarButton m_button = null;
	} // AnimalSearchAction

	/**
	 * This inner class represents the action to switch to the breeding planner page.
	 **/
	public class BreedingPlannerAction extends AbstractAction
	{
		/**
		 * Constructs the action.
		 * @param button The button for which state is updated when the view is appropriate.
		 **/
		public BreedingPlannerAction(SpringViewRolloverToolBarButton button)
		{
			super(UIConstants.loadString("S_BREEDING_PLANNER_SHORT_TIP"),UIConstants.loadImage("I_BREED_PLANNER"));
			m_button = button;
		} // constructor

		/**
		 * Utilizes the name of the action as the string representation.
		 * @return String representation.
		 **/
		public String toString()
		{
			return(getValue(NAME).toString());
		} // toString

		/**
		 * Occurs when the action is taken.
		 * @param event Description of the event that occurred.
		 **/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				if((event == null) || (m_beefEditorPanel.saveOrCancel(false)))
				{
					RanchManagerApplication.getApplicationFrame().enableWaitCursor();
					// The planner is reset rather than updated. It has no status bar, so an empty
					// panel replaces the previous one.
					m_breedingPlannerPage.resetView();
					switchToPage(m_breedingPlannerPage);
					updateInnerStatusBar(new JPanel());

					SortedVector actions = new SortedVector();
					actions.addSortedElement(new NewAction());
					actions.addSortedElement(new MultiAnimalEntryAction());
					actions.addSortedElement(new ScaleImportAction());
					actions.addSortedElements(m_breedingPlannerPage.getActions());

					Vector printActions = m_breedingPlannerPage.getPrintActions();
					Vector toolBarButtons = new Vector(3, 2);

					SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
					if(actions.size() > 0)
					{
						toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
					}

					if(printActions.size() > 0)
					{
						if(printActions.size() == 0)
						{
							toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
						}
						else
						{
							SortedVector sortedPrintActions = new SortedVector();
							sortedPrintActions.addSortedElements(printActions);

							SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
							toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
						}
					}
					setToolBarButtons(toolBarButtons);
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					m_button.updateSelectedAction(this);
				}
				else
				{
					m_selectViewButton.updateSelectedAction(m_editorAction);
				}
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		} // actionPerformed

		protected SpringViewRolloverToolBarButton m_button = null;
	} // BreedingPlannerAction

	/**
	 * This inner class represents the action to switch to the beef animal editor page.
	 **/
	public class HerdEditorAction extends AbstractAction
	{
		/**
		 * Constructs the action.
		 * @param button The button for which state is updated when the view is appropriate.
		 **/
		public HerdEditorAction(SpringViewRolloverToolBarButton button)
		{
			super(UIConstants.loadString("S_EDIT_ANIMAL_SHORT_TIP"),UIConstants.loadImage("I_EDIT_ANIMAL"));
			m_button = button;
		} // constructor

		/**
		 * Utilizes the name of the action as the string representation.
		 * @return String representation.
		 **/
		public String toString()
		{
			return(getValue(NAME).toString());
		} // toString

		/**
		 * Occurs when the action is taken.
		 * @param event Description of the event that occurred.
		 **/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// This action targets the editor itself, so no save-or-cancel check is made. It
				// does not reset the editor or push a return path.
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				switchToPage(m_beefEditorPanel);
				updateInnerStatusBar(new JPanel());

				SortedVector actions = new SortedVector();
				actions.addSortedElement(new NewAction());
				actions.addSortedElement(new MultiAnimalEntryAction());
				actions.addSortedElement(new ScaleImportAction());
				actions.addSortedElements(m_beefEditorPanel.getActions());

				Vector printActions = m_beefEditorPanel.getPrintActions();
				Vector toolBarButtons = new Vector(3, 2);

				SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
				if(actions.size() > 0)
				{
					toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
				}

				if(printActions.size() > 0)
				{
					if(printActions.size() == 0)
					{
						toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
					}
					else
					{
						SortedVector sortedPrintActions = new SortedVector();
						sortedPrintActions.addSortedElements(printActions);

						SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
						toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
					}
				}
				setToolBarButtons(toolBarButtons);
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				m_button.updateSelectedAction(this);

			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		} // actionPerformed

		protected SpringViewRolloverToolBarButton m_button = null;
	} // HerdEditorAction

	/**
	 * This inner class represents the action to switch to the selected category extension.
	 **/
	public class CategoryExtensionAction extends AbstractAction
	{
		/**
		 * Constructs the action.
		 * @param button The button for which state is updated when the view is appropriate.
		 * @param extension The category extension to invoke.
		 **/
		public CategoryExtensionAction(CategoryExtension extension, SpringViewRolloverToolBarButton button)
		{
			// The name is set after construction from the extension's title; the empty string only
			// satisfies the constructor.
			super("",extension.getIcon());
			putValue(NAME,extension.getTitle());
			m_extension = extension;
			m_button = button;
		} // constructor

		/**
		 * Utilizes the name of the action as the string representation.
		 * @return String representation.
		 **/
		public String toString()
		{
			return(getValue(NAME).toString());
		} // toString

		/**
		 * Occurs when the action is taken.
		 * @param event Description of the event that occurred.
		 **/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Unlike the built-in page actions, a null event is not treated as a forced
				// switch; the editor is always asked first.
				if(m_beefEditorPanel.saveOrCancel(false))
				{
					RanchManagerApplication.getApplicationFrame().enableWaitCursor();
					m_extension.updateModel();
					// Here the status bar is swapped before the page, the reverse of the built-in
					// page actions.
					updateInnerStatusBar(m_extension.getStatusBar());
					switchToPage(m_extension);

					SortedVector actions = new SortedVector();
					// Extensions offer only their own actions, without the beef-wide new,
					// multi-entry and scale import actions.
					actions.addSortedElements(m_extension.getActions());

					Vector printActions = m_extension.getPrintActions();
					Vector toolBarButtons = new Vector(3, 2);

					SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
					if(actions.size() > 0)
					{
						toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
					}

					if(printActions.size() > 0)
					{
						if(printActions.size() == 0)
						{
							toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
						}
						else
						{
							SortedVector sortedPrintActions = new SortedVector();
							sortedPrintActions.addSortedElements(printActions);

							SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
							toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
						}
					}
					setToolBarButtons(toolBarButtons);
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					m_button.updateSelectedAction(this);
				}
				else
				{
					m_selectViewButton.updateSelectedAction(m_editorAction);
				}
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		} // actionPerformed

		protected CategoryExtension m_extension = null;
		protected SpringViewRolloverToolBarButton m_button = null;
	} // CategoryExtensionAction

	/**
	 * This inner class represents the action to start editing a new animal.
	 **/
	public class NewAction extends AbstractAction
	{
		/**
		 * Constructs the action.
		 **/
		public NewAction()
		{
			super(UIConstants.loadString("S_NEW_ANIMAL_SHORT_TIP"),UIMainConstants.loadImage("I_NEW"));
		} // constructor

		/**
		 * Utilizes the name of the action as the string representation.
		 * @return String representation.
		 **/
		public String toString()
		{
			return(getValue(NAME).toString());
		} // toString

		/**
		 * Occurs when the action is taken.
		 * @param event Description of the event that occurred.
		 **/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Unsaved edits must be resolved before a new animal replaces them in the editor.
				if(m_beefEditorPanel.saveOrCancel(false))
				{
					RanchManagerApplication.getApplicationFrame().enableWaitCursor();
					switchToBeefEditorPage();
					// The new entity is created after the switch, so the reset done during the
					// switch happens before it.
					m_beefEditorPanel.newEntity();
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				}
				else
				{
					m_selectViewButton.updateSelectedAction(m_editorAction);
				}
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		} // actionPerformed
	} // NewAction

	/**
	 * This inner class represents the action to toggle the CCIA setting.
	 **/
	public class CCIAAction extends AbstractAction
	{
		/**
		 * Constructs the action.
		 **/
		public CCIAAction()
		{
			// The name depends on the stored CCIA setting and is filled in below; the empty string
			// is only a placeholder.
			super("",UIConstants.loadImage("I_CCIA"));

			// Default, but determine the correct state of the action.
			BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
			BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();

			// The label offers the opposite of the current state: disable when CCIA is on, enable
			// when it is off.
			if(presDetails.getCCIAValue())
			{
				putValue(NAME,UIConstants.loadString("S_DISABLE_CCIA"));
			}
			else
			{
				putValue(NAME,UIConstants.loadString("S_ENABLE_CCIA"));
			}
		} // constructor

		/**
		 * Occurs when the action is taken.
		 * @param event Description of the event that occurred.
		 **/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
				BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();
				// The setting is flipped in the shared presentation details, and the label is
				// recomputed from the new value.
				presDetails.setCCIAValue(!presDetails.getCCIAValue());

				if(presDetails.getCCIAValue())
				{
					putValue(NAME,UIConstants.loadString("S_DISABLE_CCIA"));
				}
				else
				{
					putValue(NAME,UIConstants.loadString("S_ENABLE_CCIA"));
				}

				// Update the action bar.
				SortedVector actions = new SortedVector();
				actions.addSortedElement(new NewAction());
				actions.addSortedElement(new MultiAnimalEntryAction());
				actions.addSortedElement(new ScaleImportAction());

				Vector printActions = null;

				// The page is matched by identity with the current component. An extension view
				// is matched against the stored extensions in the last branch.
				if(m_currentComponent == m_calfCropPage)
				{
					actions.addSortedElements(m_calfCropPage.getActions());
					printActions = m_calfCropPage.getPrintActions();
				}
				else if(m_currentComponent == m_herdDamPage)
				{
					actions.addSortedElements(m_herdDamPage.getActions());
					printActions = m_herdDamPage.getPrintActions();
				}
				else if(m_currentComponent == m_herdSirePage)
				{
					actions.addSortedElements(m_herdSirePage.getActions());
					printActions = m_herdSirePage.getPrintActions();
				}
				else if(m_currentComponent == m_herdSteerPage)
				{
					actions.addSortedElements(m_herdSteerPage.getActions());
					printActions = m_herdSteerPage.getPrintActions();
				}
				else if(m_currentComponent == m_stockersPage)
				{
					actions.addSortedElements(m_stockersPage.getActions());
					printActions = m_stockersPage.getPrintActions();
				}
				else if(m_currentComponent == m_salesPage)
				{
					actions.addSortedElements(m_salesPage.getActions());
					printActions = m_salesPage.getPrintActions();
				}
				else if(m_currentComponent == m_beefEditorPanel)
				{
					actions.addSortedElements(m_beefEditorPanel.getActions());
					printActions = m_beefEditorPanel.getPrintActions();
				}
				else if(m_currentComponent == m_unmanagedPage)
				{
					actions.addSortedElements(m_unmanagedPage.getActions());
					printActions = m_unmanagedPage.getPrintActions();
				}
				else if(m_currentComponent == m_searchPage)
				{
					actions.addSortedElements(m_searchPage.getActions());
					printActions = m_searchPage.getPrintActions();
				}
				else if(m_currentComponent == m_breedingPlannerPage)
				{
					actions.addSortedElements(m_breedingPlannerPage.getActions());
					printActions = m_breedingPlannerPage.getPrintActions();
				}
				else
				{
					for(int loop = 0; loop < m_extensions.size(); loop ++)
					{
						CategoryExtension extension = (CategoryExtension)m_extensions.get(loop);
						if(m_currentComponent == extension)
						{
							// Extensions offer only their own actions, as in CategoryExtensionAction.
							actions = new SortedVector();
							actions.addSortedElements(extension.getActions());
							printActions = extension.getPrintActions();
						}
					}
				}

				Vector toolBarButtons = new Vector(3, 2);
				SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),actions);
				if(actions.size() > 0)
				{
					toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),toolsButton));
				}

				if(printActions.size() > 0)
				{
					if(printActions.size() == 0)
					{
						toolBarButtons.add(new RolloverToolBarButton((Action)printActions.get(0)));
					}
					else
					{
						SortedVector sortedPrintActions = new SortedVector();
						sortedPrintActions.addSortedElements(printActions);

						SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),sortedPrintActions);
						toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),printButton));
					}
				}
				setToolBarButtons(toolBarButtons);

				RanchManagerApplication.getApplicationFrame().invalidate();
				RanchManagerApplication.getApplicationFrame().validate();
				RanchManagerApplication.getApplicationFrame().repaint();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		} // actionPerformed
	} // CCIAAction

	/**
	 * This inner class represents the action to manage the list data.
	 **/
	public class ManageListsAction extends AbstractAction
	{
		/**
		 * Constructs the action.
		 **/
		public ManageListsAction()
		{
			super(UIMainConstants.loadString("S_MANAGE_LIST_DATA_TITLE"),null);
		} // constructor

		/**
		 * Occurs when the action is taken.
		 * @param event Description of the event that occurred.
		 **/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
				BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();

				ManageListDataGuideBook guide = new ManageListDataGuideBook(RanchManagerApplication.getApplicationFrame());
				// The page edits a copy of the list data; the presentation details change only
				// through updateListData below.
				ManageListDataGuidePage page = new ManageListDataGuidePage(guide,presDetails.getListDataCopy());

				guide.addPage(page);

				guide.show();

				// Copy the data set from the page into the presentation details instance.
				Hashtable list = page.getData();
				// Each list id returned by the page replaces the list stored under that id. Ids
				// the page does not return are left as they are.
				for(Enumeration e = list.keys(); e.hasMoreElements();)
				{
					String id = (String)e.nextElement();
					presDetails.updateListData(id,(SortedVector)list.get(id));
				}

				RanchManagerApplication.getApplicationFrame().invalidate();
				RanchManagerApplication.getApplicationFrame().validate();
				RanchManagerApplication.getApplicationFrame().repaint();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		} // actionPerformed
	} // ManageListsAction

	/**
	 * Provides an action to allow customization of the pedigree label format.
	 **/
	public class CustomizePedigreeLabelAction extends AbstractAction
	{
		/**
		 * Constructs the action.
		 **/
		public CustomizePedigreeLabelAction()
		{
			super(UIConstants.loadString("S_CUSTOMIZE_PEDIGREE_LABEL_FORMAT"));
		} // constructor

		/**
		 * Occurs when the action is taken.
		 * @param event Description of the event that occurred.
		 **/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
				LabelFormat currentFormat = ((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).getPedigreeLabelFormat();
				// The reset format holds one field at position 0, using the display id label text.
				LabelFormat resetFormat = new LabelFormat();

				FieldFormatValue displayValue = new FieldFormatValue(resetFormat,0,UIConstants.loadString("S_DISPLAY_ID_LABEL"));
				resetFormat.appendValue(displayValue);

				LabelFormatDefinitionGuideBook labelFormatDefinitionGuide = new LabelFormatDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
				LabelFormatDefinitionGuidePage labelFormatDefinitionGuidePage = new LabelFormatDefinitionGuidePage(labelFormatDefinitionGuide,currentFormat,resetFormat,typeManager.getAvailableAttributes());
				labelFormatDefinitionGuide.addPage(labelFormatDefinitionGuidePage);

				labelFormatDefinitionGuide.show();

				// The chosen format is stored only when the guide was not cancelled. Otherwise the
				// current format stays.
				if(!labelFormatDefinitionGuide.isCancelled())
				{
					LabelFormat labelFormat = labelFormatDefinitionGuidePage.getLabelFormat();
					((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).setPedigreeLabelFormat(labelFormat);
				}
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		} // actionPerformed
	} // CustomizePedigreeLabelAction

	/**
	 * These ids are the keys of m_actionHash and the values matched by getView.
	 */
	public static final String VIEW_BEEF_EDITOR = "VIEW_BEEF_EDITOR";
	public static final String VIEW_CALF_CROP = "VIEW_CALF_CROP";
	public static final String VIEW_HERD_SIRES = "VIEW_HERD_SIRES";
	public static final String VIEW_HERD_DAMS = "VIEW_HERD_DAMS";
	public static final String VIEW_HERD_STEERS = "VIEW_HERD_STEERS";
	public static final String VIEW_STOCKERS = "VIEW_STOCKERS";
	public static final String VIEW_SALES = "VIEW_SALES";
	public static final String VIEW_UNMANAGED = "VIEW_UNMANAGED";
	public static final String VIEW_SEARCH = "VIEW_SEARCH";
	public static final String VIEW_BREEDING_PLANNER = "VIEW_BREEDING_PLANNER";
	private BeefAnimalEditor m_beefEditorPanel = null;
	private BeefAnimalCalfCropPage m_calfCropPage = null;
	private BeefAnimalHerdSirePage m_herdSirePage = null;
	private BeefAnimalHerdDamPage m_herdDamPage = null;
	private BeefAnimalHerdSteerPage m_herdSteerPage = null;
	private StockersPage m_stockersPage = null;
	private BeefAnimalSalesPage m_salesPage = null;
	private BeefAnimalUnmanagedPage m_unmanagedPage = null;
	private BeefAnimalSearchPage m_searchPage = null;
	private BreedingPlannerPage m_breedingPlannerPage = null;
	/**
	 * This always holds the page currently in the centre; switchToPage is the only place that
	 * changes it.
	 */
	private JComponent m_currentComponent = null;
	private Hashtable m_actionHash = new Hashtable();
	private Vector m_toolBar = null;
	/**
	 * These are the page-specific buttons now in m_toolBar, kept so the next setToolBarButtons
	 * call can remove exactly them.
	 */
	private Vector m_pageToolBarButtons = new Vector(5, 3);
	private JPanel m_statusBar = null;
	private JPanel m_innerStatus = null;
	private Vector m_extensions = new Vector(2, 2);
	/**
	 * This is null until getAnimalEditor is called with a holder.
	 */
	private JPanel m_editorHolder = null;
	private Vector m_viewActions = new Vector(5, 2);
	private HerdEditorAction m_editorAction = null;
	private SpringViewRolloverToolBarButton m_selectViewButton = null;
} // BeefAnimalPanel
