/*
 * Builds and shows a modal About dialog centred on the application frame. It has an image on top
 * and label and value rows for version, registration code, pocket registration code and build id.
 * The constructor is private, so the dialog is created only through showAboutDialog, which passes
 * in the registration code. The pocket code comes from the pocket configuration loaded from the
 * current directory.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerPocketConfiguration;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class RanchManagerAboutDialog extends JDialog
{
   // Constructor
   private RanchManagerAboutDialog(String registrationNumber)
   {
      // The application frame owns the dialog, and its size and location are read for centring.
      super( RanchManagerApplication.getApplicationFrame() );
      Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
      Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

      this.getContentPane().setLayout(new RanchManagerGridBagLayout());

      // UIHelper scales the dialog size, while the image below keeps an unscaled 386 by 475
      // preferred and minimum size.
      this.setSize(UIHelper.getScaledDimension(386,475));
      
      RanchManagerPocketConfiguration pocketConfig = RanchManagerFileSystem.loadPocketConfiguration(".");

      // Centring subtracts half the dialog size from the frame's centre. With integer division, a
      // frame at (100, 50) of size 1000 by 800 and a 386 by 475 dialog places the dialog at (407,
      // 213).
      this.setLocation(parentLoc.x+parentSize.width/2-this.getSize().width/2, parentLoc.y+parentSize.height/2-this.getSize().height/2);
      this.setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));

      ImageComponent aboutImage = new ImageComponent( UIMainConstants.loadImage("I_ABOUT_RANCH_HAND") );
      aboutImage.setPreferredSize( new Dimension(386,475) );
      aboutImage.setMinimumSize( new Dimension(386,475) );
      JLabel     versionLabel             = new JLabel(UIMainConstants.loadString("S_VERSION_LABEL"), SwingConstants.LEFT);
      JLabel     registrationNoLabel      = new JLabel(UIMainConstants.loadString("S_REGISTRATION_CODE_LABEL"), SwingConstants.LEFT);
      JLabel     pocketRegNoLabel         = new JLabel(UIMainConstants.loadString("S_POCKET_REG_CODE_LABEL"), SwingConstants.LEFT);

      SelectAllTextField    versionValue             = new SelectAllTextField("2.0");
      versionValue.setForeground(Color.black);
      versionValue.setOpaque(false);
      versionValue.setEditable(false);
      versionValue.setFocusable(false);

      // Unlike the other value fields, the registration code field can take focus. All value
      // fields are read-only, transparent and drawn in black.
      SelectAllTextField    registrationCodeValue    = new SelectAllTextField(registrationNumber);
      registrationCodeValue.setForeground(Color.black);
      registrationCodeValue.setOpaque(false);
      registrationCodeValue.setEditable(false);

      SelectAllTextField    pocketRegCodeValue       = new SelectAllTextField("N/A");
      // Without a pocket configuration the field keeps N/A.
      if( pocketConfig != null )
      {
         pocketRegCodeValue.setText(pocketConfig.getSerialNumber());
      }
      pocketRegCodeValue.setForeground(Color.black);
      pocketRegCodeValue.setOpaque(false);
      pocketRegCodeValue.setEditable(false);
      pocketRegCodeValue.setFocusable(false);

      JLabel     buildLabel               = new JLabel(UIMainConstants.loadString("S_BUILD_ID_LABEL"), SwingConstants.LEFT);

      SelectAllTextField    buildValue               = new SelectAllTextField("20191106-A");
      buildValue.setForeground(Color.black);
      buildValue.setOpaque(false);
      buildValue.setEditable(false);
      buildValue.setFocusable(false);

      // Row 0 holds the image across both columns. Rows 1 to 4 pair a label in column 0 with its
      // value in column 1, and the first of these rows has extra top space.
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.NORTH;
      gc.gridwidth = 2;
      this.getContentPane().add(aboutImage, gc);

      gc.gridwidth = 1;
      gc.gridy = 1;
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.insets = new RMInsets(10,5,2,2);
      gc.fill = GridBagConstraints.HORIZONTAL;
      this.getContentPane().add(versionLabel, gc);

      gc.gridx = 1;
      gc.insets = new RMInsets(10,2,2,5);
      this.getContentPane().add(versionValue, gc);

      gc.gridx = 0;
      gc.gridy = 2;
      gc.insets = new RMInsets(2,5,2,2);
      this.getContentPane().add(registrationNoLabel, gc);

      gc.gridx = 1;
      gc.insets = new RMInsets(2,2,2,5);
      this.getContentPane().add(registrationCodeValue, gc);

      gc.gridx = 0;
      gc.gridy = 3;
      gc.insets = new RMInsets(2,5,2,2);
      this.getContentPane().add(pocketRegNoLabel, gc);

      gc.gridx = 1;
      gc.insets = new RMInsets(2,2,2,5);
      this.getContentPane().add(pocketRegCodeValue, gc);

      gc.gridx = 0;
      gc.gridy = 4;
      gc.insets = new RMInsets(2,5,2,2);
      this.getContentPane().add(buildLabel, gc);

      gc.gridx = 1;
      gc.insets = new RMInsets(2,2,2,5);
      this.getContentPane().add(buildValue, gc);

      // The dialog is made modal before show, so show blocks until the user closes it and
      // showAboutDialog returns only after that.
      this.setModal(true);
      this.show();
   }

   // Public Methods
   static public void showAboutDialog(String registrationNumber)
   {
      // The instance is not kept, because the constructor already shows the dialog.
      new RanchManagerAboutDialog(registrationNumber);
   }
}
