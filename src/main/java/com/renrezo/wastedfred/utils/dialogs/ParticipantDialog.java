/*
 * Runs as a dialog-styled screen for creating or editing one participant, with a name field and an
 * avatar photo. onCreate loads the player named by the player_id extra from the participant store,
 * or starts a new Player, and fills the views from it. Taking a picture checks the camera
 * permission, launches the camera app and puts the returned thumbnail on both the avatar view and
 * the in-memory player. Nothing is written until save, which stores the player and returns its id
 * to the caller under PLAYER_ID.
 */
package com.renrezo.wastedfred.utils.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrezo.wastedfred.R;
import com.renrezo.wastedfred.utils.model.Player;
import com.renrezo.wastedfred.utils.database.ParticipantDao;
import com.renrezo.wastedfred.utils.database.ParticipantDaoFactory;

import java.io.ByteArrayOutputStream;

public class ParticipantDialog extends Activity {
    /**
     * This is final so it is a constant that can serve as a case label in
     * onRequestPermissionsResult. Sharing the value 1 with imageCaptureRequestCode does not clash,
     * because each code comes back through a different callback.
     */
    private final int cameraPermissionRequestCode = 1;
    private int imageCaptureRequestCode = 1;
    private Player participant;
    private FirebaseAnalytics analytics;
    /**
     * -1 means no existing player, and the value stays -1 when the intent has no player_id extra.
     */
    private long playerId = -1;

    ParticipantDao store;


    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle image capture, nothing starts and no message is shown.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, imageCaptureRequestCode);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == imageCaptureRequestCode && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            Bitmap imageBitmap = null;
            if (extras != null) {
                // Without an output location, the camera app returns only a small thumbnail Bitmap
                // under the "data" extra.
                imageBitmap = (Bitmap) extras.get("data");
            }

            if (imageBitmap != null) {
                ImageView userImage = (ImageView) findViewById(R.id.participantAvatar);
                userImage.setImageBitmap(imageBitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless and ignores the quality value. The bitmap is encoded and decoded
                // back so the player holds the decoded copy, which is stored only when the user
                // saves.
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] byteArray = baos.toByteArray();
                Bitmap compressedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                participant.setAvatar(compressedBitmap);
            }

            Bundle bundle = new Bundle();
            // This is logged for every successful capture result, even when no bitmap came back.
            analytics.logEvent("photo_added", bundle);
        }
    }

    public void onClickCloseDialog(View view) {
        finish();
    }

    public void onClickSaveParticipant(View view) {

        // Saving name to the participant if present
        EditText participantNameInput = (EditText) findViewById(R.id.participantName);
        Editable participantName = participantNameInput.getText();
        if (participantName != null) {
            String participantNameString = participantName.toString().trim();
            // Empty input, or only spaces, leaves any earlier name in place.
            if (!participantNameString.equals("")) {
                participant.setName(participantNameString);
            }
        }

        // With neither a typed name nor a stored one, the screen stays open and only shows a
        // toast.
        if (participant.getName() == null) {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.no_participant_info_added), Toast.LENGTH_SHORT).show();
        } else {
            // A saved participant is always marked selected, whether it is new or edited.
            participant.setSelected(true);
            long newPlayerId;
            // Only a positive id from the intent updates the stored row, and any other value
            // inserts a new one.
            if (playerId > 0) {
                newPlayerId = store.updateParticipant(participant);
            } else {
                newPlayerId = store.insertParticipant(participant);
            }

            // Sending result back to the calling view
            Intent intent = new Intent();
            // This key is upper case, unlike the player_id extra read in onCreate, so the caller
            // must read it under this exact name.
            intent.putExtra("PLAYER_ID", newPlayerId);
            setResult(RESULT_OK, intent);

            // Ending set up for participant
            finish();
        }

    }


    public void onClickTakePicture(View view) {
        // Below Android 6.0 the camera permission is granted at install time, so the camera
        // launches directly. From 6.0 on it is requested at run time, and
        // onRequestPermissionsResult continues the flow.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            launchCamera();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraPermissionRequestCode);
            } else {
                launchCamera();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics = FirebaseAnalytics.getInstance(this);
        store = ParticipantDaoFactory.getDao(this.getApplicationContext());

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            playerId = extras.getLong("player_id", -1);
        }

        if(playerId >= 0) {
            participant = store.findById(playerId);
        } else {
            participant = new Player();
        }

        // The layout is set before the findViewById calls below, which copy the loaded player's
        // name and avatar into the views.
        setContentView(R.layout.participant_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (participant.getName() != null) {
            EditText participantNameInput = (EditText) findViewById(R.id.participantName);
            participantNameInput.setText(participant.getName());
        }
        if (participant.getAvatar() != null) {
            ImageView userImage = (ImageView) findViewById(R.id.participantAvatar);
            userImage.setImageBitmap(participant.getAvatar());
        }

        // A touch outside does not close the screen, so an unsaved name or photo is not lost by
        // accident.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case cameraPermissionRequestCode: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    launchCamera();

                } else {

                    Toast.makeText(getBaseContext(), getResources().getString(R.string.no_camera_permissions), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Both lifecycle overrides only call the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
