/*
 * Walks the app's first path under Robolectric and records it: the welcome screen, the click on
 * its get-started text, the main screen built from the intent that click produced, and each bottom
 * tab in turn. For each screen show prints every visible text on one line and saves a PNG of the
 * window. The shop server comes from AppTest, and settle gives each tab time for its network
 * replies before capture.
 */
package com.galsalio.ae;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.ui.onboarding.welcome.WelcomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start here (README): the shop-server stand-in and the launcher under Robolectric, the
 * app's host. Opens the welcome slides, "Get started", then each tab; prints what each screen shows
 * and writes target/screens/NAME.png. Its name keeps it out of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show("welcome", welcome);
        findByText(welcome.getWindow().getDecorView(), welcome.getString(R.string.get_started)).performClick();
        // Robolectric records a started intent instead of launching it, so the main screen is
        // built from that intent by hand.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BottomNavigationView tabs = main.findViewById(R.id.nav_view);
        // Names pair with menu items by index, so the array must follow the order of the bottom
        // menu.
        String[] names = {"home", "all-flowers", "categories", "cart", "profile"};
        for (int i = 0; i < names.length; i++) {
            tabs.setSelectedItemId(tabs.getMenu().getItem(i).getItemId());
            settle();
            show(names[i], main);
        }
    }

    /** Lets the screen's network calls come back: idles the main Looper for two seconds. */
    static void settle() {
        // await idles the Looper every few milliseconds until the clock passes this point; its own
        // ten-second limit caps how long settle can wait.
        long end = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > end);
    }

    static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + name + ": " + String.join(" | ", texts));
        // The window must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; without it, opening the file would fail.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped with its whole subtree, so only what the screen shows
        // is listed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out of the printed line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
