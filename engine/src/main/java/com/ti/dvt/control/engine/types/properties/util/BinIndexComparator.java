/*
 * Orders ListBin objects by ascending startIndex; bins with equal start indices compare as 0.
 */
package com.ti.dvt.control.engine.types.properties.util;

import java.util.Comparator;

public class BinIndexComparator implements Comparator<ListBin<?>> {

	
	public int compare(ListBin<?> o1, ListBin<?> o2) {
		if (o1.startIndex < o2.startIndex)
			return -1;
		else
			return o1.startIndex > o2.startIndex ? 1 : 0;
	}

}
