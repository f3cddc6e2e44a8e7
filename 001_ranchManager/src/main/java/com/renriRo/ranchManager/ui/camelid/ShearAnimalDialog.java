/*
 * Shows a modal form for recording one animal's shearing (date, fleece weight, fiber measurements,
 * colour, dust, crimp, cost, who pays the cost and notes) and turns the entries into a
 * ShearAnimalEvent. The constructor sizes the dialog, centres it over the application frame,
 * builds the form panel and then blocks in show(), because the dialog is modal. Once the
 * constructor returns, the caller reads isCancelled() and getShowInfo(). OK validates the entries
 * in a fixed order and closes only when every check passes, while Cancel closes at once. Both
 * paths set m_cancelled, hide the dialog, call clear() and dispose.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.ShearAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class ShearAnimalDialog extends JDialog {

  /**
   * earliestDate is the lower bound that OkAction applies to the shear date. Because show()
   * blocks, the results are already set when this returns.
   */
  public ShearAnimalDialog(Date earliestDate) {
    super(RanchManagerApplication.getApplicationFrame());
    m_earliestDate = earliestDate;
    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
    getContentPane().setLayout(new BorderLayout());
    if (RanchManagerApplication.isWindows()) {
      // Windows gets a slightly larger base size, and UIHelper scales both sizes.
      setSize(UIHelper.getScaledDimension(500, 650));
    } else {
      setSize(UIHelper.getScaledDimension(475, 600));
    }
    // getSize() is read after setSize, so the centring uses the scaled size: a parent at x=100
    // with width 1000 and a dialog width of 500 gives 100 + 500 - 250 = 350.
    setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2)
      , parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
    setTitle(UIConstants.loadString("S_SHEAR_ANIMAL_TITLE"));
    m_scoreAnimalPanel = new ShearAnimalPanel();
    getContentPane().add(m_scoreAnimalPanel, BorderLayout.CENTER);
    // Modality must be set before show(); otherwise show() would return at once and the caller
    // would read the results before the user acts.
    setModal(true);
    show();
  }

  /**
   * Stays true unless OK passes validation, so closing the window counts as a cancel.
   */
  public boolean isCancelled() { return m_cancelled; }
  /**
   * Can hold a partly filled event if OK was pressed and rejected before the user cancelled, so
   * check isCancelled() first.
   */
  public ShearAnimalEvent getShowInfo() { return m_shearInfo; }

  /**
   * Lays out labels in column 0, rows 0 to 11, with the matching fields beside them spanning
   * columns 1 to 3. The notes panel sits in row 12 and the buttons in row 13.
   */
  public class ShearAnimalPanel extends JPanel {

    public ShearAnimalPanel() {
      super();
      setLayout(new RanchManagerGridBagLayout());
      // only the description uses the whole panel to grow
      m_notesValue = new JTextArea();
      m_notesValue.setLineWrap(true);
      m_notesValue.setWrapStyleWord(true);
      m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
      JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SHEAR_NOTES_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.WEST;
      // The notes scroll pane fills its titled panel in both directions, so it takes whatever
      // space the outer layout gives that panel.
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1;
      gc.weighty = 1;
      descriptionPanel.add(notesScrollPanel, gc);

      // the column 0
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new RMInsets(5, 5, 5, 5);
      JLabel shearDateLabel = new JLabel(UIConstants.loadString("S_SHEAR_DATE_LABEL"));
      // Labels drawn in the required colour and bold mark the three fields OkAction insists on:
      // date, fleece weight and cost owner.
      shearDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(shearDateLabel, Font.BOLD, true);
      add(shearDateLabel, gc);
      gc.gridy++;
      JLabel fleeceWeightLabel = new JLabel(UIConstants.loadString("S_FLEECE_WEIGHT_LABEL"));
      fleeceWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(fleeceWeightLabel, Font.BOLD, true);
      add(fleeceWeightLabel, gc);
      gc.gridy++;
      JLabel fiberDiameterLabel = new JLabel(UIConstants.loadString("S_FIBER_DIAMETER_LABEL"));
      add(fiberDiameterLabel, gc);
      gc.gridy++;
      // From the standard deviation row down, the top inset drops to 0, which tightens the
      // optional rows.
      gc.insets = new RMInsets(0, 5, 5, 5);
      JLabel standardDeviationLabel = new JLabel(UIConstants.loadString("S_STANDARD_DEVIATION_LABEL")
        , SwingConstants.LEFT);
      add(standardDeviationLabel, gc);
      gc.gridy++;
      JLabel m_coefficientOfVariationLabel = new JLabel(UIConstants.loadString("S_COEFFICIENT_OF_VARIATION_LABEL")
        , SwingConstants.LEFT);
      add(m_coefficientOfVariationLabel, gc);
      gc.gridy++;
      JLabel percentAbove30MicronsLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_ABOVE_30_MICRONS_LABEL")
        , SwingConstants.LEFT);
      add(percentAbove30MicronsLabel, gc);
      gc.gridy++;
      JLabel fiberLengthLabel = new JLabel(UIConstants.loadString("S_FIBER_LENGTH_LABEL")
        , SwingConstants.LEFT);
      add(fiberLengthLabel, gc);
      gc.gridy++;
      JLabel fleeceColorLabel = new JLabel(UIConstants.loadString("S_FLEECE_COLOR_LABEL")
        , SwingConstants.LEFT);
      add(fleeceColorLabel, gc);
      gc.gridy++;
      JLabel dustPenetrationLabel = new JLabel(UIConstants.loadString("S_DUST_PENETRATION_LABEL")
        , SwingConstants.LEFT);
      add(dustPenetrationLabel, gc);
      gc.gridy++;
      JLabel crimpStyleExplanationLabel = new JLabel(UIConstants.loadString("S_CRIMP_STYLE_EXPLANATION_LABEL")
        , SwingConstants.LEFT);
      add(crimpStyleExplanationLabel, gc);
      gc.gridy++;
      JLabel shearCostLabel = new JLabel(UIConstants.loadString("S_SHEAR_COST_LABEL")
        , SwingConstants.LEFT);
      add(shearCostLabel, gc);
      gc.gridy++;
      JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL")
        , SwingConstants.LEFT);
      costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
      add(costOwnerLabel, gc);

      // column 1
      gc.gridx = 1;
      gc.gridy = 0;
      // weightx 1 with gridwidth 3 lets the field column take all extra width, while the labels
      // keep their preferred width.
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1;
      gc.gridwidth = 3;
      gc.anchor = GridBagConstraints.EAST;
      gc.insets = new RMInsets(0, 0, 5, 5);
      m_shearDateValue = new DateEntryField();
      // The date field starts at today's date.
      Date selectedDate = new Date();
      GregorianCalendar today = new GregorianCalendar();
      selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
      // Calendar months are 0-based, the date's months are 1-based
      selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
      selectedDate.setYear(today.get(Calendar.YEAR));
      m_shearDateValue.setDate(selectedDate);
      add(m_shearDateValue, gc);
      gc.gridy++;
      gc.gridwidth = 3;
      gc.insets = new RMInsets(0, 0, 5, 5);
      m_fleeceWeightValue = new NumberEntryTextField();
      add(m_fleeceWeightValue, gc);
      gc.gridy++;
      gc.insets = new RMInsets(0, 0, 5, 5);
      m_fiberDiameterValue = new NumberEntryTextField();
      add(m_fiberDiameterValue, gc);
      gc.gridy++;
      gc.insets = new RMInsets(0, 0, 5, 5);
      m_standardDeviationValue = new NumberEntryTextField();
      add(m_standardDeviationValue, gc);
      gc.gridy++;
      m_coefficientOfVariationValue = new NumberEntryTextField();
      add(m_coefficientOfVariationValue, gc);
      gc.gridy++;
      m_percentAbove30MicronsValue = new NumberEntryTextField();
      add(m_percentAbove30MicronsValue, gc);
      gc.gridy++;
      m_fiberLengthValue = new NumberEntryTextField();
      add(m_fiberLengthValue, gc);
      gc.gridy++;
      m_fleeceColorValue = new SelectAllTextField();
      add(m_fleeceColorValue, gc);
      gc.gridy++;
      m_dustPenetrationValue = new NumberEntryTextField();
      add(m_dustPenetrationValue, gc);
      gc.gridy++;
      m_crimpStyleExplanationValue = new SelectAllTextField();
      add(m_crimpStyleExplanationValue, gc);
      gc.gridy++;
      m_shearCostValue = new NumberEntryTextField(10);
      add(m_shearCostValue, gc);
      gc.gridy++;
      // use the owner with id "0" as the initial value
      Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
        .loadEntity("0");
      ManagedOwnerTableModel productOwnerModel = new ManagedOwnerTableModel();
      // Completion suggestions come from the managed-owner table model, and OkAction reads the
      // chosen row from this field, not its text.
      m_costOwnerValue = new AutoCompleteTextField(1, productOwnerModel);
      m_costOwnerValue.setText(productOwner.getDisplayName());
      add(m_costOwnerValue, gc);

      // add description
      gc.gridx = 0;
      // Row 12 is the first row after the twelve field rows. A width of 4 spans the label column
      // plus the three field columns, and weighty 1 gives this panel all extra height.
      gc.gridy = 12;
      gc.gridwidth = 4;
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1;
      gc.insets = new RMInsets(5, 5, 5, 5);
      add(descriptionPanel, gc);

      // The actions are kept in fields so clear() can remove them from the buttons later.
      m_okAction = new OkAction();
      JButton okButton = new JButton(m_okAction);
      m_okButton = okButton;

      m_cancelAction = new CancelAction();
      JButton cancelButton = new JButton(m_cancelAction);
      m_cancelButton = cancelButton;

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      // The buttons go in the last field column, in the row below the notes, anchored to the
      // bottom-right corner.
      gc.gridx = 3;
      gc.gridy = 13;
      gc.gridwidth = 1;
      gc.weighty = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(0, 2, 2 ,0);
      gc.anchor = GridBagConstraints.SOUTHEAST;
      add(buttonPanel, gc);
    }

    /**
     * Every layout pass while the panel is visible, including one after a resize, moves focus back
     * to the date field.
     */
    public void doLayout() {
      super.doLayout();
      if (isVisible()) {
        m_shearDateValue.requestFocus();
      }
    }
  }

  /**
   * Called by both actions after the dialog is hidden and before dispose. It empties the dialog
   * and the form panel and detaches each action from the button it was registered on.
   */
  public void clear() {
    removeAll();
    m_scoreAnimalPanel.removeAll();
    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
  }

  public class OkAction extends AbstractAction {
    public OkAction() { super(UIMainConstants.loadString("S_OK")); }

    /**
     * Copies every field into a new event first, then checks in order: year present, date valid,
     * fleece weight given, date not before m_earliestDate, and cost owner chosen. The first
     * failure shows its message and returns, which leaves the dialog open for correction.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        m_shearInfo = new ShearAnimalEvent();
        m_shearInfo.setEventDate(m_shearDateValue.getDate());
        // Only fleece weight and fiber diameter are trimmed; the other text values are stored as
        // typed.
        m_shearInfo.setFleeceWeight(m_fleeceWeightValue.getText().trim());
        m_shearInfo.setFiberDiameter(m_fiberDiameterValue.getText().trim());
        m_shearInfo.setStandardDeviation(m_standardDeviationValue.getText());
        m_shearInfo.setCoefficientOfVariation(m_coefficientOfVariationValue.getText());
        m_shearInfo.setPercentageAbove30Microns(m_percentAbove30MicronsValue.getText());
        m_shearInfo.setFiberLength(m_fiberLengthValue.getText());
        m_shearInfo.setFleeceColor(m_fleeceColorValue.getText());
        m_shearInfo.setDustPenetration(m_dustPenetrationValue.getText());
        m_shearInfo.setCrimpStyleExplanation(m_crimpStyleExplanationValue.getText());
        m_shearInfo.setDescription(m_notesValue.getText());
        m_shearInfo.setShearCost(m_shearCostValue.getText());
        // null means the typed text matched no row in the owner model.
        EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
        // "-1" stands for "no owner"; the owner check below rejects it.
        m_shearInfo.setCostOwner(selection == null ? "-1" : selection.entityId);
        // A year of zero or less is treated as no date entered.
        if (m_shearInfo.getEventDate().getYear() <= 0) {
          RanchManagerMessageDialog.displayMessage(ShearAnimalDialog.this
            , UIConstants.loadString("E_SHEAR_DATE_REQUIRED"));
          return;
        } else if (!RanchCalculator.isDateValid(m_shearInfo.getEventDate())) {
          RanchManagerMessageDialog.displayMessage(ShearAnimalDialog.this
            , UIConstants.loadString("E_SHEAR_DATE_INVALID"));
          return;
        } else if (m_shearInfo.getFleeceWeight().trim().equals("")) {
          RanchManagerMessageDialog.displayMessage(ShearAnimalDialog.this
            , UIConstants.loadString("E_FLEECE_WEIGHT_REQUIRED"));
          return;
        } else if (m_shearInfo.getEventDate().isBefore(m_earliestDate)) {
          RanchManagerMessageDialog.displayMessage(ShearAnimalDialog.this
            , UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
          return;
        } else if (selection == null || selection.entityId.equals("-1")) {
          RanchManagerMessageDialog.displayMessage(ShearAnimalDialog.this
            , UIConstants.loadString("E_COST_OWNER_REQUIRED"));
          return;
        }
        // The flag is set before hiding, so its value is final when show() returns in the
        // constructor.
        m_cancelled = false;
        setVisible(false);
        clear();
        dispose();
      } catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  public class CancelAction extends AbstractAction {
    public CancelAction() { super(UIMainConstants.loadString("S_CANCEL")); }

    public void actionPerformed(ActionEvent ev) {
      try {
        // Cancel does no validation; it only sets the flag and closes.
        m_cancelled = true;
        setVisible(false);
        clear();
        dispose();
      } catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * Defaults to true, so every way of closing except a successful OK reads as cancelled.
   */
  private boolean m_cancelled = true;
  private DateEntryField m_shearDateValue = null;
  private NumberEntryTextField m_standardDeviationValue = null;
  private NumberEntryTextField m_fleeceWeightValue = null;
  private NumberEntryTextField m_fiberDiameterValue = null;
  private NumberEntryTextField m_coefficientOfVariationValue = null;
  private NumberEntryTextField m_percentAbove30MicronsValue = null;
  private NumberEntryTextField m_fiberLengthValue = null;
  private SelectAllTextField m_fleeceColorValue = null;
  private NumberEntryTextField m_dustPenetrationValue = null;
  private SelectAllTextField m_crimpStyleExplanationValue = null;
  private NumberEntryTextField m_shearCostValue = null;
  private AutoCompleteTextField m_costOwnerValue = null;
  private JTextArea m_notesValue = null;
  /**
   * Stays null until OK is first pressed.
   */
  private ShearAnimalEvent m_shearInfo = null;
  private JButton m_okButton = null;
  private JButton m_cancelButton = null;
  private OkAction m_okAction = null;
  private CancelAction m_cancelAction = null;
  /**
   * Kept so clear() can empty the form panel's children.
   */
  private ShearAnimalPanel m_scoreAnimalPanel = null;
  /**
   * Compared against the shear date in OkAction; its formatted value appears in the too-early
   * message.
   */
  private Date m_earliestDate = null;
}
