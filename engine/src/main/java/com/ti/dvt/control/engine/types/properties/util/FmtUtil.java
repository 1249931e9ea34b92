package com.ti.dvt.control.engine.types.properties.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Formatter;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A utility class to format a long or double to a string
 * 
 *
 */
public class FmtUtil {
	
	/**
	 * Types of formats
	 */
	public static String BIN = "Binary";
	public static String DEC = "Decimal";
	public static String HEX = "Hex";
	public static String SCI = "Scientific";
	
	/*
	 * Check if dataField is an instance of int, short, long, byte, bigint
	 */
	public static boolean isIntegral(Object dataField) {
		if (dataField instanceof Byte)
			return true;
		if (dataField instanceof Short)
			return true;
		if (dataField instanceof Integer)
			return true;
		if (dataField instanceof Long)
			return true;
		if (dataField instanceof BigInteger)
			return true;
		
		if (dataField instanceof AtomicInteger)
			return true;
		if (dataField instanceof AtomicLong)
			return true;
		
		return false;
	}

	/*
	 * Check if datafield is instance of float, double, bigdecimal
	 */
	public static boolean isFloating(Object dataField) {
		if (dataField instanceof Float)
			return true;
		if (dataField instanceof Double)
			return true;
		if (dataField instanceof BigDecimal)
			return true;

		return false;
	}
	
	/*
	 * Format value according to input format
	 */
	public static String format(Number value, Object fmt) {
		// fmt is a keyword (Binary, Decimal, Hex, Scientific) optionally followed by a
		// java.util.Formatter pattern, e.g. "Hex %08X". Anything else, including null, falls back
		// to value.toString().
		String f = null;
		Object v = null;
		// Formatter takes no atomic numbers, so their current value is formatted.
		if (value instanceof AtomicInteger)
			value = value.intValue();
		else if (value instanceof AtomicLong)
			value = value.longValue();
		if (fmt instanceof String && ((String)fmt).startsWith(BIN)) { 
			// Bin
			f = ((String)fmt).substring(BIN.length()).trim();
			return formatBin(f, value.longValue());
		} else if (fmt instanceof String && ((String)fmt).startsWith(DEC)) {
			// Dec
			f = ((String)fmt).substring(DEC.length()).trim();
			if (f.length() == 0) {
				if (isIntegral(value))
					f = "%d";
				else
					f = "%f";
			}
			// The value is boxed to Long or Double to suit the conversion character, because
			// Formatter rejects %d with a Double and %f with a Long. Other endings leave v null,
			// so the result falls back to toString().
			char c = f.charAt(f.length()-1);
			if ( c == 'd' )
				v = (isIntegral(value)) ? value : new Long(value.longValue());
			else if ( c == 'f' ) 
				v = (isFloating(value)) ? value : new Double(value.doubleValue());
		} else if (fmt instanceof String && ((String)fmt).startsWith(HEX)) { 
			// Hex
			f = ((String)fmt).substring(HEX.length()).trim();
			// Default %#X prints a prefixed upper-case number, e.g. 255 gives "0XFF", which is
			// then relabelled "0xFF".
			if (f.length() == 0)
				f = "%#X";
			v = (isIntegral(value)) ? value : new Long(value.longValue());
			String s = new Formatter().format(f, v).toString();
			return (lowerHexIndicator(s));
		} else if (fmt instanceof String && ((String)fmt).startsWith(SCI)) { 
			// Scientific
			f = ((String)fmt).substring(SCI.length()).trim();
			if (f.length() == 0)
				f = "%e";
			v = (isFloating(value)) ? value : new Double(value.doubleValue());
		}

		if (v != null && f != null) {
			Formatter ft = new Formatter();
			return ft.format(f, v).toString();
		} else {
			return value.toString();
		}
	}
	
	/*
	 * Format according to type of format for integral number
	 */
	public static String format(long value, Object fmt) {
		// Decimal with no pattern and an unrecognised fmt both end at "%d". Scientific widens the
		// long to Double.
		String f = null;
		Formatter ft = new Formatter();
		if (fmt instanceof String && ((String)fmt).startsWith(BIN)) { 
			// Bin
			f = ((String)fmt).substring(BIN.length()).trim();
			return formatBin(f, value);
		} else if (fmt instanceof String && ((String)fmt).startsWith(DEC)) { 
			// Dec
			f = ((String)fmt).substring(DEC.length()).trim();
		} else if (fmt instanceof String && ((String)fmt).startsWith(HEX)) { 
			// Hex
			f = ((String)fmt).substring(HEX.length()).trim();
			if (f.length() == 0)
				f = "%#X";
			String s = ft.format(f, new Long(value)).toString();
			return (lowerHexIndicator(s));
		} else if (fmt instanceof String && ((String)fmt).startsWith(SCI)) { 
			// Scientific
			f = ((String)fmt).substring(SCI.length()).trim();
			if (f.length() == 0)
				f = "%e";
			return ft.format(f, new Double(value)).toString();
		}
		
		if (f == null || f.length() == 0)
			f = "%d";
		return ft.format(f, new Long(value)).toString();
	}

	/*
	 * Format according to type of format for floating number
	 */
	public static String format(double value, double res, Object fmt) {
		String f = null;
		// A Hex pattern ending in x or X truncates the value toward zero and prints it as an
		// integer. The default %a prints the double in hex floating-point form.
		if (fmt instanceof String && ((String)fmt).startsWith(HEX)) { 
			// Hex
			f = ((String)fmt).substring(HEX.length()).trim();
			if (f.length() == 0)
				f = "%a";
			char c = f.charAt(f.length()-1);
			// Value is an integral that is just declared as floating
			if ( c == 'x' || c == 'X' )
				return format((long)value, fmt);
			String s = new Formatter().format(f, new Double(value)).toString();
			return (lowerHexIndicator(s));
		} else if (fmt instanceof String && ((String)fmt).startsWith(DEC)) { 
			// Dec
			f = ((String)fmt).substring(DEC.length()).trim();
		} else if (fmt instanceof String && ((String)fmt).startsWith(SCI)) { 
			// Scientific
			f = ((String)fmt).substring(SCI.length()).trim();
			if (f.length() == 0)
				return formatSci(value, res);
		}
		
		// With no pattern, the locale number format is used without grouping. Fraction digits
		// follow the resolution, e.g. res 0.01 gives at most 2; otherwise at most 8.
		if (f == null || f.length() == 0) {
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setGroupingUsed(false); // turn off grouping of thousand digits
			// derived from resolution
			if (!Double.isNaN(res) && res < 1)
				nf.setMaximumFractionDigits(NumUtil.calculateP(res));
			else
				nf.setMaximumFractionDigits(8);
			return nf.format(value);
		}
		
		// Patterns ending in d truncate the value to long and reformat it through the long
		// overload.
		char c = f.charAt(f.length()-1);
		if ( c == 'd' ) {
			return format((long)value, fmt);
		} else {
			Formatter ft = new Formatter();
			return ft.format(f, new Double(value)).toString();
		}
	}
		
	private static String formatBin(String fmt, long value) {
		// Width comes from a "%<n>z" pattern, e.g. "%8z" gives 8; without a '%' before a 'z' the width is 0.
		int w = fmt.indexOf('%');
		int n = fmt.indexOf('z');
		if (w >= 0 && n > w){
			String s = fmt.substring(w+1, n);
			try {
				w = Integer.parseInt(s);				
			} catch (NumberFormatException ex) {
			}
		} else {
			w = 0;
		}
		
		// Scans all 64 bits from the top and skips leading zeros, so negative values print 64
		// digits, 5 prints "101" and 0 prints "0".
		StringBuffer sb = new StringBuffer(64);
		// truncate leading 0s
		boolean keep = false;
		for ( long m = 0x8000000000000000L; m != 0; m >>>= 1) {
			if ((value & m) == 0){
				if (keep)
					sb.append('0');					
			} else {
				keep = true;
				sb.append('1');
			}
		}
		if (sb.length() == 0)
			sb.append('0');
		int l = sb.length();
		
		if (w <= l)
			return sb.toString();
		
		// Need to extend leading bits
		int r = w - l;
		StringBuffer sb2 = new StringBuffer(r);
		for (int i = 0; i < r; i++) {
			sb2.append('0');
		}
		sb2.append(sb);
		
		return sb2.toString();
	}
	
	/**
	 * Only the "0X" prefix is lowered and hex digits stay upper-case, e.g. "0XFF" becomes "0xFF".
	 */
	private static String lowerHexIndicator(String text) {
		String s = text;
		if (s.startsWith("0X")) {
		    s = new StringBuilder("0x")
			.append(s.substring(2))
			.toString();				
		}
		return s;
	}
	
	/**
	 * Optional digits grow with magnitude. 12345 with no resolution has oom 4, so pattern
	 * "0.####E0" gives "1.2345E4". For 0.00123, oom -3 gives at least 3 digits, so "1.23E-3"
	 * (default locale separator).
	 */
	private static String formatSci(double value, double res) {
		int optFraction = 0;
		if (!Double.isNaN(res) && res < 1)
			optFraction = NumUtil.calculateP(res);
		
		int oom = NumUtil.calculateOOM(value);
		if (oom < 0) {
			optFraction = Math.max(-1 * oom, optFraction);
		} else if (oom >= 0) {
			optFraction += oom;
		}
		
		DecimalFormat numFmt = (DecimalFormat)NumberFormat.getInstance();
		numFmt.applyPattern(sciPattern(0, optFraction));
		return numFmt.format(value);
	}
	
	private static String sciPattern(int minFraction, int optFraction) {
		StringBuffer sb = new StringBuffer("0.");
		for (int i = 0; i < minFraction; i++) {
			sb.append('0');
		}
		for (int i = 0; i < optFraction; i++) {
			sb.append('#');
		}
		sb.append("E0");
		
		return sb.toString();
	}
	
	/**
	 * Rewrites exponent notation as text, e.g. "1.5E3" gives "1.5x10^3", "1E2" gives "10^2", "2E1"
	 * gives "2x10", "2.5E+03" gives "2.5x10^3" and "2.5E0" gives "2.5". Only a '+' and one leading
	 * zero of a longer exponent are dropped. An E at index 0 leaves the text unchanged.
	 */
	public static String exp2Superscript(String text) {
		String s = text;
		int eIndex = s.indexOf('E');
		if (eIndex < 0)
			eIndex = s.indexOf('e');
		if (eIndex > 0) {
			String front = s.substring(0,  eIndex);
			String back = s.substring(eIndex + 1);
			if (front.equals("1") || front.equals("1.")) {
				front = "";
			}
			if (back.startsWith("+"))
				back = back.substring(1);
			if (back.startsWith("0") && back.length() > 1) {
				back = back.substring(1);
			}
			if (front.length() == 0) {
				s = new StringBuilder("10^")
					.append(back)
					.toString();
			} else {
				if (back.equals("1"))
					s = new StringBuilder(front).append("x10").toString();
				else if (back.equals("0"))
					s = front;
				else
					s = new StringBuilder(front).append("x10^").append(back).toString();
			}
		}
		return s;
	}

	/**
	 * A "0x" prefix is read as hex and keeps the low 32 bits, e.g. "0xFFFFFFFF" gives -1. Other
	 * text, including "0X", goes to Integer.parseInt.
	 */
	public static int parseInt(String v) {
		if (v.startsWith("0x")) {
			return (new BigInteger(v.substring(2), 16)).intValue();
		} else
			return Integer.parseInt(v);
	}
	
	/**
	 * A "0x" prefix is read as hex and keeps the low 64 bits. Other text goes to Long.parseLong.
	 */
	public static long parseLong(String v) {
		if (v.startsWith("0x")) {
			return (new BigInteger(v.substring(2), 16)).longValue();
		} else
			return Long.parseLong(v);
	}
	
	/**
	 * The "0x" prefix is optional; the digits are always read as hex.
	 */
	public static long parseHex(String v) {
		if (v.startsWith("0x")) {
			return (new BigInteger(v.substring(2), 16)).longValue();
		} else
			return (new BigInteger(v, 16)).longValue();
	}
	
	/**
	 * maxChars -1 means no limit. Pattern 1 keeps the middle, 2 the end, anything else the start.
	 * The "..." marks come on top of maxChars, e.g. "abcdefghij", 4, 1 gives "...defg...".
	 */
	public static String getShortForm(String value, int maxChars, int pattern) {
		if (value == null)
			return value;
		
		int f, t, c;
		c = value.length();
		int max = (maxChars == -1) ? c : maxChars;
		if (c <= max)
			return value;

		String result = value;
		if (pattern == 1) { // center 
			f = (c - max) / 2;
			t = Math.min(f + max, c);
			result = new StringBuilder("...").append(value.substring(f, t)).append("...").toString();
		} else if (pattern == 2) { // end
			result = new StringBuilder("...").append(value.substring(c - max, c)).toString();
		} else { // beginning
			result = new StringBuilder(value.substring(0, max)).append("...").toString();
		}
		return result;
	}

}
