/*
 * Provides stateless static helpers: duration splitting, date formatting, dp-to-pixel conversion,
 * string checks and cleanup, bitmaps from drawables and QR codes, and launchers that start Intents
 * for dialing, chatting, sharing and opening profiles or web pages. The launchers read the phone
 * number and profile values from Constants. getUserDetailString reads the logged-in user through
 * PrefManager to build a help text that a caller can pass to sendWhatsappMessage. Date formatters
 * are created inside each call, so no formatter is shared between threads.
 */
package com.galsalio.ae.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galsalio.ae.R;
import com.galsalio.ae.api.model.response.User;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.text.Charsets;

public class Utils {

    /**
     * Divides down to each unit and takes the remainder against the next larger one, with days
     * wrapping at 365: 90061000 ms gives {1, 1, 1, 1}.
     */
    public static int[] getDurationInDHMS(long millis) {
        return new int[] {
                (int) ((millis / (1000 * 60 * 60 * 24)) % 365),
                (int) ((millis / (1000 * 60 * 60)) % 24),
                (int) ((millis / (1000 * 60)) % 60),
                (int) (millis / 1000) % 60,
        };
    }

    /**
     * Only null and zero length count as empty, so a string of spaces is not empty.
     */
    public static boolean isEmpty(String val) {
        return val == null || val.length() == 0;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives
     * 26.75, which becomes 26. For non-negative input this matches dpToPx below.
     */
    public static int convertDpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Matching is exact and case-sensitive, so "Yes" is false; a null value throws
     * NullPointerException.
     */
    public static boolean stringToBool(String value) {
        return value.equals("1") || value.equals("yes");
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap, and returns null
     * only when the allocation runs out of memory.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawableToConvert) {
        try {
            Bitmap b = Bitmap.createBitmap(drawableToConvert.getIntrinsicWidth(), drawableToConvert.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            // Bounds must be set before drawing, because a Drawable draws inside its bounds and
            // they start out empty.
            drawableToConvert.setBounds(0, 0, c.getWidth(), c.getHeight());
            drawableToConvert.draw(c);
            return b;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
    public static int dpToPx(int valueInDp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(valueInDp * displayMetrics.density);
    }

    public static int getScreenWidthInPx(FloristActivity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the metrics of the default display through the activity's window manager;
        // getScreenHeightInPx does the same for height.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeightInPx(FloristActivity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static void setRedButtonEnabled(Button button, boolean enabled, boolean changeEnabledState) {
        if(changeEnabledState) {
            button.setEnabled(enabled);
        }
        // The alpha dims the button to 30%. When changeEnabledState is false, only the look
        // changes and the button keeps its current enabled state.
        button.setAlpha(enabled ? 1.0f : 0.3f);
    }

    public static LinearLayoutManager getNonScrollableLinearLayoutManager(Context context) {
        // An anonymous subclass that refuses vertical scrolling, so the list lays out all its rows
        // and an enclosing scroll container does the scrolling.
        return new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" string into "MMM dd, yyyy". Locale.US keeps the month
     * abbreviations in English whatever the device language is.
     */
    public static String getFormattedDateFromDateTimeString(String dateTimeString) {
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US),
                displayFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        String formattedDate = "";
        try {
            Date date = serverFormat.parse(dateTimeString);
            formattedDate = displayFormat.format(date);
        } catch(Exception e) {}

        return formattedDate;
    }

    public static String getServerFormattedDateStrFromDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return dateFormat.format(date);
    }

    public static String getServerFormattedTimeStrFromDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        return dateFormat.format(date);
    }

    /**
     * An empty string makes substring(0, 1) throw, and null fails on the first call; both are
     * caught and the input is returned as is.
     */
    public static String getCapitalizeString(String str) {
        try {
            return str.substring(0, 1).toUpperCase() + str.substring(1);
        } catch(Exception ex) { }
        return str;
    }

    public static void callUs(Context context) {
        Uri number = Uri.parse("tel:" + Constants.COMPANY_PHONE_NUMBER);
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        context.startActivity(callIntent);
    }

    public static void sendWhatsappMessage(Context context, String message) {
        try {
            // If encoding fails, the raw message goes into the query string.
            message = URLEncoder.encode(message, Charsets.UTF_8.name());
        } catch(Exception e) {}
        String url="https://api.whatsapp.com/send?phone=" + Constants.COMPANY_PHONE_NUMBER + "&text=" + message;
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageInfo throws when that package is absent, which sends control to the catch.
            // Both paths start ACTION_VIEW on the same URL, and the system chooses the handler.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
    }

    public static String getUserDetailString(Context context) {
        String helpMsg = context.getResources().getString(R.string.help_msg);
        PrefManager prefManager = new PrefManager(context);
        // Guests get only the localized help text; logged-in users also get their name, email,
        // phone and user ID appended.
        if(prefManager.isUserLoggedIn()) {
            User user = prefManager.getCurrentUser();
            helpMsg = helpMsg + "\n\nName: " + user.getName() + "\nEmail: " + user.getEmail() + "\nPhoneNumber: " + user.getPhone() + "\nUser ID: " + user.getUserId();
        }
        return helpMsg;
    }

    public static void openInstagramProfile(Context context) {
        Uri uri = Uri.parse(Constants.INSTAGRAM_PROFILE_URL);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // Restricting the Intent to one package makes startActivity throw
        // ActivityNotFoundException when that app is missing. The catch then retries the same URL
        // with no package, so any browser can open it.
        intent.setPackage("com.instagram.android");

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(Constants.INSTAGRAM_PROFILE_URL)));
        }
    }

    public static void openFacebookPage(Context context) {
        String facebookUrl = "fb://page/" + Constants.FACEBOOK_PAGE_ID;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(facebookUrl));

        // If a Facebook app is installed, use it. Otherwise, launch browser
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activities.size() == 0) {
            intent.setData(Uri.parse("https://www.facebook.com/" + Constants.FACEBOOK_PAGE_ID));
        }
        context.startActivity(intent);
    }

    public static void openTikTokProfile(Context context) {
        Uri uri = Uri.parse(Constants.TIKTOK_PROFILE_URL);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // Uses the same app-first, browser-fallback pattern as openInstagramProfile.
        intent.setPackage("com.zhiliaoapp.musically");

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(Constants.TIKTOK_PROFILE_URL)));
        }
    }

    public static String removePlusFromCountryCodeIfPresent(String rawPhoneNumber) {
        try {
            // Strips only one leading "+"; a null input is caught and returned as null.
            if(rawPhoneNumber.startsWith("+")) {
                rawPhoneNumber = rawPhoneNumber.substring(1);
            }
        } catch(Exception ex) {}
        return rawPhoneNumber;
    }

    public static void shareProduct(Context context, String productSlug) {
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://florist-shop.example/" + productSlug);
        // The chooser wraps the send Intent so that the user picks the target app each time.
        context.startActivity(Intent.createChooser(txtIntent, context.getResources().getString(R.string.share_via)));
    }

    public static void openBrowser(Context context, String url) {
        if(!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String boolToString(boolean val) {
        // Writes "1" or "0", and stringToBool reads "1" back as true.
        return (val) ? "1" : "0";
    }

    public static Resources getLocalizedResources(Context context) {
        // Copying the configuration before setting Locale.US leaves the caller's context
        // untouched; only the returned Resources resolve against US English.
        Configuration conf = new Configuration(context.getResources().getConfiguration());
        conf.setLocale(Locale.US);
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources();
    }

    public static String removeSpecialCharactersFromString(String str) {
        // Java's \w covers only ASCII letters, digits and underscore, so accented and non-Latin
        // letters are removed too: "Rose's #1" becomes "Roses 1".
        return str.replaceAll("[^\\w\\s]", "");
    }

    public static String getNameInitials(String name) {
        if(name != null && !name.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            // Splitting on runs of whitespace means doubled spaces give no extra initials, and the
            // empty first piece left by leading whitespace is skipped below: "mary  ann lee" gives
            // "MAL".
            String names[] = name.split("\\s+");
            for(String apart : names) {
                if(!apart.isEmpty()) {
                    builder.append(Character.toUpperCase(apart.charAt(0)));
                }
            }
            if(names.length == 1) {
                return builder.substring(0, 1);
            } else {
                return builder.toString();
            }
        }
        return "";
    }

    public static Bitmap generateQRCode(String text) {
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
        Bitmap bitmap = null;
        try {
            // Encodes the text as a 300x300 QR matrix and copies each cell into an RGB_565 bitmap
            // as a black or white pixel. If encoding throws WriterException, the method returns
            // null.
            BitMatrix bitMatrix = barcodeEncoder.encode(text, BarcodeFormat.QR_CODE, 300, 300);
            bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.RGB_565);
            for (int i = 0; i < bitMatrix.getWidth(); i++) {
                for (int j = 0; j < bitMatrix.getHeight(); j++) {
                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
