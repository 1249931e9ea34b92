/*
 * Stand-in for an input or output of a data processor: the processor and the channel number.
 */
package com.ti.dvt.datamodel.core;

public class Channel {

    final DataProcessor m_processor;
    final int m_index;

    Channel(DataProcessor processor, int index) {
        m_processor = processor;
        m_index = index;
    }

    @Override
    public String toString() {
        return m_processor.getName() + ":" + m_index;
    }
}
