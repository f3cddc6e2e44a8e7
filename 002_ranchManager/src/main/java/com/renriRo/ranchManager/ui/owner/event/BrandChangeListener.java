package com.renriRo.ranchManager.ui.owner.event;

import java.util.EventListener;

/**
 * Listener notified whenever the brand drawn in the brand editor changes.
 */
public interface BrandChangeListener extends EventListener
{
  /**
   * Called after a shape of the brand was added, moved, changed or removed.
   */
  public void brandChanged ( BrandChangeEvent event );
}
