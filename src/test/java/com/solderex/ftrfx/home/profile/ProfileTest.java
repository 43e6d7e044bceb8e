/*
 * Robolectric tests open the profile screen through the drawer and run it against the server
 * replacement. The server, waitFor and snackbarText are inherited from ServerTest. Each test
 * starts with openProfile and acts on views through helpers that click and then drain the main
 * looper. It then checks the screen, and also checks what the server holds by reading it back
 * through blocking Retrofit calls on SolderexApplication.retrofit. The refusal tests install an
 * immediate IO scheduler with answerAtOnce, and resetHooks removes it after every test. The camera
 * test registers MediaScan under the MediaStore authority so that the camera intent gets a file
 * address.
 */
package com.solderex.ftrfx.home.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.ServerTest;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.fragment.userProfile.ProfileFragment_;
import com.solderex.ftrfx.home.models.user.SolderexUserFitnessProfile;
import com.solderex.ftrfx.home.models.user.UserDeviceModel;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.services.UserFitnessService;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;
import com.solderex.ftrfx.registerOrLogin.models.UserSignInForm;
import com.solderex.ftrfx.registerOrLogin.services.UserLoginService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static com.solderex.ftrfx.home.HomeTest.open;
import static com.solderex.ftrfx.home.HomeTest.openHome;
import static com.solderex.ftrfx.home.HomeTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile as the drawer opens it: view it, edit name and phone, edit the fitness profile,
 * change the password and the picture, against the server replacement; then the rules that refuse
 * what the user typed.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTest {

    private static HomeActivity openProfile() throws Exception {
        final HomeActivity home = openHome();
        open(home, R.id.nav_profile);
        // Both the name and the current BMI must be filled before returning, because the user and
        // fitness answers bind separately; reading the views earlier could return blank text.
        waitFor(() -> !text(home, R.id.text_profile_frag_name_value).isEmpty()
                && !text(home, R.id.text_profile_frag_current_bmi_value).isEmpty());
        return home;
    }

    /**
     * Requests from here on are answered before the click that sends them returns, so a test can
     * tell that one was refused, or never sent, without waiting on a guess.
     */
    private static void answerAtOnce() {
        // Schedulers.immediate runs work scheduled on the IO scheduler on the calling thread, so a
        // request and its answer complete inside performClick; a later server read therefore shows
        // everything that was sent.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetHooks() {
        // RxJavaHooks is static state shared by every test in the JVM, so without this reset the
        // immediate scheduler would carry over into tests that rely on waiting.
        RxJavaHooks.reset();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        // Returns null when the field has no error set, so a test can tell "no error" apart from
        // an empty message.
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the tasks the click posted to the main thread, so view changes made by those tasks
        // are visible to the assertions that follow.
        ShadowLooper.idleMainLooper();
    }

    private static SolderexUser serverUser() {
        // toBlocking().first() waits for the first emitted item; a server error comes out of it as
        // a RuntimeException.
        return SolderexApplication.retrofit.create(SolderexUserService.class).getUserInfo().toBlocking().first();
    }

    private static SolderexUserFitnessProfile serverFitness() {
        return SolderexApplication.retrofit.create(UserFitnessService.class).getUserFitnessInfo().toBlocking().first();
    }

    private static byte[] serverAvatar() throws IOException {
        // Makes two requests, user info for the avatar URL and then a synchronous Call on that
        // URL, so it always returns what the server holds now.
        return SolderexApplication.retrofit.create(SolderexUserService.class)
                .fetchWorkoutThumbnail(serverUser().getAvatarURL()).execute().body().bytes();
    }

    private static boolean signsIn(String password) {
        // A refused sign-in surfaces as the RuntimeException thrown by toBlocking, which becomes
        // false; an accepted one returns its first item and gives true.
        try {
            SolderexApplication.retrofit.create(UserLoginService.class)
                    .signIn(new UserSignInForm("bo@example.com", password, true, new UserDeviceModel("", "", true)))
                    .toBlocking().first();
            return true;
        } catch (RuntimeException refused) {
            return false;
        }
    }

    private static Dialog passwordDialog(HomeActivity home, String old, String fresh, String confirm) {
        click(home, R.id.text_profile_frag_change_password);
        // The latest dialog is the one the click just opened; callers cancel earlier dialogs so
        // this one is not confused with them.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextOldPassword)).setText(old);
        ((EditText) dialog.findViewById(R.id.editTextNewPassword)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.editTextConfirmPassword)).setText(confirm);
        // The dialog is returned still open or closed, so the caller can check its field errors
        // and whether it is showing.
        dialog.findViewById(R.id.buttonChangePassword).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** Opens the picture dialog, picks the source and returns the intent the app started. */
    private static Intent choosePicture(HomeActivity home, int source) {
        click(home, R.id.text_profile_frag_change_profile_pic);
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        // This consumes the recorded intent, so each call sees only the activity its own click
        // started; the intent is then handed to receiveResult so that the result is delivered to
        // the matching request.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        return started.intent;
    }

    private static void writeJpeg(File file, int size) throws IOException {
        // ImageIO.write fails if the directory is missing, so the parents are created first; the
        // image is size by size pixels and black, because TYPE_INT_RGB starts zero-filled.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /** The upload shows its progress in place of the avatar until the server answers. */
    private static void waitForUpload(HomeActivity home) throws Exception {
        final View progress = home.findViewById(R.id.progress_bar);
        // Checking VISIBLE right after the result proves that the upload started; INVISIBLE then
        // marks the server's answer.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.INVISIBLE);
    }

    private static int avatarWidth(HomeActivity home) {
        ImageView avatar = (ImageView) home.findViewById(R.id.user_profile_photo);
        // Returns -1 when no drawable is set, which never equals a pixel size, so waitFor keeps
        // polling until an image of the expected width arrives.
        return avatar.getDrawable() == null ? -1 : avatar.getDrawable().getIntrinsicWidth();
    }

    /**
     * Android has the MediaStore scan a camera intent's file address before the camera gets it;
     * Robolectric's MediaStore answers no scan. This one keeps the address, where the camera then
     * writes.
     */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // Whatever path the caller passes comes back as a file Uri under EXTRA_STREAM.
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports successful creation; the remaining overrides answer with null
            // or 0 because the tests never use them.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void profileShowsTheServersUserAndFitnessThenItsCachedCopy() throws Exception {
        final HomeActivity home = openProfile();
        // shown returns the fragment that the drawer displays now.
        assertTrue(shown(home) instanceof ProfileFragment_);
        assertEquals("Profile", home.toolbar.getTitle().toString());
        assertEquals("Bo Berg", text(home, R.id.text_profile_frag_name_value));
        assertEquals("bo@example.com", text(home, R.id.text_profile_frag_email_value));
        assertEquals("80", text(home, R.id.text_profile_frag_current_weight_value));
        // Losing fat at 5 ft 10 in aims at BMI 22: 70 kg; BMIs 25.3 and 22.1 show rounded up
        assertEquals("70", text(home, R.id.text_profile_target_weight_value));
        assertEquals("5", text(home, R.id.text_profile_frag_height_foot_value));
        assertEquals("10", text(home, R.id.text_profile_frag_height_inch_value));
        assertEquals("26", text(home, R.id.text_profile_frag_current_bmi_value));
        assertEquals("23", text(home, R.id.text_profile_frag_target_bmi_value));
        assertEquals("Lose Fat", text(home, R.id.text_profile_frag_fitness_goal_value));
        assertEquals("Occasionally", text(home, R.id.text_profile_frag_workout_frequency_value));
        assertEquals("Male", text(home, R.id.text_profile_frag_gender_value));
        // The expected date is formatted from the same instant with the same pattern, in the JVM's
        // default time zone, instead of being written as fixed text.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(315532800000L)),
                text(home, R.id.text_profile_frag_dob_value));
        // The server's placeholder avatar, 64 pixels square
        waitFor(() -> avatarWidth(home) == 64);

        // Without the server (stopping it again after the test does no harm), the next visit shows
        // the copy kept from this one.
        server.stop();
        // The name, weight and BMI are asserted at once, with no waitFor, so they can only come
        // from the local copy saved on the first visit.
        open(home, R.id.nav_profile);
        assertEquals("Bo Berg", text(home, R.id.text_profile_frag_name_value));
        assertEquals("80", text(home, R.id.text_profile_frag_current_weight_value));
        assertEquals("26", text(home, R.id.text_profile_frag_current_bmi_value));
    }

    @Test
    public void editedNameAndPhoneAreSavedOnTheServerAndShown() throws Exception {
        final HomeActivity home = openProfile();
        // The first click switches the section into edit mode, and the second click saves it.
        click(home, R.id.text_profile_frag_personal_detail_save_edit);
        type(home, R.id.edit_text_profile_frag_name, "Ann Lee Smith");
        type(home, R.id.edit_text_profile_frag_phone, "9876543210");
        click(home, R.id.text_profile_frag_personal_detail_save_edit);
        waitFor(() -> text(home, R.id.text_profile_frag_name_value).equals("Ann Lee Smith"));
        assertEquals("9876543210", text(home, R.id.text_profile_frag_phone_value));
        // The label returns to EDIT only after the save is answered, which shows that the section
        // left edit mode.
        assertEquals("EDIT", text(home, R.id.text_profile_frag_personal_detail_save_edit));
        // Reading the user back from the server proves the change was stored, not just displayed.
        SolderexUser saved = serverUser();
        assertEquals("Ann Lee Smith", saved.getFullName());
        assertEquals("9876543210", saved.getMobileNo());
    }

    @Test
    public void editedFitnessProfileIsSavedWithBmiAndTargetRecomputed() throws Exception {
        final HomeActivity home = openProfile();
        click(home, R.id.text_profile_frag_fitness_profile_save_edit);
        type(home, R.id.edit_text_profile_frag_current_weight, "90");
        type(home, R.id.edit_text_profile_frag_target_weight, "75");
        type(home, R.id.edit_text_profile_frag_height_foot, "6");
        // 6 ft 0 in is 72 in, or 1.829 m; its square, 3.345, divides 90 and 75 into the BMIs
        // checked below.
        type(home, R.id.edit_text_profile_frag_height_inch, "0");
        click(home, R.id.text_profile_frag_fitness_profile_save_edit);
        waitFor(() -> text(home, R.id.text_profile_frag_current_weight_value).equals("90"));
        // 90 kg and 75 kg at 6 ft: BMI 26.9 and 22.4, rounded up
        assertEquals("27", text(home, R.id.text_profile_frag_current_bmi_value));
        assertEquals("23", text(home, R.id.text_profile_frag_target_bmi_value));
        // The target weight shows the 75 typed, whereas the first visit showed a value worked out
        // from the goal.
        assertEquals("75", text(home, R.id.text_profile_target_weight_value));
        assertEquals("6", text(home, R.id.text_profile_frag_height_foot_value));
        SolderexUserFitnessProfile saved = serverFitness();
        assertEquals(90, saved.getWeight().getValue());
        assertEquals(6, saved.getHeight().getFoot());
    }

    @Test
    public void changedPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        final HomeActivity home = openProfile();
        final Dialog dialog = passwordDialog(home, "secret123", "another99", "another99");
        // The dialog closes only when the change succeeds, so waiting here lets the sign-in checks
        // see the new password.
        waitFor(() -> !dialog.isShowing());
        assertTrue(signsIn("another99"));
        assertFalse(signsIn("secret123"));
    }

    @Test
    public void pictureFromTheGalleryIsUploadedAndTheAvatarReloadsFromTheServer() throws Exception {
        final HomeActivity home = openProfile();
        // The storage permission is granted before the click, so the gallery picker can be
        // started.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent pick = choosePicture(home, R.id.textViewChooseFromGallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The gallery answers with a picture of the MediaStore, 40 pixels square.
        ContentResolver resolver = home.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting into Robolectric's MediaStore yields a content Uri whose DATA column names a
        // file, and the JPEG is written to that file.
        Uri item = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File picture;
        try (Cursor row = resolver.query(item, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            picture = new File(row.getString(0));
        }
        writeJpeg(picture, 40);
        // The picked bytes are kept so the test can later show that the upload left the user's own
        // file untouched.
        byte[] picked = Files.readAllBytes(picture.toPath());
        // The gallery's reply carries the item Uri as its data, in the same form as a picker
        // result.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));

        waitForUpload(home);
        // The server has the picture, made smaller; the user's own picture stays as it was
        assertEquals(40, ImageIO.read(new ByteArrayInputStream(serverAvatar())).getWidth());
        assertArrayEquals(picked, Files.readAllBytes(picture.toPath()));
        waitFor(() -> avatarWidth(home) == 40);
    }

    @Test
    public void blankNameOrShortOrInvalidPhoneIsRefusedAndNothingIsSent() throws Exception {
        final HomeActivity home = openProfile();
        // This is installed after opening, so the initial loads still went through waitFor; from
        // here any save would finish inside its click, and the final server read would show it.
        answerAtOnce();
        click(home, R.id.text_profile_frag_personal_detail_save_edit);
        // A name made only of spaces counts as blank.
        type(home, R.id.edit_text_profile_frag_name, "   ");
        click(home, R.id.text_profile_frag_personal_detail_save_edit);
        assertEquals("This field is required", error(home, R.id.edit_text_profile_frag_name));

        type(home, R.id.edit_text_profile_frag_name, "Ann Lee");
        // Five digits is below the 10-digit minimum, so the length message appears.
        type(home, R.id.edit_text_profile_frag_phone, "12345");
        click(home, R.id.text_profile_frag_personal_detail_save_edit);
        assertEquals("mobile number should have min 10 numbers", error(home, R.id.edit_text_profile_frag_phone));

        // Long enough but not a phone number
        type(home, R.id.edit_text_profile_frag_phone, "call me later");
        click(home, R.id.text_profile_frag_personal_detail_save_edit);
        assertEquals("Invalid phone number", text(home, R.id.edit_text_profile_frag_phone));

        // The label staying SAVE shows the section stayed in edit mode after each refusal.
        assertEquals("SAVE", text(home, R.id.text_profile_frag_personal_detail_save_edit));
        // The server still holds the original name, so no refused attempt was sent.
        assertEquals("Bo Berg", serverUser().getFullName());
    }

    @Test
    public void outOfRangeHeightWeightOrBirthDateIsRefusedAndNothingIsSent() throws Exception {
        final HomeActivity home = openProfile();
        answerAtOnce();
        click(home, R.id.text_profile_frag_fitness_profile_save_edit);
        // Each value is outside its range: 8 ft is above 7, 12 in is not below 12, and 301 kg is
        // refused as well.
        type(home, R.id.edit_text_profile_frag_height_foot, "8");
        type(home, R.id.edit_text_profile_frag_height_inch, "12");
        type(home, R.id.edit_text_profile_frag_current_weight, "301");
        click(home, R.id.text_profile_frag_fitness_profile_save_edit);
        assertEquals("Value should be in range 3 to 7", error(home, R.id.edit_text_profile_frag_height_foot));
        assertEquals("Value should be less than 12", error(home, R.id.edit_text_profile_frag_height_inch));
        assertEquals("That doesn't seem right!", error(home, R.id.edit_text_profile_frag_current_weight));

        type(home, R.id.edit_text_profile_frag_height_foot, "6");
        type(home, R.id.edit_text_profile_frag_height_inch, "1");
        type(home, R.id.edit_text_profile_frag_current_weight, "90");
        // The 31st of month 2 is not a real date, so it is refused even though every part is in
        // range.
        type(home, R.id.edit_text_profile_frag_dob_dd, "31");
        type(home, R.id.edit_text_profile_frag_dob_mm, "2");
        type(home, R.id.edit_text_profile_frag_dob_yy, "1990");
        click(home, R.id.text_profile_frag_fitness_profile_save_edit);
        assertTrue(snackbarText(home).contains("Invalid DoB"));

        // Younger than 10
        type(home, R.id.edit_text_profile_frag_dob_dd, "1");
        // Subtracting 5 from the current year keeps the age under 10 whenever the test runs; the
        // month stays 2 from before.
        type(home, R.id.edit_text_profile_frag_dob_yy, String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 5));
        click(home, R.id.text_profile_frag_fitness_profile_save_edit);
        assertEquals("Invalid DoB", error(home, R.id.edit_text_profile_frag_dob_yy));

        assertEquals("SAVE", text(home, R.id.text_profile_frag_fitness_profile_save_edit));
        // The weight on the server is still 80, so none of the refused forms were sent.
        assertEquals(80, serverFitness().getWeight().getValue());
    }

    @Test
    public void shortOrMismatchedNewPasswordOrWrongOldOneIsRefused() throws Exception {
        final HomeActivity home = openProfile();
        answerAtOnce();
        // A five-character new password is refused in the dialog, and the dialog stays open.
        Dialog dialog = passwordDialog(home, "secret123", "short", "short");
        assertTrue(((EditText) dialog.findViewById(R.id.editTextNewPassword)).getError() != null);
        assertTrue(dialog.isShowing());
        // Cancelling closes the dialog, so the next passwordDialog finds its own dialog as the
        // latest.
        dialog.cancel();

        dialog = passwordDialog(home, "secret123", "another99", "another98");
        assertTrue(((EditText) dialog.findViewById(R.id.editTextConfirmPassword)).getError() != null);
        assertTrue(dialog.isShowing());
        dialog.cancel();

        // The server refuses a wrong old password; the dialog stays for another try.
        dialog = passwordDialog(home, "wrong-one", "another99", "another99");
        assertTrue(dialog.isShowing());
        // The old password still works and the new one does not, so nothing changed on the server.
        assertTrue(signsIn("secret123"));
        assertFalse(signsIn("another99"));
    }

    @Test
    public void cameraPhotoIsUploadedUnlessOver4MiB() throws Exception {
        final HomeActivity home = openProfile();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Storage is mounted and a camera app is installed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Registering MediaScan under MediaStore.AUTHORITY lets calls to that authority return a
        // file Uri.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        // The current avatar bytes are saved first, so the test can show that the oversized photo
        // never replaced them.
        byte[] placeholder = serverAvatar();

        Intent capture = choosePicture(home, R.id.textViewChooseFromCamera);
        // EXTRA_OUTPUT carries the address the camera is told to write to, so the test writes its
        // photo there.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        // The file holds 4 * 1024 * 1024 + 1 = 4194305 zero bytes, exactly one byte over 4 MiB.
        Files.write(photo.toPath(), new byte[4 * 1024 * 1024 + 1]);
        // The data is null because a camera returns its picture through the output file, not
        // through the result intent.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        final String tooLarge = home.getString(R.string.pic_error);
        // waitFor is used because the snackbar may appear only after work posted later.
        waitFor(() -> snackbarText(home) != null && snackbarText(home).contains(tooLarge));
        assertArrayEquals(placeholder, serverAvatar());

        capture = choosePicture(home, R.id.textViewChooseFromCamera);
        // The oversized content at that address is replaced by a 30-pixel JPEG before the second
        // result is delivered.
        writeJpeg(photo, 30);
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        waitForUpload(home);
        // The server's image width matching the 30 pixels written shows this second photo was
        // uploaded.
        assertEquals(30, ImageIO.read(new ByteArrayInputStream(serverAvatar())).getWidth());
        waitFor(() -> avatarWidth(home) == 30);
    }
}
