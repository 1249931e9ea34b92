/*
 * Compares a source property tree with a reference tree and records the differences as a tree of
 * PropertyDifference entries. Siblings are matched by name: a source child with no match becomes
 * an added entry, and a reference child left unmatched becomes a removed entry. Matched pairs are
 * compared by value, then by their sub-properties in turn, and each node that differs gets an
 * entry holding the differences found beneath it.
 */
package com.ti.dvt.control.engine.types.properties.util;

import com.ti.dvt.control.engine.types.properties.IPropertiesProxy;
import com.ti.dvt.control.engine.types.properties.IPropertyProxy;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Iterate through children of two PropertiesProxies to find differences
 * - value
 * - name
 * - number of children
 * Name is assumed to be unique among its siblings
 * 
 *
 */
public class PropertiesCompare {
	
	/**
	 * Returns null rather than an empty result when nothing differs, so callers test for null.
	 */
	public PropertyDifference compare(IPropertiesProxy src, IPropertiesProxy ref) {
		PropertyDifference result = new PropertyDifference();
		if (findDifferences(src, ref, result))
			return result;
		else
			return null;
	}
	
	public PropertyDifference compare(IPropertyProxy src, IPropertyProxy ref) {
		PropertyDifference result = new PropertyDifference();
		if (findDifferences(src, ref, result))
			return result;
		else
			return null;
	}

	/**
	 * Builds an entry for a whole subtree: every descendant is marked the same way, added with its
	 * source value or removed with its reference value.
	 */
	PropertyDifference populateDiff(IPropertyProxy src, boolean added) {
		if (src == null)
			return null;
		PropertyDifference aDiff = new PropertyDifference();
		aDiff.setName(src.getName());
		if (added) {
			aDiff.setSrcValue(src.getValueObject());
			aDiff.setAdded(true);
		} else {
			aDiff.setRefValue(src.getValueObject());
			aDiff.setRemoved(true);
		}
		IPropertiesProxy children = src.getSubProperties();
		int count = children.getCount();
		for (int i = 0; i < count; i++) {
			IPropertyProxy cp = children.getItem(i);
			aDiff.addChildDifference(populateDiff(cp, added));
		}
		
		return aDiff;
	}
	
	boolean findDifferences(IPropertiesProxy src1, IPropertiesProxy src2, PropertyDifference result) {
		boolean found = false;
		
		IPropertiesProxy children1 = src1;
		// For duplicate names in the reference, only the last one is kept; a null reference
		// collection gives an empty map, so every source child counts as added.
		HashMap<String, IPropertyProxy> children2 = getNameMap(src2);
		
		int count1 = children1.getCount();
		for (int i = 0; i < count1; i++) {
			IPropertyProxy child1 = children1.getItem(i);
			String childName1 = child1.getName();
			IPropertyProxy child2 = children2.get(childName1);
			// Removing the match leaves in the map only reference children with no source
			// counterpart; a repeated source name then finds nothing and is reported as added.
			children2.remove(childName1);
			if (child2 == null) {
				// new added / removed properties
				found = true;
				result.addChildDifference(populateDiff(child1, true));
			} else {
				if (findDifferences(child1, child2, result)) {
					found = true;
				}
			}
		}
		
		// Children left over from the reference are missing in the source
		Iterator<IPropertyProxy> it2 = children2.values().iterator();
		while ( it2.hasNext() ) {
			found = true;
			result.addChildDifference(populateDiff(it2.next(), false));
		}

		return found;
	}
	
	boolean findDifferences(IPropertyProxy src1, IPropertyProxy src2, PropertyDifference result) {
		if (src1 == null && src2 == null) {
			return false;
		}
		if (src1 != null && src2 == null) {
			// added a source
			result.addChildDifference(populateDiff(src1, true));
			return true;
		}
		if (src1 == null && src2 != null) {
			// removed a source
			result.addChildDifference(populateDiff(src2, false));
			return true;
		}

		// Compare node src value / name
		String name1 = src1.getName();
		String name2 = src2.getName();
		// A renamed node is reported as a pair, with the source side added and the reference side
		// removed; when both names are null, the values are still compared.
		if (name1 != null && !name1.equals(name2)) {
			// different node
			result.addChildDifference(populateDiff(src1, true));
			result.addChildDifference(populateDiff(src2, false));
			return true;
		}
		if (name1 == null && name2 != null) {
			// removed a source
			result.addChildDifference(populateDiff(src2, false));
			return true;
		}
		
		boolean found = false; 
		// Collects this node's value change and the differences among its sub-properties; it joins
		// the result only if something differs, e.g. A=1 against A=2 gives an entry with source 1
		// and reference 2.
		PropertyDifference aDiff = new PropertyDifference();
		Object value1 = src1.getValueObject();
		Object value2 = src2.getValueObject();
		aDiff.setName(name1);
		// Two null values count as equal; one null and one non-null value count as a change.
		if (value1 == null || !value1.equals(value2)) {
			if (value1 != value2) {
				found = true;
				aDiff.setSrcValue(value1);
				aDiff.setRefValue(value2);
			}
		}
		
		if (findDifferences(src1.getSubProperties(), src2.getSubProperties(), aDiff)) {
			found = true;
		}
		
		if (found) {
			result.addChildDifference(aDiff);
		}
		
		return found;
	}
	
	HashMap<String, IPropertyProxy> getNameMap(IPropertiesProxy properties) {
		HashMap<String, IPropertyProxy> result = new HashMap<String, IPropertyProxy>();
		
		if (properties == null)
			return result;
		
		int count = properties.getCount();
		for (int i = 0; i < count; i++) {
			IPropertyProxy item = properties.getItem(i);
			result.put(item.getName(), item);
		}
		
		return result;
	}
	
}
