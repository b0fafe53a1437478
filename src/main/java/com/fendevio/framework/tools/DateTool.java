package com.fendevio.framework.tools;

/**
 * Date helpers for pages, handed out as one shared instance by ToolsFactory. It keeps no per-call
 * state.
 */
public class DateTool {
}
