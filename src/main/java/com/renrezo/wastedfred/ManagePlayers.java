/*
 * Screen that shows the stored players in a grid and lets the user add new ones. The add button
 * opens ParticipantDialog for a result. onActivityResult reads the returned player id, loads that
 * player from the DAO and adds or updates it in the adapter. A DataSetObserver on the adapter
 * re-runs refreshEmptyState on each change it is notified of. That method switches between the
 * no-players message with instructions and the select-players hint. onCreate assigns the three
 * views that method touches before calling it once for the initial state.
 */
package com.renrezo.wastedfred;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrezo.wastedfred.utils.adapters.ParticipantAdapter;
import com.renrezo.wastedfred.utils.model.Player;
import com.renrezo.wastedfred.utils.database.ParticipantDao;
import com.renrezo.wastedfred.utils.database.ParticipantDaoFactory;
import com.renrezo.wastedfred.utils.dialogs.InfoDialogs;
import com.renrezo.wastedfred.utils.dialogs.ParticipantDialog;

public class ManagePlayers extends Activity {

	/**
	 * Obtained in onCreate from ParticipantDaoFactory using the application context; used only to
	 * load a player by the id a dialog returns.
	 */
	ParticipantDao playerStore; // DAO used to maintain the players

	private ParticipantAdapter participantsAdapter = null;

	private RelativeLayout instructionsLayout;

	private TextView noPlayersText = null;
	private TextView selectPlayersText = null;

	/**
	 * Rule: with zero items, the no-players message and the instructions show and the select hint
	 * is hidden; with one or more, it is the reverse. Needs all three view fields assigned, so it
	 * must not run before onCreate has set them.
	 */
	protected void refreshEmptyState() {
		if (participantsAdapter.getCount() == 0) // No items
		{
			// Show message of no elements
			noPlayersText.setVisibility(View.VISIBLE);
			selectPlayersText.setVisibility(View.GONE);
			instructionsLayout.setVisibility(View.VISIBLE);
		} else {
			// Hide message of no elements
			instructionsLayout.setVisibility(View.GONE);
			noPlayersText.setVisibility(View.GONE);
			selectPlayersText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the add flow started by onClickAddParticipant; 2 is the edit flow. Any
		// result other than RESULT_OK, such as a cancelled dialog, changes nothing.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// New participant created
			long playerId = data.getLongExtra("PLAYER_ID", -1);

			// A result without a PLAYER_ID extra gives -1; if findById finds no player, the null
			// check below skips the update.
			Player newPlayer = playerStore.findById(playerId);

			if (newPlayer != null) {
				participantsAdapter.addParticipant(newPlayer);
				participantsAdapter.refresh();

				// As we do not check ParticipantAdapter permises we hide the
				// message when adds
				if (participantsAdapter.getCount() == 1) {
					// When the first player arrives (count goes from 0 to 1), the message is
					// hidden as INVISIBLE, which keeps its space, unlike the GONE used in
					// refreshEmptyState.
					TextView noPlayers = (TextView) findViewById(R.id.noPlayersMsg);
					noPlayers.setVisibility(View.INVISIBLE);
				}
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// Editing participant
			long playerId = data.getLongExtra("PLAYER_ID", -1);

			// Edit path: the adapter entry is replaced with the freshly loaded player, then
			// refreshed; a missing player is ignored as in the add path.
			Player editedPlayer = playerStore.findById(playerId);
			if (editedPlayer != null) {
				participantsAdapter.updateParticipant(editedPlayer);
				participantsAdapter.refresh();
			}
		}
	}

	/**
	 * Open the dialog for adding a new participant
	 * 
	 * @param v
	 *        current view
	 */
	public void onClickAddParticipant(View v) {
		Intent newParticipantIntent = new Intent(this, ParticipantDialog.class);
		// Request code 1 routes the result to the add branch of onActivityResult.
		startActivityForResult(newParticipantIntent, 1); // open activity to add a new player.
	}

	/**
	 * Button that closes the activity
	 * 
	 * @param v
	 *        the current view
	 */
	public void onClickBackArrow(View v) {
		finish();
	}

	/**
	 * Open the dialog with the help information about participants
	 * 
	 * @param v
	 *        the current view
	 */
	public void onClickHelpParticipants(View v) {
		InfoDialogs.showParticipantHelp(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_players);

		// Initializes analytics for this context; the returned instance is not kept.
		FirebaseAnalytics.getInstance(this);

		// Google Mobile Ads
		AdView adView = (AdView) findViewById(R.id.adViewPlayers);
		// The ad request registers one device id as a test device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		// The banner stays hidden until an ad has loaded, then this listener makes it visible.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});
		adView.loadAd(adRequest);

		// The application context is used, so the DAO is not tied to this activity's lifetime.
		playerStore = ParticipantDaoFactory.getDao(getApplicationContext());

		// Set adapter for the list of participants
		GridView participantsGrid = (GridView) findViewById(R.id.participantsList);
		participantsAdapter = new ParticipantAdapter(ManagePlayers.this);
		// Any data-set change notification from the adapter re-evaluates the empty state without
		// extra calls at each edit site.
		participantsAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				refreshEmptyState();
			}
		});
		participantsGrid.setAdapter(participantsAdapter);

		// Lobster is used only for the title; Bariol is used for the instruction, hint and
		// empty-state texts.
		Typeface lobsterType = Typeface.createFromAsset(getAssets(), "fonts/Lobster.otf");
		Typeface bariolType = Typeface.createFromAsset(getAssets(), "fonts/Bariol_Regular.otf");
		TextView titleText = (TextView) findViewById(R.id.managePlayersTitle);
		titleText.setTypeface(lobsterType);

		TextView instructions = (TextView) findViewById(R.id.instructionsLabel);
		instructions.setTypeface(bariolType);

		selectPlayersText = (TextView) findViewById(R.id.selectPlayers);
		selectPlayersText.setTypeface(bariolType);

		instructionsLayout = (RelativeLayout) findViewById(R.id.instructionsLayout);

		// This is the last view refreshEmptyState needs, so the initial visibility check can only
		// run after this assignment.
		noPlayersText = (TextView) findViewById(R.id.noPlayersMsg);
		noPlayersText.setTypeface(bariolType);

		// Check the visibility
		refreshEmptyState();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
