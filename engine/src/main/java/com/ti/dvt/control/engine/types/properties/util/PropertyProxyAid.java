/*
 * Writes a loosely typed value into a property proxy according to the proxy's interface, and
 * formats longs as hex through FmtUtil.
 */
package com.ti.dvt.control.engine.types.properties.util;

import com.ti.dvt.control.engine.types.properties.IBooleanPropertyProxy;
import com.ti.dvt.control.engine.types.properties.ILongPropertyProxy;
import com.ti.dvt.control.engine.types.properties.IPropertyProxy;
import com.ti.dvt.control.engine.types.properties.IStringPropertyProxy;

public class PropertyProxyAid {
	public static void applyValue(IPropertyProxy prop, Object value) {
		if (prop instanceof IStringPropertyProxy) {
			// A null value clears a string property to ""; other non-String values are ignored.
			if (value instanceof String)
				((IStringPropertyProxy) prop).setValue((String) value);
			else if (value == null)
				((IStringPropertyProxy) prop).setValue("");
		} else if (prop instanceof IBooleanPropertyProxy) {
			if (value instanceof Boolean)
				((IBooleanPropertyProxy) prop).setValue(((Boolean) value).booleanValue());
		} else if (prop instanceof ILongPropertyProxy) {
			if (value instanceof Long)
				((ILongPropertyProxy) prop).setValue(((Long) value).longValue());
			else if (value instanceof String) {
				// Text is parsed as decimal, or as hex after a 0x prefix, so "0x1F" sets 31;
				// unparsable text leaves the property unchanged.
				try {
					long n = FmtUtil.parseLong((String)value);
					((ILongPropertyProxy) prop).setValue(n);
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * The bare Hex format uses %#X with its prefix lowered, so 255 gives "0xFF".
	 */
	public static String formatIntegral(long value) {
		return (FmtUtil.format(value, FmtUtil.HEX));
	}

}
