/*
 * Delayed task that lets taps outside ListDialogs' current dialog cancel it; any exception is
 * printed.
 */
package com.drasalor.sked.dialog;

final class EnableCancelTask implements Runnable {
	@Override
	public void run() {
		try {
			if (ListDialogs.currentDialog != null) {
				ListDialogs.currentDialog.setCanceledOnTouchOutside(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
