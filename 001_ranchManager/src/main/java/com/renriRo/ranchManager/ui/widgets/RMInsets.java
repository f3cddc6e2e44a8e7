package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Insets;

/**
 * This class overrides Insets to do scaling.
 */
public class RMInsets extends Insets {
  private static final long serialVersionUID = 1L;

  /**
   * This creates insets whose values are scaled for the current display.
   * @param top the unscaled top inset
   * @param left the unscaled left inset
   * @param bottom the unscaled bottom inset
   * @param right the unscaled right inset
   */
  public RMInsets(int top, int left, int bottom, int right) {
    // Top and bottom use the height scale and left and right use the width scale, so scaling keeps
    // the spacing on both axes in proportion.
    super(UIHelper.getScaledHeight(top), UIHelper.getScaledWidth(left), UIHelper.getScaledHeight(bottom), UIHelper.getScaledWidth(right));
  }

}
