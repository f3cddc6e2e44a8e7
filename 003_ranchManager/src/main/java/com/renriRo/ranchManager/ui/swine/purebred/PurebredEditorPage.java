package com.renriRo.ranchManager.ui.swine.purebred;

import com.renriRo.ranchManager.ui.main.FocusResetable;

import javax.swing.JPanel;

/**
 * This is base class of all purebred type editor pages
 */
abstract public class PurebredEditorPage extends JPanel implements FocusResetable
{
}
