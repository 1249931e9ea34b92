package com.ti.dvt.control.engine.types.properties.util;

import java.math.BigDecimal;

/**
 * Numeric utility class
 * 
 *
 */
public class NumUtil {
	
	/** 
	 * Determine the order of magnitude of this number
	 * 
	 * @param value
	 * @return Order of magnitude
	 */
	public static int calculateOOM(double value) {
		// Returns floor(log10|value|), e.g. 250 gives 2 and 0.05 gives -2. Zero returns 1 instead
		// of negative infinity.
		double n = Math.abs(value);
		if (n == 0f)
			return 1;
		
		double l = Math.log10(n);
		
		return (int)Math.floor(l);
	}
	
	/**
	 * Calculate the precision to use for SCALE 
	 * 
	 * @param value
	 * @return precision
	 */
	public static int calculateP(double value) {
		// Counts decimal places until the remaining fraction drops below the value's spacing t =
		// 2^(exponent-1075), which is scaled tenfold per digit, e.g. 0.25 gives 2.
		double d = Math.abs(value);
		long b = Double.doubleToRawLongBits(value);
		// Can subtract a constant 1075 from only bit 63..52, that's the exponent bits
		// 1023 bias + 52 mantissa
	    int e = (int)((b >> 52) & 0x7ffL);
	    int e2 = e - 1023 - 52;
	    double t = Math.pow(2, e2);
		long n = (long)d;
		int p = 0;
		while ( (d - n) > t ) {
			p++;
			d = d * 10;
			n = (long)d;
			t = t * 10;
		}
		
		return p;
	}
	
	/**
	 * Adjust start value to the highest matching resolution in step value
	 * Used when start value calculated by (stop-step*(points-1)) does not match resolution in step value 
	 * 
	 * @param start
	 * @param step
	 * @return adjusted start value
	 */
	public static double adjust(double start, double step) {
		// Rounds start upward to the decimal place of step, e.g. start 1.234 with step 0.01 gives
		// 1.24. NaN or infinite input returns start unchanged.
		if (Double.isInfinite(start) || Double.isNaN(start) || Double.isInfinite(step) || Double.isNaN(step))
			return start;
		
		// Determine precision of step
		int oomDiff = NumUtil.calculateOOM(step) * -1; // to be power of 10, reverse sign
		// adjusting power of 10 only
		return (new BigDecimal(Double.toString(start))).setScale(oomDiff, BigDecimal.ROUND_CEILING).doubleValue();
	}
	
}
