/*
 * Maps a stored language label to a language code and switches the app's locale to it.
 * applySavedLanguage reads the label from the database entry keyed "LANGUAGE", while applyLanguage
 * takes it from a Note argument. Both also fill AppState.itemCatalog if it is still null. They
 * then either pass the code to applyLocale or, when the label matches none of the known names,
 * re-apply the current default language. Every step runs inside a catch-all that only prints the
 * stack trace, so a null note or a database error is logged rather than thrown.
 */
package com.drasalor.sked.analytics2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.drasalor.sked.R;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.state.AppState;

import java.util.Locale;

public abstract class LocaleUtils {
    /**
     * Gets the user's language preference and applies the language to the given context.
     *
     * @param context The context on which to apply the language settings.
     */
    public static void applySavedLanguage(final Context context) {
        try {
            final DatabaseHelper db = DatabaseHelper.getInstance(context);
            final Note note = db.getExtra("LANGUAGE");
            // The catalog is loaded only when no earlier caller has set it, so repeated calls
            // reuse the same catalog; the application context is used for the load.
            if (AppState.itemCatalog == null) {
                AppState.itemCatalog = db.getSetupSettings(context
                        .getApplicationContext());
            }

            String language = "";
            // Labels come from getString in the context's current configuration, so the stored
            // body must equal the label as spelled in the active UI language; a body saved in
            // another language matches nothing and falls through to the default branch. Example: a
            // body equal to R.string.language_spanish gives "es".
            if (note.getBody().equals(context.getResources().getString(R.string.language_english))) {
                language = "en";
            } else if (note.getBody().equals(context.getResources().getString(R.string.language_spanish))) {
                language = "es";
            } else if (note.getBody().equals(context.getResources().getString(R.string.language_portuguese))) {
                language = "pt";
            } else if (note.getBody().equals(context.getResources().getString(R.string.language_french))) {
                language = "fr";
            } else if (note.getBody().equals(context.getResources().getString(R.string.language_italian))) {
                language = "it";
            } else if (note.getBody().equals(context.getResources().getString(R.string.language_german))) {
                language = "de";
            } else if (note.getBody().equals(context.getResources().getString(R.string.language_japanese))) {
                language = "ja";
            } else {

                // For an unmatched label, only the language part of the current default locale is
                // kept, dropping any country, and it is applied here without calling applyLocale.
                // Locale.getDefault() reflects any earlier applyLocale call in this process,
                // because that method also sets the default.
                Locale locale = new Locale(Locale.getDefault().getLanguage());
                Locale.setDefault(locale);

                Configuration configuration = new Configuration();
                configuration.locale = locale;

                context.getResources()
                        .updateConfiguration(
                                configuration,
                                context.getResources()
                                        .getDisplayMetrics());

                return;
            }

            applyLocale(context, language);

        } catch (Exception ex) {

            ex.printStackTrace();

        }

    }

    /**
     * Uses the same mapping and fallback as applySavedLanguage, but the label comes from the given
     * note instead of the database; only the catalog load touches the database here.
     */
    public static void applyLanguage(final Context context, final Note note) {

        try {
            final DatabaseHelper db = DatabaseHelper.getInstance(context);
            if (AppState.itemCatalog == null) {
                AppState.itemCatalog = db.getSetupSettings(context
                        .getApplicationContext());
            }

            String language = "";
            if (note.getBody().equals(context.getResources().getString(R.string.language_english))) {
                language = "en";
            } else if (note.getBody().equals(context.getResources().getString(R.string.language_spanish))) {
                language = "es";
            } else if (note.getBody().equals(context.getResources().getString(R.string.language_portuguese))) {
                language = "pt";
            } else if (note.getBody().equals(context.getResources().getString(R.string.language_french))) {
                language = "fr";
            } else if (note.getBody().equals(context.getResources().getString(R.string.language_italian))) {
                language = "it";
            } else if (note.getBody().equals(context.getResources().getString(R.string.language_german))) {
                language = "de";
            } else if (note.getBody().equals(context.getResources().getString(R.string.language_japanese))) {
                language = "ja";
            } else {

                Locale locale = new Locale(Locale.getDefault().getLanguage());
                Locale.setDefault(locale);

                Configuration configuration = new Configuration();
                configuration.locale = locale;

                context.getResources()
                        .updateConfiguration(
                                configuration,
                                context.getResources()
                                        .getDisplayMetrics());

                return;
            }

            applyLocale(context, language);

        } catch (Exception ex) {

            ex.printStackTrace();

        }

    }

    /**
     * Applies the locale to the context's resources.
     * @param context The context on which to set the language.
     * @param language The language code to apply on our application, i.e. "en"
     */
    private static void applyLocale(final Context context, final String language) {
        Locale locale;
        Configuration configuration;

        // Both branches build a Configuration that carries the new Locale and set the JVM default.
        // On Lollipop and later, setLocale is used and a configuration context is created; older
        // releases assign the locale field directly.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.LOLLIPOP) {

            locale = new Locale(language);

            Locale.setDefault(locale);

            configuration = new Configuration();
            configuration.setLocale(locale);

            // The returned context is not kept; the language reaches the given context through the
            // updateConfiguration call below.
            context.getApplicationContext()
                    .createConfigurationContext(
                            configuration);

        } else {

            locale = new Locale(language);

            Locale.setDefault(locale);

            configuration = new Configuration();
            configuration.locale = locale;

        }

        // This runs for both branches and rewrites the resources of the context passed in, keeping
        // its display metrics, so strings loaded from it afterwards use the new language.
        context.getResources()
                .updateConfiguration(
                        configuration,
                        context.getResources()
                                .getDisplayMetrics());
    }

}
