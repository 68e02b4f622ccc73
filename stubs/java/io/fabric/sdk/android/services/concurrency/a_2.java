// Stand-in for Fabric's obfuscated io.fabric.sdk.android.services.concurrency async task
// (PriorityAsyncTask), not served by any registry here. It runs on android.os.AsyncTask:
// a(Object[]) is doInBackground, a(Object) is onPostExecute and d_() is onPreExecute.
package io.fabric.sdk.android.services.concurrency;

import android.os.AsyncTask;

/**
 * No priorities or task dependencies here; the library's PriorityAsyncTask orders work by them.
 */
public abstract class a_2 extends AsyncTask<Object, Object, Object> {

    /** doInBackground: runs on the worker thread */
    protected abstract Object a(Object[] params);

    /** onPostExecute: runs on the main thread with the result of a(Object[]) */
    protected void a(Object result) {
    }

    /** onPreExecute: runs on the main thread before a(Object[]) */
    protected void d_() {
    }

    @Override
    protected final void onPreExecute() {
        d_();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return a(params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        a(result);
    }
}
