/*
 * Renders notifications of three kinds (text, image and video) from maps of string fields, and on
 * tap opens the image full screen or the video link. onBindViewHolder picks the visible layout
 * from the type field. For images and videos it loads a picture with Picasso and hides the spinner
 * however loading ends. The list and the last tapped bitmap are static, so all instances share
 * them and a new adapter replaces the list for every instance.
 */
package com.prisanex.hugwallpaper.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.prisanex.hugwallpaper.Activity.FullViewImage;
import com.prisanex.hugwallpaper.R;
import com.prisanex.hugwallpaper.utils.Constants;
import com.prisanex.hugwallpaper.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
View v;
    Activity context;
    ArrayList<Integer> alImage;
    /**
     * Static, so getItemCount and each bind read whichever list the latest constructor stored.
     */
    public static ArrayList<HashMap<String, String>> notificationList;
    public static String operatorName;
    /**
     * Set to the tapped image's bitmap just before FullViewImage starts, and it keeps that bitmap
     * afterwards.
     */
    public static Bitmap bitmap;
    int row_index = 0;

    public NotificationAdapter(Activity c, ArrayList<HashMap<String, String>> notificationList) {
        context = c;
        NotificationAdapter.notificationList = notificationList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_data, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_day_name, tv_day, tv_month, tv_title, tv_description;
        public LinearLayout LLTextView,LLimageView,LLVideoView;
        ImageView ivNoti,ivNotiVideo;
        ProgressBar prg,prgVideo;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_month = itemView.findViewById(R.id.tv_month);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_description = itemView.findViewById(R.id.tv_description);
            LLTextView = itemView.findViewById(R.id.LLTextView);
            LLimageView = itemView.findViewById(R.id.LLimageView);
            LLVideoView = itemView.findViewById(R.id.LLVideoView);
            ivNoti = itemView.findViewById(R.id.ivNoti);
            prg = itemView.findViewById(R.id.prg);
            ivNotiVideo = itemView.findViewById(R.id.ivNotiVideo);
            prgVideo = itemView.findViewById(R.id.prgVideo);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // For images, message is a path relative to Constants.Url; for videos it is a link. For
        // every type it also fills the description text.
        final String type = notificationList.get(i).get(Constants.type);
        final  String message = notificationList.get(i).get(Constants.message);
        // Type matching ignores case, so "Image" and "IMAGE" both take the image branch. Any other
        // type changes no layout visibility, so the recycled holder keeps what an earlier bind
        // set.
        if (type.equalsIgnoreCase("text")){
            viewHolder.LLTextView.setVisibility(View.VISIBLE);
            viewHolder.LLimageView.setVisibility(View.GONE);
            viewHolder.LLVideoView.setVisibility(View.GONE);
        }else if (type.equalsIgnoreCase("image")){
            viewHolder.LLTextView.setVisibility(View.GONE);
            viewHolder.LLimageView.setVisibility(View.VISIBLE);
            viewHolder.LLVideoView.setVisibility(View.GONE);

            // Only spaces are escaped, so "files/my pic.png" becomes Constants.Url followed by
            // "files/my%20pic.png".
            String image = (Constants.Url + message).replace(" ","%20");
            // Both callbacks hide the spinner and show the image view. onError also sets the
            // not-found picture again.
            Picasso.with(context).load(image).error(R.drawable.niimagefound).into(viewHolder.ivNoti, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.prg.setVisibility(View.GONE);
                    viewHolder.ivNoti.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    viewHolder.prg.setVisibility(View.GONE);
                    viewHolder.ivNoti.setVisibility(View.VISIBLE);
                    viewHolder.ivNoti.setImageDrawable(context.getResources().getDrawable(R.drawable.niimagefound));
                }
            });

        }else if (type.equalsIgnoreCase("video")){
            viewHolder.LLTextView.setVisibility(View.GONE);
            viewHolder.LLimageView.setVisibility(View.GONE);
            viewHolder.LLVideoView.setVisibility(View.VISIBLE);

            // The video id is the link's "v" parameter, else its last path segment. For example,
            // "watch?v=abc123&t=30" and "youtu.be/abc123" give "abc123"; a bare id is used whole.
            Uri link = Uri.parse(message);
            String videoId = link.isOpaque() ? null : link.getQueryParameter("v");
            videoId = videoId != null ? videoId : link.getLastPathSegment();

            // Builds the address of the public YouTube image host's medium-quality frame for that
            // id. A null id puts the text "null" into the path.
            String img_url = "http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg";


            Picasso.with(context).load(img_url).error(R.drawable.niimagefound).into(viewHolder.ivNotiVideo, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.prgVideo.setVisibility(View.GONE);
                    viewHolder.ivNotiVideo.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    viewHolder.prgVideo.setVisibility(View.GONE);
                    viewHolder.ivNotiVideo.setVisibility(View.VISIBLE);
                    viewHolder.ivNotiVideo.setImageDrawable(context.getResources().getDrawable(R.drawable.niimagefound));
                }
            });

        }
        // Both click listeners are set on every bind whatever the type, each replacing the one
        // from the holder's previous bind.
        viewHolder.ivNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the view holds no drawable, or one that is not a BitmapDrawable, the
                    // exception is caught below and the tap does nothing.
                    bitmap = ((BitmapDrawable) viewHolder.ivNoti.getDrawable()).getBitmap();
                    if (bitmap != null) {
                        // PNG is lossless, so the quality value 70 does not change the bytes. The
                        // whole encoded image travels in the intent extra named "image".
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();// Stream Declaration
                        //compress the bitmap to stream
                        bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
                        byte[] byteArray = stream.toByteArray();// byte Array declaration
                        Intent intent = new Intent(context, FullViewImage.class);//intent declaration
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("image", byteArray);//put the byte array to intent
                        context.startActivity(intent);
                        context.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The raw message link is opened unchanged with ACTION_VIEW. When no installed app handles
        // it, a toast is shown instead of a crash.
        viewHolder.ivNotiVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app can open this video.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Day, month and title come straight from the map. A missing key gives null, which the
        // TextView shows as empty text.
        viewHolder.tv_day.setText(notificationList.get(i).get(Constants.day));
        viewHolder.tv_month.setText(notificationList.get(i).get(Constants.month));
        viewHolder.tv_title.setText(notificationList.get(i).get(Constants.title));
        viewHolder.tv_description.setText(notificationList.get(i).get(Constants.message));
        Utils.viewTouchAnim(v, 0.9f, 0.9f, 300L);
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, not a list held by this instance.
        return notificationList.size();
    }
}
