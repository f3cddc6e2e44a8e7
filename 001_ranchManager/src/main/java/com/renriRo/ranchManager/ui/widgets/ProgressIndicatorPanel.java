package com.renriRo.ranchManager.ui.widgets;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.GregorianCalendar;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A ProgressIndicatorPanel class contains all the information about a progress indicator.
 */
public class ProgressIndicatorPanel extends JPanel implements ChangeListener {

  /**
   * This creates a ProgressIndicatorPanel holding a single progress bar.
   */
  public ProgressIndicatorPanel() {
    super(new RanchManagerGridBagLayout());
    m_progressBar = new JProgressBar();
    Font titleFont = com.renriRo.ranchManager.ui.wildlife.UIConstants.loadFont("F_GEORGIA_BOLD");
    // The font is taken from the wildlife UIConstants and shrunk to plain 8 point to fit the
    // 21-pixel-high bar.
    titleFont = titleFont.deriveFont(Font.PLAIN,8.0f);
    m_progressBar.setStringPainted(true);
    m_progressBar.setFont(titleFont);
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 1.0f;
    gc.anchor = GridBagConstraints.WEST;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new RMInsets(2,2,2,2);
    add(m_progressBar, gc);
    m_progressBar.addChangeListener(this);
  }
  
  /**
   * This repaints the progress bar as its value changes, limited by PAINT_TIME.
   * @param event the change event from the progress bar
   */
  public void stateChanged(ChangeEvent event) {
    if (this.isVisible()){
      int max = m_progressBar.getMaximum();
      // The bar repaints about 50 times across its range. A maximum of 1000 gives a step of 20; a
      // maximum below 25 rounds to a step of 0.
      int step = (int)Math.round((double)max/(double)50);
      if ((step != 0 && m_progressBar.getValue()%step == 0) || 
          m_progressBar.getValue() >= m_progressBar.getMaximum()-1) {
        long currentTime = new GregorianCalendar().getTimeInMillis();
        // Even at a step boundary, repaints closer than PAINT_TIME apart are dropped.
        if ((currentTime-m_lastPaint) > PAINT_TIME){
          m_lastPaint = currentTime;
          // Painting directly, rather than calling repaint, shows progress while the event thread
          // is busy with the work being measured.
          m_progressBar.paintAll(m_progressBar.getGraphics());
        }
      } else if (step == 0){
        // When the step is 0, each change repaints with no time limit, which only suits small
        // ranges.
        m_progressBar.paintAll(m_progressBar.getGraphics());
      }
    }
  }
  
  /**
   * This returns the progress bar associated with this panel.
   * @return the progress bar associated with this panel
   */
  public JProgressBar getProgressBar() {
    return m_progressBar;
  }
  
  /**
   * This will update the string painted on the progress bar.
   * @param text the text to paint.
   */
  public void setText(String text) {
    m_progressBar.setString(text);
    if (this.isVisible()){
      // The text is painted at once, for the same reason as in stateChanged, whenever the panel is
      // visible.
      m_progressBar.paintAll(m_progressBar.getGraphics());
    }
  }
  
  /**
   * This returns the minimum size of this component.
   * @return the size of this component
   */
  public Dimension getMinimumSize() {
    // The fixed size ignores the layout, so the panel never shrinks below 250 by 21.
    return new Dimension(250, 21);
  }
  
  /**
   * This returns the preferred size of this component.
   * @return the size of this component
   */
  public Dimension getPreferredSize() {
    return getMinimumSize();
  }
  
  /**
   * This contains information about the progress indicator.
   */
  protected JProgressBar m_progressBar = null;
  
  /**
   * This contains information about the time that the last repaint occurred.
   */
  protected long m_lastPaint = 0;
  
  /**
   * This contains the minimum time between paints in milliseconds.
   */
  protected long PAINT_TIME = 250;
}
