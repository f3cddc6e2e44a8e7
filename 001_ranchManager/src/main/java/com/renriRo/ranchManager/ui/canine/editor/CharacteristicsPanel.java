package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.event.PurebredEvent;
import com.renriRo.ranchManager.ui.canine.event.PurebredListener;
import com.renriRo.ranchManager.ui.canine.purebred.PercentageTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This panel displays the characteristic information associated to an
 * animal.  It is designed to be used within the CanineAnimalEditor.
 */
public class CharacteristicsPanel extends TitleBorderPanel implements ChangeListener, KeyListener, ActionListener, FocusListener, EntityChangeListener, MouseMotionListener, MouseListener
{
    /**
     * This constructor builds the panel for the specified editor.
     */
    public CharacteristicsPanel(CanineAnimalEditor parent)
    {
        super(UIConstants.loadString("S_CHARACTERISTICS_TITLE"));
        m_parent=parent;
        setLayout(new RanchManagerGridBagLayout());

        GridBagConstraints gc=new GridBagConstraints();

        //Add the label for the gender information.
        gc.gridx=0;
        gc.gridy=0;
        gc.anchor=GridBagConstraints.NORTHWEST;
        gc.insets=new RMInsets(5,2,5,2);
        JLabel label=new JLabel(UIConstants.loadString("S_GENDER_LABEL"),SwingConstants.LEFT);
        label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(label,Font.BOLD,true);
        add(label,gc);

        //Add the label for the sire information.
        gc.gridy=1;
        gc.insets=new RMInsets(0,2,5,2);
        label=new JLabel(UIConstants.loadString("S_SIRE_LABEL"),SwingConstants.LEFT);
        add(label,gc);
		m_sireLabel=label;

        //Add the label for the dam information.
        gc.gridy=2;
        label=new JLabel(UIConstants.loadString("S_DAM_LABEL"),SwingConstants.LEFT);
        add(label,gc);
		m_damLabel=label;

        //Add the label for the surrogate dam information.
        gc.gridy=3;
        label=new JLabel(UIConstants.loadString("S_SURROGATE_DAM_LABEL"),SwingConstants.LEFT);
        add(label,gc);
		m_surrogateDamLabel=label;

        //Add the label for the breed information.
        gc.gridy=4;
        label=new JLabel(UIConstants.loadString("S_BREED_LABEL"),SwingConstants.LEFT);
        label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(label,Font.BOLD,true);
        add(label,gc);

        //Add the label for the birth date information.
        gc.gridy=5;
        label=new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"),SwingConstants.LEFT);
        label.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
        UIHelper.updateFont(label,Font.BOLD,true);
        add(label,gc);

        //Add the label for the tests information.
        gc.gridy=6;
        label=new JLabel(UIConstants.loadString("S_TESTS_LABEL"),SwingConstants.LEFT);
        add(label,gc);

        //Add the label for the birth weight information.
        gc.gridy=7;
        label=new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"),SwingConstants.LEFT);
        add(label,gc);
        
        //Add the label for the color information.
        gc.gridy=8;
        label=new JLabel(UIConstants.loadString("S_COLOR_LABEL"),SwingConstants.LEFT);
        add(label,gc);
        
        //Add the label for the litter size information.
        gc.gridy=9;
        label=new JLabel(UIConstants.loadString("S_LITTER_SIZE"),SwingConstants.LEFT);
        add(label,gc);

        //Add the gender information field to the panel.
        gc.gridy=0;
        gc.gridx=1;
        gc.weightx=1.0;
        gc.gridwidth=2;
        gc.fill=GridBagConstraints.BOTH;
        gc.anchor=GridBagConstraints.WEST;
        
        m_genderValue=new AutoCompleteTextField(1,new GenderTableModel());
        m_genderValue.setText(UIConstants.loadString("S_FEMALE"));
        m_genderValue.addKeyListener(this);
        m_genderValue.addActionListener(this);
        gc.insets=new RMInsets(5,2,5,2);
        add(m_genderValue,gc);

        //Add the sire information field to the panel.
        gc.gridy=1;
        gc.gridx=1;
        gc.gridwidth=2;
        gc.weightx=1.0;
        gc.fill=GridBagConstraints.BOTH;
        gc.anchor=GridBagConstraints.WEST;
        m_sireValue=new AutoCompleteTextField(1,new SireTableModel(false));
        m_sireValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
        m_sireValue.addKeyListener(this);
        m_sireValue.addActionListener(this);
        
        RolloverToolBarButton addButton=new RolloverToolBarButton(new NewAction(NewAction.SIRE,UIConstants.loadString("S_CREATE_SIRE")));
        JPanel buttonPanel=new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints buttonGC=new GridBagConstraints();
        buttonGC.gridx=0;
        buttonGC.gridy=0;
        buttonGC.weightx=1.0;
        buttonGC.fill=GridBagConstraints.HORIZONTAL;
        buttonGC.insets=new RMInsets(0,0,0,2);
        buttonPanel.add(m_sireValue,buttonGC);
        buttonGC.gridx=1;
        buttonGC.weightx=0.0;
        buttonGC.fill=GridBagConstraints.NONE;
        buttonGC.insets=new RMInsets(0,2,0,0);
        buttonPanel.add(addButton,buttonGC);
        gc.insets=new RMInsets(0,2,5,2);
        add(buttonPanel,gc);
        

        //Add the dam information field to the panel.
        gc.gridy=2;
        m_damValue=new AutoCompleteTextField(1,new DamTableModel(false));
        m_damValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
        m_damValue.addKeyListener(this);
        m_damValue.addActionListener(this);
        
        addButton=new RolloverToolBarButton(new NewAction(NewAction.DAM,UIConstants.loadString("S_CREATE_DAM")));
        buttonPanel=new JPanel(new RanchManagerGridBagLayout());
        buttonGC=new GridBagConstraints();
        buttonGC.gridx=0;
        buttonGC.gridy=0;
        buttonGC.weightx=1.0;
        buttonGC.fill=GridBagConstraints.HORIZONTAL;
        buttonGC.insets=new RMInsets(0,0,0,2);
        buttonPanel.add(m_damValue,buttonGC);
        buttonGC.gridx=1;
        buttonGC.weightx=0.0;
        buttonGC.fill=GridBagConstraints.NONE;
        buttonGC.insets=new RMInsets(0,2,0,0);
        buttonPanel.add(addButton,buttonGC);
        gc.insets=new RMInsets(0,2,5,2);
        add(buttonPanel,gc);
        
        //Initialize our listeners.
        m_pureBreadListeners=new Vector(3,2);
        
        //Add the surrogate dam information field to the panel.
        gc.gridy=3;
        m_surrogateDamValue=new AutoCompleteTextField(1,new DamTableModel(false));
        m_surrogateDamValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
        m_surrogateDamValue.addKeyListener(this);
        m_surrogateDamValue.addActionListener(this);
        
        addButton=new RolloverToolBarButton(new NewAction(NewAction.SURROGATE_DAM,UIConstants.loadString("S_CREATE_SURROGATE_DAM")));
        buttonPanel=new JPanel(new RanchManagerGridBagLayout());
        buttonGC=new GridBagConstraints();
        buttonGC.gridx=0;
        buttonGC.gridy=0;
        buttonGC.weightx=1.0;
        buttonGC.fill=GridBagConstraints.HORIZONTAL;
        buttonGC.insets=new RMInsets(0,0,0,2);
        buttonPanel.add(m_surrogateDamValue,buttonGC);
        buttonGC.gridx=1;
        buttonGC.weightx=0.0;
        buttonGC.fill=GridBagConstraints.NONE;
        buttonGC.insets=new RMInsets(0,2,0,0);
        buttonPanel.add(addButton,buttonGC);
        gc.insets=new RMInsets(0,2,5,2);
        add(buttonPanel,gc);

        //Add the breed information field to the panel.
        gc.gridy=4;
        gc.gridwidth=1;
        gc.weightx=1.0;
        m_breedValue=new AutoCompleteTextField(1,new BreedTableModel(),true);
        m_breedValue.addKeyListener(this);
        m_breedValue.addActionListener(this);
        add(m_breedValue,gc);
        gc.gridx=gc.gridx+1;
        gc.weightx=0.3;
        m_percentageValue=new AutoCompleteTextField(10,new PercentageTableModel());
        m_percentageValue.setPreferredSize(new Dimension(50,m_percentageValue.getPreferredSize().height));
		m_percentageValue.setText(UIConstants.loadPercentageString(7));
        m_percentageValue.addKeyListener(this);
        m_percentageValue.addActionListener(this);
        add(m_percentageValue,gc);
        gc.gridx=gc.gridx-1;
        gc.gridwidth=2;
        gc.weightx=1.0;

        //Add the birth date information field to the panel.
        gc.gridy=5;
        m_birthDateValue=new DateEntryField();
        m_birthDateValue.setToolTipText(UIConstants.loadString("S_BIRTH_DATE_TIP"));
        m_birthDateValue.addKeyListener(this);
        m_birthDateValue.addActionListener(this);
        add(m_birthDateValue,gc);

        //Add the tests information field to the panel.
        gc.gridy=6;
        m_testsValue=new SelectAllTextField();
        m_testsValue.addKeyListener(this);
        add(m_testsValue,gc);

        //Add the birth weight information field to the panel.
        gc.gridy=7;
        m_birthWeightValue=new NumberEntryTextField();
        m_birthWeightValue.addKeyListener(this);
        add(m_birthWeightValue,gc);
        
        //Add the color information field to the panel.
        gc.gridy=8;
        m_colorValue=new SelectAllTextField();
        m_colorValue.addKeyListener(this);
        add(m_colorValue,gc);

        //Add the litter size information field to the panel.
        gc.gridy=9;
        m_litterSizeValue=new NumberEntryTextField();
        m_litterSizeValue.addKeyListener(this);
        add(m_litterSizeValue,gc);

        //Add the raised by information field to the panel.
        gc.gridy=10;
        gc.gridx=0;
        gc.insets=new RMInsets(0,2,0,2);
        gc.gridwidth=1;
        gc.fill=GridBagConstraints.NONE;
        gc.anchor=GridBagConstraints.WEST;
        gc.weightx=0.0;
        m_raisedValue=new JCheckBox(UIConstants.loadString("S_RAISED_LABEL"),false);
        m_raisedValue.setToolTipText(UIConstants.loadString("S_RAISED_TIP"));
        add(m_raisedValue,gc);
        
        FlowLayout flow=new FlowLayout();
        flow.setHgap(0);
        JPanel buttons=new JPanel(flow);
        //Add the mark animal check box to the panel.
        m_markAnimalValue=new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_LABEL"),false);
        m_markAnimalValue.setToolTipText(UIConstants.loadString("S_MARK_ANIMAL_TIP"));
        buttons.add(m_markAnimalValue);
        
        //Add the button panel.
        gc.gridx=1;
        gc.gridwidth=2;
        gc.weightx=1.0;
        gc.fill=GridBagConstraints.NONE;
        add(buttons,gc);
        
        //Add the not managed check box to the panel.
        gc.gridy=11;
        gc.gridx=0;
        gc.gridwidth=1;
        gc.fill=GridBagConstraints.NONE;
        gc.anchor=GridBagConstraints.WEST;
        gc.weightx=0.0;
		m_notManagedValue=new JCheckBox(UIConstants.loadString("S_NOT_MANAGED"),false);
		add(m_notManagedValue,gc);
        
        flow=new FlowLayout();
        flow.setHgap(0);
        buttons=new JPanel(flow);
        //Add the mark for sale check box to the panel.
        m_markForSaleValue=new JCheckBox(UIConstants.loadString("S_MARK_FOR_SALE_LABEL"),false);
        m_markForSaleValue.setToolTipText(UIConstants.loadString("S_MARK_FOR_SALE_EDIT_TIP"));
        buttons.add(m_markForSaleValue);
        
        //Add the button panel.
        gc.gridx=1;
        gc.gridwidth=2;
        gc.weightx=1.0;
        gc.fill=GridBagConstraints.NONE;
        add(buttons,gc);

		//Set up the purebred value.
		m_pureBreadValue=new JCheckBox("not used");

        //Listeners for checkbox modifications.
        m_pureBreadValue.addChangeListener(this);
        m_oldPurebredValue=m_pureBreadValue.isSelected();
        m_markAnimalValue.addChangeListener(this);
        m_oldMarkedValue=m_markAnimalValue.isSelected();
        m_markForSaleValue.addChangeListener(this);
        m_raisedValue.addChangeListener(this);
		m_notManagedValue.addActionListener(this);

		//Set up listeners for the pedigree information.
		m_sireLabel.addMouseMotionListener(this);
		m_sireLabel.addMouseListener(this);
		m_damLabel.addMouseMotionListener(this);
		m_damLabel.addMouseListener(this);
		m_surrogateDamLabel.addMouseMotionListener(this);
		m_surrogateDamLabel.addMouseListener(this);

		//Set up any listeners thare are needed.
		m_listeners=new Vector(5,3);
        
        // watch for entity model changes.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
        
        // Enable the help for this editor.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,"canine.editor.csh.panel.characteristics",null);
    }

    /**
     * This method is designed to be run when the editor panel is being
     * removed for replacement.  It is used to remove the listeners for
     * the reused components so as to prevent them from hanging around
     * when no longer needed.
     */
    public void cleanUI()
    {
        m_genderValue.removeKeyListener(this);
        m_genderValue.removeActionListener(this);
        m_breedValue.removeKeyListener(this);
        m_breedValue.removeActionListener(this);
        m_birthDateValue.removeKeyListener(this);
        m_birthDateValue.removeActionListener(this);
        m_birthWeightValue.removeKeyListener(this);
        m_sireValue.removeKeyListener(this);
        m_sireValue.removeActionListener(this);
        m_damValue.removeKeyListener(this);
        m_damValue.removeActionListener(this);
        m_surrogateDamValue.removeKeyListener(this);
        m_surrogateDamValue.removeActionListener(this);
        m_pureBreadValue.removeChangeListener(this);
        m_markAnimalValue.removeChangeListener(this);
        m_markForSaleValue.removeChangeListener(this);
		m_notManagedValue.removeActionListener(this);

		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

		//Remove the listeners for the pedigree labels.
		m_sireLabel.removeMouseMotionListener(this);
		m_sireLabel.removeMouseListener(this);
		m_damLabel.removeMouseMotionListener(this);
		m_damLabel.removeMouseListener(this);
		m_surrogateDamLabel.removeMouseMotionListener(this);
		m_surrogateDamLabel.removeMouseListener(this);
        
        //Remove the last added listeners.
        m_litterSizeValue.removeKeyListener(this);
        m_colorValue.removeKeyListener(this);
        m_testsValue.removeKeyListener(this);
        
        //Clear out the values in the editors.
        m_birthDateValue.clear();
        m_birthWeightValue.clear();
        m_breedValue.clear();
        m_damValue.clear();
        m_surrogateDamValue.clear();
        m_genderValue.clear();
        m_sireValue.clear();
        
        //Clear out the last added values.
        m_litterSizeValue.clear();
        m_colorValue.clear();
        m_testsValue.clear();

        //Remove anything within the panel.
        removeAll();
    }

	/**
	 * This method is designed to be run to update the model for the
	 * breed combobox.
	 */
	public void updateBreedModel(String breedName)
	{
		m_breedValue.setModel(new BreedTableModel());
		m_breedValue.setText(breedName);
	}

	/**
	 * This method is designed to track whether the current status of this
	 * entity may be updated.
	 * @param value a boolean flag of true if the status may be updated,
	 * false otherwise.
	 */
	public void setStatusManagable(boolean value)
	{
		m_statusManageable=value;

		//Disable or enable the not managed field as appropriate.
		if(!m_statusManageable)
		{
			m_notManagedValue.setSelected(true);
			m_notManagedValue.setEnabled(false);
		}
		else
		{
			//Enable the check box.
			m_notManagedValue.setEnabled(true);

			//Set the check box accordingly.
			m_notManagedValue.setSelected(m_entity.getStatus()==3);
		}
	}

    /**
     * This method is designed to add a listener to the pureBread event.
     * @param listener the object listening to events.
     */
    public void addPurebredListener(PurebredListener listener)
    {
        m_pureBreadListeners.add(listener);
    }

    /**
     * This method is designed to remove a listener to the pureBread
     * event.
     * @param listener the object listening to events.
     */
    public void removePurebredListener(PurebredListener listener)
    {
        m_pureBreadListeners.remove(listener);
    }

    /**
     * This method is called when a component fires a state changed event
     * such as pushing down a button.
     * @param changeEvent the associated event.
     */
    public void stateChanged(ChangeEvent changeEvent)
    {
        try
        {
            //How we handle this depends upon which button it is.
            if(m_pureBreadValue.isSelected() != m_oldPurebredValue)
            {
                m_oldPurebredValue=m_pureBreadValue.isSelected();

                //Fire the purebread event.
                EnumItem percentage=(EnumItem)m_percentageValue.getCurrentlySelectedRow();
				// With no percentage row selected, listeners receive 0 as the percentage.
				int percentageValue=0;
				if(percentage!=null)
				{
					percentageValue=percentage.enumValue;
				}
                if(m_pureBreadValue.isSelected())
                {
                    PurebredEvent event=new PurebredEvent(this,true,percentageValue);
                    for(int idx=0;idx<m_pureBreadListeners.size();idx++)
                    {
                        ((PurebredListener)m_pureBreadListeners.elementAt(idx)).pureBreadSelected(event);
                    }
                    // This is called with false after selecting and after unselecting alike.
                    m_entity.pushPurebredDataChange(false);
                    fireEditorChangedEvent();
                }
                else
                {
                    PurebredEvent event=new PurebredEvent(this,false,percentageValue);
                    for(int idx=0;idx<m_pureBreadListeners.size();idx++)
                    {
                        ((PurebredListener)m_pureBreadListeners.elementAt(idx)).pureBreadUnselected(event);										
                    }
                    m_entity.pushPurebredDataChange(false);
                    fireEditorChangedEvent();
                }
            }
            if(m_markAnimalValue.isSelected() != m_oldMarkedValue)
            {
                m_oldMarkedValue=m_markAnimalValue.isSelected();
                fireEditorChangedEvent();
            }
            if(m_raisedValue.isSelected() != m_oldRaisedValue)
            {
                m_oldRaisedValue=m_raisedValue.isSelected();
                fireEditorChangedEvent();
            }
            if(m_markForSaleValue.isSelected() != m_oldMarkSaleValue)
            {
                m_oldMarkSaleValue=m_markForSaleValue.isSelected();
                fireEditorChangedEvent();
            }
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    /**
     * This method is called when an action fires on one of the internal
     * components.
     * @param event the event.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
	    // Once setEntity has found the animal already marked for sale, changing the gender no
	    // longer touches the checkbox. Otherwise a gender whose enum value is 2 checks the box,
	    // and any other gender, or no match, clears it.
	    if(!m_markForSaleAlreadySet)
            {
                if(event.getSource()==m_genderValue)
                {
                    if(m_genderValue.getCurrentlySelectedRow()!=null)
                    {
                        if(((EnumItem)m_genderValue.getCurrentlySelectedRow()).enumValue==2)
                        {
                            //Select the mark for sale checkbox
                            m_markForSaleValue.setSelected(true);
                        }
                        else
                        {
                            //Unselect the mark for sale checkbox
                            m_markForSaleValue.setSelected(false);
                        }
                    }
                    else
                    {
                        //Unselect the mark for sale checkbox
                        m_markForSaleValue.setSelected(false);
                    }
                }
            }
            
            // A percentage change reaches the purebred listeners only while purebred is checked.
            // The event always carries true.
            if(event.getSource()==m_percentageValue && m_pureBreadValue.isSelected())
            {
                //Fire the purebread event.
                EnumItem percentage=(EnumItem)m_percentageValue.getCurrentlySelectedRow();
				int percentageValue=0;
				if(percentage!=null)
				{
					percentageValue=percentage.enumValue;
				}
                PurebredEvent pbEvent=new PurebredEvent(this,true,percentageValue);
                for(int idx=0;idx<m_pureBreadListeners.size();idx++)
                {
                    ((PurebredListener)m_pureBreadListeners.elementAt(idx)).pureBreadPercentageChanged(pbEvent);
                }
                fireEditorChangedEvent();
            }
            
            // The selected row is read here, but the result is not used.
            if(event.getSource()==m_genderValue)
            {
                m_genderValue.getCurrentlySelectedRow();
            }
            else if(event.getSource()==m_sireValue || event.getSource()==m_damValue || event.getSource()==m_surrogateDamValue)
            {
                //Update the tool tips and determine if we need to modify the purebred value.
                CanineAnimal dam=null;
                CanineAnimal surrogate=null;
                CanineAnimal sire=null;
                EntityItem damValue=(EntityItem)m_damValue.getCurrentlySelectedRow();
                // The id "-1" marks the unknown entry, so it is never loaded. A loaded parent with
                // no breed gets an empty tooltip and makes the animal not purebred.
                if(damValue!=null && !(damValue.entityId.equals("-1")))
                {
                    dam=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(damValue.entityId);
                    m_damValue.setToolTipText(breedTip(dam));
                }
                else
                {
                    m_damValue.setToolTipText("");
                }
                EntityItem surValue=(EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
                if(surValue!=null && !(surValue.entityId.equals("-1")))
                {
                    surrogate=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(surValue.entityId);
                    m_surrogateDamValue.setToolTipText(breedTip(surrogate));
                }
                else
                {
                    m_surrogateDamValue.setToolTipText("");
                }
                EntityItem sireValue=(EntityItem)m_sireValue.getCurrentlySelectedRow();
                if(sireValue!=null && !(sireValue.entityId.equals("-1")))
                {
                    sire=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(sireValue.entityId);
                    m_sireValue.setToolTipText(breedTip(sire));
                    // Only a sire selection copies its breed into the breed field. A dam or
                    // surrogate selection changes only the tooltips and the purebred check.
                    if(event.getSource()==m_sireValue && sire.getBreed()!=null)
                    {
                        m_breedValue.setText(sire.getBreed().getDisplayName());
                    }
                }
                else
                {
                    m_sireValue.setToolTipText("");
                }
                // Purebred is set only when both dam and sire are known. The surrogate dam is
                // loaded but never takes part in the decision.
                if(dam!=null && sire!=null)
                {
                    if(dam.getBreed()!=null && sire.getBreed()!=null && dam.getBreed().getUniqueId().equals(sire.getBreed().getUniqueId()))
                    {
                        if(dam.isPurebred())
                        {
                            if(sire.isPurebred())
                            {
                                m_pureBreadValue.setSelected(true);
                            }
                            else
                            {
                                m_pureBreadValue.setSelected(false);								
                            }
                        }
                        else
                        {
                            m_pureBreadValue.setSelected(false);
                        }
                    }
                    else
                    {
                        m_pureBreadValue.setSelected(false);						
                    }
                }
            }

            //Fire off the fact that the entry has changed.
            fireEditorChangedEvent();
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    /**
     * This method is designed to be run to apply the specified entity
     * to the UI so as to display its associated data.
     * @param entity the entity being viewed.
     */
    public void setEntity(CanineAnimal entity)
    {
        try
        {
			// The finally block always clears the flag, even when populating fails partway.
			m_suppressEvents=true;

            //Save off the entity.
            m_entity=entity;

            //Populate the panel.
            m_birthDateValue.setDate(m_entity.getBirthDate());
            m_birthWeightValue.setText(m_entity.getBirthWeight());
            m_litterSizeValue.setText(m_entity.getLitterSize());
            m_colorValue.setText(m_entity.getColor());
            m_testsValue.setText(m_entity.getTests());
			// "-1" stands for "no breed". Purebred can only be edited while a breed is set.
			String id="-1";
			if(entity.getBreed()!=null)
			{
				id=entity.getBreed().getUniqueId();
				m_pureBreadValue.setEnabled(true);
			}
			else
			{
				m_pureBreadValue.setEnabled(false);
			}
			String value=UIMainConstants.loadString("S_UNKNOWN");
			if(!id.equals("-1"))
			{
				//We must have a value.
				value=RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").getEntityDisplayName(id);
			}
			m_breedValue.setText(value);
            
			//Build up the parents info. based upon the considerations of
			//the dam/sire/surrogate settings.  First the Dam.
			id="-1";
            if(entity.getDam()!=null)
            {
                id=entity.getDam().getUniqueId();
            }
			value=UIMainConstants.loadString("S_UNKNOWN");
			if(!id.equals("-1"))
			{
				//We can update.
				value=RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getEntityDisplayName(id);
                // getDam() was checked as non-null above, because its id is not "-1" here.
                m_damValue.setToolTipText(breedTip(entity.getDam()));
			}
            else
            {
                m_damValue.setToolTipText("");
            }
			m_damValue.setText(value);

			//And then the Surrogate.
			id="-1";
            if(entity.getSurrogateDam()!=null)
            {
                id=entity.getSurrogateDam().getUniqueId();
            }
			value=UIMainConstants.loadString("S_UNKNOWN");
			if(!id.equals("-1"))
			{
				//We can update.
				value=RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getEntityDisplayName(id);
                m_surrogateDamValue.setToolTipText(breedTip(entity.getSurrogateDam()));
			}
            else
            {
                m_surrogateDamValue.setToolTipText("");
            }
			m_surrogateDamValue.setText(value);

			//And lastly the Sire.
			id="-1";
            if(entity.getSire()!=null)
            {
                id=entity.getSire().getUniqueId();
            }
			value=UIMainConstants.loadString("S_UNKNOWN");
			if(!id.equals("-1"))
			{
				//We can update.
				value=RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getEntityDisplayName(id);
                m_sireValue.setToolTipText(breedTip(entity.getSire()));
			}
            else
            {
                m_sireValue.setToolTipText("");
            }
			m_sireValue.setText(value);
            
            //Set the purebred value.
            m_pureBreadValue.setSelected(m_entity.isPurebred());
            
            //Set the mark animal value.
            m_markAnimalValue.setSelected(m_entity.getMarkAnimal());
            
            //Set Raised By.
            m_raisedValue.setSelected(m_entity.isRaised());
            
            //Set the Mark For Sale check box
            m_markForSaleValue.setSelected(m_entity.getMarkForSale());
            // The entity's stored value is captured so that later gender changes will not
            // overwrite a for-sale mark the user already saved.
            m_markForSaleAlreadySet=m_entity.getMarkForSale();

			//Set the purebred percentage.
			m_percentageValue.setText(UIConstants.loadPercentageString(m_entity.getPurebredData().getPercentage()));

			//See if this is a heritage case.
			if(m_entity.getUniqueId().equals("-1"))
			{
				//Get the sire and dam.
				CanineAnimal sire=m_entity.getSire();
				CanineAnimal dam=m_entity.getDam();
				if(sire!=null && dam!=null)
				{
					m_pureBreadValue.setSelected(sire.isPurebred() && dam.isPurebred());
				}
			}
            
			//Set the status editability.
			int currentYear=RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// If there is no owner for the current year, the status is treated as manageable.
			if(m_entity.getOwnerForYear(currentYear)!=null)
			{
				setStatusManagable(m_entity.getOwnerForYear(currentYear).isManaged());
			}
			else
			{
				setStatusManagable(true);
			}
            
            //Handle the gender.
            m_genderValue.setText(UIConstants.loadGenderString(m_entity.getGender()));

			//And the managed status.
			m_notManagedValue.setSelected(m_entity.getStatus()==3);
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
		finally
		{
			m_suppressEvents=false;
		}
    }

	public void mouseClicked(MouseEvent event)
	{
	}

	public void mouseEntered(MouseEvent event)
	{
		if(event.getSource()==m_sireLabel)
		{
			RanchManagerApplication.getApplicationFrame().enablePointCursor();
			m_sireLabel.setForeground(Color.blue);
		}
		else if(event.getSource()==m_damLabel)
		{
			RanchManagerApplication.getApplicationFrame().enablePointCursor();
			m_damLabel.setForeground(Color.blue);
		}
		else if(event.getSource()==m_surrogateDamLabel)
		{
			RanchManagerApplication.getApplicationFrame().enablePointCursor();
			m_surrogateDamLabel.setForeground(Color.blue);
		}
	}

	public void mouseExited(MouseEvent event)
	{
		if(event.getSource()==m_sireLabel)
		{
			RanchManagerApplication.getApplicationFrame().disablePointCursor();
			m_sireLabel.setForeground(Color.black);
		}
		else if(event.getSource()==m_damLabel)
		{
			RanchManagerApplication.getApplicationFrame().disablePointCursor();
			m_damLabel.setForeground(Color.black);
		}
		else if(event.getSource()==m_surrogateDamLabel)
		{
			RanchManagerApplication.getApplicationFrame().disablePointCursor();
			m_surrogateDamLabel.setForeground(Color.black);
		}
	}

	public void mousePressed(MouseEvent event)
	{
	}

	public void mouseReleased(MouseEvent event)
	{
		try
		{
			//Determine who was clicked.
			int currentYear=RanchManagerApplication.getApplicationFrame().getCurrentYear();
			if(event.getSource()==m_sireLabel)
			{
				//Now we will have to get the entity and edit it.  First we need to
				//retrieve the entity.
				CanineAnimal sire=null;
				EntityItem selectedItem=(EntityItem)m_sireValue.getCurrentlySelectedRow();
				// An existing parent is opened only after the current edit is saved or cancelled.
				// A return path is pushed so the editor can come back to this animal.
				if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
				{
					sire=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selectedItem.entityId);

					//And set this up within the editor.
					ViewIdentifier editorReturn=new ViewIdentifier();
					editorReturn.m_categoryId="CanineAnimalCategory";
					editorReturn.m_viewId="VIEW_CANINE_EDITOR";
					if(m_entity!=null) editorReturn.m_entityId=m_entity.getUniqueId();
					if(m_parent.saveOrCancel(false))
					{
						m_parent.pushReturnPath(editorReturn);
						m_parent.setEntity(sire);						
					}
				}
				else
				{
					if(m_parent.saveOrCancel(false))
					{
						// With no parent selected, a new blank animal is started. Gender 0 is used
						// for a sire, and it copies this animal's breed, purebred flag and
						// current-year owner. No return path is pushed.
						sire=new CanineAnimal();
						sire.setGender(0);
						if(m_entity.getBreed()!=null)
							sire.setBreed(m_entity.getBreed().getUniqueId());
						sire.setPurebred(m_entity.isPurebred());
						Owner owner=m_entity.getOwnerForYear(currentYear);
						if(owner!=null)
							sire.setOwner(owner.getUniqueId());
						m_parent.setEntity(sire);
					}
				}
			}
			else if(event.getSource()==m_damLabel)
			{
				//Now we will have to get the entity and edit it.  First we need to
				//retrieve the entity.
				CanineAnimal dam=null;
				EntityItem selectedItem=(EntityItem)m_damValue.getCurrentlySelectedRow();
				if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
				{
					dam=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selectedItem.entityId);
					
					//And set this up within the editor.
					ViewIdentifier editorReturn=new ViewIdentifier();
					editorReturn.m_categoryId="CanineAnimalCategory";
					editorReturn.m_viewId="VIEW_CANINE_EDITOR";
					if(m_entity!=null) editorReturn.m_entityId=m_entity.getUniqueId();
					if(m_parent.saveOrCancel(false))
					{
						m_parent.pushReturnPath(editorReturn);
						m_parent.setEntity(dam);						
					}
				}
				else
				{
					if(m_parent.saveOrCancel(false))
					{
						dam=new CanineAnimal();
						// Dams and surrogate dams are created with gender 1.
						dam.setGender(1);
						if(m_entity.getBreed()!=null)
							dam.setBreed(m_entity.getBreed().getUniqueId());
						dam.setPurebred(m_entity.isPurebred());
						Owner owner=m_entity.getOwnerForYear(currentYear);
						if(owner!=null)
							dam.setOwner(owner.getUniqueId());
						m_parent.setEntity(dam);
					}
				}
			}
			else if(event.getSource()==m_surrogateDamLabel)
			{
				//Now we will have to get the entity and edit it.  First we need to
				//retrieve the entity.
				CanineAnimal surrogate=null;
				EntityItem selectedItem=(EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
				if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
				{
					surrogate=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selectedItem.entityId);
					
					//And set this up within the editor.
					ViewIdentifier editorReturn=new ViewIdentifier();
					editorReturn.m_categoryId="CanineAnimalCategory";
					editorReturn.m_viewId="VIEW_CANINE_EDITOR";
					if(m_entity!=null) editorReturn.m_entityId=m_entity.getUniqueId();
					if(m_parent.saveOrCancel(false))
					{
						m_parent.pushReturnPath(editorReturn);
						m_parent.setEntity(surrogate);						
					}
				}
				else
				{
					if(m_parent.saveOrCancel(false))
					{
						surrogate=new CanineAnimal();
						surrogate.setGender(1);
						if(m_entity.getBreed()!=null)
							surrogate.setBreed(m_entity.getBreed().getUniqueId());
						surrogate.setPurebred(m_entity.isPurebred());
						Owner owner=m_entity.getOwnerForYear(currentYear);
						if(owner!=null)
							surrogate.setOwner(owner.getUniqueId());
						m_parent.setEntity(surrogate);
					}
				}
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	public void mouseDragged(MouseEvent event)
	{
	}

	public void mouseMoved(MouseEvent event)
	{
	}

    /**
     * This method is designed to take all the newly entered data and save it
     * off within the entity.
     */
    public void saveEntity()
    {
        //Set the values within the entity.
        m_entity.setBirthDate(m_birthDateValue.getDate().cloneDate());
        m_entity.setBirthWeight(m_birthWeightValue.getText());
        m_entity.setLitterSize(m_litterSizeValue.getText());
        m_entity.setColor(m_colorValue.getText());
        m_entity.setTests(m_testsValue.getText());
        m_entity.setPurebred(m_pureBreadValue.isSelected());
        m_entity.setMarkAnimal(m_markAnimalValue.isSelected());
        m_entity.setRaised(m_raisedValue.isSelected());
        m_entity.setMarkForSale(m_markForSaleValue.isSelected());
        
        //Handle the breed information.
        EntityItem selectedItem=(EntityItem)m_breedValue.getCurrentlySelectedRow();
        // A typed name that matches no row is saved as "-1", which means unknown.
        if(selectedItem!=null)
        {
            m_entity.setBreed(selectedItem.entityId);
        }
        else
        {
            m_entity.setBreed("-1");
        }

        //Handle the sire information.
        selectedItem=(EntityItem)m_sireValue.getCurrentlySelectedRow();
        if(selectedItem!=null)
        {
            m_entity.setSire(selectedItem.entityId);
        }
        else
        {
            m_entity.setSire("-1");
        }

        //Handle the dam information.
        selectedItem=(EntityItem)m_damValue.getCurrentlySelectedRow();
        if(selectedItem!=null)
        {
            m_entity.setDam(selectedItem.entityId);
        }
        else
        {
            m_entity.setDam("-1");
        }

        //Handle the surrogate dam information.
        selectedItem=(EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
        if(selectedItem!=null)
        {
            m_entity.setSurrogateDam(selectedItem.entityId);
        }
        else
        {
            m_entity.setSurrogateDam("-1");
        }

        //Handle gender.
        if(m_genderValue.getCurrentlySelectedRow()!=null)
        {
            m_entity.setGender(((EnumItem)m_genderValue.getCurrentlySelectedRow()).enumValue);
        }
        else
        {
            m_entity.setGender(-1);
        }

        //Handle the entity status.
		if(m_notManagedValue.isSelected() && m_statusManageable)
		{
			m_entity.setStatus(3);
		}
		else
		{
			m_entity.setStatus(2);
		}

		//Handle the purebred percent information.
		EnumItem percentage=(EnumItem)m_percentageValue.getCurrentlySelectedRow();
		if(percentage!=null)
		{
			m_entity.getPurebredData().setPercentage(percentage.enumValue);
		}
		else
		{
			// With no percentage selected, 3 is stored as the fallback.
			m_entity.getPurebredData().setPercentage(3);
		}
    }

    /**
     * This method is designed to return a clone of the birth date in the
     * UI.
     * @return Date the user entered birth date.
     */
    public com.renriRo.ranchManager.data.model.Date getBirthDate()
    {
        return(m_birthDateValue.getDate().cloneDate());
    }

    /**
     * This method is designed to return the breed based upon the
     * selected breed information.
     * @return Breed the selected breed, or null if none is selected.
     */
    public Breed getBreed()
    {
        EntityItem selectedItem=(EntityItem)m_breedValue.getCurrentlySelectedRow();
        // A "-1" row stands for "unknown" and gives null, the same as no selection.
        if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
        {
            return((Breed)(RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").loadEntity(selectedItem.entityId)));
        }
        else
        {
            return(null);
        }
    }

    /**
     * This method is designed to return the trimmed breed name in the
     * UI.
     * @return String the user entered breed name.
     */
    public String getBreedName()
    {
        return(m_breedValue.getText().trim());
    }

    /**
     * This method is designed to return the birth weight in the UI.
     * @return String the user entered birth weight.
     */
    public String getBirthWeight()
    {
        return(m_birthWeightValue.getText());
    }

    /**
     * This method is called when a component gains focus.
     * @param event the focus event.
     */
    public void focusGained(FocusEvent event)
    {
        try
        {
            int currentStatus=-1;
            int i=-1;
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    /**
     * This method is called when a component loses focus.
     * @param event the focus event.
     */
    public void focusLost(FocusEvent event)
    {
    }

	/**
	 * This method designed to run when a key is pressed.
	 * @param event the key event.
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * This method designed to run when a key event releases a pressed
	 * key.
	 * @param event the key event.
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys that RanchCalculator.filterKey rejects neither mark the editor changed nor recheck
		// the breed.
		if(RanchCalculator.filterKey(event)) return;

		try
		{
            //Determine whether or not this is the breed information.
            if(event.getSource()==m_breedValue.getInnerTextField())
            {
                //Trigger the breed information as having been modified.
                if(m_entity.getBreed()!=null)
                {
                    //Forces the purebred setting to be retested.
                    m_pureBreadValue.setSelected(!m_pureBreadValue.isSelected());
                    // Toggling twice leaves the box as it was but fires two change events, so
                    // stateChanged sees a difference each time and pushes the purebred event to
                    // listeners with the current percentage.
                    m_pureBreadValue.setSelected(!m_pureBreadValue.isSelected());
                }
            }

			//Fire the fact that something has been changed.
			fireEditorChangedEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/**
	 * This method designed to run when a key is typed.
	 * @param event the key event.
	 */
	public void keyTyped(KeyEvent event)
	{
	}
    
	/**
	 * This method is designed to be run to update the pedigree
	 * information based upon the specified entity.
	 */
	public void updatePedigree(CanineAnimal entity)
	{
		try
        {
			//Update the values in the animal tables so as to display the
			//most current information that the user has entered.
			updateAnimalModels();
			
			//Set the combobox after displaying the animals name information
			//within the combo's.
			String id="-1";
            if(entity.getDam()!=null)
            {
                id=entity.getDam().getUniqueId();
            }
			String value=UIMainConstants.loadString("S_UNKNOWN");
			if(!id.equals("-1"))
			{
				//We can update.
				value=RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getEntityDisplayName(id);
                m_damValue.setToolTipText(breedTip(entity.getDam()));
			}
            else
            {
                m_damValue.setToolTipText("");
            }
			m_damValue.setText(value);

			//And the sire information.
			id="-1";
            if(entity.getSire()!=null)
            {
                id=entity.getSire().getUniqueId();
            }
			value=UIMainConstants.loadString("S_UNKNOWN");
			if(!id.equals("-1"))
			{
				//We can update.
				value=RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getEntityDisplayName(id);
                m_sireValue.setToolTipText(breedTip(entity.getSire()));
			}
            else
            {
                m_sireValue.setToolTipText("");
            }
			m_sireValue.setText(value);

			//And the surrogate dam information.
			id="-1";
            if(entity.getSurrogateDam()!=null)
            {
                id=entity.getSurrogateDam().getUniqueId();
            }
			value=UIMainConstants.loadString("S_UNKNOWN");
			if(!id.equals("-1"))
			{
				//We can update.
				value=RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getEntityDisplayName(id);
                m_surrogateDamValue.setToolTipText(breedTip(entity.getSurrogateDam()));
			}
            else
            {
                m_surrogateDamValue.setToolTipText("");
            }
			m_surrogateDamValue.setText(value);
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }		
	}

	/**
	 * This method is designed to be run to update the entity
	 * animal models with the latest information within the data
	 * model.
	 */
	public void updateAnimalModels()
	{
		try
		{
			//The first thing we need to do is take a look at the dam and
			//sire information within each of the corresponding combo
			//boxes.  We will then update the combo and re-populate it.
			//First we start with the sire.
			EntityItem selectedItem=(EntityItem)m_sireValue.getCurrentlySelectedRow();
			String selectedString=m_sireValue.getText();
			// Replacing the model drops the current row, so the selection and text are taken
			// first. A real selection is shown again by its unique display name, so it matches a
			// row in the new model. Otherwise the typed text is kept.
			m_sireValue.setModel(new SireTableModel(false));
			if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
			{
				CanineAnimal animal=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selectedItem.entityId);
				m_sireValue.setText(animal.getUniqueDisplayName());
			}
			else
			{
				m_sireValue.setText(selectedString);
			}

			//And the dam.
			selectedItem=(EntityItem)m_damValue.getCurrentlySelectedRow();
			selectedString=m_damValue.getText();
			m_damValue.setModel(new DamTableModel(false));
			if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
			{
				CanineAnimal animal=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selectedItem.entityId);
				m_damValue.setText(animal.getUniqueDisplayName());
			}
			else
			{
				m_damValue.setText(selectedString);
			}

			//And the surrogate dam.
			selectedItem=(EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
			selectedString=m_surrogateDamValue.getText();
			m_surrogateDamValue.setModel(new DamTableModel(false));
			if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
			{
				CanineAnimal animal=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selectedItem.entityId);
				m_surrogateDamValue.setText(animal.getUniqueDisplayName());
			}
			else
			{
				m_surrogateDamValue.setText(selectedString);
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/**
	 * The method is called when an entity is updated within the datasource.
	 * It is designed to allow the underlying views to modify their data as
	 * needed.
	 * @param event the change event.
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		try
		{
            //determine the type of event so we can do the appropriate
            //action.  First we can get breed information.
            if(event.getEntity() instanceof Breed)
            {
                //We must update the list of breeds available.
				//First we need to get the currently selected breed.
				EntityItem selectedItem=(EntityItem)m_breedValue.getCurrentlySelectedRow();
				String selectedString=m_breedValue.getText();
				// The breed list is rebuilt from the data model, and a real selection is shown
				// again by its current display name, so a renamed breed is shown with its new
				// name.
				m_breedValue.setModel(new BreedTableModel());
				if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
				{
					Breed breed=(Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").loadEntity(selectedItem.entityId);
					m_breedValue.setText(breed.getDisplayName());
				}
				else
				{
					m_breedValue.setText(selectedString);
				}
            }
            else if(event.getEntity() instanceof CanineAnimal)
            {
                //We just need to update the listing contents.
                //The first thing we need to do is take a look at the dam and
                //sire information within each of the corresponding combo
                //boxes.  We will then update the combo and re-populate it.
                //First we start with the sire.
                EntityItem selectedItem=(EntityItem)m_sireValue.getCurrentlySelectedRow();
                String selectedString=m_sireValue.getText();
                m_sireValue.setModel(new SireTableModel(false));
                if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
                {
                    CanineAnimal animal=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selectedItem.entityId);
                    m_sireValue.setText(animal.getUniqueDisplayName());
                }
                else
                {
                    m_sireValue.setText(selectedString);
                }

                //And the dam.
                selectedItem=(EntityItem)m_damValue.getCurrentlySelectedRow();
                selectedString=m_damValue.getText();
                m_damValue.setModel(new DamTableModel(false));
                if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
                {
                    CanineAnimal animal=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selectedItem.entityId);
                    m_damValue.setText(animal.getUniqueDisplayName());
                }
                else
                {
                    m_damValue.setText(selectedString);
                }

                //And the surrogate dam.
                selectedItem=(EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
                selectedString=m_surrogateDamValue.getText();
                m_surrogateDamValue.setModel(new DamTableModel(false));
                if(selectedItem!=null&& !selectedItem.entityId.equals("-1"))
                {
                    CanineAnimal animal=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selectedItem.entityId);
                    m_surrogateDamValue.setText(animal.getUniqueDisplayName());
                }
                else
                {
                    m_surrogateDamValue.setText(selectedString);
                }
            }
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/**
	 * The method is called when an entity is deleted within the datasource.
	 * It is designed to allow the underlying views to modify their data as
	 * needed.
	 * @param event the change event.
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		try
		{
            //determine the type of event so we can do the appropriate
            //action.  First we can get breed information.
            if(event.getEntity() instanceof Breed)
            {
                //We must update the list of breeds available.
				//First we need to get the currently selected breed.
				EntityItem selectedItem=(EntityItem)m_breedValue.getCurrentlySelectedRow();
				String selectedString=m_breedValue.getText();
				m_breedValue.setModel(new BreedTableModel());
				if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
				{
					// The selected breed may be the one just deleted. If loading it fails, the old
					// text is kept instead of raising an error dialog.
					try
					{
						Breed breed=(Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").loadEntity(selectedItem.entityId);
						m_breedValue.setText(breed.getDisplayName());
					}
					catch(Throwable exc)
					{
						m_breedValue.setText(selectedString);
					}
				}
				else
				{
					m_breedValue.setText(selectedString);
				}
            }
            else if(event.getEntity() instanceof CanineAnimal)
            {
                //We just need to update the listing contents.
                //The first thing we need to do is take a look at the dam and
                //sire information within each of the corresponding combo
                //boxes.  We will then update the combo and re-populate it.
                //First we start with the sire.
                EntityItem selectedItem=(EntityItem)m_sireValue.getCurrentlySelectedRow();
                String selectedString=m_sireValue.getText();
                m_sireValue.setModel(new SireTableModel(false));
                if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
                {
                    // If the deleted animal was the selected parent, the field is blanked rather
                    // than reloaded.
                    if(selectedItem.entityId.equals(event.getEntity().getUniqueId()))
                    {
						m_sireValue.setText("");
                    }
                    else
                    {
                        CanineAnimal animal=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selectedItem.entityId);
                        m_sireValue.setText(animal.getUniqueDisplayName());
                    }
                }
                else
                {
                    m_sireValue.setText(selectedString);
                }

                //And the dam.
                selectedItem=(EntityItem)m_damValue.getCurrentlySelectedRow();
                selectedString=m_damValue.getText();
                m_damValue.setModel(new DamTableModel(false));
                if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
                {
                    if(selectedItem.entityId.equals(event.getEntity().getUniqueId()))
                    {
						m_damValue.setText("");
                    }
                    else
                    {
                        CanineAnimal animal=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selectedItem.entityId);
                        m_damValue.setText(animal.getUniqueDisplayName());
                    }
                }
                else
                {
                    m_damValue.setText(selectedString);
                }

                //And the surrogate dam.
                selectedItem=(EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
                selectedString=m_surrogateDamValue.getText();
                m_surrogateDamValue.setModel(new DamTableModel(false));
                if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
                {
                    if(selectedItem.entityId.equals(event.getEntity().getUniqueId()))
                    {
						m_surrogateDamValue.setText("");
                    }
                    else
                    {
                        CanineAnimal animal=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selectedItem.entityId);
                        m_surrogateDamValue.setText(animal.getUniqueDisplayName());
                    }
                }
                else
                {
                    m_surrogateDamValue.setText(selectedString);
                }
            }
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/**
	 * The method is called when an entity is created within the datasource.
	 * It is designed to allow the underlying views to modify their data as
	 * needed.
	 * @param event the change event.
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		try
		{
            //determine the type of event so we can do the appropriate
            //action.  First we can get breed information.
            if(event.getEntity() instanceof Breed)
            {
                EntityItem selectedItem=(EntityItem)m_breedValue.getCurrentlySelectedRow();
				String selectedString=m_breedValue.getText();
				m_breedValue.setModel(new BreedTableModel());
				if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
				{
					Breed breed=(Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").loadEntity(selectedItem.entityId);
					m_breedValue.setText(breed.getDisplayName());
				}
				else
				{
					m_breedValue.setText(selectedString);
				}
            }
            else if(event.getEntity() instanceof CanineAnimal)
            {
                //The first thing we need to do is take a look at the dam and
                //sire information within each of the corresponding combo
                //boxes.  We will then update the combo and re-populate it.
                //First we start with the sire.
                EntityItem selectedItem=(EntityItem)m_sireValue.getCurrentlySelectedRow();
                String selectedString=m_sireValue.getText();
                m_sireValue.setModel(new SireTableModel(false));
                if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
                {
                    CanineAnimal animal=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selectedItem.entityId);
                    m_sireValue.setText(animal.getUniqueDisplayName());
                }
                else
                {
                    m_sireValue.setText(selectedString);
                }
                
                //And the dam.
                selectedItem=(EntityItem)m_damValue.getCurrentlySelectedRow();
                selectedString=m_damValue.getText();
                m_damValue.setModel(new DamTableModel(false));
                if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
                {
                    CanineAnimal animal=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selectedItem.entityId);
                    m_damValue.setText(animal.getUniqueDisplayName());
                }
                else
                {
                    m_damValue.setText(selectedString);
                }
                
                //And the surrogate dam.
                selectedItem=(EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
                selectedString=m_surrogateDamValue.getText();
                m_surrogateDamValue.setModel(new DamTableModel(false));
                if(selectedItem!=null && !selectedItem.entityId.equals("-1"))
                {
                    CanineAnimal animal=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(selectedItem.entityId);
                    m_surrogateDamValue.setText(animal.getUniqueDisplayName());
                }
                else
                {
                    m_surrogateDamValue.setText(selectedString);
                }
            }
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/**
	 * This method is designed to add a listener to the editor changes.
	 * @param listener the object listening to events.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
	}

	/**
	 * This method is designed to remove a listener from the editor
	 * changes.
	 * @param listener the object listening to events.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}

	/**
	 * This method is designed to be run to fire off an editor event
	 * to the interested listeners.
	 */
	protected void fireEditorChangedEvent()
	{
		// setEntity raises this flag while it fills the fields, so the programmatic setText and
		// setSelected calls made there fire no editor change and do not write the breed back into
		// the entity.
		if(m_suppressEvents) return;

        //handle the breed information.
        EntityItem selectedItem=(EntityItem)m_breedValue.getCurrentlySelectedRow();
        // A missing breed and a selected row with id "-1" are both treated as "-1", so clearing an
        // already empty breed does not count as a change.
        String oldBreed=(m_entity.getBreed()==null)?"-1":m_entity.getBreed().getUniqueId();
        String selectedBreed=(selectedItem==null)?"-1":selectedItem.entityId;
        if(!oldBreed.equals(selectedBreed))
        {
			// A different, real breed is written into the entity at once, before any save, so
			// later comparisons in this method use the new breed as the old one.
			if(!selectedBreed.equals("-1"))
			{
				//Set the new breed.
				m_entity.setBreed(selectedItem.entityId);
	            m_pureBreadValue.setEnabled(true);
	
	            //We need to re-determine the heritage situation.
	            CanineAnimal dam=null;
	            CanineAnimal sire=null;
	            CanineAnimal surrogate=null;
	            EntityItem damItem=(EntityItem)m_damValue.getCurrentlySelectedRow();
	            if(damItem!=null && !damItem.entityId.equals("-1"))
	            {
	                dam=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(damItem.entityId);
	            }
	            EntityItem sireItem=(EntityItem)m_sireValue.getCurrentlySelectedRow();
	            if(sireItem!=null && !sireItem.entityId.equals("-1"))
	            {
	                sire=(CanineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").loadEntity(sireItem.entityId);
	            }
	            // With both parents known, purebred is checked only if the two parents share a
	            // breed id and both are purebred. If either parent is unknown, the entity's own
	            // flag is kept.
	            if(dam!=null && sire!=null)
	            {
	                if(dam.getBreed()!=null && sire.getBreed()!=null && dam.getBreed().getUniqueId().equals(sire.getBreed().getUniqueId()))
	                {
	                    if(dam.isPurebred())
	                    {
	                        if(sire.isPurebred())
	                        {
	                            m_pureBreadValue.setSelected(true);
	                        }
	                        else
	                        {
	                            m_pureBreadValue.setSelected(false);
	                        }
	                    }
	                    else
	                    {
	                        m_pureBreadValue.setSelected(false);
	                    }
	                }
	                else
	                {
	                    m_pureBreadValue.setSelected(false);
	                }
	            }
	            else
	            {
					m_pureBreadValue.setSelected(m_entity.isPurebred());
	            }
			}
			else
			{
				//Remove the breed and force the purebred to be false.
				m_pureBreadValue.setEnabled(false);
				m_pureBreadValue.setSelected(false);
				m_entity.setBreed("-1");
			}
        }
        
		//Setup our event.
		EditorChangeEvent event=new EditorChangeEvent(this);
		// Listeners are called in the order they were added. A listener added during the loop is
		// reached in the same pass because the size is read on every iteration.
		for(int idx=0;idx<m_listeners.size();idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	private AutoCompleteTextField m_genderValue=null;
    private AutoCompleteTextField m_breedValue=null;
    /**
     * Note that m_oldRaisedValue starts true while the raised box starts unchecked, so the first
     * state change on any checkbox also counts raised as changed.
     */
    private DateEntryField m_birthDateValue=null;
    private NumberEntryTextField m_birthWeightValue=null;
    private JCheckBox m_pureBreadValue=null;
    private JCheckBox m_markAnimalValue=null;
    private JCheckBox m_markForSaleValue=null;
    private JCheckBox m_raisedValue=null;
	private JCheckBox m_notManagedValue=null;
    private AutoCompleteTextField m_sireValue=null;
    private AutoCompleteTextField m_damValue=null;
    private AutoCompleteTextField m_surrogateDamValue=null;
    private NumberEntryTextField m_litterSizeValue=null;
    private SelectAllTextField m_colorValue=null;
    private SelectAllTextField m_testsValue=null;
    private Vector m_pureBreadListeners=null;
    private boolean m_oldPurebredValue=false;
    private boolean m_oldMarkedValue=false;
    private boolean m_oldMarkSaleValue=false;
    private boolean m_oldRaisedValue=true;
    private Vector m_listeners=null;
    private CanineAnimal m_entity=null;
	private boolean m_statusManageable=true;
    private boolean m_markForSaleAlreadySet=false;
	private boolean m_suppressEvents=false;
	private JLabel m_sireLabel=null;
	private JLabel m_damLabel=null;
	private JLabel m_surrogateDamLabel=null;
	private CanineAnimalEditor m_parent=null;
	private AutoCompleteTextField m_percentageValue=null;
    
    public class NewAction extends AbstractAction
    {
        public static final int SIRE=0;
        public static final int DAM=1;
        public static final int SURROGATE_DAM=2;
        
        /**
         * This is the default constructor for the class.
         */
        public NewAction(int fieldValueType,String tipText)
        {
            super("",UIMainConstants.loadImage("I_NEW"));
            putValue(Action.SHORT_DESCRIPTION,tipText);
            m_fieldValueType=fieldValueType;
        }
        
        /**
         * This method is designed to handle an action performed on the 
         * entity.  In this case a new animal is entered and assigned.
         * @param event the associated event.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {   
                // ignore the parent's set entity calls while the new
                // animal is being entered.
                m_parent.setIgnoreSetEntity(true);
                // Gender 0 is used for a sire, and 1 for a dam or surrogate dam, the same as when
                // mouseReleased creates a new parent.
                int gender=0;
                if (m_fieldValueType != SIRE)
                    gender=1;
                
                AnimalDirectEnterDialog dlg=new AnimalDirectEnterDialog(m_entity,gender,m_breedValue.getText());
                if(!dlg.isCancelled())
                {
                    // The whole frame is repainted before the wait cursor is set, so the closed
                    // dialog does not stay on screen during the save.
                    RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    CanineAnimal animal=dlg.getAnimal();
                    // The animal takes the next sequence number before it is added, so it is
                    // stored under a real id.
                    String uniqueId=RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getNextSequenceNumber();
                    animal.setUniqueId(uniqueId);
                    RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addEntity(animal);
                    
                    // capture the current selections within the entity.
                    EntityItem selectedItem=(EntityItem)m_sireValue.getCurrentlySelectedRow();
                    if(selectedItem!=null)
                    {
                        m_entity.setSire(selectedItem.entityId);
                    }
                    else
                    {
                        m_entity.setSire("-1");
                    }
                    
                    // get the dam
                    selectedItem=(EntityItem)m_damValue.getCurrentlySelectedRow();
                    if(selectedItem!=null)
                    {
                        m_entity.setDam(selectedItem.entityId);
                    }
                    else
                    {
                        m_entity.setDam("-1");
                    }
                    
                    // get the surrogate dam
                    selectedItem=(EntityItem)m_surrogateDamValue.getCurrentlySelectedRow();
                    if(selectedItem!=null)
                    {
                        m_entity.setSurrogateDam(selectedItem.entityId);
                    }
                    else
                    {
                        m_entity.setSurrogateDam("-1");
                    }
                    
                    // finally add to the proper entity
                    if (m_fieldValueType == SIRE)
                       m_entity.setSire(animal.getUniqueId());
                    else if (m_fieldValueType == DAM)
                        m_entity.setDam(animal.getUniqueId());
                    else
                        m_entity.setSurrogateDam(animal.getUniqueId());
                    
                    // update the model!
                    m_parent.updatePedigree(m_entity);
                    
                    // we also need to update our views list..
                    RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").fireCategoryChangeEvent();
                    
                    // turn this back off
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
            catch(Throwable exc)
            {
                m_parent.setIgnoreSetEntity(false);
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            }
            
            // always turn the ignore flag back off.
            m_parent.setIgnoreSetEntity(false);
        }
        
        private int m_fieldValueType=0;
    }

	/** The breed name shown as a parent's tooltip, blank for a parent without a breed. */
	private static String breedTip(CanineAnimal animal)
	{
		Breed breed = animal.getBreed();
		return (breed == null) ? "" : breed.getDisplayName();
	}
}
