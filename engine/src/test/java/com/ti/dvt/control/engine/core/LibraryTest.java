/*
 * Exercises the engine's library jobs through their public calls with JUnit assertions. Error
 * tests capture System.err around ControlEngine.handleException and attach an IErrorListener to
 * the shared ErrorLogger, removing it before the final check. Number tests fix the default locale
 * first. Property tests build IPropertyProxy trees from java.lang.reflect.Proxy handlers and
 * flatten PropertiesCompare results into maps keyed by dotted path. Clone tests build cyclic Node
 * graphs and check identity, not only equality, in the copies.
 */
package com.ti.dvt.control.engine.core;

import static org.junit.Assert.*;

import com.ti.dvt.control.engine.clone.CloneUtilities;
import com.ti.dvt.control.engine.errors.ErrorLogger;
import com.ti.dvt.control.engine.errors.IErrorListener;
import com.ti.dvt.control.engine.types.TreeTable;
import com.ti.dvt.control.engine.types.properties.IBooleanPropertyProxy;
import com.ti.dvt.control.engine.types.properties.ILongPropertyProxy;
import com.ti.dvt.control.engine.types.properties.IPropertiesProxy;
import com.ti.dvt.control.engine.types.properties.IPropertyProxy;
import com.ti.dvt.control.engine.types.properties.IStringPropertyProxy;
import com.ti.dvt.control.engine.types.properties.util.BinIndexComparator;
import com.ti.dvt.control.engine.types.properties.util.FmtUtil;
import com.ti.dvt.control.engine.types.properties.util.ListBin;
import com.ti.dvt.control.engine.types.properties.util.NumUtil;
import com.ti.dvt.control.engine.types.properties.util.PropertiesCompare;
import com.ti.dvt.control.engine.types.properties.util.PropertyDifference;
import com.ti.dvt.control.engine.types.properties.util.PropertyProxyAid;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;

/**
 * The library jobs: error reporting, property utilities and deep cloning.
 */
public class LibraryTest {

	/**
	 * Returns what handleException prints: System.err points at an auto-flushed in-memory buffer
	 * for the one call and is then set back to the saved stream.
	 */
	private static String logged(String prefix, Throwable e) {
		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		System.setErr(new PrintStream(errors, true));
		ControlEngine.handleException(prefix, e);
		System.setErr(err);
		return errors.toString();
	}

	/**
	 * Its getter always throws, so getValue("Broken") below can be checked to give an empty string
	 * while the exception reaches the listener as an error.
	 */
	public static class FailingRow extends TreeTable.TreeRow {
		public String getBroken() {
			throw new IllegalStateException("broken getter");
		}
	}

	@Test
	public void reportsErrorsWithTheFirstMessageInTheCauseChain() {
		// The outer message is null and the middle one a single space, so the expected text skips
		// both and takes the innermost "disk full".
		assertTrue(logged("Saving", new Exception(null, new RuntimeException(" ", new IOException("disk full"))))
				.startsWith("Saving: disk full"));
		// An Exception built from a cause takes the cause's toString as its message, here just the
		// class name, since the RuntimeException has none.
		assertTrue(logged("Saving", new Exception(new RuntimeException())).startsWith("Saving: java.lang.RuntimeException"));
		assertTrue(logged("Saving", new Exception()).startsWith("Saving."));

		final ArrayList<String> heard = new ArrayList<String>();
		IErrorListener listener = new IErrorListener() {
			public void writeError(String s) { heard.add("error " + s); }
			public void writeWarning(String s) { heard.add("warning " + s); }
			public void writeInfo(String s) { heard.add("info " + s); }
			public void writeAlert(String s) { heard.add("alert " + s); }
		};
		// The listener is attached only between these calls, so the info written after removal
		// must not appear in heard.
		ErrorLogger.get().addErrorListener(listener);
		ErrorLogger.get().writeWarning("w");
		ErrorLogger.get().writeAlert("a");
		assertEquals("", new FailingRow().getValue("Broken"));
		ErrorLogger.get().removeErrorListener(listener);
		ErrorLogger.get().writeInfo("unheard");
		assertEquals(Arrays.asList("warning w", "alert a", "error java.lang.IllegalStateException: broken getter"), heard);
	}

	@Test
	public void formatsAndParsesNumbers() {
		// Decimal output such as "2.5" and "1.23e+04" depends on the default locale.
		Locale.setDefault(Locale.US);
		// 5 is 101 in binary, and the width in the format pads it with zeros to eight digits.
		assertEquals("00000101", FmtUtil.format(Long.valueOf(5), "Binary %8z"));
		assertEquals("101", FmtUtil.format(5L, "Binary"));
		assertEquals("42", FmtUtil.format(Integer.valueOf(42), "Decimal"));
		assertEquals("2.5", FmtUtil.format(Double.valueOf(2.5), "Decimal %.1f"));
		assertEquals("0xFF", FmtUtil.format(Integer.valueOf(255), "Hex"));
		assertEquals("0xFF", FmtUtil.format(255L, "Hex"));
		assertEquals("1.23e+04", FmtUtil.format(Double.valueOf(12345), "Scientific %.2e"));
		// With NaN as the step, all digits of 12345.0 remain; with 0.01 below, 1.23456 keeps two
		// decimals.
		assertEquals("1.2345E4", FmtUtil.format(12345.0, Double.NaN, "Scientific"));
		assertEquals("1.23", FmtUtil.format(1.23456, 0.01, "Decimal"));
		assertEquals("0xFF", FmtUtil.format(255.9, Double.NaN, "Hex %#X"));
		// Eight hex F digits fill 32 bits, so parseInt gives -1.
		assertEquals(-1, FmtUtil.parseInt("0xFFFFFFFF"));
		assertEquals(16, FmtUtil.parseLong("0x10"));
		assertEquals(255, FmtUtil.parseHex("ff"));
		// A mantissa of 1 drops "1x", an exponent of 1 drops "^1", and an exponent of 0 drops the
		// power unless the mantissa is 1.
		assertEquals("1.5x10^3", FmtUtil.exp2Superscript("1.5E3"));
		assertEquals("10^2", FmtUtil.exp2Superscript("1E2"));
		assertEquals("2x10", FmtUtil.exp2Superscript("2E1"));
		assertEquals("2.5x10^3", FmtUtil.exp2Superscript("2.5E+03"));
		assertEquals("2.5", FmtUtil.exp2Superscript("2.5E0"));
		assertEquals("10^0", FmtUtil.exp2Superscript("1E0"));
		assertEquals("0", FmtUtil.format(0, "Binary"));
		assertEquals("12", FmtUtil.format(new AtomicInteger(12), "Decimal"));
		assertEquals("0xFF", FmtUtil.format(new AtomicLong(255), "Hex"));
		// The third argument picks which four characters stay: 1 the middle "defg" with dots on
		// both sides, 2 the tail, 0 the head.
		assertEquals("...defg...", FmtUtil.getShortForm("abcdefghij", 4, 1));
		assertEquals("...ghij", FmtUtil.getShortForm("abcdefghij", 4, 2));
		assertEquals("abcd...", FmtUtil.getShortForm("abcdefghij", 4, 0));
		// 250 is order 2 and 0.05 is order -2; zero is given 1.
		assertEquals(2, NumUtil.calculateOOM(250));
		assertEquals(-2, NumUtil.calculateOOM(0.05));
		assertEquals(1, NumUtil.calculateOOM(0));
		assertEquals(2, NumUtil.calculateP(0.25));
		assertEquals(1.24, NumUtil.adjust(1.234, 0.01), 0);

		// A fixed seed makes the shuffle the same on every run; sorting must then restore start
		// indexes 0 to 99.
		ArrayList<ListBin<String>> bins = new ArrayList<ListBin<String>>();
		for (int start = 0; start < 100; start++) {
			ListBin<String> bin = new ListBin<String>(2);
			bin.startIndex = start;
			bins.add(bin);
		}
		Collections.shuffle(bins, new Random(1));
		Collections.sort(bins, new BinIndexComparator());
		for (int start = 0; start < 100; start++)
			assertEquals(start, bins.get(start).startIndex);
	}

	/** A property proxy of the given kind, holding a value and sub-properties. */
	private static IPropertyProxy property(Class<?> kind, String name, Object value, final IPropertyProxy... children) {
		// One-element array, so the handler lambda can replace the value on setValue.
		final Object[] holder = {value};
		// Answers getCount with the number of children and getItem(i) with the i-th child; every
		// other call returns null.
		final IPropertiesProxy subProperties = (IPropertiesProxy) Proxy.newProxyInstance(kind.getClassLoader(),
				new Class<?>[] {IPropertiesProxy.class}, (proxy, method, args) ->
					method.getName().equals("getCount") ? (Object) children.length
					: method.getName().equals("getItem") ? children[(Integer) args[0]] : null);
		// The proxy implements kind, so applyValue sees the string, boolean or long interface
		// given here.
		return (IPropertyProxy) Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[] {kind}, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getName": return name;
			case "getValueObject": case "getValue": return holder[0];
			case "setValue": holder[0] = args[0]; return null;
			case "getSubProperties": return subProperties;
			default: return null;
			}
		});
	}

	private static IPropertyProxy property(String name, Object value, IPropertyProxy... children) {
		return property(IPropertyProxy.class, name, value, children);
	}

	/**
	 * Walks the difference tree depth first, keying each child by its dotted path and recording
	 * added or removed status with source and reference values.
	 */
	private static Map<String, String> flatten(PropertyDifference difference, String path, Map<String, String> into) {
		for (PropertyDifference child : difference.getChildDifferences()) {
			String name = path + child.getName();
			into.put(name, (child.getAdded() ? "added " : child.getRemoved() ? "removed " : "")
					+ child.getSrcValue() + "/" + child.getRefValue());
			flatten(child, name + ".", into);
		}
		return into;
	}

	@Test
	public void comparesPropertyTreesAndAppliesValues() {
		// a matches and is left out; b matches but its child c differs, so b appears with null
		// values; e exists only in src and d only in ref.
		IPropertyProxy src = property("root", null, property("a", 1), property("b", 2, property("c", 3)), property("e", 6));
		IPropertyProxy ref = property("root", null, property("a", 1), property("b", 2, property("c", 4)), property("d", 5));
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("root", "null/null");
		expected.put("root.b", "null/null");
		expected.put("root.b.c", "3/4");
		expected.put("root.e", "added 6/null");
		expected.put("root.d", "removed null/5");
		assertEquals(expected, flatten(new PropertiesCompare().compare(src, ref), "", new HashMap<String, String>()));
		// Comparing a tree with itself gives null, not an empty difference.
		assertNull(new PropertiesCompare().compare(src, src));

		IPropertyProxy text = property(IStringPropertyProxy.class, "t", "x");
		PropertyProxyAid.applyValue(text, null);
		assertEquals("", text.getValueObject());
		IPropertyProxy flag = property(IBooleanPropertyProxy.class, "f", false);
		PropertyProxyAid.applyValue(flag, true);
		assertEquals(true, flag.getValueObject());
		IPropertyProxy number = property(ILongPropertyProxy.class, "n", 0L);
		// The hex string becomes 31; the unparsable text below leaves 31 in place.
		PropertyProxyAid.applyValue(number, "0x1F");
		assertEquals(31L, number.getValueObject());
		PropertyProxyAid.applyValue(number, "junk");
		assertEquals(31L, number.getValueObject());
	}

	/**
	 * Holds one field of each kind the registered cloners cover, plus a link to another node for
	 * cycles.
	 */
	public static class Node {
		String name;
		Node other;
		ArrayList<Object> list = new ArrayList<Object>();
		Map<String, Object> map = new HashMap<String, Object>();
		Vector<Object> vector = new Vector<Object>();
		Object[] array;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void deepClonesAGraphWithItsCycles() throws Exception {
		// b is reached from a's other, list, map value and array, so every copy of b must be the
		// same object.
		Node a = new Node(), b = new Node();
		a.name = "a";
		b.name = "b";
		a.other = b;
		b.other = a;
		a.list.add(b);
		a.map.put("k", new ArrayList<Object>(Arrays.asList("x", b)));
		a.vector.add(a);
		a.array = new Object[] {b, "s"};

		Node copy = (Node) CloneUtilities.deepClone(a);
		assertNotSame(a, copy);
		assertEquals("a", copy.name);
		assertNotSame(b, copy.other);
		assertEquals("b", copy.other.name);
		assertSame(copy, copy.other.other);
		assertNotSame(a.list, copy.list);
		assertSame(copy.other, copy.list.get(0));
		List<Object> mapped = (List<Object>) copy.map.get("k");
		assertNotSame(a.map.get("k"), mapped);
		assertSame(copy.other, mapped.get(1));
		assertSame(copy, copy.vector.get(0));
		assertNotSame(a.array, copy.array);
		assertSame(copy.other, copy.array[0]);
		assertEquals("s", copy.array[1]);

		// collections that lead back to themselves, JDK parts reached twice, and a part whose fields
		// cannot be read, which stays the original however often it is reached
		Node c = new Node();
		// The list and vector contain themselves, so the copies must contain themselves in turn.
		c.list.add(c.list);
		c.map.put("node", c);
		c.vector.add(c.vector);
		AtomicInteger unreadable = new AtomicInteger(5);
		HashSet<Object> set = new HashSet<Object>(Arrays.asList("e"));
		c.array = new Object[] {unreadable, unreadable, set, set, new File("f"), c.list};
		Node d = (Node) CloneUtilities.deepClone(c);
		assertSame(d.list, d.list.get(0));
		assertSame(d, d.map.get("node"));
		assertSame(d.vector, d.vector.get(0));
		assertSame(unreadable, d.array[0]);
		assertSame(unreadable, d.array[1]);
		// The HashSet is copied once and both slots share that copy, which still equals the
		// original.
		assertNotSame(set, d.array[2]);
		assertSame(d.array[2], d.array[3]);
		assertEquals(set, d.array[3]);
		assertEquals(new File("f"), d.array[4]);
		assertSame(d.list, d.array[5]);
	}
}
