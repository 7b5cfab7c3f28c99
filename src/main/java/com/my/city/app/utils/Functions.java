package com.my.city.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.WebViewFragment;
import com.my.city.app.beans.NoticeCategory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Static helpers shared by the screens. */
public class Functions {

    private static final String BG_IMAGE = "bg_image.png";
    private static final String PLACEHOLDER_IMAGE = "placeholder_image.png";
    private static final String WEATHER_ICON = "weather_icon.png";

    /** Null-safe trim: null gives "". */
    public static String trim(String value) {
        return value == null ? "" : value.trim();
    }

    public static void showToast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showSimpleDialog(Context context, String title, String message, String button) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(trim(email)).matches();
    }

    /**
     * A US phone number as typed or formatted, e.g. "(123) 456-7890" or "1 (123) 456-7890": ten
     * digits, with an optional leading country code 1, and only spaces, brackets, dashes, dots or
     * "+" between them.
     */
    public static boolean chkPhoneNumber(String phone) {
        String value = trim(phone);
        if (!value.matches("[0-9()+\\-. ]+")) {
            return false;
        }
        String digits = value.replaceAll("[^0-9]", "");
        return digits.length() == 10 || (digits.length() == 11 && digits.startsWith("1"));
    }

    public static String formatAsCurrency(double amount) {
        return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
    }

    /** Parses an amount such as "1,234.50"; blank or not a number gives 0. */
    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(trim(value).replace(",", ""));
        } catch (NumberFormatException e) {
            Print.log(e);
            return 0;
        }
    }

    /** The date in that format, or null when the text does not match it. */
    public static Date parseDateTime(SimpleDateFormat format, String value) {
        try {
            return format.parse(trim(value));
        } catch (ParseException e) {
            Print.log(e);
            return null;
        }
    }

    /** Colour from "#RRGGBB"/"#AARRGGBB" text, or the default when it is not a colour. */
    public static int getParseColor(String colour, int defaultColour) {
        try {
            return Color.parseColor(trim(colour));
        } catch (IllegalArgumentException e) {
            Print.log(e);
            return defaultColour;
        }
    }

    /**
     * Wraps HTML content in a page fitted to the screen width: images (and, with hasIframe,
     * embedded frames) are scaled to the width. With justify the text is justified; fontSize is a
     * size in px for the body text, "-1" keeping the WebView's default.
     */
    public static String getHtmlData(String bodyHTML, boolean hasIframe, boolean justify, String fontSize) {
        StringBuilder style = new StringBuilder("img{max-width:100%;height:auto;}");
        if (hasIframe) {
            style.append("iframe{width:100%;max-width:100%;}");
        }
        style.append("body{word-wrap:break-word;");
        if (justify) {
            style.append("text-align:justify;");
        }
        if (!"-1".equals(trim(fontSize)) && !trim(fontSize).isEmpty()) {
            style.append("font-size:").append(trim(fontSize)).append("px;");
        }
        style.append('}');
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>" + style + "</style></head><body>" + (bodyHTML == null ? "" : bodyHTML)
                + "</body></html>";
    }

    /** Sets Constants.navigationType from a menu's navigation type text; unknown text gives -1. */
    public static void setWebNavigationType(String type) {
        Constants.navigationType = -1;
        for (Constants.NavigationType navigationType : Constants.NavigationType.values()) {
            if (navigationType.toString().equalsIgnoreCase(trim(type))) {
                Constants.navigationType = navigationType.ordinal();
            }
        }
    }

    /** The in-app web page of a menu item: its URL, or when that is empty its HTML data. */
    public static Fragment openBrowserFromMenuItem(String url, String title, String data) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("param_URL", trim(url));
        arguments.putString("TITLE", title);
        arguments.putString("param_DATA", data == null ? "" : data);
        fragment.setArguments(arguments);
        return fragment;
    }

    /** Opens the page in the app's web screen over the current one; back returns to it. */
    public static void openBrowser(Fragment fragment, String url, String title) {
        fragment.requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, openBrowserFromMenuItem(url, title, ""))
                .addToBackStack(null)
                .commit();
    }

    /** The selection being opened, for the category screens. */
    public static Bundle getCommonBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("menuType", Constants.menuType);
        bundle.putString("parent_id", Constants.parent_id);
        bundle.putString("parent_name", Constants.parent_name);
        bundle.putString("subCategory_id", Constants.subCategory_id);
        bundle.putString("content_id", Constants.content_id);
        bundle.putInt("objType", Constants.objType);
        return bundle;
    }

    /** The "All" entry shown before a menu's notice categories. */
    public static NoticeCategory createLocalNoticeCategoryObject(String menuId) {
        NoticeCategory category = new NoticeCategory();
        category.setName("All");
        category.setMenu_id(menuId);
        return category;
    }

    public static DisplayImageOptions getDisplayOptions(Context context, int cornerRadius, boolean usePlaceholder) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (usePlaceholder && Constants.urlPlaceholder != null) {
            BitmapDrawable placeholder = new BitmapDrawable(context.getResources(), Constants.urlPlaceholder);
            builder.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        if (cornerRadius > 0) {
            builder.displayer(new RoundedBitmapDisplayer(cornerRadius));
        }
        return builder.build();
    }

    /** The bitmap scaled to size x size px and cut to a circle. */
    public static Bitmap getCroppedBitmap(Bitmap bitmap, int size) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, activity == null ? null : activity.getCurrentFocus());
    }

    // ---- files kept for offline start: background, URL placeholder, weather icon ----

    public static String hasBGImage(Context context) {
        return existingPath(context, BG_IMAGE);
    }

    public static String hasPlaceHolder(Context context) {
        return existingPath(context, PLACEHOLDER_IMAGE);
    }

    public static String has_weatherIcon(Context context) {
        return existingPath(context, WEATHER_ICON);
    }

    public static void saveBackground(Context context, Bitmap bitmap) {
        saveBitmap(context, bitmap, BG_IMAGE);
    }

    public static void savePlaceHolder(Context context, Bitmap bitmap) {
        saveBitmap(context, bitmap, PLACEHOLDER_IMAGE);
    }

    public static void save_weatherIcon(Context context, Bitmap bitmap) {
        saveBitmap(context, bitmap, WEATHER_ICON);
    }

    private static String existingPath(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    private static void saveBitmap(Context context, Bitmap bitmap, String name) {
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    public static void removeFile(File file) {
        if (file != null && file.isFile()) {
            file.delete();
        }
    }

    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    public static void clearCache(Context context) {
        try {
            deleteDir(context.getCacheDir());
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    /** Deletes the app's stored data (files, databases, preferences, cache), all but its libraries. */
    public static void clearApplicationData(Context context) {
        File appDir = context.getCacheDir().getParentFile();
        File[] children = appDir == null ? null : appDir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.getName().equals("lib")) {
                deleteDir(child);
            }
        }
    }

    // ---- other apps ----

    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(trim(packageName), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(trim(packageName));
        if (intent != null) {
            start(context, intent);
        }
    }

    public static void redirectToPlayStore(Context context, String packageName) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + trim(packageName))));
        } catch (ActivityNotFoundException e) {
            openWebURL(context, "https://play.google.com/store/apps/details?id=" + trim(packageName), true);
        }
    }

    /**
     * Opens the link outside the app. A web address (isWebUrl) gets "http://" when it has no
     * scheme; otherwise the link is an app link and is opened as it is.
     */
    public static void openWebURL(Context context, String url, boolean isWebUrl) {
        String target = trim(url);
        if (isWebUrl && !target.contains("://")) {
            target = "http://" + target;
        }
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        } catch (ActivityNotFoundException e) {
            Print.printMessage("Functions", "no app opens " + target, e);
        }
    }

    /** Opens the page in the browser app even when another app claims the link. */
    public static void openDefaultBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(trim(url)));
        // the selector picks the browser app; the intent itself (the link) is what it opens
        intent.setSelector(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER));
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            openWebURL(context, url, true);
        }
    }

    /** Opens the PDF in a PDF viewer, or in the browser when there is none. */
    public static void openDefaultPDFApplicationFromUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(trim(url)), "application/pdf");
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            openWebURL(context, url, true);
        }
    }

    public static void sendMailTo(Context context, String email) {
        try {
            start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + trim(email))));
        } catch (ActivityNotFoundException e) {
            Print.printMessage(e);
        }
    }

    public static void callPerson(Context context, String phone) {
        try {
            start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + trim(phone))));
        } catch (ActivityNotFoundException e) {
            Print.printMessage(e);
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
