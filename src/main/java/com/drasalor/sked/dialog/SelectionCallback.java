/*
 * Single callback that receives the Calendar2 option ChoiceSelectListener passes on a click.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.Calendar2;

public interface SelectionCallback {

    void onSelected(Calendar2 option);
}
