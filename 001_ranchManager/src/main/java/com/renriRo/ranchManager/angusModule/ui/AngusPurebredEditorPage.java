/*
 * Provides the Swing editor page for an animal's Angus purebred record. A top panel holds the
 * percentage, blood-typed, distinguished-dam and color fields plus a compute button, and a tabbed
 * center holds four child EPD and dollar-value pages. setEntity loads an animal, converting its
 * purebred data to AngusPurebredData when needed, and hands the same animal to each child;
 * saveEntity writes the fields back and then has each child save. Key releases, text actions and
 * checkbox toggles all end in fireEditorChangedEvent, which notifies the listeners given to
 * addEditorChangeListener, and those listeners are also registered on every child page. The
 * compute action uses the animal loaded by setEntity, so it relies on that call having happened
 * first.
 */
package com.renriRo.ranchManager.angusModule.ui;

import com.renriRo.ranchManager.angusModule.data.AngusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredPercentage;
import com.renriRo.ranchManager.ui.beef.purebred.PercentageTableModel;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class implements the Angus purebred editor page for an animal's data.
 */
public class AngusPurebredEditorPage extends PurebredEditorPage
  implements ActionListener, KeyListener, ChangeListener {

  /**
   * Constructor.
   */
  public AngusPurebredEditorPage() {
    super();

    //  build the main pane.
    setLayout(new BorderLayout());

    //  build the top panel.
    JPanel pnlTop = new JPanel(new RanchManagerGridBagLayout());
    JLabel percentageLabel = new JLabel(
      UIConstants.loadString("S_PERCENTAGE_LABEL"),
      SwingConstants.LEFT);
    // The percentage field autocompletes against PercentageTableModel rows, and saveEntity reads
    // the selected row back from it.
    m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel());
    // Until setEntity loads an animal, the field shows the pure percentage as its default.
    m_percentageValue.setText(UIConstants.loadPercentageString(PurebredPercentage.PURE_BREAD));
    // Typing reaches keyReleased and action events reach actionPerformed, and both fire an editor
    // change event.
    m_percentageValue.addKeyListener(this);
    m_percentageValue.addActionListener(this);

    m_bloodTypedValue =
      new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"), false);
    // Checkbox ChangeEvents go to stateChanged, which compares against the remembered old value
    // before firing.
    m_bloodTypedValue.addChangeListener(this);

    m_distinguishedDamValue =
      new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"), false);
    m_distinguishedDamValue.addChangeListener(this);

    //  build the color field label and edit field
    JLabel colorLabel = new JLabel(UIConstants.loadString("S_COLOR_LABEL"), SwingConstants.LEFT);
    m_colorValue = new AutoCompleteTextField(10, new ColorTableModel());
    // Black is shown until setEntity replaces it with the animal's stored color.
    m_colorValue.setText(UIConstants.loadString("S_BLACK_LABEL"));
    m_colorValue.addKeyListener(this);
    m_colorValue.addActionListener(this);

    //  add items to the top panel
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new RMInsets(5, 5, 2, 2);
    pnlTop.add(percentageLabel, gc);
    gc.gridx = 1;
    gc.insets = new RMInsets(5, 0, 2, 2);
    pnlTop.add(m_percentageValue, gc);
    // The compute button goes in column 5 of row 0, and it is added before the filler so it still
    // has gridwidth 1 and no weight.
    gc.gridx = 5;

    RolloverToolBarButton calcEPDs = new RolloverToolBarButton(new ComputeEPDSAction());
    pnlTop.add(calcEPDs, gc);

    gc.gridx = 2;
    gc.gridwidth = 3;
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    // This empty panel spans columns 2 to 4 with weightx 1.0, so it soaks up spare width and
    // pushes the compute button to the right edge.
    pnlTop.add(new JPanel(), gc);

    // Span, weight and fill are reset here; otherwise the row-1 widgets would inherit the filler's
    // three-column span and stretch horizontally.
    gc.gridx = 0;
    gc.gridy = 1;
    gc.gridwidth = 1;
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    pnlTop.add(m_bloodTypedValue, gc);

    gc.gridx = 1;
    pnlTop.add(m_distinguishedDamValue, gc);

    gc.gridx = 2;
    pnlTop.add(colorLabel, gc);

    gc.gridx = 3;
    pnlTop.add(m_colorValue, gc);

    gc.gridx = 4;
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    // Column 4 of row 1 gets a stretching filler, so the checkboxes and color field stay packed at
    // the left.
    pnlTop.add(new JPanel(), gc);

    //  add the top panel to the page.
    add(pnlTop, BorderLayout.NORTH);

    //  build the center panel child pages
    JTabbedPane pnlChildPages = new JTabbedPane();

    // Each tab page receives the same animal in setEntity, is saved in saveEntity, and gets the
    // same listeners as this page.
    m_productionPage = new AngusPurebredProductionEPDPage();
    pnlChildPages.addTab(UIConstants.loadString("S_PRODUCTION_LABEL"), m_productionPage);

    m_carcassPage = new AngusPurebredCarcassEPDPage();
    pnlChildPages.addTab(UIConstants.loadString("S_CARCASS_LABEL"), m_carcassPage);

    m_ultrasoundPage = new AngusPurebredUltrasoundEPDPage();
    pnlChildPages.addTab(UIConstants.loadString("S_ULTRASOUND_LABEL"), m_ultrasoundPage);

    m_dollarValuesPage = new AngusPurebredDollarValuesPage();
    pnlChildPages.addTab(UIConstants.loadString("S_DOLLAR_VALUES_LABEL"), m_dollarValuesPage);

    //  add the center tabbed panel to the page.
    add(pnlChildPages, BorderLayout.CENTER);

    // give this window the help link
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "angus.main", null);
    // Together with enableHelp above, this ties the page to the "angus.main" help topic for
    // context-sensitive help.
    CSH.setHelpIDString(this, "angus.main");

  }

  @Override
  public void cleanUI() {
    //  remove listener.
    m_percentageValue.removeKeyListener(this);
    // Only the percentage field and the two checkboxes are detached here, and after removeAll the
    // page holds no components.
    m_percentageValue.removeActionListener(this);
    m_bloodTypedValue.removeChangeListener(this);
    m_distinguishedDamValue.removeChangeListener(this);

    //  clean the children.
    m_productionPage.cleanUI();
    m_carcassPage.cleanUI();
    m_ultrasoundPage.cleanUI();
    m_dollarValuesPage.cleanUI();

    //  cleanup myself.
    m_percentageValue.clear();
    removeAll();
  }

  /**
   * @see javax.swing.event.ChangeListener
   */
  public void stateChanged(ChangeEvent e) {
    try {
      // A JCheckBox also fires stateChanged on rollover, press and arm, so the remembered value
      // filters those out. Hovering with the box unchecked leaves isSelected() false, equal to the
      // old false, and no event fires.
      if (m_bloodTypedValue.isSelected() != m_oldBloodTypedValue) {
        m_oldBloodTypedValue = m_bloodTypedValue.isSelected();
        fireEditorChangedEvent();
      }
      // Each box is checked on its own, so a single call fires two events if both differ from
      // their remembered values.
      if (m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue) {
        m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();
        fireEditorChangedEvent();
      }
    } catch (Throwable e1) {
      // Failures from listeners are logged and shown in an error dialog instead of propagating
      // into the Swing event thread.
      RanchManagerErrorDialog.displayError(LogService.error(this, e1, e1
        .getMessage()));
    }
  }

  /**
   * @see java.awt.event.ActionListener
   */
  public void actionPerformed(ActionEvent e) {
    try {
      fireEditorChangedEvent();
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
        .getMessage()));
    }
  }

  /**
   * This method is called this widget needs to be initialized with the data from
   * an entity.
   * 
   * @param entity
   *          The entity to load information from.
   */
  public void setEntity(BeefAnimal entity) {
    // The animal and its current purebred data are dereferenced without null checks.
    m_entity = entity;

    // if the current purebred data object isn't an angus purebred data type, convert it..
    if (!(m_entity.getPurebredData() instanceof AngusPurebredData)) {
      AngusPurebredData pbd = new AngusPurebredData();
      pbd.convertFromDefault(m_entity.getPurebredData().convertToDefault());
      m_entity.setPurebredData(pbd);
    }

    //  load the primary information.
    m_percentageValue.setText(UIConstants.loadPercentageString(((AngusPurebredData)m_entity.getPurebredData())
      .getPercentage()));
    m_colorValue.setText(((AngusPurebredData)m_entity.getPurebredData()).getColor());
    // The old value is stored before setSelected. When an animal with bloodTyped true is loaded,
    // stateChanged then sees true equal to true, so loading fires no change event.
    m_oldBloodTypedValue = ((AngusPurebredData)m_entity.getPurebredData()).isBloodTyped();
    m_bloodTypedValue
      .setSelected(((AngusPurebredData)m_entity.getPurebredData()).isBloodTyped());
    m_oldDistinguishedValue = ((AngusPurebredData)m_entity.getPurebredData()).getDistinguishedDam();
    m_distinguishedDamValue.setSelected(((AngusPurebredData)m_entity.getPurebredData()).getDistinguishedDam());

    // set the values for the children pages.
    m_productionPage.setEntity(entity);
    m_carcassPage.setEntity(entity);
    m_ultrasoundPage.setEntity(entity);
    m_dollarValuesPage.setEntity(entity);
  }

  /**
   * This method sets the displayed percentage value.
   * @param value
   */
  @Override
  public void setPercentageValue(int value) {
    // Only the displayed text changes: no change event is fired and the animal is not updated
    // until saveEntity.
    m_percentageValue.setText(UIConstants.loadPercentageString(value));
  }

  /**
   * This method is called when the animal entity needs to be updated with the data
   * displayed in the editor.
   */
  public void saveEntity() {
    // With no animal loaded, nothing is written and the children are not asked to save either.
    if (m_entity == null)
      return;

    ((AngusPurebredData)m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
    ((AngusPurebredData)m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue
      .isSelected());
    // The typed text is matched to a PercentageTableModel row, and the row is cast to EnumItem so
    // its enumValue can be stored.
    EnumItem percentage = (EnumItem)m_percentageValue.getCurrentlySelectedRow();
    // When no percentage row is selected, the previous percentage is kept.
    if (percentage != null) {
      m_entity.getPurebredData().setPercentage(percentage.enumValue);
    }
    ((AngusPurebredData)m_entity.getPurebredData()).setColor(m_colorValue.getText());

    // update the children
    m_productionPage.saveEntity();
    m_carcassPage.saveEntity();
    m_ultrasoundPage.saveEntity();
    m_dollarValuesPage.saveEntity();
  }

  /**
   * @see java.awt.event.KeyListener
   */
  public void keyPressed(KeyEvent e) {
    // don't do anything.
  }

  /**
   * @see java.awt.event.KeyListener
   */
  public void keyReleased(KeyEvent e) {
    // Keys that RanchCalculator.filterKey rejects produce no change event.
    if (RanchCalculator.filterKey(e))
      return;

    try {
      fireEditorChangedEvent();
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
        .getMessage()));
    }
  }

  /**
   * @see java.awt.event.KeyListener
   */
  public void keyTyped(KeyEvent e) {
    // don't do anything.
  }

  /**
   * Method to hooking a change listener to the animal listeners.
   */
  public void addEditorChangeListener(EditorChangeListener listener) {
    // One registration here also registers the listener on all four tabs, so it hears changes from
    // the whole page. The Vector accepts duplicates, so a listener added twice is notified twice
    // per event.
    m_listeners.add(listener);
    m_productionPage.addEditorChangeListener(listener);
    m_carcassPage.addEditorChangeListener(listener);
    m_ultrasoundPage.addEditorChangeListener(listener);
    m_dollarValuesPage.addEditorChangeListener(listener);
  }

  /**
   * Method used to remove a change listener.
   */
  public void removeEditorChangeListener(EditorChangeListener listener) {
    // Vector.remove drops only the first matching entry, so a listener added twice stays
    // registered once.
    m_listeners.remove(listener);
    m_productionPage.removeEditorChangeListener(listener);
    m_carcassPage.removeEditorChangeListener(listener);
    m_ultrasoundPage.removeEditorChangeListener(listener);
    m_dollarValuesPage.removeEditorChangeListener(listener);
  }

  /**
   * Method used to fire the change event.
   */
  protected void fireEditorChangedEvent() {
    // A single event whose source is this page is shared by every listener, which is called in the
    // order it was added.
    EditorChangeEvent event = new EditorChangeEvent(this);
    for (int idx = 0, sizeValue = m_listeners.size(); idx < sizeValue; idx++) {
      ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
    }
  }

  /**
   * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage#reset()
   */
  public void reset() {
    // Reset only moves keyboard focus to the percentage field; no values are cleared.
    m_percentageValue.requestFocus();
  }

  /**
   * Toolbar action that fills in the animal's traits from its sire and dam. It is icon-only with a
   * tooltip, and it uses the beef package UIConstants, named in full, for its icon and text.
   */
  private class ComputeEPDSAction extends AbstractAction {

    /**
     *  public constructor for the ComputeEPDSAction. 
     */
    public ComputeEPDSAction() {
      super("", com.renriRo.ranchManager.ui.beef.UIConstants.loadImage("I_COMPUTE_EPDS"));
      putValue(AbstractAction.SHORT_DESCRIPTION,
        com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_COMPUTE_EPDS"));
    }

    /**
     *  called when the compute EPDs option is chosen
     */
    public void actionPerformed(ActionEvent evt) {
      ((AngusPurebredData)m_entity.getPurebredData()).computeTraits(m_entity.getSire(), m_entity.getDam());
      // The children are reloaded so the computed traits show in every tab, and listeners are then
      // told the data changed.
      m_productionPage.setEntity(m_entity);
      m_carcassPage.setEntity(m_entity);
      m_ultrasoundPage.setEntity(m_entity);
      m_dollarValuesPage.setEntity(m_entity);
      fireEditorChangedEvent();
    }
  }

  /*
   * private fields used for the panel.
   */
  private BeefAnimal m_entity = null;
  private AngusPurebredProductionEPDPage m_productionPage = null; 
  private AngusPurebredCarcassEPDPage m_carcassPage = null; 
  private AngusPurebredUltrasoundEPDPage m_ultrasoundPage = null; 
  private AngusPurebredDollarValuesPage m_dollarValuesPage = null; 
  private AutoCompleteTextField m_percentageValue = null;
  private AutoCompleteTextField m_colorValue = null;
  private JCheckBox m_bloodTypedValue = null;
  private JCheckBox m_distinguishedDamValue = null;
  /**
   * Holds EditorChangeListener entries, with starting capacity 5 and growth of 3 per expansion.
   */
  private Vector m_listeners = new Vector(5, 3);
  /**
   * These hold the last known checkbox states that stateChanged compares against, and setEntity
   * sets them before it sets the boxes.
   */
  private boolean m_oldBloodTypedValue = false;
  private boolean m_oldDistinguishedValue = false;
}
