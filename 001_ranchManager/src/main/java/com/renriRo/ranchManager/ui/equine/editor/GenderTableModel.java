/*
 * Fills the gender choice list with coded items: male 0, female 1, heifer 1, other 2 and, only on
 * request, all 3.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

public class GenderTableModel extends EnumTableModel {

        public GenderTableModel() {
            this( false );
        }

        /** Builds the gender items; the "all" item is only added when requested.
         */
        public GenderTableModel( boolean showAll ) {
    
            m_data = new SortedVector();
            
            EnumItem male = new EnumItem( 0, UIConstants.loadString( "S_MALE" ) );
            m_data.addSortedElement( male );
            
            EnumItem female = new EnumItem( 1, UIConstants.loadString( "S_FEMALE" ) );
            m_data.addSortedElement( female );
            
            // Heifer shares code 1 with female, so picking either gives the same gender value.
            // Both also pass the dam filter, which keeps gender 1.
            EnumItem heifer = new EnumItem( 1, UIConstants.loadString( "S_HEIFER" ) );
            m_data.addSortedElement( heifer );
            
            EnumItem other = new EnumItem( 2, UIConstants.loadString( "S_OTHER" ) );
            m_data.addSortedElement( other );
            
            // The no-argument constructor passes false, so its list has no all item.
            if( showAll ) {
                EnumItem all = new EnumItem( 3, UIConstants.loadString( "S_ALL" ) );
                m_data.addSortedElement( all );
            }
            
            m_title = UIConstants.loadString( "S_GENDER_LABEL" );
        }
    }
