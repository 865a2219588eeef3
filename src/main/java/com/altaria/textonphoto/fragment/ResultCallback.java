package com.altaria.textonphoto.fragment;

/**
 * Callback for a selection; its parameters carry the category, image name and name of the chosen
 * item.
 */
public interface ResultCallback {

    public void onResult(String category, String imageName, String name);
}
