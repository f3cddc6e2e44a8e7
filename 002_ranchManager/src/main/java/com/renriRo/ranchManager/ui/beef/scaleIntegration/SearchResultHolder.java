/*
 * Pairs one row of the scale data table with the animal matched to it; the animal is null when
 * nothing matched.
 */
package com.renriRo.ranchManager.ui.beef.scaleIntegration;

import com.renriRo.ranchManager.data.beef.BeefAnimal;

import java.util.Vector;

public class SearchResultHolder
{
    public SearchResultHolder( 
        Vector searchRow, 
        BeefAnimal animal )
    {
        m_searchRow = searchRow;
        m_animal = animal;
    }
    
    public Vector m_searchRow = null;
    public BeefAnimal m_animal = null;
}
