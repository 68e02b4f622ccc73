/*
 * Builds a modal color chooser whose state lives in five seek bars: red, green and blue from 0 to
 * 255, alpha from 0 to 255, and brightness from 0 to 100 percent. The constructor inflates the
 * layout, seeds the bars from a "#RRGGBB" string (or white when it is null), tints each bar, and
 * wires listeners so that any bar change recomputes the color through applyBrightness and repaints
 * the preview. Tapping a swatch in the grid calls setColor, which reseeds the color bars and
 * resets brightness. Confirm drops alpha, stores the six-digit hex in colorHex and passes it to
 * the listener, and callers must call show() to display the dialog.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import com.drasalor.sked.R;
import com.drasalor.sked.adapters.StringArrayAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

/**
 * Displays a dialog for choosing a color
 */
public final class ColorPickerDialog extends BaseDialog {

    /**
     * The only picker mode assigned; the constructor stores it in pickerMode.
     */
    private static final int PICKER_COLOR_MODE = 0;

    private int pickerMode;
    /**
     * Color string last applied, by the constructor or by setColor; a null value at construction
     * starts the bars at white.
     */
    private String initialColor;
    /**
     * Set only when Confirm is pressed with a non-null listener, so it stays null until then; it
     * holds "#RRGGBB" with no alpha.
     */
    String colorHex;

    /**
     * Every listener reads all five bars to rebuild the full color, so all five must be assigned
     * before any listener can fire.
     */
    AppCompatSeekBar redSeek, greenSeek, blueSeek, alphaSeek, brightnessSeek;

    /**
     * Its background shows the combined color from all five bars.
     */
    View preview;

    /**
     * Main Constructor
     *
     * @param context     context to use
     * @param color       initial color
     * @param listener    listener for a color being selected
     */
    @SuppressLint("InflateParams")
    public ColorPickerDialog(final Activity context, String color, final ColorSelectedListener listener) {
        // Called first, before this instance assigns its own dialog below.
        dismissActive();
        pickerMode = PICKER_COLOR_MODE;
        initialColor = color;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the view becomes the dialog content through
        // setContentView further down; the lint warning about this is suppressed on the
        // constructor.
        View view = inflater.inflate(R.layout.color_picker_dialog, null);


        preview = view.findViewById(R.id.preview);
        redSeek = (AppCompatSeekBar) view.findViewById(R.id.red_seek);
        greenSeek = (AppCompatSeekBar) view.findViewById(R.id.green_seek);
        blueSeek = (AppCompatSeekBar) view.findViewById(R.id.blue_seek);
        alphaSeek = (AppCompatSeekBar) view.findViewById(R.id.alpha_seek);
        brightnessSeek = (AppCompatSeekBar) view.findViewById(R.id.brightness_seek);

        // Each grid item is a String passed straight to setColor, so items must be in "#RRGGBB"
        // form for parseHexColor and Color.parseColor to accept them.
        StringArrayAdapter adapter = new StringArrayAdapter(context);
        GridView grid = view.findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getAdapter().getItem(position);
                setColor(item);
            }
        });

        LinearLayout dialogLl = view.findViewById(R.id.dialogLl);
        // The THEME entry's value picks the background: only an exact match with the light-theme
        // string gives the light color, and any other value gives the dark one.
        EventsPromptDialog theme = AppState.itemCatalog.getItemsByName().get("THEME");
        if (theme.getValue().equals(context.getResources().getString(R.string.event_theme_light))) {
            dialogLl.setBackgroundColor(context.getResources().getColor(R.color.output_background_light));
        } else {
            dialogLl.setBackgroundColor(context.getResources().getColor(R.color.output_background_dark));
        }

        //adjust the initial seekbar color
        int[] intColor;
        // The bars are seeded before their listeners are attached below, so these setProgress
        // calls do not repaint the preview, which is why the preview is set here directly. With a
        // null color the preview keeps its layout background.
        if (initialColor != null) {
            // Example: "#FF8000" gives {255, 128, 0}.
            intColor = parseHexColor(color);
            preview.setBackgroundColor(Color.parseColor(color));
        } else {
            intColor = new int[3];
            intColor[0] = 255;
            intColor[1] = 255;
            intColor[2] = 255;
        }
        redSeek.setMax(255);
        redSeek.setProgress(intColor[0]);
        // Tints the red bar with pure red at the chosen intensity, so it is black at 0 and full
        // red at 255; green and blue below follow the same pattern.
        int r = Color.argb(255, intColor[0], 0, 0);
        // SRC_IN keeps the drawable's shape but paints it entirely in the filter color.
        redSeek.getProgressDrawable().setColorFilter(r, PorterDuff.Mode.SRC_IN);
        // SeekBar.getThumb() exists only from API 16, so older devices get only the track tinted;
        // the same guard repeats for every bar.
        if (Build.VERSION.SDK_INT >= 16) {
            redSeek.getThumb().setColorFilter(r, PorterDuff.Mode.SRC_IN);
        }

        greenSeek.setMax(255);
        greenSeek.setProgress(intColor[1]);
        int g = Color.argb(255, 0, intColor[1], 0);
        greenSeek.getProgressDrawable().setColorFilter(g, PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= 16) {
            greenSeek.getThumb().setColorFilter(g, PorterDuff.Mode.SRC_IN);
        }

        blueSeek.setMax(255);
        blueSeek.setProgress(intColor[2]);
        int b = Color.argb(255, 0, 0, intColor[2]);
        blueSeek.getProgressDrawable().setColorFilter(b, PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= 16) {
            blueSeek.getThumb().setColorFilter(b, PorterDuff.Mode.SRC_IN);
        }

        alphaSeek.setMax(255);
        // The alpha slider and the brightness tint below use the initial color, or white when it
        // is null.
        int startColor = initialColor != null ? Color.parseColor(initialColor) : Color.WHITE;
        // A "#RRGGBB" string parses with alpha 255, so the alpha bar starts full unless an
        // eight-digit "#AARRGGBB" color is given.
        alphaSeek.setProgress(Color.alpha(startColor));
        int a = startColor;
        alphaSeek.getProgressDrawable().setColorFilter(a, PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= 16) {
            alphaSeek.getThumb().setColorFilter(a, PorterDuff.Mode.SRC_IN);
        }

        // Brightness is a percentage, and 100 leaves the color unchanged in applyBrightness, so
        // the dialog opens at full brightness.
        brightnessSeek.setMax(100);
        brightnessSeek.setProgress(100);
        int r2 = startColor;
        brightnessSeek.getProgressDrawable().setColorFilter(r2, PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= 16) {
            brightnessSeek.getThumb().setColorFilter(r2, PorterDuff.Mode.SRC_IN);
        }

        // From here on, setProgress calls, including those in setColor, fire these listeners with
        // fromUser false whenever the value changes.
        redSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Rebuilds the full color from all five bars instead of from progress alone, so
                // changing red keeps the other channels, alpha and brightness.
                int intColor = applyBrightness(
                        Color.argb(alphaSeek.getProgress(), redSeek.getProgress(), greenSeek.getProgress(), blueSeek.getProgress()),
                        brightnessSeek.getProgress());
                preview.setBackgroundColor(intColor);
                // The brightness bar is tinted with the final color so it previews the result,
                // while the red bar itself shows only its own channel.
                brightnessSeek.getProgressDrawable().setColorFilter(intColor, PorterDuff.Mode.SRC_IN);
                if (Build.VERSION.SDK_INT >= 16) {
                    brightnessSeek.getThumb().setColorFilter(intColor, PorterDuff.Mode.SRC_IN);
                }
                int r = Color.argb(255, progress, 0, 0);
                seekBar.getProgressDrawable().setColorFilter(r, PorterDuff.Mode.SRC_IN);
                if (Build.VERSION.SDK_INT >= 16) {
                    seekBar.getThumb().setColorFilter(r, PorterDuff.Mode.SRC_IN);
                }
            }
        });

        greenSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same steps as the red listener; only the bar's own tint differs, using pure
                // green at its level.
                int intColor = applyBrightness(
                        Color.argb(alphaSeek.getProgress(), redSeek.getProgress(), greenSeek.getProgress(), blueSeek.getProgress()),
                        brightnessSeek.getProgress());
                preview.setBackgroundColor(intColor);
                brightnessSeek.getProgressDrawable().setColorFilter(intColor, PorterDuff.Mode.SRC_IN);
                if (Build.VERSION.SDK_INT >= 16) {
                    brightnessSeek.getThumb().setColorFilter(intColor, PorterDuff.Mode.SRC_IN);
                }
                int g = Color.argb(255, 0, progress, 0);
                seekBar.getProgressDrawable().setColorFilter(g, PorterDuff.Mode.SRC_IN);
                if (Build.VERSION.SDK_INT >= 16) {
                    seekBar.getThumb().setColorFilter(g, PorterDuff.Mode.SRC_IN);
                }
            }
        });

        blueSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same steps as the red listener, with the bar tinted pure blue at its level.
                int intColor = applyBrightness(
                        Color.argb(alphaSeek.getProgress(), redSeek.getProgress(), greenSeek.getProgress(), blueSeek.getProgress()),
                        brightnessSeek.getProgress());
                preview.setBackgroundColor(intColor);
                brightnessSeek.getProgressDrawable().setColorFilter(intColor, PorterDuff.Mode.SRC_IN);
                if (Build.VERSION.SDK_INT >= 16) {
                    brightnessSeek.getThumb().setColorFilter(intColor, PorterDuff.Mode.SRC_IN);
                }
                int b = Color.argb(255, 0, 0, progress);
                seekBar.getProgressDrawable().setColorFilter(b, PorterDuff.Mode.SRC_IN);
                if (Build.VERSION.SDK_INT >= 16) {
                    seekBar.getThumb().setColorFilter(b, PorterDuff.Mode.SRC_IN);
                }
            }
        });

        alphaSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Alpha comes from the new progress. Unlike the channel bars, the alpha bar is
                // tinted with the full resulting color, so it looks fainter as alpha drops.
                int c = Color.argb(progress, redSeek.getProgress(), greenSeek.getProgress(), blueSeek.getProgress());
                c = applyBrightness(c, brightnessSeek.getProgress());
                preview.setBackgroundColor(c);
                seekBar.getProgressDrawable().setColorFilter(c, PorterDuff.Mode.SRC_IN);
                if (Build.VERSION.SDK_INT >= 16) {
                    seekBar.getThumb().setColorFilter(c, PorterDuff.Mode.SRC_IN);
                }
            }
        });

        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: red 255, green 0, blue 0 with brightness at 50 gives about (128, 0, 0),
                // with alpha unchanged.
                int intColor = applyBrightness(
                        Color.argb(alphaSeek.getProgress(), redSeek.getProgress(), greenSeek.getProgress(), blueSeek.getProgress())
                        , brightnessSeek.getProgress());
                preview.setBackgroundColor(intColor);
                seekBar.getProgressDrawable().setColorFilter(intColor, PorterDuff.Mode.SRC_IN);
                if (Build.VERSION.SDK_INT >= 16) {
                    seekBar.getThumb().setColorFilter(intColor, PorterDuff.Mode.SRC_IN);
                }
            }
        });

        Button button = view.findViewById(R.id.negativeButton);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //cancel
                    dismissDialog();
                }
            });
        }

        // The confirm label is set in code, replacing any text from the layout.
        button = (Button) view.findViewById(R.id.confirmButton);

        if (button != null) {
            button.setText(context.getResources().getString(R.string.confirm));
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With a null listener nothing is computed and colorHex keeps its old value;
                    // the dialog closes either way.
                    if (listener != null) {
                        int intColor = applyBrightness(
                                Color.argb(alphaSeek.getProgress(), redSeek.getProgress(), greenSeek.getProgress(), blueSeek.getProgress()),
                                brightnessSeek.getProgress());
                        // Masking clears the alpha byte, so %06X always prints exactly six digits
                        // and the alpha bar's value never reaches the result. Example: alpha 128,
                        // red 255, green 128, blue 0, brightness 100 gives 0x80FF8000, masked to
                        // 0xFF8000 and printed "#FF8000".
                        intColor = intColor & 0x00FFFFFF;
                        colorHex = String.format("#%06X", intColor);
                        // Recomputed from the same unchanged bars, so the listener receives the
                        // same string that was stored in colorHex.
                        intColor = applyBrightness(
                                Color.argb(alphaSeek.getProgress(), redSeek.getProgress(), greenSeek.getProgress(), blueSeek.getProgress())
                                , brightnessSeek.getProgress());
                        intColor = intColor & 0x00FFFFFF;
                        listener.onColorSelected(String.format("#%06X", intColor));
                    }
                    dismissDialog();
                }
            });
        }

        // Assigned to the inherited dialog field; nothing is displayed until show() is called.
        dialog = new Dialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // The window feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        if (window != null) {
            // Starts from the window's current attributes so that only width and height change.
            params.copyFrom(window.getAttributes());
            int screenSizePixels[] = LayoutMetrics.getInstance().getSizes();
            float dialogScale = DisplayScale.getScaleFactor(context);
            // The width is the first value from getSizes scaled by the display factor, so 1080 and
            // 0.9 give 972 pixels; the cast truncates any fraction.
            params.width = (int) (screenSizePixels[0] * dialogScale);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * Applies the brightness to obtain the correct value
     *
     * @param argb            the color value
     * @param brighnessFactor the brightness
     * @return                the correct value for the color
     */
    static int applyBrightness(int argb, float brighnessFactor) {
        // Scales only the HSV value component and leaves hue and saturation alone. A factor of 100
        // multiplies by 1.0, 50 halves the value, so pure red (255, 0, 0) becomes about (128, 0,
        // 0), and 0 yields black with the original alpha.
        float[] hsv = new float[3];
        Color.colorToHSV(argb, hsv);
        hsv[2] *= brighnessFactor * 0.01f;
        // The alpha channel is not carried into the HSV array, so it is handed back separately.
        return Color.HSVToColor(Color.alpha(argb), hsv);
    }

    /**
     * Converts a hex string
     *
     * @param color the hex string
     * @return an array of int values
     */
    private static int[] parseHexColor(String color) {
        // Reads fixed positions 1-2, 3-4 and 5-6 as red, green and blue, so the string must be '#'
        // followed by at least six hex digits. Shorter input throws
        // StringIndexOutOfBoundsException and non-hex digits throw NumberFormatException. Example:
        // "#00FF7F" gives {0, 255, 127}.
        int[] toReturn = new int[3];
        toReturn[0] = Integer.valueOf(color.substring(1, 3), 16);
        toReturn[1] = Integer.valueOf(color.substring(3, 5), 16);
        toReturn[2] = Integer.valueOf(color.substring(5, 7), 16);
        return toReturn;
    }

    /**
     * Returns the selected color hex value
     *
     * @return the color hex value
     */
    public final String getColorHex() {
        return colorHex;
    }

    /**
     * Method that updates the sliders with the color
     *
     * @param newColor the new color value
     */
    public final void setColor(String newColor) {
        // Unlike in the constructor, the listeners are attached now, so each setProgress that
        // changes a value also repaints the preview and tints. The alpha bar is not touched, so
        // the alpha the user chose is kept.
        initialColor = newColor;
        int[] intColor;
        if (initialColor != null) {
            intColor = parseHexColor(initialColor);
            // The preview is set from the raw string first; any listener call triggered below then
            // replaces it with the color derived from the bars.
            preview.setBackgroundColor(Color.parseColor(initialColor));
        } else {
            intColor = new int[3];
            intColor[0] = 255;
            intColor[1] = 255;
            intColor[2] = 255;
        }
        redSeek.setMax(255);
        redSeek.setProgress(intColor[0]);
        int r = Color.argb(255, intColor[0], 0, 0);
        redSeek.getProgressDrawable().setColorFilter(r, PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= 16) {
            redSeek.getThumb().setColorFilter(r, PorterDuff.Mode.SRC_IN);
        }

        greenSeek.setMax(255);
        greenSeek.setProgress(intColor[1]);
        int g = Color.argb(255, 0, intColor[1], 0);
        greenSeek.getProgressDrawable().setColorFilter(g, PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= 16) {
            greenSeek.getThumb().setColorFilter(g, PorterDuff.Mode.SRC_IN);
        }

        blueSeek.setMax(255);
        blueSeek.setProgress(intColor[2]);
        int b = Color.argb(255, 0, 0, intColor[2]);
        blueSeek.getProgressDrawable().setColorFilter(b, PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= 16) {
            blueSeek.getThumb().setColorFilter(b, PorterDuff.Mode.SRC_IN);
        }

        brightnessSeek.setMax(100);
        // Resets brightness to full, so a swatch is shown at its own value.
        brightnessSeek.setProgress(100);
        // Tinted after setProgress so that this tint replaces the one the brightness listener
        // applies.
        int r2 = Color.parseColor(initialColor);
        brightnessSeek.getProgressDrawable().setColorFilter(r2, PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= 16) {
            brightnessSeek.getThumb().setColorFilter(r2, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Shows the dialog
     */
    public final void show() {
        // The constructor only builds the dialog; it appears when this is called.
        showDialog();
    }
}
