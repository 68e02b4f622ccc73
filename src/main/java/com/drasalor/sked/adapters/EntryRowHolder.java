/*
 * Tag object for a settings row, carrying the SettingRowHolder built when the row was first
 * inflated.
 */
package com.drasalor.sked.adapters;

import com.drasalor.sked.views.SettingRowHolder;

final class EntryRowHolder {

    SettingRowHolder rowViews;
}
