/*
 * Binds a list of FakeChatPOJO contacts into RecyclerView rows, each showing a name, an online
 * marker and an avatar. onCreateViewHolder inflates each row into a ListHolder, and
 * onBindViewHolder fills it from the list entry. The avatar comes from an image file path, the
 * default drawable or a drawable picked by contact name. Each bind also reads the contact's last
 * stored message through SaveMessengerDataBaseHelper. Avatar taps go to the registered
 * onClickListener.
 */
package com.quavavia.btslovechat.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.quavavia.btslovechat.R;
import com.quavavia.btslovechat.core.database.SaveMessengerDataBaseHelper;
import com.quavavia.btslovechat.core.pojo.BTSChatMessage;
import com.quavavia.btslovechat.core.pojo.FakeChatPOJO;

import java.io.File;
import java.util.ArrayList;

public class BTSmemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Avatar value for the row being bound, shared across all rows. It is overwritten only when
     * the entry has an avatar, so an entry with a null avatar keeps the previous row's value.
     */
    private String img_uri;
    public Context context;
    /**
     * Backs getItemCount and position lookups; the constructor and setFakeChats store the caller's
     * list reference itself.
     */
    private ArrayList<FakeChatPOJO> fakeChats = new ArrayList<>();
    public static String TAG = "BTSmemberAdapter";
    private onClickListener clickListener;
    /**
     * Contact name for the row being bound. It is set the same way as img_uri and picks a bundled
     * avatar.
     */
    private String memberName;

    public BTSmemberAdapter(Context context, ArrayList<FakeChatPOJO> fakeChats)
    {
        this.context = context;
        this.fakeChats = fakeChats;
        this.messengerDataBaseMgr = new SaveMessengerDataBaseHelper(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (fakeChats.size() > 0) {
            FakeChatPOJO fakeChatPOJO = fakeChats.get(position);
            // The cast holds because onCreateViewHolder only creates ListHolder instances.
            ListHolder itemRowHolder = (ListHolder) holder;

            itemRowHolder.iv_avatar.setPadding(0,0,0,0);
            if(fakeChatPOJO != null && fakeChatPOJO.getAvatar() != null) {
                this.img_uri = fakeChatPOJO.getAvatar();
            }
            if(fakeChatPOJO != null && fakeChatPOJO.getMessenger() != null){
                this.str_lastPos = fakeChatPOJO.getMessenger();
            }
            if (fakeChatPOJO != null && fakeChatPOJO.getContact()!=null){
                this.memberName=fakeChatPOJO.getContact();
            }
            // The marker shows only when status exactly equals the str_online string resource. A
            // null or different status hides it, which also resets a recycled row.
            if (fakeChatPOJO != null && fakeChatPOJO.getStatus() != null && fakeChatPOJO.getStatus().equals(context.getResources().getString(R.string.str_online))){
                itemRowHolder.isonline.setVisibility(View.VISIBLE);
            }else {
                itemRowHolder.isonline.setVisibility(View.GONE);
            }
            if(fakeChatPOJO != null && fakeChatPOJO.getContact()!= null)
            {
                itemRowHolder.tv_contact.setText(fakeChatPOJO.getContact());
                // The row layout's view id becomes the contact's id.
                itemRowHolder.rlitem.setId(fakeChatPOJO.getId());
            }
            
            Log.i(TAG, "onBindViewHolder: img_uri "+ img_uri);

            // While no bound entry has had an avatar, img_uri stays null and the image view keeps
            // whatever the recycled row last showed.
            if (img_uri !=null){

                // Image files are loaded from disk; otherwise a bundled avatar is chosen by contact name
                if (img_uri.contains(".jpg") || img_uri.contains(".png") || img_uri.contains(".jpeg")){
                    // This is a substring match, so any text containing ".jpg", ".png" or ".jpeg"
                    // is treated as a local file path and loaded through Glide.
                    Glide.with(context).load(Uri.fromFile(new File(img_uri))).into(itemRowHolder.iv_avatar);
                }else if (img_uri.equals(String.valueOf(R.drawable.ic_user_default).replace("/", ""))){
                    Log.i(TAG, "onBindViewHolder: IF ");
                    itemRowHolder.iv_avatar.setImageResource(R.drawable.ic_user_default);
                }
                else if (memberName.equals("Ishi")){
                    itemRowHolder.iv_avatar.setImageResource(R.drawable.ic_temp_1_bts_member);
                }else if (memberName.equals("Jack")){
                    itemRowHolder.iv_avatar.setImageResource(R.drawable.ic_temp_2_bts_member);
                }else if (memberName.equals("Isabella")){
                    itemRowHolder.iv_avatar.setImageResource(R.drawable.ic_temp_3_bts_member);
                }else if (memberName.equals("Daniel")){
                    itemRowHolder.iv_avatar.setImageResource(R.drawable.ic_temp_4_bts_member);
                }else if (memberName.equals("Michael")){
                    itemRowHolder.iv_avatar.setImageResource(R.drawable.ic_temp_bts_member);
                }else if (memberName.equals("Jin")){
                    itemRowHolder.iv_avatar.setImageResource(R.drawable.bts_member_jin);
                }else if (memberName.equals("Jhope")){
                    itemRowHolder.iv_avatar.setImageResource(R.drawable.bts_member_jhope);
                }else if (memberName.equals("Jaimin")){
                    itemRowHolder.iv_avatar.setImageResource(R.drawable.bts_member_jaimin);
                }else if (memberName.equals("Jungokook")){
                    itemRowHolder.iv_avatar.setImageResource(R.drawable.bts_member_jungkook);
                }else if (memberName.equals("RM")){
                    itemRowHolder.iv_avatar.setImageResource(R.drawable.bts_member_rm);
                }else if (memberName.equals("Suga")){
                    itemRowHolder.iv_avatar.setImageResource(R.drawable.bts_member_suga);
                }else if (memberName.equals("V")){
                    itemRowHolder.iv_avatar.setImageResource(R.drawable.bts_member_v);
                }else {
                    Log.i(TAG, "onBindViewHolder: ELSE ");
                    itemRowHolder.iv_avatar.setImageResource(R.drawable.ic_user_default);
                }
                
            }

            // Only the avatar is clickable. The lambda captures the position and entry from bind
            // time and reports those until the row is bound again.
            itemRowHolder.iv_avatar.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemSelected(position, fakeChatPOJO);
                }
            });

            if (fakeChatPOJO != null) {
                if (fakeChats.size() != 0) {
                   // Fetches all of this contact's messages only to test for emptiness, then loads
                   // the last one. str_lastPos keeps the entry's messenger text when there are no
                   // messages or the body is null.
                   if( messengerDataBaseMgr.getMessage(fakeChatPOJO.getId()).size()!=0) {
                       message = messengerDataBaseMgr.getLastPositionChat(fakeChatPOJO.getId());
                       if (message != null && message.getBody() != null) {
                           str_lastPos = message.getBody();
                           Log.e("isMe", "" + message.getIsMe());
                       }
                   }
                }
            }
        }
    }
    private SaveMessengerDataBaseHelper messengerDataBaseMgr;
    private BTSChatMessage message=new BTSChatMessage();
    /**
     * Last-message text: the entry's messenger value, replaced by the stored chat body when one
     * exists.
     */
    private String str_lastPos;
    @Override
    public int getItemCount() {
        return fakeChats.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the parent but not attached, so the parent's layout params apply and
        // RecyclerView attaches the row itself.
        return new ListHolder(inflater.inflate(R.layout.itemlist_bts_member,viewGroup,false));
    }

    public void setClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Looks up the row's views once so that every bind reuses them.
     */
    public static class ListHolder extends RecyclerView.ViewHolder {
        public ImageView iv_avatar;
        public LinearLayout isonline;
        public TextView tv_contact;
        public RelativeLayout rlitem;

        public ListHolder(@NonNull View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_item_user);
            isonline=itemView.findViewById(R.id.isonline);
            tv_contact = itemView.findViewById(R.id.tv_contact);
            rlitem = itemView.findViewById(R.id.rl_item);
        }
    }

    /**
     * Swaps the list reference without notifying the RecyclerView; callers must call a notify
     * method for the rows to refresh.
     */
    public void setFakeChats(ArrayList<FakeChatPOJO> fakeChats) {
        this.fakeChats = fakeChats;
    }

    /**
     * Callback for avatar taps, given the bound position and entry.
     */
    public interface onClickListener{
        void onItemSelected(int position, FakeChatPOJO fakeChat);
    }
}
