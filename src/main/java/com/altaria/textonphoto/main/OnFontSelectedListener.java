package com.altaria.textonphoto.main;

/**
 * Told which font was tapped in a font strip; fontName is the asset path "category/file".
 */
public interface OnFontSelectedListener {

    /**
     * categoryName is the strip's category. The editor uses only fontName, for the selected text
     * and for new ones.
     */
    void onFontSelected(String categoryName, String fontName);
}
