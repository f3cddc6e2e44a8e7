package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.owner.SmallBrandIcon;
import com.renriRo.ranchManager.ui.owner.SmallTagIcon;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel shows an owner by its tag color and its brand, or its initials when the brand has no shapes.
 * 
 */
public class OwnerRendererPanel extends JPanel {

  /**
   * Creates a new OwnerRendererPanel object for the given owner.
   */
  public OwnerRendererPanel(Owner owner) {
    super();
    setLayout(new RanchManagerGridBagLayout());
    m_components = new Vector(4, 1);
    m_owner = owner;
    initializeUI();
  }

  /**
   * Sets the owner shown and rebuilds the UI.
   * 
   * @param owner
   *          the owner to show
   */
  public void setOwner(Owner owner) {
    m_owner = owner;
    initializeUI();
  }

  /**
   * set up the UI
   */
  public void initializeUI() {
    // Rebuilding clears both the panel and the component list so the two stay in step.
    removeAll();
    m_components.removeAllElements();
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    // A null owner shows a single empty label.
    if (m_owner == null) {
      JLabel empty = new JLabel("");
      add(empty, gc);
      m_components.add(empty);
      return;
    }

    // Layout in one row: stretching filler, tag, brand or initials, stretching filler. The two
    // fillers split the spare width so the icons stay centred.
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    JPanel filler = new JPanel();
    add(filler, gc);
    m_components.add(filler);
    JLabel tagIcon = new JLabel(new SmallTagIcon(new Color(m_owner.getColor())));
    JLabel brandIcon = new JLabel(new SmallBrandIcon(m_owner.getBrand().getBrand()));

    gc.insets = new RMInsets(0, 0, 0, 2);
    gc.fill = GridBagConstraints.NONE;
    gc.weightx = 0;
    gc.gridx++;
    add(tagIcon, gc);
    m_components.add(tagIcon);

    // A brand with no shapes would draw nothing, so the owner's initials are shown in its place.
    if (m_owner.getBrand().getBrand().getShapes().size() > 0) {
      gc.gridx++;
      add(brandIcon, gc);
      m_components.add(brandIcon);
    } else {
      gc.gridx++;
      JLabel brandNumber = new JLabel(RanchCalculator.generateInitials(m_owner.getDisplayName()), JLabel.CENTER);
      add(brandNumber, gc);
      m_components.add(brandNumber);
    }
    gc.gridx++;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    filler = new JPanel();
    add(filler, gc);
    m_components.add(filler);
  }

  /**
   * sets the opacity of the panel and its components
   */
  public void setOpaque(boolean isOpaque) {
    super.setOpaque(isOpaque);
    // Swing may call these setters from the JPanel constructor, before m_components has been
    // assigned, so null must be tolerated.
    if (m_components == null) {
      return;
    }
    for (int i = 0; i < m_components.size(); i++) {
      ((JComponent) m_components.get(i)).setOpaque(isOpaque);
    }
  }

  /**
   * sets the background of the panel and its components
   */
  public void setBackground(Color bg) {
    super.setBackground(bg);
    if (m_components == null) {
      return;
    }
    for (int i = 0; i < m_components.size(); i++) {
      ((JComponent) m_components.get(i)).setBackground(bg);
    }
  }

  /**
   * sets the foreground of the panel and its components
   */
  public void setForeground(Color fg) {
    super.setForeground(fg);
    if (m_components == null) {
      return;
    }
    for (int i = 0; i < m_components.size(); i++) {
      ((JComponent) m_components.get(i)).setForeground(fg);
    }
  }

  /** this is the owner shown by this panel */
  private Owner m_owner = null;

  /** holds the components used by the panel/renderer. */
  private Vector m_components = null;

}
