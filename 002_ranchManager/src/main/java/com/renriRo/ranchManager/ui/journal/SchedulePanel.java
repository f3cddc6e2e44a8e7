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

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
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
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * This panel allows the user to display the events associated with the Journal
 * module.
 */
public class SchedulePanel extends JPanel implements AWTEventListener, KeyListener, ActionListener,
                               TreeSelectionListener, MonthSelectionListener, DaySelectionListener, EntityChangeListener,
                               TransactionListener, ChangeListener, ToolBarExtension

{
  /** constructor */
  public SchedulePanel()
  {
    // Create the overall layout
    setLayout(new BorderLayout());
    // Create the split pane
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    // Add the left panel
    splitPane.add(createTreePanel(), JSplitPane.LEFT);
    // Create the tabbed pane
    m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
    // Add the necessary panels
    m_tabbedPane.addTab("", UIConstants.loadImage("I_MONTH_SCHEDULE"), createMonthPanel(), UIConstants
      .loadString("S_MONTH_TIP"));
    // The month panel must be built before the day panel. createCalendar fills
    // m_transientEventHolder, and createDaySchedule reads it.
    m_tabbedPane.addTab("", UIConstants.loadImage("I_DAY_SCHEDULE"), createDayPanel(), UIConstants
      .loadString("S_DAY_TIP"));
    m_tabbedPane.addTab("", UIConstants.loadImage("I_EDIT_SCHEDULE"), createEditPanel(), UIConstants
      .loadString("S_EDIT_TIP"));
    // Add the split pane
    splitPane.add(m_tabbedPane, JSplitPane.RIGHT);
    add(splitPane, BorderLayout.CENTER);
    // Provide a valid divider
    splitPane.setDividerLocation(150);
    // Create the listeners
    m_listeners = new Vector(5, 3);
    // Create default entry
    m_entry = new ScheduledEntry();
    // Create default entry
    m_dailyEntry = new DailyEntry();
    // Default
    m_dailyEntry.setSubject(UIConstants.loadString("S_ACTIVITY_ENTRY"));
    m_dailyEntry.setEventType(UIConstants.loadString("S_ACTIVITY_ENTRY"));
    // Set default entity
    m_entity = new EventEntity(m_dailyEntry);
    // Set the selected date
    Date selectedDate = new Date();
    // Default the date
    GregorianCalendar today = new GregorianCalendar();
    selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
    // Calendar.MONTH counts from zero while Date counts months from one, so January comes back as
    // 0 and is stored as 1.
    selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
    selectedDate.setYear(today.get(Calendar.YEAR));
    // Default
    m_selectedDate = selectedDate;
    m_entry.setDate(selectedDate);
    // default the display
    displayDailyEntry(m_dailyEntry);
    // Default the selection
    m_entryTree.setSelectionRow(0);
    // Intercept the keys
    Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
    // start listening to the data model
    RanchManagerDataModel.getInstance().addEntityChangeListener(this);
    // Listen for tab changes
    m_tabbedPane.addChangeListener(this);
    // Create the print action
    m_printAction = new PrintAction();
    // Listen for transactions
    TransactionManager.addTransactionEventListener(this);
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "events.calendar.main", null);
    // The help ID set here is the one the help key opens for the whole panel.
    CSH.setHelpIDString(this, "events.calendar.main");
  }

  /** get the print action */
  public PrintAction getPrintAction()
  {
    return m_printAction;
  }

  /** ensure all system resources have been removed */
  public void cleanUI()
  {
    // Remove the AWT listener
    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
    // Stop listening to the data model
    RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
    // Stop listening to transactions
    TransactionManager.removeTransactionEventListener(this);
    // Remove the listeners
    m_entryTree.removeTreeSelectionListener(this);
    // Every listener added in the create methods is removed here, so the widgets no longer call
    // back into this panel once it is discarded.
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
    // clean all components
    m_dateValue.clear();
    m_daySelector.clear();
    m_endTimeValue.clear();
    m_monthSelector.clear();
    m_startTimeValue.clear();
    m_subjectValue.clear();
    // clean the cells
    cleanCells();
    // cleanup
    removeAll();
  }

  /** ensure that sub components are removed */
  protected void cleanCells()
  {
    // The month cells carry this panel as an action listener. Detaching them before the vector is
    // emptied keeps discarded cells from calling back.
    for (int idx = 0; idx < m_cells.size(); idx++)
    {
      ((DayOfMonthCell)m_cells.get(idx)).removeActionListener(this);
    }
    m_cells.removeAllElements();
  }

  /** override to do layout */
  @Override
  public void doLayout()
  {
    super.doLayout();
    // Entity change events only set m_updateNeeded, and the rebuild happens on the next layout
    // pass. The flag is cleared before setSelectedDate because that call validates the panel,
    // which lays it out again and would otherwise rebuild a second time.
    if (m_updateNeeded && m_selectedDate != null)
    {
      m_updateNeeded = false;
      setSelectedDate(m_selectedDate);
    }
  }

  /** create the tree panel */
  private JComponent createTreePanel()
  {
    // Create the tree model
    RootScheduleNode rootNode = new RootScheduleNode();
    m_model = new IconNodeTreeModel(rootNode);
    // Create the tree component
    m_entryTree = new JTree(m_model);
    // Set the cell renderer
    m_entryTree.setCellRenderer(new IconNodeTreeCellRenderer());
    // Respond to selection changes
    m_entryTree.addTreeSelectionListener(this);
    // Create the entry scroll panner
    JScrollPane entryScrollPanel = new JScrollPane(m_entryTree);
    // return the finished component
    return entryScrollPanel;
  }

  /** create the edit panel */
  private JComponent createEditPanel()
  {
    // Create the bottom right panel
    m_bottomRightPanel = new JPanel();
    // Set the layout
    m_bottomRightPanel.setLayout(new RanchManagerGridBagLayout());
    // Create the top of the right panel
    WhitePanel topRightPanel = new WhitePanel();
    // Create the layout
    topRightPanel.setLayout(new RanchManagerGridBagLayout());
    // Create the constraints object
    GridBagConstraints gc = new GridBagConstraints();
    // Create the save button
    m_saveButton = new RolloverToolBarButton(new SaveAction());
    // Default the states of the components
    m_saveButton.setEnabled(false);
    m_deleteButton = new RolloverToolBarButton(new DeleteAction());
    m_newButton = new RolloverToolBarButton(new NewAction());
    // Start listening to the component
    m_subjectValue = new SelectAllTextField();
    m_subjectValue.addKeyListener(this);
    m_subjectValue.setText(UIConstants.loadString("S_ACTIVITY_ENTRY"));
    // Create the subject label
    JLabel subjectLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"));
    subjectLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    JLabel eventTypeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"));
    // Create the entry type
    m_entryType = new InPlaceMenu(UIConstants.loadString("S_ACTIVITY_ENTRY"));
    // Set the border
    m_entryType.setBorder(new LineBorder(Color.black));
    // Set horizontal alignment
    m_entryType.setHorizontalAlignment(SwingConstants.LEFT);
    // add downward arrow
    m_entryType.setIcon(UIConstants.loadImage("I_DOWN_ARROW"));
    // Listen to action events
    m_entryType.addActionListener(this);
    // Add the menu items
    JMenuItem item = new JMenuItem(UIConstants.loadString("S_ACTIVITY_ENTRY"), UIConstants
      .loadImage("I_ACTIVITY_EVENT"));
    m_entryType.add(item);
    item = new JMenuItem(UIConstants.loadString("S_REMINDER_ENTRY"), UIConstants
      .loadImage("I_REMINDER_EVENT"));
    m_entryType.add(item);
    item = new JMenuItem(UIConstants.loadString("S_HOLIDAY_ENTRY"), UIConstants
      .loadImage("I_HOLIDAY_EVENT"));
    m_entryType.add(item);
    item = new JMenuItem(UIConstants.loadString("S_SCHEDULED_ENTRY"), UIConstants
      .loadImage("I_NOTE_SMALL"));
    m_entryType.add(item);
    // Display as required
    UIHelper.updateFont(subjectLabel, Font.BOLD, true);
    // Default the sequence
    gc.insets = new Insets(2, 2, 0, 2);
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 0.0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.EAST;
    topRightPanel.add(eventTypeLabel, gc);
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.anchor = GridBagConstraints.SOUTH;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(2, 18, 0, 3);
    topRightPanel.add(m_entryType, gc);
    // add the new button
    gc.gridx = 2;
    gc.weightx = 0.0;
    gc.insets = new Insets(2, 2, 0, 3);
    gc.fill = GridBagConstraints.NONE;
    topRightPanel.add(m_newButton, gc);
    // add the delete button
    gc.gridx = 3;
    topRightPanel.add(m_deleteButton, gc);
    // add the save button
    gc.gridx = 4;
    topRightPanel.add(m_saveButton, gc);
    // Create the text value component
    m_textValue = new JTextArea();
    m_textValue.addKeyListener(this);
    // Tweak the text component
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    // Add the text area to a scroll pane
    JScrollPane textScrollPanel = new JScrollPane(m_textValue);
    // Create the date component
    m_dateValue = new DateEntryField();
    m_dateValue.addKeyListener(this);
    m_dateValue.addActionListener(this);
    // Create the date label
    JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"));
    dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(dateLabel, Font.BOLD, true);
    // Create the time selector panel
    m_timeSelectorPanel = new JPanel(new RanchManagerGridBagLayout());
    // Create the new constraints
    gc = new GridBagConstraints();
    // Store time values in separate panel
    gc.gridx = 0;
    gc.gridy = 0;
    // Create the start time label
    m_startTimeLabel = new JLabel(UIConstants.loadString("S_START_TIME_LABEL"));
    m_startTimeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(m_startTimeLabel, Font.BOLD, true);
    JLabel endTimeLabel = new JLabel(UIConstants.loadString("S_END_TIME_LABEL"));
    endTimeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(endTimeLabel, Font.BOLD, true);
    // Create the start time component
    m_startTimeValue = new TimeEntryField();
    m_startTimeValue.addKeyListener(this);
    // Listen for action events
    m_startTimeValue.addActionListener(this);
    // Create the end time component
    m_endTimeValue = new TimeEntryField();
    m_endTimeValue.addKeyListener(this);
    // Listen for action events
    m_endTimeValue.addActionListener(this);
    // add the component
    m_timeSelectorPanel.add(m_startTimeValue, gc);
    gc.gridx = 2;
    gc.insets = new Insets(0, 2, 0, 2);
    m_timeSelectorPanel.add(endTimeLabel, gc);
    gc.gridx = 3;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    m_timeSelectorPanel.add(m_endTimeValue, gc);
    // Create a new constraint object
    gc = new GridBagConstraints();
    // Add components
    gc.insets = new Insets(5, 2, 5, 2);
    gc.gridx = 0;
    gc.weightx = 0.0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets(5, 2, 5, 36);
    m_bottomRightPanel.add(subjectLabel, gc);
    gc.gridx = 1;
    gc.insets = new Insets(5, 2, 5, 2);
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    m_bottomRightPanel.add(m_subjectValue, gc);
    // Add the date label
    gc.gridx = 0;
    gc.gridy = 1;
    gc.weightx = 0.0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 2, 5, 36);
    m_bottomRightPanel.add(dateLabel, gc);
    // Add the date component
    gc.gridx = 1;
    gc.insets = new Insets(0, 2, 5, 2);
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    m_bottomRightPanel.add(m_dateValue, gc);
    // Add the text area; row 2 is left for the time selector
    gc.gridx = 0;
    gc.gridy = 3;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    gc.gridwidth = 2;
    gc.insets = new Insets(0, 2, 5, 2);
    m_bottomRightPanel.add(textScrollPanel, gc);
    // Create the outer panel
    WhitePanel rightPanel = new WhitePanel();
    // Set the layout
    rightPanel.setLayout(new RanchManagerGridBagLayout());
    // Add the top and bottom panels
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
    // Add help
    CSH.setHelpIDString(rightPanel, "events.calendar.csh.panel.editor");
    // return the right panel
    return rightPanel;
  }

  /** create the day panel */
  private JComponent createDayPanel()
  {
    // Create the day panel
    m_dayPanel = new JPanel(new RanchManagerGridBagLayout());
    // Create the day value
    Date referenceDate = RanchCalculator.calendarToDate(new GregorianCalendar());
    // Declare the constraint object
    GridBagConstraints gc = new GridBagConstraints();
    // Add the day selector
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;

    m_daySelector = new DaySelector(referenceDate);
    m_daySelector.addDaySelectionListener(this);
    m_dayPanel.add(m_daySelector, gc);
    gc.gridx = 0;
    gc.gridy = 1;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    m_subjectLabel = new JLabel("", SwingConstants.CENTER);
    m_daySchedulePanel = createDaySchedule(referenceDate, m_subjectLabel);
    m_dayPanel.add(m_daySchedulePanel, gc);
    gc.gridy = 2;
    gc.weighty = 0.0;
    gc.ipady = 21;
    gc.fill = GridBagConstraints.HORIZONTAL;
    m_dayPanel.add(m_subjectLabel, gc);
    // Add help
    CSH.setHelpIDString(m_dayPanel, "events.calendar.csh.panel.day");
    // return the day panel
    return m_dayPanel;
  }

  /** create the month panel */
  private JComponent createMonthPanel()
  {
    // Create the month panel
    m_monthPanel = new JPanel(new RanchManagerGridBagLayout());
    // Default the month
    Date referenceDate = RanchCalculator.calendarToDate(new GregorianCalendar());
    GridBagConstraints gc = new GridBagConstraints();
    // Add the month selector
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    m_monthSelector = new MonthSelector(referenceDate);
    m_monthSelector.addMonthSelectionListener(this);
    m_monthPanel.add(m_monthSelector, gc);
    gc.gridx = 0;
    gc.gridy = 1;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    m_calendarPanel = createCalendar(referenceDate);
    m_monthPanel.add(m_calendarPanel, gc);
    // Add help
    CSH.setHelpIDString(m_monthPanel, "events.calendar.csh.panel.month");
    // Return the month panel
    return m_monthPanel;
  }

  /**
     * create a panel showing the events for the given day
     */
  protected JPanel createDaySchedule(Date referenceDate, JLabel subjectLabel)
  {
    // Create the day schedule display from the cached events
    return new EventsDisplayPanel(m_transientEventHolder.getEventsForDate(referenceDate));
  }

  /**
     * Create a panel representing a calendar month
     */
  protected JPanel createCalendar(Date referenceDate)
  {
    // Clean the cells
    cleanCells();
    // Create the month panel
    JPanel monthPanel = new JPanel(new RanchManagerGridBagLayout());
    // Default other flags
    GregorianCalendar referenceCalendar = RanchCalculator.dateToCalendar(referenceDate);
    // Get the first day of the month
    referenceCalendar.set(Calendar.DAY_OF_MONTH, 1);
    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). After subtracting one, the value is the
    // number of leading blank cells in the first week. For example, a month that starts on a
    // Wednesday (4) gets 3 blanks.
    int dayOfWeek = referenceCalendar.get(Calendar.DAY_OF_WEEK) - 1;
    // Create the columns
    JLabel sunday = new JLabel("Sun", SwingConstants.CENTER);
    sunday.setBorder(new BevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));

    JLabel monday = new JLabel("Mon", SwingConstants.CENTER);
    monday.setBorder(new BevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));

    JLabel tuesday = new JLabel("Tue", SwingConstants.CENTER);
    tuesday.setBorder(new BevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));

    JLabel wednesday = new JLabel("Wed", SwingConstants.CENTER);
    wednesday.setBorder(new BevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));

    JLabel thursday = new JLabel("Thu", SwingConstants.CENTER);
    thursday.setBorder(new BevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));

    JLabel friday = new JLabel("Fri", SwingConstants.CENTER);
    friday.setBorder(new BevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));

    JLabel saturday = new JLabel("Sat", SwingConstants.CENTER);
    saturday.setBorder(new BevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));

    GridBagConstraints gc = new GridBagConstraints();

    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;

    // Add all the weekdays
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

    int row = 1;
    int column = 0;
    int day = 1;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 1.0;

    Enumeration dataCategories = RanchManagerDataModel.getInstance().retrieveDataCategories();
    TransientEventHolder transientEventHolder = new TransientEventHolder();
    while (dataCategories.hasMoreElements())
    {
      // add calendar events from each data category
      DataCategory category = (DataCategory)dataCategories.nextElement();
      category.addCalendarEventsForMonth(transientEventHolder, referenceDate.getYear(), referenceDate.getMonth());
    }
    // save this for later use
    m_transientEventHolder = transientEventHolder;

    // get the scheduled entries from our data model
    RootScheduleNode rootNode = (RootScheduleNode)m_entryTree.getModel().getRoot();
    // Forty-two cells is six weeks of seven days, which is enough for any month. Example: a 31-day
    // month starting on a Saturday needs 6 + 31 = 37 cells.
    for (int idx = 0; idx < 42; idx++)
    {
      // add the constraints
      gc.gridx = column;
      gc.gridy = row;
      // Cells before the first weekday of the month are blanks with no date and no listener.
      if (dayOfWeek > idx)
      {
        // add a blank
        DayOfMonthCell cell = new DayOfMonthCell();
        monthPanel.add(cell, gc);
      }
      else if (day <= referenceCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
      {
        // valid date
        Date date = referenceDate.cloneDate();
        date.setDay(day);

        // see if there are any entries
        ScheduleDateNode dateNode = rootNode.getNodeForDate(date);
        SortedVector dateEntries = new SortedVector();
        if (dateNode != null)
        {
          // add the scheduled entries to our list
          for (int idx1 = 0; idx1 < dateNode.getChildCount(); idx1++)
          {
            if (dateNode.getChildAt(idx1) instanceof ScheduleEntryNode)
            {
              ScheduleEntryNode currentNode = (ScheduleEntryNode)dateNode.getChildAt(idx1);
              // Only entries of type 1 are listed from the tree here. Other calendar items reach
              // the cell through the transient holder.
              if (((EventEntity)currentNode.getUserObject()).getEntryType() == 1)
              {
                EventEntity entity = (EventEntity)currentNode.getUserObject();
                dateEntries.add(entity.getEventEntry());
              }
            }
          }
        }
        // create the entry array
        ScheduledEntry[] entries = new ScheduledEntry[dateEntries.size()];
        for (int idx1 = 0; idx1 < dateEntries.size(); idx1++)
        {
          entries[idx1] = (ScheduledEntry)dateEntries.elementAt(idx1);
        }
        // Add the cell; add the appropriate number of events
        DayOfMonthCell cell = new DayOfMonthCell(date, entries, transientEventHolder.getEventsForDate(date));
        // Preferred size is pinned to the minimum, so the grid weights share out the space rather
        // than the cell contents.
        cell.setPreferredSize(cell.getMinimumSize());
        monthPanel.add(cell, gc);
        cell.addActionListener(this);
        m_cells.add(cell);
        day++;
      }
      else
      {
        // If the month ended exactly on a Saturday, the next cell opens a new row. Stopping there
        // avoids a row made only of blanks.
        if (column == 0)
        {
          // we have reached the end of the month
          break;
        }
        // fill the rest of the week with blanks
        DayOfMonthCell cell = new DayOfMonthCell();
        cell.setPreferredSize(cell.getMinimumSize());
        monthPanel.add(cell, gc);
        // After the month ends, the rest of the week is padded with blanks, and the loop stops
        // once the Saturday column is filled.
        if (column + 1 == 7)
        {
          // we have reached the end of the week, so break
          break;
        }
      }
      // The index starts a new row every seven cells. For example, idx 6 (Saturday) moves on to
      // row + 1 at column 0.
      if ((idx + 1) % 7 == 0)
      {
        ++row;
        column = 0;
      }
      else
      {
        ++column;
      }
    }
    monthPanel.setBorder(new LineBorder(Color.darkGray));
    // return
    return monthPanel;
  }

  /** @see com.renriRo.ranchManager.ui.widgets.event.MonthSelectionListener#monthSelectionChanged */
  public void monthSelectionChanged(MonthSelectionEvent event)
  {
    // Set the selected date
    setSelectedDate(event.getDate());
  }

  /**
     * update the month view to indicate the correct month
     */
  protected void updateMonthView(Date date)
  {
    // The new calendar is built before the old one is removed. createCalendar also discards the
    // old cells and their listeners.
    JComponent oldCalendarPanel = m_calendarPanel;
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 1;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    // Create the calendar panel
    m_calendarPanel = createCalendar(date);
    // Add after the month selector
    m_monthPanel.remove(oldCalendarPanel);
    m_monthPanel.add(m_calendarPanel, gc);
    // Display the date
    m_monthSelector.setDate(date);
    invalidate();
    validate();
    repaint();
  }

  /** @see com.renriRo.ranchManager.ui.widgets.event.DaySelectionListener#daySelectionChanged */
  public void daySelectionChanged(DaySelectionEvent event)
  {
    // Set the selected date
    setSelectedDate(event.getDate());
  }

  /**
     * update the day view to highlight a selected day
     */
  protected void updateDayView(Date date)
  {
    JComponent oldSchedulePanel = m_daySchedulePanel;
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 1;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    // Tell the panel to clean up
    ((EventsDisplayPanel)m_daySchedulePanel).cleanUI();
    // Create the new panel
    m_daySchedulePanel = createDaySchedule(date, m_subjectLabel);
    m_dayPanel.remove(oldSchedulePanel);
    m_dayPanel.add(m_daySchedulePanel, gc);
    // Display the given date
    m_daySelector.setDate(date);
    invalidate();
    validate();
    repaint();
  }

  /**
     * set the selected date displays the data for the given date
     */
  protected void setSelectedDate(Date date)
  {
    m_selectedDate = date;
    // The month view is rebuilt first, so createCalendar fills the event holder for the new date.
    // The day view then reads that holder.
    updateMonthView(m_selectedDate);
    updateDayView(m_selectedDate);
  }

  /** get an array of all scheduled entries */
  public ScheduledEntry[] getEntries()
  {
    // get the root node
    RootScheduleNode node = (RootScheduleNode)m_model.getRoot();
    return node.getScheduleEntries();
  }

  /** @see java.awt.event.KeyListener#keyPressed */
  public void keyPressed(KeyEvent event)
  {

  }

  /** @see java.awt.event.KeyListener#keyReleased */
  public void keyReleased(KeyEvent event)
  {
    // If they typed some other key than a cursor key, handle it.
    if (RanchCalculator.filterKey(event))
    {
      // filter out these specific keys
      return;
    }
    // Process any exception
    try
    {
      // Enable saving
      m_saveButton.setEnabled(true);
      // Mark as dirty
      m_isDirty = true;
    }
    // Handle any exception
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /** @see java.awt.event.KeyListener#keyTyped */
  public void keyTyped(KeyEvent event)
  {

  }

  /** @see java.awt.event.ActionListener#actionPerformed */
  public void actionPerformed(ActionEvent event)
  {
    // handle any exception
    try
    {
      // Verify the event
      if (event.getSource() instanceof DayScheduleCell)
      {
        // day schedule cells are ignored
      }
      else if (event.getSource() instanceof DayOfMonthCell)
      {
        // Cast the source
        DayOfMonthCell cell = (DayOfMonthCell)event.getSource();
        // Display the day tab
        m_tabbedPane.setSelectedIndex(1);
        // Display the day portion
        setSelectedDate(cell.getDate());
      }
      else if (event.getSource() instanceof InPlaceMenu)
      {
        // Store the save button flag
        boolean saveButtonState = m_saveButton.isEnabled();
        boolean dirtyState = m_isDirty;
        // Create the entry
        m_dailyEntry = new DailyEntry();
        // Declare the subject
        String oldSubject = "";
        // The subject is taken from the text field only while it is editable. Otherwise the
        // subject of the current scheduled entry is carried over.
        if (m_subjectValue.isEditable())
        {
          oldSubject = m_subjectValue.getText();
        }
        else
        {
          oldSubject = m_entry.getSubject();
        }
        // Create the entry
        m_entry = new ScheduledEntry();
        // Set the subject
        m_entry.setSubject(oldSubject);
        m_dailyEntry.setSubject(oldSubject);
        m_dailyEntry.setText(m_textValue.getText());
        m_entry.setText(m_textValue.getText());
        m_dailyEntry.setDate(m_dateValue.getDate());
        m_entry.setDate(m_dateValue.getDate());
        // Set the entry type
        if (m_entryType.getText().equals(UIConstants.loadString("S_ACTIVITY_ENTRY")))
        {
          m_dailyEntry.setEventType(UIConstants.loadString("S_ACTIVITY_ENTRY"));
          // Display the new entity
          displayDailyEntry(m_dailyEntry);
        }
        else if (m_entryType.getText().equals(UIConstants.loadString("S_HOLIDAY_ENTRY")))
        {
          m_dailyEntry.setEventType(UIConstants.loadString("S_HOLIDAY_ENTRY"));
          displayDailyEntry(m_dailyEntry);
        }
        else if (m_entryType.getText().equals(UIConstants.loadString("S_REMINDER_ENTRY")))
        {
          m_dailyEntry.setEventType(UIConstants.loadString("S_REMINDER_ENTRY"));
          displayDailyEntry(m_dailyEntry);
        }
        else
        {
          // Set the time values
          m_entry.setStartTime(m_startTimeValue.getTime());
          m_entry.setEndTime(m_endTimeValue.getTime());
          // Display the new entity
          displayEntry(m_entry);
        }
        // Reset the save button
        m_saveButton.setEnabled(saveButtonState);
        m_isDirty = dirtyState;
      }
      else
      {
        // Enable saving
        m_saveButton.setEnabled(true);
        // Mark as dirty
        m_isDirty = true;
      }
    }
    // Handle any exception
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
     * select the given scheduled entry in the tree and display it
     */
  protected void selectEntry(ScheduledEntry entry)
  {
    // Get the root node
    RootScheduleNode root = (RootScheduleNode)m_entryTree.getModel().getRoot();
    // Default the tree path
    TreePath path = new TreePath(root);
    // Get the children
    IconTreeNode[] children = root.getChildren();
    // Iterate through the children
    for (int idx = 0; children != null && idx < children.length; idx++)
    {
      // Compare the dates
      Date child = (Date)children[idx].getUserObject();
      if (child.equals(entry.getDate()))
      {

        // Default the tree path
        path = path.pathByAddingChild(children[idx]);
        // Get the children
        IconTreeNode[] dateChildren = children[idx].getChildren();
        // Iterate the children
        for (int idx1 = 0; dateChildren != null && idx1 < dateChildren.length; idx1++)
        {
          // Compare the entries
          EventEntity childEntry = (EventEntity)dateChildren[idx1].getUserObject();
          if (((ScheduledEntry)childEntry.getEventEntry()).equals(entry))
          {
            // update the tree path
            path = path.pathByAddingChild(dateChildren[idx1]);
            // Display the path
            m_entryTree.expandPath(path);
            m_entryTree.setSelectionPath(path);
            // Display the selected entry
            displayEntry((ScheduledEntry)childEntry.getEventEntry());
            // Default the entity
            m_entity = (EventEntity)childEntry.cloneEntity();
            // Update the tree
            m_entryTree.treeDidChange();
            m_entryTree.invalidate();
            m_entryTree.validate();
            m_entryTree.repaint();
            // return
            return;
          }
        }
      }
    }
  }

  /** @see javax.swing.event.TreeSelectionListener#valueChanged */
  public void valueChanged(TreeSelectionEvent event)
  {
    // handle any exception
    try
    {
      {
        // Avoid processing if already selected
        if (m_oldSelectedPath != null)
        {
          if (m_entryTree.getSelectionPath() == null)
          {
            // return
            return;
          }
          else if (m_oldSelectedPath.getLastPathComponent() == m_entryTree.getSelectionPath().getLastPathComponent())
          {
            // Return
            return;
          }
        }
        // Verify the selection
        TreePath selectionPath = m_entryTree.getSelectionPath();
        if (selectionPath != null)
        {
          if (selectionPath.getLastPathComponent() instanceof ScheduleEntryNode)

          {
            // Get the selected node
            ScheduleEntryNode selectedNode = (ScheduleEntryNode)selectionPath.getLastPathComponent();
            // The tree's entity is cloned, so edits stay out of the tree until saveEntity stores
            // them back in the node.
            m_entity = (EventEntity)((EventEntity)selectedNode.getUserObject()).cloneEntity();
            if (m_entity.getEventEntry() instanceof DailyEntry)
            {
              m_dailyEntry = (DailyEntry)m_entity.getEventEntry();
              displayDailyEntry(m_dailyEntry);
              // Display the selected date
              setSelectedDate(m_dailyEntry.getDate());
            }
            else
            {
              // default the entry
              m_entry = (ScheduledEntry)m_entity.getEventEntry();
              // Display the selected item
              displayEntry(m_entry);
              // Display the selected date
              setSelectedDate(m_entry.getDate());
            }
            // Display the edit panel
            m_tabbedPane.setSelectedIndex(2);

          }

          else if (selectionPath.getLastPathComponent() instanceof ScheduleDateNode)

          {
            // Get the selected node
            ScheduleDateNode selectedNode = (ScheduleDateNode)selectionPath.getLastPathComponent();
            // Get the selected date
            Date selectedDate = ((Date)selectedNode.getUserObject()).cloneDate();
            // Create the entry
            m_entry = new ScheduledEntry();
            m_dailyEntry = new DailyEntry();
            m_dailyEntry.setSubject(UIConstants.loadString("S_ACTIVITY_ENTRY"));
            m_dailyEntry.setEventType(UIConstants.loadString("S_ACTIVITY_ENTRY"));
            // On a date node, a new entity wraps the scheduled entry, while the form shows the
            // daily entry.
            m_entity = new EventEntity(m_entry);
            // Create a new entry
            m_dailyEntry.setDate(selectedDate.cloneDate());
            m_entry.setDate(selectedDate);
            // Default the display
            displayDailyEntry(m_dailyEntry);

            setSelectedDate(selectedDate);

            // When the New action causes this selection, the day tab is not shown and the user
            // stays where the new entry is edited.
            if (!m_isNewEvent)
            {
              // Display the day tab
              m_tabbedPane.setSelectedIndex(1);
            }
          }
          else
          {
            // Create the entry
            m_entry = new ScheduledEntry();
            m_dailyEntry = new DailyEntry();
            m_dailyEntry.setSubject(UIConstants.loadString("S_ACTIVITY_ENTRY"));
            m_dailyEntry.setEventType(UIConstants.loadString("S_ACTIVITY_ENTRY"));
            // Any other node, such as the root, starts a new daily entry dated today.
            m_entity = new EventEntity(m_dailyEntry);
            // Set the selected date
            Date selectedDate = new Date();
            // Default the date
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
            selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
            selectedDate.setYear(today.get(Calendar.YEAR));
            // Default the displayed date
            m_entry.setDate(selectedDate);
            m_dailyEntry.setDate(selectedDate.cloneDate());
            // update the display
            displayDailyEntry(m_dailyEntry);
          }
          // Store the new selected path
          m_oldSelectedPath = m_entryTree.getSelectionPath();
        }
        else
        {
          // An emptied selection is put back to the last path. That path may itself be null when
          // nothing was selected before.
          m_entryTree.setSelectionPath(m_oldSelectedPath);
        }
      }
    }
    // Handle any exception
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /** Reset the display */
  public void reset()
  {
    // Set the focus to the subject value
    m_subjectValue.requestFocus();

  }

  /**
     * Display the given daily entry within the user interface
     */
  protected void displayDailyEntry(DailyEntry entry)
  {
    m_textValue.setText(entry.getText());
    m_dateValue.setDate(entry.getDate());

    // The time row is removed from the form here, and displayEntry adds it back for scheduled
    // entries.
    if (!m_subjectValue.getText().equals(UIConstants.loadString("S_ACTIVITY_ENTRY"))
      || !m_subjectValue.getText().equals(UIConstants.loadString("S_HOLIDAY_ENTRY"))
      || !m_subjectValue.getText().equals(UIConstants.loadString("S_REMINDER_ENTRY")))
    {
      m_bottomRightPanel.remove(m_startTimeLabel);
      m_bottomRightPanel.remove(m_timeSelectorPanel);
    }
    // Display the subject value
    m_subjectValue.setText(entry.getSubject());
    // Display the selected entry type
    m_entryType.setText(entry.getEventType());
    // Reset the dirty flag
    m_saveButton.setEnabled(false);
    m_isDirty = false;
  }

  /**
     * Display form to edit scheduled entry
     */
  protected void displayEntry(ScheduledEntry entry)
  {
    // Make the subject editable
    m_subjectValue.setEditable(true);
    m_subjectValue.setOpaque(true);
    m_textValue.setText(entry.getText());
    m_dateValue.setDate(entry.getDate());
    m_startTimeValue.setTime(entry.getStartTime());
    m_endTimeValue.setTime(entry.getEndTime());

    // The time row is added only when the subject field does not already read the scheduled type
    // text.
    if (!m_subjectValue.getText().equals(UIConstants.loadString("S_SCHEDULED_ENTRY")))
    {
      GridBagConstraints gc = new GridBagConstraints();
      // Add the time labels
      gc.gridx = 0;
      gc.gridy = 2;
      gc.weightx = 0.0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0, 2, 5, 20);
      m_bottomRightPanel.add(m_startTimeLabel, gc);
      // Add the time panel
      gc.gridx = 1;
      gc.gridy = 2;
      gc.weightx = 1.0;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0, 2, 5, 2);
      m_bottomRightPanel.add(m_timeSelectorPanel, gc);
    }
    // Display the selected entry type
    m_entryType.setText(UIConstants.loadString("S_SCHEDULED_ENTRY"));
    // Display the subject
    m_subjectValue.setText(entry.getSubject());
    // Reset the dirty flag
    m_saveButton.setEnabled(false);
    m_isDirty = false;
  }

  /**
     * Add an editor change listener
     */
  public void addEditorChangeListener(EditorChangeListener listener)
  {
    // Add the listener to the list
    m_listeners.add(listener);
  }

  /**
     * Remove an editor change listener
     */
  public void removeEditorChangeListener(EditorChangeListener listener)
  {
    // Remove the listener from the list
    m_listeners.remove(listener);
  }

  /** fire an editor change event */
  protected void fireEditorChangedEvent()
  {
    // Create the event
    EditorChangeEvent event = new EditorChangeEvent(this);
    // Notify each listener
    for (int idx = 0; idx < m_listeners.size(); idx++)
    {
      // Send the event
      ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
    }
  }

  /** Save the entity */
  protected void saveEntity()
  {
    // handle any validation exception
    try
    {
      // copy the data
      m_entry.setSubject(m_subjectValue.getText());
      m_entry.setText(m_textValue.getText());
      m_entry.setDate(m_dateValue.getDate().cloneDate());
      m_entry.setStartTime(m_startTimeValue.getTime());
      m_entry.setEndTime(m_endTimeValue.getTime());
      m_dailyEntry.setSubject(m_subjectValue.getText());
      m_dailyEntry.setText(m_textValue.getText());
      m_dailyEntry.setDate(m_dateValue.getDate().cloneDate());
      m_dailyEntry.setEventType(m_entryType.getText());
      boolean isDailyEvent = true;
      // Only the scheduled type keeps the ScheduledEntry. Every other type label is saved as a
      // DailyEntry.
      if (m_entryType.getText().equals(UIConstants.loadString("S_SCHEDULED_ENTRY")))
      {
        isDailyEvent = false;
      }
      if (isDailyEvent)
      {
        m_entity.setEventEntry(m_dailyEntry);
      }
      else
      {
        m_entity.setEventEntry(m_entry);
      }
      // validate the field
      RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager().validateEntity(
        m_entity);
      // Store the dirty flag
      m_isDirty = false;
      m_saveButton.setEnabled(false);
      // retrieve the existing node
      ScheduleEntryNode scheduleEntryNode = null;
      // An edited node is taken out of the tree and reinserted below. This way a changed date
      // moves it under the right date node and at its sorted position.
      if (m_oldSelectedPath != null && (m_oldSelectedPath.getLastPathComponent() instanceof ScheduleEntryNode))
      {
        // cast the last path component
        scheduleEntryNode = (ScheduleEntryNode)m_oldSelectedPath.getLastPathComponent();
        // reset the entity
        scheduleEntryNode.setUserObject(m_entity);
        // remove the node
        m_model.removeNodeFromParent(scheduleEntryNode);
      }
      // Create a new tree path
      TreePath selectionPath = m_entryTree.getPathForRow(0);
      // Get the root node
      RootScheduleNode rootNode = (RootScheduleNode)m_model.getRoot();
      // Create a new node
      if (scheduleEntryNode == null)
      {
        scheduleEntryNode = new ScheduleEntryNode(m_entity);
      }
      // Find the date node
      ScheduleDateNode dateNode = rootNode.getNodeForDate(m_entry.getDate());
      // Add the date to the existing date or create a new one
      if (dateNode == null)
      {
        // Create a new date node for the tree
        dateNode = new ScheduleDateNode(m_entry.getDate().cloneDate());
        // default the parent
        dateNode.setParent(rootNode);
        // Add to the model
        m_model.insertNodeInto(dateNode, rootNode, rootNode.getLocationFor(dateNode));
      }
      // Update the selection path
      selectionPath = selectionPath.pathByAddingChild(dateNode);
      // Now add the entry (which is inserted based on sort order)
      scheduleEntryNode.setParent(dateNode);
      // Add the entry to the parent
      m_model.insertNodeInto(scheduleEntryNode, dateNode, dateNode.getLocationFor(scheduleEntryNode));
      // Update the selection path
      selectionPath = selectionPath.pathByAddingChild(scheduleEntryNode);
      // Set the new path
      m_entryTree.setSelectionPath(selectionPath);
      m_entryTree.treeDidChange();
      m_entryTree.invalidate();
      m_entryTree.validate();
      m_entryTree.repaint();
      // Verify
      if (m_entity.getUniqueId().equals("-1"))
      {
        // Get a unique identifier
        String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory")
          .getNextSequenceNumber();
        // Default the user object
        m_entity.setUniqueId(uniqueId);
        // Re-validate the field
        RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager()
          .validateEntity(m_entity);
        // Post the entity change
        RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").addEntity(m_entity);
        // default the node
        scheduleEntryNode.setUserObject(m_entity);
      }
      else
      {
        // Re-validate the field
        RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager()
          .validateEntity(m_entity);
        // Post the entity change
        RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").updateEntity(m_entity);
      }
      // Post changes to the user interface
      TransactionManager.resetTransaction();
      // Fire an editor change event
      fireEditorChangedEvent();
    }
    // handle the validation error
    catch (EntityValidationException exc)
    {
      RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
    }
    // Handle other exception
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /** delete the entity */
  protected void deleteEntity()
  {
    // Handle any exception
    try
    {
      // Create a local path
      TreePath selectionPath = null;
      // remove an existing node
      if (m_oldSelectedPath != null && (m_oldSelectedPath.getLastPathComponent() instanceof ScheduleEntryNode))
      {
        // Verify the removal
        RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager()
          .validateEntityRemoval(m_entity);
        // Cast the path component
        ScheduleEntryNode scheduleEntryNode = (ScheduleEntryNode)m_oldSelectedPath.getLastPathComponent();
        // Remove from the parent
        m_model.removeNodeFromParent(scheduleEntryNode);
        // Get the parent
        selectionPath = m_oldSelectedPath.getParentPath();
        // Remove the reference to the node
        m_oldSelectedPath = null;
        // Collapse the old path
        m_entryTree.collapsePath(selectionPath);
        // Indicate the entity is removed
        RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").deleteEntity(m_entity);
        // Fire an editor change event
        fireEditorChangedEvent();
      }
      // default the selection path
      if (selectionPath == null)
      {
        // When no entry node was selected, the old selection is reused as is and then forgotten.
        selectionPath = m_oldSelectedPath;
        m_oldSelectedPath = null;
      }
      // Post changes to the user interface
      TransactionManager.resetTransaction();
      // reset the selection
      m_entryTree.setSelectionPath(selectionPath);
      m_entryTree.treeDidChange();
      m_entryTree.invalidate();
      m_entryTree.validate();
      m_entryTree.repaint();
    }
    // Handle the validation exception
    catch (EntityValidationException exc)
    {
      RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
    }
    // Handle other exception
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /** Create a new entity */
  protected void newEntity()
  {
    // Handle any exception
    try
    {
      // Create a local path
      TreePath selectionPath = null;
      // disassociate an existing node
      if (m_oldSelectedPath != null && (m_oldSelectedPath.getLastPathComponent() instanceof ScheduleEntryNode))
      {

        // Get the parent
        selectionPath = m_oldSelectedPath.getParentPath();
        // Remove the reference to the node
        m_oldSelectedPath = null;
      }
      // default the selection path
      if (selectionPath == null)
      {
        // With no entry selected, the current selection is reapplied after clearing, which lets
        // valueChanged run again and set up a blank entry.
        selectionPath = m_oldSelectedPath;
        m_oldSelectedPath = null;
      }
      // reset the selection
      m_entryTree.clearSelection();
      m_entryTree.setSelectionPath(selectionPath);
      m_entryTree.treeDidChange();
      m_entryTree.invalidate();
      m_entryTree.validate();
      m_entryTree.repaint();
    }
    // Handle any other exception
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /** force a save. does not verify that the tree is visible or fully initialized */
  public void forceSave() throws EntityValidationException
  {
    // Make sure we are dirty
    if (!m_isDirty || m_subjectValue.getText().equals(""))
    {
      // Nothing to do
      return;
    }
    m_isDirty = false;
    m_saveButton.setEnabled(false);
    // copy the data
    m_entry.setSubject(m_subjectValue.getText());
    m_entry.setText(m_textValue.getText());
    m_entry.setDate(m_dateValue.getDate().cloneDate());
    m_entry.setStartTime(m_startTimeValue.getTime());
    m_entry.setEndTime(m_endTimeValue.getTime());
    m_dailyEntry.setSubject(m_subjectValue.getText());
    m_dailyEntry.setText(m_textValue.getText());
    m_dailyEntry.setDate(m_dateValue.getDate().cloneDate());
    m_dailyEntry.setEventType(m_entryType.getText());
    if (m_entryType.getText().equals(UIConstants.loadString("S_SCHEDULED_ENTRY")))
    {
      m_entity.setEventEntry(m_entry);
    }
    else
    {
      m_entity.setEventEntry(m_dailyEntry);
    }
    // retrieve the existing node
    ScheduleEntryNode scheduleEntryNode = null;
    if (m_oldSelectedPath != null && (m_oldSelectedPath.getLastPathComponent() instanceof ScheduleEntryNode))
    {
      // cast the last path component
      scheduleEntryNode = (ScheduleEntryNode)m_oldSelectedPath.getLastPathComponent();
      // reset the entity
      scheduleEntryNode.setUserObject(m_entity);
      // remove the node
      m_model.removeNodeFromParent(scheduleEntryNode);
    }
    // Create a new tree path
    TreePath selectionPath = m_entryTree.getPathForRow(0);
    // Get the root node
    RootScheduleNode rootNode = (RootScheduleNode)m_model.getRoot();
    // Create a new node
    if (scheduleEntryNode == null)
    {
      scheduleEntryNode = new ScheduleEntryNode(m_entity);
    }
    // Find the date node
    ScheduleDateNode dateNode = rootNode.getNodeForDate(m_entry.getDate());
    // Add the date to the existing date or create a new one
    if (dateNode == null)
    {
      // Create a new date node for the tree
      dateNode = new ScheduleDateNode(m_entry.getDate().cloneDate());
      // default the parent
      dateNode.setParent(rootNode);
      // Add to the model
      m_model.insertNodeInto(dateNode, rootNode, rootNode.getLocationFor(dateNode));
    }
    // Update the selection path
    selectionPath = selectionPath.pathByAddingChild(dateNode);
    // Now add the entry (which is inserted based on sort order)
    scheduleEntryNode.setParent(dateNode);
    // Add the entry to the parent
    m_model.insertNodeInto(scheduleEntryNode, dateNode, dateNode.getLocationFor(scheduleEntryNode));
    // Update the selection path
    selectionPath = selectionPath.pathByAddingChild(scheduleEntryNode);
    // Set the new path
    m_entryTree.setSelectionPath(selectionPath);
    m_entryTree.treeDidChange();
    m_entryTree.invalidate();
    m_entryTree.validate();
    m_entryTree.repaint();
    // Verify
    if (m_entity.getUniqueId().equals("-1"))
    {
      // Get a unique identifier
      String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory")
        .getNextSequenceNumber();
      // Default the user object
      m_entity.setUniqueId(uniqueId);
      // Post the entity change
      RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").addEntity(m_entity);
    }
    else
    {
      // Post the entity change
      RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").updateEntity(m_entity);
    }
    // Fire an editor change event
    fireEditorChangedEvent();
  }

  /**
     * process accelerator key
     * 
     * @param awtEvent
     */
  public void eventDispatched(AWTEvent awtEvent)
  {
    // Process any exceptions
    try
    {
      // make sure we are this type of event
      if (!(awtEvent instanceof KeyEvent))
      {
        return;
      }
      // Cast the event
      KeyEvent event = (KeyEvent)awtEvent;
      // Verify the control - key modifier
      if (event.getModifiers() != Event.CTRL_MASK)
      {
        return;
      }
      // start walking up component tree to see if this was our event
      Component source = event.getComponent();
      // The event is handled only if its component is this panel or one of its descendants,
      // because the listener sees key events from every window.
      while (source != null && source != this)
      {
        source = source.getParent();
      }
      if (source == null)
      {
        return;
      }
      // process the event
      switch (event.getKeyCode())
      {
        // Ctrl+D repeats the steps of deleteEntity, except for the transaction reset.
        case KeyEvent.VK_D:
          {
            {
              // Create a local path
              TreePath selectionPath = null;
              // disassociate an existing node
              if (m_oldSelectedPath != null && (m_oldSelectedPath.getLastPathComponent() instanceof ScheduleEntryNode))
              {
                // Verify the removal
                RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager()
                  .validateEntityRemoval(m_entity);
                // Cast the path component
                ScheduleEntryNode scheduleEntryNode = (ScheduleEntryNode)m_oldSelectedPath.getLastPathComponent();
                // Remove from the parent
                m_model.removeNodeFromParent(scheduleEntryNode);
                // Get the parent
                selectionPath = m_oldSelectedPath.getParentPath();
                // Remove the reference to the node
                m_oldSelectedPath = null;
                // Collapse the old path
                m_entryTree.collapsePath(selectionPath);
                // Indicate the entity is removed
                RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").deleteEntity(m_entity);
                // Fire an editor change event
                fireEditorChangedEvent();
              }
              // default the selection path
              if (selectionPath == null)
              {
                selectionPath = m_oldSelectedPath;
                m_oldSelectedPath = null;
              }
              // reset the selection
              m_entryTree.setSelectionPath(selectionPath);
              m_entryTree.treeDidChange();
              m_entryTree.invalidate();
              m_entryTree.validate();
              m_entryTree.repaint();
            }
            break;
          }
        case KeyEvent.VK_N:
          {
            newEntity();
            break;
          }
        // Ctrl+S saves only when the form has changed. Unlike the Save button, it runs none of the
        // field checks.
        case KeyEvent.VK_S:
          {
            // Make sure we are dirty
            if (m_isDirty)
            {
              saveEntity();
              m_saveButton.setEnabled(m_isDirty);
            }
            break;
          }
      }
    }
    // Handle a validation exception
    catch (EntityValidationException exc)
    {
      RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
    }
    // Handle other exception
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /** The action to save the entries */
  public class SaveAction extends AbstractAction
  {
    /** construct a new action */
    public SaveAction()
    {
      super("", UIMainConstants.loadImage("I_SAVE"));
      // Default the property
      putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_TIP"));
    }

    /** @see java.awt.event.ActionListener#actionPerformed */
    public void actionPerformed(ActionEvent event)
    {
      // Make sure there is a subject value
      if (m_subjectValue.getText() == null || m_subjectValue.getText().trim().equals(""))
      {
        // Display message
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SUBJECT_REQUIRED"));
        return;
      }
      // Check the date value
      if (m_dateValue.getDate().getYear() == 0)
      {
        // Display message
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_DATE_REQUIRED"));
        return;
      }
      // Make sure the date is valid
      else if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
      {
        // Display message
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_INVALID_DATE"));
        return;
      }
      if (m_entryType.getText().equals(UIConstants.loadString("S_SCHEDULED_ENTRY")))
      {
        // Validate the start and end times
        // just make sure they are valid
        if (m_startTimeValue.getTime().getHour() < 0)
        {
          // Display message
          RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_INVALID_START_TIME"));
          return;
        }
        else if (m_endTimeValue.getTime().getHour() < 0)
        {
          // Display message
          RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_INVALID_END_TIME"));
          return;
        }
        // make sure that the start time is before the end time
        else if (m_startTimeValue.getTime().isAfter(m_endTimeValue.getTime()))
        {
          // Display message
          RanchManagerMessageDialog
            .displayMessage(UIConstants.loadString("E_START_TIME_AFTER_END_TIME"));
          return;
        }
      }
      // Try to push the data
      saveEntity();
      // The views are rebuilt from the saved entry's date, so the new or moved entry shows up.
      updateMonthView(m_entry.getDate());
      updateDayView(m_entry.getDate());
    }
  }

  /** a delete action */
  public class DeleteAction extends AbstractAction
  {
    /** construct a new delete action */
    public DeleteAction()
    {
      super("", UIMainConstants.loadImage("I_DELETE"));
      // Default the property
      putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_TIP"));
    }

    /** @see java.awt.event.ActionListener#actionPerformed */
    public void actionPerformed(ActionEvent event)
    {
      // Try to delete the data
      deleteEntity();
      // Update the views
      updateMonthView(m_entry.getDate());
      updateDayView(m_entry.getDate());
    }
  }

  /** a new action */
  public class NewAction extends AbstractAction
  {
    /** construct the new action */
    public NewAction()
    {
      super("", UIMainConstants.loadImage("I_NEW"));
      // Default the property
      putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_TIP"));
    }

    /** @see java.awt.event.ActionListener#actionPerformed */
    public void actionPerformed(ActionEvent event)
    {
      // Try to add the data
      m_isNewEvent = true;
      newEntity();
      m_isNewEvent = false;
    }
  }

  /** A print action */
  public class PrintAction extends AbstractAction
  {
    /**
     * Create a new action
     */
    public PrintAction()
    {
      super("", UIMainConstants.loadImage("I_PRINT"));
      // Set the properties
      putValue(Action.NAME, UIConstants.loadString("S_PRINT_MONTH_TIP"));
    }

    /** get the name for our use */
    @Override
    public String toString()
    {
      return getValue(Action.NAME).toString();
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
      // Handle any exception
      try
      {
        // notify all data categories to add events
        Enumeration dataCategories = RanchManagerDataModel.getInstance().retrieveDataCategories();
        TransientEventHolder transientEventHolder = new TransientEventHolder();
        while (dataCategories.hasMoreElements())
        {
          // add calendar events from each data category
          DataCategory category = (DataCategory)dataCategories.nextElement();
          category.addCalendarEventsForMonth(transientEventHolder, m_monthSelector.getDate().getYear(), m_monthSelector
            .getDate().getMonth());
        }
        // Default
        Vector columnSegments = new Vector();
        // Create the entity date
        Date eventDate = new Date();
        eventDate.setMonth(m_monthSelector.getDate().getMonth());
        eventDate.setYear(m_monthSelector.getDate().getYear());
        // default the day of the month
        eventDate.setDay(1);
        // properly increment
        int startingMonth = eventDate.getMonth();
        // The loop walks day by day until the month changes. For example, it starts at 1 February
        // and stops when adding a day reaches 1 March.
        while (eventDate.getMonth() == startingMonth)
        {
          // Get the events for the date
          TransientCalendarEvent events[] = transientEventHolder.getEventsForDate(eventDate);
          // iterate
          for (int idx = 0; idx < events.length; idx++)
          {
            // Add the segment
            columnSegments.add(new PrintEventSegment(events[idx]));
          }
          // Increment the date
          eventDate = RanchCalculator.addDays(1, eventDate);
        }
        // Create the column segments
        Vector segments = new Vector(2, 2);
        CalendarReportSegment calendarSegment = new CalendarReportSegment(m_monthSelector.getDate(),
          (RootScheduleNode)m_entryTree.getModel().getRoot());
        // Add the calendar segment
        segments.add(calendarSegment);
        // Get the column areas
        Vector columns = PrintUtils.createColumnLines(columnSegments);
        // Iterate the segments
        for (int idx = 0; idx < columns.size(); idx += 4)
        {
          // extract the list of columns
          ColumnPage[] page = new ColumnPage[4];
          page[0] = (ColumnPage)columns.get(idx);
          if (idx + 1 < columns.size())
          {
            page[1] = (ColumnPage)columns.get(idx + 1);
          }
          else
          {
            page[1] = null;
          }
          if (idx + 2 < columns.size())
          {
            page[2] = (ColumnPage)columns.get(idx + 2);
          }
          else
          {
            page[2] = null;
          }
          if (idx + 3 < columns.size())
          {
            page[3] = (ColumnPage)columns.get(idx + 3);
          }
          else
          {
            page[3] = null;
          }
          // Create the report segment
          segments.add(new FourColumnReportSegment(page));
        }
        // Define a default format
        PageFormat defaultPage = new PageFormat();
        Paper defaultPaper = defaultPage.getPaper();
        // The 18-point margins on each side fit a 612 by 792 point letter sheet: 18 + 576 + 18 =
        // 612 and 18 + 756 + 18 = 792.
        defaultPaper.setImageableArea(18.0f, 18.0f, 576.0f, 756.0f);
        defaultPage.setPaper(defaultPaper);
        // The calendar prints in landscape, with the area above applied to the rotated page.
        defaultPage.setOrientation(PageFormat.LANDSCAPE);
        // Create the report
        Report report = new Report(segments, defaultPage);
        // Print the report
        report.print();
      }
      // Handle any exception
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /** ensure all changes have been saved, asking the user unless forced */
  public boolean saveOrCancel(boolean forceSave)
  {
    // Make sure we are dirty
    if (m_isDirty)
    {
      // Check to see if we want to force save
      if (forceSave == false)
      {
        // Ask whether the changes should be saved
        switch (RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_JOURNAL")))
        {
          // Yes validates and saves, No discards the change flag, and Cancel keeps the edits and
          // reports false. Any other answer falls through and returns true.
          case JOptionPane.YES_OPTION:
            {
              try
              {
                // force the entity save
                RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager()
                  .validateEntity(m_entity);
                forceSave();
                m_isDirty = false;
                m_saveButton.setEnabled(false);
              }
              // Handle a validation exception
              catch (EntityValidationException exc)
              {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
                // return
                return false;
              }
              return true;
            }
          case JOptionPane.NO_OPTION:
            {
              m_isDirty = false;
              m_saveButton.setEnabled(false);
              return true;
            }
          case JOptionPane.CANCEL_OPTION:
            {
              // Don't do anything
              return false;
            }
        }
      }
      else
      {
        // A forced save skips the question but still validates, and returns false when validation
        // fails.
        try
        {
          // force the entity save
          RanchManagerDataModel.getInstance().retrieveDataCategory("JournalCategory").getEntityTypeManager()
            .validateEntity(m_entity);
          forceSave();
          m_isDirty = false;
          m_saveButton.setEnabled(false);
          return true;
        }
        // Handle a validation exception
        catch (EntityValidationException exc)
        {
          RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
          // return
          return false;
        }
      }
    }
    // A form with no changes always counts as handled.
    return true;
  }

  /** @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityCreated */
  public void entityCreated(EntityChangeEvent event)
  {
    // set the update flag
    m_updateNeeded = true;
  }

  /** @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityDeleted */
  public void entityDeleted(EntityChangeEvent event)
  {
    // set the update flag
    m_updateNeeded = true;
  }

  /** @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityUpdated */
  public void entityUpdated(EntityChangeEvent event)
  {
    // set the update flag
    m_updateNeeded = true;
  }

  /** @see com.renriRo.ranchManager.data.model.event.TransactionListener#transactionCommitted */
  public void transactionCommitted(TransactionEvent event)
  {
    // Verify the screen is visible
    if (isShowing())
    {
      System.out.println("Check!!!");
      // The deferred update flagged by the entity events runs only while the panel is on screen.
      doLayout();
    }
  }

  /** @see com.renriRo.ranchManager.data.model.event.TransactionListener#transactionFailed */
  public void transactionFailed(TransactionEvent event)
  {
    // Verify the screen is visible
    if (isShowing())
    {
      System.out.println("Check!!!");
      doLayout();
    }
  }

  /** @see com.renriRo.ranchManager.data.model.event.TransactionListener#transactionRolledBack */
  public void transactionRolledBack(TransactionEvent event)
  {
    // Verify the screen is visible
    if (isShowing())
    {
      System.out.println("Check!!!");
      doLayout();
    }
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
   */
  public void stateChanged(ChangeEvent arg0)
  {
    // Printing is only available on the month tab
    if (m_tabbedPane.getSelectedIndex() == 0)
    {
      m_printAction.setEnabled(true);
    }
    else
    {
      m_printAction.setEnabled(false);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getActions()
   */
  public Vector getActions()
  {
    // This is the shared action list, which starts out empty.
    return m_actions;
  }

  /*
   * (non-Javadoc)
   * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getPrintActions()
   */
  public Vector getPrintActions()
  {
    // return an empty list of print actions
    return new Vector(1, 1);
  }

  /** The subject component */
  private SelectAllTextField m_subjectValue = null;
  /** the text value component */
  private JTextArea m_textValue = null;
  /** the date value */
  private DateEntryField m_dateValue = null;
  /** the start time value */
  private TimeEntryField m_startTimeValue = null;
  /** the end time value */
  private TimeEntryField m_endTimeValue = null;
  /** The listeners */
  private Vector m_listeners = null;
  /** The tree component used to hold the entries */
  private JTree m_entryTree = null;
  /** the tree model */
  private IconNodeTreeModel m_model = null;
  /** the save button */
  private RolloverToolBarButton m_saveButton = null;
  /** the delete button */
  private RolloverToolBarButton m_deleteButton = null;
  /** The new button */
  private RolloverToolBarButton m_newButton = null;
  // Indicator that a value has changed
  private boolean m_isDirty = false;
  // the old selected entry
  private TreePath m_oldSelectedPath = null;
  // The new, changed entry
  private ScheduledEntry m_entry = null;
  // the daily entry
  private DailyEntry m_dailyEntry = null;
  // the entity
  private EventEntity m_entity = null;
  // the multi-page editor component
  private JTabbedPane m_tabbedPane = null;
  // The calendar component
  private JPanel m_calendarPanel = null;
  // The month selector
  private MonthSelector m_monthSelector = null;
  // The month panel
  private JPanel m_monthPanel = null;
  // the day panel
  private JPanel m_dayPanel = null;
  // the day schedule
  private JPanel m_daySchedulePanel = null;
  // the day selector
  private DaySelector m_daySelector = null;
  // the day of month label
  private JLabel m_subjectLabel = null;
  // The currently selected date
  private Date m_selectedDate = null;
  // The selected entry type
  private InPlaceMenu m_entryType = null;
  // the time panel
  private JPanel m_timeSelectorPanel = null;
  // The start time label
  private JLabel m_startTimeLabel = null;
  // The bottom right panel
  private JPanel m_bottomRightPanel = null;
  // the transient event holder
  private TransientEventHolder m_transientEventHolder = null;
  // Indicates if a new event added
  private boolean m_isNewEvent = false;
  // indicate if an update is needed
  private boolean m_updateNeeded = false;
  // the list of day of month cells
  private Vector m_cells = new Vector(30, 10);
  // The print action
  private PrintAction m_printAction = null;
  /** the list of actions **/
  private Vector m_actions = new Vector(1, 1);
}
