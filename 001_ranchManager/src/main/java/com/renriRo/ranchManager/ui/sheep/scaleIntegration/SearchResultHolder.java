/*
 * Pairs one search-result row with the SheepAnimal it stands for; both fields are public and set
 * by the constructor.
 */
package com.renriRo.ranchManager.ui.sheep.scaleIntegration;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;

import java.util.Vector;

public class SearchResultHolder
{
    public SearchResultHolder( 
        Vector searchRow, 
        SheepAnimal animal )
    {
        m_searchRow = searchRow;
        m_animal = animal;
    }
    
    public Vector m_searchRow = null;
    public SheepAnimal m_animal = null;
}
