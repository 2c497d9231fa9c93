/*
 * Shows a swipeable set of how-it-works screen images fetched from a SOAP web service. onCreate
 * sets the header text from the database, styles the circle page indicator and, when the device is
 * online, starts GetImagesAsync; otherwise it only shows a network message. The task calls the
 * service off the UI thread. Back on the UI thread it parses the reply's Table rows into
 * screenList, builds a CustomPagerAdapter over that list and binds the indicator to the pager. The
 * adapter inflates one page per row and loads that row's image from a fixed base address plus the
 * row's path. dbHelper is opened in onCreate, used by both the activity and the task for text
 * lookups, and closed in onDestroy.
 */
package com.miraren.registration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraren.CirclePageIndicator;
import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.lazyloading.AdvertiseLoader;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HowItWorks extends Activity {

    private ViewPager pager;
    private CirclePageIndicator mIndicator;
    private ProgressDialog progressDialog;
    /**
     * Filled only by GetImagesAsync.onPostExecute, one entry per Table element in reply order, and
     * handed to the adapter as its backing list.
     */
    private ArrayList<HowItsWorksData> screenList;
    private List<HowItsWorksData> screenData;
    CustomPagerAdapter _imageAdapter;
    private ProgressBar prgBar;
    /**
     * Static and public, set in onCreate from the default display in pixels, so the last values
     * read stay visible outside this instance.
     */
    public static int width = 0, height = 0;
    private Typeface faceHeader, faceButtonAndOtherContent, faceForArabicText;
    private String img = "";
    private int pos = 0;
    private String name = "";
    private Activity me;
    private TextView txtHeaderInformation;
    private static final String URL = "https://appservice.example/mServices/HowItsWorks.asmx";
    /**
     * Operation name placed in the request body; SOAP_ACTION is the header value for the same
     * operation, so the two change together.
     */
    private static final String METHOD = "HowitsWorkScreensList";
    private static final String SOAP_ACTION = "http://tempuri.org/HowitsWorkScreensList";
    /**
     * Element names read from the reply: each Table element is one screen, and the other four keys
     * name its child fields.
     */
    private static final String KEY_TABLE = "Table";
    private static final String KEY_SCREEN_ID = "ScreenId";
    private static final String KEY_SCREEN_NAME = "ScreenName";
    private static final String KEY_IMAGE = "ImagePath";
    private static final String KEY_SEQUENCEID = "SequenceId";
    private DBHelper dbHelper;
    private String offer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.how_it_works);
        me = this;

        // Opened before the header lookup below, which reads localised text from it, and left open
        // until onDestroy so the task can use it too.
        dbHelper = new DBHelper(this);
        dbHelper.open();

            /* Set Header */
        txtHeaderInformation = (TextView) findViewById(R.id.txt_header_information);
        // Looks up the header text for the saved language, keyed by the resource string, and
        // writes it to the header view.
        ConstantData.getLableFromDb(HowItWorks.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.how_it_works_header)), txtHeaderInformation);
        Utils.setHeaderFont(this, txtHeaderInformation);

        screenData = new ArrayList<HowItsWorksData>();
        screenList = new ArrayList<HowItsWorksData>();
        name = getIntent().getStringExtra("name");

        pager = (ViewPager) findViewById(R.id.vwpgr_how_it_works);

        faceHeader = Typeface.createFromAsset(getAssets(), "fonts/header.ttf");
        faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(), "fonts/button_and_other_content.ttf");
        faceForArabicText = Typeface.createFromAsset(getAssets(), "fonts/GE_Dinar_Two_Medium.otf");

        height = HowItWorks.this.getWindowManager().getDefaultDisplay().getHeight();
        width = HowItWorks.this.getWindowManager().getDefaultDisplay().getWidth();

        // Style the page indicator
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // Density converts dp to pixels: on a density of 2.0 the radius becomes 12 px and the
        // stroke 2 px.
        float density = getResources().getDisplayMetrics().density;

        mIndicator.setRadius(6 * density);
        mIndicator.setPageColor(getResources().getColor(R.color.base_color));
        mIndicator.setStrokeColor(Color.BLACK);
        mIndicator.setStrokeWidth(1 * density);
        // Offline, no task runs, so the pager never gets an adapter and shows no pages.
        if (ConstantData.checkConnectivity(this)) {
            new GetImagesAsync().execute();
        } else {
            ConstantData.showMessage(HowItWorks.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)), null);
        }
    }

    /**
     * Fetches the list in doInBackground and builds the pager in onPostExecute; response is the
     * only state passed between the two.
     */
    public class GetImagesAsync extends AsyncTask<Void, Void, Void> {
        private String response = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismissed first thing in onPostExecute, before parsing, so it closes even when
            // parsing throws.
            Utils.showOnlyProgressDialog(HowItWorks.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            SoapObject request = new SoapObject(
                    "http://tempuri.org/",
                    METHOD);

            Log.e("request--->", request.toString());
            SoapSerializationEnvelope soapEnvelope =
                    new SoapSerializationEnvelope(
                            SoapEnvelope.VER11);
            // Makes ksoap2 serialise the request in the form .NET ASMX services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(
                    URL);
            try {
                // Any network or SOAP fault is only logged and leaves response null; on success
                // the reply's string form is the raw XML parsed later.
                httpTransport.call(SOAP_ACTION, soapEnvelope);
                response = soapEnvelope.getResponse().toString();
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                Utils.dismissDialog();
                XMLParser parser = new XMLParser();

                // The service reports an empty list with this plain text instead of XML. If the
                // call failed, response is null and this comparison throws into the catch below,
                // so no pages appear.
                if (response.equalsIgnoreCase("No Screens list")) {
                    ConstantData.showMessage(HowItWorks.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.no_image_found)), null);
                } else {
                    Log.e("Status", response);
                    Document doc = parser.getDomElement(response); // getting DOM element
                    // Rows are added in document order; SequenceId is stored but not used to sort
                    // them.
                    NodeList nl = doc.getElementsByTagName(KEY_TABLE);

                    // looping through all Table nodes
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        HowItsWorksData screen = new HowItsWorksData();
                        screen.setScreenID(parser.getValue(e, KEY_SCREEN_ID));
                        screen.setScreenName(parser.getValue(e, KEY_SCREEN_NAME));
                        screen.setImagePath(parser.getValue(e, KEY_IMAGE));
                        screen.setSequenceID(parser.getValue(e, KEY_SEQUENCEID));
                        screenList.add(screen);
                    }
                    // The adapter holds screenList itself, so its page count follows that list's
                    // size.
                    _imageAdapter = new CustomPagerAdapter(HowItWorks.this, screenList);
                    pager.setAdapter(_imageAdapter);

                    // Bind the indicator to the pager
                    mIndicator.setViewPager(pager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one page per screen entry, adding and removing page views on the container itself and
     * using each page's root view as its key object.
     */
    class CustomPagerAdapter extends PagerAdapter {

        AdvertiseLoader loader;
        Context mContext;
        LayoutInflater mLayoutInflater;
        List<HowItsWorksData> imageData;

        public CustomPagerAdapter(Context context, ArrayList<HowItsWorksData> arrListHowItWorks) {
            mContext = context;
            imageData = arrListHowItWorks;
            // One image loader per adapter, shared by every page.
            loader = new AdvertiseLoader(mContext);
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imageData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches its key only when it is the same view, because instantiateItem
            // returns the view it adds.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching to the container, then added explicitly below, since
            // instantiateItem must add its own view.
            View itemView = mLayoutInflater.inflate(R.layout.how_it_works_custom, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.flag);
            ProgressBar itemPrgbar = (ProgressBar) itemView.findViewById(R.id.pbar_viewpager);
            // A blank ImagePath such as "  " trims to empty and shows the bundled placeholder
            // instead of loading over the network.
            if (imageData.get(position).getImagePath().trim().equalsIgnoreCase("")) {
                imageView.setImageResource(R.drawable.image_not_available);
            } else {
                // The relative path is appended to a fixed base address, and the loader also
                // receives the page's progress bar.
                loader.DisplayImage("http://appservice.example/HowItsWorkScreens/" + imageData.get(position).getImagePath(), imageView, itemPrgbar);
                pos = position;
            }
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast expects the page layout's root to be a RelativeLayout; any other root type
            // throws ClassCastException here.
            container.removeView((RelativeLayout) object);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The slide animation is set right after finish so it applies to this closing transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        // The back key still goes to the default handling after finish.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate.
        dbHelper.closedb();
    }
}
