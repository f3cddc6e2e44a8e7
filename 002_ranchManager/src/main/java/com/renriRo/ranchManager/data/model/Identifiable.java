package com.renriRo.ranchManager.data.model;

/**
 * An object with a unique id and a name to show, which is not itself an entity of a
 * category (for example a fenced location within a location).
 */
public interface Identifiable {

    /**
      * Returns the unique id of this object.
      *
	  * @return The unique id of this object.
     */
	public String getUniqueId();

    /**
      * Returns the name of this object as it is shown to the user.
      *
	  * @return The display name of this object.
     */
	public String getDisplayName();

} // Identifiable
