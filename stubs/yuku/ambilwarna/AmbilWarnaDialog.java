/*
 * Stand-in for the AmbilWarna colour picker dialog (not its code): a plain AlertDialog built in
 * code with a preview swatch and three SeekBars (hue 0-360, saturation 0-100, value 0-100). OK
 * reports the opaque colour shown; Cancel or cancelling the dialog reports onCancel.
 */
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class AmbilWarnaDialog {

    public interface OnAmbilWarnaListener {
        void onOk(AmbilWarnaDialog dialog, int color);

        void onCancel(AmbilWarnaDialog dialog);
    }

    private final AlertDialog dialog;
    private final OnAmbilWarnaListener listener;
    private final View preview;
    private final SeekBar hueBar;
    private final SeekBar satBar;
    private final SeekBar valBar;
    private int currentColor;

    public AmbilWarnaDialog(Context context, int color, OnAmbilWarnaListener listener) {
        this.listener = listener;
        currentColor = color | 0xFF000000;
        float[] hsv = new float[3];
        Color.colorToHSV(currentColor, hsv);

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        preview = new View(context);
        preview.setBackgroundColor(currentColor);
        root.addView(preview, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        hueBar = addBar(context, root, "Hue", 360, Math.round(hsv[0]));
        satBar = addBar(context, root, "Saturation", 100, Math.round(hsv[1] * 100));
        valBar = addBar(context, root, "Value", 100, Math.round(hsv[2] * 100));

        SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateColor();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        hueBar.setOnSeekBarChangeListener(change);
        satBar.setOnSeekBarChangeListener(change);
        valBar.setOnSeekBarChangeListener(change);

        dialog = new AlertDialog.Builder(context)
                .setView(root)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (AmbilWarnaDialog.this.listener != null) {
                            AmbilWarnaDialog.this.listener.onOk(AmbilWarnaDialog.this, currentColor);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        notifyCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        notifyCancel();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    private static SeekBar addBar(Context context, LinearLayout root, String label, int max, int progress) {
        TextView text = new TextView(context);
        text.setText(label);
        root.addView(text);
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        bar.setProgress(progress);
        root.addView(bar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    /** The colour follows the three bars once any of them moves. */
    private void updateColor() {
        // Hue, saturation and value are read back as whole steps of the bars, so once any bar
        // moves, the other two components lose their fractions and the colour can shift slightly
        // from the one passed in. For example, a saturation of 0.505 was set as 51 and comes back
        // as 0.51. The library's own picker keeps these components as floats.
        float[] hsv = {hueBar.getProgress(), satBar.getProgress() / 100f, valBar.getProgress() / 100f};
        currentColor = Color.HSVToColor(0xFF, hsv);
        preview.setBackgroundColor(currentColor);
    }

    private void notifyCancel() {
        if (listener != null) {
            listener.onCancel(this);
        }
    }
}
