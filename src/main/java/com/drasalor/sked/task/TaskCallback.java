/*
 * Callback that ScheduleSaveTask calls after saving and refreshing, before it starts sync.
 */
package com.drasalor.sked.task;

public interface TaskCallback {
	void onFinished();
}
