/*
 * Groups elements that begin at startIndex, which is -1 until set; elements is wrapped as a
 * synchronized list.
 */
package com.ti.dvt.control.engine.types.properties.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListBin<T> {
	public int startIndex = -1;
	public List<T> elements = null;
	
	public ListBin(int initCapacity) {
		elements = Collections.synchronizedList(new ArrayList<T>(initCapacity));		
	}

}
