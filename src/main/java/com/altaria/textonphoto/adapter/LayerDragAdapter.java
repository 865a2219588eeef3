/*
 * Lists the layers of an editing canvas as draggable rows, one per pair of a Long id and a sticker
 * or text view. Binding draws a preview from the live view: an image sticker's picture cropped to
 * the area it fills, or a text sticker's background and its text drawn into separate images. Each
 * row's lock button flips the layer's lock through applyLock and swaps its icon in place. The grab
 * handle id and long-press flag are handed to every holder for the drag library.
 */
package com.altaria.textonphoto.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.demo.view.StickerView;
import com.fennotro.textmodule.TextStickerView;
import com.altaria.textonphoto.R;
import com.altaria.textonphoto.utility.ImageUtils;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class LayerDragAdapter extends DragItemAdapter<Pair<Long, View>, LayerDragAdapter.LayerViewHolder> {

  private int layoutRes;
  private int grabHandleId;
  private boolean dragOnLongPress;
  Activity activity;

  public LayerDragAdapter(Activity theActivity, ArrayList<Pair<Long, View>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
    layoutRes = layoutId;
    this.grabHandleId = grabHandleId;
    this.activity = theActivity;
    this.dragOnLongPress = dragOnLongPress;
    setItemList(list);
  }

  @Override
  public LayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(layoutRes, parent, false);
    return new LayerViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final LayerViewHolder holders, int position) {

    super.onBindViewHolder(holders, position);
    // The second element is the live layer view, so the preview reflects its current state.
    final View item = mItemList.get(position).second;
    try {
      if (item instanceof StickerView) {
        // Child 1 of a StickerView is treated as its ImageView.
        View theImageView = ((StickerView) item).getChildAt(1);
        // Load bitmap from view
        Bitmap b = Bitmap.createBitmap(theImageView.getWidth(),
                theImageView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        theImageView.draw(c);

        // The matrix scale gives the size at which the drawable is shown inside the view.
        float[] values = new float[9];
        ((ImageView) theImageView).getImageMatrix().getValues(values);
        float actualScaleX = values[Matrix.MSCALE_X];
        float actualScaleY = values[Matrix.MSCALE_Y];

        Drawable drawable = ((ImageView) theImageView).getDrawable();
        // Get image original size
        int originalImageWidth = drawable.getIntrinsicWidth();
        int originalImageHeight = drawable.getIntrinsicHeight();
        // Calculate the actual dimensions
        int actualImageWidth = Math.round(originalImageWidth * actualScaleX);
        int actualImageHeight = Math.round(originalImageHeight * actualScaleY);
        // Crops the centred area the picture fills; e.g. a 300x200 view showing a 100x100 drawable
        // at scale 1.5 gives a 150x150 crop starting at (75, 25).
        Bitmap croppedBitmap = Bitmap.createBitmap(b, (b.getWidth() - actualImageWidth) / 2, (b.getHeight() - actualImageHeight) / 2,
                actualImageWidth, actualImageHeight);

        holders.thumbImage.setImageBitmap(croppedBitmap);
        // Copies the sticker's Y rotation so a flipped picture also shows flipped here.
        holders.thumbImage.setRotationY(theImageView.getRotationY());
        holders.thumbImage.setTag(mItemList.get(position));
        holders.thumbImage.setAlpha(1.0f);
        // Image layers have no text preview, so any text bitmap left from a reused row is cleared.
        holders.editImage.setImageBitmap(null);
      }
      if (item instanceof TextStickerView) {

        // A non-zero background color takes precedence; e.g. a bgAlpha of 128 gives a preview
        // alpha of about 0.5.
        if (((TextStickerView) item).getTextInfo().getBgColor() != 0) {
          Bitmap bm = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
          Canvas c = new Canvas(bm);
          c.drawColor(((TextStickerView) item).getTextInfo().getBgColor());
          holders.thumbImage.setImageBitmap(bm);
          holders.thumbImage.setAlpha(((TextStickerView) item).getTextInfo().getBgAlpha() / 255f);
        } else {

          // "0" means no background drawable and shows the transparent pattern at full opacity;
          // other values are drawable names, decoded with a 150x150 target.
          if (((TextStickerView) item).getTextInfo().getBgDrawable().equals("0")) {
            holders.thumbImage.setAlpha(1f);
            holders.thumbImage.setImageResource(R.drawable.trans);
          } else {
            int resID = activity.getResources().getIdentifier(((TextStickerView) item).getTextInfo().getBgDrawable(), "drawable", activity.getPackageName());
            holders.thumbImage.setImageBitmap(ImageUtils.decodeSampledBitmapFromResource(activity, resID, 150, 150));
            holders.thumbImage.setAlpha(((TextStickerView) item).getTextInfo().getBgAlpha() / 255f);
          }
        }

        // Child 2 of a TextStickerView is treated as its text view and drawn at its own size.
        View theTextView = ((TextStickerView) item).getChildAt(2);
        Bitmap b = Bitmap.createBitmap(theTextView.getWidth(),
                theTextView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        theTextView.draw(c);
        holders.editImage.setImageBitmap(b);
      }
    } catch (Exception ex) {
      // A failure here, such as a zero-sized view making createBitmap throw, is printed and the
      // lock button is still set up below.
      ex.printStackTrace();
    }

    if (item instanceof StickerView) {
      // The icon shows the action a tap would take, so a locked layer shows the unlock icon.
      if (((StickerView) item).locked) {
        holders.lockButton.setImageResource(R.drawable.ic_unlock);
      } else {
        holders.lockButton.setImageResource(R.drawable.ic_lock);
      }
    }

    if (item instanceof TextStickerView) {
      if (((TextStickerView) item).locked) {
        holders.lockButton.setImageResource(R.drawable.ic_unlock);
      } else {
        holders.lockButton.setImageResource(R.drawable.ic_lock);
      }
    }

    holders.lockButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (item instanceof StickerView) {
          // The value returned by applyLock becomes the new locked state; the icon changes without
          // rebinding the row.
          if (((StickerView) item).locked) {
            ((StickerView) item).locked = ((StickerView) item).applyLock(false);
            holders.lockButton.setImageResource(R.drawable.ic_lock);
          } else {
            ((StickerView) item).locked = ((StickerView) item).applyLock(true);
            holders.lockButton.setImageResource(R.drawable.ic_unlock);
          }
        }

        if (item instanceof TextStickerView) {
          if (((TextStickerView) item).locked) {
            ((TextStickerView) item).locked = ((TextStickerView) item).applyLock(false);
            holders.lockButton.setImageResource(R.drawable.ic_lock);
          } else {
            ((TextStickerView) item).locked = ((TextStickerView) item).applyLock(true);
            holders.lockButton.setImageResource(R.drawable.ic_unlock);
          }
        }
      }
    });
  }

  @Override
  public long getUniqueItemId(int position) {
    // The drag library tells rows apart by this id, so each first value must be unique in the
    // list.
    return mItemList.get(position).first;
  }

  class LayerViewHolder extends DragItemAdapter.ViewHolder {

    TextView titleText;
    ImageView thumbImage;
    ImageView editImage;
    ImageView lockButton;

    LayerViewHolder(final View itemView) {
      super(itemView, grabHandleId, dragOnLongPress);
      titleText = (TextView) itemView.findViewById(R.id.text);
      thumbImage = (ImageView) itemView.findViewById(R.id.image1);
      editImage = (ImageView) itemView.findViewById(R.id.auto_fit_edit_text);
      lockButton = (ImageView) itemView.findViewById(R.id.img_lock);
    }

    @Override
    public void onItemClicked(View view) {

    }

    @Override
    public boolean onItemLongClicked(View view) {
      // Returns true to consume the long click.
      return true;
    }
  }
}
