/*
 * Callback receiving the Lesson confirmed in TimeValue's time dialog.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.Lesson;

public interface TimeSelectedListener
{
    void onSelected(Lesson time);
}
