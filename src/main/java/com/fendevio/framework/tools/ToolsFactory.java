/*
 * Holds one shared instance of each tool class, created when ToolsFactory is loaded; each public
 * field and its getter return that same object, so all callers share any state a tool keeps.
 */
package com.fendevio.framework.tools;

public class ToolsFactory {

    public final static DateTool _DateTool = new DateTool();

    public final static MathTool _MathTool = new MathTool();

    public final static ListTool _ListTool = new ListTool();

    public final static EscapeTool _EscapeTool = new EscapeTool();

    public final static JStringTool _JStringTool = new JStringTool();

    public final static NumberTool _NumberTool = new NumberTool();

    public static DateTool getDateTool() {
        return _DateTool;
    }

    public static MathTool getMathTool() {
        return _MathTool;
    }

    public static ListTool getListTool() {
        return _ListTool;
    }

    public static EscapeTool getEscapeTool() {
        return _EscapeTool;
    }

    public static JStringTool getJStringTool() {
        return _JStringTool;
    }

    public static NumberTool getNumberTool() {
        return _NumberTool;
    }
}
