/*
 * Supplies the speaker rows of a home-screen list by overriding the base adapter's hooks for title
 * string, icon, count, row creation and binding. Each row shows the speaker's name and a rounded
 * photo loaded with the inherited picasso instance, with a placeholder image when no URL is set.
 * Row taps are passed to an OnItemClickListener with the position and the speaker.
 */
package com.dorderix.app.adapters.lists;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.helpers.ImageTransformations;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.ecommerce.R;

import java.util.List;

@Deprecated
public class HomeSpeakersRVAdapter extends BaseHomeRVAdapter {

  private final OnItemClickListener itemClickListener;

  private List<Speaker> speakers;
  /**
   * Read once from resources and used as the radius for rounding every photo.
   */
  private final int cornerRadius;

  public HomeSpeakersRVAdapter(Context context, List<Speaker> speakers, Event event, CheckInListener onCheckInListener, OnItemClickListener itemClickListener) {
    super(context, event, onCheckInListener);
    this.speakers = speakers;
    cornerRadius = (int) context.getResources().getDimension(R.dimen.person_row_corner_radius);

    this.itemClickListener = itemClickListener;
  }

  @Override
  protected int getListTextResId() {
    return R.string.emb_main_speakers;
  }

  @Override
  protected int getListIconResId() {
    return R.drawable.ic_speakers;
  }

  @Override
  public int getContentCount() {
    // A null list gives a count of 0.
    return speakers == null ? 0 : speakers.size();
  }

  @Override
  public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_speaker_session_detail, parent, false);
    return new HomeSpeakersViewHolder(v);
  }

  @Override
  public void bindItemViewHolder(RecyclerView.ViewHolder view, final int position) {
    HomeSpeakersViewHolder holder = (HomeSpeakersViewHolder) view;
    final Speaker speaker = speakers.get(position);
    // With a URL, the placeholder shows while loading, and the image is fitted and center-cropped
    // to the view before being rounded. An empty URL sets the placeholder directly.
    if (!StringUtils.isEmpty(speaker.getPhotoUrl())) {
      picasso.load(speaker.getPhotoUrl())
              .placeholder(R.drawable.placeholder_user_large)
              .fit()
              .centerCrop()
              .transform(ImageTransformations.getRoundedTransformation(cornerRadius))
              .into(holder.imageView);
    } else {
      holder.imageView.setImageResource(R.drawable.placeholder_user_large);
    }

    holder.textViewName.setText(speaker.getName());

    // The click passes the position captured at bind time together with the speaker object.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null) {
          itemClickListener.onItemClick(position, speaker);
        }
      }
    });
  }

  /**
   * Not static, so each holder keeps a reference to its adapter instance.
   */
  public class HomeSpeakersViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView textViewName;

    /**
     * Holds the same row view as the inherited itemView.
     */
    View itemView;

    public HomeSpeakersViewHolder(View v) {
      super(v);
      itemView = v;
      ButterKnife.bind(this, v);
    }
  }
}
