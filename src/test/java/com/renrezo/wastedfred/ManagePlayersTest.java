/*
 * Robolectric tests of the player management screen and the ParticipantDialog activity it opens.
 * They cover list order and the empty state, adding with name checks, taking a camera thumbnail,
 * editing, and selecting, starring and removing a player. The dialog is built as its own activity
 * from the intent the screen started. Its result intent is fed back with receiveResult, which
 * reproduces the start-for-result round trip. Every check on stored data reads the database
 * through a DAO on the same application context the screens use.
 */
package com.renrezo.wastedfred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrezo.wastedfred.utils.database.ParticipantDao;
import com.renrezo.wastedfred.utils.database.ParticipantDaoFactory;
import com.renrezo.wastedfred.utils.dialogs.ParticipantDialog;
import com.renrezo.wastedfred.utils.model.Player;
import com.renrezo.wastedfred.utils.views.CheckableRelativeLayout;
import com.renrezo.wastedfred.utils.views.FavouriteImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManagePlayersTest {

    /**
     * Built per test instance on the application context, so it reads the same database the
     * activities write.
     */
    private final ParticipantDao dao = ParticipantDaoFactory.getDao(RuntimeEnvironment.getApplication());

    /**
     * Returns the id from insertParticipant, which tests later pass to findById.
     */
    private long addPlayer(String name, boolean selected) {
        Player player = new Player();
        player.setName(name);
        player.setSelected(selected);
        return dao.insertParticipant(player);
    }

    private ManagePlayers open() {
        return Robolectric.buildActivity(ManagePlayers.class).setup().get();
    }

    /**
     * The GridView creates child views only after measure and layout. The 480×800 bounds give room
     * for the rows the tests use. getChildAt counts laid-out children, so a position works only
     * for a row that is on screen.
     */
    private View row(ManagePlayers screen, int position) {
        GridView grid = screen.findViewById(R.id.participantsList);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        return grid.getChildAt(position);
    }

    private String rowName(ManagePlayers screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.playerName)).getText().toString();
    }

    private ParticipantDialog openDialog(Intent intent) {
        return Robolectric.buildActivity(ParticipantDialog.class, intent).setup().get();
    }

    /**
     * Fills the name, saves, and requires the dialog to finish. It returns the result intent,
     * whose PLAYER_ID extra holds the saved player's id.
     */
    private Intent save(ParticipantDialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.participantName)).setText(name);
        dialog.onClickSaveParticipant(null);
        assertTrue(dialog.isFinishing());
        return shadowOf(dialog).getResultIntent();
    }

    @Test
    public void listsSavedPlayersOldestFirstOrTheEmptyMessage() throws Exception {
        // With no players, the empty message and instructions show, help opens the participant
        // help text, and the back arrow finishes the screen.
        ManagePlayers empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noPlayersMsg).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.instructionsLayout).getVisibility());
        empty.onClickHelpParticipants(null);
        assertEquals(empty.getString(R.string.participant_help),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description)).getText().toString());
        empty.onClickBackArrow(null);
        assertTrue(empty.isFinishing());

        addPlayer("Ann", true);
        // Keeps the two inserts apart in time, so the Ann-before-Bob check never depends on both
        // landing in the same millisecond.
        Thread.sleep(5);
        addPlayer("Bob", false);
        ManagePlayers screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.noPlayersMsg).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.selectPlayers).getVisibility());
        assertEquals("Ann", rowName(screen, 0));
        assertEquals("Bob", rowName(screen, 1));
        // Each row's checked state mirrors the player's selected flag: Ann was stored selected,
        // Bob not.
        assertTrue(((CheckableRelativeLayout) row(screen, 0)).isChecked());
        assertFalse(((CheckableRelativeLayout) row(screen, 1)).isChecked());
    }

    @Test
    public void addingRefusesAnEmptyNameAndSavesANewSelectedPlayer() {
        ManagePlayers screen = open();
        screen.onClickAddParticipant(null);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ParticipantDialog.class.getName(), request.intent.getComponent().getClassName());

        ParticipantDialog dialog = openDialog(request.intent);
        // Saving with no name shows the toast and leaves the dialog open.
        dialog.onClickSaveParticipant(null);
        assertEquals(dialog.getString(R.string.no_participant_info_added), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());

        // "  Carla " is stored trimmed as "Carla", and a newly added player is selected.
        Intent result = save(dialog, "  Carla ");
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        Player saved = dao.findById(result.getLongExtra("PLAYER_ID", -1));
        assertEquals("Carla", saved.getName());
        assertTrue(saved.isSelected());

        // Handing the result to the screen adds Carla as the first row and hides the empty
        // message, without reopening the screen.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("Carla", rowName(screen, 0));
        assertFalse(screen.findViewById(R.id.noPlayersMsg).isShown());
    }

    @Test
    public void takingAPictureAsksForTheCameraAndStoresTheThumbnail() {
        ParticipantDialog dialog = openDialog(new Intent(RuntimeEnvironment.getApplication(), ParticipantDialog.class));
        // The first tap asks for CAMERA. A denied answer under request code 1 only shows the
        // no-permission toast.
        dialog.onClickTakePicture(null);
        assertEquals(Manifest.permission.CAMERA, shadowOf(dialog).getLastRequestedPermission().requestedPermissions[0]);

        dialog.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(dialog.getString(R.string.no_camera_permissions), ShadowToast.getTextOfLatestToast());

        // The package manager is given an activity for the capture intent and the permission is
        // granted. The second tap must then start ACTION_IMAGE_CAPTURE for a result.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(dialog.getPackageManager()).addResolveInfoForIntent(capture, camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dialog.onClickTakePicture(null);
        ShadowActivity.IntentForResult request = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());

        // An 8×6 bitmap returned in the "data" extra becomes the dialog's avatar. After saving,
        // the stored avatar is read back, and its width of 8 shows this image was kept.
        Bitmap thumbnail = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        shadowOf(dialog).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        ImageView avatar = dialog.findViewById(R.id.participantAvatar);
        assertEquals(thumbnail, ((BitmapDrawable) avatar.getDrawable()).getBitmap());

        Intent result = save(dialog, "Dan");
        Bitmap stored = dao.findById(result.getLongExtra("PLAYER_ID", -1)).getAvatar();
        assertNotNull(stored);
        assertEquals(8, stored.getWidth());
    }

    @Test
    public void editingARowPrefillsTheDialogAndUpdatesRowAndDatabase() {
        Player withPhoto = new Player();
        withPhoto.setName("Eve");
        withPhoto.setAvatar(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Eve is stored with a 4×4 avatar and no selected flag set, then edited from the row's
        // manage button.
        long id = dao.insertParticipant(withPhoto);
        ManagePlayers screen = open();

        row(screen, 0).findViewById(R.id.manageParticipant).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // Edit requests use request code 2. The dialog must be prefilled with the name and a
        // bitmap avatar.
        assertEquals(2, request.requestCode);
        ParticipantDialog dialog = openDialog(request.intent);
        assertEquals("Eve", ((EditText) dialog.findViewById(R.id.participantName)).getText().toString());
        assertTrue(((ImageView) dialog.findViewById(R.id.participantAvatar)).getDrawable() instanceof BitmapDrawable);

        // Saving an edit returns the same id, renames the row and the stored player, and keeps the
        // avatar even though no new picture was taken.
        Intent result = save(dialog, "Eva");
        assertEquals(id, result.getLongExtra("PLAYER_ID", -1));
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("Eva", rowName(screen, 0));
        assertEquals("Eva", dao.findById(id).getName());
        assertNotNull(dao.findById(id).getAvatar());
    }

    @Test
    public void avatarSelectsStarFavouritesAndRemoveAsksFirst() {
        long id = addPlayer("Finn", false);
        ManagePlayers screen = open();
        CheckableRelativeLayout row = (CheckableRelativeLayout) row(screen, 0);

        // Tapping the avatar toggles selection in both the row and the database. Two taps bring
        // Finn back to unselected.
        row.findViewById(R.id.playerAvatar).performClick();
        assertTrue(row.isChecked());
        assertTrue(dao.findById(id).isSelected());
        row.findViewById(R.id.playerAvatar).performClick();
        assertFalse(row.isChecked());
        assertFalse(dao.findById(id).isSelected());

        // The star toggles between the star and star_empty drawables and flips the stored
        // favourite flag in step.
        FavouriteImageButton star = row.findViewById(R.id.favouriteParticipant);
        star.performClick();
        assertEquals(R.drawable.star, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertTrue(dao.findById(id).isFavourite());
        star.performClick();
        assertEquals(R.drawable.star_empty, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertFalse(dao.findById(id).isFavourite());

        // Removal first asks with a message naming the player. The negative button keeps the row;
        // the idle runs the posted click handling before the count is checked.
        row.findViewById(R.id.removeParticipantIcon).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.remove_player_desc, "Finn"), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dao.getAll().size());

        row.findViewById(R.id.removeParticipantIcon).performClick();
        // Confirming deletes the player, shows the empty message again, and makes findById return
        // null for the old id.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dao.getAll().size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noPlayersMsg).getVisibility());
        assertNull(dao.findById(id));
    }
}
