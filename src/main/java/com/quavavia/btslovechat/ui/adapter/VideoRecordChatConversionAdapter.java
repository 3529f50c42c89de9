/*
 * Binds a list of chat messages into RecyclerView rows, inflating one layout per row that holds
 * four containers: incoming text, outgoing text, incoming image and outgoing image.
 * onBindViewHolder picks the container by message type (1, 2, 3, 4), hides the other three through
 * hideContainers, then fills in the body, date and images. For incoming rows it also decides
 * whether to show the contact name and avatar by looking at the types of the neighbouring
 * messages. Each bind ends in setViewAnimation, which shares the mutable position field across all
 * binds to decide whether the row bounces. The contact name and avatar path are fixed per adapter
 * instance, while the message image URI is read from each message as it is bound.
 */
package com.quavavia.btslovechat.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.quavavia.btslovechat.R;
import com.quavavia.btslovechat.core.pojo.BTSChatMessage;

import java.util.ArrayList;

public class VideoRecordChatConversionAdapter extends RecyclerView.Adapter<VideoRecordChatConversionAdapter.ViewHolder> {

    /**
     * Holds the caller's list by reference as passed to the constructor or setListBTSChatMessages,
     * so changes the caller makes to that list are what getItemCount and onBindViewHolder read.
     */
    public ArrayList<BTSChatMessage> listBTSChatMessages;
    private Context context;
    /**
     * Highest row index animated so far. It starts at -1 so that row 0 passes the i > position
     * test on its first bind.
     */
    private int position = -1;
    /**
     * Used as the displayed name on incoming rows and, when userImagePath is neither an image file
     * nor the default id string, as the key that picks a bundled avatar drawable.
     */
    public String strNameContact;
    public String userImagePath;
    /**
     * Overwritten on every bind with the bound message's getUriAvatar value and read only in the
     * same bind, for the image of a type 3 or type 4 message.
     */
    public String imgUri;

    /**
     * Only stores its arguments; nothing is inflated or loaded until rows are bound.
     */
    public VideoRecordChatConversionAdapter(
            Context context, ArrayList<BTSChatMessage> arrayList, String strNameContact, String userImagePath) {

        this.context = context;
        this.listBTSChatMessages = arrayList;
        this.strNameContact = strNameContact;
        this.userImagePath = userImagePath;
    }

    // Animates each row only the first time it is reached while scrolling down
    private void setViewAnimation(View view, int i) {
        // Nothing in this class lowers the field. So once rows 0 to 7 have animated, binding any
        // of them again plays nothing, and only index 8 or higher bounces.
        if (i > position) {
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce));
            position = i;
        }
    }

    @Override
    public int getItemCount() {
        return listBTSChatMessages.size();
    }

    /**
     * The position parameter shadows the field of the same name, so every use of position inside
     * this method means the adapter index. Only setViewAnimation reads the field.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        BTSChatMessage bTSChatMessage = this.listBTSChatMessages.get(position);
        // Read for every message type, but only the type 3 and type 4 branches use it.
        imgUri = bTSChatMessage.getUriAvatar();
        int size = this.listBTSChatMessages.size();
        // Within each branch this equals the branch's own type. Parity is what the run logic below
        // uses: odd types (1, 3) are incoming and even types (2, 4) are outgoing, so an incoming
        // image next to incoming text counts as part of the same run.
        int type = this.listBTSChatMessages.get(position).getType();
        if (bTSChatMessage.getType() == 1) {
            hideContainers(viewHolder);
            viewHolder.incoming_rl.setVisibility(View.VISIBLE);
            viewHolder.incoming.setText(bTSChatMessage.getBody());
            // Avatar comes from an image file, or from a bundled drawable chosen by contact name
            if (this.userImagePath != null) {
                // The extension test uses contains, so a path with ".png" anywhere in it, not only
                // at the end, is loaded through Glide as an image file.
                if (this.userImagePath.contains(".jpg") || this.userImagePath.contains(".png") || this.userImagePath.contains(".jpeg")) {
                    Glide.with(this.context).load(this.userImagePath).into(viewHolder.incoming_user_img);
                } else if (this.userImagePath.equals(String.valueOf(R.drawable.ic_user_default).trim())) {
                    viewHolder.incoming_user_img.setImageResource(R.drawable.ic_user_default);
                } else if (this.strNameContact.equals("Ishi")) {
                    viewHolder.incoming_user_img.setImageResource(R.drawable.ic_temp_1_bts_member);
                } else if (this.strNameContact.equals("Jack")) {
                    viewHolder.incoming_user_img.setImageResource(R.drawable.ic_temp_2_bts_member);
                } else if (this.strNameContact.equals("Isabella")) {
                    viewHolder.incoming_user_img.setImageResource(R.drawable.ic_temp_3_bts_member);
                } else if (this.strNameContact.equals("Daniel")) {
                    viewHolder.incoming_user_img.setImageResource(R.drawable.ic_temp_4_bts_member);
                } else if (this.strNameContact.equals("Michael")) {
                    viewHolder.incoming_user_img.setImageResource(R.drawable.ic_temp_bts_member);
                } else if (this.strNameContact.equals("Jin")) {
                    viewHolder.incoming_user_img.setImageResource(R.drawable.bts_member_jin);
                } else if (this.strNameContact.equals("Jhope")) {
                    viewHolder.incoming_user_img.setImageResource(R.drawable.bts_member_jhope);
                } else if (this.strNameContact.equals("Jaimin")) {
                    viewHolder.incoming_user_img.setImageResource(R.drawable.bts_member_jaimin);
                } else if (this.strNameContact.equals("Jungokook")) {
                    viewHolder.incoming_user_img.setImageResource(R.drawable.bts_member_jungkook);
                } else if (this.strNameContact.equals("RM")) {
                    viewHolder.incoming_user_img.setImageResource(R.drawable.bts_member_rm);
                } else if (this.strNameContact.equals("Suga")) {
                    viewHolder.incoming_user_img.setImageResource(R.drawable.bts_member_suga);
                } else if (this.strNameContact.equals("V")) {
                    viewHolder.incoming_user_img.setImageResource(R.drawable.bts_member_v);
                }
            }

            Log.e("VideoRecordChatConversionAdapter", "onBindViewHolder: " + strNameContact);
            // The name text is always set; only its visibility changes below.
            viewHolder.incoming_username.setText(this.strNameContact);
            viewHolder.incoming_lastseen.setText(bTSChatMessage.getDate());
            // Name and avatar are shown or hidden depending on the types of the neighbouring messages
            if (size != 1) {
                if (type % 2 == 0) {
                    viewHolder.incoming_username.setVisibility(View.VISIBLE);
                    viewHolder.incoming_user_img.setVisibility(View.VISIBLE);
                    Log.e("multimessage", "9--> else");
                    setViewAnimation(viewHolder.incoming_rl, position);
                    return;
                }
                // A row with both neighbours is handled by parity. Example with types [2, 1, 1, 1,
                // 2]: row 1 has an even neighbour before it and an odd one after, so it opens the
                // run and shows name and avatar. Row 2 sits between two odd neighbours and row 3
                // is followed by an even one, so both hide them.
                if (position - 1 >= 0 && position + 1 < size) {
                    if (this.listBTSChatMessages.get(position - 1).getType() % 2 != 0 && this.listBTSChatMessages.get(position + 1).getType() % 2 != 0) {
                        Log.e("multimessage", "2--> if more te 2 msg- then it is middle msg");
                        // The name is GONE so it takes no space, while the avatar is INVISIBLE so
                        // it keeps its width and the bubble stays aligned with the one above.
                        viewHolder.incoming_username.setVisibility(View.GONE);
                        viewHolder.incoming_user_img.setVisibility(View.INVISIBLE);
                        setViewAnimation(viewHolder.incoming_rl, position);
                        return;
                    } else if (this.listBTSChatMessages.get(position - 1).getType() % 2 == 0 && this.listBTSChatMessages.get(position + 1).getType() % 2 != 0) {
                        Log.e("multimessage", "3--> if more te 2 msg- then it is 1st msg");
                    } else if (this.listBTSChatMessages.get(position - 1).getType() % 2 != 0 && this.listBTSChatMessages.get(position + 1).getType() % 2 == 0) {
                        Log.e("multimessage", "4--> if more te 2 msg- then it is last msg");
                        viewHolder.incoming_username.setVisibility(View.GONE);
                        viewHolder.incoming_user_img.setVisibility(View.INVISIBLE);
                        setViewAnimation(viewHolder.incoming_rl, position);
                        return;
                    } else {
                        // Both neighbours are outgoing, so this is a single incoming message
                        // between two outgoing ones. It also falls through to the tail and shows
                        // both.
                        Log.e("multimessage", "5--> if more te 2 msg- then it is common msg");
                    }
                } else {
                    // This is the last row. For example, with types [1, 1] row 1 follows an
                    // incoming message, so it hides name and avatar; after an outgoing message it
                    // shows them.
                    if (position + 1 == size) {
                        if (position - 1 >= 0 && this.listBTSChatMessages.get(position - 1).getType() % 2 != 0) {
                            Log.e("multimessage", "6--> if more te 2 msg- then it is 3rd msg");
                            viewHolder.incoming_username.setVisibility(View.GONE);
                            viewHolder.incoming_user_img.setVisibility(View.INVISIBLE);
                        } else {
                            Log.e("multimessage", "7--> if more te 2 msg- then it is middle msg");
                            viewHolder.incoming_username.setVisibility(View.VISIBLE);
                            viewHolder.incoming_user_img.setVisibility(View.VISIBLE);
                        }
                    }
                    // Because size is above 1 here, the last row is never row 0, so the last row
                    // always returns at this point with the visibility just set.
                    if (position != 0) {
                        setViewAnimation(viewHolder.incoming_rl, position);
                        return;
                    }
                    // Reached only with position 0 and size above 1, so position + 1 is a valid
                    // index. The first row always opens a run, so it shows the name and avatar.
                    if (this.listBTSChatMessages.get(position + 1).getType() % 2 == 0) {
                        Log.e("multimessage", "9--> if more te 2 msg- then it is middle or last may be msg");
                        viewHolder.incoming_username.setVisibility(View.VISIBLE);
                        viewHolder.incoming_user_img.setVisibility(View.VISIBLE);
                        setViewAnimation(viewHolder.incoming_rl, position);
                        return;
                    }
                    Log.e("multimessage", "8--> if more te 2 msg- then it is 1st msg");
                }
            } else {
                if (type % 2 == 0) {
                    setViewAnimation(viewHolder.incoming_rl, position);
                    return;
                }
                Log.e("multimessage", "1--> only 1 msg");
            }
            // Shared tail for a run opener, a message between two outgoing ones, a lone message,
            // and row 0 followed by an incoming message. All of these show the name and avatar.
            viewHolder.incoming_username.setVisibility(View.VISIBLE);
            viewHolder.incoming_user_img.setVisibility(View.VISIBLE);
            setViewAnimation(viewHolder.incoming_rl, position);
            return;
        } else if (bTSChatMessage.getType() == 2) {
            // Outgoing text rows have no name or avatar views to manage, so only the body, date
            // and animation are bound.
            hideContainers(viewHolder);
            viewHolder.outgoing_rl.setVisibility(View.VISIBLE);
            viewHolder.outgoing.setText(bTSChatMessage.getBody());
            viewHolder.outgoing_lastseen.setText(bTSChatMessage.getDate());
            setViewAnimation(viewHolder.outgoing_rl, position);
        } else if (bTSChatMessage.getType() == 3) {
            // Resolves the avatar the same way as the type 1 branch, but into the image
            // container's own avatar view, incomingimg_user_img.
            hideContainers(viewHolder);
            viewHolder.incoming_rlimg.setVisibility(View.VISIBLE);
            if (this.userImagePath != null) {
                if (this.userImagePath.contains(".jpg") || this.userImagePath.contains(".png") || this.userImagePath.contains(".jpeg")) {
                    Glide.with(this.context).load(this.userImagePath).into(viewHolder.incomingimg_user_img);
                } else if (this.userImagePath.equals(String.valueOf(R.drawable.ic_user_default).trim())) {
                    viewHolder.incomingimg_user_img.setImageResource(R.drawable.ic_user_default);
                } else if (this.strNameContact.equals("Ishi")) {
                    viewHolder.incomingimg_user_img.setImageResource(R.drawable.ic_temp_1_bts_member);
                } else if (this.strNameContact.equals("Jack")) {
                    viewHolder.incomingimg_user_img.setImageResource(R.drawable.ic_temp_2_bts_member);
                } else if (this.strNameContact.equals("Isabella")) {
                    viewHolder.incomingimg_user_img.setImageResource(R.drawable.ic_temp_3_bts_member);
                } else if (this.strNameContact.equals("Daniel")) {
                    viewHolder.incomingimg_user_img.setImageResource(R.drawable.ic_temp_4_bts_member);
                } else if (this.strNameContact.equals("Michael")) {
                    viewHolder.incomingimg_user_img.setImageResource(R.drawable.ic_temp_bts_member);
                } else if (this.strNameContact.equals("Jin")) {
                    viewHolder.incomingimg_user_img.setImageResource(R.drawable.bts_member_jin);
                } else if (this.strNameContact.equals("Jhope")) {
                    viewHolder.incomingimg_user_img.setImageResource(R.drawable.bts_member_jhope);
                } else if (this.strNameContact.equals("Jaimin")) {
                    viewHolder.incomingimg_user_img.setImageResource(R.drawable.bts_member_jaimin);
                } else if (this.strNameContact.equals("Jungokook")) {
                    viewHolder.incomingimg_user_img.setImageResource(R.drawable.bts_member_jungkook);
                } else if (this.strNameContact.equals("RM")) {
                    viewHolder.incomingimg_user_img.setImageResource(R.drawable.bts_member_rm);
                } else if (this.strNameContact.equals("Suga")) {
                    viewHolder.incomingimg_user_img.setImageResource(R.drawable.bts_member_suga);
                } else if (this.strNameContact.equals("V")) {
                    viewHolder.incomingimg_user_img.setImageResource(R.drawable.bts_member_v);
                }
            }
            // The message picture comes from the message's own URI held in imgUri, not from
            // userImagePath. A null value is passed to Glide as is.
            Glide.with(this.context).load(imgUri).into(viewHolder.incomingimg);

            Log.e("VideoRecordChatConversionAdapter", "onBindViewHolder: " + strNameContact);
            viewHolder.incomingimg_username.setText(this.strNameContact);
            viewHolder.incomingimg_lastseen.setText(bTSChatMessage.getDate());
            // Same run rules as the type 1 branch, but every case sets visibility explicitly
            // instead of returning early. Because of that, the single animation call at the end
            // covers every path.
            if (size != 1) {
                if (type % 2 != 0) {
                    if (position - 1 >= 0 && position + 1 < size) {
                        if (this.listBTSChatMessages.get(position - 1).getType() % 2 != 0 && this.listBTSChatMessages.get(position + 1).getType() % 2 != 0) {
                            Log.e("multimessage", "2--> if more te 2 msg- then it is middle msg");
                            viewHolder.incomingimg_username.setVisibility(View.GONE);
                            viewHolder.incomingimg_user_img.setVisibility(View.INVISIBLE);
                        } else if (this.listBTSChatMessages.get(position - 1).getType() % 2 == 0 && this.listBTSChatMessages.get(position + 1).getType() % 2 != 0) {
                            Log.e("multimessage", "3--> if more te 2 msg- then it is 1st msg");
                            viewHolder.incomingimg_username.setVisibility(View.VISIBLE);
                            viewHolder.incomingimg_user_img.setVisibility(View.VISIBLE);
                        } else if (this.listBTSChatMessages.get(position - 1).getType() % 2 != 0 && this.listBTSChatMessages.get(position + 1).getType() % 2 == 0) {
                            Log.e("multimessage", "4--> if more te 2 msg- then it is last msg");
                            viewHolder.incomingimg_username.setVisibility(View.GONE);
                            viewHolder.incomingimg_user_img.setVisibility(View.INVISIBLE);
                        } else {
                            Log.e("multimessage", "5--> if more te 2 msg- then it is common msg");
                            viewHolder.incomingimg_username.setVisibility(View.VISIBLE);
                            viewHolder.incomingimg_user_img.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // For the last row, the preceding message decides in the same way as for
                        // text: after an incoming message name and avatar are hidden, otherwise
                        // they are shown.
                        if (position + 1 == size) {
                            if (position - 1 >= 0 && this.listBTSChatMessages.get(position - 1).getType() % 2 != 0) {
                                Log.e("multimessage", "6--> if more te 2 msg- then it is 3rd msg");
                                viewHolder.incomingimg_username.setVisibility(View.GONE);
                                viewHolder.incomingimg_user_img.setVisibility(View.INVISIBLE);
                            } else {
                                Log.e("multimessage", "7--> if more te 2 msg- then it is middle msg");
                                viewHolder.incomingimg_username.setVisibility(View.VISIBLE);
                                viewHolder.incomingimg_user_img.setVisibility(View.VISIBLE);
                            }
                        }
                        // Only reached when size is above 1, so position + 1 is a valid index.
                        // Both outcomes show name and avatar, since row 0 always opens a run.
                        if (position == 0) {
                            if (this.listBTSChatMessages.get(position + 1).getType() % 2 != 0) {
                                Log.e("multimessage", "8--> if more te 2 msg- then it is 1st msg");
                                viewHolder.incomingimg_username.setVisibility(View.VISIBLE);
                                viewHolder.incomingimg_user_img.setVisibility(View.VISIBLE);
                            } else {
                                Log.e("multimessage", "9--> if more te 2 msg- then it is middle or last may be msg");
                                viewHolder.incomingimg_username.setVisibility(View.VISIBLE);
                                viewHolder.incomingimg_user_img.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } else {
                    viewHolder.incomingimg_username.setVisibility(View.VISIBLE);
                    viewHolder.incomingimg_user_img.setVisibility(View.VISIBLE);
                    Log.e("multimessage", "9--> else");
                }
            } else if (type % 2 != 0) {
                Log.e("multimessage", "1--> only 1 msg");
                viewHolder.incomingimg_username.setVisibility(View.VISIBLE);
                viewHolder.incomingimg_user_img.setVisibility(View.VISIBLE);
            }
            // Animates the image container, not the text one, so the bounce applies to whichever
            // container hideContainers left visible.
            setViewAnimation(viewHolder.incoming_rlimg, position);
        } else if (bTSChatMessage.getType() == 4) {
            // Outgoing image rows show only the picture from imgUri and the date, with no name or
            // avatar.
            hideContainers(viewHolder);
            viewHolder.outgoing_rlimg.setVisibility(View.VISIBLE);
            Glide.with(this.context).load(imgUri).into(viewHolder.outgoingimg);
            viewHolder.outgoingimg_lastseen.setText(bTSChatMessage.getDate());
            setViewAnimation(viewHolder.outgoing_rlimg, position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // One layout holds all four message containers; the view type argument is unused and
        // onBindViewHolder picks the container by the message type.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_record, viewGroup, false));
    }

    /**
     * Only swaps the list reference. It calls no notify method, so the RecyclerView shows the new
     * list only after the caller notifies it, and the animation field keeps its value, so rows up
     * to the old highest index will not bounce again.
     */
    public void setListBTSChatMessages(ArrayList<BTSChatMessage> arrayList) {
        this.listBTSChatMessages = arrayList;
    }

    public void hideContainers(ViewHolder viewHolder) {
        // Every bind calls this first because holders are reused: a holder last used for another
        // message kind would otherwise keep that container visible beside the new one.
        viewHolder.outgoing_rl.setVisibility(View.GONE);
        viewHolder.incoming_rl.setVisibility(View.GONE);
        viewHolder.incoming_rlimg.setVisibility(View.GONE);
        viewHolder.outgoing_rlimg.setVisibility(View.GONE);
    }

    /**
     * Caches every view of the shared layout once per inflation, so binds never call findViewById.
     * Each field is looked up by the id of the same name in item_video_record.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView incoming;
        public RelativeLayout incoming_rl;
        public RelativeLayout incoming_rlimg;
        public TextView incoming_username;
        public TextView incoming_lastseen;
        public TextView incomingimg_username;
        public ImageView incomingimg;
        public TextView incomingimg_lastseen;
        public TextView outgoing;
        public RelativeLayout outgoing_rl;
        public RelativeLayout outgoing_rlimg;
        public TextView outgoing_lastseen;
        public ImageView incoming_user_img;
        public ImageView incomingimg_user_img;
        public ImageView outgoingimg;
        public TextView outgoingimg_lastseen;

        /**
         * Looks up all sixteen views whatever message type the holder will show, because one
         * holder can be rebound to any of the four containers.
         */
        public ViewHolder(View view) {
            super(view);
            this.incoming = view.findViewById(R.id.incoming);
            this.outgoing = view.findViewById(R.id.outgoing);
            this.outgoing_rl = view.findViewById(R.id.outgoing_rl);
            this.incoming_rl = view.findViewById(R.id.incoming_rl);
            this.incoming_user_img = view.findViewById(R.id.incoming_user_img);
            this.incoming_username = view.findViewById(R.id.incoming_username);
            this.incoming_lastseen = view.findViewById(R.id.incoming_lastseen);
            this.outgoing_lastseen = view.findViewById(R.id.outgoing_lastseen);
            this.incomingimg = view.findViewById(R.id.incomingimg);
            this.outgoingimg = view.findViewById(R.id.outgoingimg);
            this.outgoing_rlimg = view.findViewById(R.id.outgoing_rlimg);
            this.incoming_rlimg = view.findViewById(R.id.incoming_rlimg);
            this.incomingimg_user_img = view.findViewById(R.id.incomingimg_user_img);
            this.incomingimg_username = view.findViewById(R.id.incomingimg_username);
            this.incomingimg_lastseen = view.findViewById(R.id.incomingimg_lastseen);
            this.outgoingimg_lastseen = view.findViewById(R.id.outgoingimg_lastseen);
        }
    }
}
