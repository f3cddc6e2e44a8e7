package com.renriRo.ranchManager.data.camelid;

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
	public CamelidAnimal getAnimal()
	{		
		// animalID stays "-1" until the caller sets it.
		return (CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(animalID);
	}
	
	//getTotalProfit()
	//gets the amount of money the animal brings in
	public long getTotalProfit()
	{		
		// Rounded to the nearest whole unit; a loss gives a negative result.
		return Math.round(totalSales-totalExpenses);
	}
	
	//getAveragePricePerPound()
	//gets the average sale price per pound, multiplied by 100
	public long getAveragePricePerPound()
	{
		// Example: 350 in weight sales over a total weight of 200 gives 1.75, returned as 175.
		long calculation = 0;
		// Tested on the weight count, not on the weight, so a nonzero count with zero total weight
		// divides by zero in floating point.
		if(totalSaleWeightCount!=0)
			calculation = Math.round((totalSaleWeightSales/(double)totalSaleWeight)*100);
		return calculation;
	}
	//getAverageSalePrice()
	//gets the average sale price of the animal
	public long getAverageSalePrice()
	{
		long calculation = 0;
		// The sales total is rounded first and then divided as whole numbers. For example, 250.6
		// over 2 sales gives 251 / 2 = 125.
		if(totalSalesCount!=0)
			calculation = Math.round(totalSales)/totalSalesCount;
		return calculation;
	}
	//getAverageSaleWeight()
	//gets the average of animal's weight at sale
	public long getAverageSaleWeight()
	{
		long calculation = 0;
		// Integer division truncates. For example, 1001 over 2 sales gives 500.
		if(totalSaleWeightCount!=0)
			calculation = totalSaleWeight/totalSaleWeightCount;
		return calculation;
	}
	
	//getPercentUnassisted()
	//gets the percentage of unassisted births
	public long getPercentUnassisted()
	{
		long calculation = 0;
		// Example: 2 unassisted births out of 3 offspring gives 66.67, rounded to 67.
		if(totalOffspring!=0)
			calculation = Math.round(((unassistedBirths)/(double)totalOffspring)*100);
		return calculation;
	}
	
	//getOffsrpingInHerd()
	//gets the total number of offspring in the herd
	public long getOffsrpingInHerd()
	{
		// The method name is spelled "Offsrping"; callers must use that spelling.
		return offspringInHerd;
	}
	
	//getTotalOffspring
	//gets the total of all offspring
	public long getTotalOffspring()
	{		
		return totalOffspring;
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
	public int totalSaleWeightSales = 0;
	public int totalSaleWeightCount = 0;
	public int totalSaleWeight = 0;
	public int unassistedBirths = 0;
	public int totalOffspring = 0;
	public int offspringInHerd = 0;
}
