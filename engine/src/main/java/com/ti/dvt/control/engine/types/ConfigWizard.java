/*
 * Wizard model that keeps pages, buttons, an apply label and a message, and drives a dialog object
 * obtained from ControlEngine. The dialog is created lazily in getWizard and made again after
 * setDisposed, so calls that go through getWizard act on a dialog not marked disposed. execute
 * runs the dialog and records completion in m_bFinished; setCanFinish, cancel and refresh forward
 * a named call to it.
 */
package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.core.ControlEngine;

import java.util.ArrayList;

public class ConfigWizard extends ConfigWidget implements IExecute {
    private Object m_wizard;
    private ArrayList<Object> m_pages = new ArrayList<Object>();
    private ArrayList<ConfigButton> m_buttons = new ArrayList<ConfigButton>();
    private boolean m_bDisposed = false;
    /**
     * Starts as "Start"; setFinished switches it to "Apply", and nothing in this class switches it
     * back.
     */
    private String m_applyText = "Start";
    private String m_message;
    private boolean m_bFinished = false;
    
    public ConfigWizard() {}
    public ConfigWizard(String title) {
        super(title);
    }
    
    protected Object getWizard() {
        // Makes a dialog when none exists or setDisposed has marked the current one, then clears
        // the mark so later calls reuse it.
        if (m_wizard == null || (m_wizard != null && isDisposed())) {
            m_wizard = ControlEngine.get().getNewConfigDialog(ConfigWizard.class.getName());
            m_bDisposed = false;
        }
        return m_wizard;
    }
    
    public void setDisposed() {
        m_bDisposed = true;
    }
    
    public boolean isDisposed() {
        return m_bDisposed;
    }
    
    public void addPage(Object wizardPage) {
        m_pages.add(wizardPage);
    }
    
    public void addPages(ArrayList<Object> wizardPages) {
        m_pages.addAll(wizardPages);
    }
    
    public ArrayList<Object> getPages() {
        return m_pages;
    }
    
    public void addButton(ConfigButton button) {
        m_buttons.add(button);
    }
    
    public ArrayList<ConfigButton> getButtons() {
        return m_buttons;
    }
    
    public void setApplyText(String applyText) {
        m_applyText = applyText;
    }
    
    public String getApplyText() {
        return m_applyText;
    }
    
    public void setMessage(String message) {
        m_message = message;
    }
    
    public String getMessage() {
        return m_message;
    }
    
    public void setCanFinish(boolean bCanFinish) throws Exception {
        // Passes the method name, a boolean parameter type and the value to ControlEngine.execute
        // for the dialog.
        ControlEngine.execute("setCanFinish", getWizard(), new Class[] {boolean.class}, new Object[] {bCanFinish});
    }
    
    public void cancel() throws Exception {
        ControlEngine.execute("cancel", getWizard());
    }
    
    public void setFinished(boolean bFinished) {
        m_bFinished = bFinished;
        // The label becomes "Apply" whether the flag is true or false.
        m_applyText = "Apply";
    }
    
    public boolean getFinished() {
        return m_bFinished;
    }
    
    @Override
    public void execute() throws Exception {
        m_bFinished = false;
        // m_bFinished is reset first and set only when ControlEngine.execute returns false for
        // this dialog.
        if (!ControlEngine.execute(getWizard(), ConfigWizard.this)) {
            m_bFinished = true;
        }
    }
    
    public void refresh() throws Exception {
        ControlEngine.execute("refresh", getWizard());
    }
    
}
