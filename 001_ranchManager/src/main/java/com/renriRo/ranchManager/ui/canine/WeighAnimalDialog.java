/*
 * Shows a modal dialog that records one weighing per animal in a given list: each animal gets its
 * own date and weight, and the notes, cost and cost owner are shared by all. The constructor
 * builds WeighAnimalPanel and calls show(), which blocks until OkAction or CancelAction hides and
 * disposes the dialog. After that the caller reads isCancelled, getScoreInfo and
 * getUpdatedAnimals. The per-animal date and weight fields are stored in m_dateValues and
 * m_weightValues in the same order as m_updatedAnimals. The apply-to-all buttons and OkAction both
 * match rows to animals by that shared index. OkAction checks every row before it inserts any
 * event into the animals.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.WeighAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Because the dialog is modal and shown from its own constructor, all of the user's work happens
 * before the constructor returns.
 */
public class WeighAnimalDialog extends JDialog 
{
  /**
   * The updatedAnimals vector is kept as given rather than copied, and OkAction inserts the new
   * events into the animals it holds. Its size decides how many table rows are built.
   */
  public WeighAnimalDialog(Date earliestDate, SortedVector updatedAnimals)
  {
    super(RanchManagerApplication.getApplicationFrame());

    m_earliestDate = earliestDate;
    m_updatedAnimals = updatedAnimals;
    
	  // The parent frame's size and location are read before this dialog is sized, so they can be
	  // used to center it below.
	  Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
	  Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
 	  
	  getContentPane().setLayout(new BorderLayout());

    setSize(UIHelper.getScaledDimension(700, 600));
	  
	  // Centers the dialog on the application frame. For example, with a parent at x = 100 that is
	  // 1000 wide and a dialog 700 wide, x = 100 + 500 - 350 = 250; y is found the same way.
	  this.setLocation(parentLoc.x + parentSize.width / 2 - (getSize().width/2), parentLoc.y + parentSize.height / 2 - (getSize().height / 2));

    setTitle(UIConstants.loadString("S_WEIGH_ANIMAL_TITLE"));
    
    this.m_weighAnimalPanel = new WeighAnimalPanel();
    this.getContentPane().add(this.m_weighAnimalPanel, BorderLayout.CENTER);
    this.setModal(true);

	  // With setModal(true) already applied, show() does not return until the dialog is hidden, so
	  // every field must be built before this call.
	  this.show();
  }


  /**
   * Returns the same vector passed to the constructor; after OK, the animals in it hold the
   * inserted weigh events.
   */
  public SortedVector getUpdatedAnimals()
  {
    return this.m_updatedAnimals;
  }

  
  /**
   * The cancelled flag indicates whether the user cancelled the dialog
   * (value = true) or completed it through the OK button (value = false).
   */
  public boolean isCancelled()
  {
    return this.m_cancelled;
  }

  
  /**
   * Returns the weigh animal information object, if available. This method needs to be
   * called only if the <code>isCancelled</code> method returns false.
   */
  public WeighAnimalEvent getScoreInfo()
  {
    // After OK this is the event built for the last animal in the list, or the shared template
    // when the list is empty.
    return this.m_weighInfo;
  }

  
  /**
   * Lays out the form: labelled entry fields in rows 0 to 3, the scrolling per-animal table in row
   * 4, notes in row 5 and the OK/Cancel buttons in row 6. It also handles the two apply-to-all
   * buttons.
   */
  public class WeighAnimalPanel extends JPanel implements ActionListener
	{
	  public WeighAnimalPanel()
	  {
      int idx;
		  this.setLayout(new RanchManagerGridBagLayout());

      // The notes area goes into its own titled panel. OkAction copies its text into every event
      // as the description.
      WeighAnimalDialog.this.m_notesValue = new JTextArea();
	    WeighAnimalDialog.this.m_notesValue.setLineWrap(true);
      WeighAnimalDialog.this.m_notesValue.setWrapStyleWord(true);
      WeighAnimalDialog.this.m_notesValue.setFont(UIHelper.updateValueFont(WeighAnimalDialog.this.m_notesValue.getFont()));
      JScrollPane notesScrollPanel = new JScrollPane(WeighAnimalDialog.this.m_notesValue);
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_WEIGH_NOTES_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		  GridBagConstraints gc = new GridBagConstraints();
	    
		  gc.gridx = 0;
		  gc.gridy = 0;
	    gc.anchor = GridBagConstraints.WEST;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.weightx = 1;
      gc.weighty = 1;
      descriptionPanel.add(notesScrollPanel, gc);
      
		  // A fresh constraints object is used for the main panel, so the weights and fill set for
		  // the notes panel do not carry over.
		  gc = new GridBagConstraints();
	    gc.gridx = 0;
	    gc.gridy = 0;
		  gc.fill = GridBagConstraints.BOTH;
		  gc.anchor = GridBagConstraints.WEST;
	    gc.insets = new RMInsets(5,5,5,5);
      JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_WEIGH_DATE_LABEL"));
      // The required-field color marks date, weight and cost owner, which are the values OkAction
      // refuses to accept empty. The cost label is left plain and its value is not checked.
      scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
	    this.add(scoreDateLabel, gc);
	    
	    gc.gridy = 1;
      gc.insets = new RMInsets(0,5,5,5);
      JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"), SwingConstants.LEFT);
      animalWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(animalWeightLabel, Font.BOLD, true);
      this.add(animalWeightLabel, gc);
	    
	    gc.gridy = 2;
      JLabel weighCostLabel = new JLabel(UIConstants.loadString("S_WEIGH_COST_LABEL"), SwingConstants.LEFT);
      this.add(weighCostLabel, gc);
	    
	    gc.gridy = 3;
      JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
      costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
      this.add(costOwnerLabel, gc);

	    // Column 1 holds the entry fields. weightx = 1 lets them take the extra width, while the
	    // arrow and button columns get 0 further down.
	    gc.gridx = 1;
	    gc.gridy = 0;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.weightx = 1;
	    gc.gridwidth = 1;
      gc.anchor = GridBagConstraints.EAST;
	    gc.insets = new RMInsets(0,0,5,5);
      WeighAnimalDialog.this.m_weighDateValue = new DateEntryField();
      com.renriRo.ranchManager.data.model.Date selectedDate = new com.renriRo.ranchManager.data.model.Date();
      java.util.GregorianCalendar today = new java.util.GregorianCalendar();
      selectedDate.setDay(today.get(java.util.GregorianCalendar.DATE));
      // GregorianCalendar months count from 0, so 1 is added; in March the calendar returns 2 and
      // the Date gets 3.
      selectedDate.setMonth(today.get(java.util.GregorianCalendar.MONTH) + 1);
      selectedDate.setYear(today.get(java.util.GregorianCalendar.YEAR));
      WeighAnimalDialog.this.m_weighDateValue.setDate(selectedDate);
      this.add(WeighAnimalDialog.this.m_weighDateValue, gc);
	    
	    gc.gridy = 1;
      gc.gridwidth = 1;
      gc.insets = new RMInsets(0,0,5,5);
      WeighAnimalDialog.this.m_animalWeightValue = new NumberEntryTextField();
      this.add(WeighAnimalDialog.this.m_animalWeightValue, gc);
	    
	    gc.gridy = 2;
      // The cost and cost owner fields span columns 1 to 3 because those rows have no apply-to-all
      // button.
      gc.gridwidth = 3;
      WeighAnimalDialog.this.m_weighCostValue = new NumberEntryTextField(10);
      this.add(WeighAnimalDialog.this.m_weighCostValue, gc);

	    gc.gridy = 3;
      // The cost owner field is prefilled with the display name of the owner entity whose id is
      // "0" in "OwnerCategory". OkAction still uses the field's selected row, not this text, to
      // decide the owner.
      Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
      WeighAnimalDialog.this.m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
  	  WeighAnimalDialog.this.m_costOwnerValue.setText(productOwner.getDisplayName());
      this.add(WeighAnimalDialog.this.m_costOwnerValue, gc);

      gc.gridx = 2;
	    gc.gridy = 0;
	    gc.gridwidth = 1;
      gc.weightx = 0;
	    // Rows 0 and 1 have an arrow and an apply-to-all button. The button copies that row's top
	    // value into the matching column of every table row.
	    JLabel arrowLabelDate = new JLabel(UIConstants.loadImage("I_LONG_BLUE_ARROW"));
	    this.add(arrowLabelDate, gc);
      
      gc.gridx = 3;
      WeighAnimalDialog.this.m_applyAllDate = new JButton(UIConstants.loadString("S_APPLY_TO_ALL_LABEL"));
      WeighAnimalDialog.this.m_applyAllDate.addActionListener(this);
      this.add(WeighAnimalDialog.this.m_applyAllDate, gc);

      gc.gridx = 2;
	    gc.gridy = 1;
	    gc.gridwidth = 1;
      gc.weightx = 0;
	    JLabel arrowLabelWeight = new JLabel(UIConstants.loadImage("I_LONG_BLUE_ARROW"));
	    this.add(arrowLabelWeight, gc);
      
      gc.gridx = 3;
      WeighAnimalDialog.this.m_applyAllWeight = new JButton(UIConstants.loadString("S_APPLY_TO_ALL_LABEL"));
      WeighAnimalDialog.this.m_applyAllWeight.addActionListener(this);
      this.add(WeighAnimalDialog.this.m_applyAllWeight, gc);
          
      // Per-animal table: even columns 0, 2 and 4 hold id, date and weight. Columns 1 and 3 are
      // left free for the vertical separators added after the loop.
      JPanel dataPanel = new JPanel(new RanchManagerGridBagLayout());
      GridBagConstraints gcDP = new GridBagConstraints();
      gcDP.gridx = 0;
      gcDP.gridy = 0;
      gcDP.insets = new RMInsets(1,2,1,2);
      gcDP.fill = GridBagConstraints.HORIZONTAL;
      gcDP.weightx = 1;
      gcDP.anchor = gcDP.NORTH;
      JLabel idLabel = new JLabel(UIConstants.loadString("S_ID_LABEL"), SwingConstants.CENTER);
      UIHelper.updateFont(idLabel, Font.BOLD, true);
      dataPanel.add(idLabel, gcDP);
      gcDP.gridx += 2;
      JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"), SwingConstants.CENTER);
      UIHelper.updateFont(dateLabel, Font.BOLD, true);
      dataPanel.add(dateLabel, gcDP);
      gcDP.gridx += 2;
      JLabel weightLabel = new JLabel(UIConstants.loadString("S_WEIGHT_LABEL"), SwingConstants.CENTER);
      UIHelper.updateFont(weightLabel, Font.BOLD, true);
      dataPanel.add(weightLabel, gcDP);
      
      // Each logical row takes two grid rows, one for the values and one for the horizontal
      // separator that spans all five columns.
      gcDP.gridy++;
      gcDP.gridx = 0;
      gcDP.gridwidth = 5;
      dataPanel.add(new com.renriRo.ranchManager.ui.widgets.ReportSeparator(SwingConstants.HORIZONTAL), gcDP);
      gcDP.gridwidth = 1;
      gcDP.gridy++;
      
      DateEntryField dateValue;
      NumberEntryTextField weightValue;
      // Each date and weight field is appended to m_dateValues and m_weightValues at the same
      // index as its animal. The per-row date fields start with no date set, so they must be typed
      // or filled by the apply-to-all button.
      for (idx = 0; idx < WeighAnimalDialog.this.m_updatedAnimals.size(); idx++)
      {
        gcDP.gridx = 0;
        JLabel idValueLabel = new JLabel(((CanineAnimal)WeighAnimalDialog.this.m_updatedAnimals.get(idx)).getDisplayName(), SwingConstants.CENTER);
        dataPanel.add(idValueLabel, gcDP);
        gcDP.gridx += 2;
        dateValue = new DateEntryField();
        WeighAnimalDialog.this.m_dateValues.add(dateValue);
        dataPanel.add(dateValue, gcDP);
        gcDP.gridx += 2;
        weightValue = new NumberEntryTextField();
        WeighAnimalDialog.this.m_weightValues.add(weightValue);
        dataPanel.add(weightValue, gcDP);

        gcDP.gridy++;
        gcDP.gridwidth = 5;
        gcDP.gridx = 0;
        dataPanel.add(new com.renriRo.ranchManager.ui.widgets.ReportSeparator(SwingConstants.HORIZONTAL), gcDP);
        gcDP.gridwidth = 1;
        gcDP.gridy++;
      }
      
      // An empty filler takes all remaining vertical weight, so the rows stay packed at the top of
      // the scroll area.
      gcDP.gridwidth = 5;
      gcDP.weighty = 1;
      gcDP.fill = GridBagConstraints.BOTH;
      dataPanel.add(new JPanel(), gcDP);
      
      gcDP.gridx = 1;
      gcDP.gridy = 0;
      gcDP.gridwidth = 1;
      gcDP.weightx = 0;
      gcDP.weighty = 0;
      gcDP.fill = GridBagConstraints.VERTICAL;
      // Starting at grid row 0, the separators span size * 2 + 1 rows; with three animals that is
      // 7, covering rows 0 through 6.
      gcDP.gridheight = (WeighAnimalDialog.this.m_updatedAnimals.size() * 2) + 1;
      dataPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gcDP);
      gcDP.gridx = 3;
      dataPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gcDP);
      
      JScrollPane scrollPanel = new JScrollPane(dataPanel);
      // The preferred height is capped at 200 only when the table is taller than that, so short
      // lists show without a scrollbar.
      if (dataPanel.getPreferredSize().height > 200)
        scrollPanel.setPreferredSize(new Dimension(100, 200));
      scrollPanel.setMaximumSize(new Dimension(100, 200));
	    // Still with weighty = 0, the table row does not grow vertically; the notes panel below
	    // gets weighty = 1 and takes the extra height.
	    gc.gridx = 0;
	    gc.gridy = 4;
	    gc.gridwidth = 4;
      gc.fill = GridBagConstraints.BOTH;
      this.add(scrollPanel, gc);

	    gc.gridx = 0;
	    gc.gridy = 5;
	    gc.gridwidth = 4;
	    gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1;
      gc.insets = new RMInsets(5,5,5,5);
      this.add(descriptionPanel, gc);

		  // The actions are kept in fields so clear() can detach them from their buttons when the
		  // dialog closes.
		  WeighAnimalDialog.this.m_okAction = new OkAction();
		  JButton okButton = new JButton(WeighAnimalDialog.this.m_okAction);
		  WeighAnimalDialog.this.m_okButton = okButton;

		  WeighAnimalDialog.this.m_cancelAction = new CancelAction();
		  JButton cancelButton = new JButton(WeighAnimalDialog.this.m_cancelAction);
		  WeighAnimalDialog.this.m_cancelButton = cancelButton;

		  JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		  buttonPanel.add(okButton);
		  buttonPanel.add(cancelButton);

		  // The buttons sit in column 3 of row 6, anchored to the lower-right corner.
		  gc.gridx = 3;
		  gc.gridy = 6;
		  gc.gridwidth = 1;
      gc.weighty = 0;
		  gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new RMInsets(0,2,2,0);
      gc.anchor = GridBagConstraints.SOUTHEAST;
      this.add(buttonPanel, gc);
	  }
	  
	  /**
	   * This runs on every layout pass, so while the panel is visible the weigh date field takes
	   * focus each time the panel is laid out again.
	   */
	  public void doLayout()
	  {
	    super.doLayout();
	    if (this.isVisible())
	      WeighAnimalDialog.this.m_weighDateValue.requestFocus();
	  }
	  
    /**
     * Events from the two apply-to-all buttons are told apart by their source. They overwrite
     * every row's date or weight, including values the user already typed.
     */
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
      if (event.getSource() == m_applyAllDate)
      {
        // The same Date returned by the top field is passed to each row's setDate.
        for (int idx = 0; idx < m_dateValues.size(); idx++)
          ((DateEntryField)m_dateValues.get(idx)).setDate(m_weighDateValue.getDate());
      }
      else if (event.getSource() == m_applyAllWeight)
      {
        for (int idx = 0; idx < m_weightValues.size(); idx++)
          ((NumberEntryTextField)m_weightValues.get(idx)).setText(m_animalWeightValue.getText());
      }
    }
	  
	}
  
  
	/**
	 * Called by both actions just before dispose(). It removes the components and detaches the OK
	 * and Cancel actions from their buttons.
	 */
	public void clear()
	{
	  this.removeAll();
	  this.m_weighAnimalPanel.removeAll();
	  this.m_okButton.removeActionListener(this.m_okAction);
	  this.m_cancelButton.removeActionListener(this.m_cancelAction);
	}
	
	
  /**
   * Builds one WeighAnimalEvent per animal, validates all of them, then inserts them and closes
   * the dialog. On any failed check it shows a message and leaves the dialog open.
   */
  public class OkAction extends AbstractAction
  {
    public OkAction()
    {
      super(UIMainConstants.loadString("S_OK"));
    }

    public void actionPerformed(ActionEvent evt)
    {
      try
      {
        // A template event is filled from the shared fields. Each animal's event is cloned from it
        // and then given that row's own date and weight, so the top date and weight only reach the
        // events through the apply-to-all buttons.
        WeighAnimalDialog.this.m_weighInfo = new WeighAnimalEvent();
        WeighAnimalDialog.this.m_weighInfo.setEventDate(WeighAnimalDialog.this.m_weighDateValue.getDate());
        WeighAnimalDialog.this.m_weighInfo.setAnimalWeight(WeighAnimalDialog.this.m_animalWeightValue.getText());
        WeighAnimalDialog.this.m_weighInfo.setDescription(WeighAnimalDialog.this.m_notesValue.getText());
        WeighAnimalDialog.this.m_weighInfo.setWeighCost(WeighAnimalDialog.this.m_weighCostValue.getText());
        EntityItem selection = (EntityItem)WeighAnimalDialog.this.m_costOwnerValue.getCurrentlySelectedRow();
        // A missing selection is stored as "-1", which the next check treats the same as an
        // explicit "-1" entity id.
        WeighAnimalDialog.this.m_weighInfo.setCostOwner(selection == null ? "-1" : selection.entityId);

        // The cost owner is checked before any row, so a missing owner is reported even if no row
        // is filled in.
        if (selection == null || selection.entityId.equals("-1"))
          RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
        else 
        {
          CanineAnimal animal;
          Vector weighEvents = new Vector();
          for (int idx = 0; idx < WeighAnimalDialog.this.m_updatedAnimals.size(); idx++)
          {
            animal = (CanineAnimal)WeighAnimalDialog.this.m_updatedAnimals.get(idx);
            // Each clone is taken from the previous row's event, so notes, cost and cost owner
            // carry through every row. Date and weight are then replaced with the row's own
            // values.
            WeighAnimalDialog.this.m_weighInfo = (WeighAnimalEvent)WeighAnimalDialog.this.m_weighInfo.cloneAnimalEvent();
            WeighAnimalDialog.this.m_weighInfo.setEventDate(((DateEntryField)WeighAnimalDialog.this.m_dateValues.get(idx)).getDate());
            WeighAnimalDialog.this.m_weighInfo.setAnimalWeight(((NumberEntryTextField)WeighAnimalDialog.this.m_weightValues.get(idx)).getText());

            // Rows are checked one at a time, and the events are inserted only after every row has
            // passed. If a row fails, the method returns with the dialog still open and no events
            // inserted.
            if (WeighAnimalDialog.this.m_weighInfo.getAnimalWeight().trim().equals(""))
            {
              RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_WEIGHT_REQUIRED", animal.getDisplayName()));
              return;
            }
            else if (WeighAnimalDialog.this.m_weighInfo.getEventDate().getYear() <= 0)
            {
              RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_WEIGH_DATE_REQUIRED", animal.getDisplayName()));
              return;
            }
            if (!RanchCalculator.isDateValid(WeighAnimalDialog.this.m_weighInfo.getEventDate()))
            {
              RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_WEIGH_DATE_INVALID", animal.getDisplayName()));
              return;
            }
            
            weighEvents.add(WeighAnimalDialog.this.m_weighInfo);
          }
          // Events are inserted only after the loop above has accepted every row. The index pairs
          // each event with the animal it was built for.
          for (int idx = 0; idx < weighEvents.size(); idx++)
            ((CanineAnimal)WeighAnimalDialog.this.m_updatedAnimals.get(idx)).insertEvent((WeighAnimalEvent)weighEvents.get(idx));
          
          // m_cancelled starts as true and is set false only here, so closing the window any other
          // way still reads as cancelled.
          WeighAnimalDialog.this.m_cancelled = false;

          WeighAnimalDialog.this.setVisible(false);
          WeighAnimalDialog.this.clear();
          WeighAnimalDialog.this.dispose();
        }
      }
      catch (Throwable exc)
      {
        // Any exception or error is logged and shown in an error dialog. The dialog stays open and
        // m_cancelled keeps its current value.
        RanchManagerErrorDialog.displayError(LogService.error(this, exc,
          exc.getMessage()));
      }
    }
  }

  
  /**
   * Marks the dialog as cancelled and closes it without building or inserting any event.
   */
  public class CancelAction extends AbstractAction
  {
    public CancelAction()
    {
      super(UIMainConstants.loadString("S_CANCEL"));
    }

    public void actionPerformed(ActionEvent evt)
    {
      try
      {
        WeighAnimalDialog.this.m_cancelled = true;

        WeighAnimalDialog.this.setVisible(false);
        WeighAnimalDialog.this.clear();
        WeighAnimalDialog.this.dispose();
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc,
          exc.getMessage()));
      }
    }
  }

  
  /**
   * Defaults to true, so the result is cancelled unless OkAction completes.
   */
  private boolean              m_cancelled = true;

  private DateEntryField       m_weighDateValue = null;
  private NumberEntryTextField m_animalWeightValue = null;
  private NumberEntryTextField m_weighCostValue = null;
  private AutoCompleteTextField m_costOwnerValue = null;
  private JTextArea            m_notesValue = null;
  /**
   * Holds the template, then each cloned per-row event in turn. After a failed check it points at
   * the rejected row's clone, and the next OK press rebuilds it from the shared fields.
   */
  private WeighAnimalEvent     m_weighInfo = null;
  private JButton              m_okButton = null;
  private JButton              m_cancelButton = null;
  private OkAction             m_okAction = null;
  private CancelAction         m_cancelAction = null;
  private WeighAnimalPanel     m_weighAnimalPanel = null;
  private com.renriRo.ranchManager.data.model.Date m_earliestDate = null;
  private JButton              m_applyAllDate = null;
  private JButton              m_applyAllWeight = null;
  private SortedVector         m_updatedAnimals = null;
  /**
   * These hold the table's DateEntryField and NumberEntryTextField instances, one per animal,
   * indexed like m_updatedAnimals.
   */
  private Vector               m_dateValues = new Vector(10, 5);
  private Vector               m_weightValues = new Vector(10, 5);
  
}
