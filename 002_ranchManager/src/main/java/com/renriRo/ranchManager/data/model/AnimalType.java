package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;

import java.util.Vector;

/**
 * An animal of any species (beef, goat, sheep ...), as seen by the code shared between
 * the species: pedigree, labels, locations and calendar.  Every version of every
 * species' animal class implements it, so that older versions can be read and converted.
 */
public interface AnimalType extends ParentEntity
{
	/**
	 * @return The gender of the animal.
	 */
	public int getGender();

	/**
	 * @return The birth date of the animal.
	 */
	public Date getBirthDate();

	/**
	 * @return The number of days after birth at which an animal of this species is an adult.
	 */
	public int getDaysToAdult();

	/**
	 * @return The id of the sire of the animal.
	 */
	public String getSireId();

	/**
	 * @return The id of the dam of the animal.
	 */
	public String getDamId();

	/**
	 * @return The sire of the animal, or null if it is not known.
	 */
	public AnimalType getGenericSire();

	/**
	 * @return The dam of the animal, or null if it is not known.
	 */
	public AnimalType getGenericDam();

	/**
	 * Returns <b>true</b> if the animal is managed (owned and present) on the specified date.
	 *
	 * @param date	The date.
	 * @return <b>true</b> if the animal is managed on the date.
	 */
	public boolean isManagedOn(Date date);

	/**
	 * Returns the value of the specified attribute as text.
	 *
	 * @param attributeID	The attribute id.
	 * @param currentYear	The year the value is shown for.
	 * @return The text of the attribute value.
	 */
	public String getAttributeText(int attributeID, int currentYear);

	/**
	 * @return A pedigree panel showing the animal.
	 */
	public GenericPedigreePanel createGenericPedigreePanel();

	/**
	 * Returns the offspring of the animal born within the specified year.
	 *
	 * @param year	The year.
	 * @return The offspring born within the year.
	 */
	public AnimalType[] getOffspringForYear(int year);

	/**
	 * Returns the root of the inbreeding results of the animal bred to each of the
	 * passed dams and sires.
	 *
	 * @param dams				The dams to check.
	 * @param sires				The sires to check.
	 * @param discardEmptyNodes	<b>true</b> to leave out nodes with no common ancestors.
	 * @return The root node of the results.
	 */
	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes);

	/**
	 * Appends the names of the images the animal refers to.
	 *
	 * @param imageNames	The list to append to.
	 */
	public void appendImageNames(Vector<String> imageNames);

	/**
	 * Appends the names of the images the animal refers to which are missing.
	 *
	 * @param imageNames	The list to append to.
	 */
	public void appendMissingImageNames(Vector<String> imageNames);
}
