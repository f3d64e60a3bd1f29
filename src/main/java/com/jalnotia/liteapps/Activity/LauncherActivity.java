/*
 * Launch screen that settles the user's country and caches that country's category names and links
 * in the default shared preferences before handing over to MainActivity. Until Check_Intro is set,
 * an IP-based lookup fetches the country name, and known names go straight to a category fetch
 * with a fixed code. The country list is also loaded into the spinner, with codes kept in
 * country_id. Picking an entry stores its name and fetches its categories. The button goes on only
 * when a name is stored and COUNTRY_CAT is nonzero, then sets Check_Intro so later launches jump
 * to MainActivity.
 */
package com.jalnotia.liteapps.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.liteapps.Handler.AppStartIntro;
import com.jalnotia.liteapps.R;
import com.jalnotia.liteapps.Resource.PhpLinks;
import com.jalnotia.liteapps.Utils.Utils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"deprecation"})
public class LauncherActivity extends AppCompatActivity {

    private SharedPreferences launchCount;
    private PhpLinks phpLinks = new PhpLinks();
    private RequestQueue requestQueue;
    private Spinner countryList;

    private ArrayAdapter<String> adapter;
    private SharedPreferences userCountryName, noOfCategory, allCategory;

    // Country codes at the same indexes as the spinner entries in arrList: both are filled in one
    // loop in makeCountryCodeReq, so spinner position arg2 selects country_id[arg2].
    private String[] country_id;
    private String countryName = "", countryId = "";
    private ArrayList<String> arrList;
    // Last category count parsed from a response; it also bounds the write loop in
    // makeCountryCategoryReq.
    private int itemCount = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One Volley queue serves all three requests. Responses are delivered on the main thread
        // only after onCreate returns, which is why makeCountryReq can start here even though
        // userCountryName and countryList are assigned further down.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        //Detect the country only until the user has gone on with one; a returning user keeps theirs
        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("Check_Intro", false)) {
            makeCountryReq();
        }
        // Without a connection the dialog is shown and no country list is requested, so the
        // spinner gets no adapter and stays empty.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            //Load Country List
            makeCountryCodeReq();
        } else {
            //Show No Internet Connection Dialog
            Utils.showNoConnectionDialog(LauncherActivity.this);
        }

        // Check_Intro_Page is set before the tutorial starts, so the tutorial opens only on the
        // first run even if it is closed at once; this activity keeps running underneath it.
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Check if application's first run
        //If First Start - Show Tutorial
        if (!(mSettings.getBoolean("Check_Intro_Page", false))) {
            //Activity Start First Time
            //Change boolean value of Check_Intro_Page
            mSettings.edit().putBoolean("Check_Intro_Page", true).apply();
            //Show Tutorial on First Start
            startActivity(new Intent(getApplicationContext(), AppStartIntro.class));
        }// If not First Start - Jump to Main Activity
        launchCount = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Check_Intro is written only by the button handler below. finish() only schedules
        // closing, so the rest of onCreate still runs and sets up the views.
        if (launchCount.getBoolean("Check_Intro", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        setContentView(R.layout.activity_launcher);
        //Array List for Country List

        arrList = new ArrayList<>();

        //Spinner with Country List
        countryList = findViewById(R.id.countrySpinnerList);
        countryList.setDropDownVerticalOffset(50);

        // These three fields and launchCount all come from the default preferences, so they read
        // and write one store; the split only groups keys by use.
        userCountryName = PreferenceManager.getDefaultSharedPreferences(this);
        noOfCategory = PreferenceManager.getDefaultSharedPreferences(this);
        allCategory = PreferenceManager.getDefaultSharedPreferences(this);

        //Country List Function
        countryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A Spinner also reports its first item as selected once the adapter is set, so this
            // runs without a tap; this write and the one in makeCountryReq share a key, and
            // whichever comes later decides the stored name.
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                //Get Country Name
                String item = arg0.getItemAtPosition(arg2).toString();

                //Get Country Position
                countryId = country_id[arg2];

                // The stored display name is what the button checks, and the category fetch below
                // overwrites the category keys for the new code.
                userCountryName.edit().putString("USER_COUNTRY_NAME", item).apply();
                //Get Country Category
                makeCountryCategoryReq(countryId);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //On Click Action Button for -> MainActivity
        Button clickMe = findViewById(R.id.clickMe);
        clickMe.setOnClickListener(v -> {
            // Read from preferences rather than the spinner, so a name stored by IP detection
            // counts as a choice even if the spinner was never touched.
            countryName = userCountryName.getString("USER_COUNTRY_NAME","");
            if(Utils.isNetworkAvailable(getApplicationContext())){

                // "Select Your Country" is treated the same as no stored name.
                if (countryName.equals("Select Your Country") || countryName.equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.select_country_first, Toast.LENGTH_LONG).show();
                } else {
                    // COUNTRY_CAT is 0 until a category response with a non-empty result array has
                    // been parsed, and goes back to 0 if a later response has an empty array.
                    if(noOfCategory.getInt("COUNTRY_CAT",0) == 0){
                        Toast.makeText(getApplicationContext(),"No record found, restart the application",Toast.LENGTH_LONG).show();
                    }else{
                        // Setting Check_Intro makes later launches skip this screen and also keeps
                        // makeCountryReq from running again.
                        launchCount.edit().putBoolean("Check_Intro", true).apply();
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                    }
                }
            }else{
                Toast.makeText(getApplicationContext(),R.string.no_internet_connection,Toast.LENGTH_SHORT).show();
            }
        });


        //Get Intent Notification Values
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Every extra key is scanned, but only the pair AnotherActivity = "True" acts, and it
            // then reads Name and Links from the same extras.
            for (String key : extras.keySet()) {

                String value = getIntent().getExtras().getString(key);

                if (key.equals("AnotherActivity") && value.equals("True")) {

                    String strName = getIntent().getExtras().getString("Name");
                    String strLinks = getIntent().getExtras().getString("Links");

                    if (strName != null && strLinks != null) {
                        // Math.min keeps substring in range for links shorter than 15 characters:
                        // a 10-character link compares its whole text, cannot match, and goes to
                        // CommonActivity. Links with the 15-character prefix open through
                        // ACTION_VIEW instead.
                        if ("https://play.go".equals(strLinks.substring(0, Math.min(strLinks.length(), 15)))) {
                            Uri uri = Uri.parse(strLinks);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToMarket);
                        } else {
                            Intent goToactMain = new Intent(LauncherActivity.this, CommonActivity.class);
                            goToactMain.putExtra("page_title", strName);
                            goToactMain.putExtra("page_link", strLinks);
                            // The link is passed as image_link too, and comes = notification marks
                            // where the page was opened from.
                            goToactMain.putExtra("image_link", strLinks);
                            goToactMain.putExtra("comes", "notification");
                            goToactMain.putExtra("value", value);
                            startActivity(goToactMain);
                        }
                    }
                }
            }
        }
    }

    //Get Country List with Country Codes
    private void makeCountryCodeReq() {
        // Expects an object whose result array holds a countrycode and a countryname in each
        // entry.
        Response.Listener<String> stringListener = response -> {
            Log.d("Res :", response);
            try {
                //Parse JSON Into Array
                JSONObject obj = new JSONObject(response);
                JSONArray jsonArray = obj.getJSONArray("result");

                // country_id is sized to the full array before any entry is read.
                int lengthJsonArr = jsonArray.length();

                //Array For Country Position, Country ID
                country_id = new String[lengthJsonArr];

                //Function for Getting Country Name and Country Code
                for (int i = 0; i < lengthJsonArr; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    //Set Variable
                    String country_Code = jsonObject.getString("countrycode");
                    String country_Name = jsonObject.getString("countryname");

                    //Set Object Position with Country Code
                    country_id[i] = country_Code;
                    //Set Object Position with Country Name
                    arrList.add(country_Name);
                }
                //Check List Size
                if (arrList.size() > 0) {
                    //Set Country List Adapter
                    adapter = new ArrayAdapter<>(getApplicationContext(),
                            R.layout.spinner_item, arrList);
                    //Change Adapter
                    countryList.setAdapter(adapter);
                    //Notify Data
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // A malformed entry ends parsing here: the adapter is never set, so the spinner
                // shows nothing, and country_id keeps nulls from the failed index on.
                Log.d("JSON Exception1", e.toString());
            }
        };
        // Errors are only logged; there is no retry, and the spinner stays empty.
        Response.ErrorListener errorListener = error -> VolleyLog.d("Res :", "Error: " + error.getMessage());

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://app-backend.example/WorldShopping/getCountryCode.php/result", stringListener, errorListener);
        requestQueue.add(stringRequest);
    }

    //Get Country Name based on public IP
    private void makeCountryReq() {
        // Expects an object with a country field holding a display name.
        Response.Listener<String> stringListener = response -> {
            Log.d("Res :", response);
            try {
                //Parse JSON Into Array
                JSONObject obj = new JSONObject(response);
                String countryName = obj.getString("country");

                // The name is stored before matching, so even a name with no mapping passes the
                // button's empty-name check.
                userCountryName.edit().putString("USER_COUNTRY_NAME", countryName).apply();

                // Each known name maps to a fixed code sent as country_code. UK and United Kingdom
                // share uk44, and USA and United States share america1. String switch matching is
                // exact and case-sensitive.
                switch (countryName) {
                    case "India":
                        makeCountryCategoryReq("india91");
                        break;
                    case "China":
                        makeCountryCategoryReq("china86");
                        break;
                    case "Pakistan":
                        makeCountryCategoryReq("pakistan92");
                        break;
                    case "Nepal":
                        makeCountryCategoryReq("nepal977");
                        break;
                    case "Australia":
                        makeCountryCategoryReq("australia61");
                        break;
                    case "Bangladesh":
                        makeCountryCategoryReq("bangladesh880");
                        break;
                    case "Brazil":
                        makeCountryCategoryReq("brazil55");
                        break;
                    case "Japan":
                        makeCountryCategoryReq("japan81");
                        break;
                    case "Russia":
                        makeCountryCategoryReq("russia7");
                        break;
                    case "France":
                        makeCountryCategoryReq("france33");
                        break;
                    case "Germany":
                        makeCountryCategoryReq("germany49");
                        break;
                    case "Indonesia":
                        makeCountryCategoryReq("indonesia62");
                        break;
                    case "Ireland":
                        makeCountryCategoryReq("ireland353");
                        break;
                    case "Italy":
                        makeCountryCategoryReq("italy39");
                        break;
                    case "Malaysia":
                        makeCountryCategoryReq("malaysia60");
                        break;
                    case "New Zealand":
                        makeCountryCategoryReq("newzealand64");
                        break;
                    case "Singapore":
                        makeCountryCategoryReq("singapore65");
                        break;
                    case "South Africa":
                        makeCountryCategoryReq("southafrica27");
                        break;
                    case "South Korea":
                        makeCountryCategoryReq("southkorea82");
                        break;
                    case "Philippines":
                        makeCountryCategoryReq("philippines63");
                        break;
                    case "UK":
                    case "United Kingdom":
                        makeCountryCategoryReq("uk44");
                        break;
                    case "Dubai UAE":
                        makeCountryCategoryReq("dubai971");
                        break;
                    case "Spain":
                        makeCountryCategoryReq("spain34");
                        break;
                    case "Canada":
                        makeCountryCategoryReq("canada1");
                        break;
                    case "USA":
                    case "United States":
                        makeCountryCategoryReq("america1");
                        break;
                    // Names with no mapping fetch no categories, and COUNTRY_CAT keeps its earlier
                    // value; showing the spinner leaves the choice to the user.
                    default:
                        //Show Country List
                        countryList.setVisibility(View.VISIBLE);
                        break;
                }

            } catch (Exception e) {
                Log.d("JSON Exception1", e.toString());
            }
        };
        Response.ErrorListener errorListener = error -> VolleyLog.d("Res :", "Error: " + error.getMessage());

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                phpLinks.COUNTRY_URL, stringListener, errorListener);
        requestQueue.add(stringRequest);
    }

    //Set Country Category List based on Country Code
    private void makeCountryCategoryReq(String countryCode) {


        //Store Category Names and Links from the Response
        Response.Listener<String> stringListener = response -> {
            // Expects a result array whose objects hold countrycategory and jsonlink.
            Log.d("Res :", response);
            try {
                //Parse JSON Into Array
                JSONObject obj = new JSONObject(response);
                JSONArray jsonArray = obj.getJSONArray("result");

                // The count is stored before the entries are read, so a failure inside the loop
                // leaves COUNTRY_CAT larger than the number written. Example: 3 results store
                // COUNTRY_CAT = 3, plus CATEGORY0..CATEGORY2 and LINK0..LINK2.
                itemCount = jsonArray.length();

                noOfCategory.edit().putInt("COUNTRY_CAT", itemCount).apply();

                //Function for Getting Country Category and Link per Position
                for (int i = 0; i < itemCount; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String country_Name_Category = jsonObject.getString("countrycategory");
                    String countryCategoryLinks = jsonObject.getString("jsonlink");

                    // Keys left from an earlier fetch with more entries are not removed; only
                    // COUNTRY_CAT tells how many belong to the latest response.
                    SharedPreferences.Editor writeData = allCategory.edit();

                    // Each pass puts the same two keys with the same values, so the stored result
                    // equals a single put.
                    for (int j = 0; j < itemCount; j++) {
                        writeData.putString("CATEGORY" + i, country_Name_Category);
                        writeData.putString("LINK" + i, countryCategoryLinks);
                    }
                    writeData.apply();
                }

            } catch (Exception e) {
                Log.d("JSON Exception1", e.toString());
            }
        };
        Response.ErrorListener errorListener = error -> VolleyLog.d("Res :", "Error: " + error.getMessage());

        // The code from the spinner or the fixed mapping is appended to the query unchanged.
        String url_country = "https://app-backend.example/WorldShopping/getCountryCategory.php/?country_code=" + countryCode;

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url_country, stringListener, errorListener);
        // All category responses write the same keys, so whichever arrives last decides the stored
        // categories.
        requestQueue.add(stringRequest);

    }

}
