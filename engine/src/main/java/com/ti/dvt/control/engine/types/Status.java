/*
 * Configure panel with no behaviour of its own.
 */
package com.ti.dvt.control.engine.types;

public class Status extends Configure {
    
}
