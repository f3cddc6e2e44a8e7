package com.renriRo.ranchManager.ui.widgets;

import java.awt.GridBagLayout;

/**
 * The grid bag layout used by the panels of the program. It behaves like
 * GridBagLayout; panels lay themselves out with it so that all screens share one layout class.
 */
public class RanchManagerGridBagLayout extends GridBagLayout {
  private static final long serialVersionUID = 1L;

  /**
   * Creates an empty grid bag layout.
   */
  public RanchManagerGridBagLayout() {
    // It adds nothing to GridBagLayout. Constraints are given with GridBagConstraints as usual.
    super();
  }

}
