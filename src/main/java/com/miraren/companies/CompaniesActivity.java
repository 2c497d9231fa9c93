/*
 * Shows the user's companies as one scrolling list grouped by category, with pinned category
 * headers, and lets the user search, pull to refresh and subscribe or unsubscribe per company
 * through SOAP web service calls. onCreate starts GetCompanyListAsyTask, whose XML reply is parsed
 * into myList, with a header row inserted whenever the category changes; myListTemp keeps the full
 * result so it can be restored when the search box is cleared. The search box chooses between a
 * server search task and the adapter's local filter based on text length. The background tasks
 * share activity fields: sectionId, responseToSend and searchVal for the list tasks, and the three
 * fields that the subscribe button sets just before SetCompanySunUnSubTask runs.
 */
package com.miraren.companies;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.views.PinnedSectionListView;
import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.gallery.GalleryActivity;
import com.miraren.lazyloading.AdvertiseLoader;
import com.miraren.more.MoreActivity;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serves as the click listener for the five footer buttons and as the refresh listener for the
 * swipe container, so onClick and onRefresh below are wired from onCreate.
 */
public class CompaniesActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    // XML node keys

    private static final String KEY_TABLE = "Table";
    /**
     * Tag names read from each Table element of a list reply; each Table element describes one
     * company together with its category.
     */
    private static final String KEY_CATEGORYID = "CategoryId";
    private static final String KEY_CATEGORYNAME = "CategoryName";
    private static final String KEY_COMPANYID = "CompanyId";
    private static final String KEY_COMPANYNAME = "CompanyName";
    private static final String KEY_COMPANYIMAGE = "CompanyImage";
    private static final String KEY_STATUS = "Status";
    /**
     * Table1 carries the TotalCount value, which is parsed into WSlimit after each full list load.
     */
    private static final String KEY_TABLE1 = "Table1";
    private static final String KEY_TOTAL_COUNT = "TotalCount";


    // WS methods...
    private final static String SOAP_ACTION = "http://tempuri.org/GetCompanyListsWithStatus";
    /**
     * Each action string is the service namespace followed by the method name, and that namespace
     * must match the one passed to the matching SoapObject in doInBackground.
     */
    private final static String METHOD = "GetCompanyListsWithStatus";
    private final static String SOAP_ACTION_SEARCH = "http://tempuri.org/SearchCompany";
    private final static String METHOD_SEARCH = "SearchCompany";
    private final static String SOAP_ACTION_SUB_UNSUB = "http://tempuri.org/SetCompanySubscribe";
    private final static String METHOD_SUB_UNSUB = "SetCompanySubscribe";


    // local variables......
    private Button btnNoticeBoard;
    private Button btnPromotion;
    private Button btnNotification;
    private Button btnMyCompanies;
    private Button btnMore;
    /**
     * Alias of this activity, passed wherever a Context is needed for preference and language
     * lookups.
     */
    private Activity me;
    private String response = "";
    /**
     * Page number sent as the PageIndex property by both the initial load and the refresh request.
     */
    private int PageIndex = 1;
    /**
     * Set from the last Table1 TotalCount in a list reply; a value that is not a number makes
     * parseInt throw, and the task's catch then shows the technical error message.
     */
    private int WSlimit;
    /**
     * CategoryId of the most recently added header while a reply is parsed; a row whose CategoryId
     * differs from it starts a new header, so it must be empty before parsing for the first row to
     * get one.
     */
    private String sectionId = "";
    /**
     * Raw reply string, written by a task's doInBackground on a worker thread and read by the same
     * task's onPostExecute on the UI thread; all three list tasks share it.
     */
    private String responseToSend = null;
    /**
     * Latest text of the search box, read by SearchCompaniesTask when its doInBackground runs, not
     * when the task was created.
     */
    private String searchVal = "";
    /**
     * Status the next subscribe call sends, together with companyIDToSend and categroyIDToSend;
     * the button handler sets all three immediately before executing the task.
     */
    private String statusSubUnsub = "";
    private String companyIDToSend = "";
    private String categroyIDToSend = "";
    private EditText editSerchCompaniesList;
    /**
     * An AsyncTask can be executed only once, so the text watcher replaces this with a new
     * instance before each server search.
     */
    private SearchCompaniesTask searchCompanies;
    // Database Helper
    private DBHelper dbHelper;
    private TextView txtHeaderInformation;
    private RelativeLayout relativeMain;
    private ProgressBar prgSearchBar;
    /**
     * Status value from the first Table element of the last subscribe reply.
     */
    private String status = "UnSubscribe";

    private SwipeRefreshLayout mSwipeLayout;
    private SharedPreferences activityPreference;
    View FView;

    /**
     * Time in milliseconds of the previous back press; being static, it is kept across instances
     * of this activity.
     */
    private static long back_pressed;
    /**
     * Window in milliseconds within which a second back press leaves the screen.
     */
    private static final int TIME_DELAY = 2000;
    private TextView txtNoRecord;

    // list of section headers and companies shown in the list
    private ArrayList<CompaniesDataNew> myList = new ArrayList<CompaniesDataNew>();
    /**
     * Snapshot of the last full list, used to restore the display when the search text becomes
     * empty; subscribe toggles are copied into it as well.
     */
    private ArrayList<CompaniesDataNew> myListTemp = new ArrayList<CompaniesDataNew>();

    private MyBaseAdapter adapter;
    private PinnedSectionListView lvCompanies = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.companies);
        // The registration id is only logged here.
        String regid = Utils.getRegistrationId(this);
        Log.e("regid", "" + regid);
        me = this;

        // Database helper
        dbHelper = new DBHelper(me);
        // Open Database
        dbHelper.open();

        //bind asy obj
        searchCompanies = new SearchCompaniesTask();
        txtHeaderInformation = (TextView) findViewById(R.id.txt_header_information);
        txtNoRecord = (TextView) findViewById(R.id.txt_invisible_companies_list);
        lvCompanies = (PinnedSectionListView) findViewById(R.id.lvCustomList);
        // Bound to the still empty myList so the list view has an adapter before the first reply
        // arrives; the load tasks later replace it.
        adapter = new MyBaseAdapter(me, myList);
        lvCompanies.setAdapter(adapter);

        //for pull to refresh
        try {
            mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
            // The listener is set before the color lookups, so a missing color resource, caught
            // below, still leaves pull to refresh working.
            mSwipeLayout.setOnRefreshListener(this);
            mSwipeLayout.setColorScheme(getResources().getColor(R.color.refreh_three), getResources().getColor(R.color.refreh_two), getResources().getColor(R.color.refreh_one));
            mSwipeLayout.setProgressBackgroundColor(getResources().getColor(R.color.gray));
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }

        //bind object
        relativeMain = (RelativeLayout) findViewById(R.id.relative_companies);
        btnNoticeBoard = (Button) findViewById(R.id.btn_notice_board);
        btnPromotion = (Button) findViewById(R.id.btn_promotion);
        btnNotification = (Button) findViewById(R.id.btn_notification);
        btnMyCompanies = (Button) findViewById(R.id.btn_my_companies);
        btnMore = (Button) findViewById(R.id.btn_more);
        prgSearchBar = (ProgressBar) findViewById(R.id.search_pBar);
        // Hidden until a server search starts; SearchCompaniesTask hides it again when it
        // finishes.
        prgSearchBar.setVisibility(View.GONE);
        editSerchCompaniesList = (EditText) findViewById(R.id.edt_serch_companies_list);

        //click  listener
        btnNoticeBoard.setOnClickListener(this);
        btnPromotion.setOnClickListener(this);
        btnNotification.setOnClickListener(this);
        btnMyCompanies.setOnClickListener(this);
        btnMore.setOnClickListener(this);

        // method call
        setTextLabelsFromDatabase();

        // validate network connection
        if (Utils.checkConnectivity(CompaniesActivity.this)) {
            // call aSYNCTASK
            GetCompanyListAsyTask getCompanyListAsyTask = new GetCompanyListAsyTask();
            // The list is loaded only when the device is online; otherwise a localised message is
            // shown and the list stays empty until a refresh.
            getCompanyListAsyTask.execute();
        } else {
            // The message text is found by passing the English resource string and the saved
            // language to dbHelper.CountryWiseText.
            ConstantData.showMessage(this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)), null);
        }

        //set background to the footer buttons
        try {
            btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
            btnPromotion.setBackgroundResource(R.drawable.promotions);
            btnNotification.setBackgroundResource(R.drawable.notifications);
            // This screen marks the my companies footer button as active and the other four as
            // inactive.
            btnMyCompanies.setBackgroundResource(R.drawable.my_companies_active);
            btnMore.setBackgroundResource(R.drawable.more);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Search functionality
        // add text listener
        editSerchCompaniesList.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Three cases by text length: empty restores the full snapshot, one or two
                // characters filter the loaded rows locally, three or more ask the server; for
                // example typing "a", "ab", "abc" filters twice and then searches.
                searchVal = s.toString();
                if (searchVal.length() <= 0) {
                    // Cancelling stops a pending server search from delivering its result, so its
                    // onPostExecute cannot overwrite the restored list.
                    searchCompanies.cancel(true);
                    prgSearchBar.setVisibility(View.GONE);
                    myList.clear();
                    // Refills from myListTemp rather than from the adapter's own copy, so
                    // subscribe toggles made since the last load stay visible.
                    myList.addAll(myListTemp);
                    adapter.notifyDataSetChanged();
                } else {
                    if (searchVal.length() >= 3) {
                        prgSearchBar.setVisibility(View.VISIBLE);
                        searchCompanies.cancel(true);
                        // A fresh task is needed because the previous instance may already have
                        // run or been cancelled.
                        searchCompanies = new SearchCompaniesTask();
                        searchCompanies.execute();
                    } else {
                        searchCompanies.cancel(true);
                        Log.e("Local Search", "YES");
                        // Filters from the adapter's construction snapshot, not from myList, so
                        // each keystroke starts from the full set of rows.
                        adapter.filter(searchVal.toLowerCase());
                    }
                }
            }
        });
    }

    /**
     * Sets all labels from the database in the selected language.
     */

    private void setTextLabelsFromDatabase() {
        // Each label is looked up by its English resource string in the language stored in
        // preferences.
        ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.companies_eng)), txtHeaderInformation);
        ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.no_rec_found_eng)), txtNoRecord);
        editSerchCompaniesList.setHint(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.search_comp_eng)));
        // The common font is applied to the whole layout first, then the header font to the title.
        Utils.setCommonFont(this, relativeMain);
        Utils.setHeaderFont(this, txtHeaderInformation);
    }


    @Override
    public void onRefresh() {
        // The search box is disabled during a refresh so no search can start while the list is
        // being rebuilt; row click handlers also check isRefreshing.
        mSwipeLayout.setRefreshing(true);
        editSerchCompaniesList.setEnabled(false);
        // validate network connection
        if (Utils.checkConnectivity(CompaniesActivity.this)) {
            // call aSYNCTASK
            RefreshCompanyListAsyncTask refreshListAsyTask = new RefreshCompanyListAsyncTask();
            refreshListAsyTask.execute();
        } else {
            // Both the spinner and the search box are put back at once when there is no network,
            // because no task will run to reset them.
            mSwipeLayout.setRefreshing(false);
            editSerchCompaniesList.setEnabled(true);
            ConstantData.showMessage(this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)), null);
        }
    }

    /**
     * when any button from footer will be click then corresponding operation
     * will be done.
     */

    @Override
    public void onClick(View v) {
        // Every footer button except my companies opens another screen in a cleared new task and
        // finishes this one; my companies only reapplies the footer backgrounds.
        switch (v.getId()) {
            case R.id.btn_notice_board:
                Intent intentNoticeBoard = new Intent(this, NoticeBoardActivity.class);
                intentNoticeBoard.putExtra("check", "chk");
                // With NEW_TASK and CLEAR_TASK the new screen becomes the only activity in its
                // task, and the finish call below removes this one as well.
                intentNoticeBoard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentNoticeBoard);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.btn_promotion:
                Intent intentPromotion = new Intent(this, GalleryActivity.class);
                intentPromotion.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentPromotion);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.btn_notification:
                Intent intentNotification = new Intent(this, MirarenScreenActivity.class);
                intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentNotification);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            // Already on this screen, so only the button backgrounds are reset.
            case R.id.btn_my_companies:
                btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
                btnPromotion.setBackgroundResource(R.drawable.promotions);
                btnNotification.setBackgroundResource(R.drawable.notifications);
                btnMyCompanies.setBackgroundResource(R.drawable.my_companies_active);
                btnMore.setBackgroundResource(R.drawable.more);
                break;
            case R.id.btn_more:
                Intent intentMore = new Intent(this, MoreActivity.class);
                intentMore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentMore);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;

            default:
                break;
        }

    }

    /**
     * Performs the first load: it shows a blocking progress dialog, appends rows to myList without
     * clearing it, and relies on sectionId still holding its initial empty value.
     */
    public class GetCompanyListAsyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showOnlyProgressDialog(CompaniesActivity.this);
        }


        @Override
        protected Void doInBackground(Void... params) {
            // Sends the saved user id and the page index; dotNet mode makes ksoap2 encode the
            // request the way a .NET service expects.
            SoapObject Request = new SoapObject("http://tempuri.org/", METHOD);
            Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(CompaniesActivity.this));
            Request.addProperty("PageIndex", PageIndex);
            Log.e("URL--->" , "https://app-backend.example/mServices/GetCompanyListWithStatus.asmx" );
            Log.e("request--->", "" + Request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    "https://app-backend.example/mServices/GetCompanyListWithStatus.asmx");
            try {
                // The blocking call runs on the worker thread; on failure responseToSend is not
                // updated here, and the exception is only logged.
                androidHttpTransport.call(SOAP_ACTION, envelope);
                responseToSend = envelope.getResponse().toString();
            } catch (Exception e2) {
                Log.e("error", e2.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // The dialog is dismissed first so it closes even when the reply cannot be parsed.
                Utils.dismissDialog();
                XMLParser parser = new XMLParser();
                // This literal reply means there are no companies, in which case the list is left
                // unchanged.
                if (!responseToSend.equalsIgnoreCase("No Company list found")) {
                    Log.e("Status", responseToSend);
                    Document doc = parser.getDomElement(responseToSend); // getting
                    // DOM
                    // element
                    NodeList nl = doc.getElementsByTagName(KEY_TABLE);
                    // looping through all table nodes
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        // Ids are compared without regard to case, so ids that differ only in case
                        // share one header.
                        if (sectionId.equalsIgnoreCase(parser.getValue(e, KEY_CATEGORYID))) {
                            CompaniesDataNew companiesData = new CompaniesDataNew();
                            companiesData.setType(0);
                            companiesData.setSectionId(sectionId);
                            companiesData.setId(parser.getValue(e, KEY_COMPANYID));
                            companiesData.setCompaniesName(parser.getValue(e, KEY_COMPANYNAME));
                            companiesData.setImgUrl(parser.getValue(e, KEY_COMPANYIMAGE));
                            companiesData.setCategoryID(parser.getValue(e, KEY_CATEGORYID));
                            companiesData.setStatus(parser.getValue(e, KEY_STATUS));
                            myList.add(companiesData);
                        } else {
                            // sectionId is updated before the company row is built, so the row
                            // records the new category as its section.
                            sectionId = parser.getValue(e, KEY_CATEGORYID);
                            CompaniesDataNew section = new CompaniesDataNew();
                            section.setType(1);
                            section.setTitle(parser.getValue(e, KEY_CATEGORYNAME));
                            // An empty name means the local filter never matches a header on its
                            // own; headers enter filtered results only ahead of a matching
                            // company.
                            section.setCompaniesName("");
                            myList.add(section);
                            CompaniesDataNew companiesData = new CompaniesDataNew();
                            companiesData.setType(0);
                            companiesData.setSectionId(sectionId);
                            companiesData.setId(parser.getValue(e, KEY_COMPANYID));
                            companiesData.setCompaniesName(parser.getValue(e, KEY_COMPANYNAME));
                            companiesData.setImgUrl(parser.getValue(e, KEY_COMPANYIMAGE));
                            companiesData.setStatus(parser.getValue(e, KEY_STATUS));
                            companiesData.setCategoryID(parser.getValue(e, KEY_CATEGORYID));
                            myList.add(companiesData);
                        }
                    }
                    Log.e("MyList in comp", "" + myList.size());
                    // The snapshot and a new adapter are taken only when rows exist; the new
                    // adapter is needed because its filter copy is taken once, in its constructor.
                    if (myList.size() > 0) {
                        myListTemp.addAll(myList);
                        adapter = new MyBaseAdapter(CompaniesActivity.this, myList);
                        lvCompanies.setAdapter(adapter);
                    }
                    // getting limit
                    NodeList nl1 = doc.getElementsByTagName(KEY_TABLE1);
                    // When several Table1 elements exist, the last one's TotalCount wins.
                    for (int i = 0; i < nl1.getLength(); i++) {
                        Element e1 = (Element) nl1.item(i);
                        WSlimit = Integer.parseInt(parser.getValue(e1, KEY_TOTAL_COUNT));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ConstantData.showMessage(CompaniesActivity.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
            }

        }

    }

    /**
     * Reloads the list for pull to refresh without a dialog; unlike the first load it resets
     * sectionId and replaces the snapshot instead of adding to it.
     */
    public class RefreshCompanyListAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset so the first row of the new reply always opens a header.
            sectionId = "";
        }


        @Override
        protected Void doInBackground(Void... params) {
            SoapObject Request = new SoapObject("http://tempuri.org/", METHOD);
            Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(CompaniesActivity.this));
            Request.addProperty("PageIndex", PageIndex);
            Log.e("request--->", "" + Request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    "https://app-backend.example/mServices/GetCompanyListWithStatus.asmx");
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                responseToSend = envelope.getResponse().toString();
            } catch (Exception e2) {
                Log.e("error", e2.toString());
                // A null reply makes the equalsIgnoreCase call in onPostExecute throw, and its
                // catch shows the technical error message while the existing rows stay as they
                // were.
                responseToSend = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // The spinner and search box are restored before parsing so they are reset even
                // when parsing throws.
                mSwipeLayout.setRefreshing(false);
                editSerchCompaniesList.setEnabled(true);
                XMLParser parser = new XMLParser();
                if (!responseToSend.equalsIgnoreCase("No Company list found")) {
                    // Clearing happens only after the reply is known to be a list, so a "No
                    // Company list found" reply keeps the current rows.
                    myList.clear();
                    Log.e("Status", responseToSend);
                    Document doc = parser.getDomElement(responseToSend); // getting
                    // DOM
                    // element
                    NodeList nl = doc.getElementsByTagName(KEY_TABLE);
                    // looping through all table nodes
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        if (sectionId.equalsIgnoreCase(parser.getValue(e, KEY_CATEGORYID))) {
                            CompaniesDataNew companiesData = new CompaniesDataNew();
                            companiesData.setType(0);
                            companiesData.setSectionId(sectionId);
                            companiesData.setId(parser.getValue(e, KEY_COMPANYID));
                            companiesData.setCompaniesName(parser.getValue(e, KEY_COMPANYNAME));
                            companiesData.setImgUrl(parser.getValue(e, KEY_COMPANYIMAGE));
                            companiesData.setCategoryID(parser.getValue(e, KEY_CATEGORYID));
                            companiesData.setStatus(parser.getValue(e, KEY_STATUS));
                            myList.add(companiesData);
                        } else {
                            sectionId = parser.getValue(e, KEY_CATEGORYID);
                            CompaniesDataNew section = new CompaniesDataNew();
                            section.setType(1);
                            section.setTitle(parser.getValue(e, KEY_CATEGORYNAME));
                            section.setCompaniesName("");
                            myList.add(section);
                            CompaniesDataNew companiesData = new CompaniesDataNew();
                            companiesData.setType(0);
                            companiesData.setSectionId(sectionId);
                            companiesData.setId(parser.getValue(e, KEY_COMPANYID));
                            companiesData.setCompaniesName(parser.getValue(e, KEY_COMPANYNAME));
                            companiesData.setImgUrl(parser.getValue(e, KEY_COMPANYIMAGE));
                            companiesData.setStatus(parser.getValue(e, KEY_STATUS));
                            companiesData.setCategoryID(parser.getValue(e, KEY_CATEGORYID));
                            myList.add(companiesData);
                        }
                    }
                    Log.e("MyList in comp", "" + myList.size());
                    if (myList.size() > 0) {
                        // The snapshot is cleared first so it matches the refreshed list exactly,
                        // with no rows left over from earlier loads.
                        myListTemp.clear();
                        myListTemp.addAll(myList);
                        adapter = new MyBaseAdapter(CompaniesActivity.this, myList);
                        lvCompanies.setAdapter(adapter);
                    }
                    // getting limit
                    NodeList nl1 = doc.getElementsByTagName(KEY_TABLE1);
                    for (int i = 0; i < nl1.getLength(); i++) {
                        Element e1 = (Element) nl1.item(i);
                        WSlimit = Integer.parseInt(parser.getValue(e1, KEY_TOTAL_COUNT));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ConstantData.showMessage(CompaniesActivity.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
            }

        }

    }

    /**
     * Server search for three or more characters; it rebuilds myList in place under the existing
     * adapter and leaves myListTemp untouched, so clearing the box brings back the full list.
     */
    public class SearchCompaniesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset so the first result row opens a header.
            sectionId = "";
            Log.e("OnpRe", "Executed");
        }


        @Override
        protected Void doInBackground(Void... params) {
            SoapObject Request = new SoapObject("http://tempuri.org/", METHOD_SEARCH);
            Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(CompaniesActivity.this));
            // The search text is read from the shared field at the moment the request is built.
            Request.addProperty("Search", searchVal);
            Log.e("request--->", "" + Request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    "https://app-backend.example/mServices/CompanySearch.asmx");
            try {
                androidHttpTransport.call(SOAP_ACTION_SEARCH, envelope);
                responseToSend = envelope.getResponse().toString();
            } catch (Exception e1) {
                Log.e("error", e1.toString());
                // A null reply makes onPostExecute throw after the list was emptied, so the error
                // message appears above an empty list.
                responseToSend = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                prgSearchBar.setVisibility(View.GONE);
                // The list is emptied and redrawn before parsing, so a no-match reply leaves the
                // list empty rather than showing older rows.
                myList.clear();
                adapter.notifyDataSetChanged();
                XMLParser parser = new XMLParser();
                if (!responseToSend.equalsIgnoreCase("No Company list found")) {
                    Log.e("Status", responseToSend);
                    Document doc = parser.getDomElement(responseToSend); // getting
                    // DOM
                    // element
                    NodeList nl = doc.getElementsByTagName(KEY_TABLE);
                    // looping through all table nodes
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        if (sectionId.equalsIgnoreCase(parser.getValue(e, KEY_CATEGORYID))) {
                            CompaniesDataNew companiesData = new CompaniesDataNew();
                            companiesData.setType(0);
                            companiesData.setSectionId(sectionId);
                            companiesData.setId(parser.getValue(e, KEY_COMPANYID));
                            companiesData.setCompaniesName(parser.getValue(e, KEY_COMPANYNAME));
                            companiesData.setImgUrl(parser.getValue(e, KEY_COMPANYIMAGE));
                            companiesData.setCategoryID(parser.getValue(e, KEY_CATEGORYID));
                            companiesData.setStatus(parser.getValue(e, KEY_STATUS));
                            myList.add(companiesData);
                        } else {
                            sectionId = parser.getValue(e, KEY_CATEGORYID);
                            CompaniesDataNew section = new CompaniesDataNew();
                            section.setType(1);
                            section.setTitle(parser.getValue(e, KEY_CATEGORYNAME));
                            // Unlike the load tasks, this header gets no company name set.
                            myList.add(section);
                            CompaniesDataNew companiesData = new CompaniesDataNew();
                            companiesData.setType(0);
                            companiesData.setSectionId(sectionId);
                            companiesData.setId(parser.getValue(e, KEY_COMPANYID));
                            companiesData.setCompaniesName(parser.getValue(e, KEY_COMPANYNAME));
                            companiesData.setImgUrl(parser.getValue(e, KEY_COMPANYIMAGE));
                            companiesData.setStatus(parser.getValue(e, KEY_STATUS));
                            companiesData.setCategoryID(parser.getValue(e, KEY_CATEGORYID));
                            myList.add(companiesData);
                        }
                    }
                    Log.e("Search List Size", "" + myList.size());
                    // The same adapter and list object are kept, so notifying is enough to show
                    // the results.
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ConstantData.showMessage(CompaniesActivity.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
            }

        }

    }

    /**
     * Supplies two row types to the pinned section list: type 1 headers, which stay pinned at the
     * top while scrolling, and type 0 company rows. myList is the caller's own list, while
     * objectsDup is a copy taken in the constructor and used only as the source for filter.
     */
    public class MyBaseAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        ArrayList<CompaniesDataNew> myList = new ArrayList<CompaniesDataNew>();
        ArrayList<CompaniesDataNew> objectsDup = new ArrayList<CompaniesDataNew>();
        Context context;
        LayoutInflater inflater;
        /**
         * Loads company images from the server into row image views, with the row's progress bar
         * passed along.
         */
        AdvertiseLoader loader = new AdvertiseLoader(CompaniesActivity.this);

        public MyBaseAdapter(Context context, ArrayList<CompaniesDataNew> list) {
            // The caller's list is stored as is, so changes made by the activity and by this
            // adapter affect one list.
            myList = list;
            this.context = context;
            objectsDup.addAll(list);
            inflater = LayoutInflater.from(this.context);
        }


        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public CompaniesDataNew getItem(int position) {
            return myList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id of 0.
            return 0;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only headers are pinned.
            return viewType == 1;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two type values 0 and 1 returned by getItemViewType; the list view
            // requires every type to be below this count.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type;
        }

        public void filter(String charText) {
            try {
                // Text is lowercased with the default locale on both sides of the comparison, so
                // matching ignores case.
                charText = charText.toLowerCase(Locale.getDefault());
                myList.clear();
                if (charText.length() == 0) {
                    // Empty text restores every row from the construction snapshot.
                    myList.addAll(objectsDup);
                } else {
                    String categoryID = "";
                    CompaniesDataNew tmpSection = null;
                    // Keep each matching company under its section header
                    for (CompaniesDataNew st : objectsDup) {
                        String current = st.getCategoryID();
                        if (st.getType() == 1) {
                            // The most recent header is remembered so it can be inserted ahead of
                            // the first match in its category.
                            tmpSection = st;
                        }
                        if (st.getCompaniesName().toLowerCase(Locale.getDefault()).contains(charText)) {
                            Log.e("Section ", "" + st.getType());
                            // A match in the same category as the previous match is appended
                            // without repeating the header.
                            if (categoryID.equalsIgnoreCase(current)) {
                                myList.add(st);
                            } else {
                                categoryID = current;
                                if (st.getType() == 1) {
                                    myList.add(st);
                                } else {
                                    myList.add(tmpSection);
                                    myList.add(st);
                                }
                            }
                        }

                    }
                }
                // Runs after every path, including empty text, so the list view always redraws.
                notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("Error in local search", e.toString());
                e.printStackTrace();
            }
        }



        /**
         * One row layout holds both a header part and a company part, and the row type decides
         * which part is visible; recycled views reuse their holder through the tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.custom_companies, parent, false);
                holder = new MyViewHolder(convertView);
                ViewGroup root = (ViewGroup) convertView.findViewById(R.id.custom_companies_layout);

                // The font is set once, when the row view is inflated, not on every bind.
                Utils.setCommonFont(CompaniesActivity.this, root);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }


            final CompaniesDataNew currentListData = getItem(position);
            if (currentListData.type == 1) {
                holder.relativeHeader.setVisibility(View.VISIBLE);
                holder.relativeCompanies.setVisibility(View.GONE);
                Log.e("Title", currentListData.getTitle());
                // The header title passes through the label lookup, like the screen labels.
                ConstantData.getLableFromDb(CompaniesActivity.this, currentListData.getTitle(), holder.sectionTitle);
            } else {
                holder.relativeHeader.setVisibility(View.GONE);
                holder.relativeCompanies.setVisibility(View.VISIBLE);
                holder.txtCompanyName.setText(currentListData.getCompaniesName());
                // The placeholder is set first so a recycled row does not show the previous
                // company's image while the new one loads.
                holder.imgCompanies.setImageResource(R.drawable.ic_launcher);
                // An empty image name keeps the launcher icon and starts no download.
                if (!currentListData.getImgUrl().equalsIgnoreCase("")) {
                    Log.e("IMG URL", "http://app-backend.example/WebPages/Company/CompanyProfiles/" + currentListData.getImgUrl());
                    loader.DisplayImage("http://app-backend.example/WebPages/Company/CompanyProfiles/" + currentListData.getImgUrl(), holder.imgCompanies, holder.prgBar);
                } else {
                    holder.imgCompanies.setImageResource(R.drawable.ic_launcher);
                }
                // Status "Subscribe" means the user is subscribed, so the button offers to
                // unsubscribe and shows the unsubscribe icon.
                if (currentListData.getStatus().equalsIgnoreCase("Subscribe")) {
                    holder.btnSubUnSub.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.unsubscribe_company)));
                    holder.btnSubUnSub.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_unsub), null, null, null);
                } else {
                    holder.btnSubUnSub.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.subscribe_company)));
                    holder.btnSubUnSub.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_sub), null, null, null);
                }
            }

            // Listeners are attached again on every bind because recycled views would otherwise
            // keep handlers holding an old position.
            holder.btnSubUnSub.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // validate network connection
                    if(!mSwipeLayout.isRefreshing()) {
                        if (Utils.checkConnectivity(CompaniesActivity.this)) {
                            // The status is flipped locally before the server call: a row at
                            // "Subscribe" sends "Unsubscribe" and at once shows the subscribe
                            // button.
                            companyIDToSend = myList.get(position).getId();
                            categroyIDToSend = myList.get(position).getCategoryID();
                            if (myList.get(position).getStatus().equalsIgnoreCase("SubScribe")) {
                                statusSubUnsub = "Unsubscribe";
                                myList.get(position).setStatus("Unsubscribe");
                            } else {
                                statusSubUnsub = "Subscribe";
                                myList.get(position).setStatus("Subscribe");
                            }
                            // Every snapshot entry with this company id takes the new status, so
                            // clearing the search keeps the toggle.
                            for (CompaniesDataNew company : myListTemp) {
                                if (companyIDToSend.equals(company.getId())) company.setStatus(statusSubUnsub);
                            }
                            SetCompanySunUnSubTask setCompanyStatus = new SetCompanySunUnSubTask();
                            setCompanyStatus.execute();
                            // Redraws right away so the button label changes without waiting for
                            // the server reply.
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            holder.relaiveCompanyInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(!mSwipeLayout.isRefreshing()) {
                        // The company row and its image below both open the details screen with
                        // this row's company id.
                        Intent intent = new Intent(CompaniesActivity.this, CompanyDetailsActivity.class);
                        intent.putExtra("companyID", myList.get(position).getId());
                        startActivity(intent);
                    }
                }
            });

            holder.frameImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(!mSwipeLayout.isRefreshing()) {
                        Intent intent = new Intent(CompaniesActivity.this, CompanyDetailsActivity.class);
                        intent.putExtra("companyID", myList.get(position).getId());
                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }


        /**
         * Caches the child views of one row so getView does not search the layout on every bind.
         */
        private class MyViewHolder {
            TextView sectionTitle, txtCompanyName;
            RelativeLayout relativeHeader, relativeCompanies;
            Button btnSubUnSub;
            FrameLayout frameImage;
            RelativeLayout relaiveCompanyInfo;
            ProgressBar prgBar;
            ImageView imgCompanies;

            public MyViewHolder(View item) {


                sectionTitle = (TextView) item.findViewById(R.id.txt_company_name_header);
                txtCompanyName = (TextView) item.findViewById(R.id.txt_custom_companies_name);
                relativeHeader = (RelativeLayout) item.findViewById(R.id.relative_custom_header_companies_main);
                relativeCompanies = (RelativeLayout) item.findViewById(R.id.relative_custom_companies_main);
                btnSubUnSub = (Button) item.findViewById(R.id.btn_subscribe_and_unsubscribe);
                frameImage = (FrameLayout) item.findViewById(R.id.frame_imageview_custom_companies);
                relaiveCompanyInfo = (RelativeLayout) item.findViewById(R.id.relative_main_information);
                prgBar = (ProgressBar) item.findViewById(R.id.progressBarCompanies);
                imgCompanies = (ImageView) item.findViewById(R.id.img_companies);
            }
        }
    }

    // backgroung task for set costomar subscribe and ubsubscribe companies
    public class SetCompanySunUnSubTask extends AsyncTask<Void, Void, String> {
        /**
         * Non-null only after the call or reply parsing threw; response then holds the exception
         * text instead of the reply.
         */
        String Error = null;
        Object response;

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Sends the user id and the status and ids that the button handler stored just before
            // execution.
            SoapObject Request = new SoapObject("http://tempuri.org/", METHOD_SUB_UNSUB);
            Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(CompaniesActivity.this));
            Request.addProperty("Type", statusSubUnsub);
            Request.addProperty("CompanyId", companyIDToSend);
            Request.addProperty("CategoryId", categroyIDToSend);

            Log.e("request--->", "" + Request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    "https://app-backend.example/mServices/CompanySubscribeUnSubscribe.asmx");
            try {
                androidHttpTransport.call(SOAP_ACTION_SUB_UNSUB, envelope);
                response = envelope.getResponse();
                String result = response.toString();
                Log.e("result", result);
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response.toString());
                NodeList nl = doc.getElementsByTagName(KEY_TABLE);
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);
                    // Only the first Table element is read; its Status is stored and the raw reply
                    // returned.
                    status = parser.getValue(e, KEY_STATUS);
                    return result;
                }

            } catch (Exception exception) {
                // Both fields take the exception text, and that text becomes the task result.
                response = exception.toString();
                Error = response.toString();
                Log.e("error", exception.toString());
            }

            return Error;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                super.onPostExecute(result);
                // A technical error message is shown only when the call failed; a successful reply
                // shows nothing.
                if (Error != null) {
                    Log.e("Error", Error);
                    String showMsg = dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg));
                    ConstantData.showMessage(CompaniesActivity.this, "", showMsg, null);
                } else {
                    if (status.trim().equalsIgnoreCase("success")) {
                    }
                }
            } catch (Exception e) {
                // Any exception in this step also ends in the technical error message.
                Log.e("Warning", "" + e);
                String showMsg = dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg));
                ConstantData.showMessage(CompaniesActivity.this, "", showMsg, null);
            }
        }

    }


    @Override
    public void onBackPressed() {
        // Leaves only when the previous press was under 2000 ms ago: a press at 10000 shows the
        // toast, another at 11500 exits, while one at 13000 would show the toast again.
        if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(),
                    dbHelper.CountryWiseText(
                            ConstantData.getLanguageFromSharedPreference(me),
                            getResources().getString(R.string.press_back_exit)),
                    Toast.LENGTH_SHORT).show();
        }
        // Updated on every press; since it starts at 0, the first press after launch always shows
        // the toast.
        back_pressed = System.currentTimeMillis();
    }
}
