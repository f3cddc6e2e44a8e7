package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.data.swine.SwineAnimalTypeManager;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.swine.herdDam.HerdDamDueDatePage;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.SpringActionRolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TextLabelButton;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.swing.AbstractAction;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * The swine category panel. It holds the herd dam due date list and a details page for the
 * animal picked from it; the details page returns to the view it was opened from. The event
 * actions of its tool bar work on the animals selected in the herd dam list.
 */
public class SwineAnimalPanel extends CategoryPanel implements EntitySelectionListener, SwineAnimalActionSupport
{
	public static final String VIEW_HERD_DAMS = "VIEW_HERD_DAMS";

	public static final String VIEW_DETAILS = "VIEW_DETAILS";

	public SwineAnimalPanel()
	{
		super(new BorderLayout());

		m_herdDamPage = new HerdDamDueDatePage(this);
		// The type manager adds new offspring to the offspring index, so it is built here, as the
		// other species' offspring trees build it when their panels are made.
		((SwineAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").getEntityTypeManager()).getOffspringIndex();
		// Registered here and removed only in cleanUI; until cleanUI runs, the data model keeps a
		// reference to this panel.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		switchToPage(m_herdDamPage);

		SortedVector actions = new SortedVector();
		actions.addSortedElement(new MultiAnimalEntryAction());
		actions.addSortedElement(new MeasureAnimalAction(this));
		actions.addSortedElement(new ScoreAnimalAction(this));
		actions.addSortedElement(new MoveAnimalAction(this));
		actions.addSortedElement(new MarkAnimalForSaleAction(this));
		actions.addSortedElement(new ParasiteTestsAction(this));
		// As on the other species' pages, only a device that is not the cloud master resubmits.
		if (!RanchManagerApplication.getConfigurationInfo().isMaster())
			actions.addSortedElement(new ResubmitCloudAction(this));
		m_toolBar.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),
				new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"), actions)));
	}

	public JTable getTable()
	{
		return m_herdDamPage.getTable();
	}

	/**
	 * The herd dam page's model. Its rows hold each dam's sire exposure, so getObjectAt hands
	 * on the row's dam, the animal the actions work on.
	 */
	public RanchManagerTableModel getTableModel()
	{
		// The model is fetched once here, so the proxy keeps forwarding to the model the page had
		// at this call.
		final RanchManagerTableModel model = m_herdDamPage.getTableModel();
		// A new proxy is made on each call. It forwards every method to the page's model unchanged
		// except getObjectAt, whose exposure row is swapped for its target animal.
		return (RanchManagerTableModel)Proxy.newProxyInstance(RanchManagerTableModel.class.getClassLoader(),
				new Class[] { RanchManagerTableModel.class }, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
			{
				Object result = method.invoke(model, args);
				return method.getName().equals("getObjectAt") ? ((SireExposureData)result).targetAnimal : result;
			}
		});
	}

	/**
	 * Rebuilds the herd dam list after an action changed its animals.
	 */
	public void updateModel()
	{
		// The page is flagged dirty before updateModel, the same pairing getView uses each time it
		// hands out the list.
		m_herdDamPage.setIsModelDirty(true);
		m_herdDamPage.updateModel();
	}

	public void cleanUI()
	{
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		m_herdDamPage.cleanUI();
		removeAll();
	}

	/**
	 * Shows the details of the selected animal, returning to the herd dam list.
	 */
	public void showEditor()
	{
		switchToSwineEditorPage(new ViewIdentifier("SwineAnimalCategory", VIEW_HERD_DAMS, m_selectedId));
	}

	public void showEditor(ViewIdentifier returnPath)
	{
		switchToSwineEditorPage(returnPath);
	}

	public void showView(ViewIdentifier viewType)
	{
		switchToPage(getView(viewType));
	}

	/**
	 * The herd dam list is the only list view; any view id other than the details page gets it.
	 */
	public JComponent getView(ViewIdentifier viewType)
	{
		// A VIEW_DETAILS request before any details page exists falls back to the herd dam list,
		// as does a null view.
		if (viewType != null && VIEW_DETAILS.equals(viewType.m_viewId) && m_detailsPage != null)
			return m_detailsPage;
		// The list is rebuilt on every request for it, not only after an action changed the
		// animals.
		m_herdDamPage.setIsModelDirty(true);
		m_herdDamPage.updateModel();
		return m_herdDamPage;
	}

	/**
	 * Opens the details page for the animal last selected in the application.
	 */
	public void switchToSwineEditorPage(ViewIdentifier returnPath)
	{
		try
		{
			// "-1" is the starting id and means no swine animal has been selected yet, so nothing
			// opens.
			if (m_selectedId.equals("-1"))
				return;
			SwineAnimal animal = (SwineAnimal)RanchManagerDataModel.getInstance()
					.retrieveDataCategory("SwineAnimalCategory").loadEntity(m_selectedId);
			switchToSwineEditorPage(animal, returnPath);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Opens the details page for the given animal; its back button shows the return view.
	 */
	public void switchToSwineEditorPage(SwineAnimal animal, final ViewIdentifier returnPath)
	{
		if (animal == null)
			return;

		// Zero rows lets the grid grow; each addRow adds a label and a value, filling the two
		// columns in pairs.
		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
		addRow(fields, "S_NAME_LABEL", animal.getUniqueDisplayName());
		addRow(fields, "S_BIRTH_DATE_LABEL", RanchCalculator.getDateString(animal.getBirthDate()));
		addRow(fields, "S_GENDER_LABEL", UIConstants.loadGenderString(animal.getGender()));
		addRow(fields, "S_BREED_LABEL", animal.getBreed() == null ? "" : animal.getBreed().getDisplayName());
		addRow(fields, "S_STATUS_LABEL", UIConstants.loadStatusString(animal.getStatus()));

		JButton back = new JButton(UIConstants.loadString("S_HERD_DAMS_LABEL"));
		back.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// A null returnPath shows the herd dam list, since getView falls back to it.
				showView(returnPath);
			}
		});

		// A fresh details page is built on every call, so switchToPage always sees a new component
		// and switches to it.
		m_detailsPage = new JPanel(new BorderLayout());
		m_detailsPage.add(fields, BorderLayout.NORTH);
		JPanel buttons = new JPanel();
		buttons.add(back);
		m_detailsPage.add(buttons, BorderLayout.SOUTH);
		switchToPage(m_detailsPage);
	}

	/**
	 * Keeps the id of the last swine animal selected anywhere in the application.
	 */
	public void entitySelected(EntitySelectionEvent evt)
	{
		ParentEntity entity = evt.getEntity();
		// Selections of other entity kinds, and a null entity, leave the last swine id unchanged.
		if (entity instanceof SwineAnimal)
			m_selectedId = entity.getUniqueId();
	}

	public void switchToPage(JComponent component)
	{
		// Showing the page already shown does nothing, so no relayout or repaint happens.
		if (component == null || component == m_currentComponent)
			return;
		removeAll();
		add(component, BorderLayout.CENTER);
		m_currentComponent = component;
		revalidate();
		repaint();
	}

	/**
	 * The details page holds no edits, so there is never anything to save or discard.
	 */
	public boolean saveOrCancel(boolean forceSave)
	{
		return true;
	}

	/**
	 * The panel's one tool bar button drops down its actions.
	 */
	public Vector getToolBar()
	{
		// The member vector itself is returned, not a copy.
		return m_toolBar;
	}

	/**
	 * The one sub navigation entry shows the herd dam due date list.
	 */
	public Vector getSubNavActions()
	{
		Vector actions = new Vector(1);
		actions.add(new AbstractAction(UIConstants.loadString("S_HERD_DAMS_SHORT_TIP"), UIConstants.loadImage("I_HERD_DAMS"))
		{
			public void actionPerformed(ActionEvent event)
			{
				showView(new ViewIdentifier("SwineAnimalCategory", VIEW_HERD_DAMS, m_selectedId));
			}
		});
		return actions;
	}

	public Vector getOptionActions()
	{
		return new Vector();
	}

	public JPanel getStatusBar()
	{
		return m_statusBar;
	}

	private static void addRow(JPanel panel, String labelKey, String value)
	{
		panel.add(new JLabel(UIConstants.loadString(labelKey), SwingConstants.RIGHT));
		panel.add(new JLabel(value == null ? "" : value, SwingConstants.LEFT));
	}

	private HerdDamDueDatePage m_herdDamPage = null;

	private JPanel m_detailsPage = null;

	private JComponent m_currentComponent = null;

	private String m_selectedId = "-1";

	private JPanel m_statusBar = new JPanel(new BorderLayout());

	private Vector m_toolBar = new Vector(1);
}
