/*
 * Stand-in data model: the data processors of one solution, in file order, and their connections.
 * Sources are the processors that nothing feeds.
 */
package com.ti.dvt.datamodel.core;

import java.util.ArrayList;

public class DataModel {

    private final ArrayList<DataProcessor> m_processors = new ArrayList<DataProcessor>();

    public void addProcessor(DataProcessor processor) {
        m_processors.add(processor);
    }

    public IDataProcessor findProcessorByName(String name) {
        for (DataProcessor processor : m_processors)
            if (processor.getName().equals(name))
                return processor;
        return null;
    }

    public ArrayList<IDataProcessor> getDataProcessors(Object parent, Class<?> type, boolean bRecursive) {
        ArrayList<IDataProcessor> processors = new ArrayList<IDataProcessor>();
        for (DataProcessor processor : m_processors)
            if (type.isInstance(processor))
                processors.add(processor);
        return processors;
    }

    public ArrayList<IDataProcessor> getDataProcessors() {
        return new ArrayList<IDataProcessor>(m_processors);
    }

    public void connectOutput(Channel output, Channel input) {
        input.m_processor.getInputs().put(input.m_index, output);
    }

    public void configureProcessor(Object processor) {
        for (DataProcessor dp : m_processors)
            if (processor == null || processor == dp)
                dp.configure();
    }

    public void startAllSources() {
        setSourcesFlow(true);
    }

    public void stopAllSources() {
        setSourcesFlow(false);
    }

    private void setSourcesFlow(boolean bFlow) {
        for (DataProcessor processor : m_processors)
            if (processor.getInputs().isEmpty())
                processor.setFlow(bFlow);
    }

    public void resetAllProcessors() {
        for (DataProcessor processor : m_processors)
            processor.reset();
    }

    @Override
    public String toString() {
        return m_processors.toString();
    }
}
