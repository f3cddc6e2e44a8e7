package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;

//AnimalPerformanceData
//this class groups together the animal's performance data
public class AnimalPerformanceData 
{
	//empty constructor
	public AnimalPerformanceData()
	{
		
	}
	
	//getAnimal()
	//loads the animal
	public SwineAnimal getAnimal()
	{		
		// The animal is loaded again on every call, and no check for the default "-1" is made
		// here.
		return (SwineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").loadEntity(animalID);
	}
	
	//fields
	public String animalID = "-1";
	/**
	 * These totals are filled in directly by the caller; all counts start at zero so every average
	 * returns 0 until data is added.
	 */
	public double totalSales = 0;
	public double totalExpenses = 0;
	public int totalSalesCount = 0;
	/**
	 * Counts and totals are kept separately, so a caller dividing them must guard against a count
	 * of zero.
	 */
	public int totalSaleWeightSales = 0;
	public int totalSaleWeightCount = 0;
	public int totalSaleWeight = 0;
	public int unassistedBirths = 0;
	public int totalOffspring = 0;
	public int offspringInHerd = 0;
}
