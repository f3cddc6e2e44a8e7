package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits the free-text description of one BeefAnimal and tells registered listeners each time a key
 * release changes the text.
 */
public class DescriptionPanel extends TitleBorderPanel implements KeyListener {
    
    public DescriptionPanel( Dimension prefSize ) {
        super( UIConstants.loadString( "S_DESCRIPTION_TITLE" ) );
        setLayout( new BorderLayout() );
        
        m_descriptionValue = new JTextArea();
        m_descriptionValue.addKeyListener( this );
        // Long lines wrap at word boundaries rather than mid-word, so the panel needs no
        // horizontal scrolling.
        m_descriptionValue.setLineWrap( true );
        m_descriptionValue.setWrapStyleWord( true );
        
        JScrollPane descriptionScrollPanel = new JScrollPane( m_descriptionValue );
        // Only the width is overridden, to half the width passed in; the height stays at the
        // scroll pane's own preferred height.
        Dimension maxSize = descriptionScrollPanel.getPreferredSize();
        maxSize.width = prefSize.width / 2;
        descriptionScrollPanel.setPreferredSize( maxSize );
        
        add( descriptionScrollPanel, BorderLayout.CENTER );
    }
    
    /**
     * Detaches this panel from the text area and drops its children, so the panel cannot be reused
     * after this call.
     */
    public void cleanUI() {
        m_descriptionValue.removeKeyListener( this );
        removeAll();
    }
    
    /**
     * The entity must be non-null and is kept so that saveEntity writes back to the same object.
     */
    public void setEntity( BeefAnimal entity ) {
        m_entity = entity;
        
        m_descriptionValue.setText( entity.getDescription() );
    }
    
    /**
     * Valid only after setEntity has been called; before that m_entity is null.
     */
    public void saveEntity() {
        m_entity.setDescription( m_descriptionValue.getText() );
    }
    
    /** Handle the key pressed event from the text area.
      */
    public void keyPressed(KeyEvent event) {
    }
    
    /** Handle the key released event from the text area.
      */
    public void keyReleased(KeyEvent event) {
        
        // ignore filtered keys
        if( RanchCalculator.filterKey( event ) ) {
            // Keys the calculator filters out do not count as edits, so no change event is sent
            // for them.
            return;
        }
        
        // notify listeners that the editor content changed
        try {
            fireEditorChangedEvent();
        } catch( Throwable exc ) {
            // A failing listener is logged and shown to the user instead of being thrown back into
            // the AWT key dispatch.
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }
    
    /** Handle the key typed event from the text area.
      */
    public void keyTyped(KeyEvent event) {
    }
    
    /** Send an editor change notification to all registered listeners.
      */
    protected void fireEditorChangedEvent() {
        // A fresh event is built for each notification, and listeners are called in the order they
        // were added.
        EditorChangeEvent event = new EditorChangeEvent( this ); // source object only
        for( int idx = 0; idx < m_listeners.size(); ++idx ) {
            ( ( EditorChangeListener )m_listeners.elementAt( idx ) ).editorChanged( event );
        }
    }
    
    /** Add an editor change listener to the listener list.
     */
    public void addEditorChangeListener( EditorChangeListener listener ) {
        m_listeners.add( listener );
    }
    
    /** Remove an editor change listener from the listener list.
     */
    public void removeEditorChangeListener( EditorChangeListener listener ) {
        m_listeners.remove( listener );
    }
    
    private JTextArea m_descriptionValue = null;
    
    private BeefAnimal m_entity = null;
    
    /**
     * The capacity starts at 5 and grows by 3. Adding the same listener twice makes it get
     * notified twice.
     */
    private Vector m_listeners = new Vector( 5, 3 );
}
