/*
 * A text field that caps its length at m_maxLength characters. The key listeners take the
 * untruncated length, add one new character, subtract any selection being replaced, and consume
 * keys that would go past the cap. setText refuses oversized strings and getText truncates. Only
 * the constructors that register the listener enforce the cap on keys.
 */
package com.renriRo.ranchManager.ui.widgets;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.text.Document;

public class MaximumCharTextField extends SelectAllTextField implements KeyListener {

    public MaximumCharTextField() {
        super();
    }
    public MaximumCharTextField(String text) {
        super(text);
    }
    /**
     * Here the column count doubles as the character limit.
     */
    public MaximumCharTextField(int columns) {
        super(columns);
        m_maxLength = columns;
        addKeyListener(this);
    }
    /**
     * Like the no-argument, String-only and int-only constructors, this registers no key listener,
     * so keys stay unlimited even if setMaxChars is called later.
     */
    public MaximumCharTextField(Document doc,String text,int columns) {
        super(doc,text,columns);
    }
    
    public MaximumCharTextField(int numChars, boolean value) {
        super();
        m_maxLength = numChars;
        addKeyListener(this);
    }
    public MaximumCharTextField(Document doc,String text,int columns,int numChars) {
        super(doc,text,columns);
        m_maxLength = numChars;
        addKeyListener(this);
    }
    public MaximumCharTextField(int columns , int numChars) {
        super(columns);
        m_maxLength = numChars;
        addKeyListener(this);
    }
    public MaximumCharTextField(String text , int numChars) {
        super(text);
        m_maxLength = numChars;
        addKeyListener(this);
    }
    public MaximumCharTextField(String text,int columns, int numChars) {
        super(text,columns);
        m_maxLength = numChars;
        addKeyListener(this);
    }


   public void doLayout() {
        super.doLayout();
   }
    
    /**
     * Only unhooks the length check from typing; the text and limit stay, and getText still
     * truncates.
     */
    public void clear() {
        removeKeyListener(this);
    }

    public void setMaxChars(int numChars) {
        m_maxLength = numChars;   
    }

    public int getMaxChars() {
        return m_maxLength;   
    }

    /**
     * Example: with limit 5 and field text "abcdefg", this returns "abcde".
     */
    public String getText() {
        String fullText = super.getText();
        String text = null;
        if (fullText.length() > m_maxLength) {
           text = fullText.substring(0,m_maxLength);            
        }
        else {
            text = fullText;
        }
        return text;
    }
    /**
     * Untruncated text, used by the key checks so they see the real length.
     */
    private String getRealText() {
        return super.getText();
    }
    
    
    /**
     * Null is passed through; a string longer than the limit is dropped silently and the field
     * keeps its previous text.
     */
    public void setText(String text) {

        if (text == null) {
            super.setText(text);
            return;
        }
        
        if (text.length() > m_maxLength) {
            return;
        }

        super.setText(text);
        
    }

    /**
     * Typing replaces the selection. With limit 5 and text "abcde" and nothing selected, 5 + 1 - 0
     * = 6 > 5, so the key is consumed; with two characters selected, 5 + 1 - 2 = 4 and it goes
     * through.
     */
    public void keyTyped(KeyEvent e) {
        if (isIgnorableKey(e.getKeyChar())) {
            return;
        }
        int selectionLength = getSelectionEnd() - getSelectionStart() ;
        if ((this.getRealText().length() + 1-selectionLength) > m_maxLength) {
            e.consume();
        }
    }

    /**
     * Same length test on the pressed key's code, so when the field is full, presses of keys
     * outside the ignorable list are consumed too.
     */
    public void keyPressed(KeyEvent e) {
        if (isIgnorableKey(e.getKeyCode())) {
            return;
        }
        int selectionLength = getSelectionEnd() - getSelectionStart() ;
        if ((this.getRealText().length() + 1-selectionLength) > m_maxLength) {
            e.consume();
        }
    }

    public void keyReleased(KeyEvent e) {
        if (isIgnorableKey(e.getKeyCode())) {
            return;
        }
        int selectionLength = getSelectionEnd() - getSelectionStart() ;
        if ((this.getRealText().length() + 1-selectionLength) > m_maxLength) {
            e.consume();
        }
    }

    /**
     * Editing and navigation keys that add no character skip the limit, so a full field can still
     * be edited.
     */
    public boolean isIgnorableKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.VK_BACK_SPACE:
                return true;
            case KeyEvent.VK_ENTER:
                return true;
            case KeyEvent.VK_END:
                return true;
            case KeyEvent.VK_HOME:
                return true;
            case KeyEvent.VK_LEFT:
                return true;
            case KeyEvent.VK_UP:
                return true;
            case KeyEvent.VK_RIGHT:
                return true;
            case KeyEvent.VK_DOWN:
                return true;
            case KeyEvent.VK_DELETE:
                return true;
            case KeyEvent.VK_INSERT:
                return true;
       }    
       return false;
    }

    /**
     * The default leaves length unlimited until a constructor or setMaxChars sets it.
     */
    protected int m_maxLength = Integer.MAX_VALUE;
}
