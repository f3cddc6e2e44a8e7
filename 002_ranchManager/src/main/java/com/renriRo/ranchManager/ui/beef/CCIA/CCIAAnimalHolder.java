package com.renriRo.ranchManager.ui.beef.CCIA;

import com.renriRo.ranchManager.data.beef.BeefAnimal;

/**
 * This is a wrapper for beef animals so that they can be sorted into the order 
 * that they will appear on the birthdate report.
 */
public class CCIAAnimalHolder {
	public CCIAAnimalHolder(BeefAnimal animal) {
		m_data = animal;
	}
	
	public BeefAnimal getData() {
		return m_data;
	}
	
	/**
	 * This is used as a sorting key for the animals.  It sorts by birthdate and then
	 * by unique id within a birthdate.
	 */
	public String toString () {
		// The birth date text is compared as a string, so dates sort correctly only if their
		// toString output sorts in date order. The unique id is appended so animals born on the
		// same day still get distinct keys.
		return m_data.getBirthDate().toString() + m_data.getUniqueId();
	}

	BeefAnimal m_data = null;
}
