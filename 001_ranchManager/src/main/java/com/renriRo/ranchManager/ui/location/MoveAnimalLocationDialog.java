/*
 * Collects a move date and a destination for an animal move: either an untracked location or a
 * named fenced location of a chosen type inside a parcel. The constructor builds the inner panel,
 * centres the dialog on the application frame and shows it modally, so it returns only after OK or
 * Cancel hides it. The caller then reads isCancelled, getLocationID, getMoveDate, moveChildren,
 * clearNewer and getModifiedLocation. The panel's listener keeps the shared m_parcel and the
 * fenced-location field's list in step with the chosen type and parcel. OkAction validates the
 * input, may add a new parcel or fenced location to the LocationCategory data, and builds the
 * FencedLocationID.
 */
package com.renriRo.ranchManager.ui.location;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.FencedLocationID;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.location.editor.FencedLocationTypeTableModel;
import com.renriRo.ranchManager.ui.location.editor.LocationTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.IdentifiableTableModel;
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
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Modal dialog for choosing the date and fenced location an animal is moved to.
 */
public class MoveAnimalLocationDialog extends JDialog {
  /**
   * Starts true and is set to false only in OkAction after every check passes, so any other way of
   * closing the dialog leaves the move cancelled.
   */
  private boolean m_cancelled = true;

  private DateEntryField m_dateValue = null;
  private AutoCompleteTextField m_parcelValue = null;
  private AutoCompleteTextField m_locationValue = null;
  private AutoCompleteTextField m_typeValue = null;
  private JCheckBox m_untrackedLocationValue = null;
  private JCheckBox m_moveChildValue = null;
  private JCheckBox m_clearNewer = null;

  /**
   * Parcel chosen in the parcel field, loaded by its entity id; null when nothing is selected or
   * the load returns null, in which case OkAction offers to create a new parcel from the typed
   * name.
   */
  private Location m_parcel = null;
  /**
   * Stays null until OK succeeds; an untracked move gets a FencedLocationID on which no fenced
   * location is set.
   */
  private FencedLocationID m_locationID = null;

  private JButton m_okButton = null;
  private JButton m_cancelButton = null;
  private OkAction m_okAction = null;
  private CancelAction m_cancelAction = null;

  private SelectLocationPanel m_selectLocationPanel = null;

   /**
   * Creates a new MoveAnimalLocationDialog and shows it modally, centered on the application frame.
   */
  public MoveAnimalLocationDialog() {
    super(RanchManagerApplication.getApplicationFrame());

	// Parent size and position are read here because the centring below needs them together with
	// the packed dialog size.
	Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
	Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

    this.getContentPane().setLayout(new BorderLayout());

	m_selectLocationPanel = new SelectLocationPanel();

	this.getContentPane().add(m_selectLocationPanel, BorderLayout.CENTER);
	
	this.setMinimumSize(new Dimension(500, 50));

	// Packing must come before setLocation, because the centring uses this dialog's final size.
	this.pack();

	// Centres the dialog on the frame. For example, a 1000x800 frame at (100, 50) with a 500x300
	// dialog gives x = 100 + 500 - 250 = 350 and y = 50 + 400 - 150 = 300.
	this.setLocation(parentLoc.x + parentSize.width / 2 - this.getSize().width / 2,
		            parentLoc.y + parentSize.height / 2 - this.getSize().height / 2);

    this.setTitle(UIConstants.loadString("S_SELECT_LOCATION"));
	this.setModal(true);

    // Because the dialog is modal, show() blocks until OK or Cancel hides it, so every result is
    // ready once the constructor returns.
    this.show();
  }

  public boolean isCancelled() {
    return m_cancelled;
  }

  public FencedLocationID getLocationID() {
    return m_locationID;
  }

  /**
   * Reads the date field directly, so it returns whatever date is entered, even when the dialog
   * was cancelled.
   */
  public Date getMoveDate() {
    return m_dateValue.getDate();
  }

  /**
   * Only reports the checkbox state; this class does nothing else with it.
   */
  public boolean moveChildren() {
    return m_moveChildValue.isSelected();
  }

  public boolean clearNewer() {
    return m_clearNewer.isSelected();
  }

  /**
   * Names to the user the animals whose move failed: the records that
   * LocationEntityTypeManager.moveResidents returned. Nothing is shown when there are none.
   */
  public static void displayFailedMoves(SortedVector failedMoves) {
    // An empty vector shows no message. Otherwise each element is cast to Resident and the display
    // names are joined with ", ", e.g. "Bess, Daisy".
    if (failedMoves.size() > 0) {
      String names = "";
      for (int i = 0; i < failedMoves.size(); i++)
        names += (i > 0 ? ", " : "") + ((Resident)failedMoves.get(i)).getAnimal().getDisplayName();
      RanchManagerMessageDialog.displayMessage(UIConstants.loadString("S_MOVE_FAILED", names));
    }
  }

  private boolean m_modifiedLocation = false;
  
  /**
   * @return true if a new fenced location was added to a parcel while confirming the dialog
   */
  public boolean getModifiedLocation() {
    return m_modifiedLocation;
  }
  
  public class SelectLocationPanel extends JPanel implements ActionListener {
     /**
     * Creates a new SelectLocationPanel object.
     */
    public SelectLocationPanel() {
      // Grid layout: labels in column 0, rows 0 to 3; the three checkboxes in rows 4 to 6,
      // spanning both columns; inputs in column 1, rows 0 to 3; buttons in column 1, row 7.
      this.setLayout(new RanchManagerGridBagLayout());

      GridBagConstraints gc = new GridBagConstraints();

      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new RMInsets(5, 5, 5, 5);

      JLabel dateLabel = new JLabel(UIConstants.loadString("S_MOVEMENT_DATE"),
                                    SwingConstants.LEFT);

      dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(dateLabel, Font.BOLD, true);
      this.add(dateLabel, gc);

      gc.gridy++;
      // Only the first label keeps the top inset of 5. Later rows use 0 at the top so they do not
      // double the gap.
      gc.insets = new RMInsets(0, 5, 5, 5);

      JLabel locationTypeLabel = new JLabel(UIConstants.loadString("S_LOCATION_TYPE_LABEL"));

      locationTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(locationTypeLabel, Font.BOLD, true);
      this.add(locationTypeLabel, gc);

      gc.gridy++;

      JLabel parcelName = new JLabel(UIConstants.loadString("S_PARCEL_NAME_LABEL"),
                                     SwingConstants.LEFT);

      parcelName.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(parcelName, Font.BOLD, true);
      this.add(parcelName, gc);

      gc.gridy++;

      JLabel locationName = new JLabel(UIConstants.loadString("S_LOCATION_NAME_LABEL"),
                                       SwingConstants.LEFT);

      locationName.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(locationName, Font.BOLD, true);
      this.add(locationName, gc);

      gc.gridy++;
      // A grid width of 2 lets each checkbox span both the label and the input column.
      gc.gridwidth = 2;
      gc.anchor = GridBagConstraints.WEST;

      m_untrackedLocationValue = new JCheckBox(UIConstants.loadString(
                                                   "S_UNTRACKED_LOCATION_LABEL"),
                                               false);
      // The panel listens to all three checkboxes, but actionPerformed acts only on this one. The
      // other two are read only through moveChildren and clearNewer.
      m_untrackedLocationValue.addActionListener(this);
      this.add(m_untrackedLocationValue, gc);

      gc.gridy++;

      m_moveChildValue = new JCheckBox(UIConstants.loadString("S_MOVE_CHILD_LABEL"),
                                       false);
      m_moveChildValue.addActionListener(this);
      this.add(m_moveChildValue, gc);

      gc.gridy++;

      m_clearNewer = new JCheckBox("Clear newer entries...", false);
      m_clearNewer.addActionListener(this);
      this.add(m_clearNewer, gc);

      // Resets the constraints for the input column. A weightx of 1.0 lets the input fields take
      // any extra width, and gridwidth goes back to 1 after the checkbox rows.
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.gridwidth = 1;
      gc.anchor = GridBagConstraints.EAST;
      gc.insets = new RMInsets(0, 0, 5, 5);

      m_dateValue = new DateEntryField();
      // Defaults the move date to today.
      m_dateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
      this.add(m_dateValue, gc);

      gc.gridy++;

      m_typeValue = new AutoCompleteTextField(1,
                                              new FencedLocationTypeTableModel());

      // Pre-fills the type field with the first fenced-location type string, so the user starts
      // from a default type.
      m_typeValue.setText(UIConstants.loadFencedLocationString(0));
      m_typeValue.addActionListener(this);
      this.add(m_typeValue, gc);

      gc.gridy++;

      m_parcelValue = new AutoCompleteTextField(1,
                                                new LocationTableModel(), true);

      m_parcelValue.addActionListener(this);
      this.add(m_parcelValue, gc);

      gc.gridy++;

      // The fenced-location field starts with an empty list; it is filled only once a parcel is
      // resolved in actionPerformed.
      m_locationValue = new AutoCompleteTextField(1,
                                                  new IdentifiableTableModel(new FencedLocation[] {
                                                    },
                                                                             UIConstants.loadString(
                                                                                 "S_LOCATION_TYPE_LABEL")),
                                                  true);
      this.add(m_locationValue, gc);

      m_okAction = new OkAction();

      JButton okButton = new JButton(m_okAction);

      // Button references are kept so that clear() can detach the actions from them.
      m_okButton = okButton;

      m_cancelAction = new CancelAction();

      JButton cancelButton = new JButton(m_cancelAction);

      m_cancelButton = cancelButton;

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);

      gc.gridx = 1;
      // Row 7 is the first row below the last checkbox row (6).
      gc.gridy = 7;
      gc.gridwidth = 1;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(0, 2, 2, 0);
      gc.anchor = GridBagConstraints.SOUTHEAST;
      this.add(buttonPanel, gc);
    }

    /**
     * Dispatches by event source. Typed input can fire from a widget's inner text field rather
     * than the widget itself, so both sources are compared.
     */
    public void actionPerformed(ActionEvent event) {
      if ((event.getSource() == m_typeValue) ||
          (event.getSource() == m_typeValue.getInnerTextField())) {
        // A value of -1 means no type is selected.
        int type = -1;

        if (m_typeValue.getCurrentlySelectedRow() != null) {
          type = ((EnumItem) m_typeValue.getCurrentlySelectedRow()).enumValue;

          // A selected type enables the parcel and location fields; when no type row is selected,
          // the else branch disables both.
          m_locationValue.setEnabled(true);
          m_parcelValue.setEnabled(true);

          // The fenced-location list is rebuilt from the current parcel, filtered by the new type,
          // so it never offers locations of the old type.
          if (m_parcel == null) {
            m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[] {
                                                                }
                                                                ,
                                                                UIConstants.loadString(
                                                                    "S_LOCATION_TYPE_LABEL")));
          } else {
            m_locationValue.setModel(new IdentifiableTableModel(m_parcel.getFencedLocations(
                                                                    type),
                                                                UIConstants.loadString(
                                                                    "S_LOCATION_TYPE_LABEL")));
          }

          // Clears any name picked under the previous type, since it may not exist in the new
          // list.
          m_locationValue.setText("");
        } else {
          m_locationValue.setEnabled(false);
          m_parcelValue.setEnabled(false);
        }
      } else if ((event.getSource() == m_parcelValue) ||
                 (event.getSource() == m_parcelValue.getInnerTextField())) {
        int type = ((EnumItem) m_typeValue.getCurrentlySelectedRow()).enumValue;

        if (m_parcelValue.getCurrentlySelectedRow() != null) {
          // The parcel row's entityId is the key used to load the full Location from the
          // "LocationCategory" data category.
          String locationId = ((EntityItem) m_parcelValue.getCurrentlySelectedRow()).entityId;
          m_parcel = (Location) RanchManagerDataModel.getInstance().retrieveDataCategory(
                                     "LocationCategory").loadEntity(locationId);

          if (m_parcel == null) {
            m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[] {
                                                                }
                                                                ,
                                                                UIConstants.loadString(
                                                                    "S_LOCATION_TYPE_LABEL")));
          } else {
            m_locationValue.setModel(new IdentifiableTableModel(m_parcel.getFencedLocations(type),
                                                                UIConstants.loadString(
                                                                    "S_LOCATION_TYPE_LABEL")));
          }

          m_locationValue.setText("");
        } else {
          // Clearing the parcel selection also drops m_parcel, so OkAction treats whatever name
          // remains typed as a new parcel.
          m_parcel = null;
          m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[] {
                                                              }
                                                              ,
                                                              UIConstants.loadString(
                                                                  "S_LOCATION_TYPE_LABEL")));
          m_locationValue.setText("");
        }
      } else if (event.getSource() == m_untrackedLocationValue) {
        // Ticking "untracked" blanks and disables all three location inputs. Unticking restores
        // the default type text and re-enables them. m_parcel is left as it was, but OkAction
        // ignores it on the untracked path.
        if (m_untrackedLocationValue.isSelected()) {
          m_typeValue.setText("");
          m_parcelValue.setText("");
          m_locationValue.setText("");
          m_typeValue.setEnabled(false);
          m_parcelValue.setEnabled(false);
          m_locationValue.setEnabled(false);
        } else {
          m_typeValue.setText(UIConstants.loadFencedLocationString(0));
          m_typeValue.setEnabled(true);
          m_locationValue.setEnabled(true);
          m_parcelValue.setEnabled(true);
        }
      }
    }

    /**
     * Moves focus to the date field whenever the visible panel is laid out.
     */
    public void doLayout() {
      super.doLayout();

      // Focus is requested only once the panel is visible, because a focus request on a hidden
      // component has no effect.
      if (isVisible()) {
        m_dateValue.requestFocus();
      }
    }
  }
  
  /**
   * Both OK and Cancel call this before dispose. It empties the dialog and panel and detaches the
   * actions from the buttons. The field references survive, so the accessors can still read the
   * widgets afterwards.
   */
  public void clear() {
    this.removeAll();
    m_selectLocationPanel.removeAll();
    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
  }

  public class OkAction extends AbstractAction {
     /**
     * Creates a new OkAction object.
     */
    public OkAction() {
      super(UIMainConstants.loadString("S_OK"));
    }

    /**
     * Checks run in this order: date, then, unless untracked, type, parcel name and
     * fenced-location name. The first failure shows a message and returns, which leaves the dialog
     * open and m_cancelled unchanged.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        FencedLocation fencedLocation = null;
        int type = -1;

        // A year of 0 counts as no date entered; a non-zero year must also pass
        // RanchCalculator.isDateValid.
        if (m_dateValue.getDate().getYear() == 0) {
          RanchManagerMessageDialog.displayMessage(MoveAnimalLocationDialog.this,
                                                   UIConstants.loadString(
                                                       "E_MOVE_DATE_REQUIRED"));

          return;
        } else if ((m_dateValue.getDate().getYear() != 0) &&
                   !RanchCalculator.isDateValid(m_dateValue.getDate())) {
          RanchManagerMessageDialog.displayMessage(MoveAnimalLocationDialog.this,
                                                   UIConstants.loadString(
                                                       "E_MOVE_DATE_INVALID"));

          return;
        }

        if (m_untrackedLocationValue.isSelected()) {
          // An untracked move needs no type, parcel or fenced location, so all the later checks
          // and data changes are skipped.
          m_locationID = new FencedLocationID();
        } else {
          if (m_typeValue.getCurrentlySelectedRow() != null) {
            type = ((EnumItem) m_typeValue.getCurrentlySelectedRow()).enumValue;
          }

          if (type == -1) {
            RanchManagerMessageDialog.displayMessage(MoveAnimalLocationDialog.this,
                                                     UIConstants.loadString(
                                                         "E_LOCATION_TYPE_REQUIRED"));

            return;
          }

          // The text is trimmed, so a parcel name made only of spaces counts as missing.
          if (m_parcelValue.getText().trim().equals("")) {
            RanchManagerMessageDialog.displayMessage(MoveAnimalLocationDialog.this,
                                                     UIConstants.loadString(
                                                         "E_PARCEL_NAME_REQUIRED"));

            return;
          }

          if (m_locationValue.getText().trim().equals("")) {
            RanchManagerMessageDialog.displayMessage(MoveAnimalLocationDialog.this,
                                                     UIConstants.loadString(
                                                         "E_FENCED_LOCATION_NAME_REQUIRED"));

            return;
          }

          // m_parcel stays null when the typed parcel name was never resolved through the parcel
          // field's selection. The user is asked to confirm a quick add, and any answer other than
          // YES leaves the dialog open with nothing saved.
          if (m_parcel == null) {
            if (RanchManagerQuickAddDialog.displayMessage(m_parcelValue.getText()
                                                                 .trim(),
                                                          UIConstants.loadString(
                                                              "S_LOCATION_CATEGORY")) != RanchManagerQuickAddDialog.YES) {
              return;
            }

            // The new parcel takes the trimmed typed name and the category's next sequence number
            // as its unique id. It is added to LocationCategory before any fenced location is
            // attached to it.
            m_parcel = new Location();
            m_parcel.setName(m_parcelValue.getText().trim());

            String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory")
                                                 .getNextSequenceNumber();
            m_parcel.setUniqueId(nextID);
            RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory")
                                 .addEntity(m_parcel);
          }

          // A null row means the typed fenced-location name matched no entry in the list, so a new
          // fenced location of the chosen type is created.
          fencedLocation = (FencedLocation) m_locationValue.getCurrentlySelectedRow();

          if (fencedLocation == null) {
            fencedLocation = new FencedLocation();

            fencedLocation.setName(m_locationValue.getText());
            fencedLocation.setType(type);
            // The new fenced location is added to a clone of the parcel, and that clone is passed
            // to updateEntity. From here on m_parcel refers to the clone, whose unique id is used
            // below.
            m_parcel = (Location)m_parcel.cloneEntity();
            m_parcel.addFencedLocation(fencedLocation);
            RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory")
                                 .updateEntity(m_parcel);
            m_modifiedLocation = true;
          }

          // The result pairs the parcel's unique id with the fenced location's unique id.
          m_locationID = new FencedLocationID();
          m_locationID.setFencedLocation(m_parcel.getUniqueId(),
                                         fencedLocation.getUniqueId());
        }

        // Reached only after every check and data change has succeeded.
        m_cancelled = false;
        
        // Hide the dialog and release its resources
        MoveAnimalLocationDialog.this.setVisible(false);
        MoveAnimalLocationDialog.this.clear();
        MoveAnimalLocationDialog.this.dispose();
      } catch (Throwable exc) {
        // Any failure is logged and shown, and the dialog stays open with m_cancelled unchanged.
        // Parcels or fenced locations already stored before the failure are not removed here.
        RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                                                              exc.getMessage()));
      }
    }
  }

  public class CancelAction extends AbstractAction {
     /**
     * Creates a new CancelAction object.
     */
    public CancelAction() {
      super(UIMainConstants.loadString("S_CANCEL"));
    }

    public void actionPerformed(ActionEvent event) {
      try {
        // Cancel leaves m_locationID as it is, so a caller that checks isCancelled first never
        // uses a partial result.
        m_cancelled = true;
        // Hide the dialog and release its resources
        MoveAnimalLocationDialog.this.setVisible(false);
        MoveAnimalLocationDialog.this.clear();
        MoveAnimalLocationDialog.this.dispose();
      } catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                                                              exc.getMessage()));
      }
    }
  }
}
