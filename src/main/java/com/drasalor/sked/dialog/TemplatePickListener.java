/*
 * Callback that receives the name of the template tapped in TemplateDialog.
 */
package com.drasalor.sked.dialog;

public interface TemplatePickListener {
    public void onTemplatePicked(String name);
}
