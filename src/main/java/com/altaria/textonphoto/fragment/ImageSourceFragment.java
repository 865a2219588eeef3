/*
 * Offers two ways to get a photo: capturing one with the camera into a fixed temp.jpg in external
 * storage, or picking one from the gallery through a chooser. Both start from the host activity,
 * so that activity's result handler, not this fragment's, receives the results under separate
 * request codes.
 */
package com.altaria.textonphoto.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.main.DrawableHelper;

import java.io.File;

public class ImageSourceFragment extends Fragment {

    /**
     * File the camera is asked to write to; replaced on each camera tap.
     */
    File photoFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_image, container, false);
        ImageButton cameraBtn = (ImageButton) rootView.findViewById(R.id.btn_cam);
        ImageButton galleryBtn = (ImageButton) rootView.findViewById(R.id.btn_gal);

        cameraBtn.setOnClickListener(new CameraClickListener());
        galleryBtn.setOnClickListener(new GalleryClickListener());

        TextView txtH = (TextView) rootView.findViewById(R.id.textH);
        Typeface typeface = DrawableHelper.getHeaderTypeface(getActivity());
        txtH.setTypeface(typeface);


        return rootView;
    }

    /**
     * On Android 7.0 and later a FileProvider content URI with authority package name plus
     * ".provider" is used, since file URIs handed to other apps are rejected there; older versions
     * use a plain file URI. A NullPointerException during this yields null.
     */
    public Uri getPhotoUri(String packageName, File photoFile) {
        Uri photoUri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(getContext(), packageName + ".provider", photoFile);
            } else {
                photoUri = Uri.fromFile(photoFile);
            }
        } catch (NullPointerException e) {

        }
        return photoUri;
    }

    class CameraClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Every capture targets the same file, so each one overwrites the last.
            photoFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri(getActivity().getPackageName(), photoFile));
            getActivity().startActivityForResult(takePhotoIntent, 9062);
        }
    }

    class GalleryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            getActivity().startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture).toString()), 9072);
        }
    }
}
