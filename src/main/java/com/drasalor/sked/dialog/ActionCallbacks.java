/*
 * Declares four void, no-argument callbacks an implementing class must supply.
 */
package com.drasalor.sked.dialog;

public interface ActionCallbacks {

    void onAccept();

    void onReject();

    void onNeutral();

    void onDismiss();
}
