package com.brivania.debuger.model;

/**
 * A tab of the debugger's screens (FYDLogService.loadMethodsFromModule keys it by name).
 */
public class FYDebugerTabViewInfo {
}
