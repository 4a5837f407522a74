/*
 * Static helpers shared across screens: a single progress loader, full-screen result and
 * subscription dialogs, keyboard, network and email checks, Picasso image loading, logging, toasts
 * and a styled Snackbar. State lives in static fields, so the loader, the current dialog and its
 * views belong to whichever call ran last. A later call replaces what an earlier screen may still
 * hold. setContext stores a context that showDialogAfterSubscription falls back on when it is
 * given null.
 */
package com.rendavik.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.rendavik.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.regex.Pattern;

public class Utility {
    /**
     * Written only by setContext. It is read when a subscription dialog is built without a
     * context.
     */
    public static Context mcontext;
    private static final String TAG = "Speak Kuwaiti";
    public static Button btn_dialog_continue;
    public static TextView tvValue, tv_points;
    /**
     * All three full-screen dialog methods share this field, and each call overwrites it. The
     * points dialog also overwrites the view fields above.
     */
    public static Dialog dialog;
    public static final int REQUEST_CODE_SMS_PERMISSION = 110;

    /**
     * Accepts a local part of letters, digits, dots, underscores or hyphens, exactly one @, then
     * one domain label or two dot-separated labels. After that comes a 2 to 6 character suffix,
     * optionally followed by a second suffix of the same length.
     */
    static Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "^([a-zA-Z0-9._-]+)@{1}(([a-zA-Z0-9_-]{1,67})|([a-zA-Z0-9-]+\\.[a-zA-Z0-9-]{1,67}))\\.(([a-zA-Z0-9]{2,6})(\\.[a-zA-Z0-9]{2,6})?)$"
    );
    public static ProgressDialog dialogLoader;

    public static void showDialog(Context context, String msg) {
        Log.e("Utility__", "" + context);
        try {
            // Each call replaces the shared loader, so dismissDialog only reaches the latest one.
            // A loader still shown from an earlier call is dismissed first, before it loses its
            // only reference.
            if (dialogLoader != null) {
                dismissDialog();
            }
            dialogLoader = new ProgressDialog(context);
            dialogLoader.setMessage(msg);
            dialogLoader.setCancelable(false);
            dialogLoader.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissDialog() {
        try {
            // If no loader was ever shown, dialogLoader is null. The resulting exception is caught
            // and printed, so the call returns quietly.
            dialogLoader.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void p(String tag, String msg) {
        // With tag "List" and msg "ok", this logs under the tag "Speak Kuwaiti List" with the
        // message "..ok..".
        Log.e(TAG + " " + tag, ".." + msg + "..");
    }

    public static void t(Context context, String msg) {
        // Prefixing "" lets a null msg show as the text "null" instead of failing.
        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
    }

    public static void setContext(Context context) {
        mcontext = context;
    }

    public static Context getContext() {
        return mcontext;
    }

    public static boolean isEmptyString(String string) {
        // Trims before both checks, so null, "", "   " and " null " all count as empty, while
        // "nul" does not.
        return (string == null || (string.trim().equals("null"))
                || (string.trim().length() <= 0)) ? true : false;
    }

    public static void openKeyBoard(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Moves the cursor after any existing text before the keyboard opens.
        editText.setSelection(editText.getText().length());
        final InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
            im.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        // With nothing focused, a new View gives the call an object to read a window token from,
        // instead of failing on null.
        if (v == null) {
            v = new View(activity);
        }
        // A flag of 0 hides the keyboard with no extra conditions.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    //  hiding android keyboard
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean chkNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reads the active network three times. Each read must find it present, available and
        // connected; otherwise the result is false.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    public static void showDialog(Context context, String lessonName, Integer points) {
        // Uses a full-screen theme with a transparent window background, so the layout itself
        // draws everything visible.
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialoglayout);
        tvValue = dialog.findViewById(R.id.tvValue);
        btn_dialog_continue = dialog.findViewById(R.id.btn_dialog_continue);
        // With lessonName "Lesson 2" and points 15, this shows "completed Lesson 2. Your points are:"
        // and "15". A null points value shows "null".
        tvValue.setText("completed " + lessonName + ". Your points are:");
        tv_points = dialog.findViewById(R.id.tv_points);
        tv_points.setText("" + points);
        dialog.show();
    }

    public static void showSubscriptionDialog(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.inapp_dialog);
        dialog.show();
    }

    public static void showDialogAfterSubscription(Context context) {
        // Falls back to the context stored by setContext. If that was never set, the Dialog
        // constructor receives null.
        if (context == null) {
            context = getContext();
        }
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.detail_dialog);
        dialog.show();
    }


    public static boolean checkEmail(String email) {
        boolean isValid = false;
        try {
            // A null email makes matcher throw NullPointerException, which the catch below turns
            // into an invalid result.
            isValid = EMAIL_ADDRESS_PATTERN.matcher(email).matches();
        } catch (NullPointerException exception) {
            isValid = false;
        }
        return isValid;
    }

    public static void loadImage(LinearLayout linearLayout, String url, Context context) {
        Log.e("loadImage M", "url = " + url + " context = " + context);
        p("loadImage M", "url = " + url + " context = " + context);


        // Picasso loads only into an ImageView or a Target, so a Target here turns the bitmap into
        // the layout's background.
        Picasso.get()
                .load(url)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Set the background image using the bitmap
                        linearLayout.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                        p("onBitmapLoaded", "--- Bitmap loaded successfully");
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        // Handle the failure scenario
                        Log.e("TAG", "Image load failed", e);
                        // No error image is set on this request, so errorDrawable is null and the
                        // background is cleared.
                        linearLayout.setBackground(errorDrawable);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        // Picasso holds its target weakly, so the layout keeps this one while the
                        // image loads.
                        linearLayout.setTag(this);
                        // Placeholder drawable is used while the image is being loaded
                        Log.e("TAG", "Prepare Load");
                        // No placeholder is set either, so the background is cleared while the
                        // image loads.
                        linearLayout.setBackground(placeHolderDrawable);
                    }
                });
    }

    // Function to load and display the image
    public static void load(ImageView imageView, String imageUrl, Context context) {
        // Load the image using Picasso
        Picasso.get()
                .load(imageUrl)
                .error(R.mipmap.ic_launcher) // Set an error placeholder image
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Image loaded successfully
                        Log.d("TAG", "Image loaded successfully");
                    }

                    // On failure, the error resource is shown in the ImageView and a toast is
                    // raised as well, so context must still be able to show one.
                    @Override
                    public void onError(Exception e) {
                        // An error occurred while loading the image
                        Toast.makeText(context, "An error occurred", Toast.LENGTH_SHORT).show();
                        Log.e("TAG", "Error loading image", e);
                    }
                });
    }

    /**
     * Shows a short Snackbar with white text of up to three lines, then returns it so the caller
     * can act on it after it appears.
     */
    public static Snackbar setSnake(Context context, String msg, View view) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);

        // Customize the text color of the Snackbar
        View snackbarView = snackbar.getView();
        // Looks up the Material library's own message view inside the Snackbar layout.
        TextView snackbarText = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);

        //Check if snackbarText is not null to avoid NullPointerException
        if (snackbarText != null) {
            snackbarText.setTextColor(context.getResources().getColor(android.R.color.white));
            snackbarText.setMaxLines(3);
        }
        snackbar.show();
        return snackbar;
    }

    public static void fullScreenCode(Activity activity){
        // Lays content out behind the status bar and hides it, while LAYOUT_STABLE keeps the
        // insets constant as bars change. These flags replace any set earlier on the decor view.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
