package com.renriRo.ranchManager.ui.owner.event;

import com.renriRo.ranchManager.ui.owner.RHShapeCollection;

import java.util.EventObject;

/**
 * The event sent by the brand editor palette when the brand changes. It carries
 * the shapes that make up the brand after the change.
 */
public class BrandChangeEvent extends EventObject
{
  /**
   * @param source the palette the brand was changed in
   * @param brand the shapes of the brand
   */
  public BrandChangeEvent ( Object source, RHShapeCollection brand )
  {
    // EventObject throws IllegalArgumentException for a null source, so the palette has to be
    // passed.
    super ( source );
    // Stores the reference as passed, so later changes to that collection show through this event.
    m_brand = brand;
  }

  private RHShapeCollection m_brand = null;
}
