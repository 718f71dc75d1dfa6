/*
 * Shows the saved players as checkable rows, loading them once from the database when the adapter
 * is built and keeping that list in memory. Each row's listeners act on its own player: tapping
 * the avatar saves the selected flag, the star saves the favourite flag, the manage button opens
 * ParticipantDialog, and the remove button deletes the player after a confirmation. The listeners
 * update both the in-memory player and its database row. addParticipant and updateParticipant
 * change the list without redrawing, so callers follow them with refresh.
 */
package com.renrezo.wastedfred.utils.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrezo.wastedfred.R;
import com.renrezo.wastedfred.utils.model.Player;
import com.renrezo.wastedfred.utils.database.ParticipantDao;
import com.renrezo.wastedfred.utils.database.ParticipantDaoFactory;
import com.renrezo.wastedfred.utils.dialogs.ParticipantDialog;
import com.renrezo.wastedfred.utils.views.CheckableRelativeLayout;
import com.renrezo.wastedfred.utils.views.FavouriteImageButton;

import java.util.ArrayList;
import java.util.List;

public class ParticipantAdapter extends BaseAdapter {
    private Context context;

    /**
     * Replaced in the constructor by the database list, which comes back oldest first by
     * created_at.
     */
    private List<Player> participants = new ArrayList<Player>();
    private ParticipantDao participantDao;
    private Typeface typeface = null;

    public ParticipantAdapter(Context context) {
        this.context = context;
        // The DAO gets the application context, while this adapter keeps the passed context for
        // dialogs, resources and starting activities.
        this.participantDao = ParticipantDaoFactory.getDao(this.context.getApplicationContext());
        this.participants = participantDao.getAll();
        this.typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Bariol_Regular.otf");
    }

    public void refresh() {
        // addParticipant and updateParticipant do not notify the view, so this is the call that
        // makes their changes appear.
        notifyDataSetChanged();
    }

    public void addParticipant(Player participant) {
        // Adds at the top, so a new player shows first even though the loaded rows run oldest
        // first. Only the in-memory list changes here.
        this.participants.add(0, participant);
    }

    /**
     * Copies only name and avatar into the cached player, but saves the passed player whole,
     * including its selected and favourite flags. Does nothing when no id matches.
     */
    public void updateParticipant(Player participant) {
        // Ids are compared with equals, so two boxed ids match by value.
        for (int i = 0; i < participants.size(); i++) {
            if (participants.get(i).getId().equals(participant.getId())) {
                participants.get(i).setName(participant.getName());
                participants.get(i).setAvatar(participant.getAvatar());
                participantDao.updateParticipant(participant);
                break;
            }
        }
    }


    public int getCount() {
        return participants.size();
    }

    public Object getItem(int position) {
        return participants.get(position);
    }

    public long getItemId(int position) {
        // The database id serves as the row id.
        return participants.get(position).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Player participant = participants.get(position);
        CheckableRelativeLayout row;

        // A recycled row is reused as it is; the participant_row layout's root must be a
        // CheckableRelativeLayout for both casts.
        if (convertView != null) {
            row = (CheckableRelativeLayout) convertView;

        } else {
            row = (CheckableRelativeLayout) inflater.inflate(R.layout.participant_row, null);
        }

        TextView text = (TextView) row.findViewById(R.id.playerName);
        // Text, avatar and every listener are set again on each call, because a recycled row still
        // carries the previous player's values.
        text.setTypeface(this.typeface);
        text.setText(participant.getName());

        ImageView image = (ImageView) row.findViewById(R.id.playerAvatar);
        // Tapping the avatar toggles the row's checked state and the player's selected flag.
        image.setOnClickListener(new CheckClickListener(row, participant));

        Bitmap bitmap = participant.getAvatar();
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            // Players saved without an avatar fall back to the default participant drawable.
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.participant));
        }

        ImageButton removeButton = (ImageButton) row.findViewById(R.id.removeParticipantIcon);
        // Each listener holds the player at this position, replacing the one left on a recycled
        // row.
        removeButton.setOnClickListener(new RemoveClickListener(participant));

        ImageButton manageParticipant = (ImageButton) row.findViewById(R.id.manageParticipant);
        manageParticipant.setOnClickListener(new ManageClickListener(participant));

        FavouriteImageButton favouriteParticipant = (FavouriteImageButton) row.findViewById(R.id.favouriteParticipant);
        favouriteParticipant.setOnClickListener(new FavouriteClickListener(participant));
        // The star shows the favourite flag and checked shows the selected flag; both are set every
        // time so a recycled row drops the previous player's state.
        favouriteParticipant.setFavourite(participant.isFavourite());
        row.setChecked(participant.isSelected());

        return row;
    }

    /**
     * Keeps the row and player from the time the row was bound; a click flips the row's current
     * checked look and saves the new value.
     */
    class CheckClickListener implements View.OnClickListener {

        CheckableRelativeLayout layout;
        Player participant;

        public CheckClickListener(CheckableRelativeLayout layout, Player participant) {
            this.layout = layout;
            this.participant = participant;
        }

        @Override
        public void onClick(View v) {
            // The new value is the opposite of what the row shows, e.g. an unchecked row gives
            // checked = true.
            boolean checked = false;
            if (!this.layout.isChecked()) {
                checked = true;
            }

            // Finds the list entry by id; if the player is no longer in the list, nothing changes
            // and nothing is saved.
            for (int i = 0; i < participants.size(); i++) {
                if (participants.get(i).getId().equals(participant.getId())) {
                    participants.get(i).setSelected(checked);
                    this.layout.setChecked(checked);
                    // Writes only the selected column, leaving name, avatar and created_at as they
                    // are stored.
                    participantDao.setSelected(participant.getId(), checked);
                    break;
                }
            }
        }
    }


    /**
     * Opens ParticipantDialog for one player, passing its id as "player_id".
     */
    class ManageClickListener implements View.OnClickListener {

        Player participant;


        public ManageClickListener(Player participant) {
            this.participant = participant;
        }

        @Override
        public void onClick(View v) {
            // The cast below needs the context given to this adapter to be an Activity; request
            // code 2 marks the result that comes back.
            Intent i = new Intent(context, ParticipantDialog.class);
            Bundle extras = new Bundle();
            extras.putLong("player_id", participant.getId());
            i.putExtras(extras);
            ((Activity) context).startActivityForResult(i, 2);
        }
    }

    /**
     * Flips a player's favourite flag, changing the star's look and saving the player.
     */
    class FavouriteClickListener implements View.OnClickListener {

        Player participant;

        public FavouriteClickListener(Player participant) {
            this.participant = participant;
        }

        @Override
        public void onClick(View v) {

            boolean favValue = false;
            for (int i = 0; i < participants.size(); i++) {
                if (participants.get(i).getId().equals(participant.getId())) {
                    FavouriteImageButton fbutton = (FavouriteImageButton) v;
                    // The button flips its own look. The favourite flag below flips separately,
                    // from the player's current value.
                    fbutton.toggleFavourite();

                    // The new value is the inverse of the player's current flag, e.g. false gives
                    // favValue = true.
                    if (!participant.isFavourite()) {
                        favValue = true;
                    }

                    participant.setFavourite(favValue);
                    participants.get(i).setFavourite(participant.isFavourite());
                    // updateParticipant writes the whole row, so the name, selected flag and
                    // avatar are written again and created_at is reset.
                    participantDao.updateParticipant(participant);
                    break;

                }
            }
        }
    }


    /**
     * Asks for confirmation before deleting one player; the message includes the player's name
     * when there is one.
     */
    class RemoveClickListener implements View.OnClickListener {

        Player participant;

        public RemoveClickListener(Player participant) {
            this.participant = participant;
        }

        public void onClick(View v) {
            String message = "";
            if (participant.getName() == null) {
                message = context.getString(R.string.remove_player_desc_no_name);
            } else {
                message = context.getString(R.string.remove_player_desc, participant.getName());
            }
            new AlertDialog.Builder(context).
                    setTitle(context.getString(R.string.remove_player_title)).
                    setMessage(message)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The list entry is removed and the rows redrawn only when the
                            // database reports a deleted row; a failed delete leaves both as they
                            // were.
                            if (participantDao.deleteById(participant.getId())) {
                                for (int i = 0; i < participants.size(); i++) {
                                    if (participants.get(i).getId().equals(participant.getId())) {
                                        participants.remove(i);
                                        break;
                                    }
                                }
                                refresh();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        }

    }
}
