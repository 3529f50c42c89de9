/*
 * Shows chat members in a RecyclerView and lets the user narrow them by contact name. Two lists
 * are kept: listSearchChat holds the full set and listChatItem holds what is displayed. The filter
 * reads the full list and, on publish, replaces the displayed one, which every bind and count then
 * reads. Each bind fills a row from its record and picks an avatar, then asks the message store
 * for that member's last message to override the subtitle. Row taps pass a one-second guard before
 * reaching the registered onClickListener, and deleteMember clears a member's stored messages and
 * sends a set_up_adapter broadcast.
 */
package com.quavavia.btslovechat.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.quavavia.btslovechat.R;
import com.quavavia.btslovechat.core.database.DatabaseHelper;
import com.quavavia.btslovechat.core.database.SaveMessengerDataBaseHelper;
import com.quavavia.btslovechat.core.pojo.BTSChatMessage;
import com.quavavia.btslovechat.core.pojo.FakeChatPOJO;

import java.io.File;
import java.util.ArrayList;

public class MemberItemAdapter extends RecyclerView.Adapter<MemberItemAdapter.ListHolder> implements Filterable {
    private Context context;
    /**
     * Message store: each bind queries it for the member's messages and last message, and
     * deleteMember clears it.
     */
    private SaveMessengerDataBaseHelper dataBaseMgr;
    /**
     * Member store: deleteMember writes the member's record back through it.
     */
    private DatabaseHelper databaseHelper;
    //for search Class
    public ArrayList<FakeChatPOJO> listChatItem, listSearchChat;
    public onClickListener clickListener;
    /**
     * Scratch values rewritten on every bind; they hold the current row's messenger text (later
     * the last message body) and contact name only while that bind runs.
     */
    private String strPos, strName;
    public String str_uri;
    /**
     * Reused across binds to hold the last message fetched for the row being bound.
     */
    private BTSChatMessage message = new BTSChatMessage();
    /**
     * Time of the last accepted row tap, from SystemClock.elapsedRealtime. It is shared by every
     * row, so the one-second guard applies across the whole list.
     */
    public long mLastClickTime = 0;

    /**
     * Both lists start as the same caller's list object, so the full list and the shown list are
     * one instance until a filter publishes a new list.
     */
    public MemberItemAdapter(Context context, ArrayList<FakeChatPOJO> listChatItem) {
        this.context = context;
        this.listChatItem = listChatItem;
        listSearchChat = listChatItem;
        dataBaseMgr = new SaveMessengerDataBaseHelper(context);
        databaseHelper = new DatabaseHelper(context);
        Log.i("TAG", "MemberItemAdapter: arrayList " + listChatItem.size());
    }

    /**
     * Both the shown and the full list are swapped, so the next filter searches the new one. No
     * notify call is made.
     */
    public void setChatItem(ArrayList<FakeChatPOJO> chatItem) {
        listChatItem = chatItem;
        listSearchChat = chatItem;
    }

    /**
     * Clears a member's conversation without taking the member out of the list. The record is
     * saved again with the same id, avatar, contact, date and status but null in its fourth field,
     * then every message stored under that id is deleted. Position indexes the displayed list, so
     * after filtering it refers to the filtered entries.
     */
    public void deleteMember(int position) {
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, listChatItem.size());
        notifyDataSetChanged();

        databaseHelper.updateData(new FakeChatPOJO(listChatItem.get(position).getId(),
                listChatItem.get(position).getAvatar(),
                listChatItem.get(position).getContact(),
                null,
                listChatItem.get(position).getDate(),
                listChatItem.get(position).getStatus()));
        dataBaseMgr.deleteAll(listChatItem.get(position).getId());//for delete this item messages from db.
        // Receivers registered for the set_up_adapter action are told after both database writes.
        context.sendBroadcast(new Intent("set_up_adapter"));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequenceString) {
                String charString = charSequenceString.toString();
                // This runs on a worker thread, so the shown list is left alone until
                // publishResults.
                FilterResults filteredItems = new FilterResults();
                // An empty query restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    filteredItems.values = listSearchChat;
                } else {

                    ArrayList<FakeChatPOJO> filteredList = new ArrayList<>();
                    // Case-insensitive substring match on the contact name; entries or contacts
                    // that are null are skipped. Example: the query "AN" becomes "an" and matches
                    // a contact "Dana".
                    for (FakeChatPOJO androidVersion : listSearchChat) {
                        if (androidVersion != null && androidVersion.getContact() != null) {
                            if (androidVersion.getContact().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(androidVersion);
                            }
                        }
                    }
                    filteredItems.values = filteredList;
                }
                return filteredItems;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread. The displayed list becomes the result, while
                // listSearchChat keeps the full list for the next query.
                listChatItem = (ArrayList<FakeChatPOJO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so after filtering only matching rows exist.
        return listChatItem.size();
    }

    @Override
    public void onBindViewHolder(ListHolder holder, final int position) {

        // The scratch fields set here are read again by the avatar choice below.
        FakeChatPOJO pojo = listChatItem.get(position);
        str_uri = pojo.getAvatar();
        strPos = pojo.getMessenger();
        strName = pojo.getContact();
        holder.tv_contact.setText(listChatItem.get(position).getContact());
        holder.tv_messenger.setText(listChatItem.get(position).getMessenger());
        holder.tv_date.setText(listChatItem.get(position).getDate());
        // The row layout's view id is set to the member's database id.
        holder.rlitem.setId(listChatItem.get(position).getId());

        // A path containing .jpg, .png or .jpeg is loaded from the file. Otherwise the icon is
        // chosen from the contact name, and a name without an icon of its own gets the default.
        if (str_uri != null && (str_uri.contains(".jpg") || str_uri.contains(".png") || str_uri.contains(".jpeg"))) {
            Glide
                    .with(context)
                    .load(Uri.fromFile(new File(str_uri)))
                    .into(holder.iv_avatar);
        } else if (strName != null && !strName.isEmpty()) {
            // An avatar string equal to the default drawable's resource id, written as a decimal
            // string, picks the default icon before any name lookup.
            if (str_uri != null && str_uri.equals(String.valueOf(R.drawable.ic_user_default).replace("/",""))){
                holder.iv_avatar.setImageResource(R.drawable.ic_user_default);
            } else {
                // Each listed contact name maps to its own bundled drawable and any other name
                // gets the default icon. Matching is exact and case-sensitive.
                if (strName.equals("Ishi"))
                    holder.iv_avatar.setImageResource(R.drawable.ic_temp_1_bts_member);
                else if (strName.equals("Jack"))
                    holder.iv_avatar.setImageResource(R.drawable.ic_temp_2_bts_member);
                else if (strName.equals("Isabella"))
                    holder.iv_avatar.setImageResource(R.drawable.ic_temp_3_bts_member);
                else if (strName.equals("Daniel"))
                    holder.iv_avatar.setImageResource(R.drawable.ic_temp_4_bts_member);
                else if (strName.equals("Michael"))
                    holder.iv_avatar.setImageResource(R.drawable.ic_temp_bts_member);
                else if (strName.equals("Jin"))
                    holder.iv_avatar.setImageResource(R.drawable.bts_member_jin);
                else if (strName.equals("Jhope"))
                    holder.iv_avatar.setImageResource(R.drawable.bts_member_jhope);
                else if (strName.equals("Jaimin"))
                    holder.iv_avatar.setImageResource(R.drawable.bts_member_jaimin);
                else if (strName.equals("Jungokook"))
                    holder.iv_avatar.setImageResource(R.drawable.bts_member_jungkook);
                else if (strName.equals("RM"))
                    holder.iv_avatar.setImageResource(R.drawable.bts_member_rm);
                else if (strName.equals("Suga"))
                    holder.iv_avatar.setImageResource(R.drawable.bts_member_suga);
                else if (strName.equals("V"))
                    holder.iv_avatar.setImageResource(R.drawable.bts_member_v);
                else
                    holder.iv_avatar.setImageResource(R.drawable.ic_user_default);
            }
        }

        Log.e("MemberItemAdapter", "in List Adapter =" + pojo.getDate() + pojo.getId());
        holder.rlitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: an accepted tap at 5000 ms makes a tap at 5600 ms return early (600 <
                // 1000), while one at 6100 ms passes.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (clickListener != null) {
                    // The index is looked up in the full list, not the bound position, so the
                    // listener gets the same index whether or not a filter is active. indexOf
                    // returns -1 when the record is not in the full list.
                    clickListener.selected(listSearchChat.indexOf(pojo), pojo.getAvatar());
                }
            }
        });
        // Only members with stored messages reach the lookup below, which overwrites the messenger
        // text set above with the last message body.
        if (listChatItem.size() != 0 && dataBaseMgr.getMessage(listChatItem.get(position).getId())
                .size() != 0) {

            if ((message = dataBaseMgr.getLastPositionChat(listChatItem.get(position).getId())).getBody() != null) {
                strPos = message.getBody();
                Log.e("isMYProfile", "" + message.getIsMe());

                if (strPos != null) {
                    Log.e("MemberItemAdapter", message.getDate() + "lastdate =" + pojo.getDate());
                    holder.tv_messenger.setText(strPos);
                } else
                    Log.e("MemberItemAdapter", message.getBody());
            } else {
                // A last message with no body but a non-null isMe value shows the add-photo string
                // instead.
                if (message.getIsMe() != null) {
                    holder.tv_messenger.setText(context.getResources().getString(R.string.str_add_photo));
                }

            }

        }
    }

    @Override
    public MemberItemAdapter.ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_chat_list, parent, false);
        return new ListHolder(itemView);
    }

    /**
     * Caches the row's views, looked up once from item_chat_list; rlitem is the tap target and
     * carries the member id.
     */
    public class ListHolder extends RecyclerView.ViewHolder {
        public ImageView iv_avatar;
        public RelativeLayout rlitem;
        public TextView tv_contact, tv_messenger, tv_date;
        private LinearLayout rl_mainrootlayout;

        public ListHolder(View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_item_user);
            tv_contact = itemView.findViewById(R.id.tv_contact);
            tv_messenger = itemView.findViewById(R.id.tv_messenger);
            tv_date = itemView.findViewById(R.id.tv_date);
            rlitem = itemView.findViewById(R.id.rl_item);
            rl_mainrootlayout = itemView.findViewById(R.id.rl_mainrootlayout);
        }
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns tap
     * callbacks off.
     */
    public void setClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface onClickListener {
        /**
         * Receives the row's position in the unfiltered list and the avatar string.
         */
        void selected(int position, String str_uri);
    }
}
