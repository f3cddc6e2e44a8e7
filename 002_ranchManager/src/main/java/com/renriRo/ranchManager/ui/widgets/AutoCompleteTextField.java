package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.LogService;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.IllegalComponentStateException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.table.TableModel;

public class AutoCompleteTextField extends WhiteUnfocusablePanel
        implements RMTextField, ActionListener, AWTEventListener, KeyListener, PropertyChangeListener, FocusListener {

    public final static String ITEM_SELECTED="itemSelected";
    public final static String EDIT_COMPLETED="editCompleted";
    public final static String TEXT_CHANGED="textChanged";
    public static final int MAX_LIST_HEIGHT=220;

    public static final int CENTER = JTextField.CENTER;
    public static final int LEFT = JTextField.LEFT;
    public static final int RIGHT = JTextField.RIGHT;

    public AutoCompleteTextField(int cols, AutoCompleteTextFieldModel model) {
        this (cols, model, true, null, null, false, Integer.MAX_VALUE);
    }

    public AutoCompleteTextField(int cols, AutoCompleteTextFieldModel model, String value) {
        this (cols, model, true, null, value, false, Integer.MAX_VALUE);
    }

    public AutoCompleteTextField(int cols, AutoCompleteTextFieldModel model, boolean allowNewEntries) {
        this (cols, model, true, null, null, allowNewEntries, Integer.MAX_VALUE);
    }

    public AutoCompleteTextField(int cols, AutoCompleteTextFieldModel model, String value, boolean allowNewEntries) {
        this (cols, model, true, null, value, allowNewEntries, Integer.MAX_VALUE);
    }

    public AutoCompleteTextField(int cols, AutoCompleteTextFieldModel model, boolean showList, Dimension listSize, String value, boolean allowNew) {
        this (cols, model, showList, listSize, value, allowNew, Integer.MAX_VALUE);
    }

    public AutoCompleteTextField(int cols, AutoCompleteTextFieldModel model, int maxChar) {
        this (cols, model, true, null, null, false, maxChar);
    }

    public AutoCompleteTextField(int cols, AutoCompleteTextFieldModel model, String value, int maxChar) {
        this (cols, model, true, null, value, false, maxChar);
    }

    public AutoCompleteTextField(int cols, AutoCompleteTextFieldModel model, boolean allowNewEntries, int maxChar) {
        this (cols, model, true, null, null, allowNewEntries, maxChar);
    }

    public AutoCompleteTextField(int cols, AutoCompleteTextFieldModel model, String value, boolean allowNewEntries, int maxChar) {
        this (cols, model, true, null, value, allowNewEntries,maxChar);
    }

    public AutoCompleteTextField(int cols, AutoCompleteTextFieldModel model, boolean showList, Dimension listSize, String value, boolean allowNew, int maxChars) {
        // The order here matters. layoutPanel must create m_textField before setModel and setText,
        // because both write to it. m_focusListeners is assigned only after super() has run.
        super();
        m_focusListeners = new Vector();
        // The initial capacity only sizes the buffer; the buffer still grows beyond cols
        // characters.
        m_matchedSoFar = new StringBuffer(cols);
        m_allowNewEntries = allowNew;
        layoutPanel(cols, showList, value, maxChars);
        setModel(model);
        setText(value);
        m_textField.addFocusListener(this);
        m_listSize=listSize;
        // findOwner runs in the constructor, before the panel is normally added to a container, so
        // getParent() is usually null at this point and m_parent stays null.
        m_parent = findOwner();
        m_actionListeners = new Vector();
        // The panel listens to its own focus so that focusGained can pass focus on to the inner
        // text field.
        super.addFocusListener(this);

        long eventMask = AWTEvent.MOUSE_MOTION_EVENT_MASK;
        // This registers a toolkit-wide mouse-motion listener that closes the popup when the
        // pointer leaves it. It holds a reference to this widget until clear() removes it.
        Toolkit.getDefaultToolkit().addAWTEventListener(this, eventMask);
    }

    /**
     * Clear the contents of this object.
     */
    public void clear() {

        // The global AWT listener is removed first so that no mouse move can reach eventDispatched
        // while the fields are being nulled.
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        if(m_listWindow != null) {
            m_listWindow.removePropertyChangeListener(this);
            m_listWindow.dispose();
            m_listWindow=null;
        }
        if(m_textField != null) {
        	m_textField.clear();
            m_textField.removeFocusListener(this);
            m_textField.removeKeyListener(this);
            m_textField=null;
        }
        if (m_listButton != null) {
            m_listButton.removeActionListener(this);
            m_listButton = null;
        }
        m_model=null;
        super.removeFocusListener(this);

    }

    public void setHorizonatalAlignment(int align) {
        m_textField.setHorizontalAlignment(align);
    }

    public void focusGained(FocusEvent e) {
        m_textField.selectAll();
        // Focus arriving on the panel itself is passed on to the text field. The second
        // focusGained, with the field as the source, is then the one re-sent to listeners, so each
        // focus change is reported once.
        if(e.getSource() == this) {
            requestFocus();
        } else if(e.getSource() == m_textField) {
            fireFocusGainedEvent(e);
            this.m_transferFocusForward = false;
        }
    }

    public void focusLost(FocusEvent e) {
        if(e.getSource() == m_textField) {
            fireFocusLostEvent(e);
        }
    }

    @Override
    public void requestFocus() {
        this.m_textField.requestFocus();
    }

    /**
     * A method that aligns and positions the sub-widgets of this ranch manager text field.
     */
    public void doLayout() {
        super.doLayout();
    }

    /**
     * Changing the model resets all matching state and the row indexes, because old row numbers
     * have no meaning in the new model. Any open popup still shows the old model, so it is closed.
     */
    public void setModel(AutoCompleteTextFieldModel model) {
        m_model = model;
        m_matchedSoFar.setLength(0);
        m_textField.setText("");
        if(m_overrideToolTip)
            setToolTipText("");
        m_currentRow = AutoCompleteTextFieldModel.INVALID_ROW;
        m_previousRow = AutoCompleteTextFieldModel.INVALID_ROW;
        closeListWindow();
    }

    /**
     * Return the tool tip text for the text field for the specified row value.
     * @param row    The row of data to use to generate the text field tool tip.
     */
    public String getTipText(String row) {
        return "";
    }

    /**
     * Empty or null text clears the field and the selection. It still fires TEXT_CHANGED, with old
     * value true and new value false, so listeners hear of the change every time.
     */
    public void setText(String value) {
        if ((value == null) || (value.length() == 0)) {
            m_textField.setText("");
            if(m_overrideToolTip)
                setToolTipText("");
            m_matchedSoFar.setLength(0);
            if (m_currentRow != AutoCompleteTextFieldModel.INVALID_ROW) {
                m_previousRow = m_currentRow;
                m_currentRow = AutoCompleteTextFieldModel.INVALID_ROW;
            }
            if(m_listWindow != null)
                m_listWindow.setSelectedRow(m_currentRow);
            firePropertyChange(TEXT_CHANGED, true, false);
            return;
        }

        // With no model yet, which is the case during construction before setModel, the text is
        // shown as given and no matching is tried.
        if(m_model == null) {
            m_textField.setText(value);
            if(m_overrideToolTip)
                setToolTipText(getTipText(value));
            m_matchedSoFar.setLength(0);
            return;
        }

        // A non-exact match means the model key starts with value but is longer. For example,
        // typing "ab" against the key "abc" gives row r, shows "abc" and selects from 2 to 3.
        int row = m_model.getIndexOfMatchingEntry(value);
        if(row != AutoCompleteTextFieldModel.INVALID_ROW) {
            String actualValue = m_model.getKeyAt(row);
            if (actualValue.length() == value.length()) {
                // we have a matching case -- select the entire text
                m_textField.setText(actualValue);
                if(m_overrideToolTip)
                    setToolTipText(getTipText(actualValue));
                m_matchedSoFar.setLength(0);
                m_matchedSoFar.append(value);
                if(m_currentRow != row) {
                    m_previousRow = m_currentRow;
                    m_currentRow = row;
                }
                m_textField.setSelectionStart(0);
                m_textField.setSelectionEnd(actualValue.length());
            }
            else {
                // partial match -- select the portion that has been matched 
                m_textField.setText(actualValue);
                if(m_overrideToolTip)
                    setToolTipText(getTipText(actualValue));
                m_matchedSoFar.setLength(0);
                m_matchedSoFar.append(value);
                if(m_currentRow != row) {
                    m_previousRow = m_currentRow;
                    m_currentRow = row;
                }
                m_textField.setSelectionStart(value.length());
                m_textField.setSelectionEnd(actualValue.length());
            }
        }
        else {
            m_textField.setText(value);
            if(m_overrideToolTip)
                setToolTipText(getTipText(value));
            m_matchedSoFar.setLength(0);
            m_matchedSoFar.append(value);
            m_currentRow = AutoCompleteTextFieldModel.INVALID_ROW;
        }
        // This collapses any selection set above, leaving the caret at 0 with nothing selected.
        m_textField.select(0, 0);

        firePropertyChange(TEXT_CHANGED, true, false);

    }

    public String getText() {
        return m_textField.getText();
    }

    /**
     * m_enabled gates every key and button handler. The field is made non-editable rather than
     * disabled, so it can still take focus and show its text.
     */
    public void setEnabled(boolean enabled) {
        m_enabled = enabled;
        if(m_listButton != null)
            m_listButton.setEnabled(enabled);
        m_textField.setEditable(enabled);

        if(!enabled) {
            // The current colour is saved before black is forced, so that re-enabling restores it.
            // If the widget is disabled twice in a row, the second call saves black.
            m_foregroundColor = m_textField.getForeground();
            m_textField.setForeground(Color.black);
        } else if(m_foregroundColor != null) {
            m_textField.setForeground(m_foregroundColor);
        }

        m_textField.setOpaque(enabled);
    }

    public boolean isEnabled() {
    	return m_enabled;
    }

    public void setSelectionColor(Color color) {
        m_textField.setSelectionColor(color);
    }

    public void addActionListener(ActionListener al) {
        if(al != null)
            m_actionListeners.addElement(al);
    }

    public void removeActionListener(ActionListener al) {
        if(al != null)
            m_actionListeners.removeElement(al);
    }

    /**
     * Field initialisers run only after super() returns, so any addFocusListener call made during
     * superclass construction sees a null m_focusListeners and goes to the real component. After
     * construction, listeners are kept privately and only get the events re-sent by
     * fireFocusGainedEvent and fireFocusLostEvent, with this panel as the source.
     */
    public void addFocusListener(FocusListener fl) {
        if(fl != null) {
            if(m_focusListeners == null) {
                super.addFocusListener(fl);
            } else {
                m_focusListeners.add(fl);
            }
        }
    }

    /**
     * This mirrors addFocusListener: it removes from the component while the private vector is
     * null, and from the vector afterwards.
     */
    public void removeFocusListener(FocusListener fl) {
        if(fl != null) {
            if(m_focusListeners == null) {
                super.removeFocusListener(fl);
            } else {
                m_focusListeners.remove(fl);
            }
        }
    }

    /**
     * The model row is returned only while m_currentRow points into it; -1 gives null.
     */
    public Object getCurrentlySelectedRow() {
        if(m_currentRow == AutoCompleteTextFieldModel.INVALID_ROW)
            return null;
        else
            return m_model.elementAt(m_currentRow);
    }

    /**
     * The tip goes on both the inner field and the panel, so it shows wherever the mouse hovers.
     */
    public void setToolTipText(String tipText) {
        m_textField.setToolTipText(tipText);
        super.setToolTipText(tipText);
    }

    public void selectAll() {
        m_textField.selectAll();
    }

    /**
     * Implementation of the AWTEventListener interface that waits for mouse movement and, when the AutoCompleteTextField
     * has a visible list window, checks if the mouse pointer is inside or outside of the list window.   If the
     * mouse pointer is inside the list window, do nothing.   Otherwise, close the AutoCompleteTextField's list window
     * so that it does not continue to float in space.
     *
     * @param e   The AWT event which was dispatched.
     */
    public void eventDispatched(AWTEvent e) {
        // Only MOUSE_MOVED events come in, because the constructor registers this listener with
        // MOUSE_MOTION_EVENT_MASK. The listener is global to the toolkit, so it sees moves over
        // every component in the application and must be removed in clear().
        if(e.getID()==MouseEvent.MOUSE_MOVED) {
            if(m_listWindow!=null && m_listWindow.isVisible() == true) {
                // first calculate the screen coordinates of the event
                Point p=((MouseEvent)e).getPoint();
                // The event point is relative to the component under the mouse, which may be any
                // component, so it is converted to screen coordinates before it is compared with
                // the popup's bounds.
                SwingUtilities.convertPointToScreen(p, (Component) e.getSource());
                try {
                    // Calculate bounds of window + text field box + list button box, since these are drawn as one long rectangle on the screen
                    Rectangle r = new Rectangle(m_listWindow.getLocationOnScreen(), m_listWindow.getSize());

                    // This is dependent on where the combo-box is compared to the displayed window
                    //   --If listWindow is below button, then need to move window up by button height and add button height to window height.
                    //   --If listWindow is above button, then need to add button height to window height.
                    //   --If listWindow is not left of textField, then need to extend width of window to include width of button and textField
                    if(m_listWindow.getLocationOnScreen().getY()>m_listButton.getLocationOnScreen().getY()) {
                        // listWindow is BELOW textField/button, adjust as needed for horizontal placement
                        if(m_textField.getLocationOnScreen().getX()>m_listWindow.getLocationOnScreen().getX()) {
                            // listWindow is LEFT OF textField, only adjust height                
                            r.translate(0, 0-m_listButton.getHeight());
                            // Popup below the field: the rectangle moves up by one button height
                            // and grows by the same amount. For example, with the popup at y=118,
                            // height 200 and button height 18, the hit area is y=100 with height
                            // 218.
                            r.height+=m_listButton.getHeight();
                        }
                        else {
                            // listWindow is RIGHT OF textField, adjust height and width
                            r.translate(0, 0-m_listButton.getHeight());
                            r.height+=m_listButton.getHeight();
                            // When the popup is narrower than field plus button, the hit area is
                            // widened to their combined width from the popup's own x.
                            if(m_listWindow.getWidth()<(m_listButton.getWidth()+m_textField.getWidth()))
                                r.width=(m_listButton.getWidth()+m_textField.getWidth());
                        }
                    }
                    else {
                        // listWindow is ABOVE textField/button, adjust as needed for horizontal placement
                        if(m_textField.getLocationOnScreen().getX()>m_listWindow.getLocationOnScreen().getX()) {
                            // listWindow is LEFT OF textField, only adjust height
                            r.height+=m_listButton.getHeight();
                        }
                        else {
                            // listWindow is RIGHT OF textField, adjust height and width
                            r.height+=m_listButton.getHeight();
                            if(m_listWindow.getWidth()<(m_listButton.getWidth()+m_textField.getWidth()))
                                r.width=(m_listButton.getWidth()+m_textField.getWidth());
                        }
                    }

                    // if the mouse point is contained in the rectangle, don't hide the list window
                    if(r.contains(p))
                        return;
                    else
                        closeListWindow();
                } catch(IllegalComponentStateException ex) { // when listWindow not realized yet
                    closeListWindow();
                }
            }
        }
    }

    /**
     * The same ActionEvent instance goes to every listener, in the order they were added.
     */
    protected void fireItemSelectedActionEvent() {
        Enumeration<ActionListener> listeners = m_actionListeners.elements();
        ActionListener aListener = null;
        ActionEvent aEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ITEM_SELECTED );
        while(listeners.hasMoreElements()) {
            aListener = listeners.nextElement();
            aListener.actionPerformed(aEvent);
        }
    }

    protected void fireEditCompletedActionEvent() {
        Enumeration<ActionListener> listeners = m_actionListeners.elements();
        ActionListener aListener = null;
        ActionEvent aEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, EDIT_COMPLETED );
        while(listeners.hasMoreElements()) {
            aListener = listeners.nextElement();
            aListener.actionPerformed(aEvent);
        }
    }

    /**
     * The event is re-created with this panel as its source, so listeners see the widget rather
     * than its inner field. The temporary flag is kept.
     */
    protected void fireFocusGainedEvent(FocusEvent e) {
        Enumeration<FocusListener> listeners = m_focusListeners.elements();
        FocusListener aListener = null;
        FocusEvent aFocusEvent = new FocusEvent(this, FocusEvent.FOCUS_GAINED, e.isTemporary() );
        while(listeners.hasMoreElements()) {
            aListener = listeners.nextElement();
            aListener.focusGained(aFocusEvent);
        }
    }

    protected void fireFocusLostEvent(FocusEvent e) {
        Enumeration<FocusListener> listeners = m_focusListeners.elements();
        FocusListener aListener = null;
        FocusEvent aFocusEvent = new FocusEvent(this, FocusEvent.FOCUS_LOST, e.isTemporary() );
        while(listeners.hasMoreElements()) {
            aListener = listeners.nextElement();
            aListener.focusLost(aFocusEvent);
        }
    }

    /**
     * This method will configure the layout of the child widgets that comprise the ranch manager text widget.
     * It is a method because it is called from many different constructors.
     */
     protected void layoutPanel(int cols, boolean showList, String value, int maxChars) {

         // The text field takes all extra space (weight 1, fill BOTH). The button, if there is
         // one, stays at its fixed 21x18 size in column 1.
         setLayout(new RanchManagerGridBagLayout());
         m_textField = new MaximumCharTextField(cols,maxChars);
         // All typing goes through this listener. keyTyped then sends each key to the matching or
         // non-matching handler.
         m_textField.addKeyListener(this);    // this is the beginning of all the key handling to select from the list, etc
         m_textField.setSelectionColor(new Color(0, 200, 255));
         m_textField.setSelectedTextColor(Color.black);

         GridBagConstraints gc = new GridBagConstraints();
         gc.gridx=0;
         gc.gridy=0;
         gc.weightx=1.0;
         gc.weighty=1.0;
         gc.insets=new Insets(0,0,0,2);
         gc.fill=GridBagConstraints.BOTH;
         gc.anchor=GridBagConstraints.WEST;
         add(m_textField, gc);

         // With showList false, m_listButton stays null. blinkButton checks for that, but the
         // popup positioning code assumes the button exists.
         if(showList==true) {
             Image downArrow = UIConstants.loadImage("I_LIST").getImage();

             m_listButton = new UnfocusableButton(new ImageIcon(downArrow));
             m_listButton.addActionListener(this);
             m_listButton.setPreferredSize(new Dimension(21, 18));
             m_listButton.setMaximumSize(new Dimension(21, 18));
             m_listButton.setMinimumSize(new Dimension(21, 18));

             gc.gridx=1;
             gc.weightx=0.0;
             gc.weighty=0.0;
             gc.fill=GridBagConstraints.NONE;
             gc.insets=new Insets(0,0,0,2);
             add(m_listButton, gc);
         }
     }

    /**
     * Indicates whether the client of this auto-complete widget allows the entry of items that are not on the list.
     * @param flag   true to allow entries that are not on the list
     */
    public void setAllowNewEntries(boolean flag) {
        m_allowNewEntries = flag;
    }

    /**
     * A disabled widget ignores keys here, but key events are not consumed, so m_textField's own
     * handling still sees them; the field is non-editable in that state.
     */
    public void keyTyped(KeyEvent e) {
        if (m_enabled == false) return;
        if(e.getSource()==m_textField) {
            // handle the key-press here
            if(m_allowNewEntries)
                processWithoutMatching(e);
            else
                processWithMatching(e);
        }
    }

    /**
     * A helper method that processes keyboard entries in the text field and implements
     * an auto-complete feature when new entries are allowed.  If there are characters typed
     * here that don't match any of the values in the model, the match string buffer holds all
     * the characters typed so far and the text field shows them as typed; otherwise the
     * matching model value is auto-completed.
     *
     * @param e   The key event to process.
     */
    protected void processWithoutMatching(KeyEvent e) {
        // This handler keeps the typed text even when it matches no model key. m_matchedSoFar
        // holds the literal typed text, and the field shows either that text or the completed key.
        char keyChar = e.getKeyChar();
        int modifiers = e.getModifiers();
        int row = AutoCompleteTextFieldModel.INVALID_ROW;
        String newValue = "";

        // getModifiers() returns 1 for Shift alone (SHIFT_MASK), so plain and shifted characters
        // go through. Any Ctrl, Alt or Meta combination is rejected with a blink.
        if( modifiers != 0 && modifiers != 1 ) {
            // a system key was hit, so as a courtesy to users, let them know they typed something wrong
            // by 'blinking' the list button
            blinkButton();
            e.consume();
            return;
        }
        
        
        // if backspace or delete was hit, we delete a character back
        if( (e.getKeyChar() == KeyEvent.VK_DELETE || e.getKeyChar()==KeyEvent.VK_BACK_SPACE) )
        {
        	if ( m_matchedSoFar.length() > 0 )
        	{
        		// When the whole text is selected, a delete clears everything and selection
        		// listeners are told the row is gone.
        		if ( ( m_textField.getSelectionEnd() == m_textField.getText().length() ) && ( m_textField.getSelectionStart() == 0 ) )
        		{
                	setText( null );
                	fireItemSelectedActionEvent();
                	return;
            	}
        		// Only the typed part is shortened. For example, with "ab" typed and "abc" shown,
        		// the result is "a", which is matched again below.
        		m_matchedSoFar.deleteCharAt( m_matchedSoFar.length() - 1 );
        		
        		if ( m_matchedSoFar.length() == 0 )
                {
        			setText( null );
        			fireItemSelectedActionEvent();
        			return;
                }
        		
        		// find the row in the table matching the text so far
            	row = m_model.getIndexOfMatchingEntry(m_matchedSoFar.toString());
            
            
            	// if the shortened buffer doesn't match any of the values in the list, reset the match
            	// buffer and deselect the list row
            	if(row == AutoCompleteTextFieldModel.INVALID_ROW)
                {
                	// A new buffer replaces the old one here, so any code holding the old
                	// StringBuffer keeps the stale text.
                	m_matchedSoFar = new StringBuffer();
                	m_previousRow=m_currentRow;
                	m_currentRow = AutoCompleteTextFieldModel.INVALID_ROW;
                
                	if(m_listWindow != null)
                		m_listWindow.setSelectedRow(m_currentRow);

                
                	return;
            	}

            	// the current partial string DID MATCH one entry out of memory.   update the appropriate
            	// model elements as well as the text field contents.
            	String actualValue = m_model.getKeyAt(row);
            	m_textField.setText(actualValue);
            	if(m_overrideToolTip)
                {
                	setToolTipText(getTipText(actualValue));
            	}
            
            	if(m_currentRow != row) // make sure the new selected row matches what we thought our previous row was
                {
                	m_previousRow = m_currentRow;
                	m_currentRow = row;
                	fireItemSelectedActionEvent();
            	}

            	// The text typed so far stays unselected and the completion stays selected, so the
            	// next key overwrites the completion.
            	m_textField.setSelectionStart(m_matchedSoFar.length());
            	m_textField.setSelectionEnd(actualValue.length());                
            	e.consume();
            	return;
        	}
 
        	// if there isn't any text, don't do anything
        	if ( getText().length() == 0)
            {
        		return;
            }
        
        	// otherwise remove the character before the caret and try to match the rest
        	newValue = StringUtil.deleteCharAt( getText(), m_textField.getCaretPosition() - 1 );
        	row = m_model.getIndexOfMatchingEntry( newValue );

        	if( row != AutoCompleteTextFieldModel.INVALID_ROW )
        	{
        		m_matchedSoFar.setLength( 0 );
        		m_matchedSoFar.append( newValue );
            	m_previousRow = m_currentRow;
            	m_currentRow = row;
            	if(m_listWindow != null)
            	{
            		m_listWindow.setSelectedRow(m_currentRow);
            	}
            	fireItemSelectedActionEvent();
            	String actualValue = m_model.getKeyAt( row );
            	m_textField.setText( actualValue );

            	m_textField.setSelectionStart( m_matchedSoFar.length() );
            	m_textField.setSelectionEnd( actualValue.length() );    
            	e.consume();
            	return;
        	}
        	
        	return;
        
        }
        
        // if any other special key was hit, simply 'blink'
        // the list button to let the user know no processing was done
        if (Character.isIdentifierIgnorable(keyChar)) {
            blinkButton();
            e.consume();
            // ... and if there is no partial matched string, set the value of the model row to -1 (i.e., deselected)
            // but if there is a valid partial matched string, then just do nothing at all
            if(m_matchedSoFar.length()==0 && m_currentRow!=AutoCompleteTextFieldModel.INVALID_ROW) {
                m_previousRow = m_currentRow;
                m_currentRow = AutoCompleteTextFieldModel.INVALID_ROW;
                fireItemSelectedActionEvent();
            }
            return;
        }

        // Enter with text and Enter with an empty field do the same thing: both report the edit as
        // complete and close the popup.
        if(keyChar=='\n' && m_textField.getText().length() > 0) {
            // consume the enter key and report that editing is complete
            e.consume();
            fireEditCompletedActionEvent();
            this.closeListWindow();
            return;
        }

        // the enter key was hit with a blank textfield, so also fire the edit completed event
        if(keyChar == '\n') {
            e.consume();
            fireEditCompletedActionEvent();
            this.closeListWindow();
            return;
        }

        // if there was a selected region, this key hit replaces that region
        if(m_textField.getSelectionEnd()!=0) {
            newValue = StringUtil.replaceRegion(getText(), m_textField.getSelectionStart(), m_textField.getSelectionEnd(), keyChar+"");
        }
        else {
            newValue = StringUtil.insertCharAt(getText(), m_textField.getCaretPosition(), keyChar);
        }
        
        // if the string is too long, don't process, just return
        if (newValue.length() > m_textField.getMaxChars() )
        {
        	return;
        }

        // find the row in the table matching the text so far
        row = m_model.getIndexOfMatchingEntry(newValue);
        // Both branches reset the buffer, so it always becomes exactly newValue.
        if(row != AutoCompleteTextFieldModel.INVALID_ROW)
            m_matchedSoFar.setLength(0);
        else
            m_matchedSoFar.setLength(0);
        m_matchedSoFar.append(newValue);

        // if the buffer didn't match any of the values in the list, deselect the current row
        if(row == AutoCompleteTextFieldModel.INVALID_ROW) {
            if(m_currentRow != AutoCompleteTextFieldModel.INVALID_ROW) {
                m_previousRow=m_currentRow;
                m_currentRow=AutoCompleteTextFieldModel.INVALID_ROW;
                fireItemSelectedActionEvent();
            }
        }

        // there was no partial string at all in the text field
        if(m_matchedSoFar.length()==0) {
            m_textField.setText("");
            if(m_overrideToolTip)
                setToolTipText("");
            if(m_currentRow != AutoCompleteTextFieldModel.INVALID_ROW) {
                m_previousRow=m_currentRow;
                m_currentRow=AutoCompleteTextFieldModel.INVALID_ROW;
                fireItemSelectedActionEvent();
            }
            e.consume();
            if(m_listWindow != null)
                m_listWindow.setSelectedRow(AutoCompleteTextFieldModel.INVALID_ROW);
            return;
        }

        // The lookup is repeated on the buffer, which here always equals newValue, so row is the
        // same as above.
        row = m_model.getIndexOfMatchingEntry(m_matchedSoFar.toString());
        if(row != AutoCompleteTextFieldModel.INVALID_ROW) {
            // the current partial string DID MATCH one entry out of memory.   update the appropriate
            // model elements as well as the text field contents.
            String actualValue = m_model.getKeyAt(row);
            m_textField.setText(actualValue);
            if(m_overrideToolTip)
                setToolTipText(getTipText(actualValue));

            if(m_currentRow != row) { // make sure the new selected row matches what we thought our previous row was
                m_previousRow=m_currentRow;
                m_currentRow=row;
                fireItemSelectedActionEvent();
            }

            // select the auto-completed part of the text
            m_textField.setSelectionStart(m_matchedSoFar.length());
            m_textField.setSelectionEnd(actualValue.length());
        }
        else {
            // no match, so the text field keeps the string typed so far
            m_textField.setText(m_matchedSoFar.toString());
            if(m_overrideToolTip)
                setToolTipText(getTipText(m_matchedSoFar.toString()));
            if(m_currentRow != AutoCompleteTextFieldModel.INVALID_ROW) {
                m_previousRow=m_currentRow;
                m_currentRow=AutoCompleteTextFieldModel.INVALID_ROW;
                fireItemSelectedActionEvent();
            }
        }
        e.consume();
    }

    /**
     * A helper method that processes keyboard entries in the text field and
     * excludes any keystrokes that don't match the underlying list model.
     *
     * @param e   The key event to process.
     */
    protected void processWithMatching(KeyEvent e) {
        // In this mode, m_matchedSoFar only ever holds a prefix of some model key. A character
        // that would break this rule is rejected, so the lookup after the branches can always find
        // a row.
        char keyChar = e.getKeyChar();
        int modifiers = e.getModifiers();
        int row = AutoCompleteTextFieldModel.INVALID_ROW;

        // The same rule as in processWithoutMatching applies here: only no modifier or Shift alone
        // (mask 1) is accepted.
        if( modifiers != 0 && modifiers != 1 ) {
            // a system key was hit, so as a courtesy to users, let them know they typed something wrong
            // by 'blinking' the list button
            blinkButton();
            e.consume();
            return;
        }

        // if entire text is selected and a key is hit, entire text, regardless of what key is hit, should be replaced
        // with the new character - IF we can find a match against all the characters so far.  if there isn't a match
        // and the key being typed isn't a character - such as the arrow keys - then the text field should become blank.
        // EXAMPLE: since "28" is in the list, and "2" is the first character typed, selecting both characters and hitting
        // "8" should replace "28" with "8" (if "8" exists in the list)
        // EXAMPLE: since "28" is in the list, and "2" is the first character typed, selecting both characters and
        // hitting the right-arrow key, should replace "28" to be blank, since nothing more can legally be added
        if( (m_textField.getSelectionEnd() == m_textField.getText().length()) && (m_textField.getSelectionStart() == 0) && (m_textField.getText().length() != 0) && (keyChar != '\n') ) {
            // set the matched string to blank but copy the new character
            m_matchedSoFar.setLength(0);
            row = m_model.getIndexOfMatchingEntry((e.getKeyChar()+""));
            if(row == AutoCompleteTextFieldModel.INVALID_ROW) {
                // the new text couldn't be constructed of a match from the original AND the character just hit,
                // so blank out the text field but set the list model to point at -1 (i.e., deselected)
                setText(null);
                fireItemSelectedActionEvent();
                e.consume();
                return;
            }

            // the character is a valid addition, and isn't the enter key (which is another way to "do nothing",)
            // so add the new character to the match string
            m_matchedSoFar.append((e.getKeyChar()+""));
        }
        else {
            // if no text is selected, then you know you are going to do some sort of destructive operation, so make sure
            // the match string construct is being adjusted accordingly

            // if backspace was hit, we delete a character back
            if(keyChar == '\b' && (m_textField.getSelectionEnd() == m_textField.getText().length()) && (m_textField.getSelectionStart() == 0)) {
                // entire text selection was backspaced, so blank everything out
                setText(null);
                fireItemSelectedActionEvent();
            }
            else if(keyChar == '\b' && m_matchedSoFar.length() > 0) {
                m_matchedSoFar.deleteCharAt(m_matchedSoFar.length()-1);
                // because we don't allow new entries, we can't get into a situation where the partial
                // string doesn't match ANYTHING, with the notable exception of deleting characters
                // down to a blank string.
                if(m_matchedSoFar.length()==0) {
                    setText(null);
                    fireItemSelectedActionEvent();
                }
            }
            else if(keyChar=='\n') {
                // consume the enter key and report that editing is complete
                e.consume();
                fireEditCompletedActionEvent();
                this.closeListWindow();
                return;
            }
            else if (Character.isIdentifierIgnorable(keyChar)) {
                // any other special key was hit, so as a courtesy to users, let them know they typed something wrong
                // by 'blinking' the list button
                blinkButton();
                e.consume();
                // ... and if there is no partial matched string, set the value of the model row to -1 (i.e., deselected)
                // but if there is a valid partial matched string, then just do nothing at all
                if(m_matchedSoFar.length()==0 && m_currentRow!=AutoCompleteTextFieldModel.INVALID_ROW) {
                    m_previousRow = m_currentRow;
                    m_currentRow = AutoCompleteTextFieldModel.INVALID_ROW;
                    fireItemSelectedActionEvent();
                }
                return;
            }
            else {
                // otherwise, we are appending the last character to the end of the search list
                row = m_model.getIndexOfMatchingEntry(m_matchedSoFar.toString()+e.getKeyChar());
                if(row == AutoCompleteTextFieldModel.INVALID_ROW) {
                    blinkButton();
                    e.consume();
                    // ... and if there is no partial matched string, set the value of the model row to -1 (i.e., deselected)
                    // but if there is a valid partial matched string, then just do nothing at all
                    if(m_matchedSoFar.length()==0 && m_currentRow!=AutoCompleteTextFieldModel.INVALID_ROW) {
                        m_previousRow = m_currentRow;
                        m_currentRow = AutoCompleteTextFieldModel.INVALID_ROW;
                        fireItemSelectedActionEvent();
                    }
                    return;
                }
                m_matchedSoFar.append(e.getKeyChar());
            }
        }


        // there was no partial string at all in the text field
        if(m_matchedSoFar.length()==0) {
            m_textField.setText("");
            if(m_overrideToolTip)
                setToolTipText("");
            if(m_currentRow != AutoCompleteTextFieldModel.INVALID_ROW) {
                m_previousRow = m_currentRow;
                m_currentRow = AutoCompleteTextFieldModel.INVALID_ROW;
                fireItemSelectedActionEvent();
            }
            e.consume();
            if(m_listWindow != null)
                m_listWindow.setSelectedRow(AutoCompleteTextFieldModel.INVALID_ROW);
            return;
        }

        // the current partial string DID MATCH one entry out of memory.   update the appropriate
        // model elements as well as the text field contents.
        row = m_model.getIndexOfMatchingEntry(m_matchedSoFar.toString());
        String actualValue = m_model.getKeyAt(row);
        m_textField.setText(actualValue);
        if(m_overrideToolTip)
            setToolTipText(getTipText(actualValue));

        if(m_currentRow != row) { // make sure the new selected row matches what we thought our previous row was
            m_previousRow=m_currentRow;
            m_currentRow=row;
            fireItemSelectedActionEvent();
        }

        // select the auto-completed part of the text
        m_textField.setSelectionStart(m_matchedSoFar.length());
        m_textField.setSelectionEnd(actualValue.length());
        e.consume();
    }

    /**
     * A DELETE character in keyPressed clears the field at once. Backspace is left to keyTyped.
     */
    public void keyPressed(KeyEvent e) {
        if (m_enabled == false) {
            return;
        }
        if(e.getSource()==m_textField) {
            // handle the key-press here
            if(e.getKeyChar()==KeyEvent.VK_DELETE) {
                // the delete key was hit, so blank everything out
                setText(null);
                fireItemSelectedActionEvent();
            }
        }
    }

    public void keyReleased(KeyEvent e) {
        if (m_enabled == false) {
            return;
        }
        if(e.getSource()==m_textField) {
            // handle the arrow key-press/release here which changes selected rows in the list popup
            if(e.getKeyCode()==KeyEvent.VK_DOWN) {
                // Down stops at the last row. From -1, that is, with no selection, it moves to row
                // 0.
                if(m_currentRow+1 >= m_model.getRowCount())
                    return;
                // Column 0 of the model is taken to hold the String key. A non-String value there
                // throws ClassCastException.
                String value = (String)m_model.getValueAt(m_currentRow+1, 0);
                if(value!=null) {
                    m_previousRow=m_currentRow;
                    m_currentRow++;
                    // setText can itself set m_currentRow from the key match, so the row reported
                    // may be the first match for that text rather than the row moved to.
                    setText(value);
                    selectAll();
                    fireItemSelectedActionEvent();
                }
                return;
            }

            if(e.getKeyCode()==KeyEvent.VK_UP) {
                // Up stops at row 0. It does nothing when no row is selected.
                if(m_currentRow-1 < 0)
                    return;
                String value = (String)m_model.getValueAt(m_currentRow-1, 0);
                if(value!=null) {
                    m_previousRow=m_currentRow;
                    m_currentRow--;
                    setText(value);
                    selectAll();
                    fireItemSelectedActionEvent();
                }
                return;
            }
        }
    }

    /**
     * Key listeners attach to the inner field, because that is the component that gets keyboard
     * focus.
     */
    public void addKeyListener(KeyListener l) {
        m_textField.addKeyListener(l);
    }

    public void removeKeyListener(KeyListener l) {
        if(this.m_textField!=null) {
            m_textField.removeKeyListener(l);
        }
    }

    public void actionPerformed(ActionEvent e) {
        try {

            if (m_enabled==false) {
                return;
            }

            // The popup is built lazily on the first button press and owned by the nearest
            // enclosing Window. closeListWindow disposes it and sets it to null, so the next press
            // builds a new one with the current text and row.
            if(e.getSource().equals(m_listButton)) {

                Point p = null;
                if(m_listWindow == null) {
                    // find the window containing this widget
                    Component parent = getParent();
                    while((parent != null) && (parent instanceof Window == false)) {
                        parent = parent.getParent();
                    }

                    m_listWindow = new ListWindow(m_textField.getText(), m_model, m_currentRow, this, m_listSize, (Window)parent);
                    p = calculateWindowPosition(m_listWindow.getWidth(), m_listWindow.getHeight());
                    m_listWindow.setLocation(p);
                    m_listWindow.setVisible(true);
                    m_listWindow.requestFocus();
                    return;
                }

                if(m_listWindow.isVisible()) {
                    closeListWindow();
                    m_textField.requestFocus();
                } else {
                    p = calculateWindowPosition(m_listWindow.getWidth(), m_listWindow.getHeight());
                    m_listWindow.setLocation(p);
                    m_listWindow.setVisible(true);
                    m_listWindow.requestFocus();
                }
            }
        }
        catch( Throwable t) {
            LogService.error(this, t, "Error in AutoCompleteTextField.");
        }
    }

    public JTextField getInnerTextField() {
        return m_textField;
    }

    /**
     * Calculate the optimum position for the popup window, depending on the position of the button and which
     * direction the popup will have to open to fit itself.
     */
    protected Point calculateWindowPosition(int width, int height) {
        Point textFieldPos=m_textField.getLocationOnScreen();
        // The popup is placed from the text field's screen position; getLocationOnScreen throws
        // IllegalComponentStateException if the field is not showing, and actionPerformed catches
        // that as a Throwable and logs it.
        double xMax=Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        double yMax=Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        double x=0, y=0;

        // line up the right edge of the popup with the right edge of the list button
        x=(textFieldPos.getX() - (width - m_textField.getWidth() - m_listButton.getWidth()));

        // if the bounding rect of the popup is hanging off the left side of the screen, then re-position it at the
        // left side of the text field
        if(x < 0)
            x = textFieldPos.getX();

        // If the popup would run past the bottom of the screen, it opens above the field instead.
        // For example, with the field at y=900, height 220 and screen height 1080, 1120 > 1080, so
        // y = 680.
        if( (textFieldPos.getY()+height) > yMax) {
            y=(textFieldPos.getY()-height);
        }
        else {
            // Otherwise the popup opens just below the field, offset by the list button's height,
            // which the button's fixed 18-pixel preferred size sets.
            y=(textFieldPos.getY()+m_listButton.getHeight());
        }
        Point pos=new Point();
        pos.setLocation(x, y);

        return pos;
    }

    /**
     * Figure out the instance of the Frame class associated with this Widget, whether it's the actual main frame
     * of the program, or whether it is a dialog belonging to another class.
     */
    protected Frame findOwner() {
        // Each ancestor is cast to Frame. A non-Frame throws ClassCastException, which is logged,
        // and the search goes on up the tree. The result is the first Frame ancestor, or null if
        // there is none.
        Frame owner = null;
        Component parent = getParent();
        boolean found = false;
        while(found==false && parent != null) {
            try {
                owner=(Frame)parent;
                found=true;
            }
            catch(Throwable t) {
                LogService.error(this, t, "Error in findOwner.");
            }
            parent=parent.getParent();
        }
        return owner;
    }

    /**
     * A callback method that is invoked when a row is selected in the secondary list.
     */
    public void propertyChange(PropertyChangeEvent e) {
        // The popup reports a chosen row under this property name. It is the only change this
        // listener acts on.
        if(e.getPropertyName().equals(PN_SELECTION_FROM_TABLE)) {
            // update the text value with the actual string value of the selected row
            Integer obj = (Integer)e.getNewValue();
            int row = obj.intValue();
            // The row is the table's selected index. If nothing is selected it is -1, and getKeyAt
            // gets -1.
            String actualValue = m_model.getKeyAt(row);
            m_textField.setText(actualValue);
            if(m_overrideToolTip)
                setToolTipText(getTipText(actualValue));

            if(m_currentRow != row) // make sure the new selected row matches what we thought our previous row was
            {
                m_previousRow=m_currentRow;
                m_currentRow=row;
            }

            // the matched string becomes the whole selected entry
            m_matchedSoFar.replace(0, m_matchedSoFar.length(), actualValue);

            // fire an action event to indicate that editing is complete and the dialog was closed
            fireEditCompletedActionEvent();
            closeListWindow();
        }
    }

    /**
     * Hide and dispose of the list window, if there is one.
     */
    protected void closeListWindow() {
        if(m_listWindow != null) {
            // The listener is detached before dispose, so nothing the window fires while it is
            // torn down comes back into this widget.
            m_listWindow.removePropertyChangeListener(this);
            m_listWindow.setVisible(false);
            m_listWindow.dispose();
            m_listWindow=null;
        }
    }

    /**
     * Briefly swap the list button's colors to signal a rejected keystroke.
     */
    protected void blinkButton() {
        if(m_listButton == null)
            return;
        Color fgColor = m_listButton.getForeground();
        Color bgColor = m_listButton.getBackground();
        m_listButton.setForeground(bgColor);
        m_listButton.setBackground(fgColor);
        m_listButton.paintImmediately(m_listButton.getVisibleRect());
        try {
            Thread.sleep(100L);
        } catch(Throwable t) {
            // do nothing
        }
        m_listButton.setForeground(fgColor);
        m_listButton.setBackground(bgColor);
        m_listButton.repaint();
    }

    /**
     * The inner class that handles expanding a secondary list window for additional selections.
     */
    protected class ListWindow extends JWindow implements KeyListener, MouseListener {

        public ListWindow(String originalString, AutoCompleteTextFieldModel model, int initialSelectedRow, PropertyChangeListener listener, Dimension listSize, Window parent) {
            // The order matters. layoutDialog creates m_table before setSelectedRow uses it, and
            // pack() must lay out the table before calculateListSize reads its height.
            super(parent);
            layoutDialog(originalString, model);
            addPropertyChangeListener(listener);
            setSelectedRow(initialSelectedRow);
            pack();

            // if no list size was given, then calculate the size
            if(listSize == null) {
                listSize = calculateListSize();
            }
            setSize(listSize);
        }

        public void keyTyped(KeyEvent e) {}
        public void keyPressed(KeyEvent e) {
            if(e.getSource()==m_table) {
                // handle the key-press here
                if(e.getKeyChar()=='\n') {
                    e.consume();
                    // a list item was selected, so fire the change event
                    fireListSelectionEvent();
                }
            }
        }
        public void keyReleased(KeyEvent e) {}

        public void mouseClicked(MouseEvent e) {}
        public void mouseEntered(MouseEvent e) {}
        public void mouseExited(MouseEvent e) {}
        public void mousePressed(MouseEvent e) {}
        public void mouseReleased(MouseEvent e) {
            if(e.getSource() == m_table) {
                // a list item was selected, so fire the change event
                fireListSelectionEvent();
            }
        }

        public boolean containsComponent(Object c) {
            if(c == m_scrollPane)
                return true;
            if(c == m_scrollPane.getHorizontalScrollBar())
                return true;
            if(c == m_scrollPane.getVerticalScrollBar())
                return true;
            // Any BasicArrowButton counts as part of the popup, not only this popup's own
            // scroll-bar arrows.
            if(c.getClass() == BasicArrowButton.class)
                return true;
            if(c==m_tablePanel)
                return true;
            if(c==m_table)
                return true;
            if(c==this)
                return true;
            return false;
        }

        public void doLayout() {
            super.doLayout();
            if((m_tablePanel == null) || (m_colWidths == null))
                return;
            m_tablePanel.doLayout();
        }

        protected Dimension calculateListSize() {
            // The starting 35 pixels leave room for the vertical scroll bar. Each column then adds
            // its measured width. For example, columns of 60 and 90 give 185.
            int width = 35; // number of pixels to account for the vertical scroll bar
            m_colWidths = new Vector(m_model.getColumnCount());
            int colWidth = 0;
            for(int x = 0; x < m_model.getColumnCount(); x++) {
                colWidth = calculateColumnWidth(x, m_model);
                m_colWidths.add(x, new Integer(colWidth));
                width += colWidth;
            }
            // The 5 extra pixels are added on top of the table and header heights. The height is
            // capped at MAX_LIST_HEIGHT (220), and longer lists scroll.
            int height = m_table.getHeight() + m_table.getTableHeader().getHeight() + 5;
            if(height > MAX_LIST_HEIGHT)
                height = MAX_LIST_HEIGHT;

            // The popup is never narrower than the field plus the button it hangs from.
            int minWidth = m_textField.getWidth() + m_listButton.getWidth();
            if(width < minWidth)
                width = minWidth;

            return new Dimension(width, height);
        }

        protected int calculateColumnWidth(int column, TableModel model) {
            // The longest string is picked by character count, starting from the header, and only
            // that one is measured in pixels. The 10 extra pixels are padding.
            String maxStr = model.getColumnName(column);
            for(int row = 0; row < model.getRowCount(); row++) {
                if(model.getValueAt(row, column).toString().length() > maxStr.length())
                    maxStr = model.getValueAt(row, column).toString();
            }
            int maxLength = SwingUtilities.computeStringWidth(m_table.getFontMetrics(m_table.getFont()), maxStr);
            return maxLength + 10;
        }

        private void fireListSelectionEvent() {
            // update the text value with the actual string value of the selected row
            firePropertyChange(PN_SELECTION_FROM_TABLE, null, new Integer(m_table.getSelectedRow()));
        }

        /**
         * Single selection mode means the old selection is cleared before the new row is set. -1
         * just clears it.
         */
        protected void setSelectedRow(int row) {
            if(row == AutoCompleteTextFieldModel.INVALID_ROW) {
                m_table.getSelectionModel().clearSelection();
                return;
            }
            m_table.getSelectionModel().clearSelection();
            m_table.getSelectionModel().setSelectionInterval(row, row);
            scrollViewportToSelection(row);
        }

        protected void scrollViewportToSelection(int row) {
            // Calculate the view position that brings the selected row into view
            Point viewPosition = new Point();
            double viewportHeight = m_scrollPane.getViewport().getExtentSize().getHeight();
            double viewportXPosition = m_scrollPane.getViewport().getViewPosition().getX();

            int tableHeight = m_table.getHeight();
            // This assumes every row has the same height. For example, with row height 16 and row
            // 10 the row is at y=160; with a 100-pixel viewport and a 200-pixel table, 260 > 200,
            // so the view stops at 100 and does not scroll past the end.
            int rowYPosition = m_table.getRowHeight() * (row);

            if(rowYPosition + viewportHeight > tableHeight) {
                viewPosition.setLocation(viewportXPosition, tableHeight - viewportHeight);
            } else {
                viewPosition.setLocation(viewportXPosition, rowYPosition);
            }
            m_scrollPane.getViewport().setViewPosition(viewPosition);
            m_scrollPane.paintImmediately(m_scrollPane.getVisibleRect());
        }

        protected void layoutDialog(String s, AutoCompleteTextFieldModel model) {
            m_contentPane = getContentPane();
            m_contentPane.setLayout(new BorderLayout());

            m_table = new JTable(model);
            m_table.addKeyListener(this);
            m_table.addMouseListener(this);
            m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            m_tablePanel = new TablePanel(m_table);
            m_scrollPane = m_tablePanel.getScrollPane();
            m_scrollPane.setViewportBorder(BorderFactory.createLineBorder(Color.black));
            m_contentPane.add(m_tablePanel, BorderLayout.CENTER);
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
            // A copy of each listener is kept so that clear() can detach them all on dispose.
            m_propertyListeners.add(listener);
            super.addPropertyChangeListener(listener);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            try {
                m_propertyListeners.remove(listener);
                super.removePropertyChangeListener(listener);
            } catch(Throwable t) {
                // do nothing
            }
        }

        /**
         * Clear the contents of this object.
         */
        public void clear() {
            if(m_propertyListeners != null) {
                Object listener =null;
                // removePropertyChangeListener also removes from this vector while the loop runs,
                // so entries move down and every other one is skipped. The removeAllElements call
                // afterwards empties the vector anyway.
                for(int idx=0; idx<m_propertyListeners.size(); idx++) {
                    listener=m_propertyListeners.get(idx);
                    removePropertyChangeListener((PropertyChangeListener)listener);
                }
                m_propertyListeners.removeAllElements();
                m_propertyListeners=null;
            }
        }

        private Vector m_propertyListeners=new Vector(5, 3);

        /**
         * Kill this window and free up memory.
         */
        public void dispose() {
            // clear() must run before the fields are nulled. Listeners go first, then children,
            // then the native window through super.dispose().
            removeAll();
            clear();
            if(m_contentPane != null)
                m_contentPane.removeAll();
            if(this.m_table!=null) {
                m_table.removeKeyListener(this);
                m_table.removeMouseListener(this);
            }
            m_contentPane=null;
            if(m_tablePanel != null)
                m_tablePanel.clear();
            m_tablePanel=null;
            m_table=null;
            m_scrollPane=null;
            super.dispose();
        }

        private JScrollPane m_scrollPane = null;
        private TablePanel m_tablePanel = null;
        private JTable m_table = null;
        private Container m_contentPane = null;
        private Vector m_colWidths = null; // integer sizes of each column
    }

    // instance variables
    protected AutoCompleteTextFieldModel m_model=null;
    /**
     * -1 means no row is selected. Every change to it first saves the old value in m_previousRow.
     */
    protected int m_currentRow=AutoCompleteTextFieldModel.INVALID_ROW; // currently selected row, for key searches
    protected int m_previousRow=AutoCompleteTextFieldModel.INVALID_ROW;
    protected StringBuffer m_matchedSoFar=null; // matched string so far, for key searches
    private ListWindow m_listWindow=null;
    protected MaximumCharTextField m_textField=null;
    private UnfocusableButton m_listButton=null;
    private Dimension m_listSize=null;
    private Frame m_parent=null;
    private Vector m_actionListeners=null;
    private Vector m_focusListeners=null;
    private boolean m_allowNewEntries=false;
    private boolean m_transferFocusForward=true;
    private boolean m_enabled = true;
    protected boolean m_overrideToolTip=false;

    // constant values
    private static final String AC_LIST_BUTTON = "list";
    protected static final String PN_SELECTION_FROM_TABLE="sft";

    // cached color for enabled/disabled toggling
    private Color m_foregroundColor = null;

}
