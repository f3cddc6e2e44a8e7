package com.renriRo.ranchManager.ui.sheepBreed;

import com.renriRo.ranchManager.data.sheepBreed.Breed;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.sheep.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.widgets.InPlaceMenu;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * The following class defines the general information for a breed
 * such as name, member id, periods and purebred module.
 */
public class BreedInfoPanel extends TitleBorderPanel implements KeyListener,
        ActionListener {
    /**
     * constructor
     */
    public BreedInfoPanel() {
        // The title comes from this package's resource bundle, so a missing key shows "?" rather
        // than failing construction.
        super(UIConstants.loadString(UIConstants.S_BREED_INFO_TITLE));

        // Listeners are kept in a Vector so add, remove and the firing loop all go through its
        // synchronized methods.
        m_listeners = new Vector(5, 3);
        setLayout(new RanchManagerGridBagLayout());

        // create the various labels for the fields of data.
        JLabel nameLabel = new JLabel(UIConstants
                .loadString(UIConstants.S_BREED_NAME_LABEL), SwingConstants.LEFT);
        // Red-style colouring and bold mark the fields that must be filled before a breed is
        // valid; member id and module are left plain.
        nameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(nameLabel, Font.BOLD, true);

        JLabel memberIdLabel = new JLabel(UIConstants
                .loadString(UIConstants.S_BREED_MEMBER_ID_LABEL),
                SwingConstants.LEFT);

        JLabel weaningPeriodLabel = new JLabel(UIConstants
                .loadString(UIConstants.S_WEANING_PERIOD_LABEL),
                SwingConstants.LEFT);
        weaningPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(weaningPeriodLabel, Font.BOLD, true);

        JLabel yearlingPeriodLabel = new JLabel(UIConstants
                .loadString(UIConstants.S_YEARLING_PERIOD_LABEL),
                SwingConstants.LEFT);
        yearlingPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(yearlingPeriodLabel, Font.BOLD, true);

        JLabel gestationPeriodLabel = new JLabel(UIConstants
                .loadString(UIConstants.S_GESTATION_PERIOD_LABEL),
                SwingConstants.LEFT);
        gestationPeriodLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(gestationPeriodLabel, Font.BOLD, true);

        JLabel moduleLabel = new JLabel(UIConstants
                .loadString(UIConstants.S_PUREBRED_MODULE_NAME),
                SwingConstants.LEFT);

        // create the various text fields
        m_nameValue = new SelectAllTextField();
        // Every editable field reports key releases to this panel, which turns them into editor
        // change events.
        m_nameValue.addKeyListener(this);

        m_memberIdValue = new SelectAllTextField();
        m_memberIdValue.addKeyListener(this);

        // These are only initial texts; setEntity overwrites them with the entity's stored
        // periods.
        m_weaningPeriodValue = new NumberEntryTextField("65", 3);
        m_weaningPeriodValue.addKeyListener(this);

        m_yearlingPeriodValue = new NumberEntryTextField("365", 3);
        m_yearlingPeriodValue.addKeyListener(this);

        m_gestationPeriodValue = new NumberEntryTextField("155", 3);
        m_gestationPeriodValue.addKeyListener(this);

        // create the in place menu for the purebred manager
        String[] moduleNames = RanchManagerApplication.getPurebredModuleNames();
        // The first module name is the default caption, so getPurebredModuleNames must return at
        // least one entry or this throws.
        m_moduleNameValue = new InPlaceMenu(moduleNames[0]);
        for (int idx = 0; idx < moduleNames.length; idx++) {
            String className = RanchManagerApplication
                    .getPurebredManagerClassName(moduleNames[idx]);
            try {
                // Each module is instantiated once here only to check that its class really is a
                // PurebredManager; the instance is discarded.
                Class clazz = Class.forName(className);
                Object obj = clazz.newInstance();
                if (obj instanceof PurebredManager) {
                    // add an item to the menu
                    JMenuItem item = new JMenuItem(moduleNames[idx]);
                    m_moduleNameValue.add(item);
                }
            } catch (Throwable exc) {
                // A module whose class is missing or cannot be built is skipped from the menu
                // instead of aborting the panel.
                exc.printStackTrace();
            }
        }

        // configure the in place menu
        m_moduleNameValue.setBorder(new LineBorder(Color.black));
        m_moduleNameValue.setHorizontalAlignment(SwingConstants.CENTER);
        m_moduleNameValue.setIcon(UIConstants
                .loadImage(UIConstants.I_DOWN_ARROW));
        // Choosing a module counts as an edit, just like typing in a field.
        m_moduleNameValue.addActionListener(this);

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5, 5, 5, 5);
        add(nameLabel, gc);

        // Labels sit in columns 0 and 2 and fields in columns 1 and 3, giving a two-pair-per-row
        // grid.
        gc.gridx = 2;
        gc.insets = new RMInsets(5, 0, 5, 2);
        add(memberIdLabel, gc);

        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // Only the field columns take extra width, so labels keep their natural size when the
        // panel grows.
        gc.weightx = 1.0;
        gc.insets = new RMInsets(5, 0, 5, 5);
        add(m_nameValue, gc);

        gc.gridx = 3;
        gc.insets = new RMInsets(5, 0, 5, 5);
        add(m_memberIdValue, gc);

        gc.gridx = 0;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        // Weight and fill must be reset here, since the constraint object is reused from the
        // previous field.
        gc.weightx = 0.0;
        gc.insets = new RMInsets(0, 5, 5, 5);
        add(weaningPeriodLabel, gc);

        gc.gridx = 2;
        gc.insets = new RMInsets(0, 0, 5, 5);
        add(yearlingPeriodLabel, gc);

        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.insets = new RMInsets(0, 0, 5, 5);
        add(m_weaningPeriodValue, gc);

        gc.gridx = 3;
        gc.insets = new RMInsets(0, 0, 5, 5);
        add(m_yearlingPeriodValue, gc);

        gc.gridx = 0;
        gc.gridy = 2;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0;
        gc.insets = new RMInsets(0, 5, 5, 5);
        add(gestationPeriodLabel, gc);

        gc.gridx = 2;
        gc.insets = new RMInsets(0, 0, 5, 5);
        add(moduleLabel, gc);

        gc.gridx = 1;
        gc.gridy = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.insets = new RMInsets(0, 0, 5, 5);
        add(m_gestationPeriodValue, gc);

        gc.gridx = 3;
        gc.insets = new RMInsets(0, 0, 5, 5);
        add(m_moduleNameValue, gc);

        // register the components with the CSH so a context
        // sensitive help can be displayed
        CSH.setHelpIDString(this, "sheepBreed.main.csh.panel.breedInfo");

        // These help IDs must match entries in the help set, or context help shows nothing for
        // that field.
        CSH.setHelpIDString(m_gestationPeriodValue,
                "sheepBreed.main.csh.field.gestationPeriod");

        CSH.setHelpIDString(m_memberIdValue,
                "sheepBreed.main.csh.field.memberID");

        CSH.setHelpIDString(m_moduleNameValue,
                "sheepBreed.main.csh.field.purebredModule");

        CSH.setHelpIDString(m_nameValue, "sheepBreed.main.csh.field.name");

        CSH.setHelpIDString(m_weaningPeriodValue,
                "sheepBreed.main.csh.field.weanningPeriod");

        CSH.setHelpIDString(m_yearlingPeriodValue,
                "sheepBreed.main.csh.field.yearlingPeriod");
    }

    /**
     * this method cleans up any UI resources that are being used. Specifically
     * this is to remove any references to listeners.
     */
    public void cleanUI() {
        // remove this object from the key listener
        m_nameValue.removeKeyListener(this);
        // Listeners are removed before clearing so that clearing the fields cannot fire change
        // events.
        m_memberIdValue.removeKeyListener(this);
        m_weaningPeriodValue.removeKeyListener(this);
        m_yearlingPeriodValue.removeKeyListener(this);
        m_gestationPeriodValue.removeKeyListener(this);
        m_moduleNameValue.removeActionListener(this);

        // clear the fields
        m_gestationPeriodValue.clear();
        m_memberIdValue.clear();
        m_moduleNameValue.clear();
        m_weaningPeriodValue.clear();
        m_yearlingPeriodValue.clear();
        // After removeAll the panel holds no components and must not be reused without rebuilding.
        this.removeAll();
    }

    /**
     * reset the default fields on the panel drawing the focus to the default
     * field.
     */
    public void reset() {
        // set the focus on the default text field.
        m_nameValue.requestFocus();
    }

    /**
     * set the breed using the entity
     * 
     * @param entity Breed
     */
    public void setEntity(Breed entity) {
        // The entity is kept so saveEntity can write back into the same object; a null entity
        // throws here.
        m_entity = entity;

        m_memberIdValue.setText(m_entity.getMemberId());
        m_nameValue.setText(m_entity.getName());
        m_weaningPeriodValue.setText(m_entity.getWeaningPeriod() + "");
        m_yearlingPeriodValue.setText(m_entity.getYearlingPeriod() + "");
        m_gestationPeriodValue.setText(m_entity.getGestationPeriod() + "");
        // The stored class name is mapped back to its display name for the menu.
        String moduleName = RanchManagerApplication
                .getPurebredModuleName(m_entity.getPurebredManagerClassName());

        // handle the case where the module was not found. We want the default
        // module which is the first one in the list.
        moduleName = (moduleName == null) ? RanchManagerApplication
                .getPurebredModuleNames()[0] : moduleName;

        // Setting the text directly does not go through the menu action, so loading does not mark
        // the editor changed.
        m_moduleNameValue.setText(moduleName);

    }

    /**
     * save the information from the UI back into the entity
     */
    public void saveEntity() {
        // Text fields are copied as-is, including empty strings.
        m_entity.setMemberId(m_memberIdValue.getText());
        m_entity.setName(m_nameValue.getText());

        // A blank or non-numeric period is stored as -1 rather than rejected here, leaving
        // validation to the entity's consumer.
        if (m_weaningPeriodValue.getText() == null
                || m_weaningPeriodValue.getText().trim().equals("")) {
            m_entity.setWeaningPeriod(-1);
        } else {
            try {
                // The text is parsed untrimmed, so a value with surrounding spaces also ends up as
                // -1.
                m_entity.setWeaningPeriod(Integer.parseInt(m_weaningPeriodValue
                        .getText()));
            } catch (Throwable exc) {
                m_entity.setWeaningPeriod(-1);
            }
        }

        if (m_yearlingPeriodValue.getText() == null
                || m_yearlingPeriodValue.getText().trim().equals("")) {
            m_entity.setYearlingPeriod(-1);
        } else {
            try {
                m_entity.setYearlingPeriod(Integer
                        .parseInt(m_yearlingPeriodValue.getText()));
            } catch (Throwable exc) {
                m_entity.setYearlingPeriod(-1);
            }
        }

        if (m_gestationPeriodValue.getText() == null
                || m_gestationPeriodValue.getText().trim().equals("")) {
            m_entity.setGestationPeriod(-1);
        } else {
            try {
                m_entity.setGestationPeriod(Integer
                        .parseInt(m_gestationPeriodValue.getText()));
            } catch (Throwable exc) {
                m_entity.setGestationPeriod(-1);
            }
        }

        // The menu caption is translated back to a class name; a caption with no matching module
        // gives whatever that lookup returns.
        String purebredModuleClassName = RanchManagerApplication
                .getPurebredManagerClassName(m_moduleNameValue.getText());
        m_entity.setPurebredManagerClassName(purebredModuleClassName);

    }

    /**
     * This method is invoked by the AWT
     * 
     * @param event KeyEvent this is ignored.
     */
    public void keyPressed(KeyEvent event) {
    }

    /**
     * This method is invoked by the AWT
     * 
     * @param event KeyEvent this will get called when a key is released that
     *            would modify the entity. We catch this event and fire off a
     *            message.
     */
    public void keyReleased(KeyEvent event) {
        // Keys that do not change text, such as navigation keys, are filtered out so they do not
        // flag the editor as changed.
        if (RanchCalculator.filterKey(event))
            return;

        try {
            // Listener failures are shown to the user instead of propagating into the AWT event
            // thread.
            fireEditorChangedEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                    exc.getMessage()));
        }
    }

    /**
     * This method is invoked by the AWT
     * 
     * @param event KeyEvent this is ignored
     */
    public void keyTyped(KeyEvent event) {
    }

    /**
     * This method is invoked when the user selects an item on the purebred
     * module menu
     * 
     * @param event the event that is being processed.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            fireEditorChangedEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                    exc.getMessage()));
        }
    }

    /**
     * add an editor change listener
     * 
     * @param listener the listener to add
     */
    public void addEditorChangeListener(EditorChangeListener listener) {
        // Adding the same listener twice makes it receive each event twice.
        m_listeners.add(listener);
    }

    /**
     * remove the editor change listener
     * 
     * @param listener the listener to remove
     */
    public void removeEditorChangeListener(EditorChangeListener listener) {
        // Only the first registration of a listener is removed.
        m_listeners.remove(listener);
    }

    /**
     * This method is used to fire an editor change event to all registered
     * listeners, letting them know that the entity has changed.
     */
    protected void fireEditorChangedEvent() {
        // create a new event and pass it along to the listeners
        EditorChangeEvent event = new EditorChangeEvent(this);
        // Size is re-read each pass, so a listener removing itself during dispatch can cause the
        // next listener to be skipped.
        for (int idx = 0; idx < m_listeners.size(); idx++) {
            EditorChangeListener listener = (EditorChangeListener) m_listeners
                    .elementAt(idx);
            listener.editorChanged(event);
        }
    }

    /**
     * private data members for this class.
     */
    private SelectAllTextField m_nameValue = null;

    private SelectAllTextField m_memberIdValue = null;

    private NumberEntryTextField m_weaningPeriodValue = null;

    private NumberEntryTextField m_yearlingPeriodValue = null;

    private NumberEntryTextField m_gestationPeriodValue = null;

    private InPlaceMenu m_moduleNameValue = null;

    private Vector m_listeners = null;

    private Breed m_entity = null;
}
