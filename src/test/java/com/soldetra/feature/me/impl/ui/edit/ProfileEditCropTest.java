/*
 * Drives the avatar path end to end on the app's test runner with native graphics. A 100x80 PNG
 * written to the cache answers the profile screen's picker. The screen's uCrop request is checked,
 * then run in a real UCropActivity, and the crop result is handed back to the profile screen. The
 * test polls the server's profile center until its avatar URL points at the server's files, and
 * compares the stored bytes with the crop file. Each waiting loop alternates a real sleep with a
 * main-looper run, so background work gets real time between runs.
 */
package com.soldetra.feature.me.impl.ui.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.activity.result.PickVisualMediaRequest;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.soldetra.core.common.AccountHelper;
import com.soldetra.everyday.AppTestRunner;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import devserver.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * B5 and H4's avatar: the profile edit screen sends a picked image to uCrop's screen for a square crop, the crop to the
 * upload helper (token, storage put, completion), and the stored file's URL becomes the profile's avatar.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // uCrop crops with the platform's bitmap and matrix code
public class ProfileEditCropTest {
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        // Port 0 takes any free port; the property gives the app created for the test the server's
        // address.
        server = BackendServer.start(0);
        System.setProperty("everyday.backend.url", server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * With no token, posts a login using a fixed access token; with a token, makes a GET that
     * sends it as the Authorization header. Either way, the whole body is returned as text.
     */
    private static String call(String path, String token) throws Exception {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(server.baseUrl() + path);
        if (token == null) b.post(okhttp3.RequestBody.create("{\"accessToken\":\"me-avatar\"}", okhttp3.MediaType.get("application/json")));
        else b.header("Authorization", token);
        return new okhttp3.OkHttpClient().newCall(b.build()).execute().body().string();
    }

    @Test
    public void pickedImageGoesToASquareCropAndTheCropToTheAvatar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The login's data.userToken becomes the app's token, so the screen's upload and the
        // test's later profile reads act as the same user.
        String token = JsonParser.parseString(call("user/facebookLogin", null)).getAsJsonObject().getAsJsonObject("data").get("userToken").getAsString();
        AccountHelper.INSTANCE.setToken(token, false);
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // 100x80, so a 1:1 crop has to cut the width down to the height, 80 px.
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProfileEditActivity profile = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        // Robolectric records the picker launch instead of showing a picker, and receiveResult
        // below answers it as if the user had picked the file.
        profile.getPickMediaLauncher().launch(new PickVisualMediaRequest.Builder().build());
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // uCrop's request: the picked image, cropped 1:1 to at most 512 px, into the screen's avatar folder.
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Bundle extras = crop.getExtras();
        assertEquals(Uri.fromFile(picked), extras.getParcelable(UCrop.EXTRA_INPUT_URI));
        assertEquals(List.of(1f, 1f, 512, 512), List.of(extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X), extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y),
                extras.getInt(UCrop.EXTRA_MAX_SIZE_X), extras.getInt(UCrop.EXTRA_MAX_SIZE_Y)));
        Uri output = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        // Only the parent folder is checked, not the file's name.
        assertEquals(new File(app.getCacheDir(), "avatar"), new File(output.getPath()).getParentFile());

        // uCrop's screen crops the 100x80 image to 80x80 when its crop button is tapped.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // Up to 200 rounds of a 20 ms sleep plus a looper run; the crop button is pressed at round
        // 20, after about 400 ms of real time, and the loop ends as soon as the screen finishes.
        for (int i = 0; i < 200 && !cropScreen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (i == 20) cropScreen.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // min(100, 80) = 80, which is under the 512 cap, so the cropped side is the picked image's
        // height.
        assertEquals(80, shadowOf(cropScreen).getResultIntent().getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, 0));
        // Read at once, so the final comparison uses the crop as uCrop wrote it.
        byte[] cropped = Files.readAllBytes(Paths.get(output.getPath()));

        // uCrop's answer: the cropped file goes to the upload, which shows the saving dialog.
        assertFalse(savingShown());
        // The dialog was checked to be absent just before, so a saving dialog seen later comes
        // from this result. The result is delivered for the crop intent, the request the profile
        // screen started.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        for (int i = 0; i < 100 && !savingShown(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(savingShown());

        // The upload ends in the profile: its avatar is the stored crop.
        String avatar = null;
        // Up to 300 reads, about 6 s of sleep, until avatarUrl is present and not JSON null; the
        // looper runs between reads so the screen's posted work can go on.
        for (int i = 0; i < 300 && avatar == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            JsonElement url = JsonParser.parseString(call("v1/profile/center", token)).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("basicInfo").get("avatarUrl");
            avatar = url == null || url.isJsonNull() ? null : url.getAsString();
        }
        // The avatar must be under the server's files path; the message shows the value that came
        // back.
        assertTrue(avatar, avatar != null && avatar.startsWith(server.baseUrl() + "files/"));
        byte[] stored = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(avatar).build()).execute().body().bytes();
        // Byte equality shows the upload stored the crop unchanged.
        assertArrayEquals(cropped, stored);
    }

    /**
     * The saving dialog is recognised by its loading icon, so any other latest dialog counts as
     * not shown, and no dialog at all gives false.
     */
    private static boolean savingShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.findViewById(com.soldetra.core.designsystem.R.id.iv_loading_icon) != null;
    }
}
