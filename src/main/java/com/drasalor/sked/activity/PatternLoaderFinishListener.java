/*
 * Closes the pattern-creation activity once the load-failure message is dismissed.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.VoidCallback;

final class PatternLoaderFinishListener implements VoidCallback {
    private PatternLoader loader;

    PatternLoaderFinishListener(PatternLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onComplete() {
        loader.createActivity.finish();
    }
}
