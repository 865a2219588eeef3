/*
 * Fills a grid with template thumbnails of height thumbSize from a list of TemplateData. For the
 * "MY_TEMP" category the thumb URI points at stored files: paths containing "thumb" load as image
 * files, and paths containing "raw" are read as a serialized BlobHolder whose bytes Glide decodes.
 * For any other category the thumb URI is a drawable resource name. Views are reused through a
 * ThumbHolder kept in each view's tag.
 */
package com.altaria.textonphoto.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.altaria.textonphoto.R;
import com.altaria.textonphoto.storage.BlobHolder;
import com.altaria.textonphoto.storage.TemplateData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public class TemplateThumbAdapter extends ArrayAdapter<TemplateData> {
  Context context;
  String category;
  int thumbSize;

  public TemplateThumbAdapter(Context context,List<TemplateData> templateDatas, String category,int thumbSize) {
    super(context, 0, templateDatas);
    this.context = context;
    this.category = category;
    this.thumbSize = thumbSize;
  }

  // Get a View that displays the data at the specified position in the data set.
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // Check if an existing view is being reused, otherwise inflate the view
    ThumbHolder viewHolder;
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_itemthumb, null);
      viewHolder = new ThumbHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ThumbHolder) convertView.getTag();
    }

    // Heights are reset on every bind, since a reused view keeps the layout params it was given
    // before.
    viewHolder.layout.getLayoutParams().height = thumbSize;
    viewHolder.image.getLayoutParams().height = thumbSize;
    // Populate the data into the template view using the data object
    TemplateData tempdata = getItem(position);
    if(category.equals("MY_TEMP")) {

      try {
        // The "thumb" test runs first, so a path containing both words loads as a file; a path
        // containing neither loads nothing into the image.
        if(tempdata.getThumbUri().toString().contains("thumb")) {
          Glide.with(context).load(new File(tempdata.getThumbUri()).getAbsoluteFile())
                  .thumbnail(0.1f).dontAnimate().placeholder(R.drawable.no_image).error(R.drawable.no_image).into(viewHolder.image);
        } else if(tempdata.getThumbUri().toString().contains("raw")) {
          // Uri.parse and getPath turn a file URI string into a plain path; readTemplate returns
          // null on failure, and reading bytes from null throws the NullPointerException caught
          // below.
          BlobHolder blobHolder = readTemplate(Uri.parse(tempdata.getThumbUri()).getPath());
          Glide.with(context).load(blobHolder.bytes)
                .thumbnail(0.1f).dontAnimate().placeholder(R.drawable.no_image).error(R.drawable.no_image).into(viewHolder.image);
        }
      } catch (NullPointerException exception) {
        exception.printStackTrace();
        // Also reached when getThumbUri is null; the no_image drawable is then set directly.
        viewHolder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image));
      }
    } else {
      // The name is resolved to a drawable id of this package on every bind.
      Glide.with(context).load(
              context.getResources().getIdentifier(tempdata.getThumbUri() , "drawable", context.getPackageName()))
              .thumbnail(0.1f).dontAnimate().placeholder(R.drawable.no_image).error(R.drawable.no_image).into(viewHolder.image);
    }
    return convertView;
  }

  /**
   * Deserializes a BlobHolder from the given path; returns null if the file is missing, unreadable
   * or of an unknown class. The streams are closed only after a successful read.
   */
  private BlobHolder readTemplate(String filename) {
    BlobHolder blobHolder = null;
    try {
      FileInputStream fileIn = new FileInputStream(new File(filename));
      ObjectInputStream in = new ObjectInputStream(fileIn);
      blobHolder = (BlobHolder) in.readObject();
      in.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    return blobHolder;
  }

  /**
   * Caches the two views found in a grid item so reused views skip findViewById.
   */
  class ThumbHolder {
    RelativeLayout layout;
    ImageView image;

    public ThumbHolder(View view) {
      layout = (RelativeLayout) view.findViewById(R.id.lay_image);
      image = (ImageView) view.findViewById(R.id.image);
    }
  }
}
