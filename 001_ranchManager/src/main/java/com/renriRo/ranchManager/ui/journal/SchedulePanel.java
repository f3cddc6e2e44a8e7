package com.renriRo.ranchManager.ui.journal;

import com.renriRo.ranchManager.data.journal.EventEntity;
import com.renriRo.ranchManager.data.model.DailyEntry;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.ScheduledEntry;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
import com.renriRo.ranchManager.ui.journal.reports.CalendarReportSegment;
import com.renriRo.ranchManager.ui.journal.reports.PrintEventSegment;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuestionDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.reports.ColumnPage;
import com.renriRo.ranchManager.ui.reports.FourColumnReportSegment;
import com.renriRo.ranchManager.ui.reports.PrintUtils;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.DayOfMonthCell;
import com.renriRo.ranchManager.ui.widgets.DayScheduleCell;
import com.renriRo.ranchManager.ui.widgets.DaySelector;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.ui.widgets.InPlaceMenu;
import com.renriRo.ranchManager.ui.widgets.MonthSelector;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TimeEntryField;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.ui.widgets.event.DaySelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.DaySelectionListener;
import com.renriRo.ranchManager.ui.widgets.event.MonthSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.MonthSelectionListener;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreePath;

/**
 * This class extends a JPanel and implements the UI for
 * viewing and editting Schedule and Journal Entries.
 */
public class SchedulePanel extends JPanel
	implements java.awt.event.AWTEventListener,
		java.awt.event.KeyListener, java.awt.event.ActionListener, 
		javax.swing.event.TreeSelectionListener, MonthSelectionListener, DaySelectionListener, EntityChangeListener,
		TransactionListener, javax.swing.event.ChangeListener, ToolBarExtension {

	/**
	 * Constructs a <code>SchedulePanel</code> and initializes it for display.
	 */
	public SchedulePanel() {
		// Initialize UI
		setLayout(new BorderLayout());
		
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// The tree must be built before the month panel, because createCalendar reads its root
		// node.
		splitPane.add(createTreePanel(), "left");
		
		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		// The month panel must be created before the day panel: createCalendar fills
		// m_transientEventHolder, which createDaySchedule reads. The tab order also fixes the
		// indexes used elsewhere: 0 is month, 1 is day and 2 is the editor.
		m_tabbedPane.addTab("", UIConstants.loadImage("I_MONTH_SCHEDULE"), createMonthPanel(), UIConstants.loadString("S_MONTH_TIP"));
		m_tabbedPane.addTab("", UIConstants.loadImage("I_DAY_SCHEDULE"), createDayPanel(), UIConstants.loadString("S_DAY_TIP"));
		m_tabbedPane.addTab("", UIConstants.loadImage("I_EDIT_SCHEDULE"), createEditPanel(), UIConstants.loadString("S_EDIT_TIP"));
		
		splitPane.add(m_tabbedPane, "right");
		
		add(splitPane, BorderLayout.CENTER);

		splitPane.setDividerLocation(UIHelper.getScaledWidth(150));

		m_listeners = new Vector(5, 3);
		
		// Initialize new entry
		m_entry = new ScheduledEntry();
		m_dailyEntry = new DailyEntry();
		m_dailyEntry.setSubject(UIConstants.loadString("S_ACTIVITY_ENTRY"));
		m_dailyEntry.setEventType(UIConstants.loadString("S_ACTIVITY_ENTRY"));
		m_entity = new EventEntity(m_dailyEntry);

		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH is zero-based, while Date months here are stored starting at 1.
		selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
		selectedDate.setYear(today.get(Calendar.YEAR));
		m_selectedDate = selectedDate;
		m_entry.setDate(selectedDate);
		displayDailyEntry(m_dailyEntry);

		// Selecting row 0 (the root) runs valueChanged, which resets the form to a blank activity
		// entry for today and records m_oldSelectedPath.
		m_entryTree.setSelectionRow(0);

		// Key events are observed for the whole application. eventDispatched then filters them
		// down to the ones aimed at components inside this panel.
		java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(this, java.awt.AWTEvent.KEY_EVENT_MASK);
		// Hook us into the model as a listener
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		m_tabbedPane.addChangeListener(this);
		m_printAction = new PrintAction();
		TransactionManager.addTransactionEventListener(this);

		// HELP
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "events.calendar.main", null);
		CSH.setHelpIDString(this, "events.calendar.main");
	}
	
	/**
	 * Returns the printAction.
	 * @return PrintAction
	 */
	public PrintAction getPrintAction() {
		return m_printAction;
	}

	/**
	 * This method removes all listeners and clears out all of the UI so that
	 * it can be garbage collected.
	 */
	public void cleanUI() {
		// Remove all listeners
		java.awt.Toolkit.getDefaultToolkit().removeAWTEventListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		TransactionManager.removeTransactionEventListener(this);
		m_entryTree.removeTreeSelectionListener(this);
		m_subjectValue.removeKeyListener(this);
		m_entryType.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_startTimeValue.removeKeyListener(this);
		m_startTimeValue.removeActionListener(this);
		m_endTimeValue.removeKeyListener(this);
		m_endTimeValue.removeActionListener(this);
		m_tabbedPane.removeChangeListener(this);
		m_daySelector.removeDaySelectionListener(this);
		m_monthSelector.removeMonthSelectionListener(this);

		// Clean UI
		m_dateValue.clear();
		m_daySelector.clear();
		m_endTimeValue.clear();
		m_monthSelector.clear();
		m_startTimeValue.clear();
		m_subjectValue.clear();
		
		cleanCells();
		removeAll();
	}

	/**
	 * Removes the cell listeners that have been added to the swing objects.
	 *
	 */
	protected void cleanCells(){
		// Clean up all actionListeners on the DayOfMonth cells
		for(int idx=0; idx<m_cells.size(); idx++){
			((DayOfMonthCell)m_cells.get(idx)).removeActionListener(this);
		}
		m_cells.removeAllElements();
	}

	/**
	 * This method overrides the standard method to redraw the day and month views
	 * for the selected date when the entity change listener methods have signalled
	 * that something changed.
	 *
	 */
	public void doLayout() {
		super.doLayout();
		// The flag is cleared before redrawing because setSelectedDate calls validate(). That can
		// lay this panel out again, and with the flag still set it would redraw once more.
		if(m_updateNeeded && m_selectedDate != null){
			m_updateNeeded = false;
			setSelectedDate(m_selectedDate);
		}
	}

	/**
	 * Creates the entry tree.
	 */
	private JComponent createTreePanel() {
		// Put the tree inside of a scroll panel.
		RootScheduleNode rootNode = new RootScheduleNode();
		m_model = new IconNodeTreeModel(rootNode);
		m_entryTree = new JTree(m_model);
		m_entryTree.setRowHeight(UIHelper.getScaledHeight(m_entryTree.getRowHeight()));
		m_entryTree.setCellRenderer(new IconNodeTreeCellRenderer());
		m_entryTree.addTreeSelectionListener(this);
		JScrollPane entryScrollPanel = new JScrollPane(m_entryTree);
		return entryScrollPanel;
	}

	/**
	 * Creates the entry panel of the scheduling tab.
	 */
	private JComponent createEditPanel() {
		// Create a panel to hold all of the information
		m_bottomRightPanel = new JPanel();
		m_bottomRightPanel.setLayout(new RanchManagerGridBagLayout());
		WhitePanel topRightPanel = new WhitePanel();
		topRightPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		// Create the Save, Delete and New buttons
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		m_saveButton.setEnabled(false);
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		m_newButton = new RolloverToolBarButton(new NewAction());

		// Create the Subject textfield and associated label
		m_subjectValue = new SelectAllTextField();
		m_subjectValue.addKeyListener(this);
		m_subjectValue.setText(UIConstants.loadString("S_ACTIVITY_ENTRY"));
		JLabel subjectLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"));
		subjectLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);

		// Create the Entry Type menu
		JLabel eventTypeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"));
		m_entryType = new InPlaceMenu(UIConstants.loadString("S_ACTIVITY_ENTRY"));
		m_entryType.setBorder(new LineBorder(Color.black));
		m_entryType.setHorizontalAlignment(SwingConstants.LEFT);
		m_entryType.setIcon(UIConstants.loadImage("I_DOWN_ARROW"));
		m_entryType.addActionListener(this);
		JMenuItem item = new JMenuItem(
											UIConstants.loadString("S_ACTIVITY_ENTRY"),
											UIConstants.loadImage("I_ACTIVITY_EVENT")
										);
		m_entryType.add(item);
		item = new JMenuItem(
									UIConstants.loadString("S_REMINDER_ENTRY"),
									UIConstants.loadImage("I_REMINDER_EVENT")
								);
		m_entryType.add(item);
		item = new JMenuItem(
									UIConstants.loadString("S_HOLIDAY_ENTRY"),
									UIConstants.loadImage("I_HOLIDAY_EVENT")
								);
		m_entryType.add(item);
		item = new JMenuItem(
									UIConstants.loadString("S_SCHEDULED_ENTRY"),
									UIConstants.loadImage("I_NOTE_SMALL")
								);
		m_entryType.add(item);

		// Add components to panel
		UIHelper.updateFont(subjectLabel, Font.BOLD, true);
		gc.insets = new RMInsets(2, 2, 0, 2);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.EAST;
		topRightPanel.add(eventTypeLabel, gc);
		gc.gridx = 1;
		gc.weightx = 1.0f;
		gc.anchor = GridBagConstraints.SOUTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 18, 0, 3);
		topRightPanel.add(m_entryType, gc);
		gc.gridx = 2;
		gc.weightx = 0;
		gc.insets = new RMInsets(2, 2, 0, 3);
		gc.fill = GridBagConstraints.NONE;

		topRightPanel.add(m_newButton, gc);
		gc.gridx = 3;
		topRightPanel.add(m_deleteButton, gc);
		gc.gridx = 4;
		topRightPanel.add(m_saveButton, gc);
		
		// Create the Text Area
		m_textValue = new JTextArea();
		m_textValue.addKeyListener(this);
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));

		// Put the notes inside a scroll panel.
		JScrollPane textScrollPanel = new JScrollPane(m_textValue);

		// Create the date text area and label
		m_dateValue = new DateEntryField();
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"));
		dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(dateLabel, Font.BOLD, true);

		// Create the time selection
		m_timeSelectorPanel = new JPanel(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		m_startTimeLabel = new JLabel(UIConstants.loadString("S_START_TIME_LABEL"));
		m_startTimeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(m_startTimeLabel, Font.BOLD, true);
		JLabel endTimeLabel = new JLabel(UIConstants.loadString("S_END_TIME_LABEL"));
		endTimeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(endTimeLabel, Font.BOLD, true);
		
		m_startTimeValue = new TimeEntryField();
		m_startTimeValue.addKeyListener(this);
		m_startTimeValue.addActionListener(this);
		m_endTimeValue = new TimeEntryField();
		m_endTimeValue.addKeyListener(this);
		m_endTimeValue.addActionListener(this);
		m_timeSelectorPanel.add(m_startTimeValue, gc);
		gc.gridx = 2;
		gc.insets = new RMInsets(0, 2, 0, 2);
		m_timeSelectorPanel.add(endTimeLabel, gc);
		gc.gridx = 3;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		m_timeSelectorPanel.add(m_endTimeValue, gc);


		// Add the components together on the panel
		gc = new GridBagConstraints();
		gc.insets = new RMInsets(5, 2, 5, 2);
		gc.gridx = 0;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;

		gc.insets = new RMInsets(5, 2, 5, 36);
		m_bottomRightPanel.add(subjectLabel, gc);
		gc.gridx = 1;
		gc.insets = new RMInsets(5, 2, 5, 2);
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		m_bottomRightPanel.add(m_subjectValue, gc);
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(0, 2, 5, 36);
		m_bottomRightPanel.add(dateLabel, gc);
		gc.gridx = 1;
		gc.insets = new RMInsets(0, 2, 5, 2);
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		m_bottomRightPanel.add(m_dateValue, gc);
		gc.gridx = 0;
		gc.gridy = 3;
		gc.weightx = 1;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 2;
		gc.insets = new RMInsets(0, 2, 5, 2);
		m_bottomRightPanel.add(textScrollPanel, gc);

		WhitePanel rightPanel = new WhitePanel();
		rightPanel.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		rightPanel.add(topRightPanel, gc);
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		rightPanel.add(m_bottomRightPanel, gc);

		// HELP
		CSH.setHelpIDString(rightPanel, "events.calendar.csh.panel.editor");
		
		return rightPanel;
	}

	/**
	 * Creates the day panel of the scheduling tab.
	 */
	private JComponent createDayPanel(){
		m_dayPanel = new JPanel(new RanchManagerGridBagLayout());
		Date referenceDate = RanchCalculator.calendarToDate(new GregorianCalendar());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0f;
		m_daySelector = new DaySelector(referenceDate);
		m_daySelector.addDaySelectionListener(this);
		m_dayPanel.add(m_daySelector, gc);

		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		m_subjectLabel = new JLabel("", SwingConstants.CENTER);
		m_daySchedulePanel = createDaySchedule(referenceDate, m_subjectLabel);
		
		m_dayPanel.add(m_daySchedulePanel, gc);

		gc.gridy = 2;
		gc.weighty = 0;
		gc.ipady = 21;
		gc.fill = GridBagConstraints.HORIZONTAL;
		m_dayPanel.add(m_subjectLabel, gc);

		// HELP
		CSH.setHelpIDString(m_dayPanel, "events.calendar.csh.panel.day");
		
		return m_dayPanel;
	}

	/**
	 * Creates the month panel of the scheduling tab.
	 */
	private JComponent createMonthPanel(){
		m_monthPanel = new JPanel(new RanchManagerGridBagLayout());

		// Determine which month should be displayed.
		Date referenceDate = RanchCalculator.calendarToDate(new GregorianCalendar());

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0f;
		m_monthSelector = new MonthSelector(referenceDate);
		m_monthSelector.addMonthSelectionListener(this);
		m_monthPanel.add(m_monthSelector, gc);

		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		m_calendarPanel = createCalendar(referenceDate);
		m_monthPanel.add(m_calendarPanel, gc);

		// HELP
		CSH.setHelpIDString(m_monthPanel, "events.calendar.csh.panel.month");
		
		return m_monthPanel;
	}

	/**
	 * Creates a panel showing the schedule for a particular day.
	 * @param referenceDate <code>Date</code>
	 */
	protected JPanel createDaySchedule(Date referenceDate, JLabel subjectLabel){
		return new EventsDisplayPanel(m_transientEventHolder.getEventsForDate(referenceDate));
	}

	/**
	 * Creates a panel containing a calendar of the given month.
	 * @param referenceDate <code>Date</code>
	 * @return a panel containing a calendar of the given month.
	 */
	protected JPanel createCalendar(Date referenceDate){

		// Clean out cells.
		cleanCells();

		// Create the basic UI
		JPanel monthPanel = new JPanel(new RanchManagerGridBagLayout());
		GregorianCalendar referenceCalendar = RanchCalculator.dateToCalendar(referenceDate);
		referenceCalendar.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the number of blank leading cells, 0
		// to 6. For example, a month starting on a Wednesday gets 3 blanks before day 1.
		int dayOfWeek = referenceCalendar.get(Calendar.DAY_OF_WEEK) - 1;

		// Create the week headings
		JLabel sunday = new JLabel("Sun", SwingConstants.CENTER);
		sunday.setBorder(new BevelBorder(BevelBorder.RAISED, java.awt.Color.lightGray, java.awt.Color.darkGray));
		JLabel monday = new JLabel("Mon", SwingConstants.CENTER);
		monday.setBorder(new BevelBorder(BevelBorder.RAISED, java.awt.Color.lightGray, java.awt.Color.darkGray));
		JLabel tuesday = new JLabel("Tue", SwingConstants.CENTER);
		tuesday.setBorder(new BevelBorder(BevelBorder.RAISED, java.awt.Color.lightGray, java.awt.Color.darkGray));
		JLabel wednesday = new JLabel("Wed", SwingConstants.CENTER);
		wednesday.setBorder(new BevelBorder(BevelBorder.RAISED, java.awt.Color.lightGray, java.awt.Color.darkGray));
		JLabel thursday = new JLabel("Thu", SwingConstants.CENTER);
		thursday.setBorder(new BevelBorder(BevelBorder.RAISED, java.awt.Color.lightGray, java.awt.Color.darkGray));
		JLabel friday = new JLabel("Fri", SwingConstants.CENTER);
		friday.setBorder(new BevelBorder(BevelBorder.RAISED, java.awt.Color.lightGray, java.awt.Color.darkGray));
		JLabel saturday = new JLabel("Sat", SwingConstants.CENTER);
		saturday.setBorder(new BevelBorder(BevelBorder.RAISED, java.awt.Color.lightGray, java.awt.Color.darkGray));

		// Add the week headings to the panel
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0f;
		monthPanel.add(sunday, gc);
		gc.gridx = 1;
		monthPanel.add(monday, gc);
		gc.gridx = 2;
		monthPanel.add(tuesday, gc);
		gc.gridx = 3;
		monthPanel.add(wednesday, gc);
		gc.gridx = 4;
		monthPanel.add(thursday, gc);
		gc.gridx = 5;
		monthPanel.add(friday, gc);
		gc.gridx = 6;
		monthPanel.add(saturday, gc);

		// Add the days
		int row = 1;
		int column = 0;
		int day = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		
		// Collect the calendar events of the month from all data categories.
		Enumeration dataCategories = RanchManagerDataModel.getInstance().retrieveDataCategories();
		TransientEventHolder transientEventHolder = new TransientEventHolder();
		while(dataCategories.hasMoreElements()){
			DataCategory category = (DataCategory)dataCategories.nextElement();
			category.addCalendarEventsForMonth(transientEventHolder, referenceDate.getYear(), referenceDate.getMonth());
		}
		// This holder is also read by createDaySchedule, so the day view shows events from the
		// month most recently built here.
		m_transientEventHolder = transientEventHolder;
		RootScheduleNode rootNode = (RootScheduleNode)m_entryTree.getModel().getRoot();
		// 42 cells is six weeks of seven days, which is enough for any month once the leading
		// blanks are added. The loop usually ends early through one of the breaks below.
		for (int idx=0; idx<42; idx++) {
			gc.gridx = column;
			gc.gridy = row;

			if (dayOfWeek > idx) {
				// Display a blank cell
				DayOfMonthCell cell = new DayOfMonthCell();
				monthPanel.add(cell, gc);
			} else {
				if (day <= referenceCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
					// Determine if any scheduled events exist for the current day.
					Date date = referenceDate.cloneDate();
					date.setDay(day);
					ScheduleDateNode dateNode = rootNode.getNodeForDate(date);
					SortedVector dateEntries = new SortedVector();
					if (dateNode != null) {
						for(int idx1=0; idx1<dateNode.getChildCount(); idx1++){
							if(dateNode.getChildAt(idx1) instanceof ScheduleEntryNode){
								ScheduleEntryNode currentNode = (ScheduleEntryNode)dateNode.getChildAt(idx1);
								// Only tree entries whose entry type is 1 are handed to the cell
								// as scheduled entries. Other entries reach the cell only through
								// the transient event holder.
								if(((EventEntity)currentNode.getUserObject()).getEntryType() == EventEntity.SCHEDULED_EVENT_ENTRY_TYPE){
									EventEntity entity = (EventEntity)currentNode.getUserObject();
									dateEntries.add(entity.getEventEntry());
								}
							}
						}
					}
					ScheduledEntry[] entries = new ScheduledEntry[dateEntries.size()];
					for(int idx1 = 0; idx1<dateEntries.size(); idx1++){
						entries[idx1] = (ScheduledEntry)dateEntries.elementAt(idx1);
					}
					DayOfMonthCell cell = new DayOfMonthCell(date, entries, transientEventHolder.getEventsForDate(date));
					cell.setPreferredSize(cell.getMinimumSize());
					monthPanel.add(cell, gc);
					cell.addActionListener(this);
					m_cells.add(cell);
					day++;
				} else {
					// Add a blank day to fill in the last row
					if(column == 0){
						break;
					} else {
						DayOfMonthCell cell = new DayOfMonthCell();
						cell.setPreferredSize(cell.getMinimumSize());
						monthPanel.add(cell, gc);
						// Blank cells pad the final row only up to Saturday (column 6), and then
						// the loop stops.
						if(column + 1 == 7){
							break;
						}
					}
				}
			}
			if ((idx + 1) % 7 == 0) {
				row++;
				column = 0;
			} else {
				column++;
			}
		}

		// Set the border of the calendar.
		monthPanel.setBorder(new LineBorder(Color.darkGray));

		return monthPanel;
	}

	/////////////////////////////////////////////
	// MonthSelectionListener methods
	/////////////////////////////////////////////

	/**
	 * This method handles month selection changes.
	 * @param event <code>MonthSelectionEvent</code>
	 */
	public void monthSelectionChanged(MonthSelectionEvent event) {
		setSelectedDate(event.getDate());
	}

	/**
	 * Alters the month view to reflect a new date.
	 * @param date <code>Date</code>
	 */
	protected void updateMonthView(Date date){
		// Install the calendar
		JComponent oldCalendarPanel = m_calendarPanel;
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		m_calendarPanel = createCalendar(date);
		m_monthPanel.remove(oldCalendarPanel);
		m_monthPanel.add(m_calendarPanel, gc);
		m_monthSelector.setDate(date);
		invalidate();
		validate();
		repaint();
	}

	/////////////////////////////////////////////
	// DaySelectionListener methods
	/////////////////////////////////////////////

	/** Handles day selection chaning events. */
	public void daySelectionChanged(DaySelectionEvent event){
		setSelectedDate(event.getDate());
	}

	/**
	 * Alters the day view to reflect a new date.
	 * @param date <code>Date</code>
	 */
	protected void updateDayView(Date date){
		// Install the day schedule
		JComponent oldSchedulePanel = m_daySchedulePanel;
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		((EventsDisplayPanel)m_daySchedulePanel).cleanUI();
		m_daySchedulePanel =  createDaySchedule(date, m_subjectLabel);
		m_dayPanel.remove(oldSchedulePanel);
		m_dayPanel.add(m_daySchedulePanel, gc);
		m_daySelector.setDate(date);
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Sets the currently selected date.  It will cause the appropriate
	 * views to be redrawn.
	 * @param date <code>Date</code>
	 */
	protected void setSelectedDate(Date date){
		// The month view is rebuilt first, which also refreshes m_transientEventHolder for the
		// month of this date, then the day view.
		m_selectedDate = date;
		updateMonthView(m_selectedDate);
		updateDayView(m_selectedDate);
	}

	/**
	 * Returns an array of <code>ScheduledEntry</code>s.
	 * @return an array of <code>ScheduledEntry</code>s.
	 */
	public ScheduledEntry[] getEntries() {
		ScheduledEntry entries[] = ((RootScheduleNode)m_model.getRoot()).getScheduleEntries();
		return entries;
	}
	
	/////////////////////////////////////////////////
	// KeyListener Interface methods
	////////////////////////////////////////////////

	/**
	 * Handles a pressed key.
	 * @param event <code>KeyEvent</code>
	 */
	public void keyPressed(KeyEvent event) {}

	/**
	 * Handles a released key.
	 * @param event <code>KeyEvent</code>
	 */
	public void keyReleased(KeyEvent event) {
		// Filter out special keys.
		if(RanchCalculator.filterKey(event)){
			return;
		}
		try {
				m_saveButton.setEnabled(true);
				m_isDirty = true;
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Handles a typed key.
	 * @param event <code>KeyEvent</code>
	 */
	public void keyTyped(KeyEvent event) {}

	/////////////////////////////////////////////////
	// ActionListener Interface methods
	/////////////////////////////////////////////////
	/**
	 * Handles actions from the day cells, the entry type menu and the
	 * date and time fields.
	 */
	public void actionPerformed(ActionEvent event) {
		try{
			if(event.getSource() instanceof DayScheduleCell){
				// Do nothing
			} else if(event.getSource() instanceof DayOfMonthCell){
				DayOfMonthCell cell = (DayOfMonthCell)event.getSource();
				// Clicking a day in the month view switches to the day tab (index 1) for that
				// date.
				m_tabbedPane.setSelectedIndex(1);
				setSelectedDate(cell.getDate());
			} else if(event.getSource() instanceof InPlaceMenu){
				// The display methods below always disable the save button and clear the dirty
				// flag, so both are restored from before the type switch afterwards.
				boolean saveButtonState = m_saveButton.isEnabled();
				boolean dirtyState = m_isDirty;
				m_dailyEntry = new DailyEntry();
				// The subject typed so far and the text and date are kept when the entry type is
				// switched, and only the kind of entry object changes.
				String oldSubject="";
				if(m_subjectValue.isEditable()){
					oldSubject = m_subjectValue.getText();
				} else oldSubject = m_entry.getSubject();
				m_entry = new ScheduledEntry();
				m_entry.setSubject(oldSubject);
				m_dailyEntry.setSubject(oldSubject);
				m_dailyEntry.setText(m_textValue.getText());
				m_entry.setText(m_textValue.getText());
				m_dailyEntry.setDate(m_dateValue.getDate());
				m_entry.setDate(m_dateValue.getDate());
				if(m_entryType.getText().equals(UIConstants.loadString("S_ACTIVITY_ENTRY"))){
					m_dailyEntry.setEventType(UIConstants.loadString("S_ACTIVITY_ENTRY"));
					displayDailyEntry(m_dailyEntry);
				} else if(m_entryType.getText().equals(UIConstants.loadString("S_HOLIDAY_ENTRY"))){
					m_dailyEntry.setEventType(UIConstants.loadString("S_HOLIDAY_ENTRY"));
					displayDailyEntry(m_dailyEntry);
				} else if(m_entryType.getText().equals(UIConstants.loadString("S_REMINDER_ENTRY"))){
					m_dailyEntry.setEventType(UIConstants.loadString("S_REMINDER_ENTRY"));
					displayDailyEntry(m_dailyEntry);
				} else {
					m_entry.setStartTime(m_startTimeValue.getTime());
					m_entry.setEndTime(m_endTimeValue.getTime());
					displayEntry(m_entry);
				}
				m_saveButton.setEnabled(saveButtonState);
				m_isDirty = dirtyState;
			} else {
				m_saveButton.setEnabled(true);
				m_isDirty = true;
			}
		}catch(Throwable exc){
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Selects the specified entry.
	 * @param entry <code>ScheduledEntry</code>
	 */
	protected void selectEntry(ScheduledEntry entry){
		RootScheduleNode root = (RootScheduleNode)(m_entryTree.getModel()).getRoot();
		TreePath path = new TreePath(root);

		IconTreeNode[] children = root.getChildren();
		for(int idx=0; children != null && idx<children.length; idx++){	
			Date child = (Date)children[idx].getUserObject();
			if(child.equals(entry.getDate())){
				path = path.pathByAddingChild(children[idx]);
				IconTreeNode[] dateChildren = children[idx].getChildren();
				for(int idx1=0; dateChildren != null && idx1<dateChildren.length; idx1++){
					EventEntity childEntry = (EventEntity)dateChildren[idx1].getUserObject();
					if(((ScheduledEntry)childEntry.getEventEntry()).equals(entry)){
						path = path.pathByAddingChild(dateChildren[idx1]);
						m_entryTree.expandPath(path);
						m_entryTree.setSelectionPath(path);
						displayEntry((ScheduledEntry)childEntry.getEventEntry());

						// The tree keeps the original entity, and the editor works on a copy.
						m_entity = (EventEntity)childEntry.cloneEntity();
						m_entryTree.treeDidChange();
						m_entryTree.invalidate();
						m_entryTree.validate();
						m_entryTree.repaint();
						return;
					}
				}
			}
		}
	}

	////////////////////////////////////////////////
	// TreeSelectionListener methods
	////////////////////////////////////////////////
	/** Handles the selection of an entry, date or root node in the tree. */
	public void valueChanged(javax.swing.event.TreeSelectionEvent event) {
		try{
			// Reselecting the node that is already shown, or a transient null selection, must not
			// reload the form and discard unsaved edits.
			if(m_oldSelectedPath != null){
				if (m_entryTree.getSelectionPath() == null)
					return;
				if (m_oldSelectedPath.getLastPathComponent() == m_entryTree.getSelectionPath().getLastPathComponent())
					return;
			}
			TreePath selectionPath = m_entryTree.getSelectionPath();
			if (selectionPath != null) {
				if(selectionPath.getLastPathComponent() instanceof ScheduleEntryNode) {
					ScheduleEntryNode selectedNode = (ScheduleEntryNode)selectionPath.getLastPathComponent();
					// The entity is cloned, so edits change only the copy until saveEntity stores
					// it back into the tree node and the data model.
					m_entity = (EventEntity)((EventEntity)selectedNode.getUserObject()).cloneEntity();
					if(m_entity.getEventEntry() instanceof DailyEntry){
						m_dailyEntry = (DailyEntry)m_entity.getEventEntry();
						displayDailyEntry(m_dailyEntry);					
						setSelectedDate(m_dailyEntry.getDate());
					} else {
						m_entry = (ScheduledEntry)m_entity.getEventEntry();
						displayEntry(m_entry);
						setSelectedDate(m_entry.getDate());
					}
					m_tabbedPane.setSelectedIndex(2);
				} else if(selectionPath.getLastPathComponent() instanceof ScheduleDateNode){
					ScheduleDateNode selectedNode = (ScheduleDateNode) selectionPath.getLastPathComponent();
					Date selectedDate = ((Date)selectedNode.getUserObject()).cloneDate();
					m_entry = new ScheduledEntry();
					m_dailyEntry = new DailyEntry();
					m_dailyEntry.setSubject(UIConstants.loadString("S_ACTIVITY_ENTRY"));
					m_dailyEntry.setEventType(UIConstants.loadString("S_ACTIVITY_ENTRY"));
					m_entity = new EventEntity(m_entry);
					m_dailyEntry.setDate(selectedDate.cloneDate());
					m_entry.setDate(selectedDate);
					displayDailyEntry(m_dailyEntry);
					setSelectedDate(selectedDate);
					// While NewAction is running, the editor tab stays in front instead of
					// switching to the day view.
					if(!m_isNewEvent) m_tabbedPane.setSelectedIndex(1);
				} else {
					m_entry = new ScheduledEntry();
					m_dailyEntry = new DailyEntry();
					m_dailyEntry.setSubject(UIConstants.loadString("S_ACTIVITY_ENTRY"));
					m_dailyEntry.setEventType(UIConstants.loadString("S_ACTIVITY_ENTRY"));
					m_entity = new EventEntity(m_dailyEntry);

					Date selectedDate = new Date();
					GregorianCalendar today = new GregorianCalendar();
					selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
					selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
					selectedDate.setYear(today.get(Calendar.YEAR));
					m_entry.setDate(selectedDate);
					m_dailyEntry.setDate(selectedDate.cloneDate());
					displayDailyEntry(m_dailyEntry);
				}
				m_oldSelectedPath = m_entryTree.getSelectionPath();
			} else {
				// Restore the previous selection
				m_entryTree.setSelectionPath(m_oldSelectedPath);
			}
		}catch(Throwable exc){
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Sets focus to the subject field.
	 */
	public void reset() {
		m_subjectValue.requestFocus();
	}

	/**
	 * Displays a dailyEntry on the entry panel
	 * @param entry <code>DailyEntry</code> to be displayed.
	 */
	protected void displayDailyEntry(DailyEntry entry) {
		m_textValue.setText(entry.getText());
		m_dateValue.setDate(entry.getDate());
		// The time label and time fields belong only to scheduled entries, so they are taken off
		// the form when a daily entry is shown.
		if(!m_subjectValue.getText().equals(UIConstants.loadString("S_ACTIVITY_ENTRY")) ||
			!m_subjectValue.getText().equals(UIConstants.loadString("S_HOLIDAY_ENTRY")) ||
			!m_subjectValue.getText().equals(UIConstants.loadString("S_REMINDER_ENTRY"))){
			m_bottomRightPanel.remove(m_startTimeLabel);
			m_bottomRightPanel.remove(m_timeSelectorPanel);
		}
		m_subjectValue.setText(entry.getSubject());
		m_entryType.setText(entry.getEventType());

		m_saveButton.setEnabled(false);
		m_isDirty = false;
	}

	/**
	 * Displays an entry on the entry panel
	 * @param entry <code>ScheduledEntry</code> to be displayed.
	 */
	protected void displayEntry(ScheduledEntry entry) {

		m_subjectValue.setEditable(true);
		m_subjectValue.setOpaque(true);
		
		m_textValue.setText(entry.getText());
		m_dateValue.setDate(entry.getDate());
		m_startTimeValue.setTime(entry.getStartTime());
		m_endTimeValue.setTime(entry.getEndTime());
		
		// The time row goes in at grid row 2, between the date row and the text area on row 3.
		if(!m_subjectValue.getText().equals(UIConstants.loadString("S_SCHEDULED_ENTRY"))){
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;	gc.gridy = 2;
			gc.weightx = 0;
			gc.fill = GridBagConstraints.NONE;
			gc.insets = new RMInsets(0, 2, 5, 20);
			m_bottomRightPanel.add(m_startTimeLabel, gc);
	
			gc.gridx = 1;	gc.gridy = 2;
			gc.weightx = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 5, 2);
			m_bottomRightPanel.add(m_timeSelectorPanel, gc);
		}

		m_entryType.setText(UIConstants.loadString("S_SCHEDULED_ENTRY"));
		m_subjectValue.setText(entry.getSubject());

		m_saveButton.setEnabled(false);
		m_isDirty = false;
	}

	/**
	 * Add an EditorChangeListener.
	 * The listener will receive an event when the editor is changed.
	 *
	 * @param l the EditorChangeListener to add
	 */
	public void addEditorChangeListener(EditorChangeListener l) {
		m_listeners.add(l);
	}

	/**
	 * Remove an EditorChangeListener.
	 *
	 * @param l the EditorChangeListener to remove
	 */
	public void removeEditorChangeListener(EditorChangeListener l) {
		m_listeners.remove(l);
	}

	/**
	 * Notifies all EditorChangeListeners by calling their editorChanged method.
	 */
	protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx=0; idx<m_listeners.size(); idx++) {
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	/**
	 * Sets, updates or adds the entity to the data model.  Validates the entity before trying
	 * to update the data model.
	 */
	protected void saveEntity() {
		try {
			copyFormToEntity();
			
			RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntity(m_entity);
			
			m_isDirty = false;
			m_saveButton.setEnabled(false);
			ScheduleEntryNode scheduleEntryNode = null;
			// An existing entry node is detached and then re-inserted below, so it ends up under
			// the date node for its possibly changed date.
			if (m_oldSelectedPath != null && m_oldSelectedPath.getLastPathComponent() instanceof ScheduleEntryNode) {
				scheduleEntryNode = (ScheduleEntryNode) m_oldSelectedPath.getLastPathComponent();
				scheduleEntryNode.setUserObject(m_entity);
				m_model.removeNodeFromParent(scheduleEntryNode);
			}

			// Row 0 is the root, so the new selection path is built as root, then date node, then
			// entry node.
			TreePath selectionPath = m_entryTree.getPathForRow(0);
			RootScheduleNode rootNode = (RootScheduleNode) m_model.getRoot();
			if (scheduleEntryNode == null) {
				scheduleEntryNode = new ScheduleEntryNode(m_entity);
			}
			// The date node is looked up with m_entry's date, which is set from the same date
			// field as m_dailyEntry, so both kinds of entry land under the same node.
			ScheduleDateNode dateNode = rootNode.getNodeForDate(m_entry.getDate());
			if (dateNode == null) {
				dateNode = new ScheduleDateNode(m_entry.getDate().cloneDate());
				dateNode.setParent(rootNode);
				m_model.insertNodeInto(dateNode, rootNode, rootNode.getLocationFor(dateNode));
			}

			selectionPath = selectionPath.pathByAddingChild(dateNode);
			scheduleEntryNode.setParent(dateNode);
			m_model.insertNodeInto(scheduleEntryNode, dateNode, dateNode.getLocationFor(scheduleEntryNode));
			selectionPath = selectionPath.pathByAddingChild(scheduleEntryNode);
			m_entryTree.setSelectionPath(selectionPath);

			m_entryTree.treeDidChange();
			m_entryTree.invalidate();
			m_entryTree.validate();
			m_entryTree.repaint();
			// A unique id of "-1" marks an entity that has not been added yet. It gets the next
			// sequence number and is added; any other id is updated in place.
			if (m_entity.getUniqueId().equals("-1")) {
				String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getNextSequenceNumber();
				m_entity.setUniqueId(uniqueId);
				RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntity(m_entity);
				RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").addEntity(m_entity);
				scheduleEntryNode.setUserObject(m_entity);
			} else {
				RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntity(m_entity);
				RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").updateEntity(m_entity);
			}
			// The transaction is reset only after the add or update succeeded. On an exception
			// control goes to the catch blocks instead.
			TransactionManager.resetTransaction();
			fireEditorChangedEvent();
			// Further edits go to a clone again, as after a selection in the tree.
			m_entity = (EventEntity) m_entity.cloneEntity();
			if (m_entity.getEventEntry() instanceof DailyEntry)
				m_dailyEntry = (DailyEntry) m_entity.getEventEntry();
			else
				m_entry = (ScheduledEntry) m_entity.getEventEntry();
		} catch(EntityValidationException exc){
			RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/** Handles the pressing of the delete button.
	 * Marks the entity for delete.  Removes the corresponding node from the tree.
	 */
	protected void deleteEntity() {
		try {
			TreePath selectionPath = null;
			// Delete applies only when an entry node is selected. Removal is validated before the
			// node leaves the tree.
			if (m_oldSelectedPath != null && m_oldSelectedPath.getLastPathComponent() instanceof ScheduleEntryNode) {
				RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntityRemoval(m_entity);
				ScheduleEntryNode scheduleEntryNode = (ScheduleEntryNode) m_oldSelectedPath.getLastPathComponent();
				m_model.removeNodeFromParent(scheduleEntryNode);
				selectionPath = m_oldSelectedPath.getParentPath();
				m_oldSelectedPath = null;
				m_entryTree.collapsePath(selectionPath);
				RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").deleteEntity(m_entity);
				fireEditorChangedEvent();
			}

			// With nothing deleted, the old selection is put back.
			if (selectionPath == null) {
				selectionPath = m_oldSelectedPath;
				m_oldSelectedPath = null;
			}
			TransactionManager.resetTransaction();
			m_entryTree.setSelectionPath(selectionPath);

			m_entryTree.treeDidChange();
			m_entryTree.invalidate();
			m_entryTree.validate();
			m_entryTree.repaint();
		} catch(EntityValidationException exc){
			RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/** Displays the blank form. */
	protected void newEntity() {
		try {
			TreePath selectionPath = null;
			// Selecting the parent date node of the current entry makes valueChanged show a blank
			// form for that same date.
			if (m_oldSelectedPath != null && m_oldSelectedPath.getLastPathComponent() instanceof ScheduleEntryNode) {
				selectionPath = m_oldSelectedPath.getParentPath();
				m_oldSelectedPath = null;
			}

			if (selectionPath == null) {
				selectionPath = m_oldSelectedPath;
				m_oldSelectedPath = null;
			}
			// Selection is cleared first, so setting a path equal to the old one still fires
			// valueChanged.
			m_entryTree.clearSelection();
			m_entryTree.setSelectionPath(selectionPath);
			m_entryTree.treeDidChange();
			m_entryTree.invalidate();
			m_entryTree.validate();
			m_entryTree.repaint();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Saves the entry being edited if it is dirty and has a subject.  Sets the
	 * dirty bit to false and disables the save button.
	 */
	public void forceSave() throws EntityValidationException {
		// Nothing is stored unless there are unsaved edits and the subject is not empty. This
		// method does not validate, so callers such as saveOrCancel validate m_entity first.
		if (m_isDirty && !m_subjectValue.getText().equals("")) {
			m_isDirty = false;
			m_saveButton.setEnabled(false);

			copyFormToEntity();
			ScheduleEntryNode scheduleEntryNode = null;
			if (m_oldSelectedPath != null && m_oldSelectedPath.getLastPathComponent() instanceof ScheduleEntryNode) {
				scheduleEntryNode = (ScheduleEntryNode) m_oldSelectedPath.getLastPathComponent();
				scheduleEntryNode.setUserObject(m_entity);
				m_model.removeNodeFromParent(scheduleEntryNode);
			}

			TreePath selectionPath = m_entryTree.getPathForRow(0);
			RootScheduleNode rootNode = (RootScheduleNode) m_model.getRoot();
			if (scheduleEntryNode == null) {
				scheduleEntryNode = new ScheduleEntryNode(m_entity);
			}
			ScheduleDateNode dateNode = rootNode.getNodeForDate(m_entry.getDate());
			if (dateNode == null) {
				dateNode = new ScheduleDateNode(m_entry.getDate().cloneDate());
				dateNode.setParent(rootNode);
				m_model.insertNodeInto(dateNode, rootNode, rootNode.getLocationFor(dateNode));
			}

			selectionPath = selectionPath.pathByAddingChild(dateNode);
			scheduleEntryNode.setParent(dateNode);
			m_model.insertNodeInto(scheduleEntryNode, dateNode, dateNode.getLocationFor(scheduleEntryNode));
			selectionPath = selectionPath.pathByAddingChild(scheduleEntryNode);
			m_entryTree.setSelectionPath(selectionPath);

			m_entryTree.treeDidChange();
			m_entryTree.invalidate();
			m_entryTree.validate();
			m_entryTree.repaint();
			if (m_entity.getUniqueId().equals("-1")) {
				String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getNextSequenceNumber();
				m_entity.setUniqueId(uniqueId);
				RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").addEntity(m_entity);
				scheduleEntryNode.setUserObject(m_entity);
			} else {
				RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").updateEntity(m_entity);
			}
			fireEditorChangedEvent();
		}
	}

	/**
	 * Copies the form fields into the entries being edited.
	 */
	private void copyFormToEntries() {
		m_entry.setSubject(m_subjectValue.getText());
		m_entry.setText(m_textValue.getText());
		m_entry.setDate(m_dateValue.getDate().cloneDate());
		m_dailyEntry.setSubject(m_subjectValue.getText());
		m_dailyEntry.setText(m_textValue.getText());
		m_dailyEntry.setDate(m_dateValue.getDate().cloneDate());
	}

	/**
	 * Copies the whole form, times and entry type too, and gives the entity the entry of the
	 * chosen type, as saveEntity and forceSave store it.
	 */
	private void copyFormToEntity() {
		copyFormToEntries();
		m_entry.setStartTime(m_startTimeValue.getTime());
		m_entry.setEndTime(m_endTimeValue.getTime());
		m_dailyEntry.setEventType(m_entryType.getText());
		if(m_entryType.getText().equals(UIConstants.loadString("S_SCHEDULED_ENTRY"))){
			m_entity.setEventEntry(m_entry);
		} else {
			m_entity.setEventEntry(m_dailyEntry);
		}
	}

	///////////////////////////////////////////
	// AWTEventListener methods
	//////////////////////////////////////////

	/**
	 * Handles key press events.  If the control key was pressed with one of
	 * of the following keys, the appropriate action occurs.
	 *
	 * D = Deletes the entry being edited.
	 * S = Saves the entry being edited.
	 * N = Loads a new, blank form.
	 *
	 * @param awtEvent
	 */
	public void eventDispatched(java.awt.AWTEvent awtEvent) {
		try {
			if (!(awtEvent instanceof KeyEvent))
				return;
			KeyEvent event = (KeyEvent) awtEvent;
			// Only Ctrl on its own triggers the shortcuts. Ctrl together with Shift or Alt is
			// ignored.
			if (event.getModifiers() != InputEvent.CTRL_MASK)
				return;
			Component source = event.getComponent();
			// The event is handled only if its source component lies inside this panel. Otherwise
			// keys typed in other panels would act on this one.
			while (source != null) {
				if (source == this)
					break;
				source = source.getParent();
			}
			if (source == null)
				return;
	
			switch (event.getKeyCode()) {
				case KeyEvent.VK_S :
					if (m_isDirty) {
						saveEntity();
						m_saveButton.setEnabled(m_isDirty);
					}
					break;
				case KeyEvent.VK_D :
					{
						TreePath selectionPath = null;
						if (m_oldSelectedPath != null && m_oldSelectedPath.getLastPathComponent() instanceof ScheduleEntryNode) {
							RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntityRemoval(m_entity);
							ScheduleEntryNode scheduleEntryNode = (ScheduleEntryNode) m_oldSelectedPath.getLastPathComponent();
							m_model.removeNodeFromParent(scheduleEntryNode);
							selectionPath = m_oldSelectedPath.getParentPath();
							m_oldSelectedPath = null;
							m_entryTree.collapsePath(selectionPath);
							RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").deleteEntity(m_entity);
							fireEditorChangedEvent();
						}
	
						if (selectionPath == null) {
							selectionPath = m_oldSelectedPath;
							m_oldSelectedPath = null;
						}
						m_entryTree.setSelectionPath(selectionPath);
	
						m_entryTree.treeDidChange();
						m_entryTree.invalidate();
						m_entryTree.validate();
						m_entryTree.repaint();
						break;
					}
				case KeyEvent.VK_N :
					newEntity();
					break;
			}
		}catch(com.renriRo.ranchManager.data.model.EntityValidationException exc){
			RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
		}catch(Throwable exc){
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/** This class is a save action for the schedule panel. */
	public class SaveAction extends AbstractAction{
		/** Creates a <code>SaveAction</code>. */
		public SaveAction(){
			super("", UIMainConstants.loadImage("I_SAVE"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_TIP"));
		}
		
		/**
		 * Performs SchedulePanel save processing
		 * @param event <code>ActionEvent</code>
		 */
		public void actionPerformed(ActionEvent event) {
			// Ensure that there is a text string in the subject
			if(m_subjectValue.getText() == null ||
				m_subjectValue.getText().trim().equals("")){
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SUBJECT_REQUIRED"));
				return;
			}
			// A year of 0 means no date has been entered in the field.
			if(m_dateValue.getDate().getYear() == 0){
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_DATE_REQUIRED"));
				return;
			}
			if(!RanchCalculator.isDateValid(m_dateValue.getDate())){
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_INVALID_DATE"));
				return;
			}
			
			// Start and end times are checked only for scheduled entries; daily entries have no
			// times. A negative hour means the time field could not be parsed.
			if(m_entryType.getText().equals(UIConstants.loadString("S_SCHEDULED_ENTRY"))){

				if(m_startTimeValue.getTime().getHour() < 0){
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_INVALID_START_TIME"));
					return;
				}
				if(m_endTimeValue.getTime().getHour() < 0){
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_INVALID_END_TIME"));
					return;
				}
				if(m_startTimeValue.getTime().isAfter(m_endTimeValue.getTime())){
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_START_TIME_AFTER_END_TIME"));
					return;
				}
			}
			saveEntity();
			// Both views are rebuilt so the calendar cells and the day list show the saved entry.
			updateMonthView(m_entry.getDate());
			updateDayView(m_entry.getDate());
		}
	}

	/** Deletes the scheduled event. */
	public class DeleteAction extends AbstractAction{
		/** Creates a <code>DeleteAction</code>. */
		public DeleteAction(){
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_TIP"));
		}
	
		/** Performs deleting of a scheduled event.
		 * @param event <code>ActionEvent</code>
		 */
		public void actionPerformed(ActionEvent event) {
			deleteEntity();
			updateMonthView(m_entry.getDate());
			updateDayView(m_entry.getDate());
		}
	}

	/** Creates a new scheduled event. */
	public class NewAction extends AbstractAction{
		/** Creates a <code>NewAction</code>. */
		public NewAction(){
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_TIP"));
		}
	
		/** Performs creating a scheduled event.
		 * @param event <code>ActionEvent</code>
		 */
		public void actionPerformed(ActionEvent event) {
			// The flag is set only while newEntity runs, so valueChanged keeps the editor tab
			// selected.
			m_isNewEvent = true;
			newEntity();
			m_isNewEvent = false;
		}
	}

	/** Prints the scheduled events. */
	public class PrintAction extends AbstractAction{
		/** Creates a <code>PrintAction</code>. */
		public PrintAction(){
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(NAME, UIConstants.loadString("S_PRINT_MONTH_TIP"));
		}
	
		/**
		 * Returns a <code>String</code> representation of the action.
		 * @return a <code>String</code> representation of the action.
		 */
		public String toString(){
			return getValue(NAME).toString();
		}
	
		/** Performs printing of the scheduled events.
		 * @param event <code>ActionEvent</code>
		 */
		public void actionPerformed(ActionEvent event) {
			try{
				// Collect the calendar events of the selected month from all data categories.
				Enumeration dataCategories = RanchManagerDataModel.getInstance().retrieveDataCategories();
				TransientEventHolder transientEventHolder = new TransientEventHolder();
				while(dataCategories.hasMoreElements()){
					DataCategory category = (DataCategory)dataCategories.nextElement();
					category.addCalendarEventsForMonth(transientEventHolder, m_monthSelector.getDate().getYear(), m_monthSelector.getDate().getMonth());
				}
				
				// Collect ColumnsSegments
				Vector columnSegments = new Vector();
				Date eventDate = new Date();
				eventDate.setMonth(m_monthSelector.getDate().getMonth());
				eventDate.setYear(m_monthSelector.getDate().getYear());
				eventDate.setDay(1);
				int startingMonth = eventDate.getMonth();
				// Steps one day at a time from the 1st and stops when adding a day rolls into the
				// next month, so every day of the selected month is visited whatever its length.
				for(;eventDate.getMonth() == startingMonth; eventDate = RanchCalculator.addDays(1, eventDate)){
					TransientCalendarEvent[] events = transientEventHolder.getEventsForDate(eventDate);
					for(int idx=0; idx<events.length; idx++){
						columnSegments.add(new PrintEventSegment(events[idx]));
					}
				}

				// Collect Segments
				Vector segments = new Vector(2, 2);

				// Add calendar Segment
				CalendarReportSegment calendarSegment = new CalendarReportSegment(m_monthSelector.getDate(), (RootScheduleNode)m_entryTree.getModel().getRoot());
				segments.add(calendarSegment);


				// Add event segments
				Vector columns = PrintUtils.createColumnLines(columnSegments);
				// Column lines are grouped four to a page. For example, 9 columns give pages of 4,
				// 4 and 1, and the last page has nulls in slots 1 to 3.
				for(int idx=0; idx<columns.size(); idx+=4){
					ColumnPage[] page = new ColumnPage[4];
					page[0] = (ColumnPage)columns.get(idx);
					if(idx + 1 < columns.size()){
						page[1] = (ColumnPage)columns.get(idx+1);
					} else page[1] = null;
					if(idx + 2< columns.size()){
						page[2] = (ColumnPage)columns.get(idx+2);
					} else page[2] = null;
					if(idx + 3 < columns.size()){
						page[3] = (ColumnPage)columns.get(idx+3);
					} else page[3] = null;
					segments.add(new FourColumnReportSegment(page));
				}
		
				// Create a page format.
				PageFormat defaultPage = new PageFormat();
				Paper defaultPaper = defaultPage.getPaper();
				// The imageable area is in points and leaves an 18-point (quarter-inch) margin on
				// each side of a 612 x 792 sheet: 18 + 576 + 18 = 612 and 18 + 756 + 18 = 792. The
				// area is set before the page is turned to landscape.
				defaultPaper.setImageableArea(18, 18, 576, 756);
				defaultPage.setPaper(defaultPaper);
				defaultPage.setOrientation(PageFormat.LANDSCAPE);
		
				// Create a report.
				Report report = new Report(segments, defaultPage);
		
				// Print the report.
				report.print();
			}catch(Throwable exc){
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Saves the journal.
	 * @param ignoreUser <code>boolean</code>
	 * @return <code>true</code> if the panel has been saved, <code>false</code> otherwise.
	 */
	public boolean saveOrCancel(boolean ignoreUser){
		// A return of false tells the caller to stay put: the user either cancelled or validation
		// failed. A return of true means the entry was saved, discarded, or not dirty.
		if(m_isDirty){
			if(!ignoreUser){
				// The dialog answers are 0 for save, 1 for discard and 2 for cancel.
				switch(RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_JOURNAL"))){
					case RanchManagerQuestionDialog.YES:
						// Save
						try{
							copyFormToEntries();
							RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntity(m_entity);
							forceSave();
							m_isDirty = false;
							m_saveButton.setEnabled(false);
						} catch(EntityValidationException exc){
							RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
							return false;
						}
						break;
					case RanchManagerQuestionDialog.NO:
						// Discard the changes
						m_isDirty = false;
						m_saveButton.setEnabled(false);
						break;
					case RanchManagerQuestionDialog.CANCEL:
						// Cancel
						return false;
				}
			} else {
				try {
					copyFormToEntries();
					RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntity(m_entity);
					forceSave();
					m_isDirty = false;
					m_saveButton.setEnabled(false);
				} catch(EntityValidationException exc){
					RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * This method implements the EntityChangeListener interface and listens for
	 * the addition of new events.  The calendar dates must be updated using doLayout
	 * (which is called automatically from AWT).  This method just signals
	 * doLayout that changes need to be made.
	 * @param event <code>EntityChangeEvent</code>
	 */
	public void entityCreated(EntityChangeEvent event){
		// The redraw is deferred to doLayout, so that a batch of model changes leads to a single
		// rebuild of the views.
		m_updateNeeded = true;
	}

	/**
	 * This method implements the EntityChangeListener interface and is signalled
	 * when events are deleted.  The calendar dates must be updated using doLayout
	 * (which is called automatically from AWT).  This method just signals 
	 * doLayout that changes need to be made.
	 * @param event <code>EntityCchangeEvent</code>
	 */
	public void entityDeleted(EntityChangeEvent event){
		m_updateNeeded = true;
	}

	/**
	 * This method implements the EntityChangeListener interface and is signalled
	 * when events are updated.  The calendar dates must be updated using doLayout
	 * (which is called automatically from AWT).  This method just signals 
	 * doLayout that changes need to be made.
	 * @param event <code>EntityCchangeEvent</code>
	 */
	public void entityUpdated(EntityChangeEvent event){
		m_updateNeeded = true;
	}

	/**
	 * This method implements the transaction listener interface.  When a
	 * transaction is committed and this panel is showing, doLayout is called
	 * to redraw the views if an update is needed.
	 * @param event <code>TransactionEvent</code>
	 */
	public void transactionCommitted(TransactionEvent event){
		// The views are rebuilt only when the panel is visible. Otherwise m_updateNeeded stays set
		// until the next layout.
		if(isShowing()){
			System.out.println("Check!!!");
			doLayout();
		}
	}
	
	/**
	 * This method implements the transaction listener interface.  When a
	 * transaction fails and this panel is showing, doLayout is called.
	 */
	public void transactionFailed(TransactionEvent event){
		if(isShowing()){
			System.out.println("Check!!!");
			doLayout();
		}
	}
	
	/** Calls doLayout when a transaction is rolled back and this panel is showing. */
	public void transactionRolledBack(TransactionEvent event){
		if(isShowing()){
			System.out.println("Check!!!");
			doLayout();
		}
	}
	
	/** 
	 * This class is notified when a particular tab is selected.  In this case,
	 * the printAction is enabled for the month view only.
	 */
	public void stateChanged(ChangeEvent event){
		// Printing covers the month shown in the month selector, so it is offered only while the
		// month tab (index 0) is selected.
		if(m_tabbedPane.getSelectedIndex() == 0){
			m_printAction.setEnabled(true);
		} else {
			m_printAction.setEnabled(false);
		}
	}

	/**
	 * Returns any actions required by this class.
	 * @return any actions required by this class.
	 */
	public Vector getActions(){
		return m_actions;
	}

	/**
	 * Returns an empty vector of print actions.
	 * @return a vector of print actions.
	 */
	public Vector getPrintActions(){
		return new Vector(1, 1);
	}

	private SelectAllTextField m_subjectValue = null;
	private JTextArea m_textValue = null;
	private DateEntryField m_dateValue = null;
	private TimeEntryField	m_startTimeValue = null;
	private TimeEntryField	m_endTimeValue = null;
	private Vector m_listeners = null;
	private JTree m_entryTree = null;
	private IconNodeTreeModel m_model = null;
	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_deleteButton = null;
	private RolloverToolBarButton m_newButton = null;
	private boolean m_isDirty = false;
	private javax.swing.tree.TreePath m_oldSelectedPath = null;
	private ScheduledEntry m_entry = null;
	private DailyEntry m_dailyEntry = null;
	private EventEntity m_entity = null;


	private JTabbedPane m_tabbedPane = null;
	
	// Month view variables
	private JPanel m_calendarPanel = null;
	private MonthSelector m_monthSelector = null;
	private JPanel m_monthPanel = null;

	// Day view variables
	private JPanel m_dayPanel = null;
	private JPanel m_daySchedulePanel = null;
	private DaySelector m_daySelector = null;
	private JLabel m_subjectLabel = null;
	
	// Day and month view variables
	private Date m_selectedDate = null;

	private com.renriRo.ranchManager.ui.widgets.InPlaceMenu m_entryType = null;
	private JPanel m_timeSelectorPanel = null;
	private JLabel m_startTimeLabel = null;
	private JPanel m_bottomRightPanel = null;
	private TransientEventHolder m_transientEventHolder = null;
	private boolean m_isNewEvent = false;
	private boolean m_updateNeeded = false;
	private Vector m_cells = new Vector(30, 10);

	private PrintAction m_printAction = null;
	private Vector m_actions = new Vector(1, 1);
}
