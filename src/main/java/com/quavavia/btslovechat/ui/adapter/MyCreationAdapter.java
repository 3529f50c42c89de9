/*
 * Lists recorded videos as cards with a thumbnail and name, and offers share, open, delete and
 * multi-select. Selection lives in each RecordVideo's selected flag. The count and the select-mode
 * flags live in static fields of MyCreationActivity; every bind reads them and writes the result
 * back into that activity's header views. Toggling a row changes the flag and the count, then
 * rebinds the whole list so every row and the header agree. Share and open hand the file to other
 * apps as a FileProvider content URI. Deletion is passed to OnDeleteItemClickListener, and
 * deleteVideo runs its own confirmation dialog.
 */
package com.quavavia.btslovechat.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.quavavia.btslovechat.R;
import com.quavavia.btslovechat.core.pojo.RecordVideo;
import com.quavavia.btslovechat.ui.Interface.OnDeleteItemClickListener;
import com.quavavia.btslovechat.ui.activity.MyCreationActivity;

import java.io.File;
import java.util.ArrayList;

public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.ViewHolder> {
    public Context context;
    public OnDeleteItemClickListener itemClickListener;
    public static String TAG = "MyCreationAdapter";

    public static int VIEW_ITEM = 2;
    public static int VIEW_NATIVE_ADS = 1;
    public ArrayList<RecordVideo> recordVideoList;
    /**
     * Paths of selected videos, filled by SelectAll and emptied by remove_all. selected_list
     * returns this same list object, so callers see later changes.
     */
    private ArrayList<String> selectedVideoList = new ArrayList<>();


    /**
     * The list is kept by reference, so outside changes to it show up after the next notify.
     */
    public MyCreationAdapter(Context context, ArrayList<RecordVideo> recordVideoList,
                             OnDeleteItemClickListener itemClickListener) {
        this.context = context;
        this.recordVideoList = recordVideoList;
        this.itemClickListener = itemClickListener;

    }

    /**
     * Marks every video selected and rebuilds the path list from scratch. It clears first, so
     * repeated calls give no duplicates.
     */
    public void SelectAll() {
        selectedVideoList.clear();
        for (int i = 0; i < recordVideoList.size(); i++) {
            selectedVideoList.add(recordVideoList.get(i).getVideoPath());
            recordVideoList.get(i).setSelected(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_my_creation_video, parent, false);
        return new ViewHolder(view);
    }
    /**
     * Reverse of SelectAll: clears the path list and every selected flag, then rebinds all rows.
     */
    public void remove_all() {

        selectedVideoList.clear();
        for (int i = 0; i < recordVideoList.size(); i++) {
            recordVideoList.get(i).setSelected(false);
        }
        notifyDataSetChanged();

    }
    public ArrayList<String> selected_list() {
        return selectedVideoList;
    }

    /**
     * Builds an ACTION_SEND intent for one video and shows a chooser. The URI comes from
     * FileProvider under the authority packageName plus ".provider", which must match a provider
     * the app declares. The read-grant flag lets the chosen app open it, and the position argument
     * does not affect the intent.
     */
    public void shareVideo(final int position, final RecordVideo recordVideo) {
        Intent shareVideo = new Intent()
                .setAction(Intent.ACTION_SEND)
                .setType("video/*")
                .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", recordVideo.getFile()));
        context.startActivity(Intent.createChooser(shareVideo, context.getString(R.string.str_share_intent_notification_title)));
    }

    /**
     * Asks for confirmation in a dialog that back presses and outside taps cannot dismiss, since
     * setCancelable is false; only its two buttons close it.
     */
    public void deleteVideo(final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete_member);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        TextView txt_Header_dialog = dialog.findViewById(R.id.dialog_headertext);
        TextView txt_Dialog = dialog.findViewById(R.id.txt_dialog);
        txt_Header_dialog.setText(context.getResources().getString(R.string.str_dialog_delete_creation));
        txt_Dialog.setText(context.getResources().getString(R.string.str_dialog_delete_creation_subtext));
        CardView no = dialog.findViewById(R.id.dialog_cancel);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        CardView yes = dialog.findViewById(R.id.dialog_ok);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry leaves the list only if the file was really deleted. On failure the
                // list stays the same and the dialog still closes. The position used is the one
                // passed when the dialog opened.
                File file = new File(recordVideoList.get(position).getVideoPath());
                if (file.delete()) {
                    recordVideoList.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, recordVideoList.size());
                    notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or no row.
     * The cursor is closed after the read.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null)
            return null;
        // getColumnIndexOrThrow throws IllegalArgumentException when the result lacks the DATA
        // column.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String s = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        return s;
    }

    @Override
    public int getItemCount() {
        return recordVideoList.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

            ViewHolder videoHolder = holder;

            // Listeners below capture this bind's position and record. The toggles end with
            // notifyDataSetChanged, which rebinds rows and replaces those captured values.
            final RecordVideo recordVideo = recordVideoList.get(position);
            Log.i(TAG, "onBindViewHolder: ********* IF " + position);
            videoHolder.fileName.setText(recordVideo.videoName);
            try {
                // Glide also runs a request at 0.2 of the target size and shows it as a quick
                // thumbnail until the full image arrives.
                Glide.with(context).load(recordVideo.getVideoPath()).thumbnail(0.2f).into(videoHolder.imgIcon);
            } catch (Exception e) {
            }

            videoHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareVideo(position, recordVideo);

                }
            });
            // Deletion is handed to the listener with the bound position; the adapter removes
            // nothing here and then rebinds all rows.
            videoHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.deleteClick(position);
                    }
                    notifyDataSetChanged();
                }
            });
            videoHolder.videoCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("Videos List",
                            "recordVideo position clickListener: " +
                                    videoHolder.getAdapterPosition());

                    // The viewer gets a content URI with a read grant and the MIME type the
                    // resolver reports for that URI.
                    Uri videoURI = FileProvider.getUriForFile(context,
                            context.getPackageName() + ".provider",
                            recordVideo.getFile());
                    Log.d("SCREENRECORDER_LOG", videoURI.toString());
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .setDataAndType(videoURI, context
                                    .getContentResolver().getType(videoURI));
                    context.startActivity(intent);

                }
            });


            videoHolder.multiselect_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle: flip the flag and move the activity's count by one. Example: with 3
                    // selected, tapping a selected row leaves 2; tapping the last one leaves 0,
                    // which turns both select-mode flags off.
                    if (!recordVideoList.get(position).getSelected()) {
                        recordVideoList.get(position).setSelected(true);
                        MyCreationActivity.SelectedSize = MyCreationActivity.SelectedSize + 1;

                    } else {
                        recordVideoList.get(position).setSelected(false);
                        MyCreationActivity.SelectedSize = MyCreationActivity.SelectedSize - 1;

                    }
                    if (MyCreationActivity.SelectedSize <= 0) {
                        MyCreationActivity.isSelectCreation = false;
                        MyCreationActivity.ische = false;
                    }
                    // Every row is rebound because the header text, select icon and delete bar
                    // depend on the shared count, not on this row alone.
                    notifyDataSetChanged();
                }
            });
            videoHolder.multiselect_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the check image acts exactly like tapping its container, so both run
                    // the same single toggle.
                    videoHolder.multiselect_ll.performClick();
                }
            });


            // The drawable shows the selected state. The visibility set here is then overridden by
            // the ische block below.
            if (recordVideoList.get(position).getSelected()) {
                videoHolder.multiselect_ll.setVisibility(View.VISIBLE);
                videoHolder.multiselect_img.setImageDrawable
                        (context.getResources().getDrawable(R.drawable.ic_multi_select));

            } else {
                videoHolder.multiselect_ll.setVisibility(View.GONE);
                videoHolder.multiselect_img.setImageDrawable
                        (context.getResources().getDrawable(R.drawable.ic_multi_deselect));
            }

            // ische sets select mode for all rows. In it, the overlay shows and the per-row delete
            // and share hide; out of it, they come back. The activity's select label and icon
            // layout swap to match.
            if (MyCreationActivity.ische) {

                MyCreationActivity.txtSelect.setVisibility(View.GONE);
                MyCreationActivity.laySelecyIcon.setVisibility(View.VISIBLE);
                videoHolder.multiselect_ll.setVisibility(View.VISIBLE);
                videoHolder.delete.setVisibility(View.GONE);
                videoHolder.share.setVisibility(View.GONE);

            } else {
                MyCreationActivity.laySelecyIcon.setVisibility(View.GONE);
                MyCreationActivity.txtSelect.setVisibility(View.VISIBLE);
                Log.e("selectclick", "inadapter: else ische ");
                videoHolder.multiselect_ll.setVisibility(View.GONE);
                videoHolder.delete.setVisibility(View.VISIBLE);
                videoHolder.share.setVisibility(View.VISIBLE);

            }
            // Header label and icon follow the count. Example: with 5 videos, 5 selected gives
            // "Unselect all" with the selected icon, and 3 gives "Select all" with the deselected
            // icon. Both changes apply only while the icon layout is visible.
            if (MyCreationActivity.SelectedSize == recordVideoList.size()) {
                //deselect on click
                if (MyCreationActivity.laySelecyIcon.getVisibility() == View.VISIBLE) {
                    MyCreationActivity.txtSelect.setText("Unselect all");
                    MyCreationActivity.imgSelectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_multi_select));
                }
            } else if (MyCreationActivity.SelectedSize > 0) {
                if (MyCreationActivity.laySelecyIcon.getVisibility() == View.VISIBLE) {
                    MyCreationActivity.txtSelect.setText("Select all");
                    MyCreationActivity.imgSelectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_multi_deselect));
                }
            }
            // Any selection shows the shared delete bar and hides the per-row buttons, overriding
            // the ische block. With none selected, the label resets to "Select", the bar hides,
            // the row buttons return and isSelectCreation is cleared.
            if (MyCreationActivity.SelectedSize > 0) {
                MyCreationActivity.layDelete.setVisibility(View.VISIBLE);

                videoHolder.delete.setVisibility(View.GONE);
                videoHolder.share.setVisibility(View.GONE);
            } else {
                if (MyCreationActivity.txtSelect.getVisibility() == View.VISIBLE) {
                    MyCreationActivity.txtSelect.setText("Select");
                }
                MyCreationActivity.layDelete.setVisibility(View.GONE);

                videoHolder.delete.setVisibility(View.VISIBLE);
                videoHolder.share.setVisibility(View.VISIBLE);

                MyCreationActivity.isSelectCreation = false;

            }
    }

    /**
     * Holds the card's views from item_my_creation_video, looked up once per created holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgIcon, play_iv, multiselect_img;
        public LinearLayout multiselect_ll;
        public LinearLayout delete,share;
        public RelativeLayout videoCard;
        public TextView fileName;


        public ViewHolder(View itemView) {
            super(itemView);

            imgIcon = itemView.findViewById(R.id.thumbnail);
            play_iv = itemView.findViewById(R.id.play_iv);
            delete = itemView.findViewById(R.id.delete);
            videoCard = itemView.findViewById(R.id.videoCard);
            multiselect_img = itemView.findViewById(R.id.multiselect_img);
            multiselect_ll = itemView.findViewById(R.id.multiselect_ll);

            share = itemView.findViewById(R.id.share);
            fileName = itemView.findViewById(R.id.fileName);
        }
    }

    /**
     * Holder for a layout carrying an fl_adplaceholder frame; it only looks that frame up.
     */
    public class NativeViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout frameLayout;

        public NativeViewHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.fl_adplaceholder);
        }
    }
}
