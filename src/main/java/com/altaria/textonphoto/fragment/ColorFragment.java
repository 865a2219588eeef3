/*
 * Lets the user pick a color with an AmbilWarnaDialog and reports it to the hosting activity as a
 * "Color" selection carrying the color as a hex string. The starting color comes from the
 * "hexColor" argument, or from a built-in default when that argument is empty. A dialog opens each
 * time the fragment's menu becomes visible, and another can be opened from the picker button.
 * Confirming either one goes through setColor, which updates the preview and notifies the host.
 */
package com.altaria.textonphoto.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.main.DrawableHelper;
import com.altaria.textonphoto.main.ImageSelectionListener;

import yuku.ambilwarna.AmbilWarnaDialog;

/** Color fragment for picking a color **/
public class ColorFragment extends Fragment {

    ImageSelectionListener host;
    ImageView colorPreview;
    /**
     * The default #4149b6 parses with full alpha, giving 0xFF4149B6.
     */
    private int currentColor = Color.parseColor("#4149b6");
    AmbilWarnaDialog colorDialog = null;
    String hexColor;

    public ColorFragment(){
        hexColor = "";
    }

    /** Update the preview color, tell hosting activity to update the image **/
    private void setColor(int newColor) {
        currentColor = newColor;
        // toHexString of the ARGB int has no '#' and includes alpha, e.g. 0xFF4149B6 gives
        // "ff4149b6", which parseColor reads as #AARRGGBB.
        hexColor = Integer.toHexString(newColor);
        colorPreview.setBackgroundColor(Color.parseColor("#" + hexColor));
        host.onImageSelected("0", "Color", hexColor, null, null, "", 0, "");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        host = (ImageSelectionListener) getActivity();
        View view = inflater.inflate(R.layout.fragment_color, container, false);
        ImageButton pickerButton = (ImageButton) view.findViewById(R.id.img_colorPicker);
        colorPreview = (ImageView) view.findViewById(R.id.img_color);

        String hex = getArguments().getString("hexColor");
        // The argument is a hex string without '#', in the form setColor produces; an empty string
        // keeps the default color and leaves the preview background unset.
        if(!hex.equals("")) {
            currentColor = Color.parseColor("#" + hex);
            colorPreview.setBackgroundColor(currentColor);
        }

        pickerButton.setOnClickListener(new PickerButtonListener());
        colorPreview.setOnClickListener(new PreviewClickListener());
        TextView titleText = (TextView) view.findViewById(R.id.textH);
        TextView labelText = (TextView) view.findViewById(R.id.txtGal);
        TextView hintText = (TextView) view.findViewById(R.id.img_);
        titleText.setTypeface(DrawableHelper.getHeaderTypeface(getActivity()));
        labelText.setTypeface(DrawableHelper.getBodyTypeface(getActivity()));
        hintText.setTypeface(DrawableHelper.getBodyTypeface(getActivity()));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the dialog last opened through setMenuVisibility, if any.
        if (colorDialog != null)  colorDialog.getDialog().cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (colorDialog != null)  colorDialog.getDialog().cancel();
    }

    /** Show color picker dialog whenever this fragment's menu becomes visible **/
    @Override
    public void setMenuVisibility(final boolean visible) {
        if (visible) {
            try {
                // A new dialog is made on each visible call and replaces the stored one; a
                // NullPointerException while building or showing it is printed and the dialog is
                // skipped.
                colorDialog = new AmbilWarnaDialog(getActivity(), currentColor, new ColorChangeListener());
                colorDialog.show();
            }catch (NullPointerException ex){ex.printStackTrace();}
        }
        // The superclass call comes after the dialog step, on both visible and hidden calls.
        super.setMenuVisibility(visible);
    }
    class ColorChangeListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
        @Override
        public void onOk(AmbilWarnaDialog dialog, int color) {
            setColor(color);
        }
        @Override
        public void onCancel(AmbilWarnaDialog dialog) {}
    }

    class PreviewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Re-sends the last color picked in this instance; until a color is confirmed,
            // hexColor is empty and the click does nothing, even when the argument set the
            // preview.
            if(!hexColor.equals("")) {
                host.onImageSelected("0", "Color", hexColor, null, null, "", 0, "");
            }
        }
    }

    class PickerButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Opens a separate dialog starting at the current color; confirming it also goes
            // through setColor.
            new AmbilWarnaDialog(getActivity(), currentColor, new PickerDialogListener()).show();
        }

        class PickerDialogListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                setColor(color);
            }
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {}
        }
    }
}
