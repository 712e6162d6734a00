package com.obmebex.rmfon.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

/**
 * Binds the episode list screen's eight views into the fragment's fields by view id: the recycler,
 * progress, header title and image, subscribe group with its icon and status text, and info
 * button. unbind clears all of them and throws if the binding was already cleared.
 */
public class PodcastEpisodesListFragment_ViewBinding implements Unbinder {
  private PodcastEpisodesListFragment target;

  public PodcastEpisodesListFragment_ViewBinding(PodcastEpisodesListFragment target, View source) {
    this.target = target;

    target._recycler = Utils.findRequiredViewAsType(source, R.id.episodes_list_recycler, "field '_recycler'", RecyclerView.class);
    // Progress and info views are bound as plain View, since the fragment only sets their
    // visibility or click listener.
    target._progress = Utils.findRequiredView(source, R.id.episodes_list_progress, "field '_progress'");
    target._title = Utils.findRequiredViewAsType(source, R.id.episodes_list_title, "field '_title'", TextView.class);
    target._image = Utils.findRequiredViewAsType(source, R.id.episodes_list_image, "field '_image'", ImageView.class);
    // The subscribe area is cast to ViewGroup, so the layout must declare a ViewGroup at this id.
    target._subscribe = Utils.findRequiredViewAsType(source, R.id.episodes_list_sub, "field '_subscribe'", ViewGroup.class);
    target._subscriptionImage = Utils.findRequiredViewAsType(source, R.id.episodes_list_subscription_image, "field '_subscriptionImage'", ImageView.class);
    target._subscriptionStatus = Utils.findRequiredViewAsType(source, R.id.episodes_list_subscription_status, "field '_subscriptionStatus'", TextView.class);
    target._podcastInfo = Utils.findRequiredView(source, R.id.episodes_list_info, "field '_podcastInfo'");
  }

  @Override
  public void unbind() {
    PodcastEpisodesListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._recycler = null;
    target._progress = null;
    target._title = null;
    target._image = null;
    target._subscribe = null;
    target._subscriptionImage = null;
    target._subscriptionStatus = null;
    target._podcastInfo = null;
  }
}
