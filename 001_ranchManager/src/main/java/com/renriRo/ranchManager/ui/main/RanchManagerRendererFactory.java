package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.beef.BeefAnimalTableCell;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.OwnerRendererPanel;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalTableCell;
import com.renriRo.ranchManager.ui.canine.CanineAnimalTableCell;
import com.renriRo.ranchManager.ui.equine.EquineAnimalTableCell;
import com.renriRo.ranchManager.ui.goat.GoatAnimalTableCell;
import com.renriRo.ranchManager.ui.location.editorExtensions.SireExposureTableCell;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalTableCell;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalTableCell;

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
 * RanchManager Application Renderer Factory
 */
public class RanchManagerRendererFactory {

	/**
	 * most of the renderers for the default table can be re-used between rows
	 * in the same table. instead of recreating the renders, we re-use as much as possible
	 */
	protected static OwnerRendererPanel ownerPanel = null;
	protected static BeefAnimalTableCell animalCell = null;
	protected static SheepAnimalTableCell sheepAnimalCell = null;
	protected static CamelidAnimalTableCell camelidAnimalCell = null;
	protected static GoatAnimalTableCell goatAnimalCell = null;
	protected static EquineAnimalTableCell equineAnimalCell = null;
	protected static WildlifeAnimalTableCell wildlifeAnimalCell = null;
	protected static CanineAnimalTableCell canineAnimalCell = null;
	protected static JLabel genderLabel = new JLabel(UIConstants.loadImage("I_HEIFER"));
	protected static JLabel emptyLabel = new JLabel("", SwingConstants.CENTER);
	protected static JLabel centerLabel = new JLabel("", SwingConstants.CENTER);
	protected static JLabel iconLabel = new JLabel("", UIConstants.loadImage("I_HEIFER"), SwingConstants.LEFT);
	/**
	 * These maps are keyed by mask string and hold the built notes panels. Entries are added and
	 * never evicted.
	 */
	protected static HashMap notesHash = new HashMap();
	protected static HashMap sheepNotesHash = new HashMap();
	protected static HashMap goatNotesHash = new HashMap();
	protected static HashMap wildlifeNotesHash = new HashMap();
	protected static HashMap canineNotesHash = new HashMap();
	protected static HashMap equineNotesHash = new HashMap();
	protected static HashMap camelidNotesHash = new HashMap();
	protected static SireExposureTableCell sireExposureCell = null;

	/**
	 * This small bold font is used only for the "xN" treatment count next to the treatment icon.
	 */
	private static Font m_noteFont = new Font("Garmond", Font.BOLD, 8);

	/**
	 * Creates the shared owner panel on first use and reconfigures it afterwards. A null owner is
	 * passed through and gets the "unknown" tooltip.
	 */
	public static JComponent getOwnerRenderer(Owner owner) {
		if (ownerPanel == null)
			ownerPanel = new OwnerRendererPanel(owner);
		else
			ownerPanel.setOwner(owner);

		// The tooltip is reset on every call because the panel is shared; otherwise it would keep
		// the previous owner's name.
		if (owner != null)
			ownerPanel.setToolTipText(owner.getDisplayName());
		else
			ownerPanel.setToolTipText(UIConstants.loadString("S_UNKNOWN"));

		return ownerPanel;
	}

	/**
	 * Returns the empty label for a null or zero-length exposure array, so callers need no check
	 * of their own.
	 */
	public static JComponent getSireExposureRenderer(Resident damRecord, Resident[] sireExposure) {
		if (sireExposure == null)
			return emptyLabel;

		if (sireExposure.length == 0)
			return emptyLabel;

		// The shared cell is used only when it already exists; otherwise a new cell is returned
		// each call.
		if (sireExposureCell == null)
			return new SireExposureTableCell(damRecord, sireExposure);
		else
			sireExposureCell.setSireExposure(damRecord, sireExposure);

		return sireExposureCell;
	}

	/**
	 * Null yields the shared empty label. Otherwise the one canine cell is created once and then
	 * re-pointed at each animal.
	 */
	public static JComponent getCanineAnimalRenderer(CanineAnimal animal) {
		if (animal == null)
			return emptyLabel;

		if (canineAnimalCell == null)
			canineAnimalCell = new CanineAnimalTableCell(animal);
		else
			canineAnimalCell.setAnimal(animal);

		return canineAnimalCell;
	}

	public static JComponent getEquineAnimalRenderer(EquineAnimal animal) {
		if (animal == null)
			return emptyLabel;

		if (equineAnimalCell == null)
			equineAnimalCell = new EquineAnimalTableCell(animal);
		else
			equineAnimalCell.setAnimal(animal);

		return equineAnimalCell;
	}

	/**
	 * returns a fully configured component for the animal so that the table does not need
	 * to process the data object itself.
	 *
	 * @param animal the animal data for the cell
	 *
	 * @return a fully configured renderer for the animal data object
	 */
	public static JComponent getGoatAnimalRenderer(GoatAnimal animal) {
		if (animal == null)
			return emptyLabel;

		if (goatAnimalCell == null)
			goatAnimalCell = new GoatAnimalTableCell(animal);
		else
			goatAnimalCell.setAnimal(animal);

		return goatAnimalCell;
	}

	/**
	 * The animal must not be null. A gender of 0 gives the bull icon, 1 gives heifer or cow
	 * depending on the year, and any other value gives the steer icon.
	 */
	public static JComponent getEquineGenderLabel(EquineAnimal animal, int herdYear) {
		if (animal.getGender() == 0)
			genderLabel.setIcon(UIConstants.loadImage("I_BULL"));
		else if (animal.getGender() == 1) {
			// For gender 1, the heifer or cow choice depends on herdYear, so the same animal can
			// show different icons in different years.
			if (animal.isHeiferForYear(herdYear))
				genderLabel.setIcon(UIConstants.loadImage("I_HEIFER"));
			else
				genderLabel.setIcon(UIConstants.loadImage("I_COW"));
		} else
			genderLabel.setIcon(UIConstants.loadImage("I_STEER"));
		// This is the one shared gender label, so its icon is whatever the last gender call set.
		return genderLabel;
	}

	public static JComponent getGoatGenderLabel(GoatAnimal animal, int herdYear) {
		if (animal.getGender() == 0)
			genderLabel.setIcon(UIConstants.loadImage("I_BULL"));
		else if (animal.getGender() == 1) {
			if (animal.isHeiferForYear(herdYear))
				genderLabel.setIcon(UIConstants.loadImage("I_HEIFER"));
			else
				genderLabel.setIcon(UIConstants.loadImage("I_COW"));
		} else
			genderLabel.setIcon(UIConstants.loadImage("I_STEER"));
		return genderLabel;
	}

	/**
	 * returns a fully configured component for the animal so that the table does not need
	 * to process the data object itself.
	 *
	 * @param animal the animal data for the cell
	 *
	 * @return a fully configured renderer for the animal data object
	 */
	public static JComponent getSheepAnimalRenderer(SheepAnimal animal) {
		if (animal == null)
			return emptyLabel;

		if (sheepAnimalCell == null)
			sheepAnimalCell = new SheepAnimalTableCell(animal);
		else
			sheepAnimalCell.setAnimal(animal);

		return sheepAnimalCell;
	}

	/**
	 * returns a fully configured component for the animal so that the table does not need
	 * to process the data object itself.
	 *
	 * @param animal the animal data for the cell
	 *
	 * @return a fully configured renderer for the animal data object
	 */
	public static JComponent getCamelidAnimalRenderer(CamelidAnimal animal) {
		if (animal == null)
			return emptyLabel;

		if (camelidAnimalCell == null)
			camelidAnimalCell = new CamelidAnimalTableCell(animal);
		else
			camelidAnimalCell.setAnimal(animal);

		return camelidAnimalCell;
	}

	/**
	 * returns a fully configured component for the animal so that the table does not need
	 * to process the data object itself.
	 *
	 * @param animal the animal data for the cell
	 *
	 * @return a fully configured renderer for the animal data object
	 */
	public static JComponent getAnimalRenderer(BeefAnimal animal) {
		// Beef animals use the cell named animalCell; null returns the shared empty label instead
		// of a cell.
		if (animal == null)
			return emptyLabel;

		if (animalCell == null)
			animalCell = new BeefAnimalTableCell(animal);
		else
			animalCell.setAnimal(animal);

		return animalCell;
	}

	/**
	 * returns a fully configured component for the animal so that the table does not need
	 * to process the data object itself.
	 *
	 * @param animal the animal data for the cell
	 *
	 * @return a fully configured renderer for the animal data object
	 */
	public static JComponent getWildlifeAnimalRenderer(WildlifeAnimal animal) {
		if (animal == null)
			return emptyLabel;

		if (wildlifeAnimalCell == null)
			wildlifeAnimalCell = new WildlifeAnimalTableCell(animal);
		else
			wildlifeAnimalCell.setAnimal(animal);

		return wildlifeAnimalCell;
	}

	/**
	 * Foreground and icon are reset on every call because the label is shared with the icon
	 * overload and may carry state left over from it.
	 */
	public static JComponent getCenterLabel(String text) {
		centerLabel.setText(text);
		centerLabel.setForeground(Color.black);
		centerLabel.setIcon(null);
		return centerLabel;
	}

	/**
	 * The text is cleared so that text from an earlier text call does not appear beside the icon.
	 */
	public static JComponent getCenterLabel(Icon icon) {
		centerLabel.setText("");
		centerLabel.setForeground(Color.black);
		centerLabel.setIcon(icon);
		return centerLabel;
	}

	public static JComponent getGenderLabel(BeefAnimal animal, int herdYear) {
		if (animal.getGender() == 0)
			genderLabel.setIcon(UIConstants.loadImage("I_BULL"));
		else if (animal.getGender() == 1) {
			if (animal.isHeiferForYear(herdYear))
				genderLabel.setIcon(UIConstants.loadImage("I_HEIFER"));
			else
				genderLabel.setIcon(UIConstants.loadImage("I_COW"));
		} else
			genderLabel.setIcon(UIConstants.loadImage("I_STEER"));
		return genderLabel;
	}

	public static JComponent getCanineGenderLabel(CanineAnimal animal, int herdYear) {
		if (animal.getGender() == 0)
			genderLabel.setIcon(UIConstants.loadImage("I_BULL"));
		else if (animal.getGender() == 1) {
			if (animal.isHeiferForYear(herdYear))
				genderLabel.setIcon(UIConstants.loadImage("I_HEIFER"));
			else
				genderLabel.setIcon(UIConstants.loadImage("I_COW"));
		} else
			genderLabel.setIcon(UIConstants.loadImage("I_STEER"));
		return genderLabel;
	}

	/**
	 * This overload has no year, so gender 1 always gives the cow icon and never the heifer icon.
	 */
	public static JComponent getCanineGenderLabel(AnimalType animal) {
		if (animal.getGender() == 0)
			genderLabel.setIcon(UIConstants.loadImage("I_BULL"));
		else if (animal.getGender() == 1)
			genderLabel.setIcon(UIConstants.loadImage("I_COW"));
		else
			genderLabel.setIcon(UIConstants.loadImage("I_STEER"));
		return genderLabel;
	}

	public static JComponent getGenderLabel(EquineAnimal animal, int herdYear) {
		if (animal.getGender() == 0)
			genderLabel.setIcon(UIConstants.loadImage("I_BULL"));
		else if (animal.getGender() == 1) {
			if (animal.isHeiferForYear(herdYear))
				genderLabel.setIcon(UIConstants.loadImage("I_HEIFER"));
			else
				genderLabel.setIcon(UIConstants.loadImage("I_COW"));
		} else
			genderLabel.setIcon(UIConstants.loadImage("I_STEER"));
		return genderLabel;
	}

	public static JComponent getSheepGenderLabel(SheepAnimal animal, int herdYear) {
		if (animal.getGender() == 0)
			genderLabel.setIcon(UIConstants.loadImage("I_BULL"));
		else if (animal.getGender() == 1) {
			if (animal.isHeiferForYear(herdYear))
				genderLabel.setIcon(UIConstants.loadImage("I_HEIFER"));
			else
				genderLabel.setIcon(UIConstants.loadImage("I_COW"));
		} else
			genderLabel.setIcon(UIConstants.loadImage("I_STEER"));
		return genderLabel;
	}

	public static JComponent getCamelidGenderLabel(CamelidAnimal animal, int herdYear) {
		if (animal.getGender() == 0)
			genderLabel.setIcon(UIConstants.loadImage("I_BULL"));
		else if (animal.getGender() == 1) {
			if (animal.isHeiferForYear(herdYear))
				genderLabel.setIcon(UIConstants.loadImage("I_HEIFER"));
			else
				genderLabel.setIcon(UIConstants.loadImage("I_COW"));
		} else
			genderLabel.setIcon(UIConstants.loadImage("I_STEER"));
		return genderLabel;
	}

	/**
	 * creates a label for showing the notes for a animal.
	 * we try and cache these for speed and to only create them once.
	 *
	 * @param animal             the animal record for the note
	 * @param herdYear           year to compute the note image mask for
	 * @param includeMark4Sale   include the mark for sale note?
	 * @param includeAnyDead     treat the animal as a dead animal?
	 *
	 * @return a panel with all the appropriate icons added for the animal record
	 */
	public static JComponent getCamelidNotesLabel(CamelidAnimal animal, int herdYear, boolean includeMark4Sale, boolean includeAnyDead) {
		// Null returns the shared empty label before the mask is read, so getNoteMask is never
		// called on null.
		if (animal == null)
			return emptyLabel;

		JPanel result;
		// The camelid layout puts birth size at 8 ('1', '2' or '3'), the pregnancy check at 11 and
		// the reminder at 12; the treatment count is only the single digit at index 3.
		String mask = animal.getNoteMask(herdYear);

		// always tag this as a dead animal notes mask if it should be.
		if (includeAnyDead) {
			if (animal.getDeathEvent() != null)
				mask = "1" + mask.substring(1);
		}

		// without the mark for sale note, clear its flag so the cache key matches the panel
		if (!includeMark4Sale)
			mask = mask.substring(0, 9) + "0" + mask.substring(10);

		result = (JPanel) camelidNotesHash.get(mask);
		if (result == null) {
			// The panel is built only on a cache miss; after it is stored, the same instance is
			// returned for every later animal with this mask.
			FlowLayout fl = new FlowLayout();
			fl.setHgap(0);
			// A negative vertical gap pulls the rows of icons together so the panel fits a table
			// row height.
			fl.setVgap(-2); // overlap the images
			result = new JPanel(fl);

			if (mask.charAt(0) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

			if (mask.charAt(1) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_INBRED")));

			if (mask.charAt(2) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_CALVE")));

			// Any non-'0' character counts as treated. A digit other than '1' also adds a small
			// text label with that digit as the count.
			if (mask.charAt(3) != '0') {
				result.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
				if (mask.charAt(3) != '1') {
					JLabel l = new JLabel("x" + mask.charAt(3) + " ");
					l.setFont(m_noteFont);
					result.add(l);
				}
			}

			if (mask.charAt(4) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

			if (mask.charAt(5) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

			if (mask.charAt(6) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

			if (mask.charAt(7) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

			if (mask.charAt(8) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_TWIN")));

			if (mask.charAt(8) == '2')
				result.add(new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadImage("I_TRIPLET")));

			if (mask.charAt(8) == '3')
				result.add(new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadImage("I_QUADRUPLET")));

			// The for-sale icon needs both the flag and includeMark4Sale.
			if ((mask.charAt(9) == '1') && includeMark4Sale)
				result.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

			if (mask.charAt(10) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

			// The pregnancy-check slot uses '1' for passed and '2' for failed; any other character
			// adds no icon.
			if (mask.charAt(11) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_PASSED")));
			else if (mask.charAt(11) == '2')
				result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_FAILED")));

			// Reminder values '1', '2' and '3' choose green, yellow or red; other values add no
			// reminder icon.
			if (mask.charAt(12) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
			else if (mask.charAt(12) == '2')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
			else if (mask.charAt(12) == '3')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

			// save the label for reuse the next time this mask is needed
			camelidNotesHash.put(mask, result);
		}

		return result;
	}

	public static JComponent getGenderLabel(WildlifeAnimal animal, int herdYear) {
		if (animal.getGender() == 0)
			genderLabel.setIcon(UIConstants.loadImage("I_BULL"));
		else if (animal.getGender() == 1) {
			if (animal.isHeiferForYear(herdYear))
				genderLabel.setIcon(UIConstants.loadImage("I_HEIFER"));
			else
				genderLabel.setIcon(UIConstants.loadImage("I_COW"));
		} else
			genderLabel.setIcon(UIConstants.loadImage("I_STEER"));
		return genderLabel;
	}

	/**
	 * Any gender other than 0 or 1 falls through to the steer icon.
	 */
	public static JComponent getGenderLabel(AnimalType animal) {
		if (animal.getGender() == 0)
			genderLabel.setIcon(UIConstants.loadImage("I_BULL"));
		else if (animal.getGender() == 1)
			genderLabel.setIcon(UIConstants.loadImage("I_COW"));
		else
			genderLabel.setIcon(UIConstants.loadImage("I_STEER"));
		return genderLabel;
	}

	/**
	 * returns a pre-configured label with the label text at the defined icon
	 *
	 * @param text text for label
	 * @param icon icon for label
	 *
	 * @return preconfigured JLabel
	 */
	public static JComponent getIconLabel(String text, Icon icon) {
		// The label is shared, so both text and icon are set on every call to overwrite the
		// previous values.
		iconLabel.setText(text);
		iconLabel.setIcon(icon);

		return iconLabel;
	}

	/**
	 * creates a label for showing the notes for a animal.
	 * we try and cache these for speed and to only create them once.
	 *
	 * @param animal             the animal record for the note
	 * @param herdYear           year to compute the note image mask for
	 * @param includeMark4Sale   include the mark for sale note?
	 * @param includeAnyDead     treat the animal as a dead animal?
	 *
	 * @return a panel with all the appropriate icons added for the animal record
	 */
	public static JComponent getGoatNotesLabel(GoatAnimal animal, int herdYear, boolean includeMark4Sale, boolean includeAnyDead) {
		if (animal == null)
			return emptyLabel;

		JPanel result;
		// For this mask, position 8 also encodes birth size: '1' twin, '2' triplet, '3'
		// quadruplet. Position 11 is the pregnancy check ('1' passed, '2' failed), position 12 is
		// the reminder colour, and the treatment count starts at index 13.
		String mask = animal.getNoteMask(herdYear);

		// always tag this as a dead animal notes mask if it should be.
		if (includeAnyDead) {
			if (animal.getDeathEvent() != null)
				mask = "1" + mask.substring(1);
		}

		// without the mark for sale note, clear its flag so the cache key matches the panel
		if (!includeMark4Sale)
			mask = mask.substring(0, 9) + "0" + mask.substring(10);

		result = (JPanel) goatNotesHash.get(mask);
		if (result == null) {
			FlowLayout fl = new FlowLayout();
			fl.setHgap(0);
			fl.setVgap(-2); // overlap the images
			result = new JPanel(fl);

			if (mask.charAt(0) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

			if (mask.charAt(1) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_INBRED")));

			if (mask.charAt(2) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_CALVE")));

			if (mask.charAt(3) != '0') {
				result.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
				// The count is the whole tail from index 13, so a mask ending in "10" shows "x10
				// ". The tail must not be empty when position 3 is set, or the label reads "x ".
				String count = mask.substring(13);
				if (!count.equals("1")) {
					JLabel l = new JLabel("x" + count + " ");
					l.setFont(m_noteFont);
					result.add(l);
				}
			}

			if (mask.charAt(4) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

			if (mask.charAt(5) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

			if (mask.charAt(6) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

			if (mask.charAt(7) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

			if (mask.charAt(8) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_TWIN")));

			if (mask.charAt(8) == '2')
				result.add(new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadImage("I_TRIPLET")));

			if (mask.charAt(8) == '3')
				result.add(new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadImage("I_QUADRUPLET")));

			if ((mask.charAt(9) == '1') && includeMark4Sale)
				result.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

			if (mask.charAt(10) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

			if (mask.charAt(11) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_PASSED")));
			else if (mask.charAt(11) == '2')
				result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_FAILED")));

			if (mask.charAt(12) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
			else if (mask.charAt(12) == '2')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
			else if (mask.charAt(12) == '3')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

			// save the label for reuse the next time this mask is needed
			goatNotesHash.put(mask, result);
		}

		return result;
	}

	/**
	 * creates a label that can be used when printing the notes for a animal.
	 *
	 * @param animal             the animal record for the note
	 * @param herdYear           year to compute the note image mask for
	 * @param includeMark4Sale   include the mark for sale note?
	 * @param includeAnyDead     treat the animal as a dead animal?
	 *
	 * @return a panel with all the appropriate icons added for the animal record
	 */
	public static JComponent getPrintableGoatNotesLabel(GoatAnimal animal, int herdYear, boolean includeMark4Sale, boolean includeAnyDead) {
		if (animal == null)
			return emptyLabel;

		JPanel result;
		String mask = animal.getNoteMask(herdYear);

		// always tag this as a dead animal notes mask if it should be.
		if (includeAnyDead) {
			if (animal.getDeathEvent() != null)
				mask = "1" + mask.substring(1);
		}

		// printable panels are not cached, so build a new panel every time.
		FlowLayout fl = new FlowLayout();
		fl.setHgap(0);
		fl.setVgap(-2); // overlap the images
		result = new JPanel(fl);

		if (mask.charAt(0) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

		if (mask.charAt(1) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_INBRED")));

		if (mask.charAt(2) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_CALVE")));

		if (mask.charAt(3) != '0') {
			result.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
			String count = mask.substring(13);
			if (!count.equals("1")) {
				JLabel l = new JLabel("x" + count + " ");
				l.setFont(m_noteFont);
				result.add(l);
			}
		}

		if (mask.charAt(4) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

		if (mask.charAt(5) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

		if (mask.charAt(6) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

		if (mask.charAt(7) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

		if (mask.charAt(8) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_TWIN")));

		if (mask.charAt(8) == '2')
			result.add(new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadImage("I_TRIPLET")));

		if (mask.charAt(8) == '3')
			result.add(new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadImage("I_QUADRUPLET")));

		if ((mask.charAt(9) == '1') && includeMark4Sale)
			result.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

		if (mask.charAt(10) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

		if (mask.charAt(11) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_PASSED")));
		else if (mask.charAt(11) == '2')
			result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_FAILED")));

		if (mask.charAt(12) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
		else if (mask.charAt(12) == '2')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
		else if (mask.charAt(12) == '3')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

		return result;
	}

	/**
	 * creates a label for showing the notes for a animal.
	 * we try and cache these for speed and to only create them once.
	 *
	 * @param animal             the animal record for the note
	 * @param herdYear           year to compute the note image mask for
	 * @param includeMark4Sale   include the mark for sale note?
	 * @param includeAnyDead     treat the animal as a dead animal?
	 *
	 * @return a panel with all the appropriate icons added for the animal record
	 */
	public static JComponent getWildlifeNotesLabel(WildlifeAnimal animal, int herdYear, boolean includeMark4Sale, boolean includeAnyDead) {
		if (animal == null)
			return emptyLabel;

		JPanel result;
		// The wildlife layout has no pregnancy-check slot: 10 is score, 11 is measure, 12 is
		// embryo and 13 is the reminder colour, so the mask must be at least 14 characters long or
		// charAt throws.
		String mask = animal.getNoteMask(herdYear);

		// always tag this as a dead animal notes mask if it should be.
		if (includeAnyDead) {
			if (animal.getDeathEvent() != null)
				mask = "1" + mask.substring(1);
		}

		// without the mark for sale note, clear its flag so the cache key matches the panel
		if (!includeMark4Sale)
			mask = mask.substring(0, 9) + "0" + mask.substring(10);

		result = (JPanel) wildlifeNotesHash.get(mask);
		if (result == null) {
			FlowLayout fl = new FlowLayout();
			fl.setHgap(0);
			fl.setVgap(-2); // overlap the images
			result = new JPanel(fl);

			if (mask.charAt(0) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

			if (mask.charAt(1) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_INBRED")));

			if (mask.charAt(2) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_CALVE")));

			if (mask.charAt(3) != '0') {
				result.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
				if (mask.charAt(3) != '1') {
					JLabel l = new JLabel("x" + mask.charAt(3) + " ");
					l.setFont(m_noteFont);
					result.add(l);
				}
			}

			if (mask.charAt(4) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

			if (mask.charAt(5) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

			if (mask.charAt(6) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

			if (mask.charAt(7) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

			if (mask.charAt(8) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_TWIN")));

			if ((mask.charAt(9) == '1') && includeMark4Sale)
				result.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

			if (mask.charAt(10) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_SCORE_ANIMAL")));

			if (mask.charAt(11) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_MEASURE")));

			if (mask.charAt(12) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

			if (mask.charAt(13) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
			else if (mask.charAt(13) == '2')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
			else if (mask.charAt(13) == '3')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

			// save the label for reuse the next time this mask is needed
			wildlifeNotesHash.put(mask, result);
		}

		return result;
	}

	/**
	 * creates a label that can be used when printing the notes for a animal.
	 *
	 * @param animal             the animal record for the note
	 * @param herdYear           year to compute the note image mask for
	 * @param includeMark4Sale   include the mark for sale note?
	 * @param includeAnyDead     treat the animal as a dead animal?
	 *
	 * @return a panel with all the appropriate icons added for the animal record
	 */
	public static JComponent getPrintableWildlifeNotesLabel(WildlifeAnimal animal, int herdYear, boolean includeMark4Sale, boolean includeAnyDead) {
		if (animal == null)
			return emptyLabel;

		String mask = animal.getNoteMask(herdYear);

		// always tag this as a dead animal notes mask if it should be.
		if (includeAnyDead) {
			if (animal.getDeathEvent() != null)
				mask = "1" + mask.substring(1);
		}

		// printable panels are not cached, so build a new panel every time.
		FlowLayout fl = new FlowLayout();
		fl.setHgap(0);
		fl.setVgap(-2); // overlap the images
		JPanel result = new JPanel(fl);

		if (mask.charAt(0) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

		if (mask.charAt(1) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_INBRED")));

		if (mask.charAt(2) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_CALVE")));

		if (mask.charAt(3) != '0') {
			result.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
			if (mask.charAt(3) != '1') {
				JLabel l = new JLabel("x" + mask.charAt(3) + " ");
				l.setFont(m_noteFont);
				result.add(l);
			}
		}

		if (mask.charAt(4) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

		if (mask.charAt(5) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

		if (mask.charAt(6) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

		if (mask.charAt(7) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

		if (mask.charAt(8) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_TWIN")));

		if ((mask.charAt(9) == '1') && includeMark4Sale)
			result.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

		if (mask.charAt(10) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_SCORE_ANIMAL")));

		if (mask.charAt(11) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_MEASURE")));

		if (mask.charAt(12) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

		if (mask.charAt(13) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
		else if (mask.charAt(13) == '2')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
		else if (mask.charAt(13) == '3')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

		return result;
	}

	public static JComponent getWildlifeGenderLabel(WildlifeAnimal animal, int herdYear) {
		if (animal.getGender() == 0)
			genderLabel.setIcon(UIConstants.loadImage("I_BULL"));
		else if (animal.getGender() == 1) {
			if (animal.isHeiferForYear(herdYear))
				genderLabel.setIcon(UIConstants.loadImage("I_HEIFER"));
			else
				genderLabel.setIcon(UIConstants.loadImage("I_COW"));
		} else
			genderLabel.setIcon(UIConstants.loadImage("I_STEER"));
		return genderLabel;
	}

	/**
	 * creates a label that can be used when printing the notes for a animal.
	 *
	 * @param animal             the animal record for the note
	 * @param herdYear           year to compute the note image mask for
	 * @param includeMark4Sale   include the mark for sale note?
	 * @param includeAnyDead     treat the animal as a dead animal?
	 *
	 * @return a panel with all the appropriate icons added for the animal record
	 */
	public static JComponent getPrintableCanineNotesLabel(CanineAnimal animal, int herdYear, boolean includeMark4Sale, boolean includeAnyDead) {
		if (animal == null)
			return emptyLabel;

		String mask = animal.getNoteMask(herdYear);

		// always tag this as a dead animal notes mask if it should be.
		if (includeAnyDead) {
			if (animal.getDeathEvent() != null)
				mask = "1" + mask.substring(1);
		}

		// printable panels are not cached, so build a new panel every time.
		FlowLayout fl = new FlowLayout();
		fl.setHgap(0);
		fl.setVgap(-2); // overlap the images
		JPanel result = new JPanel(fl);

		if (mask.charAt(0) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

		if (mask.charAt(1) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_INBRED")));

		if (mask.charAt(2) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_CALVE")));

		if (mask.charAt(3) != '0') {
			result.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
			if (mask.charAt(3) != '1') {
				JLabel l = new JLabel("x" + mask.charAt(3) + " ");
				l.setFont(m_noteFont);
				result.add(l);
			}
		}

		if (mask.charAt(4) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

		if (mask.charAt(5) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

		if (mask.charAt(6) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

		if (mask.charAt(7) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

		if (mask.charAt(8) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_TWIN")));

		if ((mask.charAt(9) == '1') && includeMark4Sale)
			result.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

		if (mask.charAt(10) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_SCORE_ANIMAL")));

		if (mask.charAt(11) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_MEASURE")));

		if (mask.charAt(12) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

		if (mask.charAt(13) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
		else if (mask.charAt(13) == '2')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
		else if (mask.charAt(13) == '3')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

		return result;
	}

	/**
	 * creates a label for showing the notes for a animal.
	 * we try and cache these for speed and to only create them once.
	 *
	 * @param animal             the animal record for the note
	 * @param herdYear           year to compute the note image mask for
	 * @param includeMark4Sale   include the mark for sale note?
	 * @param includeAnyDead     treat the animal as a dead animal?
	 * @param includeAnySold     treat the animal as a sold animal?
	 *
	 * @return a panel with all the appropriate icons added for the animal record
	 */
	public static JComponent getNotesLabel(BeefAnimal animal, int herdYear, boolean includeMark4Sale, boolean includeAnyDead, boolean includeAnySold) {
		if (animal == null)
			return emptyLabel;

		JPanel result;
		// The mask is read by position: 0 death, 1 inbred, 2 calving, 3 treatment, 4 AI, 5 buy, 6
		// sell, 7 check, 8 twin, 9 for sale, 10 score, 11 measure, 12 embryo, 13 age verified, 14
		// pregnancy check, 15 reminder, and from 16 on the treatment count.
		String mask = animal.getNoteMask(herdYear);

		// always tag this as a dead animal notes mask if it should be.
		if (includeAnyDead) {
			if (animal.getDeathEvent() != null)
				mask = "1" + mask.substring(1);
		}

		// always tag this as a sold animal notes mask if it should be.
		if (includeAnySold) {
			// This rewrites only index 6, the sell flag, and keeps the rest; for example
			// "0000000…" becomes "0000001…".
			if (animal.getSellEvent() != null)
				mask = mask.substring(0, 6) + "1" + mask.substring(7);
		}

		// without the mark for sale note, clear its flag so the cache key matches the panel
		if (!includeMark4Sale)
			mask = mask.substring(0, 9) + "0" + mask.substring(10);

		// The cache key is the full mask string, so two animals with the same flags, including the
		// same trailing treatment count, share one panel instance.
		result = (JPanel) notesHash.get(mask);
		if (result == null) {
			FlowLayout fl = new FlowLayout();
			fl.setHgap(0);
			fl.setVgap(-2); // overlap the images
			result = new JPanel(fl);

			if (mask.charAt(0) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

			if (mask.charAt(1) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_INBRED")));

			if (mask.charAt(2) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_CALVE")));

			if (mask.charAt(3) != '0') {
				result.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
				// Here the treatment count is everything after index 15, so it can have more than
				// one digit; for example a tail of "12" shows "x12 ", while a tail of "1" adds no
				// count label.
				String count = mask.substring(16);
				if (!count.equals("1")) {
					JLabel l = new JLabel("x" + count + " ");
					l.setFont(m_noteFont);
					result.add(l);
				}
			}

			if (mask.charAt(4) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

			if (mask.charAt(5) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

			if (mask.charAt(6) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

			if (mask.charAt(7) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

			if (mask.charAt(8) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_TWIN")));

			if ((mask.charAt(9) == '1') && includeMark4Sale)
				result.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

			if (mask.charAt(10) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_SCORE_ANIMAL")));

			if (mask.charAt(11) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_MEASURE")));

			if (mask.charAt(12) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

			// Only the beef layout has the age-verified flag, at index 13, which moves the
			// pregnancy check to 14 and the reminder to 15.
			if (mask.charAt(13) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_AGE_VERIFIED")));

			if (mask.charAt(14) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_PASSED")));
			else if (mask.charAt(14) == '2')
				result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_FAILED")));

			if (mask.charAt(15) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
			else if (mask.charAt(15) == '2')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
			else if (mask.charAt(15) == '3')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

			// save the label for reuse the next time this mask is needed
			notesHash.put(mask, result);
		}

		return result;
	}

	/**
	 * creates a label that can be used when printing the notes for a animal.
	 *
	 * @param animal             the animal record for the note
	 * @param herdYear           year to compute the note image mask for
	 * @param includeMark4Sale   include the mark for sale note?
	 * @param includeAnyDead     treat the animal as a dead animal?
	 * @param includeAnySold     treat the animal as a sold animal?
	 *
	 * @return a panel with all the appropriate icons added for the animal record
	 */
	public static JComponent getPrintableBeefNotesLabel(BeefAnimal animal, int herdYear, boolean includeMark4Sale, boolean includeAnyDead, boolean includeAnySold) {
		if (animal == null)
			return emptyLabel;

		JPanel result;
		// The sell override below must come after the death override and before any flags are
		// read, so that both overrides show up in the icons.
		String mask = animal.getNoteMask(herdYear);

		// always tag this as a dead animal notes mask if it should be.
		if (includeAnyDead) {
			if (animal.getDeathEvent() != null)
				mask = "1" + mask.substring(1);
		}

		// always tag this as a sold animal notes mask if it should be.
		if (includeAnySold) {
			if (animal.getSellEvent() != null)
				mask = mask.substring(0, 6) + "1" + mask.substring(7);
		}

		// printable panels are not cached, so build a new panel every time.
		FlowLayout fl = new FlowLayout();
		fl.setHgap(0);
		fl.setVgap(-2); // overlap the images
		result = new JPanel(fl);

		if (mask.charAt(0) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

		if (mask.charAt(1) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_INBRED")));

		if (mask.charAt(2) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_CALVE")));

		if (mask.charAt(3) != '0') {
			result.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
			// In this printable form the count is the single character at index 3, not a tail
			// string; for example '3' shows "x3 ". The digit '1' adds only the icon.
			if (mask.charAt(3) != '1') {
				JLabel l = new JLabel("x" + mask.charAt(3) + " ");
				l.setFont(m_noteFont);
				result.add(l);
			}
		}

		if (mask.charAt(4) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

		if (mask.charAt(5) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

		if (mask.charAt(6) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

		if (mask.charAt(7) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

		if (mask.charAt(8) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_TWIN")));

		if ((mask.charAt(9) == '1') && includeMark4Sale)
			result.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

		if (mask.charAt(10) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_SCORE_ANIMAL")));

		if (mask.charAt(11) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_MEASURE")));

		if (mask.charAt(12) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

		if (mask.charAt(13) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_AGE_VERIFIED")));

		if (mask.charAt(14) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_PASSED")));
		else if (mask.charAt(14) == '2')
			result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_FAILED")));

		if (mask.charAt(15) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
		else if (mask.charAt(15) == '2')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
		else if (mask.charAt(15) == '3')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

		return result;
	}

	/**
	 * creates a label for showing the notes for a animal.
	 * we try and cache these for speed and to only create them once.
	 *
	 * @param animal             the animal record for the note
	 * @param herdYear           year to compute the note image mask for
	 * @param includeMark4Sale   include the mark for sale note?
	 * @param includeAnyDead     treat the animal as a dead animal?
	 *
	 * @return a panel with all the appropriate icons added for the animal record
	 */
	public static JComponent getSheepNotesLabel(SheepAnimal animal, int herdYear, boolean includeMark4Sale, boolean includeAnyDead) {
		if (animal == null)
			return emptyLabel;

		JPanel result;
		String mask = animal.getNoteMask(herdYear);

		// always tag this as a dead animal notes mask if it should be.
		if (includeAnyDead) {
			if (animal.getDeathEvent() != null)
				mask = "1" + mask.substring(1);
		}

		// without the mark for sale note, clear its flag so the cache key matches the panel
		if (!includeMark4Sale)
			mask = mask.substring(0, 9) + "0" + mask.substring(10);

		result = (JPanel) sheepNotesHash.get(mask);
		if (result == null) {
			FlowLayout fl = new FlowLayout();
			fl.setHgap(0);
			fl.setVgap(-2); // overlap the images
			result = new JPanel(fl);

			if (mask.charAt(0) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

			if (mask.charAt(1) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_INBRED")));

			if (mask.charAt(2) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_CALVE")));

			if (mask.charAt(3) != '0') {
				result.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
				// As in the goat layout, the tail from index 13 holds the treatment count, and a
				// value of exactly "1" adds no count label.
				String count = mask.substring(13);
				if (!count.equals("1")) {
					JLabel l = new JLabel("x" + count + " ");
					l.setFont(m_noteFont);
					result.add(l);
				}
			}

			if (mask.charAt(4) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

			if (mask.charAt(5) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

			if (mask.charAt(6) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

			if (mask.charAt(7) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

			if (mask.charAt(8) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_TWIN")));

			if (mask.charAt(8) == '2')
				result.add(new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadImage("I_TRIPLET")));

			if (mask.charAt(8) == '3')
				result.add(new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadImage("I_QUADRUPLET")));

			if ((mask.charAt(9) == '1') && includeMark4Sale)
				result.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

			if (mask.charAt(10) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

			if (mask.charAt(11) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_PASSED")));
			else if (mask.charAt(11) == '2')
				result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_FAILED")));

			if (mask.charAt(12) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
			else if (mask.charAt(12) == '2')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
			else if (mask.charAt(12) == '3')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

			// save the label for reuse the next time this mask is needed
			sheepNotesHash.put(mask, result);
		}

		return result;
	}

	/**
	 * creates a label for showing the notes for a animal.
	 * we try and cache these for speed and to only create them once.
	 *
	 * @param animal             the animal record for the note
	 * @param herdYear           year to compute the note image mask for
	 * @param includeMark4Sale   include the mark for sale note?
	 * @param includeAnyDead     treat the animal as a dead animal?
	 *
	 * @return a panel with all the appropriate icons added for the animal record
	 */
	public static JComponent getCanineNotesLabel(CanineAnimal animal, int herdYear, boolean includeMark4Sale, boolean includeAnyDead) {
		if (animal == null)
			return emptyLabel;

		JPanel result;
		// The canine layout matches wildlife: score 10, measure 11, embryo 12 and reminder 13.
		String mask = animal.getNoteMask(herdYear);

		// always tag this as a dead animal notes mask if it should be.
		if (includeAnyDead) {
			if (animal.getDeathEvent() != null)
				mask = "1" + mask.substring(1);
		}

		// without the mark for sale note, clear its flag so the cache key matches the panel
		if (!includeMark4Sale)
			mask = mask.substring(0, 9) + "0" + mask.substring(10);

		result = (JPanel) canineNotesHash.get(mask);
		if (result == null) {
			FlowLayout fl = new FlowLayout();
			fl.setHgap(0);
			fl.setVgap(-2); // overlap the images
			result = new JPanel(fl);

			if (mask.charAt(0) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

			if (mask.charAt(1) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_INBRED")));

			if (mask.charAt(2) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_CALVE")));

			if (mask.charAt(3) != '0') {
				result.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
				if (mask.charAt(3) != '1') {
					JLabel l = new JLabel("x" + mask.charAt(3) + " ");
					l.setFont(m_noteFont);
					result.add(l);
				}
			}

			if (mask.charAt(4) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

			if (mask.charAt(5) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

			if (mask.charAt(6) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

			if (mask.charAt(7) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

			if (mask.charAt(8) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_TWIN")));

			if ((mask.charAt(9) == '1') && includeMark4Sale)
				result.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

			if (mask.charAt(10) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_SCORE_ANIMAL")));

			if (mask.charAt(11) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_MEASURE")));

			if (mask.charAt(12) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

			if (mask.charAt(13) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
			else if (mask.charAt(13) == '2')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
			else if (mask.charAt(13) == '3')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

			// save the label for reuse the next time this mask is needed
			canineNotesHash.put(mask, result);
		}

		return result;
	}

	/**
	 * creates a label that can be used when printing the notes for a animal.
	 *
	 * @param animal             the animal record for the note
	 * @param herdYear           year to compute the note image mask for
	 * @param includeMark4Sale   include the mark for sale note?
	 * @param includeAnyDead     treat the animal as a dead animal?
	 *
	 * @return a panel with all the appropriate icons added for the animal record
	 */
	public static JComponent getPrintableSheepNotesLabel(SheepAnimal animal, int herdYear, boolean includeMark4Sale, boolean includeAnyDead) {
		if (animal == null)
			return emptyLabel;

		JPanel result;
		String mask = animal.getNoteMask(herdYear);

		// always tag this as a dead animal notes mask if it should be.
		if (includeAnyDead) {
			if (animal.getDeathEvent() != null)
				mask = "1" + mask.substring(1);
		}

		// printable panels are not cached, so build a new panel every time.
		FlowLayout fl = new FlowLayout();
		fl.setHgap(0);
		fl.setVgap(-2); // overlap the images
		result = new JPanel(fl);

		if (mask.charAt(0) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

		if (mask.charAt(1) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_INBRED")));

		if (mask.charAt(2) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_CALVE")));

		if (mask.charAt(3) != '0') {
			result.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
			if (mask.charAt(3) != '1') {
				JLabel l = new JLabel("x" + mask.charAt(3) + " ");
				l.setFont(m_noteFont);
				result.add(l);
			}
		}

		if (mask.charAt(4) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

		if (mask.charAt(5) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

		if (mask.charAt(6) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

		if (mask.charAt(7) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

		if (mask.charAt(8) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_TWIN")));

		if (mask.charAt(8) == '2')
			result.add(new JLabel(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_TRIPLET")));

		if (mask.charAt(8) == '3')
			result.add(new JLabel(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_QUADRUPLET")));

		if ((mask.charAt(9) == '1') && includeMark4Sale)
			result.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

		if (mask.charAt(10) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

		if (mask.charAt(11) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_PASSED")));
		else if (mask.charAt(11) == '2')
			result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_FAILED")));

		if (mask.charAt(12) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
		else if (mask.charAt(12) == '2')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
		else if (mask.charAt(12) == '3')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

		return result;
	}

	/**
	 * creates a label for printing the notes for a animal.
	 *
	 * @param animal             the animal record for the note
	 * @param herdYear           year to compute the note image mask for
	 * @param includeMark4Sale   include the mark for sale note?
	 * @param includeAnyDead     treat the animal as a dead animal?
	 *
	 * @return a panel with all the appropriate icons added for the animal record
	 */
	public static JComponent getPrintableCamelidNotesLabel(CamelidAnimal animal, int herdYear, boolean includeMark4Sale, boolean includeAnyDead) {
		if (animal == null)
			return emptyLabel;

		String mask = animal.getNoteMask(herdYear);

		// always tag this as a dead animal notes mask if it should be.
		if (includeAnyDead) {
			if (animal.getDeathEvent() != null)
				mask = "1" + mask.substring(1);
		}

		// printable panels are not cached, so build a new panel every time.
		FlowLayout fl = new FlowLayout();
		fl.setHgap(0);
		fl.setVgap(-2); // overlap the images
		JPanel result = new JPanel(fl);

		if (mask.charAt(0) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

		if (mask.charAt(1) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_INBRED")));

		if (mask.charAt(2) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_CALVE")));

		if (mask.charAt(3) != '0') {
			result.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
			if (mask.charAt(3) != '1') {
				JLabel l = new JLabel("x" + mask.charAt(3) + " ");
				l.setFont(m_noteFont);
				result.add(l);
			}
		}

		if (mask.charAt(4) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

		if (mask.charAt(5) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

		if (mask.charAt(6) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

		if (mask.charAt(7) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

		if (mask.charAt(8) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_TWIN")));

		if (mask.charAt(8) == '2')
			result.add(new JLabel(com.renriRo.ranchManager.ui.camelid.UIConstants.loadImage("I_TRIPLET")));

		if (mask.charAt(8) == '3')
			result.add(new JLabel(com.renriRo.ranchManager.ui.camelid.UIConstants.loadImage("I_QUADRUPLET")));

		if ((mask.charAt(9) == '1') && includeMark4Sale)
			result.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

		if (mask.charAt(10) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

		if (mask.charAt(11) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_PASSED")));
		else if (mask.charAt(11) == '2')
			result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_FAILED")));

		if (mask.charAt(12) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
		else if (mask.charAt(12) == '2')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
		else if (mask.charAt(12) == '3')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

		return result;
	}

	/**
	 * creates a label for showing the notes for a animal.
	 * we try and cache these for speed and to only create them once.
	 *
	 * @param animal             the animal record for the note
	 * @param herdYear           year to compute the note image mask for
	 * @param includeMark4Sale   include the mark for sale note?
	 * @param includeAnyDead     treat the animal as a dead animal?
	 *
	 * @return a panel with all the appropriate icons added for the animal record
	 */
	public static JComponent getEquineNotesLabel(EquineAnimal animal, int herdYear, boolean includeMark4Sale, boolean includeAnyDead) {
		if (animal == null)
			return emptyLabel;

		JPanel result;
		// The equine layout puts the pregnancy check at 13 and the reminder at 14, so the mask
		// needs at least 15 characters.
		String mask = animal.getNoteMask(herdYear);

		// always tag this as a dead animal notes mask if it should be.
		if (includeAnyDead) {
			if (animal.getDeathEvent() != null)
				mask = "1" + mask.substring(1);
		}

		// without the mark for sale note, clear its flag so the cache key matches the panel
		if (!includeMark4Sale)
			mask = mask.substring(0, 9) + "0" + mask.substring(10);

		result = (JPanel) equineNotesHash.get(mask);
		if (result == null) {
			FlowLayout fl = new FlowLayout();
			fl.setHgap(0);
			fl.setVgap(-2); // overlap the images
			result = new JPanel(fl);

			if (mask.charAt(0) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

			if (mask.charAt(1) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_INBRED")));

			if (mask.charAt(2) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_CALVE")));

			if (mask.charAt(3) != '0') {
				result.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
				if (mask.charAt(3) != '1') {
					JLabel l = new JLabel("x" + mask.charAt(3) + " ");
					l.setFont(m_noteFont);
					result.add(l);
				}
			}

			if (mask.charAt(4) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

			if (mask.charAt(5) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

			if (mask.charAt(6) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

			if (mask.charAt(7) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

			if (mask.charAt(8) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_TWIN")));

			if ((mask.charAt(9) == '1') && includeMark4Sale)
				result.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

			if (mask.charAt(10) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_SCORE_ANIMAL")));

			if (mask.charAt(11) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_MEASURE")));

			if (mask.charAt(12) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

			if (mask.charAt(13) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_PASSED")));
			else if (mask.charAt(13) == '2')
				result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_FAILED")));

			if (mask.charAt(14) == '1')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
			else if (mask.charAt(14) == '2')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
			else if (mask.charAt(14) == '3')
				result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

			// save the label for reuse the next time this mask is needed
			equineNotesHash.put(mask, result);
		}

		return result;
	}

	/**
	 * creates a label that can be used when printing the notes for a animal.
	 *
	 * @param animal             the animal record for the note
	 * @param herdYear           year to compute the note image mask for
	 * @param includeMark4Sale   include the mark for sale note?
	 * @param includeAnyDead     treat the animal as a dead animal?
	 *
	 * @return a panel with all the appropriate icons added for the animal record
	 */
	public static JComponent getPrintableEquineNotesLabel(EquineAnimal animal, int herdYear, boolean includeMark4Sale, boolean includeAnyDead) {
		if (animal == null)
			return emptyLabel;

		String mask = animal.getNoteMask(herdYear);

		// always tag this as a dead animal notes mask if it should be.
		if (includeAnyDead) {
			if (animal.getDeathEvent() != null)
				mask = "1" + mask.substring(1);
		}

		// printable panels are not cached, so build a new panel every time.
		FlowLayout fl = new FlowLayout();
		fl.setHgap(0);
		fl.setVgap(-2); // overlap the images
		JPanel result = new JPanel(fl);

		if (mask.charAt(0) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_DEATH_EVENT")));

		if (mask.charAt(1) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_INBRED")));

		if (mask.charAt(2) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_CALVE")));

		if (mask.charAt(3) != '0') {
			result.add(new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL")));
			if (mask.charAt(3) != '1') {
				JLabel l = new JLabel("x" + mask.charAt(3) + " ");
				l.setFont(m_noteFont);
				result.add(l);
			}
		}

		if (mask.charAt(4) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_AI_EVENT")));

		if (mask.charAt(5) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_BUY_EVENT")));

		if (mask.charAt(6) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_SELL_EVENT")));

		if (mask.charAt(7) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_CHECK_MARK")));

		if (mask.charAt(8) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_TWIN")));

		if ((mask.charAt(9) == '1') && includeMark4Sale)
			result.add(new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL")));

		if (mask.charAt(10) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_SCORE_ANIMAL")));

		if (mask.charAt(11) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_MEASURE")));

		if (mask.charAt(12) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT")));

		if (mask.charAt(13) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_PASSED")));
		else if (mask.charAt(13) == '2')
			result.add(new JLabel(UIConstants.loadImage("I_PRAG_CHECK_FAILED")));

		if (mask.charAt(14) == '1')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN")));
		else if (mask.charAt(14) == '2')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW")));
		else if (mask.charAt(14) == '3')
			result.add(new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED")));

		return result;
	}

	/**
	 * returns an empty label with no text or indicators
	 *
	 * @return empty label
	 */
	public static JComponent getEmptyLabel() {
		// This returns the same shared empty label that the renderers return for null input, so
		// callers must not modify it.
		return emptyLabel;
	}
}
