package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.BeefAnimalTableCell;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.OwnerRendererPanel;
import com.renriRo.ranchManager.ui.location.editorExtensions.SireExposureTableCell;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Most methods return one shared component, mutated on each call, in the way table cell renderers
 * are reused. A caller must paint or use the result before the next call, because the next call
 * overwrites its text, icon or content.
 */
public class RanchManagerRendererFactory
{
	/**********************************************************************************
	 * static property
	 */
	protected static OwnerRendererPanel ownerPanel = null;
	protected static BeefAnimalTableCell animalCell = null;
	protected static JLabel genderLabel = new JLabel(UIConstants.loadImage("I_HEIFER"));
	protected static JLabel emptyLabel = new JLabel("", SwingConstants.CENTER);
	protected static JLabel centerLabel = new JLabel("", SwingConstants.CENTER);
	protected static JLabel iconLabel = new JLabel("", UIConstants.loadImage("I_HEIFER"), SwingConstants.LEFT);
	/**
	 * Maps a note-mask string to a ready-built panel. Entries are added for each new mask and
	 * never removed.
	 */
	protected static HashMap notesHash = new HashMap();
	/**
	 * This is the small font for the "xN" treatment count next to the treatment icon.
	 */
	private static Font m_noteFont = new Font("Garmond", Font.BOLD, 8);
	protected static SireExposureTableCell sireExposureCell = null;
	
	/******************************************************************************************
	 * This method returns a renderer for an owner object
	 * 
	 * @param owner	the owner for which to return a renderer. The owner can be null
	 * 
	 * @return the owner renderer
	 */
	public static JComponent getOwnerRenderer(Owner owner)
	{
		//	create our renderer 
		if (ownerPanel == null)
			ownerPanel = new OwnerRendererPanel(owner);
		else
			ownerPanel.setOwner(owner);

		//	set the tool tip for the renderer
		if (owner != null)
			ownerPanel.setToolTipText(owner.getDisplayName());
		else
			ownerPanel.setToolTipText(UIConstants.loadString("S_UNKNOWN"));

		// The same panel is returned for every owner. A null owner still gets a panel, with the
		// "unknown" tooltip.
		return ownerPanel;
	}

	/******************************************************************************************
	 * This method returns a renderer for an animal. If the animal is null, and empty renderer
	 * will be returned. Animal rendered will contain information about the animal.
	 * 
	 * @param animal	the animal whose information is to be rendered.
	 * 
	 * @return the animal renderer
	 */
	public static JComponent getAnimalRenderer(BeefAnimal animal)
	{
		//	handle null as we always need to return something
		if (animal == null)
			return emptyLabel;

		// The cell is created lazily on the first non-null animal and then refilled for later
		// animals.
		if (animalCell == null)
			animalCell = new BeefAnimalTableCell(animal);
		else
			animalCell.setAnimal(animal);

		return animalCell;
	}

	/******************************************************************************************
	 * This method returns a new renderer used to show the sire exposure of a dam
	 * 
	 * @param damRecord		the dam record bearing the sire exposure
	 * @param sireExposure	a list of all the sires the dam has been exposed to
	 * 
	 * @return the rendered component
	 */
	public static JComponent getSireExposureRenderer(Resident damRecord, Resident[] sireExposure)
	{
		//	when the sire exposure is empty, return an empty panel
		if (sireExposure == null)
			return emptyLabel;

		// Both null and an empty array produce the shared empty label.
		if (sireExposure.length == 0)
			return emptyLabel;

		//	instantiate the panel
		if (sireExposureCell == null)
			return new SireExposureTableCell(damRecord, sireExposure);
		else
		{
			//	we preserve the cell
			sireExposureCell.setSireExposure(damRecord, sireExposure);
			// This branch reuses the shared cell. While sireExposureCell is null, each call builds
			// a fresh cell instead.
			return sireExposureCell;
		}
	}

	/******************************************************************************************
	 * This method returns a label that is centered. There is only one instance of this label
	 * at any one time.
	 * 
	 * @param value the value to render
	 * 
	 * @return the label instance.
	 */
	public static JComponent getCenterLabel(String value)
	{
		//	create a label with the value, centered in the cell
		centerLabel.setText(value);
		// The label is shared with the icon variant, so the colour and icon must be reset here or
		// the previous value would leak through.
		centerLabel.setForeground(Color.black);
		centerLabel.setIcon(null);

		//	return the label
		return centerLabel;
	}

	/**********************************************************************************************
	 * This method returns a label that is centered. There is only one instance of this label
	 * at any one time.
	 * 
	 * @param icon the icon to render
	 * 
	 * @return the label instance.
	 */
	public static JComponent getCenterLabel(Icon icon)
	{
		//	create a label with the icon, centered in the cell
		centerLabel.setText("");
		// The text is cleared for the same reason: the icon variant would otherwise show the last
		// string value.
		centerLabel.setForeground(Color.black);
		centerLabel.setIcon(icon);

		//	return the label
		return centerLabel;
	}

	/**********************************************************************************************
	 * This method returns a label showing the gender icon of an animal
	 * 
	 * @param animal	the animal whose gender is shown
	 * @param currentYear	the current year
	 * 
	 * @return the component
	 */
	public static JComponent getGenderLabel(BeefAnimal animal, int currentYear)
	{
		//	bull, cow/heifer or steer
		if (animal.getGender() == 0)
			genderLabel.setIcon(UIConstants.loadImage("I_BULL"));
		else
		if (animal.getGender() == 1)
		{
			// A gender value of 0 means bull, 1 means cow or heifer, and anything else means
			// steer. The animal must not be null. Whether a female shows as a heifer depends on
			// the given year.
			if (animal.isHeiferForYear(currentYear))
				genderLabel.setIcon(UIConstants.loadImage("I_HEIFER"));
			else
				genderLabel.setIcon(UIConstants.loadImage("I_COW"));
		}
		else
			genderLabel.setIcon(UIConstants.loadImage("I_STEER"));
			
		//	return 
		return genderLabel;
	}

	/**********************************************************************************************
	 * This method returns a label showing the gender icon of an animal type
	 * 
	 * @param animal	the animal type whose gender is shown
	 * 
	 * @return the component
	 */
	public static JComponent getGenderLabel(AnimalType animal)
	{
		//	bull, cow or steer
		if (animal.getGender() == 0)
			genderLabel.setIcon(UIConstants.loadImage("I_BULL"));
		else
		if (animal.getGender() == 1)
			genderLabel.setIcon(UIConstants.loadImage("I_COW"));
		else
			genderLabel.setIcon(UIConstants.loadImage("I_STEER"));
			
		//	return 
		return genderLabel;
	}
	
	/**********************************************************************************************
	 * This method returns the shared label with the given text and icon
	 * 
	 * @param text the icon text
	 * @param icon	the icon to show
	 * 
	 * @return the component
	 */
	public static JComponent getIconLabel(String text, Icon icon)
	{
		//	set the icon text
		iconLabel.setText(text);
		// Both text and icon are set on each call, so nothing from the previous use remains.
		iconLabel.setIcon(icon);
			
		//	return 
		return iconLabel;
	}

	/**********************************************************************************************
	 * This method returns the notes for the animal. It returns an empty label if the animal is
	 * null. Panels are cached by note mask.
	 * 
	 * @param animal	the animal whose notes are shown
	 * @param currentYear	the current year
	 * @param includeMark4Sale	when true, include the mark for sale note
	 * @param includeAnyDead	when true, actual death also triggers the death note
	 * @param includeAnySold	when true, actual sold also triggers the sell note
	 * 
	 * @return the component
	 */
	public static JComponent getNotesLabel(BeefAnimal animal, int currentYear, 
			boolean includeMark4Sale, boolean includeAnyDead, boolean includeAnySold)
	{
		//	if we pass a null, return an empty panel
		if (animal == null)
			return emptyLabel;
		
		//	get the mask that represents the ranch events
		String notesMask = animal.getNoteMask(currentYear);
		
		//	if we should include death...set the death flag to 1
		if (includeAnyDead && animal.getDeathEvent() != null)
			notesMask = "1" + notesMask.substring(1);
		
		//	if we should include sold...set the sell flag to 1
		if (includeAnySold && animal.getSellEvent() != null)
			notesMask = notesMask.substring(0, 6) + "1" + notesMask.substring(7);
		

		//	without the mark for sale note, clear its flag so the cache key matches the panel
		if (!includeMark4Sale)
			notesMask = notesMask.substring(0, 9) + "0" + notesMask.substring(10);

		//	time to create a label for this
		JPanel notesPanel = (JPanel)notesHash.get(notesMask);
		 
		//	if the note panel does not exist, create it
		if (notesPanel == null)
		{
			//	create the panel into which we will place all the icons
			FlowLayout layout = new FlowLayout();		
			// A zero horizontal gap and a negative vertical gap pack the icons tightly so they fit
			// within a table row.
			layout.setHgap(0);
			layout.setVgap(-2);
			// Position 0 is death and position 6 is sell. The overrides above rewrite one
			// character, for example substring(0, 6) + "1" + substring(7) replaces index 6 only.
			// The override is applied before the lookup, so it is part of the cache key.
			JPanel component = new JPanel(layout);

			//	component 0 - death
			if (notesMask.charAt(0) == '1')
				component.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

			//	component 1 - inbred
			if (notesMask.charAt(1) == '1')
				component.add(new JLabel(UIConstants.loadImage("I_INBRED")));

			//	component 2 - calved
			if (notesMask.charAt(2) == '1')
				component.add(new JLabel(UIConstants.loadImage("I_CALVE")));

			//	component 3 - treatment, with the count from position 16 on
			if (notesMask.charAt(3) != '0')
			{
				component.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
				// In this cached variant the treatment count is everything from index 16 to the
				// end of the mask, so it can run to several digits. For example, a tail of "12"
				// shows "x12 ". A count of exactly "1" shows only the icon. The mask must be at
				// least 16 characters long, or charAt and substring throw.
				String count = notesMask.substring(16);
				
				// The count string is compared as text, so "01" would count as more than one.
				if (!count.equals("1"))
				{
					//	there is more than 1 treatment
					JLabel multiLabel = new JLabel("x" + count + " ");
					multiLabel.setFont(m_noteFont);
					component.add(multiLabel);
				}
			}

			//	component 4 - AI
			if (notesMask.charAt(4) == '1')
				component.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

			//	component 5 - Buy
			if (notesMask.charAt(5) == '1')
				component.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

			//	component 6 - Sell
			if (notesMask.charAt(6) == '1')
				component.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

			//	component 7 - Checkmark
			if (notesMask.charAt(7) == '1')
				component.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

			//	component 8 - Twin offspring
			if (notesMask.charAt(8) == '1')
				component.add(new JLabel(UIConstants.loadImage("I_TWIN")));

			//	component 9 - marked for sale.
			if (notesMask.charAt(9) == '1' && includeMark4Sale)
				component.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

			//	component 10 - scored
			if (notesMask.charAt(10) == '1')
				component.add(new JLabel(UIConstants.loadImage("I_SCORE_ANIMAL")));

			//	component 11 - measured
			if (notesMask.charAt(11) == '1')
				component.add(new JLabel(UIConstants.loadImage("I_MEASURE")));

			//	component 12 - embryo transplant
			if (notesMask.charAt(12) == '1')
				component.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

			//	component 13 - age verified
			if (notesMask.charAt(13) == '1')
				component.add(new JLabel(UIConstants.loadImage("I_AGE_VERIFIED")));

			//	component 14 - pregnancy check passed or failed
			if (notesMask.charAt(14) == '1')
				component.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_PASSED")));
			else
			if (notesMask.charAt(14) == '2')
				component.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_FAILED")));

			//	component 15 - animal reminders
			if (notesMask.charAt(15) == '1')
				component.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
			else
			if (notesMask.charAt(15) == '2')
				component.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
			else
			if (notesMask.charAt(15) == '3')
				component.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

			//	set the property for the function to return
			notesPanel = component;
			
			//	insert in the hash map 
			notesHash.put(notesMask, notesPanel);
		}
		
		//	return the panel
		return notesPanel;
	}

	/**********************************************************************************************
	 * This method returns a new notes panel for the animal, for printing. It returns an empty
	 * label if the animal is null.
	 * 
	 * @param animal	the animal whose notes are shown
	 * @param currentYear	the current year
	 * @param includeMark4Sale	when true, include the mark for sale note
	 * @param includeAnyDead	when true, actual death also triggers the death note
	 * @param includeAnySold	when true, actual sold also triggers the sell note
	 * 
	 * @return the component
	 */
	public static JComponent getPrintableBeefNotesLabel(BeefAnimal animal, int currentYear, 
			boolean includeMark4Sale, boolean includeAnyDead, boolean includeAnySold)
	{
		//	if we pass a null, return an empty panel
		if (animal == null)
			return emptyLabel;
		
		//	get the mask that represents the ranch events
		String notesMask = animal.getNoteMask(currentYear);
		
		//	if we should include death...set the death flag to 1
		if (includeAnyDead && animal.getDeathEvent() != null)
			notesMask = "1" + notesMask.substring(1);
		
		//	if we should include sold...set the sell flag to 1
		if (includeAnySold && animal.getSellEvent() != null)
			notesMask = notesMask.substring(0, 6) + "1" + notesMask.substring(7);
		

		//	create the panel into which we will place all the icons
		FlowLayout layout = new FlowLayout();		
		// A new panel is built on every call and nothing is cached, so each printed row owns its
		// own component.
		layout.setHgap(0);
		layout.setVgap(-2);
		JPanel component = new JPanel(layout);

		//	component 0 - death
		if (notesMask.charAt(0) == '1')
			component.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

		//	component 1 - inbred
		if (notesMask.charAt(1) == '1')
			component.add(new JLabel(UIConstants.loadImage("I_INBRED")));

		//	component 2 - calved
		if (notesMask.charAt(2) == '1')
			component.add(new JLabel(UIConstants.loadImage("I_CALVE")));

		//	component 3 - treatment
		if (notesMask.charAt(3) != '0')
		{
			component.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
			
			// The printable variant takes the count from the single character at index 3, so it
			// shows one digit. For example, '3' gives "x3 ".
			if (notesMask.charAt(3) != '1')
			{
				//	there is more than 1 treatment
				JLabel multiLabel = new JLabel("x" + notesMask.charAt(3) + " ");
				multiLabel.setFont(m_noteFont);
				component.add(multiLabel);
			}
		}

		//	component 4 - AI
		if (notesMask.charAt(4) == '1')
			component.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

		//	component 5 - Buy
		if (notesMask.charAt(5) == '1')
			component.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

		//	component 6 - Sell
		if (notesMask.charAt(6) == '1')
			component.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

		//	component 7 - Checkmark
		if (notesMask.charAt(7) == '1')
			component.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

		//	component 8 - Twin offspring
		if (notesMask.charAt(8) == '1')
			component.add(new JLabel(UIConstants.loadImage("I_TWIN")));

		//	component 9 - marked for sale.
		if (notesMask.charAt(9) == '1' && includeMark4Sale)
			component.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

		//	component 10 - scored
		if (notesMask.charAt(10) == '1')
			component.add(new JLabel(UIConstants.loadImage("I_SCORE_ANIMAL")));

		//	component 11 - measured
		if (notesMask.charAt(11) == '1')
			component.add(new JLabel(UIConstants.loadImage("I_MEASURE")));

		//	component 12 - embryo transplant
		if (notesMask.charAt(12) == '1')
			component.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

		//	component 13 - age verified
		if (notesMask.charAt(13) == '1')
			component.add(new JLabel(UIConstants.loadImage("I_AGE_VERIFIED")));

		//	component 14 - pregnancy check passed or failed
		if (notesMask.charAt(14) == '1')
			component.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_PASSED")));
		else
		if (notesMask.charAt(14) == '2')
			component.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_FAILED")));

		//	component 15 - animal reminders
		if (notesMask.charAt(15) == '1')
			component.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
		else
		if (notesMask.charAt(15) == '2')
			component.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
		else
		if (notesMask.charAt(15) == '3')
			component.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

		//	return the panel
		return component;
	}

	/**********************************************************************************************
	 * This method returns the shared empty label
	 * 
	 * @return the component
	 */
	public static JComponent getEmptyLabel()
	{
		//	return 
		return emptyLabel;
	}
}
