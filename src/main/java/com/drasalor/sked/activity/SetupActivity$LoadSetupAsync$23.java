/*
 * Toggles a collapsible setup section each time its header image is tapped. An expanded list is
 * emptied and a collapsed one is refilled from the activity's sectionItemsT, the arrow icon is
 * switched to match, and the list height is recomputed.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.ImageView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.EntryListAdapter;
import com.drasalor.sked.app2.SettingsRegistry;

import java.util.ArrayList;

final class SetupActivity$LoadSetupAsync$23 implements View.OnClickListener {
   private SetupActivity.LoadSetupAsync loader;
   private ImageView view;

   SetupActivity$LoadSetupAsync$23(SetupActivity.LoadSetupAsync loader, ImageView view) {
      this.loader = loader;
      this.view = view;
   }

   @Override
   public final void onClick(View v) {
      // Runs on every tap, before the toggle, with the full item list whether the section is
      // opening or closing.
      SettingsRegistry.setUiSettings(this.loader.setupActivity.sectionItemsT);
      EntryListAdapter adapter = (EntryListAdapter)this.loader.setupActivity.sectionListK.getAdapter();
      ArrayList entries;
      // Toggle between collapsed (empty) and expanded section content
      if (adapter.getItems().size() > 0) {
         this.view.setImageResource(R.drawable.ic_expand_more_24dp);
         entries = new ArrayList();
      } else {
         this.view.setImageResource(R.drawable.ic_expand_less_24dp);
         entries = this.loader.setupActivity.sectionItemsT;
      }

      adapter.setItems(entries);
      adapter.notifyDataSetChanged();
      // Recomputed after the adapter change, since the row count has just dropped to zero or
      // returned to the full list.
      SetupActivity.setListViewHeight(this.loader.setupActivity.sectionListK);
   }
}
