/*
 * Defines a run contract and the Run thread that executes one IRun or a list, either started and
 * left running (run), started and joined with any recorded failure rethrown (syncRun), or executed
 * in the caller's thread (syncInThreadRun). Failures of the wrapped runs are caught and reported
 * through ControlEngine.handleException, while the default handler records exceptions left
 * uncaught on threads with no handler of their own. In list runs, a script engine flag may be
 * raised around each item.
 */
package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.clone.ClassUtilities;
import com.ti.dvt.control.engine.core.ControlEngine;

import java.lang.reflect.Method;
import java.util.ArrayList;

public interface IRun {
    
    public void run();
    
    /**
     * On construction it installs itself as the JVM-wide default uncaught-exception handler, and
     * when run ends it puts back the handler it replaced, unless a later Run has replaced it since.
     */
    public static class Run extends Thread implements Thread.UncaughtExceptionHandler {
        static public Run run(IRun run) {
            Run runner = new Run(run);
            runner.start();
            return runner;
        }
        
        /**
         * After join, rethrows what uncaughtException recorded; a failure inside the wrapped run
         * is caught in run, so it is only reported, not rethrown.
         */
        static public void syncRun(IRun run) throws RuntimeException {
            try {
                Run runner = run(run);
                runner.join();
                if (runner.m_exception != null) {
                    throw runner.m_exception;
                }
            } catch (InterruptedException e) {
                // interrupted while waiting; continue
            }
        }

        /**
         * Calls run directly instead of start, so the work happens in this thread and m_exception
         * is never checked.
         */
        static public void syncInThreadRun(IRun run) {
            Run runner = new Run(run);
            runner.run();
        }

        static public Run run(ArrayList<IRun> run) {
            Run runner = new Run(run);
            runner.start();
            return runner;
        }
        
        static public void syncRun(ArrayList<IRun> run) {
            try {
                Run runner = run(run);
                runner.join();
                if (runner.m_exception != null) {
                    throw runner.m_exception;
                }
            } catch (InterruptedException e) {
                // interrupted while waiting; continue
            }
        }

        static public void syncInThreadRun(ArrayList<IRun> run) {
            Run runner = new Run(run);
            runner.run();
        }

        IRun m_run;
        ArrayList<IRun> m_nestedRuns;
        // written by the handler on the failing thread, read by syncRun
        volatile RuntimeException m_exception;
        /**
         * Field initializers run before the constructor body, so this captures the handler in
         * place before the constructor installs this Run.
         */
        Thread.UncaughtExceptionHandler m_previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        
        public Run(IRun run) {
            m_run = run;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        
        public Run(ArrayList<IRun> runs) {
            // Copied, so later changes to the caller's list do not affect this run.
            m_nestedRuns = new ArrayList<IRun>(runs);
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        
        @Override
        public void run() {
            if (m_run != null) {
                try {
                    m_run.run();
                } catch (Throwable e) {
                    ControlEngine.handleException("Error during DVT action: " + e.getMessage(), e);
                }
            }
            if (m_nestedRuns != null) {
                for (IRun run : m_nestedRuns) {
                    // Non-null only when this loop itself raised the flag, marking that it must be
                    // lowered after the run.
                    Method scriptSetMethod = null;
                    Object scriptEngine = null;
                    try {
                        // Follows the internal fields h, thiz, parentScopeObject and engine in
                        // turn; a null at any step leaves no engine, and any exception in this
                        // block is ignored, so the run still goes ahead without the flag.
                        Object obj = ClassUtilities.internalValue(run, "h");
                        if (obj != null)
                            obj = ClassUtilities.internalValue(obj, "thiz");
                        if (obj != null)
                            obj = ClassUtilities.internalValue(obj, "parentScopeObject");
                        if (obj != null)
                            obj = ClassUtilities.internalValue(obj, "engine");
                        if (obj != null) {
                            // The first class in the hierarchy whose name contains ScriptEngine
                            // decides; the break ends the search there.
                            for (Class<?> clazz : ClassUtilities.getClassHierarchy(obj.getClass(), true)) {
                                if (clazz.getName().contains("ScriptEngine")) {
                                    scriptEngine = obj;
                                    Method scriptGetMethod = ClassUtilities.getMethod(scriptEngine.getClass(), "get", String.class);

                                    Object executingObj = scriptGetMethod.invoke(scriptEngine, "dvt.import.executing");
                                    // Example: the flag is false, so it is set true, the run
                                    // executes, then it is set back to false; a flag already true,
                                    // absent or not a Boolean is left as found and nothing is
                                    // reset.
                                    if (executingObj instanceof Boolean && !(Boolean) executingObj) {
                                        scriptSetMethod = ClassUtilities.getMethod(scriptEngine.getClass(), "put", String.class, Object.class);
                                        scriptSetMethod.invoke(scriptEngine, "dvt.import.executing", true);
                                    } else {
                                        scriptEngine = null;
                                        scriptSetMethod = null;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // ignore
                    }
                    try {
                        run.run();
                    } catch (Throwable e) {
                        ControlEngine.handleException("Error during DVT action", e);
                    }
                    if (scriptSetMethod != null) {
                        try {
                            scriptSetMethod.invoke(scriptEngine, "dvt.import.executing", false);
                        } catch (Throwable t) {
                            
                        }
                    }
                }
            }
            // Puts back the handler this Run replaced, leaving one that a later Run installed.
            if (Thread.getDefaultUncaughtExceptionHandler() == this)
                Thread.setDefaultUncaughtExceptionHandler(m_previousHandler);
        }
        
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // Other throwables are wrapped so syncRun can rethrow them unchecked; a later
            // exception overwrites an earlier one.
            if (e instanceof RuntimeException) {
                m_exception = (RuntimeException) e;
            } else {
                m_exception = new RuntimeException(e);
            }
            ControlEngine.handleException("Error during DVT action: " + m_exception.getMessage(),
                    m_exception);
        }
        
    }
    
}
