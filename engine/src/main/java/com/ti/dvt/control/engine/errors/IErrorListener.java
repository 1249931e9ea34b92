/*
 * Receives the four message levels that ErrorLogger broadcasts.
 */
package com.ti.dvt.control.engine.errors;

public interface IErrorListener
{
	void writeError(String strError);
	void writeWarning(String strWarning);
	void writeInfo(String strInfo);
	void writeAlert(String strMessage);
}
