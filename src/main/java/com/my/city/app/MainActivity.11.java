package com.my.city.app;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.my.city.app.RAI.RAIReportDetailActivity;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.beans.BookNumber;
import com.my.city.app.beans.PushNotification;
import com.my.city.app.beans.RestrictedAccess;
import com.my.city.app.circularlist.Global;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.Tools;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static MainActivity instance;
    private boolean canCallDrawerClose = false;

    public static AppBarLayout appBarLayout;
    public static RelativeLayout topbar_rl_bg;
    public static ImageView actionbar_left_back, actionbar_left_phone,imgViewLeftSlider;
    public static CustomTextView  actionbar_tv_title;
    public static Button btn_city_no;
    public ImageView  main_iv2;
    private ImageView imgViewLeftSliderClone;
    TextView tvCross;

    public void doSessionLogout(final boolean isShowDialog) {
        clearCookies();
        try {
            Connection apiController = Connection.getController(this);

            try {
                apiController.addPart("city_id", Utils.city_UDID);
                apiController.addPart("api_version", "6.0");
                apiController.addPart("deviceuid", Constants.android_DeviceId);
                apiController.addPart("device_id", Constants.android_DeviceId);
                apiController.addPart("timestamp", AppPreference.getInstance(MainActivity.instance).getDBApiTimestamp());

                if (AppPreference.getInstance(this).isHasWebLoginSession() && AppPreference.getInstance(this).isUserLogin()) {
                    apiController.addPart("session_id", AppPreference.getInstance(this).getWebLoginSession());
                } else if (AppPreference.getInstance(this).hasSessionData() && AppPreference.getInstance(this).isUserLogin()) {
                    apiController.addPart("session_id", AppPreference.getInstance(this).getSessionId());
                }
            } catch (Exception e) {
                // the logout request is still sent with the parts added so far
            }

            if (Tools.isNetworkConnectionAvailable(instance)) {
                if (isShowDialog)
                    showProgressDialog();
                apiController.post(APIConstant.getUserLogoutAPI(), new Connection.Callback() {
                    @Override
                    public void onSuccess(String message) {
                        if (isShowDialog)
                            dismissProgressDialog();
                    }

                    @Override
                    public void onFailure() {
                        if (isShowDialog)
                            dismissProgressDialog();
                    }
                });
            }
            try {
                AppPreference.getInstance(this).setUserLogin(false);
                addUserIcon();
            } catch (Exception e) {
                // the icon is refreshed again on the UI thread below
            }

        } catch (Exception e) {
            AppPreference.getInstance(this).setUserLogin(false);
            Print.printMessage(e);
        } finally {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addUserIcon();
                }
            });
        }
    }

    public void showReCall_DBDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(-1, -1);

        TextView textView = new TextView(instance);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.blue));
        textView.setPadding((int) (8 * Global.density), (int) (8 * Global.density), (int) (8 * Global.density), (int) (8 * Global.density));
        textView.setText(getString(R.string.retry));
        textView.setTextColor((int) Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callNewMain_API(true);
            }
        });
        dialog.setContentView(textView);
        dialog.show();
    }

    public void showAppUpdateDialog(final String playStoreUrl, final Boolean isForceUpdate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (playStoreUrl == null || !(playStoreUrl.length() > 0))
                        return;
                    final Dialog logInDialog = new Dialog(MainActivity.this);
                    logInDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    logInDialog.setContentView(R.layout.rai_login_dialog);
                    logInDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    logInDialog.findViewById(R.id.edt_firstName).setVisibility(View.GONE);
                    logInDialog.findViewById(R.id.edt_lastName).setVisibility(View.GONE);
                    logInDialog.findViewById(R.id.edt_email).setVisibility(View.GONE);
                    logInDialog.findViewById(R.id.edt_phoneNumber).setVisibility(View.GONE);
                    logInDialog.findViewById(R.id.tvCross).setVisibility(View.GONE);
                    logInDialog.findViewById(R.id.seprator).setVisibility(View.GONE);


                    TextView headerTitle = (TextView) logInDialog.findViewById(R.id.headerTitle);
                    headerTitle.setText(MainActivity.this.getString(R.string.update_your_app));

                    TextView dialogTitle = (TextView) logInDialog.findViewById(R.id.dialogTitle);
                    dialogTitle.setText(MainActivity.this.getString(R.string.a_new_version));


                    CustomTextView tvSubmit = (CustomTextView) logInDialog.findViewById(R.id.rai_login_submit);
                    tvSubmit.setText(getString(R.string.update_now));
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Functions.openWebURL(MainActivity.this, playStoreUrl, false);
                            logInDialog.dismiss();
                        }
                    });
                    CustomTextView tvCancel = (CustomTextView) logInDialog.findViewById(R.id.rai_login_cancel);
                    if (!isForceUpdate) {
                        tvCancel.setText(getString(R.string.later));
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logInDialog.dismiss();
                            }
                        });
                    } else {
                        tvCancel.setVisibility(View.GONE);
                    }
                    logInDialog.setCancelable(!isForceUpdate);
                    logInDialog.show();
                } catch (Exception e) {
                    Print.printMessage(e);
                }

            }
        });
    }

    private void refreshAfterDBUpdate() {
        if (AppPreference.getInstance(this).isUIUpdatePending())
            updateUIAfterDbUpdate(false);
    }

    public void setHomeHeader() {
        topbar_rl_bg.setBackgroundColor(0);
        appBarLayout.setBackgroundColor(0);
        topbar_rl_bg.setAlpha(1.0f);
        appBarLayout.setAlpha(1.0f);

        appBarLayout.setOutlineProvider(null);
        topbar_rl_bg.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.VISIBLE);
        actionbar_left_back.setVisibility(View.INVISIBLE);
        imgViewLeftSlider.setVisibility(View.VISIBLE);
        instance.unlockSlidingDrawer();
        Utils.setCityNumber(btn_city_no, true);
        actionbar_tv_title.setText("");
        canCallDrawerClose = true;
        resetNavigationCheckedItem();
        callHeader_HideShow();
        dismissProgressDialog();
    }

    public void setHomeHeader(String title, int color) {
        topbar_rl_bg.setBackgroundColor(color);
        appBarLayout.setBackgroundColor(color);
        appBarLayout.setOutlineProvider(null);
        topbar_rl_bg.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.VISIBLE);
        actionbar_left_back.setVisibility(View.INVISIBLE);
        imgViewLeftSlider.setVisibility(View.VISIBLE);
        instance.unlockSlidingDrawer();
        Utils.setCityNumber(btn_city_no, true);
        actionbar_tv_title.setText("" + title.trim());
        canCallDrawerClose = true;
        callHeader_HideShow();
        dismissProgressDialog();
        resetNavigationCheckedItem();
    }

    public void setTintImageView() {
        if (actionbar_left_phone != null)
            actionbar_left_phone.setColorFilter(Constants.font_color, PorterDuff.Mode.MULTIPLY);
        if (imgViewLeftSlider != null)
            imgViewLeftSlider.setColorFilter(Constants.font_color, PorterDuff.Mode.MULTIPLY);
        if (imgViewLeftSliderClone != null)
            imgViewLeftSliderClone.setColorFilter(Constants.font_color, PorterDuff.Mode.MULTIPLY);
        if (main_iv2 != null)
            main_iv2.setColorFilter(Constants.font_color, PorterDuff.Mode.MULTIPLY);
    }

    public void clearOpinionData() {
        UILApplication.application.getDbHelper().clearTable(DBParser.tableName[9]);
        UILApplication.application.getDbHelper().clearTable(DBParser.tableName[10]);
    }

    //UnionLogin
    private Dialog unionLoginDialog;
    private TextView unionLogin_tv;
    private EditText edt_bookNumber, edt_ssnNumber;
    private HashMap<String, ArrayList<BookNumber>> hashMap = new HashMap<>();

    private void checkRestriction(String title, RestrictedAccess access) {

        if (!AppPreference.getInstance(this).getUnionLogin()) {
            if (access != null && title.equalsIgnoreCase("yes")) {

                showUnionLogin(access);
            }
        }
    }

    private void showUnionLogin(final RestrictedAccess restrictedAccess) {
        if (unionLoginDialog == null) {
            unionLoginDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            unionLoginDialog.setCancelable(false);
            unionLoginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            unionLoginDialog.setContentView(R.layout.lyt_unionlogin);
            unionLoginDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            final ImageView ivLoginDialog = (ImageView) unionLoginDialog.findViewById(R.id.ivLoginDialog);
            edt_bookNumber = (EditText) unionLoginDialog.findViewById(R.id.edt_bookNumber);
            edt_ssnNumber = (EditText) unionLoginDialog.findViewById(R.id.edt_ssnNumber);
            unionLogin_tv = (TextView) unionLoginDialog.findViewById(R.id.submit_bt);

            edt_bookNumber.setHint(restrictedAccess.getUserName());
            edt_ssnNumber.setHint(restrictedAccess.getPassword());

            if (restrictedAccess.getUserNameKeyBoard().equalsIgnoreCase("phone")) {
                edt_bookNumber.setFilters(new InputFilter[]{numberListener});
                edt_bookNumber.setInputType(InputType.TYPE_CLASS_PHONE);
            }

            if (restrictedAccess.getPasswordKeyBoard().equalsIgnoreCase("phone")) {
                edt_ssnNumber.setFilters(new InputFilter[]{numberListener});
                edt_ssnNumber.setInputType(InputType.TYPE_CLASS_PHONE);
            }

            unionLogin_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateUnionLogin(restrictedAccess);
                }
            });

            unionLoginDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                    }
                    return false;
                }
            });

            if (!restrictedAccess.getBgImage().equalsIgnoreCase("")) {
                Glide.with(MainActivity.this).load(restrictedAccess.getBgImage())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                ivLoginDialog.setImageResource(R.drawable.union_login_bg);
                                return isFirstResource;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(ivLoginDialog);
            }

            unionLoginDialog.getWindow().setLayout((int) LinearLayout.LayoutParams.MATCH_PARENT, (int) LinearLayout.LayoutParams.MATCH_PARENT);
            unionLoginDialog.show();
        }
        callBookNumber_Api(restrictedAccess);

    }

    private void callBookNumber_Api(final RestrictedAccess restrictedAccess) {
        Connection apiController = Connection.getController(MainActivity.this);

        showProgressDialog();
        apiController.addPart("dummy", "dummy");

        apiController.post(restrictedAccess.getCsvJsonPath(), new Connection.Callback() {
            @Override
            public void onSuccess(String message) {
                try {
                    JSONArray jsonArray = new JSONArray(message);
                    if (jsonArray.length() > 0) {
                        int size = jsonArray.length();
                        hashMap = new HashMap<>();
                        for (int i = 0; i < size; i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            if (object != null) {
                                BookNumber bookNumber = new BookNumber();
                                String userName = object.optString(restrictedAccess.getCsvUserField(), "");
                                bookNumber.setUserField(userName);
                                bookNumber.setPassField(object.optString(restrictedAccess.getCsvPassField(), ""));
                                if (!bookNumber.getUserField().equalsIgnoreCase("")) {
                                    ArrayList<BookNumber> arr = hashMap.get(bookNumber.getUserField());
                                    if (arr == null || arr != null && arr.size() == 0) {
                                        arr = new ArrayList<>();
                                        arr.add(bookNumber);
                                    } else {
                                        arr.add(bookNumber);
                                    }

                                    hashMap.put(bookNumber.getUserField(), arr);
                                }

                            }
                        }
                    }

                } catch (Exception e) {
                    Print.log(e);
                }

                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                Functions.showToast(instance, getString(R.string.please_try_again_later));
            }
        });

    }

    private InputFilter numberListener = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int dStart, int dEnd) {
            for (int i = start; i < end; i++) {
                if (!Character.isDigit(source.charAt(i)))
                    return "";
            }
            return null;
        }
    };

    private void validateUnionLogin(RestrictedAccess restrictedAccess) {
        String bookNo = edt_bookNumber.getText().toString();
        String ssnNo = edt_ssnNumber.getText().toString();

        if (bookNo.trim().length() == 0) {
            Functions.showToast(this, getString(R.string.please_enter) + restrictedAccess.getUserName() + "!");
            return;
        } else if (ssnNo.trim().length() == 0) {
            Functions.showToast(this, getString(R.string.please_enter) + restrictedAccess.getPassword() + "!");
            return;
        } else {
            if (hashMap != null && hashMap.size() > 0) {
                ArrayList<BookNumber> arr = hashMap.get(bookNo);
                if (arr != null) {
                    for (int i = 0; i < arr.size(); i++) {
                        BookNumber bookNumber = arr.get(i);
                        String ssnField = bookNumber.getPassField();
                        if (ssnField.equalsIgnoreCase(ssnNo)) {
                            AppPreference.getInstance(this).setUnionLogin(true);
                            unionLoginDialog.hide();
                            unionLoginDialog.dismiss();
                            unionLoginDialog = null;
                            return;
                        }
                    }
                    Functions.showToast(this, getString(R.string.invalid_login));
                    return;
                } else {
                    Functions.showToast(this, getString(R.string.invalid_login));
                }
            } else {
                Functions.showToast(this, getString(R.string.please_try_again));
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        showNotificationDialog(intent);
    }

    private void showNotificationDialog(Intent notificationData) {
        try {

            if (notificationData != null && notificationData.getStringExtra("message") != null) {
                String message = notificationData.getStringExtra("message");
                String title = "Alert";

                if (notificationData.getStringExtra("title") != null)
                    title = notificationData.getStringExtra("title");
                PushNotification item = null;
                int id = 0;
                if (notificationData.hasExtra("extra_push_data")) {
                    item = (PushNotification) notificationData.getSerializableExtra("extra_push_data");
                    id = item.getNotification_id();
                }

                if (item == null || (item != null && (item.getType().equalsIgnoreCase("0") || item.getType().trim().length() == 0))) {
                    showNotificationAlert(title, message, id);
                } else if (item != null && item.getType().trim().equalsIgnoreCase("2")) {


                    if (item != null && item.getIssueID().trim().length() > 0) {
                        openRAIReportDetail(item);
                    } else {
                        showNotificationAlert(title, message, id);

                    }

                } else {
                    showNotificationAlert(title, message, id);
                }

            }
        } catch (Exception ex) {

        }

    }

    private void openRAIReportDetail(PushNotification notification) {
        try {
            Intent intent = new Intent(this, RAIReportDetailActivity.class);
            intent.putExtra("extra_push_data", notification);
            startActivity(intent);
        } catch (Exception e) {
            try {
                Print.logMint("IndexOut", "IndexOut", e);
            } catch (Exception ex) {
                Print.log(ex);
            }
        }
    }

    private void showNotificationAlert(String title, String message, final int notificationId) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
        builder1.setMessage(message);
        builder1.setTitle(title);
        builder1.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        openNotification(notificationId);

                    }
                });

        AlertDialog alert11 = builder1.show();
        TextView textView = (TextView) alert11.findViewById(android.R.id.message);
        textView.setMaxLines(5);
        textView.setScroller(new Scroller(this));
        textView.setVerticalScrollBarEnabled(true);
        textView.setMovementMethod(new ScrollingMovementMethod());
    }

}
