/*
 * Stand-in for the host's data processor interface.
 */
package com.ti.dvt.datamodel.core;

public interface IDataProcessor {

    public Channel getInput(int index);

    public Channel getOutput(int index);

    public void reset();
}
