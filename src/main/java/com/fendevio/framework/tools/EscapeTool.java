package com.fendevio.framework.tools;

/**
 * Escape helpers for pages, handed out as one shared instance by ToolsFactory. It keeps no per-call
 * state.
 */
public class EscapeTool {
}
