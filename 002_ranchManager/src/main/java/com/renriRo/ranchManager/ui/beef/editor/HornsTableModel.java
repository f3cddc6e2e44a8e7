/*
 * Supplies the three horn states as EnumItem choices, keyed by the Horns constants and labelled
 * with localized strings, plus a localized column title for EnumTableModel.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.Horns;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

public class HornsTableModel extends EnumTableModel {
        
        public HornsTableModel() {
            
            // A new SortedVector is built for each instance, so label lookups happen on every
            // construction.
            m_data = new SortedVector();
            
            EnumItem horned = new EnumItem( Horns.HORNED,  UIConstants.loadString( "S_HORNED" ) );
            m_data.addSortedElement( horned );
            
            EnumItem polled = new EnumItem( Horns.POLLED, UIConstants.loadString( "S_POLLED" ) );
            m_data.addSortedElement( polled );
            
            EnumItem scurred = new EnumItem( Horns.SCURRED, UIConstants.loadString( "S_SCURRED" ) );
            m_data.addSortedElement( scurred );
            
            // The title comes from the localized horns label, separate from the item labels.
            m_title = UIConstants.loadString( "S_HORNS_LABEL" );
        }
    }
