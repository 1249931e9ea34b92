/*
 * Stand-in for the host's flow control of a data processor.
 */
package com.ti.dvt.datamodel.core;

public interface IFlowControl {

    public void setFlow(boolean bFlow);
}
