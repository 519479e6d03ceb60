package com.welsavel;

import android.util.Pair;

/**
 * Weight-gain calculator; every figure is held and computed in kilograms and converted to pounds
 * only on request.
 */
public class weightGainResult {
	
	//Parameters necessary for the calculation of the weight gain advice
	private double bMI;
	private BMIClass bMIClass; 
	private int weeks;
	private boolean isTwins;
	private double prePregnancyWeight;
	private double currentWeight;
	
	
	public weightGainResult(double prePregnancyWeight, double height, int weeks, boolean twins, double currentweight)
	{
		calculate (prePregnancyWeight, height, weeks, twins, currentweight);
	}
	
	public weightGainResult(double prePregnancyWeight, double height)
	{
		// Short form: week 0, single pregnancy, current weight equal to pre-pregnancy weight, so
		// no weekly gain is added.
		calculate (prePregnancyWeight, height, 0, false, prePregnancyWeight);
	}
	

	//Getting all the necessary parameters, and generating the BMI
	private void calculate(double prePregnancyWeight, double height, int weeks, boolean twins, double currentWeight)
	{
		
		bMI = calculateBMI(prePregnancyWeight, height);
		bMIClass = calculateBMIClass(bMI);
		this.weeks = weeks;
		isTwins=twins;
		this.prePregnancyWeight = prePregnancyWeight;
		this.currentWeight = currentWeight;
		
	}
	
	//Generating BMI from the given information
	private double calculateBMI (double weight,double height)
	{
		// Height is taken in centimetres and turned into metres, e.g. 165 cm and 60 kg give 60 /
		// 1.65² ≈ 22.0.
		double metreHeight = height/100; 
		return weight / (metreHeight*metreHeight);
	}
	//Giving the BMI index- advice class according to the given values. Describing what level a BMI number is in
	private BMIClass calculateBMIClass(double bmi)
	{
		// Upper bounds are inclusive, so a BMI of exactly 18.5 counts as BELOWNORMAL, and 24.95
		// falls through to ABOVENORMAL.
		if (bmi<=18.5)return BMIClass.BELOWNORMAL;
		else if (bmi<=24.9)return BMIClass.NORMAL;
		else if (bmi<=29.9)return BMIClass.ABOVENORMAL;
		else return BMIClass.VERYHIGH;
	}
	
	public double getBMI() 
	{
		return bMI;
	}	


	public BMIClass getBMIAdvice()
	{
		return bMIClass;
	}
	
	//Check for the current weight in terms of the recommended weight range, and give advice 
	public double  getTargetWeightAdvice(boolean isImperial)
	{
		// The comparison must be made in kilograms because currentWeight is stored in kilograms.
		Pair <Double ,Double > currentTargetWeight = getTargetWeight(false);//We are getting in kg terms, to support the if logic
		
		if (currentWeight>=currentTargetWeight.first && currentWeight<=currentTargetWeight.second)return 0;//Weight is ok, adds nothing
		// A negative result is how far below the range the weight is; a positive one is how far
		// above it.
		if (currentWeight<currentTargetWeight.first)return currentWeight-currentTargetWeight.first;//giving the weight you need to add
		if (currentWeight>currentTargetWeight.second)return currentWeight-currentTargetWeight.second;//giving the weight you need to reduce
		return -1;
	}
	
	//Calculating the recommended weight range for the current week of the pregnancy
	public Pair<Double, Double> getTargetWeight(boolean isImperial)
	{		
		//Establishing path for result 
		Pair<Double, Double> resultMetric;
		
		    // Base gain range in kilograms, covering the first 12 weeks.
		    if (!isTwins)
		    	resultMetric = Pair.create(0.5,2.0);
		    else
		    	resultMetric = Pair.create(1.8,2.7);
		
		double weeklyWeightGain = 0;
		
		if (!isTwins)
		{
			switch (bMIClass)
			{
			case BELOWNORMAL:  weeklyWeightGain = 0.51; break;
			case NORMAL: weeklyWeightGain = 0.42; break;
			case ABOVENORMAL: weeklyWeightGain = 0.28; break;
			case VERYHIGH: weeklyWeightGain = 0.22; break;				
			}				
		}
		else
		{
			switch (bMIClass)
			{
			case BELOWNORMAL:  weeklyWeightGain = 0.84; break;
			case NORMAL: weeklyWeightGain = 0.66; break;
			case ABOVENORMAL: weeklyWeightGain = 0.57; break;
			case VERYHIGH: weeklyWeightGain = 0.47; break;
			}
		}

		// Weekly gain only counts from week 13 on, e.g. NORMAL single at 20 weeks: 0.5 + 0.42·8 =
		// 3.86 to 2.0 + 3.36 = 5.36 kg gain.
		resultMetric = addWeight (resultMetric, weeklyWeightGain, weeks - 12);
		resultMetric = Pair.create(this.prePregnancyWeight+resultMetric.first, this.prePregnancyWeight+resultMetric.second);
		if (isImperial)resultMetric=toLbs(resultMetric);
		
		return resultMetric;
	}
	
	public Pair<Double, Double>  getFullTermWeight(boolean isImperial)
	{
		// Computed in kilograms first so the pre-pregnancy weight, also in kilograms, can be added
		// before converting.
		Pair<Double, Double> currentTotalWeightGain = getTotalWeightGain(false);
		Pair<Double, Double> result = Pair.create(this.prePregnancyWeight+currentTotalWeightGain.first, this.prePregnancyWeight+currentTotalWeightGain.second);
		if (isImperial)result=toLbs(result);
		return result;
	}
	
	public Pair<Double, Double> getTotalWeightGain(boolean isImperial)
	{
		// Each BMIClass value sets a range in both branches, so this stays non-null only while the
		// enum keeps these four values.
		Pair<Double, Double> resultMetric = null;
		
		if (!isTwins)
		{
			switch (bMIClass)
			{				
			case BELOWNORMAL:  resultMetric = Pair.create(12.5,18.0); break;
			case NORMAL: resultMetric = Pair.create(11.5,16.0); break;
			case ABOVENORMAL: resultMetric = Pair.create(7.0,11.5); break;
			case VERYHIGH: resultMetric = Pair.create(5.0,9.0); break;
			}				
		}
		else
		{
			switch (bMIClass)
			{				
			case BELOWNORMAL:  resultMetric = Pair.create(19.5,26.0); break;
			case NORMAL: resultMetric = Pair.create(17.0,25.0); break;
			case ABOVENORMAL: resultMetric = Pair.create(14.0,23.0); break;
			case VERYHIGH: resultMetric = Pair.create(11.0,19.0); break;
			}
		}
		
		if (isImperial)resultMetric=toLbs(resultMetric);
		return resultMetric;
	}
	
	
	
	//Adding the weekly weight gain for the given number of weeks to both ends of the range
	private Pair <Double, Double> addWeight (Pair <Double, Double> kgPair, double weeklyWeightToAdd, int weeksToAdd)
	{
		double totalWeightGain=0;
		
		// Zero or negative week counts add nothing, so weeks up to 12 keep the base range.
		if (weeksToAdd>0)
			totalWeightGain=weeklyWeightToAdd*weeksToAdd;
		
		return Pair.create(kgPair.first+totalWeightGain, kgPair.second+totalWeightGain);
	}
	
	//Preparing an calculated advice to be given in Lbs instead of kg
	private Pair <Double, Double> toLbs (Pair <Double, Double> kgPair)
	{
		return Pair.create(LayoutExtras.toPounds(kgPair.first), LayoutExtras.toPounds(kgPair.second));
	}

	public int getWeeks() {
		return weeks;
	}


	
}
