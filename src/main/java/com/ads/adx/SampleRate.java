package com.ads.adx;

public class SampleRate {
	
	public static double rateHalf = 0.5;
	
	public static double rateTwentyPct = 0.2;
	
    public static double rateFifteenPct = 0.15;
    
    public static double rateTenPct = 0.1;
    
	public static double rateFourPct = 0.04;
    
    public static double rateOnePct = 0.01;
    
	
	/**
	 * Math.random() is in [0, 1), so the first test always holds. A rate of 0.2 gives true on
	 * about 20% of calls.
	 */
	public static boolean shouldSample(final double rate) {
		final double value = Math.random();
		return value >= 0 && value <= rate;
	}
}
