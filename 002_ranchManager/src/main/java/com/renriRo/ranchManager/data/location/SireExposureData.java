package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.Date;

import java.util.Vector;

/**
 * The result of an animal's getSireExposureData: for a dam, the range of due dates that follows
 * from her stays with sires, and the sires she was with. A date with year 0 is not set; an end
 * date with year 0 after a start date was found means the range is still open.
 */
public class SireExposureData
{
	/**
	 * All fields are public and filled in by the caller; a new object holds fresh Date objects and
	 * an empty sire list.
	 */
	public SireExposureData()
	{
	}

	/** The dam the data is about. */
	public Object targetAnimal = null;

	/** The earliest due date. */
	public Date startDate = new Date();

	/** The latest due date. */
	public Date endDate = new Date();

	/** The sires the dam was exposed to (AnimalType objects). */
	public Vector sires = new Vector();
}
