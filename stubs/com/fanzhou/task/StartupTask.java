// Stand-in for the maker's task library (com.fanzhou.task): the start-up work of the splash screen, run as a SimpleTask.
package com.fanzhou.task;

public class StartupTask extends SimpleTask {
}
