/*
 * A text field that selects all its text each time it gains focus, acting as its own focus
 * listener. It shows the selection as light blue with black text. Every constructor passes its
 * arguments to JTextField and then applies the same setup. clear() detaches the focus listener,
 * after which gaining focus no longer selects anything.
 */
package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class SelectAllTextField extends JTextField implements RMTextField, FocusListener{
	public SelectAllTextField(){
		addFocusListener(this);
		setSelectionColor(new Color(0, 200, 255));
		setSelectedTextColor(Color.black);	
	}

    public SelectAllTextField(String text){
		super(text);
		addFocusListener(this);
		setSelectionColor(new Color(0, 200, 255));
		setSelectedTextColor(Color.black);	
	}

    public SelectAllTextField(int col){
		super(col);
		addFocusListener(this);
		setSelectionColor(new Color(0, 200, 255));
		setSelectedTextColor(Color.black);	
	}

    public SelectAllTextField(String text, int col){
		super(text, col);
		addFocusListener(this);
		setSelectionColor(new Color(0, 200, 255));
		setSelectedTextColor(Color.black);	
	}

    public SelectAllTextField(Document doc, String text, int col){
		super(doc, text, col);
		addFocusListener(this);
		setSelectionColor(new Color(0, 200, 255));
		setSelectedTextColor(Color.black);	
	}
	
	public void focusGained(FocusEvent fe){
		// Selecting everything on focus means the first keystroke replaces the whole content.
		selectAll();
	}
	
	public void focusLost(FocusEvent fe){
	}	
	
	public void clear(){
		// After this runs, focus changes leave the selection as it was.
		removeFocusListener(this);
	}
}
