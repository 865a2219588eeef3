package com.altaria.textonphoto.fragment;

/**
 * Callback for a selection; its parameters carry the image name, colour mode and name of the
 * chosen item.
 */
public interface ResultCallback {

    public void onResult(String imageName, String colorMode, String name);
}
