/*
 * Shows a chat's messages in a RecyclerView, where every row inflates one layout that holds four
 * containers: incoming text, outgoing text, incoming image and outgoing image. onBindViewHolder
 * hides all four and reveals the one matching the message type (1 to 4). For incoming rows it
 * fills in the contact's avatar and name, and hides them on an incoming message that directly
 * follows another incoming one. A row gets a bounce animation only the first time a higher
 * position is reached, tracked in lastPosition, and a long press on any bubble hands that
 * message's id to the DeleteItem callback.
 */
package com.quavavia.btslovechat.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.quavavia.btslovechat.R;
import com.quavavia.btslovechat.core.database.SaveMessengerDataBaseHelper;
import com.quavavia.btslovechat.core.pojo.BTSChatMessage;
import com.quavavia.btslovechat.ui.Interface.DeleteItem;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    /**
     * Created in the constructor from the same Context that the adapter uses for inflating and for
     * Glide.
     */
    private SaveMessengerDataBaseHelper messengerDataBaseMgr;
    /**
     * Optional callback for long presses; when it is null, long presses do nothing beyond logging
     * nothing.
     */
    public DeleteItem deleteChatItem;
    /**
     * Avatar source for the contact, matched against three image extensions or the string form of
     * a drawable resource id before falling back to the contact's name.
     */
    private String userImagePath;


    /**
     * Contact name, shown in incoming rows and used to choose a bundled avatar drawable when
     * userImagePath is neither a file nor the default marker.
     */
    private String strNameContact;
    private String name;
    /**
     * Overwritten on every bind with the bound message's URI, so it only has meaning during that
     * bind; types 3 and 4 load it as the picture itself.
     */
    private String imgUri;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on the first bind.
     */
    private int lastPosition = -1;
    private Context context;
    /**
     * The constructor replaces this initial empty list with the caller's list, so the adapter and
     * the caller share one list object.
     */
    public ArrayList<BTSChatMessage> messageArrayList = new ArrayList<>();

    /**
     * Keeps the caller's list by reference rather than copying it, so changes made through either
     * side are what getItemCount and onBindViewHolder read.
     */
    public ChatAdapter(ArrayList<BTSChatMessage> messageArrayList, Context context, String userImagePath, DeleteItem deleteChatItem, String strNameContact) {
        this.messageArrayList = messageArrayList;
        this.context = context;
        this.userImagePath = userImagePath;
        this.deleteChatItem = deleteChatItem;
        this.strNameContact = strNameContact;
        messengerDataBaseMgr = new SaveMessengerDataBaseHelper(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType is not overridden, so every row uses this single layout and viewType is
        // ignored. Passing parent gives correct layout params, while false leaves attaching to
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_messenger, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Position comes from RecyclerView and is within 0..size-1 of the current list; neighbour
        // checks further down read position-1 and position+1 from the same list.
        final BTSChatMessage chatMessage = messageArrayList.get(position);

        // A null entry leaves the recycled holder showing whatever it last displayed, though the
        // long-press listeners below are still attached.
        if (chatMessage != null) {
            imgUri = chatMessage.getUriAvatar();

            int messageme = messageArrayList.get(position).getType();
            // Size is read once here; the grouping rules below compare position against it to tell
            // first, middle and last rows apart.
            int messageCount = messageArrayList.size();

            Log.i("TAG", "onBindViewHolder: imgUri " + imgUri);
            Log.i("TAG", "onBindViewHolder: imgUrl " + userImagePath);
            Log.i("TAG", "onBindViewHolder: BTSChatMessage2.getType() " + chatMessage.getType());
            // Type 1 is incoming text, 2 outgoing text, 3 incoming image and 4 outgoing image; any
            // other value falls through every branch and leaves the containers as they were.
            if (chatMessage.getType() == 1) {

                // hideContainers hides all four containers first, because a recycled holder may still be
                // showing another type's container. Each branch then reveals only its own.
                hideContainers(holder);

                holder.incoming_rl.setVisibility(View.VISIBLE);
                holder.incoming.setText(chatMessage.getBody());

                // Both values must be present before an avatar is set; otherwise the ImageView
                // keeps its previous drawable.
                if (userImagePath != null) {
                    if (strNameContact != null) {

                        // Choice order: a path containing .jpg, .png or .jpeg is loaded by Glide;
                        // a path equal to the decimal string of R.drawable.ic_user_default gets
                        // that drawable; otherwise the contact name picks a bundled drawable. A
                        // name matching none of the listed ones sets no image at all.
                        if (userImagePath.contains(".jpg") || userImagePath.contains(".png") || userImagePath.contains(".jpeg")) {
                            Glide.with(context)
                                    .load(userImagePath)
                                    .into(holder.incoming_user_img);

                        } else if (userImagePath.equals(String.valueOf(R.drawable.ic_user_default).trim())) {
                            holder.incoming_user_img.setImageResource(R.drawable.ic_user_default);
                        } else if (strNameContact.equals("Ishi")) {
                            holder.incoming_user_img.setImageResource(R.drawable.ic_temp_1_bts_member);
                        } else if (strNameContact.equals("Jack")) {
                            holder.incoming_user_img.setImageResource(R.drawable.ic_temp_2_bts_member);
                        } else if (strNameContact.equals("Isabella")) {
                            holder.incoming_user_img.setImageResource(R.drawable.ic_temp_3_bts_member);
                        } else if (strNameContact.equals("Daniel")) {
                            holder.incoming_user_img.setImageResource(R.drawable.ic_temp_4_bts_member);
                        } else if (strNameContact.equals("Michael")) {
                            holder.incoming_user_img.setImageResource(R.drawable.ic_temp_bts_member);
                        } else if (strNameContact.equals("Jin")) {
                            holder.incoming_user_img.setImageResource(R.drawable.bts_member_jin);
                        } else if (strNameContact.equals("Jhope")) {
                            holder.incoming_user_img.setImageResource(R.drawable.bts_member_jhope);
                        } else if (strNameContact.equals("Jaimin")) {
                            holder.incoming_user_img.setImageResource(R.drawable.bts_member_jaimin);
                        } else if (strNameContact.equals("Jungokook")) {
                            holder.incoming_user_img.setImageResource(R.drawable.bts_member_jungkook);
                        } else if (strNameContact.equals("RM")) {
                            holder.incoming_user_img.setImageResource(R.drawable.bts_member_rm);
                        } else if (strNameContact.equals("Suga")) {
                            holder.incoming_user_img.setImageResource(R.drawable.bts_member_suga);
                        } else if (strNameContact.equals("V")) {
                            holder.incoming_user_img.setImageResource(R.drawable.bts_member_v);
                        }


                    }
                }

                Log.e("ChatAdapter", "onBindViewHolder: " + strNameContact );

                // Name and date are set on every bind, even when the grouping logic below hides
                // the name view.
                holder.incoming_username.setText(strNameContact);
                holder.incoming_lastseen.setText(chatMessage.getDate());


                // Grouping rule for incoming rows: name and avatar show when there is no previous
                // message or the previous one has an even type (outgoing, 2 or 4), and are hidden
                // when the previous one is odd (incoming, 1 or 3). The next message only picks
                // between branches that end the same way.
                if (messageCount == 1) {   //if only one message in grp

                    if (messageArrayList.get(position).getType() % 2 == 0) {

                    } else {
                        Log.e("multimessage", "1--> only 1 msg");
                        holder.incoming_username.setVisibility(View.VISIBLE);
                        holder.incoming_user_img.setVisibility(View.VISIBLE);
                    }

                }else {

                    // With more than one message, this sends the row to the middle-row checks or
                    // to the first/last-row checks.
                    if (messageArrayList.get(position).getType() % 2 == 0) {

                        holder.incoming_username.setVisibility(View.VISIBLE);
                        holder.incoming_user_img.setVisibility(View.VISIBLE);
                        Log.e("multimessage", "9--> else");
                    }
                    else if (position - 1 >= 0 && position + 1 < messageCount) { //if not first and last msg
                        if (messageArrayList.get(position - 1).getType() % 2 != 0 && messageArrayList.get(position + 1).getType() % 2 != 0) {
                            Log.e("multimessage", "2--> if more te 2 msg- then it is middle msg");
                            // GONE removes the name line entirely, while INVISIBLE on the avatar
                            // keeps its space so the bubble stays aligned with the first bubble of
                            // the run.
                            holder.incoming_username.setVisibility(View.GONE);
                            holder.incoming_user_img.setVisibility(View.INVISIBLE);
                        } else if (messageArrayList.get(position - 1).getType() % 2 == 0 && messageArrayList.get(position + 1).getType() % 2 != 0) {
                            Log.e("multimessage", "3--> if more te 2 msg- then it is 1st msg");
                            holder.incoming_username.setVisibility(View.VISIBLE);
                            holder.incoming_user_img.setVisibility(View.VISIBLE);
                        } else if (messageArrayList.get(position - 1).getType() % 2 != 0 && messageArrayList.get(position + 1).getType() % 2 == 0) {
                            Log.e("multimessage", "4--> if more te 2 msg- then it is last msg");
                            holder.incoming_username.setVisibility(View.GONE);
                            holder.incoming_user_img.setVisibility(View.INVISIBLE);
                        } else {
                            Log.e("multimessage", "5--> if more te 2 msg- then it is common msg");
                            holder.incoming_username.setVisibility(View.VISIBLE);
                            holder.incoming_user_img.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Last row: only the previous message decides. Example: types [1,2,1],
                        // position 2's previous type is 2 (even), so name and avatar show.
                        if (position + 1 == messageCount) { //if last msg
                            if (messageArrayList.get(position - 1).getType() % 2 != 0) {
                                Log.e("multimessage", "6--> if more te 2 msg- then it is 3rd msg");
                                holder.incoming_username.setVisibility(View.GONE);
                                holder.incoming_user_img.setVisibility(View.INVISIBLE);
                            } else {//if last msg and previous msg is from other side
                                Log.e("multimessage", "7--> if more te 2 msg- then it is middle msg");
                                holder.incoming_username.setVisibility(View.VISIBLE);
                                holder.incoming_user_img.setVisibility(View.VISIBLE);
                            }
                        }

                        // First row has no predecessor, so both branches show the name and avatar
                        // whatever the next message is.
                        if (position == 0) {  //if first msg
                            if (messageArrayList.get(position + 1).getType() % 2 == 0) {
                                Log.e("multimessage", "9--> if more te 2 msg- then it is middle or last may be msg");
                                holder.incoming_username.setVisibility(View.VISIBLE);
                                holder.incoming_user_img.setVisibility(View.VISIBLE);
                            } else {
                                Log.e("multimessage", "8--> if more te 2 msg- then it is 1st msg");
                                holder.incoming_username.setVisibility(View.VISIBLE);
                                holder.incoming_user_img.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }

                // Animates the incoming text container only, not the whole row.
                setAnimation(holder.incoming_rl, position);


            } else if (chatMessage.getType() == 2) {

                hideContainers(holder);
                holder.outgoing_rl.setVisibility(View.VISIBLE);
                // Outgoing rows carry no name or avatar, so only body and date are set.
                holder.outgoing.setText(chatMessage.getBody());
                holder.outgoing_lastseen.setText(chatMessage.getDate());
                setAnimation(holder.outgoing_rl, position);

            } else if (chatMessage.getType() == 3) {

                hideContainers(holder);

                // Incoming image row: the message picture comes from imgUri, and the sender avatar
                // follows the same choice order as in the text branch.
                holder.incoming_rlimg.setVisibility(View.VISIBLE);
                Log.e("default", "" + imgUri);
                Glide.with(context)
                        .load(imgUri)
                        .into(holder.incomingimg);

                // Unlike the type 1 branch, only userImagePath is checked for null here before the
                // name comparisons run.
                if (userImagePath != null) {
                    if (userImagePath.contains(".jpg") || userImagePath.contains(".png") || userImagePath.contains(".jpeg")) {
                        Glide.with(context)
                                .load(userImagePath)
                                .into(holder.incomingimg_user_img);

                    } else if (userImagePath.equals(String.valueOf(R.drawable.ic_user_default).trim())) {
                        holder.incomingimg_user_img.setImageResource(R.drawable.ic_user_default);
                    } else if (strNameContact.equals("Ishi")) {
                        holder.incomingimg_user_img.setImageResource(R.drawable.ic_temp_1_bts_member);
                    } else if (strNameContact.equals("Jack")) {
                        holder.incomingimg_user_img.setImageResource(R.drawable.ic_temp_2_bts_member);
                    } else if (strNameContact.equals("Isabella")) {
                        holder.incomingimg_user_img.setImageResource(R.drawable.ic_temp_3_bts_member);
                    } else if (strNameContact.equals("Daniel")) {
                        holder.incomingimg_user_img.setImageResource(R.drawable.ic_temp_4_bts_member);
                    } else if (strNameContact.equals("Michael")) {
                        holder.incomingimg_user_img.setImageResource(R.drawable.ic_temp_bts_member);
                    } else if (strNameContact.equals("Jin")) {
                        holder.incomingimg_user_img.setImageResource(R.drawable.bts_member_jin);
                    } else if (strNameContact.equals("Jhope")) {
                        holder.incomingimg_user_img.setImageResource(R.drawable.bts_member_jhope);
                    } else if (strNameContact.equals("Jaimin")) {
                        holder.incomingimg_user_img.setImageResource(R.drawable.bts_member_jaimin);
                    } else if (strNameContact.equals("Jungokook")) {
                        holder.incomingimg_user_img.setImageResource(R.drawable.bts_member_jungkook);
                    } else if (strNameContact.equals("RM")) {
                        holder.incomingimg_user_img.setImageResource(R.drawable.bts_member_rm);
                    } else if (strNameContact.equals("Suga")) {
                        holder.incomingimg_user_img.setImageResource(R.drawable.bts_member_suga);
                    } else if (strNameContact.equals("V")) {
                        holder.incomingimg_user_img.setImageResource(R.drawable.bts_member_v);
                    }
                }
                Log.e("ChatAdapter", "onBindViewHolder: " + strNameContact );
                // Name and date views here belong to the image container, separate from the text
                // container's views.
                holder.incomingimg_username.setText(strNameContact);
                holder.incomingimg_lastseen.setText(chatMessage.getDate());


                // Same grouping rule as the text branch, applied to the image container's name and
                // avatar, with the same GONE and INVISIBLE split.
                if (messageCount == 1) {   //if only one message in grp

                    if (messageArrayList.get(position).getType() % 2 == 0) {

                    } else {
                        Log.e("multimessage", "1--> only 1 msg");
                        holder.incomingimg_username.setVisibility(View.VISIBLE);
                        holder.incomingimg_user_img.setVisibility(View.VISIBLE);
                    }

                }else {

                    if (messageArrayList.get(position).getType() % 2 == 0) {

                        holder.incomingimg_username.setVisibility(View.VISIBLE);
                        holder.incomingimg_user_img.setVisibility(View.VISIBLE);
                        Log.e("multimessage", "9--> else");
                    }
                    else if (position - 1 >= 0 && position + 1 < messageCount) { //if not first and last msg
                        if (messageArrayList.get(position - 1).getType() % 2 != 0 && messageArrayList.get(position + 1).getType() % 2 != 0) {
                            Log.e("multimessage", "2--> if more te 2 msg- then it is middle msg");
                            holder.incomingimg_username.setVisibility(View.GONE);
                            holder.incomingimg_user_img.setVisibility(View.INVISIBLE);
                        } else if (messageArrayList.get(position - 1).getType() % 2 == 0 && messageArrayList.get(position + 1).getType() % 2 != 0) {
                            Log.e("multimessage", "3--> if more te 2 msg- then it is 1st msg");
                            holder.incomingimg_username.setVisibility(View.VISIBLE);
                            holder.incomingimg_user_img.setVisibility(View.VISIBLE);
                        } else if (messageArrayList.get(position - 1).getType() % 2 != 0 && messageArrayList.get(position + 1).getType() % 2 == 0) {
                            Log.e("multimessage", "4--> if more te 2 msg- then it is last msg");
                            holder.incomingimg_username.setVisibility(View.GONE);
                            holder.incomingimg_user_img.setVisibility(View.INVISIBLE);
                        } else {
                            Log.e("multimessage", "5--> if more te 2 msg- then it is common msg");
                            holder.incomingimg_username.setVisibility(View.VISIBLE);
                            holder.incomingimg_user_img.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (position + 1 == messageCount) { //if last msg
                            if (messageArrayList.get(position - 1).getType() % 2 != 0) {
                                Log.e("multimessage", "6--> if more te 2 msg- then it is 3rd msg");
                                holder.incomingimg_username.setVisibility(View.GONE);
                                holder.incomingimg_user_img.setVisibility(View.INVISIBLE);
                            } else {//if last msg and previous msg is from other side
                                Log.e("multimessage", "7--> if more te 2 msg- then it is middle msg");
                                holder.incomingimg_username.setVisibility(View.VISIBLE);
                                holder.incomingimg_user_img.setVisibility(View.VISIBLE);
                            }
                        }

                        if (position == 0) {  //if first msg
                            if (messageArrayList.get(position + 1).getType() % 2 == 0) {
                                Log.e("multimessage", "9--> if more te 2 msg- then it is middle or last may be msg");
                                holder.incomingimg_username.setVisibility(View.VISIBLE);
                                holder.incomingimg_user_img.setVisibility(View.VISIBLE);
                            } else {
                                Log.e("multimessage", "8--> if more te 2 msg- then it is 1st msg");
                                holder.incomingimg_username.setVisibility(View.VISIBLE);
                                holder.incomingimg_user_img.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }


                // The shared lastPosition means a row animates only if its position is past every
                // position animated so far, whichever container it uses.
                setAnimation(holder.incoming_rlimg, position);

            } else if (chatMessage.getType() == 4) {

                hideContainers(holder);
                // Outgoing image row: picture from imgUri plus date, with no avatar or name.
                holder.outgoing_rlimg.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(imgUri)
                        .into(holder.outgoingimg);
                holder.outgoingimg_lastseen.setText(chatMessage.getDate());
                setAnimation(holder.outgoing_rlimg, position);

            }


        }


        // Listeners are attached on every bind, replacing the ones a recycled holder had. Each
        // listener captures the position passed to this bind and looks the id up in the list when
        // pressed.
        holder.incoming.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {


                if (deleteChatItem == null) {

                } else {
                    Log.e("deleteiteminterface" , "1");
                    // Only the message id is handed over; removing the item from the list and
                    // refreshing the adapter are left to the callback's owner.
                    deleteChatItem.deleted(messageArrayList.get(position).getId());
                }

                // Returning false leaves the long press unconsumed, so the view's other long-press
                // handling still runs.
                return false;
            }
        });

        // Outgoing text bubble, same behaviour as the incoming one, with log tag value 2.
        holder.outgoing.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (deleteChatItem == null) {

                } else {  Log.e("deleteiteminterface" , "2");
                    deleteChatItem.deleted(messageArrayList.get(position).getId());
                }

                return false;
            }
        });

        // Incoming image bubble, same behaviour, with log tag value 3.
        holder.incomingimg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (deleteChatItem == null) {

                } else {
                    Log.e("deleteiteminterface" , "3");
                    deleteChatItem.deleted(messageArrayList.get(position).getId());
                }

                return false;
            }
        });

        // Outgoing image bubble, same behaviour, with log tag value 4.
        holder.outgoingimg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (deleteChatItem == null) {

                } else {
                    Log.e("deleteiteminterface" , "4");
                    deleteChatItem.deleted(messageArrayList.get(position).getId());
                }

                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the current list each time, so after setMessageArrayList the count follows the new
        // list.
        return messageArrayList.size();
    }

    /**
     * Swaps the list reference only; the adapter is not notified here, so the caller has to notify
     * it for the rows to refresh. lastPosition is kept, so positions already passed will not
     * animate again.
     */
    public void setMessageArrayList(ArrayList<BTSChatMessage> messageArrayList) {
        this.messageArrayList = messageArrayList;
    }

    /**
     * Scrolling back up to lower positions does not replay the animation; only moving past the
     * highest animated position does.
     */
    private void setAnimation(final View viewToAnimate, int position) {

        if (position > lastPosition) {
            // The animation is loaded fresh on each call, so every animated view gets its own
            // Animation instance.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
            viewToAnimate.startAnimation(animation);
            // Example: binding 0, 1, 2 animates each and leaves lastPosition at 2; binding 1 again
            // afterwards skips the animation.
            lastPosition = position;
        }
    }


    /**
     * Holds references to every view of all four containers, looked up once per inflated row so
     * binding does not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView incoming, outgoing, incomingimg_username, incoming_username, incoming_lastseen,
                outgoing_lastseen, incomingimg_lastseen, outgoingimg_lastseen;
        public ImageView incomingimg, outgoingimg, incoming_user_img, incomingimg_user_img;
        public RelativeLayout outgoing_rl,
                incoming_rl, incoming_rlimg, outgoing_rlimg;

        /**
         * Every id must exist in item_layout_messenger, because onBindViewHolder and
         * hideContainers use these fields without null checks.
         */
        public ViewHolder(View itemView) {

            super(itemView);

            incoming = itemView.findViewById(R.id.incoming);
            incomingimg = itemView.findViewById(R.id.incomingimg);
            outgoing = itemView.findViewById(R.id.outgoing);
            outgoingimg = itemView.findViewById(R.id.outgoingimg);
            outgoing_rl = itemView.findViewById(R.id.outgoing_rl);
            outgoing_rlimg = itemView.findViewById(R.id.outgoing_rlimg);
            incoming_rl = itemView.findViewById(R.id.incoming_rl);
            incoming_rlimg = itemView.findViewById(R.id.incoming_rlimg);
            incoming_user_img = itemView.findViewById(R.id.incoming_user_img);
            incoming_username = itemView.findViewById(R.id.incoming_username);
            incoming_lastseen = itemView.findViewById(R.id.incoming_lastseen);
            outgoing_lastseen = itemView.findViewById(R.id.outgoing_lastseen);
            incomingimg_user_img = itemView.findViewById(R.id.incomingimg_user_img);
            incomingimg_username = itemView.findViewById(R.id.incomingimg_username);
            incomingimg_lastseen = itemView.findViewById(R.id.incomingimg_lastseen);
            outgoingimg_lastseen = itemView.findViewById(R.id.outgoingimg_lastseen);
        }
    }

    /**
     * Public, so code outside the adapter can also collapse a holder to show none of the four
     * containers.
     */
    public void hideContainers(ViewHolder holder) {

        holder.outgoing_rl.setVisibility(View.GONE);
        holder.incoming_rl.setVisibility(View.GONE);
        holder.incoming_rlimg.setVisibility(View.GONE);
        holder.outgoing_rlimg.setVisibility(View.GONE);
    }
}
