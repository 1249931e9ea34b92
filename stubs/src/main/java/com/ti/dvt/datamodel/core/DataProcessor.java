/*
 * Stand-in data processor: it keeps its name, its properties by display name, its flow, how often
 * it was reset and configured, and what feeds each of its inputs.
 */
package com.ti.dvt.datamodel.core;

import java.util.Map;
import java.util.TreeMap;

public class DataProcessor implements IDataProcessor, IFlowControl {

    private final String m_name;
    private final Map<String, Object> m_properties = new TreeMap<String, Object>();
    private final Map<Integer, Channel> m_inputs = new TreeMap<Integer, Channel>();
    private boolean m_bFlow = false;
    private int m_resets = 0;
    private int m_configures = 0;

    public DataProcessor(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public Map<String, Object> getProperties() {
        return m_properties;
    }

    public Map<Integer, Channel> getInputs() {
        return m_inputs;
    }

    public boolean getFlow() {
        return m_bFlow;
    }

    public int getResets() {
        return m_resets;
    }

    public int getConfigures() {
        return m_configures;
    }

    @Override
    public Channel getInput(int index) {
        return new Channel(this, index);
    }

    @Override
    public Channel getOutput(int index) {
        return new Channel(this, index);
    }

    @Override
    public void reset() {
        m_resets++;
    }

    @Override
    public void setFlow(boolean bFlow) {
        m_bFlow = bFlow;
    }

    void configure() {
        m_configures++;
    }

    @Override
    public String toString() {
        return m_name + "[flow=" + m_bFlow + ", resets=" + m_resets + ", configures=" + m_configures
                + ", inputs=" + m_inputs + ", properties=" + m_properties + "]";
    }
}
