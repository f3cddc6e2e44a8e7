package com.renriRo.ranchManager.ui.wildlife.purebred;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class provides the specific editing controls for the Default Syndicated purebred data
 */
public class DefaultPurebredEditorPage extends PurebredEditorPage implements ActionListener, KeyListener, ChangeListener
{

  /**
   * Builds the percentage row, the check box row and a single traits tab. Every widget gets this
   * page as its listener, and cleanUI detaches the same listeners.
   */
  public DefaultPurebredEditorPage()
  {
    // set the layout for this panel
    setLayout(new BorderLayout());

    // create the subpanel for the top of this container
    JPanel topPanel = new JPanel(new RanchManagerGridBagLayout());

    // create the percentage widgets
    JLabel percentageLabel = new JLabel(UIConstants.loadString("S_PERCENTAGE_LABEL"), SwingConstants.LEFT); //$NON-NLS-1$
    // The percentage field completes against PercentageTableModel rows. saveEntity reads the
    // chosen row back as an EnumItem, so the model's rows must be EnumItem instances.
    m_percentageValue = new AutoCompleteTextField(10, new PercentageTableModel());
    // Shows percentage index 0 until setEntity replaces it with the entity's stored index.
    m_percentageValue.setText(UIConstants.loadPercentageString(0));
    // Key releases mark the editor as changed while typing. The action listener covers a committed
    // selection.
    m_percentageValue.addKeyListener(this);
    m_percentageValue.addActionListener(this);

    // create the blood typed check box
    m_bloodTypedValue = new JCheckBox(UIConstants.loadString("S_BLOOD_TYPED_LABEL"), false); //$NON-NLS-1$
    // JCheckBox change events fire for rollover, press and arm as well as selection. stateChanged
    // compares against the stored old value so only a real toggle counts as an edit.
    m_bloodTypedValue.addChangeListener(this);

    // create the distinguished dam check box
    m_distinguishedDamValue = new JCheckBox(UIConstants.loadString("S_DISTINGUISHED_DAM_LABEL"), false); //$NON-NLS-1$
    m_distinguishedDamValue.addChangeListener(this);

    // add the various fields to the layout
    GridBagConstraints gc = new GridBagConstraints();
    // The grid is two rows of three columns. Column 2 holds an empty panel with weightx 1 that
    // takes all spare width, which keeps the real widgets packed to the left.
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new RMInsets(5, 5, 2, 2);
    topPanel.add(percentageLabel, gc);
    gc.gridx = 1;
    // The field sits directly after its label, so its left inset is 0 where the label's is 5.
    gc.insets = new RMInsets(5, 0, 2, 2);
    topPanel.add(m_percentageValue, gc);
    gc.gridx = 2;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    // Only this column has weight, so a resize stretches the filler and not the percentage field.
    topPanel.add(new JPanel(), gc); // this is a dummy panel that maintains the left alignment
    gc.gridx = 0;
    gc.gridy = 1;
    // Weight and fill are reset so the check boxes keep their natural size in row 1.
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    topPanel.add(m_bloodTypedValue, gc);
    gc.gridx = 1;
    topPanel.add(m_distinguishedDamValue, gc);
    gc.gridx = 2;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    topPanel.add(new JPanel(), gc); // this is a dummy panel that maintains the left alignment

    // add the top panel to this container
    add(topPanel, BorderLayout.NORTH);

    // create the center panel and populate with the various tabs
    JTabbedPane centerPanel = new JTabbedPane();

    // create the trait page and add it to the tabbed pane
    m_traitPage = new DefaultPurebredTraitPage();
    // The trait page is its own editor. setEntity, saveEntity, cleanUI and the listener calls are
    // all forwarded to it.
    centerPanel.addTab(UIConstants.loadString("S_TRAITS_LABEL"), m_traitPage); //$NON-NLS-1$

    // add the tabbed panel to the container
    add(centerPanel, BorderLayout.CENTER);
    // Help is registered against this whole panel, so any component inside it resolves to the same
    // purebred help topic.
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "wildlife.editor.csh.panel.purebred", null); //$NON-NLS-1$
    CSH.setHelpIDString(this, "wildlife.editor.csh.panel.purebred"); //$NON-NLS-1$
  } // end constructor


  /**
   * This method takes the UI widgets and cleans up any data linked resources and disposes them. This is used to shut the editor
   * down.
   */
  public void cleanUI()
  {
    // unregister all listeners
    m_percentageValue.removeKeyListener(this);
    // These removals must match the listeners added in the constructor one for one. A listener
    // left attached would keep this page reachable after shutdown.
    m_percentageValue.removeActionListener(this);
    m_bloodTypedValue.removeChangeListener(this);
    m_distinguishedDamValue.removeChangeListener(this);

    // unregister the page listeners
    m_traitPage.cleanUI();

    // clean all the widgets
    m_percentageValue.clear();

    // remove all the widgets
    removeAll();
  } // end method cleanUI


  /**
   * This method allows the caller to change the percentage in the UI.
   * 
   * @param newPercentage -
   *          The new percentage to show in the UI. This is the database index not the displayed value.
   */
  public void setPercentageValue(int newPercentage)
  {
    // call the method for the AutoCompleteTextField
    m_percentageValue.setText(UIConstants.loadPercentageString(newPercentage));
  } // end method setPercentageValue


  /**
   * This method is invoked when one of the various check boxes in the UI are changed.
   */
  public void stateChanged(ChangeEvent cEvent)
  {
    // call the try block to catch any errors
    try
    {
      // check to see if the value of the blood typing checker box has changed
      if (m_bloodTypedValue.isSelected() != m_oldBloodTypedValue)
      {
        // update the value
        m_oldBloodTypedValue = m_bloodTypedValue.isSelected();

        // force the changed events to fire
        fireEditorChangedEvent();
      } // end if

      // check to see if the distinguished dam value has changed
      if (m_distinguishedDamValue.isSelected() != m_oldDistinguishedValue)
      {
        // update the value
        m_oldDistinguishedValue = m_distinguishedDamValue.isSelected();

        // call to force the changed events to fire
        fireEditorChangedEvent();
      } // end if

    } // end try
    catch (Throwable t)
    {
      // Errors are shown to the user and logged instead of being rethrown into the Swing event
      // thread.
      RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
    } // end catch
  } // end method stateChanged


  /**
   * This method is only implemented to support the cascading change notifications
   */
  public void actionPerformed(ActionEvent aEvent)
  {
    // call the try block to catch any errors
    try
    {
      // force the changed events to fire
      fireEditorChangedEvent();
    }
    catch (Throwable t)
    {
      // Any Enter or selection action in the percentage field counts as an edit, even when the
      // value did not change.
      RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
    }
  } // end method actionPerformed


  /**
   * This method allows the caller to change the entity that is linked to this editor. Note this method is invoked once during
   * initialization and <strong>MUST</strong> be called prior to making the UI visible.
   * 
   * @param newEntity -
   *          The new entity to link to the UI
   */
  public void setEntity(WildlifeAnimal newEntity)
  {
    // save the new entity
    m_entity = newEntity;

    // check to see that we have the correct purebred data
    if (!(m_entity.getPurebredData() instanceof DefaultPurebredData))
      m_entity.setPurebredData(m_entity.getPurebredData().convertToDefault());

    // update the percentage values
    m_percentageValue.setText(UIConstants.loadPercentageString(((DefaultPurebredData) m_entity.getPurebredData())
        .getPercentage()));

    // update the blood typed value
    m_oldBloodTypedValue = ((DefaultPurebredData) m_entity.getPurebredData()).isBloodTyped();
    // The stored value is updated before setSelected. When the change event fires, the box already
    // equals the stored value, so loading an entity does not report an edit.
    m_bloodTypedValue.setSelected(((DefaultPurebredData) m_entity.getPurebredData()).isBloodTyped());

    // update the distinguished dam value
    m_oldDistinguishedValue = ((DefaultPurebredData) m_entity.getPurebredData()).getDistinguishedDam();
    // Uses the same ordering as the blood typed box, so loading the distinguished dam flag stays
    // silent.
    m_distinguishedDamValue.setSelected(((DefaultPurebredData) m_entity.getPurebredData()).getDistinguishedDam());

    // pass the entity to the trait page
    m_traitPage.setEntity(newEntity);
  } // end method setEntity


  /**
   * This method allows the caller to tell the editor to update the values in the live entity. Note that the caller still needs to
   * commit the transaction in order for the data to be saved, this just updates the live entity.
   */
  public void saveEntity()
  {
    // sanity check
    if (m_entity == null)
      return;

    // update the live entity
    ((DefaultPurebredData) m_entity.getPurebredData()).setBloodTyped(m_bloodTypedValue.isSelected());
    ((DefaultPurebredData) m_entity.getPurebredData()).setDistinguishedDam(m_distinguishedDamValue.isSelected());

    // set the percentage value
    EnumItem percetageItem = (EnumItem) m_percentageValue.getCurrentlySelectedRow();
    // Null means the text matches no row in the model. In that case the fixed index below is
    // stored instead of keeping the previous percentage.
    if (percetageItem != null)
      m_entity.getPurebredData().setPercentage(percetageItem.enumValue);
    else
      m_entity.getPurebredData().setPercentage(0x03); // default percentage index when nothing is selected

    // pass the entity onto the trait page
    m_traitPage.saveEntity();
  } // end method saveEntity


  /** This method is not implemented */
  public void keyPressed(KeyEvent kEvent)
  {
  } // end method keyPressed


  /**
   * This method is invoked when a key is released in the percentage field and notes it as an editor change
   */
  public void keyReleased(KeyEvent kEvent)
  {
    // filter the key to see what special keys we don't care about
    if (RanchCalculator.filterKey(kEvent))
      return;

    // try to update the status of this editor
    try
    {
      // force the changed events to fire
      fireEditorChangedEvent();
    }
    catch (Throwable t)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
    }
  } // end method keyReleased


  /**
   * This method is not implemented
   */
  public void keyTyped(KeyEvent kEvent)
  {
  } // end method keyTyped


  /**
   * This method allows other classes to register for and be notified about changes in the data that is managed by this editor.
   * 
   * @param listener -
   *          The listener that will be registered for notification.
   */
  public void addEditorChangeListener(EditorChangeListener listener)
  {
    // add the listener to the list of listeners attached to this editor
    m_listeners.add(listener);

    // add the same listener to all the sub-editors
    m_traitPage.addEditorChangeListener(listener);
  } // end method addEditorChangeListener


  /**
   * This method allows removing of listeners once they are no longer needed
   * 
   * @param listener -
   *          The listener that wants to stop receiving notifications
   */
  public void removeEditorChangeListener(EditorChangeListener listener)
  {
    // remove the listener
    m_listeners.remove(listener);

    // remove the same listener to all the sub-editors
    m_traitPage.removeEditorChangeListener(listener);
  } // end method removeEditorChangeListener


  /**
   * This method is the central point to fire an event notification to all registered listeners.
   */
  protected void fireEditorChangedEvent()
  {
    // create the new event to fire
    EditorChangeEvent event = new EditorChangeEvent(this);

    // call for all the listeners registered to receive notice about changes in the data
    for (int i = 0; i < m_listeners.size(); i++)
      ((EditorChangeListener) m_listeners.elementAt(i)).editorChanged(event);
  } // end method fireEditorChangedEvent


  /**
   * This method resets the UI by moving the focus to the percentage field.
   */
  public void reset()
  {
    // Only focus moves here. Field contents are left as they are until the next setEntity.
    m_percentageValue.requestFocus();
  } // end method reset


  /** This field contains a reference to the entity that is linked to this UI */
  private WildlifeAnimal m_entity = null;

  /** This field contains a reference to the page which contains the trait data */
  private DefaultPurebredTraitPage m_traitPage = null;

  /** This field contains a reference to the text field that contains the percentage of blood for this animal */
  private AutoCompleteTextField m_percentageValue = null;

  /** This field contains a reference to the checkbox which indicates if this animal is blood typed */
  private JCheckBox m_bloodTypedValue = null;

  /** This field contains a reference to the checkbox which indicates if this animal is recorded as a distinguished dam */
  private JCheckBox m_distinguishedDamValue = null;

  /** This field contains the list of registered listeners for modifications to this editor */
  private Vector m_listeners = new Vector(5, 3);

  /** This field contains the most recent value displayed in the blood typed checker box */
  private boolean m_oldBloodTypedValue = false;

  /** This field contains the most recent value displayed in the distinguished dam checker box */
  private boolean m_oldDistinguishedValue = false;
} // end class DefaultPurebredEditorPage
