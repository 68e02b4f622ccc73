/*
 * Receives the TimeValue chosen in CountryCodeDialog; it may be null, as after the "never" row.
 */
package com.drasalor.sked.dialog;

public interface SelectionListener5 {

    void onSelected(TimeValue selected);

}
