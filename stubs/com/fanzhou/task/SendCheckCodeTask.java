// Stand-in for the maker's task library (com.fanzhou.task): sends a check code off the main thread through its listener, as an AsyncRunner.
package com.fanzhou.task;

public class SendCheckCodeTask extends AsyncRunner {
}
