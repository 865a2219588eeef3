/*
 * Builds a text layer from an image and a TextView on top of BorderedView's frame, so the frame is
 * child 0, the background 1 and the words 2. The background is sized by alignment rules to the
 * text box, padding included. bgDrawable, bgColor and bgAlpha are kept beside the views because
 * the image view cannot give them back, and getTextInfo reads them with the views' state into a
 * TextInfo that setTextInfo can apply again.
 */
package com.fennotro.textmodule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A text layer: a background image (child 1, a drawable or a colour) behind the words (child 2),
 * drawn in a font from the assets.
 */
public class TextStickerView extends BorderedView {

    private final ImageView background;
    private final TextView textView;
    private String fontName;
    private String bgDrawable = "0";
    /**
     * 0 while no colour is shown; setBgDrawable resets it.
     */
    private int bgColor = 0;
    /**
     * Kept separately so a new drawable or colour gets the same alpha.
     */
    private int bgAlpha = 255;

    public TextStickerView(Context context) {
        super(context);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        textView = new TextView(context);
        // The alignment rules below point at this id, so it must be set before they are added.
        textView.setId(generateViewId());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        textView.setTextColor(Color.BLACK);
        int padding = Math.round(10 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // The 0x0 size is replaced by the four ALIGN rules, which stretch it over the text box,
        // padding included.
        LayoutParams backgroundParams = new LayoutParams(0, 0);
        backgroundParams.addRule(ALIGN_LEFT, textView.getId());
        backgroundParams.addRule(ALIGN_TOP, textView.getId());
        backgroundParams.addRule(ALIGN_RIGHT, textView.getId());
        backgroundParams.addRule(ALIGN_BOTTOM, textView.getId());
        // Added before the text so it draws behind it.
        addView(background, backgroundParams);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /** Draws the words in the font at the asset path "category/file". */
    public void setFont(String fontName) {
        this.fontName = fontName;
        // A path with no matching asset makes createFromAsset throw.
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontName));
    }

    /** Puts the named drawable behind the words; "0" takes it away. */
    public void setBgDrawable(String name) {
        bgDrawable = name;
        // Choosing a drawable clears the colour, so a colour set earlier is not reported along
        // with it.
        bgColor = 0;
        if (name.equals("0")) {
            background.setImageDrawable(null);
        } else {
            background.setImageResource(getResources().getIdentifier(name, "drawable", getContext().getPackageName()));
            // A new image needs the alpha set again.
            background.setImageAlpha(bgAlpha);
        }
    }

    public TextInfo getTextInfo() {
        TextInfo info = new TextInfo();
        info.setText(getText());
        info.setFontName(fontName);
        info.setTextColor(textView.getCurrentTextColor());
        info.setTextAlpha(Math.round(textView.getAlpha() * 255));
        info.setShadowColor(textView.getShadowColor());
        info.setShadowProg(Math.round(textView.getShadowRadius()));
        info.setBgDrawable(bgDrawable);
        info.setBgColor(bgColor);
        info.setBgAlpha(bgAlpha);
        info.setPosX(getX());
        info.setPosY(getY());
        info.setWidth(getWidth());
        info.setHeight(getHeight());
        info.setRotation(getRotation());
        info.setType("TEXT");
        info.setOrder(getParent() == null ? 0 : ((ViewGroup) getParent()).indexOfChild(this));
        info.setTextGravity(String.valueOf(textView.getGravity()));
        return info;
    }

    /** Shows a saved text layer: words, font, colours, background, place and rotation. */
    public void setTextInfo(TextInfo info) {
        setText(info.getText());
        if (info.getFontName() != null) {
            setFont(info.getFontName());
        }
        textView.setTextColor(info.getTextColor());
        textView.setAlpha(info.getTextAlpha() / 255f);
        // Set before setBgDrawable, which applies bgAlpha to the drawable it loads.
        bgAlpha = info.getBgAlpha();
        setBgDrawable(info.getBgDrawable());
        if (info.getBgColor() != 0) {
            bgColor = info.getBgColor();
            // A non-zero colour replaces the drawable just loaded, since setBgDrawable had reset
            // bgColor to 0.
            background.setImageDrawable(new ColorDrawable(bgColor));
            background.setImageAlpha(bgAlpha);
        }
        setX(info.getPosX());
        setY(info.getPosY());
        setRotation(info.getRotation());
    }
}
