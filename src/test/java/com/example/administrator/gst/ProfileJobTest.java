/*
 * Drives the personal screens end to end through the JobTestBase helpers (startApp,
 * fromPersonalTab, click, type, next, backTo, waitUntil, assertSoon) against the test server,
 * whose "members" table is the record the app reads and writes. The level test only reads. The
 * profile test edits every row on PersonInfoActivity, takes a picture through the camera and crop
 * round trip, saves, then checks the stored member and the personal tab and QR card that reload
 * it. The save test seeds its own member and checks which fields a save leaves alone. Each private
 * helper answers an activity the screen started for a result, so it must run right after the click
 * that started it.
 */
package com.example.administrator.gst;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.gst.ui.activity.person.CodeActivity;
import com.example.administrator.gst.ui.activity.person.EditUserInfoActivity;
import com.example.administrator.gst.ui.activity.person.LevelActivity;
import com.example.administrator.gst.ui.activity.person.PersonInfoActivity;
import com.example.administrator.gst.ui.fragment.PersonalFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Member level and its benefits, the profile (names, sex, birthday, city, avatar from the
 * camera, saved; the QR card), and what the profile's save sends.
 */
@Config(shadows = FadedScrollBars.class)
public class ProfileJobTest extends JobTestBase {

    /** The seed member's level (银卡会员), its benefits and the level rules. */
    @Test
    public void levelShowsItsBenefits() throws Exception {
        // Opens the level screen from the personal tab, signed in as SEED, the seeded member.
        LevelActivity level = fromPersonalTab(startApp(), R.id.btn_level, SEED);
        assertEquals("银卡会员", text(level, R.id.btn_level));
        // Benefits and rules arrive asynchronously, so they are polled rather than read once; the
        // rule text only has to contain the silver rule, since other levels may be listed with it.
        assertSoon("银卡会员：购物享受积分，生日礼券。", () -> text(level, R.id.tv_equity));
        waitUntil(() -> text(level, R.id.tv_rule).contains("银卡会员：累计消费满 1000 元。"));
    }

    /** Every row edited, the avatar taken with the camera and uploaded, saved, shown back. */
    @Test
    public void editProfileAvatarAndQrCard() throws Exception {
        // Granted up front so that choosing the camera starts the camera rather than a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the platform asks the media store to scan a file:// picture it sends to the camera app
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        MainActivity main = startApp();
        PersonInfoActivity info = fromPersonalTab(main, R.id.img_gouserinfo, SEED);
        assertEquals("测试用户", text(info, R.id.tv_petname));
        edit(info, R.id.llyt_nikename, "新昵称");
        edit(info, R.id.llyt_realname, "李四");
        // Passing null makes edit pick 女 instead of typing, since sex is a radio choice.
        edit(info, R.id.llyt_sex, null);
        assertEquals("女", text(info, R.id.edit_sex));

        click(info, R.id.llyt_birth);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May; that is why the stored birthday
        // below reads 1991-5-20.
        date.updateDate(1991, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(info, R.id.llyt_city);
        // The city picker is a new dialog that shows after a delay; comparing against the date
        // dialog keeps the wait from passing on the old one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != date && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();   // the first province, city, area
        assertEquals("广东省,广州市,越秀区", text(info, R.id.edit_city));

        click(info, R.id.img_photo);
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choose.getContentView().findViewById(R.id.tv_pop_camera).performClick();
        shoot(info);   // the camera
        shoot(info);   // the crop
        // Uploaded pictures are served under the server's /uploads/ path, so a head image
        // controller that mentions it shows the upload finished and the avatar reloaded from it.
        String pic = server.getBaseUrl() + "/uploads/";
        waitUntil(() -> String.valueOf(((SimpleDraweeView) info.findViewById(R.id.img_head)).getController()).contains(pic));

        click(info, R.id.button_right);   // 保存
        // The screen finishes only once the save request has answered, so finishing marks the save
        // as done.
        assertSoon(true, info::isFinishing);
        // The first member row is the seed member the test signed in as.
        JsonObject seed = server.table("members").get(0);
        assertEquals("新昵称", seed.get("nickname").getAsString());
        assertEquals("李四", seed.get("realname").getAsString());
        assertEquals("女", seed.get("sex").getAsString());
        assertEquals("1991-5-20", seed.get("birthday").getAsString());
        assertEquals("广东省,广州市,越秀区", seed.get("city").getAsString());
        // The area ids follow the picked province, city and area in the same order as the city
        // names.
        assertEquals("44,4401,440104", seed.get("area_ids").getAsString());
        assertTrue(seed.get("pic").getAsString().startsWith(pic));

        // Returns to MainActivity so the personal tab reloads the member.
        backTo(main, null, null);
        // More than one PersonalFragment may be attached; only the visible one holds the refreshed
        // name.
        PersonalFragment tab = (PersonalFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonalFragment && f.isVisible()).findFirst().get();
        assertSoon("新昵称", () -> ((TextView) tab.getView().findViewById(R.id.tv_name)).getText().toString());

        // A fresh profile screen, so the QR card reflects what the server stored rather than the
        // edited screen's state.
        PersonInfoActivity again = fromPersonalTab(main, R.id.img_gouserinfo, SEED);
        click(again, R.id.llyt_code);
        CodeActivity card = next(again);
        assertEquals("新昵称", text(card, R.id.tv_name));
        assertEquals("广东省,广州市,越秀区", text(card, R.id.tv_address));
        // The card image is matched by its file name only; the rest of its address comes from the
        // server.
        assertTrue(String.valueOf(((SimpleDraweeView) card.findViewById(R.id.img_code)).getController()).contains("member_1.png"));
    }

    /**
     * Saving sends only the rows that have text, and the area ids only when an area was picked on
     * this screen: a member without names, sex, birthday or avatar keeps none of them.
     */
    @Test
    public void saveSendsOnlyWhatIsSet() throws Exception {
        // A member with a city and area ids but no names, sex, birthday or avatar; the test later
        // reads this same object, so it relies on the server writing the save into it.
        JsonObject member = new JsonObject();
        member.addProperty("id", "901");
        member.addProperty("phone", "13911110032");
        member.addProperty("level_id", "1");
        member.addProperty("city", "广东省 深圳市 南山区");
        member.addProperty("area_ids", "44,4403,440305");
        server.table("members").add(member);

        MainActivity main = startApp();
        PersonInfoActivity first = fromPersonalTab(main, R.id.img_gouserinfo, "13911110032");
        // Saves without touching any row.
        click(first, R.id.button_right);
        assertSoon(true, first::isFinishing);
        for (String key : new String[]{"nickname", "realname", "birthday", "sex", "pic"}) {
            assertFalse(key, member.has(key));
        }
        // The city keeps its spaced form and the ids are unchanged, so no city or area ids were
        // sent when nothing was picked.
        assertEquals("广东省 深圳市 南山区", member.get("city").getAsString());
        assertEquals("44,4403,440305", member.get("area_ids").getAsString());

        // Reopened so the picker starts from the stored member.
        PersonInfoActivity info = fromPersonalTab(main, R.id.img_gouserinfo, "13911110032");
        click(info, R.id.llyt_city);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Submits the first province, city and area, as in the profile test.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        click(info, R.id.button_right);
        assertSoon(true, info::isFinishing);
        assertEquals("广东省,广州市,越秀区", member.get("city").getAsString());
        assertEquals("44,4401,440104", member.get("area_ids").getAsString());
        // Sending a picked area still sends no empty nickname.
        assertFalse(member.has("nickname"));
    }

    /** Edits one row in EditUserInfoActivity: types the text, or (null) picks 女, then saves. */
    private static void edit(PersonInfoActivity info, int row, String text) throws Exception {
        // The row starts EditUserInfoActivity for a result; the next started intent is taken as
        // that one, so nothing else may start in between.
        click(info, row);
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        EditUserInfoActivity edit = open(started.intent);
        if (text != null) {
            type(edit, R.id.edit_content, text);
        } else {
            edit.findViewById(R.id.rb_woman).performClick();
        }
        click(edit, R.id.button_right);
        // Hands the editor's result back to info, as the platform would when the editor finishes.
        backTo(info, started.intent, edit);
        if (text != null) {
            // The nickname row shows its value in tv_petname; any other typed row is checked
            // against the real name field.
            assertEquals(text, text(info, row == R.id.llyt_nikename ? R.id.tv_petname : R.id.edit_realname));
        }
    }

    /** The camera or crop app the screen opened writes a picture where asked and answers OK. */
    private static void shoot(Activity a) throws Exception {
        // Both the camera and the crop intent are read through here, so each must carry
        // EXTRA_OUTPUT.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 400 by 400 black JPEG written at the asked path, so the screen finds a real picture
        // there.
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        // Gives the screen time to handle the result and start its next step before the caller
        // goes on.
        idle(300);
    }
}
