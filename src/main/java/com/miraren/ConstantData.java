/*
 * Shared static helpers for the app's screens: web service and media URL constants, a network
 * check, keyboard hiding, getters over two preference files, label translation and three dialog
 * builders. Labels are translated by reading the language code from preferences, looking up that
 * language's column through DBHelper.CountryWiseText and setting the result on a view. Two static
 * fields hold shared state: m_dialog keeps the progress dialog currently on screen, and dbHelper
 * is replaced on each showMessage call. The class extends Activity, which lets the static getters
 * use the inherited MODE_PRIVATE constant.
 */
package com.miraren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.net.URLEncoder;

public class ConstantData extends Activity {

    /**
     * Differs from GLOBAL_URL further down; the .asmx constants below are built from GLOBAL_URL,
     * not from this base.
     */
    public static final String GLOBALURL = "https://service.example/miraren_webservice/";
    /**
     * The namespace URI that ASMX web services use by default.
     */
    public static final String NAMESPACE = "http://tempuri.org/";
    public static final String GET_LANGUAGE_URL = "https://service.example/mServices/LanguageList.asmx";
    /**
     * In milliseconds, so 30000 is a 30 second limit.
     */
    public static final int TIMEOUT_MILLISEC = 30000;


    /**
     * These media folder URLs use plain http and end in a slash, so a file name can be appended
     * directly.
     */
    public static final String GET_ALBUM_COVER_IMAGES = "http://service.example/WebPages/Company/ImagesList/AlbumCoverImages/";
    public static final String GET_VIDEO_COVER_IMAGES = "http://service.example/WebPages/Company/VideosList/VideoCoverImages/";
    public static final String Compaign_Company_image = "http://service.example/WebPages/Company/CompaignImages/";
    public static final String Company_inside_image = "http://service.example/WebPages/Company/Images/";
    public static final String Company_image = "http://service.example/WebPages/Company/CompanyProfiles/";
    public static final String Admin_Company_image = "http://service.example/WebPages/Admin/CompaignImages/";
    /**
     * Same address as Company_image.
     */
    public static final String GET_IMAGE_URL_FOR_COMPANY = "http://service.example/WebPages/Company/CompanyProfiles/";

    /**
     * Base for the .asmx endpoints that follow; each is this string plus a service file name, e.g.
     * REGISTRATION_URL is this base followed by Registration.asmx.
     */
    public static final String GLOBAL_URL = "https://service.example/mServices/";
    public static final String REGISTRATION_URL = GLOBAL_URL + "Registration.asmx";
    public static final String COMPANY_FILES_URL_SEARCH = GLOBAL_URL + "CompanyWiseFiles.asmx";
    public static final String GET_COUNTRY_URL = GLOBAL_URL + "CountryMaster.asmx";
    public static final String GET_PARKING_SET_PARKING_ALERT_URL = GLOBAL_URL + "UserSetParkingAlerts.asmx";
    public static final String PUSH_CLICK_HISTORY_URL = GLOBAL_URL + "PushClickHistory.asmx";
    public static final String PUSH_MIRAREN_COMPANYLIST_URL = GLOBAL_URL + "PushMirarenCompanyList.asmx";
    public static final String PUSH_MIRAREN_SET_PUSH_URL = GLOBAL_URL + "CompanyWiseSetPushStatus.asmx";
    public static final String GET_SET_VEHICLE_URL = GLOBAL_URL + "UserSetVehicalNumber.asmx";
    public static final String GET_VEHICLE_LIST_URL = GLOBAL_URL + "UserVehicalsListWithStatus.asmx";
    public static final String PARKING_REPLY_URL = GLOBAL_URL + "ParkingReplay.asmx";
    /**
     * Same address as MOBILE_LABLES_URL below.
     */
    public static final String GET_LABLE_URL = GLOBAL_URL + "GetMobileLabelsList.asmx";
    public static final String GET_NOTIFICATION_LIST_URL = GLOBAL_URL + "MirarenMiraren.asmx";
    public static final String NOTIFI_READ_STATUS_URL = GLOBAL_URL + "UpdateReadStatus.asmx";
    /**
     * Written out in full rather than built from GLOBAL_URL, and its path segment is lowercase
     * mservices.
     */
    public static final String EVERY_DAY_UPDATE_LOCATION_URL = "https://service.example/mservices/UpdateUserLocation.asmx";
    public static final String ABOUT_MIRAREN_URL = "http://service.example/AboutMiraren.html";
    public static final String COMPANY_DETAIL_URL = GLOBAL_URL + "CompnayProfileDetails.asmx";
    public static final String FAV_CATEGORY_LIST_URL = GLOBAL_URL + "UserCategList.asmx";
    public static final String SET_USER_FAV_CATEGORY_URL = GLOBAL_URL + "UserSetCategory.asmx";
    public static final String COMPANY_URL = GLOBAL_URL + "GetCompanyListWithStatus.asmx";
    public static final String GET_CATEGORY_URL = GLOBAL_URL + "CategoryMaster.asmx";
    public static final String COMPANY_URL_SEARCH = GLOBAL_URL + "CompanySearch.asmx";
    public static final String DELETE_VEHICLE_URL = GLOBAL_URL + "DeleteVehicalNo.asmx";
    public static final String UPDATE_VEHICLE_URL = GLOBAL_URL + "UserUpdateVehicalNumber.asmx";
    public static final String COMPANY_URL_SUB_UNSUB = GLOBAL_URL + "CompanySubscribeUnSubscribe.asmx";
    public static final String ACCEPT_REJECT_REQUEST_URL = GLOBAL_URL + "UserRequestAcceptDecline.asmx";
    public static final String UPDATE_LANGUAGE_URL = GLOBAL_URL + "UserLanguageUpdate.asmx";
    /**
     * A folder URL rather than an .asmx endpoint, though it sits among them.
     */
    public static final String GET_HOW_IT_WORKS = "http://service.example/HowItsWorkScreens/";
    public static final String MOBILE_LABLES_URL = GLOBAL_URL + "GetMobileLabelsList.asmx";
    public static final String DOWNLOADS_URL = GLOBAL_URL + "CompanyFilesList.asmx";

    public static final String MORE_URL = GLOBAL_URL + "MirarenShareAndriodUsers.asmx";
    public static final String ADD_ONE_MORE_VEHICLE_URL = GLOBAL_URL + "UserAddOneMoreVehical.asmx";


    public static final String UPADATE_HISTORY = GLOBAL_URL + "UploadHistory.asmx";

    /**
     * Both start as null; being static, any value set is seen by every screen in the process.
     */
    public static String userId = null;
    public static String deviceId = null;
    /**
     * Progress dialog most recently shown by showProgressDialog, kept static so a later call can
     * dismiss it first.
     */
    public static Dialog m_dialog;
    public static final String FILES_URL = "http://service.example/WebPages/Company/FilesList/Files/";
    public static final String GET_VIDEOS = "http://service.example/WebPages/Company/VideosList/Videos/";
    public static final String SERVER_IMAGE_URL = "http://service.example/company/";
    /**
     * Reassigned on each showMessage call, so it refers to the helper of the latest message
     * dialog.
     */
    public static DBHelper dbHelper;

    /**
     * Returns true when the active network is connected or still connecting; no active network, a
     * missing ConnectivityManager or any exception yields false.
     */
    public static boolean checkConnectivity(Context context) {

        try {
            ConnectivityManager connectivityManager;
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (connectivityManager != null) {
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {

            return false;
        }

    }

    /**
     * Form-encodes the string, e.g. "a b&c" becomes "a+b%26c"; this single-argument
     * URLEncoder.encode uses the platform default charset.
     */
    public static String encodeData(String dataString) {
        return URLEncoder.encode(dataString);
    }

    /**
     * Attaches a listener to this one view only, not to its children, and skips EditText so
     * touching a field does not hide the keyboard.
     */
    public static void setupUI(View view, final Activity activity) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    // Returning false leaves the touch unconsumed, so the view's own handling
                    // still runs.
                    return false;
                }
            });
        }
    }

    /**
     * The keyboard is hidden through the focused view's window token; with nothing focused the
     * call does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Shows a one-button dialog with message, its button text being the OK string translated for
     * the stored language; any exception is caught and printed.
     */
    public static void showMessage(Activity activity, final String title, String message, View view) {
        try {

            // Opened here and closed once the OK text is read.
            dbHelper = new DBHelper(activity);
            dbHelper.open();
            final CustomDialog dialog = new CustomDialog(new ContextThemeWrapper(activity, R.style.MyTheme));
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.custom_dialoge);
            TextView textMessage = (TextView) dialog.findViewById(R.id.txt_alert_sub_title);
            TextView txtYes = (TextView) dialog.findViewById(R.id.btnyes);
            // The OK string passes through two lookups: CountryWiseText maps it here, then
            // getLableFromDb looks that result up again with its own DBHelper and sets whatever
            // comes back on txtYes.
            getLableFromDb(activity, dbHelper.CountryWiseText(getLanguageFromSharedPreference(activity), activity.getResources().getString(R.string.ok)), txtYes);
            dbHelper.closedb();

            textMessage.setText(message);
            // Not cancelable, so back presses and outside touches leave it open.
            dialog.setCancelable(false);
            // Spans the full width while the height wraps the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
            // Dismisses this dialog, not a later one.
            txtYes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Getters read the "MirarenPreference" file and return "" when the key is absent.
     */
    public static String getMobileFromSharedPreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MirarenPreference", MODE_PRIVATE);
        return settings.getString("mobile", "");
    }

    public static String getUserIdFromSharedPreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MirarenPreference", MODE_PRIVATE);
        return settings.getString("userId", "");
    }

    public static String getCountryIDFromSharedPreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MirarenPreference", MODE_PRIVATE);
        return settings.getString("countryID", "");
    }

    public static String getVehicleNumberFormatFromSharedPreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MirarenPreference", MODE_PRIVATE);
        return settings.getString("vehicleNumberFormat", "");
    }


    /**
     * Reads a different preferences file, "MirarenParkingNumbers".
     */
    public static String getReplyTimeFromSharedPreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MirarenParkingNumbers", MODE_PRIVATE);
        return settings.getString("ReplyTime", "");
    }

    public static String getLanguageFromSharedPreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MirarenPreference", MODE_PRIVATE);
        return settings.getString("language", "");
    }

    public static String getRegionLanguageFromSharedPreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MirarenPreference", MODE_PRIVATE);
        return settings.getString("regionLanguage", "");

    }

    /**
     * Looks up label in the stored language's column and sets it on v when v is a TextView;
     * EditText and Button extend TextView, so they pass the same check. Other views are left
     * unchanged, though the database is still opened and closed.
     */
    public static void getLableFromDb(Context c, String label, View v) {
        DBHelper db = new DBHelper(c);
        db.open();
        String text = db.CountryWiseText(getLanguageFromSharedPreference(c), label);
        if (v instanceof TextView || v instanceof EditText || v instanceof Button) {
            ((TextView) v).setText(text);
        }
        db.closedb();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Shows a non-cancelable, title-less progress dialog with message; back presses do not close
     * it, so it stays until m_dialog is dismissed.
     */
    public static void showProgressDialog(final Context c, String message) {

        // A dialog still showing is closed first, so m_dialog always holds the one on screen.
        if (m_dialog != null && m_dialog.isShowing()) {
            m_dialog.dismiss();
        }
        m_dialog = new Dialog(c);
        m_dialog.setCancelable(false);
        m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        m_dialog.setContentView(R.layout.custom_progress_dialog);
        TextView txt_alert_message = (TextView) m_dialog.findViewById(R.id.txt_alert_message);
        m_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txt_alert_message.setText(message);
        m_dialog.show();
    }

    /**
     * Scales by the horizontal physical dpi over 160, e.g. 10 dp on a screen with xdpi 320 gives
     * round(10 * 2.0) = 20 px.
     */
    public static int dpToPx(Context context, int dp) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Yes and no both close the dialog they belong to.
     */
    public static void showMessageYesOrNo(Context context, String message, View view) {

        try {

            final CustomDialog dialog = new CustomDialog(new ContextThemeWrapper(context, R.style.MyTheme));
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.custom_dialoge_two_buttons);
            TextView textMessage = (TextView) dialog.findViewById(R.id.txt_alert_sub_title);
            TextView txtYes = (TextView) dialog.findViewById(R.id.btnyes);
            TextView txtNo = (TextView) dialog.findViewById(R.id.btnno);
            textMessage.setText(message);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
            // Both listeners only dismiss, so nothing tells the caller which button was pressed.
            txtYes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txtNo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the versionName from this package's own PackageInfo, or "" if the lookup throws.
     */
    public static String VersionName(Context context) {

        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
        }
        return versionName;

    }


}
