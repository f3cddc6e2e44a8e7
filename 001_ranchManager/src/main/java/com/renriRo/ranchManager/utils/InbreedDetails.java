package com.renriRo.ranchManager.utils;

import com.renriRo.ranchManager.data.model.AnimalType;

/**
 * The result of RanchCalculator.checkForInbreeding: the ancestor shared by a sire and a dam and
 * the generation level at which it was found.
 */
public class InbreedDetails
{
	/**
	 * @param i_sourceAnimal the shared ancestor.
	 * @param i_level the generation level at which it was found.
	 */
	public InbreedDetails(AnimalType i_sourceAnimal, int i_level)
	{
		// The ancestor and level are stored as given, with no check.
		sourceAnimal = i_sourceAnimal;
		level = i_level;
	}

	/** The shared ancestor. */
	public AnimalType sourceAnimal;

	/** The generation level at which the ancestor was found. */
	public int level;
}
